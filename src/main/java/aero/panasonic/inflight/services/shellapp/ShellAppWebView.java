/*
 * A WebView that hosts the portal: it enables JavaScript, tags the user agent with SDK and app
 * versions, and exposes one BridgeInterface that routes JavaScript calls to the general, portal
 * and AVOD bridges. Native results go back to the page as loadUrl("javascript:...") calls built
 * from JSON-quoted arguments, either as uid callbacks or as events mapped through EventMapper.
 * Each view also fetches the shared ShellAppV1EventManager and fires the app wake-up event when
 * built. When the portal sends its exit notification, clearBridge tears down the bridges and the
 * event manager and nulls their fields, after which the bridge-forwarding methods do nothing.
 */
package aero.panasonic.inflight.services.shellapp;

import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.InFlightIntentExtras;
import aero.panasonic.inflight.services.utils.Log;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * Every constructor casts its Context to Activity, so the view must be created with an Activity
 * context or the cast throws ClassCastException.
 */
class ShellAppWebView extends WebView implements IJsCallbacks,
		GestureDetector.OnDoubleTapListener {

	private static final String TAG = ShellAppWebView.class.getSimpleName();

	private Activity mActivity;

	private String mPortalUrl = "";
	private BridgeInterface mBridgeInterface;

	private ShellAppWebViewClient mWebViewClient;
	private ShellAppWebChromeClient mChromeClient;

	private IfApiBridge mIfApiBridge;
	private IfApiAvodBridge mIfApiAvodBridge;
	private IfApiPortalBridge mIfApiPortalBridge;
	private ShellAppV1EventManager mShellAppEventManager;
	
	/**
	 * These flags are only stored and returned here; callers decide what they mean.
	 */
	private boolean mWaitForACK;
	private boolean mShouldWebViewHandleBack;
	private boolean mShouldWebViewHandleForward;

	/**
	 * Set by setUIdandParent; close uses them to report back to the parent view.
	 */
	private String mUId = null;
	private ShellAppWebView mParent;

	private static final String MSG_VERSION = "ifapi.portal.version";
	private static final String MSG_EXIT = "ifapi.portal.exit";
	private GestureDetector gestureDetector;

	private boolean isGoingBack = false;

	/**
	 * Event key sent on construction and on every onAppWakeUp; the name sent to the page comes
	 * from EventMapper.
	 */
	private static String SYSTEM_V1_APP_WAKEUP = "inflight.app.wakeup";

	public ShellAppWebView(Context context) {
		super(context);

		mActivity = ((Activity) context);
		initialise();
	}

	public ShellAppWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		mActivity = ((Activity) context);
		initialise();
	}

	public ShellAppWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mActivity = ((Activity) context);
		initialise();
	}

	@Deprecated
	public ShellAppWebView(Context context, AttributeSet attrs, int defStyle,
			boolean privateBrowsing) {

		super(context, attrs, defStyle, privateBrowsing);
		mActivity = ((Activity) context);
		initialise();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initialise() {
		getSettings().setJavaScriptEnabled(true);
		getSettings();

		// append the sdk and app versions to the user agent string
		try {
			// The SDK version is cut after its first dot and stripped of letters, e.g. "1.2.3b"
			// becomes "2.3"; with no dot, indexOf gives -1 and the whole string is kept.
			getSettings().setUserAgentString(
					getSettings().getUserAgentString()
							+ " InFlight/"
							+ InFlight
									.getSDKVersion()
									.substring(
											(InFlight.getSDKVersion()
													.indexOf(".", 0)) + 1)
									.replaceAll("[a-zA-Z]*", "").trim()
							+ " ShellApp/"
							+ mActivity.getPackageManager().getPackageInfo(
									mActivity.getPackageName(), 0).versionName);
		} catch (Exception e) {
			// Any failure while building the string leaves the default user agent unchanged,
			// because the setter runs only after the whole string is built.
			e.printStackTrace();
		}

		mChromeClient = new ShellAppWebChromeClient();
		mWebViewClient = new ShellAppWebViewClient(getContext());

		setWebChromeClient(mChromeClient);
		setWebViewClient(mWebViewClient);
		getSettings().setUseWideViewPort(true);
		getSettings().setLoadWithOverviewMode(true);
		getSettings().setDomStorageEnabled(true);

		clearHistory();
		clearCache(true);

		setInitialScale(0); // fit to screen

		if (mPortalUrl != null && mPortalUrl.length() > 0)
			loadUrl(mPortalUrl);

		// create and process the download listener
		setDownloadListener(new DownloadListener() {
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				mActivity.startActivity(intent);
			}
		});

		// One JavaScript object, "BridgeInterface", fronts all three bridge implementors added
		// below.
		mBridgeInterface = new BridgeInterface(this);

		mIfApiBridge = IfApiBridge.getInstance(mActivity);
		mBridgeInterface.addBridgeImplementor(mIfApiBridge);

		
		mIfApiPortalBridge = new IfApiPortalBridge(this, getContext());
		mBridgeInterface.addBridgeImplementor(mIfApiPortalBridge);

		mIfApiAvodBridge = IfApiAvodBridge.getInstance(this, mActivity);
		mBridgeInterface.addBridgeImplementor(mIfApiAvodBridge);

		
		addJavascriptInterface(mBridgeInterface, "BridgeInterface");

		// Shell app services events
		mShellAppEventManager = ShellAppV1EventManager.getInstance(mActivity);

		// Tells the page the app is awake as soon as the view is set up.
		onDispatchEvent(SYSTEM_V1_APP_WAKEUP, new JSONObject());
	}

	@SuppressLint("NewApi")
	private void setWebContentDebugging(boolean isInDebug) {
		// The static debugging switch is only available from API 19, so older devices skip it.
		if (Build.VERSION.SDK_INT >= 19) {
			WebView.setWebContentsDebuggingEnabled(isInDebug);
		}
	}

	/**
	 * Clears navigation and cache, then resets the bridges that still exist; after clearBridge
	 * both are null and only the clears run.
	 */
	public void reset() {
		clearHistory();
		clearCache(true);

		if (mIfApiAvodBridge != null) {
			mIfApiAvodBridge.reset();
		}

		if (mIfApiBridge != null) {
			mIfApiBridge.reset();
		}

	}

	/**
	 * Both arguments are JSON-quoted, so quotes or newlines in aData cannot break the generated
	 * script.
	 */
	public void onCallback(String aUId, String aData) {
		Log.i(TAG, "onCallback received : " + aUId + " : " + aData);
		loadUrl("javascript:InFlight.SDK.V1.AppBridge.callback("
				+ JSONObject.quote(aUId) + ", " + JSONObject.quote(aData)
				+ ");");
	}

	/**
	 * <code>onDispatchEvent</code> dispatches an AVOD event to the JS side
	 * using the player id and the mapped event name.
	 * 
	 * The javascript equivalent code is:
	 * "window.InFlight.AVOD.dispatchEvent('<player id>', '{"type":"<event name>","data":<event data>}')"
	 * 
	 * @param aId
	 *            -- player id
	 * @param aEvent
	 *            -- event name
	 * @param aData
	 *            -- event data
	 */
	public void onDispatchEvent(final String aId, String aEvent, JSONObject aData) {
		Log.i(TAG, "onDispatchEvent received : " + aId + " : " + aEvent
				+ " : " + aData);
		// A null aData is sent as an empty object.
		String data = "{}";
		if (aData != null)
			data = aData.toString();
		else
			Log.w(TAG, "warning extra data was null on dispatch event");
		String eventType = EventMapper.getMappedJSEvent(aEvent);
		Log.v(TAG, "Event getting dispatched after mapping is :"+eventType);
		// The payload is built as a JSON string and then quoted again, so the page receives a
		// string such as "{\"type\":\"x\",\"data\":{}}" rather than an object.
		String payload = "{\"type\":" + JSONObject.quote(eventType)
				+ ",\"data\":" + data + "}";
		String loadingUrl = "javascript:window.InFlight.AVOD.dispatchEvent("
				+ JSONObject.quote(aId) + ", " + JSONObject.quote(payload)
				+ ");";
		Log.i(TAG, "loadingUrl:" + loadingUrl);
		loadUrl(loadingUrl);
	}

	/**
	 * Same payload as the player overload, but sent to window.InFlight.dispatchEvent with the
	 * mapped event name in place of a player id.
	 */
	public void onDispatchEvent(String aEvent, JSONObject aData) {
		Log.i(TAG, "onDispatchEvent received : " + aEvent + " : " + aData);
		String data = "{}";
		if (aData != null)
			data = aData.toString();
		else
			Log.w(TAG, "warning extra data was null on dispatch event");
		String eventType = EventMapper.getMappedJSEvent(aEvent);
		Log.v(TAG, "Event getting dispatched after mapping is :"+eventType);
		String payload = "{\"type\":" + JSONObject.quote(eventType)
				+ ",\"data\":" + data + "}";
		String loadingUrl = "javascript:window.InFlight.dispatchEvent("
				+ JSONObject.quote(eventType) + ", " + JSONObject.quote(payload)
				+ ");";

		Log.i(TAG, "loadingUrl:" + loadingUrl);
		if (loadingUrl != null && !loadingUrl.isEmpty()) {
			loadUrl(loadingUrl);
		}
	}

	public void setMediaViewGroup(ViewGroup fixedSizeParent, ViewGroup playerContent) {
		if (mIfApiAvodBridge != null) {
			mIfApiAvodBridge.setMediaViewGroup(fixedSizeParent, this, playerContent);
		}
	}

	public void setPopupViewGroup(ViewGroup popupViewGroup) {
		if (mIfApiBridge != null) {
			mIfApiBridge.setPopupViewGroup(popupViewGroup);
		}
	}

	public void scaleMediaView(float aScale) {
		Log.w(TAG, "Webview Scale changed. New scale facetor is :"
				+ aScale);

		if (mIfApiAvodBridge != null) {
			mIfApiAvodBridge.scaleMediaView(aScale);
		}

	}

	public void setUIdandParent(String aUId, ShellAppWebView aParent) {
		mUId = aUId;
		mParent = aParent;
	}

	public String getViewUId() {
		return mUId;
	}

	public ShellAppWebView getWebViewParent() {
		return mParent;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent arg0) {
		return false;
	}

	public void checkOrientation() {
		if (mIfApiAvodBridge != null) {
			mIfApiAvodBridge.orientationChange();
		}
	}

	/**
	 * Posted to the view's queue; the parent then runs the page's AppBridge callback with this
	 * view's uid and empty data.
	 */
	public void close() {
		post(new Runnable() {
			public void run() {
				if (mParent != null) {
					mParent.onCallback(mUId, "");
				}

			}

		});
	}

	/**
	 * A null URL is ignored.
	 */
	@Override
	public void loadHyperlinkUrl(String aUrl) {

		Log.v(TAG, "Webview loadHyperlinkUrl() called: " + aUrl);

		if (aUrl != null) {
			loadUrl(aUrl);
		}

	}

	@Override
	public void onAppWakeUp() {
		onDispatchEvent(SYSTEM_V1_APP_WAKEUP, new JSONObject());
	}

	public void onDestroyView() {
	}

	/**
	 * Logs the flag on each read.
	 */
	protected boolean getWaitForPortalACK() {
		Log.i(TAG, "Portal ACK.." + mWaitForACK);
		return mWaitForACK;
	}

	protected void setWaitForPortalACK(boolean aWaitForPortalAck) {
		this.mWaitForACK = aWaitForPortalAck;
	}

	public void setVideoFullScreenMode(
			VideoFullScreenOrientationMode mVideoPlaybackMode) {

		if (mIfApiAvodBridge != null) {
			mIfApiAvodBridge.setVideoFullScreenMode(mVideoPlaybackMode);
		}

	}

	/**
	 * Tears down the bridges, the client and the event manager, then nulls every field so the null
	 * checks elsewhere turn later calls into no-ops. The event manager's onDestroy clears its
	 * shared instance, so the next view binds again. An exception skips the remaining steps, which
	 * can leave some fields set.
	 */
	protected void clearBridge() {

		try {
			// call the bridge clear function
			if (mIfApiAvodBridge != null) {
				mIfApiAvodBridge.destroy();
			}

			if (mIfApiBridge != null) {
				mIfApiBridge.destroy();
			}

			if (mWebViewClient != null) {
				mWebViewClient.clear();
			}
			
			if (mIfApiPortalBridge != null) {
				mIfApiPortalBridge.clear();
			}

			// Destroy Event manager
			if (mShellAppEventManager != null) {
				mShellAppEventManager.onDestroy();
			}

			mChromeClient = null;
			mWebViewClient = null;
			mBridgeInterface = null;
			mIfApiAvodBridge = null;
			mIfApiBridge = null;
			mIfApiPortalBridge = null;
			mShellAppEventManager = null;
		} catch (Exception e) {
			Log.e(TAG, "Error while clearing bridge. " + e.getMessage());
		}

	}

	/**
	 * Returns false when there is no history, so the caller can handle back itself.
	 */
	protected boolean webviewGoBack() {

		if (canGoBack()) {
			goBack();
			return true;
		} else
			return false;

	}

	/**
	 * Mirrors webviewGoBack for forward navigation.
	 */
	protected boolean webviewGoForward() {

		if (canGoForward()) {
			goForward();
			return true;
		} else
			return false;

	}

	/**
	 * This is the implementation of the method called from the Portal using
	 * JavaScript Bridge. This methods handles state notifications submitted by
	 * the Portal.
	 * 
	 * @param message
	 * @param value
	 */
	public void sendPortalNotification(String message, String value) {
		// message must be non-null; keys are compared case-insensitively.
		if (message.equalsIgnoreCase(InFlightIntentExtras.EVENT_DATA_SHELLAPP_PORTAL_NOTIFICATION_MESSAGE_VERSION.getKeyName())) {
			Log.i("PORTAL", "PORTAL_VERSION: value: " + value);
			Log.setPortalVersion(value);
		} else if (message.equalsIgnoreCase(InFlightIntentExtras.EVENT_DATA_SHELLAPP_PORTAL_NOTIFICATION_MESSAGE_EXIT.getKeyName())) {
			Log.i("PORTAL", "PORTAL_EXIT: value: " + value);
			// The cache and history clear is posted to the main looper and runs later, so
			// clearBridge below finishes first.
			Handler uiHandler = new Handler(Looper.getMainLooper());
			uiHandler.post(new Runnable() {
				@Override
			    public void run() {
					clearCache(true);
					clearHistory();			
			    }
			});		
			// clear the Portal bridge references when exiting the portal.
			clearBridge();	
		}
	}

	/**
	 * Plain flag accessors; they have no effect on navigation here.
	 */
	protected boolean getWebViewShouldHandleBack() {
		return mShouldWebViewHandleBack;
	}

	protected void setWebViewShouldHandleBack(boolean webViewHandleBack) {
		mShouldWebViewHandleBack = webViewHandleBack;
	}

	protected boolean getWebViewShouldHandleForward() {
		return mShouldWebViewHandleForward;
	}

	protected void setWebViewShouldHandleForward(boolean webViewHandleForward) {
		mShouldWebViewHandleForward = webViewHandleForward;
	}

}
