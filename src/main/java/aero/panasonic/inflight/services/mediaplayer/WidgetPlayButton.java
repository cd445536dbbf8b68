/*
 * Clickable button widget that keeps WidgetClickable's state image handling as it is and only
 * reports type PLAYBUTTON on the WIDGET_CLICKABLE base type.
 */
package aero.panasonic.inflight.services.mediaplayer;

import com.android.volley.toolbox.ImageLoader;

import android.content.Context;

class WidgetPlayButton extends WidgetClickable {

    public WidgetPlayButton(Context context, ImageLoader imageLoader) {
        super(context, imageLoader);
    }

    @Override
    public WIDGET_TYPE getType() {
        return WIDGET_TYPE.PLAYBUTTON;
    }

    @Override
    public WIDGET_BASE_TYPE getBaseType() {
        return WIDGET_BASE_TYPE.WIDGET_CLICKABLE;
    }
}
