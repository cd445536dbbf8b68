package aero.panasonic.inflight.services.ifeservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Interface Class which retrieves the Event program guide (EPG).
 * <p>
 * An implementation of aero.panasonic.inflight.services.ifeservice.aidl.IEPGEventCallback has below interfaces.
 * <ul>
 * <li>void onEPGEventUpdate(int eventId, String eventDetails)</li>
 * <li>void onConnectionReset()</li>
 * </ul>
 */
public interface IEPGEventCallback extends IInterface
{
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends Binder
            implements IEPGEventCallback
    {
        private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifeservice.aidl.IEPGEventCallback";
        /** Construct the stub at attach it to the interface. */
        public Stub()
        {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IEPGEventCallback interface,
         * generating a proxy if needed.
         */
        public static IEPGEventCallback asInterface(IBinder obj)
        {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = (IInterface) obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IEPGEventCallback))) {
                return ((IEPGEventCallback) iin);
            }
            return new IEPGEventCallback.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder()
        {
            return this;
        }

        private static class Proxy implements IEPGEventCallback
        {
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
            public void onEPGEventUpdate(int eventId, String eventDetails) throws android.os.RemoteException
            {
                Parcel data = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(eventId);
                    data.writeString(eventDetails);
                    mRemote.transact(TRANSACTION_onEPGEventUpdate, data, null, FLAG_ONEWAY);
                }
                finally
                {
                    data.recycle();
                }
            }

            @Override
            public void onConnectionReset() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_onConnectionReset, data, null, FLAG_ONEWAY);
                }
                finally {
                    data.recycle();
                }
            }
        }
        static final int TRANSACTION_onEPGEventUpdate = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onConnectionReset = (IBinder.FIRST_CALL_TRANSACTION + 1);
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
                case TRANSACTION_onEPGEventUpdate:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int eventId = data.readInt();
                    String eventDetails = data.readString();
                    this.onEPGEventUpdate(eventId, eventDetails);
                    break;
                }
                case TRANSACTION_onConnectionReset:
                {
                    data.enforceInterface(DESCRIPTOR);
                    this.onConnectionReset();
                    break;
                }
                default:
                {
                    return super.onTransact(code, data, reply, flags);
                }
            }
            return true;
        }
    }

    /**
     * Provides EPG Information.
     *
     * @param  epgEventId id of the EPG event
     * @param  epgEventDetail details of the EPG event
     * @throws RemoteException
     */
    public void onEPGEventUpdate(int epgEventId, String epgEventDetail) throws android.os.RemoteException;

    /**
     * Callback Interface to notify apps in connection reset scenario.
     * In this case, apps need is required to connect to service again.
     * @throws android.os.RemoteException
     */
    public void onConnectionReset() throws android.os.RemoteException;
}
