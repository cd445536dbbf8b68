package aero.panasonic.inflight.services.ifeservice;

/**
 * Kind of an event-server event; decides which listeners an incoming event is dispatched to.
 */
public enum EventType {
    SYSTEM,
    FLIGHT_DATA,
    SEAT_PAIRING,
    BROADCAST_MAPS,
    SYSTEM_SERVICE,
    PAC_INTERNAL,
    INVT_ADJST,
    SERVICE_DISCOVERY,
    CMNT_ACTIVATION,
    LTN_UPDATE,
    STN_LISTING_CHANGED,
    SHOPPING_AVAILABILITY,
    CG_UPDATE,
    CREW_ORDER,
    EX_CONNECT,
    EPG,
    SURVEYS,
    UNKNOWN
}
