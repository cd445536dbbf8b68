/*
 * Handles flight map image activation on MultiMapListManagerThread's looper so that one map
 * listener is active at a time. On MSG_ACTIVATE_FLIGHT_MAP_IMAGE, with the requesting listener's
 * reference id in arg1, it walks the manager's listener list. The matching listener is marked
 * active and told onActivateDone, and every other active listener is marked inactive and told
 * onDeactivateDone. A listener whose callback throws RemoteException is removed from the manager's
 * list during the walk.
 */
package aero.panasonic.inflight.services.ifeservice;

import aero.panasonic.inflight.services.utils.Log;

import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Iterator;

public class MultiMapListManagerHandler extends Handler {
    private static final String LOGTAG = MultiMapListManagerHandler.class.getSimpleName();
    protected static final int MSG_FLIGHTMAPIMAGEEVENTS_THREAD_BASE = 8000;
    /**
     * Message codes are offsets from the base, so activation is 8001.
     */
    protected static final int MSG_ACTIVATE_FLIGHT_MAP_IMAGE = MSG_FLIGHTMAPIMAGEEVENTS_THREAD_BASE + 1;
    private MultiMapListManagerThread thread = null;

    /**
     * Refreshed from the manager on each activation message; it refers to the manager's own list
     * rather than holding a copy.
     */
    private ArrayList<FlightMapImageEventListenerDetails> listenerDetails;


    public MultiMapListManagerHandler(MultiMapListManagerThread thread) {
        this.thread = thread;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

            case MSG_ACTIVATE_FLIGHT_MAP_IMAGE:
                Log.v(LOGTAG, "Received MSG_ACTIVATE_FLIGHT_MAP_IMAGE msg");
                try {
                    // This is the manager's live list, so the iterator removals below delete
                    // listeners from the registry itself.
                    listenerDetails = thread.mFlightMapImageEventManager.getListenerDetails();
                    if (listenerDetails != null) {

                        Log.v(LOGTAG, "Get FMI listener details: " + listenerDetails.size());
                        Iterator<FlightMapImageEventListenerDetails> FlightMapIter = listenerDetails.iterator();

                        while (FlightMapIter.hasNext()) {
                            FlightMapImageEventListenerDetails flightMapImage = FlightMapIter.next();
                            Log.v(LOGTAG, "flightMapImage.getRefId(): " + flightMapImage.getRefId());
                            Log.v(LOGTAG, "msg.arg1: " + msg.arg1);

                            // Example: with listener 5 active, listener 7 inactive and arg1 = 7,
                            // listener 5 is deactivated and notified, then 7 is activated and
                            // notified. An inactive listener that does not match is left alone and
                            // not called.
                            if (flightMapImage.getRefId() != msg.arg1 && flightMapImage.isActive()) {
                                try {
                                    Log.d(LOGTAG, "Send deactivate flightMapImage ");

                                    // The flag is cleared before the callback runs, so it stays
                                    // cleared even when the callback fails and the entry is
                                    // removed.
                                    thread.mFlightMapImageEventManager.updateFlightMapImageState(flightMapImage.getRefId(), false);

                                    Log.v(LOGTAG, "Deactivate sent to FMI callback: " + flightMapImage.getCallback());
                                    Log.d(LOGTAG, "Deactivate sent to FMI refId: " + flightMapImage.getRefId());

                                    Log.d(LOGTAG, "Deactivate sent to FMI is Active?: " + flightMapImage.isActive());

                                    flightMapImage.getCallback().onDeactivateDone();
                                } catch (RemoteException e) {
                                    Log.exception(e);
                                    Log.v(LOGTAG, "Removing flightMapImage " + flightMapImage.getRefId());
                                    // Removing through the iterator lets the loop go on to the
                                    // remaining listeners without a
                                    // ConcurrentModificationException.
                                    FlightMapIter.remove();
                                }
                            } else if (flightMapImage.getRefId() == msg.arg1) {
                                Log.d(LOGTAG, "Send activate map done");
                                try {
                                    // The matching listener is set active and notified even if it
                                    // was already active.
                                    thread.mFlightMapImageEventManager.updateFlightMapImageState(flightMapImage.getRefId(), true);

                                    Log.v(LOGTAG, "Activate sent to FMI callback: " + flightMapImage.getCallback());
                                    Log.d(LOGTAG, "Activate sent to FMI refId: " + flightMapImage.getRefId());

                                    Log.d(LOGTAG, "Activate sent to FMI is active: " + flightMapImage.isActive());

                                    flightMapImage.getCallback().onActivateDone();
                                } catch (RemoteException e) {
                                    Log.v(LOGTAG, "Removing flightMapImage " + flightMapImage.getRefId());
                                    FlightMapIter.remove();
                                    Log.exception(e);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any other failure, such as a null callback, is logged here and ends this
                    // message; listeners not yet reached get no update.
                    Log.exception(e);
                }
                break;

            default:
                Log.d(LOGTAG, "Received Unknown msg");
                break;
        }
    }
}
