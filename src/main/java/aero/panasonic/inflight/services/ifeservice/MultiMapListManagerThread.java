/*
 * Runs one background looper on which MultiMapListManagerHandler processes flight map image
 * activation messages. initInstance creates the singleton and, if needed, the
 * FlightMapImageEventManager singleton as well. The Runnable must then be started on a thread,
 * because the handler exists only after run has prepared the looper. Until then getHandler returns
 * null and getLooper throws a NullPointerException. stopLooper quits that looper, which lets run
 * return.
 */
package aero.panasonic.inflight.services.ifeservice;

import aero.panasonic.inflight.services.utils.Log;

import android.os.Handler;
import android.os.Looper;

public class MultiMapListManagerThread implements Runnable {
    private static final String LOGTAG = MultiMapListManagerThread.class.getName();

    private Handler serviceMainHandler = null;
    private MultiMapListManagerHandler handler = null;
    protected FlightMapImageEventManager mFlightMapImageEventManager = null;

    private static MultiMapListManagerThread instance = null;

    /**
     * Makes sure the map image manager exists for the handler to use, reusing an existing instance
     * when there is one.
     */
    private MultiMapListManagerThread(Handler serviceMainHandler) {
        this.serviceMainHandler = serviceMainHandler;
        mFlightMapImageEventManager = FlightMapImageEventManager.getInstance();
        if (mFlightMapImageEventManager == null) {
            FlightMapImageEventManager.initInstance();
            mFlightMapImageEventManager = FlightMapImageEventManager.getInstance();
        }
    }

    protected static synchronized void initInstance(Handler serviceMainHandler) {
        if (instance == null) {
            instance = new MultiMapListManagerThread(serviceMainHandler);
        }
    }

    public static synchronized MultiMapListManagerThread getInstance() {
        return instance;
    }

    /**
     * Only clears the reference and does not stop the looper, so a running thread needs stopLooper
     * as well.
     */
    public static void deleteInstance() {
        instance = null;
    }

    protected Looper getLooper() {
        return handler.getLooper();
    }

    protected Handler getHandler() {
        Log.v(LOGTAG, "Getting MultiMapListManager Handler :" + handler);
        return handler;
    }

    @Override
    public void run() {
        Log.v(LOGTAG, "MultiMapListManager Thread started");
        // prepare must come before the handler is created, since the handler binds to this
        // thread's looper. loop then blocks until the looper is quit.
        Looper.prepare();
        handler = new MultiMapListManagerHandler(this);
        Log.v(LOGTAG, "MultiMapListManager Handler :" + handler);
        Looper.loop();
    }

    protected void stopLooper() {
        if (handler != null) {
            if (handler.getLooper() != null) {
                handler.getLooper().quit();
            }
        }
    }
}
