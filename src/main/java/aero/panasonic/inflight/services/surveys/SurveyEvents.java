/*
 * Defines the survey event kinds, each with a name that toString returns, and helpers that convert
 * between integer ids and request types by ordinal.
 */
package aero.panasonic.inflight.services.surveys;

import aero.panasonic.inflight.services.utils.RequestType;

/**
 * Enums of Survery events types.
 *
 */
public enum SurveyEvents {
    SHOW("SHOW");

    private String mEventName;

    SurveyEvents(String eventName) {
        mEventName = eventName;
    }

    public static RequestType getRequestTypeById(int id) {
        // Indexes RequestType's values, not this enum's, so an id outside 0 to count-1 throws
        // ArrayIndexOutOfBoundsException.
        return RequestType.values()[id];
    }

    @Override
    public final String toString() {
        return mEventName;
    }

    public final int getRequestTypeId() {
        return ordinal();
    }

}
