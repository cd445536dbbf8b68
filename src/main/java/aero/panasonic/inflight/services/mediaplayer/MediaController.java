package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.InFlightIntentExtras;
import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.ifeservice.FlightDataDecompressionEventDetail;
import aero.panasonic.inflight.services.ifeservice.FlightDataPAEventDetail;
import aero.panasonic.inflight.services.ifeservice.NetworkConnectivityEventDetail;
import aero.panasonic.inflight.services.ifeservice.aidl.EventDetail;
import aero.panasonic.inflight.services.ifeservice.aidl.IIfeServiceApi;
import aero.panasonic.inflight.services.ifeservice.aidl.IMediaPlayerCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IPacInternalEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.ISystemEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.dynamiclogging.IDynamicLoggingService;
import aero.panasonic.inflight.services.log.PacInternalEventHelper;
import aero.panasonic.inflight.services.media.MediaItemBase;
import aero.panasonic.inflight.services.systemevents.SystemV1Events;
import aero.panasonic.inflight.services.utils.DeviceInfo;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.ServiceUtil;
import aero.panasonic.inflight.services.utils.SortedMediaMetaData;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Coordinates the state manager, playlist, player controller and media manager for one player, and
 * binds to the IFE service. initialize registers it as its own SDK listener, so every SDK event is
 * also broadcast locally under mFragmentID.
 */
class MediaController implements IMediaManagerEventListener, IMediaPlayerEventListener, IPlayListEventListener, IMediaPlayerSDKListener, SkinManager.SkinListener {
	private static final String TAG = MediaController.class.getSimpleName();
	/**
	 * Stalled timeout for 90sec.
	 */
	protected static final int STALLED_RETRY_TIME = 90000;

	/**
	 * Tracks whether the playback was paused by the OS.
	 */
	protected MediaPlayerPauseByOSStateManager mMediaPlayerPauseByOSStateManager = null;

	/**
	 * Media player state manager.
	 */
	protected MediaPlayerStateManager mMediaPlayerStateMgr = null;

	/**
	 * PlayList manager to handle the playlist
	 */
	protected PlayListManager mPlayListManager = null;

	/**
	 * Player Manager to play the media.
	 */
	protected MediaPlayerController mMediaPlayerController = null;

	/**
	 * Manager to handle the Media Manager layer challenge, lookup and
	 * load.
	 */
	protected MediaManagerController mMediaManagerController = null;
	
	/** Object lock **/
	private static volatile Object objLock = new Object();

	/**
	 * Thread object for handling the re allocation.
	 */
	protected ReallocThread mReallocThread = null;

	/**
	 * Application content context.
	 */
	protected Context mAppContext = null;

	/**
	 * Player type
	 */
	protected String mPlayerType = null;

	/**
	 * Player type
	 */
	protected int mPlayerTypeInt = 0;

	/**
	 * Viewport.
	 */
	protected Rect mMediaPlayerView = null;

	/**
	 * Fragment id sent as the service instance id of the player events.
	 */
	private String mFragmentID;

	/**
	 * Whether it is a seat back or not.
	 */
	private boolean mOnSeatback = false;

	/**
	 * Whether the local network is unavailable.
	 */
	private boolean mIsNetwroUnkAvailable;

	/**
	 * List of SDK listeners
	 */
	private ArrayList<IMediaPlayerSDKListener> mSDKEventlisteners = null;

	/**
	 * List of failed URI
	 */
	private ArrayList<String> mFailedURI = null;

	/**
	 * List of system event.
	 */
	private ArrayList<SystemV1Events> mSystemEvents = new ArrayList<>();

	/**
	 * List of media player type.
	 */
	protected ArrayList<Integer> mMediaPlayerType;

	/**
	 * List of system event enum to int.
	 */
	private ArrayList<Integer> mEnumToIntsystemEvents;

	/**
	 * Media controller handler which posts the message to re allocate the bandwidth.
	 */
	protected Handler mMediaControllerHandler;

	/** Index of the item playing when a remove was requested */
	private int mCurrentIndexPlaying;

	/** Whether the playing item is removed once it has stopped */
	private boolean isRemoveRequired;

	/** Playlist API */
	private int mPlaylistAPI;

	/**
	 * Bookmark object
	 */
	private MediaPlayerV1.Bookmark mBookmark;

	/**
	 * Current position.
	 */
	private long mCurrentPosition = 0;
	
	/**
	 * Duration of media.
	 */
	private long mDuration = 0;
	
	/**
	 * Volume.
	 */
	private int mVolumeLevel;
	
	/**
	 * Currently played media item.
	 */
	private MediaItem mCurrentMediaItem = null;

	/**
	 * Indicates whether the remove is called or not.
	 */
	private boolean mIsRemoveCalled;

	/**
	 * Indicates whether the service is bounded or not.
	 */
	private volatile boolean isServiceBound;

	/**
	 * service object
	 */
	private IIfeServiceApi mService = null;
	
	/**
	 * Indicates whether playback completed or not
	 */
	private boolean mPlaybackCompleted = false;
	
	/**
	 * Must be set before the JSON-skin initialize overload, which calls setSkin on it without a
	 * null check.
	 */
	private SkinManager mSkinManager;

	/**
	 * Indicates whether stop is pressed or not.
	 */
	private boolean mPublicStopAPI = false;
	
	/**
	 * Indicates whether pause is pressed or not
	 */
	private boolean mPublicPauseAPI = false;

	/**
	 * Instance id of the media player.
	 */
	protected int mMyInstanceId = 0;
	
	/**
	 * Check if player got deactivated
	 */
	private boolean mIsDeactivated = false;

	/**
	 * Check if LOADED_DATA event sent or not
	 */
	private boolean mloaded_data_sent = false;

	/**
	 * Check if resume is needed or not.
	 */
	private boolean mIsResumeRequired = false;
	
	protected boolean mIsInitializeInProgress = false;

	/**
	 * Set by PA on and cleared only by PA off. While it is set, decompression-off and
	 * network-available events do not unlock.
	 */
	private boolean mIsPAOn = false;

	/**
	 * Set by decompression on. While it is set, PA-off and network-available events do not unlock.
	 */
	private boolean mIsDecompressionOn = false;
	
	/**
	 * A private class to hold all custom playback attribute.
	 */
	private MediaPlayerV1CustomAttrib mCustomAttrib = null;
	private NativeSkinView mNativeWidgetView;

	//Get the AOD Token
	private IfeAodServiceConnection mAodServiceConnection = null;

	/**
	 * Set true by each initialize; while it is true, a media manager error does not emit
	 * PLAYLIST_CHANGE.
	 */
	private boolean mFirstTimeLoad = true;
	
	/**
	 * PAC Internal Event Callback.
	 *
	 */
	private final IPacInternalEventCallback.Stub mPacInternalEventCallback = new IPacInternalEventCallback.Stub() {
		@Override
		public void onPacInternalEventUpdate(String data) throws RemoteException {
			Log.v(TAG, "onPacInternalEventUpdate() " + data);
			PacInternalEventHelper.handleLoggingSet(data);
		}

		@Override
		public void onConnectionReset() throws RemoteException {
		}
	};
	
	/**
	 * Service connection.
	 */
	private ServiceConnection mConnection = new ServiceConnection() {
		@Override
		public synchronized void onServiceConnected(ComponentName className, IBinder service) {
			Log.i(TAG, "Service connected");

			mService = IIfeServiceApi.Stub.asInterface(service);
			
			if (mService != null) {
				try {
					mService.registerPacInternalEvent(mMyInstanceId, mPacInternalEventCallback);
					mService.subscribeLoggingUpdateEvent(mMyInstanceId);
					IDynamicLoggingService dynamicLoggingService = IDynamicLoggingService.Stub.asInterface(mService.requestService(InFlightServices.INTERNAL.name()));
					if (dynamicLoggingService != null) {
						// The level returned by the service is used as an index into
						// Log.LOG_LEVEL.values(). Any value outside that range throws
						// ArrayIndexOutOfBoundsException, which the RemoteException handler does
						// not catch.
						Log.v(TAG, "Current log level: " + Log.LOG_LEVEL.values()[dynamicLoggingService.getLogLevel()]);
						PacInternalEventHelper.setCurrentLogLevel(Log.LOG_LEVEL.values()[dynamicLoggingService.getLogLevel()]);
					}
				} catch (RemoteException e) {
					Log.exception(e);
				}
			}
			
			ArrayList<Integer> enumToInt = new ArrayList<>();
			for (int i = 0; i < mSystemEvents.size(); i++) {
				enumToInt.add(mSystemEvents.get(i).ordinal());
			}
			
			try {
				Log.v(TAG, "VIEWPORT: Subscribing with instanceId: " + mMyInstanceId);
				if (mService != null) {
				// Connecting moves the state to 4002. From then on initialize() takes the
				// already-initialized branch, and an empty load falls back to this state.
				mMediaPlayerStateMgr.setMPCurrentState(4002);
				// mEnumToIntsystemEvents is built by initialize(), which must run before the
				// connection completes.
				mService.subscribe(mEnumToIntsystemEvents, mMyInstanceId, msystemCallback);
				}
			} catch (RemoteException e) {
				Log.exception(e);
			}
			
			// Mark the service as bound so that unbindService is called on removal
			isServiceBound = true;
			
			// Replays a load that arrived before binding. The URI list takes precedence over the
			// MediaItemBase list, and any exception from the replay is only logged.
			if (mFromLoadCall) {
				mCallerHandler.post(new Runnable() {
					@Override
					public void run() {
						try {
							Log.d(TAG, "Calling Load after service has connected. " + mMediaUriList + ", " + mMediaItemBaseList);
							if (mMediaUriList != null && mMediaUriList.size() > 0) {
								loadMedia(mMediaUriList, mCustomAttrib);
							} else if (mMediaItemBaseList != null && mMediaItemBaseList.size() > 0) {
								loadMedia(mMediaItemBaseList, mCustomAttrib);
							}
						} catch (Exception e) {
							Log.d(TAG, "Error occurred while calling Load after service has connected. ");
						}
					}
				});	
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			Log.i(TAG, "IFEService stopped unexpectedly: Call remove");
			try {
				// Playback is torn down first, while the state manager and controllers are still
				// present.
				remove();
			} catch (Exception e) {
				Log.exception(e);
			}
			Log.v(TAG, "MediaController calling unbindService");
			if (mAppContext != null && mConnection != null) {
				try {
					mService.unsubscribeLoggingUpdateEvent(mMyInstanceId);
					mService.unregisterPacInternalEvent(mMyInstanceId);
				} catch (RemoteException e) {
					Log.exception(e);
					Log.e(TAG, "ServiceConnection.onServiceConnected() error!");
				}
				// unbindService throws IllegalArgumentException for a connection that is not
				// bound, so the flag guards every unbind.
				if (isServiceBound) {
					mAppContext.unbindService(mConnection);
					isServiceBound = false;
				}
			}
			mService = null;
			Log.v(TAG, "Service disconnected");
		}
	};

	/** Handler **/
	private Handler mCallerHandler = null;

	/**
	 * Player callback.
	 */
	private final IMediaPlayerCallback.Stub mMediaPlayerCallback = new IMediaPlayerCallback.Stub() {
		/**
		 *
		 * Called when player needs to be de-activated.
		 * 
		 */
		public void deactivatePlayer() throws RemoteException {
			Log.d(TAG, "Received deactivate player: " + mMyInstanceId);
			Log.v(TAG, "VIEWPORT: My callback stub is: " + mMediaPlayerCallback);
			// Decides what activatePlayerDone does: play the queued media, or reactivate the
			// player that was deactivated.
			mIsDeactivated = true;
			if (mMediaPlayerStateMgr != null) {
				mMediaPlayerStateMgr.setMPActiveState(4018);
			}
			Log.d(TAG, "VIEWPORT: Deactivating: " + mMyInstanceId);
			if(mMediaPlayerController!=null){
			mMediaPlayerController.deactivateMediaPlayer();
			}

		}

		/**
		 * 
		 * Called when player needs to be activate.
		 * 
		 */
		public void activatePlayer() throws RemoteException {

			Log.d(TAG, "Received activate player: " + mMyInstanceId);
			Log.v(TAG, "VIEWPORT: My callback stub is: " + mMediaPlayerCallback);
			if (mMediaPlayerStateMgr != null) {
				mMediaPlayerStateMgr.setMPActiveState(4019);
			}
			Log.d(TAG, "VIEWPORT: Activating: "+ mMyInstanceId);
			// Activation goes through reallocation; OnReallocationComplete then asks the service
			// to activate again.
			reAllocateBandwidth();

		}

		/**
		 *
		 * Called when the activation of the player is done.
		 *
		 */
		public void activatePlayerDone() throws RemoteException {
			Log.d(TAG, "Received activate player done:" + mMyInstanceId);
			Log.v(TAG, "VIEWPORT: My callback stub is: " + mMediaPlayerCallback);
			
				if (!mIsDeactivated) {
					Log.v(TAG, "playMedia: " + mMyInstanceId);
					if (mMediaPlayerStateMgr != null) {
						mMediaPlayerStateMgr.toggleMPActiveState();
					}
					// Replays the last API flag: 0 after play(), 1 after the playlist calls. The
					// player is made on the thread that called loadMedia, not the service's.
					mCallerHandler.post(new Runnable() {
						@Override
						public void run() {
							playMedia(mPlaylistAPI);
						}
					});
				} else {

					Log.d(TAG, "Activate media player: " + mMyInstanceId);

					Log.v(TAG, "VIEWPORT: Activating: "+ mMyInstanceId);
					// A failed activation is reported with ERROR code 1005, the same code as a
					// failed start in continuePlayMedia.
					if (mMediaPlayerController != null && (mMediaPlayerController.activateMediaPlayer() < 0)) {
						Bundle data = new Bundle();
						data.putInt("code", 1005);
						sendSDKEventUpdate(MediaPlayerV1Events.ERROR, data);
					}

			}
		}

		/**
		 *
		 * Called when player can be removed from service side.
		 *
		 */
		@Override
		public void unregisterPlayerDone() throws RemoteException {
		}
	};

	/**
	 * Callback for system events.
	 */
	private final ISystemEventCallback.Stub msystemCallback = new ISystemEventCallback.Stub() {
		@Override
		public void onPaStatusChanged(int paStatus) throws RemoteException {

		}

		@Override
		public void onDecompressionStatusChanged(boolean on) throws RemoteException {

		}

		@Override
		public void onSubscribeDone() throws RemoteException {

		}

		@Override
		public void onUnsubscribeDone() throws RemoteException {
			Log.v(TAG, "Unsubscribe Done");
			// Only when the app does not handle system events itself. handleLoadAPI unsubscribes
			// in that case, and a lock (4012) still held from PA or decompression is released
			// here.
			if (mMediaPlayerStateMgr != null && !mCustomAttrib.handleSystemEvents && mMediaPlayerStateMgr.getMPCurrentState() == 4012) {
				if (mMediaPlayerStateMgr != null) {
					mMediaPlayerStateMgr.setStateUnlocked();
				}
			}
		}
		
		@Override
		public void onSystemEvent(List<EventDetail> eventDetailList) throws RemoteException {
			Log.v(TAG, "EventDetail list size: " + eventDetailList.size());
			if (mMediaPlayerStateMgr != null) {
			for(EventDetail eventDetail : eventDetailList) {
				Log.v(TAG, "Callback received with eventID: " + eventDetail.myEventId);
				if (eventDetail.myEventId == SystemV1Events.DECOMPRESSION) {
					FlightDataDecompressionEventDetail  myEventDetail = (FlightDataDecompressionEventDetail) eventDetail;
					Log.i(TAG, "System event decompression received");	
					if (myEventDetail.getState()) {
						Log.d(TAG, "decompression is ON. Pause the mediaPlayer and set the state to LOCKED");
						mIsDecompressionOn = true;
						if (mMediaPlayerStateMgr != null) {
							mMediaPlayerStateMgr.setStateLocked();
						}
						if (mMediaPlayerController != null) {
							mMediaPlayerController.pause();
						}
						updatePlayerBWStatus();
					} else if (myEventDetail.getState() == false) {					
						Log.d(TAG, "decompression is OFF. set the state to Previous state");
						// Unlocking needs decompression to have been recorded as on and PA to be
						// off; the reverse holds in the PA branch. With both active, the lock
						// stays until the last one clears. A previous state of 4001 never unlocks.
						if (mMediaPlayerStateMgr.getMPPreviousState() != 4001 && !mIsPAOn && mIsDecompressionOn) {
							mIsDecompressionOn = false;
							if (mMediaPlayerStateMgr != null) {
								mMediaPlayerStateMgr.setStateUnlocked();
								// Only a player that was playing (4007 or 4008) is resumed.
								// Without allocated bandwidth, mIsResumeRequired makes
								// continuePlayMedia resume after reallocation instead of
								// restarting the item.
								if (mMediaPlayerStateMgr.getMPCurrentState() == 4008 ||
									mMediaPlayerStateMgr.getMPCurrentState() == 4007 ) {
									if (hasAllocatedBW()) {
										if (mMediaPlayerController != null) {
											mMediaPlayerController.resume();
										}							
									} else {
										mIsResumeRequired = true;
										reAllocateBandwidth();
									}					
								}
							}
						}
					}
				} else if (eventDetail.myEventId == SystemV1Events.PA) {
					Log.i(TAG, "System event PA received");
					FlightDataPAEventDetail  myPAEventDetail = (FlightDataPAEventDetail) eventDetail;
					// PA state 1 locks and 0 unlocks; any other value is ignored.
					if (myPAEventDetail.getState() == 1) {
						mIsPAOn = true;
						Log.d(TAG, "PA is ON. Pause the mediaPlayer and set the state to LOCKED");
						if (mMediaPlayerStateMgr != null) {
							mMediaPlayerStateMgr.setStateLocked();
						}

						if (mMediaPlayerController != null) {
							mMediaPlayerController.pause();
						}
						updatePlayerBWStatus();
					} else if (myPAEventDetail.getState() == 0) {
						Log.v(TAG, "mIsDecompression " + mIsDecompressionOn + " mIsPA " + mIsPAOn);
						if (mMediaPlayerStateMgr.getMPPreviousState() != 4001 && !mIsDecompressionOn && mIsPAOn) {
							Log.d(TAG, "PA is OFF. set the state to Previous state: " + mMediaPlayerStateMgr.getMPCurrentState());
							mIsPAOn = false;
							if (mMediaPlayerStateMgr != null) {
								mMediaPlayerStateMgr.setStateUnlocked();
								// isResumeNeeded() consumes the target state set through
								// setTargetMPState, so it can return true for that target only
								// once.
								if (isResumeNeeded()) {
									// Resume is needed							
									Log.v(TAG, "Resume is needed");
									if (hasAllocatedBW()) {
										mMediaPlayerController.resume();
									} else {
										mIsResumeRequired = true;
										reAllocateBandwidth();
									}
								} 
								// Paused by the OS: report the paused state to the SDK layer.
								else if (mMediaPlayerPauseByOSStateManager.isPausedByOS()) 
								{
									// Re-entering onMPStateUpdate with 4010 runs
									// handleStatePaused, so the SDK sees the pause that the OS
									// caused.
									onMPStateUpdate(4010);
								}


								// Autoplay requested during a lock leaves mIsAutoPlayHonored
								// false. When the lock clears with the item ready (4005), play()
								// starts once, on the thread that called loadMedia.
								if (mMediaPlayerStateMgr.getMPCurrentState() == 4005 && !mIsAutoPlayHonored) {
									Log.v(TAG, "Starting playback after PA.");
									mIsAutoPlayHonored = true;
									if (mCallerHandler != null) {
										mCallerHandler.post(new Runnable() {
											@Override
											public void run() {
												try {
													play();
												} catch (Exception e) {
													Log.e(TAG, "Error while calling play after load after PA " + e.getMessage());
													Log.exception(e);
												}
											}
										});	
									}
								}
							}
						} 
					}
				} else if (eventDetail.myEventId == SystemV1Events.LOCAL_NETWORK_AVAILABILITY) {
					Log.i(TAG, "System event LOCAL_NETWORK_AVAILABILITY received");
					NetworkConnectivityEventDetail myNCEventDetail = (NetworkConnectivityEventDetail) eventDetail;
					// Network availability is ignored on seatback. Unlocking needs PA and
					// decompression both off and the network to have been recorded as unavailable.
					if (!mOnSeatback) {
						if (!myNCEventDetail.getState() ) {
							mMediaPlayerStateMgr.setStateLocked();
							mMediaPlayerController.pause();
							mIsNetwroUnkAvailable = true;
							updatePlayerBWStatus();
							
						} else if (myNCEventDetail.getState() && !mIsPAOn && !mIsDecompressionOn && mIsNetwroUnkAvailable) {
							Log.d(TAG, "Network is Available. set the state to Previous state");						
							mMediaPlayerStateMgr.setStateUnlocked();
							mIsNetwroUnkAvailable = false;							

							if (isResumeNeeded()) {
								// Resume is needed
								if (hasAllocatedBW()) {
									mMediaPlayerController.resume();
								} else {
									mIsResumeRequired = true;
									reAllocateBandwidth();
								}								
							} 
							// Paused by the OS: report the paused state to the SDK layer.
							else if (mMediaPlayerPauseByOSStateManager.isPausedByOS()) {
								onMPStateUpdate(4010);
							}		
						}
					}
				} 
			}
			}
		}
	};
	
	/**
	 * Controller constructor.
	 *
	 * @param appContext
	 *            - Application context.
	 */
	protected MediaController(final Context appContext, String fragmentId) {
		// Only the application context is kept, so the controller does not hold an Activity.
		// appContext must be non-null.
		mAppContext = appContext.getApplicationContext();

		mFragmentID = fragmentId;
		mOnSeatback = ServiceUtil.isOnSeatback();

		mSDKEventlisteners = new ArrayList<>();
		mFailedURI = new ArrayList<>();
		mMediaPlayerType = new ArrayList<>();
		mMediaPlayerStateMgr = new MediaPlayerStateManager();
		mMediaPlayerPauseByOSStateManager = new MediaPlayerPauseByOSStateManager();
		mPlayListManager = new PlayListManager();
		mCustomAttrib = new MediaPlayerV1CustomAttrib();
		Log.v(TAG, "Setting mIsRemoveCalled to false");
		mIsRemoveCalled = false;

		DeviceInfo.setAppPrivatePath(mAppContext);
		// The singleton's PPV token is the fallback used by the loadMedia overloads that take
		// MediaPlayerV1CustomAttrib.
		IfeAodServiceConnection.initInstance(mAppContext);
		mAodServiceConnection = IfeAodServiceConnection.getInstance();
		// Holds one playlist-API flag per ad lookup still waiting for its result.
		mPlayListApiFlagQueue = new ConcurrentLinkedQueue<Integer>();

	}

	/**
	 * Function used to bind to ifeservice
	 */
	private void bindToIfeService() {
		 ServiceUtil serviceUtil = new ServiceUtil(mAppContext);
		 // Each call creates a new ServiceUtil and binds mConnection; initialize and unbound loads
		 // both come here.
		 serviceUtil.bindToIfeService(mConnection, 73);
	}

	void setSkinManager(SkinManager skinManager) {
		mSkinManager = skinManager;
	}
	/**
	 * Initialize.
	 *
	 * @param playerType
	 *            - Media player type.
	 * @param mediaPlayerView
	 *            - View port
	 * @param skin
	 *            - Skin UI
	 * @param parentContainer
	 *                          - Parent container to be used if provided
	 * @throws Exception
	 */
	protected void initialize(int playerType, Rect mediaPlayerView, View skin, View parentContainer) throws Exception {
		// From state 4002 on (service connected), only the GUI and player view are rebuilt. Below
		// it, the collaborators are created and the service is bound.
		Log.v(TAG, "PlayerType is:" + playerType);
		if(parentContainer!=null){
			Log.d(TAG, "viewContainer is:" + parentContainer.toString());
		}
		Log.v(TAG, "skin is:" + skin);
		Log.v(TAG, "MediaController is:" + mMyInstanceId);
		if (mMediaPlayerStateMgr != null) {

			if (mMediaPlayerStateMgr.getMPCurrentState() >= 4002) {
				Log.d(TAG, "Initialize: MediaController already initialized");
				if (mMediaPlayerController != null) {
					configureGUI(skin);
					mMediaPlayerController.createPlayer(mAppContext, mediaPlayerView, playerType, parentContainer);
				}

			} else {
				if (mMediaPlayerController == null) {
					mMediaPlayerController = new MediaPlayerController(mMediaPlayerPauseByOSStateManager);
				}

				/* If this is first Initialize call create a Media Manger*/
				if (mMediaPlayerStateMgr.getMPCurrentState() != 4002) {
					mPlayerTypeInt = playerType;
					mMediaPlayerView = mediaPlayerView;
					setOnSDKEvents(this);
					// This controller's hashCode() becomes the instance id in every service call.
					// It is set before MediaManagerController, which receives it.
					mMyInstanceId = hashCode();
					mMediaManagerController = new MediaManagerController(mAppContext, mMyInstanceId);
					mReallocThread = new ReallocThread(this);
					// Handler() needs a Looper on the calling thread; the stall retries and
					// bandwidth status updates run here.
					mMediaControllerHandler = new Handler();
					mFirstTimeLoad = true;

					if (mPlayListManager != null) {
						mPlayListManager.setOnPlayListEvents(this);
					}

					if (mMediaPlayerController != null) {
						mMediaPlayerController.setMediaPlayerEventListener(this);
					}

					if (mMediaManagerController != null) {
						mMediaManagerController.setMediaManagerEventListener(this);
					}

					// 4001 is also the state teardown returns to. System-event handlers never
					// unlock when 4001 was the previous state.
					mMediaPlayerStateMgr.setMPCurrentState(4001);
				}

				// The service identifies events by enum ordinal, so reordering SystemV1Events
				// changes what is subscribed.
				mSystemEvents.add(SystemV1Events.DECOMPRESSION);
				mSystemEvents.add(SystemV1Events.PA);
				mSystemEvents.add(SystemV1Events.LOCAL_NETWORK_AVAILABILITY);
				mEnumToIntsystemEvents = new ArrayList<>();
				for (int i = 0; i < mSystemEvents.size(); i++) {
					mEnumToIntsystemEvents.add(mSystemEvents.get(i).ordinal());
				}

				if (mMediaPlayerStateMgr != null) {

					// The argument tells the state manager which API is calling. The shown calls
					// use 0 for initialize, 1 load, 2 play, 4 seek, 10 remove, 11 playlist play
					// and 12 show.
					if (mMediaPlayerStateMgr.ifValidAPICall(0)) {
						Log.v(TAG, "Initialize called");
						mIsInitializeInProgress = true;
						mFirstTimeLoad = true;
						// Player types other than these four leave mPlayerType as it was; it is
						// passed to every media manager request.
						if (playerType == MediaPlayerType.AOD.getMediaPlayerType()) {
							mPlayerType = "aod";
						} else if (playerType == MediaPlayerType.VOD.getMediaPlayerType()) {
							mPlayerType = "vod";
						} else if (playerType == MediaPlayerType.TV.getMediaPlayerType()) {
							mPlayerType = "tv";
						} else if (playerType == MediaPlayerType.RADIO.getMediaPlayerType()) {
							mPlayerType = "radio";
						}

						if (mMediaPlayerStateMgr != null) {
							mMediaPlayerStateMgr.initialize();
						}
						if (mPlayListManager != null) {
							mPlayListManager.initialize();
						}
						// Binding is asynchronous; onServiceConnected later sets 4002 and
						// subscribes to system events.
						bindToIfeService();
						if (mMediaPlayerController != null) {
							mMediaPlayerController.initialize(skin);
						}
						if (mAppContext != null) {
							mMediaPlayerController.createPlayer(mAppContext, mMediaPlayerView, mPlayerTypeInt, parentContainer);
						}
					}
				} else {
					MediaPlayerV1Exception.Throw("IllegalStateException");
				}
			}
		}
	}

	protected void initialize(int playerType, Rect mediaPlayerView, String jsonSkin, View parentContainer) throws Exception {
		Log.v(TAG, "PlayerType is:" + playerType);
		if(parentContainer!=null){
			Log.d(TAG, "viewContainer is:" + parentContainer.toString());
		}
		Log.v(TAG, "skin is:" + jsonSkin);
		Log.v(TAG, "MediaController is:" + mMyInstanceId);
		if (mMediaPlayerStateMgr != null) {
			// The skin is applied asynchronously; onSkinReady builds the NativeSkinView and
			// configures the GUI.
			mSkinManager.setSkin(mFragmentID, jsonSkin, this, 1);
			if (mMediaPlayerStateMgr.getMPCurrentState() >= 4002) {
				Log.d(TAG, "Initialize: MediaController already initialized");
				if (mMediaPlayerController != null) {
					mMediaPlayerController.createPlayer(mAppContext, mediaPlayerView, playerType, parentContainer);
				}

			} else {
				if (mMediaPlayerController == null) {
					mMediaPlayerController = new MediaPlayerController(mMediaPlayerPauseByOSStateManager);					
				}

				/* If this is first Initialize call create a Media Manger*/
				if (mMediaPlayerStateMgr.getMPCurrentState() != 4002) {
					mPlayerTypeInt = playerType;
					mMediaPlayerView = mediaPlayerView;
					setOnSDKEvents(this);
					mMyInstanceId = hashCode();
					mMediaManagerController = new MediaManagerController(mAppContext, mMyInstanceId);
					mReallocThread = new ReallocThread(this);
					mMediaControllerHandler = new Handler();
					mFirstTimeLoad = true;

					if (mPlayListManager != null) {
						mPlayListManager.setOnPlayListEvents(this);
					}

					if (mMediaPlayerController != null) {
						mMediaPlayerController.setMediaPlayerEventListener(this);
					}

					if (mMediaManagerController != null) {
						mMediaManagerController.setMediaManagerEventListener(this);
					}					

					mMediaPlayerStateMgr.setMPCurrentState(4001);
				}

				mSystemEvents.add(SystemV1Events.DECOMPRESSION);
				mSystemEvents.add(SystemV1Events.PA);
				mSystemEvents.add(SystemV1Events.LOCAL_NETWORK_AVAILABILITY);
				mEnumToIntsystemEvents = new ArrayList<>();
				for (int i = 0; i < mSystemEvents.size(); i++) {
					mEnumToIntsystemEvents.add(mSystemEvents.get(i).ordinal());
				}

				if (mMediaPlayerStateMgr != null) {

					if (mMediaPlayerStateMgr.ifValidAPICall(0)) {
						Log.v(TAG, "Initialize called");
						mIsInitializeInProgress = true;
						mFirstTimeLoad = true;
						if (playerType == MediaPlayerType.AOD.getMediaPlayerType()) {
							mPlayerType = "aod";
						} else if (playerType == MediaPlayerType.VOD.getMediaPlayerType()) {
							mPlayerType = "vod";
						} else if (playerType == MediaPlayerType.TV.getMediaPlayerType()) {
							mPlayerType = "tv";
						} else if (playerType == MediaPlayerType.RADIO.getMediaPlayerType()) {
							mPlayerType = "radio";
						}

						if (mMediaPlayerStateMgr != null) {
							mMediaPlayerStateMgr.initialize();
						}
						if (mPlayListManager != null) {
							mPlayListManager.initialize();
						}
						bindToIfeService();
						if (mAppContext != null) {
							mMediaPlayerController.createPlayer(mAppContext, mMediaPlayerView, mPlayerTypeInt, parentContainer);
						}
					}
				} else {
					MediaPlayerV1Exception.Throw("IllegalStateException");
				}
			}
		}
	}
	/**
	 * @category public API
	 *
	 * This API remove the MediaController and all its linked objects. This can
	 * be called in anytime and the behavior should be determined by the
	 * initialized state and interface state.
	 * 
	 * @throws Exception 
	 */
	protected void remove() throws Exception {
		// objLock is static, so removal is serialized with playMedia and continuePlayMedia across
		// all controllers.
		synchronized (objLock) {
			if (mMediaPlayerStateMgr != null) {
				/* API valid in allowed states. */
				if (mMediaPlayerStateMgr.ifValidAPICall(10)) {
					Log.v(TAG, "Calling MediaPlayerController remove");
					if (mMediaPlayerController != null) {
						mMediaPlayerController.remove();
					}
					if (mNativeWidgetView != null) {
						mNativeWidgetView.unInitialize();
					}

					Log.v(TAG, "Setting mIsRemoveCalled to true: " + this);
					// From here playMedia and continuePlayMedia do nothing. The next deallocation
					// reply or media manager error completes the teardown.
					mIsRemoveCalled = true;
					if (!mOnSeatback) {
						Log.v(TAG, "MediaManager deallocate: " + this);
						if (mMediaManagerController != null
								&& (mMediaPlayerStateMgr.getMPCurrentState() > 4003)) {
							// Past loading: deallocate the bandwidth.
							requestBWDeAllocation();
						} else if (mMediaManagerController != null && mMediaPlayerStateMgr.getMPCurrentState() >= 4002
								&& mSDKEventlisteners != null) {
							// Loaded nothing yet: no bandwidth to release, so listeners are told
							// and cleared, then the teardown runs directly.
							Log.v(TAG, "Broadcasting Remove event:");
							sendSDKEventUpdate(MediaPlayerV1Events.REMOVE, null);
							mSDKEventlisteners.clear();
							OnDeallocationComplete();
						}
					} else {
						// On seatback dummy() calls OnDeallocationComplete directly, so the
						// teardown finishes before remove() returns.
						dummy(null, 2);
					}
				} else {
					MediaPlayerV1Exception.Throw("IllegalStateException");
				}
			}
		}
	}

	/**
	 * @category internal API
	 *
	 * This API handle the load call. It is immediately followed by lookup or dummy call.
	 *
	 * @param mCurrentURIList
	 *
	 * @throws Exception when called from unauthorized states.
	 */
	private void handleLoadAPI(ArrayList<String> mCurrentURIList) throws Exception {
		boolean hasMedia = false;
		ArrayList<String> mediaURLList = new ArrayList<>();
		Log.v(TAG, "In handleLoadAPI");

		Log.v(TAG, "The URI List is:");
		for (String mediaURI : mCurrentURIList) {
			Log.v(TAG, mediaURI);
		}

		try {
			// The unsubscribe is issued before the state check. A load that then throws
			// IllegalStateException has already dropped the system-event subscription.
			if (mService != null && !mCustomAttrib.handleSystemEvents) {
				Log.v(TAG, "Unsubscribing systemV1 Events");
				mService.unsubscribe(mEnumToIntsystemEvents, mMyInstanceId, msystemCallback);
			}
		} catch (RemoteException e) {
			Log.exception(e);
		}
		if (mMediaPlayerStateMgr != null) {
			// A load is accepted while locked (4012) even if the state manager rejects API 1
			// there, so content can be loaded during PA or decompression.
			if ((mMediaPlayerStateMgr.ifValidAPICall(1)) || (mMediaPlayerStateMgr.getMPCurrentState() == 4012)) {
				Log.v(TAG, "Loading...");
				// A new load discards any pending resume, so continuePlayMedia starts the new item
				// from the beginning.
				mIsResumeRequired = false;
				if (mMediaPlayerStateMgr.getMPCurrentState() == 4012) {
					// Locked by PA/Decompression: autoplay is deferred
					if (mCustomAttrib.mAutoPlay) {
						Log.v(TAG, "Setting autoplay honored to false as PA is ON");
						mIsAutoPlayHonored = false;
					}
				}

				if (!mCurrentURIList.isEmpty()) {
					Log.v(TAG, "mediaURIList size:" + mCurrentURIList.size());

					// Empty strings are skipped. For ["", "a", ""] only "a" is loaded; a list of
					// only empty strings leaves the state unchanged. Null elements throw.
					for (int index = 0; index < mCurrentURIList.size(); index++) {
						Log.v(TAG, "Length of the string: " + mCurrentURIList.get(index).length());
						if ((mCurrentURIList.get(index).length() == 0)) {
							continue;
						}
						mediaURLList.add(mCurrentURIList.get(index));
						hasMedia = true;
					}
					// If you find a mediaURI at least then enter loading state.
					if (hasMedia) {
						Log.v(TAG, "Set state to Loading");
						if (mMediaPlayerStateMgr != null) {
							mMediaPlayerStateMgr.setMPCurrentState(4003);
						}
						// On seatback dummy() sets 4004 and calls OnLoadComplete synchronously,
						// before this method returns.
						if (mOnSeatback) {
							dummy(mediaURLList, 0);
						} else {
							Log.v(TAG, "Calling MediaManager Load");
                            if (mMediaManagerController != null) {
                                Log.v(TAG, "PPVToken: " + mCustomAttrib.param1);
                                mMediaManagerController.setPPVToken(mCustomAttrib.param1);
                                mMediaManagerController.setSoundtrackCode(mCustomAttrib.mSoundTrack);
                                mMediaManagerController.loadMedia(mediaURLList, mPlayerType);
                                if (mMediaPlayerStateMgr != null) {
                                    // 4004 is set after the request is issued; the playlist itself
                                    // is filled in OnLoadComplete.
                                    mMediaPlayerStateMgr.setMPCurrentState(4004);
                                }
                            }
						}
					}
				} else {
					Log.w(TAG, "MediaURI list empty. Setting back to init");
					if (mMediaPlayerStateMgr != null) {
						mMediaPlayerStateMgr.setMPCurrentState(4002);
                    }
                }
			} else {
				MediaPlayerV1Exception.Throw("IllegalStateException");
			}
		}
	}

	/**
	 * @category internal API
	 *
	 * This API handle the load call. It is immediately followed by lookup or dummy call.
	 *
	 * @param currentMediaItemBaseList
	 *
	 * @throws Exception when called from unauthorized states.
	 */
	private void handleLoadAPI(List<MediaItemBase> currentMediaItemBaseList) throws Exception {
		boolean hasMedia = false;
		ArrayList<String> mediaURLList = new ArrayList<>();
		Log.v(TAG, "In handleLoadAPI with MediaItemBase");

		Log.v(TAG, "The URI List is:");
		for (MediaItemBase mediaItemBase : currentMediaItemBaseList) {
			Log.v(TAG, mediaItemBase.getMediaUri());
		}

		try {
			if (mService != null && !mCustomAttrib.handleSystemEvents) {
				Log.v(TAG, "Unsubscribing systemV1 Events");
				mService.unsubscribe(mEnumToIntsystemEvents, mMyInstanceId, msystemCallback);
			}
		} catch (RemoteException e) {
			Log.exception(e);
		}
		if (mMediaPlayerStateMgr != null) {
			if ((mMediaPlayerStateMgr.ifValidAPICall(1)) || (mMediaPlayerStateMgr.getMPCurrentState() == 4012)) {
				Log.v(TAG, "Loading...");
				mIsResumeRequired = false;
				if (mMediaPlayerStateMgr.getMPCurrentState() == 4012) {
					// Locked by PA/Decompression: autoplay is deferred
					if (mCustomAttrib.mAutoPlay) {
						Log.v(TAG, "Setting autoplay honored to false as PA is ON");
						mIsAutoPlayHonored = false;
					}
				}

				if (!currentMediaItemBaseList.isEmpty()) {
					Log.v(TAG, "mMediaItemBaseList size:" + currentMediaItemBaseList.size());

					for (int index = 0; index < currentMediaItemBaseList.size(); index++) {
						Log.v(TAG, "Length of the string: " + currentMediaItemBaseList.get(index).getMediaUri().length());
						if ((currentMediaItemBaseList.get(index).getMediaUri().length() == 0)) {
							continue;
						}
						mediaURLList.add(currentMediaItemBaseList.get(index).getMediaUri());
						hasMedia = true;
					}
					// If you find a mediaURI at least then enter loading state.
					if (hasMedia) {
						Log.v(TAG, "Set state to Loading");
						if (mMediaPlayerStateMgr != null) {
							mMediaPlayerStateMgr.setMPCurrentState(4003);
						}
						if (!mOnSeatback) {
							Log.v(TAG, "Calling MediaManager Load");
                            if (mMediaManagerController != null) {
                                Log.v(TAG, "PPVToken: " + mCustomAttrib.param1);
                                mMediaManagerController.setPPVToken(mCustomAttrib.param1);
                                mMediaManagerController.setSoundtrackCode(mCustomAttrib.mSoundTrack);
                                // Unlike the URI variant, the full list, including items with
                                // empty URIs, is passed to the media manager.
                                mMediaManagerController.loadMedia(currentMediaItemBaseList, mPlayerType);
                                if (mMediaPlayerStateMgr != null) {
                                    mMediaPlayerStateMgr.setMPCurrentState(4004);
                                }
							}
						} else {
							dummy(mediaURLList, 0);
						}
					}
				} else {
					Log.w(TAG, "MediaURI list empty. Setting back to init");
					if (mMediaPlayerStateMgr != null) {
						mMediaPlayerStateMgr.setMPCurrentState(4002);
                    }
                }
			} else {
				MediaPlayerV1Exception.Throw("IllegalStateException");
			}
		}
	}

	private String formatXPlayerUrl(final String mid) {
		return "pac_rtsp://mid:" + mid;
	}

	/**
	 * @category internal API
	 *
	 * This API skip the lookup or load and directly calls the lookup or load
	 * complete.
	 *
	 * @param mediaURLList
	 * @param functionToBeCalled
	 */
	private void dummy(ArrayList<String> mediaURLList, int functionToBeCalled) {
		// Stands in for the media manager round trip on seatback. functionToBeCalled 0 completes a
		// load, 1 a lookup, 2 a deallocation, 3 a reallocation; other values only build the list.
		ArrayList<MediaItem> mediaInfoList = new ArrayList<>();
		/* Creating dummy media info */
		if (mediaURLList != null) {
			int index = 0;
			for (String mediaURL : mediaURLList) {
				Log.v(TAG, "mid: " + mediaURL);
				Log.v(TAG, "url: " + formatXPlayerUrl(mediaURL));
				MediaItem mediaInfo = new MediaItem(mediaURL, formatXPlayerUrl(mediaURL), "", "", mCustomAttrib.mSoundTrack, "");
				ArrayList<MediaItem> mediaSubItemInfoList = new ArrayList<>();
				mediaSubItemInfoList.add(mediaInfo);
				// The three sub-items are the same object, so sub-item index 0, 1 or 2 all play
				// the same URL.
				mediaSubItemInfoList.add(mediaInfo);
				mediaSubItemInfoList.add(mediaInfo);
				mediaInfo.setSubItems(mediaSubItemInfoList);
				mediaInfoList.add(index, mediaInfo);
				index++;
			}
		}

		Log.v(TAG, "MediaInfo list is:");
		for (MediaItem mediaInfo : mediaInfoList) {
			Log.v(TAG, "Media URI is: " + mediaInfo.getMediaUri());
		}

		if (functionToBeCalled == 0) {
			// Loading to loaded complete, set the mp state
			mMediaPlayerStateMgr.setMPCurrentState(4004);
			Log.v(TAG, "Dummy: Calling onLoadComplete");
			OnLoadComplete(mediaInfoList);
		} else if (functionToBeCalled == 1) {
			Log.v(TAG, "Dummy: Calling OnLookUpComplete");
			OnLookUpComplete(mediaInfoList);
		} else if (functionToBeCalled == 2) {
			Log.v(TAG, "Dummy: Calling onDeallocationComplete");
			OnDeallocationComplete();
		} else if (functionToBeCalled == 3) {
			Log.v(TAG, "Dummy: Calling onReallocationComplete");
			OnReallocationComplete();
		}
	}

	/**
	 *
	 * Load media array.
	 *
	 * 
	 * @throws Exception
	 */
	protected void loadMedia(ArrayList<String> mediaURIList, Boolean autoPlay, String PPVToken) throws Exception {
				mCustomAttrib.mAutoPlay = autoPlay;
		mCustomAttrib.param1 = PPVToken;
		// Handler() binds to the calling thread's Looper and throws without one. loadMedia must
		// run on a Looper thread, which is where autoplay and replayed loads are posted.
		mCallerHandler = new Handler();
		// Both checks are needed: isServiceBound is set in onServiceConnected even when
		// asInterface returns null. Otherwise the list is stored and replayed from
		// onServiceConnected.
		if (mService != null && isServiceBound) {
		handleLoadAPI(mediaURIList);
		} else {
			Log.d(TAG, "Load happened before service has bound ");
			mFromLoadCall = true;
			mMediaUriList = mediaURIList;
			bindToIfeService();
		}
	}

	/**
	 *
	 * Load media array.
	 *
	 * 
	 * @throws Exception
	 */
	protected void loadMedia(ArrayList<String> mediaURIList) throws Exception {
		mCallerHandler = new Handler();
		if (mService != null && isServiceBound) {
			handleLoadAPI(mediaURIList);
		} else {
			Log.d(TAG, "Load happened before service has bound ");
			mFromLoadCall = true;
			mMediaUriList = mediaURIList;
			bindToIfeService();
		}
	}

	/**
	 *
	 * Load media array.
	 *
	 * 
	 * @throws Exception
	 */
	protected void loadMedia(ArrayList<String> mediaURIList, String PPVToken) throws Exception {
		mCustomAttrib.param1 = PPVToken;
		mCallerHandler = new Handler();
		if (mService != null && isServiceBound) {
		handleLoadAPI(mediaURIList);
		} else {
			Log.d(TAG, "Load happened before service has bound ");
			mFromLoadCall = true;
			mMediaUriList = mediaURIList;
			bindToIfeService();
		}
	}

	private ArrayList<String> mMediaUriList;
	private List<MediaItemBase> mMediaItemBaseList;
	private boolean mFromLoadCall = false;
	protected void loadMedia(ArrayList<String> mediaURIList, MediaPlayerV1CustomAttrib customAttrib) throws Exception {
		mCustomAttrib = customAttrib;
		// customAttrib must be non-null; its bookmark replaces any earlier one.
		mBookmark = mCustomAttrib.mBookmark;
		mCallerHandler = new Handler();
		if (mAodServiceConnection != null) {
			Log.v(TAG, "In loadMedia(): " + mAodServiceConnection.getPpvToken());
			// The PPV token is written into customAttrib itself, the same object now held as
			// mCustomAttrib. An empty or null token falls back to the one from
			// IfeAodServiceConnection.
			if(customAttrib.param1 == null || customAttrib.param1.isEmpty()) {
				mCustomAttrib.param1 = mAodServiceConnection.getPpvToken();
			}
		}
		if (mService != null && isServiceBound) {
			handleLoadAPI(mediaURIList);
		} else {
			Log.d(TAG, "Load happened before service has bound ");
			mFromLoadCall = true;
			mMediaUriList = mediaURIList;
			bindToIfeService();
		}
	}

	protected void loadMedia(List<MediaItemBase> mediaItemBaseList, MediaPlayerV1CustomAttrib customAttrib) throws Exception {
		mCustomAttrib = customAttrib;
		mBookmark = mCustomAttrib.mBookmark;
		// Stored before binding so onServiceConnected can replay it. A non-empty URI list stored
		// by an earlier URI load is replayed in preference.
		mMediaItemBaseList = mediaItemBaseList;
		mCallerHandler = new Handler();
		if (mAodServiceConnection != null) {
			if (customAttrib.param1 == null || customAttrib.param1.isEmpty()) {
				mCustomAttrib.param1 = mAodServiceConnection.getPpvToken();
			}
		}
		if (mService != null && isServiceBound) {
			handleLoadAPI(mMediaItemBaseList);
		} else {
			Log.d(TAG, "Load happened before service has bound ");
			mFromLoadCall = true;
			bindToIfeService();
		}
	}



	public MediaItem getCurrentMediaItem() {
		return (mPlayListManager != null) ? mPlayListManager.playlistGetCurrentItem() : null;
	}

	/**
	 * Media play
	 * 
	 * @param PPVToken
	 * @throws Exception
	 */
	protected void play(String PPVToken) throws Exception {
		if (mMediaPlayerStateMgr != null) {
			if (mMediaPlayerStateMgr.ifValidAPICall(2)) {
				Log.v(TAG, "Valid Play API");
				// PLAY is emitted before the bandwidth checks, so listeners see it even when
				// playback waits for reallocation or activation.
				sendSDKEventUpdate(MediaPlayerV1Events.PLAY, null);
				mPlaylistAPI = 0;
				if (mMediaManagerController != null) {
					mMediaManagerController.setPPVToken(PPVToken);
				}
				if (mMediaPlayerStateMgr != null) {
					if (isReallocationNeeded()) {
						reAllocateBandwidth();
					} else if (hasAllocatedBW()) {
						mPlaybackCompleted = false;
						// Unlike play(), any active state other than 4017 plays directly, and a
						// paused item is not marked for resume.
						if (mMediaPlayerStateMgr.getMPActiveState() == 4017) {
							mMediaPlayerStateMgr.setMPActiveState(4019);
							if (mService != null) {
								mService.activatePlayer(mMyInstanceId);
							}
						} else {
							playMedia(mPlaylistAPI);
						}
					}
				}
			} else {
				MediaPlayerV1Exception.Throw("IllegalStateException");
			}
		}
	}


	/**
	 * @category public API
	 *
	 * This API is used to playback,
	 * 
	 * @throws Exception
	 *             when called from unauthorized states.
	 */
	protected void play() throws Exception {
		if (mMediaPlayerStateMgr != null) {
			/* API is valid when media is ready to play or
         * A play is already request in another thread or
         * The media is in pause state. Only first case needs bandwidth allction
         */
			if (mMediaPlayerStateMgr.ifValidAPICall(2)) {
				Log.v(TAG, "Valid Play API");
				sendSDKEventUpdate(MediaPlayerV1Events.PLAY, null);
				mPlaylistAPI = 0;
				
				// A play() while paused resumes instead of reloading the item.
				if(mMediaPlayerStateMgr != null && mMediaPlayerStateMgr.getMPCurrentState() == 4010) {
					mIsResumeRequired = true;
				}
				// Any load queued while bandwidth state is 4022 (requested) falls through both
				// branches and starts nothing here; OnReallocationComplete finishes the play once
				// the request returns. Reallocation is needed only for states other than 4021 and
				// 4022, for example 4023 after a deallocation.
				if (isReallocationNeeded()) {
					reAllocateBandwidth();
				} else if (hasAllocatedBW()) {
					mPlaybackCompleted = false;
					// 4017 asks the service to activate, and activatePlayerDone then plays; 4016
					// plays directly. Other active states start nothing here.
					if (mMediaPlayerStateMgr.getMPActiveState() == 4017) {
						Log.d(TAG, "Activate Player: " + mMyInstanceId);
						mMediaPlayerStateMgr.setMPActiveState(4019);
						if (mService != null) {
							mService.activatePlayer(mMyInstanceId);
						}
					} else if (mMediaPlayerStateMgr.getMPActiveState() == 4016) {
						Log.d(TAG, " Player active calling playMedia: " + mMyInstanceId);
						playMedia(mPlaylistAPI);
					}
				}
			} else {
				MediaPlayerV1Exception.Throw("IllegalStateException");
			}
		}
	}

	/**
	 *
	 * @category public API
	 *
	 *           This API is used to pause the media.
	 * @throws Exception
	 *             when called from unauthorized states.
	 */
	protected void pause() throws Exception {
		//we have OS pause differentiated and making sure it doesn't
		//impact the user behavior
		if (!mMediaPlayerPauseByOSStateManager.isPausedByOS()) {
			// An OS pause leaves the flag clear, so handleStatePaused neither reports it as a user
			// pause nor marks a resume.
			mPublicPauseAPI = true;
		}
			Log.v(TAG, "Calling mediaPlayerController pause");
		if (mMediaPlayerController != null) {
			mMediaPlayerController
			.pause();
		}
	}

	/**
	 * @category public API
	 *
	 * This API is used to stop the media.
	 * @throws Exception
	 */
	protected void stop() throws Exception {
			// Read by handleStateStop to tell a user stop from an item ending.
			mPublicStopAPI = true;
			Log.v(TAG, "Valid stop API");
		if (mMediaPlayerController != null) {
			mMediaPlayerController
			.stop();
		}
	}

	/**
	 * @category public API
	 *
	 * This API is used to seek the media.
	 * 
	 * @param seekToPos
	 *            - Seek time.
	 * 
	 * @throws Exception
	 *            when called from unauthorized states.
	 */
	protected void seek(int seekToPos) throws Exception {
		if (mMediaPlayerStateMgr != null) {
			if (mMediaPlayerStateMgr.ifValidAPICall(4)) {
				Log.v(TAG, "Calling mediaPlayerController stop");
				// A seek that passes the state check is dropped silently unless the player is
				// active (4016).
				if (mMediaPlayerController != null && mMediaPlayerStateMgr.getMPActiveState() == 4016) {
					mMediaPlayerController.seek(seekToPos);
				}
			} else {
				MediaPlayerV1Exception.Throw("IllegalStateException");
			}
		}
	}

	/**
	 *
	 * @category public API
	 *
	 *           This API is used to get the duration of the media.
	 *
	 * @return Duration of the media
	 */
	protected long getDuration() {
		long duration = 0;
		// 0 is returned unless the player is active (4016).
		if (mMediaPlayerController != null && (mMediaPlayerStateMgr.getMPActiveState() == 4016)) {
			duration = mMediaPlayerController.getDuration();
		}
		Log.v(TAG, "Duration is:" + duration);
		return duration;
	}

	/**
	 *
	 * @category public API
	 *
	 *           This API is used to get the current time of the media.
	 *
	 * @return current pos
	 */
	protected long getCurrentTime() {
		long currentTime = 0;

		if (mMediaPlayerController != null && (mMediaPlayerStateMgr.getMPActiveState() == 4016)) {
			currentTime = mMediaPlayerController.getCurrentTime();
		}
		Log.v(TAG, "currentTime is:" + currentTime);

		return currentTime;
	}

	/**
	 *
	 * @category public API
	 *
	 *           This API is used to get the current item index playing from the
	 *           playlist.
	 *
	 * @return current index of the item from playlist being played
	 */
	protected int playlistGetCurrentItemIndex() {
		int currentItemIndex = -1;

		if (mPlayListManager != null) {
			currentItemIndex = mPlayListManager.playlistGetCurrentItemIndex();

		}
		Log.v(TAG, "current item index is:" + currentItemIndex);

		return currentItemIndex;
	}

	/**
	 *
	 * @category public API
	 *
	 *           This API is used to get the array of playlist item.
	 *
	 * @return Array of the playlist
	 */
	protected ArrayList<String> playlistGetInfo() {
		ArrayList<String> result = null;
		Log.v(TAG, "Get info from the playlist");
		if (mPlayListManager != null) {
			result = mPlayListManager.playlistGetInfo("mediaURI");

		}
		return result;
	}

	/**
	 *
	 * @category public API
	 * 
	 *           This API is used to show the media player controls.
	 */
	protected void show() {
		Log.v(TAG, "Mediaplayer controller show");
		if (mMediaPlayerStateMgr.ifValidAPICall(12)) {
			mMediaPlayerController.show();
		}
	}

	/**
	 *
	 * @category public API
	 *
	 *           This API is used to hide the media player controls.
	 */
	protected void hide() {
		Log.v(TAG, "Pause and hide the Mediaplayer: " + mPlayerType);
		// Only video and TV players hide. mPlayerType is compared case-insensitively with the
		// "vod" and "tv" values set by initialize.
		if (mPlayerType.equalsIgnoreCase("VOD") || mPlayerType.equalsIgnoreCase("TV")) {
			if (mMediaPlayerController != null) {
				mMediaPlayerController.hide();
			}

		}
	}

	/**
	 *
	 * @category public API
	 *
	 *           This API is used to know if the media is in paused state.
	 *
	 * @return media is in pause state
	 */
	protected boolean paused() {
		// true is reported when no player controller exists.
		boolean result = true;
		if (mMediaPlayerController != null) {
			result = mMediaPlayerController.paused();
		}
		Log.v(TAG, "Paused: " + result);
		return result;
	}

	/**
	 *
	 * @category private API
	 *
	 *           This API handles playback completed event.
	 */
	private void handlePlaybackCompleted() {
		Log.v(TAG, "Playback completed");
		mPlaybackCompleted = true;
	}

	/**
	 *
	 * @category private API
	 *
	 *           This API handles paused event.
	 */
	private void handleStatePaused() {

		if (mMediaPlayerStateMgr != null) {
			// The state manager is told whether the pause came from the public API.
			mMediaPlayerStateMgr.setMPCurrentState(4010, mPublicPauseAPI);
		}

		// While locked, PAUSE is always sent, plus WAITING if the local network is down, and no
		// bandwidth status update is scheduled.
		if ((mMediaPlayerStateMgr != null) && (mMediaPlayerStateMgr.getMPCurrentState() == 4012)) {
			sendSDKEventUpdate(MediaPlayerV1Events.PAUSE, null);
			if (mIsNetwroUnkAvailable) {
				sendSDKEventUpdate(MediaPlayerV1Events.WAITING, null);
			}
		} else {
			// Outside a lock, only a user pause is reported, and it marks a resume so the next
			// play() resumes.
			if (mPublicPauseAPI) {
				sendSDKEventUpdate(MediaPlayerV1Events.PAUSE, null);
				mPublicPauseAPI = false;
				if (!mIsResumeRequired) {
					mIsResumeRequired = true;
				}
			}

			updatePlayerBWStatus();
		}
	}

	/**
	 *
	 * @category private API
	 *
	 *           This API handles prepared event.
	 */
	private void handleStatePrepared() {

		Map<String, String> subtitlemap = mMediaPlayerController.getSubtitleAll();
		Map<String, String> soundtrackmap = mMediaPlayerController.getSoundTrackAll();

		// Get meta data and update the current item with preferred audio and subtitle code.
		setSubtitle(mPlayListManager.getPreferredSubtitleCode(subtitlemap));
		setSoundTrack(mPlayListManager.getPreferredSoundTrackCode(soundtrackmap));

		SortedMediaMetaData mediametadata = new SortedMediaMetaData(subtitlemap, soundtrackmap);
		Bundle data1 = new Bundle();
		data1.putParcelable("internal1", mediametadata);
		sendSDKEventUpdate(MediaPlayerV1Events.LOADED_META_DATA, data1);

		Bundle data = new Bundle();

		long duration = mMediaPlayerController.getDuration();
		data.putLong("duration", duration);
		sendSDKEventUpdate(MediaPlayerV1Events.DURATION_CHANGE, data);

		Bundle data2 = new Bundle();

		long seek_range = mMediaPlayerController.getSeekRangeInfo();
		data2.putLong("seek_range_info", seek_range);
		sendSDKEventUpdate(MediaPlayerV1Events.SEEK_RANGE_CHANGE, data2);
		// The same bundle, keyed "seek_range_info", is sent for both the seek range and the seek
		// delay events.
		sendSDKEventUpdate(MediaPlayerV1Events.SEEK_DELAY_CHANGE, data2);
	}

	/**
	 *
	 * @category private API
	 *
	 *           This API handles play event.
	 */
	private void handleStatePlay() {
		if (mMediaPlayerStateMgr != null) {
			// Leaving a stall (previous state 4015) cancels the 90 s reallocation retry posted by
			// handleStateStalled.
			if (mMediaPlayerStateMgr.getMPPreviousState() == 4015) {
				mMediaControllerHandler.removeCallbacks(mReallocThread);
			}
		}

		sendSDKEventUpdate(MediaPlayerV1Events.PLAYING, null);

	}

	/**
	 *
	 * @category private API
	 *
	 *           This API handles stop event.
	 */
	private void handleStateStop() throws Exception {
		// A user stop emits PAUSE then STOP and clears any pending resume, without advancing the
		// playlist. Any other stop checks for a natural end (state 4009 seen earlier) and for a
		// deferred item removal.
		if (mPublicStopAPI) { // Stop API is called.
			sendSDKEventUpdate(MediaPlayerV1Events.PAUSE, null);
			sendSDKEventUpdate(MediaPlayerV1Events.STOP, null);
			Log.d(TAG, "Deallocate bandwidth");
			mPublicStopAPI = false;
			mIsResumeRequired = false;
		} else {
			if (mPlaybackCompleted) {
				sendSDKEventUpdate(MediaPlayerV1Events.PAUSE, null);
				try {
				Log.d(TAG, "Playback completed. Play next track");
				// An exception from advancing becomes IllegalStateException; onMPStateUpdate logs
				// it.
				playNextTrackFromTheList(true); // naturally end
					} catch (Exception e){
					MediaPlayerV1Exception.Throw("IllegalStateException");	
						}
			}

			// Reached through playlistRemoveItemByIndex, which stops the player directly rather
			// than through stop(). mPublicStopAPI is therefore false and the removal runs in this
			// branch. It uses the index captured when the removal was requested, even if playback
			// has since advanced.
			if (isRemoveRequired) {
				isRemoveRequired = false;
				Log.d(TAG, "Remove item from the list");
				if (mPlayListManager != null) {
					mPlayListManager.playlistRemoveItemByIndex(mCurrentIndexPlaying);
				}
			}
		}
	}

	/**
	 *
	 * @category private API
	 *
	 *           This API handles stalled event.
	 */
	private void handleStateStalled() {
		sendSDKEventUpdate(MediaPlayerV1Events.STALLED, null);

		if (!mOnSeatback) { 
			// Not scheduled on seatback, where bandwidth goes through dummy() instead of the media
			// manager.
			mMediaControllerHandler.postDelayed(mReallocThread, STALLED_RETRY_TIME);
		}
	}

	/**
	 * @category private API
	 *
	 * This API play the next track in the list and handle the playlist repeat
	 * mode.
	 */
	private void playNextTrackFromTheList(boolean playNaturallyEnd) throws Exception {
		// An item with a next one gets ENDED here; the last item's ENDED comes from
		// playlistPlayMedia together with PLAYLIST_END.
		boolean hasNext = mPlayListManager.playlistHasNext();
		int currentItemIndex = mPlayListManager.advanceCurrentItemIndex(playNaturallyEnd);
		Log.v(TAG, "Calling playlist Play with index: " + currentItemIndex);
		if (mPlaybackCompleted) {
			mPlaybackCompleted = false;
			if(hasNext){
			sendSDKEventUpdate(MediaPlayerV1Events.ENDED, null);
		}
		}
		playlistPlayMedia(currentItemIndex, playNaturallyEnd);
	}

	/**
	 * @category private API
	 *
	 *           This API playlist the media from the playList. No allocation of
	 *           bandwidth happens here, just a lookup call.
	 * 
	 * @param playlist
	 */
	private void playMedia(int playlist) {
		Log.v(TAG, "In playMedia");
		synchronized (objLock) {
		if (!mIsRemoveCalled) {
			int currentMediaIndex = 0;

			if (mPlayListManager != null) {
				currentMediaIndex = mPlayListManager.playlistGetCurrentItemIndex();
				Log.v(TAG, "Current media index: " + currentMediaIndex);
				// get the current item.
				mCurrentMediaItem = mPlayListManager.playlistGetInfo(currentMediaIndex);
			}

			// Without an ad lookup, playback continues synchronously; otherwise it waits for
			// onMediaAdLoadLookUpComplete.
			if (isLookupNeeded()) {
				// add the current item for lookup.
					if ((mCurrentMediaItem != null)) {
						// The playlist-API flag is queued in FIFO order and taken back by
						// onMediaAdLoadLookUpComplete. That call polls only when the returned item
						// matches the current item, and then continues playback with the flag.
						mPlayListApiFlagQueue.add(playlist);
					Log.v(TAG, "Calling MediaManager lookup for ad load");
					if (mMediaManagerController != null) {
						mMediaManagerController.lookUpMediaForAd(mCurrentMediaItem, mPlayerType);
					}
				}

			} else {
				Log.v(TAG, "No need to call MediaManager lookup for ad load");
				continuePlayMedia(playlist);
				}
			}
		}
		}
	private ConcurrentLinkedQueue<Integer> mPlayListApiFlagQueue;
	/**
	 * @category private API
	 *
	 *           This API playlist the media from the playList. No allocation of
	 *           bandwidth happens here
	 * 
	 * @param isPlaylistApi
	 */
	private void continuePlayMedia(int isPlaylistApi) {
		Log.v(TAG, "In continuePlayMedia");
		synchronized(objLock) {
		if (!mIsRemoveCalled) {
		int currentMediaIndex = -1;
		int previousMediaIndex = -1;

		if (mPlayListManager != null) {
			currentMediaIndex = mPlayListManager.playlistGetCurrentItemIndex();
			previousMediaIndex = mPlayListManager.playlistGetPreviousItemIndex();
			mCurrentMediaItem = mPlayListManager.playlistGetCurrentItem();
		}
			// Flag 0 restarts unless paused (4010) or a resume is pending. Any other flag resumes
			// only with a pending resume and an unchanged index.
			if (isPlaylistApi == 0) {
				Log.v(TAG, "Not playlist API: isResumeNeeded: " + mIsResumeRequired + ", is new item ? " + ((previousMediaIndex == currentMediaIndex) ? false : true) + ", CurrentState: " + mMediaPlayerStateMgr.getMPCurrentState());
				if ((mCurrentMediaItem != null) && (mMediaPlayerStateMgr != null)) {
					if ((mMediaPlayerStateMgr.getMPCurrentState() != 4010) && !mIsResumeRequired) {
						sendSDKEventUpdate(MediaPlayerV1Events.LOAD_START, null);

						Log.d(TAG, "Calling MediaPlayerplay with media url " + mCurrentMediaItem.getSimpleMediaUrl());
						if (mMediaPlayerController != null) {
							// Cleared so the next CAN_PLAY emits LOADED_DATA once for this item.
							mloaded_data_sent = false;
							Log.i(TAG,"playMedia()");
							// A bookmark with elapsed time selects the main feature sub-item; its
							// seek happens when 4007 arrives.
							if(mBookmark!=null && mBookmark.getElapsedTime()>0){
								Log.i(TAG,mBookmark.toString());
								mCurrentMediaItem.setCurrentSubItemIndex(mCurrentMediaItem.getMainFeatureIndex());
							}else{
								mCurrentMediaItem.setCurrentSubItemIndex(0);
							}
							// A negative result is reported as ERROR with code 1005.
							if (mMediaPlayerController.play(mCurrentMediaItem) < 0) {
								Bundle data = new Bundle();
								data.putInt("code", 1005);
								sendSDKEventUpdate(MediaPlayerV1Events.ERROR, data);
							}
						}
					} else {
						//If playback is in paused state or we are about to resume
						Log.d(TAG, "Calling MediaPlayer resume with media url " + mCurrentMediaItem.getSimpleMediaUrl());

   	                    if (mMediaPlayerController != null) {
							mMediaPlayerController.resume();
       	                }
					}
				}
			} else {
			    Log.v(TAG, "Playlist API: isResumeNeeded: " + mIsResumeRequired + ", is new item ? " + ((previousMediaIndex == currentMediaIndex) ? false : true) + ", CurrentState: " + mMediaPlayerStateMgr.getMPCurrentState());
				if ((mCurrentMediaItem != null) && (mMediaPlayerStateMgr != null)) {
					if ((mMediaPlayerStateMgr == null)) {
						return;
					}

					if (mIsResumeRequired && (previousMediaIndex == currentMediaIndex)) {
						Log.d(TAG, "Calling MediaPlayer resume with media url " + mCurrentMediaItem.getSimpleMediaUrl());

						if (mMediaPlayerController != null) {
							mMediaPlayerController.resume();
						}
					} else {

						sendSDKEventUpdate(MediaPlayerV1Events.LOAD_START, null);
						Log.d(TAG, "Calling MediaPlayerplay with media url " + mCurrentMediaItem.getSimpleMediaUrl());
						if (mMediaPlayerController != null) {
							mloaded_data_sent = false;
							if(mBookmark!=null && mBookmark.getElapsedTime()>0) {
								mCurrentMediaItem.setCurrentSubItemIndex(mCurrentMediaItem.getMainFeatureIndex());
							}else{
								mCurrentMediaItem.setCurrentSubItemIndex(0);
							}
							if (mMediaPlayerController.play(mCurrentMediaItem) < 0) {
								Bundle data = new Bundle();
								data.putInt("code", 1005);
								sendSDKEventUpdate(MediaPlayerV1Events.ERROR, data);
							}
						}
					}
				}
			}
		}

	}
		}

	/**
	 * @category public API
	 *
	 *           This API add the item in the playlist by the mediaURI list.
	 * 
	 * @param mediaURIList
	 */
	protected void playlistAddItemByMediaURI(ArrayList<String> mediaURIList) {

		if (mOnSeatback) {
			// On seatback the items are added synchronously through OnLookUpComplete; otherwise
			// they are added when the lookup returns.
			dummy(mediaURIList, 1);
		} else {
			Log.v(TAG, "Calling MediaManager lookup");
            if (mMediaManagerController != null) {
                mMediaManagerController.lookUpMedia(mediaURIList, mPlayerType);
            }
		}
	}

	/**
	 * @category public API
	 *
	 *           This API add the media item by the media uri and index position.
	 * 
	 * @param mediaURIList
	 * @param index
	 */
	protected void playlistAddItemByMediaURI(ArrayList<String> mediaURIList, int index, String ppvToken) {
		if (mPlayListManager != null) {
			Log.v(TAG, "Calling playlistAddItemByMediaURI setIndexPosition: " + index);
		// The insertion position is set before the lookup, so OnLookUpComplete inserts there.
		mPlayListManager.playlistSetIndexPositionToAdd(index);
		}
		if (mOnSeatback) {
			dummy(mediaURIList, 1);
		} else {
			Log.v(TAG, "Calling MediaManager lookup");
            if (mMediaManagerController != null) {
                mMediaManagerController.setPPVToken(ppvToken);
                mMediaManagerController.lookUpMedia(mediaURIList, mPlayerType);
            }
		}
	}

	/**
	 * @category public API
	 *
	 *           This API add the media item by the media uri with the ppvToken
	 *
	 * @param mediaURIList
	 * @param ppvToken
	 */
	protected void playlistAddItemByMediaURI(ArrayList<String> mediaURIList, String ppvToken) {

		if (mOnSeatback) {
			dummy(mediaURIList, 1);
		} else {
			Log.v(TAG, "Calling MediaManager lookup");
            if (mMediaManagerController != null) {
                mMediaManagerController.setPPVToken(ppvToken);
                mMediaManagerController.lookUpMedia(mediaURIList, mPlayerType);
            }
		}
	}

	/**
	 * @category public API
	 *
	 *           This API add the media item in playlist by the list of MediaItemBase and playlistAddItemCustomAttrib
	 * 
	 * @param mediaItemBaseList
	 * @param playlistAddItemCustomAttrib
	 */
	protected void playlistAddItem(List<MediaItemBase> mediaItemBaseList, PlaylistAddItemCustomAttrib playlistAddItemCustomAttrib) {

		if (mPlayListManager != null) {
			/**
			 * PlaylistAddItemCustomAttrib is optional parameter, if provided by
			 * application, it is possible to add a new list parts by the list
			 * of MediaItemBase to particular index in the playlist.
			 */
			if (playlistAddItemCustomAttrib != null && playlistAddItemCustomAttrib.getIndex() > 0) {
				Log.v(TAG, "Calling playlistAddItem: MediaItemBase: " + mediaItemBaseList + ", " + playlistAddItemCustomAttrib);
				mPlayListManager.playlistSetIndexPositionToAdd(playlistAddItemCustomAttrib.getIndex());
			}
		}

		if (!mOnSeatback) {
			Log.v(TAG, "Calling MediaManager lookup");
			if (mMediaManagerController != null) {
				mMediaManagerController.lookUpMedia(mediaItemBaseList, mPlayerType);
			}
		} else {
			ArrayList<String> mediaURIList = new ArrayList<>();
			for (MediaItemBase mediaItemBase : mediaItemBaseList) {
				mediaURIList.add(mediaItemBase.getMediaUri());
			}
			dummy(mediaURIList, 1);
		}
	}

	/**
	 * @category public API
	 *
	 *           This API delete the media item by the index position.
	 * 
	 * @param index
	 */
	protected boolean playlistRemoveItemByIndex(int index) {

		boolean result = false;

		if (mPlayListManager != null) {
			mCurrentIndexPlaying = mPlayListManager.playlistGetCurrentItemIndex();
		}
		Log.v(TAG, "Current item index that is playing: " + mCurrentIndexPlaying);
		if (mMediaPlayerStateMgr != null) {
			// Removing the item that is playing or paused stops it first and removes it on
			// STOPPED. true is returned before the removal has happened.
			if (mMediaPlayerStateMgr.getMPCurrentState() == 4007 || mMediaPlayerStateMgr.getMPCurrentState() == 4008
					|| mMediaPlayerStateMgr.getMPCurrentState() == 4010) {
				if (mCurrentIndexPlaying == index) {
					isRemoveRequired = true;
					result = true;
					Log.d(TAG, "Stop required. Remove the item when the STOPPED event comes");
					if (mMediaPlayerController != null) {
						mMediaPlayerController.stop();
					}
				} else {
					Log.d(TAG, "Calling playlist Manager remove");
					if (mPlayListManager != null) {
						result = mPlayListManager.playlistRemoveItemByIndex(index);
					}
				}
			} else {
				Log.d(TAG, "Calling playlist Manager remove");
				if (mPlayListManager != null) {
					result = mPlayListManager.playlistRemoveItemByIndex(index);
				}
			}
		}
		return result;
	}

	/**
	 * @category public API
	 *
	 *           This API delete the media item by the media URI.
	 * 
	 * @param mediaURI
	 */
	protected boolean playlistRemoveItemByMediaURI(String mediaURI) {

		boolean result = false;
		if (mediaURI != null) {
			int indexPosition = -1;
			Log.v(TAG, "Media URI to be removed: " + mediaURI);
			if (mPlayListManager != null) {
				indexPosition = mPlayListManager.isMediaURIExists(mediaURI);
			}
			Log.v(TAG, "Index to be removed: " + indexPosition);
			result = playlistRemoveItemByIndex(indexPosition);
		}

		return result;
	}

	/**
	 * @category public API
	 *
	 *           This API play the item by the media URI.
	 * 
	 * @param mediaURI
	 * @throws Exception
	 */
	protected boolean playlistPlayItemByMediaURI(String mediaURI) throws Exception {

		boolean result = true;
		if (mMediaPlayerStateMgr != null) {
			if (mMediaPlayerStateMgr.ifValidAPICall(11)) {
				// PLAY is sent before the URI is checked, so an unknown URI still emits PLAY and
				// then returns false.
				sendSDKEventUpdate(MediaPlayerV1Events.PLAY, null);
				Log.v(TAG, "Play by MediaURI: " + mediaURI);
				mPlaylistAPI = 1; // True
				int mediaIndexToPlay = 0;

				if (mPlayListManager != null) {
					mediaIndexToPlay = mPlayListManager.isMediaURIExists(mediaURI);
				}
				Log.v(TAG, "Index to play: " + mediaIndexToPlay);
				if (mediaIndexToPlay != -1) {
					if (mPlayListManager != null) {
						if (mPlayListManager.playlistSetCurrentItemIndex(mediaIndexToPlay, false)) {
							if (isReallocationNeeded()) {
								reAllocateBandwidth();
							} else if (hasAllocatedBW()) {
								if (mMediaPlayerStateMgr.getMPActiveState() == 4017) {
									Log.d(TAG, "Activate Player: " + mMyInstanceId);
									mMediaPlayerStateMgr.setMPActiveState(4019);
									if (mService != null) {
										mService.activatePlayer(mMyInstanceId);
									}
								} else if(mMediaPlayerStateMgr.getMPActiveState() == 4016) {
									Log.d(TAG, " Player active calling playMedia: " + mMyInstanceId);
									playMedia(mPlaylistAPI);
								}
							}
						} else {
							result = false;
							Log.e(TAG, "Invalid index");
						}
					}
				} else {
					result = false;
					Log.e(TAG, "Invalid index");
				}
			} else {
				MediaPlayerV1Exception.Throw("IllegalStateException");
			}
		}

		return result;
	}

	/**
	 * @category public API
	 *
	 *           This API play the item by the index position.
	 * 
	 * @param index
	 * @throws Exception
	 */
	protected boolean playlistPlayItemByIndex(int index) throws Exception {

		boolean result = true;
		if (mMediaPlayerStateMgr != null) {
			if (mMediaPlayerStateMgr.ifValidAPICall(11)) {
				sendSDKEventUpdate(MediaPlayerV1Events.PLAY, null);
				int mediaIndexToPlay = index;
				mPlaylistAPI = 1; // True
				Log.v(TAG, "Play by index: " + mediaIndexToPlay);
				if (mediaIndexToPlay != -1) {
					if (mPlayListManager != null) {
						if (mPlayListManager.playlistSetCurrentItemIndex(mediaIndexToPlay, false)) {
							if (isReallocationNeeded()) {
								reAllocateBandwidth();
							} else if (hasAllocatedBW()) {
								Log.v(TAG, "Play media");
								if (mMediaPlayerStateMgr.getMPActiveState() == 4017) {
									Log.d(TAG, "Activate Player playlistPlayItemByIndex: " + mMyInstanceId);
									mMediaPlayerStateMgr.setMPActiveState(4019);
									if (mService != null) {
										mService.activatePlayer(mMyInstanceId);
									}
								} else {
									playMedia(mPlaylistAPI);
								}
							}
						} else {
							result = false;
							Log.e(TAG, "Invalid index");
						}
					}
				} else {
					result = false;
					Log.e(TAG, "Invalid index");
				}
			} else {
				MediaPlayerV1Exception.Throw("IllegalStateException");
			}
		}
		return result;
	}		

	/**
	 * @category public API
	 *
	 *           This API play the item by bookmark
	 * 
	 * @param bookmark
	 * @throws Exception
	 */
	protected boolean playlistPlayItemByBookmark(MediaPlayerV1.Bookmark bookmark) throws Exception {

		boolean result = true;
		if (mMediaPlayerStateMgr != null) {
			if (mMediaPlayerStateMgr.ifValidAPICall(11)) {
				sendSDKEventUpdate(MediaPlayerV1Events.PLAY, null);
				// keep the bookmark throughout life of this item.
				mBookmark = bookmark;
				int mediaIndexToPlay = mPlayListManager.isMediaURIExists(bookmark.getMediaUri());
				if (mediaIndexToPlay == -1) {
					mediaIndexToPlay = playlistGetCurrentItemIndex();
				}
				mPlaylistAPI = 1; // True
				Log.v(TAG, "Play by index: " + mediaIndexToPlay);
				if (mediaIndexToPlay != -1) {
					if (mPlayListManager != null) {
						if (mPlayListManager.playlistSetCurrentItemIndex(mediaIndexToPlay, false)) {
							if (isReallocationNeeded()) {
								reAllocateBandwidth();
							} else if (hasAllocatedBW()) {
								Log.v(TAG, "Play media");
								if (mMediaPlayerStateMgr.getMPActiveState() == 4017) {
									Log.d(TAG, "Activate Player playlistPlayItemByIndex: " + mMyInstanceId);
									mMediaPlayerStateMgr.setMPActiveState(4019);
									if (mService != null) {
										mService.activatePlayer(mMyInstanceId);
									}
								} else {
									playMedia(mPlaylistAPI);
								}
							}
						} else {
							result = false;
							Log.e(TAG, "Invalid index");
						}
					}
				} else {
					result = false;
					Log.e(TAG, "Invalid index");
				}
			} else {
				MediaPlayerV1Exception.Throw("IllegalStateException");
			}
		}
		return result;
	}

	/**
	 * @category private API
	 *
	 *           This API play the media from the index position.
	 * 
	 * @param currentMediaIndex
	 * @param playNaturallyEnd
	 * @throws Exception
	 */
	private void playlistPlayMedia(int currentMediaIndex, boolean playNaturallyEnd) throws Exception {
		if (mMediaPlayerStateMgr != null) {
			if (mMediaPlayerStateMgr.ifValidAPICall(11)) {
				if (mPlayListManager != null) {
					if (mPlayListManager.playlistSetCurrentItemIndex(currentMediaIndex, playNaturallyEnd)) {
						sendSDKEventUpdate(MediaPlayerV1Events.PLAY, null);
						mPlaylistAPI = 1; // True
						if (mMediaPlayerStateMgr != null) {
							if (isReallocationNeeded()) {
								reAllocateBandwidth();
							} else if (hasAllocatedBW()) {
								if (mMediaPlayerStateMgr.getMPActiveState() == 4017) {
									Log.d(TAG, "Activate Player: " + mMyInstanceId);
									mMediaPlayerStateMgr.setMPActiveState(4019);
									if (mService != null) {
										mService.activatePlayer(mMyInstanceId);
									}
								} else if(mMediaPlayerStateMgr.getMPActiveState() == 4016){
									Log.d(TAG, " Player active calling playMedia: " + mMyInstanceId);
									playMedia(mPlaylistAPI);
								}
							}
						}
					} else {
						// Reaching the end is acted on only after the player has stopped (4011).
						// With repeat mode 0 bandwidth is released, and the player is hidden and
						// deactivated locally.
						if (mMediaPlayerStateMgr.getMPCurrentState() == 4011) {
							sendSDKEventUpdate(MediaPlayerV1Events.PLAYLIST_END, null);
							sendSDKEventUpdate(MediaPlayerV1Events.ENDED, null);
							if (!mOnSeatback) {
								if (mPlayListManager.playlistGetRepeatMode() == 0) {
									// If last item is reached then deallocate
									Log.d(TAG, "Deallocate bandwidth");
									requestBWDeAllocation();
									// Hide and deactivate the player
									mMediaPlayerController.hide();
									mMediaPlayerCallback.deactivatePlayer();
								}
							} else {
								if (mPlayListManager.playlistGetRepeatMode() == 0) {
									Log.d(TAG, "dummy Deallocate bandwidth");
									// On seatback OnDeallocationComplete runs synchronously; with
									// no removal pending it only updates the bandwidth state.
									dummy(null, 2);
								}
							}
						}
					}
				}
			} else {
				MediaPlayerV1Exception.Throw("IllegalStateException");
			}
		}
	}

	/**
	 * @category private API
	 *
	 *           This API reallocate the bandwidth for the current befor going
	 *           to the lookup.
	 */
	private void reAllocateBandwidth() {
		// The bandwidth state is set to 4022 before the request. While it is pending,
		// isReallocationNeeded() stays false, so repeated play calls do not send another request.
		// The active state 4017 makes OnReallocationComplete go through service activation rather
		// than playing directly.
		mMediaPlayerStateMgr.setCurrentBWAllocationState(4022);
		if (!mOnSeatback) {
        	if (mMediaPlayerStateMgr != null) {
				mMediaPlayerStateMgr.setMPActiveState(4017);
			}
		Log.v(TAG, "Bandwidth deallcoated. Reallocate BW");
            if (mMediaManagerController != null && mPlayListManager != null) {
                mMediaManagerController.setSoundtrackCode(getSoundTrack());
                mMediaManagerController.reallocateBW(mPlayListManager.playlistGetInfo(), mPlayerType);
			}
		} else {
			/**
			 * set the flag always to false before dummy allocate bw call else it always
			 * goes to state 4 and state 1
			 */
			mPlaybackCompleted = false;
			dummy(null, 3);

		}
	}

	/**
	 * @category public API
	 *
	 *           This API play the next item in the list.
	 * 
	 * @throws Exception
	 */
	protected void playlistPlayNext() throws Exception {
		Log.v(TAG, "Playlist play next");
		playNextTrackFromTheList(false);
	}

	/**
	 * @category public API
	 *
	 *           This API play the previous item in the list.
	 * 
	 * @throws Exception
	 */
	protected void playlistPlayPrevious() throws Exception {
		Log.v(TAG, "Playlist play prev");
		int currentItemIndex = 0;

		if (mPlayListManager != null) {
			// The decreased index is replayed with playNaturallyEnd false.
			currentItemIndex = mPlayListManager.decreaseCurrentItemIndex();
		}

		playlistPlayMedia(currentItemIndex, false);
	}

	/**
	 * @category public API
	 *
	 *           This API set the listener.
	 * 
	 * @param listener
	 */
	protected void setOnSDKEvents(IMediaPlayerSDKListener listener) {
		if (mSDKEventlisteners != null) {
			Log.v(TAG, "Adding a listener");
			mSDKEventlisteners.add(listener);
		}
	}

	/**
	 * Getting an array of failed URI.
	 *
	 * @return an array of failed uri if any.
	 */
	protected ArrayList<String> getFailedURI() {
		// The live list is returned; OnMediaManagerWarning replaces it, and teardown sets it to
		// null.
		return mFailedURI;
	}

	/**
	 * @category private API
	 *
	 *           This API send an update to listener for particular event with
	 *           data.
	 * 
	 * @param evt
	 * @param extra
	 */
	private void sendSDKEventUpdate(MediaPlayerV1Events evt, Bundle extra) {
		if (mSDKEventlisteners != null) {
			// Listeners are called synchronously on the current thread; after teardown the list is
			// null and nothing is sent.
			for (IMediaPlayerSDKListener listener : mSDKEventlisteners) {
				Log.v(TAG, "sending MediaPlayerEventUpdate ");
				listener.onMediaPlayerEventUpdate(evt.toString(), extra);

			}
			Log.d(TAG, "MediaPlayerEventUpdatae sent: ");
		}
	}

	/**
	 *
	 * @category public API
	 *
	 *           This API cancel the full screen mode, if the player is in full
	 *           screen.
	 *
	 */
	protected boolean cancelFullScreen() {
		boolean z;
		if (mMediaPlayerController != null) {
			if (mMediaPlayerStateMgr.getMPActiveState() == 4016) {
				mMediaPlayerController.cancelFullScreen();
			}
			// true means a player controller exists, not that full screen was cancelled.
			z = true;
		} else {
			z = false;
		}
		return z;
	}

	/**
	 *
	 * @category public API
	 *
	 *           This API returns the display state of the player.
	 */
	protected String getDisplayState() {
		String result;
		if (isFullScreen()) {
			result = MediaPlayerFullScreenType.FULL_SCREEN.getScreenType();
		} else {
			result = MediaPlayerFullScreenType.NORMAL.getScreenType();
		}
		return result;
	}

	/**
	 * @category public API
	 *
	 *           This API get the repeat mode of the playlist.
	 * 
	 * @return repeat mode
	 */
	protected int playlistGetRepeatMode() {
		int result = 0;
		if (mPlayListManager != null) {
			result = mPlayListManager.playlistGetRepeatMode();
		}
		return result;
	}

	/**
	 * To set the repeat mode of the playlist;
	 * 
	 * @param mReapeatMode
	 */
	protected void playlistSetRepeatMode(int mReapeatMode) {
		if (mPlayListManager != null) {
			mPlayListManager.playlistSetRepeatMode(mReapeatMode);
		}

		Bundle data = new Bundle();
		data.putInt(InFlightIntentExtras.REPEAT_MODE.getKeyName(), mReapeatMode);
		sendSDKEventUpdate(MediaPlayerV1Events.PLAYLIST_REPEAT_MODE_CHANGE, data);
	}

	/**
	 * @category public API
	 *
	 *           This API get the shuffle mode of the playlist.
	 *
	 * @return shuffle mode
	 */
	protected boolean playlistGetShuffleMode() {
		boolean result = false;
		if (mPlayListManager != null) {
			result = mPlayListManager.playlistGetShuffleMode();
		}
		return result;
	}

	/**
	 * To set the shuffle mode of the playlist;
	 * 
	 * @param shuffleMode
	 */
	protected void playlistSetShuffleMode(boolean shuffleMode) {
		if (mPlayListManager != null) {
			mPlayListManager.playListSetShuffleMode(shuffleMode);
		}

		Bundle data = new Bundle();
		data.putBoolean(InFlightIntentExtras.SHUFFLE_MODE.getKeyName(), shuffleMode);
		sendSDKEventUpdate(MediaPlayerV1Events.PLAYLIST_SHUFFLE_MODE_CHANGE, data);
	}

	/**
	 *
	 * @category public API
	 *
	 *           This API get the current to the player.
	 *
	 * @return boolean true or false
	 */
	protected boolean isFullScreen() {
		boolean result = false;

		if (mMediaPlayerController != null) {
			result = mMediaPlayerController.isFullScreen();
		}

		return result;
	}

	/**
	 *
	 * @category public API
	 *
	 *           This API initiates the rquest to the player for full screen,
	 *           but the final state depends on the current state of the player.
	 *
	 */
	protected boolean requestFullScreen() {
		boolean z;
		if (mMediaPlayerController != null) {
			Log.i(TAG, "requestFullScreen() api called");
			Log.i(TAG, "requestFullScreen() api called... 1");
			mMediaPlayerController.requestFullScreen();
			z = true;
		} else {
			z = false;
		}
		return z;
	}

	/**
	 * Function to get the SoundTrack of the media.
	 */
	protected String getSoundTrack() {
		return mMediaPlayerController.getSoundTrack();

	}

	/**
	 * Function to set the SoundTrack of the media.
	 *
	 * @param code
	 *            soundTrackCode to be set
	 */
	protected void setSoundTrack(String code) {
		mPlayListManager.updateSoundTrack(code);
		mMediaPlayerController.setSoundTrack(code);
	}

	/**
	 * Function to get the SubTitle of the media.
	 */
	protected String getSubtitle() {
		return mMediaPlayerController.getSubtitle();

	}

	/**
	 * Function to set the SubTitle of the media.
	 *
	 * @param subtitleCode
	 *            SubtitleCode to be set
	 */
	protected void setSubtitle(String subtitleCode) {
		mPlayListManager.updateSubtitle(subtitleCode);
		mMediaPlayerController.setSubtitle(subtitleCode);
	}

	/**************************************************************
	 * Media manager event listener.
	 * 
	 * 
	 ***************************************************************/

	/*
	 * Media manager error.
	 *
	 * @see aero.panasonic.inflight.services
	 * .mediaplayer.IMediaManagerEventListener#OnMediaManagerError(int,
	 * java.lang.String)
	 */
	@Override
	public void OnMediaManagerError(int errorCode, String msg, ArrayList<String> MediaUri) {
		if (mMediaPlayerStateMgr != null) {
		// While stalled (4015), errors are not reported as ERROR. Only code 2002 triggers a
		// bandwidth status update to the service; other codes are only logged.
		if (mMediaPlayerStateMgr.getMPCurrentState() != 4015) {
			Log.i(TAG, "Received Media Manager error: " + errorCode + "Msg:" + msg);
			Bundle data = new Bundle();
			data.putInt("code", errorCode);
			sendSDKEventUpdate(MediaPlayerV1Events.ERROR, data);	 
			// PLAYLIST_CHANGE is skipped while mFirstTimeLoad is true; the playlist is flushed
			// either way.
			if (!mFirstTimeLoad) {
				onPlayListChange();
			}
			if (mPlayListManager != null) {
				mPlayListManager.flushPlayList();
			}
			
			// The previous state is checked because the current state may already have moved on;
			// playback started before the error is stopped.
			if (mMediaPlayerStateMgr != null && (mMediaPlayerStateMgr.getMPPreviousState() == 4007 ||
					mMediaPlayerStateMgr.getMPPreviousState() == 4010 ||
					mMediaPlayerStateMgr.getMPPreviousState() == 4008)) {
				// Playback is still active from before the error: stop it.
				Log.d(TAG, "Mediaplayer active. Stop the mediaplayer");
				if (mMediaPlayerController != null) {
					mMediaPlayerController.stop();
				}
			}
	    } else {
	        Log.i(TAG, "Received Media Manager error: " + errorCode + "Msg:" + msg);
            if (errorCode==2002) {
	            try {
                    Log.d(TAG, "Received Media Manager error: " + errorCode + "Msg:" + msg + " inCase when we were trying to deallocate bandwidth and the request did not reach the server, " +
                            "we have to still update the status in the service");
                    if (mService != null) {
                        mService.updatePlayerBWStatus(mMyInstanceId);
                    }
                } catch (RemoteException e) {
	                Log.exception(e);
                }
            }
      }

		// A removal waiting on a deallocation reply is finished here as well. An error answer to
		// that request still unbinds the service and releases every collaborator, mirroring
		// OnDeallocationComplete.
		if (mIsRemoveCalled) {
			Log.v(TAG, "2.Setting mIsRemoveCalled to false");
			mIsRemoveCalled = false;
			if (mOnSeatback) {
				try {
					if (mService != null) {
						mService.unregisterPlayer(mMyInstanceId);
					}
				} catch (RemoteException e) {
					Log.exception(e);
				}
			}
			try {
				if (mService != null) {
					mService.unsubscribe(mEnumToIntsystemEvents, mMyInstanceId, msystemCallback);
				}
			} catch (RemoteException e) {
				Log.exception(e);
			}

			mMediaManagerController.remove();
			if (mMediaPlayerStateMgr != null) {
				mMediaPlayerStateMgr.setMPCurrentState(4001);
			}
			// cancel re allocation.
			mMediaControllerHandler.removeCallbacks(mReallocThread);
			
			if (isServiceBound) {
				mAppContext.unbindService(mConnection);
				isServiceBound = false;
			}
			
			// unlink all the objects
			if (mPlayListManager != null) {
				mPlayListManager.remove();
			}
			if (mMediaPlayerStateMgr != null) {
				mMediaPlayerStateMgr.remove();
			}
			mPlayListManager = null;
			mMediaPlayerStateMgr = null;
			mMediaControllerHandler = null;
			if (mMediaPlayerController != null) {
				// The player's listener is detached before the reference is dropped, so late
				// player events do not call back into a torn-down controller.
				mMediaPlayerController.setMediaPlayerEventListener(null);
			}
			mMediaPlayerController = null;
			mMediaManagerController = null;
			mFailedURI = null;
			mMediaPlayerType = null;
			mReallocThread = null;
			mMediaControllerHandler = null;
			mPlayerType = null;
			if (mNativeWidgetView!=null) {
				mNativeWidgetView.unInitialize();
			}
			Log.v(TAG, "Broadcasting Remove event:");
			// REMOVE must be sent before the listener list is cleared and before mAppContext is
			// nulled. The broadcast in onMediaPlayerEventUpdate needs the context, so mAppContext
			// is released last.
			sendSDKEventUpdate(MediaPlayerV1Events.REMOVE, null);
			if (mSDKEventlisteners != null) {
				mSDKEventlisteners.clear();
			}
			
			mSDKEventlisteners = null;
			mAppContext = null;
		}
		}
	}

	/*
	 * Media manager De allocation complete.
	 *
	 * @see aero.panasonic.inflight.services.
	 * mediaplayer.IMediaManagerEventListener#OnDeallocationComplete()
	 */
	@Override
	public void OnDeallocationComplete() {

		if(mMediaPlayerStateMgr != null) {
			// 4023 makes the next play() reallocate.
			mMediaPlayerStateMgr.setCurrentBWAllocationState(4023);
		}
		Log.v(TAG, "Received OnDeallocationComplete: " + mIsRemoveCalled);
		Log.v(TAG, "Received OnDeallocationComplete: " + this);

		try {
			if (mService != null) {
				mService.updatePlayerBWStatus(mMyInstanceId);
			}
		} catch (RemoteException e) {
			Log.exception(e);
		}

		Log.v(TAG, "Received OnDeallocationComplete: " + mIsRemoveCalled);
		Log.v(TAG, "Received OnDeallocationComplete: " + this);

		if (mIsRemoveCalled) {
			Log.v(TAG, "3.Setting mIsRemoveCalled to false");
			mIsRemoveCalled = false;
			if (mOnSeatback) {
				try {
					if (mService != null) {
						mService.unregisterPlayer(mMyInstanceId);
					}
				} catch (RemoteException e) {
					Log.exception(e);
				}
			}
			try {
				if (mService != null) {
					Log.v(TAG, "unsubscribe system events: " + mMyInstanceId);
					mService.unsubscribe(mEnumToIntsystemEvents, mMyInstanceId, msystemCallback);
					mService.unsubscribeLoggingUpdateEvent(mMyInstanceId);
					mService.unregisterPacInternalEvent(mMyInstanceId);
				}
			} catch (RemoteException e) {
				Log.exception(e);
			}
            if (mMediaManagerController != null) {
                mMediaManagerController.remove();
            }
			if (mMediaPlayerStateMgr != null) {
				mMediaPlayerStateMgr.setMPCurrentState(4001);
			}
			// cancel re allocation.
            if (mMediaManagerController != null) {
                mMediaControllerHandler.removeCallbacks(mReallocThread);
            }
            if (isServiceBound) {
                mAppContext.unbindService(mConnection);
                isServiceBound = false;
            }
            // unlink all the objects
            if (mPlayListManager != null) {
                mPlayListManager.remove();
            }
            if (mMediaPlayerStateMgr != null) {
                mMediaPlayerStateMgr.remove();
            }
            mPlayListManager = null;
			mMediaPlayerStateMgr = null;
			mMediaControllerHandler = null;
			mMediaPlayerController.setMediaPlayerEventListener(null);
			mMediaPlayerController = null;
			mMediaManagerController = null;
			mFailedURI = null;
			mMediaPlayerType = null;
			mReallocThread = null;
			mMediaControllerHandler = null;
			mPlayerType = null;
			if (mSDKEventlisteners != null) {
				Log.v(TAG, "Broadcasting Remove event:");
				// Same ordering as the error path: REMOVE reaches the listeners while the list and
				// mAppContext are still set.
				sendSDKEventUpdate(MediaPlayerV1Events.REMOVE, null);
				mSDKEventlisteners.clear();
			}

			mSDKEventlisteners = null;
			mAppContext = null;
		}
	}

	@Override
	public void OnLookUpComplete(ArrayList<MediaItem> mediaInfoList) {
		Log.v(TAG, "Received OnLookUpComplete: " + mediaInfoList);
		if (mPlayListManager != null) {			
			mPlayListManager.playlistSetInfo(mediaInfoList);
		}
	}

	@Override
	public void onMediaAdLoadLookUpComplete(ArrayList<MediaItem> result) {	
		
		Log.v(TAG, "Received onMediaAdLoadLookUpComplete: " + result);
		// Only the first returned item is used. It is applied only while it is still the
		// playlist's current item, because the user may have moved to another item during the
		// lookup.
		if (result != null && !result.isEmpty()) {
			MediaItem mediaItem = result.get(0);
			if (mediaItem != null) {
				if (mPlayListManager != null && mPlayListManager.contains(mediaItem) &&
						(mPlayListManager.playlistGetCurrentItem() != null)&& ((mPlayListManager.playlistGetCurrentItem()).equals(mediaItem))) {
					Log.v(TAG, "Updating playlist current media item: " + mediaItem);
					mPlayListManager.playlistUpdateCurrentMediaItem(mediaItem);
					mCurrentMediaItem = mediaItem;
						// poll() returns null on an empty queue, and unboxing that to int throws.
						// Each matching result therefore relies on the entry queued by playMedia
						// for the same lookup.
						continuePlayMedia(mPlayListApiFlagQueue.poll());
					
				}
			}			
		}
	}

	/*
	 * Media load complete.
	 *
	 * @see
	 * aero.panasonic.inflight.services.mediaplayer.IMediaManagerEventListener
	 * #OnMediaLoadComplete()
	 */
	@Override
	public void OnLoadComplete(ArrayList<MediaItem> mediaInfoList) {
		// Playback left running from a previous load (previous state 4007, 4008 or 4010) is
		// stopped only when autoplay is off. With autoplay the posted play() takes over instead.
		if (!mCustomAttrib.mAutoPlay && mMediaPlayerStateMgr != null && (mMediaPlayerStateMgr.getMPPreviousState() == 4007 ||
				mMediaPlayerStateMgr.getMPPreviousState() == 4010 ||
				mMediaPlayerStateMgr.getMPPreviousState() == 4008)) {
			// Playback is still active from a previous load and autoplay is off: stop it.
			Log.d(TAG, "Mediaplayer active. Stop the mediaplayer");
			if (mMediaPlayerController != null) {
				mMediaPlayerController.stop();
			}
		}
		if (mPlayListManager != null) {
			mPlayListManager.flushPlayList();
			mPlayListManager.playlistSetInfo(mediaInfoList);
			mFirstTimeLoad = false;
			if (mCustomAttrib != null) {
				mPlayListManager.setPreferredSubtitle(mCustomAttrib.mSubtitle);
				mPlayListManager.setPreferredSoundTrack(mCustomAttrib.mSoundTrack);
			}
			
		}
		if (mMediaPlayerStateMgr != null) {
			// A completed load counts as allocated bandwidth (4021), so the first play() goes
			// straight to activation or playMedia without reallocating.
			mMediaPlayerStateMgr.setCurrentBWAllocationState(4021);
		}
		try {
			Log.v(TAG, "OnLoadComplete registering player instance");
			Log.v(TAG, "VIEWPORT: REgistering with callback: " + mMediaPlayerCallback);
			Log.v(TAG, "VIEWPORT: REgistering with instanceId: " + mMyInstanceId);
			Log.v(TAG, "VIEWPORT: REgistering with type: " + mMyInstanceId);
			// mService must be connected here: every load path reaches this callback only after
			// binding, and the player is registered under mMyInstanceId with its numeric type.
			mService.register(mMediaPlayerCallback,mMyInstanceId,mPlayerTypeInt);
        } catch (RemoteException e) {
			Log.exception(e);
		}

		Log.v(TAG,
		    "OnLoadComplete can ready be sent? " + (mMediaPlayerStateMgr.getMPCurrentState() > 4003));
		if (mMediaPlayerStateMgr != null && (mMediaPlayerStateMgr.getMPCurrentState() > 4003)) {
		
				mMediaPlayerStateMgr.setMPCurrentState(4005);
				sendSDKEventUpdate(MediaPlayerV1Events.READY, null);			
			
		}

		if (mMediaPlayerStateMgr.getMPCurrentState() == 4012) {
			// Locked: autoplay is deferred until the lock is released.
			if (mCustomAttrib.mAutoPlay) {
				mIsAutoPlayHonored = false;
			}
		} else {
			mIsResumeRequired = false;

		if (mBookmark != null) {
			MediaPlayerV1.Bookmark bookmark = mBookmark;
			// A bookmark for an item already in the playlist moves the current index to it, so the
			// autoplay below starts at the bookmarked item. A bookmark for an unknown URI leaves
			// the index unchanged.
			int index = mPlayListManager.isMediaURIExists(bookmark.getMediaUri());
			if (index != -1 && index != playlistGetCurrentItemIndex()) {
				mPlayListManager.playlistSetCurrentItemIndex(index, false);
			}
		}

		// If the autoplay flag is true, start playback after load API
		if (mCustomAttrib.mAutoPlay) {
			// Posted rather than called, so OnLoadComplete returns first. play() then runs on the
			// thread that called loadMedia and is checked again against the state manager.
			mCallerHandler.post(new Runnable() {
				@Override
				public void run() {
					try {
						play();
					} catch (Exception e) {
						Log.e(TAG, "Error while calling play after load " + e.getMessage());
						Log.exception(e);
					}
				}
			});
		}
	}
	}

	/*
	 * Media reallocation complete.
	 *
	 * @see aero.panasonic.inflight.services
	 * .mediaplayer.IMediaManagerEventListener#OnReallocationComplete()
	 */
	@Override
	public void OnReallocationComplete() {

		Log.v(TAG, "Received OnReallocationComplete: " + mMediaPlayerStateMgr.getMPCurrentState());
		try {
			if (mService != null) {
					mService.register(mMediaPlayerCallback,mMyInstanceId,mPlayerTypeInt);
			}
		} catch (RemoteException e) {
			Log.exception(e);
		}
		if (mMediaPlayerStateMgr != null) {
			mMediaPlayerStateMgr.setCurrentBWAllocationState(4021);
			// If the current state is stalled then retry the reallocation later,
			// otherwise continue play.
			if (mMediaPlayerStateMgr.getMPCurrentState() != 4015) {
				Log.v(TAG, "Received OnReallocationComplete state is not stalled");
				if (mMediaPlayerStateMgr != null && (mMediaPlayerStateMgr.getMPCurrentState() != 4007)) {
					mMediaPlayerStateMgr.setMPCurrentState(4005);
				}

				// With the active state left at 4017 by reAllocateBandwidth, playback continues
				// through the service: activatePlayer, then the activatePlayerDone callback calls
				// playMedia.
				if (mMediaPlayerStateMgr.getMPActiveState() == 4017) {
					try {
						Log.d(TAG, "Activate player realloc complete:" + mMyInstanceId);
						mMediaPlayerStateMgr.setMPActiveState(4019);
						if (mService != null) {
							mService.activatePlayer(mMyInstanceId);
						}
					} catch (RemoteException e) {
						Log.exception(e);
					}
				} else {
                    // mCallerHandler is created only by loadMedia, so a reallocation completion
                    // must follow at least one load.
                    mCallerHandler.post(new Runnable() {
						@Override
						public void run() {
							try {
								playMedia(mPlaylistAPI);
                            } catch (Exception e) {
								Log.e(TAG, "Error while calling play after load " + e.getMessage());
								Log.exception(e);
							}
						}
					});
				}
			} else {
				// If the state is stalled wait for 90 seconds and call
				// re allocate again.
				Log.d(TAG, "Posting bandwidth request after 90 sec");
				// While stalled the retry is reposted after each completion. Reallocation
				// therefore repeats every 90 s until the state leaves 4015; handleStatePlay
				// cancels the pending retry.
				mMediaControllerHandler.postDelayed(mReallocThread, STALLED_RETRY_TIME);

			}
		}
	}

	/*
	 * Buffering about to update.
	 *
	 * @see aero.panasonic.inflight.services.
	 * mediaplayer.IMediaPlayerEventListener#onBufferingUpdate()
	 */
	@Override
	public void onBufferingUpdate(MediaPlayerV1Events event) {
		Log.v(TAG, "Received onBufferingUpdate: " + event);
		// LOADED_DATA precedes the first CAN_PLAY of each started item; every event is forwarded
		// afterwards.
		if ((mMediaPlayerStateMgr != null && event.equals(MediaPlayerV1Events.CAN_PLAY)) && !mloaded_data_sent) {
			sendSDKEventUpdate(MediaPlayerV1Events.LOADED_DATA, null);
			mloaded_data_sent = true;
		}
			sendSDKEventUpdate(event, null);
	}

	/*
	 * Media player error.
	 *
	 * @see aero.panasonic.inflight.services.
	 * mediaplayer.IMediaPlayerEventListener#onMPError(int,java.lang.String)
	 */
	@Override
	public void onMPError(int errorCode, String errorMsg) {
		Log.v(TAG, "Received onMPError: " + errorCode + "Msg: " + errorMsg);
		Bundle data = new Bundle();
		data.putInt("code", errorCode);
		// Codes above 3000 go out as DEBUG: 3001 is DEBUG, 3000 is ERROR.
		if (errorCode > 3000) {
			sendSDKEventUpdate(MediaPlayerV1Events.DEBUG, data);
		} else {
			sendSDKEventUpdate(MediaPlayerV1Events.ERROR, data);
		}
	}

	/*
	 * Time about to update.
	 *
	 * @see
	 * aero.panasonic.inflight.services.mediaplayer.IMediaPlayerEventListener
	 * #onTimeUpdate()
	 */
	@Override
	public void onTimeUpdate(int currentPosition) {
		// no time updates once the playback has stopped
		if (mMediaPlayerStateMgr.getMPCurrentState() != 4011) {
			// Updates stop once the player reports stopped (4011).
			mCurrentPosition = currentPosition;
			Bundle data = new Bundle();
			data.putLong("currentTime", mCurrentPosition);
			sendSDKEventUpdate(MediaPlayerV1Events.TIME_UPDATE, data);
		}
	}

	/*
	 * Duration must have changed.
	 *
	 * @see aero.panasonic.inflight.services.
	 * mediaplayer.IMediaPlayerEventListener#onDurationChange()
	 */
	@Override
	public void onDurationChange() {
		if (mMediaPlayerController != null) {
			// Without a controller the last known duration is re-sent.
			mDuration = mMediaPlayerController.getDuration();
		}
		Bundle data = new Bundle();
		data.putLong("duration", mDuration);

		sendSDKEventUpdate(MediaPlayerV1Events.DURATION_CHANGE, data);
	}

	@Override
	public void onSeekComplete() {
		Log.v(TAG, "Received onSeekComplete");
		sendSDKEventUpdate(MediaPlayerV1Events.SEEKED, null);
		sendSDKEventUpdate(MediaPlayerV1Events.SEEK_COMPLETE, null);
	}
	@Override
	public void onSeekStart() {
		Log.v(TAG, "Received onSeekStart");
		sendSDKEventUpdate(MediaPlayerV1Events.SEEKING, null);
	}

	/*
	 * Warning.
	 * 
	 * @see aero.panasonic.inflight.services.
	 * mediaplayer.IMediaManagerEventListener#OnMediaManagerWarning(int,
	 * java.lang.String,
	 * java.util.ArrayList<aero.panasonic.inflight.services.mediaplayer
	 * .MediaItem>)
	 */
	@Override
	public void OnMediaManagerWarning(int errorCode, String msg, ArrayList<String> MediaUri) {
		// The manager's list becomes the failed-URI list returned by getFailedURI.
		mFailedURI = MediaUri;
		Log.i(TAG, "Received OnMediaManagerWarning: " + errorCode + "Msg: " + msg);
		Bundle data = new Bundle();
		data.putInt("code", errorCode);
		sendSDKEventUpdate(MediaPlayerV1Events.WARNING, data);
	}

	/*
	 * Playlist change.
	 *
	 * @see aero.panasonic.inflight.services
	 * .mediaplayer.IPlayListEventListener#onPlayListChange()
	 */
	@Override
	public void onPlayListChange() {
		Log.d(TAG, "Received PLAYLIST_CHANGE");
		Bundle data = new Bundle();
		ArrayList<String> playList = mPlayListManager.playlistGetInfo("mediaURI");
		data.putStringArrayList("playlist", playList);
		sendSDKEventUpdate(MediaPlayerV1Events.PLAYLIST_CHANGE, data);
	}

	@Override
	public void onCanSeek() {
		sendSDKEventUpdate(MediaPlayerV1Events.CAN_SEEK, null);

	}

	/*
	 * Playlist index change.
	 *
	 * @see aero.panasonic.inflight.services
	 * .mediaplayer.IPlayListEventListener#onPlayListIndexChange()
	 */
	@Override
	public void onPlayListIndexChange() {
		Log.d(TAG, "Received PLAYLIST_INDEX_CHANGE");
		Bundle data = new Bundle();
		int currentIndex = mPlayListManager.playlistGetCurrentItemIndex();
		data.putInt("currentIndex", currentIndex);
		sendSDKEventUpdate(MediaPlayerV1Events.PLAYLIST_INDEX_CHANGE, data);
	}

	/*
	 * Media player state update.
	 *
	 * @see
	 * aero.panasonic.inflight.services.mediaplayer.IMediaPlayerEventListener
	 * #onMPStateUpdate(int)
	 */
	@Override
	public void onMPStateUpdate(int currentMPState) {
		if (mMediaPlayerStateMgr != null) {
			Log.i(TAG, "Received: " + currentMPState);
		}
		// activation updates toggle the active state instead of the current state
		if (currentMPState == 4017 || currentMPState == 4016) {
			if (mMediaPlayerStateMgr != null) {
				Log.d(TAG, "MediaController toggle deactivate:" + mMyInstanceId);
				mMediaPlayerStateMgr.toggleMPActiveState();
			}
		} else {
			if (mMediaPlayerStateMgr != null) {
				mMediaPlayerStateMgr.setMPCurrentState(currentMPState);
			}
		}

		// 4009 only marks completion; the next track starts when the following stop (4011)
		// arrives.
		if (currentMPState == 4009) {
			Log.v(TAG, "Playback completed");
			handlePlaybackCompleted();
		} else if (currentMPState == 4011) {
			Log.v(TAG, "Stop received");
			try {
				handleStateStop();
			} catch (Exception e) {
				Log.exception(e);
			}
		} else if (currentMPState == 4007) {
			Log.v(TAG, "Play received");
			if (mIsResumeRequired) {
				mIsResumeRequired = false;
			}
			Log.i(TAG,"bookmard == null ? " + (mBookmark == null));
			if (mBookmark != null && mBookmark.getElapsedTime() > 0) {
				try {
					// The elapsed time is cast to int; values above Integer.MAX_VALUE wrap, for
					// example 3,000,000,000 becomes negative. The bookmark is cleared before
					// seeking so it is applied once, even if the seek throws.
					int seekPosition = (int) mBookmark.getElapsedTime();
					mBookmark = null;
					Log.i(TAG,"call seek " + seekPosition);
					seek(seekPosition);
				} catch (Exception e) {
					Log.exception(e);
				}
			}
			
			// A play that starts while locked or while paused by the OS is paused at once, and no
			// PLAYING event is sent.
			if ((mMediaPlayerStateMgr.getMPCurrentState() != 4012) && !mMediaPlayerPauseByOSStateManager.isPausedByOS()) {
				handleStatePlay();
			} else {
				// locked or paused by the OS
				Log.v(TAG, "Locked.hence pause the player");
				mMediaPlayerController.pause();
			}
		} else if (currentMPState == 4006) {
			Log.v(TAG, "Prepared received");
			handleStatePrepared();
		} else if (currentMPState == 4010) {
			Log.v(TAG, "Paused received");
			handleStatePaused();
		} else if (currentMPState == 4015) {
			Log.d(TAG, "Stalled received");
			handleStateStalled();
		} else if (currentMPState == 4017) {
			Log.d(TAG, "DEACTIVATED received: " + mMyInstanceId);
			handleStateDeactivated();
		} else if (currentMPState == 4016) {
			Log.d(TAG, "ACTIVATEDed received:" + mMyInstanceId);
			handleStateActivated();
		}
	}

	private void handleStateDeactivated() {
		// Unless playback has completed or stopped, deactivation is reported as PAUSE and the
		// state is forced to 4010. The service is always told the deactivation is done.
		if ((mMediaPlayerStateMgr.getMPCurrentState() != 4009) && (mMediaPlayerStateMgr.getMPCurrentState() != 4011)) {
			sendSDKEventUpdate(MediaPlayerV1Events.PAUSE, null);
			mMediaPlayerStateMgr.setMPCurrentState(4010);
		}
		try {
					Log.d(TAG, "deactivatePlayerDone: " + mMyInstanceId);
					if (mService != null) {
					mService.deactivatePlayerDone(mMyInstanceId);
					}
		} catch (RemoteException e) {
			Log.exception(e);
		}
	}

	private void handleStateActivated() {
		Log.d(TAG, "Activated received: " + mMyInstanceId);
		Log.v(TAG, "handleStateActivated...");
		// While locked, autoplay is deferred to the PA-off handler. Otherwise playMedia(1) takes
		// the playlist path, which resumes only if a resume is pending and the index is unchanged.
		if (mMediaPlayerStateMgr.getMPCurrentState() == 4012) {
			if (mCustomAttrib.mAutoPlay) {
				mIsAutoPlayHonored = false;
			}
		} else {
			// reallocate is completed and activate is also done.
			// send play call again.
			playMedia(1);

		}
	}

	/*
	 * Send media player event update to listener.
	 *
	 * @see
	 * aero.panasonic.inflight.services.mediaplayer.IMediaPlayerEventListener
	 * #onMediaPlayerEventUpdate(java.lang.String, android.os.Bundle)
	 */
	@Override
	public void onMediaPlayerEventUpdate(String evt, Bundle data) {
		Intent AppIntents = new Intent();
		if (AppIntents != null) {
			Log.v(TAG, "ID: MEdiaController ref is: " + this);
			Log.v(TAG, "ID: Sending event to: " + mFragmentID);
			AppIntents.setAction("aero.panasonic.inflight.services.mediaplayer.MEDIA_PLAYER_EVENT");
			AppIntents.putExtra("eventName", evt);
			AppIntents.putExtra("data", data);
			// The fragment id lets each fragment filter the events of its own player. The
			// broadcast stays in-process, and nothing is sent once teardown clears mAppContext.
			AppIntents.putExtra("serviceInstanceId", mFragmentID);
			if (mAppContext != null) {
				Log.v(TAG, "4 " + AppIntents.getStringExtra("eventName"));
				LocalBroadcastManager.getInstance(mAppContext).sendBroadcast(AppIntents);
			}

		}
	}

	/**
	 * Set the position and size of the media player view port area.
	 * 
	 * @param rect
	 */
	protected void setViewPort(Rect rect) {
		if (mMediaPlayerController != null) {
			mMediaPlayerController.setViewPort(rect);
		}
	}

	/**
	 * Add the media player view.
	 * 
	 * @param v
	 */
	protected void addMediaPlayerView(View v) {
		if (mMediaPlayerController != null) {
			mMediaPlayerController.setAnchorView(v);
		}
	}

	/**
	 * 
	 * @category public API
	 *
	 *           This API removes the media player view.
	 *
	 */
	protected void removeMediaPlayerView() {
		// Only a player that has been initialized is detached from its parent view.
		if (mMediaPlayerController != null && mMediaPlayerController.mIsPlayerInitialized) {
			mMediaPlayerController.removeFromParentView();
		}
	}

	/**
	 * Configure GUI.
	 * 
	 * @param skinView
	 */
	protected void configureGUI(View skinView) {
		Log.v(TAG, "configureGUI called:");
		if (mMediaPlayerController != null) {
			// The skin view is set before the control widgets are attached.
			mMediaPlayerController.initialize(skinView);
			Log.v(TAG, "configureGUI: setControlWidgetsView called");
			mMediaPlayerController.setControlWidgetsView();
		}
	}

	/**
	 * Configure GUI from a skin description.
	 * 
	 * @param skinView
	 */
	void configureGUI(String skinView) {
		Log.v(TAG, "configureGUI called:");
		if (mSkinManager != null) {
			mSkinManager.setSkin(mFragmentID, skinView, this, 0);
		}
	}

	/**
	 * Get the volume.
	 * 
	 * @return volume
	 */
	protected double getVolume() {
		return mVolumeLevel;
	}

	/**
	 * Set volume.
	 * 
	 * @param level
	 * @return success flag
	 */
	protected boolean setVolume(double level) {
		return false;
	}

	/**
	 * Get the buffered duration.
	 * 
	 * @return Buffered time.
	 */
	protected long buffered() {
		return (mMediaPlayerController != null) ? mMediaPlayerController.getBufferedime() : 0;
	}

	/*
	 * Sound track.
	 *
	 * @see
	 * aero.panasonic.inflight.services.mediaplayer.IPlayListEventListener#
	 * onSoundTrackChange()
	 */
	@Override
	public void onSoundTrackChange() {
		Log.d(TAG, "Received SOUNDTRACK_CHANGE");
		Bundle data = new Bundle();
		data.putString("soundtrack", getSoundTrack());
		sendSDKEventUpdate(MediaPlayerV1Events.SOUNDTRACK_CHANGE, data);
	}

	/*
	 * Sub title changed.
	 *
	 * @see
	 * aero.panasonic.inflight.services.mediaplayer.IPlayListEventListener#
	 * onSubtitleChange()
	 */
	@Override
	public void onSubtitleChange() {
		Log.d(TAG, "Received SUBTITLE_CHANGE");
		Bundle data = new Bundle();
		data.putString("subtitle", getSubtitle());
		sendSDKEventUpdate(MediaPlayerV1Events.SUBTITLE_CHANGE, data);
	}
	
	/*
	 * Player Full screen mode changed.
	 *
	 * @see
	 * aero.panasonic.inflight.services.mediaplayer.IPlayListEventListener#
	 * onDisplayStateChange()
	 */
	@Override
	public void onDisplayStateChange() {

		Bundle data = new Bundle();
		String displayState = getDisplayState();
		data.putString("displayState", displayState);

		sendSDKEventUpdate(MediaPlayerV1Events.FULL_SCREEN_CHANGE, data);
	}

	/**
	 * To get the player type to know which player i am working on.
	 * It provides the information about what MediaPlayerType the 
	 * current Player Index.
	 *
	 * @return - MediaPlayerType.
	 */
	MediaPlayerType getMediaPlayerType() {
		Log.v(TAG, "Player Type " + mPlayerTypeInt);
		MediaPlayerType playerType = null;
		// Any value other than 1 to 4 gives null, including the 0 held before initialize.
		switch (mPlayerTypeInt) {
		case 1:
			playerType = MediaPlayerType.AOD;
			break;
		case 4:
			playerType = MediaPlayerType.RADIO;
			break;
		case 3:
			playerType = MediaPlayerType.TV;
			break;
		case 2:
			playerType = MediaPlayerType.VOD;
			break;
		default:
			break;
		}

		return playerType;
	}
	
	/**
	 * 
	 * @category private API
	 *
	 * API to re order the media item in the playlist.
	 * 
	 * @param startIndex
	 * @param length
	 * @param insertBefore
	 */
	void playlistItemReorderByIndex(int startIndex, int length, int insertBefore) {
		// PLAYLIST_CHANGE is sent only when the reorder succeeds.
		if (mPlayListManager.playlistItemReorderByIndex(startIndex, length, insertBefore)) {
			onPlayListChange();
		}
	}

	/**
	 * 
	 * category public API
	 * 
	 *           Check if there is more item on the list.
	 * 
	 * @return more
	 */
	boolean playlistHasNext() {
		return mPlayListManager != null && mPlayListManager.playlistHasNext();
	}

	/**
	 * @category public API
	 *
	 * Check if there are any more item on the list.
	 * 
	 * @return more
	 */
	boolean playlistHasPrevious() {
		return mPlayListManager != null && mPlayListManager.playlistHasPrevious();
	}

	/**
	 * @category public API
	 *
	 * API to know the get the current player active state.
	 * 
	 * @return current active state
	 */
	int getMediaPlayerActiveState() {
		return mMediaPlayerStateMgr.getMPActiveState();
	}

	/**
	 * @category public API
	 *
	 * API to know whether the player is in a playback state.
	 * 
	 * @return whether the player is in a playback state
	 */
	boolean isInPlaybackState() {
		boolean result = true;
		// While locked, the state before the lock decides. A user pause (4010 with
		// mPublicPauseAPI) counts as not playing; an OS pause counts as playing.
		if (mMediaPlayerStateMgr != null && mMediaPlayerStateMgr.getMPCurrentState() == 4012) {
			if (mMediaPlayerStateMgr == null || mMediaPlayerStateMgr.getMPPreviousState() == 4020
					|| mMediaPlayerStateMgr.getMPPreviousState() == 4001
					|| mMediaPlayerStateMgr.getMPPreviousState() == 4002
					|| mMediaPlayerStateMgr.getMPPreviousState() == 4009
					|| mMediaPlayerStateMgr.getMPPreviousState() == 4011
					|| (mPublicPauseAPI && mMediaPlayerStateMgr.getMPPreviousState() == 4010)) {
				result = false;
			}
		} else {
			if (mMediaPlayerStateMgr == null || mMediaPlayerStateMgr.getMPCurrentState() == 4020
					|| mMediaPlayerStateMgr.getMPCurrentState() == 4001 
					|| mMediaPlayerStateMgr.getMPCurrentState() == 4002
					|| mMediaPlayerStateMgr.getMPCurrentState() == 4009
					|| mMediaPlayerStateMgr.getMPCurrentState() == 4011
					|| mMediaPlayerStateMgr.getMPCurrentState() == 4010) {
				result = false;
			}
		} 
		return result;
	}

	private int mTargetMPState = -1;

	/**
	 * category private API
	 *
	 * To check if the current or target state allows a resume.
	 * 
	 * @return
	 */
	private boolean isResumeNeeded() {
		int targetMPState = mTargetMPState;
		// The target state is consumed: reset to -1 on every call, so it affects one check only.
		mTargetMPState = -1;
			Log.v(TAG, "MediaPlayerV1.isPausedByOS " + mMediaPlayerPauseByOSStateManager.isPausedByOS());
		// Never true while paused by the OS, whatever the state.
		return ((mMediaPlayerStateMgr != null) && (mMediaPlayerStateMgr.getMPCurrentState() == 4008 || mMediaPlayerStateMgr.getMPCurrentState() == 4007 || targetMPState == 4008 || targetMPState == 4007) && !mMediaPlayerPauseByOSStateManager.isPausedByOS());
	}

	/**
	 * category private API
	 *
	 *           Returns the current media player state.
	 *
	 * @return
	 */
	protected int getMPCurrentState() {
		return (mMediaPlayerStateMgr != null) ? mMediaPlayerStateMgr.getMPCurrentState() : -1;
	}

	protected void setTargetMPState(int targetMPState) {
		mTargetMPState = targetMPState;
	}

	/**
	 * category private API
	 * 
	 *  To check if the current session allocation is in valid
	 *           state.
	 * 
	 * @return allocations in valid or not
	 */
	protected boolean isReallocationNeeded() {
		Log.v(TAG,
		    "Current BW state: " + MediaPlayerState.getStateName(mMediaPlayerStateMgr.getCurrentBWAllocationState()));
		return (mMediaPlayerStateMgr != null)
		    && (mMediaPlayerStateMgr.getCurrentBWAllocationState() != 4022)
		    && (mMediaPlayerStateMgr.getCurrentBWAllocationState() != 4021);
	}

	/**
	 * category private API
	 *
	 * To check if the bandwidth is allocated.
	 * 
	 * @return
	 */
	protected boolean hasAllocatedBW() {
		Log.v(TAG,
		    "Current BW state: " + MediaPlayerState.getStateName(mMediaPlayerStateMgr.getCurrentBWAllocationState()));
		// Only 4021 counts as allocated; 4022 (pending) does not.
		return (mMediaPlayerStateMgr != null)
		    && (mMediaPlayerStateMgr.getCurrentBWAllocationState() == 4021);
	}

	private void updatePlayerBWStatus() {
		if (mMediaControllerHandler != null) {
			// Posted 90,000 ms later on mMediaControllerHandler. Nothing is scheduled before
			// initialize or after teardown, when the handler is null. Each call queues another
			// update.
			mMediaControllerHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						if (mService != null) {
							mService.updatePlayerBWStatus(mMyInstanceId);
						}
					} catch (RemoteException e) {
						Log.exception(e);
					}
				}
			}, 90000);
		}
	}

	/**
	 * category private API
	 *
	 *           Request the media manager to deallocate bandwidth.
	 * 
	 */
	private void requestBWDeAllocation() {
		if (mMediaPlayerStateMgr != null) {
			Log.v(TAG, "Current BW state while requesting deallocation: " + MediaPlayerState.getStateName(mMediaPlayerStateMgr.getCurrentBWAllocationState()));
		if (((mMediaPlayerStateMgr.getCurrentBWAllocationState() != 4024) && (mMediaPlayerStateMgr.getCurrentBWAllocationState() != 4023))) {
			// 4024 keeps isReallocationNeeded() true until OnDeallocationComplete sets 4023.
			mMediaPlayerStateMgr.setCurrentBWAllocationState(4024);
            if (mMediaManagerController != null) {
                mMediaManagerController.deallocateBW(mPlayerType);
            }
		}
	}
	}

	/**
	 * category public API
	 *
	 * 
	 *           Used to check is the current player is seekable.
	 * 
	 * @return true if the media is seekable. else false.
	 */
	boolean isMediaSeekable() {
		return (mMediaPlayerController != null) && mMediaPlayerController.isMediaSeekable();
	}

	/**
	 * category public API
	 *
	 * Used to check is the current player is playing commercial or not.
	 * 
	 * @return true/false
	 */
	boolean isAdvertisement() {
		return (mMediaPlayerController != null) && mMediaPlayerController.isAdvertisement();
	}

	boolean skipAdvertisement() {
		// Ads cannot be skipped while locked (4012).
		return (isAdvertisement() && (mMediaPlayerStateMgr.getMPCurrentState() != 4012)) ? ((mMediaPlayerController != null) && mMediaPlayerController.skipAdvertisement()) : false;
	}

	private boolean mIsAutoPlayHonored = true;
	
	private boolean isLookupNeeded() {
		// For a valid lookup call there should be:
		// 1) Ads associated with the current media item.
		// 2) The current state, or the state before locking, needs to be 4007 or 4011.
		boolean result = true;
		// An advertisement with an empty id counts as having no ad, so no lookup is made.
		if (mPlayListManager != null && (mPlayListManager.playlistGetCurrentItem() != null )
				&& (mPlayListManager.playlistGetCurrentItem().getAdvertisementItem() != null && !mPlayListManager.playlistGetCurrentItem().getAdvertisementItem().getAdvertisementId().isEmpty())) {
			if (mMediaPlayerStateMgr != null && mMediaPlayerStateMgr.getMPCurrentState() == 4012) {
				if (mMediaPlayerStateMgr == null || (mMediaPlayerStateMgr.getMPPreviousState() != 4007
						&& mMediaPlayerStateMgr.getMPPreviousState() != 4011)) {
					result = false;
				}
			} else if (mMediaPlayerStateMgr == null || (mMediaPlayerStateMgr.getMPCurrentState() != 4007
					&& mMediaPlayerStateMgr.getMPCurrentState() != 4011)) {
				result = false;
			}
		} else {
			result = false;
		}
		return result;
	}

	@Override
	public void onSkinReady(final WeakReference<MediaPlayerV1> player, int isLoad) {
		// Posted to the main Looper because the skin view is created and attached there.
		Handler mUIThreadHandler = new Handler(Looper.getMainLooper());
		mUIThreadHandler.post(new Runnable() {
			@Override
			public void run() {
		if ((mAppContext != null) && (player != null)) {

			Log.i(TAG, "creating NativeSkinView.");
            // The previous skin view is uninitialized before it is replaced, so its listeners do
            // not linger.
            if (mNativeWidgetView != null) {
                mNativeWidgetView.unInitialize();
                mNativeWidgetView = null;
            }
			// player.get() is dereferenced without a check, so the MediaPlayerV1 must still be
			// reachable when this runnable runs.
			mNativeWidgetView = new NativeSkinView(player.get().mSelf, mSkinManager, mFragmentID);
            mNativeWidgetView.initializeReferences(mSkinManager, mFragmentID);
            mNativeWidgetView.registerListener();
            mNativeWidgetView.setMediaPlayer(player.get());

			if (mMediaPlayerController != null) {
					configureGUI(mNativeWidgetView);
			}
					}
		}
		});
	}
}
