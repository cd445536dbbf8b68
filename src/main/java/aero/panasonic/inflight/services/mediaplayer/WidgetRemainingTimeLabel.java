/*
 * Font-based label widget whose only addition to WidgetFont's alignment and font handling is
 * reporting type REMAINING_TIME_LABEL on the WIDGET_FONT base type.
 */
package aero.panasonic.inflight.services.mediaplayer;

import com.android.volley.toolbox.ImageLoader;

import android.content.Context;

class WidgetRemainingTimeLabel extends WidgetFont {

    public WidgetRemainingTimeLabel(Context context, ImageLoader imageLoader) {
        super(context, imageLoader);
    }

    @Override
    public WIDGET_TYPE getType() {
        return WIDGET_TYPE.REMAINING_TIME_LABEL;
    }

    @Override
    public WIDGET_BASE_TYPE getBaseType() {
        return WIDGET_BASE_TYPE.WIDGET_FONT;
    }
}
