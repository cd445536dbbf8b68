/*
 * Keeps cart state in two maps: callbacks by package, and carts by package then cart id, the
 * latter guarded by the service's monitor. Registering either reports ready at once or starts a
 * load whose first result marks the package ready. Each cart operation gets a fresh callback id,
 * returned to the caller at once; a CartChange listener on the queued request later updates the
 * stored carts and tells the package's callback under that id. All notices go through tell, so a
 * package without a callback misses them.
 */
package aero.panasonic.inflight.services.globalcart;

import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.data.fs.volley.JsonRequest;
import aero.panasonic.inflight.services.data.fs.volley.RequestQueue;
import aero.panasonic.inflight.services.globalcart.data.Item;
import aero.panasonic.inflight.services.globalcart.data.ShoppingCart;
import aero.panasonic.inflight.services.globalcart.data.TotalPrice;
import aero.panasonic.inflight.services.globalcart.request.AddShoppingCartItemsRequest;
import aero.panasonic.inflight.services.globalcart.request.Constants;
import aero.panasonic.inflight.services.globalcart.request.DeleteShoppingCartRequest;
import aero.panasonic.inflight.services.globalcart.request.GetAllItemRequest;
import aero.panasonic.inflight.services.globalcart.request.ShoppingCartRequest;
import aero.panasonic.inflight.services.globalcart.request.UpdateShoppingCartItemsRequest;
import aero.panasonic.inflight.services.ifedataservice.aidl.globalcart.IGlobalCartCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.globalcart.IGlobalCartService;
import aero.panasonic.inflight.services.utils.Log;
import com.android.volley.toolbox.StringRequest;

import android.content.Context;
import android.os.RemoteException;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binder-side global cart service, handed out by the data service's requestService. It keeps the
 * carts of each calling package, loaded from the server when the package registers, and runs each
 * cart operation as a request on the global cart queue.
 */
public class GlobalCartService extends IGlobalCartService.Stub {

    static final String TAG = GlobalCartService.class.getSimpleName();
    /**
     * Created lazily by getInstance under the class lock; the Context from the first call is the
     * one used.
     */
    private static GlobalCartService INSTANCE;

    /**
     * The queue for the global cart service name; every load and cart operation is submitted here.
     */
    RequestQueue requestQueue;
    /** Carts per package name, each keyed by cart id. */
    Map<String, Map<String, ShoppingCart>> shoppingCarts = new HashMap<>();
    /**
     * Read and written by tell and by registration outside the service monitor, so it is a
     * synchronized map; a second registration for a package replaces the first callback.
     */
    private final Map<String, IGlobalCartCallback> callbacks = Collections.synchronizedMap(new HashMap<>());
    /** Packages whose carts were loaded from the server and reported ready. */
    private final Set<String> readyPackages = new HashSet<>();
    /**
     * Guarded by the service monitor through nextCallbackId.
     */
    private int callbackCounter = 0;

    private GlobalCartService(Context context) {
        requestQueue = RequestQueue.getInstance(context, InFlightServices.GLOBAL_CART_V1);
        Constants.queryAndroidId(context);
    }

    public static synchronized GlobalCartService getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new GlobalCartService(context);
        }
        return INSTANCE;
    }

    @Override
    public void registerGlobalCartCallback(String packageName, IGlobalCartCallback callback) {
        // The callback is stored before the check so the ready notice, sent now or after the load,
        // can reach it.
        callbacks.put(packageName, callback);
        boolean loaded;
        synchronized (this) {
            // A package counts as loaded once it has a cart map, which a finished load or any
            // stored cart creates; then no load is made. Example: a second registration while the
            // first load is still pending finds no map and starts another load, but readyPackages
            // lets only the first result report ready.
            loaded = shoppingCarts.get(packageName) != null;
        }
        if (loaded) {
            onShoppingCartsReady(packageName);
        } else {
            loadShoppingCarts(packageName);
        }
    }

    @Override
    public void unregisterGlobalCartCallback(String packageName) {
        // Stored carts remain; later notices for the package are dropped by tell until it
        // registers again.
        callbacks.remove(packageName);
    }

    @Override
    public String createShoppingCart(String packageName, Map items) {
        // No cart id and creates set, so the added items go to a new cart and the result reports
        // the id the server gave it.
        CartChange change = new CartChange(packageName, null, true);
        submit(new AddShoppingCartItemsRequest().setItems(items).setOnShoppingCartItemAddListener(change), change);
        // The id is returned before the request completes; the outcome reaches the package's
        // callback under it, e.g. GLOBAL_CART-0 for the first operation.
        return change.callbackId;
    }

    @Override
    public String addItems(String packageName, String cartId, Map items) {
        CartChange change = new CartChange(packageName, cartId, false);
        submit(new AddShoppingCartItemsRequest().setShoppingCartId(cartId).setItems(items)
                .setOnShoppingCartItemAddListener(change), change);
        return change.callbackId;
    }

    @Override
    public String updateItemsQuantity(String packageName, String cartId, Map items) {
        CartChange change = new CartChange(packageName, cartId, false);
        submit(new UpdateShoppingCartItemsRequest().setShoppingCartId(cartId).setItems(items)
                .setOnShoppingCartItemUpdateListener(change), change);
        return change.callbackId;
    }

    @Override
    public String deleteShoppingCart(String packageName, String cartId) {
        // The result handler removes this cart id from the package's stored carts before reporting
        // success.
        CartChange change = new CartChange(packageName, cartId, false);
        submit(new DeleteShoppingCartRequest().setShoppingCartId(cartId).setOnShoppingCartCreateListener(change), change);
        return change.callbackId;
    }

    /**
     * One cart operation of a package: it keeps the cart the server sends back (or drops a
     * deleted one) and tells the package under its callback id.
     */
    private final class CartChange implements AddShoppingCartItemsRequest.OnShoppingCartItemAddListener,
            UpdateShoppingCartItemsRequest.OnShoppingCartItemUpdateListener,
            DeleteShoppingCartRequest.OnShoppingCartDeleteListener {
        final String packageName;
        final String cartId;
        final boolean creates;
        /**
         * Assigned when the CartChange is built, before the constructor body runs, by the outer
         * synchronized counter.
         */
        final String callbackId = nextCallbackId();

        CartChange(String packageName, String cartId, boolean creates) {
            this.packageName = packageName;
            this.cartId = cartId;
            this.creates = creates;
        }

        @Override
        public void onShoppingCartItemAdded(final ShoppingCart shoppingCart) {
            // The cart is stored under the id the server returned, so a new cart appears in
            // getShoppingCarts before the package is told about it.
            storeCart(packageName, shoppingCart);
            if (creates) {
                tell(packageName, callback -> callback.onShoppingCartCreated(callbackId, shoppingCart.getShoppingCartId()));
            } else {
                onOperationSucceed(packageName, callbackId);
            }
        }

        @Override
        public void onShoppingCartItemUpdated(ShoppingCart shoppingCart) {
            // Updates reuse the add path: the returned cart replaces the stored one and, as
            // creates is false, plain success is reported.
            onShoppingCartItemAdded(shoppingCart);
        }

        @Override
        public void onShoppingCartDeleted() {
            synchronized (GlobalCartService.this) {
                // No map means nothing was ever stored for the package; success is still reported.
                Map<String, ShoppingCart> carts = shoppingCarts.get(packageName);
                if (carts != null) {
                    carts.remove(cartId);
                }
            }
            onOperationSucceed(packageName, callbackId);
        }

        @Override
        public void onError(int errorCode) {
            // Any operation's failure reaches the package under its callback id with the given
            // code.
            onOperationError(packageName, callbackId, errorCode);
        }
    }

    /**
     * @return the package's carts as a JSON array of {cart_id, total_price, items}
     */
    @Override
    public synchronized String getShoppingCarts(String packageName) {
        // Built under the service monitor; an unknown package gives "[]", a cart whose JSON fails
        // is logged and left out, and cart order follows the HashMap.
        JSONArray carts = new JSONArray();
        Map<String, ShoppingCart> cartsOfPackage = shoppingCarts.get(packageName);
        if (cartsOfPackage != null) {
            for (ShoppingCart cart : cartsOfPackage.values()) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("cart_id", cart.getShoppingCartId());
                    json.put("total_price", TotalPrice.toJsonArray(cart.getTotalPrice()));
                    json.put("items", Item.toJsonArray(cart.getItems()));
                    carts.put(json);
                } catch (JSONException e) {
                    Log.exception(e);
                }
            }
        }
        return carts.toString();
    }

    /**
     * Builds and queues one GetAllItemRequest for a single package on its own thread.
     */
    private void loadShoppingCarts(final String packageName) {
        // Kept because inside the anonymous Thread and listener, this names those objects, not the
        // service.
        final GlobalCartService globalCartService = this;
        // A new thread per load only builds and submits the request; the result comes back through
        // the listener.
        new Thread() {
            @Override
            public final void run() {
                StringRequest request = (new GetAllItemRequest())
                        .setOnShoppingCartReceiveListener(new GetAllItemRequest.OnShoppingCartReceiveListener() {
                            @Override
                            public final void onShoppingCartReceived(Set<ShoppingCart> shoppingCarts) {
                                boolean setCartsIsCalled;
                                synchronized (globalCartService) {
                                    // Carts are grouped by package name and then keyed by cart id.
                                    Map<String, ShoppingCart> cartsForCurrentPackages = globalCartService.shoppingCarts.get(packageName);
                                    // The flag is set only for the first result for this package. A missing map is
                                    // created below.
                                    setCartsIsCalled = globalCartService.readyPackages.add(packageName);
                                    if(cartsForCurrentPackages == null) {
                                        cartsForCurrentPackages = new HashMap<>();
                                        globalCartService.shoppingCarts.put(packageName, cartsForCurrentPackages);
                                    }

                                    Iterator iterator = shoppingCarts.iterator();

                                    while(iterator.hasNext()) {
                                        ShoppingCart entry = (ShoppingCart)iterator.next();
                                        // A cart whose id is already stored is replaced. Carts absent from this response stay
                                        // in the map.
                                        cartsForCurrentPackages.put(entry.getShoppingCartId(), entry);
                                    }
                                }

                                // Notify readiness only the first time carts are loaded for this package
                                if(setCartsIsCalled) {
                                    globalCartService.onShoppingCartsReady(packageName);
                                }

                            }

                            @Override
                            public final void onError(int errorId) {
                                Log.e(GlobalCartService.TAG, "GetAllItemRequest.OnShoppingCartReceiveListener.onError() " + errorId);
                                // The error is reported together with the package name of the request that failed.
                                globalCartService.onShoppingCartError(packageName, errorId);
                            }
                        })
                        .setPackageName(packageName).getRequest();
                // The tag is the request class name, so every request of this kind shares the same tag.
                request.setTag(GetAllItemRequest.class.getSimpleName());
                JsonRequest.printRequest(request);
                globalCartService.requestQueue.submitRequest(request);
            }
        }.start();
    }

    void onShoppingCartsReady(String packageName) {
        // Sent once per package from load results through readyPackages, but again on each later
        // registration of an already loaded package.
        tell(packageName, callback -> callback.onShoppingCartsReady());
    }

    /**
     * The package's carts could not be loaded, so they are reported unavailable.
     */
    void onShoppingCartError(String packageName, int errorCode) {
        // Only availability false is sent; the package is not marked ready, and unless a cart was
        // stored, a later registration tries the load again.
        tell(packageName, callback -> callback.onShoppingCartAvailabilityChanged(false));
    }

    private void onOperationSucceed(String packageName, final String callbackId) {
        tell(packageName, callback -> callback.onOperationSucceed(callbackId));
    }

    private void onOperationError(String packageName, final String callbackId, final int errorCode) {
        tell(packageName, callback -> callback.onError(callbackId, errorCode));
    }

    /**
     * Lets each notice be a lambda that may throw RemoteException, which Runnable could not.
     */
    private interface Notice {
        void send(IGlobalCartCallback callback) throws RemoteException;
    }

    /**
     * Sends a notice to the package's callback, if it has one.
     */
    private void tell(String packageName, Notice notice) {
        // The callback is read once; with none registered the notice is dropped, not queued, and a
        // RemoteException from a dead client is only logged.
        IGlobalCartCallback callback = callbacks.get(packageName);
        try {
            if (callback != null) {
                notice.send(callback);
            }
        } catch (RemoteException e) {
            Log.exception(e);
        }
    }

    private synchronized void storeCart(String packageName, ShoppingCart cart) {
        // Creates the package's map on its first stored cart, which also makes registration treat
        // the package as loaded.
        Map<String, ShoppingCart> carts = shoppingCarts.get(packageName);
        if (carts == null) {
            carts = new HashMap<>();
            shoppingCarts.put(packageName, carts);
        }
        carts.put(cart.getShoppingCartId(), cart);
    }

    private void submit(ShoppingCartRequest cartRequest, CartChange change) {
        StringRequest request = cartRequest.setPackageName(change.packageName).getRequest();
        // Tagged with the operation's unique callback id, unlike loads, which share the class-name
        // tag.
        request.setTag(change.callbackId);
        JsonRequest.printRequest(request);
        requestQueue.submitRequest(request);
    }

    private synchronized String nextCallbackId() {
        // The counter rises by one per operation; past Integer.MAX_VALUE it wraps to negative
        // numbers.
        return "GLOBAL_CART-" + (callbackCounter++);
    }
}
