/*
 * Scrubbable widget that adds no state or behaviour to WidgetScrubbable; it only reports
 * VOLUME_BAR as its type and WIDGET_SCRUBBABLE as its base type.
 */
package aero.panasonic.inflight.services.mediaplayer;

import com.android.volley.toolbox.ImageLoader;

import android.content.Context;

class WidgetVolumeBar extends WidgetScrubbable {

    public WidgetVolumeBar(Context context, ImageLoader ImageLoader) {
		super(context, ImageLoader);
	}

    @Override
    public WIDGET_TYPE getType() {
        return WIDGET_TYPE.VOLUME_BAR;
    }

    @Override
    public WIDGET_BASE_TYPE getBaseType() {
        return WIDGET_BASE_TYPE.WIDGET_SCRUBBABLE;
    }
}
