/*
 * Binds the shared services-request logic in SystemServicesRequestBase to the
 * REQUEST_SEAT_SERVICES_LIST request type; all behaviour comes from the base class.
 */
package aero.panasonic.inflight.services.servicecontrol;

import aero.panasonic.inflight.services.utils.RequestType;

final class SeatServicesRequest extends SystemServicesRequestBase {

    public SeatServicesRequest(SystemServicesInfoController controller,
                               SystemServicesInfoController.ServicesRequestListener listener) {
        super(controller, RequestType.REQUEST_SEAT_SERVICES_LIST, listener);
    }
   
}
