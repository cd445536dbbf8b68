package aero.panasonic.inflight.services.ifeservice.internal;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Electronic program guide events of the event server; the id handed to IEPGEventCallback is the
 * ordinal.
 */
public enum EPGEvent {
    EX_TV_DATA_CHANGE("core.extv_metadata.epg_data_change");

    private static final Map<String, EPGEvent> EVENT_MAP = new HashMap<String, EPGEvent>();

    static {
        for (EPGEvent event : values()) {
            EVENT_MAP.put(event.serverEvent, event);
        }
    }

    private final String serverEvent;

    EPGEvent(String serverEvent) {
        this.serverEvent = serverEvent;
    }

    public String getServerEvent() {
        return serverEvent;
    }

    public static Set<String> getServerEventSet() {
        return EVENT_MAP.keySet();
    }

    /**
     * @return the event for the server name, or null for an unknown name
     */
    public static EPGEvent getEPGEventByServerEvent(String serverEvent) {
        return EVENT_MAP.get(serverEvent);
    }

    public static int getEPGEventId(EPGEvent event) {
        return event.ordinal();
    }
}
