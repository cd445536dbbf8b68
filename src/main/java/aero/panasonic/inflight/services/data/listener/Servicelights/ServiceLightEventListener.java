package aero.panasonic.inflight.services.data.listener.Servicelights;

import java.util.List;

/**
 * Receives reading light and attendant call changes.
 */
public interface ServiceLightEventListener {
    void onPesReadingLightChanged(List<Integer> states);

    void onPesAttendantCallChanged(int state);

    void onError(String action);
}
