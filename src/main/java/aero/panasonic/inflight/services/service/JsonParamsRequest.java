package aero.panasonic.inflight.services.service;

import aero.panasonic.inflight.services.utils.Log;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used to create post request for json post request, it contains functionality to for building
 * json post request.
 *
 */
class JsonParamsRequest extends DataStringRequest {

    /**
     * A String to hold the Tag.
     */
    private static String TAG = JsonParamsRequest.class.getSimpleName();

    /**
     * This is an constructor to invoke the <code>Request</code>
     * to setup the HTTP request parameters, HTTP Data and its callback.
     *
     * @param method    An integer containing the HTTP method used for the provided URL.
     * @param url       A String  containing the full URL to which the request will be delivered.
     * @param jsonResponseListener  A <code>Listener</code> to receive the response
     * @param jsonErrorListener A <code>ErrorListener</code> to receive the VolleyError response
     */
    JsonParamsRequest(final int method, final String url,
                       final Response.Listener<String> jsonResponseListener,
                       final Response.ErrorListener jsonErrorListener) {
        super(method, url, jsonResponseListener, jsonErrorListener);
    }

    /**
     * A convenience method for obtaining a body for HTTP POST or PUT requests.
     * <p/>Calls <code>getParams()</code> and builds the json params from the result.
     *
     * @return A <code>byte[]</code> representing the UTF-8 encoded body of the request;
     * or <code>null</code> if there are no params or the encoding fails.
     * @throws AuthFailureError if credentials are not valid.
     */
    @Override
    public byte[] getBody() throws AuthFailureError {
        // A null or empty map gives a null body.
        Map<String, String> params = getParams();
        if (params != null && params.size() > 0) {
            try {
                // The params are built once for this log and again for the return.
                Log.v(TAG, "Post Params "
                        + buildJsonParams(params).toString().getBytes("UTF-8"));
                return buildJsonParams(params).toString().getBytes("UTF-8");
            } catch (UnsupportedEncodingException uee) {
                Log.e(TAG, "Error " + uee.getMessage());
            }
        }
        return null;
    }

    /**
     * This method used to build the json params
     * @param request a parsed Map object
     * @return the params wrapped in a "params" JSON object, or an empty string on failure
     */
    private static String buildJsonParams(final Map<String, String> request)
    {
        JSONObject payload = new JSONObject();
        JSONObject paramsJson = new JSONObject();
        try
        {
            final Set<Map.Entry<String, String>> set = request.entrySet();
            for (final Map.Entry<String, String> entry : set) {
                // Values go in as JSON strings, so {"id":"5"} becomes {"params":{"id":"5"}} with
                // the quotes kept. org.json removes a key whose value is null instead of storing
                // it.
                paramsJson.put(entry.getKey(), entry.getValue());
            }
            // All entries are nested under a single "params" object.
            payload.put("params", paramsJson);
            return payload.toString();
        }
        catch (final JSONException e)
        {
            Log.e(TAG, "Exception " + e.toString());
        }
        // A JSONException yields "", which sends a zero-length body.
        return "";
    }
}
