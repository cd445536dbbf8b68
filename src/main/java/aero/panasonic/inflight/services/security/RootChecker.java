package aero.panasonic.inflight.services.security;

/**
 * Loading this class fails if the system does not contain the
 * pacdeviceinfo native library.
 */
public class RootChecker {
	public static native boolean isRooted();

	static {
		System.loadLibrary("pacdeviceinfo");
	}
}
