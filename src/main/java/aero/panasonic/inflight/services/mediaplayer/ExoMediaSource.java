/*
 * Turns a media URI string into an ExoPlayer MediaSource of the matching kind: DASH, HLS or a
 * plain extractor-based file. One data source factory, made in the constructor, feeds every source
 * built by an instance, and each source reports its events through the given handler to the given
 * listener.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.exoplayer2.C;
import aero.panasonic.inflight.services.exoplayer2.source.ExtractorMediaSource;
import aero.panasonic.inflight.services.exoplayer2.source.MediaSource;
import aero.panasonic.inflight.services.exoplayer2.source.dash.DashMediaSource;
import aero.panasonic.inflight.services.exoplayer2.source.dash.DefaultDashChunkSource;
import aero.panasonic.inflight.services.exoplayer2.source.hls.HlsMediaSource;
import aero.panasonic.inflight.services.exoplayer2.upstream.DataSource;
import aero.panasonic.inflight.services.exoplayer2.util.Util;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

class ExoMediaSource {
    private Context mContext;
    private Handler mainHandler;
    private DataSource.Factory mediaDataSourceFactory;
    private ExoPlayerEventListener mEventListener;

    ExoMediaSource(Context context, Handler handler, ExoPlayerEventListener listener){
        mContext = context;
        mainHandler = handler;
        mEventListener = listener;
        // Built once and shared; DASH uses it for both the manifest and its chunks.
        mediaDataSourceFactory = new ExoDataSourceFactory(context).buildDataSourceFactory(true);
    }

    MediaSource buildMediaSource(String mediaUri, String overrideExtension) {
        Uri uri = Uri.parse(mediaUri);
        // With an override such as "m3u8" the type comes from the string ".m3u8", giving HLS; an
        // empty or null override falls back to the URI's own path.
        int type = TextUtils.isEmpty(overrideExtension) ? Util.inferContentType(uri) : Util.inferContentType("." + overrideExtension);
        switch (type) {
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(new DefaultDashChunkSource.Factory(mediaDataSourceFactory), mediaDataSourceFactory)
                        .createMediaSource(uri, mainHandler, mEventListener);
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(mediaDataSourceFactory)
                        .createMediaSource(uri, mainHandler, mEventListener);
            case C.TYPE_OTHER:
                return new ExtractorMediaSource.Factory(mediaDataSourceFactory)
                        .createMediaSource(uri, mainHandler, mEventListener);
            // Types with no case above, such as SmoothStreaming from a ".ism" path, throw here.
            default: {
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }
}
