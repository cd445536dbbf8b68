package aero.panasonic.inflight.services.data.listener;

/**
 * Receives broadcast map images and map activation.
 */
public interface MapEventListener {
    void onImageReceived(String path);

    void onActivateMapDone(int referenceId);

    void onError(String action);
}
