package aero.panasonic.inflight.services.shellapp;

/**
 * How full screen video is shown: in the current orientation, or forced to landscape.
 */
public enum VideoFullScreenOrientationMode {
    FULL_SCREEN_DEFAULT,
    FULL_SCREEN_LANDSCAPE
}
