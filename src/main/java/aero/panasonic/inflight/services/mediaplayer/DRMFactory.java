package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.utils.DeviceInfo;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.ServiceUtil;

/**
 * This class defines a factory for providing DRM object.
 * */
class DRMFactory {
    private static String TAG = DRMFactory.class.getSimpleName();

    private static final boolean mBypassDRM = false;

    /**
     * Set while a capability request is being processed.
     * */
    private static Boolean mCapabilityInProgress = false;

    protected static final String DEVICE_DRM_CAPABILITY = "bt";
    protected static final String DEVICE_NON_DRM_CAPABILITY = "none";
    protected static final String DEVICE_DUAL_DRM_CAPABILITY = "wv";
    protected static String DEVICE_DUAL_NON_DRM_CAPABILITY_FORMAT = "dash_mp4,hls_ts";
    private boolean isDeviceRooted = false;
    private boolean isRootCheckPerformed = false;
    private DRMProvider mProvider = null;

    /**
     * Factory method to create a drm provider object.
     *
     * @param capability
     *         DRM Provider name
     * @return DRMProvider object
     */
    protected static DRMProvider getDRMProvider(String capability) {
        Log.v(TAG, "Got capability " + capability);
        DRMProvider oProvider = null;
        if (ServiceUtil.isOnSeatback()) {
            oProvider = new NonDRM();
        } else {
            if (capability.equals(DEVICE_NON_DRM_CAPABILITY)) {
                Log.i(TAG, "Creating non drm provider.");
                oProvider = new NonDRM();
            } else if (capability.equals(DEVICE_DRM_CAPABILITY)) {
                Log.i(TAG, "Creating Marlin DRM provider.");
                oProvider = new MarlinDRM();
            } else {
                Log.e(TAG, "Capability not recognized");
                oProvider = new NonDRM();
            }
        }
        return oProvider;
    }

    /**
     * Shut down DRM.
     */
    protected static void shutDownDRMProvider() {
        MarlinDRM.shutDown();
    }

    /**
     * Returns null if a request is flagged as in progress. Otherwise it returns "bt" for a
     * non-rooted device and "none" for a rooted one. The root check runs at most once per
     * instance.
     */
    protected String getCapability() {
        String oCapability = null;
        if (mCapabilityInProgress == true) {
            // Already processing capability request. Ignore this request.
            Log.v(TAG, "ALready processing capability request. Ignoring this one.");
            oCapability = null;
        } else {
            if (!isRootCheckPerformed) {
                Log.v(TAG, "Checking device root.");
                isDeviceRooted = DeviceInfo.isDeviceRooted();
                isRootCheckPerformed = true;
            }

            if (!isDeviceRooted) {
                mCapabilityInProgress = true;
                oCapability = DRMFactory.DEVICE_DRM_CAPABILITY;

                mCapabilityInProgress = false;
                Log.v(TAG, "Returning capability: " + oCapability);
            } else {
                Log.i(TAG, "DRM: Device is rooted.");
                mCapabilityInProgress = false;
                oCapability = DEVICE_NON_DRM_CAPABILITY;
            }
        }
        return oCapability;
    }

    /**
     * This function returns the drm capability of the device. In case of more than one DRM is supported by the device,
     * both capabilities are returned.
     *
     * @return String containing the DRM capability of the device eg "wv,bt"
     */
    protected String getDrmCapability() {
        String oCapability;
        if (!isRootCheckPerformed) {
            Log.v(TAG, "Checking device root.");
            isDeviceRooted = DeviceInfo.isDeviceRooted();
            isRootCheckPerformed = true;
        }

        if (!isDeviceRooted) {
            oCapability = DEVICE_DUAL_DRM_CAPABILITY + "," + DEVICE_DRM_CAPABILITY;
            Log.v(TAG, "Returning drm capability: " + oCapability);
        } else {
            Log.i(TAG, "DRM: Either EM build or Device is rooted.");
            mCapabilityInProgress = false;
            oCapability = DEVICE_NON_DRM_CAPABILITY;
        }
        return oCapability;
    }

    /**
     * This function returns the non drm capability of the device.
     *
     * @return String containing the Non DRM capability (ex: dash_mp4,hls_ts)
     */

    protected String getNonDrmCapability() {
        return DEVICE_DUAL_NON_DRM_CAPABILITY_FORMAT;
    }
}
