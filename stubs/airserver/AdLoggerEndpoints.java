/*
 * Stand-in for the air server's ad impression log, which can't be had here. Hooked into AirServer.
 * It answers:
 *   POST /inflight/services/ad_logger/v1/log_impression  with {"params":{ad_id, zone_path,
 *       destination_type, language, elapsed_duration, event_type}}: the impression is recorded
 *       as it came (AirServer.impressions() lists them) and comes back under "data" with its
 *       impression_id, its number in the log.
 * Any other method gets 405.
 */
package airserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class AdLoggerEndpoints {

    static final String IMPRESSION_PATH = "/inflight/services/ad_logger/v1/log_impression";

    /** The impressions received, oldest first. */
    private final List<JSONObject> impressions = new ArrayList<>();

    void register(HttpServer server) {
        server.createContext(IMPRESSION_PATH, this::logImpression);
    }

    synchronized List<JSONObject> impressions() {
        return new ArrayList<>(impressions);
    }

    private void logImpression(HttpExchange exchange) throws IOException {
        int status = 200;
        Object answer;
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                status = 405;
                answer = new JSONObject().put("error", new JSONObject().put("code", 405));
            } else {
                JSONObject impression = new JSONObject(new String(exchange.getRequestBody().readAllBytes(),
                        StandardCharsets.UTF_8)).getJSONObject("params");
                synchronized (this) {
                    impressions.add(impression.put("impression_id", impressions.size() + 1));
                }
                answer = new JSONObject().put("data", impression);
            }
        } catch (JSONException e) {
            status = 400;
            answer = "{\"error\":{\"code\":400}}";
        }
        AirServer.send(exchange, status, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }
}
