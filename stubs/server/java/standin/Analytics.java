// Stand-in for the analytics (AMS) server and the tag manager's hit endpoint: records what arrives
// in memory (the lists below) for the tests to read.
package standin;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class Analytics {
    /** Events posted to /api/v1/events, with the _id given to each. */
    public static final List<JsonObject> EVENTS = new CopyOnWriteArrayList<>();
    /** Screens posted to /api/v1/Screens. */
    public static final List<JsonObject> SCREENS = new CopyOnWriteArrayList<>();
    /** Uploaded screenshots: their application, file name, content type and size. */
    public static final List<JsonObject> UPLOADS = new CopyOnWriteArrayList<>();
    /** Tag manager hits: the path under /tc/ ("path") and each query parameter. */
    public static final List<Map<String, String>> HITS = new CopyOnWriteArrayList<>();

    // The kit's paths start with "/", so they reach the host root whatever the ams.* base path.
    public static void register(StandInServer s) {
        s.route("GET", "/api/configuration", c -> {
            String app = c.query("appID", "");
            if (!app.equals(s.appProperties.getProperty("ams.prod.identifier2"))
                    && !app.equals(s.appProperties.getProperty("ams.dev.identifier2"))) {
                c.send(404, StandInServer.error("unknown application " + app));
                return;
            }
            c.send(200, new String(Files.readAllBytes(Paths.get("src/main/assets/ams.json")), StandardCharsets.UTF_8));
        });
        s.route("POST", "/api/v1/events", c -> c.send(200, record(EVENTS, c.json())));
        s.route("POST", "/api/v1/Screens", c -> c.send(200, record(SCREENS, c.json())));
        s.route("POST", "/api/v1/upload", c -> {
            String type = c.header("Content-Type");
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
            JsonObject upload = new JsonObject();
            // ISO-8859-1 keeps one char per byte, so the image size is the part's length.
            for (String part : new String(c.body, StandardCharsets.ISO_8859_1).split(boundary)) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String headers = part.substring(0, split);
                String value = part.substring(split + 4, part.length() - 2);
                if (headers.contains("name=\"application\"")) {
                    upload.addProperty("application", value);
                } else if (headers.contains("name=\"image\"")) {
                    upload.addProperty("fileName", "image");
                    upload.addProperty("contentType", headers.contains("image/jpeg") ? "image/jpeg" : "application/octet-stream");
                    upload.addProperty("size", String.valueOf(value.length()));
                }
            }
            if (!upload.has("size") || !upload.has("application")) {
                c.send(400, StandInServer.error("image and application parts are required"));
                return;
            }
            record(UPLOADS, upload);
            upload.addProperty("identifier", upload.get("_id").getAsString());
            upload.addProperty("url", StandInServer.BASE + "/api/v1/upload/" + upload.get("_id").getAsString());
            c.send(200, upload);
        });
        s.route("GET", "/tc/", c -> {
            Map<String, String> hit = new HashMap<>(c.query);
            hit.put("path", c.path.substring(4));
            HITS.add(hit);
            c.send(200, null);
        });
    }

    private static JsonObject record(List<JsonObject> list, JsonObject item) {
        item.addProperty("_id", UUID.randomUUID().toString());
        list.add(item);
        return item;
    }
}
