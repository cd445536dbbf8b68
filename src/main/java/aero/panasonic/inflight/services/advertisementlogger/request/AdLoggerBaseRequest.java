/*
 * Base for ad-logging HTTP requests. It plugs its own JSON listener into JsonRequest and turns
 * each parsed reply into either a success or an error for a single AdLoggedListener. Subclasses
 * only supply the request path and the HTTP method.
 */
package aero.panasonic.inflight.services.advertisementlogger.request;

import aero.panasonic.inflight.services.data.fs.volley.JsonRequest;
import aero.panasonic.inflight.services.data.fs.volley.JsonRequestListener;
import aero.panasonic.inflight.services.data.fs.volley.RequestListener;
import aero.panasonic.inflight.services.utils.Log;

import android.os.Bundle;

import org.json.JSONObject;

public abstract class AdLoggerBaseRequest extends JsonRequest {

    private static final String TAG = AdLoggerBaseRequest.class.getSimpleName();
    /**
     * Set after construction through setAdLoggedListener; while it is null, replies and errors are
     * dropped.
     */
    private AdLoggedListener adLoggedListener;

    public interface AdLoggedListener extends RequestListener {
        void onAdLogged(JSONObject resultJsonObject);
    }

    private final JsonRequestListener jsonListener = new JsonRequestListener() {
        @Override
        public void onError(int errorCode) {
            if (adLoggedListener != null) {
                adLoggedListener.onError(errorCode);
            }
        }

        @Override
        public void onDataReceived(Bundle headers, JSONObject resultJsonObject) {

            Log.v(TAG, "onDataReceived: " + resultJsonObject.toString());

            if (adLoggedListener != null) {
                // A reply that carries an "error" member counts as a failure even though the
                // transport succeeded; its "code" is forwarded, or the fixed fallback 4098 when
                // the code is absent.
                if (resultJsonObject.has("error")) {
                    JSONObject errorObject = resultJsonObject.optJSONObject("error");
                    if (errorObject.has("code")) {
                        onError(errorObject.optInt("code"));
                    } else {
                        onError(4098);
                    }
                } else {
                    adLoggedListener.onAdLogged(resultJsonObject);
                }
            }
        }
    };

    public AdLoggerBaseRequest() {
        super();
        // Installed in the constructor, so every subclass instance reports through jsonListener
        // without extra setup.
        setListener(jsonListener);
    }

    public AdLoggerBaseRequest setAdLoggedListener(AdLoggedListener listener) {
        this.adLoggedListener = listener;
        return this;
    }

    @Override
    protected abstract String getRequestPath();

    @Override
    public abstract int getMethod();


}
