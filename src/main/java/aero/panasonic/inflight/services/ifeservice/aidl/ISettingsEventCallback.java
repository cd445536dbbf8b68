/*
 * Tells a receiver in another process, through seven one-way binder calls, that a seat setting or
 * a system status changed. Only the capsense change carries data, a boolean sent as an int. The
 * other six send just the interface token, so the call tells the receiver only which kind of
 * change occurred. A sender calls the Proxy obtained from Stub.asInterface, and the receiver's
 * Stub.onTransact maps each transaction code back to the subclass's method.
 */
package aero.panasonic.inflight.services.ifeservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback the IFE service calls (one-way) when a seat setting changes.
 */
public interface ISettingsEventCallback extends IInterface
{
  void onCapsenseStateChanged(boolean on) throws RemoteException;
  void onSeatRatingSettingChanged() throws RemoteException;
  void onAccessibilityModeChanged() throws RemoteException;
  void onFallbackStatusChanged() throws RemoteException;
  void onVlsFallbackStatusChanged() throws RemoteException;
  void onStreamersStatusChanged() throws RemoteException;
  void onRedundancyStatusChanged() throws RemoteException;

  public static abstract class Stub extends Binder implements ISettingsEventCallback
  {
    private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifeservice.aidl.ISettingsEventCallback";
    /**
     * Codes are FIRST_CALL_TRANSACTION (1) plus declaration position, so they run from 1 to 7;
     * onRedundancyStatusChanged, for example, is 1 + 6 = 7. The receiving side dispatches purely
     * on these numbers.
     */
    static final int TRANSACTION_onCapsenseStateChanged = IBinder.FIRST_CALL_TRANSACTION + 0;
    static final int TRANSACTION_onSeatRatingSettingChanged = IBinder.FIRST_CALL_TRANSACTION + 1;
    static final int TRANSACTION_onAccessibilityModeChanged = IBinder.FIRST_CALL_TRANSACTION + 2;
    static final int TRANSACTION_onFallbackStatusChanged = IBinder.FIRST_CALL_TRANSACTION + 3;
    static final int TRANSACTION_onVlsFallbackStatusChanged = IBinder.FIRST_CALL_TRANSACTION + 4;
    static final int TRANSACTION_onStreamersStatusChanged = IBinder.FIRST_CALL_TRANSACTION + 5;
    static final int TRANSACTION_onRedundancyStatusChanged = IBinder.FIRST_CALL_TRANSACTION + 6;

    public Stub()
    {
      // Without this registration queryLocalInterface would find nothing, and same-process callers
      // would go through a Proxy.
      attachInterface(this, DESCRIPTOR);
    }

    /** A binder of this process gives its own Stub; any other binder is wrapped in a Proxy. */
    public static ISettingsEventCallback asInterface(IBinder obj)
    {
      if (obj == null)
        return null;
      IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
      if ((iInterface != null) && ((iInterface instanceof ISettingsEventCallback)))
        return (ISettingsEventCallback)iInterface;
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
        // Descriptor query from the binder framework; the name is written to the reply.
        case INTERFACE_TRANSACTION:
          reply.writeString(DESCRIPTOR);
          return true;
        case TRANSACTION_onCapsenseStateChanged:
          // The token is checked first; a parcel for another interface makes enforceInterface
          // throw SecurityException.
          data.enforceInterface(DESCRIPTOR);
          // Decodes the int the Proxy wrote: any nonzero value is true, so 1 gives true and 0
          // gives false.
          onCapsenseStateChanged(data.readInt() != 0);
          return true;
        case TRANSACTION_onSeatRatingSettingChanged:
          // The remaining cases read no arguments, only the token, matching the Proxy's token-only
          // parcels.
          data.enforceInterface(DESCRIPTOR);
          onSeatRatingSettingChanged();
          return true;
        case TRANSACTION_onAccessibilityModeChanged:
          data.enforceInterface(DESCRIPTOR);
          onAccessibilityModeChanged();
          return true;
        case TRANSACTION_onFallbackStatusChanged:
          data.enforceInterface(DESCRIPTOR);
          onFallbackStatusChanged();
          return true;
        case TRANSACTION_onVlsFallbackStatusChanged:
          data.enforceInterface(DESCRIPTOR);
          onVlsFallbackStatusChanged();
          return true;
        case TRANSACTION_onStreamersStatusChanged:
          data.enforceInterface(DESCRIPTOR);
          onStreamersStatusChanged();
          return true;
        case TRANSACTION_onRedundancyStatusChanged:
          data.enforceInterface(DESCRIPTOR);
          onRedundancyStatusChanged();
          return true;
      }
      // Any other code falls to Binder's default handling.
      return super.onTransact(code, data, reply, flags);
    }

    private static class Proxy implements ISettingsEventCallback
    {
      /**
       * The receiver's binder; every proxy call transacts on it, and asBinder returns it.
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

      public void onCapsenseStateChanged(boolean on) throws RemoteException
      {
        Parcel parcel = Parcel.obtain();
        try
        {
          parcel.writeInterfaceToken(DESCRIPTOR);
          // The boolean travels as an int, true as 1 and false as 0, and is decoded by the != 0
          // test in onTransact.
          parcel.writeInt(on ? 1 : 0);
          // One-way: returns without waiting for the receiver, and no reply parcel is used.
          mRemote.transact(Stub.TRANSACTION_onCapsenseStateChanged, parcel, null, IBinder.FLAG_ONEWAY);
        }
        finally
        {
          // Recycled in finally so the pooled parcel is released even if transact throws.
          parcel.recycle();
        }
      }

      public void onSeatRatingSettingChanged() throws RemoteException
      {
        Parcel parcel = Parcel.obtain();
        try
        {
          parcel.writeInterfaceToken(DESCRIPTOR);
          // Only the token is sent; the call itself is the whole message.
          mRemote.transact(Stub.TRANSACTION_onSeatRatingSettingChanged, parcel, null, IBinder.FLAG_ONEWAY);
        }
        finally
        {
          parcel.recycle();
        }
      }

      public void onAccessibilityModeChanged() throws RemoteException
      {
        Parcel parcel = Parcel.obtain();
        try
        {
          parcel.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_onAccessibilityModeChanged, parcel, null, IBinder.FLAG_ONEWAY);
        }
        finally
        {
          parcel.recycle();
        }
      }

      public void onFallbackStatusChanged() throws RemoteException
      {
        Parcel parcel = Parcel.obtain();
        try
        {
          parcel.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_onFallbackStatusChanged, parcel, null, IBinder.FLAG_ONEWAY);
        }
        finally
        {
          parcel.recycle();
        }
      }

      public void onVlsFallbackStatusChanged() throws RemoteException
      {
        Parcel parcel = Parcel.obtain();
        try
        {
          parcel.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_onVlsFallbackStatusChanged, parcel, null, IBinder.FLAG_ONEWAY);
        }
        finally
        {
          parcel.recycle();
        }
      }

      public void onStreamersStatusChanged() throws RemoteException
      {
        Parcel parcel = Parcel.obtain();
        try
        {
          parcel.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_onStreamersStatusChanged, parcel, null, IBinder.FLAG_ONEWAY);
        }
        finally
        {
          parcel.recycle();
        }
      }

      public void onRedundancyStatusChanged() throws RemoteException
      {
        Parcel parcel = Parcel.obtain();
        try
        {
          parcel.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_onRedundancyStatusChanged, parcel, null, IBinder.FLAG_ONEWAY);
        }
        finally
        {
          // This follows the same token-only one-way pattern as the other status notices, and the
          // finally block releases the parcel on every path.
          parcel.recycle();
        }
      }
    }
  }
}
