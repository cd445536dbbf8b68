package aero.panasonic.inflight.services.mediaplayer;

/**
 * Plain public fields carry the V1 custom attributes. Soundtrack and subtitle default to empty
 * strings, autoplay to false.
 */
public class MediaPlayerV1CustomAttrib {

    public String mSoundTrack = "";

    public String param1;

    /**
     * Enables automatic handling of system events. This property is true by default.
     */
    public Boolean handleSystemEvents = true;

    public MediaPlayerV1.Bookmark mBookmark;

    public String mSubtitle = "";

    public boolean mAutoPlay;

    private String getSoundTrack() {
        return null;
    }

    private void setSoundTrack() {
    }

    private String getAutoPlay() {
        return null;
    }

    private void setAutoPlay() {
    }
}
