package aero.panasonic.inflight.services.jsbridgeinterface;

import aero.panasonic.inflight.services.utils.Log;

import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

/**
 * Implements the IfApi methods that the JS Bridge uses.
 */
class IfApi implements IIfApi {

    private static final String TAG = IfApi.class.getSimpleName();
    private ViewGroup mParentView;

    /**
     * This constuctor provides a parent view that the popup will be removed from, when the popup wishes to close.
     * @param aPopupViewGroup the ViewGroup holding the popups
     */
    public IfApi( final ViewGroup aPopupViewGroup )
    {
        mParentView = aPopupViewGroup;
    }

    /**
     * Closes the WebView popup and removes it from the ViewGroup.
     * @param popupToClose the popup to close
     */
    @Override
    @JavascriptInterface
    public void closePopup( final PacWebView popupToClose ) {
        // Calls arrive from the bridge thread. The view removal below is therefore posted to the
        // UI thread of mParentView.
        Log.i(TAG, "closePopup() called:");
        popupToClose.close();
        if( mParentView != null )
        {
            mParentView.post( new Runnable() {
                @Override
                public void run() {
                    // This skips popups that were already removed or attached elsewhere before the
                    // posted work ran.
                    if (popupToClose.getParent() == mParentView) {
                        mParentView.removeView( popupToClose );
                        // Blanking the page after detaching stops the content still loaded in the
                        // popup.
                        popupToClose.loadUrl( "about:blank" );
                        popupToClose.clearHistory();
                    }
                }
            } );
        }


    }

    /**
     * Removes all popups from the main view.
     */
    @Override
    public void reset()
    {
        // Call this only while mParentView is set, that is, before cleanup().
        mParentView.removeAllViews();
    }

    /**
     * Destroys this object.
     */
    @Override
    public void cleanup()
    {
        mParentView = null;
    }

}
