package aero.panasonic.inflight.services.data.callbackmanager;

import aero.panasonic.inflight.services.data.listener.SystemEventListener;
import aero.panasonic.inflight.services.ifeservice.aidl.ISystemEventCallback;
import aero.panasonic.inflight.services.systemevents.SystemV1Events;
import aero.panasonic.inflight.services.utils.Log;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Delivers system events only to refIds subscribed to that event. A callback stays registered
 * while its refId appears in at least one event set.
 */
public class SystemEventCallbackManager extends RemoteCallbackList<ISystemEventCallback> {
    private static final String TAG = SystemEventCallbackManager.class.getSimpleName();

    private HashMap refCallbacks;
    /**
     * Maps an event ordinal to a Set of refIds. unsubscribe() removes sets once they are empty,
     * but clear() leaves empty sets in place.
     */
    private HashMap eventSubscribers;

    private final SystemEventListener systemListener = new SystemEventListener() {
        @Override
        public final void onPaStatusChanged(int status) {
            triggerPaStatusChanged(status);
        }

        @Override
        public final void onDecompressionStatusChanged(boolean status) {
            triggerDecompressionChanged(status);
        }

        @Override
        public final void onError(String message) {

        }
    };


    /**
     * Constructor
     */
    public SystemEventCallbackManager() {
        refCallbacks = new HashMap<>();
        eventSubscribers = new HashMap<>();
    }

    /**
     * Save subscriber's reference and callback.
     *
     * @param refId     The related App reference to identify its callback.
     * @param subsEvent The events that the App wants to subscribe.
     * @param callback  The stub callback of the App, events will trigger to this object.
     */
    public void subscribe(int refId, List<Integer> subsEvent, ISystemEventCallback callback) {
        // Subscriptions accumulate. Subscribing the same refId again adds events to its existing
        // ones and replaces its callback.
        Log.v(TAG, "subscribe() refId = " + refId + ", events = " + subsEvent.toString());
        // register a subscriber object to each subscribed event
        for (Integer event : subsEvent) {
            if (!eventSubscribers.containsKey(event))
                eventSubscribers.put(event, new HashSet<Integer>());
            ((Set) eventSubscribers.get(event)).add(refId);
        }

        // save stub to broadcast
        ISystemEventCallback previous = (ISystemEventCallback) refCallbacks.put(refId, callback);
        if (previous != null)
            unregister(previous);
        register(callback, refId);
    }

    /**
     * Remove subscriber's reference and callback too.
     *
     * @param refId              The related App reference to identify its callback.
     * @param subsEvent          The events that the App wants to unsubscribe.
     * @param systemEventContext A callback to notify that unsubscribe process finish.
     */
    public void unsubscribe(int refId, List<Integer> subsEvent, ISystemEventCallback systemEventContext) {
        Log.v(TAG, "unsubscribe() refId = " + refId + ", events = " + subsEvent.toString());
        // unregister a subscriber object to each subscribed event
        for (Integer event : subsEvent) {
            if (eventSubscribers.containsKey(event)) {
                ((Set) eventSubscribers.get(event)).remove(refId);
                if (((Set) eventSubscribers.get(event)).isEmpty())
                    eventSubscribers.remove(event);
            }
        }
        // A partial unsubscribe keeps the callback. It is unregistered only when the refId is left
        // in no event set.
        unregisterIfUnused(refId);
        // notify the App unsubscribe is done
        try {
            // A null context skips the notification. A failure to notify is only logged and does
            // not undo the unsubscribe.
            if (systemEventContext != null)
                systemEventContext.onUnsubscribeDone();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Check if the specified subscriber reference is no longer in any of the eventSubscribers sets,
     * and unregister its callback too.
     *
     * @param refId the ref id item to check
     */
    private void unregisterIfUnused(int refId) {
        // Linear scan over every event set. It returns as soon as any set still holds the refId.
        Collection<Set> collSubscriberSet = eventSubscribers.values();
        for (Set set : collSubscriberSet) if (set.contains(refId)) return;

        ISystemEventCallback subscriber = (ISystemEventCallback) refCallbacks.remove(refId);
        if (subscriber != null)
            unregister(subscriber);
    }

    /**
     * Trigger the PA status changed events for App.
     *
     * @param paStatus The current status of PA.
     */
    final void triggerPaStatusChanged(int paStatus) {
        Log.v(TAG, "triggerPaEvent() " + paStatus);
        // Keys are SystemV1Events ordinals and must match the integers clients pass in subsEvent.
        // Reordering the enum changes these numbers.
        if (!(eventSubscribers.containsKey(SystemV1Events.PA.ordinal()))) return;
        if (eventSubscribers.get(SystemV1Events.PA.ordinal()) == null) return;

        // iterate over a copy, since clear() removes entries from the set
        Iterator iter = new ArrayList((Set) eventSubscribers.get(SystemV1Events.PA.ordinal())).iterator();
        while (iter.hasNext()) {
            int refId = (Integer) iter.next();
            ISystemEventCallback subscriber = (ISystemEventCallback) refCallbacks.get(refId);
            try {
                subscriber.onPaStatusChanged(paStatus);
            } catch (RemoteException e) {
                e.printStackTrace();
                // clear() removes the refId from every event set, which is why the loop walks a
                // copy.
                clear(refId);
            }
        }
    }

    /**
     * Trigger the Decompression status changed events for App.
     *
     * @param decompressionStatus The current status of Decompression.
     */
    final void triggerDecompressionChanged(boolean decompressionStatus) {
        Log.v(TAG, "triggerDecompressionChangedEvent() " + decompressionStatus);
        if (eventSubscribers.containsKey(SystemV1Events.DECOMPRESSION.ordinal())
                && eventSubscribers.get(SystemV1Events.DECOMPRESSION.ordinal()) != null) {
            // Iterates over a copy because clear() below edits the live set.
            Iterator iter = new ArrayList((Set) eventSubscribers.get(SystemV1Events.DECOMPRESSION.ordinal())).iterator();
            while (iter.hasNext()) {
                int refId = (Integer) iter.next();
                ISystemEventCallback subscriber = (ISystemEventCallback) refCallbacks.get(refId);
                try {
                    subscriber.onDecompressionStatusChanged(decompressionStatus);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    clear(refId);
                }
            }
        }
    }

    /**
     * Drops the refId from the map, the registration and every event set.
     */
    private void clear(int refId) {
        Log.i(TAG, "clear() " + refId);
        ISystemEventCallback subscriber = (ISystemEventCallback) refCallbacks.remove(refId);
        unregister(subscriber);
        Collection<Set> collSubscriberSet = eventSubscribers.values();
        for (Set set : collSubscriberSet) set.remove(refId);
    }

    @Override
    public void onCallbackDied(ISystemEventCallback subscriber, Object cookie) {
        super.onCallbackDied(subscriber, cookie);
        // The cookie is the refId passed to register() in subscribe().
        int refId = (int) cookie;
        clear(refId);
    }

    @Override
    public void kill() {
        super.kill();
        refCallbacks.clear();
        eventSubscribers.clear();
    }

    public SystemEventListener getSystemEventListener() {
        return systemListener;
    }
}
