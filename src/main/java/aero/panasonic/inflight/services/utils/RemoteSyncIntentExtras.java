/*
 * Names the intent extra keys used for remote sync events, requests and favorites updates; each
 * constant carries its key string, which getKeyName returns.
 */
package aero.panasonic.inflight.services.utils;

public enum RemoteSyncIntentExtras {

    EVENT_NAME("eventName"),
    EVENT_DATA("data"),
    EVENT_RECEIVER("receiver"),
    OPERATION_TYPE("operationType"),
    JSON_LIST("jsonList"),
    PROPERTY_OWNER("propertyOwner"),

    REQUEST_ADD("requestToAdd"),
    REQUEST_ADD_ALL("requestToAddAll"),
    REQUEST_REMOVE("requestToRemove"),
    REQUEST_REMOVE_ALL("requestToRemoveAll"),
    REQUEST_GET_ALL("requestToGetAll"),

    EVENT_DATA_FAVORITES_ADD_TO_LIST("eventDataFavoritesAddToList"),
    EVENT_DATA_FAVORITES_ADD_ALL_TO_LIST("eventDataFavoritesAddAllToList"),
    EVENT_DATA_FAVORITES_REMOVE_FROM_LIST("eventDataFavoritesRemoveFromList"),
    EVENT_DATA_FAVORITES_REMOVE_ALL_FROM_LIST("eventDataFavoritesRemoveAllFromList"),
    EVENT_DATA_UPDATE_FAVORITES_LIST("eventDataUpdateFavoritesList");

    /**
     * The key string put into or read from the intent, distinct from the constant's own name; for
     * example EVENT_DATA maps to data.
     */
    private String mExtraKeyName;

    RemoteSyncIntentExtras(String extraName) {
        this.mExtraKeyName = extraName;
    }

    public final String getKeyName() {
        return mExtraKeyName;
    }
}
