/*
 * Handles one bridged method, the portal notification, by parsing its JSON arguments and passing
 * the message and optional value to two receivers. The first is a Portal built in the constructor.
 * The second is the callback listener, which is cast to ShellAppWebView. call(MethodCall, Handler)
 * does the name lookup and JSON parsing and catches any exception. Every path returns null,
 * because the private call never assigns a result.
 */
package aero.panasonic.inflight.services.shellapp;

import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;
import android.os.Handler;

import org.json.JSONObject;

class IfApiPortalBridge extends BaseBridgeImplementor {

    private IJsCallbacks mCallbackListener;
    private IPortal mPortal;

    /**
     * Fills sMethods from METHODS in declaration order; the Portal is created here, once per
     * bridge.
     */
    public IfApiPortalBridge(IJsCallbacks callbackListener, Context context) {
        sMethods = new String[METHODS.values().length];
        for (int i = 0; i < METHODS.values().length; i++) {
            sMethods[i] = METHODS.values()[i].getMethodName();
        }
        mPortal = new Portal(context);
        mCallbackListener = callbackListener;
    }

    @Override
    protected String call(MethodCall callObj, Handler handler) {

        // Null or empty arguments give a null jsonArgs, which the notification case rejects; parse
        // errors and cast failures are logged here and null is returned.
        try {
            final METHODS method = methodLookUp(callObj);
            if (method != null) {
                JSONObject jsonArgs = null;
                if (callObj.getArguments() != null && !callObj.getArguments().isEmpty()) {
                    jsonArgs = new JSONObject(callObj.getArguments());
                }
                return call(method, jsonArgs);
            } else {
                Log.e(TAG, "Error: could not find method : " + callObj.getMethod());
            }
        } catch (Exception jsonx) {
            Log.exception(jsonx);
        }
        return null;
    }

    /**
     * Exact, case-sensitive match against the enum names; null means the method is unknown.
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

    private String call(final METHODS method, final JSONObject jsonArgs) {
        String ret = null;
        switch (method) {
            case NOTIFICATION:
                Log.d(TAG, "notification recieved");
                if (jsonArgs != null && jsonArgs.has("message")) {

                    final String type = jsonArgs.optString("message");
                    // The value is optional and stays null when the key is absent, while the
                    // message is required.
                    final String value = jsonArgs.optString("value", null);

                    // The Portal is notified first, then the listener; the listener must be a
                    // ShellAppWebView or the cast throws and the whole call is logged as an
                    // exception.
                    mPortal.notification(type, value);
                    ((ShellAppWebView)mCallbackListener).sendPortalNotification(type, value);
                } else {
                    Log.e(TAG, "Error: notification called with illegal arguments - not executing");
                }
                break;
            // Unreachable while METHODS has only one constant, so it only matters if constants are
            // added without a matching case.
            default:
                Log.w(TAG, "Unhandled case: " + method);
        }
        return ret;
    }

    /**
     * Drops both references so they can be released; the bridge is not meant to dispatch
     * notifications afterwards.
     */
    protected void clear() {
        mPortal = null;
        mCallbackListener = null;
    }

    private enum METHODS {
        NOTIFICATION("ifapi.portal.notification");

        private String mMethodName;

        METHODS(final String methodName) {
            mMethodName = methodName;
        }

        public String getMethodName() {
            return mMethodName;
        }

    }

    private final static String TAG = IfApiPortalBridge.class.getSimpleName();
}
