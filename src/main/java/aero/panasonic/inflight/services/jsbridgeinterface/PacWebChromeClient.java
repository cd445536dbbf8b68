package aero.panasonic.inflight.services.jsbridgeinterface;

import aero.panasonic.inflight.services.utils.Log;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

/**
 * Chrome client of a {@link PacWebView}: it writes the page's console to the log.
 */
public class PacWebChromeClient extends WebChromeClient {

    private static final String TAG = PacWebChromeClient.class.getSimpleName();

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        Log.v(TAG, consoleMessage.sourceId() + ":" + consoleMessage.lineNumber() + " " + consoleMessage.message());
        return true;
    }
}
