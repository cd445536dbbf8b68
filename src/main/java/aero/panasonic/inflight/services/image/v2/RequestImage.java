/*
 * Requests one image by URI and delivers it as a Bitmap. URIs starting with "http" go through the
 * base class and controller; any other non-empty string is treated as a local file path and
 * decoded on a new thread. Both paths end in onMetadataSuccess, which posts the Bitmap to the
 * listener or reports ERROR_SERVER_ERROR when none came back. A null or empty URI makes
 * executeAsync return without any callback.
 */
package aero.panasonic.inflight.services.image.v2;

import aero.panasonic.inflight.services.utils.RequestType;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

public class RequestImage extends Request<MediaUriFilter, ImageFetcher.onImageReceivedListener> {


    //====================================================================================================================
    //  CONSTRUCTOR
    //====================================================================================================================

    public RequestImage(ImageFetcherController c, ImageFetcher.onImageReceivedListener m) {
        // Each request owns a fresh MediaUriFilter that holds its URI.
        super(c, RequestType.REQUEST_MEDIA_META_IMAGE_V2, new MediaUriFilter(), m);
    }


    //====================================================================================================================
    //  OVERRIDES
    //====================================================================================================================

    @Override
    final void onMetadataSuccess(final Bundle bundle) {
        super.onMetadataSuccess(bundle);

        // The controller path and the local-file path both put the Bitmap under "data_response".
        final Bitmap bmp = (Bitmap) bundle.getParcelable("data_response");
        if (bmp != null) {

            final RequestImage request = this;
            // Posted to the client handler so the listener runs on the executing thread even when
            // this method is called from the decoding thread.
            post(new Runnable() {
                @Override
                public void run() {
                    if (request.mClientListener != null) {
                        request.mClientListener.onImageReceived(bmp, request);
                    }
                }
            });
        } else {
            // A missing Bitmap, including a file BitmapFactory could not decode, is reported as a
            // server error.
            onMetadataError(ImageFetcher.Error.ERROR_SERVER_ERROR);
        }

    }

    @Override
    public void executeAsync() {
        final String mediaUri = mFilter.getMediaUri();
        if (mediaUri != null && !mediaUri.isEmpty()) {

            // A plain prefix test, so "https" URIs also take the controller path.
            if (mediaUri.startsWith("http")) {
                super.executeAsync();
            } else {

                // This branch does not call super.executeAsync, so it captures the handler itself;
                // it also leaves mRequestInProgress unset, so cancel() does not reach the decoding
                // thread.
                if (Thread.currentThread().getId() != mCurrentThreadId) {
                    mClientHandler = new Handler(Looper.myLooper() != null? Looper.myLooper() : Looper.getMainLooper());

                    mCurrentThreadId = Thread.currentThread().getId();
                }

                // local files are decoded on a worker thread
                final RequestImage requestImage = this;
                Thread downloadThread = new Thread(new Runnable() {
                    @Override
                    public void run() {

                        final File f = new File(mediaUri);
                        // A path that does not exist is reported as ERROR_IMAGE_NOT_FOUND.
                        if (f.exists()) {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // Decodes at one sixteenth of each dimension, for example a 1920x1280
                            // file becomes a 120x80 Bitmap.
                            options.inSampleSize = 16;
                            final Bitmap image = BitmapFactory.decodeFile(f.getAbsolutePath(), options);

                            Bundle b = new Bundle();
                            b.putParcelable("data_response", image);

                            // Called on the worker thread; delivery to the listener goes through
                            // post.
                            requestImage.onMetadataSuccess(b);
                        } else {
                            requestImage.onMetadataError(ImageFetcher.Error.ERROR_IMAGE_NOT_FOUND);
                        }

                    }
                });
                downloadThread.start();
            }
        }
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    //====================================================================================================================
    //  ACCESSORS / MUTATORS
    //====================================================================================================================

    /**
     * Retrieves the uri from the filter
     */
    public String getMediaUri() {
        return mFilter.getMediaUri();
    }

    /**
     * The URI lands in the filter's mediaUri, which MediaUriFilter.toParcelable sends to the
     * service.
     */
    public void setImageUri(String mediaUri) {
        mFilter.setImageUri(mediaUri);
    }

}
