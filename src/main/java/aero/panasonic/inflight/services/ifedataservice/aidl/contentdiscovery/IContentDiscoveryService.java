/*
 * Defines the Binder interface through which a client talks to the content discovery service. The
 * client can register a callback under a client reference id, send a request and get back a
 * request id string, cancel a request by id, and unregister. The client obtains a Proxy through
 * Stub.asInterface; each Proxy method writes the interface token and its arguments into a Parcel,
 * makes a blocking transact, and reads the reply. The service's Stub subclass reads the same
 * fields in the same order in onTransact, calls its own implementation, and writes a no-exception
 * header followed by any result. The registered callback crosses as a binder, so the service can
 * later reach the client through IContentDiscoveryCallback.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl.contentdiscovery;

import aero.panasonic.inflight.services.ifedataservice.aidl.ContentDiscoveryRequestParcelable;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The Interface to allows applications to interact with Content Discovery Service.
 */
public interface IContentDiscoveryService extends IInterface
{
    /**
     * Registers a callback that shall be called to report of any events happen inside the service
     *
     * @param callback The callback to register
     * @param refId The reference Id of the client
     * @throws RemoteException is case there is an issue with the ICC connection
     */
    void registerContentDiscovery(IContentDiscoveryCallback callback, int refId) throws RemoteException;

    /**
     * Sends a content discovery request
     *
     * @param parcelableRequest The request to send
     * @param refId The reference Id of the client
     * @param isPriority allow the current request to have a priority
     * @throws RemoteException is case there is an issue with the ICC connection
     */
    public String sendContentDiscoveryRequest(ContentDiscoveryRequestParcelable parcelableRequest, int refId, boolean isPriority)
            throws RemoteException;

    /**
     * Unregister everything related to that client
     *
     * @param refId The reference Id of the client
     * @throws RemoteException is case there is an issue with the ICC connection
     */
    public void unregisterContentDiscovery(int refId) throws RemoteException;

    /**
     * Asks the service to cancel the request with the given id for client refId. On the wire,
     * refId comes first and requestId second.
     */
    public void cancelContentDiscoveryRequest(int refId, String requestId) throws RemoteException;

    public static abstract class Stub extends Binder implements IContentDiscoveryService
    {
        /**
         * Both sides check this token on every call, so the client and the service must carry the
         * same string.
         */
        private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifedataservice.aidl.contentdiscovery.IContentDiscoveryService";
        
        /**
         * The four codes are offsets 0 to 3 from FIRST_CALL_TRANSACTION. Client and service must
         * share this numbering, or a call will be dispatched to the wrong case in onTransact.
         */
        static final int TRANSACTION_registerContentDiscovery = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_sendContentDiscoveryRequest = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_unregisterContentDiscovery = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_cancelContentDiscoveryRequest = (IBinder.FIRST_CALL_TRANSACTION + 3);
        
        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub()
        {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IContentDiscoveryService interface,
         * generating a proxy if needed.
         */
        public static IContentDiscoveryService asInterface(IBinder obj)
        {
            if ((obj == null))
            {
                return null;
            }
            // A binder owned by this process yields the local implementation directly. A remote
            // binder is wrapped in a Proxy, so callers use the same interface either way.
            IInterface iin = (IInterface) obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IContentDiscoveryService)))
            {
                return ((IContentDiscoveryService) iin);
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
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_registerContentDiscovery:
                {
                    data.enforceInterface(DESCRIPTOR);
                    // The callback arrives as a raw binder, and asInterface turns it into a
                    // callback Proxy, or into the local object if the client shares this process.
                    // A null binder gives a null callback.
                    final IContentDiscoveryCallback callback = IContentDiscoveryCallback.Stub.asInterface(data.readStrongBinder());
                    final int refId = data.readInt();
                    this.registerContentDiscovery(callback, refId);
                    // writeNoException writes the success header that the Proxy's readException
                    // consumes. It must come before any result value in the reply.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendContentDiscoveryRequest:
                {
                    data.enforceInterface(DESCRIPTOR);
                    final ContentDiscoveryRequestParcelable parcelableRequestFilter;
                    // A flag of 0 means the caller passed a null request, and that null is handed
                    // on to the implementation unchanged.
                    if (0 != data.readInt())
                    {
                        parcelableRequestFilter = ContentDiscoveryRequestParcelable.CREATOR.createFromParcel(data);
                    }
                    else
                    {
                        parcelableRequestFilter = null;
                    }
                    final int refId = data.readInt();
                    // The boolean travels as an int, written as 1 or 0. Any nonzero value reads
                    // back as true.
                    final boolean isPriority = data.readInt() != 0;
                    final String requestId;
                    requestId = this.sendContentDiscoveryRequest(parcelableRequestFilter, refId, isPriority);
                    reply.writeNoException();
                    // The request id follows the exception header, matching the Proxy, which calls
                    // readException before readString.
                    reply.writeString(requestId);
                    return true;
                }
                case TRANSACTION_unregisterContentDiscovery:
                {
                    data.enforceInterface(DESCRIPTOR);
                    final int refId = data.readInt();
                    this.unregisterContentDiscovery(refId);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_cancelContentDiscoveryRequest:
                {
                    data.enforceInterface(DESCRIPTOR);
                    final int refId = data.readInt();
                    // refId is read before requestId to match the Proxy's write order; swapping
                    // the two reads would misparse the call.
                    final String requestId = data.readString();
                    this.cancelContentDiscoveryRequest(refId, requestId);
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes go to Binder's default handling, which returns false for codes it does
            // not recognise.
            return super.onTransact(code, data, reply, flags);
        }
        
        private static class Proxy implements IContentDiscoveryService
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
            public void registerContentDiscovery(IContentDiscoveryCallback callback, final int refId) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder, which the service side turns back
                    // into a null callback.
                    data.writeStrongBinder((null != callback) ? callback.asBinder() : null);
                    data.writeInt(refId);

                    // A flags value of 0 makes this a two-way call, so transact waits for the
                    // service to fill reply.
                    mRemote.transact(Stub.TRANSACTION_registerContentDiscovery, data, reply, 0);

                    // readException throws if the service reported an exception in the reply
                    // header; otherwise it returns and the call completes normally.
                    reply.readException();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String sendContentDiscoveryRequest(ContentDiscoveryRequestParcelable parcelableRequestFilter, final int refId, boolean isPriority) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken(DESCRIPTOR);

                    // Writes 1 followed by the request, or 0 alone. The Stub reads this flag
                    // before deciding whether to unmarshal a request.
                    if (null != parcelableRequestFilter)
                    {
                        data.writeInt(1);
                        parcelableRequestFilter.writeToParcel(data, 0);
                    }
                    else
                    {
                        data.writeInt(0);
                    }

                    data.writeInt(refId);
                    // For example, isPriority true is sent as 1 and read back on the service side
                    // as true.
                    data.writeInt(isPriority ? 1 : 0);

                    mRemote.transact(Stub.TRANSACTION_sendContentDiscoveryRequest, data, reply, 0);

                    reply.readException();
                    // The request id is read only after readException has consumed the header. It
                    // may come back as null if the service returned null.
                    return reply.readString();
                }
                finally
                {
                    // Both pooled parcels are recycled even when transact or readException throws;
                    // on success the return value has already been read by this point.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unregisterContentDiscovery(int refId) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try
                {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(refId);

                    // A two-way call, so it returns only after the service has processed the
                    // unregistration and replied.
                    mRemote.transact(Stub.TRANSACTION_unregisterContentDiscovery, data, reply, 0);

                    reply.readException();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void cancelContentDiscoveryRequest(final int refId, final String requestId) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // refId is written before requestId, which is the order the Stub reads them
                    // in.
                    data.writeInt(refId);
                    data.writeString(requestId);
                    
                    mRemote.transact(Stub.TRANSACTION_cancelContentDiscoveryRequest, data, reply, 0);
                    
                    reply.readException();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
