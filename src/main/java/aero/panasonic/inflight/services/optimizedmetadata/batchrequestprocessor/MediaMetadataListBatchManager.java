package aero.panasonic.inflight.services.optimizedmetadata.batchrequestprocessor;

import aero.panasonic.inflight.services.optimizedmetadata.request.MetadataBaseRequest;
import aero.panasonic.inflight.services.utils.Log;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Process-wide store of batch state keyed by master request id. One map holds the master requests;
 * the other holds, for each master id, a map from sub-request id to BatchRequestDetail. The
 * processor stores each master here before submitting its sub-requests. As sub-responses arrive,
 * setBatchResponse marks their details done, and hasPendingBatchRequest tells whether any detail
 * under a master id is still waiting. Every public method is synchronized on the singleton, so the
 * outer maps are only touched under its lock. The inner maps returned by get are the stored
 * objects themselves.
 */
public class MediaMetadataListBatchManager {
    private static final String TAG = MediaMetadataListBatchManager.class.getSimpleName();

    private static MediaMetadataListBatchManager instance = null;

    /**
     * Raw insertion-ordered maps, so each read casts its value back to the intended type.
     */
    private LinkedHashMap pendingRequests = new LinkedHashMap<String, Map<String, BatchRequestDetail>>();
    private LinkedHashMap batchMasterRequests = new LinkedHashMap<String, MetadataBaseRequest>();

    private MediaMetadataListBatchManager() {
    }

    public static synchronized MediaMetadataListBatchManager getInstance() {
        if (instance == null) {
            instance = new MediaMetadataListBatchManager();
        }

        return instance;
    }


    /**
     * Putting a second request under an existing key replaces the first.
     */
    public synchronized void putBatchMasterRequest(String key, MetadataBaseRequest request) {
        Log.v(TAG, "putBatchMasterRequest: " + key + ", request: " + request);
        if (batchMasterRequests != null) {
            batchMasterRequests.put(key, request);
        }
    }

    public synchronized MetadataBaseRequest getBatchRequestMaster(String key) {
        Log.v(TAG, "getBatchRequestMaster: " + key + ", is request available: " + batchMasterRequests.containsKey(key));
        if (batchMasterRequests != null && batchMasterRequests.containsKey(key)) {
            return (MetadataBaseRequest) batchMasterRequests.get(key);
        } else {
            return null;
        }
    }

    public synchronized void put(String key, Map<String, BatchRequestDetail> value) {
        Log.v(TAG, "put: " + key + ", request: " + value);
        if (pendingRequests != null) {
            pendingRequests.put(key, value);
        }
    }

    /**
     * An unknown key yields a fresh empty ConcurrentHashMap that is not stored, so writes to it
     * are lost unless it is passed back through put.
     */
    public synchronized Map<String, BatchRequestDetail> get(String key) {
        Log.v(TAG, "get: " + key + ", is request available: " + pendingRequests.containsKey(key));
        if (pendingRequests != null) {
            return pendingRequests.containsKey(key)
                    ? (Map<String, BatchRequestDetail>) pendingRequests.get(key) :
                    new ConcurrentHashMap();
        } else {
            return new ConcurrentHashMap();
        }
    }

    /**
     * Returns the removed inner map, or a fresh empty map when the key was absent, so callers
     * never receive null.
     */
    public synchronized Map<String, BatchRequestDetail> remove(String key) {
        if (pendingRequests != null) {
            return pendingRequests.containsKey(key) ?
                    (Map<String, BatchRequestDetail>) pendingRequests.remove(key) :
                    new ConcurrentHashMap();
        } else {
            return new ConcurrentHashMap();
        }
    }

    /**
     * Drops all pending batches and master requests at once.
     */
    public synchronized void clear() {
        if (pendingRequests != null) {
            pendingRequests.clear();
        }

        if (batchMasterRequests != null) {
            batchMasterRequests.clear();
        }
    }

    /**
     * Silently does nothing when the master key or the sub-request id is unknown. For example,
     * with "m1" mapping to pending "s1" and "s2", setting the response for "m1","s1" marks only s1
     * done.
     */
    public synchronized void setBatchResponse(String key, String batchRequestId, JSONObject jsonResponse) {
        if (pendingRequests != null && pendingRequests.containsKey(key)) {
            Map<String, BatchRequestDetail> map = (Map<String, BatchRequestDetail>) pendingRequests.get(key);
            if (map != null && map.containsKey(batchRequestId)) {
                BatchRequestDetail requestDetail = map.get(batchRequestId);
                if (requestDetail != null) {
                    requestDetail.setResponse(jsonResponse);
                    requestDetail.setPending(false);
                    map.put(batchRequestId, requestDetail);
                }
                pendingRequests.put(key, map);
            }
        }
    }

    /**
     * An unknown id or an empty inner map counts as not pending. For example, with "m1" holding s1
     * done and s2 pending, this returns true until s2 is marked done too.
     */
    public synchronized boolean hasPendingBatchRequest(String requestId) {
        if (pendingRequests != null && pendingRequests.containsKey(requestId)) {
            Map<String, BatchRequestDetail> map = (Map<String, BatchRequestDetail>) pendingRequests.get(requestId);
            if (map != null && !map.isEmpty()) {
                // go through all requests and check if is pending
                for (Map.Entry<String, BatchRequestDetail> entry : map.entrySet()) {
                    if (entry.getValue().isPending()) {
                        return true;
                    }
                }
            }
        }

        return false;
    }
}
