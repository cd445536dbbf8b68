/*
 * Serves crew-cart calls that arrive through the ICrewCartService binder interface. A client
 * registers a callback under a reference id, then sends request parcelables; each one becomes an
 * HTTP request on a shared queue. The send call returns a generated request id at once. The result
 * comes back later through the client's callback, which is looked up by reference id when the
 * response or error arrives and receives that same id. One shared instance, obtained through
 * getInstance, holds the request queue and the callback map.
 */
package aero.panasonic.inflight.crew.services.crewcart;

import aero.panasonic.inflight.crew.services.crewcart.request.CrewCartBaseRequest;
import aero.panasonic.inflight.crew.services.crewcart.request.EmptyCrewCartRequest;
import aero.panasonic.inflight.crew.services.crewcart.request.ShowCrewCartRequest;
import aero.panasonic.inflight.crew.services.crewcart.request.UpdateCrewCartRequest;
import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.data.fs.volley.JsonRequest;
import aero.panasonic.inflight.services.data.fs.volley.RequestQueue;
import aero.panasonic.inflight.services.ifedataservice.aidl.crewcart.CrewCartRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.crewcart.ICrewCartCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.crewcart.ICrewCartService;
import aero.panasonic.inflight.services.utils.Log;
import com.android.volley.toolbox.StringRequest;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CrewCartService extends ICrewCartService.Stub {

    private static final String TAG = CrewCartService.class.getSimpleName();
    /**
     * Lazily created singleton; it keeps the context passed on the first getInstance call.
     */
    private static CrewCartService INSTANCE;

    private RequestQueue requestQueue;
    /**
     * Maps a client reference id to its callback. It is synchronized because binder calls and
     * network replies can reach it on different threads.
     */
    private Map<Integer, ICrewCartCallback> callbackMap = Collections.synchronizedMap(new HashMap<Integer, ICrewCartCallback>());

    /**
     * Counter that makes request ids unique; it only changes inside the synchronized getRequestId.
     */
    private volatile int reqeustId = 0;

    private CrewCartService(final Context context) {
        requestQueue = RequestQueue.getInstance(context, InFlightServices.CREW_CART_V1_SERVICE);
    }

    /**
     * Later calls ignore their context argument and return the instance built on the first call.
     */
    public static CrewCartService getInstance(final Context context) {
        if (INSTANCE == null) {
            INSTANCE = new CrewCartService(context);
        }
        return INSTANCE;
    }

    @Override
    public boolean isCompatible(final int refId, final int aidlVersion, final String packageName) throws RemoteException {
        // Accepts every client, whatever its version or package.
        return true;
    }

    @Override
    public void registerCrewCartCallback(final int refId, final ICrewCartCallback crewCartCallback) throws RemoteException {
        // Registering again with the same refId replaces the earlier callback. A null callback is
        // stored too, and the listeners then skip replies for that refId.
        callbackMap.put(refId, crewCartCallback);
        if (crewCartCallback != null) {
            // The queue exists from construction, so the client is told at once that it can send
            // requests.
            crewCartCallback.onCrewCartsReady();
        }
    }

    @Override
    public void unregisterCrewCartCallback(final int refId) throws RemoteException {
        if (callbackMap != null) {
            // Removing a refId that was never registered does nothing.
            callbackMap.remove(refId);
        }
    }

    @Override
    public String sendCrewCartRequest(final int refId, CrewCartRequestParcelable requestParcelable) throws RemoteException {
        Log.v(TAG, "sendCrewCartRequest() of service  " + refId);

        // The type name plus the counter, e.g. REQUEST_CREW_CART_LIST and counter 0 give
        // "REQUEST_CREW_CART_LIST0"; the next call gets suffix 1.
        String requestId = getRequestId(requestParcelable.getRequestType().name());
        CrewCartBaseRequest cartBaseRequest = getCrewCartRequestByType(requestParcelable).setCrewCartReceivedListener(new CrewCartBaseRequest.CrewCartReceivedListener() {
            @Override
            public void onCrewCartsReceived(final JSONObject jsonResponse) {
                // The callback is read when the reply arrives, not when the request is sent. If
                // the client unregisters in between, the reply is dropped; if it registers again,
                // the new callback receives it.
                ICrewCartCallback callback = callbackMap.get(refId);
                Bundle bundle = new Bundle();
                // The client gets the raw JSON text under the "data" key.
                bundle.putString("data", jsonResponse.toString());

                if (null != callback) {
                    try {
                        Log.v(TAG, "onCrewCartsReceived: " + refId);
                        callback.onCrewCartRequestSuccess(requestId, bundle);
                    } catch (RemoteException e) {
                        // A RemoteException means the client cannot be reached. Its callback is
                        // dropped so later replies for this refId are discarded rather than
                        // retried.
                        callbackMap.remove(refId);
                    }
                }
            }

            @Override
            public void onError(final int errorCode) {
                Log.v(TAG, "Error received: " + errorCode);
                ICrewCartCallback callback = callbackMap.get(refId);

                if (null != callback) {
                    try {
                        callback.onError(requestId, errorCode);
                    } catch (RemoteException e) {
                        Log.exception(e);
                        callbackMap.remove(refId);
                    }
                }
            }
        });

        StringRequest cartRequest = cartBaseRequest.getRequest();
        // The queued Volley request is tagged with the same id that is returned to the caller.
        cartRequest.setTag(requestId);

        JsonRequest.printRequest(cartRequest);

        Log.v(TAG, "Put it to Queue " + refId);
        // The request is only queued; the method returns before any reply.
        requestQueue.submitRequest(cartRequest);

        return requestId;
    }

    private CrewCartBaseRequest getCrewCartRequestByType(CrewCartRequestParcelable requestParcelable) {
        CrewCartBaseRequest cartRequest;
        // Maps each request type to the class that builds its path, method and body.
        switch (requestParcelable.getRequestType()) {
            case REQUEST_CREW_CART_LIST:
                cartRequest = new ShowCrewCartRequest(requestParcelable);
                break;
            // Create, submit and update all use UpdateCrewCartRequest and the same modify
            // endpoint. The type itself is not sent, so only the filter fields, such as submit,
            // tell these calls apart.
            case REQUEST_CREW_CART_CREATE:
            case REQUEST_CREW_CART_SUBMIT:
            case REQUEST_CREW_CART_UPDATE:

                cartRequest = new UpdateCrewCartRequest(requestParcelable);
                break;
            case REQUEST_CREW_CART_EMPTY:
                cartRequest = new EmptyCrewCartRequest(requestParcelable);
                break;
            // Any other type falls back to listing carts.
            default:
                cartRequest = new ShowCrewCartRequest(requestParcelable);
                break;
        }
        return cartRequest;
    }

    /**
     * Synchronized so two concurrent sends cannot read the same counter value and get the same id.
     */
    private synchronized String getRequestId(String requestType) {
        return requestType + (reqeustId++);
    }
}
