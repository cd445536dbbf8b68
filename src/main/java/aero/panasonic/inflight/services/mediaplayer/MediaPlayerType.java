package aero.panasonic.inflight.services.mediaplayer;

/**
 * The kind of a player, given to {@link MediaPlayerV1#initialize}; its number is the player type
 * the IFE service arbitrates by.
 */
public enum MediaPlayerType {
    AOD(1),
    VOD(2),
    TV(3),
    RADIO(4);

    private final int mType;

    MediaPlayerType(int type) {
        mType = type;
    }

    public int getMediaPlayerType() {
        return mType;
    }
}
