/*
 * Carries one blocking query that returns an int across processes. Proxy.getLogLevel writes the
 * interface token, sends the transaction and waits for the reply. Stub.onTransact checks the
 * token, calls the implementer's getLogLevel and writes a no-exception marker followed by the
 * value. The Proxy reads back the marker and then the int, so the two sides must keep that order
 * in step.
 */
package aero.panasonic.inflight.services.ifeservice.aidl.dynamiclogging;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Service the IFE service hands out under requestService("INTERNAL"): the current log level
 * (an ordinal of the log levels).
 */
public interface IDynamicLoggingService extends IInterface
{
  int getLogLevel() throws RemoteException;

  public static abstract class Stub extends Binder implements IDynamicLoggingService
  {
    private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifeservice.aidl.dynamiclogging.IDynamicLoggingService";
    /**
     * The single code is FIRST_CALL_TRANSACTION itself, and both the Proxy and onTransact use this
     * constant.
     */
    static final int TRANSACTION_getLogLevel = IBinder.FIRST_CALL_TRANSACTION + 0;

    public Stub()
    {
      attachInterface(this, DESCRIPTOR);
    }

    /** A binder of this process gives its own Stub; any other binder is wrapped in a Proxy. */
    public static IDynamicLoggingService asInterface(IBinder obj)
    {
      if (obj == null)
        return null;
      IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
      if ((iInterface != null) && ((iInterface instanceof IDynamicLoggingService)))
        return (IDynamicLoggingService)iInterface;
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
        case TRANSACTION_getLogLevel:
          data.enforceInterface(DESCRIPTOR);
          int result = getLogLevel();
          // The marker must come before the result, because readException on the calling side
          // consumes it before readInt.
          reply.writeNoException();
          reply.writeInt(result);
          return true;
      }
      return super.onTransact(code, data, reply, flags);
    }

    private static class Proxy implements IDynamicLoggingService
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

      public int getLogLevel() throws RemoteException
      {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          parcel.writeInterfaceToken(DESCRIPTOR);
          // Flags of 0 make this a blocking call, so the reply parcel is filled before transact
          // returns.
          mRemote.transact(Stub.TRANSACTION_getLogLevel, parcel, reply, 0);
          // readException rethrows an exception the remote side wrote into the reply in place of
          // the marker, and otherwise lets readInt go on to the value.
          reply.readException();
          return reply.readInt();
        }
        finally
        {
          // Both parcels come from the pool and are recycled even when transact or readException
          // throws.
          reply.recycle();
          parcel.recycle();
        }
      }

    }
  }
}
