/*
 * Defines a binder interface for crew cart calls, together with its two ends. Stub is what a
 * service subclasses to receive calls, and Proxy is what a client gets from Stub.asInterface to
 * send them. Each proxy method writes the interface token and then its arguments into a Parcel in
 * a fixed order, and transacts with a numeric code. Stub.onTransact checks the token, reads the
 * arguments back in the same order and calls the matching abstract method. Callback registration
 * and unregistration are one-way and carry no reply. isCompatible and sendCrewCartRequest block
 * until a reply arrives holding an exception marker and a result.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl.crewcart;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callers reach these methods either directly on a Stub in the same process or through a Proxy
 * across processes, and each declares RemoteException for a failed binder transaction.
 */
public interface ICrewCartService extends IInterface {

    void registerCrewCartCallback(int referenceId, ICrewCartCallback iCrewCartCallback) throws RemoteException;

    void unregisterCrewCartCallback(int referenceId) throws RemoteException;

    boolean isCompatible(int referenceId, int crewCartApiVersion, String packageName) throws RemoteException;

    String sendCrewCartRequest(int referenceId, CrewCartRequestParcelable requestParcelable) throws RemoteException;

    abstract class Stub extends Binder implements ICrewCartService {

        /**
         * Each proxy call writes this string as the interface token, and enforceInterface checks
         * it on receipt, so both processes must use the same string.
         */
        private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifedataservice.aidl.crewcart.ICrewCartService";
        /**
         * These codes pair each proxy call with its case in onTransact, so they must be identical
         * on client and service. Their numbering does not follow the order in which the methods
         * are declared.
         */
        static final int TRANSACTION_isCompatible = 1;
        static final int TRANSACTION_registerCrewCartCallback = 2;
        static final int TRANSACTION_sendCrewCartRequest = 3;
        static final int TRANSACTION_unregisterCrewCartCallback = 4;

        /**
         * attachInterface registers this object under DESCRIPTOR, so queryLocalInterface on it
         * returns the object itself and asInterface can skip the proxy within one process.
         */
        public Stub() {
            String descriptor = DESCRIPTOR;

            attachInterface(this, descriptor);
        }

        /**
         * Returns null for a null binder. Returns the object itself when the binder lives in this
         * process and implements the interface. Otherwise returns a Proxy that marshals every call
         * through transact.
         */
        public static ICrewCartService asInterface(IBinder iBinder) {
            ICrewCartService iCrewCartService = null;

            if (iBinder != null) {
                IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);

                if (queryLocalInterface != null && queryLocalInterface instanceof ICrewCartService) {
                    iCrewCartService = ((ICrewCartService) queryLocalInterface);
                } else {
                    iCrewCartService = new Proxy(iBinder);
                }
            }
            return iCrewCartService;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Codes not handled here go to Binder.onTransact, and INTERFACE_TRANSACTION answers with
         * the descriptor. Every other case reads its arguments in exactly the order the proxy
         * wrote them.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean result;
            switch (code) {
                default:
                    result = super.onTransact(code, data, reply, flags);
                    break;
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    result = true;
                    break;
                case TRANSACTION_isCompatible:
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the two ints are read as
                    // referenceId and then crewCartApiVersion before the package name.
                    boolean _result = isCompatible(data.readInt(), data.readInt(), data.readString());
                    reply.writeNoException();
                    // The boolean travels as an int, 1 for true and 0 for false, and the proxy
                    // turns it back with a nonzero test.
                    reply.writeInt(_result ? 1 : 0);
                    result = true;
                    break;
                case TRANSACTION_registerCrewCartCallback:
                    data.enforceInterface(DESCRIPTOR);
                    // No reply is written because the proxy sends this call one-way with a null
                    // reply parcel. A null binder yields a null callback from asInterface.
                    registerCrewCartCallback(data.readInt(), ICrewCartCallback.Stub.asInterface(data.readStrongBinder()));
                    result = true;
                    break;
                case TRANSACTION_sendCrewCartRequest:
                    data.enforceInterface(DESCRIPTOR);

                    // The reference id precedes the parcelable's presence flag
                    int _referenceId = data.readInt();
                    CrewCartRequestParcelable _arg;
                    // A zero flag means the caller passed null, and then no parcelable body
                    // follows in the data.
                    if (data.readInt() != 0) {
                        _arg = CrewCartRequestParcelable.CREATOR.createFromParcel(data);
                    } else {
                        _arg = null;
                    }

                    String _result2 = sendCrewCartRequest(_referenceId, _arg);
                    reply.writeNoException();
                    // writeNoException goes before the string so the proxy's readException finds
                    // the marker first.
                    reply.writeString(_result2);
                    result = true;
                    break;
                case TRANSACTION_unregisterCrewCartCallback:
                    data.enforceInterface(DESCRIPTOR);
                    // Like registration, this arrives one-way, so nothing goes into reply.
                    unregisterCrewCartCallback(data.readInt());
                    result = true;
                    break;
            }

            return result;
        }

        /**
         * Client-side end used when the service lives in another process; its only state is the
         * remote binder.
         */
        private static class Proxy implements ICrewCartService {

            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * Sent with FLAG_ONEWAY, so the call returns without waiting for the service, and no
             * reply or service-side exception comes back.
             */
            public void registerCrewCartCallback(int referenceId, ICrewCartCallback iCrewCartCallback) throws RemoteException {

                Parcel parcel;
                IBinder binder;

                parcel = Parcel.obtain();

                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeInt(referenceId);

                    // A null callback is written as a null binder, which the service side turns
                    // back into a null callback.
                    if (iCrewCartCallback != null) {
                        binder = iCrewCartCallback.asBinder();
                    } else {
                        binder = null;
                    }

                    parcel.writeStrongBinder(binder);

                    mRemote.transact(TRANSACTION_registerCrewCartCallback, parcel, null, IBinder.FLAG_ONEWAY);

                } finally {
                    // Recycling in finally returns the parcel to the pool even when transact
                    // throws.
                    parcel.recycle();
                }
            }

            public void unregisterCrewCartCallback(int referenceId) throws RemoteException {

                Parcel parcel;

                parcel = Parcel.obtain();

                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeInt(referenceId);

                    mRemote.transact(TRANSACTION_unregisterCrewCartCallback, parcel, null, IBinder.FLAG_ONEWAY);

                } finally {
                    parcel.recycle();
                }
            }

            /**
             * Blocks until the service replies. readException rethrows an exception the service
             * reported; otherwise the int is read, with any nonzero value meaning true.
             */
            public boolean isCompatible(int referenceId, int crewCartApiVersion, String packageName) throws RemoteException {

                boolean result = false;

                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeInt(referenceId);
                    parcel.writeInt(crewCartApiVersion);
                    parcel.writeString(packageName);

                    mRemote.transact(TRANSACTION_isCompatible, parcel, reply, 0);
                    reply.readException();
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }

                return result;
            }

            public String sendCrewCartRequest(int referenceId, CrewCartRequestParcelable requestParcelable) throws RemoteException {

                String result = null;

                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeInt(referenceId);

                    // The presence flag lets onTransact tell a null request from one with a body;
                    // for example, a null request sends just 0 after the reference id.
                    if (requestParcelable != null) {
                        parcel.writeInt(1);
                        requestParcelable.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }

                    mRemote.transact(TRANSACTION_sendCrewCartRequest, parcel, reply, 0);
                    reply.readException();
                    // The service's string is read back as written, null included.
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }

                return result;
            }
        }

    }
}
