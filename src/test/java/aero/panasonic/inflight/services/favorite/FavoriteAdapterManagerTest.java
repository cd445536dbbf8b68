/*
 * Checks that the FavoriteAdapterManager singleton tells its listener when an adapter is
 * registered and unregistered, and that no adapter remains once it is unregistered.
 */
package aero.panasonic.inflight.services.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FavoriteAdapterManagerTest {

    private final List<String> events = new ArrayList<>();

    /**
     * Does nothing; it serves only as an identity that the listener compares against.
     */
    private final IFavoriteAdapter adapter = new IFavoriteAdapter() {
        @Override
        public void setFavoriteResponseReadyListener(IFavoriteAdapterResponseListener listener) {
        }

        @Override
        public void handleRequest(JSONObject request) {
        }
    };

    private final IFavoriteAdapterRegisterListener listener = new IFavoriteAdapterRegisterListener() {
        @Override
        public void onAdapterRegistered(IFavoriteAdapter registered) {
            // Compares by reference, so any other adapter would be recorded as registered another.
            events.add(registered == adapter ? "registered" : "registered another");
        }

        @Override
        public void onAdapterUnregistered(IFavoriteAdapter unregistered) {
            events.add(unregistered == adapter ? "unregistered" : "unregistered another");
        }
    };

    @Test
    public void anAppAdapterIsHandedToTheListener() {
        FavoriteAdapterManager manager = FavoriteAdapterManager.getInstance();
        // With the listener cleared, this first registration reports to nobody, which is why the
        // expected list starts with the second registration.
        manager.setFavoriteAdapterRegisteredListener(null);
        manager.registerAdapter(adapter);
        manager.setFavoriteAdapterRegisteredListener(listener);
        manager.registerAdapter(adapter);
        manager.unregisterAdapter(adapter);

        assertNull(FavoriteAdapterManager.getInstance().getAdapter());
        assertEquals(List.of("registered", "unregistered"), events);
    }
}
