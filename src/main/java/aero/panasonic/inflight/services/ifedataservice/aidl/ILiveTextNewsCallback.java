/*
 * Carries the outcome of a live text news request between processes as a one-way Binder callback,
 * keyed by a request hash string and holding a success or error Bundle. Stub.asInterface gives
 * callers the local object for a binder in this process and a Proxy otherwise. Proxy writes the
 * token, the hash and a marked Bundle into a Parcel and sends it without waiting. Stub.onTransact
 * verifies the token, reads the fields in the same order and invokes the matching abstract method.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ILiveTextNewsCallback extends IInterface {
    void onLiveTextNewsRequestSuccess(String requestHash, Bundle data) throws RemoteException;

    /**
     * Errors arrive as a Bundle, in the same wire form as success, rather than as a code and a
     * message.
     */
    void onLiveTextNewsRequestError(String requestHash, Bundle error) throws RemoteException;

    public static abstract class Stub extends Binder implements ILiveTextNewsCallback {
        /**
         * Proxy and onTransact must use the same codes; success is 1 and error is 2.
         */
        static final int TRANSACTION_onLiveTextNewsRequestSuccess = 1;
        static final int TRANSACTION_onLiveTextNewsRequestError = 2;

        /**
         * Must equal the token the sending side writes, or enforceInterface rejects the call.
         */
        private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifedataservice.aidl.ILiveTextNewsCallback";

        public Stub() {
            // Attaching under DESCRIPTOR lets asInterface hand this object straight to callers in
            // the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder with no local implementation of this interface is
         * wrapped in a new Proxy on each call.
         */
        public static ILiveTextNewsCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof ILiveTextNewsCallback) {
                return (ILiveTextNewsCallback) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean result;
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    result = true;
                    break;
                }
                case TRANSACTION_onLiveTextNewsRequestSuccess: {
                    data.enforceInterface(DESCRIPTOR);
                    // The hash is read first; reading the marker before it would misalign every
                    // later field.
                    String requestHash = data.readString();
                    // A marker of 0 means the sender passed null, so no Bundle is built.
                    final Bundle resultData = (data.readInt() != 0)
                            ? Bundle.CREATOR.createFromParcel(data)
                            : null;
                    onLiveTextNewsRequestSuccess(requestHash, resultData);
                    result = true;
                    break;
                }
                case TRANSACTION_onLiveTextNewsRequestError: {
                    data.enforceInterface(DESCRIPTOR);
                    String requestHash = data.readString();
                    final Bundle resultData = (data.readInt() != 0)
                            ? Bundle.CREATOR.createFromParcel(data)
                            : null;
                    onLiveTextNewsRequestError(requestHash, resultData);
                    result = true;
                    break;
                }
                default: {
                    // Unknown codes go to Binder's default handling.
                    result = super.onTransact(code, data, reply, flags);
                    break;
                }
            }
            return result;
        }

        /**
         * On the sending side, each call packs its arguments into a pooled Parcel and transacts on
         * mRemote.
         */
        private static class Proxy implements ILiveTextNewsCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * This extra accessor is not declared by the interface; it returns the token every
             * Proxy call writes first.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onLiveTextNewsRequestSuccess(String requestHash, Bundle data) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    // The hash is written as a plain string, so a null hash reaches the receiver
                    // as null.
                    parcel.writeString(requestHash);
                    // Marker 1 comes before the Bundle bytes; marker 0 stands alone for null.
                    if (data != null) {
                        parcel.writeInt(1);
                        data.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    // The call is one-way with no reply Parcel, so it returns once the transaction
                    // is handed to Binder.
                    mRemote.transact(TRANSACTION_onLiveTextNewsRequestSuccess, parcel, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycled in finally so the pooled Parcel goes back to the pool even if
                    // transact throws RemoteException.
                    parcel.recycle();
                }
            }

            @Override
            public void onLiveTextNewsRequestError(String requestHash, Bundle data) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    // The layout matches the success call, so onTransact decodes both cases with
                    // identical reads.
                    parcel.writeString(requestHash);
                    if (data != null) {
                        parcel.writeInt(1);
                        data.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_onLiveTextNewsRequestError, parcel, null, IBinder.FLAG_ONEWAY);
                } finally {
                    parcel.recycle();
                }
            }
        }
    }
}
