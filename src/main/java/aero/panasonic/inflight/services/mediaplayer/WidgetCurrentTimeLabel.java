package aero.panasonic.inflight.services.mediaplayer;

import com.android.volley.toolbox.ImageLoader;

import android.content.Context;
import android.view.View;

/**
 * Text label for the current playback time. Colour, size and alignment all come from WidgetFont,
 * and this class adds no behaviour of its own.
 */
class WidgetCurrentTimeLabel extends WidgetFont {

    public WidgetCurrentTimeLabel(Context context, ImageLoader imageLoader) {
        super(context, imageLoader);
    }

    /**
     * Updates the properties of the <code>View</code> from layout to match this
     *
     * @param viewToAdd the <code>View</code> from layout
     * @return the modified <code>View</code> from layout
     */
    @Override
    protected View setViewProperties(View viewToAdd) {
        return super.setViewProperties(viewToAdd);
    }

    @Override
    public WIDGET_TYPE getType() {
        return WIDGET_TYPE.CURRENT_TIME_LABEL;
    }

    @Override
    public WIDGET_BASE_TYPE getBaseType() {
        return WIDGET_BASE_TYPE.WIDGET_FONT;
    }
}
