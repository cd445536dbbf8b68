package aero.panasonic.inflight.services.data.fs.volley;

/**
 * Told when a request fails.
 */
public interface RequestListener {

    /**
     * @param errorCode the HTTP status of the failed response, or -1 when there is none or its
     *                  body is not JSON
     */
    void onError(int errorCode);
}
