/*
 * Sends service-discovery updates, each a single string, to a callback that may live in another
 * process. Stub decodes an incoming transaction after checking the interface token and calls
 * onServiceDiscoveryEventUpdate; Proxy marshals the string and sends it one-way. asInterface
 * decides which form a caller receives. Because the call is one-way, the sender gets no result and
 * learns nothing of failures inside the receiver.
 */
package aero.panasonic.inflight.services.ifeservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface IServiceDiscoveryEventCallback extends IInterface
{

  public abstract void onServiceDiscoveryEventUpdate(String data) throws RemoteException;


  public static abstract class Stub extends Binder implements IServiceDiscoveryEventCallback
  {
    /**
     * Every token write, check and descriptor reply repeats this string as a literal, so all of
     * them must agree.
     */
    private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifeservice.aidl.IServiceDiscoveryEventCallback";
    /**
     * The only method code; the Proxy must send 1 for an update to be dispatched.
     */
    static final int TRANSACTION_onServiceDiscoveryEventUpdate = 1;

    public Stub()
    {
      attachInterface(this, "aero.panasonic.inflight.services.ifeservice.aidl.IServiceDiscoveryEventCallback");
    }

    /**
     * Returns null for null input, the same-process implementation when queryLocalInterface finds
     * one, and otherwise a new Proxy.
     */
    public static IServiceDiscoveryEventCallback asInterface(IBinder obj)
    {
      IServiceDiscoveryEventCallback callback;
      if (obj == null){
        callback = null;
      }
      else
      {
        IInterface iInterface = obj.queryLocalInterface("aero.panasonic.inflight.services.ifeservice.aidl.IServiceDiscoveryEventCallback");
        if ((iInterface != null) && ((iInterface instanceof IServiceDiscoveryEventCallback)))
        {
          callback = (IServiceDiscoveryEventCallback)iInterface;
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
     * The update case leaves reply empty, which matches a sender that provides no reply parcel.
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
        case TRANSACTION_onServiceDiscoveryEventUpdate:
          data.enforceInterface("aero.panasonic.inflight.services.ifeservice.aidl.IServiceDiscoveryEventCallback");
          // A null string is delivered as null, so implementations should allow for it.
          onServiceDiscoveryEventUpdate(data.readString());
          handled = true;
          break;
        case 1598968902:
          reply.writeString("aero.panasonic.inflight.services.ifeservice.aidl.IServiceDiscoveryEventCallback");
          handled = true;
          break;
      }

      return handled;
    }

    private static class Proxy
            implements IServiceDiscoveryEventCallback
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
          return "aero.panasonic.inflight.services.ifeservice.aidl.IServiceDiscoveryEventCallback";
      }

      public void onServiceDiscoveryEventUpdate(String data)
              throws RemoteException
      {
        Parcel parcel = Parcel.obtain();
        try
        {
          parcel.writeInterfaceToken("aero.panasonic.inflight.services.ifeservice.aidl.IServiceDiscoveryEventCallback");
          parcel.writeString(data);
          // Flag 1 with a null reply sends the update one-way, so this method returns without
          // waiting for the receiver.
          mRemote.transact(Stub.TRANSACTION_onServiceDiscoveryEventUpdate, parcel, null, 1);
        }
        finally
        {
          parcel.recycle();
        }
      }
    }
  }
}
