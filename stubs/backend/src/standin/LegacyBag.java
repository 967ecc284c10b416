/*
 * Stand-in backend, the older REST API's online bag and its coupons (section "legacy_shop": carts,
 * fastcarts, applied, coupons). One cart and one fast cart ("buy now") per user; a line is
 * {item_id, sku, qty, selected}. The user of a request: see Legacy (403 without one).
 *
 * Routes (answers {code, msg, data}; code 1 = success):
 *   GET  /shop/api/rest/checkout/carts/user           the cart: data = cart (below)
 *   GET  /shop/api/rest/checkout/fastcarts/user       the fast cart
 *   POST /shop/api/rest/checkout/carts/user?method=applycoupon   {"remove":"0"|"1","coupon_code":c}
 *   PUT  /shop/api/rest/cart_items/1/?method=applycoupon          {"remove":0|1,"coupon_code":c}
 *   PUT  /shop/api/rest/fastcart_items/1/?method=applycoupon      the same for the fast cart
 *        -> the cart with the coupon applied (remove 1 takes it off)
 *   PUT  /shop/api/rest/cart_items/1 (and fastcart_items/1)       {"products":[{"item_id":id,"qty":n
 *        [,"selected":0|1]}]}: qty 0 deletes the line -> the cart
 *   GET  /shop/api/rest/cartnumber[?uid=]             data {total, b2c_cart_number (lines of the
 *        cart), o2o_cart_number (pieces in the try-on bag)}
 *   GET  /oi/shop/checksku/sku=<sku,sku>              data.products [{id, goods_id, qty = stock
 *        now, is_in_stock}] for each sku
 *   GET  /oi/shop/checkgift/sku=<sku,sku>             the same for gifts
 *   GET  /shop/api/rest/coupons                       data.coupons: the user's coupons not used,
 *        the expired ones last (isExpired; the first of them isFirstExpiredCoupon)
 *   GET  /shop/api/rest/coupons/cart (and /fastcart)  data.coupons: the user's coupons in force,
 *        can_apply_to_cart 1 when the cart's subtotal reaches the coupon's minimum, selected 1 for
 *        the applied one
 *   POST /shop/api/rest/coupons[/cart|/fastcart]      {"code":c}: activates the coupon c for the
 *        user -> data.coupons = [that coupon] (can_apply_to_cart as for the GET of the same path)
 *
 * Tests read the state through state(member, userId).
 *
 * Cart: data {products:[ProductListEntity {item_id, id and goods_id (the sku), goods_name,
 * brand_store_name, jalsalia_price, market_price, image, qty, stock, is_salable, is_in_stock,
 * cfg_opts, quantity_below (1 when 1 or 2 are left), error_type (1 = more wanted than in stock),
 * max_sale_qty, selected, price_hint, sales_type ("oversea" for overseas goods, else "normal")}],
 * gifts:[], promotions:[], subtotal (the selected lines that
 * can be bought), discount_amount, subtotal_with_discount, coupon_code, coupon_description,
 * flag_listprice}. An applied coupon the cart no longer reaches is taken off.
 *
 * Codes: 14201 coupon unknown, not the user's, expired or its minimum not reached; 14202 coupon
 * used or activated already; 20002 no such line in the cart; 30000 some lines not updated (more
 * than in stock or than max_sale_qty): data [{item_id, current_qty, error_type (1 stock, 2 limit),
 * to_qty}], the other lines are updated; 40001 no such sku.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Iterator;

public final class LegacyBag {
    /** 优惠券无效 */
    public static final int CODE_COUPON_INVALID = 14201;
    /** 优惠券已被使用 */
    public static final int CODE_COUPON_USED = 14202;
    /** 购物车中没有该商品 */
    public static final int CODE_NO_ITEM = 20002;
    /** 部分商品数量修改失败 */
    public static final int CODE_UPDATE_ERROR = 30000;
    /** 商品不存在 */
    public static final int CODE_NO_SKU = 40001;

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    public static void register(StandIn s) {
        s.route("GET", "/shop/api/rest/checkout/carts/user", req -> cart(req, "carts"));
        s.route("GET", "/shop/api/rest/checkout/fastcarts/user", req -> cart(req, "fastcarts"));
        s.route("POST", "/shop/api/rest/checkout/carts/user", req -> "applycoupon".equals(req.p("method"))
                ? applyCoupon(req, "carts") : Reply.status(404, "no such method"));
        s.route("PUT", "/shop/api/rest/cart_items/", req -> items(req, "carts"));
        s.route("PUT", "/shop/api/rest/fastcart_items/", req -> items(req, "fastcarts"));
        s.route("GET", "/shop/api/rest/cartnumber", LegacyBag::cartNumber);
        s.route("GET", "/oi/shop/checksku/", LegacyBag::checkSku);
        s.route("GET", "/oi/shop/checkgift/", LegacyBag::checkSku);
        s.route("GET", "/shop/api/rest/coupons", LegacyBag::coupons);
        s.route("POST", "/shop/api/rest/coupons", LegacyBag::activate);
    }

    // ---- state ----

    /**
     * For tests (whose Gson is not this one): a member of section legacy_shop as JSON text, of the
     * user with that id for the per-user members (carts, fitting, orders...), the whole member for
     * the others (userId null).
     */
    public static String state(String member, String userId) {
        JsonElement e = Legacy.section(StandIn.get()).get(member);
        if (e != null && userId != null) {
            e = e.getAsJsonObject().get(userId);
        }
        return e == null ? "null" : e.toString();
    }

    /** The lines of a user's cart ("carts") or fast cart ("fastcarts"). */
    public static JsonArray lines(StandIn s, String kind, JsonObject user) {
        return Legacy.perUser(s, kind, user);
    }

    static JsonObject line(JsonArray lines, String itemId) {
        return StandIn.find(lines, "item_id", itemId);
    }

    static JsonObject coupon(StandIn s, String code) {
        return StandIn.find(Legacy.section(s).getAsJsonArray("coupons"), "code", code);
    }

    static boolean expired(JsonObject coupon) {
        return Legacy.str(coupon, "end_time").compareTo(LocalDateTime.now().format(TIME)) < 0;
    }

    /** The code of the coupon applied to a cart, or "". */
    static String applied(StandIn s, String kind, JsonObject user) {
        JsonObject applied = Legacy.section(s).getAsJsonObject("applied");
        String key = kind + ":" + Legacy.uid(user);
        return applied.has(key) ? applied.get(key).getAsString() : "";
    }

    static void setApplied(StandIn s, String kind, JsonObject user, String code) {
        Legacy.section(s).getAsJsonObject("applied").addProperty(kind + ":" + Legacy.uid(user), code);
    }

    /** Whether a line can be bought now: its sku exists and has the quantity in stock. */
    static boolean available(JsonObject[] sku, int qty) {
        return sku != null && qty <= Legacy.stock(sku);
    }

    /** The sum of the selected lines that can be bought. */
    static double subtotal(StandIn s, JsonArray lines) {
        double sum = 0;
        for (JsonElement e : lines) {
            JsonObject l = e.getAsJsonObject();
            JsonObject[] sku = Legacy.sku(s, Legacy.str(l, "sku"));
            int qty = l.get("qty").getAsInt();
            if (l.get("selected").getAsBoolean() && available(sku, qty)) {
                sum += Legacy.price(sku) * qty;
            }
        }
        return sum;
    }

    /** Why a coupon cannot be applied to a cart of this subtotal, or null when it can. */
    static JsonObject couponRefusal(JsonObject coupon, JsonObject user, double subtotal) {
        if (coupon == null || !Legacy.uid(user).equals(Legacy.str(coupon, "owner"))) {
            return Legacy.fail(CODE_COUPON_INVALID, "优惠券无效");
        }
        if (coupon.get("used").getAsBoolean()) {
            return Legacy.fail(CODE_COUPON_USED, "该优惠券已被使用");
        }
        if (expired(coupon)) {
            return Legacy.fail(CODE_COUPON_INVALID, "该优惠券已过期");
        }
        if (subtotal < coupon.get("min").getAsDouble()) {
            return Legacy.fail(CODE_COUPON_INVALID, "未满足该优惠券的使用条件");
        }
        return null;
    }

    /** The cart's data (see the header); an applied coupon the cart no longer reaches is taken off. */
    public static JsonObject cartData(StandIn s, String kind, JsonObject user) {
        JsonArray lines = lines(s, kind, user);
        JsonArray products = new JsonArray();
        for (JsonElement e : lines) {
            JsonObject l = e.getAsJsonObject();
            JsonObject[] sku = Legacy.sku(s, Legacy.str(l, "sku"));
            products.add(product(s, l, sku));
        }
        double subtotal = subtotal(s, lines);
        String code = applied(s, kind, user);
        JsonObject coupon = code.isEmpty() ? null : coupon(s, code);
        if (coupon != null && couponRefusal(coupon, user, subtotal) != null) {
            setApplied(s, kind, user, "");
            coupon = null;
        }
        double discount = coupon == null ? 0 : Math.min(coupon.get("amount").getAsDouble(), subtotal);
        JsonObject data = new JsonObject();
        data.add("products", products);
        data.add("gifts", new JsonArray());
        data.add("promotions", new JsonArray());
        data.addProperty("subtotal", Legacy.money(subtotal));
        data.addProperty("discount_amount", coupon == null ? "" : Legacy.money(discount));
        data.addProperty("subtotal_with_discount", Legacy.money(subtotal - discount));
        data.addProperty("coupon_code", coupon == null ? "" : Legacy.str(coupon, "code"));
        data.addProperty("coupon_description", coupon == null ? "" : Legacy.str(coupon, "description"));
        data.addProperty("flag_listprice", false);
        return data;
    }

    /** ProductListEntity of a cart line. */
    static JsonObject product(StandIn s, JsonObject line, JsonObject[] sku) {
        int qty = line.get("qty").getAsInt();
        int stock = sku == null ? 0 : Legacy.stock(sku);
        JsonObject o = new JsonObject();
        o.addProperty("item_id", Legacy.str(line, "item_id"));
        o.addProperty("id", Legacy.str(line, "sku"));
        o.addProperty("goods_id", Legacy.str(line, "sku"));
        o.addProperty("qty", qty);
        o.addProperty("stock", stock);
        o.addProperty("is_salable", sku != null);
        o.addProperty("is_in_stock", stock > 0);
        o.addProperty("error_type", available(sku, qty) ? 0 : 1);
        o.addProperty("selected", line.get("selected").getAsBoolean());
        if (sku != null) {
            o.addProperty("goods_name", Legacy.str(sku[0], "name"));
            o.addProperty("brand_store_name", Legacy.brandName(s, sku[0]));
            o.addProperty("jalsalia_price", Legacy.str(sku[0], "price"));
            o.addProperty("market_price", Legacy.str(sku[0], "market_price"));
            o.addProperty("price_hint", Legacy.str(sku[0], "price_hint"));
            o.addProperty("max_sale_qty", sku[0].get("max_sale_qty").getAsInt());
            o.addProperty("sales_type", sku[0].get("haitao").getAsBoolean() ? "oversea" : "normal");
            o.addProperty("image", Legacy.image(s, sku));
            o.add("cfg_opts", Legacy.cfgOpts(sku));
            o.addProperty("quantity_below", stock > 0 && stock <= 2 ? 1 : 0);
        }
        return o;
    }

    // ---- routes ----

    static Object cart(Req req, String kind) {
        JsonObject user = Legacy.user(req);
        return user == null ? Legacy.relogin() : Legacy.ok(cartData(req.server, kind, user));
    }

    static Object items(Req req, String kind) {
        return "applycoupon".equals(req.p("method")) ? applyCoupon(req, kind) : update(req, kind);
    }

    static Object applyCoupon(Req req, String kind) {
        JsonObject user = Legacy.user(req);
        if (user == null) {
            return Legacy.relogin();
        }
        StandIn s = req.server;
        JsonObject body = req.json();
        String code = body.has("coupon_code") && !body.get("coupon_code").isJsonNull() ? body.get("coupon_code").getAsString() : "";
        if ("1".equals(body.has("remove") ? body.get("remove").getAsString() : "0")) {
            setApplied(s, kind, user, "");
            return Legacy.ok(cartData(s, kind, user));
        }
        JsonObject refusal = couponRefusal(coupon(s, code), user, subtotal(s, lines(s, kind, user)));
        if (refusal != null) {
            return refusal;
        }
        setApplied(s, kind, user, code);
        return Legacy.ok(cartData(s, kind, user));
    }

    static Object update(Req req, String kind) {
        JsonObject user = Legacy.user(req);
        if (user == null) {
            return Legacy.relogin();
        }
        StandIn s = req.server;
        JsonArray lines = lines(s, kind, user);
        JsonArray wanted = req.json().has("products") ? req.json().getAsJsonArray("products") : new JsonArray();
        for (JsonElement e : wanted) {
            if (line(lines, e.getAsJsonObject().get("item_id").getAsString()) == null) {
                return Legacy.fail(CODE_NO_ITEM, "购物车中没有该商品");
            }
        }
        JsonArray errors = new JsonArray();
        for (JsonElement e : wanted) {
            JsonObject w = e.getAsJsonObject();
            JsonObject l = line(lines, w.get("item_id").getAsString());
            int qty = w.get("qty").getAsInt();
            if (w.has("selected")) {
                l.addProperty("selected", w.get("selected").getAsInt() == 1);
            }
            if (qty <= 0) {
                remove(lines, l);
                continue;
            }
            JsonObject[] sku = Legacy.sku(s, Legacy.str(l, "sku"));
            int limit = sku == null ? 0 : sku[0].get("max_sale_qty").getAsInt();
            int stock = sku == null ? 0 : Legacy.stock(sku);
            if (qty > stock || qty > limit) {
                JsonObject err = new JsonObject();
                err.addProperty("item_id", Integer.parseInt(Legacy.str(l, "item_id")));
                err.addProperty("current_qty", l.get("qty").getAsInt());
                err.addProperty("error_type", qty > stock ? 1 : 2);
                err.addProperty("to_qty", Math.min(stock, limit));
                errors.add(err);
            } else {
                l.addProperty("qty", qty);
            }
        }
        if (errors.size() > 0) {
            JsonObject o = Legacy.fail(CODE_UPDATE_ERROR, "部分商品库存不足或超过限购数量");
            o.add("data", errors);
            return o;
        }
        return Legacy.ok(cartData(s, kind, user));
    }

    static void remove(JsonArray lines, JsonObject line) {
        for (Iterator<JsonElement> it = lines.iterator(); it.hasNext(); ) {
            if (it.next() == line) {
                it.remove();
            }
        }
    }

    static Object cartNumber(Req req) {
        JsonObject user = Legacy.user(req);
        if (user == null) {
            return Legacy.relogin();
        }
        int b2c = lines(req.server, "carts", user).size();
        int o2o = LegacyFitting.pieces(req.server, user);
        JsonObject data = new JsonObject();
        data.addProperty("total", b2c + o2o);
        data.addProperty("b2c_cart_number", b2c);
        data.addProperty("o2o_cart_number", o2o);
        return Legacy.ok(data);
    }

    static Object checkSku(Req req) {
        req.pathParams();
        JsonArray products = new JsonArray();
        for (String id : Catalog.ids(req, "sku")) {
            JsonObject[] sku = Legacy.sku(req.server, id);
            if (sku == null) {
                return Legacy.fail(CODE_NO_SKU, "商品不存在");
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("goods_id", id);
            o.addProperty("qty", Legacy.stock(sku));
            o.addProperty("is_in_stock", Legacy.stock(sku) > 0);
            products.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("products", products);
        return Legacy.ok(data);
    }

    /** "carts", "fastcarts", or null for the personal centre's list (the path's last part). */
    static String couponKind(Req req) {
        return req.path.endsWith("/fastcart") ? "fastcarts" : req.path.endsWith("/cart") ? "carts" : null;
    }

    static JsonArray couponList(StandIn s, JsonObject user, String kind) {
        JsonArray inForce = new JsonArray();
        JsonArray expired = new JsonArray();
        for (JsonElement e : Legacy.section(s).getAsJsonArray("coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (!Legacy.uid(user).equals(Legacy.str(c, "owner")) || c.get("used").getAsBoolean()) {
                continue;
            }
            JsonObject o = couponItem(s, user, kind, c);
            if (!expired(c)) {
                inForce.add(o);
            } else if (kind == null) {
                o.addProperty("isExpired", true);
                o.addProperty("isFirstExpiredCoupon", expired.size() == 0);
                expired.add(o);
            }
        }
        inForce.addAll(expired);
        return inForce;
    }

    /** CouponEntity of a coupon, for a cart ("carts", "fastcarts") or the personal centre (null). */
    static JsonObject couponItem(StandIn s, JsonObject user, String kind, JsonObject c) {
        double subtotal = kind == null ? 0 : subtotal(s, lines(s, kind, user));
        JsonObject o = new JsonObject();
        for (String f : new String[] {"code", "scope_label", "description", "start_time", "end_time"}) {
            o.addProperty(f, Legacy.str(c, f));
        }
        o.addProperty("can_apply_to_cart", kind != null && !expired(c) && subtotal >= c.get("min").getAsDouble() ? 1 : 0);
        o.addProperty("selected", kind != null && Legacy.str(c, "code").equals(applied(s, kind, user)) ? 1 : 0);
        return o;
    }

    static Object coupons(Req req) {
        JsonObject user = Legacy.user(req);
        if (user == null) {
            return Legacy.relogin();
        }
        JsonObject data = new JsonObject();
        data.add("coupons", couponList(req.server, user, couponKind(req)));
        return Legacy.ok(data);
    }

    static Object activate(Req req) {
        JsonObject user = Legacy.user(req);
        if (user == null) {
            return Legacy.relogin();
        }
        String code = req.json().has("code") ? req.json().get("code").getAsString().trim() : "";
        JsonObject c = coupon(req.server, code);
        if (c == null || expired(c)) {
            return Legacy.fail(CODE_COUPON_INVALID, "兑换码无效");
        }
        if (c.get("used").getAsBoolean() || !Legacy.str(c, "owner").isEmpty()) {
            return Legacy.fail(CODE_COUPON_USED, "该兑换码已被使用");
        }
        c.addProperty("owner", Legacy.uid(user));
        JsonArray activated = new JsonArray();
        activated.add(couponItem(req.server, user, couponKind(req), c));
        JsonObject data = new JsonObject();
        data.add("coupons", activated);
        return Legacy.ok(data);
    }
}
