/*
 * Exposes a native permission check. Loading the class loads the imagestream library, and class
 * initialisation fails if that library is missing.
 */
package aero.panasonic.inflight.services.security;

public class NativePermission {
    public static native boolean check(String applicationId, String serviceName);

    static {
        System.loadLibrary("imagestream");
    }
}
