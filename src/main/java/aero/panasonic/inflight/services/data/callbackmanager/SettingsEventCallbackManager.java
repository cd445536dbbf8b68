/*
 * Keeps one remote settings-event callback per integer refId, both in a map and in the inherited
 * RemoteCallbackList, where the refId is the registration cookie. Whoever produces settings events
 * is given the inner listener from getSettingsEventListener; each listener method forwards to a
 * trigger method, which calls the same-named method on every subscribed callback. A callback that
 * throws RemoteException during delivery, or whose process dies, is dropped from both the map and
 * the list through clear. kill unregisters everything and empties the map, so later triggers reach
 * nobody.
 */
package aero.panasonic.inflight.services.data.callbackmanager;

import aero.panasonic.inflight.services.data.listener.settings.SettingsEventListener;
import aero.panasonic.inflight.services.ifeservice.aidl.ISettingsEventCallback;
import aero.panasonic.inflight.services.utils.Log;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class SettingsEventCallbackManager extends RemoteCallbackList<ISettingsEventCallback> {

    private static final String TAG = SettingsEventCallbackManager.class.getSimpleName();

    /**
     * Maps an Integer refId to its ISettingsEventCallback and holds at most one callback per
     * refId; it is a raw HashMap, so every read needs a cast.
     */
    private HashMap refCallbacks;

    /**
     * Each event forwards straight to the matching trigger method, so delivery runs on whatever
     * thread the event source calls from.
     */
    private final SettingsEventListener settingsListener = new SettingsEventListener() {
        @Override
        public final void onCapsenseStateChanged(boolean pressed) {
            triggerCapsenseStateChanged(pressed);
        }

        @Override
        public final void onSeatRatingSettingChanged() {
            triggerSeatRatingChanged();
        }

        @Override
        public final void onAccessibilityModeChanged() {
            triggerAccessibilityModeChanged();
        }

        @Override
        public final void onFallbackStatusChanged() {
            triggerFallbackStatusChanged();
        }

        @Override
        public final void onVlsFallbackStatusChanged() {
            triggerVlsFallbackStatusChanged();
        }

        @Override
        public final void onStreamersStatusChanged() {
            triggerStreamersStatusChanged();
        }

        @Override
        public final void onRedundancyStatusChanged() {
            triggerRedundancyStatusChanged();
        }

        // Error reports from the source are not passed on to any subscriber.
        @Override
        public final void onError(String message) {

        }
    };

    public SettingsEventCallbackManager() {
        refCallbacks = new HashMap<>();
    }

    /**
     * put returns the callback this refId held before, which is unregistered before the new one is
     * registered, so the list never keeps a stale binder for that refId. For example, subscribe(5,
     * A) then subscribe(5, B) leaves the map as {5: B}, with A unregistered and B registered with
     * cookie 5. The refId cookie is what lets onCallbackDied find the map entry later.
     */
    public void subscribe(int refId, ISettingsEventCallback callback) {
        Log.v(TAG, "subscribe() refId = " + refId + ", count: " + refCallbacks.size());
        ISettingsEventCallback previous = (ISettingsEventCallback) refCallbacks.put(refId, callback);
        if (previous != null) {
            unregister(previous);
        }
        register(callback, refId);
    }

    /**
     * An unknown refId removes nothing and unregisters nothing.
     */
    public void unsubscribe(int refId) {
        Log.v(TAG, "unsubscribe() refId = " + refId);
        ISettingsEventCallback systemCallback = (ISettingsEventCallback) refCallbacks.remove(refId);
        if (systemCallback != null) {
            unregister(systemCallback);
        }
    }

    /**
     * The same loop is used by every trigger method: it walks a snapshot of the refIds in HashMap
     * order, which is not a defined order. A RemoteException drops only the failing subscriber,
     * and the loop goes on to the rest.
     */
    final void triggerCapsenseStateChanged(boolean pressed) {
        Log.v(TAG, "triggerCapsenseStateChangedEvents() " + pressed);
        // iterate over a copy, since clear() removes entries from the map
        Iterator iter = new ArrayList(refCallbacks.keySet()).iterator();
        while (iter.hasNext()) {
            int refId = (Integer) iter.next();
            ISettingsEventCallback systemCallback = (ISettingsEventCallback) refCallbacks.get(refId);
            try {
                systemCallback.onCapsenseStateChanged(pressed);
            } catch (RemoteException e) {
                e.printStackTrace();
                clear(refId);
            }
        }
    }

    /**
     * Same delivery loop as the capsense trigger, but the event carries no value.
     */
    final void triggerSeatRatingChanged() {
        Log.v(TAG, "triggerSeatRatingChangedEvents() ");
        Iterator iter = new ArrayList(refCallbacks.keySet()).iterator();
        while (iter.hasNext()) {
            int refId = (Integer) iter.next();
            ISettingsEventCallback systemCallback = (ISettingsEventCallback) refCallbacks.get(refId);
            try {
                systemCallback.onSeatRatingSettingChanged();
            } catch (RemoteException e) {
                e.printStackTrace();
                clear(refId);
            }
        }
    }

    final void triggerAccessibilityModeChanged() {
        Log.v(TAG, "triggerAccessibilityModeChangedEvents() ");
        Iterator iter = new ArrayList(refCallbacks.keySet()).iterator();
        while (iter.hasNext()) {
            int refId = (Integer) iter.next();
            ISettingsEventCallback systemCallback = (ISettingsEventCallback) refCallbacks.get(refId);
            try {
                systemCallback.onAccessibilityModeChanged();
            } catch (RemoteException e) {
                e.printStackTrace();
                clear(refId);
            }
        }
    }

    final void triggerFallbackStatusChanged() {
        Log.v(TAG, "triggerFallbackStatusChangedEvents() ");
        Iterator iter = new ArrayList(refCallbacks.keySet()).iterator();
        while (iter.hasNext()) {
            int refId = (Integer) iter.next();
            ISettingsEventCallback systemCallback = (ISettingsEventCallback) refCallbacks.get(refId);
            try {
                systemCallback.onFallbackStatusChanged();
            } catch (RemoteException e) {
                e.printStackTrace();
                clear(refId);
            }
        }
    }

    final void triggerRedundancyStatusChanged() {
        Log.v(TAG, "triggerRedundancyStatusChangedEvents() ");
        Iterator iter = new ArrayList(refCallbacks.keySet()).iterator();
        while (iter.hasNext()) {
            int refId = (Integer) iter.next();
            ISettingsEventCallback systemCallback = (ISettingsEventCallback) refCallbacks.get(refId);
            try {
                systemCallback.onRedundancyStatusChanged();
            } catch (RemoteException e) {
                e.printStackTrace();
                clear(refId);
            }
        }
    }

    final void triggerStreamersStatusChanged() {
        Log.v(TAG, "triggerStreamersStatusChangedEvents() ");
        Iterator iter = new ArrayList(refCallbacks.keySet()).iterator();
        while (iter.hasNext()) {
            int refId = (Integer) iter.next();
            ISettingsEventCallback systemCallback = (ISettingsEventCallback) refCallbacks.get(refId);
            try {
                systemCallback.onStreamersStatusChanged();
            } catch (RemoteException e) {
                e.printStackTrace();
                clear(refId);
            }
        }
    }

    final void triggerVlsFallbackStatusChanged() {
        Log.v(TAG, "triggerVlsFallbackStatusChangedEvents() ");
        Iterator iter = new ArrayList(refCallbacks.keySet()).iterator();
        while (iter.hasNext()) {
            int refId = (Integer) iter.next();
            ISettingsEventCallback systemCallback = (ISettingsEventCallback) refCallbacks.get(refId);
            try {
                systemCallback.onVlsFallbackStatusChanged();
            } catch (RemoteException e) {
                e.printStackTrace();
                clear(refId);
            }
        }
    }

    /**
     * Shared by delivery failures and binder death; it removes the map entry and the list
     * registration together, so the two stay in step.
     */
    private void clear(int refId) {
        Log.i(TAG, "clear() " + refId);
        ISettingsEventCallback eventCallback = (ISettingsEventCallback) refCallbacks.remove(refId);
        unregister(eventCallback);
    }

    /**
     * RemoteCallbackList calls this when a client process dies; the cookie is the Integer refId
     * passed to register in subscribe, unboxed here.
     */
    @Override
    public void onCallbackDied(ISettingsEventCallback callback, Object cookie) {
        super.onCallbackDied(callback, cookie);
        int refId = (int) cookie;
        clear(refId);
    }

    /**
     * super.kill unregisters all callbacks; clearing the map as well means triggers find no refIds
     * afterwards.
     */
    @Override
    public void kill() {
        super.kill();
        refCallbacks.clear();
    }

    /**
     * Returns the single listener instance created with this manager; events reach subscribers
     * only through it.
     */
    public SettingsEventListener getSettingsEventListener() {
        return settingsListener;
    }
}
