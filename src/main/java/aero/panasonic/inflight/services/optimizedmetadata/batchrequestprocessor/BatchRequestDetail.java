/*
 * Holds one sub-request of a batch together with its id, its response and a pending flag. It
 * starts pending, with an empty JSONObject as its response and the id read from the request at
 * construction. The batch manager's setBatchResponse stores the response and clears the flag, and
 * hasPendingBatchRequest reads the flag to decide whether the batch is finished. Replacing the
 * request later does not update the stored id.
 */
package aero.panasonic.inflight.services.optimizedmetadata.batchrequestprocessor;

import aero.panasonic.inflight.services.optimizedmetadata.request.MetadataBaseRequest;

import org.json.JSONObject;

public class BatchRequestDetail {
    private String batchRequestId;
    private MetadataBaseRequest batchRequest;
    private JSONObject response;
    private boolean isPending;

    public BatchRequestDetail(MetadataBaseRequest batchRequest) {
        this.batchRequestId = batchRequest.getRequestId();
        this.batchRequest = batchRequest;
        this.response = new JSONObject();
        this.isPending = true;
    }

    public String getBatchRequestId() {
        return batchRequestId;
    }

    public void setBatchRequestId(String batchRequestId) {
        this.batchRequestId = batchRequestId;
    }

    public MetadataBaseRequest getBatchRequest() {
        return batchRequest;
    }

    public void setBatchRequest(MetadataBaseRequest batchRequest) {
        this.batchRequest = batchRequest;
    }

    public JSONObject getResponse() {
        return response;
    }

    public void setResponse(JSONObject response) {
        this.response = response;
    }

    public boolean isPending() {
        return isPending;
    }

    public void setPending(boolean pending) {
        isPending = pending;
    }
}
