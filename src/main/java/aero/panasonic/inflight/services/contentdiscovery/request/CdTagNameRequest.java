/*
 * Builds the tag_list query from the parcel's seat class and content type, leaving out either one
 * when it is null or empty.
 */
package aero.panasonic.inflight.services.contentdiscovery.request;

import aero.panasonic.inflight.services.ifedataservice.aidl.ContentDiscoveryRequestParcelable;
import aero.panasonic.inflight.services.utils.Log;

import java.util.HashMap;

public class CdTagNameRequest extends CdBaseRequest {
    private static final String TAG = CdTagNameRequest.class.getSimpleName();
    public CdTagNameRequest(final ContentDiscoveryRequestParcelable request) {
        super(request);
    }
    @Override
    protected String getRequestPath() {
        //Prepare additional params
        HashMap<String,String> addParams = new HashMap<>();
        addParams.put("seat_class", parcel.getSeatClass());
        addParams.put("content_type", parcel.getContentType());
        // Parameter order follows HashMap iteration, and with both fields empty the path ends at
        // "?".
        StringBuilder builder = getPath(addParams,"/inflight/services/content_discovery/v1/tag_list?");
        Log.v(TAG, "The Request URL is: " + builder.toString());//For Debugging
        return builder.toString();
    }
}
