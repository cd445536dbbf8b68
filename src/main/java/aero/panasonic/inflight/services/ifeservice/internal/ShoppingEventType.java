package aero.panasonic.inflight.services.ifeservice.internal;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Shopping availability events of the event server. The ordinal is the event type handed to
 * ICatalogStatusUpdateCallback.onCatalogStatusUpdate; the first four are subscribed as a group.
 */
public enum ShoppingEventType {
    CATALOG_AVAILABLE("cmi.shopping.catalog.available"),
    CATALOG_UNAVAILABLE("cmi.shopping.catalog.unavailable"),
    SHOPPING_ENABLED("cmi.shopping.service.enabled"),
    SHOPPING_DISABLED("cmi.shopping.service.disabled");

    private static final Map<String, ShoppingEventType> EVENT_MAP = new HashMap<String, ShoppingEventType>();

    static {
        for (ShoppingEventType type : values()) {
            EVENT_MAP.put(type.serverEvent, type);
        }
    }

    private final String serverEvent;

    ShoppingEventType(String serverEvent) {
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
    public static ShoppingEventType getShoppingEventByServerEvent(String serverEvent) {
        return EVENT_MAP.get(serverEvent);
    }
}
