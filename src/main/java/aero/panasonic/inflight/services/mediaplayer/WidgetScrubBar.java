/*
 * Scrub bar widget that takes all of its behaviour from WidgetScrubbable and only reports type
 * SCRUB_BAR on the WIDGET_SCRUBBABLE base type.
 */
package aero.panasonic.inflight.services.mediaplayer;

import com.android.volley.toolbox.ImageLoader;

import android.content.Context;

class WidgetScrubBar extends WidgetScrubbable {

    public WidgetScrubBar (Context context, ImageLoader imageLoader) {
        super(context, imageLoader);
    }

    @Override
    public WIDGET_TYPE getType() {
        return WIDGET_TYPE.SCRUB_BAR;
    }

    @Override
    public WIDGET_BASE_TYPE getBaseType() {
        return WIDGET_BASE_TYPE.WIDGET_SCRUBBABLE;
    }
}
