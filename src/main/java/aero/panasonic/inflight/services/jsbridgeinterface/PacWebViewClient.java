package aero.panasonic.inflight.services.jsbridgeinterface;

import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web client of a {@link PacWebView}: it keeps the page's links in the view and logs load errors.
 */
public class PacWebViewClient extends WebViewClient {

    private static final String TAG = PacWebViewClient.class.getSimpleName();

    private Context mContext;

    public PacWebViewClient(Context context) {
        mContext = context;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Log.e(TAG, "Page loading error " + errorCode + " " + description + ": " + failingUrl);
    }

    /**
     * Lets go of the context.
     */
    protected void clear() {
        mContext = null;
    }
}
