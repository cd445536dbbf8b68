/*
 * Defines the one-way Binder callback through which the crew cart service notifies a client. There
 * are three notifications: a readiness signal with no arguments, a success carrying a request id
 * and an optional result bundle, and an error carrying a request id and a numeric code. The client
 * implements Stub and hands its binder to the service. The service wraps that binder with
 * asInterface and calls the Proxy methods, each of which marshals its arguments and transacts with
 * FLAG_ONEWAY, so the service does not wait. Stub.onTransact reads the arguments in the order the
 * Proxy wrote them and calls the client's implementation.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl.crewcart;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICrewCartCallback extends IInterface
{
    /**
     * Signals that crew carts are ready. It carries no request id, and its transaction contains
     * only the interface token.
     */
    public void onCrewCartsReady() throws RemoteException;
    
    public void onCrewCartRequestSuccess(final String requestId, Bundle bundle) throws RemoteException;
    
    public void onError(final String requestId, final int errorId) throws RemoteException;

    public static abstract class Stub extends Binder implements ICrewCartCallback
    {
        /**
         * Token written first by every Proxy call and checked by enforceInterface before any
         * argument is read.
         */
        private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifedataservice.aidl.crewcart.ICrewCartCallback";
        
        /**
         * Offsets 0 to 2 from FIRST_CALL_TRANSACTION. Both processes must use the same values, or
         * a notification will reach the wrong handler.
         */
        static final int TRANSACTION_onCrewCartsReady = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onCrewCartRequestSuccess = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onError = (IBinder.FIRST_CALL_TRANSACTION + 2);
        
        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub()
        {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an ICrewCartCallback interface,
         * generating a proxy if needed.
         */
        public static ICrewCartCallback asInterface(IBinder obj)
        {
            if ((obj == null))
            {
                return null;
            }
            // Returns the local implementation when the binder belongs to this process, so no
            // marshalling occurs; a remote binder is wrapped in a Proxy.
            IInterface iin = (IInterface) obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ICrewCartCallback)))
            {
                return ((ICrewCartCallback) iin);
            }
            return new ICrewCartCallback.Stub.Proxy(obj);
        }
        
        @Override
        public IBinder asBinder()
        {
            return this;
        }
        
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            switch (code)
            {
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onCrewCartsReady:
                {
                    data.enforceInterface(DESCRIPTOR);
                    // There is no payload beyond the token, and nothing is written to reply
                    // because the call is one-way.
                    this.onCrewCartsReady();
                    return true;
                }
                case TRANSACTION_onCrewCartRequestSuccess:
                {
                    data.enforceInterface(DESCRIPTOR);
                    final String requestId;
                    final Bundle result;
                    requestId = data.readString();
                    // A presence flag of 0 means the sender passed a null bundle; otherwise a
                    // Bundle follows the flag.
                    if (0 != data.readInt())
                    {
                        result = Bundle.CREATOR.createFromParcel(data);
                    }
                    else
                    {
                        result = null;
                    }
                    this.onCrewCartRequestSuccess(requestId, result);
                    return true;
                }
                case TRANSACTION_onError:
                {
                    data.enforceInterface(DESCRIPTOR);
                    final String requestId;
                    final int errorId;
                    requestId = data.readString();
                    errorId = data.readInt();
                    // The request id string is read before the int code, mirroring the write order
                    // in the Proxy's onError.
                    this.onError(requestId, errorId);
                    return true;
                }
            }

            // Codes not listed here get Binder's default handling, which returns false for codes
            // it does not know.
            return super.onTransact(code, data, reply, flags);
        }
        
        private static class Proxy implements ICrewCartCallback
        {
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
            public void onCrewCartsReady() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // One-way call: the reply parcel is null and transact returns without waiting
                    // for the client.
                    mRemote.transact(Stub.TRANSACTION_onCrewCartsReady, data, null, IBinder.FLAG_ONEWAY);
                }
                finally
                {
                    // The parcel is recycled even when transact throws RemoteException.
                    data.recycle();
                }
            }

            @Override
            public void onCrewCartRequestSuccess(String requestId, Bundle bundle) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(requestId);
                    // Writes 1 followed by the bundle, or 0 alone, matching the flag check in
                    // onTransact.
                    if (null != bundle)
                    {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    }
                    else
                    {
                        data.writeInt(0);
                    }
                    // Also one-way, so an exception thrown by the client's handler does not come
                    // back to the service.
                    mRemote.transact(Stub.TRANSACTION_onCrewCartRequestSuccess, data, null, IBinder.FLAG_ONEWAY);
                }
                finally
                {
                    data.recycle();
                }
                
            }

            @Override
            public void onError(String requestId, int errorId) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(requestId);
                    // errorId is written after the request id, which is the order onTransact reads
                    // them in.
                    data.writeInt(errorId);
                    mRemote.transact(Stub.TRANSACTION_onError, data, null, IBinder.FLAG_ONEWAY);
                }
                finally
                {
                    data.recycle();
                }
            }
        }

    }
}
