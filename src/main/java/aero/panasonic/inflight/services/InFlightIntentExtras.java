/*
 * Names the keys used to read event fields from broadcast intent extras, and getKeyName returns
 * the raw key for each.
 */
package aero.panasonic.inflight.services;

/*
 * List of constants defined for Intent extra keys
 */
public enum InFlightIntentExtras {
    EVENT_NAME("eventName"),
    EVENT_DATA("data"),
    SERVICE_INSTANCE_ID("serviceInstanceId"),
    //Event Data Keys
    CURRENT_TIME("currentTime"),
    DURATION("duration"),
    SEEK_RANGE_INFO("seek_range_info"),
    DISPLAY_STATE("displayState"),
    CURRENT_INDEX("currentIndex"),
    VOLUME_LEVEL("volumeLevel"),
    PLAYLIST("playlist"),
    REPEAT_MODE("repeatMode"),
    SHUFFLE_MODE("shuffle"),
    ERROR_WARNING_CODE("code"),
    STATE("state"),
    PA_STATE("pa_state"),
    DECOMPRESSION_STATE("decompression"),
    WEIGHT_ON_WHEELS_STATE("weight_on_wheels"),
    LOCAL_NETWORK_AVAILABILITY_STATE("online"),
    /**
     * VERSION shares the key "value" with EVENT_DATA_SHELLAPP_PORTAL_NOTIFICATION_VALUE, so a key
     * string does not map back to a single constant.
     */
    VERSION("value"),

    //Shell App Events Data Keys
    EVENT_DATA_SHELLAPP_PORTAL_NOTIFICATION_MESSAGE("message"),
    EVENT_DATA_SHELLAPP_PORTAL_NOTIFICATION_VALUE("value"),
    EVENT_DATA_SHELLAPP_PORTAL_NOTIFICATION_MESSAGE_VERSION("ifapi.portal.version"),
    EVENT_DATA_SHELLAPP_PORTAL_NOTIFICATION_MESSAGE_EXIT("ifapi.portal.exit"),
    EVENT_DATA_SHELLAPP_PORTAL_URL("url"),
    EVENT_DATA_MEDIA_SOUNDTRACK("soundtrack"),
    EVENT_DATA_MEDIA_SUBTITLE("subtitle"),
    EVENT_DATA_SHELLAPP_MEDIA_DISPLAY_STATE("mediaDisplayMode")
    ;


    private String mExtraKeyName;

    InFlightIntentExtras(String strType){
        this.mExtraKeyName = strType;
    }

    /**
     * toString is not overridden, so name() gives the constant name and only this method gives the
     * key.
     */
    public final String getKeyName() {
        return mExtraKeyName;
    }

}
