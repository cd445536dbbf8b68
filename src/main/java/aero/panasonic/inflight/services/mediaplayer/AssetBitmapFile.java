/*
 * Holds the URL of a skin bitmap and the clip rectangle to show from it, as getter and setter
 * pairs without validation. Until the setters are called, the URL is null and left, top, width and
 * height are all zero.
 */
package aero.panasonic.inflight.services.mediaplayer;

/**
 * A skin bitmap loaded from a URL, with the part of it (clip rectangle) a widget shows.
 */
class AssetBitmapFile extends BaseAsset {
    private String mUrl;
    /**
     * Nothing here checks these values against the bitmap's size or against negative numbers; they
     * are returned exactly as set.
     */
    private int mClipLeft;
    private int mClipTop;
    private int mClipWidth;
    private int mClipHeight;

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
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
