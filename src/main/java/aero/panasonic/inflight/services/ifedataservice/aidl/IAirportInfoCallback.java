/*
 * Defines a Binder callback for airport information. Success delivers only a Bundle with no
 * request id, while error delivers a request id, a code and a message. Stub unpacks transactions
 * in onTransact and calls the abstract methods a subclass provides. Proxy marshals calls from
 * another process and sends them with FLAG_ONEWAY, so they return without waiting and no reply is
 * read. asInterface hands back the local Stub when the binder is in this process and a Proxy
 * otherwise.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAirportInfoCallback extends IInterface
{
    public void onAirportInfoSuccess(Bundle aResponse) throws RemoteException;

    public void onAirportInfoError(String aRequestId, int aErrorid, String aErrorMessage)
        throws RemoteException;

    public static abstract class Stub extends Binder implements IAirportInfoCallback
    {
        /**
         * Sent as the interface token by each Proxy call and checked by enforceInterface, so both
         * ends need the same string.
         */
        private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifedataservice.aidl.IAirportInfoCallback";

        /**
         * The two codes run in order from FIRST_CALL_TRANSACTION: success first, then error.
         * Renumbering one side alone would send calls to the wrong method.
         */
        static final int TRANSACTION_onAirportInfoSuccess = (IBinder.FIRST_CALL_TRANSACTION);

        static final int TRANSACTION_onAirportInfoError = (IBinder.FIRST_CALL_TRANSACTION + 1);

        public Stub()
        {
            // Registering under DESCRIPTOR lets queryLocalInterface find this object for callers
            // in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null, a local implementation is returned as is, and a binder from
         * another process is wrapped in a Proxy.
         */
        public static IAirportInfoCallback asInterface(IBinder obj)
        {
            if ((obj == null))
            {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IAirportInfoCallback)))
            {
                return (IAirportInfoCallback) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder()
        {
            return this;
        }

        private static class Proxy implements IAirportInfoCallback
        {
            /**
             * The binder that transact sends every call to.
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
            public void onAirportInfoSuccess(Bundle aPackage) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A leading int of 1 means a Bundle follows, and 0 stands for null, matching
                    // the check in onTransact.
                    if ((aPackage != null))
                    {
                        _data.writeInt(1);
                        aPackage.writeToParcel(_data, 0);
                    }
                    else
                    {
                        _data.writeInt(0);
                    }
                    // The one-way flag and null reply mean the caller neither blocks nor sees
                    // anything the receiver throws.
                    mRemote.transact(Stub.TRANSACTION_onAirportInfoSuccess, _data, null,
                        IBinder.FLAG_ONEWAY);
                }
                finally
                {
                    // Recycled in finally, so the pooled Parcel is returned even if transact
                    // fails.
                    _data.recycle();
                }
            }

            @Override
            public void onAirportInfoError(String aRequestId, int aErrorid, String aErrorMessage)
                throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(aRequestId);
                    // Writes request id, code, then message, which is the order onTransact reads
                    // them back.
                    _data.writeInt(aErrorid);
                    _data.writeString(aErrorMessage);
                    mRemote.transact(Stub.TRANSACTION_onAirportInfoError, _data, null,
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
            case TRANSACTION_onAirportInfoSuccess:
            {
                // Throws SecurityException when the sender's token differs from DESCRIPTOR.
                data.enforceInterface(DESCRIPTOR);
                Bundle _arg0;
                // Reads the presence marker first. Only a nonzero value leads to a Bundle being
                // unmarshalled; otherwise onAirportInfoSuccess gets null.
                if ((0 != data.readInt()))
                {
                    _arg0 = Bundle.CREATOR.createFromParcel(data);
                }
                else
                {
                    _arg0 = null;
                }
                onAirportInfoSuccess(_arg0);
                retValue = true;
                break;
            }
            case TRANSACTION_onAirportInfoError:
            {
                data.enforceInterface(DESCRIPTOR);
                String _arg0 = data.readString();
                int _arg1 = data.readInt();
                String _arg2 = data.readString();
                onAirportInfoError(_arg0, _arg1, _arg2);
                retValue = true;
                break;
            }
            default:
            {
                // Other codes go to Binder's default handling.
                retValue = super.onTransact(code, data, reply, flags);
            }
            }
            return retValue;
        }
    }

}
