/*
 * Clickable widget holding a title, a language-names asset, separate audio and subtitle header
 * titles, an off label and a close-on-select flag. Only the title gets a default value; the other
 * values are stored exactly as given.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.utils.Log;
import com.android.volley.toolbox.ImageLoader;

import android.content.Context;

class WidgetSoundtrackSubtitleButton extends WidgetClickable {

    private static final String TAG = WidgetSoundtrackSubtitleButton.class.getSimpleName();
    private AssetLanguageNames mAssetLanguageNames;
    private String mTitle;
    /**
     * False until setCloseOnSelect is called.
     */
    private boolean mCloseOnSelect;
    private String audioHeaderTitle;
    private String subtitleHeaderTitle;
    private String offLabel;



    public WidgetSoundtrackSubtitleButton(Context context, ImageLoader ImageLoader) {
        super(context, ImageLoader);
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

    protected void setLanguageNamesAsset(final AssetLanguageNames pAssetLanguageNames) {
        this.mAssetLanguageNames = pAssetLanguageNames;
    }

    protected String getTitle() {
        return mTitle;
    }

    protected void setTitle(String title) {
        // Null or empty input falls back to "Audio & Subtitles", so getTitle never returns null
        // once setTitle has been called.
        mTitle = title == null || title.isEmpty() ? "Audio & Subtitles" : title;
        Log.v(TAG, "Language asset Title : " + mTitle);
    }

    protected void setCloseOnSelect(String closeOnSelect) {
        try {
            // Boolean.parseBoolean gives true only for "true" in any letter case; null, "yes", "1"
            // and all other text give false.
            mCloseOnSelect = Boolean.parseBoolean(closeOnSelect);
        } catch (Exception e) {
            mCloseOnSelect = false;
        }
    }

    protected boolean isCloseOnSelect() {
        return this.mCloseOnSelect;
    }

    /**
     * Null is stored as is; unlike setTitle, no default applies here.
     */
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
