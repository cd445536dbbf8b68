package aero.panasonic.inflight.services.advertisementlogger.v1;

/**
 * What happened to an advertisement when its impression is logged; it travels to the data
 * service as its ordinal.
 */
public enum AdEventType {
    START,
    PAUSE,
    RESUME,
    STOP,
    SKIPPED,
    SKIP_POINT_REACHED,
    END_OF_CONTENT
}
