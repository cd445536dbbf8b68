package aero.panasonic.inflight.services.servicediscovery;

/**
 * Thrown by getServiceState for a service name that the discovery list doesn't hold.
 */
public class ServiceDiscoveryInvalidServiceNameException extends Exception {

    public ServiceDiscoveryInvalidServiceNameException(String serviceName) {
        super("Invalid service name: " + serviceName);
    }
}
