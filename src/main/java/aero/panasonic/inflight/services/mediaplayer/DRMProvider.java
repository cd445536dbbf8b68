package aero.panasonic.inflight.services.mediaplayer;

/**
 * A DRM scheme a media URL is played through (DRMFactory picks one by the item's capability).
 */
abstract class DRMProvider {
    /** "bt", "wv" or "none": what this device can play of the scheme. */
    protected abstract String getCapability();

    /** The URL the player opens for the given media URL; "" when the media can't be opened. */
    protected abstract String createMediLocation(String mediaUrl);

    protected abstract void destroyMediaLocation(String mediaUrl);

    protected abstract void close();
}
