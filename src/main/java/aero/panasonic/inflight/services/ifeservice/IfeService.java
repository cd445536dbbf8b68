/*
 * An Android bound service that gives clients one IIfeServiceApi binder and routes their calls to
 * in-flight event sources. Every stub method first checks the caller's package with
 * PrivilegeChecker. It then either calls IfeEventManager, which exists only on seatback devices,
 * or packs the refId, the callback and the event lists into a Message. That Message goes to one of
 * three worker threads: media player, system event proxy or flight map. Per-feature callback lists
 * map refIds to callbacks and link each client binder for death notice; most of them queue an
 * unsubscribe message when a client dies. onBind builds any missing threads, lists and manager,
 * and onDestroy stops and clears them.
 */
package aero.panasonic.inflight.services.ifeservice;

import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.data.IfeEventManager;
import aero.panasonic.inflight.services.data.datasourcemanager.IfePssDataSourceManager;
import aero.panasonic.inflight.services.data.datasourcemanager.IfeSettingsDataSourceManager;
import aero.panasonic.inflight.services.data.datasourcemanager.IfeSystemDataSourceManager;
import aero.panasonic.inflight.services.dynamiclogging.DynamicLoggingService;
import aero.panasonic.inflight.services.ifeservice.aidl.ICatalogStatusUpdateCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IComponentActivationCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IConnectingGateInfoChangedCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IEPGEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IExConnectEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IFlightDataEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IFlightMapImageEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IIfeServiceApi;
import aero.panasonic.inflight.services.ifeservice.aidl.IIfeServiceEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IInventoryAdjstEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.ILiveTextNewsUpdateCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IMediaPlayerCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IOrderStatusChangedCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IPacInternalEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IPesEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.ISeatEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IServiceDiscoveryEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.ISettingsEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IStationListingChangedCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.ISystemEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.ISystemServiceEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.surveys.ISurveyEventCallback;
import aero.panasonic.inflight.services.security.PrivilegeChecker;
import aero.panasonic.inflight.services.utils.HostNameManager;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.ServiceUtil;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Central service class that all event requests to/from are received/sent
 */
public class IfeService extends Service {

    /**
     * A single tag is shared by the service, its inner callback lists and the binder stub, so all
     * of their log output can be filtered together.
     */
    private static final String LOGTAG = IfeService.class
        .getSimpleName();

    /***
     * Service action constant
     */
    public static final String REMOTE_SERVICE_ACTION = "aero.panasonic.inflight.remote.service";

    /**
     * Event Manager that handles all events on seatback devices
     */
    private IfeEventManager eventManager;

    /**
     * Class to handle fatal exceptions
     */
    final class CrashHandler implements Thread.UncaughtExceptionHandler {

        /**
         * Only e.getMessage() is logged, not the stack trace, so an exception with no message logs
         * as "null". No earlier default handler is consulted.
         */
        @Override
        public final void uncaughtException(final Thread t, final Throwable e) {
            Log.e(LOGTAG,
                "uncaught exception caught: " + e.getMessage());
            // Killing this process tears down every binder that onBind handed out. Each client
            // then gets its own death notification instead of waiting on a worker thread that has
            // stopped.
            android.os.Process
                .killProcess(android.os.Process.myPid());
        }
    }

    /**
     * A generic refId-to-callback registry. It is used for the live text news, catalog status,
     * crew order, ExConnect and EPG lists. The refId is passed to register as the cookie, so
     * onCallbackDied can find the map entry again. Unlike the typed lists further down, a death
     * here only drops the map entry and queues no message.
     */
    final class CallbackList<CallbackType extends IInterface> extends
        RemoteCallbackList<CallbackType> {

        /**
         * Holds at most one callback per refId. setCallback, getCallback and onCallbackDied all
         * lock on this map, so binder threads and the death notifier do not interleave their
         * updates.
         */
        private final HashMap<Integer, CallbackType>
            callbackMap =
                new HashMap<>();

        /**
         * Counts the refIds that currently hold a callback, which is the number of map entries and
         * not the number of registrations inside RemoteCallbackList.
         */
        public final int size() {

            return callbackMap.size();
        }

        /**
         * A non-null callback stores or replaces the entry for refId, and null removes it. Worked
         * example: set(7, A) stores A, registers A with cookie 7 and unregisters nothing. set(7,
         * B) then gets A back from put, registers B and unregisters A. set(7, null) removes B and
         * unregisters it. After that, getCallback(7) returns null.
         */
        public final void setCallback(final int refId, final CallbackType callback) {

            synchronized (callbackMap) {

                // put returns the callback that refId held before, and remove returns the one it
                // took out. In both cases old is the previous holder of this refId, or null if
                // there was none.
                CallbackType
                    old =
                    callback != null ?
                        callbackMap.put(refId, callback) :
                        callbackMap.remove(Integer
                            .valueOf(refId));

                // The boxed refId becomes the death-notification cookie. That is how
                // onCallbackDied learns which map entry to remove.
                if (callback != null) {
                    register(callback, Integer
                        .valueOf(refId));
                }

                // The identity test matters when the same callback is set again under the same
                // refId. put then returns that very object, and unregistering it would undo the
                // register call just made.
                if (old != null && old != callback) {
                    unregister(old);
                }
            }
        }

        /**
         * Returns null for a refId that was never set, was cleared with a null callback, or whose
         * client died.
         */
        public final CallbackType getCallback(final int refId) {

            // Reading under the same lock as setCallback means a caller never sees an entry
            // halfway through being replaced.
            synchronized (callbackMap) {
                return callbackMap.get(refId);
            }
        }

        /**
         * RemoteCallbackList calls this when a registered client's process dies. The cookie is
         * always the Integer that setCallback passed to register, so the cast cannot fail for
         * entries added through this class.
         */
        @Override
        public final void onCallbackDied(final CallbackType callback, final Object cookie) {

            final Integer
                refId =
                (Integer) cookie;

            synchronized (callbackMap) {
                callbackMap.remove(refId);
            }
        }

        /**
         * Clearing the map first and then calling super.kill unregisters every binder. After kill,
         * RemoteCallbackList refuses new registrations, so a killed list must be replaced rather
         * than reused; onDestroy nulls these fields for exactly that reason.
         */
        @Override
        public final void kill() {

            callbackMap.clear();

            super.kill();
        }
    }

    /**
     * Whether the service is running on a seatback device
     */
    private boolean runningInSeatback;

    /**
     * Runs for each bind request. Only an intent whose action is REMOTE_SERVICE_ACTION receives
     * apiStub. Every other step is create-if-missing, so later binds reuse the threads, lists and
     * manager made by the first one. onCreate must already have run, because the stub methods read
     * mPackageManager and mPrivilegeChecker, which onCreate sets.
     */
    @Override
    public IBinder onBind(final Intent intent) {

        // The counter is incremented before it is printed, so the first bind logs 1. It is only
        // used for this log line.
        Log.d(LOGTAG, "Service binding...: " + ++bindCount);
        Log.v(LOGTAG, "Thread count: " + Thread.activeCount());

        // A fresh CrashHandler is installed as the process-wide default on every bind. It applies
        // to any thread without its own handler, including the worker threads started below, so an
        // uncaught error in any of them ends the process.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());

        // This value is computed on each bind and is read only below, to decide whether to create
        // eventManager.
        runningInSeatback = ServiceUtil.isOnSeatback();
        Log.v(LOGTAG, "running in seatback: " + runningInSeatback);

        // A client that binds with any other action gets null and therefore no interface. The
        // threads and lists below are still set up for it.
        IIfeServiceApi.Stub
            binder =
            REMOTE_SERVICE_ACTION.equals(intent.getAction()) ?
                apiStub :
                null;

        mediaPlayerThread =
                MultiPlayerListManager
                        .getInstance();
        // getInstance returns null before the first bind and again after onDestroy calls
        // deleteInstance. A bind after a destroy therefore creates and starts a new player thread.
        if (mediaPlayerThread == null) {

            Log.v(LOGTAG, "Thread creation");

            // The manager is given serviceHandler, which was built on the Looper of the thread
            // that constructed this service.
            MultiPlayerListManager
                    .createInstance(
                            serviceHandler);
            mediaPlayerThread =
                    MultiPlayerListManager
                            .getInstance();
            // The manager is itself the Runnable. The thread name is what appears in thread dumps.
            new Thread(
                    mediaPlayerThread,
                    "MediaPlayer Thread")
                    .start();
        }

        // The cast result can be null. The media methods of apiStub deal with that by re-reading
        // the handler from mediaPlayerThread while it is null, and they send nothing if it stays
        // null.
        mediaPlayerHandler =
                (MediaPlayerHandler) mediaPlayerThread
                        .getHandler();

        Log.v(LOGTAG, "Thread count: " + Thread.activeCount());

        flightMapImageThread =
                MultiMapListManagerThread
                        .getInstance();
        // This follows the same create-once pattern as the player thread, except that the factory
        // method here is initInstance.
        if (flightMapImageThread == null) {

            Log.v(LOGTAG, "Multi Flight Map Image Thread creation");

            MultiMapListManagerThread
                    .initInstance(
                            serviceHandler);
            flightMapImageThread =
                    MultiMapListManagerThread
                            .getInstance();
            new Thread(
                    flightMapImageThread,
                    "Multi Flight Map Image Thread")
                    .start();
        }

        // This cached handler is set only on bind. activateMap re-reads the handler from
        // flightMapImageThread on every call anyway.
        flightMapImageHandler =
                (MultiMapListManagerHandler) flightMapImageThread
                        .getHandler();

        Log.v(LOGTAG, "Thread count: " + Thread.activeCount());

        // Each list is a static field. That lets the static getters below hand it to other
        // classes, and one instance is shared by anything that reads those getters. The null
        // checks keep registrations alive across repeated binds, and after onDestroy nulls a list,
        // the next bind creates it again.
        if (mediaPlayerCallbackList == null) {
            mediaPlayerCallbackList = new MediaPlayerCallbackList();
        }

        if (flightDataCallbackList == null) {
            flightDataCallbackList = new FlightDataCallbackList();
        }

        if (flightMapImageCallbackList == null) {
            flightMapImageCallbackList = new FlightMapImageCallbackList();
        }

        if (seatEventCallbackList == null) {
            seatEventCallbackList = new SeatEventCallbackList();
        }

        if (systemServiceCallbackList == null) {
            systemServiceCallbackList = new SystemServiceCallbackList();
        }

        if (pacInternalEventCallbackList == null) {
            pacInternalEventCallbackList = new PacInternalEventCallbackList();
        }

        if (ifeServiceEventCallbackList == null) {
            ifeServiceEventCallbackList = new IfeServiceEventCallbackList();
        }

        if (inventoryAdjstCallbackList == null) {
            inventoryAdjstCallbackList = new InventoryAdjstCallbackList();
        }

        if (serviceDiscoveryCallbackList == null) {
            serviceDiscoveryCallbackList = new ServiceDiscoveryCallbackList();
        }

        if (componentActivationCallbackList == null) {
            componentActivationCallbackList = new ComponentActivationCallbackList();
        }

        if (stationListingCallbackList == null) {
            stationListingCallbackList = new StationListingCallbackList();
        }

        if(connectingGateCallbackList == null) {
            connectingGateCallbackList = new ConnectingGateCallbackList();
        }

        if (surveyCallbackList == null) {
            surveyCallbackList = new SurveyCallbackList();
        }

        if (liveTextNewsUpdateCallbackList == null) {
            // The plain CallbackList type serves five features whose deaths need no unsubscribe
            // message: live text news here, then shopping, crew order, ExConnect and EPG.
            liveTextNewsUpdateCallbackList = new CallbackList<ILiveTextNewsUpdateCallback>();
        }

        if (shoppingUpdateCallbackList == null){
            shoppingUpdateCallbackList = new CallbackList<>();
        }

        if(crewOrderCallbackList == null) {
            crewOrderCallbackList = new CallbackList<>();
        }

        if(exConnectCallbackList == null) {
            exConnectCallbackList = new CallbackList<>();
        }

        // EPG callbacks are stored here only when eventManager is null, which is the case off
        // seatback; on seatback registerEPGController hands them to the manager instead.
        if(epgCallbackList == null) {epgCallbackList = new CallbackList<>();}

        // Created after the callback lists, so that the proxy finds them.
        // Same create-once pattern as the media player thread, but createInstance takes no handler
        // here.
        systemEventThread =
                SystemEventProxy
                        .getInstance();
        if (systemEventThread == null) {

            // Logged only when a new proxy is created, not when one is reused.
            Log.v(LOGTAG, "System Event tThread creation");

            SystemEventProxy
                    .createInstance();
            systemEventThread =
                    SystemEventProxy
                            .getInstance();
            // The proxy runs on its own named thread. All the system-event messages built in
            // apiStub and in the death handlers are queued for it.
            new Thread(
                    systemEventThread,
                    "System Event Thread")
                    .start();
        }

        // A new ServiceHandler is built around the proxy on every bind, even when the proxy was
        // reused. Every system-event send in this class goes through this field and is guarded by
        // a null check, because the field stays null until the first bind.
        systemEventHandler =
                new ServiceHandler(
                        systemEventThread);


        // eventManager stays null off seatback, and every apiStub method checks it to choose
        // between eventManager and the message path. On seatback a manager is created on the first
        // bind and reused by later binds.
        if (runningInSeatback && eventManager == null) {
            // The manager receives the service as its context. Creating it is the only thing that
            // switches the stub methods from the message path to the manager path.
            eventManager = new IfeEventManager(this);
        }

        // The binder is returned only after every list, thread and handler exists, so a client
        // cannot call in before the message targets are ready.
        return binder;
    }

    /**
     * Android runs onCreate once, before any onBind. That is why the package manager and privilege
     * checker set here can be used without null checks in every stub method.
     */
    @Override
    public void onCreate() {

        super.onCreate();

        Log.d(LOGTAG, "Service created");

        // Cached so that each stub call can turn getCallingUid into a package name without
        // fetching the package manager again.
        mPackageManager = getPackageManager();
        mPrivilegeChecker = new PrivilegeChecker(this);

        // The seatback check is done again here because runningInSeatback is only set later, in
        // onBind.
        if(ServiceUtil.isOnSeatback()){
            HostNameManager.prepare(this);
        }
    }

    /**
     * Teardown proceeds in this order: stop the three worker loopers, drop their singletons, kill
     * and null every callback list, then destroy the manager. The three thread fields are
     * dereferenced without null checks, so this relies on onBind having run at least once.
     */
    @Override
    public void onDestroy() {

        Log.d(LOGTAG, "Service destroy");
        Log.v(LOGTAG, "Thread count: " + Thread.activeCount());

        super.onDestroy();

        // Each worker is asked to stop its Looper before its singleton is deleted, so the next
        // bind can start a new one.
        mediaPlayerThread.stopLooper();
        systemEventThread.stopLooper();
        flightMapImageThread.stopLooper();

        // Deleting the singletons makes getInstance return null on the next bind, and that is what
        // triggers new threads there.
        MultiPlayerListManager
                .deleteInstance();
        SystemEventProxy
                .deleteInstance();
        MultiMapListManagerThread
                .deleteInstance();

        // Clearing these fields keeps stub methods that check for null, such as getPlayerTypes,
        // from using a stopped thread.
        mediaPlayerThread = null;
        systemEventThread = null;
        flightMapImageThread = null;

        // kill unregisters every client binder, so dead-client notices stop for this list. Nulling
        // the field lets the next bind build a new list, since a killed RemoteCallbackList accepts
        // no new registrations.
        if (mediaPlayerCallbackList != null) {
            mediaPlayerCallbackList.kill();
        }
        mediaPlayerCallbackList = null;

        if (flightDataCallbackList != null) {
            flightDataCallbackList.kill();
        }
        flightDataCallbackList = null;

        if (flightMapImageCallbackList != null) {
            flightMapImageCallbackList.kill();
        }
        flightMapImageCallbackList = null;

        if (seatEventCallbackList != null) {
            seatEventCallbackList.kill();
        }
        seatEventCallbackList = null;

        if (systemServiceCallbackList != null) {
            systemServiceCallbackList.kill();
        }
        systemServiceCallbackList = null;

        if (pacInternalEventCallbackList != null) {
            pacInternalEventCallbackList.kill();
        }
        pacInternalEventCallbackList = null;

        if (ifeServiceEventCallbackList != null) {
            ifeServiceEventCallbackList.kill();
        }
        ifeServiceEventCallbackList = null;

        if (inventoryAdjstCallbackList != null) {
            inventoryAdjstCallbackList.kill();
        }
        inventoryAdjstCallbackList = null;

        if (serviceDiscoveryCallbackList != null) {
            serviceDiscoveryCallbackList.kill();
        }
        serviceDiscoveryCallbackList = null;

        if (componentActivationCallbackList != null) {
            componentActivationCallbackList.kill();
        }
        componentActivationCallbackList = null;

        if (liveTextNewsUpdateCallbackList != null) {
            liveTextNewsUpdateCallbackList.kill();
        }
        liveTextNewsUpdateCallbackList = null;

        if (shoppingUpdateCallbackList != null){
            shoppingUpdateCallbackList.kill();
        }
        shoppingUpdateCallbackList = null;

        if (stationListingCallbackList != null) {
            stationListingCallbackList.kill();
        }
        stationListingCallbackList = null;

        if(connectingGateCallbackList != null){
            connectingGateCallbackList.kill();
        }

        connectingGateCallbackList = null;

        if(exConnectCallbackList != null) {
            exConnectCallbackList.kill();
        }

        exConnectCallbackList = null;

        if(crewOrderCallbackList != null) {
            crewOrderCallbackList.kill();
        }
        crewOrderCallbackList = null;

        if(epgCallbackList != null){
            epgCallbackList.kill();
        }
        epgCallbackList = null;

        if (surveyCallbackList != null) {
            surveyCallbackList.kill();
        }

        surveyCallbackList = null;

        // The manager is shut down and dropped. A later bind on seatback then builds a new one,
        // and until then the stub methods fall back to their message paths.
        if (eventManager != null) {
            eventManager.onDestroy();
            eventManager = null;
        }

        // Logged last, after all teardown, to show how many threads remain once the loopers were
        // told to stop.
        Log.v(LOGTAG, "Thread count: " + Thread.activeCount());
    }

    /**
     * These static getters give other classes in the package access to the shared lists. Each
     * returns null before the first bind and after onDestroy, so callers must check for null.
     */
    public static SystemServiceCallbackList getSystemServiceCallbackList() {
        return systemServiceCallbackList;
    }

    public static PacInternalEventCallbackList getPacInternalEventCallbackList() {
        return pacInternalEventCallbackList;
    }

    public static IfeServiceEventCallbackList getIfeServiceEventCallbackList() {
        return ifeServiceEventCallbackList;
    }

    public static ServiceDiscoveryCallbackList getServiceDiscoveryEventCallbackList() {
        return serviceDiscoveryCallbackList;
    }

    public static InventoryAdjstCallbackList getInventoryAdjstCallbackList() {
        return inventoryAdjstCallbackList;
    }

    public static ComponentActivationCallbackList getComponentActivationCallbackList() {
        return componentActivationCallbackList;
    }

    /**
     * These getters return the generic CallbackList. Holders can use getCallback and size on it,
     * or the broadcast methods inherited from RemoteCallbackList.
     */
    public static CallbackList<ILiveTextNewsUpdateCallback> getLiveTextNewsUpdateEventCallbackList() {
        return liveTextNewsUpdateCallbackList;
    }

    public static CallbackList<ICatalogStatusUpdateCallback> getShoppingUpdateEventCallbackList() {
        return shoppingUpdateCallbackList;
    }

    public static StationListingCallbackList getStationListingCallbackList() {
        return stationListingCallbackList;
    }

    public static ConnectingGateCallbackList getConnectingGateEventCallbackList() {
        return connectingGateCallbackList;
    }

    public static CallbackList<IOrderStatusChangedCallback> getCrewOrderEventCallbackList() {
        return crewOrderCallbackList;
    }

    public static CallbackList<IExConnectEventCallback> getExConnectEventCallbackList() {
        return exConnectCallbackList;
    }

    public static SurveyCallbackList getSurveyEventCallbackList() {
        return surveyCallbackList;
    }

    public static CallbackList<IEPGEventCallback> getEPGEventCallbackList() {
        return epgCallbackList;
    }

    /**
     * Death tracking for media player clients. The callback itself travels to the player thread
     * inside register's 4001 message; this list exists so that a dead client triggers a 4003
     * message, the same what value unregisterPlayer sends for an explicit unregister.
     */
    final class MediaPlayerCallbackList extends
        RemoteCallbackList {

        /**
         * Maps refId to the client's player callback. Every access locks on the map, and kill
         * clears it.
         */
        private final HashMap<Integer, IMediaPlayerCallback>
            mediaPlayerMap =
                new HashMap<>();

        /**
         * This removes the map entry and unregisters the dead binder. It then queues 4003 with the
         * refId in arg1 and nothing in obj, because the callback can no longer be called.
         */
        @Override
        public final void onCallbackDied(final IInterface callback, final Object cookie) {

            final Integer
                refId =
                (Integer) cookie;

            synchronized (mediaPlayerMap) {
                mediaPlayerMap.remove(refId);
            }

            unregister(callback);

            Log.v(LOGTAG, "UNREGISTERING MEDIA CONTROLLER !!!! AS PROCESS DIED" + refId);

            final Message
                message =
                new Message();
            message.what =
                    4003;
            // arg1 carries the refId taken from the cookie, which is the same refId the client
            // passed to register.
            message.arg1 =
                refId.intValue();

            Log.v(LOGTAG, "mMultiPlayerThreadHandler: " + mediaPlayerHandler);
            // The handler may still be unset if no media call has run since bind. It is re-read
            // from the thread here, and the message is dropped if both are unavailable.
            if (mediaPlayerHandler == null && mediaPlayerThread != null) {

                mediaPlayerHandler = (MediaPlayerHandler) mediaPlayerThread.getHandler();
            }

            if(mediaPlayerHandler != null) {

                mediaPlayerHandler.sendMessage(message);
            }
        }

        /**
         * Uses the same put/remove and register/unregister steps as CallbackList.setCallback. The
         * Integer cookie is what lets onCallbackDied recover the refId for its 4003 message.
         */
        public final void setCallback(final int refId, final IMediaPlayerCallback callback) {

            synchronized (mediaPlayerMap) {

                IMediaPlayerCallback
                    old =
                    callback != null ?
                        mediaPlayerMap.put(refId, callback) :
                        mediaPlayerMap.remove(Integer
                            .valueOf(refId));

                if (callback != null) {
                    register(callback, Integer
                        .valueOf(refId));
                }

                if (old != null && old != callback) {
                    unregister(old);
                }
            }
        }

        /**
         * Clearing the map and killing the registry happen under the map lock, so a concurrent
         * setCallback cannot add an entry between the two steps.
         */
        @Override
        public final void kill() {

            synchronized (mediaPlayerMap) {

                mediaPlayerMap.clear();

                super.kill();
            }
        }
    }

    /**
     * Death tracking for flight data clients. When a client dies, it queues 6002 on the system
     * event thread with the refId and the dead callback. 6002 is the same what value used by
     * unsubscribeFlightDataEvent and unregisterFlightDataEventController.
     */
    final class FlightDataCallbackList extends
        RemoteCallbackList {

        /**
         * Entries are stored by registerFlightDataEventController and removed by
         * unregisterFlightDataEventController or by a death.
         */
        private final HashMap<Integer, IFlightDataEventCallback>
            flightDataMap =
                new HashMap<>();

        @Override
        public final void onCallbackDied(final IInterface callback, final Object cookie) {

            // The cast is needed only to put the callback in message.obj. The register calls in
            // this class always come from setCallback, which accepts only this type.
            final IFlightDataEventCallback flightDataCallback = (IFlightDataEventCallback) callback;

            final Integer
                refId =
                (Integer) cookie;

            Log.v(LOGTAG, "UnSubscribing FlightData events as callback died" + refId);

            synchronized (flightDataMap) {
                flightDataMap.remove(refId);
            }

            // This Bundle is left empty. An explicit unsubscribeFlightDataEvent instead puts an
            // "unsubscribedEvents" list in its 6002 bundle, so a death-triggered 6002 names no
            // events.
            final Bundle
                bundle =
                new Bundle();

            Log.d(LOGTAG, "Calling unsubscribe for FlightData callback");

            Log.v(LOGTAG, "Thread count: " + Thread.activeCount());

            final Message
                message =
                new Message();
            message.what =
                    6002;
            message.arg1 =
                refId.intValue();
            // obj carries the dead proxy, just as the explicit unsubscribe call carries the
            // caller's callback.
            message.obj =
                flightDataCallback;
            message.setData(bundle);

            // Without a system handler, the death is recorded only in the map and nothing is
            // unsubscribed.
            if (systemEventHandler != null) {
                systemEventHandler.sendMessage(message);
            }
        }

        /**
         * Stores the callback passed in, or removes the entry when it is null. Example: set(3, cb)
         * links cb's binder with cookie 3, so a later crash of that client sends 6002 with arg1 3.
         */
        public final void setCallback(final int refId,
            final IFlightDataEventCallback callback) {

            synchronized (flightDataMap) {

                IFlightDataEventCallback
                    old =
                    callback != null ?
                        flightDataMap.put(refId, callback) :
                        flightDataMap.remove(Integer
                            .valueOf(refId));

                if (callback != null) {
                    register(callback, Integer
                        .valueOf(refId));
                }

                if (old != null && old != callback) {
                    unregister(old);
                }
            }
        }

        @Override
        public final void kill() {

            synchronized (flightDataMap) {

                flightDataMap.clear();

                super.kill();
            }
        }
    }

    /**
     * Death tracking for flight map image clients. When a client dies, it queues 7002 with the
     * refId and the dead callback, the same what value that unsubscribeFlightMapImageEvent sends
     * on the message path.
     */
    final class FlightMapImageCallbackList extends
            RemoteCallbackList {

        private final HashMap<Integer, IFlightMapImageEventCallback>
                flightMapImageMap =
                new HashMap<>();

        @Override
        public final void onCallbackDied(final IInterface callback, final Object cookie) {

            // The callback is cast back to its specific type only so it can be placed in the
            // message, in the same way that an explicit unsubscribe passes its callback.
            final IFlightMapImageEventCallback flightMapImageCallback = (IFlightMapImageEventCallback) callback;

            final Integer
                    refId =
                    (Integer) cookie;

            Log.v(LOGTAG, "UnSubscribing FlightMapImage events as callback died" + refId);

            synchronized (flightMapImageMap) {
                flightMapImageMap.remove(refId);
            }

            // This Bundle is empty. The explicit 7002 from unsubscribeFlightMapImageEvent is also
            // sent with an empty bundle, so both carry the same fields.
            final Bundle
                    bundle =
                    new Bundle();

            Log.d(LOGTAG, "Calling unsubscribe for FlightMapImage callback");

            Log.v(LOGTAG, "Thread count: " + Thread.activeCount());

            final Message
                    message =
                    new Message();
            message.what =
                    7002;
            message.arg1 =
                    refId.intValue();
            message.obj =
                    flightMapImageCallback;
            message.setData(bundle);

            if (systemEventHandler != null) {
                systemEventHandler.sendMessage(message);
            }
        }

        /**
         * Entries come from subscribeFlightMapImageEvent on the message path, which stores the
         * callback right after queueing its 7001 message.
         */
        public final void setCallback(final int refId,
                                       final IFlightMapImageEventCallback callback) {

            synchronized (flightMapImageMap) {

                IFlightMapImageEventCallback
                        old =
                        callback != null ?
                                flightMapImageMap.put(refId, callback) :
                                flightMapImageMap.remove(Integer
                                        .valueOf(refId));

                if (callback != null) {
                    register(callback, Integer
                            .valueOf(refId));
                }

                if (old != null && old != callback) {
                    unregister(old);
                }
            }
        }

        @Override
        public final void kill() {

            synchronized (flightMapImageMap) {

                flightMapImageMap.clear();

                super.kill();
            }
        }
    }

    /**
     * Death tracking for seat pairing controllers. When a client dies, it queues 5004 with the
     * refId and the dead callback, the same what value used by unsubscribeSeatPairingEvent.
     * subscribeSeatPairingEvent also reads callbacks back from this map, so the map serves as the
     * lookup table as well as the death tracker.
     */
    final class SeatEventCallbackList extends
        RemoteCallbackList {

        private final HashMap<Integer, ISeatEventCallback>
            seatEventMap =
                new HashMap<>();

        @Override
        public final void onCallbackDied(final IInterface callback, final Object cookie) {

            final ISeatEventCallback seatEventCallback = (ISeatEventCallback) callback;

            final Integer
                refId =
                (Integer) cookie;

            Log.v(LOGTAG, "UnSubscribing FlightMapImage events as callback died" + refId);

            synchronized (seatEventMap) {
                seatEventMap.remove(refId);
            }

            final Bundle
                bundle =
                new Bundle();

            Log.d(LOGTAG, "Calling unsubscribe for FlightMapImage callback");

            Log.v(LOGTAG, "Thread count: " + Thread.activeCount());

            final Message
                message =
                new Message();
            // 5004 goes out with an empty bundle here. The explicit unsubscribe sends it with an
            // "unsubscribedEvents" list, so a death-triggered 5004 names no events.
            message.what =
                    5004;
            message.arg1 =
                refId.intValue();
            message.obj =
                seatEventCallback;
            message.setData(bundle);

            if (systemEventHandler != null) {
                systemEventHandler.sendMessage(message);
            }
        }

        /**
         * Called with a non-null callback from registerSeatPairingController, and with null from
         * unregisterSeatPairingController, which removes the entry and unregisters the binder.
         */
        public final void setCallback(final int refId,
            final ISeatEventCallback callback) {

            synchronized (seatEventMap) {

                ISeatEventCallback
                    old =
                    callback != null ?
                        seatEventMap.put(refId, callback) :
                        seatEventMap.remove(Integer
                            .valueOf(refId));

                if (callback != null) {
                    register(callback, Integer
                        .valueOf(refId));
                }

                if (old != null && old != callback) {
                    unregister(old);
                }
            }
        }

        /**
         * Returns null if registerSeatPairingController was never called for refId or the client
         * died.
         */
        public final ISeatEventCallback getCallback(final int refId) {

            synchronized (seatEventMap) {
                return seatEventMap.get(refId);
            }
        }

        @Override
        public final void kill() {

            synchronized (seatEventMap) {

                seatEventMap.clear();

                super.kill();
            }
        }
    }

    /**
     * Death tracking for system service controllers. When a client dies, it queues 8002 with the
     * refId and the dead callback and no bundle, the same what value that
     * unsubscribeSystemServiceEvent sends.
     */
    final class SystemServiceCallbackList extends
        RemoteCallbackList {

        /**
         * This map is filled only on the message path, off seatback. On seatback,
         * registerSystemServiceController passes the callback to the manager and never stores it
         * here.
         */
        private final HashMap<Integer, ISystemServiceEventCallback>
            systemServiceMap =
                new HashMap<>();

        @Override
        public final void onCallbackDied(final IInterface callback, final Object cookie) {

            final ISystemServiceEventCallback systemServiceCallback = (ISystemServiceEventCallback) callback;

            final Integer
                refId =
                (Integer) cookie;

            Log.v(LOGTAG, "UnSubscribing System service events as callback died" + refId);

            synchronized (systemServiceMap) {
                systemServiceMap.remove(refId);
            }

            Log.d(LOGTAG, "Calling unsubscribe for System Service callback");

            Log.v(LOGTAG, "Thread count: " + Thread.activeCount());

            final Message
                message =
                new Message();
            message.what =
                    8002;
            message.arg1 =
                refId.intValue();
            message.obj =
                systemServiceCallback;

            if (systemEventHandler != null) {
                systemEventHandler.sendMessage(message);
            }
        }

        public final void setCallback(final int refId,
            final ISystemServiceEventCallback callback) {

            synchronized (systemServiceMap) {

                ISystemServiceEventCallback
                    old =
                    callback != null ?
                        systemServiceMap.put(refId, callback) :
                        systemServiceMap.remove(Integer
                            .valueOf(refId));

                if (callback != null) {
                    register(callback, Integer
                        .valueOf(refId));
                }

                if (old != null && old != callback) {
                    unregister(old);
                }
            }
        }

        /**
         * subscribeSystemServiceEvent reads this to attach the stored callback to its 8001
         * message. It returns null if no controller was registered for refId.
         */
        public final ISystemServiceEventCallback getCallback(final int refId) {

            synchronized (systemServiceMap) {
                return systemServiceMap.get(refId);
            }
        }

        @Override
        public final void kill() {

            synchronized (systemServiceMap) {

                systemServiceMap.clear();

                super.kill();
            }
        }
    }

    /**
     * Death tracking for pac internal event clients. A death only drops the map entry. There is no
     * pac subscribe message on the message path, so nothing needs to be unsubscribed.
     */
    final class PacInternalEventCallbackList extends
        RemoteCallbackList {

        private final HashMap<Integer, IPacInternalEventCallback>
            pacInternalEventMap =
                new HashMap<>();

        @Override
        public final void onCallbackDied(final IInterface callback, final Object cookie) {

            final Integer
                refId =
                (Integer) cookie;

            Log.v(LOGTAG, "UnSubscribing System service events as callback died" + refId);

            synchronized (pacInternalEventMap) {
                pacInternalEventMap.remove(refId);
            }
        }

        /**
         * Fed by registerPacInternalEvent off seatback and cleared by unregisterPacInternalEvent.
         */
        public final void setCallback(final int refId,
            final IPacInternalEventCallback callback) {

            synchronized (pacInternalEventMap) {

                IPacInternalEventCallback
                    old =
                    callback != null ?
                        pacInternalEventMap.put(refId, callback) :
                        pacInternalEventMap.remove(Integer
                            .valueOf(refId));

                if (callback != null) {
                    register(callback, Integer
                        .valueOf(refId));
                }

                if (old != null && old != callback) {
                    unregister(old);
                }
            }
        }

        @Override
        public final void kill() {

            synchronized (pacInternalEventMap) {

                pacInternalEventMap.clear();

                super.kill();
            }
        }
    }

    /**
     * Registry for IIfeServiceEventCallback clients. A death only removes the map entry and sends
     * no message.
     */
    final class IfeServiceEventCallbackList extends
        RemoteCallbackList {

        private final HashMap<Integer, IIfeServiceEventCallback>
            ifeServiceEventMap =
                new HashMap<>();

        @Override
        public final void onCallbackDied(final IInterface callback, final Object cookie) {

            final Integer
                refId =
                (Integer) cookie;

            Log.v(LOGTAG, "UnSubscribing Ife service events as callback died" + refId);

            synchronized (ifeServiceEventMap) {
                ifeServiceEventMap.remove(refId);
            }
        }

        /**
         * This version calls register before updating the map, and it logs register's result. That
         * result is only logged: the map entry is stored whatever register returns.
         */
        public final void setCallback(final int refId,
            final IIfeServiceEventCallback callback) {

            Log.v(LOGTAG, "setCallback()");

            synchronized (ifeServiceEventMap) {

                IIfeServiceEventCallback
                    old;

                // For a non-null callback, put returns the previous holder of refId, exactly as
                // the other lists' conditional expression does. The replace-and-unregister outcome
                // is therefore the same.
                if (callback != null) {
                    boolean
                        reg =
                        register(callback, Integer
                            .valueOf(refId));
                    Log.v(LOGTAG, "registration successful?  " + reg);
                    old =
                        ifeServiceEventMap.put(refId, callback);
                } else {
                    old =
                        ifeServiceEventMap.remove(Integer
                            .valueOf(refId));
                }

                // The identity check stops a repeated registration of the same callback from
                // unregistering the binder that was just registered.
                if (old != null && old != callback) {
                    unregister(old);
                }
            }
        }

        @Override
        public final void kill() {

            synchronized (ifeServiceEventMap) {

                ifeServiceEventMap.clear();

                super.kill();
            }
        }
    }

    public enum IfeServiceEvent {
        RECONNECTION, DISCONNECTION
    }

    /**
     * Death tracking for crew catalog controllers. When a client dies, it queues 9002 with the
     * refId and the dead callback, the same what value that unsubscribeInventoryAdjstEvent sends.
     * subscribeInventoryAdjstEvent reads the stored callback back through getCallback.
     */
    final class InventoryAdjstCallbackList extends
        RemoteCallbackList {

        private final HashMap<Integer, IInventoryAdjstEventCallback>
            inventoryAdjstMap =
                new HashMap<>();

        @Override
        public final void onCallbackDied(final IInterface callback, final Object cookie) {

            final IInventoryAdjstEventCallback inventoryAdjstCallback = (IInventoryAdjstEventCallback) callback;

            final Integer
                refId =
                (Integer) cookie;

            Log.v(LOGTAG,
                "UnSubscribing Inventory adjustment events as callback died" + refId);

            synchronized (inventoryAdjstMap) {
                inventoryAdjstMap.remove(refId);
            }

            Log.d(LOGTAG, "Calling unsubscribe for Inventory adjustment callback");

            Log.v(LOGTAG, "Thread count: " + Thread.activeCount());

            final Message
                message =
                new Message();
            message.what =
                    9002;
            message.arg1 =
                refId.intValue();
            message.obj =
                inventoryAdjstCallback;

            if (systemEventHandler != null) {
                systemEventHandler.sendMessage(message);
            }
        }

        /**
         * Filled by registerCrewCatalogController, and cleared with null by
         * unregisterCrewCatalogController.
         */
        public final void setCallback(final int refId,
            final IInventoryAdjstEventCallback callback) {

            synchronized (inventoryAdjstMap) {

                IInventoryAdjstEventCallback
                    old =
                    callback != null ?
                        inventoryAdjstMap.put(refId, callback) :
                        inventoryAdjstMap.remove(Integer
                            .valueOf(refId));

                if (callback != null) {
                    register(callback, Integer
                        .valueOf(refId));
                }

                if (old != null && old != callback) {
                    unregister(old);
                }
            }
        }

        /**
         * Returns null when no controller is registered for refId. subscribeInventoryAdjstEvent
         * then sends 9001 with a null obj.
         */
        public final IInventoryAdjstEventCallback getCallback(final int refId) {

            synchronized (inventoryAdjstMap) {
                return inventoryAdjstMap.get(refId);
            }
        }

        @Override
        public final void kill() {

            synchronized (inventoryAdjstMap) {

                inventoryAdjstMap.clear();

                super.kill();
            }
        }
    }

    /**
     * Death tracking for component activation controllers. When a client dies, it queues 10002
     * with the refId and the dead callback, the same what value that
     * unsubscribeComponentActivationEvent sends.
     */
    final class ComponentActivationCallbackList extends
        RemoteCallbackList {

        private final HashMap<Integer, IComponentActivationCallback>
            componentActivationMap =
                new HashMap<>();

        @Override
        public final void onCallbackDied(final IInterface callback, final Object cookie) {

            final IComponentActivationCallback componentActivationCallback = (IComponentActivationCallback) callback;

            final Integer
                refId =
                (Integer) cookie;

            Log.v(LOGTAG,
                "UnSubscribing Component activation events as callback died" + refId);

            synchronized (componentActivationMap) {
                componentActivationMap.remove(refId);
            }

            Log.d(LOGTAG, "Calling unsubscribe for Component activation callback");

            Log.v(LOGTAG, "Thread count: " + Thread.activeCount());

            final Message
                message =
                new Message();
            message.what =
                    10002;
            message.arg1 =
                refId.intValue();
            message.obj =
                componentActivationCallback;

            if (systemEventHandler != null) {
                systemEventHandler.sendMessage(message);
            }
        }

        /**
         * The refId is logged on every set, including clears, before the lock is taken.
         */
        public final void setCallback(final int refId,
            final IComponentActivationCallback callback) {

            Log.v(LOGTAG, "setCallback(): " + refId);

            synchronized (componentActivationMap) {

                IComponentActivationCallback
                    old =
                    callback != null ?
                        componentActivationMap.put(refId, callback) :
                        componentActivationMap.remove(Integer
                            .valueOf(refId));

                if (callback != null) {
                    register(callback, Integer
                        .valueOf(refId));
                }

                if (old != null && old != callback) {
                    unregister(old);
                }
            }
        }

        /**
         * subscribeComponentActivationEvent reads this to fill obj in its 10001 message. It
         * returns null for a refId with no controller.
         */
        public final IComponentActivationCallback getCallback(final int refId) {

            synchronized (componentActivationMap) {
                return componentActivationMap.get(refId);
            }
        }

        @Override
        public final void kill() {

            synchronized (componentActivationMap) {

                componentActivationMap.clear();

                super.kill();
            }
        }

        /**
         * Counts refIds that currently hold a controller.
         */
        public final int size() {

            return componentActivationMap.size();
        }
    }

    /**
     * Death tracking for service discovery controllers. When a client dies, it queues 11002 with
     * the refId and the dead callback, the same what value that unsubscribeServiceDiscoveryEvent
     * sends.
     */
    final class ServiceDiscoveryCallbackList extends
        RemoteCallbackList {

        private final HashMap<Integer, IServiceDiscoveryEventCallback>
            serviceDiscoveryMap =
                new HashMap<>();

        @Override
        public final void onCallbackDied(final IInterface callback, final Object cookie) {

            final IServiceDiscoveryEventCallback serviceDiscoveryCallback = (IServiceDiscoveryEventCallback) callback;

            final Integer
                refId =
                (Integer) cookie;

            Log.v(LOGTAG, "UnSubscribing Service Discovery events as callback died: " + refId);

            synchronized (serviceDiscoveryMap) {
                serviceDiscoveryMap.remove(refId);
            }

            final Message
                message =
                new Message();
            message.what =
                    11002;
            message.arg1 =
                refId.intValue();
            message.obj =
                serviceDiscoveryCallback;

            if (systemEventHandler != null) {
                systemEventHandler.sendMessage(message);
            }
        }

        /**
         * Filled by registerServiceDiscoveryController and cleared with null by
         * unregisterServiceDiscoveryController.
         */
        public final void setCallback(final int refId,
            final IServiceDiscoveryEventCallback callback) {

            synchronized (serviceDiscoveryMap) {

                IServiceDiscoveryEventCallback
                    old =
                    callback != null ?
                        serviceDiscoveryMap.put(refId, callback) :
                        serviceDiscoveryMap.remove(Integer
                            .valueOf(refId));

                if (callback != null) {
                    register(callback, Integer
                        .valueOf(refId));
                }

                if (old != null && old != callback) {
                    unregister(old);
                }
            }
        }

        /**
         * subscribeServiceDiscoveryEvent attaches this result to its 11001 message. The result is
         * null when no controller was registered for refId.
         */
        public final IServiceDiscoveryEventCallback getCallback(final int refId) {

            synchronized (serviceDiscoveryMap) {
                return serviceDiscoveryMap.get(refId);
            }
        }

        @Override
        public final void kill() {

            synchronized (serviceDiscoveryMap) {

                serviceDiscoveryMap.clear();

                super.kill();
            }
        }
    }

    /**
     * Death tracking for the controllers that registerExtvMetadataController stores. When a client
     * dies, it queues 13002 with the refId and the dead callback, the same what value that
     * unsubscribeStationListingChangedEvent sends.
     */
    final class StationListingCallbackList extends
            RemoteCallbackList {

        private final HashMap<Integer, IStationListingChangedCallback>
                stationListingMap =
                new HashMap<>();

        @Override
        public final void onCallbackDied(final IInterface callback, final Object cookie) {

            final IStationListingChangedCallback stationListingChangedCallback =
                    (IStationListingChangedCallback)callback;

            final Integer
                    refId =
                    (Integer) cookie;

            Log.v(LOGTAG,"UnSubscribing Station listing events as callback died" + refId);

            synchronized (stationListingMap) {
                stationListingMap.remove(refId);
            }

            Log.d(LOGTAG, "Calling unsubscribe for Station Listing callback");

            Log.v(LOGTAG, "Thread count: " + Thread.activeCount());

            final Message
                    message =
                    new Message();
            message.what =
                    13002;
            message.arg1 =
                    refId.intValue();
            message.obj =
                    stationListingChangedCallback;

            if (systemEventHandler != null) {
                systemEventHandler.sendMessage(message);
            }
        }

        /**
         * A non-null callback comes from registerExtvMetadataController, and null comes from
         * unregisterExtvMetadataController.
         */
        public final void setCallback(final int refId,
                                             final IStationListingChangedCallback callback) {

            synchronized (stationListingMap) {

                IStationListingChangedCallback
                        old =
                        callback != null ?
                                stationListingMap.put(refId, callback) :
                                stationListingMap.remove(Integer
                                        .valueOf(refId));

                if (callback != null) {
                    register(callback, Integer
                            .valueOf(refId));
                }

                if (old != null && old != callback) {
                    unregister(old);
                }
            }
        }

        /**
         * Read by subscribeStationListingChangedEvent to fill obj in its 13001 message.
         */
        public final IStationListingChangedCallback getCallback(final int refId) {

            synchronized (stationListingMap) {
                return stationListingMap.get(refId);
            }
        }

        @Override
        public final void kill() {

            synchronized (stationListingMap) {

                stationListingMap.clear();

                super.kill();
            }
        }

        /**
         * Counts refIds that currently hold a station listing controller.
         */
        public final int size() {

            return stationListingMap.size();
        }
    }

    /**
     * Death tracking for connecting gate controllers, used only off seatback. When a client dies,
     * it queues 15002 with the refId and the dead callback, the same what value that
     * unsubscribeConnectingGateChangedEvent sends.
     */
    final class ConnectingGateCallbackList extends
            RemoteCallbackList {

        private final HashMap<Integer, IConnectingGateInfoChangedCallback>
                connectingGateMap =
                new HashMap<>();

        @Override
        public final void onCallbackDied(final IInterface callback, final Object cookie) {

            final IConnectingGateInfoChangedCallback connectingGateInfoChangedCallback =
                    (IConnectingGateInfoChangedCallback)callback;

            final Integer
                refId =
                (Integer) cookie;

            Log.v(LOGTAG,"UnSubscribing Connecting Gate events as callback died" + refId);

            synchronized (connectingGateMap) {
               connectingGateMap.remove(refId);
            }

            Log.d(LOGTAG, "Calling unsubscribe for Connecting Gate callback");

            Log.v(LOGTAG, "Thread count: " + Thread.activeCount());

            final Message
                    message =
                    new Message();
            message.what =
                    15002;
            message.arg1 =
                    refId.intValue();
            message.obj =
                    connectingGateInfoChangedCallback;

            if (systemEventHandler != null) {
                systemEventHandler.sendMessage(message);
            }
        }

        /**
         * Filled only when eventManager is null. On seatback, registerConnectingGateController
         * sends the callback to the manager instead.
         */
        public final void setCallback(final int refId,
                                        final IConnectingGateInfoChangedCallback callback) {

            synchronized (connectingGateMap) {

                IConnectingGateInfoChangedCallback
                        old =
                        callback != null ?
                                connectingGateMap.put(refId, callback) :
                                connectingGateMap.remove(Integer
                                        .valueOf(refId));


                if (callback != null) {
                    register(callback, Integer
                            .valueOf(refId));
                }

                if (old != null && old != callback) {
                    unregister(old);
                }
            }
        }

        /**
         * subscribeConnectingGateChangedEvent attaches this result to its 15001 message. The
         * result is null when nothing was registered for refId.
         */
        public final IConnectingGateInfoChangedCallback getCallback(final int refId) {

            synchronized (connectingGateMap) {
                return connectingGateMap.get(refId);
            }
        }

        @Override
        public final void kill() {

            synchronized (connectingGateMap) {

               connectingGateMap.clear();

                super.kill();
            }
        }

        /**
         * Counts refIds that currently hold a connecting gate controller.
         */
        public final int size() {

            return connectingGateMap.size();
        }
    }

    /**
     * Death tracking for survey clients. When a client dies, it queues 18002 with the refId and
     * the dead callback. No apiStub method touches this list; other classes reach it through
     * getSurveyEventCallbackList.
     */
    final class SurveyCallbackList extends
            RemoteCallbackList {

        private final HashMap<Integer, ISurveyEventCallback>
                surveyMap =
                new HashMap<>();

        @Override
        public final void onCallbackDied(final IInterface callback, final Object cookie) {

            final ISurveyEventCallback surveyCallback =
                    (ISurveyEventCallback)callback;

            final Integer
                refId =
                (Integer) cookie;

            Log.v(LOGTAG,"UnSubscribing Survey events as callback died" + refId);

            synchronized (surveyMap) {
                surveyMap.remove(refId);
            }

            Log.d(LOGTAG, "Calling unsubscribe for Survey callback");

            Log.v(LOGTAG, "Thread count: " + Thread.activeCount());

            final Message
                    message =
                    new Message();
            message.what =
                    18002;
            message.arg1 =
                    refId.intValue();
            message.obj =
                    surveyCallback;

            if (systemEventHandler != null) {
                systemEventHandler.sendMessage(message);
            }
        }

        /**
         * Counts refIds that currently hold a survey callback.
         */
        public final int size() {

            return surveyMap.size();
        }

        /**
         * Follows the same replace-and-unregister steps as the other lists, so each refId keeps at
         * most one linked survey callback.
         */
        public final void setCallback(final int refId, final ISurveyEventCallback callback) {

            synchronized (surveyMap) {

                ISurveyEventCallback
                    old =
                    callback != null ?
                        surveyMap.put(refId, callback) :
                        surveyMap.remove(Integer
                            .valueOf(refId));

                if (callback != null) {
                    register(callback, Integer
                        .valueOf(refId));
                }

                if (old != null && old != callback) {
                    unregister(old);
                }
            }
        }

        @Override
        public final void kill() {

            synchronized (surveyMap) {

                surveyMap.clear();

                super.kill();
            }
        }

    }

    /**
     * IIfeServiceApi implementation
     */
    private IIfeServiceApi.Stub
        apiStub =
        new IIfeServiceApi.Stub() {

            // The player methods and the system and flight data subscribe and unsubscribe methods
            // are declared synchronized on the stub. Binder threads therefore run these calls one
            // at a time, while the other stub methods are not serialized with them.
            @Override
            public synchronized void register(final IMediaPlayerCallback callback, final int RefId, final int playerType) {

                final PackageManager
                    pm =
                    mPackageManager;

                // Every apiStub method opens with this check. The caller's uid is turned into a
                // package name, and PrivilegeChecker decides whether the call may proceed. A
                // refused call only logs and falls through to the method's default result, so the
                // client gets no exception.
                if (!mPrivilegeChecker
                    .checkIfeServiceAccessibility(pm
                        .getNameForUid(getCallingUid()))) {

                    Log.e(LOGTAG,
                        "aidl call refused for " + pm.getNameForUid(getCallingUid()));
                } else {

                    Log.v(LOGTAG, "Received init call");
                    Log.v(LOGTAG, "Thread count: " + Thread.activeCount());

                    // The player thread receives everything in one 4001 message: RefId in arg1,
                    // playerType in arg2 and the callback in obj.
                    final Message
                        message =
                        new Message();
                    message.
                        what =
                        4001;
                    message.arg1 =
                        RefId;

                    message.arg2 = playerType;
                    Log.v(LOGTAG, "callback: " + callback);
                    message.obj =
                        callback;

                    Log.v(LOGTAG, "callback: " + message.obj);
                    Log.v(LOGTAG, "mMultiPlayerThreadHandler: " + mediaPlayerHandler);
                    // Unlike unregisterPlayer, this branch dereferences mediaPlayerThread without
                    // a null check, so it relies on onBind having run and onDestroy not yet.
                    if (mediaPlayerHandler == null) {

                        mediaPlayerHandler =
                            (MediaPlayerHandler) mediaPlayerThread.getHandler();
                    }
                    if(mediaPlayerHandler != null) {

                        mediaPlayerHandler.sendMessage(message);
                    }

                    // The callback is stored only after the message is queued. The player thread
                    // gets it from obj, and the list exists so that the client's death sends 4003.
                    // A null callback is still sent in the message but is never linked for death
                    // notice.
                    if (callback != null) {

                        mediaPlayerCallbackList
                            .setCallback(RefId, callback);
                    }
                }
            }

            // Sends 4002 with RefId in arg1 and nothing in obj, so the player thread must already
            // know RefId from an earlier register.
            @Override
            public synchronized void activatePlayer(final int RefId) {

                final PackageManager
                    pm =
                    mPackageManager;

                if (!mPrivilegeChecker
                    .checkIfeServiceAccessibility(pm
                        .getNameForUid(getCallingUid()))) {

                    Log.e(LOGTAG,
                        "aidl call refused for " + pm.getNameForUid(getCallingUid()));
                } else {

                    Log.d(LOGTAG, "Received activatePlayer call for: " + RefId);
                    Log.v(LOGTAG, "Thread count: " + Thread.activeCount());

                    final Message
                        message =
                        new Message();
                    message.
                        what =
                        4002;
                    message.arg1 =
                        RefId;

                    Log.v(LOGTAG, "mMultiPlayerThreadHandler: " + mediaPlayerHandler);
                    if (mediaPlayerHandler == null) {

                        mediaPlayerHandler =
                            (MediaPlayerHandler) mediaPlayerThread.getHandler();
                    }
                    if(mediaPlayerHandler != null) {

                        mediaPlayerHandler.sendMessage(message);
                    }
                }
            }

            // Queues 4003 for RefId, then clears the list entry. Clearing also unregisters the
            // client's binder, so a later death of that client does not send a second 4003.
            @Override
            public synchronized void unregisterPlayer(int RefId) {

                final PackageManager
                    pm =
                    mPackageManager;

                if (!mPrivilegeChecker
                    .checkIfeServiceAccessibility(pm
                        .getNameForUid(getCallingUid()))) {

                    Log.e(LOGTAG,
                        "aidl call refused for " + pm.getNameForUid(getCallingUid()));
                } else {

                    Log.d(LOGTAG, "Received unregisterPlayer call for: " + RefId);
                    Log.v(LOGTAG, "Thread count: " + Thread.activeCount());

                    final Message
                        message =
                        new Message();
                    message.
                        what =
                        4003;
                    message.arg1 =
                        RefId;

                    Log.v(LOGTAG, "mMultiPlayerThreadHandler: " + mediaPlayerHandler);
                    // Here the thread is null-checked before re-reading the handler. After
                    // onDestroy the message is silently dropped, but the list entry is still
                    // cleared below.
                    if (mediaPlayerHandler == null &&
                        mediaPlayerThread != null) {

                        mediaPlayerHandler =
                            (MediaPlayerHandler) mediaPlayerThread.getHandler();
                    }

                    if (mediaPlayerHandler != null) {

                        mediaPlayerHandler.sendMessage(message);
                    }

                    mediaPlayerCallbackList
                        .setCallback(RefId, null);
                }
            }

            // Returns null when the call is refused. It returns an empty list when no player
            // thread exists, and otherwise the cache's answer for RefId. Example:
            // getPlayerTypes(3, 5, true) returns the active types for 3 and also queues 4003 for
            // refId 5. With wantActivePlayerTypes false or curRefId 0, no message is sent.
            @Override
            public synchronized List getPlayerTypes(int RefId, int curRefId,
                boolean wantActivePlayerTypes) {

                final PackageManager
                    pm =
                    mPackageManager;

                List
                    playerTypes =
                    null;

                if (!mPrivilegeChecker
                    .checkIfeServiceAccessibility(pm
                        .getNameForUid(getCallingUid()))) {

                    Log.e(LOGTAG,
                        "aidl call refused for " + pm.getNameForUid(getCallingUid()));
                } else {

                    // The empty list is the result whenever mediaPlayerThread is null, for example
                    // after onDestroy.
                    playerTypes = new ArrayList();

                    Log.v(LOGTAG, "Received getPlayerTypes");
                    Log.v(LOGTAG, "Thread count: " + Thread.activeCount());

                    if (mediaPlayerThread != null) {
                        playerTypes =
                                mediaPlayerThread.cache
                                        .getActiveMediaTypes(RefId,
                                                wantActivePlayerTypes);
                    }

                    Log.d(LOGTAG, "Size of playerTypes list: " + playerTypes.size());

                    // The curRefId player gets the same 4003 that unregisterPlayer sends, but its
                    // entry in mediaPlayerCallbackList is not cleared here.
                    if (wantActivePlayerTypes && curRefId > 0) {

                        final Message
                                message =
                                new Message();
                        message.
                                what =
                                4003;
                        message.arg1 =
                                curRefId;

                        Log.v(LOGTAG, "mMultiPlayerThreadHandler: " + mediaPlayerHandler);
                        if (mediaPlayerHandler == null &&
                                mediaPlayerThread != null) {

                            mediaPlayerHandler =
                                    (MediaPlayerHandler) mediaPlayerThread.getHandler();
                        }
                        if(mediaPlayerHandler != null) {

                            mediaPlayerHandler.sendMessage(message);
                        }
                    }
                }
                return playerTypes;
            }

            // Both paths leave the same subscription behind. The manager path keys it by refId
            // with the event list and callback. The message path sends 5001 carrying refId in
            // arg1, the callback in obj and the events in the bundle.
            @Override
            public synchronized void subscribe(final List subscribedEvents, final int refId,
                final ISystemEventCallback callback) {

                final PackageManager
                    pm =
                    mPackageManager;

                if (!mPrivilegeChecker
                    .checkIfeServiceAccessibility(pm
                        .getNameForUid(getCallingUid()))) {

                    Log.e(LOGTAG,
                        "aidl call refused for " + pm.getNameForUid(getCallingUid()));
                } else {

                    // eventManager is non-null only on seatback devices, so this branch choice is
                    // fixed for the life of the bind.
                    if (eventManager != null) {
                        eventManager
                            .subscribeSystemEvent(refId, subscribedEvents, callback);
                    } else {

                        final Bundle
                            bundle =
                            new Bundle();

                        Log.d(LOGTAG, "Received subscribe call");
                        Log.v(LOGTAG, "Thread count: " + Thread.activeCount());

                        final Message
                            message =
                            new Message();
                        message.what =
                            5001;
                        message.arg1 =
                            refId;
                        message.obj =
                            callback;
                        // A copy, because a caller in this process gets no parcelled copy and may
                        // clear its list before the handler runs. The key name is what the handler
                        // looks up, so it must stay in step with that handler.
                        bundle.putIntegerArrayList("subscribedEvents",
                            new ArrayList<Integer>(subscribedEvents));

                        Log.v(LOGTAG, "System Event thread: " + systemEventThread);
                        Log.v(LOGTAG, "System Event handler: " + systemEventHandler);
                        message.setData(bundle);
                        Log.v(LOGTAG, "System Event handler: " + systemEventHandler);

                        if (systemEventHandler != null) {
                            systemEventHandler.sendMessage(message);
                        }
                    }
                }
            }

            // Mirrors subscribe. Off seatback it sends 5002 with a copied "unsubscribedEvents"
            // list and the caller's callback in obj, so the handler receives both the events and
            // the callback.
            @Override
            public synchronized void unsubscribe(final List unsubscribedEvents, final int refId,
                final ISystemEventCallback callback)
                throws RemoteException {

                final PackageManager
                    pm =
                    mPackageManager;

                if (!mPrivilegeChecker
                    .checkIfeServiceAccessibility(pm
                        .getNameForUid(getCallingUid()))) {

                    Log.e(LOGTAG,
                        "aidl call refused for " + pm.getNameForUid(getCallingUid()));
                } else {

                    if (eventManager != null) {
                        eventManager.unsubscribeSystemEvent(refId, unsubscribedEvents, callback);
                    } else {

                        final Bundle
                            bundle =
                            new Bundle();

                        Log.d(LOGTAG, "Received unsubscribe call");
                        Log.v(LOGTAG, "Thread count: " + Thread.activeCount());

                        final Message
                            message =
                            new Message();
                        message.what =
                            5002;
                        message.arg1 =
                            refId;
                        message.obj =
                            callback;
                        // The list is copied for the same reason as in subscribe, under the bundle
                        // key that the 5002 handler reads.
                        bundle.putIntegerArrayList("unsubscribedEvents",
                            new ArrayList<Integer>(unsubscribedEvents));
                        message.setData(bundle);

                        if (systemEventHandler != null) {
                            systemEventHandler.sendMessage(message);
                        }
                    }
                }
            }

            // Unlike subscribe, this does not copy the list. It casts it, so the caller's list
            // object itself goes into the bundle, and any List that is not an ArrayList makes the
            // cast throw ClassCastException. The callback is not stored in flightDataCallbackList
            // here; death tracking comes only from registerFlightDataEventController.
            @Override
            public synchronized void subscribeFlightDataEvent(final List blockMask,
                final int refId,
                final IFlightDataEventCallback callback)
                throws RemoteException {

                final PackageManager
                    pm =
                    mPackageManager;

                if (!mPrivilegeChecker
                    .checkIfeServiceAccessibility(pm
                        .getNameForUid(getCallingUid()))) {

                    Log.e(LOGTAG,
                        "aidl call refused for " + pm.getNameForUid(getCallingUid()));
                } else {

                    if (eventManager != null) {

                        eventManager.subscribeFlightData(blockMask, refId, callback);

                    } else {

                        final Bundle
                                bundle =
                                new Bundle();

                        Log.d(LOGTAG, "Received subscribe call for FlightData");
                        Log.v(LOGTAG, "Thread count: " + Thread.activeCount());

                        final Message
                                message =
                                new Message();
                        // Queues 6001 with refId in arg1, the callback in obj and the block mask
                        // under "subscribedEvents".
                        message.what =
                                6001;
                        message.arg1 =
                                refId;
                        message.obj =
                                callback;
                        bundle.putIntegerArrayList("subscribedEvents",
                                (ArrayList) blockMask);

                        Log.v(LOGTAG, "System Event thread: " + systemEventThread);
                        Log.v(LOGTAG, "System Event handler: " + systemEventHandler);
                        message.setData(bundle);
                        Log.v(LOGTAG, "System Event handler: " + systemEventHandler);

                        if (systemEventHandler != null) {
                            systemEventHandler.sendMessage(message);
                        }
                    }
                }
            }

            // The manager path passes only blockMask and refId, so on seatback the callback
            // argument is ignored. The message path sends 6002 with the mask as
            // "unsubscribedEvents".
            @Override
            public synchronized void unsubscribeFlightDataEvent(final List blockMask,
                final int refId,
                final IFlightDataEventCallback callback)
                throws RemoteException {

                final PackageManager
                    pm =
                    mPackageManager;

                if (!mPrivilegeChecker
                    .checkIfeServiceAccessibility(pm
                        .getNameForUid(getCallingUid()))) {

                    Log.e(LOGTAG,
                        "aidl call refused for " + pm.getNameForUid(getCallingUid()));
                } else {

                    if (eventManager != null) {

                        eventManager.unsubscribeFlightData(blockMask, refId);

                    } else {

                        final Bundle
                                bundle =
                                new Bundle();

                        Log.d(LOGTAG, "Received unsubscribe call for FlightData");
                        Log.v(LOGTAG, "Thread count: " + Thread.activeCount());

                        final Message
                                message =
                                new Message();
                        message.what =
                                6002;
                        message.arg1 =
                                refId;
                        message.obj =
                                callback;
                        bundle.putIntegerArrayList("unsubscribedEvents",
                                (ArrayList) blockMask);
                        message.setData(bundle);

                        if (systemEventHandler != null) {
                            systemEventHandler.sendMessage(message);
                        }
                    }
                }
            }

            // On seatback the callback goes to the manager and nothing is stored in the list. Off
            // seatback the callback is only stored, and no message is sent. The callback is not
            // null-checked, so passing null clears any entry for refId.
            @Override
            public void registerFlightDataEventController(final int refId,
                final IFlightDataEventCallback callback)
                throws RemoteException {

                final PackageManager
                    pm =
                    mPackageManager;

                if (!mPrivilegeChecker
                    .checkIfeServiceAccessibility(pm
                        .getNameForUid(getCallingUid()))) {

                    Log.e(LOGTAG,
                        "aidl call refused for " + pm.getNameForUid(getCallingUid()));
                } else {

                    Log.d(LOGTAG, "registerFlightDataEventController");

                    if (eventManager != null) {

                        eventManager.subscribeFlightData(refId, callback);

                    } else {

                        if (flightDataCallbackList != null) {

                            flightDataCallbackList
                                    .setCallback(refId, callback);
                        }
                    }
                }
            }

            // Off seatback this queues 6002 with an empty bundle and no obj, then clears the list
            // entry. Clearing unregisters the binder, so the client's later death does not queue
            // another 6002.
            @Override
            public void unregisterFlightDataEventController(final int refId)
                throws RemoteException {

                final PackageManager
                    pm =
                    mPackageManager;

                if (!mPrivilegeChecker
                    .checkIfeServiceAccessibility(pm
                        .getNameForUid(getCallingUid()))) {

                    Log.e(LOGTAG,
                        "aidl call refused for " + pm.getNameForUid(getCallingUid()));
                } else {

                    if (eventManager != null) {

                        eventManager.unsubscribeFlightData(refId);

                    } else {

                        final Bundle
                                bundle =
                                new Bundle();

                        Log.d(LOGTAG, "Received unregister call for FlightData");

                        final Message
                                message =
                                new Message();
                        message.what =
                                6002;
                        message.arg1 =
                                refId;

                        message.setData(bundle);

                        if (systemEventHandler != null) {
                            systemEventHandler.sendMessage(message);
                        }

                        if (flightDataCallbackList != null) {

                            flightDataCallbackList
                                    .setCallback(refId, null);
                        }
                    }
                }
            }

            // Sends 4004 for RefId. Like register, it re-reads the handler from mediaPlayerThread
            // without a null check.
            @Override
            public void deactivatePlayerDone(final int RefId) throws RemoteException {

                final PackageManager
                    pm =
                    mPackageManager;

                if (!mPrivilegeChecker
                    .checkIfeServiceAccessibility(pm
                        .getNameForUid(getCallingUid()))) {

                    Log.e(LOGTAG,
                        "aidl call refused for " + pm.getNameForUid(getCallingUid()));
                } else {

                    Log.d(LOGTAG, "Received deactivatePlayerDone for: " + RefId);
                    Log.v(LOGTAG, "Thread count: " + Thread.activeCount());

                    final Message
                        message =
                        new Message();
                    message.
                        what =
                        4004;
                    message.arg1 =
                        RefId;

                    Log.d(LOGTAG, "mMultiPlayerThreadHandler: " + mediaPlayerHandler);
                    if (mediaPlayerHandler == null) {

                        mediaPlayerHandler =
                            (MediaPlayerHandler) mediaPlayerThread.getHandler();
                    }
                    if(mediaPlayerHandler != null) {

                        mediaPlayerHandler.sendMessage(message);
                    }
                }
            }

            // Sends 4005 for RefId. The thread is null-checked before the handler is re-read, so
            // after onDestroy the message is dropped.
            @Override
            public void updatePlayerBWStatus(final int RefId) throws RemoteException {

                final PackageManager
                    pm =
                    mPackageManager;

                if (!mPrivilegeChecker
                    .checkIfeServiceAccessibility(pm
                        .getNameForUid(getCallingUid()))) {

                    Log.e(LOGTAG,
                        "aidl call refused for " + pm.getNameForUid(getCallingUid()));
                } else {

                    Log.d(LOGTAG, "Received updatePlayerBWStatus call");
                    Log.v(LOGTAG, "Thread count: " + Thread.activeCount());

                    final Message
                        message =
                        new Message();
                    message.
                        what =
                        4005;
                    message.arg1 =
                        RefId;

                    Log.v(LOGTAG, "mMultiPlayerThreadHandler: " + mediaPlayerHandler);
                    if (mediaPlayerHandler == null &&
                        mediaPlayerThread != null) {

                        mediaPlayerHandler =
                            (MediaPlayerHandler) mediaPlayerThread.getHandler();
                    }
                    if(mediaPlayerHandler != null) {

                        mediaPlayerHandler.sendMessage(message);
                    }
                }
            }

            // On seatback the manager receives the callback. Off seatback, 7001 is queued with the
            // callback in obj and an empty bundle, and the callback is then stored so that a death
            // sends 7002.
            @Override
            public void subscribeFlightMapImageEvent(final int refId,
                                                     final IFlightMapImageEventCallback
                                                         flightMapImageCallback)
                throws RemoteException {

                final PackageManager
                    pm =
                    mPackageManager;

                if (!mPrivilegeChecker
                    .checkIfeServiceAccessibility(pm
                        .getNameForUid(getCallingUid()))) {

                    Log.e(LOGTAG,
                        "aidl call refused for " + pm.getNameForUid(getCallingUid()));
                } else {

                    if (!mPrivilegeChecker
                            .checkIfeServiceAccessibility(pm
                                    .getNameForUid(getCallingUid()))) {

                        Log.e(LOGTAG,
                                "aidl call refused for " + pm.getNameForUid(getCallingUid()));
                    } else {

                        if (eventManager != null) {

                            eventManager.subscribeBroadcastMapEvent(refId, flightMapImageCallback);
                        } else {

                            final Bundle
                                    bundle =
                                    new Bundle();

                            Log.d(LOGTAG, "Received subscribe call for FlightMapImage");
                            Log.v(LOGTAG, "Thread count: " + Thread.activeCount());

                            final Message
                                    message =
                                    new Message();
                            message.what =
                                    7001;
                            message.arg1 =
                                    refId;
                            message.obj =
                                    flightMapImageCallback;

                            Log.v(LOGTAG, "System Event thread: " + systemEventThread);
                            Log.v(LOGTAG, "System Event handler: " + systemEventHandler);
                            message.setData(bundle);
                            Log.v(LOGTAG, "System Event handler: " + systemEventHandler);

                            if (systemEventHandler != null) {
                                systemEventHandler.sendMessage(message);
                            }

                            // Storing the callback after sending means the client is linked for
                            // death only once the 7001 is queued. A null callback removes any
                            // previous entry for refId.
                            flightMapImageCallbackList.setCallback(refId,
                                    flightMapImageCallback);
                        }
                    }
                }
            }

            // Off seatback this sends 8001 to the flight map thread's handler, not to the system
            // event handler. That handler is a different receiver from the one that gets
            // subscribeSystemServiceEvent's 8001. The handler is re-read from flightMapImageThread
            // on each call, which requires onBind to have run.
            @Override
            public void activateMap(final int refId)
                    throws RemoteException {
                final PackageManager
                        pm =
                        mPackageManager;

                if (!mPrivilegeChecker
                        .checkIfeServiceAccessibility(pm
                                .getNameForUid(getCallingUid()))) {

                    Log.e(LOGTAG,
                            "aidl call refused for " + pm.getNameForUid(getCallingUid()));
                } else {
                    Log.v(LOGTAG, "activateMap() " + refId);
                    if (eventManager != null) {
                        eventManager.activateMap(refId);
                    } else {

                        final Bundle
                                bundle =
                                new Bundle();

                        Log.d(LOGTAG, "Received activate call for FlightMapImage refId: " +
                                refId);
                        Log.v(LOGTAG, "Thread count: " + Thread.activeCount());

                        final Message
                                message =
                                new Message();
                        message.what =
                                8001;
                        message.arg1 =
                                refId;

                        Log.v(LOGTAG, "FlightMapImage thread: " + flightMapImageThread);
                        Log.v(LOGTAG, "FlightMapImage handler: " + flightMapImageHandler);
                        message.setData(bundle);

                        flightMapImageHandler =
                                (MultiMapListManagerHandler) flightMapImageThread.getHandler();

                        if (flightMapImageHandler != null) {
                            flightMapImageHandler.sendMessage(message);
                        }
                    }
                }
            }

            // Off seatback this queues 7002 with the caller's callback and then clears the list
            // entry, which also stops the death notice for that client.
            @Override
            public void unsubscribeFlightMapImageEvent(final int refId,
                                                       final IFlightMapImageEventCallback
                                                           flightMapImageCallback)
                    throws RemoteException {

                final PackageManager
                        pm =
                        mPackageManager;

                if (!mPrivilegeChecker
                        .checkIfeServiceAccessibility(pm
                                .getNameForUid(getCallingUid()))) {

                    Log.e(LOGTAG,
                            "aidl call refused for " + pm.getNameForUid(getCallingUid()));
                } else {

                    if (eventManager != null) {

                        eventManager.unsubscribeBroadcastMapEvent(refId);
                    } else {

                        final Bundle
                                bundle =
                                new Bundle();

                        Log.d(LOGTAG, "Received unsubscribe call for FlightMapImage");
                        Log.v(LOGTAG, "Thread count: " + Thread.activeCount());

                        final Message
                                message =
                                new Message();
                        message.what =
                                7002;
                        message.arg1 =
                                refId;
                        message.obj =
                                flightMapImageCallback;
                        message.setData(bundle);

                        if (systemEventHandler != null) {
                            systemEventHandler.sendMessage(message);
                        }

                        flightMapImageCallbackList.setCallback(refId,
                                null);
                    }
                }
            }

            // There is no seatback branch: the controller is always stored in
            // seatEventCallbackList when non-null. A null controller is ignored rather than
            // treated as a removal.
            @Override
            public void registerSeatPairingController(final int refId,
                                                      final ISeatEventCallback seatPairingEventCallback)
                    throws RemoteException {

                final PackageManager
                        pm =
                        mPackageManager;

                if (!mPrivilegeChecker
                        .checkIfeServiceAccessibility(pm
                                .getNameForUid(getCallingUid()))) {

                    Log.e(LOGTAG,
                            "aidl call refused for " + pm.getNameForUid(getCallingUid()));
                } else {

                    if (seatPairingEventCallback != null) {
                        seatEventCallbackList.setCallback(refId,
                                seatPairingEventCallback);
                    }
                }
            }

            // The callback is taken from the list, not from the call, so
            // registerSeatPairingController must come first. Otherwise obj is null. The event list
            // is cast to ArrayList and put in the bundle without copying.
            @Override
            public void subscribeSeatPairingEvent(final List SeatPairingEvents,
                                                  final int refId)
                    throws RemoteException {

                final PackageManager
                        pm =
                        mPackageManager;

                if (!mPrivilegeChecker
                        .checkIfeServiceAccessibility(pm
                                .getNameForUid(getCallingUid()))) {

                    Log.e(LOGTAG,
                            "aidl call refused for " + pm.getNameForUid(getCallingUid()));
                } else {

                    final Bundle
                            bundle =
                            new Bundle();

                    Log.d(LOGTAG, "Received subscribe call for SeatPairing");
                    Log.v(LOGTAG, "Thread count: " + Thread.activeCount());

                    final Message
                            message =
                            new Message();
                    message.what =
                            5003;
                    message.arg1 =
                            refId;
                    message.obj =
                            seatEventCallbackList
                                    .getCallback(refId);
                    bundle.putIntegerArrayList("subscribedEvents",
                            (ArrayList) SeatPairingEvents);
                    message.setData(bundle);

                    Log.v(LOGTAG, "System Event handler: " + systemEventHandler);

                    if (systemEventHandler != null) {
                        systemEventHandler.sendMessage(message);
                    }
                }
            }

            // Sends 5004 with the events as "unsubscribedEvents" and no obj. The controller stays
            // registered until unregisterSeatPairingController.
            @Override
            public void unsubscribeSeatPairingEvent(final List SeatPairingEvents,
                                                    final int refId)
                    throws RemoteException {

                final PackageManager
                        pm =
                        mPackageManager;

                if (!mPrivilegeChecker
                        .checkIfeServiceAccessibility(pm
                                .getNameForUid(getCallingUid()))) {

                    Log.e(LOGTAG,
                            "aidl call refused for " + pm.getNameForUid(getCallingUid()));
                } else {

                    final Bundle
                            bundle =
                            new Bundle();

                    Log.d(LOGTAG, "Received unsubscribe call for SeatPairing");
                    Log.v(LOGTAG, "Thread count: " + Thread.activeCount());

                    final Message
                            message =
                            new Message();
                    message.what =
                            5004;
                    message.arg1 =
                            refId;
                    bundle.putIntegerArrayList("unsubscribedEvents",
                            (ArrayList) SeatPairingEvents);
                    message.setData(bundle);

                    if (systemEventHandler != null) {
                        systemEventHandler.sendMessage(message);
                    }
                }
            }

            // Only the list entry is cleared, and no message is sent. The handler learns of the
            // end of a subscription only through unsubscribeSeatPairingEvent, and clearing the
            // entry also keeps a later death from sending 5004.
            @Override
            public void unregisterSeatPairingController(final int refId)
                    throws RemoteException {

                final PackageManager
                        pm =
                        mPackageManager;

                if (!mPrivilegeChecker
                        .checkIfeServiceAccessibility(pm
                                .getNameForUid(getCallingUid()))) {

                    Log.e(LOGTAG,
                            "aidl call refused for " + pm.getNameForUid(getCallingUid()));
                } else {

                    if (seatEventCallbackList != null) {

                        seatEventCallbackList
                                .setCallback(refId, null);
                    }
                }
            }

            // On seatback the manager gets the callback even when it is null. Off seatback a
            // non-null callback is stored so that subscribeSystemServiceEvent can look it up, and
            // a null one is ignored.
            @Override
            public void registerSystemServiceController(final int refId,
                final ISystemServiceEventCallback systemServiceEventCallback)
                throws RemoteException {

                final PackageManager
                    pm =
                    mPackageManager;

                if (!mPrivilegeChecker
                    .checkIfeServiceAccessibility(pm
                        .getNameForUid(getCallingUid()))) {

                    Log.e(LOGTAG,
                        "aidl call refused for " + pm.getNameForUid(getCallingUid()));
                } else {

                    if(eventManager != null) {

                        eventManager.subscribeSystemServiceEvent(refId, systemServiceEventCallback);
                    }
                    else if (systemServiceEventCallback != null) {
                        systemServiceCallbackList
                            .setCallback(refId, systemServiceEventCallback);
                    }
                }
            }

            // Off seatback this sends 8001 with the stored controller in obj. Example: register(4,
            // cb) and then subscribe(4) queues arg1 4 with obj cb; subscribe(4) without a register
            // queues obj null.
            @Override
            public void subscribeSystemServiceEvent(final int refId)
                throws RemoteException {

                final PackageManager
                    pm =
                    mPackageManager;

                if (!mPrivilegeChecker
                    .checkIfeServiceAccessibility(pm
                        .getNameForUid(getCallingUid()))) {

                    Log.e(LOGTAG,
                        "aidl call refused for " + pm.getNameForUid(getCallingUid()));
                } else {

                    if(eventManager != null) {

                        eventManager.subscribeSystemServiceEvent(refId);
                    } else {

                        Log.d(LOGTAG, "Received subscribe call for System Service");
                        Log.v(LOGTAG, "Thread count: " + Thread.activeCount());

                        final Message
                                message =
                                new Message();
                        message.what =
                                8001;
                        message.arg1 =
                                refId;
                        message.obj =
                                systemServiceCallbackList
                                        .getCallback(refId);

                        Log.v(LOGTAG, "System Event handler: " + systemEventHandler);

                        if (systemEventHandler != null) {
                            systemEventHandler.sendMessage(message);
                        }
                    }
                }
            }

            // Off seatback this sends 8002 with only the refId. The controller stays in the list,
            // and its death would send another 8002.
            @Override
            public void unsubscribeSystemServiceEvent(final int refId)
                throws RemoteException {

                final PackageManager
                    pm =
                    mPackageManager;

                if (!mPrivilegeChecker
                    .checkIfeServiceAccessibility(pm
                        .getNameForUid(getCallingUid()))) {

                    Log.e(LOGTAG,
                        "aidl call refused for " + pm.getNameForUid(getCallingUid()));
                } else {

                    if (eventManager != null) {
                        eventManager.unsubscribeSystemServiceEvent(refId);
                    } else {

                        Log.d(LOGTAG, "Received unsubscribe call for System Service");
                        Log.v(LOGTAG, "Thread count: " + Thread.activeCount());

                        final Message
                                message =
                                new Message();
                        message.what =
                                8002;
                        message.arg1 =
                                refId;

                        if (systemEventHandler != null) {
                            systemEventHandler.sendMessage(message);
                        }
                    }
                }
            }

            // On seatback this uses the same manager call as unsubscribeSystemServiceEvent. Off
            // seatback it only clears the list entry and sends no message.
            @Override
            public void unregisterSystemServiceController(final int refId)
                throws RemoteException {

                final PackageManager
                    pm =
                    mPackageManager;

                if (!mPrivilegeChecker
                    .checkIfeServiceAccessibility(pm
                        .getNameForUid(getCallingUid()))) {

                    Log.e(LOGTAG,
                        "aidl call refused for " + pm.getNameForUid(getCallingUid()));
                } else {

                    if (eventManager != null) {
                        eventManager.unsubscribeSystemServiceEvent(refId);
                    } else if (systemServiceCallbackList != null) {

                        systemServiceCallbackList
                            .setCallback(refId, null);
                    }
                }
            }

            // The seatback path subscribes through the manager. Otherwise a non-null callback is
            // stored, and nothing is queued because the message path has no pac subscribe message.
            @Override
            public void registerPacInternalEvent(final int refId,
                final IPacInternalEventCallback pacInternalEventCallback)
                throws RemoteException {

                final PackageManager
                    pm =
                    mPackageManager;

                if (!mPrivilegeChecker
                    .checkIfeServiceAccessibility(pm
                        .getNameForUid(getCallingUid()))) {

                    Log.e(LOGTAG,
                        "aidl call refused for " + pm.getNameForUid(getCallingUid()));
                } else {

                    if (eventManager != null) {
                        eventManager.subscribePacInternalEvent(refId, pacInternalEventCallback);
                    } else {
                        Log.v(LOGTAG,
                            "registerPacInternalEvent: " + pacInternalEventCallback);
                        if (pacInternalEventCallback != null) {
                            pacInternalEventCallbackList
                                .setCallback(refId, pacInternalEventCallback);
                        }
                    }
                }
            }

            @Override
            public void subscribeLoggingUpdateEvent(final int refId)
                throws RemoteException {

                final PackageManager
                    pm =
                    mPackageManager;

                if (!mPrivilegeChecker
                    .checkIfeServiceAccessibility(pm
                        .getNameForUid(getCallingUid()))) {

                    Log.e(LOGTAG,
                        "aidl call refused for " + pm.getNameForUid(getCallingUid()));
                }
            }

            @Override
            public void unsubscribeLoggingUpdateEvent(final int refId)
                throws RemoteException {

                final PackageManager
                    pm =
                    mPackageManager;

                if (!mPrivilegeChecker
                    .checkIfeServiceAccessibility(pm
                        .getNameForUid(getCallingUid()))) {

                    Log.e(LOGTAG,
                        "aidl call refused for " + pm.getNameForUid(getCallingUid()));
                } else {

                    if (eventManager != null) {
                        eventManager.unsubscribePacInternalEvent(refId);
                    }
                }
            }

            // Clears the list entry, which also unregisters the client binder. There is no
            // eventManager branch in this method.
            @Override
            public void unregisterPacInternalEvent(final int refId)
                throws RemoteException {

                final PackageManager
                    pm =
                    mPackageManager;

                if (!mPrivilegeChecker
                    .checkIfeServiceAccessibility(pm
                        .getNameForUid(getCallingUid()))) {

                    Log.e(LOGTAG,
                        "aidl call refused for " + pm.getNameForUid(getCallingUid()));
                } else {

                    if (pacInternalEventCallbackList != null) {

                        pacInternalEventCallbackList
                            .setCallback(refId, null);
                    }
                }
            }

            // There is no seatback branch: the callback is stored in both modes. The call is
            // ignored when the list is missing, for example before a bind, or when the callback is
            // null.
            @Override
            public void registerIfeSystemEvent(final int refId,
                final IIfeServiceEventCallback ifeServiceEventCallback)
                throws RemoteException {

                final PackageManager
                    pm =
                    mPackageManager;

                if (!mPrivilegeChecker
                    .checkIfeServiceAccessibility(pm
                        .getNameForUid(getCallingUid()))) {

                    Log.e(LOGTAG,
                        "aidl call refused for " + pm.getNameForUid(getCallingUid()));
                } else {

                    Log.v(LOGTAG, "registerIfeSystemEvent()");
                    Log.v(LOGTAG,
                        "mIfeSystemEventCallbackList != null "
                        + (ifeServiceEventCallbackList != null));
                    Log.v(LOGTAG,
                        "ifeServiceEventCallback != null "
                        + (ifeServiceEventCallback != null));
                    if (ifeServiceEventCallbackList != null &&
                        ifeServiceEventCallback != null) {
                        ifeServiceEventCallbackList
                            .setCallback(refId, ifeServiceEventCallback);
                    }
                }
            }

            // Removing the entry also unregisters the binder, so the client is no longer tracked
            // for death.
            @Override
            public void unregisterIfeSystemEvent(final int refId)
                throws RemoteException {

                final PackageManager
                    pm =
                    mPackageManager;

                if (!mPrivilegeChecker
                    .checkIfeServiceAccessibility(pm
                        .getNameForUid(getCallingUid()))) {

                    Log.e(LOGTAG,
                        "aidl call refused for " + pm.getNameForUid(getCallingUid()));
                } else {

                    if (ifeServiceEventCallbackList != null) {
                        ifeServiceEventCallbackList
                            .setCallback(refId, null);
                    }
                }
            }

            // The controller is stored for later lookup by subscribeInventoryAdjstEvent. A null
            // controller is ignored rather than clearing the entry.
            @Override
            public void registerCrewCatalogController(final int refId,
                final IInventoryAdjstEventCallback itemAdjstEventCallback)
                throws RemoteException {

                final PackageManager
                    pm =
                    mPackageManager;

                if (!mPrivilegeChecker
                    .checkIfeServiceAccessibility(pm
                        .getNameForUid(getCallingUid()))) {

                    Log.e(LOGTAG,
                        "aidl call refused for " + pm.getNameForUid(getCallingUid()));
                } else {

                    if (itemAdjstEventCallback != null) {
                        inventoryAdjstCallbackList
                            .setCallback(refId, itemAdjstEventCallback);
                    }
                }
            }

            // Sends 9001 with the stored controller as obj. It is null if
            // registerCrewCatalogController was never called for refId.
            @Override
            public void subscribeInventoryAdjstEvent(final int refId)
                throws RemoteException {

                final PackageManager
                    pm =
                    mPackageManager;

                if (!mPrivilegeChecker
                    .checkIfeServiceAccessibility(pm
                        .getNameForUid(getCallingUid()))) {

                    Log.e(LOGTAG,
                        "aidl call refused for " + pm.getNameForUid(getCallingUid()));
                } else {

                    Log.d(LOGTAG,
                        "Received subscribe call for Catalog Adjustment");
                    Log.v(LOGTAG, "Thread count: " + Thread.activeCount());

                    final Message
                        message =
                        new Message();
                    message.what =
                        9001;
                    message.arg1 =
                        refId;
                    message.obj =
                        inventoryAdjstCallbackList
                            .getCallback(refId);

                    Log.v(LOGTAG,
                        "Inventory Adjustment Event handler: " + systemEventHandler);

                    if (systemEventHandler != null) {
                        systemEventHandler.sendMessage(message);
                    }
                }
            }

            // Sends 9002 with only the refId. The controller stays stored until
            // unregisterCrewCatalogController.
            @Override
            public void unsubscribeInventoryAdjstEvent(final int refId)
                throws RemoteException {

                final PackageManager
                    pm =
                    mPackageManager;

                if (!mPrivilegeChecker
                    .checkIfeServiceAccessibility(pm
                        .getNameForUid(getCallingUid()))) {

                    Log.e(LOGTAG,
                        "aidl call refused for " + pm.getNameForUid(getCallingUid()));
                } else {

                    Log.d(LOGTAG,
                        "Received unsubscribe call for Inventory Adjustment");
                    Log.v(LOGTAG, "Thread count: " + Thread.activeCount());

                    final Message
                        message =
                        new Message();
                    message.what =
                        9002;
                    message.arg1 =
                        refId;

                    if (systemEventHandler != null) {
                        systemEventHandler.sendMessage(message);
                    }
                }
            }

            // Only the list entry is cleared; no unsubscribe message is sent.
            @Override
            public void unregisterCrewCatalogController(final int refId)
                throws RemoteException {

                final PackageManager
                    pm =
                    mPackageManager;

                if (!mPrivilegeChecker
                    .checkIfeServiceAccessibility(pm
                        .getNameForUid(getCallingUid()))) {

                    Log.e(LOGTAG,
                        "aidl call refused for " + pm.getNameForUid(getCallingUid()));
                } else {

                    if (inventoryAdjstCallbackList != null) {

                        inventoryAdjstCallbackList
                            .setCallback(refId, null);
                    }
                }
            }

            // A non-null controller is stored for subscribeComponentActivationEvent. This
            // dereferences the list without a null check, so it relies on onBind having run.
            @Override
            public void registerComponentController(final int refId,
                final IComponentActivationCallback componentActivationEventCallback)
                throws RemoteException {

                final PackageManager
                    pm =
                    mPackageManager;

                if (!mPrivilegeChecker
                    .checkIfeServiceAccessibility(pm
                        .getNameForUid(getCallingUid()))) {

                    Log.e(LOGTAG,
                        "aidl call refused for " + pm.getNameForUid(getCallingUid()));
                } else {

                    if (componentActivationEventCallback != null) {
                        componentActivationCallbackList
                            .setCallback(refId, componentActivationEventCallback);
                    }
                }
            }

            // Sends 10001 with the controller stored for refId in obj, or null if none was
            // registered.
            @Override
            public void subscribeComponentActivationEvent(final int refId)
                throws RemoteException {

                final PackageManager
                    pm =
                    mPackageManager;

                if (!mPrivilegeChecker
                    .checkIfeServiceAccessibility(pm
                        .getNameForUid(getCallingUid()))) {

                    Log.e(LOGTAG,
                        "aidl call refused for " + pm.getNameForUid(getCallingUid()));
                } else {

                    Log.d(LOGTAG, "Received subscribe call for Component Activation");
                    Log.v(LOGTAG, "Thread count: " + Thread.activeCount());

                    final Message
                        message =
                        new Message();
                    message.what =
                        10001;
                    message.arg1 =
                        refId;
                    message.obj =
                        componentActivationCallbackList
                            .getCallback(refId);

                    Log.v(LOGTAG,
                        "Component Activation Event handler: " + systemEventHandler);

                    if (systemEventHandler != null) {
                        systemEventHandler.sendMessage(message);
                    }
                }
            }

            // Sends 10002 with only the refId. The stored controller is left in place.
            @Override
            public void unsubscribeComponentActivationEvent(final int refId)
                throws RemoteException {

                final PackageManager
                    pm =
                    mPackageManager;

                if (!mPrivilegeChecker
                    .checkIfeServiceAccessibility(pm
                        .getNameForUid(getCallingUid()))) {

                    Log.e(LOGTAG,
                        "aidl call refused for " + pm.getNameForUid(getCallingUid()));
                } else {

                    Log.d(LOGTAG,
                        "Received unsubscribe call for Component Activation");
                    Log.v(LOGTAG, "Thread count: " + Thread.activeCount());

                    final Message
                        message =
                        new Message();
                    message.what =
                        10002;
                    message.arg1 =
                        refId;

                    if (systemEventHandler != null) {
                        systemEventHandler.sendMessage(message);
                    }
                }
            }

            // Only the list entry is cleared; no message is sent.
            @Override
            public void unregisterComponentController(final int refId)
                throws RemoteException {

                final PackageManager
                    pm =
                    mPackageManager;

                if (!mPrivilegeChecker
                    .checkIfeServiceAccessibility(pm
                        .getNameForUid(getCallingUid()))) {

                    Log.e(LOGTAG,
                        "aidl call refused for " + pm.getNameForUid(getCallingUid()));
                } else {

                    if (componentActivationCallbackList != null) {

                        componentActivationCallbackList
                            .setCallback(refId, null);
                    }
                }
            }

            // The callback is stored without a null check, so a null callback clears refId's
            // entry. The message that follows carries only its what value. The set of subscribers
            // therefore lives in the list, which the handler side can reach through
            // getLiveTextNewsUpdateEventCallbackList. Each call sends the subscribe message again,
            // even when other clients are already subscribed.
            @Override
            public void subscribeLiveTextNewsUpdateEvent(
                int refId, ILiveTextNewsUpdateCallback liveTextNewsUpdateCallback) throws
                RemoteException {

                final PackageManager
                    pm =
                    mPackageManager;

                if (!mPrivilegeChecker
                    .checkIfeServiceAccessibility(pm
                        .getNameForUid(getCallingUid()))) {

                    Log.e(LOGTAG,
                        "aidl call refused for " + pm.getNameForUid(getCallingUid()));
                } else {

                    if (liveTextNewsUpdateCallbackList != null) {
                        liveTextNewsUpdateCallbackList.setCallback(refId,
                            liveTextNewsUpdateCallback);
                        if (null != systemEventHandler) {
                            systemEventHandler.sendEmptyMessage(MSG_SUBSCRIBE_LIVE_TEXT_NEWS_UPDATE_EVENT);
                        }
                    }
                }
            }

            // Clears refId's entry and then sends the unsubscribe message, even if other refIds
            // are still in the list.
            @Override
            public void unsubscribeLiveTextNewsUpdateEvent(final int refid) throws
                RemoteException {

                final PackageManager
                    pm =
                    mPackageManager;

                if (!mPrivilegeChecker
                    .checkIfeServiceAccessibility(pm
                        .getNameForUid(getCallingUid()))) {

                    Log.e(LOGTAG,
                        "aidl call refused for " + pm.getNameForUid(getCallingUid()));
                } else {

                    if (liveTextNewsUpdateCallbackList != null) {
                        liveTextNewsUpdateCallbackList.setCallback(refid, null);
                        if (null != systemEventHandler) {
                            systemEventHandler.sendEmptyMessage(MSG_UNSUBSCRIBE_LIVE_TEXT_NEWS_UPDATE_EVENT);
                        }
                    }
                }
            }

            // Works like subscribeLiveTextNewsUpdateEvent: it stores or clears the callback, then
            // sends the argument-free shopping subscribe message.
            @Override
            public void subscribeCatalogStatusUpdateEvent(
                    int refId, ICatalogStatusUpdateCallback catalogStatusUpdateCallback) throws
                    RemoteException {

                final PackageManager
                        pm =
                        mPackageManager;

                if (!mPrivilegeChecker
                        .checkIfeServiceAccessibility(pm
                                .getNameForUid(getCallingUid()))) {

                    Log.e(LOGTAG,
                            "aidl call refused for " + pm.getNameForUid(getCallingUid()));
                } else {

                    if (shoppingUpdateCallbackList != null) {
                        shoppingUpdateCallbackList.setCallback(refId,
                                catalogStatusUpdateCallback);
                        if (null != systemEventHandler) {
                            systemEventHandler.sendEmptyMessage(MSG_SUBSCRIBE_SHOPPING_UPDATE_EVENT);
                        }
                    }
                }
            }

            // Clears refId's entry and sends the argument-free shopping unsubscribe message
            // regardless of how many clients remain.
            @Override
            public void unsubscribeCatalogStatusUpdateEvent(final int refid) throws
                    RemoteException {

                final PackageManager
                        pm =
                        mPackageManager;

                if (!mPrivilegeChecker
                        .checkIfeServiceAccessibility(pm
                                .getNameForUid(getCallingUid()))) {

                    Log.e(LOGTAG,
                            "aidl call refused for " + pm.getNameForUid(getCallingUid()));
                } else {

                    if (shoppingUpdateCallbackList != null) {
                        shoppingUpdateCallbackList.setCallback(refid, null);
                        if (null != systemEventHandler) {
                            systemEventHandler.sendEmptyMessage(MSG_UNSUBSCRIBE_SHOPPING_UPDATE_EVENT);
                        }
                    }
                }
            }

            // Stores the controller in stationListingCallbackList for
            // subscribeStationListingChangedEvent. A null controller is ignored.
            @Override
            public void registerExtvMetadataController(final int refId,
                    final IStationListingChangedCallback stationListingChangedCallback) throws
                    RemoteException {

                final PackageManager
                    pm =
                    mPackageManager;

                if (!mPrivilegeChecker
                    .checkIfeServiceAccessibility(pm
                        .getNameForUid(getCallingUid()))) {

                    Log.e(LOGTAG,
                        "aidl call refused for " + pm.getNameForUid(getCallingUid()));
                } else {

                    if (stationListingChangedCallback != null) {
                        stationListingCallbackList
                                .setCallback(refId, stationListingChangedCallback);
                    }
                }
            }

            // Sends 13001 with the controller stored for refId, or null if
            // registerExtvMetadataController was not called first.
            @Override
            public void subscribeStationListingChangedEvent(final int refId) throws
                    RemoteException {

                final PackageManager
                    pm =
                    mPackageManager;

                if (!mPrivilegeChecker
                    .checkIfeServiceAccessibility(pm
                        .getNameForUid(getCallingUid()))) {

                    Log.e(LOGTAG,
                        "aidl call refused for " + pm.getNameForUid(getCallingUid()));
                } else {

                    Log.d(LOGTAG,
                            "Received subscribe call for Station Listing");
                    Log.v(LOGTAG, "Thread count: " + Thread.activeCount());

                    final Message
                            message =
                            new Message();
                    message.what =
                            13001;
                    message.arg1 =
                            refId;
                    message.obj =
                            stationListingCallbackList
                                    .getCallback(refId);

                    Log.v(LOGTAG,
                            "Station Listing Event handler: " + systemEventHandler);

                    if (systemEventHandler != null) {
                        systemEventHandler.sendMessage(message);
                    }
                }
            }

            // Sends 13002 with only the refId. The controller stays stored until
            // unregisterExtvMetadataController.
            @Override
            public void unsubscribeStationListingChangedEvent(final int refId) throws
                    RemoteException {

                final PackageManager
                        pm =
                        mPackageManager;

                if (!mPrivilegeChecker
                        .checkIfeServiceAccessibility(pm
                                .getNameForUid(getCallingUid()))) {

                    Log.e(LOGTAG,
                            "aidl call refused for " + pm.getNameForUid(getCallingUid()));
                } else {

                    Log.d(LOGTAG,
                            "Received unsubscribe call for Station Listing");
                    Log.v(LOGTAG, "Thread count: " + Thread.activeCount());

                    final Message
                            message =
                            new Message();
                    message.what =
                            13002;
                    message.arg1 =
                            refId;

                    if (systemEventHandler != null) {
                        systemEventHandler.sendMessage(message);
                    }
                }
            }

            // Clearing the entry unregisters the binder; no message is sent.
            @Override
            public void unregisterExtvMetadataController(final int refId) throws
                    RemoteException {

                final PackageManager
                    pm =
                    mPackageManager;

                if (!mPrivilegeChecker
                    .checkIfeServiceAccessibility(pm
                        .getNameForUid(getCallingUid()))) {

                    Log.e(LOGTAG,
                        "aidl call refused for " + pm.getNameForUid(getCallingUid()));
                } else {

                    if (stationListingCallbackList != null) {

                        stationListingCallbackList
                                .setCallback(refId, null);
                    }
                }
            }

            // On seatback the callback goes to the manager, even when it is null. Off seatback a
            // non-null callback is stored for subscribeConnectingGateChangedEvent.
            @Override
            public void registerConnectingGateController(final int refId,
                    final IConnectingGateInfoChangedCallback connectingGateInfoChangedCallback) throws
                    RemoteException {

                final PackageManager
                    pm =
                    mPackageManager;

                if (!mPrivilegeChecker
                    .checkIfeServiceAccessibility(pm
                        .getNameForUid(getCallingUid()))) {

                    Log.e(LOGTAG,
                        "aidl call refused for " + pm.getNameForUid(getCallingUid()));
                } else {

                    if(eventManager != null) {

                        eventManager.subscribeConnectingGateEvent(refId, connectingGateInfoChangedCallback);
                    } else if (connectingGateInfoChangedCallback != null) {
                        connectingGateCallbackList
                                .setCallback(refId, connectingGateInfoChangedCallback);
                    }
                }
            }

            // On seatback this uses the manager's refId-only overload. Off seatback it sends 15001
            // with the controller stored for refId in obj.
            @Override
            public void subscribeConnectingGateChangedEvent(final int refId) throws
                    RemoteException {

                final PackageManager
                    pm =
                    mPackageManager;

                if (!mPrivilegeChecker
                    .checkIfeServiceAccessibility(pm
                        .getNameForUid(getCallingUid()))) {

                    Log.e(LOGTAG,
                        "aidl call refused for " + pm.getNameForUid(getCallingUid()));
                } else {

                    if(eventManager != null) {

                        eventManager.subscribeConnectingGateEvent(refId);
                    } else {

                        Log.d(LOGTAG,
                                "Received subscribe call for Connecting Gate");
                        Log.v(LOGTAG, "Thread count: " + Thread.activeCount());

                        final Message
                                message =
                                new Message();
                        message.what =
                                15001;
                        message.arg1 =
                                refId;
                        message.obj =
                                connectingGateCallbackList
                                        .getCallback(refId);

                        Log.v(LOGTAG,
                                "Station Listing Event handler: " + systemEventHandler);

                        if (systemEventHandler != null) {
                            systemEventHandler.sendMessage(message);
                        }
                    }
                }
            }

            // On seatback this calls the same manager method as
            // unregisterConnectingGateController. Off seatback it sends 15002 with only the refId.
            @Override
            public void unsubscribeConnectingGateChangedEvent(final int refId) throws
                    RemoteException {

                final PackageManager
                        pm =
                        mPackageManager;

                if (!mPrivilegeChecker
                        .checkIfeServiceAccessibility(pm
                                .getNameForUid(getCallingUid()))) {

                    Log.e(LOGTAG,
                            "aidl call refused for " + pm.getNameForUid(getCallingUid()));
                } else {

                    if(eventManager != null) {

                        eventManager.unsubscribeConnectingGateEvent(refId);
                    } else {

                        Log.d(LOGTAG,
                                "Received unsubscribe call for Station Listing");
                        Log.v(LOGTAG, "Thread count: " + Thread.activeCount());

                        final Message
                                message =
                                new Message();
                        message.what =
                                15002;
                        message.arg1 =
                                refId;

                        if (systemEventHandler != null) {
                            systemEventHandler.sendMessage(message);
                        }
                    }
                }
            }

            // On seatback the manager unsubscribes. Off seatback the list entry is cleared and no
            // message is sent.
            @Override
            public void unregisterConnectingGateController(final int refId) throws
                    RemoteException {

                final PackageManager
                    pm =
                    mPackageManager;

                if (!mPrivilegeChecker
                    .checkIfeServiceAccessibility(pm
                        .getNameForUid(getCallingUid()))) {

                    Log.e(LOGTAG,
                        "aidl call refused for " + pm.getNameForUid(getCallingUid()));
                } else {

                    if(eventManager != null) {

                        eventManager.unsubscribeConnectingGateEvent(refId);
                    } else if (connectingGateCallbackList != null) {

                        connectingGateCallbackList
                                .setCallback(refId, null);
                    }
                }
            }

            // The controller is only stored. The subscribe message below does not carry it, so the
            // list is where the handler side must find it.
            @Override
            public void registerCrewOrderController(final int refId,
                                                        final IOrderStatusChangedCallback orderStatusChangedCallback) throws
                    RemoteException {

                final PackageManager
                        pm =
                        mPackageManager;

                if (!mPrivilegeChecker
                        .checkIfeServiceAccessibility(pm
                                .getNameForUid(getCallingUid()))) {

                    Log.e(LOGTAG,
                            "aidl call refused for " + pm.getNameForUid(getCallingUid()));
                } else {

                    if (orderStatusChangedCallback != null) {
                        crewOrderCallbackList
                                .setCallback(refId, orderStatusChangedCallback);
                    }
                }
            }

            // Sends 16001 with only the refId and no obj. Unlike the other subscribe calls, this
            // one does not read the stored controller back.
            @Override
            public void subscribeCrewOrderChangedEvent(final int refId) throws
                    RemoteException {

                final PackageManager
                        pm =
                        mPackageManager;

                if (!mPrivilegeChecker
                        .checkIfeServiceAccessibility(pm
                                .getNameForUid(getCallingUid()))) {

                    Log.e(LOGTAG,
                            "aidl call refused for " + pm.getNameForUid(getCallingUid()));
                } else {

                        Log.d(LOGTAG, "Received subscribe call for Order Status");

                        final Message
                                message =
                                new Message();
                        message.what =
                                16001;
                        message.arg1 =
                                refId;

                        if (systemEventHandler != null) {
                            systemEventHandler.sendMessage(message);
                        }

                }
            }

            // Sends 16002 with only the refId. The stored controller is left in place.
            @Override
            public void unsubscribeCrewOrderChangedEvent(final int refId) throws
                    RemoteException {

                final PackageManager
                        pm =
                        mPackageManager;

                if (!mPrivilegeChecker
                        .checkIfeServiceAccessibility(pm
                                .getNameForUid(getCallingUid()))) {

                    Log.e(LOGTAG,
                            "aidl call refused for " + pm.getNameForUid(getCallingUid()));
                } else {

                        Log.d(LOGTAG,
                                "Received unsubscribe call for Crew Order");

                        final Message
                                message =
                                new Message();
                        message.what =
                                16002;
                        message.arg1 =
                                refId;

                        if (systemEventHandler != null) {
                            systemEventHandler.sendMessage(message);
                        }
                }
            }

            // Only the list entry is cleared, which also ends death tracking for that client.
            @Override
            public void unregisterCrewOrderController(final int refId) throws
                    RemoteException {

                final PackageManager
                        pm =
                        mPackageManager;

                if (!mPrivilegeChecker
                        .checkIfeServiceAccessibility(pm
                                .getNameForUid(getCallingUid()))) {

                    Log.e(LOGTAG,
                            "aidl call refused for " + pm.getNameForUid(getCallingUid()));
                } else {

                        if (crewOrderCallbackList != null) {

                            crewOrderCallbackList
                                    .setCallback(refId, null);
                        }
                }
            }

            // Only the seatback manager handles service lights. Off seatback an accepted call does
            // nothing.
            @Override
            public void registerServiceLightController(final int refId, final IPesEventCallback PESEventCallback)
                    throws RemoteException {

                final PackageManager pm =
                        mPackageManager;

                if (!mPrivilegeChecker
                        .checkIfeServiceAccessibility(pm
                                .getNameForUid(getCallingUid()))) {

                    Log.e(LOGTAG, "aidl call refused for " + pm.getNameForUid(getCallingUid()));
                } else {

                    Log.v(LOGTAG, "registerServiceLightController: " + eventManager);
                    if (eventManager != null) {

                        eventManager.subscribeServiceLightEvent(refId, PESEventCallback);
                    }
                }
            }

            // Returns null when the call is refused and an empty list off seatback. On seatback it
            // returns whatever a newly built IfePssDataSourceManager reports; a new one is built
            // on every call.
            @Override
            public List getReadingLight()
                    throws RemoteException {

                final PackageManager pm = mPackageManager;
                List list = null;

                if (!mPrivilegeChecker.
                        checkIfeServiceAccessibility(pm.getNameForUid(getCallingUid()))) {

                    Log.e(LOGTAG, "aidl call refused for " + pm.getNameForUid(getCallingUid()));

                } else {

                    Log.v(LOGTAG, "getReadingLight(): " );
                    list = new ArrayList<String>();

                    if (eventManager != null) {

                        list = new IfePssDataSourceManager(IfeService.this).getReadingLight();
                    }
                }
                return list;
            }

            // Returns 0 when the call is refused or when running off seatback. On seatback it
            // returns the value from a new IfePssDataSourceManager.
            @Override
            public int getAttendantCall()
                    throws RemoteException {

                final PackageManager pm = mPackageManager;
                int rc = 0;

                if (!mPrivilegeChecker.
                        checkIfeServiceAccessibility(pm.getNameForUid(getCallingUid()))) {

                    Log.e(LOGTAG, "aidl call refused for " + pm.getNameForUid(getCallingUid()));

                } else {

                    Log.v(LOGTAG, "getAttendantCall()" );

                    if (eventManager != null) {

                        rc = new IfePssDataSourceManager(IfeService.this).getAttendantCall();
                    }
                }
                return rc;
            }

            // Ends the manager's service light subscription for refId. Off seatback there is
            // nothing to undo, because registration was manager-only.
            @Override
            public void unregisterServiceLightController(final int refId)
                    throws RemoteException {

                final PackageManager pm = mPackageManager;

                if (!mPrivilegeChecker.checkIfeServiceAccessibility(pm.getNameForUid(getCallingUid()))) {

                    Log.e(LOGTAG,
                            "aidl call refused for " + pm.getNameForUid(getCallingUid()));
                } else {

                    if (eventManager != null) {

                        eventManager.unsubscribeServiceLightEvent(refId);
                    }
                }
            }

        // Settings events are handled only by the seatback manager. Off seatback an accepted call
        // does nothing.
        @Override
        public void registerSettingsController(final int refId,
                                               final ISettingsEventCallback
                                                   settingsEventCallback)
                                                   throws RemoteException {

            final PackageManager pm = mPackageManager;

            if (!mPrivilegeChecker.checkIfeServiceAccessibility(pm.getNameForUid(getCallingUid()))) {

                Log.e(LOGTAG,
                        "aidl call refused for " + pm.getNameForUid(getCallingUid()));
            } else {

                Log.v(LOGTAG, "registerSettingsController: " + eventManager);
                if (eventManager != null) {

                    eventManager.subscribeSettingEvent(refId, settingsEventCallback);
                }
            }
        }

        // Returns true only on seatback, when the status array is non-null, has at least three
        // entries and its second entry is 1. Examples: {0,1,0} gives true, {1,0,0} gives false,
        // and {0,1} gives false because a length of 2 fails the size test.
        @Override
        public boolean getCapsenceLedState()
                throws RemoteException {

            final PackageManager pm = mPackageManager;

            if (!mPrivilegeChecker.checkIfeServiceAccessibility(pm.getNameForUid(getCallingUid()))) {

                Log.e(LOGTAG,
                        "aidl call refused for " + pm.getNameForUid(getCallingUid()));
                return false;
            } else {

                Log.v(LOGTAG, "getCapsenceLedState()");
                if (eventManager != null) {

                    int[] capsenceLedStatus =
                            new IfeSettingsDataSourceManager(IfeService.this)
                            .getCapsenceLedStatus();

                    if (null == capsenceLedStatus || capsenceLedStatus.length <= 2) {
                        return false;
                    }
                    return capsenceLedStatus[1] == 1;
                }
            }
            return false;
        }

        // Mirrors registerSettingsController and acts only through the manager.
        @Override
        public void unregisterSettingsController(final int refId)
                throws RemoteException {

            final PackageManager pm = mPackageManager;

            if (!mPrivilegeChecker.checkIfeServiceAccessibility(pm.getNameForUid(getCallingUid()))) {

                Log.e(LOGTAG,
                        "aidl call refused for " + pm.getNameForUid(getCallingUid()));
            } else {

                if (eventManager != null) {

                    eventManager.unsubscribeSettingEvent(refId);
                }
            }
        }

        // Returns -1 when the call is refused. On seatback it asks the shared
        // IfeSystemDataSourceManager; otherwise it asks the system event proxy, which must exist,
        // so this requires a bind and no destroy since. Binder.getCallingUid is the same static
        // call that the other methods reach through the stub.
        @Override
        public int getPaStatus() throws RemoteException {

            Log.v(LOGTAG, "getPaStatus()");
            int rc = -1;

            if (!mPrivilegeChecker.checkIfeServiceAccessibility(
                    mPackageManager.getNameForUid(Binder.getCallingUid()))) {

                Log.e(LOGTAG,
                        "aidl call refused for " + mPackageManager.getNameForUid(
                                Binder.getCallingUid()));
                return rc;
            }

            if (eventManager != null) {
                // The data source manager is created on first use and then shared by getPaStatus,
                // getDecompressionStatus and getWeightOnWheelsStatus.
                if (null == systemDataSourceManager) {
                    systemDataSourceManager = new IfeSystemDataSourceManager(IfeService.this);
                }
                rc = ((IfeSystemDataSourceManager) systemDataSourceManager).getPaStatus();
            } else {
                rc = systemEventThread.getPaState();
            }
            return rc;
        }

        // Returns false when the call is refused or when running off seatback. On seatback it
        // reads the shared data source manager, creating it if needed.
        @Override
        public boolean getDecompressionStatus() throws RemoteException {

            if (!mPrivilegeChecker.checkIfeServiceAccessibility(
                    mPackageManager.getNameForUid(Binder.getCallingUid()))) {

                Log.e(LOGTAG,
                        "aidl call refused for " + mPackageManager.getNameForUid(
                                Binder.getCallingUid()));
                return false;
            }

            if (eventManager != null) {
                if (null == systemDataSourceManager) {
                    systemDataSourceManager = new IfeSystemDataSourceManager(IfeService.this);
                }
                return ((IfeSystemDataSourceManager) systemDataSourceManager)
                        .getDecompressionStatus();
            }
            return false;
        }

        // Same shape as getDecompressionStatus: false when refused or off seatback, otherwise the
        // data source manager's answer.
        @Override
        public boolean getWeightOnWheelsStatus() throws RemoteException {

            if (!mPrivilegeChecker.checkIfeServiceAccessibility(
                    mPackageManager.getNameForUid(Binder.getCallingUid()))) {

                Log.e(LOGTAG,
                        "aidl call refused for " + mPackageManager.getNameForUid(
                                Binder.getCallingUid()));
                return false;
            }

            if (eventManager != null) {
                if (null == systemDataSourceManager) {
                    systemDataSourceManager = new IfeSystemDataSourceManager(IfeService.this);
                }
                return ((IfeSystemDataSourceManager) systemDataSourceManager)
                        .getWeightOnWheelsStatus();
            }
            return false;
        }

        // On seatback the manager subscribes refId. Off seatback a non-null callback is stored,
        // and the argument-free ExConnect subscribe message is sent even when the callback was
        // null and nothing was stored.
        @Override
        public void registerExConnectUpdateEvent(final int refId,
                                               final IExConnectEventCallback exConnectEventCallback)
                throws RemoteException {

                final PackageManager pm = mPackageManager;

                if (!mPrivilegeChecker.checkIfeServiceAccessibility(
                        pm.getNameForUid(getCallingUid()))) {
                    Log.e(LOGTAG, "aidl call refused for "
                            + pm.getNameForUid(getCallingUid()));
                } else {
                    if (eventManager != null) {
                        eventManager.subscribeExConnectEvent(refId, exConnectEventCallback);
                    } else {
                        if (exConnectCallbackList != null && exConnectEventCallback != null) {
                            exConnectCallbackList.setCallback(refId, exConnectEventCallback);
                        }

                        if (systemEventHandler != null) {
                            systemEventHandler.sendEmptyMessage(MSG_SUBSCRIBE_EXIT_CONNECT_UPDATE);
                        }
                    }
                }
        }

        // Off seatback this clears refId's entry and then sends the unsubscribe message regardless
        // of how many other clients remain in the list.
        @Override
        public void unregisterExConnectUpdateEvent(final int refId)
                throws RemoteException {

                final PackageManager pm = mPackageManager;

                if (!mPrivilegeChecker.checkIfeServiceAccessibility(
                        pm.getNameForUid(getCallingUid()))) {
                    Log.e(LOGTAG, "aidl call refused for "
                            + pm.getNameForUid(getCallingUid()));
                } else {
                    if (eventManager != null) {
                        eventManager.unsubscribeExConnectEvent(refId);
                    } else {
                        if (exConnectCallbackList != null) {
                            exConnectCallbackList.setCallback(refId, null);
                        }

                        if (systemEventHandler != null) {
                            systemEventHandler.sendEmptyMessage(MSG_UNSUBSCRIBE_EXIT_CONNECT_UPDATE);
                        }
                    }
                }
        }

        // Returns a named sub-service binder. serviceId must be the exact name of an
        // InFlightServices constant: Enum.valueOf throws IllegalArgumentException for an unknown
        // name and NullPointerException for null. Only SURVEYS_SERVICE and INTERNAL produce a
        // binder; any other constant falls through the switch and null is returned.
        @Override
        public IBinder requestService(final String serviceId) throws RemoteException {

            Binder b = null;

            final PackageManager pm = mPackageManager;

            if (!mPrivilegeChecker.checkIfeServiceAccessibility(
                    pm.getNameForUid(getCallingUid()))) {
                Log.e(LOGTAG, "aidl call refused for "
                        + pm.getNameForUid(getCallingUid()));
                return b;
            }

            Log.v(LOGTAG, "Request service");
            InFlightServices service = InFlightServices.valueOf(serviceId);
            Log.v(LOGTAG, "Request service" + service);
            switch (service) {
                case SURVEYS_SERVICE:
                    Log.v(LOGTAG, "Request service called");
                    // The surveys service receives systemEventHandler, so its messages are queued
                    // on the same system event thread that this stub uses.
                    b = SurveysEventService.getInstance(IfeService.this, systemEventHandler);
                    break;

                case INTERNAL:
                    Log.v(LOGTAG, "Request dynamic logging service called");
                    b = DynamicLoggingService.getInstance(IfeService.this);
                    break;
            }

            return b;
        }

        // Stores a non-null controller for later lookup by subscribeServiceDiscoveryEvent. A null
        // controller is ignored.
        @Override
        public void registerServiceDiscoveryController(final int refId,
            final IServiceDiscoveryEventCallback serviceDiscoveryEventCallback)
            throws RemoteException {

            final PackageManager
                pm =
                mPackageManager;

            if (!mPrivilegeChecker
                .checkIfeServiceAccessibility(pm
                    .getNameForUid(getCallingUid()))) {

                Log.e(LOGTAG,
                    "aidl call refused for " + pm.getNameForUid(getCallingUid()));
            } else {

                if (serviceDiscoveryEventCallback != null) {
                    serviceDiscoveryCallbackList
                        .setCallback(refId, serviceDiscoveryEventCallback);
                }
            }
        }

        // Sends 11001 with the controller stored for refId in obj, or null if none was registered.
        @Override
        public void subscribeServiceDiscoveryEvent(final int refId)
            throws RemoteException {

            final PackageManager
                pm =
                mPackageManager;

            if (!mPrivilegeChecker
                .checkIfeServiceAccessibility(pm
                    .getNameForUid(getCallingUid()))) {

                Log.e(LOGTAG,
                    "aidl call refused for " + pm.getNameForUid(getCallingUid()));
            } else {

                Log.d(LOGTAG, "Received subscribe call for Service Discovery");
                Log.v(LOGTAG, "Thread count: " + Thread.activeCount());

                final Message
                    message =
                    new Message();
                message.what =
                    11001;
                message.arg1 =
                    refId;
                message.obj =
                    serviceDiscoveryCallbackList
                        .getCallback(refId);

                if (systemEventHandler != null) {
                    systemEventHandler.sendMessage(message);
                }
            }
        }

        // Sends 11002 with only the refId. The stored controller remains until
        // unregisterServiceDiscoveryController.
        @Override
        public void unsubscribeServiceDiscoveryEvent(final int refId)
            throws RemoteException {

            final PackageManager
                pm =
                mPackageManager;

            if (!mPrivilegeChecker
                .checkIfeServiceAccessibility(pm
                    .getNameForUid(getCallingUid()))) {

                Log.e(LOGTAG,
                    "aidl call refused for " + pm.getNameForUid(getCallingUid()));
            } else {

                Log.d(LOGTAG, "Received subscribe call for Service Discovery");
                Log.v(LOGTAG, "Thread count: " + Thread.activeCount());

                final Message
                    message =
                    new Message();
                message.what =
                    11002;
                message.arg1 =
                    refId;

                if (systemEventHandler != null) {
                    systemEventHandler.sendMessage(message);
                }
            }
        }

        // Clearing the entry unregisters the binder; no message is sent.
        @Override
        public void unregisterServiceDiscoveryController(final int refId)
            throws RemoteException {

            final PackageManager
                pm =
                mPackageManager;

            if (!mPrivilegeChecker
                .checkIfeServiceAccessibility(pm
                    .getNameForUid(getCallingUid()))) {

                Log.e(LOGTAG,
                    "aidl call refused for " + pm.getNameForUid(getCallingUid()));
            } else {

                if (serviceDiscoveryCallbackList != null) {

                    serviceDiscoveryCallbackList
                        .setCallback(refId, null);
                }
            }
        }

        // On seatback the manager takes the callback. Off seatback registering and subscribing
        // happen in one step: the callback is stored, then 19001 is sent with obj read back from
        // the list, which is the callback just stored.
        @Override
        public void registerEPGController (final  int refId, final IEPGEventCallback iEpgEventCallback)
                throws RemoteException{

            final PackageManager
                    pm =
                    mPackageManager;

            if (!mPrivilegeChecker
                    .checkIfeServiceAccessibility(pm
                            .getNameForUid(getCallingUid()))) {

                Log.e(LOGTAG,
                        "aidl call refused for " + pm.getNameForUid(getCallingUid()));
            } else {

                if (eventManager != null){
                    eventManager.subscribeEPGEvent(refId, iEpgEventCallback);
                }else  if(epgCallbackList != null && iEpgEventCallback != null){
                    epgCallbackList.setCallback(refId, iEpgEventCallback);

                    if(systemEventHandler != null){
                        Message message = new Message();
                        message.what = 19001;
                        message.arg1 = refId;
                        message.obj = epgCallbackList.getCallback(refId);

                        if(systemEventHandler != null){
                            systemEventHandler.sendMessage(message);
                        }

                    }
                }

            }
        }


        // Off seatback the entry is cleared before 19002 is built. getCallback then returns null
        // for refId, so the message carries only the refId.
        @Override
        public void unregisterEPGController (final  int refId) throws RemoteException{

            final PackageManager
                    pm =
                    mPackageManager;

            if (!mPrivilegeChecker
                    .checkIfeServiceAccessibility(pm
                            .getNameForUid(getCallingUid()))) {

                Log.e(LOGTAG,
                        "aidl call refused for " + pm.getNameForUid(getCallingUid()));
            } else {

                if (eventManager != null){
                    eventManager.unsubscribeEPGEvent(refId);
                }else if(epgCallbackList != null) {

                    epgCallbackList.setCallback(refId, null);

                    if(systemEventHandler != null){
                        Message message = new Message();
                        message.what = 19002;
                        message.arg1 = refId;
                        message.obj = epgCallbackList.getCallback(refId);

                        if(systemEventHandler != null){
                            systemEventHandler.sendMessage(message);
                        }
                    }
                }
            }
        }


        };

    /**
     * A static field like the other lists, set in onBind and nulled in onDestroy.
     */
    private static SurveyCallbackList surveyCallbackList;
    /**
     * Built during construction with Looper.myLooper(), the looper of the thread that constructs
     * the service. It is passed to the player and map thread factories in onBind.
     */
    private WorkerHandler
        serviceHandler =
        new WorkerHandler(
            Looper.myLooper());
    /**
     * Mirrors the MultiPlayerListManager singleton. It is set in onBind, used for the handler and
     * the type cache, and nulled in onDestroy.
     */
    private MultiPlayerListManager
        mediaPlayerThread =
        null;
    /**
     * Mirrors the SystemEventProxy singleton. getPaStatus reads its state directly off seatback.
     */
    private SystemEventProxy
        systemEventThread =
        null;
    /**
     * Mirrors the MultiMapListManagerThread singleton. activateMap reads its handler on each call.
     */
    private MultiMapListManagerThread
        flightMapImageThread =
        null;
    /**
     * The lists are static so the static getters can share them. Only onBind and onDestroy assign
     * them.
     */
    private static MediaPlayerCallbackList
        mediaPlayerCallbackList;
    private static FlightDataCallbackList
        flightDataCallbackList;
    private static FlightMapImageCallbackList
            flightMapImageCallbackList;
    private static SeatEventCallbackList
        seatEventCallbackList;
    private static SystemServiceCallbackList
        systemServiceCallbackList;
    private static PacInternalEventCallbackList
        pacInternalEventCallbackList;
    private static IfeServiceEventCallbackList
        ifeServiceEventCallbackList;
    private static InventoryAdjstCallbackList
        inventoryAdjstCallbackList;
    private static ServiceDiscoveryCallbackList
        serviceDiscoveryCallbackList;
    private static ComponentActivationCallbackList
        componentActivationCallbackList;
    private static CallbackList<ILiveTextNewsUpdateCallback> liveTextNewsUpdateCallbackList;
    private static CallbackList<ICatalogStatusUpdateCallback> shoppingUpdateCallbackList;
    private static StationListingCallbackList stationListingCallbackList;
    private static ConnectingGateCallbackList connectingGateCallbackList;
    private static CallbackList<IExConnectEventCallback> exConnectCallbackList;
    private static CallbackList<IOrderStatusChangedCallback> crewOrderCallbackList;
    private static CallbackList<IEPGEventCallback> epgCallbackList;
    /**
     * Null until onBind reads it, and filled in lazily by the media methods and the player death
     * handler when it is still null.
     */
    private MediaPlayerHandler
        mediaPlayerHandler =
        null;
    /**
     * Replaced on every bind and never cleared. Every send through it in this class is
     * null-guarded for the time before the first bind.
     */
    private ServiceHandler
        systemEventHandler =
        null;
    /**
     * Set in onBind and refreshed by activateMap before each send.
     */
    private MultiMapListManagerHandler
            flightMapImageHandler =
            null;
    /**
     * Created on first use by the seatback status getters and reused afterwards.
     */
    private IfeSystemDataSourceManager systemDataSourceManager;
    /**
     * Counts onBind calls over this service instance's life. It is never decreased and is used
     * only for logging.
     */
    private int
        bindCount =
        0;
    /**
     * Set in onCreate. Every stub method uses it to turn the calling uid into a package name for
     * the privilege check.
     */
    private PackageManager
        mPackageManager;
    /**
     * Set in onCreate and consulted at the start of every stub method.
     */
    private PrivilegeChecker
        mPrivilegeChecker;

    /**
     * The what values for the argument-free messages sent with sendEmptyMessage. As with the
     * literal pairs such as 6001 and 6002, subscribe values end in 001 and unsubscribe values in
     * 002. None of them equals a literal code sent to the system event handler elsewhere in this
     * class.
     */
    private static final int MSG_SUBSCRIBE_SHOPPING_UPDATE_EVENT = 14001;
    private static final int MSG_UNSUBSCRIBE_SHOPPING_UPDATE_EVENT = 14002;
    private static final int MSG_SUBSCRIBE_LIVE_TEXT_NEWS_UPDATE_EVENT = 12001;
    private static final int MSG_UNSUBSCRIBE_LIVE_TEXT_NEWS_UPDATE_EVENT = 12002;
    private static final int MSG_SUBSCRIBE_EXIT_CONNECT_UPDATE = 17001;
    private static final int MSG_UNSUBSCRIBE_EXIT_CONNECT_UPDATE = 17002;

}
