package aero.panasonic.inflight.services.servicediscovery;

/**
 * Delivers the server status result to the callback.
 */
final class ServerStatusNotifier implements Runnable
{
    // ******************************
    // Private members
    // ******************************
    private ServerStatusCheckTask outer;
    private boolean available;

    // ******************************
    // Constructor
    // ******************************
    ServerStatusNotifier(ServerStatusCheckTask tmp, boolean available)
    {
        outer = tmp;
        this.available = available;
    }

    // ******************************
    // Run requests
    // ******************************
    @Override
    public final void run()
    {
        /* Call the callback method. */
        if (outer.callback!=null) outer.callback.isServerAvailable(available);
    }
}
