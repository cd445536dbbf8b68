/*
 * Callback for metadata categories, each delivered as a single string.
 */
package aero.panasonic.inflight.services.data.listener;

/**
 * Receives metadata categories.
 */
public interface MetadataListener {
    void onCategoryReceived(String category);
}
