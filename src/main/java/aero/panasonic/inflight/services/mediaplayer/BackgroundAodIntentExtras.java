package aero.panasonic.inflight.services.mediaplayer;

/**
 * Requests an app puts, by name, in the "eventName" extra of a notification intent for
 * {@link NotificationReceiver} to control a background AOD player.
 */
public enum BackgroundAodIntentExtras {
    REQUEST_PLAY,
    REQUEST_PAUSE,
    REQUEST_STOP,
    REQUEST_SEEK,
    REQUEST_PLAYLIST_PLAY_NEXT,
    REQUEST_PLAYLIST_PLAY_PREVIOUS
}
