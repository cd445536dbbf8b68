package aero.panasonic.inflight.services.service;

import aero.panasonic.inflight.services.utils.Log;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used to create post request for Catalog Call,it contains functionality to for building
 * json post request for catalog call.
 */
class CatalogPostRequest extends DataStringRequest
{

    /**
     * A String to hold the Tag.
     */
    private static String TAG = CatalogPostRequest.class.getSimpleName();

    /**
     * This is an constructor to invoke the super <code>Request</code>
     * to setup the HTTP request parameters, HTTP Data and its callback.
     *
     * @param method    An integer containing the HTTP method used for the provided URL.
     * @param url       A String  containing the full URL to which the request will be delivered.
     * @param listener  A <code>Listener</code> to receive the response
     * @param listener2 A <code>ErrorListener</code> to receive the VolleyError response
     */
    CatalogPostRequest(final int method, final String url,
            final Response.Listener<String> listener,
            final Response.ErrorListener listener2)
    {
        super(method, url, listener, listener2);
    }

    /**
     * A convenience method for obtaining a body for HTTP POST or PUT requests.
     * <p/>Calls <code>getParams()</code> and builds the catalog payload from the result.
     *
     * @return A <code>byte[]</code> representing the UTF-8 encoded body of the request;
     * or <code>null</code> if there are no params or the encoding fails.
     * @throws com.android.volley.AuthFailureError if credentials are not valid.
     */
    @Override
    public byte[] getBody() throws AuthFailureError
    {
        // A null or empty map gives a null body.
        Map<String, String> params = getParams();
        if (params != null && params.size() > 0)
        {
            try
            {
                // The payload is built once for this log and again for the return, both from the
                // same map.
                Log.v(TAG, "Post Params "
                        + buildCatalogPayload(params).toString().getBytes("UTF-8"));
                // A JSONException in the builder yields "", which sends a zero-length body.
                return buildCatalogPayload(params).toString().getBytes("UTF-8");
            }
            catch (UnsupportedEncodingException uee)
            {
                Log.e(TAG, "Error " + uee.getMessage());
            }
        }
        return null;
    }

    /**
     * Create formation of json payload; each key of the map is a JSON catalog object.
     *
     * @param request request a parsed Map object
     * @return json string to send in post request.
     */
    private static String buildCatalogPayload(final Map<String, String> request)
    {

        Log.v(TAG, "getPayload() " + request);
        JSONObject payload = new JSONObject();
        JSONArray catalogs = new JSONArray();
        try
        {
            // Only the keys are used and the values are ignored. Each key must be the text of a
            // JSON object. Example: key {"id":"7"} becomes {"params":{"catalogs":[{"id":"7"}]}},
            // and the catalogs appear in the map's iteration order.
            for (String key : request.keySet())
            {
                Log.v(TAG, key);
                // A key that is not valid object JSON throws here, which abandons the whole
                // payload, not just that entry.
                JSONObject catalog = new JSONObject(key);
                catalogs.put(catalog);
            }
            payload.put("params", new JSONObject().put("catalogs", catalogs));
            return payload.toString();
        }
        catch (final JSONException e)
        {
            Log.e(TAG, "Exception " + e.toString());
        }
        // Only reached after a JSONException.
        return "";
    }
}
