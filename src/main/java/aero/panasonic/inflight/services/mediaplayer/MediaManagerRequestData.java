/*
 * Builds the HTTPS query URLs sent to the media manager service for one request. The constructor
 * captures the job, the request type, the URI lists, the registered instances, the token, the
 * category and the soundtrack, and it also resets the shared device ID and scheme. getMMReqURL
 * turns those stored fields into a lookup, start or stop URL and passes most values through
 * encodeParamInURL. formMMReqURL builds the same URL shapes from explicit arguments without
 * encoding. Both re-read the host name on every call. For the load, lookup, ad lookup and realloc
 * types, both also re-query the DRM factory for capabilities before building.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.utils.DeviceInfo;
import aero.panasonic.inflight.services.utils.HostNameManager;
import aero.panasonic.inflight.services.utils.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class MediaManagerRequestData {

	/**
	 * Shared by all instances: each constructor overwrites it with DeviceInfo.getMACAddress(), so
	 * every existing request then sends the most recently read value. It stays empty until the
	 * first instance is built.
	 */
	private static String DeviceID = "";
	/**
	 * Each function prefix already holds the "?", so the first tag after it is joined with "&",
	 * giving for example "?fn=start&ppv_token=...".
	 */
	private static String MM_URL_MEDIA_MANAGER_START_MSG = "?fn=start";
	private static String MM_URL_MEDIA_MANAGER_STOP_MSG = "?fn=stop";
    private static String MM_URL_MEDIA_MANAGER_LOOKUP_MSG = "?fn=lookup";
    /**
     * A fresh factory is made per request; its three capability getters are called each time a URL
     * is built for a type that sends capabilities.
     */
    private DRMFactory drmObj = null;
    /**
     * Null until a URL is built for a capability-sending type; it is sent as client_capability.
     */
    private String mCapability = null;

	/**
	 * Stored only; neither URL builder reads it.
	 */
	int mJobID;
	int mReqType; // load, stop, realloc, lookup
	/**
	 * Sent as media_uris by getMMReqURL for lookup, start and realloc.
	 */
	String mReqURIList; // URI
	/**
	 * Sent as media_types for lookup and start, but in the stop URL this list fills
	 * deregister_instance instead.
	 */
	String mReqURITypeList;
	String mRegisteredInstances;
    private String mPPVToken = null;
    /**
     * The "" defaults are replaced by the constructor arguments, which may be null.
     */
    private String mSoundtrackCode = "";
    private String mCategoryId = "";
    /**
     * Both DRM capability fields keep "" until a capability-sending URL is built, so a stop
     * request never changes them.
     */
    private String mDrmCapability = "";
    private String mNonDrmCapability = "";
	String mMMReqURL;



    // MM messages
    public static final String MM_TAG_MEDIA_TYPES = "media_types";
    public static final String MM_TAG_MEDIA_URIS = "media_uris";
    public static final String MM_TAG_REGISTERED_INSTANCES = "registered_instances";
    private static final String MM_TAG_CLIENT_CAPABILITY = "client_capability";
    private static final String MM_TAG_DEVICE_ID = "device_id";
    private static final String MM_TAG_SOUNDTRACK_CODE = "soundtrack_lang";
    private static final String MM_TAG_DEREGISTERED_INSTANCES = "deregister_instance";
    private static final String MM_TAG_BW_CODE = "bandwidth_allocation_code";
    private static final String MM_TAG_LOOKUP_CODE = "lookup_code";
    private static final String MM_TAG_MEDIA_URL = "media_url";
    private static final String MM_TAG_LOCATIONS = "locations";
    private static final String MM_TAG_MEDIA_URI = "media_uri";
    private static final String MM_TAG_CATEGORY_IDs = "cids";
    private static final String MM_TAG_PARENT_MEDIA_URIS = "parent_uri";
    private static final String MM_TAG_NDCAP = "ndcap";
    private static final String MM_TAG_DCAP = "dcap";
    private static final String MM_TAG_BT = "bt";
    private static final String MM_TAG_PPV_TOKEN = "ppv_token";
    private static String SCHEME;


    /**
     * Captures the request data only; no network work or capability query happens here, and the
     * static DeviceID and SCHEME are rewritten for all instances.
     */
    MediaManagerRequestData(int jobId, int reqType, String ReqURIList,
            String ReqURITypeList, String registeredInstances,String PPVToken,String categoryId,String soundtrackCode) {
		mJobID = jobId;
		mReqType = reqType;
		mReqURIList = ReqURIList;
		mReqURITypeList = ReqURITypeList;
		mRegisteredInstances = registeredInstances;
        drmObj = new DRMFactory();
        DeviceID = DeviceInfo.getMACAddress();
        mPPVToken = PPVToken;
        mCategoryId = categoryId;
        mSoundtrackCode = soundtrackCode;

        SCHEME = "https://";
    }
    /**
     * Builds a URL from the passed arguments rather than the stored lists, appending every value
     * unencoded. The capability refresh follows the stored mReqType while the branch follows the
     * reqType argument, so the two can differ. An unmatched reqType returns "".
     */
    String formMMReqURL(int reqType, String registered_instances, String mediaURI, String mediaType) {
        // Rebuilt on every call, so a changed air-server host name is picked up by the next URL.
        String MM_URL_MEDIA_MANAGER_BASE = HostNameManager.getAirServerHostName() + "/inflight/services/mm/v3";
        if(mReqType == MediaManagerRequestType.MEDIA_MANAGER_REQ_LOAD ||
                mReqType == MediaManagerRequestType.MEDIA_MANAGER_REQ_LOOKUP_AD_LOAD ||
                mReqType == MediaManagerRequestType.MEDIA_MANAGER_REQ_LOOKUP ||
                mReqType == MediaManagerRequestType.MEDIA_MANAGER_REQ_REALLOC)
        {
            mCapability = drmObj.getCapability();
            mDrmCapability = drmObj.getDrmCapability();
            mNonDrmCapability = drmObj.getNonDrmCapability();
        }

        StringBuilder mmReqURL = new StringBuilder();


        // There is no default branch: for an unknown code the builder stays empty and the method
        // returns "".
        switch (reqType) {
            case MediaManagerRequestType.MEDIA_MANAGER_REQ_LOOKUP:
            case MediaManagerRequestType.MEDIA_MANAGER_REQ_LOOKUP_AD_LOAD:
                // The lookup form carries token, soundtrack, category, the three capabilities,
                // device ID, URIs and types, but no registered_instances.
                mmReqURL.append(SCHEME)
                        .append(MM_URL_MEDIA_MANAGER_BASE)
                        .append(MM_URL_MEDIA_MANAGER_LOOKUP_MSG)
                        .append("&")
                        .append(MM_TAG_PPV_TOKEN)
                .append("=")
                .append(mPPVToken)
                .append("&")
                .append(MM_TAG_SOUNDTRACK_CODE)
                .append("=")
                .append(mSoundtrackCode)
                        .append("&")
                        .append(MM_TAG_CATEGORY_IDs)
                        .append("=")
                        .append(mCategoryId)
                        .append("&")
                        .append(MM_TAG_CLIENT_CAPABILITY)
                        .append("=")
                        .append(mCapability)
                        .append("&")
                        .append(MM_TAG_DCAP)
                        .append("=")
                        .append(mDrmCapability)
                        .append("&")
                        .append(MM_TAG_NDCAP)
                        .append("=")
                        .append(mNonDrmCapability)
                        .append("&")
                        .append(MM_TAG_DEVICE_ID)
                        .append("=")
                        .append(DeviceID)
                        .append("&")
                        .append(MM_TAG_MEDIA_URIS)
                        .append("=")
                        .append(mediaURI)
                        .append("&")
                        .append(MM_TAG_MEDIA_TYPES)
                        .append("=")
                        .append(mediaType);
                break;


            case MediaManagerRequestType.MEDIA_MANAGER_REQ_LOAD:
            case MediaManagerRequestType.MEDIA_MANAGER_REQ_REALLOC:

                // The start form is used for both load and realloc and adds registered_instances
                // from the argument before the media lists.
                mmReqURL.append(SCHEME)
                        .append(MM_URL_MEDIA_MANAGER_BASE)
                        .append(MM_URL_MEDIA_MANAGER_START_MSG)
                        .append("&")
                        .append(MM_TAG_PPV_TOKEN)
                        .append("=")
                        .append(mPPVToken)
                        .append("&")
                        .append(MM_TAG_SOUNDTRACK_CODE)
                        .append("=")
                        .append(mSoundtrackCode)
                        .append("&")
                        .append(MM_TAG_CATEGORY_IDs)
                        .append("=")
                        .append(mCategoryId)
                        .append("&")
                        .append(MM_TAG_DEVICE_ID)
                        .append("=")
                        .append(DeviceID)
                        .append("&")
                        .append(MM_TAG_CLIENT_CAPABILITY)
                        .append("=")
                        .append(mCapability)
                        .append("&")
                        .append(MM_TAG_DCAP)
                        .append("=")
                        .append(mDrmCapability)
                        .append("&")
                        .append(MM_TAG_NDCAP)
                        .append("=")
                        .append(mNonDrmCapability)
                        .append("&")
                                .append(MM_TAG_REGISTERED_INSTANCES)
                                .append("=")
                                .append(registered_instances)
                                .append("&")
                        .append(MM_TAG_MEDIA_URIS)
                        .append("=")
                        .append(mediaURI)
                        .append("&")
                        .append(MM_TAG_MEDIA_TYPES)
                        .append("=")
                        .append(mediaType);
                break;


            case MediaManagerRequestType.MEDIA_MANAGER_REQ_STOP:
                mmReqURL.append(SCHEME)
                        .append(MM_URL_MEDIA_MANAGER_BASE)
                        .append(MM_URL_MEDIA_MANAGER_STOP_MSG)
                        .append("&")
                        .append(MM_TAG_DEVICE_ID)
                        .append("=")
                        .append(DeviceID)
                        .append("&")
                        .append(MM_TAG_DEREGISTERED_INSTANCES)
                        .append("=")
                        .append(mediaType)
                        .append("&")
                        .append(MM_TAG_REGISTERED_INSTANCES)
                        .append("=")
                        .append(registered_instances);
                break;
        }
        return mmReqURL.toString();
    }

    /**
     * Builds the MM request URL
     *
     * @return A String representation of the request URL
     */
    String getMMReqURL() {
        // Rebuilt per call from the current air-server host, same as in formMMReqURL.
        String MM_URL_MEDIA_MANAGER_BASE = HostNameManager.getAirServerHostName() + "/inflight/services/mm/v3";
        // Capabilities are refreshed for every type that sends them.
        if(mReqType == MediaManagerRequestType.MEDIA_MANAGER_REQ_LOAD ||
                mReqType == MediaManagerRequestType.MEDIA_MANAGER_REQ_LOOKUP_AD_LOAD ||
                mReqType == MediaManagerRequestType.MEDIA_MANAGER_REQ_LOOKUP ||
                mReqType == MediaManagerRequestType.MEDIA_MANAGER_REQ_REALLOC)
        {
            mCapability = drmObj.getCapability();
            mDrmCapability = drmObj.getDrmCapability();
            mNonDrmCapability = drmObj.getNonDrmCapability();
        }

        StringBuilder mmReqURL = new StringBuilder();


        // Every value here comes from the instance fields set by the constructor, so the same
        // instance always yields the same URL shape.
        switch (mReqType) {
            case MediaManagerRequestType.MEDIA_MANAGER_REQ_LOOKUP:
            case MediaManagerRequestType.MEDIA_MANAGER_REQ_LOOKUP_AD_LOAD:
                // Each value except the soundtrack code goes through encodeParamInURL; for example
                // a category ID of "12,34" is sent as "cids=12%2C34", while the soundtrack code is
                // appended as stored.
                mmReqURL.append(SCHEME)
                        .append(MM_URL_MEDIA_MANAGER_BASE)
                        .append(MM_URL_MEDIA_MANAGER_LOOKUP_MSG)
                        .append("&")
                        .append(MM_TAG_PPV_TOKEN + "=" + encodeParamInURL(mPPVToken))
                        .append("&")
                        .append(MM_TAG_SOUNDTRACK_CODE)
                        .append("=")
                        .append(mSoundtrackCode)
                        .append("&")
                        .append(MM_TAG_CATEGORY_IDs)
                        .append("=")
                        .append(encodeParamInURL(mCategoryId))
                        .append("&")
                        .append(MM_TAG_CLIENT_CAPABILITY)
                        .append("=")
                        .append(encodeParamInURL(mCapability))
                        .append("&")
                        .append(MM_TAG_DCAP)
                        .append("=")
                        .append(encodeParamInURL(mDrmCapability))
                        .append("&")
                        .append(MM_TAG_NDCAP)
                        .append("=")
                        .append(encodeParamInURL(mNonDrmCapability))
                        .append("&")
                        .append(MM_TAG_DEVICE_ID)
                        .append("=")
                        .append(encodeParamInURL(DeviceID))
                        .append("&")
                        .append(MM_TAG_MEDIA_URIS)
                        .append("=")
                        .append(encodeParamInURL(mReqURIList))
                        .append("&")
                        .append(MM_TAG_MEDIA_TYPES)
                        .append("=")
                        .append(encodeParamInURL(mReqURITypeList));
                break;

            case MediaManagerRequestType.MEDIA_MANAGER_REQ_LOAD:
            case MediaManagerRequestType.MEDIA_MANAGER_REQ_REALLOC:
                // Same tags as the lookup branch plus registered_instances from
                // mRegisteredInstances; each null value is appended by StringBuilder as the text
                // "null".
                mmReqURL.append(SCHEME)
                        .append(MM_URL_MEDIA_MANAGER_BASE)
                        .append(MM_URL_MEDIA_MANAGER_START_MSG)
                        .append("&")
                        .append(MM_TAG_PPV_TOKEN)
                        .append("=")
                        .append(encodeParamInURL(mPPVToken))
                        .append("&")
                        .append(MM_TAG_SOUNDTRACK_CODE)
                        .append("=")
                        .append(mSoundtrackCode)
                        .append("&")
                        .append(MM_TAG_CATEGORY_IDs)
                        .append("=")
                        .append(encodeParamInURL(mCategoryId))
                        .append("&")
                        .append(MM_TAG_DEVICE_ID)
                        .append("=")
                        .append(encodeParamInURL(DeviceID))
                        .append("&")
                        .append(MM_TAG_CLIENT_CAPABILITY)
                        .append("=")
                        .append(encodeParamInURL(mCapability))
                        .append("&")
                        .append(MM_TAG_DCAP)
                        .append("=")
                        .append(encodeParamInURL(mDrmCapability))
                        .append("&")
                        .append(MM_TAG_NDCAP)
                        .append("=")
                        .append(encodeParamInURL(mNonDrmCapability))
                        .append("&")
                        .append(MM_TAG_REGISTERED_INSTANCES)
                        .append("=")
                        .append(encodeParamInURL(mRegisteredInstances))
                        .append("&")
                        .append(MM_TAG_MEDIA_URIS)
                        .append("=")
                        .append(encodeParamInURL(mReqURIList))
                        .append("&")
                        .append(MM_TAG_MEDIA_TYPES)
                        .append("=")
                        .append(encodeParamInURL(mReqURITypeList));
                break;

            case MediaManagerRequestType.MEDIA_MANAGER_REQ_STOP:
                // Unlike the other branches, the stop values are appended without encoding.
                mmReqURL.append(SCHEME)
                        .append(MM_URL_MEDIA_MANAGER_BASE)
                        .append(MM_URL_MEDIA_MANAGER_STOP_MSG)
                        .append("&")
                        .append(MM_TAG_DEVICE_ID)
                        .append("=")
                        .append(DeviceID)
                        .append("&")
                        .append(MM_TAG_DEREGISTERED_INSTANCES)
                        .append("=")
                        .append(mReqURITypeList)
                        .append("&")
                        .append(MM_TAG_REGISTERED_INSTANCES)
                        .append("=")
                        .append(mRegisteredInstances);
                break;
        }
        // Returns "" when mReqType matches none of the cases, for example the 0 that
        // MediaManagerRequestType.getRequestCode gives for an unknown name.
        return mmReqURL.toString();
    }


    /**
     * Applies URLEncoder form encoding in UTF-8. Null is returned unchanged. If the charset lookup
     * throws, the exception is logged and the raw value is returned, so the URL still gets built.
     */
    private String encodeParamInURL( String param ) {
        if( param != null ) {
            try {
                // Form encoding turns spaces into "+" and reserved characters into percent
                // escapes, e.g. "a b/c" becomes "a+b%2Fc".
                param = URLEncoder.encode(param, "UTF-8");
            } catch ( UnsupportedEncodingException e ) {
                Log.exception(e);
            }
        }
        return param;
    }
}
