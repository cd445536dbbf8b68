/*
 * Stand-in for the repackaged ExoPlayer 2.7 library the SDK was built with (not obtainable):
 * only the members the SDK calls, keeping player state and position; it decodes nothing.
 */
package aero.panasonic.inflight.services.exoplayer2;

import aero.panasonic.inflight.services.exoplayer2.source.TrackGroupArray;
import aero.panasonic.inflight.services.exoplayer2.trackselection.TrackSelectionArray;

public class DefaultLoadControl implements LoadControl {
    public DefaultLoadControl() {
    }

    @Override
    public void onPrepared() {
    }

    @Override
    public void onTracksSelected(Renderer[] renderers, TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
    }

    @Override
    public void onStopped() {
    }

    @Override
    public void onReleased() {
    }
}
