/*
 * Keeps a single process-wide registry of flight map image listeners, keyed by reference id, each
 * with an active flag. initInstance must run before getInstance returns anything but null;
 * MultiMapListManagerThread calls it when needed. Listeners are added once per id, removed by id
 * and have their flag set by id, and each of these methods locks on the manager.
 * getListenerDetails returns the internal list itself, which the activation handler walks and
 * prunes.
 */
package aero.panasonic.inflight.services.ifeservice;

import aero.panasonic.inflight.services.ifeservice.aidl.IFlightMapImageEventCallback;
import aero.panasonic.inflight.services.utils.Log;

import java.util.ArrayList;
import java.util.Iterator;

public class FlightMapImageEventManager {
    private static final String LOGTAG = FlightMapImageEventManager.class.getName();

    private ArrayList<FlightMapImageEventListenerDetails> listenerDetails;
    private static FlightMapImageEventManager instance = null;

    private FlightMapImageEventManager() {
        listenerDetails = new ArrayList<FlightMapImageEventListenerDetails>();
    }

    /**
     * Repeated calls keep the first instance, so registered listeners survive a second
     * initialisation.
     */
    protected static synchronized void initInstance() {
        if (instance == null) {
            instance = new FlightMapImageEventManager();
        }
    }

    /**
     * Returns null until initInstance has been called.
     */
    public static synchronized FlightMapImageEventManager getInstance() {
        return instance;
    }

    /**
     * A second add for an id already present does nothing, so the callback given then is dropped
     * and the first one stays. New entries start inactive.
     */
    protected synchronized void addFlightMapImageEventListener(int refId, IFlightMapImageEventCallback callback) {

        boolean listenerRegistered = false;

        Log.v(LOGTAG, "Add flightMapImage manager details: " + refId);

        if (listenerDetails != null) {
            Iterator<FlightMapImageEventListenerDetails> FlightMapIter = listenerDetails.iterator();
            while (FlightMapIter.hasNext()) {
                FlightMapImageEventListenerDetails listener = FlightMapIter.next();
                if (listener.getRefId() == refId) {
                    Log.d(LOGTAG, "Listener already exists.");
                    listenerRegistered = true;
                }
            }
        }

        if (!listenerRegistered) {
            FlightMapImageEventListenerDetails listener = new FlightMapImageEventListenerDetails(refId, callback);
            if (listenerDetails != null) {
                listenerDetails.add(listener);
            }
        }
    }

    /**
     * Removes only the first entry with the id; nothing happens when the id is absent.
     */
    protected synchronized void removeFlightMapImageEventListener(int refId) {

        if (listenerDetails != null) 
        {
            Iterator<FlightMapImageEventListenerDetails> FlightMapIter = listenerDetails.iterator();
            while (FlightMapIter.hasNext()) 
            {
                FlightMapImageEventListenerDetails listener = FlightMapIter.next();
                if (listener != null && listener.getRefId() == refId) 
                {
                    Log.v(LOGTAG, "Removing FlightData Listener: " + refId);
                    FlightMapIter.remove();
                    break;
                }
            }
        }

    }

    protected synchronized ArrayList<FlightMapImageEventListenerDetails> getListenerDetails() {
        return listenerDetails;
    }

    /**
     * Does not stop at the first match; returns true if any entry has the id.
     */
    protected synchronized boolean isListenerRegistered(int refId) {
        boolean isRegistered = false;
        Iterator<FlightMapImageEventListenerDetails> iter = listenerDetails.iterator();
        while (iter.hasNext()) {
            FlightMapImageEventListenerDetails listener = iter.next();
            int mRefId = listener.getRefId();
            if (refId == mRefId) {
                Log.v(LOGTAG, "flight Map Image listener registered active ");
                isRegistered = true;
            }
        }
        return isRegistered;
    }

    /**
     * Sets the flag on the first entry with the id and stops; an unknown id is ignored.
     */
    protected synchronized void updateFlightMapImageState(int refId, boolean active) {
        if (listenerDetails != null) {
            Iterator<FlightMapImageEventListenerDetails> flightmapImageIt = listenerDetails.iterator();
            while (flightmapImageIt.hasNext()) {
                FlightMapImageEventListenerDetails fmi_listener = flightmapImageIt.next();
                if (fmi_listener != null && fmi_listener.getRefId() == refId) {
                    {
                        Log.v(LOGTAG, "Before updating FlightMapImage state: " + fmi_listener.isActive());
                        fmi_listener.setActive(active);
                        Log.v(LOGTAG, "After updating FlightMapImage state: " + fmi_listener.isActive());
                    }
                    break;
                }
            }
        }
    }
}
