package aero.panasonic.inflight.services.service;
import aero.panasonic.inflight.services.data.iicore.datasource.IICoreConfigDataSource;
import aero.panasonic.inflight.services.ifeservice.IfeService;
import aero.panasonic.inflight.services.ifeservice.aidl.IIfeServiceEventCallback;
import aero.panasonic.inflight.services.security.PrivilegeChecker;
import aero.panasonic.inflight.services.utils.HostNameManager;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.RequestType;
import aero.panasonic.inflight.services.utils.ServiceType;
import aero.panasonic.inflight.services.utils.ServiceUtil;
import aero.panasonic.inflight.services.utils.Utils;

import android.app.Service;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.os.RemoteException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Inflight Entertainment Data service
 */
public class IfeDataService extends Service {

    private static final String TAG = IfeDataService.class.getSimpleName();
    private static AtomicInteger requestCounter = new AtomicInteger();

    static MessageHandler handler;
    private IfeServiceConnection connection;
    private ArrayList mPendingList;
    private String seatClass;
    private PrivilegeChecker mPrivilegeChecker;
    private static Context appContext;

    /**
     * Posts an airport info response to the handler.
     */
    static void sendAirportInfoResponse(String response, int clientId) {
        // The request id is left empty because this response is posted directly and has no id from
        // generateRequestId; receivers must not expect one to match a queued request.
        Bundle bundle = new Bundle();
        bundle.putString("data_response", response);
        bundle.putString("request_type", RequestType.REQUEST_AIRPORT_INFO_BY_ICAOS.toString());
        bundle.putString("request_id", "");
        Message message = new Message();
        message.what = 42;
        message.arg1 = clientId;
        message.obj = "";
        message.setData(bundle);
        // The static handler must be assigned before this is called, or this line throws a
        // NullPointerException.
        handler.sendMessage(message);
    }

    /**
     * Builds the request URL and queues the request.
     *
     * @return the generated request id, or null if the request was not queued
     */
    static String submitRequest(int clientId, RequestType requestType, String filter, boolean isGroundMode) {
        // The id is generated before the permission and URL checks, so every call advances the
        // shared counter. Rejected calls therefore leave gaps in the numbering.
        String requestId = generateRequestId(requestType);
        String url = ServerRequestGenerator.formReqURL(requestType, filter, isGroundMode);
        Log.d(TAG, "* generated URL: " + url);
        // When canSendRequest refuses, null is returned even if a URL was built, and nothing is
        // dispatched.
        if (!canSendRequest(clientId, requestType)) {
            requestId = null;
        } else if (url != null && !url.isEmpty()) {
            ServiceType serviceType = Utils.getServiceType(requestType, isGroundMode);
            // The service type depends on ground mode as well as on the request type, so the same
            // request type can be routed differently in and out of ground mode.
            RequestDispatcher.dispatch(new DataRequest(clientId, requestId, url, requestType, serviceType));
        } else {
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
        String requestId = generateRequestId(requestType);
        // No filter is passed and ground mode is always false here; the query data travels in
        // params instead of in the URL.
        String url = ServerRequestGenerator.formReqURL(requestType, "", false);
        Log.d(TAG, "* generated URL: " + url);
        if (!canSendRequest(clientId, requestType)) {
            requestId = null;
        } else if (url != null && !url.isEmpty()) {
            // This overload takes only the request type, unlike the one in submitRequest.
            ServiceType serviceType = Utils.getServiceType(requestType);
            RequestDispatcher.dispatch(new DataRequest(clientId, requestId, url, requestType, params, serviceType));
        } else {
            requestId = null;
        }
        return requestId;
    }

    /**
     * Builds a unique request id from a prefix for the request type and a running counter.
     */
    private static String generateRequestId(RequestType requestType) {
        StringBuilder requestIdSB = new StringBuilder();
        // Each insert at position 0 goes into an empty builder, so it works like append. Cases
        // listed together share one prefix, and their ids differ only by the counter.
        switch (requestType) {
            case REQUEST_CATALOG_MANAGEMENT_ENABLE_CATALOG:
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
            case REQUEST_PARENTAL_CONTROL_GET_RATING:
            case REQUEST_PARENTAL_CONTROL_RESET_RATING:
            case REQUEST_PARENTAL_CONTROL_GET_RATINGS:
            case REQUEST_PARENTAL_CONTROL_SET_RATING:
                requestIdSB.insert(0, "parental-control-");
                break;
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
            // Any request type not listed above still gets a unique id under this generic prefix.
            default:
                requestIdSB.insert(0, "default-request-");
        }
        // One static counter is shared by all request types, so ids are unique within the process
        // and the first one ends in 1. For example, a flight data request made when the counter is
        // at 41 gets "fd-get-data-42". Some prefixes have no trailing hyphen, so the number is
        // joined directly, as in "passenger-data7".
        requestIdSB.append(requestCounter.incrementAndGet());
        return requestIdSB.toString();
    }


    /**
     * This returns null until onCreate has run.
     */
    protected static Context getAppContext() {
        return appContext;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "IfeDataService created");
        // The application context is kept in a static field so that the static helpers can reach
        // it without an instance of the service.
        IfeDataService.appContext = getApplicationContext();
        connection = new IfeServiceConnection();
        mPendingList = new ArrayList();

        // Off the seatback, mPrivilegeChecker and seatClass stay null; code that uses them must
        // allow for that.
        if (ServiceUtil.isOnSeatback()) {
            HostNameManager.prepare(this);
            mPrivilegeChecker = new PrivilegeChecker(this);

            String seatClass = IICoreConfigDataSource.getInstance(this).getCabinClass();
            // Remove quote from the string
            if (seatClass != null) {
                // This removes at most one leading and one trailing double quote. For example,
                // "\"Economy\"" becomes "Economy", while inner quotes are kept.
                seatClass = seatClass.replaceAll("^\"|\"$", "");
            }

            // The file is used as a fallback only when the config value is missing or is empty
            // after the quotes are stripped. If the file also gives nothing, seatClass ends up as
            // "".
            if(seatClass == null || seatClass.isEmpty()){
                seatClass = getSeatClass();
            }

            // The local variable shadows the field, so the qualified name is needed to store the
            // result.
            IfeDataService.this.seatClass = seatClass;
            Log.d(TAG, "seatclass=" + IfeDataService.this.seatClass);
        }
    }

    /**
     * This returns the cabin class from the first line that contains Cabin_Class_Name, or "" when
     * the file is absent, no line matches, or reading fails.
     */
    private static String getSeatClass(){
        try {
            Log.d(TAG, "getSeatClass(): Trying to find file...");
            File file = new File("/etc/lru/lru.cfg");
            android.util.Log.v(TAG, "File exists?: " + file.exists());

            if(!file.exists()){
                return "";
            }

            BufferedReader in = new BufferedReader(new FileReader(file));
            android.util.Log.v(TAG, "BufferedReader ready?: " + in.ready());

            String str;
            while ((str = in.readLine()) != null) {
                if(str.contains("Cabin_Class_Name")){
                    // One trailing semicolon is dropped before splitting, so it does not end up in
                    // the value.
                    String str2 = str.length() > 0 && str.charAt(str.length()-1)==';' ? str.substring(0, str.length() - 1) : str;

                    // The split is on single whitespace characters, so the value must be the third
                    // token with exactly one space between tokens. For example, Cabin_Class_Name =
                    // "Business"; splits into [Cabin_Class_Name, =, "Business"] and yields
                    // Business. A double space creates an empty token and shifts the value.
                    String[] result = str2.split("\\s");
                    for (int x=0; x<result.length; x++) {
                        android.util.Log.v(TAG, "Value in file: " +  result[x]);
                    }
                    android.util.Log.v(TAG, "Value of result[2]: " +  result[2]);
                    // A matching line with fewer than three tokens throws here. The catch below
                    // turns that into "".
                    return result[2].replaceAll("^\"|\"$", "");
                }
            }
        }
        catch(Exception e){
            Log.v(TAG, "lru.cfg does not exist");
        }

        return "";
    }

    /**
     * This only delegates to ServerRequestGenerator; subclasses can override it to change how a
     * filter becomes query text.
     */
    protected String getRequestFilterString(RequestType requestType, Parcelable filterParcelable, boolean isGroundMode) {
        return ServerRequestGenerator.formQueryParam(requestType, filterParcelable, isGroundMode);
    }

    /**
     * This callback will be invoked when IfeService is disconnected or
     * reconnected.
     */
    private IIfeServiceEventCallback.Stub eventCallback = new IIfeServiceEventCallback.Stub() {
        @Override
        public void onIfeServiceEvent(int event, String msg) throws RemoteException {
            Log.v(TAG, "IfeServiceConnection.onIfeServiceEvent: eventId = "
                    + event + ", msg = " + msg);
        }

        @Override
        public void onConnectionStateChange(int event, String msg) throws RemoteException {
            Log.v(TAG, "IfeServiceConnection.onIfeServiceEvent: status = "
                    + event + ", msg = " + msg);

            // The event is read as an ordinal of IfeService.IfeServiceEvent, so a value outside
            // that enum's range throws instead of reaching the default case.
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
                // Other connection states are only logged and posted nowhere.
                default:
                    break;
            }
        }
    };
}
