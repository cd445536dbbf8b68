package aero.panasonic.inflight.services.jsbridgeinterface;

import aero.panasonic.inflight.services.utils.Log;

import android.os.Handler;
import android.webkit.JavascriptInterface;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The BridgeInterface class acts as the main gateway for all communications with the web-content through the JavaScript(JS) Bridge.
 * The Bridge methods that are offered to the web-content are provided by a set of BaseBridgeImplementor objects that are added to the interface
 * and invoked when the JS calls into the BridgeInterface.
 * The web-content methods are called by the following syntax from the web-content:
 *
 * aero.panasonic.inflight.services.jsbridgeinterface.BridgeInterface.call(JSON String)
 *
 */
public class BridgeInterface {

	
	/**
	 * Tag for logging.
	 */
	private static final String TAG = BridgeInterface.class.getSimpleName();

	/**
	 * Reference to the parent {@link PacWebView}.
	 */
	private final PacWebView mParentWebView;
	
	/**
	 * The {@link BaseBridgeImplementor}s added to the JS Bridge.
	 */
	private ArrayList<BaseBridgeImplementor> mBridgeImplementors = new ArrayList<BaseBridgeImplementor>();
	
	/**
	 * Creates a BridgeInterface.
	 *
	 * @param aParentWebView The {@link PacWebView} that, for all intents and purposes, contains this JS Bridge.
	 */
	public BridgeInterface( final PacWebView aParentWebView )
	{
		mParentWebView = aParentWebView;
	}
	
	/**
	 * Adds a new BaseBridgeImplementors that implements some API functions for the Web-Content.
	 *
	 * @param aBridgeImplementor The {@link BaseBridgeImplementor} to add.
	 */
	public void addBridgeImplementor( final BaseBridgeImplementor aBridgeImplementor )
	{
		// A null implementor is only logged, never thrown, so callers get no failure signal.
		if ( aBridgeImplementor == null )
			Log.e( TAG, "You attempted to add a null interface" );
		else
		{
			//Check for another handler of any of the methods this package supports
			for ( BaseBridgeImplementor implementor : mBridgeImplementors) {
				// The method names must be unique across all registered implementors, because
				// call() dispatches to the first match. Re-adding an instance that declares
				// methods throws here too, since it matches its own names.
				for( String method : aBridgeImplementor.getMethods() ) {
					if( implementor.supportsMethod( method ) ) {
						throw new IllegalStateException( "Error: method " + method + " is already handled by another bridge implementor : " + implementor + "Not adding bridge implementor " + aBridgeImplementor );
					}
				}
			}

			// This branch is only reached when no declared name overlaps, so it keeps the list
			// free of duplicate instances.
			if( !mBridgeImplementors.contains( aBridgeImplementor ) ) {
				mBridgeImplementors.add( aBridgeImplementor );
			} else {
				Log.w( TAG, "listener " + aBridgeImplementor + " is already registered to handle bridge calls" );
			}
		}
	}

	public void removeBridgeImplementor( final BaseBridgeImplementor aBridgeImplementor )
	{
		if ( aBridgeImplementor == null )
			Log.e( TAG, "You attempted to remove a null interface" );
		else
		{
			if( mBridgeImplementors.contains( aBridgeImplementor ) ) {
				mBridgeImplementors.remove( aBridgeImplementor );
			} else {
				Log.w( TAG, "listener " + aBridgeImplementor + " is not registered to handle bridge calls" );
			}
		}
	}

	/**
	 * Processes a call from the Web-Content.
	 * Once this method has parsed the call, it works out which BaseBridgeImplementor should act on the call.
	 * 
	 * @param jsonCall The JS JSON String of the call
	 * @return a String representing the response, or null if no implementor handled the call
	 */
	@JavascriptInterface
	public String call( String jsonCall )
	{
        // This method runs on the thread the WebView uses for JavaScript calls, not the UI thread.
        // Any UI work must be posted.
        Log.i( TAG, "bridge interface received call :" + jsonCall );
		try {
			Handler mWebView = new Handler();
			// A malformed JSON call throws here. It is caught below and reported to the page as a
			// null return.
			MethodCall methodCall = MethodCall.create( jsonCall, mParentWebView );

			Iterator<BaseBridgeImplementor> iterator = mBridgeImplementors.iterator();
			while( iterator.hasNext() ) {
				BaseBridgeImplementor handler = iterator.next();
				// Registration order decides which implementor is asked first. Uniqueness means at
				// most one can match.
				if( handler.supportsMethod( methodCall.getMethod() ) ) {
					return handler.call( methodCall, mWebView );
				}
			}

			Log.w( TAG, "bridge interface no match found for :" + methodCall.getMethod() );
			return null;
			
		} catch ( Exception e) {
			// Exceptions from parsing or from an implementor never propagate into the WebView. The
			// page sees null.
			Log.exception(e);
		}
        return null;
	}
}
