/*
 * Buffering overlay widget that keeps an index and a fade-step count, both as raw strings, and
 * reports type BUFFERING_OVERLAY on the plain WIDGET base type. Its toString prints just the label
 * and the inherited id.
 */
package aero.panasonic.inflight.services.mediaplayer;

import com.android.volley.toolbox.ImageLoader;

import android.content.Context;

class WidgetBufferingOverlay extends Widget {

    /**
     * Neither value is parsed or checked here, and both stay null until their setters run.
     */
    private String mIndex, mFadeSteps;

    public WidgetBufferingOverlay(Context context, ImageLoader imageLoader) {
        super(context, imageLoader);
    }

    public String getFadeSteps() {
        return mFadeSteps;
    }

    public void setFadeSteps(String fadeSteps) {
        this.mFadeSteps = fadeSteps;
    }

    public String getIndex() {
        return mIndex;
    }

    public void setIndex(String index) {
        this.mIndex = index;
    }

    @Override
    public String toString() {
        StringBuilder returnable = new StringBuilder();

        returnable.append("WidgetBufferingOverlay: ");
        returnable.append(getId());

        return returnable.toString();
    }

    @Override
    public WIDGET_TYPE getType() {
        return WIDGET_TYPE.BUFFERING_OVERLAY;
    }

    @Override
    public WIDGET_BASE_TYPE getBaseType() {
        return WIDGET_BASE_TYPE.WIDGET;
    }
}
