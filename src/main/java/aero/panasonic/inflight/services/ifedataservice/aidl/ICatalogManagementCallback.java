/*
 * Binder interface that reports catalog and ordering management results to a caller, either as a
 * success or as an error. Each report carries a request id and an optional Bundle. A caller in
 * another process wraps the binder with Stub.asInterface and calls the Proxy, which writes the
 * arguments into a Parcel and sends it one-way. On the receiving side, Stub.onTransact reads the
 * arguments back in the same order and calls the subclass's method. Sender and receiver must agree
 * on the descriptor and the transaction codes.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * One-way callback for crew catalog and ordering management requests.
 */
public interface ICatalogManagementCallback extends IInterface {
    void onCatalogManagementRequestSuccess(String requestId, Bundle bundle) throws RemoteException;
    void onCatalogManagementRequestError(String requestId, Bundle bundle) throws RemoteException;

    public static abstract class Stub extends Binder implements ICatalogManagementCallback {
        /**
         * These codes select the method in onTransact. Proxy and Stub must use the same values, or
         * a call lands on the wrong method or on none.
         */
        static final int TRANSACTION_onCatalogManagementRequestSuccess = 1;
        static final int TRANSACTION_onCatalogManagementRequestError = 2;
        private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifedataservice.aidl.ICatalogManagementCallback";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives a null result rather than a Proxy.
         */
        public static ICatalogManagementCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // If the binder lives in this process, the Stub itself is returned and calls skip
            // parceling. Otherwise a Proxy wraps the remote binder.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ICatalogManagementCallback) {
                return (ICatalogManagementCallback) iin;
            }
            return new Proxy(obj);
        }

        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    // Answers the framework's interface query with the descriptor, so a remote
                    // side can check which interface it reached.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onCatalogManagementRequestSuccess: {
                    // Checks the interface token that Proxy writes first. A parcel built for
                    // another interface fails here before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    final String requestId = data.readString();
                    // A flag of 0 means the sender passed a null Bundle. Any other value means a
                    // Bundle follows and is rebuilt from the rest of the parcel.
                    final Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    this.onCatalogManagementRequestSuccess(requestId, bundle);
                    return true;
                }
                case TRANSACTION_onCatalogManagementRequestError: {
                    data.enforceInterface(DESCRIPTOR);
                    final String requestId = data.readString();
                    final Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    this.onCatalogManagementRequestError(requestId, bundle);
                    return true;
                }
                default:
                    // Codes not handled here fall through to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ICatalogManagementCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onCatalogManagementRequestSuccess(String requestId, Bundle bundle) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(requestId);
                    if (bundle != null) {
                        // The flag lets the receiver tell a null Bundle from an empty one. It must
                        // follow the request id, because onTransact reads in that order.
                        parcel.writeInt(1);
                        bundle.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    // FLAG_ONEWAY makes transact return without waiting for the receiver, so no
                    // reply parcel is passed. An exception thrown by the receiving callback does
                    // not come back to this caller.
                    mRemote.transact(Stub.TRANSACTION_onCatalogManagementRequestSuccess, parcel, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Returns the parcel to the pool even when transact throws.
                    parcel.recycle();
                }
            }

            @Override
            public void onCatalogManagementRequestError(String requestId, Bundle bundle) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(requestId);
                    if (bundle != null) {
                        parcel.writeInt(1);
                        bundle.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    // Sent one-way like the success call, so failure reports also never wait on
                    // the receiver.
                    mRemote.transact(Stub.TRANSACTION_onCatalogManagementRequestError, parcel, null, IBinder.FLAG_ONEWAY);
                } finally {
                    parcel.recycle();
                }
            }
        }
    }
}
