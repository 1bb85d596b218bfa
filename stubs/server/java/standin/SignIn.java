// Stand-in for the YID sign-in web service (accounts, sessions, profiles, member reviews) and its
// OAuth service behind the Facebook/Google sign-in. Each YID request must carry a valid HMAC
// Authorization header; users, sessions and profile changes are kept in memory.
package standin;

import ca.yp.archi.hmac.HmacSigner;
import ca.yp.archi.hmac.TextUtil;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Credentials;

public final class SignIn {
    /** Seconds added to this server's clock, so that a test can make the client's clock look off. */
    public static volatile long clockSkew;
    /** How far (seconds) the client's clock, corrected by its offset, may be from this server's. */
    private static final long TOLERANCE = 300;

    private final StandInServer server;
    private final Properties props;
    /** Users by lowercase email: id, email, userName, password (none for a guest), props {name: value}. */
    private final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    /** OAuth codes not yet exchanged, to the email of the user who signed in. */
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    /** The account that the stand-in provider page signs in: the first of the data. */
    private final String providerUser;

    public static void register(StandInServer s) {
        new SignIn(s);
    }

    private SignIn(StandInServer s) {
        server = s;
        props = s.appProperties;
        JsonArray list = s.data.getAsJsonArray("users");
        providerUser = str(list.get(0).getAsJsonObject(), "email");
        for (JsonElement e : list) {
            JsonObject u = e.getAsJsonObject();
            JsonObject user = add(str(u, "email"));
            user.addProperty("id", str(u, "userId"));
            user.addProperty("userName", str(u, "email").split("@")[0]);
            user.addProperty("password", str(u, "password"));
            JsonObject p = user.getAsJsonObject("props");
            p.addProperty("FirstName", str(u, "firstName"));
            p.addProperty("LastName", str(u, "lastName"));
            p.addProperty("DisplayName", str(u, "firstName"));
            p.addProperty("PhoneNumber", str(u, "phone"));
        }
        for (String url : new String[]{"yid.prod.url", "yid.qa.url"}) {
            String prefix = URI.create(props.getProperty(url)).getPath();
            s.route("*", prefix, c -> {
                if (signed(c)) {
                    yid(c, c.path.substring(prefix.length()));
                }
            });
        }
        for (String url : new String[]{"yid.oauth.prod.url", "yid.oauth.qa.url"}) {
            String prefix = URI.create(props.getProperty(url)).getPath();
            s.route("*", prefix, c -> oauth(c, c.path.substring(prefix.length())));
        }
    }

    /** Checks the signature over what HmacInterceptor signs, then the clock (401 + x-yp-offset). */
    private boolean signed(StandInServer.Call c) throws Exception {
        // OkHttp adds Content-Type after the app's interceptors, so only these headers are signed.
        Map<String, List<String>> headers = new HashMap<>();
        for (String name : c.headers.names()) {
            if (name.toLowerCase(Locale.ROOT).startsWith("x-yp-") || name.equalsIgnoreCase("Content-MD5")) {
                headers.put(name, c.headers.values(name));
            }
        }
        String path = c.target;
        String expected = HmacSigner.sign(headers, c.method, path, props.getProperty("yid.prod.client"),
                TextUtil.toUtf8Bytes(props.getProperty("yid.prod.secret")));
        if (!expected.equals(c.header("Authorization"))) {
            c.send(401, StandInServer.error("invalid signature"));
            return false;
        }
        long date = Long.parseLong(c.header("x-yp-date"));
        long now = System.currentTimeMillis() / 1000 + clockSkew;
        if (Math.abs(now - date - Long.parseLong(c.header("x-yp-offset"))) > TOLERANCE) {
            c.responseHeader("x-yp-offset", Long.toString(now - date));
            c.send(401, StandInServer.error("request time out of range"));
            return false;
        }
        return true;
    }

    private void yid(StandInServer.Call c, String op) throws Exception {
        JsonObject in = c.body.length > 0 ? c.json() : new JsonObject();
        JsonObject out = new JsonObject();
        JsonObject user;
        switch (op) {
            case "logon":
                user = users.get(key(str(in, "identifier")));
                boolean ok = user != null && user.has("password") && str(user, "password").equals(str(in, "password"));
                out.addProperty("logonStatus", ok ? 1 : 2);
                if (ok) {
                    session(out, user);
                }
                break;
            case "logoff":
                server.sessions.remove(str(in, "sessionToken"));
                server.userIds.remove(str(in, "sessionToken"));
                break;
            case "profile":
                String email = server.sessions.get(str(in, "sessionToken"));
                user = email == null ? null : users.get(key(email));
                if (user == null) {
                    c.send(403, StandInServer.error("invalid session"));
                    return;
                }
                out = profile(user);
                break;
            case "profile/extended":
                user = users.get(key(c.query("email", "")));
                if (user == null) {
                    c.send(404, StandInServer.error("no such user"));
                    return;
                }
                out = profile(user);
                break;
            case "profile/update":
                user = byId(str(in, "userId"));
                if (user == null) {
                    c.send(404, StandInServer.error("no such user"));
                    return;
                }
                for (JsonElement p : in.getAsJsonArray("userProfileProperties")) {
                    user.getAsJsonObject("props").add(str(p.getAsJsonObject(), "name"), p.getAsJsonObject().get("value"));
                }
                break;
            case "prospect":
                user = users.get(key(str(in, "email")));
                if (!str(in, "email").contains("@")) {
                    out.addProperty("emailStatus", 3);
                } else if (user != null && user.has("password")) {
                    out.addProperty("emailStatus", 2);
                } else {
                    out.addProperty("prospectAlreadyExists", user != null);
                    user = user != null ? user : add(str(in, "email"));
                    out.addProperty("emailStatus", 1);
                    out.add("user", userJson(user));
                }
                break;
            case "username/validate":
                out.addProperty("status", nameStatus(c.query("userName", "")));
                if (out.get("status").getAsInt() == 2) {
                    JsonArray suggestions = new JsonArray();
                    suggestions.add(c.query("userName", "") + (users.size() + 1));
                    out.add("userNameSuggestions", suggestions);
                }
                break;
            case "account":
                String newEmail = str(in, "email");
                user = users.get(key(newEmail));
                out.addProperty("emailStatus", !newEmail.contains("@") ? 3 : user != null && user.has("password") ? 2 : 1);
                out.addProperty("userNameStatus", nameStatus(str(in, "userName")));
                out.addProperty("passwordStatus", str(in, "password").length() >= 6 ? 1 : 2);
                if (out.get("emailStatus").getAsInt() == 1 && out.get("userNameStatus").getAsInt() == 1
                        && out.get("passwordStatus").getAsInt() == 1) {
                    user = user != null ? user : add(newEmail);
                    user.addProperty("userName", str(in, "userName"));
                    user.addProperty("password", str(in, "password"));
                    out.addProperty("logonStatus", 1);
                    session(out, user);
                }
                break;
            case "reviews":
                out = reviews(in.getAsJsonObject("request"));
                break;
            default:
                c.send(404, StandInServer.error("no such operation: " + op));
                return;
        }
        c.send(200, out);
    }

    private void oauth(StandInServer.Call c, String op) throws Exception {
        String redirect = props.getProperty("yid.oauth.redirect");
        if (op.equals("authorize")) {
            if (!props.getProperty("yid.oauth.client").equals(c.query("client_id", "")) || !redirect.equals(c.query("redirect_uri", ""))) {
                c.send(400, StandInServer.error("unknown client or redirect"));
                return;
            }
            String code = UUID.randomUUID().toString();
            codes.put(code, providerUser);
            String page = "<html><body><p>" + c.query("provider", "") + ": continue as " + providerUser + "?</p>"
                    + "<a href=\"" + redirect + "?code=" + code + "\">Continue</a> "
                    + "<a href=\"" + redirect + "?error=access_denied\">Cancel</a></body></html>";
            c.send(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (!Credentials.basic(props.getProperty("yid.oauth.client"), "").equals(c.header("Authorization"))) {
            c.send(401, StandInServer.error("unknown client"));
            return;
        }
        String token = str(c.json(), "sessionToken");
        JsonObject out = new JsonObject();
        if (op.equals("token")) {
            String email = codes.remove(token);
            if (email == null) {
                c.send(400, StandInServer.error("invalid code"));
                return;
            }
            out.addProperty("logonStatus", 1);
            session(out, users.get(key(email)));
        } else if (op.equals("revoke")) {
            server.sessions.remove(token);
            server.userIds.remove(token);
        } else {
            c.send(404, StandInServer.error("no such operation: " + op));
            return;
        }
        c.send(200, out);
    }

    private static String key(String email) {
        return email.trim().toLowerCase(Locale.ROOT);
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    private JsonObject add(String email) {
        JsonObject user = new JsonObject();
        user.addProperty("id", "u" + (1000 + users.size()));
        user.addProperty("email", email.trim());
        user.add("props", new JsonObject());
        user.getAsJsonObject("props").addProperty("Email", email.trim());
        users.put(key(email), user);
        return user;
    }

    private JsonObject byId(String id) {
        for (JsonObject user : users.values()) {
            if (str(user, "id").equals(id)) {
                return user;
            }
        }
        return null;
    }

    /** 1 valid, 2 taken, 3 invalid format. */
    private int nameStatus(String name) {
        if (!name.matches("[A-Za-z0-9_]{3,40}")) {
            return 3;
        }
        for (JsonObject user : users.values()) {
            if (name.equalsIgnoreCase(str(user, "userName"))) {
                return 2;
            }
        }
        return 1;
    }

    private void session(JsonObject out, JsonObject user) {
        String token = UUID.randomUUID().toString();
        server.sessions.put(token, str(user, "email"));
        server.userIds.put(token, str(user, "id"));
        out.addProperty("token", token);
        out.add("user", userJson(user));
    }

    private static JsonObject userJson(JsonObject user) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(user, "id"));
        o.addProperty("email", str(user, "email"));
        o.addProperty("userName", str(user, "userName"));
        o.addProperty("status", 1);
        o.add("socialAuthenticators", new JsonArray());
        return o;
    }

    private static JsonObject profile(JsonObject user) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", str(user, "id"));
        o.addProperty("userName", str(user, "userName"));
        o.addProperty("email", str(user, "email"));
        o.addProperty("status", 2);
        JsonArray properties = new JsonArray();
        for (Map.Entry<String, JsonElement> p : user.getAsJsonObject("props").entrySet()) {
            JsonObject property = new JsonObject();
            property.addProperty("name", p.getKey());
            property.add("value", p.getValue());
            properties.add(property);
        }
        o.add("userProfileProperties", properties);
        return o;
    }

    /** The merchant's member ratings of the data (by merchantId or merchant id), one page. */
    private JsonObject reviews(JsonObject request) throws Exception {
        String id = str(request, "merchantId");
        for (JsonElement m : server.data.getAsJsonArray("merchants")) {
            if (str(m.getAsJsonObject(), "id").equals(id)) {
                id = str(m.getAsJsonObject(), "merchantId");
            }
        }
        JsonArray ratings = server.data.getAsJsonObject("ratings").has(id)
                ? server.data.getAsJsonObject("ratings").getAsJsonArray(id) : new JsonArray();
        int size = request.get("pageSize").getAsInt();
        int page = request.get("pageNumber").getAsInt();
        JsonArray items = new JsonArray();
        double sum = 0;
        for (int i = 0; i < ratings.size(); i++) {
            JsonObject r = ratings.get(i).getAsJsonObject();
            JsonObject author = r.getAsJsonObject("author");
            JsonObject review = r.has("review") ? r.getAsJsonObject("review") : new JsonObject();
            int stars = (int) Math.round(r.get("ratingScore").getAsDouble() * 5);
            sum += stars;
            if (i >= page * size && i < (page + 1) * size) {
                JsonObject item = new JsonObject();
                item.addProperty("merchantId", id);
                item.addProperty("userId", str(author, "id"));
                item.addProperty("username", str(author, "displayName"));
                item.addProperty("displayName", str(author, "displayName"));
                item.addProperty("avatarUri", str(author, "avatarUri"));
                item.addProperty("overallRating", stars);
                item.addProperty("title", str(review, "title"));
                item.addProperty("content", str(review, "body"));
                item.addProperty("ratingOnly", !r.has("review"));
                item.addProperty("creationDate", DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US).format(
                        new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(str(r, "createTime"))));
                items.add(item);
            }
        }
        JsonObject summary = new JsonObject();
        summary.addProperty("averageOverallRating", ratings.size() == 0 ? 0 : sum / ratings.size());
        summary.addProperty("totalReviewsCount", ratings.size());
        JsonObject o = new JsonObject();
        o.addProperty("pageNumber", page);
        o.addProperty("pageSize", size);
        o.addProperty("totalCount", ratings.size());
        o.add("summaryInfo", summary);
        o.add("items", items);
        return o;
    }
}
