/*
 * Turns an API function code into a readable name for log lines. Codes 6 to 9 and any other
 * unlisted value come back as unknown with the number, so 7 gives "unknown(7)".
 */
package aero.panasonic.inflight.services.mediaplayer;

/**
 * Names of the API function codes MediaPlayerStateManager.ifValidAPICall checks, for its log.
 */
final class APIFunctionCodes {
    /**
     * The private constructor means only the static lookup is used.
     */
    private APIFunctionCodes() {
    }

    static String getFunctionName(int code) {
        switch (code) {
        case 0:
            return "initialize";
        case 1:
            return "load";
        case 2:
            return "play";
        case 3:
            return "pause";
        case 4:
            return "seek";
        case 5:
            return "stop";
        case 10:
            return "remove";
        case 11:
            return "playlistPlay";
        case 12:
            return "show";
        default:
            return "unknown(" + code + ")";
        }
    }
}
