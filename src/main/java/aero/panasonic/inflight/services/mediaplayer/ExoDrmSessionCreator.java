/*
 * Builds a Widevine DRM session manager for one license URL and relays its key events to a player
 * listener. The constructor does all the work: it wraps the license URL in an HTTP license
 * callback, creates a DefaultDrmSessionManager that posts events on the given handler back to this
 * object, and stores the result for getDrmSessionManager. Each event callback forwards to the
 * listener when one was given.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.exoplayer2.C;
import aero.panasonic.inflight.services.exoplayer2.drm.DefaultDrmSessionManager;
import aero.panasonic.inflight.services.exoplayer2.drm.DrmSessionManager;
import aero.panasonic.inflight.services.exoplayer2.drm.FrameworkMediaCrypto;
import aero.panasonic.inflight.services.exoplayer2.drm.FrameworkMediaDrm;
import aero.panasonic.inflight.services.exoplayer2.drm.HttpMediaDrmCallback;
import aero.panasonic.inflight.services.exoplayer2.drm.UnsupportedDrmException;
import aero.panasonic.inflight.services.exoplayer2.upstream.HttpDataSource;
import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;
import android.os.Handler;

import java.util.UUID;

class ExoDrmSessionCreator implements DefaultDrmSessionManager.EventListener {

    private static final String TAG = ExoDrmSessionCreator.class.getSimpleName();

    private Context mContext;
    private Handler mainHandler;

    private DrmSessionManager<FrameworkMediaCrypto> drmSessionManager = null;
    private ExoPlayerInternalStateChangedListener exoPlayerInternalStateChangedListener;

    /**
     * drmLicenseUrl must be non-null because isEmpty is called on it; an empty URL leaves
     * drmSessionManager null.
     */
    ExoDrmSessionCreator(Context context, Handler mainHandler, String drmLicenseUrl, ExoPlayerInternalStateChangedListener listener) {
        mContext = context;
        this.mainHandler = mainHandler;
        exoPlayerInternalStateChangedListener = listener;

        UUID drmSchemeUuid = C.WIDEVINE_UUID;

        if (drmSchemeUuid != null && !drmLicenseUrl.isEmpty()) {
            // An empty array, so the pair loop in buildDrmSessionManagerV18 adds no key request
            // headers.
            String[] keyRequestPropertiesArray = new String[0];
            try {
                drmSessionManager = buildDrmSessionManagerV18(drmSchemeUuid, drmLicenseUrl, keyRequestPropertiesArray);
            } catch (UnsupportedDrmException e) {
                // An UnsupportedDrmException from FrameworkMediaDrm.newInstance is logged and
                // swallowed, so getDrmSessionManager then returns null and callers must accept
                // that.
                Log.exception(e);
            }
        }
    }

    private DefaultDrmSessionManager<FrameworkMediaCrypto> buildDrmSessionManagerV18(
            UUID uuid, String licenseUrl, String[] keyRequestPropertiesArray) throws UnsupportedDrmException {
        Log.v(TAG, "buildDrmSessionManagerV18: " + licenseUrl);
        // Passing true makes license requests always go to licenseUrl rather than to any URL
        // carried inside the key request.
        HttpMediaDrmCallback drmCallback = new HttpMediaDrmCallback(licenseUrl, true, buildHttpDataSourceFactory());
        if (keyRequestPropertiesArray != null) {
            // Reads the array as key/value pairs; the bound of length - 1 drops an unpaired
            // trailing key, so a length of 3 sets only elements 0 and 1.
            for (int i = 0; i < keyRequestPropertiesArray.length - 1; i += 2) {
                drmCallback.setKeyRequestProperty(keyRequestPropertiesArray[i], keyRequestPropertiesArray[i + 1]);
            }
        }
        // The null argument means no extra key request parameters; events are posted through
        // mainHandler to this listener, and the final true enables multi-session mode.
        return new DefaultDrmSessionManager<>(uuid, FrameworkMediaDrm.newInstance(uuid), drmCallback, null, mainHandler, this, true);
    }

    private HttpDataSource.Factory buildHttpDataSourceFactory() {
        return new ExoDataSourceFactory(mContext).buildHttpDataSourceFactory(ExoBandwidthMeter.getInstance().getBandwidthMeter());
    }

    DrmSessionManager<FrameworkMediaCrypto> getDrmSessionManager() {
        return drmSessionManager;
    }

    /**
     * Each callback runs on the mainHandler thread and is dropped when no listener was supplied.
     */
    @Override
    public void onDrmKeysLoaded() {
        if(exoPlayerInternalStateChangedListener != null){
            exoPlayerInternalStateChangedListener.onDrmKeysLoaded();
        }
    }

    @Override
    public void onDrmSessionManagerError(Exception e) {
        if(exoPlayerInternalStateChangedListener != null) {
            exoPlayerInternalStateChangedListener.onDrmSessionManagerError(e);
        }
    }

    @Override
    public void onDrmKeysRestored() {
        if(exoPlayerInternalStateChangedListener != null){
            exoPlayerInternalStateChangedListener.onDrmKeysRestored();
        }
    }

    @Override
    public void onDrmKeysRemoved() {
        if(exoPlayerInternalStateChangedListener != null){
            exoPlayerInternalStateChangedListener.onDrmKeysRemoved();
        }
    }
}
