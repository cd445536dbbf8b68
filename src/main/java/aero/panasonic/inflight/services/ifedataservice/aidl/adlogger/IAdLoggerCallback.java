/*
 * Defines the callbacks a service uses to report ad-logger events back to a client: readiness, a
 * successful request and an error code. Proxy, on the calling side, packs each call into a Parcel
 * and sends it with FLAG_ONEWAY, so the caller does not wait and gets no reply. Stub, on the
 * receiving side, unpacks the Parcel in onTransact and calls the matching abstract method. The
 * descriptor, the transaction codes and the order of the written values must match between Proxy
 * and Stub.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl.adlogger;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * AIDL(Android Interface Definition Language) file to define Java interface for IPC calls.
 *
 */
public interface IAdLoggerCallback extends IInterface {

    /**
     * Triggers once the AdLogger service is connected.
     *
     * @throws RemoteException RemoteException
     */
    void onAdLoggerReady() throws RemoteException;

    /**
     * Triggers once AdLogger request is success.
     *
     * @param action String
     * @param data   Bundle - response data
     * @throws RemoteException RemoteException
     */
    void onAdLoggerRequestSuccess(String action, Bundle data) throws RemoteException;

    /**
     * Triggers if there is any error occurred.
     *
     * @param action    String
     * @param errorCode int
     * @throws RemoteException RemoteException
     */
    void onError(String action, int errorCode) throws RemoteException;

    abstract class Stub extends Binder implements IAdLoggerCallback {
        /**
         * Proxy writes this token first in every call, and Stub checks it with enforceInterface;
         * both sides must use the same string.
         */
        private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifedataservice.aidl.adlogger.IAdLoggerCallback";

        /**
         * The codes are offsets 0, 1 and 2 from FIRST_CALL_TRANSACTION, and each one pairs a Proxy
         * method with its case in onTransact.
         */
        static final int TRANSACTION_onAdLoggerReady = (IBinder.FIRST_CALL_TRANSACTION + 0);

        static final int TRANSACTION_onAdLoggerRequestSuccess = (IBinder.FIRST_CALL_TRANSACTION + 1);

        static final int TRANSACTION_onError = (IBinder.FIRST_CALL_TRANSACTION + 2);

        /**
         * parameterless constructor.
         */
        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface in the same
            // process return it directly.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an
         * aero.panasonic.inflight.services.ifedataservice.aidl.adlogger.IAdLoggerCallback
         * interface, generating a proxy if needed.
         */
        public static IAdLoggerCallback asInterface(IBinder object) {
            if (object == null) {
                return null;
            }
            // In the same process this returns the local Stub, so no marshalling happens; for a
            // remote binder it returns a new Proxy.
            IInterface inInterface = object.queryLocalInterface(DESCRIPTOR);
            if (inInterface != null && inInterface instanceof IAdLoggerCallback) {
                return ((IAdLoggerCallback) inInterface);
            }
            return new Proxy(object);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int transactionCode, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (transactionCode) {
                // Answers a request for the interface name with the descriptor.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }

                case TRANSACTION_onAdLoggerReady: {
                    // enforceInterface throws a SecurityException if the caller's token does not
                    // match DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    onAdLoggerReady();
                    return true;
                }

                case TRANSACTION_onAdLoggerRequestSuccess: {
                    data.enforceInterface(DESCRIPTOR);
                    String actionNotIf = data.readString();
                    Bundle data0;
                    // A leading int marks whether a Bundle follows: 1 means one was written, and 0
                    // gives null, mirroring the Proxy.
                    if (0 != data.readInt()) {
                        data0 = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        data0 = null;
                    }
                    onAdLoggerRequestSuccess(actionNotIf, data0);
                    return true;
                }

                case TRANSACTION_onError: {
                    data.enforceInterface(DESCRIPTOR);
                    String actionError = data.readString();
                    int errorCode = data.readInt();
                    onError(actionError, errorCode);
                    return true;
                }
            }
            // Codes this interface does not define go to Binder's own handling.
            return super.onTransact(transactionCode, data, reply, flags);
        }

        private static class Proxy implements IAdLoggerCallback {
            /**
             * The remote binder that every call is sent through.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onAdLoggerReady() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The reply Parcel is null because the call is one-way, and transact returns
                    // without waiting for the remote method to run.
                    mRemote.transact(Stub.TRANSACTION_onAdLoggerReady, data, null,
                            FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onAdLoggerRequestSuccess(String actionNotIf, Bundle data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(actionNotIf);
                    // Writes 1 and then the Bundle, or only 0 for null, so Stub knows whether to
                    // read a Bundle.
                    if (data != null) {
                        _data.writeInt(1);
                        data.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_onAdLoggerRequestSuccess, _data, null,
                            FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onError(String actionError, int errorCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The string must be written before the int, because Stub reads them in that
                    // order.
                    data.writeString(actionError);
                    data.writeInt(errorCode);
                    mRemote.transact(Stub.TRANSACTION_onError, data, null,
                            FLAG_ONEWAY);
                } finally {
                    // Recycling in finally returns the Parcel even when transact throws a
                    // RemoteException.
                    data.recycle();
                }
            }
        }
    }
}
