package aero.panasonic.inflight.services.shellapp;

import org.json.JSONObject;

/**
 * Answers and events from Java to the portal's JavaScript.
 */
interface IJsCallbacks {

    void onCallback(String aUId, String aData);

    void onDispatchEvent(String aId, String aEvent, JSONObject aData);

    void onDispatchEvent(String aEvent, JSONObject aData);

    void loadHyperlinkUrl(String aUrl);

    void onAppWakeUp();
}
