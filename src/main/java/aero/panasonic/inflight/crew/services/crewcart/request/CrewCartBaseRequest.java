/*
 * Common base for crew-cart HTTP requests. It installs one JSON listener on the underlying
 * JsonRequest and turns each reply into either a success or an error on the
 * CrewCartReceivedListener the service supplies. Subclasses provide only the endpoint path, the
 * HTTP method and, for posts, the body.
 */
package aero.panasonic.inflight.crew.services.crewcart.request;

import aero.panasonic.inflight.services.data.fs.volley.JsonRequest;
import aero.panasonic.inflight.services.data.fs.volley.JsonRequestListener;
import aero.panasonic.inflight.services.data.fs.volley.RequestListener;
import aero.panasonic.inflight.services.utils.Log;

import android.os.Bundle;

import java.util.List;

import org.json.JSONObject;

public abstract class CrewCartBaseRequest extends JsonRequest {

    private static final String TAG = CrewCartBaseRequest.class.getSimpleName();
    private CrewCartReceivedListener crewCartReceivedListener;

    /**
     * The field crewCartReceivedListener is read when a reply arrives, so setting it after
     * construction, as the service does by chaining, still works.
     */
    private final JsonRequestListener dataListener = new JsonRequestListener() {

        @Override
        public void onDataReceived(Bundle responseType, final JSONObject data) {

            Log.v(TAG, "onDataReceived: " + data.toString());

            if (crewCartReceivedListener != null) {
                // A reply with an "error" key counts as a failure even though a JSON body arrived.
                // Its numeric "code" is passed on, or 4098 when there is no code.
                if(data.has("error")){
                    JSONObject errorObj = data.optJSONObject("error");
                    if(errorObj.has("code")){
                        // This calls the dataListener's own onError, which repeats the null check
                        // and delegates.
                        onError(errorObj.optInt("code"));
                    }else {
                        onError(4098);
                    }
                }else{
                    crewCartReceivedListener.onCrewCartsReceived(data);
                }
            }
        }

        @Override
        public void onError(final int statusCode) {
            if (crewCartReceivedListener != null) {
                crewCartReceivedListener.onError(statusCode);
            }
        }
    };


    public CrewCartBaseRequest() {
        // Registered in the constructor so every subclass instance has it before it is queued.
        setListener(dataListener);
    }

    @Override
    protected abstract String getRequestPath();

    @Override
    public abstract int getMethod();

    /**
     * For ["a","b"] this yields "a,b" by appending "a,b," and cutting the last character. It
     * expects a non-empty list.
     */
    protected String getCommaSeparatedList(final List<String> uris) {
        StringBuilder uriList = new StringBuilder();
        for (String uri : uris) {
            uriList.append(uri + ",");
        }

        return uriList.substring(0, uriList.length() - 1);
    }

    /**
     * Returns this so the service can chain the call onto construction.
     */
    public CrewCartBaseRequest setCrewCartReceivedListener(final CrewCartReceivedListener crewCartReceivedListener) {
        this.crewCartReceivedListener = crewCartReceivedListener;
        return this;
    }

    public interface CrewCartReceivedListener extends RequestListener {
        void onCrewCartsReceived(JSONObject carts);
    }

}
