/*
 * Exercises MediaPlayerV1 end to end: each player is obtained with initService, initialized on a
 * fresh parent view, then loaded with media URIs whose details PlaybackHost provides, and its
 * events are observed as local broadcasts. A receiver registered in setUp appends each broadcast's
 * event name and data bundle to two parallel lists, so events.indexOf(name) locates that event's
 * bundle in data. Waits go through host.await with a named condition. tearDown removes the player,
 * idles the looper and closes the host, and the air server is stopped once after the class.
 */
package aero.panasonic.inflight.services.mediaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.ifeaodservice.IfeAodService;
import aero.panasonic.inflight.services.utils.SortedMediaMetaData;

import android.app.Activity;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.FrameLayout;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Media playback from the player's public calls to its events, through the IFE service, the
 * media manager stand-in of the air server and the host's media player.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowTrackedMediaPlayer.class)
public class MediaPlaybackTest {

    /**
     * Flight data key the player subscribes to; publishing param1 = 1 pauses playback and param1 =
     * 0 resumes it, as the PA test shows.
     */
    private static final String PA = "core.flightdata.td_id_x2_pa_state";

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Synchronized because broadcasts and test waits may touch the lists from different threads;
     * the i-th name here belongs with the i-th bundle in data.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private final List<Bundle> data = Collections.synchronizedList(new ArrayList<Bundle>());
    private PlaybackHost host;
    private MediaPlayerV1 player;

    @Before
    public void setUp() throws Exception {
        host = new PlaybackHost(activity);
        // Every player event comes as this broadcast with an eventName and a data bundle.
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                events.add(intent.getStringExtra("eventName"));
                data.add(intent.getBundleExtra("data"));
            }
        }, new IntentFilter("aero.panasonic.inflight.services.mediaplayer.MEDIA_PLAYER_EVENT"));
        player = player("vod", MediaPlayerType.VOD);
    }

    /**
     * Builds a player for the tag and returns the first one handed to the callback; init failures
     * are ignored, so get(0) throws if none arrived. Each call makes a new parent the activity's
     * content view.
     */
    private MediaPlayerV1 player(String tag, MediaPlayerType type) throws Exception {
        final List<MediaPlayerV1> players = new ArrayList<>();
        MediaPlayerV1.initService(activity, tag, new IInFlightCallback() {
            @Override
            public void onInitServiceComplete(Object service, String serviceName) {
                players.add((MediaPlayerV1) service);
            }

            @Override
            public void onInitServiceFailed(String serviceName, InFlight.Error error) {
            }
        }, null);
        // Idling lets the init callback run before players is read.
        shadowOf(Looper.getMainLooper()).idle();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        players.get(0).initialize(type, new Rect(0, 0, 640, 360), null, parent);
        // the player binds the IFE service
        shadowOf(Looper.getMainLooper()).idle();
        return players.get(0);
    }

    @After
    public void tearDown() throws Exception {
        // The field may have been replaced by a test, so the player removed is the latest one
        // assigned.
        player.remove();
        shadowOf(Looper.getMainLooper()).idle();
        host.close();
    }

    @AfterClass
    public static void stopAirServer() {
        PlaybackHost.stopAirServer();
    }

    private void await(String what, Callable<Boolean> condition) throws Exception {
        host.await(what, condition);
    }

    private void await(final String event) throws Exception {
        // True once the event has been broadcast at any time since the last clear, which is why
        // some tests clear events before waiting again.
        await(event, () -> events.contains(event));
    }

    private MediaPlayerV1CustomAttrib autoplay() {
        MediaPlayerV1CustomAttrib attrib = new MediaPlayerV1CustomAttrib();
        // With autoplay set, loading leads to PLAYING without a play call.
        attrib.mAutoPlay = true;
        return attrib;
    }

    @Test
    public void aPlayerRemovedBeforeAnyLoadUnbindsTheIfeService() throws Exception {
        player.remove();
        shadowOf(Looper.getMainLooper()).idle();
        // No bound connection may be a class nested in MediaController, so the player's IFE
        // binding is gone.
        for (ServiceConnection connection : shadowOf(activity.getApplication()).getBoundServiceConnections()) {
            assertFalse(connection.getClass().getEnclosingClass() == MediaController.class);
        }
    }

    @Test
    public void aPlayerRemovedWhileTheAodServiceIsGoneLeavesItsActivity() throws Exception {
        IfeAodServiceConnection aod = IfeAodServiceConnection.getInstance();
        ComponentName name = new ComponentName(activity, IfeAodService.class);
        // Simulates the AOD service going away; the finally block reconnects it with the host's
        // AOD binder so later tests see it connected.
        aod.onServiceDisconnected(name);
        try {
            player.remove();
            shadowOf(Looper.getMainLooper()).idle();
            // The fragment added under the tag "vod" must be gone from the activity.
            assertNull(activity.getFragmentManager().findFragmentByTag("vod"));
        } finally {
            aod.onServiceConnected(name, PlaybackHost.aod().onBind(new Intent()));
        }
    }

    @Test
    public void aMediaItemLoadsAndPlays() throws Exception {
        player.loadMedia(new ArrayList<>(Arrays.asList("movie-1")), autoplay());
        await("READY");
        await("PLAYING");
        assertEquals(120, player.getDuration());
        long start = player.getCurrentTime();
        // start is read once PLAYING is seen; the wait ends when playback moves past it.
        await("time moves", () -> player.getCurrentTime() > start);
    }

    private void play(String... uris) throws Exception {
        player.loadMedia(new ArrayList<>(Arrays.asList(uris)), autoplay());
        await("PLAYING");
    }

    private void awaitTime(final long atLeast) throws Exception {
        await("time " + atLeast, () -> player.getCurrentTime() >= atLeast);
    }

    @Test
    public void playbackPausesSeeksAndStops() throws Exception {
        play("movie-1");
        player.pause();
        await("PAUSE");
        assertTrue(player.paused());

        player.play();
        player.seek(60);
        await("SEEKED");
        // Waits for the reported time to reach the 60 sought to.
        awaitTime(60);

        player.stop();
        await("STOP");
    }

    @Test
    public void aPlaylistGoesNextAndPrevious() throws Exception {
        play("movie-1", "movie-2");
        // an item added later is looked up
        player.playlistAddItemByMediaURI(new ArrayList<>(Arrays.asList("movie-3")));
        // The added item's lookup is asynchronous, so the size is polled until it is 3.
        await("the added item", () -> player.playlistGetInfo().size() == 3);
        assertEquals(Arrays.asList("movie-1", "movie-2", "movie-3"), player.playlistGetInfo());
        assertTrue(player.playlistHasNext());

        player.playlistPlayNext();
        // Durations tell the items apart in this test: movie-1 is 120, movie-2 is 90 and movie-3
        // is 60, so index 1 with 90 means movie-2 is loaded.
        await("item 1 playing", () -> player.playlistGetCurrentItemIndex() == 1 && player.getDuration() == 90);
        player.playlistPlayNext();
        await("item 2 playing", () -> player.playlistGetCurrentItemIndex() == 2 && player.getDuration() == 60);
        player.playlistPlayPrevious();
        await("item 1 again", () -> player.playlistGetCurrentItemIndex() == 1 && player.getDuration() == 90);
    }

    @Test
    public void aBookmarkResumesWhereItWasMade() throws Exception {
        play("movie-1", "movie-2");
        player.seek(40);
        awaitTime(40);
        // Taken only after the time has reached 40, so the bookmark holds a position of at least
        // 40 in movie-1.
        MediaPlayerV1.Bookmark bookmark = player.createBookmark();
        assertEquals("movie-1", bookmark.getMediaUri());

        player.playlistPlayNext();
        await("the next item", () -> player.getDuration() == 90);
        player.playlistPlayItemByBookmark(bookmark);
        // Back on movie-1 (duration 120) at 40 or later.
        await("back at the bookmark", () -> player.getDuration() == 120 && player.getCurrentTime() >= 40);
    }

    @Test
    public void aPaAnnouncementPausesPlaybackAndItsEndResumesIt() throws Exception {
        play("movie-1");
        // Publishing before the subscription exists could be missed; events is cleared so only
        // events after the announcement count.
        host.ife.awaitSubscribed(PA);
        events.clear();

        host.ife.server.publish(PA, new JSONObject().put("param1", 1));
        await("PAUSE");
        assertTrue(player.paused());

        // PLAYING is already in the list from the start of playback, so it must be cleared before
        // waiting for the resume.
        events.clear();
        host.ife.server.publish(PA, new JSONObject().put("param1", 0));
        await("PLAYING");
    }

    @Test
    public void theItemBeforeTheLastEndsWithTheEndedEvent() throws Exception {
        play("movie-2", "movie-1");
        // Seeking to 89 in the 90-long movie-2 lets it run out and move to movie-1 (index 1,
        // duration 120), and ENDED must have been broadcast on the way.
        player.seek(89);
        await("the last item", () -> player.playlistGetCurrentItemIndex() == 1 && player.getDuration() == 120);
        assertTrue(events.contains("ENDED"));
    }

    @Test
    public void anItemThatFailsItsLookupIsReportedByTheWarningEvent() throws Exception {
        play("album-1", "ghost-7");
        // Checked right after PLAYING, so the WARNING for ghost-7 must already be in the list
        // (otherwise indexOf gives -1 and get fails); its code is 2003 and the item is dropped
        // from the playlist.
        assertEquals(2003, data.get(events.indexOf("WARNING")).getInt("code"));
        assertEquals(Arrays.asList("album-1"), player.playlistGetInfo());
    }

    @Test
    public void anUnknownItemReportsTheErrorEvent() throws Exception {
        player.loadMedia(new ArrayList<>(Arrays.asList("no-such-movie")), autoplay());
        await("ERROR");
        // The load fails without READY ever being broadcast.
        assertFalse(events.contains("READY"));
    }

    @Test
    public void aPayPerViewItemLoadsWithTheTokenTheAodServiceKeeps() throws Exception {
        // With the token cleared the item fails to load; after a token is stored the same item
        // plays.
        PlaybackHost.aod().updatePpvToken("");
        player.loadMedia(new ArrayList<>(Arrays.asList("premium-1")), autoplay());
        await("ERROR");

        PlaybackHost.aod().updatePpvToken("ppv-42");
        // Cleared so that the first attempt's events do not count towards the second load.
        events.clear();
        play("premium-1");
    }

    @Test
    public void theBackgroundAudioNotificationControlsTheAudioPlayer() throws Exception {
        // Replaces the VOD player with an AOD player tagged "aod", the instance id the
        // notification broadcast below addresses.
        player = player("aod", MediaPlayerType.AOD);
        play("album-1");
        Notification ongoing = new Notification.Builder(activity, "aod").setContentTitle("album-1").build();
        player.enableBackgroundAodNotification(ongoing);
        // The notification handed to the player is the one the AOD service puts in the foreground.
        assertSame(ongoing, shadowOf(PlaybackHost.aod()).getLastForegroundNotification());

        // what the notification's buttons send
        activity.sendBroadcast(new Intent(activity, NotificationReceiver.class)
                .putExtra("eventName", BackgroundAodIntentExtras.REQUEST_PAUSE.name()).putExtra("serviceInstanceId", "aod"));
        await("PAUSE");

        player.disableBackgroundAodNotification();
        // Disabling the notification takes the AOD service out of the foreground.
        assertTrue(shadowOf(PlaybackHost.aod()).isForegroundStopped());
    }

    @Test
    public void anAdvertisementPlaysBeforeTheFeatureTillSkipped() throws Exception {
        play("sponsored-1");
        // sponsored-1 starts with a 15-long advertisement; skipping it leads to the 100-long
        // feature.
        assertTrue(player.isAdvertisement());
        assertEquals(15, player.getDuration());

        assertTrue(player.skipAdvertisement());
        await("the feature", () -> !player.isAdvertisement() && player.getDuration() == 100);
    }

    @Test
    public void soundtracksAndSubtitlesAreListedAndSelected() throws Exception {
        // Gives the shadow media player, keyed by the media URL under PlaybackHost.MEDIA, one
        // video, two audio and one subtitle track, each paired with a language.
        ShadowTrackedMediaPlayer.addTracks(PlaybackHost.MEDIA + "movie-2.m3u8", MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO, "und",
                MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO, "eng", MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO, "fra",
                MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_SUBTITLE, "deu");
        play("movie-2");
        await("LOADED_META_DATA");
        // The track lists ride in the LOADED_META_DATA bundle; soundtracks hold only the audio
        // languages in order, so the video's "und" is absent.
        SortedMediaMetaData tracks = data.get(events.indexOf("LOADED_META_DATA")).getParcelable("internal1");
        assertEquals(Arrays.asList("eng", "fra"), new ArrayList<>(tracks.getMetaDataSoundTrack().keySet()));
        assertEquals(Arrays.asList("deu"), new ArrayList<>(tracks.getMetaDataSubtitle().keySet()));

        player.setSoundTrack("fra");
        await("SOUNDTRACK_CHANGE");
        assertEquals("fra", player.getSoundTrack());
        player.setSubtitle("deu");
        await("SUBTITLE_CHANGE");
        assertEquals("deu", player.getSubtitle());
    }
}
