package aero.panasonic.inflight.services.shellapp;

import aero.panasonic.inflight.services.InFlightIntentActions;
import aero.panasonic.inflight.services.InFlightIntentExtras;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Splash over the portal: the loading image with the spinner in its centre while the portal
 * loads, the error image when loading fails. It hides once the portal has loaded or, when the app
 * waits for the portal's acknowledgement, once the portal has sent its version.
 */
class LoadingView extends RelativeLayout {

    private ImageView mSpinner;

    private int mLoadingResId;

    private int mErrorResId;

    private int mSpinnerResId;

    private boolean mWaitForPortalACK;

    private boolean mShowingError;

    private BroadcastReceiver mLocalBroadcastReceiver;

    public LoadingView(Context context) {
        super(context);
        initialise();
    }

    /**
     * Builds the spinner and the receiver, which is registered while the view is attached. The
     * view keeps its visibility, so a splash that was hidden stays hidden when the portal is
     * attached again.
     */
    protected void initialise() {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mSpinner = new ImageView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mSpinner.setLayoutParams(params);
        mSpinner.setImageResource(mSpinnerResId);
        addView(mSpinner);

        mLocalBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String eventName = intent.getStringExtra(InFlightIntentExtras.EVENT_NAME.getKeyName());
                if (ShellAppV1Events.PORTAL_LOADING_STARTED.name().equals(eventName)) {
                    showSplash(false);
                } else if (ShellAppV1Events.PORTAL_LOADING_ERROR.name().equals(eventName)) {
                    showSplash(true);
                } else if (ShellAppV1Events.PORTAL_LOADING_COMPLETE.name().equals(eventName) && !mWaitForPortalACK
                        || ShellAppV1Events.PORTAL_VERSION.name().equals(eventName) && mWaitForPortalACK) {
                    setVisibility(View.GONE);
                }
            }
        };
    }

    private void showSplash(boolean error) {
        mShowingError = error;
        setBackgroundResource(error ? mErrorResId : mLoadingResId);
        mSpinner.setVisibility(error ? View.GONE : View.VISIBLE);
        setVisibility(View.VISIBLE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mLocalBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(mLocalBroadcastReceiver,
                    new IntentFilter(InFlightIntentActions.ACTION_SHELLAPP_EVENT.getIntentAction()));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mLocalBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mLocalBroadcastReceiver);
        }
    }

    /**
     * Drops the spinner and the receiver; initialise builds them again.
     */
    protected void clearReferences() {
        if (mLocalBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mLocalBroadcastReceiver);
            mLocalBroadcastReceiver = null;
        }
        removeAllViews();
        mSpinner = null;
    }

    protected void setLoadingResId(int loadingResId) {
        mLoadingResId = loadingResId;
        if (!mShowingError) {
            setBackgroundResource(loadingResId);
        }
    }

    protected void setErrorResId(int errorResId) {
        mErrorResId = errorResId;
        if (mShowingError) {
            setBackgroundResource(errorResId);
        }
    }

    protected void setSplashSpinnerResId(int spinnerResId) {
        mSpinnerResId = spinnerResId;
        if (mSpinner != null) {
            mSpinner.setImageResource(spinnerResId);
        }
    }

    protected void setWaitForPortalACK(boolean waitForPortalACK) {
        mWaitForPortalACK = waitForPortalACK;
    }
}
