// Stand-in for the app's backend server, which can't be had here: a small HTTP server on loopback
// at Constants.BASE_URL that keeps its records in memory and answers the fragments' form posts
// with JSON computed from them.
package backend;

import com.jalvivik.b2.port.utils.Constants;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class BackendStub {

    public static final int SPINS_PER_DAY = 3;
    public static final int WHEEL_SLOTS = 12;
    public static final String BONUS = "1.00";

    private static BackendStub running;
    // While set, every request fails with 503, as when the server can't be reached.
    public volatile boolean down;

    public final Map<String, List<String>> recharges = new HashMap<>();
    // The slots served, by user and day (user@yyyy-mm-dd).
    public final Map<String, List<Integer>> spins = new HashMap<>();
    private final Set<String> bonuses = new HashSet<>();
    private final Random random = new Random();
    private final String supportNumber;

    private BackendStub(String supportNumber) {
        this.supportNumber = supportNumber;
    }

    /** Starts the server once, with the support number that it serves; later calls return it. */
    public static synchronized BackendStub start(String supportNumber) throws IOException {
        if (running == null) {
            BackendStub stub = new BackendStub(supportNumber);
            int port = new URL(Constants.BASE_URL).getPort();
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/", exchange -> {
                String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                if (stub.down) {
                    exchange.sendResponseHeaders(503, -1);
                    exchange.close();
                    return;
                }
                byte[] body;
                try {
                    JSONObject reply = stub.answer(exchange.getRequestURI().getPath().substring(1), parse(form));
                    body = reply == null ? new byte[0] : reply.toString().getBytes(StandardCharsets.UTF_8);
                } catch (JSONException e) {
                    throw new IOException(e);
                }
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(body.length == 0 ? 404 : 200, body.length == 0 ? -1 : body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            server.start();
            running = stub;
        }
        return running;
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private synchronized JSONObject answer(String endpoint, Map<String, String> form) throws JSONException {
        String user = form.getOrDefault(Constants.user_unique_id, "");
        String userToday = user + "@" + LocalDate.now();
        JSONObject reply = new JSONObject();
        switch (endpoint) {
            case Constants.Recharge:
                String number = form.getOrDefault(Constants.mobile_number, "");
                String operator = form.getOrDefault(Constants.operator_name, "");
                BigDecimal amount;
                try {
                    amount = new BigDecimal(form.getOrDefault(Constants.amount, ""));
                } catch (NumberFormatException e) {
                    amount = BigDecimal.ZERO;
                }
                if (!number.matches("\\d{10}")) {
                    return reply.put(Constants.flag, false).put(Constants.message, "Invalid mobile number " + number);
                }
                if (amount.signum() <= 0) {
                    return reply.put(Constants.flag, false).put(Constants.message, "The amount must be more than 0");
                }
                recharges.computeIfAbsent(user, k -> new ArrayList<>()).add(number + " " + amount + " " + operator);
                return reply.put(Constants.flag, true)
                        .put(Constants.message, "Recharge of Rs. " + amount + " to " + number + " (" + operator + ") done");
            case Constants.AndroidDataSpin:
                List<Integer> served = spins.computeIfAbsent(userToday, k -> new ArrayList<>());
                if (served.size() >= SPINS_PER_DAY) {
                    return reply.put(Constants.flag, false)
                            .put(Constants.message, "You have used your " + SPINS_PER_DAY + " spins for today");
                }
                served.add(1 + random.nextInt(WHEEL_SLOTS));
                return reply.put(Constants.flag, true).put("POS", served.get(served.size() - 1));
            case Constants.GetWhatsApp:
                return reply.put(Constants.flag, true).put(Constants.data, supportNumber);
            case "Base/AddBonus":
                if (!bonuses.add(userToday)) {
                    return reply.put(Constants.flag, false).put(Constants.message, "Today's bonus is already taken");
                }
                return reply.put(Constants.flag, true).put(Constants.message, "Daily bonus of Rs. " + BONUS + " added");
            default:
                return null;
        }
    }
}
