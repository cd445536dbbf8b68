/*
 * Streams seat events, each an integer id plus a string payload, along with unsubscribe-complete
 * and connection-reset notices, from a sender to a receiver in another process. Stub decodes
 * incoming transactions and dispatches them to the abstract methods; Proxy encodes the calls and
 * sends all of them one-way, without a reply parcel. asInterface returns a same-process
 * implementation directly and otherwise wraps the binder in a Proxy. The id and payload must be
 * written and read in the same order on both sides.
 */
package aero.panasonic.inflight.services.ifeservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface ISeatEventCallback extends IInterface
{

  public abstract void onSeatEvent(int eventId, String data) throws RemoteException;

  public abstract void unSubscribeDone() throws RemoteException;

  public abstract void onConnectionReset() throws RemoteException;


  public static abstract class Stub extends Binder implements ISeatEventCallback
  {
    /**
     * The literal copies of this string at every token write and check must match it exactly.
     */
    private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifeservice.aidl.ISeatEventCallback";
    /**
     * The three codes must match between Stub and Proxy; onConnectionReset has code 3 here but
     * code 2 in the internal-event callback, so the two interfaces cannot share numbers.
     */
    static final int TRANSACTION_onSeatEvent = 1;
    static final int TRANSACTION_unSubscribeDone = 2;
    static final int TRANSACTION_onConnectionReset = 3;

    public Stub()
    {
      attachInterface(this, "aero.panasonic.inflight.services.ifeservice.aidl.ISeatEventCallback");
    }

    /**
     * A null binder gives null; otherwise the local object is preferred over building a Proxy.
     */
    public static ISeatEventCallback asInterface(IBinder obj)
    {
      ISeatEventCallback callback;
      if (obj == null){
        callback = null;
      }
      else
      {
        IInterface iInterface = obj.queryLocalInterface("aero.panasonic.inflight.services.ifeservice.aidl.ISeatEventCallback");
        if ((iInterface != null) && ((iInterface instanceof ISeatEventCallback)))
        {
          callback = (ISeatEventCallback)iInterface;
        }
        else
          callback = new Proxy(obj);
      }

      return callback;
    }

    public IBinder asBinder()
    {
      return this;
    }

    /**
     * No case writes to reply because every Proxy call is one-way and supplies no reply parcel.
     */
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException
    {
      boolean handled;
      switch (code)
      {
        default:
          handled = super.onTransact(code, data, reply, flags);
          break;
        case TRANSACTION_onSeatEvent:
          data.enforceInterface("aero.panasonic.inflight.services.ifeservice.aidl.ISeatEventCallback");
          // Java evaluates arguments left to right, so the int is read before the string, matching
          // the order onSeatEvent writes them.
          onSeatEvent(data.readInt(), data.readString());
          handled = true;
          break;
        case TRANSACTION_unSubscribeDone:
          data.enforceInterface("aero.panasonic.inflight.services.ifeservice.aidl.ISeatEventCallback");
          unSubscribeDone();
          handled = true;
          break;
        case TRANSACTION_onConnectionReset:
          data.enforceInterface("aero.panasonic.inflight.services.ifeservice.aidl.ISeatEventCallback");
          onConnectionReset();
          handled = true;
          break;
        case 1598968902:
          reply.writeString("aero.panasonic.inflight.services.ifeservice.aidl.ISeatEventCallback");
          handled = true;
          break;
      }

      return handled;
    }

    private static class Proxy
            implements ISeatEventCallback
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

      public String getInterfaceDescriptor()
      {
          return "aero.panasonic.inflight.services.ifeservice.aidl.ISeatEventCallback";
      }

      public void onSeatEvent(int eventId, String data)
              throws RemoteException
      {
        Parcel parcel = Parcel.obtain();
        try
        {
          parcel.writeInterfaceToken("aero.panasonic.inflight.services.ifeservice.aidl.ISeatEventCallback");
          parcel.writeInt(eventId);
          parcel.writeString(data);
          // Flag 1 and a null reply parcel make this one-way, so transact does not wait for the
          // receiver to finish handling the event.
          mRemote.transact(Stub.TRANSACTION_onSeatEvent, parcel, null, 1);
        }
        finally
        {
          parcel.recycle();
        }
      }

      public void unSubscribeDone()
              throws RemoteException
      {
        Parcel parcel = Parcel.obtain();
        try
        {
          parcel.writeInterfaceToken("aero.panasonic.inflight.services.ifeservice.aidl.ISeatEventCallback");
          // Carries only the token, and like the other calls here it returns before the receiver
          // has run unSubscribeDone.
          mRemote.transact(Stub.TRANSACTION_unSubscribeDone, parcel, null, 1);
        }
        finally
        {
          parcel.recycle();
        }
      }

      public void onConnectionReset()
              throws RemoteException
      {
        Parcel parcel = Parcel.obtain();
        try
        {
          parcel.writeInterfaceToken("aero.panasonic.inflight.services.ifeservice.aidl.ISeatEventCallback");
          mRemote.transact(Stub.TRANSACTION_onConnectionReset, parcel, null, 1);
        }
        finally
        {
          // Recycled in finally so the parcel is returned even if transact throws a
          // RemoteException.
          parcel.recycle();
        }
      }
    }
  }
}
