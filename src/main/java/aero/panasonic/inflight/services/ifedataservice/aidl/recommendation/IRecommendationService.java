/*
 * Binder interface through which a client asks a recommendation service for API compatibility,
 * registers or unregisters an `IRecommendationCallback` under an integer reference ID, and sends
 * requests that return a string. Unlike the callback, every call here is synchronous. The `Proxy`
 * passes flags 0 with a reply `Parcel` and blocks until the `Stub` side returns. It then calls
 * `readException` before reading any return value, and the `Stub` writes the matching
 * `writeNoException` header first. The callback travels as a strong binder and is rebuilt on the
 * service side through `IRecommendationCallback.Stub.asInterface`, so results can later be pushed
 * back one-way.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl.recommendation;

import aero.panasonic.inflight.services.ifedataservice.aidl.recommendation.requestparcelable.RecommendationRequestParcelable;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Recommendation service handed out by the data service's requestService.
 */
public interface IRecommendationService extends IInterface {
    /**
     * The boolean result travels as an int, 1 for true and 0 for false.
     */
    boolean isCompatible(int clientAPIVersion) throws RemoteException;
    void registerRecommendationCallback(int referenceID, IRecommendationCallback callback) throws RemoteException;
    String sendRecommendationRequest(int referenceID, RecommendationRequestParcelable request) throws RemoteException;
    void unregisterRecommendationCallback(int referenceID) throws RemoteException;

    public static abstract class Stub extends Binder implements IRecommendationService {
        /**
         * Codes run from `FIRST_CALL_TRANSACTION` (1) up to 4. Client and service must share this
         * numbering.
         */
        static final int TRANSACTION_isCompatible = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_registerRecommendationCallback = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_sendRecommendationRequest = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_unregisterRecommendationCallback = IBinder.FIRST_CALL_TRANSACTION + 3;
        private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifedataservice.aidl.recommendation.IRecommendationService";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null gives null, a same-process binder gives the `Stub` directly, and anything else gets
         * a blocking `Proxy`.
         */
        public static IRecommendationService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IRecommendationService) {
                return (IRecommendationService) iin;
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
                    final int clientAPIVersion = data.readInt();
                    boolean result = this.isCompatible(clientAPIVersion);
                    // `writeNoException` must come before the result, because the `Proxy` calls
                    // `readException` first, which consumes this header before reading the value.
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_registerRecommendationCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    final int referenceID = data.readInt();
                    // A null binder becomes a null callback. A binder from another process becomes
                    // an `IRecommendationCallback` proxy whose calls are one-way.
                    final IRecommendationCallback callback = IRecommendationCallback.Stub.asInterface(data.readStrongBinder());
                    this.registerRecommendationCallback(referenceID, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendRecommendationRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    final int referenceID = data.readInt();
                    // A presence int of 0 means the client passed null; any other value means the
                    // parcelable's fields follow and are read through its `CREATOR`.
                    final RecommendationRequestParcelable request = data.readInt() != 0 ? RecommendationRequestParcelable.CREATOR.createFromParcel(data) : null;
                    String result = this.sendRecommendationRequest(referenceID, request);
                    reply.writeNoException();
                    // A null result is written as a null string and comes back as null from the
                    // `Proxy`'s `readString`.
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_unregisterRecommendationCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    final int referenceID = data.readInt();
                    this.unregisterRecommendationCallback(referenceID);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IRecommendationService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public boolean isCompatible(int clientAPIVersion) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                // One `Parcel` carries the request and one receives the reply; both are recycled
                // in the `finally`, even when `transact` or `readException` throws.
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeInt(clientAPIVersion);
                    // Flags 0 make this a blocking call: the calling thread waits until the
                    // service's `onTransact` has written the reply.
                    mRemote.transact(Stub.TRANSACTION_isCompatible, parcel, reply, 0);
                    // Rethrows any exception the service side reported before the return value is
                    // read, so a failed call never yields a stale value.
                    reply.readException();
                    // Any non-zero int counts as true, matching the 1/0 encoding written by the
                    // `Stub`.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public void registerRecommendationCallback(int referenceID, IRecommendationCallback callback) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeInt(referenceID);
                    // A null callback is sent as a null binder, which the `Stub` turns back into
                    // null.
                    parcel.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_registerRecommendationCallback, parcel, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public String sendRecommendationRequest(int referenceID, RecommendationRequestParcelable request) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeInt(referenceID);
                    // The presence flag lets a null `request` cross the wire; with a non-null
                    // request its own `writeToParcel` appends the fields after the 1.
                    if (request != null) {
                        parcel.writeInt(1);
                        request.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_sendRecommendationRequest, parcel, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public void unregisterRecommendationCallback(int referenceID) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeInt(referenceID);
                    mRemote.transact(Stub.TRANSACTION_unregisterRecommendationCallback, parcel, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }
        }
    }
}
