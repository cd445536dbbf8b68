/*
 * Receives content-discovery requests from clients over a binder interface, turns each one into an
 * HTTP string request, queues it, and reports the JSON response or an error back through the
 * callback the client registered. A client first registers a callback under a reference id.
 * sendContentDiscoveryRequest then picks a request builder by request type, tags the built request
 * with a freshly generated id, and returns that id so the client can match results or cancel. The
 * callbacks map is shared by the binder methods and the response listeners, and a callback whose
 * remote call throws is dropped from it. One instance is kept and handed out to every caller of
 * getInstance.
 */
package aero.panasonic.inflight.services.contentdiscovery;

import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.contentdiscovery.request.CdBundleRequest;
import aero.panasonic.inflight.services.contentdiscovery.request.CdCategoryRequest;
import aero.panasonic.inflight.services.contentdiscovery.request.CdContentTypeRequest;
import aero.panasonic.inflight.services.contentdiscovery.request.CdItemDetailRequest;
import aero.panasonic.inflight.services.contentdiscovery.request.CdItemsRequest;
import aero.panasonic.inflight.services.contentdiscovery.request.CdLanguageRequest;
import aero.panasonic.inflight.services.contentdiscovery.request.CdTagNameRequest;
import aero.panasonic.inflight.services.contentdiscovery.request.CdTagRequest;
import aero.panasonic.inflight.services.data.fs.volley.JsonRequest;
import aero.panasonic.inflight.services.data.fs.volley.JsonRequestListener;
import aero.panasonic.inflight.services.data.fs.volley.RequestQueue;
import aero.panasonic.inflight.services.globalcart.data.ShoppingCart;
import aero.panasonic.inflight.services.ifedataservice.aidl.ContentDiscoveryRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.contentdiscovery.IContentDiscoveryCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.contentdiscovery.IContentDiscoveryService;
import aero.panasonic.inflight.services.service.DataError;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.RequestType;
import com.android.volley.toolbox.StringRequest;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Subclass of the AIDL-generated Stub, which dispatches incoming binder calls to the overridden
 * methods below.
 */
public class ContentDiscoveryService extends IContentDiscoveryService.Stub {
    private static final String TAG = ContentDiscoveryService.class.getSimpleName();

    /**
     * Created on the first getInstance call and returned on every later call.
     */
    private static ContentDiscoveryService INSTANCE = null;

    private static final String SERVICE_TYPE_CD = "CD";

    /**
     * Obtained once in the constructor; every built request is submitted here, and cancellation
     * looks requests up here by their tag.
     */
    private RequestQueue requestQueue;

    /**
     * Counter behind getRequestId; it is only incremented inside that synchronized method, so each
     * call gets a different suffix.
     */
    private volatile int serviceId = 0;

    private Map<Integer, String> packageNames = new HashMap<>();
    /**
     * Keyed by the client reference id; wrapped as a synchronized map because the binder methods
     * and the response listeners both read and change it.
     */
    private Map<Integer, IContentDiscoveryCallback> callbacks = Collections.synchronizedMap(new HashMap<Integer, IContentDiscoveryCallback>());
    private Map<String, Map<String, ShoppingCart>> shoppingCarts = new HashMap<>();
    private volatile int reqeustId = 0;
    private int hashCode = 0;

    private ContentDiscoveryService(Context context) {
        hashCode = hashCode();
        // Queue looked up by context together with the content-discovery key from
        // InFlightServices.
        requestQueue = RequestQueue.getInstance(context, InFlightServices.CONTENT_DISCOVERY);
    }

    /**
     * The context is only used when the instance is first created; on later calls it is ignored.
     */
    public static ContentDiscoveryService getInstance(final Context context) {
        if (INSTANCE == null) {
            INSTANCE = new ContentDiscoveryService(context);
        }
        return INSTANCE;
    }

    /**
     * Builds ids of the form type-counter. For example, with serviceType "CD" and serviceId 4 the
     * result is "CD-4", and serviceId becomes 5.
     */
    private synchronized String getRequestId(String serviceType) {
        return new StringBuilder().append(serviceType).append("-").append(serviceId++).toString();
    }

    @Override
    public void registerContentDiscovery(IContentDiscoveryCallback callback, int refId) throws RemoteException {
        // Registering again with the same refId replaces the earlier callback.
        callbacks.put(refId, callback);
    }

    @Override
    public String sendContentDiscoveryRequest(ContentDiscoveryRequestParcelable request,
                                            int refId,
                                            boolean mode) throws RemoteException {
        Log.v(TAG, "sendContentDiscoveryRequest");

        final RequestType requestType = request.getRequestType();
        // The id is generated before the listener is built, so the callback results and the
        // returned value carry the same id.
        final String requestId = getRequestId(SERVICE_TYPE_CD);

        /**
         * Prepare listener
         */

        final ContentDiscoveryService service = this;
        // The listener captures refId, requestType and requestId, and looks the callback up only
        // when a response arrives. A client that unregisters before then receives nothing.
        JsonRequestListener listener = new JsonRequestListener() {
            @Override
            public final void onDataReceived(Bundle bundle, JSONObject jsonObject) {
                Log.d(TAG, "onDataReceived");
                IContentDiscoveryCallback callback = service.callbacks.get(refId);
                if (callback != null) {
                    // Response code 0 makes getResponseBundle include the JSON text under
                    // data_response.
                    Bundle bresult = service.getResponseBundle(0, requestType, requestId, jsonObject.toString());
                    try {
                        callback.onContentDiscoverySuccess(requestId, bresult);
                    } catch (RemoteException e) {
                        Log.exception(e);
                        // After a failed remote call the callback is removed, so later responses
                        // for this refId are not delivered to it.
                        service.callbacks.remove(refId);
                    }
                }
            }
            @Override
            public final void onError(int error) {
                Log.d(TAG, "onError:" + error);
                IContentDiscoveryCallback callback = service.callbacks.get(refId);
                // The error code passed in is only logged; the client receives the id of
                // DATA_ERROR_SERVICE_NOT_FOUND instead.
                error = DataError.DATA_ERROR_SERVICE_NOT_FOUND.getErrorId();
                if (callback != null) {
                    try {
                        callback.onContentDiscoveryError(requestId, error);
                    } catch (RemoteException e) {
                        Log.exception(e);
                        service.callbacks.remove(refId);
                    }
                }
            }
        };


        // Each branch wraps the parcel in the builder that matches the request type and attaches
        // the shared listener. The builder derives the URL from the parcel's fields.
        StringRequest stringRequest = null;
        /**
         * Build string request
         */
        if( requestType == RequestType.REQUEST_CD_CATEGORY){
            stringRequest =
                    new CdCategoryRequest(request).setListener(listener).getRequest();
        } else if( requestType == RequestType.REQUEST_CD_ITEM){
            stringRequest =
                    new CdItemsRequest(request).setListener(listener).getRequest();
        } else if( requestType == RequestType.REQUEST_CD_ITEM_DETAIL){
            stringRequest =
                    new CdItemDetailRequest(request).setListener(listener).getRequest();
        } else if( requestType == RequestType.REQUEST_CD_LANGUAGE){
            stringRequest =
                    new CdLanguageRequest(request).setListener(listener).getRequest();
        } else if( requestType == RequestType.REQUEST_CD_CONTENTTYPE){
            stringRequest =
                    new CdContentTypeRequest(request).setListener(listener).getRequest();
        } else if( requestType == RequestType.REQUEST_CD_TAG_NAME){
            stringRequest =
                    new CdTagNameRequest(request).setListener(listener).getRequest();
        } else if( requestType == RequestType.REQUEST_CD_BUNDLE){
            stringRequest =
                    new CdBundleRequest(request).setListener(listener).getRequest();
        } else if( requestType == RequestType.REQUEST_CD_TAG){
            stringRequest =
                    new CdTagRequest(request).setListener(listener).getRequest();
        }

        //Common steps are required
        stringRequest.setTag(requestId);
        JsonRequest.printRequest(stringRequest);
        Log.v(TAG,"Put it to Queue " + refId);
        // The requestId set as the tag just above is what cancelContentDiscoveryRequest matches on
        // when it cancels this request in the queue.
        requestQueue.submitRequest(stringRequest);

        // Returned to the client so it can pair later success or error callbacks with this request
        // and pass the id to cancelContentDiscoveryRequest.
        return requestId;
    }

    /**
     * Only response 0 adds data_response. request_type holds the enum constant's name, and
     * request_id holds the generated id.
     */
    private Bundle getResponseBundle(int response, RequestType requestType, String requestId, String data) {
        Bundle bundle = new Bundle();
        if (response == 0) {
            bundle.putString("data_response", data);
        }
        bundle.putString("request_type", requestType.name());
        bundle.putString("request_id", requestId);
        return bundle;
    }

    @Override
    public void unregisterContentDiscovery(int refId) throws RemoteException {
        // Once the callback is removed, listeners of pending requests for this refId find no
        // callback and drop their results.
        callbacks.remove(refId);
    }

    @Override
    public void cancelContentDiscoveryRequest(int refId, String requestId) throws RemoteException {
        synchronized(this) {
            Log.v(TAG, "cancelRequest() refId="+refId+", requestId="+requestId);
            // The queue matches on the request id tag alone; refId is only written to the log.
            requestQueue.cancelRequest(requestId);
        }
    }
}
