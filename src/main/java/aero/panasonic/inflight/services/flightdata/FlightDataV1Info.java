/*
 * Names each flight value that can be asked of the aircraft, with FLIGHTDATA_ERROR after the data
 * items. Constant order fixes each ordinal, so adding a constant anywhere but the end shifts the
 * ordinals after it.
 */
package aero.panasonic.inflight.services.flightdata;

/**
 * This enum represents all information that can be used to get from the aircraft.
 */
public enum FlightDataV1Info {
    TAIL_NUMBER,
    ALTITUDE,
    DEPARTURE_COORDINATES,
    DESTINATION_COORDINATES,
    DISTANCE_FROM_DEPARTURE,
    DISTANCE_TO_DESTINATION,
    FLIGHT_NUMBER,
    GROUND_SPEED,
    HEAD_WIND_SPEED,
    MACH,
    OUTSIDE_AIR_TEMP,
    CURRENT_COORDINATES,
    TIME_AT_DESTINATION,
    TIME_AT_ORIGIN,
    TIME_TO_DESTINATION,
    TRUE_HEADING,
    WIND_DIRECTION,
    WIND_SPEED,
    DEPARTURE_IATA,
    DEPARTURE_ICAO,
    TIME_AT_TAKEOFF,
    ESTIMATED_ARRIVAL_TIME,
    DESTINATION_IATA,
    DESTINATION_ICAO,
    DESTINATION_UTC_OFFSET,
    DEPARTURE_UTC_OFFSET,
    FLIGHT_PHASE,
    FLIGHT_ID,
    OPEN_FLIGHT,
    CLOSE_FLIGHT,
    /**
     * Here DISTANCE_COVERED_PERCENTAGE sits near the end, while the v2 enum lists it right after
     * the distances.
     */
    DISTANCE_COVERED_PERCENTAGE,
    CURRENT_UTC_DATE,
    FLIGHTDATA_ERROR;
}
