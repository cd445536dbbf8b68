/*
 * Merges the JSON pieces queued in BatchResponseMapper for one request id into a single response
 * on a dedicated handler thread, then reports it to the JsonRequest's listener.
 * onBatchResponseMapperReady stores the request in a shared map and posts a message carrying the
 * id. ResponseHandlerThread either sends that message to its RequestHandler or, if its looper is
 * not ready yet, parks it in a pending queue that onLooperPrepared drains. RequestHandler then
 * concatenates every "data" and "error" entry and removes the request from the map when it
 * notifies the listener.
 */
package aero.panasonic.inflight.services.optimizedmetadata.batchresponseprocessor;

import aero.panasonic.inflight.services.data.fs.volley.JsonRequest;
import aero.panasonic.inflight.services.utils.Log;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Controller that assembles the queued batch responses of a request and notifies the request's listener.
 */
public class BatchResponseController {
    private static final String TAG = BatchResponseController.class.getSimpleName();

    /**
     * Maps request id to JsonRequest; the caller thread writes it and the handler thread removes
     * entries when notifying, so the same instance is handed to both.
     */
    private ConcurrentHashMap requestMap = new ConcurrentHashMap();
    /**
     * Holds Messages posted before the thread's handler exists; it is shared with
     * ResponseHandlerThread.
     */
    private ConcurrentLinkedQueue pendingQueue = new ConcurrentLinkedQueue();
    private ResponseHandlerThread responseThread = new ResponseHandlerThread(requestMap, pendingQueue);
    private static BatchResponseController instance;

    private BatchResponseController() {
        // The thread starts here, so its looper may still be preparing when the first response is
        // posted; the pending queue covers that window.
        responseThread.start();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        Log.v(TAG, "finalize()");

        // Quits the looper and drops any queued messages so no response is processed after
        // teardown.
        if (responseThread != null) {
            responseThread.quit();
            if (responseThread.handler != null) {
                responseThread.handler.removeMessages(RequestHandler.MessageId.MsgNotifyResponse.ordinal());
                responseThread.handler.removeMessages(RequestHandler.MessageId.MsgProcessBatchResponse.ordinal());
                responseThread.handler.removeCallbacksAndMessages(null);
                responseThread.handler = null;
            }
            responseThread = null;
        }

    }

    /**
     * Creates the controller on first use, which also starts the handler thread.
     */
    public static BatchResponseController getInstance() {
        if (instance == null) {
            instance = new BatchResponseController();
        }
        return instance;
    }

    /**
     * Public accessor to set the object to a map on request queue thread for queuing
     * @param requestId
     * @param request
     */
    public void onBatchResponseMapperReady(String requestId, JsonRequest request) {
        // The request is stored before the message is posted so the handler thread can find it by
        // id when the message runs.
        requestMap.put(requestId, request);
        try {
            Log.v(TAG, "Started response parser handler thread.");
            responseThread.postBatchResponse(requestId);
        } catch (IllegalThreadStateException e) {
            Log.exception(e);
        }
    }

    /**
     * This class handles all the message posted to the response parser from ResponseHandlerThread.
     */
    static final class RequestHandler extends Handler {
        private ConcurrentHashMap requestMap;

        public enum MessageId {
            MsgProcessBatchResponse, MsgNotifyResponse
        }

        public RequestHandler(Looper looper, ConcurrentHashMap theMap) {
            super(looper);
            requestMap = theMap;
        }

        @Override
        public final void handleMessage(Message msg) {
            Log.v(TAG, "handleMessage() " + msg.toString());
            // msg.what holds a MessageId ordinal set in postBatchResponse; only
            // MsgProcessBatchResponse does work, and any other id falls to the default branch.
            MessageId id = MessageId.values()[msg.what];
            String requestId = (String) msg.getData().getString("requestId");
            switch (id) {
                case MsgProcessBatchResponse:
                    handleBatchResponse(requestId);
                    break;
                default:
                    break;
            }
        }

        /**
         * Parse and process the batch request object and assemble the pieces stored.
         *
         * @param requestId
         */
        private void handleBatchResponse(String requestId) {
            Log.v(TAG, "Request received for: " +requestId);

            JSONObject finalResponse = new JSONObject();
            JSONArray array = new JSONArray();
            JSONArray errorArray = new JSONArray();

            // Removing the queue takes it out of the mapper, so later puts for the same id start a
            // fresh queue.
            Queue<String> queue = BatchResponseMapper.getInstance().remove(requestId);
            while (!queue.isEmpty()) {
                String item = queue.remove();
                if (item != null) {
                    try {
                        // Each piece is parsed on its own; a malformed piece is logged and skipped
                        // while the others are still merged.
                        JSONObject responseObject = new JSONObject(item);
                        if (responseObject.has("data")) {
                            Log.v(TAG, "Creating data object");
                            JSONArray dataArray = responseObject.getJSONArray("data");
                            for (int i = 0; i < dataArray.length(); i++) {
                                Log.v(TAG, "Putting object: " + dataArray.get(i));
                                array.put(dataArray.get(i));
                            }
                        }
                        if (responseObject.has("error")) {
                            Log.v(TAG, "Creating Error object");
                            // An "error" array has each element appended, a single error object is
                            // appended as is, and other value types are ignored. Example: pieces
                            // {"data":[a]} and {"data":[b],"error":{"code":5}} give data [a,b] and
                            // error [{"code":5}].
                            if (responseObject.get("error") instanceof JSONArray) {
                                JSONArray jArray = responseObject.getJSONArray("error");
                                for (int i = 0; i < jArray.length(); i++) {
                                    Log.v(TAG, "Putting object: " + jArray.get(i));
                                    errorArray.put(jArray.get(i));
                                }
                            } else if (responseObject.get("error") instanceof JSONObject) {
                                Log.v(TAG, "Putting object: " + responseObject.get("error"));
                                errorArray.put(responseObject.get("error"));
                            }
                        }
                    } catch (JSONException e) {
                        Log.exception(e);
                    }
                }
            }
            try {
                // Keys are added only when non-empty, so the presence of "data" alone decides the
                // success branch below.
                if (array.length() > 0) {
                    finalResponse.put("data", array);
                }
                if (errorArray.length() > 0) {
                    finalResponse.put("error", errorArray);
                }
            } catch (JSONException e) {
                Log.exception(e);
            }

            if (requestMap != null) {
                // Any data at all counts as success; collected errors then travel inside
                // finalResponse rather than through onError.
                if (finalResponse.has("data")) {
                    ((JsonRequest)requestMap.remove(requestId)).getListener().onDataReceived(new Bundle(), finalResponse);
                }else{
                    try {
                        JSONObject object = new JSONObject();
                        // Only the first error's code is reported, or -1 when there are no errors
                        // or no "code". Example: errors [{"code":404},{"code":500}] give
                        // onError(404).
                        if (errorArray.length() > 0) {
                            object = errorArray.getJSONObject(0);
                        }
                        int errorCode = -1;
                        if (object.has("code")) {
                            errorCode = object.getInt("code");
                        }
                        ((JsonRequest)requestMap.remove(requestId)).getListener().onError(errorCode);
                    } catch (JSONException e) {
                        // This is reached when the first error entry is not an object or its code
                        // is not an int; the listener still gets notified, with -1.
                        Log.exception(e);
                        ((JsonRequest)requestMap.remove(requestId)).getListener().onError(-1);
                    }
                }
            }
        }
    }

    /**
     * Handler thread that processes the batch responses. Messages posted before its looper is ready
     * are kept in the pending queue.
     */
    static final class ResponseHandlerThread extends HandlerThread {

        private RequestHandler handler = null;
        private ConcurrentHashMap requestMap;
        private ConcurrentLinkedQueue pendingQueue;

        public ResponseHandlerThread(ConcurrentHashMap theMap, ConcurrentLinkedQueue queue) {
            // The thread is named after TAG so it can be told apart in thread dumps.
            super(TAG + ".HandlerThread", 10);
            requestMap = theMap;
            pendingQueue = queue;
        }

        @Override
        protected final void onLooperPrepared() {
            Log.v(TAG, "Called onLooperPrepared");
            super.onLooperPrepared();
            // Synchronizing with postBatchResponse means a post cannot slip in between creating
            // the handler and draining the queue. Parked messages are therefore sent before any
            // later ones.
            synchronized (this) {
                handler = new RequestHandler(getLooper(), requestMap);
                while (pendingQueue != null && !pendingQueue.isEmpty()) {
                    Log.v(TAG, "Remove from Pending Queue");
                    handler.sendMessage((Message) pendingQueue.remove());
                }
            }
        }

        protected final void postBatchResponse(String requestId) {
            Log.v(TAG, "processBatchResponse " + requestId);
            // The id travels in the Bundle under "requestId", and what is set to the MessageId
            // ordinal, which handleMessage maps back.
            Message message = new Message();
            Bundle data = new Bundle();
            data.putString("requestId", requestId);
            message.setData(data);
            message.what = RequestHandler.MessageId.MsgProcessBatchResponse.ordinal();

            synchronized (this) {
                if (handler != null) {
                    handler.sendMessage(message);
                } else {
                    pendingQueue.add(message);
                }
            }
        }

    }
}
