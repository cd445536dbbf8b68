/*
 * Routes JavaScript calls named "ifapi.avod.*" to a video player object held in mAvod, and returns
 * each result as a string or null. The public call matches the method name to the METHODS enum and
 * parses the argument string into a JSONObject; the private call then checks and extracts the
 * per-method arguments and calls mAvod. One shared instance comes from getInstance, but no call
 * does anything until setMediaViewGroup has created mAvod. destroy clears both mAvod and the
 * static instance, so the next getInstance builds a new bridge. Each accepted call must carry a
 * player_id, which is kept in playerId and passed to every mAvod method.
 */
package aero.panasonic.inflight.services.shellapp;

import aero.panasonic.inflight.services.mediaplayer.MediaPlayerV1;
import aero.panasonic.inflight.services.utils.Log;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills the inherited sMethods array with the method names it answers to, and gets requests
 * through the overridden call(MethodCall, Handler).
 */
class IfApiAvodBridge extends BaseBridgeImplementor{
	private static final String TAG =  IfApiAvodBridge.class.getSimpleName();
	/**
	 * The shared instance; it stays null until the first getInstance and goes back to null in
	 * destroy.
	 */
	private static IfApiAvodBridge sSelf = null;
	/**
	 * Null until setMediaViewGroup runs and again after destroy; the private call and every public
	 * helper check it before use.
	 */
	private IAvod mAvod;
	/**
	 * Each constant holds the exact method string sent by the JavaScript side; methodLookUp
	 * compares with equals, so case and spelling must match exactly.
	 */
	private enum METHODS {
		IFAPI_AVOD_LOAD("ifapi.avod.load"),
		IFAPI_AVOD_PLAY("ifapi.avod.play"),
		IFAPI_AVOD_PAUSE("ifapi.avod.pause"),
		IFAPI_AVOD_REMOVE("ifapi.avod.remove"),
		IFAPI_AVOD_HIDE("ifapi.avod.hide"),
		IFAPI_AVOD_SHOW("ifapi.avod.show"),
		IFAPI_AVOD_STOP("ifapi.avod.stop"),
		IFAPI_AVOD_UPADTE_VIEW_PORT("ifapi.avod.updateViewport"),
		IFAPI_AVOD_CONFIGURE_GUI("ifapi.avod.configureGUI"),
		IFAPI_AVOD_PLAYLIST_GET_INFO("ifapi.avod.playlistGetInfo"),
		IFAPI_AVOD_PLAYLIST_GET_CURRENT_ITEM_INDEX("ifapi.avod.playlistGetCurrentItemIndex"),
		IFAPI_AVOD_PLAYLIST_ADD_ITEM_BY_MEDIA_URI("ifapi.avod.playlistAddItemByMediaURI"),
		IFAPI_AVOD_PLAYLIST_REMOVE_ITEM_BY_MEDIA_URI("ifapi.avod.playlistRemoveItemByMediaURI"),
		IFAPI_AVOD_PLAYLIST_REMOVE_ITEM_BY_INDEX("ifapi.avod.playlistRemoveItemByIndex"),
		IFAPI_AVOD_PLAYLIST_PLAY_ITEM_BY_MEDIA_URI("ifapi.avod.playlistPlayItemByMediaURI"),
		IFAPI_AVOD_PLAYLIST_PLAY_ITEM_BY_INDEX("ifapi.avod.playlistPlayItemByIndex"),
		IFAPI_AVOD_PLAYLIST_PLAY_PREVIOUS("ifapi.avod.playlistPlayPrevious"),
		IFAPI_AVOD_PLAYLIST_PLAY_NEXT("ifapi.avod.playlistPlayNext"),
		IFAPI_AVOD_PLAYLIST_SET_REPEAT_MODE("ifapi.avod.playlistSetRepeatMode"),
		IFAPI_AVOD_PLAYLIST_GET_REPEAT_MODE("ifapi.avod.playlistGetRepeatMode"),
		IFAPI_AVOD_PLAYLIST_SET_SHUFFLE_MODE("ifapi.avod.playlistSetShuffle"),
		IFAPI_AVOD_PLAYLIST_GET_SHUFFLE_MODE("ifapi.avod.playlistGetShuffle"),
		IFAPI_AVOD_GET_VOLUME("ifapi.avod.getVolume"),
		IFAPI_AVOD_SET_VOLUME("ifapi.avod.setVolume"),
		IFAPI_AVOD_GET_CURRENT_TIME("ifapi.avod.getCurrentTime"),
		IFAPI_AVOD_GET_DURATION("ifapi.avod.getDuration"),
		IFAPI_AVOD_SEEK("ifapi.avod.seek"),
		IFAPI_AVOD_REQUEST_FULL_SCREEN("ifapi.avod.requestFullScreen"),
		IFAPI_AVOD_CANCEL_FULL_SCREEN("ifapi.avod.cancelFullScreen"),
		IFAPI_AVOD_GET_DISPLAY_STATE("ifapi.avod.getDisplayState"),
		IFAPI_AVOD_GET_SOUND_TRACK("ifapi.avod.getSoundtrack"),
		IFAPI_AVOD_SET_SOUND_TRACK("ifapi.avod.setSoundtrack"),
		IFAPI_AVOD_SUBTITE_GET_CODE("ifapi.avod.subtitleGetCode"),
		IFAPI_AVOD_SUBTITLE_SET_CODE("ifapi.avod.subtitleSetCode"),
		IFAPI_AVOD_SHOW_NATIVE_CONTROLS("ifapi.avod.showNativeControls"),
		IFAPI_AVOD_HIDE_NATIVE_CONTROLS("ifapi.avod.hideNativeControls"),
		IFAPI_AVOD_PLAYLIST_PLAY_ITEM_BY_BOOKMARK("ifapi.avod.playlistPlayItemByBookmark"),
		IFAPI_AVOD_GET_BOOKMARK("ifapi.avod.getBookmark");

		private String mMethodName;

		private METHODS(String methodName) {
			mMethodName = methodName;
		}

		public String getMethodName() {
			return mMethodName;
		}
	}
	private IJsCallbacks mCallbackListener;
	private Activity mActivity;

	/**
	 * Overwritten by every call that passes the player_id check, so it holds the id from the most
	 * recent accepted call.
	 */
	String playerId = null;

	private IfApiAvodBridge(IJsCallbacks callbackListener, Activity activity) {
		// sMethods is sized to the enum count and filled in declaration order, so index 0 is
		// "ifapi.avod.load".
		this.sMethods = new String[METHODS.values().length];
		for (int i = 0; i < METHODS.values().length; i++) {
			this.sMethods[i] = METHODS.values()[i].getMethodName();
		}
		this.mCallbackListener = callbackListener;
		this.mActivity = activity;


	}

	/**
	 * The listener and activity are used only when the instance is first created; later calls get
	 * the existing bridge with its original arguments until destroy sets sSelf back to null.
	 */
	public static IfApiAvodBridge getInstance(IJsCallbacks callbackListener, Activity activity) {
		if(sSelf==null) {
			sSelf= new IfApiAvodBridge(callbackListener,activity);
		}
		return sSelf;
	}

	/**
	 * Reads the asset "player_controls.json" as UTF-8 and joins its lines with no separator, so
	 * the lines "{" and "\"a\":1}" come back as "{\"a\":1}". If the asset is missing or a read
	 * fails, the exception is printed and whatever was read so far is returned, possibly an empty
	 * string.
	 */
	public static String readDefaultFile(Context context) {
		BufferedReader reader = null;
		StringBuilder builder = new StringBuilder();
		try {
			reader = new BufferedReader(
					new InputStreamReader(context.getAssets().open("player_controls.json"), "UTF-8"));

			// do reading, usually loop until end of file reading

			String mLine = reader.readLine();
			while (mLine != null) {
				builder.append(mLine);
				mLine = reader.readLine();
			}
		} catch (IOException e) {
			//log the exception
			e.printStackTrace();
		} finally {
			// reader is still null when opening the asset threw, so the close is skipped in that
			// case.
			if (reader != null){
				try {
					reader.close();
				} catch (IOException e) {
					//log the exception
					e.printStackTrace();
				}
			}
		}
		return builder.toString();
	}

	/**
	 * Reads the same asset as readDefaultFile, in the same way and with the same handling of
	 * failures.
	 */
	public static String readConfigureFile(Context context) {
		BufferedReader reader = null;
		StringBuilder builder = new StringBuilder();
		try {
			reader = new BufferedReader(
					new InputStreamReader(context.getAssets().open("player_controls.json"), "UTF-8"));

			// do reading, usually loop until end of file reading

			String mLine = reader.readLine();
			while (mLine != null) {
				builder.append(mLine);
				mLine = reader.readLine();
			}
		} catch (IOException e) {
			//log the exception
			e.printStackTrace();
		} finally {
			if (reader != null){
				try {
					reader.close();
				} catch (IOException e) {
					//log the exception
					e.printStackTrace();
				}
			}
		}
		return builder.toString();
	}

	public void destroy() {
		try {
			// mAvod.destroy runs first, so the player releases its own resources before the
			// references are dropped.
			if (mAvod != null) {
				mAvod.destroy();
			}
			mAvod = null;
			// With sSelf cleared, the next getInstance builds a new bridge and sMethods is filled
			// again; this instance should not be used afterwards.
			sSelf = null;
			sMethods = null;
			this.mCallbackListener = null;
		} catch (Exception e) {
			// Any exception thrown by mAvod.destroy skips the assignments after it, so sSelf and
			// the listener stay set in that case.
			Log.e(TAG,"Error while destroying IfapiAvodBridge. "+e.getMessage());
		}
	}

	public void setMediaViewGroup(ViewGroup fixedParent, ViewGroup absoluteParent, ViewGroup mediaViewGroup){
		// Each call builds a new Avod and replaces the previous one, using the listener and
		// activity captured when the bridge was constructed.
		mAvod = new Avod(fixedParent, absoluteParent, mediaViewGroup, mCallbackListener, mActivity);
	}

	private METHODS methodLookUp(MethodCall call){
		// Linear scan over all constants; returns null when no name matches, which the caller logs
		// as an unknown method.
		for(METHODS m: METHODS.values()){
			if(call.getMethod().equals(m.getMethodName())){
				return m;
			}
		}
		return null;
	}

	/**
	 * A null or empty argument string leaves args null, and the private call then rejects the
	 * request for lacking player_id. A malformed argument string, or any runtime exception from
	 * the dispatch, is caught below, logged, and turned into a null return.
	 */
	@Override
	protected String call(MethodCall callObj, Handler webviewHandler){
		try {

			METHODS method = methodLookUp(callObj);

			if(method!=null){
					JSONObject args = null;
					if(callObj.getArguments()!=null&&!callObj.getArguments().isEmpty()) {
						args = new JSONObject(callObj.getArguments());
					}
					return call(method, args, webviewHandler);
			}

			Log.e(TAG,"Error: could not find method : "+ callObj.getMethod());

		} catch (Exception e) {
			Log.exception(e);
		}

		return null;
	}

	private String call(METHODS method, JSONObject jsonArgs, Handler webviewHandler) {

		// This check runs before the player_id check, so without a media view group every method
		// fails here whatever its arguments.
		if(mAvod==null){
			// if no media view group has been initialised then we can't do anything here!
			Log.e(TAG,"Error: You must initialise the mediaViewGroup before you can use the IfApi, " + method + " not executed");
			return null;
		}
		if(jsonArgs==null||!jsonArgs.has("player_id")){
			Log.e(TAG,"A player_id must be supplied to method "+ method.getMethodName());
			return null;
		}
		// optString keeps a numeric player_id as text, so 7 becomes "7".
		playerId = jsonArgs.optString("player_id");

		switch (method) {
			case IFAPI_AVOD_LOAD:
				try {
					// load needs all three keys to be present; every other field is optional and
					// gets the default given in its optString, optBoolean or optJSONArray call.
					if (jsonArgs.has("mediaURIs") && jsonArgs.has("viewport") && jsonArgs.has("mediaPlayerType")) {
						MediaPlayerAttrDetails mediaAttrDetails;
						List<String> mediaURI = null;
						int[] mmediaPlayerViewport = null;
						// optJSONArray returns null when "mediaURIs" is present but is not an
						// array, and mediaURI then stays null when it is passed on.
						JSONArray jsonArray = jsonArgs.optJSONArray("mediaURIs");
						if(jsonArray != null) {
							mediaURI = new ArrayList<String>();
							for(int i = 0; i < jsonArray.length(); i++) {
								Log.v(TAG, "MediaURI getString in ifApiAvodBridge: " +  jsonArray.getString(i));
								mediaURI.add(jsonArray.getString(i));
							}
						}

						JSONArray viewportJsonArray = jsonArgs.optJSONArray("viewport");
						if(viewportJsonArray != null) {
							mmediaPlayerViewport = new int[viewportJsonArray.length()];
							for(int i = 0; i < viewportJsonArray.length(); i++) {
								// Each viewport entry goes through its text form: 10 or "10" gives
								// 10, but 10.5 gives "10.5", whose NumberFormatException is not
								// caught here and ends in the outer catch, so the call returns
								// null.
								mmediaPlayerViewport[i] = Integer.valueOf(viewportJsonArray.get(i).toString());

							}
						}
						String mediaPlayerType = jsonArgs.optString("mediaPlayerType");
						boolean autoplay = jsonArgs.optBoolean("autoplay", false);
						// A JSON null read by optString comes back as the text "null", so that
						// text is treated like an absent value.
						String jsonObject = jsonArgs.optString("JSONObject", null);
						if (jsonObject == null || jsonObject.equalsIgnoreCase("null")) {
							jsonObject = null;
						}
						// The soundtrack defaults to an empty string, but the subtitle is
						// normalised to null when it is absent, empty or "null".
						String soundTrackCode = jsonArgs.optString("soundtrack_code", "");
						String subtitleCode = jsonArgs.optString("subtitle_code", null);
						if (subtitleCode == null
								|| subtitleCode.equalsIgnoreCase("null")
								|| subtitleCode.isEmpty()) {
							subtitleCode = null;
						}
						String ppvToken = jsonArgs.optString("ppv_token", "");
						String bookMarkStr = jsonArgs.optString("bookmark", "");
						ArrayList<String> category_ids  = new ArrayList<String>();
						JSONArray category_ids_array = jsonArgs.optJSONArray("cids");
						if(category_ids_array != null) {
							for(int i = 0; i < category_ids_array.length(); i++) {
								category_ids.add(category_ids_array.get(i).toString());
							}
						}

						// Position defaults to "absolute" when the key is missing.
						String viewportPosition = jsonArgs.optString("viewportPosition", "absolute");

						mediaAttrDetails = new MediaPlayerAttrDetails(playerId, mediaURI, mmediaPlayerViewport,
								mediaPlayerType, autoplay, ppvToken, jsonObject, soundTrackCode, subtitleCode, bookMarkStr, category_ids, viewportPosition);
						mAvod.load(mediaAttrDetails, webviewHandler);

					} else {
						Log.e(TAG,"Error: AVOD.load called with illegal arguments - not executing");
						return null;
					}
				} catch (JSONException e) {
					 // A JSONException from reading an array entry skips the load, and the call
					 // falls through to return null.
					 Log.exception(e);
				}
				break;
			case IFAPI_AVOD_PLAY:
				mAvod.play(playerId);
				break;
			case IFAPI_AVOD_CANCEL_FULL_SCREEN:
				mAvod.cancelFullScreen(playerId);
				break;
			case IFAPI_AVOD_CONFIGURE_GUI:
				// Absent, empty and "null" values are all passed to configureGUI as null.
				String configureGuiJsonObj = jsonArgs.optString("JSONObject", null);
				if (configureGuiJsonObj == null
						|| configureGuiJsonObj.isEmpty()
						|| configureGuiJsonObj.equalsIgnoreCase("null")) {
					configureGuiJsonObj = null;
				}
				mAvod.configureGUI(playerId, configureGuiJsonObj);
				break;
			case IFAPI_AVOD_GET_CURRENT_TIME:
				return String.valueOf(mAvod.getCurrentTime(playerId));
			case IFAPI_AVOD_GET_DISPLAY_STATE:
				return mAvod.getDisplayState(playerId);
			case IFAPI_AVOD_GET_DURATION:
				return String.valueOf(mAvod.getDuration(playerId));
			case IFAPI_AVOD_GET_VOLUME:
				// getVolume is called twice, once for the log and once for the returned value.
				Log.v(TAG, "Volume level returned: " + String.valueOf(mAvod.getVolume(playerId)));
				return String.valueOf(mAvod.getVolume(playerId));
			case IFAPI_AVOD_HIDE:
				mAvod.hide(playerId);
				break;
			case IFAPI_AVOD_PAUSE:
				mAvod.pause(playerId);
				break;
			case IFAPI_AVOD_PLAYLIST_ADD_ITEM_BY_MEDIA_URI:
				if (jsonArgs.has("mediaURIs")) {

					// index defaults to -1 when it is not supplied; that value is passed on to
					// playlistAddItemByMediaURI.
					int index = jsonArgs.optInt("index", -1);
					String mediaURI[] = null;
					try {
						JSONArray jsonArray = jsonArgs.optJSONArray("mediaURIs");
						if(jsonArray != null) {
							mediaURI = new String[jsonArray.length()];
							for(int i = 0; i < jsonArray.length(); i++) {
								mediaURI[i] = jsonArray.get(i).toString();
							}
							mAvod.playlistAddItemByMediaURI(playerId, mediaURI, index);
						} else {
							Log.e(TAG,"Error: AVOD.addItemByMediaURI called with missing mediaURIs argument - not executing");
							return null;
						}
					} catch (JSONException e) {
						Log.exception(e);
					}
				} else {
					Log.e(TAG,"Error: AVOD.addItemByMediaURI called with illegal arguments - not executing");
					return null;
				}
				break;
			case IFAPI_AVOD_PLAYLIST_GET_CURRENT_ITEM_INDEX:
				return String.valueOf(mAvod.playlistGetCurrentItemIndex(playerId));

			case IFAPI_AVOD_PLAYLIST_GET_INFO:
				Log.w(TAG,"Getting playListInfo ");
				// A non-null result is returned as a JSON array string, for example ["a","b"], and
				// a null result gives null.
				String[] playListInfo = mAvod.playlistGetInfo(playerId) ;
				if(playListInfo != null) {
					JSONArray jsonArray = new JSONArray();
					for(String info : playListInfo) {
						jsonArray.put(info);
						Log.w(TAG,"Getting playListInfo "+info);
					}

					return jsonArray.toString();
				} else {
					Log.e(TAG,"Error while getting playListInfo(). returned null");
					return null;
				}
			case IFAPI_AVOD_PLAYLIST_PLAY_ITEM_BY_INDEX:
				if (jsonArgs.has("index")) {
					// optInt turns "3" into 3 and 2.7 into 2, and returns 0 for a value it cannot
					// convert.
					int index = jsonArgs.optInt("index");
					mAvod.playlistPlayItemByIndex(playerId, index);
				} else {
					Log.e(TAG,"Error: AVOD.playItemByIndex called with illegal arguments - not executing");
					return null;
				}
				break;
			case IFAPI_AVOD_PLAYLIST_PLAY_ITEM_BY_MEDIA_URI:
				if (jsonArgs.has("mediaURI")) {
					try {
						String mediaURI = "";
						// Only a string or an integer value is read; any other type, such as 1.5
						// or true, leaves mediaURI as "" and that empty string is still passed on.
						if(jsonArgs.get("mediaURI") instanceof String){
							mediaURI = jsonArgs.optString("mediaURI");
						} else if(jsonArgs.get("mediaURI") instanceof Integer) {
							mediaURI = String.valueOf(jsonArgs.optInt("mediaURI"));
						}
						mAvod.playlistPlayItemByMediaURI(playerId, mediaURI);
					} catch (JSONException e) {
						Log.e(TAG,"Error: AVOD.playlistPlayItemByMediaUri called:" + e.getMessage());
						e.printStackTrace();
					}
				} else {
					Log.e(TAG,"Error: AVOD.playlistPlayItemByMediaUri called with illegal arguments - not executing");
					return null;
				}
				break;
			case IFAPI_AVOD_PLAYLIST_PLAY_NEXT:
				mAvod.playlistPlayNext(playerId);
				break;
			case IFAPI_AVOD_PLAYLIST_PLAY_PREVIOUS:
				mAvod.playlistPlayPrevious(playerId);
				break;
			case IFAPI_AVOD_PLAYLIST_REMOVE_ITEM_BY_INDEX:
				if (jsonArgs.has("index")) {
					int index = jsonArgs.optInt("index");
					mAvod.playlistRemoveItemByIndex(playerId, index);
				} else {
					Log.e(TAG,"Error: AVOD.playlistRemoveItemByIndex called with illegal arguments - not executing");
					return null;
				}
				break;
			case IFAPI_AVOD_PLAYLIST_REMOVE_ITEM_BY_MEDIA_URI:
				if (jsonArgs.has("mediaURI")) {
					try {
						String mediaURI = "";
						// Same type handling as for playing by media URI: a value of any other
						// type is removed as "".
						if(jsonArgs.get("mediaURI") instanceof String){
							mediaURI = jsonArgs.optString("mediaURI");
						} else if(jsonArgs.get("mediaURI") instanceof Integer) {
							mediaURI = String.valueOf(jsonArgs.optInt("mediaURI"));
						}
						mAvod.playlistRemoveItemByMediaURI(playerId, mediaURI);
					} catch (JSONException e) {
						Log.e(TAG,"Error: AVOD.playlistRemoveItemByMediaUri called:" + e.getMessage());
						e.printStackTrace();
					}
				} else {
					Log.e(TAG,"Error: AVOD.playlistRemoveItemByMediaUri called with illegal arguments - not executing");
					return null;
				}
				break;
			case IFAPI_AVOD_REMOVE:
				mAvod.remove(playerId);
				break;
			case IFAPI_AVOD_REQUEST_FULL_SCREEN:
				mAvod.requestFullScreen(playerId);
				break;
			case IFAPI_AVOD_SEEK:
				if (jsonArgs.has("seconds")) {
					// Fractional seconds are truncated by optInt, so 12.9 seeks with 12.
					int seconds = jsonArgs.optInt("seconds");
					mAvod.seek(playerId, seconds);
				} else {
					Log.e(TAG,"Error: AVOD.seek called with illegal arguments - not executing");
					return null;
				}
				break;
			case IFAPI_AVOD_SET_VOLUME:
				if (jsonArgs.has("level")) {
					// optDouble returns NaN when "level" cannot be read as a number, and NaN is
					// passed through to setVolume.
					double level = jsonArgs.optDouble("level");
					mAvod.setVolume(playerId, level);
				} else {
					Log.e(TAG,"Error: AVOD.setVolume called with illegal arguments - not executing");
					return null;
				}
				break;
			case IFAPI_AVOD_SHOW:
				mAvod.show(playerId);
				break;
			case IFAPI_AVOD_STOP:
				mAvod.stop(playerId);
				break;
			case IFAPI_AVOD_UPADTE_VIEW_PORT:
				try {
					Log.v(TAG,"AVOD.updateViewport called..");
					if (jsonArgs.has("viewport")) {
						int[] viewport = null;
						JSONArray jsonArray = jsonArgs.optJSONArray("viewport");
						if(jsonArray != null) {
							viewport = new int[jsonArray.length()];
							for(int i = 0; i < jsonArray.length(); i++) {
								viewport[i] = Integer.valueOf(jsonArray.get(i).toString());
							}
						}
						// Unlike load, the position defaults to an empty string here, and the
						// scale defaults to -1 when it is not given.
						String viewPortPosition = jsonArgs.optString("viewportPosition", "");
						int viewportScale = jsonArgs.optInt("viewportScale", -1);


						mAvod.updateViewport(playerId, viewport, viewPortPosition, viewportScale);
					} else {
						Log.e(TAG,"Error: AVOD.updateViewport called with illegal arguments - not executing");
						return null;
					}
				} catch (JSONException e) {
					Log.exception(e);
				}
				break;
			case IFAPI_AVOD_GET_SOUND_TRACK:
				 return mAvod.getSoundTrack(playerId);

			case IFAPI_AVOD_SET_SOUND_TRACK:
				if (jsonArgs.has("code")) {
					// optString passes the code on as text even when it was sent as a number.
					String code = jsonArgs.optString("code");
					mAvod.setSoundTrack(playerId, code);
				} else {
					Log.e(TAG,"Error: AVOD.setSoundTrack() called with illegal arguments - not executing");
					return null;
				}
				break;

			case IFAPI_AVOD_PLAYLIST_SET_REPEAT_MODE:
				if (jsonArgs.has("mode")) {
					String mode = jsonArgs.optString("mode");
					mAvod.playlistSetRepeatMode(playerId, mode);
				} else {
					Log.e(TAG,"Error: AVOD.setRepeatMode() called with illegal arguments - not executing");
					return null;
				}
				break;

			case IFAPI_AVOD_PLAYLIST_GET_REPEAT_MODE:
				return String.valueOf(mAvod.playlistGetRepeatMode(playerId));

			case IFAPI_AVOD_PLAYLIST_SET_SHUFFLE_MODE:
				if (jsonArgs.has("value")) {
					// optBoolean also accepts the string "true"; any value it cannot read as a
					// boolean gives false.
					boolean ShuffleMode = jsonArgs.optBoolean("value");
					mAvod.playlistSetShuffleMode(playerId, ShuffleMode);
				} else {
					Log.e(TAG, "Error: AVOD.seShuffleMode() called with illegal arguments - not executing");
					return null;
				}
				break;

			case IFAPI_AVOD_SUBTITE_GET_CODE:
				return mAvod.getSubtitle(playerId);

			case IFAPI_AVOD_SUBTITLE_SET_CODE:
				if (jsonArgs.has("code")) {
					String code = jsonArgs.optString("code");
					// Absent, "null" and empty codes all reach setSubtitle as null.
					if (code == null
							|| code.equalsIgnoreCase("null")
							|| code.isEmpty()) {
						code = null;
					}
					mAvod.setSubtitle(playerId, code);
				} else {
					Log.e(TAG, "Error: AVOD.subtitleSetCode() called with illegal arguments - not executing");
					return null;
				}
				break;

			case IFAPI_AVOD_PLAYLIST_GET_SHUFFLE_MODE:
				return String.valueOf(mAvod.playlistGetShuffleMode(playerId));

			case IFAPI_AVOD_SHOW_NATIVE_CONTROLS:
				mAvod.showNativeControls(playerId);
				break;

			case IFAPI_AVOD_HIDE_NATIVE_CONTROLS:
				mAvod.hideNativeControls(playerId);
				break;

			case IFAPI_AVOD_GET_BOOKMARK:
				String bookmarkStr = "";
				// getBookmark is called twice; when it returns null the result is an empty string
				// rather than null.
				if (mAvod.getBookmark(playerId) != null) {
					bookmarkStr = mAvod.getBookmark(playerId).toJsonString();
					Log.v(TAG, "getBookmark(): " + bookmarkStr);
				}
				return bookmarkStr;

			case IFAPI_AVOD_PLAYLIST_PLAY_ITEM_BY_BOOKMARK:
				// The bookmark must be a JSON object; a string or a missing key only logs an
				// error, and the call returns null either way.
				JSONObject json = jsonArgs.optJSONObject("bookmark");
				if (json != null) {
					MediaPlayerV1.Bookmark bookmark = new MediaPlayerV1.Bookmark(json);
					Log.v(TAG, "bookmark: " + ((bookmark==null)?"null":bookmark.toString()));
					mAvod.playlistPlayItemByBookmark(playerId, bookmark);
				} else {
					Log.e(TAG, "no bookmark item in json.");
				}
				break;

			default:
				break;
		}
		// Action methods that succeed also return null, so from the return value alone the caller
		// cannot tell a success from a rejected call.
		return null;
	}

	/**
	 * The helpers below pass the request on only while mAvod exists, and do nothing before
	 * setMediaViewGroup or after destroy.
	 */
	public void reset() {
		if(mAvod != null){
			mAvod.reset();
		}
	}

	public void scaleMediaView(float value){
		if(mAvod != null){
			mAvod.scaleMediaView(value);
		}

	}

	public void orientationChange() {
		if(mAvod != null){
			mAvod.orientationChange();
		}
	}


	public void setVideoFullScreenMode(VideoFullScreenOrientationMode mVideoPlaybackMode) {
		if(mAvod != null){
			mAvod.setVideoFullScreenMode(mVideoPlaybackMode);
		}
	}
	/**
	 * Calls pauseVODPlayer with no player id, unlike the "ifapi.avod.pause" call, which passes the
	 * requested player_id.
	 */
	public void pause() {
		if(mAvod != null){
			mAvod.pauseVODPlayer();
		}
	}

}
