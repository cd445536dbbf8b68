/*
 * Debounces incoming PA state values and reports each settled change to one listener on a
 * dedicated background thread. setPaState records the newest value with a timestamp and, if it
 * differs from the applied value, asks StateCheckThread to check again in 100 ms. The thread's
 * handler applies the pending value only once it has stood unchanged for at least 100 ms, and
 * otherwise checks again later. pendingState and appliedState are shared between callers and the
 * handler thread. onDestroy stops checking and ends the thread.
 */
package aero.panasonic.inflight.services.data.iicore.internal;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

public class PAEventManager {

    public interface OnPaStateChangListener {
        void onPaStateChanged(int i);
    }

    /**
     * Equality and hash use only paState, so a repeat of the applied value counts as no change
     * whatever its timestamp.
     */
    final class PaState {
        private PAEventManager owner = PAEventManager.this;
        long timestamp = System.currentTimeMillis();
        int paState;

        public PaState(int paState) {
            this.paState = paState;
        }

        @Override
        public final int hashCode() {
            return paState;

        }

        @Override
        public final boolean equals(Object obj) {
            return (obj instanceof PaState) && ((PaState) obj).paState == this.paState;

        }
    }

    final class StateCheckThread extends HandlerThread {
        private Handler handler;

        public StateCheckThread(String name) {
            super(name);
        }

        /**
         * The no-argument Handler binds to this thread's looper, because this runs on the new
         * thread itself.
         */
        @Override
        protected final void onLooperPrepared() {
            super.onLooperPrepared();
            // WARNING: this could occur thread-safety issue
            final StateCheckThread thread = this;
            handler = new Handler() {
                @Override
                public final void handleMessage(Message msg) {
                    // Trace: set 1 at 0 ms and 2 at 50 ms; the check at 100 ms sees 50 ms elapsed
                    // and re-arms; the check at 150 ms sees 100 ms and applies 2; the check at 200
                    // ms finds pending null.
                    if (pendingState != null
                            && !pendingState.equals(appliedState)) {
                        if (System.currentTimeMillis() - pendingState.timestamp
                                >= 100) {
                            applyPendingState();

                        } else {
                            thread.scheduleCheck();

                        }
                    }
                }
            };

            // A setPaState call made before the handler existed had its scheduleCheck ignored, so
            // the first check is armed here.
            if (pendingState != null && handler != null) {
                handler.sendEmptyMessageDelayed(0, 100);

            }
        }

        public final void scheduleCheck() {
            if (handler != null) {
                handler.sendEmptyMessageDelayed(0, 100);

            }
        }

        public final void onDestroy() {
            if (null != handler) {
                handler.removeMessages(0);
                // Clearing the handler turns later scheduleCheck calls into no-ops.
                handler = null;
            }
        }
    }

    private OnPaStateChangListener listener;
    private StateCheckThread checkThread;

    private PaState pendingState;
    private PaState appliedState;

    public PAEventManager(OnPaStateChangListener listener) {
        this.listener = listener;
        checkThread = new StateCheckThread(PAEventManager.class.getSimpleName());
        checkThread.start();
    }

    public synchronized void setPaState(int paState) {
        pendingState = new PaState(paState);

        if (!pendingState.equals(appliedState)) {
            checkThread.scheduleCheck();
        }
    }

    /**
     * The listener is called while the lock is held, from the check thread.
     */
    private synchronized void applyPendingState() {
        if (pendingState == null) {
            return;
        }

        appliedState = pendingState;
        pendingState = null;

        if (listener != null) {
            listener.onPaStateChanged(appliedState.paState);
        }
    }

    public void onDestroy() {
        if (checkThread != null) {
            checkThread.onDestroy();
            checkThread.quit();
            checkThread = null;
        }
    }

}
