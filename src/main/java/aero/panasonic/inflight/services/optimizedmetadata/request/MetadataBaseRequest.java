/*
 * Base class for metadata JSON requests. Its constructor installs a listener that handles both
 * success and HTTP failure. For a single request, the listener forwards the JSON or a mapped error
 * code to the MetadataReceivedListener. For a batch member, it stores the result in the shared
 * MediaMetadataListBatchManager under requestId and batchRequestId. Once the manager reports
 * nothing pending for requestId and a master request exists, every member response is handed as a
 * string to the shared BatchResponseMapper. The mapper then processes them against the master.
 * requestId must be set before setBatchRequestList and before any response arrives, because it is
 * the key into both singletons. Subclasses supply the HTTP method and request path.
 */
package aero.panasonic.inflight.services.optimizedmetadata.request;

import aero.panasonic.inflight.services.data.fs.volley.JsonRequest;
import aero.panasonic.inflight.services.data.fs.volley.JsonRequestListener;
import aero.panasonic.inflight.services.data.fs.volley.RequestListener;
import aero.panasonic.inflight.services.optimizedmetadata.batchrequestprocessor.BatchRequestDetail;
import aero.panasonic.inflight.services.optimizedmetadata.batchrequestprocessor.MediaMetadataListBatchManager;
import aero.panasonic.inflight.services.optimizedmetadata.batchresponseprocessor.BatchResponseMapper;
import aero.panasonic.inflight.services.service.DataError;
import aero.panasonic.inflight.services.utils.Log;

import android.os.Bundle;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MetadataBaseRequest extends JsonRequest {
    private static final String TAG = MetadataBaseRequest.class.getSimpleName();

    /**
     * Set through setMetadataReceivedListener and cleared by onStop. The listener checks it for
     * null before every delivery.
     */
    protected MetadataReceivedListener metadataReceivedListener;
    private final JsonRequestListener jsonRequestListener;

    private String requestId;
    private String batchRequestId;

    /**
     * Decides which path the listener takes: hand off to the batch manager or deliver directly.
     */
    private boolean batchRequest;
    private int batchRequestCount;

    private Map<String, BatchRequestDetail> batchRequestList;
    private MediaMetadataListBatchManager batchManager;
    private BatchResponseMapper batchResponseMapper;
    private JSONObject batchResponse;
    /**
     * Holds the string form of the most recent batch member response handed to the mapper.
     */
    private String lastResponse = "";

    /**
     * The parent media URI list
     */
    protected List<String> parentMediaUriList;

    /**
     * Map used to store the combination of BatchRequestID and Batch metadataRequest object present in a single batch
     * metadataRequest
     */
    private ConcurrentHashMap pendingBatchRequest;

    public MetadataBaseRequest() {
        // The same listener instance serves every response of this request. The batch fields it
        // reads must be set before the request is sent.
        jsonRequestListener = new JsonRequestListener() {

            @Override
            public void onDataReceived(Bundle tag, JSONObject response) {
                Log.v(TAG, "onDataReceived: is batch request: " + batchRequest);

                if (batchRequest) {
                    // Records this member's result first, so that hasPendingBatchRequest can see
                    // it when deciding whether the batch is complete.
                    batchManager.setBatchResponse(requestId, batchRequestId, response);

                    // Only the completion that leaves nothing pending for requestId moves on to
                    // merging. Earlier member completions stop after storing their response.
                    if (!batchManager.hasPendingBatchRequest(requestId) && (batchManager.getBatchRequestMaster(requestId) != null)) {
                        MetadataBaseRequest batchRequestMaster = batchManager.getBatchRequestMaster(requestId);

                        if (batchRequestMaster != null) {
                            Map<String, BatchRequestDetail> batchRequestList = batchManager.get(requestId);
                            // Walks every member of the batch, not just this one. Each response is
                            // converted to a string and added to the mapper under the shared
                            // requestId.
                            for (Map.Entry<String, BatchRequestDetail> entry : batchRequestList.entrySet()) {
                                if (entry != null && entry.getValue() != null) {
                                    BatchRequestDetail batchRequestDetail = entry.getValue();
                                    if (batchRequestDetail != null) {
                                        try {

                                            Log.v(TAG, "notifyResponseParser: " + batchRequestDetail.getBatchRequestId());
                                            lastResponse = batchRequestDetail.getResponse().toString();
                                            batchResponseMapper.put(requestId, lastResponse);
                                        } catch (OutOfMemoryError error) {

                                            Log.e(TAG, "OOM encountered: " + requestId);
                                        }
                                    }
                                }
                            }
                            // Runs once per completed batch, after every member response has been
                            // queued to the mapper.
                            batchResponseMapper.processBatchResponse(requestId, batchRequestMaster);
                        }
                    }
                } else {
                    if (metadataReceivedListener != null)
                        metadataReceivedListener.onMetadataReceived(requestId, response);
                }
            }

            @Override
            public void onError(int statusCode) {

                if (batchRequest) {
                    // Wraps the status code in the same JSON shape as a response, so the batch
                    // completes and merges as it does on success.
                    JSONObject errorObject = buildErrorJson(statusCode);
                    batchManager.setBatchResponse(requestId, batchRequestId, errorObject);

                    if (!batchManager.hasPendingBatchRequest(requestId) && (batchManager.getBatchRequestMaster(requestId) != null)) {
                        MetadataBaseRequest batchRequestMaster = batchManager.getBatchRequestMaster(requestId);
                        
                        if (batchRequestMaster != null) {
                            Map<String, BatchRequestDetail> batchRequestList = batchManager.get(requestId);
                            for (Map.Entry<String, BatchRequestDetail> entry : batchRequestList.entrySet()) {
                                if (entry != null && entry.getValue() != null) {
                                    BatchRequestDetail batchRequestDetail = entry.getValue();
                                    if (batchRequestDetail != null) {
                                        try {

                                            Log.v(TAG, "notifyResponseParser: " + batchRequestDetail.getBatchRequestId());
                                            lastResponse = batchRequestDetail.getResponse().toString();
                                            batchResponseMapper.put(requestId, lastResponse);
                                        } catch (OutOfMemoryError error) {

                                            Log.e(TAG, "OOM encountered: " + requestId);
                                        }
                                    }
                                }
                            }
                            batchResponseMapper.processBatchResponse(requestId, batchRequestMaster);
                        }
                    }
                } else {
                    if (metadataReceivedListener != null)
                        metadataReceivedListener.onError(requestId, toDataErrorCode(statusCode));
                }
            }
        };

        // Hands the listener to the JsonRequest machinery and turns on caching for these requests.
        setListener(jsonRequestListener);
        setShouldCache(true);
        setGroundMode(mGroundMode);
        parentMediaUriList = new ArrayList<>();
        batchResponse = new JSONObject();
        pendingBatchRequest = new ConcurrentHashMap<>();
        // Both collaborators are process-wide singletons, so batch state is shared across every
        // request instance.
        batchManager = MediaMetadataListBatchManager.getInstance();
        batchResponseMapper = BatchResponseMapper.getInstance();
    }

    /**
     * Example: a 404 gives {"error":{"code":404}}; the master request maps the merged code once. A
     * JSONException is only logged, and whatever was built so far is returned.
     */
    private static JSONObject buildErrorJson(int statusCode) {
        JSONObject response = new JSONObject();
        JSONObject error = new JSONObject();
        try {
            error.put("code", statusCode);
            response.put("error", error);
        } catch (JSONException e) {
            Log.exception(e);
        }
        return response;
    }

    public MetadataBaseRequest setMetadataReceivedListener(MetadataReceivedListener listener) {
        metadataReceivedListener = listener;
        return this;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getBatchRequestId() {
        return batchRequestId;
    }

    public void setBatchRequestId(String batchRequestId) {
        this.batchRequestId = batchRequestId;
    }

    /**
     * Stores the list locally and also registers it with the shared batch manager under the
     * current requestId.
     */
    public void setBatchRequestList(Map<String, BatchRequestDetail> batchRequestList) {
        this.batchRequestList = batchRequestList;
        batchManager.put(requestId, batchRequestList);
    }

    public Map<String, BatchRequestDetail> getBatchRequestList() {
        return this.batchRequestList;
    }

    public boolean isBatchRequest() {
        return batchRequest;
    }

    /**
     * Setter to store the Parent Media URI List
     *
     * @param parentMediaUriList is the Parent Media URI List to be stored
     */
    public void setParentMediaUriList(List<String> parentMediaUriList) {
        this.parentMediaUriList = parentMediaUriList;
    }

    /*
     * Getter to get the Parent Media URI List
     * @return the parent media URI List saved previously
     */
    public List<String> getParentMediaUriList() {
        return parentMediaUriList;
    }

    public void setBatchRequest(boolean batchRequest) {
        this.batchRequest = batchRequest;
    }

    public int getBatchRequestCount() {
        return batchRequestCount;
    }

    public void setBatchRequestCount(int batchRequestCount) {
        this.batchRequestCount = batchRequestCount;
    }

    /**
     * Returns the live map, not a copy. Callers' changes affect this request's pending set.
     */
    public Map<String, String> getPendingBatchRequest() {
        return pendingBatchRequest;
    }

    public void addPendingBatchRequest(String batchRequestId, String batchRequest) {
        this.pendingBatchRequest.put(batchRequestId, batchRequest);
    }

    public JSONObject getBatchResponse() {
        return batchResponse;
    }

    public void setBatchResponse(JSONObject batchResponse) {
        this.batchResponse = batchResponse;
    }

    /**
     * Returns the ordinal of a DataError constant, so reordering that enum changes the codes
     * callers receive. For example, 404 gives SERVICE_NOT_FOUND, 403 and 405 give
     * ACCESS_FORBIDDEN, and any unlisted status such as 503 falls back to SERVER_ERROR.
     */
    private static int toDataErrorCode(int statusCode) {
        switch (statusCode) {
            case HttpURLConnection.HTTP_NOT_FOUND:
                return DataError.DATA_ERROR_SERVICE_NOT_FOUND.ordinal();
            case HttpURLConnection.HTTP_INTERNAL_ERROR:
                return DataError.DATA_ERROR_SERVER_ERROR.ordinal();
            case HttpURLConnection.HTTP_BAD_REQUEST:
                return DataError.DATA_ERROR_REQUIRED_FIELD_MISSING.ordinal();
            case HttpURLConnection.HTTP_UNAUTHORIZED:
                return DataError.DATA_ERROR_MISSING_INVALID_TOKEN.ordinal();
            case HttpURLConnection.HTTP_FORBIDDEN:
            case HttpURLConnection.HTTP_BAD_METHOD:
                return DataError.DATA_ERROR_ACCESS_FORBIDDEN.ordinal();
            default:
                return DataError.DATA_ERROR_SERVER_ERROR.ordinal();
        }
    }

    @Override
    public abstract int getMethod();

    @Override
    protected abstract String getRequestPath();

    /**
     * After this, later single-request results are dropped, because the listener finds no
     * callback. Batch handling is not affected.
     */
    public void onStop() {
        Log.v(TAG, "onStop()");

        // Release the callback
        metadataReceivedListener = null;
    }

    @Override
    public String toString() {

        // Includes the whole batch list and batch response, so the output can be large.
        return TAG + ": [ RequestId: " + requestId + ", is Ground mode: " + mGroundMode
                + ", BatchRequestId: " + batchRequestId + ", isBatchRequest: " + batchRequest
                + ", Batch Request List: " + batchRequestList + ", response: " + batchResponse + "";
    }

    /**
     * Method to join a string list by comma
     *
     * @param stringList string list
     * @return comma joined string
     */
    static String joinWithComma(List<String> stringList) {
        // For example, "a" and "b" give "a,b". A null or empty list gives "". The length check
        // keeps a lone "," from a list holding only "" as ",".
        StringBuilder stringBuilder = new StringBuilder();

        if (stringList != null && !stringList.isEmpty()) {
            for (String string : stringList) {
                stringBuilder.append(string).append(",");
            }
        }

        String string = stringBuilder.toString();
        if (string.length() > 1 && string.endsWith(",")) {
            string = string.substring(0, string.length() - 1);
        }

        return string;
    }

    /**
     * Clear supplied references to callback.
     */
    @Override
    protected void finalize() throws Throwable {
        // Clears the callback when the object is finalized, then runs the superclass finalizer.
        onStop();
        super.finalize();
    }

    /**
     * The listener interface for receiving request events.
     */
    public interface MetadataReceivedListener extends RequestListener {
        /**
         * Callback method to send metadata response to corresponding Api
         *
         * @param requestId the id of the request
         * @param metadataResponse the cached metadata response
         */
        void onMetadataReceived(String requestId, JSONObject metadataResponse);

        /**
         * Callback method to send error response to corresponding Api
         *
         * @param requestId the id of the request
         * @param errorCode the type of error encountered
         */
        void onError(String requestId, int errorCode);
    }

}
