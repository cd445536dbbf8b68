/*
 * Hosts the media-player skin that SkinManager builds and drives its controls. It creates the
 * buttons, the seek and volume bars, the time labels and the subtitle/soundtrack popups, and wires
 * their clicks to MediaPlayerV1 calls. Player and system events arrive through a local broadcast
 * receiver filtered by player id, and they update playback, progress, buffering, ad-skip and PA
 * overlay state. Visibility is timed by MessageHandler: SHOW_PROGRESS repeats every second while
 * the controls are showing, and FADE_OUT hides them after the autohide delay. Most widget changes
 * are posted to a main-looper handler. The expected order is the SkinManager constructor, then
 * registerListener, then setMediaPlayer, with unInitialize or removeMediaControlWidget for
 * teardown.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.InFlightIntentActions;
import aero.panasonic.inflight.services.InFlightIntentExtras;
import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.streamingutils.ImageFactory;
import aero.panasonic.inflight.services.systemevents.SystemV1;
import aero.panasonic.inflight.services.systemevents.SystemV1Events;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.SortedMediaMetaData;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class NativeSkinView extends FrameLayout implements IInFlightCallback {

    private static final String TAG         = NativeSkinView.class.getSimpleName ();
    /**
     * Matches a parenthesised token made of three letters, an underscore and printable characters,
     * e.g. "English (eng_US)" yields "(eng_US)". Because \p{Print} also matches ')', the greedy
     * match runs to the last closing parenthesis: "A (eng_x) (b)" yields "(eng_x) (b)".
     */
    private static final String REGEX       = "\\([a-z,A-Z]{3}_\\p{Print}*\\)";
    private static final Pattern PATTERN  	= Pattern.compile (REGEX);
    /**
     * Message codes handled by MessageHandler: FADE_OUT hides the controls, SHOW_PROGRESS
     * refreshes the progress and reschedules itself, and DISMISS_POPUP closes the separate
     * subtitle and soundtrack popups.
     */
    private static final int FADE_OUT       = 1;
    private static final int SHOW_PROGRESS  = 2;
    private static final int DISMISS_POPUP  = 3;
    
    /**
     * Asset loaded into the three arrow ImageViews that are handed to the PopupRadioGroup
     * instances.
     */
    private static final String MEDIA_CONTROL_ARROW_IMAGE = "ic_media_arrow_down.png";
    
    private BroadcastReceiver   mLocalBroadcastReceiver     = null;
    private Context             mContext;
    private Handler             mHandler                    = null;
    private MediaPlayerV1       mPlayer;
    
    /**
     * Milliseconds, because setAutohideDelay multiplies its seconds argument by 1000. It stays -1
     * until set, and showAutohide treats -1 as "keep refreshing, never schedule a fade".
     */
    private int                 mAutohideTimeout            = -1;
    /**
     * Milliseconds from setOverlayTimeout. It is read only by addAnchorView, which shows the root
     * with no fade when both this value and the autohide value are <= 0.
     */
    private int                 mOveralyTimeout             = -1;    
    private boolean             mIsInitialized              = false;
    /**
     * Whether the controls count as shown. SHOW_PROGRESS keeps rescheduling only while this is
     * true, and setProgress does nothing while it is false.
     */
    private boolean             mShowing;
    /**
     * True while the user drags the progress bar. It stops setProgress and the SHOW_PROGRESS loop
     * from moving the thumb under the finger.
     */
    private boolean             mDragging;
    /**
     * Set by a SEEKING event and cleared by SEEK_COMPLETE or TIME_UPDATE. While it is set,
     * setProgress keeps the bar's current position instead of the reported time.
     */
    private boolean             mIsSeeking;
    /**
     * Last duration read from the player. stringForTime formats it as whole seconds, and it also
     * becomes the progress bar maximum.
     */
    private long                mDuration;
    private boolean             mVolumeBarDragging;
    private ContentResolver     mContentResolver;
    /**
     * Capability flags checked by disableUnsupportedButtons, which disables the matching button
     * whenever a flag is false.
     */
    private boolean             canPause                    = true;
    private boolean             canSeekBackward             = true;
    private boolean             canSeekForward              = true;
    /**
     * Both values stay -1 until a playlist event arrives. With -1/-1, updatePrevNext disables both
     * buttons, because -1 < -2 and -1 > 0 are both false.
     */
    private int                 mPlayListCount              = -1;
    private int                 mCurrentIndex               = -1;
    
    private boolean             mReceiversRegistered        = false;
    private String              mPlayerId;
    private Handler             mUpdateWidgetHandler;
    /**
     * Set by SEEK_RANGE_CHANGE. While it is -1, isSeekingAllowed returns false, so skipping ads is
     * never offered.
     */
    private long mSeekRange = -1;
    /**
     * Last current time from TIME_UPDATE. It is stored even when the view is hidden, because
     * isSeekingAllowed compares it with mSeekRange.
     */
    private long time;

    /**
     * Always this view. addAnchorView attaches mRoot to it.
     */
    private ViewGroup mAnchor;

    private SkinManager         mSkinManager;
    private View                mRoot;
    
	private SoundIndicatorView soundIndicator;
	
	private ImageButton mPlayButton;
	private ImageButton mPauseButton;
    private ImageButton mRewButton;
    private ImageButton mFfwdButton;
    private ImageButton mStopButton;
    private ImageButton mSubtitle;
    private ImageButton mSoundTrack;
    private ImageButton mSoundTrackSubtitle;
    private ImageButton mFullscreenEntryButton;
    private ImageButton mFullscreenExitButton;
    private ImageButton mNextButton;
    private ImageButton mPrevButton;
    private ImageButton mVolumeIndicatorButton;
    private ImageButton mHyperlinkButton;
    private ViewGroup mSkipAdButton;
    private ImageButton mPlayOverlayButton;
    private SeekBar mProgress;
    private WidgetSoundIndicator mSoundWidget;
    private TextView mCurrentTime;
    private TextView mRemainingTime;
    private TextView mEndTime;
    private TextView mSeparator;
    private SeekBar mVolumeBar;
    private ImageView mBufferingOverlayButton;
    
    private StringBuilder mFormatBuilder;
    private Formatter mFormatter;
    
    private boolean isBuffering;
    private boolean isHide;
    private View mParentView;
    private SystemV1 msystemV1;
    private View mPAOverlayView;
    /**
     * Last PA state from the system event. Value 1 brings up the PA overlay and keeps the controls
     * shown, and any other value restores the normal views.
     */
    private int mPAstate;
	private View mAutohideView;
	private View mBufferingOverlayView;
	private View mPlayOverlayView;
	/**
	 * Last non-negative timeout given to showAutohide or showOverlay. The skip-ad click and
	 * full-screen changes reuse it.
	 */
	private int mShowTimeout;
	/**
	 * Activity taken from the player's mSelf. It is used for SystemV1 initialisation and as the
	 * popups' window context.
	 */
	private Context mActivityContext;
	
	/**
	 * Subtitle and soundtrack maps. updateSubtitle, updateSoundtrack and updateSoundtrackSubtitle
	 * replace them from metadata, so the setters' values last only until the next metadata
	 * refresh.
	 */
	private HashMap<String, String> subtitleList;
	private HashMap<String, String> soundtrackList;
	private PopupRadioGroup mPopupRadioGroupSubtitle;
	private PopupRadioGroup mPopupRadioGroupSoundTrack;
	private PopupRadioGroup mPopupRadioGroupSoundTrackSubtitle;
	
	/**
	 * An empty title makes the popup constructors fall back to "Subtitles", "Soundtracks" or
	 * "Audio & Subtitles".
	 */
	private String mSubtitleListTitle = "";
	private String mSoundTrackListTitle = "";
	private String mSubtitleOffLabel = "off";
	private String mSoundtrackSubtitleListTitle = ""; 
	private ImageView imageViewSubtitleArrow;
	private ImageView imageViewSoundTrackArrow;
	private ImageView imageViewSubtitleSoundTrackArrow;
	private SortedMediaMetaData mMetadata;
	private ImageFactory mImageFactory;
	private boolean mSupportCombinedSoundtrackSubtitle;
	/**
	 * Updated on FULL_SCREEN_CHANGE from the player's display state and passed to each popup's
	 * showBesidesAnchor.
	 */
	private boolean isFullscreen;
	/**
	 * When false, a tap on this view calls show(0) instead of toggling the controls. show rewrites
	 * it from the timeout and the PA state.
	 */
	private boolean isFadeEnabeled;
    
	/**
	 * Returns the first regex match, or the input unchanged when nothing matches; null stays null.
	 * For example "French (fra_CA)" returns "(fra_CA)", and "French" returns "French".
	 */
	protected static String getIsoName (String soundTrack)
    {
        if (soundTrack == null)
        {
            soundTrack = null;
        }
        else
        {
            Matcher matcher = PATTERN.matcher (soundTrack);
            if (matcher.find ())
            {
            	Log.v (TAG, "getIsoName() :" + matcher.group ());
                soundTrack = matcher.group ();
            }
            else
            {
            	Log.v (TAG, "getIsoName()...1 :" + soundTrack);
            }
        }
        return soundTrack;
    }

	/**
	 * Only this constructor builds a working view, and it needs a non-null skinManager. The order
	 * matters: mActivityContext must be set before initializeReferences (SystemV1 init) and
	 * initializeViews (popups), and mImageFactory must exist before initializeViews loads the
	 * arrows. mSupportCombinedSoundtrackSubtitle still has its default false here, so
	 * initializeViews builds the separate subtitle and soundtrack popups. With no player, nothing
	 * is built and the handlers stay null.
	 */
	public NativeSkinView(Context context, SkinManager skinManager, String playerId) {
		this (context, null);
        if (skinManager.getPlayer () != null) {
        	Log.v (TAG, "NativeSkinView()");
        	this.mActivityContext = skinManager.getPlayer ().mSelf;
			// Widgets are created with the application context, while popups get the activity
			// context separately.
			this.mContext = context.getApplicationContext();
			this.mImageFactory = new ImageFactory(context);
			initializeReferences (skinManager, playerId);
	        initializeViews();
			createNativeWidgetsView ();
        }
	}
      
    /**
     * Views made through this or the three-argument constructor get no skin, handlers or widgets.
     * Only the SkinManager constructor sets them up.
     */
    public NativeSkinView(Context context, AttributeSet attrs) {
    	this (context, attrs, 0);
	}
    
	public NativeSkinView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Sets up the two handlers, starts SystemV1 initialisation and attaches the toggle touch
	 * listener. SystemV1 reports back through onInitServiceComplete, which fills msystemV1. Until
	 * then, PA overlay updates and event subscriptions are skipped.
	 */
	protected void initializeReferences (SkinManager skinManager, String playerId) {
        mSkinManager = skinManager;
        mPlayerId = playerId;
        mAnchor = this;
        // The main-looper handler is created once and shared: every posted widget update and
        // MessageHandler's UI work run through it.
        if (mUpdateWidgetHandler == null){
        	mUpdateWidgetHandler = new Handler(Looper.getMainLooper());
        }
        
        // MessageHandler's implicit super() binds it to the looper of the thread running this
        // constructor. Its timed messages therefore run there, and it posts widget work to
        // mUpdateWidgetHandler.
        mHandler = new MessageHandler (this, mUpdateWidgetHandler);
        
        mInflight = new InFlight ();
        if (mActivityContext != null) {
        	SystemV1.initService (mActivityContext, mPlayerId, NativeSkinView.this, null);
		} else {
			Log.e(TAG, "Activity has been destroyed " );
		}

        Log.v (TAG, "Before setting touch listener in Custom Widgets: "+touchlistener);
        setOnTouchListener (touchlistener);
        Log.v(TAG, "mAnchor in custom widgets contructor: " + mAnchor);
        Log.v(TAG, "mUpdateWidgetHandler in custom widgets constructor: " + mUpdateWidgetHandler);
	}
	
    /**
     * Creates and registers the receiver for media-player and system events once. The volume
     * observer is registered on every call, even when the receiver already exists. After
     * removeMediaControlWidget or unInitialize nulls the receiver, a later call registers a fresh
     * one.
     */
    protected void registerListener () {
        if (mLocalBroadcastReceiver == null) {
            mLocalBroadcastReceiver = new MyBroadcastReceiver ();
            if (!mReceiversRegistered) {
                Log.v(TAG, "Registering reciever. " + mLocalBroadcastReceiver);
                LocalBroadcastManager.getInstance(mContext).registerReceiver(mLocalBroadcastReceiver,
                        new IntentFilter (InFlightIntentActions.ACTION_MEDIAPLAYER_EVENT.getIntentAction ()));
                LocalBroadcastManager.getInstance(mContext).registerReceiver(mLocalBroadcastReceiver,
                        new IntentFilter (InFlightIntentActions.ACTION_SYSTEM_EVENT.getIntentAction ()));
                
                mReceiversRegistered = true;
            }
        }
        registerVolumeObserver ();
    }
    
    /**
     * Builds every widget the skin may place and wires their listeners. The play and pause buttons
     * both toggle playback through doPauseResume, and updatePausePlay decides which one is
     * visible. An exception thrown by a player call is logged, and the control refresh still runs.
     */
    protected void initializeViews () {
    	Log.v (TAG, "InItialize in Custom mwidgets: ");

        mPlayButton = new ImageButton (mContext);
        mPlayButton.setOnClickListener (new OnClickListener ()
        {
            @Override
            public void onClick (View v)
            {
                doPauseResume ();
                show (mAutohideTimeout);
            }
        });
        
        mPauseButton = new ImageButton (mContext);
        mPauseButton.setOnClickListener (new OnClickListener ()
        {
            @Override
            public void onClick (View v)
            {
                doPauseResume ();
                show (mAutohideTimeout);
            }
        });
        
        
        mPrevButton = new ImageButton (mContext);
        mPrevButton.setOnClickListener (new OnClickListener ()
        {
            @Override
            public void onClick (View v)
            {
            	try {
					if (mPlayer != null) {
						mPlayer.playlistPlayPrevious();
					}
				} catch (Exception e) {
					Log.exception(e);
				}
                updateControls ();
            }
        });
        
        mNextButton = new ImageButton (mContext);
        mNextButton.setOnClickListener (new OnClickListener ()
        {
            @Override
            public void onClick (View v)
            {
            	try {
            		if(mPlayer!=null)
            			mPlayer.playlistPlayNext();
            		updateControls();
				} catch (Exception e) {
					Log.e(TAG, "Play exception" );
				}            	
            }
        });
        
        // The button swap happens at once on click. updateFullScreen later resyncs both buttons
        // from player.isFullScreen().
        mFullscreenEntryButton = new ImageButton (mContext);
		mFullscreenEntryButton.setVisibility (View.VISIBLE);
		mFullscreenEntryButton.setOnClickListener (new OnClickListener ()
		{
			@Override
			public void onClick (View v)
			{
				if (mPlayer != null) {
					mPlayer.requestFullScreen ();
					mFullscreenEntryButton.setVisibility (View.GONE);
					mFullscreenExitButton.setVisibility (View.VISIBLE);
				}

			}
		});

		mFullscreenExitButton = new ImageButton (mContext);
		mFullscreenExitButton.setVisibility (View.GONE);
		mFullscreenExitButton.setOnClickListener (new OnClickListener ()
		{

			@Override
			public void onClick (View v)
			{
				if (mPlayer != null) {
					mPlayer.cancelFullScreen ();
					mFullscreenEntryButton.setVisibility (View.VISIBLE);
					mFullscreenExitButton.setVisibility (View.GONE);
				}
				
			}
		});
        
        // A RelativeLayout rather than a button, so the skin can put its own content inside. It
        // stays GONE until an ad can be skipped.
        mSkipAdButton = new RelativeLayout(mContext);
        mSkipAdButton.setOnClickListener (new OnClickListener ()
        {
            @Override
            public void onClick (View v)
            {
                skipAd ();
                // Reuses the last explicit timeout rather than the autohide delay.
                show(mShowTimeout);
            }
        });
        mSkipAdButton.setVisibility (View.GONE);
        
        mVolumeIndicatorButton = new ImageButton (mContext);
        
        mPlayOverlayButton = new ImageButton (mContext);
        mPlayOverlayButton.setVisibility (View.GONE);
        mPlayOverlayButton.setOnClickListener (new OnClickListener () {
			@Override
			public void onClick (View view)
			{
				doPauseResume ();
			}
		});
        
        mBufferingOverlayButton = new ImageView (mContext);
        mBufferingOverlayButton.setVisibility (View.GONE);
        
        mHyperlinkButton = new ImageButton (mContext);
        
        // Created with the current thread's looper. registerVolumeObserver reuses this instance
        // and builds one on mUpdateWidgetHandler only after teardown has cleared it.
        volumeContentObserver = new VolumeContentObserver (mContext, new Handler (), this);
        // The sound indicator shares the observer, so indicator and volume bar read the same
        // volume source.
        soundIndicator = new SoundIndicatorView (mContext, volumeContentObserver);
        
        mProgress = new SeekBar (mContext);
        mProgress.setOnSeekBarChangeListener (new SeekBar.OnSeekBarChangeListener ()
        {
            @Override
            public void onStopTrackingTouch (SeekBar seekBar)
            {
                mDragging = false;
                if (mPlayer != null)
                {
                    final int newposition = seekBar.getProgress();
                    Log.v (TAG, "mDragging : "+mDragging);
                    mUpdateWidgetHandler.post (new Runnable () {
                        @Override
                        public void run () {
                            try
                            {
                                mPlayer.seek (newposition);
                            }
                            catch (Exception e)
                            {
                                Log.exception (e);
                            }
                            if (mCurrentTime != null)
                                mCurrentTime.setText (stringForTime (newposition));
                            if (mRemainingTime != null)
                            	mRemainingTime.setText (stringForTime ((int) (mDuration
                                        - newposition)));
                        }
                    });
                    showAutohide (mAutohideTimeout);
                   
                }
            }
            @Override
			public void onStartTrackingTouch (SeekBar seekBar) {
				mDragging = true;
				Log.v (TAG, "mDragging : "+mDragging);
                if (mHandler != null) {
                	mHandler.removeMessages (SHOW_PROGRESS);
                    mHandler.removeMessages (FADE_OUT);
				}
			}
            @Override
			public void onProgressChanged (SeekBar seekBar, int progress, boolean fromUser) {
				Log.v (TAG, "onProgressChanged : "+progress);
			}
        });

        mVolumeBar = new SeekBar (mContext);
        // The bar's range follows the observer's maximum volume. The initial level is posted so it
        // is applied on the main thread.
        mVolumeBar.setMax ((int) volumeContentObserver.getMaxVolume ());
        mUpdateWidgetHandler.post (new Runnable ()
        {
            
            @Override
            public void run ()
            {
                mVolumeBar.setProgress (volumeContentObserver.getVolume ());
            }
        });
        mVolumeBar.setOnSeekBarChangeListener (new SeekBar.OnSeekBarChangeListener ()
        {
        	@Override
        	public void onStopTrackingTouch (SeekBar seekBar) {
        	}
            @Override
			public void onStartTrackingTouch (SeekBar seekBar) {
				mVolumeBarDragging = true;
                if (mHandler != null) {
                	mHandler.removeMessages (SHOW_PROGRESS);
				}
			}
            @Override
            public void onProgressChanged (final SeekBar seekBar, int progress, boolean fromUser) {
                if (mPlayer != null)
                {
                    // The drag flag is cleared here because onStopTrackingTouch does nothing.
                    mVolumeBarDragging = false;
                    mUpdateWidgetHandler.post (new Runnable () {
                        @Override
                        public void run () {
                            int newposition = seekBar.getProgress();
                            Log.v(TAG, "NativeSkinView Setting volume to :"+newposition);
                            if (volumeContentObserver != null)
                                volumeContentObserver.setVolume (newposition);
                            if (soundIndicator != null)
                                soundIndicator.setSoundIndicatorAsset ();
                        }
                    });
                    showAutohide (mAutohideTimeout);
                   
                }
            }
        });

        mStopButton = new ImageButton (mContext);
        mStopButton.setVisibility (View.VISIBLE);
        mStopButton.setOnClickListener (new OnClickListener ()
        {
            @Override
            public void onClick (View v)
            {
                doStop ();
                show (mAutohideTimeout);
            }
        });
        
        // INVISIBLE keeps the button's layout space. updateSubtitle/updateSoundtrack make these
        // visible only when the metadata lists hold more than one entry.
        mSubtitle = new ImageButton (mContext);
		mSubtitle.setVisibility (View.INVISIBLE);
		mSubtitle.setOnClickListener (new OnClickListener ()
		{
			@Override
			public void onClick (View v)
			{
				showSubtitle();
				show (mAutohideTimeout);
			}
		});

        mSoundTrack = new ImageButton (mContext);
		mSoundTrack.setVisibility (View.INVISIBLE);
		mSoundTrack.setOnClickListener (new OnClickListener ()
		{
			@Override
			public void onClick (View v)
			{
				showSoundTrack ();
				show (mAutohideTimeout);
			}
		});
		
		mSoundTrackSubtitle = new ImageButton (mContext);
		mSoundTrackSubtitle.setVisibility (View.INVISIBLE);
		mSoundTrackSubtitle.setOnClickListener (new OnClickListener ()
		{
			@Override
			public void onClick (View v)
			{
				showSoundTrackSubtitle();
				show (mAutohideTimeout);
			}
		});
        
        mEndTime = new TextView (mContext);
        mCurrentTime = new TextView (mContext);
        mRemainingTime = new TextView (mContext);
        // One builder is shared by the formatter. stringForTime empties it before each format, so
        // calls must not overlap.
        mFormatBuilder = new StringBuilder ();
        mFormatter = new Formatter (mFormatBuilder, Locale.getDefault ());
        
        imageViewSubtitleArrow = new ImageView(mContext);
        imageViewSoundTrackArrow = new ImageView(mContext);
        imageViewSubtitleSoundTrackArrow = new ImageView(mContext);
        
        mImageFactory.loadBitmap(MEDIA_CONTROL_ARROW_IMAGE, imageViewSubtitleArrow, 
        		Integer.MAX_VALUE, true);

        mImageFactory.loadBitmap(MEDIA_CONTROL_ARROW_IMAGE, imageViewSoundTrackArrow, 
        		Integer.MAX_VALUE, true);
        
        mImageFactory.loadBitmap(MEDIA_CONTROL_ARROW_IMAGE, imageViewSubtitleSoundTrackArrow, 
        		Integer.MAX_VALUE, true);
        
        // From the constructor this flag is always false, so the combined popup is built lazily by
        // showSoundTrackSubtitle instead.
        if (!mSupportCombinedSoundtrackSubtitle) {
        	mPopupRadioGroupSubtitle = new PopupRadioGroup( 
					 mContext, mActivityContext, mSubtitleListTitle.isEmpty() ? "Subtitles" : mSubtitleListTitle , 
							 imageViewSubtitleArrow);
			
			mPopupRadioGroupSoundTrack = new PopupRadioGroup( 
					 mContext, mActivityContext, mSoundTrackListTitle.isEmpty() ? "Soundtracks" : 
						 mSoundTrackListTitle , imageViewSoundTrackArrow);
		} else {
			mPopupRadioGroupSoundTrackSubtitle = new PopupRadioGroup( 
					 mContext, mActivityContext, mSoundtrackSubtitleListTitle.isEmpty() ? 
							 "Audio & Subtitles" : mSoundtrackSubtitleListTitle , imageViewSubtitleSoundTrackArrow);
		}
	}
    
    /**
     * Acts only on ACTION_DOWN and returns true for every event, so all touches on this view are
     * consumed. mShowing is flipped here at once, because hide and show apply their changes in
     * posted runnables and a quick second tap must see the new state.
     */
    OnTouchListener touchlistener = new OnTouchListener ()
	{
		@Override
		public boolean onTouch (View v, MotionEvent event)
		{
				if (event.getAction () == MotionEvent.ACTION_DOWN) {
					Log.v (TAG, "onTouch: setControlWidgetsView called : "+mShowing + 
							": viewId:"+v.getId());
					if (!isFadeEnabeled) {
						show(0);
					} else if (mShowing) {
						hide ();
						mShowing = false;
					} else if (!mShowing) {
						show (mAutohideTimeout);
						mShowing = true;
					}
				}
				return true;	
		}
	};
   
    private VolumeContentObserver volumeContentObserver;
    
    
    /**
     * Observes Settings.System with descendants, so any system setting change, not only volume,
     * notifies the observer.
     */
    private void registerVolumeObserver() {
        if (volumeContentObserver == null) {
            volumeContentObserver = new VolumeContentObserver (mContext, mUpdateWidgetHandler, this);
        }
        mContentResolver = mContext.getContentResolver ();
        if (mContentResolver != null){
            mContentResolver.registerContentObserver (Settings.System.CONTENT_URI, true, volumeContentObserver);
        }
    }
    
    private InFlight mInflight;
    /**
     * The paused state is read inside the runnable, so the overlay reflects the player when the
     * update runs, not when it was requested.
     */
    private void updatePlayOverlay() {
		if (mRoot != null && mPlayOverlayButton != null && mPlayer != null) {
			mUpdateWidgetHandler.post (new Runnable () {

				@Override
				public void run ()
				{
					if (mPlayer.paused ()) {
						mPlayOverlayButton.setVisibility (View.VISIBLE);
					} else {
						mPlayOverlayButton.setVisibility (View.GONE);
					}
				}
			});
		}
	}
    
    /**
     * Mirrors isBuffering, which WAITING sets and CAN_PLAY clears.
     */
    private void updateBufferingOverlay() {
		if (mRoot != null && mBufferingOverlayButton != null && mPlayer != null) {
			mUpdateWidgetHandler.post (new Runnable () {

				@Override
				public void run ()
				{
					if (isBuffering) {
						mBufferingOverlayButton.setVisibility (View.VISIBLE);
					} else {
						mBufferingOverlayButton.setVisibility (View.GONE);
					}
				}
			});
		}
	}
    
    /**
     * Exactly one of play and pause is visible: play while paused, pause otherwise.
     */
    private void updatePausePlay() {
        
        if (mRoot != null && mPauseButton != null && mPlayer != null && mPlayButton != null){
            
                mUpdateWidgetHandler.post (new Runnable () {
    
                @Override
                public void run ()
                {
                    if (mPlayer.paused ()) {
                        mPlayButton.setVisibility (View.VISIBLE);                        
                        mPauseButton.setVisibility (View.GONE);
                    }else{
                        mPlayButton.setVisibility (View.GONE);
                        mPauseButton.setVisibility (View.VISIBLE);                        
                    }
                    
                }
            });
        }
    }
    
  /**
   * Both full-screen buttons are set from player.isFullScreen(), undoing any optimistic swap made
   * by the click handlers.
   */
  private void updateFullScreen() {
	        if (mRoot != null && mPlayer != null &&
	        		mFullscreenExitButton != null) {
                mUpdateWidgetHandler.post (new Runnable () {
    
                @Override
                public void run () {
                    if (mPlayer.isFullScreen ()) {
                        mFullscreenExitButton.setVisibility (View.VISIBLE);
                        mFullscreenEntryButton.setVisibility(View.GONE);
                    }else{
                    	mFullscreenEntryButton.setVisibility(View.VISIBLE);
                        mFullscreenExitButton.setVisibility (View.GONE);
                    }
                }
            });
        }
	}
    
	/**
	 * Does nothing until SystemV1 has initialised, because msystemV1 must be non-null. State 1
	 * hides the autohide view, closes all popups, shows the PA overlay, hides the play/buffering
	 * overlays and skip-ad, then pins the controls with showForever. Any other state only acts
	 * while the PA overlay is up, restoring those views and skip-ad only if skipping is allowed.
	 * Both branches check the overlay's visibility, so repeated events with the same state change
	 * nothing.
	 */
	private void updatePaOverlay (final int state)
    {
        if (mRoot != null && mPAOverlayView != null && msystemV1 != null) {
            mUpdateWidgetHandler.post (new Runnable () {

                @Override
                public void run ()
                {
                	Log.v(TAG, "isPaOverlayShown: "+isPaOverlayShown()+ ", pa state: "+
                     state+"Play is shown? "+String.valueOf(mPlayOverlayView));
                	if (state != 1) {
                		if (isPaOverlayShown ()) {
                			mPAOverlayView.setVisibility (View.GONE);
                			if (mAutohideView != null)
								mAutohideView.setVisibility (View.VISIBLE);
							if (mPlayOverlayView != null)
								mPlayOverlayView.setVisibility (View.VISIBLE);
							if (mBufferingOverlayView != null)
								mBufferingOverlayView.setVisibility (
												View.VISIBLE);
                			if (mSkipAdButton != null && isSkippingAdAllowed ())
                				mSkipAdButton.setVisibility (View.VISIBLE);
                		}

					} else if (state == 1 && !isPaOverlayShown ()) {
						if (mAutohideView != null) {
							mAutohideView.setVisibility (View.GONE);
						}
						if (mPopupRadioGroupSoundTrack != null)
							mPopupRadioGroupSoundTrack
									.dismiss();
						if (mPopupRadioGroupSubtitle != null)
							mPopupRadioGroupSubtitle
									.dismiss();
						if (mPopupRadioGroupSoundTrackSubtitle != null)
							mPopupRadioGroupSoundTrackSubtitle
									.dismiss();
						mPAOverlayView.setVisibility (View.VISIBLE);
						if (mPlayOverlayView != null) {
							mPlayOverlayView.setVisibility (View.GONE);
						}
						if (mBufferingOverlayView != null) {
							mBufferingOverlayView.setVisibility (View.GONE);
						}
						if (mSkipAdButton != null)
							mSkipAdButton.setVisibility (View.GONE);
						showForever();
                	}
                }
            });
        }
    }
    
    /**
     * True only for View.VISIBLE; INVISIBLE or GONE count as hidden.
     */
    private boolean isPaOverlayShown (){
    	return mPAOverlayView != null && mPAOverlayView.getVisibility () == View.VISIBLE;
    }
    
    
    /**
     * The getters return the instances built in initializeViews, and each returns null before that
     * runs.
     */
    protected ImageButton getPlayButton () 
    {
        return mPlayButton;
    }
    
    protected ImageButton getPauseButton () 
    {
        return mPauseButton;
    }
    
    protected ImageButton getPreviousButton () 
    {
        return mPrevButton;
    }
    
    protected ImageButton getNextButton () 
    {
        return mNextButton;
    }
    
    
    protected ImageButton getStopButton () 
    {
        return mStopButton;
    }
    
    protected ImageButton getFullScreenEntryButton () 
    {
        return mFullscreenEntryButton;
    }
    
    protected ImageButton getFullScreenExitButton () 
    {
        return mFullscreenExitButton;
    }
    
    protected ImageButton getVolumeIndicator ()
    {
        return mVolumeIndicatorButton;
    }
    
    protected ProgressBar getVolumeBar () 
    {
        return mVolumeBar;
    }
    
    protected ProgressBar getProgressBar () 
    {
        return mProgress;
    }
    
    protected TextView getCurrentTimeLabel () 
    {
        return mCurrentTime;
    }
    
    protected View getRemainingTimeLabel ()
    {
        return mRemainingTime;
    }
    
    protected TextView getDurationTimeLable ()
    {
        return mEndTime;
    }
    
    protected ImageButton getHyperLinkButton ()
    {
        return mHyperlinkButton;
    }
    
    protected ImageView getPlayOverlayButton ()
    {
        return mPlayOverlayButton;
    }

	protected ImageView getBufferingOveralyButton () {
		return mBufferingOverlayButton;
	}

	protected View getPAOveralyView () {
		return mPAOverlayView;
	}

	/**
	 * Also stores the given widget in mSoundWidget as a side effect.
	 */
	protected SoundIndicatorView getSoundIndicatorView (
			WidgetSoundIndicator soundIndicatorWidget) {
		this.mSoundWidget = soundIndicatorWidget;
		return soundIndicator;
	}

    
    protected ImageButton getSubtitleButton () 
    {
        return mSubtitle;
    }
    
    protected ImageButton getSoundTrackButton () 
    {
        return mSoundTrack;
    }
    
    protected ImageButton getSoundTrackSubtitleButton () 
    {
        return mSoundTrackSubtitle;
    }
    
    protected ViewGroup getSkipAdButton () 
    {
        return mSkipAdButton;
    }
    
    /**
     * Needs a received seek range and a current time beyond it. With range 30, time 45 returns
     * true, while time 30 or range -1 returns false.
     */
    private boolean isSeekingAllowed () {
    	Log.v(TAG, "mSeekRange: "+mSeekRange+", is enabled: "+mProgress.isEnabled ());
    	Log.v(TAG, "time: "+time+", is enabled: "+mProgress.isEnabled ());
    	boolean isSeekingAllowed = mSeekRange != -1 && time > mSeekRange;
    	Log.v(TAG, "isSeekingAllowed(): "+isSeekingAllowed+", is enabled: "
    			+mProgress.isEnabled ());
    	return isSeekingAllowed;
    }
    
    /**
     * An ad can be skipped only when the media is seekable, it is an advertisement and the current
     * time has passed the seek range.
     */
    private boolean isSkippingAdAllowed () {
    	boolean isAdAllowed = mPlayer != null && mPlayer.isMediaSeekable ()
    			&& mPlayer.isAdvertisement () && isSeekingAllowed ();
    	Log.v(TAG, "isSkippingAdAllowed(): "+isAdAllowed);
    	return isAdAllowed;
    }
    
    /**
     * The argument only chooses between two paths. A value <= 0 while the PA overlay is up pins
     * the controls with fade disabled, and every other case enables fading and calls showAutohide
     * with mAutohideTimeout, not with timeout. So show(0) without PA still fades after the
     * autohide delay.
     */
    public void show (final int timeout) {
        Log.v(TAG, "show()");
        Log.d (TAG, "mRoot is :"+mRoot);
       	mUpdateWidgetHandler.post (new Runnable () {

			@Override
			public void run ()
			{
				
				if (mRoot != null) {
					if (mRoot.getVisibility () == View.GONE) {
						mRoot.setVisibility (View.VISIBLE);
					}
					if (getVisibility () == View.GONE) {
						setVisibility (View.VISIBLE);
					}
					Log.d (TAG, "Show in sec :" + timeout);
					if (timeout <= 0 && isPaOverlayShown ()) {
						isFadeEnabeled = false;
						showForever ();
					} else {
						isFadeEnabeled = true;
						showAutohide (mAutohideTimeout);
					}
				} else {
					Log.d (TAG, "mRoot is null");
				}
			}
		});
    }
    
    /**
     * Starts the progress loop and cancels any pending fade. The null object in removeMessages
     * matches every FADE_OUT message.
     */
    private void showForever ()
    {
    	Log.v(TAG, "showForever() called"+mHandler+", Skin:"+this);
        if (!mShowing)
        {
            // disableUnsupportedButtons runs only when the state changes from hidden to shown.
            disableUnsupportedButtons ();
            mShowing = true;
        }
        if (mHandler != null) {
        	Log.v(TAG, "showForever() called....1"+mHandler+", Skin:"+this);
            mHandler.sendEmptyMessage (SHOW_PROGRESS);
        	Log.v(TAG, "showForever() called...2"+mHandler+", Skin:"+this);
            mHandler.removeMessages (FADE_OUT, null);
		}
        
    }
    
    /**
     * SHOW_PROGRESS starts the refresh in every case. A positive timeout replaces the pending
     * fade, e.g. 5000 hides the controls 5 s later unless rescheduled. At -1 no fade is queued,
     * and a second SHOW_PROGRESS is sent with a negative delay, which Handler treats as zero. 0 or
     * other negatives leave any pending fade untouched.
     */
    private void showAutohide (int timeout)
    {
	Log.v (TAG, "showAutohide() called" + timeout);
		if (timeout >= 0)
			mShowTimeout = timeout;
        if (!mShowing)
        {
            disableUnsupportedButtons ();
            mShowing = true;
        }
        updateControls ();
        if (mHandler != null) {
        	Message msg;
            mHandler.sendEmptyMessage (SHOW_PROGRESS);
            msg = mHandler.obtainMessage (FADE_OUT);
            if (timeout > 0) {
            	Log.v(TAG, "showAutohide() removeMessages: FADE_OUT");
                mHandler.removeMessages (FADE_OUT);
                mHandler.sendMessageDelayed (msg, timeout);
            } else if (timeout == -1) {
            	Log.v(TAG, "showAutohide() removeMessages: SHOW_PROGRESS");
            	msg = mHandler.obtainMessage (SHOW_PROGRESS);
            	mHandler.sendMessageDelayed (msg, timeout);
			}
        }
        
    }
    /**
     * Like showAutohide, but it also refreshes the play and buffering overlays and queues a fade
     * for any non-zero timeout. A negative delay is treated as zero, so showOverlay(-1) hides the
     * controls almost at once.
     */
    public void showOverlay (int timeout)
    {
Log.v (TAG, "showOverlay: timeout: " + timeout);
		if (timeout >= 0)
			mShowTimeout = timeout;

		if (!mShowing) {
            disableUnsupportedButtons ();
            mShowing = true;
        }
        updateControls ();
        updatePlayOverlay ();
        updateBufferingOverlay ();
		if (mHandler != null) {
			mHandler.sendEmptyMessage (SHOW_PROGRESS);

			Message msg = mHandler.obtainMessage (FADE_OUT);
			if (timeout != 0) {
				Log.v (TAG, "showOverlay: removeMessages: 1");
				mHandler.removeMessages (FADE_OUT, null);
				mHandler.sendMessageDelayed (msg, timeout);
			}
		}
    }
    
    /**
     * Runs on the main handler. Removing SHOW_PROGRESS stops the refresh loop. The popups are
     * dismissed even when there is no root, and an IllegalArgumentException from a dismiss that
     * already happened is only logged.
     */
    public void hide ()
    {
        mUpdateWidgetHandler.post (new Runnable () {
            
            @Override
            public void run () {
                try {
                    if (mRoot != null) {
                    	mRoot.setVisibility (View.GONE);
                    	
                		
                		if (mHandler != null) {
                			mHandler.removeMessages (SHOW_PROGRESS);
                		}
                		
                        mShowing = false;
    				}
    				if (mPopupRadioGroupSoundTrack != null) {
    					mPopupRadioGroupSoundTrack.dismiss ();
    				}
    				if (mPopupRadioGroupSubtitle != null) {
    					mPopupRadioGroupSubtitle.dismiss ();
    				}
    				if (mPopupRadioGroupSoundTrackSubtitle != null) {
    					mPopupRadioGroupSoundTrackSubtitle.dismiss ();
    				}
                }
                catch (IllegalArgumentException ex) {
                    Log.w (TAG, "already removed");
                }
            }
        });
    }
    
    /**
     * Hides, then drops the receiver and the volume observer, so a later registerListener starts
     * from scratch.
     */
    public void removeMediaControlWidget () 
    {
        hide ();
        Log.d (TAG, "Unregistering listener while removeMediaControlWidget() " + mLocalBroadcastReceiver);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mLocalBroadcastReceiver);
        mLocalBroadcastReceiver = null;
        if (volumeContentObserver != null) {
            mContentResolver.unregisterContentObserver (volumeContentObserver);
            volumeContentObserver = null;
        }
        mReceiversRegistered = false;
        mIsInitialized = false;
    }
    
    /**
     * Returns false so the trackball event still goes on to normal handling after the controls are
     * shown.
     */
    @Override
    public boolean onTrackballEvent (MotionEvent ev)
    {
        show (mAutohideTimeout);
        return false;
    }
    /**
     * Next is enabled while the index is below the last position, and previous while it is above
     * zero. With 3 items, index 0 enables only next, index 1 both, and index 2 only previous.
     */
    protected void updatePrevNext () 
    {
        if (mPlayer != null && mNextButton != null && mPrevButton != null) {
            mUpdateWidgetHandler.post (new Runnable () {

                @Override
                public void run () {

                    if (mCurrentIndex < mPlayListCount - 1) {
                        mNextButton.setEnabled (true);
                        mNextButton.setClickable (true);
                    } else {
                        mNextButton.setEnabled (false);
                        mNextButton.setClickable (false);
                    }

                    if (mCurrentIndex > 0) {
                        mPrevButton.setEnabled (true);
                        mPrevButton.setClickable (true);
                    } else {
                        mPrevButton.setEnabled (false);
                        mPrevButton.setClickable (false);
                    }
                }
            });
        }
    }
    
    @Override
    public boolean dispatchKeyEvent (KeyEvent event)
    {
        if(mPlayer!=null){
            int keyCode = event.getKeyCode ();
            // Repeats and key-up events are ignored, so a held key acts once.
            final boolean uniqueDown = event.getRepeatCount () == 0 && event.getAction () == KeyEvent.ACTION_DOWN;
            if ((keyCode == KeyEvent.KEYCODE_HEADSETHOOK) || (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
                || (keyCode == KeyEvent.KEYCODE_SPACE))
            {
                if (uniqueDown) {
                    doPauseResume ();
                    show (mAutohideTimeout);
                    if (mPauseButton != null) {
                        mPauseButton.requestFocus ();
                    }
                }
            }
            else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY)
            {
                if (uniqueDown)
                {
                    try
                    {
                        mPlayer.play ();
                    }
                    catch (Exception e)
                    {
                        Log.exception (e);
                    }
                    updatePausePlay ();
                    updatePlayOverlay();
                    show (mAutohideTimeout);
                }
            }
            else if (keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE)
            {
                if (uniqueDown)
                {
                    try
                    {
                        mPlayer.pause ();
                    }
                    catch (Exception e)
                    {
                        Log.exception (e);
                    }
                    updatePausePlay ();
                	updatePlayOverlay();
                    show (mAutohideTimeout);
                }
            }
            else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP)
            {
                if (uniqueDown)
                {
                    try
                    {
                        mPlayer.stop ();
                    }
                    catch (Exception e)
                    {
                        Log.exception (e);
                    }
                    updatePausePlay ();
                	updatePlayOverlay();
                    show (mAutohideTimeout);
                }
            }
            else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE || keyCode == KeyEvent.KEYCODE_BACK
                || keyCode == KeyEvent.KEYCODE_MENU)
            {
                // volume, back and menu keys do not bring up the controls
                return super.dispatchKeyEvent (event);
            }
            else
            {
                show (mAutohideTimeout);
            }
            
        }
        // Without a player every key goes on to default dispatch. With a player, every key but
        // volume, back and menu is reported as handled.
        return mPlayer != null || super.dispatchKeyEvent (event);
    }
    
    /**
     * Any failure from the player is logged and not rethrown.
     */
    private void skipAd () {
		if (mPlayer != null) {
			try {
				mPlayer.skipAdvertisement ();
			} catch (Exception e) {
				Log.exception (e);
			}
		}
    }
    
    /**
     * super.setEnabled is not called, so this view's own enabled state is unchanged. Only the
     * child controls are toggled, then unsupported ones are disabled again.
     */
    @Override
    public void setEnabled (boolean enabled)
    {
        if (mPauseButton != null)
            mPauseButton.setEnabled (enabled);
        if (mFfwdButton != null)
            mFfwdButton.setEnabled (enabled);
        if (mRewButton != null)
            mRewButton.setEnabled (enabled);
        if (mNextButton != null)
            mNextButton.setEnabled (enabled);
        if (mPrevButton != null)
            mPrevButton.setEnabled (enabled);
        if (mProgress != null)
            mProgress.setEnabled (enabled);
        
        disableUnsupportedButtons ();
    }
    
    /**
     * Only disables, never re-enables, so it must run after any call that enables. The
     * IncompatibleClassChangeError catch is empty.
     */
    private void disableUnsupportedButtons ()
    {
        if (mPlayer != null)
        {
            try
            {
                if (mPauseButton != null && !canPause)
                    mPauseButton.setEnabled (false);
                if (mRewButton != null && !canSeekBackward)
                    mRewButton.setEnabled (false);
                if (mFfwdButton != null && !canSeekForward)
                    mFfwdButton.setEnabled (false);
            }
            catch (IncompatibleClassChangeError ex)
            {
            }
        }
    }

    /**
     * Asks SkinManager for the skin root, attaches it through a posted addAnchorView and adds the
     * transparency-aware touch handler to the root's first child. The DECOMPRESSION and PA
     * subscription happens only if onInitServiceComplete has already set msystemV1.
     */
    public View createNativeWidgetsView ()
    {
    	mRoot = mSkinManager.getPlayerSkin (mContext, this);
        Log.v (TAG, "createNativeWidgetsView called: "+mRoot);
        addAnchorView ();
        
		ViewGroup viewGroup = (ViewGroup) mRoot;
		if ((mRoot instanceof ViewGroup) && viewGroup.getChildAt (0) != null) {
			viewGroup.getChildAt (0).setOnTouchListener (new OnTouchListener () {
				
				// only touches on non-transparent pixels of the skin bring up the controls
				@Override
				public boolean onTouch (View v, MotionEvent event) {


					int x = (int) event.getX ();
					int y = (int) event.getY ();
					// The cache bitmap is copied before the cache is turned off, because turning
					// it off can free the bitmap the pixel would be read from.
					v.setDrawingCacheEnabled (true);
					Bitmap bmp = v.getDrawingCache ();
					if (bmp != null) {
						bmp = Bitmap.createBitmap (bmp);
					}
					v.setDrawingCacheEnabled (false);
					if (bmp != null && x >= 0 && x < bmp.getWidth () && y >= 0 && y < bmp.getHeight ()) {
						int pixel = bmp.getPixel (x, y);
						// Zero is a fully transparent pixel. Touches there return false, so they
						// are not consumed here and go on to other touch handling.
						if (pixel != 0) {
							if (mHandler != null) {
								mHandler.removeMessages (FADE_OUT);
							}
							// Setting mShowing first means showAutohide does not call
							// disableUnsupportedButtons for this touch.
							mShowing = true;
							show (mAutohideTimeout);
							return true;
						}
					}
					return false;
				}
			});

		}
		if (msystemV1 != null){
            ArrayList<SystemV1Events> SystemEvents = new ArrayList<>();
            SystemEvents.add (SystemV1Events.DECOMPRESSION);
            SystemEvents.add (SystemV1Events.PA);
            msystemV1.subscribe(SystemEvents);
        }
        return mRoot;
    }
    
    /**
     * Posted so the view work happens on the main thread. The root is first removed from any
     * previous parent, since adding a view that already has a parent throws. It fills this view
     * with bottom gravity, then shows with no timeout when neither timeout has been set, otherwise
     * with the autohide delay.
     */
    private void addAnchorView () {
    	mUpdateWidgetHandler.post (new Runnable () {
			
			@Override
			public void run ()
			{
				Log.v(TAG, "addAnchorView() : run()");
		        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams (
		                ViewGroup.LayoutParams.MATCH_PARENT,
		                ViewGroup.LayoutParams.MATCH_PARENT);
		        frameParams.gravity = Gravity.BOTTOM;

		        if (mRoot != null) {
		        	if (mRoot.getParent () != null) {
		                Log.v (TAG, "addAnchorView called. Removing mRoot from parent: ");
		                ((ViewGroup) mRoot.getParent ()).removeView(mRoot);
		            }
		            if (mAnchor != null) {
		                Log.v (TAG, "addAnchorView called. Adding mRoot to parent: ");
		                mAnchor.addView (mRoot, frameParams);
		            }
		            if (mAutohideTimeout <= 0 && mOveralyTimeout <= 0) {
		            	show (0);
					} else {
						show (mAutohideTimeout);
					}
				} else {
					Log.d (TAG, "addAnchorView called. mRoot is null");
				}

		        
			}
		});
	}

	/**
	 * Replaces the skin root with a caller-built view and re-attaches it, detaching it first from
	 * any other parent.
	 */
	protected void addConfigureGuiWidget (View skinView) {
		Log.v(TAG, "addConfigureGuiWidget called. Adding new mRoot to parent: ");
		mRoot = skinView;
		addAnchorView ();
	}
    
    /**
     * Always returns 0. It does nothing without a player, while dragging or while hidden. The max
     * is updated only for a non-zero duration. The position is the given time clamped to >= 0, or
     * the bar's own progress while a seek is pending. Example: duration 3725 and time 125 give end
     * "1:02:05", current "02:05" and remaining "1:00:00".
     */
    private long setProgress (int time)
    {
            if (mPlayer == null || mDragging || !mShowing)
        {
            return 0;
        }
        long pos = 0;
        mDuration  = mPlayer.getDuration ();
        
        if (mProgress != null)
        {
        	if(mDuration != 0){
        		mProgress.setMax ((int) mDuration);
        	}
        	if (mDuration > 0)
            {
				if (!mIsSeeking) {
					pos = time >= 0 ? time : 0;
				} else {
					pos = mProgress.getProgress ();
				}
				Log.d (TAG, "time : " + time
						+ " Progress : "
						+ pos + " getMaxProgress: " + mProgress.getMax ()
						+ " isSeeking: " + mIsSeeking
						+ " mRoot " + mRoot);
				mProgress.removeCallbacks (null);
				final long finalPos = pos;
				// The thumb is moved through the bar's own message queue, while the labels below
				// are set directly.
				mProgress.post (new Runnable () {
					@Override
					public void run () {
						mProgress.setProgress ((int) finalPos);
					}
				});
            }
        }
        
        
        if (mEndTime != null)
            mEndTime.setText (stringForTime ((int) mDuration));
        if (mCurrentTime != null)
            mCurrentTime.setText (stringForTime ((int) pos));
        if (mRemainingTime != null)
        	mRemainingTime.setText (stringForTime ((int) (mDuration - pos)));
        return 0;
    }
    
    /**
     * The value is treated as a count of seconds. Hours appear only when non-zero: 59 gives
     * "00:59", 754 gives "12:34" and 3600 gives "1:00:00".
     */
    private String stringForTime (int timeMs)
    {
        int totalSeconds = timeMs;
        
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        
        mFormatBuilder.setLength (0);
        if (hours > 0)
        {
            return mFormatter.format ("%d:%02d:%02d", hours, minutes, seconds).toString ();
        }
        else
        {
            return mFormatter.format ("%02d:%02d", minutes, seconds).toString ();
        }
    }
    
    /**
     * Each update posts its own runnable to the main handler, so they run in this order after the
     * current message finishes.
     */
    private void updateControls ()
    {
        updatePausePlay ();
        updateStop();
        updateFullScreen();
        updateSeekBar ();
        updatePrevNext ();
        updateSubtitle();
        updateSoundtrack();
        updateSoundtrackSubtitle ();
        updatePlayOverlay();
        updateBufferingOverlay();
    }
    
    /**
     * Stop stays enabled whenever root, button and player exist.
     */
    private void updateStop() {
        if (mRoot != null && mStopButton != null && mPlayer != null) {
            mUpdateWidgetHandler.post (new Runnable() {
                
                @Override
                public void run () {
                    mStopButton.setEnabled (true);
                }
            });
        }
    }
    
    /**
     * The progress is refreshed only while paused. During playback, TIME_UPDATE events and the
     * SHOW_PROGRESS loop keep it current.
     */
    private void updateSeekBar ()
    {
        Log.v(TAG, "updateSeekBar: IsSeeking : "+mIsSeeking+" mRoot: "+mRoot);
        if ( mRoot != null && mProgress != null )
        {
            mUpdateWidgetHandler.post (new Runnable () {
                
                @Override
                public void run () {
                    if (mPlayer != null && mPlayer.isMediaSeekable ()) {
                        mProgress.setVisibility (View.VISIBLE);
                       if (mPlayer != null && mPlayer.paused ()) {
							setProgress ((int)mPlayer.getCurrentTime  ());
					}
				}
			}
		});
		}
	}
    
    
    public void setSoundtrackSubtitleListTitle (String title) {
    	mSoundtrackSubtitleListTitle = title;
    }
    
    /**
     * Adds a null key mapped to "Off" to the stored map itself when it is non-empty. Because the
     * key is always null, repeated calls keep a single entry, and an empty or null map is returned
     * unchanged.
     */
    private HashMap<String,String> getSubtitleList (){
    	Log.v(TAG, "Subtitle List from skin: "+subtitleList);
    	
    	if (subtitleList != null && subtitleList.size() > 0) {
    		subtitleList.put(null,"Off");
    	}
    	return subtitleList;
    }
    
    protected void setSubtitleList (HashMap<String,String> languageMap){
        Log.v(TAG, "Subtitle List: "+languageMap);
    	subtitleList = languageMap;
    }
    
    private HashMap<String, String> getSoundtrackList (){
    	return soundtrackList;
    }
    
    protected void setSoundtrackList (HashMap<String,String> languageMap){
        Log.v(TAG, "Soundtrack List: "+languageMap);
    	soundtrackList = languageMap;
    }

    public void setSubtitleListTitle (String title) {
    	mSubtitleListTitle = title;
    }
    
    public void setSoundtrackListTitle (String title) {
    	mSoundTrackListTitle = title;
    }
    
    public String getSubtitleOffLabel () {
		return mSubtitleOffLabel;
    }
    
    public void setSubtitleOffLabel (String offLabel) {
    	mSubtitleOffLabel = offLabel;
    }
    
    /**
     * Only the player call is made here. The play/pause buttons follow later, when PAUSE or
     * PLAYING events arrive.
     */
    private void doPauseResume ()
    {
        if (mPlayer != null )
        {
            if (!mPlayer.paused ())
                try
                {
                    mPlayer.pause ();
                }
                catch (Exception e)
                {
                    Log.exception (e);
                }
            else
                try
                {
                    mPlayer.play ();
                }
                catch (Exception e)
                {
                    Log.exception (e);
                }
        }
    }
    
    private void doStop ()
    {
        if (mPlayer != null)
        {
            try
            {
                mPlayer.stop ();
            }
            catch (Exception e)
            {
                Log.exception (e);
            }
        }
    }
    
    /**
     * Refreshes the subtitle list from metadata first and needs metadata, so nothing opens before
     * LOADED_META_DATA. The popup is created lazily, cleared and refilled on every open, with the
     * current subtitle preselected. Choosing an entry sets the subtitle on the player and closes
     * the popup.
     */
    private void showSubtitle ()
    {
    	updateSubtitle();
        if (mAnchor != null && mSubtitle != null && mMetadata != null) {
        	Log.v(TAG, "mPopupRadioGroupSubtitle == null ? "+(mPopupRadioGroupSubtitle == null));
        	
			if (mPopupRadioGroupSubtitle == null) {
				mPopupRadioGroupSubtitle = new PopupRadioGroup( 
						 mContext, mActivityContext,
						 mSubtitleListTitle.isEmpty() ? "Subtitles" : mSubtitleListTitle , 
							 imageViewSubtitleArrow);
			}
			
			mPopupRadioGroupSubtitle.clear();
        	
			mPopupRadioGroupSubtitle.addRadioItems (getSubtitleList (), mMetadata.getMetaDataSubtitle(), 
					mPlayer.getSubtitle(), getSubtitleOffLabel (), "",
					new PopupRadioGroup.OnCheckedChangeListener () {
				
				@Override
				public void onCheckChanged (String subtitleCode) {
					Log.v(TAG, "onCheckChanged() "+subtitleCode);
					mPlayer.setSubtitle (subtitleCode);
					mPopupRadioGroupSubtitle.dismiss();
				}
			});
			
			mPopupRadioGroupSubtitle.showBesidesAnchor(mSubtitle, mRoot, isFullscreen);
			
			mPopupRadioGroupSubtitle.setTitle(mSubtitleListTitle);
        }
    }
    
    /**
     * Same flow as showSubtitle for soundtracks, with no "off" entry because null is passed as its
     * label.
     */
    private void showSoundTrack () {
    	updateSoundtrack();
        if (mAnchor != null && mSoundTrack != null && mMetadata != null) {
        	Log.v(TAG, "mPopupRadioGroupSoundTrack == null ? "+(mPopupRadioGroupSoundTrack == null));
			if (mPopupRadioGroupSoundTrack == null) {
				mPopupRadioGroupSoundTrack = new PopupRadioGroup( 
						 mContext, mActivityContext,
						 mSoundTrackListTitle.isEmpty() ? "Soundtracks" : mSoundTrackListTitle , 
							 imageViewSoundTrackArrow);
			}
			mPopupRadioGroupSoundTrack.clear();			
			mPopupRadioGroupSoundTrack.addRadioItems (getSoundtrackList(), mMetadata.getMetaDataSoundTrack(), 
					mPlayer.getSoundTrack(), null, "",
					new PopupRadioGroup.OnCheckedChangeListener() {
				
				@Override
				public void onCheckChanged (String soundTrackCode) {
					Log.e(TAG, "onCheckChanged() "+soundTrackCode);
					mPlayer.setSoundTrack(soundTrackCode);
					mPopupRadioGroupSoundTrack.dismiss();
				}
			});
			
			mPopupRadioGroupSoundTrack.showBesidesAnchor(mSoundTrack, mRoot, isFullscreen);
			mPopupRadioGroupSoundTrack.setTitle(mSoundTrackListTitle);
        }
    }
    
    /**
     * Fills one popup with two sections, soundtracks then subtitles, headed by the separate list
     * titles. Selections do not dismiss it, so both choices can be made in one visit.
     */
    private void showSoundTrackSubtitle () {
    	updateSoundtrackSubtitle();
        if (mAnchor != null && mSoundTrackSubtitle != null && mMetadata != null) {
        	Log.v(TAG, "mPopupRadioGroupSoundTrackSubtitle == null ? "+(mPopupRadioGroupSoundTrackSubtitle == null));
			if (mPopupRadioGroupSoundTrackSubtitle == null) {
				mPopupRadioGroupSoundTrackSubtitle = new PopupRadioGroup( 
						 mContext, mActivityContext,
						 mSoundtrackSubtitleListTitle.isEmpty() ? "Audio & Subtitles" : mSoundtrackSubtitleListTitle , 
							 imageViewSubtitleSoundTrackArrow);
			}
			mPopupRadioGroupSoundTrackSubtitle.clear();			
			mPopupRadioGroupSoundTrackSubtitle.addRadioItems (getSoundtrackList(), mMetadata.getMetaDataSoundTrack(), 
					mPlayer.getSoundTrack(), null, mSoundTrackListTitle,
					new PopupRadioGroup.OnCheckedChangeListener() {
				
				@Override
				public void onCheckChanged (String soundTrackCode) {
					Log.e(TAG, "onCheckChanged() "+soundTrackCode);
					mPlayer.setSoundTrack(soundTrackCode);
				}
			});
			mPopupRadioGroupSoundTrackSubtitle.addRadioItems (getSubtitleList (), mMetadata.getMetaDataSubtitle(), 
					mPlayer.getSubtitle(), getSubtitleOffLabel (), mSubtitleListTitle,
					new PopupRadioGroup.OnCheckedChangeListener() {
				
				@Override
				public void onCheckChanged (String subtitleCode) {
					Log.e(TAG, "onCheckChanged() "+subtitleCode);
					mPlayer.setSubtitle(subtitleCode);
				}
			});
			
			mPopupRadioGroupSoundTrackSubtitle.showBesidesAnchor(mSoundTrackSubtitle, mRoot, isFullscreen);
        }
    }
    
    /**
     * Seconds to milliseconds, e.g. 5 becomes 5000. Fading is turned on, but the new value is used
     * only from the next show call.
     */
    public void setAutohideDelay (int fadetime) {
        isFadeEnabeled = true;
        mAutohideTimeout = fadetime * 1000;
    }
    
    /**
     * Seconds to milliseconds. It affects only addAnchorView's choice between showing with and
     * without a fade.
     */
    public void setOverlayTimeout (int fadetime) {
		isFadeEnabeled = true;
		mOveralyTimeout = fadetime * 1000;
	}
    
    /**
     * Receives both registered actions and ignores events whose instance id differs,
     * case-insensitively, from this player id. Several branches are deliberately empty, so those
     * events are accepted and change nothing.
     */
    private class MyBroadcastReceiver extends BroadcastReceiver
    {
    	
        @Override
        public void onReceive (Context context, Intent intent)
        {
            String eventname = intent.getStringExtra (InFlightIntentExtras.EVENT_NAME.getKeyName());
            String intentId = intent.getStringExtra (InFlightIntentExtras.SERVICE_INSTANCE_ID.getKeyName());
            
            if (intentId.equalsIgnoreCase(mPlayerId)) {
            	Log.i(TAG, "Event received " + eventname + " PlayerId  : " + intentId + " Custom View: "+this);
            	
                if ( ( eventname.equals(MediaPlayerV1Events.PAUSE.toString()) )
                        || (eventname.equals(MediaPlayerV1Events.PLAYING.toString())) ) 
                {
                    updatePausePlay();
                	updatePlayOverlay();
                } 
                else if (eventname.equals (MediaPlayerV1Events.DURATION_CHANGE.toString()))
                {
                	if(mPlayer != null){
                		// Without a player, the previous duration is reused as the bar maximum.
                		mDuration  = mPlayer.getDuration ();
                	}
                    mProgress.setMax ((int) mDuration);
                }
                else if (eventname.equals (MediaPlayerV1Events.TIME_UPDATE.toString()) )
                {
                	Bundle data = intent.getBundleExtra (InFlightIntentExtras.EVENT_DATA.getKeyName());
                    // The time is stored before the visibility check, because isSeekingAllowed
                    // needs it even while the controls are hidden. Clearing mIsSeeking lets the
                    // reported time, not the bar, set the position.
                    time = data.getLong (InFlightIntentExtras.CURRENT_TIME.getKeyName(), 0);
                    Log.v(TAG, "TIME_UPDATE: "+time);
					if (NativeSkinView.this.getVisibility () == View.VISIBLE) {
						updatePausePlay ();
						updatePlayOverlay();
						mIsSeeking = false;
						setProgress ((int) time);
					}
                }
                else if (eventname.equals(MediaPlayerV1Events.PLAYLIST_CHANGE.toString()))
                {
                    if(mPlayer!=null && mPlayer.playlistGetInfo()!=null){
                        // Playlist size and index feed updatePrevNext, and setProgress(0) resets
                        // the bar and labels for the new item.
                        mPlayListCount = mPlayer.playlistGetInfo().size();
                        mCurrentIndex = mPlayer.playlistGetCurrentItemIndex();
                            updatePrevNext();
                            updatePausePlay();
                        	updatePlayOverlay();
                            setProgress (0);
                    }
                }
                else if (eventname.equals(MediaPlayerV1Events.PLAYLIST_INDEX_CHANGE.toString()))
                {
                    if (mPlayer != null && mPlayer.playlistGetInfo () != null) {
                        mPlayListCount = mPlayer.playlistGetInfo ().size ();
                        mCurrentIndex = mPlayer.playlistGetCurrentItemIndex ();
                        updatePrevNext ();
                        setProgress (0);
                        updatePausePlay ();
                    	updatePlayOverlay();
                    }
                }
                else if (eventname.equals (MediaPlayerV1Events.SEEKING.toString ())) {
					// Clearing mDragging re-enables setProgress, which keeps the bar's position
					// until SEEK_COMPLETE or TIME_UPDATE clears mIsSeeking.
					mIsSeeking = true;
					mDragging = false;
				}
				else if (eventname.equals(MediaPlayerV1Events.SEEK_COMPLETE.toString())) {
					updatePausePlay ();
                	updatePlayOverlay();
					mIsSeeking = false;
				} else if (eventname.equals (MediaPlayerV1Events.CAN_PLAY
						.toString ())) {
					// Set directly rather than posted. LocalBroadcastManager delivers on the main
					// thread.
					mBufferingOverlayButton.setVisibility (View.GONE);
					isBuffering = false;
				} else if (eventname.equals (MediaPlayerV1Events.FULL_SCREEN_CHANGE.toString())) {
					// During PA the controls stay pinned; otherwise they reuse the last explicit
					// timeout.
					if (mPAstate == 1) {
						show (0);
					} else{
						show (mShowTimeout);
					}
					
					Log.v(TAG, "isFullscreen = " +(MediaPlayerFullScreenType.FULL_SCREEN.getScreenType ().equals (mPlayer.getDisplayState ()))); 
					isFullscreen = MediaPlayerFullScreenType.FULL_SCREEN.getScreenType ().equals (
							mPlayer.getDisplayState ());
				} else if (eventname.equals (MediaPlayerV1Events.PLAYLIST_REPEAT_MODE_CHANGE.toString())) {
					updatePrevNext();
				}
				else if (eventname.equals (MediaPlayerV1Events.STOP
						.toString ()))
				{
					// isHide chooses between hiding the player and resetting the controls to
					// position 0.
					if (isHide) {
						if (mPlayer != null) {
							mPlayer.hide ();
						}
						isHide = false;
					} else {
						updatePausePlay ();
						updatePlayOverlay();
						setProgress (0);
					}
                } 
				else if ((eventname.equals (MediaPlayerV1Events.STALLED.toString ()))
						|| (eventname.equals (MediaPlayerV1Events.PLAYLIST_END.toString ()))
                        || (eventname.equals (MediaPlayerV1Events.READY.toString ()))
                        || (eventname.equals (MediaPlayerV1Events.ERROR.toString ()))
                        || (eventname.equals (MediaPlayerV1Events.WARNING.toString ())))
                {
                    
                } 
				else if (eventname.equals (MediaPlayerV1Events.LOAD_START
						.toString ())) {
					// A new load hides skip-ad until metadata or CAN_SEEK shows it again.
					mSkipAdButton.setVisibility (View.GONE);
				}
				else if (eventname.equals (MediaPlayerV1Events.LOADED_DATA
						.toString ())) { 
				}
				else if (eventname.equals (MediaPlayerV1Events.LOADED_META_DATA.toString ()))
				{
					// Metadata is stored under "internal1". Which buttons refresh depends on the
					// combined/separate mode.
					Bundle metadata = intent.getBundleExtra (InFlightIntentExtras.EVENT_DATA.getKeyName());
					if (metadata != null) {
						mMetadata = (SortedMediaMetaData) metadata.getParcelable (
								"internal1");
						if (mMetadata != null) {
							Log.v(TAG, "Metadata: "+mMetadata);
							if (!mSupportCombinedSoundtrackSubtitle) {
								updateSubtitle ();
								updateSoundtrack ();
							} else {
								updateSoundtrackSubtitle ();
							}
						}
                    }
					Log.v (TAG, "LOADED_METADATA: " + mPlayer.isAdvertisement ());
					if (isSkippingAdAllowed ()) {
						if (mSkipAdButton != null) {
							mSkipAdButton.setVisibility (View.VISIBLE);
						}
					} else {
						if (mSkipAdButton != null) {
							mSkipAdButton.setVisibility (View.GONE);
						}
					}
					// Non-seekable media hides the bar and the end and current time labels;
					// seekable media shows them.
					if (mPlayer != null && mPlayer.isMediaSeekable ()) {
						if (mProgress != null)
							mProgress.setVisibility (View.VISIBLE);
						if (mEndTime != null)
							mEndTime.setVisibility (View.VISIBLE);
						if (mCurrentTime != null)
							mCurrentTime.setVisibility (View.VISIBLE);
					} else {
						if (mProgress != null)
							mProgress.setVisibility (View.GONE);
						if (mEndTime != null)
							mEndTime.setVisibility (View.GONE);
						if (mCurrentTime != null)
							mCurrentTime.setVisibility (View.GONE);
					}
                }
				else if ((eventname.equals (MediaPlayerV1Events.PLAY.toString ())))
				{
				}
                else if( (eventname.equals  (MediaPlayerV1Events.WAITING.toString ())) )
                {
                	// Mirrors CAN_PLAY: shows the spinner and sets the flag used by
                	// updateBufferingOverlay.
                	mBufferingOverlayButton.setVisibility (View.VISIBLE);
					isBuffering = true;
                }
				else if ((eventname.equals (MediaPlayerV1Events.BUFFERING.toString()))
                        || (eventname.equals (MediaPlayerV1Events.EMPTIED.toString())))
                {
                }

                else if (eventname.equals (MediaPlayerV1Events.VOLUME_CHANGE.toString()))
                {
                	// Setting the bar also fires its onProgressChanged, which writes this level
                	// back through setVolume when a player is set.
                	Bundle data = intent.getBundleExtra (InFlightIntentExtras.EVENT_DATA.getKeyName());
                	final int volumeLevel = data.getInt (InFlightIntentExtras.VOLUME_LEVEL.getKeyName(), 0);
                    Log.i (TAG, "Event recieved " + eventname + ", volume level: " + volumeLevel);
						mUpdateWidgetHandler.post (new Runnable () {
							@Override
							public void run ()
							{
								mVolumeBar.setProgress (volumeLevel);
							}
						});
                }               
                else if ( eventname.equals(MediaPlayerV1Events.PLAYLIST_REPEAT_MODE_CHANGE.toString()) )
                {
                }
				else if (eventname.equals (MediaPlayerV1Events.SEEK_RANGE_CHANGE
						.toString ())) {
					Bundle data = intent.getBundleExtra (InFlightIntentExtras.EVENT_DATA.getKeyName());
					// Becomes 0 when the bundle lacks the key, which lets skipping count as
					// allowed once time exceeds 0.
					mSeekRange = data.getLong
							(	InFlightIntentExtras.SEEK_RANGE_INFO
							.getKeyName (), 0);
				} else if (eventname.equals (MediaPlayerV1Events.CAN_SEEK.toString ())) {
					// During an ad, skip is offered and the seek bar is disabled. Otherwise skip
					// is hidden and seeking re-enabled.
					if (mPlayer != null
							&& mPlayer.isMediaSeekable ()) {
						if (mPlayer.isAdvertisement ()) {
							if (mSkipAdButton != null)
								mSkipAdButton.setVisibility (View.VISIBLE);
							mProgress.setEnabled (false);
						} else {
							if (mSkipAdButton != null)
								mSkipAdButton.setVisibility (View.GONE);
							mProgress.setEnabled (true);
							mProgress.setVisibility (View.VISIBLE);
						}
					}
				}
                else if (eventname.equals (MediaPlayerV1Events.SUBTITLE_CHANGE.toString())
                		|| eventname.equals (MediaPlayerV1Events.SOUNDTRACK_CHANGE.toString()))
                {
                }
                
                else if (eventname.equals (MediaPlayerV1Events.ENDED.toString()))
                {
                	if (mSkipAdButton != null)
						mSkipAdButton.setVisibility (View.GONE);
					}

                else if (eventname.equals (MediaPlayerV1Events.PLAYLIST_END.toString()))
                {
                    if (mSkipAdButton != null)
						mSkipAdButton.setVisibility (View.GONE);
				} else if (eventname.equals (SystemV1Events.getSystemV1EventName(
								SystemV1Events.PA))) {
					// updatePaOverlay and show both post to the main handler, so the overlay is
					// already visible when show checks it. With state 1, show(0) then pins the
					// controls.
					Bundle data = intent.getBundleExtra (InFlightIntentExtras.EVENT_DATA.getKeyName());
					mPAstate = data.getInt (InFlightIntentExtras.STATE.getKeyName());
					Log.d (TAG, "PA_STATE ");
					Log.d (TAG, "getState(): " + mPAstate);
					if (mPAOverlayView != null) {
						updatePaOverlay (mPAstate);
					}

					if (mPAstate == 1) {
						Log.i (TAG, "Calling show() from PA");
						show (0);
					} else {
						show (mAutohideTimeout);
					}
                }
            }
        }
    }

	/**
	 * fadeSteps is passed to show as given, and show only distinguishes values <= 0 from positive
	 * ones.
	 */
	public void setWidgetAutohideDelay (int fadeSteps) {
		isFadeEnabeled  =false;
		show (fadeSteps);
	}

	/**
	 * Only the SystemV1 service is kept, which enables PA overlay updates and event subscription.
	 */
	@Override
	public void onInitServiceComplete (Object mServiceObject, String serviceName) {
		if (serviceName.equals (InFlightServices.SYSTEM_V1_SERVICE
				.getServiceName ())) {
			msystemV1 = (SystemV1) mServiceObject;
		}
	}

	@Override
	public void onInitServiceFailed (String serviceName, InFlight.Error error) {
		Log.e (TAG, "service " + serviceName
				+ "failed to initialize. ");
	}
	
	/**
	 * A non-null player refreshes every control at once, while null only clears the reference.
	 */
	public void setMediaPlayer (MediaPlayerV1 mediaPlayerV1) {
		Log.v (TAG, "setMediaPlayer for customView " + mediaPlayerV1);
		this.mPlayer = mediaPlayerV1;
		if (mPlayer != null) {
			updateControls ();
		}
	}
	
	/**
	 * Posted to the main thread. Setting the bar also runs its change listener.
	 */
	protected void sendVolumeChangeEvent (final int currentVolume) {
		mUpdateWidgetHandler.post (new Runnable () {
			@Override
			public void run ()
			{
				Log.i (TAG, "Event recieved VOLUME_CHANGE, volume level: " + currentVolume);
				mVolumeBar.setProgress (currentVolume);
			}
		});
	}

	/**
	 * This view is shown or hidden by updatePaOverlay, together with the autohide, buffering and
	 * play overlay views set below.
	 */
	public void setPAOverlayView (View view) {
		this.mPAOverlayView = view;
	}

	public void setAutohideView (View view) {
		this.mAutohideView = view;
	}

	public void setBufferingOverlayView (View view) {
		this.mBufferingOverlayView = view;
	}
	
	public void setPlayOverlayView (View view) {
		this.mPlayOverlayView = view;
	}	
	
    /**
     * Unregisters events, drops all queued messages and posted runnables on both handlers,
     * releases the volume observer and unsubscribes from SystemV1. Clearing mRoot makes later show
     * and update calls return without touching widgets. The final popup cleanup runs on the
     * activity's UI thread.
     */
    protected void unInitialize ()
    {
        Log.d (TAG, "Unregistering Listener in Custom widgets: "+this);
        if (mLocalBroadcastReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mLocalBroadcastReceiver);
                mReceiversRegistered = false;
            } catch (Exception e) {
                Log.exception (e);
            }
        }
        mLocalBroadcastReceiver = null;
        if (mHandler != null) {
        	// Removing everything from mHandler ends the SHOW_PROGRESS loop and any pending
        	// FADE_OUT. The main handler's queue is cleared only inside this check.
        	mHandler.removeCallbacksAndMessages (null);
        	mUpdateWidgetHandler.removeMessages (SHOW_PROGRESS);
        	mUpdateWidgetHandler.removeMessages (DISMISS_POPUP);
        	mUpdateWidgetHandler.removeCallbacksAndMessages (null);
		}

        if (volumeContentObserver != null) {

            mContentResolver.unregisterContentObserver (volumeContentObserver);
            volumeContentObserver = null;
        }
        mReceiversRegistered = false;
        mIsInitialized = false;
        if (msystemV1 != null){
            ArrayList<SystemV1Events> SystemEvents = new ArrayList<SystemV1Events>();
            
            SystemEvents.add (SystemV1Events.DECOMPRESSION);
            SystemEvents.add (SystemV1Events.PA);
            Log.v (TAG, "Unsubscribing the events" );
            msystemV1.unSubscribe (SystemEvents);
        }
        msystemV1 = null;
        mRoot = null;
        cleanPopup ();
        
    }
    
    /**
     * Dismissal runs on the activity's UI thread. The subtitle, soundtrack and combined popups are
     * handled here.
     */
    public void cleanPopup () {
        // Needs the player and its activity; without either, no popup is dismissed.
        if (mPlayer!=null && mPlayer.mSelf != null
) {
			mPlayer.mSelf.runOnUiThread (new Runnable () {
				@Override
				public void run ()
				{
					if (mPopupRadioGroupSubtitle != null && mPopupRadioGroupSubtitle.isShowing ()) {
						mPopupRadioGroupSubtitle.dismiss ();
					}
					if (mPopupRadioGroupSoundTrack != null
							&& mPopupRadioGroupSoundTrack.isShowing ()) {
						mPopupRadioGroupSoundTrack.dismiss ();
					}
					if (mPopupRadioGroupSoundTrackSubtitle != null
							&& mPopupRadioGroupSoundTrackSubtitle.isShowing ()) {
						mPopupRadioGroupSoundTrackSubtitle.dismiss ();
					}
				}
			});

        }

    }
    
    /**
     * Reloads both lists from metadata. In combined mode the button appears when either list has
     * more than one entry, e.g. 1 soundtrack and 2 subtitles. In separate mode it is always
     * hidden.
     */
    public void updateSoundtrackSubtitle () {
    	if (mMetadata != null && mSoundTrackSubtitle != null) {
    		soundtrackList = (HashMap<String, String>) mMetadata.getMetaDataSoundTrack ();
			subtitleList = (HashMap<String, String>) mMetadata.getMetaDataSubtitle ();
			if (mSupportCombinedSoundtrackSubtitle) {
				if (
						((soundtrackList != null && soundtrackList.size () > 1)
								|| (subtitleList != null && subtitleList.size () > 1))) {
					mSoundTrackSubtitle.setVisibility (View.VISIBLE);
					mSoundTrackSubtitle.setEnabled (true);
				} else {
					mSoundTrackSubtitle.setVisibility (View.INVISIBLE);
					mSoundTrackSubtitle.setEnabled (false);
				}
			} else {
				mSoundTrackSubtitle.setVisibility (View.INVISIBLE);
				mSoundTrackSubtitle.setEnabled (false);
			}
		}
    	Log.v(TAG, "Soundtrack Subtitle button state: "+mSoundTrackSubtitle.isEnabled()+", soundtrack list: "+soundtrackList);
    	Log.v(TAG, "Soundtrack Subtitle button state: "+mSoundTrackSubtitle.isEnabled()+", subtitle list: "+subtitleList);
    }
    
    /**
     * Visible only in separate mode with more than one soundtrack, because a single track leaves
     * nothing to choose.
     */
    public void updateSoundtrack () {
		if (mMetadata != null && mSoundTrack != null) {
			soundtrackList = (HashMap<String, String>) mMetadata
					.getMetaDataSoundTrack ();
			if (!mSupportCombinedSoundtrackSubtitle) {
				if ((soundtrackList != null && soundtrackList.size () > 1)) {
					mSoundTrack.setVisibility (View.VISIBLE);
					mSoundTrack.setEnabled (true);
				} else {
					mSoundTrack.setVisibility (View.INVISIBLE);
					mSoundTrack.setEnabled (false);
				}
			} else {
				mSoundTrack.setVisibility (View.INVISIBLE);
				mSoundTrack.setEnabled (false);
			}
			Log.v (TAG, "Soundtrack button state: " + mSoundTrack.isEnabled () + ", soundtrack list: " + soundtrackList);
		}
    }
        
    /**
     * Visible only in separate mode with more than one subtitle entry. The stored list is
     * replaced, dropping any "Off" entry added earlier.
     */
    public void updateSubtitle () {
    	if (mMetadata != null && mSubtitle != null) {
    		subtitleList = (HashMap<String, String>) mMetadata.getMetaDataSubtitle ();
			if (!mSupportCombinedSoundtrackSubtitle) {
				if (subtitleList != null && subtitleList.size () > 1) {
					mSubtitle.setVisibility (View.VISIBLE);
					mSubtitle.setEnabled (true);
				} else {
					mSubtitle.setVisibility (View.INVISIBLE);
					mSubtitle.setEnabled (false);
				}
			} else {
				mSubtitle.setVisibility (View.INVISIBLE);
				mSubtitle.setEnabled (false);
			}
			Log.v(TAG, "Subtitle button state: "+mSubtitle.isEnabled()+", subtitle list: "+subtitleList);
		}
    }

	/**
	 * Affects the three update methods and which popup the buttons open. Popups already built in
	 * initializeViews stay as they are.
	 */
	public void setCombinedSoundtrackSubtitle (
			boolean supportCombinedSoundtrackSubtitle) {
		this.mSupportCombinedSoundtrackSubtitle = supportCombinedSoundtrackSubtitle;
	}
	
	/**
	 * Holds the view weakly, so delayed messages do not keep a removed view alive. Every message
	 * is dropped once the view is gone or has no player.
	 */
	private static class MessageHandler extends Handler {
		
		private final WeakReference<NativeSkinView> mView;
		private final Handler mMainHandler;
		MessageHandler(NativeSkinView view, Handler mainHandler) {
			mView = new WeakReference<NativeSkinView> (view);
			this.mMainHandler = mainHandler;
		}
		
		@Override
		public void handleMessage (Message msg) {
			final NativeSkinView view = mView.get ();
			if (view == null || view.mPlayer == null) {
				return;
			}
			
			
			switch (msg.what)
			{
			    case FADE_OUT:
			    	Log.d (TAG, "Inside HandleMessage() FADE_OUT:, view: " + 
			    			view + "Player: " + view.mPlayer);
			        // mShowing is cleared here as well as in hide's posted runnable, so a
			        // SHOW_PROGRESS already queued stops rescheduling.
			        view.hide ();
			        view.mShowing = false;
			        break;
			    case SHOW_PROGRESS:
			    	Log.d (TAG, "Inside HandleMessage() SHOW_PROGRESS:, view: " + 
			    			view + "Player: " + view.mPlayer);
			        // Feeds the bar's own progress back into setProgress, which refreshes the
			        // maximum and the time labels. The position itself moves through TIME_UPDATE
			        // events.
			        mMainHandler.post (new Runnable () {
						@Override
						public void run () {
							if (view != null && view.mProgress != null)
								view.setProgress (view.mProgress.getProgress ());
						}
					});
			        
			        if (view != null && !view.mDragging && view.mShowing) {
			            // A new message is obtained because the one being handled is recycled
			            // after handleMessage returns. The loop repeats every 1000 ms while shown
			            // and not dragging.
			            msg = obtainMessage (SHOW_PROGRESS);
			            sendMessageDelayed (msg, 1000);
			        }
			    	break;
			    case DISMISS_POPUP:
			    	// Closes the separate soundtrack and subtitle popups on the main thread.
			    	mMainHandler.post (new Runnable () {
						@Override
						public void run () {
							if (view != null) {
								view.mPopupRadioGroupSoundTrack.dismiss ();
								view.mPopupRadioGroupSubtitle.dismiss ();
							}
						}
					});
			    	
			    	break;
			}
			
		}
	}
}
