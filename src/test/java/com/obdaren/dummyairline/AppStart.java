/*
 * Drives the app's launch under Robolectric and prints a report instead of asserting. It joins the
 * airline Wi-Fi, records media player broadcasts, follows PickPortalActivity into PlayerActivity
 * and fires the portal's page callbacks. It then prints the view tree, the received events and
 * selected log lines. print walks the views recursively and uses page to add the text of bundled
 * asset pages.
 */
package com.obdaren.dummyairline;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;
import java.util.Scanner;

/**
 * Starts the app under Robolectric as Android would and prints what the screen shows and what the
 * app received. Run it with
 * {@code mvn -q -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false};
 * the normal test run skips it. It does the host's part only: the device is on the airline's
 * Wi-Fi, and the web engine reports the portal page as loaded (Robolectric runs no page script).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PlayerActivityTest.joinWifi(context.getString(R.string.airline_ssid));
        final StringBuilder received = new StringBuilder();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                Bundle data = intent.getBundleExtra("data");
                // Each event becomes one line. Its data shows the "url" entry if there is one,
                // otherwise the whole bundle's toString, and nothing when the bundle is null or
                // empty.
                received.append("  event ").append(intent.getStringExtra("eventName"))
                        .append(data == null || data.isEmpty() ? "" : " " + data.getString("url", data.toString())).append('\n');
            }
        }, new IntentFilter("aero.panasonic.inflight.services.shellapp.MEDIA_PLAYER_EVENT"));

        // Passing the launcher's intent gives PickPortalActivity the intent a launcher start would
        // carry.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(PickPortalActivity.class, launch).setup().get();
        System.out.println("launched " + activity.getLocalClassName() + (activity.isFinishing() ? ", finished" : ""));
        // This is the intent PickPortalActivity started for the next screen, and its extras are
        // printed below.
        Intent next = shadowOf(activity).getNextStartedActivity();
        activity = Robolectric.buildActivity(PlayerActivity.class, next).setup().get();
        // Runs work posted to the main looper during setup before the screen is read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("started " + activity.getLocalClassName() + " with " + next.getExtras());

        // 99994 is the portal container's id, as in PlayerActivityTest. It is null when no portal
        // is shown, as off the airline Wi-Fi, and then the callbacks are skipped.
        View portal = activity.findViewById(99994);
        if (portal != null) {
            WebView webView = (WebView) ((ViewGroup) portal).getChildAt(0);
            String url = shadowOf(webView).getLastLoadedUrl();
            // Robolectric's WebView loads nothing, so the client's start and finish callbacks are
            // called by hand with the last loaded url, in the order a load would fire them.
            shadowOf(webView).getWebViewClient().onPageStarted(webView, url, null);
            shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
            shadowOf(Looper.getMainLooper()).idle();
        }

        System.out.println("screen:");
        print(activity.findViewById(android.R.id.content), "  ");
        System.out.println("received:");
        System.out.print(received);
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.startsWith("ShellApp Test App") || item.msg.startsWith("loadingUrl:")) {
                System.out.println("  log " + item.tag + ": " + item.msg);
            }
        }
    }

    private static void print(View view, String indent) throws Exception {
        if (view.getVisibility() != View.VISIBLE) {
            System.out.println(indent + view.getClass().getSimpleName() + " (hidden)");
            return;
        }
        String line = indent + view.getClass().getSimpleName();
        // Ids from 1 up to below 0x7f000000, other than android.R.id.content, print as numbers,
        // e.g. 99994 as "#99994". Any other set id is looked up by resource name, e.g. "@content".
        // View.NO_ID gives neither.
        if (view.getId() > 0 && view.getId() < 0x7f000000 && view.getId() != android.R.id.content) {
            line += " #" + view.getId();
        } else if (view.getId() != View.NO_ID) {
            line += " @" + view.getResources().getResourceEntryName(view.getId());
        }
        // The shadow remembers the resource a drawable was made from; 0 means none is known.
        if (view.getBackground() != null && shadowOf(view.getBackground()).getCreatedFromResId() > 0) {
            line += " background " + view.getResources().getResourceEntryName(shadowOf(view.getBackground()).getCreatedFromResId());
        }
        if (view instanceof WebView) {
            String url = shadowOf((WebView) view).getLastLoadedUrl();
            line += " " + url + page(view.getContext(), url);
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    /** The page's text, as the web engine would show it. */
    private static String page(Context context, String url) throws Exception {
        String assets = "file:///android_asset/";
        if (url == null || !url.startsWith(assets)) {
            return "";
        }
        try (InputStream in = context.getAssets().open(url.substring(assets.length()))) {
            // The \A delimiter makes next() return the whole stream at once; an empty asset makes
            // it throw NoSuchElementException.
            String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            // The head section and every tag become spaces, and whitespace runs collapse. For
            // example, "<html><head><title>T</title></head><body><p>Hi  there</p></body></html>"
            // becomes "Hi there".
            return " showing \"" + html.replaceAll("(?s)<head>.*</head>|<[^>]*>", " ").replaceAll("\\s+", " ").trim() + "\"";
        }
    }
}
