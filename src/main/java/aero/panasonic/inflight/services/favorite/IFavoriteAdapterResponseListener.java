package aero.panasonic.inflight.services.favorite;

import org.json.JSONObject;

/**
 * Interface for Favorite Adapter Response Listener.
 *
 */
public interface IFavoriteAdapterResponseListener {

	/**
	 * Sends set property response
	 * @param setPropertyWebFavoriteList set property response
	 */
	public void sendSetProperty(final JSONObject setPropertyWebFavoriteList);

	/**
	 * Send control response
	 * @param controlType type of control response
	 * @param controlWebFavoriteList control response
	 */
	public void sendControlFavoriteList(final String controlType, final JSONObject controlWebFavoriteList);
}
