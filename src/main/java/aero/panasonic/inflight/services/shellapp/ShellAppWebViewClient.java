package aero.panasonic.inflight.services.shellapp;

import aero.panasonic.inflight.services.InFlightIntentExtras;
import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web client of the portal's web view. It tells the app and the portal's own views how the page
 * loads (PORTAL_LOADING_STARTED, then PORTAL_LOADING_COMPLETE or PORTAL_LOADING_ERROR, with the
 * page under "url") and hands scale changes on to the media views.
 */
class ShellAppWebViewClient extends WebViewClient {

    private static final String TAG = ShellAppWebViewClient.class.getSimpleName();

    private Context mContext;

    /**
     * Set by an error of the main page; the page's onPageFinished that follows is then no
     * completion.
     */
    private boolean mLoadingError;

    ShellAppWebViewClient(Context context) {
        mContext = context;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        mLoadingError = false;
        sendEvent(ShellAppV1Events.PORTAL_LOADING_STARTED, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (!mLoadingError) {
            sendEvent(ShellAppV1Events.PORTAL_LOADING_COMPLETE, url);
        }
    }

    /**
     * Called for errors of the main page only.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Log.e(TAG, "Portal loading error " + errorCode + " " + description + ": " + failingUrl);
        mLoadingError = true;
        sendEvent(ShellAppV1Events.PORTAL_LOADING_ERROR, failingUrl);
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        super.onScaleChanged(view, oldScale, newScale);
        ((ShellAppWebView) view).scaleMediaView(newScale);
    }

    private void sendEvent(ShellAppV1Events event, String url) {
        Bundle data = new Bundle();
        data.putString(InFlightIntentExtras.EVENT_DATA_SHELLAPP_PORTAL_URL.getKeyName(), url);
        ShellAppBroadcast.sendShellAppEventUpdate(event.name(), data, mContext);
    }

    /**
     * After this no more events are sent.
     */
    protected void clear() {
        mContext = null;
    }
}
