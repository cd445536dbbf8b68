/*
 * Connects client apps to a data service process over Binder, and holds both ends of each call in
 * one interface. A service extends Stub and implements the methods; Stub.onTransact turns each
 * incoming Parcel back into a method call, using the transaction code to pick the method. Clients
 * get an IDataApi from asInterface, which gives either the service object itself when it lives in
 * the same process or a Proxy that writes each call's arguments into a Parcel and sends it. Most
 * features follow one pattern: register a callback under a refId, send requests that return a
 * string, cancel by request id, then unregister with the same refId. Both ends must share
 * DESCRIPTOR, the transaction codes and the exact order in which each method writes and reads its
 * arguments.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * AIDL interface that gives external applications access to the IFE data service.
 */
public interface IDataApi extends IInterface {

    /**
     * Registers a new callback to hook events for video frame metadata requests.
     *
     * @param callback The callback interface which will receive the changes in metadata.
     * @param refId A reference id which associates the callback interface.
     * @param trackFrameChange true if callback needs to be invoked for each video frame change.
     * @throws RemoteException
     */
    void registerMetadata(IMetadataCallback callback, int refId, boolean trackFrameChange) throws RemoteException;

    /**
     * Registers a new callback to hook events for video frame image requests.
     *
     * @param callback The callback interface which will receive the video frame image.
     * @param refId A reference id which associates the callback interface.
     * @throws RemoteException
     */
    void registerMetadataImage(IMetadataCallback callback, int refId) throws RemoteException;

    /**
     * Sends a new metadata request to a callback registered previously.
     *
     * @param metadataRequestParcel MetadataRequestParcelable.
     * @param requestId A reference id which associates the callback interface.
     * @param isUniqueFrameRequest Whether the request is for unique frame or not.
     * @throws RemoteException
     */
    String sendMetadataRequest(MetadataRequestParcelable metadataRequestParcel, int requestId, boolean isUniqueFrameRequest) throws RemoteException;

    /**
     * Unregisters the callback for metadata/image requests.
     *
     * @param refId A reference id which associates the callback interface.
     * @throws RemoteException
     */
    void unregisterMetadata(int refId) throws RemoteException;

    /**
     * Cancels the request currently being made.
     *
     * @param refId A reference id which associates the callback interface.
     * @param requestId An id used to tag the request
     * @throws RemoteException
     */
    void cancelRequest(int refId, String requestId) throws RemoteException;

    /**
     * Registers a new callback to hook events for Flight Data URI's.
     *
     * @param callback The callback interface which will receive the Flight Data URI's.
     * @param refId A reference id which associates the callback interface.
     * @throws RemoteException
     */
    void registerFlightData(IFlightDataCallback callback, int refId) throws RemoteException;

    /**
     * Fetches the latest list of Flight Data URI's.
     * <p>
     * {@link IDataApi#registerFlightData(IFlightDataCallback, int)} should be called before this method call.
     *
     * @param refId A reference id which associates the callback interface.
     * @throws RemoteException
     */
    String fetchFlightData(int refId) throws RemoteException;

    /**
     * Unregisters the callback for Flight Data URI's.
     *
     * @param refId A reference id which associates the callback interface.
     * @throws RemoteException
     */
    void unregisterFlightData(int refId) throws RemoteException;

    /**
     * Registers a new callback to hook events for Flight Data URI's.
     *
     * @param callback The callback interface which will receive the Flight Data URI's.
     * @param refId A reference id which associates the callback interface.
     * @throws RemoteException
     */
    void registerFlightDataV2(IFlightDataCallback callback, int refId) throws RemoteException;

    /**
     * Fetches the latest list of Flight Data URI's.
     * <p>
     * {@link IDataApi#registerFlightDataV2(IFlightDataCallback, int)} should be called before this method call.
     *
     * @param refId A reference id which associates the callback interface.
     * @throws RemoteException
     */
    String fetchFlightDataV2(int refId) throws RemoteException;

    /**
     * Registers a new callback to hook events for Flight Map Image.
     *
     * @param callback The callback interface which will receive the Flight Map Image.
     * @param refId A reference id which associates the callback interface.
     * @throws RemoteException
     */
    void registerFlightMapImage(IFlightMapImageCallback callback, int refId) throws RemoteException;

    /**
     * Unregisters the callback for Flight Map Image.
     *
     * @param refId A reference id which associates the callback interface.
     * @throws RemoteException
     */
    void unregisterFlightMapImage(int refId) throws RemoteException;

    /**
     * Requests the available flight map image resolutions.
     * The result is delivered to the registered {@link IFlightMapImageCallback}.
     *
     * @param refId A reference id which associates the callback interface.
     * @throws RemoteException
     */
    void getAvailableFlightMapImageResolutions(int refId) throws RemoteException;

    /**
     * Requests a download of the flight map image in the sizes given in the bundle.
     * The result is delivered to the registered {@link IFlightMapImageCallback}.
     *
     * @param refId A reference id which associates the callback interface.
     * @param flightMapImageSizeInfo Bundle holding the requested image sizes.
     * @throws RemoteException
     */
    void downloadFlightMapImage(int refId, Bundle flightMapImageSizeInfo) throws RemoteException;

    /**
     * Registers a new callback to hook events for Seat Pairing.
     *
     * @param callback The callback interface which will receive the SeatPairing response.
     * @param refId A reference ID which associates the callback interface.
     * @throws RemoteException
     */
    void registerSeatPairing(int refId, ISeatCallback callback) throws RemoteException;

    /**
     * Initiates the Seat Pairing procedure.
     *
     * @param seatPairingRequestParcelable a request parcelable object, which hold the initiation request message to Seat service.
     * @param refId A reference ID which associates the callback interface.
     * @throws RemoteException
     */
    String initiateSeatPairing(SeatPairingRequestParcelable seatPairingRequestParcelable, int refId) throws RemoteException;

    /**
     * Initiates the Seat Pairing procedure with passcode.
     *
     * @param seatPairingRequestParcelable a request parcelable object, which hold the initiation request message to Seat service.
     * @param refId A reference ID which associates the callback interface.
     * @throws RemoteException
     */
    String initiateSeatPairingWithPasscode(SeatPairingRequestParcelable seatPairingRequestParcelable, int refId) throws RemoteException;

    /**
     * Un-pairs from the associated seat.
     *
     * @param refId A reference Id.
     * @param seatPairingRequestParcelable a request parcelable object for the Seat service.
     * @throws RemoteException
     */
    String unpairSeatPairing(int refId, SeatPairingRequestParcelable seatPairingRequestParcelable) throws RemoteException;

    /**
     * Unregisters the previously registered callback.
     *
     * @param refId A reference Id associated with callback interface.
     * @throws RemoteException
     */
    void unregisterSeatPairing(int refId) throws RemoteException;

    /**
     * Sends a message to the Seat Service.
     *
     * @param payload   Message payload.
     * @param authtoken Authentication token.
     * @param refId     Application's reference id.
     * @throws RemoteException
     */
    String sendRemoteControlMessage(String payload, String authtoken, int refId)
            throws RemoteException;

    /**
     * Synchronous variant of {@link IDataApi#sendRemoteControlMessage(String, String, int)}.
     *
     * @param payload   Message payload.
     * @param authtoken Authentication token.
     * @param refId     Application's reference id.
     * @throws RemoteException
     */
    String sendRemoteControlMessageSync(String payload, String authtoken, int refId)
            throws RemoteException;


    /**
     * Registers a new callback to hook events for airport info requests.
     *
     * @param callback The callback interface which will receive events for airport info related activities.
     * @param refId A reference id which associates the callback interface.
     * @throws RemoteException
     */
    void registerAirportInfo(IAirportInfoCallback callback, int refId) throws RemoteException;

    /**
     * Request for Airport Info.
     *
     * @param request Request parcelable.
     * @param refId   A reference id which associates the callback interface.
     * @throws RemoteException
     */
    String requestAirportInfoByIcao(AirportInfoRequestParcelable request, int refId) throws RemoteException;

    /**
     * Unregisters the callback for airport info.
     *
     * @param refId A reference id which associates the callback interface.
     * @throws RemoteException
     */
    void unregisterAirportInfo(int refId) throws RemoteException;

    /**
     * Registers a new callback to receive messages from Parental Control Service.
     *
     * @param callback callback to receive messages from Parental Control Service
     * @param refId    A reference id which associates the callback interface
     * @throws RemoteException
     */
    void registerParentalControl(IParentalControlCallback callback, int refId) throws RemoteException;

    /**
     * Sets parental control rating in the system.
     * <p>
     * Response sent through callback passed using {@link IDataApi#registerParentalControl(IParentalControlCallback, int)}.
     *
     * @param request Request parcelable {@link ParentalControlRequestParcelable}
     * @param refId   A reference id which associates the callback interface
     * @throws RemoteException
     */
    String setParentalControlRating(ParentalControlRequestParcelable request, int refId) throws RemoteException;

    /**
     * Unregisters the callback for  parental control messages
     *
     * @param refId A reference id which associates the callback interface
     * @throws RemoteException
     */
    void unregisterParentalControl(int refId) throws RemoteException;

    /**
     * Registers a callback for system service info data
     *
     * @param serviceInfoCallback callback instance for getting system service info data
     * @param refId               reference ID associated with the callback
     * @throws RemoteException
     */
    void registerSystemServiceInfo(ISystemServiceInfoCallback serviceInfoCallback, int refId) throws RemoteException;

    /**
     * Request SeatService for data containing a list of available Applications and Services
     *
     * @param refId A reference ID used to pass to the registered callback
     * @throws RemoteException
     */
    String getSeatServiceList(int refId) throws RemoteException;

    /**
     * Request SeatService for data containing a list of subscribed Applications and Services
     *
     * @param refId A reference ID used to pass to the registered callback
     * @throws RemoteException
     */
    String getAvailableServiceList(int refId) throws RemoteException;

    /**
     * System Service Info  UnRegisters the callback
     *
     * @param refId A reference ID used to pass to the registered callback
     * @throws RemoteException
     */
    void unregisterSystemServiceInfo(int refId) throws RemoteException;

    /**
     * Registers a callback for Catalog service clients
     *
     * @param catalogCallback Catalog callback
     * @param refId           A Reference ID used to pass to the registered callback
     * @throws RemoteException
     */
    void registerCatalog(ICatalogCallback catalogCallback, int refId) throws RemoteException;

    /**
     * Sends a request with the data stored in the passed CatalogRequestParcelable
     * <p>
     * Call {@link IDataApi#registerCatalog(ICatalogCallback, int)} prior to calling this method
     * perform the correct registration.
     *
     * @param catalogRequestParcel CatalogRequestParcelable wrapping the parameters necessary to process the request
     * @param callId               A reference ID used to pass to the registered callback
     * @throws RemoteException
     */
    String sendCatalogRequest(CatalogRequestParcelable catalogRequestParcel, int callId) throws RemoteException;

    /**
     * Call unregister as a client from the callback
     *
     * @param refId A Reference ID used to pass to the registered callback
     * @throws RemoteException
     */
    void unregisterCatalog(int refId) throws RemoteException;

    /**
     * Cancels a catalog request
     *
     * @param refId     A Reference ID associated with the registered callback
     * @param requestId Request id that needs to cancelled.
     * @throws RemoteException
     */
    void cancelCatalogRequest(int refId, String requestId) throws RemoteException;

    /**
     * Register a callback for receiving discovery of new services
     *
     * @param discoveryCallback Discovery callback for receiving new services
     * @param refId             A reference ID used to pass to the registered callback
     * @throws RemoteException
     */
    void registerServiceDiscovery(IServiceDiscoveryCallback discoveryCallback, int refId) throws RemoteException;

    /**
     * Get all discovered Service Types
     *
     * @param refId A reference ID used to pass to the registered callback
     * @throws RemoteException
     */
    String getAvailableServices(int refId) throws RemoteException;

    /**
     * Get Server Status
     *
     * @param refId A reference ID used to pass to the registered callback
     * @throws RemoteException
     */
    String getServerStatus(int refId) throws RemoteException;

    /**
     * Unregister the callback for discovery of new services
     *
     * @param refId             A reference ID associated with the registered callback
     * @throws RemoteException
     */
    void unregisterServiceDiscovery(int refId) throws RemoteException;

    /**
     * Registers a callback for Crew Session Request service clients
     *
     * @param sessionCallback Crew Session Request callback
     * @param refId           A Reference ID used to pass to the registered callback
     * @throws RemoteException
     */
    void registerCrewSession(ICrewSessionCallback sessionCallback, int refId) throws RemoteException;

    /**
     * Sends a request with the data stored in the passed CrewSessionRequestParcelable
     * <p>
     * Call {@link IDataApi#registerCrewSession(ICrewSessionCallback, int)} prior to calling this method
     * perform the correct registration.
     *
     * @param sessionRequestParcel CrewSessionRequestParcelable wrapping the parameters necessary to process the conection request
     * @param callId               A reference ID used to pass to the registered callback
     * @throws RemoteException
     */
    String sendCrewAuthenticationRequest(CrewSessionRequestParcelable sessionRequestParcel, int callId) throws RemoteException;

    /**
     * Call unregister as a client from the callback
     *
     * @param refId A Reference ID used to pass to the registered callback
     * @throws RemoteException
     */
    void unregisterCrewSession(int refId) throws RemoteException;

    /**
     * Cancels a crew session request
     *
     * @param refId     A Reference ID associated with the registered callback
     * @param sessionId Id of the request to cancel
     * @throws RemoteException
     */
    void cancelSessionRequest(int refId, String sessionId) throws RemoteException;

    /**
     * Registers a callback for Component Controller clients
     *
     * @param componentCallback component callback listener
     * @param refId             A Reference ID used to pass to the registered callback
     * @throws RemoteException
     */
    void registerComponentController(IComponentCallback componentCallback, int refId) throws RemoteException;

    /**
     * Sends a request with  data store in ComponentRequestParcelable
     * <p>
     * Call {@link IDataApi#registerComponentController(IComponentCallback, int)} prior to calling this method
     * perform the correct registration.
     *
     * @param componentRequestParcel component request passing through via parcelabel
     * @param refId                  A reference ID used to pass to the registered callback
     * @throws RemoteException
     */
    String sendComponentRequest(ComponentRequestParcelable componentRequestParcel, int refId) throws RemoteException;

    /**
     * Starts a component upload with the data stored in ComponentRequestParcelable
     * <p>
     * Call {@link IDataApi#registerComponentController(IComponentCallback, int)} prior to calling this method
     * perform the correct registration.
     *
     * @param componentRequestParcel component request passing through via parcelabel
     * @param refId                  A reference ID used to pass to the registered callback
     * @throws RemoteException
     */
    void startComponentUploadRequest(ComponentRequestParcelable componentRequestParcel, int refId) throws RemoteException;

    /**
     * Sends a request for to skip the current Component
     *
     * @param refId     A Reference ID associated with the registered callback
     * @param sessionId Id of the component request
     * @throws RemoteException
     */
    void skipCurrentComponent(int refId, String sessionId) throws RemoteException;

    /**
     * call unregister as a client from the callback
     *
     * @param refId A Reference ID used to pass to the registered callback
     * @throws RemoteException
     */
    void unregisterComponentController(int refId) throws RemoteException;

    /**
     * Cancels a component request
     *
     * @param refId     A Reference ID associated with the registered callback
     * @param sessionId Id of the component request to cancel
     * @throws RemoteException
     */
    void cancelComponentRequest(int refId, String sessionId) throws RemoteException;

    /**
     * Registers a callback for Analytics service clients
     *
     * @param analyticsCallback Analytics Request callback
     * @param refId             A Reference ID used to pass to the registered callback
     * @throws RemoteException
     */
    void registerAnalytics(IAnalyticsCallback analyticsCallback, int refId) throws RemoteException;

    /**
     * Sends a request with the data stored in the passed AnalyticsRequestParcelable
     * <p>
     * Call {@link IDataApi#registerAnalytics(IAnalyticsCallback, int)} prior to calling this method
     * perform the correct registration.
     *
     * @param analyticsRequestParcel AnalyticsRequestParcelable wrapping the parameters necessary to send the analytics request
     * @param refId                  A reference ID used to pass to the registered callback
     * @throws RemoteException
     */
    String sendAnalyticsRequest(AnalyticsRequestParcelable analyticsRequestParcel, int refId) throws RemoteException;

    /**
     * Call unregister as a client from the callback
     *
     * @param refId A Reference ID used to pass to the registered callback
     * @throws RemoteException
     */
    void unregisterAnalytics(int refId) throws RemoteException;

    /**
     * Register Live Text News callback for receiving events
     *
     * @param liveTextNewsCallback callback object
     * @param refId                A reference ID used to pass to the registered callback
     * @throws RemoteException
     */
    void registerLiveTextNewsCallback(ILiveTextNewsCallback liveTextNewsCallback, int refId) throws RemoteException;

    /**
     * Send Live Text News Request
     *
     * @param liveTextNewsParcel LtnRequestParcelable that holds all the required properties.
     * @param refId              A reference ID used to pass to the registered callback
     * @throws RemoteException
     */
    String sendLiveTextNewsRequest(LtnRequestParcelable liveTextNewsParcel, int refId) throws RemoteException;

    /**
     * Cancel a Live Text News Request
     *
     * @param requestId LiveTextNewsRequestId requestId that you want to cancel
     * @param refId     A reference ID used to pass to the registered callback
     * @throws RemoteException
     */
    void cancelLiveTextNewsRequest(String requestId, int refId) throws RemoteException;

    /**
     * Unregister from receiving updates of Live Text News Requests
     *
     * @param refId A reference ID associated with a registered callback
     * @throws RemoteException
     */
    void unregisterLiveTextNewsCallback(int refId) throws RemoteException;

    /**
     * Register a callback to handle EXTV Metadata events
     *
     * @param extvMetadataCallback metadata callback
     * @param refId                A reference ID used to identify with the callback
     * @throws RemoteException
     */
    void registerExtvMetadata(IExtvMetadataCallback extvMetadataCallback, int refId) throws RemoteException;

    /**
     * Send an EXTV Metadata Request
     *
     * @param extvMetadataRequestParcel ExtvMetadataRequestParcelable
     * @param refId                     A reference ID used to identify with the callback
     * @throws RemoteException
     */
    String sendExtvMetadataRequest(ExtvMetadataRequestParcelable extvMetadataRequestParcel, int refId) throws RemoteException;

    /**
     * Cancel an EXTV Metadata Request
     *
     * @param scheduleId The ID of the request to be cancelled
     * @param refId      reference ID associated with a registered callback
     * @throws RemoteException
     */
    void cancelExtvMetadataRequest(int refId, String scheduleId) throws RemoteException;

    /**
     * Unregister from receiving updates of EXTV Metadata Requests
     *
     * @param refId A reference ID associated with a registered callback
     * @throws RemoteException
     */
    void unregisterExtvMetadata(int refId) throws RemoteException;

    /**
     * Registers a callback for advertising requests.
     *
     * @param advertisingCallback advertising callback
     * @param refId               : reference id which associates the callback interface.
     * @throws RemoteException
     */
    void registerAdvertising(IAdvertisingCallback advertisingCallback, int refId) throws RemoteException;

    /**
     * Sends an advertising request.
     *
     * @param advertisingRequestParcel : request message of the advertising module.
     * @param requestId                reference id which associates the callback interface.
     * @throws RemoteException
     */
    String sendAdvertisingRequest(AdvertisingRequestParcelable advertisingRequestParcel, int requestId) throws RemoteException;

    /**
     * Unregisters the callback for advertising requests.
     *
     * @param refId reference id which associates the callback interface.
     * @throws RemoteException
     */
    void unregisterAdvertising(int refId) throws RemoteException;

    /**
     * Register pay per view callback for receiving events
     *
     * @param callback pay per view callback object
     * @param refId A reference ID used to pass to the registered callback
     * @throws RemoteException
     */
    void registerPayPerView(IPayPerViewCallback callback, int refId) throws RemoteException;

    /**
     * Send pay per view request
     *
     * @param payPerViewRequestParcelable pay per view request parcelable
     * @param refId A reference ID used to pass to the registered callback
     * @throws RemoteException
     */
    String sendPayPerViewRequest(PayPerViewRequestParcelable payPerViewRequestParcelable, int refId) throws RemoteException;

    /**
     * Cancel pay per view request
     *
     * @param requestId request ID to cancel
     * @param refId A reference ID used to pass to the registered callback
     * @throws RemoteException
     */
    void cancelPayPerViewRequest(int refId, String requestId) throws RemoteException;

    /**
     * Unregister from receiving updates for pay per view requests
     *
     * @param refId A reference ID used to pass to the registered callback
     * @throws RemoteException
     */
    void unregisterPayPerView(int refId) throws RemoteException;

    /**
     * Register connecting gate callback for receiving events
     *
     * @param callback connecting gate callback object
     * @param refId A reference ID used to pass to the registered callback
     * @throws RemoteException
     */
    void registerConnectingGate(IConnectingGateCallback callback, int refId) throws RemoteException;

    /**
     * Send connecting gate request
     *
     * @param connectingGateRequestParcelable connecting gate request parcelable
     * @param refId A reference ID used to pass to the registered callback
     * @throws RemoteException
     */
    String sendConnectingGateRequest(ConnectingGateRequestParcelable connectingGateRequestParcelable, int refId) throws RemoteException;

    /**
     * Cancel connecting gate request
     *
     * @param requestId request ID to cancel
     * @param refId A reference ID used to pass to the registered callback
     * @throws RemoteException
     */
    void cancelConnectingGateRequest(int refId, String requestId) throws RemoteException;

    /**
     * Unregister from receiving updates for connecting gate requests
     *
     * @param refId A reference ID used to pass to the registered callback
     * @throws RemoteException
     */
    void unregisterConnectingGate(int refId) throws RemoteException;

    /**
     * Registers a callback for Crew Order service clients.
     *
     * @param listener Crew Order callback listener
     * @param refId    Reference ID used to pass to the registered callback
     * @throws RemoteException
     */
    void registerCrewOrder(ICrewOrderCallback listener, int refId) throws RemoteException;

    /**
     * Sends a request with the data stored in the passed CrewOrderRequestParcelable
     * <p>
     * Prior to calling this method, a callback must be registered for the caller
     *
     * @param crewOrderRequestParcelable CrewOrderRequestParcelable wrapping the parameters necessary to process the order request
     * @param callId                     Reference ID used to pass to the registered callback
     * @throws RemoteException
     */
    String sendCrewOrderRequest(CrewOrderRequestParcelable crewOrderRequestParcelable, int callId) throws RemoteException;

    /**
     * Cancels a crew order request
     *
     * @param callId    Reference ID used to pass to the registered callback
     * @param requestId Id of the request to cancel
     * @throws RemoteException
     */
    void cancelCrewOrderRequest(int callId, String requestId) throws RemoteException;

    /**
     * Unregister as a client from the callback
     *
     * @param callId Reference ID used to pass to the registered callback
     * @throws RemoteException
     */
    void unregisterCrewOrder(int callId) throws RemoteException;

    /**
     * register a callback listener for catalog status events
     *
     * @param catalogManagementCallback - Callback listener for catalog statuses.
     * @param callId                    - ID used to reference the registered callback.
     */
    void registerCatalogStatusCallback(ICatalogManagementCallback catalogManagementCallback, int callId) throws RemoteException;

    /**
     * Send a request to enable the catalog.
     *
     * @param catalogManagementRequestParcelable - Catalog ID info in CatalogManagementRequestParcelable.
     * @param callId                             - ID used to reference the registered client callback.
     */
    String sendEnableCatalogRequest(CatalogManagementRequestParcelable catalogManagementRequestParcelable, int callId) throws RemoteException;

    /**
     * Send a request to disable the catalog.
     *
     * @param catalogManagementRequestParcelable - Catalog ID info in CatalogManagementRequestParcelable.
     * @param callId                             - ID used to reference the registered client callback.
     */
    String sendDisableCatalogRequest(CatalogManagementRequestParcelable catalogManagementRequestParcelable, int callId) throws RemoteException;

    /**
     * Send a request to enable the buying of items in the catalog.
     *
     * @param catalogManagementRequestParcelable - Catalog ID info in CatalogManagementRequestParcelable.
     * @param callId                             - ID used to reference the registered client callback.
     */
    String sendEnableOrderingRequest(CatalogManagementRequestParcelable catalogManagementRequestParcelable, int callId) throws RemoteException;

    /**
     * Send a request to disable the buying of items in the catalog.
     *
     * @param catalogManagementRequestParcelable - Catalog ID info in CatalogManagementRequestParcelable.
     * @param callId                             - ID used to reference the registered client callback.
     */
    String sendDisableOrderingRequest(CatalogManagementRequestParcelable catalogManagementRequestParcelable, int callId) throws RemoteException;

    /**
     * Get the status of the requested catalog.
     *
     * @param catalogManagementRequestParcelable - Catalog ID info in CatalogManagementRequestParcelable.
     * @param callId                             - ID used to reference the registered client callback.
     */
    String sendGetCatalogStatusRequest(CatalogManagementRequestParcelable catalogManagementRequestParcelable, int callId) throws RemoteException;

    /**
     * unregister a callback listener for catalog management events
     *
     * @param callId - ID used to reference the callback that was registered.
     */
    void unregisterCatalogStatusCallback(int callId) throws RemoteException;

    /**
     * Register a callback for EPG service clients
     *
     * @param epgCallback EPG callback
     * @param refId       A Reference ID used to pass to the registered callback
     * @throws RemoteException
     */
    void registerEPG(IEPGCallback epgCallback, int refId) throws RemoteException;

    /**
     * Send a message request for EPG
     *
     * @param requestParcelable EPGRequestParcelable wrapping the parameters necessary to process the epg request
     * @param refId             reference id used to tag the request.
     * @throws RemoteException
     */
    String sendEPGRequest(EPGRequestParcelable requestParcelable, int refId) throws RemoteException;

    /**
     * Send a cancel message for the request with requestId
     *
     * @param refId     reference ID associated with a registered callback
     * @param requestId Requested requestId parameter
     * @throws RemoteException
     */
    void cancelEPGRequest(int refId, String requestId) throws RemoteException;

    /**
     * Unregister a client from the callback
     *
     * @param refId reference ID associated with a registered callback
     * @throws RemoteException
     */
    void unregisterEPG(int refId) throws RemoteException;

    /**
     * Registers a callback for Routes Controller clients
     *
     * @param routesInfoCallback Routes Controller callback
     * @param refId              A Reference ID used to pass to the registered callback
     * @throws RemoteException
     */
    void registerRoutesController(IRoutesInfoCallback routesInfoCallback, int refId) throws RemoteException;

    /**
     * Sends a request with the data stored in the passed RoutesInfoRequestParcelable
     * <p>
     * Call {@link IDataApi#registerRoutesController(IRoutesInfoCallback, int)} prior to calling this method
     * perform the correct registration.
     *
     * @param routesRequestParcelable RoutesInfoRequestParcelable wrapping the parameters necessary to process the RoutesInfo request
     * @param requestId               A reference ID used to pass to the registered callback
     * @throws RemoteException
     */
    String sendRoutesInfoRequest(RoutesInfoRequestParcelable routesRequestParcelable, int requestId) throws RemoteException;

    /**
     * Cancels a routes info request
     *
     * @param refId     A Reference ID associated with the registered callback
     * @param requestId Id of the request to cancel
     * @throws RemoteException
     */
    void cancelRoutesInfoRequest(int refId, String requestId) throws RemoteException;

    /**
     * Call unregister client from the callback
     *
     * @param refId A Reference ID used to pass to the registered callback
     * @throws RemoteException
     */
    void unregisterRoutesController(int refId) throws RemoteException;


    /**
     * Register EX-CONNECT callback for receiving events
     *
     * @param exConnectCallback ex-connect callback object
     * @param refId A reference ID used to pass to the registered callback
     * @throws RemoteException
     */
    void registerExConnect(IExConnectCallback exConnectCallback, int refId) throws RemoteException;

    /**
     * Send ex-connect request
     *
     * @param exConnectRequestParcelable ex-connect request parcelable
     * @param refId A reference ID used to pass to the registered callback
     * @throws RemoteException
     */
    String sendExConnectRequest(ExConnectRequestParcelable exConnectRequestParcelable, int refId) throws RemoteException;

    /**
     * Cancel ex-connect request
     *
     * @param refId A reference ID used to pass to the registered callback
     * @param requestId request ID to cancel
     * @throws RemoteException
     */
    void cancelExConnectRequest(int refId, String requestId) throws RemoteException;

    /**
     * Unregister from receiving updates for ex-connect requests
     *
     * @param refId A reference ID used to pass to the registered callback
     * @throws RemoteException
     */
    void unregisterExConnect(int refId) throws RemoteException;

    /**
     * Gets the IFEDataService version.
     *
     * @throws RemoteException
     */
    String getServiceVersion() throws RemoteException;

    /**
     * Register a callback for Passenger Data Service clients
     *
     * @param callback Passenger Data callback
     * @param refId       A Reference ID used to pass to the registered callback
     * @throws RemoteException
     */
    void registerPassengerData(IPassengerDataCallback callback, int refId) throws RemoteException;

    /**
     * Send a message request for PassengerData
     *
     * @param requestParcelable PassengerDataRequestParcelable wrapping the parameters necessary to process request
     * @param refId             reference id used to tag the request.
     * @throws RemoteException
     */
    String requestPassengerData(PassengerDataRequestParcelable requestParcelable, int refId) throws RemoteException;

    /**
     * Unregister a client from the callback
     *
     * @param refId reference ID associated with a registered callback
     * @throws RemoteException
     */
    void unregisterPassengerData(int refId) throws RemoteException;

    /**
     * Requests for service through IFE Data API
     *
     * @param requesterPackage package name of the requester
     * @param serviceCode      code of the requested service
     */
    IBinder requestService(String requesterPackage, String serviceCode) throws RemoteException;

    /**
     * Sets Airline ID
     *
     * @param refid     reference id
     * @param airlineId airline id to set
     * @throws RemoteException
     */
    void setAirlineId(int refid, String airlineId) throws RemoteException;

    /**
     * Send Seat capability request
     * @param payload   message payload
     * @param authtoken authentication token
     * @param refId     reference id
     * @throws RemoteException
     */
    String sendGetSeatServiceCapabilityMessage(String payload, String authtoken, int refId) throws RemoteException;

    /**
     * Class <code>Stub</code> for <code>IDataApi</code> Interface.
     */
    abstract class Stub extends Binder implements IDataApi {

        /**
         * Interface token that every Proxy request writes first and every Stub case checks with
         * enforceInterface. asInterface also uses it to find a same-process implementation, and
         * the INTERFACE_TRANSACTION case returns it. Client and service must hold the identical
         * string, or every call fails the token check.
         */
        private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifedataservice.aidl.IDataApi";

        /**
         * IBinder.FIRST_CALL_TRANSACTION is 1, so registerMetadata is code 1 and each later
         * constant adds one, ending at 101 for sendGetSeatServiceCapabilityMessage. A client and
         * service built from different lists would run the wrong method for a shifted code.
         * Inserting or reordering a constant changes every code after it, so new entries only keep
         * older peers working when they are appended at the end.
         */
        static final int TRANSACTION_registerMetadata = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_registerMetadataImage = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_sendMetadataRequest = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_unregisterMetadata = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_cancelRequest = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_registerFlightData = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_fetchFlightData = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_unregisterFlightData = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_registerFlightDataV2 = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_fetchFlightDataV2 = IBinder.FIRST_CALL_TRANSACTION + 9;
        /**
         * registerFlightMapImage is code 11. The three codes after it are 12, 13 and 14.
         */
        static final int TRANSACTION_registerFlightMapImage = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_getAvailableFlightMapImageResolutions = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_downloadFlightMapImage = IBinder.FIRST_CALL_TRANSACTION + 12;
        /**
         * unregisterFlightMapImage is declared in the interface before
         * getAvailableFlightMapImageResolutions and downloadFlightMapImage, yet it takes code 14,
         * after their 12 and 13. Codes come only from this list, not from declaration order, so
         * moving a method in the interface body changes nothing on the wire.
         */
        static final int TRANSACTION_unregisterFlightMapImage = IBinder.FIRST_CALL_TRANSACTION + 13;
        /**
         * registerSeatPairing is code 15. Its arguments are written refId first and callback
         * second, the reverse of the other register methods, and its Stub case reads them in that
         * same reversed order.
         */
        static final int TRANSACTION_registerSeatPairing = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_initiateSeatPairing = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_initiateSeatPairingWithPasscode = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_unpairSeatPairing = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_unregisterSeatPairing = IBinder.FIRST_CALL_TRANSACTION + 18;
        /**
         * sendRemoteControlMessage (20) and sendRemoteControlMessageSync (21) send identical
         * argument layouts. Only the code decides which implementation method runs.
         */
        static final int TRANSACTION_sendRemoteControlMessage = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_sendRemoteControlMessageSync = IBinder.FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_registerAirportInfo = IBinder.FIRST_CALL_TRANSACTION + 21;
        static final int TRANSACTION_requestAirportInfoByIcao = IBinder.FIRST_CALL_TRANSACTION + 22;
        static final int TRANSACTION_unregisterAirportInfo = IBinder.FIRST_CALL_TRANSACTION + 23;
        static final int TRANSACTION_registerParentalControl = IBinder.FIRST_CALL_TRANSACTION + 24;
        static final int TRANSACTION_setParentalControlRating = IBinder.FIRST_CALL_TRANSACTION + 25;
        static final int TRANSACTION_unregisterParentalControl = IBinder.FIRST_CALL_TRANSACTION + 26;
        static final int TRANSACTION_registerSystemServiceInfo = IBinder.FIRST_CALL_TRANSACTION + 27;
        static final int TRANSACTION_getSeatServiceList = IBinder.FIRST_CALL_TRANSACTION + 28;
        static final int TRANSACTION_getAvailableServiceList = IBinder.FIRST_CALL_TRANSACTION + 29;
        static final int TRANSACTION_unregisterSystemServiceInfo = IBinder.FIRST_CALL_TRANSACTION + 30;
        static final int TRANSACTION_registerCatalog = IBinder.FIRST_CALL_TRANSACTION + 31;
        static final int TRANSACTION_sendCatalogRequest = IBinder.FIRST_CALL_TRANSACTION + 32;
        static final int TRANSACTION_unregisterCatalog = IBinder.FIRST_CALL_TRANSACTION + 33;
        static final int TRANSACTION_cancelCatalogRequest = IBinder.FIRST_CALL_TRANSACTION + 34;
        static final int TRANSACTION_registerServiceDiscovery = IBinder.FIRST_CALL_TRANSACTION + 35;
        static final int TRANSACTION_getAvailableServices = IBinder.FIRST_CALL_TRANSACTION + 36;
        static final int TRANSACTION_getServerStatus = IBinder.FIRST_CALL_TRANSACTION + 37;
        static final int TRANSACTION_unregisterServiceDiscovery = IBinder.FIRST_CALL_TRANSACTION + 38;
        static final int TRANSACTION_registerCrewSession = IBinder.FIRST_CALL_TRANSACTION + 39;
        static final int TRANSACTION_sendCrewAuthenticationRequest = IBinder.FIRST_CALL_TRANSACTION + 40;
        static final int TRANSACTION_unregisterCrewSession = IBinder.FIRST_CALL_TRANSACTION + 41;
        static final int TRANSACTION_cancelSessionRequest = IBinder.FIRST_CALL_TRANSACTION + 42;
        static final int TRANSACTION_registerComponentController = IBinder.FIRST_CALL_TRANSACTION + 43;
        static final int TRANSACTION_sendComponentRequest = IBinder.FIRST_CALL_TRANSACTION + 44;
        static final int TRANSACTION_startComponentUploadRequest = IBinder.FIRST_CALL_TRANSACTION + 45;
        static final int TRANSACTION_skipCurrentComponent = IBinder.FIRST_CALL_TRANSACTION + 46;
        static final int TRANSACTION_unregisterComponentController = IBinder.FIRST_CALL_TRANSACTION + 47;
        static final int TRANSACTION_cancelComponentRequest = IBinder.FIRST_CALL_TRANSACTION + 48;
        static final int TRANSACTION_registerAnalytics = IBinder.FIRST_CALL_TRANSACTION + 49;
        static final int TRANSACTION_sendAnalyticsRequest = IBinder.FIRST_CALL_TRANSACTION + 50;
        static final int TRANSACTION_unregisterAnalytics = IBinder.FIRST_CALL_TRANSACTION + 51;
        static final int TRANSACTION_registerLiveTextNewsCallback = IBinder.FIRST_CALL_TRANSACTION + 52;
        static final int TRANSACTION_sendLiveTextNewsRequest = IBinder.FIRST_CALL_TRANSACTION + 53;
        static final int TRANSACTION_cancelLiveTextNewsRequest = IBinder.FIRST_CALL_TRANSACTION + 54;
        static final int TRANSACTION_unregisterLiveTextNewsCallback = IBinder.FIRST_CALL_TRANSACTION + 55;
        static final int TRANSACTION_registerExtvMetadata = IBinder.FIRST_CALL_TRANSACTION + 56;
        static final int TRANSACTION_sendExtvMetadataRequest = IBinder.FIRST_CALL_TRANSACTION + 57;
        static final int TRANSACTION_cancelExtvMetadataRequest = IBinder.FIRST_CALL_TRANSACTION + 58;
        static final int TRANSACTION_unregisterExtvMetadata = IBinder.FIRST_CALL_TRANSACTION + 59;
        static final int TRANSACTION_registerAdvertising = IBinder.FIRST_CALL_TRANSACTION + 60;
        static final int TRANSACTION_sendAdvertisingRequest = IBinder.FIRST_CALL_TRANSACTION + 61;
        static final int TRANSACTION_unregisterAdvertising = IBinder.FIRST_CALL_TRANSACTION + 62;
        static final int TRANSACTION_registerPayPerView = IBinder.FIRST_CALL_TRANSACTION + 63;
        static final int TRANSACTION_sendPayPerViewRequest = IBinder.FIRST_CALL_TRANSACTION + 64;
        static final int TRANSACTION_cancelPayPerViewRequest = IBinder.FIRST_CALL_TRANSACTION + 65;
        static final int TRANSACTION_unregisterPayPerView = IBinder.FIRST_CALL_TRANSACTION + 66;
        static final int TRANSACTION_registerConnectingGate = IBinder.FIRST_CALL_TRANSACTION + 67;
        static final int TRANSACTION_sendConnectingGateRequest = IBinder.FIRST_CALL_TRANSACTION + 68;
        static final int TRANSACTION_cancelConnectingGateRequest = IBinder.FIRST_CALL_TRANSACTION + 69;
        static final int TRANSACTION_unregisterConnectingGate = IBinder.FIRST_CALL_TRANSACTION + 70;
        static final int TRANSACTION_registerCrewOrder = IBinder.FIRST_CALL_TRANSACTION + 71;
        static final int TRANSACTION_sendCrewOrderRequest = IBinder.FIRST_CALL_TRANSACTION + 72;
        static final int TRANSACTION_cancelCrewOrderRequest = IBinder.FIRST_CALL_TRANSACTION + 73;
        static final int TRANSACTION_unregisterCrewOrder = IBinder.FIRST_CALL_TRANSACTION + 74;
        static final int TRANSACTION_registerCatalogStatusCallback = IBinder.FIRST_CALL_TRANSACTION + 75;
        static final int TRANSACTION_sendEnableCatalogRequest = IBinder.FIRST_CALL_TRANSACTION + 76;
        static final int TRANSACTION_sendDisableCatalogRequest = IBinder.FIRST_CALL_TRANSACTION + 77;
        static final int TRANSACTION_sendEnableOrderingRequest = IBinder.FIRST_CALL_TRANSACTION + 78;
        static final int TRANSACTION_sendDisableOrderingRequest = IBinder.FIRST_CALL_TRANSACTION + 79;
        static final int TRANSACTION_sendGetCatalogStatusRequest = IBinder.FIRST_CALL_TRANSACTION + 80;
        static final int TRANSACTION_unregisterCatalogStatusCallback = IBinder.FIRST_CALL_TRANSACTION + 81;
        static final int TRANSACTION_registerEPG = IBinder.FIRST_CALL_TRANSACTION + 82;
        static final int TRANSACTION_sendEPGRequest = IBinder.FIRST_CALL_TRANSACTION + 83;
        static final int TRANSACTION_cancelEPGRequest = IBinder.FIRST_CALL_TRANSACTION + 84;
        static final int TRANSACTION_unregisterEPG = IBinder.FIRST_CALL_TRANSACTION + 85;
        static final int TRANSACTION_registerRoutesController = IBinder.FIRST_CALL_TRANSACTION + 86;
        static final int TRANSACTION_sendRoutesInfoRequest = IBinder.FIRST_CALL_TRANSACTION + 87;
        static final int TRANSACTION_cancelRoutesInfoRequest = IBinder.FIRST_CALL_TRANSACTION + 88;
        static final int TRANSACTION_unregisterRoutesController = IBinder.FIRST_CALL_TRANSACTION + 89;
        static final int TRANSACTION_registerExConnect = IBinder.FIRST_CALL_TRANSACTION + 90;
        static final int TRANSACTION_sendExConnectRequest = IBinder.FIRST_CALL_TRANSACTION + 91;
        static final int TRANSACTION_cancelExConnectRequest = IBinder.FIRST_CALL_TRANSACTION + 92;
        static final int TRANSACTION_unregisterExConnect = IBinder.FIRST_CALL_TRANSACTION + 93;
        /**
         * getServiceVersion is code 95. It is the only transaction that carries nothing after the
         * interface token.
         */
        static final int TRANSACTION_getServiceVersion = IBinder.FIRST_CALL_TRANSACTION + 94;
        static final int TRANSACTION_registerPassengerData = IBinder.FIRST_CALL_TRANSACTION + 95;
        static final int TRANSACTION_requestPassengerData = IBinder.FIRST_CALL_TRANSACTION + 96;
        static final int TRANSACTION_unregisterPassengerData = IBinder.FIRST_CALL_TRANSACTION + 97;
        /**
         * requestService is code 99. It is the only transaction whose reply carries a Binder
         * object instead of a string.
         */
        static final int TRANSACTION_requestService = IBinder.FIRST_CALL_TRANSACTION + 98;
        static final int TRANSACTION_setAirlineId = IBinder.FIRST_CALL_TRANSACTION + 99;
        /**
         * The last code is 101. A method added after it would take FIRST_CALL_TRANSACTION + 101,
         * which is 102.
         */
        static final int TRANSACTION_sendGetSeatServiceCapabilityMessage = IBinder.FIRST_CALL_TRANSACTION + 100;


        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub() {
            // attachInterface stores this object and DESCRIPTOR in the Binder. Later,
            // queryLocalInterface in asInterface can return this object directly to callers in the
            // same process. Without it, even in-process callers would get a Proxy and send every
            // call through Parcels.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an aero.panasonic.inflight.services.ifedataservice.aidl.IDataApi interface,
         * generating a proxy if needed.
         *
         * @param obj binder to wrap
         * @return the local interface or a proxy for the remote one
         */
        public static IDataApi asInterface(IBinder obj) {
            // A null binder, such as one from a lost service connection, gives null back rather
            // than a Proxy around null. Callers must check the result before using it.
            if ((obj == null)) {
                return null;
            }

            // queryLocalInterface returns the object attached under DESCRIPTOR only when obj is a
            // Binder in this process. For a handle to another process it returns null, and the
            // code falls through to the Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof test makes sure the attached object really implements IDataApi before
            // the cast. When it passes, calls go straight to the implementation with no Parcels
            // and no RemoteException from transport.
            if (((iin != null) && (iin instanceof IDataApi))) {
                return ((IDataApi) iin);
            }

            // This is the cross-process case. Each Proxy method sends a blocking transaction
            // through obj, so any call can throw RemoteException if the service process goes away.
            return new IDataApi.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // The Stub is itself the Binder, so the object a service hands out from its connection
            // is this instance.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {

            // Every case below follows the same steps. It checks the interface token, reads the
            // arguments in exactly the order the matching Proxy method wrote them, calls the
            // implementation, then writes the no-exception header and any return value. Returning
            // true tells Binder the code was handled. An exception thrown by the implementation
            // leaves onTransact before writeNoException runs.
            switch (code) {
                // This is a system request for the interface name. It carries no token to check,
                // so the case answers with DESCRIPTOR at once.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                // Code 1. Arguments are read as the callback binder, then refId, then the
                // frame-tracking flag as an int.
                case TRANSACTION_registerMetadata: {
                    // enforceInterface reads the token the Proxy wrote first and throws
                    // SecurityException if it is not DESCRIPTOR. A parcel meant for another
                    // interface therefore never reaches the argument reads below. Each case starts
                    // with this same check.
                    data.enforceInterface(DESCRIPTOR);
                    // The incoming binder becomes an IMetadataCallback again through that type's
                    // own asInterface, so the service can later call the client back through it.
                    // The flag arrives as an int: the Proxy sends 1 or 0, and any non-zero value
                    // counts as true.
                    this.registerMetadata(IMetadataCallback.Stub.asInterface(data.readStrongBinder()),
                            data.readInt(), data.readInt() != 0);
                    // writeNoException writes the success header that Proxy.readException reads
                    // first. It must come before any return value. Void methods write nothing
                    // after it.
                    reply.writeNoException();
                    return true;
                }
                // Code 2. The layout is the same as registerMetadata without the trailing flag:
                // callback binder, then refId.
                case TRANSACTION_registerMetadataImage: {
                    data.enforceInterface(DESCRIPTOR);
                    this.registerMetadataImage(IMetadataCallback.Stub.asInterface(data.readStrongBinder()),
                            data.readInt());
                    reply.writeNoException();
                    return true;
                }
                // Code 3. Arguments are the request parcelable, then the request id, then the
                // unique-frame flag. The string the implementation returns is sent back to the
                // caller.
                case TRANSACTION_sendMetadataRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    String _response;
                    // A nullable Parcelable travels as a presence int followed by its fields. A 0
                    // means the caller passed null and no fields follow. Any non-zero value means
                    // CREATOR rebuilds the object from the bytes that follow. The implementation
                    // must therefore cope with a null request.
                    MetadataRequestParcelable _metadataRequestParcelable = null;
                    if ((0 != data.readInt())) {
                        _metadataRequestParcelable = (MetadataRequestParcelable.CREATOR.createFromParcel(data));
                    }
                    // Both ints sit after the parcelable's fields, so CREATOR must consume exactly
                    // what writeToParcel produced. If it reads more or fewer bytes, the id and
                    // flag come from the wrong position.
                    int _callId = data.readInt();
                    // This int is the isUniqueFrameRequest value the Proxy wrote as 1 or 0.
                    boolean _isRegularRequest = data.readInt() != 0;
                    _response = this.sendMetadataRequest(_metadataRequestParcelable, _callId, _isRegularRequest);
                    reply.writeNoException();
                    // The result follows the success header. A null return is written as a null
                    // string, and the client receives null.
                    reply.writeString(_response);
                    return true;
                }
                // Code 4. The only argument is the refId the callback was registered under.
                case TRANSACTION_unregisterMetadata: {
                    data.enforceInterface(DESCRIPTOR);
                    this.unregisterMetadata(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                // Code 5. Java evaluates call arguments left to right, so readInt runs before
                // readString. That matches the refId-then-requestId order the Proxy writes.
                case TRANSACTION_cancelRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    this.cancelRequest(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                // Code 6. Arguments are the callback binder, then refId.
                case TRANSACTION_registerFlightData: {
                    data.enforceInterface(DESCRIPTOR);
                    this.registerFlightData(IFlightDataCallback.Stub.asInterface(data.readStrongBinder()),
                            data.readInt());
                    reply.writeNoException();
                    return true;
                }
                // Code 7. The string result from fetchFlightData is passed through to the client
                // unchanged.
                case TRANSACTION_fetchFlightData: {
                    data.enforceInterface(DESCRIPTOR);
                    String _flightDataUrl = this.fetchFlightData(data.readInt());
                    reply.writeNoException();
                    reply.writeString(_flightDataUrl);
                    return true;
                }
                // Code 8. The only argument is refId.
                case TRANSACTION_unregisterFlightData: {
                    data.enforceInterface(DESCRIPTOR);
                    this.unregisterFlightData(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                // Code 9. The wire layout is the same as code 6. Only the code sends the call to
                // registerFlightDataV2 instead of registerFlightData.
                case TRANSACTION_registerFlightDataV2: {
                    data.enforceInterface(DESCRIPTOR);
                    this.registerFlightDataV2(IFlightDataCallback.Stub.asInterface(data.readStrongBinder()),
                            data.readInt());
                    reply.writeNoException();
                    return true;
                }
                // Code 10. This is the V2 counterpart of code 7, with the same single refId
                // argument and string reply.
                case TRANSACTION_fetchFlightDataV2: {
                    data.enforceInterface(DESCRIPTOR);
                    String _flightDataUrlJson = this.fetchFlightDataV2(data.readInt());
                    reply.writeNoException();
                    reply.writeString(_flightDataUrlJson);
                    return true;
                }
                // Code 11. Arguments are the callback binder, then refId.
                case TRANSACTION_registerFlightMapImage: {
                    data.enforceInterface(DESCRIPTOR);
                    this.registerFlightMapImage(IFlightMapImageCallback.Stub.asInterface(data.readStrongBinder()),
                            data.readInt());
                    reply.writeNoException();
                    return true;
                }
                // Code 12. The reply carries only the success header. The interface comment says
                // the resolutions themselves go to the registered image callback.
                case TRANSACTION_getAvailableFlightMapImageResolutions: {
                    data.enforceInterface(DESCRIPTOR);
                    this.getAvailableFlightMapImageResolutions(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                // Code 13. Here refId comes before the Bundle, the reverse of most request calls.
                // It is therefore read before the Bundle's presence int.
                case TRANSACTION_downloadFlightMapImage: {
                    data.enforceInterface(DESCRIPTOR);
                    int _refId = data.readInt();
                    Bundle flightMapImageSizeInfo = null;
                    // The Bundle uses the same presence-int scheme as the custom parcelables. A 0
                    // leaves flightMapImageSizeInfo null, and that null is passed to the
                    // implementation.
                    if ((0 != data.readInt()))
                        flightMapImageSizeInfo = (Bundle.CREATOR.createFromParcel(data));
                    this.downloadFlightMapImage(_refId, flightMapImageSizeInfo);
                    reply.writeNoException();
                    return true;
                }
                // Code 14. The only argument is refId.
                case TRANSACTION_unregisterFlightMapImage: {
                    data.enforceInterface(DESCRIPTOR);
                    this.unregisterFlightMapImage(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                // Code 15. Unlike every other register case, refId is read before the callback
                // binder, mirroring Proxy.registerSeatPairing.
                case TRANSACTION_registerSeatPairing: {
                    data.enforceInterface(DESCRIPTOR);
                    this.registerSeatPairing(data.readInt(), ISeatCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                // Code 16. Arguments are the optional request parcelable, then refId. The string
                // result goes back to the caller.
                case TRANSACTION_initiateSeatPairing: {
                    data.enforceInterface(DESCRIPTOR);
                    String _seatPairingConfirmationMessage;
                    SeatPairingRequestParcelable _seatPairingRequestParcelable = null;
                    if ((0 != data.readInt())) {
                        _seatPairingRequestParcelable = (SeatPairingRequestParcelable.CREATOR.createFromParcel(data));
                    }
                    int _callId = data.readInt();
                    _seatPairingConfirmationMessage = this.initiateSeatPairing(_seatPairingRequestParcelable, _callId);
                    reply.writeNoException();
                    reply.writeString(_seatPairingConfirmationMessage);
                    return true;
                }
                // Code 17. The layout is identical to code 16. Only the code chooses the passcode
                // variant.
                case TRANSACTION_initiateSeatPairingWithPasscode: {
                    data.enforceInterface(DESCRIPTOR);
                    String _seatPairingConfirmationMessage;
                    SeatPairingRequestParcelable _seatPairingRequestParcelable = null;
                    if ((0 != data.readInt())) {
                        _seatPairingRequestParcelable = (SeatPairingRequestParcelable.CREATOR.createFromParcel(data));
                    }
                    int _callId = data.readInt();
                    _seatPairingConfirmationMessage = this.initiateSeatPairingWithPasscode(_seatPairingRequestParcelable, _callId);
                    reply.writeNoException();
                    reply.writeString(_seatPairingConfirmationMessage);
                    return true;
                }
                // Code 18. refId is read before the optional parcelable here, unlike the two
                // initiate cases, because Proxy.unpairSeatPairing writes it first.
                case TRANSACTION_unpairSeatPairing: {
                    data.enforceInterface(DESCRIPTOR);
                    String _seatPairingConfirmationMessage;
                    int _refId = data.readInt();
                    SeatPairingRequestParcelable _seatPairingRequestParcelable = null;
                    if ((0 != data.readInt())) {
                        _seatPairingRequestParcelable = (SeatPairingRequestParcelable.CREATOR.createFromParcel(data));
                    }
                    _seatPairingConfirmationMessage = this.unpairSeatPairing(_refId, _seatPairingRequestParcelable);
                    reply.writeNoException();
                    reply.writeString(_seatPairingConfirmationMessage);
                    return true;
                }
                // Code 19. The only argument is refId.
                case TRANSACTION_unregisterSeatPairing: {
                    data.enforceInterface(DESCRIPTOR);
                    this.unregisterSeatPairing(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                // Code 20. Arguments are payload, then authtoken, then refId, read inline in that
                // left-to-right order. A null string from the client is read back as null.
                case TRANSACTION_sendRemoteControlMessage: {
                    data.enforceInterface(DESCRIPTOR);
                    String _remoteControlRequestResponseMessage = this.sendRemoteControlMessage(data.readString(),
                            data.readString(), data.readInt()
                    );
                    reply.writeNoException();
                    reply.writeString(_remoteControlRequestResponseMessage);
                    return true;
                }
                // Code 21. The parcel matches code 20 exactly. The Proxy sends both with flags 0,
                // so both block the calling thread until the reply arrives. Any difference between
                // them comes from the two implementation methods.
                case TRANSACTION_sendRemoteControlMessageSync: {
                    data.enforceInterface(DESCRIPTOR);
                    String _remoteControlRequestResponseMessage = this.sendRemoteControlMessageSync(data.readString(),
                            data.readString(), data.readInt()
                    );
                    reply.writeNoException();
                    reply.writeString(_remoteControlRequestResponseMessage);
                    return true;
                }
                // Code 22. Arguments are the callback binder, then refId.
                case TRANSACTION_registerAirportInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    this.registerAirportInfo(IAirportInfoCallback.Stub.asInterface(data.readStrongBinder()),
                            data.readInt()
                    );
                    reply.writeNoException();
                    return true;
                }
                // Code 23. Arguments are the optional request parcelable, then the call id. The
                // returned string is written back.
                case TRANSACTION_requestAirportInfoByIcao: {
                    data.enforceInterface(DESCRIPTOR);
                    String _requestId;

                    // s stays null when the presence int is 0, and the implementation receives
                    // that null.
                    AirportInfoRequestParcelable s = null;
                    if ((0 != data.readInt())) {
                        s = (AirportInfoRequestParcelable.CREATOR.createFromParcel(data));
                    }
                    int _callId = data.readInt();

                    _requestId = this.requestAirportInfoByIcao(s, _callId);
                    reply.writeNoException();
                    reply.writeString(_requestId);
                    return true;
                }
                // Code 24. The only argument is refId.
                case TRANSACTION_unregisterAirportInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    this.unregisterAirportInfo(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                // Code 25. Arguments are the callback binder, then refId.
                case TRANSACTION_registerParentalControl: {
                    data.enforceInterface(DESCRIPTOR);
                    this.registerParentalControl(IParentalControlCallback.Stub.asInterface(data.readStrongBinder()),
                            data.readInt());
                    reply.writeNoException();
                    return true;
                }
                // Code 26. Arguments are the optional rating request, then the call id. The string
                // the implementation returns is the reply.
                case TRANSACTION_setParentalControlRating: {
                    data.enforceInterface(DESCRIPTOR);
                    String _requestId;
                    ParentalControlRequestParcelable _setParentalControlRatingParcelable = null;
                    if ((0 != data.readInt())) {
                        _setParentalControlRatingParcelable = (ParentalControlRequestParcelable.CREATOR.createFromParcel(data));
                    }
                    int _callId = data.readInt();
                    _requestId = this.setParentalControlRating(_setParentalControlRatingParcelable, _callId);
                    reply.writeNoException();
                    reply.writeString(_requestId);
                    return true;
                }
                // Code 27. The only argument is refId.
                case TRANSACTION_unregisterParentalControl: {
                    data.enforceInterface(DESCRIPTOR);
                    this.unregisterParentalControl(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                // Code 28. Arguments are the callback binder, then refId.
                case TRANSACTION_registerSystemServiceInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    this.registerSystemServiceInfo(ISystemServiceInfoCallback.Stub.asInterface(data.readStrongBinder()),
                            data.readInt());
                    reply.writeNoException();
                    return true;
                }
                // Code 29. refId is the only argument. The string result is written after the
                // success header.
                case TRANSACTION_getSeatServiceList: {
                    data.enforceInterface(DESCRIPTOR);
                    String _SystemServicesDataJsonArray = this.getSeatServiceList(data.readInt());
                    reply.writeNoException();
                    reply.writeString(_SystemServicesDataJsonArray);
                    return true;
                }
                // Code 30. This has the same shape as code 29 but calls getAvailableServiceList.
                case TRANSACTION_getAvailableServiceList: {
                    data.enforceInterface(DESCRIPTOR);
                    String _subscribedServicesDatajsonArray = this.getAvailableServiceList(data.readInt());
                    reply.writeNoException();
                    reply.writeString(_subscribedServicesDatajsonArray);
                    return true;
                }
                // Code 31. The only argument is refId.
                case TRANSACTION_unregisterSystemServiceInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    this.unregisterSystemServiceInfo(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                // Code 32. Arguments are the catalog callback binder, then refId.
                case TRANSACTION_registerCatalog: {
                    data.enforceInterface(DESCRIPTOR);
                    this.registerCatalog(ICatalogCallback.Stub.asInterface(data.readStrongBinder()), data.readInt());
                    reply.writeNoException();
                    return true;
                }
                // Code 33. Arguments are the optional catalog request, then the call id. The reply
                // is the implementation's string.
                case TRANSACTION_sendCatalogRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    String response;
                    CatalogRequestParcelable requestParcel = null;
                    if (0 != data.readInt()) {
                        requestParcel = CatalogRequestParcelable.CREATOR.createFromParcel(data);
                    }
                    // callId is read only after CREATOR has consumed the request fields, or
                    // straight after the 0 flag when the request was null.
                    int callId = data.readInt();
                    response = this.sendCatalogRequest(requestParcel, callId);

                    reply.writeNoException();
                    reply.writeString(response);
                    return true;
                }
                // Code 34. The only argument is refId.
                case TRANSACTION_unregisterCatalog: {
                    data.enforceInterface(DESCRIPTOR);
                    this.unregisterCatalog(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                // Code 35. Arguments are refId, then the request id string.
                case TRANSACTION_cancelCatalogRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    this.cancelCatalogRequest(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                // Code 36. Arguments are the discovery callback binder, then refId.
                case TRANSACTION_registerServiceDiscovery: {
                    data.enforceInterface(DESCRIPTOR);
                    this.registerServiceDiscovery(IServiceDiscoveryCallback.Stub.asInterface(data.readStrongBinder()),
                            data.readInt());
                    reply.writeNoException();
                    return true;
                }
                // Code 37. refId goes in and a string comes back.
                case TRANSACTION_getAvailableServices: {
                    data.enforceInterface(DESCRIPTOR);
                    String retVal = this.getAvailableServices(data.readInt());
                    reply.writeNoException();
                    reply.writeString(retVal);
                    return true;
                }
                // Code 38. This has the same one-int, one-string shape as code 37 but calls
                // getServerStatus.
                case TRANSACTION_getServerStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    String retVal = this.getServerStatus(data.readInt());
                    reply.writeNoException();
                    reply.writeString(retVal);
                    return true;
                }
                // Code 39. The only argument is refId.
                case TRANSACTION_unregisterServiceDiscovery: {
                    data.enforceInterface(DESCRIPTOR);
                    this.unregisterServiceDiscovery(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                // Code 40. Arguments are the session callback binder, then refId.
                case TRANSACTION_registerCrewSession: {
                    data.enforceInterface(DESCRIPTOR);
                    this.registerCrewSession(ICrewSessionCallback.Stub.asInterface(data.readStrongBinder()), data.readInt());
                    reply.writeNoException();
                    return true;
                }
                // Code 41. Arguments are the optional session request, then the call id. The
                // string result is returned.
                case TRANSACTION_sendCrewAuthenticationRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    String response;
                    CrewSessionRequestParcelable requestParcel = null;
                    if (0 != data.readInt()) {
                        requestParcel = CrewSessionRequestParcelable.CREATOR.createFromParcel(data);
                    }
                    int callId = data.readInt();
                    response = this.sendCrewAuthenticationRequest(requestParcel, callId);

                    reply.writeNoException();
                    reply.writeString(response);
                    return true;
                }
                // Code 42. The only argument is refId.
                case TRANSACTION_unregisterCrewSession: {
                    data.enforceInterface(DESCRIPTOR);
                    this.unregisterCrewSession(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                // Code 43. Arguments are refId, then the session id string.
                case TRANSACTION_cancelSessionRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    this.cancelSessionRequest(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                // Code 44. Arguments are the component callback binder, then refId.
                case TRANSACTION_registerComponentController: {
                    data.enforceInterface(DESCRIPTOR);
                    this.registerComponentController(IComponentCallback.Stub.asInterface(data.readStrongBinder()), data.readInt());
                    reply.writeNoException();
                    return true;
                }
                // Code 45. Arguments are the optional component request, then the call id. A
                // string result is written back.
                case TRANSACTION_sendComponentRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    String response;
                    ComponentRequestParcelable requestParcel = null;
                    if (0 != data.readInt()) {
                        requestParcel = ComponentRequestParcelable.CREATOR.createFromParcel(data);
                    }
                    int callId = data.readInt();
                    response = this.sendComponentRequest(requestParcel, callId);

                    reply.writeNoException();
                    reply.writeString(response);
                    return true;
                }
                // Code 46. The layout matches code 45, but the method is void, so only the success
                // header is written. The Proxy reads nothing more.
                case TRANSACTION_startComponentUploadRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    ComponentRequestParcelable requestParcel = null;
                    if (0 != data.readInt()) {
                        requestParcel = ComponentRequestParcelable.CREATOR.createFromParcel(data);
                    }
                    int callId = data.readInt();
                    this.startComponentUploadRequest(requestParcel, callId);
                    reply.writeNoException();
                    return true;
                }
                // Code 47. Arguments are refId, then the session id string.
                case TRANSACTION_skipCurrentComponent: {
                    data.enforceInterface(DESCRIPTOR);
                    this.skipCurrentComponent(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                // Code 48. The only argument is refId.
                case TRANSACTION_unregisterComponentController: {
                    data.enforceInterface(DESCRIPTOR);
                    this.unregisterComponentController(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                // Code 49. Arguments are refId, then the session id string.
                case TRANSACTION_cancelComponentRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    this.cancelComponentRequest(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                // Code 50. Arguments are the analytics callback binder, then refId.
                case TRANSACTION_registerAnalytics: {
                    data.enforceInterface(DESCRIPTOR);
                    this.registerAnalytics(IAnalyticsCallback.Stub.asInterface(data.readStrongBinder()),
                            data.readInt());
                    reply.writeNoException();
                    return true;
                }
                // Code 51. Arguments are the optional analytics request, then the call id. The
                // string result is returned.
                case TRANSACTION_sendAnalyticsRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    String analyticsRequestResponseMessage;
                    AnalyticsRequestParcelable analyticsRequestParcelable = null;
                    if ((0 != data.readInt())) {
                        analyticsRequestParcelable = (AnalyticsRequestParcelable.CREATOR.createFromParcel(data));
                    }
                    int callId = data.readInt();
                    analyticsRequestResponseMessage = this.sendAnalyticsRequest(
                            analyticsRequestParcelable, callId);
                    reply.writeNoException();
                    reply.writeString(analyticsRequestResponseMessage);
                    return true;
                }
                // Code 52. The only argument is refId.
                case TRANSACTION_unregisterAnalytics: {
                    data.enforceInterface(DESCRIPTOR);
                    this.unregisterAnalytics(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                // Code 53. Arguments are the news callback binder, then refId.
                case TRANSACTION_registerLiveTextNewsCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    this.registerLiveTextNewsCallback(ILiveTextNewsCallback.Stub.asInterface(data.readStrongBinder()),
                            data.readInt());
                    reply.writeNoException();
                    return true;
                }
                // Code 54. Arguments are the optional news request, then an int that is passed on
                // as refId. The string result is returned.
                case TRANSACTION_sendLiveTextNewsRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    LtnRequestParcelable liveTextNewParcel = null;
                    if ((0 != data.readInt())) {
                        liveTextNewParcel = (LtnRequestParcelable.CREATOR.createFromParcel(data));
                    }
                    int requestId = data.readInt();
                    String liveTextNewsRequestResponse = this.sendLiveTextNewsRequest(liveTextNewParcel, requestId);
                    reply.writeNoException();
                    reply.writeString(liveTextNewsRequestResponse);
                    return true;
                }
                // Code 55. Here the string is read before the int, the reverse of the other cancel
                // cases, because Proxy.cancelLiveTextNewsRequest writes requestId first.
                case TRANSACTION_cancelLiveTextNewsRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    this.cancelLiveTextNewsRequest(data.readString(), data.readInt());
                    reply.writeNoException();
                    return true;
                }
                // Code 56. The only argument is refId.
                case TRANSACTION_unregisterLiveTextNewsCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    this.unregisterLiveTextNewsCallback(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                // Code 57. Arguments are the metadata callback binder, then refId.
                case TRANSACTION_registerExtvMetadata: {
                    data.enforceInterface(DESCRIPTOR);
                    this.registerExtvMetadata(IExtvMetadataCallback.Stub.asInterface(data.readStrongBinder()), data.readInt());
                    reply.writeNoException();
                    return true;
                }
                // Code 58. Arguments are the optional request, then an int passed on as refId. The
                // string result is returned.
                case TRANSACTION_sendExtvMetadataRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    ExtvMetadataRequestParcelable extvParcel = null;
                    if (0 != data.readInt()) {
                        extvParcel = ExtvMetadataRequestParcelable.CREATOR.createFromParcel(data);
                    }
                    int requestId = data.readInt();
                    String response = this.sendExtvMetadataRequest(extvParcel, requestId);
                    reply.writeNoException();
                    reply.writeString(response);
                    return true;
                }
                // Code 59. Arguments are refId, then the schedule id string.
                case TRANSACTION_cancelExtvMetadataRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    this.cancelExtvMetadataRequest(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                // Code 60. The only argument is refId.
                case TRANSACTION_unregisterExtvMetadata: {
                    data.enforceInterface(DESCRIPTOR);
                    this.unregisterExtvMetadata(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                // Code 61. Arguments are the advertising callback binder, then refId.
                case TRANSACTION_registerAdvertising: {
                    data.enforceInterface(DESCRIPTOR);
                    this.registerAdvertising(IAdvertisingCallback.Stub.asInterface(data.readStrongBinder()),
                            data.readInt());
                    reply.writeNoException();
                    return true;
                }
                // Code 62. Arguments are the optional advertising request, then the call id. The
                // string result is returned.
                case TRANSACTION_sendAdvertisingRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    String requestMessage;
                    AdvertisingRequestParcelable mRequestParcelable = null;
                    if ((0 != data.readInt())) {
                        mRequestParcelable = (AdvertisingRequestParcelable.CREATOR.createFromParcel(data));
                    }
                    int callId = data.readInt();
                    requestMessage = this.sendAdvertisingRequest(mRequestParcelable, callId);
                    reply.writeNoException();
                    reply.writeString(requestMessage);
                    return true;
                }
                // Code 63. The only argument is refId.
                case TRANSACTION_unregisterAdvertising: {
                    data.enforceInterface(DESCRIPTOR);
                    this.unregisterAdvertising(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                // Code 64. Arguments are the pay-per-view callback binder, then refId.
                case TRANSACTION_registerPayPerView: {
                    data.enforceInterface(DESCRIPTOR);
                    this.registerPayPerView(IPayPerViewCallback.Stub.asInterface(data.readStrongBinder()),
                            data.readInt());
                    reply.writeNoException();
                    return true;
                }
                // Code 65. Arguments are the optional pay-per-view request, then an int passed on
                // as refId. The string result is returned.
                case TRANSACTION_sendPayPerViewRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    String payPerViewRequestResponseMessage;
                    PayPerViewRequestParcelable requestParcelable = null;
                    if ((0 != data.readInt())) {
                        requestParcelable = (PayPerViewRequestParcelable.CREATOR.createFromParcel(data));
                    }
                    int requestId = data.readInt();
                    payPerViewRequestResponseMessage = this.sendPayPerViewRequest(requestParcelable, requestId);
                    reply.writeNoException();
                    reply.writeString(payPerViewRequestResponseMessage);
                    return true;
                }
                // Code 66. Arguments are refId, then the request id string.
                case TRANSACTION_cancelPayPerViewRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    this.cancelPayPerViewRequest(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                // Code 67. The only argument is refId.
                case TRANSACTION_unregisterPayPerView: {
                    data.enforceInterface(DESCRIPTOR);
                    this.unregisterPayPerView(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                // Code 68. Arguments are the connecting-gate callback binder, then refId.
                case TRANSACTION_registerConnectingGate: {
                    data.enforceInterface(DESCRIPTOR);
                    this.registerConnectingGate(IConnectingGateCallback.Stub.asInterface(data.readStrongBinder()),
                            data.readInt());
                    reply.writeNoException();
                    return true;
                }
                // Code 69. Arguments are the optional gate request, then an int passed on as
                // refId. The string result is returned.
                case TRANSACTION_sendConnectingGateRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    String connectingGateRequestResponse;
                    ConnectingGateRequestParcelable mRequest = null;
                    if ((0 != data.readInt())) {
                        mRequest = (ConnectingGateRequestParcelable.CREATOR.createFromParcel(data));
                    }
                    int requestId = data.readInt();
                    connectingGateRequestResponse = this.sendConnectingGateRequest(mRequest, requestId);
                    reply.writeNoException();
                    reply.writeString(connectingGateRequestResponse);
                    return true;
                }
                // Code 70. Arguments are refId, then the request id string.
                case TRANSACTION_cancelConnectingGateRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    this.cancelConnectingGateRequest(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                // Code 71. The only argument is refId.
                case TRANSACTION_unregisterConnectingGate: {
                    data.enforceInterface(DESCRIPTOR);
                    this.unregisterConnectingGate(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                // Code 72. Arguments are the crew order callback binder, then refId.
                case TRANSACTION_registerCrewOrder: {
                    data.enforceInterface(DESCRIPTOR);
                    this.registerCrewOrder(ICrewOrderCallback.Stub.asInterface(data.readStrongBinder()), data.readInt());
                    reply.writeNoException();
                    return true;
                }
                // Code 73. Arguments are the optional order request, then the call id. The string
                // result is returned.
                case TRANSACTION_sendCrewOrderRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    String response;
                    CrewOrderRequestParcelable requestParcel = null;
                    if (0 != data.readInt()) {
                        requestParcel = CrewOrderRequestParcelable.CREATOR.createFromParcel(data);
                    }
                    int callId = data.readInt();
                    response = this.sendCrewOrderRequest(requestParcel, callId);

                    reply.writeNoException();
                    reply.writeString(response);
                    return true;
                }
                // Code 74. Arguments are the call id, then the request id string.
                case TRANSACTION_cancelCrewOrderRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    this.cancelCrewOrderRequest(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                // Code 75. The only argument is the call id.
                case TRANSACTION_unregisterCrewOrder: {
                    data.enforceInterface(DESCRIPTOR);
                    this.unregisterCrewOrder(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                // Code 76. Arguments are the catalog management callback binder, then the call id.
                case TRANSACTION_registerCatalogStatusCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    this.registerCatalogStatusCallback(ICatalogManagementCallback.Stub.asInterface(data.readStrongBinder()),
                            data.readInt());
                    reply.writeNoException();
                    return true;
                }
                // Codes 77 to 81 all read a nullable catalog management request followed by the
                // call id, and write back one string. They differ only in which method they call.
                // This case, code 77, calls sendEnableCatalogRequest.
                case TRANSACTION_sendEnableCatalogRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    CatalogManagementRequestParcelable request = null;
                    if ((0 != data.readInt())) {
                        request = (CatalogManagementRequestParcelable.CREATOR.createFromParcel(data));
                    }
                    int callId = data.readInt();
                    String enableCatalogResponse = this.sendEnableCatalogRequest(request, callId);
                    reply.writeNoException();
                    reply.writeString(enableCatalogResponse);
                    return true;
                }
                // Code 78. This has the same layout as code 77 and calls
                // sendDisableCatalogRequest.
                case TRANSACTION_sendDisableCatalogRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    CatalogManagementRequestParcelable request = null;
                    if ((0 != data.readInt())) {
                        request = (CatalogManagementRequestParcelable.CREATOR.createFromParcel(data));
                    }
                    int callId = data.readInt();
                    String disableCatalogResponse = this.sendDisableCatalogRequest(request, callId);
                    reply.writeNoException();
                    reply.writeString(disableCatalogResponse);
                    return true;
                }
                // Code 79. This has the same layout as code 77 and calls
                // sendEnableOrderingRequest.
                case TRANSACTION_sendEnableOrderingRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    CatalogManagementRequestParcelable request = null;
                    if ((0 != data.readInt())) {
                        request = (CatalogManagementRequestParcelable.CREATOR.createFromParcel(data));
                    }
                    int callId = data.readInt();
                    String enableCatalogOrderingResponse = this.sendEnableOrderingRequest(request, callId);
                    reply.writeNoException();
                    reply.writeString(enableCatalogOrderingResponse);
                    return true;
                }
                // Code 80. This has the same layout as code 77 and calls
                // sendDisableOrderingRequest.
                case TRANSACTION_sendDisableOrderingRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    CatalogManagementRequestParcelable request = null;
                    if ((0 != data.readInt())) {
                        request = (CatalogManagementRequestParcelable.CREATOR.createFromParcel(data));
                    }
                    int callId = data.readInt();
                    String disableCatalogOrderingResponse = this.sendDisableOrderingRequest(request, callId);
                    reply.writeNoException();
                    reply.writeString(disableCatalogOrderingResponse);
                    return true;
                }
                // Code 81. This has the same layout as code 77 and calls
                // sendGetCatalogStatusRequest.
                case TRANSACTION_sendGetCatalogStatusRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    CatalogManagementRequestParcelable request = null;
                    if ((0 != data.readInt())) {
                        request = (CatalogManagementRequestParcelable.CREATOR.createFromParcel(data));
                    }
                    int callId = data.readInt();
                    String getStatusResponse = this.sendGetCatalogStatusRequest(request, callId);
                    reply.writeNoException();
                    reply.writeString(getStatusResponse);
                    return true;
                }
                // Code 82. The only argument is the call id.
                case TRANSACTION_unregisterCatalogStatusCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    this.unregisterCatalogStatusCallback(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                // Code 83. Arguments are the guide callback binder, then refId.
                case TRANSACTION_registerEPG: {
                    data.enforceInterface(DESCRIPTOR);
                    this.registerEPG(IEPGCallback.Stub.asInterface(data.readStrongBinder()),
                            data.readInt()
                    );
                    reply.writeNoException();
                    return true;
                }
                // Code 84. Arguments are the optional guide request, then refId. The string result
                // is returned.
                case TRANSACTION_sendEPGRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    String _requestId;

                    EPGRequestParcelable s = null;
                    if ((0 != data.readInt())) {
                        s = (EPGRequestParcelable.CREATOR.createFromParcel(data));
                    }
                    int refId = data.readInt();

                    _requestId = this.sendEPGRequest(s, refId);
                    reply.writeNoException();
                    reply.writeString(_requestId);
                    return true;
                }
                // Code 85. Arguments are refId, then the request id string.
                case TRANSACTION_cancelEPGRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    this.cancelEPGRequest(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                // Code 86. The only argument is refId.
                case TRANSACTION_unregisterEPG: {
                    data.enforceInterface(DESCRIPTOR);
                    this.unregisterEPG(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                // Code 87. Arguments are the routes callback binder, then refId.
                case TRANSACTION_registerRoutesController: {
                    data.enforceInterface(DESCRIPTOR);
                    this.registerRoutesController(IRoutesInfoCallback.Stub.asInterface(data.readStrongBinder()), data.readInt());
                    reply.writeNoException();
                    return true;
                }
                // Code 88. Arguments are the optional routes request, then an int passed on as the
                // requestId argument. The string result is returned.
                case TRANSACTION_sendRoutesInfoRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    String response;
                    RoutesInfoRequestParcelable requestParcel = null;
                    if (0 != data.readInt()) {
                        requestParcel = RoutesInfoRequestParcelable.CREATOR.createFromParcel(data);
                    }
                    int requestId = data.readInt();
                    response = this.sendRoutesInfoRequest(requestParcel, requestId);

                    reply.writeNoException();
                    reply.writeString(response);
                    return true;
                }
                // Code 89. Arguments are refId, then the request id string.
                case TRANSACTION_cancelRoutesInfoRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    this.cancelRoutesInfoRequest(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                // Code 90. The only argument is refId.
                case TRANSACTION_unregisterRoutesController: {
                    data.enforceInterface(DESCRIPTOR);
                    this.unregisterRoutesController(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                // Code 91. Arguments are the callback binder, then refId.
                case TRANSACTION_registerExConnect: {
                    data.enforceInterface(DESCRIPTOR);
                    this.registerExConnect(IExConnectCallback.Stub.asInterface(data.readStrongBinder()),
                            data.readInt());
                    reply.writeNoException();
                    return true;
                }
                // Code 92. Arguments are the optional request, then an int passed on as refId. The
                // string result is returned.
                case TRANSACTION_sendExConnectRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    String exConnectRequestResponse;
                    ExConnectRequestParcelable mRequest = null;
                    if ((0 != data.readInt())) {
                        mRequest = (ExConnectRequestParcelable.CREATOR.createFromParcel(data));
                    }
                    int requestId = data.readInt();
                    exConnectRequestResponse = this.sendExConnectRequest(mRequest, requestId);
                    reply.writeNoException();
                    reply.writeString(exConnectRequestResponse);
                    return true;
                }
                // Code 93. Arguments are refId, then the request id string.
                case TRANSACTION_cancelExConnectRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    this.cancelExConnectRequest(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                // Code 94. The only argument is refId.
                case TRANSACTION_unregisterExConnect: {
                    data.enforceInterface(DESCRIPTOR);
                    this.unregisterExConnect(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                // Code 95. Nothing follows the token, so the case goes straight from the check to
                // the call. The version string is written after the success header.
                case TRANSACTION_getServiceVersion: {
                    data.enforceInterface(DESCRIPTOR);
                    String _serviceVersion = this.getServiceVersion();
                    reply.writeNoException();
                    reply.writeString(_serviceVersion);
                    return true;
                }
                // Code 96. Arguments are the passenger data callback binder, then refId.
                case TRANSACTION_registerPassengerData: {
                    data.enforceInterface(DESCRIPTOR);
                    this.registerPassengerData(IPassengerDataCallback.Stub.asInterface(data.readStrongBinder()),
                            data.readInt());
                    reply.writeNoException();
                    return true;
                }
                // Code 97. Arguments are the optional passenger data request, then refId. The
                // string result is returned.
                case TRANSACTION_requestPassengerData: {
                    data.enforceInterface(DESCRIPTOR);
                    String _requestId;

                    PassengerDataRequestParcelable passengerDataRequestParcelable = null;
                    if ((0 != data.readInt())) {
                        passengerDataRequestParcelable = (PassengerDataRequestParcelable.CREATOR.createFromParcel(data));
                    }
                    int refId = data.readInt();

                    _requestId = this.requestPassengerData(passengerDataRequestParcelable, refId);
                    reply.writeNoException();
                    reply.writeString(_requestId);
                    return true;
                }
                // Code 98. The only argument is refId.
                case TRANSACTION_unregisterPassengerData: {
                    data.enforceInterface(DESCRIPTOR);
                    this.unregisterPassengerData(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                // Code 99. Arguments are the requester package string, then the service code
                // string. The reply carries a Binder instead of a string.
                case TRANSACTION_requestService: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _serviceBinder;

                    String callerPkg = data.readString();
                    String serviceCode = data.readString();

                    _serviceBinder = this.requestService(callerPkg, serviceCode);
                    reply.writeNoException();
                    // The returned binder may be null. writeStrongBinder then writes a null
                    // object, and the Proxy's readStrongBinder hands null to the client.
                    reply.writeStrongBinder(_serviceBinder);
                    return true;
                }
                // Code 100. Arguments are refId, then the airline id string. The method is void,
                // so only the success header is written.
                case TRANSACTION_setAirlineId: {
                    data.enforceInterface(DESCRIPTOR);
                    this.setAirlineId(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                // Code 101. Arguments are payload, then authtoken, then refId, the same layout as
                // codes 20 and 21. The string result is returned.
                case TRANSACTION_sendGetSeatServiceCapabilityMessage: {
                    data.enforceInterface(DESCRIPTOR);
                    String seatServiceCapabilityMessage = this.sendGetSeatServiceCapabilityMessage(data.readString(),
                            data.readString(), data.readInt()
                    );
                    reply.writeNoException();
                    reply.writeString(seatServiceCapabilityMessage);
                    return true;
                }
            }
            // Codes this switch does not handle, including any a newer client might send, go to
            // Binder.onTransact. That method answers a few system codes and returns false for the
            // rest, so no IDataApi method runs.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side half used when the service lives in another process. Each method obtains two
         * Parcels and writes DESCRIPTOR and then its arguments in the order the matching Stub case
         * reads them. It then makes a blocking transact call, checks the reply header, reads any
         * result, and recycles both Parcels. The class holds no state beyond the remote handle, so
         * all calls share that one binder.
         */
        private static class Proxy implements IDataApi {

            /**
             * Handle to the service's Binder, fixed at construction. If the service process has
             * died, transact through it throws DeadObjectException, which is a RemoteException.
             */
            private IBinder mRemote;

            /**
             * Only asInterface creates Proxy instances, and only after it has already returned
             * null for a null binder.
             */
            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote handle, not this object. Passing the result to another
                // process, or to asInterface again, therefore refers to the service itself.
                return mRemote;
            }


            /**
             * Returns the token this proxy writes at the head of every request.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * Sends code 1 with the callback binder, refId and the flag as 1 or 0.
             */
            @Override
            public void registerMetadata(IMetadataCallback callback, int refId, boolean trackFrameChange) throws RemoteException {
                // Parcel.obtain takes parcels from a shared pool. The finally block recycles both
                // whether transact succeeds or throws, and they must not be used after that.
                Parcel localData = Parcel.obtain();
                Parcel localReply = Parcel.obtain();
                try {
                    // The token must be written first because every Stub case checks it before
                    // reading anything else.
                    localData.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder instead of calling asBinder on
                    // null, which would throw here before any transaction.
                    localData.writeStrongBinder((callback != null) ? (callback.asBinder()) : null);
                    localData.writeInt(refId);
                    localData.writeInt((trackFrameChange) ? 1 : 0);
                    // Flags 0 makes this a blocking two-way call. The thread waits until the
                    // service has run onTransact and filled localReply, so calling it on the main
                    // thread stalls the UI for the whole round trip.
                    mRemote.transact(TRANSACTION_registerMetadata, localData, localReply, 0);
                    // readException checks the header the service wrote. A failure recorded there
                    // is rethrown here, on the caller's thread.
                    localReply.readException();
                } finally {
                    localReply.recycle();
                    localData.recycle();
                }
            }

            /**
             * Sends code 2 with the callback binder and refId, without the tracking flag that code
             * 1 carries.
             */
            @Override
            public void registerMetadataImage(IMetadataCallback callback, int refId) throws RemoteException {
                Parcel localData = Parcel.obtain();
                Parcel localReply = Parcel.obtain();
                try {
                    localData.writeInterfaceToken(DESCRIPTOR);
                    localData.writeStrongBinder((callback != null) ? (callback.asBinder()) : null);
                    localData.writeInt(refId);
                    mRemote.transact(TRANSACTION_registerMetadataImage, localData, localReply, 0);
                    localReply.readException();
                } finally {
                    localReply.recycle();
                    localData.recycle();
                }
            }

            /**
             * Sends code 3 with a nullable request, the request id and the unique-frame flag, and
             * returns the string the service replies with.
             */
            @Override
            public String sendMetadataRequest(MetadataRequestParcelable metadataRequestParcel, int requestId, boolean isUniqueFrameRequest) throws RemoteException {
                Parcel localData = Parcel.obtain();
                Parcel localReply = Parcel.obtain();
                String localResult;
                try {
                    localData.writeInterfaceToken(DESCRIPTOR);
                    // Writes the presence marker 1 followed by the object's own fields, or 0 alone
                    // for null. The Stub checks the same marker before it calls CREATOR.
                    if (metadataRequestParcel != null) {
                        localData.writeInt(1);
                        metadataRequestParcel.writeToParcel(localData, 0);
                    } else {
                        localData.writeInt(0);
                    }
                    localData.writeInt(requestId);
                    localData.writeInt((isUniqueFrameRequest) ? 1 : 0);
                    mRemote.transact(TRANSACTION_sendMetadataRequest, localData, localReply, 0);
                    localReply.readException();
                    // The result is read after readException, so a reported failure throws before
                    // any string is read. Copying it into a local lets the finally block recycle
                    // localReply before the return.
                    localResult = localReply.readString();
                } finally {
                    localReply.recycle();
                    localData.recycle();
                }

                return localResult;
            }

            /**
             * Sends code 4 with refId only.
             */
            @Override
            public void unregisterMetadata(int refId) throws RemoteException {
                Parcel localData = Parcel.obtain();
                Parcel localReply = Parcel.obtain();
                try {
                    localData.writeInterfaceToken(DESCRIPTOR);
                    localData.writeInt(refId);
                    mRemote.transact(TRANSACTION_unregisterMetadata, localData, localReply, 0);
                    localReply.readException();
                } finally {
                    localReply.recycle();
                    localData.recycle();
                }
            }

            /**
             * Sends code 5 with refId, then requestId. The order matches the Stub's left-to-right
             * inline reads.
             */
            @Override
            public void cancelRequest(int refId, String requestId) throws RemoteException {
                Parcel localData = Parcel.obtain();
                Parcel localReply = Parcel.obtain();
                try {
                    localData.writeInterfaceToken(DESCRIPTOR);
                    localData.writeInt(refId);
                    localData.writeString(requestId);
                    mRemote.transact(TRANSACTION_cancelRequest, localData, localReply, 0);
                    localReply.readException();
                } finally {
                    localReply.recycle();
                    localData.recycle();
                }
            }

            /**
             * Sends code 6 with the callback binder, then refId.
             */
            @Override
            public void registerFlightData(IFlightDataCallback callback, int refId) throws RemoteException {
                Parcel localData = Parcel.obtain();
                Parcel localReply = Parcel.obtain();
                try {
                    localData.writeInterfaceToken(DESCRIPTOR);
                    localData.writeStrongBinder((callback != null) ? (callback.asBinder()) : null);
                    localData.writeInt(refId);
                    mRemote.transact(TRANSACTION_registerFlightData, localData, localReply, 0);
                    localReply.readException();
                } finally {
                    localReply.recycle();
                    localData.recycle();
                }
            }

            /**
             * Sends code 7 with refId and returns the service's string. The string is null if the
             * service returned null.
             */
            @Override
            public String fetchFlightData(int refId) throws RemoteException {
                Parcel localData = Parcel.obtain();
                Parcel localReply = Parcel.obtain();
                String localResult;
                try {
                    localData.writeInterfaceToken(DESCRIPTOR);
                    localData.writeInt(refId);
                    mRemote.transact(TRANSACTION_fetchFlightData, localData, localReply, 0);
                    localReply.readException();
                    localResult = localReply.readString();
                } finally {
                    localReply.recycle();
                    localData.recycle();
                }

                return localResult;
            }

            /**
             * Sends code 8 with refId only.
             */
            @Override
            public void unregisterFlightData(int refId) throws RemoteException {
                Parcel localData = Parcel.obtain();
                Parcel localReply = Parcel.obtain();
                try {
                    localData.writeInterfaceToken(DESCRIPTOR);
                    localData.writeInt(refId);
                    mRemote.transact(TRANSACTION_unregisterFlightData, localData, localReply, 0);
                    localReply.readException();
                } finally {
                    localReply.recycle();
                    localData.recycle();
                }
            }

            /**
             * Sends code 9. The bytes are identical to registerFlightData; only the code differs.
             */
            @Override
            public void registerFlightDataV2(IFlightDataCallback callback, int refId) throws RemoteException {
                Parcel localData = Parcel.obtain();
                Parcel localReply = Parcel.obtain();
                try {
                    localData.writeInterfaceToken(DESCRIPTOR);
                    localData.writeStrongBinder((callback != null) ? (callback.asBinder()) : null);
                    localData.writeInt(refId);
                    mRemote.transact(TRANSACTION_registerFlightDataV2, localData, localReply, 0);
                    localReply.readException();
                } finally {
                    localReply.recycle();
                    localData.recycle();
                }
            }

            /**
             * Sends code 10, the V2 counterpart of code 7, and returns the service's string.
             */
            @Override
            public String fetchFlightDataV2(int refId) throws RemoteException {
                Parcel localData = Parcel.obtain();
                Parcel localReply = Parcel.obtain();
                String localResult;
                try {
                    localData.writeInterfaceToken(DESCRIPTOR);
                    localData.writeInt(refId);
                    mRemote.transact(TRANSACTION_fetchFlightDataV2, localData, localReply, 0);
                    localReply.readException();
                    localResult = localReply.readString();
                } finally {
                    localReply.recycle();
                    localData.recycle();
                }

                return localResult;
            }

            /**
             * Sends code 11 with the callback binder, then refId.
             */
            @Override
            public void registerFlightMapImage(IFlightMapImageCallback callback, int refId) throws RemoteException {
                Parcel localData = Parcel.obtain();
                Parcel localReply = Parcel.obtain();
                try {
                    localData.writeInterfaceToken(DESCRIPTOR);
                    localData.writeStrongBinder((callback != null) ? (callback.asBinder()) : null);
                    localData.writeInt(refId);
                    mRemote.transact(TRANSACTION_registerFlightMapImage, localData, localReply, 0);
                    localReply.readException();
                } finally {
                    localReply.recycle();
                    localData.recycle();
                }
            }

            /**
             * Sends code 12 with refId. Nothing is read after the header, because per the
             * interface comment the resolutions arrive through the registered callback.
             */
            @Override
            public void getAvailableFlightMapImageResolutions(int refId) throws RemoteException {
                Parcel localData = Parcel.obtain();
                Parcel localReply = Parcel.obtain();
                try {
                    localData.writeInterfaceToken(DESCRIPTOR);
                    localData.writeInt(refId);
                    mRemote.transact(TRANSACTION_getAvailableFlightMapImageResolutions, localData, localReply, 0);
                    localReply.readException();
                } finally {
                    localReply.recycle();
                    localData.recycle();
                }
            }

            /**
             * Sends code 13 with refId first and the nullable Bundle second, the order the Stub
             * reads them in.
             */
            @Override
            public void downloadFlightMapImage(int refId, Bundle sizeInfoBundle) throws RemoteException {
                Parcel localData = Parcel.obtain();
                Parcel localReply = Parcel.obtain();
                try {
                    localData.writeInterfaceToken(DESCRIPTOR);
                    localData.writeInt(refId);
                    // A null Bundle is sent as the marker 0 alone, and the service receives null.
                    // Otherwise the marker 1 is followed by the Bundle's own serialized form.
                    if (sizeInfoBundle != null) {
                        localData.writeInt(1);
                        sizeInfoBundle.writeToParcel(localData, 0);
                    } else {
                        localData.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_downloadFlightMapImage, localData, localReply, 0);
                    localReply.readException();
                } finally {
                    localReply.recycle();
                    localData.recycle();
                }
            }

            /**
             * Sends code 14 with refId only.
             */
            @Override
            public void unregisterFlightMapImage(int refId) throws RemoteException {
                Parcel localData = Parcel.obtain();
                Parcel localReply = Parcel.obtain();
                try {
                    localData.writeInterfaceToken(DESCRIPTOR);
                    localData.writeInt(refId);
                    mRemote.transact(TRANSACTION_unregisterFlightMapImage, localData, localReply, 0);
                    localReply.readException();
                } finally {
                    localReply.recycle();
                    localData.recycle();
                }
            }

            /**
             * Sends code 15. refId is written before the callback binder here, unlike the other
             * register calls; the Stub reads in the same reversed order.
             */
            @Override
            public void registerSeatPairing(int refId, ISeatCallback callback) throws RemoteException {
                Parcel localData = Parcel.obtain();
                Parcel localReply = Parcel.obtain();
                try {
                    localData.writeInterfaceToken(DESCRIPTOR);
                    localData.writeInt(refId);
                    localData.writeStrongBinder((callback != null) ? (callback.asBinder()) : null);
                    mRemote.transact(TRANSACTION_registerSeatPairing, localData, localReply, 0);
                    localReply.readException();
                } finally {
                    localReply.recycle();
                    localData.recycle();
                }
            }

            /**
             * Sends code 16 with a nullable pairing request, then refId, and returns the service's
             * string.
             */
            @Override
            public String initiateSeatPairing(SeatPairingRequestParcelable seatPairingRequestParcelable, int refId) throws RemoteException {
                Parcel localData = Parcel.obtain();
                Parcel localReply = Parcel.obtain();
                String localResult;
                try {
                    localData.writeInterfaceToken(DESCRIPTOR);
                    if (seatPairingRequestParcelable != null) {
                        localData.writeInt(1);
                        seatPairingRequestParcelable.writeToParcel(localData, 0);
                    } else {
                        localData.writeInt(0);
                    }
                    localData.writeInt(refId);
                    mRemote.transact(TRANSACTION_initiateSeatPairing, localData, localReply, 0);
                    localReply.readException();
                    localResult = localReply.readString();
                } finally {
                    localReply.recycle();
                    localData.recycle();
                }

                return localResult;
            }

            /**
             * Sends code 17 with the same layout as code 16 and returns the service's string.
             */
            @Override
            public String initiateSeatPairingWithPasscode(SeatPairingRequestParcelable seatPairingRequestParcelable, int refId) throws RemoteException {
                Parcel localData = Parcel.obtain();
                Parcel localReply = Parcel.obtain();
                String localResult;
                try {
                    localData.writeInterfaceToken(DESCRIPTOR);
                    if (seatPairingRequestParcelable != null) {
                        localData.writeInt(1);
                        seatPairingRequestParcelable.writeToParcel(localData, 0);
                    } else {
                        localData.writeInt(0);
                    }
                    localData.writeInt(refId);
                    mRemote.transact(TRANSACTION_initiateSeatPairingWithPasscode, localData, localReply, 0);
                    localReply.readException();
                    localResult = localReply.readString();
                } finally {
                    localReply.recycle();
                    localData.recycle();
                }

                return localResult;
            }

            /**
             * Sends code 18 with refId before the nullable pairing request, the reverse of codes
             * 16 and 17, and returns the service's string.
             */
            @Override
            public String unpairSeatPairing(int refId, SeatPairingRequestParcelable seatPairingRequestParcelable) throws RemoteException {
                Parcel localData = Parcel.obtain();
                Parcel localReply = Parcel.obtain();
                String localResult;
                try {
                    localData.writeInterfaceToken(DESCRIPTOR);
                    localData.writeInt(refId);
                    if (seatPairingRequestParcelable != null) {
                        localData.writeInt(1);
                        seatPairingRequestParcelable.writeToParcel(localData, 0);
                    } else {
                        localData.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_unpairSeatPairing, localData, localReply, 0);
                    localReply.readException();
                    localResult = localReply.readString();
                } finally {
                    localReply.recycle();
                    localData.recycle();
                }

                return localResult;
            }

            /**
             * Sends code 19 with refId only.
             */
            @Override
            public void unregisterSeatPairing(int refId) throws RemoteException {
                Parcel localData = Parcel.obtain();
                Parcel localReply = Parcel.obtain();
                try {
                    localData.writeInterfaceToken(DESCRIPTOR);
                    localData.writeInt(refId);
                    mRemote.transact(TRANSACTION_unregisterSeatPairing, localData, localReply, 0);
                    localReply.readException();
                } finally {
                    localReply.recycle();
                    localData.recycle();
                }
            }

            /**
             * Sends code 20 with payload, authtoken and refId in that order, and returns the
             * service's string. Null strings are allowed and arrive as null.
             */
            @Override
            public String sendRemoteControlMessage(String payload, String authtoken, int refId) throws RemoteException {
                Parcel localData = Parcel.obtain();
                Parcel localReply = Parcel.obtain();
                String localResult;
                try {
                    localData.writeInterfaceToken(DESCRIPTOR);
                    localData.writeString(payload);
                    localData.writeString(authtoken);
                    localData.writeInt(refId);
                    mRemote.transact(TRANSACTION_sendRemoteControlMessage, localData, localReply, 0);
                    localReply.readException();
                    localResult = localReply.readString();
                } finally {
                    localReply.recycle();
                    localData.recycle();
                }

                return localResult;
            }

            /**
             * Sends code 21 with the same three values in the same order as code 20. Both calls
             * block until the reply arrives; which method runs is decided only by the code.
             */
            @Override
            public String sendRemoteControlMessageSync(String payload, String authtoken, int refId) throws RemoteException {
                Parcel localData = Parcel.obtain();
                Parcel localReply = Parcel.obtain();
                String localResult;
                try {
                    localData.writeInterfaceToken(DESCRIPTOR);
                    localData.writeString(payload);
                    localData.writeString(authtoken);
                    localData.writeInt(refId);
                    mRemote.transact(TRANSACTION_sendRemoteControlMessageSync, localData, localReply, 0);
                    localReply.readException();
                    localResult = localReply.readString();
                } finally {
                    localReply.recycle();
                    localData.recycle();
                }

                return localResult;
            }

            /**
             * Sends code 22 with the callback binder, then refId.
             */
            @Override
            public void registerAirportInfo(IAirportInfoCallback callback, int refId) throws RemoteException {
                Parcel localData = Parcel.obtain();
                Parcel localReply = Parcel.obtain();
                try {
                    localData.writeInterfaceToken(DESCRIPTOR);
                    localData.writeStrongBinder((callback != null) ? (callback.asBinder()) : null);
                    localData.writeInt(refId);
                    mRemote.transact(TRANSACTION_registerAirportInfo, localData, localReply, 0);
                    localReply.readException();
                } finally {
                    localReply.recycle();
                    localData.recycle();
                }
            }

            /**
             * Sends code 23 with a nullable airport request, then refId, and returns the service's
             * string.
             */
            @Override
            public String requestAirportInfoByIcao(AirportInfoRequestParcelable airportInfoRequestParcelable, int refId) throws RemoteException {
                Parcel localData = Parcel.obtain();
                Parcel localReply = Parcel.obtain();
                String localResult;
                try {
                    localData.writeInterfaceToken(DESCRIPTOR);
                    if (airportInfoRequestParcelable != null) {
                        localData.writeInt(1);
                        airportInfoRequestParcelable.writeToParcel(localData, 0);
                    } else {
                        localData.writeInt(0);
                    }
                    localData.writeInt(refId);
                    mRemote.transact(TRANSACTION_requestAirportInfoByIcao, localData, localReply, 0);
                    localReply.readException();
                    localResult = localReply.readString();
                } finally {
                    localReply.recycle();
                    localData.recycle();
                }

                return localResult;
            }

            /**
             * Sends code 24 with refId only.
             */
            @Override
            public void unregisterAirportInfo(int refId) throws RemoteException {
                Parcel localData = Parcel.obtain();
                Parcel localReply = Parcel.obtain();
                try {
                    localData.writeInterfaceToken(DESCRIPTOR);
                    localData.writeInt(refId);
                    mRemote.transact(TRANSACTION_unregisterAirportInfo, localData, localReply, 0);
                    localReply.readException();
                } finally {
                    localReply.recycle();
                    localData.recycle();
                }
            }

            /**
             * Sends code 25 with the callback binder, then refId.
             */
            @Override
            public void registerParentalControl(IParentalControlCallback callback, int refId) throws RemoteException {
                Parcel localData = Parcel.obtain();
                Parcel localReply = Parcel.obtain();
                try {
                    localData.writeInterfaceToken(DESCRIPTOR);
                    localData.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    localData.writeInt(refId);
                    mRemote.transact(TRANSACTION_registerParentalControl, localData, localReply, 0);
                    localReply.readException();
                } finally {
                    localReply.recycle();
                    localData.recycle();
                }
            }

            /**
             * Sends code 26 with a nullable rating request, then refId, and returns the service's
             * string.
             */
            @Override
            public String setParentalControlRating(ParentalControlRequestParcelable setParentalControlRatingParcelable, int refId) throws RemoteException {
                Parcel localData = Parcel.obtain();
                Parcel localReply = Parcel.obtain();
                String localResult;
                try {
                    localData.writeInterfaceToken(DESCRIPTOR);
                    if (setParentalControlRatingParcelable != null) {
                        localData.writeInt(1);
                        setParentalControlRatingParcelable.writeToParcel(localData, 0);
                    } else {
                        localData.writeInt(0);
                    }
                    localData.writeInt(refId);
                    mRemote.transact(TRANSACTION_setParentalControlRating, localData, localReply, 0);
                    localReply.readException();
                    localResult = localReply.readString();
                } finally {
                    localReply.recycle();
                    localData.recycle();
                }

                return localResult;
            }

            /**
             * Sends code 27 with refId only.
             */
            @Override
            public void unregisterParentalControl(int refId) throws RemoteException {
                Parcel localData = Parcel.obtain();
                Parcel localReply = Parcel.obtain();
                try {
                    localData.writeInterfaceToken(DESCRIPTOR);
                    localData.writeInt(refId);
                    mRemote.transact(TRANSACTION_unregisterParentalControl, localData, localReply, 0);
                    localReply.readException();
                } finally {
                    localReply.recycle();
                    localData.recycle();
                }
            }

            /**
             * Sends code 28 with the callback binder, then refId.
             */
            @Override
            public void registerSystemServiceInfo(ISystemServiceInfoCallback callback, int refId) throws RemoteException {
                Parcel localData = Parcel.obtain();
                Parcel localReply = Parcel.obtain();
                try {
                    localData.writeInterfaceToken(DESCRIPTOR);
                    localData.writeStrongBinder((callback != null) ? (callback.asBinder()) : null);
                    localData.writeInt(refId);
                    mRemote.transact(TRANSACTION_registerSystemServiceInfo, localData, localReply, 0);
                    localReply.readException();
                } finally {
                    localReply.recycle();
                    localData.recycle();
                }
            }


            /**
             * Sends code 29 with refId and returns the service's string.
             */
            @Override
            public String getSeatServiceList(int refId) throws RemoteException {
                Parcel localData = Parcel.obtain();
                Parcel localReply = Parcel.obtain();
                String localResult;
                try {
                    localData.writeInterfaceToken(DESCRIPTOR);
                    localData.writeInt(refId);
                    mRemote.transact(TRANSACTION_getSeatServiceList, localData, localReply, 0);
                    localReply.readException();
                    localResult = localReply.readString();
                } finally {
                    localReply.recycle();
                    localData.recycle();
                }

                return localResult;
            }

            /**
             * Sends code 30 with refId and returns the service's string.
             */
            @Override
            public String getAvailableServiceList(int refId) throws RemoteException {
                Parcel localData = Parcel.obtain();
                Parcel localReply = Parcel.obtain();
                String localResult;
                try {
                    localData.writeInterfaceToken(DESCRIPTOR);
                    localData.writeInt(refId);
                    mRemote.transact(TRANSACTION_getAvailableServiceList, localData, localReply, 0);
                    localReply.readException();
                    localResult = localReply.readString();
                } finally {
                    localReply.recycle();
                    localData.recycle();
                }

                return localResult;
            }

            /**
             * Sends code 31 with refId only.
             */
            @Override
            public void unregisterSystemServiceInfo(int refId) throws RemoteException {
                Parcel localData = Parcel.obtain();
                Parcel localReply = Parcel.obtain();
                try {
                    localData.writeInterfaceToken(DESCRIPTOR);
                    localData.writeInt(refId);
                    mRemote.transact(TRANSACTION_unregisterSystemServiceInfo, localData, localReply, 0);
                    localReply.readException();
                } finally {
                    localReply.recycle();
                    localData.recycle();
                }
            }


            /**
             * Sends code 32 with the catalog callback binder, then refId. From here the locals are
             * named data and reply, but the steps are the same as above.
             */
            @Override
            public void registerCatalog(ICatalogCallback catalogCallback, int refId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder((catalogCallback != null) ? (catalogCallback.asBinder()) : null);
                    data.writeInt(refId);
                    mRemote.transact(TRANSACTION_registerCatalog, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends code 33 with a nullable catalog request, then refId, and returns the service's
             * string. result is assigned only inside try, so a thrown exception skips the return
             * entirely.
             */
            @Override
            public String sendCatalogRequest(CatalogRequestParcelable catalogRequestParcel, int refId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (catalogRequestParcel != null) {
                        data.writeInt(1);
                        catalogRequestParcel.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeInt(refId);
                    mRemote.transact(TRANSACTION_sendCatalogRequest, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * Sends code 34 with refId only.
             */
            @Override
            public void unregisterCatalog(int refId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(refId);
                    mRemote.transact(TRANSACTION_unregisterCatalog, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends code 35 with refId, then requestId.
             */
            @Override
            public void cancelCatalogRequest(int refId, String requestId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(refId);
                    data.writeString(requestId);
                    mRemote.transact(TRANSACTION_cancelCatalogRequest, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }


            /**
             * Sends code 36 with the discovery callback binder, then refId.
             */
            @Override
            public void registerServiceDiscovery(IServiceDiscoveryCallback discoveryCallback, int refId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder((discoveryCallback != null) ? (discoveryCallback.asBinder()) : null);
                    data.writeInt(refId);
                    mRemote.transact(TRANSACTION_registerServiceDiscovery, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends code 37 with refId and returns the service's string.
             */
            @Override
            public String getAvailableServices(int refId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(refId);
                    mRemote.transact(TRANSACTION_getAvailableServices, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * Sends code 38 with refId and returns the service's string.
             */
            @Override
            public String getServerStatus(int refId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(refId);
                    mRemote.transact(TRANSACTION_getServerStatus, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * Sends code 39 with refId only.
             */
            @Override
            public void unregisterServiceDiscovery(int refId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(refId);
                    mRemote.transact(TRANSACTION_unregisterServiceDiscovery, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }


            /**
             * Sends code 40 with the session callback binder, then refId.
             */
            @Override
            public void registerCrewSession(ICrewSessionCallback sessionCallback, int refId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder((sessionCallback != null) ? (sessionCallback.asBinder()) : null);
                    data.writeInt(refId);
                    mRemote.transact(TRANSACTION_registerCrewSession, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends code 41 with a nullable session request, then refId, and returns the service's
             * string.
             */
            @Override
            public String sendCrewAuthenticationRequest(CrewSessionRequestParcelable sessionRequestParcel, int refId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (sessionRequestParcel != null) {
                        data.writeInt(1);
                        sessionRequestParcel.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeInt(refId);
                    mRemote.transact(TRANSACTION_sendCrewAuthenticationRequest, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * Sends code 42 with refId only.
             */
            @Override
            public void unregisterCrewSession(int refId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(refId);
                    mRemote.transact(TRANSACTION_unregisterCrewSession, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends code 43 with refId, then sessionId.
             */
            @Override
            public void cancelSessionRequest(int refId, String sessionId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(refId);
                    data.writeString(sessionId);
                    mRemote.transact(TRANSACTION_cancelSessionRequest, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends code 44 with the component callback binder, then refId.
             */
            @Override
            public void registerComponentController(IComponentCallback componentCallback, int refId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder((componentCallback != null) ? (componentCallback.asBinder()) : null);
                    data.writeInt(refId);
                    mRemote.transact(TRANSACTION_registerComponentController, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends code 45 with a nullable component request, then refId, and returns the
             * service's string.
             */
            @Override
            public String sendComponentRequest(ComponentRequestParcelable componentRequestParcel, int refId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (componentRequestParcel != null) {
                        data.writeInt(1);
                        componentRequestParcel.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeInt(refId);
                    mRemote.transact(TRANSACTION_sendComponentRequest, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * Sends code 46 with the same layout as code 45. It reads no result, because the Stub
             * writes only the success header for this void method.
             */
            @Override
            public void startComponentUploadRequest(ComponentRequestParcelable componentRequestParcel, int refId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (componentRequestParcel != null) {
                        data.writeInt(1);
                        componentRequestParcel.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeInt(refId);
                    mRemote.transact(TRANSACTION_startComponentUploadRequest, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends code 47 with refId, then sessionId.
             */
            @Override
            public void skipCurrentComponent(int refId, String sessionId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(refId);
                    data.writeString(sessionId);
                    mRemote.transact(TRANSACTION_skipCurrentComponent, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends code 48 with refId only.
             */
            @Override
            public void unregisterComponentController(int refId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(refId);
                    mRemote.transact(TRANSACTION_unregisterComponentController, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends code 49 with refId, then sessionId.
             */
            @Override
            public void cancelComponentRequest(int refId, String sessionId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(refId);
                    data.writeString(sessionId);
                    mRemote.transact(TRANSACTION_cancelComponentRequest, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends code 50 with the analytics callback binder, then refId.
             */
            @Override
            public void registerAnalytics(IAnalyticsCallback analyticsCallback, int refId) throws RemoteException {
                Parcel localData = Parcel.obtain();
                Parcel localReply = Parcel.obtain();
                try {
                    localData.writeInterfaceToken(DESCRIPTOR);
                    localData.writeStrongBinder((analyticsCallback != null) ? (analyticsCallback.asBinder()) : null);
                    localData.writeInt(refId);
                    mRemote.transact(TRANSACTION_registerAnalytics, localData, localReply, 0);
                    localReply.readException();
                } finally {
                    localReply.recycle();
                    localData.recycle();
                }
            }

            /**
             * Sends code 51 with a nullable analytics request, then refId, and returns the
             * service's string.
             */
            @Override
            public String sendAnalyticsRequest(AnalyticsRequestParcelable analyticsRequestParcel, int refId) throws RemoteException {
                Parcel localData = Parcel.obtain();
                Parcel localReply = Parcel.obtain();
                String localResult;
                try {
                    localData.writeInterfaceToken(DESCRIPTOR);
                    if (analyticsRequestParcel != null) {
                        localData.writeInt(1);
                        analyticsRequestParcel.writeToParcel(localData, 0);
                    } else {
                        localData.writeInt(0);
                    }
                    localData.writeInt(refId);
                    mRemote.transact(TRANSACTION_sendAnalyticsRequest, localData, localReply, 0);
                    localReply.readException();
                    localResult = localReply.readString();
                } finally {
                    localReply.recycle();
                    localData.recycle();
                }

                return localResult;
            }

            /**
             * Sends code 52 with refId only.
             */
            @Override
            public void unregisterAnalytics(int refId) throws RemoteException {
                Parcel localData = Parcel.obtain();
                Parcel localReply = Parcel.obtain();
                try {
                    localData.writeInterfaceToken(DESCRIPTOR);
                    localData.writeInt(refId);
                    mRemote.transact(TRANSACTION_unregisterAnalytics, localData, localReply, 0);
                    localReply.readException();
                } finally {
                    localReply.recycle();
                    localData.recycle();
                }
            }

            /**
             * Sends code 53 with the news callback binder, then refId.
             */
            @Override
            public void registerLiveTextNewsCallback(ILiveTextNewsCallback liveTextNewsCallback, int refId) throws RemoteException {
                Parcel localData = Parcel.obtain();
                Parcel localReply = Parcel.obtain();
                try {
                    localData.writeInterfaceToken(DESCRIPTOR);
                    localData.writeStrongBinder((liveTextNewsCallback != null) ? (liveTextNewsCallback.asBinder()) : null);
                    localData.writeInt(refId);
                    mRemote.transact(TRANSACTION_registerLiveTextNewsCallback, localData, localReply, 0);
                    localReply.readException();
                } finally {
                    localReply.recycle();
                    localData.recycle();
                }
            }

            /**
             * Sends code 54 with a nullable news request, then refId, and returns the service's
             * string.
             */
            @Override
            public String sendLiveTextNewsRequest(LtnRequestParcelable liveTextNewsParcel, int refId) throws RemoteException {
                Parcel localData = Parcel.obtain();
                Parcel localReply = Parcel.obtain();
                String localResult;
                try {
                    localData.writeInterfaceToken(DESCRIPTOR);
                    if (liveTextNewsParcel != null) {
                        localData.writeInt(1);
                        liveTextNewsParcel.writeToParcel(localData, 0);
                    } else {
                        localData.writeInt(0);
                    }
                    localData.writeInt(refId);
                    mRemote.transact(TRANSACTION_sendLiveTextNewsRequest, localData, localReply, 0);
                    localReply.readException();
                    localResult = localReply.readString();
                } finally {
                    localReply.recycle();
                    localData.recycle();
                }

                return localResult;
            }

            /**
             * Sends code 55. requestId is written before refId, the reverse of the other cancel
             * methods, and the Stub reads the string first to match.
             */
            @Override
            public void cancelLiveTextNewsRequest(String requestId, int refId) throws RemoteException {
                Parcel localData = Parcel.obtain();
                Parcel localReply = Parcel.obtain();
                try {
                    localData.writeInterfaceToken(DESCRIPTOR);
                    localData.writeString(requestId);
                    localData.writeInt(refId);
                    mRemote.transact(TRANSACTION_cancelLiveTextNewsRequest, localData, localReply, 0);
                    localReply.readException();
                } finally {
                    localReply.recycle();
                    localData.recycle();
                }
            }

            /**
             * Sends code 56 with refId only.
             */
            @Override
            public void unregisterLiveTextNewsCallback(int refId) throws RemoteException {
                Parcel localData = Parcel.obtain();
                Parcel localReply = Parcel.obtain();
                try {
                    localData.writeInterfaceToken(DESCRIPTOR);
                    localData.writeInt(refId);
                    mRemote.transact(TRANSACTION_unregisterLiveTextNewsCallback, localData, localReply, 0);
                    localReply.readException();
                } finally {
                    localReply.recycle();
                    localData.recycle();
                }
            }

            /**
             * Sends code 57 with the metadata callback binder, then refId.
             */
            @Override
            public void registerExtvMetadata(IExtvMetadataCallback extvMetadataCallback, int refId) throws RemoteException {
                Parcel localData = Parcel.obtain();
                Parcel localReply = Parcel.obtain();
                try {
                    localData.writeInterfaceToken(DESCRIPTOR);
                    localData.writeStrongBinder((extvMetadataCallback != null) ? (extvMetadataCallback.asBinder()) : null);
                    localData.writeInt(refId);
                    mRemote.transact(TRANSACTION_registerExtvMetadata, localData, localReply, 0);
                    localReply.readException();
                } finally {
                    localReply.recycle();
                    localData.recycle();
                }
            }

            /**
             * Sends code 58 with a nullable metadata request, then refId, and returns the
             * service's string.
             */
            @Override
            public String sendExtvMetadataRequest(ExtvMetadataRequestParcelable extvMetadataRequestParcel, int refId) throws RemoteException {
                Parcel localData = Parcel.obtain();
                Parcel localReply = Parcel.obtain();
                String localResult;
                try {
                    localData.writeInterfaceToken(DESCRIPTOR);
                    if (extvMetadataRequestParcel != null) {
                        localData.writeInt(1);
                        extvMetadataRequestParcel.writeToParcel(localData, 0);
                    } else {
                        localData.writeInt(0);
                    }
                    localData.writeInt(refId);
                    mRemote.transact(TRANSACTION_sendExtvMetadataRequest, localData, localReply, 0);
                    localReply.readException();
                    localResult = localReply.readString();
                } finally {
                    localReply.recycle();
                    localData.recycle();
                }

                return localResult;
            }

            /**
             * Sends code 59 with refId, then scheduleId.
             */
            @Override
            public void cancelExtvMetadataRequest(int refId, String scheduleId) throws RemoteException {
                Parcel localData = Parcel.obtain();
                Parcel localReply = Parcel.obtain();
                try {
                    localData.writeInterfaceToken(DESCRIPTOR);
                    localData.writeInt(refId);
                    localData.writeString(scheduleId);
                    mRemote.transact(TRANSACTION_cancelExtvMetadataRequest, localData, localReply, 0);
                    localReply.readException();
                } finally {
                    localReply.recycle();
                    localData.recycle();
                }
            }

            /**
             * Sends code 60 with refId only.
             */
            @Override
            public void unregisterExtvMetadata(int refId) throws RemoteException {
                Parcel localData = Parcel.obtain();
                Parcel localReply = Parcel.obtain();
                try {
                    localData.writeInterfaceToken(DESCRIPTOR);
                    localData.writeInt(refId);
                    mRemote.transact(TRANSACTION_unregisterExtvMetadata, localData, localReply, 0);
                    localReply.readException();
                } finally {
                    localReply.recycle();
                    localData.recycle();
                }
            }

            /**
             * Sends code 61 with the advertising callback binder, then refId.
             */
            @Override
            public void registerAdvertising(IAdvertisingCallback advertisingCallback, int refId) throws RemoteException {
                Parcel localData = Parcel.obtain();
                Parcel localReply = Parcel.obtain();
                try {
                    localData.writeInterfaceToken(DESCRIPTOR);
                    localData.writeStrongBinder((advertisingCallback != null) ? (advertisingCallback.asBinder()) : null);
                    localData.writeInt(refId);
                    mRemote.transact(TRANSACTION_registerAdvertising, localData, localReply, 0);
                    localReply.readException();
                } finally {
                    localReply.recycle();
                    localData.recycle();
                }
            }

            /**
             * Sends code 62 with a nullable advertising request, then refId, and returns the
             * service's string.
             */
            @Override
            public String sendAdvertisingRequest(AdvertisingRequestParcelable advertisingRequestParcel, int refId) throws RemoteException {
                Parcel localData = Parcel.obtain();
                Parcel localReply = Parcel.obtain();
                String localResult;
                try {
                    localData.writeInterfaceToken(DESCRIPTOR);
                    if (advertisingRequestParcel != null) {
                        localData.writeInt(1);
                        advertisingRequestParcel.writeToParcel(localData, 0);
                    } else {
                        localData.writeInt(0);
                    }
                    localData.writeInt(refId);
                    mRemote.transact(TRANSACTION_sendAdvertisingRequest, localData, localReply, 0);
                    localReply.readException();
                    localResult = localReply.readString();
                } finally {
                    localReply.recycle();
                    localData.recycle();
                }

                return localResult;
            }

            /**
             * Sends code 63 with refId only.
             */
            @Override
            public void unregisterAdvertising(int refId) throws RemoteException {
                Parcel localData = Parcel.obtain();
                Parcel localReply = Parcel.obtain();
                try {
                    localData.writeInterfaceToken(DESCRIPTOR);
                    localData.writeInt(refId);
                    mRemote.transact(TRANSACTION_unregisterAdvertising, localData, localReply, 0);
                    localReply.readException();
                } finally {
                    localReply.recycle();
                    localData.recycle();
                }
            }


            /**
             * Sends code 64 with the pay-per-view callback binder, then refId.
             */
            @Override
            public void registerPayPerView(IPayPerViewCallback payPerViewCallback, int refId) throws RemoteException {
                Parcel localData = Parcel.obtain();
                Parcel localReply = Parcel.obtain();
                try {
                    localData.writeInterfaceToken(DESCRIPTOR);
                    localData.writeStrongBinder((payPerViewCallback != null) ? (payPerViewCallback.asBinder()) : null);
                    localData.writeInt(refId);
                    mRemote.transact(TRANSACTION_registerPayPerView, localData, localReply, 0);
                    localReply.readException();
                } finally {
                    localReply.recycle();
                    localData.recycle();
                }
            }

            /**
             * Sends code 65 with a nullable pay-per-view request, then refId, and returns the
             * service's string.
             */
            @Override
            public String sendPayPerViewRequest(PayPerViewRequestParcelable payPerViewRequestParcelable, int refId) throws RemoteException {
                Parcel localData = Parcel.obtain();
                Parcel localReply = Parcel.obtain();
                String localResult;
                try {
                    localData.writeInterfaceToken(DESCRIPTOR);
                    if (payPerViewRequestParcelable != null) {
                        localData.writeInt(1);
                        payPerViewRequestParcelable.writeToParcel(localData, 0);
                    } else {
                        localData.writeInt(0);
                    }
                    localData.writeInt(refId);
                    mRemote.transact(TRANSACTION_sendPayPerViewRequest, localData, localReply, 0);
                    localReply.readException();
                    localResult = localReply.readString();
                } finally {
                    localReply.recycle();
                    localData.recycle();
                }

                return localResult;
            }

            /**
             * Sends code 66 with refId, then requestId.
             */
            @Override
            public void cancelPayPerViewRequest(int refId, String requestId) throws RemoteException {
                Parcel localData = Parcel.obtain();
                Parcel localReply = Parcel.obtain();
                try {
                    localData.writeInterfaceToken(DESCRIPTOR);
                    localData.writeInt(refId);
                    localData.writeString(requestId);
                    mRemote.transact(TRANSACTION_cancelPayPerViewRequest, localData, localReply, 0);
                    localReply.readException();
                } finally {
                    localReply.recycle();
                    localData.recycle();
                }
            }

            /**
             * Sends code 67 with refId only.
             */
            @Override
            public void unregisterPayPerView(int refId) throws RemoteException {
                Parcel localData = Parcel.obtain();
                Parcel localReply = Parcel.obtain();
                try {
                    localData.writeInterfaceToken(DESCRIPTOR);
                    localData.writeInt(refId);
                    mRemote.transact(TRANSACTION_unregisterPayPerView, localData, localReply, 0);
                    localReply.readException();
                } finally {
                    localReply.recycle();
                    localData.recycle();
                }
            }

            /**
             * Sends code 68 with the connecting-gate callback binder, then refId.
             */
            @Override
            public void registerConnectingGate(IConnectingGateCallback connectingGateCallback, int refId) throws RemoteException {
                Parcel localData = Parcel.obtain();
                Parcel localReply = Parcel.obtain();
                try {
                    localData.writeInterfaceToken(DESCRIPTOR);
                    localData.writeStrongBinder((connectingGateCallback != null) ? (connectingGateCallback.asBinder()) : null);
                    localData.writeInt(refId);
                    mRemote.transact(TRANSACTION_registerConnectingGate, localData, localReply, 0);
                    localReply.readException();
                } finally {
                    localReply.recycle();
                    localData.recycle();
                }
            }

            /**
             * Sends code 69 with a nullable gate request, then refId, and returns the service's
             * string.
             */
            @Override
            public String sendConnectingGateRequest(ConnectingGateRequestParcelable connectingGateRequestParcelable, int refId) throws RemoteException {
                Parcel localData = Parcel.obtain();
                Parcel localReply = Parcel.obtain();
                String localResult;
                try {
                    localData.writeInterfaceToken(DESCRIPTOR);
                    if (connectingGateRequestParcelable != null) {
                        localData.writeInt(1);
                        connectingGateRequestParcelable.writeToParcel(localData, 0);
                    } else {
                        localData.writeInt(0);
                    }
                    localData.writeInt(refId);
                    mRemote.transact(TRANSACTION_sendConnectingGateRequest, localData, localReply, 0);
                    localReply.readException();
                    localResult = localReply.readString();
                } finally {
                    localReply.recycle();
                    localData.recycle();
                }

                return localResult;
            }

            /**
             * Sends code 70 with refId, then requestId.
             */
            @Override
            public void cancelConnectingGateRequest(int refId, String requestId) throws RemoteException {
                Parcel localData = Parcel.obtain();
                Parcel localReply = Parcel.obtain();
                try {
                    localData.writeInterfaceToken(DESCRIPTOR);
                    localData.writeInt(refId);
                    localData.writeString(requestId);
                    mRemote.transact(TRANSACTION_cancelConnectingGateRequest, localData, localReply, 0);
                    localReply.readException();
                } finally {
                    localReply.recycle();
                    localData.recycle();
                }
            }

            /**
             * Sends code 71 with refId only.
             */
            @Override
            public void unregisterConnectingGate(int refId) throws RemoteException {
                Parcel localData = Parcel.obtain();
                Parcel localReply = Parcel.obtain();
                try {
                    localData.writeInterfaceToken(DESCRIPTOR);
                    localData.writeInt(refId);
                    mRemote.transact(TRANSACTION_unregisterConnectingGate, localData, localReply, 0);
                    localReply.readException();
                } finally {
                    localReply.recycle();
                    localData.recycle();
                }
            }


            /**
             * Sends code 72 with the crew order callback binder, then refId.
             */
            @Override
            public void registerCrewOrder(ICrewOrderCallback crewOrderCallback, int refId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder((crewOrderCallback != null) ? (crewOrderCallback.asBinder()) : null);
                    data.writeInt(refId);
                    mRemote.transact(TRANSACTION_registerCrewOrder, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends code 73 with a nullable order request, then refId, and returns the service's
             * string.
             */
            @Override
            public String sendCrewOrderRequest(CrewOrderRequestParcelable crewOrderRequestParcelable, int refId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (crewOrderRequestParcelable != null) {
                        data.writeInt(1);
                        crewOrderRequestParcelable.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeInt(refId);
                    mRemote.transact(TRANSACTION_sendCrewOrderRequest, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * Sends code 74 with refId, then requestId.
             */
            @Override
            public void cancelCrewOrderRequest(int refId, String requestId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(refId);
                    data.writeString(requestId);
                    mRemote.transact(TRANSACTION_cancelCrewOrderRequest, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends code 75 with refId only.
             */
            @Override
            public void unregisterCrewOrder(int refId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(refId);
                    mRemote.transact(TRANSACTION_unregisterCrewOrder, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }


            /**
             * Sends code 76 with the catalog management callback binder, then refId.
             */
            @Override
            public void registerCatalogStatusCallback(ICatalogManagementCallback catalogManagementCallback, int refId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder((catalogManagementCallback != null) ? (catalogManagementCallback.asBinder()) : null);
                    data.writeInt(refId);
                    mRemote.transact(TRANSACTION_registerCatalogStatusCallback, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends code 77 with a nullable catalog management request, then refId, and returns
             * the service's string. Codes 78 to 81 below use this exact layout.
             */
            @Override
            public String sendEnableCatalogRequest(CatalogManagementRequestParcelable catalogManagementRequestParcelable, int refId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (catalogManagementRequestParcelable != null) {
                        data.writeInt(1);
                        catalogManagementRequestParcelable.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeInt(refId);
                    mRemote.transact(TRANSACTION_sendEnableCatalogRequest, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * Sends code 78 with the same layout as code 77 and returns the service's string.
             */
            @Override
            public String sendDisableCatalogRequest(CatalogManagementRequestParcelable catalogManagementRequestParcelable, int refId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (catalogManagementRequestParcelable != null) {
                        data.writeInt(1);
                        catalogManagementRequestParcelable.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeInt(refId);
                    mRemote.transact(TRANSACTION_sendDisableCatalogRequest, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * Sends code 79 with the same layout as code 77 and returns the service's string.
             */
            @Override
            public String sendEnableOrderingRequest(CatalogManagementRequestParcelable catalogManagementRequestParcelable, int refId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (catalogManagementRequestParcelable != null) {
                        data.writeInt(1);
                        catalogManagementRequestParcelable.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeInt(refId);
                    mRemote.transact(TRANSACTION_sendEnableOrderingRequest, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * Sends code 80 with the same layout as code 77 and returns the service's string.
             */
            @Override
            public String sendDisableOrderingRequest(CatalogManagementRequestParcelable catalogManagementRequestParcelable, int refId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (catalogManagementRequestParcelable != null) {
                        data.writeInt(1);
                        catalogManagementRequestParcelable.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeInt(refId);
                    mRemote.transact(TRANSACTION_sendDisableOrderingRequest, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * Sends code 81 with the same layout as code 77 and returns the service's string.
             */
            @Override
            public String sendGetCatalogStatusRequest(CatalogManagementRequestParcelable catalogManagementRequestParcelable, int refId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (catalogManagementRequestParcelable != null) {
                        data.writeInt(1);
                        catalogManagementRequestParcelable.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeInt(refId);
                    mRemote.transact(TRANSACTION_sendGetCatalogStatusRequest, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * Sends code 82 with refId only.
             */
            @Override
            public void unregisterCatalogStatusCallback(int refId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(refId);
                    mRemote.transact(TRANSACTION_unregisterCatalogStatusCallback, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends code 83 with the guide callback binder, then refId.
             */
            @Override
            public void registerEPG(IEPGCallback epgCallback, int refId) throws RemoteException {
                Parcel localData = Parcel.obtain();
                Parcel localReply = Parcel.obtain();
                try {
                    localData.writeInterfaceToken(DESCRIPTOR);
                    localData.writeStrongBinder((epgCallback != null) ? (epgCallback.asBinder()) : null);
                    localData.writeInt(refId);
                    mRemote.transact(TRANSACTION_registerEPG, localData, localReply, 0);
                    localReply.readException();
                } finally {
                    localReply.recycle();
                    localData.recycle();
                }
            }

            /**
             * Sends code 84 with a nullable guide request, then refId, and returns the service's
             * string.
             */
            @Override
            public String sendEPGRequest(EPGRequestParcelable requestParcel, int refId) throws RemoteException {
                Parcel localData = Parcel.obtain();
                Parcel localReply = Parcel.obtain();
                String localResult;
                try {
                    localData.writeInterfaceToken(DESCRIPTOR);
                    if (requestParcel != null) {
                        localData.writeInt(1);
                        requestParcel.writeToParcel(localData, 0);
                    } else {
                        localData.writeInt(0);
                    }
                    localData.writeInt(refId);
                    mRemote.transact(TRANSACTION_sendEPGRequest, localData, localReply, 0);
                    localReply.readException();
                    localResult = localReply.readString();
                } finally {
                    localReply.recycle();
                    localData.recycle();
                }

                return localResult;
            }

            /**
             * Sends code 85 with refId, then requestId.
             */
            @Override
            public void cancelEPGRequest(int refId, String requestId) throws RemoteException {
                Parcel localData = Parcel.obtain();
                Parcel localReply = Parcel.obtain();
                try {
                    localData.writeInterfaceToken(DESCRIPTOR);
                    localData.writeInt(refId);
                    localData.writeString(requestId);
                    mRemote.transact(TRANSACTION_cancelEPGRequest, localData, localReply, 0);
                    localReply.readException();
                } finally {
                    localReply.recycle();
                    localData.recycle();
                }
            }

            /**
             * Sends code 86 with refId only.
             */
            @Override
            public void unregisterEPG(int refId) throws RemoteException {
                Parcel localData = Parcel.obtain();
                Parcel localReply = Parcel.obtain();
                try {
                    localData.writeInterfaceToken(DESCRIPTOR);
                    localData.writeInt(refId);
                    mRemote.transact(TRANSACTION_unregisterEPG, localData, localReply, 0);
                    localReply.readException();
                } finally {
                    localReply.recycle();
                    localData.recycle();
                }
            }

            /**
             * Sends code 87 with the routes callback binder, then refId.
             */
            @Override
            public void registerRoutesController(IRoutesInfoCallback routesCallback, int refId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder((routesCallback != null) ? (routesCallback.asBinder()) : null);
                    data.writeInt(refId);
                    mRemote.transact(TRANSACTION_registerRoutesController, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends code 88 with a nullable routes request, then the int requestId, and returns
             * the service's string.
             */
            @Override
            public String sendRoutesInfoRequest(RoutesInfoRequestParcelable routesRequestParcelable, int requestId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (routesRequestParcelable != null) {
                        data.writeInt(1);
                        routesRequestParcelable.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeInt(requestId);
                    mRemote.transact(TRANSACTION_sendRoutesInfoRequest, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * Sends code 89 with refId, then the string requestId.
             */
            @Override
            public void cancelRoutesInfoRequest(int refId, String requestId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(refId);
                    data.writeString(requestId);
                    mRemote.transact(TRANSACTION_cancelRoutesInfoRequest, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }


            /**
             * Sends code 90 with refId only.
             */
            @Override
            public void unregisterRoutesController(int refId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(refId);
                    mRemote.transact(TRANSACTION_unregisterRoutesController, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }


            /**
             * Sends code 91 with the callback binder, then refId.
             */
            @Override
            public void registerExConnect(IExConnectCallback exConnectCallback, int refId) throws RemoteException {
                Parcel localData = Parcel.obtain();
                Parcel localReply = Parcel.obtain();
                try {
                    localData.writeInterfaceToken(DESCRIPTOR);
                    localData.writeStrongBinder((exConnectCallback != null) ? (exConnectCallback.asBinder()) : null);
                    localData.writeInt(refId);
                    mRemote.transact(TRANSACTION_registerExConnect, localData, localReply, 0);
                    localReply.readException();
                } finally {
                    localReply.recycle();
                    localData.recycle();
                }
            }

            /**
             * Sends code 92 with a nullable request, then refId, and returns the service's string.
             */
            @Override
            public String sendExConnectRequest(ExConnectRequestParcelable exConnectRequestParcelable, int refId) throws RemoteException {
                Parcel localData = Parcel.obtain();
                Parcel localReply = Parcel.obtain();
                String localResult;
                try {
                    localData.writeInterfaceToken(DESCRIPTOR);
                    if (exConnectRequestParcelable != null) {
                        localData.writeInt(1);
                        exConnectRequestParcelable.writeToParcel(localData, 0);
                    } else {
                        localData.writeInt(0);
                    }
                    localData.writeInt(refId);
                    mRemote.transact(TRANSACTION_sendExConnectRequest, localData, localReply, 0);
                    localReply.readException();
                    localResult = localReply.readString();
                } finally {
                    localReply.recycle();
                    localData.recycle();
                }

                return localResult;
            }

            /**
             * Sends code 93 with refId, then requestId.
             */
            @Override
            public void cancelExConnectRequest(int refId, String requestId) throws RemoteException {
                Parcel localData = Parcel.obtain();
                Parcel localReply = Parcel.obtain();
                try {
                    localData.writeInterfaceToken(DESCRIPTOR);
                    localData.writeInt(refId);
                    localData.writeString(requestId);
                    mRemote.transact(TRANSACTION_cancelExConnectRequest, localData, localReply, 0);
                    localReply.readException();
                } finally {
                    localReply.recycle();
                    localData.recycle();
                }
            }

            /**
             * Sends code 94 with refId only.
             */
            @Override
            public void unregisterExConnect(int refId) throws RemoteException {
                Parcel localData = Parcel.obtain();
                Parcel localReply = Parcel.obtain();
                try {
                    localData.writeInterfaceToken(DESCRIPTOR);
                    localData.writeInt(refId);
                    mRemote.transact(TRANSACTION_unregisterExConnect, localData, localReply, 0);
                    localReply.readException();
                } finally {
                    localReply.recycle();
                    localData.recycle();
                }
            }

            /**
             * Sends code 95 with nothing after the token and returns the service's version string.
             */
            @Override
            public String getServiceVersion() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getServiceVersion, data, reply, 0);
                    reply.readException();
                    _result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return _result;
            }

            /**
             * Sends code 96 with the passenger data callback binder, then refId.
             */
            @Override
            public void registerPassengerData(IPassengerDataCallback callback, int refId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder((callback != null) ? (callback.asBinder()) : null);
                    data.writeInt(refId);
                    mRemote.transact(TRANSACTION_registerPassengerData, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends code 97 with a nullable passenger data request, then refId, and returns the
             * service's string.
             */
            @Override
            public String requestPassengerData(PassengerDataRequestParcelable passengerDataRequestParcelable, int refId) throws RemoteException {
                Parcel localData = Parcel.obtain();
                Parcel localReply = Parcel.obtain();
                String localResult;
                try {
                    localData.writeInterfaceToken(DESCRIPTOR);
                    if (passengerDataRequestParcelable != null) {
                        localData.writeInt(1);
                        passengerDataRequestParcelable.writeToParcel(localData, 0);
                    } else {
                        localData.writeInt(0);
                    }
                    localData.writeInt(refId);
                    mRemote.transact(TRANSACTION_requestPassengerData, localData, localReply, 0);
                    localReply.readException();
                    localResult = localReply.readString();
                } finally {
                    localReply.recycle();
                    localData.recycle();
                }

                return localResult;
            }

            /**
             * Sends code 98 with refId only.
             */
            @Override
            public void unregisterPassengerData(int refId) throws RemoteException {
                Parcel localData = Parcel.obtain();
                Parcel localReply = Parcel.obtain();
                try {
                    localData.writeInterfaceToken(DESCRIPTOR);
                    localData.writeInt(refId);
                    mRemote.transact(TRANSACTION_unregisterPassengerData, localData, localReply, 0);
                    localReply.readException();
                } finally {
                    localReply.recycle();
                    localData.recycle();
                }
            }

            /**
             * Sends code 99 with the requester package, then the service code, and returns the
             * binder the service replies with.
             */
            @Override
            public IBinder requestService(String requesterPkg, String serviceCode) throws RemoteException {
                Parcel localData = Parcel.obtain();
                Parcel localReply = Parcel.obtain();
                IBinder localResult;
                try {
                    localData.writeInterfaceToken(DESCRIPTOR);
                    localData.writeString(requesterPkg);
                    localData.writeString(serviceCode);
                    mRemote.transact(TRANSACTION_requestService, localData, localReply, 0);
                    localReply.readException();
                    // readStrongBinder gives null when the service returned null, so callers must
                    // check the result before wrapping it in an interface.
                    localResult = localReply.readStrongBinder();
                } finally {
                    localReply.recycle();
                    localData.recycle();
                }

                return localResult;
            }

            /**
             * Sends code 100 with refId, then airlineId. It reads only the success header.
             */
            @Override
            public void setAirlineId(int refId, String airlineId) throws RemoteException {
                Parcel localData = Parcel.obtain();
                Parcel localReply = Parcel.obtain();
                try {
                    localData.writeInterfaceToken(DESCRIPTOR);
                    localData.writeInt(refId);
                    localData.writeString(airlineId);
                    mRemote.transact(TRANSACTION_setAirlineId, localData, localReply, 0);
                    localReply.readException();
                } finally {
                    localReply.recycle();
                    localData.recycle();
                }
            }

            /**
             * Sends code 101 with payload, authtoken and refId, the same order as codes 20 and 21,
             * and returns the service's string.
             */
            @Override
            public String sendGetSeatServiceCapabilityMessage(String payload, String authtoken, int refId) throws RemoteException {
                Parcel localData = Parcel.obtain();
                Parcel localReply = Parcel.obtain();
                String localResult;
                try {
                    localData.writeInterfaceToken(DESCRIPTOR);
                    localData.writeString(payload);
                    localData.writeString(authtoken);
                    localData.writeInt(refId);
                    mRemote.transact(TRANSACTION_sendGetSeatServiceCapabilityMessage, localData, localReply, 0);
                    localReply.readException();
                    localResult = localReply.readString();
                } finally {
                    localReply.recycle();
                    localData.recycle();
                }

                return localResult;
            }
        }
    }
}
