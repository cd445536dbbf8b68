/*
 * Relays player events to a client listener on a dedicated background thread. Callers pass an
 * event type to postToHandler from any thread, and each event becomes a runnable that calls the
 * matching listener method on this thread. Once this thread's looper is ready, createHandler
 * builds the handler and replays, in arrival order, the events queued before then. A
 * CURRENT_POSITION event starts a one-second loop that asks the player's handler for the current
 * position while playback runs, and stopSelf ends that loop. postToHandler and createHandler share
 * the handler field and the pending queue under this object's lock.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.utils.Log;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

class ClientEventPostThread extends HandlerThread {

    private final String TAG = ClientEventPostThread.class.getSimpleName();

    /**
     * Source passed back to every listener callback, and read for elapsed time, buffer percent and
     * player state when each runnable runs.
     */
    private ExoWrapper mExoWrapper = null;
    /**
     * Read inside each posted runnable at the moment it runs, so events already queued are dropped
     * if the listener is null by then.
     */
    private IMediaPlayBackEventListener mMediaPlayBackEventListener;
    /**
     * Concurrent so that callers can add on their own threads while createHandler drains the queue
     * on this thread; both hold this object's lock while doing so.
     */
    private Queue<ExoPlayerHandlerThread.MessageType> mPendingQueue;
    /**
     * Null until createHandler runs on this thread, and while it is null postToHandler queues
     * events instead of posting them; once set it is bound to this thread's looper.
     */
    private Handler mTimerHandler;

    /**
     * Polling period in milliseconds, passed to postDelayed.
     */
    private static final int SLEEP_INTERVAL = 1000;

    /**
     * Reschedules itself every {@link #SLEEP_INTERVAL} ms and requests the current position.
     */
    public final Runnable TIME_GET_RUNNABLE = new Runnable() {
        @Override
        public void run() {
            Log.v(TAG, "Post TIME_GET_RUNNABLE");
            // Reposted before the request is sent, so stopSelf, reached from
            // sendTimeUpdateToClientHandler when the player is gone, finds and removes this queued
            // repost; in the reverse order the loop would keep running.
            mTimerHandler.postDelayed(TIME_GET_RUNNABLE, SLEEP_INTERVAL);
            /** Send a message to the handler to get the current position */
            sendTimeUpdateToClientHandler();
        }
    };

    /**
     * Only stores the wrapper and creates the queue; no handler exists until start() is called and
     * the looper is prepared.
     */
    public ClientEventPostThread(ExoWrapper exoWrapper) {
        super("ClientEventPostThread", Process.THREAD_PRIORITY_BACKGROUND);
        mExoWrapper = exoWrapper;
        mPendingQueue = new ConcurrentLinkedQueue<>();
        Log.v(TAG, ClientEventPostThread.class.getSimpleName() + "ClientEventPostThread created.");
    }

    /**
     * No lock is taken here; the field is only read later inside posted runnables, so a change
     * affects every event that has not yet run.
     */
    void setMedisPlaybackListener(IMediaPlayBackEventListener MediaPlayBackEventListener) {
        mMediaPlayBackEventListener = MediaPlayBackEventListener;
    }

    /**
     * Holding the lock keeps the null check and the queue add from interleaving with createHandler
     * setting the handler and draining, so each event is either queued before the drain or posted
     * after the handler exists, and arrival order is kept.
     */
    synchronized void postToHandler(ExoPlayerHandlerThread.MessageType msg) {
        if (mTimerHandler == null) {
            Log.v(TAG, "Timer handler is null.Add to Pending queue");
            mPendingQueue.add(msg);
        } else {
            // Each case posts a runnable instead of calling the listener here, so listener
            // callbacks always run on this thread, whatever thread called in; types not listed
            // reach default and are discarded.
            switch (msg) {

                case IO_ERROR:
                    mTimerHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mMediaPlayBackEventListener != null) {
                                Log.v(TAG, "IO Error");
                                // The numeric codes in this switch are passed to the listener
                                // unchanged, with no mapping.
                                mMediaPlayBackEventListener.onError(mExoWrapper,
                                        -1004,
                                        "Media PlayBack Error");
                            }
                        }
                    });
                    break;

                case STOP:
                    mTimerHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mMediaPlayBackEventListener != null) {
                                Log.v(TAG, "Postin stopped");
                                // The third argument is elapsed duration divided by 1000 with
                                // integer division, read when the runnable runs; for example 65432
                                // becomes 65.
                                mMediaPlayBackEventListener.onInfo(
                                        mExoWrapper,
                                        20000,
                                        (int) (mExoWrapper.getPlayerStateInfo()
                                                .getElapsedDuration() / 1000L));
                            }
                        }
                    });
                    break;

                case PLAYBACK_COMPLETED:
                    mTimerHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mMediaPlayBackEventListener != null) {
                                Log.v(TAG, "Postin onCompletion");
                                mMediaPlayBackEventListener.onCompletion(mExoWrapper);
                            }
                        }
                    });
                    break;

                case MEDIA_UNSUPPORTED:
                    mTimerHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mMediaPlayBackEventListener != null) {
                                mMediaPlayBackEventListener.onInfo(mExoWrapper,
                                        -1010, 0);
                            }
                        }
                    });
                    break;

                case TIME_UPDATE:
                    mTimerHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Log.v(TAG, "Posting time update: " + mExoWrapper
                                    .getPlayerStateInfo().getElapsedDuration() / 1000L);
                            if (mMediaPlayBackEventListener != null) {
                                // The value is read at run time, not when the event was posted, so
                                // it reflects the player state at the moment this thread reaches
                                // it.
                                mMediaPlayBackEventListener.onTimeUpdate(mExoWrapper,
                                        (int) (mExoWrapper.getPlayerStateInfo().getElapsedDuration() / 1000L));
                            }
                        }
                    });
                    break;

                case START:
                    mTimerHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The state is checked when the runnable runs: while the player is in
                            // IMPLICIT_PAUSE the start notice is suppressed, and PAUSE below
                            // applies the same rule.
                            if ((mMediaPlayBackEventListener != null)
                                    && ((mExoWrapper.getPlayerStateInfo()
                                    .getmPlayerState() != ExoWrapper.PLAYER_FLOW_STATE.IMPLICIT_PAUSE))) {
                                Log.v(TAG, "Posting started");
                                mMediaPlayBackEventListener.onInfo(mExoWrapper,
                                        20001, 0);
                            }
                        }
                    });
                    break;

                case PAUSE:
                    mTimerHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if ((mMediaPlayBackEventListener != null)
                                    && (mExoWrapper.getPlayerStateInfo()
                                    .getmPlayerState() != ExoWrapper.PLAYER_FLOW_STATE.IMPLICIT_PAUSE)) {
                                Log.v(TAG, "Postin Paused");
                                mMediaPlayBackEventListener.onInfo(mExoWrapper,
                                        20002, 0);
                            }
                        }
                    });
                    break;

                case SEEK_TO:
                    mTimerHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mMediaPlayBackEventListener != null) {
                                Log.v(TAG, "Postin onSeekComplete");
                                mMediaPlayBackEventListener.onSeekComplete(mExoWrapper);
                            }
                        }
                    });
                    break;

                case CURRENT_POSITION:
                    Log.v(TAG, "Posting time get runnable");
                    // Starts the polling loop at once; it then repeats every SLEEP_INTERVAL ms
                    // until stopSelf removes it.
                    mTimerHandler.post(TIME_GET_RUNNABLE);
                    break;

                case PREPARE:
                    mTimerHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mMediaPlayBackEventListener != null) {
                                Log.v(TAG, "Sending onPrepare update");
                                mMediaPlayBackEventListener.onPrepared(mExoWrapper);
                            }
                        }
                    });
                    break;

                case GET_BUFFER_PERCENT:
                    mTimerHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mMediaPlayBackEventListener != null) {
                                Log.v(TAG, "Sending buffering update");
                                // The buffered percent is passed straight from the player state
                                // info, with no conversion.
                                mMediaPlayBackEventListener.onBufferingUpdate(mExoWrapper, mExoWrapper
                                        .getPlayerStateInfo().getBufferedPercent());
                            }
                        }
                    });
                    break;

                case SET_TEXT_STREAM:
                    mTimerHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mMediaPlayBackEventListener != null) {
                                Log.v(TAG, "Subtitle changed");
                                mMediaPlayBackEventListener.onSubtitleChange(mExoWrapper);
                            }
                        }
                    });
                    break;

                case SET_AUDIO_STREAM:
                    mTimerHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mMediaPlayBackEventListener != null) {
                                Log.v(TAG, "Soundtrack changed");
                                mMediaPlayBackEventListener.onSoundTrackChange(mExoWrapper);
                            }
                        }
                    });
                    break;

                case SERVER_DIED:
                    mTimerHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mMediaPlayBackEventListener != null) {
                                mMediaPlayBackEventListener.onInfo(mExoWrapper,
                                        100, 0);
                            }
                        }
                    });
                    break;

                case ERROR_UNKNOWN:
                    mTimerHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mMediaPlayBackEventListener != null) {
                                mMediaPlayBackEventListener.onInfo(mExoWrapper,
                                        1, 0);
                            }
                        }
                    });
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    protected void onLooperPrepared() {
        Log.v(TAG, "Looper prepared");
        super.onLooperPrepared();
        // HandlerThread calls this on the new thread after its looper is prepared and before
        // looping starts, so the Handler built in createHandler attaches to this thread.
        createHandler();
    }

    /**
     * Runs on this thread, because the no-argument Handler binds to the calling thread's looper.
     * Once the handler is set, each polled event goes back through postToHandler, which now posts
     * it; the lock is reentrant, so that nested call does not block.
     */
    protected synchronized void createHandler() {
        Log.v(TAG, "Create handler");
        mTimerHandler = new Handler();
        // The queue is emptied in FIFO order; for example PREPARE and then START queued before the
        // looper was ready are posted in that order.
        if ((mPendingQueue != null) && (mPendingQueue.peek() != null)) {
            Log.v(TAG, "Remove from pending Queue");
            do {
                postToHandler(mPendingQueue.poll());
            }
            while (mPendingQueue.peek() != null);
        }
    }

    @Override
    public void run() {
        Log.v(TAG, "run for client poster thread called");
        super.run();
        Looper.prepare();
        Looper.loop();
    }

    /**
     * Only cancels pending TIME_GET_RUNNABLE posts; event runnables already queued still run and
     * the looper keeps going. Does nothing if the handler was never created.
     */
    public void stopSelf() {
        if (mTimerHandler != null) {
            Log.v(TAG, ClientEventPostThread.class.getSimpleName() + " stopped.");
            mTimerHandler.removeCallbacks(TIME_GET_RUNNABLE);
        }
    }

    /**
     * Prepares and sends a message to get the elapsed time from the handler Sends {@link ExoPlayerHandlerThread.MessageType} as CURRENT_POSITION
     */
    private void sendTimeUpdateToClientHandler() {
        Log.v(TAG, "sendTimeUpdateToClientHandler()");
        // A null player ends polling; the runnable has already reposted itself, so removeCallbacks
        // cancels that next tick.
        if (mExoWrapper.getPlayer() == null) {
            /**
             * Stopping the timer if player == null
             */
            stopSelf();
        } else {
            /**
             * Issuing a get time request only if playing
             */
            if (mExoWrapper.getPlayerStateInfo().isIsPlaying()) {
                // The request carries only the enum ordinal under MESSAGE_TYPE, so the receiver
                // must map it back using the same MessageType order; reordering that enum changes
                // what the request means.
                Bundle requestBundle = new Bundle();
                requestBundle.putInt("MESSAGE_TYPE", ExoPlayerHandlerThread.MessageType
                        .CURRENT_POSITION.ordinal());
                Message getTimeRequestMessage = new Message();
                getTimeRequestMessage.setData(requestBundle);
                // Sent to the player's handler rather than posted here, so the position lookup is
                // done on that handler's side.
                mExoWrapper.getPlayerHandler().sendRequest(getTimeRequestMessage);
            }
        }
    }

}
