/*
 * Pairs an int code with an EventType; equality and hashing use both values, so records can serve
 * as keys in hash-based collections.
 */
package aero.panasonic.inflight.services.ifeservice;

final class EventRecord {

    private int code;
    private EventType type;

    public EventRecord(int code, EventType type) {
        this.code = code;
        this.type = type;
    }

    public EventRecord(){

    }

    public final int getCode(){
        return code;
    }

    public final EventType getType(){
        return type;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof EventRecord && ((EventRecord) other).code == code && ((EventRecord) other).type == type;
    }

    @Override
    public int hashCode() {
        // Equal records share the code and the same type reference, so their hashes match; a null
        // type counts as 0.
        return 31 * code + (type == null ? 0 : type.hashCode());
    }
}
