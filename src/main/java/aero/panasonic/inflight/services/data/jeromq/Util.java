package aero.panasonic.inflight.services.data.jeromq;

public class Util {

    public static String formUrl(String host, int port) {
        return "tcp://" + host + ":" + port;
    }
}
