/*
 * Stand-in for the middleware server (the "MW") that both UIs talk to and that can't be reached here.
 * A small HTTP server on 127.0.0.1 (plain JDK): the `jsonRequest?action=` API with its {"errorCode","result"} envelope
 * and cookie session, the env config, the NSI compilations, and the streams and pictures its data names. It does the
 * work on its own data (stubs/mw/mw-data.json, loaded at start) and keeps what the calls change in memory.
 * Sign-in is not rebuilt: login accepts the household of the data file only. Billing pages answer unpaid.
 * Error codes are the app's own, read from src/main/res/values.
 * Run alone: java -cp target/classes mw.MiddlewareServer
 */
package mw;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MiddlewareServer {

    public static final File DATA = new File("stubs/mw/mw-data.json");
    public static final File RES_VALUES = new File("src/main/res/values");

    private static final Set<String> OPEN_ACTIONS = new HashSet<>(java.util.Arrays.asList(
            "login", "reLogin", "logout", "registerNewHousehold", "requestPasswordChange", "requestNewHouseholdCode",
            "checkNewHouseholdCode", "getMainAssets", "getChannelServices", "getServiceList", "getChannelList",
            "getChannelCategoryList", "getAllCategoryList", "getAllContentShortList", "getVodItemInfo",
            "getSvodItemInfo", "sendDataByEmail"));

    private final JsonObject data;
    private final Map<String, Integer> errors;
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, Handler> actions = new LinkedHashMap<>();
    private final JsonArray history = new JsonArray();
    private final JsonArray searchHistory = new JsonArray();
    private final JsonArray orders = new JsonArray();
    private final JsonArray pvrOrders = new JsonArray();
    private final JsonArray bsaReports = new JsonArray();
    private final JsonArray cards = new JsonArray();
    private final Set<Long> reminders = new HashSet<>();
    private final Map<Long, JsonObject> bookmarks = new HashMap<>();
    private JsonObject rebill = new JsonObject();
    private long nextId = 900000;
    private HttpServer server;

    interface Handler {
        JsonElement handle(Map<String, String> q, String session) throws MwError;
    }

    static class MwError extends Exception {
        final int code;

        MwError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public MiddlewareServer() throws IOException {
        this(JsonParser.parseString(new String(Files.readAllBytes(DATA.toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject(), readIntegers(RES_VALUES));
    }

    MiddlewareServer(JsonObject data, Map<String, Integer> errors) {
        this.data = data;
        this.errors = errors;
        register();
    }

    public static void main(String[] args) throws IOException {
        MiddlewareServer mw = new MiddlewareServer();
        mw.start();
        System.out.println("MW stand-in on " + mw.baseUrl());
    }

    public int port() {
        return data.getAsJsonObject("config").get("mw_port").getAsInt();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port()), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The integer resources of the app, by name (the error codes live there). */
    static Map<String, Integer> readIntegers(File valuesDir) throws IOException {
        Map<String, Integer> out = new HashMap<>();
        Pattern integer = Pattern.compile("<integer name=\"([^\"]+)\">\\s*(-?\\d+)\\s*</integer>");
        File[] files = valuesDir.listFiles((dir, name) -> name.endsWith(".xml"));
        for (File file : files == null ? new File[0] : files) {
            Matcher m = integer.matcher(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            while (m.find()) {
                out.put(m.group(1), Integer.parseInt(m.group(2)));
            }
        }
        return out;
    }

    /** A refused payment or change: a server error (the app's auth_err_* codes end the session). */
    private static final String REFUSED = "srv_err_request_bad";

    private MwError error(String name, String message) {
        Integer code = errors.get(name);
        return new MwError(code == null ? 1 : code, message);
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/bsa")) {
                answerBsa(ex);
                return;
            }
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            if ("POST".equals(ex.getRequestMethod())) {
                String body = read(ex.getRequestBody());
                if (body.contains("=") && !body.trim().startsWith("{")) {
                    q.putAll(query(body));
                }
            }
            if (path.endsWith("/jsonRequest")) {
                answerAction(ex, q);
            } else if (path.equals("/config")) {
                send(ex, 200, "application/json", envelope(0, data.get("config")));
            } else if (path.contains("/nsi/v1/")) {
                answerNsi(ex, path);
            } else if (path.startsWith("/stream/")) {
                send(ex, 200, "application/vnd.apple.mpegurl", playlist(path));
            } else if (path.startsWith("/billing/") || path.startsWith("/payment/")) {
                // Card, Sberbank QR and in-app payment pages: billing is not rebuilt, every payment stays unpaid.
                send(ex, 200, "application/json", "{\"error_middleware\":1,\"status\":false,\"code\":1,"
                        + "\"message\":\"unpaid\"}");
            } else {
                send(ex, 404, "text/plain", "not found");
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    /**
     * The BSA statistics collector at the address getBsAnalyticsProperties gives: keeps each report the app posts
     * (gzip-compressed JSON); a GET answers the reports it keeps.
     */
    private void answerBsa(HttpExchange ex) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) {
            synchronized (this) {
                send(ex, 200, "application/json", bsaReports.toString());
            }
            return;
        }
        InputStream body = ex.getRequestBody();
        if ("gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-encoding"))) {
            body = new java.util.zip.GZIPInputStream(body);
        }
        JsonElement report = JsonParser.parseString(read(body));
        synchronized (this) {
            bsaReports.add(report);
        }
        send(ex, 200, "text/plain", "OK");
    }

    private void answerAction(HttpExchange ex, Map<String, String> q) throws IOException {
        String action = q.remove("action");
        String session = cookie(ex);
        Handler handler = actions.get(action);
        String reply;
        try {
            if (handler == null) {
                throw error("srv_err_request_bad", "unknown action " + action);
            }
            if (!OPEN_ACTIONS.contains(action) && !sessions.containsKey(session)) {
                throw error("auth_err_household_absent", "not logged in");
            }
            JsonElement result;
            synchronized (this) {
                result = handler.handle(q, session);
            }
            if ("login".equals(action) || "reLogin".equals(action)) {
                ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + result.getAsString() + "; Path=/");
                result = new JsonPrimitive("OK");
            }
            reply = envelope(0, result);
        } catch (MwError e) {
            reply = envelope(e.code, new JsonPrimitive(e.getMessage()));
        }
        send(ex, 200, "application/json", reply);
    }

    private void answerNsi(HttpExchange ex, String path) throws IOException {
        JsonObject nsi = data.getAsJsonObject("nsi");
        if (path.endsWith("/compilations") && path.contains("/screens/")) {
            send(ex, 200, "application/json", nsi.get("compilations").toString());
            return;
        }
        Matcher m = Pattern.compile("/compilations/(\\d+)/tiles").matcher(path);
        if (m.find()) {
            JsonArray tiles = new JsonArray();
            for (JsonElement vod : data.getAsJsonArray("vod")) {
                JsonObject item = vod.getAsJsonObject();
                JsonObject tile = new JsonObject();
                tile.addProperty("id", item.get("id").getAsLong());
                tile.addProperty("compilationId", Long.parseLong(m.group(1)));
                tile.addProperty("contentId", item.get("id").getAsLong());
                tile.addProperty("contentType", "ASSET");
                tile.addProperty("type", item.get("type").getAsString());
                tile.addProperty("kind", "GENERAL");
                tile.addProperty("purchaseType", "SUBSCRIPTION");
                tile.addProperty("parentalRating", item.get("prLevel").getAsInt());
                tile.addProperty("name", item.get("name").getAsString());
                tile.addProperty("order", tiles.size());
                tile.addProperty("new", false);
                tiles.add(tile);
            }
            send(ex, 200, "application/json", tiles.toString());
            return;
        }
        send(ex, 404, "text/plain", "not found");
    }

    /** A live or VOD stream: a short HLS media playlist whose segments are named after the stream. */
    private static String playlist(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1).replace(".m3u8", "");
        StringBuilder out = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n"
                + "#EXT-X-MEDIA-SEQUENCE:0\n");
        for (int i = 0; i < 3; i++) {
            out.append("#EXTINF:10.0,\n").append(name).append('-').append(i).append(".ts\n");
        }
        return out.append("#EXT-X-ENDLIST\n").toString();
    }

    private static String envelope(int code, JsonElement result) {
        JsonObject out = new JsonObject();
        out.addProperty("errorCode", code);
        out.add("result", result);
        return out.toString();
    }

    private static String cookie(HttpExchange ex) {
        List<String> cookies = ex.getRequestHeaders().get("Cookie");
        if (cookies != null) {
            for (String header : cookies) {
                for (String part : header.split(";")) {
                    String[] kv = part.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals("JSESSIONID")) {
                        return kv[1];
                    }
                }
            }
        }
        return "";
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                if (!pair.isEmpty()) {
                    String[] kv = pair.split("=", 2);
                    out.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
                }
            }
        }
        return out;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String read(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- data helpers ----

    private JsonArray array(String name) {
        return data.getAsJsonArray(name);
    }

    private static String need(Map<String, String> q, String name) throws MwError {
        String value = q.get(name);
        if (value == null || value.isEmpty()) {
            throw new MwError(-1, "missing " + name);
        }
        return value;
    }

    private long needLong(Map<String, String> q, String name) throws MwError {
        try {
            return Long.parseLong(need(q, name));
        } catch (MwError e) {
            throw error("srv_err_mandatory_params_missed", e.getMessage());
        } catch (NumberFormatException e) {
            throw error("srv_err_request_bad", "bad " + name);
        }
    }

    private static JsonObject byId(JsonArray items, long id) {
        for (JsonElement e : items) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject need(JsonArray items, long id, String what) throws MwError {
        JsonObject item = byId(items, id);
        if (item == null) {
            throw error("srv_err_movie_not_found", what + " " + id + " not found");
        }
        return item;
    }

    private static JsonObject copy(JsonObject o) {
        return o.deepCopy();
    }

    private static Set<Long> ids(String csv) {
        Set<Long> out = new HashSet<>();
        for (String s : csv == null ? new String[0] : csv.split(",")) {
            if (!s.trim().isEmpty()) {
                out.add(Long.parseLong(s.trim()));
            }
        }
        return out;
    }

    private static boolean flag(Map<String, String> q, String name) {
        return "true".equals(q.get(name)) || "1".equals(q.get(name));
    }

    private JsonObject household() {
        return data.getAsJsonObject("household");
    }

    private JsonObject account() {
        return data.getAsJsonObject("account");
    }

    private JsonObject mainMember() {
        for (JsonElement e : array("members")) {
            if (e.getAsJsonObject().get("type").getAsInt() == 1) {
                return e.getAsJsonObject();
            }
        }
        return array("members").get(0).getAsJsonObject();
    }

    private String url(String path) {
        return baseUrl() + path;
    }

    private JsonObject service(long id) {
        for (JsonElement g : array("serviceGroups")) {
            JsonObject s = byId(g.getAsJsonObject().getAsJsonArray("services"), id);
            if (s != null) {
                return s;
            }
        }
        return null;
    }

    private boolean subscribed(JsonArray serviceIds) {
        for (JsonElement id : serviceIds) {
            JsonObject s = service(id.getAsLong());
            // A rental service (purchaseType RENT) being on gives its items for rent, not by subscription.
            if (s != null && s.get("isSubscribed").getAsInt() == 1
                    && !(s.has("purchaseType") && "RENT".equals(s.get("purchaseType").getAsString()))) {
                return true;
            }
        }
        return false;
    }

    private JsonArray channels(boolean onlySubscribed) {
        JsonArray out = new JsonArray();
        for (JsonElement e : array("channels")) {
            JsonObject ch = copy(e.getAsJsonObject());
            ch.addProperty("isSubscribed", subscribed(ch.getAsJsonArray("idServices")) ? 1 : 0);
            ch.addProperty("playlist", url("/stream/channel-" + ch.get("id").getAsLong() + ".m3u8"));
            ch.addProperty("categoryId", ch.getAsJsonArray("categoryIds").get(0).getAsInt());
            if (!onlySubscribed || ch.get("isSubscribed").getAsInt() == 1) {
                out.add(ch);
            }
        }
        // in number order: the client keeps its channel list in the order it gets
        List<JsonElement> byNumber = new ArrayList<>();
        out.forEach(byNumber::add);
        byNumber.sort(java.util.Comparator.comparingInt(ch -> ch.getAsJsonObject().get("number").getAsInt()));
        out = new JsonArray();
        byNumber.forEach(out::add);
        return out;
    }

    /**
     * The schedule: each channel's day template of [name, minutes] laid out from the midnight two days back to the
     * midnight three days on, so that there is always a few days of programs around now. Ids are channel*100000+n.
     */
    private List<JsonObject> programs(long channelId) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray day = data.getAsJsonObject("schedule").getAsJsonArray(String.valueOf(channelId));
        if (day == null) {
            return out;
        }
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_YEAR, -2);
        long time = c.getTimeInMillis();
        long end = time + 5 * 24 * 3600_000L;
        int n = 0;
        while (time < end) {
            for (JsonElement e : day) {
                JsonArray slot = e.getAsJsonArray();
                long length = slot.get(1).getAsLong() * 60_000L;
                long id = channelId * 100000 + n++;
                JsonObject p = new JsonObject();
                p.addProperty("id", id);
                p.addProperty("channelId", channelId);
                p.addProperty("name", slot.get(0).getAsString());
                p.addProperty("description", slot.get(0).getAsString());
                p.addProperty("prLevel", -1);
                p.addProperty("startTime", time);
                p.addProperty("endTime", time + length);
                p.addProperty("genreId", 0);
                p.addProperty("isFavorite", reminders.contains(id) ? 1 : 0);
                JsonObject prices = new JsonObject();
                prices.addProperty("PVR", 0);
                p.add("servicePriceMap", prices);
                out.add(p);
                time += length;
            }
        }
        return out;
    }

    private JsonObject program(long id) throws MwError {
        for (JsonObject p : programs(id / 100000)) {
            if (p.get("id").getAsLong() == id) {
                return p;
            }
        }
        throw error("srv_err_movie_not_found", "program " + id + " not found");
    }

    private JsonObject vodShort(JsonObject item) {
        JsonObject out = new JsonObject();
        for (String key : new String[] {"id", "type", "name", "prLevel", "isHD", "srcImgFile", "contentProvider",
                "year", "serviceIds"}) {
            if (item.has(key)) {
                out.add(key, item.get(key));
            }
        }
        JsonObject order = byId(orders, item.get("id").getAsLong());
        out.addProperty("endVal", order == null ? 0 : order.get("endVal").getAsLong());
        return out;
    }

    private JsonObject vodItem(JsonObject item) {
        JsonObject out = copy(item);
        out.remove("seasons");
        long id = item.get("id").getAsLong();
        out.addProperty("srcAssetFile", url("/stream/vod-" + id + ".m3u8"));
        out.addProperty("srcTrailerFile", url("/stream/trailer-" + id + ".m3u8"));
        out.addProperty("isSubscribed", subscribed(item.getAsJsonArray("serviceIds")) ? 1 : 0);
        JsonObject bookmark = bookmarks.get(id);
        out.addProperty("lastBookmarkPosition", bookmark == null ? 0 : bookmark.get("position").getAsLong());
        JsonObject order = byId(orders, id);
        out.addProperty("endVal", order == null ? 0 : order.get("endVal").getAsLong());
        int episodes = 0;
        for (JsonElement s : seasons(item)) {
            episodes += s.getAsJsonObject().getAsJsonArray("episodes").size();
        }
        out.addProperty("qtySeries", episodes);
        return out;
    }

    private JsonArray seasons(JsonObject item) {
        JsonArray out = new JsonArray();
        if (!item.has("seasons")) {
            return out;
        }
        for (JsonElement s : item.getAsJsonArray("seasons")) {
            JsonObject season = copy(s.getAsJsonObject());
            for (JsonElement ep : season.getAsJsonArray("episodes")) {
                JsonObject episode = ep.getAsJsonObject();
                long id = episode.get("id").getAsLong();
                episode.addProperty("seasonNumber", season.get("number").getAsInt());
                episode.addProperty("srcAssetFile", url("/stream/episode-" + id + ".m3u8"));
                JsonObject bookmark = bookmarks.get(id);
                episode.addProperty("lastBookmarkPosition", bookmark == null ? 0 : bookmark.get("position").getAsLong());
            }
            out.add(season);
        }
        return out;
    }

    private JsonObject vod(long id) throws MwError {
        return need(array("vod"), id, "vod");
    }

    private boolean vodMatches(JsonObject item, Map<String, String> q) {
        Set<Long> categories = ids(q.get("categoryIds"));
        if (!categories.isEmpty()) {
            boolean any = false;
            for (JsonElement c : item.getAsJsonArray("categoryIds")) {
                any |= categories.contains(c.getAsLong());
            }
            if (!any) {
                return false;
            }
        }
        String keys = q.get("serviceBKeys");
        if (keys != null && !keys.isEmpty()) {
            boolean any = false;
            for (JsonElement sid : item.getAsJsonArray("serviceIds")) {
                JsonObject s = service(sid.getAsLong());
                any |= s != null && java.util.Arrays.asList(keys.split(",")).contains(s.get("sign").getAsString());
            }
            if (!any) {
                return false;
            }
        }
        if (q.containsKey("country") && !q.get("country").equals(item.get("country").getAsString())) {
            return false;
        }
        int year = item.get("year").getAsInt();
        return (!q.containsKey("fromYear") || year >= Integer.parseInt(q.get("fromYear")))
                && (!q.containsKey("toYear") || year <= Integer.parseInt(q.get("toYear")));
    }

    private static JsonArray slice(List<JsonObject> items, Map<String, String> q) {
        int from = q.containsKey("startIndex") ? Integer.parseInt(q.get("startIndex")) : 0;
        int to = q.containsKey("endIndex") ? Integer.parseInt(q.get("endIndex")) + 1 : items.size();
        JsonArray out = new JsonArray();
        for (int i = Math.max(from, 0); i < Math.min(to, items.size()); i++) {
            out.add(items.get(i));
        }
        return out;
    }

    private JsonArray serviceGroups() {
        return array("serviceGroups");
    }

    private JsonArray subscriptionChange(long serviceId, boolean subscribe) throws MwError {
        JsonObject s = service(serviceId);
        if (s == null) {
            throw error("srv_err_request_bad", "service " + serviceId + " not found");
        }
        if (subscribe && s.get("allowSubscription").getAsInt() != 1
                || !subscribe && s.get("allowUnsubscribe").getAsInt() != 1) {
            throw error(REFUSED, "not allowed");
        }
        s.addProperty("isSubscribed", subscribe ? 1 : 0);
        s.addProperty(subscribe ? "subscribeDate" : "unsubscribeDate", System.currentTimeMillis());
        JsonArray out = new JsonArray();
        out.add(s);
        return out;
    }

    private void charge(double price, String name, String serviceName) throws MwError {
        double balance = account().get("balance").getAsDouble();
        if (balance < price) {
            throw error(REFUSED, "not enough money");
        }
        account().addProperty("balance", balance - price);
        JsonObject record = new JsonObject();
        record.addProperty("name", name);
        record.addProperty("price", price);
        record.addProperty("commitDate", System.currentTimeMillis());
        record.addProperty("serviceName", serviceName);
        record.addProperty("serviceGroupName", "VOD");
        data.getAsJsonArray("payments").add(record);
    }

    private void put(String action, Handler handler) {
        actions.put(action, handler);
    }

    private static JsonPrimitive text(String s) {
        return new JsonPrimitive(s);
    }

    // ---- the actions ----

    private void register() {
        // Config, auth, registration
        put("login", (q, s) -> {
            JsonObject login = data.getAsJsonObject("login");
            if (!login.get("userName").getAsString().equals(q.get("userName"))
                    || !login.get("password").getAsString().equals(q.get("password"))) {
                throw error("auth_err_creds_bad", "wrong login or password");
            }
            String session = UUID.randomUUID().toString();
            sessions.put(session, q.get("macAddress"));
            return text(session);
        });
        put("reLogin", (q, s) -> {
            if (!sessions.containsKey(s)) {
                throw error("auth_err_device_bad", "unknown session");
            }
            sessions.put(s, q.get("macAddress"));
            return text(s);
        });
        put("logout", (q, s) -> {
            sessions.remove(s);
            return text("OK");
        });
        put("getHousehold", (q, s) -> household());
        put("setLanguage", (q, s) -> {
            household().addProperty("languageCode", need(q, "lang"));
            return text("OK");
        });
        put("registerNewHousehold", (q, s) -> {
            need(q, "billingExternalId");
            throw error("auth_err_household_bad", "registration is not open here");
        });
        put("requestPasswordChange", (q, s) -> {
            need(q, "billingExternalId");
            throw error("auth_err_household_bad", "unknown phone number");
        });
        put("requestNewHouseholdCode", (q, s) -> {
            need(q, "phone");
            throw error("auth_err_household_bad", "unknown phone number");
        });
        put("checkNewHouseholdCode", (q, s) -> {
            throw error("auth_err_creds_bad", "wrong code");
        });
        put("getBsAnalyticsProperties", (q, s) -> {
            JsonObject out = new JsonObject();
            out.addProperty("serverUrl", url("/bsa"));
            out.addProperty("middlewareId", "stand-in");
            return out;
        });

        // Household account, members, balance
        put("getAccountDetails", (q, s) -> {
            JsonObject out = copy(account());
            out.add("household", household());
            return out;
        });
        put("getBalance", (q, s) -> account().get("balance"));
        put("getMemberList", (q, s) -> array("members"));
        put("addMember", (q, s) -> {
            JsonObject m = new JsonObject();
            m.addProperty("id", nextId++);
            m.addProperty("type", 2);
            m.addProperty("name", need(q, "name"));
            m.addProperty("pin", need(q, "pin"));
            m.addProperty("prLevel", Integer.parseInt(need(q, "prLevel")));
            m.addProperty("spendingLimit", Double.parseDouble(need(q, "spendingLimit")));
            array("members").add(m);
            return m;
        });
        put("editMember", (q, s) -> {
            JsonObject m = need(array("members"), needLong(q, "memberId"), "member");
            for (String key : new String[] {"name", "pin"}) {
                if (q.containsKey(key)) {
                    m.addProperty(key, q.get(key));
                }
            }
            if (q.containsKey("prLevel")) {
                m.addProperty("prLevel", Integer.parseInt(q.get("prLevel")));
            }
            if (q.containsKey("spendingLimit")) {
                m.addProperty("spendingLimit", Double.parseDouble(q.get("spendingLimit")));
            }
            return m;
        });
        put("delMember", (q, s) -> {
            JsonObject m = need(array("members"), needLong(q, "memberId"), "member");
            if (m.get("type").getAsInt() == 1) {
                throw error("srv_err_request_bad", "the main member stays");
            }
            array("members").remove(m);
            return text("OK");
        });
        put("updateAccountByPhone", (q, s) -> {
            need(q, "phoneNumber");
            throw error(REFUSED, "payment by phone is not available");
        });
        put("getPromisedPaymentStatus", (q, s) -> data.getAsJsonObject("promisedPayment"));
        put("activatePromisedPayment", (q, s) -> {
            JsonObject pp = data.getAsJsonObject("promisedPayment");
            JsonObject available = pp.getAsJsonObject("promisedPaymentAvailable");
            if (!available.get("isAvailable").getAsBoolean()) {
                throw error(REFUSED, "promised payment is not available");
            }
            JsonObject active = pp.getAsJsonObject("activePromisedPayment");
            active.addProperty("isActive", true);
            active.add("parameters", available.get("parameters"));
            available.addProperty("isAvailable", false);
            double sum = available.getAsJsonArray("parameters").get(0).getAsJsonObject().get("sumAvailable").getAsDouble();
            account().addProperty("balance", account().get("balance").getAsDouble() + sum);
            return pp;
        });

        // Channels
        put("getChannelList", (q, s) -> {
            JsonArray all = channels(flag(q, "onlySubscribed"));
            if (!q.containsKey("ids")) {
                return all;
            }
            Set<Long> wanted = ids(q.get("ids"));
            JsonArray out = new JsonArray();
            for (JsonElement ch : all) {
                if (wanted.contains(ch.getAsJsonObject().get("id").getAsLong())) {
                    out.add(ch);
                }
            }
            return out;
        });
        put("getIRadioItemList", (q, s) -> array("radio"));
        put("getChannelCategoryList", (q, s) -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : array("channelCategories")) {
                JsonObject c = copy(e.getAsJsonObject());
                int count = 0;
                for (JsonElement ch : array("channels")) {
                    count += ch.getAsJsonObject().getAsJsonArray("categoryIds").contains(c.get("id")) ? 1 : 0;
                }
                c.addProperty("channelQuantity", count);
                c.addProperty("quantity", count);
                out.add(c);
            }
            return out;
        });
        put("setChannelProperty", (q, s) -> {
            JsonObject ch = need(array("channels"), needLong(q, "channelId"), "channel");
            for (String key : new String[] {"isFavorite", "isHidden"}) {
                if (q.containsKey(key)) {
                    ch.addProperty(key, flag(q, key) ? 1 : 0);
                }
            }
            return text("OK");
        });
        put("setChannelNumber", (q, s) -> {
            JsonObject channel = need(array("channels"), needLong(q, "channelId"), "channel");
            int number = Integer.parseInt(need(q, "number"));
            for (JsonElement other : array("channels")) {
                // the channel that had the number takes this channel's old one (the client swaps two channels)
                if (other.getAsJsonObject().get("number").getAsInt() == number) {
                    other.getAsJsonObject().add("number", channel.get("number"));
                }
            }
            channel.addProperty("number", number);
            return text("OK");
        });
        put("setContentRating", (q, s) -> {
            need(array("channels"), needLong(q, "contentId"), "channel")
                    .addProperty("prLevel", Integer.parseInt(need(q, "contentRatingId")));
            return text("OK");
        });
        put("getTrackingInfo", (q, s) -> {
            needLong(q, "channelId");
            JsonObject out = new JsonObject();
            out.add("trackings", new JsonArray());
            return out;
        });
        put("getChannelServices", (q, s) -> {
            JsonArray out = new JsonArray();
            JsonArray channels = channels(false);
            for (JsonElement g : serviceGroups()) {
                for (JsonElement e : g.getAsJsonObject().getAsJsonArray("services")) {
                    JsonObject service = copy(e.getAsJsonObject());
                    JsonArray members = new JsonArray();
                    for (JsonElement ch : channels) {
                        if (ch.getAsJsonObject().getAsJsonArray("idServices").contains(service.get("id"))) {
                            members.add(ch);
                        }
                    }
                    if (members.size() > 0 || "ALLPVR".equals(service.get("sign").getAsString())) {
                        service.add("channels", members);
                        out.add(service);
                    }
                }
            }
            return out;
        });

        // EPG, PVR, reminders
        put("getProgramList", (q, s) -> {
            long from = needLong(q, "startTime");
            long to = needLong(q, "endTime");
            JsonArray out = new JsonArray();
            for (JsonObject p : programs(needLong(q, "channelId"))) {
                if (p.get("endTime").getAsLong() > from && p.get("startTime").getAsLong() < to) {
                    out.add(p);
                }
            }
            return out;
        });
        put("getProgramListByIds", (q, s) -> {
            JsonArray out = new JsonArray();
            for (long id : ids(need(q, "ids"))) {
                try {
                    out.add(program(id));
                } catch (MwError gone) {
                    // a program that has left the schedule is left out
                }
            }
            return out;
        });
        put("getCurrentProgramList", (q, s) -> {
            int prev = q.containsKey("prevCount") ? Integer.parseInt(q.get("prevCount")) : 1;
            int next = q.containsKey("nextCount") ? Integer.parseInt(q.get("nextCount")) : 1;
            long now = System.currentTimeMillis();
            JsonArray out = new JsonArray();
            for (JsonElement ch : array("channels")) {
                long channelId = ch.getAsJsonObject().get("id").getAsLong();
                List<JsonObject> list = programs(channelId);
                for (int i = 0; i < list.size(); i++) {
                    JsonObject p = list.get(i);
                    if (p.get("startTime").getAsLong() <= now && now < p.get("endTime").getAsLong()) {
                        JsonObject entry = new JsonObject();
                        entry.addProperty("channelId", channelId);
                        entry.add("prevPrograms", slice(list.subList(Math.max(0, i - prev), i), new HashMap<>()));
                        entry.add("now", p);
                        entry.add("nextPrograms", slice(list.subList(i + 1, Math.min(list.size(), i + 1 + next)),
                                new HashMap<>()));
                        out.add(entry);
                    }
                }
            }
            return out;
        });
        put("getPvrLink", (q, s) -> {
            JsonObject p = program(needLong(q, "programId"));
            if (p.get("startTime").getAsLong() > System.currentTimeMillis()) {
                throw error("srv_err_movie_not_found", "the program has not started");
            }
            return text(url("/stream/pvr-" + p.get("id").getAsLong() + ".m3u8"));
        });
        put("getPvrList", (q, s) -> pvrOrders);
        put("orderPvr", (q, s) -> {
            JsonObject p = program(needLong(q, "programId"));
            JsonObject order = copy(p);
            order.addProperty("programId", p.get("id").getAsLong());
            order.addProperty("orderId", nextId++);
            order.addProperty("memberId", needLong(q, "memberId"));
            order.addProperty("serviceBkey", q.get("serviceBkey"));
            order.addProperty("isPaid", 0);
            order.addProperty("price", 0);
            order.addProperty("duration", (p.get("endTime").getAsLong() - p.get("startTime").getAsLong()) / 1000);
            order.addProperty("srcAssetFile", url("/stream/pvr-" + p.get("id").getAsLong() + ".m3u8"));
            pvrOrders.add(order);
            return order;
        });
        put("commitOrderPvr", (q, s) -> {
            JsonObject order = pvrOrder(needLong(q, "orderId"));
            order.addProperty("isPaid", 1);
            return order;
        });
        put("rollbackOrderPvr", (q, s) -> {
            pvrOrders.remove(pvrOrder(needLong(q, "orderId")));
            return text("OK");
        });
        put("addProgramReminder", (q, s) -> {
            reminders.add(program(needLong(q, "programId")).get("id").getAsLong());
            return reminderList();
        });
        put("removeProgramReminder", (q, s) -> {
            reminders.remove(needLong(q, "programId"));
            return reminderList();
        });

        // VOD catalogue
        put("getMainAssets", (q, s) -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : array("vod")) {
                if (vodMatches(e.getAsJsonObject(), q)) {
                    out.add(vodShort(e.getAsJsonObject()));
                }
            }
            return slice(out, q);
        });
        put("getAllContentShortList", (q, s) -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : array("vod")) {
                if (vodMatches(e.getAsJsonObject(), q)) {
                    out.add(vodShort(e.getAsJsonObject()));
                }
            }
            String sort = q.getOrDefault("sortType", "");
            if (sort.equals("rating")) {
                out.sort((a, b) -> Integer.compare(b.get("year").getAsInt(), a.get("year").getAsInt()));
            } else if (sort.equals("updateDate") || sort.equals("vodName")) {
                out.sort((a, b) -> a.get("name").getAsString().compareTo(b.get("name").getAsString()));
                if (flag(q, "reverse") && sort.equals("updateDate")) {
                    java.util.Collections.reverse(out);
                }
            }
            return slice(out, q);
        });
        put("getAllCategoryList", (q, s) -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : array("vodCategories")) {
                JsonObject c = copy(e.getAsJsonObject());
                JsonArray vodIds = new JsonArray();
                for (JsonElement v : array("vod")) {
                    JsonObject item = v.getAsJsonObject();
                    if ((c.get("id").getAsLong() == 0 || item.getAsJsonArray("categoryIds").contains(c.get("id")))
                            && vodMatches(item, q)) {
                        vodIds.add(item.get("id"));
                    }
                }
                c.addProperty("quantity", vodIds.size());
                if (flag(q, "getVodIds")) {
                    c.add("vodIds", vodIds);
                }
                out.add(c);
            }
            return out;
        });
        put("getCountries", (q, s) -> {
            Set<String> seen = new java.util.TreeSet<>();
            for (JsonElement v : array("vod")) {
                seen.add(v.getAsJsonObject().get("country").getAsString());
            }
            return new Gson().toJsonTree(seen);
        });
        put("getVodItemInfo", (q, s) -> vodItem(vod(needLong(q, "vodId"))));
        put("getSvodItemInfo", (q, s) -> vodItem(vod(needLong(q, "vodId"))));
        put("getSvodListByServiceId", (q, s) -> {
            JsonElement serviceId = new JsonPrimitive(needLong(q, "serviceId"));
            JsonArray out = new JsonArray();
            for (JsonElement v : array("vod")) {
                if (v.getAsJsonObject().getAsJsonArray("serviceIds").contains(serviceId)) {
                    out.add(vodShort(v.getAsJsonObject()));
                }
            }
            return out;
        });
        put("getSeasonsList", (q, s) -> seasons(vod(needLong(q, "vodId"))));
        put("getSeriesList", (q, s) -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement season : seasons(vod(needLong(q, "vodId")))) {
                for (JsonElement ep : season.getAsJsonObject().getAsJsonArray("episodes")) {
                    out.add(ep.getAsJsonObject());
                }
            }
            return slice(out, q);
        });
        put("getBookmarkList", (q, s) -> {
            JsonArray out = new JsonArray();
            JsonObject bookmark = bookmarks.get(needLong(q, "vodId"));
            if (bookmark != null) {
                out.add(bookmark);
            }
            return out;
        });
        put("registerSvod", (q, s) -> {
            needLong(q, "mfId");
            return text("OK");
        });
        put("addBookmark", (q, s) -> {
            long contentId = needLong(q, "contentId");
            JsonObject bookmark = new JsonObject();
            bookmark.addProperty("id", contentId);
            bookmark.addProperty("position", needLong(q, "position"));
            bookmark.addProperty("contentType", q.getOrDefault("contentType", "VOD"));
            bookmarks.put(contentId, bookmark);
            addHistory(contentId, q.getOrDefault("contentType", "VOD"), needLong(q, "position"));
            return bookmark;
        });
        put("getOrderedVodList", (q, s) -> {
            JsonArray out = new JsonArray();
            for (JsonElement o : orders) {
                out.add(vodShort(vod(o.getAsJsonObject().get("id").getAsLong())));
            }
            return out;
        });
        put("getIviSession", (q, s) -> {
            JsonObject out = new JsonObject();
            out.addProperty("userId", household().get("id").getAsLong());
            out.addProperty("session", s);
            return out;
        });

        // VOD ordering
        put("orderVod", (q, s) -> {
            JsonObject item = vod(needLong(q, "vodId"));
            JsonObject matrix = null;
            for (JsonElement m : item.getAsJsonArray("pricingMatrixList")) {
                if (m.getAsJsonObject().get("id").getAsLong() == needLong(q, "pricingMatrixId")) {
                    matrix = m.getAsJsonObject();
                }
            }
            if (matrix == null) {
                throw error("srv_err_request_bad", "no such price");
            }
            double price = matrix.get("price").getAsDouble();
            boolean enough = account().get("balance").getAsDouble() >= price;
            JsonObject ticket = null;
            if (enough) {
                charge(price, item.get("name").getAsString(), "VOD");
                ticket = new JsonObject();
                ticket.addProperty("id", item.get("id").getAsLong());
                ticket.addProperty("vodId", item.get("id").getAsLong());
                ticket.addProperty("orderId", nextId++);
                ticket.addProperty("endVal",
                        System.currentTimeMillis() + matrix.get("rentalPeriod").getAsLong() * 3600_000L);
                orders.add(ticket);
            }
            if (!"2".equals(q.get("version"))) {
                if (ticket == null) {
                    throw error(REFUSED, "not enough money");
                }
                return ticket;
            }
            JsonObject billing = new JsonObject();
            billing.addProperty("chargeAllowed", false);
            billing.addProperty("enoughMoney", enough);
            billing.addProperty("message", enough ? "OK" : "not enough money");
            JsonObject out = new JsonObject();
            out.add("mwResponse", ticket);
            out.add("billingResponse", billing);
            return out;
        });
        put("commitOrderVod", (q, s) -> {
            long orderId = needLong(q, "orderId");
            for (JsonElement o : orders) {
                if (o.getAsJsonObject().get("orderId").getAsLong() == orderId) {
                    return o;
                }
            }
            throw error("srv_err_request_bad", "no such order");
        });

        // Services / subscriptions
        put("getServiceList", (q, s) -> serviceGroups());
        put("addServiceToSubscription", (q, s) -> subscriptionChange(needLong(q, "serviceId"), true));
        put("removeServiceFromSubscription", (q, s) -> subscriptionChange(needLong(q, "serviceId"), false));
        put("getServiceListFromBilling", (q, s) -> {
            JsonArray out = new JsonArray();
            for (JsonElement g : serviceGroups()) {
                for (JsonElement e : g.getAsJsonObject().getAsJsonArray("services")) {
                    JsonObject service = e.getAsJsonObject();
                    if (service.get("isSubscribed").getAsInt() == 1) {
                        JsonObject c = new JsonObject();
                        c.addProperty("serviceName", service.get("name").getAsString());
                        c.addProperty("tariffName", g.getAsJsonObject().get("name").getAsString());
                        c.addProperty("typeName", service.get("defaultSubscriptionFeeType").getAsString());
                        c.addProperty("value", service.getAsJsonObject("servicePriceMap").get("Subscription").getAsDouble());
                        out.add(c);
                    }
                }
            }
            return out;
        });

        // Payments: cards and auto-payments are kept as records; the payment pages are billing and stay unpaid.
        put("getLinksFromBilling", (q, s) -> {
            JsonObject out = new JsonObject();
            out.add("cards", cards);
            return out;
        });
        put("addLinkInBilling", (q, s) -> {
            JsonObject out = new JsonObject();
            out.addProperty("url", url("/billing/link"));
            return out;
        });
        put("removeLinkInBilling", (q, s) -> {
            JsonObject card = null;
            for (JsonElement c : cards) {
                if (c.getAsJsonObject().get("cardId").getAsLong() == needLong(q, "cardId")) {
                    card = c.getAsJsonObject();
                }
            }
            if (card == null) {
                throw error("srv_err_request_bad", "no such card");
            }
            cards.remove(card);
            return new JsonObject();
        });
        put("addPaymentInBilling", (q, s) -> {
            need(q, "amount");
            JsonObject out = new JsonObject();
            out.addProperty("url", url("/billing/pay"));
            return out;
        });
        put("payInBilling", (q, s) -> {
            needLong(q, "cardId");
            throw error(REFUSED, "payment declined");
        });
        put("getRebillFromBilling", (q, s) -> rebill);
        put("addRebillInBilling", (q, s) -> {
            rebill = new JsonObject();
            rebill.addProperty("dogId", household().get("contract").getAsString());
            rebill.addProperty("amount", (int) Double.parseDouble(need(q, "amount")));
            rebill.addProperty("interval", Integer.parseInt(need(q, "interval")));
            rebill.addProperty("taskId", String.valueOf(nextId++));
            rebill.addProperty("cardNumber", q.getOrDefault("cardId", ""));
            rebill.addProperty("startDate", needLong(q, "startDate"));
            return new JsonObject();
        });
        put("removeRebillInBilling", (q, s) -> {
            if (!rebill.has("taskId") || !rebill.get("taskId").getAsString().equals(need(q, "taskId"))) {
                throw error("srv_err_request_bad", "no such auto-payment");
            }
            rebill = new JsonObject();
            return new JsonObject();
        });
        put("getOrderByYear", (q, s) -> {
            Map<Integer, Double> byMonth = new java.util.TreeMap<>();
            Calendar c = Calendar.getInstance();
            for (JsonElement p : array("payments")) {
                c.setTimeInMillis(p.getAsJsonObject().get("commitDate").getAsLong());
                byMonth.merge(c.get(Calendar.MONTH) + 1, p.getAsJsonObject().get("price").getAsDouble(), Double::sum);
            }
            JsonArray out = new JsonArray();
            for (Map.Entry<Integer, Double> e : byMonth.entrySet()) {
                JsonObject m = new JsonObject();
                m.addProperty("month", e.getKey());
                m.addProperty("amount", e.getValue());
                out.add(m);
            }
            return out;
        });
        put("getOrderListByMonth", (q, s) -> {
            int month = Integer.parseInt(need(q, "monthNumber"));
            Calendar c = Calendar.getInstance();
            JsonArray out = new JsonArray();
            for (JsonElement p : array("payments")) {
                c.setTimeInMillis(p.getAsJsonObject().get("commitDate").getAsLong());
                if (c.get(Calendar.MONTH) + 1 == month) {
                    out.add(p);
                }
            }
            return out;
        });

        // History, recommendations, search
        put("getHistoryWatchList", (q, s) -> {
            JsonArray out = new JsonArray();
            String type = q.get("contentType");
            int offset = q.containsKey("offset") ? Integer.parseInt(q.get("offset")) : 0;
            int limit = q.containsKey("limit") ? Integer.parseInt(q.get("limit")) : Integer.MAX_VALUE;
            for (int i = history.size() - 1; i >= 0; i--) {
                JsonObject h = history.get(i).getAsJsonObject();
                if (type == null || type.equals(h.get("contentType").getAsString())) {
                    if (offset-- <= 0 && out.size() < limit) {
                        out.add(h);
                    }
                }
            }
            return out;
        });
        put("removeFromHistoryList", (q, s) -> {
            JsonObject h = need(history, needLong(q, "id"), "history item");
            history.remove(h);
            return text("OK");
        });
        put("resetHistoryList", (q, s) -> {
            while (history.size() > 0) {
                history.remove(0);
            }
            return text("OK");
        });
        put("getRecommends", (q, s) -> {
            JsonObject out = new JsonObject();
            JsonArray list = new JsonArray();
            for (JsonElement v : array("vod")) {
                JsonObject item = v.getAsJsonObject();
                JsonObject r = new JsonObject();
                r.addProperty("id", item.get("id").getAsLong());
                r.addProperty("recommendationId", "vod-" + item.get("id").getAsLong());
                r.addProperty("contentType", "ASSET");
                r.addProperty("assetType", item.get("type").getAsString());
                r.addProperty("name", item.get("name").getAsString());
                r.add("vod", vodShort(item));
                list.add(r);
            }
            out.addProperty("id", "r" + list.size());
            out.add("recommendations", list);
            return out;
        });
        put("trackRecommends", (q, s) -> {
            need(q, "event");
            return text("OK");
        });
        put("search", (q, s) -> search(need(q, "searchString"), q));
        put("getSearchHistory", (q, s) -> {
            if (flag(q, "noServiceGroupId")) {
                return searchHistory;
            }
            JsonObject all = new JsonObject();
            all.addProperty("serviceGroupId", 0);
            all.add("requestArray", searchHistory);
            JsonArray out = new JsonArray();
            out.add(all);
            return out;
        });

        // Info services
        put("getItemInfo", (q, s) -> {
            JsonObject service = service(needLong(q, "serviceId"));
            String sign = service == null ? "" : service.get("sign").getAsString();
            if (sign.equals("NEWS")) {
                return array("news");
            }
            return data.getAsJsonObject("weather").get("days");
        });
        put("getListInfo", (q, s) -> {
            JsonObject service = service(needLong(q, "serviceId"));
            String sign = service == null ? "" : service.get("sign").getAsString();
            if (sign.equals("Currency")) {
                return array("currency");
            }
            JsonObject weather = data.getAsJsonObject("weather");
            return q.containsKey("parentHeaderId") ? weather.get("dayHeaders") : weather.get("locations");
        });

        // Misc
        put("sendDataByEmail", (q, s) -> {
            need(q, "message");
            return text("OK");
        });
    }

    private JsonObject pvrOrder(long orderId) throws MwError {
        for (JsonElement o : pvrOrders) {
            if (o.getAsJsonObject().get("orderId").getAsLong() == orderId) {
                return o.getAsJsonObject();
            }
        }
        throw error("srv_err_request_bad", "no such PVR order");
    }

    private JsonArray reminderList() {
        JsonArray out = new JsonArray();
        for (long id : reminders) {
            out.add(id);
        }
        return out;
    }

    private void addHistory(long contentId, String contentType, long position) {
        for (int i = 0; i < history.size(); i++) {
            if (history.get(i).getAsJsonObject().get("recordId").getAsLong() == contentId) {
                history.remove(i);
                break;
            }
        }
        JsonObject h = new JsonObject();
        h.addProperty("id", nextId++);
        h.addProperty("recordId", contentId);
        String type = "SERIES".equals(contentType) ? "EPISODE" : "PVR".equals(contentType) ? "PROGRAM" : "ASSET";
        h.addProperty("contentType", type);
        JsonObject item = byId(array("vod"), contentId);
        h.addProperty("name", item == null ? String.valueOf(contentId) : item.get("name").getAsString());
        h.addProperty("lastBookmarkPosition", position);
        h.addProperty("watchTime", System.currentTimeMillis());
        history.add(h);
    }

    private JsonArray search(String text, Map<String, String> q) {
        String needle = text.toLowerCase(java.util.Locale.ROOT);
        if (flag(q, "saveRequestInHistory") && !searchHistory.contains(new JsonPrimitive(text))) {
            searchHistory.add(text);
        }
        int group = q.containsKey("serviceGroupId") ? Integer.parseInt(q.get("serviceGroupId")) : 0;
        JsonArray out = new JsonArray();
        JsonArray channels = new JsonArray();
        for (JsonElement ch : channels(flag(q, "onlySubscribed"))) {
            if (ch.getAsJsonObject().get("name").getAsString().toLowerCase(java.util.Locale.ROOT).contains(needle)) {
                channels.add(ch);
            }
        }
        JsonArray programs = new JsonArray();
        for (JsonElement ch : array("channels")) {
            for (JsonObject p : programs(ch.getAsJsonObject().get("id").getAsLong())) {
                if (p.get("name").getAsString().toLowerCase(java.util.Locale.ROOT).contains(needle)
                        && p.get("endTime").getAsLong() > System.currentTimeMillis()) {
                    programs.add(p);
                    break;
                }
            }
        }
        JsonArray films = new JsonArray();
        JsonArray series = new JsonArray();
        for (JsonElement v : array("vod")) {
            JsonObject item = v.getAsJsonObject();
            if (item.get("name").getAsString().toLowerCase(java.util.Locale.ROOT).contains(needle)) {
                ("SERIES".equals(item.get("type").getAsString()) ? series : films).add(vodShort(item));
            }
        }
        JsonArray[] groups = {channels, programs, films, series};
        for (int i = 0; i < groups.length; i++) {
            if ((group == 0 || group == i + 1) && groups[i].size() > 0) {
                JsonObject g = new JsonObject();
                g.addProperty("serviceGroupId", i + 1);
                g.addProperty("quantity", groups[i].size());
                g.add("arrayOfObjects", groups[i]);
                out.add(g);
            }
        }
        return out;
    }
}
