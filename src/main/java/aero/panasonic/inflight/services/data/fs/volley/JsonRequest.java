package aero.panasonic.inflight.services.data.fs.volley;

import aero.panasonic.inflight.services.utils.HostNameManager;
import aero.panasonic.inflight.services.utils.Log;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request to a path on the air server (the ground server in ground mode) whose response body is
 * a JSON object. Subclasses give the path and, for a POST, the method and body; {@link #getRequest}
 * builds the Volley request that {@link RequestQueue#submitRequest} sends.
 */
public abstract class JsonRequest {

    private static final String TAG = JsonRequest.class.getSimpleName();
    private static final String SCHEME = "https://";

    private JsonRequestListener listener;
    private boolean shouldCache = true;
    protected boolean mGroundMode;

    /**
     * @return the path and query after the host, starting with "/"
     */
    protected abstract String getRequestPath();

    /**
     * @return a {@link Request.Method} code; GET unless a subclass says otherwise
     */
    public int getMethod() {
        return Request.Method.GET;
    }

    public Map<String, String> getHeaders() {
        return new HashMap<>();
    }

    /**
     * @return the JSON body of a POST, or null for none
     */
    public byte[] getBody() {
        return null;
    }

    public JsonRequest setListener(JsonRequestListener listener) {
        this.listener = listener;
        return this;
    }

    public JsonRequestListener getListener() {
        return listener;
    }

    public void setShouldCache(boolean shouldCache) {
        this.shouldCache = shouldCache;
    }

    public void setGroundMode(boolean groundMode) {
        this.mGroundMode = groundMode;
    }

    /**
     * Builds the Volley request; its response reaches the listener set at that time.
     */
    public StringRequest getRequest() {
        String host = mGroundMode ? HostNameManager.getGrndServerHostName() : HostNameManager.getAirServerHostName();
        StringRequest request = new StringRequest(getMethod(), SCHEME + host + getRequestPath(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject json;
                        try {
                            json = new JSONObject(response);
                        } catch (JSONException e) {
                            Log.e(TAG, "response is not a JSON object: " + e.getMessage());
                            if (listener != null) {
                                listener.onError(-1);
                            }
                            return;
                        }
                        if (listener != null) {
                            listener.onDataReceived(new Bundle(), json);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (listener != null) {
                            listener.onError(error.networkResponse != null ? error.networkResponse.statusCode : -1);
                        }
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() {
                return JsonRequest.this.getHeaders();
            }

            @Override
            public byte[] getBody() {
                return JsonRequest.this.getBody();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        request.setShouldCache(shouldCache);
        return request;
    }

    /**
     * Logs the method, URL and headers of a request.
     */
    public static void printRequest(StringRequest request) {
        try {
            Log.v(TAG, "Request: method=" + request.getMethod() + ", url=" + request.getUrl()
                    + ", headers=" + request.getHeaders());
        } catch (AuthFailureError e) {
            Log.v(TAG, "Request: method=" + request.getMethod() + ", url=" + request.getUrl());
        }
    }
}
