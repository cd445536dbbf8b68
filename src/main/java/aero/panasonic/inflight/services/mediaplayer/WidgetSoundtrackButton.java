/*
 * Clickable widget that stores a title and a language-names asset, and reports SOUNDTRACK_BUTTON
 * as its type and WIDGET_CLICKABLE as its base type.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.utils.Log;
import com.android.volley.toolbox.ImageLoader;

import android.content.Context;

class WidgetSoundtrackButton extends WidgetClickable {

	private static final String TAG = WidgetSoundtrackButton.class.getSimpleName();
	private AssetLanguageNames mAssetLanguageNames;
	private String mTitle;

    public WidgetSoundtrackButton(Context context, ImageLoader ImageLoader) {
		super(context, ImageLoader);
	}

    @Override
    public WIDGET_TYPE getType() {
        return WIDGET_TYPE.SOUNDTRACK_BUTTON;
    }

	@Override
    public WIDGET_BASE_TYPE getBaseType() {
        return WIDGET_BASE_TYPE.WIDGET_CLICKABLE;
    }

	protected AssetLanguageNames getLanguageNamesAsset() {
		return mAssetLanguageNames;
	}

	/**
	 * Stores the asset as given, including null, unlike setTitle.
	 */
	protected void setLanguageNamesAsset(final AssetLanguageNames pAssetLanguageNames) {
		this.mAssetLanguageNames = pAssetLanguageNames;
	}

	protected String getTitle() {
		return mTitle;
	}

	protected void setTitle(String title) {
		// A null title is ignored, so the previous title stays. The title is null until a non-null
		// value is set.
		if (title != null) {
			Log.v(TAG, "Language asset Title : " + (title != null ? title : ""));
			this.mTitle = title;
		}
	}
}
