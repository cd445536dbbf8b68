package aero.panasonic.inflight.services.data.iicore.datasource;

import android.text.TextUtils;

@SuppressWarnings("testing:coverage_ignore")
public class SeatDisplayLru {

    /**
     * Create a new Seat-Display representation without assigning data.
     * To assign data, the class-attributes need to be assigned by name.
     */
    public SeatDisplayLru() {
        super();
    }

    /** The type of the seat-display. */
    public int type;
    /** The subtype of the seat-display. */
    public int subtype;
    /** The IP of the seat-display. */
    public String ip;
    /** The label of the seat-display. */
    public String label;

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        return builder.append(SeatDisplayLru.class.getSimpleName())
                .append("{type:")
                .append(type)
                .append(", subtype:")
                .append(subtype)
                .append("")
                .append(ip)
                .append(", label:")
                .append(label)
                .append("}")
                .toString();
    }

    @Override
    public boolean equals(Object that) {
        if (this == that)
            return true;
        if (!(that instanceof SeatDisplayLru))
            return false;
        SeatDisplayLru thatSeatDisplayLru = (SeatDisplayLru) that;
        if (type == thatSeatDisplayLru.type &&
                subtype == thatSeatDisplayLru.subtype &&
                TextUtils.equals(ip, thatSeatDisplayLru.ip) &&
                TextUtils.equals(label, thatSeatDisplayLru.label)) {
            return true;
        }
        return false;
    }

    private final int hashSeed = 17;
    @Override
    public int hashCode() {
        int hash = hashSeed * type + subtype;
        hash = hashSeed * hash + (ip == null ? 0 : ip.hashCode());
        hash = hashSeed * hash + (label == null ? 0 : label.hashCode());
        return hash;
    }

}
