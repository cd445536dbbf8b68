package aero.panasonic.inflight.services.jsbridgeinterface;

import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

import org.json.JSONObject;

/**
 * The IfApi for the Web-Content JavaScript bridge.
 * The bridge methods that are offered to the web-content are:
 * - closePopup()
 *
 */
public class IfApiBridge extends BaseBridgeImplementor {

    private static final String TAG = IfApiBridge.class.getSimpleName();

    private static IfApiBridge sSelf;

    /**
     * Simple enum of the methods this package supports.
     */
    private enum METHODS {
        CLOSE_POPUP ("ifapi.closePopup");

        private String mMethodName;
        METHODS ( String methodName ) {
            mMethodName = methodName;
        }

        public String getMethodName()
        {
            return mMethodName;
        }
    }

    /**
     * The IfApi implementation that executes the calls.
     */
    private IIfApi mIfApi;


    private IfApiBridge( Context context )
    {
        // The supported names come straight from the enum. Adding a constant registers its name
        // with no other change.
        sMethods = new String[METHODS.values().length];

        for (int i=0; i < METHODS.values().length; i++) {
            sMethods[i] = METHODS.values()[i].getMethodName();
        }
    }

    /**
     * The context is only used on the first call. Later calls return the existing instance until
     * destroy() clears it.
     */
    public static IfApiBridge getInstance( final Context aContext )
    {
        if ( sSelf == null )
            sSelf = new IfApiBridge( aContext );
        return sSelf;
    }

    /**
     * Takes the String representing the requested method and determines if it is one handled by this class.
     *
     * @param aMethodCall The {@link MethodCall} object describing the parsed contents of the call
     * @return the matching method enum, or null if this class does not handle it
     */
    private METHODS methodLookUp( final MethodCall aMethodCall )
    {
        for ( METHODS method : METHODS.values() )
            if ( aMethodCall.getMethod().equals( method.getMethodName() ) )
                return method;

        return null;
    }

    /**
     * Calls and resolves the requested method to perform specific functionality.
     *
     * @param aMethodCall The {@link MethodCall} object describing the parsed contents of the call
     * @param aWebViewHandler The handler for the webview
     */
    @Override
    protected String call( MethodCall aMethodCall, Handler aWebViewHandler ) {
        try {
            METHODS foundMethod = methodLookUp( aMethodCall );
            if ( foundMethod != null ) {
                JSONObject jsonArgs = null;
                // No arguments, an empty string or the literal text "null" all mean the call has
                // no arguments. Anything else must parse as a JSON object, or a JSONException is
                // logged and null returned.
                if( aMethodCall.getArguments() != null && !aMethodCall.getArguments().isEmpty() && !aMethodCall.getArguments().equalsIgnoreCase( "null" ) ) {
                    //All arguments MUST be a valid JSON string
                    jsonArgs = new JSONObject( aMethodCall.getArguments() );
                }

                // The handled methods return no value, so the page always receives null from this
                // bridge.
                return call( foundMethod, jsonArgs, aMethodCall.getUid(), aMethodCall.getCallingWebView() );
            }
            else {
                Log.e(TAG, "Error: could not find method : " + aMethodCall.getMethod() );
            }
        } catch (Exception e) {
            Log.exception(e);
        }

        return null;
    }

    /**
     * Executes the call function.
     * @param aMethod the method enum representing the called method
     * @param aJsonArgs the supplied arguments of the method, if any.
     * @param aUId the UId of the function call, if any
     * @param callingWebView the webview that made the call
     * @return a String representing the function return object
     */
    private String call(METHODS aMethod, JSONObject aJsonArgs, String aUId, PacWebView callingWebView)
    {
        // Calls are dropped, not queued, until setPopupViewGroup() has been called.
        if( mIfApi == null ) {
            Log.e( TAG, "Error: You must initialise the popupViewGroup before you can use the IfApi, " + aMethod + " not executed" );
        }
        else {
            switch (aMethod) {

                case CLOSE_POPUP: {
                    mIfApi.closePopup( callingWebView );
                    break;
                }
                default:
                    break;
            }
        }
        return null;
    }

    /**
     * Each call replaces the current IfApi without calling cleanup() on the old one.
     */
    public void setPopupViewGroup( ViewGroup popupViewGroup )
    {
        mIfApi = new IfApi( popupViewGroup );
    }

    public void reset()
    {
        if( mIfApi != null )
            mIfApi.reset();
    }

    public void destroy()
    {
        // Clearing the singleton makes the next getInstance() build a fresh bridge. That bridge
        // has no IfApi until setPopupViewGroup() is called again.
        sSelf = null;
        if( mIfApi != null ) {
            mIfApi.cleanup();
            mIfApi = null;
        }
    }

}
