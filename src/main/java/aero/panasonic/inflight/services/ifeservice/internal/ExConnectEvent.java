package aero.panasonic.inflight.services.ifeservice.internal;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * ExConnect (onboard connectivity) events of the event server; the first three are subscribed
 * as a group, and the id handed to IExConnectEventCallback is the ordinal.
 */
public enum ExConnectEvent {
    STATUS_CHANGE("core.exconnect.status_change"),
    SESSION_START("core.exconnect.session_start"),
    SESSION_END("core.exconnect.session_end");

    private static final Map<String, ExConnectEvent> EVENT_MAP = new HashMap<String, ExConnectEvent>();

    static {
        for (ExConnectEvent event : values()) {
            EVENT_MAP.put(event.serverEvent, event);
        }
    }

    private final String serverEvent;

    ExConnectEvent(String serverEvent) {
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
    public static ExConnectEvent getExConnectionEventByServerEvent(String serverEvent) {
        return EVENT_MAP.get(serverEvent);
    }

    public static int getExConnectEventId(ExConnectEvent event) {
        return event.ordinal();
    }
}
