package aero.panasonic.inflight.services.mediaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Base of a player's control widgets: an app subclasses it for its own controls and hands them to
 * {@link MediaPlayerV1#initialize}; the player attaches them to its view and shows or hides them
 * on a tap.
 */
public abstract class BaseMediaPlayerControlWidgets extends FrameLayout {

    public BaseMediaPlayerControlWidgets(Context context) {
        super(context);
    }

    public BaseMediaPlayerControlWidgets(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The player these widgets control. */
    protected abstract void setMediaPlayer(MediaPlayerV1 player);

    /** The view the widgets are laid over. */
    public abstract void setAnchorView(View view);

    public abstract void show();

    /** Shows the widgets and hides them again after timeout ms (0: until hide()). */
    public abstract void show(int timeout);

    public abstract boolean isShowing();

    public abstract void hide();

    /** Detaches the widgets from the anchor view. */
    public abstract void removeMediaControlWidget();

    public abstract void setPrevNextListeners(View.OnClickListener next, View.OnClickListener prev);
}
