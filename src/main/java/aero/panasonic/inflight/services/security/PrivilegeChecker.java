/*
 * Decides whether an application may use IFE services. Two methods ask ServiceUtil for the version
 * of a service available to the application, and checkPermission defers to native code only on
 * seatback devices.
 */
package aero.panasonic.inflight.services.security;

import aero.panasonic.inflight.services.ifeservice.IfeService;
import aero.panasonic.inflight.services.utils.ServiceUtil;

import android.content.Context;

public class PrivilegeChecker {
    private ServiceUtil serviceUtil;

    public PrivilegeChecker(Context context) {
        serviceUtil = new ServiceUtil(context);
    }

    public boolean checkIfeServiceAccessibility(String applicationId) {
        // A version above zero counts as accessible, and zero or below means the service is not
        // available to that application.
        return serviceUtil.getServiceVersion(applicationId, IfeService.class) > 0;
    }

    public boolean checkIfeIcoreServiceAccessibility(String applicationId) {
        return serviceUtil.getServiceVersion(applicationId, "IfeIcoreService") > 0;
    }

    public boolean checkPermission(String applicationId, String serviceName) {
        // If either argument is null, both become empty strings, so the native check never
        // receives null.
        if (applicationId == null || serviceName == null) {
            applicationId = "";
            serviceName = "";
        }
        // NativePermission and its library are first touched on this path, so they are loaded only
        // on seatback devices.
        if (ServiceUtil.isOnSeatback()) {
            // run permission check in the native code
            return NativePermission.check(applicationId, serviceName);
        } else {
            // Off the seatback, every permission request is granted.
            return true;
        }
    }
}
