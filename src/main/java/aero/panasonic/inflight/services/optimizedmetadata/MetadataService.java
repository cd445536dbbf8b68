/*
 * Serves metadata requests to bound clients through an AIDL stub. A client registers a callback
 * under a reference id, then sends request parcelables; each request is handed to a controller
 * chosen by its RequestType. The request's result comes back through a listener that wraps the
 * JSON in a Bundle and forwards it, with the request id, to the callback list under the same
 * reference id. Register and unregister update that same callback list, so their order relative to
 * incoming results decides which callback receives them. One process-wide instance is kept,
 * holding the Context from the first getInstance call.
 */
package aero.panasonic.inflight.services.optimizedmetadata;

import aero.panasonic.inflight.services.appauth.HttpAuthConnection;
import aero.panasonic.inflight.services.ifedataservice.aidl.IMetadataCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.MetadataRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.optimizedmetadata.IMetadataService;
import aero.panasonic.inflight.services.optimizedmetadata.callbacklist.MediaMetadataListRemoteCallbackList;
import aero.panasonic.inflight.services.optimizedmetadata.controller.MetadataBaseController;
import aero.panasonic.inflight.services.optimizedmetadata.request.MetadataBaseRequest;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.RequestType;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import org.json.JSONObject;

public class MetadataService extends IMetadataService.Stub {
    private static final String TAG = MetadataService.class.getSimpleName();

    public static int MAX_REQUEST_LIMIT = 30;

    private Context mContext;
    /**
     * Lazily created singleton shared by every caller of getInstance.
     */
    private static MetadataService INSTANCE;
    private MediaMetadataListRemoteCallbackList remoteCallbackList;

    private MetadataService(Context context) {
        mContext = context;
        remoteCallbackList = new MediaMetadataListRemoteCallbackList();
    }

    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static MetadataService getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new MetadataService(context);
        }

        return INSTANCE;
    }

    @Override
    public boolean isCompatible(int refId, int version, String releaseCode) throws RemoteException {
        // Reports every version as incompatible, whatever refId, version or release code is
        // passed.
        return false;
    }

    @Override
    public void registerMetadataCallback(IMetadataCallback callback, int refId, boolean isGround) throws RemoteException {
        // Keyed by refId, the same key the response listener in sendMetadataRequest uses to reach
        // this callback.
        remoteCallbackList.setCallback(refId, callback);
    }

    @Override
    public String sendMetadataRequest(MetadataRequestParcelable request, final int refId, boolean isGround) throws RemoteException {
        Log.v(TAG, "sendMetadataRequest() " + String.valueOf(refId));

        RequestType type = request.getRequestType();

        // Set on the shared connection before the controller builds the request, so the ground
        // flag of the latest call is the one in effect.
        HttpAuthConnection.getInstance().setGroundMode(isGround);

        MetadataBaseController controller = MetadataBaseController.getInstance(mContext, type);

        MetadataBaseRequest baseRequest = controller.processRequest(refId, request, isGround);
        // The request id returned here is the one passed back in onMetadataReceived and onError,
        // letting the client match results to requests.
        return baseRequest.setMetadataReceivedListener(new MetadataBaseRequest.MetadataReceivedListener() {
            @Override
            public void onMetadataReceived(String requestId, JSONObject response) {
                Bundle bundle = new Bundle();
                // The whole JSON response travels as one string under the "data_response" key.
                bundle.putString("data_response", response.toString());
                try {
                    remoteCallbackList.sendResponse(refId, requestId, bundle);
                } catch (Exception e) {
                    Log.exception(e);
                    // A failed delivery drops this reference id's callback from the list.
                    remoteCallbackList.clearCallbackByReferenceId(refId);
                }
            }

            @Override
            public void onError(String requestId, int errorCode) {
                try {
                    remoteCallbackList.sendError(refId, requestId, errorCode);
                } catch (Exception e) {
                    Log.exception(e);
                    remoteCallbackList.clearCallbackByReferenceId(refId);
                }
            }

            @Override
            public void onError(int errorCode) {

            }
        }).getRequestId();
    }


    @Override
    public void unregisterMetadataCallback(int refId) throws RemoteException {
        // A no-op when no callback list exists.
        if (remoteCallbackList != null) {
            remoteCallbackList.clearCallbackByReferenceId(refId);
        }
    }
}
