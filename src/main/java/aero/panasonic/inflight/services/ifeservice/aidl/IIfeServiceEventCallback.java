/*
 * Sends service events and connection-state changes, each an int code with a text message, to a
 * receiver in another process as one-way binder calls. The Proxy packs the token, the int and the
 * string into a Parcel. The receiver's Stub.onTransact checks the token, reads the values back in
 * that order and calls the subclass's implementation, so both sides must share the descriptor and
 * the transaction codes.
 */
package aero.panasonic.inflight.services.ifeservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback the IFE service calls (one-way) with its own events, such as the event-server connection state.
 */
public interface IIfeServiceEventCallback extends IInterface
{
  void onIfeServiceEvent(int event, String msg) throws RemoteException;
  void onConnectionStateChange(int event, String msg) throws RemoteException;

  public static abstract class Stub extends Binder implements IIfeServiceEventCallback
  {
    /**
     * Interface token that opens every outgoing parcel and is checked first on receipt; both
     * processes must use the same string.
     */
    private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifeservice.aidl.IIfeServiceEventCallback";
    /**
     * Codes are FIRST_CALL_TRANSACTION (1) plus the method's position, giving 1 here and 2 below;
     * the receiver dispatches on these numbers, so both sides must agree on them.
     */
    static final int TRANSACTION_onIfeServiceEvent = IBinder.FIRST_CALL_TRANSACTION + 0;
    static final int TRANSACTION_onConnectionStateChange = IBinder.FIRST_CALL_TRANSACTION + 1;

    public Stub()
    {
      // Registering the descriptor lets queryLocalInterface find this object, so asInterface hands
      // same-process callers the Stub itself.
      attachInterface(this, DESCRIPTOR);
    }

    /** A binder of this process gives its own Stub; any other binder is wrapped in a Proxy. */
    public static IIfeServiceEventCallback asInterface(IBinder obj)
    {
      if (obj == null)
        return null;
      IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
      if ((iInterface != null) && ((iInterface instanceof IIfeServiceEventCallback)))
        return (IIfeServiceEventCallback)iInterface;
      return new Proxy(obj);
    }

    public IBinder asBinder()
    {
      return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException
    {
      switch (code)
      {
        case INTERFACE_TRANSACTION:
          reply.writeString(DESCRIPTOR);
          return true;
        case TRANSACTION_onIfeServiceEvent:
          // enforceInterface throws SecurityException when the token differs; the int is read
          // before the string because the Proxy writes them in that order.
          data.enforceInterface(DESCRIPTOR);
          onIfeServiceEvent(data.readInt(), data.readString());
          return true;
        case TRANSACTION_onConnectionStateChange:
          data.enforceInterface(DESCRIPTOR);
          onConnectionStateChange(data.readInt(), data.readString());
          return true;
      }
      return super.onTransact(code, data, reply, flags);
    }

    private static class Proxy implements IIfeServiceEventCallback
    {
      private IBinder mRemote;

      Proxy(IBinder remote)
      {
        mRemote = remote;
      }

      public IBinder asBinder()
      {
        return mRemote;
      }

      public void onIfeServiceEvent(int event, String msg) throws RemoteException
      {
        Parcel parcel = Parcel.obtain();
        try
        {
          parcel.writeInterfaceToken(DESCRIPTOR);
          parcel.writeInt(event);
          parcel.writeString(msg);
          // FLAG_ONEWAY returns without waiting for the receiver, so there is no reply parcel and
          // no result.
          mRemote.transact(Stub.TRANSACTION_onIfeServiceEvent, parcel, null, IBinder.FLAG_ONEWAY);
        }
        finally
        {
          // Recycling in finally returns the parcel to the pool even when transact throws.
          parcel.recycle();
        }
      }

      public void onConnectionStateChange(int event, String msg) throws RemoteException
      {
        Parcel parcel = Parcel.obtain();
        try
        {
          parcel.writeInterfaceToken(DESCRIPTOR);
          parcel.writeInt(event);
          parcel.writeString(msg);
          mRemote.transact(Stub.TRANSACTION_onConnectionStateChange, parcel, null, IBinder.FLAG_ONEWAY);
        }
        finally
        {
          parcel.recycle();
        }
      }
    }
  }
}
