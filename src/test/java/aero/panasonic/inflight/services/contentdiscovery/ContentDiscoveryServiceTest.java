/*
 * Drives content discovery end to end. Each test starts an IfeDataService under Robolectric and
 * gets the content discovery binder from its data API. It registers a callback that pushes each
 * success Bundle or error id into one queue, sends a request, and reads the first queued result
 * within 30 seconds. The air server is started before every test and stopped after the last test
 * of the class, and its data set decides which items and bundles come back.
 */
package aero.panasonic.inflight.services.contentdiscovery;

import static org.junit.Assert.assertEquals;

import aero.panasonic.inflight.services.ifedataservice.aidl.ContentDiscoveryRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.IDataApi;
import aero.panasonic.inflight.services.ifedataservice.aidl.contentdiscovery.IContentDiscoveryCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.contentdiscovery.IContentDiscoveryService;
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

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Content discovery through the binder that the data service's requestService hands out, against
 * the air server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentDiscoveryServiceTest {


    /**
     * Holds Bundles from success callbacks and Integer error ids from error callbacks. A test that
     * casts the polled value to Bundle fails on an error, and a 30 s timeout yields null.
     */
    private final BlockingQueue<Object> results = new LinkedBlockingQueue<>();

    @Before
    public void startAirServer() throws Exception {
        SharedAirServer.startOnce();
    }

    @AfterClass
    public static void stopAirServer() {
        SharedAirServer.stop();
    }

    /**
     * Builds a fresh data service and binder on every call and registers the callback before any
     * request is sent through it. The 3 passed here is the same value the tests pass when sending.
     */
    private IContentDiscoveryService discovery() throws Exception {
        IfeDataService dataService = Robolectric.setupService(IfeDataService.class);
        IDataApi api = IDataApi.Stub.asInterface(dataService.onBind(new Intent()));
        IContentDiscoveryService discovery = IContentDiscoveryService.Stub.asInterface(
                api.requestService("com.example.app", "CONTENT_DISCOVERY"));
        discovery.registerContentDiscovery(new IContentDiscoveryCallback.Stub() {
            @Override
            public void onContentDiscoverySuccess(String requestId, Bundle result) {
                results.add(result);
            }

            @Override
            public void onContentDiscoveryError(String requestId, int errorId) {
                results.add(errorId);
            }
        }, 3);
        return discovery;
    }

    @Test
    public void itemsByTagValueComeBackFilteredOnTheirCallback() throws Exception {
        IContentDiscoveryService discovery = discovery();
        ContentDiscoveryRequestParcelable request = new ContentDiscoveryRequestParcelable(RequestType.REQUEST_CD_ITEM, "economy");
        request.setContentType("movie");
        request.setTags("genre=drama");
        request.setLang("eng");

        // The returned id is what the success Bundle carries under request_id, which ties the
        // queued result to this request.
        String requestId = discovery.sendContentDiscoveryRequest(request, 3, false);

        Bundle result = (Bundle) results.poll(30, TimeUnit.SECONDS);
        assertEquals(requestId, result.getString("request_id"));
        assertEquals("REQUEST_CD_ITEM", result.getString("request_type"));
        // data_response is a JSON string whose data array holds the matches. With type movie, tag
        // genre=drama and language eng, the expected matches are m1 then m3, in that order.
        JSONArray items = new JSONObject(result.getString("data_response")).getJSONArray("data");
        assertEquals(2, items.length());
        assertEquals("/media/m1", items.getJSONObject(0).getString("media_uri"));
        assertEquals("/media/m3", items.getJSONObject(1).getString("media_uri"));
    }

    @Test
    public void aTagValueWithASpaceFindsItsItem() throws Exception {
        ContentDiscoveryRequestParcelable request = new ContentDiscoveryRequestParcelable(RequestType.REQUEST_CD_ITEM, "economy");
        // The tag value keeps its space, and the test expects exactly one match, m1.
        request.setTags("title=Harbour Lights");

        discovery().sendContentDiscoveryRequest(request, 3, false);

        Bundle result = (Bundle) results.poll(30, TimeUnit.SECONDS);
        JSONArray items = new JSONObject(result.getString("data_response")).getJSONArray("data");
        assertEquals(1, items.length());
        assertEquals("/media/m1", items.getJSONObject(0).getString("media_uri"));
    }

    @Test
    public void bundlesComeBackFromTheDataSet() throws Exception {
        ContentDiscoveryRequestParcelable request = new ContentDiscoveryRequestParcelable(RequestType.REQUEST_CD_BUNDLE, "economy");
        // A bundle request filtered only by content name tv; the expected result is the single
        // bundle b2.
        request.setContentName("tv");

        discovery().sendContentDiscoveryRequest(request, 3, false);

        Bundle result = (Bundle) results.poll(30, TimeUnit.SECONDS);
        JSONArray bundles = new JSONObject(result.getString("data_response")).getJSONArray("data");
        assertEquals(1, bundles.length());
        assertEquals("b2", bundles.getJSONObject(0).getString("bundle_id"));
    }
}
