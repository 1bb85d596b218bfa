// Stand-in for the app's web APIs (DSL, YP autocomplete, LOC partners, SingleApp ordering, the contest
// pages and, through their own register() calls, sign-in and analytics): one in-process HTTP server
// (okhttp's MockWebServer with a dispatcher) on 127.0.0.1:8765.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.Normalizer;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

import okhttp3.Headers;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class StandInServer {

    public static final int PORT = 8765;
    public static final String BASE = "http://127.0.0.1:" + PORT;
    public static final Gson GSON = new Gson();
    public static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS");

    /** Answers one request; see {@link Call} for what it can read and send. */
    public interface Handler {
        void handle(Call call) throws Exception;
    }

    private static StandInServer instance;
    /** MockWebServer logs each request; kept here so the quieter level stays set. */
    private static final Logger LOG = Logger.getLogger(MockWebServer.class.getName());

    private final List<Object[]> routes = new ArrayList<>();
    private MockWebServer http;
    /** The data file, parsed once; families keep their own working copies. */
    public final JsonObject data;
    /** Session token -> user email; the sign-in server puts each token it issues here. */
    public final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** Session token -> user id, put beside each session. */
    public final Map<String, String> userIds = new ConcurrentHashMap<>();
    /** The app's assets/app.properties (keys and secrets the clients send), empty when not found. */
    public final Properties appProperties = new Properties();

    private StandInServer() {
        InputStream in = StandInServer.class.getResourceAsStream("/standin-data.json");
        data = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        try (InputStream p = Files.newInputStream(Paths.get("src/main/assets/app.properties"))) {
            appProperties.load(p);
        } catch (IOException e) {
            System.err.println("standin: no src/main/assets/app.properties here, credentials not checked");
        }
        route("GET", "/img/", c -> c.send(200, "image/png", image(c.path)));
        route("GET", "/contest/", c -> c.send(200, "text/html; charset=utf-8", contest(c.path)));
        Dsl dsl = Dsl.register(this);
        Places.register(this, dsl);
        SingleApp.register(this, dsl);
        SignIn.register(this);
        Analytics.register(this);
    }

    /** Starts the server once per JVM and returns it; later calls return the same one. */
    public static synchronized StandInServer start() {
        if (instance == null) {
            LOG.setLevel(Level.WARNING);
            StandInServer s = new StandInServer();
            // Another run on this machine may hold the port for a while: wait up to two minutes.
            for (int tries = 0; s.http == null; tries++) {
                MockWebServer server = new MockWebServer();
                server.setDispatcher(new Dispatcher() {
                    @Override
                    public MockResponse dispatch(RecordedRequest request) {
                        return s.dispatch(request);
                    }
                });
                try {
                    server.start(InetAddress.getByName("127.0.0.1"), PORT);
                    s.http = server;
                } catch (IOException e) {
                    if (tries == 240) {
                        throw new IllegalStateException("port " + PORT + " busy", e);
                    }
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException stop) {
                        throw new IllegalStateException(stop);
                    }
                }
            }
            instance = s;
        }
        return instance;
    }

    public static synchronized void stop() {
        if (instance != null) {
            try {
                instance.http.shutdown();
            } catch (IOException ignored) {
                // already closed
            }
            instance = null;
        }
    }

    /**
     * Adds a handler for requests of this method (or "*" for any) whose path starts with pathPrefix.
     * The longest matching prefix wins.
     */
    public void route(String method, String pathPrefix, Handler handler) {
        routes.add(new Object[]{method, pathPrefix, handler});
    }

    private MockResponse dispatch(RecordedRequest request) {
        Call call = new Call(request);
        Object[] best = null;
        for (Object[] r : routes) {
            if ((r[0].equals("*") || r[0].equals(call.method)) && call.path.startsWith((String) r[1])
                    && (best == null || ((String) r[1]).length() > ((String) best[1]).length())) {
                best = r;
            }
        }
        try {
            if (best == null) {
                call.send(404, error("no route for " + call.method + " " + call.path));
            } else {
                ((Handler) best[2]).handle(call);
            }
        } catch (Exception e) {
            e.printStackTrace();
            call.send(500, error(String.valueOf(e)));
        }
        return call.response;
    }

    /** True when the call carries HTTP Basic credentials of these two properties (or they are unknown). */
    public boolean basicAuth(Call c, String userKey, String passwordKey) {
        String user = appProperties.getProperty(userKey), password = appProperties.getProperty(passwordKey);
        return user == null || ("Basic " + Base64.getEncoder().encodeToString((user + ":" + password)
                .getBytes(StandardCharsets.UTF_8))).equals(c.header("Authorization"));
    }

    /** Lower case without accents, for matching what people type. */
    public static String norm(String s) {
        return s == null ? "" : Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }

    public static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    public static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** Text of a [{languageCode, text}] list in this language, else the first one. */
    public static String text(JsonArray localized, String lang) {
        for (JsonElement e : localized) {
            if (e.getAsJsonObject().get("languageCode").getAsString().equalsIgnoreCase(lang)) {
                return e.getAsJsonObject().get("text").getAsString();
            }
        }
        return localized.size() == 0 ? "" : localized.get(0).getAsJsonObject().get("text").getAsString();
    }

    /** The distance in km between two "lat,lng" points (or double pairs). */
    public static double km(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]), dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 12742 * Math.asin(Math.sqrt(h));
    }

    public static double[] point(String latLng) {
        String[] p = latLng.split(",");
        return new double[]{Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())};
    }

    /** Reads the date-time the clients send ("2026-12-14T19:00:00.000", other fractions or none). */
    public static LocalDateTime time(String s) {
        return LocalDateTime.parse(s.length() > 19 ? s.substring(0, 19) : s);
    }

    public static JsonObject error(String message) {
        return obj("error", message);
    }

    /** A JSON object of key, value pairs (values through Gson, JSON elements as they are). */
    public static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            Object v = keyValues[i + 1];
            o.add((String) keyValues[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    /** A small solid PNG whose colour follows its name, for the image URLs of the data. */
    private static byte[] image(String path) throws IOException {
        BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = path.hashCode() & 0x7f7f7f | 0x404040;
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 48; y++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** The page of the contest that the path names, with the entry button that calls the app's page bridge ("button"). */
    private static byte[] contest(String path) {
        String name = path.substring("/contest/".length());
        return ("<html><body><h1>" + name + "</h1><button onclick=\"button.performClick()\">Enter the contest</button>"
                + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    /** One request: what it asks and how to answer it. */
    public static class Call {
        public final String method;
        public final String path;
        /** The request target as sent: the raw path and query. */
        public final String target;
        public final Headers headers;
        /** Query parameters, decoded; a repeated name keeps its last value. */
        public final Map<String, String> query = new LinkedHashMap<>();
        public final byte[] body;
        final MockResponse response = new MockResponse();

        Call(RecordedRequest request) {
            method = request.getMethod();
            target = request.getPath();
            headers = request.getHeaders();
            int q = target.indexOf('?');
            path = decode(q < 0 ? target : target.substring(0, q));
            if (q >= 0) {
                for (String pair : target.substring(q + 1).split("&")) {
                    int i = pair.indexOf('=');
                    String k = i < 0 ? pair : pair.substring(0, i);
                    query.put(decode(k), i < 0 ? "" : decode(pair.substring(i + 1)));
                }
            }
            body = request.getBody().readByteArray();
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        public String header(String name) {
            return headers.get(name);
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        public JsonObject json() {
            JsonElement e = new JsonParser().parse(text());
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        public String query(String name, String def) {
            String v = query.get(name);
            return v == null || v.isEmpty() ? def : v;
        }

        public void responseHeader(String name, String value) {
            response.addHeader(name, value);
        }

        /** Sends a JSON reply: a String as it is, null as an empty body, anything else through Gson. */
        public void send(int status, Object body) {
            String s = body == null ? "" : body instanceof String ? (String) body : GSON.toJson(body);
            send(status, "application/json; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
        }

        public void send(int status, String contentType, byte[] bytes) {
            response.setResponseCode(status);
            response.setHeader("Content-Type", contentType);
            response.setBody(new okio.Buffer().write(bytes));
        }
    }
}
