/*
 * Holds the mutable playback state of one player: media URI, licence URL, durations, buffering,
 * flags, stall position, track selections and the current flow state. Apart from logging in a few
 * accessors, getters and setters are plain field access with no locking or validation.
 * isInPlaybackState and isInActiveState classify the flow state, and clearState returns some
 * fields to their start values.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.utils.Log;

import android.view.View;

class ExoPlayerStateInfo {

    private static final String TAG = ExoPlayerStateInfo.class.getSimpleName();
    private View mAnchorView;
    private String mAudioCode;
    private long mBufferedDuration;
    private int mBufferedPercent;
    private long mContentDuration;
    private long mElapsedDuration;
    /**
     * A boxed Boolean, so setFullscreen accepts null; getFullscreen then returns null, which
     * throws NullPointerException if unboxed.
     */
    private Boolean mFullscreen = false;
    private long mLastStalledPosition;
    private boolean mIsLooping;
    private boolean mIsPlaying;
    private boolean mIsSeekable;
    private String mLicenceUrl;
    private String mMediaUri;
    /**
     * Starts at IDLE, and clearState returns it there.
     */
    private ExoWrapper.PLAYER_FLOW_STATE mPlayerState = ExoWrapper.PLAYER_FLOW_STATE.IDLE;
    /**
     * Created non-null, but setCurrentTrackInfo may replace it with any instance, including null,
     * and clearState leaves it untouched.
     */
    private ExoPlayerTrackInfo mCurrentTrackInfo = new ExoPlayerTrackInfo();
    private String mSubtitleCode;

    ExoPlayerTrackInfo getCurrentTrackInfo() {
        return mCurrentTrackInfo;
    }

    void setCurrentTrackInfo(ExoPlayerTrackInfo mCurrentTrackInfo) {
        this.mCurrentTrackInfo = mCurrentTrackInfo;

    }

    long getLastStalledPosition() {
        return mLastStalledPosition;
    }

    void setLastStalledPosition(long mLastStalledPosition) {
        this.mLastStalledPosition = mLastStalledPosition;
    }
    String getAudioCode() {
        return mAudioCode;
    }

    void setAudioCode(String mAudioCode) {
        this.mAudioCode = mAudioCode;
    }

    String getSubtitleCode() {
        return mSubtitleCode;
    }

    void setSubtitleCode(String mSubtitleCode) {
        this.mSubtitleCode = mSubtitleCode;
    }
    View getAnchorView() {
        return mAnchorView;
    }

    void setAnchorView(final View mAnchorView) {
        this.mAnchorView = mAnchorView;
    }

    int getBufferedPercent() {
        return mBufferedPercent;
    }

    void setBufferedPercent(final int mBufferedPercent) {
        this.mBufferedPercent = mBufferedPercent;
    }

    Boolean getFullscreen() {
        return mFullscreen;
    }

    void setFullscreen(final Boolean mFullscreen) {
        this.mFullscreen = mFullscreen;
    }

    long getContentDuration() {
        Log.v(TAG, "Returning duration: " + mContentDuration);
        return mContentDuration;
    }

    void setContentDuration(final long mContentDuration) {
        Log.v(TAG, "Set duration to: " + mContentDuration);
        this.mContentDuration = mContentDuration;
    }

    protected long getElapsedDuration() {
        return mElapsedDuration;
    }

    protected void setElapsedDuration(final long mElapsedDuration) {
        this.mElapsedDuration = mElapsedDuration;
    }

    protected boolean isIsLooping() {
        return mIsLooping;
    }

    protected void setIsLooping(final boolean mIsLooping) {
        this.mIsLooping = mIsLooping;
    }

    protected boolean isIsPlaying() {
        return mIsPlaying;
    }

    protected void setIsPlaying(final boolean mIsPlaying) {
        this.mIsPlaying = mIsPlaying;
    }

    protected String getMediaUri() {
        Log.v(TAG, "Get mediaUri: " + mMediaUri);
        return mMediaUri;
    }

    void setMediaUri(final String mMediaUri) {
        this.mMediaUri = mMediaUri;
        Log.v(TAG, "SEt mediaUri: " + mMediaUri);

    }

    ExoWrapper.PLAYER_FLOW_STATE getmPlayerState() {
        return mPlayerState;
    }

    void setPlayerState(final ExoWrapper.PLAYER_FLOW_STATE mPlayerState) {
        this.mPlayerState = mPlayerState;
    }

    /**
     * True for every state except ERROR, IDLE and PREPARING; for example, ERROR gives false and
     * STOPPED gives true.
     */
    boolean isInPlaybackState() {
        return mPlayerState != ExoWrapper.PLAYER_FLOW_STATE.ERROR
                && mPlayerState != ExoWrapper.PLAYER_FLOW_STATE.IDLE
                && mPlayerState != ExoWrapper.PLAYER_FLOW_STATE.PREPARING;
    }

    boolean isSeekable() {
        return mIsSeekable;
    }

    void setIsSeekable(final boolean isSeekable) {
        Log.v(TAG, "Seeting seekability to: " + isSeekable);
        this.mIsSeekable = isSeekable;
    }

    long getBufferedDuration() {
        return mBufferedDuration;
    }

    void setBufferedDuration(final long mBufferedDuration) {
        this.mBufferedDuration = mBufferedDuration;
    }
    @SuppressWarnings("WeakerAccess")
    public String getLicenceUrl() {
        return mLicenceUrl;
    }

    @SuppressWarnings("unused")
    public void setLicenceUrl(String mLicenceUrl) {
        this.mLicenceUrl = mLicenceUrl;
    }
    /**
     * True only for the six listed states; ERROR, IDLE, PREPARING and any other state give false.
     */
    boolean isInActiveState() {
        return mPlayerState == ExoWrapper.PLAYER_FLOW_STATE.PLAYING
                || mPlayerState == ExoWrapper.PLAYER_FLOW_STATE.PREPARED
                || mPlayerState == ExoWrapper.PLAYER_FLOW_STATE.STOPPED
                || mPlayerState == ExoWrapper.PLAYER_FLOW_STATE.PLAYBACK_COMPLETED
                || mPlayerState == ExoWrapper.PLAYER_FLOW_STATE.RESUME
                || mPlayerState == ExoWrapper.PLAYER_FLOW_STATE.STALLED;
    }

    /**
     * Resets fullscreen, durations, looping, playing, URI and flow state only. Anchor view, audio
     * and subtitle codes, buffered percent, seekability, last stalled position, licence URL and
     * track info keep their values.
     */
    void clearState() {
        mFullscreen = false;
        mContentDuration = 0;
        mElapsedDuration = 0;
        mIsLooping = false;
        mIsPlaying = false;
        mMediaUri = null;
        mBufferedDuration = 0;
        mPlayerState = ExoWrapper.PLAYER_FLOW_STATE.IDLE;
    }
}
