package aero.panasonic.inflight.services.shellapp;

/**
 * Event names sent on ACTION_SHELLAPP_EVENT under the "eventName" extra. Receivers compare them
 * with both name() and toString(), so toString() is not overridden.
 */
public enum ShellAppV1Events {
    PORTAL_LOADING_STARTED,
    PORTAL_LOADING_COMPLETE,
    PORTAL_LOADING_ERROR,
    PORTAL_VERSION,
    PORTAL_EXIT,
    MEDIA_DISPLAY_STATE_CHANGE
}
