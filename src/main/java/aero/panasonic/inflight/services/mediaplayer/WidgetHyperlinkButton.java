/*
 * A clickable widget that reports itself as a hyperlink button and stores the URL it is given. Its
 * drawing and clicks come from WidgetClickable.
 */
package aero.panasonic.inflight.services.mediaplayer;

import com.android.volley.toolbox.ImageLoader;

import android.content.Context;

/**
 * Clickable widget for a hyperlink button, holding the URL it names.
 */
class WidgetHyperlinkButton extends WidgetClickable {
    private String mUrl;

    public WidgetHyperlinkButton(Context context, ImageLoader imageLoader) {
        super(context, imageLoader);
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    @Override
    public WIDGET_TYPE getType() {
        // Callers tell widget kinds apart by this value together with getBaseType.
        return WIDGET_TYPE.HYPERLINK_BUTTON;
    }

    @Override
    public WIDGET_BASE_TYPE getBaseType() {
        return WIDGET_BASE_TYPE.WIDGET_CLICKABLE;
    }
}
