package aero.panasonic.inflight.services;

/**
 * Reports the result of a service's initService call.
 */
public interface IInFlightCallback {

    /**
     * @param service     the initialised service object
     * @param serviceName name of the service, see {@link InFlightServices}
     */
    void onInitServiceComplete(Object service, String serviceName);

    /**
     * @param serviceName name of the service that failed
     * @param error       the reason
     */
    void onInitServiceFailed(String serviceName, InFlight.Error error);
}
