// Stand-in for the DSL API (DineDslApiRestService): search of merchants, playlists, curators, regions and
// dimension sets; rating lookups and posts; booking availabilities, bookable hours and bookings.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static standin.StandInServer.DATE;
import static standin.StandInServer.arr;
import static standin.StandInServer.km;
import static standin.StandInServer.norm;
import static standin.StandInServer.obj;
import static standin.StandInServer.point;
import static standin.StandInServer.str;
import static standin.StandInServer.text;
import static standin.StandInServer.time;

class Dsl {
    private static final String[] SERVER_ONLY = {"themes", "keywords", "taxRate", "booking", "deliveryZone"};

    private final StandInServer server;
    private final List<JsonObject> merchants = new ArrayList<>();
    private final Map<String, List<JsonObject>> ratings = new HashMap<>();
    /** bookingId -> booking; owners by bookingId. */
    final Map<String, JsonObject> bookings = new HashMap<>();
    final Map<String, String> owners = new HashMap<>();

    private Dsl(StandInServer server) {
        this.server = server;
        for (JsonElement e : server.data.getAsJsonArray("merchants")) {
            merchants.add(e.getAsJsonObject());
        }
        for (Map.Entry<String, JsonElement> e : server.data.getAsJsonObject("ratings").entrySet()) {
            List<JsonObject> list = new ArrayList<>();
            e.getValue().getAsJsonArray().forEach(r -> list.add(r.getAsJsonObject()));
            ratings.put(e.getKey(), list);
        }
    }

    static Dsl register(StandInServer s) {
        Dsl dsl = new Dsl(s);
        s.route("POST", "/search", dsl::search);
        s.route("POST", "/lookup", dsl::lookup);
        s.route("POST", "/command", dsl::command);
        s.route("POST", "/service/transaction/booking", dsl::booking);
        return dsl;
    }

    JsonObject merchant(String id) {
        for (JsonObject m : merchants) {
            if (id != null && (id.equals(str(m, "merchantId")) || id.equals(str(m, "id")) || id.equals(str(m, "seoId")))) {
                return m;
            }
        }
        return null;
    }

    private boolean authorized(StandInServer.Call c) {
        return server.basicAuth(c, "dsl.key.prod", "dsl.secret.prod");
    }

    // ---------------------------------------------------------------- search

    private void search(StandInServer.Call c) throws Exception {
        if (!authorized(c)) {
            c.send(401, StandInServer.error("bad credentials"));
            return;
        }
        JsonObject q = arr(c.json(), "search").get(0).getAsJsonObject();
        String collection = String.valueOf(str(q, "collection"));
        int from = 0, count = 10;
        String function = null;
        for (JsonElement f : arr(q, "results")) {
            JsonObject filter = f.getAsJsonObject();
            if ("ROOT".equals(str(filter, "type"))) {
                from = filter.get("from").getAsInt();
                count = filter.get("count").getAsInt();
            } else if ("FUNCTION".equals(str(filter, "type"))) {
                function = str(filter, "function");
            }
        }
        JsonObject where = q.has("where") ? q.getAsJsonObject("where") : null;
        String city = where != null && "FREE".equals(str(where, "type")) ? cityName(str(where, "value")) : null;
        String dimension = str(q, "dimension");
        JsonObject summary = obj("offset", "");
        List<JsonElement> found = new ArrayList<>();
        String key;
        switch (collection) {
            case "MERCHANT":
                key = "merchants";
                found.addAll(searchMerchants(q, city, where, dimension, summary));
                break;
            case "PLAYLIST":
                key = "playlists";
                found.addAll(searchPlaylists(str(q, "id"), city, dimension, function));
                break;
            case "AUTHOR":
                key = "authors";
                for (JsonElement a : server.data.getAsJsonArray("authors")) {
                    JsonObject author = a.getAsJsonObject();
                    if (inCity(arr(author, "regions"), city) && matches(dimension, k -> k.equals("authorId") ? Arrays.asList(str(author, "id")) : null)
                            && (!q.has("id") || str(q, "id").equals(str(author, "id")))) {
                        found.add(author);
                    }
                }
                break;
            case "REGION":
                key = "regions";
                for (JsonElement r : server.data.getAsJsonArray("regions")) {
                    if (city == null || cityMatches(arr(r.getAsJsonObject(), "name"), city)) {
                        found.add(r);
                    }
                }
                break;
            case "LIST_DIMENSIONSET":
                key = "dimensionSet";
                for (JsonElement d : server.data.getAsJsonArray("dimensionSets")) {
                    JsonObject set = d.getAsJsonObject().deepCopy();
                    boolean here = city == null;
                    for (JsonElement r : set.remove("regionNames").getAsJsonArray()) {
                        here |= cityOfRegion(city, r.getAsString());
                    }
                    if (here && matches(dimension, k -> k.equals("dimensionSetId") || k.equals("id") ? Arrays.asList(str(set, "id")) : null)) {
                        found.add(set);
                    }
                }
                break;
            default:
                c.send(400, StandInServer.error("unknown collection " + collection));
                return;
        }
        List<JsonElement> page = found.subList(Math.min(from, found.size()), Math.min(found.size(), from + count));
        c.send(200, obj("version", "1.0", "searchResult", Collections.singletonList(obj("summary", summary, key, page))));
    }

    private List<JsonObject> searchMerchants(JsonObject q, String city, JsonObject where, String dimension, JsonObject summary) {
        double[] center = null;
        boolean byPoint = where != null && "GEO".equals(str(where, "type"));
        double[] place = city == null ? null : place(city);
        if (byPoint) {
            center = point(str(where, "value"));
        } else if (place != null) {
            // An address searches around its point, as a GEO where does.
            center = place;
            byPoint = true;
            city = null;
        } else if (city != null) {
            center = regionCenter(city);
        }
        String type = String.valueOf(str(q, "searchType"));
        boolean byTime = type.startsWith("AVAILABILITY") && q.has("when");
        LocalDateTime start = byTime ? time(str(q.getAsJsonObject("when"), "start")) : null;
        LocalDateTime end = byTime ? start.plusMinutes(minutes(str(q.getAsJsonObject("when"), "duration"))) : null;
        int guests = q.has("guests") ? q.getAsJsonObject("guests").get("count").getAsInt() : 2;
        List<JsonObject> available = new ArrayList<>(), others = new ArrayList<>();
        for (JsonObject m : merchants) {
            double[] at = point(str(m, "centroid"));
            boolean geoNear = !byPoint || km(center, at) <= 100;
            if ((q.has("id") && merchant(str(q, "id")) != m) || !geoNear
                    || (city != null && !cityOfRegion(city, str(m.getAsJsonObject("address"), "city")))
                    || !textMatches(m, str(q, "what"))) {
                continue;
            }
            double[] searchPoint = center;
            if (!matches(dimension, k -> attribute(m, k, searchPoint))) {
                continue;
            }
            JsonObject out = publicMerchant(m);
            if (byTime) {
                JsonArray slots = slots(m, start, end, guests, null);
                out.add("availabilities", slots);
                (slots.size() > 0 ? available : others).add(out);
            } else {
                available.add(out);
            }
        }
        if (center != null) {
            double[] from = center;
            Comparator<JsonObject> byDistance = Comparator.comparingDouble(m -> km(from, point(str(m, "centroid"))));
            available.sort(byDistance);
            others.sort(byDistance);
        }
        if ("AVAILABILITY_BACKFILL".equals(type) && !others.isEmpty()) {
            summary.addProperty("offset", String.valueOf(available.size()));
            available.addAll(others);
        }
        return available;
    }

    private static long minutes(String duration) {
        Matcher m = Pattern.compile("(\\d+)([hm]?)").matcher(duration == null ? "" : duration);
        return m.find() ? Long.parseLong(m.group(1)) * ("m".equals(m.group(2)) ? 1 : 60) : 240;
    }

    private boolean textMatches(JsonObject m, String what) {
        if (what == null || what.trim().isEmpty()) {
            return true;
        }
        StringBuilder words = new StringBuilder(str(m, "businessName"));
        arr(m, "keywords").forEach(k -> words.append(' ').append(k.getAsString()));
        for (JsonElement d : arr(m, "businessDetails")) {
            for (JsonElement code : arr(d.getAsJsonObject(), "codes")) {
                words.append(' ').append(str(code.getAsJsonObject(), "code"));
                arr(code.getAsJsonObject(), "labels").forEach(l -> words.append(' ').append(str(l.getAsJsonObject(), "text")));
            }
        }
        String[] have = norm(words.toString()).split("[^a-z0-9]+");
        for (String token : norm(what).split("[^a-z0-9]+")) {
            boolean hit = token.isEmpty();
            for (String word : have) {
                hit |= word.startsWith(token) || (word.length() >= 4 && token.startsWith(word));
            }
            if (!hit) {
                return false;
            }
        }
        return true;
    }

    /** A merchant's values for a dimension key; null when the key is unknown. */
    private List<String> attribute(JsonObject m, String key, double[] searchPoint) {
        switch (key) {
            case "id":
            case "merchantId":
                return Arrays.asList(str(m, "id"), str(m, "merchantId"));
            case "hasReservation":
                return Arrays.asList(String.valueOf(flag(m, "HAS_BOOKENDA")));
            case "hasOnlineOrdering":
            case "hasPickup":
            case "hasDelivery":
                return Arrays.asList(String.valueOf(flag(m, key.replaceAll("([a-z])([A-Z])", "$1_$2").toUpperCase(Locale.ROOT))));
            case "inDeliveryPolygonOnly":
                return Arrays.asList(String.valueOf(flag(m, "HAS_DELIVERY") && (searchPoint == null || !m.has("deliveryZone")
                        || SingleApp.inside(arr(m, "deliveryZone"), searchPoint[0], searchPoint[1]))));
            case "openNow":
                return Arrays.asList(String.valueOf(openAt(m, LocalDateTime.now())));
            case "rating":
            case "stars":
                double avg = average(str(m, "merchantId"));
                return Arrays.asList(key.equals("rating") ? String.valueOf(avg) : String.valueOf((int) Math.floor(avg)));
            case "cuisine":
                List<String> codes = new ArrayList<>();
                for (JsonElement d : arr(m, "businessDetails")) {
                    for (JsonElement code : arr(d.getAsJsonObject(), "codes")) {
                        codes.add(str(code.getAsJsonObject(), "code"));
                        arr(code.getAsJsonObject(), "labels").forEach(l -> codes.add(str(l.getAsJsonObject(), "text")));
                    }
                }
                return codes;
            case "theme":
            case "dimensionSetId":
                List<String> themes = new ArrayList<>();
                arr(m, "themes").forEach(t -> themes.add(t.getAsString()));
                return themes;
            default:
                return null;
        }
    }

    static boolean flag(JsonObject m, String name) {
        for (JsonElement p : arr(m, "externalServiceProviders")) {
            for (JsonElement d : arr(p.getAsJsonObject(), "details")) {
                if (name.equalsIgnoreCase(str(d.getAsJsonObject(), "key"))) {
                    return d.getAsJsonObject().get("value").getAsBoolean();
                }
            }
        }
        for (JsonElement d : arr(m, "businessDetails")) {
            if (name.equalsIgnoreCase(str(d.getAsJsonObject().getAsJsonObject("family"), "name"))) {
                return d.getAsJsonObject().get("value").getAsBoolean();
            }
        }
        return false;
    }

    /**
     * Evaluates a dimension expression such as "(cuisine=italian OR cuisine=pizza) AND hasReservation=true":
     * terms key=value, key>value, key<value joined by AND / OR, grouped with parentheses.
     */
    static boolean matches(String expr, Function<String, List<String>> values) {
        if (expr == null || expr.trim().isEmpty()) {
            return true;
        }
        String e = expr.trim();
        while (e.startsWith("(") && closing(e, 0) == e.length() - 1) {
            e = e.substring(1, e.length() - 1).trim();
        }
        for (String op : new String[]{" OR ", " AND "}) {
            List<String> parts = split(e, op);
            if (parts.size() > 1) {
                for (String part : parts) {
                    boolean v = matches(part, values);
                    if (op.equals(" OR ") == v) {
                        return v;
                    }
                }
                return op.equals(" AND ");
            }
        }
        Matcher m = Pattern.compile("\\s*([^=<>]+?)\\s*([=<>])\\s*(.*)").matcher(e);
        if (!m.matches()) {
            return false;
        }
        List<String> have = values.apply(m.group(1));
        if (have == null) {
            return false;
        }
        for (String v : have) {
            if (v == null) {
                continue;
            }
            String want = m.group(3).trim();
            if (m.group(2).equals("=") ? v.equalsIgnoreCase(want) : v.matches("-?[\\d.]+") && want.matches("-?[\\d.]+")
                    && Double.compare(Double.parseDouble(v), Double.parseDouble(want)) == (m.group(2).equals(">") ? 1 : -1)) {
                return true;
            }
        }
        return false;
    }

    private static int closing(String e, int open) {
        int depth = 0;
        for (int i = open; i < e.length(); i++) {
            depth += e.charAt(i) == '(' ? 1 : e.charAt(i) == ')' ? -1 : 0;
            if (depth == 0) {
                return i;
            }
        }
        return -1;
    }

    private static List<String> split(String e, String op) {
        List<String> parts = new ArrayList<>();
        int depth = 0, last = 0;
        for (int i = 0; i < e.length(); i++) {
            depth += e.charAt(i) == '(' ? 1 : e.charAt(i) == ')' ? -1 : 0;
            if (depth == 0 && e.startsWith(op, i)) {
                parts.add(e.substring(last, i));
                last = i + op.length();
            }
        }
        parts.add(e.substring(last));
        return parts;
    }

    /** The merchant as the app sees it: without the server's own fields, with openNow and ratings. */
    JsonObject publicMerchant(JsonObject m) {
        JsonObject out = m.deepCopy();
        for (String k : SERVER_ONLY) {
            out.remove(k);
        }
        out.addProperty("openNow", openAt(m, LocalDateTime.now()));
        JsonArray r = new JsonArray();
        List<JsonObject> list = ratings(str(m, "merchantId"));
        if (!list.isEmpty()) {
            r.add(obj("source", "yellow_pages", "averageRating", Math.round(average(str(m, "merchantId")) * 10) / 10.0,
                    "reviewCount", list.size()));
        }
        out.add("ratings", r);
        return out;
    }

    private synchronized List<JsonObject> ratings(String merchantId) {
        return new ArrayList<>(ratings.getOrDefault(merchantId, new ArrayList<>()));
    }

    /** Average rating on the 0-5 scale. */
    private double average(String merchantId) {
        List<JsonObject> list = ratings(merchantId);
        double sum = 0;
        for (JsonObject r : list) {
            sum += r.get("ratingScore").getAsDouble();
        }
        return list.isEmpty() ? 0 : sum / list.size() * 5;
    }

    // ---------------------------------------------------------------- hours and availabilities

    /** Opening intervals of that day as [open, close) date-times (a close past midnight ends the next day). */
    private static List<LocalDateTime[]> openings(JsonObject m, LocalDate day) {
        List<LocalDateTime[]> list = new ArrayList<>();
        JsonObject hours = m.getAsJsonObject("businessHour");
        if (hours.get("alwaysOpen").getAsBoolean()) {
            list.add(new LocalDateTime[]{day.atStartOfDay(), day.plusDays(1).atStartOfDay()});
        }
        String dow = day.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.ENGLISH).toUpperCase(Locale.ROOT);
        for (JsonElement e : arr(hours, "openingIntervals")) {
            JsonObject i = e.getAsJsonObject();
            if (dow.equals(str(i, "dowFrom"))) {
                LocalDateTime open = day.atTime(LocalTime.parse(str(i, "hourFrom")));
                LocalDateTime close = day.atTime(LocalTime.parse(str(i, "hourTo")));
                list.add(new LocalDateTime[]{open, close.isAfter(open) ? close : close.plusDays(1)});
            }
        }
        return list;
    }

    static boolean openAt(JsonObject m, LocalDateTime t) {
        for (LocalDate day : new LocalDate[]{t.toLocalDate().minusDays(1), t.toLocalDate()}) {
            for (LocalDateTime[] o : openings(m, day)) {
                if (!t.isBefore(o[0]) && t.isBefore(o[1])) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Free table slots from..to for a party: seatings within opening hours, in the future, with room left. */
    private JsonArray slots(JsonObject m, LocalDateTime from, LocalDateTime to, int guests, String exceptBooking) {
        JsonArray slots = new JsonArray();
        JsonObject booking = m.getAsJsonObject("booking");
        if (booking == null || !flag(m, "HAS_BOOKENDA")) {
            return slots;
        }
        int step = booking.get("slotMinutes").getAsInt(), duration = booking.get("duration").getAsInt();
        for (LocalDate day = from.toLocalDate().minusDays(1); !day.isAfter(to.toLocalDate()); day = day.plusDays(1)) {
            for (LocalDateTime[] o : openings(m, day)) {
                for (LocalDateTime t = o[0]; !t.plusMinutes(duration).isAfter(o[1]); t = t.plusMinutes(step)) {
                    if (!t.isBefore(from) && !t.isAfter(to) && t.isAfter(LocalDateTime.now())
                            && booked(str(m, "merchantId"), t, duration, exceptBooking) + guests <= booking.get("capacity").getAsInt()) {
                        slots.add(obj("merchantId", str(m, "merchantId"), "startDateTime", DATE.format(t), "duration", duration));
                    }
                }
            }
        }
        return slots;
    }

    /** Guests already seated during [t, t + duration), leaving out one booking. */
    private synchronized int booked(String merchantId, LocalDateTime t, int duration, String except) {
        int seats = 0;
        for (JsonObject b : bookings.values()) {
            LocalDateTime s = time(str(b, "startDateTime"));
            if (merchantId.equals(str(b, "merchantId")) && !str(b, "bookingId").equals(except)
                    && s.isBefore(t.plusMinutes(duration)) && t.isBefore(s.plusMinutes(b.get("duration").getAsInt()))) {
                seats += b.get("guestCount").getAsInt();
            }
        }
        return seats;
    }

    // ---------------------------------------------------------------- bookings

    private void booking(StandInServer.Call c) throws Exception {
        if (!authorized(c)) {
            c.send(401, StandInServer.error("bad credentials"));
            return;
        }
        JsonObject tx = c.json().getAsJsonObject("transaction");
        JsonObject data = tx.getAsJsonObject("data");
        JsonObject reply = new JsonObject();
        String action = str(tx, "action"), binding = str(data, "binding");
        JsonObject m = merchant(str(data, "merchantId"));
        if ("availability".equals(binding) || "bookableHours".equals(binding)) {
            if (m == null) {
                c.send(200, status(reply, 404, "unknown merchant"));
                return;
            }
            LocalDateTime start = time(str(data, "startDateTime"));
            int guests = data.has("guestCount") ? data.get("guestCount").getAsInt() : 2;
            if ("availability".equals(binding)) {
                reply.add("availabilities", slots(m, start, time(str(data, "endDateTime")), guests, null));
                c.send(200, status(reply, 0, "OK"));
                return;
            }
            JsonArray hours = new JsonArray(), notes = new JsonArray();
            for (LocalDateTime[] o : openings(m, start.toLocalDate())) {
                hours.add(o[0].toLocalTime() + "-" + o[1].toLocalTime());
            }
            JsonObject booking = m.getAsJsonObject("booking");
            if (booking != null && arr(booking, "notes").size() > 0) {
                notes.add(obj("note", text(arr(booking, "notes"), str(data, "language"))));
            }
            reply.add("bookableHours", hours);
            reply.add("notes", notes);
            c.send(200, reply);
            return;
        }
        String token = c.header("x-yp-sessiontoken");
        JsonObject owner = data.getAsJsonObject("owner");
        String user = token != null && server.sessions.containsKey(token) ? server.sessions.get(token) : str(owner, "email");
        if (user == null) {
            c.send(401, status(reply, 401, "sign in first"));
            return;
        }
        JsonObject b = data.getAsJsonObject("booking");
        synchronized (this) {
            if ("userBooking".equals(binding)) {
                LocalDateTime from = time(str(data, "startDateTime")), to = time(str(data, "endDateTime"));
                JsonArray mine = new JsonArray();
                bookings.values().stream().filter(x -> user.equalsIgnoreCase(owners.get(str(x, "bookingId"))))
                        .filter(x -> !time(str(x, "startDateTime")).isBefore(from) && !time(str(x, "startDateTime")).isAfter(to))
                        .sorted(Comparator.comparing(x -> str(x, "startDateTime"))).forEach(mine::add);
                reply.add("userBookings", mine);
                c.send(200, status(reply, 0, "OK"));
                return;
            }
            if ("create".equals(action)) {
                m = merchant(str(b, "merchantId"));
                int guests = b.get("guestCount").getAsInt();
                if (m == null || slots(m, time(str(b, "startDateTime")), time(str(b, "startDateTime")), guests, null).size() == 0) {
                    c.send(200, status(reply, 409, "This time is no longer available"));
                    return;
                }
                JsonObject created = obj("bookingId", "B" + UUID.randomUUID().toString().substring(0, 8).toUpperCase(Locale.ROOT),
                        "merchantId", str(m, "merchantId"), "startDateTime", DATE.format(time(str(b, "startDateTime"))),
                        "duration", m.getAsJsonObject("booking").get("duration").getAsInt(), "guestCount", guests,
                        "childrenCount", b.has("childrenCount") ? b.get("childrenCount").getAsInt() : 0,
                        "reservationName", (str(owner, "firstName") + " " + str(owner, "lastName")).trim(), "note", str(b, "note"));
                bookings.put(str(created, "bookingId"), created);
                owners.put(str(created, "bookingId"), user);
                reply.add("booking", created);
                c.send(200, status(reply, 0, "OK"));
                return;
            }
            JsonObject existing = bookings.get(str(b, "bookingId"));
            if (existing == null || !user.equalsIgnoreCase(owners.get(str(b, "bookingId")))) {
                c.send(404, status(reply, 404, "no such booking"));
            } else if ("delete".equals(action)) {
                bookings.remove(str(b, "bookingId"));
                c.send(200, status(reply, 0, "OK"));
            } else {
                int guests = b.has("guestCount") ? b.get("guestCount").getAsInt() : existing.get("guestCount").getAsInt();
                String start = b.has("startDateTime") ? str(b, "startDateTime") : str(existing, "startDateTime");
                if (slots(merchant(str(existing, "merchantId")), time(start), time(start), guests, str(existing, "bookingId")).size() == 0) {
                    c.send(200, status(reply, 409, "This time is no longer available"));
                    return;
                }
                existing.addProperty("guestCount", guests);
                existing.addProperty("startDateTime", DATE.format(time(start)));
                reply.add("booking", existing);
                c.send(200, status(reply, 0, "OK"));
            }
        }
    }

    private static JsonObject status(JsonObject reply, int code, String message) {
        reply.add("status", obj("code", code, "message", message));
        return reply;
    }

    // ---------------------------------------------------------------- ratings

    private void lookup(StandInServer.Call c) throws Exception {
        JsonObject entry = arr(c.json(), "lookup").get(0).getAsJsonObject();
        String rated = str(arr(entry, "ref").get(0).getAsJsonObject(), "id");
        JsonObject m = merchant(rated);
        List<JsonObject> list = m == null ? new ArrayList<>() : ratings(str(m, "merchantId"));
        list.sort(Comparator.comparing((JsonObject r) -> str(r, "createTime")).reversed());
        int[] distribution = new int[5];
        double sum = 0;
        int reviews = 0;
        for (JsonObject r : list) {
            double score = r.get("ratingScore").getAsDouble();
            sum += score;
            distribution[Math.max(1, (int) Math.ceil(score * 5)) - 1]++;
            reviews += r.has("review") && str(r.getAsJsonObject("review"), "body") != null ? 1 : 0;
        }
        JsonObject summary = obj("average", list.isEmpty() ? 0 : sum / list.size(), "totalCount", list.size(),
                "totalReviewCount", reviews, "totalRatingOnlyCount", list.size() - reviews, "distributionCount", distribution,
                "subratings", new JsonArray());
        c.send(200, obj("lookupResult", Collections.singletonList(obj("ratingsSummary", summary, "ratings", list, "images", new JsonArray()))));
    }

    private void command(StandInServer.Call c) throws Exception {
        String token = c.header("x-yp-sessiontoken");
        String user = token == null ? null : server.sessions.get(token.replaceFirst("^yid:", ""));
        if (user == null) {
            c.send(401, StandInServer.error("sign in first"));
            return;
        }
        JsonObject data = c.json().getAsJsonObject("command").getAsJsonObject("data");
        JsonObject m = merchant(str(data, "ratedId"));
        double score = data.has("ratingScore") ? data.get("ratingScore").getAsDouble() : -1;
        if (m == null || score < 0 || score > 1) {
            c.send(400, StandInServer.error("a rating needs a known merchant and a score from 0 to 1"));
            return;
        }
        if (!server.userIds.get(token.replaceFirst("^yid:", "")).equals(str(data, "authorId"))) {
            c.send(403, StandInServer.error("a rating's author is the signed-in user"));
            return;
        }
        String now = DATE.format(LocalDateTime.now());
        JsonObject rating = obj("id", "r" + UUID.randomUUID().toString().substring(0, 8),
                "rated", obj("id", str(m, "merchantId"), "name", str(m, "businessName")),
                "author", obj("id", user, "displayName", displayName(user)), "ratingScore", score);
        if (data.has("review")) {
            JsonObject review = data.getAsJsonObject("review").deepCopy();
            review.addProperty("createTime", now);
            review.addProperty("moderationStatus", "published");
            rating.add("review", review);
        }
        rating.addProperty("createTime", now);
        synchronized (this) {
            ratings.computeIfAbsent(str(m, "merchantId"), k -> new ArrayList<>()).add(rating);
        }
        c.send(201, null);
    }

    private String displayName(String email) {
        for (JsonElement u : server.data.getAsJsonArray("users")) {
            if (email.equalsIgnoreCase(str(u.getAsJsonObject(), "email"))) {
                return str(u.getAsJsonObject(), "firstName") + " " + str(u.getAsJsonObject(), "lastName").charAt(0) + ".";
            }
        }
        return email.replaceFirst("@.*", "");
    }

    // ---------------------------------------------------------------- playlists and places

    private List<JsonObject> searchPlaylists(String id, String city, String dimension, String function) {
        List<JsonObject> found = new ArrayList<>();
        Matcher only = Pattern.compile("filterMerchant\\((.*)\\)").matcher(function == null ? "" : function);
        String merchantFilter = only.matches() ? only.group(1).trim() : null;
        for (JsonElement e : server.data.getAsJsonArray("playlists")) {
            JsonObject p = e.getAsJsonObject();
            List<String> members = new ArrayList<>();
            for (JsonElement mc : arr(p, "merchantContents")) {
                JsonObject m = merchant(str(mc.getAsJsonObject(), "merchantId"));
                members.add(str(m, "merchantId"));
                members.add(str(m, "id"));
            }
            Function<String, List<String>> values = k -> {
                switch (k) {
                    case "dimensionSetId":
                        List<String> l = new ArrayList<>();
                        arr(p, "dimensionsSets").forEach(d -> l.add(d.getAsString()));
                        return l;
                    case "authorId":
                        return Arrays.asList(str(p, "authorId"));
                    case "merchantId":
                        return members;
                    case "id":
                        return Arrays.asList(str(p, "id"));
                    default:
                        return null;
                }
            };
            if ((id == null || id.equals(str(p, "id")) || id.equals(str(p, "seoId"))) && inCity(arr(p, "regions"), city)
                    && matches(dimension, values) && (merchantFilter == null || members.contains(merchantFilter))) {
                found.add(publicPlaylist(p));
            }
        }
        found.sort(Comparator.comparing((JsonObject p) -> str(arr(p, "publicationDate").get(0).getAsJsonObject(), "date")).reversed());
        return found;
    }

    private JsonObject publicPlaylist(JsonObject p) {
        JsonObject out = p.deepCopy();
        String authorId = str(out, "authorId");
        out.remove("authorId");
        for (JsonElement a : server.data.getAsJsonArray("authors")) {
            if (authorId.equals(str(a.getAsJsonObject(), "id"))) {
                out.add("author", a);
            }
        }
        JsonArray contents = new JsonArray();
        for (JsonElement mc : arr(p, "merchantContents")) {
            contents.add(obj("descriptions", mc.getAsJsonObject().get("descriptions"),
                    "merchant", publicMerchant(merchant(str(mc.getAsJsonObject(), "merchantId")))));
        }
        out.add("merchantContents", contents);
        return out;
    }

    private static boolean cityMatches(JsonArray names, String city) {
        for (JsonElement n : names) {
            if (norm(str(n.getAsJsonObject(), "text")).equals(norm(city))) {
                return true;
            }
        }
        return false;
    }

    private boolean inCity(JsonArray regions, String city) {
        if (city == null) {
            return true;
        }
        for (JsonElement r : regions) {
            if (cityMatches(arr(r.getAsJsonObject(), "name"), city)) {
                return true;
            }
        }
        return false;
    }

    /** Whether a city name and a region name (either language) are the same place, e.g. "Montréal" and "Montreal". */
    private boolean cityOfRegion(String a, String b) {
        for (JsonElement r : server.data.getAsJsonArray("regions")) {
            JsonArray names = arr(r.getAsJsonObject(), "name");
            if (cityMatches(names, a) && cityMatches(names, b)) {
                return true;
            }
        }
        return norm(a).equals(norm(b));
    }

    /** The city of a "City, PROV" name that the place data knows ("Montréal, QC" is "Montréal"); other names as they are. */
    private String cityName(String where) {
        Matcher m = Pattern.compile("(.+?),\\s*([A-Za-z]{2})").matcher(where == null ? "" : where.trim());
        if (m.matches()) {
            for (JsonElement e : server.data.getAsJsonArray("cities")) {
                if (norm(str(e.getAsJsonObject(), "name")).equals(norm(m.group(1)))
                        && norm(str(e.getAsJsonObject(), "province")).equals(norm(m.group(2)))) {
                    return m.group(1);
                }
            }
        }
        return where;
    }

    /** The point of an address that the place data knows (the text starts with it), or null. */
    private double[] place(String text) {
        for (JsonElement e : server.data.getAsJsonArray("places")) {
            if (norm(text).startsWith(norm(str(e.getAsJsonObject(), "address")))) {
                return new double[]{e.getAsJsonObject().get("lat").getAsDouble(), e.getAsJsonObject().get("lng").getAsDouble()};
            }
        }
        return null;
    }

    private double[] regionCenter(String city) {
        for (JsonElement r : server.data.getAsJsonArray("regions")) {
            if (cityMatches(arr(r.getAsJsonObject(), "name"), city)) {
                return point(str(r.getAsJsonObject(), "centroid"));
            }
        }
        for (JsonElement e : server.data.getAsJsonArray("cities")) {
            if (norm(str(e.getAsJsonObject(), "name")).equals(norm(city))) {
                return new double[]{e.getAsJsonObject().get("lat").getAsDouble(), e.getAsJsonObject().get("lng").getAsDouble()};
            }
        }
        return null;
    }
}
