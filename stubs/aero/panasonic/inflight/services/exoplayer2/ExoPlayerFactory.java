/*
 * Stand-in for the repackaged ExoPlayer 2.7 library the SDK was built with (not obtainable):
 * only the members the SDK calls, keeping player state and position; it decodes nothing.
 */
package aero.panasonic.inflight.services.exoplayer2;

import aero.panasonic.inflight.services.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {
    private ExoPlayerFactory() {
    }

    /** The player reports its events on the looper of the calling thread. */
    public static SimpleExoPlayer newSimpleInstance(RenderersFactory renderersFactory, TrackSelector trackSelector,
            LoadControl loadControl) {
        return new SimpleExoPlayer(renderersFactory, trackSelector, loadControl);
    }
}
