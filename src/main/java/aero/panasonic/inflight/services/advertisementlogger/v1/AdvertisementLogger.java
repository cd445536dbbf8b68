package aero.panasonic.inflight.services.advertisementlogger.v1;

import android.content.Context;

/**
 * Public entry point. One instance per process wraps one AdLoggerController, which binds to the
 * data service.
 */
public class AdvertisementLogger {

    private static AdvertisementLogger instance;
    private AdLoggerController controller;

    /**
     * Callback intended to give feedback to the app.
     */
    public interface Listener {
        /**
         * Notifies successful impression logging.
         */
        void onSuccess();

        /**
         * Notifies an error occurred while logging impression.
         *
         * @param error {@link Error} to determine the reason of failure.
         */
        void onError(Error error);
    }

    private AdvertisementLogger(Context context) {
        this.controller = new AdLoggerController(context);
    }

    /**
     * Provides an instance of {@link AdvertisementLogger} for making all API calls.
     *
     * @param context Context used to create the logger.
     * @return An instance of {@link AdvertisementLogger}.
     */
    public static synchronized AdvertisementLogger getInstance(Context context) {
        // Only the first context is used. Contexts passed on later calls are ignored.
        if (instance == null) {
            instance = new AdvertisementLogger(context);
        }
        return instance;
    }

    /**
     * Sends advertisement impression data to server for keeping statistics.
     *
     * @param advertisementItem Holds all required fields to log an ad impression.
     */
    public void logImpression(AdvertisementItem advertisementItem) {
        controller.logImpression(advertisementItem);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Stops the controller, which quits its thread and unbinds. Then the static instance is
        // cleared so a later getInstance builds a fresh logger.
        this.controller.onStop();
        this.controller = null;
        this.instance = null;
    }
}
