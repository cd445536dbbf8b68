package aero.panasonic.inflight.services.shellapp;

/**
 * Receives the state notifications the portal sends through ifapi.portal.notification.
 */
interface IPortal {

    void notification(String message, String value);
}
