/*
 * Stand-in for the middleware server (the "MW") that both UIs talk to and that can't be reached here.
 * A small HTTP server on 127.0.0.1 (plain JDK): the `jsonRequest?action=` API with its {"errorCode","result"} envelope
 * and cookie session, the env config, the NSI compilations, and the streams and pictures its data names (HLS playlists
 * of the media segments in stubs/mw/media). It does the work on its own data (stubs/mw/mw-data.json, loaded at start)
 * and keeps what the calls change in memory.
 * Sign-in is not rebuilt: login accepts the households of the data file and those registered by the phones it lists.
 * Billing pages answer unpaid (the payment pages keep what they are asked); the tutorial's slides are placeholders.
 * Error codes are the app's own, read from src/main/res/values.
 * Run alone: java -cp target/classes mw.MiddlewareServer
 */
package mw;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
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
    /** The media segments the streams are made of: 10 s each, made once with Debian's ffmpeg (see the README). */
    public static final File MEDIA = new File("stubs/mw/media");
    /** The tutorial's slides: a plain placeholder picture a slide, made once with Java AWT (see the README). */
    public static final File GUIDE = new File(MEDIA, "guide");
    private static final int SEGMENT_SECONDS = 10;

    private static final Set<String> OPEN_ACTIONS = new HashSet<>(java.util.Arrays.asList(
            "login", "reLogin", "logout", "registerNewHousehold", "requestPasswordChange", "requestNewHouseholdCode",
            "checkNewHouseholdCode", "getMainAssets", "getChannelServices", "getServiceList", "getChannelList",
            "getChannelCategoryList", "getCurrentProgramList", "getAllCategoryList", "getAllContentShortList", "getVodItemInfo",
            "getSvodItemInfo", "sendDataByEmail"));
    /** What the open API (Subscriber/openAPI) also answers without a session: the TV trial's reads. */
    private static final Set<String> TRIAL_ACTIONS = new HashSet<>(java.util.Arrays.asList(
            "getMemberList", "getProgramList", "getProgramListByIds", "getPvrList", "getRecommends", "getIRadioItemList"));

    private final JsonObject data;
    private final Map<String, Integer> errors;
    /** Each signed-in session's household: its entry in the data's "households". */
    private final Map<String, JsonObject> sessions = new HashMap<>();
    /** The household of the request being answered (the first one when the request has no session). */
    private JsonObject current;
    private final Map<String, Handler> actions = new LinkedHashMap<>();
    private final JsonArray bsaReports = new JsonArray();
    /** The requests the billing payment pages got: each page's name ("card", "sbol", ...) and its parameters. */
    private final JsonArray paymentRequests = new JsonArray();
    /** The ad events the app reported through the VAST tracking URLs ("<ad id>/<event>"), in order. */
    private final List<String> adEvents = new ArrayList<>();
    /** Fields an action's answer carries beside errorCode and result (billing's response to a subscription change). */
    private JsonObject rootFields = new JsonObject();
    private long nextId = 900000;
    private HttpServer server;
    private final PushServer push = new PushServer();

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
        for (JsonElement h : array("households")) {
            dateRecords(h.getAsJsonObject());
        }
        current = array("households").get(0).getAsJsonObject();
        register();
    }

    /**
     * A household's payments and auto-payment are dated in the data file by months back from now and a day of the month
     * ("monthsAgo", "day"), so that they are always this year's: their dates are set from that at start.
     */
    private static void dateRecords(JsonObject household) {
        for (JsonElement p : household.getAsJsonArray("payments")) {
            dated(p.getAsJsonObject(), "commitDate");
        }
        dated(household.getAsJsonObject("autoPayment"), "startDate");
    }

    private static void dated(JsonObject record, String key) {
        if (record.has("monthsAgo")) {
            Calendar c = Calendar.getInstance();
            int today = c.get(Calendar.DAY_OF_MONTH);
            c.add(Calendar.MONTH, -record.remove("monthsAgo").getAsInt());
            int day = record.remove("day").getAsInt();
            c.set(Calendar.DAY_OF_MONTH, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
            if (c.getTimeInMillis() > System.currentTimeMillis()) {
                c.set(Calendar.DAY_OF_MONTH, today);
            }
            c.set(Calendar.HOUR_OF_DAY, 10);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            record.addProperty(key, Math.min(c.getTimeInMillis(), System.currentTimeMillis()));
        }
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
        // the notification server listens where it can; the env config tells the devices where (ns_host:ns_port)
        data.getAsJsonObject("config").addProperty("ns_port", push.start());
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            push.stop();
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

    /** Billing's refusals, with billing's text (com.dramevan.NBNTV.NBNExceptionFactory's BILLING_ERROR_1 and _2). */
    private static final int BILLING_REFUSED = 1101;
    private static final int BILLING_CODE_WRONG = 1201;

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
            String last = path.substring(path.lastIndexOf('/') + 1);
            if (path.endsWith("/jsonRequest")) {
                answerAction(ex, q);
            } else if (actions.containsKey(last) && !q.containsKey("action")) {
                // an action named by the path instead of the query (the phone's NewHouseholdCodeRequest)
                q.put("action", last);
                answerAction(ex, q);
            } else if (path.equals("/config")) {
                send(ex, 200, "application/json", envelope(0, config()));
            } else if (path.equals("/ads/vast")) {
                send(ex, 200, "application/xml", vast());
            } else if (path.startsWith("/ads/track/")) {
                synchronized (this) {
                    adEvents.add(path.substring("/ads/track/".length()));
                }
                send(ex, 200, "text/plain", "");
            } else if (path.contains("/nsi/v1/")) {
                answerNsi(ex, path);
            } else if (path.startsWith("/stream/media/")) {
                File media = new File(MEDIA, path.substring("/stream/media/".length()));
                if (media.isFile() && media.getParentFile().equals(MEDIA)) {
                    send(ex, 200, "video/mp2t", Files.readAllBytes(media.toPath()));
                } else {
                    send(ex, 404, "text/plain", "not found");
                }
            } else if (path.startsWith("/stream/")) {
                String playlist = playlist(path);
                send(ex, playlist == null ? 404 : 200, "application/vnd.apple.mpegurl",
                        playlist == null ? "not found" : playlist);
            } else if (path.matches("/guide/[^/]+/[^/]+/[^/]+/\\d+/slide_\\d+\\.png")) {
                // the tutorial's slides, <guide_url>/<app>/<stb|mobile>/<language>/<size>/slide_<n>.png: the same
                // placeholder for every language and size
                File slide = new File(GUIDE, path.substring(path.lastIndexOf('/') + 1));
                if (slide.isFile()) {
                    send(ex, 200, "image/png", Files.readAllBytes(slide.toPath()));
                } else {
                    send(ex, 404, "text/plain", "not found");
                }
            } else if (path.matches("/logo/\\w+\\.png")) {
                // the radio stations' logos (their srcImgFile, on the MW's host): a placeholder picture a station
                File logo = new File(MEDIA, path.substring(1));
                send(ex, logo.isFile() ? 200 : 404, "image/png", logo.isFile() ? Files.readAllBytes(logo.toPath()) : new byte[0]);
            } else if (path.equals("/payment") && "GET".equals(ex.getRequestMethod())) {
                synchronized (this) {
                    send(ex, 200, "application/json", paymentRequests.toString());
                }
            } else if (path.startsWith("/billing/") || path.startsWith("/payment/")) {
                // Card, Sberbank QR and in-app payment pages: billing is not rebuilt, every payment stays unpaid. The
                // payment pages keep what they are asked (the action, amount and household), a GET on /payment answers it.
                if (path.startsWith("/payment/")) {
                    JsonObject request = new JsonObject();
                    request.addProperty("page", path.substring("/payment/".length()));
                    q.forEach(request::addProperty);
                    synchronized (this) {
                        paymentRequests.add(request);
                    }
                }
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
            if (!OPEN_ACTIONS.contains(action) && !sessions.containsKey(session)
                    && !(TRIAL_ACTIONS.contains(action) && ex.getRequestURI().getPath().contains("/openAPI/"))) {
                throw error("auth_err_household_absent", "not logged in");
            }
            JsonElement result;
            JsonObject root;
            synchronized (this) {
                rootFields = new JsonObject();
                current = sessions.containsKey(session) ? sessions.get(session)
                        : array("households").get(0).getAsJsonObject();
                result = handler.handle(q, session);
                root = rootFields;
            }
            if ("login".equals(action) || "reLogin".equals(action)) {
                ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + result.getAsString() + "; Path=/");
                result = new JsonPrimitive("OK");
            }
            JsonObject answer = JsonParser.parseString(envelope(0, result)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> field : root.entrySet()) {
                answer.add(field.getKey(), field.getValue());
            }
            reply = answer.toString();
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
                tile.addProperty("contentType", item.get("type").getAsString());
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

    /**
     * A stream the data names, as an HLS media playlist of the 10-second segments in stubs/mw/media (a solid colour
     * with silence, or silence alone for radio), each one a discontinuity of its own: live (channels, radio) a window
     * of the last three that moves with the clock; a film, trailer, episode or recorded program as long as the data
     * says, a program still on the air up to now (a film, trailer or episode behind a master playlist). A channel
     * with audio tracks ("extendedAudioTracks") is behind a master playlist too, its tracks audio renditions: the
     * default one the stream's own sound, each other one an audio-only stream of its own (silence). Null for a
     * stream the data doesn't have.
     */
    private String playlist(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1).replace(".m3u8", "");
        int dash = name.lastIndexOf('-');
        String kind = dash < 0 ? name : name.substring(0, dash);
        long id;
        try {
            id = Long.parseLong(name.substring(dash + 1));
        } catch (NumberFormatException e) {
            return null;
        }
        if ((kind.equals("vod") || kind.equals("trailer") || kind.equals("episode")) && !path.startsWith("/stream/sd/")) {
            // on demand: a master playlist naming its one variant (the segments' bit rate and picture), as HLS servers do
            return playlist("/stream/sd/" + name) == null ? null : "#EXTM3U\n#EXT-X-VERSION:3\n"
                    + "#EXT-X-STREAM-INF:BANDWIDTH=16000,RESOLUTION=320x180\n" + url("/stream/sd/" + name + ".m3u8") + "\n";
        }
        JsonObject channel = kind.equals("channel") ? byId(array("channels"), id) : null;
        if (channel != null && channel.has("extendedAudioTracks") && path.equals("/stream/" + name + ".m3u8")) {
            StringBuilder master = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n");
            for (JsonElement t : channel.getAsJsonArray("extendedAudioTracks")) {
                JsonObject track = t.getAsJsonObject();
                master.append("#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"audio\",LANGUAGE=\"")
                        .append(track.get("iso6393Code").getAsString()).append("\",NAME=\"")
                        .append(track.get("name").getAsString()).append("\",AUTOSELECT=YES")
                        .append(track.get("pid").equals(channel.get("defaultPid")) ? ",DEFAULT=YES" : ",URI=\""
                                + url("/stream/audio/" + track.get("pid").getAsString() + "/" + name + ".m3u8") + "\"")
                        .append('\n');
            }
            return master.append("#EXT-X-STREAM-INF:BANDWIDTH=16000,RESOLUTION=320x180,AUDIO=\"audio\"\n")
                    .append(url("/stream/sd/" + name + ".m3u8")).append('\n').toString();
        }
        long now = System.currentTimeMillis();
        synchronized (this) {
            try {
                switch (kind) {
                    case "channel":
                        return channel == null ? null : segments(path.startsWith("/stream/audio/") ? "radio.ts"
                                : "video.ts", now / 1000 - 30, now / 1000, false);
                    case "radio":
                        return byId(array("radio"), id) == null ? null
                                : segments("radio.ts", now / 1000 - 30, now / 1000, false);
                    case "vod":
                        return segments("video.ts", 0, vod(id).get("duration").getAsLong(), true);
                    case "trailer":
                        return segments("video.ts", 0, vod(id).get("trailerDuration").getAsLong(), true);
                    case "episode":
                        for (JsonElement v : array("vod")) {
                            for (JsonElement season : seasons(v.getAsJsonObject())) {
                                JsonObject episode = byId(season.getAsJsonObject().getAsJsonArray("episodes"), id);
                                if (episode != null) {
                                    return segments("video.ts", 0, episode.get("duration").getAsLong(), true);
                                }
                            }
                        }
                        return null;
                    case "ad":
                        JsonObject ad = byId(array("ads"), id);
                        return ad == null ? null : segments("ad.ts", 0, ad.get("duration").getAsLong(), true);
                    case "pvr":
                        JsonObject p = program(id);
                        long end = Math.min(p.get("endTime").getAsLong(), now);
                        return segments("video.ts", 0, (end - p.get("startTime").getAsLong()) / 1000,
                                p.get("endTime").getAsLong() <= now);
                    default:
                        return null;
                }
            } catch (MwError notFound) {
                return null;
            }
        }
    }

    /** The media playlist of the segment file repeated from second `from` to second `to` (live: by the clock). */
    private String segments(String file, long from, long to, boolean ended) {
        long first = from / SEGMENT_SECONDS;
        long count = Math.max(1, (to - from + SEGMENT_SECONDS - 1) / SEGMENT_SECONDS);
        StringBuilder out = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:")
                .append(SEGMENT_SECONDS).append('\n');
        out.append(ended ? "#EXT-X-PLAYLIST-TYPE:VOD\n" : "").append("#EXT-X-MEDIA-SEQUENCE:").append(first)
                .append("\n#EXT-X-DISCONTINUITY-SEQUENCE:").append(first).append('\n');
        for (long i = 0; i < count; i++) {
            out.append(i == 0 ? "" : "#EXT-X-DISCONTINUITY\n").append("#EXTINF:").append(SEGMENT_SECONDS)
                    .append(".0,\n").append(url("/stream/media/" + file)).append('\n');
        }
        return out.append(ended ? "#EXT-X-ENDLIST\n" : "").toString();
    }

    /** The env config, its relative URLs (the ad servers') made this server's. */
    private JsonObject config() {
        JsonObject out = copy(data.getAsJsonObject("config"));
        for (Map.Entry<String, JsonElement> e : out.entrySet()) {
            if (e.getKey().startsWith("ad_advertParams") && e.getValue().isJsonArray()) {
                for (JsonElement integration : e.getValue().getAsJsonArray()) {
                    JsonObject adServer = integration.getAsJsonObject();
                    adServer.addProperty("url", absolute(adServer.get("url").getAsString()));
                }
            }
        }
        return out;
    }

    private String absolute(String url) {
        return url.startsWith("/") ? url(url) : url;
    }

    /**
     * The ad server's answer: a VAST document with each ad of the data as a linear creative of its duration, its media
     * the ad's HLS stream, its impression, error and tracking events reported back here.
     */
    private String vast() {
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<VAST version=\"3.0\">\n");
        for (JsonElement e : array("ads")) {
            JsonObject ad = e.getAsJsonObject();
            long id = ad.get("id").getAsLong();
            long seconds = ad.get("duration").getAsLong();
            String track = url("/ads/track/" + id + "/");
            out.append("<Ad id=\"").append(id).append("\"><InLine><AdSystem>MW stand-in</AdSystem><AdTitle>")
                    .append(ad.get("title").getAsString()).append("</AdTitle>\n<Impression>").append(track)
                    .append("impression</Impression><Error>").append(track).append("error</Error>\n")
                    .append("<Creatives><Creative><Linear><Duration>")
                    .append(String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60))
                    .append("</Duration>\n<TrackingEvents>");
            for (String event : new String[] {"start", "firstQuartile", "midpoint", "thirdQuartile", "complete", "mute",
                    "unmute"}) {
                out.append("<Tracking event=\"").append(event).append("\">").append(track).append(event)
                        .append("</Tracking>");
            }
            out.append("</TrackingEvents>\n<MediaFiles><MediaFile delivery=\"streaming\" ")
                    .append("type=\"application/x-mpegURL\" width=\"320\" height=\"180\">")
                    .append(url("/stream/ad-" + id + ".m3u8"))
                    .append("</MediaFile></MediaFiles></Linear></Creative></Creatives></InLine></Ad>\n");
        }
        return out.append("</VAST>\n").toString();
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
        send(ex, status, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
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
        return current.getAsJsonObject("household");
    }

    /** The household as the app gets it: its ad server's URL made this server's. */
    private JsonObject householdOut() {
        JsonObject out = copy(household());
        if (out.has("advertUrl")) {
            out.addProperty("advertUrl", absolute(out.get("advertUrl").getAsString()));
        }
        return out;
    }

    private JsonObject account() {
        return current.getAsJsonObject("account");
    }

    private JsonArray members() {
        return current.getAsJsonArray("members");
    }

    private JsonArray payments() {
        return current.getAsJsonArray("payments");
    }

    private JsonArray cards() {
        return current.getAsJsonArray("cards");
    }

    private JsonObject mainMember() {
        for (JsonElement e : members()) {
            if (e.getAsJsonObject().get("type").getAsInt() == 1) {
                return e.getAsJsonObject();
            }
        }
        return members().get(0).getAsJsonObject();
    }

    /** The current household's payments since the first day of the month eleven months back. */
    private List<JsonObject> paymentsOfTheYear() {
        Calendar from = Calendar.getInstance();
        from.add(Calendar.MONTH, -11);
        from.set(Calendar.DAY_OF_MONTH, 1);
        from.set(Calendar.HOUR_OF_DAY, 0);
        from.set(Calendar.MINUTE, 0);
        from.set(Calendar.SECOND, 0);
        from.set(Calendar.MILLISECOND, 0);
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement p : payments()) {
            if (p.getAsJsonObject().get("commitDate").getAsLong() >= from.getTimeInMillis()) {
                out.add(p.getAsJsonObject());
            }
        }
        return out;
    }

    private JsonObject byCardId(long cardId) {
        for (JsonElement c : cards()) {
            if (c.getAsJsonObject().get("cardId").getAsLong() == cardId) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject card(long cardId) throws MwError {
        JsonObject card = byCardId(cardId);
        if (card == null) {
            throw error("srv_err_request_bad", "no such card");
        }
        return card;
    }

    /** The SMS that billing sends to the phone (its code and password), or billing's refusal of an unknown number. */
    private JsonObject sms(String phone) throws MwError {
        for (JsonElement e : array("sms")) {
            if (e.getAsJsonObject().get("phone").getAsString().equals(phone)) {
                return e.getAsJsonObject();
            }
        }
        throw new MwError(BILLING_REFUSED, "Номер телефона не найден");
    }

    /** The household registered to the phone, or billing's refusal. */
    private JsonObject registered(String phone) throws MwError {
        JsonObject entry = householdBy("phone", phone);
        if (entry == null) {
            throw new MwError(BILLING_REFUSED, "Абонент с этим номером телефона не найден");
        }
        return entry;
    }

    /** The household of the data file whose field (e.g. "phone") has the value, or null. */
    private JsonObject householdBy(String field, String value) {
        for (JsonElement h : array("households")) {
            JsonObject entry = h.getAsJsonObject();
            if (entry.has(field) && entry.get(field).getAsString().equals(value)) {
                return entry;
            }
        }
        return null;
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

    /** Whether the current household has the service on. */
    private boolean isOn(JsonObject service) {
        return current.getAsJsonArray("subscriptions").contains(service.get("id"));
    }

    private boolean subscribed(JsonArray serviceIds) {
        for (JsonElement id : serviceIds) {
            JsonObject s = service(id.getAsLong());
            // A rental service (purchaseType RENT) being on gives its items for rent, not by subscription.
            if (s != null && isOn(s)
                    && !(s.has("purchaseType") && "RENT".equals(s.get("purchaseType").getAsString()))) {
                return true;
            }
        }
        return false;
    }

    private JsonArray channels(boolean onlySubscribed) {
        return stations("channels", "channel", onlySubscribed);
    }

    /** The TV channels or radio stations (the data's list, their stream's name) as the current household has them. */
    private JsonArray stations(String list, String stream, boolean onlySubscribed) {
        JsonArray out = new JsonArray();
        for (JsonElement e : array(list)) {
            JsonObject ch = copy(e.getAsJsonObject());
            ch.addProperty("isSubscribed", subscribed(ch.getAsJsonArray("idServices")) ? 1 : 0);
            ch.addProperty("playlist", url("/stream/" + stream + "-" + ch.get("id").getAsLong() + ".m3u8"));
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
     * Each can be recorded (PVR), watched from the archive (LXDTV) and, on the air, paused and rewound (SO) at no charge.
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
                p.addProperty("isFavorite", own("reminders").contains(new JsonPrimitive(id)) ? 1 : 0);
                JsonObject prices = new JsonObject();
                prices.addProperty("PVR", 0);
                prices.addProperty("LXDTV", 0);
                prices.addProperty("SO", 0);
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
        JsonObject order = byId(own("orders"), item.get("id").getAsLong());
        out.addProperty("endVal", order == null ? 0 : order.get("endVal").getAsLong());
        return out;
    }

    private JsonObject vodItem(JsonObject item) {
        JsonObject out = copy(item);
        out.remove("seasons");
        long id = item.get("id").getAsLong();
        out.addProperty("srcAssetFile", url("/stream/vod-" + id + ".m3u8"));
        out.addProperty("srcTrailerFile", url("/stream/trailer-" + id + ".m3u8"));
        JsonObject bookmark = byId(own("bookmarks"), id);
        out.addProperty("lastBookmarkPosition", bookmark == null ? 0 : bookmark.get("position").getAsLong());
        JsonObject order = byId(own("orders"), id);
        out.addProperty("endVal", order == null ? 0 : order.get("endVal").getAsLong());
        // by a subscribed service, or rented: an order whose end is still ahead holds the film
        out.addProperty("isSubscribed", subscribed(item.getAsJsonArray("serviceIds"))
                || out.get("endVal").getAsLong() > System.currentTimeMillis() ? 1 : 0);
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
                JsonObject bookmark = byId(own("bookmarks"), id);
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
        if (!categories.isEmpty() && !categories.contains(0L)) { // category 0 is "all", as getAllCategoryList counts it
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
        // the phone's sections: how the item is got (any of the types asked), and whether it can be downloaded
        String purchaseTypes = q.get("purchaseTypes");
        if (purchaseTypes != null && !purchaseTypes.isEmpty()) {
            boolean any = false;
            for (JsonElement type : item.getAsJsonArray("purchaseTypes")) {
                any |= java.util.Arrays.asList(purchaseTypes.split(",")).contains(type.getAsString());
            }
            if (!any) {
                return false;
            }
        }
        if (flag(q, "isOfflinePlaybackEnabled") && item.get("isOfflinePlaybackEnabled").getAsInt() != 1) {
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

    /** The service catalogue as the current household has it: each service and group marked subscribed or not. */
    private JsonArray serviceGroups() {
        JsonArray out = new JsonArray();
        for (JsonElement e : array("serviceGroups")) {
            JsonObject group = copy(e.getAsJsonObject());
            boolean any = false;
            for (JsonElement service : group.getAsJsonArray("services")) {
                any |= subscribedCopy(service.getAsJsonObject());
            }
            group.addProperty("isSubscribed", any ? 1 : 0);
            out.add(group);
        }
        return out;
    }

    /** Marks a copy of a service with the current household's state of it; true when it is on. */
    private boolean subscribedCopy(JsonObject service) {
        boolean on = isOn(service);
        service.addProperty("isSubscribed", on ? 1 : 0);
        JsonObject dates = current.has("serviceDates") ? current.getAsJsonObject("serviceDates") : new JsonObject();
        if (dates.has(service.get("id").getAsString())) {
            for (Map.Entry<String, JsonElement> date : dates.getAsJsonObject(service.get("id").getAsString())
                    .entrySet()) {
                service.add(date.getKey(), date.getValue());
            }
        }
        return on;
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
        JsonArray on = current.getAsJsonArray("subscriptions");
        on.remove(s.get("id"));
        if (subscribe) {
            on.add(s.get("id"));
        }
        if (!current.has("serviceDates")) {
            current.add("serviceDates", new JsonObject());
        }
        JsonObject dates = current.getAsJsonObject("serviceDates");
        if (!dates.has(String.valueOf(serviceId))) {
            dates.add(String.valueOf(serviceId), new JsonObject());
        }
        dates.getAsJsonObject(String.valueOf(serviceId))
                .addProperty(subscribe ? "subscribeDate" : "unsubscribeDate", System.currentTimeMillis());
        if (subscribe) { // on again: no longer going off
            dates.getAsJsonObject(String.valueOf(serviceId)).remove("unsubscribeDate");
        }
        s = copy(s);
        subscribedCopy(s);
        // Billing's word on the change: on at once, off at the end of the month paid for.
        Calendar end = Calendar.getInstance();
        end.set(Calendar.DAY_OF_MONTH, 1);
        end.add(Calendar.MONTH, 1);
        JsonObject billing = new JsonObject();
        billing.addProperty("action", subscribe ? "subscribe" : "switch off");
        billing.add("connectedItems", new JsonArray());
        billing.add("disconnectedItems", new JsonArray());
        billing.getAsJsonArray(subscribe ? "connectedItems" : "disconnectedItems").add(serviceId);
        billing.addProperty("actionDate", subscribe ? System.currentTimeMillis() : end.getTimeInMillis());
        rootFields.add("billingResponse", billing);
        long group = s.get("serviceGroupId").getAsLong();
        notifyDevices("ALLPVR".equals(s.get("sign").getAsString()) ? "PVR_SUBSCRIPTION"
                : group == 3 ? "VOD_SUBSCRIPTION" : group == 4 ? "SVOD" : "SUBSCRIPTION", idParams(serviceId));
        JsonArray out = new JsonArray();
        out.add(s);
        return out;
    }

    /**
     * The household's promised payment as the app reads it: on offer (its sum, valid for its days from now), or active
     * until the date it was given for; the message tells which.
     */
    private JsonObject promisedPayment() {
        JsonObject pp = current.getAsJsonObject("promisedPayment");
        long now = System.currentTimeMillis();
        if (pp.get("active").getAsBoolean() && pp.get("validUntil").getAsLong() < now) {
            pp.addProperty("active", false);
        }
        boolean active = pp.get("active").getAsBoolean();
        boolean available = pp.get("available").getAsBoolean() && !active;
        JsonObject parameters = new JsonObject();
        parameters.add("name", pp.get("name"));
        parameters.add("sumAvailable", pp.get("sum"));
        parameters.addProperty("validUntil", active ? pp.get("validUntil").getAsLong()
                : now + pp.get("days").getAsLong() * 24 * 3600_000L);
        JsonArray list = new JsonArray();
        list.add(parameters);
        JsonObject out = new JsonObject();
        out.add("householdId", household().get("id"));
        out.add("message", data.getAsJsonObject("promisedPaymentMessages")
                .get(active ? "active" : available ? "available" : "unavailable"));
        JsonObject activePayment = new JsonObject();
        activePayment.addProperty("isActive", active);
        activePayment.add("parameters", active ? list : new JsonArray());
        out.add("activePromisedPayment", activePayment);
        JsonObject offer = new JsonObject();
        offer.addProperty("isAvailable", available);
        offer.add("parameters", available ? list : new JsonArray());
        out.add("promisedPaymentAvailable", offer);
        return out;
    }

    /** Pushes an event to the devices of the current household. */
    private void notifyDevices(String event, JsonObject params) {
        push.push(household().get("id").getAsLong(), event, params);
    }

    private static JsonObject idParams(long id) {
        JsonObject params = new JsonObject();
        params.addProperty("id", id);
        return params;
    }

    /** A news item for the current household alone, pushed to its devices. */
    private void personalNews(String title, String text) {
        if (!current.has("news")) {
            current.add("news", new JsonArray());
        }
        JsonObject item = new JsonObject();
        item.addProperty("id", nextId++);
        item.addProperty("date", new java.text.SimpleDateFormat("dd.MM.yyyy").format(new java.util.Date()));
        item.addProperty("title", title);
        item.addProperty("text", text);
        item.addProperty("isIndividual", 1);
        item.addProperty("priority", 1);
        item.addProperty("sender", "Оператор");
        current.getAsJsonArray("news").add(item);
        JsonObject params = idParams(item.get("id").getAsLong());
        params.addProperty("header", title);
        params.addProperty("message", text);
        params.add("sender", item.get("sender"));
        notifyDevices("NEWS", params);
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
        payments().add(record);
        double left = account().get("balance").getAsDouble();
        if (left < account().get("monthlyPayment").getAsDouble()) {
            JsonObject params = idParams(nextId++);
            params.addProperty("header", "Недостаточно средств");
            params.addProperty("message", "На счёте " + left + " руб. Пополните счёт на "
                    + account().get("recommendPayment").getAsDouble() + " руб.");
            params.addProperty("sender", "Оператор");
            notifyDevices("LOWFUNDS", params);
        }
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
            for (JsonElement h : array("households")) {
                JsonObject login = h.getAsJsonObject().getAsJsonObject("login");
                if (login.get("userName").getAsString().equals(q.get("userName"))
                        && login.get("password").getAsString().equals(q.get("password"))) {
                    if (h.getAsJsonObject().has("migrated")) {
                        throw error("auth_err_household_migrated", "household moved to another service");
                    }
                    String session = UUID.randomUUID().toString();
                    sessions.put(session, h.getAsJsonObject());
                    return text(session);
                }
            }
            throw error("auth_err_creds_bad", "wrong login or password");
        });
        put("reLogin", (q, s) -> {
            if (!sessions.containsKey(s)) {
                throw error("auth_err_device_bad", "unknown session");
            }
            return text(s);
        });
        put("logout", (q, s) -> {
            sessions.remove(s);
            return text("OK");
        });
        put("getHousehold", (q, s) -> householdOut());
        put("setLanguage", (q, s) -> {
            household().addProperty("languageCode", need(q, "lang"));
            return text("OK");
        });
        // Registration and password recovery go through billing, which sends the SMS the data file lists ("sms": the
        // code and the password each phone gets). Billing's refusals carry its own text, under the codes the app shows
        // that text for: 1101 and 1201 (NBNExceptionFactory keeps their text), 1103 (the phone's LoginCallback: the
        // number has a household already, its password is sent again).
        put("registerNewHousehold", (q, s) -> {
            String phone = need(q, "billingExternalId");
            JsonObject sms = sms(phone);
            if (householdBy("phone", phone) != null) {
                throw new MwError("3".equals(q.get("version")) ? 1103 : BILLING_REFUSED,
                        "На этот номер уже зарегистрирован абонент. Пароль отправлен в SMS");
            }
            JsonObject entry = copy(data.getAsJsonObject("newHousehold"));
            long id = 0;
            for (JsonElement h : array("households")) {
                id = Math.max(id, h.getAsJsonObject().getAsJsonObject("household").get("id").getAsLong());
            }
            JsonObject household = entry.getAsJsonObject("household");
            household.addProperty("id", id + 1);
            household.addProperty("username", phone);
            household.addProperty("contract", phone);
            JsonObject login = new JsonObject();
            login.addProperty("userName", phone);
            login.add("password", sms.get("password"));
            entry.add("login", login);
            entry.addProperty("phone", phone);
            entry.addProperty("confirmed", false);
            for (JsonElement m : entry.getAsJsonArray("members")) {
                m.getAsJsonObject().addProperty("id", nextId++);
            }
            array("households").add(entry);
            return text("Пароль отправлен в SMS");
        });
        put("requestPasswordChange", (q, s) -> {
            String phone = need(q, "billingExternalId");
            registered(phone).getAsJsonObject("login").add("password", sms(phone).get("password"));
            return text("Новый пароль отправлен в SMS");
        });
        put("requestNewHouseholdCode", (q, s) -> {
            String phone = need(q, "phone");
            registered(phone);
            if (!sms(phone).has("code")) {
                throw new MwError(BILLING_REFUSED, "Код на этот номер не отправляется");
            }
            return text("Код отправлен в SMS");
        });
        put("checkNewHouseholdCode", (q, s) -> {
            String phone = need(q, "phone");
            JsonObject entry = registered(phone);
            JsonObject sms = sms(phone);
            if (!sms.has("code") || !sms.get("code").getAsString().equals(q.get("code"))) {
                throw new MwError(BILLING_CODE_WRONG, "Неверный код");
            }
            entry.addProperty("confirmed", true);
            return text("Пароль отправлен в SMS");
        });
        put("getBsAnalyticsProperties", (q, s) -> {
            JsonObject out = new JsonObject();
            // the collector's host: the app posts to it under its bsa_cdc_api_query (bsa/cdc), the path answerBsa takes
            out.addProperty("serverUrl", baseUrl());
            out.addProperty("middlewareId", "stand-in");
            return out;
        });

        // Household account, members, balance
        put("getAccountDetails", (q, s) -> {
            JsonObject out = copy(account());
            out.add("household", householdOut());
            return out;
        });
        put("getBalance", (q, s) -> account().get("balance"));
        put("getMemberList", (q, s) -> members());
        put("addMember", (q, s) -> {
            JsonObject m = new JsonObject();
            m.addProperty("id", nextId++);
            m.addProperty("type", 2);
            m.addProperty("name", need(q, "name"));
            m.addProperty("pin", need(q, "pin"));
            m.addProperty("prLevel", Integer.parseInt(need(q, "prLevel")));
            m.addProperty("spendingLimit", Double.parseDouble(need(q, "spendingLimit")));
            members().add(m);
            return m;
        });
        put("editMember", (q, s) -> {
            JsonObject m = need(members(), needLong(q, "memberId"), "member");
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
            JsonObject m = need(members(), needLong(q, "memberId"), "member");
            if (m.get("type").getAsInt() == 1) {
                throw error("srv_err_request_bad", "the main member stays");
            }
            members().remove(m);
            return text("OK");
        });
        // A top-up from the mobile phone's account: billing creates the payment and asks the phone to confirm it by
        // SMS; billing is not rebuilt, so it stays unpaid and the balance stays as it is.
        put("updateAccountByPhone", (q, s) -> {
            String phone = need(q, "phoneNumber");
            int amount;
            try {
                amount = Integer.parseInt(need(q, "amount"));
            } catch (NumberFormatException e) {
                amount = 0;
            }
            if (!phone.matches("[78]?9\\d{9}") || amount <= 0) {
                throw error(REFUSED, "Неверный номер телефона или сумма");
            }
            personalNews("Пополнение с телефона", "Платёж на " + amount + " руб. с номера " + phone
                    + " создан, подтвердите его в SMS");
            return text("Платёж на " + amount + " руб. создан, подтвердите его в SMS");
        });
        put("getPromisedPaymentStatus", (q, s) -> promisedPayment());
        put("activatePromisedPayment", (q, s) -> {
            JsonObject pp = current.getAsJsonObject("promisedPayment");
            if (!promisedPayment().getAsJsonObject("promisedPaymentAvailable").get("isAvailable").getAsBoolean()) {
                throw error(REFUSED, "promised payment is not available");
            }
            pp.addProperty("active", true);
            pp.addProperty("available", false);
            pp.addProperty("validUntil", System.currentTimeMillis() + pp.get("days").getAsLong() * 24 * 3600_000L);
            account().addProperty("balance", account().get("balance").getAsDouble() + pp.get("sum").getAsDouble());
            // a suspended household is active again once its balance is out of debt
            if ("Suspended".equals(household().get("status").getAsString())
                    && account().get("balance").getAsDouble() >= 0) {
                household().addProperty("status", "Active");
                notifyDevices("HH_CHANGES", new JsonObject());
            } else {
                String until = new java.text.SimpleDateFormat("dd.MM.yyyy").format(pp.get("validUntil").getAsLong());
                personalNews("Обещанный платёж",
                        "Подключён обещанный платёж на " + pp.get("sum").getAsInt() + " руб. до " + until);
            }
            return promisedPayment();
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
        put("getIRadioItemList", (q, s) -> stations("radio", "radio", false));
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
                    notifyDevices(key.equals("isFavorite") ? "FAVOURITE_CHANNEL" : "VISIBILITY_CHANNEL",
                            idParams(ch.get("id").getAsLong()));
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
            notifyDevices("CHANNEL_NUMBER", idParams(channel.get("id").getAsLong()));
            return text("OK");
        });
        put("setContentRating", (q, s) -> {
            need(array("channels"), needLong(q, "contentId"), "channel")
                    .addProperty("prLevel", Integer.parseInt(need(q, "contentRatingId")));
            notifyDevices("CONTENT_RATING", idParams(needLong(q, "contentId")));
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
            channels.addAll(stations("radio", "radio", false));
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
        put("getPvrList", (q, s) -> own("pvrOrders"));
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
            own("pvrOrders").add(order);
            return order;
        });
        put("commitOrderPvr", (q, s) -> {
            JsonObject order = pvrOrder(needLong(q, "orderId"));
            order.addProperty("isPaid", 1);
            return order;
        });
        put("rollbackOrderPvr", (q, s) -> {
            own("pvrOrders").remove(pvrOrder(needLong(q, "orderId")));
            return text("OK");
        });
        put("addProgramReminder", (q, s) -> {
            long id = program(needLong(q, "programId")).get("id").getAsLong();
            own("reminders").remove(new JsonPrimitive(id));
            own("reminders").add(id);
            return own("reminders");
        });
        put("removeProgramReminder", (q, s) -> {
            own("reminders").remove(new JsonPrimitive(needLong(q, "programId")));
            return own("reminders");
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
            JsonObject bookmark = byId(own("bookmarks"), needLong(q, "vodId"));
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
            own("bookmarks").remove(byId(own("bookmarks"), contentId));
            own("bookmarks").add(bookmark);
            addHistory(contentId, q.getOrDefault("contentType", "VOD"), needLong(q, "position"));
            return bookmark;
        });
        put("getOrderedVodList", (q, s) -> {
            JsonArray out = new JsonArray();
            for (JsonElement o : own("orders")) {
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
                own("orders").add(ticket);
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
            for (JsonElement o : own("orders")) {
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
            out.add("cards", cards());
            return out;
        });
        put("addLinkInBilling", (q, s) -> {
            JsonObject out = new JsonObject();
            out.addProperty("url", url("/billing/link"));
            return out;
        });
        put("removeLinkInBilling", (q, s) -> {
            cards().remove(card(needLong(q, "cardId")));
            return new JsonObject();
        });
        put("addPaymentInBilling", (q, s) -> {
            need(q, "amount");
            JsonObject out = new JsonObject();
            out.addProperty("url", url("/billing/pay"));
            return out;
        });
        put("payInBilling", (q, s) -> {
            card(needLong(q, "cardId"));
            throw error(REFUSED, "payment declined");
        });
        put("getRebillFromBilling", (q, s) -> {
            JsonObject rebill = current.getAsJsonObject("autoPayment");
            JsonObject out = new JsonObject();
            if (rebill.has("taskId")) {
                out.add("dogId", household().get("contract"));
                out.add("amount", rebill.get("amount"));
                out.add("interval", rebill.get("interval"));
                out.add("taskId", rebill.get("taskId"));
                JsonObject card = byCardId(rebill.get("cardId").getAsLong());
                out.add("cardNumber", card == null ? null : card.get("number"));
                out.add("startDate", rebill.get("startDate"));
            }
            // No auto-payment is a null result, as both UIs read it.
            return rebill.has("taskId") ? out : JsonNull.INSTANCE;
        });
        put("addRebillInBilling", (q, s) -> {
            JsonObject rebill = new JsonObject();
            rebill.addProperty("taskId", String.valueOf(nextId++));
            rebill.addProperty("amount", (int) Double.parseDouble(need(q, "amount")));
            rebill.addProperty("interval", Integer.parseInt(need(q, "interval")));
            rebill.add("cardId", card(needLong(q, "cardId")).get("cardId"));
            rebill.addProperty("startDate", needLong(q, "startDate"));
            current.add("autoPayment", rebill);
            return new JsonObject();
        });
        put("removeRebillInBilling", (q, s) -> {
            JsonObject rebill = current.getAsJsonObject("autoPayment");
            if (!rebill.has("taskId") || !rebill.get("taskId").getAsString().equals(need(q, "taskId"))) {
                throw error("srv_err_request_bad", "no such auto-payment");
            }
            current.add("autoPayment", new JsonObject());
            return new JsonObject();
        });
        // Costs: the household's payments of the last twelve months, by month number (1-12); "forward" lists the months
        // from the oldest, "back" from this one.
        put("getOrderByYear", (q, s) -> {
            Map<Long, JsonObject> byMonth = new java.util.TreeMap<>();
            for (JsonObject p : paymentsOfTheYear()) {
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(p.get("commitDate").getAsLong());
                long key = c.get(Calendar.YEAR) * 12L + c.get(Calendar.MONTH);
                JsonObject m = byMonth.computeIfAbsent(key, k -> new JsonObject());
                m.addProperty("month", c.get(Calendar.MONTH) + 1);
                double before = m.has("amount") ? m.get("amount").getAsDouble() : 0;
                m.addProperty("amount", before + p.get("price").getAsDouble());
            }
            List<JsonObject> months = new ArrayList<>(byMonth.values());
            if ("back".equals(q.get("monthDirection"))) {
                java.util.Collections.reverse(months);
            }
            JsonArray out = new JsonArray();
            months.forEach(out::add);
            return out;
        });
        put("getOrderListByMonth", (q, s) -> {
            int month = Integer.parseInt(need(q, "monthNumber"));
            Calendar c = Calendar.getInstance();
            JsonArray out = new JsonArray();
            for (JsonObject p : paymentsOfTheYear()) {
                c.setTimeInMillis(p.get("commitDate").getAsLong());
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
            for (int i = own("history").size() - 1; i >= 0; i--) {
                JsonObject h = own("history").get(i).getAsJsonObject();
                if (type == null || type.equals(h.get("contentType").getAsString())) {
                    if (offset-- <= 0 && out.size() < limit) {
                        out.add(h);
                    }
                }
            }
            return out;
        });
        put("removeFromHistoryList", (q, s) -> {
            JsonObject h = null;
            for (JsonElement e : own("history")) {
                h = e.getAsJsonObject().get("recordId").getAsString().equals(need(q, "id")) ? e.getAsJsonObject() : h;
            }
            if (h == null) {
                throw error("srv_err_request_bad", "no such history item");
            }
            own("history").remove(h);
            return text("OK");
        });
        put("resetHistoryList", (q, s) -> {
            while (own("history").size() > 0) {
                own("history").remove(0);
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
                return own("searchHistory");
            }
            JsonObject all = new JsonObject();
            all.addProperty("serviceGroupId", 0);
            all.add("requestArray", own("searchHistory"));
            JsonArray out = new JsonArray();
            out.add(all);
            return out;
        });

        // Info services
        put("getItemInfo", (q, s) -> {
            JsonObject service = service(needLong(q, "serviceId"));
            String sign = service == null ? "" : service.get("sign").getAsString();
            if (sign.equals("NEWS")) {
                // the household's own news, newest first, then everyone's
                JsonArray out = new JsonArray();
                JsonArray own = current.has("news") ? current.getAsJsonArray("news") : new JsonArray();
                for (int i = own.size() - 1; i >= 0; i--) {
                    out.add(own.get(i));
                }
                out.addAll(array("news"));
                return out;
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
        for (JsonElement o : own("pvrOrders")) {
            if (o.getAsJsonObject().get("orderId").getAsLong() == orderId) {
                return o.getAsJsonObject();
            }
        }
        throw error("srv_err_request_bad", "no such PVR order");
    }

    /** What the current household's own calls keep (rentals, history, ...): an array in its entry, made when first used. */
    private JsonArray own(String key) {
        if (!current.has(key)) {
            current.add(key, new JsonArray());
        }
        return current.getAsJsonArray(key);
    }

    private void addHistory(long contentId, String contentType, long position) {
        JsonObject h = new JsonObject();
        // id: the content watched (both UIs open it by this; an episode by its series and episodeId); recordId: the
        // history record (removed by this)
        h.addProperty("id", contentId);
        h.addProperty("recordId", String.valueOf(nextId++));
        String type = "SERIES".equals(contentType) ? "EPISODE" : "PVR".equals(contentType) ? "PROGRAM" : "ASSET";
        h.addProperty("contentType", type);
        JsonObject item = byId(array("vod"), contentId);
        h.addProperty("name", item == null ? String.valueOf(contentId) : item.get("name").getAsString());
        // the content's length in seconds (the position is in ms): the history's progress bar is position / length
        long duration = item == null ? 0 : item.get("duration").getAsLong();
        for (JsonElement vod : array("vod")) {
            for (JsonElement season : vod.getAsJsonObject().has("seasons") ? vod.getAsJsonObject().getAsJsonArray("seasons") : new JsonArray()) {
                JsonObject episode = byId(season.getAsJsonObject().getAsJsonArray("episodes"), contentId);
                if (episode != null) { // an episode is its series' entry, with the episode's place and name
                    duration = episode.get("duration").getAsLong();
                    h.addProperty("contentType", "EPISODE");
                    h.add("id", vod.getAsJsonObject().get("id"));
                    h.add("name", vod.getAsJsonObject().get("name"));
                    h.addProperty("episodeId", contentId);
                    h.add("seasonNumber", season.getAsJsonObject().get("number"));
                    h.add("episodeNumber", episode.get("number"));
                    h.add("title", episode.get("name"));
                }
            }
        }
        for (int i = 0; i < own("history").size(); i++) {
            if (own("history").get(i).getAsJsonObject().get("id").equals(h.get("id"))) {
                h.add("recordId", own("history").remove(i).getAsJsonObject().get("recordId")); // watched again: the same record, now first
                break;
            }
        }
        h.addProperty("duration", duration);
        h.addProperty("lastBookmarkPosition", position);
        h.addProperty("watchTime", System.currentTimeMillis());
        own("history").add(h);
    }

    private JsonArray search(String text, Map<String, String> q) {
        String needle = text.toLowerCase(java.util.Locale.ROOT);
        if (flag(q, "saveRequestInHistory") && !own("searchHistory").contains(new JsonPrimitive(text))) {
            own("searchHistory").add(text);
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
