package aero.panasonic.inflight.services.shellapp;

import aero.panasonic.inflight.services.utils.Log;

import android.os.Handler;
import android.webkit.JavascriptInterface;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * This class provides an interface between JS and the registered bridge implementors.
 */
class BridgeInterface
{
    // ****************************
    // Private constants
    // ****************************
	
    /* TAG used for logging */
    private static final String TAG = BridgeInterface.class.getSimpleName();
	
	// ****************************
	// Private members
	// ****************************
    private final ShellAppWebView mParentWebView;
    private ArrayList<BaseBridgeImplementor> mBridgeImplementors = new ArrayList<BaseBridgeImplementor>();

	// ************************************
    // Constructor
	// ************************************
	/**
	 * constructor
	 */
	public BridgeInterface(ShellAppWebView aParentWebView)
	{
		mParentWebView = aParentWebView;
	}

    // *****************************************
    // Bridge implementor registration
    // *****************************************
    /**
     * Register as a listener to be notified when we receive a call from JS.
     * @param aBridgeImplementor
     */
    public void addBridgeImplementor(BaseBridgeImplementor aBridgeImplementor)
    {
        /* Validity check */
        if (aBridgeImplementor == null)
        /* Nothing to do*/
        { Log.e(TAG, "You attempted to add a null interface"); }
		
        /* Already registered? */
        else
    	{
            /* Loop through registered objects*/
            for (BaseBridgeImplementor existingImplementor : mBridgeImplementors)
            {
                for (String method : aBridgeImplementor.getMethods())
                {
                    /* A sub class supports the same method*/
                    if (existingImplementor.supportsMethod(method))
                    {
                        throw new IllegalStateException("Error: method "  + method + " is already handled by another bridge implementor : "
                                + existingImplementor + "Not adding bridge implementor " + aBridgeImplementor);
                    }
                }
            }

            /* Not already registered */
            if (!mBridgeImplementors.contains(aBridgeImplementor))
            { mBridgeImplementors.add(aBridgeImplementor); }

            /* Already registered? */
            else
            { Log.w(TAG, "listener " + aBridgeImplementor + " is already registered to handle bridge calls"); }
        }
    }

    /**
     * Unregister the listener notified when we receive a call from JS.
     * @param aBridgeImplementor
     */
    public void removeBridgeImplementor(BaseBridgeImplementor aBridgeImplementor)
    {
        /* Validity check */
        if (aBridgeImplementor == null)
        /* Nothing to do */
        { Log.e(TAG, "You attempted to remove a null interface"); }

        /* Check if the listener exists */
        else if (mBridgeImplementors.contains(aBridgeImplementor))
        /* Remove the object */
        { mBridgeImplementors.remove(aBridgeImplementor); }

        else
        { Log.w(TAG, "listener " + aBridgeImplementor + " is not registered to handle bridge calls"); }
    }

    /**
     * method called from the WebView via the JS interface
     * @param methodCallAsJSON
     * @return encoded response (e.g. simple string)
     */
	@JavascriptInterface
	public String call(final String methodCallAsJSON)
	{
		Log.i(TAG, "bridge interface received call :" + methodCallAsJSON);

        try
        {
            final Handler h = new Handler();
            final MethodCall methodCall  = MethodCall.create(methodCallAsJSON,mParentWebView);

            /* Loop through bridge implementors*/
            Iterator<BaseBridgeImplementor> iterator = mBridgeImplementors.iterator();
            while (iterator.hasNext())
            {
                BaseBridgeImplementor implementor = iterator.next();
                if (implementor.supportsMethod(methodCall.getMethod()))
                    return(implementor.call(methodCall,h));
            }

            Log.w(TAG, "bridge interface no match found for :" + methodCall.getMethod());
        }

        catch (Exception e)
        { Log.exception(e); }

        return null;
	}
}
