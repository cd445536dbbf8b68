package aero.panasonic.inflight.services.jsbridgeinterface;

import android.os.Handler;

/**
 * The BaseBridgeImplementor implements a set of functions that the {@link BridgeInterface} acts on to implement a particular Services API.
 * <p/>
 */
public abstract class BaseBridgeImplementor {
	
	/**
	 * The method names that this class handles.
	 */
	protected String[] sMethods;
	
	/**
	 * Default BaseBridgeImplementor.
	 */
	BaseBridgeImplementor() {
				
	}

		
	/**
	 * Returns the list of method names this class supports.
	 * @return An array of Strings
	 */
    protected String[] getMethods()
    {
        return sMethods;
    }

    /**
     * aMethodName must be non-null, since equals is called on it. A null sMethods means the
     * implementor supports nothing.
     */
    protected boolean supportsMethod( final String aMethodName )
    {
        boolean supported = false;
        if( sMethods != null )
        {
            for ( String methodName : sMethods )
            {
                // The match is exact and case-sensitive against the stored names.
                if( aMethodName.equals( methodName ) )
                {
                    supported = true;
                    break;
                }
            }
        }
        return supported;
    }

	
	/**
	 * Processes a call and returns an appropriate response.
	 * 
	 * @param aMethodCall The {@link MethodCall} object describing the parsed contents of the call
	 * @param aWebViewHandler The handler for the webview
	 * @return A String representing the response string
	 */
	protected abstract String call( final MethodCall aMethodCall, final Handler aWebViewHandler );

}
