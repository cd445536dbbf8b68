/*
 * Callback contract for a client of the ExoPlayer-based playback layer: it receives error,
 * timeline, loading, state, position, track and seek events, and supplies the ExoPlayerAdapter
 * through getPlayer.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.exoplayer2.Timeline;

public interface IExoPlayerClientEventListener {
    void onPlayerError(int errorCode, String message);
    void onTimelineChanged(Timeline timeline, Object manifest);
    void onLoadingChanged(boolean isLoading);
    void onPlayerStateChanged(boolean playWhenReady, int playbackState);
    void onExoPlayerViewChanged();
    void onElapsedTimeChanged(int positionInMillis);
    void onTracksReceived(ExoPlayerTrackInfo exoPlayerTrackInfo);
    ExoPlayerAdapter getPlayer();
    void onPrepared();
    void onPositionDiscontinued();
    void onSeekProcessed();
}
