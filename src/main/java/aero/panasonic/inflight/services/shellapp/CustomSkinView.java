/*
 * Hosts a skin-supplied control view (mRoot) for one media player and keeps its buttons, seek bar,
 * time labels, volume bar and language popups in step with the player. Setup runs in a fixed
 * order. initializeReferences stores the collaborators, creates the handlers and requests the
 * system service. initializeViews builds the unattached widgets, which the SkinManager lays out
 * when createCustomWidgetsView runs. registerListener then subscribes to local broadcasts and to
 * system settings changes. Events are filtered by player id in MyBroadcastReceiver and drive the
 * update* methods, which post their view changes to a main-looper handler. Visibility is shared
 * between show/hide and the FADE_OUT and SHOW_PROGRESS messages of MessageHandler through
 * mShowing, and unInitialize tears all of this down.
 */
package aero.panasonic.inflight.services.shellapp;

import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.InFlightIntentActions;
import aero.panasonic.inflight.services.InFlightIntentExtras;
import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.mediaplayer.MediaPlayerFullScreenType;
import aero.panasonic.inflight.services.mediaplayer.MediaPlayerV1;
import aero.panasonic.inflight.services.mediaplayer.MediaPlayerV1Events;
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
import android.widget.SeekBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements IInFlightCallback so that SystemV1.initService, called in initializeReferences, can
 * hand the system service back through onInitServiceComplete.
 */
class CustomSkinView extends FrameLayout implements IInFlightCallback{
	
	private static final String TAG = CustomSkinView.class.getSimpleName();
	/**
	 * Message codes read by MessageHandler. FADE_OUT hides the widgets. SHOW_PROGRESS refreshes
	 * the seek bar and re-queues itself every second while playing. DISMISS_POPUP closes the
	 * separate soundtrack and subtitle popups.
	 */
	private static final int FADE_OUT = 1;
    private static final int SHOW_PROGRESS = 2;
    private static final int DISMISS_POPUP = 3;
    /**
     * Asset loaded through ImageFactory into each of the three popup arrow views.
     */
    private static final String MEDIA_CONTROL_ARROW_IMAGE = "ic_media_arrow_down.png";
    /**
     * Last current-time value carried by a TIME_UPDATE event; isSeekingAllowed compares it with
     * mSeekRange.
     */
    private long time;
    
    /**
     * Created by registerListener and set back to null by removeMediaControlWidget and
     * unInitialize. While it is non-null, registerListener does not register again.
     */
    private BroadcastReceiver mLocalBroadcastReceiver = null; 
    private MediaPlayerV1 mPlayer; 
    /**
     * mContext is the application context, used to build every widget and for
     * LocalBroadcastManager. mActivityContext is the parent activity captured in the constructor
     * and passed on to each PopupRadioGroup.
     */
    private Context mContext, mActivityContext; 
    private SkinManager mSkinManager; 
    private View mRoot, mParentView;
    private ViewGroup mAnchor;
    /**
     * mDragging is true while the user holds the seek bar thumb; it blocks setProgress and stops
     * SHOW_PROGRESS from re-queuing. mShowing records whether the widgets count as visible. isHide
     * is read when a STOP event arrives. mIsSeeking, set by SEEKING, makes setProgress read the
     * player's live time.
     */
    private boolean mDragging, isHide, mShowing, mVolumeBarDragging, mIsSeeking; 
    
    /**
     * Only mSeekRange starts at -1, meaning no seek range has arrived yet. mDuration starts at 0
     * and is refreshed from the player's getDuration.
     */
    private long mDuration, mSeekRange = -1L;
    private ContentResolver mContentResolver;
    /**
     * Shared buffer behind mFormatter; stringForTime clears it before each format.
     */
    private StringBuilder mFormatBuilder;
    private TextView mEndTime, mCurrentTime, mRemainingTime, mSeparator;
   
    private SystemV1 msystemV1;
    /**
     * Last non-negative timeout given to showAutohide or showOverlay; a FULL_SCREEN_CHANGE event
     * calls show with it.
     */
    private int mShowTimeout;
    private Formatter mFormatter;
    private Avod mAvod;
    private ImageFactory mImageFactory;
    private ImageView imageViewSubtitleArrow, imageViewSoundTrackArrow, imageViewSubtitleSoundTrackArrow;
    
    private ImageButton mFfwdButton, mPlayButton, mHyperlinkButton, mSoundTrack,mSubtitle, mSoundTrackSubtitle, mPauseButton,mNextButton, mPrevButton, mStopButton, mFullscreenExitButton, 
    mFullscreenEntryButton, mRewButton, mVolumeIndicatorButton;
   
    private VolumeContentObserver volumeContentObserver;
    
    private WidgetSoundIndicator mSoundWidget; 
    private SoundIndicatorView soundIndicator;
    
    private ImageButton mPlayOverlayButton;
    private ImageView mBufferingOverlayButton;
    
    /**
     * Handler on the main looper. Every view change in this class is posted here, so callers on
     * other threads never touch views directly.
     */
    private Handler mUpdateWidgetHandler;
    private boolean isFullscreen;
	private SeekBar mProgress, mVolumeBar;
    private boolean mIsInitialized = false; 
    /**
     * Read by disableUnsupportedButtons and not assigned anywhere else in this class, so they keep
     * their true values.
     */
    private boolean canPause = true, canSeekBackward = true, canSeekForward = true; 
    /**
     * MessageHandler built in initializeReferences. It stays null before that call, so every path
     * that sends messages checks it first.
     */
    private Handler mHandler = null;
    private View mPAOverlayView;
    /**
     * Both values are in milliseconds once set, because the setters multiply seconds by 1000; -1
     * means not configured. isFadeEnabeled chooses how the touch listener reacts: it either always
     * shows the widgets or toggles them.
     */
    private int mAutohideTimeout = -1, mOveralyTimeout =-1; 
    private boolean isFadeEnabeled ;
    
    /**
     * Playlist size, filled from playlistGetInfo on playlist events; updatePrevNext compares it
     * with mCurrentIndex.
     */
    private int mPlayListCount = -1; 
    private InFlight mInflight ; 
    private String mPlayerId ;
    /**
     * Passed to the SkinManager when the skin view is created.
     */
    private IJsCallbacks mWebview ;
    
    /**
     * Index of the current playlist item; it stays -1 until a PLAYLIST_CHANGE or
     * PLAYLIST_INDEX_CHANGE event arrives.
     */
    private int mCurrentIndex = -1; 
    private boolean mReceiversRegistered = false;
    /**
     * Set by the WAITING event and cleared by CAN_PLAY; updateBufferingOverlay reads it when its
     * posted runnable runs.
     */
    private boolean isBuffering;
	
    
    /**
     * Matches a parenthesised part that starts with three letters (the class also admits commas),
     * then an underscore, then any printable characters. For example, "English (eng_main)" yields
     * "(eng_main)".
     */
    private static final String REGEX = "\\([a-z,A-Z]{3}_\\p{Print}*\\)"; 
    private static final Pattern PATTERN = Pattern.compile(REGEX);
    
    /**
     * An empty title makes the popup constructors fall back to a built-in label such as
     * "Subtitles".
     */
    private String mSubtitleListTitle = "";

	private PopupRadioGroup mPopupRadioGroupSubtitle;
    
    private String mSoundTrackListTitle = "";
    
    private PopupRadioGroup mPopupRadioGroupSoundTrack;
   
    /**
     * Passed to both subtitle popups as the label argument of addRadioItems; setSubtitleOffLabel
     * replaces it.
     */
    private String mSubtitleOffLabel = "off";
    
    private View mPlayOverlayView;
    
    private View mBufferingOverlayView;
    
    /**
     * Chooses between the two separate soundtrack and subtitle buttons and the single combined
     * button with its popup. initializeViews reads it to decide which popups to build, so set it
     * first through setCombinedSoundtrackSubtitle.
     */
    private boolean mSupportCombinedSoundtrackSubtitle;
    
    private String mSoundtrackSubtitleListTitle = "";

	private PopupRadioGroup mPopupRadioGroupSoundTrackSubtitle;
	
	/**
	 * View hidden while the PA overlay is shown and made visible again when it goes away.
	 */
	private View mAutohideView;
	
    

	/**
	 * Attached to this frame in initializeReferences. Only ACTION_DOWN acts. It returns true for
	 * every action, so the whole gesture is consumed here.
	 */
	OnTouchListener touchlistener = new OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, final MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {

				Log.v(TAG, "onTouch: setControlWidgetsView called : "
						+ mShowing + ": viewId:" + v.getId());

					// With fading off, a tap always shows the widgets permanently. With fading on,
					// a tap toggles them and updates mShowing at once, even though show and hide
					// apply their view changes later on the main handler.
					if (isFadeEnabeled == false) {
						show(0);
					} else {
						if (mShowing == true) {
							hide();
							mShowing = false;
						} else if (mShowing == false) {
							show(mAutohideTimeout);
							mShowing = true;
						}
					}
				}
			return true;

		}
	};
	
	public CustomSkinView(Context context) {
		this(context, null);
	}

	public CustomSkinView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * The parent activity is captured only if ShellAppV1 still has one, so mActivityContext can
	 * stay null.
	 */
	public CustomSkinView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (ShellAppV1.getParentActivity() != null) {
			mActivityContext = ShellAppV1.getParentActivity();
		}
		// Widgets built later in initializeViews use this application context rather than the
		// constructor's context.
		mContext = context.getApplicationContext();
		// Create Image Factory for Sound Indicator  
		mImageFactory = new ImageFactory(context); 
		Log.v(TAG, "CustomSkinView()");
	}
	
	/**
	 * Returns null for null input. Otherwise it returns the first PATTERN match, or the whole item
	 * when nothing matches. For example, "French (fra_x)" gives "(fra_x)" and "French" gives
	 * "French".
	 */
	protected static String getIsoName(String item) {

		if (item == null) {

			return null;
		}
		Matcher matcher = PATTERN.matcher(item);
		if (matcher.find()) {
			Log.v(TAG, "getIsoName() :" + matcher.group());
			return matcher.group();
		}

		Log.v(TAG, "getIsoName()...1 :" + item);
		return item;
	}
	

	/**
	 * Must run before initializeViews, show or any update* method, because those post to
	 * mUpdateWidgetHandler, which is created here. A repeat call keeps the existing main handler
	 * but replaces mHandler and mInflight.
	 */
	protected void initializeReferences(Avod avod, SkinManager skinManager, IJsCallbacks webview, String playerId) {

        this.mSkinManager = skinManager;
        this.mAvod = avod;
        this.mWebview = webview;
        this.mPlayerId = playerId;
        // addAnchorView attaches the skin root to this frame through mAnchor.
        this.mAnchor = this;
       
        if(mUpdateWidgetHandler == null) {
	        	mUpdateWidgetHandler = new Handler(Looper.getMainLooper());
	    }

        
        // MessageHandler uses the no-argument Handler constructor, so it binds to the calling
        // thread's looper; call this method from a thread that has one. Its view work is forwarded
        // to mUpdateWidgetHandler.
        mHandler = new MessageHandler(this,mUpdateWidgetHandler);
        mInflight = new InFlight ();
        // The system service is delivered through onInitServiceComplete()
        if (ShellAppV1.getParentActivity() != null) {
			// The service is delivered later through onInitServiceComplete.
			// createCustomWidgetsView subscribes to events only if it has already arrived.
			SystemV1.initService(ShellAppV1.getParentActivity(),
					mPlayerId, this, null);
		} else {
			Log.e(TAG, "Activity has been destroyed ");
		}
    
        Log.v(TAG,"Before setting touch listener in Custom Widgets: " + touchlistener );
        setOnTouchListener(touchlistener);
        Log.v(TAG, "mAnchor in custom widgets contructor: " + mAnchor);
        Log.v(TAG, "mUpdateWidgetHandler in custom widgets constructor: " + mUpdateWidgetHandler);
    }

	/**
	 * Shows the widgets once mRoot has been created by the skin manager
	 */

	protected void updateRoot(final CustomSkinView  skinView ) {
		mUpdateWidgetHandler.post(new Runnable() {
			
			@Override
			public void run() {
				if (mAutohideTimeout <= 0 && mOveralyTimeout <= 0) {
					show(0);
				} else {
					show(mAutohideTimeout);
				}

				Log.v(TAG, "mRoot after getting view by Id is : "
						+ mRoot);
			}
		});

	}

	/**
	 * Register for local broadcasts to receive media player and system events,
	 * and observe volume changes
	 */
	
	protected void  registerListener () {
		// Set Broadcast receiver
		if (mLocalBroadcastReceiver == null) {
			mLocalBroadcastReceiver = new MyBroadcastReceiver();
			// Register for local broadcast
			if (!mReceiversRegistered) {
				Log.v(TAG,
						"Registering reciever. " + mLocalBroadcastReceiver);
				// One receiver is registered under two filters, one for media player events and
				// one for system events; onReceive tells them apart by event name.
				LocalBroadcastManager.getInstance(mContext).registerReceiver(
						mLocalBroadcastReceiver,
						new IntentFilter(
								InFlightIntentActions.ACTION_MEDIAPLAYER_EVENT
										.getIntentAction()));
				LocalBroadcastManager.getInstance(mContext).registerReceiver(
				mLocalBroadcastReceiver,
				new IntentFilter(
						InFlightIntentActions.ACTION_SYSTEM_EVENT
								.getIntentAction()));
				mReceiversRegistered = true;
			}
		}
		registerVolumeObserver();
	}

    /**
     * Initialize control references based on AVOD view
     *
     */
	protected void initializeViews () {
		Log.v(TAG, "InItialize in Custom mwidgets: " );
        
        mPlayButton = new ImageButton(mContext);
        mPlayButton.setOnClickListener(new View.OnClickListener() {
          public void onClick(View view) {
    
              doPauseResume();
              show(mAutohideTimeout);
          }
        });
      
        mPauseButton = new ImageButton(mContext);
        mPauseButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                doPauseResume();
                show(mAutohideTimeout);
            }
        });
        
       
        // Player exceptions are logged; the controls are then refreshed from the player's new
        // state.
        mPrevButton = new ImageButton(mContext);
        mPrevButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
    
                try {
                    if (mPlayer != null) {
                        mPlayer.playlistPlayPrevious();
                    }
                } catch (Exception e) {
                    Log.exception(e);
                }
                
                updateControls();
            }
        });
        
        mNextButton = new ImageButton(mContext);
        mNextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    if (mPlayer != null) {
                        mPlayer.playlistPlayNext();
                    }
                    updateControls();
                } catch (Exception e) {
                    Log.e(TAG, "Play exception");
                }
    
            }
        });
        
        // Visibility is swapped at once on click. updateFullScreen later sets it again from
        // mPlayer.isFullScreen.
        mFullscreenEntryButton = new ImageButton(mContext);
        mFullscreenEntryButton.setVisibility(VISIBLE);
        mFullscreenEntryButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (mPlayer != null){
                    mPlayer.requestFullScreen();
                    mFullscreenEntryButton.setVisibility(GONE);
                    mFullscreenExitButton.setVisibility(VISIBLE);
                }
                
            }
        });
        
        mFullscreenExitButton = new ImageButton(mContext);
        mFullscreenExitButton.setVisibility(GONE);
        mFullscreenExitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (mPlayer != null) {
                    mPlayer.cancelFullScreen();
                    mFullscreenEntryButton.setVisibility(VISIBLE);
                    mFullscreenExitButton.setVisibility(GONE);
                }
            }
        });
       
        
        mVolumeIndicatorButton = new ImageButton(mContext);
       
                
        // Starts hidden; updatePlayOverlay shows it while the player is paused. A click toggles
        // playback and restarts the overlay timeout.
        mPlayOverlayButton = new ImageButton(mContext);
        mPlayOverlayButton.setVisibility(GONE);
        mPlayOverlayButton.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View view) {
    
                doPauseResume();
                showOverlay(mOveralyTimeout);
                
            }
        });
         
        // Shown by WAITING and hidden by CAN_PLAY or updateBufferingOverlay. A click only restarts
        // the overlay timeout.
        mBufferingOverlayButton = new ImageView(mContext);
        mBufferingOverlayButton.setVisibility(GONE);
        mBufferingOverlayButton.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View view) {
             
                showOverlay(mOveralyTimeout);
            }
        }); 
       
        mHyperlinkButton = new ImageButton(mContext);
        
        soundIndicator = new SoundIndicatorView(mContext);
     
        // Setting Avod reference for sound indicator notification 
        
        soundIndicator.setAvod(mAvod);
        // The bar's maximum is the player duration, set by setProgress and DURATION_CHANGE.
        mProgress = new SeekBar(mContext);
        mProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            
            public void onStopTrackingTouch(SeekBar bar) {
                if (mPlayer != null) {
                    mDragging = false;
                    // Taken from the bar on release. The seek and the label refresh are posted
                    // together, so both use the same value.
                    final int newposition = bar.getProgress();
                    
                    	Log.v(TAG, "mDragging : " + mDragging);
                    
                        mUpdateWidgetHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    mPlayer.seek(newposition);
                                } catch (Exception e) {
                                    Log.exception(e);
                                }
                                
                                if (mCurrentTime != null) {
                                    mCurrentTime.setText(stringForTime(newposition));
                                }
                                
                                if (mRemainingTime != null) {
                                    // Remaining time is duration minus the new position; for
                                    // example, 600000 - 150000 gives 450000, which is passed to
                                    // stringForTime.
                                    mRemainingTime.setText(stringForTime((int) (mDuration - newposition)));
                                }
                                
                            }
                        });
                    
                    // Re-enable the hide timer if needed
                   
                    showAutohide(mAutohideTimeout);
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mDragging = true;
                Log.v(TAG, "mDragging : " + mDragging);
               
                if (mHandler != null) {
                    // Stop progress updates and the fade out while the user drags the slider
                    mHandler.removeMessages(SHOW_PROGRESS);
                    // FADE_OUT is removed too, so the widgets cannot hide under the user's finger;
                    // onStopTrackingTouch schedules it again through showAutohide.
                    mHandler.removeMessages(FADE_OUT);
                }    
            }
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                    boolean fromUser) {
                Log.v(TAG, "onProgressChanged : " + progress);
    
            }
        });
       
        mVolumeBar = new SeekBar (mContext); 
        // The maximum comes from mAvod.getMaxVolume. The initial position is getVolume("") scaled
        // by that maximum, and it is posted so it runs on the main looper.
        mVolumeBar.setMax((int)(mAvod.getMaxVolume()));
        mUpdateWidgetHandler.post(new Runnable() {
            @Override
            public void run() {
                mVolumeBar.setProgress((int)(mAvod.getVolume("")*mAvod.getMaxVolume()));
               
            }
        });
        
        mVolumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(final SeekBar seekBar) {
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mVolumeBarDragging = true;
                if (mHandler != null) {
                    // Stop progress updates while the user drags the slider
                    mHandler.removeMessages(SHOW_PROGRESS);
                }   
            }
            // fromUser is not checked, so progress set from code, such as VOLUME_CHANGE or
            // sendVolumeChangeEvent, also passes through here. The volume is then written back as
            // the position divided by getMaxVolume.
            @Override
            public void onProgressChanged(final SeekBar seekBar, int progress,
                    boolean fromUser) {
                if (mPlayer != null) {
                    
                    mVolumeBarDragging = false;
                    mUpdateWidgetHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            
                            final int newposition = seekBar.getProgress();
                            
                            Log.v(TAG, "Setting volume to :" + newposition/mAvod.getMaxVolume());
                            mAvod.setVolume("", newposition/mAvod.getMaxVolume());
                            
                            if (soundIndicator != null){
                                soundIndicator.setSoundIndicatorAsset();
                            }
                        }
                    });
                                       
                    showAutohide(mAutohideTimeout);
                }
            }
        });
	 
		mStopButton = new ImageButton(mContext);
	
		mStopButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				doStop();
				show(mAutohideTimeout);
			}
		});

		// Starts invisible; updateSubtitle shows it once the service reports more than one
		// subtitle.
		mSubtitle = new ImageButton(mContext);
		mSubtitle.setVisibility(View.INVISIBLE);

		mSubtitle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showSubtitle();
				show(mAutohideTimeout);
			}
		});

		mSoundTrack = new ImageButton(mContext);
		mSoundTrack.setVisibility(View.INVISIBLE);

		mSoundTrack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showSoundTrack();
				show(mAutohideTimeout);
			}
		});

		mSoundTrackSubtitle = new ImageButton(mContext);
		mSoundTrackSubtitle.setVisibility(View.INVISIBLE);

		mSoundTrackSubtitle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showSoundTrackSubtitle();
				show(mAutohideTimeout);
			}
		});
		
        mEndTime       = new TextView(mContext);
        mCurrentTime   = new TextView(mContext);
        mRemainingTime = new TextView(mContext);
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        imageViewSubtitleArrow = new ImageView(mContext);
        imageViewSoundTrackArrow = new ImageView(mContext);
        imageViewSubtitleSoundTrackArrow = new ImageView(mContext);
        // Each popup gets its own arrow view, and all three are loaded from the same asset.
        mImageFactory.loadBitmap(
                MEDIA_CONTROL_ARROW_IMAGE, 
                imageViewSubtitleArrow, Integer.MAX_VALUE, 
                true);
        mImageFactory.loadBitmap(
		MEDIA_CONTROL_ARROW_IMAGE, 
		imageViewSoundTrackArrow, Integer.MAX_VALUE, 
		true);
        mImageFactory.loadBitmap(
        MEDIA_CONTROL_ARROW_IMAGE, 
        imageViewSubtitleSoundTrackArrow, Integer.MAX_VALUE, 
        true);
        // Builds only the popups for the current mode. showSubtitle, showSoundTrack and
        // showSoundTrackSubtitle each create their own popup on first use if it is missing.
        if (!mSupportCombinedSoundtrackSubtitle)
        {
	        mPopupRadioGroupSubtitle = new PopupRadioGroup(
					mContext,
					mActivityContext,
	                mSubtitleListTitle.isEmpty() ? "Subtitles" : mSubtitleListTitle,
	                imageViewSubtitleArrow
	        );
	        mPopupRadioGroupSoundTrack = new PopupRadioGroup ( 
					mContext,
					mActivityContext,
	                mSoundTrackListTitle.isEmpty() ? "Soundtracks" : mSoundTrackListTitle,
	                imageViewSoundTrackArrow
	        );
        }
        else
        {
        	mPopupRadioGroupSoundTrackSubtitle = new PopupRadioGroup(
					mContext,
					mActivityContext,
	                mSoundtrackSubtitleListTitle.isEmpty() ? "Audio & Subtitles" : mSoundtrackSubtitleListTitle, 
	                imageViewSubtitleSoundTrackArrow
	        );
        }
     
	}

	/**
	 * Observes the system settings to get notified of
	 * volume changes
	 */
    private void registerVolumeObserver() {
        // A new observer is built on each call. Its Handler binds to the calling thread's looper,
        // and it is registered for all of Settings.System, descendants included.
        volumeContentObserver = new VolumeContentObserver(mContext,new Handler(), this);
        
        mContentResolver = mContext.getContentResolver();
       
        if (mContentResolver != null)
        {
            mContentResolver.registerContentObserver(Settings.System.CONTENT_URI, true,
                    volumeContentObserver);
        }
       
    }


    /**
     * Does nothing until the skin root and the player exist. mPlayer.paused() is read inside the
     * posted runnable, so it reflects the state when the runnable runs, not when it was posted.
     */
    private void updatePlayOverlay() {
        if (mRoot != null &&  mPlayOverlayButton != null && mPlayer != null) {
           
            
            mUpdateWidgetHandler.post(new Runnable() {
                
                @Override
                public void run() {
                    
                    
                    
                    if ( mPlayer.paused()) 
                    {
                        mPlayOverlayButton.setVisibility(VISIBLE);
                    }
                    else {
                        mPlayOverlayButton.setVisibility(GONE);
                    }
                    
                }
            });
        }
        
    }
    
    private void updateBufferingOverlay() {
        if (mRoot != null &&  mBufferingOverlayButton != null && mPlayer != null) {
               
                mUpdateWidgetHandler.post(new Runnable() {
                    
                    @Override
                    public void run() {
                        
                        if(isBuffering){
                            mBufferingOverlayButton.setVisibility(VISIBLE);
                            
                        }
                        else {
                            mBufferingOverlayButton.setVisibility(GONE);
                        }
                    }
                });
            }
        
    }
    
    /**
     * Exactly one of play and pause is visible: play while the player is paused, pause otherwise.
     */
    private void updatePausePlay() {
        if (mRoot != null && mPauseButton != null && mPlayer != null&& mPlayButton != null ) {
    
            mUpdateWidgetHandler.post(new Runnable() {
                
                @Override
                public void run() {
                    if ( mPlayer.paused()) {
                        mPlayButton.setVisibility(VISIBLE);
                        mPauseButton.setVisibility(GONE);
                    }
                    else {
                        mPlayButton.setVisibility(GONE);
                        mPauseButton.setVisibility(VISIBLE);
                    }
                }
            });
        }
    }


    private void updateFullScreen() {
        if (mRoot != null  && mPlayer != null && mFullscreenExitButton != null) {
            mUpdateWidgetHandler.post(new Runnable() {
                
                @Override
                public void run() {
                    if (mPlayer.isFullScreen()) {
                        mFullscreenExitButton.setVisibility(VISIBLE);
                        mFullscreenEntryButton.setVisibility(GONE);
                    }
                    else {
                        mFullscreenEntryButton.setVisibility(VISIBLE);
                        mFullscreenExitButton.setVisibility(GONE);
                    }
                }
            });
        }
    }
    /**
     * Show/hides PA overlay for control widgets and
     * for play/pause overlay.
     * @param state - PA state, 1 when on.
     */
    private void updatePaOverlay(final int state) {
        
        if (mRoot != null && mPAOverlayView != null && msystemV1 != null) {
            mUpdateWidgetHandler.post(new Runnable() {
                
                @Override
                public void run() {
                    
                    Log.v(TAG, "isPaOverlayShown: " + isPaOverlayShown() + ", pa state: " + state);                    
                    if (state != 1 && isPaOverlayShown()) {
                        mPAOverlayView.setVisibility(GONE);  
                        if(mAutohideView != null){
                            mAutohideView.setVisibility(VISIBLE);
                        }
                        if(mPlayOverlayView != null){
                        	 mPlayOverlayView.setVisibility(VISIBLE);
                        }
                        if(mBufferingOverlayView != null){
                        	mBufferingOverlayView.setVisibility(VISIBLE);
                        }
                        
                    } else if (state == 1 && !isPaOverlayShown()) {
                        mPAOverlayView.setVisibility(VISIBLE);
                        if(mAutohideView != null){
                            mAutohideView.setVisibility(GONE);
                        }
                        if(mPlayOverlayView != null){
                       	 mPlayOverlayView.setVisibility(GONE);
                       }
                       if(mBufferingOverlayView != null){
                       	mBufferingOverlayView.setVisibility(GONE);
                       }
                        
                    }
                    
                }
            });
            }

    }
    /**
     * Checks whether PA overlay for media player controls is shown.
     * @return <code>true</code> if overlay is shown, <code>false</code> otherwise.
     */
    private boolean isPaOverlayShown() {
        return mPAOverlayView != null && mPAOverlayView.getVisibility() == View.VISIBLE;
    }
    

    /**
     * Return reference to the play button
     * @return mPlayButton
     */
    protected ImageButton getPlayButton() {
        return mPlayButton;
    }
    
    /**
     * Return reference to the pause button
     * @return mPauseButton
     */
    
    protected ImageButton getPauseButton() {
        return mPauseButton;
    }
   
    /**
     * Return reference to the previous button
     * @return mPrevButton
     */
    protected ImageButton getPreviousButton() {
        return mPrevButton;
    }
    
    /**
     * Return reference to the next button
     * @return mNextButton
     */
    
    protected ImageButton getNextButton() {
        return mNextButton;
    }
    
    /**
     * Return reference to the stop button
     * @return mStopButton
     */
    
    protected ImageButton getStopButton() {
        return mStopButton;
    }
   
   
    /**
     * Return reference to the full screen entry button
     * @return mFullscreenEntryButton
     */
    
    protected ImageButton getFullScreenEntryButton() {
        return mFullscreenEntryButton;
    }
    
    /**
     * Return reference to the full screen exit button
     * @return mFullscreenExitButton
     */
    
    protected ImageButton getFullScreenExitButton() {
        return mFullscreenExitButton;
    }
       
    
    /**
     * Return reference to the volume indicator button
     * @return mVolumeIndicatorButton
     */
    
    protected ImageButton getVolumeIndicator() {
        return mVolumeIndicatorButton;
    }
    
    /**
     * Return reference to the volume bar
     * @return mVolumeBar
     */
    
    protected ProgressBar getVolumeBar() {
        return mVolumeBar;
    }
    /**
     * Return reference to the progress bar
     * @return mProgress
     */
    
    protected ProgressBar getProgressBar() {
       
        return mProgress;
    }
    
    /**
     * Return reference to the current time label
     * @return mCurrentTime
     */
    
    protected TextView getCurrentTimeLabel() {
        return mCurrentTime;
    }
    /**
     * Return reference to the remaining time label
     * @return mRemainingTime
     */
    
    protected View getRemainingTimeLabel() {
        return mRemainingTime;
    }
  
    /**
     * Return reference to the duration time label
     * @return mEndTime
     */
    protected TextView getDurationTimeLable() {
        return mEndTime;
    }
   
    /**
     * Return reference to the hyperlink button
     * @return mHyperlinkButton
     */
    
    protected ImageButton getHyperLinkButton() {
        return mHyperlinkButton;
    }
    
    protected ImageView getPlayOverlayButton(){
        return mPlayOverlayButton;
    }
    
    protected ImageView getBufferingOveralyButton(){
        return mBufferingOverlayButton;
    }
    protected View getPAOveralyView (){
        return mPAOverlayView;
    }
    
    /**
     * Return reference to the sound indicator
     * @return soundIndicator
     */
    protected SoundIndicatorView getSoundIndicatorView(WidgetSoundIndicator soundIndicatorWidget) {
        
        mSoundWidget = soundIndicatorWidget;
        
        return soundIndicator;
        
        
    }
    
    protected ImageButton getSubtitleButton()
	{
		return mSubtitle;
	}

	protected ImageButton getSoundTrackButton()
	{
		return mSoundTrack;
	}
	
	protected ImageButton getSoundTrackSubtitleButton()
	{
		return mSoundTrackSubtitle;
	}
    
    /**
     * True only once a seek range has arrived and the last TIME_UPDATE time exceeds it. For
     * example, range 30000 and time 45000 give true; range -1 gives false. The log calls require
     * mProgress to exist.
     */
    private boolean isSeekingAllowed() {
        Log.v(TAG, "mSeekRange: " + mSeekRange + ", is enabled: " + mProgress.isEnabled());
        Log.v(TAG, "time: " + time + ", is enabled: " + mProgress.isEnabled());
        
        boolean allowed = (mSeekRange != -1 && ( time > mSeekRange));
        Log.v(TAG, "isSeekingAllowed(): " + allowed + ", is enabled: " + mProgress.isEnabled());
        return allowed;
    }
	
    /**
     * This function control show/Hide functionality based on provided time
     * It check if Widgets should be hidden based on checking value of mRoot
     * Passing zero time show widgets permanently
     * @param snd timeout in milliseconds; zero or less shows the widgets
     * permanently, otherwise the configured autohide and overlay timeouts apply.
     * 
     */
    public void show(final int snd) {
    	
        Log.v(TAG, "show()");
        Log.d(TAG, "mRoot is :" +mRoot);
       
        mUpdateWidgetHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mRoot != null) {
                	
                	if (mRoot.getVisibility() == View.GONE)
                	{
                		mRoot.setVisibility(View.VISIBLE);
                	}
                	
                	// Both this frame and the skin root are made visible, because hide only hides
                	// mRoot but this frame can also be gone.
                	if (getVisibility() == View.GONE)
                	{
                		setVisibility(View.VISIBLE);
                	}
                	
                    Log.d(TAG, "Show in sec :" + snd);
                    
                    if (snd <= 0) {
                    	isFadeEnabeled = false;
                    	showForever();
                    } else {
                    	isFadeEnabeled = true;
                    	showAutohide(mAutohideTimeout);
                        showOverlay(mOveralyTimeout);
                    }
                } else {
                    Log.d(TAG, "mRoot is null");
                }
            }
        });
    }
    
    /**
     * This function will display all widgets persistently
     * 
     */
    
    private void showForever() {
        
        Log.v(TAG, "showForever() called"+ mHandler + ", Skin:" + this);
      
        // disableUnsupportedButtons runs on the transition to shown, not on every call.
        if (!mShowing) {
            disableUnsupportedButtons();
            mShowing = true;
        }
        if (mHandler != null) {
            Log.v(TAG, "showForever() called....1" + mHandler + ", Skin:" + this);
            mHandler.sendEmptyMessage(SHOW_PROGRESS);
            
            Log.v(TAG, "showForever() called...2" + mHandler + ", Skin:" + this);
            Message msg = mHandler.obtainMessage(SHOW_PROGRESS);
            mHandler.removeMessages(FADE_OUT, null);
            mHandler.sendMessageDelayed(msg, 1000);
        }
    }
    
    /**
     * Updates the controls and schedules the fade out of the widgets.
     * @param snd timeout in milliseconds until the widgets are hidden;
     * -1 keeps them shown (till user do action)
     * 
     */
    
    private void showAutohide(int snd) {
        
        Log.v(TAG, "showAutohide() called" + mRoot);
    	if (snd >= 0) {
            mShowTimeout = snd;
        }
      
        if (!mShowing) {
            disableUnsupportedButtons();
            mShowing = true;
        }
        
        // updateControls is called before the progress message so button states are posted ahead
        // of the refresh.
        updateControls();
        if (mHandler != null) {
            mHandler.sendEmptyMessage(SHOW_PROGRESS);
            Message msg = mHandler.obtainMessage(FADE_OUT);
            
            if (snd > 0) {
                mHandler.removeMessages(FADE_OUT);
                mHandler.sendMessageDelayed(msg, snd);
            } else if (snd == -1) {
                Message msg1 = mHandler.obtainMessage(SHOW_PROGRESS);
                mHandler.sendMessageDelayed(msg1, snd);
            }
        }
    }
    
    /**
     * Shows the playback overlays and, for a non-zero timeout,
     * schedules the fade out.
     * @param snd timeout in milliseconds until the widgets are hidden
     * 
     */
    
    public void showOverlay(int snd) {
        if (snd >= 0) {
            mShowTimeout = snd;
        }
       
        if (!mShowing) {
            disableUnsupportedButtons();
            mShowing = true;
        }
        
        updateControls(); 
        updatePlayOverlay();
        updateBufferingOverlay();
        if (mHandler != null) {
            mHandler.sendEmptyMessage(SHOW_PROGRESS);
            Message msg = mHandler.obtainMessage(FADE_OUT);
            // Only a positive value replaces the pending FADE_OUT. Zero or a negative value
            // schedules no fade out.
            if ( snd > 0) {
                mHandler.removeMessages(FADE_OUT, null);
                mHandler.sendMessageDelayed(msg, snd);
            }
        }
    }
    /**
     * This function hides widget on screen based on mRoot
     * and dismisses the open popups
     * 
     */
    public void hide() {
    	
    	mUpdateWidgetHandler.post(new Runnable(){

    		public void run() {
    			
    			try {

    				  if (mRoot != null) {
    		                mRoot.setVisibility(View.GONE);
    		             
    		                if (mHandler != null) {
    		                    mHandler.removeMessages(SHOW_PROGRESS);
    		                }
    		                mShowing = false;
    		            }
    		            if (mPopupRadioGroupSoundTrack != null){
    		                mPopupRadioGroupSoundTrack.dismiss();
    		            }
    		            if (mPopupRadioGroupSubtitle != null){
    		                mPopupRadioGroupSubtitle.dismiss();
    		            }
    		            if (mPopupRadioGroupSoundTrackSubtitle != null){
    		                mPopupRadioGroupSoundTrackSubtitle.dismiss();
    		            }
    				

    			} catch (IllegalArgumentException ex) {

    				Log.w(TAG, "already removed");

    			}
    		
    		}});
    	
    }
    
    /**
     * Hides the media control widget and unregisters the listeners
     * 
     */
    public void removeMediaControlWidget() {
        hide();
        Log.d(TAG, "Unregistering listener while removeMediaControlWidget() " + mLocalBroadcastReceiver);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(
                mLocalBroadcastReceiver);
        mLocalBroadcastReceiver = null;
        if(volumeContentObserver != null) {
            mContentResolver.unregisterContentObserver(volumeContentObserver);
            volumeContentObserver = null;
        }        
        mReceiversRegistered = false;
        mIsInitialized = false;
    }
    
    /**
     * Any trackball movement re-shows the widgets. Returning false lets default handling go on.
     */
    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        show(mAutohideTimeout);
        return false;
    }

    /**
     * Next is enabled while the index is below count - 1, and previous while the index is above 0.
     * With 3 items: index 0 enables only next, index 2 only previous. With the unset values -1 and
     * -1, both stay disabled.
     */
    protected void updatePrevNext() {
        if ( mPlayer != null && mNextButton != null && mPrevButton != null) {
           
            
            mUpdateWidgetHandler.post(new Runnable() {
                
                @Override
                public void run() {
                    if (mCurrentIndex < mPlayListCount - 1) {
                        mNextButton.setEnabled(true);
                        mNextButton.setClickable(true);
                    } else {
                        
                        mNextButton.setEnabled(false);
                        mNextButton.setClickable(false);
                    }
                    
                    if (mCurrentIndex > 0) {
                        mPrevButton.setEnabled(true);
                        mPrevButton.setClickable(true);
                    } else {
                        
                        mPrevButton.setEnabled(false);
                        mPrevButton.setClickable(false);
                    }
                    
                }
            });
        }
    }
        
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (mPlayer != null){
            int keyCode = event.getKeyCode();
            // True only for the first ACTION_DOWN of a press. A held key or the key-up event
            // therefore cannot toggle playback twice.
            final boolean uniqueDown = event.getRepeatCount() == 0
                    && event.getAction() == KeyEvent.ACTION_DOWN;
                    
            if (keyCode ==  KeyEvent.KEYCODE_HEADSETHOOK
                    || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                    || keyCode == KeyEvent.KEYCODE_SPACE) {
                if (uniqueDown) {
                    doPauseResume();
                    show(mAutohideTimeout);
                    
                    if (mPauseButton != null) {
                        mPauseButton.requestFocus();
                    }
                }
                
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
                if (uniqueDown) {
                    
                    try {
                        mPlayer.play();
                    } catch (Exception e) {
                        Log.exception(e);
                    }
                    
                    updatePausePlay();
                    updatePlayOverlay();
                    show(mAutohideTimeout);
                }
                
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
                if (uniqueDown) {
                    
                    try {
                        mPlayer.pause();
                    } catch (Exception e) {
                        Log.exception(e);
                    }
                    
                    updatePausePlay();
                    updatePlayOverlay();
                    show(mAutohideTimeout);
                }
                
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
                if (uniqueDown) {
                    try {
                        mPlayer.stop();
                    } catch (Exception e) {
                        Log.exception(e);
                    }
                    
                    updatePausePlay();
                    updatePlayOverlay();
                    show(mAutohideTimeout);
                }
                
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                    || keyCode == KeyEvent.KEYCODE_VOLUME_UP
                    || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) {
                // don't show the controller for volume adjustment
                return super.dispatchKeyEvent(event);
            } else if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
                if (uniqueDown) {
                    hide();
                }
                return super.dispatchKeyEvent(event);
            } else {
                show(mAutohideTimeout);
            }
        }
        
        // Without a player every key goes on to default dispatch. With a player, other key
        // events are reported as consumed.
        return mPlayer != null || super.dispatchKeyEvent(event);
    }
    
   

    /**
     * super.setEnabled is not called, so this frame's own enabled state does not change.
     * Restrictions are applied again afterwards, so an unsupported control stays disabled even
     * after setEnabled(true).
     */
    @Override
    public void setEnabled(boolean enabled) {
        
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
            mNextButton.setEnabled(enabled);
        }
        if (mPrevButton != null) {
            mPrevButton.setEnabled(enabled);
        }
        if (mProgress != null) {
            mProgress.setEnabled(enabled);
        }
        disableUnsupportedButtons();
        
    }
    
    /**
     * Only disables, never enables, and only when a player is set.
     */
    private void disableUnsupportedButtons() {
        if (mPlayer != null) {
            try {
                if (mPauseButton != null && !canPause) {
                    mPauseButton.setEnabled(false);
                }
                if (mRewButton != null && !canSeekBackward) {
                    mRewButton.setEnabled(false);
                }
                if (mFfwdButton != null && !canSeekForward) {
                    mFfwdButton.setEnabled(false);
                }
            } catch (IncompatibleClassChangeError ex) {
                // ignored, the buttons stay enabled
            }
        }
    }
    
    /**
     * Asks the SkinManager for the root and queues its attachment; addAnchorView only posts, so
     * the root is not attached yet when this returns. A hit test on the first child of the root
     * decides touches by pixel: a miss returns false, so the event falls through to views below,
     * such as this frame's touchlistener.
     */
    public View createCustomWidgetsView() {
        
        mRoot = mSkinManager.getplayerSkin(mContext, mAvod, this, mWebview);
        Log.v(TAG, "createCustomWidgetsView called: "  + mRoot);
        addAnchorView();
        
        final ViewGroup viewGroup = (ViewGroup) mRoot;
        
        if(mRoot instanceof ViewGroup && viewGroup.getChildAt(0) != null){
            
            viewGroup.getChildAt(0).setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    
                     boolean handled = false; 

                    int x = (int)event.getX();
                    int y = (int)event.getY();
                    Bitmap bmp = null;
                    
                    // The drawing cache is enabled only long enough to copy it; the pixel is read
                    // from the copy.
                    v.setDrawingCacheEnabled(true);
                    Bitmap tempBitmap = v.getDrawingCache();
                    if (tempBitmap != null) {
                        bmp = Bitmap.createBitmap(tempBitmap);
                    }
                    v.setDrawingCacheEnabled(false);
                    
                    // check if x, y is in the bounds of drawing cache bitmap
                    if (bmp != null && x >= 0 && x < bmp.getWidth()
                                        && y >= 0 && y < bmp.getHeight()) {
                        // finally get a color of specific point from bitmap
                        int touchColor = bmp.getPixel(x, y);
                
                    // Only a pixel whose whole ARGB value is zero counts as a miss. For example,
                    // 0x00000000 is not handled, while 0x80FFFFFF cancels the pending fade and
                    // shows the widgets.
                    handled = (touchColor != 0x00000000) ?  true : false;
                
                    if (handled){
                        if (mHandler!=null){
                            mHandler.removeMessages(FADE_OUT);
                        }
                        mShowing = true;
                        show(mAutohideTimeout);
                    } // transparent check
                   
                } // bitmap check
                    return handled;
                }
                
            });
        }
        
        // Subscribes only if the system service has already arrived. unInitialize unsubscribes the
        // same two events.
        if(msystemV1 != null){
    		ArrayList<SystemV1Events> SystemEvents = new ArrayList<SystemV1Events>();
    		SystemEvents.add(SystemV1Events.DECOMPRESSION);
    		SystemEvents.add(SystemV1Events.PA);

    		msystemV1.subscribe(SystemEvents);
    	} 
        
        return mRoot;
    }
        
    /**
     * Posted to the main handler. The root is first removed from any previous parent, because a
     * View can have only one parent and addView would throw otherwise. Then it is added to fill
     * this frame, and it is shown using the same timeout choice as updateRoot.
     */
    private void addAnchorView() {
       mUpdateWidgetHandler.post(new Runnable() {
            
            @Override
            public void run() {
                
                Log.v(TAG, "addAnchorView() : run()");
                
                FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                frameParams.gravity = Gravity.BOTTOM;
                
                if (mRoot != null) {
                    if (mRoot.getParent() != null) {
                        Log.v(TAG,
                                "addAnchorView called. Removing mRoot from parent: ");
                        ((ViewGroup) mRoot.getParent()).removeView(mRoot);
                    }
    
                    if (mAnchor != null) {
                        Log.v(TAG, "addAnchorView called. Adding mRoot to parent: ");
                        mAnchor.addView(mRoot, frameParams);
                    }
                    
                    
                    if (mAutohideTimeout <= 0 && mOveralyTimeout <= 0) {
                        show(0);
                    } else {
                        show(mAutohideTimeout);
                    }
                } else {
                    Log.d(TAG, "addAnchorView called. mRoot is null");
                }
            }});
    }
    
    
    /**
     * Swaps in a new skin root and queues its attachment to this frame.
     */
    protected void addConfigureGuiWidget(View skinView) {
        Log.v(TAG, "addConfigureGuiWidget called. Adding new mRoot to parent: ");
        mRoot = skinView;

        addAnchorView();
    }
    
    /**
     * Returns 0 in every case; its effect is on the views. It does nothing without a player, while
     * the user drags or while the widgets are not shown.
     */
    private long setProgress(final int time) {
        if (mPlayer == null || mDragging || !mShowing) {
           
            return 0;
        }
        long position = 0;
        
            mDuration =  mPlayer.getDuration();
            
            // A duration of 0 leaves the bar's maximum unchanged. The position is only updated
            // when the duration is positive.
            if (mProgress != null && mDuration != 0 ) {
                
                mProgress.setMax((int) mDuration);
                
            }
            if (mProgress != null && mDuration > 0) {
                    // While a seek is in progress, the player's live time replaces the argument.
                    // Otherwise a negative argument leaves the position at 0. For example, time
                    // 90000 with duration 600000 gives progress 90000 and 510000 remaining.
                    if(mIsSeeking){
                        position =  mPlayer.getCurrentTime(); 
                    }
                    else if (time>=0){
                        position = time;
                    }
                Log.d(TAG,"time : " + time +" Progress : " +  position +" getMaxProgress: " +  mProgress.getMax() +" isSeeking: "+ mIsSeeking  + " mRoot " + mRoot);   
                mProgress.removeCallbacks(null);
                final long finalPos = position;
                // The bar is set through a post on the bar, while the labels below are set
                // directly.
                mProgress.post(new Runnable() {
                    public void run() {
                        mProgress.setProgress((int) finalPos);
                    }
                });
            }
        
        if (mEndTime != null) {
            mEndTime.setText(stringForTime((int) mDuration));
        }
        
        if (mCurrentTime != null) {
            mCurrentTime.setText(stringForTime((int) position));
        }
        
        if (mRemainingTime != null) {
            mRemainingTime.setText(stringForTime((int) (mDuration-position)));
        }
        
        return 0;
    }
    
    /**
     * The argument is split as a count of seconds. For example, 3725 gives hours 1, minutes 2,
     * seconds 5, which yields "1:02:05", and 125 gives "02:05". The hour field appears only when
     * hours > 0.
     */
    private String stringForTime(int timeMs) {
        int totalSeconds = timeMs;
    
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours   = totalSeconds / 3600;
    
        mFormatBuilder.setLength(0);
       
        return hours > 0 ? mFormatter.format("%d:%02d:%02d", hours,
                minutes, seconds).toString() : mFormatter.format("%02d:%02d", minutes, seconds)
                .toString();
    }    
    
	/**
	 * Each call below checks its own widgets and player and posts its own runnable. Their view
	 * changes therefore land on the main looper in this order.
	 */
	private void updateControls() {
		updatePausePlay();
		updateStop();
		updateFullScreen();
		updateSeekBar();
		updatePrevNext();
		updateSubtitle();
		updateSoundtrack();
		updateSoundtrackSubtitle();
		updatePlayOverlay();
		updateBufferingOverlay();
	}

	private void updateStop() {
		if (mRoot != null && mStopButton != null && mPlayer != null) {
			mUpdateWidgetHandler.post(new Runnable() {

				@Override
				public void run() {
					mStopButton.setEnabled(true);

				}
			});
		}
	}

	/**
	 * Makes the bar visible only when the media is seekable. It refreshes the position only while
	 * paused; during playback, TIME_UPDATE and SHOW_PROGRESS keep it current.
	 */
	private void updateSeekBar() {
        Log.v(TAG, "updateSeekBar: IsSeeking : " + mIsSeeking + " mRoot: " + mRoot);
        if (mRoot != null && mProgress != null) {
            mUpdateWidgetHandler.post(new Runnable() {

				@Override
                public void run() {
                   
                    if (mPlayer != null && mPlayer.isMediaSeekable()) {
                        mProgress.setVisibility(View.VISIBLE);
                        if (mPlayer!= null && mPlayer.paused()) {
                            setProgress((int)mPlayer.getCurrentTime());
                        }
                    }
                }
            });
        }
    }
	
	public void setSoundtrackSubtitleListTitle(String title)
	{
		mSoundtrackSubtitleListTitle = title;
	}
	
	private HashMap<String, String> subtitleList;

	/**
	 * When the stored map has entries, the null key is mapped to "Off" in that same map, so the
	 * map passed to setSubtitleList gains the entry. HashMap accepts a null key.
	 */
	private HashMap<String, String> getSubtitleList() {
		Log.v(TAG, "Subtitle List from skin: " + subtitleList);
		if(subtitleList!= null && subtitleList.size()>0){
			subtitleList.put(null, "Off");
		}
		
		return subtitleList;
	}

	protected void setSubtitleList(HashMap<String, String> languageMap) {
		Log.v(TAG, "Subtitle List: " + languageMap);
		this.subtitleList = languageMap;
	}
	
	private HashMap<String, String> soundtrackList;

	private HashMap<String, String> getSoundtrackList() {
		return soundtrackList;
	}

	protected void setSoundtrackList(HashMap<String, String> languageMap) {
		Log.v(TAG, "Soundtrack List: " + languageMap);
		this.soundtrackList = languageMap;
	}

	public void setSubtitleListTitle(String title) {
		mSubtitleListTitle = title;
	}

	public void setSoundtrackListTitle(String title) {
		mSoundTrackListTitle = title;
	}
	
	public String getSubtitleOffLabel() {
		return mSubtitleOffLabel;
	}

	public void setSubtitleOffLabel(String offLabel) {
		mSubtitleOffLabel = offLabel;
	}

    /**
     * Toggles on the player's current state; exceptions from play or pause are logged and the
     * state is left as it was.
     */
    private void doPauseResume() {
        
        if (mPlayer != null) {
            if (!mPlayer.paused()) {
                
                try {
                    mPlayer.pause();
                } catch (Exception e) {
                    Log.exception(e);
                }
                
            } else {
                
                try {
                    mPlayer.play();
                } catch (Exception e) {
                    Log.exception(e);
                }
                
            }
        }
    }
    
    private void doStop() {
        
        if (mPlayer != null) {
            try {
                mPlayer.stop();
            } catch (Exception e) {
                Log.exception(e);
            }
        }
    }

	/**
	 * Refreshes the button state first. The popup is cleared and refilled each time from the
	 * skin's map, the service's list and the player's current subtitle. Choosing an item sets it
	 * on the player and closes the popup.
	 */
	private void showSubtitle() {
		updateSubtitle();
		
		if (mAnchor != null && mSubtitle != null){
			
			Log.v(TAG, "mPopupRadioGroupSubtitle == null ? " + (mPopupRadioGroupSubtitle == null));
			if (mPopupRadioGroupSubtitle == null){
				mPopupRadioGroupSubtitle = new PopupRadioGroup(
						mContext,
						mActivityContext,
		                mSubtitleListTitle.isEmpty() ? "Subtitles" : mSubtitleListTitle,
		                imageViewSubtitleArrow
		        );
			}
			
			mPopupRadioGroupSubtitle.clear();
			
			mPopupRadioGroupSubtitle.addRadioItems(
					getSubtitleList(), 
					mAvod.getSubtitleList(mPlayerId), 
					mPlayer.getSubtitle(), 
					getSubtitleOffLabel(),
					"",
					new PopupRadioGroup.OnCheckedChangeListener(){
	
						@Override
						public void onCheckChanged(String subtitleCode) {
							Log.v(TAG, "onCheckChanged() "  + subtitleCode);
							mPlayer.setSubtitle(subtitleCode);	
							mPopupRadioGroupSubtitle.dismiss();
						}});
			
			mPopupRadioGroupSubtitle.showBesidesAnchor(mSubtitle, mRoot, isFullscreen);
			// setTitle receives mSubtitleListTitle as it is, even when empty, whereas the
			// constructor used a default label for an empty title.
			mPopupRadioGroupSubtitle.setTitle(mSubtitleListTitle);
		}
	}

	/**
	 * Same flow as showSubtitle for soundtracks, with no off label passed.
	 */
	private void showSoundTrack() {
		updateSoundtrack();
		
		if (mAnchor != null && mSoundTrack != null){
			
			Log.v(TAG, "mPopupRadioGroupSoundTrack == null ? " + (mPopupRadioGroupSoundTrack == null));
			if (mPopupRadioGroupSoundTrack == null){
				mPopupRadioGroupSoundTrack = new PopupRadioGroup (
						mContext,
						mActivityContext,
		                mSoundTrackListTitle.isEmpty() ? "Soundtracks" : mSoundTrackListTitle,
		                imageViewSoundTrackArrow
		        );
			}
	        
			mPopupRadioGroupSoundTrack.clear();
			
			mPopupRadioGroupSoundTrack.addRadioItems(
					getSoundtrackList(),
	                mAvod.getSoundtrackList(mPlayerId),
	                mPlayer.getSoundTrack(),
	                null,
	                "",
	                new PopupRadioGroup.OnCheckedChangeListener(){
	
	                    @Override
	                    public void onCheckChanged(String soundTrackCode) {
	                    	Log.e(TAG, "onCheckChanged() "  + soundTrackCode);
	                        mPlayer.setSoundTrack(soundTrackCode);
	                        mPopupRadioGroupSoundTrack.dismiss();
	                    } }
	        );
					
						
	        mPopupRadioGroupSoundTrack.showBesidesAnchor(mSoundTrack, mRoot, isFullscreen);
	        mPopupRadioGroupSoundTrack.setTitle(mSoundTrackListTitle);
		}
	}
	
	/**
	 * Fills one popup with two groups, each titled with its own list title. The selection
	 * callbacks do not dismiss, so the popup stays open for a second choice.
	 */
	private void showSoundTrackSubtitle() {
		updateSoundtrackSubtitle();
		
		if (mAnchor != null && mSoundTrackSubtitle != null){
			
			Log.v(TAG, "mPopupRadioGroupSoundTrackSubtitle == null ? " + (mPopupRadioGroupSoundTrackSubtitle == null));
			if (mPopupRadioGroupSoundTrackSubtitle == null){
				mPopupRadioGroupSoundTrackSubtitle = new PopupRadioGroup (
						mContext,
						mActivityContext,
		                mSoundtrackSubtitleListTitle.isEmpty() ? "Audio & Subtitles" : mSoundtrackSubtitleListTitle,
		                imageViewSubtitleSoundTrackArrow
		        );
			}
	        
			mPopupRadioGroupSoundTrackSubtitle.clear();
			
			mPopupRadioGroupSoundTrackSubtitle.addRadioItems(
					getSoundtrackList(),
	                mAvod.getSoundtrackList(mPlayerId),
	                mPlayer.getSoundTrack(),
	                null,
	                mSoundTrackListTitle,
	                new PopupRadioGroup.OnCheckedChangeListener(){
	
	                    @Override
	                    public void onCheckChanged(String soundTrackCode) {
	                    	Log.e(TAG, "onCheckChanged() "  + soundTrackCode);
	                        mPlayer.setSoundTrack(soundTrackCode);
	                    } }
	        );
			mPopupRadioGroupSoundTrackSubtitle.addRadioItems(
					getSubtitleList(), 
					mAvod.getSubtitleList(mPlayerId), 
					mPlayer.getSubtitle(), 
					getSubtitleOffLabel(),
					mSubtitleListTitle, 
					new PopupRadioGroup.OnCheckedChangeListener(){
	
						@Override
						public void onCheckChanged(String subtitleCode) {
							Log.e(TAG, "onCheckChanged() "  + subtitleCode);
							mPlayer.setSubtitle(subtitleCode);	
						}});
				
	        mPopupRadioGroupSoundTrackSubtitle.showBesidesAnchor(mSoundTrackSubtitle, mRoot, isFullscreen);
	        
		}
 }
    
    /**
     * Converts seconds to milliseconds (5 becomes 5000) and turns fading on. The new value takes
     * effect on the next show call.
     */
    public void setAutohideDelay(int snd) {
    	isFadeEnabeled = true;
    	mAutohideTimeout = snd * 1000;
    }
  
    public void setOverlayTimeout(int snd) {
    	isFadeEnabeled = true;
    	mOveralyTimeout = snd * 1000;
         
    } 
    
    /**
     * Order matters here. The receiver is removed so no new events queue work. Then all messages
     * and posted runnables on both handlers are dropped, including any pending show. Finally the
     * observer and the system subscription are removed.
     */
    protected void unInitialize() {
    	
    	
        Log.d(TAG, "Unregistering Listener in Custom widgets: " + this );
        if (null != mLocalBroadcastReceiver) {
            try {
                LocalBroadcastManager.getInstance(mContext)
                        .unregisterReceiver(mLocalBroadcastReceiver);
                mReceiversRegistered = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        mLocalBroadcastReceiver = null;
        
        if (mHandler != null ) { 
            mHandler.removeCallbacksAndMessages(null);
            mUpdateWidgetHandler.removeMessages(SHOW_PROGRESS);
            mUpdateWidgetHandler.removeMessages(DISMISS_POPUP);
            mUpdateWidgetHandler.removeCallbacksAndMessages(null);
        }
        
        if(volumeContentObserver != null) {
            mContentResolver.unregisterContentObserver(volumeContentObserver);
            volumeContentObserver = null;
        }
        
        mReceiversRegistered = false;
        mIsInitialized = false;
        if (msystemV1 != null) {
    		ArrayList<SystemV1Events> SystemEvents = new ArrayList<SystemV1Events>();
    		SystemEvents.add(SystemV1Events.DECOMPRESSION);
    		SystemEvents.add(SystemV1Events.PA);
    		Log.v(TAG, "Unsubscribing the events");

    		msystemV1.unSubscribe(SystemEvents);
    	}
        
        // With msystemV1 and mRoot null, the update* methods and show return early until a new
        // root is attached.
        msystemV1 = null;
        mRoot = null;
        cleanPopup();
    } 
    
   
    public void cleanPopup()
    {
    	// Runs only while ShellAppV1 still has a parent activity; each popup is dismissed on its
    	// UI thread, and only if it is showing.
    	if (ShellAppV1.getParentActivity() != null) {
            ShellAppV1.getParentActivity().runOnUiThread(new Runnable() {
                
                @Override
                public void run() {
                    if (mPopupRadioGroupSubtitle != null && mPopupRadioGroupSubtitle.isShowing()) {
                        mPopupRadioGroupSubtitle.dismiss();
                    }
                    if (mPopupRadioGroupSoundTrack != null && mPopupRadioGroupSoundTrack.isShowing()) {
                        mPopupRadioGroupSoundTrack.dismiss();
                    }
                    if (mPopupRadioGroupSoundTrackSubtitle != null && mPopupRadioGroupSoundTrackSubtitle.isShowing()) {
                        mPopupRadioGroupSoundTrackSubtitle.dismiss();
                    }
                    
                }});
    		
    	}
    }
    
    /**
     * In combined mode, the button is visible and enabled when either list has more than one
     * entry. For example, 1 soundtrack and 3 subtitles show it; both lists null or of size 1 or
     * less hide it.
     */
    public void updateSoundtrackSubtitle()
	{
		if (mSupportCombinedSoundtrackSubtitle && mSoundTrackSubtitle != null)
		{
			if (mAvod.getSoundtrackList(mPlayerId) == null && mAvod.getSubtitleList(mPlayerId) == null) {
				mSoundTrackSubtitle.setVisibility(View.INVISIBLE);
				mSoundTrackSubtitle.setEnabled(false);
			}
			else if ((mAvod.getSoundtrackList(mPlayerId) == null || mAvod.getSoundtrackList(mPlayerId).size() <= 1)
					&& (mAvod.getSubtitleList(mPlayerId) == null || mAvod.getSubtitleList(mPlayerId).size() <= 1))
			{
				mSoundTrackSubtitle.setVisibility(View.INVISIBLE);
				mSoundTrackSubtitle.setEnabled(false);
			}
			else
			{
				mSoundTrackSubtitle.setVisibility(View.VISIBLE);
				mSoundTrackSubtitle.setEnabled(true);
			}
			
			Log.v(TAG, "Soundtrack Subtitle button state: " + mSoundTrackSubtitle.isEnabled() + ", soundtrack list: " + mAvod.getSoundtrackList(mPlayerId));
			Log.v(TAG, "Soundtrack Subtitle button state: " + mSoundTrackSubtitle.isEnabled() + ", subtitle list: " + mAvod.getSubtitleList(mPlayerId));
		}
	}
    
    /**
     * Runs on the caller's thread, not through a post. The button is visible and enabled only when
     * the service lists more than one soundtrack.
     */
    public void updateSoundtrack()
	{
		if (!mSupportCombinedSoundtrackSubtitle && mSoundTrack != null)
		{
			if (mAvod.getSoundtrackList(mPlayerId) != null)
			{
				if (mAvod.getSoundtrackList(mPlayerId).size() > 1) {
					mSoundTrack.setVisibility(View.VISIBLE);
					mSoundTrack.setEnabled(true);
				}
				else{
					mSoundTrack.setVisibility(View.INVISIBLE);
					mSoundTrack.setEnabled(false);
				}	
			}
			else{
				mSoundTrack.setVisibility(View.INVISIBLE);
				mSoundTrack.setEnabled(false);	
			}
			
			Log.v(TAG, "Soundtrack button state: " + mSoundTrack.isEnabled() + ", soundtrack list: " + mAvod.getSoundtrackList(mPlayerId));
		}
	}
    
	
	public void updateSubtitle()
	{	
		if (!mSupportCombinedSoundtrackSubtitle && mSubtitle != null)
		{
			if (mAvod.getSubtitleList(mPlayerId) != null)
			{
				if (mAvod.getSubtitleList(mPlayerId).size() > 1) {
					mSubtitle.setVisibility(View.VISIBLE);
					mSubtitle.setEnabled(true);
				}
				else{
					mSubtitle.setVisibility(View.INVISIBLE);
					mSubtitle.setEnabled(false);
				}
			}
			else{
				mSubtitle.setVisibility(View.INVISIBLE);
				mSubtitle.setEnabled(false);
			}
			
			Log.v(TAG, "Subtitle button state: " + mSubtitle.isEnabled() + ", subtitle list: " + mAvod.getSubtitleList(mPlayerId));
		}
	}
    
    /**
     * Setting a non-null player refreshes every control at once; passing null leaves the views as
     * they were.
     */
    public void setMediaPlayer(MediaPlayerV1 mediaPlayerV1) {
        Log.v(TAG, "setMediaPlayer for customView " + mediaPlayerV1);
        this.mPlayer = mediaPlayerV1;
        
        if (mPlayer != null){
            updateControls();
        }
    } 
    
    /**
     * Forwards the level to mAvod and moves the volume bar. The bar's listener then writes the
     * volume back through mAvod.
     */
    protected void sendVolumeChangeEvent(final int currentVolume) {
       
       mUpdateWidgetHandler.post(new Runnable() {
            
            @Override
            public void run() {
                
                Log.i(TAG, "Event recieved VOLUME_CHANGE, volume level: " + currentVolume);
                mAvod.sendVolumeChangeEvent(currentVolume);
                mVolumeBar.setProgress(currentVolume); 
            }
        });
    }
    
    
    /**
     * The fade flag cleared here is set again by show's posted runnable: off for a value of 0 or
     * less, on for a positive one.
     */
    public void setWidgetAutohideDelay(int fadeSteps) {
    	isFadeEnabeled = false;
        show(fadeSteps);
    }
    

        
      /**
       * Broadcast receiver.
       */
      private class MyBroadcastReceiver extends BroadcastReceiver {
          
          @Override
          public void onReceive(Context context, Intent intent) {
              
              String eventName = intent.getStringExtra(
                      InFlightIntentExtras.EVENT_NAME.getKeyName());
            
                String intentID = intent.getStringExtra(InFlightIntentExtras.SERVICE_INSTANCE_ID.getKeyName());
            if (intentID.equalsIgnoreCase(mPlayerId)){
                  Log.i(TAG, "Event received " + eventName + " PlayerId  : " + intentID + " Custom View: " + this);
               
                if (eventName.equals(MediaPlayerV1Events.PAUSE.toString()) || eventName.equals(MediaPlayerV1Events.PLAYING.toString())){
                    
                    updatePausePlay();
                    updatePlayOverlay();
                    
                } else if (eventName.equals(MediaPlayerV1Events.DURATION_CHANGE.toString())) {
                    if (mPlayer != null) {
                        mDuration = mPlayer.getDuration();
                    }
                    
                    // The bar's maximum follows the new duration. The volume bar is also resynced
                    // from mAvod.
                    mProgress.setMax((int) mDuration);
                    mVolumeBar.setProgress((int)(mAvod.getVolume("")*mAvod.getMaxVolume()));
                    
                } else if (eventName.equals(MediaPlayerV1Events.TIME_UPDATE.toString())) {
                   
                    Bundle data = intent.getBundleExtra(InFlightIntentExtras.EVENT_DATA.getKeyName());
                    // The time is stored even when the view is hidden. The seek bar and labels are
                    // updated only while this frame is visible.
                    time = data.getLong(
                            InFlightIntentExtras.CURRENT_TIME.getKeyName(),0);
                    
                    if(CustomSkinView.this.getVisibility() == VISIBLE ){
                        
                        updatePausePlay();
                        updatePlayOverlay();
                        mIsSeeking = false;
                        setProgress((int) time);
                        
                    }
                    
                } else if (eventName.equals(MediaPlayerV1Events.PLAYLIST_CHANGE.toString())) {
                    // Playlist size and index are refreshed so updatePrevNext can enable or
                    // disable the navigation buttons; the progress restarts at 0.
                    if (mPlayer != null && mPlayer.playlistGetInfo() != null) {
                        mPlayListCount = mPlayer.playlistGetInfo().size();
                        mCurrentIndex = mPlayer.playlistGetCurrentItemIndex();
                        updatePrevNext();
                        updatePausePlay();
                        updatePlayOverlay();
                        setProgress(0);
                    }
                    
                } else if (eventName.equals(MediaPlayerV1Events.PLAYLIST_INDEX_CHANGE.toString())) {
                    
                    if (mPlayer != null && mPlayer.playlistGetInfo() != null) {
                        mPlayListCount = mPlayer.playlistGetInfo().size();
                        mCurrentIndex = mPlayer.playlistGetCurrentItemIndex();
                        
                        updatePrevNext();
                        setProgress(0);
                        updatePausePlay();
                        updatePlayOverlay();
                    }
                    
                } else if (eventName.equals(MediaPlayerV1Events.SEEKING.toString())) {
                    
                    // From here until TIME_UPDATE or SEEK_COMPLETE clears the flag, setProgress
                    // reads the player's live time.
                    mIsSeeking = true;
                    
                } else if (eventName.equals(MediaPlayerV1Events.SEEK_COMPLETE.toString())) {
                    
                    updatePausePlay();
                    updatePlayOverlay();
                    mIsSeeking = false;
                    setProgress((int)mPlayer.getCurrentTime());
                    
                }else if (eventName.equals(MediaPlayerV1Events.CAN_PLAY.toString())) {
                    mBufferingOverlayButton.setVisibility(GONE); 
                    isBuffering = false;
                }             
                
                else if (eventName.equals(MediaPlayerV1Events.FULL_SCREEN_CHANGE.toString())) {
                    show(mShowTimeout);
                    Log.v(TAG, "isFullscreen = "+MediaPlayerFullScreenType.FULL_SCREEN.getScreenType().equals(mPlayer.getDisplayState()));
                    // Stored for the popups, which receive it in showBesidesAnchor.
                    isFullscreen = MediaPlayerFullScreenType.FULL_SCREEN.getScreenType().equals(mPlayer.getDisplayState());
                    
                }else if (eventName.equals(MediaPlayerV1Events.PLAYLIST_REPEAT_MODE_CHANGE.toString())) {
                  updatePrevNext();
                } else if (eventName.equals(MediaPlayerV1Events.STOP.toString())) {
                    
                      // isHide is consumed once. When it is set, the player is hidden and the flag
                      // is cleared; otherwise the controls are reset and the progress goes to 0.
                      if (isHide == true) {

						if (mPlayer != null) {
							mPlayer.hide();
						}

						isHide = false;

					} else {

						updatePausePlay();
						updatePlayOverlay();
						setProgress(0);
					}
                }else if (eventName.equals(MediaPlayerV1Events.STALLED.toString())||
                        eventName.equals(MediaPlayerV1Events.PLAYLIST_END.toString())||
                        eventName.equals(MediaPlayerV1Events.READY.toString())||
                        eventName.equals(MediaPlayerV1Events.ERROR.toString())||
                        eventName.equals(MediaPlayerV1Events.WARNING.toString())||
                        eventName.equals(MediaPlayerV1Events.LOAD_START.toString())||
                        eventName.equals(MediaPlayerV1Events.LOADED_DATA.toString())) {
                    
                    // No action needed for now
                }else if (eventName.equals(MediaPlayerV1Events.LOADED_META_DATA.toString())) {
                    Bundle metadata = intent.getBundleExtra(InFlightIntentExtras.EVENT_DATA.getKeyName());
                    
                    if(metadata != null){
                    	
                    	// The button refresh runs only when the metadata bundle carries this
                    	// parcelable.
                    	SortedMediaMetaData mMetadata =(SortedMediaMetaData) metadata.getParcelable("internal1");
                        
                        if(mMetadata != null){
                        	Log.v(TAG, "Metadata: " + metadata);
                        	if (!mSupportCombinedSoundtrackSubtitle) {
                        		updateSubtitle();
                        		updateSoundtrack();
                        	}				
                        	else
                        		updateSoundtrackSubtitle();
                        }
                    	
                    }

                   
                    
                    // Seek bar, duration and current-time labels are shown only for seekable
                    // media. The remaining-time label is left as it is.
                    if (mPlayer != null && mPlayer.isMediaSeekable()) {
                        
                        if (mProgress != null) {
                            
                            mProgress.setVisibility(VISIBLE);
                            
                        }
                        if (mEndTime != null) {
                            mEndTime.setVisibility(VISIBLE);
                        }
                        if (mCurrentTime != null) {
                            mCurrentTime.setVisibility(VISIBLE);
                        }
                    } else {
                            
                            if (mProgress != null) {
                                mProgress.setVisibility(GONE);
                            }
                            
                            if (mEndTime != null) {
                                mEndTime.setVisibility(GONE);
                            }
                            if (mCurrentTime != null) {
                                mCurrentTime.setVisibility(GONE);
                            }
                    }
                    
                }  else if (eventName.equals(MediaPlayerV1Events.PLAY.toString())){
                    
                    // No action needed for now
                }
                
                else if (eventName.equals(MediaPlayerV1Events.WAITING.toString())) {
                   
                    mBufferingOverlayButton.setVisibility(VISIBLE); 
                    isBuffering = true;
                    
                }else if (eventName.equals(MediaPlayerV1Events.BUFFERING.toString())||
                        eventName.equals(MediaPlayerV1Events.EMPTIED.toString())   ) {
                    
                    //No action needed right now
                        
                }
                
                
                else if (eventName.equals(MediaPlayerV1Events.VOLUME_CHANGE.toString())) {
                    
                    Bundle data = intent.getBundleExtra(InFlightIntentExtras.EVENT_DATA.getKeyName());
                    // The level is applied directly as the bar's progress, so it must be in the
                    // same units as the bar's maximum, which is getMaxVolume.
                    final int volumeLevel = data.getInt(InFlightIntentExtras.VOLUME_LEVEL.getKeyName(), 0); 
                    Log.i(TAG, "Event recieved " + eventName + ", volume level: " + volumeLevel);
                    
                    mUpdateWidgetHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mVolumeBar.setProgress(volumeLevel);
                            
                        }
                    });
                    
                    
                } else if (eventName.equals(MediaPlayerV1Events.PLAYLIST_REPEAT_MODE_CHANGE.toString())) {
                    
                } else if (eventName.equals(MediaPlayerV1Events.SEEK_RANGE_CHANGE.toString())) {
                    
                    Bundle data = intent.getBundleExtra(InFlightIntentExtras.EVENT_DATA.getKeyName());
                    // A missing value gives 0, not the unset marker -1.
                    mSeekRange = data.getLong(InFlightIntentExtras.SEEK_RANGE_INFO.getKeyName(), 0);
                    
                } else if (eventName.equals(MediaPlayerV1Events.CAN_SEEK.toString())) {
                    mProgress.setEnabled(true);
                    
                } else if (eventName.equals(MediaPlayerV1Events.SUBTITLE_CHANGE.toString())
						|| eventName.equals(MediaPlayerV1Events.SOUNDTRACK_CHANGE.toString())) {
				}  
                else if (eventName.equals(SystemV1Events.getSystemV1EventName(SystemV1Events.PA))) {
                    // State 1 shows the PA overlay and keeps the widgets up permanently. Any other
                    // state hides the overlay and shows the widgets with the autohide timeout.
                    Bundle data = intent.getBundleExtra(InFlightIntentExtras.EVENT_DATA.getKeyName());
                    
                    final int state = data.getInt(InFlightIntentExtras.STATE.getKeyName());
                    Log.d(TAG, "PA_STATE ");
                    Log.d(TAG, "getState(): " + state);
                    
                    if (mPAOverlayView != null) {
                    	updatePaOverlay(state);
                    }
                    if (state == 1) {
                        Log.i(TAG, "Calling show() from PA");
                        CustomSkinView.this.show(0);
                        
                    } else {
                        CustomSkinView.this.show(mAutohideTimeout); 
                    }
                }
            }
        }
    }
      
      /**
       * Holds the view through a WeakReference, so queued messages do not keep it alive. Every
       * message is ignored once the view is collected or it has no player.
       */
      private static class MessageHandler extends Handler {
          private final WeakReference<CustomSkinView> mView;
          private final Handler mMainHandler;
          
          MessageHandler(CustomSkinView view, Handler mainHandler) {
              mView = new WeakReference<CustomSkinView>(view);
              
              mMainHandler = mainHandler;
          }
          @Override
          public void handleMessage(Message msg) {
              final CustomSkinView view = mView.get();
              
              if (view == null || view.mPlayer == null) {
                  return;
              }
              
              switch (msg.what) {
              case FADE_OUT:
                  Log.d(TAG, "Inside HandleMessage() FADE_OUT:, view: "+ view + "Player: " +String.valueOf(view.mPlayer));
                  view.hide();
                  view.mShowing = false;
                  
                  break;
              case SHOW_PROGRESS: 
                  
                  // update the progress on the UI handler
                  mMainHandler.post(new Runnable() {
                      public void run() {
                          
                          if(view != null && view.mProgress != null) {
                              // The bar's own value is passed in; setProgress replaces it with the
                              // player's time while seeking.
                              view.setProgress(view.mProgress.getProgress()); 
                          }
                          
                      }
                  });
                  
                  // Re-queues itself every second only while not dragging, shown and playing, so a
                  // pause or hide ends the loop until a show sends a new message.
                  if (view != null && !view.mDragging &&view.mShowing && !view.mPlayer.paused()) {
                      msg = obtainMessage(SHOW_PROGRESS);
                      sendMessageDelayed(msg, 1000);
                      
                  }
                  break;
                  
              case DISMISS_POPUP:
                	
            	  mMainHandler.post(new Runnable() {
                      public void run() {
                    	  
                    	  if(view != null){
                    		  view.mPopupRadioGroupSoundTrack.dismiss();
                    		  view.mPopupRadioGroupSubtitle.dismiss();
                    	  }
  	                }
                  });
                  
                  break;
              default:
                  break;
              }
          }
      }

	/**
	 * These views are switched by updatePaOverlay, so set them before PA events arrive.
	 */
	public void setPAOverlayView(View view) {
		mPAOverlayView = view;
	}
	
	public void setAutohideView(View view) {
		mAutohideView = view;
	}

	public void setBufferingOverlayView(View view){
		mBufferingOverlayView = view;
	}

	public void setPlayOverlayView(View view){
		mPlayOverlayView = view;
	}

	public void setCombinedSoundtrackSubtitle(boolean supportCombinedSoundtrackSubtitle) {
		mSupportCombinedSoundtrackSubtitle = supportCombinedSoundtrackSubtitle;
	}

	@Override
	public void onInitServiceComplete(Object mServiceObject, String serviceName) {
		// Stores the object only when the service name matches the system service; other services
		// are ignored.
		if(serviceName.equals(InFlightServices.SYSTEM_V1_SERVICE.getServiceName())){
			msystemV1 = (SystemV1) mServiceObject;

		}
	}
	
	@Override
	public void onInitServiceFailed(String serviceName, InFlight.Error error) {
		 Log.e(TAG,"service " + serviceName +"failed to initialize. ");
	}
}
