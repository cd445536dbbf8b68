package aero.panasonic.inflight.services.globalcart;

import aero.panasonic.inflight.services.globalcart.data.ShoppingCart;
import aero.panasonic.inflight.services.globalcart.request.GetAllItemRequest;
import aero.panasonic.inflight.services.utils.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

final class GlobalCartService$1$2 implements GetAllItemRequest.OnShoppingCartReceiveListener {
    private GlobalCartService$1 owner;
    GlobalCartService$1$2(GlobalCartService$1 parent) {
        this.owner = parent;
    }

    @Override
    public final void onShoppingCartReceived(Set<ShoppingCart> shoppingCarts) {
        // Carts are grouped by package name and then keyed by cart id. The cast relies on the
        // outer map holding only such maps.
        Map<String, ShoppingCart> cartsForCurrentPackages = (Map<String, ShoppingCart>) this.owner.globalCartService.shoppingCarts.get(this.owner.packageName);
        // No map means this is the first result for this package. The flag keeps that fact after
        // the map is created below.
        boolean setCartsIsCalled = cartsForCurrentPackages == null;
        if(setCartsIsCalled) {
            cartsForCurrentPackages = new HashMap<>();
            this.owner.globalCartService.shoppingCarts.put(this.owner.packageName, cartsForCurrentPackages);
        }

        Iterator iterator = shoppingCarts.iterator();

        while(iterator.hasNext()) {
            ShoppingCart entry = (ShoppingCart)iterator.next();
            // A cart whose id is already stored is replaced. Carts absent from this response stay
            // in the map.
            cartsForCurrentPackages.put(entry.getShoppingCartId(), entry);
        }

        // Notify readiness only the first time carts are stored for this package
        if(setCartsIsCalled) {
            this.owner.globalCartService.onShoppingCartsReady(this.owner.packageName);
        }

    }

    @Override
    public final void onError(int errorId) {
        Log.e(GlobalCartService.TAG, "GetAllItemRequest.OnShoppingCartReceiveListener.onError() " + errorId);
        // The error is reported together with the package name of the request that failed.
        this.owner.globalCartService.onShoppingCartError(this.owner.packageName, errorId);
    }
}
