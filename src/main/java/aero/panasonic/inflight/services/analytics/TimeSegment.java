package aero.panasonic.inflight.services.analytics;

/**
 * A segment of time between a start and an end time, identified by an index.
 */
final class TimeSegment implements Comparable {

    /**
     * The index alone identifies a segment: equals and matchesIndex compare it, and start and end
     * times are ignored.
     */
    private int index;
    private long startTime;
    private long endTime;

    /**
     * Orders segments by their start time.
     */
    @Override
    public final int compareTo(final Object i) {
        // Any argument that is not a TimeSegment throws ClassCastException.
        final TimeSegment segment = (TimeSegment) i;
        return startTime < segment.startTime ? -1 : (startTime == segment.startTime ? 0 : 1);
    }

    public TimeSegment(final int index, final long startTime, final long endTime) {
        this.index = index;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * Get the length of this segment.
     * @return end time minus start time
     */
    public final long getDuration() {
        // Nothing here enforces startTime <= endTime, so the result is negative if the times are
        // reversed.
        return endTime - startTime;
    }

    /**
     * Check to see if the specified time segment occurs between the range of this time segment.
     * @param segment the segment to check
     * @return true if the range contains that segment
     */
    public final boolean contains(final TimeSegment segment) {
        // Both ends are inclusive, e.g. 0-10 contains 0-10 and 2-10 but not 2-11.
        return startTime <= segment.startTime && segment.endTime <= endTime;
    }

    /**
     * Check to see if this time segment has the specified index.
     * @param otherIndex the index to check
     * @return true if this segment's index equals the specified index
     */
    public final boolean matchesIndex(final int otherIndex) {
        return (this.index == otherIndex);
    }

    @Override
    public final boolean equals(final Object obj) {
        boolean result = false;
        if (obj instanceof TimeSegment) {
            result = (this.index == ((TimeSegment) obj).index);
        }
        return result;
    }
}
