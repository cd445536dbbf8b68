/*
 * Builds the items_detail query for the parcel's content URI list, image size selector, image
 * resolution, seat class, requested fields and language, leaving out empty fields.
 */
package aero.panasonic.inflight.services.contentdiscovery.request;

import aero.panasonic.inflight.services.ifedataservice.aidl.ContentDiscoveryRequestParcelable;
import aero.panasonic.inflight.services.utils.Log;

import java.util.HashMap;

public class CdItemDetailRequest extends CdBaseRequest {
    private static final String TAG = CdItemDetailRequest.class.getSimpleName();
    public CdItemDetailRequest(final ContentDiscoveryRequestParcelable request) {
        super(request);
    }
    @Override
    protected String getRequestPath() {
        //Prepare additional params
        HashMap<String,String> addParams = new HashMap<>();
        // The whole URI list goes out as one parameter value, encoded as a single string by
        // getPath.
        addParams.put("content_uri_list", parcel.getContentUriList());
        addParams.put("image_size_selector", parcel.getImageSizeSelector());
        addParams.put("image_resolution", parcel.getImageResolution());
        addParams.put("seat_class", parcel.getSeatClass());
        addParams.put("requested_fields", parcel.getRequestedFields());
        // The language is sent twice: here as the lang query parameter, and through
        // CdBaseRequest.getHeaders as the Accept-language header.
        addParams.put("lang", parcel.getLang());
        StringBuilder builder = getPath(addParams,"/inflight/services/content_discovery/v1/items_detail?");
        Log.v(TAG, "The Request URL is: " + builder.toString());//For Debugging
        return builder.toString();
    }
}
