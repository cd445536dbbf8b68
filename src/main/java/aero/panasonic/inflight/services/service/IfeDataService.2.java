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
import aero.panasonic.inflight.services.optimizedmetadata.MetadataService;
import aero.panasonic.inflight.services.recommendation.RecommendationsService;
import aero.panasonic.inflight.services.security.PrivilegeChecker;
import aero.panasonic.inflight.services.surveys.SurveysService;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.RequestType;
import aero.panasonic.inflight.services.utils.ServiceType;
import aero.panasonic.inflight.services.utils.ServiceUtil;
import aero.panasonic.inflight.services.utils.Utils;

import android.app.Service;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcelable;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

// Service exposing the IFE data API. Client calls for metadata, flight data, passenger, catalog,
// crew, analytics and other services are routed to request queues and per-client callback lists.
public class IfeDataService extends Service{
    private static final String TAG = IfeDataService.class.getSimpleName();

    private HashMap serviceTypeByRefId=new HashMap();
    private HashMap airlineIdByRefId=new HashMap();

    private IfeFlightdataDataSourceManager flightDataSourceManager;

    private static MetadataCallbackList metadataCallbacks;
    static MessageHandler handler;
    private static FlightDataCallbackList flightDataCallbacks;
    private static Context appContext;
    private RequestAdapter requestManager=null;

    private static CompletionCallbackList sCompletionCallbacks;
    private static FlightMapImageCallbackList flightMapImageCallbacks;
    private static AirportInfoCallbackList airportInfoCallbacks;
    private PrivilegeChecker mPrivilegeChecker;

    private static ServiceDiscoveryCallbackList serviceDiscoveryCallbacks;

    private HashMap<String, String> icaoByRequestId;

    private static AnalyticsCallbackList analyticsCallbacks;
    private static SystemServiceInfoCallbackList systemServiceInfoCallbacks;
    private static ParentalControlCallbackList parentalControlCallbacks;

    private static LiveTextNewsCallbackList liveTextNewsCallbacks;

    private static CatalogCallbackList callbackRegistry;

    private static CrewSessionCallbackList crewSessionCallbacks;

    private static ComponentCallbackList componentCallbacks;

    private static PassengerDataCallbackList passengerDataCallbacks;

    private static EpgCallbackList epgCallbacks;

    private static RoutesInfoCallbackList routesInfoCallbacks;

    private static ConnectingGateCallbackList connectingGateCallbacks;

    private static CrewOrderCallbackList crewOrderCallbacks;

    private static CatalogManagementCallbackList catalogManagementCallbacks;

    private static PayPerViewCallbackList payPerViewCallbacks;

    private String seatClass;

    private AnalyticsTimeInterval analyticsTimeInterval;

    private static ExConnectCallbackList exConnectCallbacks;
    private static ExtvMetadataCallbackList extvMetadataCallbacks;
    private static AdvertisingCallbackList advertisingCallbacks;


    private IDataApi.Stub dataApiStub = new IDataApi.Stub(){

        @Override
        public synchronized void registerMetadata(IMetadataCallback callback, int refId, boolean isGroundmode){
            String originatorRef = "avod.metadata";

            Log.v(TAG, "Received register call refId="+refId);

            if(ServiceUtil.isOnSeatback()) {

                if(!mPrivilegeChecker.checkPermission((String)airlineIdByRefId.get(refId), originatorRef)){
                    Log.w(TAG,"permission not granted");
                    if(callback!=null) {
                        try {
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
            if(callback!=null){
                metadataCallbacks.setCallback(refId, callback);
            }


            if(isGroundmode) {
                serviceTypeByRefId.put(refId, ServiceType.SERVICE_GRND_METADATA);
                ComponentRegistry registry = ComponentRegistry.getInstance();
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

        @Override
        public synchronized void unregisterMetadata(int refId){
            String originatorRef = "avod.metadata";
            Log.v(TAG, "Received unregister call"+refId);

            if(ServiceUtil.isOnSeatback() && !mPrivilegeChecker.checkPermission((String)airlineIdByRefId.get(refId), originatorRef)){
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

            if(ServiceUtil.isOnSeatback()){
                Log.d(TAG, "seatclass ="+seatClass);
                metadataFilterParcelable.setSeatClass(seatClass);
            }

            Parcelable filterParcelable=metadataFilterParcelable;
            String filterString = getRequestFilterString(requestType,filterParcelable,isGroundmode);


            Log.v(TAG, "Received IFEDataMetadataRequest call Request Type : " + requestType + " Request Filter : " + filterString);
            HttpAuthConnection.getInstance().setGroundMode(isGroundmode);
            String response =  executeRequest(refId, requestType, filterString,isGroundmode);

            return response;
        }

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
                        requestManager.cancelAllRequests(refId, serviceType);
                    }else{

                        requestManager.cancelRequests(serviceType , requestId);
                    }

                }
        }



        @Override
        public synchronized void unregisterFlightData(int refId) throws RemoteException {
            Log.v(TAG, "Received unregister call for FlightData: "+refId);
            flightDataCallbacks.setCallback(refId, null);
            serviceTypeByRefId.remove(refId);
        }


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

        @Override
        public synchronized String fetchFlightData(int refId) throws RemoteException {

            final RequestType requestType = RequestType.REQUEST_FLIGHT_DATA;
            Log.v(TAG, "Received FlightData request");

            String filterString = "";

            String response =  executeRequest(refId, requestType, filterString, false);
            return response;
        }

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

        @Override
        public synchronized String fetchFlightDataV2(int refId) throws RemoteException {

            final RequestType requestType = RequestType.REQUEST_FLIGHT_DATA;

            Log.v(TAG, "fetchFlightDataV2");

            String filterString = "";

            String response = null;

            if(ServiceUtil.isOnSeatback()) {

                if(flightDataSourceManager==null)
                    flightDataSourceManager = new IfeFlightdataDataSourceManager(IfeDataService.this);

                Bundle bundle = buildDataBundle();
                Message msg = new Message();
                msg.what = 12;
                msg.arg1=refId;
                Bundle messageBundle = new Bundle();
                messageBundle.putBundle("databundle_response", (Bundle) bundle);
                msg.setData(messageBundle);
                handler.sendMessage(msg);

            }else {
                response = executeRequest(refId, requestType, filterString, false);
            }


            return response;
        }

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

            for(int id:intList) {
                String field = flightDataSourceManager.getField(id);
                Log.d(TAG,"buildDataBundle: "+field);
                bundle.putString(String.valueOf(id),field);
            }
            return bundle;
        }

        @Override
        public synchronized String getServiceVersion() throws RemoteException {

            String serviceVersion ="V1";

            return serviceVersion;
        }

        @Override
        public void registerPassengerData(IPassengerDataCallback iPassengerDataCallback, int refId)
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
                String response =  executeRequest(refId, requestType, filterString, false);
                return response;

            }
            return "";

        }

        @Override
        public void unregisterPassengerData(int refId) throws RemoteException {
            Log.v(TAG, "unregisterPassengerData() "+refId);
            serviceTypeByRefId.remove(refId);
        }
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

        @Override
        public void setAirlineId(int refId, String airlineId)  throws RemoteException{
            airlineIdByRefId.put(refId, airlineId);
        }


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

        @Override
        public synchronized void getAvailableFlightMapImageResolutions(int refId) throws RemoteException {
           final RequestType requestType = RequestType.REQUEST_FLIGHT_MAP_AVAILABLE_RESOLUTION;
            Log.v(TAG, "Received getAvailableFlightMapImageResolutions()");

            String filterString = "";

            executeRequest(refId, requestType, filterString, false);

        }

        @Override
        public synchronized void downloadFlightMapImage(final int refId, final Bundle param) throws RemoteException {

            if(ServiceUtil.isOnSeatback()){

                FileStoreDataSourceManager fileStoreDataSourceManager = FileStoreDataSourceManager.getInstance();
                Bundle bundle = new Bundle();
                bundle.putString("request_type", RequestType.REQUEST_FLIGHT_MAP_IMAGE.toString());
                try{
                    Bitmap bitmap = fileStoreDataSourceManager.
                            getImage(param.getString("fmi_image_filter")).getBitmap();
                    bundle.putParcelable("data_response", bitmap);
                    Message msg = new Message();
                    msg.arg1 = refId;
                    String requestId = generateRequestId(RequestType.REQUEST_FLIGHT_MAP_IMAGE);
                    msg.obj = requestId;
                    msg.what = 22;
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }catch (IOException e){
                    Log.exception(e);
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

                executeRequest(refId, requestType, filterString, false);
            }
        }

        @Override
        public synchronized void unregisterFlightMapImage(int refId) throws RemoteException {
            Log.v(TAG, "Received unregister call for FlightMapImage: "+refId);
            flightMapImageCallbacks.setCallback(refId, null);
            serviceTypeByRefId.remove(refId);
        }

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

        @Override
        public synchronized String initiateSeatPairing(SeatPairingRequestParcelable param, int refId) throws RemoteException {

            RequestType requestType = param.getRequestType();

            Log.v(TAG, "Received IFEDataMetadataRequest call Request Type : "+refId);

            Map<String, String> postParam = ServerRequestGenerator.formPostParam(requestType, param);
            String response =  executePostRequest(refId, requestType, postParam);

            return response;
        }

        @Override
        public synchronized String initiateSeatPairingWithPasscode(SeatPairingRequestParcelable param, int refId) throws RemoteException {

            final RequestType requestType = param.getRequestType();

            Log.v(TAG, "Received IFEDataMetadataRequest call Request Type : "+requestType);

            Map<String, String> postParam = ServerRequestGenerator.formPostParam(requestType, param);
            String response =  executePostRequest(refId, requestType, postParam);

            return response;
        }



        @Override
        public synchronized void unregisterSeatPairing(int refId) throws  RemoteException{
            sCompletionCallbacks.setCallback(refId, null);
            serviceTypeByRefId.remove(refId);
        }

        @Override
        public synchronized String unpairSeatPairing(int refId , SeatPairingRequestParcelable seatParcelable) throws RemoteException{
            RequestType requestType = seatParcelable.getRequestType();

            Log.v(TAG, "Received IFEDataMetadataRequest call Request Type : "+requestType);

            Map<String, String> postParam = ServerRequestGenerator.formPostParam(requestType, seatParcelable);
            String response =  executePostRequest(refId, requestType, postParam);
            return response;
        }

        @Override
        public synchronized String sendRemoteControlMessage(String message,String deviceId, int refId) throws RemoteException {

            final RequestType requestType = RequestType.REQUEST_REMOTE_MESSAGE_ASYNC;

            Log.v(TAG, "Received IFEDataMetadataRequest call Remote Control Message : "+message);


            String response = null;
            if(message != null && !message.isEmpty()){
                Map<String, String> postParam = ServerRequestGenerator.formPostParam(message, deviceId);
                response = executePostRequest(refId, requestType, postParam);
            }

            return response;
        }

        @Override
        public synchronized String sendRemoteControlMessageSync(String message,String deviceId, int refId) throws RemoteException {

            final RequestType requestType = RequestType.REQUEST_REMOTE_MESSAGE_SYNC;

            Log.v(TAG, "Received IFEDataMetadataRequest call Remote Control Message : "+message);


            String response = null;
            if(message != null && !message.isEmpty()){
                Map<String, String> postParam = ServerRequestGenerator.formPostParam(message, deviceId);
                response = executePostRequest(refId, requestType, postParam);
            }

            return response;
        }

        @Override
        public synchronized String sendGetSeatServiceCapabilityMessage(String message,String deviceId, int refId) throws RemoteException {

            final RequestType requestType = RequestType.REQUEST_GET_SEATSERVICE_CAPABILITY;

            Log.v(TAG, "Received IFEDataMetadataRequest call Remote Control Message : "+message);

            String response = null;
            if(message != null && !message.isEmpty()){
                Map<String, String> postParam = ServerRequestGenerator.formPostParam(message, deviceId);
                response = executePostRequest(refId, requestType, postParam);
            }

            return response;
        }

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


        @Override
        public synchronized String requestAirportInfoByIcao(AirportInfoRequestParcelable param, int refId) throws RemoteException {
            AirportInfoRequestParcelable airportInfoParam = (AirportInfoRequestParcelable) param;

            RequestType requestType = param.getRequestType();
            String icaoFilter = airportInfoParam.getIcaoCode();
            String response = "";
            Log.v(TAG, "icao filter before cache lookup : "+icaoFilter);
            if(AirportInfoCache.getInstance() != null) {
                String[] cacheResponse = AirportInfoCache.getCachedResponses(icaoFilter);
                if (!cacheResponse[0].isEmpty()){
                    storeAirportCache(cacheResponse[0],refId);
                }
                String requestIcao =  cacheResponse[1];
                if(requestIcao != null) {
                    Log.v(TAG, "icao filter after cache lookup : " + requestIcao);
                    airportInfoParam.setIcaoCode(requestIcao);
                }
            }

            if(!airportInfoParam.getIcaoCode().isEmpty()) {
                Log.v(TAG, "Received requestAirportInfoByIcao call Request Type : " + requestType);
                if(icaoByRequestId==null){
                    icaoByRequestId=new HashMap<String,String>();
                }
                response = executeRequest(refId, requestType, getRequestFilterString(requestType, param, false), false);

                icaoByRequestId.put(response, airportInfoParam.getIcaoCode());
            }

            return response;
        }


        @Override
        public synchronized void unregisterAirportInfo(int refId) throws RemoteException {
            airportInfoCallbacks.setCallback(refId, null);
            serviceTypeByRefId.remove(refId);
        }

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

        @Override
        public String setParentalControlRating(ParentalControlRequestParcelable pcRequestParcel, int refId) throws RemoteException {
            RequestType requestType = pcRequestParcel.getRequestType();

            Log.v(TAG, "Received requestParentalControl call Request Type : " + requestType);

            if(Utils.isParentalControlGetRequest(requestType)){
                String response = executeRequest(refId, requestType, null, false);
                return response;
            }else if(Utils.isParentalControlSetRequest(requestType)){
                Map<String, String> postParam = ServerRequestGenerator.formPostParam(requestType, pcRequestParcel);
                String response = executePostRequest(refId, requestType, postParam);
                return response;

            }else{
                return "";
            }
        }

        @Override
        public void unregisterParentalControl(int refId) throws RemoteException {
            parentalControlCallbacks.setCallback(refId, null);
            serviceTypeByRefId.remove(refId);

        }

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

        @Override
        public String getSeatServiceList(int refId) throws RemoteException {
            final RequestType requestType = RequestType.REQUEST_SEAT_SERVICES_LIST;

            Log.v(TAG, "Received getSeatServiceList call Request Type : " + requestType);

            String filterString = "";

            String response = executeRequest(refId, requestType, filterString, false);

            return response;

        }

        @Override
        public String getAvailableServiceList(int refId) throws RemoteException {
            final RequestType requestType = RequestType.REQUEST_AVAILABLE_SYSTEM_SERVICES;

            Log.v(TAG, "Received getAvailableServiceList call Request Type : " + requestType);

            String filterString = "";

            String response =  executeRequest(refId, requestType, filterString, false);

            return response;
        }

        @Override
        public void unregisterSystemServiceInfo(int refId) throws RemoteException {
            serviceTypeByRefId.remove(refId);
        }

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
                String response =  executeRequest(refId, requestType, filterString, false);
                return response;
            } else if (Utils.isCatalogAdjustmentRequest(requestType) ||
                    Utils.isCatalogPushInventoryRequest(requestType)) {
                Map<String, String> postParam = ServerRequestGenerator.formPostParam(requestType,
                        catalogRequestParcel.getShoppingFilterParcelable());
                String response = executePostRequest(refId, requestType, postParam);
                return response;
            }

            return "";

        }

        @Override
        public void unregisterCatalog(int refId) throws RemoteException {
            Log.v(TAG+":Catalog","unregisterCatalog() refId="+refId);
            serviceTypeByRefId.remove(refId);
        }

        @Override
        public void cancelCatalogRequest(int refId, String requestId) throws RemoteException {
            Log.v(TAG+":Catalog", "cancelCatalogRequest() refId" + refId + ", requrstId="
                    + requestId);
            callbackRegistry.cancelRequest(refId, requestId);
        }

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
                String response = executePostRequest(refId, requestType, postParam);
                return response;
            }

            return "";

        }

        @Override
        public void unregisterCrewSession(int refId) throws RemoteException {
            Log.v(TAG + ":CrewSession", "unregisterCrewSession() refId=" + refId);
            serviceTypeByRefId.remove(refId);
        }

        @Override
        public void cancelSessionRequest(int refId, String requestId) throws RemoteException {
            Log.v(TAG+":CrewSession", "cancelSessionRequest() refId" + refId + ", " +
                    "requestId="+requestId);

            crewSessionCallbacks.cancelRequest(refId, requestId);
        }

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
                reqId = executePostRequest(refId, requestType, postParam);

            } else {
                Log.v(TAG,"sendComponentRequest() empty reqId");
            }
            return reqId;
        }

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

                FileUploadRequestQueue fileUploadRequestQueue = FileUploadRequestQueue.getInstance();
                if(fileUploadRequestQueue != null) {
                    try {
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

        @Override
        public void unregisterComponentController(int refId) throws RemoteException {
            Log.v(TAG,"unregisterComponentController() refId= "+refId);
            serviceTypeByRefId.remove(refId);
        }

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


        @Override
        public String getAvailableServices(int refId) throws RemoteException{

            RequestType requestType = RequestType.REQUEST_AVAILABLE_SERVICE_DISCOVERY;

            Log.v(TAG, "Received getAvailableServices call Request Type: "+requestType.name());

            String filterString="";

            String response = executeRequest(refId, requestType, filterString, false);

            return response;
        }

        @Override
        public String getServerStatus(int refId){
            return "";
        }

        @Override
        public void unregisterServiceDiscovery(int refId) throws RemoteException {
            Log.v(TAG, "Received ServiceDiscovery unregister call: "+refId);
            serviceDiscoveryCallbacks.setCallback(refId, null);
            serviceTypeByRefId.remove(refId);
        }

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

        @Override
        public String sendAnalyticsRequest(AnalyticsRequestParcelable param, int refId) {

            if (analyticsTimeInterval == null){
                analyticsTimeInterval = new AnalyticsTimeInterval();
            }

            RequestType requestType = param.getRequestType();
            AnalyticsFilterParcelable analyticsFilterParcelable = (AnalyticsFilterParcelable) param.getAnalyticsFilterParcelable();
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

            Map<String,String> postParam =  ServerRequestGenerator.formPostParam(requestType,analyticsFilterParcelable);
            Log.v(TAG, "Analytics post data");
            for (Map.Entry<String, String> stringStringEntry : postParam.entrySet()) {
                Log.v(TAG, "\t"+ stringStringEntry.getKey() + ": " + stringStringEntry.getValue());
            }

            String response;
            if(ServiceUtil.isOnSeatback()){
                response = generateRequestId(requestType);
                AnalyticsType analyticsType = AnalyticsType.valueOf(analyticsFilterParcelable.getType().toUpperCase());
                switch (analyticsType){
                    case SCREEN_CHANGE:
                        PaxusNative.getInstance().screenChange(analyticsFilterParcelable.getRequestedScreen(),analyticsFilterParcelable.getDestinationScreen());
                        break;
                    case LANGUAGE_CHANGE:
                        String uiLanguageCode=analyticsFilterParcelable.getScreenLanguageCode();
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
                response = executePostRequest(refId, requestType, postParam);
            }


            return response;
        }

        @Override
        public void unregisterAnalytics(int refId) throws RemoteException {
            Log.v(TAG, "Received analytics unregister call: "+refId);
            analyticsCallbacks.setCallback(refId, null);
            serviceTypeByRefId.remove(refId);

        }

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

        @Override
        public String sendLiveTextNewsRequest(LtnRequestParcelable ltnParcelable, int refId) throws RemoteException {

            RequestType requestType = ltnParcelable.getRequestType();
            Parcelable filterParcelable= ltnParcelable;
            String filterString = getRequestFilterString(requestType,filterParcelable,false);

            return executeRequest(refId, requestType, filterString, false);
        }

        @Override
        public void cancelLiveTextNewsRequest(String requestId, int refId)
                throws RemoteException {
            if (requestId != null) {

                liveTextNewsCallbacks.cancelRequest(requestId, refId);
            }
        }

        @Override
        public void unregisterLiveTextNewsCallback(int refId) throws RemoteException {
            liveTextNewsCallbacks.setCallback(refId, null);
            serviceTypeByRefId.remove(refId);
        }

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


            String response =  executeRequest(refId, requestType, filterString, false);
            return response;
        }

        @Override
        public void cancelExtvMetadataRequest(int refId, String requestId) throws RemoteException {
            Log.v(TAG, "cancelExtvMetadataRequest() refId" + refId + ", requestId="+requestId);
            extvMetadataCallbacks.cancelRequest(refId, requestId);

        }

        @Override
        public void unregisterExtvMetadata(int refId) throws RemoteException {
            Log.v(TAG, "Received ExtvMetadata unregister call: "+refId);
        }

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

        @Override
        public String sendAdvertisingRequest(AdvertisingRequestParcelable param, int refId) {

            RequestType requestType = param.getRequestType();

            Parcelable filterParcelable= param;
            String filterString = getRequestFilterString(requestType,filterParcelable,false);

            Log.v(TAG, "sendAdvertisingRequest: requestType = " + requestType + ", filter = " + filterString);

            String response =  executeRequest(refId, requestType, filterString, false);
            return response;
        }

        @Override
        public void unregisterAdvertising(int refId) throws RemoteException {
            Log.v(TAG, "Received advertising unregister call: "+refId);
            advertisingCallbacks.setCallback(refId, null);
            serviceTypeByRefId.remove(refId);
        }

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
                    response = executeRequest(refId, subRequestType, filterString, false);
                } else {
                    Map<String, String> postParam =
                            ServerRequestGenerator.formPostParam(requestType, ppvRequestParcel);
                    Log.v(TAG, "sendPayPerViewRequest: requestType = " + requestType +
                            ", filter = " + postParam);
                    response = executePostRequest(refId, requestType, postParam);
                }
            }
            return response;
        }

        @Override
        public void cancelPayPerViewRequest(int refId, String requestId) throws RemoteException {
            Log.v(TAG, "cancelPayPerViewRequest() refId" + refId + ", requestId="
                    + requestId);

            payPerViewCallbacks.cancelRequest(refId, requestId);
        }

        @Override
        public void unregisterPayPerView(int refId) throws RemoteException {
            Log.v(TAG, "Received payment client unregister call: " + refId);
            payPerViewCallbacks.setCallback(refId, null);
            serviceTypeByRefId.remove(refId);
        }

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

        @Override
        public String sendConnectingGateRequest(ConnectingGateRequestParcelable connectingGateRequestParcelable, int refId)
                throws RemoteException {
            RequestType requestType = connectingGateRequestParcelable.getRequestType();
            String filterString = getRequestFilterString(requestType,
                    connectingGateRequestParcelable, false);
            Log.v(TAG, "sendConnectingGateRequest: requestType = " + requestType +
                    ", filter = " + filterString);
            return executeRequest(refId, requestType, filterString, false);
        }

        @Override
        public void cancelConnectingGateRequest(int refId, String requestId) throws RemoteException {
            Log.v(TAG, "cancelConnectingGateRequest() refId" + refId + ", requestId="
                    + requestId);

            connectingGateCallbacks.cancelRequest(refId, requestId);
        }

        @Override
        public void unregisterConnectingGate(int refId) throws RemoteException {
            Log.v(TAG, "Received unregisterConnectingGate: " + refId);
            connectingGateCallbacks.setCallback(refId, null);
            serviceTypeByRefId.remove(refId);

        }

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
                response = executeRequest(refId, requestType, filterString, false);
            } else {
                Map<String, String> postParam =
                        ServerRequestGenerator.formPostParam(requestType,
                                crewOrderRequestParcelable);
                Log.v(TAG, "sendCrewOrderRequest: requestType = " + requestType +
                        ", filter = " + postParam);
                response = executePostRequest(refId, requestType, postParam);
            }
            return response;
        }

        @Override
        public void cancelCrewOrderRequest(int refId, String requestId) throws RemoteException {
            Log.v(TAG, "cancelCrewOrderRequest() refId" + refId + ", requestId="
                    + requestId);

            crewOrderCallbacks.cancelRequest(refId, requestId);
        }

        @Override
        public void unregisterCrewOrder(int refId) throws RemoteException {
            Log.v(TAG, "Received unregisterCrewOrder: " + refId);
            crewOrderCallbacks.setCallback(refId, null);
            serviceTypeByRefId.remove(refId);

        }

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
                    response = executeRequest(refId, requestType, filterString, false);
                    break;
                }
                case REQUEST_CATALOG_MANAGEMENT_ENABLE_CATALOG:
                case REQUEST_CATALOG_MANAGEMENT_DISABLE_CATALOG:
                case REQUEST_CATALOG_MANAGEMENT_ENABLE_ORDERING:
                case REQUEST_CATALOG_MANAGEMENT_DISABLE_ORDERING: {
                    Map<String, String> postParam =
                            ServerRequestGenerator.formPostParam(requestType,
                                    shoppingStatusRequestParcelable);
                    response = executePostRequest(refId, requestType, postParam);
                    break;
                }
            }
            return response;
        }

        @Override
        public void unregisterCatalogStatusCallback(int refId) throws RemoteException {
            catalogManagementCallbacks.setCallback(refId, null);
            serviceTypeByRefId.remove(refId);
        }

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

        @Override
        public String sendEPGRequest(EPGRequestParcelable epgRequestParcelable, int refId)
                throws RemoteException {
            RequestType requestType = epgRequestParcelable.getRequestType();
            String filterString = getRequestFilterString(requestType,
                    epgRequestParcelable.getEPGFilterParcelable(), false);
            Log.v(TAG, "sendEPGRequest: refId:  "+ refId + ", requestType = " + requestType +
                    ", filter = " + filterString);
            return executeRequest(refId, requestType, filterString, false);
        }

        @Override
        public void cancelEPGRequest(int refId, String requestId) throws RemoteException {
            Log.v(TAG, "cancelEPGRequest() refId" + refId + ", requestId="+requestId);

            epgCallbacks.cancelRequest(refId, requestId);
        }

        @Override
        public void unregisterEPG(int refId) throws RemoteException {
            Log.v(TAG, "Received unregisterEPG: " + refId);
            epgCallbacks.setCallback(refId, null);
            serviceTypeByRefId.remove(refId);
        }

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
            return executeRequest(refId, requestType, filterString, true);
        }

        @Override
        public void cancelRoutesInfoRequest(int refId, String requestId) throws RemoteException {
            Log.v(TAG, "cancelRoutesInfoRequest() refId" + refId + ", requestId="
                    + requestId);

            routesInfoCallbacks.cancelRequest(refId, requestId);
        }

        @Override
        public void unregisterRoutesController(int refId) throws RemoteException {
            Log.v(TAG, "Received unregisterRoutesController: " + refId);
            routesInfoCallbacks.setCallback(refId, null);
            serviceTypeByRefId.remove(refId);
        }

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
                String response =  executeRequest(refId, requestType, filterString, false);
                return response;
            } else if (Utils.isExConnectPostRequest(requestType)) {
                String response = executePostRequest(refId, requestType, null);
                return response;
            }

            return "";

        }

        @Override
        public void cancelExConnectRequest(int refId, String requestId) throws RemoteException {
            Log.v(TAG, "cancelExConnectRequest() " + refId + ", " + requestId);

            exConnectCallbacks.cancelRequest(requestId, refId);
        }

        @Override
        public void unregisterExConnect(int refId) throws RemoteException {
            Log.v(TAG, "unregisterExConnect() " + refId);
            serviceTypeByRefId.remove(refId);
        }

        @Override
        public IBinder asBinder() {
            return super.asBinder();
        }
    };
}
