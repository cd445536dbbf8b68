/*
 * Carries service discovery results and connection state changes from the service process to a
 * client. There are four calls: a success with a Bundle, an error with code and message, and two
 * argument-free notices for reconnect and disconnect. None of the four carries a request id, so a
 * receiver cannot tell from the arguments alone which discovery request a result answers. The
 * sender uses the Proxy that Stub.asInterface returns for a remote binder, which marshals the
 * arguments into a Parcel and transacts one-way. The receiver extends Stub, whose onTransact
 * unmarshals the arguments and calls the matching method.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * One-way callback for service discovery requests and IFE service connection changes.
 */
public interface IServiceDiscoveryCallback extends IInterface {
    /**
     * The receiver may get null here, since a null bundle is sent as a 0 marker.
     */
    void onServiceDiscoverySuccess(Bundle bundle) throws RemoteException;
    void onServiceDiscoveryError(int errorCode, String errorMsg) throws RemoteException;
    /**
     * onReconnect and onDisconnect carry no arguments. The transaction code alone selects them,
     * and their parcel holds only the interface token.
     */
    void onReconnect() throws RemoteException;
    void onDisconnect() throws RemoteException;

    public static abstract class Stub extends Binder implements IServiceDiscoveryCallback {
        /**
         * Codes 1 to 4 run upward from IBinder.FIRST_CALL_TRANSACTION. Proxy and onTransact must
         * use the same mapping, and a new method needs a new code on both sides.
         */
        static final int TRANSACTION_onServiceDiscoverySuccess = 1;
        static final int TRANSACTION_onServiceDiscoveryError = 2;
        static final int TRANSACTION_onReconnect = 3;
        static final int TRANSACTION_onDisconnect = 4;
        /**
         * This token is written at the start of each outgoing parcel and checked on arrival, so
         * both processes must carry the identical string.
         */
        private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifedataservice.aidl.IServiceDiscoveryCallback";

        public Stub() {
            // attachInterface makes queryLocalInterface return this Stub for the descriptor, which
            // enables the direct-call path in asInterface.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IServiceDiscoveryCallback asInterface(IBinder obj) {
            // A null binder yields null rather than a Proxy, so callers must check the result.
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IServiceDiscoveryCallback) {
                return (IServiceDiscoveryCallback) iin;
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
                case TRANSACTION_onServiceDiscoverySuccess: {
                    data.enforceInterface(DESCRIPTOR);
                    // Unlike the request-scoped callbacks, the bundle marker comes directly after
                    // the token. A 0 gives null, and a nonzero value means a Bundle follows.
                    final Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    this.onServiceDiscoverySuccess(bundle);
                    return true;
                }
                case TRANSACTION_onServiceDiscoveryError: {
                    data.enforceInterface(DESCRIPTOR);
                    final int errorCode = data.readInt();
                    final String errorMsg = data.readString();
                    this.onServiceDiscoveryError(errorCode, errorMsg);
                    return true;
                }
                case TRANSACTION_onReconnect: {
                    // The token check is the only read here, but it is still needed so that a
                    // parcel meant for another interface is rejected.
                    data.enforceInterface(DESCRIPTOR);
                    this.onReconnect();
                    return true;
                }
                case TRANSACTION_onDisconnect: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onDisconnect();
                    return true;
                }
                default:
                    // Codes this switch does not know go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IServiceDiscoveryCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onServiceDiscoverySuccess(Bundle bundle) throws RemoteException {
                // Each Proxy method obtains a pooled parcel and recycles it in finally, even when
                // transact throws RemoteException.
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    if (bundle != null) {
                        parcel.writeInt(1);
                        bundle.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    // The call is one-way: the reply parcel is null and transact does not wait for
                    // the receiver, so this caller sees no exception raised in the receiver's
                    // handler.
                    mRemote.transact(Stub.TRANSACTION_onServiceDiscoverySuccess, parcel, null, IBinder.FLAG_ONEWAY);
                } finally {
                    parcel.recycle();
                }
            }

            @Override
            public void onServiceDiscoveryError(int errorCode, String errorMsg) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    // errorCode is written before errorMsg, matching the read order in onTransact.
                    parcel.writeInt(errorCode);
                    parcel.writeString(errorMsg);
                    mRemote.transact(Stub.TRANSACTION_onServiceDiscoveryError, parcel, null, IBinder.FLAG_ONEWAY);
                } finally {
                    parcel.recycle();
                }
            }

            @Override
            public void onReconnect() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                try {
                    // Only the token is written, because the receiver needs nothing else to
                    // dispatch onReconnect.
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onReconnect, parcel, null, IBinder.FLAG_ONEWAY);
                } finally {
                    parcel.recycle();
                }
            }

            @Override
            public void onDisconnect() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onDisconnect, parcel, null, IBinder.FLAG_ONEWAY);
                } finally {
                    parcel.recycle();
                }
            }
        }
    }
}
