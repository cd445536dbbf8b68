/*
 * A DRM provider with no protection: it reports capability "none", returns media URLs unchanged,
 * and does nothing on destroy or close.
 */
package aero.panasonic.inflight.services.mediaplayer;

/***************************************************************
 NO DRM Provider Implementation
 ***************************************************************/
class NonDRM extends DRMProvider {

    @Override
    protected String getCapability() {
        return "none";
    }

    @Override
    protected String createMediLocation(String in_mediaUrl) {
        return in_mediaUrl;
    }

    @Override
    protected void destroyMediaLocation(String in_mediaUrl) {

    }

    @Override
    protected void close() {

    }
}
