package aero.panasonic.inflight.services.mediaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.appauth.HttpAuthConnection;
import aero.panasonic.inflight.services.ifeaodservice.IfeAodService;
import aero.panasonic.inflight.services.ifeservice.BoundIfeService;

import airserver.AirServer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.FrameLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.net.BindException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Media playback from the player's public calls to its events, through the IFE service, the
 * media manager stand-in of the air server and the host's media player.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRootChecker.class, instrumentedPackages = "aero.panasonic.inflight.services.security")
public class MediaPlaybackTest {

    private static final String MEDIA = "https://airservices.example/media/";

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private final List<Bundle> data = Collections.synchronizedList(new ArrayList<Bundle>());
    private AirServer server;
    private BoundIfeService ife;
    private MediaPlayerV1 player;

    @Before
    public void setUp() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        server = startAirServer();
        ife = new BoundIfeService();
        Intent aod = new Intent("aero.panasonic.inflight.aod.service").setPackage(activity.getPackageName());
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(aod,
                new ComponentName(activity, IfeAodService.class), Robolectric.setupService(IfeAodService.class).onBind(aod));
        // the airline's key is the token the media manager asks for
        HttpAuthConnection.getInstance().setAirlineKey(activity, "airline-key");
        // what the host's player knows of the media the stand-in serves
        for (String[] media : new String[][] {{"movie-1", "120000"}, {"movie-2", "90000"}, {"movie-3", "60000"}}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MEDIA + media[0] + ".m3u8"),
                    new ShadowMediaPlayer.MediaInfo(Integer.parseInt(media[1]), 100));
        }
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                events.add(intent.getStringExtra("eventName"));
                data.add(intent.getBundleExtra("data"));
            }
        }, new IntentFilter("aero.panasonic.inflight.services.mediaplayer.MEDIA_PLAYER_EVENT"));

        final List<MediaPlayerV1> players = new ArrayList<>();
        MediaPlayerV1.initService(activity, "vod", new IInFlightCallback() {
            @Override
            public void onInitServiceComplete(Object service, String serviceName) {
                players.add((MediaPlayerV1) service);
            }

            @Override
            public void onInitServiceFailed(String serviceName, InFlight.Error error) {
            }
        }, null);
        shadowOf(Looper.getMainLooper()).idle();
        player = players.get(0);
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        player.initialize(MediaPlayerType.VOD, new Rect(0, 0, 640, 360), null, parent);
    }

    /** Builds that run at the same time on this machine take turns on the port. */
    private static AirServer startAirServer() throws Exception {
        long end = System.currentTimeMillis() + 120000;
        while (true) {
            try {
                AirServer server = new AirServer(new File("stubs/airserver"), 443);
                server.start();
                return server;
            } catch (BindException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(200);
            }
        }
    }

    @After
    public void tearDown() throws Exception {
        try {
            player.remove();
            shadowOf(Looper.getMainLooper()).idle();
            ife.close();
        } finally {
            server.stop();
        }
    }

    private void await(final String event) throws Exception {
        BoundIfeService.await(event, () -> events.contains(event));
    }

    private MediaPlayerV1CustomAttrib autoplay() {
        MediaPlayerV1CustomAttrib attrib = new MediaPlayerV1CustomAttrib();
        attrib.mAutoPlay = true;
        return attrib;
    }

    @Test
    public void aMediaItemLoadsAndPlays() throws Exception {
        player.loadMedia(new ArrayList<>(Arrays.asList("movie-1")), autoplay());
        await("READY");
        await("PLAYING");
        assertEquals(120, player.getDuration());
        long start = player.getCurrentTime();
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        BoundIfeService.await("time moves", () -> player.getCurrentTime() > start);
    }
}
