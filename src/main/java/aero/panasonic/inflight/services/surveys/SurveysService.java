/*
 * Serves the surveys AIDL interface as a process-wide singleton binder stub, turning each client
 * call into either a queued HTTP request or a call on the shared SurveyManager. Asynchronous calls
 * return a request id at once and later report to the ISurveysCallback registered under the
 * caller's refId, passing that same id to onSurveyRequestSuccess or onSurveyRequestError. The
 * callback is looked up only when a result arrives, so a client must call registerSurveysCallback
 * before results come back or they are dropped. Survey details fetched by sendSurveyRequest are
 * added to SurveyManager, and the later navigation, question, answer and submit calls pass a
 * survey id to that same manager.
 */
package aero.panasonic.inflight.services.surveys;

import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.data.fs.volley.JsonRequest;
import aero.panasonic.inflight.services.data.fs.volley.JsonRequestListener;
import aero.panasonic.inflight.services.data.fs.volley.RequestQueue;
import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.ISurveysCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.ISurveysService;
import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.data.SurveyDetailsList;
import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.data.SurveyQuestionCollection;
import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.data.SurveySummaryList;
import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.requestparcelable.SurveyRequestParcelable;
import aero.panasonic.inflight.services.surveys.manager.SurveyManager;
import aero.panasonic.inflight.services.surveys.request.SurveyDetailRequest;
import aero.panasonic.inflight.services.surveys.request.SurveyGetNextRequest;
import aero.panasonic.inflight.services.surveys.request.SurveyGetPreviousRequest;
import aero.panasonic.inflight.services.surveys.request.SurveyIsNextRequest;
import aero.panasonic.inflight.services.surveys.request.SurveyIsPreviousRequest;
import aero.panasonic.inflight.services.surveys.request.SurveySubmitRequest;
import aero.panasonic.inflight.services.surveys.request.SurveySummaryRequest;
import aero.panasonic.inflight.services.utils.Log;
import com.android.volley.toolbox.StringRequest;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SurveysService extends ISurveysService.Stub {

    private static final String TAG = SurveysService.class.getSimpleName();

    /**
     *  Survey service type. Added to the request ID.
     */
    private static final String SERVICE_TYPE_SURVEY_DETAIL = "SURVEY_DETAIL";
    /**
     * These prefixes tell the kind of request; getRequestId appends one counter shared by every
     * kind, so two calls in a row might yield SURVEY_DETAIL0 and then SURVEY_SUMMARY1.
     */
    private static final String SERVICE_TYPE_SURVEY_SUMMARY = "SURVEY_SUMMARY";
    private static final String SERVICE_TYPE_SURVEY_IS_NEXT = "SERVICE_TYPE_SURVEY_IS_NEXT";
    private static final String SERVICE_TYPE_SURVEY_IS_PREVIOUS = "SERVICE_TYPE_SURVEY_IS_PREVIOUS";
    private static final String SERVICE_TYPE_SURVEY_GET_NEXT = "SERVICE_TYPE_SURVEY_GET_NEXT";
    private static final String SERVICE_TYPE_SURVEY_GET_PREVIOUS = "SERVICE_TYPE_SURVEY_GET_PREVIOUS";
    private static final String SERVICE_TYPE_SURVEY_SUBMIT = "SURVEY_SUBMIT";

    /**
     * Map for keeping the reference of the callback object.
     */
    private Map<Integer, ISurveysCallback> callbackMap = Collections.synchronizedMap(new HashMap<Integer, ISurveysCallback>());
    /**
     * The constructor obtains this queue for the surveys service, and every HTTP request built in
     * this class is submitted to it.
     */
    private RequestQueue requestQueue;
    /**
     * A singleton shared with any other caller of SurveyManager.getInstance; it receives fetched
     * survey details through addAll and handles the navigation, question and answer calls.
     */
    private SurveyManager mSurveyManager;
    /**
     * Holds the last summary list received; each successful summary response replaces it.
     */
    private SurveySummaryList mSurveySummaryList;

    /**
     * Unique instance of the SurveysService
     */
    private static SurveysService INSTANCE;

    /**
     * A volatile counter that changes only inside the synchronized getRequestId; past
     * Integer.MAX_VALUE it wraps to negative values, giving ids such as SURVEY_DETAIL-2147483648.
     */
    private volatile int reqeustId = 0;

    /**
     * To initialize a RequestQueue instance.
     * To initialize the SurveyManager.
     * This SurveyManager object is a singleton.
     * Will manage all the Surveys and their Questions.
     * @param context
     */
    private SurveysService(Context context) {
        requestQueue = RequestQueue.getInstance(context, InFlightServices.SURVEYS_SERVICE);
        mSurveyManager = SurveyManager.getInstance();
    }

    /**
     * @param context a Context
     * @return an instance of the SurveysService implementation.
     */
    public static SurveysService getInstance(Context context) {

        // The instance is created on the first call only; a Context passed on any later call is
        // ignored and the existing instance is returned.
        if (INSTANCE == null) {
            INSTANCE = new SurveysService(context);
        }

        return INSTANCE;
    }

    @Override
    public boolean isCompatible(int version) throws RemoteException {
        // Accepts every client version without checking it.
        return true;
    }

    @Override
    public void registerSurveysCallback(int refId, ISurveysCallback callback)
            throws RemoteException {

        // Replaces any earlier callback for the same refId; a null callback is stored as well, so
        // later results for that refId are dropped.
        callbackMap.put(refId, callback);

        if (callback != null) {
            // Signals readiness synchronously, inside this binder call and before it returns.
            callback.onSurveysServiceReady();
        }
    }

    @Override
    public String sendSurveyRequest(Bundle data, final int refId) throws RemoteException {

        Log.v(TAG, "sendSurveyRequest() of service  " + refId);

        // Bundle.getString gives null for a missing key, and the values are passed unchanged to
        // SurveyDetailRequest.
        String surveyPreferedLang = data.getString("SURVEY_LANG");
        String surveyClass = data.getString("SURVEY_CLASS");
        // The list of requested survey ids; it is null when SURVEY_IDS is absent.
        ArrayList<Integer> surveyIdList = data.getIntegerArrayList("SURVEY_IDS");

        // The id is built before the listener so that both closures capture it and echo it to the
        // client in either outcome.
        final String requestId = getRequestId(SERVICE_TYPE_SURVEY_DETAIL);
        final SurveyDetailRequest surveyDetailRequest = new SurveyDetailRequest( surveyPreferedLang, surveyIdList, surveyClass );

        // The listener runs later, when the queued request completes; this method does not wait
        // for it.
        surveyDetailRequest.setSurveyDetailsReceivedListener(new SurveyDetailRequest.SurveyDetailsReceivedListener() {
            @Override
            public void onSurveyDetailsReceived(SurveyDetailsList surveyDetailsList) {

                // Adding to the list.
                mSurveyManager.addAll(surveyDetailsList.getSurveyDetailsList());

                // Details go into the manager before the callback lookup, so they are kept even
                // when no callback is registered or delivery fails.
                ISurveysCallback callback = callbackMap.get(refId);

                Bundle bundle = new Bundle();
                // Clients receive the details in their parcelable map form under the key data, not
                // as the list itself.
                bundle.putParcelable("data", surveyDetailsList.getParcelableMap());

                if (callback != null) {
                    try {
                        Log.v(TAG, "onSurveyDetailsReceived: " + refId);

                        callback.onSurveyRequestSuccess(requestId, bundle);
                    } catch (RemoteException e) {
                        // A RemoteException means the client's binder could not be reached, so its
                        // mapping is dropped and later results for this refId are skipped until it
                        // registers again.
                        callbackMap.remove(refId);
                    }

                }
            }

            @Override
            public void onError(int errorCode) {
                Log.v(TAG, "Error received: " + errorCode);

                ISurveysCallback callback = callbackMap.get(refId);
                if (callback != null) {
                    try {
                        callback.onSurveyRequestError(requestId,
                                errorCode);
                    } catch (RemoteException e) {
                        Log.exception(e);
                        callbackMap.remove(refId);
                    }
                }
            }
        });

        StringRequest request = surveyDetailRequest.getRequest();
        // The tag carries the same id the client receives, tying the queued Volley request to it.
        request.setTag(requestId);

        JsonRequest.printRequest(request);

        Log.v(TAG, "Put it to Queue " + refId);
        // Queuing returns without waiting, so the outcome reaches the client only through the
        // callback keyed by refId.
        requestQueue.submitRequest(request);

        return requestId;
    }

    @Override
    public String sendSurveySummaryRequest(Bundle data, final int refId) throws RemoteException {

        Log.v(TAG, "sendSurveySummaryRequest() of service  " + refId);

        String surveyPreferedLang = data.getString("SURVEY_LANG");
        String surveyClass = data.getString("SURVEY_CLASS");

        final String requestId = getRequestId(SERVICE_TYPE_SURVEY_SUMMARY);
        // Only the language and class are sent; no survey ids are read from the bundle for a
        // summary.
        final SurveySummaryRequest surveyDetailRequest = new SurveySummaryRequest( surveyPreferedLang, surveyClass );

        surveyDetailRequest.setSurveySummaryReceivedListener(new SurveySummaryRequest.SurveySummaryReceivedListener() {

            @Override
            public void onSurveySummaryReceived(SurveySummaryList surveySummaryList) {
                // The list is stored before the callback check, so the latest one is kept even
                // when no client is listening.
                mSurveySummaryList = surveySummaryList;
                ISurveysCallback callback = callbackMap.get(refId);

                Bundle bundle = new Bundle();

                // Unlike the details response, the summary list itself is the parcelable stored
                // under the key data.
                bundle.putParcelable("data", surveySummaryList);

                if (callback != null) {
                    try {
                        Log.v(TAG, "onSurveySummaryReceived: " + refId);

                        callback.onSurveyRequestSuccess(requestId, bundle);
                    } catch (RemoteException e) {
                        callbackMap.remove(refId);
                    }
                }
            }

            @Override
            public void onError(int errorCode) {
                Log.v(TAG, "Error received: " + errorCode);

                ISurveysCallback callback = callbackMap.get(refId);
                if (callback != null) {
                    try {
                        callback.onSurveyRequestError(requestId, errorCode);
                    } catch (RemoteException e) {
                        Log.exception(e);
                        callbackMap.remove(refId);
                    }
                }
            }
        });

        StringRequest request = surveyDetailRequest.getRequest();
        request.setTag(requestId);

        JsonRequest.printRequest(request);

        Log.v(TAG, "Put it to Queue " + refId);
        requestQueue.submitRequest(request);

        return requestId;
    }

    @Override
    public SurveyQuestionCollection getQuestions( Bundle requestParcelable, int requestType ) throws RemoteException {
        // Synchronous: the collection is returned directly through the binder call, with no
        // request id and no callback.
        return mSurveyManager.getSurveyQuestionCollection( requestParcelable, requestType );
    }

    @Override
    public String isNextAvailable(Bundle data, final int refId) throws RemoteException {
        Log.v(TAG, "isNextAvailable(): " + refId);

        // Bundle.getInt gives 0 when SURVEY_ID is absent, so a missing id reaches the manager as
        // survey 0.
        int surveyId = data.getInt(SurveyManager.SURVEY_ID);
        final String requestId = getRequestId(SERVICE_TYPE_SURVEY_IS_NEXT);

        // No HTTP request is built here; the listener is handed to the manager, which reports the
        // availability answer or an error through it.
        mSurveyManager.isNextAvailable(surveyId, new SurveyIsNextRequest.NextAvailabilityStatusReceivedListener() {

            @Override
            public void onNextAvailabilityStatusReceived(boolean isNextAvailable) {
                Log.v(TAG, "onNextAvailabilityStatusReceived(): " + refId);

                ISurveysCallback callback = callbackMap.get(refId);

                Bundle bundle = new Bundle();
                // The boolean answer goes to the client under the key data.
                bundle.putBoolean("data", isNextAvailable);

                if (callback != null) {
                    try {
                        Log.v(TAG, "onNextAvailabilityStatusReceived: " + isNextAvailable);

                        callback.onSurveyRequestSuccess(requestId, bundle);
                    } catch (RemoteException e) {
                        callbackMap.remove(refId);
                    }
                }
            }

            @Override
            public void onError(int errorCode) {
                Log.v(TAG, "Error received: " + errorCode);

                ISurveysCallback callback = callbackMap.get(refId);
                if (callback != null) {
                    try {
                        callback.onSurveyRequestError(requestId,
                                errorCode);
                    } catch (RemoteException e) {
                        Log.exception(e);
                        callbackMap.remove(refId);
                    }
                }
            }
        } );

        return requestId;
    }

    @Override
    public String isPreviousAvailable( Bundle data, final int refId ) throws RemoteException {
        Log.v(TAG, "isPreviousAvailable(): " + refId);

        int surveyId = data.getInt(SurveyManager.SURVEY_ID);

        final String requestId = getRequestId(SERVICE_TYPE_SURVEY_IS_PREVIOUS);

        // Mirrors isNextAvailable with the listener for the previous direction; the Bundle shapes
        // and callback handling are the same.
        mSurveyManager.isPreviousAvailable( surveyId, new SurveyIsPreviousRequest.PreviousAvailabilityStatusReceivedListener() {

            @Override
            public void onPreviousAvailabilityStatusReceived( boolean isPreviousAvailable ) {
                Log.v(TAG, "onPreviousAvailabilityStatusReceived(): " + refId);

                ISurveysCallback callback = callbackMap.get(refId);

                Bundle bundle = new Bundle();
                bundle.putBoolean("data", isPreviousAvailable );

                if (callback != null) {
                    try {
                        Log.v(TAG, "onPreviousAvailabilityStatusReceived: " + isPreviousAvailable);

                        callback.onSurveyRequestSuccess(requestId, bundle);
                    } catch (RemoteException e) {
                        callbackMap.remove(refId);
                    }
                }
            }

            @Override
            public void onError(int errorCode) {
                Log.v(TAG, "Error received: " + errorCode);

                ISurveysCallback callback = callbackMap.get(refId);
                if (callback != null) {
                    try {
                        callback.onSurveyRequestError(requestId, errorCode);
                    } catch (RemoteException e) {
                        Log.exception(e);
                        callbackMap.remove(refId);
                    }
                }
            }
        } );

        return requestId;
    }

    @Override
    public String getNext(Bundle data, final int refId) throws RemoteException {
        Log.v(TAG, "getNext(): " + refId);

        int surveyId = data.getInt(SurveyManager.SURVEY_ID);

        final String requestId = getRequestId(SERVICE_TYPE_SURVEY_GET_NEXT);

        // The manager reports the next question collection, completion of the survey, or an error,
        // and all three reach the client under this one requestId.
        mSurveyManager.next(surveyId, new SurveyGetNextRequest.NextQuestionReceivedListener() {
            @Override
            public void onNextQuestionReceived(int currentIndex, SurveyQuestionCollection surveyQuestionCollection ) {
                Log.v(TAG, "onNextQuestionReceived(): " + refId);

                ISurveysCallback callback = callbackMap.get(refId);

                Bundle bundle = new Bundle();
                bundle.putParcelable("data", surveyQuestionCollection );
                // The index the manager reports travels with the collection under current_index.
                bundle.putInt( "current_index", currentIndex );

                if (callback != null) {
                    try {
                        Log.v(TAG, "onNextQuestionReceived: " + surveyQuestionCollection.toJson() );

                        callback.onSurveyRequestSuccess(requestId, bundle);
                    } catch (RemoteException e) {
                        callbackMap.remove(refId);
                    }
                }
            }

            @Override
            public void onSurveyComplete() {
                Log.v(TAG, "onSurveyComplete(): " + refId);

                ISurveysCallback callback = callbackMap.get(refId);

                Bundle bundle = new Bundle();
                // Completion is sent as a success marked by completed set to true, with no data
                // key, so the client must check which key is present.
                bundle.putBoolean( "completed", true );

                if (callback != null) {
                    try {
                        Log.v(TAG, "onSurveyComplete: ");

                        callback.onSurveyRequestSuccess(requestId, bundle);
                    } catch (RemoteException e) {
                        callbackMap.remove(refId);
                    }
                }
            }

            @Override
            public void onError(int errorCode) {
                Log.v(TAG, "Error received: " + errorCode);

                ISurveysCallback callback = callbackMap.get(refId);
                if (callback != null) {
                    try {
                        callback.onSurveyRequestError(requestId,
                                errorCode);
                    } catch (RemoteException e) {
                        Log.exception(e);
                        callbackMap.remove(refId);
                    }
                }
            }
        });

        return requestId;
    }

    @Override
    public String getPrevious(Bundle data, final int refId) throws RemoteException {
        Log.v(TAG, "getPrevious(): " + refId);

        int surveyId = data.getInt(SurveyManager.SURVEY_ID);

        final String requestId = getRequestId(SERVICE_TYPE_SURVEY_GET_PREVIOUS);

        // Same flow as getNext in the other direction; completion is reported in the same way.
        mSurveyManager.previous(surveyId, new SurveyGetPreviousRequest.PreviousQuestionReceivedListener() {
            @Override
            public void onPreviousQuestionReceived(Integer currentIndex, SurveyQuestionCollection surveyQuestionCollection) {
                Log.v(TAG, "onPreviousQuestionReceived(): " + refId);

                ISurveysCallback callback = callbackMap.get(refId);

                Bundle bundle = new Bundle();
                bundle.putParcelable("data", surveyQuestionCollection );
                // currentIndex is an Integer here and putInt unboxes it, so a null index would
                // throw NullPointerException inside the listener.
                bundle.putInt( "current_index", currentIndex );

                if (callback != null) {
                    try {
                        Log.v(TAG, "onPreviousQuestionReceived: " + surveyQuestionCollection.toJson() );

                        callback.onSurveyRequestSuccess(requestId, bundle);
                    } catch (RemoteException e) {
                        callbackMap.remove(refId);
                    }
                }
            }

            @Override
            public void onSurveyComplete() {
                Log.v(TAG, "onSurveyComplete(): " + refId);

                ISurveysCallback callback = callbackMap.get(refId);

                Bundle bundle = new Bundle();
                bundle.putBoolean( "completed", true );

                if (callback != null) {
                    try {
                        Log.v(TAG, "onSurveyComplete: ");

                        callback.onSurveyRequestSuccess(requestId, bundle);
                    } catch (RemoteException e) {
                        callbackMap.remove(refId);
                    }
                }
            }

            @Override
            public void onError(int errorCode) {
                Log.v(TAG, "Error received: " + errorCode);

                ISurveysCallback callback = callbackMap.get(refId);
                if (callback != null) {
                    try {
                        callback.onSurveyRequestError(requestId,
                                errorCode);
                    } catch (RemoteException e) {
                        Log.exception(e);
                        callbackMap.remove(refId);
                    }
                }
            }
        } );

        return requestId;

    }

    @Override
    public void saveAnswers( SurveyRequestParcelable requestParcelable, int requestType ) throws RemoteException {
        // Synchronous: the answers go straight to the manager, and no request id or callback is
        // produced.
        mSurveyManager.saveAnswer( requestParcelable );
    }

    @Override
    public String submitSurvey(Bundle data, final int refId) throws RemoteException {

        final String requestId = getRequestId(SERVICE_TYPE_SURVEY_SUBMIT);

        int surveyId = data.getInt(SurveyManager.SURVEY_ID);

        // Reads the survey's details from the manager, where sendSurveyRequest's success handler
        // places fetched details through addAll; whatever current collection exists at submit time
        // is what gets sent.
        SurveySubmitRequest submitRequest = new SurveySubmitRequest( surveyId, mSurveyManager.getSurveyDetails( surveyId ).getCurrentSurveyCollection() );
        submitRequest.setListener(new JsonRequestListener() {
            @Override
            public void onDataReceived(Bundle headers, JSONObject response) {
                ISurveysCallback callback = callbackMap.get(refId);
                Bundle bundle = new Bundle();
                // The server's JSON response is passed back as a string under the key data, with
                // no further parsing.
                bundle.putString("data", response.toString());
                try {
                    // The null check sits inside the try, so a RemoteException in either outcome
                    // drops this refId's callback, as in the other handlers.
                    if (callback != null) {
                        callback.onSurveyRequestSuccess(requestId, bundle);
                    }
                } catch (RemoteException e) {
                    callbackMap.remove(refId);
                }
            }

            @Override
            public void onError(int errorCode) {
                ISurveysCallback callback = callbackMap.get(refId);
                try {
                    if (callback != null) {
                        // The error code is forwarded as received, and nothing is logged on this
                        // path.
                        callback.onSurveyRequestError(requestId, errorCode);
                    }
                } catch (RemoteException e) {
                    callbackMap.remove(refId);
                }
            }
        });

        StringRequest request = submitRequest.getRequest();
        request.setTag(requestId);

        JsonRequest.printRequest(request);

        Log.v(TAG, "Put it to Queue " + refId);
        // Queued like the detail and summary requests; the id returned below is the one echoed to
        // the callback.
        requestQueue.submitRequest(request);

        return requestId;
    }

    /**
     * Synchronized so that concurrent binder calls never get the same counter value; the
     * post-increment uses the old value, so a counter of 5 gives SURVEY_SUBMIT5 and leaves 6.
     */
    private synchronized String getRequestId(String requestType){
        return requestType + reqeustId++;
    }
}
