package aero.panasonic.inflight.services.media;

/**
 * A media item to load into a player: its media URI and the category it was picked from.
 */
public class MediaItemBase {
    private final String mMediaUri;
    private final String mCategoryId;

    public MediaItemBase(String mediaUri, String categoryId) {
        mMediaUri = mediaUri;
        mCategoryId = categoryId;
    }

    public String getMediaUri() {
        return mMediaUri;
    }

    public String getCategoryId() {
        return mCategoryId;
    }

    @Override
    public String toString() {
        return "MediaItemBase{mediaUri=" + mMediaUri + ", categoryId=" + mCategoryId + "}";
    }
}
