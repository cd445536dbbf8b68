/*
 * Wraps Android's MediaPlayer to play one stream URI into a SurfaceView that is placed inside a
 * caller-supplied anchor view, and reports progress to an IMediaPlayBackEventListener. The usual
 * flow is setDataSource, then setDisplay, then prepare; onPrepared then applies any pending seek
 * and calls start, which arms a one-second timer that posts position updates through a main-looper
 * Handler. Two fields drive the logic: mPlayerState records where the native player is, and
 * mTargetState records what the caller asked for. Most state changes run under a single static
 * lock. View work is always moved onto the main thread.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.utils.DeviceInfo;
import aero.panasonic.inflight.services.utils.Log;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements every MediaPlayer callback and the SurfaceHolder callback itself, so
 * setPlayerProperty registers this one object for each of them and all player and surface events
 * arrive in the methods below.
 */
class MediaPlayerXPWrapper extends MediaPlayerBase implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener,
        SurfaceHolder.Callback {

    private static final String TAG = MediaPlayerXPWrapper.class.getSimpleName();

    /**
     * Delay in milliseconds before retryHandler runs after stop() finds the player in ERROR or
     * STALLED; 5000 ms is five seconds.
     */
    private static final int STALLED_RETRY_TIME = 5000;
    /**
     * Static, so a single monitor is shared by every instance of this class and two wrappers
     * serialize against each other as well.
     */
    private static volatile Object objLock = new Object();

    /**
     * Bound to the main looper. It carries view work, time updates and the delayed retry.
     * release() sets it to null, and postTimeUpdate checks for that.
     */
    private Handler mHandler = null;

    private MediaPlayer mMediaPlayer = null;
    /**
     * Source handed to the player. prepare() sets it to an empty string once prepareAsync has been
     * issued, and onPrepared treats a non-empty value as a newer source that still needs opening.
     */
    private String mMediaUri = null;
    String mStrVersion = android.os.Build.VERSION.RELEASE;

    /**
     * Posted with a delay by stop() and removed again by prepare(), releasePlayer() and release(),
     * so at most one retry is pending.
     */
    private final Runnable retryHandler = new Runnable() {
        public void run() {
            doRetryPlayBack();
        }
    };

    /**
     * Chooses whether setPlayerOutputPosition fits the video to the whole display or to the anchor
     * view.
     */
    private Boolean mFullscreen = false;
    /**
     * Video size in pixels as reported by the player. It stays 0 until onPrepared or
     * onVideoSizeChanged, and setPlayerOutputPosition then falls back to the anchor size.
     */
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;
    /**
     * Anchor size, read in setDisplay and again in surfaceChanged, because a view that has not
     * been laid out yet reports 0.
     */
    private int mAnchorHeight;
    private int mAnchorWidth;
    private boolean mIsLooping = false;
    /**
     * Cleared by MEDIA_INFO_NOT_SEEKABLE in onInfo and set back to true whenever releasePlayer
     * discards the player.
     */
    private boolean mIsSeekable = true;
    private SurfaceHolder mSurfaceHolder;
    private boolean mIsBuffering;
    /**
     * Pending seek in milliseconds, stored by seekTo while the player cannot seek and applied in
     * onPrepared. 0 means none, so a request to seek to 0 before preparation is not kept.
     */
    private long mSeekWhenPrepared = 0;
    private boolean mUrlChanged = false;
    /**
     * Last reported position in milliseconds, written on the main thread by postTimeUpdate;
     * getCurrentPosition divides it by 1000.
     */
    private int mElapsedDuration;
    private String mMediaUriPrev;

    // Flow state of the player.
    private PLAYER_FLOW_STATE mPlayerState = PLAYER_FLOW_STATE.IDLE;
    /**
     * What the caller asked for, as opposed to where the player is. PREPARING here marks a prepare
     * deferred until the surface exists, and PAUSED stops onInfo from restarting the player after
     * buffering.
     */
    private PLAYER_FLOW_STATE mTargetState = PLAYER_FLOW_STATE.IDLE;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed. prepare() defers while an anchor is
     * set and this is false.
     */
    private boolean mSurfaceCreated = false;
    private Context mContext = null;
    private View mAnchorView;

    private SurfaceView mSurfaceView;
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    /**
     * Delay for each one-shot schedule of the time-update task; the task re-arms itself after
     * every run.
     */
    private int mTaskIntervalInMillis = 1000;
    private DisplayMetrics mDisplayMetrics;
    private IMediaPlayBackEventListener mMediaPlayBackEventListener;

    /**
     * Copy of the player's track list, taken in onPrepared in the player's own order, so a list
     * index is also the index that MediaPlayer.selectTrack expects.
     */
    private List<MediaPlayer.TrackInfo> mTrackInfos = new ArrayList<MediaPlayer.TrackInfo>();

    /**
     * The SurfaceView must be created on the main thread, so its creation is posted and
     * mSurfaceView may still be null when the constructor returns. addRendererView handles that
     * case. The MediaPlayer itself is created at once.
     */
    MediaPlayerXPWrapper(final Context context) {
        // Used for creating surface view in player.
        mContext = context;
        mHandler = new Handler(Looper.getMainLooper());
        mDisplayMetrics = DeviceInfo.getDisplayMetrics(context);
        synchronized (objLock) {
            Log.v(TAG, "XPlayer surface view instantiated");
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mSurfaceView = new SurfaceView(mContext);
                    mSurfaceHolder = mSurfaceView.getHolder();
                    mSurfaceHolder.addCallback(MediaPlayerXPWrapper.this);
                    mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                }
            });
        }
        // Create the android media player instance.
        initializePlayer();
    }

    /**
     * A fresh MediaPlayer starts idle, so both states are reset here after every listener is
     * pointed at this object. Screen keep-on and the music audio stream are set once per player
     * instance.
     */
    private void setPlayerProperty() {
        if (mMediaPlayer != null) {
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnBufferingUpdateListener(this);
            mMediaPlayer.setOnErrorListener(this);
            mMediaPlayer.setOnInfoListener(this);
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnSeekCompleteListener(this);
            mMediaPlayer.setOnVideoSizeChangedListener(this);
            mMediaPlayer.setScreenOnWhilePlaying(true);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mPlayerState = PLAYER_FLOW_STATE.IDLE;
            mTargetState = PLAYER_FLOW_STATE.IDLE;
        }
    }

    /**
     * Replaces mMediaPlayer without releasing the previous instance, so each caller runs
     * releasePlayer first.
     */
    private boolean initializePlayer() {
        synchronized (objLock) {
            Log.v(TAG, "XPlayer instantiated");
            mMediaPlayer = new MediaPlayer();
            boolean ret = true;
            if (mMediaPlayer == null) {
                ret = false;
            } else {
                setPlayerProperty();
                Log.v(TAG, "Initialize : MediaPlayer successfully initialized");
            }
            return ret;
        }
    }

    /**
     * Opens the stored URI asynchronously. Unless setDataSource has just left the player
     * INITIALIZED, the player is rebuilt and the source set again from mMediaUri, which must
     * already hold a URI because it is read without a null check. With an anchor but no surface
     * yet, the call only records PREPARING as the target, and surfaceCreated calls prepare again.
     * A second call while PREPARING does nothing. The result arrives in onPrepared or onError.
     */
    @Override
    protected void prepare() {
        synchronized (objLock) {
            if (mPlayerState != PLAYER_FLOW_STATE.INITIALIZED) {
                releasePlayer(true);
                initializePlayer();
                setDataSource(mMediaUri);
            }
            
            if (mAnchorView != null && !mSurfaceCreated) {
                // delay till surface creation.
                mTargetState = PLAYER_FLOW_STATE.PREPARING;
                Log.v(TAG, "prepare called before surface creation");
            } else {
                // A pending retry is dropped before reopening so that it cannot fire in the middle
                // of the new prepare.
                if (mPlayerState == PLAYER_FLOW_STATE.STALLED) {
                    mHandler.removeCallbacks(retryHandler, null);
                }
                if (mPlayerState == PLAYER_FLOW_STATE.PREPARING) {
                    // Open is already in progress.
                    Log.d(TAG, "Prepare : Open in progress ..");
                } else {
                    if (mHandler != null) {
                        mHandler.removeCallbacks(retryHandler, null);
                    }
                    if (mUrlChanged) {
                        mUrlChanged = false;
                    }
                    String mediaUrl = mMediaUri;

                    int nIdx = mediaUrl.indexOf("://");
                    if (nIdx >= 0) {
                        mPlayerState = PLAYER_FLOW_STATE.PREPARING;
                        try {
                            new String(mediaUrl.getBytes("UTF-8"), 0, nIdx, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            Log.exception(e);
                        }
                        if (mMediaPlayer == null) {
                            Log.v(TAG, "prepare : Initializing Player");
                            if (!initializePlayer()) {
                                Log.v(TAG, "prepare : Releasing Player");
                                releasePlayer(false);
                                if (mMediaPlayBackEventListener != null) {
                                    // Failed to create the player
                                    mMediaPlayBackEventListener.onInfo(this, -1010, 0);
                                }
                                return;
                            }
                        }
                        try {
                            Log.v(TAG, "XPlayer prepareAsync() " + mediaUrl);
                            // The display is attached before prepareAsync so that the first
                            // decoded frames render into the SurfaceView.
                            mMediaPlayer.setDisplay(mSurfaceHolder);
                            mMediaPlayer.prepareAsync();
                            // Clearing the URI marks it as handed to the player. onPrepared uses a
                            // non-empty mMediaUri to detect a source set after this point.
                            mMediaUri = "";
                        } catch (IllegalStateException ex) {
                            mPlayerState = PLAYER_FLOW_STATE.ERROR;
                            mTargetState = PLAYER_FLOW_STATE.ERROR;
                            if (mMediaPlayBackEventListener != null) {
                                // Failed to prepare the MediaPlayer
                                mMediaPlayBackEventListener.onInfo(this, 1, 0);
                            }
                        } catch (IllegalArgumentException ex) {
                            mPlayerState = PLAYER_FLOW_STATE.ERROR;
                            mTargetState = PLAYER_FLOW_STATE.ERROR;
                            if (mMediaPlayBackEventListener != null) {
                                // Failed to prepare the MediaPlayer
                                mMediaPlayBackEventListener.onInfo(this, 1, 0);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Cancels the timer, calls the native stop unless only a source had been set, schedules a
     * retry when the player had failed or stalled, reports the elapsed time and returns both
     * states to IDLE. The MediaPlayer is kept, but the next prepare rebuilds it because the state
     * is no longer INITIALIZED.
     */
    @Override
    void stop() {
        Log.v(TAG, "Stop : Media Play Back stopped");
        if (mMediaPlayer != null) {
            cancelTimer();
            synchronized (objLock) {

                // MediaPlayer.stop is not a valid call on a player that has only received a data
                // source, so that case skips the native stop.
                boolean sourceOnly = mPlayerState == PLAYER_FLOW_STATE.INITIALIZED;
                // Moving off PREPARING means a later onPrepared for this open does not take the
                // start path. Because mMediaUri was already cleared, it does not reopen either.
                if (mPlayerState == PLAYER_FLOW_STATE.PREPARING) {
                    // Early stop was requested.
                    mPlayerState = PLAYER_FLOW_STATE.PREPARED;
                }
                // ERROR and STALLED are left unchanged so that the retry check below can still see
                // them.
                if (mPlayerState != PLAYER_FLOW_STATE.STALLED && mPlayerState != PLAYER_FLOW_STATE.ERROR) {
                    mPlayerState = PLAYER_FLOW_STATE.STOPPING;
                }

                if (mMediaPlayer != null && !sourceOnly) {
                    Log.v(TAG, "XPlayer stopped");
                    mMediaPlayer.stop();
                }

                mHandler.removeCallbacks(retryHandler, null);
                if (mPlayerState == PLAYER_FLOW_STATE.ERROR || mPlayerState == PLAYER_FLOW_STATE.STALLED) {
                    mHandler.postDelayed(retryHandler, STALLED_RETRY_TIME);
                }
                mPlayerState = PLAYER_FLOW_STATE.STOPPED;

                // The elapsed time is sent in whole seconds; for example, mElapsedDuration 83500
                // ms is reported as 83.
                if (mMediaPlayBackEventListener != null) {
                    // Stop film and media play back
                    mMediaPlayBackEventListener.onInfo(this, 20000, mElapsedDuration / 1000);
                }
                // Zeroes the elapsed time and sets both states to IDLE, and posts through
                // mHandler.
                resetPlayer();
            }
        }

    }

    /**
     * Converts milliseconds to whole seconds by truncation; for example, 5399900 ms gives 5399.
     * Before preparation, or after an error, the result is -1.
     */
    @Override
    int getDuration() {
        // Return duration in seconds.
        Log.v(TAG, "XPlayer getDuration()");

        return isInPlaybackState() ? (mMediaPlayer.getDuration() / 1000) : -1;
    }

    /**
     * Based on the last timer tick, so the value can lag the player by up to about a second. It is
     * 0 outside a playback state.
     */
    @Override
    int getCurrentPosition() {
        // Return elapsed time in seconds.

        return (isInPlaybackState() ? mElapsedDuration / 1000 : 0);
    }

    @Override
    boolean isLooping() {
        return mIsLooping;
    }

    @Override
    void setLooping(boolean looping) {
        // not implemented.
        mIsLooping = looping;
    }

    @Override
    boolean isPlaying() {
        return (isInPlaybackState() && mMediaPlayer.isPlaying());
    }

    /**
     * The native pause runs only when the player is actually playing, but the PAUSED target and
     * the listener event are set in every case. A pause requested before preparation is recorded,
     * although onPrepared later sets the target to PLAYING.
     */
    @Override
    void pause() {
        Log.v(TAG, "pause()");
        synchronized (objLock) {
            if (isInPlaybackState()) {
                if (mMediaPlayer.isPlaying()) {
                    Log.v(TAG, "XPlayer paused");
                    mMediaPlayer.pause();
                    mPlayerState = PLAYER_FLOW_STATE.PAUSED;
                    
                    // Only the task is cancelled and mTimer is kept, so a later start can schedule
                    // onto a new Timer.
                    cancelTimerTask();
                }
            }
            mTargetState = PLAYER_FLOW_STATE.PAUSED;
            if (mMediaPlayBackEventListener != null) {
                // Film and media play back paused
                mMediaPlayBackEventListener.onInfo(this, 20002, 0);
            }
        }
    }

    /**
     * A cancelled java.util.Timer cannot accept new tasks, so each start discards the old Timer
     * and builds a new one. Outside a playback state only the target is recorded; onPrepared calls
     * start itself once the player is ready. The listener is notified even when the player was not
     * started.
     */
    @Override
    void start() {
        if (mMediaPlayer != null) {
            cancelTimer();
            mTimer = new Timer();
            if (isInPlaybackState()) {
                scheduleTimerTask();
                mMediaPlayer.start();
                mPlayerState = PLAYER_FLOW_STATE.PLAYING;
            }
            mTargetState = PLAYER_FLOW_STATE.PLAYING;
            if (mMediaPlayBackEventListener != null) {
                // Film and media play back start or resumed.
                mMediaPlayBackEventListener.onInfo(this, 20001, 0);
            }
        }
    }

    @Override
    void prepareAsync() {
        // Not implemented.
    }

    /**
     * Takes seconds; for example, 90 becomes 90000 ms. Before preparation the value is stored and
     * applied in onPrepared. The multiplication overflows an int above 2147483 seconds.
     */
    @Override
    void seekTo(int sec) {
        int msec = sec * 1000;
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo(msec);
            mSeekWhenPrepared = 0;
        } else {
            mSeekWhenPrepared = msec;
        }
    }

    /**
     * Any positive value hides the video surface, while 0 or a negative value leaves it as it is.
     * The player's own audio stream type is not changed here.
     */
    @Override
    void setAudioStreamType(int streamtype) {
        if (mSurfaceView != null) {
            if (streamtype > 0) {
                // Turn off video
                mSurfaceView.setVisibility((android.view.View.GONE));
            }
        }
    }

    /**
     * Null or empty URIs are ignored. The first call records the URI as both previous and current.
     * A later call with a different URI releases and recreates the player first, because
     * MediaPlayer accepts a source only while idle. On success both states become INITIALIZED,
     * which lets prepare skip its rebuild. Failures are only logged, which leaves the state
     * unchanged.
     */
    @Override
    void setDataSource(String mediaUri) {
        if (mediaUri != null && !mediaUri.isEmpty()) {
            synchronized (objLock) {
                if (mMediaUriPrev == null) {
                    mMediaUriPrev = mediaUri; 
                    mMediaUri = mediaUri; 
                } else {
                    mMediaUriPrev = mMediaUri;
                    // For the same URI the current player is kept. If that player is already past
                    // idle, MediaPlayer.setDataSource throws IllegalStateException, which the
                    // catch below only logs.
                    if (mMediaPlayer != null && !TextUtils.equals(mMediaUri, mediaUri)) {
                        releasePlayer(true);
                        initializePlayer();
                    }
                    mMediaUri = mediaUri;  
                }
                if (!mMediaUriPrev.equals(mMediaUri)) {
                    // Uri changed
                    Log.v(TAG, "SetDataSource : Current Uri " + mMediaUri + " differs from Previous Uri "
                            + mMediaUriPrev);
                    mUrlChanged = true;
                }
                mUrlChanged = true;
                if (mMediaPlayer != null) {
                    try {
                        Log.v(TAG, "XPlayer setDataSource");
                        mMediaPlayer.setDataSource(mMediaUri);
                        mPlayerState = PLAYER_FLOW_STATE.INITIALIZED;
                        mTargetState = PLAYER_FLOW_STATE.INITIALIZED;
                    } catch (IllegalArgumentException e) {
                        Log.e(TAG, "Error in setDataSource " + e.getMessage());
                    } catch (SecurityException e) {
                        Log.exception(e);
                    } catch (IllegalStateException e) {
                        Log.exception(e);
                    } catch (IOException e) {
                        Log.exception(e);
                    }
                }
            }
        }
    }

    @Override
    void setDataSource(String fd, String licenceUrl) {
        // Not supported.
    }

    /**
     * The anchor must be a ViewGroup, because __addRendererView casts it in order to add the
     * surface. Its size is read at call time and is 0 before layout; surfaceChanged reads it again
     * later.
     */
    @Override
    void setDisplay(View anchorView) {
        if (anchorView != null) {
            mAnchorView = anchorView;
            if (mMediaPlayer != null) {
                addRendererView();
            }
            mAnchorHeight = anchorView.getHeight();
            mAnchorWidth = anchorView.getWidth();
            setPlayerOutputPosition();
        }
    }

    /**
     * ERROR, IDLE, INITIALIZED and PREPARING are excluded. Every other state, including STOPPED and
     * PLAYBACK_COMPLETED, counts as active.
     */
    private boolean isInPlaybackState() {
        // This method is for situations in which the player is in a valid
        // active state which allows playback,
        // pause,stop etc..
        return (mMediaPlayer != null && mPlayerState != PLAYER_FLOW_STATE.ERROR
                && mPlayerState != PLAYER_FLOW_STATE.IDLE && mPlayerState != PLAYER_FLOW_STATE.PREPARING
                && mPlayerState != PLAYER_FLOW_STATE.INITIALIZED);
    }

    private void addRendererView() {
        // mSurfaceView is created by a post from the constructor, so a call made before that
        // runnable has run adds the view by a later post.
        if (mSurfaceView != null) {
            boolean isUI = false;
            // Work already on the main thread runs directly, while calls from other threads are
            // posted.
            if (Thread.currentThread() == mHandler.getLooper().getThread()) {
                isUI = true;
            }
            if (isUI) {
                __addRendererView();
            } else {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        __addRendererView();
                    }
                });
            }
        } else {
            // The constructor's creation runnable was queued earlier on the same looper, so it
            // runs first and mSurfaceView normally exists by the time this post runs.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mSurfaceView != null) {
                        __addRendererView();
                    }
                }
            });
        }
    }

    /**
     * Add the Renderer View.
     */
    private void __addRendererView() {
        // FrameLayout.LayoutParams extends MarginLayoutParams, which setPlayerOutputPosition casts
        // to. Its margins then position the video inside the anchor.
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // A view can have only one parent, so the surface is detached first. Calling setDisplay
        // again, with the same anchor or a new one, then moves it.
        if (mSurfaceView.getParent() != null) {
            ((ViewGroup) mSurfaceView.getParent()).removeView(mSurfaceView);
        }
        Log.v(TAG, "XPlayer adding surfaceView to parentView");
        ViewGroup AnchorView = (ViewGroup) mAnchorView;
        AnchorView.addView(mSurfaceView, frameParams);
        addCaptionRendererView();
        // Restores visibility, which setAudioStreamType may have set to GONE.
        mSurfaceView.setVisibility(View.VISIBLE);
    }

    /**
     * Add the caption renderer view.
     */
    private void addCaptionRendererView() {
        // No caption renderer view is needed.
    }

    private void setPlayerOutputPosition() {
        // The player's callbacks come on the thread that made it; the views are set on the main one.
        if (mHandler != null && Thread.currentThread() != mHandler.getLooper().getThread()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    setPlayerOutputPosition();
                }
            });
            return;
        }
        // Scales the video uniformly to fit the target area and centres it. For example, an anchor
        // of 800x600 with a video of 1280x720 gives scale min(0.625, 0.833) = 0.625, a view of
        // 800x450, top 75 and left 0. In fullscreen on a 1920x1080 display the same video gets
        // scale 1.5 and fills the display with zero margins.
        if (mAnchorView != null && mSurfaceView != null) {
            int width = 0;
            int height = 0;
            int left = 0;
            int top = 0;
            int screenWidth = 0;
            int screenHeight = 0;
            if (mFullscreen) {
                DisplayMetrics disp = DeviceInfo.getDisplayMetrics(mContext);
                screenWidth = disp.widthPixels;
                screenHeight = disp.heightPixels;
                float scale = Math.min((float) screenWidth / (float) mVideoWidth,
                        (float) screenHeight / (float) mVideoHeight);
                width = (int) (mVideoWidth * scale);
                height = (int) (mVideoHeight * scale);
                top = (screenHeight - height) / 2;
                left = (screenWidth - width) / 2;
            } else {
                screenHeight = mAnchorHeight;
                screenWidth = mAnchorWidth;
                // While the video size is unknown, the division by 0 gives infinity, but that
                // scale goes unused because the branches below take the anchor size instead. An
                // 800x600 anchor then gets an 800x600 view at offset 0, 0.
                float scale = Math.min((float) screenWidth / (float) mVideoWidth,
                        (float) screenHeight / (float) mVideoHeight);
                // Fall back to the anchor size while the video size is unknown.
                if (mVideoWidth == 0) {
                    width = screenWidth;
                    Log.v(TAG, "setting width to screenWidth");
                } else {
                    width = (int) (mVideoWidth * scale);
                }
                if (mVideoHeight == 0) {
                    Log.v(TAG, "setting height to screenHeight");
                    height = screenHeight;
                } else {
                    height = (int) (mVideoHeight * scale);
                }
                top = (screenHeight - height) / 2;
                left = (screenWidth - width) / 2;
                Log.v(TAG, "TEST Scale factor " + scale);
            }

            // Set the video size.
            Log.v(TAG, "CHANGE SCREEN MODE");
            Log.v(TAG, "mVideoWidth " + mVideoWidth);
            Log.v(TAG, "mVideoHeight " + mVideoHeight);
            Log.v(TAG, "screenWidth " + screenWidth);
            Log.v(TAG, "screenHeight " + screenHeight);
            Log.v(TAG, "Touch Event - Fit to Screen : " + left + " " + top + " " + width + " " + height + " ");
            Log.v(TAG, "screen Width : " + screenWidth + "  screen Height : " + screenHeight);
            // Relies on the params set in __addRendererView; changing the margins moves the
            // surface within the anchor.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mSurfaceView.getLayoutParams();
            layoutParams.height = height;
            layoutParams.width = width;
            layoutParams.leftMargin = left;
            layoutParams.topMargin = top;
            mSurfaceView.setLayoutParams(layoutParams);
        }
    }

    @Override
    void setSurface(Surface surface) {
        // Not implemented.
    }

    /**
     * Both the context and the mode are ignored; the surface holder is simply told to keep the
     * screen on when it exists.
     */
    @Override
    void setWakeMode(Context context, int mode) {
        if (mSurfaceHolder != null) {
            mSurfaceHolder.setKeepScreenOn(true);
        }
    }

    @Override
    void setVolume(float leftVolume, float rightVolume) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(leftVolume, rightVolume);
        }
    }

    @Override
    int getVideoHeight() {
        int height = 0;
        return height;
    }

    @Override
    int getVideoWidth() {
        int width = 0;
        return width;
    }

    /**
     * Final teardown. It resets states, drops the retry, frees the native player and removes the
     * surface view on the main thread. The removal is queued before mHandler is set to null, so it
     * still runs. Any exception is logged rather than thrown.
     */
    @Override
    void release() {
        synchronized (objLock) {
            try {
                cancelTimer();
                if (mMediaPlayer != null) {
                    // resetPlayer posts through mHandler, so it has to run before the handler is
                    // set to null below.
                    resetPlayer();
                    mHandler.removeCallbacks(retryHandler, null);
                    releasePlayer(true);
                    if (Thread.currentThread() == mHandler.getLooper().getThread()) {
                        __releaseRendererView();
                    } else {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                __releaseRendererView();
                            }
                        });
                    }
                }
                mHandler = null;
            } catch (Exception e) {
                Log.e(TAG, " " + e.getMessage());
            }

        }
    }

    /**
     * Release the Renderer View. This method must be executed in the clients UI thread.
     */
    private void __releaseRendererView() {
        Log.v(TAG, "release : MediaPlayer RendererView released");
        if (mSurfaceView != null) {
            if (mSurfaceView.getParent() != null) {
                ((ViewGroup) mSurfaceView.getParent()).removeView(mSurfaceView);
            }

            // Unregistering stops later surface callbacks from reaching this wrapper after
            // release.
            mSurfaceHolder.removeCallback(this);
            mSurfaceHolder = null;
            mSurfaceView = null;
        }
        // Clear Subtitle and Sound Track
        mSubtitleCode = null;
        mSoundTrackCode = null;
    }

    /**
     * reset followed by release frees the native resources. mIsSeekable goes back to true for the
     * next media. When resetTargetState is false, the caller's target state survives the teardown.
     * Exceptions are swallowed so that callers can go on to initializePlayer.
     */
    private void releasePlayer(boolean resetTargetState) {
        try {
            if (mMediaPlayer != null) {
                mHandler.removeCallbacks(retryHandler, null);
                mMediaPlayer.reset();
                mMediaPlayer.release();
                mPlayerState = PLAYER_FLOW_STATE.IDLE;
                mMediaPlayer = null;
                mIsSeekable = true;
                if (resetTargetState) {
                    mTargetState = PLAYER_FLOW_STATE.IDLE;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Error in release");
        }
    }

    @Override
    void reset() {
        // Not implemented.
    }

    /**
     * Returns true only when the mode actually changed. cancelFullScreen mirrors this, while
     * toggleFullScreen always flips and always relays out.
     */
    @Override
    boolean requestFullScreen() {
        boolean result = false;
        if (!mFullscreen) {
            mFullscreen = true;
            setPlayerOutputPosition();
            result = true;
        }
        return result;
    }

    @Override
    boolean cancelFullScreen() {
        boolean result = false;
        if (mFullscreen) {
            mFullscreen = false;
            setPlayerOutputPosition();
            result = true;
        }
        return result;
    }

    @Override
    void toggleFullScreen() {
        mFullscreen = !mFullscreen;
        setPlayerOutputPosition();
    }

    @Override
    boolean isFullScreen() {
        return mFullscreen;
    }

    @Override
    void setMediaPlayBackListener(IMediaPlayBackEventListener listener) {
        mMediaPlayBackEventListener = listener;
    }

    /**
     * Sets the soundtrack code to an empty string rather than null; __releaseRendererView is the
     * method that sets it to null.
     */
    private void resetPlayer() {
        mElapsedDuration = 0;
        mSoundTrackCode = "";
        mPlayerState = PLAYER_FLOW_STATE.IDLE;
        mTargetState = PLAYER_FLOW_STATE.IDLE;
        clearCanvas();
    }

    protected void doRetryPlayBack() {
        if (mMediaPlayer == null) {
        }
    }

    private void clearCanvas() {
        mHandler.post(new Runnable() {
            public void run() {
                if (mSurfaceView != null) {
                }
            }
        });
    }

    private void printContentInfomation() {

    }

    @Override
    int validSDKLicense() {
        return 0;
    }

    /**
     * Selects the first audio track whose language equals the given code. The loop index is passed
     * to selectTrack, which is valid because mTrackInfos keeps the player's order. When nothing
     * matches, including a null code, nothing changes and no event is sent. Before onPrepared the
     * list is empty.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    void setAudioStream(String audiocode) {
        if (mMediaPlayer != null) {
            for (int i = 0; i < mTrackInfos.size(); i++) {
                MediaPlayer.TrackInfo trackInfo = mTrackInfos.get(i);
                if ((trackInfo.getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO)
                        && trackInfo.getLanguage().equals(audiocode)) {
                    mMediaPlayer.selectTrack(i);
                    mSoundTrackCode = trackInfo.getLanguage();

                    if (mMediaPlayBackEventListener != null) {
                        mMediaPlayBackEventListener.onSoundTrackChange(this);
                    }
                    return;
                }
            }
        }
    }

    /**
     * Only tracks of the SUBTITLE type are matched; TIMEDTEXT tracks are never selected here.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    void setTextStream(String subtitlecode) {
        if (mMediaPlayer != null) {
            for (int i = 0; i < mTrackInfos.size(); i++) {
                MediaPlayer.TrackInfo trackInfo = mTrackInfos.get(i);
                if ((trackInfo.getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_SUBTITLE)
                        && trackInfo.getLanguage().equals(subtitlecode)) {
                    mMediaPlayer.selectTrack(i);
                    mSubtitleCode = trackInfo.getLanguage();

                    if (mMediaPlayBackEventListener != null) {
                        mMediaPlayBackEventListener.onSubtitleChange(this);
                    }

                    return;
                }
            }
        }
    }

    @Override
    String getSoundTrack() {
        // Return the language code of the current soundtrack.
        return mSoundTrackCode;
    }

    @Override
    long getBufferedDuration() {
        return 0;
    }

    private void setCurrentInfo() {
    }

    @Override
    String getSubtitle() {
        // Get the current subtitle.
        return mSubtitleCode;
    }

    private void clearCaptionString() {
    }

    /**
     * Each key and value is the track language. LinkedHashMap keeps the player's track order, and
     * several tracks with the same language collapse into one entry at the first one's position.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    Map<String, String> getSubtitleAll() {
        Map<String, String> subtitles = new LinkedHashMap<String, String>();

        for (MediaPlayer.TrackInfo trackInfo : mTrackInfos) {
            if (trackInfo.getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_SUBTITLE) {
                subtitles.put(trackInfo.getLanguage(), trackInfo.getLanguage());
            }
        }

        if (subtitles.get(null) != null) {
            subtitles.put(null, "OFF");
        }

        return subtitles;
    }

    /**
     * Built the same way as getSubtitleAll, but from audio tracks.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    Map<String, String> getSoundTrackAll() {

        Map<String, String> soundTracks = new LinkedHashMap<String, String>();

        for (MediaPlayer.TrackInfo trackInfo : mTrackInfos) {
            if (trackInfo.getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                soundTracks.put(trackInfo.getLanguage(), trackInfo.getLanguage());
            }
        }

        if (soundTracks.get(null) != null) {
            soundTracks.put(null, "OFF");
        }

        return soundTracks;
    }

    @Override
    boolean isSeekable() {
        return mIsSeekable;
    }

    // **************************************************************
    // Observer implementations
    // **************************************************************

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

        // The size is read from the player rather than from the arguments. setPlayerOutputPosition
        // moves itself onto the main thread if this callback arrives on another thread.
        Log.d(TAG, "onVideoSizeChanged: width " + width + "height " + height);

        mVideoHeight = mp.getVideoHeight();
        mVideoWidth = mp.getVideoWidth();
        setPlayerOutputPosition();
    }
    
    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (mMediaPlayBackEventListener != null) {
            mMediaPlayBackEventListener.onSeekComplete(this);
        }
    }

    /**
     * When the state is still PREPARING, this records the video size and track list, lays out the
     * surface, applies a pending seek, starts playback and notifies the listener. When the state
     * has changed, for example after an early stop, a non-empty mMediaUri means a newer source was
     * set, and it is opened from scratch instead. The nested prepare takes objLock again, which
     * Java's reentrant monitors allow.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onPrepared(MediaPlayer mp) {
        synchronized (objLock) {
            Log.v(TAG, "onPrepared()");
            if (mPlayerState != PLAYER_FLOW_STATE.PREPARING) {
                if (!TextUtils.isEmpty(mMediaUri)) {
                    releasePlayer(true);
                    initializePlayer();
                    setDataSource(mMediaUri);
                    prepare();
                }
            } else {
                mPlayerState = PLAYER_FLOW_STATE.PREPARED;
                mTargetState = PLAYER_FLOW_STATE.PLAYING;
                mVideoHeight = mp.getVideoHeight();
                mVideoWidth = mp.getVideoWidth();

                // Get track info.
                mTrackInfos = new ArrayList<MediaPlayer.TrackInfo>();
                if (mp.getTrackInfo() != null && mp.getTrackInfo().length > 0) {
                    for (MediaPlayer.TrackInfo trackInfo : mp.getTrackInfo()) {
                        mTrackInfos.add(trackInfo);
                        Log.v(TAG, trackInfoToString(trackInfo));
                    }
                } else {
                    Log.i(TAG, "no track info");
                }

                setPlayerOutputPosition();
                // The seek runs before start, so playback begins at the saved spot; for example,
                // seekTo(90) before preparation gives 90000 here.
                if (mSeekWhenPrepared != 0) {
                    mp.seekTo((int) mSeekWhenPrepared);
                    mSeekWhenPrepared = 0;
                }
                // PREPARED counts as a playback state, so start really starts the player and arms
                // the time-update timer.
                start();
                if (mMediaPlayBackEventListener != null) {
                    mMediaPlayBackEventListener.onPrepared(this);
                }
            }
        }
    }

    /**
     * Builds a log line only. TrackInfo.getFormat requires API level 19, which matches the
     * annotation.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private String trackInfoToString(final MediaPlayer.TrackInfo trackInfo) {
        StringBuilder out = new StringBuilder(128);
        out.append(trackInfo.getClass().getName());
        out.append('{');
        switch (trackInfo.getTrackType()) {
        case MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO:
            out.append("VIDEO");
            break;
        case MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO:
            out.append("AUDIO");
            break;
        case MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT:
            out.append("TIMEDTEXT");
            break;
        case MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_SUBTITLE:
            out.append("SUBTITLE");
            break;
        default:
            out.append("UNKNOWN");
            break;
        }

        out.append(", " + trackInfo.getFormat());
        out.append(", " + trackInfo.getLanguage());
        out.append("}");
        return out.toString();
    }

    /**
     * Every event is forwarded first. The player is then paused while buffering and resumed
     * afterwards, unless the caller had paused; mPlayerState is left unchanged throughout.
     * Returning true marks the event as handled.
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        Log.d(TAG, "onInfo: (what " + what + " extra " + extra + ")");

        if (mMediaPlayBackEventListener != null) {
            mMediaPlayBackEventListener.onInfo(this, what, extra);
        }

        if (mMediaPlayer != null) {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                mMediaPlayer.pause();
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && mTargetState != PLAYER_FLOW_STATE.PAUSED) {
                mMediaPlayer.start();
            } else if (what == MediaPlayer.MEDIA_INFO_NOT_SEEKABLE) {
                mIsSeekable = false;
            }
        }

        return true;
    }

    /**
     * Returning true tells MediaPlayer that the error is handled, so onCompletion is not called as
     * a result. The listener is not told here, but ERROR makes the next stop() schedule a retry.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.d(TAG, "Error: what " + what + " extra " + extra);
        mPlayerState = PLAYER_FLOW_STATE.ERROR;
        mTargetState = PLAYER_FLOW_STATE.ERROR;
        cancelTimer();

        return true;
    }

    /**
     * Updates are withheld from the listener while the state is STALLED.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        mIsBuffering = true;
        if ((PLAYER_FLOW_STATE.STALLED != mPlayerState) && (mMediaPlayBackEventListener != null)) {
            mMediaPlayBackEventListener.onBufferingUpdate(this, percent);
        }
    }

    /**
     * The final update uses the full duration, so the last reported position equals the length;
     * for example, 5400000 ms is reported as 5400. Because that update is posted to the main
     * looper, it can reach the listener after the direct calls below.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.v(TAG, "onEndOfContent");

        mPlayerState = PLAYER_FLOW_STATE.PLAYBACK_COMPLETED;
        mTargetState = PLAYER_FLOW_STATE.PLAYBACK_COMPLETED;
        postTimeUpdate(mp.getDuration());

        if (mMediaPlayBackEventListener != null) {
            mMediaPlayBackEventListener.onCompletion(this);
        }

        cancelTimer();
        
        if (mMediaPlayBackEventListener != null) {
            // Film and media play back stop
            mMediaPlayBackEventListener.onInfo(this, 20000, mp.getDuration() / 1000);
        }
    }

    /**
     * The anchor may not have been laid out when setDisplay ran, so its size is read again here.
     * The surface exists only once it sits inside the anchor, which is why mAnchorView is used
     * without a check.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.v(TAG, "surface changed ");
        mAnchorHeight = mAnchorView.getHeight();
        mAnchorWidth = mAnchorView.getWidth();
        setPlayerOutputPosition();
    }

    /**
     * A prepare that was deferred for lack of a surface continues here through the PREPARING
     * target. In the other branches the new holder is attached as the display and the layout is
     * refreshed.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceCreated = true;
        mSurfaceHolder = holder;
        Log.v(TAG, "XPlayer surface created");
        if (mMediaPlayer != null && mPlayerState == PLAYER_FLOW_STATE.PAUSED
                && mTargetState == PLAYER_FLOW_STATE.RESUME) {
            mMediaPlayer.setDisplay(mSurfaceHolder);
            setPlayerOutputPosition();
            start();
        } else if (mMediaPlayer != null && mTargetState == PLAYER_FLOW_STATE.PREPARING) {
            prepare();
        } else {
            mMediaPlayer.setDisplay(mSurfaceHolder);
            setPlayerOutputPosition();
        }
    }

    /**
     * With mSurfaceCreated false, the next prepare that has an anchor waits for a new surface.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.v(TAG, "Surface destroyed");
        mSurfaceCreated = false;
        mSurfaceHolder = null;
    }

    // **************************************************************
    // State management infrastructure
    // **************************************************************

    private enum PLAYER_FLOW_STATE {
        /**
         * mPlayerState (where the player is) and mTargetState (what the caller asked for) both use
         * these values.
         */
        IDLE, ERROR, STALLED, PAUSED, RESUME, PLAYING, PREPARING, PREPARED, STOPPING, PLAYBACK_COMPLETED, STOPPED, INITIALIZED,
    }

    /**
     * Schedule timer task to send time update.
     */
    private void scheduleTimerTask() {

        // A TimerTask that has been cancelled or scheduled cannot be scheduled again.
        // cancelTimerTask sets the field to null, so a new task is built every time. Each run
        // schedules the next one 1000 ms after it runs, so ticks keep a fixed gap rather than a
        // fixed rate.
        Log.v(TAG, "scheduling task " + mTimerTask);

        // Cancel if already scheduled.
        cancelTimerTask();
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    sendTimeUpdateToClientHandler();
                }
            };
        }

        if (mTimer != null) {
            Log.v(TAG, "TEST schedule ");
            mTimer.schedule(mTimerTask, mTaskIntervalInMillis);
        }
    }

    /**
     * Timer task run while the player is playing. It posts a time update and schedules itself again.
     */
    private void sendTimeUpdateToClientHandler() {
        // Runs on the Timer thread. The lock keeps the player from being released between the
        // checks, and the chain stops by itself once the player is gone or not playing.
        synchronized (objLock) {
            if (mMediaPlayer == null) {
                cancelTimerTask();
            } else if (mMediaPlayer.isPlaying()) {
                postTimeUpdate(mMediaPlayer.getCurrentPosition());
                scheduleTimerTask();
            } else {
                cancelTimerTask();
            }
        }
    }

    /**
     * Post time update from main player thread.
     * 
     * @param elapsedDuration
     *            Elapsed time in milliseconds.
     */
    private void postTimeUpdate(final int elapsedDuration) {
        // Both the listener call and the update of mElapsedDuration happen on the main thread.
        // Without a listener, mElapsedDuration is not stored, so getCurrentPosition stays 0. For
        // example, 61750 ms is reported as 61.
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mMediaPlayBackEventListener != null) {
                        Log.v(TAG, "post time update: " + elapsedDuration);
                        mElapsedDuration = elapsedDuration;
                        mMediaPlayBackEventListener.onTimeUpdate(MediaPlayerXPWrapper.this, elapsedDuration / 1000);
                    }

                }
            });
        }
    }

    /**
     * Cancelling ends the Timer's thread and purge drops cancelled tasks. mTimer is not set to
     * null; start replaces it with a new Timer.
     */
    private void cancelTimer() {
        cancelTimerTask();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
        }
    }

    /**
     * Setting the field to null makes the next scheduleTimerTask create a new task instead of
     * reusing one that has been cancelled.
     */
    private void cancelTimerTask() {
        if (mTimerTask != null) {
            Log.v(TAG, " Cancel TimerTask");
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }
}
