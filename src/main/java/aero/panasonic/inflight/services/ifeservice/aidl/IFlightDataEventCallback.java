package aero.panasonic.inflight.services.ifeservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Interface Class which retrieves flight data events.
 * <p>
 * An implementation of aero.panasonic.inflight.services.ifeservice.aidl.IFlightDataEventCallback has below interfaces.
 * <ul>
 * <li>void onFlightDataEventUpdate(int eventId, String flightDetails)</li>
 * <li>void onConnectionReset()</li>
 * <li>void onUnsuscribeDone()</li>
 * </ul>
 */

public interface IFlightDataEventCallback extends IInterface {
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends Binder
            implements IFlightDataEventCallback {
        private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifeservice.aidl.IFlightDataEventCallback";
        /** Construct the stub at attach it to the interface. */
        public Stub()
        {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IFlightDataEventCallback interface,
         * generating a proxy if needed.
         */
        public static IFlightDataEventCallback asInterface(IBinder obj)
        {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = (IInterface) obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IFlightDataEventCallback))) {
                return ((IFlightDataEventCallback) iin);
            }
            return new IFlightDataEventCallback.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder()
        {
            return this;
        }

        private static class Proxy implements IFlightDataEventCallback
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
            public void onFlightDataEventUpdate(int eventId, String eventDetails) throws android.os.RemoteException
            {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(eventId);
                    data.writeString(eventDetails);
                    mRemote.transact(TRANSACTION_onFlightDataEventUpdate, data, null, FLAG_ONEWAY);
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

            @Override
            public void onUnsuscribeDone() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_onUnsuscribeDone, data, null, FLAG_ONEWAY);
                }
                finally {
                    data.recycle();
                }
            }
        }
        static final int TRANSACTION_onFlightDataEventUpdate = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onConnectionReset = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onUnsuscribeDone = (IBinder.FIRST_CALL_TRANSACTION + 2);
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
                case TRANSACTION_onFlightDataEventUpdate:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int eventId = data.readInt();
                    String eventDetails = data.readString();
                    this.onFlightDataEventUpdate(eventId, eventDetails);
                    break;
                }
                case TRANSACTION_onConnectionReset:
                {
                    data.enforceInterface(DESCRIPTOR);
                    this.onConnectionReset();
                    break;
                }
                case TRANSACTION_onUnsuscribeDone:
                {
                    data.enforceInterface(DESCRIPTOR);
                    this.onUnsuscribeDone();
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
     * Provides flight data updates.
     * @param  eventId id of the flight data event
     * @param  flightDetails details of the flight data event
     * @throws RemoteException
     */
    public void onFlightDataEventUpdate(int eventId, String flightDetails) throws android.os.RemoteException;

    /**
     * Callback Interface to notify apps in connection reset scenario.
     * In this case, apps need is required to connect to service again.
     * @throws android.os.RemoteException
     */
    public void onConnectionReset() throws android.os.RemoteException;

    /**
     *  Called when the unsubscribe from flight data events is done.
     */
    public void onUnsuscribeDone() throws android.os.RemoteException;
}
