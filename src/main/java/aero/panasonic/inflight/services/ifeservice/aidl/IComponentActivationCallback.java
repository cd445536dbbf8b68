/*
 * Reports component activation events as a string, confirms an unsubscribe, and signals a
 * connection reset, all across processes over Binder. Stub.asInterface gives same-process callers
 * the implementing object and gives others a Proxy. Each Proxy method writes the descriptor token
 * and any argument into a Parcel and sends it one-way, so the caller never waits. Stub.onTransact,
 * in the receiving process, checks the token, reads the argument back and calls the matching
 * abstract method; the descriptor and the three transaction codes are the contract both processes
 * must share.
 */
package aero.panasonic.inflight.services.ifeservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Interface Class which retrieves the status of component activation requests.
 *
 */
public interface IComponentActivationCallback extends IInterface {

    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends Binder implements IComponentActivationCallback {


        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {

            // Registering under DESCRIPTOR lets queryLocalInterface return this object to callers
            // in the same process.
            this.attachInterface(this, DESCRIPTOR);

        }

        /**
         * Cast an IBinder object into an IComponentActivationCallback interface,
         * generating a proxy if needed.
         */
        public static IComponentActivationCallback asInterface(IBinder obj) {

            // A null binder yields null rather than a Proxy, so callers must check the result
            // before use.
            if ((obj == null)) {
                return null;
            }
            IInterface iin = (IInterface)obj.queryLocalInterface(DESCRIPTOR);
            // Same-process case: the registered object is returned directly and calls become plain
            // method calls with no Parcel.
            if (((iin != null) && (iin instanceof IComponentActivationCallback))) {
                return ((IComponentActivationCallback)iin);
            }
            // Cross-process case: every method call is turned into a transact on the wrapped
            // binder.
            return new IComponentActivationCallback.Stub.Proxy(obj);

        }

        @Override
        public IBinder asBinder()
        {
            return this;
        }

        private static class Proxy implements IComponentActivationCallback {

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
            public void onComponentActivationEvent(String eventDetails) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(eventDetails);
                    // One-way with a null reply: the caller gets no result and no error from the
                    // receiver's implementation, and the receiver must read eventDetails right
                    // after the token.
                    mRemote.transact(TRANSACTION_onComponentActivationEvent, data, null, FLAG_ONEWAY);
                }
                finally {
                    // Recycled in finally so the pooled Parcel is returned even if transact
                    // throws.
                    data.recycle();
                }
            }

            @Override
            public void unSubscribeDone() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // No arguments follow the token, and the receiver reads nothing after
                    // enforceInterface for this code.
                    mRemote.transact(TRANSACTION_unSubscribeDone, data, null, FLAG_ONEWAY);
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

        /**
         * A compile-time constant, so its use earlier in the constructor and in Proxy is legal;
         * the receiving side's enforceInterface checks against the same string.
         */
        private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifeservice.aidl.IComponentActivationCallback";

        // Method ID's
        static final int TRANSACTION_onComponentActivationEvent = (IBinder.FIRST_CALL_TRANSACTION + 0);
        /**
         * Codes are 0, 1 and 2 past FIRST_CALL_TRANSACTION for event, unsubscribe and reset; both
         * processes must use the same numbering.
         */
        static final int TRANSACTION_unSubscribeDone = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onConnectionReset = (IBinder.FIRST_CALL_TRANSACTION + 2);

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws android.os.RemoteException
        {
            switch (code)
            {
                case INTERFACE_TRANSACTION:
                {
                    // Replies to the framework's descriptor query with this interface's name.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onComponentActivationEvent:
                {
                    // Throws if the incoming token is not DESCRIPTOR, so a Parcel meant for
                    // another interface is never read as this one.
                    data.enforceInterface(DESCRIPTOR);
                    String eventDetails = data.readString();
                    this.onComponentActivationEvent(eventDetails);
                    break;
                }
                case TRANSACTION_unSubscribeDone:
                {
                    data.enforceInterface(DESCRIPTOR);
                    this.unSubscribeDone();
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
                    // Any other code falls back to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
            // True reports the code as handled; one-way senders see no reply either way.
            return true;
        }
    }

    /**
     * Call back Interface to get the component activation status.
     * Posts the status of component activation request through event data.
     * @param eventDetails
     * @throws android.os.RemoteException
     */
    public void onComponentActivationEvent(String eventDetails) throws android.os.RemoteException;

    /**
     * Call back Interface to get the status of an unsubscribe request.
     * @throws android.os.RemoteException
     */
    public void unSubscribeDone() throws android.os.RemoteException;

    /**
     * Callback Interface to notify apps in connection reset scenario.
     * In this case, apps need is required to connect to service again.
     * @throws android.os.RemoteException
     */
    public void onConnectionReset() throws android.os.RemoteException;


}
