/*
 * Builds a code-made overlay of playback controls for a MediaPlayerV1 and keeps it in step with
 * that player. The overlay holds previous, play/pause, next, stop, full screen, subtitle and
 * soundtrack buttons, time labels, a seek bar, a skip-ad button, an exit button and an
 * announcement label. The player is held only through a WeakReference, and each constructor posts
 * the view build to the main looper. setAnchorView later attaches the root, and show(int) starts
 * SystemV1 lazily, refreshes every control and queues a FADE_OUT that MessageHandler turns into
 * hide(). Player events arrive as local broadcasts, and PA state from SystemV1 hides the control
 * rows while the announcement label is shown. removeMediaControlWidget undoes the receivers and
 * subscriptions; mSystemV1 and the lock object are static, so every instance shares them.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.streamingutils.ImageFactory;
import aero.panasonic.inflight.services.systemevents.SystemV1;
import aero.panasonic.inflight.services.systemevents.SystemV1Events;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.SortedMediaMetaData;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;

/**
 *   Video controller class. This class provides the basic
 *   operation buttons, seek bar and time labels for the media being played.
 */
class MediaControlWidgets extends BaseMediaPlayerControlWidgets implements IInFlightCallback {

    /** To tag output messages. */
    private static final String TAG = MediaControlWidgets.class.getSimpleName();
    /** Number of buttons. */
    private final int BUTTON_NUM = 10;
    /**
     * Read only by isSeekingAllowed; while false, LOADED_META_DATA never shows the skip-ad button
     * for an advertisement.
     */
    private boolean mUseFastForward = true;
    /**
     * Set to true only by the AttributeSet constructor.
     */
    private boolean mFromXml;
    /** Default time in ms before the controls are hidden. */
    private static int sDefaultTimeout = 3000;
    /** Constant for hide messages. */
    private static final int FADE_OUT = 1;
    /** Constant for updating messages. */
    private static final int SHOW_PROGRESS = 2;
    private static final int BASE_SKIN_VIEW = 120012;
    /** SystemV1 subscription flag.*/
    private boolean mSystemEventSubscribe = false;
    /** Reference to InFlight system interface. */
    private InFlight mInFlight;
    /** Reference to SystemV1 service. */
    private static SystemV1 mSystemV1;
    /** Boolean variable to show or hide the Media Control widgets. */
    private boolean mShowing;
    /** Sound track image button.*/
    private ImageButton mSoundtrackButton;
    /** Subtitle image button.*/
    private ImageButton mSubtitleButton;
    /** Handler for hide and progress messages. */
    private Handler mHandler = new MessageHandler(this);
    /** Play/pause button. */
    private ImageButton mPauseButton;
    /** Stop button. */
    private ImageButton mStopButton;
    /** Full screen button. */
    private ImageButton mFullscreenButton;
    /** Exit button. */
    private ImageButton mExitButton;
    /** Seek bar. */
    private ProgressBar mProgress;
    /** Duration label. */
    private TextView mEndTime;
    /** Current time label. */
    private TextView mCurrentTime;
    /** Whether the user is dragging the seek bar. */
    private boolean mDragging;
    /** Context of caller. */
    private Context mContext;
    /** Boolean variable to indicate whether prev/next listeners are set.*/
    private boolean mListenersSet;
    /** Button to skip the ad.*/
    private Button mSkipAdButton;
    /** Button to move to next play item.*/
    private ImageButton mNextButton;
    /** Button to move to previous play item.*/
    private ImageButton mPrevButton;
    /** Root layout of the widgets.*/
    private RelativeLayout mLayout;
    /** Layout holding all control rows.*/
    private LinearLayout mediaControlLayout;
    /** Text shown during a PA announcement. */
    private TextView mPATextView;
    /** Seperator to display time. */
    private TextView mSeparator;
    /** Time format builder. */
    StringBuilder mFormatBuilder;
    /** Formatter. */
    Formatter mFormatter;
    /** Media Player instance reference.*/
    WeakReference<MediaPlayerV1> mPlayer;
    /** Boolean variable to show or hide play button.*/
    private boolean canPause = true;
    /** Boolean variable to show or hide reverse playback button.*/
    private boolean canSeekBackward = true;
    /** Boolean variable to show or hide forward playback button.*/
    private boolean canSeekForward = true;
    /** Boolean variable to show or hide fullscreen button.*/
    private boolean canGoFullScreen = true;
    /** An instance for ImageFactory.*/
    private ImageFactory mImageFactory;
    /** Rewind button. Current not implemented.*/
    private ImageButton mRewButton;
    /** Fast fwd button. Current not implemented.*/
    private ImageButton mFfwdButton;
    /** Anchor view .*/
    private ViewGroup mAnchor;
    /** Seek flag.*/
    private boolean mIsSeeking;
    /** Boolean variable to indicate subtitle is enabled or not.*/
    private boolean mShowSubtitle;
    /** Boolean variable to indicate sound track is enabled or not.*/
    private boolean mShowSoundTrack;
    /** Metadata of the loaded media.*/
    private SortedMediaMetaData mMediaMetaData;
    // Local receiver objects to handle PA and media player events
    /** Local receiver. */
    private BroadcastReceiver mLocalBroadcastReceiver;
    /** Local receiver. */
    private BroadcastReceiver mLocalBroadcastReceiver1;
    /** Playlist count.*/
    private int mPlayListCount = -1;
    /** Playlist current index.*/
    private int mCurrentIndex = -1;
    /** repeated mode.*/
    private int mRepeatMode = 0;
    /** internal flag to hold last repeated mode.*/
    private boolean repeatMode = false;
    /** holds seekable duration until user can seek.*/
    private long mSeekRange = -1;
    /** duration of the media.*/
    private long mDuration;
    /** Set once the widget has been removed.*/
    private boolean mIsRemoved = false;
    /** max width of icons required.*/
    private int mMaxWidth = Integer.MAX_VALUE;
    /** Holds anchor view width.*/
    private int mAnchorViewWidth = 0;
    /** Fragment id used for service initialization. */
    private static String mFragmentID = "MediaControlWidgets";
    /** Current playback time. */
    private long time;
    /** Instance for thread safety. */
    private static volatile Object[] sMediaControlWidgetsLock = new Object[]{};
    /** Handler posting widget updates to the main thread. */
    private Handler mUpdateWidgetHandler;
    /** Set when exit stops playback; the player is hidden on STOP. */
    private boolean isHide;
    /** Resources instance. */
    private Resources mResources;
    /** Name of exit icon.*/
    private static final String MEDIA_CONTROL_EXIT_IMAGE = "ic_media_exit.png";
    /** Name of subtitle icon.*/
    private static final String MEDIA_CONTROL_SUBTITLE_IMAGE = "ic_media_subtitles.png";
    /** Name of  audio stream icon.*/
    private static final String MEDIA_CONTROL_SOUND_IMAGE = "ic_media_sound_track.png";
    /** Name of stop icon.*/
    private static final String MEDIA_CONTROL_STOP_IMAGE = "ic_media_stop.png";
    /** Name of play icon.*/
    private static final String MEDIA_CONTROL_PLAY_IMAGE = "ic_media_play.png";
    /** Name of pause icon.*/
    private static final String MEDIA_CONTROL_PAUSE_IMAGE = "ic_media_pause.png";
    /** Name of full screen icon.*/
    private static final String MEDIA_CONTROL_FULLSCREEN_IMAGE = "ic_media_fullscreen.png";
    /** Name of full screen exit icon.*/
    private static final String MEDIA_CONTROL_FULLSCREEN_EXIT_IMAGE = "ic_media_fullscreen_exit.png";
    /** Name of next icon.*/
    private static final String MEDIA_CONTROL_NEXT_IMAGE = "ic_media_next.png";
    /** Name of next icon in grey.*/
    private static final String MEDIA_CONTROL_NEXT_GREY_IMAGE = "ic_media_next_grey.png";
    /** Name of previous icon.*/
    private static final String MEDIA_CONTROL_PREVIOUS_IMAGE = "ic_media_previous.png";
    /** Name of previous icon in grey.*/
    private static final String MEDIA_CONTROL_PREVIOUS_GREY_IMAGE = "ic_media_previous_grey.png";
    /** PA Announcement Text.*/
    private static final String PA_ANNOUNCEMENT = "Inflight Announcement";
    /** Text for Skip Ad.*/
    private static final String SKIP_AD = "Skip Ad";
    /**
     *  Constructor of <code>MediaControlWidgets</code>.
     *  Builds media player controller.
     */
    MediaControlWidgets(Context context, AttributeSet attrs) {
        // The attribute constructor skips initSystemEventReceiver, so with this constructor no PA
        // receiver exists to register when the SystemV1 callback arrives.
        super(context, attrs);
        // A null root makes createMediaControlView take its build branch instead of returning an
        // earlier tree.
        mRoot = null;
        mContext = context;
        mUseFastForward = true;
        mFromXml = true;
        mImageFactory = new ImageFactory(context);
        // A handler on the main looper lets the constructors run on any thread while the views are
        // still built and changed on the UI thread.
        mUpdateWidgetHandler = new Handler(Looper.getMainLooper());
        // mRoot stays null until the main looper runs this task. A later setAnchorView post is
        // queued behind it, so the tree already exists when addAnchorView runs.
        mUpdateWidgetHandler.post(new Runnable() {
            public void run() {
                mRoot = makeControllerView(null);
            }
        });
    }
    /**
     *  Another Constructor of <code>MediaControlWidgets</code>.
     *  Builds media player controller.
     */
    MediaControlWidgets(Context context, boolean useFastForward) {
        super(context);
        mContext = context;
        // Copied into the flag that isSeekingAllowed checks before the skip-ad button may appear.
        mUseFastForward = useFastForward;
        mImageFactory = new ImageFactory(context);
        mUpdateWidgetHandler = new Handler(Looper.getMainLooper());
        mUpdateWidgetHandler.post(new Runnable() {
            public void run() {
                mRoot = makeControllerView(null);
            }
        });
        Log.v(TAG,TAG);
    }

    /**
     *   Builds the media controller, prepares the SystemV1 event receiver and
     *   loads the button images scaled to the width of the player view.
     *  @param useFastForward Boolean value for fast forward.
     *  @param context Activity context.
     *  @param mediaPlayerView View of player.
     */
    MediaControlWidgets(Context context, boolean useFastForward, final Rect mediaPlayerView) {
        // The delegated constructor already queues makeControllerView(null). The task queued below
        // runs second, reuses the built tree, runs initControllerView again and loads bitmaps
        // scaled to the rectangle's width.
        this(context, useFastForward);
        // These replace the factory and handler the delegated constructor created. The task that
        // constructor queued is still pending on the main looper.
        mImageFactory = new ImageFactory(context);
        mUpdateWidgetHandler = new Handler(Looper.getMainLooper());
        // Only creates the PA receiver; it is registered later, in onInitServiceComplete, against
        // the player's parent activity.
        initSystemEventReceiver();
        mUpdateWidgetHandler.post(new Runnable() {
            public void run() {
                mRoot = makeControllerView(mediaPlayerView);
            }
        });
        Log.v(TAG,TAG);
    }

    /**
     * Setting player.
     * @param player mediaPlayer reference.
     */
    protected void setMediaPlayer(MediaPlayerV1 player) {
        Log.v(TAG, "MediaPlayerV1 " + player);
        // The widget never keeps the player alive, so each use first checks both the reference and
        // get() for null.
        mPlayer = new WeakReference<MediaPlayerV1>(player);
    }

    /**
     * List of components.
     * @param elems array of types.
     * @param <T> generic type.
     * @return list of elements
     */
    static <T> List<T> List(T... elems) {
        // Arrays.asList returns a fixed-size list backed by the given array, so add and remove
        // throw UnsupportedOperationException.
        return Arrays.asList(elems);
    }

    /**
     * Initialize the system events.
     */
    private void initSystemEventReceiver() {
        // Local receiver to listen SystemV1 Events
        mLocalBroadcastReceiver1 = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The extra names the event; this receiver acts only on the PA event and ignores
                // every other SystemV1 event.
                String eventName = intent.getStringExtra("eventName");
                Log.d(TAG, "PA_STATE ");
                if (eventName.equals(SystemV1Events.getSystemV1EventName(SystemV1Events.PA))) {
                    Bundle data = intent.getBundleExtra("data");
                    Log.d(TAG, "PA_STATE ");
                    Log.d(TAG, "getState(): " + data.getInt("state"));
                    // State 1 shows the announcement label and hides all control rows. Any other
                    // state removes the label, shows the rows again and redraws every control
                    // through updateControls.
                    if (data.getInt("state") == 1) {
                        updatePAText(true);
                        if (mediaControlLayout != null) {
                            mediaControlLayout.setVisibility(View.GONE);
                        }
                    } else {
                        updatePAText(false);
                        if (mediaControlLayout != null) {
                            mediaControlLayout.setVisibility(View.VISIBLE);
                        }
                        // Controls may be out of date after the announcement, so each one is
                        // refreshed from the player's current state.
                        updateControls();
                    }
                }
            }
        };
    }

    /**
     *   Initialize SystemV1 events.
     *   <li> Creates the <code>InFlight</code> instance if needed
     *   <li> Initializes the <code>SystemV1</code> service once
     */
    private void initSystemEvents() {
        // The lock is a static object, so instances running on different threads cannot both start
        // SystemV1 at the same time.
        synchronized (sMediaControlWidgetsLock) {
            //InFlight object instance creation
            if (mInFlight == null) {
                // The InFlight instance is created once per widget and dropped again in
                // removeMediaControlWidget.
                mInFlight = new InFlight();
            }
            // If SystemV1Events are already subscribed, don't call initService again.
            if (!mSystemEventSubscribe && mSystemV1 == null && mPlayer != null && mPlayer.get() != null && mPlayer.get().getParentActivity() != null) {
                //SystemV1 object initalization
                SystemV1.initService(mPlayer.get().getParentActivity(), mFragmentID, this, null);
                // The flag is set as soon as initialization is requested, before the async
                // callback. Later show calls therefore skip initService, and onInitServiceComplete
                // does the subscribing.
                mSystemEventSubscribe = true;
            }
        }
    }

    /**
     *   Adds root view to anchor view
     * @param view view object.
     */
    public void setAnchorView(final View view) {
        // A null view is ignored, and no attach is queued.
        if (view != null) {
            // A view that is not a ViewGroup leaves mAnchor unchanged, but the attach task is
            // still queued and uses whatever anchor was set before.
            if (view instanceof ViewGroup) {
                mAnchor = (ViewGroup) view;
            }
            // Queued on the same main-looper handler as the constructor's build task, so the root
            // exists by the time addAnchorView runs.
            mUpdateWidgetHandler.post(new Runnable() {
                public void run() {
                    addAnchorView();
                }
            });
        }
    }

    /**
     * Adds the root view to the anchor view.
     */
    private void addAnchorView() {
        // Full-size frame params with bottom gravity; the rows then sit at the bottom through
        // their own alignment.
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        frameParams.gravity = Gravity.BOTTOM;
        //It might be possible that mAnchor has old view (stale view).
        if (mRoot != null) {
            // Android's addView throws if the child already has a parent, so the root is first
            // detached from any earlier anchor.
            if (mRoot.getParent() != null) {
                ((ViewGroup) (mRoot.getParent())).removeView(mRoot);
            }
            if (mAnchor != null) {
                mAnchor.addView(mRoot, frameParams);
                // Rescales only after the anchor has been laid out and its width has changed. For
                // example, 0 then 1280 reloads the images, while a second 1280 skips the reload.
                if (mAnchor.getWidth() > 0 && mAnchor.getWidth() != mAnchorViewWidth) {
                    Log.v(TAG, "mAnchorViewWidth = " + mAnchorViewWidth + ", mAnchor.getWidth() = " + mAnchor.getWidth());
                    mAnchorViewWidth = mAnchor.getWidth();
                    loadImageButtonBitmaps(mAnchor.getWidth());
                }
            }
        }
        // Clearing this flag lets a later onInitServiceComplete callback subscribe again after an
        // earlier removal.
        mIsRemoved = false;
    }

    /**
     * Loads the button images scaled to a part of the given width.
     */
    private void loadImageButtonBitmaps(int width) {
        // Each icon gets about one thirteenth of the width; for example, 1040 gives 80, and -1040
        // gives 80 as well because of Math.abs.
        mMaxWidth = Math.abs(width) / 13;
        Log.v(TAG, "loadImageButtonBitmaps() mMaxWidth = " + mMaxWidth);
        // A width under 13 gives 0, and then nothing is loaded and mMaxWidth keeps 0 for later
        // loads.
        if(mMaxWidth > 0) {
            // The play/pause button starts with the play image, and updatePausePlay later switches
            // it to match the player state.
            mImageFactory.loadBitmap(MEDIA_CONTROL_PLAY_IMAGE, mPauseButton, mMaxWidth, true);
            mImageFactory.loadBitmap(MEDIA_CONTROL_FULLSCREEN_IMAGE, mFullscreenButton, mMaxWidth, true);
            mImageFactory.loadBitmap(MEDIA_CONTROL_STOP_IMAGE, mStopButton, mMaxWidth, true);
            mImageFactory.loadBitmap(MEDIA_CONTROL_EXIT_IMAGE, mExitButton, mMaxWidth, true);
            mImageFactory.loadBitmap(MEDIA_CONTROL_SUBTITLE_IMAGE, mSubtitleButton, mMaxWidth, true);
            mImageFactory.loadBitmap(MEDIA_CONTROL_SOUND_IMAGE, mSoundtrackButton, mMaxWidth, true);
        }
    }

    /**
     * Gets Id from string.
     * @param type type of resource string.
     * @param name name of resource
     * @return Integer value of resource Id.
     */
    int getResourceIdByName(String type, String name) {
        // Returns -1 when no Resources object is set. Otherwise it returns the result of
        // getIdentifier, which is 0 when no resource of that name and type exists in the caller's
        // package.
        int resId = -1;
        if (mResources != null) {
            Log.d(TAG, "mContext.getPackageName() " + mContext.getPackageName());
            resId = mResources.getIdentifier(name, type, mContext.getPackageName());
        }
        return resId;
    }

    /**
     *   Method creates widgets which are required for media controls.
     *   <li> Creates the view
     *   <li> Requests the focus
     *   <li> Loads the button images if the player view is given
     * @param mediaPlayerView  view of media player.
     * @return return root view.
     */
    protected View makeControllerView(Rect mediaPlayerView) {
        // Returns the existing root when one is already built, so a second call only wires
        // listeners again and rescales icons.
        mRoot = createMediaControlView();
        Log.v(TAG, "In makeControllerView");

        // Attaches click and seek listeners and registers the media player event receiver; it runs
        // again on every makeControllerView call.
        initControllerView(mRoot);
        // Makes this widget focusable, in touch mode too, so it can take focus and receive key
        // events in dispatchKeyEvent.
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        // The two-argument constructors pass null here; their icons are scaled later, in
        // addAnchorView, once the anchor has a width.
        if (mediaPlayerView != null) {
            loadImageButtonBitmaps(mediaPlayerView.width());
        }
        return mRoot;
    }

    /**
     * Adds view to container.
     * @param root root linear layout.
     * @param layout child linear layout.
     */
    private void addChildToRoot(LinearLayout root, LinearLayout layout) {
        // Each row fills the column's width and takes its own height.
        root.addView(layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Method creates Media control view.
     */
    private View createMediaControlView() {
        View returnView = null;
        // Returning the cached root keeps the button fields pointing at the views already on
        // screen.
        if (mRoot != null) {
            returnView = mRoot;
        } else if (mContext != null) {
            // Without a context nothing is built and null is returned, which leaves every button
            // field null.
            mLayout = new RelativeLayout(mContext);
            mLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mExitButton = new ImageButton(mContext);
            // Resource id 0 removes the default button background, so only the loaded bitmap is
            // drawn.
            mExitButton.setBackgroundResource(0);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Pins the exit button to the top-right corner of a RelativeLayout parent.
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mExitButton.setLayoutParams(lp);
            mPATextView = new TextView(mContext);
            // FrameLayout params with centre gravity, used when updatePAText adds the label to the
            // anchor.
            FrameLayout.LayoutParams lpcenter = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lpcenter.gravity = Gravity.CENTER;
            mPATextView.setText(PA_ANNOUNCEMENT);
            mPATextView.setBackgroundColor(Color.WHITE);
            mPATextView.setTextColor(Color.BLACK);
            // Stays hidden until a PA event calls updatePAText(true).
            mPATextView.setVisibility(GONE);
            mPATextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            mPATextView.setLayoutParams(lpcenter);
            //layout for all controller buttons
            mediaControlLayout = new LinearLayout(mContext);
            mediaControlLayout.setOrientation(LinearLayout.VERTICAL);
            mediaControlLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

            // layout for skip ad
            LinearLayout row0 = new LinearLayout(mContext);
            // Right-aligned row that holds only the skip-ad button.
            row0.setOrientation(LinearLayout.HORIZONTAL);
            row0.setGravity(Gravity.RIGHT);
            row0.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mSkipAdButton = new Button(mContext);
            // Hidden until CAN_SEEK or LOADED_META_DATA reports a seekable advertisement.
            mSkipAdButton.setVisibility(View.GONE);

            mSkipAdButton.setText(SKIP_AD);
            //set up button
            row0.addView(mSkipAdButton);
            addChildToRoot(mediaControlLayout, row0);

            // First Row - for Previous, Play/Pause, Next, Stop, Full Screen, Subtitle and Sound Track
            LinearLayout row1 = new LinearLayout(mContext);
            // The buttons are added left to right in this order, and their images come later from
            // ImageFactory.
            row1.setOrientation(LinearLayout.HORIZONTAL);
            row1.setGravity(Gravity.CENTER_HORIZONTAL);
            row1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // Previous Button
            mPrevButton = new ImageButton(mContext);
            mPrevButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mPrevButton.setBackgroundResource(0);
            row1.addView(mPrevButton);

            // Play/Pause Button
            mPauseButton = new ImageButton(mContext);
            mPauseButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mPauseButton.setBackgroundResource(0);
            row1.addView(mPauseButton);

            // Next Button
            mNextButton = new ImageButton(mContext);
            mNextButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mNextButton.setBackgroundResource(0);
            row1.addView(mNextButton);

            // Stop Button
            mStopButton = new ImageButton(mContext);
            mStopButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mStopButton.setBackgroundResource(0);
            row1.addView(mStopButton);

            // Full screen Button
            mFullscreenButton = new ImageButton(mContext);
            mFullscreenButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mFullscreenButton.setBackgroundResource(0);
            row1.addView(mFullscreenButton);

            // Sub Title Button
            mSubtitleButton = new ImageButton(mContext);
            mSubtitleButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mSubtitleButton.setBackgroundResource(0);
            row1.addView(mSubtitleButton);

            // Sound Track
            mSoundtrackButton = new ImageButton(mContext);
            mSoundtrackButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mSoundtrackButton.setBackgroundResource(0);
            row1.addView(mSoundtrackButton);
            // This logs 0 because the row has not been measured yet; a real width is known only
            // after layout.
            Log.v(TAG, "Width of row1 = " + row1.getWidth());
            addChildToRoot(mediaControlLayout, row1);

            // for timestamps and time bar
            TableLayout row2 = new TableLayout(mContext);
            // Column 1 is stretchable, so the end-time label takes the remaining width and sits at
            // the right edge.
            row2.setColumnStretchable(1, true);
            TableRow tablerow1 = new TableRow(mContext);
            mCurrentTime = new TextView(mContext);
            mCurrentTime.setPadding(3, 3, 3, 3);
            mCurrentTime.setGravity(Gravity.BOTTOM);
            mEndTime = new TextView(mContext);
            mEndTime.setPadding(3, 3, 3, 3);
            mEndTime.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
            // column 0 and column 1
            tablerow1.addView(mCurrentTime, new TableRow.LayoutParams(0));
            tablerow1.addView(mEndTime, new TableRow.LayoutParams(1));

            TableRow tablerow2 = new TableRow(mContext);
            // The seek bar is stored as a ProgressBar; initControllerView checks for SeekBar
            // before adding the seek listener.
            mProgress = new SeekBar(mContext);
            mProgress.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mProgress.setProgress(0);
            TableRow.LayoutParams trp = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
            // Span 2 lets the seek bar cover both time-label columns.
            trp.span = 2;
            tablerow2.addView(mProgress, trp);
            row2.addView(tablerow1, new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row2.addView(tablerow2, new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            addChildToRoot(mediaControlLayout, row2);

            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The whole stack of control rows is pinned to the bottom of the root.
            rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            mLayout.addView(mediaControlLayout,rlp);

            // Caches the new tree so later createMediaControlView calls return it.
            mRoot = mLayout;
            returnView = mRoot;
        }
        return returnView;
    }

    /**
     *  Sets focus and listeners to controls and registers the media player event receiver.
     */
    private void initControllerView(View v) {
        // Each listener is attached only when its view exists, which holds only after the tree was
        // built with a non-null context.
        if (mPauseButton != null) {
            mPauseButton.requestFocus();
            mPauseButton.setOnClickListener(mPauseListener);
        }
        if (mFullscreenButton != null) {
            mFullscreenButton.requestFocus();
            mFullscreenButton.setOnClickListener(mFullscreenListener);
        }
        if (mSubtitleButton != null) {
            mSubtitleButton.requestFocus();
            mSubtitleButton.setOnClickListener(mSubtitleListener);
        }
        if (mSoundtrackButton != null) {
            mSoundtrackButton.requestFocus();
            mSoundtrackButton.setOnClickListener(mSoundtrackListener);
        }
        if (mStopButton != null) {
            mStopButton.requestFocus();
            mStopButton.setOnClickListener(mStopListener);
        }
        if (mExitButton != null) {
            mExitButton.requestFocus();
            mExitButton.setOnClickListener(mExitListener);
        }
        // The skip-ad button gets a listener but does not request focus.
        if (mSkipAdButton != null) {
            mSkipAdButton.setOnClickListener(mSkipAdListener);
        }
        if (mProgress != null) {
            // The listener is attached only when the bar is a SeekBar, which
            // createMediaControlView always builds.
            if (mProgress instanceof SeekBar) {
                SeekBar seeker = (SeekBar) mProgress;
                seeker.setOnSeekBarChangeListener(mSeekListener);
            }
            // Hidden until CAN_SEEK, LOADED_META_DATA or updateSeekBar finds seekable media.
            mProgress.setVisibility(View.GONE);
        }

        // One shared builder and formatter. stringForTime clears the builder before each format,
        // so results do not pile up.
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

        // Plays the next item, then refreshes all controls so the previous and next icons match
        // the new index.
        mNextListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (mPlayer != null && mPlayer.get() != null) {
                        mPlayer.get().playlistPlayNext();
                        updateControls();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Play exception");
                }
            }
        };

        // Two separate try blocks let the controls refresh even when playlistPlayPrevious throws.
        mPrevListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (mPlayer != null && mPlayer.get() != null) {
                        mPlayer.get().playlistPlayPrevious();
                    }
                } catch (Exception e) {
                    Log.exception(e);
                }
                try {
                    updateControls();
                } catch (Exception e) {
                    Log.e(TAG, "Play exception");
                }
            }
        };
        // Attaches the two listeners just created to the previous and next buttons.
        setPrevNextListeners();

        // Local receiver to listen Media player events
        if (mLocalBroadcastReceiver != null) {
            // This method can run twice, once for each queued makeControllerView call, so the old
            // receiver is removed first to stop each event being handled twice.
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mLocalBroadcastReceiver);
        }
        mLocalBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // Events are told apart by comparing this extra with MediaPlayerV1Events names,
                // and names that match no branch are ignored.
                String eventName = intent.getStringExtra("eventName");
                // Pause and play both only re-show the controls; show refreshes the play/pause
                // image through updateControls.
                if (eventName.equals(MediaPlayerV1Events.PAUSE.toString())) {
                    show(mShowTimeout);
                } else if (eventName.equals(MediaPlayerV1Events.PLAYING.toString())) {
                    show(mShowTimeout);
                } else if (eventName.equals(MediaPlayerV1Events.DURATION_CHANGE
                        .toString())) {
                    // Get length of video to be played
                    if (mPlayer != null && mPlayer.get() != null) {
                        // The duration becomes the seek bar maximum, cast to int, so TIME_UPDATE
                        // positions must use the same unit.
                        mDuration = mPlayer.get().getDuration();
                    }
                    // mDuration stays at its last value when the player is unreachable, and that
                    // value is applied again.
                    mProgress.setMax((int) mDuration);
                } else if (eventName.equals(MediaPlayerV1Events.TIME_UPDATE
                        .toString())) {
                    Bundle data = intent.getBundleExtra("data");
                    // The position is kept in time for isSeekingAllowed; a missing key gives 0.
                    time = data.getLong("currentTime", 0);
                    setProgress((int) time);
                } else if (eventName.equals(MediaPlayerV1Events.SEEK_RANGE_CHANGE.toString())) {
                    Bundle data = intent.getBundleExtra("data");
                    // Seeking past this value decides whether the skip-ad button appears; -1 means
                    // no range has been reported yet.
                    mSeekRange = data.getLong("seek_range_info", 0);
                } else if (eventName.equals(MediaPlayerV1Events.CAN_SEEK
                        .toString())) {
                    if (mPlayer != null && mPlayer.get() != null) {
                        // Only seekable media changes anything here. An advertisement shows the
                        // skip button and locks the bar, while other media hides the button and
                        // enables and shows the bar.
                        if (mPlayer.get().isMediaSeekable()) {
                            if (mPlayer.get().isAdvertisement()) {
                                if (mSkipAdButton != null) {
                                    mSkipAdButton.setVisibility(View.VISIBLE);
                                }
                                mProgress.setEnabled(false);
                            } else {
                                if (mSkipAdButton != null) {
                                    mSkipAdButton.setVisibility(View.GONE);
                                }
                                mProgress.setEnabled(true);
                                mProgress.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } else if (eventName.equals(MediaPlayerV1Events.LOAD_START
                        .toString())) {
                    // A new load always starts with the skip button hidden.
                    mSkipAdButton.setVisibility(View.GONE);
                } else if (eventName.equals(MediaPlayerV1Events.READY
                                .toString())) {
                    // READY refreshes the playlist counters, clears the seek flag, zeroes the
                    // position and sets the maximum to 0 until DURATION_CHANGE sets it again.
                    if (mPlayer != null && mPlayer.get() != null && mPlayer.get().playlistGetInfo() != null) {
                        mPlayListCount = mPlayer.get().playlistGetInfo().size();
                        mCurrentIndex = mPlayer.get().playlistGetCurrentItemIndex();
                        mIsSeeking = false;
                        // Runs before setMax(0); setProgress skips when mDuration is 0, so the bar
                        // only changes if an earlier duration is still kept.
                        setProgress(0);
                        mProgress.setMax(0);
                        show(mShowTimeout);
                    }
                }else if (eventName.equals(MediaPlayerV1Events.PLAYLIST_CHANGE
                        .toString())) {
                    // Reset the playlist count
                    if (mPlayer != null && mPlayer.get() != null && mPlayer.get().playlistGetInfo() != null) {
                        // Refreshes the playlist counters without touching progress, then re-shows
                        // the controls to redraw previous and next.
                        mPlayListCount = mPlayer.get().playlistGetInfo().size();
                        mCurrentIndex = mPlayer.get().playlistGetCurrentItemIndex();
                        show(mShowTimeout);
                    }
                } else if (eventName.equals(MediaPlayerV1Events.PLAYLIST_INDEX_CHANGE
                        .toString())) {
                    // Like PLAYLIST_CHANGE, but also clears mIsSeeking so the next TIME_UPDATE
                    // moves the bar again.
                    if (mPlayer != null && mPlayer.get() != null && mPlayer.get().playlistGetInfo() != null) {
                        mPlayListCount = mPlayer.get().playlistGetInfo().size();
                        mCurrentIndex = mPlayer.get().playlistGetCurrentItemIndex();
                        mIsSeeking = false;
                        show(mShowTimeout);
                    }
                } else if (eventName.equals(MediaPlayerV1Events.SEEKING
                        .toString())) {
                    // While set, setProgress keeps the bar's own position instead of the reported
                    // time, so the thumb does not jump back during a seek.
                    mIsSeeking = true;
                } else if (eventName.equals(MediaPlayerV1Events.SEEK_COMPLETE
                        .toString())) {
                    mIsSeeking = false;
                } else if (eventName.equals(MediaPlayerV1Events.CAN_PLAY
                        .toString())) {
                    // Nothing to update.
                } else if (eventName.equals(MediaPlayerV1Events.FULL_SCREEN_CHANGE
                        .toString())) {
                    show(mShowTimeout);
                } else if (eventName.equals(MediaPlayerV1Events.PLAYLIST_REPEAT_MODE_CHANGE
                        .toString())) {
                    //Reset repeat to re enable previous and next items
                    if (mPlayer != null && mPlayer.get() != null) {
                        // Repeat mode can change whether a next or previous item exists, so show
                        // redraws those buttons.
                        mRepeatMode = mPlayer.get().playlistGetRepeatMode();
                    }
                    show(mShowTimeout);
                    Log.v(TAG, "RepeatMode " + repeatMode);
                } else if (eventName.equals(MediaPlayerV1Events.STOP
                        .toString())) {
                    // isHide is set only by doExit. In that case the player is hidden on the main
                    // thread and the flag is cleared; a normal stop instead refreshes the play
                    // image, zeroes the bar and re-shows the controls.
                    if (isHide) {
                        mUpdateWidgetHandler.post(new Runnable() {
                            public void run() {
                                if (mPlayer != null && mPlayer.get() != null) {
                                    mPlayer.get().hide();
                                }
                                isHide = false;
                            }
                        });
                    } else {
                        updatePausePlay();
                        setProgress(0);
                        show(mShowTimeout);
                    }
                } else if (eventName.equals(MediaPlayerV1Events.LOADED_META_DATA
                        .toString())) {
                    // Clearing time makes isSeekingAllowed false for the new media until a
                    // TIME_UPDATE passes the seek range.
                    time = 0;
                    Bundle data = intent.getBundleExtra("data");
                    // Metadata from the data bundle; it also feeds the subtitle and soundtrack
                    // dialogs.
                    mMediaMetaData = data.getParcelable("internal1");
                    if (mMediaMetaData != null) {
                        // The subtitle button shows for any non-empty subtitle map and hides for a
                        // null or empty one.
                        if (mMediaMetaData.getMetaDataSubtitle() != null) {
                            if (!mMediaMetaData.getMetaDataSubtitle().isEmpty()) {
                                mShowSubtitle = true;
                                mSubtitleButton.setEnabled(true);
                                mSubtitleButton.setVisibility(View.VISIBLE);
                            } else {
                                mShowSubtitle = false;
                                mSubtitleButton.setEnabled(false);
                                mSubtitleButton.setVisibility(View.GONE);
                            }
                        } else {
                            mShowSubtitle = false;
                            mSubtitleButton.setEnabled(false);
                            mSubtitleButton.setVisibility(View.GONE);
                        }
                        if (mMediaMetaData.getMetaDataSoundTrack() != null) {
                            // The soundtrack button needs at least two tracks; a map of size 1
                            // hides it, and size 2 shows it.
                            if (!mMediaMetaData.getMetaDataSoundTrack().isEmpty() && mMediaMetaData.getMetaDataSoundTrack().size() > 1) {
                                mShowSoundTrack = true;
                                mSoundtrackButton.setEnabled(true);
                                mSoundtrackButton.setVisibility(View.VISIBLE);
                            } else {
                                mShowSoundTrack = false;
                                mSoundtrackButton.setEnabled(false);
                                mSoundtrackButton.setVisibility(View.GONE);
                            }
                        } else {
                            mShowSoundTrack = false;
                            mSoundtrackButton.setEnabled(false);
                            mSoundtrackButton.setVisibility(View.GONE);
                        }
                    }

                    // Seekable media shows the bar and both time labels, and non-seekable media
                    // hides all three.
                    if (mPlayer != null && mPlayer.get() != null && mPlayer.get().isMediaSeekable()) {
                        Log.v(TAG, "LOADED_METADATA: " + mPlayer.get().isAdvertisement());
                        if (mPlayer.get().isAdvertisement()) {
                            if (mSkipAdButton != null) {
                                // An advertisement already played past the seek range gets the
                                // skip button and a locked bar. An advertisement not yet past it
                                // hides the button and leaves the bar enabled.
                                if(isSeekingAllowed()){
                                    mSkipAdButton.setVisibility(View.VISIBLE);
                                    mProgress.setEnabled(false);
                                } else {
                                    mSkipAdButton.setVisibility(View.GONE);
                                    mProgress.setEnabled(true);
                                }
                            }
                        } else {
                            // Non-advertisement media never shows the skip button.
                            if (mSkipAdButton != null) {
                                mSkipAdButton.setVisibility(View.GONE);
                                mProgress.setEnabled(true);
                            }
                        }
                        if (mProgress != null) {
                            mProgress.setVisibility(View.VISIBLE);
                        }
                        if (mEndTime != null) {
                            mEndTime.setVisibility(View.VISIBLE);
                        }
                        if (mCurrentTime != null) {
                            mCurrentTime.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (mProgress != null) {
                            mProgress.setVisibility(View.GONE);
                        }
                        if (mEndTime != null) {
                            mEndTime.setVisibility(View.GONE);
                        }
                        if (mCurrentTime != null) {
                            mCurrentTime.setVisibility(View.GONE);
                        }
                    }
                } else if (eventName.equals(MediaPlayerV1Events.ENDED
                        .toString())) {
                    // The end of an item or of the playlist hides the skip button.
                    if (mSkipAdButton != null) {
                        mSkipAdButton.setVisibility(View.GONE);
                    }
                } else if (eventName.equals(MediaPlayerV1Events.PLAYLIST_END
                        .toString())) {
                    if (mSkipAdButton != null) {
                        mSkipAdButton.setVisibility(View.GONE);
                    }
                }
            }
        };

        Log.v(TAG, "Registering Broadcastreceiver");
        // Registered with LocalBroadcastManager on mContext, so only in-process broadcasts with
        // this action reach the receiver; removeMediaControlWidget unregisters it from the same
        // context.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mLocalBroadcastReceiver,
                new IntentFilter("aero.panasonic.inflight.services.mediaplayer.MEDIA_PLAYER_EVENT"));
    }

    /**
     * Shows Announcements.
     * @param enable boolean value.
     */
    private void updatePAText(final boolean enable) {
        // The removal is queued before any add on the same handler, so the label never gets a
        // second parent.
        mUpdateWidgetHandler.post(new Runnable() {
            public void run() {
                    if (mAnchor != null) {
                        if (mPATextView.getParent() != null) {
                            ((ViewGroup) mPATextView.getParent()).removeView(mPATextView);
                        }
                    }
                }
        });
        // Adding and showing happen on the main thread and only when an anchor is set.
        if (enable) {
            mUpdateWidgetHandler.post(new Runnable() {
                public void run() {
                    if (mAnchor != null) {
                        mAnchor.addView(mPATextView);
                        mPATextView.setVisibility(VISIBLE);
                    }
                }
            });
        } else {
            // The disable path hides the label at once on the calling thread, and the queued
            // removal detaches it afterwards.
            mPATextView.setVisibility(View.GONE);
        }
    }

    /**
     * Updates prev and next buttons.
     */
    protected void updatePrevNext() {
        // Needs a live player and both buttons. The decision is made inside the posted task, so it
        // uses the playlist state at the moment the task runs.
        if (mPlayer != null) {
            if (mPlayer.get() != null) {
                if (mNextButton != null && mPrevButton != null) {
                    Log.v(TAG, "Current Index: " + mCurrentIndex);
                    Log.v(TAG, "mPlayListCount : " + mPlayListCount);
                    Log.v(TAG, "Repeat mode : " + mRepeatMode);
                    mUpdateWidgetHandler.post(new Runnable() {
                        public void run() {
                            if (mPlayer != null && mPlayer.get() != null) {
                                // Each button shows its normal image and is clickable when the
                                // playlist has an item in that direction; otherwise it shows the
                                // grey image and is disabled.
                                if (mPlayer.get().playlistHasNext()) {
                                    // mMaxWidth is Integer.MAX_VALUE until loadImageButtonBitmaps
                                    // has seen a width.
                                    mImageFactory.loadBitmap(MEDIA_CONTROL_NEXT_IMAGE, mNextButton, mMaxWidth, true);
                                    mNextButton.setEnabled(true);
                                    mNextButton.setClickable(true);
                                } else {
                                    mNextButton.setEnabled(false);
                                    mNextButton.setClickable(false);
                                    mImageFactory.loadBitmap(MEDIA_CONTROL_NEXT_GREY_IMAGE, mNextButton, mMaxWidth, true);
                                }
                                if (mPlayer.get().playlistHasPrevious()) {
                                    mPrevButton.setEnabled(true);
                                    mPrevButton.setClickable(true);
                                    mImageFactory.loadBitmap(MEDIA_CONTROL_PREVIOUS_IMAGE, mPrevButton, mMaxWidth, true);
                                } else {
                                    mPrevButton.setEnabled(false);
                                    mPrevButton.setClickable(false);
                                    mImageFactory.loadBitmap(MEDIA_CONTROL_PREVIOUS_GREY_IMAGE, mPrevButton, mMaxWidth, true);
                                }

                            }
                        }
                    });
                }
            }
        }
    }

    /**
     *  Show the media controller as long as video is playing.
     */
    public void show() {
        // Variant with no timeout: it never queues FADE_OUT, so the controls stay until hide is
        // called.
        Log.v(TAG, "mShowing: " + mShowing);
        // Clearing this makes disableUnsupportedButtons hide the full screen button when this call
        // brings the controls up.
        canGoFullScreen = false;
        // -1 also reaches later show(mShowTimeout) calls from listeners, and show(int) keeps -1
        // for a negative value.
        mShowTimeout = -1;
        Log.v(TAG, "canGoFullScreen: " + canGoFullScreen);
        // Disabling runs only when the controls go from hidden to shown.
        if (!mShowing) {
            Log.v(TAG, "Calling disableunsupported: " + canGoFullScreen);
            disableUnsupportedButtons();
            mShowing = true;
        }
        updateControls();
        // MessageHandler takes no action for SHOW_PROGRESS.
        mHandler.sendEmptyMessage(SHOW_PROGRESS);
    }

    /**
     *   Disable unsupported buttons.
     *   <li> If <code>canGoFullScreen</code> is false the full screen button is disabled and hidden.
     */
    private void disableUnsupportedButtons() {
        // An IncompatibleClassChangeError while checking is caught, and the buttons are left as
        // they are.
        try {
            if (mPlayer != null && mPlayer.get() != null) {
                // canPause, canSeekBackward and canSeekForward keep their starting value true
                // within this class, so only the full screen check here depends on which show
                // variant ran.
                if (mPauseButton != null && !canPause) {
                    mPauseButton.setEnabled(false);
                }
                if (mRewButton != null && !canSeekBackward) {
                    mRewButton.setEnabled(false);
                }
                if (mFfwdButton != null && !canSeekForward) {
                    mFfwdButton.setEnabled(false);
                }
                // The full screen button is hidden only when show() ran; this method never shows
                // it again, and enableControls is the method that does.
                if (mFullscreenButton != null && !canGoFullScreen) {
                    Log.d(TAG, "Disable fullscreen button");
                    mFullscreenButton.setEnabled(false);
                    mFullscreenButton.setVisibility(View.GONE);
                }
            }
        } catch (IncompatibleClassChangeError ex) {
            //We were unable to determine the available controls.
        }
    }


    /**
     *  The Method <code>show</code> is used to show the media controller for time.
     *  <li>A positive <code>timeout</code> is used as is, 0 uses the default timeout and
     *      a negative value keeps the controller shown.
     *  <li>Post delayed message to hide the controller after time out.
     */
    public void show(int timeout) {
        // Called on every show, but the lock and the subscribe flag keep SystemV1 initialization
        // to one request.
        initSystemEvents();
        Log.v(TAG, "Show timeout called");
        // show(int) always allows full screen, the opposite of show().
        canGoFullScreen = true;
        // 5000 is kept as given, 0 becomes sDefaultTimeout (3000 ms), and any negative value
        // becomes -1, which queues no fade.
        if (timeout > 0) {
            mShowTimeout = timeout;
        } else if (timeout == 0) {
            mShowTimeout = sDefaultTimeout;
        } else if (timeout < 0) {
            mShowTimeout = -1;
        }
        Log.v(TAG, "mShowing: " + mShowing);
        if (!mShowing) {
            disableUnsupportedButtons();
            mShowing = true;
        }
        updateControls();
        mHandler.sendEmptyMessage(SHOW_PROGRESS);
        // The message is taken from the pool first and sent only for a positive timeout.
        Message msg = mHandler.obtainMessage(FADE_OUT);
        if (mShowTimeout > 0) {
            // A pending fade is dropped so the timer restarts. For example, show(3000) at 0 ms and
            // again at 2000 ms hides at 5000 ms, not 3000 ms.
            mHandler.removeMessages(FADE_OUT, null);
            Log.v(TAG, "post message timeout: " + mShowTimeout);
            mHandler.sendMessageDelayed(msg, mShowTimeout);
        }
    }

    /**
     *   <li> Update the play/pause, stop and full screen buttons.
     *   <li> Update the seek bar.
     *   <li> Update previous and next buttons, <code>updatePrevNext()</code>.
     *   <li> Update the exit, subtitle and sound track buttons.
     */
    private void updateControls() {
        // Most update methods only post a task to the main thread, so the visual changes come
        // later, in this order.
        updatePausePlay();
        updateStop();
        updateFullScreen();
        updateSeekBar();
        updatePrevNext();
        updateExit();
        updateSubtitle();
        updateSoundtrack();
    }

    /**
     * Hides and disables every control, the seek bar included; the skip-ad button and the
     * announcement label are not touched.
     */
    private void disableControls() {
        Log.v(TAG, "TEST Disabling controls");
        if (mPauseButton != null) {
            mPauseButton.setEnabled(false);
            mPauseButton.setVisibility(View.GONE);
        }
        if(mStopButton != null){
            mStopButton.setEnabled(false);
            mStopButton.setVisibility(View.GONE);
        }
        if (mFullscreenButton != null) {
            mFullscreenButton.setEnabled(false);
            mFullscreenButton.setVisibility(View.GONE);
        }
        if (mProgress != null) {
            mProgress.setEnabled(false);
            mProgress.setVisibility(View.GONE);
        }
        if (mExitButton != null) {
            mExitButton.setEnabled(false);
            mExitButton.setVisibility(View.GONE);
        }
        if (mPrevButton != null) {
            mPrevButton.setEnabled(false);
            mPrevButton.setVisibility(View.GONE);
        }
        if (mNextButton != null) {
            mNextButton.setEnabled(false);
            mNextButton.setVisibility(View.GONE);
        }
        if (mSubtitleButton != null) {
            mSubtitleButton.setEnabled(false);
            mSubtitleButton.setVisibility(View.GONE);
        }
        if (mSoundtrackButton != null) {
            mSoundtrackButton.setEnabled(false);
            mSoundtrackButton.setVisibility(View.GONE);
        }
    }

    /**
     * Restores the buttons disableControls hid. The seek bar, subtitle and soundtrack buttons are
     * left to the event handlers.
     */
    private void enableControls() {
        Log.v(TAG, "TEST Enabling controls");
        if (mPauseButton != null) {
            mPauseButton.setEnabled(true);
            mPauseButton.setVisibility(View.VISIBLE);
        }
        if(mStopButton != null){
            mStopButton.setEnabled(true);
            mStopButton.setVisibility(View.VISIBLE);
        }
        if (mFullscreenButton != null) {
            mFullscreenButton.setEnabled(true);
            mFullscreenButton.setVisibility(View.VISIBLE);
        }
        if (mExitButton != null) {
            mExitButton.setEnabled(true);
            mExitButton.setVisibility(View.VISIBLE);
        }
        if (mPrevButton != null) {
            mPrevButton.setEnabled(true);
            mPrevButton.setVisibility(View.VISIBLE);
        }
        if (mNextButton != null) {
            mNextButton.setEnabled(true);
            mNextButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Validates whether clip can be seeked or not.
     * @return boolean value.
     */
    private boolean isSeekingAllowed() {
        // True only when fast forward is on, a seek range is known and playback has passed it. For
        // example, range 30 and time 45 give true, while time 30 or range -1 give false.
        boolean isAllowed = false;
        Log.v(TAG, "mUseFastForward: " + mUseFastForward + ", is enabled: " + mProgress.isEnabled());
        Log.v(TAG, "mSeekRange: " + mSeekRange + ", is enabled: " + mProgress.isEnabled());
        Log.v(TAG, "time: " + time + ", is enabled: " + mProgress.isEnabled());
        if (mUseFastForward && (mSeekRange != -1) && (time > mSeekRange)) {
            isAllowed = true;
        }
        Log.v(TAG, "isSeekingAllowed(): " + isAllowed + ", is enabled: " + mProgress.isEnabled());
        return isAllowed;
    }

    /**
     *  The Method <code>isShowing</code> is to validate whether media player control is already showing or not.
     */
    public boolean isShowing() {
        // Reflects the flag set by show and cleared by hide, not whether the root is actually
        // attached.
        return mShowing;
    }

    /**
     *  The Method <code>hide</code> removes the controller view from its parent.
     */
    public void hide() {
        // The root is detached on the main thread and only when an anchor is set. The showing flag
        // is cleared at once, before the detach runs.
        try {
            if (mAnchor != null) {
                Log.v(TAG, "Removeing the view");
                mUpdateWidgetHandler.post(new Runnable() {
                    public void run() {
                        if (mRoot != null) {
                            if (mRoot.getParent() != null) {
                                ((ViewGroup) mRoot.getParent()).removeView(mRoot);
                                Log.v(TAG, "mAnchor " + mAnchor + " mRoot " + mRoot);
                            }
                        }

                    }
                });
            }
            // Only SHOW_PROGRESS is removed, so an already queued FADE_OUT still fires and calls
            // hide again.
            mHandler.removeMessages(SHOW_PROGRESS);
        } catch (IllegalArgumentException ex) {
            // Catches an IllegalArgumentException from the removal and logs that the view was
            // already removed.
            Log.w(TAG, "already removed");
        }
        mShowing = false;
    }

    /**
     *  The Method <code>removeMediaControlWidget</code> is to remove media control completely.
     *  Any other service related to <code>MediaControlWidgets</code> shall be handled here.
     */
    public void removeMediaControlWidget() {
        // hide must run first, because it queues the detach only while mAnchor is still set, and
        // the anchor is cleared further down.
        hide();
        mMediaMetaData = null;
        // Unsubscribes the same two events that onInitServiceComplete subscribed and clears the
        // flag so a later show can start again.
        if (mSystemV1 != null) {
            ArrayList<SystemV1Events> SystemEvents = new ArrayList<SystemV1Events>();
            SystemEvents.add(SystemV1Events.DECOMPRESSION);
            SystemEvents.add(SystemV1Events.PA);
            Log.v(TAG, "Unsubscribing the events");
            mSystemV1.unSubscribe(SystemEvents);
            mSystemEventSubscribe = false;
        }
        Log.v(TAG, "Removing MediaControl Widgets ");
        // Unregisters from mContext, the same context initControllerView registered with.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mLocalBroadcastReceiver);
        if (mPlayer != null && mPlayer.get() != null) {
            // The PA receiver was registered against the parent activity, so it is removed from
            // there while the player is still reachable, before the reference is cleared.
            LocalBroadcastManager.getInstance(mPlayer.get().getParentActivity()).unregisterReceiver(mLocalBroadcastReceiver1);
        }
        mInFlight = null;
        mLocalBroadcastReceiver = null;
        mLocalBroadcastReceiver1 = null;
        // mSystemV1 is static, so clearing it lets the next widget's initSystemEvents request the
        // service again.
        mSystemV1 = null;
        mAnchor = null;
        if(mPlayer != null) {
            mPlayer.clear();
            mPlayer = null;
        }
        // Once this is set, a SystemV1 callback that arrives late is logged and ignored instead of
        // subscribing again.
        mIsRemoved = true;
    }

    /**
     *  The Method <code>stringForTime</code> is used to get the formatted string from the given time.
     *  @param timeMs time which needs format.
     *  @return formatted string.
     */
    private String stringForTime(int timeMs) {
        // The value is treated as whole seconds. For example, 3725 gives 1 hour, 2 minutes and 5
        // seconds, shown as 1:02:05, and 125 gives 02:05 because zero hours drops that field.
        int totalSeconds = timeMs;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        // Formatter appends to the builder, so it is emptied first and each string has only the
        // new time.
        mFormatBuilder.setLength(0);
        return hours > 0 ? mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() : mFormatter.format("%02d:%02d", minutes, seconds).toString();
    }
    /**
     *   <li> Updates the input time to text view
     *   <li> Updates seek bar.
     *   @param time time instance.
     */
    private long setProgress(int time) {
        // Updates nothing and returns 0 while the user drags the thumb, while the player or bar is
        // missing, or while no positive duration is known.
        Log.v(TAG, "setProgress " + time + "mDragging = "+ mDragging + "mShowing = " + mShowing + " mSeeking " + mIsSeeking +"Progress is enabled: "+mProgress.isEnabled());
        if (mPlayer != null && mPlayer.get() != null) {
            if (!mDragging) {
                if (mProgress != null) {
                    if (mDuration > 0) {
                        final long position;
                        // A negative time is clamped to 0, so -5 shows 00:00. During a seek the
                        // bar's own position is kept and redrawn.
                        if(!mIsSeeking) {
                            position = (time >= 0) ? time : 0;
                        } else {
                            position = mProgress.getProgress();
                        }
                        // The UI change is posted to the main thread while the position is
                        // returned straight away; the end label is rewritten from mDuration on
                        // every update.
                        mUpdateWidgetHandler.post(new Runnable() {
                            public void run() {
                                mProgress.setProgress((int)position);
                                if (mEndTime != null) {
                                    mEndTime.setText(
                                            stringForTime((int) mDuration));
                                }
                                if (mCurrentTime != null) {
                                    mCurrentTime.setText(
                                            stringForTime((int) position));
                                }
                            }
                        });
                        return position;
                    }
                }
            }
        }
        return 0;
    }

    /**
     *   Any trackball action shows the media controller.
     */
    public boolean onTrackballEvent(MotionEvent ev) {
        // Any trackball motion re-shows the controls, and returning false lets the event go on
        // being dispatched.
        show(mShowTimeout);
        return false;
    }

    /**
     *  Media Player Controller has listener to track down key event to handle
     *  single view as well as widget view.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The result is true on every path, so no key event reaches the default handling or other
        // handlers through this method.
        if (mPlayer != null) {
            if (mPlayer.get() != null) {
                int keyCode = event.getKeyCode();
                // Only the first ACTION_DOWN counts. Auto-repeats and ACTION_UP are ignored, so
                // holding space toggles once.
                final boolean uniqueDown = event.getRepeatCount() == 0
                        && event.getAction() == KeyEvent.ACTION_DOWN;
                if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
                        || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                        || keyCode == KeyEvent.KEYCODE_SPACE) {
                    if (uniqueDown) {
                        // Toggles playback, re-shows the controls to restart the fade timer and
                        // moves focus to the play/pause button.
                        doPauseResume();
                        show(mShowTimeout);
                        if (mPauseButton != null) {
                            mPauseButton.requestFocus();
                        }
                    }
                    // Play/pause keys are consumed even when they are not a first press.
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
                    if (uniqueDown) {
                        try {
                            if (mPlayer != null && mPlayer.get() != null) {
                                // Each play, pause or stop key calls the player in its own try
                                // block, then refreshes the play image and re-shows the controls.
                                mPlayer.get().play();
                            }
                        } catch (Exception ex) {
                            Log.exception(ex);
                        }
                        updatePausePlay();
                        show(mShowTimeout);
                    }
                } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
                    if (uniqueDown) {
                        try {
                            if (mPlayer != null && mPlayer.get() != null) {
                                mPlayer.get().pause();
                            }
                        } catch (Exception ex) {
                            Log.exception(ex);
                        }
                        updatePausePlay();
                        show(mShowTimeout);
                    }
                } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
                    if (uniqueDown) {
                        try {
                            if (mPlayer != null && mPlayer.get() != null) {
                                mPlayer.get().stop();
                            }
                        } catch (Exception ex) {
                            Log.exception(ex);
                        }
                        updatePausePlay();
                        show(mShowTimeout);
                    }
                } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                        || keyCode == KeyEvent.KEYCODE_VOLUME_UP
                        || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) {
                    // Volume keys are ignored.
                } else if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
                    // Back or menu hides the controls on the first press. Volume keys take no
                    // action but are still consumed by the final return.
                    if (uniqueDown) {
                        hide();
                    }
                } else {
                    // Any other key shows the controller.
                    show(mShowTimeout);
                }
            }
            return true;
        }
        return true;

    }

    /**
     *   Shows Subtitle dialog and triggers <code>setSubtitle(String)</code> API.
     */
    private void showSubtitleDialog() {

        // The dialog needs the player's parent activity as its context; without one nothing is
        // shown.
        if (mPlayer != null && mPlayer.get() != null && mPlayer.get().getParentActivity() != null) {
            AlertDialog.Builder textStreamDialog = new AlertDialog.Builder(mPlayer.get().getParentActivity());
            textStreamDialog.setTitle("Subtitles");
            int textCount = 0;
            Map<String, String> subtitle = mMediaMetaData.getMetaDataSubtitle();
            if (subtitle != null) {
                textCount = subtitle.size();
            }
            Log.v(TAG, "size " + textCount);
            final String[] textArray = new String[textCount];
            final String[] textNameArray = new String[textCount];
            int i = 0;
            String currenttextcode = null;
            // The first entry is pre-checked unless a better match is found.
            int checkedItem = 0;
            if (mPlayer != null && mPlayer.get() != null) {
                currenttextcode = mPlayer.get().getSubtitle();
            }
            Log.v(TAG, "Current text code " + currenttextcode);
            // List order follows the map's iteration order, and the label and key arrays share
            // each index, so the chosen position maps back to its key.
            for (Map.Entry<String, String> entry : subtitle.entrySet()) {
                Log.v(TAG, "Key = " + entry.getKey() + ", Value = " + entry.getValue());
                // A null key matches when the player reports no subtitle; otherwise the entry
                // whose key equals the current code is checked.
                if (entry.getKey() == null && currenttextcode == null) {
                    checkedItem = i;
                } else if (entry.getKey() != null && entry.getKey().equals(currenttextcode)) {
                    checkedItem = i;
                }
                textArray[i] = getTextWithoutIsoCode(entry.getValue());
                textNameArray[i] = entry.getKey();
                i++;
            }
            textStreamDialog.setSingleChoiceItems(textArray, checkedItem, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (mPlayer != null && mPlayer.get() != null) {
                        Log.v(TAG, "Selected Multi-Text " + textArray[which]);
                        // The player gets the key, not the displayed label.
                        mPlayer.get().setSubtitle(textNameArray[which]);
                    }
                    dialog.dismiss();
                }
            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            textStreamDialog.show();
        }

    }

    /**
     * Finds the first match of PlayListManager.PATTERN in the label and returns the label with
     * that text removed and trimmed; a label with no match is returned unchanged.
     */
    private String getTextWithoutIsoCode(String text){
        Matcher matcher = PlayListManager.PATTERN.matcher(text);
        // String.replace removes every occurrence of the matched text, not just the first one
        // found.
        return matcher.find()?text.replace(matcher.group(),"").trim():text;
    }

    /**
     *   Shows Sound Track dialog and triggers <code>setSoundTrack(String)</code> API.
     */
    private void showSoundtrackDialog() {
        if (mPlayer != null && mPlayer.get() != null && mPlayer.get().getParentActivity() != null) {
            AlertDialog.Builder audioStreamDialog = new AlertDialog.Builder(mPlayer.get().getParentActivity());
            audioStreamDialog.setTitle("Soundtracks");
            int textCount = 0;
            // Built like the subtitle dialog, but it lists the soundtrack map and applies the
            // choice through setSoundTrack.
            Map<String, String> soundtrack = mMediaMetaData.getMetaDataSoundTrack();
            if (soundtrack != null) {
                textCount = soundtrack.size();
            }
            Log.v(TAG, "size " + textCount);
            final String[] textArray = new String[textCount];
            final String[] textNameArray = new String[textCount];
            int i = 0;
            String currenttextcode = null;
            int checkedItem = 0;
            if (mPlayer != null && mPlayer.get() != null) {
                currenttextcode = mPlayer.get().getSoundTrack();
            }
            for (Map.Entry<String, String> entry : soundtrack.entrySet()) {
                Log.v(TAG, "Key = " + entry.getKey() + ", Value = " + entry.getValue());
                // With no current soundtrack, checkedItem becomes -1, which leaves the list with
                // no checked item. With a current code that matches no key, the first entry stays
                // checked.
                if (currenttextcode != null && !currenttextcode.isEmpty()) {
                    if (currenttextcode.equals(entry.getKey())) {
                        checkedItem = i;
                    }
                } else {
                    checkedItem = -1;
                }
                textArray[i] = getTextWithoutIsoCode(entry.getValue());
                textNameArray[i] = entry.getKey();
                i++;
            }
            audioStreamDialog.setSingleChoiceItems(textArray, checkedItem, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (mPlayer != null && mPlayer.get() != null) {
                        Log.v(TAG, "Selected Multi-Sound " + textArray[which]);
                        // The chosen key is passed to setSoundTrack and the dialog closes.
                        mPlayer.get().setSoundTrack(textNameArray[which]);
                    }
                    dialog.dismiss();
                }
            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            audioStreamDialog.show();
        }

    }

    /**
     * Update Play/Pause Button.
     */
    void updatePausePlay() {
        // The image shows the action the button will take, so a paused player shows the play image
        // and a playing one the pause image.
        if (mRoot != null && mPauseButton != null && mPlayer != null && mPlayer.get() != null) {
            mUpdateWidgetHandler.post(new Runnable() {
                public void run() {
                    if (mPlayer != null && mPlayer.get().paused()) {
                        mImageFactory.loadBitmap(MEDIA_CONTROL_PLAY_IMAGE, mPauseButton, mMaxWidth, true);
                    } else {
                        mImageFactory.loadBitmap(MEDIA_CONTROL_PAUSE_IMAGE, mPauseButton, mMaxWidth, true);
                    }
                }
            });
        }
    }

    /**
     * Updates Stop button.
     */
    private void updateStop() {
        // Stop is always enabled and redrawn at the current icon width.
        if (mRoot != null && mStopButton != null && mPlayer != null && mPlayer.get() != null) {
            mUpdateWidgetHandler.post(new Runnable() {
                public void run() {
                    mImageFactory.loadBitmap(MEDIA_CONTROL_STOP_IMAGE, mStopButton, mMaxWidth, true);
                    mStopButton.setEnabled(true);
                }
            });
        }
    }

    /**
     *   Updates Full screen button.
     */
    void updateFullScreen() {
        // Shows the exit-full-screen image while the player is full screen and the enter image
        // otherwise.
        if (mRoot != null && mFullscreenButton != null && mPlayer != null) {
            if (mPlayer.get() != null) {
                mUpdateWidgetHandler.post(new Runnable() {
                    public void run() {
                        if (mPlayer != null && mPlayer.get().isFullScreen()) {
                            mImageFactory.loadBitmap(MEDIA_CONTROL_FULLSCREEN_EXIT_IMAGE, mFullscreenButton, mMaxWidth, true);
                        } else {
                            mImageFactory.loadBitmap(MEDIA_CONTROL_FULLSCREEN_IMAGE, mFullscreenButton, mMaxWidth, true);
                        }
                    }
                });
            }
        }
    }

    /**
     * Updates Exit button.
     */
    private void updateExit() {
        // Exit is always enabled and redrawn whenever the player is reachable.
        if (mRoot != null && mExitButton != null && mPlayer != null && mPlayer.get() != null) {
            mUpdateWidgetHandler.post(new Runnable() {
                public void run() {
                    mImageFactory.loadBitmap(MEDIA_CONTROL_EXIT_IMAGE, mExitButton, mMaxWidth, true);
                    mExitButton.setEnabled(true);
                }
            });
        }
    }

    /**
     * Shows or hides the subtitle button.
     */
    private void updateSubtitle() {
        // Follows mShowSubtitle, which LOADED_META_DATA sets. The hide path only hides the button,
        // and LOADED_META_DATA is what disables it.
        if (mRoot != null && mSubtitleButton != null) {
            mUpdateWidgetHandler.post(new Runnable() {
                public void run() {
                    if (mSubtitleButton != null) {
                        if (mShowSubtitle) {
                            mSubtitleButton.setEnabled(true);
                            mSubtitleButton.setVisibility(View.VISIBLE);
                        } else {
                            mSubtitleButton.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
    }
    /**
     * Shows or hides the sound track button.
     */
    private void updateSoundtrack() {
        // Follows mShowSoundTrack in the same way as updateSubtitle.
        if (mRoot != null && mSoundtrackButton != null) {
            mUpdateWidgetHandler.post(new Runnable() {
                public void run() {
                    if (mSoundtrackButton != null) {
                        if (mShowSoundTrack) {
                            mSoundtrackButton.setEnabled(true);
                            mSoundtrackButton.setVisibility(View.VISIBLE);
                        } else {
                            mSoundtrackButton.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
    }

    /**
     * Update Seekbar.
     */
    private void updateSeekBar() {
        // Runs only for seekable media. It shows the bar and sets the secondary progress to the
        // current position plus the buffered amount, so progress 120 and buffered 30 give 150.
        if(mRoot != null) {
            if(mPlayer != null) {
                if(mPlayer.get() != null) {
                    if (mPlayer.get() != null && mPlayer.get().isMediaSeekable()) {
                        mUpdateWidgetHandler.post(new Runnable() {
                            public void run() {
                                mProgress.setVisibility(View.VISIBLE);
                                long bufferedpos = 0;
                                if (mPlayer != null) {
                                    bufferedpos = mPlayer.get().buffered();
                                }
                                mProgress.setSecondaryProgress((int) (mProgress.getProgress() + bufferedpos));
                            }
                        });
                    }
                }
            }
        }
    }
    /**
     *  Plays or pauses the video.
     */
    private void doPauseResume() {
        // Pauses a playing player and plays a paused one; exceptions are logged and the state is
        // left as it was.
        if (mPlayer != null && mPlayer.get() != null) {
            if (!mPlayer.get().paused()) {
                try {
                    mPlayer.get().pause();
                } catch (Exception ex) {
                    Log.exception(ex);
                }
            } else {
                try {
                    mPlayer.get().play();
                } catch (Exception ex) {
                    Log.exception(ex);
                }
            }
        }
    }

    /**
     * Stops the playback.
     */
    private void doStop() {
        // Stops the player; a failure is logged and nothing else happens.
        if (mPlayer != null && mPlayer.get() != null) {
            {
                try {
                    mPlayer.get().stop();
                } catch (Exception ex) {
                    Log.exception(ex);
                }
            }
        }
    }

    /**
     * Toggles full screen mode.
     */
    private void doToggleFullscreen() {
        // Switches full screen using the player's own current state, not a local flag.
        if (mPlayer != null && mPlayer.get() != null) {
            if (mPlayer.get().isFullScreen()) {
                mPlayer.get().cancelFullScreen();
            } else {
                mPlayer.get().requestFullScreen();
            }
        }
    }

    /**
     * Handle Exit button press.
     */
    private void doExit() {
        // A paused player is hidden at once. A playing one gets isHide set before stop(), because
        // the STOP event handler reads that flag to hide the player.
        if (mPlayer != null && mPlayer.get() != null) {
            try {
                if (mPlayer.get().paused()) {
                    mPlayer.get().hide();
                } else {
                    isHide = true;
                    mPlayer.get().stop();
                }
            } catch (Exception ex) {
                Log.exception(ex);
            }
        }
    }

    /**
     * Handles skip button press event.
     */
    private void skipAd() {
        // Asks the player to skip the current advertisement and logs any failure.
        if (mPlayer != null && mPlayer.get() != null) {
            try {
                mPlayer.get().skipAdvertisement();
            } catch (Exception ex) {
                Log.exception(ex);
            }
        }
    }

    /**
     * Enables or disables various buttons in the Media Control Widgets
     */
    public void setEnabled(boolean enabled) {
        // Enables or disables the buttons and the seek bar together, and previous and next only
        // when their listeners exist.
        if (mPauseButton != null) {
            mPauseButton.setEnabled(enabled);
        }
        if (mFfwdButton != null) {
            mFfwdButton.setEnabled(enabled);
        }
        if (mRewButton != null) {
            mRewButton.setEnabled(enabled);
        }
        if (mNextButton != null) {
            mNextButton.setEnabled(enabled && mNextListener != null);
        }
        if (mPrevButton != null) {
            mPrevButton.setEnabled(enabled && mPrevListener != null);
        }
        if (mProgress != null) {
            Log.v(TAG, "set progress enabled: " + enabled);
            mProgress.setEnabled(enabled);
        }
        // Runs last, so full screen stays disabled when show() turned it off, even for
        // setEnabled(true).
        disableUnsupportedButtons();
    }

    /**
     *   Sets listener to next and previous buttons.
     */
    void setPrevNextListeners() {
        // The flag is set even when no root exists yet, and then no listener is attached.
        mListenersSet = true;
        if (mRoot != null) {
            if (mNextButton != null && mNextListener != null) {
                mNextButton.setOnClickListener(mNextListener);
            }
            if (mPrevButton != null && mPrevListener != null) {
                mPrevButton.setOnClickListener(mPrevListener);
            }
        }
    }

    /**
     * Override operation for Touch Event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Touches are not consumed here, so they go to other views.
        return false;
    }

    /**
     *   Override operation for Initializing accessibility events.
     */
    @SuppressLint("MissingSuperCall")
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
    }

    /**
     *   Override operation to initialize accessibility node info.
     */
    @SuppressLint("MissingSuperCall")
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
    }

    /**
     *   Does nothing.
     */
    @SuppressLint("MissingSuperCall")
    public void onFinishInflate() {
    }

    /**
     * Listeners passed here are not used; the buttons keep the ones built in initControllerView.
     */
    @Override
    public void setPrevNextListeners(View.OnClickListener next, View.OnClickListener prev) {
    }

    /**
     * Callback for SystemV1.initService. After removal it does nothing; otherwise it subscribes to
     * DECOMPRESSION and PA and registers the PA receiver against the player's parent activity.
     */
    public void onInitServiceComplete(Object service, String serviceName) {
        Log.d(TAG, "Callback received for: " + serviceName);
        Log.d(TAG, "Callback received for: " + service +"mIsRemoved " + mIsRemoved);
        if(mIsRemoved) {
            Log.v(TAG, "MCW already removed");
        } else {
            if (serviceName.equals("SystemV1")) {
                mSystemV1 = (SystemV1) service;
                // The service is stored in the static field, so removeMediaControlWidget on any
                // instance can unsubscribe it.
                if (mSystemV1 != null) {
                    ArrayList<SystemV1Events> SystemEvents = new ArrayList<SystemV1Events>();
                    SystemEvents.add(SystemV1Events.DECOMPRESSION);
                    SystemEvents.add(SystemV1Events.PA);
                    Log.v(TAG, "Subscribing for SystemV1 Events");
                    mSystemV1.subscribe(SystemEvents);
                    mSystemEventSubscribe = true;
                    // The PA receiver is registered only if initSystemEventReceiver created one,
                    // which only the Rect constructor does.
                    if (mPlayer != null && mPlayer.get() != null && mLocalBroadcastReceiver1 != null) {
                        LocalBroadcastManager.getInstance(mPlayer.get().getParentActivity()).registerReceiver(mLocalBroadcastReceiver1,
                                new IntentFilter("aero.panasonic.inflight.services.systemV1.SYSTEM_EVENT"));
                    }
                }
            }
        }
    }

    /**
     * Failure is only logged. mSystemEventSubscribe stays true, so initSystemEvents does not ask
     * for the service again for this widget.
     */
    public void onInitServiceFailed(String serviceName, InFlight.Error error) {
        Log.e(TAG, "service " + serviceName + " failed to initialze");

    }

    /**
     * Media control handler.
     */
    private static class MessageHandler extends Handler {
        /**
         * Queued delayed messages hold the widget only weakly, so a pending fade does not keep it
         * alive.
         */
        private final WeakReference<MediaControlWidgets> mView;

        MessageHandler(MediaControlWidgets view) {
            mView = new WeakReference<MediaControlWidgets>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            MediaControlWidgets view = mView.get();
            if (view != null) {
                // Messages that arrive after the widget or its player is gone are dropped.
                if(view.mPlayer != null && view.mPlayer.get() != null){
                    Log.v(TAG, "Message : " + msg.what);
                    switch (msg.what) {
                        case FADE_OUT:
                            Log.v(TAG, "Hide the view");
                            // The delayed fade queued by show(int) ends here and hides the
                            // controls.
                            view.hide();
                            break;
                        // Progress comes from TIME_UPDATE broadcasts instead, so this message
                        // takes no action.
                        case SHOW_PROGRESS:
                            break;
                    }
                }
            }
        }
    }

    /********* OnClickListner Handlers *************/
    /** Pause/Play button handler.*/
    private View.OnClickListener mPauseListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Toggles playback, then re-shows the controls, which redraws the play image and
            // restarts the fade timer.
            Log.v(TAG, "Pause listener called: " + mShowTimeout);
            doPauseResume();
            show(mShowTimeout);
        }
    };
    /** Stop button handler.*/
    private View.OnClickListener mStopListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Stops playback; the STOP broadcast later zeroes the bar.
            doStop();
            show(mShowTimeout);
        }
    };
    /**
     * FullScreen button handler.
     */
    private View.OnClickListener mFullscreenListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Full screen cannot be toggled while the announcement label is visible, but the
            // controls are still re-shown.
            if (mPATextView.getVisibility() != View.VISIBLE) {
                doToggleFullscreen();
            }
            show(mShowTimeout);
        }
    };
    /**
     * Subtitle handler.
     */
    private View.OnClickListener mSubtitleListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (mMediaMetaData != null) {
                // Dialogs are built on the main thread, and nothing happens until metadata has
                // been loaded.
                mUpdateWidgetHandler.post(new Runnable() {
                    public void run() {
                    showSubtitleDialog();
                    }
                });
            }
        }
    };

    /**
     * Sound track handler.
     */
    private View.OnClickListener mSoundtrackListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (mMediaMetaData != null) {
                mUpdateWidgetHandler.post(new Runnable() {
                    public void run() {
                        showSoundtrackDialog();
                    }
                });
            }
        }
    };
    /**
     * Exit handler.
     */
    private View.OnClickListener mExitListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Unlike the other buttons, exit does not re-show the controls.
            doExit();
        }
    };
    /********* SeekBarListener Handlers *************/
    /** Seek bar position change handler.*/
    private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        public void onStartTrackingTouch(SeekBar bar) {
            // While dragging, setProgress leaves the thumb alone, and the pending fade is
            // cancelled so the controls stay up.
            mDragging = true;
            mHandler.removeMessages(SHOW_PROGRESS);
            mHandler.removeMessages(FADE_OUT);
        }
        // Nothing happens while dragging; the seek is sent only on release.
        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
        }
        public void onStopTrackingTouch(SeekBar bar) {
            // On release the player seeks to the thumb position in the bar's units, and the label
            // is updated at once instead of waiting for TIME_UPDATE.
            mDragging = false;
            if (mPlayer != null && mPlayer.get() != null) {
                int newposition = bar.getProgress();
                try {
                    mPlayer.get().seek(newposition);
                } catch (Exception ex) {
                    Log.exception(ex);
                }
                if (mCurrentTime != null) {
                    mCurrentTime.setText(stringForTime(newposition));
                }
                // Re-showing restarts the fade timer that was cancelled when the drag began.
                show(mShowTimeout);
                mHandler.sendEmptyMessage(SHOW_PROGRESS);
            }
        }
    };
    /** Skip ad button handler.*/
    private View.OnClickListener mSkipAdListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Skips the advertisement, then re-shows the controls to restart the fade timer.
            skipAd();
            show(mShowTimeout);
        }
    };
    /** Previous button handler.*/
    private View.OnClickListener mPrevListener;
    /** Next button handler.*/
    private View.OnClickListener mNextListener;

    /** Root view added to the anchor view.*/
    private View mRoot;
    /** Width */
    private int mWidth;
    /** Height */
    private int mHeight;
    /** scale */
    private float mScale;
    /** Rectangle */
    private Rect mRect;
    /** View time-out for current instance.*/
    private int mShowTimeout;

}
