/*
 * Drives the portal's AVOD player through the same bridge the page script uses. The app starts
 * from its portal picker into the player activity, and a PlaybackHost is attached to it. Each
 * bridge call is posted to a separate JavaBridge HandlerThread and waited on. Progress is checked
 * by polling through host.await, and the event types dispatched to the page are gathered from its
 * last loaded script into a set. The calls run in order: load with autoplay, seek, pause,
 * duration, next item. A final check confirms the bridge thread is still alive.
 */
package aero.panasonic.inflight.services.shellapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import aero.panasonic.inflight.services.mediaplayer.PlaybackHost;

import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.ViewGroup;

import com.obdaren.dummyairline.PickPortalActivity;
import com.obdaren.dummyairline.PlayerActivity;
import com.obdaren.dummyairline.PlayerActivityTest;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.FutureTask;

/**
 * The portal's media player, from the program's start: the page's bridge calls, made as the web
 * engine makes them on its own JavaBridge thread, reach the player, and the player's events the page.
 */
@RunWith(RobolectricTestRunner.class)
public class AvodPlaybackTest {

    private ActivityController<PlayerActivity> controller;
    private PlaybackHost host;
    /**
     * This is a named thread that the web engine's bridge calls run on. It is started in the test
     * and quit in tearDown.
     */
    private final HandlerThread javaBridge = new HandlerThread("JavaBridge");

    @After
    public void tearDown() throws Exception {
        // The activity is torn down first, then the host is closed, then the bridge thread stops.
        controller.pause().stop().destroy();
        host.close();
        javaBridge.quit();
    }

    @AfterClass
    public static void stopAirServer() {
        // PlaybackHost owns the air server, which is stopped once after all tests.
        PlaybackHost.stopAirServer();
    }

    @Test
    public void avodCallsFromTheJavaBridgeThreadPlayAndTheirEventsReachThePage() throws Exception {
        // Joins the named Wi-Fi network before the picker runs.
        PlayerActivityTest.joinWifi("DummyAirline-WiFi");
        // The intent the picker starts is replayed into the player activity, so the player starts
        // as it would from the picker.
        Intent next = shadowOf(Robolectric.buildActivity(PickPortalActivity.class).setup().get()).getNextStartedActivity();
        controller = Robolectric.buildActivity(PlayerActivity.class, next).setup();
        // Runs the tasks posted to the main looper during setup before the web view is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        host = new PlaybackHost(controller.get());
        // The portal web view is the first child of the view with id 99994.
        final ShellAppWebView page = (ShellAppWebView) ((ViewGroup) controller.get().findViewById(99994)).getChildAt(0);
        final Set<String> events = new HashSet<>();
        javaBridge.start();

        // The argument is spliced into JSON after the method name. This becomes ifapi.avod.load
        // for player cabin-1 with two media URIs, a viewport, the vod type and autoplay on.
        call(page, "load\",\"args\":{\"player_id\":\"cabin-1\",\"mediaURIs\":[\"movie-2\",\"movie-3\"],"
                + "\"viewport\":[16,32,496,302],\"mediaPlayerType\":\"vod\",\"autoplay\":true}");
        // Waits until the page has seen both playing and timeupdate. Each check only sees the last
        // loaded URL, so the set keeps the types seen earlier.
        host.await("playing", () -> seen(page, events, "playing") && seen(page, events, "timeupdate"));
        call(page, "seek\",\"args\":{\"player_id\":\"cabin-1\",\"seconds\":30}");
        // The seek to 30 is confirmed when the last script carries a currentTime from 30 to 89,
        // which allows playback to move on after the seek.
        host.await("seeked", () -> shadowOf(page).getLastLoadedUrl().matches(".*currentTime..:[3-8]\\d}.*"));
        call(page, "pause\",\"args\":{\"player_id\":\"cabin-1\"}");
        host.await("paused", () -> seen(page, events, "pause"));
        // getDuration answers synchronously with the first item's duration, 90.
        assertEquals("90", call(page, "getDuration\",\"args\":{\"player_id\":\"cabin-1\"}"));
        call(page, "playlistPlayNext\",\"args\":{\"player_id\":\"cabin-1\"}");
        // After playlistPlayNext, the duration becomes the second item's, 60.
        host.await("next item", () -> "60".equals(call(page, "getDuration\",\"args\":{\"player_id\":\"cabin-1\"}")));
        // The bridge thread must still be running after all the calls.
        assertTrue(javaBridge.isAlive());
    }

    /** What the page's script does, on the web engine's JavaBridge thread. */
    private String call(ShellAppWebView page, String methodAndArgs) throws Exception {
        // The object registered under the name BridgeInterface, as the page's script would see it.
        final BridgeInterface bridge = (BridgeInterface) shadowOf(page).getJavascriptInterface("BridgeInterface");
        // Wraps the arguments into a message with method ifapi.avod.<method> and uid 7. The uid is
        // the same for every call.
        FutureTask<String> call = new FutureTask<>(() -> bridge.call("{\"method\":\"ifapi.avod." + methodAndArgs + ",\"uid\":\"7\"}"));
        new Handler(javaBridge.getLooper()).post(call);
        // get blocks until the call has run on the JavaBridge thread, and it rethrows any
        // exception from that call.
        return call.get();
    }

    /** Whether the page got an event of that type; the types it got are kept. */
    private static boolean seen(ShellAppWebView page, Set<String> events, String type) {
        String url = String.valueOf(shadowOf(page).getLastLoadedUrl());
        // The event JSON is escaped inside the script, so the type begins after the 12 characters
        // of {\"type\":\". A missing match gives -1 + 12 = 11, which the check below rejects.
        int at = url.indexOf("{\\\"type\\\":\\\"") + 12;
        // Only events dispatched to player cabin-1 are recorded.
        if (at >= 12 && url.startsWith("javascript:window.InFlight.AVOD.dispatchEvent(\"cabin-1\"")) {
            // The type runs up to the next backslash, which escapes its closing quote.
            events.add(url.substring(at, url.indexOf('\\', at)));
        }
        return events.contains(type);
    }
}
