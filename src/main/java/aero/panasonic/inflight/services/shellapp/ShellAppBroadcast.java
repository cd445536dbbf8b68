/*
 * Wraps an event name and its bundle in an ACTION_SHELLAPP_EVENT intent and sends it through
 * LocalBroadcastManager. Only receivers in this process that registered for that action get it,
 * such as LoadingView while it is attached.
 */
package aero.panasonic.inflight.services.shellapp;

import aero.panasonic.inflight.services.InFlightIntentActions;
import aero.panasonic.inflight.services.InFlightIntentExtras;
import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Sends the ShellApp events to the app, in process, on ACTION_SHELLAPP_EVENT.
 */
class ShellAppBroadcast {

    private static final String TAG = ShellAppBroadcast.class.getSimpleName();

    static void sendShellAppEventUpdate(String eventName, Bundle data, Context context) {
        // Without a context the event is dropped and only logged. ShellAppWebViewClient.clear sets
        // its context to null, so its later events end here.
        if (context == null) {
            Log.w(TAG, "No context, " + eventName + " not sent");
            return;
        }
        Intent intent = new Intent(InFlightIntentActions.ACTION_SHELLAPP_EVENT.getIntentAction());
        intent.putExtra(InFlightIntentExtras.EVENT_NAME.getKeyName(), eventName);
        // A null bundle becomes an empty one, so receivers always find an EVENT_DATA extra.
        intent.putExtra(InFlightIntentExtras.EVENT_DATA.getKeyName(), data != null ? data : new Bundle());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
