/*
 * Lets another process drive a registered media player through four one-way binder calls:
 * deactivate, activate, and the completion notices for activation and for unregistration. None of
 * the calls carries arguments, so each parcel holds just the interface token. A sender gets a
 * Proxy from Stub.asInterface and its calls return at once; the receiver's Stub.onTransact maps
 * each code to the subclass's method. Nothing here enforces an order among the four calls.
 */
package aero.panasonic.inflight.services.ifeservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback the IFE service calls on a registered media player (one-way) to arbitrate which
 * player may play.
 */
public interface IMediaPlayerCallback extends IInterface
{
  void deactivatePlayer() throws RemoteException;
  void activatePlayer() throws RemoteException;
  void activatePlayerDone() throws RemoteException;
  void unregisterPlayerDone() throws RemoteException;

  public static abstract class Stub extends Binder implements IMediaPlayerCallback
  {
    private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifeservice.aidl.IMediaPlayerCallback";
    /**
     * Codes run 1 to 4 (FIRST_CALL_TRANSACTION + 0 to + 3) in declaration order; for example,
     * activatePlayerDone is 1 + 2 = 3. Reordering them on one side only would call the wrong
     * method on the other.
     */
    static final int TRANSACTION_deactivatePlayer = IBinder.FIRST_CALL_TRANSACTION + 0;
    static final int TRANSACTION_activatePlayer = IBinder.FIRST_CALL_TRANSACTION + 1;
    static final int TRANSACTION_activatePlayerDone = IBinder.FIRST_CALL_TRANSACTION + 2;
    static final int TRANSACTION_unregisterPlayerDone = IBinder.FIRST_CALL_TRANSACTION + 3;

    public Stub()
    {
      // Attaching the descriptor is what lets asInterface return this object to callers in its own
      // process.
      attachInterface(this, DESCRIPTOR);
    }

    /** A binder of this process gives its own Stub; any other binder is wrapped in a Proxy. */
    public static IMediaPlayerCallback asInterface(IBinder obj)
    {
      if (obj == null)
        return null;
      IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
      if ((iInterface != null) && ((iInterface instanceof IMediaPlayerCallback)))
        return (IMediaPlayerCallback)iInterface;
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
        case TRANSACTION_deactivatePlayer:
          // Each case checks the token first; a mismatch throws SecurityException and the player
          // method is not called.
          data.enforceInterface(DESCRIPTOR);
          deactivatePlayer();
          return true;
        case TRANSACTION_activatePlayer:
          data.enforceInterface(DESCRIPTOR);
          activatePlayer();
          return true;
        case TRANSACTION_activatePlayerDone:
          data.enforceInterface(DESCRIPTOR);
          activatePlayerDone();
          return true;
        case TRANSACTION_unregisterPlayerDone:
          data.enforceInterface(DESCRIPTOR);
          unregisterPlayerDone();
          return true;
      }
      // Unrecognized codes get Binder's default handling.
      return super.onTransact(code, data, reply, flags);
    }

    private static class Proxy implements IMediaPlayerCallback
    {
      /**
       * Remote binder that every call goes through; asBinder exposes it so the proxy can be passed
       * to another call or compared.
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

      public void deactivatePlayer() throws RemoteException
      {
        Parcel parcel = Parcel.obtain();
        try
        {
          parcel.writeInterfaceToken(DESCRIPTOR);
          // One-way: returns once the parcel is handed off, without waiting for the player to
          // deactivate.
          mRemote.transact(Stub.TRANSACTION_deactivatePlayer, parcel, null, IBinder.FLAG_ONEWAY);
        }
        finally
        {
          parcel.recycle();
        }
      }

      public void activatePlayer() throws RemoteException
      {
        Parcel parcel = Parcel.obtain();
        try
        {
          parcel.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_activatePlayer, parcel, null, IBinder.FLAG_ONEWAY);
        }
        finally
        {
          parcel.recycle();
        }
      }

      public void activatePlayerDone() throws RemoteException
      {
        Parcel parcel = Parcel.obtain();
        try
        {
          parcel.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_activatePlayerDone, parcel, null, IBinder.FLAG_ONEWAY);
        }
        finally
        {
          parcel.recycle();
        }
      }

      public void unregisterPlayerDone() throws RemoteException
      {
        Parcel parcel = Parcel.obtain();
        try
        {
          parcel.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_unregisterPlayerDone, parcel, null, IBinder.FLAG_ONEWAY);
        }
        finally
        {
          // Released in finally so a failing transact does not leak the pooled parcel.
          parcel.recycle();
        }
      }

    }
  }
}
