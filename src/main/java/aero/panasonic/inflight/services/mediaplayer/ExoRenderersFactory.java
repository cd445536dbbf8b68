/*
 * Builds the player's renderers through the default factory with extension renderers turned off,
 * keeps the created array, and later reports which position in it handles audio, video or text. It
 * also pushes a DRM session manager into each codec-based renderer after creation. createRenderers
 * must run first, because every other method reads the stored array, which is null until then. The
 * track selector passes the indexes found here to its mapped track info to pick the track groups
 * of one renderer.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.exoplayer2.C;
import aero.panasonic.inflight.services.exoplayer2.DefaultRenderersFactory;
import aero.panasonic.inflight.services.exoplayer2.Renderer;
import aero.panasonic.inflight.services.exoplayer2.audio.AudioRendererEventListener;
import aero.panasonic.inflight.services.exoplayer2.drm.DrmSessionManager;
import aero.panasonic.inflight.services.exoplayer2.drm.FrameworkMediaCrypto;
import aero.panasonic.inflight.services.exoplayer2.mediacodec.MediaCodecRenderer;
import aero.panasonic.inflight.services.exoplayer2.metadata.MetadataOutput;
import aero.panasonic.inflight.services.exoplayer2.text.TextOutput;
import aero.panasonic.inflight.services.exoplayer2.video.VideoRendererEventListener;
import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;
import android.os.Handler;

class ExoRenderersFactory extends DefaultRenderersFactory {

    private final static String TAG = ExoRenderersFactory.class.getSimpleName();

    /**
     * Assigned only in createRenderers, so each later call replaces it and the lookups below scan
     * the most recent set.
     */
    private Renderer[] renderers;

    /**
     * Each index stays -1 until a scan finds a renderer of its type, and is written only on a
     * match, so a later scan that finds none returns the index from an earlier scan.
     */
    int audioRendererIndex = -1;
    int textRendererIndex = -1;
    int videoRendererIndex = -1;

    ExoRenderersFactory(Context context) {
        // The null goes where a DRM session manager would be given; updateDrmSessionManager sets
        // one on the renderers once they exist.
        super(context, null, DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF);
    }

    @Override
    public Renderer[] createRenderers(Handler eventHandler, VideoRendererEventListener videoRendererEventListener,
                                      AudioRendererEventListener audioRendererEventListener, TextOutput textRendererOutput, MetadataOutput metadataRendererOutput) {
        Log.v(TAG, "createRenderers: ");
        // The array is kept so the index lookups and the DRM update act on the same instances this
        // method returns.
        renderers = super.createRenderers(eventHandler, videoRendererEventListener,
                audioRendererEventListener, textRendererOutput, metadataRendererOutput);
        Log.v(TAG, "createRenderers: " + renderers);
        return renderers;
    }

    /**
     * Only renderers that are MediaCodecRenderer instances take the manager; all others are
     * skipped unchanged.
     */
    void updateDrmSessionManager(DrmSessionManager<FrameworkMediaCrypto> drmSessionManager) {
        for(Renderer renderer : renderers) {
            if(renderer instanceof MediaCodecRenderer)
                ((MediaCodecRenderer)renderer).setDrmSessionManager(drmSessionManager);
        }
    }

    int getAudioRendererIndex() {
        Log.v(TAG, "Audio renderer length: " + renderers.length);
        // The first match wins: with renderers ordered video, audio, text, the scan stops at i = 1
        // and returns 1.
        for(int i=0; i<renderers.length; i++) {
            Renderer renderer = renderers[i];
            Log.v(TAG, "renderer.getTrackType(): " + renderer.getTrackType());
            if(renderer.getTrackType()== C.TRACK_TYPE_AUDIO) {
                audioRendererIndex = i;
                break;
            }
        }
        Log.v(TAG, "getAudioRendererIndex : audioRendererIndex = " + audioRendererIndex);
        return audioRendererIndex;
    }

    int getVideoRendererIndex() {
        Log.v(TAG, "Video renderer length: " + renderers.length);
        // Same scan as the audio lookup, matching video tracks.
        for(int i=0; i<renderers.length; i++) {
            Renderer renderer = renderers[i];
            Log.v(TAG, "renderer.getTrackType(): " + renderer.getTrackType());
            if(renderer.getTrackType()== C.TRACK_TYPE_VIDEO) {
                videoRendererIndex = i;
                break;
            }
        }
        Log.v(TAG, "getVideoRendererIndex : videoRendererIndex = " + videoRendererIndex);
        return videoRendererIndex;
    }

    int getTextRendererIndex() {
        Log.v(TAG, "Text renderer length: " + renderers.length);
        // Same scan as the audio lookup, matching text tracks.
        for(int i=0; i<renderers.length; i++) {
            Renderer renderer = renderers[i];
            Log.v(TAG, "renderer.getTrackType(): " + renderer.getTrackType());
            if(renderer.getTrackType()== C.TRACK_TYPE_TEXT) {
                textRendererIndex = i;
                break;
            }
        }
        Log.v(TAG, "getTextRendererIndex : textRendererIndex = " + textRendererIndex);
        return textRendererIndex;
    }
}
