package aero.panasonic.inflight.services.shellapp;

import aero.panasonic.inflight.services.mediaplayer.MediaPlayerV1Events;
import aero.panasonic.inflight.services.systemevents.SystemV1Events;

/**
 * Maps the SDK's event names to the names the portal's script listens for. System events get the
 * names IIfApi lists (PA gives "inflight.app.pa_state"). Media player events get the lower-case
 * names of the HTML media events (TIME_UPDATE gives "timeupdate"). Other names pass unchanged.
 */
class EventMapper {

    static String getMappedJSEvent(String sdkEvent) {
        if (sdkEvent == null) {
            return null;
        }
        if (sdkEvent.equals(SystemV1Events.PA.name())) {
            return "inflight.app.pa_state";
        } else if (sdkEvent.equals(SystemV1Events.LOCAL_NETWORK_AVAILABILITY.name())) {
            return "inflight.app.network_connection";
        } else if (sdkEvent.equals(SystemV1Events.DECOMPRESSION.name())) {
            return "inflight.app.decompression";
        } else if (sdkEvent.equals(SystemV1Events.WEIGHT_ON_WHEELS.name())) {
            return "inflight.app.weight_on_wheels";
        }
        for (MediaPlayerV1Events event : MediaPlayerV1Events.values()) {
            if (event.toString().equals(sdkEvent)) {
                return sdkEvent.replace("_", "").toLowerCase(java.util.Locale.ROOT);
            }
        }
        return sdkEvent;
    }
}
