/*
 * Defines a Binder callback that reports a catalog request as either a success carrying a Bundle
 * or an error carrying a code and a message, both tagged with a request id. Stub receives
 * transactions and dispatches them in onTransact to the abstract methods a subclass implements.
 * Proxy marshals calls and sends them one way, so the sender does not wait and gets no reply.
 * asInterface returns the local Stub for a binder in this process and wraps any other binder in a
 * Proxy.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICatalogCallback extends IInterface
{
    public void onCatalogRequestSuccess(String aReqID, Bundle aResponse)
        throws RemoteException;

    public void onCatalogRequestError(String aReqID, int aErrorId, String aErrorMesg)
        throws RemoteException;

    public static abstract class Stub extends Binder implements ICatalogCallback
    {
        /**
         * Written as the interface token by every Proxy call and checked by enforceInterface on
         * receipt, so both ends must agree on it.
         */
        private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifedataservice.aidl.ICatalogCallback";

        /**
         * Success uses FIRST_CALL_TRANSACTION and error the next code. onTransact switches on
         * these values, so both sides must number them the same way.
         */
        static final int TRANSACTION_onCatalogRequestSuccess = (IBinder.FIRST_CALL_TRANSACTION);

        static final int TRANSACTION_onCatalogRequestError = (IBinder.FIRST_CALL_TRANSACTION + 1);

        public Stub()
        {
            // Registers this object under DESCRIPTOR so that asInterface returns it directly to
            // callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null gives null, a local implementation is returned as is, and any other binder is
         * wrapped in a Proxy.
         */
        public static ICatalogCallback asInterface(IBinder obj)
        {
            if ((obj == null))
            {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ICatalogCallback)))
            {
                return (ICatalogCallback) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder()
        {
            return this;
        }

        private static class Proxy implements ICatalogCallback
        {
            /**
             * The remote binder every call goes through; asBinder returns it.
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
            public void onCatalogRequestSuccess(String aReqID, Bundle aPackage)
                throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(aReqID);
                    // The request id comes first, then a marker of 1 with the Bundle, or 0 for
                    // null. onTransact reads them in the same order.
                    if ((aPackage != null))
                    {
                        _data.writeInt(1);
                        aPackage.writeToParcel(_data, 0);
                    }
                    else
                    {
                        _data.writeInt(0);
                    }
                    // One-way with a null reply: the call returns as soon as it is queued, and
                    // errors on the receiving side are not reported back.
                    mRemote.transact(Stub.TRANSACTION_onCatalogRequestSuccess,
                        _data, null, IBinder.FLAG_ONEWAY);
                }
                finally
                {
                    // Recycled in finally so the pooled Parcel is returned even when transact
                    // throws.
                    _data.recycle();
                }
            }

            @Override
            public void onCatalogRequestError(String aReqID, int aErrorId,
                String aErrorMesg) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes request id, code, then message, which is the order onTransact reads
                    // them.
                    _data.writeString(aReqID);
                    _data.writeInt(aErrorId);
                    _data.writeString(aErrorMesg);
                    mRemote.transact(Stub.TRANSACTION_onCatalogRequestError,
                        _data, null, IBinder.FLAG_ONEWAY);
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
            case TRANSACTION_onCatalogRequestSuccess:
            {
                // Throws SecurityException if the token does not match DESCRIPTOR, before any
                // argument is read.
                data.enforceInterface(DESCRIPTOR);
                String _arg0 = data.readString();
                Bundle _arg1;
                // Only a nonzero marker leads to a Bundle being unmarshalled; 0 passes null as the
                // response.
                if ((0 != data.readInt()))
                {
                    _arg1 = Bundle.CREATOR.createFromParcel(data);
                }
                else
                {
                    _arg1 = null;
                }
                onCatalogRequestSuccess(_arg0, _arg1);
                flag = true;
                break;
            }
            case TRANSACTION_onCatalogRequestError:
            {
                data.enforceInterface(DESCRIPTOR);
                String _arg0 = data.readString();
                int _arg1 = data.readInt();
                String _arg2 = data.readString();
                onCatalogRequestError(_arg0, _arg1, _arg2);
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
