/*
 * Routes named calls from a web view to an IIfApi object that answers event and feature support
 * queries and opens or closes popups. call(MethodCall, Handler) matches the method name to a
 * METHODS constant and parses the argument string into a JSONObject. It then passes both to the
 * private call, which checks the arguments and returns the result as a string, or null when there
 * is no result or the call fails. The IIfApi object exists only after setPopupViewGroup, so before
 * that every dispatch logs an error and returns null. One shared bridge is handed out by
 * getInstance and released by destroy.
 */
package aero.panasonic.inflight.services.shellapp;

import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

import org.json.JSONObject;

class IfApiBridge extends BaseBridgeImplementor {

    private Context mContext ;
    private IIfApi mIfApi;

    /**
     * Copies each METHODS name into sMethods in declaration order, so sMethods and the enum always
     * hold the same names.
     */
    private IfApiBridge(Context context) {
        sMethods = new String[METHODS.values().length];
        for (int i = 0; i < METHODS.values().length; i++) {
            sMethods[i] = METHODS.values()[i].getMethodName();
        }
        mContext = context;
    }

    private static IfApiBridge sSelf;

    /**
     * Only the first call's context is kept; later calls return the same bridge and ignore their
     * argument until destroy clears it.
     */
    public static IfApiBridge getInstance(Context context) {
        if (sSelf == null) {
            sSelf = new IfApiBridge(context);
        }
        return sSelf;
    }

    /**
     * Linear scan using exact, case-sensitive string equality; returns null when no constant
     * matches, which the caller logs as an unknown method.
     */
    private METHODS methodLookUp(final MethodCall call) {
        METHODS result = null;
        for (METHODS method : METHODS.values()) {
            if (call.getMethod().equals(method.getMethodName())) {
                result = method;
                break;
            }
        }
        return result;
    }

    @Override
    protected String call(MethodCall callObj, Handler webviewHandler) {

        try {
            final METHODS method = methodLookUp(callObj);

            if (method != null) {
                JSONObject jsonArgs = null;
                // A null or empty argument string leaves jsonArgs null, so every method except
                // CLOSE_POPUP then logs illegal arguments and yields null. Malformed JSON throws
                // here and is caught below, so the caller receives null.
                if (callObj.getArguments() != null && !callObj.getArguments().isEmpty()) {
                    jsonArgs = new JSONObject(callObj.getArguments());
                }
                return call(method, jsonArgs, callObj.getUid(), callObj.getCallingWebView());
            } else {
                Log.e(TAG, "Error: could not find method : " + callObj.getMethod());
            }
        } catch (Exception jsonx) {
            Log.exception(jsonx);
        }

        return null;
    }

    private enum METHODS {

        EVENT_SUPPORT("ifapi.hasEventSupport"),
        FEATURE_SUPPORT("ifapi.hasFeatureSupport"),
        OPEN_POPUP("ifapi.openPopup"),
        CLOSE_POPUP("ifapi.closePopup");

        private String mMethodName;

        METHODS(final String methodName) {
            mMethodName = methodName;
        }

        public String getMethodName() {
            return mMethodName;
        }

    }

    /**
     * Boolean answers come back as the strings "true" or "false"; CLOSE_POPUP, a missing IIfApi
     * and invalid arguments all leave ret null.
     */
    private String call(final METHODS method, final JSONObject jsonArgs, final String uId, ShellAppWebView callingWebView) {
        String ret = null;

        // first check that IfApi has been initialised through setPopupViewGroup
        if(mIfApi == null) {
            Log.e(TAG, "Error: You must initialise the popupViewGroup before you can use the IfApi, " + method + " not executed");

        } else {
            switch (method) {
                case EVENT_SUPPORT:
                    if(jsonArgs != null && jsonArgs.has("event")) {
                        String event = jsonArgs.optString("event");
                        ret = String.valueOf(mIfApi.hasEventSupport(event));
                    } else {
                        Log.e(TAG, "Error: hasEventSupport called with illegal arguments - not executing");
                    }
                    break;
                case FEATURE_SUPPORT:
                    if(jsonArgs != null && jsonArgs.has("name")) {
                        String feature = jsonArgs.optString("name", "");
                        ret = String.valueOf(mIfApi.hasFeatureSupport(feature));
                    } else {
                        Log.e(TAG, "Error: hasFeatureSupport called with illegal arguments - not executing");
                    }
                    break;
                case OPEN_POPUP:
                    if(jsonArgs != null && jsonArgs.has("url")) {
                        String url = jsonArgs.optString("url");
                        // Position defaults to 0 and size to -1 when the keys are absent. Note the
                        // call order is width, height, x, y: {"url":"u","x":10,"width":300}
                        // becomes openPopup("u", 300, -1, 10, 0, ...).
                        int x = jsonArgs.optInt("x", 0);
                        int y = jsonArgs.optInt("y", 0);
                        int width = jsonArgs.optInt("width", -1);
                        int height = jsonArgs.optInt("height", -1);
                        // open the popup and hand its result back to the caller
                        ret = mIfApi.openPopup(url, width, height, x, y, uId, callingWebView);
                    } else {
                        Log.e(TAG, "Error: OpenPupup called with illegal arguments - not executing");
                    }
                    break;
                case CLOSE_POPUP:
                    // Needs no arguments and always returns null to the caller.
                    mIfApi.closePopup(callingWebView);
                    break;
            }
        }
        return ret;
    }

    public void setPopupViewGroup(ViewGroup popupViewGroup) {
        // Replaces any earlier IfApi without calling its reset, and uses the context captured when
        // the bridge was first built.
        mIfApi = new IfApi(popupViewGroup, mContext);
    }

    /**
     * Does nothing before setPopupViewGroup has been called.
     */
    public void reset() {
        if(mIfApi != null) {
            mIfApi.reset();
        }
    }

    /**
     * Only drops the shared reference, so the next getInstance builds a new bridge with a fresh
     * context; this instance's IIfApi is not reset here.
     */
    public void destroy() {
        sSelf = null;
    }

    private static final String TAG = IfApiBridge.class.getSimpleName();
}
