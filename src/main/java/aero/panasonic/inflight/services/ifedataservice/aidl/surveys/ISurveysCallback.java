/*
 * Defines a Binder callback through which survey results reach a client. It carries three signals:
 * service ready, success with a request id and an optional Bundle, and error with a request id and
 * an int code. A caller wraps a received IBinder with Stub.asInterface, which gives the local
 * object when the binder lives in the same process and a Proxy otherwise. Each Proxy method writes
 * the interface token and its arguments into a Parcel and calls transact. On the receiving side,
 * Stub.onTransact checks the token, reads the same arguments in the same order and calls the
 * matching method of the concrete subclass.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl.surveys;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISurveysCallback extends IInterface {

    void onSurveysServiceReady() throws RemoteException;

    void onSurveyRequestSuccess(String reqID, Bundle response) throws RemoteException;

    void onSurveyRequestError(String reqID, int errorCode) throws RemoteException;

    public static abstract class Stub extends Binder implements ISurveysCallback {
        /**
         * The Proxy writes this as the interface token and enforceInterface checks it, so both
         * sides must use the same string.
         */
        private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifedataservice.aidl.surveys.ISurveysCallback";
        /**
         * The Proxy sends these codes while onTransact matches the literals 1, 2 and 3. Because
         * FIRST_CALL_TRANSACTION is 1, the constants equal those literals, and changing either
         * side alone breaks dispatch.
         */
        static final int TRANSACTION_onSurveysServiceReady = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onSurveyRequestSuccess = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onSurveyRequestError = (IBinder.FIRST_CALL_TRANSACTION + 2);


        /**
         * attachInterface registers this object under DESCRIPTOR so that queryLocalInterface can
         * return it to callers in the same process.
         */
        public Stub() {
            this.attachInterface((IInterface) this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder; a binder whose local interface is absent or of another
         * type is wrapped in a new Proxy.
         */
        public static ISurveysCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                return (ISurveysCallback) ((iin == null || !(iin instanceof ISurveysCallback)) ? new ISurveysCallback.Stub.Proxy(obj) : (ISurveysCallback) iin);
            }
        }

        public IBinder asBinder() {
            return (IBinder) this;
        }

        /**
         * Returns true for each code it handles; unknown codes go to Binder's default handling.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean result;
            switch (code) {
                case 1:
                    // Rejects a parcel whose token differs from DESCRIPTOR before any argument is
                    // read.
                    data.enforceInterface(DESCRIPTOR);
                    this.onSurveysServiceReady();
                    // Tells the proxy's readException that the call finished without an exception.
                    reply.writeNoException();
                    result = true;
                    break;

                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    // The request id comes first, matching the Proxy's write order.
                    String responseId = data.readString();
                    // 1 marks a Bundle as present, as the Proxy writes it.
                    Bundle _response = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    this.onSurveyRequestSuccess(responseId, _response);
                    reply.writeNoException();
                    result = true;
                    break;

                case 3:
                    data.enforceInterface(DESCRIPTOR);
                    String responseId1 = data.readString();
                    int errorCode = data.readInt();
                    this.onSurveyRequestError(responseId1, errorCode);
                    reply.writeNoException();
                    result = true;
                    break;

                case 1598968902:
                    // Answers with the descriptor alone and skips the token check, so a caller can
                    // learn the interface name.
                    reply.writeString(DESCRIPTOR);
                    result = true;
                    break;

                default:
                    result = super.onTransact(code, data, reply, flags);
            }

            return result;
        }

        /**
         * Turns each callback method into a transact call on the remote binder it holds.
         */
        private static class Proxy implements ISurveysCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public void onSurveysServiceReady() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 makes this a blocking call that waits for the reply; readException
                    // then rethrows any exception the Stub side reported.
                    this.mRemote.transact(Stub.TRANSACTION_onSurveysServiceReady, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Both parcels come from Parcel.obtain and are recycled in finally, even when
                    // transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void onSurveyRequestSuccess(String requestId, Bundle reply) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(requestId);
                    // Writes the presence flag before the Bundle, the layout that case 2 of
                    // onTransact reads back; a null Bundle sends only the 0.
                    _data.writeInt(reply != null ? 1 : 0);
                    if (reply != null) {
                        reply.writeToParcel(_data, 0);
                    }
                    this.mRemote.transact(Stub.TRANSACTION_onSurveyRequestSuccess, _data, _reply, 0);

                    _reply.readException();

                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void onSurveyRequestError(String reqID, int errorCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(reqID);
                    // errorCode passes through unchanged; this interface gives its values no
                    // meaning.
                    _data.writeInt(errorCode);
                    this.mRemote.transact(Stub.TRANSACTION_onSurveyRequestError, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }
    }

}
