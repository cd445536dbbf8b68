/*
 * Robolectric tests of PlayerActivity as reached from the launcher. Each test sets the Wi-Fi the
 * device is on, starts PickPortalActivity and follows the intent it starts into PlayerActivity.
 * The tests then check the portal WebView, the ground screen, the portal's bridge, back handling
 * and the reset swipe. start keeps the controller so that tearDown can end the activity after each
 * test; AppStart also uses joinWifi.
 */
package com.obdaren.dummyairline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    /**
     * The url the portal is expected to load, both at start and after a reset.
     */
    private static final String PORTAL = "file:///android_asset/testing.html";

    private ActivityController<PlayerActivity> controller;

    /** The host's part: the device is on the Wi-Fi of the given name. */
    public static void joinWifi(String ssid) {
        Context context = RuntimeEnvironment.getApplication();
        // The SSID set on this WifiInfo is what the shadow WifiManager reports as the current
        // connection.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    /** Starts the app from its launcher activity and follows it into PlayerActivity. */
    private PlayerActivity start() {
        Activity pick = Robolectric.buildActivity(PickPortalActivity.class).setup().get();
        Intent next = shadowOf(pick).getNextStartedActivity();
        // The test requires PickPortalActivity to finish once it has started the player.
        assertTrue(pick.isFinishing());
        controller = Robolectric.buildActivity(PlayerActivity.class, next).setup();
        // Runs posted main-looper work so that the portal or the ground screen is in place before
        // any assertion.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    static WebView portal(Activity activity) {
        View portalView = activity.findViewById(99994);
        // The portal WebView is the first child of the view with id 99994; the result is null when
        // that view is absent, as on the ground screen.
        return portalView == null ? null : (WebView) ((android.view.ViewGroup) portalView).getChildAt(0);
    }

    /** What the portal's script does: BridgeInterface.call(json). */
    static String call(WebView webView, String json) throws Exception {
        Object bridge = shadowOf(webView).getJavascriptInterface("BridgeInterface");
        Method call = bridge.getClass().getMethod("call", String.class);
        // getMethod finds only public methods, but invoke also needs access to the bridge's class;
        // setAccessible allows the call when that class is not public.
        call.setAccessible(true);
        return (String) call.invoke(bridge, json);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void startsIntoThePortalOnTheAirlineWifi() {
        joinWifi("DummyAirline-WiFi");
        PlayerActivity activity = start();
        assertNotNull(activity.getFragmentManager().findFragmentByTag("shell_fragment"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_fragment_container).getVisibility());
        assertEquals(PORTAL, shadowOf(portal(activity)).getLastLoadedUrl());
    }

    @Test
    public void showsTheGroundScreenOffTheAirlineWifiUntilItJoins() {
        joinWifi("Airport-Free");
        PlayerActivity activity = start();
        assertEquals(View.GONE, activity.findViewById(R.id.fl_fragment_container).getVisibility());
        // Off the airline Wi-Fi, the test expects a hidden fragment container, a background on the
        // content view and no portal.
        assertNotNull(activity.findViewById(android.R.id.content).getBackground());
        assertNull(portal(activity));

        joinWifi("DummyAirline-WiFi");
        // Joining alone changes nothing on screen. The test sends the network change broadcast and
        // idles the looper so the activity's reaction runs.
        activity.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_fragment_container).getVisibility());
        assertEquals(PORTAL, shadowOf(portal(activity)).getLastLoadedUrl());
    }

    @Test
    public void joiningTheAirlineWifiStartsOnePortal() {
        joinWifi("Airport-Free");
        PlayerActivity activity = start();

        joinWifi("DummyAirline-WiFi");
        // Both broadcasts arrive for one join, yet the container must end with a single child, so
        // the second broadcast must not add another portal.
        activity.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        activity.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((android.view.ViewGroup) activity.findViewById(R.id.fl_fragment_container)).getChildCount());
    }

    @Test
    public void resettingThePortalKeepsOneInItsContainer() {
        joinWifi("DummyAirline-WiFi");
        PlayerActivity activity = start();
        View swipe = activity.findViewById(R.id.shv_swipe);

        // Two resets in a row (edge swipes to 90% of the width) must still leave exactly one
        // child.
        swipe(swipe, 5, swipe.getWidth() * 9 / 10);
        swipe(swipe, 5, swipe.getWidth() * 9 / 10);
        assertEquals(1, ((android.view.ViewGroup) activity.findViewById(R.id.fl_fragment_container)).getChildCount());
    }

    @Test
    public void portalNotificationsReachTheActivity() throws Exception {
        joinWifi("DummyAirline-WiFi");
        PlayerActivity activity = start();
        WebView webView = portal(activity);

        // Each call hands the bridge one JSON request as the portal script would. The looper is
        // idled after each call so that work the bridge posted runs before the check.
        call(webView, "{\"method\":\"ifapi.portal.notification\",\"args\":{\"message\":\"ifapi.portal.version\",\"value\":\"2.1\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("Received portal version: 2.1"));

        // open_browser is expected to start an ACTION_VIEW intent on the given url, and
        // ifapi.portal.exit is expected to finish the activity.
        call(webView, "{\"method\":\"ifapi.portal.notification\",\"args\":{\"message\":\"app.open_browser\",\"value\":\"https://airservices.example/\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://airservices.example/", view.getDataString());

        assertFalse(activity.isFinishing());
        call(webView, "{\"method\":\"ifapi.portal.notification\",\"args\":{\"message\":\"ifapi.portal.exit\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    private static boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Only an exact match on the whole message counts.
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void backGoesBackInThePortalFirst() {
        joinWifi("DummyAirline-WiFi");
        PlayerActivity activity = start();
        ShadowWebView webView = shadowOf(portal(activity));

        // While the WebView can go back, back calls goBack once and keeps the activity. Once it
        // cannot, the count stays at 1 and back finishes the activity.
        webView.setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, webView.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        webView.setCanGoBack(false);
        activity.onBackPressed();
        assertEquals(1, webView.getGoBackInvocations());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSwipeFromTheLeftEdgeAcrossTheScreenResetsThePortal() {
        joinWifi("DummyAirline-WiFi");
        PlayerActivity activity = start();
        WebView webView = portal(activity);
        View swipe = activity.findViewById(R.id.shv_swipe);
        int width = swipe.getWidth();
        // The width comes from layout during setup; at 0 the swipes below would cover no distance.
        assertTrue(width > 0);

        // Marks the WebView so that a reset shows as the last url changing back to PORTAL.
        webView.loadUrl("javascript:shown()");
        // A swipe that starts inside the screen, and one that stops short, leave the portal alone.
        swipe(swipe, width / 2, width);
        swipe(swipe, 5, width / 2);
        assertEquals("javascript:shown()", shadowOf(webView).getLastLoadedUrl());

        // Starting at x 5 and moving to 90% of the width counts as a reset and reloads PORTAL.
        swipe(swipe, 5, width * 9 / 10);
        assertEquals(PORTAL, shadowOf(webView).getLastLoadedUrl());
    }

    private static void swipe(View view, int fromX, int toX) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 100, 0);
        // If the view does not take the down event, the rest of the gesture is not sent.
        if (!view.dispatchTouchEvent(down)) {
            return;
        }
        // Moves go in 10-pixel steps from fromX + 10 up to toX. For example, 5 to 50 sends moves
        // at 15, 25, 35 and 45, then the up event at 50; y stays 100 and every event carries the
        // same time.
        for (int x = fromX + 10; x <= toX; x += 10) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, 100, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, 100, 0));
    }
}
