/*
 * Broadcasts each connecting gate event's data text to every registered remote callback.
 */
package aero.panasonic.inflight.services.data.callbackmanager;

import aero.panasonic.inflight.services.data.fs.event.Event;
import aero.panasonic.inflight.services.ifeservice.aidl.IConnectingGateInfoChangedCallback;
import aero.panasonic.inflight.services.utils.Log;

import android.os.RemoteException;

import java.util.Arrays;
import java.util.Collection;

/**
 * Sends the file server's connecting gate events to the subscribed callbacks.
 */
public class ConnectingGateCallbackManager extends CallbackManager<IConnectingGateInfoChangedCallback> {

    /**
     * The two server event names that count as connecting gate events; only the data is passed on,
     * so callbacks cannot tell an update from a clear by name.
     */
    public static final Collection<String> CONNECTING_GATE_EVENTS =
            Arrays.asList("core.connecting_gate.data_update", "core.connecting_gate.data_clear");

    @Override
    protected void triggerEvent(Event event) {
        // beginBroadcast and finishBroadcast must pair around the loop; each failing callback is
        // caught on its own, so the rest still get the event.
        int n = mCallbacks.beginBroadcast();
        for (int i = 0; i < n; i++) {
            try {
                mCallbacks.getBroadcastItem(i).onConnectingGateInfoChangedEvent(event.getData());
            } catch (RemoteException e) {
                Log.exception(e);
            }
        }
        mCallbacks.finishBroadcast();
    }
}
