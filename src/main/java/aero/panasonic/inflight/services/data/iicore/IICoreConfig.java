/*
 * Read side of the seat configuration held by the IIC Core provider, from the display list and
 * seat placement to pairing options.
 */
package aero.panasonic.inflight.services.data.iicore;

import aero.panasonic.inflight.services.data.iicore.datasource.SeatDisplayLru;

import java.util.List;

/**
 * The seat's configuration as the IIC Core provider holds it.
 */
public interface IICoreConfig extends IICoreDataSource {

    List<SeatDisplayLru> getIICoreConfig();

    boolean isAudioMaster();

    int getBroadcastMapChannel();

    String getCabinClass();

    String getIfeAppServerHostName();

    String getSeatNumber();

    int getSeatRow();

    char getSeatLabel();

    boolean getCameraAvailability();

    boolean getCapsenseAvailability();

    /**
     * These Integer getters, unlike the int and boolean ones, can return null, so unboxing them
     * needs a check.
     */
    Integer getPairingTimeout();

    Integer getPopupTimeout();

    Integer getSeatInitiatePairConfirmTimeout();

    Integer getPedInitiatePairConfirmTimeout();

    Integer getUnpairOnReboot();

    Integer getBypassQueue();

    Integer getDualMasterMode();

    Integer getPaxProfileEnabled();

    Integer getPairingEmbeddedGUIEnabled();

    Integer getPairingServiceInteractiveInterface();

    void onDestroy();
}
