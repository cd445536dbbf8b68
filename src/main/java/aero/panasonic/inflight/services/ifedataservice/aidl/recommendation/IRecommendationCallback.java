/*
 * Binder plumbing for a one-way callback that a recommendation service uses to report back to a
 * client. `asInterface` resolves a binder either to the local `Stub` subclass or to a `Proxy`. The
 * `Proxy` flattens each call into a `Parcel` and sends it with `FLAG_ONEWAY` and no reply
 * `Parcel`, so the sender neither waits nor learns whether the receiver failed. `Stub.onTransact`
 * reads the same fields in the same order and dispatches to the abstract methods that a receiver
 * implements. Both sides must agree on the transaction codes and the descriptor.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl.recommendation;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * One-way callback for recommendation requests.
 */
public interface IRecommendationCallback extends IInterface {
    void onRecommendationServiceReady() throws RemoteException;
    /**
     * The `bundle` may be null; it crosses the wire behind an int presence flag rather than being
     * written unconditionally.
     */
    void onRecommendationRequestSuccess(String requestId, Bundle bundle) throws RemoteException;
    void onRecommendationRequestError(String requestId, int errorCode) throws RemoteException;

    public static abstract class Stub extends Binder implements IRecommendationCallback {
        /**
         * Each code is an offset from `FIRST_CALL_TRANSACTION`, so this one is 1, the next 2 and
         * the last 3. Peers built with a different numbering would dispatch calls to the wrong
         * method.
         */
        static final int TRANSACTION_onRecommendationServiceReady = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onRecommendationRequestSuccess = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onRecommendationRequestError = IBinder.FIRST_CALL_TRANSACTION + 2;
        /**
         * Written as the interface token by every `Proxy` call, checked by `enforceInterface`, and
         * used as the lookup key for `queryLocalInterface`.
         */
        private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifedataservice.aidl.recommendation.IRecommendationCallback";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder living in this process gives back the `Stub` itself,
         * so calls become plain Java calls with no parceling. Any other binder is wrapped in a
         * `Proxy`.
         */
        public static IRecommendationCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IRecommendationCallback) {
                return (IRecommendationCallback) iin;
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
                case TRANSACTION_onRecommendationServiceReady: {
                    // Throws `SecurityException` if the caller's interface token differs from
                    // `DESCRIPTOR`, so a mismatched peer never reaches the implementation.
                    data.enforceInterface(DESCRIPTOR);
                    this.onRecommendationServiceReady();
                    return true;
                }
                case TRANSACTION_onRecommendationRequestSuccess: {
                    data.enforceInterface(DESCRIPTOR);
                    final String requestId = data.readString();
                    // Mirrors the `Proxy`: for example, a null `bundle` was sent as a single 0,
                    // which is read here as null without touching the `Bundle` creator.
                    final Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    this.onRecommendationRequestSuccess(requestId, bundle);
                    return true;
                }
                case TRANSACTION_onRecommendationRequestError: {
                    data.enforceInterface(DESCRIPTOR);
                    final String requestId = data.readString();
                    final int errorCode = data.readInt();
                    this.onRecommendationRequestError(requestId, errorCode);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IRecommendationCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onRecommendationServiceReady() throws RemoteException {
                // `Parcel`s come from a pool; the `finally` returns this one even if `transact`
                // throws.
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    // A null reply with `FLAG_ONEWAY` means `transact` returns once the data is
                    // queued, before the receiver runs.
                    mRemote.transact(Stub.TRANSACTION_onRecommendationServiceReady, parcel, null, IBinder.FLAG_ONEWAY);
                } finally {
                    parcel.recycle();
                }
            }

            @Override
            public void onRecommendationRequestSuccess(String requestId, Bundle bundle) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    // The write order (`requestId`, flag, `bundle`) must match the read order in
                    // `onTransact` exactly.
                    parcel.writeString(requestId);
                    if (bundle != null) {
                        parcel.writeInt(1);
                        bundle.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_onRecommendationRequestSuccess, parcel, null, IBinder.FLAG_ONEWAY);
                } finally {
                    parcel.recycle();
                }
            }

            @Override
            public void onRecommendationRequestError(String requestId, int errorCode) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(requestId);
                    parcel.writeInt(errorCode);
                    mRemote.transact(Stub.TRANSACTION_onRecommendationRequestError, parcel, null, IBinder.FLAG_ONEWAY);
                } finally {
                    parcel.recycle();
                }
            }
        }
    }
}
