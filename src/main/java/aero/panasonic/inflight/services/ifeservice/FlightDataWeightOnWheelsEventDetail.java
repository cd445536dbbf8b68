/*
 * Holds the weight-on-wheels int for a WEIGHT_ON_WHEELS event. The constructor fixes the event id,
 * and the static factory fills in the state.
 */
package aero.panasonic.inflight.services.ifeservice;

import aero.panasonic.inflight.services.ifeservice.aidl.EventDetail;
import aero.panasonic.inflight.services.systemevents.SystemV1Events;

/**
 * Weight-on-wheels state (the server's param1) of a WEIGHT_ON_WHEELS system event.
 */
public class FlightDataWeightOnWheelsEventDetail extends EventDetail {

    private static final long serialVersionUID = 1L;

    int state;

    public FlightDataWeightOnWheelsEventDetail() {
        myEventId = SystemV1Events.WEIGHT_ON_WHEELS;
    }

    public static FlightDataWeightOnWheelsEventDetail getFlightDataWeightOnWheelsEventDetail(int state) {
        // The constructor has already set myEventId. The int is stored unchanged, so getState
        // returns exactly what was passed in.
        FlightDataWeightOnWheelsEventDetail detail = new FlightDataWeightOnWheelsEventDetail();
        detail.state = state;
        return detail;
    }

    public int getState() {
        return state;
    }
}
