/*
 * Forwards ExoPlayer callbacks to the single client set through setClientEventListener, and the
 * forwarding methods skip their call while that client is null. Player state changes also drive a
 * repeating one-second timer. Its handler is made on the first state change, on the current
 * thread's looper or the main looper if there is none, and a tick is queued only while
 * playWhenReady and STATE_READY both hold. Track changes are read from the audio, text and video
 * renderers' mapped track groups through the client's ExoPlayerAdapter and built into one
 * ExoPlayerTrackInfo. Load-control stop and release cancel the timer, and DRM key events are only
 * logged.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.exoplayer2.ExoPlaybackException;
import aero.panasonic.inflight.services.exoplayer2.Format;
import aero.panasonic.inflight.services.exoplayer2.Player;
import aero.panasonic.inflight.services.exoplayer2.Renderer;
import aero.panasonic.inflight.services.exoplayer2.Timeline;
import aero.panasonic.inflight.services.exoplayer2.source.MediaSourceEventListener;
import aero.panasonic.inflight.services.exoplayer2.source.TrackGroupArray;
import aero.panasonic.inflight.services.exoplayer2.trackselection.TrackSelectionArray;
import aero.panasonic.inflight.services.utils.Log;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;

/**
 * Receives the ExoPlayer's events and hands them to the ExoWrapper (its client): player state,
 * errors, the track lists and selection (as ExoPlayerTrackInfo), and while playing the elapsed
 * time once a second.
 */
class ExoPlayerEventListener implements Player.EventListener, MediaSourceEventListener,
        ExoPlayerInternalStateChangedListener {
    private static final String TAG = ExoPlayerEventListener.class.getSimpleName();
    private static final int ELAPSED_TIME_INTERVAL_MS = 1000;

    private IExoPlayerClientEventListener mClient;
    private Handler mTimerHandler;
    /**
     * Reports the position, then reposts itself one interval later. The chain ends on its own once
     * the client or its player is null. For example, starting at 0 it reports at about 1 s, 2 s
     * and so on.
     */
    private final Runnable mElapsedTimeTask = new Runnable() {
        @Override
        public void run() {
            if (mClient != null && mClient.getPlayer() != null) {
                mClient.onElapsedTimeChanged(mClient.getPlayer().getCurrentPosition());
                mTimerHandler.postDelayed(this, ELAPSED_TIME_INTERVAL_MS);
            }
        }
    };

    ExoPlayerEventListener() {
    }

    void setClientEventListener(IExoPlayerClientEventListener client) {
        mClient = client;
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {
        if (mClient != null) {
            mClient.onTimelineChanged(timeline, manifest);
        }
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        if (mClient == null || mClient.getPlayer() == null) {
            return;
        }
        ExoPlayerAdapter player = mClient.getPlayer();
        ExoPlayerTrackInfo info = new ExoPlayerTrackInfo();
        // Each index is negative when the player has no renderer of that kind. The helpers below
        // turn that into -1 or null.
        int audio = player.getAudioRendererIndex();
        int text = player.getTextRendererIndex();
        int video = player.getVideoRendererIndex();
        // The selected group index is set before languageOf reads it back, so this order must
        // stay.
        info.setCurrentSoundTrackIndex(readTracks(player, audio, trackSelections, info.getSoundtrackMap()));
        info.soundtrackCode = languageOf(player, audio, info.getCurrentSoundTrackIndex());
        info.setCurrentSubtitleIndex(readTracks(player, text, trackSelections, info.getSubtitleMap()));
        info.subtitleCode = languageOf(player, text, info.getCurrentSubtitleIndex());
        // Video needs only the selected index; its languages are not collected.
        info.currentVideoIndex = selected(video, trackSelections);
        mClient.onTracksReceived(info);
    }

    /** Puts the languages of the renderer's track groups into the map; gives the selected group. */
    private static int readTracks(ExoPlayerAdapter player, int renderer, TrackSelectionArray selections,
                                  Map<String, String> languages) {
        // A negative renderer index or no mapped groups returns -1 and leaves the map untouched.
        TrackGroupArray groups = renderer < 0 ? null : player.getCurrentMappedTrackInfo(renderer);
        if (groups == null) {
            return -1;
        }
        for (int g = 0; g < groups.length; g++) {
            for (int t = 0; t < groups.get(g).length; t++) {
                Format format = groups.get(g).getFormat(t);
                if (format.language != null) {
                    // The language code is used as both key and value, so the same code found in
                    // several groups becomes one entry.
                    languages.put(format.language, format.language);
                }
            }
        }
        return selected(renderer, selections);
    }

    private static int selected(int renderer, TrackSelectionArray selections) {
        // Gives -1 when the renderer is missing, there are no selections, or the renderer lies
        // past the array. For example, renderer 2 with a selection array of length 2 gives -1.
        return (renderer < 0 || selections == null || renderer >= selections.length) ? -1 : selections.get(renderer);
    }

    private static String languageOf(ExoPlayerAdapter player, int renderer, int group) {
        if (group < 0) {
            return null;
        }
        TrackGroupArray groups = player.getCurrentMappedTrackInfo(renderer);
        // Uses the first format of the selected group; an empty group gives null.
        return groups.get(group).length > 0 ? groups.get(group).getFormat(0).language : null;
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        if (mClient != null) {
            mClient.onLoadingChanged(isLoading);
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (mTimerHandler == null) {
            // Made lazily so the ticks run on the looper of the thread delivering state changes.
            mTimerHandler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
        }
        // Cancels any queued tick first, so repeated READY events never start a second chain. Any
        // other state, or a paused player, leaves the timer stopped.
        mTimerHandler.removeCallbacks(mElapsedTimeTask);
        if (playWhenReady && playbackState == Player.STATE_READY) {
            mTimerHandler.postDelayed(mElapsedTimeTask, ELAPSED_TIME_INTERVAL_MS);
        }
        if (mClient != null) {
            mClient.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        if (mClient != null) {
            mClient.onPlayerError(error.type, error.getMessage());
        }
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        if (mClient != null) {
            mClient.onPositionDiscontinued();
        }
    }

    @Override
    public void onSeekProcessed() {
        if (mClient != null) {
            mClient.onSeekProcessed();
        }
    }

    @Override
    public void onLoadControlTracksSelected(Renderer[] renderers, TrackGroupArray trackGroups,
                                            TrackSelectionArray trackSelections) {
        Log.v(TAG, "tracks selected: " + trackGroups.length + " groups");
    }

    @Override
    public void onDrmKeysLoaded() {
        Log.v(TAG, "DRM keys loaded");
    }

    @Override
    public void onDrmKeysRestored() {
        Log.v(TAG, "DRM keys restored");
    }

    @Override
    public void onDrmKeysRemoved() {
        Log.v(TAG, "DRM keys removed");
    }

    @Override
    public void onDrmSessionManagerError(Exception error) {
        if (mClient != null) {
            // DRM session failures are reported as renderer-type player errors, carrying the
            // exception's message.
            mClient.onPlayerError(ExoPlaybackException.TYPE_RENDERER, error.getMessage());
        }
    }

    @Override
    public void onLoadControlPrepared() {
        if (mClient != null) {
            mClient.onPrepared();
        }
    }

    @Override
    public void onLoadControlStopped() {
        if (mTimerHandler != null) {
            mTimerHandler.removeCallbacks(mElapsedTimeTask);
        }
    }

    @Override
    public void onLoadControlReleased() {
        // Release is handled the same as stop: only the timer is cancelled.
        onLoadControlStopped();
    }

    @Override
    public void onExoPlayerViewCreated() {
        if (mClient != null) {
            mClient.onExoPlayerViewChanged();
        }
    }

    @Override
    public void onExoPlayerViewDestroyed() {
        Log.v(TAG, "ExoPlayerView destroyed");
    }
}
