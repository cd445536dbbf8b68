/*
 * Stand-in for the repackaged ExoPlayer 2.7 library the SDK was built with (not obtainable):
 * only the members the SDK calls, keeping player state and position; it decodes nothing.
 */
package aero.panasonic.inflight.services.exoplayer2.trackselection;

import aero.panasonic.inflight.services.exoplayer2.Renderer;
import aero.panasonic.inflight.services.exoplayer2.source.TrackGroupArray;

public abstract class TrackSelector {
    private Runnable invalidationListener;

    /** The player is told through the listener when the selection must be made again. */
    public final void init(Runnable listener) {
        invalidationListener = listener;
    }

    protected final void invalidate() {
        if (invalidationListener != null) {
            invalidationListener.run();
        }
    }

    public abstract TrackSelectionArray selectTracks(Renderer[] renderers, TrackGroupArray trackGroups);
}
