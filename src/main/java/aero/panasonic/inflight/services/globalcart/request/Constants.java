/*
 * Holds the device's Android ID in a static field after queryAndroidId has read it from
 * Settings.Secure; getAndroidId returns null until that call has run.
 */
package aero.panasonic.inflight.services.globalcart.request;

import android.content.Context;
import android.provider.Settings;

public class Constants {
	private static String ANDROID_ID = null;
    public static final String PACKAGE_NAME = "package_name";
    public static void queryAndroidId(Context context) {
        ANDROID_ID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getAndroidId() {
        return ANDROID_ID;
    }
}
