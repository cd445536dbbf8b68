/*
 * Callbacks a controller delivers to its MediaController: state, buffering, errors as a code plus
 * text, elapsed time, duration, seek progress, track and display changes.
 */
package aero.panasonic.inflight.services.mediaplayer;

/**
 * Events the MediaPlayerController reports to its MediaController.
 */
interface IMediaPlayerEventListener {
    void onMPStateUpdate(int state);

    void onBufferingUpdate(MediaPlayerV1Events event);

    void onMPError(int code, String description);

    void onTimeUpdate(int time);

    void onDurationChange();

    void onSeekComplete();

    void onSeekStart();

    void onCanSeek();

    void onSoundTrackChange();

    void onSubtitleChange();

    void onDisplayStateChange();
}
