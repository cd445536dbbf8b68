/*
 * Stand-in for the repackaged ExoPlayer 2.7 library the SDK was built with (not obtainable):
 * only the members the SDK calls, keeping player state and position; it decodes nothing.
 */
package aero.panasonic.inflight.services.exoplayer2;

import aero.panasonic.inflight.services.exoplayer2.audio.AudioRendererEventListener;
import aero.panasonic.inflight.services.exoplayer2.drm.DrmSessionManager;
import aero.panasonic.inflight.services.exoplayer2.drm.FrameworkMediaCrypto;
import aero.panasonic.inflight.services.exoplayer2.mediacodec.MediaCodecRenderer;
import aero.panasonic.inflight.services.exoplayer2.metadata.MetadataOutput;
import aero.panasonic.inflight.services.exoplayer2.text.TextOutput;
import aero.panasonic.inflight.services.exoplayer2.video.VideoRendererEventListener;

import android.content.Context;
import android.os.Handler;

/** Gives a video, an audio (both MediaCodecRenderers holding the DRM session manager) and a text renderer. */
public class DefaultRenderersFactory implements RenderersFactory {
    public static final int EXTENSION_RENDERER_MODE_OFF = 0;

    private final DrmSessionManager<FrameworkMediaCrypto> drmSessionManager;

    public DefaultRenderersFactory(Context context, DrmSessionManager<FrameworkMediaCrypto> drmSessionManager,
            int extensionRendererMode) {
        this.drmSessionManager = drmSessionManager;
    }

    @Override
    public Renderer[] createRenderers(Handler eventHandler, VideoRendererEventListener videoListener,
            AudioRendererEventListener audioListener, TextOutput textOutput, MetadataOutput metadataOutput) {
        MediaCodecRenderer video = new MediaCodecRenderer(C.TRACK_TYPE_VIDEO);
        MediaCodecRenderer audio = new MediaCodecRenderer(C.TRACK_TYPE_AUDIO);
        video.setDrmSessionManager(drmSessionManager);
        audio.setDrmSessionManager(drmSessionManager);
        Renderer text = new Renderer() {
            @Override
            public int getTrackType() {
                return C.TRACK_TYPE_TEXT;
            }
        };
        return new Renderer[] {video, audio, text};
    }
}
