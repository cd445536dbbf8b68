/*
 * Delivers broadcast map events to remote callbacks, each stored under a reference ID. The
 * listener converts a received image path into a JSON payload and sends it to every registered
 * callback still present in the ID map. Activation and unsubscribe notices go only to the callback
 * stored under the given ID. A failed remote call unregisters that callback from the
 * RemoteCallbackList.
 */
package aero.panasonic.inflight.services.data.callbackmanager;

import aero.panasonic.inflight.services.data.datasourcemanager.FileStoreDataSourceManager;
import aero.panasonic.inflight.services.data.listener.MapEventListener;
import aero.panasonic.inflight.services.ifeservice.aidl.IFlightMapImageEventCallback;
import aero.panasonic.inflight.services.utils.Log;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BroadcastMapCallbackManager {

    private static final String TAG = BroadcastMapCallbackManager.class.getSimpleName();
    /**
     * Raw map from Integer reference ID to callback, one callback per ID. A later subscribe under
     * the same ID replaces the map entry. mCallbacks handles delivery and death tracking; this map
     * chooses who receives what.
     */
    private HashMap callbacksByRefId = new HashMap();
    private RemoteCallbackList <IFlightMapImageEventCallback> mCallbacks = new
            RemoteCallbackList<IFlightMapImageEventCallback>();

    private MapEventListener listener = new MapEventListener() {
        @Override
        public void onImageReceived(String path) {
            // If image lookup or JSON building throws, the exception is only logged. The payload
            // then lacks "file_path" (an empty object "{}" if the first step failed), and it is
            // still broadcast.
            JSONObject json = new JSONObject();
            try {
                FileStoreDataSourceManager fileStoreDataSourceManager =
                        FileStoreDataSourceManager.getInstance();
                JSONArray filePath = new JSONArray();
                filePath.put(fileStoreDataSourceManager.getImageInfo(path).toJsonObject());
                json.put("file_path", filePath);
            } catch (JSONException | IOException e) {
                Log.exception(e);
            }
            int count = mCallbacks.beginBroadcast();
            for (int i = 0; i < count; i++) {
                IFlightMapImageEventCallback callback = mCallbacks.getBroadcastItem(i);
                // containsValue scans every map entry, so a callback is skipped once its ID has
                // been unsubscribed, even if it is still registered.
                if (callbacksByRefId.containsValue(callback)) {
                    try {
                        callback
                                .onFlightMapImageAvailableResolutionUpdate(json.toString());
                    } catch (RemoteException e) {
                        // Unregistering during a broadcast leaves the current snapshot intact. The
                        // callback's map entry is kept, though.
                        mCallbacks.unregister(callback);
                        e.printStackTrace();
                    }
                }
            }
            mCallbacks.finishBroadcast();
        }

        @Override
        public void onActivateMapDone(int referenceId) {
            Log.v(TAG, "triggerOnActivateMapDone() " +
                    String.valueOf(referenceId));

            int count = mCallbacks.beginBroadcast();
            for (int i = 0; i < count; i++) {
                IFlightMapImageEventCallback callback = mCallbacks.getBroadcastItem(i);
                // Compares by identity with the callback stored under this ID, so exactly the
                // subscriber that activated the map is notified.
                if (callback != null && callbacksByRefId.get(referenceId) == callback) {
                    try {
                        callback.onActivateDone();
                    } catch (RemoteException e) {
                        mCallbacks.unregister(callback);
                        e.printStackTrace();
                    }
                }
            }
            mCallbacks.finishBroadcast();
        }

        @Override
        public void onError(String action) {
            // Errors are only logged; no callback is informed.
            Log.e(TAG, "onBroadcastMapEventError() " + String
                    .valueOf(action));
        }
    };

    public BroadcastMapCallbackManager() {
        super();
    }

    public MapEventListener getListener() {
        return listener;
    }

    public void subscribe(int referenceId, final IFlightMapImageEventCallback eventCallback) {
        Log.v(TAG, "subscribe() " + referenceId);
        if (eventCallback != null) {
            callbacksByRefId.put(referenceId, eventCallback);
            mCallbacks.register(eventCallback);
        }
    }

    /**
     * Re-registers the callback already stored under this ID; an unknown ID does nothing.
     */
    public void subscribe(int referenceId) {
        if (callbacksByRefId.containsKey(referenceId)) {
            subscribe(referenceId, (IFlightMapImageEventCallback) callbacksByRefId
                    .get(referenceId));
        }
    }

    /**
     * The subscriber gets its unsubscribe notice before removal; an ID that was never subscribed
     * is ignored.
     */
    public void unsubscribe(int referenceId) {
        if (callbacksByRefId.containsKey(referenceId)) {
            int count = mCallbacks.beginBroadcast();
            for (int i = 0; i < count; i++) {
                IFlightMapImageEventCallback callback = mCallbacks.getBroadcastItem(i);
                if (callback != null && callbacksByRefId.get(referenceId) == callback) {
                    try {
                        callback.onUnsuscribeDone();
                    } catch (RemoteException e) {
                        mCallbacks.unregister(callback);
                        e.printStackTrace();
                    }
                }
            }
            mCallbacks.finishBroadcast();

            // The callback is removed from the map and unregistered together, once it has been
            // told, so it stops receiving image and activation events.
            mCallbacks.unregister(
                    (IFlightMapImageEventCallback) callbacksByRefId.remove(referenceId));
        }
    }
}
