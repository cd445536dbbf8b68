/*
 * Checks that JSON calls sent through a PacWebView's bridge interface reach IfApiBridge.
 * closePopup takes the web view out of its popup group and blanks it. An unknown method or input
 * that is not JSON returns null and leaves the view in place. PortalWebView registers the
 * singleton bridge, with the test's popup container, as an implementor, and the bridge is
 * destroyed after each test.
 */
package aero.panasonic.inflight.services.jsbridgeinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.FrameLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PacWebViewTest {

    /** An app's own web view with the SDK's bridge, as the README shows it. */
    static class PortalWebView extends PacWebView {
        PortalWebView(Activity activity, FrameLayout popups) {
            super(activity);
            // The bridge is shared per process; its popup group is pointed at this test's
            // container before it is added as an implementor.
            IfApiBridge ifapi = IfApiBridge.getInstance(activity);
            ifapi.setPopupViewGroup(popups);
            mBridgeInterface.addBridgeImplementor(ifapi);
        }
    }

    @After
    public void dropTheBridge() {
        // Destroys the shared bridge so that no state from one test reaches the next.
        IfApiBridge.getInstance(null).destroy();
    }

    @Test
    public void aPopupClosesItselfThroughTheBridge() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout popups = new FrameLayout(activity);
        activity.setContentView(popups);
        PortalWebView popup = new PortalWebView(activity, popups);
        popups.addView(popup);

        // The call itself returns null; the closing is done later on the main looper, which is why
        // the looper is idled before the checks.
        assertNull(popup.mBridgeInterface.call("{\"method\":\"ifapi.closePopup\",\"uid\":\"1\"}"));
        ShadowLooper.idleMainLooper();

        assertEquals(0, popups.getChildCount());
        assertEquals("about:blank", popup.getUrl());
    }

    @Test
    public void aCallNoImplementorKnowsIsIgnored() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout popups = new FrameLayout(activity);
        activity.setContentView(popups);
        PortalWebView popup = new PortalWebView(activity, popups);
        popups.addView(popup);

        assertNull(popup.mBridgeInterface.call("{\"method\":\"ifapi.openPopup\",\"uid\":\"1\"}"));
        // Input that is not JSON must also return null without throwing.
        assertNull(popup.mBridgeInterface.call("not json"));
        ShadowLooper.idleMainLooper();

        // The web view is still in the popup group, so neither call closed it.
        assertEquals(1, popups.getChildCount());
    }
}
