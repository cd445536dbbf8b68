/*
 * Hosts the InFlight ShellApp portal in a fragment container and uses the current Wi-Fi SSID to
 * choose between starting the ShellApp service and showing a ground error background. onCreate
 * reads the configured SSID, picks the portal URL (intent extra first, then intent data, then the
 * default resource) and builds two receivers; onResume registers them and onPause unregisters
 * them. Each Wi-Fi broadcast reruns setErrorScreen, which starts the service only when none exists
 * and no start is pending. onInitServiceComplete then stores the service, configures it and loads
 * mUrl. Portal events arrive as local broadcasts, and a right swipe from SwipeHandlerView reloads
 * the portal.
 */
package com.obdaren.dummyairline;

import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.InFlightIntentActions;
import aero.panasonic.inflight.services.InFlightIntentExtras;
import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.shellapp.ShellAppV1;
import aero.panasonic.inflight.services.shellapp.ShellAppV1Events;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class PlayerActivity extends Activity implements IInFlightCallback, SwipeHandlerView.SwipeListener  {

    private static final String TAG = "ShellApp Test App "+PlayerActivity.class.getSimpleName();

    /**
     * Intent extra key read in onCreate; PickPortalActivity uses it to pass the URL to load.
     */
    public static final String PORTAL_URL_TO_LOAD = "portalUrlToLoad";

    private InFlight mInflight;
    private ShellAppV1 mShellAppV1;
    /**
     * Fragment id passed to ShellAppV1.initService; it survives recreation through the
     * saved-instance bundle under "fragment_id".
     */
    private String mFragmentID = "shell_fragment";
    private SwipeHandlerView mSwipeHandlerView;
    private BroadcastReceiver mLocalBroadcastReceiver;
    private String mUrl = null;
    /**
     * Drawable handed to the ShellApp as its error screen; setErrorScreen switches it between
     * error and error_ground depending on the SSID.
     */
    private int mErrorResId = R.drawable.error;
    /**
     * Configured airline network name; an empty value makes setErrorScreen treat any connection,
     * or none at all, as on board.
     */
    private String AIRLINE_SSID = null;
    /**
     * True from the initService call until onInitServiceComplete or onInitServiceFailed, so
     * repeated Wi-Fi broadcasts don't start the service twice.
     */
    private boolean mInitServicePending = false;

    @SuppressWarnings("unused")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mInflight = new InFlight();

        // On recreation, reuse the saved fragment id so the initService call in setErrorScreen
        // below gets it; onRestoreInstanceState runs only after onCreate, too late for that call.
        if(savedInstanceState!=null){
            mFragmentID = savedInstanceState.getString("fragment_id");
        }

        Log.w(TAG, "onCreate, mShellAppV1 = "+mShellAppV1+", "+mFragmentID);

        // Must be assigned before setErrorScreen, which calls isEmpty() on it.
        AIRLINE_SSID = getResources().getString(R.string.airline_ssid);

        setErrorScreen();

        // Kept in a field because onResume registers the Wi-Fi receiver with this filter on every
        // resume.
        intentfilter = new IntentFilter();
        intentfilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentfilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentfilter.addAction(WifiManager.NETWORK_IDS_CHANGED_ACTION);

        // Only builds the receiver; registration happens in onResume.
        registerWifiStateReceiver();

        mSwipeHandlerView = (SwipeHandlerView)findViewById(R.id.shv_swipe);

        // mUrl must be set before onInitServiceComplete reads it to load the portal. Example:
        // launched from PickPortalActivity, the PORTAL_URL_TO_LOAD extra wins; launched with a
        // data URI and no such extra, the URI string is used.
        mUrl = getResources().getString(R.string.default_url);
        if(getIntent() != null && getIntent().getExtras() != null &&
                getIntent().getExtras().containsKey(PORTAL_URL_TO_LOAD))
        {
            mUrl = getIntent().getExtras().getString(PORTAL_URL_TO_LOAD, getResources().getString(R.string.default_url));
        }
        else if (getIntent() != null &&
                getIntent().getData() != null)
        {
            mUrl = getIntent().getData().toString();
        }


        // Handles ShellApp events delivered through LocalBroadcastManager; the EVENT_NAME extra
        // selects the branch, and names that match no branch are ignored.
        mLocalBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String eventName = intent.getStringExtra(InFlightIntentExtras.EVENT_NAME.getKeyName());

                if(eventName.equals(ShellAppV1Events.PORTAL_LOADING_STARTED.toString())){
                    Log.d(TAG,"TestActivity recevied portal loading started");

                }
                else if(eventName.equals(ShellAppV1Events.PORTAL_LOADING_COMPLETE.toString())){
                    Log.d(TAG,"TestActivity recevied portal load complete");

                }
                else if(eventName.equals(ShellAppV1Events.PORTAL_LOADING_ERROR.toString())){
                    Log.w(TAG,"TestActivity recevied portal error");
                }
                else if(eventName.equals(ShellAppV1Events.PORTAL_VERSION.toString())){

                    // The version is inside the EVENT_DATA bundle; "n/a" is returned when its key
                    // is missing.
                    Bundle b = intent.getBundleExtra(InFlightIntentExtras.EVENT_DATA.getKeyName());
                    String version = b.getString(InFlightIntentExtras.VERSION.getKeyName(), "n/a");

                    // Here we just log the version to demonstrate how to retrieve it.
                    Log.d(TAG, "Received portal version: " + version);
                }
                else if (eventName.equals(ShellAppV1Events.PORTAL_EXIT.toString())) {

                    Log.d(TAG, "Received portal notification: exit");
                    // The portal asked to exit, so the activity closes just as it does for a back
                    // press the portal didn't handle.
                    PlayerActivity.this.finish();

                }
                // app.open_browser: open the given url in an external viewer
                else if (eventName.equals("app.open_browser")){
                    String urlToOpen = intent.getBundleExtra(InFlightIntentExtras.EVENT_DATA.getKeyName()).getString("value");
                    Log.d(TAG,"Received: "+eventName+", value: "+urlToOpen);
                    // Skips both a missing value and the literal string "null"; if no viewer is
                    // found, the failure is only logged and the portal stays open.
                    if(urlToOpen != null && !urlToOpen.equalsIgnoreCase("null")) {
                        Intent in = new Intent(Intent.ACTION_VIEW);
                        in.setData(Uri.parse(urlToOpen));
                        try {
                            startActivity(in);
                        } catch (ActivityNotFoundException e) {
                            Log.w(TAG, "No activity found to open: "+urlToOpen);
                        }
                    }
                }


            }
        };

    }

    /**
     * Runs from onCreate and on every registered Wi-Fi broadcast. On board (the SSID matches
     * ignoring case, or no airline SSID is configured) it starts the service if needed, shows the
     * portal container and clears the content background. Otherwise it hides the container and
     * shows error_ground as the content background. Either way, an existing service gets the new
     * error drawable.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setErrorScreen() {
        String ssid = getSsid();
        // connected to the airline network, or no airline SSID configured
        if((ssid != null && ssid.equalsIgnoreCase(AIRLINE_SSID))  || AIRLINE_SSID.isEmpty()) {
            Log.d(TAG, "SSID: Connected to wifi: "+ssid);
            mErrorResId = R.drawable.error;
            // start the ShellApp service if it isn't running yet
            if(mShellAppV1 == null && !mInitServicePending){
                mInitServicePending = true;
                // The activity serves as both context and callback, so the result arrives in
                // onInitServiceComplete or onInitServiceFailed.
                ShellAppV1.initService(this, mFragmentID, this, mInflight);
            }
            findViewById(R.id.fl_fragment_container).setVisibility(View.VISIBLE);
            // Resource id 0 removes any ground background set earlier by the other branch.
            getWindow().getDecorView().findViewById(android.R.id.content).setBackgroundResource(0);
        }
        else{
            Log.d(TAG, "SSID: Not connected to wifi: "+ssid);
            // ground error screen, shown behind the hidden portal container
            mErrorResId = R.drawable.error_ground;
            findViewById(R.id.fl_fragment_container).setVisibility(View.GONE);
            getWindow().getDecorView().findViewById(android.R.id.content).setFitsSystemWindows(true);
            getWindow().getDecorView().findViewById(android.R.id.content).setBackground(ContextCompat.getDrawable(this, R.drawable.error_ground));
        }
        // Before the service exists, mErrorResId is applied later, in onInitServiceComplete.
        if(mShellAppV1!=null)
            mShellAppV1.setErrorScreen(mErrorResId);
    }


    // The SSID reported is enclosed in quotes

    private String getSsid(){
        // Returns the connected SSID without its surrounding quotes, or null when none is
        // available. Example: a reported value "\"abc\"" of 5 characters becomes abc; a value of 2
        // or fewer characters, such as an empty quoted pair, yields null.
        String ssid = null;
        WifiManager wifiManager;
        wifiManager = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo connectionInfo = wifiManager.getConnectionInfo();
        if(connectionInfo != null && !TextUtils.isEmpty(connectionInfo.getSSID())) {
            ssid = connectionInfo.getSSID();
        }
        // if we haven't fetched a usable value, discard it.
        if(ssid != null && ssid.length()>2) {
            // Removing the quotes
            ssid = ssid.substring(1, ssid.length()-1);
        }
        else{
            ssid = null;
        }
        return ssid;
    }
   private IntentFilter intentfilter;
    private BroadcastReceiver mWifiStateBroadcastReceiver;

    /**
     * Creates, but does not register, the receiver that reruns setErrorScreen on Wi-Fi state,
     * network state or network id changes; the action check repeats the filter so any other action
     * is ignored.
     */
    private void registerWifiStateReceiver() {
        mWifiStateBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // only react to the wifi intents we registered for
               Log.d(TAG, "onReceive: "+intent.getAction());
               if(WifiManager.WIFI_STATE_CHANGED_ACTION.equalsIgnoreCase(intent.getAction()) ||
                       WifiManager.NETWORK_STATE_CHANGED_ACTION.equalsIgnoreCase(intent.getAction()) ||
                       WifiManager.NETWORK_IDS_CHANGED_ACTION.equalsIgnoreCase(intent.getAction())){
                   setErrorScreen();
               }
            }
        };
    }

    @Override
    public void onResume(){
        super.onResume();

        Log.d(TAG, "onResume, mShellAppV1 = "+mShellAppV1);
        // Register to be notified when we perform a variety of configured swipe gestures.
        mSwipeHandlerView.addListener(this);

        //Create an intentfilter for listening to ShellApp event intents and attach only to your activity's local broadcast manager
        LocalBroadcastManager.getInstance(this).registerReceiver(mLocalBroadcastReceiver,
                new IntentFilter(InFlightIntentActions.ACTION_SHELLAPP_EVENT.getIntentAction()));

        // Paired with unregisterReceiver in onPause, so Wi-Fi changes that happen while paused are
        // not handled.
        registerReceiver(mWifiStateBroadcastReceiver, intentfilter);

    }

    @Override
    public void onPause(){
        super.onPause();

        Log.d(TAG, "onPause, mShellAppV1 = "+mShellAppV1);

        // Detached so swipes made while paused don't reach this activity; onResume adds it back,
        // and addListener skips duplicates.
        mSwipeHandlerView.removeListener(this);

        //Unregister to prevent leaking the activity and an undeliverable notification.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mLocalBroadcastReceiver);

        if(mWifiStateBroadcastReceiver != null)
            unregisterReceiver(mWifiStateBroadcastReceiver);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved so the recreated activity reattaches to the same fragment id.
        outState.putString("fragment_id", mFragmentID);
        super.onSaveInstanceState(outState);
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        mFragmentID = savedInstanceState.getString("fragment_id");

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        // First attempt to back out of history within the portal. Otherwise, exit the ShellApp activity.
        boolean wasPortalBackPressProcessed = mShellAppV1==null?false:mShellAppV1.onBackPressed();
        // The ShellApp returns true when the portal consumed the back press; with no service yet,
        // back always closes the activity.
        if(!wasPortalBackPressProcessed){
            PlayerActivity.this.finish();
        }
    }

    @Override
    public void onInitServiceComplete(Object service, String serviceName) {
        // Only the ShellApp service is handled here.
        if(serviceName.equalsIgnoreCase(InFlightServices.SHELL_APP_V1_SERVICE.getServiceName())) {
            mInitServicePending = false;
            mShellAppV1 = (ShellAppV1)service;
            // loading logo displayed while the content loads.
            mShellAppV1.setLoadingScreen(R.drawable.loading);
            // Uses the mErrorResId chosen by the latest setErrorScreen run, which may have changed
            // while the service was starting.
            mShellAppV1.setErrorScreen(mErrorResId);
            mShellAppV1.setSplashSpinnerResId(R.drawable.splash);
            // Loads the URL chosen in onCreate into the portal container, which setErrorScreen
            // shows or hides.
            mShellAppV1.load(mUrl, findViewById(R.id.fl_fragment_container));
            // Lets the portal's web view take back and forward, so onBackPressed can step back
            // inside the portal before closing.
            mShellAppV1.setWebViewShouldHandleBack(true);


            mShellAppV1.setWebViewShouldHandleForward(true);
            mShellAppV1.setWaitForPortalACK(false);
        }
        Log.w(TAG, "InFlightInitServiceComplete, mShellAppV1 = "+mShellAppV1);
    }

    @Override
    public void onInitServiceFailed(String message, InFlight.Error errorType) {
        // Clearing the flag lets the next Wi-Fi broadcast on the airline network call initService
        // again.
        mInitServicePending = false;
        Log.e(TAG, "InFlightInitServiceFailed() "+message);
    }

    // Swipe to reset the portal
    @Override
        public void onTwoFingerSwipeToRightComplete() {
        // Before the service is ready, the swipe is only logged.
        if(mShellAppV1 != null)
            mShellAppV1.reload();
        Log.w(TAG, "we have received a 2 finger swipe, reseting the portal");
    }

    @Override
    public void onThreeFingerSwipeToRightComplete() {
        //NOT used in our App

    }




}
