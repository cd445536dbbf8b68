package aero.panasonic.inflight.services.shellapp;

import aero.panasonic.inflight.services.InFlightIntentExtras;

import android.content.Context;
import android.os.Bundle;

/**
 * Hands the portal's notifications on to the app: the version as PORTAL_VERSION, exit as
 * PORTAL_EXIT, any other message as an event of its own name. The value goes in the bundle under
 * "value".
 */
class Portal implements IPortal {

    private final Context mContext;

    Portal(Context context) {
        mContext = context.getApplicationContext();
    }

    @Override
    public void notification(String message, String value) {
        String eventName = message;
        if (message.equalsIgnoreCase(InFlightIntentExtras.EVENT_DATA_SHELLAPP_PORTAL_NOTIFICATION_MESSAGE_VERSION.getKeyName())) {
            eventName = ShellAppV1Events.PORTAL_VERSION.name();
        } else if (message.equalsIgnoreCase(InFlightIntentExtras.EVENT_DATA_SHELLAPP_PORTAL_NOTIFICATION_MESSAGE_EXIT.getKeyName())) {
            eventName = ShellAppV1Events.PORTAL_EXIT.name();
        }
        Bundle data = new Bundle();
        data.putString(InFlightIntentExtras.EVENT_DATA_SHELLAPP_PORTAL_NOTIFICATION_MESSAGE.getKeyName(), message);
        data.putString(InFlightIntentExtras.EVENT_DATA_SHELLAPP_PORTAL_NOTIFICATION_VALUE.getKeyName(), value);
        ShellAppBroadcast.sendShellAppEventUpdate(eventName, data, mContext);
    }
}
