/*
 * Stand-in for the repackaged ExoPlayer 2.7 library the SDK was built with (not obtainable):
 * only the members the SDK calls, keeping player state and position; it decodes nothing.
 */
package aero.panasonic.inflight.services.exoplayer2.trackselection;

public final class TrackSelectionArray {
    public final int length;
    private final int[] selected;

    /** selected[i] is the track group index chosen for renderer i, or -1. */
    public TrackSelectionArray(int... selected) {
        this.selected = selected;
        this.length = selected.length;
    }

    public int get(int rendererIndex) {
        return selected[rendererIndex];
    }
}
