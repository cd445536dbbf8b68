package aero.panasonic.inflight.services.ifeservice;

import aero.panasonic.inflight.services.ifeservice.aidl.ISeatEventCallback;
import aero.panasonic.inflight.services.utils.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Manages the push events from the seat pairing service
 */
public class SeatPairingEventManager {
    private static final String LOGTAG = SeatPairingEventManager.class.getName();

    /**
     * Only ever set in the constructor, so the null checks below never fail. Every access goes
     * through a synchronized method of this object.
     */
    private ArrayList<SeatPairingEventListenerDetails> listenerDetails;

    /**
     * Constructs new seat paired events manager instance.
     */
    protected SeatPairingEventManager() {
        listenerDetails = new ArrayList<>();
    }

    /**
     * Adds new remote callback listener to receive notifications.
     * @param refId for the registration
     * @param seatPairingEvents events subscribed.
     * @param seatPairingCallback callback where the announcement has to be sent
     */
    protected synchronized void addSeatPairingEventListener(int refId, List<Integer> seatPairingEvents,
                                                       ISeatEventCallback seatPairingCallback) {
        Log.v(LOGTAG, "Add SeatPairing manager details: " + refId);
        // Despite its name, true means an entry with this refId was found and had the new events
        // merged into it.
        boolean isNewEntry = false;
        if (listenerDetails != null) {
            for (SeatPairingEventListenerDetails seatPairingListenerDetail : listenerDetails) {
                if (seatPairingListenerDetail.getRefId() == refId) {
                    Log.d(LOGTAG, "Listener already exists.Update the event list");
                    // The cast requires callers to pass an ArrayList; any other List throws
                    // ClassCastException. The existing entry keeps its old callback, and the one
                    // passed here is not stored.
                    seatPairingListenerDetail.subscribeEvents((ArrayList<Integer>) seatPairingEvents);
                    isNewEntry = true;
                }
            }

            if (!isNewEntry) {
                SeatPairingEventListenerDetails seatPairingDetails =
                        new SeatPairingEventListenerDetails(refId, seatPairingCallback);
                seatPairingDetails.subscribeEvents((ArrayList<Integer>) seatPairingEvents);
                listenerDetails.add(seatPairingDetails);
            }
        }
    }

    /**
     * Removes callback listener from receiving further notifications for requested events.
     * @param refId for the registration id
     * @param subscibedEvents events to be removed.
     */
    protected synchronized void removeSeatPairingEventListener(int refId, ArrayList<Integer> subscibedEvents) {
        if (listenerDetails != null) {
            for (SeatPairingEventListenerDetails seatDetails : listenerDetails) {
                if (seatDetails != null) {
                    if (seatDetails.getRefId() == refId) {
                        Log.v(LOGTAG, "Removing SeatPairing Listener: " + refId);
                        // The whole entry is dropped on the next line, whatever events are left
                        // after this removal.
                        seatDetails.getSubscribedEvents().removeAll(subscibedEvents);
                        // Removing inside the for-each works only because of the break right
                        // after. Going on with the loop would throw
                        // ConcurrentModificationException.
                        listenerDetails.remove(seatDetails);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Removes the requested events from the subscription of a callback listener.
     * @param refId for the registration id
     * @param subscibedEvents events to be removed.
     */
    protected synchronized void unsubscribe(int refId, ArrayList<Integer> subscibedEvents) {
        if (listenerDetails != null) {
            for (SeatPairingEventListenerDetails seatDetails : listenerDetails) {
                if (seatDetails != null) {
                    if (seatDetails.getRefId() == refId) {
                        Log.v(LOGTAG, "Removing SeatPairing Listener: "  + refId);
                        // Unlike removeSeatPairingEventListener, the entry stays registered even
                        // when its event list becomes empty.
                        seatDetails.getSubscribedEvents().removeAll(subscibedEvents);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Removes the remote callback listener by registration ID
     * @param refId callback reference registration ID
     */
    protected synchronized void unregisterSeatPairingEventListener(int refId) {
        Log.v(LOGTAG, "Remove seatpairing manager details: " + refId);
        if (listenerDetails != null) {
            for (SeatPairingEventListenerDetails seatDetails : listenerDetails) {
                if (seatDetails != null) {
                    if (seatDetails.getRefId() == refId) {
                        Log.v(LOGTAG, "Removing SeatPairing Listener: " + refId);
                        listenerDetails.remove(seatDetails);
                        break;
                    }
                }
            }
        }
    }


    /**
     * Gets registered callback listener details
     * @return Array list of listener detailed currently registered.
     */
    protected synchronized ArrayList<SeatPairingEventListenerDetails> getListenerDetails() {
        // Returns the live list, not a copy, so later adds and removes here show through it.
        return listenerDetails;
    }


    /**
     * Gets listener details for given event name.
     * @param eventName an event of interest.
     * @return Shows listeners details of an event.
     */
    protected synchronized ArrayList<SeatPairingEventListenerDetails> getListenerDetails(int eventName) {
        Log.v(LOGTAG, "Getting details for event: " + eventName);
        ArrayList<SeatPairingEventListenerDetails> seatPairingDetailsList = new ArrayList<>();
        Log.v(LOGTAG, "mListenerDetails: " + listenerDetails);
        for (SeatPairingEventListenerDetails seatPairingDetails1 : listenerDetails) {
            // The cast requires the entry to hold its events in an ArrayList.
            ArrayList<Integer> subscribedEvents = (ArrayList<Integer>) seatPairingDetails1.getSubscribedEvents();
            Log.v(LOGTAG, "subscribedEvents: " + subscribedEvents);
            for (Integer event1 : subscribedEvents) {
                // event1 is unboxed, so this compares values. A listener is added once per
                // matching occurrence, so an event listed twice yields the listener twice.
                if (event1 == eventName) {
                    seatPairingDetailsList.add(seatPairingDetails1);
                }
            }
        }
        return seatPairingDetailsList;
    }

    /**
     * Checks if listener is registered(subscribed) for an events.
     * @param refId for seat paired listener is intended .
     * @return If event is listened
     */
    protected synchronized boolean isListenerRegistered(int refId) {
        boolean result = false;
        // Keeps scanning after a match; the result is true if any entry has the refId.
        for ( SeatPairingEventListenerDetails seatPairingDetails : listenerDetails) {
            if (refId == seatPairingDetails.getRefId()) {
                Log.v(LOGTAG, "flight data listener registered active ");
                result = true;
            }
        }
        return result;
    }

    /**
     * Get subscribed event for a given registration ID
     * @param refId for which the subscription list is enquired for a given event.
     * @return List of subscribed events.
     */
    protected synchronized List<Integer> getSubscribedEventForListener(int refId) {
        if (listenerDetails != null) {
            for (SeatPairingEventListenerDetails seatDetails : listenerDetails) {
                if (seatDetails != null) {
                    if (seatDetails.getRefId() == refId) {
                        // Returns the entry's own list, so changes made by the caller alter its
                        // subscription.
                        return seatDetails.getSubscribedEvents();
                    }
                }
            }
        }
        // Returns null, not an empty list, when no entry has this refId.
        return null;
    }
}
