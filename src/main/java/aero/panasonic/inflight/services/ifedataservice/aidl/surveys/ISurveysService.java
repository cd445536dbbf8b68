/*
 * Binder interface for a surveys service with eleven calls. They cover a compatibility check,
 * callback registration, survey and summary requests, question retrieval, next/previous navigation
 * and availability checks, saving answers and submitting. Every call is synchronous: the `Proxy`
 * sends the request with flags 0, waits for a reply `Parcel`, runs `readException`, and then reads
 * the result. Most calls take a nullable `Bundle` plus an int and return a string. `getQuestions`
 * returns a nullable `SurveyQuestionCollection`, and `saveAnswers` sends a
 * `SurveyRequestParcelable` and returns nothing. `Proxy` and `Stub` must write and read fields in
 * identical order for each transaction code.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl.surveys;

import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.data.SurveyQuestionCollection;
import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.requestparcelable.SurveyRequestParcelable;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Surveys service handed out by the data service's requestService.
 */
public interface ISurveysService extends IInterface {
    boolean isCompatible(int version) throws RemoteException;
    /**
     * The callback is sent as a strong binder and rebuilt on the service side with
     * `ISurveysCallback.Stub.asInterface`.
     */
    void registerSurveysCallback(int refId, ISurveysCallback callback) throws RemoteException;
    /**
     * Unlike the recommendation interface, the `Bundle` is written before the int here, and the
     * `Stub` reads it in that same order.
     */
    String sendSurveyRequest(Bundle bundle, int refId) throws RemoteException;
    String sendSurveySummaryRequest(Bundle bundle, int refId) throws RemoteException;
    /**
     * The second argument is named `requestType` here and in `saveAnswers`, but is marshalled like
     * `refId` in the other calls.
     */
    SurveyQuestionCollection getQuestions(Bundle bundle, int requestType) throws RemoteException;
    /**
     * Returns a `String`, not a boolean, and is marshalled with `writeString`/`readString` like
     * the other string results.
     */
    String isNextAvailable(Bundle bundle, int refId) throws RemoteException;
    String isPreviousAvailable(Bundle bundle, int refId) throws RemoteException;
    String getNext(Bundle bundle, int refId) throws RemoteException;
    String getPrevious(Bundle bundle, int refId) throws RemoteException;
    void saveAnswers(SurveyRequestParcelable request, int requestType) throws RemoteException;
    String submitSurvey(Bundle bundle, int refId) throws RemoteException;

    public static abstract class Stub extends Binder implements ISurveysService {
        /**
         * Codes are offsets from `FIRST_CALL_TRANSACTION` (1), so they span 1 for `isCompatible`
         * to 11 for `submitSurvey`. Inserting or reordering a constant shifts every later code and
         * breaks peers built with the old numbering.
         */
        static final int TRANSACTION_isCompatible = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_registerSurveysCallback = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_sendSurveyRequest = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_sendSurveySummaryRequest = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getQuestions = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_isNextAvailable = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_isPreviousAvailable = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_getNext = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_getPrevious = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_saveAnswers = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_submitSurvey = IBinder.FIRST_CALL_TRANSACTION + 10;
        /**
         * Token written first by every `Proxy` call and verified first by every `Stub` case; also
         * the key under which `attachInterface` registers the local object.
         */
        private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifedataservice.aidl.surveys.ISurveysService";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null gives null. When the service lives in this process, `queryLocalInterface` returns
         * the `Stub` itself and calls skip parceling entirely. Otherwise calls go through a
         * `Proxy`.
         */
        public static ISurveysService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ISurveysService) {
                return (ISurveysService) iin;
            }
            return new Proxy(obj);
        }

        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's interface-descriptor query without checking a token,
                // since the caller is asking which interface this is.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_isCompatible: {
                    // `enforceInterface` throws `SecurityException` on a token mismatch, before
                    // any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    final int version = data.readInt();
                    boolean result = this.isCompatible(version);
                    reply.writeNoException();
                    // Encodes the boolean as 1 or 0 after the no-exception header; the `Proxy`
                    // treats any non-zero value as true.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_registerSurveysCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    final int refId = data.readInt();
                    // A null binder yields a null callback. A remote binder yields an
                    // `ISurveysCallback` proxy the implementation can call later.
                    final ISurveysCallback callback = ISurveysCallback.Stub.asInterface(data.readStrongBinder());
                    this.registerSurveysCallback(refId, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendSurveyRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    // Worked example: if the client passed a null `bundle`, the data holds 0 then
                    // `refId`. The 0 selects null here, and the next int read is `refId`, so no
                    // bundle bytes are skipped or misread.
                    final Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    final int refId = data.readInt();
                    String result = this.sendSurveyRequest(bundle, refId);
                    reply.writeNoException();
                    // Written after `writeNoException`, so the `Proxy`'s `readException` and
                    // `readString` consume the reply in that order; a null string round-trips as
                    // null.
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_sendSurveySummaryRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    final Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    final int refId = data.readInt();
                    String result = this.sendSurveySummaryRequest(bundle, refId);
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getQuestions: {
                    data.enforceInterface(DESCRIPTOR);
                    // Same bundle-flag-then-int layout as the other `Bundle` calls; the int is
                    // passed through as `requestType`.
                    final Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    final int requestType = data.readInt();
                    SurveyQuestionCollection result = this.getQuestions(bundle, requestType);
                    reply.writeNoException();
                    // The result gets its own presence flag in the reply, mirroring the request
                    // side: 0 for null, or 1 followed by the collection's fields.
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, 0);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_isNextAvailable: {
                    data.enforceInterface(DESCRIPTOR);
                    // Layout identical to `sendSurveyRequest`; only the transaction code and the
                    // implementation method differ, so a mix-up in codes would silently call the
                    // wrong method.
                    final Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    final int refId = data.readInt();
                    String result = this.isNextAvailable(bundle, refId);
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_isPreviousAvailable: {
                    data.enforceInterface(DESCRIPTOR);
                    final Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    final int refId = data.readInt();
                    String result = this.isPreviousAvailable(bundle, refId);
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getNext: {
                    data.enforceInterface(DESCRIPTOR);
                    // Same layout again; `getNext` and `getPrevious` differ from `isNextAvailable`
                    // and `isPreviousAvailable` only by code.
                    final Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    final int refId = data.readInt();
                    String result = this.getNext(bundle, refId);
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getPrevious: {
                    data.enforceInterface(DESCRIPTOR);
                    final Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    final int refId = data.readInt();
                    String result = this.getPrevious(bundle, refId);
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_saveAnswers: {
                    data.enforceInterface(DESCRIPTOR);
                    // The request parcelable is read through its `CREATOR` only when the flag is
                    // non-zero, and must consume exactly the bytes its `writeToParcel` wrote, or
                    // the following `requestType` int is read from the wrong position.
                    final SurveyRequestParcelable request = data.readInt() != 0 ? SurveyRequestParcelable.CREATOR.createFromParcel(data) : null;
                    final int requestType = data.readInt();
                    this.saveAnswers(request, requestType);
                    // No return value, but the header is still written because the `Proxy` waits
                    // for a reply and calls `readException`.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_submitSurvey: {
                    data.enforceInterface(DESCRIPTOR);
                    final Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    final int refId = data.readInt();
                    String result = this.submitSurvey(bundle, refId);
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client-side implementation that turns each method into a blocking `transact` on
         * `mRemote`; `asBinder` returns that remote binder unchanged.
         */
        private static class Proxy implements ISurveysService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public boolean isCompatible(int version) throws RemoteException {
                // Request and reply `Parcel`s are both pooled; the `finally` recycles them even
                // when `transact` or `readException` throws.
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeInt(version);
                    // Flags 0 make this a blocking call: the thread waits until the service has
                    // filled `reply`.
                    mRemote.transact(Stub.TRANSACTION_isCompatible, parcel, reply, 0);
                    // Rethrows an exception the service reported in the reply header before any
                    // result is read.
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public void registerSurveysCallback(int refId, ISurveysCallback callback) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeInt(refId);
                    // A null callback is sent as a null binder, so the service sees null rather
                    // than a failed call.
                    parcel.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_registerSurveysCallback, parcel, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public String sendSurveyRequest(Bundle bundle, int refId) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    // Presence flag first: 1 followed by the bundle's contents, or a lone 0 for
                    // null. The `Stub` reads the flag before deciding whether to create a
                    // `Bundle`.
                    if (bundle != null) {
                        parcel.writeInt(1);
                        bundle.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    // `refId` goes after the bundle, matching the `Stub`'s read order for this
                    // code.
                    parcel.writeInt(refId);
                    mRemote.transact(Stub.TRANSACTION_sendSurveyRequest, parcel, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public String sendSurveySummaryRequest(Bundle bundle, int refId) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    if (bundle != null) {
                        parcel.writeInt(1);
                        bundle.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    parcel.writeInt(refId);
                    mRemote.transact(Stub.TRANSACTION_sendSurveySummaryRequest, parcel, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public SurveyQuestionCollection getQuestions(Bundle bundle, int requestType) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    if (bundle != null) {
                        parcel.writeInt(1);
                        bundle.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    parcel.writeInt(requestType);
                    mRemote.transact(Stub.TRANSACTION_getQuestions, parcel, reply, 0);
                    reply.readException();
                    // The reply's presence int decides between null and a collection built by its
                    // `CREATOR` from the remaining reply bytes.
                    return reply.readInt() != 0 ? SurveyQuestionCollection.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public String isNextAvailable(Bundle bundle, int refId) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    if (bundle != null) {
                        parcel.writeInt(1);
                        bundle.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    parcel.writeInt(refId);
                    mRemote.transact(Stub.TRANSACTION_isNextAvailable, parcel, reply, 0);
                    reply.readException();
                    // Returns whatever string the service wrote, including null.
                    return reply.readString();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public String isPreviousAvailable(Bundle bundle, int refId) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    if (bundle != null) {
                        parcel.writeInt(1);
                        bundle.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    parcel.writeInt(refId);
                    mRemote.transact(Stub.TRANSACTION_isPreviousAvailable, parcel, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public String getNext(Bundle bundle, int refId) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    if (bundle != null) {
                        parcel.writeInt(1);
                        bundle.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    parcel.writeInt(refId);
                    mRemote.transact(Stub.TRANSACTION_getNext, parcel, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public String getPrevious(Bundle bundle, int refId) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    if (bundle != null) {
                        parcel.writeInt(1);
                        bundle.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    parcel.writeInt(refId);
                    mRemote.transact(Stub.TRANSACTION_getPrevious, parcel, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public void saveAnswers(SurveyRequestParcelable request, int requestType) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    // The request gets the same 1/0 presence encoding used for bundles.
                    if (request != null) {
                        parcel.writeInt(1);
                        request.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    // Written after the request body, so the `Stub` finds it only if the request
                    // consumed exactly its own bytes.
                    parcel.writeInt(requestType);
                    mRemote.transact(Stub.TRANSACTION_saveAnswers, parcel, reply, 0);
                    // Even without a return value, this call blocks until the service finishes and
                    // surfaces any reported exception here.
                    reply.readException();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public String submitSurvey(Bundle bundle, int refId) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    if (bundle != null) {
                        parcel.writeInt(1);
                        bundle.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    // The write order (flag, bundle, `refId`) matches the `submitSurvey` case in
                    // `onTransact`.
                    parcel.writeInt(refId);
                    mRemote.transact(Stub.TRANSACTION_submitSurvey, parcel, reply, 0);
                    reply.readException();
                    // The string result is read only after `readException` has confirmed the call
                    // succeeded.
                    return reply.readString();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }
        }
    }
}
