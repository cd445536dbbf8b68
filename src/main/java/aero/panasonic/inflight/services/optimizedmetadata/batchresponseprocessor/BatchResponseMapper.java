package aero.panasonic.inflight.services.optimizedmetadata.batchresponseprocessor;

import aero.panasonic.inflight.services.data.fs.volley.JsonRequest;
import aero.panasonic.inflight.services.utils.Log;

import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Class responsible for managing the batch response submitted for parsing.
 * It keeps the response objects of each request id in a queue.
 */
public class BatchResponseMapper {
    private static BatchResponseMapper instance = null;
    private static String TAG = BatchResponseMapper.class.getSimpleName();
    /**
     * Maps each requestId to a queue of raw JSON response strings, kept in arrival order.
     */
    private ConcurrentHashMap queues = new ConcurrentHashMap();

    private BatchResponseMapper() {

    }

    /**
     * Singleton accessor to BatchResponseMapper.
     * @return BatchResponseMapper instance
     */
    public static synchronized BatchResponseMapper getInstance() {
        if (instance == null) {
            instance = new BatchResponseMapper();
        }
        return instance;
    }

    /**
     * Accept the request and maps it with the response queue for processing.
     * @param requestId Request id associated to the batch request.
     * @param response The individual json response associated with the request.
     */
    public void put(String requestId, String response) {
        // The first response for a requestId creates its queue, and later ones are appended to it.
        if (queues != null && queues.get(requestId) != null) {
            Log.v(TAG, "Queue already exists");
            ((Queue) queues.get(requestId)).add(response);
        } else {
            Log.v(TAG, "New queue instantiated");
            Queue q = new ConcurrentLinkedQueue();
            q.add(response);
            Queue existing = (Queue) queues.putIfAbsent(requestId, q);
            if (existing != null) {
                existing.add(response);
            }
        }
    }

    /**
     * Returns the queue associated with the request id provided.
     * This queue provides access to the response for the request id provided.
     * @param requestId Request id associated with the batch request.
     * @return This returns the json response queue associated with the request.
     */
    public Queue<String> get(String requestId) {
        if (queues != null) {
            return (Queue) queues.get(requestId);
        }
        return null;
    }

    /**
     * Remove the queue associated with the request id provided.
     * @param requestId Request id associated with the batch request.
     * @return This returns the json response queue associated with the request.
     */
    public Queue<String> remove(String requestId) {
        // Detaches the queue, so a later get or remove for the same id returns null.
        if (queues != null) {
            return (Queue) queues.remove(requestId);
        }
        return null;
    }

    /**
     * Removes all the Queue from the Hash Map.
     */
    public void clear() {
        if (queues != null) {
            queues.clear();
        }
    }

    /**
     * Transfers the request object to the BatchResponseController class to notify the batch request is complete.
     * @param requestId Request id associated with the batch request.
     * @param request Batch Request Object associated with the request.
     */
    public void processBatchResponse(String requestId, JsonRequest request) {
        // The controller pulls the queue via remove, so every part should be put before this is
        // called.
        BatchResponseController.getInstance().onBatchResponseMapperReady(requestId, request);
    }

    public boolean isEmpty() {
        return queues.isEmpty();
    }
}
