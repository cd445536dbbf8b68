/*
 * A retained, headless Fragment that embeds the portal into a host activity. onCreateView returns
 * null; load() instead builds a wrapper RelativeLayout holding a PortalView with a LoadingView on
 * top, and adds it to a container found by id in the activity. The static self field holds the
 * latest created instance, and getParentActivity exposes its activity to PortalView. Settings such
 * as URL, back/forward handling, ACK waiting and splash resource ids are cached in fields so each
 * rebuild can reapply them. initService is the entry point: it checks compatibility, finds or adds
 * the fragment by tag, and reports through the callback.
 */
package aero.panasonic.inflight.services.shellapp;

import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.utils.Log;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class ShellAppV1 extends Fragment
{
    public static final String SDK_VERSION = "03.67.00.1";

    /**
     * Set in onCreate and cleared in onDestroy only while it still points at the destroyed
     * instance, so an older fragment cannot wipe a newer one.
     */
    private static ShellAppV1 self;

    protected String SERVICE_INSTANCE_ID = "shell_app_container";

    private boolean mWebViewShouldHandleBack;

    private boolean mWebViewShouldHandleForward;

    private boolean mWebViewShouldWaitForACK;

    private String mPortalUrl;

    /**
     * The view last passed to load. onCreateView and reload pass it back in.
     */
    private View mParentView;

    private PortalView mPortalView;

    /**
     * A new wrapper is built on every addShellViewToParent call; the previous one is detached
     * first.
     */
    private RelativeLayout rlParent;

    private LoadingView mSplashView;

    /**
     * Set in onPause when the pause is neither a configuration change nor finishing, and consumed
     * by onResume.
     */
    private boolean mIsChnagingConfiguration;

    private static int counter = 0;

    /**
     * -1 means no container has been captured yet. The first load stores the parent view's id, and
     * later loads keep looking up that id. If the first load passes view id 5 and a later one
     * passes id 7, the lookup still uses 5.
     */
    private int mParentContainer = -1;

    /**
     * These three resource ids stay 0 until set, and every rebuild reapplies them to the splash
     * view.
     */
    private int mErrorResId;

    private int mSpinnerResId;

    private int mLoadingResId;

    /**
     * Arguments key under which the service instance id is stored.
     */
    private static final String FRAGMENT_INDEX = "fragmentID";

    private static final String TAG = ShellAppV1.class.getSimpleName();

    private VideoFullScreenOrientationMode mVideoPlaybackMode;

    /**
     * A null inFlight is replaced by a new instance. Nothing happens unless checkCompatibility
     * returns true. A null id reports onInitServiceFailed. An existing fragment with the same tag
     * is reported at once. A new fragment is added and reported only after a posted runnable, and
     * a finishing activity gets no callback at all.
     */
    public static void initService( final Activity activity, final String serviceInstanceId,
            final IInFlightCallback inFlightCallback, InFlight inFlight )
    {
        final String service = InFlightServices.SHELL_APP_V1_SERVICE.getServiceName();

        // Check if the version is compatible.
        inFlight = inFlight != null ? inFlight : new InFlight();
        if( inFlight.checkCompatibility(activity, service, SDK_VERSION, inFlightCallback))
        {
            final FragmentManager fragmentManager = activity.getFragmentManager();
            // Add a new fragment if one does not exist.
            if (serviceInstanceId == null)
            {
                Log.v(TAG, "Pass fragment ID to attach to ShellAppV1");
                // Inform the application that it cannot initialise with a null Id.
                if (inFlightCallback != null)
                {
                    inFlightCallback.onInitServiceFailed(service, InFlight.Error.ERROR_SERVICE_INTERNAL);
                }
            }
            else
            {
                Log.d(TAG, "Creating ShellAppV1 instance " + serviceInstanceId);
                ShellAppV1 shellapp = (ShellAppV1) fragmentManager.findFragmentByTag(serviceInstanceId);
                if (shellapp == null)
                {
                    Log.d(TAG, "Creating ShellAppV1 instance " + serviceInstanceId);
                    shellapp = new ShellAppV1();
                    Bundle bundle = new Bundle();
                    bundle.putString(FRAGMENT_INDEX, serviceInstanceId);
                    shellapp.setArguments(bundle);

                    if( activity.isFinishing() )
                        return;
                    // commitAllowingStateLoss lets the add go through even after the activity has
                    // saved its state.
                    fragmentManager.beginTransaction().add(shellapp, serviceInstanceId).commitAllowingStateLoss();

                    final ShellAppV1 shell_app = shellapp;
                    // Callback execution synchronized with transactions.
                    new Handler(Looper.getMainLooper()).post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if( activity != null && !activity.isFinishing() )
                            {
                                fragmentManager.executePendingTransactions();
                            }
                            if (inFlightCallback != null)
                            {
                                inFlightCallback.onInitServiceComplete(shell_app, service);
                            }
                        }
                    });


                }
                else if (inFlightCallback != null)
                {
                    inFlightCallback.onInitServiceComplete(shellapp, InFlightServices.SHELL_APP_V1_SERVICE.getServiceName());
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle aSavedInstanceState)
    {
        super.onCreate(aSavedInstanceState);
        Log.i(TAG, "OnCreate in ShellAppV1");
        self = this;
        // Retained fragments survive activity recreation without a new onCreate or onDestroy, so
        // the portal view, cached settings and self all carry over a rotation.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // On recreation the stored URL and parent view are reused, and load finds the container by
        // its saved id in the new activity.
        if (mParentView != null)
        {
            Log.i(TAG, "OnCreateView in ShellAppV1");
            if (mPortalUrl != null)
                load(mPortalUrl, mParentView);
        }
        return null;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        Log.i(TAG, "OnResume in ShellAppV1" + mIsChnagingConfiguration);
        if (mPortalView != null)
        {
            Log.i(TAG, "OnResume in ShellAppV1...1" + mIsChnagingConfiguration);
            // PortalView.onResume runs only after a pause that onPause flagged, and the flag is
            // then reset.
            if (getParentActivity() != null && mIsChnagingConfiguration)
            {
                mPortalView.onResume();
                mIsChnagingConfiguration = false;
            }
        }
    }

    @Override
    public void onPause()
    {

        if (getParentActivity() != null)
        {
            // Going to the background gives true here. A rotation gives false and instead triggers
            // checkOrientation below.
            mIsChnagingConfiguration = !getParentActivity().isChangingConfigurations() && !getParentActivity().isFinishing();
            if (mPortalView != null && getParentActivity().isChangingConfigurations())
            {
                Log.i(TAG, "onPause in ShellAppV1. Call orientation change.");
                mPortalView.checkOrientation();
            }
        }
        super.onPause();
    }

    @Override
    public void onDestroy()
    {
        try
        {
            if (getParentActivity() != null)
            {
                if (mPortalView != null)
                {
                    // Calling onBackPressed here has side effects: it may close a popup or move
                    // the history back. If it consumed nothing, the portal is cleared. If it
                    // consumed something, the portal is cleared unless the activity is changing
                    // configuration.
                    if (!mPortalView.onBackPressed())
                    {
                        Log.v(TAG, "Removing ShellAppV1 fragment.");
                        mPortalView.clear();
                    }
                    else
                    {
                        if (!getParentActivity().isChangingConfigurations())
                        {
                            Log.v(TAG, "Removing ShellAppV1 fragment.");
                            mPortalView.clear();
                        }
                    }
                    mPortalView = null;
                }
                mSplashView = null;
            }
            if (self == this)
                self = null;
        }
        catch (Exception e)
        {
            Log.e(TAG, "Error in OnDestroy(): " + e.getMessage());
        }
        finally
        {
            // Placing super.onDestroy in finally makes it run even when the cleanup throws.
            super.onDestroy();
        }
    }

    /**
     * All three setters cache the id so that a later rebuild reapplies it to a new or
     * reinitialised splash view.
     */
    public void setLoadingScreen(int aLoadingResId)
    {
        this.mLoadingResId = aLoadingResId;
        if (mSplashView != null)
            mSplashView.setLoadingResId(aLoadingResId);
    }

    public void setErrorScreen(int aErrorScreen)
    {
        if (mSplashView != null)
            mSplashView.setErrorResId(aErrorScreen);
        this.mErrorResId = aErrorScreen;
    }

    public void setSplashSpinnerResId(int aSplashSpinnerResId)
    {
        if (mSplashView != null)
            mSplashView.setSplashSpinnerResId(aSplashSpinnerResId);
        this.mSpinnerResId = aSplashSpinnerResId;
    }

    /**
     * The URL and parent view are stored first, so they persist even if the container lookup
     * fails. If the container is found, the old wrapper is detached, a new one is built and added
     * to it. Exceptions, such as a null parentView on the first call, are logged and swallowed.
     */
    public void load(final String aPortalUrl, final View parentView)
    {
        try
        {

            mPortalUrl = aPortalUrl;
            mParentView = parentView;
            if (mParentContainer <= -1)
            {
                Log.v(TAG, "Getting parent container " + mParentContainer);
                mParentContainer = parentView.getId();
            }
            Log.v(TAG, "Getting parent container " + mParentContainer);
            View v = getActivity().findViewById(mParentContainer);
            if (v != null)
            {
                if (rlParent != null && rlParent.getParent() != null)
                    ((ViewGroup) rlParent.getParent()).removeView(rlParent);
                addShellViewToParent();
                Log.v(TAG, "Adding PortalView to Parent View");
                if (rlParent.getParent() != null)
                    ((ViewGroup) rlParent.getParent()).removeView(rlParent);
                ((ViewGroup) v).addView(rlParent);
            }
        }
        catch (Exception e)
        {
            Log.e(TAG, "Error while loading portal. " + e.getMessage());
        }
    }

    public void clear()
    {
        if (mPortalView != null)
            mPortalView.clear();
    }

    public void show()
    {
        if (mPortalView != null)
            mPortalView.setVisibility(View.VISIBLE);
    }

    public void hide()
    {
        if (mPortalView != null)
            mPortalView.setVisibility(View.GONE);
    }

    /**
     * The portal is reset first, then the URL is pushed again, and then the whole wrapper is
     * rebuilt through load with the cached parent view.
     */
    public void reload()
    {
        if (mPortalView != null)
            mPortalView.reset();
        setPortalUrl(mPortalUrl);
        load(mPortalUrl, mParentView);
    }

    public void reloadPage()
    {
        if (mPortalView != null)
            mPortalView.reloadPage();
    }

    public boolean onBackPressed()
    {
        Log.v(TAG, "onBackPressed ShellAppV1");
        return mPortalView != null ? mPortalView.onBackPressed() : false;
    }

    public boolean onForwardPressed()
    {
        Log.v(TAG, "onForwardPressed");
        return mPortalView != null ? mPortalView.onForwardPressed() : false;
    }

    public void setWebViewShouldHandleBack(boolean webShouldHandleBack)
    {
        this.mWebViewShouldHandleBack = webShouldHandleBack;
        if (mPortalView != null)
            mPortalView.setWebViewShouldHandleBack(webShouldHandleBack);
    }

    public void setWebViewShouldHandleForward(boolean webShouldHandleForward)
    {
        this.mWebViewShouldHandleForward = webShouldHandleForward;
        if (mPortalView != null)
            mPortalView.setWebViewShouldHandleForward(webShouldHandleForward);
    }

    public void setWaitForPortalACK(boolean waitForACK)
    {
        this.mWebViewShouldWaitForACK = waitForACK;
        if (mPortalView != null)
            mPortalView.setWaitForPortalACK(waitForACK);
        if (mSplashView != null)
            mSplashView.setWaitForPortalACK(waitForACK);
    }

    public void setVideoFullScreenMode(VideoFullScreenOrientationMode orientationMode)
    {
        this.mVideoPlaybackMode = orientationMode;
        if (mPortalView != null)
            mPortalView.setVideoFullScreenMode(mVideoPlaybackMode);
    }

    /**
     * The PortalView and the splash view are reused when they exist, otherwise created with fixed
     * ids. The splash view is added after the portal, so it is drawn over it. The cached settings
     * are pushed into both children each time.
     */
    private void addShellViewToParent()
    {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rlParent = new RelativeLayout(getParentActivity());
        rlParent.setLayoutParams(params);

        if (mPortalView == null)
        {
            Log.v(TAG, "PORTAL VIEW: Creating a portal View");
            mPortalView = new PortalView(getParentActivity());
            mPortalView.setId(99994);
        }
        if (mPortalView != null)
        {
            Log.v(TAG, "attaching PortalView");
            if (mPortalView.getParent() != null)
                ((ViewGroup) mPortalView.getParent()).removeView(mPortalView);
            rlParent.addView(mPortalView);
        }

        if (mSplashView == null)
        {
            Log.v(TAG, "SPLASH VIEW: Creating a splash View");
            // The splash view is built with the application context, not the activity.
            mSplashView = new LoadingView(getParentActivity().getApplicationContext());
            mSplashView.setId(99993);
            Log.v(TAG, "SPLASH VIEW: Id: 99993");
            Log.v(TAG, "SPLASH VIEW: splashView: " + mSplashView);
        }
        else
        {
            // A reused splash view has its references cleared and is initialised again before the
            // resource ids are reapplied.
            mSplashView.clearReferences();
            mSplashView.initialise();
        }
        mSplashView.setLoadingResId(mLoadingResId);
        mSplashView.setErrorResId(mErrorResId);
        mSplashView.setSplashSpinnerResId(mSpinnerResId);
        if (mSplashView != null)
        {
            if (mSplashView.getParent() != null)
            {
                Log.v(TAG, "SPLASH VIEW: Removing view: ");
                ((ViewGroup) mSplashView.getParent()).removeView(mSplashView);
            }
            Log.v(TAG, "SPLASH VIEW: Adding view: ");
            rlParent.addView(mSplashView);
            mSplashView.setWaitForPortalACK(mWebViewShouldWaitForACK);
        }
        
        if (mPortalView != null)
        {
            // A portal that already has a URL keeps it; reload() relies on setPortalUrl to replace
            // it.
            if (mPortalView.getPortalUrl() == null)
                mPortalView.setPortalUrl(mPortalUrl);
            mPortalView.setWebViewShouldHandleBack(mWebViewShouldHandleBack);
            mPortalView.setWebViewShouldHandleForward(mWebViewShouldHandleForward);
            Log.i(TAG, "Portal ACK.." + mWebViewShouldWaitForACK);
            mPortalView.setWaitForPortalACK(mWebViewShouldWaitForACK);
        }
    }

    protected void setPortalUrl(String aPortalUrl)
    {
        this.mPortalUrl = aPortalUrl;
        if (mPortalView != null)
            mPortalView.setPortalUrl(aPortalUrl);
    }

    /**
     * Reads the URL from the portal view rather than the cached field, so it is null whenever no
     * portal view exists.
     */
    protected String getPortalUrl()
    {
        return mPortalView != null ? mPortalView.getPortalUrl() : null;
    }

    /**
     * Static, so other classes in this package can reach the activity without holding the
     * fragment. It returns null when no instance is live.
     */
    protected static Activity getParentActivity()
    {
        return self != null ? self.getActivity() : null;
    }

    protected static Context getApplicationContext()
    {
        return self != null ? self.getActivity().getApplicationContext() : null;
    }

    protected void reset()
    {
        if (mPortalView != null)
            mPortalView.reset();
    }


}
