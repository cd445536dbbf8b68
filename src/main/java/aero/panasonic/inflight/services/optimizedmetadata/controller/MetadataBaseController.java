package aero.panasonic.inflight.services.optimizedmetadata.controller;

import aero.panasonic.inflight.services.ifedataservice.aidl.MetadataRequestParcelable;
import aero.panasonic.inflight.services.optimizedmetadata.request.MetadataBaseRequest;
import aero.panasonic.inflight.services.utils.RequestType;

import android.content.Context;

public abstract class MetadataBaseController {
    protected MetadataBaseController() {
    }

    /**
     * Returns the controller for a {@link RequestType}
     *
     * @param type The {@link RequestType}
     *
     * @return The controller handling the request type.
     */
    public static synchronized MetadataBaseController getInstance(Context context, RequestType type) {
        MetadataBaseController controller;
        switch (type) {
            case REQUEST_MEDIA_METADATA_LIST:
                controller = MediaMetadataListController.getInstance(context);
                break;
            // Unlisted types fall back to the media-list controller instead of returning null.
            default:
                controller = MediaMetadataListController.getInstance(context);
                break;
        }
        return controller;
    }

    /**
     * Abstract method to process the request of type {@link MetadataRequestParcelable}
     *
     * @param refId              The reference id of the request
     * @param requestParcelable  The request to be processed
     * @param groundModeVersion  Whether or not the request is made in ground mode
     *
     * @return The {@link MetadataBaseRequest} instance.
     */
    public abstract MetadataBaseRequest processRequest(int refId,
                                                       MetadataRequestParcelable requestParcelable,
                                                       boolean groundModeVersion);

}
