/*
 * Exposes native analytics calls for screen changes, application state and language transitions
 * through one lazily created shared instance. The native library is loaded when the class
 * initializes, so a missing library fails before getInstance can return anything.
 */
package aero.panasonic.inflight.services.analytics;

import aero.panasonic.inflight.services.map.ImageStream;

public class PaxusNative {


    private static PaxusNative sInstance;

    //Load corresponding shared library
    static {
        System.loadLibrary("imagestream");
    }

    //Returns the shared instance, creating it on first use
    public static PaxusNative getInstance() {
        if (sInstance == null) {
            //thread safe
            synchronized (ImageStream.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (sInstance == null) {
                    sInstance = new PaxusNative();
                }
            }
        }
        return sInstance;
    }

    public native void screenChange(final String currentScreenName,
                                    final String previousScreenName);

    public native void applicationState(final String applicationName,
                                        final int launchState);

    public native void languageTransition(final String fromLanguage,
                                          final String toLanguage);
}
