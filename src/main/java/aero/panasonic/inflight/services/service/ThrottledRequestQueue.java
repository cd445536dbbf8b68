package aero.panasonic.inflight.services.service;

import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * {@link RequestQueueManager} uses ThrottledRequestQueue to control the maximum number of active requests that can be
 * forwarded from the request queue.
 */
class ThrottledRequestQueue extends RequestQueueManager
{

    private static final String TAG = ThrottledRequestQueue.class.getSimpleName();

    /* list to hold the staged requests */
    private LinkedList stagedRequests = new LinkedList();

    public ThrottledRequestQueue(final Context context)
    {
        super(context);
    }

    /**
     * Override of {@link RequestQueueManager#submitJob(Job)}.
     * <p/>
     * Starts the request queue if it hasn't been initialized yet. If
     * currently active requests exceed a certain limit, it appends the request
     * to the list of staged requests. Currently staged requests will be
     * submitted by {@link #onJobFinished(Job)} when one or more active request are finished(success or failed).
     */
    @Override
    protected final void submitJob(Job jsonResponseJob)
    {

        // The underlying queue is started lazily on the first submit.
        if (!isInitialized)
        {
            requestQueue.start();
            isInitialized = true;
        }

        synchronized (stagedRequests)
        {
            /* Count how many active request are currently being exeuted */
            int activeRequests = getJobs().size();

            // getJobs() counts the active jobs. With 3 active, a 4th is staged and waits for
            // onJobFinished.
            if (activeRequests >= 3) /* exceeded max limit of 3, hold this request */
            {
                Log.i(TAG, "Request " + jsonResponseJob.getRequestId() + " is put on hold. Queue exceeded max limit with " + activeRequests);
                stagedRequests.add(jsonResponseJob);
                Log.v(TAG, "Adding to requests " + jsonResponseJob.getRequestId());
            }
            else /* process request */
            {
                // Dispatching under the lock keeps the count and the dispatch consistent with
                // concurrent submits.
                dispatchRequest(jsonResponseJob);
            }
        }
    }

    /**
     * Override of {@link RequestQueueManager#cancelRequest(String)}.
     * <p/>
     * Cancels all the request queued from both requestQueue and stagedRequests.
     */
    @Override
    protected final void cancelRequest(final String requestId)
    {
        // Active requests are cancelled first, then every staged job with this id is removed,
        // including duplicates.
        super.cancelRequest(requestId);
        synchronized (stagedRequests)
        {
            Log.v(TAG, "Staged Request " + stagedRequests.size());
            for (Iterator iterator = stagedRequests.iterator(); iterator.hasNext(); )
            {
                Job req = (Job) iterator.next();
                // A staged job with a null request id would throw here.
                if (req.getRequestId().equals(requestId))
                {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Cancels the requests with the given remote reference from both requestQueue and stagedRequests.
     */
    @Override
    protected final void cancelByRemoteRef(int remoteRef)
    {
        // Same as cancelRequest, but matches the remote reference, so several jobs can be removed
        // at once.
        super.cancelByRemoteRef(remoteRef);
        synchronized (stagedRequests)
        {
            Log.v(TAG, "Staged Request " + stagedRequests.size());
            for (Iterator iterator = stagedRequests.iterator(); iterator.hasNext(); )
            {
                Job req = (Job) iterator.next();
                if (req.getRemoteRefId() == remoteRef)
                {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Override of {@link RequestQueueManager#onJobFinished(Job)}.
     * <p/>
     * Call super class {@link RequestQueueManager#onJobFinished(Job)}, then check
     * with stagedRequests list and forward the requests until we reach the appropriate limit.
     */
    @Override
    protected final void onJobFinished(final Job jsonResponseJob)
    {
        // The active count is read only after the superclass has handled the finished job.
        super.onJobFinished(jsonResponseJob);
        synchronized (stagedRequests)
        {
            int activeRequests = getJobs().size();
            /* Submit staged requests until the active count reaches the limit or none are left */
            for (int i = activeRequests; i < 3; ++i)
            {
                // Staged jobs leave in FIFO order. Polling an empty list returns null and ends the
                // loop.
                final Job staged = (Job) stagedRequests.poll();

                if (staged != null)
                {
                    Log.v(TAG, "Processing staged requests for job = " + staged.getRequestId() + ", mStagedRequests count = " + stagedRequests.size());
                    // Example: with 2 active, i runs only 2, so at most one staged job is
                    // dispatched. With 3 or more active, none are.
                    dispatchRequest(staged);
                }
                else
                {
                    break;
                }
            }


        }

    }

    /**
     * Override of {@link RequestQueueManager#deleteInstance()}.
     * <p/>
     * Deletes the superclass data structure before returning.
     */
    @Override
    protected final void deleteInstance() {
        super.deleteInstance();
        // Staged jobs are discarded without being dispatched.
        stagedRequests.clear();
    }
}
