/*
 * Holds one navigation holder per survey id in a process-wide instance, and runs navigation,
 * availability checks and answer saves on a single background HandlerThread. Each public request
 * wraps the holder, the listener or the answer data in a SurveyRequest. The thread sends it as a
 * Message whose what code selects the holder method in SurveyRequestHandler. Because the handler
 * runs on that thread, queued requests are processed one at a time in the order sent, and
 * listeners are called back on that thread. Messages sent before the thread's looper is ready are
 * held and then flushed in order.
 */
package aero.panasonic.inflight.services.surveys.manager;

import aero.panasonic.inflight.services.data.fs.volley.RequestListener;
import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.data.SurveyDetails;
import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.data.SurveyQuestionCollection;
import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.requestparcelable.SurveyRequestParcelable;
import aero.panasonic.inflight.services.surveys.request.SurveyGetNextRequest;
import aero.panasonic.inflight.services.surveys.request.SurveyGetPreviousRequest;
import aero.panasonic.inflight.services.surveys.request.SurveyIsNextRequest;
import aero.panasonic.inflight.services.surveys.request.SurveyIsPreviousRequest;
import aero.panasonic.inflight.services.utils.Log;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SurveyManager {

    private static SurveyManager instance = null;

    private static final String TAG = SurveyManager.class.getSimpleName();

    /**
     * Keys are survey ids boxed as Integer; values are the holders returned by
     * SurveyDetailsHolder.getSurvey.
     */
    private ConcurrentHashMap surveyHolders;

    private SurveyRequestThread requestThread;

    public static final String SEQUENTIAL = "SEQUENTIAL".toLowerCase();

    /**
     * SURVEY_ID is the Bundle key read by getSurveyQuestionCollection; the lower-casing also lets
     * SEQUENTIAL match the flow string compared ignoring case.
     */
    public static final String SURVEY_ID = "SURVEY_ID".toLowerCase();

    public static final String COLLECTION_ID = "COLLECTION_ID".toLowerCase();

    public static final String QUESTION_ID = "QUESTION_ID".toLowerCase();

    public static final String SUB_QUESTION_ID = "SUB_QUESTION_ID".toLowerCase();


    /**
     * Starts the request thread at once; requests sent before its looper is prepared are held
     * rather than lost.
     */
    private SurveyManager() {
        surveyHolders = new ConcurrentHashMap();
        requestThread = new SurveyRequestThread();
        requestThread.start();
    }

    /**
     * Synchronized so that concurrent first calls create only one manager and one request thread.
     */
    public static synchronized SurveyManager getInstance() {
        if (instance == null) instance = new SurveyManager();
        return instance;
    }

    public void addSurveyDetails(Integer surveyId, SurveyDetails surveyDetails) {
        // Replaces any holder already stored under the id, so adding a survey again restarts its
        // navigation at the first collection.
        surveyHolders.put(surveyId, SurveyDetailsHolder.getSurvey(surveyDetails));
    }

    public void addAll(Map<Integer, SurveyDetails> surveyDetailsMap) {
        // Applies the same replacement rule as addSurveyDetails to each entry.
        for (int key : surveyDetailsMap.keySet()) {
            surveyHolders.put(key, SurveyDetailsHolder.getSurvey(surveyDetailsMap.get(key)));
        }
    }

    public SurveyDetailsHolder getSurveyDetails(int surveyId) {
        return (SurveyDetailsHolder) surveyHolders.get(surveyId);
    }

    public SurveyQuestionCollection getSurveyQuestionCollection(Bundle args, int refId) {
        // Reads the holder directly on the caller's thread rather than through the request thread.
        // A null bundle or an unknown id gives null, and a bundle without the key yields 0 from
        // getInt, so survey 0 is looked up.
        if (args != null) {
            int surveyId = args.getInt(SURVEY_ID);
            if (surveyHolders.containsKey(surveyId)) {
                SurveyDetailsHolder surveyDetails = (SurveyDetailsHolder) surveyHolders.get(surveyId);
                return surveyDetails.getCurrentSurveyCollection();
            }
        }
        return null;
    }

    public void isNextAvailable(int surveyId, SurveyIsNextRequest.NextAvailabilityStatusReceivedListener nextAvailabilityStatusReceivedListener) {
        // An unknown id or a missing thread drops the request without ever calling the listener.
        if (surveyHolders.containsKey(surveyId) && requestThread != null) {
            // Navigation requests carry a listener and no parcelable. The handler casts the
            // listener to the type that matches the message code.
            SurveyRequest surveyRequest = new SurveyRequest((SurveyDetailsHolder) surveyHolders.get(surveyId), nextAvailabilityStatusReceivedListener, null);
            requestThread.sendIsNextRequest(surveyRequest);
        }
    }

    public void isPreviousAvailable(int surveyId, SurveyIsPreviousRequest.PreviousAvailabilityStatusReceivedListener previousAvailabilityStatusReceivedListener) {
        if (surveyHolders.containsKey(surveyId) && requestThread != null) {
            SurveyRequest surveyRequest = new SurveyRequest((SurveyDetailsHolder) surveyHolders.get(surveyId), previousAvailabilityStatusReceivedListener, null);
            requestThread.sendIsPreviousRequest(surveyRequest);
        }
    }

    public void next(int surveyId, SurveyGetNextRequest.NextQuestionReceivedListener nextQuestionReceivedListener) {
        if (surveyHolders.containsKey(surveyId) && requestThread != null) {
            SurveyRequest surveyRequest = new SurveyRequest((SurveyDetailsHolder) surveyHolders.get(surveyId), nextQuestionReceivedListener, null);
            requestThread.sendNextRequest(surveyRequest);
        }
    }

    public void previous(int surveyId, SurveyGetPreviousRequest.PreviousQuestionReceivedListener previousQuestionReceivedListener) {
        if (surveyHolders.containsKey(surveyId) && requestThread != null) {
            SurveyRequest surveyRequest = new SurveyRequest((SurveyDetailsHolder) surveyHolders.get(surveyId), previousQuestionReceivedListener, null);
            requestThread.sendPreviousRequest(surveyRequest);
        }
    }

    public void saveAnswer(SurveyRequestParcelable requestParcelable) {
        // Saves carry no listener, so their completion is never reported back to the caller.
        if (surveyHolders.containsKey(requestParcelable.getSurveyId()) && requestThread != null) {
            SurveyRequest surveyRequest = new SurveyRequest((SurveyDetailsHolder) surveyHolders.get(requestParcelable.getSurveyId()), null, requestParcelable);
            requestThread.sendSaveAnswerRequest(surveyRequest);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        if (requestThread != null) {
            requestThread.quit();
        }
        requestThread = null;
        super.finalize();
    }

    /**
     * Background looper thread that delivers requests. Its handler field is written under the
     * pendingMessages lock and stays null until onLooperPrepared runs.
     */
    static final class SurveyRequestThread extends HandlerThread {
        private SurveyRequestHandler handler;
        // messages queued before the looper is prepared
        private ArrayList pendingMessages;

        public SurveyRequestThread() {
            super(SurveyManager.TAG);
            this.pendingMessages = new ArrayList();
        }

        @Override
        protected final void onLooperPrepared() {
            super.onLooperPrepared();
            // Holding the lock while creating the handler and draining the list means sendOrHold
            // cannot add to the list mid-flush. Later messages go straight to the handler, behind
            // the flushed ones.
            synchronized (this.pendingMessages) {
                // The no-argument Handler constructor binds to the current thread's Looper.
                // onLooperPrepared runs on the request thread, so every message is handled there.
                this.handler = new SurveyRequestHandler();
                while (!this.pendingMessages.isEmpty()) {
                    // remove(0) drains in arrival order, so held requests keep the sequence in
                    // which they were sent.
                    Message message = (Message) this.pendingMessages.remove(0);
                    if (this.handler == null) {
                        this.pendingMessages.add(message);
                    }
                    this.handler.sendMessage(message);
                }
            }
        }

        /**
         * Before onLooperPrepared no handler exists, so the message is held in pendingMessages
         * until the flush. The lock keeps a message from being held after the flush has run.
         */
        private void sendOrHold(Message message) {
            synchronized (this.pendingMessages) {
                if (this.handler == null) {
                    this.pendingMessages.add(message);
                } else {
                    this.handler.sendMessage(message);
                }
            }
        }

        protected final void sendIsNextRequest(SurveyRequest surveyRequest) {
            Log.v(SurveyManager.TAG, "sendIsNextAvailable() " + surveyRequest.toString());

            // The bundle stays empty; the request itself travels in obj.
            Bundle dataBundle = new Bundle();
            Message message = new Message();
            message.obj = surveyRequest;
            // Code 3 selects isNextAvailable in handleMessage. Each send method pairs its code
            // with the listener type that the matching case casts to.
            message.what = 3;
            message.setData(dataBundle);
            Log.v(SurveyManager.TAG, "Send message");
            sendOrHold(message);

        }

        protected final void sendIsPreviousRequest(SurveyRequest surveyRequest) {
            Log.v(SurveyManager.TAG, "sendIsPreviousAvailable() " + surveyRequest.toString());

            Bundle dataBundle = new Bundle();
            Message message = new Message();
            message.obj = surveyRequest;
            // Code 4 selects isPreviousAvailable.
            message.what = 4;
            message.setData(dataBundle);
            Log.v(SurveyManager.TAG, "Send message");
            sendOrHold(message);

        }

        protected final void sendNextRequest(SurveyRequest surveyRequest) {
            Log.v(SurveyManager.TAG, "sendNextSurveyRequest() " + surveyRequest.toString());

            Bundle dataBundle = new Bundle();
            Message message = new Message();
            message.obj = surveyRequest;
            // Code 1 selects moveNext.
            message.what = 1;
            message.setData(dataBundle);
            Log.v(SurveyManager.TAG, "Send message");
            sendOrHold(message);
        }

        protected final void sendPreviousRequest(SurveyRequest surveyRequest) {
            Log.v(SurveyManager.TAG, "sendPreviousSurveyRequest() " + surveyRequest.toString());

            Bundle dataBundle = new Bundle();
            Message message = new Message();
            message.obj = surveyRequest;
            // Code 2 selects movePrevious.
            message.what = 2;
            message.setData(dataBundle);
            sendOrHold(message);
        }

        public final void sendSaveAnswerRequest(SurveyRequest surveyRequest) {
            Log.v(SurveyManager.TAG, "sendSaveAnswerRequest() " + surveyRequest);

            Bundle dataBundle = new Bundle();
            Message message = new Message();
            message.obj = surveyRequest;
            // Code 5 selects saveAnswer, which the handler gates on the parcelable rather than on
            // a listener.
            message.what = 5;
            message.setData(dataBundle);
            sendOrHold(message);
        }
    }

    static final class SurveyRequestHandler extends Handler {
        public SurveyRequestHandler() {

        }

        @Override
        public final void handleMessage(Message msg) {
            Log.v(TAG, "handleMessage() " + msg.toString());
            // A message without a SurveyRequest in obj is ignored.
            SurveyRequest surveyRequest = (SurveyRequest) msg.obj;
            if (surveyRequest != null) {
                switch (msg.what) {
                    case 1:
                        // A request with no holder or no listener is skipped silently. A listener
                        // of the wrong type for its code would fail the cast below.
                        if (surveyRequest.getSurveyDetailsHolder() != null && surveyRequest.getRequestListener() != null) {
                            surveyRequest.getSurveyDetailsHolder().moveNext((SurveyGetNextRequest.NextQuestionReceivedListener) surveyRequest.getRequestListener());
                        }
                        break;
                    case 2:
                        if (surveyRequest.getSurveyDetailsHolder() != null && surveyRequest.getRequestListener() != null) {
                            surveyRequest.getSurveyDetailsHolder().movePrevious((SurveyGetPreviousRequest.PreviousQuestionReceivedListener) surveyRequest.getRequestListener());
                        }
                        break;
                    case 3:
                        if (surveyRequest.getSurveyDetailsHolder() != null && surveyRequest.getRequestListener() != null) {
                            Log.v(TAG, "Is Next available:");
                            surveyRequest.getSurveyDetailsHolder().isNextAvailable((SurveyIsNextRequest.NextAvailabilityStatusReceivedListener) surveyRequest.getRequestListener());
                        }
                        break;
                    case 4:
                        if (surveyRequest.getSurveyDetailsHolder() != null && surveyRequest.getRequestListener() != null) {
                            surveyRequest.getSurveyDetailsHolder().isPreviousAvailable((SurveyIsPreviousRequest.PreviousAvailabilityStatusReceivedListener) surveyRequest.getRequestListener());
                        }
                        break;
                    case 5:
                        if (surveyRequest.getSurveyDetailsHolder() != null && surveyRequest.getRequestParcelable() != null) {
                            surveyRequest.getSurveyDetailsHolder().saveAnswer(surveyRequest.getRequestParcelable());
                        }
                        break;
                    // Error path: the listener's onError receives arg2 as the code, but only when
                    // arg1 is -1. This case needs no holder.
                    case 6:
                        Log.v(TAG, "Notify the client of error");
                        if (msg.arg1 == -1 && surveyRequest.getRequestListener() != null) {
                            surveyRequest.getRequestListener().onError(msg.arg2);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Carries one request to the handler. Navigation requests fill the listener, saves fill the
     * parcelable, and the other field is null.
     */
    public static class SurveyRequest {
        private RequestListener requestListener;
        private SurveyRequestParcelable requestParcelable;
        private SurveyDetailsHolder surveyDetailsHolder;

        SurveyRequest(SurveyDetailsHolder surveyDetailsHolder, RequestListener requestListener, SurveyRequestParcelable requestParcelable) {
            this.requestListener = requestListener;
            this.surveyDetailsHolder = surveyDetailsHolder;
            this.requestParcelable = requestParcelable;
        }

        protected SurveyDetailsHolder getSurveyDetailsHolder() {
            return surveyDetailsHolder;
        }

        protected RequestListener getRequestListener() {
            return requestListener;
        }

        protected SurveyRequestParcelable getRequestParcelable() {
            return requestParcelable;
        }

    }
}
