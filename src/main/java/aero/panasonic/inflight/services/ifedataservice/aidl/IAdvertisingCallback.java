/*
 * Defines a Binder callback that reports an advertising request as either a success carrying a
 * Bundle or an error carrying a code and a message, each tagged with a request id. Stub is the
 * receiving side: it registers itself under DESCRIPTOR, and onTransact unpacks incoming
 * transactions into calls on the abstract methods a subclass implements. Proxy is the sending
 * side: it writes the token and arguments into a Parcel and sends them with FLAG_ONEWAY.
 * asInterface chooses between the two. For each transaction code, the Proxy write order must match
 * the onTransact read order.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAdvertisingCallback extends IInterface
{
    public void onAdvertisingSuccess(String aRequestId, Bundle aReponse) throws RemoteException;

    public void onAdvertisingError(String aRequestId, int aErrorcode, String aFailureMessage) throws RemoteException;

     public static abstract class Stub extends Binder implements IAdvertisingCallback
     {
        /**
         * Every Proxy call writes this as the interface token, and enforceInterface checks it on
         * receipt, so both processes must use the same string.
         */
        private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifedataservice.aidl.IAdvertisingCallback";

        /**
         * The transaction code picks the method in onTransact: FIRST_CALL_TRANSACTION means
         * success and the next code means error. Both sides must number them the same way.
         */
        static final int TRANSACTION_onAdvertisingSuccess = (IBinder.FIRST_CALL_TRANSACTION);

        static final int TRANSACTION_onAdvertisingError = (IBinder.FIRST_CALL_TRANSACTION + 1);

        public Stub()
        {
            // Registers this object so that queryLocalInterface on its own binder returns it,
            // which lets callers in the same process skip marshalling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. It returns the object itself when the binder lives in
         * this process and implements the interface, and otherwise wraps the binder in a Proxy
         * that marshals each call.
         */
        public static IAdvertisingCallback asInterface(IBinder obj)
        {
            if ((obj == null))
            {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IAdvertisingCallback)))
            {
                return (IAdvertisingCallback) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder()
        {
            return this;
        }

        private static class Proxy implements IAdvertisingCallback
        {
            /**
             * Every call is sent through this remote binder, and asBinder returns it.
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

            public void onAdvertisingSuccess(String aRequestId,
                Bundle aResponse) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(aRequestId);
                    // Writes a marker of 1 followed by the Bundle, or 0 alone for null, so the
                    // receiver knows whether a Bundle follows.
                    if ((aResponse != null))
                    {
                        _data.writeInt(1);
                        aResponse.writeToParcel(_data, 0);
                    }
                    else
                    {
                        _data.writeInt(0);
                    }
                    // With a null reply and FLAG_ONEWAY, the call is queued and returns at once,
                    // so nothing the receiver throws comes back to this caller.
                    mRemote.transact(Stub.TRANSACTION_onAdvertisingSuccess, _data, null,
                        IBinder.FLAG_ONEWAY);
                }
                finally
                {
                    // Hands the Parcel back to the pool in finally, even when transact throws
                    // RemoteException.
                    _data.recycle();
                }
            }

            @Override
            public void onAdvertisingError(String aRequestId,
                int aErrorid, String aErrorMessage) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(aRequestId);
                    // The error call writes request id, code, then message, which is the order
                    // onTransact reads them.
                    _data.writeInt(aErrorid);
                    _data.writeString(aErrorMessage);
                    mRemote.transact(Stub.TRANSACTION_onAdvertisingError, _data, null,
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
            boolean retValue;
            switch (code)
            {
                case INTERFACE_TRANSACTION:
                {
                    // Answers a descriptor query by writing DESCRIPTOR into the reply.
                    reply.writeString(DESCRIPTOR);
                    retValue = true;
                    break;
                }
                case TRANSACTION_onAdvertisingSuccess:
                {
                    // Throws SecurityException if the token at the front of the data does not
                    // equal DESCRIPTOR, before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    Bundle _arg1 = null;
                    // Mirrors the Proxy marker: a nonzero int means a Bundle follows, and 0 means
                    // the callback gets null.
                    if ((0 != data.readInt()))
                    {
                        _arg1 = Bundle.CREATOR.createFromParcel(data);
                    }
                    else
                    {
                        _arg1 = null;
                    }
                    onAdvertisingSuccess(_arg0, _arg1);
                    retValue = true;
                    break;
                }
                case TRANSACTION_onAdvertisingError:
                {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    String _arg2 = data.readString();
                    onAdvertisingError(_arg0, _arg1, _arg2);
                    retValue = true;
                    break;
                }
                default:
                {
                    // Any other code goes to Binder's default handling.
                    retValue = super.onTransact(code, data, reply, flags);
                }
            }
            return retValue;
        }
    }

}
