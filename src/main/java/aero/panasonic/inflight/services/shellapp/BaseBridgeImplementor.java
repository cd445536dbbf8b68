package aero.panasonic.inflight.services.shellapp;

import android.os.Handler;

abstract class BaseBridgeImplementor
{
    protected String[] sMethods;

    /**
     * Called when we want to get the supported methods
     * @return an String array with one String entry per
     * supported method
     */
    protected String[] getMethods()
    {
        /* Simply return the array */
        return sMethods;
    }

    /**
     * Checks if this class supports the passed in method name
     * @param methodNameToCheck the method we want to check if it's supported
     * @return returns true if this class supports the passed in method else false
     */
    protected boolean supportsMethod(String methodNameToCheck)
    {
        /* Assume not supported */
        boolean isSupported = false;

        if (sMethods != null)
        {
            /* Loop through supported methods */
            for (String supportedMethod : sMethods)
            {
                if (methodNameToCheck.equals(supportedMethod))
                {
                    /* Supported */
                    isSupported = true;

                    /* Return now as it's supported*/
                    break;
                }
            }
        }

        /* Simply return the result */
        return isSupported;
    }

    /**
     * Called when we've found a match for a passed in method call
     * Implementing classes must handle all methods they advertise via getMethods()
     * @param methodCall the method call that was made
     * @param handler the handler that should be used if we need to post back to the UI
     * @return string results
     */
    protected abstract String call(MethodCall methodCall, Handler handler);
}
