/*
 * Turns broadcast intents into playback commands for a media controller. onReceive needs both an
 * event-name extra and a service-instance-id extra, finds the controller for that instance through
 * the IfeAodServiceConnection singleton, and matches the event name without regard to case against
 * the BackgroundAodIntentExtras request names. The match selects play, pause, next, previous, seek
 * or stop. Intents with a missing extra, an unknown instance or an unmatched event name are
 * ignored.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.InFlightIntentExtras;
import aero.panasonic.inflight.services.utils.Log;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationReceiver extends BroadcastReceiver {

    private static final String TAG = NotificationReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "NotificationReceiver.onReceive() " + intent);

        // Both extras must be present. Otherwise the intent is logged and dropped.
        if (intent.hasExtra(InFlightIntentExtras.EVENT_NAME.getKeyName()) &&
                intent.hasExtra(InFlightIntentExtras.SERVICE_INSTANCE_ID.getKeyName())) {

            String lEventName = intent.getStringExtra(InFlightIntentExtras.EVENT_NAME.getKeyName());
            String lInstanceID = intent.getStringExtra(InFlightIntentExtras.SERVICE_INSTANCE_ID.getKeyName());
            Log.d(TAG, "NotificationReceiver.onReceive() " + lEventName + " : " + lInstanceID);

            // A null controller for this instance means no command runs. Each branch below repeats
            // the same lookup rather than keeping this result.
            if (IfeAodServiceConnection.getInstance().getMediaController(lInstanceID, null) != null) {
                if (lEventName.equalsIgnoreCase(BackgroundAodIntentExtras.REQUEST_PLAY.name())) {
                    try {
                        // Each command has its own try/catch, so an exception is logged and
                        // swallowed rather than escaping onReceive.
                        IfeAodServiceConnection.getInstance().getMediaController(lInstanceID, null).play();
                    } catch (Exception ex) {
                        Log.e(TAG, "Exception while play(): " + ex.getMessage());
                    }

                } else if (lEventName.equalsIgnoreCase(BackgroundAodIntentExtras.REQUEST_PAUSE.name())) {
                    try {
                        IfeAodServiceConnection.getInstance().getMediaController(lInstanceID, null).pause();
                    } catch (Exception ex) {
                        Log.e(TAG, "Exception while pause(): " + ex.getMessage());
                    }

                } else if (lEventName.equalsIgnoreCase(BackgroundAodIntentExtras.REQUEST_PLAYLIST_PLAY_NEXT.name())) {
                    try {
                        // Next and previous run only when the controller reports that a
                        // neighbouring item exists, so at either end of the playlist the request
                        // does nothing.
                        if (IfeAodServiceConnection.getInstance().getMediaController(lInstanceID, null).playlistHasNext()) {
                            IfeAodServiceConnection.getInstance().getMediaController(lInstanceID, null).playlistPlayNext();
                        }
                    } catch (Exception ex) {
                        Log.e(TAG, "Exception while playNext(): " + ex.getMessage());
                    }

                } else if (lEventName.equalsIgnoreCase(BackgroundAodIntentExtras.REQUEST_PLAYLIST_PLAY_PREVIOUS.name())) {
                    try {
                        if (IfeAodServiceConnection.getInstance().getMediaController(lInstanceID, null).playlistHasPrevious()) {
                            IfeAodServiceConnection.getInstance().getMediaController(lInstanceID, null).playlistPlayPrevious();
                        }
                    } catch (Exception ex) {
                        Log.e(TAG, "Exception while playPrevious(): " + ex.getMessage());
                    }

                } else if (lEventName.equalsIgnoreCase(BackgroundAodIntentExtras.REQUEST_SEEK.name())) {

                    try {
                        // A seek request without the SEEK_RANGE_INFO extra is ignored. When the
                        // extra is present, its int value is passed to seek, with 0 as the
                        // getIntExtra default.
                        if (intent.hasExtra(InFlightIntentExtras.SEEK_RANGE_INFO.getKeyName())) {
                            int lSeekToPosition = intent.getIntExtra(InFlightIntentExtras.SEEK_RANGE_INFO.getKeyName(), 0);
                            IfeAodServiceConnection.getInstance().getMediaController(lInstanceID, null).seek(lSeekToPosition);
                        }
                    } catch (Exception ex) {
                        Log.e(TAG, "Exception while seek(): " + ex.getMessage());
                    }

                } else if (lEventName.equalsIgnoreCase(BackgroundAodIntentExtras.REQUEST_STOP.name())) {
                    // Stop is the last recognised name; any other event name matches no branch and
                    // is ignored.
                    try {
                        IfeAodServiceConnection.getInstance().getMediaController(lInstanceID, null).stop();
                    } catch (Exception ex) {
                        Log.e(TAG, "Exception while stop(): " + ex.getMessage());
                    }
                }
            }
        }

    }
}
