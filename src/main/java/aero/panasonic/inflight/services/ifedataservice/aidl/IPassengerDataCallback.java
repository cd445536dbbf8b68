/*
 * Reports passenger data request results between processes through a one-way Binder callback keyed
 * by a request hash. Success and error both carry an optional Bundle. Stub.asInterface gives
 * callers the local object for a binder in this process and a Proxy otherwise. Proxy writes the
 * token, the hash and a marked Bundle into a Parcel and sends it without waiting. Stub.onTransact
 * checks the token, reads the fields back in the same order and calls the matching abstract
 * method.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPassengerDataCallback extends IInterface {

    void onPassengerDataSuccess(String requestHash, Bundle data) throws RemoteException;

    /**
     * Errors use a Bundle too, so both methods share one wire layout: hash, marker, then the
     * Bundle if present.
     */
    void onPassengerDataError(String requestHash, Bundle data) throws RemoteException;

    public static abstract class Stub extends Binder implements IPassengerDataCallback {
        /**
         * Proxy and onTransact share these codes; success is 1 and error is 2.
         */
        static final int TRANSACTION_onPassengerDataSuccess = 1;
        static final int TRANSACTION_onPassengerDataError = 2;

        /**
         * The token Proxy writes first and enforceInterface checks; both ends must use the same
         * string or the call is rejected.
         */
        private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifedataservice.aidl.IPassengerDataCallback";

        public Stub() {
            // Registering under DESCRIPTOR lets asInterface return this object to callers in the
            // same process, with no Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null gives null. A binder without a local implementation of this interface gets a new
         * Proxy on each call.
         */
        public static IPassengerDataCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IPassengerDataCallback) {
                return (IPassengerDataCallback) iin;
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
                case TRANSACTION_onPassengerDataSuccess: {
                    data.enforceInterface(DESCRIPTOR);
                    // The hash is read before the marker, matching Proxy's write order; reversing
                    // the reads would misalign the fields.
                    String requestHash = data.readString();
                    // Marker 0 means the sender passed null, so resultData stays null and no
                    // Bundle is read.
                    final Bundle resultData = (data.readInt() != 0)
                            ? Bundle.CREATOR.createFromParcel(data)
                            : null;
                    onPassengerDataSuccess(requestHash, resultData);
                    result = true;
                    break;
                }
                case TRANSACTION_onPassengerDataError: {
                    data.enforceInterface(DESCRIPTOR);
                    String requestHash = data.readString();
                    // Decoded exactly like the success case, because Proxy writes both with the
                    // same layout.
                    final Bundle resultData = (data.readInt() != 0)
                            ? Bundle.CREATOR.createFromParcel(data)
                            : null;
                    onPassengerDataError(requestHash, resultData);
                    result = true;
                    break;
                }
                default: {
                    // Codes this switch does not know go to Binder's default handling.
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
        private static class Proxy implements IPassengerDataCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * This method is not part of the interface; it returns the token each Proxy call
             * writes first.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }


            @Override
            public void onPassengerDataSuccess(String requestHash, Bundle data) throws RemoteException {
                // The pooled Parcel is recycled in finally, so it is returned even when transact
                // throws.
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(requestHash);
                    // Marker 1 comes before the Bundle bytes; marker 0 stands alone for null.
                    if (data != null) {
                        parcel.writeInt(1);
                        data.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    // FLAG_ONEWAY with a null reply makes the call return without waiting for the
                    // receiver.
                    mRemote.transact(TRANSACTION_onPassengerDataSuccess, parcel, null, IBinder.FLAG_ONEWAY);
                } finally {
                    parcel.recycle();
                }
            }

            @Override
            public void onPassengerDataError(String requestHash, Bundle data) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    // A null hash is written as a null string and reaches the receiver as null.
                    parcel.writeString(requestHash);
                    if (data != null) {
                        parcel.writeInt(1);
                        data.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_onPassengerDataError, parcel, null, IBinder.FLAG_ONEWAY);
                } finally {
                    parcel.recycle();
                }
            }
        }
    }
}
