/*
 * Maps each program guide server event to its numeric id and broadcasts the id with the event's
 * data text to every registered callback.
 */
package aero.panasonic.inflight.services.data.callbackmanager;

import aero.panasonic.inflight.services.data.fs.event.Event;
import aero.panasonic.inflight.services.ifeservice.internal.EPGEvent;
import aero.panasonic.inflight.services.ifeservice.aidl.IEPGEventCallback;
import aero.panasonic.inflight.services.utils.Log;

import android.os.RemoteException;

/**
 * Sends electronic program guide events, with the event's id, to the subscribed callbacks.
 */
public class EPGCallbackManager extends CallbackManager<IEPGEventCallback> {

    @Override
    protected void triggerEvent(Event event) {
        // The id is found once per event, before the broadcast, by turning the server event name
        // into an EPGEvent and that into its id.
        int id = EPGEvent.getEPGEventId(EPGEvent.getEPGEventByServerEvent(event.getEventName()));
        int n = mCallbacks.beginBroadcast();
        for (int i = 0; i < n; i++) {
            try {
                mCallbacks.getBroadcastItem(i).onEPGEventUpdate(id, event.getData());
            } catch (RemoteException e) {
                Log.exception(e);
            }
        }
        mCallbacks.finishBroadcast();
    }
}
