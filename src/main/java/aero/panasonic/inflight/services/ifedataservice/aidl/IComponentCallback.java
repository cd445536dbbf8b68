/*
 * Binder interface that delivers the outcome of a component upload to a caller in three kinds:
 * success, progress updates and errors. Error calls also carry an int code. Every call starts with
 * the request id, so one receiver can tell concurrent uploads apart. Proxy writes each call into a
 * Parcel and sends it one-way. Stub.onTransact reads the values in the same order and hands them
 * to the subclass. Any change to the argument order must be made on both sides.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * One-way callback for crew component upload requests.
 */
public interface IComponentCallback extends IInterface {
    void onComponentUploadRequestSuccess(String requestId, Bundle bundle) throws RemoteException;
    void onComponentUploadRequestProgressChanged(String requestId, Bundle bundle) throws RemoteException;
    void onComponentUploadRequestError(String requestId, int errorCode, Bundle bundle) throws RemoteException;

    public static abstract class Stub extends Binder implements IComponentCallback {
        /**
         * The three codes choose the method in onTransact. Proxy and Stub must use the same
         * numbers.
         */
        static final int TRANSACTION_onComponentUploadRequestSuccess = 1;
        static final int TRANSACTION_onComponentUploadRequestProgressChanged = 2;
        static final int TRANSACTION_onComponentUploadRequestError = 3;
        private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifedataservice.aidl.IComponentCallback";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder and the local Stub when it is in this process. Otherwise
         * it returns a Proxy that parcels every call.
         */
        public static IComponentCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IComponentCallback) {
                return (IComponentCallback) iin;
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
                    // Replies to the framework's interface query with the descriptor string.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onComponentUploadRequestSuccess: {
                    // Rejects a parcel whose leading token is not this interface's descriptor
                    // before any field is read.
                    data.enforceInterface(DESCRIPTOR);
                    final String requestId = data.readString();
                    // A flag of 0 stands for a null Bundle. Any other value means a Bundle follows
                    // the flag.
                    final Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    this.onComponentUploadRequestSuccess(requestId, bundle);
                    return true;
                }
                case TRANSACTION_onComponentUploadRequestProgressChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    final String requestId = data.readString();
                    // Progress updates use the same layout as success, a request id then an
                    // optional Bundle.
                    final Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    this.onComponentUploadRequestProgressChanged(requestId, bundle);
                    return true;
                }
                case TRANSACTION_onComponentUploadRequestError: {
                    data.enforceInterface(DESCRIPTOR);
                    final String requestId = data.readString();
                    // The error code sits between the request id and the Bundle flag, matching the
                    // Proxy's write order. Reading the flag first would take the code as the flag.
                    final int errorCode = data.readInt();
                    final Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    this.onComponentUploadRequestError(requestId, errorCode, bundle);
                    return true;
                }
                default:
                    // Unknown codes go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IComponentCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onComponentUploadRequestSuccess(String requestId, Bundle bundle) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(requestId);
                    if (bundle != null) {
                        // The presence flag lets a null Bundle cross the process boundary and read
                        // back as null.
                        parcel.writeInt(1);
                        bundle.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    // One-way, so the sender does not block while the receiver handles the result.
                    mRemote.transact(Stub.TRANSACTION_onComponentUploadRequestSuccess, parcel, null, IBinder.FLAG_ONEWAY);
                } finally {
                    parcel.recycle();
                }
            }

            @Override
            public void onComponentUploadRequestProgressChanged(String requestId, Bundle bundle) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(requestId);
                    // Same flag-then-Bundle layout as success, so the onTransact case for progress
                    // can read it the same way.
                    if (bundle != null) {
                        parcel.writeInt(1);
                        bundle.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    // Sent one-way, so sending frequent progress updates does not stall the
                    // uploading side on the receiver.
                    mRemote.transact(Stub.TRANSACTION_onComponentUploadRequestProgressChanged, parcel, null, IBinder.FLAG_ONEWAY);
                } finally {
                    parcel.recycle();
                }
            }

            @Override
            public void onComponentUploadRequestError(String requestId, int errorCode, Bundle bundle) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(requestId);
                    // errorCode must be written before the Bundle flag, as onTransact reads it in
                    // that position.
                    parcel.writeInt(errorCode);
                    if (bundle != null) {
                        parcel.writeInt(1);
                        bundle.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_onComponentUploadRequestError, parcel, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // The parcel goes back to the pool even if transact throws.
                    parcel.recycle();
                }
            }
        }
    }
}
