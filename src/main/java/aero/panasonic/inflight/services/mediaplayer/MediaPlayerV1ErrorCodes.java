package aero.panasonic.inflight.services.mediaplayer;

/**
 * Error and warning codes a player sends in its ERROR and WARNING events ("code"), with their
 * texts. Codes 1xxx are errors, 2xxx warnings, 3xxx playback errors.
 */
public final class MediaPlayerV1ErrorCodes {

    private MediaPlayerV1ErrorCodes() {
    }

    /**
     * Maps a code to its fixed text with a switch and has no other state. Any code not listed,
     * such as 1004 or 0, gets "Unknown error".
     */
    public static String getDescription(int code) {
        switch (code) {
        case 1001:
            return "Bandwidth Allocation Error";
        case 1002:
            return "Location Lookup Error. The MIDs provided are invalid.";
        case 1003:
            return "Bad Request";
        case 1005:
            return "The media player requires additional software to play the current media.";
        case 1006:
            return "Purchase required to play this media";
        case 1007:
            return "Device is blacklisted";
        case 1008:
            return "DRM Initialization Error.";
        case 1009:
            return "AOD/VOD Service Unavailable";
        case 1010:
            return "MID's rating exceeded user set rating";
        case 2002:
            return "Media service not available at this time. Please try again.";
        case 2003:
            return "One or several of the media URIs failed to load";
        case 3001:
            return "Media playback error";
        case 3002:
            return "Media playback timed out";
        // Covers every code without its own case, so the method never returns null.
        default:
            return "Unknown error";
        }
    }
}
