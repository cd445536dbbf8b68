/*
 * Checks the player the factory builds for VOD media, which must wrap the platform media player
 * and report duration and position in whole seconds. It must also start by itself once prepared
 * and pass prepared, info and seek events to its listener. The shadow media player is told the
 * media's length and prepare delay. Advancing the main looper's clock moves playback time. A real
 * sleep lets the wrapper sample the position before the looper delivers the update.
 */
package aero.panasonic.inflight.services.mediaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The default player off a seatback plays through android.media.MediaPlayer. */
@RunWith(RobolectricTestRunner.class)
public class MediaPlayerXPWrapperTest {

    /**
     * The same string is registered with the shadow in setUp and passed to setDataSource, so the
     * shadow can match the player's source to its media info.
     */
    private static final String URL = "http://media.example/movie.mp4";

    /**
     * Listener callbacks append short tags here; the test checks only whether a tag is present,
     * not the order of tags.
     */
    private final List<String> events = new ArrayList<>();
    private MediaPlayerBase player;

    @Before
    public void setUp() {
        // What the host knows of the media: one minute long, prepared in 100 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(60000, 100));
        // The test later asserts that the factory returned the NS wrapper for this request.
        player = MediaPlayerFactory.createPlayer(RuntimeEnvironment.getApplication(), MediaPlayerType.VOD.getMediaPlayerType(), "none");
        // Only prepared, completion, seek, info and error are recorded; the other callbacks return
        // true without recording anything.
        player.setMediaPlayBackListener(new IMediaPlayBackEventListener() {
            public void onBufferingUpdate(MediaPlayerBase mp, int percent) { }
            public void onPrepared(MediaPlayerBase mp) { events.add("prepared"); }
            public void onCompletion(MediaPlayerBase mp) { events.add("completed"); }
            public void onSeekComplete(MediaPlayerBase mp) { events.add("seeked"); }
            public boolean onInfo(MediaPlayerBase mp, int what, int extra) { events.add("info " + what); return true; }
            public boolean onError(MediaPlayerBase mp, int what, String extra) { events.add("error " + what); return true; }
            public boolean onTimeUpdate(MediaPlayerBase mp, int time) { return true; }
            public boolean onSoundTrackChange(MediaPlayerBase mp) { return true; }
            public boolean onSubtitleChange(MediaPlayerBase mp) { return true; }
        });
    }

    /**
     * Moves the main looper's fake clock forward by ms and runs every message due in that span;
     * the shadow player's playback time follows this clock.
     */
    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The wrapper samples the position on a timer thread that runs in real time. */
    private void awaitTimeUpdate() throws InterruptedException {
        // 1300 ms is longer than the one-second sampling period, so at least one sample is taken;
        // idle(0) then runs the posted update without moving the clock.
        Thread.sleep(1300);
        idle(0);
    }

    @Test
    public void playsPausesAndSeeksInSeconds() throws InterruptedException {
        assertTrue(player instanceof MediaPlayerNSWrapper);
        player.setDataSource(URL);
        player.prepare();
        // 100 ms equals the prepare delay registered in setUp, so the prepared callback fires
        // within this step.
        idle(100);
        assertTrue(events.contains("prepared"));
        // 60000 ms of media reads back as 60, so duration is in seconds.
        assertEquals(60, player.getDuration());

        // a prepared player starts by itself; its time is read once a second
        idle(5000);
        // After 5000 ms of looper time, a fresh sample should put the position at 5 s.
        awaitTimeUpdate();
        assertTrue(player.isPlaying());
        assertEquals(5, player.getCurrentPosition());

        player.pause();
        assertFalse(player.isPlaying());
        assertTrue(events.contains("info 20002"));

        player.start();
        // seekTo also takes seconds: 30 means halfway into the one-minute media.
        player.seekTo(30);
        idle(100);
        assertTrue(events.contains("seeked"));
        awaitTimeUpdate();
        // A new sample is needed after the seek before the position reflects it.
        assertEquals(30, player.getCurrentPosition());
    }
}
