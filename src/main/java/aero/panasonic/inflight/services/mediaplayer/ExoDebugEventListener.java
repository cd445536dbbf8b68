/*
 * Receives audio and video renderer events and only writes the arguments of each one to the
 * verbose log. It keeps no state and changes nothing, so attaching or removing it leaves playback
 * unaffected. Every method builds its message by string concatenation, which calls toString on
 * counters, formats and surfaces.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.exoplayer2.Format;
import aero.panasonic.inflight.services.exoplayer2.audio.AudioRendererEventListener;
import aero.panasonic.inflight.services.exoplayer2.decoder.DecoderCounters;
import aero.panasonic.inflight.services.exoplayer2.video.VideoRendererEventListener;
import aero.panasonic.inflight.services.utils.Log;

import android.view.Surface;

class ExoDebugEventListener implements VideoRendererEventListener, AudioRendererEventListener {

    private static final String TAG = ExoDebugEventListener.class.getSimpleName();

    /**
     * Counters are logged through their toString when audio is enabled; the matching disable
     * callbacks log the same kind of object.
     */
    @Override
    public void onAudioEnabled(DecoderCounters counters) {
        Log.v(TAG, "onAudioEnabled: " + counters);
    }

    @Override
    public void onAudioSessionId(int audioSessionId) {
        Log.v(TAG, "onAudioSessionId: " + audioSessionId);
    }

    @Override
    public void onAudioDecoderInitialized(String decoderName, long initializedTimestampMs,
                                    long initializationDurationMs) {
        Log.v(TAG, "onAudioDecoderInitialized: " + decoderName + ", " +
                initializedTimestampMs + ", " + initializationDurationMs);
    }

    @Override
    public void onAudioInputFormatChanged(Format format) {
        Log.v(TAG, "onAudioInputFormatChanged: " + format);
    }

    /**
     * Arguments are logged in the order received: buffer size, buffer size in milliseconds, and
     * milliseconds since the last feed.
     */
    @Override
    public void onAudioSinkUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
        Log.v(TAG, "onAudioSinkUnderrun: " + bufferSize + ", " + bufferSizeMs + ", " +
                elapsedSinceLastFeedMs);
    }

    @Override
    public void onAudioDisabled(DecoderCounters counters) {
        Log.v(TAG, "onAudioDisabled: " + counters);
    }

    @Override
    public void onVideoEnabled(DecoderCounters counters) {
        Log.v(TAG, "onVideoEnabled: " + counters);
    }

    @Override
    public void onVideoDecoderInitialized(String decoderName, long initializedTimestampMs,
                                    long initializationDurationMs) {
        Log.v(TAG, "onVideoDecoderInitialized: " + decoderName + ", " + initializedTimestampMs + ", " +
                initializationDurationMs);
    }

    @Override
    public void onVideoInputFormatChanged(Format format) {
        Log.v(TAG, "onVideoInputFormatChanged: " + format);
    }

    /**
     * Logs one batch per call: count frames dropped over elapsedMs.
     */
    @Override
    public void onDroppedFrames(int count, long elapsedMs) {
        Log.v(TAG, "onDroppedFrames: " + count + ", " + elapsedMs);
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float
            pixelWidthHeightRatio) {
        // The unapplied rotation and the pixel aspect ratio are logged as received, with no
        // adjustment to width or height.
        Log.v(TAG, "onVideoSizeChanged: " + width + " , " + height + ", " +
                unappliedRotationDegrees + ", " + pixelWidthHeightRatio);
    }

    @Override
    public void onRenderedFirstFrame(Surface surface) {
        // The surface is logged only through its toString, to mark when the first frame appeared.
        Log.v(TAG, "onRenderedFirstFrame: " + surface);
    }

    @Override
    public void onVideoDisabled(DecoderCounters counters) {
        Log.v(TAG, "onVideoDisabled: " + counters);
    }
}
