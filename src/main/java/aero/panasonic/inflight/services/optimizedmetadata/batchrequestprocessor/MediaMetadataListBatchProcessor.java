package aero.panasonic.inflight.services.optimizedmetadata.batchrequestprocessor;

import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.data.fs.volley.JsonRequest;
import aero.panasonic.inflight.services.data.fs.volley.RequestQueue;
import aero.panasonic.inflight.services.optimizedmetadata.request.MetadataBaseRequest;
import aero.panasonic.inflight.services.utils.Log;
import com.android.volley.toolbox.StringRequest;

import android.content.Context;

import java.util.Map;

/**
 * Sends the sub-requests of a master metadata request to the metadata service's request queue.
 * batchRequest first records the master in the batch manager, then submits each sub-request's
 * StringRequest. Each submitted request is tagged with the master's request id, so all queued
 * requests of one batch share that tag. A master with an empty batch list is neither stored nor
 * submitted. A single instance is kept until onStop releases it.
 */
public class MediaMetadataListBatchProcessor {
    private static String TAG = MediaMetadataListBatchProcessor.class.getSimpleName();

    private static MediaMetadataListBatchProcessor instance;
    private RequestQueue requestQueue;
    private MediaMetadataListBatchManager batchManager;

    private MediaMetadataListBatchProcessor(final Context context) {
        // Both collaborators are fetched once, using the context from the first getInstance call.
        requestQueue = RequestQueue.getInstance(context, InFlightServices.METADATA_V1_SERVICE);
        batchManager = MediaMetadataListBatchManager.getInstance();
    }

    public synchronized static MediaMetadataListBatchProcessor getInstance(final Context context) {
        if (instance == null) {
            instance = new MediaMetadataListBatchProcessor(context);
        }

        return instance;
    }

    /**
     * Synchronized on the processor, so two batches are never stored and submitted at the same
     * time by this instance.
     */
    public synchronized void batchRequest(MetadataBaseRequest mediaRequest) {
        Log.v(TAG, "batchRequest: " + mediaRequest.getBatchRequestList().isEmpty());
        if (!mediaRequest.getBatchRequestList().isEmpty()) {
            //Store the master request in a data store
            batchManager.putBatchMasterRequest(mediaRequest.getRequestId(), mediaRequest);
            // extract the list of batch requests and place them into a queue
            submitBatchRequests(mediaRequest);
        }
    }

    private void submitBatchRequests(MetadataBaseRequest mediaRequest) {
        for (Map.Entry<String, BatchRequestDetail> entry : mediaRequest.getBatchRequestList().entrySet()) {
            BatchRequestDetail mediaReqDetail = entry.getValue();
            // Entries without a detail or without a request are skipped, not submitted.
            if (mediaReqDetail != null && mediaReqDetail.getBatchRequest() != null) {
                MetadataBaseRequest request = mediaReqDetail.getBatchRequest();
                Log.v(TAG, "submitRequest: " + String.valueOf(request));
                StringRequest jsonRequest = request.getRequest();
                // Every sub-request gets the master's id as its tag, not its own id.
                jsonRequest.setTag(mediaRequest.getRequestId());
                JsonRequest.printRequest(jsonRequest);
                requestQueue.submitRequest(jsonRequest);
            }
        }
    }

    /**
     * Only the reference is dropped. The next getInstance builds a new processor, while the batch
     * manager keeps its stored state.
     */
    public void onStop() {
        Log.v(TAG, "onStop()");
        instance = null;
    }
}
