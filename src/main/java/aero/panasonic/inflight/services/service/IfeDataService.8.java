package aero.panasonic.inflight.services.service;

import aero.panasonic.inflight.services.ifedataservice.aidl.IAdvertisingCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IAirportInfoCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IAnalyticsCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IFlightDataCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IFlightMapImageCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IMetadataCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IParentalControlCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.ISeatCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IServiceDiscoveryCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.ISystemServiceInfoCallback;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.RequestType;
import aero.panasonic.inflight.services.utils.ServiceType;
import aero.panasonic.inflight.services.utils.Utils;

import android.app.Service;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import java.util.HashMap;

/**
 * The service keeps one static callback list per client feature. MessageHandler routes each
 * Message to the clients whose registration cookie equals the reference id in arg1. Because the
 * lists are static, every instance of this service in the process shares them.
 */
public class IfeDataService extends Service {

    private static MetadataCallbackList metadataCallbacks;

    private static FlightDataCallbackList flightDataCallbacks;

    private static SeatCallbackList sCompletionCallbacks;

    private static ParentalControlCallbackList parentalControlCallbacks;

    /**
     * Callback for Get Airport Info Requests
     */
    private static ThrottledRequestQueue airportInfoCallbacks;

    private static FlightMapImageCallbackList flightMapImageCallbacks;

    private static ReferenceCallbackList referenceCallbacks;

    private static PendingRequestCallbackList pendingRequestCallbacks;

    private static SystemServiceInfoCallbackList systemServiceInfoCallbacks;

    private static ProgressCallbackList progressCallbacks;

    private static ServiceDiscoveryCallbackList serviceDiscoveryCallbacks;

    private static ExtraResponseCallbackList extraResponseRegistry;

    private static AdvertisingCallbackList advertisingCallbacks;

    private static ExtvMetadataCallbackList extvMetadataCallbacks;

    private static AnalyticsCallbackList analyticsCallbacks;

    private static ImageResponseCallbackList imageResponseRegistry;

    private static ComponentRegistry crewOrderCallbacks;

    private static ConnectingGateCallbackList connectingGateCallbacks;

    private static CatalogManagementCallbackList catalogManagementCallbacks;

    private static RoutesInfoCallbackList routesInfoCallbacks;

    private static EpgCallbackList epgCallbacks;

    private static PassengerDataCallbackList passengerDataCallbacks;

    private static ExConnectCallbackList exConnectCallbacks;

    private static final String TAG = IfeDataService.class.getSimpleName();

    /**
     * Maps a request id to the ICAO codes requested under it. The airport info success path reads
     * it to split the response into valid data and rejected codes.
     */
    private HashMap<String, String> icaoByRequestId;

    /**
     * Raw map from reference id to ServiceType. Lookups box arg1 to Integer, so entries must be
     * keyed by Integer for the queue limit cases to find them.
     */
    private HashMap serviceTypeByRefId = new HashMap<Integer, ServiceType>();

    /**
     * Stays null until assigned. Every queue limit case dereferences it as soon as a registered
     * callback's cookie matches arg1.
     */
    private RequestManager requestManager = null;

    /**
     * Inner Class Extends Handler to provide Thread Handling
     * For Incoming Messages
     */
    final class MessageHandler extends Handler {

        /**
         * The handler uses the no-argument Handler constructor, so it runs on the looper of the
         * thread that creates it. Messages are handled one at a time, so no two cases here run at
         * once. As a non-static inner class it reads requestManager and serviceTypeByRefId from
         * the enclosing service.
         */
        @Override
        public final void handleMessage(Message msg) {
            // Message.getData never returns null, so lookups on this bundle return defaults when
            // the sender attached no data.
            Bundle bundle = msg.getData();
            // Both bundles are new for each message, so a rebuilt response or error never carries
            // keys from an earlier message. Only the image, catalog management, exConnect and
            // passenger data groups fill them.
            Bundle dpdBundle = new Bundle();
            Bundle dpfBundle = new Bundle();
            // Message codes come in groups of ten, one group per callback list: the tens pick the
            // list and the units pick the step. In most groups 1 applies the queue limit or clears
            // callbacks, 2 delivers a success and 3 delivers an error. For example, 42 is an
            // airport info success and 43 its error. The progress group adds 93 for progress and
            // moves its error to 94. The service discovery group adds 104 and 105 and shares its
            // range with 106 to 108 for the extv list. In every message arg1 carries the client
            // reference id and obj carries the request id.
            switch (msg.what) {

                case 1: {
                    // Queue limit reached: apply the limit for the matching client
                    int mNumberOfCallback = metadataCallbacks.beginBroadcast();
                    for (int currentIndex = 0; currentIndex < mNumberOfCallback; currentIndex++) {
                        // arg1 is autoboxed to Integer before equals, so a callback matches only
                        // if its cookie is an Integer of the same value. For example, arg1 7
                        // matches a cookie of Integer 7 but never the same number stored as a
                        // Long. Every cookie check in this switch follows the same rule.
                        if (metadataCallbacks.getBroadcastCookie(currentIndex).equals(msg.arg1)) {
                            // The queue limit is applied once for each matching callback, so two
                            // callbacks registered under one reference call setQueueLimit twice.
                            // If serviceTypeByRefId has no entry for the reference, the cast
                            // passes null as the service type.
                            requestManager.setQueueLimit(msg.arg1, (ServiceType) serviceTypeByRefId.get(msg.arg1));
                        }
                    }
                    // Each beginBroadcast in this switch is closed by finishBroadcast before its
                    // case breaks, so the next message can open a new broadcast on the same list.
                    metadataCallbacks.finishBroadcast();
                }
                break;
                case 2: {
                    int mCurrentRemoteRef;
                    String mCurrentRequestId;
                    Bundle mResponseBundle = null;

                    /* Getting RemoteRef and success responseObject from msg */
                    mCurrentRemoteRef = msg.arg1;
                    // In every response and error message obj has to be a String or null; any
                    // other type fails the cast with ClassCastException.
                    mCurrentRequestId = (String) msg.obj;
                    mResponseBundle = msg.getData();

                    Log.v(TAG, "SEND_RESPONSE_MSG Remote Reference received is: " + mCurrentRemoteRef);
                    Log.v(TAG, "SEND_RESPONSE_MSG : Bundle response " + mCurrentRequestId);

                    // The count returned here is unused, but the call is still paired with the
                    // finishBroadcast after the lookup.
                    metadataCallbacks.beginBroadcast();
                    // The success path resolves a single callback through getCallback instead of
                    // scanning cookies as the error path below does. So at most one client
                    // receives each metadata response, even when several share the reference.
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
                    // A missing "error" key reads as 0, because getInt falls back to 0. That 0 is
                    // still passed to DataError.getDataErrorById, and the resulting text goes to
                    // the client as the error message.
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
                            requestManager.setQueueLimit(msg.arg1, (ServiceType) serviceTypeByRefId.get(msg.arg1));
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
                            // The request id is only logged here; onFlightDataSuccess receives the
                            // bundle alone. The flight data and service discovery error paths
                            // likewise send no request id.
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
                            requestManager.setQueueLimit(msg.arg1, (ServiceType) serviceTypeByRefId.get(msg.arg1));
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
                                // request_type is compared case-insensitively with the two enum
                                // constant names. A type matching neither still passes the cookie
                                // check but sends no callback, so that client hears nothing for
                                // the response.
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
                    // With nothing registered this only skips the loop; finishBroadcast below
                    // still runs for a count of 0.
                    if (mNumberOfCallback > 0) {
                        for (int currentIndex = 0; currentIndex < mNumberOfCallback; currentIndex++) {
                            if (sCompletionCallbacks.getBroadcastCookie(currentIndex).equals(msg.arg1)) {
                                // Seat errors go out with an empty message string, so only the
                                // request id and the code reach the client. The airport info,
                                // parental control, service discovery, analytics and advertising
                                // errors do the same.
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
                            requestManager.setQueueLimit(msg.arg1, (ServiceType) serviceTypeByRefId.get(msg.arg1));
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

                    // obj must not be null in this message, since isEmpty is called on it. With an
                    // empty request id the bundle is forwarded untouched and carries no
                    // "invalid_icao" entry.
                    if (!mCurrentRequestId.isEmpty()) {
                        AirportInfoCache airportCache = AirportInfoCache.getInstance();
                        if (null != airportCache) {
                            // The codes recorded in icaoByRequestId for this request id go to
                            // parseResponse with the raw response. A request id with no entry
                            // passes null as those codes.
                            if (mResponseBundle.containsKey("data_response")) {
                                // Split the response into valid data and the invalid ICAO codes
                                String[] airportInfoResArr = AirportInfoCache.parseResponse(
                                        mResponseBundle.getString("data_response"), icaoByRequestId.get(mCurrentRequestId));
                                // The rewrite happens before both the cache update and the
                                // broadcast. So the cache and every client see only the part
                                // parseResponse returned as valid, and clients also get the
                                // rejected codes under "invalid_icao".
                                mResponseBundle.remove("data_response");
                                mResponseBundle.putString("data_response", airportInfoResArr[0]);
                                mResponseBundle.putString("invalid_icao", airportInfoResArr[1]);
                            }
                            // This also runs when the bundle had no "data_response"; getString
                            // then returns null and addToCache receives null.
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
                            requestManager.setQueueLimit(msg.arg1, (ServiceType) serviceTypeByRefId.get(msg.arg1));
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
                            // Unlike the other error callbacks, this one takes the error code
                            // first and the request id second.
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
                // Groups backed by their own callback lists pass arg1, the request id and the data
                // bundle through unchanged. Clearing, response and error delivery for these groups
                // are done inside those lists.
                case 71:
                    pendingRequestCallbacks.clearCallbackByReferenceId(msg.arg1);
                    break;
                case 72:
                    pendingRequestCallbacks.sendResponse(msg.arg1, (String) msg.obj, msg.getData());
                    break;
                case 73:
                    pendingRequestCallbacks.sendError(msg.arg1, (String) msg.obj, msg.getData());
                    break;
                case 81:
                    referenceCallbacks.clearCallbackByReferenceId(msg.arg1);
                    break;
                case 82:
                    referenceCallbacks.sendResponse(msg.arg1, (String) msg.obj, msg.getData());
                    break;
                case 83:
                    referenceCallbacks.sendError(msg.arg1, (String) msg.obj, msg.getData());
                    break;
                case 91:
                    progressCallbacks.clearCallbackByReferenceId(msg.arg1);
                    break;
                case 92:
                    progressCallbacks.sendResponse(msg.arg1, (String) msg.obj, msg.getData());
                    break;
                case 93:
                    progressCallbacks.sendProgress(msg.arg1, (String) msg.obj, msg.getData());
                    break;
                case 94:
                    progressCallbacks.sendError(msg.arg1, (String) msg.obj, msg.getData());
                    break;
                case 101: {
                    int mNumberOfCallback = serviceDiscoveryCallbacks.beginBroadcast();
                    for (int currentIndex = 0; currentIndex < mNumberOfCallback; currentIndex++) {
                        if (serviceDiscoveryCallbacks.getBroadcastCookie(currentIndex).equals(msg.arg1)) {
                            requestManager.setQueueLimit(msg.arg1, (ServiceType) serviceTypeByRefId.get(msg.arg1));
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
                    // Reconnect goes to every registered service discovery callback; arg1 is not
                    // compared with the cookies.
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
                    // Disconnect also notifies every callback. The cookie and arg1 are only
                    // logged, not compared.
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
                            requestManager.setQueueLimit(refId, (ServiceType) serviceTypeByRefId.get(refId));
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
                            // The error code is read from the data bundle at call time; a missing
                            // key gives 0.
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
                    // This clears the whole registry and ignores arg1, unlike the groups that
                    // clear by reference id. Cases 151, 201 and 211 behave the same way.
                    imageResponseRegistry.clear();
                    break;
                case 122:
                    dpdBundle.clear();
                    // Success bundles key the request id as "request_id", while the error bundles
                    // built in cases 123, 153, 203 and 213 use "KEY_REQUEST_ID". Receivers have to
                    // read the key that matches the outcome.
                    dpdBundle.putString("request_id", (String) msg.obj);
                    // request_type must hold the exact name of a RequestType constant.
                    // Enum.valueOf is case-sensitive and throws for any other name or for null,
                    // unlike the case-insensitive comparison in the flight map path. An image
                    // request forwards the parcelable under KEY_RESPONSE_BITMAP along with its
                    // URL; any other request forwards the response as a JSON string.
                    if (Utils.isImageRequest(RequestType.valueOf(bundle.getString("request_type")))) {
                        dpdBundle.putParcelable("KEY_RESPONSE_BITMAP", bundle.getParcelable("data_response"));
                        dpdBundle.putString("KEY_URL", bundle.getString("KEY_URL"));
                    } else {
                        dpdBundle.putString("KEY_RESPONSE_JSON_STRING", bundle.getString("data_response"));
                    }
                    imageResponseRegistry.sendResponse(msg.arg1, (String) msg.obj, dpdBundle);
                    break;
                case 123:
                    dpfBundle.clear();
                    dpfBundle.putString("KEY_REQUEST_ID", (String) msg.obj);
                    dpfBundle.putInt("KEY_ERROR_CODE", bundle.getInt("error"));
                    imageResponseRegistry.sendError(msg.arg1, (String) msg.obj, dpfBundle);
                    break;
                case 131: {
                    int mNumberOfCallback = advertisingCallbacks.beginBroadcast();
                    for (int mCurrentIndex = 0; mCurrentIndex < mNumberOfCallback; mCurrentIndex++) {
                        if (advertisingCallbacks.getBroadcastCookie(mCurrentIndex).equals(msg.arg1)) {
                            requestManager.setQueueLimit(msg.arg1, (ServiceType) serviceTypeByRefId.get(msg.arg1));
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
                    extraResponseRegistry.clearCallbackByReferenceId(msg.arg1);
                    break;
                case 142:
                    extraResponseRegistry.sendResponse(msg.arg1, (String) msg.obj, msg.getData());
                    break;
                case 143:
                    extraResponseRegistry.sendError(msg.arg1, (String) msg.obj, msg.getData());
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
                    // Handler's own handleMessage does nothing, so an unknown code is dropped
                    // without any log.
                    super.handleMessage(msg);
                    break;
            }
        }

    }
}
