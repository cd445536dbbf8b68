/*
 * Delivers passenger-seat state changes, such as capsense, reading light, attendant call and
 * fallback or redundancy status, plus error strings, across processes through Binder. Stub is the
 * receiving end: onTransact verifies the interface token, reads any argument and invokes the
 * abstract method. Proxy is the sending end: for each method it writes the token and arguments,
 * transacts with the remote binder and waits for the reply. Unlike the other callbacks, every call
 * here is synchronous and the receiver writes an exception header that the Proxy reads back, so
 * the sender sees failures reported by the receiver.
 */
package aero.panasonic.inflight.services.ifeservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface IPesEventCallback extends IInterface
{

  /**
   * Crosses the wire as int 1 or 0; see the decoding in onTransact.
   */
  public abstract void onCapsenseStateChanged(boolean on) throws RemoteException;

  public abstract void onSeatRatingSettingChanged() throws RemoteException;

  public abstract void onAccessibilityModeChanged()
          throws RemoteException;

  public abstract void onFallbackStatusChanged()
          throws RemoteException;

  public abstract void onVlsFallbackStatusChanged()
          throws RemoteException;

  public abstract void onStreamersStatusChanged()
          throws RemoteException;

  public abstract void onRedundancyStatusChanged()
          throws RemoteException;

  /**
   * The int state is passed through unchanged; neither Stub nor Proxy checks its range.
   */
  public abstract void onPesReadingLightChanged(int state)
          throws RemoteException;

  public abstract void onPesAttendantCallChanged(int state)
          throws RemoteException;

  public abstract void onError(String error)
          throws RemoteException;

  public static abstract class Stub extends Binder
          implements IPesEventCallback
  {
    /**
     * The same string is repeated as a literal at every token write, check and descriptor reply
     * below, so all copies must be changed together.
     */
    private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifeservice.aidl.IPesEventCallback";
    /**
     * Codes 1 to 10 follow the order in which the methods are declared; Stub and Proxy must map
     * each method to the same number.
     */
    static final int TRANSACTION_onCapsenseStateChanged = 1;
    static final int TRANSACTION_onSeatRatingSettingChanged = 2;
    static final int TRANSACTION_onAccessibilityModeChanged = 3;
    static final int TRANSACTION_onFallbackStatusChanged = 4;
    static final int TRANSACTION_onVlsFallbackStatusChanged = 5;
    static final int TRANSACTION_onStreamersStatusChanged = 6;
    static final int TRANSACTION_onRedundancyStatusChanged = 7;
    static final int TRANSACTION_onPesReadingLightChanged = 8;
    static final int TRANSACTION_onPesAttendantCallChanged = 9;
    static final int TRANSACTION_onError = 10;

    public Stub()
    {
      attachInterface(this, "aero.panasonic.inflight.services.ifeservice.aidl.IPesEventCallback");
    }

    /**
     * When the binder is local, the object is returned as is, so its methods run on the caller's
     * own thread instead of arriving through onTransact.
     */
    public static IPesEventCallback asInterface(IBinder obj)
    {
      IPesEventCallback callback;
      if (obj == null){
        callback = null;
      }
      else
      {
        IInterface iInterface = obj.queryLocalInterface("aero.panasonic.inflight.services.ifeservice.aidl.IPesEventCallback");
        if ((iInterface != null) && ((iInterface instanceof IPesEventCallback)))
        {
          callback = (IPesEventCallback)iInterface;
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
     * After each method returns, the case writes writeNoException into reply; the Proxy's
     * readException consumes that header first, so dropping it from a case would make the caller
     * misread the reply.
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
        case TRANSACTION_onCapsenseStateChanged:
          data.enforceInterface("aero.panasonic.inflight.services.ifeservice.aidl.IPesEventCallback");
          // Any nonzero int is treated as true, so a sender writing 1 or 0 and one writing another
          // nonzero value both work.
          onCapsenseStateChanged(data.readInt() != 0);
          reply.writeNoException();
          handled = true;
          break;
        case TRANSACTION_onSeatRatingSettingChanged:
          data.enforceInterface("aero.panasonic.inflight.services.ifeservice.aidl.IPesEventCallback");
          onSeatRatingSettingChanged();
          reply.writeNoException();
          handled = true;
          break;
        case TRANSACTION_onAccessibilityModeChanged:
          data.enforceInterface("aero.panasonic.inflight.services.ifeservice.aidl.IPesEventCallback");
          onAccessibilityModeChanged();
          reply.writeNoException();
          handled = true;
          break;
        case TRANSACTION_onFallbackStatusChanged:
          data.enforceInterface("aero.panasonic.inflight.services.ifeservice.aidl.IPesEventCallback");
          onFallbackStatusChanged();
          reply.writeNoException();
          handled = true;
          break;
        case TRANSACTION_onVlsFallbackStatusChanged:
          data.enforceInterface("aero.panasonic.inflight.services.ifeservice.aidl.IPesEventCallback");
          onVlsFallbackStatusChanged();
          reply.writeNoException();
          handled = true;
          break;
        case TRANSACTION_onStreamersStatusChanged:
          data.enforceInterface("aero.panasonic.inflight.services.ifeservice.aidl.IPesEventCallback");
          onStreamersStatusChanged();
          reply.writeNoException();
          handled = true;
          break;
        case TRANSACTION_onRedundancyStatusChanged:
          data.enforceInterface("aero.panasonic.inflight.services.ifeservice.aidl.IPesEventCallback");
          onRedundancyStatusChanged();
          reply.writeNoException();
          handled = true;
          break;
        case TRANSACTION_onPesReadingLightChanged:
          data.enforceInterface("aero.panasonic.inflight.services.ifeservice.aidl.IPesEventCallback");
          // The single int is read immediately after the token, which is the same order the Proxy
          // writes it in.
          onPesReadingLightChanged(data.readInt());
          reply.writeNoException();
          handled = true;
          break;
        case TRANSACTION_onPesAttendantCallChanged:
          data.enforceInterface("aero.panasonic.inflight.services.ifeservice.aidl.IPesEventCallback");
          onPesAttendantCallChanged(data.readInt());
          reply.writeNoException();
          handled = true;
          break;
        case TRANSACTION_onError:
          data.enforceInterface("aero.panasonic.inflight.services.ifeservice.aidl.IPesEventCallback");
          // A null string written by the sender is read back as null, so implementations of
          // onError can receive null.
          onError(data.readString());
          reply.writeNoException();
          handled = true;
          break;
        // A descriptor query receives the interface string in reply and triggers no callback.
        case 1598968902:
          reply.writeString("aero.panasonic.inflight.services.ifeservice.aidl.IPesEventCallback");
          handled = true;
          break;
      }

      return handled;
    }

    private static class Proxy
            implements IPesEventCallback
    {
      /**
       * Every call is sent to this binder, and asBinder returns it instead of the Proxy itself.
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

      public String getInterfaceDescriptor()
      {
          return "aero.panasonic.inflight.services.ifeservice.aidl.IPesEventCallback";
      }

      public void onCapsenseStateChanged(boolean on)
              throws RemoteException
      {
        // A request parcel and a reply parcel are obtained for each call because the call waits
        // for an answer.
        Parcel parcel = Parcel.obtain();
        Parcel replyParcel = Parcel.obtain();
        try
        {
          parcel.writeInterfaceToken("aero.panasonic.inflight.services.ifeservice.aidl.IPesEventCallback");
          parcel.writeInt(on ? 1 : 0);
          // Flag 0 makes transact block until the receiver's onTransact returns; readException
          // then rethrows any exception the receiver wrote into the reply.
          mRemote.transact(TRANSACTION_onCapsenseStateChanged, parcel, replyParcel, 0);
          replyParcel.readException();
        }
        finally
        {
          // Both parcels are recycled in finally, so they return to the pool even when transact or
          // readException throws.
          replyParcel.recycle();
          parcel.recycle();
        }
      }

      public void onSeatRatingSettingChanged()
              throws RemoteException
      {
        // Only the interface token is sent, and the matching case reads nothing after
        // enforceInterface.
        Parcel parcel = Parcel.obtain();
        Parcel replyParcel = Parcel.obtain();
        try
        {
          parcel.writeInterfaceToken("aero.panasonic.inflight.services.ifeservice.aidl.IPesEventCallback");
          mRemote.transact(TRANSACTION_onSeatRatingSettingChanged, parcel, replyParcel, 0);
          replyParcel.readException();
        }
        finally
        {
          replyParcel.recycle();
          parcel.recycle();
        }
      }

      public void onAccessibilityModeChanged()
              throws RemoteException
      {
        Parcel parcel = Parcel.obtain();
        Parcel replyParcel = Parcel.obtain();
        try
        {
          parcel.writeInterfaceToken("aero.panasonic.inflight.services.ifeservice.aidl.IPesEventCallback");
          // A RemoteException from transact, such as a dead receiver, propagates to the caller
          // after the finally block runs.
          mRemote.transact(TRANSACTION_onAccessibilityModeChanged, parcel, replyParcel, 0);
          replyParcel.readException();
        }
        finally
        {
          replyParcel.recycle();
          parcel.recycle();
        }
      }

      public void onFallbackStatusChanged()
              throws RemoteException
      {
        Parcel parcel = Parcel.obtain();
        Parcel replyParcel = Parcel.obtain();
        try
        {
          parcel.writeInterfaceToken("aero.panasonic.inflight.services.ifeservice.aidl.IPesEventCallback");
          // The same blocking pattern as the other methods, so a slow receiver delays the sender
          // for the whole call.
          mRemote.transact(TRANSACTION_onFallbackStatusChanged, parcel, replyParcel, 0);
          replyParcel.readException();
        }
        finally
        {
          replyParcel.recycle();
          parcel.recycle();
        }
      }

      public void onVlsFallbackStatusChanged()
              throws RemoteException
      {
        Parcel parcel = Parcel.obtain();
        Parcel replyParcel = Parcel.obtain();
        try
        {
          parcel.writeInterfaceToken("aero.panasonic.inflight.services.ifeservice.aidl.IPesEventCallback");
          // Sends code 5; a receiver with a different number for this method would dispatch to the
          // wrong callback.
          mRemote.transact(TRANSACTION_onVlsFallbackStatusChanged, parcel, replyParcel, 0);
          replyParcel.readException();
        }
        finally
        {
          replyParcel.recycle();
          parcel.recycle();
        }
      }

      public void onStreamersStatusChanged()
              throws RemoteException
      {
        Parcel parcel = Parcel.obtain();
        Parcel replyParcel = Parcel.obtain();
        try
        {
          parcel.writeInterfaceToken("aero.panasonic.inflight.services.ifeservice.aidl.IPesEventCallback");
          // The token is the only content, so the receiver can only learn from the code which
          // status changed.
          mRemote.transact(TRANSACTION_onStreamersStatusChanged, parcel, replyParcel, 0);
          replyParcel.readException();
        }
        finally
        {
          replyParcel.recycle();
          parcel.recycle();
        }
      }

      public void onRedundancyStatusChanged()
              throws RemoteException
      {
        Parcel parcel = Parcel.obtain();
        Parcel replyParcel = Parcel.obtain();
        try
        {
          parcel.writeInterfaceToken("aero.panasonic.inflight.services.ifeservice.aidl.IPesEventCallback");
          // Synchronous like its siblings: readException surfaces a failure in the receiver as an
          // exception here.
          mRemote.transact(TRANSACTION_onRedundancyStatusChanged, parcel, replyParcel, 0);
          replyParcel.readException();
        }
        finally
        {
          replyParcel.recycle();
          parcel.recycle();
        }
      }

      public void onPesReadingLightChanged(int state)
              throws RemoteException
      {
        Parcel parcel = Parcel.obtain();
        Parcel replyParcel = Parcel.obtain();
        try
        {
          parcel.writeInterfaceToken("aero.panasonic.inflight.services.ifeservice.aidl.IPesEventCallback");
          // The state is written after the token, the order in which onTransact reads it back.
          parcel.writeInt(state);
          mRemote.transact(TRANSACTION_onPesReadingLightChanged, parcel, replyParcel, 0);
          replyParcel.readException();
        }
        finally
        {
          replyParcel.recycle();
          parcel.recycle();
        }
      }

      public void onPesAttendantCallChanged(int state)
              throws RemoteException
      {
          Parcel parcel = Parcel.obtain();
          Parcel replyParcel = Parcel.obtain();
          try
          {
              parcel.writeInterfaceToken("aero.panasonic.inflight.services.ifeservice.aidl.IPesEventCallback");
              // Passed unchanged as a raw int; a value of 0 is still delivered as a normal call.
              parcel.writeInt(state);
              mRemote.transact(TRANSACTION_onPesAttendantCallChanged, parcel, replyParcel, 0);
              replyParcel.readException();
          }
          finally
          {
              replyParcel.recycle();
              parcel.recycle();
          }
      }

      public void onError(String error)
              throws RemoteException
      {
          Parcel parcel = Parcel.obtain();
          Parcel replyParcel = Parcel.obtain();
          try
          {
              parcel.writeInterfaceToken("aero.panasonic.inflight.services.ifeservice.aidl.IPesEventCallback");
              // Null is allowed here because writeString carries a null string to the receiver.
              parcel.writeString(error);
              mRemote.transact(TRANSACTION_onError, parcel, replyParcel, 0);
              replyParcel.readException();
          }
          finally
          {
              replyParcel.recycle();
              parcel.recycle();
          }
      }
    }
  }
}
