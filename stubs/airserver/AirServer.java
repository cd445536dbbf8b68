/*
 * Stand-in for the aircraft's air server and the ground server (airservices.example and
 * groundservices.example), which can't be had here. It answers, over HTTPS on this machine, the
 * requests whose paths the data service can form:
 *   GET /inflight/services/flightdata/v2/flightdata  the flight in flightdata.json, with the time
 *       fields and the distance to go worked out from the clock;
 *   GET any path ending in _<width>x<height>.png     a solid PNG image of that size (the full-URL
 *       images: flight map images, catalog, news and EPG images);
 *   POST /inflight/services/ad_logger/v1/log_impression  the ad impressions, recorded
 *       (AdLoggerEndpoints; impressions() lists them).
 * Any other path gets 404. airserver.p12 holds the key and self-signed certificate (both host names,
 * password "airserver"); a client trusts it by using the same file as its trust store
 * (-Djavax.net.ssl.trustStore) and reaches the server by host name through
 * -Djdk.net.hosts.file=stubs/airserver/hosts. The pom's surefire argLine sets both for the tests.
 */
package airserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

public final class AirServer {

    public static final String FLIGHT_DATA_PATH = "/inflight/services/flightdata/v2/flightdata";
    private static final Pattern IMAGE_PATH = Pattern.compile(".*_(\\d{1,4})x(\\d{1,4})\\.png");
    private static final char[] PASSWORD = "airserver".toCharArray();

    private final File dataDir;
    private final HttpsServer server;
    private final AdLoggerEndpoints adLogger = new AdLoggerEndpoints();

    /**
     * @param dataDir the folder that holds airserver.p12 and flightdata.json
     * @param port    the port on the loopback address; the code's URLs use 443
     */
    public AirServer(File dataDir, int port) throws IOException, GeneralSecurityException {
        this.dataDir = dataDir;
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(dataDir, "airserver.p12"))) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", this::answer);
        new MediaManagerEndpoints(dataDir).register(server);
        new PaymentEndpoints().register(server);
        new ClientServicesEndpoints(dataDir).register(server);
        adLogger.register(server);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The ad impressions received so far, oldest first. */
    public List<JSONObject> impressions() {
        return adLogger.impressions();
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Matcher image = IMAGE_PATH.matcher(path);
        try {
            if (!"GET".equals(exchange.getRequestMethod())) {
                send(exchange, 405, "application/json", "{\"error\":{\"code\":405}}".getBytes(StandardCharsets.UTF_8));
            } else if (FLIGHT_DATA_PATH.equals(path)) {
                send(exchange, 200, "application/json; charset=utf-8", flightData().getBytes(StandardCharsets.UTF_8));
            } else if (image.matches()) {
                send(exchange, 200, "image/png", image(Integer.parseInt(image.group(1)), Integer.parseInt(image.group(2))));
            } else {
                send(exchange, 404, "application/json", "{\"error\":{\"code\":404}}".getBytes(StandardCharsets.UTF_8));
            }
        } catch (JSONException e) {
            send(exchange, 500, "application/json", "{\"error\":{\"code\":500}}".getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * The flight of the data set as it stands now. It first left at "departure_time" (UTC seconds)
     * and flies "flight_duration" seconds, again and again, so the time fields move with the clock.
     */
    private String flightData() throws IOException, JSONException {
        JSONObject flight = new JSONObject(new String(Files.readAllBytes(new File(dataDir, "flightdata.json").toPath()),
                StandardCharsets.UTF_8));
        long now = System.currentTimeMillis() / 1000;
        long departure = flight.getLong("departure_time");
        long duration = flight.getLong("flight_duration");
        long elapsed = Math.floorMod(now - departure, duration);
        flight.put("current_time", now);
        flight.put("time_since_departure", elapsed);
        flight.put("time_to_destination", duration - elapsed);
        flight.put("distance_to_destination", Math.round(flight.getDouble("total_distance") * (duration - elapsed) / duration));
        return flight.toString();
    }

    private static byte[] image(int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(Math.max(1, width), Math.max(1, height), BufferedImage.TYPE_INT_RGB);
        int blue = new Color(40, 90, 160).getRGB();
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, blue);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        // max-age=0 rather than no-cache, so that the client's cache doesn't keep the answer.
        exchange.getResponseHeaders().set("Cache-Control", "max-age=0");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Runs the server on port 443 (or the port given) until the process ends.
     */
    public static void main(String[] args) throws Exception {
        new AirServer(new File("stubs/airserver"), args.length > 0 ? Integer.parseInt(args[0]) : 443).start();
    }
}
