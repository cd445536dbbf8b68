package aero.panasonic.inflight.services.systemevents;

import aero.panasonic.inflight.services.ifeservice.FlightDataDecompressionEventDetail;
import aero.panasonic.inflight.services.ifeservice.FlightDataPAEventDetail;
import aero.panasonic.inflight.services.ifeservice.FlightDataWeightOnWheelsEventDetail;
import aero.panasonic.inflight.services.ifeservice.NetworkConnectivityEventDetail;
import aero.panasonic.inflight.services.ifeservice.aidl.EventDetail;
import aero.panasonic.inflight.services.ifeservice.aidl.IIfeServiceApi;
import aero.panasonic.inflight.services.ifeservice.aidl.ISystemEventCallback;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.ServiceUtil;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.os.RemoteException;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Bridges the service's AIDL system events to local broadcasts. The controller registers itself as
 * one of its own listeners.
 */
class SystemEventsController implements ISystemEventListener {
    private static final String TAG = SystemEventsController.class.getSimpleName();
    private SystemEventListener listener = null;

    /**
     * An interface of system event listener.
     */
    @SuppressWarnings("unused")
    public interface SystemEventListener {
        /**
         * When the capsense state changed, {@see onCapsenseStateChanged}.
         *
         * @param state if true the capsense is on, otherwise, the state is off.
         */
        void onCapsenseStateChanged(boolean state);

        /**
         * When a error happens, this method will be called.
         *
         * @param error error message
         */
        void onError(String error);

        /**
         * When the PA status changed, {@see onPaStatusChanged}.
         *
         * @param status 0 indicates no PA is broadcasting; otherwise, some PA is broadcasting.
         */
        void onPaStatusChanged(int status);

        /**
         * When the flight needs to switch between compression/decompression, the onDecompressionChanged() will be called to notify
         * that the device should also implement same logic accordingly
         *
         * @param on true indicates decompression, false suggests compression
         */
        void onDecompressionChanged(boolean on);

    }

    /**
     * Ordinals accepted by subscribe but not yet sent to the service. They are cleared only after
     * a successful remote subscribe.
     */
    ArrayList<Integer> pendingEventIds = new ArrayList<Integer>();

    /**
     * The reference to the underlying service
     */
    private IIfeServiceApi service = null;

    /**
     * The android application context
     */
    private Context context = null;

    /**
     * The subscriber id used to identify this subscriber.
     */
    private int subscriberId = 0;

    /**
     * The listeners who are interested in this event.
     */
    private ArrayList<ISystemEventListener> listeners = null;

    /**
     * The events which we are subscribed to
     */
    private ArrayList<Integer> subscribedEventIds = null;

    private boolean serviceBound = false;

    /**
     * Set when subscribe runs before the service is bound. onServiceConnected then sends
     * pendingEventIds.
     */
    private boolean subscribePending = false;

    private EventServiceConnection serviceConnection = new EventServiceConnection();

    /**
     * The AIDL callback that takes events from the service and redirects them to us.
     */
    private final ISystemEventCallback.Stub systemEventCallback = new ISystemEventCallback.Stub() {
        // Each non-null event goes to each listener only while its ordinal is still in
        // subscribedEventIds, so events arriving after unSubscribe are dropped.
        @Override
        public void onSystemEvent(List<EventDetail> eventDetailList) throws RemoteException {
            if (listeners != null) {
                for (ISystemEventListener listener : listeners) {
                    for (EventDetail EventDetail : eventDetailList) {
                        if (EventDetail != null) {
                            String eventName = SystemV1Events.getSystemV1EventName(EventDetail.myEventId);
                            if (subscribedEventIds.contains(EventDetail.myEventId.ordinal())) {
                                listener.onSystemEventUpdate(eventName, EventDetail);
                            }
                        }
                    }
                }
            }
        }


        // The controller unbinds and drops its context only once no event ids remain. A partial
        // unsubscribe keeps the binding.
        @Override
        public void onUnsubscribeDone() throws RemoteException {
            Log.v(TAG, "unSubscribeDone: " + subscribedEventIds.size());
            if (subscribedEventIds.size() == 0) {
                Log.v(TAG, "calling remove()");
                remove();
            }
        }

        @Override
        public void onSubscribeDone() throws RemoteException {
            // do nothing
        }

        // PA and decompression changes come through dedicated callbacks and are broadcast whether
        // or not those events are subscribed.
        @Override
        public void onPaStatusChanged(int active) throws RemoteException {
            broadcastPaStatus(active);
        }

        @Override
        public void onDecompressionStatusChanged(boolean decompressionEnabled) throws RemoteException {
            broadcastDecompressionStatus(decompressionEnabled);
        }
    };
    private String appId;

    /**
     * Constructor of SystemEventsController. To initialize the members of this class.
     * do the binding to local service.
     *
     * @param applicationContext The application context
     * @param appId              The application ID
     */
    SystemEventsController(Context applicationContext, String appId) {
        this.context = applicationContext;
        // The identity hash identifies this controller to the service on every subscribe and
        // unsubscribe call.
        this.subscriberId = hashCode();
        this.appId = appId;
        // Initialize lists
        listeners = new ArrayList<ISystemEventListener>();
        subscribedEventIds = new ArrayList<Integer>();

        if (listeners != null) {
            Log.v(TAG, "Adding a listener");
            // Because the controller is its own listener, every delivered event reaches
            // onSystemEventUpdate and is rebroadcast locally.
            listeners.add(this);
        }

        Log.v(TAG, "SystemEventsController calling bindService");
        ServiceUtil serviceUtil = new ServiceUtil(context);

        // Binding completes asynchronously in onServiceConnected. subscribe calls made before that
        // are queued.
        serviceUtil.bindToIfeService(serviceConnection, 73);
    }

    /**
     * Whenever a FlightDataEventDetail is needed register in order to get event data
     * back.
     *
     * @param SystemEvents system event control value
     */
    protected final void subscribe(List<SystemV1Events> SystemEvents) {
        // Events are tracked by enum ordinal. Ids already subscribed are not queued again, so a
        // repeated subscribe sends nothing.
        List<Integer> SystemEventsTempInt = new ArrayList<Integer>();

        for (int i = 0; i < SystemEvents.size(); i++) {
            int ordinal = SystemEvents.get(i).ordinal();
            SystemEventsTempInt.add(ordinal);
        }

        for (Integer iter : SystemEventsTempInt) {
            if (!subscribedEventIds.contains(iter)) {
                pendingEventIds.add(iter);
                subscribedEventIds.add(iter);
            }
        }

        // When the service is not bound, or the remote call throws, the ids stay in
        // pendingEventIds even though they are already in subscribedEventIds.
        if (pendingEventIds.size() > 0) {

            Log.v(TAG, "Subscribing to the server");
            try {
                if (service != null && serviceBound) {
                    service.subscribe(pendingEventIds, subscriberId, systemEventCallback);
                    pendingEventIds.clear();
                } else {
                    subscribePending = true;
                }
            } catch (RemoteException e) {
                subscribePending = true;
                Log.exception(e);
            }

        }
    }

    /**
     * Whenever a FlightDataEventDetail is no longer needed remove event subscription so as
     * to stop receiving updates.
     * <b>BEWARE: it removes the system event listener</b>
     *
     * @param SystemEvents system event control value
     */
    protected final void unSubscribe(List<SystemV1Events> SystemEvents) {
        ArrayList<Integer> SystemEventsInt = new ArrayList<Integer>();

        for (int i = 0; i < SystemEvents.size(); i++) {
            int ordinal = SystemEvents.get(i).ordinal();
            SystemEventsInt.add(ordinal);
        }

        // iter is an Integer, so remove works by value; unboxing it to int would remove by index
        // instead.
        for (Integer iter : SystemEventsInt) {
            if (subscribedEventIds.contains(iter)) {
                subscribedEventIds.remove(iter);
            }
        }

        // The full requested list is sent, including ids that were never subscribed. With no
        // service the request is neither sent nor queued.
        try {
            if (service != null) {
                service.unsubscribe(SystemEventsInt, subscriberId, systemEventCallback);
            }
        } catch (RemoteException e) {
            Log.exception(e);
        }
    }

    final int getPaStatus() {
        return serviceConnection.getPaStatus();
    }

    final boolean getDecompressionStatus() {
        return serviceConnection.getDecompressionStatus();
    }

    /**
     * Receivers get the action, the event name, a "data" bundle holding "state", and appId as
     * "serviceInstanceId".
     */
    private void broadcastSystemEvent(SystemV1Events eventName, int state) {

        Log.v(TAG, "broadcastSystemEvent() event = " + eventName.toString() + ", value = " + state);
        if (context != null) {
            Intent intent = new Intent();
            Bundle b = new Bundle();

            b.putInt("state", state);

            intent.setAction("aero.panasonic.inflight.services.systemV1.SYSTEM_EVENT");
            intent.putExtra("eventName", eventName.toString());
            intent.putExtra("data", b);
            intent.putExtra("serviceInstanceId", appId);

            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * This method broadcast PA state changed event.
     *
     * @param state the PA system state.
     */
    final void broadcastPaStatus(int state) {
        broadcastSystemEvent(SystemV1Events.PA, state);
    }

    /**
     * This method broadcast decompression state changed event.
     *
     * @param state the decompression state.
     */
    final void broadcastDecompressionStatus(boolean state) {
        // true is sent as 1 and false as 0.
        broadcastSystemEvent(SystemV1Events.DECOMPRESSION, state ? 1 : 0);
    }

    /**
     * In order to prevent any memory leaks and other unwanted activity stop any communication
     * all references to the underlying service.
     */
    protected final void remove() {
        if (context != null) {
            if (serviceConnection != null) {
                Log.d(TAG, "SystemEventsController calling unbindService");
                if (serviceBound) {
                    serviceBound = false;
                    context.unbindService(serviceConnection);
                }
                serviceConnection = null;
                service = null;
            }
            context = null;
        }
        listener = null;
    }

    /**
     * The detail is cast according to the event name, so a detail of another class under that name
     * throws ClassCastException. Unknown names are broadcast with an empty bundle. Nothing is sent
     * after remove().
     */
    @Override
    public void onSystemEventUpdate(String evt, Parcelable eventDetail) {
        Intent intent = new Intent();
        Bundle b = new Bundle();

        if (evt.equalsIgnoreCase(SystemV1Events.getSystemV1EventName(SystemV1Events.PA))) {
            int paStatus = ((FlightDataPAEventDetail) eventDetail).getState();
            // A PA value other than 0 or 1 leaves "state" unset in the bundle.
            if (paStatus == 1) {
                b.putInt("state", 1);
            } else if (paStatus == 0) {
                b.putInt("state", 0);
            }
        } else if (evt.equalsIgnoreCase(SystemV1Events.getSystemV1EventName(SystemV1Events.DECOMPRESSION))) {
            boolean state = ((FlightDataDecompressionEventDetail) eventDetail).getState();
            b.putInt("state", (state ? 1 : 0));
        } else if (evt.equalsIgnoreCase(SystemV1Events.getSystemV1EventName(SystemV1Events.WEIGHT_ON_WHEELS))) {
            int state = ((FlightDataWeightOnWheelsEventDetail) eventDetail).getState();
            b.putInt("state", state);
        } else if (evt.equalsIgnoreCase(SystemV1Events.getSystemV1EventName(SystemV1Events.LOCAL_NETWORK_AVAILABILITY))) {
            boolean state = ((NetworkConnectivityEventDetail) eventDetail).getState();
            b.putInt("state", state ? 1 : 0);
        }
        intent.setAction("aero.panasonic.inflight.services.systemV1.SYSTEM_EVENT");
        intent.putExtra("eventName", evt);
        intent.putExtra("data", b);
        intent.putExtra("serviceInstanceId", appId);
        if (context != null) {
            Log.d(TAG, "Broadcast " + intent.getAction());
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * This inner class handles all connection related stuff with the service
     * and handles automatic un-subscription in case of a service disconnection
     */
    final class EventServiceConnection implements ServiceConnection {

        @Override
        public final void onServiceConnected(ComponentName name, IBinder service) {

            // This is set before the pending check, so the serviceBound test below passes on
            // connect.
            serviceBound = true;

            Log.d(TAG, "Service connected");
            SystemEventsController.this.service = IIfeServiceApi.Stub.asInterface(service);
            if (SystemEventsController.this.service != null) {
                Log.v(TAG, "initialize IfeServiceApi succeed!");

                // Sends the ids queued while the service was unbound.
                if (subscribePending) {
                    Log.v(TAG, "Subscribing to the server");
                    try {
                        if (SystemEventsController.this.service != null && serviceBound) {
                            SystemEventsController.this.service.subscribe(pendingEventIds, subscriberId, systemEventCallback);
                            pendingEventIds.clear();
                        } else {
                            subscribePending = true;
                        }
                    } catch (RemoteException e) {
                        Log.exception(e);
                    }
                }

                // Right after connecting, the current PA and decompression states are broadcast
                // once, so listeners start with a known value.
                broadcastPaStatus(getPaStatus());
                broadcastDecompressionStatus(getDecompressionStatus());
            } else {
                Log.e(TAG, "initialize IfeServiceApi error!");
            }
        }

        /**
         * Unbinding here stops further connection callbacks. After this, subscribe only queues
         * ids.
         */
        @Override
        public final void onServiceDisconnected(ComponentName name) {
            Log.i(TAG, "IFEService stopped unexpectedly");

            Log.v(TAG, "SystemEventsController calling unbindService");
            if (SystemEventsController.this.context != null
                    && serviceConnection != null) {
                SystemEventsController.this.context.unbindService(serviceConnection);
            }

            SystemEventsController.this.service = null;
            SystemEventsController.this.serviceBound = false;
        }

        /**
         * To get the PA status
         *
         * @return the PA status from the service, or -1 if it is not available
         */
        final int getPaStatus() {
            Log.v(TAG, "getPaStatus()");
            // -1 means no service or a failed remote call; PaStatus.getPaStatus maps it to
            // PA_STATUS_UNKNOWN.
            int state = -1;
            Log.v(TAG, "mService != null ? " + (SystemEventsController.this.service != null));
            if (SystemEventsController.this.service != null) {
                try {
                    state = SystemEventsController.this.service.getPaStatus();
                } catch (RemoteException e) {
                    e.printStackTrace();
                    Log.e(TAG, "calling remote method getPaStatus() error: " + e.getLocalizedMessage());
                }
            }
            return state;
        }

        /**
         * To get the decompression status
         *
         * @return value true (the data format is decompressed), false (the data format is compressed)
         */
        final boolean getDecompressionStatus() {
            // false is returned both when the call fails and when the data is compressed, and the
            // two cannot be told apart.
            boolean compressionStatus = false;

            if (SystemEventsController.this.service != null) {
                try {
                    compressionStatus = SystemEventsController.this.service.getDecompressionStatus();
                } catch (RemoteException e) {
                    e.printStackTrace();
                    Log.e(TAG, "calling remote method getDecompressionStatus() error: " + e.getLocalizedMessage());
                }
            }
            return compressionStatus;
        }
    }
}
