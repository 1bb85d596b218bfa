// Stand-in for the YP autocomplete API (YpDineAutocompleteService: cities for WHERE, merchants and
// cuisines for WHAT) and the LOC partner API (LocApiRestService: partner summaries and reviews).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static standin.StandInServer.arr;
import static standin.StandInServer.km;
import static standin.StandInServer.norm;
import static standin.StandInServer.obj;
import static standin.StandInServer.point;
import static standin.StandInServer.str;
import static standin.StandInServer.text;

class Places {
    private final StandInServer server;
    private final Dsl dsl;

    private Places(StandInServer server, Dsl dsl) {
        this.server = server;
        this.dsl = dsl;
    }

    static void register(StandInServer s, Dsl dsl) {
        Places p = new Places(s, dsl);
        s.route("GET", "/tools/autosuggest", p::autosuggest);
        s.route("GET", "/solr-osp-autocomplete/autocomplete/search", p::autosuggest);
        s.route("GET", "/api/merchant/", p::partners);
        s.route("GET", "/web/", p::page);
    }

    private void autosuggest(StandInServer.Call c) throws Exception {
        if (!server.basicAuth(c, "ypapi.username", "ypapi.password")) {
            c.send(401, StandInServer.error("bad credentials"));
            return;
        }
        String typed = norm(c.query("t", c.query("text", ""))).trim();
        String lang = c.query("lang", "en").toLowerCase();
        int rows = Integer.parseInt(c.query("rows", "15"));
        JsonArray values = new JsonArray();
        if (typed.length() > 0 && "WHAT".equalsIgnoreCase(c.query("fld", "WHERE"))) {
            List<String> cuisines = new ArrayList<>();
            for (JsonElement e : server.data.getAsJsonArray("merchants")) {
                JsonObject m = e.getAsJsonObject();
                if (startsWord(str(m, "businessName"), typed)) {
                    JsonObject v = suggestion(str(m, "businessName"), "MERCHANT", point(str(m, "centroid")));
                    v.addProperty("merchantId", str(m, "merchantId"));
                    v.addProperty("merchantDetail", str(m.getAsJsonObject("address"), "city"));
                    v.addProperty("address", str(m.getAsJsonObject("address"), "displayLine"));
                    values.add(v);
                }
                for (JsonElement d : arr(m, "businessDetails")) {
                    for (JsonElement code : arr(d.getAsJsonObject(), "codes")) {
                        String label = text(arr(code.getAsJsonObject(), "labels"), lang);
                        if (startsWord(label, typed) && !cuisines.contains(label)) {
                            cuisines.add(label);
                            values.add(suggestion(label, "CATEGORY", null));
                        }
                    }
                }
            }
        } else if (typed.length() > 0) {
            List<JsonObject> cities = new ArrayList<>();
            for (JsonElement e : server.data.getAsJsonArray("cities")) {
                if (startsWord(str(e.getAsJsonObject(), "name"), typed)) {
                    cities.add(e.getAsJsonObject());
                }
            }
            double[] near = c.query.containsKey("lat") ? new double[]{Double.parseDouble(c.query.get("lat")), Double.parseDouble(c.query.get("lon"))} : null;
            if (near != null) {
                cities.sort(Comparator.comparingDouble(o -> km(near, new double[]{o.get("lat").getAsDouble(), o.get("lng").getAsDouble()})));
            }
            for (JsonObject city : cities) {
                JsonObject v = suggestion(str(city, "name") + ", " + str(city, "province"), "CITY",
                        new double[]{city.get("lat").getAsDouble(), city.get("lng").getAsDouble()});
                v.addProperty("alt", str(city, "name"));
                v.addProperty("code", str(city, "province"));
                values.add(v);
            }
        }
        JsonArray page = new JsonArray();
        for (int i = 0; i < Math.min(rows, values.size()); i++) {
            page.add(values.get(i));
        }
        c.send(200, obj("suggestedValues", page));
    }

    /** Whether the name or one of its words starts with what was typed ("mon" finds "Montréal" and "Mont-Royal"). */
    private static boolean startsWord(String name, String typed) {
        String n = norm(name);
        if (n.startsWith(typed)) {
            return true;
        }
        for (String w : n.split("[^a-z0-9]+")) {
            if (w.startsWith(typed)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject suggestion(String value, String type, double[] at) {
        JsonObject v = obj("value", value, "type", type);
        if (at != null) {
            v.add("geoCode", obj("latitude", at[0], "longitude", at[1]));
        }
        return v;
    }

    /** GET /api/merchant/{id} (partner summary) and /api/merchant/{id}/reviews?partner=... */
    private void partners(StandInServer.Call c) throws Exception {
        if (!server.basicAuth(c, "loc.username", "loc.password")) {
            c.send(401, StandInServer.error("bad credentials"));
            return;
        }
        String[] parts = c.path.split("/");
        JsonObject m = dsl.merchant(parts[3]);
        if (m == null) {
            c.send(404, StandInServer.error("unknown merchant " + parts[3]));
            return;
        }
        String mid = str(m, "merchantId");
        JsonObject ta = server.data.getAsJsonObject("tripadvisor").getAsJsonObject(mid);
        JsonObject data = new JsonObject();
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        if (parts.length > 4) {
            String lang = c.query("lang", "en");
            int page = Integer.parseInt(c.query("page", "0")), len = Integer.parseInt(c.query("page_len", "10"));
            List<JsonElement> reviews = new ArrayList<>();
            if (ta != null && "trip_advisor".equals(c.query("partner", ""))) {
                for (JsonElement r : arr(ta, "reviews")) {
                    if (lang.equalsIgnoreCase(str(r.getAsJsonObject(), "lang"))) {
                        reviews.add(r);
                    }
                }
                data.add("trip_advisor", obj("reviewsCount", reviews.size(), "reviewsUrl", str(ta, "reviewsUrl")));
            }
            List<JsonElement> shown = reviews.subList(Math.min(page * len, reviews.size()), Math.min((page + 1) * len, reviews.size()));
            data.add("reviews", StandInServer.GSON.toJsonTree(shown));
            reply.add("pager", obj("total_on_page", shown.size(), "total_pages", (reviews.size() + len - 1) / len));
            c.send(200, reply);
            return;
        }
        if (ta != null) {
            JsonObject info = ta.deepCopy();
            JsonArray reviews = new JsonArray();
            for (int i = 0; i < Math.min(3, arr(ta, "reviews").size()); i++) {
                reviews.add(arr(ta, "reviews").get(i));
            }
            info.add("reviews", reviews);
            info.addProperty("reviewCount", arr(ta, "reviews").size());
            info.addProperty("partnerId", "ta-" + mid);
            info.addProperty("ratingImage", StandInServer.BASE + "/img/ta_stars.png");
            data.add("trip_advisor", info);
        }
        if (Dsl.flag(m, "HAS_ONLINE_ORDERING") || Dsl.flag(m, "HAS_PICKUP")) {
            JsonObject menu = server.data.getAsJsonObject("menus").getAsJsonObject(mid);
            String url = StandInServer.BASE + "/web/order/" + mid;
            data.add("dineto", obj("has_online_ordering", Dsl.flag(m, "HAS_ONLINE_ORDERING"), "has_pickup", Dsl.flag(m, "HAS_PICKUP"),
                    "has_delivery", Dsl.flag(m, "HAS_DELIVERY"), "trackphone", str(arr(m, "phones").get(0).getAsJsonObject(), "phoneNumber"),
                    "partnerId", mid, "url", url, "menusCounts", menu == null ? 0 : arr(menu, "menus").size(),
                    "online_ordering_url", menu == null ? url : str(menu, "online_ordering_url")));
        }
        c.send(200, reply);
    }

    /** The partners' web pages: a merchant's page and its ordering page, listing the online menu. */
    private void page(StandInServer.Call c) throws Exception {
        String mid = c.path.replaceAll(".*/", "");
        JsonObject m = dsl.merchant(mid);
        if (m == null) {
            c.send(404, "text/html", "<html><body>Not found</body></html>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        StringBuilder html = new StringBuilder("<html><head><title>").append(str(m, "businessName"))
                .append("</title></head><body><h1>").append(str(m, "businessName")).append("</h1><ul>");
        JsonObject menu = server.data.getAsJsonObject("menus").getAsJsonObject(str(m, "merchantId"));
        if (menu != null && c.path.startsWith("/web/order/")) {
            for (JsonElement me : arr(menu, "menus")) {
                for (JsonElement s : arr(me.getAsJsonObject(), "section")) {
                    for (JsonElement i : arr(s.getAsJsonObject(), "menu_items")) {
                        html.append("<li>").append(str(i.getAsJsonObject(), "name")).append("</li>");
                    }
                }
            }
            html.append("</ul><a href=\"").append(StandInServer.BASE).append("/api/1.2.1/checkout.php?mid=")
                    .append(str(m, "merchantId")).append("\">Checkout</a>");
        } else {
            html.append("<li>").append(str(m.getAsJsonObject("address"), "displayLine")).append("</li></ul>");
        }
        c.send(200, "text/html; charset=utf-8", html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }
}
