package aero.panasonic.inflight.services.optimizedmetadata.batchresponseprocessor;

import aero.panasonic.inflight.services.data.fs.volley.JsonRequest;

/**
 * Listener Interface to detect when the final notification is sent to a particular requestId.
 */
public interface BatchResponseNotification {
    /**
     * Receives the request whose queued responses for requestId are ready to be merged.
     */
    public void onBatchResponseMapperReady(String requestId, JsonRequest jsonObject);
}
