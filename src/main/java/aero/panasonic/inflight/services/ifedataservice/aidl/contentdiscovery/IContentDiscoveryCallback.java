/*
 * Defines the one-way Binder callback that the content discovery service uses to report the
 * outcome of a request to a client. A client subclasses Stub and implements the two methods. The
 * service side wraps the binder it received with asInterface and calls the resulting Proxy. Each
 * Proxy call writes a request id plus either a result bundle or an error code into a Parcel. The
 * client's Stub.onTransact reads these back in the same order and dispatches them to the
 * implementation. Both calls are sent with FLAG_ONEWAY, so the sender does not wait for the
 * handler and no reply parcel is used.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl.contentdiscovery;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * This Interface is the callback to provide any events for Content Discovery service
 */
public interface IContentDiscoveryCallback extends IInterface
{
    /**
     * Delivers the result of the request identified by requestId. result can arrive as null,
     * because the wire format sends a presence flag before the bundle.
     */
    public void onContentDiscoverySuccess(String requestId, Bundle result) throws RemoteException;

    /**
     * Reports that the request identified by requestId failed, giving a numeric error code.
     */
    public void onContentDiscoveryError(String requestId, int errorId) throws RemoteException;

    public static abstract class Stub extends Binder implements IContentDiscoveryCallback
    {
        /**
         * This interface token is written first into every transaction and checked by
         * enforceInterface when it is received, so both processes must use the same string.
         */
        private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifedataservice.aidl.contentdiscovery.IContentDiscoveryCallback";

        /**
         * Transaction codes are offsets from FIRST_CALL_TRANSACTION. Sender and receiver must
         * agree on them; swapping the two values would route each callback to the other's handler.
         */
        static final int TRANSACTION_onContentDiscoverySuccess = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onContentDiscoveryError = (IBinder.FIRST_CALL_TRANSACTION + 1);

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub()
        {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IContentDiscoveryCallback interface,
         * generating a proxy if needed.
         */
        public static IContentDiscoveryCallback asInterface(IBinder obj)
        {
            if ((obj == null))
            {
                return null;
            }
            // When the binder lives in this process, the local object is returned and calls skip
            // marshalling. Otherwise the binder is wrapped in a Proxy that transacts across
            // processes.
            IInterface iin = (IInterface) obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IContentDiscoveryCallback)))
            {
                return ((IContentDiscoveryCallback) iin);
            }
            return new Stub.Proxy(obj);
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
                // INTERFACE_TRANSACTION lets a caller ask which descriptor this binder implements.
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onContentDiscoverySuccess:
                {
                    // enforceInterface reads the token the Proxy wrote first and throws if it does
                    // not match DESCRIPTOR. This must happen before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    final String requestID;
                    final Bundle result;
                    requestID = data.readString();
                    // Reads the presence flag the Proxy writes before the bundle: 0 means null,
                    // and any other value means a Bundle follows. The read order must stay string,
                    // flag, bundle.
                    if (0 != data.readInt())
                    {
                        result = Bundle.CREATOR.createFromParcel(data);
                    }
                    else
                    {
                        result = null;
                    }
                    this.onContentDiscoverySuccess(requestID, result);
                    return true;
                }
                case TRANSACTION_onContentDiscoveryError:
                {
                    data.enforceInterface(DESCRIPTOR);
                    final String requestID;
                    final int errorId;
                    requestID = data.readString();
                    errorId = data.readInt();
                    this.onContentDiscoveryError(requestID, errorId);
                    return true;
                }
            }

            // Codes not handled above fall through to Binder's default handling, which answers
            // system transactions and returns false for unknown codes.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IContentDiscoveryCallback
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
            public void onContentDiscoverySuccess(String requestId, Bundle result) throws RemoteException
            {
                Parcel data = Parcel.obtain();

                try
                {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(requestId);

                    // Writes 1 followed by the bundle, or 0 alone, which mirrors the flag check in
                    // onTransact.
                    if (null != result)
                    {
                        data.writeInt(1);
                        result.writeToParcel(data, 0);
                    }
                    else
                    {
                        data.writeInt(0);
                    }

                    // Because the call is one-way, reply is null and transact returns without
                    // waiting for the client's handler, so exceptions thrown in that handler never
                    // reach this caller.
                    mRemote.transact(Stub.TRANSACTION_onContentDiscoverySuccess, data, null, IBinder.FLAG_ONEWAY);
                }
                finally
                {
                    // The pooled Parcel is recycled in finally, so it is released even when
                    // transact throws RemoteException.
                    data.recycle();
                }
            }

            @Override
            public void onContentDiscoveryError(String requestId, int errorId) throws RemoteException
            {
                Parcel data = Parcel.obtain();

                try
                {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(requestId);
                    // errorId is written after the id string, which is the order onTransact reads
                    // them in.
                    data.writeInt(errorId);

                    mRemote.transact(Stub.TRANSACTION_onContentDiscoveryError, data, null, IBinder.FLAG_ONEWAY);
                }
                finally
                {
                    data.recycle();
                }
            }
        }

    }
}
