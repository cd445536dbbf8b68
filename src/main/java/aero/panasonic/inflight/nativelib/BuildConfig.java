package aero.panasonic.inflight.nativelib;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "aero.panasonic.inflight.nativelib";
    public static final String BUILD_TYPE = "rack";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = -1;
    public static final String VERSION_NAME = "03.67.00.1";
    // Fields from build type: rack
    public static final boolean IS_EMULATOR_VERSION = false;
}
