/*
 * Lets another process report flight map image results through a one-way Binder callback: a Bundle
 * when a resolution is available, a Bundle when a download completes, or an int request id with an
 * error string. Callers get an implementation from Stub.asInterface, which returns the local
 * object when the binder lives in this process and otherwise wraps it in Proxy. Proxy writes the
 * interface token and the arguments into a Parcel and sends it with FLAG_ONEWAY, so the sender
 * does not wait. On the receiving side, Stub.onTransact checks the token, reads the arguments back
 * in the same order and calls the matching abstract method.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IFlightMapImageCallback extends IInterface {

    /**
     * data may be null on the receiving side, because Proxy sends a 0 marker and no Bundle when
     * the caller passes null.
     */
    void onFlightMapImageResolutionAvailable(Bundle data) throws RemoteException;

    void onFlightMapImageDownloadComplete(Bundle data) throws RemoteException;

    /**
     * requestId and error go over the wire as a plain int and a string, with no presence marker.
     */
    void onFlightMapImageError(int requestId, String error) throws RemoteException;

    public static abstract class Stub extends Binder implements IFlightMapImageCallback {
        /**
         * These codes are shared by Proxy and onTransact, and a mismatch would route calls to the
         * wrong method. They start at 1, which is Binder's FIRST_CALL_TRANSACTION, the first code
         * Binder leaves for user calls.
         */
        static final int TRANSACTION_onFlightMapImageResolutionAvailable = 1;
        static final int TRANSACTION_onFlightMapImageDownloadComplete = 2;
        static final int TRANSACTION_onFlightMapImageError = 3;

        /**
         * Proxy writes this token first into every outgoing Parcel, and enforceInterface in
         * onTransact checks it. If the two ends use different strings, the call is rejected.
         */
        private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifedataservice.aidl.IFlightMapImageCallback";

        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface in asInterface
            // find it, so callers in the same process skip the Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. Returns the local object when queryLocalInterface finds
         * one that implements this interface. Otherwise returns a new Proxy around the remote
         * binder.
         */
        public static IFlightMapImageCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IFlightMapImageCallback) {
                return (IFlightMapImageCallback) iin;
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
                // A peer uses INTERFACE_TRANSACTION to ask which interface this binder serves, and
                // the reply carries DESCRIPTOR.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    result = true;
                    break;
                }
                case TRANSACTION_onFlightMapImageResolutionAvailable: {
                    data.enforceInterface(DESCRIPTOR);
                    // The int read before the Bundle is the presence marker Proxy writes: 0 means
                    // the sender passed null and no Bundle bytes follow.
                    final Bundle resultData = (data.readInt() != 0)
                            ? Bundle.CREATOR.createFromParcel(data)
                            : null;
                    onFlightMapImageResolutionAvailable(resultData);
                    result = true;
                    break;
                }
                case TRANSACTION_onFlightMapImageDownloadComplete: {
                    data.enforceInterface(DESCRIPTOR);
                    final Bundle resultData = (data.readInt() != 0)
                            ? Bundle.CREATOR.createFromParcel(data)
                            : null;
                    onFlightMapImageDownloadComplete(resultData);
                    result = true;
                    break;
                }
                case TRANSACTION_onFlightMapImageError: {
                    data.enforceInterface(DESCRIPTOR);
                    // Arguments are read in the order Proxy writes them, int first and then
                    // string. Java evaluates call arguments left to right, which keeps that order.
                    onFlightMapImageError(data.readInt(), data.readString());
                    result = true;
                    break;
                }
                default: {
                    result = super.onTransact(code, data, reply, flags);
                    break;
                }
            }
            return result;
        }

        /**
         * Stands in for the callback on the sending side and turns each method call into a
         * transaction on mRemote.
         */
        private static class Proxy implements IFlightMapImageCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * This method is not declared by the interface; it reports the same token Proxy writes
             * into each Parcel.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }


            @Override
            public void onFlightMapImageResolutionAvailable(Bundle data) throws RemoteException {
                // Parcel.obtain takes a Parcel from a shared pool, so the finally block recycles
                // it even when transact throws.
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    // Writes 1 and then the Bundle contents, or 0 alone for null; onTransact reads
                    // this marker to decide whether to rebuild a Bundle.
                    if (data != null) {
                        parcel.writeInt(1);
                        data.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    // A null reply with FLAG_ONEWAY lets the call return without waiting for the
                    // receiver, so exceptions thrown by the receiver's method never come back
                    // here.
                    mRemote.transact(TRANSACTION_onFlightMapImageResolutionAvailable, parcel, null, IBinder.FLAG_ONEWAY);
                } finally {
                    parcel.recycle();
                }
            }

            @Override
            public void onFlightMapImageDownloadComplete(Bundle data) throws RemoteException {
                // The layout matches onFlightMapImageResolutionAvailable, so onTransact decodes
                // both calls with identical reads; only the transaction code differs.
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    if (data != null) {
                        parcel.writeInt(1);
                        data.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_onFlightMapImageDownloadComplete, parcel, null, IBinder.FLAG_ONEWAY);
                } finally {
                    parcel.recycle();
                }
            }

            @Override
            public void onFlightMapImageError(int requestId, String error) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    // requestId is written directly, and writeString also encodes a null error.
                    parcel.writeInt(requestId);
                    parcel.writeString(error);
                    mRemote.transact(TRANSACTION_onFlightMapImageError, parcel, null, IBinder.FLAG_ONEWAY);
                } finally {
                    parcel.recycle();
                }
            }
        }
    }
}
