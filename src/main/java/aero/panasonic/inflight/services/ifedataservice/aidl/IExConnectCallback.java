/*
 * Returns ExConnect request results to a client as one-way Binder calls in which both outcomes,
 * success and error, carry a request id and an optional Bundle. Proxy writes an interface token,
 * the id, a presence flag and the Bundle; Stub.onTransact checks the token, reads the same fields
 * in order and dispatches to the subclass's method for that transaction code.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * One-way callback for ExConnect requests.
 */
public interface IExConnectCallback extends IInterface {
    void onExConnectSuccess(String requestId, Bundle bundle) throws RemoteException;
    void onExConnectError(String requestId, Bundle bundle) throws RemoteException;

    public static abstract class Stub extends Binder implements IExConnectCallback {
        /**
         * The two methods share the same payload layout, so only these codes tell a success from
         * an error on the wire.
         */
        static final int TRANSACTION_onExConnectSuccess = 1;
        static final int TRANSACTION_onExConnectError = 2;
        private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifedataservice.aidl.IExConnectCallback";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder from this process already holds the Stub, so it is returned as is; remote
         * binders are wrapped in a Proxy, and null stays null.
         */
        public static IExConnectCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IExConnectCallback) {
                return (IExConnectCallback) iin;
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
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onExConnectSuccess: {
                    // Mismatched interface tokens throw here before any field is read.
                    data.enforceInterface(DESCRIPTOR);
                    final String requestId = data.readString();
                    final Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    this.onExConnectSuccess(requestId, bundle);
                    return true;
                }
                case TRANSACTION_onExConnectError: {
                    data.enforceInterface(DESCRIPTOR);
                    final String requestId = data.readString();
                    // An error without details arrives as a null Bundle when the sender wrote the
                    // 0 flag.
                    final Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    this.onExConnectError(requestId, bundle);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IExConnectCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onExConnectSuccess(String requestId, Bundle bundle) throws RemoteException {
                // Pooled parcel, recycled in finally whether or not transact succeeds.
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(requestId);
                    // Flag 1 then the Bundle, or flag 0 alone for null; the receiver reads the
                    // flag first to decide.
                    if (bundle != null) {
                        parcel.writeInt(1);
                        bundle.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    // FLAG_ONEWAY with a null reply: the call does not block for the client and
                    // cannot return its result or errors.
                    mRemote.transact(Stub.TRANSACTION_onExConnectSuccess, parcel, null, IBinder.FLAG_ONEWAY);
                } finally {
                    parcel.recycle();
                }
            }

            @Override
            public void onExConnectError(String requestId, Bundle bundle) throws RemoteException {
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
                    // Same one-way send as success, differing only in the transaction code.
                    mRemote.transact(Stub.TRANSACTION_onExConnectError, parcel, null, IBinder.FLAG_ONEWAY);
                } finally {
                    parcel.recycle();
                }
            }
        }
    }
}
