/*
 * Stand-in for the air server's payment (billing) service, which can't be had here. Hooked into
 * AirServer. Only the payment form's path can be formed by the app (PayPerViewController.FORM_URL);
 * the purchase, payment and transaction checks go to paths that the data service keeps hidden, so
 * they never reach this server. It answers:
 *   GET /inflight/services/payment/v1/form?form_id=...  a plain page that says the purchase is
 *       still required and takes no payment; its Close link leaves the form page, which tells
 *       the app's form view that the form is finished.
 * Any other method gets 405. This billing stand-in never records a payment.
 */
package airserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

final class PaymentEndpoints {

    static final String FORM_PATH = "/inflight/services/payment/v1/form";

    void register(HttpServer server) {
        server.createContext(FORM_PATH, this::form);
    }

    private void form(HttpExchange exchange) throws IOException {
        if (!"GET".equals(exchange.getRequestMethod()) || !FORM_PATH.equals(exchange.getRequestURI().getPath())) {
            send(exchange, 405, "text/plain; charset=utf-8", "payment form: GET " + FORM_PATH);
            return;
        }
        String formId = "";
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("form_id=")) {
                formId = pair.substring("form_id=".length());
            }
        }
        String close = "/inflight/services/payment/v1/closed?form_id="
                + URLEncoder.encode(formId, StandardCharsets.UTF_8.name());
        send(exchange, 200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><title>Payment</title></head><body>"
                + "<h1>Purchase required</h1><p>This payment service takes no payment.</p>"
                + "<p><a href=\"" + close + "\">Close</a></p></body></html>");
    }

    private static void send(HttpExchange exchange, int status, String contentType, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
