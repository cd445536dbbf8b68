/*
 * Binds to the IFE service and, once it is connected, registers a callback for internal PAC
 * events, subscribes to logging updates and copies the remote log level into
 * PacInternalEventHelper. It also starts SystemV1 and, when that service reports ready, subscribes
 * it to four system events. A single shared instance is created by getInstance; the constructor
 * starts both the bind and the SystemV1 init, and the connection callbacks arrive later. onDestroy
 * unregisters, unbinds and clears the shared instance, so the next getInstance builds a new
 * manager with a new bind.
 */
package aero.panasonic.inflight.services.shellapp;

import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.ifeservice.aidl.IIfeServiceApi;
import aero.panasonic.inflight.services.ifeservice.aidl.IPacInternalEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.dynamiclogging.IDynamicLoggingService;
import aero.panasonic.inflight.services.log.PacInternalEventHelper;
import aero.panasonic.inflight.services.systemevents.SystemV1;
import aero.panasonic.inflight.services.systemevents.SystemV1Events;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.ServiceUtil;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.webkit.WebView;

import java.util.ArrayList;

class ShellAppV1EventManager implements IInFlightCallback
{

	private final static String TAG = ShellAppV1EventManager.class.getSimpleName();

	/**
	 * Shared by every caller of getInstance; onDestroy resets it to null so a later getInstance
	 * rebuilds it.
	 */
	private static ShellAppV1EventManager INSTANCE = null;

	private Activity mContext;

	private SystemV1 mSystemV1;
	
	private IfeServiceConnection mIfeServiceConnection;
	/**
	 * Identity key passed to both the register and the unregister calls, so the remote service can
	 * pair them; it is taken from hashCode().
	 */
	private int refId;
	
	/**
	 * Binder callback from the IFE service: each update first turns WebView content debugging off,
	 * then passes the JSON to PacInternalEventHelper.handleLoggingSet.
	 */
	private final IPacInternalEventCallback.Stub mPacInternalEventCallback = new IPacInternalEventCallback.Stub() {

		@Override
		public void onPacInternalEventUpdate(String json) throws RemoteException {
			Log.v(TAG, "onPacInternalEventUpdate() " + json);
			// setWebContentsDebuggingEnabled exists only from API 19, and it is posted to the UI
			// thread because binder callbacks run on binder threads.
			if (Build.VERSION.SDK_INT >= 19) {
				mContext.runOnUiThread(new Runnable() {
					public void run() {
						WebView.setWebContentsDebuggingEnabled(false);
					}
				});
			}
			PacInternalEventHelper.handleLoggingSet(json);
		}

		@Override
		public void onConnectionReset() throws RemoteException {

		}

	};
	
	/**
	 * The Activity given here is kept for binding, unbinding and UI-thread posts for the lifetime
	 * of the instance.
	 */
	private ShellAppV1EventManager(Activity context) {

		Log.v(TAG, "Initializing: " + TAG);
		mContext = context;
		
		mIfeServiceConnection = new IfeServiceConnection();
		bindToRemoteService();
		refId = hashCode();
		
		SystemV1.initService(mContext, "SystemV1", this, new InFlight());

	}

	/**
	 * Only the first call's Activity is used; later calls return the existing instance and ignore
	 * their argument.
	 */
	static public synchronized ShellAppV1EventManager getInstance(Activity context) {

		if (INSTANCE == null) {
			INSTANCE = new ShellAppV1EventManager(context);
		}

		return INSTANCE;
	}
	
	private void bindToRemoteService() {
		Log.v(TAG, "Binding to IfeService " + mIfeServiceConnection);
		ServiceUtil serviceUtil = new ServiceUtil(mContext);
		serviceUtil.bindToIfeService(mIfeServiceConnection, 73);
	}
	
	/**
	 * Unregisters before unbinding so the remote API is still reachable; any failure, including
	 * unbinding a connection that was never bound, is only logged.
	 */
	public void onDestroy() {
		try {
			Log.v(TAG, "Unbinding the service connection");
			INSTANCE = null;
			if(null != mContext && null != mIfeServiceConnection){
				mIfeServiceConnection.unregister();
				mContext.unbindService(mIfeServiceConnection);
			}
		} catch (Exception e) {
			Log.exception(e);
			Log.e(TAG, "Error in OnDestroy(): " + e.getMessage());
		}
	}
	
	 /**
	  * The service object is cast to SystemV1; if it is null, no events are subscribed.
	  */
	 @Override
	public void onInitServiceComplete(Object mServiceObject, String serviceName) {

	    	mSystemV1 = (SystemV1) mServiceObject;
			
			if (mSystemV1 != null) {
				ArrayList<SystemV1Events> SystemEvents = new ArrayList<SystemV1Events>();
				SystemEvents.add(SystemV1Events.DECOMPRESSION);
				SystemEvents.add(SystemV1Events.PA);
				SystemEvents.add(SystemV1Events.LOCAL_NETWORK_AVAILABILITY);
				SystemEvents.add(SystemV1Events.WEIGHT_ON_WHEELS);
		
				mSystemV1.subscribe(SystemEvents);			
			}
			


	}

	 /**
	  * Only logs; mSystemV1 stays unset and no system events are subscribed.
	  */
	 @Override
	public void onInitServiceFailed(String serviceName, aero.panasonic.inflight.services.InFlight.Error error) {
		Log.e(TAG, "service " + serviceName + "failed to initialize. ");
		

	}
	
	/**
	 * Holds the remote API between connect and disconnect; a null mIfeServiceApi means not
	 * connected.
	 */
	private class IfeServiceConnection implements ServiceConnection {
		private IIfeServiceApi mIfeServiceApi = null;


		public boolean isConnectionReady() {
			return null != mIfeServiceApi;
		}

		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			Log.v(TAG, "IfeServiceConnection.onServiceConnected(" + className + ")");

			mIfeServiceApi = IIfeServiceApi.Stub.asInterface(service);
			if (null != mIfeServiceApi) {
				Log.v(TAG, "bind to IfeService succeed");
				
				try {
					//Register IfeServiceAPI for receiving json messages form PAC services
					mIfeServiceApi.registerPacInternalEvent(refId, mPacInternalEventCallback);
					mIfeServiceApi.subscribeLoggingUpdateEvent(refId);
					
					// The INTERNAL service binder is wrapped as the dynamic logging service to
					// read its current level.
					IDynamicLoggingService loggingService = IDynamicLoggingService.Stub.asInterface(mIfeServiceApi.requestService(InFlightServices.INTERNAL.name()));
					
					if(loggingService != null){
						// The remote level is used as an ordinal of Log.LOG_LEVEL, so 0 selects
						// its first constant.
						Log.v(TAG, "Current log level: "+Log.LOG_LEVEL.values()[loggingService.getLogLevel()]);
						PacInternalEventHelper.setCurrentLogLevel(Log.LOG_LEVEL.values()[loggingService.getLogLevel()]);
					}
					
				} catch (RemoteException e) {
					// A failing remote call skips the remaining steps, but mIfeServiceApi stays
					// set, so unregister still tries.
					Log.exception(e);
				}
				
			}
	
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			Log.v(TAG, "IfeServiceConnection.onServiceDisconnected(" + className + ")");

			// After a disconnect, unregister does nothing because the reference is null.
			mIfeServiceApi = null;
		}

		/**
		 * Undoes the two subscriptions in the reverse order and drops the API reference even if a
		 * remote call fails.
		 */
		public void unregister() {
			if (null != mIfeServiceApi) {
				try {
					mIfeServiceApi.unsubscribeLoggingUpdateEvent(refId);
					mIfeServiceApi.unregisterPacInternalEvent(refId);
				} catch (RemoteException e) {
					Log.exception(e);
					Log.e(TAG, "ServiceConnection.onServiceConnected() error!");
				}
				mIfeServiceApi = null;
			}
		}

	}


}
