/*
 * Drives a VOD player built by MediaPlayerFactory for "wv", checking that it is an ExoWrapper and
 * that prepare, start, an audio track change and a seek each produce listener events. setUp
 * registers the media's duration and tracks with MediaSource before the player is created, and the
 * listener records events as strings. Because the wrapper reports from its own threads, each step
 * waits with await, which polls a condition while idling the main looper.
 */
package aero.panasonic.inflight.services.mediaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import aero.panasonic.inflight.services.exoplayer2.Format;
import aero.panasonic.inflight.services.exoplayer2.source.MediaSource;
import aero.panasonic.inflight.services.exoplayer2.source.TrackGroup;
import aero.panasonic.inflight.services.exoplayer2.source.TrackGroupArray;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/** Widevine ("wv") media plays through the ExoPlayer wrapper. */
@RunWith(RobolectricTestRunner.class)
public class ExoWrapperTest {

    private static final String URL = "http://media.example/movie.m3u8";

    /**
     * Copy-on-write because listener callbacks may add from the wrapper's threads while the test
     * thread reads.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private MediaPlayerBase player;

    @Before
    public void setUp() {
        // What the host knows of the media: one minute, English and French sound, French subtitles.
        MediaSource.addMediaInfo(URL, 60000, new TrackGroupArray(
                new TrackGroup(new Format("video", "video/avc", null)),
                new TrackGroup(new Format("en", "audio/mp4a-latm", "eng")),
                new TrackGroup(new Format("fr", "audio/mp4a-latm", "fra")),
                new TrackGroup(new Format("frsub", "text/vtt", "fra"))));
        // Created only after the media info for URL is registered, so preparing this URL finds it.
        player = MediaPlayerFactory.createPlayer(RuntimeEnvironment.getApplication(), MediaPlayerType.VOD.getMediaPlayerType(), "wv");
        player.setMediaPlayBackListener(new IMediaPlayBackEventListener() {
            public void onBufferingUpdate(MediaPlayerBase mp, int percent) { }
            public void onPrepared(MediaPlayerBase mp) { events.add("prepared"); }
            public void onCompletion(MediaPlayerBase mp) { events.add("completed"); }
            public void onSeekComplete(MediaPlayerBase mp) { events.add("seeked"); }
            // Info and error events carry their code, so a test can wait for one code, such as
            // "info 20001".
            public boolean onInfo(MediaPlayerBase mp, int what, int extra) { events.add("info " + what); return true; }
            public boolean onError(MediaPlayerBase mp, int what, String extra) { events.add("error " + what); return true; }
            public boolean onTimeUpdate(MediaPlayerBase mp, int time) { return true; }
            public boolean onSoundTrackChange(MediaPlayerBase mp) { events.add("soundtrack"); return true; }
            public boolean onSubtitleChange(MediaPlayerBase mp) { events.add("subtitle"); return true; }
        });
    }

    /** The wrapper works on its own threads: waits up to 5 s for the condition. */
    private static void await(Callable<Boolean> condition) throws Exception {
        // 100 rounds of 50 ms make the 5 s; the final assertion fails the test if the condition is
        // still false.
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    private Callable<Boolean> event(final String name) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return events.contains(name);
            }
        };
    }

    private Callable<Boolean> soundTrack(final String language) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // Compared against the player's current soundtrack on each poll, so the wait ends
                // only once the switch has taken effect.
                return language.equals(player.getSoundTrack());
            }
        };
    }

    @Test
    public void preparesPlaysAndSwitchesTheSoundtrack() throws Exception {
        assertTrue(player instanceof ExoWrapper);
        player.setDataSource(URL, "");
        player.prepare();
        await(event("prepared"));
        // The 60000 registered for the media is read back as 60.
        assertEquals(60, player.getDuration());
        // With nothing chosen, the first audio track, "eng", is the current soundtrack.
        assertEquals("eng", player.getSoundTrack());
        assertTrue(player.getSoundTrackAll().containsKey("fra"));

        player.start();
        // Waits for the info code 20001 reported after start.
        await(event("info 20001"));

        player.setAudioStream("fra");
        await(soundTrack("fra"));
        assertTrue(events.contains("soundtrack"));

        player.seekTo(30);
        await(event("seeked"));
    }

    @Test
    public void switchingBackToTheFirstSoundtrackIsReported() throws Exception {
        player.setDataSource(URL, "");
        player.prepare();
        await(event("prepared"));
        player.setAudioStream("fra");
        await(soundTrack("fra"));

        player.setAudioStream("eng");
        // Going back to the first audio track must also change what getSoundTrack reports.
        await(soundTrack("eng"));
    }
}
