/*
 * Translates between server event strings, crew order event constants and integer ids. A static
 * map built from the three real constants resolves server strings, and a switch resolves ids. Both
 * fall back to INVALID, so callers always get a non-null constant.
 */
package aero.panasonic.inflight.crew.services.creworder.v1;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public enum CrewEvents {
    ORDER_STATUS_CHANGE("core.cmi.shopping.orders.status_change"),
    NEW_ORDER_ADDED("core.cmi.shopping.orders.new_order"),
    ORDER_UPDATED("core.cmi.shopping.orders.update"),
    /**
     * INVALID is kept out of EVENT_MAP, so its empty string is never matched by a lookup; it
     * serves only as the fallback result.
     */
    INVALID("");
    //mapping between crew order events and server events

    static Map<String, CrewEvents> EVENT_MAP;

    static {
        EVENT_MAP = new HashMap<String, CrewEvents>();
        EVENT_MAP.put(ORDER_STATUS_CHANGE.mEventName, ORDER_STATUS_CHANGE);
        EVENT_MAP.put(NEW_ORDER_ADDED.mEventName, NEW_ORDER_ADDED);
        EVENT_MAP.put(ORDER_UPDATED.mEventName, ORDER_UPDATED);
    }

    /**
     * Returns a view backed by EVENT_MAP that holds exactly the three server event strings.
     */
    public static Set<String> getServerEventSet() {
        return EVENT_MAP.keySet();
    }

    private String mEventName;

    CrewEvents(String eventName) {
        mEventName = eventName;
    }

    @Override
    public final String toString() {
        return mEventName;
    }

    /**
     * A null or unlisted name finds no entry, so it yields INVALID.
     */
    public static CrewEvents getCrewOrderEventByServerEvent(String mEventName) {
        CrewEvents crewEvent = EVENT_MAP.get(mEventName);
        if (crewEvent == null) {
            crewEvent = INVALID;
        }
        return crewEvent;
    }

    /**
     * Ids follow declaration order, so getCrewEventsById(getCrewEventsId(e)) returns e, and
     * reordering the constants would break this round trip.
     */
    public static CrewEvents getCrewEventsById(int id) {
        CrewEvents crewEvents;
        switch (id) {
            case 0:
                crewEvents = ORDER_STATUS_CHANGE;
                break;
            case 1:
                crewEvents = NEW_ORDER_ADDED;
                break;
            case 2:
                crewEvents = ORDER_UPDATED;
                break;
            default:
                crewEvents = INVALID;
        }
        return crewEvents;
    }

    public static int getCrewEventsId(CrewEvents crewEvent) {
        return crewEvent.ordinal();
    }

}
