/*
 * Defines the seat-class strings and checks a value against them without regard to case, logging
 * each result at verbose level.
 */
package aero.panasonic.inflight.services.common.v2;

import aero.panasonic.inflight.services.utils.Log;

public final class SeatClass {
    public static final String ALL = "all";
    public static final String FIRST = "first";
    public static final String BUSINESS = "business";
    public static final String PREMIUM_ECONOMY = "premium_economy";
    public static final String ECONOMY = "economy";
    public static final String PED = "ped";
    private static final String TAG = SeatClass.class.getSimpleName();

    public static final boolean isValidClass(final String seatClass) {
        boolean isValid = false;
        // The value is lowercased before the switch, so "Business" counts as valid. A null
        // argument throws NullPointerException here.
        switch (seatClass.toLowerCase()) {
            case ALL:
            case FIRST:
            case BUSINESS:
            case ECONOMY:
            case PREMIUM_ECONOMY:
            case PED:
                isValid = true;
                Log.v(TAG, "isValidClass: " + seatClass);
                break;
            default:
                Log.v(TAG, "not a valid class: " + seatClass);
                break;
        }
        return isValid;
    }
}
