/*
 * Ties each broadcast event category to its intent action string.
 */
package aero.panasonic.inflight.services;

public enum InFlightIntentActions {
    ACTION_MEDIAPLAYER_EVENT("aero.panasonic.inflight.services.mediaplayer.MEDIA_PLAYER_EVENT")
    , ACTION_SYSTEM_EVENT("aero.panasonic.inflight.services.systemV1.SYSTEM_EVENT")
    , ACTION_SHELLAPP_EVENT("aero.panasonic.inflight.services.shellapp.MEDIA_PLAYER_EVENT")

    ;

    private String mIntentAction;

    InFlightIntentActions(String strType){
        this.mIntentAction = strType;
    }

    /**
     * Returns the full dotted action name, not the constant name.
     */
    public final String getIntentAction() {
        return mIntentAction;
    }
}
