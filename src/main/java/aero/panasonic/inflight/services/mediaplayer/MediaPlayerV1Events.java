package aero.panasonic.inflight.services.mediaplayer;

/**
 * Every constant passes its own name as its event string, so toString matches name() for each
 * listed event.
 */
public enum MediaPlayerV1Events {

    /*
     * The media player has been created and is ready to be used
     */
    READY("READY"),
    /*
     * The media service has been removed.
     */
    REMOVE("REMOVE"),

    WARNING("WARNING"),

    /* An error has occurred.
                                */
    ERROR("ERROR"),


    /* The media has become empty; for example, this event is sent if the media has already been loaded (or partially loaded),
       and the load() method is called to reload it.
       */
    EMPTIED("EMPTIED"),

    /*
     * Playback has stopped because the next frame is not available, but the service expects that frame to become available in due course.
     * */
    WAITING("WAITING"),

    /*
     * The user agent estimates that it can play the media file, but that enough data has not yet been retrieved to play the media to its end without having to stop for further buffering.
     * */
    CAN_PLAY("CAN_PLAY"),

    /*
     * The user agent estimates that it can play the media file up to its end without having to stop for further buffering of content.
     * */
    @Deprecated
    CAN_PLAY_THROUGH("CAN_PLAY_THROUGH"),

    /*
     * Index of a playlist has changed. Bsp: Indext changed from n-1 to n
     * */
    PLAYLIST_INDEX_CHANGE("PLAYLIST_INDEX_CHANGE"),

    /*
     *  A new list has been loaded.
     * */
    PLAYLIST_CHANGE("PLAYLIST_CHANGE"),

    /*
     * Playlist ending. Media player transitioning from last track in playlist to null.
     * */
    PLAYLIST_END("PLAYLIST_END"),


    /*
     * The user agent begins looking for media data, as part of the resource selection algorithm.
     * */
    LOAD_START("LOAD_START"),


    /*
     * The media element's duration and dimensions (in the case of video elements) have been determined.
     * */
    LOADED_META_DATA("LOADED_META_DATA"),


    /*
     * The user agent can render the media data at the current playback position for the first time.
     * */
    LOADED_DATA("LOADED_DATA"),

    /*
     * Playing has begun.
     * */
    PLAY("PLAY"),

    /*
     *  Playback is in progress.
     *  * */

    PLAYING("PLAYING"),


    /*
     * Playback has been paused.
     * */
    PAUSE("PAUSE"),

    /*
     * The seek operation of the player has started
     * */
    SEEKING("SEEKING"),


    /*
     * The seek operation of the player has finished
     * * */
    @Deprecated
    SEEKED("SEEKED"),

    /*
     * The seek operation of the player has finished
     */
    SEEK_COMPLETE("SEEK_COMPLETE"),

    /*
     *  Playback has been stopped.
     * */
    STOP("STOP"),


    /*
     * Playback has stopped because the end of the media resource was reached.
     * */
    ENDED("ENDED"),


    /*
     * The time indicated by the currentTime attribute has been updated.
     * */
    TIME_UPDATE("TIME_UPDATE"),

    /*
     * The media's duration has been changed.
     * */
    DURATION_CHANGE("DURATION_CHANGE"),

    /*
     * Volume and/or muted properties of the media player have changed.
     * */
    VOLUME_CHANGE("VOLUME_CHANGE"),

    /*
     * The full screen mode has changed.
     * */
    FULL_SCREEN_CHANGE("FULL_SCREEN_CHANGE"),

    /*
     * The user agent is fetching media data.
     * */
    PROGRESS("PROGRESS"),


    /*
     * Media data is not arriving.
     * */
    STALLED("STALLED"),


    /*
     * - The media player has been initialized
     * */
    INIT("INIT"),


    /*
     * - The media player is buffering
     * */
    BUFFERING("BUFFERING"),

    /*
     * Repeat mode of the playlist controller has changed
     * */
    PLAYLIST_REPEAT_MODE_CHANGE("PLAYLIST_REPEAT_MODE_CHANGE"),

    /*
     * Shuffle mode of the playlist controller has changed
     * */
    PLAYLIST_SHUFFLE_MODE_CHANGE("PLAYLIST_SHUFFLE_MODE_CHANGE"),

    /*
     * The playlist has moved to the next item
     * */
    PLAYLIST_PLAY_NEXT("PLAYLIST_PLAY_NEXT"),

    /*
     * The playlist has moved to the previous item
     * */
    PLAYLIST_PLAY_PREVIOUS("PLAYLIST_PLAY_PREVIOUS"),


    /*
     * The media player has initialized a seek
     * */
    SEEK("SEEK"),

    /*
     * The seekable range has changed
     * */
    SEEK_RANGE_CHANGE("SEEK_RANGE_CHANGE"),

    /*
     * The seek delay has changed
     * */
    SEEK_DELAY_CHANGE("SEEK_DELAY_CHANGE"),

    /*
     * Whether the track can be seeked has changed
     * */
    CAN_SEEK("CAN_SEEK"),


    /*
     * The media player has sent a debug message to the client.
     * */
    DEBUG("DEBUG"),


    /*
    * The media player has switched its soundtrack
    * */
    SOUNDTRACK_CHANGE("SOUNDTRACK_CHANGE"),

    /*
    * The media player has switched its subtitle channel
    * */
    SUBTITLE_CHANGE("SUBTITLE_CHANGE");


    /**
     * Returns the stored event string instead of relying on Enum's default naming.
     */
    @Override
    public String toString() {
        return this.mEventName;
    }

    /**
     * A constant created through this constructor would leave mEventName null, and toString would
     * then return null. All constants listed above use the String constructor.
     */
    MediaPlayerV1Events() {
    }

    ;

    private String mEventName;

    /**
     * When adding an event, pass a string here, or toString returns null for that constant.
     */
    MediaPlayerV1Events(String mstrEventName) {
        this.mEventName = mstrEventName;
    }

}
