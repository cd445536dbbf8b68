/*
 * Holds number formatting for the ExoPlayer logs.
 */
package aero.panasonic.inflight.services.mediaplayer;

import java.util.Locale;

/**
 * Formatting for the ExoPlayer logs.
 */
final class ExoUtil {
    private ExoUtil() {
    }

    static String getFormattedDouble(double value, int decimals) {
        // Locale.US keeps a dot as the separator. For example, (3.14159, 2) gives "3.14".
        return String.format(Locale.US, "%." + decimals + "f", value);
    }
}
