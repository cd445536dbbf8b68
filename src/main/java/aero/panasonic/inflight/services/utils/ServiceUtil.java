/*
 * Detects a seatback unit by whether a configuration file exists, flags emulators among such units
 * by hardware name, and binds services that live in this app's own package. Every bind method
 * either pins the intent to mContext's package or names a class inside it, so an action intent
 * never reaches another app's service. getServiceVersion reads another package's manifest to tell
 * whether it declares a given service, answering with that package's version code or 0.
 */
package aero.panasonic.inflight.services.utils;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;

import java.io.File;

/**
 * Tells whether this runs on a seatback and binds the SDK's own services.
 */
public class ServiceUtil {

    private static final String TAG = ServiceUtil.class.getSimpleName();
    private static final String IFE_SERVICE_ACTION = "aero.panasonic.inflight.remote.service";
    private static final String IFE_DATA_SERVICE = "aero.panasonic.inflight.services.service.IfeDataService";
    /** Configuration that every seatback unit carries. */
    private static final String SEATBACK_CONFIG = "/etc/lru/lru.cfg";

    private final Context mContext;

    public ServiceUtil(Context context) {
        mContext = context;
    }

    /**
     * The file is only tested for existence; its contents are never read.
     */
    public static boolean isOnSeatback() {
        return new File(SEATBACK_CONFIG).exists();
    }

    /**
     * The context is ignored, so this gives the same answer as the no-argument form.
     */
    public static boolean isOnSeatback(Context context) {
        return isOnSeatback();
    }

    /**
     * Both parts must hold: emulator hardware that lacks the seatback file still gives false.
     */
    public static boolean isSeatbackEmulator(Context context) {
        return isOnSeatback(context) && (Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("ranchu"));
    }

    public boolean bindToIfeService(ServiceConnection connection, int flags) {
        return bind(new Intent(IFE_SERVICE_ACTION), connection, flags);
    }

    public boolean bindToIfeAodService(String action, ServiceConnection connection, int flags) {
        return bind(new Intent(action), connection, flags);
    }

    public boolean bindToIfeDataService(String type, ServiceConnection connection) {
        Log.v(TAG, "bindToIfeDataService(" + type + ")");
        // An explicit component in this package; the caller passes no flags here, so
        // BIND_AUTO_CREATE always starts the service if it is not yet running.
        Intent intent = new Intent().setClassName(mContext.getPackageName(), IFE_DATA_SERVICE);
        return mContext.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * @return the version code of the package if it declares the service, else 0
     */
    public int getServiceVersion(String packageName, Class<?> service) {
        // Matches by the class's fully qualified name.
        return getServiceVersion(packageName, service.getName());
    }

    public int getServiceVersion(String packageName, String serviceName) {
        try {
            PackageInfo info = mContext.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SERVICES);
            if (info.services != null) {
                for (ServiceInfo each : info.services) {
                    // A name matches whole or as the part after a dot: "Foo" matches "a.b.Foo" but
                    // not "a.b.XFoo", because the dot is required.
                    if (each.name.equals(serviceName) || each.name.endsWith("." + serviceName)) {
                        return info.versionCode;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            // A missing package and a runtime failure are both logged and fall through to 0, the
            // same result as a package that does not declare the service.
            Log.w(TAG, "getServiceVersion(" + packageName + "): " + e);
        }
        return 0;
    }

    private boolean bind(Intent intent, ServiceConnection connection, int flags) {
        // Restricts the implicit action intent to this app's own package.
        intent.setPackage(mContext.getPackageName());
        return mContext.bindService(intent, connection, flags);
    }
}
