/*
 * Carries the four flight map notifications from the IFE service to a map client. The service
 * holds a Proxy that packs each call into a parcel, and the client's Stub unpacks it and calls the
 * matching method. Every call is sent one-way with no reply parcel, so the sender does not wait
 * for the client and learns nothing about the outcome. The Stub reads the interface token and then
 * the string argument in the same order the Proxy writes them.
 */
package aero.panasonic.inflight.services.ifeservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback the IFE service calls (one-way) with broadcast flight map images and map activation.
 */
public interface IFlightMapImageEventCallback extends IInterface
{
  void onFlightMapImageAvailableResolutionUpdate(String data) throws RemoteException;
  void onActivateDone() throws RemoteException;
  void onDeactivateDone() throws RemoteException;
  void onUnsuscribeDone() throws RemoteException;

  public static abstract class Stub extends Binder implements IFlightMapImageEventCallback
  {
    private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifeservice.aidl.IFlightMapImageEventCallback";
    /**
     * Each code is FIRST_CALL_TRANSACTION (1) plus an offset, so onActivateDone travels as 2. Both
     * ends must number the methods the same way, or a call lands on the wrong method.
     */
    static final int TRANSACTION_onFlightMapImageAvailableResolutionUpdate = IBinder.FIRST_CALL_TRANSACTION + 0;
    static final int TRANSACTION_onActivateDone = IBinder.FIRST_CALL_TRANSACTION + 1;
    static final int TRANSACTION_onDeactivateDone = IBinder.FIRST_CALL_TRANSACTION + 2;
    static final int TRANSACTION_onUnsuscribeDone = IBinder.FIRST_CALL_TRANSACTION + 3;

    public Stub()
    {
      attachInterface(this, DESCRIPTOR);
    }

    /** A binder of this process gives its own Stub; any other binder is wrapped in a Proxy. */
    public static IFlightMapImageEventCallback asInterface(IBinder obj)
    {
      // A null binder gives a null callback, which is how a null binder read from a parcel stays
      // null.
      if (obj == null)
        return null;
      IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
      if ((iInterface != null) && ((iInterface instanceof IFlightMapImageEventCallback)))
        return (IFlightMapImageEventCallback)iInterface;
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
        case TRANSACTION_onFlightMapImageAvailableResolutionUpdate:
          // enforceInterface consumes the token the Proxy wrote first and throws SecurityException
          // on a different descriptor. Nothing is written to reply because these calls are
          // one-way.
          data.enforceInterface(DESCRIPTOR);
          onFlightMapImageAvailableResolutionUpdate(data.readString());
          return true;
        case TRANSACTION_onActivateDone:
          data.enforceInterface(DESCRIPTOR);
          onActivateDone();
          return true;
        case TRANSACTION_onDeactivateDone:
          data.enforceInterface(DESCRIPTOR);
          onDeactivateDone();
          return true;
        case TRANSACTION_onUnsuscribeDone:
          data.enforceInterface(DESCRIPTOR);
          onUnsuscribeDone();
          return true;
      }
      // Codes that match no case go to Binder's default handling.
      return super.onTransact(code, data, reply, flags);
    }

    private static class Proxy implements IFlightMapImageEventCallback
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

      public void onFlightMapImageAvailableResolutionUpdate(String data) throws RemoteException
      {
        Parcel parcel = Parcel.obtain();
        try
        {
          parcel.writeInterfaceToken(DESCRIPTOR);
          parcel.writeString(data);
          // With FLAG_ONEWAY and a null reply, transact returns without waiting for the client's
          // method to run. A RemoteException can still come out here, for example when the
          // client's process has died.
          mRemote.transact(Stub.TRANSACTION_onFlightMapImageAvailableResolutionUpdate, parcel, null, IBinder.FLAG_ONEWAY);
        }
        finally
        {
          // The finally block returns the parcel to the pool even when transact throws.
          parcel.recycle();
        }
      }

      public void onActivateDone() throws RemoteException
      {
        Parcel parcel = Parcel.obtain();
        try
        {
          parcel.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_onActivateDone, parcel, null, IBinder.FLAG_ONEWAY);
        }
        finally
        {
          parcel.recycle();
        }
      }

      public void onDeactivateDone() throws RemoteException
      {
        Parcel parcel = Parcel.obtain();
        try
        {
          parcel.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_onDeactivateDone, parcel, null, IBinder.FLAG_ONEWAY);
        }
        finally
        {
          parcel.recycle();
        }
      }

      public void onUnsuscribeDone() throws RemoteException
      {
        Parcel parcel = Parcel.obtain();
        try
        {
          parcel.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_onUnsuscribeDone, parcel, null, IBinder.FLAG_ONEWAY);
        }
        finally
        {
          parcel.recycle();
        }
      }
    }
  }
}
