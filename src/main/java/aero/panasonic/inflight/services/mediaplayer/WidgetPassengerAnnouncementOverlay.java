/*
 * Clickable overlay widget that reports type PA_OVERLAY on the WIDGET_CLICKABLE base type and
 * keeps WidgetClickable's state image handling as it is. Its index and fade steps are kept as raw
 * strings with no parsing.
 */
package aero.panasonic.inflight.services.mediaplayer;

import com.android.volley.toolbox.ImageLoader;

import android.content.Context;

class WidgetPassengerAnnouncementOverlay extends WidgetClickable {

    private String mIndex, mFadeSteps;

    /**
     * The constructor is package-private, so only code in this package can create the widget.
     */
    WidgetPassengerAnnouncementOverlay(Context context, ImageLoader imageLoader) {
        super(context, imageLoader);
    }

    public String getIndex() {
        return mIndex;
    }

    public void setIndex(String mIndex) {
        this.mIndex = mIndex;
    }

    public String getFadeSteps() {
        return mFadeSteps;
    }

    public void setFadeSteps(String mFadeSteps) {
        this.mFadeSteps = mFadeSteps;
    }

    @Override
    public WIDGET_TYPE getType() {
        return WIDGET_TYPE.PA_OVERLAY;
    }

    @Override
    public WIDGET_BASE_TYPE getBaseType() {
        return WIDGET_BASE_TYPE.WIDGET_CLICKABLE;
    }
}
