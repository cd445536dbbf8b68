/*
 * Returns the result of a system or seat service list request to the caller's process, either as a
 * Bundle on success or as an error code with a request id. The sending side wraps the remote
 * binder with Stub.asInterface and calls the Proxy, which writes the arguments into a Parcel and
 * transacts one-way. The receiving side extends Stub, and its onTransact reads the arguments back
 * in the same order before calling the matching method. Only the error call carries a request id;
 * the success call does not.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * One-way callback for system and seat service list requests.
 */
public interface ISystemServiceInfoCallback extends IInterface {
    void onSystemServicesListSuccess(Bundle bundle) throws RemoteException;
    /**
     * The argument order here is errorCode then requestId, unlike the other callbacks, which put
     * the id first. The Proxy writes and onTransact reads in this order.
     */
    void onSystemServicesInfoRequestError(int errorCode, String requestId) throws RemoteException;

    public static abstract class Stub extends Binder implements ISystemServiceInfoCallback {
        /**
         * Codes 1 and 2 equal FIRST_CALL_TRANSACTION and the code after it, and both sides must
         * agree on them.
         */
        static final int TRANSACTION_onSystemServicesListSuccess = 1;
        static final int TRANSACTION_onSystemServicesInfoRequestError = 2;
        /**
         * enforceInterface checks this interface token, and a parcel stamped with another
         * descriptor is refused with SecurityException.
         */
        private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifedataservice.aidl.ISystemServiceInfoCallback";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ISystemServiceInfoCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Finding the local interface means the caller shares this process, so asInterface
            // returns the Stub itself instead of a Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ISystemServiceInfoCallback) {
                return (ISystemServiceInfoCallback) iin;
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
                case TRANSACTION_onSystemServicesListSuccess: {
                    data.enforceInterface(DESCRIPTOR);
                    // A 0 decodes as a null bundle; any other int means a Bundle follows.
                    final Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    this.onSystemServicesListSuccess(bundle);
                    return true;
                }
                case TRANSACTION_onSystemServicesInfoRequestError: {
                    data.enforceInterface(DESCRIPTOR);
                    // errorCode is read before requestId, matching the Proxy's write order.
                    final int errorCode = data.readInt();
                    final String requestId = data.readString();
                    this.onSystemServicesInfoRequestError(errorCode, requestId);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ISystemServiceInfoCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onSystemServicesListSuccess(Bundle bundle) throws RemoteException {
                // The parcel is obtained from the pool and recycled in finally on every path.
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    // The int marker lets a null bundle cross the boundary and arrive as null.
                    if (bundle != null) {
                        parcel.writeInt(1);
                        bundle.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    // FLAG_ONEWAY with a null reply means the call returns without waiting and
                    // cannot report failures in the receiver.
                    mRemote.transact(Stub.TRANSACTION_onSystemServicesListSuccess, parcel, null, IBinder.FLAG_ONEWAY);
                } finally {
                    parcel.recycle();
                }
            }

            @Override
            public void onSystemServicesInfoRequestError(int errorCode, String requestId) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeInt(errorCode);
                    parcel.writeString(requestId);
                    mRemote.transact(Stub.TRANSACTION_onSystemServicesInfoRequestError, parcel, null, IBinder.FLAG_ONEWAY);
                } finally {
                    parcel.recycle();
                }
            }
        }
    }
}
