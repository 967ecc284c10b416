/*
 * Stand-in backend, the older REST API's try-on bag and store reservations (section "legacy_shop":
 * fitting, reservations, shops). A try-on item {cart_id, sku, shop_id, subscribe_time} waits in the
 * user's try-on bag for a visit to a store at a time; reserving moves the items into a reservation
 * {id, shop_id, subscribe_time, status, username, phone, gender, items:[{id, sku}]}. Times are
 * "yyyy-MM-dd HH:mm:ss". The user of a request: see Legacy (403 without one).
 *
 * Routes (the "k=v&k=v" in the last path segment are the parameters):
 *   GET  /oi/offline/cartinfo/uid=..                data {valid, invalid}: the try-on bag grouped by
 *        store and time, [{name (brand), shop_id, shop_name, subscribe_time, display_time,
 *        list:[{cart_id, sku, title, color, size, image, price, color_image, price_hint}]}]; an item
 *        is invalid once its time has passed or its sku is out of stock
 *   POST /oi/offline/cartdel/cart_ids=..&uid=..      takes the items off the try-on bag
 *   POST /oi/offline/subscribe/sign=..&cart_ids=..[&username=..&phone=..&gender=..]&uid=..
 *        (username, phone and gender from the path or the JSON body) reserves the items: one
 *        reservation per store and time, the items leave the try-on bag
 *   GET  /oi/offline/subscribelist/uid=..&type=..   data.orders: the user's reservations, newest
 *        first, [{id, name, shop_id, shop_name, subscribe_time, display_time, status ("0" booked,
 *        "1" done = booked and its time passed, "2" cancelled), status_label, list:[{id, sku,
 *        title, color, size, image}]}]
 *   GET  /oi/offline/subscribecancel/date=..&shop_id=..&uid=..&ids=..   cancels the items ids of the
 *        booked reservation at that store and time; without items left it is cancelled
 *
 * Codes: 20002 an item id not in the try-on bag or the reservation; 21001 name or phone missing;
 * 21002 an item no longer valid (time passed or out of stock); 21003 no such booked reservation.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class LegacyFitting {
    /** 请求参数有误 */
    public static final int CODE_NO_ITEM = 20002;
    /** 请填写姓名和手机号 */
    public static final int CODE_NO_CONTACT = 21001;
    /** 预约时间已过或商品无货 */
    public static final int CODE_INVALID_ITEM = 21002;
    /** 没有该预约 */
    public static final int CODE_NO_RESERVATION = 21003;

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter DISPLAY = DateTimeFormatter.ofPattern("M月d日 HH:mm");

    public static void register(StandIn s) {
        s.route("GET", "/oi/offline/cartinfo/", LegacyFitting::cartInfo);
        s.route("POST", "/oi/offline/cartdel/", LegacyFitting::cartDel);
        s.route("POST", "/oi/offline/subscribe/", LegacyFitting::subscribe);
        s.route("GET", "/oi/offline/subscribelist/", LegacyFitting::subscribeList);
        s.route("GET", "/oi/offline/subscribecancel/", LegacyFitting::subscribeCancel);
    }

    // ---- state ----

    public static JsonArray bag(StandIn s, JsonObject user) {
        return Legacy.perUser(s, "fitting", user);
    }

    public static JsonArray reservations(StandIn s, JsonObject user) {
        return Legacy.perUser(s, "reservations", user);
    }

    /** The pieces in the user's try-on bag. */
    static int pieces(StandIn s, JsonObject user) {
        return bag(s, user).size();
    }

    static JsonObject shop(StandIn s, String shopId) {
        return StandIn.find(Legacy.section(s).getAsJsonArray("shops"), "shop_id", shopId);
    }

    static boolean passed(String time) {
        return time.compareTo(LocalDateTime.now().format(TIME)) < 0;
    }

    static boolean valid(StandIn s, JsonObject item) {
        JsonObject[] sku = Legacy.sku(s, Legacy.str(item, "sku"));
        return sku != null && Legacy.stock(sku) > 0 && !passed(Legacy.str(item, "subscribe_time"));
    }

    static String display(String time) {
        return LocalDateTime.parse(time, TIME).format(DISPLAY);
    }

    /** A store-and-time group of items (ShoppingCartInfoEntity / O2oOrderItemEntity). */
    static JsonObject group(StandIn s, String shopId, String time) {
        JsonObject shop = shop(s, shopId);
        JsonObject brand = shop == null ? null : Catalog.brand(s, Legacy.str(shop, "brand_id"));
        JsonObject o = new JsonObject();
        o.addProperty("name", brand == null ? "" : Legacy.str(brand, "name"));
        o.addProperty("shop_id", shopId);
        o.addProperty("shop_name", shop == null ? "" : Legacy.str(shop, "shop_name"));
        o.addProperty("subscribe_time", time);
        o.addProperty("display_time", display(time));
        o.add("list", new JsonArray());
        return o;
    }

    static JsonObject goods(StandIn s, String idKey, String id, String skuId) {
        JsonObject[] sku = Legacy.sku(s, skuId);
        JsonObject o = new JsonObject();
        o.addProperty(idKey, id);
        o.addProperty("sku", skuId);
        if (sku != null) {
            o.addProperty("title", Legacy.str(sku[0], "name"));
            o.addProperty("color", Legacy.str(sku[1], "color"));
            o.addProperty("size", Legacy.str(sku[2], "name"));
            o.addProperty("image", Legacy.image(s, sku));
            o.addProperty("price", Legacy.str(sku[0], "price"));
            o.addProperty("color_image", s.image(Legacy.str(sku[1], "swatch")));
            o.addProperty("price_hint", Legacy.str(sku[0], "price_hint"));
        }
        return o;
    }

    // ---- routes ----

    static Object cartInfo(Req req) {
        JsonObject user = Legacy.user(req);
        if (user == null) {
            return Legacy.relogin();
        }
        StandIn s = req.server;
        Map<String, JsonObject> valid = new LinkedHashMap<>();
        Map<String, JsonObject> invalid = new LinkedHashMap<>();
        for (JsonElement e : bag(s, user)) {
            JsonObject item = e.getAsJsonObject();
            String shopId = Legacy.str(item, "shop_id");
            String time = Legacy.str(item, "subscribe_time");
            Map<String, JsonObject> groups = valid(s, item) ? valid : invalid;
            groups.computeIfAbsent(shopId + " " + time, k -> group(s, shopId, time)).getAsJsonArray("list")
                    .add(goods(s, "cart_id", Legacy.str(item, "cart_id"), Legacy.str(item, "sku")));
        }
        JsonObject data = new JsonObject();
        data.add("valid", StandIn.GSON.toJsonTree(valid.values()));
        data.add("invalid", StandIn.GSON.toJsonTree(invalid.values()));
        return Legacy.ok(data);
    }

    /** The items of the bag with the given cart ids, or null when one is not there. */
    static JsonArray items(JsonArray bag, Set<String> cartIds) {
        JsonArray out = new JsonArray();
        for (String id : cartIds) {
            JsonObject item = StandIn.find(bag, "cart_id", id);
            if (item == null) {
                return null;
            }
            out.add(item);
        }
        return out;
    }

    static void removeAll(JsonArray array, JsonArray items) {
        for (Iterator<JsonElement> it = array.iterator(); it.hasNext(); ) {
            if (items.contains(it.next())) {
                it.remove();
            }
        }
    }

    static Object cartDel(Req req) {
        req.pathParams();
        JsonObject user = Legacy.user(req);
        if (user == null) {
            return Legacy.relogin();
        }
        JsonArray bag = bag(req.server, user);
        JsonArray items = items(bag, Catalog.ids(req, "cart_ids"));
        if (items == null || items.size() == 0) {
            return Legacy.fail(CODE_NO_ITEM, "请求参数有误");
        }
        removeAll(bag, items);
        return Legacy.ok(null);
    }

    static Object subscribe(Req req) {
        req.pathParams();
        JsonObject user = Legacy.user(req);
        if (user == null) {
            return Legacy.relogin();
        }
        StandIn s = req.server;
        JsonObject body = req.json();
        String username = req.p("username", body.has("username") ? body.get("username").getAsString() : "");
        String phone = req.p("phone", body.has("phone") ? body.get("phone").getAsString() : "");
        String gender = req.p("gender", body.has("gender") ? body.get("gender").getAsString() : "");
        if (username.isEmpty() || phone.isEmpty()) {
            return Legacy.fail(CODE_NO_CONTACT, "请填写姓名和手机号");
        }
        JsonArray bag = bag(s, user);
        JsonArray items = items(bag, Catalog.ids(req, "cart_ids"));
        if (items == null || items.size() == 0) {
            return Legacy.fail(CODE_NO_ITEM, "请求参数有误");
        }
        for (JsonElement e : items) {
            if (!valid(s, e.getAsJsonObject())) {
                return Legacy.fail(CODE_INVALID_ITEM, "预约时间已过或商品无货");
            }
        }
        Map<String, JsonObject> made = new LinkedHashMap<>();
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            JsonObject r = made.computeIfAbsent(Legacy.str(item, "shop_id") + " " + Legacy.str(item, "subscribe_time"), k -> {
                JsonObject o = new JsonObject();
                o.addProperty("id", String.valueOf(Legacy.next(s, "reservation")));
                o.addProperty("shop_id", Legacy.str(item, "shop_id"));
                o.addProperty("subscribe_time", Legacy.str(item, "subscribe_time"));
                o.addProperty("status", "0");
                o.addProperty("username", username);
                o.addProperty("phone", phone);
                o.addProperty("gender", gender);
                o.add("items", new JsonArray());
                return o;
            });
            JsonObject reserved = new JsonObject();
            reserved.addProperty("id", Legacy.str(item, "cart_id"));
            reserved.addProperty("sku", Legacy.str(item, "sku"));
            r.getAsJsonArray("items").add(reserved);
        }
        for (JsonObject r : made.values()) {
            reservations(s, user).add(r);
        }
        removeAll(bag, items);
        return Legacy.ok(null);
    }

    static String status(JsonObject r) {
        String status = Legacy.str(r, "status");
        return status.equals("0") && passed(Legacy.str(r, "subscribe_time")) ? "1" : status;
    }

    static Object subscribeList(Req req) {
        req.pathParams();
        JsonObject user = Legacy.user(req);
        if (user == null) {
            return Legacy.relogin();
        }
        StandIn s = req.server;
        JsonArray orders = new JsonArray();
        JsonArray all = reservations(s, user);
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject r = all.get(i).getAsJsonObject();
            JsonObject o = group(s, Legacy.str(r, "shop_id"), Legacy.str(r, "subscribe_time"));
            String status = status(r);
            o.addProperty("id", Legacy.str(r, "id"));
            o.addProperty("status", status);
            o.addProperty("status_label", status.equals("0") ? "预约成功" : status.equals("1") ? "已完成" : "已取消");
            for (JsonElement e : r.getAsJsonArray("items")) {
                JsonObject item = e.getAsJsonObject();
                JsonObject g = goods(s, "id", Legacy.str(item, "id"), Legacy.str(item, "sku"));
                o.getAsJsonArray("list").add(g);
            }
            orders.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("orders", orders);
        return Legacy.ok(data);
    }

    static Object subscribeCancel(Req req) {
        req.pathParams();
        JsonObject user = Legacy.user(req);
        if (user == null) {
            return Legacy.relogin();
        }
        JsonObject booked = null;
        for (JsonElement e : reservations(req.server, user)) {
            JsonObject r = e.getAsJsonObject();
            if (Legacy.str(r, "shop_id").equals(req.p("shop_id", "")) && Legacy.str(r, "subscribe_time").equals(req.p("date", ""))
                    && status(r).equals("0")) {
                booked = r;
            }
        }
        if (booked == null) {
            return Legacy.fail(CODE_NO_RESERVATION, "没有该预约");
        }
        JsonArray reserved = booked.getAsJsonArray("items");
        JsonArray items = new JsonArray();
        for (String id : Catalog.ids(req, "ids")) {
            JsonObject item = StandIn.find(reserved, "id", id);
            if (item == null) {
                return Legacy.fail(CODE_NO_ITEM, "请求参数有误");
            }
            items.add(item);
        }
        removeAll(reserved, items);
        if (reserved.size() == 0) {
            booked.addProperty("status", "2");
        }
        return Legacy.ok(null);
    }
}
