/*
 * Stand-in for the air server's content discovery, recommendation and global cart services, which
 * can't be had here. Hooked into AirServer. Answers are worked out from the request and the data
 * set in clientservices.json:
 *   GET  /inflight/services/content_discovery/v1/items_by_tag_value|items_detail?...  the media whose
 *        fields equal every query value that names a field (content_uri_list: any of the uris);
 *   GET  .../category_list|content_type_list|language_list|tag_list|tag_value_list  the distinct
 *        values of one field over those media;
 *   GET  .../bundles?...  the bundles of the data set whose fields equal every query value that
 *        names one (content_name, price);
 *   GET  /inflight/services/recommendation/v1/get_recommendations|get_trending|get_ensemble|
 *        get_similar_media?...  media of the content type and categories, less the blacklisted
 *        and those above max_rating, most popular first, at most request_limit; similar media
 *        share a category with media_uris;
 *   GET  /inflight/services/catalogs/global_cart/v1/all_items, POST .../add_items,
 *        .../update_items_quantity, .../delete_cart  carts kept per device and package (the
 *        android_id and package_name headers), with item counts and totals per currency;
 *   GET  /inflight/services/cmi/catalogs/shopping/carts/v1/show?seat&catalog_id, POST .../modify
 *        (the seat's cart for the catalog takes the items given, and is submitted when asked),
 *        POST .../empty (the cart named by cart_id loses its items);
 *   GET  /inflight/services/surveys/v1/survey_questions?id=...  the surveys with those ids;
 *   GET  .../survey_summary  the title and descriptions of every survey;
 *   POST .../survey_response  the answers are kept per survey, and their count comes back.
 * Anything else under these paths gets 404.
 */
package airserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ClientServicesEndpoints {

    private static final String CONTENT_DISCOVERY = "/inflight/services/content_discovery/v1/";
    private static final String RECOMMENDATION = "/inflight/services/recommendation/v1/";
    private static final String GLOBAL_CART = "/inflight/services/catalogs/global_cart/v1/";
    private static final String CREW_CART = "/inflight/services/cmi/catalogs/shopping/carts/v1/";
    private static final String SURVEYS = "/inflight/services/surveys/v1/";
    /** Query names that shape an answer rather than filter it. */
    private static final List<String> NOT_FILTERS = Arrays.asList("lang", "seat_class", "page_size", "offset",
            "order_by", "sort_order", "requested_fields", "image_size_selector", "image_resolution", "format");

    private final File dataDir;
    /** Carts per "android_id/package_name", each cart an ordered map of item uri to quantity. */
    private final Map<String, Map<String, Map<String, Integer>>> carts = new HashMap<>();
    private int cartCount;
    /** Crew carts by cart id ("seat/catalog_id"). */
    private final Map<String, JSONObject> crewCarts = new LinkedHashMap<>();
    /** Answers received per survey id. */
    private final Map<Integer, JSONArray> surveyResponses = new HashMap<>();

    ClientServicesEndpoints(File dataDir) {
        this.dataDir = dataDir;
    }

    void register(HttpServer server) {
        server.createContext(CONTENT_DISCOVERY, this::answer);
        server.createContext(RECOMMENDATION, this::answer);
        server.createContext(GLOBAL_CART, this::answer);
        server.createContext(CREW_CART, this::answer);
        server.createContext(SURVEYS, this::answer);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        Object answer;
        try {
            JSONObject data = new JSONObject(new String(Files.readAllBytes(new File(dataDir, "clientservices.json").toPath()),
                    StandardCharsets.UTF_8));
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            if (path.equals(CONTENT_DISCOVERY + "bundles")) {
                answer = new JSONObject().put("data", filter(data.getJSONArray("bundles"), query));
            } else if (path.startsWith(CONTENT_DISCOVERY)) {
                answer = contentDiscovery(path.substring(CONTENT_DISCOVERY.length()), query, data.getJSONArray("media"));
            } else if (path.startsWith(RECOMMENDATION)) {
                answer = recommendations(path.substring(RECOMMENDATION.length()), query, data.getJSONArray("media"));
            } else if (path.startsWith(SURVEYS)) {
                answer = surveys(exchange, path.substring(SURVEYS.length()), query, data.getJSONArray("surveys"));
            } else if (path.startsWith(CREW_CART)) {
                answer = crewCart(exchange, path.substring(CREW_CART.length()), query);
            } else {
                answer = globalCart(exchange, path.substring(GLOBAL_CART.length()), data.getJSONArray("shop_items"));
            }
            if (answer == null) {
                status = 404;
                answer = new JSONObject().put("error", new JSONObject().put("code", 404));
            }
        } catch (JSONException e) {
            status = 400;
            answer = "{\"error\":{\"code\":400}}";
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JSONObject contentDiscovery(String operation, Map<String, String> query, JSONArray media)
            throws JSONException {
        String listField = null;
        switch (operation) {
            case "items_by_tag_value":
            case "items_detail":
                return new JSONObject().put("data", filter(media, query));
            case "category_list":
                listField = "category";
                break;
            case "content_type_list":
                listField = "content_type";
                break;
            case "language_list":
                listField = "lang";
                break;
            case "tag_list":
            case "tag_value_list":
                listField = "genre";
                break;
            default:
                return null;
        }
        // content_name names the content type whose values are listed.
        if (query.containsKey("content_name")) {
            query.put("content_type", query.remove("content_name"));
        }
        Set<String> values = new LinkedHashSet<>();
        JSONArray items = filter(media, query);
        for (int i = 0; i < items.length(); i++) {
            values.add(items.getJSONObject(i).getString(listField));
        }
        return new JSONObject().put("data", new JSONArray(values));
    }

    /** The media whose fields equal each query value that names one of their fields. */
    private static JSONArray filter(JSONArray media, Map<String, String> query) throws JSONException {
        JSONArray found = new JSONArray();
        for (int i = 0; i < media.length(); i++) {
            JSONObject item = media.getJSONObject(i);
            boolean matches = true;
            for (Map.Entry<String, String> entry : query.entrySet()) {
                if (entry.getKey().equals("content_uri_list")) {
                    matches &= Arrays.asList(entry.getValue().split(",")).contains(item.getString("media_uri"));
                } else if (!NOT_FILTERS.contains(entry.getKey()) && item.has(entry.getKey())) {
                    matches &= item.getString(entry.getKey()).equals(entry.getValue());
                }
            }
            if (matches) {
                found.put(item);
            }
        }
        return found;
    }

    private static JSONObject recommendations(String operation, Map<String, String> query, JSONArray media)
            throws JSONException {
        if (!Arrays.asList("get_recommendations", "get_trending", "get_ensemble", "get_similar_media").contains(operation)) {
            return null;
        }
        List<String> categories = list(query.get("category_list"));
        List<String> blacklist = list(query.get("blacklist_uris"));
        List<String> similarTo = list(query.get("media_uris"));
        if (operation.equals("get_similar_media")) {
            for (int i = 0; i < media.length(); i++) {
                if (similarTo.contains(media.getJSONObject(i).getString("media_uri"))) {
                    categories.add(media.getJSONObject(i).getString("category"));
                }
            }
        }
        int maxRating = query.containsKey("max_rating") ? Integer.parseInt(query.get("max_rating")) : Integer.MAX_VALUE;
        List<JSONObject> picked = new ArrayList<>();
        for (int i = 0; i < media.length(); i++) {
            JSONObject item = media.getJSONObject(i);
            String uri = item.getString("media_uri");
            if ((!query.containsKey("content_type") || query.get("content_type").equals(item.getString("content_type")))
                    && (categories.isEmpty() || categories.contains(item.getString("category")))
                    && !blacklist.contains(uri) && !similarTo.contains(uri) && item.getInt("rating") <= maxRating) {
                picked.add(item);
            }
        }
        picked.sort((a, b) -> b.optInt("popularity") - a.optInt("popularity"));
        String limit = query.containsKey("request_limit") ? query.get("request_limit") : query.get("popular_limit");
        if (limit != null && Integer.parseInt(limit) < picked.size()) {
            picked = picked.subList(0, Integer.parseInt(limit));
        }
        return new JSONObject().put("data", new JSONArray(picked));
    }

    private synchronized Object globalCart(HttpExchange exchange, String operation, JSONArray shopItems)
            throws IOException, JSONException {
        String owner = exchange.getRequestHeaders().getFirst("android_id") + "/"
                + exchange.getRequestHeaders().getFirst("package_name");
        Map<String, Map<String, Integer>> ownCarts = carts.computeIfAbsent(owner, key -> new LinkedHashMap<>());
        if (operation.equals("all_items") && "GET".equals(exchange.getRequestMethod())) {
            JSONArray all = new JSONArray();
            for (String cartId : ownCarts.keySet()) {
                all.put(cartJson(cartId, ownCarts.get(cartId), shopItems));
            }
            return new JSONObject().put("data", all);
        }
        if (!"POST".equals(exchange.getRequestMethod())) {
            return null;
        }
        JSONObject params = new JSONObject(read(exchange.getRequestBody())).getJSONObject("params");
        String cartId = params.optString("cart_id", null);
        Map<String, Integer> cart = ownCarts.get(cartId);
        if (operation.equals("add_items") && cartId == null) {
            cartId = "cart-" + (++cartCount);
            cart = new LinkedHashMap<>();
            ownCarts.put(cartId, cart);
        }
        if (cart == null) {
            return new JSONObject().put("error", new JSONObject().put("code", 404));
        }
        switch (operation) {
            case "delete_cart":
                ownCarts.remove(cartId);
                return new JSONObject();
            case "add_items":
            case "update_items_quantity":
                JSONArray items = params.getJSONArray("items");
                for (int i = 0; i < items.length(); i++) {
                    String uri = items.getJSONObject(i).getString("uri");
                    int quantity = items.getJSONObject(i).getInt("quantity");
                    if (shopItem(shopItems, uri) == null || quantity < 0) {
                        return new JSONObject().put("error", new JSONObject().put("code", 400));
                    }
                    int now = operation.equals("add_items") ? cart.getOrDefault(uri, 0) + quantity : quantity;
                    if (now == 0) {
                        cart.remove(uri);
                    } else {
                        cart.put(uri, now);
                    }
                }
                return new JSONObject().put("data", cartJson(cartId, cart, shopItems));
            default:
                return null;
        }
    }

    private synchronized JSONObject surveys(HttpExchange exchange, String operation, Map<String, String> query,
            JSONArray surveys) throws IOException, JSONException {
        boolean get = "GET".equals(exchange.getRequestMethod());
        JSONArray found = new JSONArray();
        if (get && operation.equals("survey_questions")) {
            List<String> ids = list(query.get("id"));
            for (int i = 0; i < surveys.length(); i++) {
                if (ids.contains(surveys.getJSONObject(i).getString("survey_id"))) {
                    found.put(surveys.getJSONObject(i));
                }
            }
        } else if (get && operation.equals("survey_summary")) {
            for (int i = 0; i < surveys.length(); i++) {
                JSONObject survey = surveys.getJSONObject(i);
                found.put(new JSONObject().put("survey_id", survey.getInt("survey_id")).put("title", survey.getString("title"))
                        .put("short_description", survey.getString("short_description"))
                        .put("long_description", survey.getString("long_description")));
            }
        } else if (!get && operation.equals("survey_response")) {
            JSONObject response = new JSONObject(read(exchange.getRequestBody())).getJSONObject("data");
            JSONArray kept = surveyResponses.computeIfAbsent(response.getInt("surveyId"), id -> new JSONArray());
            JSONArray answers = response.getJSONArray("response");
            for (int i = 0; i < answers.length(); i++) {
                kept.put(answers.get(i));
            }
            return new JSONObject().put("data", new JSONObject().put("survey_id", response.getInt("surveyId"))
                    .put("responses", kept.length()));
        } else {
            return null;
        }
        return new JSONObject().put("data", found);
    }

    private synchronized JSONObject crewCart(HttpExchange exchange, String operation, Map<String, String> query)
            throws IOException, JSONException {
        if (operation.equals("show") && "GET".equals(exchange.getRequestMethod())) {
            JSONArray found = new JSONArray();
            for (JSONObject cart : crewCarts.values()) {
                if (cart.getString("seat").equals(query.getOrDefault("seat", cart.getString("seat")))
                        && cart.getString("catalog_id").equals(query.getOrDefault("catalog_id", cart.getString("catalog_id")))) {
                    found.put(cart);
                }
            }
            return new JSONObject().put("data", found);
        }
        if (!"POST".equals(exchange.getRequestMethod())) {
            return null;
        }
        JSONObject params = new JSONObject(read(exchange.getRequestBody())).getJSONObject("params");
        if (operation.equals("modify")) {
            String cartId = params.getString("seat") + "/" + params.getString("catalog_id");
            JSONObject cart = new JSONObject().put("cart_id", cartId).put("seat", params.getString("seat"))
                    .put("catalog_id", params.getString("catalog_id")).put("items", params.optJSONArray("items"))
                    .put("submitted", params.optBoolean("submit"));
            crewCarts.put(cartId, cart);
            return new JSONObject().put("data", cart);
        }
        if (operation.equals("empty")) {
            JSONObject cart = crewCarts.get(params.optString("cart_id"));
            if (cart == null) {
                return new JSONObject().put("error", new JSONObject().put("code", 404));
            }
            return new JSONObject().put("data", cart.put("items", new JSONArray()));
        }
        return null;
    }

    private static JSONObject cartJson(String cartId, Map<String, Integer> cart, JSONArray shopItems) throws JSONException {
        JSONArray items = new JSONArray();
        Map<String, Double> totals = new LinkedHashMap<>();
        int count = 0;
        for (Map.Entry<String, Integer> entry : cart.entrySet()) {
            JSONObject shopItem = shopItem(shopItems, entry.getKey());
            String currency = shopItem.getString("currency");
            double amount = shopItem.getDouble("amount_per_item");
            items.put(new JSONObject().put("uri", entry.getKey()).put("quantity", entry.getValue())
                    .put("title", shopItem.getString("title"))
                    .put("price", new JSONArray().put(new JSONObject().put("currency", currency).put("amount_per_item", amount))));
            totals.merge(currency, amount * entry.getValue(), Double::sum);
            count += entry.getValue();
        }
        JSONArray totalPrice = new JSONArray();
        for (Map.Entry<String, Double> total : totals.entrySet()) {
            totalPrice.put(new JSONObject().put("currency", total.getKey()).put("total_amount", total.getValue())
                    .put("total_discount_amount", 0));
        }
        return new JSONObject().put("cart_id", cartId).put("total_items", count).put("total_price", totalPrice).put("items", items);
    }

    private static JSONObject shopItem(JSONArray shopItems, String uri) throws JSONException {
        for (int i = 0; i < shopItems.length(); i++) {
            if (shopItems.getJSONObject(i).getString("uri").equals(uri)) {
                return shopItems.getJSONObject(i);
            }
        }
        return null;
    }

    private static List<String> list(String csv) {
        return csv == null || csv.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(csv.split(",")));
    }

    private static Map<String, String> query(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                query.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return query;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }
}
