package aero.panasonic.inflight.services.service;
import aero.panasonic.inflight.services.utils.HostNameManager;
import aero.panasonic.inflight.services.utils.RequestType;

/**
 * Builds the request URL for a RequestType from three parts: the scheme, then the ground or air
 * host, then a path chosen per type. Image types instead take the caller's string as the whole
 * URL.
 */
final class ServerRequestGenerator {

    private static char[] stringChars;
    private static long stringKey;
    private static int mixIndex;
    private static int mixBase;
    private static final String TAG;
    private static String urlScheme;

    static {
        mixIndex = 0;
        mixBase = 1;
        // initStringData() runs during class initialization, so it has completed before any
        // formReqURL call reaches decryptString.
        initStringData();
        TAG = ServerRequestGenerator.class.getSimpleName();
        // This is the scheme for every type that the first switch in formReqURL names.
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

    /**
     * What inParams is depends on the type. For most types it is a suffix after the path. For
     * image types it is the complete URL. For some types it is not read at all. Where it is used,
     * a null inParams ends up as the text "null" in the result. onGrnd selects the ground host
     * when true and the air host when false.
     */
    protected static String formReqURL(RequestType type, String inParams,
            boolean onGrnd) {
        String modParams = inParams;
        StringBuffer strBufURL = new StringBuffer();
        String scheme = urlScheme;

        // Every listed group assigns the same urlScheme, so the grouping does not change the
        // output. Only types missing from these lists get a null scheme. StringBuffer.append
        // writes a null String as the text "null".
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
        if (onGrnd) {
            serverName = HostNameManager.getGrndServerHostName();
        } else {
            serverName = HostNameManager.getAirServerHostName();
        }

        // The host is appended directly after the scheme with no separator. Each path appended
        // below has to supply its own leading separator.
        strBufURL.append(scheme).append(serverName);

        // Cases follow three patterns. Some append a fixed path followed by the caller's params.
        // Some append a fixed path and ignore the params. Image types replace the buffer outright.
        switch (type) {
        case REQUEST_CATEGORY:
        {
            // Taken in order of the second argument, the numeric pairs chain end to end. For
            // example, 0+41=41 starts the next call, 41+45=86 starts the one after, then
            // 86+56=142. Editing one pair's numbers breaks that chain for the calls that follow
            // it.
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
            // This case uses the same decryptString arguments as REQUEST_MEDIA_SEARCH_BY_FIELD
            // below, so both types produce the same URL for the same params.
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
        // The whole buffer, including the scheme and host already appended, is replaced with the
        // caller's string. modParams must therefore already be an absolute URL, and onGrnd has no
        // effect for these types.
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

        case REQUEST_FLIGHT_DATA:
                
            // This literal begins with "/" because nothing else separates it from the host name.
            strBufURL.append("/inflight/services/flightdata/v2/flightdata");
            break;

        case REQUEST_FLIGHT_MAP_AVAILABLE_RESOLUTION:
            // inParams is not used for this type, so the URL is the same for every call with the
            // same host.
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
        
        // The parental-control cases append only a fixed path. Any params the caller passes are
        // dropped.
        case REQUEST_PARENTAL_CONTROL_GET_RATINGS:   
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
        	strBufURL.append(decryptString('\0', 1766, 74).intern());
            break; 
        case REQUEST_CREW_INVENTORY_SYNC_TOKEN:
            modParams = decryptString('\ue237', 1840, 68).intern() + modParams;
            strBufURL.append(modParams);
            break;
        case REQUEST_CREW_PUSH_INVENTORY:
        	strBufURL.append(decryptString('\0', 1908, 68).intern());
            break;
        case REQUEST_COMPONENT_UPLOAD:
        	strBufURL.append(decryptString('\0', 1976, 48).intern());
            break;
        case REQUEST_PED_PAIR_STATUS:
            // The pairing and remote-message cases append only a fixed path and ignore inParams.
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
            // This case uses the same decryptString arguments as
            // REQUEST_GET_SEATSERVICE_CAPABILITY, so both types resolve to the same URL.
            strBufURL.append(decryptString('\u1cec', 630, 51).intern());
            break;            
        case REQUEST_REMOTE_MESSAGE_ASYNC:
            strBufURL.append(decryptString('\ub330', 584, 46).intern());
            break;
        case REQUEST_AVAILABLE_SERVICE_DISCOVERY:
            strBufURL.append(decryptString('\0', 2024, 48).intern());
            break;
        case REQUEST_ADVERTISING_BANNER:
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
        	// modParams is never reassigned before this point in this case, so it still equals
        	// inParams. It is joined to the path inside the single append call.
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
            strBufURL.append(decryptString('\u5b91', 2072, 35).intern());
            break;
        case REQUEST_LTN_ARTICLE:
            // From here on, cases append inParams directly. This gives the same text as modParams
            // would, because these cases never reassign it.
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
        	strBufURL.append(decryptString('\0', 2818, 58).intern()).append(inParams);
            break;
        case REQUEST_EXCONNECT_STATUS:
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
        	strBufURL.append(decryptString('\u663e', 2876, 55).intern()).append(inParams);
            break; 
        
        case REQUEST_CREW_ORDER_TO_CART:
        	strBufURL.append(decryptString('\u41b0', 2931, 57).intern()).append(inParams);
            break; 

        case REQUEST_CREW_ORDER_PROCESS_ORDER:
        	// Process, revert and complete order all use the same decryptString arguments. Their
        	// URLs differ only by the inParams the caller appends.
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
    		// This case uses the same decryptString arguments as
    		// REQUEST_CATALOG_MANAGEMENT_CATALOG_STATUS, so the two types share a path.
    		strBufURL.append(decryptString('\0', 3430, 61).intern()).append(inParams);
            break;
        case REQUEST_EPG_GET_CHANNELS:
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
            // REQUEST_EPG_GET_IMAGES is not named in the first switch, so its scheme was null.
            // Replacing the buffer here discards that prefix, and the caller's string must be a
            // full URL.
            strBufURL.replace(0, strBufURL.length(), modParams);
            break;
        case REQUEST_ROUTES_INFO:
        	strBufURL.append(decryptString('\u4dac', 3772, 46).intern()).append(inParams);
            break;
        case REQUEST_PASSENGER_DATA:
        	modParams = decryptString('\u3848', 4008, 37).intern() + modParams;
            strBufURL.append(modParams);
            break;
    
        // Types with no case here, such as the start and cancel payment transaction requests,
        // return only the scheme plus the host, with no path and no params.
        default:

            break;
        }

        return strBufURL.toString();
    }
}
