/*
 * Exercises the global cart through the binder that IfeDataService hands out for GLOBAL_CART_V1,
 * with each package's callback appending one-line strings to a shared queue. register sets up the
 * service, registers the callback and consumes the ready event, so later calls to next see only
 * the results of cart operations. Each operation returns a callback id at once and later reports
 * creation, success or error carrying that id. The helpers read quantities and per-currency totals
 * back from the JSON that getShoppingCarts returns.
 */
package aero.panasonic.inflight.services.globalcart;

import static org.junit.Assert.assertEquals;

import aero.panasonic.inflight.services.ifedataservice.aidl.IDataApi;
import aero.panasonic.inflight.services.ifedataservice.aidl.globalcart.IGlobalCartCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.globalcart.IGlobalCartService;
import aero.panasonic.inflight.services.service.IfeDataService;

import airserver.SharedAirServer;

import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The global cart through the binder that the data service's requestService hands out, against
 * the air server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class GlobalCartServiceTest {


    /**
     * Shared by every callback registered in a test, so events from two packages interleave in
     * arrival order.
     */
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();

    @Before
    public void startAirServer() throws Exception {
        SharedAirServer.startOnce();
    }

    @AfterClass
    public static void stopAirServer() {
        SharedAirServer.stop();
    }

    private IGlobalCartService register(String packageName) throws Exception {
        IfeDataService dataService = Robolectric.setupService(IfeDataService.class);
        IDataApi api = IDataApi.Stub.asInterface(dataService.onBind(new Intent()));
        IGlobalCartService carts = IGlobalCartService.Stub.asInterface(api.requestService(packageName, "GLOBAL_CART_V1"));
        carts.registerGlobalCartCallback(packageName, new IGlobalCartCallback.Stub() {
            @Override
            public void onShoppingCartCreated(String callbackId, String cartId) {
                events.add("created " + callbackId + " " + cartId);
            }

            @Override
            public void onShoppingCartsReady() {
                events.add("ready");
            }

            @Override
            public void onShoppingCartAvailabilityChanged(boolean isCartsAvailable) {
                events.add("available " + isCartsAvailable);
            }

            @Override
            public void onOperationSucceed(String callbackId) {
                events.add("succeeded " + callbackId);
            }

            @Override
            public void onError(String callbackId, int errorCode) {
                events.add("error " + callbackId + " " + errorCode);
            }
        });
        // Consumes the ready event so that each later call to next returns the reply to the test's
        // own operation; a 30 s timeout gives null and fails here.
        assertEquals("ready", next());
        return carts;
    }

    private String next() throws InterruptedException {
        return events.poll(30, TimeUnit.SECONDS);
    }

    private static Map<String, Integer> items(Object... uriAndQuantity) {
        Map<String, Integer> items = new HashMap<>();
        for (int i = 0; i < uriAndQuantity.length; i += 2) {
            items.put("globalcart://item/" + uriAndQuantity[i], (Integer) uriAndQuantity[i + 1]);
        }
        return items;
    }

    private static JSONObject onlyCart(IGlobalCartService carts, String packageName) throws Exception {
        JSONArray all = new JSONArray(carts.getShoppingCarts(packageName));
        assertEquals(1, all.length());
        return all.getJSONObject(0);
    }

    /**
     * Returns 0 when the item is missing, so a check for 0 holds both for a removed item and for
     * one left at quantity 0.
     */
    private static int quantity(JSONObject cart, String item) throws Exception {
        JSONArray items = cart.getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).getString("uri").equals("globalcart://item/" + item)) {
                return items.getJSONObject(i).getInt("quantity");
            }
        }
        return 0;
    }

    /**
     * Also returns 0 when the cart has no total in that currency.
     */
    private static double total(JSONObject cart, String currency) throws Exception {
        JSONArray totals = cart.getJSONArray("total_price");
        for (int i = 0; i < totals.length(); i++) {
            if (totals.getJSONObject(i).getString("currency").equals(currency)) {
                return totals.getJSONObject(i).getDouble("total_amount");
            }
        }
        return 0;
    }

    @Test
    public void aCartKeepsItsQuantitiesAndTotalsUntilDeleted() throws Exception {
        String app = "com.example.shop";
        IGlobalCartService carts = register(app);

        String created = carts.createShoppingCart(app, items("hat", 2));
        // The created event reads created, callback id, cart id. The first two parts must match
        // the returned id, and the third is the cart used from here on.
        String[] event = next().split(" ");
        assertEquals("created " + created, event[0] + " " + event[1]);
        String cartId = event[2];

        String added = carts.addItems(app, cartId, items("hat", 1, "mug", 3, "scarf", 1));
        assertEquals("succeeded " + added, next());
        JSONObject cart = onlyCart(carts, app);
        assertEquals(3, quantity(cart, "hat"));
        assertEquals(3, quantity(cart, "mug"));
        // The expected USD total is 3 × 24.5 + 3 × 12.0 = 109.5, from hat and mug alone; the scarf
        // adds nothing in USD.
        assertEquals(3 * 24.5 + 3 * 12.0, total(cart, "USD"), 0.001);
        assertEquals(40.0, total(cart, "EUR"), 0.001);

        // Quantity 0 for hat and 1 for mug leave a USD total of 12.0, the mug's price alone.
        String updated = carts.updateItemsQuantity(app, cartId, items("hat", 0, "mug", 1));
        assertEquals("succeeded " + updated, next());
        cart = onlyCart(carts, app);
        assertEquals(0, quantity(cart, "hat"));
        assertEquals(12.0, total(cart, "USD"), 0.001);

        String deleted = carts.deleteShoppingCart(app, cartId);
        assertEquals("succeeded " + deleted, next());
        assertEquals("[]", carts.getShoppingCarts(app));
    }

    @Test
    public void anotherPackageSeesNoneOfTheCartsAndCannotChangeThem() throws Exception {
        String owner = "com.example.owner";
        IGlobalCartService carts = register(owner);
        carts.createShoppingCart(owner, items("mug", 1));
        String cartId = next().split(" ")[2];

        String other = "com.example.other";
        // The second registration builds its own service and consumes its own ready event. The
        // calls below still go through the owner's binder, so the package argument is what decides
        // access.
        register(other);
        assertEquals("[]", carts.getShoppingCarts(other));
        String added = carts.addItems(other, cartId, items("mug", 5));
        // The other package's change is answered with error code 4098, and the owner's quantity
        // stays at 1.
        assertEquals("error " + added + " 4098", next());
        assertEquals(1, quantity(onlyCart(carts, owner), "mug"));
    }
}
