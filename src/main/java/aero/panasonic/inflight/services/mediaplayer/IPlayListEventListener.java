package aero.panasonic.inflight.services.mediaplayer;

/**
 * Changes of the playlist the PlayListManager reports to its MediaController.
 */
interface IPlayListEventListener {
    void onPlayListChange();

    void onPlayListIndexChange();
}
