package aero.panasonic.inflight.services.mediaplayer;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The frame a player's video anchor and controls are placed in.
 */
class MediaPlayerCustomView extends FrameLayout {
    MediaPlayerCustomView(Context context) {
        super(context);
        setFocusable(true);
    }
}
