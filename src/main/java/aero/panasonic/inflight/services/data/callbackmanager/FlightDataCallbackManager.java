/*
 * Routes flight data updates to remote callbacks that asked for specific FlightDataV2Info values.
 * Subscribers are registered in a RemoteCallbackList, stored by reference ID, and added to one set
 * per requested value. Updates arrive either directly as a FlightDataV2Info with data, or as a
 * named Event translated through FLIGHT_DATA_EVENTS_MAP. Both paths end in
 * triggerFlightDataInfoUpdate, which sends to registered callbacks found in that value's set. A
 * failing callback is dropped from delivery.
 */
package aero.panasonic.inflight.services.data.callbackmanager;

import aero.panasonic.inflight.services.data.fs.event.Event;
import aero.panasonic.inflight.services.data.listener.FlightDataEventListener;
import aero.panasonic.inflight.services.flightdata.v2.FlightDataV2Info;
import aero.panasonic.inflight.services.ifeservice.aidl.IFlightDataEventCallback;
import aero.panasonic.inflight.services.utils.Log;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FlightDataCallbackManager {
    private static final String TAG = FlightDataCallbackManager.class.getSimpleName();
    /**
     * Translates event names into FlightDataV2Info values. Only the flight ID name is mapped, so
     * every other named event is dropped by triggerFlightDataEvent.
     */
    public static Map<String, FlightDataV2Info> FLIGHT_DATA_EVENTS_MAP=new HashMap<>();
    static {
        FLIGHT_DATA_EVENTS_MAP.put("core.flightdata.flight_id", FlightDataV2Info.FLIGHT_ID);
    }

    private HashMap callbacksByRefId;
    /**
     * Keyed by FlightDataV2Info, each value a Set of callbacks. The constructor creates a set for
     * every enum value, so later get calls never return null.
     */
    private HashMap callbacksByEvent;
    private RemoteCallbackList<IFlightDataEventCallback> mCallbacks;
    private final FlightDataEventListener flightDataListener = new FlightDataEventListener() {
        @Override
        public void onFlightDataInfoUpdate(FlightDataV2Info flightDataInfo, String info) {
            Log.d(TAG,
                    "onFlightDataInfoUpdate() " + flightDataInfo.name());
            triggerFlightDataInfoUpdate(flightDataInfo,info);
        }

        @Override
        public void onEventUpdate(Event event) {
            triggerFlightDataEvent(event);
        }

        @Override
        public void onError(String action) {

        }


    };

    public FlightDataCallbackManager() {
        callbacksByRefId = new HashMap();
        callbacksByEvent = new HashMap();
        for (FlightDataV2Info info : FlightDataV2Info.values()) {
            callbacksByEvent.put(info, new HashSet<IFlightDataEventCallback>());
        }
        mCallbacks = new RemoteCallbackList<>();
    }

    public FlightDataEventListener getFlightDataEventListener() {
        return flightDataListener;
    }

    public void subscribe(List<Integer> infoIds, int referenceId,
                          final IFlightDataEventCallback flightDataCallback) {

        // Registration and the ID entry happen even when infoIds is empty. A second subscribe
        // under the same ID replaces only the map entry; the earlier callback stays registered and
        // in its event sets.
        mCallbacks.register(flightDataCallback);
        callbacksByRefId.put(referenceId, flightDataCallback);

        for (Integer infoId : infoIds) {
            // infoId is an ordinal. For example, 0 selects FlightDataV2Info.values()[0]; a value
            // outside the enum throws before later IDs are added.
            FlightDataV2Info flightDataV1Info = FlightDataV2Info.values()[infoId];
            ((Set) callbacksByEvent.get(flightDataV1Info)).add(flightDataCallback);
        }
    }

    /**
     * Fully removes the callback stored under this ID: registration, map entry and every event
     * set.
     */
    public void unsubscribe(int referenceId) {
        if (callbacksByRefId.containsKey(referenceId)) {
            IFlightDataEventCallback callback = (IFlightDataEventCallback) callbacksByRefId.remove(referenceId);
            mCallbacks.unregister(callback);
            removeFromEventSets(callback);
        }
    }

    /**
     * Scans every event set, because the callback's subscribed values are not recorded anywhere.
     */
    private void removeFromEventSets(IFlightDataEventCallback callback) {
        for (Object callbacks : callbacksByEvent.values()) {
            ((Set) callbacks).remove(callback);
        }
    }

    /**
     * Partial unsubscribe: the callback leaves only the listed sets and stays registered and
     * mapped. An unknown ID does nothing.
     */
    public void unsubscribe(List<Integer> infoIds, int referenceId) {
        if (callbacksByRefId.containsKey(referenceId)) {
            IFlightDataEventCallback flightDataCallback = (IFlightDataEventCallback) callbacksByRefId.get(referenceId);
            for (Integer infoId : infoIds) {
                FlightDataV2Info flightDataV1Info = FlightDataV2Info.values()[infoId];
                ((Set) callbacksByEvent.get(flightDataV1Info)).remove(flightDataCallback);
            }
        }
    }

    /**
     * Named events are translated to their FlightDataV2Info. For example,
     * "core.flightdata.flight_id" becomes FLIGHT_ID and its data is passed on unchanged.
     */
    public void triggerFlightDataEvent(Event event) {
        FlightDataV2Info flightDataV1Info = FLIGHT_DATA_EVENTS_MAP.get(event.getEventName());
        if (flightDataV1Info == null) {
            return;
        }
        triggerFlightDataInfoUpdate(flightDataV1Info, event.getData());
    }

    /**
     * A callback receives the update only if it is both registered and in this value's set. The
     * value is sent as its ordinal, so FLIGHT_ID arrives as FLIGHT_ID.ordinal().
     */
    public void triggerFlightDataInfoUpdate(FlightDataV2Info flightDataV1Info, String data) {
        Log.d(TAG, "triggerFlightDataInfoUpdate");
        Set<IFlightDataEventCallback> callbacks = ((Set<IFlightDataEventCallback>) callbacksByEvent.get(flightDataV1Info));
        int broadcastCount = mCallbacks.beginBroadcast();
        for (int i = 0; i < broadcastCount; i++) {
            IFlightDataEventCallback callback = mCallbacks.getBroadcastItem(i);
            if (callbacks.contains(callback)) {
                try {
                    callback.onFlightDataEventUpdate(flightDataV1Info.ordinal(), data);
                } catch (RemoteException e) {
                    // A failing callback is unregistered and removed from the event sets, but
                    // stays in callbacksByRefId.
                    mCallbacks.unregister(callback);
                    removeFromEventSets(callback);
                    Log.exception(e);
                    Log.e(TAG, "flight data callback error " + callback.toString());
                }
            }
        }
        mCallbacks.finishBroadcast();
    }


}
