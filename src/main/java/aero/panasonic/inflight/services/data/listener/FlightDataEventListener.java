package aero.panasonic.inflight.services.data.listener;

import aero.panasonic.inflight.services.flightdata.v2.FlightDataV2Info;

/**
 * Receives flight data changes, by item, besides named events.
 */
public interface FlightDataEventListener extends EventListener {
    void onFlightDataInfoUpdate(FlightDataV2Info flightDataInfo, String info);
}
