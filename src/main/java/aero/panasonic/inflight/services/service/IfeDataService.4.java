package aero.panasonic.inflight.services.service;
import aero.panasonic.inflight.services.flightdata.FlightDataV1Info;
import aero.panasonic.inflight.services.ifedataservice.aidl.IDataApi;
import aero.panasonic.inflight.services.utils.HostNameManager;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.RequestType;
import aero.panasonic.inflight.services.utils.ServiceType;
import aero.panasonic.inflight.services.utils.ServiceUtil;
import aero.panasonic.inflight.services.utils.Utils;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.IBinder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Bound service that hands out the IDataApi binder. The callback lists are static, so every
 * instance shares them and they outlive a single bind. onBind creates each list only when it is
 * missing, and onDestroy kills and nulls it, so a bind after a destroy starts with fresh lists.
 */
public class IfeDataService extends Service {

    /**
     * Background looper on which ImmediateResponseDelivery handles responses. Priority 0 is the
     * default Android thread priority.
     */
    final class ResponseControllerThread extends HandlerThread {
        public ResponseControllerThread() {
            super("ResponseController", 0);
        }

        @Override
        public final void run() {
            super.run();
        }
    }

    private static final String TAG = IfeDataService.class.getSimpleName();
    private static Context appContext = null;
    private static ResponseControllerThread responseThread = null;
    static ImmediateResponseDelivery handler;
    /**
     * Maps request ref ids to their ServiceType. onDestroy unboxes each key with an int cast, so a
     * key that is not an Integer throws ClassCastException there. The map is set to null at the
     * end of onDestroy.
     */
    private HashMap serviceTypeByRefId = new HashMap();
    private static MetadataPostRequest metadataCallbacks = null;
    private static RequestQueueManager flightDataCallbacks = null;
    private static AdjustmentPostRequest flightMapImageCallbacks = null;
    private static CompletionCallbackList sCompletionCallbacks = null;
    private static ThrottledRequestQueue airportInfoCallbacks = null;
    private static SystemServiceInfoCallbackList systemServiceInfoCallbacks = null;
    private static ParentalControlCallbackList parentalControlCallbacks = null;
    private static CatalogPostRequest callbackRegistry = null;
    private static CrewSessionCallbackList crewSessionCallbacks = null;
    private RequestAdapter requestManager = null;
    private static ComponentCallbackList componentCallbacks = null;
    private static ServiceDiscoveryCallbackList serviceDiscoveryCallbacks = null;
    private static Job analyticsCallbacks = null;
    private static JsonParamsRequest imageResponseRegistry = null;
    private static ExtvMetadataCallbackList extvMetadataCallbacks = null;
    private static AirportInfoCache advertisingCallbacks = null;
    private static FormEncodedRequest extraResponseRegistry = null;
    private static CrewOrderCallbackList crewOrderCallbacks = null;
    private static CachedImageRequest epgCallbacks = null;
    private static DataStringRequest airportResponseRegistry = null;
    private static LimitedRequestDispatcher connectingGateCallbacks = null;
    private static StagingRequestDispatcher catalogManagementCallbacks = null;
    private static AnalyticsPostRequest exConnectCallbacks = null;
    private static PassengerDataCallbackList passengerDataCallbacks = null;

    private IfeServiceConnection connection;

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "onBind");

        // Host names are prepared only on seatback devices.
        if (ServiceUtil.isOnSeatback()) {
            HostNameManager.prepare(this);
        }

        IDataApi.Stub binder = dataApiStub;

        new ServiceUtil(appContext).bindToIfeService(connection, 73);

        // The thread must be started before getLooper(). getLooper() returns null for a thread
        // that is not alive, and otherwise blocks until the looper is ready. Because the field is
        // static, later binds reuse the running thread until onDestroy clears it.
        if (responseThread == null) {
            responseThread = new ResponseControllerThread();
            responseThread.start();
        }

        // One handler exists per response thread. It stays null if the thread could not be
        // created.
        if (handler == null && responseThread != null) {
            handler = new ImmediateResponseDelivery(responseThread.getLooper());
        }

        // Unlike the static lists, this adapter belongs to the instance.
        if (requestManager == null) {
            requestManager = new RequestAdapter();
        }

        // Each list is created only when null, so a repeated bind keeps the registrations already
        // held.
        if (metadataCallbacks == null) {
            metadataCallbacks = new MetadataPostRequest();
        }

        if (flightDataCallbacks == null) {
            flightDataCallbacks = new RequestQueueManager();
        }

        if (flightMapImageCallbacks == null) {
            flightMapImageCallbacks = new AdjustmentPostRequest();
        }

        if (sCompletionCallbacks == null) {
            sCompletionCallbacks = new CompletionCallbackList();
        }

        if (airportInfoCallbacks == null) {
            airportInfoCallbacks = new ThrottledRequestQueue();
        }

        if (systemServiceInfoCallbacks == null) {
            systemServiceInfoCallbacks = new SystemServiceInfoCallbackList();
        }

        if (parentalControlCallbacks == null) {
            parentalControlCallbacks = new ParentalControlCallbackList();
        }

        if (callbackRegistry == null) {
            callbackRegistry = new CatalogPostRequest();
        }

        if (crewSessionCallbacks == null) {
            crewSessionCallbacks = new CrewSessionCallbackList();
        }

        if (componentCallbacks == null) {
            componentCallbacks = new ComponentCallbackList();
        }

        if (serviceDiscoveryCallbacks == null) {
            serviceDiscoveryCallbacks = new ServiceDiscoveryCallbackList();
        }

        if (analyticsCallbacks == null) {
            analyticsCallbacks = new Job();
        }

        if (imageResponseRegistry == null) {
            imageResponseRegistry = new JsonParamsRequest();
        }

        if (extvMetadataCallbacks == null) {
            extvMetadataCallbacks = new ExtvMetadataCallbackList();
        }

        if (advertisingCallbacks == null) {
            advertisingCallbacks = new AirportInfoCache();
        }

        if (extraResponseRegistry == null) {
            extraResponseRegistry = new FormEncodedRequest();
        }

        if (catalogManagementCallbacks == null){
            catalogManagementCallbacks = new StagingRequestDispatcher();
        }

        if (connectingGateCallbacks == null){
            connectingGateCallbacks = new LimitedRequestDispatcher();
        }

        if (crewOrderCallbacks == null){
            crewOrderCallbacks = new CrewOrderCallbackList();
        }

        if (epgCallbacks == null){
            epgCallbacks = new CachedImageRequest();
        }

        if (airportResponseRegistry == null) {
            airportResponseRegistry = new DataStringRequest();
        }

        if (exConnectCallbacks == null){
            exConnectCallbacks = new AnalyticsPostRequest();
        }

        if (passengerDataCallbacks == null){
            passengerDataCallbacks = new PassengerDataCallbackList();
        }

        Log.v(TAG, "After MetaDataQueueManager initInstance:  Request Adapter " + requestManager);
        return binder;
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "Service destroy");
        super.onDestroy();

        // Every list is killed and then set to null, some inline and the rest in the block below.
        // The next onBind then builds a new list instead of reusing a killed one.
        if (metadataCallbacks != null) {
            metadataCallbacks.kill();
        }
        if (flightDataCallbacks != null) {
            flightDataCallbacks.kill();
        }
        if (flightMapImageCallbacks != null) {
            flightMapImageCallbacks.kill();
        }
        if (sCompletionCallbacks != null) {
            sCompletionCallbacks.kill();
        }
        if (airportInfoCallbacks != null) {
            airportInfoCallbacks.kill();
        }
        if (systemServiceInfoCallbacks != null) {
            systemServiceInfoCallbacks.kill();
        }
        if (parentalControlCallbacks != null) {
            parentalControlCallbacks.kill();
        }
        if (callbackRegistry != null) {
            callbackRegistry.kill();
        }
        if (crewSessionCallbacks != null) {
            crewSessionCallbacks.kill();
        }
        if (serviceDiscoveryCallbacks != null) {
            serviceDiscoveryCallbacks.kill();
        }
        if (componentCallbacks != null) {
            componentCallbacks.kill();
        }
        if (analyticsCallbacks != null) {
            analyticsCallbacks.kill();
        }
        if (extvMetadataCallbacks != null) {
            extvMetadataCallbacks.kill();
        }
        if (imageResponseRegistry != null){
            imageResponseRegistry.kill();
            imageResponseRegistry = null;
        }
        if (advertisingCallbacks != null){
            advertisingCallbacks.kill();
        }
        if (extraResponseRegistry != null){
            extraResponseRegistry.kill();
        }
        if (connectingGateCallbacks != null){
            connectingGateCallbacks.kill();
        }
        if (crewOrderCallbacks != null){
            crewOrderCallbacks.kill();
        }
        if (catalogManagementCallbacks != null){
            catalogManagementCallbacks.kill();
            catalogManagementCallbacks = null;
        }
        if (epgCallbacks != null){
            epgCallbacks.kill();
            epgCallbacks = null;
        }
        if (airportResponseRegistry != null) {
            airportResponseRegistry.kill();
            airportResponseRegistry = null;
        }
        if (exConnectCallbacks != null){
            exConnectCallbacks.kill();
            exConnectCallbacks = null;
        }
        if(passengerDataCallbacks != null){
            passengerDataCallbacks.kill();
            passengerDataCallbacks = null;
        }

        metadataCallbacks = null;
        flightDataCallbacks = null;
        flightMapImageCallbacks = null;
        sCompletionCallbacks = null;
        airportInfoCallbacks = null;
        systemServiceInfoCallbacks = null;
        parentalControlCallbacks = null;

        callbackRegistry = null;
        crewSessionCallbacks = null;
        serviceDiscoveryCallbacks = null;
        componentCallbacks = null;
        analyticsCallbacks = null;
        extvMetadataCallbacks = null;
        advertisingCallbacks = null;
        extraResponseRegistry = null;
        connectingGateCallbacks = null;
        crewOrderCallbacks = null;
        epgCallbacks = null;
        airportResponseRegistry = null;

        // With a null object, removeMessages drops every pending message with that what, whatever
        // its obj. Queued responses are therefore discarded before the looper stops.
        handler.removeMessages(1, null);
        handler.removeMessages(2, null);
        handler.removeMessages(1, null);
        handler.removeMessages(13, null);
        handler.removeMessages(21, null);
        handler.removeMessages(22, null);
        handler.removeMessages(31, null);
        handler.removeMessages(32, null);
        handler.removeMessages(41, null);
        handler.removeMessages(42, null);
        handler.removeMessages(43, null);
        handler.removeMessages(51, null);
        handler.removeMessages(52, null);
        handler.removeMessages(53, null);
        handler.removeMessages(71, null);
        handler.removeMessages(72, null);
        handler.removeMessages(73, null);
        handler.removeMessages(81, null);
        handler.removeMessages(83, null);
        handler.removeMessages(82, null);
        handler.removeMessages(91, null);
        handler.removeMessages(92, null);
        handler.removeMessages(94, null);
        handler.removeMessages(93, null);

        handler.removeMessages(101, null);
        handler.removeMessages(102, null);
        handler.removeMessages(103, null);
        handler.removeMessages(104, null);
        handler.removeMessages(105, null);
        handler.removeMessages(112, null);
        handler.removeMessages(113, null);
        handler.removeMessages(111, null);
        handler.removeMessages(107, null);
        handler.removeMessages(108, null);
        handler.removeMessages(106, null);

        handler.removeMessages(121);
        handler.removeMessages(123);
        handler.removeMessages(122);

        handler.removeMessages(131);
        handler.removeMessages(133);
        handler.removeMessages(132);

        handler.removeMessages(141);
        handler.removeMessages(142);
        handler.removeMessages(143);

        handler.removeMessages(151);
        handler.removeMessages(152);
        handler.removeMessages(153);

        handler.removeMessages(161);
        handler.removeMessages(162);
        handler.removeMessages(163);

        handler.removeMessages(171);
        handler.removeMessages(172);
        handler.removeMessages(173);

        handler.removeMessages(181);
        handler.removeMessages(182);
        handler.removeMessages(183);

        handler.removeMessages(191);
        handler.removeMessages(192);
        handler.removeMessages(193);

        handler.removeMessages(201);
        handler.removeMessages(202);
        handler.removeMessages(203);

        // Stops the looper. The handler here and the thread field further down are both cleared,
        // so the next onBind starts a new thread and handler.
        responseThread.quit();
        handler = null;

        // Unregister all components of this application
        for (ServiceType servicetype : ServiceType.values()) {
            // This runs for every ServiceType value, whether or not this instance registered it.
            ComponentRegistry.getInstance().unregisterComponent(servicetype);
        }

        // Each refId and ServiceType pair this instance recorded is passed to
        // RequestAdapter.setQueueLimit before the map is emptied.
        Iterator<?> keySetIterator = serviceTypeByRefId.keySet().iterator();
        while (keySetIterator.hasNext()) {
            int key = (int) keySetIterator.next();
            ServiceType value = (ServiceType) serviceTypeByRefId.get(key);
            RequestAdapter.setQueueLimit(key, value);
        }

        serviceTypeByRefId.clear();
        // From here on, any use of serviceTypeByRefId on this instance throws
        // NullPointerException.
        serviceTypeByRefId = null;

        if (connection != null) {
            // unsubscribe flight data triggers
            ArrayList triggers = new ArrayList();
            // Only the open-flight and close-flight triggers are unsubscribed. This happens while
            // the connection is still registered.
            triggers.add(FlightDataV1Info.OPEN_FLIGHT);
            triggers.add(FlightDataV1Info.CLOSE_FLIGHT);
            connection.unsubscribeFlightData(triggers);

            connection.unregister();
        }

        if (callbackRegistry != null) {
            callbackRegistry.clear();
        }

        requestManager = null;
        responseThread = null;
        dataApiStub = null;

        // Unbinding needs both the context and the connection. Both are cleared afterwards, so a
        // second pass through onDestroy skips this block.
        if (appContext != null && connection != null) {
            connection.unregister();
            appContext.unbindService(connection);
            connection = null;
            appContext = null;
        }
    }



    /**
     * Returns whether requestRefId has a callback in the list that serves its request type. The
     * result is false when the matching list does not hold the id. A request type that none of the
     * checks recognise counts as registered.
     */
    private static boolean isRequestRegistered(int requestRefId, RequestType serviceType) {
        boolean bRegistred = false;
        // The first seven branches match only when the refId is missing. They log it and leave the
        // result false. A registered refId fails the condition and passes on to the later checks.
        if (Utils.isMetadataService(serviceType) && metadataCallbacks != null &&
            !metadataCallbacks.callbacks.containsKey(requestRefId)) {
            Log.e(TAG, "MetadataController " + requestRefId + " not yet registered");
        } else if (Utils.isFlightDataService(serviceType) && flightDataCallbacks != null &&
            !flightDataCallbacks.callbacks.containsKey(requestRefId)) {
            Log.e(TAG, "FlightDataController " + requestRefId + " not yet registered");
        } else if (Utils.isBroadcastMapService(serviceType) && flightMapImageCallbacks != null &&
            !flightMapImageCallbacks.callbacks.containsKey(requestRefId)) {
            Log.e(TAG, "FlightMapImageController " + requestRefId + " not yet registered");
        } else if (Utils.isSeatService(serviceType) && sCompletionCallbacks != null &&
            !sCompletionCallbacks.callbacks.containsKey(requestRefId)) {
            Log.e(TAG, "SeatPairingController " + requestRefId + " not yet registered");
        } else if (Utils.isAirportInfoService(serviceType) && airportInfoCallbacks != null &&
            !airportInfoCallbacks.callbacks.containsKey(requestRefId)) {
            Log.e(TAG, "AirportInfoController " + requestRefId + " not yet registered");
        } else if (Utils.isSystemService(serviceType) && systemServiceInfoCallbacks != null &&
            !systemServiceInfoCallbacks.callbacks.containsKey(requestRefId)) {
            Log.e(TAG, "SystemServiceInfoController " + requestRefId + " not yet registered");
        } else if ((Utils.isParentalControlGetRequest(serviceType) ||
                   Utils.isParentalControlSetRequest(serviceType)) && parentalControlCallbacks != null &&
            !parentalControlCallbacks.callbacks.containsKey(requestRefId)) {
            Log.e(TAG, "ParentalControlController " + requestRefId + " not yet registered");
        } else if (Utils.isCatalogRequest(serviceType) || Utils.isCatalogAdjustmentRequest(serviceType)
                   || Utils.isCatalogPushInventoryRequest(serviceType)) {
            if (callbackRegistry != null &&
                callbackRegistry.catalogCallbacks.containsKey(requestRefId)) {
                bRegistred = true;
            }
            else {
                Log.e(TAG, "ShoppingController " + requestRefId + " not registered yet");
            }
        } else if (Utils.isSessionRequest(serviceType)) {
            if (crewSessionCallbacks != null &&
                crewSessionCallbacks.crewSessionCallbacks.containsKey(requestRefId)) {
                bRegistred = true;
            }
            else {
                Log.e(TAG, "SessionController " + requestRefId + " not registered yet");
            }
        } else if (Utils.isComponentUploadRequest(serviceType)) {
            if (componentCallbacks != null &&
                componentCallbacks.componentCallbacks.containsKey(requestRefId)) {
                bRegistred = true;
            }
            else {
                Log.e(TAG, "ComponentController " + requestRefId + " not registered yet");
            }
        } else if (Utils.isServiceDiscoveryRequest(serviceType)) {
            if (serviceDiscoveryCallbacks != null &&
                serviceDiscoveryCallbacks.callbacks.containsKey(requestRefId)) {
                bRegistred = true;
            }
            else {
                Log.e(TAG, "ServiceDiscovery " + requestRefId + " not registered yet");
            }
        } else if (Utils.isAnalyticsRequest(serviceType)) {
            if (analyticsCallbacks != null &&
                analyticsCallbacks.callbacks.containsKey(requestRefId)) {
                bRegistred = true;
            }
            else {
                Log.e(TAG, "Analytics " + requestRefId + " not registered yet");
            }
        } else if (Utils.isLiveTextNewsRequest(serviceType)) {
            // An unregistered live text news client is rejected without any log entry.
            if (imageResponseRegistry != null && imageResponseRegistry.liveTextNewsCallbacks.containsKey(requestRefId)) {
                bRegistred = true;
            }
        } else {
            // The checks below log and reject an unregistered client; any other request counts as registered
            if (Utils.isExtvMetadataRequest(serviceType)) {
                if (extvMetadataCallbacks != null &&
                    extvMetadataCallbacks.callbacks.containsKey(requestRefId)) {
                    return true;
                }
                Log.e(TAG, "Extv Metadata " + requestRefId + " not registered yet");
                return false;
            }
            if (Utils.isAdvertisingRequest(serviceType)) {
                if (advertisingCallbacks != null &&
                    advertisingCallbacks.callbacks.containsKey(requestRefId)) {
                    return true;
                }
                Log.e(TAG, "Advertising " + requestRefId + "not registered yet");
                return false;
            }
            if (Utils.isPayPerViewRequest(serviceType)) {
                if (extraResponseRegistry != null &&
                    extraResponseRegistry.callbacks.containsKey(requestRefId)) {
                    return true;
                }
                Log.e(TAG, "Payment Client " + requestRefId + "not registered yet");
                return false;
            }
            // For catalog status, the result is set rather than returned, and a missing id is not
            // logged.
            if (Utils.isCatalogStatusRequest(serviceType)) {
                if (catalogManagementCallbacks != null &&
                    catalogManagementCallbacks.catalogManagementCallbacks.containsKey(requestRefId)) {
                    bRegistred = true;
                }
            } else {
                if (Utils.isConnectingGateRequest(serviceType)) {
                    if (connectingGateCallbacks != null &&
                        connectingGateCallbacks.callbacks.containsKey(requestRefId)) {
                        return true;
                    }
                    Log.e(TAG, "Connecting Gate " + requestRefId + "not registered yet");
                    return false;
                }
                if (Utils.isCrewOrderRequest(serviceType)) {
                    if (crewOrderCallbacks != null &&
                        crewOrderCallbacks.crewOrderCallbacks.containsKey(requestRefId)) {
                        return true;
                    }
                    Log.e(TAG, "Crew Order " + requestRefId + "not registered yet");
                    return false;
                }
                if (Utils.isEPGRequest(serviceType)) {
                    if (epgCallbacks != null &&
                        epgCallbacks.epgCallbacks.containsKey(requestRefId)) {
                        return true;
                    }
                    Log.e(TAG, "EPG " + requestRefId + "not registered yet");
                    return false;
                }
                if (Utils.isRoutesInfoRequest(serviceType)) {
                    if (airportResponseRegistry != null &&
                        airportResponseRegistry.routesCallbacks.containsKey(requestRefId)) {
                        return true;
                    }
                    Log.e(TAG, "Routes Info " + requestRefId + "not registered yet");
                    return false;
                }
                if (Utils.isExConnectRequest(serviceType)) {
                    if (exConnectCallbacks != null &&
                        exConnectCallbacks.callbacks.containsKey(requestRefId)) {
                        return true;
                    }
                    Log.e(TAG, "ExConnect " + requestRefId + " not registered yet");
                    return false;
                }
                if (Utils.isPassengerDataRequest(serviceType)) {
                    if (passengerDataCallbacks != null &&
                        passengerDataCallbacks.callbacks.containsKey(requestRefId)) {
                        return true;
                    }
                    Log.e(TAG, "PassengerData " + requestRefId + " not registered yet");
                    return false;
                }
                // Reached only by request types that match none of the checks above.
                bRegistred = true;
            }
        }
        return bRegistred;
    }
}
