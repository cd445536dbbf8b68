/*
 * Stand-in for the repackaged ExoPlayer 2.7 library the SDK was built with (not obtainable):
 * only the members the SDK calls, keeping player state and position; it decodes nothing.
 */
package aero.panasonic.inflight.services.exoplayer2;

import aero.panasonic.inflight.services.exoplayer2.audio.AudioAttributes;
import aero.panasonic.inflight.services.exoplayer2.source.MediaSource;
import aero.panasonic.inflight.services.exoplayer2.source.TrackGroupArray;
import aero.panasonic.inflight.services.exoplayer2.trackselection.TrackSelectionArray;
import aero.panasonic.inflight.services.exoplayer2.trackselection.TrackSelector;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the playback state and a position that runs with the clock while playing; nothing is
 * fetched or decoded. A prepared source is READY at once, with the tracks and duration the host
 * told for it (MediaSource.addMediaInfo); playing past that duration ENDs. A change of the track
 * selector's parameters selects the tracks again.
 */
public class SimpleExoPlayer implements Player {
    private final CopyOnWriteArrayList<Player.EventListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler;
    private final Renderer[] renderers;
    private final TrackSelector trackSelector;
    private final LoadControl loadControl;
    private MediaSource mediaSource;
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private long basePositionMs;
    private long playStartedAt = -1;
    private float volume = 1f;
    private AudioAttributes audioAttributes;
    private SurfaceHolder surfaceHolder;

    SimpleExoPlayer(RenderersFactory renderersFactory, TrackSelector trackSelector, LoadControl loadControl) {
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        this.renderers = renderersFactory.createRenderers(handler, null, null, null, null);
        this.trackSelector = trackSelector;
        this.loadControl = loadControl;
        trackSelector.init(new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mediaSource != null) {
                            selectTracks();
                        }
                    }
                });
            }
        });
    }

    private void selectTracks() {
        TrackGroupArray groups = mediaSource.getTrackGroups();
        TrackSelectionArray selections = trackSelector.selectTracks(renderers, groups);
        loadControl.onTracksSelected(renderers, groups, selections);
        for (Player.EventListener l : listeners) {
            l.onTracksChanged(groups, selections);
        }
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void prepare(MediaSource source) {
        mediaSource = source;
        basePositionMs = 0;
        playStartedAt = -1;
        loadControl.onPrepared();
        setState(STATE_BUFFERING);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mediaSource == null) {
                    return;
                }
                for (Player.EventListener l : listeners) {
                    l.onTimelineChanged(mediaSource.getTimeline(), null);
                }
                selectTracks();
                setState(STATE_READY);
            }
        });
    }

    public void setPlayWhenReady(boolean play) {
        if (play == playWhenReady) {
            return;
        }
        basePositionMs = getCurrentPosition();
        playWhenReady = play;
        playStartedAt = play ? SystemClock.elapsedRealtime() : -1;
        notifyState();
    }

    public void stop() {
        basePositionMs = getCurrentPosition();
        playStartedAt = -1;
        mediaSource = null;
        loadControl.onStopped();
        setState(STATE_IDLE);
    }

    public void seekTo(long positionMs) {
        long duration = getDuration();
        basePositionMs = Math.max(0, duration == C.TIME_UNSET ? positionMs : Math.min(positionMs, duration));
        playStartedAt = playWhenReady ? SystemClock.elapsedRealtime() : -1;
        if (state == STATE_ENDED) {
            setState(STATE_READY);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Player.EventListener l : listeners) {
                    l.onPositionDiscontinuity(DISCONTINUITY_REASON_SEEK);
                    l.onSeekProcessed();
                }
            }
        });
    }

    public long getDuration() {
        return mediaSource != null ? mediaSource.getTimeline().getWindowDurationMs() : C.TIME_UNSET;
    }

    public long getCurrentPosition() {
        long position = basePositionMs;
        if (playStartedAt >= 0 && state == STATE_READY) {
            position += SystemClock.elapsedRealtime() - playStartedAt;
        }
        long duration = getDuration();
        return duration == C.TIME_UNSET ? position : Math.min(position, duration);
    }

    /** Nothing is downloaded ahead of the playing position. */
    public long getBufferedPosition() {
        return getCurrentPosition();
    }

    public boolean isCurrentWindowSeekable() {
        return mediaSource != null && getDuration() != C.TIME_UNSET;
    }

    /**
     * This stub and the two setters below only store the audio attributes, the volume and the
     * surface holder. In ExoPlayer the audio attributes and the volume go to the audio renderers,
     * and video is drawn onto the holder's surface.
     */
    public void setAudioAttributes(AudioAttributes attributes) {
        audioAttributes = attributes;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void setVideoSurfaceHolder(SurfaceHolder holder) {
        surfaceHolder = holder;
    }

    public void clearVideoSurface() {
        surfaceHolder = null;
    }

    public void release() {
        stop();
        loadControl.onReleased();
        listeners.clear();
    }

    private void checkEnded() {
        long duration = getDuration();
        if (state == STATE_READY && duration != C.TIME_UNSET && getCurrentPosition() >= duration) {
            basePositionMs = duration;
            playStartedAt = -1;
            state = STATE_ENDED;
            notifyState();
        }
    }

    private void setState(int newState) {
        state = newState;
        notifyState();
    }

    private void notifyState() {
        final boolean play = playWhenReady;
        final int s = state;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Player.EventListener l : listeners) {
                    l.onPlayerStateChanged(play, s);
                }
            }
        });
        if (s == STATE_READY && play) {
            long duration = getDuration();
            if (duration != C.TIME_UNSET) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkEnded();
                    }
                }, Math.max(0, duration - getCurrentPosition()));
            }
        }
    }
}
