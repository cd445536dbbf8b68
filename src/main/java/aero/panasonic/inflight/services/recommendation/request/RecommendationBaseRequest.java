/*
 * Base for recommendation requests built on JsonRequest. The constructor installs a
 * JsonRequestListener that inspects each JSON reply and forwards it to a caller-supplied
 * RecommendationReceivedListener. A reply with an "error" member becomes an error code, and any
 * other reply is passed on whole. Subclasses supply the request path and method, and can use the
 * comma-list helper to build query values. Register the receiver before the reply arrives, because
 * with none set both replies and errors are dropped silently.
 */
package aero.panasonic.inflight.services.recommendation.request;

import aero.panasonic.inflight.services.data.fs.volley.JsonRequest;
import aero.panasonic.inflight.services.data.fs.volley.JsonRequestListener;
import aero.panasonic.inflight.services.data.fs.volley.RequestListener;
import aero.panasonic.inflight.services.utils.Log;

import android.os.Bundle;

import java.util.List;

import org.json.JSONObject;

public abstract class RecommendationBaseRequest extends JsonRequest {
    private static final String TAG = RecommendationBaseRequest.class.getSimpleName();

    private final JsonRequestListener jsonListener;
    private RecommendationReceivedListener recommendationReceivedListener;

    public RecommendationBaseRequest() {

        jsonListener = new JsonRequestListener() {
            @Override
            public void onDataReceived(Bundle bundle, JSONObject json) {
                Log.v(TAG, "onDataReceived: " + json.toString());
                if (recommendationReceivedListener != null) {

                    // An "error" member takes precedence over any data in the reply: its "code" is
                    // forwarded, or 4098 when the error object has no code.
                    if (json.has(RecommendationRequestConstants.ERROR)) {
                        JSONObject errorObject = json.optJSONObject(RecommendationRequestConstants.ERROR);
                        if(errorObject.has("code")){
                            onError(errorObject.optInt("code"));
                        }else{
                            onError(4098);
                        }
                    } else {
                        // The whole reply object is handed over, not just its data member.
                        recommendationReceivedListener.onRecommendationReceived(json);
                    }
                }
            }

            @Override
            public void onError(int errorCode) {
                if (recommendationReceivedListener != null) {
                    recommendationReceivedListener.onError(errorCode);
                }
            }
        };

        setListener(jsonListener);
    }


    /**
     * Joins the items with commas, e.g. ["a","b"] gives "a,b": each item gets a trailing comma and
     * the substring cuts off the last one.
     */
    protected String getCommaSeparatedList(List<String> similarMediaAttrMediaUris) {
        StringBuilder list = new StringBuilder();

        for (String str : similarMediaAttrMediaUris) {
            list.append(str).append(RecommendationRequestConstants.PARAM_COMMA);
        }

        // The list must hold at least one item, since with none the end index is -1 and substring
        // throws StringIndexOutOfBoundsException.
        return list.substring(0, list.length() - 1);
    }

    @Override
    protected abstract String getRequestPath();

    @Override
    public abstract int getMethod();

    /**
     * Returns this so the call can be chained. The anonymous listener reads the field when a reply
     * arrives, so a later replacement affects only replies delivered after it.
     */
    public RecommendationBaseRequest setRecommendationReceivedListener(RecommendationReceivedListener recommendationReceivedListener) {
        this.recommendationReceivedListener = recommendationReceivedListener;
        return this;
    }

    /**
     * Receives successful replies, while error codes arrive through the onError it inherits from
     * RequestListener.
     */
    public interface RecommendationReceivedListener extends RequestListener {
        void onRecommendationReceived(JSONObject json);
    }
}
