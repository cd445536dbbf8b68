/*
 * Holds a start offset, page size and direction for paging content searches, all changeable
 * through setters and none of them validated.
 */
package aero.panasonic.inflight.services.common.v2;

/**
 * Paging options for the content searches.
 *
 */
public class PagingOption {
    /**
     * The constructor always overwrites this default, so the two-argument constructor leaves
     * direction null, not UNDEFINED.
     */
    private Direction direction = Direction.UNDEFINED;
    private int startOffset;
    private int pageSize;

    /**
     * Paging options for the content searches.
     *
     */
    public PagingOption(final int startOffset, final int pageSize, final Direction direction) {
        this.startOffset = startOffset;
        this.pageSize = pageSize;
        this.direction = direction;
    }

    public PagingOption(final int startOffset, final int pageSize) {
        this(startOffset, pageSize, null);
    }

    public int getStartOffset() {
        return startOffset;
    }

    public int getPageSize() {
        return pageSize;
    }

    public Direction getDirection() {
        return direction;
    }

    public void setStartOffset(final int startOffset) {
        this.startOffset = startOffset;
    }

    public void setPageSize(final int pageSize) {
        this.pageSize = pageSize;
    }

    public void setDirection(final Direction direction) {
        this.direction = direction;
    }

    /** Supported directions. */
    /* default */ enum Direction {
        START("start"),
        END("end"),
        UNDEFINED("undefined");

        private final String name;

        Direction(final String name)
        {
            this.name = name;
        }

        /* default */
        static Direction fromString(final String text) throws IllegalArgumentException {
            // Upper-cases the text and matches it to a constant name, so "end" gives END. Unknown
            // text throws IllegalArgumentException and null text throws NullPointerException.
            return valueOf(text.toUpperCase());
        }

        @Override
        public final String toString() {
            // Returns the lowercase form, such as "start", not the constant name.
            return this.name;
        }
    }
}
