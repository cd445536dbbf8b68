/*
 * Defines the binder protocol a client uses to reach the metadata service. It covers a
 * compatibility check, registration and removal of an IMetadataCallback, and sending a metadata
 * request. Each call is identified by an integer refId, and register and send also carry a ground
 * flag. Unlike the callback interfaces, every method here is a blocking two-way call: the Proxy
 * writes the arguments, transacts with flags 0, then reads the exception status and any result
 * from the reply. The service side extends Stub, whose onTransact reads the arguments in the same
 * order, calls the implementation, and writes the no-exception status before the result.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl.optimizedmetadata;

import aero.panasonic.inflight.services.ifedataservice.aidl.IMetadataCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.MetadataRequestParcelable;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Metadata service handed out by the data service's requestService.
 */
public interface IMetadataService extends IInterface {
    /**
     * The boolean crosses the wire as an int, 1 or 0.
     */
    boolean isCompatible(int refId, int version, String releaseCode) throws RemoteException;
    /**
     * This call blocks, unlike the one-way callbacks in this package, so when it returns without
     * exception the service's registerMetadataCallback has already returned.
     */
    void registerMetadataCallback(IMetadataCallback callback, int refId, boolean isGround) throws RemoteException;
    /**
     * request may be null, since it is sent behind a 0 or 1 marker. The returned string is
     * whatever the service wrote, possibly null.
     */
    String sendMetadataRequest(MetadataRequestParcelable request, int refId, boolean isGround) throws RemoteException;
    void unregisterMetadataCallback(int refId) throws RemoteException;

    public static abstract class Stub extends Binder implements IMetadataService {
        /**
         * The codes are consecutive from FIRST_CALL_TRANSACTION in declaration order, and Proxy
         * and onTransact share these constants.
         */
        static final int TRANSACTION_isCompatible = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_registerMetadataCallback = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_sendMetadataRequest = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_unregisterMetadataCallback = IBinder.FIRST_CALL_TRANSACTION + 3;
        /**
         * Both ends stamp and check this descriptor, so it must match exactly across processes.
         */
        private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifedataservice.aidl.optimizedmetadata.IMetadataService";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IMetadataService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A same-process caller gets the Stub itself and bypasses marshalling; a remote caller
            // gets a Proxy.
            if (iin instanceof IMetadataService) {
                return (IMetadataService) iin;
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
                case TRANSACTION_isCompatible: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads refId, version and releaseCode in the order the Proxy's isCompatible
                    // writes them.
                    final int refId = data.readInt();
                    final int version = data.readInt();
                    final String releaseCode = data.readString();
                    boolean result = this.isCompatible(refId, version, releaseCode);
                    reply.writeNoException();
                    // The result crosses as an int, 1 for true and 0 for false, and the Proxy
                    // treats any nonzero int as true.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_registerMetadataCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    // The callback binder is read first, then refId and the ground flag. A null
                    // binder gives a null callback.
                    final IMetadataCallback callback = IMetadataCallback.Stub.asInterface(data.readStrongBinder());
                    final int refId = data.readInt();
                    // Any nonzero int decodes as true; the Proxy writes 1 or 0.
                    final boolean isGround = data.readInt() != 0;
                    this.registerMetadataCallback(callback, refId, isGround);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendMetadataRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    // The marker int says whether a MetadataRequestParcelable follows; a 0 gives
                    // the implementation a null request.
                    final MetadataRequestParcelable request = data.readInt() != 0 ? MetadataRequestParcelable.CREATOR.createFromParcel(data) : null;
                    final int refId = data.readInt();
                    final boolean isGround = data.readInt() != 0;
                    String result = this.sendMetadataRequest(request, refId, isGround);
                    reply.writeNoException();
                    // writeNoException precedes the string so that the Proxy's readException
                    // succeeds before readString runs.
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_unregisterMetadataCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    final int refId = data.readInt();
                    this.unregisterMetadataCallback(refId);
                    // A status is written even though there is no return value, because the Proxy
                    // waits and calls readException on the reply.
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IMetadataService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public boolean isCompatible(int refId, int version, String releaseCode) throws RemoteException {
                // Each Proxy method takes a data parcel and a reply parcel from the pool and
                // recycles both in finally.
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeInt(refId);
                    parcel.writeInt(version);
                    parcel.writeString(releaseCode);
                    // With flags 0, the call blocks until the service's isCompatible returns or
                    // the transaction fails.
                    mRemote.transact(Stub.TRANSACTION_isCompatible, parcel, reply, 0);
                    // Rethrows an exception the service reported; otherwise the int that follows
                    // is the result.
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public void registerMetadataCallback(IMetadataCallback callback, int refId, boolean isGround) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder so that its slot is still filled.
                    parcel.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    parcel.writeInt(refId);
                    parcel.writeInt(isGround ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_registerMetadataCallback, parcel, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public String sendMetadataRequest(MetadataRequestParcelable request, int refId, boolean isGround) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    // Writes 1 and then the parcelable's own fields, or only 0 for null. For
                    // example, a null request writes a single 0 followed directly by refId.
                    if (request != null) {
                        parcel.writeInt(1);
                        request.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    parcel.writeInt(refId);
                    parcel.writeInt(isGround ? 1 : 0);
                    // The returned string comes from the service's sendMetadataRequest, which sets
                    // its meaning.
                    mRemote.transact(Stub.TRANSACTION_sendMetadataRequest, parcel, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public void unregisterMetadataCallback(int refId) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeInt(refId);
                    mRemote.transact(Stub.TRANSACTION_unregisterMetadataCallback, parcel, reply, 0);
                    // Waiting on the reply brings an exception raised by the service's
                    // unregisterMetadataCallback back to this caller, unlike the one-way callback
                    // calls.
                    reply.readException();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }
        }
    }
}
