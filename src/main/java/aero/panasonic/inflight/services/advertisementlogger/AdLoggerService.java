/*
 * Serves the ad-logging binder interface inside the data service. Clients register a callback per
 * reference id and then send request parcelables. Each send wraps the parcelable in a
 * LogAdRequest, tags the resulting Volley string request with a generated id, and submits it to
 * the shared internal RequestQueue. It returns that tag to the caller at once, before any network
 * reply arrives. Replies and errors reach only the log here, while register and unregister fill
 * and empty the callback map.
 */
package aero.panasonic.inflight.services.advertisementlogger;

import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.advertisementlogger.request.AdLoggerBaseRequest;
import aero.panasonic.inflight.services.advertisementlogger.request.LogAdRequest;
import aero.panasonic.inflight.services.data.fs.volley.JsonRequest;
import aero.panasonic.inflight.services.data.fs.volley.RequestQueue;
import aero.panasonic.inflight.services.ifedataservice.aidl.adlogger.AdLoggerRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.adlogger.IAdLoggerCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.adlogger.IAdLoggerService;
import aero.panasonic.inflight.services.utils.Log;
import com.android.volley.toolbox.StringRequest;

import android.content.Context;
import android.os.RemoteException;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AdLoggerService extends IAdLoggerService.Stub {

    private static final String TAG = AdLoggerService.class.getSimpleName();
    /**
     * Single process-wide instance, created lazily by getInstance; once it exists, the context
     * passed on later calls is ignored.
     */
    private static AdLoggerService INSTANCE;
    private RequestQueue requestQueue;
    /**
     * Keyed by the client's refId and synchronized because binder calls can arrive concurrently on
     * binder pool threads.
     */
    private Map<Integer, IAdLoggerCallback> callbackMap = Collections.synchronizedMap(new HashMap<Integer, IAdLoggerCallback>());

    /**
     * Counter appended to request tags; it changes only inside the synchronized getRequestId.
     */
    private volatile int reqeustId = 0;

    private AdLoggerService(Context context) {
        requestQueue = RequestQueue.getInstance(context, InFlightServices.INTERNAL);
    }
    
    public static AdLoggerService getInstance(Context context) {
        if(INSTANCE == null) {
            INSTANCE = new AdLoggerService(context);
        }

        return INSTANCE;
    }

    @Override
    public boolean isCompatible(int refId, int version) throws RemoteException {
        // Reports every client and version as compatible, so the controller's compatibility check
        // always passes against this service.
        return true;
    }

    @Override
    public void registerAdLoggerCallback(int refId, IAdLoggerCallback adLoggerCallback) throws RemoteException {
        // A later registration with the same refId replaces the earlier callback; a null callback
        // is still stored but gets no ready notice.
        callbackMap.put(refId, adLoggerCallback);

        if(adLoggerCallback != null){
            // Invoked before this call returns, so the client hears the service is ready as part
            // of registering.
            adLoggerCallback.onAdLoggerReady();
        }
    }

    @Override
    public String sendAdLoggerRequest(int refId, AdLoggerRequestParcelable adLoggerRequest) throws RemoteException {


        Log.v(TAG, "sendAdLoggerRequest() :" + refId + ", request: " + adLoggerRequest);

        final String REQUEST_TAG = getRequestId("LOG_AD_IMPRESSION");

        AdLoggerBaseRequest logAdRequest = getAdLoggerRequestByType(adLoggerRequest);

        logAdRequest.setAdLoggedListener(new AdLoggerBaseRequest.AdLoggedListener() {

            @Override
            public void onAdLogged(JSONObject resultJsonObject) {
                Log.v(TAG, "onAdLogged: " + resultJsonObject);

            }

            @Override
            public void onError(int errorCode) {
                Log.v(TAG, "Error received while logging ad impression: " + errorCode);

            }
        });

        StringRequest request = logAdRequest.getRequest();
        // Ties the queued Volley request to the same tag that is handed back to the client.
        request.setTag(REQUEST_TAG);

        JsonRequest.printRequest(request);
        Log.v(TAG, "Put it to Queue "+refId);
        requestQueue.submitRequest(request);

        // Returned immediately; the controller stores it as the request's id and indexes the
        // request by it.
        return REQUEST_TAG;
    }

    @Override
    public void unregisterAdLoggerCallback(int refId) throws RemoteException {

        if(callbackMap != null){
            callbackMap.remove(refId);
        }

    }

    private AdLoggerBaseRequest getAdLoggerRequestByType(AdLoggerRequestParcelable adLoggerRequestParcelable){

        AdLoggerBaseRequest adLoggerBaseRequest = new LogAdRequest(adLoggerRequestParcelable);

        return adLoggerBaseRequest;
    }

    private synchronized String getRequestId(String typeStr) {
        // Builds tags such as LOG_AD_IMPRESSION0, then LOG_AD_IMPRESSION1; post-increment yields
        // the old value, and synchronization stops two concurrent sends from getting the same
        // number.
        return "" + typeStr + (reqeustId++);
    }
}
