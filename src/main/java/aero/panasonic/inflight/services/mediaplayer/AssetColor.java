package aero.panasonic.inflight.services.mediaplayer;

import android.graphics.Color;

/**
 * A solid colour ("#RRGGBB" plus an alpha of 0 to 1), with the corner radii and size of the shape
 * it fills.
 */
class AssetColor extends BaseAsset {
    private int mColor = Color.BLACK;
    private float mAlpha = 1f;
    private int mTopLeftBorder;
    private int mTopRightBorder;
    private int mBottomRightBorder;
    private int mBottomLeftBorder;
    private int mWidth;
    private int mHeight;

    public void setColor(String color) {
        mColor = Color.parseColor(color);
    }

    public void setAlpha(float alpha) {
        mAlpha = alpha;
    }

    /** The colour as ARGB. */
    public int getColor() {
        return getColor(1);
    }

    /** The colour as ARGB, its alpha scaled by the given opacity (1 keeps it). */
    public int getColor(int opacity) {
        return Color.argb(Math.round(mAlpha * opacity * 255), Color.red(mColor), Color.green(mColor), Color.blue(mColor));
    }

    public int getTopLeftBorder() {
        return mTopLeftBorder;
    }

    public void setTopLeftBorder(int border) {
        mTopLeftBorder = border;
    }

    public void setTopRightBorder(int border) {
        mTopRightBorder = border;
    }

    public void setBottomRightBorder(int border) {
        mBottomRightBorder = border;
    }

    public void setBottomLeftBorder(int border) {
        mBottomLeftBorder = border;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int height) {
        mHeight = height;
    }
}
