/*
 * Defines a Binder callback with three one-way methods: success delivers a Bundle, error delivers
 * a code and a message without a request id, and onResponseReceived delivers a single string. Stub
 * turns incoming transactions into calls on the abstract methods, and Proxy turns calls into
 * Parcels sent with FLAG_ONEWAY. asInterface returns the local object for an in-process binder and
 * wraps any other binder in a Proxy. Each method has its own transaction code, and the Proxy write
 * order and onTransact read order must agree for each one.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAnalyticsCallback extends IInterface
{
    public void onAnalyticsSuccess(Bundle response) throws RemoteException;

    public void onAnalyticsError(int aErrorCode, String aErrorMesage) throws RemoteException;

    public void onResponseReceived(String aXmlMessage) throws RemoteException;

    public static abstract class Stub extends Binder implements IAnalyticsCallback
    {
        /**
         * Each Proxy call writes this token and enforceInterface checks it, so a mismatch between
         * the two processes makes the call fail.
         */
        private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifedataservice.aidl.IAnalyticsCallback";

        /**
         * Codes run from FIRST_CALL_TRANSACTION in the order success, error, response. onTransact
         * dispatches on these values, so both sides must number them the same way.
         */
        static final int TRANSACTION_onAnalyticsSuccess = (IBinder.FIRST_CALL_TRANSACTION);

        static final int TRANSACTION_onAnalyticsError = (IBinder.FIRST_CALL_TRANSACTION + 1);

        static final int TRANSACTION_onResponseReceived = (IBinder.FIRST_CALL_TRANSACTION + 2);

        public Stub()
        {
            // Attaching under DESCRIPTOR is what lets asInterface recognise this object as local
            // and skip marshalling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder yields null, a local binder that implements the interface is returned
         * directly, and any other binder is wrapped in a Proxy.
         */
        public static IAnalyticsCallback asInterface(IBinder obj)
        {
            if ((obj == null))
            {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IAnalyticsCallback)))
            {
                return (IAnalyticsCallback) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder()
        {
            return this;
        }

        private static class Proxy implements IAnalyticsCallback
        {
            /**
             * The binder that transact sends every call to; asBinder returns it.
             */
            private IBinder mRemote;

            Proxy(IBinder remote)
            {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder()
            {
                return mRemote;
            }

            public String getInterfaceDescriptor()
            {
                return DESCRIPTOR;
            }

            @Override
            public void onAnalyticsSuccess(Bundle aPackage) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes 1 and then the Bundle, or just 0 for null, so the receiver can tell
                    // the two apart.
                    if ((aPackage != null))
                    {
                        _data.writeInt(1);
                        aPackage.writeToParcel(_data, 0);
                    }
                    else
                    {
                        _data.writeInt(0);
                    }
                    // With FLAG_ONEWAY and a null reply, the call returns once it is queued, and
                    // failures on the receiving side are not reported back.
                    mRemote.transact(Stub.TRANSACTION_onAnalyticsSuccess, _data, null,
                        IBinder.FLAG_ONEWAY);
                }
                finally
                {
                    // Recycled in finally so the pooled Parcel goes back even when transact
                    // throws.
                    _data.recycle();
                }
            }

            @Override
            public void onAnalyticsError(int aErrorCode, String aErrorMesage) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The error call carries only a code and a message, written in that order and
                    // read back the same way.
                    _data.writeInt(aErrorCode);
                    _data.writeString(aErrorMesage);
                    mRemote.transact(Stub.TRANSACTION_onAnalyticsError, _data, null,
                        IBinder.FLAG_ONEWAY);
                }
                finally
                {
                    _data.recycle();
                }
            }

            @Override
            public void onResponseReceived(String aXmlMessage) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Parcel.writeString accepts null, so a null message arrives as null.
                    _data.writeString(aXmlMessage);
                    mRemote.transact(Stub.TRANSACTION_onResponseReceived, _data, null,
                        IBinder.FLAG_ONEWAY);
                }
                finally
                {
                    _data.recycle();
                }
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException
        {
            boolean flag;

            switch (code)
            {
            case INTERFACE_TRANSACTION:
            {
                // Answers a descriptor query by writing DESCRIPTOR into the reply.
                reply.writeString(DESCRIPTOR);
                flag = true;
                break;
            }
            case TRANSACTION_onAnalyticsSuccess:
            {
                // Throws SecurityException if the incoming token is not DESCRIPTOR, before any
                // argument is read.
                data.enforceInterface(DESCRIPTOR);
                Bundle _arg0 = null;
                // Reads the marker the Proxy wrote: nonzero means unmarshal a Bundle, and 0 means
                // pass null.
                if ((0 != data.readInt()))
                {
                    _arg0 = Bundle.CREATOR.createFromParcel(data);
                }
                else
                {
                    _arg0 = null;
                }
                onAnalyticsSuccess(_arg0);
                flag = true;
                break;
            }
            case TRANSACTION_onAnalyticsError:
            {
                data.enforceInterface(DESCRIPTOR);
                int _arg0 = data.readInt();
                String _arg1 = data.readString();
                onAnalyticsError(_arg0, _arg1);
                flag = true;
                break;
            }
            case TRANSACTION_onResponseReceived:
            {
                // Checks the token, then reads the one string argument.
                data.enforceInterface(DESCRIPTOR);
                String _arg0 = data.readString();
                onResponseReceived(_arg0);
                flag = true;
                break;
            }
            default:
            {
                // Codes not handled here go to Binder's default handling.
                flag = super.onTransact(code, data, reply, flags);
            }
            }
            return flag;
        }
    }

}
