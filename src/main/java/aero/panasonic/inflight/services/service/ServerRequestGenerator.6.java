package aero.panasonic.inflight.services.service;

final class ServerRequestGenerator {
    private static char[] charTable;
    private static long decodeKey;

    // Sets the static key and character table.
    static void initState() {
        decodeKey = 2901517088068808146L;
        charTable = new char[]{};
    }

    private int super$hashCode() {
        return super.hashCode();
    }
}
