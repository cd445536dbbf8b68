package aero.panasonic.inflight.services.common.v2;

/**
 * Supported types for content.
 *
 */
public final class LaunchMediaContentType {

    /**
     * An Album typically containing a
     * number of Tracks.
     */
    public static final String Album = "album";
    /**
     * A track.
     */
    public static final String Track = "track";
    /**
     * TVSeries content.
     */
    public static final String TVSeries = "tvseries";
    /**
     * TVEpisode content.
     */
    public static final String TVEpisode = "tvepisode";
    /**
     * TVSeason content.
     */
    public static final String TVSeason = "tvseason";
    /**
     * TVChannel video content.
     */
    public static final String TVChannel = "tvchannel";
    /**
     * A trailer.
     */
    public static final String Trailer = "trailer";
    /**
     * An eBook.
     */
    public static final String Ebook = "ebook";
    /**
     * Movie content.
     */
    public static final String Movie = "movie";
    /**
     * AlbumAudioBook content, which will contain
     * a series of TrackChapters.
     */
    public static final String AlbumAudioBook = "album_audio_book";
    /**
     * TrackChapter content - an audio book chapter.
     */
    public static final String TrackAudioBookChapter = "track_audio_book_chapter";
    /**
     * A bundle of content.
     */
    public static final String Bundle = "bundle";
}
