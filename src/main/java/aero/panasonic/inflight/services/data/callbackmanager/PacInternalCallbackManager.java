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
        String json = "{\"event_name\":" + JSONObject.quote(event.getEventName()) + ",\"data\":" + event.getData() + "}";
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
