package aero.panasonic.inflight.services.common.v2;

/**
 * String values for content types. They match LaunchMediaContentType's values, but TVSEASON and
 * TVCHANNEL are absent here, and the radio and podcast types exist only here.
 */
public class ContentType {

    /**
     * An Album typically containing a
     * number of Tracks.
     */
    public static final String ALBUM = "album";
    /**
     * A track.
     */
    public static final String TRACK = "track";
    /**
     * TV Series content.
     */
    public static final String TVSERIES = "tvseries";
    /**
     * TVEpisode content.
     */
    public static final String TVEPISODE = "tvepisode";
    /**
     * A trailer.
     */
    public static final String TRAILER = "trailer";
    /**
     * An eBook.
     */
    public static final String EBOOK = "ebook";
    /**
     * Movie content.
     */
    public static final String MOVIE = "movie";
    /**
     * AlbumAudioBook content, which will contain
     * a series of TrackChapters.
     */
    public static final String ALBUMAUDIOBOOK = "album_audio_book";
    /**
     * TrackChapter content - an audio book chapter.
     */
    public static final String TRACKAUDIOBOOKCHAPTER = "track_audio_book_chapter";

    /**
     * A radio Album.
     */
    public static final String RADIOALBUM = "radioalbum";
    /**
     * A radio Track.
     */
    public static final String RADIOTRACK = "radiotrack";
    /**
     * A podcast Album.
     */
    public static final String PODCASTALBUM = "podcastalbum";
    /**
     * A podcast Track.
     */
    public static final String PODCASTTRACK = "podcasttrack";
    /**
     * A bundle of content.
     */
    public static final String BUNDLE = "bundle";
}
