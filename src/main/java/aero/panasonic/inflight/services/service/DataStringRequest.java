/*
 * Base Volley string request for the service's calls: it holds a parameter map and a Job, decodes
 * the response body, supplies a cache entry, and hands results or mapped errors onward. Successes
 * go through deliverResponse and failures through deliverError. Both wrap the Job in a
 * ResponseDeliveryRunnable, run it at once on the calling thread, and then tell the
 * RequestQueueManager registered for the job's service type that the job finished. deliverResponse
 * skips that hand-off when no Job was set through setRequest. Cache key and priority are captured
 * from the parent at construction and returned unchanged afterwards.
 */
package aero.panasonic.inflight.services.service;

import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.RequestType;
import aero.panasonic.inflight.services.utils.ServiceUtil;
import com.android.volley.Cache;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

class DataStringRequest extends StringRequest {

    // Runs tasks directly on the calling thread.
    static final class DirectExecutor implements Executor {

        private DirectExecutor() {

        }

        /**
         * The byte argument is ignored; this constructor only gives callers a non-private way to
         * build the executor.
         */
        DirectExecutor(byte byte0) {

            this();
        }

        @Override
        public final void execute(Runnable runnable) {

            runnable.run();
        }
    }

    private static String TAG = DataStringRequest.class.getSimpleName();
    private boolean cancelled;
    private String cacheKey;
    private boolean errorDelivered;
    private boolean responseSent;
    private Map<String, String> params;
    private boolean parsed;
    private Request.Priority priority;
    private Job request;
    private Response.Listener<String> listener;

    DataStringRequest(int method, String url, Response.Listener<String> paramResponseListener,
        Response.ErrorListener errorListener) {

        super(method, url, paramResponseListener, errorListener);
        responseSent = false;
        parsed = false;
        errorDelivered = false;
        cancelled = false;
        params = new HashMap();
        // Cache key and priority are read once here from the parent, so the overrides below return
        // these fixed values even if the parent's state changes later.
        cacheKey = super.getCacheKey();
        priority = super.getPriority();
        listener = paramResponseListener;
    }

    public final void setParams(Map<String, String> params) {

        this.params = params;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {

        String paramNetworkResponse = null;
        Cache.Entry localEntry = null;

        try {

            String header = response.headers.get("Content-Type");
            if ("application/vnd.panasonic.inflight.obf+json".equalsIgnoreCase(header)) {

                paramNetworkResponse = decodeObfuscatedBody(response.data);

            } else {

                paramNetworkResponse = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            }

            localEntry = HttpHeaderParser.parseCacheHeaders(response);
            if (localEntry == null) {

                // No cache headers: keep the response for one hour.
                localEntry = new Cache.Entry();
                localEntry.data = response.data;
                // 3,600,000 ms is 60 × 60 × 1000, one hour. Soft and hard TTL are equal, so the
                // entry is never marked for a background refresh before it expires.
                localEntry.softTtl = (System.currentTimeMillis() + 3600000L);
                localEntry.ttl = localEntry.softTtl;
                localEntry.responseHeaders = response.headers;

            }

        } catch (UnsupportedEncodingException ex) {

            // If the header charset is unsupported, the body falls back to UTF-8. localEntry is
            // still null at that point, so the success response then carries no cache entry.
            try {

                paramNetworkResponse = new String(response.data, "UTF-8");
            } catch (UnsupportedEncodingException ex2) {

                ex2.printStackTrace();
            }
        }
        return Response.success(paramNetworkResponse, localEntry);
    }

    // Base64-decodes the body, then undoes the per-byte shift (even and odd positions differ).
    private static String decodeObfuscatedBody(byte[] paramArrayOfByte) {

        String retString = null;
        try {

            // Flag 0 is Base64.DEFAULT. Malformed input throws IllegalArgumentException, which is
            // caught below, so the method returns null; an empty decode result also returns null.
            byte[] arrayOfByte = Base64.decode(paramArrayOfByte, 0);
            if (arrayOfByte.length > 0) {

                char[] arrayOfChar = new char[arrayOfByte.length];
                for (int i = 0; i < arrayOfByte.length; i++) {

                    int msb = (char) (arrayOfByte[i] & 255);
                    // Bytes 0 and 127 pass through unchanged. Otherwise an even index maps b to
                    // 158 − b and an odd index maps b to (b + 128) & 255. Example: b = 100 becomes
                    // 58 at index 0 and 228 at index 1.
                    if ((msb > 0) && (msb != 127)) {

                        if (i % 2 == 0) {

                            msb = (char) (158 - msb);

                        } else {

                            msb = (char) (msb + 128);
                            msb = (char) (msb & 255);

                        }
                    }

                    // Each byte becomes one char, so the string has as many chars as decoded bytes
                    // and no charset is applied.
                    arrayOfChar[i] = (char) msb;
                }
                retString = String.valueOf(arrayOfChar);

            }

        } catch (IllegalArgumentException ex) {

        } catch (NullPointerException ex) {

        }

        return retString;
    }

    @Override
    public Map<String, String> getParams() {

        return params;
    }

    @Override
    public String getCacheKey() {

        return cacheKey;
    }

    @Override
    public void deliverError(VolleyError paramVolleyError) {

        // The parent delivers to Volley's error listener first. The mapping and hand-off below run
        // only for a non-null error.
        super.deliverError(paramVolleyError);
        errorDelivered = true;
        if (paramVolleyError != null) {

            Log.v(TAG, "Posting Error Response to DataResponseController: ");
            if (paramVolleyError.networkResponse != null) {

                Log.v(TAG, new StringBuilder().append("Error code:  ").append(
                    paramVolleyError.networkResponse.statusCode).toString());
            }
            DataError localDataError = null;

            // Status codes are checked before error types, so any error carrying a 400, 401, 403,
            // 405 or 429 response gets the status mapping whatever its class. For example, 401
            // maps to MISSING_INVALID_TOKEN. A TimeoutError with no response maps to TIMEOUT, and
            // NoConnectionError is tested before its Volley parent NetworkError.
            if ((paramVolleyError.networkResponse != null)
                && (paramVolleyError.networkResponse.statusCode == 400)) {
                localDataError = DataError.DATA_ERROR_REQUIRED_FIELD_MISSING;
            } else if ((paramVolleyError.networkResponse != null)
                && ((paramVolleyError.networkResponse.statusCode == 403) ||
                (paramVolleyError.networkResponse.statusCode == 405))) {
                localDataError = DataError.DATA_ERROR_ACCESS_FORBIDDEN;
            } else if ((paramVolleyError.networkResponse != null)
                && (paramVolleyError.networkResponse.statusCode == 401)) {
                localDataError = DataError.DATA_ERROR_MISSING_INVALID_TOKEN;
            } else if ((paramVolleyError.networkResponse != null)
                && (paramVolleyError.networkResponse.statusCode == 429)) {
                localDataError = DataError.DATA_ERROR_SERVICE_NOT_FOUND;
            } else if ((paramVolleyError instanceof TimeoutError)) {
                localDataError = DataError.DATA_ERROR_TIMEOUT;
            } else if ((paramVolleyError instanceof NoConnectionError)) {
                localDataError = DataError.DATA_ERROR_NO_CONNECTION_ERROR;
            } else if ((paramVolleyError instanceof NetworkError)) {
                localDataError = DataError.DATA_ERROR_NETWORK_ERROR;
            } else if ((paramVolleyError instanceof ServerError)) {
                localDataError = DataError.DATA_ERROR_SERVER_ERROR;
            } else {
                localDataError = DataError.DATA_ERROR_SERVICE_NOT_FOUND;
            }

            // Delivery completes synchronously. Then the manager for the job's service type is
            // looked up in ComponentRegistry, and the finish notice is skipped if none is
            // registered.
            new DataStringRequest.DirectExecutor((byte) 0).execute(new ResponseDeliveryRunnable(
                this.request, localDataError));
            RequestQueueManager requestQueueManager = (RequestQueueManager) ComponentRegistry
                .getInstance().getComponent(request.getServiceType());
            if (requestQueueManager != null) {

                requestQueueManager.onJobFinished(request);
            }
        }
    }

    @Override
    public void cancel() {

        // The flag is set before the parent marks the request cancelled.
        cancelled = true;
        super.cancel();
    }

    @Override
    public Request.Priority getPriority() {

        return priority;
    }

    public final void setRequest(Job paramJob) {

        request = paramJob;
    }

    @Override
    protected void deliverResponse(String response) {

        // The Volley listener always receives the raw string, before any substitution below and
        // even when no Job is set.
        listener.onResponse(response);
        if ((request != null) && (response != null)) {

            Log.v(TAG, "Posting String Response to DataResponseController");
            // On seatback with caching enabled, the value passed onward is replaced by what
            // IfeFileProvider.parseKey returns for the job's URL, as a string, instead of the
            // body.
            boolean cconsiderCache = (ServiceUtil.isOnSeatback() && shouldCache());

            if (cconsiderCache) {

                response = IfeFileProvider.parseKey(request.getRequestUrl()).toString();
            }
            // For the pay-per-view payment-form type only the log line shows an empty string; the
            // delivered value is unchanged.
            Object localObject = "";
            if (request.getRequestType() != RequestType.REQUEST_PAYPER_VIEW_GET_PAYMENT_FORM) {
                localObject = response;
            }
            Log.v(TAG, new StringBuilder().append("response: ").append(localObject)
                .toString());

            // The same synchronous delivery and finish notice as the error path, carrying the
            // possibly replaced string.
            new DataStringRequest.DirectExecutor((byte) 0)
                .execute(new ResponseDeliveryRunnable(request, response));

            RequestQueueManager localRequestQueueManager = (RequestQueueManager) ComponentRegistry
                .getInstance().getComponent(request.getServiceType());
            if (localRequestQueueManager != null) {

                localRequestQueueManager.onJobFinished(request);

            }
        }
    }
}
