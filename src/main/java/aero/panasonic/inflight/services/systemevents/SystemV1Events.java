package aero.panasonic.inflight.services.systemevents;

/**
 * Ordinals serve as the event ids sent to the service and matched in callbacks: PA 0,
 * DECOMPRESSION 1, LOCAL_NETWORK_AVAILABILITY 2, NO_OP 3, WEIGHT_ON_WHEELS 4. Inserting or
 * reordering constants changes these ids.
 */
public enum SystemV1Events {

    /**
     * Event fired at aircraft PA (Passenger Announcement) broadcasting.
     */
    PA,
    /**
     * Notification event on change in data decompression setting. <br/> <br/>
     * <b> Description:</b>
     * This event helps the client app to know the current decompression state,
     * whether it's compressed or decompressed.
     * <br/><br/>
     * <b>Retrieval Function:</b>
     * <ul><li>This event is to be retrieved using SystemV1#getDecompressionStatus().</li></ul><br/>
     */
    DECOMPRESSION,
    /**
     * Notification event on change in local network availability. <br/>
     */
    LOCAL_NETWORK_AVAILABILITY,


    NO_OP,
    /**
     * Event fired at Aircraft weight on wheels change.
     */
    WEIGHT_ON_WHEELS;

    /**
     * To Retrieve the event name of Enum passed
     *
     * @param eventId Enum type
     * @return Retrieved event name
     */
    public static String getSystemV1EventName(SystemV1Events eventId) {
        // A null eventId throws NullPointerException in the switch. A constant without a case
        // returns null.
        String eventName = null;
        switch (eventId) {
            case PA:
                eventName = SystemEventName.S_PA.toString();
                break;
            case DECOMPRESSION:
                eventName = SystemEventName.S_DECOMPRESSION.toString();
                break;
            case LOCAL_NETWORK_AVAILABILITY:
                eventName = LOCAL_NETWORK_AVAILABILITY.name();
                break;
            case NO_OP:
                eventName = NO_OP.name();
                break;
            case WEIGHT_ON_WHEELS:
                eventName = WEIGHT_ON_WHEELS.name();
                break;
            default:
                break;
        }
        return eventName;
    }

    /**
     * To Retrieve the event Id of Enum passed
     *
     * @param eventId Enum type
     * @return Retrieved event Id
     */
    public static int getSystemV1EventNum(SystemV1Events eventId) {
        // Equals eventId.ordinal() for every current constant. The default of 0 is the same as
        // PA's id.
        int eventNum = 0;
        switch (eventId) {
            case PA:
                eventNum = PA.ordinal();
                break;
            case DECOMPRESSION:
                eventNum = DECOMPRESSION.ordinal();
                break;
            case LOCAL_NETWORK_AVAILABILITY:
                eventNum = LOCAL_NETWORK_AVAILABILITY.ordinal();
                break;
            case NO_OP:
                eventNum = NO_OP.ordinal();
                break;
            case WEIGHT_ON_WHEELS:
                eventNum = WEIGHT_ON_WHEELS.ordinal();
                break;
            default:
                break;
        }
        return eventNum;
    }

    /**
     * Event name
     */
    enum SystemEventName {
        /**
         * Each string matches the SystemV1Events constant name, so every event's name is its
         * constant name whichever branch builds it. onSystemEventUpdate compares these names
         * ignoring case.
         */
        S_PA("PA"), S_DECOMPRESSION("DECOMPRESSION"), S_LOCAL_NETWORK_AVAILABILITY("LOCAL_NETWORK_AVAILABILITY"), S_NO_OP("NO_OP"), S_WEIGHT_ON_WHEELS("WEIGHT_ON_WHEELS");

        private String mEventName;

        SystemEventName(String eventName) {
            mEventName = eventName;
        }

        @Override
        public final String toString() {
            return mEventName;
        }
    }
}
