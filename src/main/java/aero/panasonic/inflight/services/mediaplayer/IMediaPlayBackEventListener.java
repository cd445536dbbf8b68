package aero.panasonic.inflight.services.mediaplayer;

/**
 * Events a player wrapper (MediaPlayerBase) reports to its controller. onInfo codes: 100 server
 * died or stalled, 20000 stopped, 20001 started, 20002 paused.
 */
interface IMediaPlayBackEventListener {
    void onBufferingUpdate(MediaPlayerBase mp, int percent);

    void onPrepared(MediaPlayerBase mp);

    void onCompletion(MediaPlayerBase mp);

    void onSeekComplete(MediaPlayerBase mp);

    boolean onInfo(MediaPlayerBase mp, int what, int extra);

    boolean onError(MediaPlayerBase mp, int what, String extra);

    boolean onTimeUpdate(MediaPlayerBase mp, int time);

    boolean onSoundTrackChange(MediaPlayerBase mp);

    boolean onSubtitleChange(MediaPlayerBase mp);
}
