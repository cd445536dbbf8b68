/*
 * Fetches survey question details for a list of survey IDs, optionally filtered by language and
 * seat class, and hands the parsed SurveyDetailsList to a caller-supplied listener. The
 * constructor stores the query values and registers the private JsonRequestListener with the base
 * JsonRequest, and getRequestPath turns the stored values into the query path. Each response
 * passes through the private listener, which either turns an "error" member into an error code or
 * parses the body. While no SurveyDetailsReceivedListener is set, both results and errors are
 * dropped.
 */
package aero.panasonic.inflight.services.surveys.request;

import aero.panasonic.inflight.services.data.fs.volley.JsonRequest;
import aero.panasonic.inflight.services.data.fs.volley.JsonRequestListener;
import aero.panasonic.inflight.services.data.fs.volley.RequestListener;
import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.data.SurveyDetailsList;
import aero.panasonic.inflight.services.utils.Log;

import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SurveyDetailRequest extends JsonRequest {
    private static final String TAG = SurveyDetailRequest.class.getSimpleName();

    private ArrayList surveyIds;

    private String mLanguage;

    private String mSeatClass;

    /**
     * detailsListener is read when the callback runs, not when this object is built, so the setter
     * may be called after construction as long as it runs before the response arrives.
     */
    private final JsonRequestListener listener = new JsonRequestListener() {
        @Override
        public void onDataReceived(Bundle options, JSONObject response) {
            Log.v(TAG, "onDataReceived: " + response.toString());
            if (detailsListener != null) {
                if (response.has("error")) {
                    // optJSONObject returns null when "error" holds something other than an
                    // object, such as a string, so that case also ends in 4098.
                    JSONObject error = response.optJSONObject("error");
                    if (error != null) {
                        // An error object without a "code" field is reported as code 4098.
                        if (error.has("code")) {
                            // optInt yields 0 when "code" is neither a number nor a numeric
                            // string.
                            onError(error.optInt("code"));
                        } else {
                            onError(4098);
                        }
                    } else {
                        onError(4098);
                    }
                } else {
                    // Only JSONException is caught, so any other exception from parsing or from
                    // onSurveyDetailsReceived leaves onDataReceived.
                    try {
                        SurveyDetailsList surveyDetails = new SurveyDetailsList(response);
                        detailsListener.onSurveyDetailsReceived(surveyDetails);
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
            if (detailsListener != null) {
                detailsListener.onError(errorCode);
            }
        }
    };

    /**
     * The ID list is kept as passed, so changes the caller makes to it before the path is built
     * appear in the request.
     */
    public SurveyDetailRequest(String lang, ArrayList<Integer> surveyId, String seat_class) {
        mLanguage = lang;
        surveyIds = surveyId;
        mSeatClass = seat_class;

        setListener(listener);
    }

    @Override
    protected String getRequestPath() {
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append("/inflight/services/surveys/v1/survey_questions");
        urlBuilder.append("?");

        // All IDs
        if (null != surveyIds && !surveyIds.isEmpty()) {
            urlBuilder.append("id");
            urlBuilder.append("=");

            int count = 0;
            // Joins the IDs with commas in list order, with no separator before the first. For IDs
            // 3 and 7, language "en" and class "economy" the path becomes
            // /inflight/services/surveys/v1/survey_questions?id=3,7&lang=en&class=economy.
            for (Object id : surveyIds) {
                if (count != 0) {
                    urlBuilder.append(",");
                }
                urlBuilder.append(id);
                count++;
            }

        }

        // Language
        if (null != mLanguage && !mLanguage.isEmpty()) {
            urlBuilder.append("&");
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

    @Override
    public int getMethod() {
        // 0 is the value of Volley's Request.Method.GET.
        return 0;
    }

    private SurveyDetailsReceivedListener detailsListener;

    /**
     * Returns this so the setter can be chained onto the constructor.
     */
    public SurveyDetailRequest setSurveyDetailsReceivedListener(SurveyDetailsReceivedListener surveyDetailsListener) {
        this.detailsListener = surveyDetailsListener;
        return this;
    }

    public interface SurveyDetailsReceivedListener extends RequestListener {
        void onSurveyDetailsReceived(SurveyDetailsList surveyDetails);
    }
}
