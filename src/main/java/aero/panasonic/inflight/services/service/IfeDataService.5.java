package aero.panasonic.inflight.services.service;
import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.flightdata.FlightDataV1Info;
import aero.panasonic.inflight.services.ifedataservice.aidl.ICrewOrderCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IEPGCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IRoutesInfoCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IIfeServiceApi;
import aero.panasonic.inflight.services.ifeservice.aidl.dynamiclogging.IDynamicLoggingService;
import aero.panasonic.inflight.services.log.PacInternalEventHelper;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.ServiceType;

import android.app.Service;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Service holding the connection to the IIfeServiceApi remote service for flight-data, logging and
 * system events, plus per-reference client callbacks for routes info, EPG and crew orders.
 */
public class IfeDataService extends Service
{
    /**
     * Static, so every instance and all three callback lists post through the same handler.
     */
    static MessageHandler handler;
    private static final String TAG = IfeDataService.class.getSimpleName();
    /**
     * Integer FlightDataV1Info ordinals to subscribe. Each bind appends both ordinals again, so an
     * entry can appear more than once.
     */
    private ArrayList mPendingList;
    private RequestManager requestManager = null;

    /**
     * ServiceConnection whose ifeServiceApi is non-null only between a successful bind and a
     * disconnect or unregister(); the other methods check it before any remote call.
     */
    final class IfeServiceConnection implements ServiceConnection
    {
        private IIfeServiceApi ifeServiceApi;

        private IfeServiceConnection()
        {
            this.ifeServiceApi = null;
        }

        @Override
        public final void onServiceConnected(ComponentName className, IBinder service)
        {
            Log.v(IfeDataService.TAG, "IfeDataService.onRemoteServiceConnected(" + className + ")");
            this.ifeServiceApi = IIfeServiceApi.Stub.asInterface(service);

            if (this.ifeServiceApi != null)
            {
                Log.v(IfeDataService.TAG, "bind to IfeRemoteService succeed");
                try
                {
                    // The service's own hashCode() is the client id for every register and
                    // subscribe call below, and unregister() passes the same value, so the two
                    // must stay in step.
                    this.ifeServiceApi.registerFlightDataEventController(IfeDataService.this.hashCode(), IfeDataService.this.mFlightDataEventCallback);

                    // Entries are enum ordinals because the remote subscription API takes
                    // integers, so both sides must share the FlightDataV1Info order.
                    IfeDataService.this.mPendingList.add(Integer.valueOf(FlightDataV1Info.OPEN_FLIGHT.ordinal()));
                    IfeDataService.this.mPendingList.add(Integer.valueOf(FlightDataV1Info.CLOSE_FLIGHT.ordinal()));

                    // After the two adds above the list is never empty here, so the subscription
                    // is sent on every successful bind.
                    if (IfeDataService.this.mPendingList.size() > 0) {
                        this.ifeServiceApi.subscribeFlightDataEvent(IfeDataService.this.mPendingList, IfeDataService.this.hashCode(), IfeDataService.this.mFlightDataEventCallback);
                    }

                    this.ifeServiceApi.registerPacInternalEvent(IfeDataService.this.hashCode(), IfeDataService.this.mPacInternalEventCallback);

                    this.ifeServiceApi.subscribeLoggingUpdateEvent(IfeDataService.this.hashCode());

                    // A null binder from requestService gives a null interface, and the current
                    // log level is then left as it was.
                    IDynamicLoggingService loggingService = IDynamicLoggingService.Stub.asInterface(this.ifeServiceApi.requestService(InFlightServices.INTERNAL.name()));

                    if (loggingService != null)
                    {
                        // getLogLevel() is used as an index into LOG_LEVEL.values(); a value
                        // outside that range throws ArrayIndexOutOfBoundsException, which the
                        // RemoteException handler below does not catch.
                        Log.v(IfeDataService.TAG, "Current log level: " + Log.LOG_LEVEL.values()[loggingService.getLogLevel()]);
                        PacInternalEventHelper.setCurrentLogLevel(Log.LOG_LEVEL.values()[loggingService.getLogLevel()]);
                    }

                    this.ifeServiceApi.registerIfeSystemEvent(IfeDataService.this.hashCode(), IfeDataService.this.eventCallback);
                    this.ifeServiceApi.subscribeSystemServiceEvent(IfeDataService.this.hashCode());
                }
                catch (RemoteException e)
                {
                    // A RemoteException stops the sequence at the failing call, so later
                    // registrations are skipped while ifeServiceApi stays set.
                    e.printStackTrace();
                }
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName className) {
            Log.v(IfeDataService.TAG, "FlightDataEventController.onServiceDisconnected(" + className + ")");
            // Only the reference is dropped; no unregister calls are made over a lost connection.
            // Until the next onServiceConnected, the other methods do nothing or log a warning.
            this.ifeServiceApi = null;
        }

        /**
         * Turns each key into its ordinal, drops one matching entry from mPendingList, and sends a
         * single unsubscribe for the whole list. An empty eventKeys still sends an empty
         * unsubscribe; a null one throws before any remote call.
         */
        public final void unsubscribeFlightData(ArrayList<FlightDataV1Info> eventKeys)
        {
            if (this.ifeServiceApi != null)
            {
                try
                {
                    List<Integer> list = new ArrayList();
                    for (FlightDataV1Info flightDataV1Info : eventKeys)
                    {
                        list.add(Integer.valueOf(flightDataV1Info.ordinal()));

                        // contains() autoboxes the ordinal to match the Integer entries. Removal
                        // goes through indexOf because remove(int) with a raw ordinal would treat
                        // it as a position; only the first matching entry is removed.
                        if (IfeDataService.this.mPendingList.contains(flightDataV1Info.ordinal())) {
                            IfeDataService.this.mPendingList.remove(IfeDataService.this.mPendingList.indexOf(Integer.valueOf(flightDataV1Info.ordinal())));
                        }
                    }

                    Log.i(IfeDataService.TAG, "start unsubscribing: " + list.toString());
                    this.ifeServiceApi.unsubscribeFlightDataEvent(list, IfeDataService.this.hashCode(), IfeDataService.this.mFlightDataEventCallback);
                }
                catch (RemoteException e)
                {
                    e.printStackTrace();
                }

                return;
            }

            // Reached only without a connection; the unsubscribe is dropped, not queued.
            Log.w(IfeDataService.TAG, "mIfeServiceApi is null");
        }

        /**
         * Releases the four registrations made in onServiceConnected, using the same hashCode()
         * id. If one call throws, the rest are not attempted, yet the reference is still cleared,
         * so a second call does nothing.
         */
        public final void unregister()
        {
            if (this.ifeServiceApi != null)
            {
                try
                {
                    this.ifeServiceApi.unregisterFlightDataEventController(IfeDataService.this.hashCode());

                    this.ifeServiceApi.unsubscribeLoggingUpdateEvent(IfeDataService.this.hashCode());

                    this.ifeServiceApi.unregisterPacInternalEvent(IfeDataService.this.hashCode());

                    this.ifeServiceApi.unregisterIfeSystemEvent(IfeDataService.this.hashCode());
                }
                catch (RemoteException e)
                {
                    e.printStackTrace();
                    Log.e(IfeDataService.TAG, "FlightDataServiceConnection.onServiceConnected() error!");
                }

                this.ifeServiceApi = null;
            }
        }
    }

    /**
     * Routes-info client callbacks keyed by the caller's referenceId, which is also the
     * RemoteCallbackList cookie. The map holds at most one callback per id.
     */
    final class RoutesInfoCallbackList extends RemoteCallbackList
    {
        private final HashMap<Integer, IRoutesInfoCallback> routesCallbacks;

        private RoutesInfoCallbackList()
        {
            this.routesCallbacks = new HashMap();
        }

        /**
         * Called by RemoteCallbackList when a client's process dies. The cookie is always the
         * Integer set in setCallback. After the map entry and the registration are cleared, the
         * referenceId goes to the static handler as arg1 with code 181.
         */
        @Override
        public final void onCallbackDied(IInterface iInterface, Object cookie)
        {
            final IRoutesInfoCallback routesInfoCallback = (IRoutesInfoCallback)iInterface;
            final Integer referenceId = (Integer)cookie;

            synchronized (this.routesCallbacks)
            {
                this.routesCallbacks.remove(referenceId);
            }

            this.unregister(routesInfoCallback);

            final Message message = new Message();
            message.what = 181;
            message.arg1 = referenceId.intValue();
            IfeDataService.handler.sendMessage(message);
        }

        /**
         * A non-null callback replaces any earlier one for the same id, and the old binder is
         * unregistered so it stops receiving broadcasts. A null callback removes the id's entry.
         * Setting the same callback again unregisters nothing.
         */
        public final void setCallback(int referenceId, IRoutesInfoCallback callback)
        {
            Log.d(IfeDataService.TAG, "IRoutesInfoCallback.setCallback()");

            synchronized (this.routesCallbacks)
            {
                IRoutesInfoCallback routesCallback = null;
                if (callback != null)
                {
                    this.register(callback, Integer.valueOf(referenceId));
                    Log.v(IfeDataService.TAG, "Register routesCallback");
                    routesCallback = this.routesCallbacks.put(Integer.valueOf(referenceId), callback);

                }
                else
                {
                    routesCallback = this.routesCallbacks.remove(Integer.valueOf(referenceId));
                }

                if (routesCallback != null && routesCallback != callback)
                {
                    this.unregister(routesCallback);
                }
            }
        }


        /**
         * Clearing and killing under the same lock keeps a concurrent setCallback from running
         * between the two steps.
         */
        @Override
        public final void kill()
        {
            synchronized (this.routesCallbacks)
            {
                this.routesCallbacks.clear();
                super.kill();
            }
        }

        public final void sendResponse(int referenceId, String requestId, Bundle response)
        {
            Log.v(IfeDataService.TAG, "sendResponse() refId=" + referenceId + ", requestId=" + requestId);

            // Every beginBroadcast() must be matched by the finishBroadcast() below. All callbacks
            // whose cookie equals referenceId get the response.
            int broadcastItemCount = this.beginBroadcast();
            int index = 0;

            while (index < broadcastItemCount)
            {
                if (this.getBroadcastCookie(index).equals(Integer.valueOf(referenceId)))
                {
                    // The try sits inside the loop, so one client's RemoteException does not stop
                    // delivery to the others.
                    try
                    {
                        IRoutesInfoCallback broadcastItem = (IRoutesInfoCallback) this.getBroadcastItem(index);
                        broadcastItem.onRoutesInfoRequestSuccess(requestId, response);
                    }
                    catch (RemoteException e)
                    {
                        e.printStackTrace();
                    }
                }

                ++index;
            }

            this.finishBroadcast();
        }

        public final void sendError(int referenceId, String requestId, Bundle error)
        {
            Log.v(IfeDataService.TAG, "sendError() refId=" + referenceId + ", requestId=" + requestId);

            int broadcastItemCount = this.beginBroadcast();
            int index = 0;
            while (index < broadcastItemCount) {
                if (this.getBroadcastCookie(index).equals(Integer.valueOf(referenceId)))
                {
                    try
                    {
                        IRoutesInfoCallback routesInfoCallback = (IRoutesInfoCallback) this.getBroadcastItem(index);
                        // Bundle.getInt returns 0 when the "error" key is absent; the message
                        // argument is always empty.
                        routesInfoCallback.onRoutesInfoRequestError(requestId, error.getInt("error"), "");
                    }
                    catch (RemoteException e)
                    {
                        e.printStackTrace();
                    }

                }

                ++index;
            }

            this.finishBroadcast();
        }

        /**
         * Leaves the callbacks registered. It only calls setQueueLimit for this id's routes queue,
         * once per matching registration, and does nothing when none match.
         */
        public final void clearCallbackByReferenceId(int referenceId)
        {
            Log.v(IfeDataService.TAG, "clearCallbackByReferenceId() refId=" + referenceId);

            int broadcastItemCount = this.beginBroadcast();
            int index = 0;
            while (index < broadcastItemCount)
            {
                if (this.getBroadcastCookie(index).equals(Integer.valueOf(referenceId)))
                {
                    IfeDataService.this.requestManager.setQueueLimit(referenceId, ServiceType.SERVICE_ROUTES_INFO);
                }

                ++index;
            }

            this.finishBroadcast();
        }

        /**
         * Locks this list, then the service. A null or empty requestId limits the whole queue for
         * referenceId; otherwise requests are cancelled by requestId alone, and referenceId is
         * only logged. Nothing happens while requestManager is null.
         */
        public final synchronized void cancelRequest(int referenceId, String requestId) throws RemoteException
        {
            synchronized (IfeDataService.this)
            {
                Log.v(IfeDataService.TAG, "cancelRequest() refId=" + referenceId + ", requestId=" + requestId);

                if (IfeDataService.this.requestManager != null)
                {
                    if (requestId == null || requestId.isEmpty())
                    {
                        IfeDataService.this.requestManager.setQueueLimit(referenceId, ServiceType.SERVICE_ROUTES_INFO);

                    }
                    else
                    {
                         IfeDataService.this.requestManager.cancelRequests(ServiceType.SERVICE_ROUTES_INFO, requestId);
                    }
                }
            }
        }
    }

    /**
     * Same scheme as RoutesInfoCallbackList, for EPG callbacks and the SERVICE_EPG queue; a dead
     * client is reported with the same code 181.
     */
    final class EpgCallbackList extends RemoteCallbackList
    {
        private final HashMap<Integer, IEPGCallback> epgCallbacks;

        private EpgCallbackList()
        {
            this.epgCallbacks = new HashMap();
        }

        @Override
        public final void onCallbackDied(IInterface iInterface, Object referenceId)
        {
            final IEPGCallback epgCallback = (IEPGCallback)iInterface;
            final Integer intReferenceId = (Integer)referenceId;

            synchronized (this.epgCallbacks)
            {
                this.epgCallbacks.remove(intReferenceId);
            }

            this.unregister(epgCallback);

            final Message message = new Message();
            message.what = 181;
            message.arg1 = intReferenceId.intValue();
            IfeDataService.handler.sendMessage(message);
        }

        public final void setCallback(int referenceId, IEPGCallback iepgCallback)
        {
            Log.d(IfeDataService.TAG, "IEPGCallback.setCallback()");

            synchronized (this.epgCallbacks)
            {
                IEPGCallback iepgCallback2 = null;

                if (iepgCallback != null)
                {
                    register(iepgCallback, Integer.valueOf(referenceId));
                    Log.v(IfeDataService.TAG, "Register epgCallback");

                    iepgCallback2 = epgCallbacks.put(Integer.valueOf(referenceId), iepgCallback);
                }
                else
                {
                    iepgCallback2 = epgCallbacks.remove(Integer.valueOf(referenceId));
                }

                if (iepgCallback2 != null && iepgCallback2 != iepgCallback)
                {
                    unregister(iepgCallback2);
                }
            }
        }

        @Override
        public final void kill()
        {
            synchronized (epgCallbacks)
            {
                this.epgCallbacks.clear();
                super.kill();
            }
        }

        public final void sendResponse(int referenceId, String requestId, Bundle response)
        {
            Log.v(IfeDataService.TAG, "sendResponse() refId=" + referenceId + ", requestId=" + requestId);

            int broadcastItemCount = this.beginBroadcast();
            int index = 0;

            while(index < broadcastItemCount)
            {
                if (this.getBroadcastCookie(index).equals(Integer.valueOf(referenceId)))
                {
                    try
                    {
                        IEPGCallback iepgCallback = (IEPGCallback) this.getBroadcastItem(index);
                        iepgCallback.onEPGRequestSuccess(requestId, response);
                    }
                    catch (RemoteException e)
                    {
                        e.printStackTrace();
                    }
                }
                ++index;
            }

            this.finishBroadcast();
        }

        public final void sendError(int referenceId, String requestId, Bundle error)
        {
            Log.v(IfeDataService.TAG, "sendError() refId=" + referenceId + ", requestId=" + requestId);

            int broadcastItemCount = this.beginBroadcast();
            int index = 0;

            while (index < broadcastItemCount)
            {
                if (this.getBroadcastCookie(index).equals(Integer.valueOf(referenceId)))
                {
                    try
                    {
                        IEPGCallback iepgCallback = (IEPGCallback) this.getBroadcastItem(index);
                        iepgCallback.onEPGRequestError(requestId, error.getInt("error"), "");
                    }
                    catch (RemoteException e)
                    {
                        e.printStackTrace();
                    }
                }
                ++index;
            }

            finishBroadcast();
        }

        public final void clearCallbackByReferenceId(int referenceId)
        {
            Log.v(IfeDataService.TAG, "clearCallbackByReferenceId() refId=" + referenceId);

            int broadcastItemCount = this.beginBroadcast();
            int index = 0;

            while (index < broadcastItemCount)
            {
                if (this.getBroadcastCookie(index).equals(Integer.valueOf(referenceId)))
                {
                    IfeDataService.this.requestManager.setQueueLimit(referenceId, ServiceType.SERVICE_EPG);
                }
                ++index;
            }

            this.finishBroadcast();
        }

        public final synchronized void cancelRequest(int referenceId, String requestId) throws RemoteException
        {
            synchronized (IfeDataService.this)
            {
                Log.v(IfeDataService.TAG, "cancelRequest() refId=" + referenceId + ", requestId=" + requestId);

                if (IfeDataService.this.requestManager != null)
                {
                    if (requestId == null || requestId.isEmpty())
                    {
                        IfeDataService.this.requestManager.setQueueLimit(referenceId, ServiceType.SERVICE_EPG);
                    }
                    else
                    {
                        IfeDataService.this.requestManager.cancelRequests(ServiceType.SERVICE_EPG, requestId);
                    }
                }
            }
        }
    }

    /**
     * Same scheme as RoutesInfoCallbackList, for crew-order callbacks and the SERVICE_CREW_ORDER
     * queue; a dead client is reported with code 171.
     */
    final class CrewOrderCallbackList extends RemoteCallbackList
    {
        private final HashMap<Integer, ICrewOrderCallback> crewOrderCallbacks;

        private CrewOrderCallbackList()
        {
            this.crewOrderCallbacks = new HashMap();
        }

        @Override
        public final void onCallbackDied(IInterface iInterface, Object referenceId)
        {
            final ICrewOrderCallback iCrewOrderCallback = (ICrewOrderCallback)iInterface;
            final Integer intReferenceId = (Integer)referenceId;

            synchronized (this.crewOrderCallbacks)
            {
                this.crewOrderCallbacks.remove(intReferenceId);
            }

            this.unregister(iCrewOrderCallback);

            final Message message = new Message();
            message.what = 171;
            message.arg1 = intReferenceId.intValue();
            IfeDataService.handler.sendMessage(message);
        }

        public final void setCallback(int referenceId, ICrewOrderCallback iCrewOrderCallback)
        {
            Log.d(IfeDataService.TAG, "ICrewOrderCallback.setCallback()");

            synchronized (this.crewOrderCallbacks)
            {
                ICrewOrderCallback iCrewOrderCallback2 = null;

                if (iCrewOrderCallback != null)
                {
                    register(iCrewOrderCallback, Integer.valueOf(referenceId));
                    Log.v(IfeDataService.TAG, "Register crewOrderCallback");

                    iCrewOrderCallback2 = crewOrderCallbacks.put(Integer.valueOf(referenceId), iCrewOrderCallback);
                }
                else
                {
                    iCrewOrderCallback2 = crewOrderCallbacks.remove(Integer.valueOf(referenceId));
                }

                if (iCrewOrderCallback2 != null && iCrewOrderCallback2 != iCrewOrderCallback)
                {
                    unregister(iCrewOrderCallback2);
                }
            }
        }

        @Override
        public final void kill()
        {
            synchronized (crewOrderCallbacks)
            {
                this.crewOrderCallbacks.clear();
                super.kill();
            }
        }

        public final void sendResponse(int referenceId, String requestId, Bundle response)
        {
            Log.v(IfeDataService.TAG, "sendResponse() refId=" + referenceId + ", requestId=" + requestId);

            int broadcastItemCount = this.beginBroadcast();
            int index = 0;

            while (index < broadcastItemCount)
            {
                if (this.getBroadcastCookie(index).equals(Integer.valueOf(referenceId)))
                {
                    try
                    {
                        ICrewOrderCallback iCrewOrderCallback = (ICrewOrderCallback) this.getBroadcastItem(index);
                        iCrewOrderCallback.onCrewOrderRequestSuccess(requestId, response);
                    }
                    catch (RemoteException e)
                    {
                        e.printStackTrace();
                    }
                }
                ++index;
            }

            finishBroadcast();
        }

        public final void sendError(int referenceId, String requestId, Bundle error)
        {
            Log.v(IfeDataService.TAG, "sendError() refId=" + referenceId + ", requestId=" + requestId);

            int broadcastItemCount = this.beginBroadcast();
            int index = 0;
            while (index < broadcastItemCount)
            {
                if (this.getBroadcastCookie(index).equals(Integer.valueOf(referenceId)))
                {
                    try
                    {
                        ICrewOrderCallback iCrewOrderCallback = (ICrewOrderCallback) this.getBroadcastItem(index);
                        iCrewOrderCallback.onCrewOrderRequestError(requestId, error.getInt("error"), "");
                    }
                    catch (RemoteException e)
                    {
                        e.printStackTrace();
                    }
                }
                ++index;
            }

            this.finishBroadcast();
        }

        public final void clearCallbackByReferenceId(int referenceId)
        {
            Log.v(IfeDataService.TAG, "clearCallbackByReferenceId() refId=" + referenceId);

            int broadcastItemCount = this.beginBroadcast();
            int index = 0;

            while (index < broadcastItemCount)
            {
                if (this.getBroadcastCookie(index).equals(Integer.valueOf(referenceId)))
                {
                    IfeDataService.this.requestManager.setQueueLimit(referenceId, ServiceType.SERVICE_CREW_ORDER);
                }

                ++index;
            }

            finishBroadcast();
        }

        public final synchronized void cancelRequest(int referenceId, String requestId) throws RemoteException
        {
            synchronized (IfeDataService.this)
            {
                Log.v(IfeDataService.TAG, "cancelRequest() refId=" + referenceId + ", requestId=" + requestId);

                if (IfeDataService.this.requestManager != null)
                {
                    if (requestId == null || requestId.isEmpty())
                    {
                        IfeDataService.this.requestManager.setQueueLimit(referenceId, ServiceType.SERVICE_CREW_ORDER);
                    }
                    else
                    {
                        IfeDataService.this.requestManager.cancelRequests(ServiceType.SERVICE_CREW_ORDER, requestId);
                    }
                }
            }
        }
    }
}
