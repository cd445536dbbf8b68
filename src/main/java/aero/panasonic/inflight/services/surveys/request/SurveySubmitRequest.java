/*
 * Posts the answers for one survey to the survey_response path as a JSON body. The constructor
 * keeps the survey ID and question collection but registers no listener, so callers attach one
 * through setListener. getBody builds the payload from the stored values each time it is called
 * and encodes it as UTF-8. getMethod returns Volley's POST value.
 */
package aero.panasonic.inflight.services.surveys.request;

import aero.panasonic.inflight.services.data.fs.volley.JsonRequest;
import aero.panasonic.inflight.services.data.fs.volley.JsonRequestListener;
import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.data.SurveyQuestionCollection;
import aero.panasonic.inflight.services.utils.Log;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SurveySubmitRequest extends JsonRequest {

    private static final String TAG = SurveySubmitRequest.class.getSimpleName();

    private final int mSurveyId;

    private final SurveyQuestionCollection questionCollection;

    public SurveySubmitRequest(int surveyId, SurveyQuestionCollection questionCollection) {
        super();
        mSurveyId = surveyId;
        this.questionCollection = questionCollection;
    }

    @Override
    public JsonRequest setListener(JsonRequestListener listener) {
        return super.setListener(listener);
    }

    @Override
    protected String getRequestPath() {
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append("/inflight/services/surveys/v1/survey_response");

        Log.v(TAG, "The Request URL is: " + urlBuilder);
        return urlBuilder.toString();
    }

    /**
     * Wraps the values as {"data":{"surveyId":<id>,"response":<questionCollection.toPostJson()>}},
     * so for survey 12 the top level holds only "data", whose "surveyId" is 12. On JSONException
     * the error is logged and an empty string is returned, giving an empty body. A null
     * questionCollection throws NullPointerException, which this catch does not handle.
     */
    private String getPayload() {
        JSONObject postData = null;
        String postParam = "";
        try {
            postData = new JSONObject();
            JSONObject data = new JSONObject();

            data.put("surveyId", mSurveyId);
            data.put("response", questionCollection.toPostJson());
            postData.put("data", data);

            postParam = postData.toString();
        } catch (JSONException e) {
            Log.e(TAG, "Exception " + e.toString());
        }


        return postParam;
    }

    @Override
    public byte[] getBody() {
        byte[] body = null;
        try {
            Log.v(TAG, "Post Params " + getPayload().toString().getBytes("UTF-8"));
            // The payload is rebuilt from the current fields on each call rather than cached.
            body = getPayload().toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.exception(e);
            body = null;
        }
        return body;
    }

    @Override
    public int getMethod() {
        // 1 is the value of Volley's Request.Method.POST, which matches the body supplied by
        // getBody.
        return 1;
    }

    @Override
    public Map<String, String> getHeaders() {
        return super.getHeaders();
    }

    @Override
    public StringRequest getRequest() {
        return super.getRequest();
    }
}
