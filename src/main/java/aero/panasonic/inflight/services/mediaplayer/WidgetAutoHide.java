/*
 * Auto-hide widget that keeps its delay as an unparsed string and reports type AUTOHIDE on the
 * plain WIDGET base type. Its toString prints only the class label and the inherited id.
 */
package aero.panasonic.inflight.services.mediaplayer;

import com.android.volley.toolbox.ImageLoader;

import android.content.Context;

class WidgetAutoHide extends Widget {

    /**
     * Stored exactly as given, with no parsing or checks, and null until setAutohideDelay is
     * called.
     */
    private String mAutohideDelay;

    public WidgetAutoHide(Context context, ImageLoader imageLoader) {
        super(context, imageLoader);
    }

    public String getAutohideDelay() {
        return mAutohideDelay;
    }

    public void setAutohideDelay(String autohideDelay) {
        this.mAutohideDelay = autohideDelay;
    }

    @Override
    public String toString() {
        StringBuilder returnable = new StringBuilder();

        returnable.append("WidgetAutoHide: ");
        returnable.append(getId());

        return returnable.toString();
    }

    @Override
    public WIDGET_TYPE getType() {
        return WIDGET_TYPE.AUTOHIDE;
    }

    @Override
    public WIDGET_BASE_TYPE getBaseType() {
        return WIDGET_BASE_TYPE.WIDGET;
    }
}
