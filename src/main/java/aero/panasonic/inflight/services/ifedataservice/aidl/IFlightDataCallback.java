/*
 * Reports flight data results over Binder as one-way calls that carry no request id: success sends
 * only an optional Bundle and error sends a code and message. Proxy marshals these behind an
 * interface token and Stub.onTransact unmarshals them in the same order before calling the
 * subclass.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * One-way callback for flight data requests.
 */
public interface IFlightDataCallback extends IInterface {
    void onFlightDataSuccess(Bundle bundle) throws RemoteException;
    void onFlightDataError(int errorCode, String errorMsg) throws RemoteException;

    public static abstract class Stub extends Binder implements IFlightDataCallback {
        /**
         * Both sides must use these same codes for each method to reach its branch.
         */
        static final int TRANSACTION_onFlightDataSuccess = 1;
        static final int TRANSACTION_onFlightDataError = 2;
        private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifedataservice.aidl.IFlightDataCallback";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null in, null out; a same-process Stub comes back as itself and anything else is wrapped
         * in a Proxy.
         */
        public static IFlightDataCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IFlightDataCallback) {
                return (IFlightDataCallback) iin;
            }
            return new Proxy(obj);
        }

        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Descriptor query from the framework; replied to without a token check.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onFlightDataSuccess: {
                    data.enforceInterface(DESCRIPTOR);
                    // The Bundle is the first field after the token; flag 0 means the sender
                    // passed null.
                    final Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    this.onFlightDataSuccess(bundle);
                    return true;
                }
                case TRANSACTION_onFlightDataError: {
                    data.enforceInterface(DESCRIPTOR);
                    // Code then message, the order the Proxy writes them.
                    final int errorCode = data.readInt();
                    final String errorMsg = data.readString();
                    this.onFlightDataError(errorCode, errorMsg);
                    return true;
                }
                default:
                    // Other codes are left to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IFlightDataCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onFlightDataSuccess(Bundle bundle) throws RemoteException {
                // Pooled parcel, returned in finally even if sending fails.
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    // 1 then the Bundle, or just 0 for null, so the receiver's flag read stays
                    // aligned.
                    if (bundle != null) {
                        parcel.writeInt(1);
                        bundle.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    // One-way send: returns without waiting, and no reply or receiver exception
                    // comes back.
                    mRemote.transact(Stub.TRANSACTION_onFlightDataSuccess, parcel, null, IBinder.FLAG_ONEWAY);
                } finally {
                    parcel.recycle();
                }
            }

            @Override
            public void onFlightDataError(int errorCode, String errorMsg) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeInt(errorCode);
                    parcel.writeString(errorMsg);
                    mRemote.transact(Stub.TRANSACTION_onFlightDataError, parcel, null, IBinder.FLAG_ONEWAY);
                } finally {
                    parcel.recycle();
                }
            }
        }
    }
}
