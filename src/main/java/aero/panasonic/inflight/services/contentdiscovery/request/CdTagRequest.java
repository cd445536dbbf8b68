/*
 * Builds the tag_value_list query. It uses the seat class, content type, tag names and image
 * options, plus extra key/value pairs parsed from the parcel's tags string.
 */
package aero.panasonic.inflight.services.contentdiscovery.request;

import aero.panasonic.inflight.services.ifedataservice.aidl.ContentDiscoveryRequestParcelable;
import aero.panasonic.inflight.services.utils.Log;

import java.util.HashMap;

public class CdTagRequest extends CdBaseRequest {
    private static final String TAG = CdTagRequest.class.getSimpleName();
    public CdTagRequest(final ContentDiscoveryRequestParcelable request) {
        super(request);
    }
    @Override
    protected String getRequestPath() {
        //Prepare additional params
        HashMap<String,String> addParams = new HashMap<>();
        addParams.put("seat_class", parcel.getSeatClass());
        addParams.put("content_type", parcel.getContentType());
        // The tag names are sent as a single value under tag_names and encoded as a whole.
        addParams.put("tag_names", parcel.getTagNames());
        addParams.put("image_size_selector", parcel.getImageSizeSelector());
        addParams.put("image_resolution", parcel.getImageResolution());

        //Format "key1=value1&key2=value2&key3..." is used for getting tag info.
        String tag = parcel.getTags();
        // The parsing works as in CdItemsRequest: split on "&", and keep only pieces that split on
        // "=" into exactly two parts. This loop runs after the fixed fields, so a tag key such as
        // "seat_class" replaces the parcel's value.
        if( tag != null && !tag.isEmpty() ) {
            String[] tags = tag.split(CdRequestConstants.PARAM_COMBINE);
            if( tags != null && tags.length > 0 ) {
                for( String v : tags ) {
                    String[] items = v.split(CdRequestConstants.PARAM_SEAPRATOR);
                    if( items != null && items.length == 2 ) {
                        addParams.put(items[0],items[1]);
                    }
                }
            }
        }

        // Parameter order follows HashMap iteration, so the parsed tag pairs and the fixed fields
        // can appear in any order.
        StringBuilder builder = getPath(addParams,"/inflight/services/content_discovery/v1/tag_value_list?");
        Log.v(TAG, "The Request URL is: " + builder.toString());//For Debugging
        return builder.toString();
    }
}
