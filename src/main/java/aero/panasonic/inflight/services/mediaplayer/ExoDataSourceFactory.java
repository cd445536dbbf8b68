/*
 * Builds media data source factories from a stored context, optionally wired to the shared
 * bandwidth meter. The boolean overload picks the meter, the private overload wraps an HTTP
 * factory inside a default factory, and the HTTP factory uses a user agent built from the context.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.exoplayer2.upstream.DataSource;
import aero.panasonic.inflight.services.exoplayer2.upstream.DefaultBandwidthMeter;
import aero.panasonic.inflight.services.exoplayer2.upstream.DefaultDataSourceFactory;
import aero.panasonic.inflight.services.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import aero.panasonic.inflight.services.exoplayer2.upstream.HttpDataSource;
import aero.panasonic.inflight.services.exoplayer2.util.Util;
import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;

class ExoDataSourceFactory {

    private Context mContext = null;
    private static final String TAG = ExoDataSourceFactory.class.getSimpleName();

    ExoDataSourceFactory(Context context) {
        mContext = context;
    }

    DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
        Log.v(TAG, "useBandwidthMeter: " + useBandwidthMeter);
        // True uses the process-wide meter from ExoBandwidthMeter, creating it if needed; false
        // passes null, so transfers are not measured.
        return buildDataSourceFactory(useBandwidthMeter ? ExoBandwidthMeter.getInstance()
                .getBandwidthMeter() : null);
    }

    private DataSource.Factory buildDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        return new DefaultDataSourceFactory(mContext, bandwidthMeter,
                buildHttpDataSourceFactory(bandwidthMeter));
    }

    HttpDataSource.Factory buildHttpDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        // The user agent comes from the library helper, using the context and the fixed name
        // ExoPlayerWrapper; the HTTP factory gets the same meter as the outer factory.
        return new DefaultHttpDataSourceFactory(Util.getUserAgent(mContext, "ExoPlayerWrapper"),
                bandwidthMeter);
    }
}
