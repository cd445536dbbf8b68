package aero.panasonic.inflight.services.servicecontrol;

/**
 * Thrown by getServiceState for a service code that neither services list holds.
 */
public class SystemServiceInvalidServiceCodeException extends Exception {

    public SystemServiceInvalidServiceCodeException(String serviceCode) {
        super("Invalid service code: " + serviceCode);
    }
}
