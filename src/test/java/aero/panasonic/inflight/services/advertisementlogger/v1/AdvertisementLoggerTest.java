/*
 * Logs ad impressions through AdvertisementLogger, whose bind to IfeDataService receives a real
 * in-process service binder, and reads what reached the air server. One test checks that an
 * impression with an empty zone path is dropped and that the other two arrive in order with their
 * fields. The other simulates a disconnect and reconnect of the logger's connection after an
 * impression was sent, and checks that nothing is resent. awaitImpressions idles the main looper
 * while it polls, because the logger's posted work and connection callbacks run only then.
 */
package aero.panasonic.inflight.services.advertisementlogger.v1;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import aero.panasonic.inflight.services.service.IfeDataService;

import airserver.AirServer;
import airserver.SharedAirServer;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * Ad impressions through the logger, bound to the data service as Android would bind it, up to
 * the air server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvertisementLoggerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ComponentName dataService = new ComponentName(app, IfeDataService.class);
    /**
     * Created once for each test instance, and handed out on every bind that logger() sets up.
     */
    private final IBinder dataServiceBinder = Robolectric.setupService(IfeDataService.class).onBind(new Intent());

    /** The logger, bound to the data service as Android would bind it. */
    private AdvertisementLogger logger() {
        // The same explicit intent that ServiceUtil.bindToIfeDataService builds, so the shadow
        // below can answer that bind with this service's binder.
        Intent intent = new Intent().setClassName(app.getPackageName(), IfeDataService.class.getName());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, dataService, dataServiceBinder);
        // the logger is one per process, and this test's process has none yet
        ReflectionHelpers.setStaticField(AdvertisementLogger.class, "instance", null);
        return AdvertisementLogger.getInstance(app);
    }

    private static void awaitImpressions(AirServer server, int count, long millis) throws InterruptedException {
        // Stops at count or at the deadline without failing on its own; callers assert on the
        // result afterwards.
        for (long until = System.currentTimeMillis() + millis; server.impressions().size() < count
                && System.currentTimeMillis() < until; Thread.sleep(50)) {
            // Runs the work queued on the main looper, such as connection callbacks and posted
            // sends.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void impressionsReachTheServerWithTheirFieldsAndOneWithoutZoneIsDropped() throws Exception {
        AirServer server = SharedAirServer.start();
        try {
            AdvertisementLogger logger = logger();
            // Its zone path is empty, so this impression is the one that must be dropped.
            logger.logImpression(new AdvertisementItem("ad-0", "", "video", "feature", "eng"));
            logger.logImpression(new AdvertisementItem("ad-1", "/zones/preroll", "video", "feature", "eng"));
            AdvertisementItem end = new AdvertisementItem("ad-2", "/zones/midroll", "video", "feature", "fra");
            // Sets both fields explicitly; the first impression leaves them unset, which shows up
            // as -1 and START below.
            end.setElapsedDuration(15000);
            end.setEventType(AdEventType.END_OF_CONTENT);
            logger.logImpression(end);

            // Waits for two impressions and then asserts exactly two, so the dropped one never
            // arrived.
            awaitImpressions(server, 2, 30000);
            List<JSONObject> impressions = server.impressions();
            assertEquals(2, impressions.size());
            // destination_type comes back as "impression", not the "video" passed to the item.
            assertEquals("ad-1 /zones/preroll impression eng -1 " + AdEventType.START.ordinal(), fields(impressions.get(0)));
            assertEquals("ad-2 /zones/midroll impression fra 15000 " + AdEventType.END_OF_CONTENT.ordinal(),
                    fields(impressions.get(1)));
        } finally {
            // Stops the server even when an assertion fails.
            server.stop();
        }
    }

    @Test
    public void anImpressionHeldUntilTheServiceConnectsIsSentOnceAcrossAReconnect() throws Exception {
        AirServer server = SharedAirServer.start();
        try {
            logger().logImpression(new AdvertisementItem("ad-1", "/zones/preroll", "video", "feature", "eng"));
            awaitImpressions(server, 1, 30000);
            // the data service's process goes and comes back, as Android reports it
            for (ServiceConnection connection : shadowOf(app).getBoundServiceConnections()) {
                if (connection.getClass().getEnclosingClass() == AdLoggerController.class) {
                    connection.onServiceDisconnected(dataService);
                    connection.onServiceConnected(dataService, dataServiceBinder);
                }
            }
            // Waits only 3 s for a second impression that must not come, then asserts there is
            // still one.
            awaitImpressions(server, 2, 3000);
            assertEquals(1, server.impressions().size());
        } finally {
            server.stop();
        }
    }

    /**
     * Joins the fields with spaces; the opt* calls give "" or 0 for a missing key instead of
     * throwing.
     */
    private static String fields(JSONObject impression) {
        return impression.optString("ad_id") + " " + impression.optString("zone_path") + " "
                + impression.optString("destination_type") + " " + impression.optString("language") + " "
                + impression.optLong("elapsed_duration") + " " + impression.optInt("event_type");
    }
}
