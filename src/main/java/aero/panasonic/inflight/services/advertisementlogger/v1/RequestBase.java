/*
 * Base for requests the controller queues. A request holds its controller weakly, re-enters it
 * through executeAsync, and later receives the tag the service assigned.
 */
package aero.panasonic.inflight.services.advertisementlogger.v1;

import aero.panasonic.inflight.services.ifedataservice.aidl.adlogger.AdLoggerRequestParcelable;
import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Bundle;

import java.lang.ref.WeakReference;

abstract class RequestBase<ListenerType extends AdvertisementLogger.Listener> {

    /**
     * Weak so that a waiting request does not keep its controller alive; executeAsync does nothing
     * once the controller has been collected.
     */
    private WeakReference<AdLoggerController> controllerRef;
    private RequestType mRequestType;
    private String mRequestId;
    private ListenerType listener;
    private String contentType;

    RequestBase(AdLoggerController controller, RequestType type) {
        controllerRef = new WeakReference<>(controller);
        mRequestType = type;
        listener = null;
    }

    /**
     * Called by the controller with the tag returned by the service.
     */
    void setRequestId(String requestId) {
        mRequestId = requestId;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentType() {
        return contentType;
    }

    public void executeAsync() {
        AdLoggerController controller = controllerRef.get();
        if (controller != null)
            controller.enqueueRequest(this);
    }

    // Package API
    abstract void handleResponse(Bundle response);

    /**
     * Supplies what is sent over binder and also bundled into the handler message.
     */
    abstract AdLoggerRequestParcelable getRequestParcelable();
}
