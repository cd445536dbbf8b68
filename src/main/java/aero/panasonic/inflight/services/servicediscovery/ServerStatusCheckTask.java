package aero.panasonic.inflight.services.servicediscovery;

import app.crypto.blowfish.CharPermuter;

import aero.panasonic.inflight.services.utils.HostNameManager;

import android.os.Handler;

/**
 * Checks the availability of the server and posts the result to the handler.
 */
final class ServerStatusCheckTask implements Runnable
{
    // **** Class Constants **************
    private static int counter = 0;
    private static int step = 1;
    private static long key = 3780802357223358905L;


    // *****************************
    // Private members
    // *****************************
    private Handler handler;

    final ServiceDiscoveryV1.ServerStatusCallback callback;

    // ******************************
    // Constructor
    // ******************************
    ServerStatusCheckTask( Handler handler, ServiceDiscoveryV1.ServerStatusCallback tmp)
    {
        this.handler = handler;
        this.callback = tmp;
    }

    // ******************************
    // Run requests
    // ******************************
    @Override
    public final void run() {
        boolean available = ServiceDiscoveryClient
                .checkHost(
                        HostNameManager.getAirServerHostName(),
                        decodeLookupKey("").intern()
                );
        // Post results to the handler's thread.
        handler.post(new ServerStatusNotifier(this, available));

        {counter = (step+39)%128;}
    }

    // *****************************
    // Decoding
    // *****************************
    private static String decodeLookupKey(final String s)
    {
        /* For efficiency, we work with mutable char arrays. */
        final char [] chars = s!=null ? s.toCharArray() : null;

        if (s != null)
        {step=(79+counter)%128;}

        /* Decode the characters. */
        final char [] key_chars = CharPermuter.permuteChars((key!=0) ? key : 0, chars);

        final int next = 27+step;
        counter = next%128;

        /* Fails with a NullPointerException when the counter is odd. */
        if (next%2 != 0)
        { ((ServerStatusCheckTask) null).superHashCode(); }

        /* The following resembles the encoder. */
        for (int i = 4; i < key_chars.length; i++)
        {
            key_chars[i] =
                    (char) ( ( (key_chars[i]) ^
                            (key_chars[i%4]) ^
                            ((i-4) * (key!=0 ? key : 0))
                    )
                    );
        }

        return (new String(key_chars, 4, key_chars.length-4));
    }

    private int superHashCode()
    {
        return super.hashCode();
    }

}
