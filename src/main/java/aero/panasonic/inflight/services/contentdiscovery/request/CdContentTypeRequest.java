/*
 * Builds the content_type_list query from the parcel's seat class and content name. Null or empty
 * values are omitted.
 */
package aero.panasonic.inflight.services.contentdiscovery.request;

import aero.panasonic.inflight.services.ifedataservice.aidl.ContentDiscoveryRequestParcelable;
import aero.panasonic.inflight.services.utils.Log;

import java.util.HashMap;

public class CdContentTypeRequest extends CdBaseRequest {
    private static final String TAG = CdContentTypeRequest.class.getSimpleName();
    public CdContentTypeRequest(final ContentDiscoveryRequestParcelable request) {
        super(request);
    }
    @Override
    protected String getRequestPath() {
        //Prepare additional params
        HashMap<String,String> addParams = new HashMap<>();
        addParams.put("seat_class", parcel.getSeatClass());
        addParams.put("content_name", parcel.getContentName());
        // Parameter order follows HashMap iteration, not the order of the put calls, and without
        // either field the path ends at "?".
        StringBuilder builder = getPath(addParams,"/inflight/services/content_discovery/v1/content_type_list?");
        Log.v(TAG, "The Request URL is: " + builder.toString());//For Debugging
        return builder.toString();
    }
}
