package aero.panasonic.inflight.services.mediaplayer;

import java.util.LinkedList;

/**
 * Media-manager requests waiting for the QueueWorker, in order. Callers add and take while
 * holding the queue's monitor, on which the worker waits.
 */
class RequestQueue {
    static final class Job {
        final MediaManagerController ref;
        final int reqType;
        final MediaManagerRequestData data;

        Job(MediaManagerController ref, int reqType, MediaManagerRequestData data) {
            this.ref = ref;
            this.reqType = reqType;
            this.data = data;
        }
    }

    private final LinkedList<Job> mJobs = new LinkedList<>();

    void add(MediaManagerController ref, int reqType, MediaManagerRequestData data) {
        mJobs.add(new Job(ref, reqType, data));
    }

    /** The oldest job, or null when none waits. */
    Job take() {
        return mJobs.poll();
    }
}
