/*
 * Stand-in for the air server's media manager (/inflight/services/mm/v3) and the media it points
 * to, which can't be had here. Hooked into AirServer. It answers:
 *   OPTIONS /inflight/services/mm/v3/        200 with Access-Control-Allow-Methods GET, POST, OPTIONS;
 *   GET ...mm/v3?fn=...  or  POST ...mm/v3/ (the same fields form-encoded):
 *     fn=start   allocates bandwidth for the device's registered_instances (at most
 *                max_streams_per_device of media.json) and gives the locations of media_uris;
 *     fn=lookup  gives the locations of media_uris without allocating;
 *     fn=stop    releases the deregister_instance of the device;
 *   GET /media/<uri>.m3u8 and /media/<uri>/<n>.ts  an HLS playlist of the item's duration in 10 s
 *       segments, each segment MPEG-TS null packets (no picture or sound).
 * The items, their durations, pay-per-view flags, ads and the valid PPV tokens are in media.json.
 * A location's lookup_code is 200, 404 for an unknown item, 401 for a PPV item without a valid
 * ppv_token. Requests are served with or without an AT header. Each device_id keeps its allocated
 * instances.
 */
package airserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class MediaManagerEndpoints {

    private static final String MM_PATH = "/inflight/services/mm/v3";
    private static final String MEDIA_PATH = "/media/";
    private static final int SEGMENT_SECONDS = 10;

    private final File dataDir;
    /** device_id to the registered instances that hold bandwidth. */
    private final Map<String, Set<String>> sessions = new HashMap<>();

    MediaManagerEndpoints(File dataDir) {
        this.dataDir = dataDir;
    }

    void register(HttpServer server) {
        server.createContext(MM_PATH, this::mediaManager);
        server.createContext(MEDIA_PATH, this::media);
    }

    private void mediaManager(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        if ("OPTIONS".equals(method)) {
            exchange.getResponseHeaders().set("Access-Control-Allow-Methods", "GET, POST, OPTIONS");
            send(exchange, 200, "text/plain", new byte[0]);
            return;
        }
        String query = "POST".equals(method)
                ? new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
                : exchange.getRequestURI().getRawQuery();
        Map<String, String> ask = form(query);
        try {
            JSONObject answer = answer(ask, "https://" + exchange.getRequestHeaders().getFirst("Host") + MEDIA_PATH);
            send(exchange, answer == null ? 400 : 200, "application/json", json(answer == null ? new JSONObject() : answer));
        } catch (JSONException e) {
            send(exchange, 500, "application/json", json(new JSONObject()));
        }
    }

    private synchronized JSONObject answer(Map<String, String> ask, String mediaBase) throws IOException, JSONException {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(new File(dataDir, "media.json").toPath()),
                StandardCharsets.UTF_8));
        String device = ask.getOrDefault("device_id", "");
        Set<String> held = sessions.computeIfAbsent(device, d -> new LinkedHashSet<>());
        JSONObject answer = new JSONObject().put("bandwidth_allocation_code", 200);
        switch (ask.getOrDefault("fn", "")) {
            case "stop":
                held.remove(ask.getOrDefault("deregister_instance", ""));
                return answer.put("locations", new JSONArray());
            case "start":
                Set<String> wanted = new LinkedHashSet<>(held);
                for (String instance : ask.getOrDefault("registered_instances", "").split(",")) {
                    if (!instance.isEmpty()) {
                        wanted.add(instance);
                    }
                }
                if (wanted.size() > data.getInt("max_streams_per_device")) {
                    answer.put("bandwidth_allocation_code", 503);
                } else {
                    held.addAll(wanted);
                }
                break;
            case "lookup":
                break;
            default:
                return null;
        }
        JSONArray locations = new JSONArray();
        boolean paid = false;
        JSONArray tokens = data.getJSONArray("ppv_tokens");
        for (int i = 0; i < tokens.length(); i++) {
            paid |= tokens.getString(i).equals(ask.get("ppv_token"));
        }
        for (String uri : ask.getOrDefault("media_uris", "").split(",")) {
            locations.put(location(uri, data.getJSONObject("media").optJSONObject(uri), paid, mediaBase));
        }
        return answer.put("locations", locations);
    }

    private static JSONObject location(String uri, JSONObject item, boolean paid, String mediaBase) throws JSONException {
        JSONObject location = new JSONObject().put("media_uri", uri);
        if (item == null) {
            return location.put("lookup_code", 404);
        }
        if (item.optBoolean("ppv") && !paid) {
            return location.put("lookup_code", 401);
        }
        String url = mediaBase + URLEncoder.encode(uri, StandardCharsets.UTF_8) + ".m3u8";
        location.put("lookup_code", 200).put("media_url", url).put("parent_uri", "").put("bt", "0").put("dcap", "")
                .put("cid", item.getString("cid"));
        JSONObject ad = item.optJSONObject("ad");
        if (ad != null) {
            location.put("media_url_list", new JSONArray()
                    .put(new JSONObject().put("media_url", mediaBase + URLEncoder.encode(ad.getString("ad_id"), StandardCharsets.UTF_8) + ".m3u8")
                            .put("bt", "0").put("seek_delay", ad.getInt("seek_delay")).put("ad_id", ad.getString("ad_id"))
                            .put("zone_path", ad.optString("zone_path")))
                    .put(new JSONObject().put("media_url", url).put("bt", "0").put("seek_delay", 0)
                            .put("cid", item.getString("cid"))));
        }
        return location;
    }

    /** The playlist of an item (or of an ad, by its ad_id), or one of its segments. */
    private void media(HttpExchange exchange) throws IOException {
        String path = URLDecoder.decode(exchange.getRequestURI().getRawPath().substring(MEDIA_PATH.length()), StandardCharsets.UTF_8);
        try {
            JSONObject data = new JSONObject(new String(Files.readAllBytes(new File(dataDir, "media.json").toPath()),
                    StandardCharsets.UTF_8));
            String name = path.endsWith(".m3u8") ? path.substring(0, path.length() - 5) : path.substring(0, Math.max(0, path.lastIndexOf('/')));
            int duration = duration(data.getJSONObject("media"), name);
            if (duration < 0) {
                send(exchange, 404, "text/plain", new byte[0]);
            } else if (path.endsWith(".m3u8")) {
                StringBuilder playlist = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + SEGMENT_SECONDS
                        + "\n#EXT-X-PLAYLIST-TYPE:VOD\n");
                for (int start = 0, n = 0; start < duration; start += SEGMENT_SECONDS, n++) {
                    playlist.append("#EXTINF:").append(Math.min(SEGMENT_SECONDS, duration - start)).append(".0,\n")
                            .append(URLEncoder.encode(name, StandardCharsets.UTF_8)).append('/').append(n).append(".ts\n");
                }
                send(exchange, 200, "application/vnd.apple.mpegurl", playlist.append("#EXT-X-ENDLIST\n").toString()
                        .getBytes(StandardCharsets.UTF_8));
            } else {
                ByteArrayOutputStream segment = new ByteArrayOutputStream();
                for (int i = 0; i < 64; i++) {
                    byte[] packet = new byte[188];
                    packet[0] = 0x47;
                    packet[1] = 0x1F;
                    packet[2] = (byte) 0xFF;
                    packet[3] = 0x10;
                    segment.write(packet);
                }
                send(exchange, 200, "video/mp2t", segment.toByteArray());
            }
        } catch (JSONException e) {
            send(exchange, 500, "text/plain", new byte[0]);
        }
    }

    /** The duration of the item or ad of that name, or -1. */
    private static int duration(JSONObject media, String name) throws JSONException {
        for (Iterator<String> uris = media.keys(); uris.hasNext(); ) {
            String uri = uris.next();
            JSONObject item = media.getJSONObject(uri);
            if (uri.equals(name)) {
                return item.getInt("duration");
            }
            JSONObject ad = item.optJSONObject("ad");
            if (ad != null && ad.getString("ad_id").equals(name)) {
                return ad.getInt("duration");
            }
        }
        return -1;
    }

    private static Map<String, String> form(String query) throws IOException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static byte[] json(JSONObject json) {
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
