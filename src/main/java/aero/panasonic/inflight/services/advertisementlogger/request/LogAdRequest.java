package aero.panasonic.inflight.services.advertisementlogger.request;

import aero.panasonic.inflight.services.ifedataservice.aidl.adlogger.AdLoggerRequestParcelable;

import com.android.volley.Request;

/**
 * Logs one ad impression. The paths of the ad requests are kept in the data service's hidden
 * path table, which holds none for the impression log: the path can't be formed, so the request
 * goes to the bare host and fails there.
 */
public class LogAdRequest extends AdLoggerBaseRequest {

    public LogAdRequest(AdLoggerRequestParcelable adLoggerRequestParcelable) {
        super();
    }

    @Override
    protected String getRequestPath() {
        return "";
    }

    @Override
    public int getMethod() {
        return Request.Method.GET;
    }
}
