package aero.panasonic.inflight.services.ifeservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Interface Class which retrieves the ExConnect events.
 * <p>
 * onExConnectEventUpdate() delivers an event id with its details, and
 * onConnectionReset() notifies when the connection between the application and service
 * is lost so the application will be required to handle reconnection to service again.
 *
 */

public interface IExConnectEventCallback extends IInterface {

    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends Binder
            implements IExConnectEventCallback {
        private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifeservice.aidl.IExConnectEventCallback";
        /** Construct the stub at attach it to the interface. */
        public Stub()
        {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IExConnectEventCallback interface,
         * generating a proxy if needed.
         */
        public static IExConnectEventCallback asInterface(IBinder obj)
        {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = (IInterface) obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IExConnectEventCallback))) {
                return ((IExConnectEventCallback) iin);
            }
            return new IExConnectEventCallback.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder()
        {
            return this;
        }

        private static class Proxy implements IExConnectEventCallback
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
            public void onExConnectEventUpdate(int eventId, String eventDetails) throws android.os.RemoteException
            {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(eventId);
                    data.writeString(eventDetails);
                    mRemote.transact(TRANSACTION_onExConnectEventUpdate, data, null, FLAG_ONEWAY);
                }
                finally {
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
        static final int TRANSACTION_onExConnectEventUpdate = (IBinder.FIRST_CALL_TRANSACTION + 0);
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
                case TRANSACTION_onExConnectEventUpdate:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int eventId = data.readInt();
                    String eventDetails = data.readString();
                    this.onExConnectEventUpdate(eventId, eventDetails);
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
     * Provides ExConnect event updates.
     *
     * @param  eventId id of the event
     * @param  eventDetail details of the event
     * @throws RemoteException
     */
    public void onExConnectEventUpdate(int eventId, String eventDetail) throws android.os.RemoteException;

    /**
     * Callback Interface to notify apps in connection reset scenario.
     * In this case, apps need is required to connect to service again.
     * @throws android.os.RemoteException
     */
    public void onConnectionReset() throws android.os.RemoteException;
}
