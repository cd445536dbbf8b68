/*
 * Asks another process over Binder whether an airline id may use a named service and waits for the
 * boolean answer. Proxy writes the interface token and both strings, blocks in transact, then
 * reads an exception marker and an int from the reply; Stub.onTransact reads the strings, runs the
 * subclass's checkPermission and writes the no-exception marker before the result.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Answers whether an airline may use a service.
 */
public interface IPermissionCheck extends IInterface {
    boolean checkPermission(String airlineId, String service) throws RemoteException;

    public static abstract class Stub extends Binder implements IPermissionCheck {
        static final int TRANSACTION_checkPermission = 1;
        private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifedataservice.aidl.IPermissionCheck";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IPermissionCheck asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IPermissionCheck) {
                return (IPermissionCheck) iin;
            }
            return new Proxy(obj);
        }

        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                // Unlike a one-way call, this branch fills the reply parcel the caller is waiting
                // on.
                case TRANSACTION_checkPermission: {
                    data.enforceInterface(DESCRIPTOR);
                    final String airlineId = data.readString();
                    final String service = data.readString();
                    boolean result = this.checkPermission(airlineId, service);
                    // The marker must precede the result because the Proxy calls readException
                    // before readInt.
                    reply.writeNoException();
                    // Booleans travel as ints: true is written as 1, false as 0.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IPermissionCheck {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public boolean checkPermission(String airlineId, String service) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                // A second pooled parcel receives the answer; both are recycled in finally.
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(airlineId);
                    parcel.writeString(service);
                    // Flags 0 makes this a blocking call that fills reply.
                    mRemote.transact(Stub.TRANSACTION_checkPermission, parcel, reply, 0);
                    // Rethrows an exception the remote side recorded in the reply; otherwise
                    // continues.
                    reply.readException();
                    // Any nonzero int counts as true, so the 1 written for true reads back as
                    // true.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }
        }
    }
}
