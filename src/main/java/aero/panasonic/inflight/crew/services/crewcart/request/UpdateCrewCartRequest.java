/*
 * POST request to the modify endpoint, which the service uses for create, submit and update alike.
 * Its JSON body under "params" carries seat, catalog, language, seat class, country, the submit
 * flag and the items. Unlike the empty-cart request it sends no cart id, so the filter fields,
 * including submit, are what the server receives to tell these calls apart.
 */
package aero.panasonic.inflight.crew.services.crewcart.request;

import aero.panasonic.inflight.services.ifedataservice.aidl.crewcart.CrewCartFilterParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.crewcart.CrewCartRequestParcelable;
import aero.panasonic.inflight.services.utils.Log;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateCrewCartRequest extends CrewCartBaseRequest {

    private static final String TAG = UpdateCrewCartRequest.class.getSimpleName();
    private CrewCartRequestParcelable requestParcelable;

    public UpdateCrewCartRequest(CrewCartRequestParcelable requestParcelable) {
        this.requestParcelable = requestParcelable;
    }

    @Override
    protected String getRequestPath() {

        StringBuilder builder = new StringBuilder();

        builder.append("/inflight/services/cmi/catalogs/shopping/carts/v1/modify");
        Log.v(TAG, "The Request URL is: " + builder);

        return builder.toString();
    }


    private String getPayload() {

        String message = "";

        // With no parcelable or filter the payload is an empty string, and the POST body is zero
        // bytes long.
        if (requestParcelable == null || requestParcelable.getFilterParcelable() == null) {
            return message;
        }

        CrewCartFilterParcelable filterParcelable = requestParcelable.getFilterParcelable();
        try {

            // The result looks like {"params":{"seat":…,"catalog_id":…,"submit":…,"items":…}}.
            JSONObject jsonObject = new JSONObject();
            JSONObject paramsObject = new JSONObject();
            // A null getter value leaves its key out, because JSONObject.put with null removes the
            // key.
            paramsObject.put("seat", filterParcelable.getSeatNumber());
            paramsObject.put("catalog_id", filterParcelable.getCatalogId());
            paramsObject.put("lang", filterParcelable.getLanguage());
            paramsObject.put("seat_class", filterParcelable.getSeatClass());
            paramsObject.put("country_code", filterParcelable.getCountryCode());
            paramsObject.put("submit", filterParcelable.isSubmit());
            paramsObject.put("items", filterParcelable.getItems());

            jsonObject.put("params", paramsObject);
            message = jsonObject.toString();

        } catch (JSONException exception) {
            // message is set only after the whole object is built, so a failure sends an empty
            // body, never partial JSON.
            Log.e(TAG, "Exception " + exception.toString());
        }

        return message;
    }

    @Override
    public int getMethod() {
        // POST
        return 1;
    }

    @Override
    public byte[] getBody() {
        byte[] bytes = null;
        try {

            // getPayload runs twice here, once for this log line and once for the body.
            Log.v(TAG, "Post Params " + getPayload().toString().getBytes("UTF-8"));
            bytes = getPayload().toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.exception(e);
        }
        return bytes;
    }
}
