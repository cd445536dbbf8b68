package aero.panasonic.inflight.services.shellapp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One call from the portal's script to BridgeInterface.call, as JSON:
 * {"method": "ifapi.openPopup", "args": {"url": "..."}, "uid": "7"}. "args" may be an object or
 * its text; "uid" names the call that an answer through onCallback refers to.
 */
class MethodCall {

    private final String mMethod;
    private final String mArguments;
    private final String mUid;
    private final ShellAppWebView mCallingWebView;

    private MethodCall(String method, String arguments, String uid, ShellAppWebView callingWebView) {
        mMethod = method;
        mArguments = arguments;
        mUid = uid;
        mCallingWebView = callingWebView;
    }

    /**
     * Throws JSONException when the text is no JSON object or names no method.
     */
    static MethodCall create(String json, ShellAppWebView callingWebView) throws JSONException {
        JSONObject call = new JSONObject(json);
        return new MethodCall(call.getString("method"), call.optString("args", null),
                call.optString("uid", null), callingWebView);
    }

    String getMethod() {
        return mMethod;
    }

    String getArguments() {
        return mArguments;
    }

    String getUid() {
        return mUid;
    }

    ShellAppWebView getCallingWebView() {
        return mCallingWebView;
    }
}
