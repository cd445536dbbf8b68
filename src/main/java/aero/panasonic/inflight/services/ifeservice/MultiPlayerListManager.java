package aero.panasonic.inflight.services.ifeservice;

import aero.panasonic.inflight.services.utils.Log;

import android.os.Looper;

/**
 * Class to manage the Multimedia Player worker thread
 * 
 */
class MultiPlayerListManager implements Runnable {
    private static MultiPlayerListManager instance;
    private static final String LOGTAG = MultiPlayerListManager.class.getName();

    protected MediaPlayerRegistry cache;
    
    private WorkerHandler source;

    private MediaPlayerHandler handler;

    /**
     * Private constructor
     * @param s the worker thread message handler
     */
    private MultiPlayerListManager(WorkerHandler s) {

        source = s;

        cache = new MediaPlayerRegistry();
    }

    /**
     * Creates the singleton instance
     * @param s the worker thread message handler
     */
    protected static void createInstance(WorkerHandler s){

        // Only the first call creates the instance, and later handlers are ignored until
        // deleteInstance clears it.
        if( instance == null ){

            instance = new MultiPlayerListManager(s);
        }
    }

    /**
     * Gets the singleton instance
     * @return MultiPlayerListManager singleton instance
     */
    public static MultiPlayerListManager getInstance(){

        // Null before createInstance and after deleteInstance.
        return instance;
    }

    /**
     * Deletes the singleton instance
     */
    public static void deleteInstance(){

        instance = null;
    }

    /**
     * Gets the player's message handler
     * @return MediaPlayerHandler with the player's message handler
     */
    protected final MediaPlayerHandler getHandler(){

        // Null until run() has executed on the worker thread, since the handler is created there.
        return handler;
    }

    /**
     * Stops the player's looper
     */
    protected final void stopLooper() {

        // Quitting this looper makes Looper.loop() in run() return, which ends the worker thread.
        // It requires run() to have created the handler first.
        handler.getLooper().quit();
    }

    /**
     * Prepares the thread's looper, creates the player's message handler and runs the loop
     */
    @Override
    public void run(){

    	Log.v(LOGTAG, "MultiPlayerListManager Thread started");

        // Gives this thread its own looper; Android throws if the thread already has one, so each
        // instance must run on a fresh thread. This must come before the handler is made so that
        // getLooper() refers to this thread's loop.
        Looper.prepare();

        handler = new MediaPlayerHandler(this);
       
        // Blocks and dispatches messages until stopLooper quits the looper.
        Looper.loop();
    }
}
