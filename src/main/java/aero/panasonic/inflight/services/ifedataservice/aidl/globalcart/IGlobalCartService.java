/*
 * Defines the wire protocol between a client process and the global cart service. The Proxy turns
 * each call into a Parcel, and Stub.onTransact on the service side reads it back and invokes the
 * implementation. The five cart operations are two-way and share the private call helper. It
 * writes the package name, an optional cart id and an optional item map, waits for the reply,
 * rethrows any remote exception and returns the string the service wrote. Results arrive through
 * the registered IGlobalCartCallback, so registration precedes the operations whose outcome a
 * client wants to receive.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl.globalcart;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * Binder contract for the global cart service that the data service's requestService hands out.
 * Carts are kept per calling package. The operations return a callback id at once; their outcome
 * reaches the package's IGlobalCartCallback under that id. Register and unregister are one-way.
 */
public interface IGlobalCartService extends IInterface {

    /**
     * The callback travels as a strong binder, and the service side rebuilds it with
     * IGlobalCartCallback.Stub.asInterface, so a null callback arrives as null.
     */
    void registerGlobalCartCallback(String packageName, IGlobalCartCallback callback) throws RemoteException;

    void unregisterGlobalCartCallback(String packageName) throws RemoteException;

    /**
     * items is a raw Map sent with Parcel.writeMap, so its keys and values must be types Parcel
     * can write, or marshalling throws.
     */
    String createShoppingCart(String packageName, Map items) throws RemoteException;

    String addItems(String packageName, String cartId, Map items) throws RemoteException;

    String updateItemsQuantity(String packageName, String cartId, Map items) throws RemoteException;

    String deleteShoppingCart(String packageName, String cartId) throws RemoteException;

    /**
     * Takes no cart id and no map; only the package name goes on the wire.
     */
    String getShoppingCarts(String packageName) throws RemoteException;

    abstract class Stub extends Binder implements IGlobalCartService {

        private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifedataservice.aidl.globalcart.IGlobalCartService";
        /**
         * The codes are consecutive from FIRST_CALL_TRANSACTION in declaration order, and both
         * ends of a connection must use the same numbering.
         */
        static final int TRANSACTION_registerGlobalCartCallback = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_unregisterGlobalCartCallback = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_createShoppingCart = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_addItems = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_updateItemsQuantity = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_deleteShoppingCart = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_getShoppingCarts = IBinder.FIRST_CALL_TRANSACTION + 6;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IGlobalCartService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface instanceof IGlobalCartService) {
                return (IGlobalCartService) queryLocalInterface;
            }
            return new Proxy(iBinder);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The five cart operations set this. The two callback cases return early and never
            // reach the shared reply writing below the switch.
            String result;
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                // Register and unregister arrive one-way, so nothing is written to reply for them.
                case TRANSACTION_registerGlobalCartCallback:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the package name and then the callback binder, the order in which the
                    // Proxy's registerGlobalCartCallback writes them.
                    registerGlobalCartCallback(data.readString(), IGlobalCartCallback.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case TRANSACTION_unregisterGlobalCartCallback:
                    data.enforceInterface(DESCRIPTOR);
                    unregisterGlobalCartCallback(data.readString());
                    return true;
                case TRANSACTION_createShoppingCart:
                    data.enforceInterface(DESCRIPTOR);
                    // readHashMap uses this Stub class's class loader to rebuild map values of
                    // custom types. The map comes back null when the client passed null.
                    result = createShoppingCart(data.readString(), data.readHashMap(getClass().getClassLoader()));
                    break;
                case TRANSACTION_addItems:
                    data.enforceInterface(DESCRIPTOR);
                    // For addItems and updateItemsQuantity the order is package name, cart id,
                    // map. For example, addItems("pkg", "c1", items) is read back as "pkg", "c1",
                    // items.
                    result = addItems(data.readString(), data.readString(), data.readHashMap(getClass().getClassLoader()));
                    break;
                case TRANSACTION_updateItemsQuantity:
                    data.enforceInterface(DESCRIPTOR);
                    result = updateItemsQuantity(data.readString(), data.readString(), data.readHashMap(getClass().getClassLoader()));
                    break;
                case TRANSACTION_deleteShoppingCart:
                    data.enforceInterface(DESCRIPTOR);
                    // Delete carries two strings and no map, matching call(), which skips writeMap
                    // for this code.
                    result = deleteShoppingCart(data.readString(), data.readString());
                    break;
                case TRANSACTION_getShoppingCarts:
                    data.enforceInterface(DESCRIPTOR);
                    result = getShoppingCarts(data.readString());
                    break;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
            // writeNoException goes first so that the Proxy's readException sees success before
            // readString takes the result. The result string may be null.
            reply.writeNoException();
            reply.writeString(result);
            return true;
        }

        private static class Proxy implements IGlobalCartService {

            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public void registerGlobalCartCallback(String packageName, IGlobalCartCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    // A null callback is written as a null binder rather than skipped, so the
                    // parcel layout stays fixed.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // One-way with a null reply, so the caller does not wait and gets no
                    // confirmation that registration took effect.
                    mRemote.transact(TRANSACTION_registerGlobalCartCallback, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            public void unregisterGlobalCartCallback(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    mRemote.transact(TRANSACTION_unregisterGlobalCartCallback, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            public String createShoppingCart(String packageName, Map items) throws RemoteException {
                // No cart id is written for creation: with hasCartId false, the parcel holds the
                // package name and then the map.
                return call(TRANSACTION_createShoppingCart, packageName, null, false, items);
            }

            public String addItems(String packageName, String cartId, Map items) throws RemoteException {
                return call(TRANSACTION_addItems, packageName, cartId, true, items);
            }

            public String updateItemsQuantity(String packageName, String cartId, Map items) throws RemoteException {
                return call(TRANSACTION_updateItemsQuantity, packageName, cartId, true, items);
            }

            public String deleteShoppingCart(String packageName, String cartId) throws RemoteException {
                // items is null and ignored here, because call() skips writeMap for the delete
                // code.
                return call(TRANSACTION_deleteShoppingCart, packageName, cartId, true, null);
            }

            public String getShoppingCarts(String packageName) throws RemoteException {
                return call(TRANSACTION_getShoppingCarts, packageName, null, false, null);
            }

            /**
             * Writes the package name, then the cart id when the call has one, then the items when
             * given, in the order onTransact reads them, and returns the string reply.
             */
            private String call(int code, String packageName, String cartId, boolean hasCartId, Map items) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    // hasCartId, not a null check on cartId, decides the write. A null cartId on
                    // addItems still fills its slot as a null string, so the read order holds.
                    if (hasCartId) {
                        data.writeString(cartId);
                    }
                    // Only the delete and get codes omit the map. Every other code writes it even
                    // when it is null, which keeps the layout onTransact expects.
                    if (code != TRANSACTION_deleteShoppingCart && code != TRANSACTION_getShoppingCarts) {
                        data.writeMap(items);
                    }
                    // Flags 0 makes this a blocking call that waits for the service's reply.
                    mRemote.transact(code, data, reply, 0);
                    // Rethrows an exception the service side reported in the reply, before the
                    // string is read.
                    reply.readException();
                    return reply.readString();
                } finally {
                    // Both pooled parcels are recycled on every path, including when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
