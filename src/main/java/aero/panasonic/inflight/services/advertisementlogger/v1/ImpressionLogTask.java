/*
 * Wraps one advertisement item in an impression-log request parcel and runs it asynchronously
 * through the base request class; the reply is only logged.
 */
package aero.panasonic.inflight.services.advertisementlogger.v1;

import aero.panasonic.inflight.services.ifedataservice.aidl.adlogger.AdLoggerRequestParcelable;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Bundle;

/**
 * Sends one advertisement impression to the data service's ad logger.
 */
class ImpressionLogTask extends RequestBase<AdvertisementLogger.Listener> {

    private static final String TAG = ImpressionLogTask.class.getSimpleName();

    private final AdvertisementItem mAdvertisementItem;

    ImpressionLogTask(AdLoggerController controller, AdvertisementItem advertisementItem) {
        super(controller, RequestType.REQUEST_LOG_IMPRESSION);
        mAdvertisementItem = advertisementItem;
    }

    void execute() {
        executeAsync();
    }

    /**
     * Nothing in the reply is acted on or passed to a listener; it is only written to the verbose
     * log.
     */
    @Override
    void handleResponse(Bundle response) {
        Log.v(TAG, "handleResponse(): " + response);
    }

    /**
     * The parcel repeats the request type given to the base constructor and carries the item as
     * held.
     */
    @Override
    AdLoggerRequestParcelable getRequestParcelable() {
        return new AdLoggerRequestParcelable(RequestType.REQUEST_LOG_IMPRESSION, mAdvertisementItem);
    }
}
