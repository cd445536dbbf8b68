/*
 * Delivers service light changes, reading light and attendant call, to remote callbacks stored by
 * reference ID. The class is itself a RemoteCallbackList: each callback is registered with its ID
 * as cookie, so onCallbackDied can remove it from callbacksByRefId. Delivery iterates a copy of
 * the map's keys, not a broadcast. A failing call removes that ID through clear, and kill empties
 * both the list and the map.
 */
package aero.panasonic.inflight.services.data.callbackmanager;

import aero.panasonic.inflight.services.data.listener.Servicelights.ServiceLightEventListener;
import aero.panasonic.inflight.services.ifeservice.aidl.IPesEventCallback;
import aero.panasonic.inflight.services.utils.Log;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ServiceLightEventCallbackManager extends RemoteCallbackList<IPesEventCallback> {

    private final static String TAG = ServiceLightEventCallbackManager.class.getSimpleName();

    private final ServiceLightEventListener listener = new ServiceLightEventListener() {
        @Override
        public void onPesReadingLightChanged(List<Integer> states) {
            triggerReadingLightsChangedEvents(states);
        }

        @Override
        public void onPesAttendantCallChanged(int state) {
            triggerAttendantCallChangedEvents(state);
        }

        @Override
        public void onError(String action) {

        }
    };

    /**
     * Raw map from Integer reference ID to callback; this, not the list's broadcast, decides who
     * is called.
     */
    private HashMap callbacksByRefId = new HashMap();

    public ServiceLightEventCallbackManager() {
    }

    /**
     * Replaces any earlier callback under this ID in the map. The ID is also the cookie that
     * onCallbackDied casts back to int.
     */
    public void subscribe(int referenceId, final IPesEventCallback callback) {
        Log.v(TAG, "subscribe() refId = " + referenceId);
        callbacksByRefId.put(referenceId, callback);
        register(callback, referenceId);
    }

    /**
     * remove returns null for an unknown ID, so nothing is unregistered.
     */
    public void unsubscribe(int referenceId) {
        Log.v(TAG, "unsubscribe() refId = " + referenceId);
        IPesEventCallback callback = (IPesEventCallback) callbacksByRefId.remove(referenceId);
        if (callback != null) {
            unregister(callback);
        }
    }

    void triggerAttendantCallChangedEvents(int isAttendantCallIssued) {
        Log.v(TAG, "triggerAttendantCallChangedEvents() : " +
                callbacksByRefId.size());
        // Iterate over a copy, since clear() removes dead callbacks from the map.
        for (Iterator localIterator = new ArrayList<Object>(callbacksByRefId.keySet()).iterator();
             localIterator.hasNext(); ) {
            Integer key = (Integer) localIterator.next();
            IPesEventCallback callback = (IPesEventCallback) callbacksByRefId.get(key);
            try {
                callback.onPesAttendantCallChanged(isAttendantCallIssued);
            } catch (RemoteException e) {
                e.printStackTrace();
                clear(key);
            }
        }
    }

    /**
     * state must hold at least one element; only state.get(0) is delivered, so an empty list
     * throws IndexOutOfBoundsException.
     */
    void triggerReadingLightsChangedEvents(List<Integer> state) {
        Log.v(TAG, "triggerReadingLightsChangedEvents(): " + callbacksByRefId
                .size());
        // Iterate over a copy, since clear() removes dead callbacks from the map.
        for (Iterator localIterator = new ArrayList<Object>(callbacksByRefId.keySet()).iterator();
             localIterator.hasNext(); ) {
            Integer key = (Integer) localIterator.next();
            IPesEventCallback callback = (IPesEventCallback) callbacksByRefId.get(key);
            try {
                callback.onPesReadingLightChanged(state.get(0));
            } catch (RemoteException e) {
                e.printStackTrace();
                clear(key);
            }
        }
    }

    /**
     * Removes the ID's map entry and unregisters the callback it held, so later triggers skip it.
     */
    private void clear(int referenceId) {
        Log.i(TAG, "clear() " + referenceId);
        unregister((IPesEventCallback) callbacksByRefId.remove(referenceId));
    }

    /**
     * The binder check keeps a newer callback for the same ID. For example, if ID 5 is
     * re-subscribed with B and the older A then dies, the map holds B, the binders differ, and B
     * is kept.
     */
    @Override
    public void onCallbackDied(IPesEventCallback callback, Object cookie) {
        super.onCallbackDied(callback, cookie);
        IPesEventCallback current = (IPesEventCallback) callbacksByRefId.get((int) cookie);
        if (current != null && current.asBinder() == callback.asBinder()) {
            clear((int)cookie);
        }
    }

    /**
     * After kill the map is empty, so both trigger methods deliver nothing until new subscriptions
     * arrive.
     */
    @Override
    public void kill() {
        super.kill();
        callbacksByRefId.clear();
    }

    public ServiceLightEventListener getServiceLightEventListener() {
        return listener;
    }
}
