/*
 * Binds the shared services-request logic in SystemServicesRequestBase to the
 * REQUEST_AVAILABLE_SYSTEM_SERVICES request type; all behaviour comes from the base class.
 */
package aero.panasonic.inflight.services.servicecontrol;

import aero.panasonic.inflight.services.utils.RequestType;

final class AvailableServicesRequest extends SystemServicesRequestBase {

    public AvailableServicesRequest(SystemServicesInfoController controller,
                                    SystemServicesInfoController.ServicesRequestListener listener) {
        super(controller, RequestType.REQUEST_AVAILABLE_SYSTEM_SERVICES, listener);
    }
   
}
