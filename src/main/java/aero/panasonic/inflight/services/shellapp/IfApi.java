package aero.panasonic.inflight.services.shellapp;

import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.Utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

class IfApi implements IIfApi
{
    // ***************************************
    // Private constants
    // ***************************************
	
	/* The TAG used for logging */
	private static final String TAG = IfApi.class.getSimpleName();
	
	// ***************************************
	// Private members
	// ***************************************
	/* The view group this class works with*/
	private ViewGroup mParentView;
    private Context mContext;

	// ***************************************
	// Constructor
	// ***************************************
	/**
	 * @param aPopupViewGroup
	 */
	public IfApi(ViewGroup aPopupViewGroup, Context context)
	{
		/* Cache the passed in parameter*/
        mContext = context;
		mParentView = aPopupViewGroup;
	}

	// ***************************************
	// IFE API Methods
	// ***************************************
	/**
	 * (this is a method not attribute)
	 *
	 */
	@Override
    @JavascriptInterface
	public boolean hasEventSupport(String aEvent)
	{
		return aEvent.equalsIgnoreCase("inflight.app.pa_state") ||
				aEvent.equalsIgnoreCase("inflight.app.network_connection") ||
				aEvent.equalsIgnoreCase("inflight.app.decompression") ||
		        aEvent.equalsIgnoreCase("inflight.app.weight_on_wheels") ||
				aEvent.equalsIgnoreCase("inflight.app.wakeup");
	}

	/**
	 * (this is a method not attribute)
	 */
	@Override
    @JavascriptInterface
	public boolean hasFeatureSupport(String aFeature)
	{
		return aFeature.equalsIgnoreCase("inflight.app.feature.avod.fixed_position");
	}
	
	/**
	 * Opens a popup on the UI thread.
	 *
	 * @param aUrl
	 * @param aWidth
	 * @param aHeight
	 * @param aXCoord
	 * @param aYCoord
	 * @param aUid
	 * @return a status message
	 */
	@SuppressLint("SetJavaScriptEnabled")
    @Override
    @JavascriptInterface
	public String openPopup(final String aUrl, final int aWidth, final int aHeight, final int aXCoord, final int aYCoord, final String aUid, final ShellAppWebView aCallingWebView)
	{	
		Log.v(TAG,"Open Popup called " + aUrl);

		mParentView.post(new Runnable()
		{
			@TargetApi(14)
			@Override
			public void run()
			{
				/* Lets make sure we have an actual activity we can use in case our internal activity reference is no longer valid*/
				if ((ShellAppV1.getParentActivity() != null) && (!ShellAppV1.getParentActivity().isFinishing()))
				{
					/* Create a WebView */
                    ShellAppWebView newPopupWebView = new ShellAppWebView(ShellAppV1.getParentActivity());

					/* Enable Javascript */
					newPopupWebView.getSettings().setJavaScriptEnabled(true);

					/* Assign a client*/
					newPopupWebView.setWebViewClient(new WebViewClient()
					{
						@Override
						public void onPageFinished(WebView view, String url)
						{
							super.onPageFinished(view, url);
							Log.v(TAG, "Finished loading page: " + url );
						}

						@Override
						public boolean shouldOverrideUrlLoading(WebView view, String url)
						{
							view.loadUrl(url);
							return false;
						}
					});

					/* See if they've passed in values for us */
					RelativeLayout.LayoutParams parms;

					/* Nope - make it full screen*/
					if (aWidth < 0 && aHeight < 0)
					{ parms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT); }

					/* Yep - use what they passed in*/
					else
					{
                        /* Lets scale it up to be device agnostic */
                        final int desiredWidthAsInt = Utils.convertSizeToDeviceDependent(aWidth,ShellAppV1.getParentActivity());
                        final int desiredHeightAsInt = Utils.convertSizeToDeviceDependent(aHeight,ShellAppV1.getParentActivity());

                        /* Apply them*/
						parms = new RelativeLayout.LayoutParams(desiredWidthAsInt, desiredHeightAsInt);
					}

                    /* Lets scale it up to be device agnostic */
                    final int desiredXCoord = Utils.convertSizeToDeviceDependent(aXCoord,ShellAppV1.getParentActivity());
                    final int desiredYCoord = Utils.convertSizeToDeviceDependent(aYCoord,ShellAppV1.getParentActivity());

                    /* Sort out the x and y coords*/
					parms.setMargins(desiredXCoord, desiredYCoord, desiredXCoord, desiredYCoord);
                    newPopupWebView.setId(mParentView.getChildCount() + 109950);
					newPopupWebView.setLayoutParams(parms);

					/* Add it*/
                    mParentView.addView(newPopupWebView);

					/* Load the URL */
                    Log.i(TAG, "Loading URL: " + aUrl );
                    newPopupWebView.loadUrl(aUrl);

					/* To allow us channel UID information to this object via WebView.*/
					newPopupWebView.setUIdandParent(aUid, aCallingWebView);
				}

				else
				{ Log.e(TAG,"Activity is finishing. Don't add a popup: "); }
			}
		});

		/* Return a status message */
		return "Open popup called";
	}

	/**
	 * Open popup - x, and y coords are automatically 0
	 *
	 * @param aUrl
	 * @param aWidth
	 * @param aHeight
	 * @param aUid
	 * @param callingWebView
	 * @return
	 */
	@Override
    @JavascriptInterface
	public String openPopup(String aUrl, int aWidth, int aHeight, String aUid, ShellAppWebView callingWebView)
	{
		/* Call the other open popup*/
		return openPopup(aUrl, aWidth, aHeight, 0, 0, aUid, callingWebView);
	}

    /**
     * Open popup routine - default width and height of 200,200
     *
     * @param aUrl
     * @param aUid
     * @param callingWebView
     * @return
     */
    @Override
    @JavascriptInterface
    public String openPopup(String aUrl, String aUid, ShellAppWebView callingWebView)
    {
		/* Call the other open popup*/
		return openPopup(aUrl, 200, 200, 0, 0, aUid, callingWebView);
	}

	/**
	 * Closes the popup and removes it from the associated ViewGroup on the UI thread
	 *
	 * @param aPopupToClose
	 */
	@Override
    @JavascriptInterface
	public void closePopup(final ShellAppWebView aPopupToClose)
	{
		/* Close the popup */
		aPopupToClose.close();

		/* Post the removal on the UI thread*/
		mParentView.post(new Runnable()
		{
			@Override
			public void run()
			{
				/* Remove view*/
				mParentView.removeView(aPopupToClose);

				/* Clear the page*/
				aPopupToClose.loadUrl("about:blank");

				/* Tell the web view to clean itself up*/
				aPopupToClose.clearHistory();
			}
		});
	}

    /**
     * Called to remove all popups from the UI
     */
    @Override
    public void reset()
    {
        /* Remove all views*/
        mParentView.removeAllViews();
        
    }
}
