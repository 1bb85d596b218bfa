// Stand-in for the SingleApp ordering API (SingleAppService, /api/1.2.1/*.php): menus, sections, items,
// a cart per PHP session cookie, delivery zones, schedules, invoices and orders.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import static standin.StandInServer.arr;
import static standin.StandInServer.obj;
import static standin.StandInServer.str;

class SingleApp {
    private static final DateTimeFormatter ORDER_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd H:m:s");

    private final StandInServer server;
    private final Dsl dsl;
    /** "session|mid" -> cart. */
    private final Map<String, JsonObject> carts = new HashMap<>();
    /** "session|mid" -> [lat, lng] of the delivery address given to init-order. */
    private final Map<String, double[]> addresses = new HashMap<>();
    final Map<String, JsonObject> orders = new HashMap<>();
    /** The session of the call being answered (calls are answered one at a time). */
    private String current;

    private SingleApp(StandInServer server, Dsl dsl) {
        this.server = server;
        this.dsl = dsl;
    }

    static void register(StandInServer s, Dsl dsl) {
        SingleApp api = new SingleApp(s, dsl);
        s.route("GET", "/api/1.2.1/", api::handle);
        s.route("GET", "/web/pay/", api::payPage);
    }

    private synchronized void handle(StandInServer.Call c) throws Exception {
        current = null;
        String call = c.path.substring("/api/1.2.1/".length()).replace(".php", "");
        String mid = c.query("mid", "");
        JsonObject menu = server.data.getAsJsonObject("menus").getAsJsonObject(mid);
        JsonObject settings = server.data.getAsJsonObject("ordering").getAsJsonObject(mid);
        String type = c.query("onlineOrderingType", c.query("type", ""));
        switch (call) {
            case "get-user":
                JsonObject user = user(c);
                c.send(user == null ? 401 : 200, user == null ? StandInServer.error("sign in first") : customer(user));
                return;
            case "order":
                c.send(200, deliveringTo(c));
                return;
            default:
        }
        // The plain menu (menu, section, item) needs only a menu; the rest needs online ordering.
        if (menu == null || settings == null && !call.matches("menu|section|item")) {
            boolean known = dsl.merchant(mid) != null && call.equals("view-cart");
            c.send(known ? 200 : 404, known ? totals(cart(c, mid), null) : failure("no online ordering for merchant " + mid));
            return;
        }
        switch (call) {
            case "menu":
            case "online-menu":
                c.send(200, call.equals("menu") ? menu : online(menu, type));
                return;
            case "section":
            case "online-section":
                for (JsonElement m : arr(online(menu, call.equals("section") ? "" : type), "menus")) {
                    for (JsonElement s : arr(m.getAsJsonObject(), "section")) {
                        if (c.query("sectionid", "").equals(str(s.getAsJsonObject(), "id"))) {
                            c.send(200, s);
                            return;
                        }
                    }
                }
                c.send(404, failure("no such section"));
                return;
            case "item":
            case "online-item":
                JsonObject[] found = item(menu, c.query("itemid", ""));
                c.send(found == null ? 404 : 200, found == null ? failure("no such item") : found[0]);
                return;
            case "ordering-settings":
                JsonObject s = settings.deepCopy();
                s.remove("slotMinutes");
                c.send(200, s);
                return;
            case "get-schedule":
                c.send(200, schedule(settings, type));
                return;
            case "printer-status":
                c.send(200, obj("mid", mid, "status", "online"));
                return;
            default:
        }
        JsonObject cart = cart(c, mid);
        String key = session(c) + "|" + mid;
        switch (call) {
            case "view-cart":
                c.send(200, totals(cart, settings));
                return;
            case "clear-cart":
                carts.remove(key);
                c.send(200, obj("id", mid, "type", "cart"));
                return;
            case "remove-cart":
                int index = Integer.parseInt(c.query("cart_index", "-1"));
                JsonArray items = arr(cart, "items");
                if (index < 0 || index >= items.size()) {
                    c.send(400, failure("no cart line " + index));
                    return;
                }
                items.remove(index);
                c.send(200, totals(cart, settings));
                return;
            case "update-cart":
                String error = addLine(cart, menu, c, type.isEmpty() ? str(cart, "method") : type);
                c.send(error == null ? 200 : 400, error == null ? totals(cart, settings) : failure(error));
                return;
            case "init-order":
            case "invoice":
            case "checkout":
                if (!type.isEmpty()) {
                    cart.addProperty("method", type);
                }
                String problem = address(c, key, settings, str(cart, "method"));
                if (problem == null && call.equals("init-order")) {
                    // 0 asks for the first slot; a time must be one of the schedule's slots.
                    long stamp = Long.parseLong(c.query("timestamp", "0"));
                    LocalDateTime at = slot(settings, str(cart, "method"),
                            stamp == 0 ? null : Instant.ofEpochSecond(stamp).atZone(ZoneId.systemDefault()).toLocalDateTime().withSecond(0));
                    if (at == null) {
                        c.send(400, failure("no ordering slot at this time"));
                        return;
                    }
                    cart.addProperty("order_time", ORDER_TIME.format(at));
                    cart.addProperty("scheduled", stamp != 0);
                    cart.addProperty("forced_asap", stamp == 0);
                } else if (problem == null) {
                    problem = bill(cart, settings, c);
                }
                if (problem == null && call.equals("checkout")) {
                    checkout(cart, c, mid);
                    carts.remove(key);
                }
                c.send(problem == null ? 200 : 400, problem == null ? totals(cart, settings) : failure(problem));
                return;
            default:
                c.send(404, failure("unknown call " + call));
        }
    }

    /** The card payment page of an order: what is paid, as the web bridge reads it (the order's JSON). */
    private synchronized void payPage(StandInServer.Call c) throws Exception {
        JsonObject order = orders.get(c.path.substring("/web/pay/".length()));
        String html = order == null ? "<html><body>No such order</body></html>"
                : "<html><head><title>Payment</title></head><body><h1>Order " + str(order, "uid") + "</h1><p>Total "
                + order.get("total") + " $ paid by card.</p><pre id=\"cart\">" + order + "</pre></body></html>";
        c.send(order == null ? 404 : 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject failure(String message) {
        return obj("singleapp_error", message);
    }

    /** The PHP session id of the cookie, or a new one sent back with Set-Cookie. */
    private String session(StandInServer.Call c) {
        String cookie = c.header("Cookie");
        if (current == null && cookie != null && cookie.contains("PHPSESSID=")) {
            current = cookie.replaceFirst(".*PHPSESSID=([^;]*).*", "$1");
        } else if (current == null) {
            current = UUID.randomUUID().toString().replace("-", "");
            c.responseHeader("Set-Cookie", "PHPSESSID=" + current + "; path=/");
        }
        return current;
    }

    private JsonObject cart(StandInServer.Call c, String mid) {
        return carts.computeIfAbsent(session(c) + "|" + mid, k -> obj("id", mid, "type", "cart", "method", "",
                "created", ORDER_TIME.format(LocalDateTime.now()), "items", new JsonArray()));
    }

    /** The menu with only the menus, sections and items offered for this ordering type ("" keeps all). */
    private static JsonObject online(JsonObject menu, String type) {
        JsonObject out = menu.deepCopy();
        if (!type.equals("delivery") && !type.equals("pickup")) {
            return out;
        }
        JsonArray menus = new JsonArray();
        for (JsonElement m : arr(out, "menus")) {
            if (m.getAsJsonObject().get(type).getAsBoolean()) {
                JsonArray sections = new JsonArray();
                for (JsonElement s : arr(m.getAsJsonObject(), "section")) {
                    if (s.getAsJsonObject().get(type).getAsBoolean()) {
                        JsonArray items = new JsonArray();
                        arr(s.getAsJsonObject(), "menu_items").forEach(i -> {
                            if ("1".equals(str(i.getAsJsonObject(), type))) {
                                items.add(i);
                            }
                        });
                        s.getAsJsonObject().add("menu_items", items);
                        sections.add(s);
                    }
                }
                m.getAsJsonObject().add("section", sections);
                menus.add(m);
            }
        }
        out.add("menus", menus);
        return out;
    }

    /** The item with this id and its section and menu, or null. */
    private static JsonObject[] item(JsonObject menu, String itemId) {
        for (JsonElement m : arr(menu, "menus")) {
            for (JsonElement s : arr(m.getAsJsonObject(), "section")) {
                for (JsonElement i : arr(s.getAsJsonObject(), "menu_items")) {
                    if (itemId.equals(str(i.getAsJsonObject(), "id"))) {
                        return new JsonObject[]{i.getAsJsonObject(), s.getAsJsonObject(), m.getAsJsonObject()};
                    }
                }
            }
        }
        return null;
    }

    private static JsonObject byId(JsonArray list, String id) {
        for (JsonElement e : list) {
            if (id != null && id.equals(str(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Adds (or, with cart_index, replaces) a cart line priced from the menu and the chosen modifiers. */
    private String addLine(JsonObject cart, JsonObject menu, StandInServer.Call c, String type) {
        JsonObject[] found = item(menu, c.query("itemid", ""));
        int quantity = Integer.parseInt(c.query("quantity", "1"));
        if (found == null || quantity < 1) {
            return "no such item or quantity";
        }
        JsonObject item = found[0];
        JsonArray prices = arr(item, "prices");
        JsonObject price = c.query("priceid", "").isEmpty() ? prices.get(0).getAsJsonObject() : byId(prices, c.query("priceid", ""));
        if (price == null) {
            return "no such price for " + str(item, "name");
        }
        double base = price.has(type + "_price") ? price.get(type + "_price").getAsDouble() : price.get("price").getAsDouble();
        JsonElement parsed = new JsonParser().parse(c.query("modifiers", "[]"));
        JsonArray copies = parsed.isJsonArray() ? parsed.getAsJsonArray() : new JsonArray();
        double total = 0;
        for (int unit = 0; unit < quantity; unit++) {
            total += base;
            if (copies.size() == 0) {
                continue;
            }
            for (JsonElement e : copies.get(Math.min(unit, copies.size() - 1)).getAsJsonArray()) {
                JsonObject chosen = e.getAsJsonObject();
                JsonObject modifier = byId(arr(item, "modifiers"), str(chosen, "modid"));
                modifier = modifier != null ? modifier : byId(arr(price, "modifiers"), str(chosen, "modid"));
                JsonObject option = modifier == null ? null : byId(arr(modifier, "items"), str(chosen, "itemid"));
                if (modifier == null || (option == null && modifier.get("type").getAsInt() != 3)) {
                    return "no such choice " + chosen;
                }
                if (option == null) {
                    continue;
                }
                JsonArray optionPrices = arr(option, "prices"), picked = arr(chosen, "prices");
                int count = Math.max(1, chosen.has("cnt") ? chosen.get("cnt").getAsInt() : 1);
                // prices holds the chosen price ids (a pizza topping's whole or half), the first one counts.
                JsonObject optionPrice = picked.size() > 0 ? byId(optionPrices, picked.get(0).getAsString())
                        : optionPrices.size() > 0 ? optionPrices.get(0).getAsJsonObject() : null;
                total += optionPrice == null ? 0 : optionPrice.get("price").getAsDouble() * count;
                chosen.addProperty("text", str(option, "name")
                        + (modifier.get("type").getAsInt() == 6 && optionPrice != null ? " (" + str(optionPrice, "title") + ")" : "")
                        + (count > 1 ? " x" + count : ""));
            }
        }
        JsonObject line = obj("itemid", str(item, "id"), "priceid", str(price, "id"), "quantity", quantity,
                "notes", c.query("notes", ""), "name", str(item, "name") + (prices.size() > 1 ? " - " + str(price, "title") : ""),
                "menuid", str(found[2], "id"), "sectionid", str(found[1], "id"), "price", round(total), "base_price", base,
                "modifiers", copies);
        JsonArray items = arr(cart, "items");
        int index = Integer.parseInt(c.query("cart_index", "-1"));
        if (index >= 0 && index < items.size()) {
            items.set(index, line);
        } else {
            items.add(line);
        }
        if (str(cart, "method").isEmpty()) {
            cart.addProperty("method", type);
        }
        return null;
    }

    /** Fills the cart's indexes and amounts: subtotal, pickup discount, delivery charge, tax, tip, total. */
    private JsonObject totals(JsonObject cart, JsonObject settings) {
        double subtotal = 0;
        JsonArray items = arr(cart, "items");
        for (int i = 0; i < items.size(); i++) {
            items.get(i).getAsJsonObject().addProperty("cart_index", i);
            subtotal += items.get(i).getAsJsonObject().get("price").getAsDouble();
        }
        String method = str(cart, "method");
        JsonObject terms = settings == null || method.isEmpty() ? null : terms(settings, method);
        JsonObject m = dsl.merchant(str(cart, "id"));
        double taxRate = m == null ? 0 : m.get("taxRate").getAsDouble();
        double discount = terms != null && method.equals("pickup") ? round(subtotal * settings.getAsJsonObject("pickup").get("discount_percent").getAsInt() / 100) : 0;
        int delivery = terms != null && method.equals("delivery") && items.size() > 0 ? terms.get("charge").getAsInt() : 0;
        double tax = round((subtotal - discount + delivery) * taxRate);
        double tip = cart.has("tip_amount") ? cart.get("tip_amount").getAsDouble() : 0;
        cart.addProperty("subtotal", round(subtotal));
        cart.addProperty("pickup_discount", discount);
        cart.addProperty("delivery", delivery);
        cart.addProperty("tax_rate", taxRate);
        cart.addProperty("tax", tax);
        cart.addProperty("minimum_order", terms == null ? 0 : terms.get("min_order").getAsDouble());
        cart.addProperty("total", round(subtotal - discount + delivery + tax + tip));
        if (m != null) {
            cart.addProperty("phone", str(arr(m, "phones").get(0).getAsJsonObject(), "phoneNumber"));
        }
        cart.addProperty("success", true);
        return cart;
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** Minimum order, charge and wait time of pickup, or of the (first) delivery zone. */
    private static JsonObject terms(JsonObject settings, String method) {
        JsonArray zones = arr(settings.getAsJsonObject("delivery"), "boundaries");
        return method.equals("pickup") ? settings.getAsJsonObject("pickup") : zones.size() == 0 ? null : zones.get(0).getAsJsonObject();
    }

    /** Checks the delivery address (lat/lng or a saved address id) against the zone; null when fine. */
    private String address(StandInServer.Call c, String key, JsonObject settings, String method) {
        if (!method.equals("delivery")) {
            return method.equals("pickup") ? null : "choose delivery or pickup";
        }
        double[] at = addresses.get(key);
        if (c.query.containsKey("lat")) {
            at = new double[]{Double.parseDouble(c.query.get("lat")), Double.parseDouble(c.query.get("lng"))};
        } else if (c.query.containsKey("addressid")) {
            for (JsonElement u : server.data.getAsJsonArray("users")) {
                JsonObject a = byId(arr(u.getAsJsonObject(), "addresses"), c.query.get("addressid"));
                at = a == null ? at : new double[]{a.get("lat").getAsDouble(), a.get("lng").getAsDouble()};
            }
        }
        if (at == null) {
            return "a delivery address is needed";
        }
        JsonArray zones = arr(settings.getAsJsonObject("delivery"), "boundaries");
        if (zones.size() == 0 || !inside(arr(zones.get(0).getAsJsonObject(), "coords"), at[0], at[1])) {
            return "this address is outside the delivery zone";
        }
        addresses.put(key, at);
        return null;
    }

    /** Ray casting: whether the point lies inside the polygon of {lat, lng} corners. */
    static boolean inside(JsonArray polygon, double lat, double lng) {
        boolean in = false;
        for (int i = 0, j = polygon.size() - 1; i < polygon.size(); j = i++) {
            JsonObject a = polygon.get(i).getAsJsonObject(), b = polygon.get(j).getAsJsonObject();
            double aLat = a.get("lat").getAsDouble(), aLng = a.get("lng").getAsDouble();
            double bLat = b.get("lat").getAsDouble(), bLng = b.get("lng").getAsDouble();
            if ((aLat > lat) != (bLat > lat) && lng < (bLng - aLng) * (lat - aLat) / (bLat - aLat) + aLng) {
                in = !in;
            }
        }
        return in;
    }

    /** Applies tip, cutlery, payment type and notes of an invoice or checkout; null when the order can go. */
    private String bill(JsonObject cart, JsonObject settings, StandInServer.Call c) {
        String method = str(cart, "method");
        JsonObject payment = null;
        for (JsonElement p : arr(settings, "payment_types")) {
            if (c.query("paytype", "").equals(str(p.getAsJsonObject(), "payment_type")) && p.getAsJsonObject().get(method).getAsBoolean()) {
                payment = p.getAsJsonObject();
            }
        }
        totals(cart, settings);
        if (arr(cart, "items").size() == 0) {
            return "the cart is empty";
        }
        if (payment == null) {
            return "choose a payment type";
        }
        if (cart.get("subtotal").getAsDouble() < cart.get("minimum_order").getAsDouble()) {
            return "the minimum order is " + cart.get("minimum_order").getAsDouble();
        }
        int cutlery = Integer.parseInt(c.query("cutlery", "0"));
        cart.addProperty("pay_type", str(payment, "payment_type"));
        cart.addProperty("pay_name", str(payment, "label"));
        cart.addProperty("tip_amount", settings.get("checkout_no_tip").getAsBoolean() ? 0 : round(Double.parseDouble(c.query("tip_amount", "0"))));
        cart.addProperty("cutlery_cnt", cutlery);
        cart.addProperty("no_cutlery", cutlery == 0);
        cart.addProperty("notes", c.query("notes", ""));
        if (!cart.has("order_time")) {
            LocalDateTime at = slot(settings, method, null);
            if (at == null) {
                return "no ordering slot left";
            }
            cart.addProperty("order_time", ORDER_TIME.format(at));
            cart.addProperty("forced_asap", true);
        }
        return null;
    }

    /** The first slot of the ordering schedule, or the asked time if it is one of its slots; else null. */
    private static LocalDateTime slot(JsonObject settings, String method, LocalDateTime asked) {
        for (JsonElement day : arr(schedule(settings, method).getAsJsonObject(method), "schedule")) {
            for (JsonElement slot : arr(day.getAsJsonObject(), "timeslots")) {
                LocalDateTime t = LocalDate.parse(str(day.getAsJsonObject(), "date")).atTime(LocalTime.parse(slot.getAsString()));
                if (asked == null || t.equals(asked)) {
                    return t;
                }
            }
        }
        return null;
    }

    private void checkout(JsonObject cart, StandInServer.Call c, String mid) {
        String uid = "O" + (1000 + orders.size() + 1);
        boolean cash = "cash".equals(str(cart, "pay_type"));
        totals(cart, server.data.getAsJsonObject("ordering").getAsJsonObject(mid));
        cart.addProperty("uid", uid);
        cart.addProperty("pay_status", cash ? "pending" : "paid");
        cart.addProperty("payment_url", cash ? "" : StandInServer.BASE + "/web/pay/" + uid);
        cart.addProperty("created", ORDER_TIME.format(LocalDateTime.now()));
        JsonObject order = cart.deepCopy();
        order.addProperty("mid", mid);
        JsonObject user = user(c);
        order.addProperty("user", user == null ? c.query("user_id", "") : str(user, "email"));
        orders.put(uid, order);
    }

    /** Ordering days (up to max_days_in_advance) with their time slots from now plus the wait time. */
    private static JsonObject schedule(JsonObject settings, String type) {
        String method = type.equals("pickup") ? "pickup" : "delivery";
        JsonObject hours = settings.getAsJsonObject(method).getAsJsonObject("hours");
        JsonObject terms = terms(settings, method);
        int step = settings.get("slotMinutes").getAsInt();
        LocalDateTime earliest = LocalDateTime.now().plusMinutes(terms == null ? 0 : terms.get("wait_time").getAsInt())
                .plusHours(settings.get("min_hours_in_advance").getAsInt());
        JsonArray days = new JsonArray();
        for (int d = 0; terms != null && d < settings.get("max_days_in_advance").getAsInt(); d++) {
            LocalDate day = LocalDate.now().plusDays(d);
            JsonArray slots = new JsonArray();
            for (JsonElement i : arr(hours, day.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH))) {
                LocalTime end = LocalTime.parse(str(i.getAsJsonObject(), "end"));
                for (LocalTime t = LocalTime.parse(str(i.getAsJsonObject(), "start")); !t.isAfter(end); t = t.plusMinutes(step)) {
                    if (day.atTime(t).isAfter(earliest)) {
                        slots.add(t.toString() + ":00");
                    }
                    if (t.plusMinutes(step).isBefore(t)) {
                        break;
                    }
                }
            }
            if (slots.size() > 0) {
                days.add(obj("date", day.toString(), "timeslots", slots));
            }
        }
        return obj(method, obj("schedule", days));
    }

    /** Merchants that deliver to the point (lat, lon). */
    private JsonObject deliveringTo(StandInServer.Call c) {
        double[] at = {Double.parseDouble(c.query("lat", "0")), Double.parseDouble(c.query("lon", "0"))};
        JsonArray results = new JsonArray();
        for (Map.Entry<String, JsonElement> e : server.data.getAsJsonObject("ordering").entrySet()) {
            JsonObject settings = e.getValue().getAsJsonObject();
            JsonArray zones = arr(settings.getAsJsonObject("delivery"), "boundaries");
            if (zones.size() > 0 && inside(arr(zones.get(0).getAsJsonObject(), "coords"), at[0], at[1])) {
                JsonObject m = dsl.merchant(e.getKey()), zone = zones.get(0).getAsJsonObject(), pickup = settings.getAsJsonObject("pickup");
                boolean open = Dsl.openAt(m, LocalDateTime.now());
                results.add(obj("id", e.getKey(), "mid", e.getKey(), "name", str(m, "businessName"),
                        "has_online_ordering", Dsl.flag(m, "HAS_ONLINE_ORDERING"), "has_delivery", true, "delivery_available_now", open,
                        "delivery_charge", zone.get("charge"), "minimum_delivery_order", zone.get("min_order"), "delivery_wait", zone.get("wait_time"),
                        "has_pickup", Dsl.flag(m, "HAS_PICKUP"), "pickup_available_now", open && Dsl.flag(m, "HAS_PICKUP"),
                        "pickup_discount", pickup.get("discount_percent"), "pickup_wait", pickup.get("wait_time")));
            }
        }
        return obj("meta", obj("total", results.size(), "count", results.size(), "page", 1, "geoloc", obj("lat", at[0], "lng", at[1])),
                "results", results);
    }

    private JsonObject user(StandInServer.Call c) {
        String email = c.header("X_YP-SESSIONTOKEN") == null ? null : server.sessions.get(c.header("X_YP-SESSIONTOKEN"));
        for (JsonElement u : server.data.getAsJsonArray("users")) {
            if (email != null && email.equalsIgnoreCase(str(u.getAsJsonObject(), "email"))) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject customer(JsonObject user) {
        return obj("id", str(user, "userId"), "yid", str(user, "userId"), "phone", str(user, "phone"), "firstname", str(user, "firstName"),
                "lastname", str(user, "lastName"), "email", str(user, "email"), "addresses", arr(user, "addresses"));
    }
}
