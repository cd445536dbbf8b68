package aero.panasonic.inflight.services.ifeservice;

import aero.panasonic.inflight.services.ifeservice.aidl.EventDetail;
import aero.panasonic.inflight.services.systemevents.SystemV1Events;

/**
 * Decompression state of a DECOMPRESSION system event: true while decompression is on.
 */
public class FlightDataDecompressionEventDetail extends EventDetail {

    private static final long serialVersionUID = 1L;

    boolean state;

    public FlightDataDecompressionEventDetail() {
        myEventId = SystemV1Events.DECOMPRESSION;
    }

    public boolean getState() {
        return state;
    }
}
