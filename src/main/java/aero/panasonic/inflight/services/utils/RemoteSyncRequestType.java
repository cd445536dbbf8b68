/*
 * Remote sync request kinds with ordinal ids; getRequestTypeById throws
 * ArrayIndexOutOfBoundsException for ids outside 0 to 4.
 */
package aero.panasonic.inflight.services.utils;

public enum RemoteSyncRequestType {
    REQUEST_ADD,
    REQUEST_ADD_ALL,
    REQUEST_REMOVE,
    REQUEST_REMOVE_ALL,
    REQUEST_GET_ALL;

    public static RemoteSyncRequestType getRequestTypeById(int id) {
        return RemoteSyncRequestType.values()[id];
    }

    public final int getSyncRequestTypeId() {
        return ordinal();
    }
}
