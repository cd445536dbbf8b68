/*
 * Records one flight map image listener: its reference id, its callback and whether it is
 * currently the active map. The active flag starts false and changes only through setActive, which
 * the manager's updateFlightMapImageState calls during activation handling.
 */
package aero.panasonic.inflight.services.ifeservice;

import aero.panasonic.inflight.services.ifeservice.aidl.IFlightMapImageEventCallback;

public class FlightMapImageEventListenerDetails {

    private boolean active;
    private int refId;
    private IFlightMapImageEventCallback callback;

    protected FlightMapImageEventListenerDetails(int listenerID, IFlightMapImageEventCallback callback) {
        this.refId = listenerID;
        this.callback = callback;
    }

    protected void addCallback(IFlightMapImageEventCallback callback) {
        this.callback = callback;
    }

    protected int getRefId() {
        return refId;
    }

    protected IFlightMapImageEventCallback getCallback() {
        return callback;
    }

    protected boolean isActive() {
        return active;
    }

    protected void setActive(boolean active) {
        this.active = active;
    }
}
