/*
 * RequestQueueManager that caps concurrent jobs by holding the extras in one FIFO queue and
 * dispatching them as earlier jobs finish. submitJob starts the Volley queue on first use, then
 * dispatches the job or stages it. onJobFinished drains staged jobs when fewer than three remain
 * active. The two cancel methods delegate to the parent and then drop matching jobs from the
 * staging queue. The submit, cancel and finish paths all lock stagedRequests while touching the
 * queue.
 */
package aero.panasonic.inflight.services.service;

import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

class StagingRequestDispatcher extends RequestQueueManager {
    private static final String TAG = StagingRequestDispatcher.class
            .getSimpleName();

    /**
     * Maps a key to a Queue of Jobs. Only the key "MetadataRequest" is ever used, whatever the
     * job's actual type.
     */
    private final HashMap stagedRequests = new HashMap();

    public StagingRequestDispatcher(Context context) {
        super(context);
    }

    @Override
    protected final void submitJob(Job paramJob) {
        // The first submit starts requestQueue and sets isInitialized, so later submits skip the
        // start.
        if (isInitialized == false) {
            this.requestQueue.start();
            isInitialized = true;
        }

        synchronized (this.stagedRequests) {
            int size = getJobs().size();
            // With 0 to 3 jobs reported by getJobs() the new job is dispatched. With 4 or more it
            // is staged.
            if (size >3) {
                // Too many jobs in flight: hold this one back until others finish.
                Log.v(TAG, (new StringBuilder())
                        .append("Request ").append(paramJob.getRequestId())
                        .append(" is put on hold. Queue exceeded max limit ")
                        .append(size).toString());

                Queue localLinkedList = (Queue) this.stagedRequests
                        .get("MetadataRequest");
                if (localLinkedList == null) {
                    localLinkedList = new LinkedList();
                }

                // Appended at the tail, so poll() in onJobFinished releases staged jobs in
                // submission order.
                localLinkedList.add(paramJob);
                Log.v(TAG,
                        new StringBuilder().append("Adding to stagedRequests ")
                                .append(paramJob.getRequestId()).toString());
                // The put is needed for the first staged job, whose queue was just created and is
                // not yet in the map.
                this.stagedRequests.put("MetadataRequest", localLinkedList);
            } else {
                dispatchRequest(paramJob);
            }
        }
    }

    @Override
    protected final void cancelRequest(String s) {
        super.cancelRequest(s);
        synchronized (stagedRequests) {
            if (stagedRequests.containsKey("MetadataRequest")) {
                Queue queue = (Queue)stagedRequests.get("MetadataRequest");
                Log.v(TAG, (new StringBuilder()).append("Staged Request ").append(queue.size()).toString());
                // Removes every staged job whose request id equals s. If none match, the queue is
                // unchanged.
                if (queue != null && queue.size() > 0) {
                    for (Iterator iterator = queue.iterator(); iterator.hasNext();) {
                        Job job = (Job)iterator.next();
                        if (job.getRequestId().equals(s))
                            iterator.remove();
                    }
                }
            }
        }
    }

    @Override
    protected final void cancelByRemoteRef(int j) {
        super.removeJobsByRemoteRef(j);
        synchronized (stagedRequests) {
            if (stagedRequests.containsKey("MetadataRequest")) {
                Queue queue = (Queue)stagedRequests.get("MetadataRequest");
                Log.v(TAG, (new StringBuilder()).append("Staged Request ").append(queue.size()).toString());
                if (queue != null && queue.size() > 0) {
                    for (Iterator iterator = queue.iterator(); iterator.hasNext();) {
                        Job job = (Job)iterator.next();
                        // Same sweep as cancelRequest, but matching the int remote ref id, so one
                        // call can drop several jobs.
                        if (job.getRemoteRefId() == j)
                            iterator.remove();
                    }
                }
            }
        }
    }

    @Override
    protected final void onJobFinished(Job paramJob) {
        // The parent's handling runs first, and only then is the active count read from getJobs().
        super.onJobFinished(paramJob);
        synchronized (this.stagedRequests) {
            if (this.stagedRequests.containsKey("MetadataRequest")) {
                Queue localLinkedList = (Queue) this.stagedRequests
                        .get("MetadataRequest");

                if ((localLinkedList != null) && (localLinkedList.size() > 0)) {
                    Log.v(
                            TAG,
                            new StringBuilder().append("Staged Request ")
                                    .append(localLinkedList.size()).toString());

                    int i = getJobs().size();
                    // Traced through the loop condition p < 3 && i + p <= 3: i = 0 or 1 releases
                    // up to 3 jobs, i = 2 releases up to 2, and i = 3 never enters because i < 3
                    // fails.
                    if (i < 3) {
                        // Release up to three held-back jobs.
                        for (int p = 0; p < 3 && i + p <= 3; p++) {
                            Job localJob = (Job) localLinkedList.poll();
                            if (localJob == null) {
                                break;
                            }

                            Log.v(
                                    TAG,
                                    new StringBuilder()
                                            .append("Processing staged requests for job=")
                                            .append(localJob.getRequestId())
                                            .append(".Outstanding Request count=")
                                            .append(localLinkedList.size())
                                            .toString());
                            dispatchRequest(localJob);
                            // The loop ends early once the queue is empty; a null poll ends it as
                            // well.
                            if (localLinkedList.size() == 0) {
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected final void deleteInstance() {
        // Staged jobs are discarded after the parent's teardown and are never dispatched.
        super.deleteInstance();
        stagedRequests.clear();
    }
}
