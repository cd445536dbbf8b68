/*
 * Supplies a metadata listener whose category callback does nothing, so received categories are
 * not passed on.
 */
package aero.panasonic.inflight.services.data.callbackmanager;

import aero.panasonic.inflight.services.data.listener.MetadataListener;

public class MetadataCallbackManager {

    /**
     * Held as a final field, so getMetadataListener returns the same instance on every call.
     */
    private final MetadataListener metadataListener = new MetadataListener() {
        @Override
        public void onCategoryReceived(String category) {
        }
    };

    public MetadataCallbackManager() { super(); }

    public MetadataListener getMetadataListener() { return metadataListener; }
}
