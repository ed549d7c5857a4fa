/*
 * BackendStub: a stand-in for the app's backend server, which cannot be had.
 *
 * A small HTTP server (the JDK's com.sun.net.httpserver, Gson for JSON) listening on 127.0.0.1. It serves exactly the
 * calls the app makes (com.quatavio.network.ApiService and BidBatchApi, plus the chart page a game's chart_url points
 * at) and computes every answer from its in-memory state: stored users for login and registration, wallet balances
 * that bids debit and confirmed UPI deposits credit, placed bids with their game type, session and numbers, games with
 * open and close times and today's results, notifications with an unread count, bank details, the transactions of
 * the passbook and winnings. There are no canned answers. The state is seeded from stubs/seed.json (system property
 * quatavio.stub.seed overrides the path) and lives as long as the server.
 *
 * Tests and the start driver run it in-process: BackendStub.start(0) takes a free port, baseUrl() is the address the
 * app's RetrofitClient is pointed at, and the read-back methods return copies of the state.
 */
package com.quatavio.stub;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Clock;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Answers GETs under chart/ with an HTML page from chartPage and sends each POST through the
 * synchronized answer switch, which returns a {success, message, data} map or null for a 404. A
 * body that is not a JSON object gets a 400, and any other method gets a JSON 404. Bids pass
 * refusal, then store, which debits the balance rounded to cents and appends a passbook debit.
 * history and winOf work out wins from today's seeded results. Handlers run on a cached pool of
 * daemon threads, so the state is read and changed only under this object's lock.
 */
public final class BackendStub {
    private static final Gson JSON = new GsonBuilder().serializeNulls().create();
    private static final Gson SEED_JSON =
            new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    /** The number fields a bid may carry, in the order the history joins them into one number. */
    private static final List<String> NUMBER_FIELDS = List.of("open_panna", "open_digit", "close_digit", "close_panna");

    /** The layout of stubs/seed.json (snake_case names in the file). */
    private static final class Seed {
        List<User> users;
        List<Game> games;
        List<Map<String, String>> results;
        List<Notification> notifications;
        Map<String, String> contact, settings, payment, translations;
        List<Map<String, String>> rates;
        Map<String, Double> payout;
        List<Map<String, String>> winnings;
        Map<String, List<Map<String, String>>> charts;
    }

    private static final class User {
        int userId;
        String name, mobile, password, firebaseToken;
        double balance;
    }

    private static final class Game {
        int id;
        String gameName, marketType, openTime, closeTime;
        boolean hasChart;
    }

    private static final class Notification {
        int id;
        String title, message, createdAt;
    }

    // State; every read and change holds the lock of this object.
    private final Seed seed;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final List<Map<String, Object>> bids = new ArrayList<>();
    private final Map<String, List<Map<String, Object>>> transactions = new HashMap<>();
    private final Map<String, Map<String, String>> bank = new HashMap<>();
    private final Set<String> usedTransactionIds = new HashSet<>();
    private final List<String> supportRequests = new ArrayList<>();
    private final List<String> otpRequests = new ArrayList<>();
    private final Clock clock = Clock.systemDefaultZone();

    private final HttpServer server;
    private final ExecutorService pool;

    private BackendStub(HttpServer server, Seed seed) {
        this.server = server;
        this.seed = seed;
        for (User u : seed.users) users.put(u.mobile, u);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        });
        server.createContext("/", this::handle);
        server.setExecutor(pool);
    }

    /** Reads the seed and starts serving on 127.0.0.1:port (0 = a free port). */
    public static BackendStub start(int port) {
        try {
            String path = System.getProperty("quatavio.stub.seed", "stubs/seed.json");
            Seed seed = SEED_JSON.fromJson(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8), Seed.class);
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            BackendStub stub = new BackendStub(server, seed);
            server.start();
            return stub;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The server's address with a trailing slash, e.g. "http://127.0.0.1:41234/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    // ---- Read-back for tests (copies) ----

    public synchronized double balance(String mobile) {
        User u = users.get(mobile);
        if (u == null) throw new IllegalArgumentException("No user " + mobile);
        return u.balance;
    }

    public synchronized List<Map<String, Object>> bids() {
        List<Map<String, Object>> copy = new ArrayList<>();
        for (Map<String, Object> b : bids) copy.add(new LinkedHashMap<>(b));
        return copy;
    }

    /** name, mobile, password, firebase_token; null when no such user. */
    public synchronized Map<String, String> user(String mobile) {
        User u = users.get(mobile);
        if (u == null) return null;
        Map<String, String> m = new LinkedHashMap<>();
        m.put("name", u.name);
        m.put("mobile", u.mobile);
        m.put("password", u.password);
        m.put("firebase_token", u.firebaseToken);
        return m;
    }

    public synchronized List<String> supportRequests() {
        return new ArrayList<>(supportRequests);
    }

    public synchronized List<String> otpRequests() {
        return new ArrayList<>(otpRequests);
    }

    /** holder, account, ifsc, bank, branch; null when none were saved. */
    public synchronized Map<String, String> bankDetails(String mobile) {
        Map<String, String> b = bank.get(mobile);
        return b == null ? null : new LinkedHashMap<>(b);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            if (ex.getRequestMethod().equals("GET") && path.startsWith("chart/")) {
                String page = chartPage(path.substring("chart/".length()));
                if (page == null) send(ex, 404, "text/plain", "Not found");
                else send(ex, 200, "text/html; charset=utf-8", page);
                return;
            }
            if (!ex.getRequestMethod().equals("POST")) {
                send(ex, 404, "application/json", JSON.toJson(reply(false, "Not found", null)));
                return;
            }
            JsonObject body;
            try {
                JsonElement parsed = JSON.fromJson(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), JsonElement.class);
                body = parsed == null || parsed.isJsonNull() ? new JsonObject() : parsed.getAsJsonObject();
            } catch (JsonParseException | IllegalStateException e) {
                send(ex, 400, "application/json", JSON.toJson(reply(false, "Bad JSON", null)));
                return;
            }
            Map<String, Object> answer = answer(path, body);
            if (answer == null) send(ex, 404, "application/json", JSON.toJson(reply(false, "Not found", null)));
            else send(ex, 200, "application/json; charset=utf-8", JSON.toJson(answer));
        }
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The reply {success, message, data} to a POST on path; null for an unknown path. */
    private synchronized Map<String, Object> answer(String path, JsonObject in) {
        String mobile = str(in, "mobile");
        User user = users.get(mobile);
        switch (path) {
            case "results": {
                List<Map<String, Object>> results = new ArrayList<>();
                int limit = (int) numOr(in, "limit", Integer.MAX_VALUE);
                for (Map<String, String> r : seed.results) if (results.size() < limit) results.add(resultOf(r.get("game_name")));
                return ok("OK", map("results", results));
            }
            case "settings": {
                // The screen texts go out with the settings, as one object of key to text.
                Map<String, Object> settings = new LinkedHashMap<>(seed.settings);
                settings.put("translations", seed.translations);
                return ok("OK", settings);
            }
            case "games": {
                String market = str(in, "market_type");
                List<Map<String, Object>> games = new ArrayList<>();
                for (Game g : seed.games) {
                    if (!market.isBlank() && !market.equals(g.marketType)) continue;
                    games.add(map("id", g.id, "game_name", g.gameName, "open_time", g.openTime, "close_time", g.closeTime,
                            "market_type", g.marketType, "chart_url", g.hasChart ? baseUrl() + "chart/" + g.id : null,
                            "result", resultOf(g.gameName)));
                }
                return ok("OK", map("games", games));
            }
            case "notifications": {
                double lastSeen = numOr(in, "last_seen_id", 0);
                List<Notification> sorted = new ArrayList<>(seed.notifications);
                sorted.sort(Comparator.comparingInt((Notification n) -> n.id).reversed());
                List<Map<String, Object>> items = new ArrayList<>();
                int unread = 0;
                for (Notification n : sorted) {
                    if (n.id > lastSeen) unread++;
                    items.add(map("id", n.id, "title", n.title, "message", n.message, "created_at", n.createdAt));
                }
                return ok("OK", map("unread_count", unread, "notifications", items));
            }
            case "contact":
                return ok("OK", seed.contact);
            case "wallet/balance":
                return user == null ? fail("User not found") : ok("OK", balanceData(user));
            case "bids/place":
                return placeBid(user, in);
            case "bids/batch":
                return placeBatch(user, in);
            case "auth/login":
                if (user == null || !user.password.equals(str(in, "password"))) return fail("Invalid mobile or password");
                return ok("Login successful", userData(user));
            case "auth/otp":
                if (user == null) return fail("Mobile number not registered");
                otpRequests.add(mobile);
                return ok("OTP sent to " + mobile, null);
            case "auth/register": {
                if (user != null) return fail("Mobile number already registered");
                User u = new User();
                u.userId = users.values().stream().mapToInt(x -> x.userId).max().orElse(0) + 1;
                u.name = str(in, "name");
                u.mobile = mobile;
                u.password = str(in, "password");
                u.firebaseToken = str(in, "firebase_token").isBlank() ? null : str(in, "firebase_token");
                u.balance = Double.parseDouble(seed.settings.getOrDefault("welcome_bonus", "0"));
                users.put(mobile, u);
                return ok("Registration successful", userData(u));
            }
            case "auth/change-password":
                if (user == null) return fail("User not found");
                if (!user.password.equals(str(in, "current_password"))) return fail("Current password is incorrect");
                user.password = str(in, "new_password");
                return ok("Password changed successfully", null);
            case "support/request":
                supportRequests.add(mobile);
                return ok("Support request received", null);
            case "bank/get":
                return ok("OK", bank.get(mobile));
            case "bank/save":
                return saveBank(mobile, in);
            case "payment/details":
                return ok("OK", seed.payment);
            case "payment/update":
                return updatePayment(user, in);
            case "transactions": {
                String day = str(in, "date").isBlank() ? today() : str(in, "date");
                List<Map<String, Object>> items = new ArrayList<>();
                for (Map<String, Object> t : transactions.getOrDefault(mobile, List.of())) {
                    if (!((String) t.get("created_at")).startsWith(day)) continue;
                    items.add(0, map("type", t.get("type"), "amount", money((double) t.get("amount")),
                            "description", t.get("description"), "created_at", t.get("created_at")));
                }
                return ok("OK", items);
            }
            case "history":
                return ok("OK", history(mobile, str(in, "section")));
            case "starline/rates":
                return ok("OK", seed.rates);
            default:
                return null;
        }
    }

    // ---- Bids ----

    /** Why a bid may not be placed (checked in this order, the balance aside), or null when it may. */
    private String refusal(User user, Game game, String session, double amount) {
        if (user == null) return "User not found";
        if (game == null) return "Game not found";
        boolean open = session.equalsIgnoreCase("open");
        if (!open && !session.equalsIgnoreCase("close")) return "Invalid session";
        LocalTime now = LocalTime.now(clock);
        if (open && !now.isBefore(LocalTime.parse(game.openTime))) return "Open session is closed for " + game.gameName;
        if (!now.isBefore(LocalTime.parse(game.closeTime))) return "Market is closed for today";
        if (!(amount > 0)) return "Invalid amount";
        return null;
    }

    private Map<String, Object> placeBid(User user, JsonObject in) {
        Game game = game(str(in, "game_name"));
        double amount = numOr(in, "amount", 0);
        String why = refusal(user, game, str(in, "session"), amount);
        if (why == null && user.balance < amount) why = "Insufficient balance";
        if (why != null) return fail(why);
        store(user, game, in);
        return ok("Bid placed successfully", balanceData(user));
    }

    /** Places every bid of the batch or none of them. */
    private Map<String, Object> placeBatch(User user, JsonObject in) {
        Game game = game(str(in, "game_name"));
        JsonArray list = in.has("bids") && in.get("bids").isJsonArray() ? in.getAsJsonArray("bids") : new JsonArray();
        if (list.size() == 0) return fail("No bids");
        double total = 0;
        for (JsonElement e : list) {
            JsonObject b = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            String why = refusal(user, game, str(b, "session"), numOr(b, "amount", 0));
            if (why != null) return fail(why);
            total += numOr(b, "amount", 0);
        }
        if (user.balance < cents(total)) return fail("Insufficient balance");
        for (JsonElement e : list) store(user, game, e.getAsJsonObject());
        return ok(list.size() + " bids placed successfully", balanceData(user));
    }

    /** Stores a bid (with the game's market type and the time), debits it and writes it in the passbook. */
    private void store(User user, Game game, JsonObject b) {
        double amount = numOr(b, "amount", 0);
        String gameType = str(b, "game_type");
        Map<String, Object> bid = map("mobile", user.mobile, "game_name", game.gameName, "market_type", game.marketType,
                "game_type", gameType, "session", str(b, "session"), "amount", amount);
        for (String f : NUMBER_FIELDS) if (b.has(f) && !b.get(f).isJsonNull()) bid.put(f, str(b, f));
        bid.put("created_at", now().format(STAMP));
        bids.add(bid);
        user.balance = cents(user.balance - amount);
        addTransaction(user.mobile, "debit", amount, "Bid: " + game.gameName + " (" + gameType + ")");
    }

    /** What a bid placed today won: amount x payout rate when each number it carries equals today's declared result. */
    private Double winOf(Map<String, Object> bid) {
        Map<String, Object> result = resultOf((String) bid.get("game_name"));
        if (result == null || !((String) bid.get("created_at")).startsWith(today())) return null;
        boolean any = false;
        for (String f : NUMBER_FIELDS) {
            Object number = bid.get(f);
            if (number == null) continue;
            Object declared = result.get(f);
            // A two-figure digit is a jodi: it is matched against the open and close digits together.
            if (f.endsWith("_digit") && number.toString().length() == 2)
                declared = result.get("close_digit") == null ? null : "" + result.get("open_digit") + result.get("close_digit");
            if (!number.equals(declared)) return null;
            any = true;
        }
        Double rate = seed.payout.get((String) bid.get("game_type"));
        return any && rate != null ? cents((double) bid.get("amount") * rate) : null;
    }

    /** A history section: the user's starline / gali disawar bids, or their winnings, newest first. */
    private List<Map<String, Object>> history(String mobile, String section) {
        String market = section.startsWith("STARLINE") ? "starline" : section.startsWith("GALI_DISAWAR") ? "galidisawar" : null;
        boolean wins = section.endsWith("_WIN");
        List<Map<String, Object>> items = new ArrayList<>();
        if (market == null) return items;
        if (wins) {
            for (Map<String, String> w : seed.winnings)
                if (w.get("mobile").equals(mobile) && w.get("market_type").equals(market))
                    items.add(map("game_name", w.get("game_name"), "game_type", w.get("game_type"), "session", w.get("session"),
                            "number", w.get("number"), "amount", w.get("amount"), "win_amount", w.get("win_amount"),
                            "created_at", w.get("created_at")));
        }
        for (Map<String, Object> b : bids) {
            if (!b.get("mobile").equals(mobile) || !b.get("market_type").equals(market)) continue;
            Double win = winOf(b);
            if (wins && win == null) continue;
            List<String> numbers = new ArrayList<>();
            for (String f : NUMBER_FIELDS) if (b.containsKey(f)) numbers.add((String) b.get(f));
            items.add(map("game_name", b.get("game_name"), "game_type", b.get("game_type"), "session", b.get("session"),
                    "number", String.join("-", numbers), "amount", money((double) b.get("amount")),
                    "win_amount", win == null ? null : money(win), "created_at", b.get("created_at")));
        }
        items.sort(Comparator.comparing((Map<String, Object> m) -> (String) m.get("created_at")).reversed());
        return items;
    }

    // ---- Wallet and bank ----

    private Map<String, Object> updatePayment(User user, JsonObject in) {
        if (user == null) return fail("User not found");
        if (!str(in, "status").equals("success")) return fail("Payment not successful");
        String txn = str(in, "transaction_id");
        if (txn.isBlank() || usedTransactionIds.contains(txn)) return fail("Duplicate transaction");
        double amount = numOr(in, "amount", 0);
        if (!(amount > 0)) return fail("Invalid amount");
        usedTransactionIds.add(txn);
        user.balance = cents(user.balance + amount);
        addTransaction(user.mobile, "credit", amount, "Deposit via UPI");
        return ok("Balance updated", balanceData(user));
    }

    private Map<String, Object> saveBank(String mobile, JsonObject in) {
        if (str(in, "holder").isBlank() || str(in, "account").isBlank() || str(in, "ifsc").isBlank())
            return fail("All fields are required");
        Map<String, String> details = new LinkedHashMap<>();
        for (String f : List.of("holder", "account", "ifsc", "bank", "branch")) details.put(f, str(in, f));
        bank.put(mobile, details);
        return ok("Bank details saved", null);
    }

    private void addTransaction(String mobile, String type, double amount, String description) {
        transactions.computeIfAbsent(mobile, k -> new ArrayList<>())
                .add(map("type", type, "amount", amount, "description", description, "created_at", now().format(STAMP)));
    }

    // ---- Chart page ----

    /** The chart page of a game: its name and a table of its past results; null for an unknown id. */
    private synchronized String chartPage(String id) {
        Game game = null;
        for (Game g : seed.games) if (String.valueOf(g.id).equals(id)) game = g;
        if (game == null) return null;
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(escape(game.gameName)).append(" chart</title></head><body><h1>").append(escape(game.gameName))
                .append("</h1><table border=\"1\"><tr><th>Date</th><th>Open panna</th><th>Jodi</th><th>Close panna</th></tr>");
        for (Map<String, String> r : seed.charts.getOrDefault(id, List.of()))
            html.append("<tr><td>").append(r.get("date")).append("</td><td>").append(r.get("open_panna"))
                    .append("</td><td>").append(r.get("open_digit")).append(r.get("close_digit"))
                    .append("</td><td>").append(r.get("close_panna")).append("</td></tr>");
        return html.append("</table></body></html>").toString();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---- Small helpers ----

    private Game game(String name) {
        for (Game g : seed.games) if (g.gameName.equals(name)) return g;
        return null;
    }

    /** Today's result of a game as the app reads it (undeclared fields null), or null when nothing is declared. */
    private Map<String, Object> resultOf(String gameName) {
        for (Map<String, String> r : seed.results) {
            if (!r.get("game_name").equals(gameName)) continue;
            Map<String, Object> m = map("game_name", gameName);
            for (String f : NUMBER_FIELDS) m.put(f, r.get(f));
            return m;
        }
        return null;
    }

    private LocalDateTime now() {
        return LocalDateTime.now(clock);
    }

    private String today() {
        return now().format(DAY);
    }

    private static Map<String, Object> balanceData(User u) {
        return map("balance", String.format(Locale.US, "%,.2f", u.balance));
    }

    private static Map<String, Object> userData(User u) {
        return map("user_id", u.userId, "name", u.name, "mobile", u.mobile);
    }

    private static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    private static double cents(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** A value of the request as text ("" when absent or null); numbers keep the text they were sent with. */
    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString().trim();
    }

    /** A value of the request as a number, sent as a number or as text; fallback when absent or not a number. */
    private static double numOr(JsonObject o, String key, double fallback) {
        try {
            return str(o, key).isEmpty() ? fallback : Double.parseDouble(str(o, key).replace(",", ""));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    private static Map<String, Object> reply(boolean success, String message, Object data) {
        return map("success", success, "message", message, "data", data);
    }

    private static Map<String, Object> ok(String message, Object data) {
        return reply(true, message, data);
    }

    private static Map<String, Object> fail(String message) {
        return reply(false, message, null);
    }
}
