package aero.panasonic.inflight.services.advertisementlogger.v1;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import aero.panasonic.inflight.services.service.IfeDataService;

import airserver.AirServer;
import airserver.SharedAirServer;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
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

    @Test
    public void impressionsReachTheServerWithTheirFieldsAndOneWithoutZoneIsDropped() throws Exception {
        AirServer server = SharedAirServer.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent intent = new Intent().setClassName(app.getPackageName(), IfeDataService.class.getName());
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                    new ComponentName(app, IfeDataService.class), Robolectric.setupService(IfeDataService.class).onBind(intent));
            // the logger is one per process, and this test's process has none yet
            ReflectionHelpers.setStaticField(AdvertisementLogger.class, "instance", null);
            AdvertisementLogger logger = AdvertisementLogger.getInstance(app);
            logger.logImpression(new AdvertisementItem("ad-0", "", "video", "feature", "eng"));
            logger.logImpression(new AdvertisementItem("ad-1", "/zones/preroll", "video", "feature", "eng"));
            AdvertisementItem end = new AdvertisementItem("ad-2", "/zones/midroll", "video", "feature", "fra");
            end.setElapsedDuration(15000);
            end.setEventType(AdEventType.END_OF_CONTENT);
            logger.logImpression(end);

            for (long until = System.currentTimeMillis() + 30000; server.impressions().size() < 2
                    && System.currentTimeMillis() < until; Thread.sleep(50)) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            List<JSONObject> impressions = server.impressions();
            assertEquals(2, impressions.size());
            assertEquals("ad-1 /zones/preroll impression eng -1 " + AdEventType.START.ordinal(), fields(impressions.get(0)));
            assertEquals("ad-2 /zones/midroll impression fra 15000 " + AdEventType.END_OF_CONTENT.ordinal(),
                    fields(impressions.get(1)));
        } finally {
            server.stop();
        }
    }

    private static String fields(JSONObject impression) {
        return impression.optString("ad_id") + " " + impression.optString("zone_path") + " "
                + impression.optString("destination_type") + " " + impression.optString("language") + " "
                + impression.optLong("elapsed_duration") + " " + impression.optInt("event_type");
    }
}
