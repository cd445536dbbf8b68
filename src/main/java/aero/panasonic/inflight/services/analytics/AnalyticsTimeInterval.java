package aero.panasonic.inflight.services.analytics;

import android.os.SystemClock;

import java.util.HashMap;

/**
 * Remembers when each screen was entered, so the time spent on a screen can be reported when the
 * user leaves it.
 */
public class AnalyticsTimeInterval {

    private final HashMap<String, Long> enteredAt = new HashMap<>();

    /**
     * Records that the given screen is entered now.
     */
    public synchronized void addTimeStamp(String screen) {
        enteredAt.put(screen, SystemClock.elapsedRealtime());
    }

    /**
     * @return milliseconds since the screen was entered, or -1 if it was never entered
     */
    public synchronized long calculateTimeInterval(String screen) {
        Long start = enteredAt.get(screen);
        return start == null ? -1 : SystemClock.elapsedRealtime() - start;
    }
}
