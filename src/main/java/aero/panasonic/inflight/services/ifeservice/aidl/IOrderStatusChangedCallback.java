/*
 * Delivers crew order events, an int event code plus a parameter string, to a receiver in another
 * process as one-way binder calls. The Proxy writes the token, the code and the string in that
 * order; the receiver's Stub.onTransact verifies the token, reads them back in the same order and
 * calls onCrewOrderEvent.
 */
package aero.panasonic.inflight.services.ifeservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback the IFE service calls (one-way) with crew order events.
 */
public interface IOrderStatusChangedCallback extends IInterface
{
  void onCrewOrderEvent(int crewEvent, String params) throws RemoteException;

  public static abstract class Stub extends Binder implements IOrderStatusChangedCallback
  {
    private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifeservice.aidl.IOrderStatusChangedCallback";
    /**
     * This is the single method, so its code is FIRST_CALL_TRANSACTION (1) + 0 = 1.
     */
    static final int TRANSACTION_onCrewOrderEvent = IBinder.FIRST_CALL_TRANSACTION + 0;

    public Stub()
    {
      attachInterface(this, DESCRIPTOR);
    }

    /** A binder of this process gives its own Stub; any other binder is wrapped in a Proxy. */
    public static IOrderStatusChangedCallback asInterface(IBinder obj)
    {
      if (obj == null)
        return null;
      IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
      if ((iInterface != null) && ((iInterface instanceof IOrderStatusChangedCallback)))
        return (IOrderStatusChangedCallback)iInterface;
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
        case TRANSACTION_onCrewOrderEvent:
          data.enforceInterface(DESCRIPTOR);
          // readInt must come before readString to match the write order; swapping them would
          // misread the parcel.
          onCrewOrderEvent(data.readInt(), data.readString());
          return true;
      }
      return super.onTransact(code, data, reply, flags);
    }

    private static class Proxy implements IOrderStatusChangedCallback
    {
      /**
       * Binder of the receiving process, fixed at construction.
       */
      private IBinder mRemote;

      Proxy(IBinder remote)
      {
        mRemote = remote;
      }

      public IBinder asBinder()
      {
        return mRemote;
      }

      public void onCrewOrderEvent(int crewEvent, String params) throws RemoteException
      {
        Parcel parcel = Parcel.obtain();
        try
        {
          parcel.writeInterfaceToken(DESCRIPTOR);
          parcel.writeInt(crewEvent);
          parcel.writeString(params);
          // FLAG_ONEWAY with a null reply: the sender continues at once and learns nothing about
          // how the event was handled.
          mRemote.transact(Stub.TRANSACTION_onCrewOrderEvent, parcel, null, IBinder.FLAG_ONEWAY);
        }
        finally
        {
          // The parcel goes back to the pool in finally, on success or failure.
          parcel.recycle();
        }
      }
    }
  }
}
