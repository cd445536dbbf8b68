/*
 * Asks whether a survey has a previous question and passes the answer as a boolean to a
 * PreviousAvailabilityStatusReceivedListener. The constructor hands the private
 * JsonRequestListener to the base JsonRequest, which routes each response through it. An "error"
 * member becomes an error code, and otherwise the "is_available" flag is read and forwarded. The
 * listener set through setPreviousAvailabilityStatusReceivedListener must be in place before the
 * response, or nothing is delivered.
 */
package aero.panasonic.inflight.services.surveys.request;

import aero.panasonic.inflight.services.data.fs.volley.JsonRequest;
import aero.panasonic.inflight.services.data.fs.volley.JsonRequestListener;
import aero.panasonic.inflight.services.data.fs.volley.RequestListener;
import aero.panasonic.inflight.services.utils.Log;

import android.os.Bundle;

import org.json.JSONObject;

public class SurveyIsPreviousRequest extends JsonRequest {

    private final JsonRequestListener listener = new JsonRequestListener() {

        @Override
        public void onDataReceived(Bundle options, JSONObject response) {

            if (previousAvailabilityListener != null) {
                if (response.has("error")) {
                    JSONObject error = response.optJSONObject("error");
                    // Both a non-object "error" value and an error without "code" fall back to
                    // code 4098.
                    if (error != null && error.has("code")) {
                        onError(error.optInt("code"));
                    } else {
                        onError(4098);
                    }
                } else {
                    try {
                        // getBoolean throws when "is_available" is missing or is neither a boolean
                        // nor the string "true" or "false". That failure is logged and reported as
                        // code 4098.
                        boolean isAvailable = response.getBoolean("is_available");
                        // Because the callback runs inside the try, an exception it throws is
                        // logged and reported through onError(4098) as well.
                        previousAvailabilityListener.onPreviousAvailabilityStatusReceived(isAvailable);
                    } catch (Exception e) {
                        Log.exception(e);
                        onError(4098);
                    }
                }
            }
        }

        @Override
        public void onError(int errorCode) {
            // Without a listener the error is dropped.
            if (previousAvailabilityListener != null) {
                previousAvailabilityListener.onError(errorCode);
            }
        }

    };
    private int mSurveyId;

    public SurveyIsPreviousRequest(int surveyId) {
        mSurveyId = surveyId;
        setListener(listener);
    }

    @Override
    protected String getRequestPath() {
        StringBuilder urlBuilder = new StringBuilder();
        return urlBuilder.toString();
    }

    @Override
    public int getMethod() {
        return 0;
    }

    private PreviousAvailabilityStatusReceivedListener previousAvailabilityListener;

    /**
     * Returns this for chaining after the constructor.
     */
    public SurveyIsPreviousRequest setPreviousAvailabilityStatusReceivedListener(PreviousAvailabilityStatusReceivedListener surveyDetailsListener) {
        this.previousAvailabilityListener = surveyDetailsListener;
        return this;
    }

    public interface PreviousAvailabilityStatusReceivedListener extends RequestListener {

        void onPreviousAvailabilityStatusReceived(boolean isAvailable);
    }


}
