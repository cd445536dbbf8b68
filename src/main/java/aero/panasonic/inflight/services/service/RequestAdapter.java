/*
 * Routes request jobs and cancellations to the RequestQueueManager that the ComponentRegistry
 * holds for a service type. Each static method looks up the manager by type and forwards the call
 * to it. If no manager is registered, a submitted job is only logged and a cancel does nothing.
 */
package aero.panasonic.inflight.services.service;

import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.ServiceType;

class RequestAdapter {

    private static String TAG = RequestAdapter.class.getSimpleName();

    public RequestAdapter() {
        Log.v(TAG, "RequestAdapter constructor called");
    }

    /**
     * The job must not be null, because its service type is read to pick the queue.
     */
    protected static void addJob(Job job) {
        RequestQueueManager manager = null;
        Log.v(TAG, "job == null ? false");
        Log.v(TAG, "job.getServiceType() = " + job.getServiceType());
        // The registry returns a general component, which is cast here to the queue manager type.
        manager = (RequestQueueManager) ComponentRegistry.getInstance().getComponent(job.getServiceType());

        if (manager != null) {
            Log.v(TAG, "addToRequestQueue()");
            manager.submitJob(job);
        } else {
            Log.e(TAG, "request queue is null");
        }
    }

    protected static void cancelRequests(ServiceType serviceType, String id) {
        RequestQueueManager manager = null;

        manager = (RequestQueueManager) ComponentRegistry.getInstance().getComponent(serviceType);
        if (manager != null) {
            manager.cancelRequest(id);
        }
    }

    protected static void cancelRequestByRef(int reference, ServiceType serviceType) {
        RequestQueueManager manager = null;

        manager = (RequestQueueManager) ComponentRegistry.getInstance().getComponent(serviceType);
        if (manager != null) {
            manager.cancelByRemoteRef(reference);
        }
    }


}
