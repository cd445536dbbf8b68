/*
 * Requests the previous question of a survey and passes it, parsed as a SurveyQuestionCollection,
 * to a PreviousQuestionReceivedListener. The constructor hands the private JsonRequestListener to
 * the base JsonRequest, and each response runs through it. An "error" member is reduced to an
 * error code, and any other body is parsed and forwarded. Results and errors are dropped until
 * setPreviousQuestionReceivedListener has been called.
 */
package aero.panasonic.inflight.services.surveys.request;

import aero.panasonic.inflight.services.data.fs.volley.JsonRequest;
import aero.panasonic.inflight.services.data.fs.volley.JsonRequestListener;
import aero.panasonic.inflight.services.data.fs.volley.RequestListener;
import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.data.SurveyQuestionCollection;
import aero.panasonic.inflight.services.utils.Log;

import android.os.Bundle;

import org.json.JSONObject;

public class SurveyGetPreviousRequest extends JsonRequest {

    private static final String TAG = SurveyGetPreviousRequest.class.getSimpleName();

    private final JsonRequestListener listener = new JsonRequestListener() {

        @Override
        public void onDataReceived(Bundle options, JSONObject response) {

            if (previousQuestionListener != null) {
                if (response.has("error")) {
                    JSONObject error = response.optJSONObject("error");
                    // When "error" is not an object, or carries no "code", the fallback code 4098
                    // is reported.
                    if (error != null && error.has("code")) {
                        onError(error.optInt("code"));
                    } else {
                        onError(4098);
                    }
                } else {
                    // The callback sits inside the try, so an exception thrown by
                    // onPreviousQuestionReceived is logged and reported as 4098. A listener can
                    // then see its success callback begin and onError follow.
                    try {
                        SurveyQuestionCollection previousQuestion = new SurveyQuestionCollection(response);
                        previousQuestionListener.onPreviousQuestionReceived(0, previousQuestion);
                    } catch (Exception e) {
                        Log.exception(e);
                        onError(4098);
                    }
                }
            }

        }

        @Override
        public void onError(int errorCode) {
            // Errors go only to the caller's listener, and a missing listener drops them.
            if (previousQuestionListener != null) {
                previousQuestionListener.onError(errorCode);
            }
        }

    };
    private int mSurveyId;

    public SurveyGetPreviousRequest(int surveyId) {
        mSurveyId = surveyId;
        setListener(listener);
    }

    @Override
    protected String getRequestPath() {
        StringBuilder urlBuilder = new StringBuilder();

        Log.v(TAG, "The Request URL is: " + urlBuilder);

        return urlBuilder.toString();
    }

    @Override
    public int getMethod() {
        return 0;
    }

    private PreviousQuestionReceivedListener previousQuestionListener;

    /**
     * Returns this for chaining after the constructor.
     */
    public SurveyGetPreviousRequest setPreviousQuestionReceivedListener(PreviousQuestionReceivedListener surveyDetailsListener) {
        this.previousQuestionListener = surveyDetailsListener;
        return this;
    }

    public interface PreviousQuestionReceivedListener extends RequestListener {

        void onSurveyComplete();

        void onPreviousQuestionReceived(Integer surveyId, SurveyQuestionCollection question);
    }


}
