/*
 * A font widget that stores a label's text and reports itself as a LABEL whose base type is
 * WIDGET_FONT; its drawing comes from WidgetFont.
 */
package aero.panasonic.inflight.services.mediaplayer;

import com.android.volley.toolbox.ImageLoader;

import android.content.Context;

/**
 * A label showing fixed text in its font asset.
 */
class WidgetLabel extends WidgetFont {
    private String mText;

    public WidgetLabel(Context context, ImageLoader imageLoader) {
        super(context, imageLoader);
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        // Only stores the text; nothing here redraws the widget.
        mText = text;
    }

    @Override
    public WIDGET_TYPE getType() {
        return WIDGET_TYPE.LABEL;
    }

    @Override
    public WIDGET_BASE_TYPE getBaseType() {
        return WIDGET_BASE_TYPE.WIDGET_FONT;
    }
}
