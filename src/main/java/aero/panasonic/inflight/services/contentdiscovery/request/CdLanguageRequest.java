/*
 * Builds the language_list query, which carries only the parcel's seat class.
 */
package aero.panasonic.inflight.services.contentdiscovery.request;

import aero.panasonic.inflight.services.ifedataservice.aidl.ContentDiscoveryRequestParcelable;
import aero.panasonic.inflight.services.utils.Log;

import java.util.HashMap;

public class CdLanguageRequest extends CdBaseRequest {
    private static final String TAG = CdLanguageRequest.class.getSimpleName();
    public CdLanguageRequest(final ContentDiscoveryRequestParcelable request) {
        super(request);

    }
    @Override
    protected String getRequestPath() {
        //Prepare additional params
        HashMap<String,String> headers = new HashMap<>();
        // This map holds query parameters; the only HTTP header, Accept-language, comes from
        // CdBaseRequest.getHeaders.
        headers.put("seat_class", parcel.getSeatClass());
        // Without a seat class, the path ends at "?".
        StringBuilder builder = getPath(headers,"/inflight/services/content_discovery/v1/language_list?");
        Log.v(TAG, "The Request URL is: " + builder.toString());//For Debugging
        return builder.toString();
    }
}
