package aero.panasonic.inflight.services.mediaplayer;

/**
 * Thrown by the MediaPlayerV1 API, e.g. "IllegalStateException" for a call the player's state
 * does not allow.
 */
public class MediaPlayerV1Exception extends Exception {
    private static final long serialVersionUID = 1L;

    public MediaPlayerV1Exception(String message) {
        super(message);
    }

    public static void Throw(String message) throws MediaPlayerV1Exception {
        throw new MediaPlayerV1Exception(message);
    }
}
