/*
 * Builds the POST that logs one ad impression: the path is fixed, and the body is rebuilt from the
 * held parcel each time getBody is called.
 */
package aero.panasonic.inflight.services.advertisementlogger.request;

import aero.panasonic.inflight.services.ifedataservice.aidl.adlogger.AdLoggerRequestParcelable;
import aero.panasonic.inflight.services.utils.Log;

import com.android.volley.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs one ad impression: POSTs the parcel's fields as {"params":{"ad_id", "zone_path",
 * "destination_type", "language", "elapsed_duration", "event_type"}}, the event type as its ordinal.
 */
public class LogAdRequest extends AdLoggerBaseRequest {

    /**
     * The parcel whose six fields become the body's params.
     */
    private final AdLoggerRequestParcelable impression;

    public LogAdRequest(AdLoggerRequestParcelable adLoggerRequestParcelable) {
        super();
        impression = adLoggerRequestParcelable;
    }

    @Override
    protected String getRequestPath() {
        return "/inflight/services/ad_logger/v1/log_impression";
    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }

    @Override
    public byte[] getBody() {
        // If any put throws, the exception is logged and the body goes out as an empty object,
        // because params is added to body only after all six fields are in.
        JSONObject body = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            params.put("ad_id", impression.getAdId());
            params.put("zone_path", impression.getZonePath());
            params.put("destination_type", impression.getDestinationType());
            params.put("language", impression.getLanguage());
            params.put("elapsed_duration", impression.getElapsedDuration());
            params.put("event_type", impression.getEventType());
            body.put("params", params);
        } catch (JSONException e) {
            Log.exception(e);
        }

        // Encoded with the platform's default charset, as getBytes() without an argument does.
        return body.toString().getBytes();
    }
}
