/*
 * Carries pay-per-view request outcomes from one process to another as one-way Binder calls keyed
 * by request id. A sender calls through Proxy, which writes an interface token and the arguments
 * into a pooled Parcel, and the receiver's Stub subclass has them read back in onTransact in write
 * order and handed to its own implementation of the matching method.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * One-way callback for pay-per-view requests.
 */
public interface IPayPerViewCallback extends IInterface {
    void onPayPerViewRequestSuccess(String requestId, Bundle bundle) throws RemoteException;
    void onPayPerViewRequestError(String requestId, int errorCode, String errorMsg) throws RemoteException;

    public static abstract class Stub extends Binder implements IPayPerViewCallback {
        /**
         * Transaction codes shared by Proxy and onTransact; each side must map them to the same
         * methods.
         */
        static final int TRANSACTION_onPayPerViewRequestSuccess = 1;
        static final int TRANSACTION_onPayPerViewRequestError = 2;
        private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifedataservice.aidl.IPayPerViewCallback";

        public Stub() {
            // After this, queryLocalInterface on this binder returns this object, which is how
            // asInterface avoids a Proxy in-process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Three outcomes: null for a null binder, the Stub itself for a local one, and a fresh
         * Proxy for a remote one.
         */
        public static IPayPerViewCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IPayPerViewCallback) {
                return (IPayPerViewCallback) iin;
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
                case TRANSACTION_onPayPerViewRequestSuccess: {
                    // Verifies the interface token before reading; a mismatch throws.
                    data.enforceInterface(DESCRIPTOR);
                    final String requestId = data.readString();
                    // Presence flag then optional Bundle: flag 0 gives null, anything else reads
                    // the Bundle.
                    final Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    this.onPayPerViewRequestSuccess(requestId, bundle);
                    // Nothing goes into reply because the Proxy sends this one way.
                    return true;
                }
                case TRANSACTION_onPayPerViewRequestError: {
                    data.enforceInterface(DESCRIPTOR);
                    final String requestId = data.readString();
                    final int errorCode = data.readInt();
                    final String errorMsg = data.readString();
                    this.onPayPerViewRequestError(requestId, errorCode, errorMsg);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IPayPerViewCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onPayPerViewRequestSuccess(String requestId, Bundle bundle) throws RemoteException {
                // Recycled in finally so the pooled parcel is returned on every path.
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(requestId);
                    // The receiver decides on a null Bundle by the 0 written here.
                    if (bundle != null) {
                        parcel.writeInt(1);
                        bundle.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    // FLAG_ONEWAY with a null reply: returns once sent, with no result or remote
                    // exception.
                    mRemote.transact(Stub.TRANSACTION_onPayPerViewRequestSuccess, parcel, null, IBinder.FLAG_ONEWAY);
                } finally {
                    parcel.recycle();
                }
            }

            @Override
            public void onPayPerViewRequestError(String requestId, int errorCode, String errorMsg) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(requestId);
                    // Code between id and message, the order the error branch reads them.
                    parcel.writeInt(errorCode);
                    parcel.writeString(errorMsg);
                    mRemote.transact(Stub.TRANSACTION_onPayPerViewRequestError, parcel, null, IBinder.FLAG_ONEWAY);
                } finally {
                    parcel.recycle();
                }
            }
        }
    }
}
