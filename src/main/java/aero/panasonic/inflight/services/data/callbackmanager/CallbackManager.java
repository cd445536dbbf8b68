/*
 * Base for managers that keep one remote callback per reference ID. Its listener forwards each
 * event to triggerEvent, which a subclass implements to choose recipients from
 * mReferenceCallbackMap and mCallbacks. Listener errors are ignored.
 */
package aero.panasonic.inflight.services.data.callbackmanager;

import aero.panasonic.inflight.services.data.fs.event.Event;
import aero.panasonic.inflight.services.data.listener.EventListener;

import android.os.IInterface;
import android.os.RemoteCallbackList;

import java.util.HashMap;
import java.util.Map;

public abstract class CallbackManager<RemoteCallback extends IInterface> {

    private EventListener listener = new EventListener() {
        @Override
        public void onEventUpdate(Event event) {
            triggerEvent(event);
        }

        @Override
        public void onError(String action) {

        }
    };

    /**
     * The ID map and the RemoteCallbackList are updated together by subscribe and unsubscribe, so
     * subclasses can rely on both holding the same callbacks.
     */
    protected Map<Integer, RemoteCallback> mReferenceCallbackMap = new HashMap<>();
    protected RemoteCallbackList<RemoteCallback> mCallbacks = new RemoteCallbackList<>();

    protected abstract void triggerEvent(Event event);

    public EventListener getListener() {
        return listener;
    }

    public void subscribe(int referenceId, final RemoteCallback callback) {
        if (callback != null) {
            mReferenceCallbackMap.put(referenceId, callback);
            mCallbacks.register(callback);
        }
    }

    /**
     * Re-registers the stored callback for a known ID; an unknown ID does nothing.
     */
    public void subscribe(int referenceId) {
        if (mReferenceCallbackMap.containsKey(referenceId)) {
            subscribe(referenceId, mReferenceCallbackMap.get(referenceId));
        }
    }

    /**
     * Removes the map entry and unregisters the returned callback in one step; an unknown ID is
     * ignored.
     */
    public void unsubscribe(int referenceId) {
        if (mReferenceCallbackMap.containsKey(referenceId)) {
            mCallbacks.unregister(mReferenceCallbackMap.remove(referenceId));
        }
    }
}
