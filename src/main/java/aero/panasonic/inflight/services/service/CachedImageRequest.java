package aero.panasonic.inflight.services.service;

import aero.panasonic.inflight.services.utils.Log;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.Response;

import android.graphics.Bitmap;

import java.util.concurrent.Executor;

/**
 * A class that is used to get bitmap from the back-end data layer(server/cache) and
 * override the {@link ImageRequest#deliverResponse(Bitmap)} method.
 *
 * <code>CachedImageRequest listener = new CachedImageRequest(String, ImageResponseListener, ImageErrorListener);</code>
 */
class CachedImageRequest extends ImageRequest
{

    /**
     * A variable to hold a classname.
     */
    private static String TAG = CachedImageRequest.class.getSimpleName();

    /**
     * The string representation of the request to be used to identify
     * the cached request.
     */
    private String mCacheKey = super.getCacheKey();

    /**
     * A field to hold the Data Response Object.
     */
    private Job mJob;

    /**
     * A field to hold the Data Response Listener object.
     */
    private  Response.Listener<Bitmap> listener;

    /**
     * This is an constructor to invoke the super <code>ImageRequest</code>
     * to setup the HTTP request parameters, HTTP Data and its callback.
     *
     * @param url       A String  containing the full URL to which the request will be delivered.
     * @param listener  A <code>Listener</code> to receive the bitmap response
     * @param listener2 A <code>ErrorListener</code> to receive the VolleyError response
     */
    CachedImageRequest(final String url, final Response.Listener<Bitmap> listener,
            final Response.ErrorListener listener2)
    {
        // Max width and height of 0 decode the image at full size. RGB_565 uses 2 bytes per pixel
        // and drops alpha, so a 100 x 100 image takes 20,000 bytes.
        super(url, listener, 0, 0, Bitmap.Config.RGB_565, listener2);
        this.listener = listener;
    }

    /**
     * getCacheKey() is an override to get the key that represents the request in the cache.
     * Evaluates to the key of the underlying image request taken at construction.
     */
    @Override
     public String getCacheKey() {
         // Returns the key taken right after the super constructor ran, not a value recomputed on
         // each call.
         return mCacheKey;
     }

    /**
     * A setter to set the JSON Response Job Object
     *
     * @param jsonResponseJob A {@link Job} JSON Response Job Object.
     */
    final void setJob(final Job jsonResponseJob)
    {
        mJob = jsonResponseJob;
    }


    /**
     * Override deliverResponse to send the resulting bitmap back to the uppermost
     * layers using the specified <code>ResponseDeliveryRunnable</code>, then notifies
     * {@link RequestQueueManager#onJobFinished(Job)}.
     *
     * @param response A <code>Bitmap</code> Response object to be delivered.
     *
     */
    @Override
    protected void deliverResponse(final Bitmap response)
    {
        // The listener always gets the bitmap first, even when no Job was set or the bitmap is
        // null.
        listener.onResponse(response);
        Log.v(TAG, "get Cache Key for Image " + mCacheKey);

        // Job delivery and queue notification happen only when there is both a Job and a bitmap. A
        // null bitmap finishes no job here.
        if (mJob != null && response != null) {
             Log.v(TAG, "Posting Bitmap Response to DataResponseController: " + response.getWidth() + " X " + response.getHeight());
            /* An inner class runnable to notify the listener of the response */
            new DirectExecutor().execute(new ResponseDeliveryRunnable(mJob, response));

            /* Notify the Queue Manager to take next job if available */
            final RequestQueueManager q;
            // The lookup is by the job's service type. It returns null when no manager is
            // registered, and the cast expects a RequestQueueManager.
            q = (RequestQueueManager)ComponentRegistry.getInstance().getComponent(mJob.getServiceType());
            if (null != q)
            {
                // Lets a throttled queue dispatch its staged jobs now that this one has ended.
                q.onJobFinished(mJob);
            }
        }
    }

    /**
     * Handler for Volley <code>VolleyError</code> objects sent from underlying
     * networking. Converts the <code>VolleyError</code> object to a DataError object,
     * delivers it and notifies {@link RequestQueueManager#onJobFinished(Job)}.
     *
     */
    @Override
    public void deliverError(final VolleyError volleyError)
    {
        // The error listener is notified before the DataError is built.
        super.deliverError(volleyError);

        if (volleyError != null)
        {
            /* Convert the VolleyError to a DataError.  */
            final DataError dataError;
            // The 400 check comes first, so a 400 that arrives as a ServerError maps to a missing
            // field, not a server error.
            if (volleyError.networkResponse != null && volleyError.networkResponse.statusCode
                    == 400)
            {
                dataError = DataError.DATA_ERROR_REQUIRED_FIELD_MISSING;
            }
            else if (volleyError instanceof TimeoutError
                    || volleyError instanceof NetworkError
                    || volleyError instanceof ServerError
                    || volleyError instanceof NoConnectionError)
            {
                dataError = DataError.DATA_ERROR_SERVER_ERROR;
            }
            else
            {
                dataError = DataError.DATA_ERROR_SERVICE_NOT_FOUND;
            }

            // This path requires setJob to have been called, since mJob is dereferenced without a
            // null check.
            new DirectExecutor().execute(new ResponseDeliveryRunnable(mJob, dataError));

            final RequestQueueManager q;
            q = (RequestQueueManager)ComponentRegistry.getInstance().getComponent(mJob.getServiceType());
            if (null != q)
            {
                q.onJobFinished(mJob);
            }
        }
    }

    /**
     * An inner class to submit a <code>ResponseDeliveryRunnable</code> runnable object.
     */
    static final class DirectExecutor implements Executor
    {

        /**
         * This method runs the given command on the calling thread.
         *
         * @param command An Runnable command of {@link ResponseDeliveryRunnable} type object.
         *
         */
        @Override
        public final void execute(final Runnable command)
        {
            // Runs on the calling thread, so delivery finishes before onJobFinished is called.
            command.run();
        }
    }
}
