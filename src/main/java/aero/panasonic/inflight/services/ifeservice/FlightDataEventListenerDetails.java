/*
 * Holds one flight data listener's registration: its reference id, the callback to notify and the
 * event ids it has subscribed to. subscribeEvents merges new ids into the stored list without
 * duplicating them. The manager reads the list back to route events and to strip ids on
 * unsubscribe.
 */
package aero.panasonic.inflight.services.ifeservice;

import aero.panasonic.inflight.services.ifeservice.aidl.IFlightDataEventCallback;

import java.util.ArrayList;
import java.util.List;

public class FlightDataEventListenerDetails {

    private int refId;
    private ArrayList<Integer> subscribedEvents;
    private IFlightDataEventCallback callback;

    /**
     * The list is cast, not copied, so the caller must pass an ArrayList. This object then shares
     * and changes that same list.
     */
    protected FlightDataEventListenerDetails(int listenerID, IFlightDataEventCallback callback, List<Integer> subscribingEvent) {
        this.refId = listenerID;
        this.callback = callback;
        this.subscribedEvents = (ArrayList<Integer>) subscribingEvent;
    }

    protected void addCallback(IFlightDataEventCallback callback) {
        this.callback = callback;
    }

    protected void subscribeEvents(ArrayList<Integer> subscribingEvent) {
        // Each id is checked with contains before adding; for example, subscribing [1,2] to a
        // listener holding [2,3] yields [2,3,1].
        for (Integer event : subscribingEvent) {
            if (!subscribedEvents.contains(event)) {
                subscribedEvents.add(event);
            }
        }
    }

    protected int getRefId() {
        return refId;
    }

    protected ArrayList<Integer> getSubscribedEvents() {
        return subscribedEvents;
    }

    protected IFlightDataEventCallback getCallback() {
        return callback;
    }
}
