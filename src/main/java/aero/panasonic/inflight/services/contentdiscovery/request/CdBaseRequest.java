/*
 * Base for the content-discovery request builders. It holds the client's request parcel, sends the
 * parcel's language as the Accept-language header, and assembles a path and query string from a
 * head and a key/value map. Each subclass fills the map from parcel fields and passes its endpoint
 * head to getPath.
 */
package aero.panasonic.inflight.services.contentdiscovery.request;

import aero.panasonic.inflight.services.data.fs.volley.JsonRequest;
import aero.panasonic.inflight.services.ifedataservice.aidl.ContentDiscoveryRequestParcelable;
import aero.panasonic.inflight.services.utils.Utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class CdBaseRequest extends JsonRequest {
    protected final ContentDiscoveryRequestParcelable parcel;

    CdBaseRequest(final ContentDiscoveryRequestParcelable request) {
        parcel = request;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept-language", parcel.getLang());
        return headers;
    }

    /**
     * Writes key=encoded value, preceded by the separator when one is given. A null or empty value
     * writes nothing and returns false, so the caller knows no parameter was added.
     */
    private static boolean appendParam(StringBuilder builder, String key, String value,String separator) {
        boolean append = false;
        if(value != null && !value.isEmpty()){
            if( separator != null ){
                builder.append(separator);//This must be added from second one.
            }
            builder.append(key).append(CdRequestConstants.PARAM_SEAPRATOR)
                    .append(Utils.encodeQueryValue(value));
            append = true;
        }
        return append;
    }

    /**
     * Create a path for the request
     *
     * @return StringBuilder containing the request's path
     */

    protected StringBuilder getPath(HashMap<String, String> additionalParams,String head) {
        StringBuilder builder = new StringBuilder();
        builder.append(head);//Head of request

        // isHead stays true until the first non-empty value is written, so skipped entries never
        // leave a stray "&". For example, a map {a=null, b="x", c="y"} with head "/p?" gives
        // "/p?b=x&c=y" or "/p?c=y&b=x", depending on HashMap iteration order.
        boolean isHead = true;
        //Common path
        Iterator it = additionalParams.keySet().iterator();
        while(it.hasNext()) {
            String key = (String)it.next();
            if( isHead ) {
                isHead = !appendParam(builder,key,additionalParams.get(key),null);
            } else {
                appendParam(builder,key,additionalParams.get(key),CdRequestConstants.PARAM_COMBINE);
            }
        }
        return builder;
    }
}
