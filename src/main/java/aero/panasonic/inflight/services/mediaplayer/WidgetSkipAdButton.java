/*
 * A clickable widget that reports itself as the skip-advertisement button; all of its behaviour
 * comes from WidgetClickable except the two type getters.
 */
package aero.panasonic.inflight.services.mediaplayer;

import com.android.volley.toolbox.ImageLoader;

import android.content.Context;

class WidgetSkipAdButton extends WidgetClickable {

    public WidgetSkipAdButton(Context context, ImageLoader imageLoader) {
        super(context, imageLoader);
    }

    @Override
    public WIDGET_TYPE getType() {
        return WIDGET_TYPE.SKIP_ADVERTISEMENT_BUTTON;
    }

    @Override
    public WIDGET_BASE_TYPE getBaseType() {
        return WIDGET_BASE_TYPE.WIDGET_CLICKABLE;
    }
}
