/*
 * Translates between the client-side event enums and the dotted event names the server uses, in
 * both directions. Four static EnumMaps hold the names for system, flight-data, seat and survey
 * constants, and only the constructor fills them, so an instance must be constructed before the
 * map-based lookups find anything. The to...Names methods turn lists of enum ordinals into server
 * names. The find... methods map a received name back to a constant. resolveEventType sorts any
 * received name into a broad EventType, using these maps, fixed strings from the getters, and
 * server-event sets owned by other event enums.
 */
package aero.panasonic.inflight.services.ifeservice;

import aero.panasonic.inflight.crew.services.creworder.v1.CrewEvents;
import aero.panasonic.inflight.services.flightdata.FlightDataV1Info;
import aero.panasonic.inflight.services.ifeservice.internal.EPGEvent;
import aero.panasonic.inflight.services.ifeservice.internal.ExConnectEvent;
import aero.panasonic.inflight.services.ifeservice.internal.ShoppingEventType;
import aero.panasonic.inflight.services.seatpairing.SeatEvents;
import aero.panasonic.inflight.services.surveys.SurveyEvents;
import aero.panasonic.inflight.services.systemevents.SystemV1Events;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;

/**
 * Registry containing the known events from the server, we map our internal representation of events to
 * the actual event name that it represents in the system.
 */
final class EventRegistry {

    /**
     * Keyed by enum, so the find methods scan keys in declaration order; each name appears once,
     * so a reverse lookup matches at most one key.
     */
    private static EnumMap<SystemV1Events, String> systemEventNames = new EnumMap<SystemV1Events, String>(SystemV1Events.class);
    private static EnumMap<FlightDataV1Info, String> flightDataNames = new EnumMap<FlightDataV1Info, String>(FlightDataV1Info.class);
    private static EnumMap<SeatEvents, String> seatEventNames = new EnumMap<SeatEvents, String>(SeatEvents.class);
    private static EnumMap<SurveyEvents, String> surveyEventNames = new EnumMap<SurveyEvents, String>(SurveyEvents.class);

    /**
     * Fills the event name maps.
     */
    EventRegistry(){
        // System events
        systemEventNames.put(SystemV1Events.PA, "core.flightdata.td_id_x2_pa_state");
        // Constructing again re-puts the same pairs, which leaves each map unchanged.
        systemEventNames.put(SystemV1Events.DECOMPRESSION, "core.flightdata.td_id_decompression");
        systemEventNames.put(SystemV1Events.LOCAL_NETWORK_AVAILABILITY, "local.network.available");
        systemEventNames.put(SystemV1Events.NO_OP, "core.event_server.nop");
        systemEventNames.put(SystemV1Events.WEIGHT_ON_WHEELS, "core.flightdata.td_id_weight_on_wheels");

        // Flight data events
        flightDataNames.put(FlightDataV1Info.TAIL_NUMBER,                "core.flightdata.tail_number");
        // Constants not put here yield an empty string from toFlightDataNames and are never
        // returned by findFlightDataInfo.
        flightDataNames.put(FlightDataV1Info.ALTITUDE,                   "core.flightdata.altitude_feet");
        flightDataNames.put(FlightDataV1Info.DEPARTURE_IATA,             "core.flightdata.departure_iata");
        flightDataNames.put(FlightDataV1Info.DEPARTURE_ICAO,             "core.flightdata.departure_icao");
        flightDataNames.put(FlightDataV1Info.DESTINATION_IATA,           "core.flightdata.destination_iata");
        flightDataNames.put(FlightDataV1Info.DESTINATION_ICAO,           "core.flightdata.destination_icao");
        flightDataNames.put(FlightDataV1Info.DISTANCE_FROM_DEPARTURE,    "core.flightdata.distance_from_departure_nautical_miles");
        flightDataNames.put(FlightDataV1Info.DISTANCE_TO_DESTINATION,    "core.flightdata.distance_to_destination_nautical_miles");
        flightDataNames.put(FlightDataV1Info.FLIGHT_NUMBER,              "core.flightdata.flight_number");
        flightDataNames.put(FlightDataV1Info.GROUND_SPEED,               "core.flightdata.ground_speed_knots");
        flightDataNames.put(FlightDataV1Info.DEPARTURE_COORDINATES,      "core.flightdata.departure_coordinates");
        flightDataNames.put(FlightDataV1Info.CURRENT_COORDINATES,        "core.flightdata.current_coordinates");
        flightDataNames.put(FlightDataV1Info.DESTINATION_COORDINATES,    "core.flightdata.destination_coordinates");
        flightDataNames.put(FlightDataV1Info.OUTSIDE_AIR_TEMP,           "core.flightdata.outside_air_temp_celsius");
        flightDataNames.put(FlightDataV1Info.TIME_TO_DESTINATION,        "core.flightdata.time_to_destination_minutes");
        flightDataNames.put(FlightDataV1Info.TRUE_HEADING,               "core.flightdata.true_heading_degree");
        flightDataNames.put(FlightDataV1Info.WIND_DIRECTION,             "core.flightdata.wind_direction_degree");
        flightDataNames.put(FlightDataV1Info.WIND_SPEED,                 "core.flightdata.wind_speed_knots");
        flightDataNames.put(FlightDataV1Info.HEAD_WIND_SPEED,            "core.flightdata.head_wind_speed_knots");
        flightDataNames.put(FlightDataV1Info.DESTINATION_UTC_OFFSET,     "core.flightdata.destination_utc_offset_minutes");
        flightDataNames.put(FlightDataV1Info.DEPARTURE_UTC_OFFSET,       "core.flightdata.departure_utc_offset_minutes");
        flightDataNames.put(FlightDataV1Info.ESTIMATED_ARRIVAL_TIME,     "core.flightdata.estimated_arrival_time_utc");
        flightDataNames.put(FlightDataV1Info.TIME_AT_TAKEOFF,            "core.flightdata.takeoff_time_utc");
        flightDataNames.put(FlightDataV1Info.TIME_AT_ORIGIN,             "core.flightdata.time_at_origin");
        flightDataNames.put(FlightDataV1Info.TIME_AT_DESTINATION,        "core.flightdata.time_at_destination");
        flightDataNames.put(FlightDataV1Info.MACH,                       "core.flightdata.flight_speed_mach");
        flightDataNames.put(FlightDataV1Info.FLIGHT_PHASE,               "core.flightdata.flight_phase");
        // These route-control names live in the flight-data map, so resolveEventType reports them
        // as FLIGHT_DATA.
        flightDataNames.put(FlightDataV1Info.OPEN_FLIGHT,                "core.route_control.open_flight_complete");
        flightDataNames.put(FlightDataV1Info.CLOSE_FLIGHT,               "core.route_control.close_flight_complete");
        flightDataNames.put(FlightDataV1Info.DISTANCE_COVERED_PERCENTAGE,"core.flightdata.distance_covered_percentage");
        // The companion name core.flightdata.current_utc_time has no entry of its own; the methods
        // below treat it as an alias of CURRENT_UTC_DATE.
        flightDataNames.put(FlightDataV1Info.CURRENT_UTC_DATE,           "core.flightdata.current_utc_date");

        // Seats events
        seatEventNames.put(SeatEvents.S_SEAT_EVENTS_NOTIFY, "core.remote_comm.message");
        surveyEventNames.put(SurveyEvents.SHOW, "core.surveys.show");
    }

    /**
     * Find the specific EventType for a given server event name
     * @param eventName -- The server event name
     * @return IFE EventType
     */
    static EventType resolveEventType(String eventName){

        EventType eventType = null;

        // Branches are tried in order and the first match wins. The map checks are case-sensitive,
        // while the fixed-name checks use equalsIgnoreCase. The name must not be null, since
        // equalsIgnoreCase is later called on it.
        if (systemEventNames.containsValue(eventName)) {
            eventType = EventType.SYSTEM;
        } else if (flightDataNames.containsValue(eventName) || "core.flightdata.current_utc_time".equalsIgnoreCase(eventName)) {
            // The time alias is matched explicitly because it is not a map value;
            // core.flightdata.current_utc_time, in any letter case, resolves to FLIGHT_DATA.
            eventType = EventType.FLIGHT_DATA;
        } else if (seatEventNames.containsValue(eventName)) {
            eventType = EventType.SEAT_PAIRING;
        } else if (eventName.equalsIgnoreCase(EventRegistry.getMapUpdateEvent())) {
            eventType = EventType.BROADCAST_MAPS;
        } else if (eventName.equalsIgnoreCase(EventRegistry.getServiceChangeEvent())) {
            eventType = EventType.SYSTEM_SERVICE;
        } else if (eventName.equalsIgnoreCase(EventRegistry.getLoggingSetEvent())) {
            eventType = EventType.PAC_INTERNAL;
        } else if (eventName.equalsIgnoreCase(EventRegistry.getItemAdjustmentEvent())) {
            eventType = EventType.INVT_ADJST;
        }else if (eventName.equalsIgnoreCase(EventRegistry.getServiceStateChangeEvent())) {
            eventType = EventType.SERVICE_DISCOVERY;
        }else if (eventName.equalsIgnoreCase(EventRegistry.getPackageLoadStatusEvent())) {
            eventType = EventType.CMNT_ACTIVATION;
        }else if (eventName.equalsIgnoreCase(EventRegistry.getLtnLastUpdateTimeEvent())) {
            eventType = EventType.LTN_UPDATE;
        }else if (eventName.equalsIgnoreCase(EventRegistry.getStationsChangedEvent())) {
            eventType = EventType.STN_LISTING_CHANGED;
        }else if (eventName.equalsIgnoreCase(getConnectingGateUpdateEvent()) ||
                eventName.equalsIgnoreCase(getConnectingGateClearEvent())){
            // The update and the clear name both resolve to CG_UPDATE.
            eventType = EventType.CG_UPDATE;
        }else if (ShoppingEventType.getServerEventSet().contains(eventName)){
            // From here the sets owned by the other event types decide, checked in the order
            // shopping, ExConnect, EPG, then surveys, then crew.
            eventType = EventType.SHOPPING_AVAILABILITY;
        } else if (ExConnectEvent.getServerEventSet().contains(eventName)){
            eventType = EventType.EX_CONNECT;
        } else if (EPGEvent.getServerEventSet().contains(eventName)){
            eventType = EventType.EPG;
        } else if (surveyEventNames.containsValue(eventName)) {
            eventType = EventType.SURVEYS;
        }else if (CrewEvents.getServerEventSet().contains(eventName)){
            eventType = EventType.CREW_ORDER;
        }

        // Null when no branch matched, so callers must handle an unknown name.
        return eventType;

    }

    static String getSystemEventName(SystemV1Events event) {
        // Empty string rather than null for an unmapped constant, which covers every constant
        // until the maps are filled.
        return systemEventNames.containsKey(event) ? systemEventNames.get(event) : "";
    }

    static ArrayList toSystemEventNames(ArrayList<Integer> events) {

        ArrayList list = new ArrayList();
        SystemV1Events sysEvent;
        for (Integer id : events) {
            // Each id is an ordinal of SystemV1Events and must not be negative. Ids at or above
            // the constant count are dropped without a placeholder, while in-range ids without a
            // mapping add an empty string. For example, ids [0, 1000] with fewer than 1000
            // constants give a one-element list.
            if(id < SystemV1Events.values().length) {
                sysEvent = SystemV1Events.values()[id];
                list.add(systemEventNames.containsKey(sysEvent) ? systemEventNames.get(sysEvent) : "");
            }
        }
        return list;
    }

    static ArrayList toFlightDataNames(ArrayList<Integer> events) {

        ArrayList list = new ArrayList();
        FlightDataV1Info flight_data;
        for(Integer id : events) {
            if(id < FlightDataV1Info.values().length) {
                flight_data = FlightDataV1Info.values()[id];
                list.add(flightDataNames.containsKey(flight_data) ? flightDataNames.get(flight_data) : "");
                // CURRENT_UTC_DATE appends the time alias right after its own name, so one id can
                // yield two names: the ordinals of FLIGHT_NUMBER and CURRENT_UTC_DATE give
                // flight_number, current_utc_date and current_utc_time.
                if(FlightDataV1Info.CURRENT_UTC_DATE == FlightDataV1Info.values()[id]) {
                    list.add("core.flightdata.current_utc_time");
                }
            }
        }
        return list;
    }

    /**
     * Fixed names for families without an enum map; resolveEventType compares against them
     * ignoring case.
     */
    static String getMapUpdateEvent(){
        return "core.maps.map_update";
    }

    static String getServiceChangeEvent(){
        return "core.service_control.service_change";
    }

    static String getLoggingSetEvent(){
        return "core.logging.set";
    }

    static String getItemAdjustmentEvent(){
        return "cmi.shopping.inventory.item_adjustment";
    }

    static String getServiceStateChangeEvent(){
        return "cmi.service_discovery.service_state_change";
    }

    static String getPackageLoadStatusEvent(){
        return "core.lms.package_load_status";
    }

    static String getLtnLastUpdateTimeEvent(){
        return "core.flightdata.td_id_ltn_last_update_time";
    }

    /**
     * Shopping, ExConnect and EPG names come from the constant itself; these getters only
     * delegate.
     */
    static String getShoppingServerEvent(ShoppingEventType shoppingEvent){
      return shoppingEvent.getServerEvent();
    }

    static String getExConnectServerEvent(ExConnectEvent exConnectEvent) {
        return exConnectEvent.getServerEvent();
    }

    static String getEpgServerEvent(EPGEvent epgEvent) {
        return epgEvent.getServerEvent();
    }

    static String getStationsChangedEvent(){
        return "core.extv_metadata.stations_changed";
    }

    static String getConnectingGateUpdateEvent(){
        return "core.connecting_gate.data_update";
    }

    static String getConnectingGateClearEvent(){
        return "core.connecting_gate.data_clear";
    }

    static String getCrewEventName(CrewEvents crewEvent) {
        // Crew names are the constants' toString() text, not entries in any map here.
        return crewEvent.toString();
    }

    static ArrayList toCrewEventNames(ArrayList<CrewEvents> events) {

        ArrayList list = new ArrayList();
        for (CrewEvents event : events) {
            // Keeps input order and duplicates, with no range filtering, since the inputs are
            // already constants.
            list.add(event.toString());
        }

        return list;
    }

    static SystemV1Events findSystemEvent(String eventName) {
        // Exact, case-sensitive match against each system name; returns null when nothing matches,
        // including before the maps are filled.
        for (SystemV1Events key : systemEventNames.keySet()) {
            if (systemEventNames.get(key).equals(eventName)) {
                return key;
            }
        }
        return null;
    }

    static String getSurveyEventName(SurveyEvents event) {
        return surveyEventNames.containsKey(event) ? surveyEventNames.get(event) : "";
    }

    static ArrayList toSurveyEventNames(List<Integer> events) {
        ArrayList list = new ArrayList();
        SurveyEvents surveyEvent;
        for (Integer id : events) {
            // Same ordinal filtering as toSystemEventNames; only SHOW has a name, so the other
            // constants add empty strings.
            if(id < SurveyEvents.values().length) {
                surveyEvent = SurveyEvents.values()[id];
                list.add(surveyEventNames.containsKey(surveyEvent) ? surveyEventNames.get(surveyEvent) : "");
            }
        }
        return list;
    }

    static FlightDataV1Info findFlightDataInfo(String eventName) {
        // The alias test sits inside the loop, so current_utc_time matches in any letter case, but
        // only when the map has at least one entry. Otherwise it gets null like any unmatched
        // name.
        for (FlightDataV1Info key : flightDataNames.keySet()) {
            if (flightDataNames.get(key).equals(eventName)) {
                return key;
            } else if (eventName.equalsIgnoreCase("core.flightdata.current_utc_time")){
                return FlightDataV1Info.CURRENT_UTC_DATE;
            }
        }
        return null;
    }

    static ArrayList toSeatEventNames(ArrayList<Integer> events) {

        ArrayList list = new ArrayList();
        SeatEvents seatEvent;
        for (Integer id : events) {
            if (id < SeatEvents.values().length) {
                seatEvent = SeatEvents.values()[id];
                // Every in-range id yields core.remote_comm.message, because the only mapped seat
                // event has that name and the fallback is the same string, unlike the empty string
                // the other methods use.
                list.add(seatEventNames.containsKey(seatEvent) ? seatEventNames.get(seatEvent) : "core.remote_comm.message");
            }
        }
        return list;
    }

    static SeatEvents findSeatEvent(String eventName) {
        for (SeatEvents key : seatEventNames.keySet()) {
            if (seatEventNames.get(key).equals(eventName)) {
                return key;
            }
        }
        // Never null: an unmatched name falls back to S_SEAT_EVENTS_NOTIFY.
        return SeatEvents.S_SEAT_EVENTS_NOTIFY;
    }

}
