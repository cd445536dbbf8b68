/*
 * Clickable widget of type SOUNDTRACK_SUBTITLE_BUTTON that also carries header texts, an off label
 * and a language-names asset. Its state images load through WidgetClickable. The extra fields are
 * plain stored values, apart from the default title and the boolean parsing of close-on-select.
 */
package aero.panasonic.inflight.services.shellapp;

import aero.panasonic.inflight.services.utils.Log;
import com.android.volley.toolbox.ImageLoader;

class WidgetSoundtrackSubtitleButton extends WidgetClickable {

	private static final String TAG = WidgetSoundtrackSubtitleButton.class.getSimpleName();
    private AssetLanguageNames mAssetLanguageNames;
	private String mTitle;
    private boolean mCloseOnSelect;
    private String audioHeaderTitle;
    private String subtitleHeaderTitle;
    private String offLabel;

	public WidgetSoundtrackSubtitleButton(ImageLoader imageLoader) {
		super(imageLoader);
	}

	@Override
	public WIDGET_TYPE getType() {
		return WIDGET_TYPE.SOUNDTRACK_SUBTITLE_BUTTON;
	}

	@Override
	public WIDGET_BASE_TYPE getBaseType() {
		return WIDGET_BASE_TYPE.WIDGET_CLICKABLE;
	}
    
    protected AssetLanguageNames getLanguageNamesAsset() {
        return mAssetLanguageNames;
    }

    protected void setLanguageNamesAsset(AssetLanguageNames assetLanguageNames) {
        mAssetLanguageNames = assetLanguageNames;
    }

    protected String getTitle() {
        return mTitle;
    }

    protected void setTitle(final String title) {
        // A null or empty title is replaced by the default text, so getTitle() returns null only
        // if setTitle() was never called.
        mTitle = (title == null || title.isEmpty()) ? "Audio & Subtitles" : title;
        Log.v(TAG, "Language asset Title : " + mTitle);
    }

    protected void setCloseOnSelect(final String closeOnSelect) {
        try {
            // Boolean.parseBoolean gives true only for "true" in any letter case; null, "yes" or
            // "1" give false.
            mCloseOnSelect = java.lang.Boolean.parseBoolean(closeOnSelect);
        } catch (final Exception e) {
            mCloseOnSelect = false;
        }
    }

    protected boolean isCloseOnSelect() {
        return mCloseOnSelect;
    }

	public void setAudioHeaderTitle(String audioHeaderTitle) {
		this.audioHeaderTitle = audioHeaderTitle;
	}

	public String getAudioHeaderTitle() {
		return audioHeaderTitle;
	}

	public void setSubtitleHeaderTitle(String subtitleHeaderTitle) {
		this.subtitleHeaderTitle = subtitleHeaderTitle;
	}

	public String getSubtitleHeaderTitle() {
		return subtitleHeaderTitle;
	}
	
	public void setOffLabel(String offLabel) {
		this.offLabel = offLabel;
	}
	
	public String getOffLabel() {
		return offLabel;
	}
}
