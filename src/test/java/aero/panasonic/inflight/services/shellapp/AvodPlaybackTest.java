package aero.panasonic.inflight.services.shellapp;

import static org.robolectric.Shadows.shadowOf;

import aero.panasonic.inflight.services.mediaplayer.PlaybackHost;
import aero.panasonic.inflight.services.mediaplayer.ShadowRootChecker;

import android.content.Intent;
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
import org.robolectric.annotation.Config;

/** The portal's media player: its bridge calls reach the player, and the player's events the page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRootChecker.class, instrumentedPackages = "aero.panasonic.inflight.services.security")
public class AvodPlaybackTest {

    private ActivityController<PlayerActivity> controller;
    private PlaybackHost host;

    @After
    public void tearDown() throws Exception {
        controller.pause().stop().destroy();
        host.close();
    }

    @AfterClass
    public static void stopAirServer() {
        PlaybackHost.stopAirServer();
    }

    @Test
    public void anAvodLoadPlaysAndItsEventsReachThePage() throws Exception {
        PlayerActivityTest.joinWifi("DummyAirline-WiFi");
        Intent next = shadowOf(Robolectric.buildActivity(PickPortalActivity.class).setup().get()).getNextStartedActivity();
        controller = Robolectric.buildActivity(PlayerActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        host = new PlaybackHost(controller.get());
        final ShellAppWebView page = (ShellAppWebView) ((ViewGroup) controller.get().findViewById(99994)).getChildAt(0);
        BridgeInterface bridge = (BridgeInterface) shadowOf(page).getJavascriptInterface("BridgeInterface");

        bridge.call("{\"method\":\"ifapi.avod.load\",\"uid\":\"1\",\"args\":{\"player_id\":\"v1\",\"mediaURIs\":[\"movie-1\"],"
                + "\"viewport\":[0,0,640,360],\"mediaPlayerType\":\"vod\",\"autoplay\":true}}");
        host.await("playing", () -> String.valueOf(shadowOf(page).getLastLoadedUrl()).contains("\\\"type\\\":\\\"timeupdate\\\""));

        bridge.call("{\"method\":\"ifapi.avod.pause\",\"uid\":\"2\",\"args\":{\"player_id\":\"v1\"}}");
        host.await("paused", () -> shadowOf(page).getLastLoadedUrl()
                .startsWith("javascript:window.InFlight.AVOD.dispatchEvent(\"v1\", \"{\\\"type\\\":\\\"pause\\\""));
    }
}
