/*
 * Builds the category_list query from the parcel's content name, root category, format, requested
 * fields, image size selector, image resolution and seat class, leaving out any field that is null
 * or empty.
 */
package aero.panasonic.inflight.services.contentdiscovery.request;

import aero.panasonic.inflight.services.ifedataservice.aidl.ContentDiscoveryRequestParcelable;
import aero.panasonic.inflight.services.utils.Log;

import java.util.HashMap;

public class CdCategoryRequest extends CdBaseRequest {
    private final static String TAG = CdCategoryRequest.class.getSimpleName();

    public CdCategoryRequest(final ContentDiscoveryRequestParcelable request) {
        super(request);
    }
    @Override
    protected String getRequestPath() {
        //Prepare additional params
        HashMap<String,String> addParams = new HashMap<>();
        addParams.put("content_name", parcel.getContentName());
        // The parcel's root category is sent under the key category_root rather than under a name
        // matching the getter.
        addParams.put("category_root", parcel.getRootCategory());
        addParams.put("format", parcel.getFormat());
        addParams.put("requested_fields", parcel.getRequestedFields());
        addParams.put("image_size_selector", parcel.getImageSizeSelector());
        addParams.put("image_resolution", parcel.getImageResolution());
        addParams.put("seat_class", parcel.getSeatClass());
        // If every field is null or empty, the path is just the head, ending in "?". Parameter
        // order follows HashMap iteration, not the order of the put calls.
        StringBuilder builder = getPath(addParams,"/inflight/services/content_discovery/v1/category_list?");
        Log.v(TAG, "The Request URL is: " + builder.toString());//For Debugging
        return builder.toString();
    }
}
