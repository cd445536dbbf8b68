package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;

/**
 * Loads the SDK's native libraries once per process. The libraries are not part of this build,
 * so a library that can't be found is logged and skipped.
 */
final class InflightLibLoader {
    private static final String TAG = InflightLibLoader.class.getSimpleName();
    private static final String[] LIBRARIES = {"imagestream", "pacdeviceinfo"};
    private static boolean sLoaded;

    private InflightLibLoader() {
    }

    static synchronized boolean isLoaded() {
        return sLoaded;
    }

    static synchronized void Load(Context context) {
        for (String library : LIBRARIES) {
            try {
                System.loadLibrary(library);
            } catch (UnsatisfiedLinkError e) {
                Log.w(TAG, "native library not loaded: " + library);
            }
        }
        sLoaded = true;
    }
}
