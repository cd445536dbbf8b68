package aero.panasonic.inflight.services.jsbridgeinterface;

import org.json.JSONObject;

/**
 * Answers and events from Java to the page's JavaScript.
 */
public interface IJsCallbacks {

    void onCallback(String aUId, String aData);

    void onDispatchEvent(String aId, String aEvent, JSONObject aData);

    void onDispatchEvent(String aEvent, JSONObject aData);

    void loadHyperlinkUrl(String aUrl);

    void onAppWakeUp();
}
