package aero.panasonic.inflight.services.shellapp;

import android.graphics.Color;

/**
 * A plain colour of a skin, "#RRGGBB", with an alpha from 0 (clear) to 1 (opaque).
 */
class AssetColor extends BaseAsset {

    private int mColor = Color.BLACK;

    private float mAlpha = 1f;

    public void setColor(String color) {
        mColor = Color.parseColor(color);
    }

    public void setAlpha(float alpha) {
        mAlpha = alpha;
    }

    /**
     * The colour with the alpha applied.
     */
    public int getColor() {
        return Color.argb(Math.round(mAlpha * 255), Color.red(mColor), Color.green(mColor), Color.blue(mColor));
    }
}
