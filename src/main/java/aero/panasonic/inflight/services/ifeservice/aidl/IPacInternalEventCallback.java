/*
 * Carries internal event strings and connection-reset notices from one process to another over
 * Binder. The receiving side subclasses Stub; its onTransact checks the interface token, decodes
 * the arguments and calls the matching abstract method. The sending side uses Proxy, which writes
 * the token and arguments into a Parcel and hands it to the remote binder. asInterface chooses
 * between the two, so a caller in the same process gets the object itself and any other caller
 * gets a Proxy.
 */
package aero.panasonic.inflight.services.ifeservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface IPacInternalEventCallback extends IInterface
{

  public abstract void onPacInternalEventUpdate(String data) throws RemoteException;

  public abstract void onConnectionReset() throws RemoteException;


  public static abstract class Stub extends Binder implements IPacInternalEventCallback
  {
    /**
     * Each token write and check below repeats this exact string as a literal, so all copies must
     * stay identical or enforceInterface rejects the call.
     */
    private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifeservice.aidl.IPacInternalEventCallback";
    /**
     * These codes are the wire contract between Stub and Proxy; renumbering one breaks any peer
     * built with the old value.
     */
    static final int TRANSACTION_onPacInternalEventUpdate = 1;
    static final int TRANSACTION_onConnectionReset = 2;

    public Stub()
    {
      attachInterface(this, "aero.panasonic.inflight.services.ifeservice.aidl.IPacInternalEventCallback");
    }

    /**
     * A null binder yields null; a binder whose queryLocalInterface returns an implementation in
     * this process is used directly without marshalling; any other binder is wrapped in a Proxy.
     */
    public static IPacInternalEventCallback asInterface(IBinder obj)
    {
      IPacInternalEventCallback callback;
      if (obj == null){
        callback = null;
      }
      else
      {
        IInterface iInterface = obj.queryLocalInterface("aero.panasonic.inflight.services.ifeservice.aidl.IPacInternalEventCallback");
        if ((iInterface != null) && ((iInterface instanceof IPacInternalEventCallback)))
        {
          callback = (IPacInternalEventCallback)iInterface;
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
     * Neither callback case writes to reply, which matches the Proxy sending both calls with no
     * reply parcel; unrecognised codes go to Binder's own handling.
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
        case TRANSACTION_onPacInternalEventUpdate:
          data.enforceInterface("aero.panasonic.inflight.services.ifeservice.aidl.IPacInternalEventCallback");
          onPacInternalEventUpdate(data.readString());
          handled = true;
          break;
        case TRANSACTION_onConnectionReset:
          data.enforceInterface("aero.panasonic.inflight.services.ifeservice.aidl.IPacInternalEventCallback");
          onConnectionReset();
          handled = true;
          break;
        case 1598968902:
          reply.writeString("aero.panasonic.inflight.services.ifeservice.aidl.IPacInternalEventCallback");
          handled = true;
          break;
      }

      return handled;
    }

    private static class Proxy
            implements IPacInternalEventCallback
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
          return "aero.panasonic.inflight.services.ifeservice.aidl.IPacInternalEventCallback";
      }

      public void onPacInternalEventUpdate(String data)
              throws RemoteException
      {
        Parcel parcel = Parcel.obtain();
        try
        {
          parcel.writeInterfaceToken("aero.panasonic.inflight.services.ifeservice.aidl.IPacInternalEventCallback");
          parcel.writeString(data);
          // Flag 1 with a null reply parcel makes the call one-way, so transact returns without
          // waiting and errors thrown in the receiver's callback never reach this caller.
          mRemote.transact(Stub.TRANSACTION_onPacInternalEventUpdate, parcel, null, 1);
        }
        finally
        {
          // Recycling in finally returns the Parcel to its pool even when transact throws.
          parcel.recycle();
        }
      }

      public void onConnectionReset()
              throws RemoteException
      {
        Parcel parcel = Parcel.obtain();
        try
        {
          parcel.writeInterfaceToken("aero.panasonic.inflight.services.ifeservice.aidl.IPacInternalEventCallback");
          mRemote.transact(Stub.TRANSACTION_onConnectionReset, parcel, null, 1);
        }
        finally
        {
          parcel.recycle();
        }
      }
    }
  }
}
