/*
 * Defines a binder callback interface through which a service reports events back to a client,
 * using the Stub and Proxy pair. The client subclasses Stub and hands it over as a binder. The
 * service wraps that binder with asInterface and calls the Proxy, whose methods parcel their
 * arguments and transact one-way, so the service never waits for the client. Stub.onTransact
 * checks the interface token, reads the arguments in the order they were written and dispatches to
 * the client's implementation. No callback sends reply data back.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl.globalcart;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * onShoppingCartsReady and onShoppingCartAvailabilityChanged carry no id string, while the other
 * three methods start with one.
 */
public interface IGlobalCartCallback extends IInterface {

    void onShoppingCartCreated(String callbackId, String code) throws RemoteException;

    void onShoppingCartsReady() throws RemoteException;

    void onShoppingCartAvailabilityChanged(boolean isCartsAvailable) throws RemoteException;

    void onOperationSucceed(String callbackId) throws RemoteException;

    void onError(String callbackId, int errorCode) throws RemoteException;

    abstract class Stub extends Binder implements IGlobalCartCallback {

        /**
         * The proxy writes this string as the token and the stub checks it, so both ends must
         * match.
         */
        private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifedataservice.aidl.globalcart.IGlobalCartCallback";
        /**
         * Codes run from 1 to 5 in an order different from the method declarations. Proxy and stub
         * share these constants, so any change must reach both processes.
         */
        static final int TRANSACTION_onError = 5;
        static final int TRANSACTION_onOperationSucceed = 3;
        static final int TRANSACTION_onShoppingCartAvailabilityChanged = 4;
        static final int TRANSACTION_onShoppingCartCreated = 2;
        static final int TRANSACTION_onShoppingCartsReady = 1;

        /**
         * Registering this object under DESCRIPTOR lets queryLocalInterface find it, so an
         * in-process caller gets the object directly.
         */
        public Stub() {
            String descriptor = DESCRIPTOR;
            attachInterface(this, descriptor);
        }

        /**
         * Returns null for a null binder, the local object when it implements this interface, and
         * otherwise a Proxy wrapping the remote binder.
         */
        public static IGlobalCartCallback asInterface(IBinder iBinder) {
            IGlobalCartCallback iGlobalCartCallback = null;
            if (iBinder != null) {
                IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
                if (queryLocalInterface == null || !(queryLocalInterface instanceof IGlobalCartCallback)) {
                    iGlobalCartCallback = new Proxy(iBinder);
                } else {
                    iGlobalCartCallback = (IGlobalCartCallback) queryLocalInterface;
                }
            }
            return iGlobalCartCallback;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Every case except INTERFACE_TRANSACTION leaves reply untouched because the proxy sends
         * each callback one-way with a null reply parcel.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            int availableFlag = 0;
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onShoppingCartsReady:
                    data.enforceInterface(DESCRIPTOR);
                    onShoppingCartsReady();
                    return true;
                case TRANSACTION_onShoppingCartCreated:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads callbackId first and code second, matching the proxy's write order.
                    onShoppingCartCreated(data.readString(), data.readString());
                    return true;
                case TRANSACTION_onOperationSucceed:
                    data.enforceInterface(DESCRIPTOR);
                    onOperationSucceed(data.readString());
                    return true;
                case TRANSACTION_onShoppingCartAvailabilityChanged:
                    data.enforceInterface(DESCRIPTOR);
                    // Any nonzero int decodes as true. For example, 1 sets availableFlag to 1 and
                    // passes true, while 0 leaves it at 0 and passes false.
                    if (data.readInt() != 0) {
                        availableFlag = 1;
                    }
                    onShoppingCartAvailabilityChanged(availableFlag != 0);
                    return true;
                case TRANSACTION_onError:
                    data.enforceInterface(DESCRIPTOR);
                    // The id string precedes the int error code, as the proxy writes them.
                    onError(data.readString(), data.readInt());
                    return true;
                default:
                    // Unknown codes fall back to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Service-side end for a client callback that lives in another process; it holds only the
         * client's binder.
         */
        private static class Proxy implements IGlobalCartCallback {

            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            /**
             * Only the interface token is sent. FLAG_ONEWAY lets the caller continue without
             * waiting for the client to run the callback.
             */
            public void onShoppingCartsReady() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onShoppingCartsReady, obtain, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycling in finally returns the parcel to the pool even if transact throws.
                    obtain.recycle();
                }
            }

            public void onShoppingCartCreated(String callbackId, String code) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    obtain.writeString(callbackId);
                    obtain.writeString(code);
                    mRemote.transact(Stub.TRANSACTION_onShoppingCartCreated, obtain, null, IBinder.FLAG_ONEWAY);
                } finally {
                    obtain.recycle();
                }
            }

            public void onOperationSucceed(String callbackId) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    obtain.writeString(callbackId);
                    mRemote.transact(Stub.TRANSACTION_onOperationSucceed, obtain, null, IBinder.FLAG_ONEWAY);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onShoppingCartAvailabilityChanged(boolean isCartsAvailable) throws RemoteException {

                int availableFlag = 0;
                Parcel obtain = Parcel.obtain();

                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The boolean goes out as an int, 1 or 0, which the stub decodes with a
                    // nonzero test.
                    if (isCartsAvailable) {
                        availableFlag = 1;
                    }
                    obtain.writeInt(availableFlag);
                    mRemote.transact(Stub.TRANSACTION_onShoppingCartAvailabilityChanged, obtain, null, IBinder.FLAG_ONEWAY);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onError(String reqId, int errCode) throws RemoteException {

                Parcel obtain = Parcel.obtain();

                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The id and then the error code are written in the order onTransact reads
                    // them.
                    obtain.writeString(reqId);
                    obtain.writeInt(errCode);
                    mRemote.transact(Stub.TRANSACTION_onError, obtain, null, IBinder.FLAG_ONEWAY);
                } finally {
                    obtain.recycle();
                }
            }
        }
    }
}
