package airserver;

import java.io.File;
import java.net.BindException;

/**
 * Starts the air server stand-in for a test class. Builds running at the same time on this machine
 * take turns on the port.
 */
public final class SharedAirServer {

    private static AirServer running;

    private SharedAirServer() {
    }

    /** Call from a test (not before the class), so that the server's TLS comes from the sandbox's providers. */
    public static AirServer start() throws Exception {
        for (long end = System.currentTimeMillis() + 120000; ; Thread.sleep(200)) {
            try {
                AirServer server = new AirServer(new File("stubs/airserver"), 443);
                server.start();
                return server;
            } catch (BindException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
            }
        }
    }

    /** Starts the server for a test class unless it runs already; call from a test, as start(). */
    public static void startOnce() throws Exception {
        if (running == null) {
            running = start();
        }
    }

    /** Stops what startOnce started. */
    public static void stop() {
        if (running != null) {
            running.stop();
            running = null;
        }
    }
}
