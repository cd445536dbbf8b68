package aero.panasonic.inflight.services.data.callbackmanager;

import aero.panasonic.inflight.services.data.fs.event.Event;
import aero.panasonic.inflight.services.log.PacInternalEventHelper;
import aero.panasonic.inflight.services.ifeservice.aidl.IPacInternalEventCallback;
import aero.panasonic.inflight.services.utils.Log;

import android.os.RemoteException;

import org.json.JSONObject;

/**
 * Applies the file server's logging settings and hands the whole event to the subscribed callbacks.
 */
public class PacInternalCallbackManager extends CallbackManager<IPacInternalEventCallback> {

    @Override
    protected void triggerEvent(Event event) {
        // The event source hands the data on as text: an object or array as its JSON, any other
        // value as plain text, which is quoted here.
        String data = event.getData().startsWith("{") || event.getData().startsWith("[")
                ? event.getData() : JSONObject.quote(event.getData());
        String json = "{\"event_name\":" + JSONObject.quote(event.getEventName()) + ",\"data\":" + data + "}";
        PacInternalEventHelper.handleLoggingSet(json);
        int n = mCallbacks.beginBroadcast();
        for (int i = 0; i < n; i++) {
            try {
                mCallbacks.getBroadcastItem(i).onPacInternalEventUpdate(json);
            } catch (RemoteException e) {
                Log.exception(e);
            }
        }
        mCallbacks.finishBroadcast();
    }
}
