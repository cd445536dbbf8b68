/*
 * Starts the app through its portal picker into the player activity before each test. The tests
 * then play the page and web engine directly: bridge messages go to the BridgeInterface object on
 * the portal web view, and web view client callbacks are invoked by hand. Results come from return
 * values, from the children of fixed-id containers, and from the last script a web view loaded.
 * The shell talks back to the page by loading javascript: URLs. After every bridge call the main
 * looper is idled, so the UI work it posted has run before anything is asserted.
 */
package aero.panasonic.inflight.services.shellapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.obdaren.dummyairline.PickPortalActivity;
import com.obdaren.dummyairline.PlayerActivity;
import com.obdaren.dummyairline.PlayerActivityTest;
import com.obdaren.dummyairline.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The portal's side of the shell: the app is started as a user starts it, and the tests do what
 * the page's script and the web engine would.
 */
@RunWith(RobolectricTestRunner.class)
public class ShellAppBridgeTest {

    /**
     * A bundled asset, used as the URL for popups and page loads in these tests.
     */
    private static final String PORTAL = "file:///android_asset/testing.html";

    private ActivityController<PlayerActivity> controller;
    private PlayerActivity activity;
    private ShellAppWebView webView;

    @Before
    public void startTheApp() {
        PlayerActivityTest.joinWifi("DummyAirline-WiFi");
        Intent next = shadowOf(Robolectric.buildActivity(PickPortalActivity.class).setup().get()).getNextStartedActivity();
        controller = Robolectric.buildActivity(PlayerActivity.class, next).setup();
        // Runs the tasks posted to the main looper during setup before the views are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        activity = controller.get();
        // The portal web view is the first child of the view with id 99994.
        webView = (ShellAppWebView) ((ViewGroup) activity.findViewById(99994)).getChildAt(0);
    }

    @After
    public void tearDown() {
        // Skips teardown if setup failed before controller was assigned.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Builds the message from method, JSON args and uid, then calls it on the test thread. It
     * idles the main looper afterwards so that any posted UI changes have run before the answer is
     * checked.
     */
    private String call(String method, String args, String uid) {
        String answer = ((BridgeInterface) shadowOf(webView).getJavascriptInterface("BridgeInterface"))
                .call("{\"method\":\"" + method + "\",\"args\":" + args + ",\"uid\":\"" + uid + "\"}");
        shadowOf(Looper.getMainLooper()).idle();
        return answer;
    }

    /**
     * The javascript: URL the shell last ran in the view, which is how it sends callbacks and
     * events to the page.
     */
    private String lastScript(android.webkit.WebView view) {
        return shadowOf(view).getLastLoadedUrl();
    }

    @Test
    public void answersWhichEventsAndFeaturesItSupports() {
        // Supported queries answer "true" or "false" as text.
        assertEquals("true", call("ifapi.hasEventSupport", "{\"event\":\"inflight.app.pa_state\"}", "1"));
        assertEquals("false", call("ifapi.hasEventSupport", "{\"event\":\"inflight.app.landing\"}", "2"));
        assertEquals("true", call("ifapi.hasFeatureSupport", "{\"name\":\"inflight.app.feature.avod.fixed_position\"}", "3"));
        // An event query without a name, or an unknown method, answers null.
        assertNull(call("ifapi.hasEventSupport", "{}", "4"));
        assertNull(call("ifapi.unknown", "{}", "5"));
    }

    @Test
    public void opensAndClosesAPopupAndTellsThePage() {
        ViewGroup popups = (ViewGroup) activity.findViewById(99995);
        // openPopup answers at once with a fixed text and adds a web view to the container with id
        // 99995.
        assertEquals("Open popup called", call("ifapi.openPopup", "{\"url\":\"" + PORTAL + "\",\"width\":100,\"height\":50}", "p1"));
        assertEquals(1, popups.getChildCount());
        ShellAppWebView popup = (ShellAppWebView) popups.getChildAt(0);
        assertEquals(PORTAL, lastScript(popup));
        // The width is given in dp. 100 dp becomes 100 × densityDpi / 160 pixels, which is 200 at
        // 320 dpi.
        assertEquals(100 * activity.getResources().getDisplayMetrics().densityDpi / 160, popup.getLayoutParams().width);

        BridgeInterface popupBridge = (BridgeInterface) shadowOf(popup).getJavascriptInterface("BridgeInterface");
        // The popup closes itself through its own bridge.
        popupBridge.call("{\"method\":\"ifapi.closePopup\",\"args\":{},\"uid\":\"p2\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, popups.getChildCount());
        // Closing answers the opener's callback with uid p1, from openPopup, and an empty value.
        assertEquals("javascript:InFlight.SDK.V1.AppBridge.callback(\"p1\", \"\");", lastScript(webView));
    }

    @Test
    public void backClosesAnOpenPopupFirst() {
        ViewGroup popups = (ViewGroup) activity.findViewById(99995);
        call("ifapi.openPopup", "{\"url\":\"" + PORTAL + "\"}", "p3");
        // Back first closes the open popup and answers p3's callback.
        activity.onBackPressed();
        assertEquals(0, popups.getChildCount());
        assertEquals("javascript:InFlight.SDK.V1.AppBridge.callback(\"p3\", \"\");", lastScript(webView));
        // Because the popup took the back press, the activity keeps running.
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void anAvodCallReachesItsPlayerSideAndAnswers() {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max / 2, 0);
        // Volume is reported as level over maximum. With a maximum of 15, the level is 15 / 2 = 7,
        // which gives 7/15 = 0.4666666666666667 in Java's double-to-text form.
        assertEquals(String.valueOf((double) (max / 2) / max), call("ifapi.avod.getVolume", "{\"player_id\":\"v1\"}", "6"));
        // Without player_id the call answers null.
        assertNull(call("ifapi.avod.getVolume", "{}", "7"));

        // A level of 1 sets the stream to its maximum volume.
        call("ifapi.avod.setVolume", "{\"player_id\":\"v1\",\"level\":1}", "8");
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void theSplashFollowsThePortalsLoadingAndAFailedLoadIsRetried() {
        View splash = activity.findViewById(99993);
        ShellAppWebViewClient client = (ShellAppWebViewClient) shadowOf(webView).getWebViewClient();
        // While the page loads, the splash view (id 99993) is shown.
        client.onPageStarted(webView, PORTAL, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, splash.getVisibility());

        // An ERROR_HOST_LOOKUP (-2) before onPageFinished keeps the splash up, showing the error
        // drawable instead of hiding it.
        client.onReceivedError(webView, -2, "host lookup", PORTAL);
        client.onPageFinished(webView, PORTAL);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, splash.getVisibility());
        assertEquals(R.drawable.error, shadowOf(splash.getBackground()).getCreatedFromResId());
        // After five seconds of looper time, the shell has reloaded the page exactly once.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(1, shadowOf(webView).getReloadInvocations());

        // A load that starts and finishes without an error hides the splash.
        client.onPageStarted(webView, PORTAL, null);
        client.onPageFinished(webView, PORTAL);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, splash.getVisibility());
    }

    /**
     * With wait-for-ack set on the shell fragment, a finished load alone leaves the splash up.
     */
    @Test
    public void setAfterLoadTheSplashWaitsForThePortalsVersion() {
        ((ShellAppV1) activity.getFragmentManager().findFragmentByTag("shell_fragment")).setWaitForPortalACK(true);
        View splash = activity.findViewById(99993);
        ShellAppWebViewClient client = (ShellAppWebViewClient) shadowOf(webView).getWebViewClient();
        client.onPageStarted(webView, PORTAL, null);
        client.onPageFinished(webView, PORTAL);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, splash.getVisibility());

        // The portal's version notification acts as the acknowledgement that hides the splash.
        // Because call idles the looper, the change is already visible.
        call("ifapi.portal.notification", "{\"message\":\"ifapi.portal.version\",\"value\":\"2.1\"}", "v");
        assertEquals(View.GONE, splash.getVisibility());
    }

    @Test
    public void systemAndWakeUpEventsReachThePageUnderTheirScriptNames() {
        // A local SYSTEM_EVENT broadcast for PA with state 1 reaches the page as
        // inflight.app.pa_state with pa_state true.
        android.os.Bundle data = new android.os.Bundle();
        data.putInt("state", 1);
        android.support.v4.content.LocalBroadcastManager.getInstance(activity).sendBroadcast(
                new Intent("aero.panasonic.inflight.services.systemV1.SYSTEM_EVENT").putExtra("eventName", "PA")
                        .putExtra("serviceInstanceId", "SystemV1").putExtra("data", data));
        shadowOf(Looper.getMainLooper()).idle();
        // The expected value is the whole javascript: URL. It is escaped once for the JSON inside
        // the script and again for Java.
        assertEquals("javascript:window.InFlight.dispatchEvent(\"inflight.app.pa_state\", \"{\\\"type\\\":\\\"inflight.app.pa_state\\\",\\\"data\\\":{\\\"pa_state\\\":true}}\");",
                lastScript(webView));

        // Pausing and then resuming makes the shell dispatch inflight.app.wakeup to the page.
        controller.pause().resume();
        assertTrue(lastScript(webView).startsWith("javascript:window.InFlight.dispatchEvent(\"inflight.app.wakeup\""));
    }
}
