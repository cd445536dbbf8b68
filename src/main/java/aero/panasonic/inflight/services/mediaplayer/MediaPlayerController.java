/*
 * Drives one media player for VOD, TV or AOD playback. It creates the player through
 * MediaPlayerFactory, builds a view chain under the parent view (a LinearLayout holding a
 * MediaPlayerCustomView holding a FrameLayout anchor), and moves the video display and control
 * widgets between that anchor and a fullscreen root view. Commands such as play, stop, activate
 * and deactivate set flags and a PLAYER_FLOW_STATE, some under a static lock. The player's
 * callbacks (onPrepared, onInfo, onError, onCompletion) read those flags to start, stop, replay a
 * queued item or resume from a saved offset. View work runs on the main looper: each public view
 * method calls its double-underscore twin directly on the UI thread and posts it otherwise.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.advertisementlogger.v1.AdEventType;
import aero.panasonic.inflight.services.advertisementlogger.v1.AdvertisementItem;
import aero.panasonic.inflight.services.advertisementlogger.v1.AdvertisementLogger;
import aero.panasonic.inflight.services.utils.DeviceInfo;
import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.Map;

/**
 * Class encapsulates all the operations associated with MediaPlayer.
 */

class MediaPlayerController implements IMediaPlayBackEventListener {

    /**
     * Percent thresholds for onBufferingUpdate: 100 or more can raise CAN_PLAY, and 0 to 99 can
     * raise WAITING.
     */
    private static final int MAX_BUFFER_RATE = 100;
    private static final int MIN_BUFFER_RATE = 0;
    /**
     * Window, in the units DeviceInfo.getDeviceTime returns, that skipPlay measures from
     * startTime.
     */
    private static final int SKIP_INTERVAL = 50;
    private static final String TAG = MediaPlayerController.class.getSimpleName();
    /**
     * Static, so every controller instance shares it; play, stop, deactivateMediaPlayer,
     * releasePlayer and postViewPort synchronize on it.
     */
    private static volatile Object[] sMediaPlayerLock = new Object[0];
    /**
     * Set by activation; while set, play() starts the item again instead of queuing, and
     * onPrepared seeks to mPlayBackStartOffset.
     */
    private boolean bActivate;
    /**
     * True from deactivateMediaPlayer until __deactivate runs; it blocks play, seek, volume,
     * soundtrack and subtitle changes and makes the stopped info finish deactivation.
     */
    private boolean bDeactivate;
    /**
     * Set by __deactivate; remove() then skips releasing a player that is already released.
     */
    protected boolean bDeactivated;
    /**
     * Set when play() arrives while preparation is still running; onPrepared or onError then plays
     * mMediaItemToStart.
     */
    private boolean bStartPlay;
    /**
     * Set by stop() during init or prepare so onPrepared stops playback instead of starting it.
     */
    private boolean bStopOnPrepared;
    /**
     * Records that the player was handed a display view; play() re-applies the player view only
     * while this is false, and deactivation clears it.
     */
    private boolean bsetDisplay;
    /**
     * LinearLayout added to the anchor's root view while fullscreen; it carries the display, the
     * touch listener and the system UI flags.
     */
    private View fullSceenRootView;
    private boolean mCancelFullscreen;
    private Context mContext;
    /**
     * At most one of these two widget fields is non-null, because initialize() clears the other
     * when it sets one.
     */
    private View mControlViewWidgets;
    private BaseMediaPlayerControlWidgets mControlWidgets;
    /**
     * Sub-item currently handed to the player; isAdvertisement() and the ad impression calls key
     * off it.
     */
    private MediaItem mCurrentMediaSubItem;
    /**
     * Main-looper handler created in createPlayer; isOnUiThread() dereferences it, so createPlayer
     * must run before any view method.
     */
    private Handler mHandler;
    protected boolean mIsPlayerInitialized;
    /**
     * Top-level item whose sub-items are played in turn; null after a final stop, which makes the
     * next play() a fresh request.
     */
    private MediaItem mMediaItem;
    /**
     * Item queued by play() while preparation is running.
     */
    private MediaItem mMediaItemToStart;
    private MediaPlayerBase mMediaPlayer;
    private MediaPlayerCustomView mMediaPlayerCustomView;
    private IMediaPlayerEventListener mMediaPlayerEventListener;
    private ViewGroup mMediaPlayerViewGroup;
    /**
     * mMediaUri and mMediaUriPrev are compared in play() to detect a change of media between
     * calls.
     */
    private String mMediaUri;
    private String mMediaUriPrev;
    private View mParentView;
    private View mPlayerAnchorView;
    private int mPlayerType;
    /**
     * True while a fullscreen switch is pending; setDisplay attaches the display even for an empty
     * viewport, and onPrepared re-requests fullscreen while it is set.
     */
    private boolean mRequestFullscreen;
    private String mSoundTrack;
    private String mSubtitle;
    private String mUri;
    /**
     * Starts true so playback is allowed before any activation call.
     */
    protected boolean bActivated = true;
    private long startTime;
    /**
     * right and bottom are used as width and height, not as edges; a zero in either becomes 1, and
     * a 1x1 value means no visible display.
     */
    private Rect mMediaPlayerViewPort = new Rect(0, 0, 0, 0);
    /**
     * Buffering flags: the ToSend flags mark an event due on this update, the Send flags mark
     * WAITING or CAN_PLAY as already delivered.
     */
    private boolean bBufferToSend = false;
    private boolean bMaxBufferToSend = false;
    private boolean bMinBufferToSend = false;
    private boolean bMaxBufferSend = false;
    private boolean bMinBufferSend = false;
    /**
     * Lets onCanSeek fire once per sub-item; playMedia re-arms it.
     */
    private boolean bCanSeekToSend = true;
    /**
     * Saved playback position, -1 when none; __deactivate stores the stopped info's extra value
     * here.
     */
    private long mPlayBackStartOffset = -1;
    /**
     * Read when views are rebuilt or resized to decide between VISIBLE and GONE.
     */
    private boolean isPlayerHidden = false;
    /**
     * Set by stop() so the next stopped info ends the item instead of advancing to the next
     * sub-item.
     */
    private boolean bStopPlayback = false;
    /**
     * Set by removeFromParentView and cleared when the views are rebuilt; while true,
     * requestFullScreen runs even if the player already reports fullscreen.
     */
    private boolean bOrientationChange = false;
    /**
     * Tracks whether the last tap showed the widgets.
     */
    private boolean mIsWidgetsShowing = false;


    /**
     * Handed to each player that initializePlayer creates.
     */
    private MediaPlayerPauseByOSStateManager mMediaPlayerPauseByOSStateManager;

    /**
     * Progress of the init and prepare cycle: playMedia moves INIT_CMD_END or any later state to
     * PREPARE_CMD_START; onPrepared, onInfo 100 and onError end preparation; onInfo 20001 moves
     * PREPARE_CMD_END to STARTED.
     */
    private enum PLAYER_FLOW_STATE {
        UNKNOWN,
        INIT_CMD_START,
        INIT_CMD_END,
        PREPARE_CMD_START,
        PREPARE_CMD_END,
        STARTED,
        STOPPED
    }

    private PLAYER_FLOW_STATE mPlayerControllerState = PLAYER_FLOW_STATE.UNKNOWN;

    /**
     * Tapping the anchor or fullscreen view toggles the skin widgets on ACTION_DOWN.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        public boolean onTouch(View paramAnonymousView, MotionEvent paramAnonymousMotionEvent) {
            boolean bReturn = false;
            Log.v("TEMP", "Came to touchlistener" );
            if (paramAnonymousMotionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                Log.v("TEMP", "Came to ACTION_DOWN" );
                if (mControlWidgets != null) {
                    Log.v(TAG, "onTouch: setControlWidgetsView called");
                    setControlWidgetsView();
                    Log.v(TAG, "1. touchListener with media type: " + mPlayerType);
                    Log.v(TAG, "1. showMediaControlWidget called with -1");
                    // Hiding needs both the local flag and the widget's own isShowing(), so a
                    // widget that hid itself is shown again on the next tap.
                    if (mIsWidgetsShowing && mControlWidgets.isShowing()) {
                        mIsWidgetsShowing = false;
                        mControlWidgets.hide();
                    } else {
                        mIsWidgetsShowing = true;
                        mControlWidgets.show(0);
                    }
                } else {
                    // With no skin widgets, ACTION_DOWN is left unconsumed.
                    return bReturn;
                }
            }

            /* consume the event when there is no player or it is in fullscreen */
            if ((mMediaPlayer == null) || (mMediaPlayer.isFullScreen())) {
                // The event is consumed only when there is no player or it is fullscreen, so in
                // normal mode touches still reach views below.
                bReturn = true;
            }
            return bReturn;
        }
    };

    /**
     * License check repeats on each play() until it succeeds once.
     */
    private boolean mCheckValidPlayer = true;
    /**
     * Sub-item index saved on deactivation and reset to -1 on a final stop.
     */
    private int mCurrentMediaSubItemIndex = -1;

    public MediaPlayerController(MediaPlayerPauseByOSStateManager mediaPlayerPauseByOSStateManager) {
        mMediaPlayerPauseByOSStateManager = mediaPlayerPauseByOSStateManager;
    }

    /**
     * Method used to attach a MediaConrol widgets to the controller.
     * @param contolWidget View implements the BaseMediaPlayerControlwidgets interfce.
     */
     void initialize(View contolWidget) {
        // A null widget is ignored, leaving the current widgets attached.
        if (contolWidget != null) {
            Log.v(TAG, "initialize called");
            // A BaseMediaPlayerControlWidgets is also a View, so this test must come first; each
            // branch detaches the widget of the other kind as well as the old one of its own kind.
            if (contolWidget instanceof BaseMediaPlayerControlWidgets) {
                Log.v(TAG, "instanceof BaseMediaPlayerControlWidgets");

                if (mControlWidgets != null) {
                    mControlWidgets.removeMediaControlWidget();
                    safeRemoveView(mControlWidgets);
                }

                mControlWidgets = (BaseMediaPlayerControlWidgets) contolWidget;
                if (mControlViewWidgets != null) {
                    safeRemoveView(mControlViewWidgets);
                    mControlViewWidgets = null;
                }
            } else if (contolWidget instanceof View) {
                Log.v(TAG, "instanceof View");
                if (mControlViewWidgets != null) {
                    Log.v(TAG, "Removing mControlViewWidgets");
                    safeRemoveView(mControlViewWidgets);
                }
                mControlViewWidgets = contolWidget;
                Log.v(TAG, "New mControlViewWidgets" + mControlViewWidgets);

                if (mControlWidgets != null) {
                    Log.v(TAG, "Removing mControlWidgets");
                    mControlWidgets.removeMediaControlWidget();
                    safeRemoveView(mControlWidgets);
                    mControlWidgets = null;
                }

            }
        }
    }

    /**
     * Creates the player if needed and returns its validSDKLicense() result, or -1 when the
     * factory gives no player; play() treats any negative value as invalid.
     */
    private int checkPlayerIsValid(MediaItem mediaItem) {
        int ret = 0;

        if (mMediaPlayer == null) {
            mMediaPlayer = MediaPlayerFactory.createPlayer(mContext, mPlayerType, mediaItem.getCapability());
        }

        if (mMediaPlayer == null) {
            Log.e(TAG, "MediaPlayer initialization failed");
            ret = -1;
        } else {
            ret = mMediaPlayer.validSDKLicense();
        }


        return ret;
    }

    /**
     * Re-applies the current display mode: cancelFullScreen attaches the display to the anchor,
     * requestFullScreen to the fullscreen root.
     */
    private void setPlayerView() {

        if (mMediaPlayer != null) {

            if (!(mMediaPlayer.isFullScreen())) {
                cancelFullScreen();
            } else {
                requestFullScreen();
            }

        }
    }

    /**
     * Only VOD and TV players get a display view.
     */
    private void setDisplay(final View view) {
        if ((view == null) || ((mPlayerType != MediaPlayerType.VOD.getMediaPlayerType()) && (mPlayerType != MediaPlayerType.TV.getMediaPlayerType()))) {
            return;
        }

        // The display is attached when fullscreen is pending or the viewport has a size; the
        // viewport 1x1 that __initializePlayerViews writes for an empty Rect passes this test.
        if ((mRequestFullscreen) || ((mMediaPlayerViewPort.right != 0) && (mMediaPlayerViewPort.bottom != 0))) {
            Log.v(TAG, "Set display set to true");
            bsetDisplay = true;
            if (mMediaPlayer != null) {
                Log.v(TAG, "setDisplay() calling setDisplay");
                mMediaPlayer.setDisplay(view);
            }
        }

        // A 1x1 viewport still clears bsetDisplay, so the next play() calls setPlayerView again;
        // for example Rect(0,0,0,0) becomes 1x1, the display is set, then the flag drops back to
        // false.
        if ((mMediaPlayerViewPort.right == 1) && (mMediaPlayerViewPort.bottom == 1)) {
            Log.v(TAG, "Set display set to false");
            bsetDisplay = false;
        }
    }


    /**
     * Returns 0 once a player exists and is wired, -1 when there is no context or the factory
     * fails; play() does not read the result.
     */
    private int initializePlayer(MediaItem mediaItem) {
        int ret = -1;
        Log.v(TAG, "initializePlayer()");
        if (mContext == null) {
            Log.v(TAG, "mContext is null");
        } else {
            if (mMediaPlayer == null) {
                Log.v(TAG, "initialize media player");
                mMediaPlayer = MediaPlayerFactory.createPlayer(mContext, mPlayerType, mediaItem.getCapability());
                if (mMediaPlayer != null) {
                    mMediaPlayer.setMediaPlayerPauseByOSStateManager(mMediaPlayerPauseByOSStateManager);
                }
            }

            if (mMediaPlayer == null) {
                Log.e(TAG, "MediaPlayer initialization failed");
            } else {
                // The listener is set even on a player created earlier by checkPlayerIsValid, so
                // callbacks reach this controller.
                mMediaPlayer.setMediaPlayBackListener(this);
                isPlayerHidden = false;

                // Wake mode is applied later on the main thread and skipped if the anchor view
                // does not exist yet.
                mHandler.post(new Runnable() {

                    public void run() {
                        if ((mMediaPlayer != null) && (mPlayerAnchorView != null)) {

                            Log.v(TAG, "initializePlayer(): " + mMediaPlayer);
                            mMediaPlayer.setWakeMode(mContext, PowerManager.PARTIAL_WAKE_LOCK);

                        }
                    }
                });
                ret = 0;
            }
        }
        return ret;
    }

    /**
     * Creates the media player views.
     *
     * @param context    Context of the application.
     * @param mediaView  Rect define the view port for media playback.
     * @param playerType defines the MediaPlayerType. call  {@link MediaPlayerType#getMediaPlayerType()}
     *                   to get an integer equivalent for the MediaPlayer type requested.
     * @param parent     View - {@link android.view.ViewParent}
     */
     void createPlayer(Context context, Rect mediaView, int playerType, View parent) {
        mContext = context;
        mPlayerType = playerType;

        // Every later view method posts to or compares against this handler.
        mHandler = new Handler(Looper.getMainLooper());

        if (mHandler != null) {
            if (mediaView != null) {

                // Fields are copied, so later changes to the caller's Rect have no effect.
                mMediaPlayerViewPort.bottom = mediaView.bottom;
                mMediaPlayerViewPort.right = mediaView.right;
                mMediaPlayerViewPort.left = mediaView.left;
                mMediaPlayerViewPort.top = mediaView.top;
            }

            // A null parent keeps the previous one; __initializePlayerViews casts the parent to
            // ViewGroup, so it must be one.
            if (parent != null) {
                mParentView = parent;
            }

            initializePlayerViews(true);


        }

    }


    /**
     * add chooses whether setPlayerView runs after the views are rebuilt; both shown callers pass
     * true.
     */
    private void initializePlayerViews(final boolean add) {
        Log.v(TAG, "initializePlayerViews() called");

        if (isOnUiThread()) {
            Log.d(TAG, "initializePlayerViews : Received command in main UI thread");
            __initializePlayerViews(add);
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    __initializePlayerViews(add);
                }
            });
        }
    }

    /**
     * Rebuilds the chain parent, group, custom view, anchor; each view is detached before being
     * added because Android throws IllegalStateException when adding a view that already has a
     * parent.
     */
    private void __initializePlayerViews(boolean add) {


        /* Initialize Media Player View Group, lazy initialization, if not initialized */
        if (mMediaPlayerViewGroup == null) {
            mMediaPlayerViewGroup = new LinearLayout(mContext);
        }

        /* Remove Media Player View Group from the Parent View */
        safeRemoveView(mMediaPlayerViewGroup);

        /* Add Media Player View Group to the Parent View */
        Log.v(TAG, "Adding MediaPlayerViewGroup to Parent View");
        ((ViewGroup) mParentView).addView(mMediaPlayerViewGroup);

        /* Initialize Media Player Custom View, lazy initialization, if not initialized */
        if (mMediaPlayerCustomView == null) {
            mMediaPlayerCustomView = new MediaPlayerCustomView(mContext);
            if (mMediaPlayerCustomView == null) {
                Log.e(TAG, "Memory Alloc failure");
            }
        }

        /* Remove Media Player Custom View from the MediaPlayerViewGroup */
        safeRemoveView(mMediaPlayerCustomView);

        if (mMediaPlayerViewPort == null) {
            Log.e(TAG, "MediaPlayer ViewPort not initialised yet");
        } else {

            int leftMargin = mMediaPlayerViewPort.left;
            int topMargin = mMediaPlayerViewPort.top;
            int rightMargin = mMediaPlayerViewPort.right;
            int bottomMargin = mMediaPlayerViewPort.bottom;

            // Zero width or height becomes 1x1 and is written back into the viewport so setDisplay
            // sees it.
            if ((rightMargin == 0) || (bottomMargin == 0)) {
                rightMargin = 1;
                bottomMargin = 1;
                mMediaPlayerViewPort.right = 1;
                mMediaPlayerViewPort.bottom = 1;
            }

            // For Rect(100,50,640,360) this gives a 640x360 view with left margin 100 and top
            // margin 50.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(rightMargin, bottomMargin);

            // VOD and TV clamp both offsets to 0 if either is negative; AOD keeps negative
            // offsets.
            if (((mPlayerType == MediaPlayerType.VOD.getMediaPlayerType()) || (mPlayerType == MediaPlayerType.TV.getMediaPlayerType())) && ((leftMargin < 0) || (topMargin < 0))) {
                leftMargin = 0;
                topMargin = 0;
            }

            layoutParams.leftMargin = leftMargin;
            layoutParams.topMargin = topMargin;
            Log.v(TAG, "leftMargin: " + leftMargin + " topMargin: " + topMargin + " rightMargin: " + rightMargin + " bottomMargin: " + bottomMargin);

            /* Set the Layout Params to the Custom View */
            mMediaPlayerCustomView.setLayoutParams(layoutParams);

            /* Add the Media Player Custom View to the Media Player View Group */
            Log.v(TAG, "Adding MediaPlayerCustomView to MediaPlayerViewGroup");
            mMediaPlayerViewGroup.addView(mMediaPlayerCustomView);

            // isPlayerHidden, set by show(), hide() and postViewPort(), decides the visibility
            // when the views are rebuilt.
            if (isPlayerHidden == false) {
                // Black background only for VOD and TV.
                if (mPlayerType == (MediaPlayerType.VOD.getMediaPlayerType()) || (mPlayerType == MediaPlayerType.TV.getMediaPlayerType())) {
                    Log.d(TAG, "Painting Custom View BLACK");
                    mMediaPlayerCustomView.setBackgroundColor(Color.BLACK);
                }

                Log.v(TAG, "Making Custom View visible");
                mMediaPlayerCustomView.setVisibility(View.VISIBLE);
                mMediaPlayerViewGroup.setVisibility(View.VISIBLE);
            } else {
                Log.d(TAG, "Making Custom View invisible");
                mMediaPlayerCustomView.setVisibility(View.GONE);
                mMediaPlayerViewGroup.setVisibility(View.GONE);
            }

            mMediaPlayerCustomView.requestFocus();

            // The anchor is created once and moved under the new custom view on each rebuild.
            if (mPlayerAnchorView == null) {
                mPlayerAnchorView = createPlayerAnchorView();
            } else {
                safeRemoveView(mPlayerAnchorView);
            }
            mMediaPlayerCustomView.addView(mPlayerAnchorView);
            mPlayerAnchorView.setFocusable(true);
            mPlayerAnchorView.setFocusableInTouchMode(true);
            mPlayerAnchorView.requestFocus();

            // Runs after the anchor is attached, because cancelFullScreen and requestFullScreen
            // return early without an anchor.
            if (add) {
                setPlayerView();
            }

            Log.v(TAG, "__initializePlayerViews: setControlWidgetsView called");
            setControlWidgetsView();



            // AOD shows the skin without touch toggling; VOD and TV install the tap listener and
            // call show(0).
            if (mControlWidgets != null) {

                if (mPlayerType == MediaPlayerType.AOD.getMediaPlayerType()) {
                    Log.v(TAG, "1. setTouch listener with null");
                    mPlayerAnchorView.setOnTouchListener(null);
                    Log.v(TAG, "2. showMediaControlWidget called  for AOD");
                    mControlWidgets.show();
                } else if (mPlayerType == MediaPlayerType.VOD.getMediaPlayerType() || mPlayerType == MediaPlayerType.TV.getMediaPlayerType()) {

                    Log.v(TAG, "2. setTouch listener");
                    mPlayerAnchorView.setOnTouchListener(touchListener);
                    Log.v(TAG, "2. showMediaControlWidget called with 0 for VOD");
                    mControlWidgets.show(0);
                }

            }

            // A rebuild ends the orientation-change window that removeFromParentView opened.
            bOrientationChange = false;
        }
    }


    /**
     * True when the caller runs on the handler's looper thread, which is the main thread.
     */
    private boolean isOnUiThread() {
        if (Thread.currentThread() == mHandler.getLooper().getThread()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Adds the media player views to the given parent view.
     */
    protected void setAnchorView(View parentView) {

        // A null parent is ignored; otherwise the whole view chain is rebuilt under the new
        // parent.
        if (parentView != null) {
            this.mParentView = parentView;
            Log.v(TAG, "addToParentView() called");

            initializePlayerViews(true);
        }


    }

    /**
     * The hidden flag changes at once, keeping AOD hidden and showing other types; the viewport
     * itself is written later on the main thread.
     */
    private void postViewPort(final Rect mediaviewrect) {
        if (mPlayerType != MediaPlayerType.AOD.getMediaPlayerType()) {
            isPlayerHidden = false;
        } else {
            isPlayerHidden = true;
        }
        // The lock covers only posting the work; the Runnable runs unlocked.
        synchronized (sMediaPlayerLock) {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    DisplayMetrics dm = DeviceInfo.getDisplayMetrics(mContext);

                    mMediaPlayerViewPort.top = mediaviewrect.top;
                    mMediaPlayerViewPort.left = mediaviewrect.left;
                    if (dm != null) {
                        // Size is clamped to the display, so a right of 2000 on a 1920-pixel-wide
                        // display becomes 1920.
                        mMediaPlayerViewPort.right = Math.min(mediaviewrect.right, dm.widthPixels);
                        mMediaPlayerViewPort.bottom = Math.min(mediaviewrect.bottom, dm.heightPixels);
                    } else {
                        mMediaPlayerViewPort.right = mediaviewrect.right;
                        mMediaPlayerViewPort.bottom = mediaviewrect.bottom;
                    }

                    if ((mMediaPlayer != null) && (mMediaPlayer.isFullScreen())) {
                    }

                    // The viewport field itself is passed, so the 1x1 write-back for zero sizes
                    // lands in it.
                    updateMediaPlayerViewGroup(mMediaPlayerViewPort);
                }
            });

        }
    }

    /**
     * A full-size FrameLayout; it is painted black only when a VOD or TV player already exists.
     */
    private View createPlayerAnchorView() {
        FrameLayout rootView = new FrameLayout(mContext);

        ViewGroup.LayoutParams frameparams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        rootView.setLayoutParams(frameparams);

        if (mMediaPlayer != null) {
            Log.v(TAG, "createPlayerAnchorView: " + mMediaPlayer);
            if ((mPlayerType == MediaPlayerType.VOD.getMediaPlayerType()) || (mPlayerType == MediaPlayerType.TV.getMediaPlayerType())) {
                rootView.setBackgroundColor(Color.BLACK);
            }

        }
        return rootView;
    }

    private void setPlayerAnchorView(View view) {
        this.mPlayerAnchorView = view;
    }

    /**
     * Places the media control widgets on the player anchor view, or on the fullscreen root view
     * when the player is in fullscreen mode.
     */
    protected void setControlWidgetsView() {

        Log.v(TAG, "SetControlWidgets View called: " + mPlayerAnchorView);

        // Nothing happens until the anchor exists.
        if (mPlayerAnchorView != null) {

            if (isOnUiThread()) {
                __setControlWidgetsView();
            } else {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        __setControlWidgetsView();
                    }
                });
            }


        }

    }

    /**
     * In fullscreen the widgets go on the root view of the fullscreen container; otherwise on the
     * anchor, and a custom widget view is re-parented.
     */
    private void __setControlWidgetsView() {
        if (isFullScreen()) {
            if (fullSceenRootView != null) {
                Log.d(TAG, "PlayerAnchor View in setControlWidgetsView() going to fullscreen. Fullscreen view width: " + fullSceenRootView.getRootView().getWidth() +
                        " Fullscreen view height: " + fullSceenRootView.getRootView().getHeight());
                if (mControlWidgets != null) {

                    mControlWidgets.setAnchorView(fullSceenRootView.getRootView());
                    mControlWidgets.setVisibility(View.VISIBLE);
                } else if (mControlViewWidgets != null) {
                    safeRemoveView(mControlViewWidgets);
                    ((ViewGroup) fullSceenRootView.getRootView()).addView(mControlViewWidgets);
                    Log.v(TAG, "Adding custom View Widget");
                    mControlViewWidgets.setVisibility(View.VISIBLE);
                }

            }
        } else if (this.mPlayerAnchorView != null) {
            if (mControlWidgets != null) {
                Log.v(TAG, "SetControlWidgets View called: " + mControlWidgets);

                mControlWidgets.setAnchorView(mPlayerAnchorView);
                mControlWidgets.setVisibility(View.VISIBLE);
            } else if (mControlViewWidgets != null) {
                Log.v(TAG, "SetControlWidgets View called for custom skin: " + mControlViewWidgets);
                safeRemoveView(mControlViewWidgets);
                ((ViewGroup) this.mPlayerAnchorView).addView(this.mControlViewWidgets);

                Log.v(TAG, "Adding view" + this.mControlViewWidgets);
                Log.v(TAG, "mControlWidgets " + mControlWidgets);

                mControlViewWidgets.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Get the current soundtrack language in IS0 639-3 format
     *
     * @return the current soundtrack string in IS0 639-3 format
     */
    protected String getSoundTrack() {
        // Null when there is no player.
        return (mMediaPlayer == null ? null : mMediaPlayer.getSoundTrack());
    }

    /**
     * Set the play back video soundtrack
     *
     * @param code - String sound track code in IS0 639-3 format
     */
    protected void setSoundTrack(String code) {
        // Ignored while deactivating or not activated, and for a null or empty code.
        if ((mMediaPlayer != null) && (!bDeactivate) && (bActivated) && (code != null) &&(!code.isEmpty())) {

            Log.v(TAG, "SoundTrack code " + code);
            mMediaPlayer.setAudioStream(code);
        }
    }

    /**
     * Get the all sound tracks from the player.It could be used to show on the soundtrack UI1
     *
     * @return -Map of soundtrack, Key is soundtrack name and value is soundtrack code in IS0 639-3 text format
     */
    protected Map<String, String> getSoundTrackAll() {
        return (mMediaPlayer == null ? null : mMediaPlayer.getSoundTrackAll());
    }


    /**
     * Get the current subtitle in IS0 639-3 text format
     *
     * @return text subtitle
     */
    protected String getSubtitle() {
        return (mMediaPlayer == null ? null : mMediaPlayer.getSubtitle());
    }

    /**
     * Set subtitle for play back
     *
     * @param code -subtitle code in IS0 639-3 format
     */
    protected void setSubtitle(String code) {
        // Unlike setSoundTrack, the code is passed on without a null or empty check.
        if ((mMediaPlayer != null) && (!bDeactivate) && (bActivated)) {
            Log.v(TAG, "Subtitle code " + code);

            mMediaPlayer.setTextStream(code);
        }
    }

    /**
     * Get the all subtitles from the player.It could be used to show on the Subtitle UI1
     *
     * @return -Map of subtitle, Key is subtitle name and value is subtitle code in IS0 639-3 text format
     */
    protected Map<String, String> getSubtitleAll() {
        return (mMediaPlayer == null ? null : mMediaPlayer.getSubtitleAll());
    }

    /**
     * True when less than SKIP_INTERVAL has elapsed since startTime, or when the difference is
     * negative; for startTime 1000 and now 1030 the elapsed 30 is under 50, so it returns true.
     */
    private boolean skipPlay() {
        long currentTime = DeviceInfo.getDeviceTime();
        int timeElapsed = (int) (currentTime - startTime);

        if ((timeElapsed < 0) || (timeElapsed < SKIP_INTERVAL)) {
            return true;
        }
        return false;
    }

    /**
     * Returns the item's current sub-item, not the top-level item.
     */
    private MediaItem getCurrentMediaItem() {
        if (mMediaItem == null) {
            return null;
        }

        Log.v(TAG, "CurrentItemIndex in MPC is: " + mMediaItem.getCurrentSubItemIndex());
        return mMediaItem.getCurrentSubItem();
    }

    /**
     * Falls back to the current sub-item when there is no next one.
     */
    private MediaItem getNextMediaItem() {
        return mMediaItem == null ? null : mMediaItem.hasNextSubItem() ? mMediaItem.getNextSubItem() : mMediaItem.getCurrentSubItem();
    }

    /**
     * Start playback of a particular MediaItem
     *
     * @param mediaItem - MediaItem object defines the mediaplayback info.
     * @return 0 for MediaPlayer is valid, <0 for invalid player
     */
     int play(MediaItem mediaItem) {

        // Returns a negative license result on an invalid player and 0 in every other case,
        // including ignored or queued requests.
        int ret = 0;
        synchronized (sMediaPlayerLock) {


            // Failure keeps the check armed, so the next play() tests the license again.
            if (mCheckValidPlayer) {
                ret = checkPlayerIsValid(mediaItem);
                Log.v(TAG, "play() checkPlayerIsValid : ret " + ret);

                if (ret < 0) {
                    mCheckValidPlayer = true;
                    return ret; // invalid SDK
                } else {
                    mCheckValidPlayer = false;
                    ret = 0;
                }
            }

            // Initialization runs once until __deactivate clears mIsPlayerInitialized.
            if (!mIsPlayerInitialized) {

                Log.d(TAG, "play() Initializing MediaPlayer");
                mPlayerControllerState = PLAYER_FLOW_STATE.INIT_CMD_START;
                initializePlayer(mediaItem);
                mIsPlayerInitialized = true;
                mPlayerControllerState = PLAYER_FLOW_STATE.INIT_CMD_END;
            }

            // startTime is stamped on each call here, before the activation and null checks.
            startTime = DeviceInfo.getDeviceTime();

            // While deactivating or deactivated the call returns after the setup above.
            if ((bDeactivate) || (!bActivated)) {
                return ret; // in deactiveation sequence
            }

            if (mediaItem == null) {
                Log.d(TAG, "play() MediaItem is null");
                return ret; // mediaitem is null
            }

            // First call sets both URIs to the item's URI; later calls shift the last URI into
            // mMediaUriPrev, so playing A then B gives prev A and current B.
            if (mMediaUriPrev == null) {
                mMediaUriPrev = mediaItem.getMediaUri();
                mMediaUri = mMediaUriPrev;
            } else {
                mMediaUriPrev = mMediaUri;
                mMediaUri = mediaItem.getMediaUri();
            }

            // Fresh request: the item is taken as is, and a pending activation drops its saved
            // offset.
            if (mMediaItem == null) {
                Log.d(TAG, "play() Either Media Playback is stopped or a fresh play request");
                mMediaItem = mediaItem;
                if (bActivate) {
                    mPlayBackStartOffset = -1;
                    bActivate = false;
                }
                bStopOnPrepared = false;
            /* PLAY */
                bStartPlay = false;
            } else {
                // A different URI discards the saved offset and ends the activation sequence.
                if (!mMediaUriPrev.equals(mMediaUri)) {
                    Log.d(TAG, "MID CHANGED  " + mMediaUri + " " + mMediaUriPrev);
                    mPlayBackStartOffset = -1;
                    bActivate = false;
                }

                if (bActivate) {
                    Log.d(TAG, "play() in activation sequence");
                    bStopOnPrepared = false;
                            /* PLAY */
                    bStartPlay = false;
                } else {
                    Log.d(TAG, "play() not in activation sequence");
                    // While preparation is in progress the item is queued for onPrepared; a
                    // request for the same URI inside the skip window is dropped instead.
                    if (mPlayerControllerState == PLAYER_FLOW_STATE.PREPARE_CMD_START) {
                        if (mMediaUriPrev.equals(mMediaUri)) {
                            if (skipPlay()) {
                                Log.d(TAG, "Skip play. Too soon for a play with the same MID");
                                return ret; // skip playing too soon
                            }
                        }
                        Log.d(TAG, "MediaItem not yet prepared");
                        bStartPlay = true;
                        bStopOnPrepared = false;
                        mMediaItemToStart = mediaItem;
                        return ret; // mediaplayer not yet prepared
                    }
                }
                // Replaces the current item outside of the queueing path.
                mMediaItem = mediaItem;
            }

            // Un-hides the views before starting.
            show();//to Unhide media controller

            // Display is re-applied only when no display was set yet.
            if (!bsetDisplay) {
                setPlayerView();
            }

        /* PLAY */
            play();
        }

        return ret; // valid MP
    }


    /**
     * Plays the current sub-item of mMediaItem.
     */
    private void play() {
        if ((mMediaPlayer != null) && (mIsPlayerInitialized)) {
            mCurrentMediaSubItem = getCurrentMediaItem();
            playMedia();
        }
    }


    /**
     * Plays the next sub-item, or the current one when none follows.
     */
    private void playNext() {
        if ((mMediaPlayer != null) && (mIsPlayerInitialized)) {
            mCurrentMediaSubItem = getNextMediaItem();
            playMedia();
        }
    }

    /**
     * Logs an ad START, re-arms the can-seek event, marks preparation started and asks the player
     * to prepare the sub-item's URL.
     */
    private void playMedia() {
        if (mCurrentMediaSubItem != null) {

            if(isAdvertisement()) {
                logImpression(AdEventType.START);
            }

            bCanSeekToSend = true;
            mUri = mCurrentMediaSubItem.getMediaUrl();
            if ((mUri != null) && (!mUri.isEmpty())) {
                if ((mPlayerControllerState == PLAYER_FLOW_STATE.INIT_CMD_END) || (mPlayerControllerState == PLAYER_FLOW_STATE.PREPARE_CMD_END) || (mPlayerControllerState == PLAYER_FLOW_STATE.STARTED) || (mPlayerControllerState == PLAYER_FLOW_STATE.STOPPED)) {
                    mPlayerControllerState = PLAYER_FLOW_STATE.PREPARE_CMD_START;
                }
                try {
                    mMediaPlayer.setDataSource(mUri);
                } catch (UnsupportedOperationException unsupportedOp){
                    mMediaPlayer.setDataSource(mUri,mCurrentMediaSubItem.getDrmLicenseUrl());
                }
                mMediaPlayer.prepare();
            } else {
                Log.d(TAG, "mUri is null");
            }
        }
    }

    /**
     * Stop the playback
     * <p>Calling stop() will terminate the play back. Playback will stop imidiatly and onInfo() callback will report the Stopped status.
     *
     */
     void stop() {
        // Stop during init or prepare also sets bStopOnPrepared, so onPrepared stops instead of
        // starting.
        synchronized (sMediaPlayerLock) {

            if ((mPlayerControllerState == PLAYER_FLOW_STATE.INIT_CMD_START) || (mPlayerControllerState == PLAYER_FLOW_STATE.INIT_CMD_END) || (mPlayerControllerState == PLAYER_FLOW_STATE.PREPARE_CMD_START)) {
                bStopOnPrepared = true;
            }

            // With no player, state 4011 is sent directly, the same code onInfo sends on a final
            // stop.
            if (mMediaPlayer == null) {
                if (mMediaPlayerEventListener != null) {
                    mMediaPlayerEventListener.onMPStateUpdate(4011);
                }
            } else {
                mMediaPlayer.stop();
                // Makes the coming stopped info end the item instead of playing the next sub-item.
                bStopPlayback = true;
            }

        }

    }

    /**
     * Pause the playback
     */
     void pause() {
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
        }
    }

    /**
     * Resume the playback
     * <p>If the player was released by a deactivation, playback of the current MediaItem is started again.
     */
     void resume() {
        Log.v(TAG, "resume():  called." + mMediaPlayer + ", " + bActivated + ", " + mMediaItem);

        // An ad RESUME is logged before resuming.
        if(isAdvertisement()) {
            logImpression(AdEventType.RESUME);
        }

        // After deactivation released the player, resume replays the item through play(), which
        // rebuilds the player; otherwise it restarts the existing one.
        if ((mMediaPlayer == null) && (bActivated) && (mMediaItem != null)) {
            Log.v(TAG, "Resume invoked after deactivation.");
            play(mMediaItem);
        } else if (mMediaPlayer != null) {
            mMediaPlayer.start();
        }
    }

    /**
     * Get the player's current media time
     *
     * @return Current media time
     */
     long getCurrentTime() {
        // Each of these time getters returns 0 when there is no player.
        return (mMediaPlayer == null ? 0 : mMediaPlayer.getCurrentPosition());
    }

    /**
     * Get the player's current buffered time
     *
     * @return Current buffered time
     */
     long getBufferedime() {
        return (mMediaPlayer == null ? 0 : mMediaPlayer.getBufferedDuration());
    }

    /**
     * Get the player's media duration
     *
     * @return media duration
     */
     long getDuration() {
        return (mMediaPlayer == null ? 0 : mMediaPlayer.getDuration());
    }

    /**
     * Seek the player to the given time, if seeking is allowed.
     */
     void seek(int msec) {
        // Ignored while deactivating or deactivated.
        if ((bDeactivate) || (!bActivated)) {
            return; // in deactiveation sequence
        }

        // Seek runs only once isSeekAllowed passes, and listeners hear onSeekStart first.
        if ((mMediaPlayer != null) && (isSeekAllowed())) {
            if (mMediaPlayerEventListener != null) {
                mMediaPlayerEventListener.onSeekStart();
            }
            Log.d(TAG, "seek() called inside MediaPlayerController:" + msec);
            mMediaPlayer.seekTo(msec);
        }
    }

    /**
     * Releases and drops the player under the shared lock.
     */
    private void releasePlayer() {
        synchronized (sMediaPlayerLock) {
            if (mMediaPlayer != null) {
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        }
    }

    /**
     * Removes any views created in the controller.
     */
     void remove() {
        Log.v(TAG, "In REMOVE " + bDeactivated + " bActivated " + bActivated);
        // After deactivation __deactivate has already released the player.
        if (!(bDeactivated)) {
            releasePlayer();
        }

        // Widget and touch-listener cleanup must run on the main thread.
        if (isOnUiThread()) {
            Log.v(TAG, "remove : Received command in main UI thread");
            __updateTouchListener();
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    __updateTouchListener();
                }
            });
        }

        // Removals are posted when off the UI thread; each posted Runnable holds its own view, so
        // nulling the fields below does not cancel them.
        safeRemoveView(mPlayerAnchorView);
        safeRemoveView(mMediaPlayerCustomView);
        safeRemoveView(mMediaPlayerViewGroup);
        safeRemoveView(fullSceenRootView);

        if (mMediaPlayer != null) {
            mMediaPlayer.setMediaPlayBackListener(null);
        }

        // The controller keeps no views, widgets or parent afterwards, so createPlayer or
        // setAnchorView must run again before views are shown.
        mMediaPlayerViewGroup = null;
        mMediaPlayerCustomView = null;
        mPlayerAnchorView = null;
        mMediaPlayer = null;
        fullSceenRootView = null;
        mControlViewWidgets = null;
        mControlWidgets = null;
        this.mParentView = null;
    }

    /**
     * @param volume - float value for the volume change
     */
     void setVolume(float volume) {
        // Ignored while deactivating or deactivated.
        if ((bDeactivate) || (!bActivated)) {
            return; // in deactiveation sequence
        }

        // Any value outside 0 to 1 becomes full volume, so 1.5 and -0.2 both give 1.0.
        if ((volume > 1.0f) || (volume < 0.0f)) {
            volume = 1.0f;
        }

        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(volume, volume);
        }
    }


    /**
     * Removes whichever widget kind is present and drops the anchor's touch listener.
     */
    private void __updateTouchListener() {
        Log.v(TAG, "mControlWidgets " + mControlWidgets);
        if (mControlWidgets != null) {
            mControlWidgets.removeMediaControlWidget();
            mControlWidgets = null;
        } else if (mControlViewWidgets != null) {
            safeRemoveView(mControlViewWidgets);
            mControlViewWidgets = null;
        }

        if (mPlayerAnchorView != null) {
            // The shared touchListener field itself becomes null, so later
            // setOnTouchListener(touchListener) calls pass null.
            touchListener = null;
            Log.v(TAG, "3. setTouch listener with null");
            mPlayerAnchorView.setOnTouchListener(null);
        }
    }

    /**
     * Reports paused when there is no player or it is not playing.
     */
    boolean paused() {
        boolean ret = true;

        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                ret = false;
            } else {
                ret = true;
            }
        }

        return ret;
    }


    /**
     * Unhide the Player
     * <p>If the player is in hidden state, it can be unhidden by show(); hide() should be called to hide it.
     */
     void show() {
        // The flag is set first so any rebuild that runs before the posted work also shows the
        // views.
        isPlayerHidden = false;

        if (isOnUiThread()) {
            Log.v(TAG, "show : Received command in main UI thread");
            __show();
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    __show();
                }
            });
        }
    }

    private void __show() {
        Log.v(TAG, "show called");

        if (mMediaPlayerCustomView != null) {
            mMediaPlayerCustomView.setVisibility(View.VISIBLE);
        }

        if (mMediaPlayerViewGroup != null) {
            mMediaPlayerViewGroup.setVisibility(View.VISIBLE);
        }

        if (mPlayerAnchorView != null) {
            mPlayerAnchorView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Hide the Player
     * <p>If the player is in fullscreen mode, fullscreen is cancelled first. show() should be called to unhide it.
     */
     void hide() {
        // Fullscreen is cancelled first so the display returns to the anchor before it is hidden.
        isPlayerHidden = true;

        if (mMediaPlayer != null && mMediaPlayer.isFullScreen()) {
            cancelFullScreen();
        }

        if (isOnUiThread()) {
            Log.v(TAG, "hide : Received command in main UI thread");
            __hide();
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    __hide();
                }
            });
        }
    }


    private void __hide() {
        if (mMediaPlayerCustomView != null) {
            mMediaPlayerCustomView.setVisibility(View.GONE);
        }

        if (mMediaPlayerViewGroup != null) {
            mMediaPlayerViewGroup.setVisibility(View.GONE);
        }

        if (mPlayerAnchorView != null) {
            mPlayerAnchorView.setVisibility(View.GONE);
        }
    }

    /**
     * Cancel fullscreen mode
     * <p>Switches the playback to normal mode; onDisplayStateChange() reports the change.
     */
    protected void cancelFullScreen() {
        // Needs both a player and an anchor; the listener hears onDisplayStateChange after the
        // work, on the UI thread.
        mCancelFullscreen = true;
        if (!(mMediaPlayer == null) && !(mPlayerAnchorView == null)) {

            if (isOnUiThread()) {
                Log.v(TAG, "Received command in UI thread");
                __cancelFullScreen();
                if (mMediaPlayerEventListener != null) {
                    mMediaPlayerEventListener.onDisplayStateChange();
                }
            } else {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        __cancelFullScreen();
                        if (mMediaPlayerEventListener != null) {
                            mMediaPlayerEventListener.onDisplayStateChange();
                        }
                    }
                });
            }
        } else {
            Log.d(TAG, "Media Player is not in full screen");
        }
    }

    /**
     * Tears down the fullscreen container, hides and removes the widgets from the root view,
     * returns the display to the anchor and re-anchors the widgets.
     */
    private void __cancelFullScreen() {

        if (fullSceenRootView != null) {
            fullSceenRootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            ((ViewGroup) fullSceenRootView).removeAllViews();
            safeRemoveView(fullSceenRootView);
            fullSceenRootView.setOnTouchListener(null);
            if (Build.VERSION.SDK_INT >= 14) {
                fullSceenRootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

            }
            // Only the widget kind that exists is removed, matching where __setControlWidgetsView
            // placed it.
            if (mControlWidgets != null) {
                if (mControlWidgets.getVisibility() == View.VISIBLE)
                    mControlWidgets.setVisibility(View.INVISIBLE);
                Log.v(TAG, "TEST Removing MCW");
                ((ViewGroup) fullSceenRootView.getRootView()).removeView(mControlWidgets);
            } else if (mControlViewWidgets != null) {

                if (mControlViewWidgets.getVisibility() == View.VISIBLE)
                    mControlViewWidgets.setVisibility(View.INVISIBLE);
                Log.v(TAG, "Removing Custom MCW ");
                ((ViewGroup) fullSceenRootView.getRootView()).removeView(mControlViewWidgets);
            }
            fullSceenRootView.getRootView().invalidate();
            fullSceenRootView.getRootView().requestLayout();
        }

        // Clearing the anchor's children also removes a custom widget view placed there;
        // setControlWidgetsView below adds it back.
        if ((mMediaPlayer != null) && (mPlayerAnchorView != null)) {
            ((ViewGroup) mPlayerAnchorView).removeAllViews();
            Log.d(TAG, "Canceling full screen mode");
            setDisplay(mPlayerAnchorView);
        }

        if (mMediaPlayer != null) {
            mMediaPlayer.cancelFullScreen();
        }

        Log.v(TAG, "__cancelFullScreen: setControlWidgetsView called");
        setControlWidgetsView();
        mCancelFullscreen = false;
    }


    /**
     * Get the FullScreen Status
     *
     * @return true - MediaPlayer is in FullScreen Mode
     * false - MediaPlayer is not in FullScreen Mode
     */
    protected boolean isFullScreen() {
        // False when there is no player.
        return (mMediaPlayer == null ? false : mMediaPlayer.isFullScreen());
    }

    /**
     * Switch the mode full screen mode
     * <p>Playback will switch to full screen mode, onDisplayStateChange() will report the full screen request all.
     */
    protected void requestFullScreen() {

        Log.v(TAG, " TEST RequestFull screen");
        // A second request while already fullscreen is ignored, except during an orientation
        // rebuild.
        if (!bOrientationChange) {
            if ((mMediaPlayer != null) && (mMediaPlayer.isFullScreen())) {
                Log.v(TAG, "Player is already in fullscreen, ignore this request");
                return;
            }
        }

        // Makes setDisplay attach the display even for a 1x1 viewport, and lets onPrepared retry
        // if the player is not yet fullscreen.
        mRequestFullscreen = true;

        if (isOnUiThread()) {
            Log.v(TAG, "Received command in UI thread");
            __requestFullScreen();
            if (mMediaPlayerEventListener != null) {
                mMediaPlayerEventListener.onDisplayStateChange();
            }
        } else {
            Log.v(TAG, "Post message in UI thread");
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    __requestFullScreen();
                    if (mMediaPlayerEventListener != null) {
                        mMediaPlayerEventListener.onDisplayStateChange();
                    }
                }
            });
        }

    }

    /**
     * Reuses or creates the container, adds it to the anchor's root view, sets the system UI
     * flags, moves the display onto it and anchors the widgets there.
     */
    private void __requestFullScreen() {
        if (mMediaPlayer != null) {

            if (fullSceenRootView == null) {
                fullSceenRootView = new LinearLayout(mContext);
                fullSceenRootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                safeRemoveView((View) fullSceenRootView);
                ((ViewGroup) fullSceenRootView).removeAllViews();
            }

            if (this.mPlayerAnchorView != null) {
                ((ViewGroup) this.mPlayerAnchorView.getRootView()).addView(fullSceenRootView);
            }

            // API 16 and up hide the status and navigation bars with sticky immersive mode; API 14
            // and 15 only dim them.
            if (Build.VERSION.SDK_INT >= 16) {
                /* Set the root view to hide status bar and navigation bar */
                fullSceenRootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            } else if (Build.VERSION.SDK_INT >= 14) {
                fullSceenRootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
            }

            fullSceenRootView.setBackgroundColor(Color.BLACK);
            fullSceenRootView.setFocusable(true);
            fullSceenRootView.setFocusableInTouchMode(true);
            fullSceenRootView.requestFocus();
            fullSceenRootView.setVisibility(View.VISIBLE);

            // Runs while mRequestFullscreen is still true, which is reset only at the end of this
            // method.
            setDisplay(fullSceenRootView);

            Log.v(TAG, "5. setTouch listener");
            fullSceenRootView.setOnTouchListener(touchListener);

            if (mMediaPlayer != null) {
                mMediaPlayer.requestFullScreen();
            }

            Log.v(TAG, "__requestFullScreen: setControlWidgetsView called");
            setControlWidgetsView();
            mRequestFullscreen = false;
        }
    }

    /**
     * Sets a user defined view port for the media play back view.
     *
     * @param mediaviewrect - Rect class which contains left,top,right,bottom
     */
    protected void setViewPort(Rect mediaviewrect){


        // The Rect is read later on the main thread, so changes the caller makes before then are
        // seen.
        postViewPort(mediaviewrect);

    }

    /**
     * Activate the mediaplayer for media playback.
     *
     * @return always 0
     */

    protected int activateMediaPlayer() {
        // Always returns 0.
        int ret = 0;


         __activateMediaPlayer();

        if (mMediaItem == null) {

        }

        return ret;
    }

    /**
     * Marks the controller active and sends state 4016, which the log line names ACTIVATED.
     */
    private void __activateMediaPlayer(){
        bActivate = true;
        bActivated = true;
        bDeactivate = false;
        bDeactivated = false;

        Log.d(TAG, "__activateMediaPlayer(): sending ACTIVATED");
        if (mMediaPlayerEventListener != null) {
            mMediaPlayerEventListener.onMPStateUpdate(4016);
        }
    }

    /**
     * Deactivate the mediaplayer, release all the relevant mediaplayer handlings.
     * <p>Once it is called, Playback (if that is in progress) will get stopped and removed the mediaplayer handles created for the playback.
     */
    protected void deactivateMediaPlayer() {
        // With a player, deactivation finishes when the stopped info arrives and __deactivate
        // runs; with none, state 4017 is sent at once.
        synchronized (sMediaPlayerLock) {
            bDeactivate = true;
            bDeactivated = false;
            bActivated = false;
            bActivate = false;
            bsetDisplay = false;
            Log.d(TAG, "Requesting for deactivate");
            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
            } else {
                if (mMediaPlayerEventListener != null) {
                    mMediaPlayerEventListener.onMPStateUpdate(4017);
                }
            }

        }
    }

    /**
     * This method should be called by the application developer to get all the mediaplayer event call back.
     *
     * @param mediaPlayerEventListener Interface implementation of {@link IMediaPlayerEventListener}
     */
     void setMediaPlayerEventListener(IMediaPlayerEventListener mediaPlayerEventListener) {
        mMediaPlayerEventListener = mediaPlayerEventListener;
    }

    // Implement Media Player Listener
    @Override
    public void onBufferingUpdate(MediaPlayerBase mp, int percent) {
        // Reports WAITING once per low-buffer run and CAN_PLAY when full; for example 40 sends
        // WAITING, 60 sends nothing, 100 sends CAN_PLAY and resets the flags, then 30 sends
        // WAITING again.
        Log.v(TAG, "Buffering update " + percent);

        if (percent == 100)     // Reset flags once fully buffered
        {
            if (!bMaxBufferSend) {
                bBufferToSend = true;
            } else {
                bBufferToSend = false;
            }

            bMaxBufferSend = false;
            bMinBufferSend = false;
        } else if ((percent >= 0) && (!bMinBufferSend)) {
            bBufferToSend = true;
        }

        if (bBufferToSend) {
            if (percent >= MAX_BUFFER_RATE) {
                Log.d(TAG, "Max Buffer rate reached");

                if (bMaxBufferSend) {
                    bMaxBufferToSend = false;
                } else {
                    bMaxBufferToSend = true;
                }
            }

            if ((percent >= MIN_BUFFER_RATE) && (percent < MAX_BUFFER_RATE)) {

                if (bMinBufferSend) {
                    bMinBufferToSend = false;
                } else {
                    bMinBufferToSend = true;
                }

                Log.d(TAG, "Min Buffer Rate reached");
            }

            if (mMediaPlayerEventListener != null) {
                if (bMinBufferToSend) {
                    mMediaPlayerEventListener.onBufferingUpdate(MediaPlayerV1Events.WAITING);
                    bMinBufferSend = true;
                    bMinBufferToSend = false;
                }
                if (bMaxBufferToSend) {
                    mMediaPlayerEventListener.onBufferingUpdate(MediaPlayerV1Events.CAN_PLAY);
                    bMaxBufferSend = true;
                    bMaxBufferToSend = false;
                }
            }
        }
    }


    @Override
    public void onPrepared(MediaPlayerBase mp) {
        Log.v(TAG, "onPrepared() " + mRequestFullscreen +  "bActivate " + bActivate + "mPlayBackStartOffset " + mPlayBackStartOffset);

        // Preparation is done, so a later play() is no longer queued.
        mPlayerControllerState = PLAYER_FLOW_STATE.PREPARE_CMD_END;

        // In an activation with a saved offset the player seeks to that offset on the main thread;
        // no start() call is made in this branch.
        if (bActivate && mPlayBackStartOffset >= 0) {
            if (mPlayBackStartOffset >= 0) {
                Log.d(TAG, "Resume from " + mPlayBackStartOffset);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mMediaPlayer != null) {
                            mMediaPlayer.seekTo((int) mPlayBackStartOffset);
                        }
                        bActivate = false;
                        bActivated = true;
                    }
                });

            }
        } else if (bStartPlay) {
            // The flag is cleared first; the state is now PREPARE_CMD_END, so the replayed play()
            // passes its queueing check.
            synchronized (sMediaPlayerLock) {
                bStartPlay = false;
            }

            if (mMediaItemToStart != null) {
                play(mMediaItemToStart);
                Log.d(TAG, "stop() bStartPlay true");
            }
        } else if (bStopOnPrepared) {
            // A stop requested during preparation is carried out now instead of starting.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "Stopping MediaPlayBack");
                    if (mMediaPlayer != null) {
                        mMediaPlayer.stop();
                    }
                    bStopOnPrepared = false;
                }
            });
        } else {

            // Normal case: playback starts on the main thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "Starting MediaPlayBack");
                    if (mMediaPlayer != null) {
                        mMediaPlayer.start();
                    }
                }
            });
        }
        // State 4006 is sent whichever branch ran.
        if (mMediaPlayerEventListener != null) {
            mMediaPlayerEventListener.onMPStateUpdate(4006);
        }

        // A fullscreen request that arrived before preparation is applied now.
        if (mRequestFullscreen) {
            if (!mMediaPlayer.isFullScreen()) {
                Log.v(TAG, "Regular -> Fullscreen");
                requestFullScreen();
            }
        }

    }


    /**
     * Seek delay of the current sub-item, or -1 when there is none.
     */
    protected long getSeekRangeInfo() {

        MediaItem currentItem = getCurrentMediaItem();
        return currentItem != null ? currentItem.getSeekDelay() : -1;
    }

    /**
     * False when there is no player.
     */
    protected boolean isMediaSeekable() {
        return mMediaPlayer != null && mMediaPlayer.isSeekable();
    }

    boolean isAdvertisement() {
        return mCurrentMediaSubItem != null && mCurrentMediaSubItem.isAdvertisement();
    }

    /**
     * Acts only on an ad sub-item: logs SKIPPED, then plays the next sub-item or seeks to the end
     * of the current one.
     */
    boolean skipAdvertisement() {
        boolean adSkipped = false;
        if (mCurrentMediaSubItem != null && mCurrentMediaSubItem.isAdvertisement()) {
            adSkipped = true;
            if(isAdvertisement()) {
                logImpression(AdEventType.SKIPPED);
            }
            if (mMediaItem != null && mMediaItem.hasNextSubItem()) {
                playNext();
            } else {
                if (mMediaPlayer != null) {
                    // This goes through seek(), so it still needs activation and isSeekAllowed to
                    // pass.
                    seek(mMediaPlayer.getDuration());
                }
            }
        }
        return adSkipped;
    }

    /**
     * Reads the ad data from mMediaItem's current sub-item and captures the elapsed time now; only
     * the logger call is posted.
     */
    private void logImpression(AdEventType adEventType) {

        final AdvertisementItem adItem = mMediaItem.getCurrentSubItem().getAdvertisementItem();
        adItem.setElapsedDuration(getCurrentTime());
        adItem.setEventType(adEventType);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.v(TAG, "log ad impression: " + adItem);
                AdvertisementLogger.getInstance(mContext).logImpression(adItem);
            }
        });

    }

    @Override
    public void onCompletion(MediaPlayerBase mp) {

        // An ad that completes logs END_OF_CONTENT.
        if (mMediaItem != null && mMediaItem.getCurrentSubItem() != null) {
            Log.v(TAG, "isAdvertisement(): " + mMediaItem.getCurrentSubItem().isAdvertisement() + ", is finished playing: " + (getCurrentTime() == getDuration()));

            if (isAdvertisement()) {
                logImpression(AdEventType.END_OF_CONTENT);

            }

        }

        // On the last sub-item the item's URL is removed and state 4009 is sent; otherwise the
        // saved offset is cleared.
        if (mMediaItem != null && !mMediaItem.hasNextSubItem()) {
            mMediaItem.removeMediaUrl();

            if (mMediaPlayerEventListener != null) {
                mMediaPlayerEventListener.onMPStateUpdate(4009);
            }
        } else {
            mPlayBackStartOffset = -1;
        }
    }

    @Override
    public void onSeekComplete(MediaPlayerBase mp) {
        if (mMediaPlayerEventListener != null) {
            mMediaPlayerEventListener.onSeekComplete();
        }
    }


    /**
     * Releases the player, keeps the stopped position and sub-item index for resume, and resets
     * the flags so the next play() builds a new player.
     */
    private void __deactivate(int offset) {
        Log.d(TAG, "MEDIA_INFO_STOPPED : Finishing Deactivation " + offset);
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        mPlayBackStartOffset = offset;
        if (mMediaItem != null) {
            mCurrentMediaSubItemIndex = mMediaItem.getCurrentSubItemIndex();
        }
        mMediaPlayer = null;
        mIsPlayerInitialized = false;
        bsetDisplay = false;
        bDeactivate = false;
        // State 4017 follows, which the log line names deactivated.
        bDeactivated = true;

        Log.d(TAG, "onInfo(): STOPPED Sending deactivated");
        if (mMediaPlayerEventListener != null) {
            mMediaPlayerEventListener.onMPStateUpdate(4017);
        }
    }

    @Override
    public boolean onInfo(MediaPlayerBase mp, int what, int extra) {

        // Every info code below returns true.
        Log.v(TAG, "isAdvertisement(): " + isAdvertisement() + ", is finished playing: " + (getCurrentTime() == getDuration()));

        switch (what) {
            case 100:
                // Code 100 sends state 4015 and ends a pending preparation.
                if (mMediaPlayerEventListener != null) {
                    mMediaPlayerEventListener.onMPStateUpdate(4015);
                }

                if (mPlayerControllerState == PLAYER_FLOW_STATE.PREPARE_CMD_START) {
                    mPlayerControllerState = PLAYER_FLOW_STATE.PREPARE_CMD_END;
                }
                break;

            case 20000: // stopped
                if (mMediaItem != null && mMediaItem.getCurrentSubItem() != null) {
                    Log.d(TAG, "MEDIA_INFO_STOPPED : Removing MediaUrl");
                }

                // During deactivation the stopped info finishes it on the main thread, with extra
                // as the saved offset.
                if (bDeactivate) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            __deactivate(extra);
                        }
                    });

                } else {

                    // Without a stop() request the next sub-item plays; otherwise the item ends.
                    if (mMediaItem != null && mMediaItem.hasNextSubItem() && !bStopPlayback) {
                        Log.v(TAG, "MEDIA_INFO_STOPPED :  playing Next SubItem");
                        playNext();
                    } else {
                        if (isAdvertisement()) {
                            logImpression(AdEventType.STOP);
                        }

                        Log.v(TAG, "MEDIA_INFO_STOPPED : Sending STOPPED ");
                        // Clearing the item makes the next play() a fresh request.
                        mMediaItem = null;
                        mCurrentMediaSubItem = null;
                        this.mCurrentMediaSubItemIndex = -1;
                        bStopPlayback = false;

                        if (mMediaPlayerEventListener != null) {
                            mMediaPlayerEventListener.onMPStateUpdate(4011);
                        }
                    }
                }
                break;
            case 20001:
                // Code 20001 sends state 4007 and marks a prepared player as started.
                if (mMediaPlayerEventListener != null) {
                    mMediaPlayerEventListener.onMPStateUpdate(4007);
                }
                if (mPlayerControllerState == PLAYER_FLOW_STATE.PREPARE_CMD_END) {
                    mPlayerControllerState = PLAYER_FLOW_STATE.STARTED;
                }
                break;
            case 20002:
                // Code 20002 logs an ad PAUSE and sends state 4010.
                if (isAdvertisement()) {
                    logImpression(AdEventType.PAUSE);
                }

                if (mMediaPlayerEventListener != null) {
                    mMediaPlayerEventListener.onMPStateUpdate(4010);
                }
                break;

            default:
                break;
        }

        return true;
    }

    @Override
    public boolean onError(MediaPlayerBase mp, int what, String extra) {

        Log.d(TAG, "Error in MediaPlayback");
        // A pending fullscreen request is dropped so onPrepared will not act on it.
        mRequestFullscreen = false;

        if (mPlayerControllerState == PLAYER_FLOW_STATE.PREPARE_CMD_START) {
            mPlayerControllerState = PLAYER_FLOW_STATE.PREPARE_CMD_END;
        }

        if (mMediaPlayerEventListener != null) {


            // Player error -110 maps to 3002, -1010 to 1005, and any other value to 3001.
            if (what == -110) {
                mMediaPlayerEventListener.onMPError(3002, MediaPlayerV1ErrorCodes.getDescription(3002));
            } else if (what == -1010) {
                mMediaPlayerEventListener.onMPError(1005, MediaPlayerV1ErrorCodes.getDescription(1005));
            } else {
                mMediaPlayerEventListener.onMPError(3001, MediaPlayerV1ErrorCodes.getDescription(3001));
            }
        }

        // A play queued during preparation is tried again after the error.
        if (mMediaItemToStart != null && bStartPlay) {
            bStartPlay = false;
            bStopOnPrepared = false;
            play(mMediaItemToStart);
            Log.d(TAG, "onError() bStartPlay true");
        }

        // Always returns false.
        return false;
    }

    @Override
    public boolean onTimeUpdate(MediaPlayerBase mp, int time) {

        // Every time update is forwarded; onCanSeek fires at most once per sub-item, when the seek
        // point is first reached.
        if (mMediaPlayerEventListener != null) {
            mMediaPlayerEventListener.onTimeUpdate(time);
        }

        // Check if seek is allowed
        if (bCanSeekToSend) {
            Log.v(TAG, "Current time is: " + time);
            if (isSeekAllowed()) {
                if (isAdvertisement()) {
                    logImpression(AdEventType.SKIP_POINT_REACHED);
                }

                if (mMediaPlayerEventListener != null) {
                    mMediaPlayerEventListener.onCanSeek();
                }
                bCanSeekToSend = false;
            }
        }
        return true;
    }

    /**
     * True only for a seekable player whose current sub-item has a seek delay other than -1 and a
     * position at or past it; with delay 5000, position 4999 gives false and 5000 gives true.
     */
    private boolean isSeekAllowed() {
    long currentTime = getCurrentTime();
        boolean isSeekAllowed = false;
        MediaItem currentMediaItem = getCurrentMediaItem();

        if (currentMediaItem != null) {
            Log.v(TAG, "Seek delay is: " + currentMediaItem.getSeekDelay() + ", current time is: " + currentTime);

            if (isMediaSeekable()) {
                if ((currentMediaItem.getSeekDelay() != -1) && (currentTime >= currentMediaItem.getSeekDelay())) {
                    isSeekAllowed = true;
                }
            }
        }

        return isSeekAllowed;
    }

    @Override
    public boolean onSoundTrackChange(MediaPlayerBase mp) {
        if (mMediaPlayerEventListener != null) {
            mMediaPlayerEventListener.onSoundTrackChange();
        }
        return true;
    }

    @Override
    public boolean onSubtitleChange(MediaPlayerBase mp) {
        if (mMediaPlayerEventListener != null) {
            mMediaPlayerEventListener.onSubtitleChange();
        }
        return true;
    }

    /**
     * Detaches the view chain and widgets but keeps the player and widget references; the flag
     * lets the next rebuild re-enter fullscreen.
     */
    void removeFromParentView() {
        if (mPlayerAnchorView != null) {
            Log.v(TAG, "7. setTouch listener with null");
            mPlayerAnchorView.setOnTouchListener(null);
        }


        safeRemoveView(mPlayerAnchorView);
        safeRemoveView(mMediaPlayerCustomView);
        safeRemoveView(mMediaPlayerViewGroup);
        if (mControlWidgets != null) {
            safeRemoveView(mControlWidgets);
        } else if (mControlViewWidgets != null) {
            safeRemoveView(mControlViewWidgets);
        }
        mMediaPlayerViewGroup = null;
        mMediaPlayerCustomView = null;
        mPlayerAnchorView = null;
        bOrientationChange = true;
    }

    /**
     * Off the UI thread the removal is posted, so the view may still be attached when this
     * returns; the parent is checked when the removal runs.
     */
    private void safeRemoveView(final View childview) {
        if (childview != null) {

            if (isOnUiThread()) {
                if (childview.getParent() != null) {
                    ((ViewGroup) childview.getParent()).removeView(childview);
                }

            } else {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (childview.getParent() != null) {
                            ((ViewGroup) childview.getParent()).removeView(childview);
                        }
                    }
                });
            }

        }

    }

    /**
     * Resizes the custom view on the main thread.
     */
    private void updateMediaPlayerViewGroup(final Rect mViewport) {
        Log.v(TAG, "updateMediaPlayerViewGroup() called");

        if (isOnUiThread()) {
            Log.d(TAG, "updateMediaPlayerViewGroup : Received command in main UI thread");
            __updateMediaPlayerViewGroup(mViewport);
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    __updateMediaPlayerViewGroup(mViewport);
                }
            });
        }
    }

    /**
     * Same size and margin rules as __initializePlayerViews. The 1x1 write-back lands in
     * mMediaPlayerViewPort, which is the Rect postViewPort passes in.
     */
    private void __updateMediaPlayerViewGroup(Rect mViewport) {
        int leftMargin = mViewport.left;
        int topMargin = mViewport.top;
        int rightMargin = mViewport.right;
        int bottomMargin = mViewport.bottom;

        // A zero size becomes 1x1, written back into the caller's Rect.
        if ((rightMargin == 0) || (bottomMargin == 0)) {
            rightMargin = 1;
            bottomMargin = 1;
            mViewport.right = 1;
            mViewport.bottom = 1;
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(rightMargin, bottomMargin);

        // Same clamping as __initializePlayerViews, so VOD and TV never reach hide() below.
        if (((mPlayerType == MediaPlayerType.VOD.getMediaPlayerType()) || (mPlayerType == MediaPlayerType.TV.getMediaPlayerType())) && ((leftMargin < 0) || (topMargin < 0))) {
            leftMargin = 0;
            topMargin = 0;
        }

        layoutParams.leftMargin = leftMargin;
        layoutParams.topMargin = topMargin;
        Log.v(TAG, "leftMargin: " + leftMargin + " topMargin: " + topMargin + " rightMargin: " + rightMargin + " bottomMargin: " + bottomMargin);

        /* Initialize Media Player Custom View, lazy initialization, if not initialized */
        if (mMediaPlayerCustomView == null) {
            mMediaPlayerCustomView = new MediaPlayerCustomView(mContext);
            if (mMediaPlayerCustomView == null) {
                Log.e(TAG, "Memory Alloc failure");
            }
        }

        /* Set the Layout Params to Media Player Custom View */
        mMediaPlayerCustomView.setLayoutParams(layoutParams);

        // A visible player with a negative offset is hidden through hide(), which also cancels
        // fullscreen.
        if (isPlayerHidden == false) {

            if ((topMargin >= 0) && (leftMargin >= 0)) {
                Log.v(TAG, "CustomView Visible ");
                mMediaPlayerCustomView.setVisibility(View.VISIBLE);
            } else {
                hide();
            }
        }

        // The view is re-parented into the group; with no group it stays detached.
        safeRemoveView(mMediaPlayerCustomView);
        if (mMediaPlayerViewGroup != null)
            mMediaPlayerViewGroup.addView(mMediaPlayerCustomView);
    }
}
