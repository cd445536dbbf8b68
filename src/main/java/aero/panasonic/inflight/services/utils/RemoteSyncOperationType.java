/*
 * Lists remote sync operations and maps them to and from integer ids that are their ordinals, so
 * reordering the constants changes every id, and an id outside 0 to 4 throws
 * ArrayIndexOutOfBoundsException.
 */
package aero.panasonic.inflight.services.utils;

public enum RemoteSyncOperationType {
    SYNC_SEAT_CONTROLS,
    SYNC_FAVORITES,
    REQUEST_TO_UPDATE_FAVORITES,
    SYNC_PLAYLIST,
    REQUEST_TO_UPDATE_PLAYLIST;

    public static RemoteSyncOperationType getOperationTypeById(int id) {
        return RemoteSyncOperationType.values()[id];
    }

    @SuppressWarnings("unused")
    public final int getOperationTypeId() {
        return ordinal();
    }
}
