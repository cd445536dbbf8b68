/*
 * Names each flight value of the v2 flight data set. Compared with FlightDataV1Info, it adds
 * FLIGHT_SPEED and FLIGHT_STATE, lacks MACH, OPEN_FLIGHT, CLOSE_FLIGHT and FLIGHTDATA_ERROR, and
 * moves DISTANCE_COVERED_PERCENTAGE up after the distances.
 */
package aero.panasonic.inflight.services.flightdata.v2;

/**
 * Class which represents a flight data information.
 */
public enum FlightDataInfo {
    TAIL_NUMBER,
    ALTITUDE,
    DEPARTURE_COORDINATES,
    DESTINATION_COORDINATES,
    DISTANCE_FROM_DEPARTURE,
    DISTANCE_TO_DESTINATION,
    DISTANCE_COVERED_PERCENTAGE,
    FLIGHT_NUMBER,
    GROUND_SPEED,
    HEAD_WIND_SPEED,
    FLIGHT_SPEED,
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
    FLIGHT_STATE,
    CURRENT_UTC_DATE
}
