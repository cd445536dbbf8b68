/*
 * Hosts web content in a WebView and provides the Java side of the JavaScript bridge. Every
 * constructor casts its context to an Activity and then runs initialise. initialise enables
 * JavaScript, extends the user agent, installs the chrome and web clients, clears history and
 * cache, and registers a BridgeInterface under the JavaScript name "BridgeInterface". Page calls
 * reach BridgeInterface.call, which builds a MethodCall tied to this view. The callback, event and
 * tap methods only log or do nothing.
 */
package aero.panasonic.inflight.services.jsbridgeinterface;

import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.utils.Log;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebView;

import org.json.JSONObject;

public class PacWebView extends WebView implements IJsCallbacks, GestureDetector.OnDoubleTapListener {

    /**
     * Tag to be used for logging.
     */
    private static final String TAG = PacWebView.class.getSimpleName();
    /**
     * The chrome client of this view.
     */
    protected PacWebChromeClient mChromeClient;
    /**
     * The web client of this view.
     */
    protected PacWebViewClient mWebViewClient;
    /**
     * Provides the communication bridge from JS to Java.
     */
    protected BridgeInterface mBridgeInterface;
    private String mPortalUrl = "";
    private PacWebView mParent;
    private String mUId = null;
    private Activity mActivity;

    public PacWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The cast throws ClassCastException when the context is not an Activity. initialise also
        // uses the Activity for the package lookup.
        mActivity = (Activity)context;
        initialise();
    }

    public PacWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mActivity = (Activity)context;
        initialise();
    }

    public PacWebView(Context context) {
        super(context);
        mActivity = (Activity)context;
        initialise();
    }

    @TargetApi(21)
    public PacWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mActivity = (Activity)context;
        initialise();
    }

    @Deprecated
    public PacWebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
        super(context, attrs, defStyle, privateBrowsing);
        mActivity = (Activity)context;
        initialise();
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void initialise() {
        getSettings().setJavaScriptEnabled( true );
        getSettings();

        try {
            // The InFlight part keeps the SDK version after its first dot, with letters removed:
            // "1.2.3b" gives "2.3". With no dot, indexOf returns -1 and the whole version is kept.
            // If the package lookup throws, setUserAgentString never runs and the user agent stays
            // unchanged.
            getSettings().setUserAgentString(getSettings().getUserAgentString()
                    + " InFlight/" + InFlight.getSDKVersion ().substring ( InFlight.getSDKVersion ().indexOf ( ".", 0 ) + 1 ).replaceAll ( "[a-zA-Z]*", "" ).trim ()
                    + " ShellApp/" + mActivity.getPackageManager ().getPackageInfo ( mActivity.getPackageName (), 0 ).versionName);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        mChromeClient = new PacWebChromeClient();
        mWebViewClient = new PacWebViewClient( getContext() );

        setWebChromeClient( mChromeClient );
        setWebViewClient( mWebViewClient );

        getSettings().setUseWideViewPort(true);
        getSettings().setLoadWithOverviewMode(true);

        clearHistory();
        clearCache( true );
        // setWebContentsDebuggingEnabled is static, so this turns debugging off for every WebView
        // in the process. The method skips the call below KitKat.
        setWebContentDebugging(false);
        setInitialScale(0);

        if( mPortalUrl != null && mPortalUrl.length() > 0 ) {
            loadUrl( mPortalUrl );
        }

        mBridgeInterface = new BridgeInterface( this );
        // The bridge is built with this view so that MethodCall.create records the calling
        // WebView, which IfApiBridge later passes to closePopup.
        addJavascriptInterface( mBridgeInterface, "BridgeInterface" );
    }

    /**
     * Turn on or off webview debugging
     *
     * @param enable A boolean indicating whether webview debugging should be enabled
     */
    @SuppressLint("NewApi")
    private void setWebContentDebugging( boolean enable )
    {
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ) {
            WebView.setWebContentsDebuggingEnabled( enable );
        }
    }

    public void reset()
    {
        clearHistory();
        clearCache( true );
    }

    /**
     * IfApi.closePopup calls this before posting the view's removal. It is empty here.
     */
    protected void close()
    {
    }

    protected void clearBridge()
    {
        try {
            if( mWebViewClient != null ) {
                // The web view client is cleared before its reference is dropped. Afterwards the
                // client and bridge fields are null.
                mWebViewClient.clear();
            }
            mChromeClient = null;
            mWebViewClient = null;
            mBridgeInterface = null;
        } catch ( Exception ex ) {
            Log.e( TAG, "Error while clearing bridge. " + ex.getMessage() );
        }
    }

    @Override
    public void onAppWakeUp() {

    }

    @Override
    public void onCallback(String aUId, String aCallbackParamsJson) {
        Log.i( TAG, "onCallback received : " + aUId + " : " + aCallbackParamsJson );
    }

    @Override
    public void onDispatchEvent(String aPluginName, String aEventName, JSONObject aEventParamJson) {
        Log.i( TAG, "onDispatchEvent received : " + aPluginName + " : " + aEventName + " : " + aEventParamJson );
    }

    @Override
    public void onDispatchEvent(String aEventName, JSONObject aEventParamJson) {
        Log.i( TAG, "onDispatchEvent received : " + aEventName + " : " + aEventParamJson );
    }

    @Override
    public void loadHyperlinkUrl( String aUrl )
    {
        //Default implementation does nothing.
    }

    protected void setUIdandParent( String aUId, PacWebView parent )
    {
        // The uid and parent are only stored here and read back through getViewUId and
        // getWebViewParent.
        mUId = aUId;
        mParent = parent;
    }

    protected String getViewUId()
    {
        return mUId;
    }

    protected PacWebView getWebViewParent()
    {
        return mParent;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // Returning false from these listener methods leaves the tap events unconsumed.
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

}
