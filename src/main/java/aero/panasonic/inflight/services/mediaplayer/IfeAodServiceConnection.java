package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.ifeaodservice.IfeAodService;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.ServiceUtil;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * This is a singleton class which is used to, connect and interact with the
 * IfeAodService.
 */
final class IfeAodServiceConnection implements ServiceConnection {
	private static final String TAG = IfeAodServiceConnection.class.getSimpleName();
	/**
	 * Guards both the creation of INSTANCE and the read in getInstance.
	 */
	private static volatile Object objLock = new Object();
	private static IfeAodServiceConnection INSTANCE = null;
	/**
	 * Controllers waiting for the service, keyed by tag. Queuing a second controller under the
	 * same tag replaces the first.
	 */
	private static HashMap<String, MediaController> mPendingRequest = new HashMap<String, MediaController>();
	private IfeAodService mIfeAodService = null;

	/**
	 * Initializes and constructs the instance of requesting object.
	 * 
	 * @param appContext The application context of requesting object.
	 */
	protected static void initInstance(Context appContext) {
		synchronized (objLock) {
			// Only the first call creates the instance and binds. Later calls do nothing, whatever
			// context they pass.
			if (INSTANCE == null) {
				Log.v(TAG, "Instance is null; Creating new IfeAodServiceConnection");
				// INSTANCE must be assigned before binding, because bindToIfeAodService passes
				// INSTANCE as the connection callback.
				INSTANCE = new IfeAodServiceConnection();
				bindToIfeAodService(appContext);
			}
		}
	}

	/**
	 * Returns the instance of this singleton class.
	 * 
	 * @return The singleton instance.
	 */
	protected static IfeAodServiceConnection getInstance() {
		synchronized (objLock) {
			return INSTANCE;
		}
	}

	/**
	 * Helper method to connect and bind to the AOD service.
	 */
	private static void bindToIfeAodService(Context context) {
		Log.v(TAG, "Binding to IfeAodService");
		ServiceUtil serviceUtil = new ServiceUtil(context);
		// BIND_AUTO_CREATE lets the binding start the service if it is not already running.
		serviceUtil.bindToIfeAodService(IfeAodService.AOD_SERVICE_ACTION, INSTANCE,
				Context.BIND_AUTO_CREATE | Context.BIND_ABOVE_CLIENT | Context.BIND_IMPORTANT);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		Log.v(TAG, "onServiceDisconnected(" + name + ")");
		// This makes isConnected false, so register calls made from now on are queued again until
		// the next connection.
		mIfeAodService = null;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder iBinder) {
		Log.v(TAG, "onServiceConnected(" + name + ", " + iBinder.toString() + ")");
		// This is set before the queue is drained, so register() sees a connection and calls the
		// service instead of putting entries back into the map being iterated. The cast succeeds
		// only when the binder is an IfeAodService.LocalBinder.
		mIfeAodService = ((IfeAodService.LocalBinder) iBinder).getService();
		Iterator<Map.Entry<String, MediaController>> it = mPendingRequest.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, MediaController> pair = it.next();
			register(pair.getValue(), pair.getKey());
		}
		// By this point every queued entry has been handed to register once.
		mPendingRequest.clear();
	}

	/**
	 * Registers a media controller with the service, or queues it until the
	 * service is connected.
	 * 
	 * @param mediaControllerClient The media controller to register.
	 * @param tag The tag of the associated media controller.
	 */
	public void register(MediaController mediaControllerClient, String tag) {
		if (isConnected()) {
			try {
				// Any exception from the service is swallowed. The controller is then neither
				// registered nor queued.
				mIfeAodService.registerMediaController(tag, mediaControllerClient);
			} catch (Exception e) { }
		} else {
			mPendingRequest.put(tag, mediaControllerClient);
		}
	}

	/**
	 * The method to check if the service is connected.
	 * 
	 * @return true if service is connected, false otherwise.
	 */
	public boolean isConnected() {
		return (mIfeAodService != null);
	}

	/**
	 * The method to unregister the media controller associated with the tag.
	 * 
	 * @param tag The tag of the associated MediaController.
	 */
	public void unregister(String tag) {
		// Failures are ignored, including a call made while no service is connected.
		try {
			mIfeAodService.unregisterMediaController(tag);
		} catch (Exception e) { }
	}

	/**
	 * Returns the MediaController associated with the tag from the service.
	 * 
	 * @param tag The tag identifying the associated MediaController.
	 * @param listener The interface definition of a callback to be invoked when the
	 *            MediaController object is returned by the service.
	 * @return The MediaController, or null if it could not be obtained.
	 */
	public MediaController getMediaController(String tag, Listener listener) { //NOSONAR
		MediaController mediaController = null;
		try {
			mediaController = (MediaController) mIfeAodService.getMediaController(tag);
		} catch (Exception e) {
			// returns null
		}
		return mediaController;
	}

	/**
	 * Asks the service to go foreground with the given notification.
	 * 
	 * @param notification Notification to be displayed which provides information 
	 * about the current media controlled by the MediaController service.
	 * @return The value returned by the service, or Integer.MIN_VALUE on error.
	 */
	public int startServiceInFroeground(Notification notification) {
		// Integer.MIN_VALUE marks failure, including the case where no service is connected.
		int startId = Integer.MIN_VALUE;
		try {
			startId = mIfeAodService.startServiceInForeground(notification);
		} catch (Exception e) {
			Log.e(TAG, "Error occurred while going foreground. " + e.getMessage());
		}
		return startId;
	}

	/**
	 * Method to stop the service from foreground mode to running mode.
	 * 
	 * @param removeNotification boolean flag indicating whether the notification 
	 * associated with start foreground should be closed or not. true if closing,
	 *        false otherwise.
	 */
	public void stopServiceFromFroeground(boolean removeNotification) {
		try {
			mIfeAodService.stopServiceFromForeground(removeNotification);
		} catch (Exception e) {
			Log.e(TAG, "Error occurred while stopping foreground. " + e.getMessage());
		}
	}

	/**
	 * Interface for the MediaController to send to receiver object.
	 */
	interface Listener {

		/**
		 * Listener to be invoked when MediaController is returned by the service.
		 * 
		 * @param mediaControllerClient The MediaController client.
		 */
		void onMediaControllerClientReceived(MediaController mediaControllerClient);
	}

	/**
	 * Gets the PPV token from IFE AOD service mediaplayer. 
	 * 
	 * @return The PPV token.
	 */
	protected String getPpvToken() {
		// Returns null both when not connected and when the service call throws.
		if (isConnected()) {
			try {
				return mIfeAodService.getPpvToken();
			} catch (Exception e) {
				return null;
			}
		}
		return null;
	}

}
