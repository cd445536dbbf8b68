package aero.panasonic.inflight.services.data.fs.volley;

import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.security.CertificateKeyManager;
import aero.panasonic.inflight.services.service.HttpConnection;
import aero.panasonic.inflight.services.service.IfeFileProvider;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.ServiceUtil;
import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.ExecutorDelivery;
import com.android.volley.Request;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;

import android.content.Context;
import android.support.annotation.NonNull;

import java.io.File;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.concurrent.Executor;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Wrapper around the volley request queue. One instance is kept per {@link InFlightServices},
 * accessed through {@link #getInstance}.
 */
public class RequestQueue {

    private static final String TAG = RequestQueue.class.getSimpleName();

    private static final long DECODE_KEY = 2155654974924266404L;
    private static final char[] ENCODED_CHARS = new char[]{'\u06c1', '\u1d7d', '\u318e'};

    private com.android.volley.RequestQueue requestQueue;
    private BasicNetwork basicNetwork;
    private Cache cache;
    private HttpConnection httpConnection;
    private ExecutorDelivery delivery;

    /**
     * One queue per service object, created on first request for it and kept in this map.
     */
    private static HashMap<InFlightServices, RequestQueue> instances = new HashMap<>();

    /**
     * Returns the request queue for the given service, creating it on first use.
     *
     * @param context The {@link Context} to use for creating the request queue for network access
     * @return The {@link RequestQueue} instance
     */
    public static RequestQueue getInstance(Context context,
                                           InFlightServices service) {

        if (instances.get(service) == null) {
            instances.put(service, new RequestQueue(context));
        }

        return instances.get(service);
    }

    private RequestQueue(Context context) {
        // Instantiate the request queue.
        final TrustManagerFactory tmf = CertificateKeyManager.getTrustManagerFactory();
        // The context trusts only the managers from CertificateKeyManager and offers no client key
        // managers.
        javax.net.ssl.SSLContext sslcontext = null;
        try {
            sslcontext = SSLContext.getInstance(decodeString(3, 0, '\u0695').intern());
            sslcontext.init(null, tmf.getTrustManagers(), null);
        } catch (NoSuchAlgorithmException exception) {
            //ignore
        } catch (KeyManagementException exception) {
            //ignore
        }

        httpConnection = new HttpConnection(null, sslcontext.getSocketFactory(), context.getPackageName());
        basicNetwork = new BasicNetwork(httpConnection);
        httpConnection.setUserAgent(InFlight.getUserAgentString(context));

        File dir = context.getCacheDir();
        File cacheDir = new File(dir, "ExampleMetadataCache");
        // On a seatback the shared IfeFileProvider is the cache, and cacheDir goes unused.
        if (ServiceUtil.isOnSeatback()) {
            cache = IfeFileProvider.getInstance();
        } else {
            long internalMemory = context.getCacheDir().getTotalSpace();
            // Uses an eighth of the partition's total size, not its free space. Example: 32 GiB
            // gives 4 GiB, above Integer.MAX_VALUE (2147483647), so it is clamped.
            long cacheSize = internalMemory / 8;
            Log.v(TAG, "Queue: internalMemory= " + internalMemory + "; cacheSize=" + cacheSize);
            if (cacheSize > Integer.MAX_VALUE) {
                cacheSize = Integer.MAX_VALUE;
            }
            cache = new DiskBasedCache(cacheDir, (int) cacheSize);
        }

        // The executor runs each command at once on the calling thread, so responses are delivered
        // on the network thread, not the main thread.
        delivery = new ExecutorDelivery(new Executor() {
            @Override
            public void execute(@NonNull Runnable command) {
                command.run();
            }
        });
        // A single network thread, so requests run one at a time.
        requestQueue = new com.android.volley.RequestQueue(cache, basicNetwork, 1, delivery);
        VolleyLog.setTag("Volley");
        VolleyLog.DEBUG = false;
        requestQueue.start();
    }

    /**
     * Submits a request to the queue with a fixed retry policy.
     *
     * @param request The {@link Request} to submit for processing
     */
    public void submitRequest(Request request) {
        // Replaces any policy the caller set: 15000 ms timeout, one retry, backoff multiplier 1.0.
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0F));
        requestQueue.add(request);
    }

    /**
     * Cancel a request / all requests by tag.
     *
     * @param tag label marking requests.
     */
    public void cancelRequest(String tag) {
        // Cancels every request in the queue that carries this tag.
        requestQueue.cancelAll(tag);
    }

    // Builds a string from the encoded character table.
    private static String decodeString(int length, int offset, char mask) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (int) (ENCODED_CHARS[offset + i] ^ i * DECODE_KEY ^ mask);
        }
        return new String(chars);
    }
}
