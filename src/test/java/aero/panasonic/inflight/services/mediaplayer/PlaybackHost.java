package aero.panasonic.inflight.services.mediaplayer;

import static org.robolectric.Shadows.shadowOf;

import aero.panasonic.inflight.services.ifeaodservice.IfeAodService;
import aero.panasonic.inflight.services.ifeservice.BoundIfeService;

import airserver.AirServer;
import airserver.SharedAirServer;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Test helper: what playback needs around the player. The air server stand-in (its media
 * manager and media), the IFE service with the event server stand-in, the in-process AOD
 * service, and the host: its media player told the media's durations, and
 * the window system giving the player's video views their surfaces.
 */
public final class PlaybackHost implements AutoCloseable {

    public static final String MEDIA = "https://airservices.example/media/";

    private static AirServer server;
    /** One for the whole run, as the player's connection to it is one for the process. */
    private static IfeAodService aod;

    public final BoundIfeService ife;
    private final Activity activity;
    private final Set<View> surfaces = new HashSet<>();

    public PlaybackHost(Activity activity) throws Exception {
        this.activity = activity;
        if (server == null) {
            server = SharedAirServer.start();
        }
        ife = new BoundIfeService();
        Intent bind = new Intent("aero.panasonic.inflight.aod.service").setPackage(activity.getPackageName());
        if (aod == null) {
            aod = Robolectric.setupService(IfeAodService.class);
        }
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(activity, IfeAodService.class), aod.onBind(bind));
        for (String[] media : new String[][] {{"movie-1", "120000"}, {"movie-2", "90000"}, {"movie-3", "60000"},
                {"premium-1", "150000"}, {"album-1", "200000"}, {"sponsored-1", "100000"}, {"ad-7", "15000"}}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MEDIA + media[0] + ".m3u8"),
                    new ShadowMediaPlayer.MediaInfo(Integer.parseInt(media[1]), 100));
        }
    }

    public static IfeAodService aod() {
        return aod;
    }

    public static void stopAirServer() {
        server.stop();
        server = null;
    }

    /**
     * Runs the main looper, its clock going 100 ms a step (the host player's time goes with it),
     * until the condition holds; fails after 30 s.
     */
    public void await(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            showSurfaces(activity.getWindow().getDecorView());
            Thread.sleep(20);
        }
    }

    private void showSurfaces(View view) {
        if (view instanceof SurfaceView && surfaces.add(view)) {
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                callback.surfaceCreated(holder);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                showSurfaces(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Override
    public void close() throws Exception {
        ife.close();
    }
}
