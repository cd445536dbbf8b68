package aero.panasonic.inflight.services.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.Checksum;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * This class holds static helpers for request routing, screen size conversion, hashing,
 * compression and local network lookups. Two values are cached in static fields for the life of
 * the process.
 */
@SuppressWarnings("unused")
public class Utils {


    /**
     * A value of 0 means the height has not been read yet. A display that reports 0 would
     * therefore be queried on every call.
     */
    private static int cachedDeviceHeight = 0;
    /**
     * Constant for the default version.
     */
    public static final String DEFAULT_VERSION = "01.01.0.1";

    /**
     * Constant to send default value for buildtime.
     */
    public static final long DEFAULT_BUILD_TIME = 0;

    /**
     * Constant for internal1 event.
     */
    public static final String EVENT_DATA_MEDIA_INTERNAL1 = "internal1";

    /**
     * Constant for internal2 event.
     */
    public static final String EVENT_DATA_MEDIA_INTERNAL2 = "internal2";

    /**
     * Constant for internal3 event.
     */
    public static final String EVENT_DATA_MEDIA_INTERNAL3 = "internal3";

    /**
     * Constant for internal4 event.
     */
    public static final String EVENT_DATA_MEDIA_INTERNAL4 = "internal4";

    /**
     * A null or empty value means no address is known yet, and getLocalHostAddress will look
     * again.
     */
    private static String cachedLocalHostAddress;


    /**
     * The log tag is the fully qualified class name.
     */
    private static final String TAG = Utils.class.getName();

    /**
     * Function to Convert Size to Device Dependent property.
     *
     * @param size  integer value
     * @param cxt is a android.content.Context.
     * @return convert size value as integer.
     */
    public static int convertSizeToDeviceDependent(int size, Context cxt) {
        int dpi = (int) DeviceInfo.getDisplayMetrics(cxt).densityDpi;
        // Multiplying before dividing keeps precision in integer arithmetic, and 160 dpi is the
        // baseline density. Size 10 at 480 dpi gives 30. Size 5 at 240 dpi gives 1200 / 160, which
        // truncates to 7.
        int convertedSize = size * dpi / 160;
        return convertedSize;
    }

    /**
     * To get the Dimensions of Device Font.
     *
     * @param size integer value
     * @param cxt is a android.content.Context.
     * @return Convert Font value as Float.
     */
    public static float convertFontToDeviceDependent(int size, Context cxt) {
        float dpi = DeviceInfo.getDisplayMetrics(cxt).scaledDensity;
        // scaledDensity includes the user's font-size setting, so the result follows that setting.
        // Size 14 with a scaledDensity of 3.0 gives 42.0 pixels.
        float convertedFont = size * dpi;
        return convertedFont;
    }

    /**
     * Gets the device width in density-independent pixels.
     *
     * @param activity the activity
     * @return the device width
     */
    public static int getDeviceWidth(Activity activity) {
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(metrics);
        // This divides by the float density and truncates. 1080 pixels at density 3.0 gives 360.
        // Only this local metrics object is changed.
        metrics.widthPixels = (int) (metrics.widthPixels / (metrics.density));
        return metrics.widthPixels;
    }

    /**
     * Gets the device height.
     *
     * @param context the context
     * @return the device height
     */
    @TargetApi(13)
    public static int getDeviceHeight(Context context) {
        // The height is read once and kept in a static field for the life of the process. Later
        // calls ignore the context and return the same value after rotation. The result is in
        // pixels, not dp as in getDeviceWidth.
        if (cachedDeviceHeight == 0) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            // Display.getSize needs API level 13, which is why the method is marked with
            // TargetApi(13).
            display.getSize(size);
            cachedDeviceHeight = size.y;
        }
        return cachedDeviceHeight;
    }



    /**
     * Converts the size to Device Dependent size.
     *
     * @param size  integer value
     * @param parseWidth is a android.content.Context.
     * @return integer value
     */
    public static int convertPixelsToDp(int size, Context parseWidth) {
        DisplayMetrics displayMetrics = DeviceInfo.getDisplayMetrics(parseWidth);
        int density = displayMetrics.densityDpi;
        // This is the inverse of convertSizeToDeviceDependent, using float division and then
        // truncation. 480 pixels at 480 dpi gives 160, and 100 pixels at 240 dpi gives 66.
        int dp = (int) (size / (density / 160f));
        return dp;
    }

    /**
     * Gets the service type according to the request type.
     *
     * @param rqsType as request type.
     * @return the corresponding ServiceType value
     */
    public static ServiceType getServiceType(RequestType rqsType) {
        // Any request type not listed, including the content discovery types, falls through to
        // SERVICE_DEFAULT. Unlike the two-argument overload, this one maps
        // REQUEST_SWITCH_PAIR_MODE to seat pairing. It has no cases for the ground metadata
        // service, the extra pay-per-view types, live text news, advertising or ExConnect.
        ServiceType serviceType = ServiceType.SERVICE_DEFAULT;
        switch (rqsType) {
        case REQUEST_MEDIA_META_IMAGE:
        case REQUEST_CATEGORY:
        case REQUEST_CATEGORY_MEDIA:
        case REQUEST_GROUP_CATEGORY_MEDIA:
        case REQUEST_MEDIA_AGGREGATE:
        case REQUEST_MEDIA_METADATA:
        case REQUEST_MEDIA_METADATA_LIST:
        case REQUEST_MEDIA_SEARCH:
        case REQUEST_MEDIA_SEARCH_BY_FIELD:
        case REQUEST_CATEGORY_ROOT:
            serviceType = ServiceType.SERVICE_METADATA;
            break;
        case REQUEST_INITIATE_PAIRING:
        case REQUEST_INITIATE_PAIRING_WITH_PASSCODE:
        case REQUEST_SWITCH_PAIR_MODE:
        case REQUEST_UNPAIR:
        case REQUEST_PED_PAIR_STATUS:
        case REQUEST_REMOTE_MESSAGE_ASYNC:
        case REQUEST_REMOTE_MESSAGE_SYNC:
        case REQUEST_GET_SEATSERVICE_CAPABILITY:
            serviceType = ServiceType.SERVICE_SEATPAIRING;
            break;
        case REQUEST_MEDIA_META_IMAGE_V2:
            serviceType = ServiceType.SERVICE_METADATA_IMAGE_V2;
            break;
        case REQUEST_FLIGHT_DATA:
            serviceType = ServiceType.SERVICE_FLIGHTDATA;
            break;
        case REQUEST_FLIGHT_MAP_AVAILABLE_RESOLUTION:
        case REQUEST_FLIGHT_MAP_IMAGE:
            serviceType = ServiceType.SERVICE_BROADCASTMAP;
            break;
        case REQUEST_PAYPER_VIEW_CHECK_PURCHASE_REQUIRED:
        case REQUEST_PAYPER_VIEW_CHECK_PAYMENT_REQUIRED:
        case REQUEST_PAYPER_VIEW_START_PAYMENT_TRANSACTION:
        case REQUEST_PAYPER_VIEW_COMPLETE_PAYMENT_TRANSACTION:
        case REQUEST_PAYPER_VIEW_CANCEL_PAYMENT_TRANSACTION:
            serviceType = ServiceType.SERVICE_PAYMENT_CLIENT;
            break;
        case REQUEST_SHOPPING_CATALOGS:
        case REQUEST_HOSPITALITY_CATALOGS:
            serviceType = ServiceType.SERVICE_CATALOG;
            break;
        case REQUEST_SHOPPING_CATEGORY_ITEMS:
        case REQUEST_HOSPITALITY_CATEGORY_ITEMS:
            serviceType = ServiceType.SERVICE_CATALOG;
            break;
        case REQUEST_SHOPPING_CATEGORY_IMAGE:
        case REQUEST_HOSPITALITY_CATEGORY_IMAGE:
            serviceType = ServiceType.SERVICE_CATALOG;
            break;
        case REQUEST_SHOPPING_CATALOG_SEARCH:
        case REQUEST_HOSPITALITY_CATALOG_SEARCH:
            serviceType = ServiceType.SERVICE_CATALOG;
            break;
        case REQUEST_AIRPORT_INFO_BY_ICAOS:
            serviceType = ServiceType.SERVICE_AIRPORTINFO;
            break;
        case REQUEST_SEAT_SERVICES_LIST:
        case REQUEST_AVAILABLE_SYSTEM_SERVICES:
            serviceType = ServiceType.SERVICE_SYSTEMSERVICE;
            break;
        case REQUEST_PARENTAL_CONTROL_GET_RATINGS:
        case REQUEST_PARENTAL_CONTROL_RESET_RATING:
        case REQUEST_PARENTAL_CONTROL_SET_RATING:
        case REQUEST_PARENTAL_CONTROL_GET_RATING:
            serviceType = ServiceType.SERVICE_PARENTAL_CONTROL;
            break;
        case REQUEST_SHOPPING_CATALOG_CATEGORIES:
        case REQUEST_HOSPITALITY_CATALOG_CATEGORIES:
            serviceType = ServiceType.SERVICE_CATALOG;
            break;
        case REQUEST_CREW_SESSION:
            serviceType = ServiceType.SERVICE_SESSION;
            break;
        case REQUEST_CREW_CATALOG_ITEM_LIST:
        case REQUEST_CREW_INVENTORY_SYNC_TOKEN:
        case REQUEST_CREW_PUSH_INVENTORY:
        case REQUEST_CREW_CATALOG_ENABLED_ITEM_LIST:
        case REQUEST_CREW_CATALOG_ENABLED_CATALOGS:
        case REQUEST_CREW_CATALOG_ITEM:
        case REQUEST_CREW_CATALOG_ITEM_COUNT_ADJUSTMENT:
            serviceType = ServiceType.SERVICE_CATALOG;
            break;
        case REQUEST_COMPONENT_UPLOAD:
            serviceType = ServiceType.SERVICE_COMPONENT;
            break;
        case REQUEST_AVAILABLE_SERVICE_DISCOVERY:
            serviceType = ServiceType.SERVICE_SERVICEDISCOVERY;
            break;
        case REQUEST_ANALYTICS:
            serviceType = ServiceType.SERVICE_ANALYTICS;
            break;
        case REQUEST_EXTV_METADATA_COMMISSIONING_STATUS:
        case REQUEST_EXTV_METADATA_STATION_STATUS:
        case REQUEST_EXTV_METADATA_AVAILABLE_STATIONS:
        case REQUEST_EXTV_METADATA_POSTER_IMAGE:
        case REQUEST_EXTV_METADATA_SYNOPSIS_IMAGE:
            serviceType = ServiceType.SERVICE_EXTV_METADATA;
            break;
        case REQUEST_CATALOG_MANAGEMENT_ENABLE_CATALOG:
        case REQUEST_CATALOG_MANAGEMENT_DISABLE_CATALOG:
        case REQUEST_CATALOG_MANAGEMENT_CATALOG_STATUS:
        case REQUEST_CATALOG_MANAGEMENT_ENABLE_ORDERING:
        case REQUEST_CATALOG_MANAGEMENT_DISABLE_ORDERING:
        case REQUEST_CATALOG_MANAGEMENT_ORDERING_STATUS:
            serviceType = ServiceType.SERVICE_CREW_CATALOG_MANAGEMENT;
            break;
        case REQUEST_CONNECTING_GATE_INFO:
            serviceType = ServiceType.SERVICE_CONNECTING_GATE;
            break;
        case REQUEST_CREW_ORDER_GET_ORDER:
        case REQUEST_CREW_ORDER_PROCESS_ORDER:
        case REQUEST_CREW_ORDER_TO_CART:
        case REQUEST_CREW_ORDER_REVERT_ORDER:
        case REQUEST_CREW_ORDER_COMPLETE_ORDER:
        case REQUEST_CREW_ORDER_FORCE_COMPLETE_ORDER:
        case REQUEST_CREW_ORDER_FULFILL_ORDER:
        case REQUEST_CREW_ORDER_CANCEL_ORDER:
        case REQUEST_CREW_ORDER_REFUND_ORDER:
            serviceType = ServiceType.SERVICE_CREW_ORDER;
            break;
        case REQUEST_EPG_GET_CHANNELS:
        case REQUEST_EPG_GET_PROGRAMS:
        case REQUEST_EPG_GET_CATEGORIES:
        case REQUEST_EPG_SEARCH_PROGRAMS:
        case REQUEST_EPG_GET_IMAGES:
            serviceType = ServiceType.SERVICE_EPG;
            break;
        case REQUEST_ROUTES_INFO:
            serviceType = ServiceType.SERVICE_ROUTES_INFO;
            break;
        case REQUEST_PASSENGER_DATA:
            serviceType = ServiceType.SERVICE_PASSENGER_DATA;
            break;
        default:
            break;
        }
        return serviceType;
    }
    /**
     * Gets the service type according to the request type and mode.
     *
     * @param rqsType as request type.
     * @param isGroundMode as flag for server mode
     * @return the corresponding ServiceType value
     */
    public static ServiceType getServiceType(RequestType rqsType, boolean isGroundMode) {
        // Only the metadata group depends on isGroundMode. Every other mapping ignores it. Types
        // not listed, including REQUEST_SWITCH_PAIR_MODE and the content discovery types, return
        // SERVICE_DEFAULT.
        ServiceType serviceType = ServiceType.SERVICE_DEFAULT;
        switch (rqsType) {
        case REQUEST_MEDIA_META_IMAGE:
        case REQUEST_CATEGORY:
        case REQUEST_CATEGORY_MEDIA:
        case REQUEST_GROUP_CATEGORY_MEDIA:
        case REQUEST_MEDIA_AGGREGATE:
        case REQUEST_MEDIA_METADATA:
        case REQUEST_MEDIA_METADATA_LIST:
        case REQUEST_MEDIA_SEARCH:
        case REQUEST_MEDIA_SEARCH_BY_FIELD:
        case REQUEST_CATEGORY_ROOT:
            // In ground mode the metadata requests go to SERVICE_GRND_METADATA. In flight mode
            // they go to SERVICE_METADATA.
            serviceType = (isGroundMode) ?
                  ServiceType.SERVICE_GRND_METADATA : ServiceType.SERVICE_METADATA;
            break;
        case REQUEST_MEDIA_META_IMAGE_V2:
            serviceType = ServiceType.SERVICE_METADATA_IMAGE_V2;
            break;
        case REQUEST_INITIATE_PAIRING:
        case REQUEST_INITIATE_PAIRING_WITH_PASSCODE:
        case REQUEST_UNPAIR:
        case REQUEST_PED_PAIR_STATUS:
        case REQUEST_REMOTE_MESSAGE_ASYNC:
        case REQUEST_REMOTE_MESSAGE_SYNC:
        case REQUEST_GET_SEATSERVICE_CAPABILITY:
            serviceType = ServiceType.SERVICE_SEATPAIRING;
            break;
        case REQUEST_FLIGHT_DATA:
            serviceType = ServiceType.SERVICE_FLIGHTDATA;
            break;
        case REQUEST_FLIGHT_MAP_AVAILABLE_RESOLUTION:
        case REQUEST_FLIGHT_MAP_IMAGE:
            serviceType = ServiceType.SERVICE_BROADCASTMAP;
            break;
        case REQUEST_PAYPER_VIEW_CHECK_PURCHASE_REQUIRED:
        case REQUEST_PAYPER_VIEW_CHECK_PAYMENT_REQUIRED:
        case REQUEST_PAYPER_VIEW_START_PAYMENT_TRANSACTION:
        case REQUEST_PAYPER_VIEW_COMPLETE_PAYMENT_TRANSACTION:
        case REQUEST_PAYPER_VIEW_CANCEL_PAYMENT_TRANSACTION:
        case REQUEST_PAYPER_VIEW_CHECK_PAYMENT_TRANSACTION:
        case REQUEST_PAYPER_VIEW_GET_PAYMENT_FORM:
            serviceType = ServiceType.SERVICE_PAYMENT_CLIENT;
            break;
        case REQUEST_SHOPPING_CATALOGS:
        case REQUEST_HOSPITALITY_CATALOGS:
            serviceType = ServiceType.SERVICE_CATALOG;
            break;
        case REQUEST_SHOPPING_CATEGORY_ITEMS:
        case REQUEST_HOSPITALITY_CATEGORY_ITEMS:
            serviceType = ServiceType.SERVICE_CATALOG;
            break;
        case REQUEST_SHOPPING_CATEGORY_IMAGE:
        case REQUEST_HOSPITALITY_CATEGORY_IMAGE:
            serviceType = ServiceType.SERVICE_CATALOG;
            break;
        case REQUEST_SHOPPING_CATALOG_SEARCH:
        case REQUEST_HOSPITALITY_CATALOG_SEARCH:
            serviceType = ServiceType.SERVICE_CATALOG;
            break;
        case REQUEST_AIRPORT_INFO_BY_ICAOS:
            serviceType = ServiceType.SERVICE_AIRPORTINFO;
            break;
        case REQUEST_SEAT_SERVICES_LIST:
        case REQUEST_AVAILABLE_SYSTEM_SERVICES:
            serviceType = ServiceType.SERVICE_SYSTEMSERVICE;
            break;
        case REQUEST_PARENTAL_CONTROL_GET_RATINGS:
        case REQUEST_PARENTAL_CONTROL_RESET_RATING:
        case REQUEST_PARENTAL_CONTROL_SET_RATING:
        case REQUEST_PARENTAL_CONTROL_GET_RATING:
            serviceType = ServiceType.SERVICE_PARENTAL_CONTROL;
            break;
        case REQUEST_SHOPPING_CATALOG_CATEGORIES:
        case REQUEST_HOSPITALITY_CATALOG_CATEGORIES:
            serviceType = ServiceType.SERVICE_CATALOG;
            break;
        case REQUEST_CREW_SESSION:
            serviceType = ServiceType.SERVICE_SESSION;
            break;
        case REQUEST_CREW_CATALOG_ITEM_LIST:
        case REQUEST_CREW_INVENTORY_SYNC_TOKEN:
        case REQUEST_CREW_PUSH_INVENTORY:
        case REQUEST_CREW_CATALOG_ENABLED_ITEM_LIST:
        case REQUEST_CREW_CATALOG_ENABLED_CATALOGS:
        case REQUEST_CREW_CATALOG_ITEM:
        case REQUEST_CREW_CATALOG_ITEM_COUNT_ADJUSTMENT:
            serviceType = ServiceType.SERVICE_CATALOG;
            break;
        case REQUEST_COMPONENT_UPLOAD:
            serviceType = ServiceType.SERVICE_COMPONENT;
            break;
        case REQUEST_AVAILABLE_SERVICE_DISCOVERY:
            serviceType = ServiceType.SERVICE_SERVICEDISCOVERY;
            break;
        case REQUEST_ANALYTICS:
            serviceType = ServiceType.SERVICE_ANALYTICS;
            break;
        case REQUEST_EXTV_METADATA_COMMISSIONING_STATUS:
        case REQUEST_EXTV_METADATA_STATION_STATUS:
        case REQUEST_EXTV_METADATA_AVAILABLE_STATIONS:
        case REQUEST_EXTV_METADATA_POSTER_IMAGE:
        case REQUEST_EXTV_METADATA_SYNOPSIS_IMAGE:
            serviceType = ServiceType.SERVICE_EXTV_METADATA;
            break;
        case REQUEST_CATALOG_MANAGEMENT_ENABLE_CATALOG:
        case REQUEST_CATALOG_MANAGEMENT_DISABLE_CATALOG:
        case REQUEST_CATALOG_MANAGEMENT_CATALOG_STATUS:
        case REQUEST_CATALOG_MANAGEMENT_ENABLE_ORDERING:
        case REQUEST_CATALOG_MANAGEMENT_DISABLE_ORDERING:
        case REQUEST_CATALOG_MANAGEMENT_ORDERING_STATUS:
            serviceType = ServiceType.SERVICE_CREW_CATALOG_MANAGEMENT;
            break;
        case REQUEST_CONNECTING_GATE_INFO:
            serviceType = ServiceType.SERVICE_CONNECTING_GATE;
            break;
        case REQUEST_CREW_ORDER_GET_ORDER:
        case REQUEST_CREW_ORDER_PROCESS_ORDER:
        case REQUEST_CREW_ORDER_TO_CART:
        case REQUEST_CREW_ORDER_REVERT_ORDER:
        case REQUEST_CREW_ORDER_COMPLETE_ORDER:
        case REQUEST_CREW_ORDER_FORCE_COMPLETE_ORDER:
        case REQUEST_CREW_ORDER_FULFILL_ORDER:
        case REQUEST_CREW_ORDER_CANCEL_ORDER:
        case REQUEST_CREW_ORDER_REFUND_ORDER:
            serviceType = ServiceType.SERVICE_CREW_ORDER;
            break;
        case REQUEST_EPG_GET_CHANNELS:
        case REQUEST_EPG_GET_PROGRAMS:
        case REQUEST_EPG_GET_CATEGORIES:
        case REQUEST_EPG_SEARCH_PROGRAMS:
        case REQUEST_EPG_GET_IMAGES:
            serviceType = ServiceType.SERVICE_EPG;
            break;
        case REQUEST_ROUTES_INFO:
            serviceType = ServiceType.SERVICE_ROUTES_INFO;
            break;
        case REQUEST_PASSENGER_DATA:
            serviceType = ServiceType.SERVICE_PASSENGER_DATA;
            break;
        case REQUEST_LTN_ARTICLE:
        case REQUEST_LTN_CATEGORIES:
        case REQUEST_LTN_CURRENT_WEATHER:
        case REQUEST_LTN_FORECAST_WEATHER:
        case REQUEST_LTN_IMAGE:
        case REQUEST_LTN_PROVIDER:
            serviceType = ServiceType.SERVICE_LIVE_TEXT_NEWS;
            break;
        case REQUEST_ADVERTISING_BANNER:
        case REQUEST_ADVERTISING_INTERSTITIAL:
        case REQUEST_ADVERTISING_VIDEO:
            serviceType = ServiceType.SERVICE_ADVERTISING;
            break;
        case REQUEST_EXCONNECT_CHECK_CAPTCHA_REQUIREMENT:
        case REQUEST_EXCONNECT_STATUS:
        case REQUEST_EXCONNECT_WISP:
        case REQUEST_EXCONNECT_ENABLE_DEVICE_FOR_WHITELIST:
            serviceType = ServiceType.SERVICE_EXCONNECT;
            break;
        default:
            break;
        }
        return serviceType;
    }
    /**
     * Function to check Request Type is MetaData Service.
     *
     * @param rqsType as request type.
     * @return boolean value
     */
    public static boolean isMetadataService(RequestType rqsType) {
        // This covers every type that getServiceType maps to a metadata service, including
        // REQUEST_MEDIA_META_IMAGE_V2, which has its own service type.
        boolean isMetadataService;
        switch (rqsType) {
        case REQUEST_MEDIA_META_IMAGE:
        case REQUEST_CATEGORY:
        case REQUEST_CATEGORY_MEDIA:
        case REQUEST_GROUP_CATEGORY_MEDIA:
        case REQUEST_MEDIA_AGGREGATE:
        case REQUEST_MEDIA_METADATA:
        case REQUEST_MEDIA_METADATA_LIST:
        case REQUEST_MEDIA_SEARCH:
        case REQUEST_MEDIA_SEARCH_BY_FIELD:
        case REQUEST_CATEGORY_ROOT:
        case REQUEST_MEDIA_META_IMAGE_V2:
            isMetadataService = true;
            break;
        default:
            isMetadataService = false;
        }
        return isMetadataService;
    }

    /**
     * Function to check Request Type is FlightDataService.
     *
     * @param requestType as request type.
     * @return boolean value
     */
    public static boolean isFlightDataService(RequestType requestType) {
        boolean isFlightDataService;
        switch (requestType) {
        case REQUEST_FLIGHT_DATA:
            isFlightDataService = true;
            break;
        default:
            isFlightDataService = false;
        }
        return isFlightDataService;
    }

    /**
     * To check Request Type is BroadcastMapService.
     *
     * @param requestType as request type.
     * @return boolean value
     */
    public static boolean isBroadcastMapService(RequestType requestType) {
        boolean isBroadcastMapservice;
        switch (requestType) {
        case REQUEST_FLIGHT_MAP_AVAILABLE_RESOLUTION:
        case REQUEST_FLIGHT_MAP_IMAGE:
            isBroadcastMapservice = true;
            break;
        default:
            isBroadcastMapservice = false;
        }
        return isBroadcastMapservice;
    }

    /**
     * To check Request Type is Seat Service.
     *
     * @param requestType as request type.
     * @return boolean value
     */
    public static boolean isSeatService(RequestType requestType) {
        // REQUEST_SWITCH_PAIR_MODE is not counted here, although the one-argument getServiceType
        // maps it to seat pairing.
        boolean issSeatservice;
        switch (requestType) {
        case REQUEST_INITIATE_PAIRING:
        case REQUEST_INITIATE_PAIRING_WITH_PASSCODE:
        case REQUEST_UNPAIR:
        case REQUEST_PED_PAIR_STATUS:
        case REQUEST_REMOTE_MESSAGE_ASYNC:
        case REQUEST_REMOTE_MESSAGE_SYNC:
        case REQUEST_GET_SEATSERVICE_CAPABILITY:
            issSeatservice = true;
            break;
        default:
            issSeatservice = false;
        }
        return issSeatservice;
    }

    /**
     * Function to check the Request type is Image Request.
     *
     * @param requestType as request type.
     * @return boolean value
     */
    public static boolean isImageRequest(RequestType requestType) {
        // This spans several services. Any image-type request, whichever service handles it,
        // returns true.
        boolean isImageRequst;
        switch (requestType) {
        case REQUEST_MEDIA_META_IMAGE:
        case REQUEST_MEDIA_META_IMAGE_V2 :
        case REQUEST_FLIGHT_MAP_IMAGE:
        case REQUEST_SHOPPING_CATEGORY_IMAGE:
        case REQUEST_HOSPITALITY_CATEGORY_IMAGE:
        case REQUEST_EXTV_METADATA_POSTER_IMAGE:
        case REQUEST_EXTV_METADATA_SYNOPSIS_IMAGE:
        case REQUEST_EPG_GET_IMAGES:
        case REQUEST_LTN_IMAGE:
            isImageRequst = true;
            break;
        default:
            isImageRequst = false;
        }
        return isImageRequst;
    }

    /**
     * Function to check the Request type is Airport info Service.
     *
     * @param requestType as request type.
     * @return boolean value
     */
    public static boolean isAirportInfoService(RequestType requestType) {
        boolean isAirportInfoService;
        switch (requestType) {
        case REQUEST_AIRPORT_INFO_BY_ICAOS:
            isAirportInfoService = true;
            break;

        default:
            isAirportInfoService = false;
        }
        return isAirportInfoService;
    }

    /**
     * Function to check the Request type is System Service.
     *
     * @param requestType as request type.
     * @return boolean value
     */
    public static boolean isSystemService(RequestType requestType) {
        boolean isSystemService;
        switch (requestType) {
        case REQUEST_SEAT_SERVICES_LIST:
        case REQUEST_AVAILABLE_SYSTEM_SERVICES:
            isSystemService = true;
            break;
        default:
            isSystemService = false;
        }
        return isSystemService;
    }

    /**
     * Function to check the Request type is ParentalControl Get Request.
     *
     * @param requestType as request type.
     * @return boolean value
     */
    public static boolean isParentalControlGetRequest(RequestType requestType) {
        boolean isParentalControlGetRequest;
        switch (requestType) {
        case REQUEST_PARENTAL_CONTROL_GET_RATINGS:
        case REQUEST_PARENTAL_CONTROL_GET_RATING:
            isParentalControlGetRequest = true;
            break;
        default:
            isParentalControlGetRequest = false;
        }
        return isParentalControlGetRequest;
    }

    /**
     * Function to check the Request type is ParentalControl Set Request.
     *
     * @param requestType as request type.
     * @return boolean value
     */
    public static boolean isParentalControlSetRequest(RequestType requestType) {
        boolean isParentalControlSetRequest;
        switch (requestType) {
        case REQUEST_PARENTAL_CONTROL_RESET_RATING:
        case REQUEST_PARENTAL_CONTROL_SET_RATING:
            isParentalControlSetRequest = true;
            break;
        default:
            isParentalControlSetRequest = false;
        }
        return isParentalControlSetRequest;
    }

    /**
     * Function to check the Request type is catalog Request.
     *
     * @param requestType as request type.
     * @return boolean value
     */
    public static boolean isCatalogRequest(RequestType requestType) {
        // Item count adjustment and push inventory are excluded here, though getServiceType maps
        // them to SERVICE_CATALOG. They have their own checks below.
        boolean isCatalogRequest;
        switch (requestType) {
        case REQUEST_SHOPPING_CATALOGS:
        case REQUEST_HOSPITALITY_CATALOGS:
        case REQUEST_SHOPPING_CATEGORY_ITEMS:
        case REQUEST_HOSPITALITY_CATEGORY_ITEMS:
        case REQUEST_SHOPPING_CATEGORY_IMAGE:
        case REQUEST_HOSPITALITY_CATEGORY_IMAGE:
        case REQUEST_SHOPPING_CATALOG_SEARCH:
        case REQUEST_HOSPITALITY_CATALOG_SEARCH:
        case REQUEST_SHOPPING_CATALOG_CATEGORIES:
        case REQUEST_HOSPITALITY_CATALOG_CATEGORIES:
        case REQUEST_CREW_CATALOG_ITEM_LIST:
        case REQUEST_CREW_CATALOG_ENABLED_ITEM_LIST:
        case REQUEST_CREW_CATALOG_ENABLED_CATALOGS:
        case REQUEST_CREW_CATALOG_ITEM:
        case REQUEST_CREW_INVENTORY_SYNC_TOKEN:
            isCatalogRequest = true;
            break;
        default:
            isCatalogRequest = false;
        }
        return isCatalogRequest;
    }

    /**
     * Function to check the Request type is catalog item count adjustment Request.
     *
     * @param requestType as request type.
     * @return boolean value
     */
    public static boolean isCatalogAdjustmentRequest(RequestType requestType) {
        boolean isCatalogRequest;
        switch (requestType) {
            case REQUEST_CREW_CATALOG_ITEM_COUNT_ADJUSTMENT:
                isCatalogRequest = true;
                break;
            default:
                isCatalogRequest = false;
        }
        return isCatalogRequest;
    }

    /**
     * Function to check the Request type is catalog push inventory Request.
     *
     * @param requestType as request type.
     * @return boolean value
     */
    public static boolean isCatalogPushInventoryRequest(RequestType requestType) {
        boolean isCatalogRequest;
        switch (requestType) {
            case REQUEST_CREW_PUSH_INVENTORY:
                isCatalogRequest = true;
                break;
            default:
                isCatalogRequest = false;
        }
        return isCatalogRequest;
    }

    /**
     * Function to check the Request type is Session Request.
     *
     * @param requestType as request type.
     * @return boolean value
     */
    public static boolean isSessionRequest(RequestType requestType) {
        boolean isSessionRequest;
        switch (requestType) {
        case REQUEST_CREW_SESSION:
            isSessionRequest = true;
            break;
        default:
            isSessionRequest = false;
        }
        return isSessionRequest;
    }

    /**
     * Function to check the Request type is Component Upload Request.
     *
     * @param requestType as request type.
     * @return boolean value
     */
    public static boolean isComponentUploadRequest(RequestType requestType) {
        boolean isComponentUploadRequest;
        switch (requestType) {
        case REQUEST_COMPONENT_UPLOAD:
            isComponentUploadRequest = true;
            break;
        default:
            isComponentUploadRequest = false;
        }
        return isComponentUploadRequest;
    }

    /**
     * Function to check the Request type is Service Discovery Request.
     *
     * @param requestType as request type.
     * @return boolean value
     */
    public static boolean isServiceDiscoveryRequest(RequestType requestType) {
        boolean isServiceDiscoveryRequest;
        switch (requestType) {
        case REQUEST_AVAILABLE_SERVICE_DISCOVERY:
            isServiceDiscoveryRequest = true;
            break;
        default:
            isServiceDiscoveryRequest = false;
        }
        return isServiceDiscoveryRequest;
    }

    /**
     * Function to check the Request type is Analytics Request.
     *
     * @param requestType as request type.
     * @return boolean value
     */
    public static boolean isAnalyticsRequest(RequestType requestType) {
        boolean isAnalyticsRequest;
        switch (requestType) {
        case REQUEST_ANALYTICS:
            isAnalyticsRequest = true;
            break;
        default:
            isAnalyticsRequest = false;
        }
        return isAnalyticsRequest;
    }

    /**
     * Function to check the request type is LiveTextNews Request.
     *
     * @param requestType as request type.
     * @return boolean value
     */
    public static boolean isLiveTextNewsRequest(RequestType requestType) {
        boolean isLiveTextNewsRequest;
        switch (requestType) {
        case REQUEST_LTN_ARTICLE:
        case REQUEST_LTN_CATEGORIES:
        case REQUEST_LTN_CURRENT_WEATHER:
        case REQUEST_LTN_FORECAST_WEATHER:
        case REQUEST_LTN_IMAGE:
        case REQUEST_LTN_PROVIDER:
            isLiveTextNewsRequest = true;
            break;
        default:
            isLiveTextNewsRequest = false;
            break;
        }
        return isLiveTextNewsRequest;
    }

    /**
     * Function to check the request type is ExtVMetadata Request.
     *
     * @param requestType as request type.
     * @return boolean value
     */
    public static boolean isExtvMetadataRequest(RequestType requestType) {
        boolean isExtvMetadataRequest;
        switch (requestType) {
        case REQUEST_EXTV_METADATA_COMMISSIONING_STATUS:
        case REQUEST_EXTV_METADATA_STATION_STATUS:
        case REQUEST_EXTV_METADATA_AVAILABLE_STATIONS:
        case REQUEST_EXTV_METADATA_POSTER_IMAGE:
        case REQUEST_EXTV_METADATA_SYNOPSIS_IMAGE:
            isExtvMetadataRequest = true;
            break;
        default:
            isExtvMetadataRequest = false;
            break;
        }
        return isExtvMetadataRequest;
    }

    /**
     * Function to check the request type is Advertising Request.
     *
     * @param requestType as request type.
     * @return boolean value
     */
    public static boolean isAdvertisingRequest(RequestType requestType) {
        boolean isAdvertisingRequest;
        switch (requestType) {
        case REQUEST_ADVERTISING_BANNER:
        case REQUEST_ADVERTISING_INTERSTITIAL:
        case REQUEST_ADVERTISING_VIDEO:
            isAdvertisingRequest = true;
            break;
        default:
            isAdvertisingRequest = false;
            break;
        }
        return isAdvertisingRequest;
    }

    /**
     * Function to check the request type is Pay Per View Request.
     *
     * @param requestType as request type.
     * @return boolean value
     */
    public static boolean isPayPerViewRequest(RequestType requestType) {
        boolean isPayPerViewRequest;
        switch (requestType) {
        case REQUEST_PAYPER_VIEW_CHECK_PURCHASE_REQUIRED:
        case REQUEST_PAYPER_VIEW_CHECK_PAYMENT_REQUIRED:
        case REQUEST_PAYPER_VIEW_START_PAYMENT_TRANSACTION:
        case REQUEST_PAYPER_VIEW_COMPLETE_PAYMENT_TRANSACTION:
        case REQUEST_PAYPER_VIEW_CANCEL_PAYMENT_TRANSACTION:
        case REQUEST_PAYPER_VIEW_CHECK_PAYMENT_TRANSACTION:
        case REQUEST_PAYPER_VIEW_GET_PAYMENT_FORM:
            isPayPerViewRequest = true;
            break;
        default:
            isPayPerViewRequest = false;
            break;
        }
        return isPayPerViewRequest;
    }

    /**
     * Function to check the request type is Pay Per View Post Request.
     *
     * @param requestType as request type.
     * @return boolean value
     */
    public static boolean isPayPerViewPostRequest(RequestType requestType) {
        // This is a subset of isPayPerViewRequest. Start payment, check payment transaction and
        // get payment form return false.
        boolean isPayPerViewPostRequest;
        switch (requestType) {
        case REQUEST_PAYPER_VIEW_CHECK_PURCHASE_REQUIRED:
        case REQUEST_PAYPER_VIEW_CHECK_PAYMENT_REQUIRED:
        case REQUEST_PAYPER_VIEW_COMPLETE_PAYMENT_TRANSACTION:
        case REQUEST_PAYPER_VIEW_CANCEL_PAYMENT_TRANSACTION:
            isPayPerViewPostRequest = true;
            break;
        default:
            isPayPerViewPostRequest = false;
            break;
        }
        return isPayPerViewPostRequest;
    }

    /**
     * Function to check the request type is Connecting Gate Request.
     *
     * @param requestType as request type.
     * @return boolean value
     */
    public static boolean isConnectingGateRequest(RequestType requestType) {
        boolean isConnectingGateRequest;
        switch (requestType) {
        case REQUEST_CONNECTING_GATE_INFO:
            isConnectingGateRequest = true;
            break;
        default:
            isConnectingGateRequest = false;
            break;
        }
        return isConnectingGateRequest;
    }

    /**
     * Function to check the request type is Crew Order Post Request.
     *
     * @param requestType as request type.
     * @return boolean value
     */
    public static boolean isCrewOrderPostRequest(RequestType requestType) {
        // This covers every crew order type except REQUEST_CREW_ORDER_GET_ORDER, which only
        // isCrewOrderRequest includes.
        boolean isCrewOrderPostRequest;
        switch (requestType) {
        case REQUEST_CREW_ORDER_PROCESS_ORDER:
        case REQUEST_CREW_ORDER_TO_CART:
        case REQUEST_CREW_ORDER_REVERT_ORDER:
        case REQUEST_CREW_ORDER_COMPLETE_ORDER:
        case REQUEST_CREW_ORDER_FORCE_COMPLETE_ORDER:
        case REQUEST_CREW_ORDER_FULFILL_ORDER:
        case REQUEST_CREW_ORDER_CANCEL_ORDER:
        case REQUEST_CREW_ORDER_REFUND_ORDER:
        isCrewOrderPostRequest = true;
        break;
        default:
        isCrewOrderPostRequest = false;
        break;
        }
        return isCrewOrderPostRequest;
    }

    /**
     * Function to check the request type is Crew Order Request.
     *
     * @param requestType as request type.
     * @return boolean value
     */
    public static boolean isCrewOrderRequest(RequestType requestType) {
        boolean isCrewOrderRequest;
        switch (requestType) {
            case REQUEST_CREW_ORDER_GET_ORDER:
            case REQUEST_CREW_ORDER_PROCESS_ORDER:
            case REQUEST_CREW_ORDER_TO_CART:
            case REQUEST_CREW_ORDER_REVERT_ORDER:
            case REQUEST_CREW_ORDER_COMPLETE_ORDER:
            case REQUEST_CREW_ORDER_FORCE_COMPLETE_ORDER:
            case REQUEST_CREW_ORDER_FULFILL_ORDER:
            case REQUEST_CREW_ORDER_CANCEL_ORDER:
            case REQUEST_CREW_ORDER_REFUND_ORDER:
                isCrewOrderRequest = true;
                break;
            default:
                isCrewOrderRequest = false;
                break;
        }
        return isCrewOrderRequest;
    }

    /**
     * Function to check the request type is Catalog Status Request.
     *
     * @param requestType as request type.
     * @return boolean value
     */
    public static boolean isCatalogStatusRequest(RequestType requestType) {
        // This check and isCatalogManagementRequest are disjoint. Together they cover the six
        // catalog management types.
        return requestType == RequestType.REQUEST_CATALOG_MANAGEMENT_CATALOG_STATUS
                || requestType == RequestType.REQUEST_CATALOG_MANAGEMENT_ORDERING_STATUS;
    }

    /**
     * Function to check the request type is Catalog Management Request.
     *
     * @param requestType as request type.
     * @return boolean value
     */
    public static boolean isCatalogManagementRequest(RequestType requestType) {
        return requestType == RequestType.REQUEST_CATALOG_MANAGEMENT_ENABLE_CATALOG
                || requestType == RequestType.REQUEST_CATALOG_MANAGEMENT_DISABLE_CATALOG
                || requestType == RequestType.REQUEST_CATALOG_MANAGEMENT_ENABLE_ORDERING
                || requestType == RequestType.REQUEST_CATALOG_MANAGEMENT_DISABLE_ORDERING;
    }

    /**
     * Function to check the EPG Request.
     *
     * @param requestType as request type.
     * @return boolean value
     */
    public static boolean isEPGRequest(RequestType requestType) {
        return requestType == RequestType.REQUEST_EPG_GET_CHANNELS
                || requestType == RequestType.REQUEST_EPG_GET_PROGRAMS
                || requestType == RequestType.REQUEST_EPG_GET_CATEGORIES
                || requestType == RequestType.REQUEST_EPG_SEARCH_PROGRAMS
                || requestType == RequestType.REQUEST_EPG_GET_IMAGES;
    }

    /**
     * Function to check the RoutesInfo Request.
     *
     * @param requestType as request type.
     * @return boolean value
     */
    public static boolean isRoutesInfoRequest(RequestType requestType) {
        return requestType == RequestType.REQUEST_ROUTES_INFO;
    }

    /**
     * Function to check the ExConnect Request.
     *
     * @param requestType as request type.
     * @return boolean value
     */
    public static boolean isExConnectRequest(RequestType requestType) {
        return requestType == RequestType.REQUEST_EXCONNECT_CHECK_CAPTCHA_REQUIREMENT
                || requestType == RequestType.REQUEST_EXCONNECT_STATUS
                || requestType == RequestType.REQUEST_EXCONNECT_WISP
                || requestType == RequestType.REQUEST_EXCONNECT_ENABLE_DEVICE_FOR_WHITELIST;
    }

    /**
     * Function to check the PassengerData Request.
     *
     * @param requestType as request type.
     * @return boolean value
     */
    public static boolean isPassengerDataRequest(RequestType requestType) {
        return requestType == RequestType.REQUEST_PASSENGER_DATA;
    }

    /**
     * Function to check the ContentDiscovery Request.
     *
     * @param requestType as request type.
     * @return boolean value
     */
    public static boolean isContentDiscoveryRequest(RequestType requestType) {
        // None of these content discovery types has a case in either getServiceType overload, so
        // both return SERVICE_DEFAULT for them.
        return requestType == RequestType.REQUEST_CD_TAG || requestType == RequestType.REQUEST_CD_TAG_NAME
                || requestType == RequestType.REQUEST_CD_CONTENTTYPE || requestType == RequestType.REQUEST_CD_BUNDLE
                || requestType == RequestType.REQUEST_CD_CATEGORY || requestType == RequestType.REQUEST_CD_ITEM
                || requestType == RequestType.REQUEST_CD_ITEM_DETAIL || requestType == RequestType.REQUEST_CD_LANGUAGE;
    }

    /**
     * To check the request type is Whitelisting Get Request.
     *
     * @param requestType as request type.
     * @return boolean value
     */
    public static boolean isExConnectGetRequest(RequestType requestType) {
        // This means any ExConnect type except ENABLE_DEVICE_FOR_WHITELIST: captcha check, status
        // and WISP.
        return isExConnectRequest(requestType) && !isExConnectPostRequest(requestType);
    }

    /**
     * To check the request type is Whitelisting Post Request.
     *
     * @param requestType as request type.
     * @return boolean value
     */
    public static boolean isExConnectPostRequest(RequestType requestType) {
        return requestType == RequestType.REQUEST_EXCONNECT_ENABLE_DEVICE_FOR_WHITELIST;
    }

    /**
     * Function to check the Request type is.
     * Image Fetcher Service
     * @param requestType as request type.
     *
     * @return boolean value
     */
    public static boolean isImageFethcherService(RequestType requestType) {
        // Only REQUEST_MEDIA_META_IMAGE_V2 counts here. The other image requests return false.
        boolean isImageFetcherService;
        switch (requestType) {
        case REQUEST_MEDIA_META_IMAGE_V2:
            isImageFetcherService = true;
            break;
        default:
            isImageFetcherService = false;
            break;
        }
        return isImageFetcherService;
    }


    /**
     * Function to Compute CRC32Cksum Value
     *
     * @param data as string input.
     * @return long value
     */
    public static long computeCRC32Cksum(String data) {
        // Null input returns 0. Otherwise the CRC32 value sits in the low 32 bits of the long, so
        // it ranges from 0 to 4294967295 and is never negative.
        long cksum = 0;
        if (data != null) {
            // The array is initialised so the update call below always has an array. UTF-8 support
            // is required on every Java platform, so the UTF-8 bytes replace it.
            byte[] dataBytes = {0};
            try {
                dataBytes = data.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            Checksum checksum = new CRC32();
            checksum.update(dataBytes, 0, dataBytes.length);
            cksum = checksum.getValue();
            Log.v(TAG, "CRC32 checksum for input string is: " + cksum);
        }
        return cksum;
    }

    /**
     * Function to Compute SHA Value
     *
     * @param data as string input.
     * @return String value
     * @throws NoSuchAlgorithmException , In case of No Such algorithm present
     */
    public static String computeSHA256(String data) throws NoSuchAlgorithmException {
           MessageDigest md;
           // Every Java platform must provide SHA-256, so this lookup is not expected to throw.
           md = MessageDigest.getInstance("SHA-256");
           // This uses the platform default charset, while computeCRC32Cksum names UTF-8. Null
           // data throws. The 32-byte digest becomes 64 lowercase hex characters.
           md.update(data.getBytes());
           byte byteData[] = md.digest();
           return bytesToHex(byteData);
    }

    /**
     * Function to Compute MD5 Value
     *
     * @param data as string input.
     * @return String value
     * @throws NoSuchAlgorithmException , In case of No Such algorithm present
     */
    public static String computeMD5(String data) throws NoSuchAlgorithmException {
           MessageDigest md;
           md = MessageDigest.getInstance("MD5");
           // This uses the platform default charset, and null data throws. The 16-byte digest
           // becomes 32 lowercase hex characters.
           md.update(data.getBytes());
           byte byteData[] = md.digest();
           return bytesToHex(byteData);
    }
    /**
     * Function to Convert bytes to Hexadecimal value.
     *
     * @param data as byte input.
     * @return String value
     */
    @SuppressLint("DefaultLocale")
    public static String bytesToHex(byte[] data) {
        // Each byte becomes two lowercase hex characters, so the output length is twice
        // data.length. An empty array gives "", and null throws.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < data.length; i++) {
            // Masking with 0xff turns the signed byte into 0..255, and adding 0x100 forces exactly
            // three hex digits, so substring(1) keeps two digits with the leading zero. For
            // example, byte 0x0A gives 10 + 256 = 266, which is "10a", which becomes "0a". Byte -1
            // gives 255 + 256 = 511, which is "1ff", which becomes "ff".
            sb.append(Integer.toString((data[i] & 0xff) + 0x100, 16).substring(1));
        }
        String hex = sb.toString();
        hex = hex.toLowerCase();
        return hex;
    }

    /**
     * Formats the given float to at most two decimal places.
     *
     * @param number as float input.
     * @return float value
     */
    public static float format(float number) {
        // "#.##" keeps at most two decimals, rounds half-even and drops trailing zeros. For
        // example, 3.14159 becomes "3.14" and then 3.14f, 2.0 becomes "2" and then 2.0f, and 0.125
        // becomes "0.12". The float result is only the nearest value to the decimal text.
        String s = new DecimalFormat("#.##").format(number);
        return Float.parseFloat(s);
    }

    /**
     * Get the site-local ip-address of the local host, cached after the first lookup.
     *
     * @return IP Adress as String of local host
     */
    public static String getLocalHostAddress() {        
        // The lookup runs only while the cache is null or empty. Once a non-empty address has been
        // found, it is returned for the rest of the process and interface changes are not seen.
        if (TextUtils.isEmpty(cachedLocalHostAddress)) {
                StringBuilder ip = new StringBuilder("");
                InetAddress inetAddress = null;
                try {
                    Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
                    while (networkInterfaces.hasMoreElements()) {
                        NetworkInterface networkInterface = networkInterfaces.nextElement();
                        Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
                        while (inetAddresses.hasMoreElements()) {
                            inetAddress = inetAddresses.nextElement();
                            // An address is kept only if it is site-local and neither loopback nor
                            // link-local. For IPv4 that means the 10/8, 172.16/12 and 192.168/16
                            // ranges. Each kept address gets a trailing "-" as a separator for the
                            // parsing below.
                            if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress() 
                                    && inetAddress.isSiteLocalAddress()) {
                                Log.v(TAG, "getLocalHostAddress: " + inetAddress.getHostAddress().toString());
                                ip.append(inetAddress.getHostAddress().toString()).append("-");
                            }
                        }
                    }
                } catch (SocketException ex) {
                    Log.e(TAG, ex.toString());
                }
                Log.v(TAG, "getLocalHostAddress: " + ip.toString());
                // Prefer an address starting with "172" if one is present, else take the first one
                int subStr = 0;
                if (ip.indexOf("-172") > 0) {
                    subStr = ip.indexOf("-172") + 1;
                }
                String ipAddress = ip.toString().substring(subStr);
                if (ipAddress != null && ipAddress.indexOf("-") >= 0) {
                    cachedLocalHostAddress = ipAddress.substring(0, ipAddress.indexOf("-"));
                } else {
                    cachedLocalHostAddress = "";
                }
            }
        return cachedLocalHostAddress;
    }

    /**
     * check for the local host, local device
     *
     * @return true if the given address is the local host address
     */
    public static Boolean isLocal(String address) {
        // The address must be non-null, because equalsIgnoreCase is called on it. The comparison
        // ignores case. If no site-local address exists, the local value is "", so only an empty
        // address matches.
        if (address.equalsIgnoreCase(!TextUtils.isEmpty(cachedLocalHostAddress) ? cachedLocalHostAddress : getLocalHostAddress())) {
            return true;
        }
        return false;
    }
    
    /**
     * Function to check if Broadcast Service Library
     * Installed in the device by specified path.
     * @return true if the library file exists
     */
    public static boolean isBroadcastMapLibInstalled() {
        boolean result = true;
        // The file is only checked for existence and is not loaded. The check runs on every call
        // and is not cached.
        File file = new File("/vendor/lib/libimagestream.so");
        if (!file.exists()) {
            result = false;
        }
        return result;
    }

    /**
     * Function to check if Cabin Monitoring Service Library
     * Installed in the device by specified path.
     * @return true if the library file exists
     */
    public static boolean isIICoreLibInstalled() {
        boolean result = true;
        // The file is only checked for existence and is not loaded. The check runs on every call
        // and is not cached.
        File file = new File("/vendor/lib/libiicore.so");
        if (!file.exists()) {
            result = false;
        }
        return result;
    }

    /**
     * Function to check if this app is a home launcher.
     * @return boolean result
     */
    public static boolean isLauncher(Context context) {

        PackageManager pm = context.getPackageManager();
        Intent openHome = new Intent(Intent.ACTION_MAIN, null);
        openHome.addCategory(Intent.CATEGORY_HOME);
        // This lists every activity that can handle the home intent, not only the user's default
        // launcher.
        List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(openHome, 0);
        Collections.sort(resolveInfoList, new ResolveInfo.DisplayNameComparator(pm));

        for (ResolveInfo r: resolveInfoList) {
            // The package names are compared ignoring case. The result is true if any home-capable
            // activity belongs to this app, even when another launcher is the default.
            if (r.activityInfo.packageName.equalsIgnoreCase(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Function to compress the text.
     * @param srcTxt as input string
     * @return compressed text.
     * @throws IOException
     */
    public static String compress(String srcTxt) throws IOException {
        // The output is a zlib stream, using the default header with nowrap false, at the
        // strongest level, Base64-encoded on a single line with no line breaks. The text is
        // encoded with the platform default charset. A null srcTxt throws before any work is done.
        Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION);
        deflater.setInput(srcTxt.getBytes());
        // finish() must come before the loop. Without it, deflate() never reports finished() and
        // the loop would not end.
        deflater.finish();

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) {
            // The output arrives in chunks of at most 8192 bytes. Each chunk is appended, so
            // inputs of any size are collected in full.
            int byteCount = deflater.deflate(buf);
            bos.write(buf, 0, byteCount);
        }
        // end() frees the native zlib memory right away instead of waiting for garbage collection.
        deflater.end();

        return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Reverses the compress() operation
     *
     * @param zippedBase64Str
     *            Zipped+Base64 ASCII text.
     * @return Original STring
     * @throws java.io.IOException
     */
    public static String uncompress(String zippedBase64Str) throws IOException {

        // The input must be a string produced by compress(): Base64 of a zlib stream. The default
        // Inflater expects the zlib header that the default Deflater writes.
        byte[] bytes = Base64.decode(zippedBase64Str, Base64.NO_WRAP);
        Inflater decompresser = new Inflater();
        decompresser.setInput(bytes);
        decompresser.finished();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int decompressedDataLength = 0;
        while (!decompresser.finished()) {
            try {
                decompressedDataLength = decompresser.inflate(buffer);
            } catch (DataFormatException e) {
                Log.exception(e);
                decompressedDataLength = 0;
                break;
            }
            bos.write(buffer, 0, decompressedDataLength);
            if (decompressedDataLength == 0
                    && (decompresser.needsInput() || decompresser.needsDictionary())) {
                break;
            }
        }
        // Frees the native inflater memory.
        decompresser.end();

        byte[] decompressedBytes = bos.toByteArray();
        // The bytes are decoded with the platform default charset, the same one compress() used to
        // encode them.
        return new String(decompressedBytes);
    }

    public static String getSdkVersionName() {
        // This is a fixed literal that is not read from package metadata, so a new value means
        // editing this line.
        return "03.67.00.1";
    }

    public static long getSdkBuildTimestamp() {
        // This is a fixed literal, not computed at run time.
        return 1501285015642L;
    }

    // Characters a query value may hold, and escapes the caller made, stay as they are.
    public static String encodeQueryValue(String value) {
        return Uri.encode(value, "/,:;@$+%?");
    }
}
