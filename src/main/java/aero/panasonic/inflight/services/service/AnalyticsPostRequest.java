package aero.panasonic.inflight.services.service;

import aero.panasonic.inflight.services.analytics.AnalyticsType;
import aero.panasonic.inflight.services.utils.Log;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used to create post request for analytics ,it contains functionality to for building
 * json post request for analytics.
 *
 */
class AnalyticsPostRequest extends DataStringRequest
{

    /**
     * A variable to hold a classname.
     */
    private static final String TAG = AnalyticsPostRequest.class.getSimpleName();

    /**
     * This is an constructor to invoke  <code>Request</code>
     * to setup the HTTP request parameters, HTTP Data and its callback.
     *
     * @param method    An integer containing the HTTP method used for the provided URL.
     * @param url       A String  containing the full URL to which the request will be delivered.
     * @param listener  A <code>Listener</code> to receive the response
     * @param listener2 A <code>ErrorListener</code> to receive the VolleyError response
     */
    AnalyticsPostRequest(final int method, final String url,
            final Response.Listener<String> listener,
            final Response.ErrorListener listener2)
    {
        // The listener pair is handed to DataStringRequest unchanged; this class only replaces how
        // the body is built.
        super(method, url, listener, listener2);
    }

    /**
     * A convenience method for obtaining a body for HTTP POST or PUT requests.
     * <p/>Calls <code>getParams()</code> and builds the analytics payload from the result.
     *
     * @return A <code>byte[]</code> representing the UTF-8 encoded body of the request;
     *         or <code>null</code> if there are no params or the encoding fails.
     * @throws AuthFailureError if credentials are not valid.
     */
    @Override
    public byte[] getBody() throws AuthFailureError
    {
        // A null or empty map gives a null body, so no payload is built at all.
        Map<String, String> params = getParams();
        if (params != null && params.size() > 0)
        {
            try
            {
                // The body is "client_timestamp=<n>&logs=<json array>" in UTF-8. If buildPayload
                // hits a JSONException it returns "", which gives a zero-length body rather than
                // null.
                return buildPayload(params).toString().getBytes("UTF-8");
            }
            catch (UnsupportedEncodingException uee)
            {
                Log.e(TAG, "Error " + uee.getMessage());
            }
        }
        return null;
    }

    /**
     * Create formation of json payload
     *
     * @param request a parsed Map object
     * @return json string to send in post request.
     */
    private static String buildPayload(final Map<String, String> request)
    {

        // Starting from "" instead of null keeps the equalsIgnoreCase calls below from throwing
        // when "type" is absent. No branch then matches and "data" is an empty object.
        String type = "";
        JSONArray logs = new JSONArray();
        JSONObject event = new JSONObject();
        JSONObject nestedJson = new JSONObject();
        String timeStamp = null;

        try
        {
                /* To get data from Hashmap(request) and set into arrays of JSONObjects */
            if (request.get("type") != null)
            {
                type = request.get("type");
                event.put("type", type);
            }
            if (request.get("timestamp") != null)
            {
                timeStamp = request.get("timestamp");
                // The timestamp must be a decimal int. Text like "12.5" throws
                // NumberFormatException, which the JSONException handler below does not catch.
                event.put("timestamp", Integer.parseInt(timeStamp));
            }
            // Type matching ignores case, so "Screen_Change" and "screen_change" take the same
            // branch.
            if (AnalyticsType.SCREEN_CHANGE.getAnalyticsType().equalsIgnoreCase(type))
            {

                if (request.get("param1") != null)
                {
                    // When destinationScreen is also present, it overwrites this value, because
                    // the same "requested_screen" key is written again further down.
                    nestedJson.put("requested_screen", request.get("param1"));
                }
                if (request.get("param2") != null)
                {
                    nestedJson
                            .put("destination_screen", request.get("param2"));
                }
                if (request.get("requestedScreen") != null)
                {
                    nestedJson
                            .put("current_screen", request
                                    .get("requestedScreen"));
                }
                if (request.get("destinationScreen") != null)
                {
                    nestedJson.put("requested_screen", request
                            .get("destinationScreen"));
                }
                if (request.get("screenContent") != null)
                {
                    nestedJson.put("screen_content", request
                            .get("screenContent"));
                }
                if (request.get("screenCategory") != null)
                {
                    nestedJson.put("screen_category", request
                            .get("screenCategory"));
                }
                if (request.get("screenLanguageCode") != null)
                {
                    nestedJson.put("screen_language_code", request
                            .get("screenLanguageCode"));
                }
                if (request.get("current_screen_duration") != null)
                {
                    // The duration is sent as a JSON number, so it must parse as an int, like the
                    // timestamp.
                    nestedJson.put("current_screen_duration",
                            Integer.parseInt(request.get("current_screen_duration")));
                }

            }
            else if (AnalyticsType.LANGUAGE_CHANGE.toString().equalsIgnoreCase(type))
            {

                if (request.get("param1") != null)
                {
                    nestedJson.put("current_language", request.get("param1"));
                }
                if (request.get("param2") != null)
                {
                    nestedJson
                            .put("requested_language", request.get("param2"));
                }
            }
            else if (AnalyticsType.APPLICATION_STATE.toString().equalsIgnoreCase(type))
            {

                if (request.get("param1") != null)
                {
                    nestedJson.put("app_name", request.get("param1"));
                }
                if (request.get("state") != null)
                {
                    nestedJson.put("state", request
                            .get("state"));
                }
            }
            else if (AnalyticsType.GAME_STATE.toString().equalsIgnoreCase(type))
            {

                if (request.get("param1") != null)
                {
                    nestedJson.put("game_name", request.get("param1"));
                }
                if (request.get("state") != null)
                {
                    nestedJson.put("state", request
                            .get("state"));
                }
            }

            // "data" is always attached, as {} when the type matched no branch or no keys were
            // present.
            event.put("data", nestedJson);
            Log.v(TAG, "Analytics data: " + nestedJson);
            logs.put(event);
            // The event's timestamp is reused, and a request without "timestamp" (a time of 0,
            // which the request generator leaves out) gives 0. Example: timestamp "1000" gives
            // client_timestamp=1000&logs=[{..."timestamp":1000,"data":{...}}]. The logs JSON is
            // appended without URL encoding.
            return "client_timestamp=" + event.optInt("timestamp") + "&logs="
                    + logs;
        }
        catch (final JSONException e)
        {
            Log.e(TAG, "JSONException : " + e.toString());
        }
        // Only a JSONException reaches this return.
        return "";
    }

}
