package aero.panasonic.inflight.services.service;
import aero.panasonic.inflight.crew.services.cmifileupload.FileUpload;
import aero.panasonic.inflight.crew.services.cmifileupload.FileUploadRequest;
import aero.panasonic.inflight.crew.services.cmifileupload.FileUploadRequestQueue;
import aero.panasonic.inflight.crew.services.crewcart.CrewCartService;
import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.advertisementlogger.AdLoggerService;
import aero.panasonic.inflight.services.analytics.AnalyticsTimeInterval;
import aero.panasonic.inflight.services.analytics.AnalyticsType;
import aero.panasonic.inflight.services.analytics.PaxusNative;
import aero.panasonic.inflight.services.appauth.HttpAuthConnection;
import aero.panasonic.inflight.services.contentdiscovery.ContentDiscoveryService;
import aero.panasonic.inflight.services.data.datasourcemanager.FileStoreDataSourceManager;
import aero.panasonic.inflight.services.data.datasourcemanager.IfeFlightdataDataSourceManager;
import aero.panasonic.inflight.services.data.iicore.datasource.IICoreConfigDataSource;
import aero.panasonic.inflight.services.flightdata.FlightDataV1Info;
import aero.panasonic.inflight.services.globalcart.GlobalCartService;
import aero.panasonic.inflight.services.ifedataservice.aidl.AdvertisingRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.AirportInfoRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.AnalyticsFilterParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.AnalyticsRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.CatalogManagementRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.CatalogRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.ComponentRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.ConnectingGateRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.CrewOrderRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.CrewSessionRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.EPGRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.ExConnectRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.ExtvMetadataRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.IAdvertisingCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IAirportInfoCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IAnalyticsCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.ICatalogCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.ICatalogManagementCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IComponentCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IConnectingGateCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.ICrewOrderCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.ICrewSessionCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IDataApi;
import aero.panasonic.inflight.services.ifedataservice.aidl.IEPGCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IExConnectCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IExtvMetadataCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IFlightDataCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IFlightMapImageCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.ILiveTextNewsCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IMetadataCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IParentalControlCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IPassengerDataCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IPayPerViewCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IRoutesInfoCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.ISeatCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IServiceDiscoveryCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.ISystemServiceInfoCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.LtnRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.MetadataFilterParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.MetadataRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.ParentalControlRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.PassengerDataRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.PayPerViewRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.RoutesInfoRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.SeatPairingRequestParcelable;
import aero.panasonic.inflight.services.ifeservice.IfeService;
import aero.panasonic.inflight.services.ifeservice.aidl.IFlightDataEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IIfeServiceApi;
import aero.panasonic.inflight.services.ifeservice.aidl.IIfeServiceEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IPacInternalEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.dynamiclogging.IDynamicLoggingService;
import aero.panasonic.inflight.services.log.PacInternalEventHelper;
import aero.panasonic.inflight.services.optimizedmetadata.MetadataService;
import aero.panasonic.inflight.services.recommendation.RecommendationsService;
import aero.panasonic.inflight.services.security.PrivilegeChecker;
import aero.panasonic.inflight.services.surveys.SurveysService;
import aero.panasonic.inflight.services.utils.HostNameManager;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.RequestType;
import aero.panasonic.inflight.services.utils.ServiceType;
import aero.panasonic.inflight.services.utils.ServiceUtil;
import aero.panasonic.inflight.services.utils.Utils;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Most shared state is static: the response thread, its handler, the request counter and every
 * callback list, so all instances in the process share them. Instance fields hold the reference-id
 * maps, the privilege checker, the seat class and the IFE service connection. onCreate reads the
 * seat class on a seatback. onBind lazily builds the shared state and binds to the IFE service.
 * onDestroy kills the lists, drops pending messages and unbinds.
 */
public class IfeDataService extends Service {
    private static final String TAG = IfeDataService.class.getSimpleName();
    public static final String CONTENTDISCOVERY = "contentdiscovery";
    public static final String FLIGHTDATA = "flightdata";
    public static final String METADATA = "metadata";
    public static final String CATALOG = "catalog";
    public static final String BROADCASTMAP = "broadcastmap";
    public static final String ANALYTICS = "analytics";
    public static final String ADVERTISING = "advertising";
    public static final String AIRPORTINFO = "airportinfo";
    public static final String PARENTALCONTROL = "parentalcontrol";
    public static final String SYSTEMSERVICE = "systemservice";
    public static final String SEATPAIRING = "seatpairing";
    public static final String SERVICEDISCOVERY = "servicediscovery";
    public static final String PASSENGER_DATA = "passenger-data";

    public static final String BUNDLE_EXTRAS_DATA = "data";

    /**
     * The Bundle keys used further down (request_id, request_type, data_response,
     * databundle_response, invalid_icao, fmi_image_filter) have the same values as these constants
     * but are written out as literals. Changing a constant here therefore does not change the keys
     * the code reads or writes.
     */
    public static final String KEY_REQUEST_ID = "request_id";
    public static final String KEY_REQUEST_TYPE = "request_type";
    public static final String KEY_DATA_RESPONSE = "data_response";
    public static final String KEY_DATABUNDLE_RESPONSE = "databundle_response";
    public static final String KEY_INVALID_ICAO = "invalid_icao";
    public static final String KEY_FMI_IMAGE_FILTER = "fmi_image_filter";
    /**
     * Created and started once in onBind and quit in onDestroy. Its looper runs MessageHandler, so
     * every reply, error and dead-client cleanup for every client is handled on this one thread,
     * one message at a time, in the order posted.
     */
    private static ResponseControllerThread responseThread;
    /**
     * Static and package-private so the static callback lists and helpers such as
     * sendAirportInfoResponse can post to it. It is null until the first onBind and again after
     * onDestroy. Every post in this class uses it without a null check, so posting in those
     * windows throws NullPointerException.
     */
    static MessageHandler handler;

    /**
     * Each list below pairs a RemoteCallbackList, whose cookie is the client's reference id, with
     * a HashMap from reference id to callback. The map answers isRequestRegistered and direct
     * lookups; the RemoteCallbackList drives broadcasts and reports client deaths. All lists are
     * built lazily in onBind and set to null in onDestroy.
     */
    private static MetadataCallbackList metadataCallbacks;
    private static FlightDataCallbackList flightDataCallbacks;
    private static SeatCallbackList sCompletionCallbacks;
    private static ParentalControlCallbackList parentalControlCallbacks;
    private static AirportInfoCallbackList airportInfoCallbacks;
    private static FlightMapImageCallbackList flightMapImageCallbacks;
    private static CrewSessionCallbackList crewSessionCallbacks;
    /**
     * Holds the ICatalogCallback registrations made by registerCatalog. cancelCatalogRequest and
     * handler codes 71, 72 and 73 all go through this list.
     */
    private static CatalogCallbackList callbackRegistry;
    private static SystemServiceInfoCallbackList systemServiceInfoCallbacks;
    private static ComponentCallbackList componentCallbacks;
    private static ServiceDiscoveryCallbackList serviceDiscoveryCallbacks;
    private static PayPerViewCallbackList payPerViewCallbacks;
    static private AdvertisingCallbackList advertisingCallbacks;
    private static ExtvMetadataCallbackList extvMetadataCallbacks;

    private  static AnalyticsCallbackList analyticsCallbacks;
    private static LiveTextNewsCallbackList liveTextNewsCallbacks;
    private static CrewOrderCallbackList crewOrderCallbacks;
    private static ConnectingGateCallbackList connectingGateCallbacks;
    private static CatalogManagementCallbackList catalogManagementCallbacks;
    private static RoutesInfoCallbackList routesInfoCallbacks;
    private static EpgCallbackList epgCallbacks;
    private static PassengerDataCallbackList passengerDataCallbacks;
    private static ExConnectCallbackList exConnectCallbacks;

    public static final boolean PACDEBUG = true;

    /**
     * One counter for all request types and all instances in the process. generateRequestId
     * appends incrementAndGet(), which starts from 0, so the first id ever built ends in 1. No two
     * ids share a number until the int wraps.
     */
    private static AtomicInteger requestCounter = new AtomicInteger();

    /**
     * Filled only by setAirlineId. The seatback privilege checks look up the airline id by
     * reference id, and a reference id that never sent one yields null for the check. A later call
     * for the same reference id replaces the earlier value.
     */
    private HashMap airlineIdByRefId = new HashMap();
    /**
     * Created by the first sendAnalyticsRequest and kept for the life of the instance.
     * Screen-entry timestamps stored by one SCREEN_CHANGE event are therefore still there when a
     * later event asks how long that screen was shown.
     */
    private AnalyticsTimeInterval analyticsTimeInterval;
    /**
     * Created only in onCreate on a seatback. Each use in the binder methods sits behind an
     * isOnSeatback() test that is evaluated first, so the field is never read on devices where it
     * stays null.
     */
    private PrivilegeChecker mPrivilegeChecker;
    //! manager of flight data acquisition from IFE service
    private IfeFlightdataDataSourceManager flightDataSourceManager;
    //! connection to IfService
    private IfeServiceConnection connection;
    //! pendinglist for IFEServiceConnected
    private ArrayList mPendingList;

    /**
     * Passed to the IFE service in onServiceConnected to register the controller and to subscribe
     * the open-flight and close-flight events, and passed again in onDestroy to unsubscribe them.
     * Its methods only log, so these events change no state in this service.
     */
    private final IFlightDataEventCallback.Stub mFlightDataEventCallback = new IFlightDataEventCallback.Stub() {
        /**
         * flight-data event update from IFE service
         *
         * @param eventId event-id from IFE SDK
         * @param data event data
         */
        @Override
        public void onFlightDataEventUpdate(int eventId, String data) throws RemoteException {
            Log.i(TAG, "onFlightDataEventUpdate(" + eventId + ", " + data + ")");
        }

        /**
         * advise that the unsubscribe method call is done
         */
        @Override
        public void onUnsuscribeDone() throws RemoteException {
            Log.v(TAG, "IFlightDataEventCallback.onUnsuscribeDone()");
        }

        /**
         * notifies of ife-service disconnection
         */
        @Override
        public void onConnectionReset() throws RemoteException {
        }
    };

    /**
     * Registered with the IFE service in onServiceConnected. Each internal-event payload goes to
     * PacInternalEventHelper.handleLoggingSet, which is how logging settings changed after connect
     * reach this process; the starting level is read once in onServiceConnected.
     */
    private final IPacInternalEventCallback.Stub mPacInternalEventCallback = new IPacInternalEventCallback.Stub() {
        @Override
        public void onPacInternalEventUpdate(String data) throws RemoteException {
            Log.v(TAG, "onPacInternalEventUpdate() " + data);
            PacInternalEventHelper.handleLoggingSet(data);
        }

        @Override
        public void onConnectionReset() throws RemoteException {

        }
    };

    /**
     * Maps a client's reference id to the ServiceType of the feature it last registered; register
     * methods put entries and unregister methods remove them. The metadata cancelRequest, the
     * handler's dead-client cases and onDestroy read it to cancel that client's jobs, so a
     * reference id used for two features keeps only the later type. It is a ConcurrentHashMap:
     * binder threads write it while the handler thread reads it.
     */
    private ConcurrentHashMap serviceTypeByRefId = new ConcurrentHashMap();
    /**
     * Maps a queued airport request id to the ICAO codes it asked for, so handler code 42 can
     * separate valid data from unknown codes in the reply. Created on first use inside the
     * synchronized requestAirportInfoByIcao, and read by the handler under the same stub lock.
     */
    private HashMap<String, String> icaoByRequestId;

    /**
     * Created once in onBind and cleared in onDestroy. The cancel helpers test it for null before
     * using it. Queuing does not need it, because submitRequest and submitRequestWithParams call
     * the static RequestAdapter.addJob.
     */
    private RequestAdapter requestManager = null;

    /**
     * Static so that getAppContext, the static helpers and the dispatchers built in the register
     * methods can all reach it. Set in onCreate. onDestroy clears it only together with
     * connection, and only after unbinding.
     */
    private static Context appContext;
    /**
     * Set in onCreate, and only on a seatback; written into every metadata filter there. It can be
     * an empty string when neither the config source nor the config file gives a cabin class.
     */
    private String seatClass;

    /**
     * A HandlerThread named ResponseController with priority 0, the default thread priority.
     * onBind starts one and builds MessageHandler on its Looper. run only delegates to
     * HandlerThread, which prepares the looper and loops.
     */
    final class ResponseControllerThread extends HandlerThread {
        public ResponseControllerThread() {
            super("ResponseController", 0);
        }

        @Override
        public final void run() {super.run();}
    }

    /**
     * The single binder object every client receives from onBind. Calls arrive on binder threads.
     * The methods declared synchronized lock this stub, so they run one at a time with respect to
     * each other; the unsynchronized ones can overlap. The client chooses the reference id, and it
     * ties each request to the callback registered under the same id.
     */
    private IDataApi.Stub dataApiStub = new IDataApi.Stub(){

        // Registers a metadata callback and picks the dispatcher by mode. Ground mode records
        // SERVICE_GRND_METADATA, otherwise SERVICE_METADATA; each is backed by a
        // StagingRequestDispatcher created by the first registration and shared afterwards. On a
        // seatback, the airline id stored by setAirlineId must first pass the privilege check for
        // avod.metadata. A refusal answers the callback with DATA_ERROR_NOT_AUTHORIZED and records
        // nothing.
        @Override
        public synchronized void registerMetadata(IMetadataCallback callback, int refId, boolean isGroundmode){
            String originatorRef = "avod.metadata";

            Log.v(TAG, "Received register call refId="+refId);

            if(ServiceUtil.isOnSeatback()) {

                if(!mPrivilegeChecker.checkPermission((String)airlineIdByRefId.get(refId), originatorRef)){
                    Log.w(TAG,"permission not granted");
                    if(callback!=null) {
                        try {
                            // The error carries the literal id REQUEST_ID_AUTHORITY, the same
                            // string sendMetadataRequest returns when it refuses, so a client can
                            // match the two cases.
                            callback.onMetadataError("REQUEST_ID_AUTHORITY", DataError.DATA_ERROR_NOT_AUTHORIZED.getErrorId(), "Request rejected since service not authorized");
                        } catch (RemoteException e) {
                             Log.exception(e);
                        }
                    }

                    return;
                }else{
                    Log.v(TAG,"permission granted");
                }
            }

            Log.v(TAG, "callback: "+callback);
            // A null callback leaves any earlier registration for this reference id in place, yet
            // the service type and dispatcher below are still set up.
            if(callback!=null){
                metadataCallbacks.setCallback(refId, callback);
            }


            if(isGroundmode) {
                serviceTypeByRefId.put(refId, ServiceType.SERVICE_GRND_METADATA);
                ComponentRegistry registry = ComponentRegistry.getInstance();
                // ComponentRegistry is a process-wide singleton, so only the first registration of
                // a type creates a dispatcher and every later client shares it. onDestroy
                // unregisters all types, after which the next registration creates a fresh
                // dispatcher.
                if(registry.getComponent(ServiceType.SERVICE_GRND_METADATA)==null){
                    registry.registerComponent(ServiceType.SERVICE_GRND_METADATA, new StagingRequestDispatcher(appContext));
                }
            }else{
                serviceTypeByRefId.put(refId, ServiceType.SERVICE_METADATA);
                ComponentRegistry registry = ComponentRegistry.getInstance();
                if(registry.getComponent(ServiceType.SERVICE_METADATA)==null){
                    registry.registerComponent(ServiceType.SERVICE_METADATA, new StagingRequestDispatcher(appContext));
                }
            }
        }


        // Same privilege gate and callback store as registerMetadata, but the reference id is tied
        // to SERVICE_METADATA_IMAGE_V2, backed by a LimitedRequestDispatcher. Image and metadata
        // clients share metadataCallbacks, so one reference id holds one IMetadataCallback for
        // both. Whichever register call ran last decides the recorded service type.
        @Override
        public synchronized void registerMetadataImage(IMetadataCallback callback, final int refId) {

            Log.v(TAG, "Received register call");
            String originatorRef = "avod.metadata";

            if(ServiceUtil.isOnSeatback() && !mPrivilegeChecker.checkPermission((String)airlineIdByRefId.get(refId), originatorRef)){
                if(callback!=null) {
                    try {
                        callback.onMetadataError("REQUEST_ID_AUTHORITY", DataError.DATA_ERROR_NOT_AUTHORIZED.getErrorId(), "Request rejected since service not authorized");
                    } catch (RemoteException e) {
                         Log.exception(e);
                    }
                }

                return;
            }

            Log.v(TAG, "callback: "+callback);
            if(callback!=null){
                metadataCallbacks.setCallback(refId, callback);
            }
            serviceTypeByRefId.put(refId, ServiceType.SERVICE_METADATA_IMAGE_V2);
            ComponentRegistry registry = ComponentRegistry.getInstance();
            if(registry.getComponent(ServiceType.SERVICE_METADATA_IMAGE_V2)==null){
                registry.registerComponent(ServiceType.SERVICE_METADATA_IMAGE_V2, new LimitedRequestDispatcher(appContext));
            }
        }

        // On a seatback, an unauthorized caller is told so through its stored callback and keeps
        // its registration. Otherwise setCallback(null) removes and unregisters the callback and
        // the service type is forgotten. After that, isRequestRegistered rejects metadata requests
        // from this reference id.
        @Override
        public synchronized void unregisterMetadata(int refId){
            String originatorRef = "avod.metadata";
            Log.v(TAG, "Received unregister call"+refId);

            if(ServiceUtil.isOnSeatback() && !mPrivilegeChecker.checkPermission((String)airlineIdByRefId.get(refId), originatorRef)){
                // Looks the callback up in the map directly. For a reference id that never
                // registered, no error is sent and the call just returns.
                if(metadataCallbacks.callbacks.get(refId)!=null) {
                    try {
                        ((IMetadataCallback) metadataCallbacks.callbacks.get(refId)).onMetadataError("REQUEST_ID_AUTHORITY", DataError.DATA_ERROR_NOT_AUTHORIZED.getErrorId(), "Request rejected since service not authorized");
                    } catch (RemoteException e) {
                         Log.exception(e);
                    }
                }

                return ;
            }

            metadataCallbacks.setCallback(refId, null);
            serviceTypeByRefId.remove(refId);
        }

        // Returns the request id from submitRequest. It returns null when the reference id has no
        // metadata callback or no URL could be built, and REQUEST_ID_AUTHORITY when a seatback
        // privilege check refuses. Replies later reach the callback through handler codes 2 and 3,
        // the metadata success and error cases.
        @Override
        public synchronized String sendMetadataRequest(final MetadataRequestParcelable metadataRequestParcel , int refId, boolean isGroundmode) throws RemoteException {
            String originatorRef = "avod.metadata";
            if(ServiceUtil.isOnSeatback() && !mPrivilegeChecker.checkPermission((String)airlineIdByRefId.get(refId), originatorRef)){
                if(metadataCallbacks.callbacks.get(refId)!=null) {
                    try {
                        ((IMetadataCallback) metadataCallbacks.callbacks.get(refId)).onMetadataError("REQUEST_ID_AUTHORITY", DataError.DATA_ERROR_NOT_AUTHORIZED.getErrorId(), "Request rejected since service not authorized");
                    } catch (RemoteException e) {
                        Log.exception(e);
                    }
                }

                return "REQUEST_ID_AUTHORITY";
            }

            RequestType requestType = metadataRequestParcel.getRequestType();
            MetadataFilterParcelable metadataFilterParcelable = metadataRequestParcel.getMetadataFilterParcelable();

            // On a seatback, the seat class in the client's filter is overwritten with the one
            // read in onCreate. Every metadata query from the device thus carries the device's own
            // cabin class, whatever the client set.
            if(ServiceUtil.isOnSeatback()){
                Log.d(TAG, "seatclass ="+seatClass);
                metadataFilterParcelable.setSeatClass(seatClass);
            }

            Parcelable filterParcelable=metadataFilterParcelable;
            // The filter parcel becomes the query string. Ground mode is passed to
            // ServerRequestGenerator here and again to the URL builder in submitRequest.
            String filterString = getRequestFilterString(requestType,filterParcelable,isGroundmode);


            Log.v(TAG, "Received IFEDataMetadataRequest call Request Type : " + requestType + " Request Filter : " + filterString);
            // Sets the mode on the shared HttpAuthConnection instance before the job is queued.
            // sendRoutesInfoRequest sets the same instance to ground mode, so the value it holds
            // is whatever the last caller set.
            HttpAuthConnection.getInstance().setGroundMode(isGroundmode);
            String response =  submitRequest(refId, requestType, filterString,isGroundmode);

            return response;
        }

        // Cancels metadata jobs. A null or empty request id cancels every job of the reference id
        // under its recorded service type; any other id cancels only jobs with that id. Nothing
        // happens before onBind has created requestManager, and a reference id with no recorded
        // type passes a null service type to the adapter.
        @Override
        public synchronized void cancelRequest(int refId, String requestId) throws RemoteException {

            String originatorRef = "avod.metadata";
            if(ServiceUtil.isOnSeatback() && !mPrivilegeChecker.checkPermission((String)airlineIdByRefId.get(refId), originatorRef)){
                if(metadataCallbacks.callbacks.get(refId)!=null) {
                    try {
                        ((IMetadataCallback) metadataCallbacks.callbacks.get(refId)).onMetadataError("REQUEST_ID_AUTHORITY", DataError.DATA_ERROR_NOT_AUTHORIZED.getErrorId(), "Request rejected since service not authorized");
                    } catch (RemoteException e) {
                         Log.exception(e);
                    }
                }

                return;
            }

                if(requestManager!=null){
                    ServiceType serviceType = (ServiceType) serviceTypeByRefId.get(refId);

                    if(requestId==null || requestId.isEmpty()){
                        requestManager.cancelRequestByRef(refId, serviceType);
                    }else{

                        requestManager.cancelRequests(serviceType , requestId);
                    }

                }
        }



        // Removes and unregisters the flight-data callback and forgets the service type. Jobs
        // already queued for this reference id are not cancelled here.
        @Override
        public synchronized void unregisterFlightData(int refId) throws RemoteException {
            Log.v(TAG, "Received unregister call for FlightData: "+refId);
            flightDataCallbacks.setCallback(refId, null);
            serviceTypeByRefId.remove(refId);
        }


        // Stores the callback under the reference id and records SERVICE_FLIGHTDATA, backed by a
        // RequestQueueManager created by the first registration. isRequestRegistered checks
        // flightDataCallbacks, so a fetch made before this call returns null.
        @Override
        public synchronized void registerFlightData(IFlightDataCallback callback, int refId) throws RemoteException {
            Log.v(TAG, "Received register call for FlightData");
            Log.v(TAG, "callback: "+callback);

            if(callback!=null){
                flightDataCallbacks.setCallback(refId, callback);
            }
            serviceTypeByRefId.put(refId, ServiceType.SERVICE_FLIGHTDATA);
            ComponentRegistry registry = ComponentRegistry.getInstance();
            if(registry.getComponent(ServiceType.SERVICE_FLIGHTDATA)==null){
                registry.registerComponent(ServiceType.SERVICE_FLIGHTDATA, new RequestQueueManager(appContext));
            }
        }

        // Queues a flight-data job with an empty filter and ground mode off. Returns the request
        // id, or null if the reference id has no flight-data callback or no URL was built. The
        // reply comes through handler codes 12 and 13.
        @Override
        public synchronized String fetchFlightData(int refId) throws RemoteException {

            final RequestType requestType = RequestType.REQUEST_FLIGHT_DATA;
            Log.v(TAG, "Received FlightData request");

            String filterString = "";

            String response =  submitRequest(refId, requestType, filterString, false);
            return response;
        }

        // Same as registerFlightData, except that on a seatback no dispatcher is registered:
        // fetchFlightDataV2 there reads the values locally and queues no job.
        @Override
        public synchronized void registerFlightDataV2(IFlightDataCallback iFlightDataCallback, int refId) throws RemoteException {

            Log.v(TAG, "registerFlightDataV2");

            Log.v(TAG, "callback: "+iFlightDataCallback);

            if(iFlightDataCallback!=null){
                flightDataCallbacks.setCallback(refId, iFlightDataCallback);
            }
            serviceTypeByRefId.put(refId, ServiceType.SERVICE_FLIGHTDATA);
            if(!ServiceUtil.isOnSeatback()) {
                ComponentRegistry registry = ComponentRegistry.getInstance();
                if (registry.getComponent(ServiceType.SERVICE_FLIGHTDATA) == null) {
                    registry.registerComponent(ServiceType.SERVICE_FLIGHTDATA, new RequestQueueManager(appContext));
                }
            }
        }

        // On a seatback it answers through the handler at once and returns null, since no request
        // id is generated on that path. Elsewhere it queues a job exactly like fetchFlightData and
        // returns its id.
        @Override
        public synchronized String fetchFlightDataV2(int refId) throws RemoteException {

            final RequestType requestType = RequestType.REQUEST_FLIGHT_DATA;

            Log.v(TAG, "fetchFlightDataV2");

            String filterString = "";

            String response = null;

            if(ServiceUtil.isOnSeatback()) {

                // Created on the first seatback fetch and reused afterwards. buildDataBundle reads
                // every field from it, so it must exist before the bundle is built.
                if(flightDataSourceManager==null)
                    flightDataSourceManager = new IfeFlightdataDataSourceManager(IfeDataService.this);

                Bundle bundle = buildDataBundle();
                Message msg = new Message();
                // Code 12 is MessageHandler's flight-data success case: each callback whose cookie
                // equals arg1 gets onFlightDataSuccess with the message data. The client thus
                // receives an outer bundle whose databundle_response entry holds the field bundle.
                // msg.obj stays null here, so the handler logs a null request id.
                msg.what = 12;
                msg.arg1=refId;
                Bundle messageBundle = new Bundle();
                messageBundle.putBundle("databundle_response", (Bundle) bundle);
                msg.setData(messageBundle);
                // Posting instead of calling the client directly moves the remote call onto the
                // handler thread, outside this synchronized binder method.
                handler.sendMessage(msg);

            }else {
                response = submitRequest(refId, requestType, filterString, false);
            }


            return response;
        }

        // Reads each listed flight-data field from flightDataSourceManager and stores it as a
        // String under the field id written in decimal. The value for id 36 lands under key 36,
        // and the value for 229 under key 229. A field the manager returns as null is stored as a
        // null String.
        @NonNull
        private Bundle buildDataBundle() {
            Bundle bundle = new Bundle();
            // Flight data field ids copied into the bundle
            ArrayList<Integer> intList = new ArrayList<Integer>();

            intList.add(36);
            intList.add(37);
            intList.add(38);
            intList.add(34);
            intList.add(158);

            intList.add(39);
            intList.add(40);
            intList.add(46);
            intList.add(42);
            intList.add(176);

            intList.add(35);
            intList.add(173);
            intList.add(177);
            intList.add(29);
            intList.add(172);
            intList.add(171);
            intList.add(44);
            intList.add(64);
            intList.add(126);
            intList.add(25);

            intList.add(33);
            intList.add(179);
            intList.add(180);
            intList.add(47);
            intList.add(43);
            intList.add(32);
            intList.add(52);
            intList.add(178);
            intList.add(26);
            intList.add(30);
            intList.add(229);
            intList.add(28);

            // The iteration order affects only the log. Bundle keys are unique, so a repeated id
            // would overwrite its earlier value.
            for(int id:intList) {
                String field = flightDataSourceManager.getField(id);
                Log.d(TAG,"buildDataBundle: "+field);
                bundle.putString(String.valueOf(id),field);
            }
            return bundle;
        }

        // Returns the fixed string V1 on every device, whatever the connection state.
        @Override
        public synchronized String getServiceVersion() throws RemoteException {

            String serviceVersion ="V1";

            return serviceVersion;
        }

        // Same registration pattern as the other features. isRequestRegistered checks
        // passengerDataCallbacks for passenger-data types, so requestPassengerData before this
        // call returns null.
        @Override
        public synchronized void registerPassengerData(IPassengerDataCallback iPassengerDataCallback, int refId)
                throws RemoteException {
            Log.v(TAG, "registerPassengerData() refId="+refId+", callback="+iPassengerDataCallback);

            if(iPassengerDataCallback!=null){
                passengerDataCallbacks.setCallback(refId, iPassengerDataCallback);
            }
            ComponentRegistry registry = ComponentRegistry.getInstance();
            if(registry.getComponent(ServiceType.SERVICE_PASSENGER_DATA)==null){
                registry.registerComponent(ServiceType.SERVICE_PASSENGER_DATA, new RequestQueueManager(appContext));
            }
            serviceTypeByRefId.put(refId, ServiceType.SERVICE_PASSENGER_DATA);


        }

        // Not synchronized. Only types accepted by Utils.isPassengerDataRequest are queued, with
        // the whole parcel as the filter source. Any other type returns an empty string, which a
        // caller can tell apart from the null that submitRequest returns for an unregistered
        // client.
        @Override
        public String requestPassengerData(PassengerDataRequestParcelable passengerDataRequestParcelable,
                                           int refId) throws RemoteException {
            Log.v(TAG, "requestPassengerData() refId="+refId+", " +
                    "PassengerDataRequestParcelable="+passengerDataRequestParcelable);

            Parcelable filterParcelable = passengerDataRequestParcelable;
            RequestType requestType = passengerDataRequestParcelable.getRequestType();
            String filterString = getRequestFilterString(requestType,filterParcelable,false);

            Log.v(TAG, "Received sendPassengerDataRequest call Request Type : "+requestType);
            Log.v(TAG, "Received sendPassengerDataRequest call with filter : "+filterString);

            if(Utils.isPassengerDataRequest(requestType)) {
                String response =  submitRequest(refId, requestType, filterString, false);
                return response;

            }
            return "";

        }

        // Forgets only the reference id's service type; passengerDataCallbacks is not touched
        // here.
        @Override
        public synchronized void unregisterPassengerData(int refId) throws RemoteException {
            Log.v(TAG, "unregisterPassengerData() "+refId);
            serviceTypeByRefId.remove(refId);
        }
        // Maps a service name to an in-process Binder singleton built with this service as
        // context. InFlightServices.valueOf throws IllegalArgumentException for a name that is not
        // a constant and NullPointerException for null. A constant with no case here returns null
        // to the caller.
        @Override
        public IBinder requestService(String packageName, String service) throws RemoteException {
            Binder localService=null;

            switch (InFlightServices.valueOf(service)){
                case METADATA_V1_SERVICE:{
                    localService=MetadataService.getInstance(IfeDataService.this);
                    break;
                }

                case RECOMMENDATION_V1_SERVICE:{
                    localService= RecommendationsService.getInstance(IfeDataService.this);
                    break;
                }
                case GLOBAL_CART_V1:{
                    localService= GlobalCartService.getInstance(IfeDataService.this);
                    break;
                }
                case CONTENT_DISCOVERY:{
                    localService= ContentDiscoveryService.getInstance(IfeDataService.this);
                    break;
                }
                case SURVEYS_SERVICE:{
                    localService= SurveysService.getInstance(IfeDataService.this);
                    break;
                }
                case CREW_CART_V1_SERVICE:{
                    localService= CrewCartService.getInstance(IfeDataService.this);
                    break;
                }
                case INTERNAL:{
                    localService= AdLoggerService.getInstance(IfeDataService.this);
                    break;
                }
            }
            return localService;
        }

        // Records the airline id that the seatback privilege checks use for this reference id. Not
        // synchronized, and it does not require a prior register call.
        @Override
        public void setAirlineId(int refId, String airlineId)  throws RemoteException{
            airlineIdByRefId.put(refId, airlineId);
        }


        // Stores the map-image callback and records SERVICE_BROADCASTMAP, backed by a
        // RequestQueueManager on first registration. Both the resolution query and image downloads
        // are checked against this list.
        @Override
        public synchronized void registerFlightMapImage(IFlightMapImageCallback callback, final int refId) throws RemoteException {
            Log.v(TAG, "Received register call for FlightMapImage");
            Log.v(TAG, "callback: "+callback);


            if(callback!=null){
                flightMapImageCallbacks.setCallback(refId, callback);
            }
            serviceTypeByRefId.put(refId, ServiceType.SERVICE_BROADCASTMAP);
            ComponentRegistry registry = ComponentRegistry.getInstance();
            if(registry.getComponent(ServiceType.SERVICE_BROADCASTMAP)==null){
                registry.registerComponent(ServiceType.SERVICE_BROADCASTMAP, new RequestQueueManager(appContext));
            }
        }

        // Queues the resolution query and discards the request id, so the client cannot cancel it
        // by id. The reply goes through handler code 22, which chooses
        // onFlightMapImageResolutionAvailable from the request_type in the reply bundle.
        @Override
        public synchronized void getAvailableFlightMapImageResolutions(int refId) throws RemoteException {
           final RequestType requestType = RequestType.REQUEST_FLIGHT_MAP_AVAILABLE_RESOLUTION;
            Log.v(TAG, "Received getAvailableFlightMapImageResolutions()");

            String filterString = "";

            submitRequest(refId, requestType, filterString, false);

        }

        // On a seatback the image is read synchronously from the local file store. Success posts
        // code 22 with request_type REQUEST_FLIGHT_MAP_IMAGE, which reaches
        // onFlightMapImageDownloadComplete; an IOException posts code 23 with
        // DATA_ERROR_SERVER_ERROR, which reaches onFlightMapImageError. Elsewhere the
        // fmi_image_filter string becomes the URL filter of a queued job. Either way the caller
        // gets no request id back.
        @Override
        public synchronized void downloadFlightMapImage(final int refId, final Bundle param) throws RemoteException {

            if(ServiceUtil.isOnSeatback()){

                FileStoreDataSourceManager fileStoreDataSourceManager = FileStoreDataSourceManager.getInstance();
                Bundle bundle = new Bundle();
                // Handler case 22 compares this string, ignoring case, with
                // RequestType.REQUEST_FLIGHT_MAP_IMAGE.name() to choose the download-complete
                // callback.
                bundle.putString("request_type", RequestType.REQUEST_FLIGHT_MAP_IMAGE.toString());
                try{
                    Bitmap bitmap = fileStoreDataSourceManager.
                            getImage(param.getString("fmi_image_filter")).getBitmap();
                    bundle.putParcelable("data_response", bitmap);
                    Message msg = new Message();
                    msg.arg1 = refId;
                    // An id is generated even for the local read so the handler has one in obj. It
                    // uses up a number from the shared counter, just like a queued request.
                    String requestId = generateRequestId(RequestType.REQUEST_FLIGHT_MAP_IMAGE);
                    msg.obj = requestId;
                    msg.what = 22;
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }catch (IOException e){
                    Log.exception(e);
                    // Only IOException is caught here. Case 23 turns this code back into text with
                    // DataError.getDataErrorById before calling the client.
                    bundle.putInt("error",DataError.DATA_ERROR_SERVER_ERROR.getErrorId());
                    Message msg = new Message();
                    msg.arg1 = refId;
                    msg.what = 23;
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }
            }else {
                String filter = param.getString("fmi_image_filter");
                final RequestType requestType = RequestType.REQUEST_FLIGHT_MAP_IMAGE;
                Log.v(TAG, "Received downloadFlightMapImage()");

                String filterString = filter;

                submitRequest(refId, requestType, filterString, false);
            }
        }

        // Removes and unregisters the map-image callback and forgets the service type; queued jobs
        // are left as they are.
        @Override
        public synchronized void unregisterFlightMapImage(int refId) throws RemoteException {
            Log.v(TAG, "Received unregister call for FlightMapImage: "+refId);
            flightMapImageCallbacks.setCallback(refId, null);
            serviceTypeByRefId.remove(refId);
        }

        // The argument order here is (refId, callback), the reverse of the other register methods.
        // Stores the seat callback and records SERVICE_SEATPAIRING, backed by a
        // RequestQueueManager on first registration.
        @Override
        public synchronized void registerSeatPairing(int refId, ISeatCallback callback) throws RemoteException {
            Log.v(TAG, "Received register call"+refId);
            Log.v(TAG, "callback: "+callback);

            if(callback!=null){
                sCompletionCallbacks.setCallback(refId, callback);
            }
            serviceTypeByRefId.put(refId, ServiceType.SERVICE_SEATPAIRING);
            ComponentRegistry registry = ComponentRegistry.getInstance();
            if(registry.getComponent(ServiceType.SERVICE_SEATPAIRING)==null){
                registry.registerComponent(ServiceType.SERVICE_SEATPAIRING, new RequestQueueManager(appContext));
            }
        }

        // Pairing goes out as POST parameters built from the parcel, and the parcel's own request
        // type picks the URL and id prefix. For example, REQUEST_INITIATE_PAIRING yields ids like
        // seat-paring-initiate-12. Replies come back through handler codes 31 and 32 to
        // onSeatDataSuccess and onSeatDataError.
        @Override
        public synchronized String initiateSeatPairing(SeatPairingRequestParcelable param, int refId) throws RemoteException {

            RequestType requestType = param.getRequestType();

            Log.v(TAG, "Received IFEDataMetadataRequest call Request Type : "+refId);

            Map<String, String> postParam = ServerRequestGenerator.formPostParam(requestType, param);
            String response =  submitRequestWithParams(refId, requestType, postParam);

            return response;
        }

        // Same body as initiateSeatPairing. Only the request type carried in the parcel makes it a
        // passcode pairing, giving ids such as seat-pairing-initiate-with-passcode-13.
        @Override
        public synchronized String initiateSeatPairingWithPasscode(SeatPairingRequestParcelable param, int refId) throws RemoteException {

            final RequestType requestType = param.getRequestType();

            Log.v(TAG, "Received IFEDataMetadataRequest call Request Type : "+requestType);

            Map<String, String> postParam = ServerRequestGenerator.formPostParam(requestType, param);
            String response =  submitRequestWithParams(refId, requestType, postParam);

            return response;
        }



        // Removes and unregisters the seat callback and forgets the service type.
        @Override
        public synchronized void unregisterSeatPairing(int refId) throws  RemoteException{
            sCompletionCallbacks.setCallback(refId, null);
            serviceTypeByRefId.remove(refId);
        }

        // The reference id comes first here. The parcel's request type decides the URL and prefix;
        // with REQUEST_UNPAIR, ids read seat-unpair-N.
        @Override
        public synchronized String unpairSeatPairing(int refId , SeatPairingRequestParcelable seatParcelable) throws RemoteException{
            RequestType requestType = seatParcelable.getRequestType();

            Log.v(TAG, "Received IFEDataMetadataRequest call Request Type : "+requestType);

            Map<String, String> postParam = ServerRequestGenerator.formPostParam(requestType, seatParcelable);
            String response =  submitRequestWithParams(refId, requestType, postParam);
            return response;
        }

        // A null or empty message queues nothing and returns null. The message and device id
        // become the POST parameters. This prefix has no trailing hyphen, so the number follows
        // directly: counter value 7 gives seat-rc-message-async7.
        @Override
        public synchronized String sendRemoteControlMessage(String message,String deviceId, int refId) throws RemoteException {

            final RequestType requestType = RequestType.REQUEST_REMOTE_MESSAGE_ASYNC;

            Log.v(TAG, "Received IFEDataMetadataRequest call Remote Control Message : "+message);


            String response = null;
            if(message != null && !message.isEmpty()){
                Map<String, String> postParam = ServerRequestGenerator.formPostParam(message, deviceId);
                response = submitRequestWithParams(refId, requestType, postParam);
            }

            return response;
        }

        // Same as the async variant but with REQUEST_REMOTE_MESSAGE_SYNC, so ids read like
        // seat-rc-message-sync8. From here the job is queued like any other, so the call still
        // returns before any reply arrives.
        @Override
        public synchronized String sendRemoteControlMessageSync(String message,String deviceId, int refId) throws RemoteException {

            final RequestType requestType = RequestType.REQUEST_REMOTE_MESSAGE_SYNC;

            Log.v(TAG, "Received IFEDataMetadataRequest call Remote Control Message : "+message);


            String response = null;
            if(message != null && !message.isEmpty()){
                Map<String, String> postParam = ServerRequestGenerator.formPostParam(message, deviceId);
                response = submitRequestWithParams(refId, requestType, postParam);
            }

            return response;
        }

        // Sends the message as a seat-service capability query, with ids like
        // seat-get-seatservice-capability9. A null or empty message returns null without queuing.
        @Override
        public synchronized String sendGetSeatServiceCapabilityMessage(String message,String deviceId, int refId) throws RemoteException {

            final RequestType requestType = RequestType.REQUEST_GET_SEATSERVICE_CAPABILITY;

            Log.v(TAG, "Received IFEDataMetadataRequest call Remote Control Message : "+message);

            String response = null;
            if(message != null && !message.isEmpty()){
                Map<String, String> postParam = ServerRequestGenerator.formPostParam(message, deviceId);
                response = submitRequestWithParams(refId, requestType, postParam);
            }

            return response;
        }

        // Calls AirportInfoCache.getInstance() up front, so the cache instance exists before
        // requestAirportInfoByIcao checks it. Then records SERVICE_AIRPORTINFO with a shared
        // RequestQueueManager.
        @Override
        public synchronized void registerAirportInfo(IAirportInfoCallback callback, int refId) throws RemoteException {
            Log.v(TAG, "Received register call for airportInfo"+refId);
            Log.v(TAG, "callback: "+callback);

            if(callback!=null){
                airportInfoCallbacks.setCallback(refId, callback);
            }
            AirportInfoCache.getInstance();
            serviceTypeByRefId.put(refId, ServiceType.SERVICE_AIRPORTINFO);
            ComponentRegistry registry = ComponentRegistry.getInstance();
            if(registry.getComponent(ServiceType.SERVICE_AIRPORTINFO)==null){
                registry.registerComponent(ServiceType.SERVICE_AIRPORTINFO, new RequestQueueManager(appContext));
            }
        }


        // Answers what it can from AirportInfoCache and queues a job only for the codes the cache
        // lacks. Returns the queued request id; an empty string when every code was cached or none
        // was given; or null when the client is not registered.
        @Override
        public synchronized String requestAirportInfoByIcao(AirportInfoRequestParcelable param, int refId) throws RemoteException {
            AirportInfoRequestParcelable airportInfoParam = (AirportInfoRequestParcelable) param;

            RequestType requestType = param.getRequestType();
            String icaoFilter = airportInfoParam.getIcaoCode();
            String response = "";
            Log.v(TAG, "icao filter before cache lookup : "+icaoFilter);
            if(AirportInfoCache.getInstance() != null) {
                // getCachedResponses returns two strings: index 0 holds the cached part of the
                // answer, index 1 the codes still to fetch. A non-empty cached part is sent at
                // once through sendAirportInfoResponse. The remaining codes then replace the
                // parcel's list, so the server is asked only for those.
                String[] cacheResponse = AirportInfoCache.getCachedResponses(icaoFilter);
                if (!cacheResponse[0].isEmpty()){
                    sendAirportInfoResponse(cacheResponse[0],refId);
                }
                String requestIcao =  cacheResponse[1];
                if(requestIcao != null) {
                    Log.v(TAG, "icao filter after cache lookup : " + requestIcao);
                    airportInfoParam.setIcaoCode(requestIcao);
                }
            }

            // getIcaoCode() is dereferenced here, so the parcel must carry a non-null code string.
            if(!airportInfoParam.getIcaoCode().isEmpty()) {
                Log.v(TAG, "Received requestAirportInfoByIcao call Request Type : " + requestType);
                if(icaoByRequestId==null){
                    icaoByRequestId=new HashMap<String,String>();
                }
                // param and airportInfoParam are the same object, so the filter is built from the
                // reduced code list.
                response = submitRequest(refId, requestType, getRequestFilterString(requestType, param, false), false);

                // Recorded under the returned id while the stub lock is held. Handler code 42
                // reads this entry to split valid data from unknown codes in the reply.
                icaoByRequestId.put(response, airportInfoParam.getIcaoCode());
            }

            return response;
        }


        // Removes and unregisters the airport callback and forgets the service type. Cached
        // airport data stays until the list is killed.
        @Override
        public synchronized void unregisterAirportInfo(int refId) throws RemoteException {
            airportInfoCallbacks.setCallback(refId, null);
            serviceTypeByRefId.remove(refId);
        }

        // Not synchronized. Stores the parental-control callback and records
        // SERVICE_PARENTAL_CONTROL, backed by a RequestQueueManager created by the first
        // registration.
        @Override
        public void registerParentalControl(IParentalControlCallback callback, int refId) throws RemoteException {
            Log.v(TAG, "Received register call for parentalControl"+refId);
            Log.v(TAG, "callback: "+callback);

            if(callback!=null){
                parentalControlCallbacks.setCallback(refId, callback);
            }
            serviceTypeByRefId.put(refId, ServiceType.SERVICE_PARENTAL_CONTROL);
            ComponentRegistry registry = ComponentRegistry.getInstance();
            if(registry.getComponent(ServiceType.SERVICE_PARENTAL_CONTROL)==null){
                registry.registerComponent(ServiceType.SERVICE_PARENTAL_CONTROL, new RequestQueueManager(appContext));
            }

        }

        // Handles every parental-control type, not only setting. Get types are queued with a null
        // filter, set types go out as POST parameters from the parcel, and any other type returns
        // an empty string without queuing. All four types share the parental-control- id prefix.
        @Override
        public String setParentalControlRating(ParentalControlRequestParcelable pcRequestParcel, int refId) throws RemoteException {
            RequestType requestType = pcRequestParcel.getRequestType();

            Log.v(TAG, "Received requestParentalControl call Request Type : " + requestType);

            if(Utils.isParentalControlGetRequest(requestType)){
                String response = submitRequest(refId, requestType, null, false);
                return response;
            }else if(Utils.isParentalControlSetRequest(requestType)){
                Map<String, String> postParam = ServerRequestGenerator.formPostParam(requestType, pcRequestParcel);
                String response = submitRequestWithParams(refId, requestType, postParam);
                return response;

            }else{
                return "";
            }
        }

        // Removes and unregisters the callback and forgets the service type.
        @Override
        public void unregisterParentalControl(int refId) throws RemoteException {
            parentalControlCallbacks.setCallback(refId, null);
            serviceTypeByRefId.remove(refId);

        }

        // Stores the system-service callback. isRequestRegistered checks both getSeatServiceList
        // and getAvailableServiceList against this list.
        @Override
        public void registerSystemServiceInfo(ISystemServiceInfoCallback callback, int refId) throws RemoteException {
            Log.v(TAG, "Received register call for SystemService"+refId);
            Log.v(TAG, "callback: "+callback);

            if(callback!=null){
                systemServiceInfoCallbacks.setCallback(refId, callback);
            }
            serviceTypeByRefId.put(refId, ServiceType.SERVICE_SYSTEMSERVICE);
            ComponentRegistry registry = ComponentRegistry.getInstance();
            if(registry.getComponent(ServiceType.SERVICE_SYSTEMSERVICE)==null){
                registry.registerComponent(ServiceType.SERVICE_SYSTEMSERVICE, new RequestQueueManager(appContext));
            }
        }

        // Queues the seat-service list query with an empty filter. Ids read seat-service-info-N,
        // and replies come through handler codes 52 and 53.
        @Override
        public String getSeatServiceList(int refId) throws RemoteException {
            final RequestType requestType = RequestType.REQUEST_SEAT_SERVICES_LIST;

            Log.v(TAG, "Received getSeatServiceList call Request Type : " + requestType);

            String filterString = "";

            String response = submitRequest(refId, requestType, filterString, false);

            return response;

        }

        // Queues the available-system-services query; ids read system-service-info-N. Success
        // reaches onSystemServicesListSuccess with the whole reply bundle, and errors reach
        // onSystemServicesInfoRequestError.
        @Override
        public String getAvailableServiceList(int refId) throws RemoteException {
            final RequestType requestType = RequestType.REQUEST_AVAILABLE_SYSTEM_SERVICES;

            Log.v(TAG, "Received getAvailableServiceList call Request Type : " + requestType);

            String filterString = "";

            String response =  submitRequest(refId, requestType, filterString, false);

            return response;
        }

        // Forgets only the service type; systemServiceInfoCallbacks keeps the callback.
        @Override
        public void unregisterSystemServiceInfo(int refId) throws RemoteException {
            serviceTypeByRefId.remove(refId);
        }

        // Stores the catalog callback in callbackRegistry, which isRequestRegistered consults for
        // catalog, adjustment and push-inventory types, then records SERVICE_CATALOG.
        @Override
        public void registerCatalog(final ICatalogCallback iCatalogCallback, int refId)
                throws RemoteException {
            Log.v(TAG+":Catalog", "registerCatalog() refId="+refId+", callback="+iCatalogCallback);

            if(iCatalogCallback!=null){
                callbackRegistry.setCallback(refId, iCatalogCallback);
            }
            ComponentRegistry registry = ComponentRegistry.getInstance();
            if(registry.getComponent(ServiceType.SERVICE_CATALOG)==null){
                registry.registerComponent(ServiceType.SERVICE_CATALOG, new RequestQueueManager(appContext));
            }

            serviceTypeByRefId.put(refId, ServiceType.SERVICE_CATALOG);
        }

        // Plain catalog queries are queued with a query string from the shopping filter. Inventory
        // adjustment and push-inventory types go out as POST parameters from the same filter, and
        // any other type returns an empty string. Replies arrive as codes 72 and 73.
        @Override
        public String sendCatalogRequest(final CatalogRequestParcelable catalogRequestParcel, int refId)
                throws RemoteException {
            Log.v(TAG+":Catalog", "sendCatalogRequest() refId="+refId+", " +
                    "catalogRequestParcel="+catalogRequestParcel);

            // Get parameters from the parcellable object

            RequestType requestType = catalogRequestParcel.getRequestType();
            String filterString = getRequestFilterString(requestType,
                    catalogRequestParcel.getShoppingFilterParcelable(),false);

            Log.v(TAG, "Received sendCatalogRequest call Request Type : "+requestType);
            Log.v(TAG, "Received sendCatalogRequest call with filter : "+filterString);

            if(Utils.isCatalogRequest(requestType)) {
                String response =  submitRequest(refId, requestType, filterString, false);
                return response;
            } else if (Utils.isCatalogAdjustmentRequest(requestType) ||
                    Utils.isCatalogPushInventoryRequest(requestType)) {
                Map<String, String> postParam = ServerRequestGenerator.formPostParam(requestType,
                        catalogRequestParcel.getShoppingFilterParcelable());
                String response = submitRequestWithParams(refId, requestType, postParam);
                return response;
            }

            return "";

        }

        // Forgets only the service type; the catalog callback stays in callbackRegistry.
        @Override
        public void unregisterCatalog(int refId) throws RemoteException {
            Log.v(TAG+":Catalog","unregisterCatalog() refId="+refId);
            serviceTypeByRefId.remove(refId);
        }

        // Delegates to CatalogCallbackList.cancelRequest, which takes the list lock and then the
        // service instance lock. A null or empty id cancels every catalog job of the reference id.
        @Override
        public void cancelCatalogRequest(int refId, String requestId) throws RemoteException {
            Log.v(TAG+":Catalog", "cancelCatalogRequest() refId" + refId + ", requrstId="
                    + requestId);
            callbackRegistry.cancelRequest(refId, requestId);
        }

        // Stores the crew-session callback. isRequestRegistered checks crewSessionCallbacks for
        // session types, and code 81 cancels a dead client's session jobs.
        @Override
        public void registerCrewSession(final ICrewSessionCallback iCrewSessionCallback, int refId)
                throws RemoteException {
            Log.v(TAG+":Crew Session", "registerCrewSession() refId="+refId+", " +
                    "callback="+iCrewSessionCallback);

            if(iCrewSessionCallback!=null){
                crewSessionCallbacks.setCallback(refId, iCrewSessionCallback);
            }
            ComponentRegistry registry = ComponentRegistry.getInstance();
            if(registry.getComponent(ServiceType.SERVICE_SESSION)==null){
                registry.registerComponent(ServiceType.SERVICE_SESSION, new RequestQueueManager(appContext));
            }
            serviceTypeByRefId.put(refId, ServiceType.SERVICE_SESSION);
        }

        // Session types are always POSTed with parameters from the session filter; the query
        // string built above appears only in the log. Other types return an empty string.
        @Override
        public String sendCrewAuthenticationRequest(final CrewSessionRequestParcelable sessionRequestParcel, int refId)
                throws RemoteException {
            Log.v(TAG+":CrewSession", "sendCrewAuthenticationRequest() refId="+refId+", " +
                    "CrewSessionRequestParcelable="+sessionRequestParcel);

            // Get parameters from the parcellable object

            RequestType requestType = sessionRequestParcel.getRequestType();
            String filterString = getRequestFilterString(requestType,
                    sessionRequestParcel.getSessionFilterParcelable(),false);

            Log.v(TAG, "Received sendCrewAuthenticationRequest call Request Type : "+requestType);
            Log.v(TAG, "Received sendCrewAuthenticationRequest call with filter : "+filterString);

            if(Utils.isSessionRequest(requestType)) {
                Map<String, String> postParam = ServerRequestGenerator.formPostParam(requestType,
                        sessionRequestParcel.getSessionFilterParcelable());
                String response = submitRequestWithParams(refId, requestType, postParam);
                return response;
            }

            return "";

        }

        // Forgets only the service type; the session callback stays registered.
        @Override
        public void unregisterCrewSession(int refId) throws RemoteException {
            Log.v(TAG + ":CrewSession", "unregisterCrewSession() refId=" + refId);
            serviceTypeByRefId.remove(refId);
        }

        // Delegates to CrewSessionCallbackList.cancelRequest. A null or empty id cancels every
        // session job of the reference id.
        @Override
        public void cancelSessionRequest(int refId, String requestId) throws RemoteException {
            Log.v(TAG+":CrewSession", "cancelSessionRequest() refId" + refId + ", " +
                    "requestId="+requestId);

            crewSessionCallbacks.cancelRequest(refId, requestId);
        }

        // Stores the component callback. ComponentCallbackList.setCallback has no null branch, so
        // this null check is what keeps a null from being registered.
        @Override
        public void registerComponentController(final IComponentCallback componentCallback,
                int refId) throws RemoteException {
            Log.v(TAG+":ComponentManger", "registerComponentController() refId="+refId+", "
                    + "callback="+componentCallback);

            if(componentCallback!=null){
                componentCallbacks.setCallback(refId, componentCallback);
            }
            ComponentRegistry registry = ComponentRegistry.getInstance();
            if(registry.getComponent(ServiceType.SERVICE_COMPONENT)==null){
                registry.registerComponent(ServiceType.SERVICE_COMPONENT, new RequestQueueManager(appContext));
            }
            serviceTypeByRefId.put(refId, ServiceType.SERVICE_COMPONENT);
        }

        // Only component-upload types are queued, as POST parameters from the component filter,
        // and their id (comp-upload-N) is returned. Any other type returns an empty string.
        @Override
        public String sendComponentRequest(final ComponentRequestParcelable componentRequestParcel,
                int refId) throws RemoteException {
            Log.v(TAG+":ComponentManager", "sendComponentRequest() refId="+refId+", "
                    + "ComponentRequestParcelable="+componentRequestParcel);
            // Get parameters from the parcellable object

            RequestType requestType = componentRequestParcel.getRequestType();
            String filterString = getRequestFilterString(requestType,
                    componentRequestParcel.getComponentFilterParcelable(),false);

            Log.v(TAG, "Received sendComponentRequest call Request Type : " + requestType);
            Log.v(TAG, "Received sendComponentRequest call with filter : "+filterString);

            String reqId="";


            if (Utils.isComponentUploadRequest(requestType)) {
                Map<String, String> postParam = ServerRequestGenerator.formPostParam(requestType,
                        componentRequestParcel.getComponentFilterParcelable());
                reqId = submitRequestWithParams(refId, requestType, postParam);

            } else {
                Log.v(TAG,"sendComponentRequest() empty reqId");
            }
            return reqId;
        }

        // Places the file upload on the process-wide FileUploadRequestQueue, keyed by the request
        // id the client puts in the parcel and carrying the reference id and total byte size. No
        // registration check runs on this path. Any exception while building or queuing is logged
        // and dropped.
        @Override
        public void startComponentUploadRequest(
                final ComponentRequestParcelable componentRequestParcel, int refId)
                   throws RemoteException {
            Log.v(TAG+":ComponentManager", "startComponentUploadRequest() refId="+refId+", "
                    + "ComponentRequestParcelable="+componentRequestParcel.toString()
                    + ", ComponentFilterParcelable="
                    +componentRequestParcel.getComponentFilterParcelable()
                    .toString());

            if (Utils.isComponentUploadRequest(componentRequestParcel.getRequestType())) {

                // A null queue instance means the upload is dropped without an error reaching the
                // client.
                FileUploadRequestQueue fileUploadRequestQueue = FileUploadRequestQueue.getInstance();
                if(fileUploadRequestQueue != null) {
                    try {
                        // The parcel's FileUpload list is gathered into a fresh
                        // ConcurrentLinkedQueue, which is handed to the new request.
                        ConcurrentLinkedQueue<FileUpload> files = new ConcurrentLinkedQueue<>();
                        files.addAll(componentRequestParcel.getComponentFilterParcelable().getFileUploads());
                        FileUploadRequest fileUploadRequest = new FileUploadRequest(componentRequestParcel.getRequestId(),
                                componentRequestParcel.getRequestSizeInBytes(), files, refId);
                        fileUploadRequestQueue.addToQueue(fileUploadRequest);
                    } catch (Exception e) {
                        Log.e(TAG, "startComponentUploadRequest() :"+e.getMessage());
                    }
                }
            }
        }

        // Skips whatever upload the queue is processing now. refId and requestId only appear in
        // the log and do not select the upload.
        @Override
        public void skipCurrentComponent(int refId, String requestId) throws RemoteException {
            Log.v(TAG+":ComponentManager", "skipCurrentComponent() refId="+refId
                    + " , requestId = "+ requestId);

            FileUploadRequestQueue fileUploadRequestQueue = FileUploadRequestQueue
                    .getInstance();
            if(fileUploadRequestQueue != null) {
                try {
                    fileUploadRequestQueue.skipCurrentComponent();
                } catch (Exception e) {
                    Log.e(TAG, "skipCurrentComponent() :" + e.getMessage());
                }
            }

        }

        // Forgets only the service type; the component callback stays registered.
        @Override
        public void unregisterComponentController(int refId) throws RemoteException {
            Log.v(TAG,"unregisterComponentController() refId= "+refId);
            serviceTypeByRefId.remove(refId);
        }

        // A null request id does nothing. An empty id cancels every component job of the reference
        // id and clears the whole upload queue. A non-empty id cancels jobs with that id and
        // removes that one request from the upload queue. Exceptions from the upload queue are
        // only logged.
        @Override
        public void cancelComponentRequest(int refId, String requestId) throws RemoteException {
            Log.v(TAG+":ComponentManager", "cancelComponentRequest() refId="+refId + " , "
                    + "requestId = "+requestId);
            {
                if (requestId != null) {

                    componentCallbacks.cancelRequest(refId, requestId);
                    // Cancel the request from fileUploadRequestQueue
                    FileUploadRequestQueue fileUploadRequestQueue = FileUploadRequestQueue
                            .getInstance();
                    if(fileUploadRequestQueue != null) {
                        Log.v(TAG+":ComponentManager", "cancelComponentRequest() ...1");
                        try {
                            if(requestId.isEmpty()) { //in case request id is empty,
                                // do not check for id and cancel all the upload requests in
                                // queue
                                Log.v(TAG+":ComponentManager", "cancelComponentRequest() " + "...2");
                                fileUploadRequestQueue.clearAll();
                            }
                            else {
                                Log.v(TAG+":ComponentManager", "cancelComponentRequest() " + "...3");
                                fileUploadRequestQueue.removeFromQueue(requestId);
                            }
                        } catch(Exception e){
                            Log.e(TAG, e.getMessage());
                        }
                    }
                }
            }
        }

        // Clients registered here are also told of every IFE connection change: handler codes 104
        // and 105 call onReconnect and onDisconnect on every service-discovery callback.
        @Override
        public void registerServiceDiscovery(IServiceDiscoveryCallback callback, int refId) throws RemoteException {
            Log.v(TAG, "Received register call for Servicediscovery: "+refId);


            if(callback!=null){
               serviceDiscoveryCallbacks.setCallback(refId, callback);
            }
            serviceTypeByRefId.put(refId, ServiceType.SERVICE_SERVICEDISCOVERY);
            ComponentRegistry registry = ComponentRegistry.getInstance();
            if(registry.getComponent(ServiceType.SERVICE_SERVICEDISCOVERY)==null){
                registry.registerComponent(ServiceType.SERVICE_SERVICEDISCOVERY, new RequestQueueManager(appContext));
            }
        }


        // Queues the service-discovery query with an empty filter. Ids read service-discovery-N,
        // and replies come through codes 102 and 103.
        @Override
        public String getAvailableServices(int refId) throws RemoteException{

            RequestType requestType = RequestType.REQUEST_AVAILABLE_SERVICE_DISCOVERY;

            Log.v(TAG, "Received getAvailableServices call Request Type: "+requestType.name());

            String filterString="";

            String response = submitRequest(refId, requestType, filterString, false);

            return response;
        }

        // Returns an empty string and queues nothing.
        @Override
        public String getServerStatus(int refId){
            return "";
        }

        // Removes and unregisters the callback and forgets the service type.
        @Override
        public void unregisterServiceDiscovery(int refId) throws RemoteException {
            Log.v(TAG, "Received ServiceDiscovery unregister call: "+refId);
            serviceDiscoveryCallbacks.setCallback(refId, null);
            serviceTypeByRefId.remove(refId);
        }

        // Analytics jobs are dispatched by a ThrottledRequestQueue. The other non-metadata
        // features registered in this stub use a RequestQueueManager.
        @Override
        public void registerAnalytics(IAnalyticsCallback callback, int refId) throws RemoteException {
            Log.v(TAG, "Received analytics register call: "+refId);


            if(callback!=null){
                analyticsCallbacks.setCallback(refId, callback);
            }
            serviceTypeByRefId.put(refId, ServiceType.SERVICE_ANALYTICS);
            ComponentRegistry registry = ComponentRegistry.getInstance();
            if(registry.getComponent(ServiceType.SERVICE_ANALYTICS)==null){
                registry.registerComponent(ServiceType.SERVICE_ANALYTICS, new ThrottledRequestQueue(appContext));
            }
        }

        // Not synchronized. Adds a duration to SCREEN_CHANGE events. On a seatback it then reports
        // the event to PaxusNative and returns a locally generated id. Elsewhere it queues a POST
        // job whose reply comes through codes 112 and 113.
        @Override
        public String sendAnalyticsRequest(AnalyticsRequestParcelable param, int refId) {

            if (analyticsTimeInterval == null){
                analyticsTimeInterval = new AnalyticsTimeInterval();
            }

            RequestType requestType = param.getRequestType();
            AnalyticsFilterParcelable analyticsFilterParcelable = (AnalyticsFilterParcelable) param.getAnalyticsFilterParcelable();
            // For SCREEN_CHANGE, the destination screen's entry time is recorded first; then the
            // time spent on the requested screen is computed from its own earlier entry. The long
            // is narrowed with an int cast, which keeps the low 32 bits, so a value above
            // 2147483647 would turn negative.
            if ((AnalyticsType.SCREEN_CHANGE.name()).equalsIgnoreCase(analyticsFilterParcelable.getType())){
                if (analyticsFilterParcelable.getDestinationScreen() != null){
                    analyticsTimeInterval.addTimeStamp(analyticsFilterParcelable.getDestinationScreen());
                }
                if (analyticsFilterParcelable.getRequestedScreen() != null){
                    long durution = analyticsTimeInterval.calculateTimeInterval(analyticsFilterParcelable.getRequestedScreen());
                    analyticsFilterParcelable.setRequestScreenDuration((int)durution);
                }
                Log.v(TAG, analyticsFilterParcelable.toString());
            }

            Parcelable filterParcelable= (Parcelable) analyticsFilterParcelable;
            String filterString = getRequestFilterString(requestType,filterParcelable,false);

            Log.v(TAG, "sendAnalyticsRequest: requestType = " + requestType + ", filter = " + filterString);

            // POST parameters are built on every device, but only the non-seatback branch sends
            // them; the loop only logs each pair.
            Map<String,String> postParam =  ServerRequestGenerator.formPostParam(requestType,analyticsFilterParcelable);
            Log.v(TAG, "Analytics post data");
            for (Map.Entry<String, String> stringStringEntry : postParam.entrySet()) {
                Log.v(TAG, "\t"+ stringStringEntry.getKey() + ": " + stringStringEntry.getValue());
            }

            String response;
            // On a seatback no job is queued and no reply message is posted, so the analytics
            // callback is not called for this event. The returned id only marks the call.
            if(ServiceUtil.isOnSeatback()){
                response = generateRequestId(requestType);
                // valueOf on the upper-cased type string throws IllegalArgumentException when it
                // names no AnalyticsType constant. A null type throws NullPointerException at
                // toUpperCase. Either exception leaves this method.
                AnalyticsType analyticsType = AnalyticsType.valueOf(analyticsFilterParcelable.getType().toUpperCase());
                switch (analyticsType){
                    case SCREEN_CHANGE:
                        PaxusNative.getInstance().screenChange(analyticsFilterParcelable.getRequestedScreen(),analyticsFilterParcelable.getDestinationScreen());
                        break;
                    case LANGUAGE_CHANGE:
                        String uiLanguageCode=analyticsFilterParcelable.getScreenLanguageCode();
                        // The first argument, the previous language, is passed as an empty string;
                        // only the new UI language code comes from the filter.
                        PaxusNative.getInstance().languageTransition("",uiLanguageCode);
                        break;
                    case APPLICATION_STATE:
                        PaxusNative.getInstance().applicationState(analyticsFilterParcelable.getPara1(),analyticsFilterParcelable.getState());
                        break;
                    case GAME_STATE:
                        Log.e(TAG, "no native call map to game state");
                        break;
                    default:
                        Log.e(TAG, "invalid analytics type");
                        break;
                }
            }else{
                response = submitRequestWithParams(refId, requestType, postParam);
            }


            return response;
        }

        // Removes and unregisters the analytics callback and forgets the service type.
        @Override
        public void unregisterAnalytics(int refId) throws RemoteException {
            Log.v(TAG, "Received analytics unregister call: "+refId);
            analyticsCallbacks.setCallback(refId, null);
            serviceTypeByRefId.remove(refId);

        }

        // Stores the live-text-news callback and records SERVICE_LIVE_TEXT_NEWS, backed by a
        // RequestQueueManager. Until this has run, isRequestRegistered refuses this feature's
        // requests without logging.
        @Override
        public void registerLiveTextNewsCallback(ILiveTextNewsCallback liveTextNewsCallback ,
                final int refId) throws RemoteException{
            if(liveTextNewsCallback!=null){

                liveTextNewsCallbacks.setCallback(refId, liveTextNewsCallback);
            }
            serviceTypeByRefId.put(refId, ServiceType.SERVICE_LIVE_TEXT_NEWS);
            ComponentRegistry registry = ComponentRegistry.getInstance();
            if(registry.getComponent(ServiceType.SERVICE_LIVE_TEXT_NEWS)==null){
                registry.registerComponent(ServiceType.SERVICE_LIVE_TEXT_NEWS, new RequestQueueManager(appContext));
            }
        }

        // The whole parcel is the filter source. Replies arrive as codes 122 and 123, where the
        // handler repackages them into client-facing keys before calling the list.
        @Override
        public String sendLiveTextNewsRequest(LtnRequestParcelable ltnParcelable, int refId) throws RemoteException {

            RequestType requestType = ltnParcelable.getRequestType();
            Parcelable filterParcelable= ltnParcelable;
            String filterString = getRequestFilterString(requestType,filterParcelable,false);

            return submitRequest(refId, requestType, filterString, false);
        }

        // A null id does nothing, and an empty id cancels every LTN job of the reference id. The
        // list method takes the request id first and the reference id second.
        @Override
        public void cancelLiveTextNewsRequest(String requestId, int refId)
                throws RemoteException {
            if (requestId != null) {

                liveTextNewsCallbacks.cancelRequest(requestId, refId);
            }
        }

        // Removes and unregisters the callback and forgets the service type.
        @Override
        public void unregisterLiveTextNewsCallback(int refId) throws RemoteException {
            liveTextNewsCallbacks.setCallback(refId, null);
            serviceTypeByRefId.remove(refId);
        }

        // Stores the ExTV metadata callback and records SERVICE_EXTV_METADATA, backed by a
        // RequestQueueManager on first registration.
        @Override
        public void registerExtvMetadata(IExtvMetadataCallback callback, int refId) throws RemoteException {
            Log.v(TAG, "Received ExtvMetadata register call: "+refId);


            if(callback!=null){
                extvMetadataCallbacks.setCallback(refId, callback);
            }
            serviceTypeByRefId.put(refId, ServiceType.SERVICE_EXTV_METADATA);
            ComponentRegistry registry = ComponentRegistry.getInstance();
            if(registry.getComponent(ServiceType.SERVICE_EXTV_METADATA)==null){
                registry.registerComponent(ServiceType.SERVICE_EXTV_METADATA, new RequestQueueManager(appContext));
            }

        }

        // Only station status, poster image and synopsis image requests carry a filter built from
        // the parcel. Every other ExTV type, such as the station list or commissioning status,
        // goes out with an empty filter. Replies come through codes 107 and 108.
        @Override
        public String sendExtvMetadataRequest(ExtvMetadataRequestParcelable param, int refId) {
            RequestType requestType = param.getRequestType();

            String filterString = "";
            if(requestType==RequestType.REQUEST_EXTV_METADATA_STATION_STATUS
                    || requestType==RequestType.REQUEST_EXTV_METADATA_POSTER_IMAGE
                    || requestType==RequestType.REQUEST_EXTV_METADATA_SYNOPSIS_IMAGE) {
                Parcelable filterParcelable = param;
                filterString = getRequestFilterString(requestType, filterParcelable, false);
            }

            Log.v(TAG, "sendExtvMetadataRequest: requestType = " + requestType + ", filter = " + filterString);


            String response =  submitRequest(refId, requestType, filterString, false);
            return response;
        }

        // Delegates to ExtvMetadataCallbackList.cancelRequest. A null or empty id cancels all ExTV
        // jobs of the reference id.
        @Override
        public void cancelExtvMetadataRequest(int refId, String requestId) throws RemoteException {
            Log.v(TAG, "cancelExtvMetadataRequest() refId" + refId + ", requestId="+requestId);
            extvMetadataCallbacks.cancelRequest(refId, requestId);

        }

        @Override
        public void unregisterExtvMetadata(int refId) throws RemoteException {
            Log.v(TAG, "Received ExtvMetadata unregister call: "+refId);
        }

        // Stores the advertising callback and records SERVICE_ADVERTISING, backed by a
        // RequestQueueManager on first registration.
        @Override
        public void registerAdvertising(IAdvertisingCallback callback, int refId) throws RemoteException {
            Log.v(TAG, "Received advertising register call: "+refId);


            if(callback!=null){
                advertisingCallbacks.setCallback(refId, callback);
            }
            serviceTypeByRefId.put(refId, ServiceType.SERVICE_ADVERTISING);
            ComponentRegistry registry = ComponentRegistry.getInstance();
            if(registry.getComponent(ServiceType.SERVICE_ADVERTISING)==null){
                registry.registerComponent(ServiceType.SERVICE_ADVERTISING, new RequestQueueManager(appContext));
            }
        }

        // Not synchronized. The whole parcel is the filter source, and banner, interstitial and
        // video types all get the advertising-by-path- prefix. Replies arrive as codes 132 and
        // 133, which MessageHandler handles directly.
        @Override
        public String sendAdvertisingRequest(AdvertisingRequestParcelable param, int refId) {

            RequestType requestType = param.getRequestType();

            Parcelable filterParcelable= param;
            String filterString = getRequestFilterString(requestType,filterParcelable,false);

            Log.v(TAG, "sendAdvertisingRequest: requestType = " + requestType + ", filter = " + filterString);

            String response =  submitRequest(refId, requestType, filterString, false);
            return response;
        }

        // Removes and unregisters the callback and forgets the service type.
        @Override
        public void unregisterAdvertising(int refId) throws RemoteException {
            Log.v(TAG, "Received advertising unregister call: "+refId);
            advertisingCallbacks.setCallback(refId, null);
            serviceTypeByRefId.remove(refId);
        }

        // Stores the pay-per-view callback under SERVICE_PAYMENT_CLIENT, backed by a
        // RequestQueueManager on first registration.
        @Override
        public void registerPayPerView(final IPayPerViewCallback iPayPerViewCallback, int refId)
                throws RemoteException {
            Log.v(TAG, "Received registerPayPerView: "+refId);

            if(iPayPerViewCallback!=null){
                payPerViewCallbacks.setCallback(refId, iPayPerViewCallback);
            }
            serviceTypeByRefId.put(refId, ServiceType.SERVICE_PAYMENT_CLIENT);
            ComponentRegistry registry = ComponentRegistry.getInstance();
            if(registry.getComponent(ServiceType.SERVICE_PAYMENT_CLIENT)==null){
                registry.registerComponent(ServiceType.SERVICE_PAYMENT_CLIENT, new RequestQueueManager(appContext));
            }
        }

        // A null parcel returns an empty string. For
        // REQUEST_PAYPER_VIEW_START_PAYMENT_TRANSACTION, the parcel's sub-request type, not the
        // start type, decides the URL, the id prefix and the registration check, and the job
        // carries a query string. Every other type is sent as POST parameters. Replies come
        // through codes 142 and 143.
        @Override
        public String sendPayPerViewRequest(PayPerViewRequestParcelable ppvRequestParcel, int refId)
                throws RemoteException {
            String response = "";
            if(ppvRequestParcel!=null) {
                RequestType requestType = ppvRequestParcel.getRequestType();
                RequestType subRequestType = ppvRequestParcel.getSubRequestType();
                Log.v(TAG, "sendPayPerViewRequest: requestType = " + requestType);
                if(requestType == RequestType.REQUEST_PAYPER_VIEW_START_PAYMENT_TRANSACTION) {
                    String filterString = getRequestFilterString(subRequestType,
                            ppvRequestParcel, false);
                    Log.v(TAG, "sendPayPerViewRequest: requestType = " + subRequestType +
                            ", filter = " + filterString);
                    response = submitRequest(refId, subRequestType, filterString, false);
                } else {
                    Map<String, String> postParam =
                            ServerRequestGenerator.formPostParam(requestType, ppvRequestParcel);
                    Log.v(TAG, "sendPayPerViewRequest: requestType = " + requestType +
                            ", filter = " + postParam);
                    response = submitRequestWithParams(refId, requestType, postParam);
                }
            }
            return response;
        }

        // Delegates to PayPerViewCallbackList.cancelRequest. A null or empty id cancels every
        // payment job of the reference id.
        @Override
        public void cancelPayPerViewRequest(int refId, String requestId) throws RemoteException {
            Log.v(TAG, "cancelPayPerViewRequest() refId" + refId + ", requestId="
                    + requestId);

            payPerViewCallbacks.cancelRequest(refId, requestId);
        }

        // Removes and unregisters the callback and forgets the service type.
        @Override
        public void unregisterPayPerView(int refId) throws RemoteException {
            Log.v(TAG, "Received payment client unregister call: " + refId);
            payPerViewCallbacks.setCallback(refId, null);
            serviceTypeByRefId.remove(refId);
        }

        // Stores the connecting-gate callback under SERVICE_CONNECTING_GATE. Until this has run,
        // isRequestRegistered returns false and logs the refusal.
        @Override
        public void registerConnectingGate(IConnectingGateCallback connectingGateCallback, int refId)
                throws RemoteException {
            Log.v(TAG, "Received registerConnectingGate: " + refId);

            if(connectingGateCallback!=null){
                connectingGateCallbacks.setCallback(refId, connectingGateCallback);
            }
            serviceTypeByRefId.put(refId, ServiceType.SERVICE_CONNECTING_GATE);
            ComponentRegistry registry = ComponentRegistry.getInstance();
            if(registry.getComponent(ServiceType.SERVICE_CONNECTING_GATE)==null){
                registry.registerComponent(ServiceType.SERVICE_CONNECTING_GATE, new RequestQueueManager(appContext));
            }
        }

        // Every connecting-gate request is a query built from the whole parcel. Replies arrive as
        // codes 162 and 163.
        @Override
        public String sendConnectingGateRequest(ConnectingGateRequestParcelable connectingGateRequestParcelable, int refId)
                throws RemoteException {
            RequestType requestType = connectingGateRequestParcelable.getRequestType();
            String filterString = getRequestFilterString(requestType,
                    connectingGateRequestParcelable, false);
            Log.v(TAG, "sendConnectingGateRequest: requestType = " + requestType +
                    ", filter = " + filterString);
            return submitRequest(refId, requestType, filterString, false);
        }

        // Delegates to ConnectingGateCallbackList.cancelRequest, which tests for a non-empty id
        // first and otherwise cancels every gate job of the reference id.
        @Override
        public void cancelConnectingGateRequest(int refId, String requestId) throws RemoteException {
            Log.v(TAG, "cancelConnectingGateRequest() refId" + refId + ", requestId="
                    + requestId);

            connectingGateCallbacks.cancelRequest(refId, requestId);
        }

        // Removes and unregisters the callback and forgets the service type.
        @Override
        public void unregisterConnectingGate(int refId) throws RemoteException {
            Log.v(TAG, "Received unregisterConnectingGate: " + refId);
            connectingGateCallbacks.setCallback(refId, null);
            serviceTypeByRefId.remove(refId);

        }

        // Stores the crew-order callback under SERVICE_CREW_ORDER, backed by a RequestQueueManager
        // on first registration.
        @Override
        public void registerCrewOrder(ICrewOrderCallback crewOrderCallback, int refId)
                throws RemoteException {
            Log.v(TAG, "Received registerCrewOrder: " + refId);

            if(crewOrderCallback!=null){
                crewOrderCallbacks.setCallback(refId, crewOrderCallback);
            }
            serviceTypeByRefId.put(refId, ServiceType.SERVICE_CREW_ORDER);
            ComponentRegistry registry = ComponentRegistry.getInstance();
            if(registry.getComponent(ServiceType.SERVICE_CREW_ORDER)==null){
                registry.registerComponent(ServiceType.SERVICE_CREW_ORDER, new RequestQueueManager(appContext));
            }
        }

        // Only REQUEST_CREW_ORDER_GET_ORDER is a query, with a filter from the parcel. Process,
        // convert-to-cart, revert, complete, force-complete, fulfil, cancel and refund are all
        // POSTed. Replies come through codes 172 and 173.
        @Override
        public String sendCrewOrderRequest(CrewOrderRequestParcelable crewOrderRequestParcelable,
                int refId) throws RemoteException {
            RequestType requestType = crewOrderRequestParcelable.getRequestType();
            String response = "";
            if (requestType == RequestType.REQUEST_CREW_ORDER_GET_ORDER) {
                String filterString = getRequestFilterString(requestType,
                        crewOrderRequestParcelable, false);
                Log.v(TAG, "sendCrewOrderRequest: requestType = " + requestType +
                        ", filter = " + filterString);
                response = submitRequest(refId, requestType, filterString, false);
            } else {
                Map<String, String> postParam =
                        ServerRequestGenerator.formPostParam(requestType,
                                crewOrderRequestParcelable);
                Log.v(TAG, "sendCrewOrderRequest: requestType = " + requestType +
                        ", filter = " + postParam);
                response = submitRequestWithParams(refId, requestType, postParam);
            }
            return response;
        }

        // Delegates to CrewOrderCallbackList.cancelRequest. A null or empty id cancels every
        // crew-order job of the reference id.
        @Override
        public void cancelCrewOrderRequest(int refId, String requestId) throws RemoteException {
            Log.v(TAG, "cancelCrewOrderRequest() refId" + refId + ", requestId="
                    + requestId);

            crewOrderCallbacks.cancelRequest(refId, requestId);
        }

        // Removes and unregisters the callback and forgets the service type.
        @Override
        public void unregisterCrewOrder(int refId) throws RemoteException {
            Log.v(TAG, "Received unregisterCrewOrder: " + refId);
            crewOrderCallbacks.setCallback(refId, null);
            serviceTypeByRefId.remove(refId);

        }

        // Stores the catalog-management callback under SERVICE_CREW_CATALOG_MANAGEMENT.
        // isRequestRegistered accepts this feature's requests only after this call, and does not
        // log a refusal.
        @Override
        public void registerCatalogStatusCallback(ICatalogManagementCallback catalogManagementCallback,
                int refId) throws RemoteException {
            Log.v(TAG, "registerShoppingStatusCallback()");

            if(catalogManagementCallback!=null){
                catalogManagementCallbacks.setCallback(refId, catalogManagementCallback);
            }
            serviceTypeByRefId.put(refId, ServiceType.SERVICE_CREW_CATALOG_MANAGEMENT);
            ComponentRegistry registry = ComponentRegistry.getInstance();
            if(registry.getComponent(ServiceType.SERVICE_CREW_CATALOG_MANAGEMENT)==null){
                registry.registerComponent(ServiceType.SERVICE_CREW_CATALOG_MANAGEMENT, new RequestQueueManager(appContext));
            }
        }

        // The five catalog-management entry points all forward the parcel's own request type.
        // Which action runs depends on the parcel, not on which method was called: a parcel
        // holding REQUEST_CATALOG_MANAGEMENT_DISABLE_CATALOG sent here disables the catalog.
        @Override
        public String sendEnableCatalogRequest(CatalogManagementRequestParcelable
                catalogManagementRequestParcelable, int refId) throws RemoteException {
            RequestType requestType = catalogManagementRequestParcelable.getRequestType();
            return sendCatalogManagementRequest(requestType, catalogManagementRequestParcelable, refId);
        }

        @Override
        public String sendDisableCatalogRequest(CatalogManagementRequestParcelable
                catalogManagementRequestParcelable, int refId) throws RemoteException {
            RequestType requestType = catalogManagementRequestParcelable.getRequestType();
            return sendCatalogManagementRequest(requestType, catalogManagementRequestParcelable, refId);
        }

        @Override
        public String sendEnableOrderingRequest(CatalogManagementRequestParcelable
                catalogManagementRequestParcelable, int refId) throws RemoteException {
            RequestType requestType = catalogManagementRequestParcelable.getRequestType();
            return sendCatalogManagementRequest(requestType, catalogManagementRequestParcelable, refId);
        }

        @Override
        public String sendDisableOrderingRequest(CatalogManagementRequestParcelable
                catalogManagementRequestParcelable, int refId) throws RemoteException {
            RequestType requestType = catalogManagementRequestParcelable.getRequestType();
            return sendCatalogManagementRequest(requestType, catalogManagementRequestParcelable, refId);
        }

        @Override
        public String sendGetCatalogStatusRequest(CatalogManagementRequestParcelable
                catalogManagementRequestParcelable, int refId) throws RemoteException {
            RequestType requestType = catalogManagementRequestParcelable.getRequestType();
            return sendCatalogManagementRequest(requestType, catalogManagementRequestParcelable, refId);
        }

        // Catalog and ordering status queries are queued with a query string. Enable and disable
        // actions for catalog or ordering are POSTed. Any other type returns an empty string. Each
        // action has its own prefix; for example, enable catalog yields cm-ec-N. Replies come back
        // through codes 152 and 153.
        public String sendCatalogManagementRequest(RequestType requestType,
                CatalogManagementRequestParcelable shoppingStatusRequestParcelable, int refId)
                throws RemoteException {
            Log.v(TAG, "sendCatalogManagementRequest() " + requestType.name());

            String response = "";
            switch (requestType) {
                case REQUEST_CATALOG_MANAGEMENT_CATALOG_STATUS:
                case REQUEST_CATALOG_MANAGEMENT_ORDERING_STATUS: {
                    String filterString = getRequestFilterString(requestType,
                            shoppingStatusRequestParcelable, false);
                    response = submitRequest(refId, requestType, filterString, false);
                    break;
                }
                case REQUEST_CATALOG_MANAGEMENT_ENABLE_CATALOG:
                case REQUEST_CATALOG_MANAGEMENT_DISABLE_CATALOG:
                case REQUEST_CATALOG_MANAGEMENT_ENABLE_ORDERING:
                case REQUEST_CATALOG_MANAGEMENT_DISABLE_ORDERING: {
                    Map<String, String> postParam =
                            ServerRequestGenerator.formPostParam(requestType,
                                    shoppingStatusRequestParcelable);
                    response = submitRequestWithParams(refId, requestType, postParam);
                    break;
                }
            }
            return response;
        }

        // Removes and unregisters the callback and forgets the service type.
        @Override
        public void unregisterCatalogStatusCallback(int refId) throws RemoteException {
            catalogManagementCallbacks.setCallback(refId, null);
            serviceTypeByRefId.remove(refId);
        }

        // Stores the EPG callback under SERVICE_EPG, backed by a RequestQueueManager on first
        // registration.
        @Override
        public void registerEPG(IEPGCallback epgCallback, int refId)
                throws RemoteException {
            Log.v(TAG, "Received registerEPG: " + refId);

            if(epgCallback!=null){
                epgCallbacks.setCallback(refId, epgCallback);
            }
            serviceTypeByRefId.put(refId, ServiceType.SERVICE_EPG);
            ComponentRegistry registry = ComponentRegistry.getInstance();
            if(registry.getComponent(ServiceType.SERVICE_EPG)==null){
                registry.registerComponent(ServiceType.SERVICE_EPG, new RequestQueueManager(appContext));
            }
        }

        // Builds the query from the parcel's EPG filter, not from the parcel itself. Replies
        // arrive as codes 182 and 183.
        @Override
        public String sendEPGRequest(EPGRequestParcelable epgRequestParcelable, int refId)
                throws RemoteException {
            RequestType requestType = epgRequestParcelable.getRequestType();
            String filterString = getRequestFilterString(requestType,
                    epgRequestParcelable.getEPGFilterParcelable(), false);
            Log.v(TAG, "sendEPGRequest: refId:  "+ refId + ", requestType = " + requestType +
                    ", filter = " + filterString);
            return submitRequest(refId, requestType, filterString, false);
        }

        // Delegates to EpgCallbackList.cancelRequest, which locks the list and then the service
        // instance.
        @Override
        public void cancelEPGRequest(int refId, String requestId) throws RemoteException {
            Log.v(TAG, "cancelEPGRequest() refId" + refId + ", requestId="+requestId);

            epgCallbacks.cancelRequest(refId, requestId);
        }

        // Removes and unregisters the callback and forgets the service type.
        @Override
        public void unregisterEPG(int refId) throws RemoteException {
            Log.v(TAG, "Received unregisterEPG: " + refId);
            epgCallbacks.setCallback(refId, null);
            serviceTypeByRefId.remove(refId);
        }

        // Stores the routes callback under SERVICE_ROUTES_INFO, backed by a RequestQueueManager on
        // first registration.
        @Override
        public void registerRoutesController(IRoutesInfoCallback routesCallback, int refId)
                throws RemoteException {
            Log.v(TAG, "Received registerRoutesController: " + refId);

            if(routesCallback!=null){
                routesInfoCallbacks.setCallback(refId, routesCallback);
            }
            serviceTypeByRefId.put(refId, ServiceType.SERVICE_ROUTES_INFO);
            ComponentRegistry registry = ComponentRegistry.getInstance();
            if(registry.getComponent(ServiceType.SERVICE_ROUTES_INFO)==null){
                registry.registerComponent(ServiceType.SERVICE_ROUTES_INFO, new RequestQueueManager(appContext));
            }
        }

        // Routes info is always requested in ground mode. The shared HttpAuthConnection is
        // switched to ground mode, and submitRequest receives true, which it passes to both the
        // URL builder and Utils.getServiceType. The query string itself is built from the routes
        // filter with ground mode off.
        @Override
        public String sendRoutesInfoRequest(RoutesInfoRequestParcelable
                routesRequestParcelable, int refId)
                        throws RemoteException {
            HttpAuthConnection.getInstance().setGroundMode(true);
            RequestType requestType = routesRequestParcelable.getRequestType();
            String filterString = getRequestFilterString(requestType,
                    routesRequestParcelable.getRoutesFilterParcelable(), false);
            Log.v(TAG, "sendRoutesInfoRequest: requestType = " + requestType +
                    ", filter = " + filterString);
            return submitRequest(refId, requestType, filterString, true);
        }

        // Delegates to RoutesInfoCallbackList.cancelRequest.
        @Override
        public void cancelRoutesInfoRequest(int refId, String requestId) throws RemoteException {
            Log.v(TAG, "cancelRoutesInfoRequest() refId" + refId + ", requestId="
                    + requestId);

            routesInfoCallbacks.cancelRequest(refId, requestId);
        }

        // Removes and unregisters the callback and forgets the service type.
        @Override
        public void unregisterRoutesController(int refId) throws RemoteException {
            Log.v(TAG, "Received unregisterRoutesController: " + refId);
            routesInfoCallbacks.setCallback(refId, null);
            serviceTypeByRefId.remove(refId);
        }

        // Stores the ExConnect callback, registers the dispatcher, then records SERVICE_EXCONNECT.
        @Override
        public void registerExConnect(final IExConnectCallback exConnectCallback, int refId)
                throws RemoteException {
            Log.v(TAG, "registerExConnect() refId=" + refId + ", callback=" + exConnectCallback);

            if(exConnectCallback!=null){
                exConnectCallbacks.setCallback(refId, exConnectCallback);
            }
            ComponentRegistry registry = ComponentRegistry.getInstance();
            if(registry.getComponent(ServiceType.SERVICE_EXCONNECT)==null){
                registry.registerComponent(ServiceType.SERVICE_EXCONNECT, new RequestQueueManager(appContext));
            }

            serviceTypeByRefId.put(refId, ServiceType.SERVICE_EXCONNECT);
        }

        // GET types are queued with a query string from the parcel. POST types are queued with
        // null parameters, so the URL alone describes the job. Other types return an empty string.
        // Replies come through codes 202 and 203.
        @Override
        public String sendExConnectRequest(final ExConnectRequestParcelable exConnectRequestParcelable, int refId)
                throws RemoteException {
            Log.v(TAG, "sendExConnectRequest() refId=" + refId + ", exConnectRequestParcelable=" + exConnectRequestParcelable);

            // Get parameters from the parcellable object

            RequestType requestType = exConnectRequestParcelable.getRequestType();
            String filterString = getRequestFilterString(requestType, exConnectRequestParcelable, false);

            Log.v(TAG, "Received sendCatalogRequest call Request Type : " + requestType);
            Log.v(TAG, "Received sendCatalogRequest call with filter : " + filterString);

            if(Utils.isExConnectGetRequest(requestType)) {
                String response =  submitRequest(refId, requestType, filterString, false);
                return response;
            } else if (Utils.isExConnectPostRequest(requestType)) {
                String response = submitRequestWithParams(refId, requestType, null);
                return response;
            }

            return "";

        }

        // ExConnectCallbackList.cancelRequest takes (requestId, refId), the reverse of this
        // method's order.
        @Override
        public void cancelExConnectRequest(int refId, String requestId) throws RemoteException {
            Log.v(TAG, "cancelExConnectRequest() " + refId + ", " + requestId);

            exConnectCallbacks.cancelRequest(requestId, refId);
        }

        // Forgets only the service type.
        @Override
        public void unregisterExConnect(int refId) throws RemoteException {
            Log.v(TAG, "unregisterExConnect() " + refId);
            serviceTypeByRefId.remove(refId);
        }

        // The AIDL stub is its own binder, so this returns the stub itself.
        @Override
        public IBinder asBinder() {
            return super.asBinder();
        }
    };

    /**
     * Posts an airport info response to the handler.
     */
    static void sendAirportInfoResponse(String response, int clientId) {
        Bundle bundle = new Bundle();
        bundle.putString("data_response", response);
        bundle.putString("request_type", RequestType.REQUEST_AIRPORT_INFO_BY_ICAOS.toString());
        bundle.putString("request_id", "");
        Message message = new Message();
        // Code 42 is the airport success case. obj is an empty string, so that case skips parsing
        // and re-caching and forwards the cached text unchanged. request_id in the bundle is empty
        // too, and the request type is fixed to REQUEST_AIRPORT_INFO_BY_ICAOS.
        message.what = 42;
        message.arg1 = clientId;
        message.obj = "";
        message.setData(bundle);
        handler.sendMessage(message);
    }

    /**
     * Builds the request URL and queues the request.
     *
     * @return the generated request id, or null if the request was not queued
     */
    static String submitRequest(int clientId, RequestType requestType, String filter, boolean isGroundMode) {
        // The id is generated before the registration check, so a refused request still uses up a
        // number. With the counter at 4, a refused call takes 5 and the next accepted one gets 6.
        String requestId = generateRequestId(requestType);
        // The URL is also built before the check; afterwards only whether it is non-null and
        // non-empty matters.
        String url = ServerRequestGenerator.formReqURL(requestType, filter, isGroundMode);
        Log.d(TAG, "* generated URL: " + url);
        // When isRequestRegistered refuses, null is returned even if a URL was built, and nothing is
        // dispatched.
        if (!isRequestRegistered(clientId, requestType)) {
            requestId = null;
        } else if (url != null && !url.isEmpty()) {
            // The service type is derived from the request type and the ground-mode flag. It
            // travels with the job, alongside the client's reference id and the generated request
            // id.
            ServiceType serviceType = Utils.getServiceType(requestType, isGroundMode);
            // RequestAdapter.addJob is static, so queuing works without the requestManager
            // instance.
            RequestAdapter.addJob(new Job(clientId, requestId, url, requestType, serviceType));
        } else {
            // A null or empty URL means no job is queued, and the caller gets null just as for an
            // unregistered client.
            requestId = null;
        }
        return requestId;
    }

    /**
     * Builds the request URL and queues the request with the given parameters.
     *
     * @return the generated request id, or null if the request was not queued
     */
    static String submitRequestWithParams(int clientId, RequestType requestType, Map params) {
        // Same flow as submitRequest, except that the URL is always built with an empty filter and
        // ground mode off, and the parameter map travels with the job. Like submitRequest, it
        // returns null for an unregistered client or an empty URL.
        String requestId = generateRequestId(requestType);
        String url = ServerRequestGenerator.formReqURL(requestType, "", false);
        Log.d(TAG, "* generated URL: " + url);
        if (!isRequestRegistered(clientId, requestType)) {
            requestId = null;
        } else if (url != null && !url.isEmpty()) {
            // Unlike submitRequest, no ground-mode flag is passed when deriving the service type.
            ServiceType serviceType = Utils.getServiceType(requestType);
            RequestAdapter.addJob(new Job(clientId, requestId, url, requestType, params, serviceType));
        } else {
            requestId = null;
        }
        return requestId;
    }

    /**
     * Builds a unique request id from a prefix for the request type and a running counter.
     */
    private static String generateRequestId(RequestType requestType) {
        // Each request type maps to a fixed prefix, several types share one, and unlisted types
        // fall through to default-request-. The counter is appended last. REQUEST_CATEGORY_ROOT
        // and REQUEST_CATEGORY both give md-category-, so with the counter at 3 the next such id
        // is md-category-4. A few prefixes lack a trailing separator; exconnect-st followed by 12
        // gives exconnect-st12.
        StringBuilder requestIdSB = new StringBuilder();
        switch (requestType) {
            case REQUEST_CATALOG_MANAGEMENT_ENABLE_CATALOG:
                // insert(0, ...) into the still-empty builder behaves like append. Each case
                // writes exactly one prefix before its break.
                requestIdSB.insert(0, "cm-ec-");
                break;
            case REQUEST_CATALOG_MANAGEMENT_DISABLE_CATALOG:
                requestIdSB.insert(0, "cm-dc-");
                break;
            case REQUEST_CATALOG_MANAGEMENT_ENABLE_ORDERING:
                requestIdSB.insert(0, "cm-eo-");
                break;
            case REQUEST_CATALOG_MANAGEMENT_DISABLE_ORDERING:
                requestIdSB.insert(0, "cm-do-");
                break;
            case REQUEST_CATALOG_MANAGEMENT_CATALOG_STATUS:
                requestIdSB.insert(0, "cm-cs-");
                break;
            case REQUEST_CATALOG_MANAGEMENT_ORDERING_STATUS:
                requestIdSB.insert(0, "cm-os-");
                break;
            case REQUEST_CATEGORY_ROOT:
            case REQUEST_CATEGORY:
                requestIdSB.insert(0, "md-category-");
                break;
            case REQUEST_GROUP_CATEGORY_MEDIA:
                requestIdSB.insert(0, "md-group-category-media-");
                break;
            case REQUEST_CATEGORY_MEDIA:
                requestIdSB.insert(0, "md-category-media-");
                break;
            case REQUEST_MEDIA_AGGREGATE:
                requestIdSB.insert(0, "md-media-aggregate-");
                break;
            case REQUEST_MEDIA_METADATA:
                requestIdSB.insert(0, "md-media-metadata-");
                break;
            case REQUEST_MEDIA_METADATA_LIST:
                requestIdSB.insert(0, "md-media-metadata-list-");
                break;
            case REQUEST_MEDIA_META_IMAGE:
                requestIdSB.insert(0, "md-image-");
                break;
            case REQUEST_MEDIA_SEARCH:
                requestIdSB.insert(0, "md-media-text-search-");
                break;
            case REQUEST_MEDIA_SEARCH_BY_FIELD:
                requestIdSB.insert(0, "md-media-field-search-");
                break;
            case REQUEST_FLIGHT_DATA:
                requestIdSB.insert(0, "fd-get-data-");
                break;
            case REQUEST_FLIGHT_MAP_AVAILABLE_RESOLUTION:
                requestIdSB.insert(0, "fmi-avilable-resolution-");
                break;
            case REQUEST_FLIGHT_MAP_IMAGE:
                requestIdSB.insert(0, "fmi-get-image-");
                break;
            case REQUEST_INITIATE_PAIRING:
                requestIdSB.insert(0, "seat-paring-initiate-");
                break;
            case REQUEST_INITIATE_PAIRING_WITH_PASSCODE:
                requestIdSB.insert(0, "seat-pairing-initiate-with-passcode-");
                break;
            case REQUEST_UNPAIR:
                requestIdSB.insert(0, "seat-unpair-");
                break;
            case REQUEST_REMOTE_MESSAGE_ASYNC:
                requestIdSB.insert(0, "seat-rc-message-async");
                break;
            case REQUEST_REMOTE_MESSAGE_SYNC:
                requestIdSB.insert(0, "seat-rc-message-sync");
                break;
            case REQUEST_GET_SEATSERVICE_CAPABILITY:
                requestIdSB.insert(0, "seat-get-seatservice-capability");
                break;
            case REQUEST_AIRPORT_INFO_BY_ICAOS:
                requestIdSB.insert(0, "airportinfo-icaos-");
                break;
            case REQUEST_AVAILABLE_SYSTEM_SERVICES:
                requestIdSB.insert(0, "system-service-info-");
                break;
            case REQUEST_SEAT_SERVICES_LIST:
                requestIdSB.insert(0, "seat-service-info-");
                break;
            // All four parental-control types share one prefix, so the id alone does not tell a
            // get from a set.
            case REQUEST_PARENTAL_CONTROL_GET_RATING:
            case REQUEST_PARENTAL_CONTROL_RESET_RATING:
            case REQUEST_PARENTAL_CONTROL_GET_RATINGS:
            case REQUEST_PARENTAL_CONTROL_SET_RATING:
                requestIdSB.insert(0, "parental-control-");
                break;
            // Catalog browsing and both catalog searches share sh-, while the inventory types
            // below use longer sh-invt- prefixes.
            case REQUEST_SHOPPING_CATALOGS:
            case REQUEST_SHOPPING_CATALOG_CATEGORIES:
            case REQUEST_SHOPPING_CATEGORY_ITEMS:
            case REQUEST_SHOPPING_CATALOG_SEARCH:
            case REQUEST_HOSPITALITY_CATALOG_SEARCH:
                requestIdSB.insert(0, "sh-");
                break;
            case REQUEST_SHOPPING_CATEGORY_IMAGE:
                requestIdSB.insert(0, "sh-image-");
                break;
            case REQUEST_CREW_SESSION:
                requestIdSB.insert(0, "crew-session-");
                break;
            case REQUEST_CREW_CATALOG_ITEM_LIST:
                requestIdSB.insert(0, "sh-invt-items-");
                break;
            case REQUEST_CREW_CATALOG_ENABLED_ITEM_LIST:
                requestIdSB.insert(0, "sh-invt-enabled-items-");
                break;
            case REQUEST_CREW_CATALOG_ENABLED_CATALOGS:
                requestIdSB.insert(0, "sh-invt-enabled-catalogs-");
                break;
            case REQUEST_CREW_CATALOG_ITEM:
                requestIdSB.insert(0, "sh-invt-item-");
                break;
            case REQUEST_CREW_CATALOG_ITEM_COUNT_ADJUSTMENT:
                requestIdSB.insert(0, "sh-invt-adjt-");
                break;
            case REQUEST_CREW_INVENTORY_SYNC_TOKEN:
                requestIdSB.insert(0, "sh-invt-sync-token-");
                break;
            case REQUEST_CREW_PUSH_INVENTORY:
                requestIdSB.insert(0, "sh-invt-push-");
                break;
            case REQUEST_COMPONENT_UPLOAD:
                requestIdSB.insert(0, "comp-upload-");
                break;
            case REQUEST_AVAILABLE_SERVICE_DISCOVERY:
                requestIdSB.insert(0, "service-discovery-");
                break;
            case REQUEST_ANALYTICS:
                requestIdSB.insert(0, "analytics-");
                break;
            case REQUEST_LTN_ARTICLE:
                requestIdSB.insert(0, "ltn-article-");
                break;
            case REQUEST_LTN_CATEGORIES:
                requestIdSB.insert(0, "ltn-category-");
                break;
            case REQUEST_LTN_CURRENT_WEATHER:
                requestIdSB.insert(0, "ltn-current-weather-");
                break;
            case REQUEST_LTN_FORECAST_WEATHER:
                requestIdSB.insert(0, "ltn-forecast_weather-");
                break;
            case REQUEST_LTN_IMAGE:
                requestIdSB.insert(0, "ltn-image-");
                break;
            case REQUEST_LTN_PROVIDER:
                requestIdSB.insert(0, "ltn-provider-");
                break;
            case REQUEST_EXTV_METADATA_COMMISSIONING_STATUS:
                requestIdSB.insert(0, "extv-metadata-commissioning-status-");
                break;
            case REQUEST_EXTV_METADATA_AVAILABLE_STATIONS:
                requestIdSB.insert(0, "extv-metadata-stations-");
                break;
            case REQUEST_EXTV_METADATA_STATION_STATUS:
                requestIdSB.insert(0, "extv-metadata-station-status-");
                break;
            case REQUEST_EXTV_METADATA_POSTER_IMAGE:
                requestIdSB.insert(0, "extv-metadata-poster-image-");
                break;
            case REQUEST_EXTV_METADATA_SYNOPSIS_IMAGE:
                requestIdSB.insert(0, "extv-metadata-synopsis-image-");
                break;
            case REQUEST_ADVERTISING_BANNER:
            case REQUEST_ADVERTISING_INTERSTITIAL:
            case REQUEST_ADVERTISING_VIDEO:
                requestIdSB.insert(0, "advertising-by-path-");
                break;
            case REQUEST_PAYPER_VIEW_CHECK_PURCHASE_REQUIRED:
                requestIdSB.insert(0, "payment-client-is-purchasable-");
                break;
            case REQUEST_PAYPER_VIEW_CHECK_PAYMENT_REQUIRED:
                requestIdSB.insert(0, "payment-client-is-payment-required-");
                break;
            case REQUEST_PAYPER_VIEW_START_PAYMENT_TRANSACTION:
                requestIdSB.insert(0, "payment-client-start-");
                break;
            case REQUEST_PAYPER_VIEW_GET_PAYMENT_FORM:
                requestIdSB.insert(0, "payment-client-get-form-");
                break;
            case REQUEST_PAYPER_VIEW_CHECK_PAYMENT_TRANSACTION:
                requestIdSB.insert(0, "payment-client-check-payment-status-");
                break;
            case REQUEST_PAYPER_VIEW_COMPLETE_PAYMENT_TRANSACTION:
                requestIdSB.insert(0, "payment-client-complete-");
                break;
            case REQUEST_PAYPER_VIEW_CANCEL_PAYMENT_TRANSACTION:
                requestIdSB.insert(0, "payment-client-cancel-");
                break;
            case REQUEST_CREW_ORDER_GET_ORDER:
                requestIdSB.insert(0, "crew-order-get-order-");
                break;
            case REQUEST_CREW_ORDER_PROCESS_ORDER:
                requestIdSB.insert(0, "crew-order-process-order-");
                break;
            case REQUEST_CREW_ORDER_TO_CART:
                requestIdSB.insert(0, "crew-order-convert-to-cart-");
                break;
            case REQUEST_CREW_ORDER_REVERT_ORDER:
                requestIdSB.insert(0, "crew-order-revert-order-");
                break;
            case REQUEST_CREW_ORDER_COMPLETE_ORDER:
                requestIdSB.insert(0, "crew-order-complete-order-");
                break;
            case REQUEST_CREW_ORDER_FORCE_COMPLETE_ORDER:
                requestIdSB.insert(0, "crew-order-force-complete-order-");
                break;
            case REQUEST_CREW_ORDER_FULFILL_ORDER:
                requestIdSB.insert(0, "crew-order-fulfill-order-");
                break;
            case REQUEST_CREW_ORDER_CANCEL_ORDER:
                requestIdSB.insert(0, "crew-order-cancel-order-");
                break;
            case REQUEST_CREW_ORDER_REFUND_ORDER:
                requestIdSB.insert(0, "crew-order-refund-order-");
                break;
            case REQUEST_EPG_GET_CHANNELS:
                requestIdSB.insert(0, "epg-get-channels-");
                break;
            case REQUEST_EPG_GET_PROGRAMS:
                requestIdSB.insert(0, "epg-get-programs-");
                break;
            case REQUEST_EPG_GET_CATEGORIES:
                requestIdSB.insert(0, "epg-get-category-");
                break;
            case REQUEST_EPG_SEARCH_PROGRAMS:
                requestIdSB.insert(0, "epg-search-programs-");
                break;
            case REQUEST_EPG_GET_IMAGES:
                requestIdSB.insert(0, "epg-get-image-");
                break;
            case REQUEST_ROUTES_INFO:
                requestIdSB.insert(0, "routes-info-");
                break;
            case REQUEST_EXCONNECT_CHECK_CAPTCHA_REQUIREMENT:
                requestIdSB.insert(0, "exconnect-cr");
                break;
            case REQUEST_EXCONNECT_STATUS:
                requestIdSB.insert(0, "exconnect-st");
                break;
            case REQUEST_EXCONNECT_WISP:
                requestIdSB.insert(0, "exconnect-wisp");
                break;
            case REQUEST_EXCONNECT_ENABLE_DEVICE_FOR_WHITELIST:
                requestIdSB.insert(0, "exconnect-edfw");
                break;
            case REQUEST_PASSENGER_DATA:
                requestIdSB.insert(0, "passenger-data");
                break;
            case REQUEST_MEDIA_META_IMAGE_V2:
                requestIdSB.insert(0, "image-fetcher-");
                break;
            // Types without a case still get a unique id from the counter, for example
            // default-request-20.
            default:
                requestIdSB.insert(0, "default-request-");
        }
        // incrementAndGet is atomic, so unsynchronized binder methods running at the same time
        // never receive the same number.
        requestIdSB.append(requestCounter.incrementAndGet());
        return requestIdSB.toString();
    }


    /**
     * Returns null before onCreate and after onDestroy has cleared the field.
     */
    protected static Context getAppContext() {
        return appContext;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate() {
        // super.onCreate runs first. The application context is then stored statically, since the
        // register methods pass appContext to the dispatchers they create.
        super.onCreate();
        Log.d(TAG, "IfeDataService created");
        IfeDataService.appContext = getApplicationContext();
        // The connection object is made here but bound only in onBind. mPendingList starts empty
        // and is filled in onServiceConnected.
        connection = new IfeServiceConnection();
        mPendingList = new ArrayList();

        // HostNameManager is prepared here and again in every onBind on a seatback.
        if (ServiceUtil.isOnSeatback()) {
            HostNameManager.prepare(this);
            mPrivilegeChecker = new PrivilegeChecker(this);

            // The config source is tried first; its value may arrive wrapped in double quotes.
            String seatClass = IICoreConfigDataSource.getInstance(this).getCabinClass();
            // Remove quote from the string
            if (seatClass != null) {
                // Removes one double quote at the start and one at the end: the quoted value
                // "Economy" becomes Economy, and a value without quotes is unchanged.
                seatClass = seatClass.replaceAll("^\"|\"$", "");
            }

            // The file on disk is read only when the config gives nothing usable. That fallback
            // returns an empty string on any failure, so on a seatback seatClass is never null
            // after this.
            if(seatClass == null || seatClass.isEmpty()){
                seatClass = getSeatClass();
            }

            // Written through IfeDataService.this because the local variable of the same name
            // shadows the field.
            IfeDataService.this.seatClass = seatClass;
            Log.d(TAG, "seatclass=" + IfeDataService.this.seatClass);
        }
    }

    /**
     * Returns the third whitespace-separated token of the first line containing Cabin_Class_Name,
     * without a trailing semicolon and surrounding quotes. For the line Cabin_Class_Name =
     * "First"; the semicolon is dropped, the split gives three tokens, and First is returned
     * without its quotes. A missing file, a missing key or any exception yields an empty string.
     */
    private static String getSeatClass(){
        try {
            Log.d(TAG, "getSeatClass(): Trying to find file...");
            File file = new File("/etc/lru/lru.cfg");
            android.util.Log.v(TAG, "File exists?: " + file.exists());

            if(!file.exists()){
                return "";
            }

            // try-with-resources closes the reader on every return and on exceptions.
            try (BufferedReader in = new BufferedReader(new FileReader(file))) {
            android.util.Log.v(TAG, "BufferedReader ready?: " + in.ready());

            String str;
            while ((str = in.readLine()) != null) {
                if(str.contains("Cabin_Class_Name")){
                    // Drops a single trailing semicolon only. The length check guards charAt on an
                    // empty string.
                    String str2 = str.length() > 0 && str.charAt(str.length()-1)==';' ? str.substring(0, str.length() - 1) : str;

                    // Splits on single whitespace characters, so two spaces in a row produce an
                    // empty token and push the value off index 2. A line with fewer than three
                    // tokens makes result[2] throw ArrayIndexOutOfBoundsException, which the outer
                    // catch turns into an empty string.
                    String[] result = str2.split("\\s");
                    for (int x=0; x<result.length; x++) {
                        android.util.Log.v(TAG, "Value in file: " +  result[x]);
                    }
                    android.util.Log.v(TAG, "Value of result[2]: " +  result[2]);
                    return result[2].replaceAll("^\"|\"$", "");
                }
            }
            }
        }
        catch(Exception e){
            // Any exception lands here, not only a missing file, and the method then returns an
            // empty string.
            Log.v(TAG, "lru.cfg does not exist");
        }

        return "";
    }

    /**
     * The single place where every request path turns a filter parcel into a query string. The
     * parcel and ground-mode flag go to ServerRequestGenerator unchanged.
     */
    protected String getRequestFilterString(RequestType requestType, Parcelable filterParcelable, boolean isGroundMode) {
        return ServerRequestGenerator.formQueryParam(requestType, filterParcelable, isGroundMode);
    }

    /**
     * This callback will be invoked when IfeService is disconnected or
     * reconnected.
     */
    private IIfeServiceEventCallback.Stub eventCallback = new IIfeServiceEventCallback.Stub() {
        // IFE service events are only logged here; they change no state.
        @Override
        public void onIfeServiceEvent(int event, String msg) throws RemoteException {
            Log.v(TAG, "IfeServiceConnection.onIfeServiceEvent: eventId = "
                    + event + ", msg = " + msg);
        }

        @Override
        public void onConnectionStateChange(int event, String msg) throws RemoteException {
            Log.v(TAG, "IfeServiceConnection.onIfeServiceEvent: status = "
                    + event + ", msg = " + msg);

            // event is used as an ordinal of IfeService.IfeServiceEvent, so a value outside the
            // enum's range throws ArrayIndexOutOfBoundsException on this binder thread.
            // Reconnection and disconnection become codes 104 and 105; any other event is ignored.
            switch (IfeService.IfeServiceEvent.values()[event]) {
                case RECONNECTION:
                    Message m1 = new Message();
                    // server reconnect
                    m1.what = 104;
                    handler.sendMessage(m1);
                    break;
                case DISCONNECTION:
                    Message m2 = new Message();
                    // server disconnect
                    m2.what = 105;
                    handler.sendMessage(m2);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Runs for each new binding. It binds to the IFE service, then creates the response thread,
     * handler, request adapter and each callback list only where they are still null, so later
     * bindings reuse them. Every caller gets the same dataApiStub.
     */
    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "onBind");

        if (ServiceUtil.isOnSeatback()) {
            HostNameManager.prepare(this);
        }

        IDataApi.Stub binder = dataApiStub;

        // Binds with connection as the ServiceConnection, passing 73 through to ServiceUtil
        // unchanged. onServiceConnected then registers this service's callbacks with the IFE
        // service.
        new ServiceUtil(appContext).bindToIfeService(connection, 73);

        // The thread is started before getLooper is called, and getLooper waits until the thread's
        // looper exists, so the handler below is never built on a null looper.
        if (responseThread == null) {
            responseThread = new ResponseControllerThread();
            responseThread.start();
        }

        if (handler == null && responseThread != null) {
            handler = new MessageHandler(responseThread.getLooper());
        }

        if (requestManager == null) {
            requestManager = new RequestAdapter();
        }

        // Each list must exist before a client's register call, because the register methods use
        // these static fields without null checks.
        if (metadataCallbacks == null) {
            metadataCallbacks = new MetadataCallbackList();
        }

        if (flightDataCallbacks == null) {
            flightDataCallbacks = new FlightDataCallbackList();
        }

        if (flightMapImageCallbacks == null) {
            flightMapImageCallbacks = new FlightMapImageCallbackList();
        }

        if (sCompletionCallbacks == null) {
            sCompletionCallbacks = new SeatCallbackList();
        }

        if (airportInfoCallbacks == null) {
            airportInfoCallbacks = new AirportInfoCallbackList();
        }

        if (systemServiceInfoCallbacks == null) {
            systemServiceInfoCallbacks = new SystemServiceInfoCallbackList();
        }

        if (parentalControlCallbacks == null) {
            parentalControlCallbacks = new ParentalControlCallbackList();
        }

        if (callbackRegistry == null) {
            callbackRegistry = new CatalogCallbackList();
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
            analyticsCallbacks = new AnalyticsCallbackList();
        }

        if (liveTextNewsCallbacks == null) {
            liveTextNewsCallbacks = new LiveTextNewsCallbackList();
        }

        if (extvMetadataCallbacks == null) {
            extvMetadataCallbacks = new ExtvMetadataCallbackList();
        }

        if (advertisingCallbacks == null) {
            advertisingCallbacks = new AdvertisingCallbackList();
        }

        if (payPerViewCallbacks == null) {
            payPerViewCallbacks = new PayPerViewCallbackList();
        }

        if (catalogManagementCallbacks == null){
            catalogManagementCallbacks = new CatalogManagementCallbackList();
        }

        if (connectingGateCallbacks == null){
            connectingGateCallbacks = new ConnectingGateCallbackList();
        }

        if (crewOrderCallbacks == null){
            crewOrderCallbacks = new CrewOrderCallbackList();
        }

        if (epgCallbacks == null){
            epgCallbacks = new EpgCallbackList();
        }

        if (routesInfoCallbacks == null) {
            routesInfoCallbacks = new RoutesInfoCallbackList();
        }

        if (exConnectCallbacks == null){
            exConnectCallbacks = new ExConnectCallbackList();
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

        // kill() empties each list's map and unregisters all its callbacks, so broadcasts after
        // this point reach no one.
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
        if (liveTextNewsCallbacks != null){
            liveTextNewsCallbacks.kill();
            liveTextNewsCallbacks = null;
        }
        if (advertisingCallbacks != null){
            advertisingCallbacks.kill();
        }
        if (payPerViewCallbacks != null){
            payPerViewCallbacks.kill();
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
        if (routesInfoCallbacks != null) {
            routesInfoCallbacks.kill();
            routesInfoCallbacks = null;
        }
        if (exConnectCallbacks != null){
            exConnectCallbacks.kill();
            exConnectCallbacks = null;
        }
        if(passengerDataCallbacks != null){
            passengerDataCallbacks.kill();
            passengerDataCallbacks = null;
        }

        // Dropping the static references lets a later onBind build fresh lists.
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
        payPerViewCallbacks = null;
        connectingGateCallbacks = null;
        crewOrderCallbacks = null;
        epgCallbacks = null;
        routesInfoCallbacks = null;

        // removeMessages with a null object removes every pending message with that code, whatever
        // its obj. Replies and dead-client cleanups still queued for any client are discarded, so
        // they never reach the killed lists.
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

        // The single-argument form removes the same messages as passing null.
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

        // quit() stops the looper and discards whatever is still queued. With handler then set to
        // null, anything that posts afterwards needs a new onBind first.
        responseThread.quit();
        handler = null;

        // Unregister all components of this application
        for (ServiceType servicetype : ServiceType.values()) {
            // Every ServiceType is unregistered from the process-wide ComponentRegistry, including
            // types this instance never registered, so the next registration creates a new
            // dispatcher.
            ComponentRegistry.getInstance().unregisterComponent(servicetype);
        }

        // Each reference id still mapped to a service type has its jobs cancelled through the
        // static RequestAdapter.cancelRequestByRef. Only then is the map cleared and dropped.
        Iterator<?> keySetIterator = serviceTypeByRefId.keySet().iterator();
        while (keySetIterator.hasNext()) {
            // The keys are int reference ids autoboxed by put, so the cast back to int unboxes
            // them.
            int key = (int) keySetIterator.next();
            ServiceType value = (ServiceType) serviceTypeByRefId.get(key);
            RequestAdapter.cancelRequestByRef(key, value);
        }

        serviceTypeByRefId.clear();
        serviceTypeByRefId = null;

        if (connection != null) {
            // unsubscribe flight data triggers
            ArrayList triggers = new ArrayList();
            // Only the open-flight and close-flight events were subscribed in onServiceConnected,
            // so exactly those two are unsubscribed.
            triggers.add(FlightDataV1Info.OPEN_FLIGHT);
            triggers.add(FlightDataV1Info.CLOSE_FLIGHT);
            connection.unsubscribeFlightData(triggers);

            // unregister drops the IFE service interface, so the second unregister call below
            // returns without making remote calls.
            connection.unregister();
        }

        if (callbackRegistry != null) {
            callbackRegistry.clear();
        }

        requestManager = null;
        responseThread = null;
        dataApiStub = null;

        // Unbinding needs the application context, so it runs before appContext is cleared; the
        // two fields are cleared together.
        if (appContext != null && connection != null) {
            connection.unregister();
            appContext.unbindService(connection);
            connection = null;
            appContext = null;
        }
    }



    /**
     * Decides whether a reference id may send a request of this type. The first seven branches
     * only catch an unregistered client of metadata, flight data, map images, seat, airport,
     * system service or parental control; a registered one matches none of them and falls through.
     * From catalog on, each matching branch decides on its own, and a type that no branch claims
     * is accepted at the end.
     */
    private static boolean isRequestRegistered(int requestRefId, RequestType serviceType) {
        boolean bRegistred = false;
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
            // Catalog, adjustment and push-inventory types pass only if callbackRegistry holds the
            // reference id.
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
            // Live text news refuses an unregistered client without a log line.
            if (liveTextNewsCallbacks != null && liveTextNewsCallbacks.liveTextNewsCallbacks.containsKey(requestRefId)) {
                bRegistred = true;
            }
        } else {
            // The checks below log and reject an unregistered client; any other request counts as registered
            if (Utils.isExtvMetadataRequest(serviceType)) {
                // From here on, each check returns at once, so a matching type never reaches the
                // later checks.
                if (extvMetadataCallbacks != null &&
                    extvMetadataCallbacks.extvMetadataCallbacks.containsKey(requestRefId)) {
                    return true;
                }
                Log.e(TAG, "Extv Metadata " + requestRefId + " not registered yet");
                return false;
            }
            if (Utils.isAdvertisingRequest(serviceType)) {
                if (advertisingCallbacks != null &&
                    advertisingCallbacks.advertisingCallbacks.containsKey(requestRefId)) {
                    return true;
                }
                Log.e(TAG, "Advertising " + requestRefId + "not registered yet");
                return false;
            }
            if (Utils.isPayPerViewRequest(serviceType)) {
                if (payPerViewCallbacks != null &&
                    payPerViewCallbacks.payPerViewCallbacks.containsKey(requestRefId)) {
                    return true;
                }
                Log.e(TAG, "Payment Client " + requestRefId + "not registered yet");
                return false;
            }
            // A catalog-status type passes only when registered. Otherwise bRegistred stays false
            // and false is returned without a log line.
            if (Utils.isCatalogStatusRequest(serviceType)) {
                if (catalogManagementCallbacks != null &&
                    catalogManagementCallbacks.catalogManagementCallbacks.containsKey(requestRefId)) {
                    bRegistred = true;
                }
            } else {
                if (Utils.isConnectingGateRequest(serviceType)) {
                    if (connectingGateCallbacks != null &&
                        connectingGateCallbacks.connectingGateCallbacks.containsKey(requestRefId)) {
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
                    if (routesInfoCallbacks != null &&
                        routesInfoCallbacks.routesCallbacks.containsKey(requestRefId)) {
                        return true;
                    }
                    Log.e(TAG, "Routes Info " + requestRefId + "not registered yet");
                    return false;
                }
                if (Utils.isExConnectRequest(serviceType)) {
                    if (exConnectCallbacks != null &&
                        exConnectCallbacks.exConnectCallbacks.containsKey(requestRefId)) {
                        return true;
                    }
                    Log.e(TAG, "ExConnect " + requestRefId + " not registered yet");
                    return false;
                }
                if (Utils.isPassengerDataRequest(serviceType)) {
                    if (passengerDataCallbacks != null &&
                        passengerDataCallbacks.passengerDataCallbacks.containsKey(requestRefId)) {
                        return true;
                    }
                    Log.e(TAG, "PassengerData " + requestRefId + " not registered yet");
                    return false;
                }
                // Reached by any type that no check above claims, and by a registered request of
                // the first seven kinds if no later test claims its type. A registered flight-data
                // request, for example, ends here as accepted.
                bRegistred = true;
            }
        }
        return bRegistred;
    }

    /**
     * Holds the IFE service interface from onServiceConnected until unregister or a disconnect.
     * Every call on it passes this service's hashCode() as the client id, so the registrations and
     * the later unregister calls refer to the same client.
     */
    final class IfeServiceConnection implements ServiceConnection
    {
        private IIfeServiceApi ifeServiceApi;

        /**
         * Starts with no interface; unsubscribeFlightData and unregister do nothing until
         * onServiceConnected sets one.
         */
        private IfeServiceConnection()
        {
            this.ifeServiceApi = null;
        }

        /**
         * Registers with the IFE service in a fixed order: flight-data controller, flight-data
         * subscription, internal events, logging updates, the log-level read-back, then system
         * events.
         */
        @Override
        public final void onServiceConnected(ComponentName className, IBinder service)
        {
            Log.v(IfeDataService.TAG, "IfeDataService.onRemoteServiceConnected(" + className + ")");
            // asInterface gives null for a null binder, in which case nothing is registered.
            this.ifeServiceApi = IIfeServiceApi.Stub.asInterface(service);

            if (this.ifeServiceApi != null)
            {
                Log.v(IfeDataService.TAG, "bind to IfeRemoteService succeed");
                try
                {
                    this.ifeServiceApi.registerFlightDataEventController(IfeDataService.this.hashCode(), IfeDataService.this.mFlightDataEventCallback);

                    // The list holds enum ordinals as Integers, and unsubscribeFlightData removes
                    // entries by those same ordinal values.
                    IfeDataService.this.mPendingList.add(Integer.valueOf(FlightDataV1Info.OPEN_FLIGHT.ordinal()));
                    IfeDataService.this.mPendingList.add(Integer.valueOf(FlightDataV1Info.CLOSE_FLIGHT.ordinal()));

                    if (IfeDataService.this.mPendingList.size() > 0) {
                        this.ifeServiceApi.subscribeFlightDataEvent(IfeDataService.this.mPendingList, IfeDataService.this.hashCode(), IfeDataService.this.mFlightDataEventCallback);
                    }

                    this.ifeServiceApi.registerPacInternalEvent(IfeDataService.this.hashCode(), IfeDataService.this.mPacInternalEventCallback);

                    this.ifeServiceApi.subscribeLoggingUpdateEvent(IfeDataService.this.hashCode());

                    // The INTERNAL service binder is requested and wrapped as
                    // IDynamicLoggingService. When present, its level index selects the
                    // Log.LOG_LEVEL constant that PacInternalEventHelper starts with.
                    IDynamicLoggingService loggingService = IDynamicLoggingService.Stub.asInterface(this.ifeServiceApi.requestService(InFlightServices.INTERNAL.name()));

                    if (loggingService != null)
                    {
                        Log.v(IfeDataService.TAG, "Current log level: " + Log.LOG_LEVEL.values()[loggingService.getLogLevel()]);
                        PacInternalEventHelper.setCurrentLogLevel(Log.LOG_LEVEL.values()[loggingService.getLogLevel()]);
                    }

                    // System events go to eventCallback, which turns reconnection and
                    // disconnection into handler codes 104 and 105.
                    this.ifeServiceApi.registerIfeSystemEvent(IfeDataService.this.hashCode(), IfeDataService.this.eventCallback);
                    this.ifeServiceApi.subscribeSystemServiceEvent(IfeDataService.this.hashCode());
                }
                catch (RemoteException e)
                {
                    // A RemoteException stops the remaining registrations; steps already done stay
                    // in effect.
                    e.printStackTrace();
                }
            }
        }

        /**
         * Only drops the interface. Later unsubscribe and unregister calls then log or return, and
         * nothing is registered again until onServiceConnected runs again.
         */
        @Override
        public final void onServiceDisconnected(ComponentName className) {
            Log.v(IfeDataService.TAG, "FlightDataEventController.onServiceDisconnected(" + className + ")");
            this.ifeServiceApi = null;
        }

        /**
         * Turns each event into its ordinal, removes that ordinal from mPendingList, and
         * unsubscribes the whole list in one remote call. With no interface it only logs a
         * warning.
         */
        public final void unsubscribeFlightData(ArrayList<FlightDataV1Info> eventKeys)
        {
            if (this.ifeServiceApi != null)
            {
                try
                {
                    List<Integer> list = new ArrayList();
                    for (FlightDataV1Info flightDataV1Info : eventKeys)
                    {
                        list.add(Integer.valueOf(flightDataV1Info.ordinal()));

                        // contains boxes the int ordinal and indexOf finds the first equal
                        // Integer. remove(int) then deletes by position, not by value, so one
                        // occurrence is removed per event.
                        if (IfeDataService.this.mPendingList.contains(flightDataV1Info.ordinal())) {
                            IfeDataService.this.mPendingList.remove(IfeDataService.this.mPendingList.indexOf(Integer.valueOf(flightDataV1Info.ordinal())));
                        }
                    }

                    Log.i(IfeDataService.TAG, "start unsubscribing: " + list.toString());
                    this.ifeServiceApi.unsubscribeFlightDataEvent(list, IfeDataService.this.hashCode(), IfeDataService.this.mFlightDataEventCallback);
                }
                catch (RemoteException e)
                {
                    e.printStackTrace();
                }

                return;
            }

            Log.w(IfeDataService.TAG, "mIfeServiceApi is null");
        }

        /**
         * Unregisters the flight-data controller, logging updates, internal events and system
         * events for this client id. The interface is dropped even when a remote call fails, so a
         * second call does nothing.
         */
        public final void unregister()
        {
            if (this.ifeServiceApi != null)
            {
                try
                {
                    this.ifeServiceApi.unregisterFlightDataEventController(IfeDataService.this.hashCode());

                    this.ifeServiceApi.unsubscribeLoggingUpdateEvent(IfeDataService.this.hashCode());

                    this.ifeServiceApi.unregisterPacInternalEvent(IfeDataService.this.hashCode());

                    this.ifeServiceApi.unregisterIfeSystemEvent(IfeDataService.this.hashCode());
                }
                catch (RemoteException e)
                {
                    e.printStackTrace();
                    Log.e(IfeDataService.TAG, "FlightDataServiceConnection.onServiceConnected() error!");
                }

                this.ifeServiceApi = null;
            }
        }
    }

    /**
     * Routes-info callbacks. The map lets isRequestRegistered test a reference id; the
     * RemoteCallbackList, with the reference id as cookie, drives broadcasts and death notices. As
     * an inner class it reaches requestManager through the service instance, and MessageHandler
     * calls it for codes 191 to 193.
     */
    final class RoutesInfoCallbackList extends RemoteCallbackList
    {
        private final HashMap<Integer, IRoutesInfoCallback> routesCallbacks;

        private RoutesInfoCallbackList()
        {
            this.routesCallbacks = new HashMap();
        }

        /**
         * Called by RemoteCallbackList when a client's process dies. The map entry is removed
         * first under its lock, then the binder registration, and code 191 asks the handler thread
         * to run clearCallbackByReferenceId for that reference id.
         */
        @Override
        public final void onCallbackDied(IInterface iInterface, Object cookie)
        {
            final IRoutesInfoCallback routesInfoCallback = (IRoutesInfoCallback)iInterface;
            final Integer referenceId = (Integer)cookie;

            synchronized (this.routesCallbacks)
            {
                this.routesCallbacks.remove(referenceId);
            }

            this.unregister(routesInfoCallback);

            final Message message = new Message();
            message.what = 191;
            message.arg1 = referenceId.intValue();
            IfeDataService.handler.sendMessage(message);
        }

        /**
         * Registers a non-null callback with its reference id as cookie and stores it in the map;
         * null removes the map entry. Whatever entry was displaced is unregistered unless it is
         * the very object just set. After setCallback(5, A) and then setCallback(5, B) only B
         * remains, and repeating setCallback(5, B) leaves B registered.
         */
        public final void setCallback(int referenceId, IRoutesInfoCallback callback)
        {
            Log.d(IfeDataService.TAG, "IRoutesInfoCallback.setCallback()");

            synchronized (this.routesCallbacks)
            {
                IRoutesInfoCallback routesCallback = null;
                if (callback != null)
                {
                    this.register(callback, Integer.valueOf(referenceId));
                    Log.v(IfeDataService.TAG, "Register routesCallback");
                    routesCallback = this.routesCallbacks.put(Integer.valueOf(referenceId), callback);

                }
                else
                {
                    routesCallback = this.routesCallbacks.remove(Integer.valueOf(referenceId));
                }

                if (routesCallback != null && routesCallback != callback)
                {
                    this.unregister(routesCallback);
                }
            }
        }


        /**
         * Clears the map and unregisters everything while holding the map lock, so no setCallback
         * can add an entry in between.
         */
        @Override
        public final void kill()
        {
            synchronized (this.routesCallbacks)
            {
                this.routesCallbacks.clear();
                super.kill();
            }
        }

        /**
         * beginBroadcast takes a snapshot of the registered callbacks, and each item whose cookie
         * equals the reference id gets onRoutesInfoRequestSuccess. A failing remote call is logged
         * and the loop moves on. finishBroadcast then closes the snapshot, since
         * RemoteCallbackList allows only one broadcast at a time.
         */
        public final void sendResponse(int referenceId, String requestId, Bundle response)
        {
            Log.v(IfeDataService.TAG, "sendResponse() refId=" + referenceId + ", requestId=" + requestId);

            int broadcastItemCount = this.beginBroadcast();
            int index = 0;

            while (index < broadcastItemCount)
            {
                if (this.getBroadcastCookie(index).equals(Integer.valueOf(referenceId)))
                {
                    try
                    {
                        IRoutesInfoCallback broadcastItem = (IRoutesInfoCallback) this.getBroadcastItem(index);
                        broadcastItem.onRoutesInfoRequestSuccess(requestId, response);
                    }
                    catch (RemoteException e)
                    {
                        e.printStackTrace();
                    }
                }

                ++index;
            }

            this.finishBroadcast();
        }

        /**
         * The error code is read from the bundle's error entry, 0 if absent, and sent with an
         * empty message.
         */
        public final void sendError(int referenceId, String requestId, Bundle error)
        {
            Log.v(IfeDataService.TAG, "sendError() refId=" + referenceId + ", requestId=" + requestId);

            int broadcastItemCount = this.beginBroadcast();
            int index = 0;
            while (index < broadcastItemCount) {
                if (this.getBroadcastCookie(index).equals(Integer.valueOf(referenceId)))
                {
                    try
                    {
                        IRoutesInfoCallback routesInfoCallback = (IRoutesInfoCallback) this.getBroadcastItem(index);
                        routesInfoCallback.onRoutesInfoRequestError(requestId, error.getInt("error"), "");
                    }
                    catch (RemoteException e)
                    {
                        e.printStackTrace();
                    }

                }

                ++index;
            }

            this.finishBroadcast();
        }

        /**
         * Cancels the reference id's routes jobs once for each snapshot item carrying that cookie.
         * When no live callback carries it, nothing is cancelled.
         */
        public final void clearCallbackByReferenceId(int referenceId)
        {
            Log.v(IfeDataService.TAG, "clearCallbackByReferenceId() refId=" + referenceId);

            int broadcastItemCount = this.beginBroadcast();
            int index = 0;
            while (index < broadcastItemCount)
            {
                if (this.getBroadcastCookie(index).equals(Integer.valueOf(referenceId)))
                {
                    IfeDataService.this.requestManager.cancelRequestByRef(referenceId, ServiceType.SERVICE_ROUTES_INFO);
                }

                ++index;
            }

            this.finishBroadcast();
        }

        /**
         * Locks the list and then the service instance. The routes, EPG, crew-order, gate,
         * pay-per-view, ExTV, component, session and catalog cancel helpers all take that service
         * lock, so no two of them run at once. A null or empty id cancels every routes job of the
         * reference id; otherwise only jobs with that id.
         */
        public final synchronized void cancelRequest(int referenceId, String requestId) throws RemoteException
        {
            synchronized (IfeDataService.this)
            {
                Log.v(IfeDataService.TAG, "cancelRequest() refId=" + referenceId + ", requestId=" + requestId);

                if (IfeDataService.this.requestManager != null)
                {
                    if (requestId == null || requestId.isEmpty())
                    {
                        IfeDataService.this.requestManager.cancelRequestByRef(referenceId, ServiceType.SERVICE_ROUTES_INFO);

                    }
                    else
                    {
                         IfeDataService.this.requestManager.cancelRequests(ServiceType.SERVICE_ROUTES_INFO, requestId);
                    }
                }
            }
        }
    }

    /**
     * EPG callbacks, built the same way as the routes list. MessageHandler calls it for codes 181
     * to 183, and its map backs isRequestRegistered for EPG types.
     */
    final class EpgCallbackList extends RemoteCallbackList
    {
        private final HashMap<Integer, IEPGCallback> epgCallbacks;

        private EpgCallbackList()
        {
            this.epgCallbacks = new HashMap();
        }

        /**
         * When an EPG client's process dies, its map entry and registration are removed, then code
         * 181 lets the handler cancel that reference id's EPG jobs.
         */
        @Override
        public final void onCallbackDied(IInterface iInterface, Object referenceId)
        {
            final IEPGCallback epgCallback = (IEPGCallback)iInterface;
            final Integer intReferenceId = (Integer)referenceId;

            synchronized (this.epgCallbacks)
            {
                this.epgCallbacks.remove(intReferenceId);
            }

            this.unregister(epgCallback);

            final Message message = new Message();
            message.what = 181;
            message.arg1 = intReferenceId.intValue();
            IfeDataService.handler.sendMessage(message);
        }

        /**
         * Replaces the reference id's EPG callback, or removes it for null, and unregisters the
         * displaced one unless it is the same object.
         */
        public final void setCallback(int referenceId, IEPGCallback iepgCallback)
        {
            Log.d(IfeDataService.TAG, "IEPGCallback.setCallback()");

            synchronized (this.epgCallbacks)
            {
                IEPGCallback iepgCallback2 = null;

                if (iepgCallback != null)
                {
                    register(iepgCallback, Integer.valueOf(referenceId));
                    Log.v(IfeDataService.TAG, "Register epgCallback");

                    iepgCallback2 = epgCallbacks.put(Integer.valueOf(referenceId), iepgCallback);
                }
                else
                {
                    iepgCallback2 = epgCallbacks.remove(Integer.valueOf(referenceId));
                }

                if (iepgCallback2 != null && iepgCallback2 != iepgCallback)
                {
                    unregister(iepgCallback2);
                }
            }
        }

        /**
         * Clears the map and unregisters all callbacks under the map lock.
         */
        @Override
        public final void kill()
        {
            synchronized (epgCallbacks)
            {
                this.epgCallbacks.clear();
                super.kill();
            }
        }

        /**
         * Sends onEPGRequestSuccess with the request id and reply bundle to each snapshot item
         * whose cookie matches. A RemoteException from one client does not stop the others.
         */
        public final void sendResponse(int referenceId, String requestId, Bundle response)
        {
            Log.v(IfeDataService.TAG, "sendResponse() refId=" + referenceId + ", requestId=" + requestId);

            int broadcastItemCount = this.beginBroadcast();
            int index = 0;

            while(index < broadcastItemCount)
            {
                if (this.getBroadcastCookie(index).equals(Integer.valueOf(referenceId)))
                {
                    try
                    {
                        IEPGCallback iepgCallback = (IEPGCallback) this.getBroadcastItem(index);
                        iepgCallback.onEPGRequestSuccess(requestId, response);
                    }
                    catch (RemoteException e)
                    {
                        e.printStackTrace();
                    }
                }
                ++index;
            }

            this.finishBroadcast();
        }

        /**
         * Forwards the error entry's int, 0 if missing, with an empty message through
         * onEPGRequestError.
         */
        public final void sendError(int referenceId, String requestId, Bundle error)
        {
            Log.v(IfeDataService.TAG, "sendError() refId=" + referenceId + ", requestId=" + requestId);

            int broadcastItemCount = this.beginBroadcast();
            int index = 0;

            while (index < broadcastItemCount)
            {
                if (this.getBroadcastCookie(index).equals(Integer.valueOf(referenceId)))
                {
                    try
                    {
                        IEPGCallback iepgCallback = (IEPGCallback) this.getBroadcastItem(index);
                        iepgCallback.onEPGRequestError(requestId, error.getInt("error"), "");
                    }
                    catch (RemoteException e)
                    {
                        e.printStackTrace();
                    }
                }
                ++index;
            }

            finishBroadcast();
        }

        /**
         * Cancels the reference id's EPG jobs once per matching live callback.
         */
        public final void clearCallbackByReferenceId(int referenceId)
        {
            Log.v(IfeDataService.TAG, "clearCallbackByReferenceId() refId=" + referenceId);

            int broadcastItemCount = this.beginBroadcast();
            int index = 0;

            while (index < broadcastItemCount)
            {
                if (this.getBroadcastCookie(index).equals(Integer.valueOf(referenceId)))
                {
                    IfeDataService.this.requestManager.cancelRequestByRef(referenceId, ServiceType.SERVICE_EPG);
                }
                ++index;
            }

            this.finishBroadcast();
        }

        /**
         * A null or empty id cancels all EPG jobs of the reference id; otherwise only those with
         * the given id. Nothing happens before onBind has created requestManager.
         */
        public final synchronized void cancelRequest(int referenceId, String requestId) throws RemoteException
        {
            synchronized (IfeDataService.this)
            {
                Log.v(IfeDataService.TAG, "cancelRequest() refId=" + referenceId + ", requestId=" + requestId);

                if (IfeDataService.this.requestManager != null)
                {
                    if (requestId == null || requestId.isEmpty())
                    {
                        IfeDataService.this.requestManager.cancelRequestByRef(referenceId, ServiceType.SERVICE_EPG);
                    }
                    else
                    {
                        IfeDataService.this.requestManager.cancelRequests(ServiceType.SERVICE_EPG, requestId);
                    }
                }
            }
        }
    }

    /**
     * Crew-order callbacks. Codes 171 to 173 reach it from MessageHandler, and its map backs
     * isRequestRegistered for crew-order types.
     */
    final class CrewOrderCallbackList extends RemoteCallbackList
    {
        private final HashMap<Integer, ICrewOrderCallback> crewOrderCallbacks;

        private CrewOrderCallbackList()
        {
            this.crewOrderCallbacks = new HashMap();
        }

        /**
         * On client death the entry and registration are removed, and code 171 cancels that
         * client's crew-order jobs on the handler thread.
         */
        @Override
        public final void onCallbackDied(IInterface iInterface, Object referenceId)
        {
            final ICrewOrderCallback iCrewOrderCallback = (ICrewOrderCallback)iInterface;
            final Integer intReferenceId = (Integer)referenceId;

            synchronized (this.crewOrderCallbacks)
            {
                this.crewOrderCallbacks.remove(intReferenceId);
            }

            this.unregister(iCrewOrderCallback);

            final Message message = new Message();
            message.what = 171;
            message.arg1 = intReferenceId.intValue();
            IfeDataService.handler.sendMessage(message);
        }

        /**
         * Same replace-or-remove rule as the other lists: the displaced callback is unregistered
         * unless it is identical to the new one.
         */
        public final void setCallback(int referenceId, ICrewOrderCallback iCrewOrderCallback)
        {
            Log.d(IfeDataService.TAG, "ICrewOrderCallback.setCallback()");

            synchronized (this.crewOrderCallbacks)
            {
                ICrewOrderCallback iCrewOrderCallback2 = null;

                if (iCrewOrderCallback != null)
                {
                    register(iCrewOrderCallback, Integer.valueOf(referenceId));
                    Log.v(IfeDataService.TAG, "Register crewOrderCallback");

                    iCrewOrderCallback2 = crewOrderCallbacks.put(Integer.valueOf(referenceId), iCrewOrderCallback);
                }
                else
                {
                    iCrewOrderCallback2 = crewOrderCallbacks.remove(Integer.valueOf(referenceId));
                }

                if (iCrewOrderCallback2 != null && iCrewOrderCallback2 != iCrewOrderCallback)
                {
                    unregister(iCrewOrderCallback2);
                }
            }
        }

        /**
         * Clears and unregisters under the map lock.
         */
        @Override
        public final void kill()
        {
            synchronized (crewOrderCallbacks)
            {
                this.crewOrderCallbacks.clear();
                super.kill();
            }
        }

        /**
         * Delivers onCrewOrderRequestSuccess to every live callback registered under the reference
         * id.
         */
        public final void sendResponse(int referenceId, String requestId, Bundle response)
        {
            Log.v(IfeDataService.TAG, "sendResponse() refId=" + referenceId + ", requestId=" + requestId);

            int broadcastItemCount = this.beginBroadcast();
            int index = 0;

            while (index < broadcastItemCount)
            {
                if (this.getBroadcastCookie(index).equals(Integer.valueOf(referenceId)))
                {
                    try
                    {
                        ICrewOrderCallback iCrewOrderCallback = (ICrewOrderCallback) this.getBroadcastItem(index);
                        iCrewOrderCallback.onCrewOrderRequestSuccess(requestId, response);
                    }
                    catch (RemoteException e)
                    {
                        e.printStackTrace();
                    }
                }
                ++index;
            }

            finishBroadcast();
        }

        /**
         * Delivers onCrewOrderRequestError with the bundle's error int and an empty message.
         */
        public final void sendError(int referenceId, String requestId, Bundle error)
        {
            Log.v(IfeDataService.TAG, "sendError() refId=" + referenceId + ", requestId=" + requestId);

            int broadcastItemCount = this.beginBroadcast();
            int index = 0;
            while (index < broadcastItemCount)
            {
                if (this.getBroadcastCookie(index).equals(Integer.valueOf(referenceId)))
                {
                    try
                    {
                        ICrewOrderCallback iCrewOrderCallback = (ICrewOrderCallback) this.getBroadcastItem(index);
                        iCrewOrderCallback.onCrewOrderRequestError(requestId, error.getInt("error"), "");
                    }
                    catch (RemoteException e)
                    {
                        e.printStackTrace();
                    }
                }
                ++index;
            }

            this.finishBroadcast();
        }

        /**
         * Cancels the reference id's crew-order jobs for each matching live callback.
         */
        public final void clearCallbackByReferenceId(int referenceId)
        {
            Log.v(IfeDataService.TAG, "clearCallbackByReferenceId() refId=" + referenceId);

            int broadcastItemCount = this.beginBroadcast();
            int index = 0;

            while (index < broadcastItemCount)
            {
                if (this.getBroadcastCookie(index).equals(Integer.valueOf(referenceId)))
                {
                    IfeDataService.this.requestManager.cancelRequestByRef(referenceId, ServiceType.SERVICE_CREW_ORDER);
                }

                ++index;
            }

            finishBroadcast();
        }

        /**
         * A null or empty id cancels every crew-order job of the reference id; a non-empty id
         * cancels only matching jobs.
         */
        public final synchronized void cancelRequest(int referenceId, String requestId) throws RemoteException
        {
            synchronized (IfeDataService.this)
            {
                Log.v(IfeDataService.TAG, "cancelRequest() refId=" + referenceId + ", requestId=" + requestId);

                if (IfeDataService.this.requestManager != null)
                {
                    if (requestId == null || requestId.isEmpty())
                    {
                        IfeDataService.this.requestManager.cancelRequestByRef(referenceId, ServiceType.SERVICE_CREW_ORDER);
                    }
                    else
                    {
                        IfeDataService.this.requestManager.cancelRequests(ServiceType.SERVICE_CREW_ORDER, requestId);
                    }
                }
            }
        }
    }

    /**
     * Connecting-gate callbacks, typed so getBroadcastItem needs no cast. Codes 161 to 163 reach
     * it.
     */
    final class ConnectingGateCallbackList extends RemoteCallbackList<IConnectingGateCallback> {

        private final HashMap<Integer, IConnectingGateCallback> connectingGateCallbacks =
                new HashMap<Integer, IConnectingGateCallback>();

        private ConnectingGateCallbackList() {
        }

        ConnectingGateCallbackList(byte b) {
            this();
        }

        /**
         * On death the entry and registration are dropped, and code 161 lets the handler cancel
         * that reference id's gate jobs.
         */
        @Override
        public final void onCallbackDied(IConnectingGateCallback callback, Object referenceId) {
            int callbackId = ((Integer) referenceId).intValue();
            synchronized (connectingGateCallbacks) {
                connectingGateCallbacks.remove(callbackId);
            }

            unregister(callback);

            Message message = new Message();
            message.what = 161;
            message.arg1 = callbackId;
            // arg1 carries only the reference id.
            handler.sendMessage(message);
        }

        /**
         * Clears and unregisters under the map lock.
         */
        @Override
        public final void kill() {
            synchronized (connectingGateCallbacks) {
                connectingGateCallbacks.clear();
                super.kill();
            }
        }

        /**
         * register(callback, referenceId) autoboxes the int to an Integer cookie, which is what
         * the broadcast loops compare against. The displaced callback is unregistered unless it is
         * the same object.
         */
        public final void setCallback(int referenceId, IConnectingGateCallback callback) {
            Log.d(TAG, "IPayPerViewCallback.setCallback()");
            IConnectingGateCallback removedCallback;

                synchronized (connectingGateCallbacks){
                    if(callback != null){
                        register(callback, referenceId);
                        Log.v(TAG, "Register connectingGateCallback");
                        removedCallback = connectingGateCallbacks.put(referenceId, callback);

                    }else{
                        removedCallback = connectingGateCallbacks.remove(referenceId);
                    }

                    if (removedCallback != null && removedCallback != callback) {
                        unregister(removedCallback);
                    }
                }

        }

        /**
         * getBroadcastCookie(i).equals(referenceId) boxes the int, and Integer.equals compares
         * values, so cookie 7 matches reference id 7.
         */
        public final void sendResponse(int referenceId, String requestId,Bundle bundleResponse) {
            Log.v(TAG, "sendResponse() refId=" + referenceId + ", requestId=" + requestId);
            int num = beginBroadcast();

            for (int i = 0; i < num; i++) {
                if(getBroadcastCookie(i).equals(referenceId)){
                    try {
                        getBroadcastItem(i).onConnectingGateRequestSuccess(requestId, bundleResponse);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }

            finishBroadcast();
        }

        /**
         * Sends onConnectingGateRequestError with the error int, 0 if absent, and an empty
         * message.
         */
        public final void sendError(int referenceId, String requestId,Bundle bundle) {
            Log.v(TAG, "sendError() refId=" + referenceId + ", requestId=" + requestId);
            int num = beginBroadcast();

            for (int i = 0; i < num; i++) {
                if(getBroadcastCookie(i).equals(referenceId)){
                    try {
                        getBroadcastItem(i).onConnectingGateRequestError(requestId, bundle.getInt("error"), "");
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }

            finishBroadcast();
        }

        /**
         * Cancels the reference id's gate jobs once for each live callback with that cookie.
         */
        public final void clearCallbackByReferenceId(int referenceId) {
            Log.v(TAG, "clearCallbackByReferenceId() refId=" + referenceId);
            int num = beginBroadcast();

            for (int i = 0; i < num; i++) {
                if(getBroadcastCookie(i).equals(referenceId)){
                    requestManager.cancelRequestByRef(referenceId, ServiceType.SERVICE_CONNECTING_GATE);
                }
            }

            finishBroadcast();
        }

        /**
         * Tests for a non-empty id first. A real id cancels only matching gate jobs; null or empty
         * cancels all of the reference id's gate jobs.
         */
        public final synchronized void cancelRequest(int referenceId,String requestId) throws RemoteException {
            synchronized (IfeDataService.this) {
                Log.v(TAG, "cancelRequest() refId=" + referenceId + ", requestId=" + requestId);

                if (requestManager != null) {
                    if (requestId != null && !requestId.isEmpty()) {
                        requestManager.cancelRequests(ServiceType.SERVICE_CONNECTING_GATE,requestId);
                    } else {
                        requestManager.cancelRequestByRef(referenceId,ServiceType.SERVICE_CONNECTING_GATE);
                    }
                }
            }
        }
    }

    /**
     * Pay-per-view callbacks. Codes 141 to 143 reach it, and its map backs isRequestRegistered for
     * pay-per-view types.
     */
    final class PayPerViewCallbackList extends RemoteCallbackList<IPayPerViewCallback> {

        private final HashMap<Integer, IPayPerViewCallback> payPerViewCallbacks =
                new HashMap<Integer, IPayPerViewCallback>();

        private PayPerViewCallbackList() {
        }

        PayPerViewCallbackList(byte b) {
            this();
        }

        /**
         * On client death the entry and registration are removed, and code 141 cancels that
         * client's payment jobs on the handler thread.
         */
        @Override
        public final void onCallbackDied(IPayPerViewCallback callback, Object referenceId) {
            int callbackId = ((Integer) referenceId).intValue();
            synchronized (payPerViewCallbacks) {
                payPerViewCallbacks.remove(callbackId);
            }

            unregister(callback);

            Message message = new Message();
            message.what = 141;
            message.arg1 = callbackId;
            handler.sendMessage(message);
        }

        /**
         * Clears and unregisters under the map lock.
         */
        @Override
        public final void kill() {
            synchronized (payPerViewCallbacks) {
                payPerViewCallbacks.clear();
                super.kill();
            }
        }

        /**
         * Stores a non-null callback under its reference id, or removes the entry for null. A
         * displaced callback that differs from the new one is unregistered.
         */
        public final void setCallback(int referenceId, IPayPerViewCallback callback) {
            Log.d(TAG, "IPayPerViewCallback.setCallback()");
            IPayPerViewCallback removedCallback;

            synchronized (payPerViewCallbacks){
                if(callback != null){
                    register(callback, referenceId);
                    Log.v(TAG, "Register advertisingCallback");
                    removedCallback = payPerViewCallbacks.put(referenceId, callback);

                }else{
                    removedCallback = payPerViewCallbacks.remove(referenceId);
                }

                if (removedCallback != null && removedCallback != callback) {
                    unregister(removedCallback);
                }
            }

        }

        /**
         * Sends onPayPerViewRequestSuccess with the request id and reply bundle to each live
         * callback of the reference id.
         */
        public final void sendResponse(int referenceId, String requestId,Bundle bundleResponse) {
            Log.v(TAG, "sendResponse() refId=" + referenceId + ", requestId=" + requestId);
            int num = beginBroadcast();

            for (int i = 0; i < num; i++) {
                if(getBroadcastCookie(i).equals(referenceId)){
                    try {
                        getBroadcastItem(i).onPayPerViewRequestSuccess(requestId, bundleResponse);
                    } catch (RemoteException e) {
                        e.printStackTrace();

                    }
                }
            }

            finishBroadcast();
        }

        /**
         * Sends onPayPerViewRequestError with the bundle's error int and an empty message.
         */
        public final void sendError(int referenceId, String requestId,Bundle bundle) {
            Log.v(TAG, "sendError() refId=" + referenceId + ", requestId=" + requestId);
            int num = beginBroadcast();

            for (int i = 0; i < num; i++) {
                if(getBroadcastCookie(i).equals(referenceId)){
                    try {
                        getBroadcastItem(i).onPayPerViewRequestError(requestId, bundle.getInt("error"), "");
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }

            finishBroadcast();
        }

        /**
         * Cancels the reference id's SERVICE_PAYMENT_CLIENT jobs for each matching live callback.
         */
        public final void clearCallbackByReferenceId(int referenceId) {
            Log.v(TAG, "clearCallbackByReferenceId() refId=" + referenceId);
            int num = beginBroadcast();

            for (int i = 0; i < num; i++) {
                if(getBroadcastCookie(i).equals(referenceId)){
                    requestManager.cancelRequestByRef(referenceId, ServiceType.SERVICE_PAYMENT_CLIENT);
                }
            }

            finishBroadcast();
        }

        /**
         * Cancels by request id when one is given, otherwise every payment job of the reference
         * id.
         */
        public final synchronized void cancelRequest(int referenceId,String requestId) throws RemoteException {
            synchronized (IfeDataService.this) {
                Log.v(TAG, "cancelRequest() refId=" + referenceId + ", requestId=" + requestId);

                if (requestManager != null) {
                    if (requestId != null && !requestId.isEmpty()) {
                        requestManager.cancelRequests(ServiceType.SERVICE_PAYMENT_CLIENT,requestId);
                    } else {
                        requestManager.cancelRequestByRef(referenceId,ServiceType.SERVICE_PAYMENT_CLIENT);
                    }
                }
            }
        }
    }


    /**
     * Static, and has no send or cancel methods: MessageHandler broadcasts advertising replies
     * itself in codes 132 and 133 and cancels a dead client's jobs in code 131.
     */
    static final class AdvertisingCallbackList extends RemoteCallbackList<IAdvertisingCallback> {

        private final HashMap<Integer, IAdvertisingCallback> advertisingCallbacks =
                new HashMap<Integer, IAdvertisingCallback>();

        private AdvertisingCallbackList() {
        }

        AdvertisingCallbackList(byte b) {
            this();
        }

        /**
         * On client death the entry and registration are removed and code 131 is posted. The
         * handler then cancels jobs under the service type recorded in serviceTypeByRefId.
         */
        @Override
        public final void onCallbackDied(IAdvertisingCallback callback, Object referenceId) {
            int callbackId = ((Integer) referenceId).intValue();
            synchronized (advertisingCallbacks) {
                advertisingCallbacks.remove(callbackId);
            }

            unregister(callback);

            Message message = new Message();
            message.what = 131;
            message.arg1 = callbackId;
            handler.sendMessage(message);
        }

        /**
         * Clears and unregisters under the map lock.
         */
        @Override
        public final void kill() {
            synchronized (advertisingCallbacks) {
                advertisingCallbacks.clear();
                super.kill();
            }
        }

        /**
         * A non-null callback is registered and stored; null removes the entry. The map feeds
         * isRequestRegistered for advertising types.
         */
        public final void setCallback(int referenceId, IAdvertisingCallback callback) {
            Log.d(TAG, "IAdvertisingCallback.setCallback()");
            IAdvertisingCallback removedCallback = null;

                synchronized (advertisingCallbacks){
                    if(callback != null){
                        register(callback, referenceId);
                        Log.v(TAG, "Register advertisingCallback");
                        removedCallback = advertisingCallbacks.put(referenceId, callback);

                    }else{
                        removedCallback = advertisingCallbacks.remove(referenceId);
                    }

                    if (removedCallback != null && removedCallback != callback) {
                        unregister(removedCallback);
                    }
                }

        }
    }

    /**
     * ExTV metadata callbacks. Codes 106 to 108 reach it, and its map backs isRequestRegistered
     * for ExTV types.
     */
    final class ExtvMetadataCallbackList extends RemoteCallbackList<IExtvMetadataCallback> {

        private final HashMap<Integer, IExtvMetadataCallback> extvMetadataCallbacks =
                new HashMap<Integer, IExtvMetadataCallback>();

        private ExtvMetadataCallbackList() {
        }

        ExtvMetadataCallbackList(byte b) {
            this();
        }

        /**
         * On client death the entry and registration are removed, and code 106 cancels that
         * client's ExTV jobs on the handler thread.
         */
        @Override
        public final void onCallbackDied(IExtvMetadataCallback callback, Object referenceId) {
            int callbackId = ((Integer) referenceId).intValue();
            synchronized (extvMetadataCallbacks) {
                extvMetadataCallbacks.remove(callbackId);
            }

            unregister(callback);

            Message message = new Message();
            message.what = 106;
            message.arg1 = callbackId;
            handler.sendMessage(message);
        }

        /**
         * Clears and unregisters under the map lock.
         */
        @Override
        public final void kill() {
            synchronized (extvMetadataCallbacks) {
                extvMetadataCallbacks.clear();
                super.kill();
            }
        }

        /**
         * Replace-or-remove for the reference id; the displaced callback is unregistered unless it
         * is identical.
         */
        public final void setCallback(int referenceId, IExtvMetadataCallback callback) {
            Log.d(TAG, "AnalyticsCallbackList.setCallback()");
            synchronized (extvMetadataCallbacks) {
                IExtvMetadataCallback removedCallback;
                if (callback != null) {
                    register(callback,referenceId);
                    Log.v(TAG, "Register extvMetadataCallback");
                    removedCallback = extvMetadataCallbacks.put(referenceId, callback);
                } else {
                    removedCallback = extvMetadataCallbacks.remove(referenceId);
                }

                if (removedCallback != null && removedCallback != callback) {
                    unregister(removedCallback);

                }
            }
        }

        /**
         * Sends onExtvMetadataSuccess to each live callback of the reference id.
         */
        public final void sendResponse(int referenceId, String requestId,Bundle bundleResponse) {
            Log.v(TAG, "sendResponse() refId=" + referenceId + ", requestId=" + requestId);
            int num = beginBroadcast();

            for (int i = 0; i < num; i++) {
                if(getBroadcastCookie(i).equals(referenceId)){
                    try {
                        getBroadcastItem(i).onExtvMetadataSuccess(requestId, bundleResponse);
                    } catch (RemoteException e) {
                        e.printStackTrace();

                    }
                }
            }

            finishBroadcast();
        }

        /**
         * Sends onExtvMetadataError with the error int and an empty message.
         */
        public final void sendError(int referenceId, String requestId,Bundle bundle) {
            Log.v(TAG, "sendError() refId=" + referenceId + ", requestId=" + requestId);
            int num = beginBroadcast();

            for (int i = 0; i < num; i++) {
                if(getBroadcastCookie(i).equals(referenceId)){
                    try {
                        getBroadcastItem(i).onExtvMetadataError(requestId, bundle.getInt("error"), "");
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }

            finishBroadcast();
        }

        /**
         * Cancels the reference id's ExTV jobs once per matching live callback.
         */
        public final void clearCallbackByReferenceId(int referenceId) {
            Log.v(TAG, "clearCallbackByReferenceId() refId=" + referenceId);
            int num = beginBroadcast();
            for (int i = 0; i < num; i++) {
                if(getBroadcastCookie(i).equals(referenceId)){
                    requestManager.cancelRequestByRef(referenceId, ServiceType.SERVICE_EXTV_METADATA);
                }
            }

            finishBroadcast();
        }

        /**
         * A real id cancels matching ExTV jobs; null or empty cancels all of the reference id's.
         */
        public final synchronized void cancelRequest(int referenceId,String requestId) throws RemoteException {
            synchronized (IfeDataService.this) {
                Log.v(TAG, "cancelRequest() refId=" + referenceId + ", requestId=" + requestId);

                if (requestManager != null) {
                    if (requestId != null && !requestId.isEmpty()) {
                        requestManager.cancelRequests(ServiceType.SERVICE_EXTV_METADATA,requestId);
                    } else {
                        requestManager.cancelRequestByRef(referenceId,ServiceType.SERVICE_EXTV_METADATA);
                    }
                }
            }
        }
    }




    /**
     * Passenger-data callbacks. Codes 211 to 213 reach it, and unlike the lists that send an int
     * error code, it forwards whole error bundles.
     */
    final class PassengerDataCallbackList extends RemoteCallbackList<IPassengerDataCallback> {

        private final HashMap<Integer, IPassengerDataCallback> passengerDataCallbacks =
                new HashMap<Integer, IPassengerDataCallback>();



        private PassengerDataCallbackList() {

        }

        PassengerDataCallbackList(byte b) {
            this();
        }

        /**
         * On client death the entry and registration are removed, then code 211 runs clear() on
         * the handler thread.
         */
        @Override
        public final void onCallbackDied(IPassengerDataCallback callback, Object cookie) {

            final int callbackId = (Integer) cookie;
            synchronized (passengerDataCallbacks) {
                passengerDataCallbacks.remove(callbackId);
            }

            unregister(callback);

            Message message = new Message();
            message.what = 211;
            message.arg1 = callbackId;
            handler.sendMessage(message);
        }

        /**
         * Replace-or-remove for the reference id, under the map lock.
         */
        final void setCallback(int referenceId, IPassengerDataCallback callback) {
            synchronized (passengerDataCallbacks) {
                IPassengerDataCallback removedCallback;
                if (callback != null) {
                    register(callback, referenceId);
                    removedCallback = passengerDataCallbacks.put(referenceId, callback);
                } else {
                    removedCallback = passengerDataCallbacks.remove(referenceId);
                }
                if (removedCallback != null && removedCallback != callback) {
                    unregister(removedCallback);

                }
            }
        }

        /**
         * Cancels passenger-data jobs for every reference id still in the map, not only the one
         * that died, then empties the map. Registrations in the RemoteCallbackList are left as
         * they are.
         */
        final void clear(){
            for(Integer refId : passengerDataCallbacks.keySet()){
                requestManager.cancelRequestByRef(refId,ServiceType.SERVICE_PASSENGER_DATA);
            }
            passengerDataCallbacks.clear();
        }

        /**
         * Clears the map under its lock, then unregisters every callback after releasing the lock.
         */
        @Override
        public final void kill() {
            synchronized (passengerDataCallbacks) {
                passengerDataCallbacks.clear();
            }
            super.kill();
        }

        /**
         * The bundle comes from code 212 and holds request_id and KEY_RESPONSE_JSON_STRING; each
         * live callback of the reference id gets it.
         */
        final void sendResponse(final int referenceId, final String requestId, final Bundle bundleResponse) {
            int num = beginBroadcast();
            for (int i = 0; i < num; i++) {
                if(getBroadcastCookie(i).equals(referenceId)){
                    try {
                        getBroadcastItem(i).onPassengerDataSuccess(requestId, bundleResponse);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        Log.e(TAG, "remote call error");
                    }
                }
            }

            finishBroadcast();
        }

        /**
         * The whole error bundle from code 213, with KEY_REQUEST_ID and KEY_ERROR_CODE, is passed
         * on.
         */
        final void sendError(final int referenceId, final String requestId, final Bundle errorBundle) {
            int num = beginBroadcast();
            for (int i = 0; i < num; i++) {
                if(getBroadcastCookie(i).equals(referenceId)){
                    try {
                        getBroadcastItem(i).onPassengerDataError(requestId, errorBundle);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        Log.e(TAG, "remote call error");
                    }
                }
            }
            finishBroadcast();
        }
    }

    /**
     * ExConnect callbacks; codes 201 to 203 reach it.
     */
    final class ExConnectCallbackList extends RemoteCallbackList<IExConnectCallback> {


        private final HashMap<Integer, IExConnectCallback> exConnectCallbacks =
                new HashMap<Integer, IExConnectCallback>();

        private ExConnectCallbackList() {
        }

        ExConnectCallbackList(byte b) {
            this();
        }

        /**
         * On client death the entry and registration are removed, then code 201 runs clear() on
         * the handler thread.
         */
        @Override
        public final void onCallbackDied(IExConnectCallback callback, Object cookie) {

            final int callbackId = (Integer) cookie;
            synchronized (exConnectCallbacks) {
                exConnectCallbacks.remove(callbackId);
            }

            unregister(callback);

            Message message = new Message();
            message.what = 201;
            message.arg1 = callbackId;
            handler.sendMessage(message);
        }

        /**
         * Replace-or-remove for the reference id, under the map lock.
         */
        final void setCallback(int referenceId, IExConnectCallback callback) {
            synchronized (exConnectCallbacks) {
                IExConnectCallback removedCallback;
                if (callback != null) {
                    register(callback, referenceId);
                    removedCallback = exConnectCallbacks.put(referenceId, callback);

                } else {
                    removedCallback = exConnectCallbacks.remove(referenceId);
                }
                if (removedCallback != null && removedCallback != callback) {
                    unregister(removedCallback);
                }
            }
        }

        /**
         * Cancels ExConnect jobs for every reference id in the map, then empties the map.
         */
        final void clear(){
            for(Integer refId : exConnectCallbacks.keySet()){
                requestManager.cancelRequestByRef(refId,ServiceType.SERVICE_EXCONNECT);
            }
            exConnectCallbacks.clear();
        }

        /**
         * Locks only this map, not the service instance, so it can run alongside the cancel
         * helpers that lock the service. A real id cancels matching jobs; null or empty cancels
         * all of the reference id's ExConnect jobs.
         */
        final void cancelRequest(String requestId, int referenceId){
            synchronized (exConnectCallbacks){
                if (requestManager != null) {
                    if (requestId != null && !requestId.isEmpty()) {
                        requestManager.cancelRequests(ServiceType.SERVICE_EXCONNECT, requestId);
                    } else {
                        requestManager.cancelRequestByRef(referenceId,ServiceType.SERVICE_EXCONNECT);
                    }
                }
            }
        }

        /**
         * Clears the map under its lock, then unregisters every callback.
         */
        @Override
        public final void kill() {
            synchronized (exConnectCallbacks) {
                exConnectCallbacks.clear();
            }
            super.kill();
        }

        /**
         * The bundle from code 202 holds request_id and KEY_RESPONSE_JSON_STRING.
         */
        final void sendResponse(final int referenceId, final String requestId, final Bundle bundleResponse) {
            int num = beginBroadcast();
            for (int i = 0; i < num; i++) {
                if(getBroadcastCookie(i).equals(referenceId)){
                    try {
                        getBroadcastItem(i).onExConnectSuccess(requestId,bundleResponse);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        Log.e(TAG, "remote call error");
                    }
                }
            }

            finishBroadcast();
        }

        final void sendError(final int referenceId, final String requestId, final Bundle errorBundle) {
            int num = beginBroadcast();
            for (int i = 0; i < num; i++) {
                if (getBroadcastCookie(i).equals(referenceId)) {
                    try {
                        getBroadcastItem(i).onExConnectError(requestId, errorBundle);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        Log.e(TAG, "remote call error");
                    }
                }
            }
            finishBroadcast();

        }

    }

    final class CatalogManagementCallbackList extends RemoteCallbackList {
        private final HashMap<Integer, ICatalogManagementCallback>  catalogManagementCallbacks;
        private CatalogManagementCallbackList() {
            catalogManagementCallbacks = new HashMap<>();
        }

        @Override
        public final void onCallbackDied(IInterface iInterface, Object obj) {
            ICatalogManagementCallback callback = (ICatalogManagementCallback)iInterface;
            int refId = (Integer)obj;
            synchronized (catalogManagementCallbacks) {
                catalogManagementCallbacks.remove(refId);
            }
            unregister(callback);

            Message msg = new Message();
            msg.what = 151;
            msg.arg1 = refId;
            handler.sendMessage(msg);
        }

        /**
         * A non-null callback is registered with the reference id as its cookie and replaces the
         * map entry for that id. A null callback only removes the entry. Either way, the entry
         * that was there before is unregistered, unless it is the callback just registered.
         */
        final void setCallback(int refId, ICatalogManagementCallback clb) {
            synchronized (catalogManagementCallbacks) {
                ICatalogManagementCallback removed = null;
                if (clb != null) {
                    register(clb, refId);
                    removed = catalogManagementCallbacks.put(refId, clb);
                } else {
                    removed = catalogManagementCallbacks.remove(refId);
                }
                if (removed != null && removed != clb) {
                    this.unregister(removed);
                }
            }
        }

        final void clear() {
            for(Integer n : catalogManagementCallbacks.keySet()) {
                requestManager.cancelRequestByRef(n.intValue(), ServiceType.SERVICE_CREW_CATALOG_MANAGEMENT);
            }
            catalogManagementCallbacks.clear();
        }

        @Override
        public final void kill() {
            synchronized (catalogManagementCallbacks) {
            catalogManagementCallbacks.clear();
            }
            super.kill();
        }

        final void sendResponse(int refId, String id, Bundle data) {
            int index = beginBroadcast();
                for (int i = 0; i < index; i++) {
                    Integer cookie = (Integer) getBroadcastCookie(i);
                    if (cookie.equals(refId)) {
                        try {
                            ((ICatalogManagementCallback)getBroadcastItem(i)).onCatalogManagementRequestSuccess(id, data);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                            Log.e(TAG,"remote call error");
                        }
                    }
                }
                finishBroadcast();
        }

        final void sendError(int refId, String id, Bundle data) {

            int index = beginBroadcast();
            for (int i = 0; i < index; i++) {
                Integer cookie = (Integer) getBroadcastCookie(i);
                if (cookie.equals(refId)) {
                    try {
                        ((ICatalogManagementCallback)getBroadcastItem(i)).onCatalogManagementRequestError(id, data);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        Log.e(TAG,"remote call error");
                    }
                }
            }
            finishBroadcast();
        }
    }

    final class LiveTextNewsCallbackList extends RemoteCallbackList {
        private final HashMap<Integer, ILiveTextNewsCallback>  liveTextNewsCallbacks;
        private LiveTextNewsCallbackList() {
            liveTextNewsCallbacks = new HashMap<>();
        }

        @Override
        public final void onCallbackDied(IInterface iInterface, Object obj) {
            ILiveTextNewsCallback callback = (ILiveTextNewsCallback)iInterface;
            int refId = ((Integer)obj).intValue();
            synchronized (liveTextNewsCallbacks) {
                liveTextNewsCallbacks.remove(refId);
            }
            unregister(callback);

            Message msg = new Message();
            msg.what = 121;
            msg.arg1 = refId;
            handler.sendMessage(msg);
        }

        final void setCallback(int refId, ILiveTextNewsCallback clb) {
            synchronized (liveTextNewsCallbacks) {
                ILiveTextNewsCallback removed = null;
                if (clb != null) {
                    register(clb, refId);
                    removed = liveTextNewsCallbacks.put(refId, clb);
                } else {
                    removed = liveTextNewsCallbacks.remove(refId);
                }
                if (removed != null && removed != clb) {
                    this.unregister(removed);
                }
            }
        }

        final void clear() {
            for(Integer n : liveTextNewsCallbacks.keySet()) {
                requestManager.cancelRequestByRef(n.intValue(), ServiceType.SERVICE_LIVE_TEXT_NEWS);
            }
            liveTextNewsCallbacks.clear();
        }

        @Override
        public final void kill() {
            synchronized (liveTextNewsCallbacks) {
            liveTextNewsCallbacks.clear();
            }
            super.kill();
        }

        final void sendResponse(int refId, String id, Bundle data) {
            int index = beginBroadcast();
                for (int i = 0; i < index; i++) {
                    Integer cookie = (Integer) getBroadcastCookie(i);
                    if (cookie.equals(refId)) {
                        try {
                            ((ILiveTextNewsCallback)getBroadcastItem(i)).onLiveTextNewsRequestSuccess(id, data);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                            Log.e(TAG,"remote call error");
                        }
                    }
                }
                finishBroadcast();
        }

        final void sendError(int refId, String id, Bundle data) {

            int index = beginBroadcast();
            for (int i = 0; i < index; i++) {
                Integer cookie = (Integer) getBroadcastCookie(i);
                if (cookie.equals(refId)) {
                    try {
                        ((ILiveTextNewsCallback)getBroadcastItem(i)).onLiveTextNewsRequestError(id, data);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        Log.e(TAG,"remote call error");
                    }
                }
            }
            finishBroadcast();
        }

        // Without a request id, all requests of the reference id are dropped.
        final void cancelRequest(String id, int refId) {
            synchronized (liveTextNewsCallbacks) {
                if (requestManager != null) {
                    if (id == null || id.isEmpty()) {
                        requestManager.cancelRequestByRef(refId, ServiceType.SERVICE_LIVE_TEXT_NEWS);
                    } else {
                        requestManager.cancelRequests(ServiceType.SERVICE_LIVE_TEXT_NEWS, id);
                    }
                }
            }
        }
    }

    private final class ComponentCallbackList extends RemoteCallbackList {
        private final String TAG = ComponentCallbackList.class.getSimpleName();

        private final HashMap<Integer, IComponentCallback> componentCallbacks;

        private ComponentCallbackList() {
            componentCallbacks = new HashMap<>();
        }

        @Override
        public final void onCallbackDied(IInterface iInterface, Object obj) {
            IComponentCallback callback = (IComponentCallback)iInterface;
            int refId = ((Integer)obj).intValue();
            Log.v(TAG, "onCallbackDied() callback hashcode=" + callback.hashCode() + ", refId=" + refId);
            synchronized (componentCallbacks) {
                componentCallbacks.remove(refId);
            }
            unregister(callback);

            Message msg = new Message();
            msg.what = 91;
            msg.arg1 = refId;
            handler.sendMessage(msg);
        }

        public final void setCallback(int refId, IComponentCallback clb) {
            Log.v(TAG, "setCallback(): refId=" + refId + ", callback hashcode=" + clb);
            synchronized (componentCallbacks) {
                IComponentCallback removed = null;
                register(clb, refId);
                Log.v(TAG,"Add Component callback");
                removed = componentCallbacks.put(refId, clb);
                if (removed != null && removed != clb) {
                    this.unregister(removed);
                }
            }
        }

        @Override
        public final void kill() {
            Log.v(TAG, "kill()");
            synchronized (componentCallbacks) {
                componentCallbacks.clear();
            }
            super.kill();
        }

        public final void clearCallbackByReferenceId(int refId) {
            Log.v(TAG, "clearCallbackByReferenceId() refId="+refId);
            int index = beginBroadcast();
            for (int i = 0; i < index; i++) {
                Integer cookie = (Integer) getBroadcastCookie(i);
                if (cookie.equals(refId)) {
                    requestManager.cancelRequestByRef(refId, ServiceType.SERVICE_COMPONENT);
                }
            }
            finishBroadcast();
        }

        public final void sendResponse(int refId, String id, Bundle data) {
            Log.v(TAG, "sendResponse() refId=" + refId + ", requestId=" + id);
            int index = beginBroadcast();
            for (int i = 0; i < index; i++) {
                Integer cookie = (Integer) getBroadcastCookie(i);
                if (cookie.equals(refId)) {
                    try {
                        ((IComponentCallback)getBroadcastItem(i)).onComponentUploadRequestSuccess(id, data);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
            finishBroadcast();
        }

        public final void sendProgress(int refId, String id, Bundle data) {
            Log.v(TAG, "sendProgressUpdate() refId=" + refId + ", requestId=" + id);
            int index = beginBroadcast();
            for (int i = 0; i < index; i++) {
                Integer cookie = (Integer) getBroadcastCookie(i);
                if (cookie.equals(refId)) {
                    try {
                        ((IComponentCallback)getBroadcastItem(i)).onComponentUploadRequestProgressChanged(id, data);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
            finishBroadcast();
        }

        public final void sendError(int refId, String id, Bundle data) {
            Log.v(TAG, "sendError() refId=" + refId + ", requestId=" + id);
            int index = beginBroadcast();

            for (int i = 0; i < index; i++) {
                Integer cookie = (Integer) getBroadcastCookie(i);
                if (cookie.equals(refId)) {
                    try {
                        ((IComponentCallback)getBroadcastItem(i)).onComponentUploadRequestError(id, data.getInt("error"), data);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
            finishBroadcast();
        }

        public final synchronized void cancelRequest(int refId, String id) throws RemoteException {
            synchronized (IfeDataService.this) {
                Log.v(TAG, "cancelRequest() refId=" + refId + ", requestId=" + id);
                if (requestManager != null) {
                    if (id == null || id.isEmpty()) {
                        requestManager.cancelRequestByRef(refId, ServiceType.SERVICE_COMPONENT);
                    }
                    else
                        requestManager.cancelRequests(ServiceType.SERVICE_COMPONENT, id);
                }
            }
        }
    }

    private final class CrewSessionCallbackList extends RemoteCallbackList {
        private final String TAG = CrewSessionCallbackList.class.getSimpleName();
        private final HashMap<Integer, ICrewSessionCallback> crewSessionCallbacks;

        private CrewSessionCallbackList() {
            crewSessionCallbacks = new HashMap<>();
        }

        @Override
        public final void onCallbackDied(IInterface iInterface, Object obj) {
            ICrewSessionCallback callback = (ICrewSessionCallback)iInterface;
            int refId = ((Integer)obj).intValue();
            Log.v(TAG, "onCallbackDied() callback hashcode=" + callback.hashCode() + ", refId=" + refId);
            synchronized (crewSessionCallbacks) {
                crewSessionCallbacks.remove(refId);
            }
            unregister(callback);

            Message msg = new Message();
            msg.what = 81;
            msg.arg1 = refId;
            handler.sendMessage(msg);
        }

        public final void setCallback(int refId, ICrewSessionCallback clb) {
            Log.v(TAG, "setCallback(): refId=" + refId + ", callback hashcode=" + clb);
            synchronized (crewSessionCallbacks) {
                ICrewSessionCallback removed = null;
                if (clb != null) {
                    register(clb, refId);
                    Log.v(TAG,"Add Catalog callback");
                    removed = crewSessionCallbacks.put(refId, clb);
                } else {
                    removed = crewSessionCallbacks.remove(refId);
                }

                if (removed != null && removed != clb) {
                    this.unregister(removed);
                }
            }
        }

        @Override
        public final void kill() {
            Log.v(TAG, "kill()");
            synchronized (crewSessionCallbacks) {
                crewSessionCallbacks.clear();
            }
            super.kill();
        }

        public final void clearCallbackByReferenceId(int refId) {
            Log.v(TAG, "clearCallbackByReferenceId() refId="+refId);
            int index = beginBroadcast();
            for (int i = 0; i < index; i++) {
                Integer cookie = (Integer) getBroadcastCookie(i);
                if (cookie.equals(refId)) {
                        requestManager.cancelRequestByRef(refId, ServiceType.SERVICE_SESSION);
                }
            }
            finishBroadcast();
        }

        public final void sendResponse(int refId, String id, Bundle data) {
            Log.v(TAG, "sendResponse() refId=" + refId + ", requestId=" + id);
            int index = beginBroadcast();
            for (int i = 0; i < index; i++) {
                Integer cookie = (Integer) getBroadcastCookie(i);
                if (cookie.equals(refId)) {
                    try {
                        ((ICrewSessionCallback)getBroadcastItem(i)).onSessionRequestSuccess(id, data);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
            finishBroadcast();
        }

        public final void sendError(int refId, String id, Bundle data) {
            Log.v(TAG, "sendError() refId=" + refId + ", requestId=" + id);
            int index = beginBroadcast();

            for (int i = 0; i < index; i++) {
                Integer cookie = (Integer) getBroadcastCookie(i);
                if (cookie.equals(refId)) {
                    try {
                        ((ICrewSessionCallback)getBroadcastItem(i)).onSessionRequestError(id, data.getInt("error"), "");
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
            finishBroadcast();
        }

        public final synchronized void cancelRequest(int refId, String id) throws RemoteException {
            synchronized (IfeDataService.this) {
                Log.v(TAG, "cancelRequest() refId=" + refId + ", requestId=" + id);
                if (requestManager != null) {
                    if (id == null || id.isEmpty()) {
                        requestManager.cancelRequestByRef(refId, ServiceType.SERVICE_SESSION);
                    }
                    else
                        requestManager.cancelRequests(ServiceType.SERVICE_SESSION, id);
                }
            }
        }
    }

    private final class CatalogCallbackList extends RemoteCallbackList {
        private final String TAG = CatalogCallbackList.class.getSimpleName();

        private final HashMap<Integer, ICatalogCallback>    catalogCallbacks;
        private CatalogCallbackList() {
            catalogCallbacks = new HashMap<>();
        }

        @Override
        public final void onCallbackDied(IInterface iInterface, Object obj) {
            ICatalogCallback callback = (ICatalogCallback)iInterface;
            int refId = (Integer)obj;
            Log.v(TAG, "onCallbackDied() callback hashcode=" + callback.hashCode() + ", refId=" + refId);
            synchronized (catalogCallbacks) {
                catalogCallbacks.remove(refId);
            }
            unregister(callback);

            Message msg = new Message();
            msg.what = 71;
            msg.arg1 = refId;
            handler.sendMessage(msg);
        }

        public final void setCallback(int refId, ICatalogCallback clb) {
            Log.v(TAG, "setCallback(): refId=" + refId + ", callback hashcode=" + clb);
            synchronized (catalogCallbacks) {
                ICatalogCallback removed = null;
                if (clb != null) {
                    register(clb, refId);
                    Log.v(TAG,"Add Catalog callback");
                    removed = catalogCallbacks.put(refId, clb);
                } else {
                    removed = catalogCallbacks.remove(refId);
                }
                if (removed != null && removed != clb) {
                    this.unregister(removed);
                }
            }
        }

        public final void clear() {
            for( Integer n : catalogCallbacks.keySet()) {
                clearCallbackByReferenceId(n.intValue());
            }
            catalogCallbacks.clear();
        }

        @Override
        public final void kill() {
            Log.v(TAG, "kill()");
            synchronized (catalogCallbacks) {
                catalogCallbacks.clear();
            }
            super.kill();
        }

        public final void clearCallbackByReferenceId(int refId) {
            Log.v(TAG, "clearCallbackByReferenceId() refId="+refId);
            int index = beginBroadcast();
            for (int i = 0; i < index; i++) {
                Integer cookie = (Integer) getBroadcastCookie(i);
                if (cookie.equals(refId)) {
                    requestManager.cancelRequestByRef(refId, ServiceType.SERVICE_CATALOG);
                }
            }
            finishBroadcast();
        }

        public final void sendResponse(int refId, String id, Bundle data) {
            Log.v(TAG, "sendResponse() refId=" + refId + ", requestId=" + id);
            int index = beginBroadcast();
            for (int i = 0; i < index; i++) {
                Integer cookie = (Integer) getBroadcastCookie(i);
                if (cookie.equals(refId)) {
                    try {
                        ((ICatalogCallback)getBroadcastItem(i)).onCatalogRequestSuccess(id, data);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
            finishBroadcast();
        }

        public final void sendError(int refId, String id, Bundle data) {
            Log.v(TAG, "sendError() refId=" + refId + ", requestId=" + id);
            int index = beginBroadcast();

            for (int i = 0; i < index; i++) {
                Integer cookie = (Integer) getBroadcastCookie(i);
                if (cookie.equals(refId)) {
                    try {
                        ((ICatalogCallback)getBroadcastItem(i)).onCatalogRequestError(id, data.getInt("error"), "");
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
            finishBroadcast();
        }

        public final synchronized void cancelRequest(int refId, String id) throws RemoteException {
            synchronized (IfeDataService.this) {
                Log.v(TAG, "cancelRequest() refId=" + refId + ", requestId=" + id);
                if (requestManager != null) {
                    if (id == null || id.isEmpty()) {
                        requestManager.cancelRequestByRef(refId, ServiceType.SERVICE_CATALOG);
                    }
                    else
                        requestManager.cancelRequests(ServiceType.SERVICE_CATALOG, id);
                }
            }
        }
    }

    /**
     * Inner Class Extends Handler to provide Thread Handling
     * For Incoming Messages
     */
    final class MessageHandler extends Handler {
        public MessageHandler(Looper looper) {
            super(looper);
        }

        /**
         * The handler runs on the looper it is given. Messages are handled one at a time, so no two
         * cases here run at once. As a non-static inner class it reads requestManager and
         * serviceTypeByRefId from the enclosing service.
         */
        @Override
        public final void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            Bundle dpdBundle = new Bundle();
            Bundle dpfBundle = new Bundle();
            switch (msg.what) {

                case 1: {
                    // Queue limit reached: apply the limit for the matching client
                    int mNumberOfCallback = metadataCallbacks.beginBroadcast();
                    for (int currentIndex = 0; currentIndex < mNumberOfCallback; currentIndex++) {
                        if (metadataCallbacks.getBroadcastCookie(currentIndex).equals(msg.arg1)) {
                            requestManager.cancelRequestByRef(msg.arg1, (ServiceType) serviceTypeByRefId.get(msg.arg1));
                        }
                    }
                    metadataCallbacks.finishBroadcast();
                }
                break;
                case 2: {
                    int mCurrentRemoteRef;
                    String mCurrentRequestId;
                    Bundle mResponseBundle = null;

                    /* Getting RemoteRef and success responseObject from msg */
                    mCurrentRemoteRef = msg.arg1;
                    mCurrentRequestId = (String) msg.obj;
                    mResponseBundle = msg.getData();

                    Log.v(TAG, "SEND_RESPONSE_MSG Remote Reference received is: " + mCurrentRemoteRef);
                    Log.v(TAG, "SEND_RESPONSE_MSG : Bundle response " + mCurrentRequestId);

                    metadataCallbacks.beginBroadcast();
                    IMetadataCallback metadataCallbackNode = metadataCallbacks.getCallback(mCurrentRemoteRef);
                    if (metadataCallbackNode != null) {
                        try {
                            metadataCallbackNode.onMetadataSuccess(mCurrentRequestId, mResponseBundle);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    metadataCallbacks.finishBroadcast();
                }
                break;
                case 3: {
                    int mCurrentRemoteRef;
                    String mCurrentRequestId;
                    int mNumberOfCallback;
                    int mErrorCode = 0;
                    String mErrorDataString = "";
                    /* Getting RemoteRef, RequestId and error code from msg */
                    mCurrentRemoteRef = msg.arg1;
                    mCurrentRequestId = (String) msg.obj;
                    mErrorCode = msg.getData().getInt("error");
                    mErrorDataString = DataError.getDataErrorById(mErrorCode).toString();
                    Log.v(TAG, "SEND_ERROR_MSG Remote Reference received is: " + mCurrentRemoteRef);

                    mNumberOfCallback = metadataCallbacks.beginBroadcast();
                    for (int currentIndex = 0; currentIndex < mNumberOfCallback; currentIndex++) {
                        if (metadataCallbacks.getBroadcastCookie(currentIndex).equals(msg.arg1)) {
                            try {
                                ((IMetadataCallback) metadataCallbacks.getBroadcastItem(currentIndex))
                                        .onMetadataError(mCurrentRequestId, mErrorCode, mErrorDataString);

                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    metadataCallbacks.finishBroadcast();
                }
                break;

                case 11: {
                    int mNumberOfCallback = flightDataCallbacks.beginBroadcast();
                    for (int currentIndex = 0; currentIndex < mNumberOfCallback; currentIndex++) {
                        if (flightDataCallbacks.getBroadcastCookie(currentIndex).equals(msg.arg1)) {
                            requestManager.cancelRequestByRef(msg.arg1, (ServiceType) serviceTypeByRefId.get(msg.arg1));
                        }
                    }
                    flightDataCallbacks.finishBroadcast();
                }
                break;
                case 12: {
                    int mCurrentRemoteRef;
                    String mCurrentRequestId;
                    Bundle mResponseBundle = null;

                    /* Getting RemoteRef and success responseObject from msg */
                    mCurrentRemoteRef = msg.arg1;
                    mCurrentRequestId = (String) msg.obj;
                    mResponseBundle = msg.getData();

                    Log.v(TAG, "SEND_FLIGHTDATA_RESPONSE_MSG Remote Reference received is: "
                            + mCurrentRemoteRef);
                    Log.v(TAG, "SEND_FLIGHTDATA_RESPONSE_MSG : Bundle response " + mCurrentRequestId);

                    int mNumberOfCallback = flightDataCallbacks.beginBroadcast();
                    for (int currentIndex = 0; currentIndex < mNumberOfCallback; currentIndex++) {
                        if (flightDataCallbacks.getBroadcastCookie(currentIndex).equals(msg.arg1)) {
                            try {
                                ((IFlightDataCallback) flightDataCallbacks.getBroadcastItem(currentIndex))
                                        .onFlightDataSuccess(mResponseBundle);

                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    flightDataCallbacks.finishBroadcast();

                }
                break;
                case 13: {
                    int mCurrentRemoteRef;
                    int mErrorCode = 0;
                    String mErrorDataString = "";
                    /* Getting RemoteRef and error code from msg */
                    mCurrentRemoteRef = msg.arg1;
                    mErrorCode = msg.getData().getInt("error");
                    mErrorDataString = DataError.getDataErrorById(mErrorCode).toString();
                    Log.v(TAG, "SEND_FLIGHTDATA_ERROR_MSG Remote Reference received is: " + mCurrentRemoteRef);

                    int mNumberOfCallback = flightDataCallbacks.beginBroadcast();
                    for (int currentIndex = 0; currentIndex < mNumberOfCallback; currentIndex++) {
                        if (flightDataCallbacks.getBroadcastCookie(currentIndex).equals(msg.arg1)) {
                            try {
                                ((IFlightDataCallback) flightDataCallbacks.getBroadcastItem(currentIndex))
                                        .onFlightDataError(mErrorCode, mErrorDataString);

                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    flightDataCallbacks.finishBroadcast();
                }
                break;

                case 21: {
                    int mNumberOfCallback = flightMapImageCallbacks.beginBroadcast();
                    for (int currentIndex = 0; currentIndex < mNumberOfCallback; currentIndex++) {
                        if (flightMapImageCallbacks.getBroadcastCookie(currentIndex).equals(msg.arg1)) {
                            requestManager.cancelRequestByRef(msg.arg1, (ServiceType) serviceTypeByRefId.get(msg.arg1));
                        }
                    }
                    flightMapImageCallbacks.finishBroadcast();
                }
                break;
                case 22: { // FlightMapImage Response
                    int mCurrentRemoteRef;
                    String mCurrentRequestId;
                    Bundle mResponseBundle = null;
                    String mRequestType = "";
                    /* Getting RemoteRef and success responseObject from msg */
                    mCurrentRemoteRef = msg.arg1;
                    mCurrentRequestId = (String) msg.obj;
                    mResponseBundle = msg.getData();
                    mRequestType = mResponseBundle.getString("request_type");

                    Log.v(TAG, "SEND_FLIGHT_MAP_IMAGE_RESPONSE_MSG Remote Reference received is: "
                            + mCurrentRemoteRef);
                    Log.v(TAG, "SEND_FLIGHT_MAP_IMAGE_RESPONSE_MSG : Bundle response "
                            + mCurrentRequestId + ", RequsetType: " + mRequestType);

                    int mNumberOfCallback = flightMapImageCallbacks.beginBroadcast();
                    for (int currentIndex = 0; currentIndex < mNumberOfCallback; currentIndex++) {
                        if (flightMapImageCallbacks.getBroadcastCookie(currentIndex).equals(msg.arg1)) {
                            try {
                                if (mRequestType.equalsIgnoreCase(RequestType.REQUEST_FLIGHT_MAP_AVAILABLE_RESOLUTION.name())) {
                                    ((IFlightMapImageCallback) flightMapImageCallbacks.getBroadcastItem(currentIndex))
                                            .onFlightMapImageResolutionAvailable(mResponseBundle);
                                } else if (mRequestType.equalsIgnoreCase(RequestType.REQUEST_FLIGHT_MAP_IMAGE.name())) {
                                    ((IFlightMapImageCallback) flightMapImageCallbacks.getBroadcastItem(currentIndex))
                                            .onFlightMapImageDownloadComplete(mResponseBundle);
                                }
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    flightMapImageCallbacks.finishBroadcast();
                }
                break;
                case 23: {
                    int mCurrentRemoteRef;
                    int mErrorCode = 0;
                    String mErrorDataString = "";
                    /* Getting RemoteRef and error code from msg */
                    mCurrentRemoteRef = msg.arg1;
                    mErrorCode = msg.getData().getInt("error");
                    mErrorDataString = DataError.getDataErrorById(mErrorCode).toString();
                    Log.v(TAG, "SEND_FLIGHT_MAP_IMAGE_ERROR_MSG Remote Reference received is: "
                            + mCurrentRemoteRef);

                    int mNumberOfCallback = flightMapImageCallbacks.beginBroadcast();
                    for (int currentIndex = 0; currentIndex < mNumberOfCallback; currentIndex++) {
                        if (flightMapImageCallbacks.getBroadcastCookie(currentIndex).equals(msg.arg1)) {
                            try {
                                ((IFlightMapImageCallback) flightMapImageCallbacks.getBroadcastItem(currentIndex))
                                        .onFlightMapImageError(mErrorCode, mErrorDataString);

                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    flightMapImageCallbacks.finishBroadcast();
                }
                break;
                case 31: { // SeatPairing Response
                    int mCurrentRemoteRef;
                    String mCurrentRequestId;
                    Bundle mResponseBundle = null;

                    /* Getting RemoteRef and success responseObject from msg */
                    mCurrentRemoteRef = msg.arg1;
                    mCurrentRequestId = (String) msg.obj;
                    mResponseBundle = msg.getData();

                    Log.v(TAG, "SEND_SEATPAIRING_DATA_RESPONSE_MSG Remote Reference received is: "
                            + mCurrentRemoteRef);
                    Log.v(TAG, "SEND_SEATPAIRING_RESPONSE_MSG : Bundle response "
                            + mCurrentRequestId);

                    int mNumberOfCallback = sCompletionCallbacks.beginBroadcast();
                    for (int currentIndex = 0; currentIndex < mNumberOfCallback; currentIndex++) {
                        if (sCompletionCallbacks.getBroadcastCookie(currentIndex).equals(msg.arg1)) {
                            try {
                                ((ISeatCallback) sCompletionCallbacks.getBroadcastItem(currentIndex))
                                        .onSeatDataSuccess(mCurrentRequestId, mResponseBundle);

                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    sCompletionCallbacks.finishBroadcast();
                }
                break;
                case 32: {
                    int mCurrentRemoteRef;
                    String mCurrentRequestId;
                    int mErrorCode = 0;
                    /* Getting RemoteRef, RequestId and error code from msg */
                    mCurrentRemoteRef = msg.arg1;
                    mCurrentRequestId = (String) msg.obj;
                    mErrorCode = msg.getData().getInt("error");

                    Log.v(TAG, "SEND_ERROR_MSG Remote Reference received is: " + mCurrentRemoteRef);

                    int mNumberOfCallback = sCompletionCallbacks.beginBroadcast();
                    Log.v(TAG, "SEND_ERROR_MSG Remote Reference received is: " + mCurrentRemoteRef + " Count " + mNumberOfCallback);
                    if (mNumberOfCallback > 0) {
                        for (int currentIndex = 0; currentIndex < mNumberOfCallback; currentIndex++) {
                            if (sCompletionCallbacks.getBroadcastCookie(currentIndex).equals(msg.arg1)) {
                                try {
                                    ((ISeatCallback) sCompletionCallbacks.getBroadcastItem(currentIndex))
                                            .onSeatDataError(mCurrentRequestId, mErrorCode, "");

                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    sCompletionCallbacks.finishBroadcast();
                }
                break;
                case 41: {
                    int mNumberOfCallback = airportInfoCallbacks.beginBroadcast();
                    for (int currentIndex = 0; currentIndex < mNumberOfCallback; currentIndex++) {
                        if (airportInfoCallbacks.getBroadcastCookie(currentIndex).equals(msg.arg1)) {
                            requestManager.cancelRequestByRef(msg.arg1, (ServiceType) serviceTypeByRefId.get(msg.arg1));
                        }
                    }
                    airportInfoCallbacks.finishBroadcast();
                }
                break;
                case 42: {
                    int mCurrentRemoteRef;
                    String mCurrentRequestId;
                    Bundle mResponseBundle = null;
                    String mRequestType = "";

                    /* Getting RemoteRef and success responseObject from msg */
                    mCurrentRemoteRef = msg.arg1;
                    mCurrentRequestId = (String) msg.obj;
                    mResponseBundle = msg.getData();
                    mRequestType = mResponseBundle.getString("request_type");

                    if (!mCurrentRequestId.isEmpty()) {
                        AirportInfoCache airportCache = AirportInfoCache.getInstance();
                        if (null != airportCache) {
                            // The codes recorded in icaoByRequestId for this request id go to
                            // parseResponse with the raw response. requestAirportInfoByIcao
                            // records them while it holds the stub's lock, so a fast response
                            // waits for them here.
                            if (mResponseBundle.containsKey("data_response")) {
                                String requestedIcaos;
                                synchronized (dataApiStub) {
                                    requestedIcaos = icaoByRequestId.get(mCurrentRequestId);
                                }
                                // Split the response into valid data and the invalid ICAO codes
                                String[] airportInfoResArr = AirportInfoCache.parseResponse(
                                        mResponseBundle.getString("data_response"), requestedIcaos);
                                mResponseBundle.remove("data_response");
                                mResponseBundle.putString("data_response", airportInfoResArr[0]);
                                mResponseBundle.putString("invalid_icao", airportInfoResArr[1]);
                            }
                            airportCache.addToCache(mResponseBundle.getString("data_response"));
                        }
                    }
                    Log.v(TAG, "SEND_AIRPORT_INFO_RESPONSE_MSG Remote Reference received is: "
                            + mCurrentRemoteRef);
                    Log.v(TAG, "SEND_AIRPORT_INFO_RESPONSE_MSG : Bundle response "
                            + mResponseBundle + ", RequsetType: " + mRequestType);

                    int mNumberOfCallback = airportInfoCallbacks.beginBroadcast();
                    for (int currentIndex = 0; currentIndex < mNumberOfCallback; currentIndex++) {
                        if (airportInfoCallbacks.getBroadcastCookie(currentIndex).equals(msg.arg1)) {
                            try {
                                ((IAirportInfoCallback) airportInfoCallbacks.getBroadcastItem(currentIndex))
                                        .onAirportInfoSuccess(mResponseBundle);

                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    airportInfoCallbacks.finishBroadcast();
                }
                break;
                case 43: {
                    int mCurrentRemoteRef;
                    String mCurrentRequestId;
                    int mErrorCode = 0;
                    /* Getting RemoteRef, RequestId and error code from msg */
                    mCurrentRemoteRef = msg.arg1;
                    mCurrentRequestId = (String) msg.obj;
                    mErrorCode = msg.getData().getInt("error");

                    Log.v(TAG, "SEND_AIRPORT_INFO_ERROR_MSG Remote Reference received is: " + mCurrentRemoteRef);

                    int mNumberOfCallback = airportInfoCallbacks.beginBroadcast();
                    for (int currentIndex = 0; currentIndex < mNumberOfCallback; currentIndex++) {
                        if (airportInfoCallbacks.getBroadcastCookie(currentIndex).equals(msg.arg1)) {
                            try {
                                ((IAirportInfoCallback) airportInfoCallbacks.getBroadcastItem(currentIndex))
                                        .onAirportInfoError(mCurrentRequestId, mErrorCode, "");

                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    airportInfoCallbacks.finishBroadcast();
                }
                break;
                case 51: {
                    int mNumberOfCallback = systemServiceInfoCallbacks.beginBroadcast();
                    for (int currentIndex = 0; currentIndex < mNumberOfCallback; currentIndex++) {
                        if (systemServiceInfoCallbacks.getBroadcastCookie(currentIndex).equals(msg.arg1)) {
                            requestManager.cancelRequestByRef(msg.arg1, (ServiceType) serviceTypeByRefId.get(msg.arg1));
                        }
                    }
                    systemServiceInfoCallbacks.finishBroadcast();
                }
                break;
                case 52: {
                    int mCurrentRemoteRef;
                    String mCurrentRequestId;
                    Bundle mResponseBundle = null;
                    String mRequestType = null;

                    // Getting RemoteRef and success responseObject from msg
                    mCurrentRemoteRef = msg.arg1;
                    mCurrentRequestId = (String) msg.obj;
                    mResponseBundle = msg.getData();
                    mRequestType = mResponseBundle.getString("request_type");

                    Log.v(TAG, "SEND_SYSTEM_SERVICE_INFO_RESPONSE_MSG Remote Reference received is: "
                            + mCurrentRemoteRef);
                    Log.v(TAG, "SEND_SYSTEM_SERVICE_INFO_RESPONSE_MSG : Bundle response "
                            + mCurrentRequestId + ", RequsetType: " + mRequestType);

                    int mNumberOfCallback = systemServiceInfoCallbacks.beginBroadcast();
                    for (int currentIndex = 0; currentIndex < mNumberOfCallback; currentIndex++) {
                        if (systemServiceInfoCallbacks.getBroadcastCookie(currentIndex).equals(msg.arg1)) {
                            try {
                                ((ISystemServiceInfoCallback) systemServiceInfoCallbacks.getBroadcastItem(currentIndex))
                                        .onSystemServicesListSuccess(mResponseBundle);

                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    systemServiceInfoCallbacks.finishBroadcast();
                }
                break;
                case 53: {
                    int mCurrentRemoteRef;
                    String mCurrentRequestId;
                    int mErrorCode = 0;
                    // Getting RemoteRef, RequestId and error code from msg
                    mCurrentRemoteRef = msg.arg1;
                    mErrorCode = msg.getData().getInt("error");
                    mCurrentRequestId = (String) msg.obj;

                    Log.v(TAG, "SEND_SYSTEM_SERVICE_INFO_ERROR_MSG Remote Reference received is: "
                            + mCurrentRemoteRef);

                    int mNumberOfCallback = systemServiceInfoCallbacks.beginBroadcast();
                    for (int currentIndex = 0; currentIndex < mNumberOfCallback; currentIndex++) {
                        if (systemServiceInfoCallbacks.getBroadcastCookie(currentIndex).equals(msg.arg1)) {
                            try {
                                ((ISystemServiceInfoCallback) systemServiceInfoCallbacks.getBroadcastItem(currentIndex))
                                        .onSystemServicesInfoRequestError(mErrorCode, mCurrentRequestId);

                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    systemServiceInfoCallbacks.finishBroadcast();
                }
                break;
                case 62: {
                    int mCurrentRemoteRef;
                    String mCurrentRequestId;
                    Bundle mResponseBundle = null;

                    /* Getting RemoteRef and success responseObject from msg */
                    mCurrentRemoteRef = msg.arg1;
                    mCurrentRequestId = (String) msg.obj;
                    mResponseBundle = msg.getData();

                    Log.v(TAG, "MsgSendParentalControlResponse Remote Reference received is : "
                            + mCurrentRemoteRef + " for " + mCurrentRequestId);

                    int mNumberOfCallback = parentalControlCallbacks.beginBroadcast();
                    for (int currentIndex = 0; currentIndex < mNumberOfCallback; currentIndex++) {
                        if (parentalControlCallbacks.getBroadcastCookie(currentIndex).equals(msg.arg1)) {
                            try {
                                ((IParentalControlCallback) parentalControlCallbacks.getBroadcastItem(currentIndex))
                                        .onParentalControlDataSuccess(mCurrentRequestId, mResponseBundle);

                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    parentalControlCallbacks.finishBroadcast();
                }
                break;
                case 63: {
                    int mCurrentRemoteRef;
                    String mCurrentRequestId;
                    int mErrorCode = 0;
                    /* Getting RemoteRef, RequestId and error code from msg */
                    mCurrentRemoteRef = msg.arg1;
                    mCurrentRequestId = (String) msg.obj;
                    mErrorCode = msg.getData().getInt("error");

                    Log.v(TAG, "MsgSendParentalControlError Remote Reference received is: " + mCurrentRemoteRef);

                    int mNumberOfCallback = parentalControlCallbacks.beginBroadcast();
                    if (mNumberOfCallback > 0) {
                        for (int currentIndex = 0; currentIndex < mNumberOfCallback; currentIndex++) {
                            if (parentalControlCallbacks.getBroadcastCookie(currentIndex).equals(msg.arg1)) {
                                try {
                                    ((IParentalControlCallback) parentalControlCallbacks.getBroadcastItem(currentIndex))
                                            .onParentalControlDataError(mCurrentRequestId, mErrorCode, "");

                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    parentalControlCallbacks.finishBroadcast();
                }
                break;
                case 71:
                    callbackRegistry.clearCallbackByReferenceId(msg.arg1);
                    break;
                case 72:
                    callbackRegistry.sendResponse(msg.arg1, (String) msg.obj, msg.getData());
                    break;
                case 73:
                    callbackRegistry.sendError(msg.arg1, (String) msg.obj, msg.getData());
                    break;
                case 81:
                    crewSessionCallbacks.clearCallbackByReferenceId(msg.arg1);
                    break;
                case 82:
                    crewSessionCallbacks.sendResponse(msg.arg1, (String) msg.obj, msg.getData());
                    break;
                case 83:
                    crewSessionCallbacks.sendError(msg.arg1, (String) msg.obj, msg.getData());
                    break;
                case 91:
                    componentCallbacks.clearCallbackByReferenceId(msg.arg1);
                    break;
                case 92:
                    componentCallbacks.sendResponse(msg.arg1, (String) msg.obj, msg.getData());
                    break;
                case 93:
                    componentCallbacks.sendProgress(msg.arg1, (String) msg.obj, msg.getData());
                    break;
                case 94:
                    componentCallbacks.sendError(msg.arg1, (String) msg.obj, msg.getData());
                    break;
                case 101: {
                    int mNumberOfCallback = serviceDiscoveryCallbacks.beginBroadcast();
                    for (int currentIndex = 0; currentIndex < mNumberOfCallback; currentIndex++) {
                        if (serviceDiscoveryCallbacks.getBroadcastCookie(currentIndex).equals(msg.arg1)) {
                            requestManager.cancelRequestByRef(msg.arg1, (ServiceType) serviceTypeByRefId.get(msg.arg1));
                        }
                    }
                    serviceDiscoveryCallbacks.finishBroadcast();
                }
                break;
                case 102: {
                    int mCurrentRemoteRef;
                    String mCurrentRequestId;
                    Bundle mResponseBundle = null;
                    String mRequestType = "";
                    /* Getting RemoteRef and success responseObject from msg */
                    mCurrentRemoteRef = msg.arg1;
                    mCurrentRequestId = (String) msg.obj;
                    mResponseBundle = msg.getData();
                    mRequestType = mResponseBundle.getString("request_type");

                    Log.v(TAG,
                            "SEND_SERVICE_DISCOVERY_RESPONSE_MSG Remote Reference received is: "
                                    + mCurrentRemoteRef);
                    Log.v(TAG,
                            "SEND_SERVICE_DISCOVERY_RESPONSE_MSG : Bundle response "
                                    + mCurrentRequestId + ", RequsetType: "
                                    + mRequestType);

                    int mNumberOfCallback = serviceDiscoveryCallbacks
                            .beginBroadcast();
                    for (int currentIndex = 0; currentIndex < mNumberOfCallback; currentIndex++) {
                        if (serviceDiscoveryCallbacks.getBroadcastCookie(currentIndex).equals(msg.arg1)) {
                            try {
                                ((IServiceDiscoveryCallback) serviceDiscoveryCallbacks.getBroadcastItem(currentIndex))
                                        .onServiceDiscoverySuccess(mResponseBundle);

                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    serviceDiscoveryCallbacks.finishBroadcast();
                }
                break;
                case 103: {
                    int mCurrentRemoteRef;
                    int mErrorCode = 0;
                    /* Getting RemoteRef,error code from msg */
                    mCurrentRemoteRef = msg.arg1;
                    mErrorCode = msg.getData().getInt("error");

                    Log.v(TAG,
                            "SEND_SERVICE_DISCOVERY_ERROR_MSG Remote Reference received is: "
                                    + mCurrentRemoteRef);
                    int mNumberOfCallback = serviceDiscoveryCallbacks
                            .beginBroadcast();
                    for (int currentIndex = 0; currentIndex < mNumberOfCallback; currentIndex++) {
                        if (serviceDiscoveryCallbacks.getBroadcastCookie(currentIndex).equals(msg.arg1)) {
                            try {
                                ((IServiceDiscoveryCallback) serviceDiscoveryCallbacks.getBroadcastItem(currentIndex))
                                        .onServiceDiscoveryError(mErrorCode, "");

                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    serviceDiscoveryCallbacks.finishBroadcast();
                }
                break;
                case 104: {
                    int mCurrentIndex;
                    int mNumberOfCallback;
                    Log.v(TAG, "MsgSendServerReconnectionToServiceDiscovery");
                    mCurrentIndex = 0;
                    mNumberOfCallback = serviceDiscoveryCallbacks.beginBroadcast();
                    while (mCurrentIndex < mNumberOfCallback) {
                        try {
                            ((IServiceDiscoveryCallback) serviceDiscoveryCallbacks.getBroadcastItem(mCurrentIndex))
                                    .onReconnect();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        mCurrentIndex++;
                    }
                    serviceDiscoveryCallbacks.finishBroadcast();
                }
                break;
                case 105: {
                    int mCurrentIndex;
                    int mNumberOfCallback;
                    mCurrentIndex = 0;
                    mNumberOfCallback = serviceDiscoveryCallbacks.beginBroadcast();
                    Log.v(TAG, "MsgSendServerDisconnectionToServiceDiscovery, num = " + mNumberOfCallback);
                    while (mCurrentIndex < mNumberOfCallback) {
                        Log.v(TAG, "mServiceDiscoveryCallbackList.getBroadcastCookie(i) = "
                                + serviceDiscoveryCallbacks.getBroadcastCookie(mCurrentIndex));
                        Log.v(TAG, "msg.arg1 = " + msg.arg1);
                        try {
                            ((IServiceDiscoveryCallback) serviceDiscoveryCallbacks.getBroadcastItem(mCurrentIndex))
                                    .onDisconnect();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        mCurrentIndex++;
                    }
                    serviceDiscoveryCallbacks.finishBroadcast();
                }
                break;
                case 106:
                    extvMetadataCallbacks.clearCallbackByReferenceId(msg.arg1);
                    break;
                case 107:
                    extvMetadataCallbacks.sendResponse(msg.arg1, (String) msg.obj, msg.getData());
                    break;
                case 108:
                    extvMetadataCallbacks.sendError(msg.arg1, (String) msg.obj, msg.getData());
                    break;
                case 111: {
                    int refId = msg.arg1;

                    Log.v(TAG, "clearCallbackByReferenceId() refId = " + refId);
                    int nCallbacks = analyticsCallbacks.beginBroadcast();
                    for (int i = 0; i < nCallbacks; ++i) {
                        if (analyticsCallbacks.getBroadcastCookie(i).equals(refId)) {
                            requestManager.cancelRequestByRef(refId, (ServiceType) serviceTypeByRefId.get(refId));
                        }
                    }

                    analyticsCallbacks.finishBroadcast();
                }
                break;
                case 112: {

                    int mCurrentRemoteRef;
                    String mCurrentRequestId;
                    Bundle mResponseBundle = null;
                    /* Getting RemoteRef and success responseObject and arg from message */
                    mCurrentRemoteRef = msg.arg1;
                    mCurrentRequestId = (String) msg.obj;
                    mResponseBundle = msg.getData();

                    Log.v(TAG, "sendResponse() refId = " + mCurrentRemoteRef
                            + ", requestId = " + mCurrentRequestId);

                    int nCallbacks = analyticsCallbacks.beginBroadcast();
                    for (int i = 0; i < nCallbacks; ++i) {
                        if (analyticsCallbacks.getBroadcastCookie(i).equals(mCurrentRemoteRef)) {
                            try {
                                ((IAnalyticsCallback) analyticsCallbacks.getBroadcastItem(i))
                                        .onAnalyticsSuccess(mResponseBundle);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    analyticsCallbacks.finishBroadcast();
                }

                break;
                case 113: {

                    int mCurrentRemoteRef;
                    String mCurrentRequestId;
                    Bundle mResponseBundle = null;
                    /* Getting RemoteRef and error bundle from message */
                    mCurrentRemoteRef = msg.arg1;
                    mCurrentRequestId = (String) msg.obj;
                    mResponseBundle = msg.getData();

                    Log.v(TAG, "sendError() refId = " + mCurrentRemoteRef
                            + "' requestId = " + mCurrentRequestId);

                    int nCallbacks = analyticsCallbacks.beginBroadcast();
                    for (int i = 0; i < nCallbacks; ++i) {
                        if (analyticsCallbacks.getBroadcastCookie(i).equals(mCurrentRemoteRef)) {
                            try {
                                ((IAnalyticsCallback) analyticsCallbacks.getBroadcastItem(i))
                                        .onAnalyticsError(mResponseBundle.getInt("error"), "");
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    analyticsCallbacks.finishBroadcast();
                }
                break;
                case 121:
                    liveTextNewsCallbacks.clear();
                    break;
                case 122:
                    dpdBundle.clear();
                    dpdBundle.putString("request_id", (String) msg.obj);
                    if (Utils.isImageRequest(RequestType.valueOf(bundle.getString("request_type")))) {
                        dpdBundle.putParcelable("KEY_RESPONSE_BITMAP", bundle.getParcelable("data_response"));
                        dpdBundle.putString("KEY_URL", bundle.getString("KEY_URL"));
                    } else {
                        dpdBundle.putString("KEY_RESPONSE_JSON_STRING", bundle.getString("data_response"));
                    }
                    liveTextNewsCallbacks.sendResponse(msg.arg1, (String) msg.obj, dpdBundle);
                    break;
                case 123:
                    dpfBundle.clear();
                    dpfBundle.putString("KEY_REQUEST_ID", (String) msg.obj);
                    dpfBundle.putInt("KEY_ERROR_CODE", bundle.getInt("error"));
                    liveTextNewsCallbacks.sendError(msg.arg1, (String) msg.obj, dpfBundle);
                    break;
                case 131: {
                    int mNumberOfCallback = advertisingCallbacks.beginBroadcast();
                    for (int mCurrentIndex = 0; mCurrentIndex < mNumberOfCallback; mCurrentIndex++) {
                        if (advertisingCallbacks.getBroadcastCookie(mCurrentIndex).equals(msg.arg1)) {
                            requestManager.cancelRequestByRef(msg.arg1, (ServiceType) serviceTypeByRefId.get(msg.arg1));
                        }
                    }
                    advertisingCallbacks.finishBroadcast();
                }
                break;
                case 132: {
                    int mCurrentRemoteRef;
                    String mCurrentRequestId;
                    Bundle mResponseBundle;
                    /* Getting RemoteRef and success responseObject bundle from msg */
                    mCurrentRemoteRef = msg.arg1;
                    mCurrentRequestId = (String) msg.obj;
                    mResponseBundle = msg.getData();

                    Log.v(TAG, "MsgSendAdvertisingResponse refId = " + mCurrentRemoteRef
                            + ", requestId = " + mCurrentRequestId);

                    int mNumberOfCallbackSuccess = advertisingCallbacks.beginBroadcast();
                    for (int currentIndexSuccess = 0; currentIndexSuccess < mNumberOfCallbackSuccess; currentIndexSuccess++) {
                        if (advertisingCallbacks.getBroadcastCookie(currentIndexSuccess).equals(msg.arg1)) {
                            try {
                                ((IAdvertisingCallback) advertisingCallbacks.getBroadcastItem(currentIndexSuccess))
                                        .onAdvertisingSuccess(mCurrentRequestId, mResponseBundle);

                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    advertisingCallbacks.finishBroadcast();
                }
                break;
                case 133: {
                    int mCurrentRemoteRef;
                    String mCurrentRequestId;
                    /* Getting RemoteRef, RequestId and error code from msg */
                    mCurrentRemoteRef = msg.arg1;
                    mCurrentRequestId = (String) msg.obj;
                    int mErrorId = msg.getData().getInt("error");

                    Log.v(TAG, "MsgSendAdvertisingError remote reference received is: " + mCurrentRemoteRef);

                    int mNumberOfCallbackError = advertisingCallbacks.beginBroadcast();
                    for (int mCurrentIndexErr = 0; mCurrentIndexErr < mNumberOfCallbackError; mCurrentIndexErr++) {
                        if (advertisingCallbacks.getBroadcastCookie(mCurrentIndexErr).equals(msg.arg1)) {
                            try {
                                ((IAdvertisingCallback) advertisingCallbacks.getBroadcastItem(mCurrentIndexErr))
                                        .onAdvertisingError(mCurrentRequestId, mErrorId, "");
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    advertisingCallbacks.finishBroadcast();
                }
                break;
                case 141:
                    payPerViewCallbacks.clearCallbackByReferenceId(msg.arg1);
                    break;
                case 142:
                    payPerViewCallbacks.sendResponse(msg.arg1, (String) msg.obj, msg.getData());
                    break;
                case 143:
                    payPerViewCallbacks.sendError(msg.arg1, (String) msg.obj, msg.getData());
                    break;
                case 151:
                    catalogManagementCallbacks.clear();
                    break;
                case 152:
                    dpdBundle.clear();
                    dpdBundle.putString("request_id", (String) msg.obj);
                    dpdBundle.putString("KEY_RESPONSE_JSON_STRING", bundle.getString("data_response"));
                    catalogManagementCallbacks.sendResponse(msg.arg1, (String) msg.obj, dpdBundle);
                    break;
                case 153:
                    dpfBundle.clear();
                    dpfBundle.putString("KEY_REQUEST_ID", (String) msg.obj);
                    dpfBundle.putInt("KEY_ERROR_CODE", bundle.getInt("error"));
                    catalogManagementCallbacks.sendError(msg.arg1, (String) msg.obj, dpfBundle);
                    break;
                case 161:
                    connectingGateCallbacks.clearCallbackByReferenceId(msg.arg1);
                    break;
                case 162:
                    connectingGateCallbacks.sendResponse(msg.arg1, (String) msg.obj, msg.getData());
                    break;
                case 163:
                    connectingGateCallbacks.sendError(msg.arg1, (String) msg.obj, msg.getData());
                    break;
                case 171:
                    crewOrderCallbacks.clearCallbackByReferenceId(msg.arg1);
                    break;
                case 172:
                    crewOrderCallbacks.sendResponse(msg.arg1, (String) msg.obj, msg.getData());
                    break;
                case 173:
                    crewOrderCallbacks.sendError(msg.arg1, (String) msg.obj, msg.getData());
                    break;
                case 181:
                    epgCallbacks.clearCallbackByReferenceId(msg.arg1);
                    break;
                case 182:
                    epgCallbacks.sendResponse(msg.arg1, (String) msg.obj, msg.getData());
                    break;
                case 183:
                    epgCallbacks.sendError(msg.arg1, (String) msg.obj, msg.getData());
                    break;
                case 191:
                    routesInfoCallbacks.clearCallbackByReferenceId(msg.arg1);
                    break;
                case 192:
                    routesInfoCallbacks.sendResponse(msg.arg1, (String) msg.obj, msg.getData());
                    break;
                case 193:
                    routesInfoCallbacks.sendError(msg.arg1, (String) msg.obj, msg.getData());
                    break;
                case 201:
                    exConnectCallbacks.clear();
                    break;
                case 202:
                    dpdBundle.clear();
                    dpdBundle.putString("request_id", (String) msg.obj);
                    dpdBundle.putString("KEY_RESPONSE_JSON_STRING", bundle.getString("data_response"));
                    exConnectCallbacks.sendResponse(msg.arg1, (String) msg.obj, dpdBundle);
                    break;
                case 203:
                    dpfBundle.clear();
                    dpfBundle.putString("KEY_REQUEST_ID", (String) msg.obj);
                    dpfBundle.putInt("KEY_ERROR_CODE", bundle.getInt("error"));
                    exConnectCallbacks.sendError(msg.arg1, (String) msg.obj, dpfBundle);
                    break;
                case 211:
                    passengerDataCallbacks.clear();
                    break;
                case 212:
                    dpdBundle.clear();
                    dpdBundle.putString("request_id", (String) msg.obj);
                    dpdBundle.putString("KEY_RESPONSE_JSON_STRING", bundle.getString("data_response"));
                    passengerDataCallbacks.sendResponse(msg.arg1, (String) msg.obj, dpdBundle);
                    break;
                case 213:
                    dpfBundle.clear();
                    dpfBundle.putString("KEY_REQUEST_ID", (String) msg.obj);
                    dpfBundle.putInt("KEY_ERROR_CODE", bundle.getInt("error"));
                    passengerDataCallbacks.sendError(msg.arg1, (String) msg.obj, dpfBundle);
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }

    }

    /**
     * Class used to keep track of callbacks passed by client
     * applications.
     *
     * @see RemoteCallbackList
     */
    static final class MetadataCallbackList extends RemoteCallbackList<IMetadataCallback> {
        // Callbacks keyed by reference id
        private final HashMap<Integer, IMetadataCallback> callbacks = new HashMap<Integer, IMetadataCallback>();

        private MetadataCallbackList() {}

        public final IMetadataCallback getCallback(int refId) {
            return callbacks.get(refId);
        }

        public final void setCallback(int refId, IMetadataCallback cb) {
            synchronized (callbacks) {
                IMetadataCallback previous;
                if(cb != null) {
                    register(cb, Integer.valueOf(refId));
                    previous = callbacks.put(refId, cb);
                } else {
                    previous = callbacks.remove(Integer.valueOf(refId));
                }
                if(previous != null && previous != cb) {
                    unregister(previous);
                }
            }
        }

        @Override
        public final void kill() {
            synchronized (callbacks) {
                callbacks.clear();
                super.kill();
            }
        }

        @Override
        public final void onCallbackDied(IMetadataCallback cb, Object cookie) {
            synchronized (callbacks) {
                callbacks.remove(cookie);
            }
            unregister(cb);
            Message removeMsg = new Message();
            removeMsg.what = 1;
            Integer cbToRemove = (Integer) cookie;
            removeMsg.arg1 = cbToRemove.intValue();
            handler.sendMessage(removeMsg);
        }
    }

    static final class FlightDataCallbackList extends RemoteCallbackList<IFlightDataCallback> {
        private final HashMap<Integer, IFlightDataCallback> callbacks = new HashMap<Integer, IFlightDataCallback>();

        private FlightDataCallbackList() {}

        public final void setCallback(int refId, IFlightDataCallback cb) {
            synchronized (callbacks) {
                IFlightDataCallback previous;
                if(cb != null) {
                    register(cb, Integer.valueOf(refId));
                    previous = callbacks.put(refId, cb);
                } else {
                    previous = callbacks.remove(Integer.valueOf(refId));
                }
                if(previous != null && previous != cb) {
                    unregister(previous);
                }
            }
        }

        @Override
        public final void kill() {
            synchronized (callbacks) {
                callbacks.clear();
                super.kill();
            }
        }

        @Override
        public final void onCallbackDied(IFlightDataCallback cb, Object cookie) {
            synchronized (callbacks) {
                callbacks.remove(cookie);
            }
            unregister(cb);
            Message removeMsg = new Message();
            removeMsg.what = 11;
            Integer cbToRemove = (Integer) cookie;
            removeMsg.arg1 = cbToRemove.intValue();
            handler.sendMessage(removeMsg);
        }
    }

    static final class FlightMapImageCallbackList extends RemoteCallbackList<IFlightMapImageCallback> {
        private HashMap<Integer, IFlightMapImageCallback> callbacks = new HashMap<Integer, IFlightMapImageCallback>();

        private FlightMapImageCallbackList() {}

        public final void setCallback(int refId, IFlightMapImageCallback cb) {
            synchronized (callbacks) {
                IFlightMapImageCallback previous;
                if (cb != null) {
                    register(cb, Integer.valueOf(refId));
                    previous = callbacks.put(refId, cb);
                } else {
                    previous = callbacks.remove(Integer.valueOf(refId));
                }
                if (previous != null && previous != cb) {
                    unregister(previous);
                }
            }

        }

        @Override
        public final void kill() {
            synchronized (callbacks) {
                callbacks.clear();
                super.kill();
            }
            callbacks = null;
        }

        @Override
        public final void onCallbackDied(IFlightMapImageCallback cb, Object cookie) {
            synchronized (callbacks) {
                callbacks.remove(cookie);
            }
            unregister(cb);
            Message removeMsg = new Message();
            removeMsg.what = 21;
            Integer cbToRemove = (Integer) cookie;
            removeMsg.arg1 = cbToRemove.intValue();
            handler.sendMessage(removeMsg);
        }
    }

    static final class SeatCallbackList extends RemoteCallbackList<ISeatCallback> {
        private final HashMap<Integer, ISeatCallback> callbacks = new HashMap<Integer, ISeatCallback>();

        private SeatCallbackList() {}

        public final void setCallback(int refId, ISeatCallback cb) {
            synchronized (callbacks) {
                ISeatCallback previous;
                if(cb != null) {
                    register(cb, Integer.valueOf(refId));
                    Log.v(TAG, "Adding Callback");
                    previous = callbacks.put(refId, cb);
                } else {
                    previous = callbacks.remove(Integer.valueOf(refId));
                }
                if(previous != null && previous != cb) {
                    unregister(previous);
                }
            }
        }

        @Override
        public final void kill() {
            synchronized (callbacks) {
                callbacks.clear();
                super.kill();
            }
        }

        @Override
        public final void onCallbackDied(ISeatCallback cb, Object cookie) {
            synchronized (callbacks) {
                callbacks.remove(cookie);
            }
            unregister(cb);
            Message removeMsg = new Message();
            removeMsg.what = 33;
            Integer cbToRemove = (Integer) cookie;
            removeMsg.arg1 = cbToRemove.intValue();
            handler.sendMessage(removeMsg);
        }
    }

    static final class AirportInfoCallbackList extends RemoteCallbackList<IAirportInfoCallback> {
        private final HashMap<Integer, IAirportInfoCallback> callbacks = new HashMap<Integer, IAirportInfoCallback>();

        private AirportInfoCallbackList() {}

        public final void setCallback(int refId, IAirportInfoCallback cb) {
            synchronized (callbacks) {
                IAirportInfoCallback previous;
                if(cb != null) {
                    register(cb, refId);
                    Log.v(TAG, "Adding Callback");
                    previous = callbacks.put(refId, cb);
                } else {
                    previous = callbacks.remove(Integer.valueOf(refId));
                }
                if(previous != null && previous != cb) {
                    unregister(previous);
                }
            }
        }

        @Override
        public final void kill() {
            synchronized (callbacks) {
				AirportInfoCache.getInstance();
				AirportInfoCache.clearCache();
                callbacks.clear();
                super.kill();
            }
        }

        @Override
        public final void onCallbackDied(IAirportInfoCallback cb, Object cookie) {
            synchronized (callbacks) {
                callbacks.remove(cookie);
            }
            unregister(cb);
            Message removeMsg = new Message();
            removeMsg.what = 41;
            Integer cbToRemove = (Integer) cookie;
            removeMsg.arg1 = cbToRemove.intValue();
            handler.sendMessage(removeMsg);
        }
    }

    static final class SystemServiceInfoCallbackList extends RemoteCallbackList<ISystemServiceInfoCallback> {
        private final HashMap<Integer, ISystemServiceInfoCallback> callbacks = new HashMap<Integer, ISystemServiceInfoCallback>();

        private SystemServiceInfoCallbackList() {}

        public final void setCallback(int refId, ISystemServiceInfoCallback cb) {
            synchronized (callbacks) {
                ISystemServiceInfoCallback previous;
                if(cb != null) {
                    register(cb, Integer.valueOf(refId));
                    Log.v(TAG, "Adding Callback");
                    previous = callbacks.put(refId, cb);
                } else {
                    previous = callbacks.remove(Integer.valueOf(refId));
                }
                if(previous != null && previous != cb) {
                    unregister(previous);
                }
            }
        }

        @Override
        public final void kill() {
            synchronized (callbacks) {
                callbacks.clear();
                super.kill();
            }
        }

        @Override
        public final void onCallbackDied(ISystemServiceInfoCallback cb, Object cookie) {
            synchronized (callbacks) {
                callbacks.remove(cookie);
            }
            unregister(cb);
            Message removeMsg = new Message();
            removeMsg.what = 51;
            Integer cbToRemove = (Integer) cookie;
            removeMsg.arg1 = cbToRemove.intValue();
            handler.sendMessage(removeMsg);
        }
    }

    static final class ParentalControlCallbackList extends RemoteCallbackList<IParentalControlCallback> {
        private final HashMap<Integer, IParentalControlCallback> callbacks = new HashMap<Integer, IParentalControlCallback>();

        private ParentalControlCallbackList() {}

        public final void setCallback(int refId, IParentalControlCallback cb) {
            synchronized (callbacks) {
                IParentalControlCallback previous;
                if(cb != null) {
                    register(cb, Integer.valueOf(refId));
                    Log.v(TAG, "Adding Callback");
                    previous = callbacks.put(refId, cb);
                } else {
                    previous = callbacks.remove(Integer.valueOf(refId));
                }
                if(previous != null && previous != cb) {
                    unregister(previous);
                }
            }
        }

        @Override
        public final void kill() {
            synchronized (callbacks) {
                callbacks.clear();
                super.kill();
            }
        }

        @Override
        public final void onCallbackDied(IParentalControlCallback cb, Object cookie) {
            synchronized (callbacks) {
                callbacks.remove(cookie);
            }
            unregister(cb);
            Message removeMsg = new Message();
            removeMsg.what = 61;
            Integer cbToRemove = (Integer) cookie;
            removeMsg.arg1 = cbToRemove.intValue();
            handler.sendMessage(removeMsg);
        }
    }

    static final class ServiceDiscoveryCallbackList extends RemoteCallbackList<IServiceDiscoveryCallback> {
        private final HashMap<Integer, IServiceDiscoveryCallback> callbacks = new HashMap<Integer, IServiceDiscoveryCallback>();

        private ServiceDiscoveryCallbackList() {}

        public final void setCallback(int refId, IServiceDiscoveryCallback cb) {
            Log.d(TAG, "ServiceDiscoveryCallbackList.setCallback()");
            synchronized (callbacks) {
                IServiceDiscoveryCallback previous;
                if(cb != null) {
                    register(cb, Integer.valueOf(refId));
                    Log.v(TAG, "Add ServiceDiscovery callback");
                    previous = callbacks.put(refId, cb);
                } else {
                    previous = callbacks.remove(Integer.valueOf(refId));
                }
                if(previous != null && previous != cb) {
                    unregister(previous);
                }
            }
        }

        @Override
        public final void kill() {
            synchronized (callbacks) {
                callbacks.clear();
                super.kill();
            }
        }

        @Override
        public final void onCallbackDied(IServiceDiscoveryCallback cb, Object cookie) {
            synchronized (callbacks) {
                callbacks.remove(cookie);
            }
            unregister(cb);
            Message removeMsg = new Message();
            removeMsg.what = 101;
            Integer cbToRemove = (Integer) cookie;
            removeMsg.arg1 = cbToRemove.intValue();
            handler.sendMessage(removeMsg);
        }
    }

    static final class AnalyticsCallbackList extends RemoteCallbackList<IAnalyticsCallback> {
        private final HashMap<Integer, IAnalyticsCallback> callbacks = new HashMap<Integer, IAnalyticsCallback>();

        private AnalyticsCallbackList() {}

        public final void setCallback(int refId, IAnalyticsCallback cb) {
            Log.d(TAG, "AnalyticsCallbackList.setCallback()");
            synchronized (callbacks) {
                IAnalyticsCallback previous;
                if(cb != null) {
                    register(cb, Integer.valueOf(refId));
                    Log.v(TAG, "Register analyticsCallback");
                    previous = callbacks.put(refId, cb);
                } else {
                    previous = callbacks.remove(Integer.valueOf(refId));
                }
                if(previous != null && previous != cb) {
                    unregister(previous);
                }
            }
        }

        @Override
        public final void kill() {
            synchronized (callbacks) {
                callbacks.clear();
                super.kill();
            }
        }

        @Override
        public final void onCallbackDied(IAnalyticsCallback cb, Object cookie) {
            synchronized (callbacks) {
                callbacks.remove(cookie);
            }
            unregister(cb);
            Message removeMsg = new Message();
            removeMsg.what = 111;
            Integer cbToRemove = (Integer) cookie;
            removeMsg.arg1 = cbToRemove.intValue();
            handler.sendMessage(removeMsg);
        }
    }
}
