package aero.panasonic.inflight.services.data.fs.event;

/**
 * A named event from the file server with its data as text.
 */
public class Event {

    private final String eventName;
    private final String data;

    public Event(String eventName, String data) {
        this.eventName = eventName;
        this.data = data;
    }

    public String getEventName() {
        return eventName;
    }

    public String getData() {
        return data;
    }
}
