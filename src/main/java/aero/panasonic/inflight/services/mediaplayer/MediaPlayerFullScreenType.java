package aero.panasonic.inflight.services.mediaplayer;

/**
 * Display state of a player, as {@link MediaPlayerV1#getDisplayState()} reports it.
 */
public enum MediaPlayerFullScreenType {
    FULL_SCREEN("FULL_SCREEN"),
    NORMAL("NORMAL");

    private final String mScreenType;

    MediaPlayerFullScreenType(String screenType) {
        mScreenType = screenType;
    }

    public String getScreenType() {
        return mScreenType;
    }
}
