package aero.panasonic.inflight.services.favorite;

import aero.panasonic.inflight.services.utils.Log;

/**
 * This class is the singleton able to get the Favorite Adapter that register itself.
 */
public class FavoriteAdapterManager {

	private static final String TAG = FavoriteAdapterManager.class.getSimpleName();	

    private static FavoriteAdapterManager instance = null;  

    private IFavoriteAdapter adapter;
    private IFavoriteAdapterRegisterListener registerListener;
    private IFavoriteAdapterResponseListener responseListener;

    //Private constructor that prevents direct instantiation
    private FavoriteAdapterManager() {
    	
    }   
    
    /**
     * Method used to get instance manager
     * @return instance of Class FavoriteAdapterManager
     */
    public synchronized static FavoriteAdapterManager getInstance(){
        // getInstance is synchronized, so two threads calling it for the first time still share
        // one instance.
        if( instance == null ){
            instance = new FavoriteAdapterManager();
        }       
        return instance;
    }

    /**
     * Method to register favorite adapter.
     * @param favoriteAdapter adapter to register
     */
    public void registerAdapter(IFavoriteAdapter favoriteAdapter) {
    	Log.d(TAG, "registerAdapter");
    	// A later registration replaces the held adapter. The register listener is told only if it
    	// was set before this call.
    	adapter = favoriteAdapter;
        if(registerListener != null) {
        	registerListener.onAdapterRegistered(favoriteAdapter);
        }
    }
    
    /**
     * Method to unregister favorite adapter.
     * @param favoriteAdapter adapter to unregister
     */
    public void unregisterAdapter(IFavoriteAdapter favoriteAdapter) {
    	// The listener hears of an unregistration only when an adapter is held and a register
    	// listener is set. The held adapter is dropped either way.
    	if( adapter != null && registerListener != null) {
    		registerListener.onAdapterUnregistered(favoriteAdapter);
    	}
    	adapter = null;
    }
    
    /**
     * Method used to get registered adapter
     * @return registered adapter
     */
    public IFavoriteAdapter getAdapter() {
		return adapter;
    }
    
    /**
     * Method to set favorite adpater registered listener.
     * @param listener register listener
     */
    public void setFavoriteAdapterRegisteredListener(IFavoriteAdapterRegisterListener listener) {
    	registerListener = listener;
    }
    
    /**
     * Method to set favorite adpater response listener.
     * @param listener response listener
     */
    public void setFavoriteAdapterResponseListener(IFavoriteAdapterResponseListener listener) {
    	// The manager only stores this listener. Handing it to the adapter through
    	// setFavoriteResponseReadyListener is left to the caller.
    	responseListener = listener;
    }

    /**
     * Method used to get adapter response listener.
     * @return response listener
     */
    public IFavoriteAdapterResponseListener getFavoriteAdapterResponseListener() {
        return responseListener;
    }
    
    
    @Override
    protected void finalize() throws Throwable {
    	super.finalize();
    	
    	if(registerListener != null && adapter != null) {
    		registerListener.onAdapterUnregistered(adapter);
    	}
    	
    	adapter = null;
    	registerListener = null;
    	instance = null;
    }
}
