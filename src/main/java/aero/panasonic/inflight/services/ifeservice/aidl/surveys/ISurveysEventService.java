/*
 * Carries four blocking calls keyed by an int reference id; three of them also carry an
 * ISurveyEventCallback. Each Proxy method writes the interface token, the id and, where present,
 * the callback's binder, then sends a blocking transaction and rethrows any exception found in the
 * reply. Stub.onTransact reads the same fields in the same order. It turns the binder back into a
 * callback through ISurveyEventCallback.Stub.asInterface, calls the implementer's method and
 * writes a no-exception marker. Callbacks from a client's own process arrive as its Stub, and
 * those from elsewhere arrive as a Proxy.
 */
package aero.panasonic.inflight.services.ifeservice.aidl.surveys;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the surveys service that IfeService.requestService("SURVEYS_SERVICE") hands out.
 */
public interface ISurveysEventService extends IInterface
{
  void registerSurveyEventController(int refId, ISurveyEventCallback callback) throws RemoteException;
  void subscribeSurveyEvent(int refId, ISurveyEventCallback callback) throws RemoteException;
  void unsubscribeSurveyEvent(int refId, ISurveyEventCallback callback) throws RemoteException;
  void unregisterSurveyEventController(int refId) throws RemoteException;

  public static abstract class Stub extends Binder implements ISurveysEventService
  {
    private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifeservice.aidl.surveys.ISurveysEventService";
    /**
     * Codes follow declaration order from FIRST_CALL_TRANSACTION, and the Proxy and onTransact
     * share these constants, so both ends must use the same values.
     */
    static final int TRANSACTION_registerSurveyEventController = IBinder.FIRST_CALL_TRANSACTION + 0;
    static final int TRANSACTION_subscribeSurveyEvent = IBinder.FIRST_CALL_TRANSACTION + 1;
    static final int TRANSACTION_unsubscribeSurveyEvent = IBinder.FIRST_CALL_TRANSACTION + 2;
    static final int TRANSACTION_unregisterSurveyEventController = IBinder.FIRST_CALL_TRANSACTION + 3;

    public Stub()
    {
      attachInterface(this, DESCRIPTOR);
    }

    /** A binder of this process gives its own Stub; any other binder is wrapped in a Proxy. */
    public static ISurveysEventService asInterface(IBinder obj)
    {
      if (obj == null)
        return null;
      IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
      if ((iInterface != null) && ((iInterface instanceof ISurveysEventService)))
        return (ISurveysEventService)iInterface;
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
        case TRANSACTION_registerSurveyEventController:
          data.enforceInterface(DESCRIPTOR);
          // Arguments are read in the order the Proxy wrote them, int first and then the binder; a
          // null binder gives a null callback, since asInterface returns null for null.
          registerSurveyEventController(data.readInt(), ISurveyEventCallback.Stub.asInterface(data.readStrongBinder()));
          // The marker is written only after the method returns, and it lets the Proxy's
          // readException return normally.
          reply.writeNoException();
          return true;
        case TRANSACTION_subscribeSurveyEvent:
          data.enforceInterface(DESCRIPTOR);
          // Same layout as registration: the id, then the callback binder converted through
          // asInterface.
          subscribeSurveyEvent(data.readInt(), ISurveyEventCallback.Stub.asInterface(data.readStrongBinder()));
          reply.writeNoException();
          return true;
        case TRANSACTION_unsubscribeSurveyEvent:
          data.enforceInterface(DESCRIPTOR);
          // Same layout again, so whatever matches callbacks on unsubscribe sees the object
          // asInterface produced from the binder.
          unsubscribeSurveyEvent(data.readInt(), ISurveyEventCallback.Stub.asInterface(data.readStrongBinder()));
          reply.writeNoException();
          return true;
        case TRANSACTION_unregisterSurveyEventController:
          data.enforceInterface(DESCRIPTOR);
          // This call carries only the id and no callback.
          unregisterSurveyEventController(data.readInt());
          reply.writeNoException();
          return true;
      }
      // Unknown codes fall through to Binder's default handling.
      return super.onTransact(code, data, reply, flags);
    }

    private static class Proxy implements ISurveysEventService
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

      public void registerSurveyEventController(int refId, ISurveyEventCallback callback) throws RemoteException
      {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          parcel.writeInterfaceToken(DESCRIPTOR);
          parcel.writeInt(refId);
          // A null callback is sent as a null binder rather than failing here, and the Stub side
          // then receives null.
          parcel.writeStrongBinder(callback != null ? callback.asBinder() : null);
          // Flags of 0 block until the remote method has run and the reply is filled.
          mRemote.transact(Stub.TRANSACTION_registerSurveyEventController, parcel, reply, 0);
          // readException rethrows any exception the remote side recorded in place of the
          // no-exception marker.
          reply.readException();
        }
        finally
        {
          // Both pooled parcels are recycled even when transact or readException throws.
          reply.recycle();
          parcel.recycle();
        }
      }

      public void subscribeSurveyEvent(int refId, ISurveyEventCallback callback) throws RemoteException
      {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          parcel.writeInterfaceToken(DESCRIPTOR);
          parcel.writeInt(refId);
          // Written in the same order as registration, id then binder, to match what onTransact
          // reads.
          parcel.writeStrongBinder(callback != null ? callback.asBinder() : null);
          mRemote.transact(Stub.TRANSACTION_subscribeSurveyEvent, parcel, reply, 0);
          reply.readException();
        }
        finally
        {
          reply.recycle();
          parcel.recycle();
        }
      }

      public void unsubscribeSurveyEvent(int refId, ISurveyEventCallback callback) throws RemoteException
      {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          parcel.writeInterfaceToken(DESCRIPTOR);
          parcel.writeInt(refId);
          parcel.writeStrongBinder(callback != null ? callback.asBinder() : null);
          // Blocking as well, so the remote side has finished handling the unsubscribe when this
          // returns.
          mRemote.transact(Stub.TRANSACTION_unsubscribeSurveyEvent, parcel, reply, 0);
          reply.readException();
        }
        finally
        {
          reply.recycle();
          parcel.recycle();
        }
      }

      public void unregisterSurveyEventController(int refId) throws RemoteException
      {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          parcel.writeInterfaceToken(DESCRIPTOR);
          // Only the id is sent, and it is what identifies the registration on the other side.
          parcel.writeInt(refId);
          mRemote.transact(Stub.TRANSACTION_unregisterSurveyEventController, parcel, reply, 0);
          reply.readException();
        }
        finally
        {
          reply.recycle();
          parcel.recycle();
        }
      }
    }
  }
}
