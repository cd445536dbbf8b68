/*
 * Delivers system events to a receiver in another process as five one-way binder calls: PA status
 * as an int, decompression status as a boolean, acknowledgements of subscribe and unsubscribe, and
 * a list of EventDetail objects. The Proxy from Stub.asInterface writes the token and arguments
 * into a Parcel and returns without waiting. The receiver's Stub.onTransact verifies the token,
 * rebuilds the arguments and calls the subclass's method. EventDetail must be Parcelable with a
 * CREATOR, since the list is rebuilt through it.
 */
package aero.panasonic.inflight.services.ifeservice.aidl;

import java.util.List;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback the IFE service calls (one-way) with system events (PA, decompression, network) for
 * the events a client subscribed to.
 */
public interface ISystemEventCallback extends IInterface
{
  void onPaStatusChanged(int paStatus) throws RemoteException;
  void onDecompressionStatusChanged(boolean on) throws RemoteException;
  void onSubscribeDone() throws RemoteException;
  void onUnsubscribeDone() throws RemoteException;
  void onSystemEvent(List<EventDetail> eventDetailList) throws RemoteException;

  public static abstract class Stub extends Binder implements ISystemEventCallback
  {
    private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifeservice.aidl.ISystemEventCallback";
    /**
     * Codes are FIRST_CALL_TRANSACTION (1) plus position, from 1 for PA status through 5 for
     * onSystemEvent (1 + 4); the receiver dispatches on them, so both sides must agree.
     */
    static final int TRANSACTION_onPaStatusChanged = IBinder.FIRST_CALL_TRANSACTION + 0;
    static final int TRANSACTION_onDecompressionStatusChanged = IBinder.FIRST_CALL_TRANSACTION + 1;
    static final int TRANSACTION_onSubscribeDone = IBinder.FIRST_CALL_TRANSACTION + 2;
    static final int TRANSACTION_onUnsubscribeDone = IBinder.FIRST_CALL_TRANSACTION + 3;
    static final int TRANSACTION_onSystemEvent = IBinder.FIRST_CALL_TRANSACTION + 4;

    public Stub()
    {
      // Registers the descriptor so asInterface returns this object directly to callers in the
      // same process.
      attachInterface(this, DESCRIPTOR);
    }

    /** A binder of this process gives its own Stub; any other binder is wrapped in a Proxy. */
    public static ISystemEventCallback asInterface(IBinder obj)
    {
      if (obj == null)
        return null;
      IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
      if ((iInterface != null) && ((iInterface instanceof ISystemEventCallback)))
        return (ISystemEventCallback)iInterface;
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
        case TRANSACTION_onPaStatusChanged:
          data.enforceInterface(DESCRIPTOR);
          onPaStatusChanged(data.readInt());
          return true;
        case TRANSACTION_onDecompressionStatusChanged:
          data.enforceInterface(DESCRIPTOR);
          // Any nonzero int is true; the Proxy sends 1 for true and 0 for false.
          onDecompressionStatusChanged((data.readInt() != 0));
          return true;
        case TRANSACTION_onSubscribeDone:
          data.enforceInterface(DESCRIPTOR);
          onSubscribeDone();
          return true;
        case TRANSACTION_onUnsubscribeDone:
          data.enforceInterface(DESCRIPTOR);
          onUnsubscribeDone();
          return true;
        case TRANSACTION_onSystemEvent:
          data.enforceInterface(DESCRIPTOR);
          // createTypedArrayList reads the count and rebuilds each element with
          // EventDetail.CREATOR; a list sent as null comes back as null rather than empty.
          onSystemEvent(data.createTypedArrayList(EventDetail.CREATOR));
          return true;
      }
      // Any other code gets Binder's default handling.
      return super.onTransact(code, data, reply, flags);
    }

    private static class Proxy implements ISystemEventCallback
    {
      /**
       * Binder of the receiving process; all five proxy methods transact on it.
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

      public void onPaStatusChanged(int paStatus) throws RemoteException
      {
        Parcel parcel = Parcel.obtain();
        try
        {
          parcel.writeInterfaceToken(DESCRIPTOR);
          parcel.writeInt(paStatus);
          // One-way send with no reply parcel: the caller does not wait for the receiver.
          mRemote.transact(Stub.TRANSACTION_onPaStatusChanged, parcel, null, IBinder.FLAG_ONEWAY);
        }
        finally
        {
          parcel.recycle();
        }
      }

      public void onDecompressionStatusChanged(boolean on) throws RemoteException
      {
        Parcel parcel = Parcel.obtain();
        try
        {
          parcel.writeInterfaceToken(DESCRIPTOR);
          parcel.writeInt(on ? 1 : 0);
          mRemote.transact(Stub.TRANSACTION_onDecompressionStatusChanged, parcel, null, IBinder.FLAG_ONEWAY);
        }
        finally
        {
          parcel.recycle();
        }
      }

      public void onSubscribeDone() throws RemoteException
      {
        Parcel parcel = Parcel.obtain();
        try
        {
          parcel.writeInterfaceToken(DESCRIPTOR);
          // Acknowledgements carry only the token.
          mRemote.transact(Stub.TRANSACTION_onSubscribeDone, parcel, null, IBinder.FLAG_ONEWAY);
        }
        finally
        {
          parcel.recycle();
        }
      }

      public void onUnsubscribeDone() throws RemoteException
      {
        Parcel parcel = Parcel.obtain();
        try
        {
          parcel.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_onUnsubscribeDone, parcel, null, IBinder.FLAG_ONEWAY);
        }
        finally
        {
          parcel.recycle();
        }
      }

      public void onSystemEvent(List<EventDetail> eventDetailList) throws RemoteException
      {
        Parcel parcel = Parcel.obtain();
        try
        {
          parcel.writeInterfaceToken(DESCRIPTOR);
          // writeTypedList writes the size and then each element through its own writeToParcel; a
          // null list is written as a -1 length, which the receiver reads back as null.
          parcel.writeTypedList(eventDetailList);
          mRemote.transact(Stub.TRANSACTION_onSystemEvent, parcel, null, IBinder.FLAG_ONEWAY);
        }
        finally
        {
          // finally returns the parcel to the pool on every path, including a failed transact.
          parcel.recycle();
        }
      }

    }
  }
}
