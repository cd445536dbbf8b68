package aero.panasonic.inflight.services.mediaplayer;

import android.os.Bundle;

/**
 * Receives the player's events (a MediaPlayerV1Events name and its data).
 */
interface IMediaPlayerSDKListener {
    void onMediaPlayerEventUpdate(String event, Bundle data);
}
