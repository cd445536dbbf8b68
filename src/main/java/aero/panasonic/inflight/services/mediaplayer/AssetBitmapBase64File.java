/*
 * Holds the Base64 text of a skin bitmap and the clip rectangle to show from it, as plain getter
 * and setter pairs with no checks. A new instance has null data and an all-zero rectangle until
 * the setters are called, so a consumer reading it early sees a zero-sized clip.
 */
package aero.panasonic.inflight.services.mediaplayer;

/**
 * A skin bitmap given inline as Base64 data, with the part of it (clip rectangle) a widget shows.
 */
class AssetBitmapBase64File extends BaseAsset {
    private String mBase64Data;
    /**
     * Clip values are stored exactly as given; nothing here checks that the rectangle lies inside
     * the bitmap or that width and height are positive.
     */
    private int mClipLeft;
    private int mClipTop;
    private int mClipWidth;
    private int mClipHeight;

    public String getBase64Data() {
        return mBase64Data;
    }

    public void setBase64Data(String base64Data) {
        mBase64Data = base64Data;
    }

    public int getClipLeft() {
        return mClipLeft;
    }

    public void setClipLeft(int clipLeft) {
        mClipLeft = clipLeft;
    }

    public int getClipTop() {
        return mClipTop;
    }

    public void setClipTop(int clipTop) {
        mClipTop = clipTop;
    }

    public int getClipWidth() {
        return mClipWidth;
    }

    public void setClipWidth(int clipWidth) {
        mClipWidth = clipWidth;
    }

    public int getClipHeight() {
        return mClipHeight;
    }

    public void setClipHeight(int clipHeight) {
        mClipHeight = clipHeight;
    }
}
