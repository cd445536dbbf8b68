/*
 * Holds one queued data request: the caller's remote reference id and request id, the target URL,
 * the request and service types, and optional POST parameters. Fields are assigned only in the
 * constructors and no setter exists. The parameter map is stored as passed in, though, so later
 * changes to it show through the getter.
 */
package aero.panasonic.inflight.services.service;

import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.RequestType;
import aero.panasonic.inflight.services.utils.ServiceType;

import java.util.Map;

class Job {
    private static final String TAG = Job.class.getSimpleName();

    private String mRequestId;
    private int    remoteRefId;
    private String requestUrl;
    /**
     * Null when the first constructor is used.
     */
    private Map<String, String> postParams;
    private RequestType mRequestType;
    private ServiceType serviceType;

    /**
     * Creates a job without post parameters.
     */
    public Job(int remoteRefId, String requestId, String requestUrl, RequestType requestType, ServiceType serviceType) {
        // Only this constructor logs the URL.
        Log.v(TAG, "requestUrl = " + requestUrl);

        this.mRequestId = requestId;
        this.mRequestType = requestType;
        this.remoteRefId = remoteRefId;
        this.requestUrl = requestUrl;
        this.serviceType = serviceType;
    }

    /**
     * Creates a job with post parameters.
     */
    public Job(int remoteRefId, String requestId, String requestUrl, RequestType requestType, Map<String, String> postParams, ServiceType serviceType) {
        // Leaves the job unlogged, unlike the constructor without post parameters.
        this.mRequestId = requestId;
        this.mRequestType = requestType;
        this.remoteRefId = remoteRefId;
        this.requestUrl = requestUrl;
        this.postParams = postParams;
        this.serviceType = serviceType;
    }


    /**
     * The getters are final, so subclasses cannot change what the service reads from a job.
     */
    protected final String getRequestId() {
        return mRequestId;
    }

    protected final int getRemoteRefId() {
        return remoteRefId;
    }

    protected final String getRequestUrl() {
        return requestUrl;
    }

    protected final RequestType getRequestType() {
        return mRequestType;
    }

    /**
     * Returns the map as stored, which is null for jobs built without post parameters.
     */
    protected final Map<String, String> getPostParams() {
        return postParams;
    }

    protected final ServiceType getServiceType() {
        return serviceType;
    }

    @Override
    public String toString() {
        // The ternary avoids calling toString on a null map, and the output reads "null" either
        // way.
        return "Job{" +
                "mRequestId=" + mRequestId +
                ", mRemoteRefId=" + remoteRefId +
                ", mRequestUrl=" + requestUrl +
                ", mPostParams=" + (postParams == null ? "null" : postParams.toString()) +
                ", mRequestType=" + mRequestType +
                ", mServiceType=" + serviceType +
                '}';
    }
}
