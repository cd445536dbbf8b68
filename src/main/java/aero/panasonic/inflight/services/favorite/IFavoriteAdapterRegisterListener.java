package aero.panasonic.inflight.services.favorite;

/**
 * Interface for Favorite Adapter Register Listener.
 */
public interface IFavoriteAdapterRegisterListener {

	/**
	 * Called when Favorite Adapter is registered
	 * @param necessaryAdapter registered adapter
	 */
	void onAdapterRegistered(IFavoriteAdapter necessaryAdapter);
	
	/**
	 * Called when Favorite Adapter is unregistered
	 * @param necessaryAdapter unregistered adapter
	 */
	void onAdapterUnregistered(IFavoriteAdapter necessaryAdapter);
}
