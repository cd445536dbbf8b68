package aero.panasonic.inflight.services.ifeservice;

import java.util.TimerTask;

final class NoOpTimeoutTask extends TimerTask {
    private SystemEventProxy owner;
    /**
     * Constructs new instance of the task of type {@link TimerTask}
     * @param o associated system event proxy object for the callback of {@link TimerTask}
     */
    NoOpTimeoutTask(SystemEventProxy o) {
        owner = o;
    }

    /**
     * Invokes the health check of the associated proxy when the timer fires.
     */
    @Override
    public final void run() {
        // Runs on the Timer's background thread, not the main thread, each time the task fires.
        owner.heartBeatCheck();
    }

}
