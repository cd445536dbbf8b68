package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.utils.Log;

/**
 * Sends the queued media-manager requests one after the other and hands each response to the
 * MediaManagerClient. It waits on the queue while it is empty and ends once the client is gone.
 */
class QueueWorker extends Thread {
    private static final String TAG = QueueWorker.class.getSimpleName();

    private final RequestQueue mQueue;
    boolean mIsThreadAlive;

    QueueWorker(RequestQueue queue) {
        super(QueueWorker.class.getSimpleName());
        mQueue = queue;
    }

    @Override
    public synchronized void start() {
        mIsThreadAlive = true;
        super.start();
    }

    @Override
    public void run() {
        try {
            while (MediaManagerClient.getInstance() != null) {
                RequestQueue.Job job;
                synchronized (mQueue) {
                    job = mQueue.take();
                    if (job == null) {
                        mQueue.wait(1000);
                        continue;
                    }
                }
                String res = HTTPConnection.sendMediaManagerRequest(job.data.getMMReqURL(), "");
                MediaManagerClient client = MediaManagerClient.getInstance();
                if (client != null) {
                    client.sendResponse(res, job.ref, job.reqType, job.data.mJobID);
                }
            }
        } catch (InterruptedException e) {
            Log.w(TAG, "interrupted");
        } finally {
            mIsThreadAlive = false;
        }
    }
}
