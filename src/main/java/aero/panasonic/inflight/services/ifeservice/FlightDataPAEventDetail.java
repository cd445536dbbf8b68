package aero.panasonic.inflight.services.ifeservice;

import aero.panasonic.inflight.services.ifeservice.aidl.EventDetail;
import aero.panasonic.inflight.services.systemevents.SystemV1Events;

/**
 * PA state (the server's param1) of a PA system event: a bit mask, 0 when no announcement is
 * running.
 */
public class FlightDataPAEventDetail extends EventDetail {

    private static final long serialVersionUID = 1L;

    int state;

    public FlightDataPAEventDetail() {
        myEventId = SystemV1Events.PA;
    }

    public int getState() {
        return state;
    }
}
