/*
 * Turns a media-metadata-list request from a parcelable into either one HTTP request sent straight
 * to the request queue or a set of smaller batched requests handed to the batch processor. The
 * single shared instance holds both the queue and the batch processor. processRequest gives each
 * request an ID from a static counter. When the media URI list is longer than
 * MetadataService.MAX_REQUEST_LIMIT, it slices the list into consecutive chunks, each wrapped in a
 * GetBatchedMediaMetadataListRequest that keeps the parent's ID plus its own batch ID. Requests
 * with no filter or an empty URI list are built and returned but not sent anywhere.
 */
package aero.panasonic.inflight.services.optimizedmetadata.controller;

import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.data.fs.volley.JsonRequest;
import aero.panasonic.inflight.services.data.fs.volley.RequestQueue;
import aero.panasonic.inflight.services.ifedataservice.aidl.MetadataFilterParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.MetadataRequestParcelable;
import aero.panasonic.inflight.services.optimizedmetadata.MetadataService;
import aero.panasonic.inflight.services.optimizedmetadata.batchrequestprocessor.BatchRequestDetail;
import aero.panasonic.inflight.services.optimizedmetadata.batchrequestprocessor.MediaMetadataListBatchProcessor;
import aero.panasonic.inflight.services.optimizedmetadata.request.GetBatchedMediaMetadataListRequest;
import aero.panasonic.inflight.services.optimizedmetadata.request.GetMediaMetadataListRequest;
import aero.panasonic.inflight.services.optimizedmetadata.request.MetadataBaseRequest;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.RequestType;
import com.android.volley.toolbox.StringRequest;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Controller class to handle the batch request and add the request to the batch queue
 */
public class MediaMetadataListController extends MetadataBaseController {
    private static MediaMetadataListController instance;
    private static String TAG = MediaMetadataListController.class.getSimpleName();
    /**
     * Counters behind buildRequestId: plain requests and batches are numbered independently, and
     * both are only advanced inside that synchronized method.
     */
    private static volatile int requestCounter = 0;
    private static volatile int batchCounter = 0;

    private RequestQueue requestQueue;
    private final MediaMetadataListBatchProcessor batchProcessor;

    private MediaMetadataListController(Context context) {
        requestQueue = RequestQueue.getInstance(context, InFlightServices.METADATA_V1_SERVICE);
        batchProcessor = MediaMetadataListBatchProcessor.getInstance(context);
    }


    /**
     * Method to get the singleton instance of {@link MediaMetadataListController}
     *
     * @param context The available application context.
     *
     * @return The singleton instance of {@link MediaMetadataListController}
     */
    public static synchronized MediaMetadataListController getInstance(Context context) {
        // Only the first call's context is used to fetch the queue and batch processor; contexts
        // passed on later calls are ignored while the instance exists.
        if (instance == null) {
            Log.v(TAG, "Creating a new instance.");
            instance = new MediaMetadataListController(context);
        }
        return instance;
    }


    /**
     * Returns the built request in every case, whether it was queued directly, split into batches,
     * or, with a null parcelable, null filter or empty URI list, not sent at all.
     */
    @Override
    public MetadataBaseRequest processRequest(int refId, MetadataRequestParcelable requestParcelable,
                                              boolean groundModeVersion) {
        GetMediaMetadataListRequest request = new GetMediaMetadataListRequest(requestParcelable,
                groundModeVersion);
        /*
         * We create the request and assign the id to it.
         */
        request.setRequestId(buildRequestId(false));
        /*
         * If filters were provided, then we retrieve from them.
         */
        if (requestParcelable != null && requestParcelable.getMetadataFilterParcelable() != null) {
            MetadataFilterParcelable filterParcelable = requestParcelable.getMetadataFilterParcelable();
            if (filterParcelable.getMediaUriList() != null && !filterParcelable.getMediaUriList().isEmpty()) {
                // Only lists strictly longer than the limit are split; a list exactly at the limit
                // goes out as one request through the else branch.
                if (filterParcelable.getMediaUriList().size() > MetadataService.MAX_REQUEST_LIMIT) {
                    /*
                     * Split the request.
                     */
                    if (filterParcelable.getMediaUriList().size() % MetadataService.MAX_REQUEST_LIMIT > 0) {
                        request.setBatchRequestCount(
                                (filterParcelable.getMediaUriList().size() / MetadataService.MAX_REQUEST_LIMIT) + 1);
                    } else {
                        request.setBatchRequestCount(filterParcelable.getMediaUriList().size() / MetadataService.MAX_REQUEST_LIMIT);
                    }
                    Map<String, BatchRequestDetail> batchRequestList = new LinkedHashMap<>();
                    /*
                     * Perform the batch splitting.
                     */
                    /*
                     * Split the UIDs into smaller list.
                     */
                    GetMediaMetadataListRequest tempRequest = (GetMediaMetadataListRequest) request;
                    MetadataFilterParcelable metadataFilterParcelable = tempRequest.getMetadataRequestParcelable()
                            .getMetadataFilterParcelable();
                    List<String> rawMediaUris = metadataFilterParcelable.getMediaUriList();
                    List<String> rawParentMediaUris = metadataFilterParcelable.getParentMediaUriList();
                    // Parent URIs are paired with batches only when their list is exactly as long
                    // as the media URI list; otherwise, including when it is null, every batch
                    // gets the empty list created below.
                    boolean isParentMediaUidsAvailable = rawMediaUris.size() ==
                            (rawParentMediaUris != null ? rawParentMediaUris.size() : 0);

                    List<String> parentMediaUrisList = new ArrayList<>();

                    Log.v(TAG, "Batch parent mid?  = " + isParentMediaUidsAvailable);
                    int from = 0;
                    int to;
                    for (int requestCount = 0; requestCount < tempRequest.getBatchRequestCount(); requestCount++) {
                        /*
                         * We check if our calculations overshoot.
                         */
                        to = ((from + MetadataService.MAX_REQUEST_LIMIT) > rawMediaUris.size() ?
                                rawMediaUris.size() : (from + MetadataService.MAX_REQUEST_LIMIT));

                        Log.v(TAG, "getBatchedRequest: count = " + requestCount);
                        Log.v(TAG, "getBatchedRequest: sublist from = " + from + " to "
                                + to);

                        // subList returns a view backed by rawMediaUris rather than a copy, so the
                        // batches share the caller's list, and a structural change to it would
                        // leave these views undefined.
                        List<String> subMediaUids = rawMediaUris.subList(from, to);


                        if (isParentMediaUidsAvailable) {
                            parentMediaUrisList = rawParentMediaUris.subList(from, to);
                        }
                        /*
                         * We increment the counter for the sublist.
                         */
                        from += subMediaUids.size();

                        Log.v(TAG, "getBatchedRequest: sublist = " + subMediaUids);
                        Log.v(TAG, "getBatchedParentMediaRequest: sublist = " +
                                parentMediaUrisList);

                        /*
                 * We create the request.
                 */
                        GetBatchedMediaMetadataListRequest batchedMediaMetadataListRequest =
                                new GetBatchedMediaMetadataListRequest(
                                        tempRequest.getMetadataRequestParcelable(), groundModeVersion, subMediaUids);


                        batchedMediaMetadataListRequest.setParentMediaUriList(parentMediaUrisList);

                        /*
                         * We set the request Id as same as parent request. Note:- the request
                         * id changes everytime we make a call through the method - buildRequestId().
                         */
                        batchedMediaMetadataListRequest.setRequestId(tempRequest.getRequestId());
                        // Each batch gets a distinct key from the batch counter, so entries in the
                        // LinkedHashMap never overwrite one another and stay in the order the
                        // slices were made.
                        batchedMediaMetadataListRequest.setBatchRequestId(buildRequestId(true));
                        batchedMediaMetadataListRequest.setBatchRequest(true);

                        batchRequestList.put(batchedMediaMetadataListRequest.getBatchRequestId(),
                                new BatchRequestDetail(batchedMediaMetadataListRequest));

                    }

                    // The parent request carries the whole batch map and is what the batch
                    // processor receives; none of the batched requests are submitted to the queue
                    // here.
                    tempRequest.setBatchRequestList(batchRequestList);
                    Log.v(TAG, "batchRequest: " + tempRequest);

                    // Tags the parent's StringRequest with the same request ID that every batch
                    // also carries.
                    tempRequest.getRequest().setTag(tempRequest.getRequestId());
                    /*
                     * Add the list to the batch request processor.
                     */
                    batchProcessor.batchRequest(tempRequest);
                } else {
                    // The unbatched request is tagged with its own ID, then logged and queued on
                    // the metadata service request queue.
                    StringRequest stringRequest = request.getRequest();
                    stringRequest.setTag(request.getRequestId());

                    /*
                     * We print the request on logcat.
                     */
                    JsonRequest.printRequest(stringRequest);

                    requestQueue.submitRequest(stringRequest);
                }
            }
        }
        return request;
    }

    /**
     * Produces IDs such as REQUEST_MEDIA_METADATA_LIST-0 for plain requests and
     * REQUEST_MEDIA_METADATA_LIST-batch-0 for batches. The post-increment means the first call of
     * each kind uses 0.
     */
    private static synchronized String buildRequestId(boolean isBatch) {
        return isBatch ? RequestType.REQUEST_MEDIA_METADATA_LIST.name() + "-" + "batch-" +
                batchCounter++ :
                RequestType.REQUEST_MEDIA_METADATA_LIST.name() + "-" + requestCounter++;
    }

    /**
     * When the instance is collected, this stops the batch processor and clears the static
     * reference, so a later getInstance builds a fresh controller.
     */
    @Override
    protected void finalize() throws Throwable {
        Log.v(TAG, "onStop()");
        if (batchProcessor != null) {
            batchProcessor.onStop();
        }
        instance = null;
        super.finalize();
    }
}
