/*
 * Sends a Volley string request whose body is the request's parameter map rendered as JSON and
 * labelled application/json. getBody takes the map from getParams, and encodeParams nests all the
 * entries under a single "params" key.
 */
package aero.panasonic.inflight.services.service;

import aero.panasonic.inflight.services.utils.Log;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONObject;

class JsonPostRequest extends DataStringRequest {

    private static String TAG = JsonPostRequest.class.getSimpleName();

    JsonPostRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    /**
     * Builds the wrapper object, so the map {a=1, b=2} becomes {"params":{"a":"1","b":"2"}}. Any
     * failure while building it is logged and yields the empty string instead of an exception.
     */
    private static String encodeParams(Map<String, String> params) {
        String jsonString = "";
        try {
            JSONObject data = new JSONObject();
            JSONObject jsonObject = new JSONObject();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                jsonObject.put(entry.getKey(), entry.getValue());
            }
            data.put("params", jsonObject);
            jsonString = data.toString();

        } catch (Exception e) {
            Log.e(TAG, "Exception " + e.toString());

        }
        return jsonString;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        Map<String, String> params = getParams();
        // With a null or empty map no body is sent, and the method returns null.
        if (params != null && params.size() > 0) {
            try {
                Log.v(TAG, "Post Params " + JsonPostRequest.encodeParams(params));
                // The JSON text is encoded as UTF-8 bytes. If that encoding is unsupported, the
                // error is logged and the method falls through to null.
                return JsonPostRequest.encodeParams(params).toString().getBytes("UTF-8");
            } catch (UnsupportedEncodingException uee) {
                Log.e(TAG, "Error " + uee.getMessage());
            }
        }
        return null;
    }

    @Override
    public String getBodyContentType() {
        return "application/json";
    }

}
