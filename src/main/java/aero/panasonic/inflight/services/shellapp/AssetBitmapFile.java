package aero.panasonic.inflight.services.shellapp;

/**
 * An image of a skin, fetched from its URL. A clip of [left, top, width, height] picks a part of
 * it; a width and height of 0 mean the whole image.
 */
class AssetBitmapFile extends BaseAsset {

    private String mUrl;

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
