/*
 * Fetches the survey summary list, optionally filtered by language and seat class, and hands the
 * parsed SurveySummaryList to a SurveySummaryReceivedListener. The constructor stores the filters
 * and registers the private JsonRequestListener with the base JsonRequest, and getRequestPath
 * builds the query from the stored filters. Responses with an "error" member become error codes,
 * and other responses are parsed. Both outcomes are dropped while no summary listener has been
 * set, so the chaining setter must run before the response arrives.
 */
package aero.panasonic.inflight.services.surveys.request;

import aero.panasonic.inflight.services.data.fs.volley.JsonRequest;
import aero.panasonic.inflight.services.data.fs.volley.JsonRequestListener;
import aero.panasonic.inflight.services.data.fs.volley.RequestListener;
import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.data.SurveySummaryList;
import aero.panasonic.inflight.services.utils.Log;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class SurveySummaryRequest extends JsonRequest {

    private static final String TAG = SurveySummaryRequest.class.getSimpleName();

    private String mLanguage;

    private String mSeatClass;

    private final JsonRequestListener listener = new JsonRequestListener() {
        @Override
        public void onDataReceived(Bundle options, JSONObject response) {

            if (summaryListener != null) {
                if (response.has("error")) {
                    // optJSONObject gives null when "error" is not an object, so that case joins
                    // the no-code case in the 4098 fallback.
                    JSONObject error = response.optJSONObject("error");
                    if (error != null && error.has("code")) {
                        // optInt returns 0 when "code" is not numeric.
                        onError(error.optInt("code"));
                    } else {
                        onError(4098);
                    }
                } else {
                    // Only JSONException is caught, so other exceptions from parsing or from
                    // onSurveySummaryReceived leave onDataReceived.
                    try {
                        SurveySummaryList surveySummary = new SurveySummaryList(response);
                        summaryListener.onSurveySummaryReceived(surveySummary);
                    } catch (JSONException e) {
                        // A parse failure is logged and reported as code 4098.
                        Log.exception(e);
                        onError(4098);
                    }
                }
            }

        }

        @Override
        public void onError(int errorCode) {
            // A null summaryListener drops the error.
            if (summaryListener != null) {
                summaryListener.onError(errorCode);
            }

        }

    };

    public SurveySummaryRequest(String lang, String seat_class) {

        mLanguage = lang;

        mSeatClass = seat_class;

        setListener(listener);
    }

    @Override
    protected String getRequestPath() {
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append("/inflight/services/surveys/v1/survey_summary");
        urlBuilder.append("?");

        // Lang
        if (null != mLanguage && !mLanguage.isEmpty()) {
            // lang follows "?" directly, and class is prefixed with "&". With "en" and "business"
            // the path is /inflight/services/surveys/v1/survey_summary?lang=en&class=business.
            urlBuilder.append("lang");
            urlBuilder.append("=");
            urlBuilder.append(mLanguage);
        }

        // SeatClass
        if (null != mSeatClass && !mSeatClass.isEmpty()) {
            urlBuilder.append("&");
            urlBuilder.append("class");
            urlBuilder.append("=");
            urlBuilder.append(mSeatClass);
        }

        Log.v(TAG, "The Request URL is: " + urlBuilder);

        return urlBuilder.toString();
    }

    private SurveySummaryReceivedListener summaryListener;

    /**
     * Returns this so the setter can be chained onto the constructor.
     */
    public SurveySummaryRequest setSurveySummaryReceivedListener(SurveySummaryReceivedListener surveyDetailsListener) {
        this.summaryListener = surveyDetailsListener;
        return this;
    }

    public interface SurveySummaryReceivedListener extends RequestListener {

        void onSurveySummaryReceived(SurveySummaryList surveySummary);
    }

}
