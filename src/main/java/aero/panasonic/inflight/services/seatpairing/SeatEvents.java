/*
 * Lists the seat-pairing event types, where toString gives each event's name and its ordinal
 * doubles as an id.
 */
package aero.panasonic.inflight.services.seatpairing;

import aero.panasonic.inflight.services.utils.RequestType;

public enum SeatEvents {
    S_SEAT_EVENTS_NOTIFY ("SeatEventsNotify");

    private String mEventName;


    SeatEvents(String eventName) {
        mEventName = eventName;
    }

    /**
     * Indexes RequestType, not SeatEvents, by the given id, and an id outside RequestType's range
     * throws ArrayIndexOutOfBoundsException.
     */
    public static RequestType getRequestTypeById(int id) {
        RequestType requestType[] = RequestType.values();
        return requestType[id];
    }

    @Override
    public final String toString() {
        return mEventName;
    }

    public final int getRequestTypeId() {
        return ordinal();
    }
}
