/*
 * Stand-in for the repackaged ExoPlayer 2.7 library the SDK was built with (not obtainable):
 * only the members the SDK calls, keeping player state and position; it decodes nothing.
 */
package aero.panasonic.inflight.services.exoplayer2.source;

import aero.panasonic.inflight.services.exoplayer2.C;
import aero.panasonic.inflight.services.exoplayer2.Timeline;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * A source of media: its uri, and what a host knows of the media without decoding it (its tracks
 * and duration, told through addMediaInfo; none and C.TIME_UNSET otherwise).
 */
public abstract class MediaSource {
    private static final Map<String, Object[]> MEDIA_INFO = new HashMap<>();

    private final Uri uri;

    protected MediaSource(Uri uri) {
        this.uri = uri;
    }

    public static synchronized void addMediaInfo(String uri, long durationMs, TrackGroupArray trackGroups) {
        MEDIA_INFO.put(uri, new Object[] {durationMs, trackGroups});
    }

    private static synchronized Object[] mediaInfo(Uri uri) {
        Object[] info = MEDIA_INFO.get(uri.toString());
        return info != null ? info : new Object[] {C.TIME_UNSET, TrackGroupArray.EMPTY};
    }

    public TrackGroupArray getTrackGroups() {
        return (TrackGroupArray) mediaInfo(uri)[1];
    }

    public Timeline getTimeline() {
        final long duration = (Long) mediaInfo(uri)[0];
        return new Timeline() {
            @Override
            public long getWindowDurationMs() {
                return duration;
            }
        };
    }
}
