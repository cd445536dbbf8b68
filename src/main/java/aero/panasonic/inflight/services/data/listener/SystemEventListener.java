package aero.panasonic.inflight.services.data.listener;

/**
 * Receives the seatback's system state changes.
 */
public interface SystemEventListener {
    void onPaStatusChanged(int state);

    void onDecompressionStatusChanged(boolean state);

    void onError(String action);
}
