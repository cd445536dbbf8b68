package aero.panasonic.inflight.services.service;

import aero.panasonic.inflight.services.utils.Log;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.Set;

/**
 * This class is used to create post request for form post request, it contains functionality to for building
 * form post request.
 *
 */

class FormEncodedRequest extends DataStringRequest
{

    /**
     * A variable to hold a classname.
     */
    private static String TAG = FormEncodedRequest.class.getSimpleName();

    /**
     * This is an constructor to invoke the <code>Request</code>
     * to setup the HTTP request parameters, HTTP Data and its callback.
     *
     * @param method    An integer containing the HTTP method used for the provided URL.
     * @param url       A String  containing the full URL to which the request will be delivered.
     * @param formResponseListener  A <code>Listener</code> to receive the response
     * @param formErrorListener A <code>ErrorListener</code> to receive the VolleyError response
     */
    FormEncodedRequest(final int method, final String url,
                       final Response.Listener<String> formResponseListener,
                       final Response.ErrorListener formErrorListener) {
        super(method, url, formResponseListener, formErrorListener);
    }


    /**
     * A convenience method for obtaining a body for HTTP POST or PUT requests.
     * <p/>Calls <code>getParams()</code> and builds the form body from the result.
     *
     * @return A <code>byte[]</code> representing the UTF-8 encoded body of the request;
     * or <code>null</code> if there are no params or the encoding fails.
     * @throws AuthFailureError if credentials are not valid.
     */
    @Override
    public byte[] getBody() throws AuthFailureError {
        // A null or empty map gives a null body. The builder below therefore never sees an empty
        // map.
        Map<String, String> params = getParams();
        if (params != null && params.size() > 0) {
            try {
                // The body is built once for this log and again for the return.
                Log.v(TAG, "Post Params "
                        + buildFormBody(params));
                return buildFormBody(params).toString().getBytes("UTF-8");
            } catch (UnsupportedEncodingException uee) {
                Log.e(TAG, "Error " + uee.getMessage());
            }
        }
        return null;
    }

    /**
     * This method used to build the form-encoded body
     * @param request a parsed Map object
     * @return the keys and values joined with "&amp;", or an empty string on failure
     */
    private static String buildFormBody(final Map<String, String> request)
    {
        StringBuilder body = new StringBuilder();
        try
        {
            final Set<Map.Entry<String, String>> set = request.entrySet();
            for (final Map.Entry<String, String> entry : set) {
                // Key and value are joined with no "=" and no URL encoding, so any separator must
                // already be in the key or value. Example: {"a=":"1","b=":"2"} gives "a=1&b=2",
                // with pairs in map iteration order.
                body.append(entry.getKey()).append(entry.getValue());
                body.append("&");
            }
            // Drops the trailing "&". An empty map would make the end index -1 and fall into the
            // catch.
            return body.toString().substring(0, body.length() - 1);
        }
        catch (final Exception e)
        {
            // Catches every Exception, not only JSON errors, and returns "".
            Log.e(TAG, "Exception " + e.toString());
        }
        return "";
    }
}
