/*
 * Client-side singleton that turns media load, lookup, bandwidth reallocation, deallocation and
 * stop requests into queued jobs for the in-flight entertainment service, and turns the service's
 * JSON replies back into callbacks on a MediaManagerController. A request is recorded in shared
 * fields, enriched with the player types the bound service reports, and given an increasing job
 * id. It is then handed through a HandlerThread to CommandHandler, which packs it into
 * MediaManagerRequestData and adds it to a RequestQueue drained by a QueueWorker thread. Replies
 * come back through sendResponse, which moves them to the main thread, parses them and dispatches
 * success, warning or error callbacks. initInstance must run before getInstance returns anything,
 * and each updateRefCount is paired with a remove so that the last remove unbinds the service and
 * tears the singleton down.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.advertisementlogger.v1.AdvertisementItem;
import aero.panasonic.inflight.services.ifeservice.aidl.IIfeServiceApi;
import aero.panasonic.inflight.services.media.MediaItemBase;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.ServiceUtil;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class MediaManagerClient {
    /**
     * Single shared instance; created, read and cleared only while holding objLock, in
     * initInstance, getInstance and remove.
     */
    private static MediaManagerClient INSTANCE = null;
    private static volatile Object objLock = new Object();

    private static final String MM_TAG_SEEK_DELAY = "seek_delay";

    private static final String MM_TAG_LICENSE_SERVER_URL = "license_server_url";

    private static final String MM_TAG_CATEGORY_IDs = "cids";
    private static final String MM_TAG_LOOKUP_CODE = "lookup_code";

    private static final String MM_TAG_BW_CODE = "bandwidth_allocation_code";

    private static final String MM_TAG_LOCATIONS       = "locations";

    private static final String MM_TAG_MEDIA_URL  = "media_url";
    private static final String MM_TAG_MEDIA_URI   = "media_uri";
    private static final String MM_TAG_BT          = "bt";
    private static final String MM_TAG_DCAP        = "dcap";
    private static final String MM_TAG_CID        = "cid";
    private static final String MM_TAG_MEDIA_URL_LIST  = "media_url_list";

    private static final String MM_TAG_CONTENT_TYPE    = "content_type";

    private static final String MM_TAG_AD_ID = "ad_id";
    private static final String MM_TAG_ZONE_PATH = "zone_path";
    private static final String MM_TAG_DESTINATION_TYPE = "destination_type";
    private static final String MM_TAG_DESTINATION_NAME = "destination_name";

    private static final String MM_TAG_PPV_TOKEN = "ppv_token";

    private static final String MM_TAG_SOUNDTRACK_CODE = "soundtrack_lang";

    private static final String MM_TAG_PARENT_MEDIA_URIS  = "parent_uri";

    private static String TAG = MediaManagerClient.class.getSimpleName();
    /**
     * Status code meaning success, both for the whole reply's bandwidth code and for each
     * location's lookup code; any other value counts as a failure.
     */
    private static final int MM_SUCCESS                   = 200;

    public static final String MM_TAG_REGISTERED_INSTANCES = "registered_instances";
    public static final String MM_TAG_MEDIA_TYPES   = "media_types";

    public static final String MM_TAG_MEDIA_URIS   = "media_uris";

    /**
     * Queue that CommandHandler fills and whose monitor it notifies; the worker thread reading it
     * is replaced when found not alive.
     */
    private RequestQueue mReqQueue = null;
    private QueueWorker mQueueWorker = null;

    /**
     * True between a successful connection and an unbind; checked so unbindService is only called
     * for a live binding.
     */
    private boolean isServiceBound;

    /**
     * Binder proxy to the service; null until connected and again after a disconnect, which makes
     * the send methods rebind instead of queuing.
     */
    private IIfeServiceApi mService = null;

    private Context mAppContext = null;

    private Intent mServiceIntent;


    /**
     * Last request's URIs, types, controller, request code, token and soundtrack, kept so
     * onServiceConnected can replay a load that arrived while unbound, and so stop requests reuse
     * the current URI list.
     */
    private String mCurrentmediaUri = "";
    private String mCurrentURIType = "";
    private MediaManagerController mMMcontrollerRef = null;
    private int mReqType = 0;
    private String mPPVToken = "";
    private String mSoundtrackCode = "";
    /**
     * Last job id handed out; getJobId increments it under objLock, so real ids start at 1,
     * distinct from the 0 and -1 the send methods return when nothing is queued.
     */
    private Integer mJobId = 0;
    /**
     * Controller instance id passed as the first argument of getPlayerTypes; set by each load
     * request and reused by stop requests and by the replay after connecting.
     */
    private int mLastMediaControllerRefId = 0;
    /**
     * Set while sorting a successful reply when at least one location failed its own lookup, so a
     * warning is sent before the completion callback.
     */
    private Boolean lookupWarning = false;


    private Handler mMainHandler = null;
    /**
     * Set when a load arrives with no binder; onServiceConnected clears it and replays the stored
     * request once.
     */
    private boolean mIsLoadInProgress = false;
    private MediaManagerController mCurrentMCRef = null;
    /**
     * Number of users of the singleton; remove tears everything down when it drops to zero.
     */
    private int mRefCount = 0;
    /**
     * Comma-joined category ids built by the attribute-based load request.
     */
    private String mCategoryId = "";



    /**
     * Only message kind in use; its ordinal travels as Message.what.
     */
    enum MessageType {
        MSG_POST_IN_QUEUE,
    }

    /**
     * Runs on the command thread's looper and is the step that converts a posted message into an
     * entry on mReqQueue.
     */
    private class CommandHandler extends Handler {
        public static final String PARAM_REQ_TYPE = "PARAM_REQ_TYPE";
        public static final String PARAM_QUERY_PARAMS = "PARAM_QUERY_PARAMS";
        public static final String PARAM_JOB_ID = "PARAM_JOB_ID";

        CommandHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            // msg.what holds the MessageType ordinal set by CommandHandlerThread, so it maps
            // straight back to the enum; a value outside the enum's range would throw.
            switch (MessageType.values()[msg.what]) {
                case MSG_POST_IN_QUEUE:
                    postMessageInQueue((MediaManagerController) msg.obj,
                            bundle.getInt(PARAM_REQ_TYPE),
                            (HashMap<String, Object>) bundle.getSerializable(PARAM_QUERY_PARAMS),
                            bundle.getInt(PARAM_JOB_ID));
                    break;
                default:
                    break;
            }
        }

        /**
         * Builds the worker's payload from the map by request type: types 1 and 3 carry URIs,
         * types, registered players, token and categories; type 2 drops URIs, token and
         * categories; types 4 and 5 drop the registered players. Every key read with toString must
         * be present for the chosen type, since a missing one throws.
         */
        void postMessageInQueue(MediaManagerController ref, int reqType,
                                HashMap<String, Object> queryParams, int jobId) {
            String Url = "";
            MediaManagerRequestData data = null;
            String PPVToken = null;
            String categoryIds = "";

            if (queryParams.get(MM_TAG_MEDIA_TYPES) != null) {
                Log.v(TAG, "MediaTypes: " + queryParams.get(MM_TAG_MEDIA_TYPES).toString());
            }
            Log.v(TAG, "req type: " + reqType);
            // The token itself is never written to the log, only a placeholder.
            if (queryParams.get(MM_TAG_PPV_TOKEN) != null) {
                Log.v(TAG, "PPVToken: <hidden>");
                PPVToken = queryParams.get(MM_TAG_PPV_TOKEN).toString();
            }
            // A soundtrack code in the map overwrites the shared field; without one, the
            // previously stored code is still sent with this request.
            if (queryParams.get(MM_TAG_SOUNDTRACK_CODE) != null) {
                Log.v(TAG, "Soundtrack code: " + queryParams.get(MM_TAG_SOUNDTRACK_CODE).toString());
                mSoundtrackCode = queryParams.get(MM_TAG_SOUNDTRACK_CODE).toString();
            }
            if (queryParams.get(MM_TAG_CATEGORY_IDs) != null) {
                Log.v(TAG, "CategoryId: " + queryParams.get(MM_TAG_CATEGORY_IDs).toString());
                categoryIds = queryParams.get(MM_TAG_CATEGORY_IDs).toString();
            }

            // 1: load media, 3: bandwidth reallocation, 2: bandwidth deallocation, 4/5: lookups
            if (reqType == 1 ||
                    reqType == 3) {
                data = new MediaManagerRequestData(jobId,
                        reqType,
                        queryParams.get(MM_TAG_MEDIA_URIS).toString(),
                        queryParams.get(MM_TAG_MEDIA_TYPES).toString(),
                        queryParams.get(MM_TAG_REGISTERED_INSTANCES).toString(),
                        PPVToken,
                        categoryIds,
                        mSoundtrackCode);
            } else if (reqType == 2) {
                data = new MediaManagerRequestData(jobId,
                        reqType,
                        null,
                        queryParams.get(MM_TAG_MEDIA_TYPES).toString(),
                        queryParams.get(MM_TAG_REGISTERED_INSTANCES).toString(),
                        null,
                        "",
                        mSoundtrackCode);
            } else if (reqType == 4 ||
                    reqType == 5) {
                data = new MediaManagerRequestData(jobId,
                        reqType,
                        queryParams.get(MM_TAG_MEDIA_URIS).toString(),
                        queryParams.get(MM_TAG_MEDIA_TYPES).toString(),
                        null,
                        PPVToken,
                        categoryIds,
                        mSoundtrackCode);
            }

            Log.v(TAG, "Obtaining lock for the queue ");

            // Holding the queue's monitor makes adding, waking a waiting worker and checking the
            // worker one step; notify is only legal while holding that monitor.
            synchronized (mReqQueue) {

                Log.v(TAG, "Put the msg to the queue: " + Url);

                mCurrentMCRef = ref;
                Log.v(TAG, "Current job id is: " + jobId);
                Log.v(TAG, "Current job added for: " + ref);
                Log.v(TAG, "Current job reqType for: " + reqType);


                mReqQueue.add(ref, reqType, data);
                Log.v(TAG, "Notifying queue: " + mReqQueue);
                mReqQueue.notify();


                // A worker whose mIsThreadAlive flag is false is replaced by a newly started one,
                // and a null worker, as left by remove, is created and started; the worker built
                // in the constructor is not started there.
                if (mQueueWorker != null) {
                    if (!mQueueWorker.mIsThreadAlive) {
                        Log.d(TAG, "Thread not alive. Start the thread");
                        mQueueWorker = null;
                        mQueueWorker = new QueueWorker(mReqQueue);
                        mQueueWorker.start();
                    }
                } else {
                    mQueueWorker = new QueueWorker(mReqQueue);
                    mQueueWorker.start();
                }

            }
        }
    }

    /**
     * Background thread whose looper runs CommandHandler; messages sent before the looper is ready
     * are held in mMessageQueue and flushed in order by onLooperPrepared.
     */
    private class CommandHandlerThread extends HandlerThread {
        CommandHandler mCommandHandler;
        List<Message> mMessageQueue = new ArrayList<>();

        CommandHandlerThread() {
            super(CommandHandlerThread.class.getName());
        }

        /**
         * Drops posts still pending in the handler and detaches it; remove calls this just before
         * quitting the thread.
         */
        public void clear() {
            mCommandHandler.removeMessages(MessageType.MSG_POST_IN_QUEUE.ordinal());
            mCommandHandler = null;
        }

        public void postMessageInQueue(MediaManagerController ref, int reqType,
                                       HashMap<String, Object> queryParams, int jobId) {

            Message message = Message.obtain();

            Bundle bundle = new Bundle();
            message.obj = ref;
            bundle.putInt(CommandHandler.PARAM_REQ_TYPE, reqType);
            // The map travels as a Serializable in the Bundle and is read back with
            // getSerializable in handleMessage.
            bundle.putSerializable(CommandHandler.PARAM_QUERY_PARAMS, queryParams);
            bundle.putInt(CommandHandler.PARAM_JOB_ID, jobId);
            message.what = MessageType.MSG_POST_IN_QUEUE.ordinal();
            message.setData(bundle);

            sendMessage(message);

        }

        /**
         * Locking mMessageQueue here and in onLooperPrepared means a message is either buffered
         * before the handler exists and flushed later, or sent straight to it, never lost in
         * between; buffered messages are flushed first, so order is kept.
         */
        void sendMessage(Message message) {
            synchronized (mMessageQueue) {
                if (mCommandHandler == null) {
                    mMessageQueue.add(message);
                } else {
                    mCommandHandler.sendMessage(message);
                }
            }
        }

        @Override
        protected void onLooperPrepared() {
            super.onLooperPrepared();
            synchronized (mMessageQueue) {
                // The handler can only be created once the thread's looper exists, which is why
                // earlier sends are buffered.
                mCommandHandler = new CommandHandler(getLooper());
                while (!mMessageQueue.isEmpty()) {
                    mCommandHandler.sendMessage(mMessageQueue.remove(0));
                }
            }
        }
    }

    private CommandHandlerThread mCommandHandlerThread;


    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {

            Log.d(TAG, "Service connected");
            mService = IIfeServiceApi.Stub.asInterface(service);
            isServiceBound = true;

            // Replays a load requested while unbound, using the fields stored by
            // sendMediaLoadRequest; the replay map carries no soundtrack or category key, so
            // CommandHandler falls back on the stored soundtrack code and empty categories.
            if (mIsLoadInProgress == true) {
                mIsLoadInProgress = false;
                HashMap<String, Object> queryParamMap = new HashMap<String, Object>();
                String registeredInstances = "";

                ArrayList<String> activePlayers = new ArrayList<String>();
                Log.d(TAG, "Getting Registered Instances: ");

                try {
                    // Asks with -1 as the second id; if the call throws, the empty list stays and
                    // the registered-instances value becomes an empty string.
                    activePlayers = (ArrayList<String>) mService.getPlayerTypes(mLastMediaControllerRefId,-1,false);
                } catch (RemoteException e) {
                    Log.exception(e);
                }

                Log.d(TAG, "Size of list is: " + activePlayers.size());
                registeredInstances = TextUtils.join(",", activePlayers);
                Log.d(TAG, "Registered Instances: " + registeredInstances);

                queryParamMap.put(MM_TAG_MEDIA_URIS, mCurrentmediaUri);
                queryParamMap.put(MM_TAG_MEDIA_TYPES, mCurrentURIType);
                queryParamMap.put(MM_TAG_REGISTERED_INSTANCES, registeredInstances);
                queryParamMap.put(MM_TAG_PPV_TOKEN, mPPVToken);
                Log.d(TAG, "Send MediaLoadRequest in service connection");

                postMessageInQueue(mMMcontrollerRef, mReqType, queryParamMap);

            }


        }

        @Override
        public void onServiceDisconnected(ComponentName className) {

            Log.i(TAG, "IFEService stopped unexpectedly");

            Log.d(TAG, "MediaManagerClient calling unbindService");
            // Unbinds only while still marked bound, then drops the binder so the next send method
            // rebinds.
            if (mAppContext != null) {
                if (mConnection != null) {
                    if (isServiceBound) {
                        mAppContext.unbindService(mConnection);
                        isServiceBound = false;
                    }
                }
            }
            mService = null;



        }
    };


    /**
     * Sets up the binding, the request queue and the command thread; returns early, leaving every
     * field unset, if an instance already exists.
     */
    private MediaManagerClient(Context appContext){
        Log.v(TAG, "MediaManagerClient constructor called");
         /* checking for exiting instance return currently in case of multi threaded access */
        synchronized (objLock) {
            if (INSTANCE != null) {
                Log.d(TAG, "Instance already created..");
                return;
            }
        }

        mAppContext = appContext;
        InFlight.getUserAgentString(mAppContext);

        mServiceIntent = new Intent("aero.panasonic.inflight.services.mediaplayer.MediaPlayerListManager");
        Log.v(TAG, "CRASH: Initializing Handler");

        this.mMainHandler = new Handler(Looper.getMainLooper());

        // Binding completes later through mConnection, so mService stays null until
        // onServiceConnected; a load sent before then is parked and replayed.
        bindToIfeService();

        mReqQueue = new RequestQueue();
        mQueueWorker = new QueueWorker(mReqQueue);
        mJobId = 0;

        mCommandHandlerThread = new CommandHandlerThread();
        mCommandHandlerThread.start();
    }

    /**
     * Creates the singleton once; later calls, even with another context, leave the existing
     * instance as it is.
     */
    protected static void initInstance(Context appContext) {
        /*synchronizing init instance for multiple object threads */
        synchronized (objLock) {
            if (INSTANCE == null) {
                Log.v(TAG, "Instance is null; Creating new MediaManagerClient");
                INSTANCE = new MediaManagerClient(appContext);
            }
        }
    }

    /**
     * Returns null before initInstance and after the last remove.
     */
    protected static MediaManagerClient getInstance() {
        synchronized (objLock) {
            return INSTANCE;
        }
    }

    private void bindToIfeService() {
        ServiceUtil serviceUtil = new ServiceUtil(mAppContext);
        serviceUtil.bindToIfeService(mConnection, 73);
    }

    /**
     * Each user calls this once and balances it with one remove.
     */
    protected void updateRefCount() {
        /* advance this function call only through synchronized blocks */
        synchronized (objLock) {
            mRefCount++;
            Log.d(TAG, "Reference count in update is: " + mRefCount);
        }
    }

    /**
     * Undoes one updateRefCount; at zero it unbinds, clears the context and main handler, quits
     * the command thread and clears INSTANCE, so a later initInstance builds a fresh client.
     */
    protected void remove() {
        /* Advance this function call only through synchronized blocks */
        synchronized (objLock) {
            mRefCount--;
            Log.d(TAG, "Reference count in remove is: " + mRefCount);

            if (mRefCount == 0) {
                Log.v(TAG, "MediaManagerClient calling unbindService");
                if (isServiceBound) {
                    mAppContext.unbindService(mConnection);
                    isServiceBound = false;
                }
                mAppContext = null;
                mServiceIntent = null;
                Log.v(TAG, "CRASH: Hanlder becoming null");

                mMainHandler = null;
                mQueueWorker = null;
                INSTANCE = null;
                mCommandHandlerThread.clear();
                mCommandHandlerThread.quit();
                mCommandHandlerThread =null;
            }
        }
    }

    /**
     * Returns 1, 2, 3 and so on in call order across all threads, since the increment and read
     * happen under objLock.
     */
    protected int getJobId() {
        /* Advance this function call only through synchronized blocks */
        synchronized (objLock) {
            mJobId = mJobId + 1;
            return mJobId; }
    }

    /**
     * Records the request in the shared fields, then either queues it with the player types the
     * service reports for this instance and returns the new job id, or, with no binder, marks the
     * load pending, rebinds and returns 0. Any exception, including a RemoteException from the
     * service, is logged and also yields 0.
     */
    protected int sendMediaLoadRequest(String mediaUris, String mediaTypes, MediaManagerController mmRef, int reqType, int instanceId, String PPVToken, String SoundtrackCode) {
        int jobId = 0;
        /* Advance this function call only through synchronized blocks */
        synchronized (objLock) {
            try {
                mCurrentmediaUri = mediaUris;
                mCurrentURIType = mediaTypes;
                mMMcontrollerRef = mmRef;
                mReqType = reqType;
                mPPVToken = PPVToken;
                mSoundtrackCode = SoundtrackCode;
                HashMap<String, Object> queryParamMap = new HashMap<String, Object>();
                String registeredInstances = "";
                Log.v(TAG, "Getting Registered Instances: " + mService);
                this.mLastMediaControllerRefId = instanceId;
                if (mService != null) {
                    Log.v(TAG, "Getting Registered Instances: " + mLastMediaControllerRefId);
                    ArrayList<String> activePlayers = new ArrayList<String>();
                    activePlayers = (ArrayList<String>) mService.getPlayerTypes(mLastMediaControllerRefId,instanceId,false);
                    registeredInstances = TextUtils.join(",", activePlayers);
                    Log.v(TAG, "Registered Instances: " + registeredInstances);

                    queryParamMap.put(MM_TAG_MEDIA_URIS, mCurrentmediaUri);
                    queryParamMap.put(MM_TAG_MEDIA_TYPES, mCurrentURIType);
                    queryParamMap.put(MM_TAG_REGISTERED_INSTANCES, registeredInstances);
                    queryParamMap.put(MM_TAG_PPV_TOKEN, PPVToken);
                    queryParamMap.put(MM_TAG_SOUNDTRACK_CODE, mSoundtrackCode);
                    Log.v(TAG, "Send MediaLoadRequest PPVToken: <hidden>, Soundtrack code: " + mSoundtrackCode);

                    jobId = postMessageInQueue(mMMcontrollerRef, mReqType, queryParamMap);
                } else {
                    this.mLastMediaControllerRefId =instanceId;
                    this.mIsLoadInProgress = true;
                    bindToIfeService();
                }
            } catch(Exception e) {
                Log.exception(e);
            }
            return jobId;
        }
    }

    /**
     * Same flow as the string-based overload, but builds the URI and category lists from the
     * request's items and converts its request type to a numeric code. A null request queues
     * nothing and returns 0.
     */
    protected int sendMediaLoadRequest(MediaManagerRequestAttributes mediaManagerRequest, MediaManagerController mmRef, int instanceId) {
        int jobId = 0;

        HashMap<String, Object> queryParamMap = new HashMap<String, Object>();

        /* Advance this function call only through synchronized blocks */
        synchronized (objLock) {
            try {
                if (mediaManagerRequest != null) {
                    mCurrentmediaUri = "";
                    mCategoryId = "";

                    // The base-item list is used when non-empty, the MediaItem list only
                    // otherwise. An item without a URI is skipped with its category, and a
                    // category is added only for an item with a URI. Example: (u1,c1), (u2,none),
                    // (empty,c3) gives URIs "u1,u2" and categories "c1", so the two lists need not
                    // line up.
                    if(mediaManagerRequest.getMediaItemBaseList().size() > 0 ){
                        for(MediaItemBase mediaItemBase : mediaManagerRequest.getMediaItemBaseList()){
                            if (mediaItemBase.getMediaUri() != null && !mediaItemBase.getMediaUri().isEmpty()) {
                                mCurrentmediaUri = mCurrentmediaUri.concat(mediaItemBase.getMediaUri()).concat(",");
                                Log.v(TAG, "Getting mediaUri from base: " + mCurrentmediaUri);
                                if (mediaItemBase.getCategoryId() != null && !mediaItemBase.getCategoryId().isEmpty()) {
                                    mCategoryId = mCategoryId.concat(mediaItemBase.getCategoryId()).concat(",");
                                }
                            }
                        }
                    }else if(mediaManagerRequest.getMediaItem().size() > 0 ) {
                        for (MediaItem mediaItem : mediaManagerRequest.getMediaItem()) {
                            if (mediaItem.getMediaUri() != null && !mediaItem.getMediaUri().isEmpty()) {
                                mCurrentmediaUri = mCurrentmediaUri.concat(mediaItem.getMediaUri()).concat(",");
                                Log.v(TAG, "Getting mediaUri from mediaItem: " + mCurrentmediaUri);
                                if (mediaItem.getCategoryId() != null && !mediaItem.getCategoryId().isEmpty()) {
                                    mCategoryId = mCategoryId.concat(mediaItem.getCategoryId()).concat(",");
                                }
                            }
                        }
                    }

                    // Drops the single trailing comma left by the loop: "u1,u2," becomes "u1,u2";
                    // an empty string stays empty and a lone "," is kept as it is because of the
                    // length check.
                    mCurrentmediaUri = mCurrentmediaUri.length() > 1
                                    && mCurrentmediaUri.endsWith(",")
                                        ? mCurrentmediaUri.substring(0, mCurrentmediaUri.length() - 1) : mCurrentmediaUri;

                    mCurrentURIType = mediaManagerRequest.getTypeList();
                    mMMcontrollerRef = mmRef;
                    mReqType = MediaManagerRequestType.getRequestCode(mediaManagerRequest.getMediaManagerRequestType());
                    Log.v(TAG, "Request types: " + mReqType);
                    mPPVToken = mediaManagerRequest.getPpvToken();
                    mSoundtrackCode = mediaManagerRequest.getSoundtrackCode();
                    mCategoryId = mCategoryId.length() > 1 && mCategoryId.endsWith(",") ? mCategoryId.substring(0, mCategoryId.length() -1) : mCategoryId;

                    String registeredInstances = "";
                    Log.v(TAG, "Getting Registered Instances: " + mService);
                    this.mLastMediaControllerRefId = instanceId;
                    if (mService != null) {
                        Log.v(TAG, "Getting Registered Instances: " + mLastMediaControllerRefId);
                        ArrayList<String> activePlayers = new ArrayList<String>();
                        activePlayers = (ArrayList<String>) mService.getPlayerTypes(mLastMediaControllerRefId, instanceId, false);
                        registeredInstances = TextUtils.join(",", activePlayers);
                        Log.v(TAG, "Registered Instances: " + registeredInstances);

                        queryParamMap.put(MM_TAG_MEDIA_URIS, mCurrentmediaUri);
                        Log.v(TAG, "Media types: " + mCurrentURIType);
                        queryParamMap.put(MM_TAG_MEDIA_TYPES, mCurrentURIType);
                        queryParamMap.put(MM_TAG_REGISTERED_INSTANCES, registeredInstances);
                        queryParamMap.put(MM_TAG_PPV_TOKEN, mPPVToken);
                        queryParamMap.put(MM_TAG_CATEGORY_IDs, mCategoryId);
                        queryParamMap.put(MM_TAG_SOUNDTRACK_CODE, mSoundtrackCode);
                        Log.v(TAG, "Send MediaLoadRequest PPVToken: <hidden>, Soundtrack code: " + mSoundtrackCode);

                        jobId = postMessageInQueue(mMMcontrollerRef, mReqType, queryParamMap);
                    } else {
                        this.mLastMediaControllerRefId = instanceId;
                        this.mIsLoadInProgress = true;
                        bindToIfeService();
                    }
                }
            } catch (Exception e) {
                Log.exception(e);
            }
            return jobId;
        }
    }

    /**
     * Builds a stop-type request for the last loaded URIs, asking for player types with true as
     * the third argument; if none come back, the last load's media types stand in as the
     * registered instances. Nothing is queued, and 0 is returned, when that value is empty or no
     * URI has been loaded; with no binder it rebinds without parking the request, so this stop is
     * not replayed.
     */
    protected int sendMediaStopRequest(String mediaTypes, MediaManagerController mmRef, int reqType, int instanceId) {
        int jobId = 0;
        /* Advance this function call only through synchronized blocks */
        synchronized (objLock) {
            try {
                HashMap<String, Object> queryParamMap = new HashMap<String, Object>();
                String registeredInstances = "";
                if (mService != null) {
                    Log.v(TAG, "Getting Registered Instances: " + mLastMediaControllerRefId);
                    Log.v(TAG, "Getting Registered Instances: ");
                    ArrayList<String> activePlayers = new ArrayList<String>();

                    activePlayers = (ArrayList<String>) mService.getPlayerTypes(mLastMediaControllerRefId,instanceId,true);
                    if (activePlayers.size() == 0)
                    {
                        registeredInstances = mCurrentURIType;
                    }
                    else
                    {
                        registeredInstances = TextUtils.join(",", activePlayers);
                    }

                    Log.v(TAG, "Registered Instances: " + registeredInstances);
                    if (registeredInstances != null && !registeredInstances.isEmpty()) {
                        if (mCurrentmediaUri != null && !mCurrentmediaUri.isEmpty()) {
                            queryParamMap.put(MM_TAG_MEDIA_URIS, mCurrentmediaUri);
                            queryParamMap.put(MM_TAG_MEDIA_TYPES, mediaTypes);
                            queryParamMap.put(MM_TAG_REGISTERED_INSTANCES, registeredInstances);

                            Log.v(TAG, "Send MediaStopRequest: " + reqType);
                            Log.v(TAG, "Send MediaStopReques fort: " + mmRef);

                            jobId = postMessageInQueue(mmRef, reqType, queryParamMap);
                        }
                    }
                } else {
                    jobId = 0;
                    bindToIfeService();
                }
            } catch(Exception e) {
                Log.exception(e);
            }
            return jobId;
        }
    }

    /**
     * Assigns the next job id and hands the request to the command thread, returning at once; a
     * null map is refused with -1 before any id is used.
     */
    protected int postMessageInQueue(MediaManagerController ref, int reqType,
                                     HashMap<String, Object> queryParams) {

        int jobId = -1;
        if (queryParams == null) {
            Log.d(TAG, "Null query params");
            return jobId;
        }
        jobId = getJobId();
        mCommandHandlerThread.postMessageInQueue(ref, reqType, queryParams, jobId);
        return jobId;
    }

    /**
     * Moves handling of a reply onto the main looper, so controller callbacks and the shared
     * warning flag are touched on the main thread, in post order.
     */
    protected void sendResponse(final String res, final MediaManagerController mCallerRef, final Integer requestType, final Integer responseJobId) {

                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.v(TAG, "Job id of the response is: " + String.valueOf(responseJobId));
                        Log.v(TAG, "mMainHandler : " + String.valueOf(mMainHandler));
                        Log.v(TAG, "mCallerRef : " + String.valueOf(mCallerRef));
                        processMediaManagerResponse(res, mCallerRef, requestType, responseJobId);
                    }
                });
    }
    /**
     * Maps a raw reply to at most one outcome for the caller, besides an optional warning: error
     * 800 for a missing reply or one that fails to parse, the reply's own code when its bandwidth
     * code is not 200, or, on 200, a completion matching the request type.
     */
    protected void processMediaManagerResponse(String res, MediaManagerController mCallerRef, Integer requestType, Integer responseJobId) {
        synchronized (objLock) {
            if (res == null) {
                Log.e(TAG, "media manager response is null");
                mediaManagerResponse respTemp = new mediaManagerResponse();
                respTemp.bwCode = 800;
                Log.d(TAG, "Null response from media manager..");
                mCallerRef.MediaLookUpError(800, null,responseJobId);
            } else {
                mediaManagerResponse response = ParseMediaManagerResponse(res);
                Log.d(TAG, "Got response from media manager...");
                if (mCallerRef == null) {
                    Log.d(TAG, "No valid callback reference available. ");
                } else if (response == null) {

                    Log.d(TAG, "Null response from media manager..");
                    mCallerRef.MediaLookUpError(800, null,responseJobId);
                }
                else {
                    ArrayList<MediaItem> failedUrlData = new ArrayList<MediaItem>();
                    ArrayList<MediaItem> data = new ArrayList<MediaItem>();


                    // A failed bandwidth code reports every location as failed, including any
                    // whose own lookup succeeded.
                    if (response.bwCode != MM_SUCCESS) {
                        Log.d(TAG, "Error from media manager...." + response.bwCode);
                        for (int i = 0; i < response.mediaList.size(); i++) {
                            Log.d(TAG, "Lookup code: " + response.mediaList.get(i).lookupCode);
                            failedUrlData.add(response.mediaList.get(i).mediaInfo);
                        }
                        mCallerRef.MediaLookUpError(response.bwCode, failedUrlData,responseJobId);
                    } else {
                        lookupWarning = false;

                        // Splits locations by their own lookup code. Example: bandwidth code 200,
                        // locations A (200) and B (404), request type 1: data is [A] and failed is
                        // [B], so MediaLookUpWarning gets B's URI and then MediaLoadComplete gets
                        // [A].
                        for (int i = 0; i < response.mediaList.size(); i++) {
                            if (response.mediaList.get(i).lookupCode == MM_SUCCESS) {
                                Log.v(TAG, "Temp : Added item to the list");

                                data.add(response.mediaList.get(i).mediaInfo);
                            } else {
                                lookupWarning = true;
                                failedUrlData.add(response.mediaList.get(i).mediaInfo);
                            }
                        }

                        if (data.size() > 0) {
                            if (lookupWarning) {
                                ArrayList<String> failedURLList = new ArrayList<>();
                                for (MediaItem media : failedUrlData) {
                                    failedURLList.add(media.getMediaUri());
                                }
                                mCallerRef.MediaLookUpWarning(failedURLList, responseJobId);
                                lookupWarning = false;
                            }
                            Log.v(TAG, "Temp : data size greater than 0: " + MediaManagerRequestType.getRequestString(requestType));

                            // Codes 4, 1, 3 and 5 each have their own callback; a type 2 reply
                            // that still lists successful locations falls to the default branch
                            // and only logs.
                            switch (requestType) {
                                case 4:
                                    mCallerRef.MediaLookUpComplete(data, responseJobId);
                                    break;
                                case 1:
                                    Log.v(TAG, "Calling mediaLoadcomplete");
                                    mCallerRef.MediaLoadComplete(data, responseJobId);
                                    break;
                                case 3:
                                    mCallerRef.BWReallocComplete(responseJobId);
                                    break;
                                case 5:
                                    mCallerRef.onMediaAdLoadLookUpComplete(data, responseJobId);
                                    break;
                                default:
                                    Log.d(TAG, "Invalid request type for media manager request "+ requestType);
                                    break;
                            }
                        }
                        else {
                            // With no successful location, only a bandwidth deallocation counts as
                            // done; every other type is reported as error 800.
                            if (requestType == 2) {
                                Log.d(TAG, "mCallerRef " + mCallerRef);
                                mCallerRef.BWDeallocComplete(responseJobId);
                            }
                            else {
                                Log.d(TAG, "No valid locations returned from media manager..");
                                mCallerRef.MediaLookUpError(800, null,responseJobId);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Parses the reply into a status and one entry per location, in the given order. It returns
     * null when the bandwidth code is absent or any JSON step throws, for example a sub-item
     * lacking bt or seek_delay, or a location lacking media_uri or parent_uri; both become error
     * 800 upstream. A missing or empty locations array gives an empty list with the parsed code.
     */
    private mediaManagerResponse ParseMediaManagerResponse(String  response) {
        try{
            JSONObject Jobj = new JSONObject(response);
            mediaManagerResponse data = new mediaManagerResponse();
            if(Jobj.has(MM_TAG_BW_CODE)) {
                data.bwCode = Jobj.getInt(MM_TAG_BW_CODE);
                if(Jobj.has(MM_TAG_LOCATIONS)) {
                    JSONArray jLocations = Jobj.getJSONArray(MM_TAG_LOCATIONS);
                    int urlLocationCount = jLocations.length();
                    if(urlLocationCount >0 ) {
                        for ( int i=0; i< urlLocationCount; i++) {
                            JSONObject jLocation = jLocations.getJSONObject(i);
                            int lookup_code = jLocation.getInt(MM_TAG_LOOKUP_CODE);
                            mediaUrlInfo info = new mediaUrlInfo();
                            info.lookupCode = lookup_code;
                            if (lookup_code == MM_SUCCESS) {
                                String murl = jLocation.getString(MM_TAG_MEDIA_URL);
                                ArrayList<MediaItem> subMediaItems = new ArrayList<MediaItem>();
                                // optString without a default yields an empty string for a missing
                                // key, which the capability checks below treat as not set.
                                String btUrl = jLocation.optString(MM_TAG_BT);
                                String dcap = jLocation.optString(MM_TAG_DCAP);
                                String cap = "none";
                                if (jLocation.has(MM_TAG_MEDIA_URL_LIST)) {
                                    JSONArray jMediaUrlList = jLocation.getJSONArray(MM_TAG_MEDIA_URL_LIST);
                                    if(jMediaUrlList != null) {
                                        for (int j = 0; j < jMediaUrlList.length(); j++) {
                                            JSONObject mediaObject = jMediaUrlList.getJSONObject(j);
                                            String Url = mediaObject.getString(MM_TAG_MEDIA_URL);
                                            String subItembt = mediaObject.getString(MM_TAG_BT);
                                            String subItemDcap = mediaObject.optString(MM_TAG_DCAP);
                                            Log.v(TAG, "dcap is: " + subItemDcap);
                                            // Capability order for each sub-item: a non-empty dcap
                                            // wins, else bt equal to "1" gives "bt", else "none".
                                            // The variable is shared across iterations, so it ends
                                            // holding the last sub-item's value.
                                            if(!subItemDcap.isEmpty()) {
                                                cap = subItemDcap;
                                            } else if(subItembt.compareTo("1") == 0) {
                                                cap = "bt";
                                            } else {
                                                cap = "none";
                                            }
                                            int  seekDelay = mediaObject.getInt(MM_TAG_SEEK_DELAY);
                                            String subItemCID = mediaObject.optString(MM_TAG_CID, "");
                                            String drmLicenseUrl = mediaObject.optString(MM_TAG_LICENSE_SERVER_URL, "");
                                            MediaItem mItem = new MediaItem(null, Url, null, cap, null, subItemCID);
                                            Log.v(TAG, "Seek delay is: " + seekDelay);
                                            mItem.setSeekDelay(seekDelay);
                                            mItem.setDrmLicenseUrl(drmLicenseUrl);
                                            subMediaItems.add(mItem);
                                            // A sub-item is an advertisement when it carries a
                                            // non-null ad id; otherwise it counts as one when its
                                            // URL differs from the location's main media_url.
                                            if (mediaObject.has(MM_TAG_AD_ID) && !mediaObject.isNull(MM_TAG_AD_ID)) {
                                                AdvertisementItem advertisementItem = parseAdvertisement(mediaObject);
                                                mItem.setAdvertisementItem(advertisementItem);
                                                mItem.setIsAdvertisement(true);

                                            } else {
                                                mItem.setIsAdvertisement(!Url.equals(murl));
                                            }
                                        }
                                    }
                                }
                                // Only without sub-items does the location's own dcap or bt decide
                                // the capability; with sub-items the parent keeps the last
                                // sub-item's capability, and with neither flag it stays "none".
                                if(subMediaItems.isEmpty()) {
                                    if (!dcap.isEmpty()) {
                                        cap = dcap;
                                    } else if (btUrl.compareTo("1") == 0) {
                                        cap = "bt";
                                    }
                                }
                                String muri = jLocation.getString(MM_TAG_MEDIA_URI);
                                String mparenturi = jLocation.getString(MM_TAG_PARENT_MEDIA_URIS);
                                String cid = jLocation.optString(MM_TAG_CID, "");
                                info.mediaInfo = new MediaItem(muri, murl, mparenturi, cap, null, cid);
                                info.mediaInfo.setSubItems(subMediaItems);
                                Log.d(TAG,"Got media location for "+muri+" location: "+murl+ " capability "+btUrl);
                                data.mediaList.add(info);
                            } else {
                                // Failed lookups still produce an entry, with an empty URL and
                                // parent, so the caller can tell which URI failed.
                                String muri = jLocation.getString(MM_TAG_MEDIA_URI);
                                String cid = jLocation.optString(MM_TAG_CID, "");
                                // lookup code 415 gets capability "none", other failures an empty one
                                if(lookup_code == 415){
                                    info.mediaInfo = new MediaItem(muri,"", "","none", null, cid);
                                }else {
                                    info.mediaInfo = new MediaItem(muri, "", "", "", null, cid);
                                }
                                Log.d(TAG, "Error in media manager lookup for : " + muri + " code: " + lookup_code);
                                data.mediaList.add(info);

                            }
                        }
                        if (data.mediaList.size() == 0) {
                            Log.d(TAG, "No location data returned...");
                        }
                    } else {
                        Log.d(TAG, "No location data returned from media manager..");
                    }
                } else {
                    Log.d(TAG, "No location data returned from media manager..");
                }
            } else {
                Log.d(TAG, "No b/w code returned from media manager..");
                data = null;
            }

            return data;
        } catch (JSONException ex) {
            Log.e(TAG, "Json error " + ex.getMessage());
            return null;
        }
    }


    /**
     * Only ad_id is required; zone path and destination fields default to empty strings when
     * absent or JSON null. If reading ad_id throws, an AdvertisementItem from the no-argument
     * constructor is returned rather than null.
     */
    private AdvertisementItem parseAdvertisement(JSONObject mediaObject) {
        if (mediaObject != null) {
            try {
                String zonePath = "";
                String destinationType = "";
                String destinationName = "";
                String advertisementId = mediaObject.getString(MM_TAG_AD_ID);
                if (mediaObject.has(MM_TAG_ZONE_PATH) && !mediaObject.isNull(MM_TAG_ZONE_PATH)) {
                    zonePath = mediaObject.getString(MM_TAG_ZONE_PATH);
                }
                if (mediaObject.has(MM_TAG_DESTINATION_TYPE) && !mediaObject.isNull(MM_TAG_DESTINATION_TYPE)) {
                    destinationType = mediaObject.getString(MM_TAG_DESTINATION_TYPE);
                }
                if (mediaObject.has(MM_TAG_DESTINATION_NAME) && !mediaObject.isNull(MM_TAG_DESTINATION_NAME)) {
                    destinationName = mediaObject.getString(MM_TAG_DESTINATION_NAME);
                }
                return new AdvertisementItem(advertisementId, zonePath, destinationType, destinationName, "");
            } catch (JSONException ex) {
                Log.exception(ex);
            }
        }
        return new AdvertisementItem();
    }

    /**
     * Parsed reply; the 800 default matches the code used for local errors and is replaced
     * whenever a bandwidth code is read from JSON.
     */
    private static class mediaManagerResponse {
        public mediaManagerResponse() {
        }

        int bwCode = 800;
        ArrayList<mediaUrlInfo> mediaList = new ArrayList<mediaUrlInfo>();
    }
    /**
     * One location entry: its own lookup code and the MediaItem built from it; the 800 default is
     * overwritten in every parsed entry.
     */
    private static class mediaUrlInfo {
        public mediaUrlInfo() {
        }
        int lookupCode = 800;
        MediaItem mediaInfo;
    }
}
