package aero.panasonic.inflight.services.globalcart;

import aero.panasonic.inflight.services.data.fs.volley.JsonRequest;
import aero.panasonic.inflight.services.globalcart.request.GetAllItemRequest;
import com.android.volley.toolbox.StringRequest;

/**
 * Builds and queues one GetAllItemRequest for a single package on its own thread. The result comes
 * back through GlobalCartService$1$2.
 */
final class GlobalCartService$1 extends Thread {

    final String packageName;
    final GlobalCartService globalCartService;
    GlobalCartService$1(GlobalCartService parent, String packageName) {
        super();
        this.globalCartService = parent;
        this.packageName = packageName;
    }

    @Override
    public final void run() {
        StringRequest request = (new GetAllItemRequest())
                .setOnShoppingCartReceiveListener(new GlobalCartService$1$2(this))
                .setPackageName(this.packageName).getRequest();
        // The tag is the request class name, so every request of this kind shares the same tag.
        request.setTag(GetAllItemRequest.class.getSimpleName());
        JsonRequest.printRequest(request);
        this.globalCartService.requestQueue.submitRequest(request);
    }
}
