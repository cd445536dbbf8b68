/*
 * Delivers metadata request results between processes through a one-way Binder callback. Success
 * sends a request id with a result Bundle; failure sends the id with an int code and a message.
 * Stub.asInterface returns the local object for a binder in this process and otherwise wraps it in
 * Proxy. Proxy puts the token and arguments into a Parcel and sends them without a reply.
 * Stub.onTransact checks the token, reads the values back in write order and calls
 * onMetadataSuccess or onMetadataError.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMetadataCallback extends IInterface{
    void onMetadataSuccess(String requestId, Bundle data) throws RemoteException;
    /**
     * Unlike success, failure carries no Bundle; errorCode and errorMsg travel as an int and a
     * string.
     */
    void onMetadataError(String requestId, int errorCode, String errorMsg) throws RemoteException;

    public static abstract class Stub extends Binder implements IMetadataCallback{
        /**
         * Proxy and onTransact share these codes, and a mismatch would route calls to the wrong
         * method.
         */
        static final int TRANSACTION_onMetadataSuccess = 1;
        static final int TRANSACTION_onMetadataError = 2;
        /**
         * Proxy writes this token first, and enforceInterface checks it before any argument is
         * read.
         */
        private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifedataservice.aidl.IMetadataCallback";

        public Stub(){
            // Registering under DESCRIPTOR is what lets asInterface find this object through
            // queryLocalInterface.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for null, the local implementation if one is registered under DESCRIPTOR,
         * or a new Proxy otherwise.
         */
        public static IMetadataCallback asInterface(IBinder obj){
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IMetadataCallback) {
                return (IMetadataCallback) iin;
            }
            return new Proxy(obj);
        }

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
                case TRANSACTION_onMetadataSuccess: {
                    data.enforceInterface(DESCRIPTOR);
                    final String requestId = data.readString();
                    final Bundle resultData;
                    // The marker int decides whether a Bundle follows; 0 means the sender passed
                    // null.
                    if (data.readInt() != 0) {
                        resultData = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        resultData = null;
                    }
                    this.onMetadataSuccess(requestId, resultData);
                    result = true;
                    break;
                }
                case TRANSACTION_onMetadataError: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads follow Proxy's write order: id, then code, then message.
                    final String requestId = data.readString();
                    final int errorCode = data.readInt();
                    final String errorMsg = data.readString();
                    this.onMetadataError(requestId, errorCode, errorMsg);
                    result = true;
                    break;
                }
                default: {
                    // Other codes go to Binder's default handling.
                    result = super.onTransact(code, data, reply, flags);
                    break;
                }
            }
            return result;
        }

        /**
         * On the sending side, each method fills a Parcel and makes a one-way transaction on
         * mRemote.
         */
        private static class Proxy implements IMetadataCallback {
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
            public void onMetadataSuccess(String requestId, Bundle data) throws RemoteException {
                // The Parcel comes from a pool and is recycled in finally, even when transact
                // throws.
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(requestId);
                    // Writes 1 and then the Bundle, or 0 alone for null, so the receiver knows
                    // whether to rebuild it.
                    if (data != null) {
                        parcel.writeInt(1);
                        data.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    // FLAG_ONEWAY with a null reply means the call does not wait for the receiver
                    // and gets no result or exception back from its method.
                    mRemote.transact(TRANSACTION_onMetadataSuccess, parcel, null, IBinder.FLAG_ONEWAY);
                } finally {
                    parcel.recycle();
                }
            }

            @Override
            public void onMetadataError(String requestId, int errorCode, String errorMsg) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                try{
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(requestId);
                    parcel.writeInt(errorCode);
                    parcel.writeString(errorMsg);
                    // Binder inherits FLAG_ONEWAY from IBinder, so this call is one-way just like
                    // the success call.
                    mRemote.transact(TRANSACTION_onMetadataError, parcel, null, Binder.FLAG_ONEWAY);
                } finally{
                    parcel.recycle();
                }
            }
        }
    }
}
