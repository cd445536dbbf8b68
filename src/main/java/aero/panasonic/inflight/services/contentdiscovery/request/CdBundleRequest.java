/*
 * Builds the query for the bundles endpoint from the parcel's seat class, content name and price.
 * getPath leaves out null or empty fields, and HashMap iteration sets the parameter order.
 */
package aero.panasonic.inflight.services.contentdiscovery.request;

import aero.panasonic.inflight.services.ifedataservice.aidl.ContentDiscoveryRequestParcelable;
import aero.panasonic.inflight.services.utils.Log;

import java.util.HashMap;

public class CdBundleRequest extends CdBaseRequest {
    private static final String TAG = CdBundleRequest.class.getSimpleName();
    public CdBundleRequest(final ContentDiscoveryRequestParcelable request) {
        super(request);
    }
    @Override
    protected String getRequestPath() {
        //Prepare additional params
        HashMap<String,String> addParams = new HashMap<>();
        addParams.put("seat_class", parcel.getSeatClass());
        addParams.put("content_name", parcel.getContentName());
        addParams.put("price", parcel.getPrice());
        // With only the seat class set to "Y", the result is the head followed by seat_class=Y,
        // with the value passed through Utils.encodeQueryValue.
        StringBuilder builder = getPath(addParams,"/inflight/services/content_discovery/v1/bundles?");
        Log.v(TAG, "The Request URL is: " + builder.toString());//For Debugging
        return builder.toString();
    }
}
