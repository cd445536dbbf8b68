/*
 * Drives the crew cart service that requestService hands out from the in-process data service,
 * against a shared air server. setUp registers the callback under id 5 before each test. send
 * issues a request with that id and blocks for the next result, so requests run strictly one at a
 * time, each waiting for its own reply. The test creates a cart for seat 12A holding two tea,
 * lists it, empties it and lists it again.
 */
package aero.panasonic.inflight.crew.services.crewcart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import aero.panasonic.inflight.services.ifedataservice.aidl.IDataApi;
import aero.panasonic.inflight.services.ifedataservice.aidl.crewcart.CrewCartFilterParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.crewcart.CrewCartRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.crewcart.ICrewCartCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.crewcart.ICrewCartService;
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
 * The crew cart through the binder that the data service's requestService hands out, against the
 * air server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CrewCartServiceTest {

    /**
     * Successes arrive here as Bundles, errors as integer ids.
     */
    private final BlockingQueue<Object> results = new LinkedBlockingQueue<>();
    private ICrewCartService carts;

    @Before
    public void setUp() throws Exception {
        // Paired with SharedAirServer.stop in stopAirServer, which runs after every test in the
        // class has finished.
        SharedAirServer.startOnce();
        IfeDataService dataService = Robolectric.setupService(IfeDataService.class);
        IDataApi api = IDataApi.Stub.asInterface(dataService.onBind(new Intent()));
        // The IBinder returned for the named service is wrapped as the crew cart interface.
        carts = ICrewCartService.Stub.asInterface(api.requestService("com.example.crew", "CREW_CART_V1_SERVICE"));
        // Id 5 is the same one that send uses for every request.
        carts.registerCrewCartCallback(5, new ICrewCartCallback.Stub() {
            @Override
            public void onCrewCartsReady() {
            }

            @Override
            public void onCrewCartRequestSuccess(String requestId, Bundle bundle) {
                results.add(bundle);
            }

            @Override
            public void onError(String requestId, int errorId) {
                results.add(errorId);
            }
        });
    }

    @AfterClass
    public static void stopAirServer() {
        SharedAirServer.stop();
    }

    private JSONObject send(RequestType type, CrewCartFilterParcelable filter) throws Exception {
        carts.sendCrewCartRequest(5, new CrewCartRequestParcelable(type, filter));
        // Waits up to 30 s. A timeout (null) or an Integer error id fails here.
        Object result = results.poll(30, TimeUnit.SECONDS);
        assertTrue(String.valueOf(result), result instanceof Bundle);
        // The Bundle's "data" string is parsed as JSON; callers then read its own "data" field.
        return new JSONObject(((Bundle) result).getString("data"));
    }

    @Test
    public void aSeatsCartIsFilledShownAndEmptied() throws Exception {
        // A single item: two of "tea".
        JSONArray items = new JSONArray().put(new JSONObject().put("sku", "tea").put("quantity", 2));
        JSONObject created = send(RequestType.REQUEST_CREW_CART_CREATE,
                new CrewCartFilterParcelable(RequestType.REQUEST_CREW_CART_CREATE, "12A", "C1", "eng", "economy", "US", false, items));
        // The empty request below needs the id taken from the create reply.
        String cartId = created.getJSONObject("data").getString("cart_id");

        JSONArray shown = send(RequestType.REQUEST_CREW_CART_LIST,
                new CrewCartFilterParcelable(RequestType.REQUEST_CREW_CART_LIST, "12A", "C1", "eng")).getJSONArray("data");
        // Exactly one cart is listed for seat 12A, and its first item carries quantity 2.
        assertEquals(1, shown.length());
        assertEquals(2, shown.getJSONObject(0).getJSONArray("items").getJSONObject(0).getInt("quantity"));

        send(RequestType.REQUEST_CREW_CART_EMPTY,
                new CrewCartFilterParcelable(RequestType.REQUEST_CREW_CART_EMPTY, "12A", "C1", cartId, false, null));
        shown = send(RequestType.REQUEST_CREW_CART_LIST,
                new CrewCartFilterParcelable(RequestType.REQUEST_CREW_CART_LIST, "12A", "C1", "eng")).getJSONArray("data");
        // After the empty request the list still returns the cart at index 0, but with no items.
        assertEquals(0, shown.getJSONObject(0).getJSONArray("items").length());
    }
}
