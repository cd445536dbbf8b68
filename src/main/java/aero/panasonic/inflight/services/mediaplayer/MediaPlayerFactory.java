package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.ServiceUtil;

import android.content.Context;

/**
 * Provides media player selection methods
 */


class MediaPlayerFactory {
    private final static String TAG = MediaPlayerFactory.class.getSimpleName();
    // players are created based upon capability (bt type capability gives NS player,
    // wv type capability gives Exo player)
	private static int mActivePlayer = MediaPlayerBase.NEXSTREAMING_PLAYER; // default player
	private static int mActiveTVPlayer = MediaPlayerBase.NEXSTREAMING_TV_PLAYER;
	private static Context mContext;

	/**
	 * Method to return the player based upon capabilities
	 * 
	 * @param playerType
	 *            - Requested media player type
	 * @param capability
	 *            - Client capability selecting the player
	 * @return the XPlayer wrapper on a seatback, else the player matching the capability
	 */
	static synchronized MediaPlayerBase createPlayer(Context context, int playerType, String capability) {
		// Stored in a static field, so the context from the most recent call outlives this call.
		mContext = context;


		MediaPlayerBase mediaPlayer;

		Log.v(TAG,"createPlayer():  "+capability);

		// The seatback check comes first. On a seatback the capability is never examined.
		if(ServiceUtil.isOnSeatback()) {
			Log.v(TAG, "running on seatback");
			mediaPlayer = new MediaPlayerXPWrapper(mContext);
		} else {
			Log.v(TAG, "not running on seatback. Capability? "+capability);
			// A switch on a null String throws NullPointerException. Any value other than "wv",
			// including unknown ones, gives the NS wrapper.
			switch(capability){
				case "bt":
					mediaPlayer = new MediaPlayerNSWrapper(context);
					break;
				case "wv":
					mediaPlayer = new ExoWrapper(context);
					break;
				default:
					mediaPlayer = new MediaPlayerNSWrapper(context);
					break;
			}
		}

		return mediaPlayer;
	}

	/**
	 * Returns XPLAYER for every mode.
	 */
	int getPlayerType(int playerMode) {
		int playerType;
		if (playerMode == MediaPlayerType.TV.getMediaPlayerType()) {
			int activeTVPlayer = mActiveTVPlayer;
			playerType = MediaPlayerBase.XPLAYER;
		} else {
			int activePlayer = mActivePlayer;
			playerType = MediaPlayerBase.XPLAYER;
		}
		return playerType;
	}

	/**
	 * The fields are static, so this choice applies to every factory instance.
	 */
	void setActivePlayer(int playerMode, int playerType) {
		if (playerMode == MediaPlayerType.TV.getMediaPlayerType()) {
			mActiveTVPlayer = playerType;
		} else {
			mActivePlayer = playerType;
		}
	}

	void registerBuiltinFactories() {
	}
}
