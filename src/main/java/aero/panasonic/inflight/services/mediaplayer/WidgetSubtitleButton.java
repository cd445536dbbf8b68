/*
 * Clickable widget storing a title, a language-names asset and an off label. Each setter ignores
 * null, so once a value is set it can be replaced but never cleared.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.utils.Log;
import com.android.volley.toolbox.ImageLoader;

import android.content.Context;

class WidgetSubtitleButton extends WidgetClickable {

	private static final String TAG = WidgetSubtitleButton.class.getSimpleName();
	private AssetLanguageNames mAssetLanguageNames;
	private String mTitle;
	private String offLabel;

	public WidgetSubtitleButton(Context context, ImageLoader ImageLoader) {
		super(context, ImageLoader);
	}

	@Override
	public WIDGET_TYPE getType() {
		return WIDGET_TYPE.SUBTITLE_BUTTON;
	}

	@Override
	public WIDGET_BASE_TYPE getBaseType() {
		return WIDGET_BASE_TYPE.WIDGET_CLICKABLE;
	}

	protected AssetLanguageNames getLanguageNamesAsset() {
		return mAssetLanguageNames;
	}

	protected void setLanguageNamesAsset(final AssetLanguageNames pAssetLanguageNames) {
		// Null leaves the current asset in place. The asset stays null until a non-null one
		// arrives.
		if(pAssetLanguageNames != null){
			Log.v(TAG, "Language asset: " +(pAssetLanguageNames != null ? pAssetLanguageNames.toString() : "language name is null"));
			this.mAssetLanguageNames = pAssetLanguageNames;
		}
	}

	protected String getTitle() {
		return mTitle;
	}

	protected void setTitle(String title) {
		if (title != null) {
			Log.v(TAG, "Language asset Title : " + (title != null ? title : ""));
			mTitle = title;
		}
	}

	public String getOffLabel() {
		return offLabel;
	}

	public void setOffLabel(String offLabel) {
		// Follows the same null rule as the other setters: null keeps the earlier label, which
		// starts out null.
		if(offLabel != null){
			Log.v(TAG, "Language asset offLabel : " + offLabel);
			this.offLabel = offLabel;
		}
	}
}
