/*
 * Holds a label's font name, size and colour. The colour string is parsed once when it is set and
 * kept as an int, with black as the default.
 */
package aero.panasonic.inflight.services.mediaplayer;

import android.graphics.Color;

/**
 * The font, size and colour ("#RRGGBB") of a label.
 */
class AssetFontFormat extends BaseAsset {
    private String mFont;
    private int mFontSize;
    private int mColor = Color.BLACK;

    public void setFont(String font) {
        mFont = font;
    }

    public int getFontSize() {
        return mFontSize;
    }

    /**
     * Unboxing a null Integer here throws NullPointerException.
     */
    public void setFontSize(Integer fontSize) {
        mFontSize = fontSize;
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(String color) {
        mColor = Color.parseColor(color);
    }
}
