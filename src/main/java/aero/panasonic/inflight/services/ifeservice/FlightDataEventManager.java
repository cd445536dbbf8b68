/*
 * Tracks flight data listeners by reference id, along with the event ids each one has subscribed
 * to, so events can be routed to the right callbacks. Adding for a known id merges the events into
 * the existing entry. Removing strips the given events and drops the entry once none are left.
 * getListenerDetails(int) builds a new list of the entries subscribed to one event, while
 * getListenerDetails() and getSubscribedEventForListener hand out live internal lists that callers
 * share.
 */
package aero.panasonic.inflight.services.ifeservice;

import aero.panasonic.inflight.services.flightdata.v2.FlightDataV2Info;
import aero.panasonic.inflight.services.ifeservice.aidl.IFlightDataEventCallback;
import aero.panasonic.inflight.services.utils.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FlightDataEventManager {
    private static final String LOGTAG = FlightDataEventManager.class.getName();

    private ArrayList<FlightDataEventListenerDetails> mListenerDetails;

    protected FlightDataEventManager() {
        mListenerDetails = new ArrayList<FlightDataEventListenerDetails>();
    }

    /**
     * For an id already present only the event list is merged: the callback passed in is ignored
     * and the stored one is kept. The event list must be an ArrayList because of the cast here and
     * in the details constructor.
     */
    protected synchronized void addFlightDataEventListener(int refId, List<Integer> subscribingEvent, IFlightDataEventCallback flightdataCallback) {
        Log.v(LOGTAG, "Add flightdata manager details: " + refId);
        FlightDataEventListenerDetails flightdata = null;
        boolean listenerRegistered = false;

        for (FlightDataEventListenerDetails flightdataL : mListenerDetails) {
            if (flightdataL.getRefId() == refId) {
                Log.d(LOGTAG, "Listener already exists.Update the event list");
                flightdataL.subscribeEvents((ArrayList<Integer>) subscribingEvent);
                listenerRegistered = true;
            }
        }
        if (!listenerRegistered) {
            flightdata = new FlightDataEventListenerDetails(refId, flightdataCallback, subscribingEvent);
            if (mListenerDetails != null) {
                mListenerDetails.add(flightdata);
            }
        }
    }

    /**
     * Only the first entry with the id is touched. Example: an entry holding [1,2] that
     * unsubscribes [2] keeps [1]; unsubscribing [1,2] empties it, and the entry is dropped through
     * the iterator so the loop is not broken by a ConcurrentModificationException.
     */
    protected synchronized void removeFlightDataEventListener(int refId, ArrayList<Integer> unsubscribingEvent) {
        if (mListenerDetails != null) {
            Iterator<FlightDataEventListenerDetails> flightdataIt = mListenerDetails.iterator();
            while (flightdataIt.hasNext()) {
                FlightDataEventListenerDetails flightdata = flightdataIt.next();
                if (flightdata != null && flightdata.getRefId() == refId) {
                    ArrayList<Integer> subscribedEvents = flightdata.getSubscribedEvents();
                    subscribedEvents.removeAll(unsubscribingEvent);
                    if (flightdata.getSubscribedEvents().size() == 0) {
                        Log.v(LOGTAG, "Removing FlightData Listener: " + refId);
                        flightdataIt.remove();
                    }
                    break;
                }
            }
        }
    }

    protected synchronized ArrayList<FlightDataEventListenerDetails> getListenerDetails() {
        return mListenerDetails;
    }

    /**
     * Returns a fresh list of the entries whose subscriptions include eventName, adding an entry
     * once for each time eventName occurs in its list. The first inner loop only logs: it uses
     * each id as an index into FlightDataV2Info.values(), so an id outside that range throws
     * ArrayIndexOutOfBoundsException.
     */
    protected synchronized ArrayList<FlightDataEventListenerDetails> getListenerDetails(int eventName) {
        Log.v(LOGTAG, "Getting details for event: " + eventName);
        ArrayList<FlightDataEventListenerDetails> mactiveListenerList = new ArrayList<FlightDataEventListenerDetails>();
        Log.v(LOGTAG, "mListenerDetails: " + mListenerDetails);
        for (FlightDataEventListenerDetails flightdata : mListenerDetails) {
            List<Integer> subscribedEvents = flightdata.getSubscribedEvents();
            Log.v(LOGTAG, "subscribedEvents: " + subscribedEvents);
            for (Integer mevent : subscribedEvents) {
                int myevent = mevent.intValue();
                FlightDataV2Info[] eventInfo = FlightDataV2Info.values();
                Log.d(LOGTAG, myevent + " events info: " + eventInfo[myevent]);
            }
            for (Integer event : subscribedEvents) {
                if (event.intValue() == eventName) {
                    mactiveListenerList.add(flightdata);
                }
            }
        }
        return mactiveListenerList;
    }

    /**
     * Scans every entry without stopping early and returns true if any of them has the id.
     */
    protected synchronized boolean isListenerRegistered(int refId) {
        boolean isregistered = false;
        Iterator<FlightDataEventListenerDetails> iter = mListenerDetails.iterator();
        while (iter.hasNext()) {
            FlightDataEventListenerDetails flightdata = iter.next();
            int mrefId = flightdata.getRefId();
            if (refId == mrefId) {
                Log.v(LOGTAG, "flight data listener registered active ");
                isregistered = true;
            }
        }
        return isregistered;
    }

    /**
     * Returns the entry's live list, or null when no entry has the id, so callers must check for
     * null.
     */
    protected synchronized ArrayList<Integer> getSubscribedEventForListener(int refId) {
        if (mListenerDetails != null) {
            Iterator<FlightDataEventListenerDetails> flightdataIt = mListenerDetails.iterator();
            while (flightdataIt.hasNext()) {
                FlightDataEventListenerDetails flightdata = flightdataIt.next();
                if (flightdata != null && flightdata.getRefId() == refId) {
                    ArrayList<Integer> mSubscribedEvents = flightdata.getSubscribedEvents();
                    return mSubscribedEvents;
                }
            }
        }
        return null;
    }
}
