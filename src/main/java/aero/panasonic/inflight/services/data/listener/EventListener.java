package aero.panasonic.inflight.services.data.listener;

import aero.panasonic.inflight.services.data.fs.event.Event;

/**
 * Receives named events from an event source.
 */
public interface EventListener {
    void onEventUpdate(Event event);

    void onError(String action);
}
