package aero.panasonic.inflight.services.mediaplayer;

import android.content.Context;

/**
 * The default player off a seatback (every capability but "wv"). The third-party player it
 * wrapped is not available, so it plays through android.media.MediaPlayer as the XP wrapper does.
 */
class MediaPlayerNSWrapper extends MediaPlayerXPWrapper {
    MediaPlayerNSWrapper(Context context) {
        super(context);
    }
}
