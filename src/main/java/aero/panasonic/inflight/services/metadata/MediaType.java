package aero.panasonic.inflight.services.metadata;

/**
 * Ids are ordinals: MOVIE is 0, TV_EPISODE is 1, ALBUM is 2.
 */
public enum MediaType {
    /*
     The id of each media type is its ordinal, so the order of the constants must not change.
     */
    MOVIE,
    TV_EPISODE,
    ALBUM;

    /**
     * Retrieve the ID of the selected MediaType.
     *
     * @return Int identifier for the Type
     */
    public final int getMediaTypeId() {
        return ordinal();
    }

    /**
     * Retrieve MediaType selecting it by id
     *
     * @param id Identifier of MediaType to select
     * @return MediaType corresponding to the selected ID
     */
    public static MediaType getMediaTypeById(int id) {
        // An id below 0 or above 2 throws ArrayIndexOutOfBoundsException.
        return MediaType.values()[id];
    }

}
