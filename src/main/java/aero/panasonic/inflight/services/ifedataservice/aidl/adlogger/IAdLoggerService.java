package aero.panasonic.inflight.services.ifedataservice.aidl.adlogger;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * AIDL(Android Interface Definition Language) file to define Java interface for IPC calls.
 * Basically IAdLoggerService is annotated file in which all the methods defined. This methods details
 * are written in its stub file.
 *
 */
public interface IAdLoggerService extends IInterface {

    /**
     * Check whether the IFEDataservice is compatible with the requested version or not.
     *
     * @param refId   int Reference Id.
     * @param version Api version that the caller requires from this service.
     * @return return true if service is compatible with the version or return false if not compatible.
     * @throws RemoteException RemoteException
     */
    boolean isCompatible(int refId, int version) throws RemoteException;

    /**
     * For asynchronous calls from IFEDataservice to 3rd party service data callback interface.
     *
     * @param refId            int The unique id, can be application-id or other.
     * @param adLoggerCallback IAdLoggerCallback Data callback interface
     * @throws RemoteException RemoteException
     */
    void registerAdLoggerCallback(int refId, IAdLoggerCallback adLoggerCallback)
            throws RemoteException;

    /**
     * To send data to the IFEDataservice.
     *
     * @param refId                      int Reference Id
     * @param adLoggerRequestParcelable Parcelable object
     * @return String returned by the service.
     * @throws RemoteException RemoteException
     */
    String sendAdLoggerRequest(int refId,
                              AdLoggerRequestParcelable adLoggerRequestParcelable) throws RemoteException;

    /**
     * For unregistering the callback registered for the given reference id.
     *
     * @param refId int Reference Id
     * @throws RemoteException RemoteException
     */
    void unregisterAdLoggerCallback(int refId) throws RemoteException;

    /**
     * Service side of the ad logger interface. Transaction codes must match between the app's
     * proxy and the service's stub.
     */
    abstract class Stub extends Binder implements IAdLoggerService {
        private static final String DESCRIPTOR =
                "aero.panasonic.inflight.services.ifedataservice.aidl.adlogger.IAdLoggerService";

        /**
         * Codes are positional. Inserting a method shifts later codes and breaks callers built
         * against the old numbering.
         */
        static final int TRANSACTION_isCompatible = (IBinder.FIRST_CALL_TRANSACTION + 0);

        static final int TRANSACTION_registerAdLoggerCallback = (IBinder.FIRST_CALL_TRANSACTION + 1);

        static final int TRANSACTION_sendAdLoggerRequest = (IBinder.FIRST_CALL_TRANSACTION + 2);

        static final int TRANSACTION_unregisterAdLoggerCallback = (IBinder.FIRST_CALL_TRANSACTION + 3);

        /**
         * parameterless constructor.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an
         * aero.panasonic.inflight.services.ifedataservice.aidl.adlogger.IAdLoggerService
         * interface, generating a proxy if needed.
         *
         * @param binder IBinder
         * @return IAdLoggerService
         */
        public static IAdLoggerService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // A local object is returned directly; a remote binder is wrapped in a Proxy.
            IInterface inInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (inInterface != null && inInterface instanceof IAdLoggerService) {
                return ((IAdLoggerService) inInterface);
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int transactionCode, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (transactionCode) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }

                case TRANSACTION_isCompatible: {
                    data.enforceInterface(DESCRIPTOR);
                    int refId = data.readInt();
                    int version = data.readInt();
                    boolean isCompatible = isCompatible(refId, version);
                    // writeNoException must come before the result, because the proxy's
                    // readException consumes this header before reading the value.
                    reply.writeNoException();
                    // A boolean travels as an int: 1 for true and 0 for false.
                    reply.writeInt(((isCompatible) ? 1 : 0));
                    return true;
                }

                case TRANSACTION_registerAdLoggerCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    int refId = data.readInt();
                    // A null binder from the caller yields a null callback here.
                    IAdLoggerCallback adLoggerCallback = IAdLoggerCallback.Stub.asInterface(data
                            .readStrongBinder());
                    registerAdLoggerCallback(refId, adLoggerCallback);
                    // The proxy sends this call one-way, so nothing is written to reply.
                    return true;
                }

                case TRANSACTION_sendAdLoggerRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    int refId = data.readInt();
                    AdLoggerRequestParcelable adLoggerRequestParcelable;
                    // 0 means the caller passed no request, and the implementation then receives
                    // null.
                    if (0 != data.readInt()) {
                        adLoggerRequestParcelable = AdLoggerRequestParcelable.CREATOR.createFromParcel(data);
                    } else {
                        adLoggerRequestParcelable = null;
                    }
                    String action = sendAdLoggerRequest(refId, adLoggerRequestParcelable);
                    reply.writeNoException();
                    reply.writeString(action);
                    return true;
                }

                case TRANSACTION_unregisterAdLoggerCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    int refId = data.readInt();
                    unregisterAdLoggerCallback(refId);
                    // One-way as well, so there is no reply header or result.
                    return true;
                }
            }
            return super.onTransact(transactionCode, data, reply, flags);
        }

        private static class Proxy implements IAdLoggerService {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public boolean isCompatible(int refId, int version) throws RemoteException {
                Parcel data = Parcel.obtain();
                // Stays false only if transact or readException throws, and in that case the
                // exception propagates instead.
                boolean result = false;
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(refId);
                    data.writeInt(version);
                    // Two-way call that blocks until the service replies.
                    mRemote.transact(Stub.TRANSACTION_isCompatible, data, reply, 0);
                    // Rethrows an exception the service reported in the reply header, before the
                    // result is read.
                    reply.readException();
                    result = 0 != reply.readInt();
                } finally {
                    // Both pooled parcels are returned whether or not the call succeeded.
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public void registerAdLoggerCallback(int refId, IAdLoggerCallback adLoggerCallback)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(refId);
                    // A null callback is sent as a null binder, and the service side gets null
                    // from asInterface.
                    data.writeStrongBinder((adLoggerCallback != null) ? adLoggerCallback.asBinder() : null);
                    // One-way call: it returns before the service has registered the callback, and
                    // service-side exceptions are not seen here.
                    mRemote.transact(Stub.TRANSACTION_registerAdLoggerCallback, data, null,
                            FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public String sendAdLoggerRequest(int refId, AdLoggerRequestParcelable adLoggerRequestParcelable)
                    throws RemoteException {
                String action;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(refId);
                    if (adLoggerRequestParcelable != null) {
                        data.writeInt(1);
                        // The presence flag comes first, then the fields in writeToParcel's order,
                        // which is what CREATOR reads on the service side.
                        adLoggerRequestParcelable.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_sendAdLoggerRequest, data, reply, 0);
                    reply.readException();
                    // Whatever string the service returned, null included.
                    action = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return action;
            }

            @Override
            public void unregisterAdLoggerCallback(int refId) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(refId);
                    // One-way call: it returns before the service has removed the callback.
                    mRemote.transact(Stub.TRANSACTION_unregisterAdLoggerCallback, data, null,
                            FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
