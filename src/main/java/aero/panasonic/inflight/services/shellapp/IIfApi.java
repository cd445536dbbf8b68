package aero.panasonic.inflight.services.shellapp;

interface IIfApi
{
    // *****************************
    // Public methods
    // *****************************
    /**
     * other events
     * Here is a list of other events supported by this API.
     *
     * inflight.app.pa_state – The PA has either started or finished.
     * inflight.app.network_connection – The network connection has been closed.
     * inflight.app.decompression - The cabin pressure is decreasing.
     * inflight.app.weight_on_wheels - The Weight on Wheels has been detected.
     * inflight.app.wakeup - The mobile device has just started.
     *
     * @param aEvent the event type we want to know if we support
     * @return true if support, false otherwise
     */
    public abstract boolean hasEventSupport(String aEvent);

    /**
     * The feature supported by this API:
     *
     * inflight.app.feature.avod.fixed_position: WebView is positioned using fixed co-ordinates instead of dynamic positioning. 
     *
     * @param aFeature the feature we want to check
     * @return true if we support, false otherwise
     */
    public abstract boolean hasFeatureSupport(String aFeature);

    /**
     * Opens a popup with the given width, height, x and y coords at the given url
     * @param aUrl The url we want to open
     * @param aWidth the width of the popup
     * @param aHeight the height of the popup
     * @param aXCoord the x coord where the popup should appear
     * @param aYCoord the y coord where the popup should appear
     * @param aUid the uId that should be passed back on events raised by this popup
     * @param aCallingWebView the view that requested the popup
     * @return a status message
     */
    public abstract String openPopup(String aUrl, int aWidth, int aHeight, int aXCoord, int aYCoord, String aUid, ShellAppWebView aCallingWebView);

    /**
     * @see IIfApi#openPopup(String, int, int, int, int, String, ShellAppWebView)
     * @param aUrl
     * @param aWidth
     * @param aHeight
     * @param aUid
     * @param callingWebView
     * @return
     */
    public abstract String openPopup(String aUrl, int aWidth, int aHeight, String aUid, ShellAppWebView callingWebView);

    /**
     * @see IIfApi#openPopup(String, int, int, int, int, String, ShellAppWebView)
     * @param aUrl
     * @param aUid
     * @param aCallingWebView
     * @return
     */
    public abstract String openPopup(String aUrl, String aUid, ShellAppWebView aCallingWebView);

    /**
     * Closes the given popup
     *
     * @param aPopupToClose the view representing the current popup
     */
    public abstract void closePopup(ShellAppWebView aPopupToClose);

    /**
     * Removes all views used by the api from the view group
     * that hosts them.
     */
    public abstract void reset();
}
