/*
 * Load control that keeps the base class's buffering behaviour and also reports its lifecycle to a
 * listener. Each of the four overridden callbacks first lets the base class act, then forwards the
 * same event to the listener if one was given.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.exoplayer2.DefaultLoadControl;
import aero.panasonic.inflight.services.exoplayer2.Renderer;
import aero.panasonic.inflight.services.exoplayer2.source.TrackGroupArray;
import aero.panasonic.inflight.services.exoplayer2.trackselection.TrackSelectionArray;

public final class CustomLoadControl extends DefaultLoadControl {

    /**
     * The default maximum duration of media that the player will attempt to buffer, in milliseconds.
     */
    public static final int DEFAULT_MAX_BUFFER_MS = 30000;

    public static final int DEFAULT_TARGET_BUFFER_BYTES = -1;

    public static final boolean DEFAULT_PRIORITIZE_TIME_OVER_SIZE_THRESHOLDS = true;

    /**
     * The default minimum duration of media that the player will attempt to ensure is buffered at all
     * times, in milliseconds.
     */
    public static final int DEFAULT_MIN_BUFFER_MS = 15000;

    public static final int DEFAULT_BUFFER_FOR_PLAYBACK_MS = 2500;

    public static final int DEFAULT_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS = 5000;

    /**
     * May be null; every override checks it before forwarding, so a null listener simply turns the
     * notifications off.
     */
    private ExoPlayerInternalStateChangedListener exoPlayerInternalStateChangedListener;

    /**
     * @param exoPlayerInternalStateChangedListener
     *         Notified of load control events
     */
    public CustomLoadControl(ExoPlayerInternalStateChangedListener
                                 exoPlayerInternalStateChangedListener) {
        // The no-argument base constructor is used, so the buffering thresholds in effect are the
        // base class's own defaults.
        super();
        this.exoPlayerInternalStateChangedListener = exoPlayerInternalStateChangedListener;
    }

    @Override
    public void onPrepared() {
        // The base class runs first so its state is up to date before the listener reacts; the
        // other overrides keep the same order.
        super.onPrepared();
        if (exoPlayerInternalStateChangedListener != null) {
            exoPlayerInternalStateChangedListener.onLoadControlPrepared();
        }
    }

    @Override
    public void onTracksSelected(Renderer[] renderers, TrackGroupArray trackGroups,
                                 TrackSelectionArray trackSelections) {
        super.onTracksSelected(renderers, trackGroups, trackSelections);
        if (exoPlayerInternalStateChangedListener != null) {
            // The listener receives the same arrays the base class has just processed.
            exoPlayerInternalStateChangedListener.onLoadControlTracksSelected(renderers,
                    trackGroups, trackSelections);
        }
    }

    @Override
    public void onStopped() {
        super.onStopped();
        if (exoPlayerInternalStateChangedListener != null) {
            exoPlayerInternalStateChangedListener.onLoadControlStopped();
        }
    }

    @Override
    public void onReleased() {
        super.onReleased();
        if (exoPlayerInternalStateChangedListener != null) {
            exoPlayerInternalStateChangedListener.onLoadControlReleased();
        }
    }
}
