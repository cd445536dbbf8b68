/*
 * Broadcasts the data text of each system service event to every registered remote callback,
 * unchanged.
 */
package aero.panasonic.inflight.services.data.callbackmanager;

import aero.panasonic.inflight.services.data.fs.event.Event;
import aero.panasonic.inflight.services.ifeservice.aidl.ISystemServiceEventCallback;
import aero.panasonic.inflight.services.utils.Log;

import android.os.RemoteException;

/**
 * Sends the file server's system service changes to the subscribed callbacks.
 */
public class SystemServiceCallbackManager extends CallbackManager<ISystemServiceEventCallback> {

    @Override
    protected void triggerEvent(Event event) {
        // Each RemoteException is caught inside the loop, so one dead client neither stops the
        // others nor skips finishBroadcast.
        int n = mCallbacks.beginBroadcast();
        for (int i = 0; i < n; i++) {
            try {
                mCallbacks.getBroadcastItem(i).onSystemServiceEventUpdate(event.getData());
            } catch (RemoteException e) {
                Log.exception(e);
            }
        }
        mCallbacks.finishBroadcast();
    }
}
