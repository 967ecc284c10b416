/*
 * Stand-in backend, shopping cart (section "cart" of the state): one cart per user and its history,
 * kept in memory and emptied on reset. Goods, prices, stock and the per-item limit (max_sale_qty)
 * come from the catalog; coupons and the gift card from module Coupons.
 *
 * Routes (userToken required, code 403 without a valid one):
 *   GET  /neptune/cart/get_sku_count/v1          {count} = the pieces in the user's cart
 *   GET  /neptune/cart/get_cart/v1               CartInfo
 *   POST /neptune/cart/add_to_cart/v1            sizeId, sizeNum (added to what the cart holds),
 *                                                captcha + uuid when asked for -> CartInfo
 *   GET  /neptune/cart/get_add_to_cart_captcha/v1 {picString (base64 PNG), uuid}
 *   POST /neptune/cart/modify_cart/v1            sizeId, sizeNum (the new count) -> CartInfo
 *   POST /neptune/cart/delete_cart_product/v1    sizeId -> CartInfo; the goods go to the history
 *   POST /neptune/cart/extend_cart_time/v1       -> CartInfo with the longer remaining time
 *   GET  /neptune/cart/get_cart_history/v1       [SizeInfo], canReBuy "1" while in stock
 *   POST /neptune/cart/del_cart_history/v1       sizeId
 *   GET  /neptune/cart/add_order_goods_to_cart/v1 ordersn: the goods of an order of the user
 *                                                (section "orders") back into the cart
 * The cart calls take the coupon or gift card in use (couponType, favourableId, brandCoupon) and
 * answer the amounts with it (module Coupons).
 *
 * Rules:
 * - A cart lives lifetime_seconds from its first goods; extend_cart_time adds extend_seconds, at
 *   most max_extends times. When it has run out, its goods move to the history and it is empty.
 * - The count of a size in the cart is at most its stock (13002) and at most the goods'
 *   max_sale_qty (13003).
 * - Captcha: a user who has added goods captcha.after_adds times within captcha.window_seconds must
 *   send the captcha of get_add_to_cart_captcha (uuid and code) with the next add (13010 asks for
 *   it, 13011 = wrong code); a right code starts the count again.
 * - Amounts per supplier (suppliers by brand, "0" = sold by the shop itself): goodsTotal = sum of
 *   price x count, savingGoodsTotal = market prices - goodsTotal, couponTotal = the coupon or gift
 *   card (only on goods of supplier "0"), payTotal = goodsTotal - couponTotal, shippingFee =
 *   shipping.fee below shipping.free_from, orderTotal = payTotal + shippingFee; the cart's amounts
 *   are the sums.
 * - Re-buy: 200 all goods added, 11103 some (others sold out), 11102 none in stock, 11101 a
 *   cross-border (haitao) order, bought again through checkout (data: goods, goodsNum, brandId),
 *   11107 no such order of the user.
 *
 * Other modules read the cart through items(), info() and clear(); tests read contents() and
 * captchaCode() and may shorten the lifetime of new carts (lifetime()).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

public final class Cart {
    /** 商品不存在 */
    public static final int CODE_NO_SIZE = 13001;
    /** 库存不足 */
    public static final int CODE_NO_STOCK = 13002;
    /** 超过限购数量 */
    public static final int CODE_OVER_LIMIT = 13003;
    /** 购物车中没有该商品 */
    public static final int CODE_NOT_IN_CART = 13004;
    /** 购物车为空 */
    public static final int CODE_CART_EMPTY = 13005;
    /** 不能再延长 */
    public static final int CODE_NO_MORE_EXTEND = 13006;
    /** 数量不正确 */
    public static final int CODE_BAD_NUM = 13007;
    /** 历史中没有该商品 */
    public static final int CODE_NOT_IN_HISTORY = 13008;
    /** 需要验证码 (CartManager.CODE_CART_CAPTCHA) */
    public static final int CODE_CAPTCHA = 13010;
    /** 验证码错误 */
    public static final int CODE_WRONG_CAPTCHA = 13011;
    /** 再次购买：部分商品已售罄 */
    public static final int CODE_REBUY_PART = 11103;
    /** 再次购买：海淘订单，直接去结算 */
    public static final int CODE_REBUY_HAITAO = 11101;
    /** 再次购买：商品均已售罄 */
    public static final int CODE_REBUY_NONE = 11102;
    /** 再次购买：没有该订单 */
    public static final int CODE_REBUY_NO_ORDER = 11107;

    private static final int HISTORY_MAX = 20;

    /** A user's cart: its lines in order of adding, and when it runs out. */
    static final class UserCart {
        final String userId;
        final List<JsonObject> lines = new ArrayList<>();
        String id;
        long expireAt;
        int extends_;
        /** sizeIds, newest first */
        final List<String> history = new ArrayList<>();
        /** times of the adds counted for the captcha */
        final List<Long> adds = new ArrayList<>();
        String captchaUuid;
        String captchaCode;

        UserCart(String userId) {
            this.userId = userId;
        }
    }

    private static final Map<String, UserCart> CARTS = new HashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static int sCartSeq;

    public static void register(StandIn s) {
        s.route("GET", "/neptune/cart/get_sku_count/v1", Cart::skuCount);
        s.route("GET", "/neptune/cart/get_cart/v1", Cart::getCart);
        s.route("POST", "/neptune/cart/add_to_cart/v1", Cart::add);
        s.route("GET", "/neptune/cart/get_add_to_cart_captcha/v1", Cart::captcha);
        s.route("POST", "/neptune/cart/modify_cart/v1", Cart::modify);
        s.route("POST", "/neptune/cart/delete_cart_product/v1", Cart::delete);
        s.route("POST", "/neptune/cart/extend_cart_time/v1", Cart::extend);
        s.route("GET", "/neptune/cart/get_cart_history/v1", Cart::history);
        s.route("POST", "/neptune/cart/del_cart_history/v1", Cart::deleteHistory);
        s.route("GET", "/neptune/cart/add_order_goods_to_cart/v1", Cart::rebuy);
        s.onReset(() -> {
            CARTS.clear();
            sCartSeq = 0;
        });
    }

    // ---- state other modules read ----

    /** The cart of a user (created empty), its run-out goods moved to the history. */
    static UserCart cart(StandIn s, JsonObject user) {
        UserCart c = CARTS.computeIfAbsent(user.get("userId").getAsString(), UserCart::new);
        if (!c.lines.isEmpty() && System.currentTimeMillis() >= c.expireAt) {
            for (JsonObject line : c.lines) {
                toHistory(c, str(line, "sizeId"));
            }
            c.lines.clear();
        }
        return c;
    }

    /** The lines of a user's cart: {sizeId, num}, in order of adding. */
    public static List<JsonObject> items(StandIn s, JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject line : cart(s, user).lines) {
            out.add(line.deepCopy());
        }
        return out;
    }

    /** Empties a user's cart without keeping its goods in the history (an order was made of it). */
    public static void clear(StandIn s, JsonObject user) {
        cart(s, user).lines.clear();
    }

    /**
     * The CartInfo of a user's cart with the coupon or gift card the request names (couponType,
     * favourableId, brandCoupon).
     */
    public static JsonObject info(Req req, JsonObject user) throws Coupons.Refused {
        return cartInfo(req.server, cart(req.server, user), user, Coupons.Selection.of(req));
    }

    /** A size of the catalog: {goods, color, size}, or null. */
    public static JsonObject[] size(StandIn s, String sizeId) {
        for (JsonElement g : Catalog.all(s, "goods")) {
            for (JsonElement c : g.getAsJsonObject().getAsJsonArray("colors")) {
                for (JsonElement z : c.getAsJsonObject().getAsJsonArray("sizes")) {
                    if (str(z.getAsJsonObject(), "size_id").equals(sizeId)) {
                        return new JsonObject[] {g.getAsJsonObject(), c.getAsJsonObject(), z.getAsJsonObject()};
                    }
                }
            }
        }
        return null;
    }

    /** The supplier of a brand: {supplierId, supplierName, ...} of section "cart". */
    static JsonObject supplier(StandIn s, String brandId) {
        JsonObject self = null;
        for (JsonElement e : s.section("cart").getAsJsonArray("suppliers")) {
            JsonObject sup = e.getAsJsonObject();
            if (sup.has("brands") && sup.getAsJsonArray("brands").contains(new com.google.gson.JsonPrimitive(brandId))) {
                return sup;
            }
            if (str(sup, "supplierId").equals(SELF)) {
                self = sup;
            }
        }
        return self;
    }

    /** The supplier that is the shop itself; coupons and the gift card apply to its goods. */
    public static final String SELF = "0";

    // ---- what tests read and set (their Gson is not this one) ----

    /** The sizes in a user's cart and their counts, in order of adding. */
    public static Map<String, Integer> contents(String userId) {
        synchronized (StandIn.get()) {
            Map<String, Integer> out = new LinkedHashMap<>();
            UserCart c = CARTS.get(userId);
            if (c != null) {
                for (JsonObject line : c.lines) {
                    out.put(str(line, "sizeId"), line.get("num").getAsInt());
                }
            }
            return out;
        }
    }

    /** The code of the captcha a user was last given, or null (what a person reads off the picture). */
    public static String captchaCode(String userId) {
        synchronized (StandIn.get()) {
            UserCart c = CARTS.get(userId);
            return c == null ? null : c.captchaCode;
        }
    }

    /** Sets the lifetime of the carts started from now on, until the next reset. */
    public static void lifetime(int seconds) {
        synchronized (StandIn.get()) {
            StandIn.get().section("cart").addProperty("lifetime_seconds", seconds);
        }
    }

    // ---- amounts ----

    static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    static double price(JsonObject goods) {
        return Double.parseDouble(str(goods, "price"));
    }

    /** The CartInfo {cartInfo, supplierList} of a cart. */
    static JsonObject cartInfo(StandIn s, UserCart c, JsonObject user, Coupons.Selection pms) throws Coupons.Refused {
        JsonObject section = s.section("cart");
        JsonObject shipping = section.getAsJsonObject("shipping");
        double fee = shipping.get("fee").getAsDouble();
        double freeFrom = shipping.get("free_from").getAsDouble();
        // whole seconds, rounded up: 0 only once the cart has run out
        long remaining = c.lines.isEmpty() ? 0 : Math.max(0, (c.expireAt - System.currentTimeMillis() + 999) / 1000);

        // lines by supplier, then by brand (group), in order of adding
        Map<String, Map<String, List<JsonObject>>> bySupplier = new LinkedHashMap<>();
        for (JsonElement e : section.getAsJsonArray("suppliers")) {
            bySupplier.put(str(e.getAsJsonObject(), "supplierId"), new LinkedHashMap<>());
        }
        for (JsonObject line : c.lines) {
            JsonObject goods = size(s, str(line, "sizeId"))[0];
            String brandId = str(goods, "brand_id");
            bySupplier.get(str(supplier(s, brandId), "supplierId"))
                    .computeIfAbsent(brandId, k -> new ArrayList<>()).add(line);
        }

        double selfGoods = 0;
        for (JsonObject line : c.lines) {
            JsonObject goods = size(s, str(line, "sizeId"))[0];
            if (str(supplier(s, str(goods, "brand_id")), "supplierId").equals(SELF)) {
                selfGoods += price(goods) * line.get("num").getAsInt();
            }
        }
        double discount = Coupons.discount(s, user, c, pms);

        JsonArray suppliers = new JsonArray();
        double goodsTotal = 0, market = 0, couponTotal = 0, shippingTotal = 0;
        int pieces = 0;
        for (Map.Entry<String, Map<String, List<JsonObject>>> e : bySupplier.entrySet()) {
            if (e.getValue().isEmpty()) {
                continue;
            }
            JsonObject sup = null;
            for (JsonElement x : section.getAsJsonArray("suppliers")) {
                if (str(x.getAsJsonObject(), "supplierId").equals(e.getKey())) {
                    sup = x.getAsJsonObject();
                }
            }
            double supGoods = 0, supMarket = 0;
            int supPieces = 0;
            JsonArray groups = new JsonArray();
            for (Map.Entry<String, List<JsonObject>> b : e.getValue().entrySet()) {
                JsonObject brand = Catalog.brand(s, b.getKey());
                boolean haitao = brand.get("haitao").getAsBoolean();
                JsonArray sizes = new JsonArray();
                for (JsonObject line : b.getValue()) {
                    JsonObject[] z = size(s, str(line, "sizeId"));
                    int num = line.get("num").getAsInt();
                    supGoods += price(z[0]) * num;
                    supMarket += Double.parseDouble(str(z[0], "market_price")) * num;
                    supPieces += num;
                    sizes.add(sizeInfo(s, z, num, null));
                }
                JsonObject group = new JsonObject();
                JsonObject country = haitao ? section.getAsJsonObject("haitao_countries").getAsJsonObject(b.getKey()) : null;
                group.addProperty("title", country != null ? str(country, "title") : str(brand, "name"));
                group.addProperty("icon", country != null ? s.image(str(country, "icon")) : "");
                group.addProperty("isHaitao", haitao);
                group.add("sizeList", sizes);
                group.add("favActive", new JsonArray());
                group.add("giftActive", new JsonArray());
                groups.add(group);
            }
            double supCoupon = e.getKey().equals(SELF) ? Math.min(discount, supGoods) : 0;
            double supPay = supGoods - supCoupon;
            double supShipping = supGoods >= freeFrom ? 0 : fee;

            JsonObject amounts = amounts(supGoods, supPieces, supPay, supShipping, supCoupon);
            JsonObject info = new JsonObject();
            info.addProperty("supplierId", e.getKey());
            info.addProperty("supplierName", str(sup, "supplierName"));
            info.addProperty("expireTime", time(c.expireAt));
            info.addProperty("remainingTime", String.valueOf(remaining));
            info.addProperty("lifetime", String.valueOf(section.get("lifetime_seconds").getAsInt()));
            info.addProperty("weight", String.valueOf(supPieces));
            info.addProperty("skuCount", String.valueOf(supPieces));
            info.addProperty("userId", c.userId);
            info.addProperty("supplierShippingFee", money(supShipping));
            info.addProperty("hasInvoice", "1");
            info.addProperty("freeFeeTips", supGoods >= freeFrom ? str(shipping, "free_tip")
                    : String.format(Locale.ROOT, str(shipping, "more_tip"), money(freeFrom - supGoods)));
            info.addProperty("freeFeeBrandId", "0");
            info.addProperty("remainingMoneyToFreeFee", money(Math.max(0, freeFrom - supGoods)));
            info.addProperty("marketGoodsTotal", money(supMarket));
            info.addProperty("savingGoodsTotal", money(supMarket - supGoods));
            info.add("amounts", amounts);

            JsonObject supplier = new JsonObject();
            supplier.addProperty("supplierId", e.getKey());
            supplier.addProperty("supplierName", str(sup, "supplierName"));
            supplier.add("info", info);
            supplier.add("brandList", groups);
            suppliers.add(supplier);

            goodsTotal += supGoods;
            market += supMarket;
            couponTotal += supCoupon;
            shippingTotal += supShipping;
            pieces += supPieces;
        }

        JsonObject detail = new JsonObject();
        detail.addProperty("id", c.lines.isEmpty() ? null : c.id);
        detail.addProperty("userCartId", "U" + c.userId);
        detail.addProperty("remainingTime", String.valueOf(remaining));
        detail.addProperty("count", String.valueOf(pieces));
        detail.addProperty("savingGoodsTotal", money(market - goodsTotal));
        detail.add("amounts", amounts(goodsTotal, pieces, goodsTotal - couponTotal, shippingTotal, couponTotal));

        JsonObject o = new JsonObject();
        o.add("cartInfo", detail);
        o.add("supplierList", suppliers);
        return o;
    }

    private static JsonObject amounts(double goods, int pieces, double pay, double shipping, double coupon) {
        JsonObject a = new JsonObject();
        a.addProperty("goodsTotal", money(goods));
        a.addProperty("weight", String.valueOf(pieces));
        a.addProperty("payTotal", money(pay));
        a.addProperty("activePrice", money(goods));
        a.addProperty("shippingFee", money(shipping));
        a.addProperty("paymentFav", money(0));
        a.addProperty("orderTotal", money(pay + shipping));
        a.addProperty("surplus", money(0));
        a.addProperty("freeBuy", money(0));
        a.addProperty("activeFavTotal", money(0));
        a.addProperty("exFavTotal", money(coupon));
        a.addProperty("exFavMoney", money(0));
        a.addProperty("couponTotal", money(coupon));
        a.addProperty("activeCouponTotal", money(0));
        return a;
    }

    /** SizeInfo {num, productId, canReBuy, productInfo: GoodsModel}. */
    static JsonObject sizeInfo(StandIn s, JsonObject[] z, int num, String canReBuy) {
        JsonObject goods = z[0], color = z[1], size = z[2];
        String brandId = str(goods, "brand_id");
        JsonObject model = new JsonObject();
        model.addProperty("id", str(goods, "goods_id"));
        model.addProperty("sizeId", str(size, "size_id"));
        model.addProperty("name", str(goods, "name"));
        model.addProperty("brandName", str(Catalog.brand(s, brandId), "name"));
        model.addProperty("marketPrice", str(goods, "market_price"));
        model.addProperty("jalsaliaPrice", str(goods, "price"));
        model.addProperty("sizeName", str(color, "color") + " " + str(size, "name"));
        String image = s.image(color.getAsJsonArray("images").get(0).getAsString());
        model.addProperty("litterImage", image);
        model.addProperty("image", image);
        model.addProperty("isHaitao", goods.get("haitao").getAsBoolean());
        model.addProperty("buyNumMin", "1");
        model.addProperty("buyNumMax", String.valueOf(goods.get("max_sale_qty").getAsInt()));
        model.addProperty("supplierId", str(supplier(s, brandId), "supplierId"));
        JsonObject o = new JsonObject();
        o.addProperty("num", String.valueOf(num));
        o.addProperty("productId", str(goods, "goods_id"));
        o.addProperty("canReBuy", canReBuy);
        o.add("productInfo", model);
        return o;
    }

    // ---- changes ----

    private static JsonObject line(UserCart c, String sizeId) {
        for (JsonObject line : c.lines) {
            if (str(line, "sizeId").equals(sizeId)) {
                return line;
            }
        }
        return null;
    }

    private static void toHistory(UserCart c, String sizeId) {
        c.history.remove(sizeId);
        c.history.add(0, sizeId);
        while (c.history.size() > HISTORY_MAX) {
            c.history.remove(c.history.size() - 1);
        }
    }

    /** The failure of a count the size cannot have in the cart, or null. */
    private static JsonObject checkCount(JsonObject[] z, int num) {
        if (num > z[2].get("stock").getAsInt()) {
            return StandIn.fail(CODE_NO_STOCK, "库存不足，" + str(z[0], "name") + " " + str(z[2], "name")
                    + "仅剩" + z[2].get("stock").getAsInt() + "件");
        }
        int limit = z[0].get("max_sale_qty").getAsInt();
        if (num > limit) {
            return StandIn.fail(CODE_OVER_LIMIT, "该商品每人限购" + limit + "件");
        }
        return null;
    }

    /** Puts a count of a size in the cart (a new cart starts its lifetime). */
    private static void put(StandIn s, UserCart c, String sizeId, int num) {
        if (c.lines.isEmpty()) {
            c.id = String.valueOf(++sCartSeq + 700000);
            c.expireAt = System.currentTimeMillis() + s.section("cart").get("lifetime_seconds").getAsLong() * 1000;
            c.extends_ = 0;
        }
        JsonObject line = line(c, sizeId);
        if (line == null) {
            line = new JsonObject();
            line.addProperty("sizeId", sizeId);
            c.lines.add(line);
        }
        line.addProperty("num", num);
        c.history.remove(sizeId);
    }

    /** The CartInfo answer of a cart, or the coupon's refusal. */
    private static JsonObject answer(Req req, UserCart c, JsonObject user) {
        try {
            return StandIn.ok(cartInfo(req.server, c, user, Coupons.Selection.of(req)));
        } catch (Coupons.Refused r) {
            return StandIn.fail(r.code, r.getMessage());
        }
    }

    // ---- routes ----

    static Object skuCount(Req req) {
        JsonObject user = Users.user(req);
        if (user == null) {
            return Users.tokenError();
        }
        int count = 0;
        for (JsonObject line : cart(req.server, user).lines) {
            count += line.get("num").getAsInt();
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", count);
        return StandIn.ok(data);
    }

    static Object getCart(Req req) {
        JsonObject user = Users.user(req);
        if (user == null) {
            return Users.tokenError();
        }
        return answer(req, cart(req.server, user), user);
    }

    static Object add(Req req) {
        JsonObject user = Users.user(req);
        if (user == null) {
            return Users.tokenError();
        }
        StandIn s = req.server;
        UserCart c = cart(s, user);
        JsonObject[] z = size(s, req.p("sizeId", ""));
        if (z == null) {
            return StandIn.fail(CODE_NO_SIZE, "商品不存在");
        }
        int num = req.i("sizeNum", 0);
        if (num < 1) {
            return StandIn.fail(CODE_BAD_NUM, "数量不正确");
        }
        // captcha: counted adds within the window
        JsonObject rule = s.section("cart").getAsJsonObject("captcha");
        long now = System.currentTimeMillis();
        long window = rule.get("window_seconds").getAsLong() * 1000;
        c.adds.removeIf(t -> t < now - window);
        if (c.adds.size() >= rule.get("after_adds").getAsInt()) {
            String captcha = req.p("captcha", "");
            if (captcha.isEmpty()) {
                return StandIn.fail(CODE_CAPTCHA, "操作过于频繁，请输入验证码");
            }
            if (c.captchaUuid == null || !c.captchaUuid.equals(req.p("uuid", ""))
                    || !c.captchaCode.equalsIgnoreCase(captcha.trim())) {
                return StandIn.fail(CODE_WRONG_CAPTCHA, "验证码错误");
            }
            c.captchaUuid = null;
            c.captchaCode = null;
            c.adds.clear();
        }
        JsonObject line = line(c, str(z[2], "size_id"));
        int total = (line == null ? 0 : line.get("num").getAsInt()) + num;
        JsonObject refused = checkCount(z, total);
        if (refused != null) {
            return refused;
        }
        List<JsonObject> before = new ArrayList<>();
        for (JsonObject l : c.lines) {
            before.add(l.deepCopy());
        }
        put(s, c, str(z[2], "size_id"), total);
        JsonObject out = answer(req, c, user);
        if (out.get("code").getAsInt() != 200) {
            c.lines.clear();
            c.lines.addAll(before);
            return out;
        }
        c.adds.add(now);
        return out;
    }

    static Object captcha(Req req) throws IOException {
        JsonObject user = Users.user(req);
        if (user == null) {
            return Users.tokenError();
        }
        UserCart c = cart(req.server, user);
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            code.append(RANDOM.nextInt(10));
        }
        c.captchaCode = code.toString();
        c.captchaUuid = UUID.randomUUID().toString();
        JsonObject o = new JsonObject();
        o.addProperty("picString", Base64.getEncoder().encodeToString(png(c.captchaCode)));
        o.addProperty("uuid", c.captchaUuid);
        return StandIn.ok(o);
    }


    static Object modify(Req req) {
        JsonObject user = Users.user(req);
        if (user == null) {
            return Users.tokenError();
        }
        StandIn s = req.server;
        UserCart c = cart(s, user);
        String sizeId = req.p("sizeId", "");
        JsonObject line = line(c, sizeId);
        if (line == null) {
            return StandIn.fail(CODE_NOT_IN_CART, "购物车中没有该商品");
        }
        int num = req.i("sizeNum", 0);
        if (num < 1) {
            return StandIn.fail(CODE_BAD_NUM, "数量不正确");
        }
        JsonObject refused = checkCount(size(s, sizeId), num);
        if (refused != null) {
            return refused;
        }
        int old = line.get("num").getAsInt();
        line.addProperty("num", num);
        JsonObject out = answer(req, c, user);
        if (out.get("code").getAsInt() != 200) {
            line.addProperty("num", old);
        }
        return out;
    }

    static Object delete(Req req) {
        JsonObject user = Users.user(req);
        if (user == null) {
            return Users.tokenError();
        }
        UserCart c = cart(req.server, user);
        String sizeId = req.p("sizeId", "");
        JsonObject line = line(c, sizeId);
        if (line == null) {
            return StandIn.fail(CODE_NOT_IN_CART, "购物车中没有该商品");
        }
        c.lines.remove(line);
        toHistory(c, sizeId);
        return answer(req, c, user);
    }

    static Object extend(Req req) {
        JsonObject user = Users.user(req);
        if (user == null) {
            return Users.tokenError();
        }
        JsonObject section = req.server.section("cart");
        UserCart c = cart(req.server, user);
        if (c.lines.isEmpty()) {
            return StandIn.fail(CODE_CART_EMPTY, "购物车为空");
        }
        if (c.extends_ >= section.get("max_extends").getAsInt()) {
            return StandIn.fail(CODE_NO_MORE_EXTEND, "购物车已延长过保留时间");
        }
        c.extends_++;
        c.expireAt += section.get("extend_seconds").getAsLong() * 1000;
        return answer(req, c, user);
    }

    static Object history(Req req) {
        JsonObject user = Users.user(req);
        if (user == null) {
            return Users.tokenError();
        }
        StandIn s = req.server;
        JsonArray out = new JsonArray();
        for (String sizeId : cart(s, user).history) {
            JsonObject[] z = size(s, sizeId);
            out.add(sizeInfo(s, z, 1, z[2].get("stock").getAsInt() > 0 ? "1" : "0"));
        }
        return StandIn.ok(out);
    }

    static Object deleteHistory(Req req) {
        JsonObject user = Users.user(req);
        if (user == null) {
            return Users.tokenError();
        }
        if (!cart(req.server, user).history.remove(req.p("sizeId", ""))) {
            return StandIn.fail(CODE_NOT_IN_HISTORY, "历史中没有该商品");
        }
        return StandIn.ok(null);
    }

    /** The goods of an order of the user back into the cart (commonGet: the whole envelope). */
    static Object rebuy(Req req) {
        JsonObject user = Users.user(req);
        if (user == null) {
            return Users.tokenError();
        }
        StandIn s = req.server;
        JsonObject order = null;
        for (JsonElement e : s.sectionList("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "userId").equals(str(user, "userId")) && str(o, "orderSn").equals(req.p("ordersn", ""))) {
                order = o;
            }
        }
        if (order == null) {
            return StandIn.fail(CODE_REBUY_NO_ORDER, "没有找到该订单");
        }
        JsonArray goods = order.getAsJsonArray("goods");
        if (order.has("haitao") && order.get("haitao").getAsBoolean()) {
            JsonObject first = goods.get(0).getAsJsonObject();
            JsonObject[] z = size(s, str(first, "sizeId"));
            if (z[2].get("stock").getAsInt() < first.get("num").getAsInt()) {
                return StandIn.fail(CODE_REBUY_NONE, "订单中的商品已售罄");
            }
            JsonObject data = new JsonObject();
            data.addProperty("goods", str(first, "sizeId"));
            data.addProperty("goodsNum", first.get("num").getAsInt());
            data.addProperty("brandId", str(z[0], "brand_id"));
            JsonObject o = StandIn.fail(CODE_REBUY_HAITAO, "海淘商品需单独结算，是否立即购买？");
            o.add("data", data);
            return o;
        }
        UserCart c = cart(s, user);
        int added = 0;
        for (Iterator<JsonElement> it = goods.iterator(); it.hasNext();) {
            JsonObject g = it.next().getAsJsonObject();
            JsonObject[] z = size(s, str(g, "sizeId"));
            JsonObject line = line(c, str(g, "sizeId"));
            int total = (line == null ? 0 : line.get("num").getAsInt()) + g.get("num").getAsInt();
            if (checkCount(z, total) == null) {
                put(s, c, str(g, "sizeId"), total);
                added++;
            }
        }
        if (added == 0) {
            return StandIn.fail(CODE_REBUY_NONE, "订单中的商品已售罄或超过限购数量");
        }
        if (added < goods.size()) {
            return StandIn.fail(CODE_REBUY_PART, "部分商品已售罄，其余商品已加入购物车");
        }
        JsonObject o = StandIn.ok(null);
        o.addProperty("msg", "商品已加入购物车");
        return o;
    }

    // ---- helpers ----

    static String str(JsonObject o, String member) {
        return Catalog.str(o, member);
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(millis));
    }

    /** A picture of the code: its digits drawn in seven segments on a light ground, as PNG. */
    static byte[] png(String code) throws IOException {
        // segments a..g of each digit
        String[] seg = {"abcdef", "bc", "abged", "abgcd", "fgbc", "afgcd", "afgedc", "abc", "abcdefg", "abcdfg"};
        BufferedImage img = new BufferedImage(24 * code.length() + 8, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xF2EEE6));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(new Color(0x2B3A67));
        for (int i = 0; i < code.length(); i++) {
            int x = 6 + i * 24, y = 6, w = 14, h = 13, t = 3;
            for (char sgm : seg[code.charAt(i) - '0'].toCharArray()) {
                switch (sgm) {
                    case 'a': g.fillRect(x, y, w, t); break;
                    case 'b': g.fillRect(x + w - t, y, t, h); break;
                    case 'c': g.fillRect(x + w - t, y + h, t, h); break;
                    case 'd': g.fillRect(x, y + 2 * h - t, w, t); break;
                    case 'e': g.fillRect(x, y + h, t, h); break;
                    case 'f': g.fillRect(x, y, t, h); break;
                    default: g.fillRect(x, y + h - 1, w, t); break;
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
