/*
 * Builds the pieces of the HTTP requests this service sends. formReqURL joins the https scheme, an
 * air or ground host taken from HostNameManager, a per-type segment decoded by decryptString and
 * the caller's text. formQueryParam turns a request Parcelable into a query string, or into a bare
 * URL for image types. The two formPostParam overloads build maps of body fields, hashing or
 * URL-encoding some values on the way. For a type its main switch does not list, each
 * RequestType-driven method adds nothing more and returns only what it built before that switch.
 * The methods share static state: decryptString reads charTable and decodeKey, which initState
 * sets during class initialization, and most methods rewrite the mixIndex and mixBase counters,
 * whose parity selects branches.
 */
package aero.panasonic.inflight.services.service;
import aero.panasonic.inflight.crew.services.cmifileupload.FileUpload;
import aero.panasonic.inflight.crew.services.cmifileupload.FileUploadJson;
import aero.panasonic.inflight.services.ifedataservice.aidl.AdvertisingRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.AirportInfoRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.AnalyticsFilterParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.CatalogFilterParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.CatalogManagementRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.ComponentFilterParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.ConnectingGateRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.CrewOrderRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.CrewSessionFilterParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.EPGFilterParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.ExConnectRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.ExtvMetadataRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.LtnRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.MetadataFilterParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.ParentalControlRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.PassengerDataRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.PayPerViewRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.RoutesFilterParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.SeatPairingRequestParcelable;
import aero.panasonic.inflight.services.utils.HostNameManager;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.RequestType;
import aero.panasonic.inflight.services.utils.Utils;

import android.os.Parcelable;
import android.text.TextUtils;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * The class is final and used only through its static members. Its protected static methods can be
 * reached only from classes in the same package, since a final class can have no subclasses.
 */
final class ServerRequestGenerator {

    private static char[] stringChars;
    private static long stringKey;
    /**
     * Counter kept in the range 0..127. Every assignment has the form (mixBase + constant) % 128
     * with a non-negative operand, so it never goes negative. It starts at 0, and the static block
     * moves it before any method runs.
     */
    private static int mixIndex;
    /**
     * Partner of mixIndex. It starts at 1 and is always reassigned as (mixIndex + constant) % 128.
     * decryptString tests the parity of mixBase + 15, so the one-character-per-pass branch there
     * is taken while mixBase is odd.
     */
    private static int mixBase;
    /**
     * Simple class name, used as the tag for every Log.v and Log.e call in this class.
     */
    private static final String TAG;
    /**
     * Every type listed in formReqURL's first switch gets this value as its scheme. Any other type
     * gets a null scheme instead.
     */
    private static String urlScheme;

    static {
        // These starting values feed the counter arithmetic just below. They must be set before it
        // runs, because that arithmetic reads mixBase.
        mixIndex = 0;
        mixBase = 1;
        // initState() runs during class initialization, so it has completed before any
        // formReqURL call reaches decryptString.
        initState();
        TAG = ServerRequestGenerator.class.getSimpleName();
        urlScheme = "https://";
        // counter update; the odd branch dereferences null
        int i = mixBase + 85;
        mixIndex = i % 128;
        switch (i % 2 != 0 ? 5 : 81) {
            case 81:
                break;
            default:
                {
                    int length = ((Object[]) null).length;
                    break;
                }
        }
    }

    protected static String formReqURL(RequestType type, String inParams,
            boolean onGrnd) {
        String modParams = inParams;
        StringBuffer strBufURL = new StringBuffer();
        // This starting value never survives: every branch of the first switch assigns scheme
        // again, and its default assigns null.
        String scheme = urlScheme;

        // Each group of cases assigns the same urlScheme, so the grouping has no effect on the
        // result. Only the default differs: it leaves scheme null, and StringBuffer.append writes
        // a null String as the text "null". REQUEST_EPG_GET_IMAGES reaches that default, but its
        // case in the second switch replaces the whole buffer.
        switch (type) {
        case REQUEST_CATEGORY:
        case REQUEST_CATEGORY_MEDIA:
        case REQUEST_GROUP_CATEGORY_MEDIA:
        case REQUEST_MEDIA_AGGREGATE:
        case REQUEST_MEDIA_METADATA:
        case REQUEST_MEDIA_METADATA_LIST:
        case REQUEST_MEDIA_META_IMAGE:
        case REQUEST_MEDIA_SEARCH:
        case REQUEST_MEDIA_SEARCH_BY_FIELD:
        case REQUEST_MEDIA_META_IMAGE_V2:
        case REQUEST_FLIGHT_DATA:
        case REQUEST_FLIGHT_MAP_AVAILABLE_RESOLUTION:
        case REQUEST_FLIGHT_MAP_IMAGE:
        case REQUEST_AIRPORT_INFO_BY_ICAOS:
        case REQUEST_AVAILABLE_SYSTEM_SERVICES:
        case REQUEST_SEAT_SERVICES_LIST:
        case REQUEST_SHOPPING_CATALOGS:
        case REQUEST_SHOPPING_CATALOG_CATEGORIES:
        case REQUEST_SHOPPING_CATEGORY_ITEMS:
        case REQUEST_SHOPPING_CATEGORY_IMAGE:
        case REQUEST_SHOPPING_CATALOG_SEARCH:
        case REQUEST_HOSPITALITY_CATALOGS:
        case REQUEST_HOSPITALITY_CATALOG_CATEGORIES:
        case REQUEST_HOSPITALITY_CATEGORY_ITEMS:
        case REQUEST_HOSPITALITY_CATEGORY_IMAGE:
        case REQUEST_HOSPITALITY_CATALOG_SEARCH:
        case REQUEST_CREW_CATALOG_ITEM_LIST:
        case REQUEST_CREW_CATALOG_ENABLED_ITEM_LIST:
        case REQUEST_CREW_CATALOG_ENABLED_CATALOGS:
        case REQUEST_CREW_CATALOG_ITEM:
            scheme = urlScheme;
            break;
        case REQUEST_INITIATE_PAIRING:
        case REQUEST_INITIATE_PAIRING_WITH_PASSCODE:
        case REQUEST_UNPAIR:
        case REQUEST_SWITCH_PAIR_MODE:
        case REQUEST_PED_PAIR_STATUS:
        case REQUEST_REMOTE_MESSAGE_ASYNC:
        case REQUEST_REMOTE_MESSAGE_SYNC:
        case REQUEST_GET_SEATSERVICE_CAPABILITY:
            scheme = urlScheme;
            break;
        case REQUEST_PARENTAL_CONTROL_GET_RATINGS:
        case REQUEST_PARENTAL_CONTROL_GET_RATING:
        case REQUEST_PARENTAL_CONTROL_RESET_RATING:
        case REQUEST_PARENTAL_CONTROL_SET_RATING:
        case REQUEST_CREW_SESSION:
        case REQUEST_CREW_CATALOG_ITEM_COUNT_ADJUSTMENT:
        case REQUEST_CREW_INVENTORY_SYNC_TOKEN:
        case REQUEST_CREW_PUSH_INVENTORY:
        case REQUEST_COMPONENT_UPLOAD:
            scheme = urlScheme;
            break;
        case REQUEST_LTN_ARTICLE:
        case REQUEST_LTN_CATEGORIES:
        case REQUEST_LTN_CURRENT_WEATHER:
        case REQUEST_LTN_FORECAST_WEATHER:
        case REQUEST_LTN_IMAGE:
        case REQUEST_LTN_PROVIDER:
            scheme = urlScheme;
            break;
        case REQUEST_AVAILABLE_SERVICE_DISCOVERY:
        case REQUEST_ANALYTICS:
        case REQUEST_ADVERTISING_BANNER:            // Advertising SDK
        case REQUEST_ADVERTISING_INTERSTITIAL:      
        case REQUEST_ADVERTISING_VIDEO:             
        case REQUEST_EXTV_METADATA_COMMISSIONING_STATUS:    // EXT Video
        case REQUEST_EXTV_METADATA_STATION_STATUS:
        case REQUEST_EXTV_METADATA_AVAILABLE_STATIONS:
        case REQUEST_EXTV_METADATA_POSTER_IMAGE:
        case REQUEST_EXTV_METADATA_SYNOPSIS_IMAGE:
        case REQUEST_PAYPER_VIEW_CHECK_PURCHASE_REQUIRED:  // PPV
        case REQUEST_PAYPER_VIEW_CHECK_PAYMENT_REQUIRED:
        case REQUEST_PAYPER_VIEW_GET_PAYMENT_FORM:
        case REQUEST_PAYPER_VIEW_CHECK_PAYMENT_TRANSACTION:
        case REQUEST_PAYPER_VIEW_COMPLETE_PAYMENT_TRANSACTION:
        case REQUEST_PAYPER_VIEW_START_PAYMENT_TRANSACTION:
        case REQUEST_PAYPER_VIEW_CANCEL_PAYMENT_TRANSACTION:
            scheme = urlScheme;
            break;
        case REQUEST_CONNECTING_GATE_INFO:
            scheme = urlScheme;
            break;
        
        case REQUEST_CREW_ORDER_GET_ORDER:
        case REQUEST_CREW_ORDER_TO_CART:
        case REQUEST_CREW_ORDER_PROCESS_ORDER:
        case REQUEST_CREW_ORDER_REVERT_ORDER:
        case REQUEST_CREW_ORDER_COMPLETE_ORDER:
        case REQUEST_CREW_ORDER_FORCE_COMPLETE_ORDER:
        case REQUEST_CREW_ORDER_FULFILL_ORDER:
        case REQUEST_CREW_ORDER_CANCEL_ORDER:
        case REQUEST_CREW_ORDER_REFUND_ORDER:
        case REQUEST_CATALOG_MANAGEMENT_ENABLE_CATALOG:
        case REQUEST_CATALOG_MANAGEMENT_DISABLE_CATALOG:
        case REQUEST_CATALOG_MANAGEMENT_CATALOG_STATUS:
        case REQUEST_CATALOG_MANAGEMENT_ENABLE_ORDERING:
        case REQUEST_CATALOG_MANAGEMENT_DISABLE_ORDERING:
        case REQUEST_CATALOG_MANAGEMENT_ORDERING_STATUS:
        case REQUEST_EPG_GET_CHANNELS:        
        case REQUEST_EPG_GET_PROGRAMS:        
        case REQUEST_EPG_GET_CATEGORIES:
        case REQUEST_EPG_SEARCH_PROGRAMS:
            scheme = urlScheme;
            break;
        case REQUEST_ROUTES_INFO:
        case REQUEST_EXCONNECT_CHECK_CAPTCHA_REQUIREMENT:
        case REQUEST_EXCONNECT_STATUS:
        case REQUEST_EXCONNECT_WISP:
        case REQUEST_EXCONNECT_ENABLE_DEVICE_FOR_WHITELIST:
        case REQUEST_PASSENGER_DATA:
            scheme = urlScheme;
            break;
        default:
            scheme = null;
        }

        String serverName;
        // onGrnd only picks which HostNameManager getter supplies the host. The scheme and the
        // path logic are the same for both hosts.
        if (onGrnd) {
            serverName = HostNameManager.getGrndServerHostName();
        } else {
            serverName = HostNameManager.getAirServerHostName();
        }

        strBufURL.append(scheme).append(serverName);

        // Cases take one of four shapes. Some prefix a decoded segment to modParams and append the
        // result. Some append the segment and then inParams. Some append the segment alone and
        // drop inParams. Image cases replace the buffer with inParams. Because modParams still
        // equals inParams on entry, the first two shapes yield the same text.
        switch (type) {
        case REQUEST_CATEGORY:
        {
            // intern() hands back the string pool's copy of the decoded segment, so repeated
            // requests of one type share a single String instance. Here the caller's parameters
            // follow the segment directly.
            modParams = decryptString('\0', 0, 41).intern() + modParams;
            strBufURL.append(modParams);
            break;
        }
        case REQUEST_CATEGORY_MEDIA:
        {
            modParams = decryptString('\u9633', 41, 45).intern() + modParams;
            strBufURL.append(modParams);
            break;
        }
        case REQUEST_GROUP_CATEGORY_MEDIA:
        {
            modParams = decryptString('\0', 86, 56).intern() + modParams;
            strBufURL.append(modParams);
            break;
        }
        case REQUEST_MEDIA_AGGREGATE:           
        {
            modParams = decryptString('\u98a3', 142, 42).intern() + modParams;
            strBufURL.append(modParams);
            break;
        }
        case REQUEST_MEDIA_METADATA_LIST:        
        {
            modParams = decryptString('\0', 229, 50).intern() + modParams;
            strBufURL.append(modParams);         
            break;

        }
        case REQUEST_MEDIA_METADATA:         
        {
            modParams = decryptString('\uc878', 184, 45).intern() + modParams;
            strBufURL.append(modParams);         
            break;
        }  
        case REQUEST_MEDIA_SEARCH:
        {
            // REQUEST_MEDIA_SEARCH and REQUEST_MEDIA_SEARCH_BY_FIELD pass identical arguments to
            // decryptString. The two requests differ only in the query parameters formQueryParam
            // builds for each type.
            modParams = decryptString('\u0514', 279, 37).intern() + modParams;
            strBufURL.append(modParams);
            break;
        }
        case REQUEST_MEDIA_SEARCH_BY_FIELD:
        {
            modParams = decryptString('\u0514', 279, 37).intern() + modParams;
            strBufURL.append(modParams);
            break;
        }
        // The scheme and host appended above are thrown away, so inParams must already be a
        // complete URL. For every type here except REQUEST_FLIGHT_MAP_IMAGE, formQueryParam
        // returns the URL held by the filter as the whole string, with no "?" prefix, and that is
        // the form this replacement expects.
        case REQUEST_MEDIA_META_IMAGE:
        case REQUEST_EXTV_METADATA_SYNOPSIS_IMAGE:
        case REQUEST_EXTV_METADATA_POSTER_IMAGE:
        case REQUEST_HOSPITALITY_CATEGORY_IMAGE:
        case REQUEST_SHOPPING_CATEGORY_IMAGE:
        case REQUEST_FLIGHT_MAP_IMAGE:
        case REQUEST_LTN_IMAGE:
        case REQUEST_MEDIA_META_IMAGE_V2:
            strBufURL.replace(0, strBufURL.length(), modParams);
            break;

        // The only path written as a literal, not decoded, in this switch. inParams is not
        // appended, so filter text passed for this type never reaches the URL.
        case REQUEST_FLIGHT_DATA:
                
            strBufURL.append("/inflight/services/flightdata/v2/flightdata");
            break;

        // Only the segment is appended and inParams is dropped. A caller needs no query string for
        // this type.
        case REQUEST_FLIGHT_MAP_AVAILABLE_RESOLUTION:
            strBufURL.append(decryptString('\0', 316, 37).intern());
            break;
               
        case REQUEST_AIRPORT_INFO_BY_ICAOS:
            modParams = decryptString('\u603f', 681, 53).intern() + modParams;
            strBufURL.append(modParams);
            break;
         
        case REQUEST_AVAILABLE_SYSTEM_SERVICES:         
            modParams = decryptString('\u0ed5', 734, 50).intern() + modParams;
            strBufURL.append(modParams);         
            break;                        
          
        case REQUEST_SEAT_SERVICES_LIST:         
            modParams = decryptString('\u0f31', 784, 55).intern() + modParams;
            strBufURL.append(modParams);                  
            break;         
        
        case REQUEST_PARENTAL_CONTROL_GET_RATINGS:   
         // The parental control cases append only their segment. For the reset and set cases the
         // passcode and rating travel in the map built by formPostParam, not in the URL.
         strBufURL.append(decryptString('\uf646', 839, 46).intern());
            break;
            
        case REQUEST_PARENTAL_CONTROL_GET_RATING:
            strBufURL.append(decryptString('\ud225', 885, 45).intern());
            break;
        case REQUEST_PARENTAL_CONTROL_RESET_RATING:
            strBufURL.append(decryptString('\ufea0', 930, 52).intern());
            break;
        case REQUEST_PARENTAL_CONTROL_SET_RATING:
            strBufURL.append(decryptString('\0', 982, 46).intern());
            break;
        case REQUEST_SHOPPING_CATALOGS:
            modParams = decryptString('\0', 1028, 55).intern() + modParams;
            strBufURL.append(modParams);
            break;
        case REQUEST_SHOPPING_CATALOG_CATEGORIES:
            modParams = decryptString('\0', 1083, 57).intern() + modParams;
            strBufURL.append(modParams);
            break;
        case REQUEST_SHOPPING_CATEGORY_ITEMS:
            modParams = decryptString('\udec4', 1140, 52).intern() + modParams;
            strBufURL.append(modParams);
            break;
        case REQUEST_SHOPPING_CATALOG_SEARCH:
            modParams = decryptString('\u1d7c', 1192, 53).intern() + modParams;
            strBufURL.append(modParams);
            break;
        case REQUEST_HOSPITALITY_CATALOGS:
            modParams = decryptString('\0', 1245, 58).intern() + modParams;
            strBufURL.append(modParams);
            break;
        case REQUEST_HOSPITALITY_CATALOG_CATEGORIES:
        {
            modParams = decryptString('\u7eee', 1303, 60).intern() + modParams;
            strBufURL.append(modParams);
            // counter update
            int i = (mixBase + 115);
            mixIndex = i % 128;
            if ( i % 2 != 0) {}
            break;
        }
        case REQUEST_HOSPITALITY_CATEGORY_ITEMS:
            modParams = decryptString('\u7278', 1363, 55).intern() + modParams;
            strBufURL.append(modParams);
            break;
        case REQUEST_HOSPITALITY_CATALOG_SEARCH:
            modParams = decryptString('\0', 1418, 56).intern() + modParams;
            strBufURL.append(modParams);
            break;
        case REQUEST_CREW_SESSION:
        	// The crew session segment is followed by the caller's text. The username and password
        	// fields come from formPostParam's REQUEST_CREW_SESSION case.
        	modParams = decryptString('\0', 1474, 34).intern() + modParams;
            strBufURL.append(modParams);
            break;
        case REQUEST_CREW_CATALOG_ITEM_LIST:
            modParams = decryptString('\0', 1508, 63).intern() + modParams;
            strBufURL.append(modParams);
            break;
        case REQUEST_CREW_CATALOG_ENABLED_ITEM_LIST:
            modParams = decryptString('\u60c0', 1571, 67).intern() + modParams;
            strBufURL.append(modParams);
            break;
        case REQUEST_CREW_CATALOG_ENABLED_CATALOGS:
            modParams = decryptString('\u6351', 1638, 70).intern() + modParams;
            strBufURL.append(modParams);
            break;
        case REQUEST_CREW_CATALOG_ITEM:
            modParams = decryptString('\udbdf', 1708, 58).intern() + modParams;
            strBufURL.append(modParams);
            break;
        case REQUEST_CREW_CATALOG_ITEM_COUNT_ADJUSTMENT:
        	// The adjustment's sku, adjustment and lang values are not in the URL. formPostParam
        	// puts them in its map for this type.
        	strBufURL.append(decryptString('\0', 1766, 74).intern());
            break; 
        case REQUEST_CREW_INVENTORY_SYNC_TOKEN:
            modParams = decryptString('\ue237', 1840, 68).intern() + modParams;
            strBufURL.append(modParams);
            break;
        case REQUEST_CREW_PUSH_INVENTORY:
        	// The inventory data goes in the "params" body field that formPostParam builds from
        	// getJsonArrayOfInventoryPush. The URL carries only the segment.
        	strBufURL.append(decryptString('\0', 1908, 68).intern());
            break;
        case REQUEST_COMPONENT_UPLOAD:
        	// The file list is sent as the "files" body field, which formPostParam fills from
        	// getJsonArrayOfFileUploads. The URL carries only the segment.
        	strBufURL.append(decryptString('\0', 1976, 48).intern());
            break;
        // The pairing cases from here on append their segment and no query. formPostParam builds
        // body fields for initiate pairing, pairing with passcode, unpair and switch pair mode.
        case REQUEST_PED_PAIR_STATUS:
            strBufURL.append(decryptString('\0', 486, 48).intern());
            break;
        case REQUEST_UNPAIR:
            strBufURL.append(decryptString('\u70d5', 442, 44).intern());
            break;
        case REQUEST_GET_SEATSERVICE_CAPABILITY:
            strBufURL.append(decryptString('\u1cec', 630, 51).intern());
            break;
        case REQUEST_INITIATE_PAIRING_WITH_PASSCODE:
            strBufURL.append(decryptString('\ub62f', 400, 42).intern());
            break;
        case REQUEST_INITIATE_PAIRING:
            strBufURL.append(decryptString('\0', 353, 47).intern());
            break;
        case REQUEST_SWITCH_PAIR_MODE:
            strBufURL.append(decryptString('\0', 534, 50).intern());
            break;
        case REQUEST_REMOTE_MESSAGE_SYNC: 
            strBufURL.append(decryptString('\u1cec', 630, 51).intern());
            break;            
        case REQUEST_REMOTE_MESSAGE_ASYNC:
            strBufURL.append(decryptString('\ub330', 584, 46).intern());
            break;
        case REQUEST_AVAILABLE_SERVICE_DISCOVERY:
            // Service discovery carries no caller parameters in the URL; inParams is dropped.
            strBufURL.append(decryptString('\0', 2024, 48).intern());
            break;
        case REQUEST_ADVERTISING_BANNER:
            // The advertising segments are prefixed to the caller's text. For the banner and
            // interstitial types formQueryParam supplies zone_path, zone_width, zone_height and
            // language_id; for the video type it supplies zone_path and language_id.
            modParams = decryptString('\0', 2489, 38).intern() + modParams;       
            strBufURL.append(modParams);
            break;
        case REQUEST_ADVERTISING_INTERSTITIAL:
            modParams = decryptString('\ub51a', 2527, 44).intern() + modParams;       
            strBufURL.append(modParams);
            break;
        case REQUEST_ADVERTISING_VIDEO:
            modParams = decryptString('\0', 2571, 37).intern() + modParams;       
            strBufURL.append(modParams);
            break;
        case REQUEST_EXTV_METADATA_COMMISSIONING_STATUS:
            strBufURL.append(decryptString('\u0333', 2339, 56).intern());
            break;
        case REQUEST_EXTV_METADATA_STATION_STATUS:
        {
        	// The segment and modParams are joined before append, and only the segment is
        	// interned. formQueryParam produces "?id=" plus the station id for this type, or a
        	// bare "?" when the id is negative.
        	strBufURL.append(decryptString('\ubc50', 2395, 50).intern() + modParams);
            // counter update
            int i = (mixBase + 109);
            mixIndex = i % 128;
            if ( i % 2 != 0) {}
            break;
        }
        case REQUEST_EXTV_METADATA_AVAILABLE_STATIONS:
            strBufURL.append(decryptString('\u2da5', 2445, 44).intern());
            break;          
        case REQUEST_ANALYTICS:
            // Analytics fields are not put in the URL. formPostParam's REQUEST_ANALYTICS case puts
            // them in the body map.
            strBufURL.append(decryptString('\u5b91', 2072, 35).intern());
            break;
        case REQUEST_LTN_ARTICLE:
            // LTN types append the segment and then inParams. formQueryParam gives "?id=",
            // "?provider_id=" or "?icao_code=" for the article, categories and forecast types; it
            // has no case for current weather or provider, so those receive whatever text the
            // caller passes.
            strBufURL.append(decryptString('\0', 2107, 42).intern()).append(inParams);
            break;
        case REQUEST_LTN_CATEGORIES:
            strBufURL.append(decryptString('\u199c', 2149, 45).intern()).append(inParams);
            break;
        case REQUEST_LTN_CURRENT_WEATHER:
            strBufURL.append(decryptString('\0', 2194, 50).intern()).append(inParams);
            break;
        case REQUEST_LTN_FORECAST_WEATHER:
         strBufURL.append(decryptString('\u644c', 2244, 51).intern()).append(inParams);
            break;
        case REQUEST_LTN_PROVIDER:
            strBufURL.append(decryptString('\u1d63', 2295, 44).intern()).append(inParams);
            break;
        case REQUEST_PAYPER_VIEW_CHECK_PURCHASE_REQUIRED:
            // The pay-per-view types append the segment and then inParams. Only the
            // check-payment-transaction type gets a query (form_id) from formQueryParam; the
            // purchase-required, payment-required and complete types carry their data in
            // formPostParam's map.
            strBufURL.append(decryptString('\0', 2608, 52).intern()).append(inParams);
            break;
        case REQUEST_PAYPER_VIEW_CHECK_PAYMENT_REQUIRED:
            strBufURL.append(decryptString('\0', 2660, 51).intern()).append(inParams);
            break;
        case REQUEST_PAYPER_VIEW_GET_PAYMENT_FORM:
            strBufURL.append(decryptString('\ua7f8', 2711, 34).intern()).append(inParams);
            break;
        case REQUEST_PAYPER_VIEW_CHECK_PAYMENT_TRANSACTION:
            strBufURL.append(decryptString('\u21b7', 2745, 39).intern()).append(inParams);
            break;
        case REQUEST_PAYPER_VIEW_COMPLETE_PAYMENT_TRANSACTION:
            strBufURL.append(decryptString('\u4bf7', 2784, 34).intern()).append(inParams);
            break;
        case REQUEST_CONNECTING_GATE_INFO:
        	// formQueryParam builds lang, sort_order and sort_field for this type, and that query
        	// string is appended after the segment.
        	strBufURL.append(decryptString('\0', 2818, 58).intern()).append(inParams);
            break;
        case REQUEST_EXCONNECT_STATUS:
        	// The ExConnect types append the segment and then inParams. formQueryParam gives
        	// "?lang=" for the WISP type and an encoded "?url=" for the captcha check; it has no
        	// case for status or whitelisting.
        	strBufURL.append(decryptString('\0', 3875, 38).intern()).append(inParams);
            break;   
        case REQUEST_EXCONNECT_CHECK_CAPTCHA_REQUIREMENT:
            strBufURL.append(decryptString('\u2499', 3818, 57).intern()).append(inParams);
            break; 
        case REQUEST_EXCONNECT_WISP:
        	strBufURL.append(decryptString('\0', 3913, 36).intern()).append(inParams);
            break; 
        case REQUEST_EXCONNECT_ENABLE_DEVICE_FOR_WHITELIST:
        	strBufURL.append(decryptString('\0', 3949, 59).intern()).append(inParams);
            break;
        case REQUEST_CREW_ORDER_GET_ORDER:
        	// The crew order types append the segment and then inParams. Only
        	// REQUEST_CREW_ORDER_GET_ORDER gets a query from formQueryParam; the other order types
        	// send order_id, status, comment and related fields through formPostParam.
        	strBufURL.append(decryptString('\u663e', 2876, 55).intern()).append(inParams);
            break; 
        
        case REQUEST_CREW_ORDER_TO_CART:
        	strBufURL.append(decryptString('\u41b0', 2931, 57).intern()).append(inParams);
            break; 

        case REQUEST_CREW_ORDER_PROCESS_ORDER:
        	strBufURL.append(decryptString('\ubd5c', 2988, 64).intern()).append(inParams);
            break; 
        case REQUEST_CREW_ORDER_REVERT_ORDER:
        	strBufURL.append(decryptString('\ubd5c', 2988, 64).intern()).append(inParams);
            break; 
        case REQUEST_CREW_ORDER_COMPLETE_ORDER:
        	strBufURL.append(decryptString('\ubd5c', 2988, 64).intern()).append(inParams);
            break;   
        case REQUEST_CREW_ORDER_FORCE_COMPLETE_ORDER:
        	strBufURL.append(decryptString('\u4070', 3052, 65).intern()).append(inParams);
            break; 
        case REQUEST_CREW_ORDER_FULFILL_ORDER:
        	strBufURL.append(decryptString('\0', 3117, 58).intern()).append(inParams);
            break; 
        case REQUEST_CREW_ORDER_CANCEL_ORDER:
        	strBufURL.append(decryptString('\u4c31', 3175, 57).intern()).append(inParams);
            break; 
        case REQUEST_CREW_ORDER_REFUND_ORDER:
        	strBufURL.append(decryptString('\0', 3232, 57).intern()).append(inParams);
            break; 

        case REQUEST_CATALOG_MANAGEMENT_ENABLE_CATALOG:
        	// Enabling or disabling a catalog or ordering sends its seat/id pairs as formPostParam
        	// map keys. The two status types get seat_class and lang queries from formQueryParam.
        	strBufURL.append(decryptString('\uf807', 3289, 70).intern()).append(inParams);
            break; 
        case REQUEST_CATALOG_MANAGEMENT_DISABLE_CATALOG:
            strBufURL.append(decryptString('\u9c5f', 3359, 71).intern()).append(inParams);
            break; 
        case REQUEST_CATALOG_MANAGEMENT_CATALOG_STATUS:
        	strBufURL.append(decryptString('\0', 3430, 61).intern()).append(inParams);
            break; 
        case REQUEST_CATALOG_MANAGEMENT_ENABLE_ORDERING:
        	strBufURL.append(decryptString('\0', 3491, 70).intern()).append(inParams);
            break; 
        case REQUEST_CATALOG_MANAGEMENT_DISABLE_ORDERING:
        	strBufURL.append(decryptString('\ub18b', 3561, 71).intern()).append(inParams);
            break; 
        case REQUEST_CATALOG_MANAGEMENT_ORDERING_STATUS:
    		strBufURL.append(decryptString('\0', 3430, 61).intern()).append(inParams);
            break;
        case REQUEST_EPG_GET_CHANNELS:
        	// The EPG types append the segment and then inParams. formQueryParam builds queries
        	// for the programs and search types only; channels and categories get none there.
        	strBufURL.append(decryptString('\ue6ae', 3632, 35).intern()).append(inParams);
            break;
        case REQUEST_EPG_GET_PROGRAMS:
        	strBufURL.append(decryptString('\u0cca', 3667, 35).intern()).append(inParams);
            break;
        case REQUEST_EPG_GET_CATEGORIES:
        	strBufURL.append(decryptString('\0', 3702, 37).intern()).append(inParams);
            break;
        case REQUEST_EPG_SEARCH_PROGRAMS:
        	strBufURL.append(decryptString('\0', 3739, 33).intern()).append(inParams);
            break;
        case REQUEST_EPG_GET_IMAGES:
            // The EPG image URL from formQueryParam replaces everything built so far. This is also
            // why the null scheme chosen for this type by the first switch never appears in the
            // result.
            strBufURL.replace(0, strBufURL.length(), modParams);
            break;
        case REQUEST_ROUTES_INFO:
        	strBufURL.append(decryptString('\u4dac', 3772, 46).intern()).append(inParams);
            break;
        case REQUEST_PASSENGER_DATA:
        	// formQueryParam gives this type a fixed "?groups=" list whenever a request object is
        	// present. That list is prefixed with the segment here.
        	modParams = decryptString('\u3848', 4008, 37).intern() + modParams;
            strBufURL.append(modParams);
            break;
    
        // Types with no case keep only the scheme and host.
        // REQUEST_PAYPER_VIEW_START_PAYMENT_TRANSACTION and
        // REQUEST_PAYPER_VIEW_CANCEL_PAYMENT_TRANSACTION, for example, get a scheme from the first
        // switch but no segment.
        default:

            break;
        }

        // Nothing here encodes or checks inParams. Whatever the caller passed is in the URL
        // verbatim, so any encoding has to happen earlier, as formQueryParam does for some search
        // fields.
        return strBufURL.toString();
    }

	/**
	 * Build query parameters from the given filter parameters.
	 *
	 * @param type
	 *            one of the supported {@link aero.panasonic.inflight.services.utils.RequestType} request types
	 * @param filter
	 *            one of the supported {@link android.os.Parcelable} objects for the request type
	 * @param appendCondition
	 *            whether to append the metadata filter parameters for metadata request types
	 * @return a String object with the request string according to the given
	 *         parameter.
	 */
	protected static String formQueryParam(RequestType type, Parcelable filter, boolean appendCondition) {
		// These instanceof casts give null both for a null filter and for a filter of another
		// class. Cases that cast filter directly instead throw ClassCastException on a mismatched
		// class, and only a null filter gets past them to their own null check.
		CatalogFilterParcelable catFilter = filter instanceof CatalogFilterParcelable ? (CatalogFilterParcelable) filter : null;
		LtnRequestParcelable ltnRequest = filter instanceof LtnRequestParcelable ? (LtnRequestParcelable) filter : null;
		ExConnectRequestParcelable exConnectRequest = filter instanceof ExConnectRequestParcelable ? (ExConnectRequestParcelable) filter : null;
		AdvertisingRequestParcelable advertisingRequest = filter instanceof AdvertisingRequestParcelable ? (AdvertisingRequestParcelable) filter
				: null;

		PassengerDataRequestParcelable passengerDataRequest = filter instanceof PassengerDataRequestParcelable ? (PassengerDataRequestParcelable) filter
				: null;

		// Every optional parameter below uses the same rule: "?" before the first pair and "&"
		// before each later one. Example: a metadata filter with media URI "m1" and lang "en"
		// gives "?media_uri=m1&lang=en". Most values are appended without URL encoding.
		StringBuilder builder = new StringBuilder();
		switch (type) {
			// Width and height are sent only when positive, so 0 means unset. Example: path "p",
			// width 300, height 0 gives "?zone_path=p&zone_width=300". A null advertisingRequest
			// yields an empty string.
			case REQUEST_ADVERTISING_BANNER: {
				if (advertisingRequest != null) {
					final String zonePath = advertisingRequest.getPath();
					if (zonePath != null && !zonePath.isEmpty()) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("zone_path=");
						builder.append(zonePath);
					}

					int zoneWidth = advertisingRequest.getWidth();
					if (zoneWidth > 0) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("zone_width=");
						builder.append(zoneWidth);
					}

					int zoneHeight = advertisingRequest.getHeight();
					if (zoneHeight > 0) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("zone_height=");
						builder.append(zoneHeight);
					}

					String lang = advertisingRequest.getLanguageCode();
					if (!TextUtils.isEmpty(lang)) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("language_id=").append(lang);
					}
				}
				break;
			}
			case REQUEST_ADVERTISING_INTERSTITIAL: {
				if (advertisingRequest != null) {
					final String zonePath = advertisingRequest.getPath();
					if (zonePath != null && !zonePath.isEmpty()) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("zone_path=");
						builder.append(zonePath);
					}

					int zoneWidth = advertisingRequest.getWidth();
					if (zoneWidth > 0) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("zone_width=");
						builder.append(zoneWidth);
					}

					int zoneHeight = advertisingRequest.getHeight();
					if (zoneHeight > 0) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("zone_height=");
						builder.append(zoneHeight);
					}

					String lang = advertisingRequest.getLanguageCode();
					if (!TextUtils.isEmpty(lang)) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("language_id=").append(lang);
					}
				}
				break;
			}
			// The video type sends only the zone path and language; width and height are not read
			// for it.
			case REQUEST_ADVERTISING_VIDEO: {
				if (advertisingRequest != null) {
					final String zonePath = advertisingRequest.getPath();
					if (zonePath != null && !zonePath.isEmpty()) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("zone_path=");
						builder.append(zonePath);
					}

					String lang = advertisingRequest.getLanguageCode();
					if (!TextUtils.isEmpty(lang)) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("language_id=").append(lang);
					}
				}
				break;
			}

			// Parameters come out in the order media_uri, lang, requested_fields, seat_class,
			// frequent_flyer_tier, and each is skipped when null or empty. A null filter gives an
			// empty query, but appendFilterParams still needs a non-null filter when
			// appendCondition is true.
			case REQUEST_MEDIA_METADATA: {
				MetadataFilterParcelable metaFilter = (MetadataFilterParcelable) filter;
				if (metaFilter != null) {
					mixIndex = (mixBase + 113) % 128;

					String mediaUri = metaFilter.getMediaUri();
					if (mediaUri != null && !mediaUri.isEmpty()) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("media_uri=");
						builder.append(mediaUri);
					}

					String lang = metaFilter.getLang();
					if (lang != null && !lang.isEmpty()) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("lang=");
						builder.append(lang);
					}

					String requestFields = metaFilter.getRequestedFields();
					if (requestFields != null && !requestFields.isEmpty()) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("requested_fields=");
						builder.append(requestFields);
					}

					String seatClass = metaFilter.getSeatClass();
					if (seatClass != null && !seatClass.isEmpty()) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("seat_class=");
						builder.append(seatClass);
					}

					String ff_tier = metaFilter.getFrequentFlierTier();
					if (ff_tier != null && !ff_tier.isEmpty()) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("frequent_flyer_tier=");
						builder.append(ff_tier);
					}
				}
				break;
			}

			case REQUEST_MEDIA_META_IMAGE_V2:
			case REQUEST_MEDIA_META_IMAGE: {
				// The media URI becomes the entire result, with no "?" or key, to match
				// formReqURL's buffer replacement for these image types.
				MetadataFilterParcelable metaFilter = (MetadataFilterParcelable) filter;
				if (metaFilter != null) {
					builder.append(metaFilter.getMediaUri());
				}
				break;
			}

			// Like the single-item metadata query, except that the media URI is sent under
			// "mid_list". The value is appended unencoded.
			case REQUEST_MEDIA_METADATA_LIST: {
				MetadataFilterParcelable metaFilter = (MetadataFilterParcelable) filter;
				if (metaFilter != null) {
					String mediaUri = metaFilter.getMediaUri();
					if (mediaUri != null && !mediaUri.isEmpty()) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("mid_list=");
						builder.append(mediaUri);
					}

					String lang = metaFilter.getLang();
					if (lang != null && !lang.isEmpty()) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("lang=");
						builder.append(lang);
					}

					String requestFields = metaFilter.getRequestedFields();
					if (requestFields != null && !requestFields.isEmpty()) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("requested_fields=");
						builder.append(requestFields);
					}

					String seatClass = metaFilter.getSeatClass();
					if (seatClass != null && !seatClass.isEmpty()) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("seat_class=");
						builder.append(seatClass);
					}

					String ff_tier = metaFilter.getFrequentFlierTier();
					if (ff_tier != null && !ff_tier.isEmpty()) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("frequent_flyer_tier=");
						builder.append(ff_tier);
					}
				}
				break;
			}

			// Same field handling as REQUEST_MEDIA_METADATA, but without frequent_flyer_tier.
			case REQUEST_MEDIA_AGGREGATE: {
				MetadataFilterParcelable aggregateFilter = (MetadataFilterParcelable) filter;
				if (aggregateFilter != null) {
					String mediaUri = aggregateFilter.getMediaUri();
					if (mediaUri != null && !mediaUri.isEmpty()) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("media_uri=");
						builder.append(mediaUri);
					}

					String lang = aggregateFilter.getLang();
					if (lang != null && !lang.isEmpty()) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("lang=");
						builder.append(lang);
					}

					String requestFields = aggregateFilter.getRequestedFields();
					if (requestFields != null && !requestFields.isEmpty()) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("requested_fields=");
						builder.append(requestFields);
					}

					String seatClass = aggregateFilter.getSeatClass();
					if (seatClass != null && !seatClass.isEmpty()) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("seat_class=");
						builder.append(seatClass);
					}
				}
				break;
			}

			// clsString is reused for each getter in turn; this type sends a singular category_id.
			// The order is seat_class, category_id, lang, frequent_flyer_tier, requested_fields.
			case REQUEST_CATEGORY_MEDIA:
				MetadataFilterParcelable categoryFilter = (MetadataFilterParcelable) filter;
				if (categoryFilter != null) {

					// Pass seat class
					String clsString = categoryFilter.getSeatClass();
					if (clsString != null && !clsString.isEmpty()) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("seat_class=");
						builder.append(clsString);
					}

					clsString = categoryFilter.getCategoryId();
					if (clsString != null && !clsString.isEmpty()) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("category_id=");
						builder.append(clsString);
					}

					clsString = categoryFilter.getLang();
					if (clsString != null && !clsString.isEmpty()) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("lang=");
						builder.append(clsString);
					}

					clsString = categoryFilter.getFrequentFlierTier();
					if (clsString != null && !clsString.isEmpty()) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("frequent_flyer_tier=");
						builder.append(clsString);
					}

					clsString = categoryFilter.getRequestedFields();
					if (clsString != null && !clsString.isEmpty()) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("requested_fields=");
						builder.append(clsString);
					}
				}
				break;
			// Unlike REQUEST_CATEGORY_MEDIA, the category goes under the plural "category_ids",
			// and paging is added. offset and pageSize are sent when >= 0, so 0 is sent: offset 0
			// with page size 20 ends "&offset=0&pageSize=20". A negative value leaves the key out.
			case REQUEST_GROUP_CATEGORY_MEDIA:
				MetadataFilterParcelable groupCategoryFilter = (MetadataFilterParcelable) filter;
				if (groupCategoryFilter != null) {

					// Pass seat class
					String str = groupCategoryFilter.getSeatClass();
					if (str != null && !str.isEmpty()) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("seat_class=");
						builder.append(str);
					}

					str = groupCategoryFilter.getCategoryId();
					if (str != null && !str.isEmpty()) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("category_ids=");
						builder.append(str);
					}

					str = groupCategoryFilter.getLang();
					if (str != null && !str.isEmpty()) {
						if (builder.length() == 0) {
							int counter = mixIndex + 125;
							mixBase = counter % 128;
							if (counter % 2 == 0) {
								int trap = 15 / 0;
							}
						}
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("lang=");
						builder.append(str);
					}

					str = groupCategoryFilter.getFrequentFlierTier();
					if (str != null && !str.isEmpty()) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("frequent_flyer_tier=");
						builder.append(str);
					}

					str = groupCategoryFilter.getRequestedFields();
					if (str != null && !str.isEmpty()) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("requested_fields=");
						builder.append(str);
					}

					int offset = groupCategoryFilter.getStartOffset();
					if (offset >= 0) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("offset=");
						builder.append(offset);
					}

					int pageSize = groupCategoryFilter.getPageSize();
					if (pageSize >= 0) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("pageSize=");
						builder.append(pageSize);
					}
				}
				break;
			// catFilter must be a non-null CatalogFilterParcelable here, because its getters are
			// called with no null check. Title and text are appended raw, unlike the encoded text
			// of REQUEST_MEDIA_SEARCH.
			case REQUEST_HOSPITALITY_CATALOG_SEARCH:
			case REQUEST_SHOPPING_CATALOG_SEARCH:
				// Declared inside the switch block, so it stays in scope for the case labels
				// below. The catalogs, categories, items and REQUEST_CATEGORY cases reuse it and
				// assign it before each read.
				String str;
				if ((str = catFilter.getTitle()) != null && !str.isEmpty()) {
					if (builder.length() == 0) {
						mixIndex = (mixBase + 103) % 128;
					}
					builder.append(builder.length() == 0 ? "?" : "&");
					builder.append("title=" + str);
				}
				if ((str = catFilter.getText()) != null && !str.isEmpty()) {
					builder.append(builder.length() == 0 ? "?" : "&");
					builder.append("text=" + str);
				}
				if ((str = catFilter.getLanguage()) != null && !str.isEmpty()) {
					builder.append(builder.length() == 0 ? "?" : "&");
					builder.append("lang=" + str);
				}
				if ((str = catFilter.getCurrency()) != null && !str.isEmpty()) {
					builder.append(builder.length() == 0 ? "?" : "&");
					builder.append("currency=" + str);
				}
				// Integer.MIN_VALUE marks an unset price, so any other value is sent, including 0
				// and negatives. Example: low 0 and high 500 give "price_low=0&price_high=500".
				int lowprice = catFilter.getLowPrice();
				if (lowprice > Integer.MIN_VALUE) {
					builder.append(builder.length() == 0 ? "?" : "&");
					builder.append("price_low=" + String.valueOf(lowprice));
				}
				int highprice = catFilter.getHighPrice();
				if (highprice > Integer.MIN_VALUE) {
					if (builder.length() == 0) {
						int counter = mixIndex + 101;
						mixBase = counter % 128;
						if (counter % 2 == 0) {
							int trap = 81 / 0;
						}
					}
					builder.append(builder.length() == 0 ? "?" : "&");
					builder.append("price_high=" + String.valueOf(highprice));
				}
				break;
			// These getters are compared with equals("") directly, so getSeatClass and getLanguage
			// must return non-null. The seat class is sent under "class", not "seat_class".
			case REQUEST_HOSPITALITY_CATALOGS:
			case REQUEST_SHOPPING_CATALOGS:
				if (!(str = catFilter.getSeatClass()).equals("")) {
					builder.append(builder.length() == 0 ? "?" : "&");
					builder.append("class=" + str);
				}
				if (!(str = catFilter.getLanguage()).equals("")) {
					builder.append(builder.length() == 0 ? "?" : "&");
					builder.append("lang=" + str);
				}
				break;
			case REQUEST_HOSPITALITY_CATALOG_CATEGORIES:
			case REQUEST_SHOPPING_CATALOG_CATEGORIES:
				// Sends catalog_id and then lang, each skipped when empty. Both getters must be
				// non-null.
				if (!(str = catFilter.getCatalogId()).equals("")) {
					mixBase = (mixIndex + 3) % 128;
					builder.append(builder.length() == 0 ? "?" : "&");
					builder.append("catalog_id=" + str);
				}
				if (!(str = catFilter.getLanguage()).equals("")) {
					builder.append(builder.length() == 0 ? "?" : "&");
					builder.append("lang=" + str);
				}
				break;
			case REQUEST_HOSPITALITY_CATEGORY_ITEMS:
			case REQUEST_SHOPPING_CATEGORY_ITEMS:
				if (!(str = catFilter.getCategoryId()).equals("")) {
					builder.append(builder.length() == 0 ? "?" : "&");
					builder.append("category_id=" + str);
				}
				List<String> itemIds;
				// getItemIds must be non-null. The ids are joined with commas and no spaces:
				// ["a","b","c"] gives "item_ids=a,b,c". An empty list leaves the key out.
				if ((itemIds = catFilter.getItemIds()).size() > 0) {
					builder.append(builder.length() == 0 ? "?" : "&");
					String idsQuery = itemIds.get(0);
					for (int i = 1; i < itemIds.size(); i++) {
						idsQuery += ("," + itemIds.get(i));
					}
					builder.append("item_ids=" + idsQuery);
				}
				if (!(str = catFilter.getLanguage()).equals("")) {
					builder.append(builder.length() == 0 ? "?" : "&");
					builder.append("lang=" + str);
				}
				break;
			case REQUEST_HOSPITALITY_CATEGORY_IMAGE:
			case REQUEST_SHOPPING_CATEGORY_IMAGE:
				// The image URL becomes the entire result, matching formReqURL's replacement for
				// these image types. A null URL gives an empty string.
				String catImageUrl = catFilter.getImageUrl();
				if (catImageUrl != null) {
					builder.append(catImageUrl);
				}
				break;

			// Sends seat_class, root_type, lang, frequent_flyer_tier and format, in that order,
			// each only when non-null and non-empty.
			case REQUEST_CATEGORY:
				MetadataFilterParcelable filterParcel = (MetadataFilterParcelable) filter;
				if (filterParcel != null) {

					if ((str = filterParcel.getSeatClass()) != null && !str.isEmpty()) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("seat_class=");
						builder.append(str);
					}

					if ((str = filterParcel.getRootCategory()) != null && !str.isEmpty()) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("root_type=");
						builder.append(str);
					}

					if ((str = filterParcel.getLang()) != null && !str.isEmpty()) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("lang=");
						builder.append(str);
					}

					if ((str = filterParcel.getFrequentFlierTier()) != null && !str.isEmpty()) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("frequent_flyer_tier=");
						builder.append(str);
					}

					if ((str = filterParcel.getFormat()) != null && !str.isEmpty()) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("format=");
						builder.append(str);
					}
				}
				break;

			// Two sentinels are in use. exact_match and match_type are skipped only at -1, while
			// offset and pageSize are sent for any value >= 0. Of all these fields, only the
			// search text passes through encodeUtf8.
			case REQUEST_MEDIA_SEARCH:
				MetadataFilterParcelable metadataFilterParcel = (MetadataFilterParcelable) filter;
				if (metadataFilterParcel != null) {
					mixIndex = (mixBase + 123) % 128;

					String metadataSearchSeatClass;
					if ((metadataSearchSeatClass = metadataFilterParcel.getSeatClass()) != null && !metadataSearchSeatClass.isEmpty()) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("seat_class=");
						builder.append(metadataSearchSeatClass);
					}

					String metadataSearchLang;
					if ((metadataSearchLang = metadataFilterParcel.getLang()) != null && !metadataSearchLang.isEmpty()) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("lang=");
						builder.append(metadataSearchLang);
					}

					String fflayer = metadataFilterParcel.getFrequentFlierTier();
					if (fflayer != null && !fflayer.isEmpty()) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("frequent_flyer_tier=");
						builder.append(fflayer);
					}

					int exact_match_value = metadataFilterParcel.getExactMatch();
					if (exact_match_value != -1) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("exact_match=");
						builder.append(exact_match_value);
					}

					String text;
					if ((text = metadataFilterParcel.getSearchText()) != null && !text.isEmpty()) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("text=");
						// Free text can hold spaces and reserved characters, so it is
						// form-encoded. For example, "a b&c" becomes "a+b%26c" and cannot split
						// the query.
						builder.append(encodeUtf8(text));
					}

					String mediaType;
					if ((mediaType = metadataFilterParcel.getMediaType()) != null && !mediaType.isEmpty()) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("mediatype=");
						builder.append(mediaType);
					}

					int match_type_value = metadataFilterParcel.getMatchType();
					if (match_type_value != -1) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("match_type=");
						builder.append(match_type_value);
					}

					int start_offset_value = metadataFilterParcel.getStartOffset();
					if (start_offset_value >= 0) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("offset=");
						builder.append(start_offset_value);
					}

					int range_duration_value = metadataFilterParcel.getPageSize();
					if (range_duration_value >= 0) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("pageSize=");
						builder.append(range_duration_value);
					}

					String subtitle_lang_value;
					if ((subtitle_lang_value = metadataFilterParcel.getSubtitleLanguage()) != null && !subtitle_lang_value.isEmpty()) {
						if (builder.length() == 0) {
							int counter = mixBase + 79;
							mixIndex = counter % 128;
							if (counter % 2 != 0) {
								((ServerRequestGenerator) null).super$hashCode();
							}
						}
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("subtitle_lang=");
						builder.append(subtitle_lang_value);
					}

					String soundtrack_lang_value;
					if ((soundtrack_lang_value = metadataFilterParcel.getSoundtrackLanguage()) != null && !soundtrack_lang_value.isEmpty()) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("soundtrack_lang=");
						builder.append(soundtrack_lang_value);
					}
				}

				break;

			// Each of the descriptive fields (cast, title, genre, actor, director, year and
			// rating) goes through encodeUtf8, while seat class, tier, lang and media type are
			// sent raw. The -1 and >= 0 sentinels match REQUEST_MEDIA_SEARCH.
			case REQUEST_MEDIA_SEARCH_BY_FIELD:
				MetadataFilterParcelable metadataFilterParcelable = (MetadataFilterParcelable) filter;
				if (metadataFilterParcelable != null) {
					mixBase = (mixIndex + 45) % 128;

					String value;

					if ((value = metadataFilterParcelable.getSeatClass()) != null && !value.isEmpty()) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("seat_class=");
						builder.append(value);
					}

					if ((value = metadataFilterParcelable.getFrequentFlierTier()) != null && !value.isEmpty()) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("frequent_flyer_tier=");
						builder.append(value);
					}

					if ((value = metadataFilterParcelable.getLang()) != null && !value.isEmpty()) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("lang=");
						builder.append(value);
					}

					int exactMatch = metadataFilterParcelable.getExactMatch();
					if (exactMatch != -1) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("exact_match=");
						builder.append(exactMatch);
					}

					if ((value = metadataFilterParcelable.getMediaType()) != null && !value.isEmpty()) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("mediatype=");
						builder.append(value);
					}

					// Fields to filter over
					if ((value = metadataFilterParcelable.getCast()) != null && !value.isEmpty()) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("cast=");
						builder.append(encodeUtf8(value));
					}

					if ((value = metadataFilterParcelable.getTitle()) != null && !value.isEmpty()) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("title=");
						builder.append(encodeUtf8(value));
					}

					if ((value = metadataFilterParcelable.getGenre()) != null && !value.isEmpty()) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("genre=");
						builder.append(encodeUtf8(value));
					}

					if ((value = metadataFilterParcelable.getActor()) != null && !value.isEmpty()) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("actor=");
						builder.append(encodeUtf8(value));
					}

					if ((value = metadataFilterParcelable.getDirector()) != null && !value.isEmpty()) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("director=");
						builder.append(encodeUtf8(value));
					}

					if ((value = metadataFilterParcelable.getYear()) != null && !value.isEmpty()) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("year=");
						builder.append(encodeUtf8(value));
					}

					if ((value = metadataFilterParcelable.getRating()) != null && !value.isEmpty()) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("rating=");
						builder.append(encodeUtf8(value));
					}

					int match_type_value = metadataFilterParcelable.getMatchType();
					if (match_type_value != -1) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("match_type=");
						builder.append(match_type_value);
					}

					// Pagination
					if (metadataFilterParcelable.getStartOffset() >= 0) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("offset=");
						builder.append(metadataFilterParcelable.getStartOffset());
					}

					int range_duration_value = metadataFilterParcelable.getPageSize();
					if (range_duration_value >= 0) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("pageSize=");
						builder.append(range_duration_value);
					}

					String subtitle_lang_value;
					if ((subtitle_lang_value = metadataFilterParcelable.getSubtitleLanguage()) != null && !subtitle_lang_value.isEmpty()) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("subtitle_lang=");
						builder.append(subtitle_lang_value);
					}

					String soundtrack_lang_value;
					if ((soundtrack_lang_value = metadataFilterParcelable.getSoundtrackLanguage()) != null && !soundtrack_lang_value.isEmpty()) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("soundtrack_lang=");
						builder.append(soundtrack_lang_value);
					}
				}
				break;

			// catFilter and its language must both be non-null, since isEmpty is called directly
			// on the language.
			case REQUEST_CREW_CATALOG_ITEM_LIST: {
				String lang = catFilter.getLanguage();
				if (!lang.isEmpty()) {
					builder.append(builder.length() == 0 ? "?" : "&");
					builder.append("lang=").append(lang);
				}
				break;
			}
			// The seat class must be non-null. It is logged at verbose level before the empty
			// check, so an empty value is logged too.
			case REQUEST_CREW_CATALOG_ENABLED_ITEM_LIST: {
				String seatClass = catFilter.getSeatClass();
				Log.v(TAG, "REQUEST_CREW_CATALOG_ENABLED_ITEM_LIST: " + seatClass);
				if (!seatClass.isEmpty()) {
					builder.append(builder.length() == 0 ? "?" : "&");
					builder.append("seat_class=").append(seatClass);
				}
				break;
			}
			case REQUEST_CREW_CATALOG_ENABLED_CATALOGS: {
				String seatClass = catFilter.getSeatClass();
				Log.v(TAG, "REQUEST_CREW_CATALOG_ENABLED_CATALOGS: " + seatClass);
				if (!seatClass.isEmpty()) {
					builder.append(builder.length() == 0 ? "?" : "&");
					builder.append("seat_class=").append(seatClass);
				}
				break;
			}
			// All three getters must return non-null values. The parameters come out in the order
			// sku, title, lang, each unencoded.
			case REQUEST_CREW_CATALOG_ITEM: {
				String sku = catFilter.getSku();
				String title = catFilter.getTitle();
				String lang = catFilter.getLanguage();
				if (!sku.isEmpty()) {
					builder.append(builder.length() == 0 ? "?" : "&");
					builder.append("sku=").append(sku);
				}
				if (!title.isEmpty()) {
					builder.append(builder.length() == 0 ? "?" : "&");
					builder.append("title=").append(title);
				}
				if (!lang.isEmpty()) {
					builder.append(builder.length() == 0 ? "?" : "&");
					builder.append("lang=").append(lang);
				}
				break;
			}

			// A hard-coded "?" is safe here because each LTN case sends exactly one parameter.
			// ltnRequest must be non-null, and the value is appended without encoding.
			case REQUEST_LTN_CATEGORIES: {
				builder.append("?provider_id=").append(ltnRequest.getProviderId());
				break;
			}
			case REQUEST_LTN_IMAGE: {
				builder.append(ltnRequest.getUrl());
				break;
			}
			case REQUEST_LTN_ARTICLE: {
				builder.append("?id=").append(ltnRequest.getArticleId());
				break;
			}
			case REQUEST_LTN_FORECAST_WEATHER: {
				builder.append("?icao_code=").append(ltnRequest.getIcaoCode());
				break;
			}

			// The "?" is written once the request is non-null, even when the ICAO code is empty,
			// so an empty code yields just "?".
			case REQUEST_AIRPORT_INFO_BY_ICAOS:
				AirportInfoRequestParcelable airportInfoRequest = (AirportInfoRequestParcelable) filter;
				if (airportInfoRequest != null) {
					builder.append('?');
					final String code = airportInfoRequest.getIcaoCode();
					if (code != null && !code.isEmpty()) {
						builder.append("icao_codes=").append(code);
					}
				}
				break;

			case REQUEST_EPG_GET_IMAGES: {
				// A null filter, or a null or empty URL, leaves the result empty. The URL is
				// logged at verbose level before the check.
				EPGFilterParcelable epgFilterParcel = (EPGFilterParcelable) filter;
				if (epgFilterParcel != null) {
					String postURL = epgFilterParcel.getImageUrls();
					Log.v(TAG, "Poster url: " + postURL);
					// The image URL forms the whole result, with no "?" added.
					if (postURL != null && !postURL.isEmpty()) {
						builder.append(postURL);
					}
				}
				break;
			}

			// Null getters are turned into empty strings first. start_offset and end_data_limit
			// are sent only when greater than 0, which differs from the >= 0 rule of the media
			// searches, and end_data_limit takes its value from getRangeDuration.
			case REQUEST_EPG_SEARCH_PROGRAMS: {
				EPGFilterParcelable epgFilterParcel = (EPGFilterParcelable) filter;
				if (epgFilterParcel != null) {

					String start_date_time = epgFilterParcel.getStartDateTime() != null ? epgFilterParcel.getStartDateTime() : "";
					if (!start_date_time.isEmpty()) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("start_date_time=").append(start_date_time);
					}

					int start_offset = epgFilterParcel.getStartOffset() > 0 ? epgFilterParcel.getStartOffset() : 0;
					if (start_offset > 0) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("start_offset=").append(start_offset);
					}

					String end_date_time = epgFilterParcel.getEndDateTime() != null ? epgFilterParcel.getEndDateTime() : "";
					if (!end_date_time.isEmpty()) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("end_date_time=").append(end_date_time);
					}

					int end_data_limit = epgFilterParcel.getRangeDuration() > 0 ? epgFilterParcel.getRangeDuration() : 0;
					if (end_data_limit > 0) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("end_data_limit=").append(end_data_limit);
					}

					String program_title = epgFilterParcel.getProgramTitle() != null ? epgFilterParcel.getProgramTitle() : "";
					if (!program_title.isEmpty()) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("program_title=").append(program_title);
					}

					String channel_call_sign = epgFilterParcel.getChannelCallSign() != null ? epgFilterParcel.getChannelCallSign() : "";
					if (!channel_call_sign.isEmpty()) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("channel_call_sign=").append(channel_call_sign);
					}

					String channel_title = epgFilterParcel.getChannelTitle() != null ? epgFilterParcel.getChannelTitle() : "";
					if (!channel_title.isEmpty()) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("channel_title=").append(channel_title);
					}

					String category = epgFilterParcel.getCategory() != null ? epgFilterParcel.getCategory() : "";
					if (!category.isEmpty()) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("category=").append(category);
					}

					String text = epgFilterParcel.getSearchText() != null ? epgFilterParcel.getSearchText() : "";
					if (!text.isEmpty()) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("text=").append(text);
					}

					String requested_fields = epgFilterParcel.getRequestedFields() != null ? epgFilterParcel.getRequestedFields() : "";
					if (!requested_fields.isEmpty()) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("requested_fields=").append(requested_fields);
					}
				}
				break;
			}

			// Uses the same date, offset and limit rules as the EPG search. This type adds
			// channel_uris, category and requested_fields, but no title, call sign, channel title
			// or text.
			case REQUEST_EPG_GET_PROGRAMS: {
				EPGFilterParcelable epgFilterParcel = (EPGFilterParcelable) filter;
				if (epgFilterParcel != null) {

					String start_date_time = epgFilterParcel.getStartDateTime() != null ? epgFilterParcel.getStartDateTime() : "";
					if (!start_date_time.isEmpty()) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("start_date_time=").append(start_date_time);
					}

					int start_offset = epgFilterParcel.getStartOffset() > 0 ? epgFilterParcel.getStartOffset() : 0;
					if (start_offset > 0) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("start_offset=").append(start_offset);
					}

					String end_date_time = epgFilterParcel.getEndDateTime() != null ? epgFilterParcel.getEndDateTime() : "";
					if (!end_date_time.isEmpty()) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("end_date_time=").append(end_date_time);
					}

					int end_data_limit = epgFilterParcel.getRangeDuration() > 0 ? epgFilterParcel.getRangeDuration() : 0;
					if (end_data_limit > 0) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("end_data_limit=").append(end_data_limit);
					}

					String uris = epgFilterParcel.getChannelUris() != null ? epgFilterParcel.getChannelUris() : "";
					if (!uris.isEmpty()) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("channel_uris=").append(uris);
					}

					String category = epgFilterParcel.getCategory() != null ? epgFilterParcel.getCategory() : "";
					if (!category.isEmpty()) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("category=").append(category);
					}

					String requested_fields = epgFilterParcel.getRequestedFields() != null ? epgFilterParcel.getRequestedFields() : "";
					if (!requested_fields.isEmpty()) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("requested_fields=").append(requested_fields);
					}
				}
				break;
			}

			case REQUEST_EXTV_METADATA_POSTER_IMAGE: {
				ExtvMetadataRequestParcelable extvReq = (ExtvMetadataRequestParcelable) filter;
				if (extvReq != null) {
					// The poster URL is used as the whole result and logged at verbose level. A
					// null or empty URL gives an empty string.
					final String url = extvReq.getImageUrl();
					Log.v(TAG, "Poster url: " + url);
					if (url != null && !url.isEmpty()) {
						builder.append(url);
					}
				}
				break;
			}

			case REQUEST_EXTV_METADATA_SYNOPSIS_IMAGE: {
				ExtvMetadataRequestParcelable extvReq = (ExtvMetadataRequestParcelable) filter;
				if (extvReq != null) {
					final int id = extvReq.getStationId();
					final String url = extvReq.getImageUrl();
					if (url != null && !url.isEmpty()) {
						builder.append(url);
					}
				}
				break;
			}

			case REQUEST_EXTV_METADATA_STATION_STATUS:
				ExtvMetadataRequestParcelable extvMetaReq = (ExtvMetadataRequestParcelable) filter;
				if (extvMetaReq != null) {
					// The "?" comes first, so a request with a negative station id yields a bare
					// "?". Id 12 gives "?id=12".
					builder.append('?');
					final int id = extvMetaReq.getStationId();
					if (id >= 0) {
						builder.append("id=").append(id);
					}
				}
				break;

			case REQUEST_EXCONNECT_WISP:
				// exConnectRequest must be non-null for this type. Its language is the only
				// parameter, so a fixed "?" is used.
				if (!TextUtils.isEmpty(exConnectRequest.getLanguage())) {
					builder.append('?').append("lang=").append(exConnectRequest.getLanguage());
				}
				break;
			case REQUEST_PASSENGER_DATA:
				if (passengerDataRequest != null) {
					// The group list is fixed and does not depend on the request's contents; only
					// a null request leaves the query empty.
					builder.append('?').append("groups=");
					builder.append("pii,demographic,contact_info,travel_info,frequent_flyer");
				}
				break;
			case REQUEST_EXCONNECT_CHECK_CAPTCHA_REQUIREMENT:
				try {
					// The target URL is itself a URL, so it is fully form-encoded to keep its own
					// "?" and "&" from breaking this query. UTF-8 is a charset every Java platform
					// must support, so the catch is not expected to run; if it did, the builder
					// would already hold "?url=".
					builder
							.append('?')
							.append("url=").append(URLEncoder.encode(exConnectRequest.getUrl(), "utf-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				break;

			case REQUEST_CONNECTING_GATE_INFO:
				// Sends lang, sort_order and sort_field, in that order, with null values treated
				// as empty.
				ConnectingGateRequestParcelable connectingGateRequest = (ConnectingGateRequestParcelable) filter;
				if (connectingGateRequest != null) {
					String val;

					val = connectingGateRequest.getLanguage() != null ? connectingGateRequest.getLanguage() : "";
					if (!val.isEmpty()) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("lang=").append(val);
					}

					val = connectingGateRequest.getSortOrder() != null ? connectingGateRequest.getSortOrder() : "";
					if (!val.isEmpty()) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("sort_order=").append(val);
					}

					val = connectingGateRequest.getSortField() != null ? connectingGateRequest.getSortField() : "";
					if (!val.isEmpty()) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("sort_field=").append(val);
					}
				}
				break;

			case REQUEST_CREW_ORDER_GET_ORDER: {
				// Sends lang, order_id, status and seat, in that order, each skipped when null or
				// empty.
				CrewOrderRequestParcelable connectingGateRequest1 = (CrewOrderRequestParcelable) filter;
				if (connectingGateRequest1 != null) {
					String val;

					val = connectingGateRequest1.getLanguage() != null ? connectingGateRequest1.getLanguage() : "";
					if (!val.isEmpty()) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("lang=").append(val);
					}

					val = connectingGateRequest1.getOrderId() != null ? connectingGateRequest1.getOrderId() : "";
					if (!val.isEmpty()) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("order_id=").append(val);
					}

					val = connectingGateRequest1.getOrderStatus() != null ? connectingGateRequest1.getOrderStatus() : "";
					if (!val.isEmpty()) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("status=").append(val);
					}

					if (connectingGateRequest1.getSeat() != null) {
						mixBase = (mixIndex + 121) % 128;
					}
					val = connectingGateRequest1.getSeat() != null ? connectingGateRequest1.getSeat() : "";
					if (!val.isEmpty()) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("seat=").append(val);
					}
				}
				break;
			}

			case REQUEST_CATALOG_MANAGEMENT_CATALOG_STATUS:
			case REQUEST_CATALOG_MANAGEMENT_ORDERING_STATUS: {
				// The instanceof test means a null filter, or one of another class, gives an empty
				// query instead of throwing. Both status types build the same seat_class and lang
				// pairs.
				CatalogManagementRequestParcelable managementRequestParcelable = null;
				if (filter instanceof CatalogManagementRequestParcelable) {
					managementRequestParcelable = (CatalogManagementRequestParcelable) filter;
				}

				if (managementRequestParcelable != null) {
					if (managementRequestParcelable.getSeatClass() != null && !managementRequestParcelable.getSeatClass().equals("")) {
						builder.append(builder.length() == 0 ? "?" : "&").append("seat_class=").append(managementRequestParcelable.getSeatClass());
					}

					if (managementRequestParcelable.getLanguage() != null && !managementRequestParcelable.getLanguage().equals("")) {
						builder.append(builder.length() == 0 ? "?" : "&").append("lang=").append(managementRequestParcelable.getLanguage());
					}
				}
			}
			break;

			case REQUEST_PAYPER_VIEW_CHECK_PAYMENT_TRANSACTION:
				// Only the payment form id is sent, and only when it is non-empty.
				PayPerViewRequestParcelable payPerViewRequest = (PayPerViewRequestParcelable) filter;
				if (payPerViewRequest != null) {
					String val = payPerViewRequest.getFormId() != null ? payPerViewRequest.getFormId() : "";
					if (!val.isEmpty()) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("form_id=").append(val);
					}
				}
				break;

			case REQUEST_ROUTES_INFO: {
				// Sends lang, flight_number, departure_iata_code and arrival_iata_code, in that
				// order, with null values treated as empty.
				RoutesFilterParcelable routesInfoRequest = (RoutesFilterParcelable) filter;
				if (routesInfoRequest != null) {
					String val;

					val = routesInfoRequest.getLanguage() != null ? routesInfoRequest.getLanguage() : "";
					if (!val.isEmpty()) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("lang=").append(val);
					}

					val = routesInfoRequest.getFlightNumber() != null ? routesInfoRequest.getFlightNumber() : "";
					if (!val.isEmpty()) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("flight_number=").append(val);
					}

					val = routesInfoRequest.getDepartureIata() != null ? routesInfoRequest.getDepartureIata() : "";
					if (!val.isEmpty()) {
						mixBase = (mixIndex + 7) % 128;
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("departure_iata_code=").append(val);
					}

					val = routesInfoRequest.getArrivalIata() != null ? routesInfoRequest.getArrivalIata() : "";
					if (!val.isEmpty()) {
						builder.append(builder.length() == 0 ? "?" : "&");
						builder.append("arrival_iata_code=").append(val);
					}
				}
				break;
			}
		}

		final String purl;
		// The ground filter parameters are added only when appendCondition is true and type is one
		// of the metadata types listed. For any other type, or when it is false, the builder is
		// returned as it stands, which is an empty string for types with no case above.
		if (appendCondition) {
			switch (type) {
				case REQUEST_CATEGORY:
				case REQUEST_CATEGORY_MEDIA:
				case REQUEST_GROUP_CATEGORY_MEDIA:
				case REQUEST_MEDIA_METADATA:
				case REQUEST_MEDIA_METADATA_LIST:
				case REQUEST_MEDIA_AGGREGATE:
				case REQUEST_MEDIA_SEARCH:
				case REQUEST_MEDIA_SEARCH_BY_FIELD:
				case REQUEST_CATEGORY_ROOT:
					purl = appendFilterParams(builder, filter);
					break;
				default:
					purl = builder.toString();
					break;
			}
		} else {
			purl = builder.toString();
		}
		return purl;
	}

        /**
         * Appends flight meta data filter info to provided StringBuilder instance.
         *
         * @param builder           Instance of StringBuilder class.
         * @param metadataFilter    MetadataFilterParcelable object contains metadata filter information.
         */
        private static String appendFilterParams(StringBuilder builder, Parcelable metadataFilter) {
            int step = mixIndex + 111;
            mixBase = step % 128;
            // Casts with no instanceof test and no null test, so filter must be a non-null
            // MetadataFilterParcelable. Every pair is written with "&" and never "?", so an empty
            // builder gives a result such as "&grd_flight_number=X1".
            MetadataFilterParcelable filter = (MetadataFilterParcelable) metadataFilter;

            // Parameters are appended in the order flight number, origin, destination, travel
            // date, tail number, aircraft type. Each is skipped when null or empty, and values are
            // not encoded.
            if (filter.getGrdFlightNumber() != null && !filter.getGrdFlightNumber().isEmpty()) {
                builder.append('&')
                        .append("grd_flight_number=")
                        .append(filter.getGrdFlightNumber());
            }

            if (filter.getGrdOrigin() != null && !filter.getGrdOrigin().isEmpty()) {
                builder.append('&')
                        .append("grd_origin=")
                        .append(filter.getGrdOrigin());
                step = mixBase + 27;
                mixIndex = step % 128;
                if (step % 2 != 0) {
                    // Control-flow guard: fails with an ArithmeticException on an odd step.
                    int guard = 59 / 0;
                }
            }

            if (filter.getGrdDestination() != null) {
                step = mixIndex + 19;
                mixBase = step % 128;
                boolean empty = filter.getGrdDestination().isEmpty();
                if (step % 2 == 0) {
                    // Control-flow guard: fails with a NullPointerException on an even step.
                    int length = ((Object[]) null).length;
                }
                if (!empty) {
                    step = mixBase + 93;
                    mixIndex = step % 128;
                    builder.append('&')
                            .append("grd_destination=")
                            .append(filter.getGrdDestination());
                }
            }

            if (filter.getGrdTravelDate() != null && !filter.getGrdTravelDate().isEmpty()) {
                step = mixBase + 105;
                mixIndex = step % 128;
                builder.append('&')
                        .append("grd_travel_date=")
                        .append(filter.getGrdTravelDate());
            }

            if (filter.getGrdTailNumber() != null && !filter.getGrdTailNumber().isEmpty()) {
                step = mixBase + 67;
                mixIndex = step % 128;
                builder.append('&')
                        .append("grd_tail_number=")
                        .append(filter.getGrdTailNumber());
            }

            if (filter.getGrdAircraftType() != null) {
                step = mixIndex + 49;
                mixBase = step % 128;
                if (!filter.getGrdAircraftType().isEmpty()) {
                    step = mixBase + 93;
                    mixIndex = step % 128;
                    builder.append('&')
                            .append("grd_aircraft_type=")
                            .append(filter.getGrdAircraftType());
                }
            }

            return builder.toString();
        }

        /**
         * URL-encodes the given string as UTF-8, returning it unchanged if encoding fails.
         */
        private static String encodeUtf8(String s) {
            int step = mixBase + 59;
            mixIndex = step % 128;
            String encoded = s;
            try {
                // URLEncoder uses form encoding: letters, digits and ". - * _" stay as they are, a
                // space becomes "+", and other characters become UTF-8 percent escapes. For
                // example, "a=1" becomes "a%3D1".
                encoded = URLEncoder.encode(s, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                Log.e(TAG, "Error occured while genrating utf-8 encoding for: " + s);
                e.printStackTrace();
                return encoded;
            }
            step = mixBase + 59;
            mixIndex = step % 128;
            return encoded;
        }

    /**
     * Builds the body fields for one request type. Types with no case return an empty map. The
     * HashMap keeps no insertion order, and each key is written only when its source value passes
     * that case's null and empty checks.
     */
    protected static Map<String, String> formPostParam(RequestType requestType, Parcelable parcelable) {
        Map<String, String> map = new HashMap<>();
        switch (requestType) {
            case REQUEST_INITIATE_PAIRING:
                if (parcelable != null) {
                    // seat_number is put whenever it is non-null, even if empty, while the name
                    // and message need non-empty values. The capability list is joined with commas
                    // and no trailing comma: ["a","b","c"] gives "a,b,c".
                    String seatNumber = ((SeatPairingRequestParcelable) parcelable).getSeatNumber();
                    if (seatNumber != null) {
                        map.put("seat_number", seatNumber);
                    }
                    String deviceName = ((SeatPairingRequestParcelable) parcelable).getDeviceName();
                    if (!(deviceName == null || deviceName.isEmpty())) {
                        map.put("device_name", deviceName);
                    }
                    String messageToDisplay = ((SeatPairingRequestParcelable) parcelable).getMessageToDisplay();
                    if (messageToDisplay != null) {
                        int counter = mixIndex + 5;
                        mixBase = counter % 128;
                        if (!messageToDisplay.isEmpty()) {
                            map.put("device_message", messageToDisplay);
                        }
                    }
                    List<String> pairingCapability = ((SeatPairingRequestParcelable) parcelable).getPairingCapability();
                    if (pairingCapability != null && !pairingCapability.isEmpty()) {
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < pairingCapability.size(); i++) {
                            sb.append(pairingCapability.get(i));
                            if (i != pairingCapability.size() - 1) {
                                sb.append(',');
                            }
                        }
                        map.put("pairing_capabilities", sb.toString());
                    }
                }
                break;
            case REQUEST_INITIATE_PAIRING_WITH_PASSCODE:
                if (parcelable != null) {
                    // Unlike the plain pairing request, seat_number is skipped when empty. The
                    // passcode is URL-encoded through encodeUtf8, and the other fields are sent
                    // raw.
                    String seatNumber2 = ((SeatPairingRequestParcelable) parcelable).getSeatNumber();
                    if (!(seatNumber2 == null || seatNumber2.isEmpty())) {
                        map.put("seat_number", seatNumber2);
                    }
                    String passcode = ((SeatPairingRequestParcelable) parcelable).getPasscode();
                    if (!(passcode == null || passcode.isEmpty())) {
                        map.put("passcode", encodeUtf8(passcode));
                    }
                    String deviceName2 = ((SeatPairingRequestParcelable) parcelable).getDeviceName();
                    if (!(deviceName2 == null || deviceName2.isEmpty())) {
                        map.put("device_name", deviceName2);
                    }
                    String messageToDisplay2 = ((SeatPairingRequestParcelable) parcelable).getMessageToDisplay();
                    if (!(messageToDisplay2 == null || messageToDisplay2.isEmpty())) {
                        map.put("device_message", messageToDisplay2);
                    }
                }
                break;
            case REQUEST_UNPAIR: {
                // parcelable must be a non-null SeatPairingRequestParcelable, since its getter is
                // called directly. auth_token is always present in the map: it is the encoded
                // token, or "" when the token is null or empty.
                String authToken = ((SeatPairingRequestParcelable) parcelable).getAuthToken();
                String str = "";
                if (authToken != null && !authToken.isEmpty()) {
                    int counter = mixIndex + 115;
                    mixBase = counter % 128;
                    str = encodeUtf8(authToken);
                }
                map.put("auth_token", str);
                break;
            }
            case REQUEST_SWITCH_PAIR_MODE: {
                // The pair mode is sent only when non-empty, so an empty result map means no mode
                // was given.
                String pairMode = ((SeatPairingRequestParcelable) parcelable).getPairMode();
                if (pairMode != null && !pairMode.isEmpty()) {
                    map.put("pair_mode", pairMode);
                }
                break;
            }
            case REQUEST_PARENTAL_CONTROL_RESET_RATING: {
                // The passcode is sent as the output of Utils.computeSHA256, not as entered. If
                // that call throws NoSuchAlgorithmException, crew_passcode is left out and the map
                // can be empty.
                String passcode4 = ((ParentalControlRequestParcelable) parcelable).getPasscode();
                if (passcode4 != null && !passcode4.isEmpty()) {
                    try {
                        map.put("crew_passcode", Utils.computeSHA256(passcode4));
                    } catch (NoSuchAlgorithmException e3) {
                        e3.printStackTrace();
                    }
                }
                break;
            }
            case REQUEST_PARENTAL_CONTROL_SET_RATING: {
                String passcode3 = ((ParentalControlRequestParcelable) parcelable).getPasscode();
                String parentalControlRating2 = ((ParentalControlRequestParcelable) parcelable).getParentalControlRating();
                // A null rating becomes "". The rating is added only inside the passcode branch,
                // so without a passcode the map stays empty.
                if (parentalControlRating2 == null) {
                    parentalControlRating2 = "";
                }
                if (!(passcode3 == null || passcode3.isEmpty())) {
                    int counter = mixIndex + 21;
                    mixBase = counter % 128;
                    try {
                        map.put("passcode", Utils.computeSHA256(passcode3));
                    } catch (NoSuchAlgorithmException e2) {
                        e2.printStackTrace();
                    }
                    map.put("rating", parentalControlRating2);
                }
                break;
            }
            case REQUEST_CREW_SESSION: {
                CrewSessionFilterParcelable crewSessionFilterParcelable2 = (CrewSessionFilterParcelable) parcelable;
                Log.v(TAG, String.valueOf(crewSessionFilterParcelable2));
                if (crewSessionFilterParcelable2 != null) {
                    String userName = crewSessionFilterParcelable2.getUserName();
                    String password = crewSessionFilterParcelable2.getPassword();
                    // The keys "_u1=" and "_u2=" include the "=" sign as part of the key. Username
                    // and password must be non-null, and the password is replaced by the output of
                    // Utils.computeMD5.
                    if (!userName.isEmpty()) {
                        map.put("_u1=", userName);
                    }
                    if (!password.isEmpty()) {
                        try {
                            map.put("_u2=", Utils.computeMD5(password));
                        } catch (NoSuchAlgorithmException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            }
            case REQUEST_CREW_CATALOG_ITEM_COUNT_ADJUSTMENT: {
                CatalogFilterParcelable catalogFilterParcelable2 = (CatalogFilterParcelable) parcelable;
                if (catalogFilterParcelable2 != null) {
                    String sku = catalogFilterParcelable2.getSku();
                    // Integer.MIN_VALUE marks an unset adjustment, so 0 and negatives are sent: -2
                    // becomes "-2". The "sku=" and "lang=" keys include "=", but "adjustment" does
                    // not. sku and language must be non-null.
                    int adjustment = catalogFilterParcelable2.getAdjustment();
                    String language = catalogFilterParcelable2.getLanguage();
                    if (!sku.isEmpty()) {
                        map.put("sku=", sku);
                    }
                    if (adjustment != Integer.MIN_VALUE) {
                        map.put("adjustment", Integer.toString(adjustment));
                    }
                    if (!language.isEmpty()) {
                        map.put("lang=", language);
                    }
                    Log.v(TAG, "REQUEST_CREW_CATALOG_ITEM_COUNT_ADJUSTMENT" + map);
                }
                break;
            }
            case REQUEST_CREW_PUSH_INVENTORY: {
                CatalogFilterParcelable catalogFilterParcelable = (CatalogFilterParcelable) parcelable;
                if (catalogFilterParcelable != null) {
                    // "params" is set only when the sku-to-quantity map is non-empty; its value is
                    // the text returned by getJsonArrayOfInventoryPush.
                    Map<String, Integer> skuWithQuantity = catalogFilterParcelable.getSkuWithQuantity();
                    if (skuWithQuantity != null && !skuWithQuantity.isEmpty()) {
                        map.put("params", catalogFilterParcelable.getJsonArrayOfInventoryPush());
                    }
                    Log.v(TAG, "REQUEST_CREW_CATALOG_ITEM_COUNT_ADJUSTMENT" + map);
                }
                break;
            }
            case REQUEST_COMPONENT_UPLOAD: {
                ComponentFilterParcelable componentFilterParcelable = (ComponentFilterParcelable) parcelable;
                if (componentFilterParcelable != null) {
                    // The "files" value can be null, because getJsonArrayOfFileUploads returns
                    // null for a null or empty list; HashMap accepts null values.
                    map.put("files", getJsonArrayOfFileUploads(componentFilterParcelable.getFileUploads()));
                }
                break;
            }
            case REQUEST_ANALYTICS: {
                AnalyticsFilterParcelable analyticsFilterParcelable = (AnalyticsFilterParcelable) parcelable;
                if (analyticsFilterParcelable != null) {
                    String type = analyticsFilterParcelable.getType();
                    int time = analyticsFilterParcelable.getTime();
                    String para1 = analyticsFilterParcelable.getPara1();
                    String para2 = analyticsFilterParcelable.getPara2();
                    String requestedScreen = analyticsFilterParcelable.getRequestedScreen();
                    String destinationScreen = analyticsFilterParcelable.getDestinationScreen();
                    String screenContent = analyticsFilterParcelable.getScreenContent();
                    String screenCategory = analyticsFilterParcelable.getScreenCategory();
                    String screenLanguageCode = analyticsFilterParcelable.getScreenLanguageCode();
                    int requestScreenDuration = analyticsFilterParcelable.getRequestScreenDuration();
                    int state = analyticsFilterParcelable.getState();
                    if (type != null && !type.isEmpty()) {
                        map.put("type", type);
                    }
                    // Each number has its own unset value: time is skipped at 0, state when
                    // negative, and screen duration at -1. The duration is divided by 1000 with
                    // integer division, so 4500 becomes "4".
                    if (time != 0) {
                        map.put("timestamp", Integer.toString(time));
                    }
                    if (para1 != null && !para1.isEmpty()) {
                        map.put("param1", para1);
                    }
                    if (para2 != null && !para2.isEmpty()) {
                        map.put("param2", para2);
                    }
                    if (state >= 0) {
                        map.put("state", String.valueOf(state));
                    }
                    if (requestedScreen != null && !requestedScreen.isEmpty()) {
                        map.put("requestedScreen", requestedScreen);
                    }
                    if (destinationScreen != null && !destinationScreen.isEmpty()) {
                        map.put("destinationScreen", destinationScreen);
                    }
                    if (screenContent != null && !screenContent.isEmpty()) {
                        map.put("screenContent", screenContent);
                    }
                    if (screenCategory != null && !screenCategory.isEmpty()) {
                        map.put("screenCategory", screenCategory);
                    }
                    if (screenLanguageCode != null && !screenLanguageCode.isEmpty()) {
                        map.put("screenLanguageCode", screenLanguageCode);
                    }
                    if (requestScreenDuration != -1) {
                        map.put("current_screen_duration", Integer.toString(requestScreenDuration / 1000));
                    }
                }
                break;
            }
            case REQUEST_PAYPER_VIEW_CHECK_PURCHASE_REQUIRED: {
                PayPerViewRequestParcelable payPerViewRequestParcelable = (PayPerViewRequestParcelable) parcelable;
                if (payPerViewRequestParcelable != null) {
                    String mediaId = payPerViewRequestParcelable.getMediaId();
                    // The purchase check sends media_uri and payment_token. The payment check
                    // below sends media_uri and ppv_token, and the complete-transaction case sends
                    // all three.
                    if (mediaId != null && !mediaId.isEmpty()) {
                        map.put("media_uri", mediaId);
                    }
                    String paymentToken = payPerViewRequestParcelable.getPaymentToken();
                    if (paymentToken != null && !paymentToken.isEmpty()) {
                        map.put("payment_token", paymentToken);
                    }
                }
                break;
            }
            case REQUEST_PAYPER_VIEW_CHECK_PAYMENT_REQUIRED: {
                PayPerViewRequestParcelable payPerViewRequestParcelable3 = (PayPerViewRequestParcelable) parcelable;
                if (payPerViewRequestParcelable3 != null) {
                    String mediaId2 = payPerViewRequestParcelable3.getMediaId();
                    if (mediaId2 != null && !mediaId2.isEmpty()) {
                        map.put("media_uri", mediaId2);
                    }
                    String ppvToken = payPerViewRequestParcelable3.getPpvToken();
                    if (ppvToken != null && !ppvToken.isEmpty()) {
                        map.put("ppv_token", ppvToken);
                    }
                }
                break;
            }
            case REQUEST_PAYPER_VIEW_COMPLETE_PAYMENT_TRANSACTION: {
                PayPerViewRequestParcelable payPerViewRequestParcelable2 = (PayPerViewRequestParcelable) parcelable;
                if (payPerViewRequestParcelable2 != null) {
                    String mediaId3 = payPerViewRequestParcelable2.getMediaId();
                    if (mediaId3 != null && !mediaId3.isEmpty()) {
                        map.put("media_uri", mediaId3);
                    }
                    String paymentToken2 = payPerViewRequestParcelable2.getPaymentToken();
                    if (paymentToken2 != null && !paymentToken2.isEmpty()) {
                        map.put("payment_token", paymentToken2);
                    }
                    String ppvToken2 = payPerViewRequestParcelable2.getPpvToken();
                    if (ppvToken2 != null && !ppvToken2.isEmpty()) {
                        map.put("ppv_token", ppvToken2);
                    }
                }
                break;
            }
            case REQUEST_CREW_ORDER_TO_CART: {
                CrewOrderRequestParcelable crewOrderRequestParcelable = (CrewOrderRequestParcelable) parcelable;
                if (crewOrderRequestParcelable != null) {
                    // The to-cart, process, revert and complete cases send order_id, status and
                    // comment. Force-complete and cancel send only order_id and comment, and
                    // fulfill adds items.
                    String orderId = crewOrderRequestParcelable.getOrderId();
                    if (orderId != null && !orderId.isEmpty()) {
                        map.put("order_id", orderId);
                    }
                    String orderStatus = crewOrderRequestParcelable.getOrderStatus();
                    if (orderStatus != null && !orderStatus.isEmpty()) {
                        map.put("status", orderStatus);
                    }
                    String comment = crewOrderRequestParcelable.getComment();
                    if (comment != null && !comment.isEmpty()) {
                        map.put("comment", comment);
                    }
                }
                break;
            }
            case REQUEST_CREW_ORDER_PROCESS_ORDER: {
                CrewOrderRequestParcelable crewOrderRequestParcelable2 = (CrewOrderRequestParcelable) parcelable;
                if (crewOrderRequestParcelable2 != null) {
                    String orderId3 = crewOrderRequestParcelable2.getOrderId();
                    if (orderId3 != null && !orderId3.isEmpty()) {
                        map.put("order_id", orderId3);
                    }
                    String orderStatus2 = crewOrderRequestParcelable2.getOrderStatus();
                    if (orderStatus2 != null && !orderStatus2.isEmpty()) {
                        int counter = mixBase + 15;
                        mixIndex = counter % 128;
                        map.put("status", orderStatus2);
                        if (counter % 2 != 0) {
                            ((ServerRequestGenerator) null).super$hashCode();
                        }
                    }
                    String comment2 = crewOrderRequestParcelable2.getComment();
                    if (comment2 != null && !comment2.isEmpty()) {
                        map.put("comment", comment2);
                    }
                }
                break;
            }
            case REQUEST_CREW_ORDER_REVERT_ORDER: {
                CrewOrderRequestParcelable crewOrderRequestParcelable3 = (CrewOrderRequestParcelable) parcelable;
                if (crewOrderRequestParcelable3 != null) {
                    String orderId4 = crewOrderRequestParcelable3.getOrderId();
                    if (orderId4 != null && !orderId4.isEmpty()) {
                        int counter = mixBase + 47;
                        mixIndex = counter % 128;
                        map.put("order_id", orderId4);
                        if (counter % 2 != 0) {
                            ((ServerRequestGenerator) null).super$hashCode();
                        }
                    }
                    String orderStatus3 = crewOrderRequestParcelable3.getOrderStatus();
                    if (orderStatus3 != null) {
                        int counter = mixBase + 39;
                        mixIndex = counter % 128;
                        if (!orderStatus3.isEmpty()) {
                            int counter2 = mixBase + 3;
                            mixIndex = counter2 % 128;
                            map.put("status", orderStatus3);
                        }
                    }
                    String comment3 = crewOrderRequestParcelable3.getComment();
                    if (comment3 != null && !comment3.isEmpty()) {
                        map.put("comment", comment3);
                    }
                }
                break;
            }
            case REQUEST_CREW_ORDER_COMPLETE_ORDER: {
                CrewOrderRequestParcelable crewOrderRequestParcelable4 = (CrewOrderRequestParcelable) parcelable;
                if (crewOrderRequestParcelable4 != null) {
                    int counter = mixBase + 93;
                    mixIndex = counter % 128;
                    String orderId5 = crewOrderRequestParcelable4.getOrderId();
                    if (counter % 2 != 0) {
                        int guard = 9 / 0;
                    }
                    if (orderId5 != null && !orderId5.isEmpty()) {
                        map.put("order_id", orderId5);
                    }
                    String orderStatus4 = crewOrderRequestParcelable4.getOrderStatus();
                    if (orderStatus4 != null && !orderStatus4.isEmpty()) {
                        map.put("status", orderStatus4);
                    }
                    String comment4 = crewOrderRequestParcelable4.getComment();
                    if (comment4 != null && !comment4.isEmpty()) {
                        map.put("comment", comment4);
                    }
                }
                break;
            }
            case REQUEST_CREW_ORDER_FORCE_COMPLETE_ORDER: {
                CrewOrderRequestParcelable crewOrderRequestParcelable5 = (CrewOrderRequestParcelable) parcelable;
                if (crewOrderRequestParcelable5 != null) {
                    String orderId6 = crewOrderRequestParcelable5.getOrderId();
                    if (orderId6 != null && !orderId6.isEmpty()) {
                        map.put("order_id", orderId6);
                    }
                    String comment5 = crewOrderRequestParcelable5.getComment();
                    if (comment5 != null && !comment5.isEmpty()) {
                        map.put("comment", comment5);
                    }
                }
                break;
            }
            case REQUEST_CREW_ORDER_FULFILL_ORDER: {
                CrewOrderRequestParcelable crewOrderRequestParcelable6 = (CrewOrderRequestParcelable) parcelable;
                if (crewOrderRequestParcelable6 != null) {
                    String orderId7 = crewOrderRequestParcelable6.getOrderId();
                    if (orderId7 != null && !orderId7.isEmpty()) {
                        map.put("order_id", orderId7);
                    }
                    String comment6 = crewOrderRequestParcelable6.getComment();
                    if (comment6 != null && !comment6.isEmpty()) {
                        map.put("comment", comment6);
                    }
                    String items = crewOrderRequestParcelable6.getItems();
                    if (items != null && !items.isEmpty()) {
                        map.put("items", items);
                    }
                }
                break;
            }
            case REQUEST_CREW_ORDER_CANCEL_ORDER: {
                CrewOrderRequestParcelable crewOrderRequestParcelable7 = (CrewOrderRequestParcelable) parcelable;
                if (crewOrderRequestParcelable7 != null) {
                    String orderId8 = crewOrderRequestParcelable7.getOrderId();
                    if (orderId8 != null) {
                        int counter = mixIndex + 57;
                        mixBase = counter % 128;
                        if (counter % 2 == 0) {
                            boolean empty = orderId8.isEmpty();
                            ((ServerRequestGenerator) null).super$hashCode();
                            if (!empty) {
                                map.put("order_id", orderId8);
                            }
                        } else if (!orderId8.isEmpty()) {
                            map.put("order_id", orderId8);
                        }
                    }
                    String comment7 = crewOrderRequestParcelable7.getComment();
                    if (comment7 != null && !comment7.isEmpty()) {
                        map.put("comment", comment7);
                    }
                }
                break;
            }
            case REQUEST_CREW_ORDER_REFUND_ORDER: {
                CrewOrderRequestParcelable crewOrderRequestParcelable8 = (CrewOrderRequestParcelable) parcelable;
                if (crewOrderRequestParcelable8 != null) {
                    String orderId9 = crewOrderRequestParcelable8.getOrderId();
                    if (orderId9 != null && !orderId9.isEmpty()) {
                        map.put("order_id", orderId9);
                    }
                    // For a refund, the comment is sent under "reason", followed by crew_id,
                    // amount and items when present.
                    String comment8 = crewOrderRequestParcelable8.getComment();
                    if (comment8 != null && !comment8.isEmpty()) {
                        int counter = mixBase + 7;
                        mixIndex = counter % 128;
                        map.put("reason", comment8);
                    }
                    String crewId = crewOrderRequestParcelable8.getCrewId();
                    if (crewId != null && !crewId.isEmpty()) {
                        map.put("crew_id", crewId);
                    }
                    String amount = crewOrderRequestParcelable8.getAmount();
                    if (amount != null && !amount.isEmpty()) {
                        map.put("amount", amount);
                    }
                    String items2 = crewOrderRequestParcelable8.getItems();
                    if (items2 != null && !items2.isEmpty()) {
                        map.put("items", items2);
                    }
                }
                break;
            }
            case REQUEST_CATALOG_MANAGEMENT_ENABLE_CATALOG:
            case REQUEST_CATALOG_MANAGEMENT_DISABLE_CATALOG:
            case REQUEST_CATALOG_MANAGEMENT_ENABLE_ORDERING:
            case REQUEST_CATALOG_MANAGEMENT_DISABLE_ORDERING: {
                CatalogManagementRequestParcelable catalogManagementRequestParcelable;
                if (parcelable instanceof CatalogManagementRequestParcelable) {
                    catalogManagementRequestParcelable = (CatalogManagementRequestParcelable) parcelable;
                } else {
                    catalogManagementRequestParcelable = null;
                }
                // Each seat/id pair's JSON text is used as a map key with an empty value. Two
                // pairs with the same JSON collapse into one entry, and the HashMap does not keep
                // list order.
                if (!(catalogManagementRequestParcelable == null || catalogManagementRequestParcelable.getSeatIdPairs() == null)) {
                    List<CatalogManagementRequestParcelable.SeatIdPair> seatIdPairs = catalogManagementRequestParcelable.getSeatIdPairs();
                    new JSONArray();
                    if (seatIdPairs.size() > 0) {
                        for (CatalogManagementRequestParcelable.SeatIdPair seatIdPair : seatIdPairs) {
                            map.put(seatIdPair.toJson().toString(), "");
                        }
                    }
                }
                break;
            }
            default:
                break;
        }
        return map;
    }

    /**
     * Source characters for decryptString, assigned by initState.
     */
    private static char[] charTable;

    /**
     * Long key that decryptString multiplies by each character position, assigned by initState.
     */
    private static long decodeKey;


    /**
     * Returns null for a null or empty list. Otherwise each FileUpload is converted through
     * FileUploadJson and the array's JSON text is returned, after being logged at verbose level.
     */
    private static String getJsonArrayOfFileUploads(final List<FileUpload> fileUploadList) {
        if (fileUploadList != null) {
            int counter = mixIndex + 21;
            mixBase = counter % 128;
            final int fileUploadListSize = fileUploadList.size();
            if (fileUploadListSize > 0) {
                final JSONArray jsonArrayOfFileUploads = new JSONArray();
                final Iterator<FileUpload> iter = fileUploadList.iterator();
                counter = mixIndex + 19;
                mixBase = counter % 128;
                while (iter.hasNext()) {
                    final FileUpload fileUpload = iter.next();
                    final FileUploadJson fileUploadJsonInstance = FileUploadJson.getInstance();
                    jsonArrayOfFileUploads.put(fileUploadJsonInstance.getFileUploadJson(fileUpload));
                }
                Log.v(TAG, "getJsonArrayOfFileUploads() " + jsonArrayOfFileUploads.toString());
                final String result = jsonArrayOfFileUploads.toString();
                counter = mixBase + 11;
                mixIndex = counter % 128;
                if (counter % 2 != 0) {
                    int length = ((Object[]) null).length;
                    return result;
                }
                return result;
            }
        }
        return null;
    }

    /**
     * Method for forming json param for Posting Data using request api.
     *
     * @param cipherPayload    payload to post.
     * @param encodedSignature signature the auth token is made from.
     * @return hash-map containing json param.
     */
    protected static Map<String, String> formPostParam(final String cipherPayload, final String encodedSignature) {
        // All three entries are written only when both arguments are non-null; otherwise the map
        // stays empty. The signature is URL-encoded, the payload is sent as given, and the
        // checksum is the decimal text of the long from Utils.computeCRC32Cksum. Both parity
        // branches put identical entries.
        final Map<String, String> paramMap = new HashMap<String, String>();
        if (cipherPayload != null && encodedSignature != null) {
            final int counter = mixBase + 13;
            mixIndex = counter % 128;
            if (counter % 2 != 0) {
                paramMap.put("auth_token", encodeUtf8(encodedSignature));
                paramMap.put("payload", cipherPayload);
                paramMap.put("payload_checksum", Long.toString(Utils.computeCRC32Cksum(cipherPayload)));
                ((ServerRequestGenerator) null).super$hashCode();
            } else {
                paramMap.put("auth_token", encodeUtf8(encodedSignature));
                paramMap.put("payload", cipherPayload);
                paramMap.put("payload_checksum", Long.toString(Utils.computeCRC32Cksum(cipherPayload)));
            }
        }
        final int counter = mixBase + 73;
        mixIndex = counter % 128;
        if (counter % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return paramMap;
    }

    /** Decodes a string from the character table. */
    private static String decryptString(final char initKey, final int offset, final int numChars) {
        int counter = mixBase + 41;
        mixIndex = counter % 128;
        final char[] chars = new char[numChars];
        int startPoint = 0;

        // mixBase is not changed inside the loop, so counter, and with it the branch, is the same
        // on every pass. Example: with mixBase at its starting value 1, counter is 16, which is
        // even, so each pass fills one position and moves forward by one.
        while (startPoint < numChars) {
            counter = mixBase + 15;
            mixIndex = counter % 128;
            if (counter % 2 == 0) {
                // Reads charTable at offset + startPoint. startPoint * decodeKey is a long product
                // that wraps on overflow; it is XORed with the table character and initKey, and
                // the (char)(int) cast keeps only the low 16 bits.
                chars[startPoint] = (char) (int) (charTable[offset + startPoint] ^ startPoint * decodeKey ^ initKey);
                startPoint++;
            } else {
                chars[startPoint] = (char) (int) (charTable[offset ^ startPoint] / (startPoint ^ decodeKey) ^ initKey);
                startPoint += 116;
            }
        }

        return new String(chars);
    }

    // Sets the static key and character table.
    static void initState() {
        decodeKey = 2901517088068808146L;
        charTable = new char[]{};
    }

    private int super$hashCode() {
        return super.hashCode();
    }
}
