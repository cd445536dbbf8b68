/*
 * Callbacks for seat setting changes; only the capsense one carries its new state, the others
 * carry no value, and errors arrive as a message.
 */
package aero.panasonic.inflight.services.data.listener.settings;

/**
 * Receives seat setting changes.
 */
public interface SettingsEventListener {
    void onCapsenseStateChanged(boolean pressed);

    void onSeatRatingSettingChanged();

    void onAccessibilityModeChanged();

    void onFallbackStatusChanged();

    void onVlsFallbackStatusChanged();

    void onStreamersStatusChanged();

    void onRedundancyStatusChanged();

    void onError(String message);
}
