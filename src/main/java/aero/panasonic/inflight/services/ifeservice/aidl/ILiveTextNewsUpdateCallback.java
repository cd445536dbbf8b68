/*
 * Notifies a receiver in another process, by a one-way binder call, that live text news changed,
 * and passes a topic string. The Proxy writes the token and the topic into a Parcel; the
 * receiver's Stub.onTransact checks the token, reads the topic and calls the subclass's
 * onLiveTextNewsUpdated.
 */
package aero.panasonic.inflight.services.ifeservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback the IFE service calls (one-way) when live text news are updated.
 */
public interface ILiveTextNewsUpdateCallback extends IInterface
{
  void onLiveTextNewsUpdated(String topic) throws RemoteException;

  public static abstract class Stub extends Binder implements ILiveTextNewsUpdateCallback
  {
    private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifeservice.aidl.ILiveTextNewsUpdateCallback";
    /**
     * This is the only method, so its code is FIRST_CALL_TRANSACTION (1) + 0 = 1.
     */
    static final int TRANSACTION_onLiveTextNewsUpdated = IBinder.FIRST_CALL_TRANSACTION + 0;

    public Stub()
    {
      attachInterface(this, DESCRIPTOR);
    }

    /** A binder of this process gives its own Stub; any other binder is wrapped in a Proxy. */
    public static ILiveTextNewsUpdateCallback asInterface(IBinder obj)
    {
      if (obj == null)
        return null;
      IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
      if ((iInterface != null) && ((iInterface instanceof ILiveTextNewsUpdateCallback)))
        return (ILiveTextNewsUpdateCallback)iInterface;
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
        case TRANSACTION_onLiveTextNewsUpdated:
          // A parcel whose token is not this descriptor makes enforceInterface throw
          // SecurityException before the topic is read.
          data.enforceInterface(DESCRIPTOR);
          onLiveTextNewsUpdated(data.readString());
          return true;
      }
      return super.onTransact(code, data, reply, flags);
    }

    private static class Proxy implements ILiveTextNewsUpdateCallback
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

      public void onLiveTextNewsUpdated(String topic) throws RemoteException
      {
        Parcel parcel = Parcel.obtain();
        try
        {
          parcel.writeInterfaceToken(DESCRIPTOR);
          parcel.writeString(topic);
          // Passing no reply parcel with FLAG_ONEWAY means the sender never waits for the receiver
          // to handle the update.
          mRemote.transact(Stub.TRANSACTION_onLiveTextNewsUpdated, parcel, null, IBinder.FLAG_ONEWAY);
        }
        finally
        {
          // finally guarantees the pooled parcel is released whether or not the send fails.
          parcel.recycle();
        }
      }
    }
  }
}
