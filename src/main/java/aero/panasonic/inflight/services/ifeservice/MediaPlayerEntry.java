/*
 * Holds the registry's record for one media player: a reference id and media type that are set at
 * construction and have no setters, the client callback, and two mutable ints for player state and
 * bandwidth status, both starting at 0. MediaPlayerRegistry creates these entries, changes state
 * and bandwidth through the setters, and reads bandwidth status and media type when it lists the
 * active media types.
 */
package aero.panasonic.inflight.services.ifeservice;

import aero.panasonic.inflight.services.ifeservice.aidl.IMediaPlayerCallback;

final class MediaPlayerEntry {
    private int refId;
    private int playerState;
    private IMediaPlayerCallback callback;
    private int mediaType;
    private int bandwidthStatus;

    protected MediaPlayerEntry(final int refId, final IMediaPlayerCallback callback,
            final int mediaType) {
        this.refId = refId;
        this.callback = callback;
        this.mediaType = mediaType;
        playerState = 0;
        bandwidthStatus = 0;
    }

    protected final void setPlayerState(final int playerState) {
        this.playerState = playerState;
    }

    protected final int getRefId() {
        return refId;
    }

    protected final int getPlayerState() {
        return playerState;
    }

    protected final int getMediaType() {
        return this.mediaType;
    }
    
    protected final int getBandwidthStatus() {
        return this.bandwidthStatus;
    }
    
    protected final void setBandwidthStatus(final int bandwidthStatus) {
        this.bandwidthStatus = bandwidthStatus;
    }

    protected final IMediaPlayerCallback getCallback() {
        return callback;
    }
}
