package aero.panasonic.inflight.services.ifeservice;

import aero.panasonic.inflight.services.ifeservice.aidl.ISystemEventCallback;
import aero.panasonic.inflight.services.utils.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Manages events and notification for system events service.
 */
public class SystemEventsManager {
    private static final String LOGTAG = SystemEventsManager.class.getName();

    private ArrayList<SystemEventListenerDetails> listenerDetails;

    /**
     * Constructs new system events manager object. Maintains list of listened system events.
     */
    protected SystemEventsManager() {
        listenerDetails = new ArrayList<>();
    }

    /**
     * Adds event listener listened by user interest.
     * If a listener with the same ref id exists, its event list is updated.
     * @param refId a key value for the entry of registered connected client
     * @param systemEvents events subscribed.
     * @param callback remote reference to the client who is interested in the events
     */
    protected synchronized void addSystemEventListener(int refId,
                                                       List<Integer> systemEvents,
                                                       ISystemEventCallback callback) {
        Log.v(LOGTAG, "Add system manager details: " + refId);
        // Despite its name, true means an entry with this refId was found and had the new events
        // merged into it.
        boolean isNewEntry = false;
        if (listenerDetails != null) {
            for (SystemEventListenerDetails systemDetails : listenerDetails) {
                if (systemDetails.getRefId() == refId) {
                    Log.d(LOGTAG, "Listener already exists.Update the event list");
                    // systemEvents must be an ArrayList, or this cast throws ClassCastException.
                    // The existing callback is kept.
                    systemDetails.subscribeEvents((ArrayList<Integer>) systemEvents);
                    isNewEntry = true;
                }
            }

            if (!isNewEntry) {
                SystemEventListenerDetails systemDetails =
                        new SystemEventListenerDetails(refId, callback, systemEvents);
                listenerDetails.add(systemDetails);
            }
        }
    }

    /**
     * Removes events from the subscription of a listener.
     * The listener itself is removed once it has no subscribed events left.
     * @param refId a key value for the entry of registered connected client
     * @param systemEvents events to be removed.
     */
    protected synchronized void removeSystemEventListener(int refId,
                                                          ArrayList<Integer> systemEvents) {
        if (listenerDetails != null) {
            Iterator<SystemEventListenerDetails> iter = listenerDetails.iterator();
            // The matching index is removed after the loop, because removing from listenerDetails
            // during the iteration would break the iterator.
            int removeIndex = -1;
            int count = 0;
            while(iter.hasNext()) {
                SystemEventListenerDetails systemDetails = iter.next();
                if (systemDetails == null) {
                    continue;
                }
                if (systemDetails.getRefId() == refId) {
                    systemDetails.getSubscribedEvents().removeAll(systemEvents);
                    // For example, with events [1, 2], removing [1] keeps the entry with [2];
                    // removing [2] afterwards drops it.
                    if(systemDetails.getSubscribedEvents().size() == 0){
                        removeIndex = count;
                    }
                    break;
                }
                count++;
            }
            if (removeIndex >= 0) {
                listenerDetails.remove(removeIndex);
            }
        }
    }

    /**
     * Gets registered callback listener details
     * @return Array list of listener detailed currently registered.
     */
    protected synchronized ArrayList<SystemEventListenerDetails> getListenerDetails() {
        // Returns the live list, not a copy, so later adds and removes here show through it.
        return listenerDetails;
    }


    /**
     * Gets listener details for given event name.
     * @param eventName an event of interest.
     * @return Shows listeners details of an event.
     */
    protected synchronized ArrayList<SystemEventListenerDetails> getListenerDetails(int eventName) {
        Log.v(LOGTAG, "Getting details for event: " + eventName);
        ArrayList<SystemEventListenerDetails> systemDetailsList = new ArrayList<>();
        Log.v(LOGTAG, "mListenerDetails: " + listenerDetails);
        for (SystemEventListenerDetails systemDetails1 : listenerDetails) {
            ArrayList<Integer> subscribedEvents = systemDetails1.getSubscribedEvents();
            Log.v(LOGTAG, "subscribedEvents: " + subscribedEvents);
            for (Integer event1 : subscribedEvents) {
                // event1 is unboxed, so this compares values. A listener is added once per
                // matching occurrence of the event in its list.
                if (event1 == eventName) {
                    systemDetailsList.add(systemDetails1);
                }
            }
        }
        return systemDetailsList;
    }

    /**
     * Checks if listener is registered(subscribed) for an events.
     * @param refId for system listener is intended .
     * @return If event is listened
     */
    protected synchronized boolean isListenerRegistered(int refId) {
        boolean result = false;
        // Keeps scanning after a match; the result is true if any entry has the refId.
        for ( SystemEventListenerDetails systemDetails : listenerDetails) {
            if (refId == systemDetails.getRefId()) {
                Log.v(LOGTAG, "listener registered active ");
                result = true;
            }
        }
        return result;
    }
}
