/*
 * Builds the items_by_tag_value query. It uses the content type, extra tag filters parsed from the
 * parcel's tags string, image options, ordering, seat class, requested fields, paging and
 * language.
 */
package aero.panasonic.inflight.services.contentdiscovery.request;

import aero.panasonic.inflight.services.ifedataservice.aidl.ContentDiscoveryRequestParcelable;
import aero.panasonic.inflight.services.utils.Log;

import java.util.HashMap;

public class CdItemsRequest extends CdBaseRequest {
    private static final String TAG = CdItemsRequest.class.getSimpleName();
    public CdItemsRequest(final ContentDiscoveryRequestParcelable request) {
        super(request);
    }
    @Override
    protected String getRequestPath() {
        //Prepare additional params
        HashMap<String,String> addParams = new HashMap<>();
        addParams.put("content_type", parcel.getContentType());

        //Format "key1=value1&key2=value2&key3..." is used for getting tag info.
        String tag = parcel.getTags();
        if( tag != null && !tag.isEmpty() ) {
            String[] tags = tag.split(CdRequestConstants.PARAM_COMBINE);
            if( tags != null && tags.length > 0 ) {
                for( String v : tags ) {
                    String[] items = v.split(CdRequestConstants.PARAM_SEAPRATOR);
                    if( items != null && items.length == 2 ) {
                        // The fixed keys put below run after this loop, so a tag key such as
                        // "lang" or "page_size" is overwritten by the parcel's own value. A tag
                        // named content_type, however, replaces the value put above.
                        addParams.put(items[0],items[1]);
                    }
                }
            }
        }

        addParams.put("image_size_selector", parcel.getImageSizeSelector());
        addParams.put("image_resolution", parcel.getImageResolution());
        addParams.put("order_by", parcel.getOrderBy());
        addParams.put("sort_order", parcel.getSortOrder());
        addParams.put("seat_class", parcel.getSeatClass());
        addParams.put("requested_fields", parcel.getRequestedFields());
        // The offset is a string, so getPath skips it when it is null or empty.
        addParams.put("offset", parcel.getOffset());
        // The page size is an int turned into text, so it is always present, even when it is 0.
        addParams.put("page_size", Integer.toString(parcel.getPageSize()));
        addParams.put("lang", parcel.getLang());
        StringBuilder builder = getPath(addParams,"/inflight/services/content_discovery/v1/items_by_tag_value?");
        Log.v(TAG, "The Request URL is: " + builder.toString());//For Debugging
        return builder.toString();
    }
}
