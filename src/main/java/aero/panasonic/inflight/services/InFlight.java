package aero.panasonic.inflight.services;

import aero.panasonic.inflight.services.appauth.HttpAuthConnection;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.ServiceUtil;
import aero.panasonic.inflight.services.utils.Utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Main object of the InFlight Services SDK.
 */
public class InFlight {

    private static final String TAG = InFlight.class.getSimpleName();
    /**
     * Static initialisers run in textual order, so this is set before the static block below
     * touches HttpAuthConnection.
     */
    private static final String sdkVersionName = Utils.getSdkVersionName();
    private static String PACKAGE_NAME;
    private static String appVersion;

    /**
     * Get SDK version.
     *
     * @return String return SDK version
     */
    public static String getSDKVersion() {
        // If the version name is "X", this returns "SDK Version: P.X".
        StringBuilder sdkVersion = new StringBuilder(sdkVersionName);
        sdkVersion.insert(0, "P.");
        return "SDK Version: " + sdkVersion.toString();
    }

    static {
        // Loading InFlight forces the HttpAuthConnection singleton into existence before any
        // method here runs.
        HttpAuthConnection.getInstance();
    }

    /**
     * Check whether this SDK supported current environment or not.
     *
     * @param context        context used to initialize the auth connection.
     * @param service        name of the service reported to the callback on failure.
     * @param moduleVersion  Version the application has been compiled against.
     * @param callback       callback object to retrieve the state of server initialization.
     * @return boolean  true if SDK is compatible and false otherwise
     */
    public boolean checkCompatibility(Context context, String service, String moduleVersion, IInFlightCallback callback) {

        boolean compatible = false;

        // The auth connection is initialised even when callback is null.
        HttpAuthConnection.getInstance().init(context);

        // With a null callback no checks run and the result is always false.
        if (callback != null) {  // just ignores all other case if callback reference is null
            // The minimum is API 16; anything older fails before the clock or version checks.
            boolean sdkSupportedVersion = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
            if (sdkSupportedVersion == false) {
                callback.onInitServiceFailed(service, Error.ERROR_SYSTEM_VERSION_NOT_SUPPORTED);
            } else {
                // off the seatback, the device clock must not be earlier than the SDK build time
                boolean systemDateValid = ServiceUtil.isOnSeatback(context) || System.currentTimeMillis() >= Utils.getSdkBuildTimestamp();
                if (systemDateValid == false) {
                    callback.onInitServiceFailed(service, Error.ERROR_SYSTEM_DATE_INVALID);
                } else {
                    boolean sdkCompatible = "03.67.00.1".trim().equalsIgnoreCase(moduleVersion.trim());
                    if (sdkCompatible == false) {
                        callback.onInitServiceFailed(service, Error.ERROR_SDK_VERSION_INCOMPATIBLE);
                    } else {
                        compatible = true;
                    }
                }
            }
        }
        return compatible;
    }

    /**
     * Set airlines App ID
     *
     * @param context Application context
     * @param appId  key for accessing the Airlines Server
     */
    public void setAppId(Context context, String appId) {
        Log.v(TAG, "setAppId()");
        HttpAuthConnection.getInstance().setAirlineKey(context.getApplicationContext(), appId);
    }

    /**
     * While loading web page application can set user agent.
     *
     * @return the user agent string
     */
    public static String getUserAgentString() {
        // With no context, the label and version cached by the last call that had one are reused.
        // If there was none, "null/null" is appended.
        return getUserAgentString(null);
    }

    /**
     * While loading web page with activity context, application can set user agent.
     *
     * @param context activity context
     * @return the user agent string
     */
    public static String getUserAgentString(Context context) {

        String androidVersion;
        StringBuilder result = new StringBuilder(128);
        result.append("Dalvik/");
        result.append(System.getProperty("java.vm.version")); // such as 1.1.0

        result.append(" (Linux; U; Android ");

        androidVersion = Build.VERSION.RELEASE;
        // An empty release string is reported as "1.0".
        result.append(androidVersion.length() > 0 ? androidVersion : "1.0");


        // add the model for the release build
        if ("REL".equals(Build.VERSION.CODENAME)) {
            final String model = Build.MODEL;
            if (model.length() > 0) {
                result.append("; ");
                result.append(model);
            }
        }

        final String id = Build.ID;
        if (id.length() > 0) {
            result.append(" Build/");
            result.append(id);
        }

        result.append(") ");
        // getSDKVersion already carries its "SDK Version: " prefix, so this yields "InFlight/SDK
        // Version: P.X".
        result.append("InFlight/").append(InFlight.getSDKVersion());

        if (null != context) {
            // These static fields are shared by all callers and are overwritten on every call that
            // has a context.
            PACKAGE_NAME = InFlight.getAppLabel(context);
        }

        if (null != context) {
            appVersion = getAppVersionName(context);
        }

        result.append(" ").append(PACKAGE_NAME).append("/").append(appVersion);
        return result.toString();
    }

    /* Get the App version */
    private static String getAppVersionName(Context context) {
        // Kept when the package lookup fails; versionName itself may also be null.
        String version = "Invalid App Version";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo pkgInfo = manager.getPackageInfo(context.getPackageName(), 0);
            version = pkgInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    private static String getAppLabel(Context context)
    {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo ai=null;
        try
        {
            ai = pm.getApplicationInfo(context.getApplicationInfo().packageName, 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
        }
        // "Unknown" is used when the package lookup throws.
        return (String) (ai != null ? pm.getApplicationLabel(ai) : "Unknown");
    }

    /**
     * The InFlight Error list.
     */
    public enum Error {
        ERROR_SYSTEM_VERSION_NOT_SUPPORTED, ERROR_SYSTEM_DATE_INVALID, ERROR_SDK_VERSION_INCOMPATIBLE
        , ERROR_SERVICE_INTERNAL, ERROR_SERVICE_UNAVAILABLE;


        /**
         * Get error reason by InFlight error code.
         *
         * @param errorCode the InFlight Error code.
         * @return error reason as string.
         */
        public static String getErrorMessage(Error errorCode) {
            // A null code gets this default; INTERNAL and UNAVAILABLE share one message.
            String errorMessage = "Error code not found.";
            if (errorCode != null) {
                switch (errorCode) {
                    case ERROR_SYSTEM_VERSION_NOT_SUPPORTED:
                        errorMessage = "Android Platform OS version not supported.";
                        break;
                    case ERROR_SYSTEM_DATE_INVALID:
                        errorMessage = "Device Date seems to be invalid.";
                        break;
                    case ERROR_SDK_VERSION_INCOMPATIBLE:
                        errorMessage = "SDK version not compatible";
                        break;
                    case ERROR_SERVICE_INTERNAL:
                    case ERROR_SERVICE_UNAVAILABLE:
                        errorMessage = "service unavailable";
                        break;

                }
            }
            return errorMessage;
        }

        /**
         * Get InFlight Error by its id.
         *
         * @param errorId Integer id of the enum
         */
        public static Error getInFlightErrorById(int errorId) {
            // Ids are ordinals, as getErrorId returns. Ids outside 0..4 throw
            // ArrayIndexOutOfBoundsException, and reordering constants changes every id.
            return Error.values()[errorId];
        }

        /**
         * Get error id by InFlight error code.
         */
        public final int getErrorId() {
            return ordinal();
        }
    }
}
