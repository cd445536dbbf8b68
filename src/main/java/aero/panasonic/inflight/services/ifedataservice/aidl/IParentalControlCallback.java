/*
 * Returns parental control data from another process through a one-way Binder callback keyed by a
 * request hash. Success carries a Bundle; failure carries an int code and a message.
 * Stub.asInterface yields the local object for a binder in this process and a Proxy otherwise.
 * Proxy writes the token and arguments into a Parcel and sends it without waiting. Stub.onTransact
 * checks the token, reads the fields in the same order and dispatches to the success or error
 * method.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IParentalControlCallback extends IInterface {

    /**
     * data is null on the receiving side when the sender passed null.
     */
    void onParentalControlDataSuccess(String requestHash, Bundle data) throws RemoteException;

    /**
     * Failure carries a code and a message instead of a Bundle.
     */
    void onParentalControlDataError(String requestHash, int errorCode, String errorMsg) throws RemoteException;

    public static abstract class Stub extends Binder implements IParentalControlCallback {
        /**
         * These values must match between Proxy and onTransact, or calls land on the wrong method.
         */
        static final int TRANSACTION_onParentalControlDataSuccess = 1;
        static final int TRANSACTION_onParentalControlDataError = 2;

        /**
         * Every Proxy call writes this token first, and enforceInterface rejects a Parcel whose
         * token differs.
         */
        private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifedataservice.aidl.IParentalControlCallback";

        public Stub() {
            // Attaching under DESCRIPTOR lets asInterface return this object directly to callers
            // in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local object when one implements this interface, or
         * a new Proxy around a remote binder.
         */
        public static IParentalControlCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IParentalControlCallback) {
                return (IParentalControlCallback) iin;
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
                    // Answers a peer's query about which interface this binder serves.
                    reply.writeString(DESCRIPTOR);
                    result = true;
                    break;
                }
                case TRANSACTION_onParentalControlDataSuccess: {
                    data.enforceInterface(DESCRIPTOR);
                    String requestHash = data.readString();
                    // Marker 0 means the sender passed null and no Bundle bytes follow; any other
                    // value means a Bundle follows.
                    final Bundle resultData = (data.readInt() != 0)
                            ? Bundle.CREATOR.createFromParcel(data)
                            : null;
                    onParentalControlDataSuccess(requestHash, resultData);
                    result = true;
                    break;
                }
                case TRANSACTION_onParentalControlDataError: {
                    data.enforceInterface(DESCRIPTOR);
                    // Hash, code and message are read in the order Proxy writes them.
                    String requestHash = data.readString();
                    final int errorCode = data.readInt();
                    final String errorMsg = data.readString();
                    onParentalControlDataError(requestHash, errorCode, errorMsg);
                    result = true;
                    break;
                }
                default: {
                    // Unknown codes fall to Binder's default handling.
                    result = super.onTransact(code, data, reply, flags);
                    break;
                }
            }
            return result;
        }

        /**
         * On the sending side, each call becomes a one-way transaction on mRemote.
         */
        private static class Proxy implements IParentalControlCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }


            @Override
            public void onParentalControlDataSuccess(String requestHash, Bundle data) throws RemoteException {
                // Obtained from the Parcel pool and returned in finally, even if transact throws.
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(requestHash);
                    // Writes 1 and then the Bundle, or 0 alone, which the receiver reads to decide
                    // whether to rebuild it.
                    if (data != null) {
                        parcel.writeInt(1);
                        data.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    // Sent one-way with no reply Parcel, so the caller does not wait and sees no
                    // exception thrown by the receiver's method.
                    mRemote.transact(TRANSACTION_onParentalControlDataSuccess, parcel, null, IBinder.FLAG_ONEWAY);
                } finally {
                    parcel.recycle();
                }
            }

            @Override
            public void onParentalControlDataError(String requestHash, int errorCode, String errorMsg) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(requestHash);
                    // errorCode and errorMsg follow the hash directly with no marker, and
                    // writeString also encodes a null message.
                    parcel.writeInt(errorCode);
                    parcel.writeString(errorMsg);
                    mRemote.transact(TRANSACTION_onParentalControlDataError, parcel, null, IBinder.FLAG_ONEWAY);
                } finally {
                    parcel.recycle();
                }
            }
        }
    }
}
