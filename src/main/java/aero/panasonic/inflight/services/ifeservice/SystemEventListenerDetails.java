package aero.panasonic.inflight.services.ifeservice;

import aero.panasonic.inflight.services.ifeservice.aidl.ISystemEventCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * System events service information of listener client
 */
final class SystemEventListenerDetails {
    private int refId;
    private ISystemEventCallback callback;
    private ArrayList<Integer> subscribedEvents;

    /**
     * Constructs new listener details and stores event that listener registers
     * @param id ref id
     * @param iSystemEventCallback listener's remote reference
     * @param events event that listener wants system events service to handle.
     */
    protected SystemEventListenerDetails(int id, ISystemEventCallback iSystemEventCallback,
                                         List<Integer> events) {
        refId = id;
        callback = iSystemEventCallback;
        // The caller's list is stored itself, not copied. It must be an ArrayList, or the cast
        // throws ClassCastException.
        subscribedEvents = (ArrayList<Integer>) events;
    }

    /**
     * Adds to the list of events subscribed by a listener.
     * @param SubscribedEvents event that listener wants system events service to handle.
     */
    protected final void subscribeEvents(ArrayList<Integer> SubscribedEvents) {
        // Merges without duplicates and keeps the existing order: stored [1, 2] plus [2, 3] gives
        // [1, 2, 3].
        for (Integer event : SubscribedEvents) {
            if(!subscribedEvents.contains(event)) {
                subscribedEvents.add(event);
            }
        }
    }

    /**
     * Gets registration id that was registered for system event callback
     * @return registration id
     */
    protected final int getRefId() {
        return refId;
    }

    /**
     * Gets all events that a listener subscribed for
     * @return subscribed events
     */
    protected final ArrayList<Integer> getSubscribedEvents() {
        // Returns the live list, so callers removing from it change the subscription.
        return subscribedEvents;
    }

    /**
     * Gets remote reference of listener.
     * @return listener's remote callback
     */
    protected final ISystemEventCallback getCallback() {
        return callback;
    }
}
