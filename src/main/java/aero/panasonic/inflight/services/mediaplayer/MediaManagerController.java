/*
 * Connects one caller to the shared MediaManagerClient. The constructor makes sure the client
 * singleton exists and registers with it. The send methods check their input, build
 * comma-separated URI and type lists, and hand a request to the client with this controller as the
 * reply target. The protected callbacks turn each reply into calls on every registered
 * IMediaManagerEventListener, mapping service error codes to SDK codes and messages on the way. A
 * pending-request counter is raised by each send and lowered by each completion or error callback,
 * under a lock shared by all controllers. remove() releases the client only when that counter is
 * zero; otherwise it is deferred and retried at the end of the next callback.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.media.MediaItemBase;
import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Class MediaManagerController provides the controlling interface to a single
 * component currently requesting MediaManager functionality.  There can be multiple
 * component requesting MediaManager functionality simultaneously
 */
class MediaManagerController {
    /**
     * Pending-response counter. Each send raises it by one, each callback lowers it once, and
     * remove() tears down only at zero.
     */
    protected int mIsRequestInProgress = 0;
    /**
     * Instance id of the calling client, passed unchanged with every request sent to the client.
     */
    protected int mMyInstanceId = 0;
    /**
     * While true, every send method except deallocateBW logs an error and returns false without
     * sending.
     */
    private Boolean mCapabilityInProgress = false;
    private MediaManagerClient mMMClient;
    /**
     * Id returned by the most recent send; each new send overwrites it, and MediaLoadComplete only
     * logs it beside the response id, so replies are not matched against it.
     */
    private int mCurrentJobId = 0;
    private Context mAppContext = null;
    /**
     * Set when remove() is called while requests are pending; the next callback clears it and
     * calls remove() again, which either tears down or sets it anew.
     */
    private boolean mIsRemoveCalled = false;

    private String TAG = MediaManagerController.class.getSimpleName();

    /**
     * Sent with load, lookup and realloc requests; it defaults to empty, while the PPV token below
     * stays null until setPPVToken is called.
     */
    private String mSoundTrackCode = "";
    private String mPPVToken;

    /**
     * Listeners notified by every callback; this becomes null once remove() tears down, after
     * which callbacks skip notification.
     */
    private List<IMediaManagerEventListener> mMMControllerListener = new ArrayList<IMediaManagerEventListener>();

    /**
     * Records the last string-overload request by position: URI list, type list, request kind, and
     * for load also the PPV token. It is rebuilt on each such send and becomes null on teardown.
     */
    private ArrayList<String> mMMMediaReq = new ArrayList<String>();
    /**
     * Static, so one lock serializes counter updates and callbacks across all controller
     * instances, not just this one; listeners run while it is held.
     */
    private static volatile Object objLock = new Object();

    /**
     * Constructor
     * @param appContext - Application context, used to initialize the MediaManagerClient
     * @param MyInstanceId - Instance Id of the client that is calling MediaManager
     */
    protected MediaManagerController(Context appContext, int MyInstanceId) {
        mAppContext = appContext;
        mMyInstanceId = MyInstanceId;

        // The client is a process-wide singleton created with the context of the first controller
        // that finds it missing; later controllers reuse it.
        if (MediaManagerClient.getInstance() == null) {
            Log.d(TAG, "call MediaManagerClient initInstance ");
            MediaManagerClient.initInstance(mAppContext);
        }

        mMMClient = MediaManagerClient.getInstance();
        // Each controller raises the shared client's reference count once; teardown in remove()
        // calls the client's own remove().
        mMMClient.updateRefCount();
        Log.v(TAG, "After MediaManagerClient initInstance: " + mMMClient);
    }

    /**
     * Remove media manager client instance
     */
    protected void remove() {
        Log.v(TAG, "MediaManagerClient remove called: ");

        synchronized (objLock) {
            // Teardown happens only with no pending requests. With two sends outstanding the
            // counter is 2, so the call is deferred. The first reply lowers it to 1, clears the
            // flag and calls remove() again, which defers once more. The second reply lowers it to
            // 0 and this branch runs. A callback can call remove() while holding the lock because
            // Java monitors are reentrant.
            if (mIsRequestInProgress == 0) {
                Log.i(TAG, "MediaManagerClient remove executed");
                mMMClient.remove();
                mMMMediaReq = null;
                mMMClient = null;
                if (mMMControllerListener != null) {
                    mMMControllerListener = null;
                }
            } else {
                mIsRemoveCalled = true;
            }
        }
    }

    /**
     * Private class to represent error information
     */
    private static class errorInfo {
        /**
         * Stays null for error codes the switch does not list.
         */
        String msg;

        /**
         * Default SDK code, kept for any service error code the switch does not list.
         */
        int code = 2002;

        public errorInfo() {
        }
    }

    /**
     * Convert Media Manager SDK defined errors to corresponding Media Manager
     * Client SDK defined errors
     */
    private errorInfo ConvertToSDKError(int errorCode) {
        errorInfo errInfo = new errorInfo();

        // Maps through a fixed table, and several inputs can share an output: 400 and 405 both
        // give 1003 "Bad Request", and 500 and 800 both give 2002 with different messages.
        switch (errorCode) {
        case 400:
        case 405:
            errInfo.msg = "Bad Request";
            errInfo.code = 1003;
            break;
        case 401:
            errInfo.msg = "MID's rating exceeded user set rating";
            errInfo.code = 1010;
            break;
        case 402:
            errInfo.msg = "Purchase required to play this media";
            errInfo.code = 1006;
            break;
        case 403:
            errInfo.msg = "Device is blacklisted";
            errInfo.code = 1007;
            break;
        case 415:
            errInfo.msg = "The media player requires additional software to play the current media.";
            errInfo.code = 1005;
            break;
        case 500:
            errInfo.msg = "Network Bandwidth Allocation Service Unavailable";
            errInfo.code = 2002;
            break;
        case 502:
            errInfo.msg = "Location Lookup Error. The MIDs provided are invalid.";
            errInfo.code = 1002;
            break;
        case 503:
            errInfo.msg = "Bandwidth Allocation Error";
            errInfo.code = 1001;
            break;
        case 505:
            errInfo.msg = "AOD/VOD Service Unavailable";
            errInfo.code = 1009;
            break;
        case 800:
            errInfo.msg = "Media service not available at this time. Please try again.";
            errInfo.code = 2002;
            break;
        // An unlisted code such as 404 returns code 2002 with a null message.
        default:
            break;
        }

        return errInfo;
    }

    /**
     * Called as response to a successful stream load
     * @param result - media items loaded.
     * @param responseID - corresponding job identifier
     */
    protected void MediaLoadComplete(ArrayList<MediaItem> result,
            Integer responseID) {
        Log.v(TAG, "MediaLoadComplete : ");
        Log.v(TAG, "MediaLoadComplete responseID: " + responseID);
        Log.v(TAG, "MediaLoadComplete mCurrentJobId: " + mCurrentJobId);

        // The counter drops before listeners run, so a listener that sends a new request from
        // OnLoadComplete finds this reply already released and raises the count again for its own
        // request.
        synchronized (objLock){
            // The counter drops once per response, whatever the number of listeners.
            mIsRequestInProgress--;
            if (mMMControllerListener != null) {
                for (IMediaManagerEventListener listener : mMMControllerListener) {
                    listener.OnLoadComplete(result);
                }
            }

            // A remove() deferred while this request was pending is retried now; it still waits if
            // other requests remain.
            if (mIsRemoveCalled == true) {
                mIsRemoveCalled = false;
                remove();
            }
        }
    }

    /**
     * Called as response to a successful bandwidth realloc
     * @param responseID - corresponding job identifier
     */
    protected void BWReallocComplete(Integer responseID) {

        // Same sequence as MediaLoadComplete: release one pending request, notify every listener,
        // then retry any deferred remove().
        synchronized (objLock){
            mIsRequestInProgress--;
            if (mMMControllerListener != null) {
                Log.d(TAG, "BWReallocComplete : ");
                for (IMediaManagerEventListener listener : mMMControllerListener) {
                    listener.OnReallocationComplete();
                }
            }

            if (mIsRemoveCalled == true) {
                mIsRemoveCalled = false;
                remove();
            }
        }
    }

    /**
     * Called as response to a successful bandwidth dealloc
     * @param responseID - corresponding job identifier
     */
    protected void BWDeallocComplete(Integer responseID) {

        // Same count, notify and retry sequence as the other completion callbacks.
        synchronized (objLock){
            mIsRequestInProgress--;
            if (mMMControllerListener != null) {
                Log.d(TAG, "BWDeallocComplete : ");
                for (IMediaManagerEventListener listener : mMMControllerListener) {
                    Log.v(TAG, "Sending BWDeallocComplete  to : " + listener);
                    listener.OnDeallocationComplete();
                }
            }

            if (mIsRemoveCalled == true) {
                mIsRemoveCalled = false;
                remove();
            }
        }
    }

    /**
     * Called as response to a successful metadata look up
     * @param result - media items looked up
     * @param responseID - corresponding job identifier
     */
    protected void MediaLookUpComplete(ArrayList<MediaItem> result,
            Integer responseID) {

        Log.v(TAG, "MediaLookUpComplete jobId : " + responseID);

        synchronized (objLock){
            mIsRequestInProgress--;
            if (mMMControllerListener != null) {
                Log.d(TAG, "MediaLookUpComplete : ");
                for (IMediaManagerEventListener listener : mMMControllerListener) {
                    // Every listener receives the same list reference that was passed in.
                    listener.OnLookUpComplete(result);
                }
            }

            if (mIsRemoveCalled == true) {
                mIsRemoveCalled = false;
                remove();
            }
        }
    }

    /**
     * Completion for ad lookups: releases one pending request, forwards the results to each
     * listener's onMediaAdLoadLookUpComplete, then retries any deferred remove().
     */
    protected void onMediaAdLoadLookUpComplete(ArrayList<MediaItem> result,
                                               Integer responseID) {

        Log.v(TAG, "onMediaAdLoadLookUpComplete jobId : " + responseID);

        synchronized (objLock){
            mIsRequestInProgress--;
            if (mMMControllerListener != null) {
                Log.d(TAG, "onMediaAdLoadLookUpComplete : ");
                for (IMediaManagerEventListener listener : mMMControllerListener) {
                    listener.onMediaAdLoadLookUpComplete(result);
                }
            }

            if (mIsRemoveCalled == true) {
                mIsRemoveCalled = false;
                remove();
            }
        }
    }

    /**
     * Called as response to a unsuccessful metadata look up
     * @param errorCode - corresponding error code. Can map to MM SDK error code
     * @param failedUrlData - the media items which failed, may be null
     * @param responseID - corresponding job identifier
     */
    protected void MediaLookUpError(int errorCode,
                                    ArrayList<MediaItem> failedUrlData,
                                    Integer responseID) {

        synchronized (objLock){
            // Set when any failed item reports capability "none"; it only matters for error 502.
            boolean mMediaNotCapable = false;

            ArrayList<String> failedURLList = new ArrayList<String>();
            errorInfo e = ConvertToSDKError(errorCode);

            // With null failedUrlData, listeners still get an empty URI list, and the 502 override
            // cannot apply.
            if (failedUrlData != null) {
                for(MediaItem media : failedUrlData) {
                    failedURLList.add(media.getMediaUri());

                    if(media.getCapability().equals("none")) {
                        mMediaNotCapable = true;
                    }
                }

                // Error 502 normally maps to 1002 "Location Lookup Error", but if any failed item
                // has capability "none" it becomes 1008 "DRM Initialization Error." instead.
                if (errorCode == 502 && mMediaNotCapable) {
                    e.msg = "DRM Initialization Error.";
                    e.code = 1008;
                }
            }

            // The counter drops once even though an error, not a completion, ended the request.
            mIsRequestInProgress--;
            if (mMMControllerListener != null) {
                Log.d(TAG, "MediaLookUpError : ");
                for (IMediaManagerEventListener listener : mMMControllerListener) {
                    Log.i(TAG, "Received Media Manager error: " + errorCode);
                    listener.OnMediaManagerError(e.code, e.msg, failedURLList);
                }
            }

            if (mIsRemoveCalled == true) {
                mIsRemoveCalled = false;
                remove();
            }
        }
    }

    /**
     * Called as response to a successful metadata look up, but some uris failed
     * @param result - list of uris that failed
     * @param responseID - corresponding job identifier
     */
    protected void MediaLookUpWarning(ArrayList<String> result,
            Integer responseID) {

        // Leaves the pending counter unchanged, so a deferred remove() retried here tears down
        // only if the count is already zero.
        synchronized (objLock){
            if (mMMControllerListener != null) {
                Log.d(TAG, "MediaLookUpWarning : ");
                for (IMediaManagerEventListener listener : mMMControllerListener) {
                    // Always reported as warning 2003, carrying only the URIs that failed. The
                    // completion callback that follows counts the request as done.
                    listener.OnMediaManagerWarning(2003,
                            "When loading multiple items to a playlist, its possible that one or several of the media URIs that are sent fail", result);
                }
            }

            if (mIsRemoveCalled == true) {
                mIsRemoveCalled = false;
                remove();
            }
        }
    }

    /**
     * Adds a manager event listener
     * @param listener the manager event listener
     */
    protected void setMediaManagerEventListener(IMediaManagerEventListener listener) {
        Log.v(TAG, "Got registration for media manager notification...: "
                + listener);
        // There is no duplicate check, so a listener added twice is notified twice per response.
        mMMControllerListener.add(listener);
    }

    /**
     * Sends the lookup request
     * @param mediaUris - media items
     * @param mediaTypes - media types
     * @return boolean indicating success or failure
     */
    protected boolean lookUpMedia(ArrayList<String> mediaUris, String mediaTypes) {

        // Sends plain comma-joined strings rather than a MediaManagerRequestAttributes. Returns
        // false without sending when the URI list or type is empty or a capability retrieval is in
        // progress; otherwise returns true after the client call returns.
        boolean accepted = false;

        // Check input params
        if( mediaUris.size() == 0 || mediaTypes.isEmpty()) {
            Log.d(TAG, "Invalid input params");
        } else {
            if (mCapabilityInProgress) {
                Log.e(TAG,
                        "Capability retrival is in progress. Rejecting any more reuests at this time.");
            } else {
                String urilist = TextUtils.join(",", mediaUris);

                StringBuffer mTypeList = new StringBuffer();

                // The single type is repeated once per URI so the two lists line up by position:
                // three URIs with "video" give "video,video,video".
                for (int i = 0 ; i < mediaUris.size() ; i++) {
                    mTypeList.append(mediaTypes);

                    if (i < (mediaUris.size() - 1)) {
                        mTypeList.append(",");
                    }
                }
                Log.v(TAG, "uri list " + urilist
                        + " sending media manager service req...");

                // Cleared first so the indexed adds land exactly at positions 0 to 2 instead of
                // being inserted before earlier entries.
                mMMMediaReq.clear();

                mMMMediaReq.add(0, urilist);
                mMMMediaReq.add(1, mTypeList.toString());
                mMMMediaReq.add(2, "lookup");

                Log.v(TAG, "Setting mIsRequestInProgress to true");

                // Raising the count and sending inside one lock means a reply delivered on another
                // thread waits until the count already includes this request.
                synchronized (objLock) {
                    mIsRequestInProgress++;
                    mCurrentJobId = mMMClient.sendMediaLoadRequest(urilist,
                            mTypeList.toString(), this,
                            4, mMyInstanceId,
                            mPPVToken, mSoundTrackCode);
                    accepted = true;
                }
            }
        }

        return accepted;
    }

    /**
     * Sends the MID list lookup request
     * @param mediaItemBaseUris - media item uris
     * @param mediaTypes - media item types
     */
    protected boolean lookUpMedia(List<MediaItemBase> mediaItemBaseUris, String mediaTypes) {
        // Works like the string overload, but hands the MediaItemBase list itself to the client
        // inside a request-attributes object of type "lookup", with the current PPV token and
        // soundtrack code.
        boolean accepted = false;

        // Check input params
        if(mediaItemBaseUris.isEmpty() || mediaTypes.isEmpty()) {
            Log.d(TAG, "Invalid input params");
        } else {
            if (mCapabilityInProgress) {
                Log.e(TAG, "Capability retrival is in progress. Rejecting any more reuests at this time.");
            } else {
                // Joins each item's toString(); the result is only logged, because the attributes
                // carry the list itself.
                String urilist = TextUtils.join(",", mediaItemBaseUris);

                StringBuffer mTypeList = new StringBuffer();

                for (int i = 0; i < mediaItemBaseUris.size(); i++) {
                    mTypeList.append(mediaTypes);

                    if (i < (mediaItemBaseUris.size() - 1)) {
                        mTypeList.append(",");
                    }
                }

                Log.v(TAG, "uri list " + urilist + " sending media manager service req...");

                MediaManagerRequestAttributes mediaManagerRequestAttributes = new MediaManagerRequestAttributes();
                mediaManagerRequestAttributes.setMediaItemBaseList(mediaItemBaseUris);
                mediaManagerRequestAttributes.setTypeList(mTypeList.toString());
                mediaManagerRequestAttributes.setMediaManagerRequestType("lookup");
                mediaManagerRequestAttributes.setPpvToken(mPPVToken);
                mediaManagerRequestAttributes.setSoundtrackCode(mSoundTrackCode);

                Log.v(TAG, "Setting mIsRequestInProgress to true");

                synchronized (objLock) {
                    mIsRequestInProgress++;
                    mCurrentJobId = mMMClient.sendMediaLoadRequest(mediaManagerRequestAttributes, this, mMyInstanceId);
                    accepted = true;
                }
            }
        }

        return accepted;
    }

    /**
     * Sends the MID list lookup request
     * @param mediaAd - media item
     * @param mediaTypes - media item type
     */
    protected boolean lookUpMediaForAd(MediaItem mediaAd, String mediaTypes) {
        // Looks up a single ad item, returning false without sending on a null item, an empty type
        // or a capability retrieval in progress.
        boolean accepted = false;

        // Check input params
        if (mediaAd == null || mediaTypes.isEmpty()) {
            Log.d(TAG, "Invalid input params");
        } else {
            if (mCapabilityInProgress) {
                Log.e(TAG, "Capability retrival is in progress. Rejecting any more reuests at this time.");
            } else {
                Log.v(TAG, "uri = " + mediaAd.getMediaUri() + ", sending media manager service req...");

                MediaManagerRequestAttributes mediaManagerRequestAttributes = new MediaManagerRequestAttributes();

                List<MediaItemBase> mediaItems = new ArrayList<MediaItemBase>();
                // Only the ad's URI and category id are copied into the new MediaItemBase that is
                // sent.
                MediaItemBase mediaItemBase = new MediaItemBase(mediaAd.getMediaUri(), mediaAd.getCategoryId());
                mediaItems.add(mediaItemBase);

                mediaManagerRequestAttributes.setMediaItemBaseList(mediaItems);
                // Sent as given rather than repeated, since the request holds exactly one item; it
                // is tagged "adLoadLookup".
                mediaManagerRequestAttributes.setTypeList(mediaTypes);
                mediaManagerRequestAttributes.setMediaManagerRequestType("adLoadLookup");
                mediaManagerRequestAttributes.setPpvToken(mPPVToken);
                mediaManagerRequestAttributes.setSoundtrackCode(mSoundTrackCode);

                Log.v(TAG, "Setting mIsRequestInProgress to true");

                synchronized (objLock) {
                    mIsRequestInProgress++;
                    mCurrentJobId = mMMClient.sendMediaLoadRequest(mediaManagerRequestAttributes, this, mMyInstanceId);
                    accepted = true;
                }
            }
        }

        return accepted;
    }

    /**
     * Sends the load request
     * @param mediaUris - media items
     * @param mediaTypes - media types
     * @return boolean indicating success or failure
     */
    protected boolean loadMedia(ArrayList<String> mediaUris, String mediaTypes) {
        // Same as the string lookUpMedia, except that it passes a different request code to the
        // client and records the kind "load" together with the PPV token.
        boolean accepted = false;

        // Check input params
        if(mediaUris.size() == 0 || mediaTypes.isEmpty()) {
            Log.d(TAG, "Invalid input params");
        } else {
            if (mCapabilityInProgress) {
                Log.e(TAG,
                        "Capability retrival is in progress. Rejecting any more reuests at this time.");
            } else {
                String urilist = TextUtils.join(",", mediaUris);

                StringBuffer mTypeList = new StringBuffer();

                for (int i = 0 ; i < mediaUris.size() ; i++) {
                    mTypeList.append(mediaTypes);

                    if (i < (mediaUris.size() - 1)) {
                        mTypeList.append(",");
                    }
                }
                Log.v(TAG, "uri list " + urilist
                        + " sending media manager service req...");

                mMMMediaReq.clear();

                mMMMediaReq.add(0, urilist);
                mMMMediaReq.add(1, mTypeList.toString());
                mMMMediaReq.add(2, "load");
                // Index 3 exists only for load requests and may hold null if no token was set.
                mMMMediaReq.add(3,mPPVToken);

                Log.v(TAG, "Setting mIsRequestInProgress to true");

                synchronized (objLock) {
                    mIsRequestInProgress++;
                    mCurrentJobId = mMMClient.sendMediaLoadRequest(urilist,
                            mTypeList.toString(), this,
                            1, mMyInstanceId,
                            mPPVToken, mSoundTrackCode);
                    accepted = true;
                }
            }
        }

        return accepted;
    }

    /**
     * Sends the MID list load request
     * @param mediaItemBaseUris - media item uris
     * @param mediaTypes - media item types
     */
    protected boolean loadMedia(List<MediaItemBase> mediaItemBaseUris, String mediaTypes) {
        // Load with MediaItemBase items, sent to the client as a request-attributes object of type
        // "load".
        boolean accepted = false;

        // Check input params
        if (mediaItemBaseUris.size() == 0 || mediaTypes.isEmpty()) {
            Log.d(TAG, "Invalid input params");
        } else {
            if (mCapabilityInProgress) {
                Log.e(TAG, "Capability retrival is in progress. Rejecting any more reuests at this time.");
            } else {
                StringBuilder tempUrilist = new StringBuilder();

                for (MediaItemBase mediaItem : mediaItemBaseUris) {
                    tempUrilist.append(mediaItem.getMediaUri());
                    tempUrilist.append(",");
                }

                // Items a and b build "a,b,", and cutting at the last comma gives "a,b"; the list
                // is non-empty here, so a comma always exists. The string is only logged.
                String urilist = tempUrilist.substring(0, tempUrilist.lastIndexOf(","));

                StringBuffer mTypeList = new StringBuffer();

                for (int i = 0; i < mediaItemBaseUris.size(); i++) {
                    mTypeList.append(mediaTypes);

                    if (i < (mediaItemBaseUris.size() - 1)) {
                        mTypeList.append(",");
                    }
                }

                Log.v(TAG, "uri list " + urilist + " sending media manager service req...");
                MediaManagerRequestAttributes mediaManagerRequestAttributes = new MediaManagerRequestAttributes();
                mediaManagerRequestAttributes.setMediaItemBaseList(mediaItemBaseUris);
                mediaManagerRequestAttributes.setTypeList(mTypeList.toString());
                mediaManagerRequestAttributes.setMediaManagerRequestType("load");
                mediaManagerRequestAttributes.setPpvToken(mPPVToken);
                mediaManagerRequestAttributes.setSoundtrackCode(mSoundTrackCode);

                Log.v(TAG, "Setting mIsRequestInProgress to true");

                synchronized (objLock) {
                    mIsRequestInProgress++;
                    mCurrentJobId = mMMClient.sendMediaLoadRequest(mediaManagerRequestAttributes, this, mMyInstanceId);
                    accepted = true;
                }
            }
        }

        return accepted;
    }

    /**
     * Sends the realloc request
     * @param mediaUris - media items
     * @param mediaTypes - media types
     * @return boolean indicating success or failure
     */
    protected boolean reallocateBW(ArrayList<String> mediaUris, String mediaTypes) {
        // Same checks, list building and locking as the string loadMedia, with the kind recorded
        // as "realloc".
        boolean accepted = false;

        // Check input params
        if(mediaUris.size() == 0 || mediaTypes.isEmpty()) {
            Log.d(TAG, "Invalid input params");
        } else {
            if (mCapabilityInProgress) {
                Log.e(TAG,
                        "Capability retrival is in progress. Rejecting any more reuests at this time.");
            } else {
                String urilist = TextUtils.join(",", mediaUris);

                StringBuffer mTypeList = new StringBuffer();

                for (int i = 0; i < mediaUris.size(); i++) {
                    mTypeList.append(mediaTypes);
                    if (i < (mediaUris.size() - 1)) {
                        mTypeList.append(",");
                    }
                }

                Log.v(TAG, "uri list " + urilist
                        + " sending media manager service req...");

                mMMMediaReq.clear();
                mMMMediaReq.add(0, urilist);
                mMMMediaReq.add(1, mTypeList.toString());
                mMMMediaReq.add(2, "realloc");

                Log.v(TAG, "Setting mIsRequestInProgress to true");

                synchronized (objLock) {
                    mIsRequestInProgress++;
                    mCurrentJobId = mMMClient.sendMediaLoadRequest(urilist,
                            mTypeList.toString(), this,
                            3, mMyInstanceId,
                            mPPVToken, mSoundTrackCode);
                    accepted = true;
                }
            }
        }

        return accepted;
    }

    /**
     * Sends the MID list realloc request
     * @param mediaUris - media item uris
     * @param mediaTypes - media item types
     */
    protected boolean reallocateBW(List<MediaItem> mediaUris, String mediaTypes) {
        boolean accepted = false;

        // Check input params
        if (mediaUris.isEmpty() || mediaTypes.isEmpty()) {
            Log.d(TAG, "Invalid input params");
        } else {
            if (mCapabilityInProgress) {
                Log.e(TAG, "Capability retrival is in progress. Rejecting any more reuests at this time.");
            } else {
                StringBuilder tempUrilist = new StringBuilder();

                for (MediaItem mediaItem : mediaUris) {
                    tempUrilist.append(mediaItem.getMediaUri());
                    tempUrilist.append(",");
                }

                // Same trailing-comma trim as in loadMedia; this string is also only logged.
                String urilist = tempUrilist.substring(0, tempUrilist.lastIndexOf(","));

                StringBuffer mTypeList = new StringBuffer();

                for (int i = 0; i < mediaUris.size(); i++) {
                    mTypeList.append(mediaTypes);

                    if (i < (mediaUris.size() - 1)) {
                        mTypeList.append(",");
                    }
                }

                Log.v(TAG, "uri list " + urilist + ", player types: " + mTypeList +
                        " sending media manager service req...");

                MediaManagerRequestAttributes mediaManagerRequestAttributes = new MediaManagerRequestAttributes();
                // setMediaItem stores the full MediaItem objects, leaving the attributes'
                // MediaItemBase list as its empty default.
                mediaManagerRequestAttributes.setMediaItem(mediaUris);
                mediaManagerRequestAttributes.setTypeList(mTypeList.toString());
                mediaManagerRequestAttributes.setMediaManagerRequestType("realloc");
                mediaManagerRequestAttributes.setPpvToken(mPPVToken);
                mediaManagerRequestAttributes.setSoundtrackCode(mSoundTrackCode);

                Log.v(TAG, "Setting mIsRequestInProgress to true");

                synchronized (objLock) {
                    mIsRequestInProgress++;
                    mCurrentJobId = mMMClient.sendMediaLoadRequest(mediaManagerRequestAttributes, this, mMyInstanceId);
                    accepted = true;
                }
            }
        }

        return accepted;
    }

    /**
     * Sends the stop media request
     * @param mediaTypes - media types
     * @return boolean indicating success or failure
     */
    protected boolean deallocateBW(String mediaTypes) {
        // Stop request carrying only the type string. Unlike the other sends, it ignores the
        // capability flag and sends no URIs, PPV token or soundtrack code.
        boolean accepted = false;

        // Check input params
        if (mediaTypes.isEmpty()) {
            Log.d(TAG, "Invalid input params");
        } else {
            Log.v(TAG, "Send media stop request: " + mIsRequestInProgress);

            Log.v(TAG, "Send media stop request: " + mediaTypes);
            Log.v(TAG, "Setting mIsRequestInProgress to true");

            synchronized (objLock) {
                mIsRequestInProgress++;
                Log.v(TAG, "Send stop request for: " + this);
                // Uses sendMediaStopRequest rather than sendMediaLoadRequest; the returned id
                // replaces mCurrentJobId like any other send.
                mCurrentJobId = mMMClient.sendMediaStopRequest(mediaTypes,
                        this, 2,
                        mMyInstanceId);
                accepted = true;
            }
        }

        return accepted;
    }

    /** Update ppv token
     * @param ppvToken - PPV Token string
     */
    protected void setPPVToken(String ppvToken) {
        // Applies only to requests built after this call; requests already sent carried the value
        // current at that time.
        mPPVToken = ppvToken;
    }

    /**
     * Set soundtrack code
     * @param soundTrack - soundtrack code string
     */
    public void setSoundtrackCode(String soundTrack) {
        // Like the PPV token, this is read each time a later request is built.
        mSoundTrackCode = soundTrack;
    }
}
