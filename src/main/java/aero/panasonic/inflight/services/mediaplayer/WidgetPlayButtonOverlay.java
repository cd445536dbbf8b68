/*
 * Clickable overlay widget that reports type PLAY_BUTTON_OVERLAY on the WIDGET_CLICKABLE base type
 * and keeps WidgetClickable's state image handling as it is. Its index and fade steps are kept as
 * raw strings.
 */
package aero.panasonic.inflight.services.mediaplayer;

import com.android.volley.toolbox.ImageLoader;

import android.content.Context;

class WidgetPlayButtonOverlay extends WidgetClickable {

    /**
     * Both values stay null until set and are returned exactly as stored.
     */
    private String mIndex, mFadeSteps;

    public WidgetPlayButtonOverlay(Context context, ImageLoader imageLoader) {
        super(context, imageLoader);
    }

    public String getIndex() {
       return mIndex;
    }

    public void setIndex(String index) {
        this.mIndex = index;
    }

    public String getFadeSteps() {
        return mFadeSteps;
    }

    public void setFadeSteps(String fadeSteps) {
        this.mFadeSteps = fadeSteps;
    }

    @Override
    public WIDGET_TYPE getType() {
        return WIDGET_TYPE.PLAY_BUTTON_OVERLAY;
    }

    @Override
    public WIDGET_BASE_TYPE getBaseType() {
        return WIDGET_BASE_TYPE.WIDGET_CLICKABLE;
    }
}
