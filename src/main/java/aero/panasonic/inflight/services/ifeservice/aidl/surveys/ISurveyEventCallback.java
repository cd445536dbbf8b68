/*
 * Carries a one-method, one-way callback with a single string across processes. Proxy.onShowEvent
 * writes the interface token and the string and sends without waiting. Stub.onTransact checks the
 * token, reads the string and calls the implementer's onShowEvent. ISurveysEventService takes this
 * interface as an argument, so a client passes its Stub across and the other side reaches it
 * through a Proxy.
 */
package aero.panasonic.inflight.services.ifeservice.aidl.surveys;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback the surveys service calls (one-way) when a survey is to be shown.
 */
public interface ISurveyEventCallback extends IInterface
{
  void onShowEvent(String json) throws RemoteException;

  public static abstract class Stub extends Binder implements ISurveyEventCallback
  {
    private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifeservice.aidl.surveys.ISurveyEventCallback";
    static final int TRANSACTION_onShowEvent = IBinder.FIRST_CALL_TRANSACTION + 0;

    public Stub()
    {
      attachInterface(this, DESCRIPTOR);
    }

    /** A binder of this process gives its own Stub; any other binder is wrapped in a Proxy. */
    public static ISurveyEventCallback asInterface(IBinder obj)
    {
      if (obj == null)
        return null;
      IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
      if ((iInterface != null) && ((iInterface instanceof ISurveyEventCallback)))
        return (ISurveyEventCallback)iInterface;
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
        case TRANSACTION_onShowEvent:
          // A token mismatch makes enforceInterface throw, and onShowEvent is not called.
          data.enforceInterface(DESCRIPTOR);
          // A null string written by the Proxy reads back as null here, and no reply is written
          // because the call is one-way.
          onShowEvent(data.readString());
          return true;
      }
      return super.onTransact(code, data, reply, flags);
    }

    private static class Proxy implements ISurveyEventCallback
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

      public void onShowEvent(String json) throws RemoteException
      {
        Parcel parcel = Parcel.obtain();
        try
        {
          parcel.writeInterfaceToken(DESCRIPTOR);
          parcel.writeString(json);
          // With FLAG_ONEWAY the reply parcel is null, and a failure in the remote onShowEvent is
          // not reported back to this caller.
          mRemote.transact(Stub.TRANSACTION_onShowEvent, parcel, null, IBinder.FLAG_ONEWAY);
        }
        finally
        {
          // The pooled Parcel is recycled even if transact throws.
          parcel.recycle();
        }
      }
    }
  }
}
