package aero.panasonic.inflight.services.optimizedmetadata.callbacklist;

import aero.panasonic.inflight.services.ifedataservice.aidl.IMetadataCallback;
import aero.panasonic.inflight.services.utils.Log;

import android.os.Bundle;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import java.util.HashMap;

/**
 * Implementation of the RemoteCallbackList for metadata requests.
 * It treats the type Integer as the cookie identifier for each registered callback
 */
public class MediaMetadataListRemoteCallbackList extends RemoteCallbackList<IMetadataCallback> {

    private static final String TAG = MediaMetadataListRemoteCallbackList.class.getSimpleName();

    /**
     * Records which callback holds each refId, so registering a new one for that refId unregisters
     * the old binder.
     */
    private final HashMap<Integer, IMetadataCallback>callbacksByRefId;

    public MediaMetadataListRemoteCallbackList() {
        callbacksByRefId = new HashMap<>();
    }

    /**
     * Add a Remote Interface to the list.  This must be a unique Integer "cookie" only.
     *
     * <p>The given Integer "cookie" is an identifier that can be used to map a callback.
     * The caller can uniquely assign a value to this identifier and that value be used to determine
     * which originator invoked a given callback.
     *
     * @param refId A unique identifier or cookie to ensure uniqueness of the callback. Ensures logically grouped callbacks don't override one another.
     * @param metadataCallback The callback interface to add.
     */
    public void setCallback(int refId, IMetadataCallback metadataCallback) {
        Log.v(TAG, "IMetadataCallback.setCallback()");
        synchronized (callbacksByRefId) {
            IMetadataCallback prev = null;
            if (metadataCallback != null) {
                // refId is stored as the broadcast cookie, and sendResponse and sendError match on
                // it.
                this.register(metadataCallback, refId);
                Log.v(TAG, "Register metadata Callback");
                prev = (IMetadataCallback)callbacksByRefId.put(refId, metadataCallback);
            } else {
                prev = (IMetadataCallback)callbacksByRefId.remove(refId);
            }

            // Re-registering the same callback must not unregister it, or the registration just
            // made would be lost.
            if ((prev != null) && (prev != metadataCallback)) {
                this.unregister(prev);
            }
        }
    }

    @Override
    public void onCallbackDied(IMetadataCallback callback, Object cookie) {
        // The cookie is the Integer refId that setCallback registered it with.
        Integer refId = (Integer) cookie;
        synchronized (callbacksByRefId) {
            callbacksByRefId.remove(refId);
        }
        this.unregister(callback);
    }

    /**
     * @see RemoteCallbackList#kill()
     *
     */
    @Override
    public void kill() {
        // Clearing and killing under one lock keeps setCallback from adding an entry between the
        // two steps.
        synchronized (callbacksByRefId) {
            callbacksByRefId.clear();
            super.kill();
        }
    }

    /**
     * Notify the clients registered with the reference id that the metadata response is available.
     * @param refId
     * @param requestId
     * @param data
     */
    public void sendResponse(int refId, String requestId, Bundle data) {
        try {
            Log.v(TAG, "sendResponse() refId=" + refId + ", requestId=" + requestId);
            final int N = this.beginBroadcast();
            for (int i = 0; i < N; i++) {
                // refId is boxed to Integer, so equals compares values. Only callbacks registered
                // under this refId are notified.
                if (this.getBroadcastCookie(i).equals(refId)) {
                    try {

                        this.getBroadcastItem(i).onMetadataSuccess(requestId, data);

                    } catch (RemoteException e) {
                        Log.exception(e);
                    }
                }
            }
            // Every beginBroadcast must be paired with finishBroadcast before another broadcast
            // can begin.
            this.finishBroadcast();
        } catch (Exception e) {
            Log.exception(e);
        }
    }

    public void sendError(int refId, String requestId, int errorCode) {
        Log.v(TAG, "sendError() refId=" + refId + ", requestId=" + requestId);
        final int N = this.beginBroadcast();
        for (int i = 0; i < N; i++) {
            if (this.getBroadcastCookie(i).equals(refId)) {
                try {

                        // No message text is sent, only the error code.
                        this.getBroadcastItem(i).onMetadataError(requestId, errorCode, "");

                } catch (RemoteException e) {
                    Log.exception(e);
                }
            }
        }
        this.finishBroadcast();
    }

    /**
     * Clear callback registered with a specific reference id for metadata.
     * @param refId The reference id the callback was registered with.
     */
    public void clearCallbackByReferenceId(int refId){
        Log.v(TAG, "clearCallbackByReferenceId() refId=" + refId);
        synchronized (callbacksByRefId){
            IMetadataCallback prev = callbacksByRefId.remove(refId);
            if (prev != null) {
                unregister(prev);
            }
        }
    }

}
