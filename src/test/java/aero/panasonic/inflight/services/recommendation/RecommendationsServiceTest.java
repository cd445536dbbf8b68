/*
 * Runs the recommendation service end to end through Robolectric. A data service is started and
 * bound, and requestService returns the recommendation binder. A callback registered under client
 * id 4 puts every reply on one queue. The test waits for the ready signal before it sends its
 * request. It then reads the JSON in the reply bundle and checks that the excluded URI is left out
 * and that the number of items equals the requested count. SharedAirServer is started before each
 * test and stopped once after the class.
 */
package aero.panasonic.inflight.services.recommendation;

import static org.junit.Assert.assertEquals;

import aero.panasonic.inflight.services.ifedataservice.aidl.IDataApi;
import aero.panasonic.inflight.services.ifedataservice.aidl.recommendation.IRecommendationCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.recommendation.IRecommendationService;
import aero.panasonic.inflight.services.ifedataservice.aidl.recommendation.requestparcelable.RecommendationRequestParcelable;
import aero.panasonic.inflight.services.service.IfeDataService;
import aero.panasonic.inflight.services.utils.RequestType;

import airserver.SharedAirServer;

import android.content.Intent;
import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Recommendations through the binder that the data service's requestService hands out, against
 * the air server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendationsServiceTest {


    /**
     * The callbacks add entries here in arrival order: the string "ready", a success Bundle, or an
     * Integer error code. A timed poll turns a missing reply into null, so the test does not hang.
     */
    private final BlockingQueue<Object> results = new LinkedBlockingQueue<>();

    @Before
    public void startAirServer() throws Exception {
        // This is an instance @Before rather than a static @BeforeClass, so it runs inside the
        // test's Robolectric sandbox, the same as the test body.
        SharedAirServer.startOnce();
    }

    @AfterClass
    public static void stopAirServer() {
        SharedAirServer.stop();
    }

    @Test
    public void recommendationsLeaveOutTheBlacklistAndKeepTheLimit() throws Exception {
        IfeDataService dataService = Robolectric.setupService(IfeDataService.class);
        // For a binder in the same process, asInterface returns the local stub itself, so the
        // calls below are plain Java calls.
        IDataApi api = IDataApi.Stub.asInterface(dataService.onBind(new Intent()));
        // requestService takes a caller package and a service name, and the name selects which
        // binder comes back.
        IRecommendationService recommendations = IRecommendationService.Stub.asInterface(
                api.requestService("com.example.app", "RECOMMENDATION_V1_SERVICE"));
        // The request below also passes id 4, and the test expects the reply on this callback.
        recommendations.registerRecommendationCallback(4, new IRecommendationCallback.Stub() {
            @Override
            public void onRecommendationServiceReady() {
                results.add("ready");
            }

            @Override
            public void onRecommendationRequestSuccess(String requestId, Bundle bundle) {
                results.add(bundle);
            }

            @Override
            public void onRecommendationRequestError(String requestId, int errorCode) {
                results.add(errorCode);
            }
        });
        // After 30 seconds poll gives null, which fails this assertion instead of blocking the
        // run.
        assertEquals("ready", results.poll(30, TimeUnit.SECONDS));

        // The request is REQUEST_RECOMMENDATIONS for "movie" with the genres drama and thriller, a
        // count of 2, and a list holding /media/m2, which the test name calls the blacklist.
        recommendations.sendRecommendationRequest(4, new RecommendationRequestParcelable(RequestType.REQUEST_RECOMMENDATIONS,
                "movie", Arrays.asList("drama", "thriller"), "", 2, Collections.singletonList("/media/m2")));

        // An Integer error code fails at this cast. A timeout leaves null, which fails at
        // getString on the next line.
        Bundle result = (Bundle) results.poll(30, TimeUnit.SECONDS);
        // The payload is a JSON string under data_response, and its data array holds the media
        // items.
        JSONArray media = new JSONObject(result.getString("data_response")).getJSONArray("data");
        assertEquals(2, media.length());
        // With /media/m2 left out and the limit of 2, the expected items are m1 and then m3, in
        // that order.
        assertEquals("/media/m1", media.getJSONObject(0).getString("media_uri"));
        assertEquals("/media/m3", media.getJSONObject(1).getString("media_uri"));
    }
}
