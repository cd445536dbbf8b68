/*
 * Carries catalog status changes and connection resets between processes over Binder. A caller
 * turns a received IBinder into this interface with Stub.asInterface. Inside the same process it
 * gets the implementing object itself; otherwise it gets a Proxy that packs each call into a
 * Parcel and sends it one-way. On the receiving side, Stub.onTransact reads the Parcel back in the
 * same order and calls the subclass's implementation, so both sides must share the descriptor
 * string and the transaction codes.
 */
package aero.panasonic.inflight.services.ifeservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICatalogStatusUpdateCallback extends IInterface
{
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends Binder
    implements ICatalogStatusUpdateCallback
    {
        /**
         * Identity token written first into every call Parcel and checked again on receipt, so
         * both processes must use exactly this string or every call is rejected.
         */
        private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifeservice.aidl.ICatalogStatusUpdateCallback";
        /** Construct the stub at attach it to the interface. */
        public Stub()
        {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // finds it, letting same-process callers skip the Parcel round trip.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an ICatalogStatusUpdateCallback interface,
         * generating a proxy if needed.
         */
        public static ICatalogStatusUpdateCallback asInterface(IBinder obj)
        {
            if ((obj==null)) {
                return null;
            }
            IInterface iin = (IInterface)obj.queryLocalInterface(DESCRIPTOR);
            if (((iin!=null)&&(iin instanceof ICatalogStatusUpdateCallback))) {
                return ((ICatalogStatusUpdateCallback)iin);
            }
            // The binder has no local object of this type, so calls are marshalled through a Proxy
            // that forwards them to the remote side.
            return new ICatalogStatusUpdateCallback.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder()
        {
            return this;
        }

        private static class Proxy implements ICatalogStatusUpdateCallback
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
            public void onCatalogStatusUpdate(int catalogEventType, String payLoad) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(catalogEventType);
                    data.writeString(payLoad);
                    // FLAG_ONEWAY with a null reply Parcel means the call returns without waiting
                    // for the receiver and gets no result back; onTransact must read
                    // catalogEventType and then payLoad in this same order.
                    mRemote.transact(TRANSACTION_onCatalogStatusUpdate, data, null, FLAG_ONEWAY);
                }
                finally {
                    // Recycling in finally returns the Parcel to the pool even when transact
                    // throws.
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
        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION, 0 for a status update and 1 for a reset;
         * sender and receiver must agree, so renumbering breaks peers built with the old values.
         */
        static final int TRANSACTION_onCatalogStatusUpdate = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onConnectionReset = (IBinder.FIRST_CALL_TRANSACTION + 1);

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            switch (code)
            {
                // Answers the framework's descriptor query so a peer can check which interface
                // this binder serves.
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onCatalogStatusUpdate:
                {
                    // Throws if the Parcel's token is not DESCRIPTOR, before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    int catalogEventType = data.readInt();
                    String payLoad = data.readString();
                    this.onCatalogStatusUpdate(catalogEventType, payLoad);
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
                    // Codes not listed here go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
            return true;
        }
    }

    public void onCatalogStatusUpdate(int catalogEventType, String payLoad) throws android.os.RemoteException;

    public void onConnectionReset() throws android.os.RemoteException;
}
