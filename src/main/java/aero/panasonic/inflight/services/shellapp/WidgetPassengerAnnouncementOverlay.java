/*
 * Reports type PA_OVERLAY with the clickable base type, so it reuses the state-image loading of
 * WidgetClickable. Index and fade steps are stored as the raw strings given, with no parsing.
 */
package aero.panasonic.inflight.services.shellapp;

import com.android.volley.toolbox.ImageLoader;

class WidgetPassengerAnnouncementOverlay extends WidgetClickable {

    private String index;
    private String fadeSteps;

    public WidgetPassengerAnnouncementOverlay(ImageLoader imageLoader) {
        super(imageLoader);
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getFadeSteps() {
        return fadeSteps;
    }

    public void setFadeSteps(String fadeSteps) {
        this.fadeSteps = fadeSteps;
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
