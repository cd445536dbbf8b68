/*
 * Clickable widget that adds no state or behaviour to WidgetClickable; it only reports STOP_BUTTON
 * as its type and WIDGET_CLICKABLE as its base type.
 */
package aero.panasonic.inflight.services.mediaplayer;

import com.android.volley.toolbox.ImageLoader;

import android.content.Context;

class WidgetStopButton extends WidgetClickable {

    public WidgetStopButton(Context context, ImageLoader ImageLoader) {
		super(context, ImageLoader);
	}

    @Override
    public WIDGET_TYPE getType() {
        return WIDGET_TYPE.STOP_BUTTON;
    }

    @Override
    public WIDGET_BASE_TYPE getBaseType() {
        return WIDGET_BASE_TYPE.WIDGET_CLICKABLE;
    }
}
