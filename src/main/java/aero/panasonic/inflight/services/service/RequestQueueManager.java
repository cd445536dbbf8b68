package aero.panasonic.inflight.services.service;

import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.security.CertificateKeyManager;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.RequestType;
import aero.panasonic.inflight.services.utils.ServiceUtil;
import aero.panasonic.inflight.services.utils.Utils;
import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;

import android.content.Context;

import java.io.File;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

class RequestQueueManager {
    private static final String TAG = RequestQueueManager.class.getSimpleName();
    private static volatile Object sLock;
    private Context mContext;
    protected static int threadPoolSize = 1;
    protected RequestQueue requestQueue;
    private Cache cache;
    private BasicNetwork network;
    private ImmediateResponseDelivery responseDelivery;
    private HttpConnection httpConnection;
    private final HashSet jobSet = new HashSet();
    private final Set<Job> synchronizedJobs = Collections.synchronizedSet(jobSet);

    protected boolean isInitialized = false;
    // Counters driving the branches inserted by the obfuscator.
    private static int rotationSeed = 1;
    private static int rotationIndex = 0;
    // Character table read by decode().
    private static char[] decodeTable = new char[]{')', 'O', 'P'};

    static{
        sLock = new Object();
        int j1 = rotationSeed + 125;
        rotationIndex = j1 % 128;
        if ((j1 % 2) != 0){
        }
    }

    public RequestQueueManager(Context context){
        SSLContext sslContext = null;
        Log.v(TAG, "RequestQueueManager constructor called");
        synchronized (sLock){
            mContext = context;
            TrustManagerFactory trustManagerFactory = CertificateKeyManager.getTrustManagerFactory();

            try{
                sslContext = SSLContext.getInstance(decode("\u0001\u0001\0", new int[]{0, 3, 0, 0}, true).intern());
                sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
            }catch(NoSuchAlgorithmException e){
            }catch(KeyManagementException e){
            }

            httpConnection = new HttpConnection(null, sslContext.getSocketFactory(), context.getPackageName());
            network = new BasicNetwork(httpConnection);
            httpConnection.setUserAgent(InFlight.getUserAgentString(context));
            responseDelivery = new ImmediateResponseDelivery();
            File file = context.getCacheDir();
            File file1 = new File(file, "PacMetadataCache");
            if (ServiceUtil.isOnSeatback()) {
                cache = IfeFileProvider.getInstance();
            } else {
                final long externalMemory = mContext.getCacheDir().getTotalSpace();
                final long cacheSize = externalMemory / 8;

                Log.v(TAG, "internalMemory= " + externalMemory + "; cacheSize=" + cacheSize);

                int maxValue = Integer.MAX_VALUE;
                long nCacheSize = cacheSize > maxValue ? ((long) maxValue) : cacheSize;
                cache = new DiskBasedCache(file1, (int) nCacheSize);
            }
            requestQueue = new RequestQueue(cache, network, threadPoolSize, responseDelivery);
            VolleyLog.setTag("Volley");
            VolleyLog.DEBUG = false;
            requestQueue.start();
        }
    }

    protected void deleteInstance(){
        int i1 = rotationSeed + 113;
        rotationIndex = i1 % 128;
        if ((i1 % 2) != 0){
        }
        synchronizedJobs.clear();
        requestQueue.stop();

        int i = rotationSeed + 23;
        rotationIndex = i % 128;

        switch(i % 2 != 0 ? 48 : 49){
            case 49: // '1'
                break;

            default:
                ((Object) null).hashCode();
                break;
        }
    }

    protected final Set<Job> getJobs(){
        int i = rotationSeed + 97;
        rotationIndex = i % 128;
        if ((i % 2) != 0){
        }

        Set<Job> set = synchronizedJobs;
        int j = rotationSeed + 1;
        rotationIndex = j % 128;
        switch(j % 2 != 0 ? 0 : 1){
            case 1: // '\001'
                break;

            default:
                ((Object) null).hashCode();
                break;
        }

        return set;
    }

    protected void submitJob(Job job){
        int i = rotationIndex + 19;
        rotationSeed = i % 128;
        if ((i % 2) == 0){
        }

        dispatchRequest(job);
        int j = rotationSeed + 47;
        rotationIndex = j % 128;
        if ((j % 2) != 0){
        }
    }

    protected final void removeJobsByRemoteRef(int i) {
        synchronized (synchronizedJobs) {
            Job job;
            for (Iterator<Job> iterator = synchronizedJobs.iterator(); iterator.hasNext();) {
                job = iterator.next();
                if (job.getRemoteRefId() == i) {
                    Log.v(TAG, (new StringBuilder("Removing Job Id : ")).append(job.getRequestId()).toString());
                    requestQueue.cancelAll(job.getRequestId());
                    iterator.remove();
                }
            }

        }
    }

    private Job findJob(String s){
        synchronized (synchronizedJobs){
            Iterator<Job> iterator = synchronizedJobs.iterator();

            do {
                if(!iterator.hasNext())
                    return null;

                Job job;
                job = iterator.next();

                if(job.getRequestId().equals(s))
                    return job;
            }while(true);
        }
    }

    protected void cancelRequest(String s){
        int i = rotationIndex + 55;
        rotationSeed = i % 128;
        Job job;
        switch (i % 2 == 0 ? 35 : 56) {
            case 56:
                job = findJob(s);
                if (job != null)
                    break;
                return;

            default:
                job = findJob(s);
                ((Object) null).hashCode();
                switch (job != null ? 31 : 4) {
                    case 31:
                        break;
                    default:
                        return;
                }
                break;
        }
        requestQueue.cancelAll(s);
        synchronizedJobs.remove(job);
        int j = rotationSeed + 35;
        rotationIndex = j % 128;
        if (j % 2 != 0){

        }
    }

    protected void cancelByRemoteRef(int i){
        int j = rotationSeed + 115;
        rotationIndex = j % 128;
        if (j % 2 != 0){

        }

        removeJobsByRemoteRef(i);
        int k = rotationIndex + 47;
        rotationSeed = k % 128;
        switch(k % 2 == 0 ? 1 : 0){
            case 1: // '\001'
                ((Object) null).hashCode();
                break;

            default:
                break;
        }
    }

    protected void onJobFinished(Job job){
        int i = rotationSeed + 119;
        rotationIndex = i % 128;
        if ((i % 2) != 0){
        }

        if (job != null){
            Log.d(TAG, (new StringBuilder("Job ")).append(job.getRequestId()).append(" finished ").append(synchronizedJobs.size()).toString());
            synchronizedJobs.remove(job);
            Log.d(TAG, (new StringBuilder("Count = ")).append(synchronizedJobs.size()).toString());
        }else{
            int j = rotationSeed + 107;
            rotationIndex = j % 128;
            if ((j % 2) != 0){

            }
        }
    }

    protected final void dispatchRequest(Job job) {
        Log.v(TAG, "dispatchRequest()");
        if (job == null) {
            Log.e(TAG, "dispatchRequest(): JOB WAS NULL");
            return;
        }
        synchronizedJobs.add(job);
        Log.v(TAG, (new StringBuilder("dispatchRequest() job req id: ")).append(job.getRequestId()).toString());
        int j = priorityOf(job.getRequestType());
        RequestType requesttype = job.getRequestType();

        if (requesttype != RequestType.REQUEST_MEDIA_META_IMAGE
                && requesttype != RequestType.REQUEST_MEDIA_META_IMAGE_V2
                && requesttype != RequestType.REQUEST_FLIGHT_MAP_IMAGE
                && requesttype != RequestType.REQUEST_SHOPPING_CATEGORY_IMAGE
                && requesttype != RequestType.REQUEST_HOSPITALITY_CATEGORY_IMAGE
                && requesttype != RequestType.REQUEST_LTN_IMAGE) {
            int k = rotationIndex + 83;
            rotationSeed = k % 128;
            if (k % 2 == 0) {
                int length = ((Object[]) null).length;
            }

            if (requesttype != RequestType.REQUEST_EXTV_METADATA_POSTER_IMAGE
                    && requesttype != RequestType.REQUEST_EXTV_METADATA_SYNOPSIS_IMAGE
                    && requesttype != RequestType.REQUEST_EPG_GET_IMAGES) {
                if (Utils.isParentalControlSetRequest(requesttype)) {
                    int l = rotationIndex + 43;
                    rotationSeed = l % 128;
                    if (l % 2 == 0) {
                        requestQueue.add(makeFormRequest(j, job));
                        int i1 = 53 / 0;
                    } else {
                        requestQueue.add(makeFormRequest(j, job));
                    }
                    return;
                }

                if (Utils.isSessionRequest(requesttype)) {
                    requestQueue.add(makeBodyRequest(j, job));
                    return;
                }

                if (Utils.isCatalogAdjustmentRequest(requesttype)) {
                    requestQueue.add(makeHeaderRequest(j, job));
                } else if (Utils.isCatalogPushInventoryRequest(requesttype)) {
                    requestQueue.add(makeParamRequest(j, job));
                    int k1 = rotationIndex + 47;
                    rotationSeed = k1 % 128;
                    if (k1 % 2 == 0) {
                        int l1 = ((Object[]) null).length;
                    }
                } else if (Utils.isComponentUploadRequest(requesttype)) {
                    requestQueue.add(makeRawRequest(j, job));
                    int i2 = rotationSeed + 27;
                    rotationIndex = i2 % 128;
                    if (i2 % 2 != 0) {
                        int l1 = ((Object[]) null).length;
                    }
                } else if (Utils.isAnalyticsRequest(requesttype)) {
                    int i2 = rotationIndex + 47;
                    rotationSeed = i2 % 128;
                    if (i2 % 2 == 0) {

                    }
                    requestQueue.add(makeLoggedStringRequest(j, job));
                } else if (Utils.isPayPerViewPostRequest(requesttype)) {
                    int j2 = rotationSeed + 83;
                    rotationIndex = j2 % 128;
                    if (j2 % 2 != 0) {
                        requestQueue.add(makePayPerViewRequest(j, job));
                        int k2 = 84 / 0;
                    } else {
                        requestQueue.add(makePayPerViewRequest(j, job));
                    }
                } else if (Utils.isCrewOrderPostRequest(requesttype)) {
                    requestQueue.add(makePayPerViewRequest(j, job));
                } else if (Utils.isCatalogManagementRequest(requesttype)) {
                    requestQueue.add(makeCatalogRequest(j, job));
                } else if (requesttype == RequestType.REQUEST_GET_SEATSERVICE_CAPABILITY) {
                    requestQueue.add(makeGetSeatServiceCapabilityRequest(j, job));
                } else {
                    requestQueue.add(makeStringRequest(j, job));
                }
                return;
            }
        }
        requestQueue.add(makeImageRequest(job));
    }

    private static int priorityOf(RequestType requestType){
        int result = 0;
        if (!Utils.isSeatService(requestType)) {
            int i1 = rotationSeed + 91;
            rotationIndex = i1 % 128;
            boolean parental = Utils.isParentalControlSetRequest(requestType);
            if ((i1 % 2) != 0){
                int j4 = ((Object[]) null).length;
            }
            if (!parental && !Utils.isCatalogAdjustmentRequest(requestType)) {
                int l = rotationSeed + 107;
                rotationIndex = l % 128;
                boolean session = Utils.isSessionRequest(requestType);
                if ((l % 2) != 0){
                    int j1 = 42 / 0;
                }
                if (!session && !Utils.isComponentUploadRequest(requestType)
                        && !Utils.isAnalyticsRequest(requestType)) {
                    int i3 = rotationIndex + 77;
                    rotationSeed = i3 % 128;
                    boolean payPerView = Utils.isPayPerViewPostRequest(requestType);
                    if ((i3 % 2) == 0) {
                        ((Object) null).hashCode();
                    }
                    if (!payPerView) {
                        int i2 = rotationIndex + 57;
                        rotationSeed = i2 % 128;
                        if (i2 % 2 == 0) {
                        }
                        if (!Utils.isCatalogManagementRequest(requestType)
                                && !Utils.isCatalogPushInventoryRequest(requestType)) {
                            int i5 = rotationSeed + 15;
                            rotationIndex = i5 % 128;
                            boolean crewOrder = Utils.isCrewOrderPostRequest(requestType);
                            if ((i5 % 2) != 0) {
                                int i6 = 53 / 0;
                            }
                            if (!crewOrder && !Utils.isExConnectPostRequest(requestType)) {
                                int i6 = rotationSeed + 73;
                                rotationIndex = i6 % 128;
                                if ((i6 % 2) != 0) {
                                    return result;
                                }
                                return result;
                            }
                        }
                    }
                }
            }
        }
        int j3 = rotationSeed + 13;
        rotationIndex = j3 % 128;
        if ((j3 % 2) != 0){

        }

        return 1;
    }

    private static void applyRequestSettings(Job job, Request<?> request){
        int i = rotationIndex + 107;
        rotationSeed = i % 128;
        request.setTag(job.getRequestId());
        boolean pushInventory = Utils.isCatalogPushInventoryRequest(job.getRequestType());
        if ((i % 2) == 0){
            int k = 89 / 0;
        }
        if (!pushInventory) {
            request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0F));
        }

        if (!Utils.isMetadataService(job.getRequestType())) {
            int j = rotationIndex + 45;
            rotationSeed = j % 128;
            boolean isSystemService = Utils.isSystemService(job.getRequestType());
            if (j % 2 == 0) {
                ((Object) null).hashCode();
            }
            if (!isSystemService) {
                request.setShouldCache(false);
                return;
            }
        }
        request.setShouldCache(true);
        int k = rotationSeed + 101;
        rotationIndex = k % 128;
        if((k % 2) != 0){

        }
    }

    private DataStringRequest makeGetSeatServiceCapabilityRequest(int i, final Job job){
        Log.v(TAG, (new StringBuilder("makeGetSeatServiceCapabilityRequest() ")).append(i).append(", ").append(job.toString()).toString());
        DataStringRequest datastringrequest;

        datastringrequest = new DataStringRequest(i, job.getRequestUrl(), new Response.Listener(){
            @Override
            public final void onResponse(Object o) {
            }
        }, new Response.ErrorListener(){
            @Override
            public final void onErrorResponse(VolleyError volleyerror) {
                Log.d(TAG, (new StringBuilder("Error Response code: ")).append(volleyerror.getMessage()).toString());
            }
        });

        Log.v(TAG, (new StringBuilder("Request Url ")).append(job.getRequestUrl()).append(" request params :").append(job.getPostParams()).toString());
        applyRequestSettings(job, datastringrequest);
        if(i == 1){
            int j = rotationIndex + 99;
            rotationSeed = j % 128;
            if((j % 2) == 0){

            }
            if(job.getPostParams() != null){
                datastringrequest.setParams(job.getPostParams());
                datastringrequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0F));
            }
        }
        datastringrequest.setRequest(job);
        int k = rotationSeed + 15;
        rotationIndex = k % 128;

        if((k % 2) != 0){

        }
        return datastringrequest;

    }

    private JsonParamsRequest makeFormRequest(int i, final Job job){
        JsonParamsRequest jsonparamsrequest;

        jsonparamsrequest = new JsonParamsRequest(i, job.getRequestUrl(), new Response.Listener(){
            @Override
            public final void onResponse(Object o){
            }
        }, new Response.ErrorListener(){
            @Override
            public final void onErrorResponse(VolleyError volleyerror){
                Log.v(TAG, (new StringBuilder("Error Response code: ")).append(volleyerror.getMessage()).toString());
            }
        });
        Log.v(TAG, (new StringBuilder("Request Url ")).append(job.getRequestUrl()).toString());
        applyRequestSettings(job, jsonparamsrequest);
        if(i == 1) {
            int i1 = rotationIndex + 27;
            rotationSeed = i1 % 128;
            Map<String, String> params = job.getPostParams();
            if(i1 % 2 == 0) {
                int length = ((Object[]) null).length;
            }
            if(params != null) {
                jsonparamsrequest.setParams(job.getPostParams());
                jsonparamsrequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0F));
                int i2 = rotationIndex + 121;
                rotationSeed = i2 % 128;
                if(i2 % 2 == 0) {
                    int i3 = 46 / 0;
                }
            }
        }
        jsonparamsrequest.setRequest(job);
        return jsonparamsrequest;
    }

    private FormEncodedRequest makeBodyRequest(int i, final Job job){
        FormEncodedRequest formencodedrequest;
        formencodedrequest = new FormEncodedRequest(i, job.getRequestUrl(), new Response.Listener(){
            @Override
            public final void onResponse(Object o){
            }
        }, new Response.ErrorListener(){
            @Override
            public final void onErrorResponse(VolleyError volleyerror){
                Log.d(TAG, (new StringBuilder("Error Response code: ")).append(volleyerror.getMessage()).toString());
            }
        });
        Log.v(TAG, (new StringBuilder("Request Url ")).append(job.getRequestUrl()).toString());
        applyRequestSettings(job, formencodedrequest);
        if(i == 1){
            int i1 = rotationIndex + 45;
            rotationSeed = i1 % 128;
            if((i1 % 2) == 0){

            }
            if(job.getPostParams() != null){
                formencodedrequest.setParams(job.getPostParams());
                formencodedrequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0F));
                int j = rotationSeed + 1;
                rotationIndex = j % 128;
                if((j % 2) != 0){

                }
            }
        }
        formencodedrequest.setRequest(job);
        return formencodedrequest;
    }

    private MetadataPostRequest makeParamRequest(int i, final Job job){
        MetadataPostRequest metadatapostrequest = new MetadataPostRequest(i, job.getRequestUrl(), new Response.Listener(){
            @Override
            public final void onResponse(Object o){
            }
        }, new Response.ErrorListener(){
            @Override
            public final void onErrorResponse(VolleyError volleyerror){
                Log.d(TAG, (new StringBuilder("Error Response code: ")).append(volleyerror.getMessage()).toString());
            }
        });
        Log.v(TAG, (new StringBuilder("Request Url ")).append(job.getRequestUrl()).toString());
        applyRequestSettings(job, metadatapostrequest);
        if(i == 1) {
            int i1 = rotationSeed + 3;
            rotationIndex = i1 % 128;
            if((i1 % 2) != 0) {

            }
            if(job.getPostParams() != null) {
                metadatapostrequest.setParams(job.getPostParams());
                metadatapostrequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0F));
                int i2 = rotationIndex + 27;
                rotationSeed = i2 % 128;
                if(i2 % 2 == 0) {

                }
            }
        }
        metadatapostrequest.setRequest(job);
        return metadatapostrequest;
    }

    private AdjustmentPostRequest makeHeaderRequest(int i, final Job job)
    {
        AdjustmentPostRequest adjustmentpostrequest = new AdjustmentPostRequest(i, job.getRequestUrl(), new Response.Listener() {
            @Override
            public final void onResponse(Object o){
            }
        }, new Response.ErrorListener() {

            @Override
            public final void onErrorResponse(VolleyError volleyerror)
            {
                Log.d(TAG, (new StringBuilder("Error Response code: ")).append(volleyerror.getMessage()).toString());
            }

        });

        Log.v(TAG, (new StringBuilder("Request Url ")).append(job.getRequestUrl()).toString());
        applyRequestSettings(job, adjustmentpostrequest);
        if(i == 1) {
            int i1 = rotationSeed + 119;
            rotationIndex = i1 % 128;
            Map<String, String> params = job.getPostParams();
            if(i1 % 2 != 0) {
                int length = ((Object[]) null).length;
            }
            if(params != null) {
                adjustmentpostrequest.setParams(job.getPostParams());
                adjustmentpostrequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0F));
                int i2 = rotationSeed + 19;
                rotationIndex = i2 % 128;
                if(i2 % 2 != 0) {
                    ((Object) null).hashCode();
                }
            }
        }

        adjustmentpostrequest.setRequest(job);
        return adjustmentpostrequest;

    }

    private CatalogPostRequest makeCatalogRequest(int i, final Job job)
    {
        CatalogPostRequest catalogpostrequest = new CatalogPostRequest(i, job.getRequestUrl(), new Response.Listener() {
            @Override
            public final void onResponse(Object o){
            }
        }, new Response.ErrorListener() {

            @Override
            public final void onErrorResponse(VolleyError volleyerror)
            {
                Log.d(TAG, (new StringBuilder("Error Response code: ")).append(volleyerror.getMessage()).toString());
            }

        });
        Log.v(TAG, (new StringBuilder("Request Url ")).append(job.getRequestUrl()).toString());
        applyRequestSettings(job, catalogpostrequest);
        if(i == 1) {
            int i1 = rotationIndex + 101;
            rotationSeed = i1 % 128;
            if(i1 % 2 == 0)
                ;
            if(job.getPostParams() != null) {
                catalogpostrequest.setParams(job.getPostParams());
                catalogpostrequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0F));
            }
        }
        catalogpostrequest.setRequest(job);
        int i2 = rotationSeed + 39;
        rotationIndex = i2 % 128;
        if(i2 % 2 != 0) {
            int j = ((Object []) (null)).length;
        }
        return catalogpostrequest;
    }

    private JsonBodyPostRequest makeRawRequest(int i, final Job job)
    {
        JsonBodyPostRequest jsonbodypostrequest = new JsonBodyPostRequest(i, job.getRequestUrl(), new Response.Listener() {

            @Override
            public final void onResponse(Object o)
            {
            }

        }, new Response.ErrorListener() {

            @Override
            public final void onErrorResponse(VolleyError volleyerror)
            {
                Log.d(TAG, (new StringBuilder("Error Response code: ")).append(volleyerror.getMessage()).toString());
            }

        });
        Log.v(TAG, (new StringBuilder("Request Url ")).append(job.getRequestUrl()).toString());

        applyRequestSettings(job, jsonbodypostrequest);
        if(i == 1) {
            int i1 = rotationSeed + 81;
            rotationIndex = i1 % 128;
            Map<String, String> params = job.getPostParams();
            if(i1 % 2 != 0) {
                int i3 = 29 / 0;
            }
            if(params != null) {
                jsonbodypostrequest.setParams(job.getPostParams());
                jsonbodypostrequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0F));
                int i2 = rotationSeed + 43;
                rotationIndex = i2 % 128;
                if(i2 % 2 != 0) {
                    int i4 = 43 / 0;
                }
            }
        }

        jsonbodypostrequest.setRequest(job);
        return jsonbodypostrequest;

    }

    private AnalyticsPostRequest makeLoggedStringRequest(int i, final Job job)
    {
        AnalyticsPostRequest analyticspostrequest = new AnalyticsPostRequest(i, job.getRequestUrl(), new Response.Listener(){

            @Override
            public final void onResponse(Object o){
                String s = (String) o;
                Log.v(TAG, "response: ".concat(String.valueOf(s)));
            }

        }, new Response.ErrorListener(){

                @Override
                public final void onErrorResponse(VolleyError volleyerror){
                    Log.w(TAG, (new StringBuilder("Error response code: ")).append(volleyerror.getMessage()).toString());
                }

            });

        Log.v(TAG, (new StringBuilder("Request Url ")).append(job.getRequestUrl()).toString());
        applyRequestSettings(job, analyticspostrequest);
        if(i == 1){
            if(job.getPostParams() != null){
                analyticspostrequest.setParams(job.getPostParams());
                analyticspostrequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0F));
                int i1 = rotationSeed + 63;
                rotationIndex = i1 % 128;
                if(i1 % 2 != 0){

                }
            }
        }
        analyticspostrequest.setRequest(job);
        int i2 = rotationIndex + 39;
        rotationSeed = i2 % 128;
        if(i2 % 2 == 0){

        }
        return analyticspostrequest;

    }

    private JsonPostRequest makePayPerViewRequest(int i, final Job job){
        JsonPostRequest jsonpostrequest;
        jsonpostrequest = new JsonPostRequest(i, job.getRequestUrl(), new Response.Listener(){
            @Override
            public final void onResponse(Object o){
                String s = (String) o;
                Log.v(TAG, (new StringBuilder("response: ")).append(job.getRequestType() == RequestType.REQUEST_PAYPER_VIEW_GET_PAYMENT_FORM ? "" : s).toString());
            }
        }, new Response.ErrorListener(){

            @Override
            public final void onErrorResponse(VolleyError volleyerror){
                Log.w(TAG, (new StringBuilder("Error response code: ")).append(volleyerror.getMessage()).toString());
            }

        });

        Log.v(TAG, (new StringBuilder("Request Url ")).append(job.getRequestUrl()).toString());

        applyRequestSettings(job, jsonpostrequest);

        if(i == 1) {
            int i1 = rotationSeed + 27;
            rotationIndex = i1 % 128;
            Map<String, String> map = job.getPostParams();
            if(i1 % 2 != 0) {
                int j = ((Object []) (null)).length;
            }
            if(map != null) {
                jsonpostrequest.setParams(job.getPostParams());
                jsonpostrequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F));
            }
        }

        jsonpostrequest.setRequest(job);
        int i2 = rotationIndex + 33;
        rotationSeed = i2 % 128;
        if(i2 % 2 == 0){

        }

        return jsonpostrequest;
    }

    private CachedImageRequest makeImageRequest(final Job job){
        Log.v(TAG, "makeImageRequest()");
        Log.v(TAG, job.toString());

        CachedImageRequest cachedimagerequest = new CachedImageRequest(job.getRequestUrl(), new Response.Listener(){
            @Override
            public final void onResponse(Object o){
            }
        }, new Response.ErrorListener(){

            @Override
            public final void onErrorResponse(VolleyError volleyerror){
                Log.d(TAG, (new StringBuilder("Error \tResponse code: ")).append(volleyerror.getMessage()).toString());
            }

        });
        Log.v(TAG, (new StringBuilder("Request Url ")).append(job.getRequestUrl()).toString());
        applyRequestSettings(job, cachedimagerequest);
        cachedimagerequest.setJob(job);

        int i1 = rotationIndex + 87;
        rotationSeed = i1 % 128;
        if(i1 % 2 == 0) {
            int j = ((Object []) (null)).length;
        }
        return cachedimagerequest;
    }

    private DataStringRequest makeStringRequest(int method, final Job job) {
        Log.v(TAG, (new StringBuilder("makeStringRequest() ")).append(method).append(", ").append(job.toString()).toString());
        DataStringRequest datastringrequest = new DataStringRequest(method, job.getRequestUrl(), new Response.Listener() {
            @Override
            public final void onResponse(Object o) {
            }
        }, new Response.ErrorListener() {
            @Override
            public final void onErrorResponse(VolleyError volleyerror) {
                Log.d(TAG, (new StringBuilder("Error Response code: ")).append(volleyerror.getMessage()).toString());
            }
        });
        Log.v(TAG, (new StringBuilder("Request Url ")).append(job.getRequestUrl()).append(" request params :").append(job.getPostParams()).toString());
        applyRequestSettings(job, datastringrequest);
        if (method == 1) {
            int j = rotationIndex + 11;
            rotationSeed = j % 128;
            if (j % 2 == 0) {

            }
            if (job.getPostParams() != null) {
                datastringrequest.setParams(job.getPostParams());
                datastringrequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0F));
            }
        }
        datastringrequest.setRequest(job);
        int k = rotationIndex + 15;
        rotationSeed = k % 128;
        if (k % 2 == 0) {
            int l = 75 / 0;
        }
        return datastringrequest;
    }

    // Rebuilds an obfuscated string from decodeTable: is = {offset, length, shift, rotation}.
    private static String decode(String s, int[] is, boolean reverse) {
        try {
            int i = 0;
            int i1 = rotationIndex + 37;
            rotationSeed = i1 % 128;
            if (i1 % 2 == 0) {
            }
            byte[] bs = s != null ? s.getBytes("ISO-8859-1") : null;
            int offset = is[0];
            int length = is[1];
            int shift = is[2];
            int rotation = is[3];
            char[] source = new char[length];
            System.arraycopy(decodeTable, offset, source, 0, length);
            char[] result;
            if (bs != null) {
                int i6 = rotationIndex + 37;
                rotationSeed = i6 % 128;
                if (i6 % 2 == 0) {
                }
                result = new char[length];
                char c = '\0';
                for (int i7 = 0; i7 < length; i7++) {
                    if (bs[i7] == 1) {
                        result[i7] = (char) ((source[i7] << 1) + 1 - c);
                    } else {
                        result[i7] = (char) ((source[i7] << 1) - c);
                    }
                    c = result[i7];
                }
                int i8 = rotationSeed + 71;
                rotationIndex = i8 % 128;
                if (i8 % 2 != 0) {
                }
            } else {
                result = source;
            }
            if (rotation > 0) {
                char[] copy = new char[length];
                System.arraycopy(result, 0, copy, 0, length);
                System.arraycopy(copy, 0, result, length - rotation, rotation);
                System.arraycopy(copy, rotation, result, 0, length - rotation);
            }
            if (reverse) {
                int i6 = rotationSeed + 43;
                rotationIndex = i6 % 128;
                if (i6 % 2 != 0) {
                }
                char[] reversed = new char[length];
                for (int i7 = 0; i7 < length; i7++) {
                    int i8 = rotationSeed + 17;
                    rotationIndex = i8 % 128;
                    if (i8 % 2 != 0) {
                    }
                    reversed[i7] = result[length - i7 - 1];
                }
                result = reversed;
            }
            if (shift > 0) {
                for (; i < length; i++) {
                    result[i] -= is[2];
                }
            }
            String decoded = new String(result);
            int i6 = rotationIndex + 51;
            rotationSeed = i6 % 128;
            if (i6 % 2 == 0) {
            }
            return decoded;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable unchanged, without wrapping checked exceptions.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
