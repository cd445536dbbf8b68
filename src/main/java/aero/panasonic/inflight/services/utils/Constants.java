package aero.panasonic.inflight.services.utils;

/**
 * Holds process-wide switches; the field is not final, so it can be changed at runtime.
 */
public class Constants {

    /**
     * Set it to true to enable certificate pinning
     */
    @SuppressWarnings("WeakerAccess")
    public static boolean USE_CERTIFICATE_PINNING = true;
}
