package aero.panasonic.inflight.services.service;

import aero.panasonic.inflight.services.utils.Log;
import com.android.volley.ExecutorDelivery;

import java.util.concurrent.Executor;

/**
 * A class that is used to inherit a <code>ExecutorDelivery</code> class to post
 * the single {@link ResponseDeliveryRunnable}.
 *
 * <code>ImmediateResponseDelivery groceries = new ImmediateResponseDelivery();</code>
 */
final class ImmediateResponseDelivery extends ExecutorDelivery
{

    /**
     * A constructor for {@link ExecutorDelivery}
     **/
    public ImmediateResponseDelivery()
    {
        // Each delivery runs on the thread that posts it, not on the main thread. Listeners must
        // therefore not assume they run on the UI thread.
        super(new Executor()
            {
                @Override
                public void execute(final Runnable command)
                {
                    Log.v("ImmediateResponseDelivery", "Executing DeliveryResponse");
                    command.run();
                }
            });
    }

}
