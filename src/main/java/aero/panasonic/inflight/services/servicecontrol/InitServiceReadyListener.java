/*
 * Keeps two readiness flags that the two list callbacks set, in either order. Whichever callback
 * arrives second hands the pending static SystemServiceV1.instance to the init callback. Every
 * completion or error path then clears that field. A repeated ready signal therefore finds it null
 * and does not call onInitServiceComplete a second time.
 */
package aero.panasonic.inflight.services.servicecontrol;

import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.utils.Log;

/**
 * Reports the service initialization as complete once both the available
 * and the seat services lists are ready.
 */
final class InitServiceReadyListener implements SystemServiceV1.AvailableServicesListReadyListener {
    private IInFlightCallback callback;
    private String serviceName;
    private boolean availableListReady;
    private boolean seatListReady;

    InitServiceReadyListener(IInFlightCallback callback, String serviceName){
        this.callback = callback;
        this.serviceName = serviceName;
        availableListReady = false;
        seatListReady = false;
    }

    @Override
    public final void onAvailableServicesListReady() {
        Log.v(SystemServiceV1.TAG, "onAvailableServicesListReady() received, isSeatServicesListReady: " + seatListReady);
        // Locking on this makes setting one flag and reading the other a single step, so when the
        // two ready calls race, exactly one of them sees both flags set.
        synchronized (this) {
            availableListReady = true;
            if (seatListReady) {
                if (callback != null && SystemServiceV1.instance != null) {
                    callback.onInitServiceComplete(SystemServiceV1.instance, serviceName);
                }
                // The field is cleared even when no callback was given, so the instance is
                // released once initialization ends.
                SystemServiceV1.instance = null;
            }
        }
    }

    @Override
    public final void onSeatServicesListReady() {
        Log.v(SystemServiceV1.TAG, "onSeatServicesListReady() received, isAvailableServicesListReady: " + availableListReady);
        synchronized (this) {
            seatListReady = true;
            if (availableListReady) {
                if (callback != null && SystemServiceV1.instance != null) {
                    callback.onInitServiceComplete(SystemServiceV1.instance, serviceName);
                }
                SystemServiceV1.instance = null;
            }
        }
    }

    @Override
    public final void onAvailableServicesListError() {
        // An error reports failure at once, whatever the flags hold. It also drops the pending
        // instance, so a later ready signal cannot report success.
        synchronized (this) {
            if (callback != null) {
                callback.onInitServiceFailed(serviceName, InFlight.Error.ERROR_SERVICE_UNAVAILABLE);
            }
            SystemServiceV1.instance = null;
        }
    }
}
