/*
 * Declares the callbacks for track selection, DRM key loading, restoring and removal, DRM session
 * errors, load-control prepare, stop and release, and creation or destruction of the player view.
 * Only the track-selection and error callbacks carry arguments.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.exoplayer2.Renderer;
import aero.panasonic.inflight.services.exoplayer2.source.TrackGroupArray;
import aero.panasonic.inflight.services.exoplayer2.trackselection.TrackSelectionArray;

public interface ExoPlayerInternalStateChangedListener {
    void onLoadControlTracksSelected(Renderer[] renderers, TrackGroupArray trackGroups,
                                     TrackSelectionArray trackSelections);

    void onDrmKeysLoaded();

    void onDrmKeysRestored();

    void onDrmKeysRemoved();

    void onDrmSessionManagerError(Exception error);

    void onLoadControlPrepared();

    void onLoadControlStopped();

    void onLoadControlReleased();
    
    void onExoPlayerViewCreated();

    void onExoPlayerViewDestroyed();
}
