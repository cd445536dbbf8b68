package aero.panasonic.inflight.services.favorite;

import org.json.JSONObject;

/**
 * Interface for Favorite Adapter.
 */
public interface IFavoriteAdapter {

	
    /**
     * Set favorite response listener.
     * @param listener response listener
     */
    void setFavoriteResponseReadyListener(IFavoriteAdapterResponseListener listener);

    /**
     * Manage requests.
     * @param request request to handle
     */
    void handleRequest(JSONObject request);
}
