package aero.panasonic.inflight.services.jsbridgeinterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One call from a page's script to BridgeInterface.call, as JSON:
 * {"method": "ifapi.closePopup", "args": {...}, "uid": "7"}. "args" may be an object or its text;
 * "uid" names the call that an answer through onCallback refers to.
 */
public class MethodCall {

    private final String mMethod;
    private final String mArguments;
    private final String mUid;
    private final PacWebView mCallingWebView;

    private MethodCall(String method, String arguments, String uid, PacWebView callingWebView) {
        mMethod = method;
        mArguments = arguments;
        mUid = uid;
        mCallingWebView = callingWebView;
    }

    /**
     * Throws JSONException when the text is no JSON object or names no method.
     */
    static MethodCall create(String json, PacWebView callingWebView) throws JSONException {
        JSONObject call = new JSONObject(json);
        return new MethodCall(call.getString("method"), call.optString("args", null),
                call.optString("uid", null), callingWebView);
    }

    public String getMethod() {
        return mMethod;
    }

    public String getArguments() {
        return mArguments;
    }

    public String getUid() {
        return mUid;
    }

    public PacWebView getCallingWebView() {
        return mCallingWebView;
    }
}
