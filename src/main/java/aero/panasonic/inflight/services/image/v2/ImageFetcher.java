/*
 * Entry point for fetching images. initService checks that the image fetcher service is compatible
 * and hands a new ImageFetcher to the callback. getImageByImageInfo turns an ImageInfo URL into an
 * unexecuted RequestImage bound to this fetcher's controller. Results and failures reach the
 * client through the listener interfaces, and failures are identified by the nested Error enum,
 * whose ids are its ordinals.
 */
package aero.panasonic.inflight.services.image.v2;

import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.InFlightServices;

import android.content.Context;
import android.graphics.Bitmap;

public class ImageFetcher {

    /**
     * One controller per fetcher; every request created by this fetcher shares it for execution
     * and cancellation.
     */
    protected ImageFetcherController mController;

    //====================================================================================================================
    //  CONSTRUCTOR
    //====================================================================================================================

    private ImageFetcher(Context context) {
        // The constructor is private, so instances come only from initService.
        mController = new ImageFetcherController(context);
    }

    public static void initService(Context context, IInFlightCallback callback, InFlight inFlight) {
        final String service = InFlightServices.IMAGE_FETCHER_SERVICE.getServiceName();

        // A null InFlight is replaced with a default instance so the compatibility check can still
        // run.
        if (inFlight == null) {
            inFlight = new InFlight();
        }
        // The fetcher is created and reported only when the compatibility check against the fixed
        // version string passes; otherwise this method does nothing more itself.
        if (inFlight.checkCompatibility(context, service, "03.67.00.1", callback)) {
            // The application context is used so the fetcher does not hold on to an activity or
            // other short-lived context.
            final ImageFetcher mediaProvider = new ImageFetcher(context.getApplicationContext());

            if (callback != null) {
                callback.onInitServiceComplete(mediaProvider, service);
            }
        }
    }


    //====================================================================================================================
    //  REQUESTS
    //====================================================================================================================

    /**
     * Request an image by the URL of the given image info.
     *
     * @param imageInfo         : Related information on how and from where to get image data
     * @param m         Listener to get image by URL
     * @return a Request which can be executed or cancelled from user
     */

    public RequestImage getImageByImageInfo(ImageInfo imageInfo, onImageReceivedListener m) {
        // imageInfo must be non-null; its URL may be an http address or a local file path, and
        // RequestImage.executeAsync picks the path from it.
        String url = imageInfo.getUrl();
        RequestImage request = new RequestImage(mController, m);
        request.setImageUri(url);
        // Flight identification is explicitly cleared on the filter; callers can set it afterwards
        // through the returned request.
        request.setFlightIdentifierAttris(null);
        return request;
    }

    //====================================================================================================================
    //  ERROR CODES
    //====================================================================================================================

    public enum Error{

        ERROR_SERVER_ERROR,

        /**
         * Service not found.
         */
        ERROR_SERVICE_NOT_FOUND,

        ERROR_IMAGE_NOT_FOUND;


        public static String getErrorMessage(Error error) {
            String errorMsg;
            switch (error) {
                case ERROR_SERVER_ERROR:
                    errorMsg = "General server side error.";
                    break;

                case ERROR_SERVICE_NOT_FOUND:
                    errorMsg = "Service not found";
                    break;


                case ERROR_IMAGE_NOT_FOUND:
                    errorMsg = "Metadata resource is not found, please check your request.";
                    break;

                default:
                    errorMsg = "Error code not found.";
                    break;
            }
            return errorMsg;
        }

        /**
         * The id is the ordinal, so ERROR_SERVER_ERROR is 0, ERROR_SERVICE_NOT_FOUND is 1 and
         * ERROR_IMAGE_NOT_FOUND is 2; reordering the constants changes every id.
         */
        public final int getErrorId() {
            return this.ordinal();
        }

        /**
         * Inverse of getErrorId; an id outside 0 to 2 throws ArrayIndexOutOfBoundsException.
         */
        public static Error getMetadataErrorById(int errorId) {
            return values()[errorId];
        }
    }


    //====================================================================================================================
    //  RESPONSE LISTENERS
    //====================================================================================================================

    public interface Listener {
        void onImageError(Error error);
    }

    /**
     * Adds the success callback to the shared error callback; RequestImage posts both to the
     * handler of the thread that executed it.
     */
    public interface onImageReceivedListener extends Listener {

        void onImageReceived(Bitmap image, RequestImage request);

    }
}
