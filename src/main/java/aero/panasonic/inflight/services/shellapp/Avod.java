/*
 * Bridges script-side media player requests to MediaPlayerV1 instances kept per player id, and
 * turns player and system broadcasts back into JSON events for the IJsCallbacks listener. load()
 * records a player's details and registers the media-event receiver. It then either builds a
 * custom skin first (SkinManager, then onSkinReady) or calls MediaPlayerV1.initService directly;
 * onInitServiceComplete then initializes and maps a new player or reloads one that is already
 * mapped. Flags hold back a load issued before a REMOVE event, a seek issued before PLAYING and a
 * viewport update issued before READY, and the matching event handlers replay them.
 */
package aero.panasonic.inflight.services.shellapp;

import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.InFlightIntentActions;
import aero.panasonic.inflight.services.InFlightIntentExtras;
import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.media.MediaItemBase;
import aero.panasonic.inflight.services.mediaplayer.MediaPlayerFullScreenType;
import aero.panasonic.inflight.services.mediaplayer.MediaPlayerType;
import aero.panasonic.inflight.services.mediaplayer.MediaPlayerV1;
import aero.panasonic.inflight.services.mediaplayer.MediaPlayerV1CustomAttrib;
import aero.panasonic.inflight.services.mediaplayer.MediaPlayerV1ErrorCodes;
import aero.panasonic.inflight.services.mediaplayer.MediaPlayerV1Events;
import aero.panasonic.inflight.services.systemevents.SystemV1Events;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.SortedMediaMetaData;
import aero.panasonic.inflight.services.utils.Utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IAvod for the script bridge, IInFlightCallback for service-init results and
 * SkinManager.SkinListener for skin readiness. Several players can be tracked at once through the
 * id-keyed maps, but mMediaPlayerV1, playerDetails, the skin view and the pending flags are single
 * slots shared by all of them.
 */
class Avod implements IAvod, IInFlightCallback, SkinManager.SkinListener {
	
	private static final String LOGTAG = Avod.class.getSimpleName();
	
	/**
	 * Host activity; used for LocalBroadcastManager registration, the orientation checks and
	 * requests, and the device-dependent size conversion of viewports.
	 */
	private Activity mActivityContext;
	private IJsCallbacks mCallbackListener;
	
	private InFlight mInFlight;
	/**
	 * Player delivered by the most recent onInitServiceComplete. initiatePlayer and loadMedia act
	 * on this slot rather than on a map lookup, so they depend on it having just been assigned for
	 * the player being loaded.
	 */
	private MediaPlayerV1 mMediaPlayerV1;
	/**
	 * Player id to initialized player. An entry is added only in initiatePlayer and is dropped on
	 * that player's REMOVE event, in reset() and in destroy(). The media receiver ignores events
	 * for ids not present here, and an empty map after a REMOVE unregisters that receiver.
	 */
	private ConcurrentHashMap<String, MediaPlayerV1> mMediaPlayerMapper;
	/**
	 * Player id to the details given to load(). It is filled before any player exists, so
	 * onInitServiceComplete and the event handlers read player type and settings from here;
	 * several event branches call getMediaPlayerType() on the entry directly.
	 */
	private ConcurrentHashMap<String, MediaPlayerAttrDetails> mMediaPlayerDetailsMapper;
	private String mSkinFile;
	/**
	 * Single custom skin view shared by all players; every replacement or teardown calls
	 * unInitialize() on the old view first.
	 */
	private CustomSkinView mCustomWidgetView;
	private SkinManager mSkinManager;
	private boolean isCustomSkinActive;
	/**
	 * Cleared by each load() that is not held back and set by any READY event; in this class it is
	 * only read for logging in remove().
	 */
	private boolean isPlayerReady;
	/**
	 * Viewport, position and scale saved by updateViewport() while the player is not yet mapped;
	 * the READY handler replays them for updateViewportPlayerId.
	 */
	private int[] mSavedViewport;
	private ViewportPosition mSavedViewportPosition = ViewportPosition.ABSOLUTE;
	private int mSavedViewportScale = -1;
	/**
	 * Position the media view was last moved to. It starts at ABSOLUTE, so a first request for
	 * ABSOLUTE does not reparent the view; only a change of position triggers a move.
	 */
	private ViewportPosition mCurrentViewportPosition = ViewportPosition.ABSOLUTE;
	/**
	 * Media-player event receiver. It is built once in the constructor, registered by load(), and
	 * unregistered when the last player is removed, in reset(), in destroy() or after a failed
	 * remove(); mBroadcastRegistered tracks which state it is in.
	 */
	private BroadcastReceiver mLocalBroadcastReceiver = null;
	/**
	 * System event receiver. It is registered in the constructor and unregistered only by
	 * destroy(), so it outlives individual players and reset().
	 */
	private BroadcastReceiver mLocalSystemEventsBroadcastReceiver = null;
	/**
	 * Key in the player's arguments bundle whose value is the player id; onInitServiceComplete
	 * uses it to match the returned player to its load() details.
	 */
	private static final String FRAGMENT_INDEX = "fragmentID";
	/**
	 * This field and the index, time, duration and volume fields below cache the last value read
	 * from a player or the device. The getters return the cached value when the player is not
	 * mapped or the call throws.
	 */
	private String [] mPlayListArray = null;
	private int mCurrentIndex = -1;
	/**
	 * Per-player subtitle and soundtrack code lists taken from LOADED_META_DATA; getSubtitleList
	 * and getSoundtrackList return null for a player until that event has arrived.
	 */
	private ConcurrentHashMap<String, Map<String,String>> mSubtitleMapper;
	private ConcurrentHashMap<String, Map<String,String>> mSoundtrackMapper;
	private long mCurrentTime = 0;
	private long mDuration = 0;
	private int [] mViewport;
	private double mVolumeLevel = -1;
	/**
	 * True while mLocalBroadcastReceiver is registered. It keeps load() from registering the
	 * receiver twice and lets destroy() skip the unregister when it is not registered.
	 */
	private boolean mBroadcastRegistered = false;
	/**
	 * Event bundle written by several receiver branches. It is shared instance state, so after an
	 * event it holds whatever the last handled event carried.
	 */
	private Bundle data;
	/**
	 * Handler given to the latest load(). Init completions and held-back loads are posted to it
	 * with this object as token, so clearReferences() can cancel them; when it is null, init
	 * completions are dropped and a held-back load runs inline.
	 */
	private Handler mWebviewHandler = null;
	/**
	 * Main-thread handler used for view work: skin creation and moving the media view between
	 * parents.
	 */
	private Handler mUIThreadHandler;
	/**
	 * Container holding the player surface; it is moved between the fixed parent and the absolute
	 * parent according to the viewport position.
	 */
	private View mMediaView;
	private View mFixedParentView;
	private View mAbsoluteParentView;
	/**
	 * Set when updateViewport() targets a player that is not mapped yet; cleared once the saved
	 * values are applied on READY, or by a later updateViewport() on a mapped player.
	 */
	private boolean isUpdateViewportPending; 
	private String updateViewportPlayerId;
	/**
	 * Details of the latest load() call; the same object is also stored in
	 * mMediaPlayerDetailsMapper under its player id.
	 */
	private MediaPlayerAttrDetails playerDetails;
	/**
	 * Id whose load() was held back by the remove guard; set to an empty string once that load has
	 * been started.
	 */
	private String mPendingLoadPlayerId;
	
	// A load that arrives before the REMOVE event is postponed until that event
	private boolean mIsRemove;
	/**
	 * Set when load() is held back because mIsRemove is true; the REMOVE handler clears it and
	 * runs that load. Only one load can wait at a time: a second one replaces the pending id.
	 */
	private boolean mIsNewLoadAfterRemove;
	private HashMap<String, String> mPayload;
	
	/**
	 * Where the media view is attached: under the fixed parent or the absolute parent passed to
	 * the constructor.
	 */
	public enum ViewportPosition {
		ABSOLUTE,
		FIXED;
		
		/**
		 * Parses the script value case-insensitively: only "fixed" gives FIXED and any other text
		 * gives ABSOLUTE. A null argument throws NullPointerException.
		 */
		public static ViewportPosition getViewportPosition(String viewportPosition) {
			return (viewportPosition.equalsIgnoreCase("fixed")) ? FIXED : ABSOLUTE;
		}
		
		/**
		 * Inverse of the parser, so FIXED round-trips as "fixed" and ABSOLUTE as "absolute". The
		 * READY handler uses it to turn the saved position back into the string that
		 * updateViewport() expects.
		 */
		public static String getViewportPosition(ViewportPosition viewportPosition) {
			return (viewportPosition == ABSOLUTE) ? "absolute" : "fixed";
		}		
	}
	/**
	 * Orientation policy for full screen, set by setVideoFullScreenMode(); only
	 * FULL_SCREEN_LANDSCAPE makes changeOrientation() rotate the activity.
	 */
	private VideoFullScreenOrientationMode mVideoPlaybackOrientationMode;
	/**
	 * Holds ORIENTATION_PORTRAIT after changeOrientation() forced landscape. revertOrientation()
	 * acts only while it holds that value and resets it to ORIENTATION_UNDEFINED, so each forced
	 * rotation is reverted once.
	 */
	private int mPrevOrientationMode;
	
	@Override
	public void pauseVODPlayer() {
	}
	
	/**
	 * Builds the shared maps and the main-thread handler, then the receivers. The system receiver
	 * is registered at once; the media receiver is only created here and is registered by the
	 * first load().
	 */
	public Avod(ViewGroup fixedParent, ViewGroup absoluteParent, ViewGroup mediaContainerView, IJsCallbacks aCallbackListener, Activity context) {
		Log.d(LOGTAG, " Creating AVOD");
		this.mMediaView = mediaContainerView;
		this.mFixedParentView = fixedParent;
		this.mAbsoluteParentView = absoluteParent;
		
		this.mCallbackListener = aCallbackListener;
		this.mActivityContext = context;
		
		this.mMediaPlayerMapper = new ConcurrentHashMap<String, MediaPlayerV1>();
		this.mMediaPlayerDetailsMapper = new ConcurrentHashMap<String, MediaPlayerAttrDetails>();
		this.mSubtitleMapper = new ConcurrentHashMap<String,Map<String,String>>();
		this.mSoundtrackMapper = new ConcurrentHashMap<String,Map<String,String>>();
		this.mPayload = new HashMap<String,String>();
		
		// Get reference to InFlight.
		//---------------------------
		this.mInFlight = new InFlight();

		// One SkinManager serves every player; setSkin() reports back through onSkinReady with the
		// load flag it was given.
		this.mSkinManager = new SkinManager(mActivityContext);
		this.mUIThreadHandler = new Handler(Looper.getMainLooper());
		// Creates the receiver object that load() registers; without it mLocalBroadcastReceiver
		// stays null and load() skips registration.
		registerBroadcastReciever();
		registerSystemEventsBroadcastReciever();
	}
	
	// Register System Events Broadcast Reciever
	//--------------------------
	private void registerSystemEventsBroadcastReciever() {
		// Translates system broadcasts into script events that carry no player id. Each handled
		// event reads the integer STATE from the event bundle and sends it as a boolean under its
		// own key: 0 gives false and any other value gives true, so state 1 for PA sends the PA
		// state key as true. NO_OP and unrecognized event names are dropped.
		mLocalSystemEventsBroadcastReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				String eventName = intent.getStringExtra(InFlightIntentExtras.EVENT_NAME.getKeyName());
				String intentID = intent.getStringExtra(InFlightIntentExtras.SERVICE_INSTANCE_ID
						.getKeyName());
				data = intent
						.getBundleExtra(InFlightIntentExtras.EVENT_DATA.getKeyName());
				Log.i(LOGTAG, "System Event in ShellApp Received "+eventName);
				Log.i(LOGTAG, "System Intent Id in ShellApp Received "+intentID);
				if(eventName.equalsIgnoreCase(SystemV1Events.PA.toString())) {
					JSONObject mJSONPayload = new JSONObject();
					try {
						mJSONPayload.put(InFlightIntentExtras.PA_STATE.getKeyName(), (data.getInt(InFlightIntentExtras.STATE.getKeyName())!=0) ? true :false );
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The PA, DECOMPRESSION, LOCAL_NETWORK_AVAILABILITY and WEIGHT_ON_WHEELS
					// branches differ only in their JSON key; each one uses the two-argument
					// onDispatchEvent, which takes no player id.
					mCallbackListener.onDispatchEvent(eventName, mJSONPayload);
				} else if(eventName.equalsIgnoreCase(SystemV1Events.DECOMPRESSION.toString())) {
					JSONObject mJSONPayload = new JSONObject();	
					try {
						mJSONPayload.put(InFlightIntentExtras.DECOMPRESSION_STATE.getKeyName(), (data.getInt(InFlightIntentExtras.STATE.getKeyName())!=0) ? true :false );
					} catch (JSONException e) {
						e.printStackTrace();
					}
					mCallbackListener.onDispatchEvent(eventName, mJSONPayload);
				} else if(eventName.equalsIgnoreCase(SystemV1Events.LOCAL_NETWORK_AVAILABILITY.toString())) {
					JSONObject mJSONPayload = new JSONObject();
					try {
						mJSONPayload.put(InFlightIntentExtras.LOCAL_NETWORK_AVAILABILITY_STATE.getKeyName(), (data.getInt(InFlightIntentExtras.STATE.getKeyName())!=0) ? true :false );
					} catch (JSONException e) {
						e.printStackTrace();
					}
					mCallbackListener.onDispatchEvent(eventName, mJSONPayload);
				} else if(eventName.equalsIgnoreCase(SystemV1Events.WEIGHT_ON_WHEELS.toString())) {
					JSONObject mJSONPayload = new JSONObject();	
					try {
						mJSONPayload.put(InFlightIntentExtras.WEIGHT_ON_WHEELS_STATE.getKeyName(), (data.getInt(InFlightIntentExtras.STATE.getKeyName())!=0) ? true :false );
					} catch (JSONException e) {
						e.printStackTrace();
					}
					mCallbackListener.onDispatchEvent(eventName, mJSONPayload);
				}
				else if(eventName.equalsIgnoreCase(SystemV1Events.NO_OP.toString()))
				{
				}
			}
		};

		// Registered with LocalBroadcastManager, so only ACTION_SYSTEM_EVENT broadcasts sent in
		// this process through the same manager reach it.
		LocalBroadcastManager.getInstance(mActivityContext).registerReceiver(
				mLocalSystemEventsBroadcastReceiver,
				new IntentFilter(
						InFlightIntentActions.ACTION_SYSTEM_EVENT
								.getIntentAction()));
	}
	
	//Register Media Player Broadcast Reciever
	//---------------------------
	private void registerBroadcastReciever() {
		// Translates media-player broadcasts into script events for the player id carried by the
		// intent. Most events are forwarded with no payload. The others copy one value from the
		// EVENT_DATA bundle into a JSON object, usually under the same key. Some events also
		// change orientation, full-screen state, pending work or teardown state.
		mLocalBroadcastReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				String eventName = intent.getStringExtra(InFlightIntentExtras.EVENT_NAME.getKeyName());
				String intentID = intent.getStringExtra(InFlightIntentExtras.SERVICE_INSTANCE_ID.getKeyName());
				Log.i(LOGTAG, "SDK Event in ShellApp Received "+eventName);
				Log.i(LOGTAG, "SDK Intent Id in ShellApp Received "+intentID);
				
				// Only ids present in mMediaPlayerMapper are handled. Events sent before
				// initiatePlayer has mapped the player, or after its REMOVE has dropped it, are
				// ignored.
				if(mMediaPlayerMapper.keySet().contains(intentID))
				{
					if(eventName.equals(MediaPlayerV1Events.PAUSE.toString())) {	
						mCallbackListener.onDispatchEvent(intentID, eventName, null);
					} else if(eventName.equals(MediaPlayerV1Events.PLAYING.toString())) {
						mCallbackListener.onDispatchEvent(intentID, eventName, null);
						// Run a seek that was requested before the media was playing
						if(mIsSeekPending && intentID.equalsIgnoreCase(mPendingSeekPlayerId)) {
							mIsSeekPending = false;
							Log.v(LOGTAG, "Calling pending seek() api. Playerid: " + mPendingSeekPlayerId + ", seekTime: " + mPendingSeekTime);
							seek(mPendingSeekPlayerId, mPendingSeekTime);
						}
					} else if(eventName.equals(MediaPlayerV1Events.SEEKING.toString())) {
						mCallbackListener.onDispatchEvent(intentID, eventName, null);
					} else if(eventName.equals(MediaPlayerV1Events.SEEKED.toString())) {
						mCallbackListener.onDispatchEvent(intentID, eventName, null);
					} else if(eventName.equals(MediaPlayerV1Events.SEEK_COMPLETE.toString())) {
						mCallbackListener.onDispatchEvent(intentID, eventName, null);
					} else if(eventName.equals(MediaPlayerV1Events.STALLED.toString())) {
						mCallbackListener.onDispatchEvent(intentID, eventName, null);
					} else if(eventName.equals(MediaPlayerV1Events.DURATION_CHANGE.toString())) {
						// DURATION is read as a long and sent under the same key; a missing key
						// reads as 0 from the Bundle.
						data = intent.getBundleExtra(InFlightIntentExtras.EVENT_DATA.getKeyName());
						JSONObject mJSONPayload = new JSONObject();
						try {
							mJSONPayload.put(InFlightIntentExtras.DURATION.getKeyName(), data.getLong(InFlightIntentExtras.DURATION.getKeyName()));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						mCallbackListener.onDispatchEvent(intentID, eventName, mJSONPayload);
					} else if(eventName.equals(MediaPlayerV1Events.TIME_UPDATE.toString())) {
						data = intent.getBundleExtra(InFlightIntentExtras.EVENT_DATA.getKeyName());
						JSONObject mJSONPayload = new JSONObject();	
						try {
							mJSONPayload.put(InFlightIntentExtras.CURRENT_TIME.getKeyName(), data.getLong(InFlightIntentExtras.CURRENT_TIME.getKeyName()));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						mCallbackListener.onDispatchEvent(intentID, eventName, mJSONPayload);
					} else if(eventName.equals(MediaPlayerV1Events.PLAYLIST_CHANGE.toString())) {
						// Copies the playlist into an array and then into a JSONArray in the same
						// order, so a playlist of a then b is sent as a two-element array under
						// PLAYLIST.
						data = intent.getBundleExtra(InFlightIntentExtras.EVENT_DATA.getKeyName());
						ArrayList<String> playlistInfo  = data.getStringArrayList(InFlightIntentExtras.PLAYLIST.getKeyName());
						String [] playListArray = new String [playlistInfo.size()];
						for(int i=0; i< playlistInfo.size(); i++)
						{
							playListArray[i]= playlistInfo.get(i);
						}
						Log.v(LOGTAG, "PlaylistInfo size: " + playListArray.length);

						if(playListArray != null)
						{
							JSONArray jsonArray = new JSONArray();
							for(String value : playListArray)
							{
								jsonArray.put(value);
							}
							JSONObject mJSONPayload = new JSONObject();
							try {
								mJSONPayload.put(InFlightIntentExtras.PLAYLIST.getKeyName(), jsonArray);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							mCallbackListener.onDispatchEvent(intentID, eventName, mJSONPayload);
						}
					} else if(eventName.equals(MediaPlayerV1Events.PLAYLIST_END.toString())) {
						// End of playlist restores the orientation and tells the shell that the
						// display is normal, but only for "vod" and "tv" players; audio players
						// just forward the event.
						if(mMediaPlayerDetailsMapper.get(intentID).getMediaPlayerType().equalsIgnoreCase("vod") ||
								mMediaPlayerDetailsMapper.get(intentID).getMediaPlayerType().equalsIgnoreCase("tv"))
						{
							// cancel the fullscreen when the video comes to an end
							revertOrientation(intentID);
							sendFullScreenSwitchEvent(false);
						}
						mCallbackListener.onDispatchEvent(intentID, eventName, null );
					} else if(eventName.equals(MediaPlayerV1Events.READY.toString())) {
						// READY marks the player ready and replays a viewport that
						// updateViewport() saved for this id. The flag is cleared first, and the
						// saved position enum is turned back into the string form that
						// updateViewport() takes.
						isPlayerReady = true;
						mCallbackListener.onDispatchEvent(intentID, eventName, null );
						if(isUpdateViewportPending && updateViewportPlayerId.equalsIgnoreCase(intentID) && mSavedViewport != null) {
							isUpdateViewportPending = false;
							updateViewport(intentID, mSavedViewport, aero.panasonic.inflight.services.shellapp.Avod.ViewportPosition.
									getViewportPosition(mSavedViewportPosition), mSavedViewportScale);
						}
					} else if(eventName.equals(MediaPlayerV1Events.STOP.toString())) { 
						if(mMediaPlayerDetailsMapper.get(intentID).getMediaPlayerType().equalsIgnoreCase("vod") ||
								mMediaPlayerDetailsMapper.get(intentID).getMediaPlayerType().equalsIgnoreCase("tv"))
						{
							// cancel the fullscreen when the video stops
							revertOrientation(intentID);
							sendFullScreenSwitchEvent(false);
						}
						mCallbackListener.onDispatchEvent(intentID, eventName, null );
					} else if(eventName.equals(MediaPlayerV1Events.PLAYLIST_INDEX_CHANGE.toString())) { 
						// Forwards CURRENT_INDEX as an int read from the bundle, which is 0 when
						// the key is absent.
						Integer currentIndex = 0;
						data = intent.getBundleExtra(InFlightIntentExtras.EVENT_DATA.getKeyName());
						currentIndex = data.getInt(InFlightIntentExtras.CURRENT_INDEX.getKeyName());
						Log.v(LOGTAG, "Current index:"+currentIndex.toString() );
						JSONObject mJSONPayload = new JSONObject();
						try {
							mJSONPayload.put(InFlightIntentExtras.CURRENT_INDEX.getKeyName(), currentIndex);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						mCallbackListener.onDispatchEvent(intentID, eventName, mJSONPayload );
					} else if(eventName.equals(MediaPlayerV1Events.ERROR.toString())) {
						// This branch and the WARNING, FULL_SCREEN_CHANGE and SEEK_DELAY_CHANGE
						// branches read a local bundle that shadows the shared data field. The
						// error code is dispatched first. The vod/tv reset that follows sends only
						// the normal-display switch and does not call revertOrientation().
						Bundle data = intent.getBundleExtra(InFlightIntentExtras.EVENT_DATA.getKeyName());
						int errorCode = data.getInt(InFlightIntentExtras.ERROR_WARNING_CODE.getKeyName());
						Log.v(LOGTAG, MediaPlayerV1ErrorCodes.getDescription(errorCode) + errorCode );
						JSONObject mJSONPayload = new JSONObject();
						try {
							mJSONPayload.put(InFlightIntentExtras.ERROR_WARNING_CODE.getKeyName(), errorCode);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						mCallbackListener.onDispatchEvent(intentID, eventName, mJSONPayload );
						if(mMediaPlayerDetailsMapper.get(intentID).getMediaPlayerType().equalsIgnoreCase("vod") ||
								mMediaPlayerDetailsMapper.get(intentID).getMediaPlayerType().equalsIgnoreCase("tv"))
						{
							sendFullScreenSwitchEvent(false);
						}
					} else if(eventName.equals(MediaPlayerV1Events.WARNING.toString())) {
						Bundle data = intent.getBundleExtra(InFlightIntentExtras.EVENT_DATA.getKeyName());
						int warnCode = data.getInt(InFlightIntentExtras.ERROR_WARNING_CODE.getKeyName());
						Log.v(LOGTAG, MediaPlayerV1ErrorCodes.getDescription(warnCode) + warnCode );
						JSONObject mJSONPayload = new JSONObject();
						try {
							mJSONPayload.put(InFlightIntentExtras.ERROR_WARNING_CODE.getKeyName(), warnCode);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						mCallbackListener.onDispatchEvent(intentID, eventName, mJSONPayload );
					} else if(eventName.equals(MediaPlayerV1Events.LOAD_START.toString())){ 
						mCallbackListener.onDispatchEvent(intentID, eventName, null );
					} else if(eventName.equals(MediaPlayerV1Events.LOADED_DATA.toString())) { 
						mCallbackListener.onDispatchEvent(intentID, eventName, null);
					} else if(eventName.equals(MediaPlayerV1Events.LOADED_META_DATA.toString())) { 
						mCallbackListener.onDispatchEvent(intentID, eventName, null);
						// Metadata is read after LOADED_META_DATA has been forwarded. The subtitle
						// and soundtrack lists from the parcelable are stored per player for
						// getSubtitleList and getSoundtrackList; a null list leaves any earlier
						// entry for that id in place.
						Bundle metadata = intent.getBundleExtra(InFlightIntentExtras.EVENT_DATA.getKeyName());
					    if (metadata != null) {
					    	SortedMediaMetaData mMetadata = null;
					    	mMetadata = metadata.getParcelable("internal1");
					     
					    	if (mMetadata != null) {
					    			LinkedHashMap<String, String> subtitleList = (LinkedHashMap<String , String>) mMetadata.getMetaDataSubtitle();
					    			if (subtitleList != null) {
					    				mSubtitleMapper.put(intentID, subtitleList);
					    			}
					    			
					    			LinkedHashMap<String, String> soundtrackList = (LinkedHashMap<String , String>) mMetadata.getMetaDataSoundTrack();
									if (soundtrackList != null) {
					    				mSoundtrackMapper.put(intentID, soundtrackList);
					    			}
					    	}
					     }
					} else if(eventName.equals(MediaPlayerV1Events.CAN_PLAY.toString())) { 
						mCallbackListener.onDispatchEvent(intentID, eventName, null );
					} else if(eventName.equals(MediaPlayerV1Events.PLAY.toString())) { 
						mCallbackListener.onDispatchEvent(intentID, eventName, null );
					} else if(eventName.equals(MediaPlayerV1Events.WAITING.toString())) { 
						mCallbackListener.onDispatchEvent(intentID, eventName, null );
					} else if(eventName.equals(MediaPlayerV1Events.BUFFERING.toString())) { 
						mCallbackListener.onDispatchEvent(intentID, eventName, null );
					} else if(eventName.equals(MediaPlayerV1Events.EMPTIED.toString())) { 
						mCallbackListener.onDispatchEvent(intentID, eventName, null);
					} else if(eventName.equals(MediaPlayerV1Events.FULL_SCREEN_CHANGE.toString())){
						Bundle data = intent.getBundleExtra(InFlightIntentExtras.EVENT_DATA.getKeyName());
						Log.i(LOGTAG, "Player id and player type: " + intentID + " , " +mMediaPlayerDetailsMapper.get(intentID).getMediaPlayerType() );
						String displayState = data.getString(InFlightIntentExtras.DISPLAY_STATE.getKeyName());
						if(displayState.equalsIgnoreCase(MediaPlayerFullScreenType.FULL_SCREEN.getScreenType())) {
							if(mMediaPlayerDetailsMapper.get(intentID).getMediaPlayerType().equalsIgnoreCase("vod") ||
									mMediaPlayerDetailsMapper.get(intentID).getMediaPlayerType().equalsIgnoreCase("tv"))
							{
								Log.i(LOGTAG, "change oreination after requestFullScreen()");
								changeOrientation(intentID);
								sendFullScreenSwitchEvent(true);
							}
						}
						else if(displayState.equalsIgnoreCase(MediaPlayerFullScreenType.NORMAL.getScreenType())) {
							if(mMediaPlayerDetailsMapper.get(intentID).getMediaPlayerType().equalsIgnoreCase("vod") ||
									mMediaPlayerDetailsMapper.get(intentID).getMediaPlayerType().equalsIgnoreCase("tv"))
							{
								sendFullScreenSwitchEvent(false);
							}
						}
						JSONObject mJSONPayload = new JSONObject();
						try {
							mJSONPayload.put(InFlightIntentExtras.DISPLAY_STATE.getKeyName(),displayState);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						mCallbackListener.onDispatchEvent(intentID, eventName, mJSONPayload);
					}else if(eventName.equals(MediaPlayerV1Events.REMOVE.toString())) { 
						Log.v(LOGTAG, "MediaPlayerV1Events.REMOVE");
						mCallbackListener.onDispatchEvent(intentID, eventName, null);
						if(mMediaPlayerDetailsMapper.get(intentID).getMediaPlayerType().equalsIgnoreCase("vod") ||
								mMediaPlayerDetailsMapper.get(intentID).getMediaPlayerType().equalsIgnoreCase("tv"))
						{
							revertOrientation(intentID);
							sendFullScreenSwitchEvent(false);
						}
						if(mCustomWidgetView != null) {
							mCustomWidgetView.unInitialize();
						}
						
						// Drop the mapper entry of the removed player
						mMediaPlayerMapper.remove(intentID);
						// The receiver stays registered while any other player is still mapped.
						if(mMediaPlayerMapper.isEmpty()) {
							Log.d(LOGTAG, "Unregistering listener ");
							LocalBroadcastManager.getInstance(mActivityContext).unregisterReceiver(mLocalBroadcastReceiver);
							mBroadcastRegistered = false;
						}
						
						// Execute a load that was postponed while the remove was pending
						mIsRemove = false;
						if(mIsNewLoadAfterRemove) {
							Log.d(LOGTAG, "Executing load after REMOVE event: " + mPendingLoadPlayerId);
							mIsNewLoadAfterRemove = false;
							// The held-back load runs only if its details are still mapped.
							// Otherwise it is dropped, and because mIsNewLoadAfterRemove is
							// already false nothing retries it.
							if(mMediaPlayerDetailsMapper.get(mPendingLoadPlayerId)!= null) {
								final MediaPlayerAttrDetails playerDetails = mMediaPlayerDetailsMapper.get(mPendingLoadPlayerId);
								if (mWebviewHandler != null)
								{
									// Posting with this object as token at the current uptime runs
									// the load after this onReceive returns, on the webview
									// handler's thread, and lets clearReferences() cancel it;
									// without a handler the load runs inline.
									mWebviewHandler.postAtTime(new Runnable() {
										@Override
										public void run() {
											load(playerDetails, mWebviewHandler);
										}
									}, Avod.this, SystemClock.uptimeMillis());
								}
								else
								{
									load(playerDetails, mWebviewHandler);
								}
								
								mPendingLoadPlayerId = "";
							}
						}
					}
					else if(eventName.equals(MediaPlayerV1Events.VOLUME_CHANGE.toString())) {
						mCallbackListener.onDispatchEvent(intentID, eventName, null );
					} else if(eventName.equals(MediaPlayerV1Events.ENDED.toString())) {
						mCallbackListener.onDispatchEvent(intentID, eventName, null);
					} else if(eventName.equals(MediaPlayerV1Events.PLAYLIST_REPEAT_MODE_CHANGE.toString())) {
						// Repeat mode is forwarded as the int read from the bundle. The shuffle
						// branch below forwards a boolean that reads as false when the key is
						// absent.
						data = intent.getBundleExtra(InFlightIntentExtras.EVENT_DATA.getKeyName());
						int repeatMode = data.getInt(InFlightIntentExtras.REPEAT_MODE.getKeyName());
						JSONObject mJsonObj = new JSONObject();
						try {
							mJsonObj.put(InFlightIntentExtras.REPEAT_MODE.getKeyName(),	repeatMode);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						mCallbackListener.onDispatchEvent(intentID, eventName, mJsonObj);
					} else if(eventName.equals(MediaPlayerV1Events.PLAYLIST_SHUFFLE_MODE_CHANGE.toString())) { 
						data = intent.getBundleExtra(InFlightIntentExtras.EVENT_DATA.getKeyName());
						boolean shuffleMode = data.getBoolean(InFlightIntentExtras.SHUFFLE_MODE.getKeyName());
						JSONObject mJsonObj = new JSONObject();
						try {
							mJsonObj.put(InFlightIntentExtras.SHUFFLE_MODE.getKeyName(), shuffleMode);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						mCallbackListener.onDispatchEvent(intentID, eventName, mJsonObj);
					} else if(eventName.equals(MediaPlayerV1Events.SUBTITLE_CHANGE.toString())) {
						// Subtitle and soundtrack changes forward the new code string. A missing
						// key gives null, and JSONObject.put with a null value removes the key
						// instead of storing it.
						data = intent.getBundleExtra(InFlightIntentExtras.EVENT_DATA.getKeyName());
						String subtitle = data.getString(InFlightIntentExtras.EVENT_DATA_MEDIA_SUBTITLE.getKeyName());
						JSONObject mJsonObj = new JSONObject();
						try {
							mJsonObj.put(InFlightIntentExtras.EVENT_DATA_MEDIA_SUBTITLE.getKeyName(), subtitle);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						mCallbackListener.onDispatchEvent(intentID, eventName, mJsonObj);
					} else if(eventName.equals(MediaPlayerV1Events.SOUNDTRACK_CHANGE.toString())) {
						data = intent.getBundleExtra(InFlightIntentExtras.EVENT_DATA.getKeyName());
						String soundtrack = data.getString(InFlightIntentExtras.EVENT_DATA_MEDIA_SOUNDTRACK.getKeyName());
						JSONObject mJsonObj = new JSONObject();
						try {
							mJsonObj.put(InFlightIntentExtras.EVENT_DATA_MEDIA_SOUNDTRACK.getKeyName(), soundtrack);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						mCallbackListener.onDispatchEvent(intentID, eventName, mJsonObj);
					} else if(eventName.equals(MediaPlayerV1Events.CAN_SEEK.toString())) {
						mCallbackListener.onDispatchEvent(intentID, eventName, null );
					}else if (eventName.equals(MediaPlayerV1Events.SEEK_DELAY_CHANGE.toString())) {
						  Bundle data = intent.getBundleExtra(InFlightIntentExtras.EVENT_DATA.getKeyName()); 
						  long delay = data.getLong(InFlightIntentExtras.SEEK_RANGE_INFO.getKeyName()); 
						  Log.v(LOGTAG, "delay: " + delay); 
						  JSONObject mJSONPayload = new JSONObject();
							try {
								mJSONPayload.put("delay", delay);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							mCallbackListener.onDispatchEvent(intentID, eventName, mJSONPayload);
					 }
				}
			}
		};
	}
	
	/**
	 * Full teardown. Every mapped player is asked to remove itself; a failure is logged and the
	 * entry is still dropped, so one failing player does not keep the others mapped. Both
	 * receivers are then unregistered and the cached references cleared. Any other exception is
	 * logged and ends the teardown at that point.
	 */
	@Override
	public void destroy() {
		Log.i(LOGTAG, "destroy: Broadcast Reciever registered?  "+ mBroadcastRegistered);
		try{
			
			if(mCustomWidgetView != null) {
				mCustomWidgetView.unInitialize();
			}
			
			// Iterator.remove() on a ConcurrentHashMap entry set removes the mapping, and this
			// iterator does not throw ConcurrentModificationException when the map changes during
			// the loop.
			Iterator<Map.Entry<String, MediaPlayerV1>> iterator = mMediaPlayerMapper.entrySet().iterator();
			while(iterator.hasNext()) {
				Map.Entry<String, MediaPlayerV1> pairs = (Map.Entry<String, MediaPlayerV1>) iterator.next();
				try {
					((MediaPlayerV1) pairs.getValue()).remove();
				} catch(Exception e) {
					Log.e(LOGTAG, "Removing player :" + pairs.getKey() + ", error: " + e.getMessage());
				}
				iterator.remove();
			}
			
			// The media receiver is unregistered only if it is registered. The system receiver has
			// been registered since the constructor, so only the null checks guard its removal.
			if (mActivityContext != null && mLocalBroadcastReceiver != null && mBroadcastRegistered) {
				Log.d(LOGTAG, "Unregister the listener in destroy()");
				LocalBroadcastManager.getInstance(mActivityContext).unregisterReceiver(mLocalBroadcastReceiver);
				mBroadcastRegistered = false;
			}
			
			if (mActivityContext != null && mLocalSystemEventsBroadcastReceiver != null) {
				Log.d(LOGTAG, "Unregister the System events listener in destroy()");
				LocalBroadcastManager.getInstance(mActivityContext).unregisterReceiver(mLocalSystemEventsBroadcastReceiver);
			}
			
			clearReferences();
		} catch (Exception e) {
			Log.e(LOGTAG, "Error while destroying Avod. " + e.getMessage());
		}
	}

	/**
	 * Entry point for a new or reloaded player; it is synchronized with the init and skin
	 * callbacks. The details are stored under their player id before the remove check, so a
	 * held-back load can later be found by that id. When no remove is pending, the receiver is
	 * registered, any old skin view is released, and the player is started on either the skin path
	 * or the plain path.
	 */
	@Override
	public synchronized void load(final aero.panasonic.inflight.services.shellapp.MediaPlayerAttrDetails mediaPlayerAttrDetails, Handler webviewHandler) {
		mWebviewHandler = webviewHandler;
		if (playerDetails != null)
		{
			playerDetails = null;
		}
		playerDetails = mediaPlayerAttrDetails;
		mMediaPlayerDetailsMapper.put(mediaPlayerAttrDetails.getPlayerId(), playerDetails);
		
		// Postpone the load until the pending REMOVE event arrives
		if(mIsRemove) {
			Log.d(LOGTAG, "Load came before REMOVE event. postponding load:");
			mIsNewLoadAfterRemove = true;
			mPendingLoadPlayerId = playerDetails.getPlayerId();
		} else {
			// A new load leaves the player not ready until its next READY event.
			isPlayerReady = false;
			mIsNewLoadAfterRemove = false;
			
			// Registers at most once, until a REMOVE of the last player, reset() or destroy().
			if (!mBroadcastRegistered && mLocalBroadcastReceiver != null) {
				Log.d(LOGTAG, "Registering Broadcast receivers: "+ mBroadcastRegistered);
				mBroadcastRegistered = true;
				LocalBroadcastManager.getInstance(mActivityContext).registerReceiver(
						mLocalBroadcastReceiver,
						new IntentFilter(
								InFlightIntentActions.ACTION_MEDIAPLAYER_EVENT
										.getIntentAction()));
			}
			
			if(mCustomWidgetView != null) {
				mCustomWidgetView.unInitialize();
			}
			
			// A skin is used only for a string that is non-null, non-empty and not the literal
			// text "null" in any case, which a script may pass to mean no value. setSkin gets load
			// flag 0, so onSkinReady registers the touch listener and calls initService itself.
			if((playerDetails.getJsonString() != null) && !playerDetails.getJsonString().isEmpty() 
					&& !playerDetails.getJsonString().equalsIgnoreCase("null")) {
				isCustomSkinActive = true;
				playerDetails.setCustomSkinState(true);
				Log.i(LOGTAG, "View not available in cache");
				mSkinManager.setSkin(playerDetails.getPlayerId(), playerDetails.getJsonString(), this, 0);
			} else {
				// skinning not present.
				isCustomSkinActive = false;
				playerDetails.setCustomSkinState(false);
				// Without a parent activity nothing is initialized and no event is sent, so the
				// script sees no READY for this player.
				if(ShellAppV1.getParentActivity() != null ) {
					MediaPlayerV1.initService(ShellAppV1.getParentActivity(), playerDetails.getPlayerId(), this, null);
				} else {
					Log.e(LOGTAG, "Activity has been destroyed");
				}
			}
		}
	}

	/**
	 * Skin callback from SkinManager; the view work is posted to the main thread. Flag 0 comes
	 * from load(): the new view registers its listener and calls MediaPlayerV1.initService. Flag 1
	 * comes from configureGUI(): the view is bound to the already mapped player and configureGui
	 * applies it. Any other flag only builds the view.
	 */
	@Override
	public synchronized void onSkinReady(final String playerId, final int isLoad) {
		if (mUIThreadHandler != null) {
			mUIThreadHandler.post(new Runnable() {
				@Override
				public void run() {
					if(ShellAppV1.getParentActivity() != null ) {
						Log.i(LOGTAG, "creating CustomSkinView.");
						
						// The previous skin view is released and dropped before a new one is
						// built, so only one CustomSkinView is live at a time.
						if(mCustomWidgetView != null) {
							Log.v(LOGTAG, "onSkinReady: Calling unInitialize: " + isLoad);
							if(mCustomWidgetView != null) {
								mCustomWidgetView.unInitialize();
							}
							mCustomWidgetView = null;
						}
						
						mCustomWidgetView = new CustomSkinView(ShellAppV1.getParentActivity());
						mCustomWidgetView.initializeReferences(Avod.this, mSkinManager, mCallbackListener, playerId);
						mCustomWidgetView.initializeViews();
						mCustomWidgetView.createCustomWidgetsView();
						if(isLoad == 0) {	
							//Register touch event listener if in case of load.
							mCustomWidgetView.registerListener();
							if(ShellAppV1.getParentActivity() != null ) {
								MediaPlayerV1.initService(ShellAppV1.getParentActivity(), playerId, Avod.this, null);
							}
						} 
						else if(isLoad == 1) {
							// If the player has been unmapped in the meantime, the new view is
							// built but neither bound nor applied.
							MediaPlayerV1 mediaPlayerV1 = getRequestedMediaPlayer(playerId);
							Log.i(LOGTAG, "ConfigureGui called on onSkinReady: "+ mediaPlayerV1);
							if(mediaPlayerV1 != null) 
							{
								mCustomWidgetView.registerListener();
								mCustomWidgetView.setMediaPlayer(mediaPlayerV1);
							}
							if(mediaPlayerV1 != null) {
								mediaPlayerV1.configureGui(mCustomWidgetView);
							}
						}
						
					}
				}
			});
		}
	}

	/**
	 * Runs when a service finishes initializing. The work is posted to the webview handler with
	 * this object as token; if that handler is null, as after clearReferences(), the result is
	 * dropped. Only the media-player service is handled. The player is matched to its load()
	 * details through FRAGMENT_INDEX. A new id is then initialized and mapped, while a known id
	 * gets its skin, viewport and media applied again.
	 */
	@Override
	public synchronized void onInitServiceComplete(final Object obj, final String serviceName) {
		Log.i(LOGTAG, "Callback received for: " + serviceName);
		Log.i(LOGTAG, "Callback received for: " + obj);
		
		if(mWebviewHandler != null) {
			mWebviewHandler.postAtTime(new Runnable() {
				@Override
				public void run() {
					if (serviceName.equals(
							InFlightServices.MEDIA_PLAYER_V1_SERVICE
							.getServiceName())) {
						Log.i(LOGTAG, "Initialize MediaPlayerV1: ");
						// The returned player becomes the shared current player that
						// initiatePlayer and loadMedia act on.
						mMediaPlayerV1 = (MediaPlayerV1) obj;
						
						Bundle bundle = mMediaPlayerV1.getArguments();
						String currentPlayerId = bundle.getString(FRAGMENT_INDEX);
						Log.v(LOGTAG, "Fragment Id from Media playerV1: " + currentPlayerId);
						MediaPlayerAttrDetails currentPlayerDetails = null;
						// An empty or missing fragment id leaves the details null, and the player
						// is then neither mapped nor loaded.
						if (currentPlayerId != null && !currentPlayerId.isEmpty()) {
							currentPlayerDetails = mMediaPlayerDetailsMapper.get(bundle.getString(FRAGMENT_INDEX));
						}
						
						if(currentPlayerDetails != null) {
							Log.v(LOGTAG, "Fragment Id from Media playerV1: " + currentPlayerDetails.getPlayerId());
							Log.v(LOGTAG, "MediaUri's: " + currentPlayerDetails.getMediaURIs().toString());
							Log.v(LOGTAG, "Viewport: " + currentPlayerDetails.getViewport().toString());
							Log.v(LOGTAG, "PlayerType: " + currentPlayerDetails.getMediaPlayerType());
							Log.v(LOGTAG, "Autoplay: " + currentPlayerDetails.isAutoPlay());
							Log.v(LOGTAG, "PPVtoken present: "+ (currentPlayerDetails.getPpvToken() != null));
							Log.v(LOGTAG, "Json skin: "+ currentPlayerDetails.getJsonString());
							Log.v(LOGTAG, "Soundtrack: " + currentPlayerDetails.getSoundtrack());
							Log.v(LOGTAG, "Subtitle: " + currentPlayerDetails.getSubtitle());
							Log.v(LOGTAG, "Bookmark: "+ currentPlayerDetails.getBookmark());
							Log.v(LOGTAG, "Has Custom Skin? : "+ currentPlayerDetails.getCustomSkinState());
							Log.v(LOGTAG, "Has CategoryIds? : "+ currentPlayerDetails.getCategoryIds());
							Log.v(LOGTAG, "Viewport Position? : "+ currentPlayerDetails.getViewportPosition());
							
							// The skin view is bound only when the details record that the skin
							// path was taken.
							if(mCustomWidgetView != null && currentPlayerDetails.getCustomSkinState()) {
								mCustomWidgetView.setMediaPlayer(mMediaPlayerV1);
							}
							//Check if MediaPlayerV1 has been loaded
							if(getRequestedMediaPlayer(currentPlayerId) == null)
							{
								// The media view is moved to the requested parent before the
								// player is initialized inside it.
								setViewportPosition(currentPlayerDetails.getViewportPosition());
								initiatePlayer(currentPlayerDetails);
							}
							else if (mMediaPlayerV1!=null)
							{
								// Existing player: the current skin view (possibly null) is
								// applied again, the stored viewport is converted and set, and the
								// media reloaded, all on the mMediaPlayerV1 just assigned above.
								try{
								Log.i(LOGTAG, "ConfigureGui skinView for existing player: "+ mCustomWidgetView);
								mMediaPlayerV1.configureGui(mCustomWidgetView);
								Log.i(LOGTAG, "UpdateViewport for existing player: "+ getViewport(currentPlayerDetails));
								mMediaPlayerV1.setViewPort(getViewport(currentPlayerDetails));
								loadMedia(currentPlayerDetails);
								}
								catch(Exception e)
								{
									Log.e(LOGTAG, "Error while loading existing player:"+ e.getMessage());
									Log.exception(e);
								}
									
							}
						}
					}
				}
			}, Avod.this, SystemClock.uptimeMillis());
		}
	}

	/**
	 * Failure is only logged; no event reaches the script and the load is not retried.
	 */
	@Override
	public void onInitServiceFailed(String serviceName, InFlight.Error error) {
		Log.e(LOGTAG, "Service " + serviceName + " failed to initialize");
	}

	/**
	 * Converts the stored viewport into device units as a Rect of (left, top, right, bottom). A
	 * null viewport, or one without exactly 4 entries, yields an empty Rect of all zeros.
	 */
	private Rect getViewport(MediaPlayerAttrDetails currentPlayerDetails) {
		Rect rect = new Rect();
		int [] viewport = currentPlayerDetails.getViewport();
		if(viewport != null) {
			for(int currentViewport : viewport) {
				Log.i(LOGTAG, "viewport : " + currentViewport);
			}

			if(viewport.length == 4) {
				// Entries are taken as left, top, right, bottom, not as width and height, and each
				// is converted separately; for example [10, 20, 330, 200] becomes a Rect of the
				// four converted values in that order.
				rect= new Rect(Utils.convertSizeToDeviceDependent(viewport[0], mActivityContext),
								Utils.convertSizeToDeviceDependent(viewport[1], mActivityContext),
								Utils.convertSizeToDeviceDependent(viewport[2], mActivityContext), 
								Utils.convertSizeToDeviceDependent(viewport[3], mActivityContext));
			} else {
				Log.e(LOGTAG, "viewport is not a valid argument");
			}
		} else {
			Log.e(LOGTAG, "viewport is null");
		}
		
		return rect;
	}
	
	/**
	 * Initializes the shared current player inside mMediaView with the type and viewport from the
	 * details, maps it under its id, then loads its media. If initialize throws, the player is not
	 * mapped, so its events are ignored and control calls log it as null.
	 */
	private void initiatePlayer(MediaPlayerAttrDetails currentPlayerDetails) {
		try {
			// An unknown type string gives a null MediaPlayerType, which is passed to initialize()
			// unchanged.
			MediaPlayerType mPlayerType = getMediaPlayerType(currentPlayerDetails.getMediaPlayerType());
			Log.i(LOGTAG, "MediaPlayerType : " + mPlayerType);

			Rect rect = getViewport(currentPlayerDetails);

			// The skin view is handed to the player only on the skin path; otherwise the player is
			// created without one.
			if(mCustomWidgetView != null && currentPlayerDetails.getCustomSkinState()) {
				mMediaPlayerV1.initialize(mPlayerType, rect, mCustomWidgetView, mMediaView);
			} else {
				mMediaPlayerV1.initialize(mPlayerType, rect, null, mMediaView);
			}
				// Mapping happens only after initialize() returns; from here on the receiver
				// accepts this player's events.
				mMediaPlayerMapper.put(currentPlayerDetails.getPlayerId(), mMediaPlayerV1);
				Log.v(LOGTAG, "Player added in map are : ");
				for (String key : mMediaPlayerMapper.keySet()) {
					Log.v(LOGTAG, "player ID : " + key + " and Player: "+ mMediaPlayerMapper.get(key));
				}
			loadMedia(currentPlayerDetails);
		} catch(Exception e) {
			Log.e(LOGTAG, "Error:" + e.getMessage());
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Builds the load request. When category ids and media URIs are both present with equal
	 * counts, they are paired by position into MediaItemBase items; otherwise only the URI list is
	 * sent. So 3 URIs with 3 ids give 3 paired items, while 3 URIs with 2 ids, or two empty lists,
	 * fall back to the plain URI list.
	 */
	private void loadMedia(MediaPlayerAttrDetails currentPlayerDetails) {
		Log.v(LOGTAG, "loadMedia : " + currentPlayerDetails.getPlayerId());
		try {
			List<MediaItemBase> mediaItemBaseList = new ArrayList<MediaItemBase>();
			if(currentPlayerDetails.getCategoryIds() != null &&
					currentPlayerDetails.getMediaURIs() != null && 
					currentPlayerDetails.getMediaURIs().size() == currentPlayerDetails.getCategoryIds().size()) {
				Iterator<String> mediaUriIterator =  currentPlayerDetails.getMediaURIs().iterator();
				Iterator<String> categoryIdIterator = currentPlayerDetails.getCategoryIds().iterator();
				
				if(mediaUriIterator != null && categoryIdIterator != null) {
					while(mediaUriIterator.hasNext() && categoryIdIterator.hasNext()) {
						MediaItemBase mediaItemBase = new MediaItemBase(mediaUriIterator.next(), categoryIdIterator.next());
						mediaItemBaseList.add(mediaItemBase);
					}
				}
			}
			//Setting the Custom Attribute data to be passed to load API
			MediaPlayerV1CustomAttrib mMediaPlayerCustomAttrib = new MediaPlayerV1CustomAttrib();
			mMediaPlayerCustomAttrib.mAutoPlay = currentPlayerDetails.isAutoPlay();
			mMediaPlayerCustomAttrib.mSoundTrack = currentPlayerDetails.getSoundtrack();
			mMediaPlayerCustomAttrib.mSubtitle = currentPlayerDetails.getSubtitle();
			mMediaPlayerCustomAttrib.param1 = currentPlayerDetails.getPpvToken();
			// Asks the player to handle system events itself, alongside the autoplay, soundtrack,
			// subtitle, token and bookmark settings copied from the details.
			mMediaPlayerCustomAttrib.handleSystemEvents = true;
			mMediaPlayerCustomAttrib.mBookmark = currentPlayerDetails.getBookmark(); 
			// Loads into mMediaPlayerV1, the most recently initialized player, not a player looked
			// up by the details' id.
			if (mMediaPlayerV1 != null)
			{
				if(mediaItemBaseList.size() > 0) {
					mMediaPlayerV1.loadMedia(mediaItemBaseList, mMediaPlayerCustomAttrib);
				}
				else
				{
					mMediaPlayerV1.loadMedia(currentPlayerDetails.getMediaURIs(), mMediaPlayerCustomAttrib);
				}
			}
		} catch(Exception e) {
			Log.e(LOGTAG, "Error:" + e.getMessage());
			Log.exception(e);
		}
	}
	
	/**
	 * Maps "aod", "vod", "tv" and "radio", ignoring case, to a MediaPlayerType; any other value
	 * logs a warning and returns null.
	 */
	private MediaPlayerType getMediaPlayerType(String mediaPlayerType) {
		MediaPlayerType mediaType = null;
		if(mediaPlayerType.equalsIgnoreCase("aod")) {
			mediaType = MediaPlayerType.AOD;
		} else if(mediaPlayerType.equalsIgnoreCase("vod")) {
			mediaType = MediaPlayerType.VOD;
		} else if(mediaPlayerType.equalsIgnoreCase("tv")) {
			mediaType = MediaPlayerType.TV;
		} else if(mediaPlayerType.equalsIgnoreCase("radio")) {
			mediaType = MediaPlayerType.RADIO;
		} else {
			Log.w(LOGTAG, "Media Type not found");
		}
		return mediaType;
	}

	/**
	 * The control methods from here on share one pattern: look the player up by id, forward the
	 * call, log when the id is not mapped, and log and swallow any exception, so the script gets
	 * no error signal.
	 */
	@Override
	public void play(String player_id) {
		Log.i(LOGTAG, "play() called: ");
		try {
			MediaPlayerV1 mediaPlayerV1 = getRequestedMediaPlayer(player_id);
			if(mediaPlayerV1 != null) {
				mediaPlayerV1.play();
			} else {
				Log.e(LOGTAG, "MediaPlayer " + player_id + " is null in play()");
			}	
		} catch(Exception e) {
			Log.w(LOGTAG, "Error in Play()" + e.getMessage());
		}		
	}

	@Override
	public void pause(String player_id) {
		Log.i(LOGTAG, "pause() called: ");
		try {
			MediaPlayerV1 mediaPlayerV1 = getRequestedMediaPlayer(player_id);
			if(mediaPlayerV1 != null) {
				mediaPlayerV1.pause();
			} else {
				Log.e(LOGTAG, "MediaPlayer " + player_id + " is null in pause()");
			}
		} catch(Exception e) {
			Log.w(LOGTAG, "Error in Pause() " + e.getMessage());
		}
	}

	/**
	 * Starts an asynchronous removal: the player stays mapped until its REMOVE event arrives, and
	 * mIsRemove is set before remove() so that a load in that window is held back. If remove()
	 * throws, the flag is cleared, the skin view released and the media receiver unregistered at
	 * once. An unmapped id changes nothing.
	 */
	@Override
	public void remove(String player_id) {

		Log.i(LOGTAG, "remove() called: Is player ready: ? " + isPlayerReady);
		try {
			MediaPlayerV1 mediaPlayerV1 = getRequestedMediaPlayer(player_id);
			if(mediaPlayerV1 != null) {
				// A load arriving before the REMOVE event is postponed while this is set
				mIsRemove = true;
				mediaPlayerV1.remove();
			} 
			else {
				Log.e(LOGTAG, "MediaPlayer " + player_id + " is null in remove()");
			}
		} catch (Exception e) {
			mIsRemove = false;
			if(mCustomWidgetView != null) {
				mCustomWidgetView.unInitialize();
			}
			if(mBroadcastRegistered && mLocalBroadcastReceiver != null) {
				Log.d(LOGTAG, "Unregistering AVOD listener");
				LocalBroadcastManager.getInstance(mActivityContext).unregisterReceiver(mLocalBroadcastReceiver);
				mBroadcastRegistered = false;
			}
			Log.w(LOGTAG, "Error in remove()" + e.getMessage());	
		}
	}
	
	@Override
	public void hide( String player_id) {
		Log.i(LOGTAG, "hide() called: ");
		try {
			MediaPlayerV1 mediaPlayerV1 = getRequestedMediaPlayer(player_id);
			if(mediaPlayerV1 != null) {
				mediaPlayerV1.hide();
			}
			else {
				Log.e(LOGTAG, "MediaPlayer " + player_id + " is null in hide()");
			}
		} catch(Exception e) {
			Log.w(LOGTAG, "Error in hide()" + e.getMessage());
		}

	}

	@Override
	public void show(String player_id) {
		Log.i(LOGTAG, "show() called: ");
		try {
			MediaPlayerV1 mediaPlayerV1 = getRequestedMediaPlayer(player_id);
			if(mediaPlayerV1 != null) {
				mediaPlayerV1.show();
			}
			else {
				Log.e(LOGTAG, "MediaPlayer " + player_id + " is null in show()");
			}
		} catch(Exception e) {
			Log.w(LOGTAG, "Error in show() " + e.getMessage());
		}
	}

	@Override
	public void stop(String player_id) {
		Log.i(LOGTAG, "stop() called: ");
		try {
			MediaPlayerV1 mediaPlayerV1 = getRequestedMediaPlayer(player_id);
			if(mediaPlayerV1 != null) {
				mediaPlayerV1.stop();
			} 
			else {
				Log.e(LOGTAG, "MediaPlayer " + player_id + " is null in stop()");
			}
		}catch(Exception e) {
			Log.w(LOGTAG, "Error in stop() " + e.getMessage());
		}
	}

	/*
	 * If the player does not exist yet, the coordinates are saved and applied once the player is READY.
	 */
	@Override
	public boolean updateViewport(String player_id, final int[] view_port, String viewportPosition, int viewportScale) {
		Log.i(LOGTAG, "updateViewport() called: ");
		final MediaPlayerV1 mediaPlayerV1 = getRequestedMediaPlayer(player_id);
		MediaPlayerAttrDetails playerAttrDetails = mMediaPlayerDetailsMapper.get(player_id);
		if(mediaPlayerV1 != null) {
			isUpdateViewportPending = false;
			if(playerAttrDetails != null) {
				playerAttrDetails.setViewport(view_port);
				playerAttrDetails.setViewportPosition(viewportPosition);
			}
			setViewportPosition(playerAttrDetails.getViewportPosition());
			mViewport = view_port;
			// A null array, or one whose length is not 4, leaves the player's viewport as it was,
			// although its details already hold the new values.
			if(mViewport != null) {
				if(mViewport.length == 4) {
					Log.d(LOGTAG, "viewport in update viewport: ");
					for(int currentViewport : mViewport) {
						Log.d(LOGTAG, "viewport : " + currentViewport);
					}
					Rect rect = new Rect(Utils.convertSizeToDeviceDependent(mViewport[0], mActivityContext),
							Utils.convertSizeToDeviceDependent(mViewport[1], mActivityContext),
							Utils.convertSizeToDeviceDependent(mViewport[2], mActivityContext), 
							Utils.convertSizeToDeviceDependent(mViewport[3], mActivityContext));
					mediaPlayerV1.setViewPort(rect);
					Log.v(LOGTAG, "viewport after scaling: " + rect.left + " , top:  " + rect.top + ", right "+ rect.right + ", bottom "+ rect.bottom);
				} else {
					Log.e(LOGTAG, "viewport is not a valid argument");
				}
			} else {
				Log.e(LOGTAG, "viewport is null");
			}
		}
		else {
			Log.e(LOGTAG, "MediaPlayer " + player_id + " is null in updateViewport(). Save the coordinates");
			isUpdateViewportPending = true;
			updateViewportPlayerId = player_id;
			mSavedViewport = view_port;	
			mSavedViewportPosition = ViewportPosition.getViewportPosition(viewportPosition);
		}
		return false;
	}

	/**
	 * Acts only on a change. A request equal to mCurrentViewportPosition is ignored; FIXED moves
	 * the media view under the fixed parent and ABSOLUTE under the absolute parent.
	 */
	private void setViewportPosition(ViewportPosition viewportPosition) {
		Log.v(LOGTAG, "setViewportPosition: "+ viewportPosition + ", Current viewport position: "+ mCurrentViewportPosition);
		if(viewportPosition!= mCurrentViewportPosition) {
			mCurrentViewportPosition = viewportPosition;
			if (viewportPosition == ViewportPosition.FIXED) {
				fixMediaView();
			}
			else {
				absoluteMediaView();
			}
		}
	}
	
	/**
	 * Runs the reparenting directly when already on the main thread and otherwise posts it there,
	 * because view hierarchy changes must happen on the main thread.
	 */
	private void absoluteMediaView() {
		if (mUIThreadHandler != null) {
			if (isOnUiThread()) {
				_absoluteMediaView();
			}
			else {
				mUIThreadHandler.post(new Runnable() {
					@Override
					public void run() {
						_absoluteMediaView();
					}
				});
			}
		}
	}
	
	/**
	 * The view is detached from its current parent first, because Android throws
	 * IllegalStateException when adding a view that already has a parent.
	 */
	private void _absoluteMediaView() {
		if(mMediaView != null && mAbsoluteParentView != null) {
			if (mMediaView.getParent() != null) {
				((ViewGroup) mMediaView.getParent()).removeView(mMediaView);
			}
			((ViewGroup) mAbsoluteParentView).addView(mMediaView);
		}
	}
	
	private void fixMediaView() {
		if (mUIThreadHandler != null) {
			if (isOnUiThread()) {
				_fixMediaView();
			}
			else {
				mUIThreadHandler.post(new Runnable() {
					@Override
					public void run() {
						_fixMediaView();
					}
				});
			}
		}
	}
	
	private void _fixMediaView() {
		if(mMediaView != null && mFixedParentView != null) {
			if (mMediaView.getParent() != null) {
				((ViewGroup) mMediaView.getParent()).removeView(mMediaView);
			}
			((ViewGroup) mFixedParentView).addView(mMediaView);
		}
	}
	
	@Override
	public boolean configureGUI(String player_id, String jsonString) {
		Log.i(LOGTAG, "configureGUI() called");
		
		if((jsonString != null) && !jsonString.isEmpty() && !jsonString.equalsIgnoreCase("null")) {
			mSkinFile = jsonString;
		}
		
		Log.v(LOGTAG, "Skinfile: " + mSkinFile);
		
		MediaPlayerV1 mediaPlayerV1 = getRequestedMediaPlayer(player_id);
		MediaPlayerAttrDetails playerAttrDetails = mMediaPlayerDetailsMapper.get(player_id);
		if(mediaPlayerV1 != null) {
			if(playerAttrDetails != null) {
				playerAttrDetails.setJsonString(jsonString);
			}
			
			Log.v(LOGTAG, "configureGUI() calling setSkin. MediaPLayerV1 : "+ mediaPlayerV1);
			mSkinManager.setSkin(player_id, jsonString, this, 1);
		}
		return true;
	}

	@Override
	public String[] playlistGetInfo(String player_id) {
		Log.i(LOGTAG, "playlist get info() called: ");
		try {
			MediaPlayerV1 mediaPlayerV1 = getRequestedMediaPlayer(player_id);
			if(mediaPlayerV1 != null && mediaPlayerV1.playlistGetInfo() != null) {
				ArrayList<String> playListInfo = mediaPlayerV1.playlistGetInfo();
				String [] playListArray = new String [playListInfo.size()];
				for(int i=0; i< playListInfo.size(); i++) {
					playListArray[i]= playListInfo.get(i);
				}
				mPlayListArray = playListArray;
			}
			else {
				Log.e(LOGTAG, "MediaPlayer " + player_id + " is null in playlistGetInfo()");
			}
		} catch (Exception e) {
			Log.w(LOGTAG, "Error while getting PlayList " + e.getMessage());
		}

		return mPlayListArray;
	}

	@Override
	public int playlistGetCurrentItemIndex(String  player_id) {
		Log.i(LOGTAG, "playlistGetCurrentItemIndex() called: ");
		try {
			MediaPlayerV1 mediaPlayerV1 = getRequestedMediaPlayer(player_id);
			if(mediaPlayerV1 != null) {
				mCurrentIndex = mediaPlayerV1.playlistGetCurrentItemIndex();
			}
			else {
				Log.e(LOGTAG, "MediaPlayer " + player_id + " is null in playlistGetCurrentItemIndex()");
			}
		} catch (Exception e) {
			Log.e(LOGTAG, "Error while getting the playlist current Item index " + e.getMessage());
		}
		return mCurrentIndex;
	}

	@Override
	public void playlistAddItemByMediaURI(String player_id, String mediaURIs [], int index) {
		Log.i(LOGTAG, "playlistAddItemByMediaURI() called: ");
		try {
			MediaPlayerV1 mediaPlayerV1 = getRequestedMediaPlayer(player_id);
			if(mediaPlayerV1 != null) {
				ArrayList<String> mMediaURIs = new ArrayList<String>();
				for (String item : mediaURIs) {
					mMediaURIs.add(item);
				}
				if (index < 0) {
					mediaPlayerV1.playlistAddItemByMediaURI(mMediaURIs);
				}
				else {
					mediaPlayerV1.playlistAddItemByMediaURI(mMediaURIs, index);
				}
			} else {
				Log.e(LOGTAG, "MediaPlayer " + player_id + " is null in playlistAddItemByMediaURI()");
			}
		} catch (Exception e) {
			Log.e(LOGTAG, "Error while adding an item in playlist using mediaUri " + e.getMessage());
		}
	}

	/**
	 * The playlist edits and jumps that follow forward the index, URI or bookmark unchanged; no
	 * range or existence check is made here.
	 */
	@Override
	public void playlistRemoveItemByMediaURI(String  player_id, String mediaURI) {
		Log.i(LOGTAG, "playlistRemoveItemByMediaURI() called: ");
		try {
			MediaPlayerV1 mediaPlayerV1 = getRequestedMediaPlayer(player_id);
			if(mediaPlayerV1!= null) {
				mediaPlayerV1.playlistRemoveItemByMediaURI(mediaURI);
			} else {
				Log.e(LOGTAG, "MediaPlayer " + player_id + " is null in playlistRemoveItemByMediaURI()");
			}
		} catch (Exception e) {
			Log.e(LOGTAG, "Error while removing an item from the playlist using mediaUri " + e.getMessage());
		}
	}

	@Override
	public void playlistRemoveItemByIndex(String  player_id, int index) {
		Log.i(LOGTAG, "playlistRemoveItemByIndex() called: ");
		try {
			MediaPlayerV1 mediaPlayerV1 = getRequestedMediaPlayer(player_id);
			if(mediaPlayerV1 != null) {
				mediaPlayerV1.playlistRemoveItemByIndex(index);
			} else {
				Log.e(LOGTAG, "MediaPlayer " + player_id + " is null in playlistRemoveItemByIndex()");
			}
		} catch (Exception e) {
			Log.e(LOGTAG, "Error while removing an item from the playlist using index " + e.getMessage());
		}
	}

	@Override
	public void playlistPlayItemByIndex(String  player_id, int index) {
		Log.i(LOGTAG, "playlistPlayItemByIndex() called: ");
		try {
			MediaPlayerV1 mediaPlayerV1 = getRequestedMediaPlayer(player_id);
			if(mediaPlayerV1 != null) {
				mediaPlayerV1.playlistPlayItemByIndex(index);
			} else {
				Log.e(LOGTAG, "MediaPlayer " + player_id + " is null in playlistPlayItemByIndex()");
			}
		} catch (Exception e) {
			Log.e(LOGTAG, "Error while playing an item in the playlist using index " + e.getMessage());
		}
	}

	@Override
	public void playlistPlayItemByMediaURI(String  player_id, String mPlayUri) {
		Log.i(LOGTAG, "playlistPlayItemByMediaURI() called: mediaUri" + mPlayUri);
		try {
			MediaPlayerV1 mediaPlayerV1 = getRequestedMediaPlayer(player_id);
			if(mediaPlayerV1 != null) {
				mediaPlayerV1.playlistPlayItemByMediaURI(mPlayUri);
			} else {
				Log.e(LOGTAG, "MediaPlayer " + player_id + " is null in playlistPlayItemByMediaURI()");
			}
		} catch (Exception e) {
			Log.e(LOGTAG, "Error while playing an item from the playlist using mediaUri " + e.getMessage());
		}
	}

	@Override
	public void playlistPlayPrevious(String  player_id) {
		Log.i(LOGTAG, "playlistPlayPrevious() called: ");
		try {
			MediaPlayerV1 mediaPlayerV1 = getRequestedMediaPlayer(player_id);
			if(mediaPlayerV1 != null) {
				mediaPlayerV1.playlistPlayPrevious();
			} else {
				Log.e(LOGTAG, "MediaPlayer " + player_id + " is null in playlistPlayPrevious()");
			}
		} catch (Exception e) {
			Log.e(LOGTAG, "Error while playing previous item in the playlist " + e.getMessage());
		}
	}

	@Override
	public void playlistPlayNext(String  player_id) {
		Log.i(LOGTAG, "playlistPlayNext() called: ");
		try {
			MediaPlayerV1 mediaPlayerV1 = getRequestedMediaPlayer(player_id);
			if(mediaPlayerV1 != null) {
				mediaPlayerV1.playlistPlayNext();
			} else {
				Log.e(LOGTAG, "MediaPlayer " + player_id + " is null in playlistPlayNext()");
			}
		} catch (Exception e) {
			Log.e(LOGTAG, "Error while playing next item in the playlist " + e.getMessage());
		}
	}

	@Override
	public double getVolume(String player_id) {
		try {
			if(ShellAppV1.getParentActivity() != null ) {
				AudioManager	mAudioManager = (AudioManager) ShellAppV1.getParentActivity().getSystemService(Context.AUDIO_SERVICE);
				int volumeLevel = mAudioManager
						.getStreamVolume(AudioManager.STREAM_MUSIC);
				Log.v(LOGTAG, "getVolume() called: " +  volumeLevel);
				// scaleVolumetoDouble calls getMaxVolume(), which writes the maximum into
				// mVolumeLevel; this assignment then replaces it with the fraction.
				mVolumeLevel = scaleVolumetoDouble(volumeLevel);
				Log.v(LOGTAG, "getVolume() called: Volume level after scaling " + mVolumeLevel);
				}
		} catch (Exception e) {
			Log.e(LOGTAG, "Error while getting Volume " + e.getMessage());
		}
		return mVolumeLevel;
	}

	@Override
	public boolean setVolume(String player_id, double level) {
		boolean isVolumeSet = false;
		try {
			int newLevel =  scaleVolumetoInt(level);
			if(ShellAppV1.getParentActivity() != null ) {
				AudioManager mAudioManager = (AudioManager) ShellAppV1.getParentActivity().getSystemService(Context.AUDIO_SERVICE);
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (newLevel > mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC))? mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) : newLevel, 0);
				Log.i(LOGTAG, "setVolume() called: Volume Level after scaling " + newLevel );
				isVolumeSet = true;
				}
		} catch (Exception e) {
			Log.e(LOGTAG, "Error while getting Volume " + e.getMessage());
		}
		return isVolumeSet;
	}

	@Override
	public long getCurrentTime(String player_id) {
		try {
			MediaPlayerV1 mediaPlayerV1 = getRequestedMediaPlayer(player_id);
			if(mediaPlayerV1 != null) {
				long currentTime = mediaPlayerV1.getCurrentTime();
				mCurrentTime=currentTime;
				Log.v(LOGTAG, "mCurrentTime in current Time " + mCurrentTime);
			} else {
				Log.e(LOGTAG, "MediaPlayer " + player_id + " is null in getCurrentTime()");
			}
		} catch (Exception e) {
			Log.e(LOGTAG, "Error while playing an item in the playlist using index " + e.getMessage());
		}
		return mCurrentTime;
	}

	@Override
	public long getDuration(String player_id) {
		try {
			MediaPlayerV1 mediaPlayerV1 = getRequestedMediaPlayer(player_id);
			if(mediaPlayerV1 != null) {
				long duration = mediaPlayerV1.getDuration();
				mDuration = duration;
				Log.v(LOGTAG, "duration in getDuration() " + mDuration);
			}
			else {
				Log.e(LOGTAG, "MediaPlayer " + player_id + " is null in getDuration()");
			}
		} catch (Exception e) {
			Log.e(LOGTAG, "Error while playing an item in the playlist using index " + e.getMessage());
		}
		return mDuration;
	}

	
	/* A seek requested before the media is playing is kept here and run on PLAYING */
	private boolean mIsSeekPending;
	private String mPendingSeekPlayerId;
	private int mPendingSeekTime;
	
	@Override
	public void seek(String player_id, int seconds) {
		try {
			MediaPlayerV1 mediaPlayerV1 = getRequestedMediaPlayer(player_id);
			if(mediaPlayerV1 != null) {
				int finalTime = seconds;
				Log.v(LOGTAG, "Final time to seek:" + finalTime);
				mediaPlayerV1.seek(finalTime);
			} else {
				Log.e(LOGTAG, "MediaPlayer " + player_id + " is null in seek()");
			}
		} catch (Exception e) {
			Log.w(LOGTAG, "Error in seek(): " + e.getMessage());
			if("IllegalStateException".equalsIgnoreCase(e.getMessage())){
				mIsSeekPending = true;
				mPendingSeekPlayerId = player_id;
				mPendingSeekTime = seconds;
			}
		}
	}
	
	private String mDisplayState;
	@Override
	public String getDisplayState(String player_id) {
		try {
			MediaPlayerV1 mediaPlayerV1=getRequestedMediaPlayer(player_id);
			if(mediaPlayerV1 != null) {
				String state =  mediaPlayerV1.getDisplayState();
				if(state.equalsIgnoreCase(MediaPlayerFullScreenType.FULL_SCREEN.getScreenType())) {
					state = "ABSOLUTE"; 
				}
				mDisplayState = state.toLowerCase();
				Log.v(LOGTAG, "getDisplayState() called:" +  mDisplayState );
			} else {
				Log.e(LOGTAG, "MediaPlayer " + player_id + " is null in getDisplayState()");
			}
		} catch (Exception e) {
			Log.w(LOGTAG, "Error in getDisplayState()" + e.getMessage());
			
		}
		return mDisplayState;
	}

	@Override
	public boolean requestFullScreen(String player_id) {
		Log.v(LOGTAG, "requestFullScreen() called:");
		try {
			MediaPlayerV1 mediaPlayerV1=getRequestedMediaPlayer(player_id);
			if(mediaPlayerV1 != null) {
				Log.i(LOGTAG, "change oreination after requestFullScreen()");
				mediaPlayerV1.requestFullScreen();
				Log.i(LOGTAG, "requestFullScreen() in AVOD completes.");
				return true;
			} else {
				Log.e(LOGTAG, "MediaPlayer " + player_id + " is null in requestFullScreen()");
			}
		} catch (Exception e) {
			Log.w(LOGTAG, "Error in requestFullScreen()" + e.getMessage());
		}
		return false;
	}

	@Override
	public boolean cancelFullScreen(String player_id) {
		Log.v(LOGTAG, "cancelFullScreen() called:");
		try {
			MediaPlayerV1 mediaPlayerV1=getRequestedMediaPlayer(player_id);
			if(mediaPlayerV1 != null) {
				mediaPlayerV1.cancelFullScreen();
				return true;
			} else {
				Log.e(LOGTAG, "MediaPlayer " + player_id + " is null in cancelFullScreen()");
			}
		} catch (Exception e) {
			Log.w(LOGTAG, "Error in cancelFullScreen()" + e.getMessage());
		}
		return false;
	}

	@Override
	public String getSoundTrack(String player_id) {
		String languageCode = "";
		try {
			MediaPlayerV1 mediaPlayerV1 = getRequestedMediaPlayer(player_id);

			if(mediaPlayerV1 != null) {
				languageCode = mediaPlayerV1.getSoundTrack();
				Log.v(LOGTAG, "getSoundTrack() called: language code returned: " + languageCode);
			} else {
				Log.e(LOGTAG, "MediaPlayer " + player_id + " is null in getSoundTrack()");
			}
		} catch (Exception e) {
			Log.e(LOGTAG, "Error while getting Soundtrack. " + e.getMessage());
		}
		return languageCode;
	}

	@Override
	public void setSoundTrack(String player_id, String languageCode) {
		try {
			MediaPlayerV1 mediaPlayerV1 = getRequestedMediaPlayer(player_id);

			if(mediaPlayerV1 != null) {
				Log.v(LOGTAG, "setSoundTrack() called with language code: " + languageCode);
				mediaPlayerV1.setSoundTrack(languageCode);
			}
			else {
				Log.e(LOGTAG, "MediaPlayer " + player_id + " is null in setSoundTrack()");
			}
		} catch (Exception e) {
			Log.e(LOGTAG, "Error while setting Soundtrack. " + e.getMessage());
		}
	}

	@Override
	public String getSubtitle(String playerId) {
		String subtitleCode = "";
		try {
			MediaPlayerV1 mediaPlayerV1 = getRequestedMediaPlayer(playerId);

			if(mediaPlayerV1 != null) {
				subtitleCode = mediaPlayerV1.getSubtitle();
				Log.v(LOGTAG, "getSubtitle() called: subtitle code returned: " + subtitleCode);
			}
			else {
				Log.e(LOGTAG, "MediaPlayer " + playerId + " is null in getSubtitle()");
			}
		} catch (Exception e) {
			Log.e(LOGTAG, "Error while getting Subtitle. " + e.getMessage());
		}
		return subtitleCode;
	}

	@Override
	public void setSubtitle(String playerId, String subtitleCode) {
		try {
			MediaPlayerV1 mediaPlayerV1 = getRequestedMediaPlayer(playerId);
			if(mediaPlayerV1 != null) {
				Log.v(LOGTAG, "setSubtitle() called with subtitle code: " + subtitleCode);
				mediaPlayerV1.setSubtitle(subtitleCode);
			}
			else {
				Log.e(LOGTAG, "MediaPlayer " + playerId + " is null in setSubtitle()");
			}
		} catch (Exception e) {
			Log.e(LOGTAG, "Error while setting Subtitle. " + e.getMessage());
		}
	}

	@Override
	public void playlistSetRepeatMode(String player_id,
			String repeatMode) {
		try {
			MediaPlayerV1 mediaPlayerV1 = getRequestedMediaPlayer(player_id);

			if(mediaPlayerV1 != null) {
				Log.v(LOGTAG, "playlistSetRepeatMode() called with repeat mode: " + repeatMode);
				mediaPlayerV1.playlistSetRepeatMode(Integer.parseInt(repeatMode));
			} else {
				Log.e(LOGTAG, "MediaPlayer " + player_id + " is null in playlistSetRepeatMode()");
			}
		} catch (Exception e) {
			Log.e(LOGTAG, "Error while setting repeat mode. " + e.getMessage());
		}
	}

	@Override
	public int playlistGetRepeatMode(String player_id) {
		int repeatMode = 0;

		try {
			MediaPlayerV1 mediaPlayerV1 = getRequestedMediaPlayer(player_id);

			if(mediaPlayerV1 != null) {
				repeatMode = mediaPlayerV1.playlistGetRepeatMode();
				Log.v(LOGTAG, "playlistGetRepeatMode() called: repeat mode: " + repeatMode);
			}
			else {
				Log.e(LOGTAG, "MediaPlayer " + player_id + " is null in playlistSetRepeatMode()");
			}
		} catch (Exception e) {
			Log.e(LOGTAG, "Error while setting repeat mode. " + e.getMessage());
		}
		return repeatMode;
	}

	@Override
	public void playlistSetShuffleMode(String player_id,
			boolean shuffleMode) {
		try {
			MediaPlayerV1 mediaPlayerV1 = getRequestedMediaPlayer(player_id);

			if(mediaPlayerV1 != null) {
				Log.v(LOGTAG, "playlistSetShuffleMode() called with shuffle mode: " + shuffleMode);
				mediaPlayerV1.playlistSetShuffleMode(shuffleMode);
			} else {
				Log.e(LOGTAG, "MediaPlayer " + player_id + " is null in playlistSetShuffleMode()");
			}
		} catch (Exception e) {
			Log.e(LOGTAG, "Error while setting shuffle mode. " + e.getMessage());
		}
	}

	@Override
	public boolean playlistGetShuffleMode(String player_id) {
		boolean shuffleMode=false;
		try {
			MediaPlayerV1 mediaPlayerV1 = getRequestedMediaPlayer(player_id);

			if(mediaPlayerV1 != null) {
				shuffleMode = mediaPlayerV1.playlistGetShuffleMode();
				Log.v(LOGTAG, "playlistGetShuffleMode() called: shuffle mode: " + shuffleMode);
			}
			else {
				Log.e(LOGTAG, "MediaPlayer " + player_id + " is null in playlistGetShuffleMode()");
			}
		} catch (Exception e) {
			Log.e(LOGTAG, "Error while setting repeat mode. " + e.getMessage());
		}
		return shuffleMode;
	}

	@Override
	public MediaPlayerV1.Bookmark getBookmark(String player_id)
	{
		try
		{
			MediaPlayerV1 mediaPlayerV1 = getRequestedMediaPlayer(player_id);
			
			if(mediaPlayerV1 != null) {
				Log.v(LOGTAG, "getBookmark: " + player_id);
				return mediaPlayerV1.createBookmark();
			} else {
				Log.e(LOGTAG, "MediaPlayer " + player_id + " is null in getBookmark()");
			}
		}
		catch(Exception e)
		{
			Log.e(LOGTAG, "Error while getting bookmark. " + e.getMessage());
		}
		return null;
	}
	
	@Override
	public void playlistPlayItemByBookmark(String player_id, MediaPlayerV1.Bookmark bookmark) {
		Log.i(LOGTAG, "playlistPlayItemByBookmark() called: ");
		try {
			MediaPlayerV1 mediaPlayerV1 = getRequestedMediaPlayer(player_id);
			if(mediaPlayerV1 != null) {
				mediaPlayerV1.playlistPlayItemByBookmark(bookmark);
			} else {
				Log.e(LOGTAG, "MediaPlayer " + player_id + " is null in playlistPlayItemByBookmark()");
			}
		} catch (Exception e) {
			Log.e(LOGTAG, "Error while playing an item in the playlist using bookmark " + e.getMessage());
		}
	}

	@Override
	public void reset() {
		Log.v(LOGTAG, "reset() called:");
		if(mCustomWidgetView != null) {
			mCustomWidgetView.unInitialize(); 
		}
		Iterator<Map.Entry<String, MediaPlayerV1>> iterator = mMediaPlayerMapper.entrySet().iterator();
		while(iterator.hasNext()) {
			Map.Entry<String, MediaPlayerV1> pairs = (Map.Entry<String, MediaPlayerV1>) iterator.next();
			try {
				((MediaPlayerV1) pairs.getValue()).remove();
			} catch(Exception e) {
				Log.e(LOGTAG, "Removing player :" + pairs.getKey());
			} 
			iterator.remove();
		}
		Log.d(LOGTAG, "Unregistering receiver during reset.");
		LocalBroadcastManager.getInstance(mActivityContext).unregisterReceiver(mLocalBroadcastReceiver);
		mBroadcastRegistered = false;
		clearReferences();
	}
	
	/**
	 * Drops the cached data and the load handler. After this, init callbacks and parked loads can
	 * no longer be posted until the next load().
	 */
	private void clearReferences() {
		mViewport = null;
		mPlayListArray = null;
		mBroadcastRegistered = false; 
		playerDetails = null;
		if(mWebviewHandler != null) {
			// Cancels every runnable posted with this object as token, which covers init
			// completions and held-back loads that have not run yet.
			mWebviewHandler.removeCallbacksAndMessages(this);
		}
		mWebviewHandler = null;
	}

	/**
	 * Returns null for an id that is not mapped; every control method treats that as a missing
	 * player.
	 */
	private MediaPlayerV1 getRequestedMediaPlayer(String player_id) {
		Log.v(LOGTAG, "Getting requested media player from map. ");
		Log.v(LOGTAG, "Player id: " + player_id + " and player : " + mMediaPlayerMapper.get(player_id));
		return ((mMediaPlayerMapper.containsKey(player_id))? mMediaPlayerMapper.get(player_id):null);
	}

	/**
	 * The list comes from the LOADED_META_DATA event and is null until that event has arrived for
	 * this player; getSoundtrackList below works the same way.
	 */
	public Map<String, String> getSubtitleList(String player_id) {
		Log.v(LOGTAG, "Getting requested subtitleList for player: " + player_id  + " from map. ");
		return ((mSubtitleMapper.containsKey(player_id))? mSubtitleMapper.get(player_id):null);
	}

	public Map<String, String> getSoundtrackList(String player_id) {
		Log.v(LOGTAG, "Getting requested soundtrack for player: " + player_id  + " from map. ");
		return ((mSoundtrackMapper.containsKey(player_id))? mSoundtrackMapper.get(player_id):null);
	}

	@Override
	public void orientationChange() {
		Log.v(LOGTAG, "orientationChange()");
		if(mCustomWidgetView!=null && ShellAppV1.getParentActivity() != null && !ShellAppV1.getParentActivity().isFinishing() ){
			mCustomWidgetView.cleanPopup();
		}
	}

	@Override
	public double getMaxVolume() {
		Log.v(LOGTAG, "getMaxVolume() called:");
		try {
			if(ShellAppV1.getParentActivity() != null ) {
				AudioManager	mAudioManager = (AudioManager) ShellAppV1.getParentActivity().getSystemService(Context.AUDIO_SERVICE);
				int volumeLevel = mAudioManager
						.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				Log.e(LOGTAG, "Getting Max Volume "+ volumeLevel );
				mVolumeLevel =  volumeLevel;
			}
		} catch (Exception e) {
			Log.e(LOGTAG, "Error while getting Volume " + e.getMessage());
		}
		return mVolumeLevel;
	}

	@Override
	public void scaleMediaView(float zoomFactor) {
	}

	/**
	 * Converts a fraction to a level, truncating toward zero, so 0.33 × 15 = 4.95 gives 4.
	 */
	private int scaleVolumetoInt(double level) {
		return (int) (getMaxVolume() * level);
	}

	/**
	 * Converts a level to a fraction; the int level divided by the double maximum gives a double,
	 * so 9 / 15.0 = 0.6.
	 */
	private double scaleVolumetoDouble(int level) {
		double volumeLevel = level/getMaxVolume();
		return (double) volumeLevel;
	}
	
	
	/**
	 * Send the Volume change event
	 */ 
	public void sendVolumeChangeEvent(int currentVolume) {
		Log.i(LOGTAG, "Event recieved: VOLUME_CHANGE, newLevel: "+ currentVolume);
		for (String key : mMediaPlayerMapper.keySet()) {
			mCallbackListener.onDispatchEvent(key, MediaPlayerV1Events.VOLUME_CHANGE.name(),null );
		}
	}
	
	@Override
	public void showNativeControls(String playerId) {
	}

	@Override
	public void hideNativeControls(String playerId) {
	
	}
	
	@Override
	public void setVideoFullScreenMode(VideoFullScreenOrientationMode orientationMode) {
		//force the orientation mode for full screen mode
		mVideoPlaybackOrientationMode = orientationMode;
		Log.v(LOGTAG, " setVideoPlaybackOrientationMode called: orientationMode : " +orientationMode);
	}

	/**
	 * Forces landscape only when the activity is in portrait and the policy is
	 * FULL_SCREEN_LANDSCAPE, recording portrait as the orientation to return to; otherwise the
	 * orientation is left alone. player_id is not used here.
	 */
	private void changeOrientation(String player_id) {
		Log.v(LOGTAG, "ChangeOrientation called: " + mVideoPlaybackOrientationMode);
		if (mActivityContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT 
				&& mVideoPlaybackOrientationMode == VideoFullScreenOrientationMode.FULL_SCREEN_LANDSCAPE)
		{
			Log.v(LOGTAG, "ChangeOrientation called ..1: ");
			mPrevOrientationMode = Configuration.ORIENTATION_PORTRAIT; 
			mActivityContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}
	/**
	 * Undoes changeOrientation() once: it resets the record, cancels full screen for the player,
	 * then requests portrait followed by sensor orientation, so the screen returns to portrait
	 * before rotation is handed back to the sensor.
	 */
	private void revertOrientation(String player_id) {
		Log.v(LOGTAG, "RevertOrientation called: ");
		if(mPrevOrientationMode == Configuration.ORIENTATION_PORTRAIT  
				&& mVideoPlaybackOrientationMode == VideoFullScreenOrientationMode.FULL_SCREEN_LANDSCAPE) {
			mPrevOrientationMode = Configuration.ORIENTATION_UNDEFINED;
			cancelFullScreen(player_id);
			mActivityContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			mActivityContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}
	}
	/**
	 * Tells the rest of the shell app, through ShellAppBroadcast, whether media is full screen or
	 * normal, as a MEDIA_DISPLAY_STATE_CHANGE event that carries the display-state string.
	 */
	private void sendFullScreenSwitchEvent(boolean isFullScreen) {
		Bundle eventBundle = new Bundle();
		if(isFullScreen){
			eventBundle.putString(InFlightIntentExtras.EVENT_DATA_SHELLAPP_MEDIA_DISPLAY_STATE.getKeyName(),
					MediaPlayerFullScreenType.FULL_SCREEN.getScreenType());
		}
		else{
			eventBundle.putString(InFlightIntentExtras.EVENT_DATA_SHELLAPP_MEDIA_DISPLAY_STATE.getKeyName(),
				MediaPlayerFullScreenType.NORMAL.getScreenType());
		}
		ShellAppBroadcast.sendShellAppEventUpdate(ShellAppV1Events.MEDIA_DISPLAY_STATE_CHANGE.name(), eventBundle, mActivityContext);
	}
	
	/**
	 * True when the calling thread is the main looper's thread; false when the handler is absent.
	 */
	private boolean isOnUiThread() {
		return (mUIThreadHandler != null && Thread.currentThread() == mUIThreadHandler.getLooper().getThread());
	}
}
