/*
 * Carries TV station listing changes as a string, plus a no-argument connection-reset notice, to a
 * receiver in another process as one-way binder calls. The Proxy from Stub.asInterface writes the
 * token and any argument into a Parcel and returns at once. The receiver's Stub.onTransact checks
 * the token and calls the subclass's method.
 */
package aero.panasonic.inflight.services.ifeservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback the IFE service calls (one-way) when the TV station listing changes.
 */
public interface IStationListingChangedCallback extends IInterface
{
  void onStationListingChangedEvent(String data) throws RemoteException;
  void onConnectionReset() throws RemoteException;

  public static abstract class Stub extends Binder implements IStationListingChangedCallback
  {
    private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifeservice.aidl.IStationListingChangedCallback";
    /**
     * A listing change is code 1 and a reset is code 2 (FIRST_CALL_TRANSACTION + 0 and + 1); both
     * processes must use the same numbering.
     */
    static final int TRANSACTION_onStationListingChangedEvent = IBinder.FIRST_CALL_TRANSACTION + 0;
    static final int TRANSACTION_onConnectionReset = IBinder.FIRST_CALL_TRANSACTION + 1;

    public Stub()
    {
      // Makes this object discoverable through queryLocalInterface, which asInterface uses to skip
      // the Proxy in-process.
      attachInterface(this, DESCRIPTOR);
    }

    /** A binder of this process gives its own Stub; any other binder is wrapped in a Proxy. */
    public static IStationListingChangedCallback asInterface(IBinder obj)
    {
      if (obj == null)
        return null;
      IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
      if ((iInterface != null) && ((iInterface instanceof IStationListingChangedCallback)))
        return (IStationListingChangedCallback)iInterface;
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
        case TRANSACTION_onStationListingChangedEvent:
          data.enforceInterface(DESCRIPTOR);
          // The string is read after the token check; a null sent by the Proxy arrives as null.
          onStationListingChangedEvent(data.readString());
          return true;
        case TRANSACTION_onConnectionReset:
          data.enforceInterface(DESCRIPTOR);
          // Reset carries no arguments beyond the token.
          onConnectionReset();
          return true;
      }
      return super.onTransact(code, data, reply, flags);
    }

    private static class Proxy implements IStationListingChangedCallback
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

      public void onStationListingChangedEvent(String data) throws RemoteException
      {
        Parcel parcel = Parcel.obtain();
        try
        {
          parcel.writeInterfaceToken(DESCRIPTOR);
          parcel.writeString(data);
          // FLAG_ONEWAY: transact does not wait for the receiver, so no reply parcel is passed.
          mRemote.transact(Stub.TRANSACTION_onStationListingChangedEvent, parcel, null, IBinder.FLAG_ONEWAY);
        }
        finally
        {
          parcel.recycle();
        }
      }

      public void onConnectionReset() throws RemoteException
      {
        Parcel parcel = Parcel.obtain();
        try
        {
          parcel.writeInterfaceToken(DESCRIPTOR);
          // Token-only parcel; the receiver reads nothing after verifying it.
          mRemote.transact(Stub.TRANSACTION_onConnectionReset, parcel, null, IBinder.FLAG_ONEWAY);
        }
        finally
        {
          // finally releases the parcel even when transact throws RemoteException.
          parcel.recycle();
        }
      }
    }
  }
}
