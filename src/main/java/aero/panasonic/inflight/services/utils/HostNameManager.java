/*
 * Resolves the host name of the onboard services server from a fixed default, which prepare
 * replaces on seatback with a non-empty value from IICoreConfigDataSource; the ground host name is
 * a constant.
 */
package aero.panasonic.inflight.services.utils;

import aero.panasonic.inflight.services.data.iicore.datasource.IICoreConfigDataSource;

import android.content.Context;
import android.support.annotation.NonNull;

public class HostNameManager {

    private static final String TAG = HostNameManager.class.getSimpleName();

    private static String airServerHostName;

    private static boolean prepared = false;

    /**
     * Runs the lookup once per process: after the prepared flag is set, later calls do nothing,
     * even if the config value changes afterwards.
     */
    public static synchronized void prepare(@NonNull Context context) {

        if (!prepared) {

            airServerHostName = "airservices.example";

            if (ServiceUtil.isOnSeatback()) {
                String ifeAppServerHostName = IICoreConfigDataSource.getInstance(context).getIfeAppServerHostName();

                Log.v(TAG, "IICoreConfigDataSource=" + ifeAppServerHostName);
                if (ifeAppServerHostName != null && !ifeAppServerHostName.isEmpty())
                    airServerHostName = ifeAppServerHostName;
            }

            Log.v(TAG, "mAirServerHostName=" + airServerHostName);
            prepared = true;
        }
    }

    public static String getAirServerHostName() {

        // Without a prepare call, off seatback the default is set lazily here, while on seatback
        // an exception is thrown.
        if (airServerHostName != null) {
            return airServerHostName;
        } else {

            if (ServiceUtil.isOnSeatback()) {
                throw new RuntimeException("HostNameManager.prepare(Context) need to be called on seat");
            }

            else {
                airServerHostName = "airservices.example";
            }

            return airServerHostName;
        }

    }

    @SuppressWarnings("WeakerAccess")
    public static String getGrndServerHostName() {

        return "groundservices.example";
    }
}
