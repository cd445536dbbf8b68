/*
 * Wraps a SimpleExoPlayer behind MediaPlayer-style calls. The expected order is initializePlayer,
 * then setDataSource to build the media source and any DRM session manager, then prepare and
 * start; calls made before the player exists are skipped by their null checks. View work is routed
 * onto the main thread through mainHandler, which also carries media source and DRM events. The
 * track selector is shared by the player, the player view and the audio and subtitle code setters.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.exoplayer2.C;
import aero.panasonic.inflight.services.exoplayer2.ExoPlayerFactory;
import aero.panasonic.inflight.services.exoplayer2.SimpleExoPlayer;
import aero.panasonic.inflight.services.exoplayer2.audio.AudioAttributes;
import aero.panasonic.inflight.services.exoplayer2.source.MediaSource;
import aero.panasonic.inflight.services.exoplayer2.source.TrackGroupArray;
import aero.panasonic.inflight.services.mediaplayer.exoplayer.ExoPlayerCustomViews.ExoPlayerView;
import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

class ExoPlayerAdapter {

    private static final String TAG = ExoPlayerAdapter.class.getSimpleName();

    private Context mContext;
    private ExoRenderersFactory mRenderersFactory;
    private ExoTrackSelector mTrackSelector;

    private SimpleExoPlayer player;
    private MediaSource mediaSource;

    private ExoPlayerEventListener mExoPlayerEventListener;
    private ExoDebugEventListener mExoDebugEventListener;
    private Handler mainHandler;

    private View mAnchorView;
    private ExoPlayerView mExoPlayerView;

    ExoPlayerAdapter(Context context, ExoPlayerEventListener listener) {
        mContext = context;
        // Bound to the main looper so posted view work and library events arrive on the UI thread.
        mainHandler = new Handler(Looper.getMainLooper());

        mRenderersFactory = new ExoRenderersFactory(context);
        mTrackSelector = new ExoTrackSelector();
        mExoPlayerEventListener = listener;
        mExoDebugEventListener = new ExoDebugEventListener();
    }

    boolean initializePlayer() {
        Log.v(TAG, "initialize Player: ");
        // Creates the player only once; repeat calls keep the existing instance and do not add the
        // listener again.
        if (player == null) {
            player = ExoPlayerFactory.newSimpleInstance(
                    mRenderersFactory, mTrackSelector, new CustomLoadControl(mExoPlayerEventListener));
            if (mExoPlayerEventListener != null) {
                player.addListener(mExoPlayerEventListener);
            }
        }
        return player != null;
    }

    private void __createPlayerView() {
        // The view is bound to the player field as it stands at creation time.
        mExoPlayerView = new ExoPlayerView(mContext, mExoPlayerEventListener, mTrackSelector);
        mExoPlayerView.setPlayer(player);
    }

    void setDataSource(String mediaUri) {
        throw new UnsupportedOperationException("");
    }

    void setDataSource(String url, String licenseUrl) {
        // An empty URL returns early and leaves any earlier media source in place.
        if (url == null || url.isEmpty()) {
            Log.d(TAG, "media item is empty");
            return;
        }
        Log.v(TAG, "Set DataSource: " + url + " , " + licenseUrl);

        // The empty override extension makes ExoMediaSource infer the stream type from the URL
        // itself.
        mediaSource = new ExoMediaSource(mContext, mainHandler, mExoPlayerEventListener).buildMediaSource(url, "");
        Log.v(TAG, "Set DataSource created Media source: " + mediaSource);

        // Without a license URL the renderers factory's DRM session manager is not updated; the
        // one passed in may be null when DRM setup failed.
        if(licenseUrl != null && !licenseUrl.isEmpty()){
            mRenderersFactory.updateDrmSessionManager(
                    new ExoDrmSessionCreator(mContext, mainHandler, licenseUrl, mExoPlayerEventListener).getDrmSessionManager());
        }
    }

    void prepare() {
        Log.v(TAG, "prepare: " + mediaSource + ", player: " + player);
        if (player != null) {
            // Play-when-ready is cleared before preparing so preparation alone does not begin
            // playback; start sets it back to true.
            player.setPlayWhenReady(false);
            player.prepare(mediaSource);
        }
    }

    void setDisplay(View view) {
        Log.v(TAG, "setDisplay: ");
        if (view != null) {
            mAnchorView = view;
            addRendererView();
        }
    }

    private void addRendererView() {
        // Views may only be changed on the UI thread, so the work runs inline there and is posted
        // to mainHandler from any other thread.
        boolean isUI = (Thread.currentThread() == mainHandler.getLooper().getThread());
        if (isUI) __addRendererView();
        else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    __addRendererView();
                }
            });
        }
    }

    private void __addRendererView() {
        ViewGroup.LayoutParams params
                = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Log.v(TAG, "__addRendererView(): ExoPlayerView: " + mExoPlayerView);
        if (mExoPlayerView == null) {
            __createPlayerView();
        }
        // A View can have only one parent and addView throws if it already has one, so a repeat
        // setDisplay moves the view to the new anchor.
        if (mExoPlayerView.getParent() != null) {
            ((ViewGroup) mExoPlayerView.getParent()).removeView(mExoPlayerView);
        }

        ((ViewGroup) mAnchorView).addView(mExoPlayerView, params);
    }

    void setSurface(Surface surface) {
    }

    void setWakeMode(Context context, int mode) {
        Log.v(TAG, "setWakeMode(): ");
        // The context and mode arguments are not read; the only effect is keeping the screen on
        // through the player view, and nothing happens if that view has not been created yet.
        boolean isUI = (Thread.currentThread() == mainHandler.getLooper().getThread());
        if (isUI) __setWakeMode();
        else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    __setWakeMode();
                }
            });
        }

    }

    private void __setWakeMode() {
        if (mExoPlayerView != null) {
            mExoPlayerView.setKeepScreenOn(true);
        }
    }

    void start() {
        Log.v(TAG, "start(): ");
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    void stop() {
        Log.v(TAG, "stop(): ");
        if (player != null) {
            // seekTo(0) leaves the position at the start for the next prepare.
            player.stop();
            player.seekTo(0);
        }
    }

    void setPlayWhenReady(boolean playWhenReady) {
        if (player != null) {
            player.setPlayWhenReady(playWhenReady);
        }
    }

    /**
     * Milliseconds narrowed to int. Returns 0 before initializePlayer and while unknown.
     */
    int getDuration() {
        if (player != null && player.getDuration() != C.TIME_UNSET) {
            return (int) player.getDuration();
        }
        return 0;
    }

    int getCurrentPosition() {
        if (player != null) {
            // The long millisecond position is cast to int, which wraps past 2147483647 ms, about
            // 24.8 days.
            return (int) player.getCurrentPosition();
        }
        return 0;
    }

    boolean isLooping() {
        return false;
    }

    void setLooping(boolean looping) {

    }

    boolean isPlaying() {
        return false;
    }

    void pause() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    void prepareAsync() {
        prepare();
    }

    void setAudioStreamType(int streamtype) {
        if (player != null) {
            player.setAudioAttributes(
                    new AudioAttributes.Builder()
                            .setContentType(streamtype)
                            .build());
        }
    }

    void seekTo(int sec) {
        if (player != null) {
            // The value reaches SimpleExoPlayer.seekTo unchanged, which reads it as milliseconds
            // in the current window.
            player.seekTo(sec);
        }
    }

    void setVolume(float leftVolume, float rightVolume) {
        if (player != null) {
            // SimpleExoPlayer has one volume for all channels, so only leftVolume is applied.
            player.setVolume(leftVolume);
        }
    }

    int getVideoHeight() {
        if (mExoPlayerView != null && mExoPlayerView.getVideoSurfaceView() != null) {
            // This is the laid-out size of the surface view in pixels, not the decoded video size,
            // and is 0 before layout or before setDisplay creates the view.
            return mExoPlayerView.getVideoSurfaceView().getHeight();
        }

        return 0;
    }

    int getVideoWidth() {
        if (mExoPlayerView != null && mExoPlayerView.getVideoSurfaceView() != null) {
            return mExoPlayerView.getVideoSurfaceView().getWidth();
        }

        return 0;
    }

    void release() {

        if (mExoPlayerView != null) {
            // The view's surface is released before the player's video surface is cleared and the
            // player released; the player field is not nulled, so a later initializePlayer returns
            // true without building a new instance.
            mExoPlayerView.releaseSurface();
        }

        player.clearVideoSurface();
        player.release();

    }

    void reset() {
        // The media source is kept, so prepare can run again on the same content.
        stop();
    }

    boolean requestFullScreen() {
        return true;
    }

    boolean cancelFullScreen() {
        return true;
    }

    void setAudioStream(String audiocode) {
        if (mTrackSelector != null) {
            mTrackSelector.updateAudioCode(audiocode);
        }
    }

    void setTextStream(String subtitlecode) {
        if (mTrackSelector != null) {
            mTrackSelector.updateSubtitleCode(subtitlecode);
        }
    }

    String getSoundTrack() {
        // Both getters return an empty string once clearReferences has nulled the selector.
        if (mTrackSelector != null) {
            return mTrackSelector.getAudioCode();
        }
        return "";
    }

    String getSubtitle() {
        if (mTrackSelector != null) {
            return mTrackSelector.getSubtitleCode();
        }
        return "";
    }

    void setMediaPlayBackListener(IMediaPlayBackEventListener listener) {

    }

    int validSDKLicense() {
        return 1;
    }

    long getBufferedDuration() {
        // This is the buffered position in milliseconds from the start of the window, not the
        // length of media buffered ahead of playback.
        return player.getBufferedPosition();
    }

    boolean isSeekable() {
        return (player != null && player.isCurrentWindowSeekable());
    }

    TrackGroupArray getCurrentMappedTrackInfo(int rendererIndex) {
        // Stays null until the selector has mapped tracks to renderers for the current media.
        TrackGroupArray trackGroups = null;
        if (mTrackSelector != null && mTrackSelector.getCurrentMappedTrackInfo()!= null) {
            trackGroups = mTrackSelector.getCurrentMappedTrackInfo().getTrackGroups(rendererIndex);
        }else {
            Log.v(TAG, "mTrackSelector: " + mTrackSelector);
            Log.v(TAG, "mTrackSelector.getCurrentMappedTrackInfo(): " + mTrackSelector.getCurrentMappedTrackInfo());
        }
        return trackGroups;
    }

    int getAudioRendererIndex(){
        // -1 signals that clearReferences has already dropped the factory.
        return mRenderersFactory != null ? mRenderersFactory.getAudioRendererIndex() : -1;
    }

    int getVideoRendererIndex(){
        return mRenderersFactory != null ? mRenderersFactory.getVideoRendererIndex(): -1;
    }

    int getTextRendererIndex(){
        return mRenderersFactory != null ? mRenderersFactory.getTextRendererIndex(): -1;
    }

    @Override
    protected void finalize() throws Throwable {
        // Runs when the collector finalizes the adapter; it drops references and calls the static
        // ExoBandwidthMeter.cleanup, which acts on class-level state rather than on this instance.
        clearReferences();
        super.finalize();
    }

    private void clearReferences() {
        mTrackSelector = null;
        mRenderersFactory = null;
        mExoPlayerView = null;
        mediaSource = null;

        ExoBandwidthMeter.cleanup();

        player = null;
    }
}
