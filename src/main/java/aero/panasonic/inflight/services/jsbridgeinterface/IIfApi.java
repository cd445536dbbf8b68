package aero.panasonic.inflight.services.jsbridgeinterface;

/**
 * The ifapi calls that a page makes through {@link IfApiBridge}.
 */
interface IIfApi {

    /**
     * Closes the popup and removes it from the popup view group.
     */
    void closePopup(PacWebView popupToClose);

    /**
     * Removes all popups.
     */
    void reset();

    /**
     * Lets go of the popup view group.
     */
    void cleanup();
}
