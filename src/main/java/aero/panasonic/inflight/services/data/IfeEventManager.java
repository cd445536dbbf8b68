/*
 * Fans platform events out to remote subscribers. The constructor builds one callback manager per
 * event family and hands their listeners to the event sources: the file server manager, the IICore
 * observer and, when the library is present, the broadcast map observer. After that, events flow
 * from a source into a manager's listener and on to the callbacks subscribed there. Every public
 * subscribe or unsubscribe method here only forwards a reference ID and callback to the matching
 * manager. onDestroy must be the last call, since it nulls some of the fields the forwarding
 * methods use.
 */
package aero.panasonic.inflight.services.data;

import aero.panasonic.inflight.services.data.callbackmanager.BroadcastMapCallbackManager;
import aero.panasonic.inflight.services.data.callbackmanager.ConnectingGateCallbackManager;
import aero.panasonic.inflight.services.data.callbackmanager.EPGCallbackManager;
import aero.panasonic.inflight.services.data.callbackmanager.ExConnectCallbackManager;
import aero.panasonic.inflight.services.data.callbackmanager.FlightDataCallbackManager;
import aero.panasonic.inflight.services.data.callbackmanager.PacInternalCallbackManager;
import aero.panasonic.inflight.services.data.callbackmanager.ServiceLightEventCallbackManager;
import aero.panasonic.inflight.services.data.callbackmanager.SettingsEventCallbackManager;
import aero.panasonic.inflight.services.data.callbackmanager.SystemEventCallbackManager;
import aero.panasonic.inflight.services.data.callbackmanager.SystemServiceCallbackManager;
import aero.panasonic.inflight.services.data.fs.FileServerEventManager;
import aero.panasonic.inflight.services.data.iicore.IICoreEventObserver;
import aero.panasonic.inflight.services.data.map.BroadcastMapEventObserver;
import aero.panasonic.inflight.services.ifeservice.aidl.IConnectingGateInfoChangedCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IEPGEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IExConnectEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IFlightDataEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IFlightMapImageEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IPacInternalEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IPesEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.ISettingsEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.ISystemEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.ISystemServiceEventCallback;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.ServiceUtil;
import aero.panasonic.inflight.services.utils.Utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class IfeEventManager {

	private static final String TAG = IfeEventManager.class.getSimpleName();

	/**
	 * Each manager keeps its own subscribers keyed by reference ID; the constructor passes most of
	 * their listeners to the event sources below.
	 */
	private SystemEventCallbackManager systemEventCallbackManager;
	private ServiceLightEventCallbackManager serviceLightEventCallbackManager;
	private SettingsEventCallbackManager settingsEventCallbackManager;
	private FlightDataCallbackManager flightDataCallbackManager;
	private ConnectingGateCallbackManager connectingGateCallbackManager;
	private ExConnectCallbackManager exConnectCallbackManager;
	private SystemServiceCallbackManager systemServiceCallbackManager;
	private PacInternalCallbackManager pacInternalCallbackManager;
	private BroadcastMapCallbackManager broadcastMapCallbackManager;
	private EPGCallbackManager epgCallbackManager;

	/**
	 * Event sources; each pushes what it receives into the manager listeners set on it in the
	 * constructor.
	 */
	private FileServerEventManager fileServerEventManager;
	private IICoreEventObserver iiCoreEventObserver;
	private BroadcastMapEventObserver broadcastMapEventObserver;
	private boolean onSeatback;

	public IfeEventManager(Context context) {
		Log.v(TAG, "IfeEventManager()");
		onSeatback = ServiceUtil.isOnSeatback(context);
		systemEventCallbackManager = new SystemEventCallbackManager();
		serviceLightEventCallbackManager = new ServiceLightEventCallbackManager();
		settingsEventCallbackManager = new SettingsEventCallbackManager();
		flightDataCallbackManager = new FlightDataCallbackManager();
		connectingGateCallbackManager = new ConnectingGateCallbackManager();
		exConnectCallbackManager = new ExConnectCallbackManager();
		systemServiceCallbackManager = new SystemServiceCallbackManager();
		pacInternalCallbackManager = new PacInternalCallbackManager();
		broadcastMapCallbackManager = new BroadcastMapCallbackManager();
		epgCallbackManager = new EPGCallbackManager();


		// File server events feed the connecting gate, ExConnect, system service, PAC internal and
		// flight data managers.
		fileServerEventManager = new FileServerEventManager(context);
		fileServerEventManager.setConnectingGateCallbackManager(
				connectingGateCallbackManager.getListener());
		fileServerEventManager.setExConnectListener(exConnectCallbackManager.getListener());
		fileServerEventManager.setSystemEventListener(
				systemServiceCallbackManager.getListener());
		fileServerEventManager.setPacInternalListener(
				pacInternalCallbackManager.getListener());
		// The same flight data listener is also given to the IICore observer below, so flight data
		// from either source reaches one shared set of subscribers.
		fileServerEventManager.setFlightDataListener(
				flightDataCallbackManager.getFlightDataEventListener());

		// The IICore observer feeds the system event, service light, settings and flight data
		// managers.
		iiCoreEventObserver = new IICoreEventObserver(context);
		iiCoreEventObserver.setSystemEventListener(systemEventCallbackManager.getSystemEventListener());
		iiCoreEventObserver.setServiceLightsEventListener(
				serviceLightEventCallbackManager.getServiceLightEventListener());
		iiCoreEventObserver.setSettingsEventListener(settingsEventCallbackManager.getSettingsEventListener());
		iiCoreEventObserver.setFlightDataEventListener(
				flightDataCallbackManager.getFlightDataEventListener());

		// Without the library, broadcastMapEventObserver stays null and activateMap returns early.
		// broadcastMapCallbackManager still accepts subscriptions, but no source is given its
		// listener.
		if (Utils.isBroadcastMapLibInstalled()) {
		    broadcastMapEventObserver = new BroadcastMapEventObserver(context);
		    broadcastMapEventObserver.setBroadcastMapListener(broadcastMapCallbackManager.getListener());
        }
	}

	/**
	 * Only the system event manager is killed and nulled, the IICore observer destroyed and
	 * nulled, and the file server stopped. The other managers are left as they are.
	 * subscribeSystemEvent and unsubscribeSystemEvent use the nulled manager, so no call should
	 * follow this one.
	 */
	public void onDestroy() {
		Log.v(TAG, "onDestroy()");
		if (systemEventCallbackManager != null) {
			systemEventCallbackManager.kill();
			systemEventCallbackManager = null;
		}
		iiCoreEventObserver.onDestroy();
		iiCoreEventObserver = null;
		if (fileServerEventManager != null) {
			fileServerEventManager.stop();
		}
	}

	/**
	 * The raw notification list is passed through unchanged; the manager decides how it is used.
	 */
	public void subscribeSystemEvent(int referenceId, List systemNotifications,
	                                 final ISystemEventCallback callback) {
		systemEventCallbackManager.subscribe(referenceId, systemNotifications, callback);
	}

	public void unsubscribeSystemEvent(int referenceId, List systemNotifications,
									   final ISystemEventCallback callback){
		systemEventCallbackManager.unsubscribe(referenceId,systemNotifications,callback);
	}


	/**
	 * The service light manager stores the callback under this ID, replacing any earlier one. It
	 * also registers the callback with the ID as cookie, so the callback can be dropped by ID when
	 * its process dies.
	 */
	public void subscribeServiceLightEvent(int referenceId,
	                                       IPesEventCallback pesEventCallback) {
		Log.v(TAG, "subscribeServiceLightEvent");
		serviceLightEventCallbackManager.subscribe(referenceId, pesEventCallback);
	}

	public void unsubscribeServiceLightEvent(int referenceId) {
		serviceLightEventCallbackManager.unsubscribe(referenceId);
	}

	/**
	 * Logs the service light method name, but subscribes to settings events.
	 */
	public void subscribeSettingEvent(int referenceId,
	                                  ISettingsEventCallback settingsEventCallback) {
		Log.v(TAG, "subscribeServiceLightEvent");
		settingsEventCallbackManager.subscribe(referenceId, settingsEventCallback);
	}

	public void unsubscribeSettingEvent(int referenceId) {
		settingsEventCallbackManager.unsubscribe(referenceId);
	}

	/**
	 * eventIds are FlightDataV2Info ordinals, not event names. For example, [0, 2] adds the
	 * callback to the sets for values()[0] and values()[2]. An ordinal outside the enum throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void subscribeFlightData(List<Integer> eventIds, int referenceId,
	                                IFlightDataEventCallback callback) {
		flightDataCallbackManager.subscribe(eventIds, referenceId, callback);
	}

	/**
	 * With an empty list the callback is registered and stored under the ID, but joins no event
	 * set. It receives no flight data updates until it is subscribed with event IDs.
	 */
	public void subscribeFlightData(int referenceId, IFlightDataEventCallback callback) {
		flightDataCallbackManager.subscribe(new ArrayList<>(), referenceId, callback);
	}

	/**
	 * Unregisters the callback for all events and removes it from every event set.
	 */
	public void unsubscribeFlightData(int referenceId) {
		flightDataCallbackManager.unsubscribe(referenceId);
	}

	/**
	 * Removes the callback only from the listed event sets. It stays registered under the ID, and
	 * an unknown ID is ignored.
	 */
	public void unsubscribeFlightData(List<Integer> eventIds, int referenceId) {
		flightDataCallbackManager.unsubscribe(eventIds, referenceId);
	}

	public void subscribeConnectingGateEvent(int referenceId,
	                                         IConnectingGateInfoChangedCallback callback) {
		connectingGateCallbackManager.subscribe(referenceId, callback);
	}

	/**
	 * Forwards only the ID, so the manager can act on a callback it already holds for that ID.
	 */
	public void subscribeConnectingGateEvent(int referenceId) {
		connectingGateCallbackManager.subscribe(referenceId);
	}

	public void unsubscribeConnectingGateEvent(int referenceId) {
		connectingGateCallbackManager.unsubscribe(referenceId);
	}

	public void subscribeExConnectEvent(int referenceId,
	                                    IExConnectEventCallback callback) {
		exConnectCallbackManager.subscribe(referenceId, callback);
	}

	public void unsubscribeExConnectEvent(int referenceId) {
		exConnectCallbackManager.unsubscribe(referenceId);
	}

	public void subscribeSystemServiceEvent(int referenceId,
	                                        ISystemServiceEventCallback callback) {
		systemServiceCallbackManager.subscribe(referenceId, callback);
	}

	/**
	 * As with the connecting gate variant, no callback is passed; the manager works from what it
	 * already stores for this ID.
	 */
	public void subscribeSystemServiceEvent(int referenceId) {
		systemServiceCallbackManager.subscribe(referenceId);
	}

	public void unsubscribeSystemServiceEvent(int referenceId) {
		systemServiceCallbackManager.unsubscribe(referenceId);
	}

	public void subscribePacInternalEvent(int referenceId,
	                                      IPacInternalEventCallback callback) {
		pacInternalCallbackManager.subscribe(referenceId, callback);
	}

	public void unsubscribePacInternalEvent(int referenceId) {
		pacInternalCallbackManager.unsubscribe(referenceId);
	}

	/**
	 * Image updates go to every callback still mapped to an ID. Activation-done notices go only to
	 * the callback under the ID that activateMap was called with.
	 */
	public void subscribeBroadcastMapEvent(int referenceId, IFlightMapImageEventCallback callback) {
        broadcastMapCallbackManager.subscribe(referenceId, callback);
	}

	public void unsubscribeBroadcastMapEvent(int referenceId) {
		broadcastMapCallbackManager.unsubscribe(referenceId);
	}

	/**
	 * Does nothing without the broadcast map library, since broadcastMapEventObserver is only
	 * created when the library is installed.
	 */
	public void activateMap(int referenceId) {
		if (broadcastMapEventObserver == null) {
			Log.v(TAG, "activateMap: broadcast map library not installed");
			return;
		}
		// The reference ID is used as the channel argument. BroadcastMapCallbackManager's
		// onActivateMapDone matches its referenceId against subscribers, so only the callback
		// under this ID is told.
		broadcastMapEventObserver.joinImageStreamByChannel(referenceId);
	}

	public void subscribeEPGEvent(int referenceId, IEPGEventCallback callback) {
		epgCallbackManager.subscribe(referenceId, callback);
	}

	public void unsubscribeEPGEvent(int referenceId) {
		epgCallbackManager.unsubscribe(referenceId);
	}
}
