/*
 * Looks up each ExConnect server event in a name table built once at class load, then broadcasts
 * the event's id and data text to every registered callback.
 */
package aero.panasonic.inflight.services.data.callbackmanager;

import aero.panasonic.inflight.services.data.fs.event.Event;
import aero.panasonic.inflight.services.ifeservice.internal.ExConnectEvent;
import aero.panasonic.inflight.services.ifeservice.aidl.IExConnectEventCallback;
import aero.panasonic.inflight.services.utils.Log;

import android.os.RemoteException;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the file server's ExConnect events, with the event's id, to the subscribed callbacks.
 */
public class ExConnectCallbackManager extends CallbackManager<IExConnectEventCallback> {

    /** Server event names and their events. */
    public static final Map<String, ExConnectEvent> EX_CONNECT_EVENTS = new HashMap<>();

    static {
        // Filled from every ExConnectEvent value; if two values shared a server name, the later
        // one in declaration order would win, as HashMap.put replaces.
        for (ExConnectEvent event : ExConnectEvent.values()) {
            EX_CONNECT_EVENTS.put(event.getServerEvent(), event);
        }
    }

    @Override
    protected void triggerEvent(Event event) {
        // A name missing from the table gives null from get, which goes as is to
        // getExConnectEventId.
        int id = ExConnectEvent.getExConnectEventId(EX_CONNECT_EVENTS.get(event.getEventName()));
        int n = mCallbacks.beginBroadcast();
        for (int i = 0; i < n; i++) {
            try {
                mCallbacks.getBroadcastItem(i).onExConnectEventUpdate(id, event.getData());
            } catch (RemoteException e) {
                Log.exception(e);
            }
        }
        mCallbacks.finishBroadcast();
    }
}
