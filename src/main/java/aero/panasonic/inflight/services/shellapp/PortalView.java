/*
 * Hosts a full-size ShellAppWebView together with two transparent overlay groups: a media group
 * nested inside the web view and a popup group stacked above it. The hierarchy is built only when
 * ShellAppV1 reports a live parent activity; otherwise the fields stay null and the null checks
 * turn most methods into no-ops. While the view is attached to a window, a local broadcast
 * receiver listens for shell app events. A portal loading error schedules a delayed reload on
 * ReloadHandler, and loading complete cancels it. Navigation, URL and flag calls are forwarded to
 * the web view, and clear() tears the whole hierarchy down.
 */
package aero.panasonic.inflight.services.shellapp;

import aero.panasonic.inflight.services.InFlightIntentActions;
import aero.panasonic.inflight.services.InFlightIntentExtras;
import aero.panasonic.inflight.services.utils.Log;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

class PortalView extends RelativeLayout
{
    private static String LOGTAG = PortalView.class.getSimpleName();

    /**
     * Added as a child of the web view and handed to it through setMediaViewGroup. It is detached
     * and nulled by clear().
     */
    private RelativeLayout mMediaViewGroup;

    /**
     * Popup stack drawn over the web view. onBackPressed treats its last child as the topmost
     * popup, and onForwardPressed empties it.
     */
    private RelativeLayout mPopupViewGroup;

    private ShellAppWebView mShellAppWebView;

    /**
     * Set in initialise and nulled by clear(). While it is null, the broadcast receiver ignores
     * every event.
     */
    private ReloadHandler mHandler;

    /**
     * Last URL given to setPortalUrl. reset() loads it again.
     */
    private String mPortalUrl;

    /**
     * Gates whether back navigates the web view history once no popup is open. Forward has its own
     * flag, which also starts false.
     */
    private boolean mShouldWebViewHandleBack = false;

    private boolean mShouldWebViewHandleForward;

    /**
     * Stays null when initialise built nothing, which keeps onAttachedToWindow from registering
     * it.
     */
    private BroadcastReceiver mLocalBroadcastReceiver;

    public PortalView(Context context)
    {
        super(context);
        initialise();
    }

    public PortalView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initialise();
    }

    public PortalView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initialise();
    }

    /**
     * Every constructor ends here. Any exception is logged and swallowed, so a failure part way
     * leaves the fields that were already assigned in place and the rest null.
     */
    private void initialise()
    {
        try
        {
            // Without a parent activity no child views are created and no receiver exists.
            if (ShellAppV1.getParentActivity() != null)
            {
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                Log.i(LOGTAG, "Initializing PortalView ");
                setLayoutParams(params);
                if (mShellAppWebView == null)
                {
                    Log.v(LOGTAG, "Creating ShellAppWebView ");
                    mShellAppWebView = new ShellAppWebView(ShellAppV1.getParentActivity());
                }
                mShellAppWebView.setLayoutParams(params);

                mMediaViewGroup = new RelativeLayout(ShellAppV1.getParentActivity());
                LayoutParams param = new LayoutParams(20000, 20000);
                mMediaViewGroup.setLayoutParams(param);
                mMediaViewGroup.setId(99996);
                mMediaViewGroup.setBackgroundColor(Color.TRANSPARENT);

                mPopupViewGroup = new RelativeLayout(ShellAppV1.getParentActivity());
                mPopupViewGroup.setId(99995);
                mPopupViewGroup.setBackgroundColor(Color.TRANSPARENT);

                // Detach each view from any previous parent before adding it
                if (mShellAppWebView.getParent() != null)
                    ((ViewGroup) mShellAppWebView.getParent()).removeView(mShellAppWebView);
                // The web view is added before the popup group, so RelativeLayout draws the popups
                // on top of it.
                addView(mShellAppWebView);
                if (mMediaViewGroup.getParent() != null)
                    ((ViewGroup) mMediaViewGroup.getParent()).removeView(mMediaViewGroup);
                Log.v(LOGTAG, "Creating MediaView ");
                // The media group lives inside the web view rather than beside it in this layout.
                mShellAppWebView.addView(mMediaViewGroup);
                if (mPopupViewGroup.getParent() != null)
                    ((ViewGroup) mPopupViewGroup.getParent()).removeView(mPopupViewGroup);
                Log.v(LOGTAG, "Creating PopupView ");
                addView(mPopupViewGroup);
                mShellAppWebView.setMediaViewGroup(this, mMediaViewGroup);
                mShellAppWebView.setPopupViewGroup(mPopupViewGroup);

                if (mPortalUrl != null)
                    mShellAppWebView.loadUrl(mPortalUrl);

                // A Handler built without a Looper binds to the looper of the thread constructing
                // this view, so reloads run on that thread.
                mHandler = new ReloadHandler();

                mLocalBroadcastReceiver = new BroadcastReceiver()
                {
                    @Override
                    public void onReceive(Context context, Intent intent)
                    {
                        String eventName = intent.getStringExtra(InFlightIntentExtras.EVENT_NAME.getKeyName());

                        if (mHandler != null)
                        {
                            // Each error event queues one more RELOAD 5000 ms later. Three errors
                            // in a row give three pending reloads, unless a completion arrives
                            // first.
                            if (eventName.equals(ShellAppV1Events.PORTAL_LOADING_ERROR.toString()))
                            {
                                Log.i(LOGTAG, "Received Portal Error, will reload in 5 seconds");
                                mHandler.sendEmptyMessageDelayed(ReloadHandler.RELOAD, 5000L);
                            }

                            // removeMessages drops every pending RELOAD at once, however many
                            // errors queued them.
                            if (eventName.equals(ShellAppV1Events.PORTAL_LOADING_COMPLETE.name()))
                            {
                                Log.i(LOGTAG, "Received Portal loading complete");
                                mHandler.removeMessages(ReloadHandler.RELOAD);
                            }

                        }
                    };
                };
            }
        }
        catch (Exception e)
        {
            Log.e(LOGTAG, "Error while initializing PortalView. " + e.getMessage());
        }
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Only broadcasts carrying the shell app event action reach the receiver, and
        // LocalBroadcastManager delivers only those sent within this process.
        if ( mLocalBroadcastReceiver != null )
        {
            IntentFilter filter = new IntentFilter();
            filter.addAction(InFlightIntentActions.ACTION_SHELLAPP_EVENT.getIntentAction());
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(mLocalBroadcastReceiver, filter);
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Unregistering on detach keeps the receiver bound to window attachment; attaching again
        // registers it anew.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mLocalBroadcastReceiver);
    }

    public String getPortalUrl()
    {
        return mPortalUrl;
    }

    /**
     * If the web view exists, the URL is loaded at once; otherwise it is only stored.
     */
    public void setPortalUrl(String aPortalUrl)
    {
        mPortalUrl = aPortalUrl;
        if (mShellAppWebView != null)
        {
            mShellAppWebView.loadUrl(mPortalUrl);
        }
    }

    /**
     * Returns true when the back press was consumed. An open popup always takes priority: the
     * topmost one reports its view id to the main web view through onCallback with an empty
     * payload and is then removed. Every popup child must be a ShellAppWebView, or the cast
     * throws. History navigation happens only when there are no popups and the back flag is set.
     */
    public boolean onBackPressed()
    {
        boolean webviewGoBack = false;
        if (mShellAppWebView != null)
        {
            // and popup is visible
            if (mPopupViewGroup != null && mPopupViewGroup.getChildCount() > 0)
            {
                // get webview and proxy onBackPressed
                ShellAppWebView mediaWebView = (ShellAppWebView) mPopupViewGroup.getChildAt(mPopupViewGroup.getChildCount() - 1);
                mShellAppWebView.onCallback(mediaWebView.getViewUId(), "");
                mPopupViewGroup.removeViewAt(mPopupViewGroup.getChildCount() - 1);
                // consume back event
                webviewGoBack = true;
            }
            else
            {
                if (mShouldWebViewHandleBack)
                    webviewGoBack = mShellAppWebView.webviewGoBack();
            }
        }
        return webviewGoBack;
    }

    /**
     * Forward moves through history only when the flag is set. If the move succeeds, every popup
     * is removed, not just the topmost one as back does.
     */
    public boolean onForwardPressed()
    {
        boolean webviewGoForward = false;
        if (mShellAppWebView != null)
        {
            if (mShouldWebViewHandleForward)
            {
                webviewGoForward = mShellAppWebView.webviewGoForward();

                if (webviewGoForward)
                {
                    if (mPopupViewGroup != null && mPopupViewGroup.getChildCount() > 0)
                    {
                        Log.v(LOGTAG, "mPopupViewGroup remove all children");
                        mPopupViewGroup.removeAllViews();
                    }
                }
            }
        }
        return webviewGoForward;
    }

    public void reloadPage()
    {
        if (mShellAppWebView != null)
            mShellAppWebView.reload();
    }

    /**
     * The flag is kept here as well as pushed to the web view, and onBackPressed reads the local
     * copy.
     */
    public void setWebViewShouldHandleBack(boolean webShouldHandleBack)
    {
        mShouldWebViewHandleBack = webShouldHandleBack;
        if (mShellAppWebView != null)
            mShellAppWebView.setWebViewShouldHandleBack(mShouldWebViewHandleBack);
    }

    public void setWebViewShouldHandleForward(boolean webViewShouldHandleForward)
    {
        mShouldWebViewHandleForward = webViewShouldHandleForward;
        if (mShellAppWebView != null)
            mShellAppWebView.setWebViewShouldHandleForward(mShouldWebViewHandleForward);
    }

    /**
     * The web view's own reset runs first, and then the stored URL, if there is one, is loaded
     * again.
     */
    protected void reset()
    {
        if (mShellAppWebView != null)
        {
            mShellAppWebView.reset();
            if (mPortalUrl != null)
                mShellAppWebView.loadUrl(mPortalUrl);
        }
    }

    /**
     * Teardown order: the cache, history and bridge are cleared, pending reloads are cancelled and
     * the handler is nulled so the receiver stops scheduling, the overlay groups are detached, and
     * the web view is detached before destroy(). Views are built only in the constructors, so this
     * view stays inert afterwards. An exception is logged and can leave the teardown partial.
     */
    protected void clear()
    {
        try
        {
            if (mShellAppWebView != null)
            {
                mShellAppWebView.clearCache(true);
                mShellAppWebView.clearHistory();
                mShellAppWebView.clearBridge();

                if (mHandler != null)
                {
                    // Passing null removes every pending message and callback, not only RELOAD.
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler = null;
                }

                if (mMediaViewGroup != null)
                {
                    if (mMediaViewGroup.getParent() != null)
                        ((ViewGroup) mMediaViewGroup.getParent()).removeView(mMediaViewGroup);
                    mMediaViewGroup = null;
                }

                if (mPopupViewGroup != null)
                {
                    if (mPopupViewGroup.getParent() != null)
                        ((ViewGroup) mPopupViewGroup.getParent()).removeView(mPopupViewGroup);
                    mPopupViewGroup = null;
                }
                if (mShellAppWebView != null)
                {
                    if (mShellAppWebView.getParent() != null)
                        ((ViewGroup) mShellAppWebView.getParent()).removeView(mShellAppWebView);
                    mShellAppWebView.destroy();
                }
                // With the web view gone, every later forwarding method skips its work.
                mShellAppWebView = null;
            }
        }
        catch (Exception e)
        {
            Log.e(LOGTAG, "Error While clearing webview." + e.getMessage());
        }
    }

    public void onResume()
    {
        if (mShellAppWebView != null)
            mShellAppWebView.onAppWakeUp();
    }

    public void stop()
    {
        if (mShellAppWebView != null)
            mShellAppWebView.stopLoading();
    }
    
    public void destroy()
    {
        
    }

    public void checkOrientation()
    {
        if (mShellAppWebView != null)
            mShellAppWebView.checkOrientation();
    }

    /**
     * As an inner class, the handler reads mShellAppWebView when each message is handled, not when
     * it was queued.
     */
    private class ReloadHandler extends Handler
    {
        public static final int RELOAD = 1;

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
            case RELOAD:
                Log.i(LOGTAG, "Attempting to reload the portal...");
                // isShown requires this view and all its ancestors to be visible and attached. A
                // reload that arrives while hidden is dropped and not rescheduled.
                if (mShellAppWebView != null && mShellAppWebView.isShown())
                {
                    // The cache is cleared and the view reset before reloading, so the page is
                    // fetched fresh rather than from the cache.
                    mShellAppWebView.clearCache(true);
                    mShellAppWebView.reset();
                    mShellAppWebView.reload();
                }
                break;
            default:
                Log.w(LOGTAG, "Warning received unrecognised message, " + msg.what);
                break;
            }
        }
    }

    protected void setWaitForPortalACK(boolean waitForACK)
    {
        if (mShellAppWebView != null)
            mShellAppWebView.setWaitForPortalACK(waitForACK);
    }

    public void setVideoFullScreenMode(VideoFullScreenOrientationMode mVideoPlaybackMode)
    {
        if (mShellAppWebView != null)
        {
            Log.v(LOGTAG, "setVideoPlaybackOrientationMode..." + mVideoPlaybackMode);
            mShellAppWebView.setVideoFullScreenMode(mVideoPlaybackMode);
        }
    }
}
