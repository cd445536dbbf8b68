/*
 * Stand-in for the repackaged ExoPlayer 2.7 library the SDK was built with (not obtainable):
 * only the members the SDK calls, keeping player state and position; it decodes nothing.
 */
package aero.panasonic.inflight.services.exoplayer2;

/** A playback failure; type 0 is a source (loading) error. */
public final class ExoPlaybackException extends Exception {
    public static final int TYPE_SOURCE = 0;
    public static final int TYPE_RENDERER = 1;

    public final int type;

    public ExoPlaybackException(int type, String message) {
        super(message);
        this.type = type;
    }
}
