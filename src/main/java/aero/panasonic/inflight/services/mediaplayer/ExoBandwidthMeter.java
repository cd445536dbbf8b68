/*
 * Holds one lazily created bandwidth meter shared across the process, and logs its samples.
 * getInstance builds the instance on first use under the class lock. The meter lives in a static
 * field, and cleanup clears both statics so the next getInstance creates fresh ones.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.exoplayer2.upstream.BandwidthMeter;
import aero.panasonic.inflight.services.exoplayer2.upstream.DefaultBandwidthMeter;
import aero.panasonic.inflight.services.utils.Log;

import android.os.Handler;
import android.os.Looper;

class ExoBandwidthMeter {

    private static final String TAG = ExoBandwidthMeter.class.getSimpleName();
    private static ExoBandwidthMeter INSATANCE = null;
    private static DefaultBandwidthMeter BANDWIDTH_METER = null;
    private Handler mainHandler = null;

    private ExoBandwidthMeter() {
        mainHandler = new Handler(Looper.getMainLooper());
        // Events are delivered through a main-looper handler, so the sample callback runs on the
        // main thread; the logged estimate is bitrate divided by 1000 with one decimal, for
        // example 2500000 shows as 2500.0.
        BANDWIDTH_METER = new DefaultBandwidthMeter(mainHandler, new
                BandwidthMeter.EventListener() {
                    @Override
                    public void onBandwidthSample(int elapsedMs, long bytes, long bitrate) {
                        Log.v(TAG, "onBandwidthSample: ElapsedTimeMs: " + elapsedMs + ", " +
                                "BytesTransferred: " + bytes + ", BitrateEstimate: " + ExoUtil
                                .getFormattedDouble(bitrate / Math.pow(10, 3), 1));
                    }
                });
    }

    public synchronized static ExoBandwidthMeter getInstance() {
        if (INSATANCE == null) {
            INSATANCE = new ExoBandwidthMeter();
        }
        return INSATANCE;
    }

    DefaultBandwidthMeter getBandwidthMeter() {
        return BANDWIDTH_METER;
    }

    /**
     * Unlike getInstance, this is not synchronized. An instance obtained earlier returns null from
     * getBandwidthMeter afterwards, because the meter field is static.
     */
    public static void cleanup() {
        INSATANCE = null;
        BANDWIDTH_METER = null;
    }
}
