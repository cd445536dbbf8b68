/*
 * Clickable button widget that keeps WidgetClickable's state image handling as it is and only
 * reports type FULLSCREEN_ENTER_BUTTON on the WIDGET_CLICKABLE base type.
 */
package aero.panasonic.inflight.services.mediaplayer;

import com.android.volley.toolbox.ImageLoader;

import android.content.Context;

class WidgetFullScreenEnterButton extends WidgetClickable {

    public WidgetFullScreenEnterButton(Context context, ImageLoader imageLoader) {
        super(context, imageLoader);
    }

    @Override
    public WIDGET_TYPE getType() {
        return WIDGET_TYPE.FULLSCREEN_ENTER_BUTTON;
    }

    @Override
    public WIDGET_BASE_TYPE getBaseType() {
        return WIDGET_BASE_TYPE.WIDGET_CLICKABLE;
    }
}
