package aero.panasonic.inflight.services.mediaplayer;

import android.media.MediaFormat;
import android.media.MediaPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Test helper: the host's media player, which beside the media's duration knows its soundtrack and
 * subtitle languages (a test tells it, as for the duration) and selects among them.
 */
@Implements(MediaPlayer.class)
public class ShadowTrackedMediaPlayer extends ShadowMediaPlayer {

    private static final Map<DataSource, List<MediaPlayer.TrackInfo>> TRACKS = new HashMap<>();

    /** @param languages a track type (MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_*) and its language, in turns */
    static void addTracks(String url, Object... languages) throws Exception {
        Constructor<MediaPlayer.TrackInfo> track = MediaPlayer.TrackInfo.class.getDeclaredConstructor(int.class, MediaFormat.class);
        track.setAccessible(true);
        List<MediaPlayer.TrackInfo> tracks = new ArrayList<>();
        for (int i = 0; i < languages.length; i += 2) {
            MediaFormat format = new MediaFormat();
            format.setString(MediaFormat.KEY_LANGUAGE, (String) languages[i + 1]);
            tracks.add(track.newInstance(languages[i], format));
        }
        TRACKS.put(DataSource.toDataSource(url), tracks);
    }

    @Implementation
    protected MediaPlayer.TrackInfo[] getTrackInfo() {
        List<MediaPlayer.TrackInfo> tracks = TRACKS.get(getDataSource());
        return tracks == null ? new MediaPlayer.TrackInfo[0] : tracks.toArray(new MediaPlayer.TrackInfo[0]);
    }

    @Implementation
    protected void selectTrack(int index) {
        if (index < 0 || index >= getTrackInfo().length) {
            throw new IllegalArgumentException("no track " + index);
        }
    }
}
