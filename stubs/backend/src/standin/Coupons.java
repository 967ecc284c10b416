/*
 * Stand-in backend, coupons and gift cards (section "coupons" of the state): each user's coupons
 * ("list"), the codes that activate a coupon ("codes") and the gift cards with their balance
 * ("gift_cards"). Changes (activations, coupons used, balance spent) live in the state until reset.
 *
 * Routes (userToken required, code 403 without a valid one):
 *   GET  /neptune/coupon/get_coupon_list/v1         the user's coupons, usable = not used and within
 *                                                   its dates (status "2" used, "4" expired)
 *   GET  /neptune/coupon/get_usable_coupon_list/v1  supplierId: coupons usable on the cart now
 *   GET  /neptune/coupon/get_usable_coupon_list/v2  supplierId: {usable, unUsable}
 *   GET  /neptune/coupon/get_haitao_coupon_list/v1  sizeId, goodsNum: {usableCouponList,
 *                                                   unusableCouponList} for buying that goods now
 *   POST /neptune/coupon/activate_coupon/v1         couponSn: a code of "codes" becomes a coupon of
 *                                                   the user, its sn the code (17001 no such code,
 *                                                   17050 the code was activated already)
 *   GET  /neptune/coupon/get_gift_card/v1           the user's gift card, or data null
 *
 * Rules: on a cart, coupons and the gift card apply to goods sold by the shop itself (supplier "0";
 * a supplierId "" = a cart of several suppliers counts those goods); on a cross-border buy, to its
 * goods. A coupon of brandId "0" (the shop's own) counts goods of any brand, one of another brand
 * only that brand's goods; it applies when those goods reach useLimit and takes couponFav off.
 * The gift card applies when those goods exceed smallMoney and takes off up to its availableMoney.
 * A cart call naming a coupon that is not the user's, used or out of its dates is refused with
 * 15101, a gift card that is not the user's, spent or expired with 15102; one that the goods do
 * not reach is kept but takes nothing off.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class Coupons {
    /** 优惠券不可用 */
    public static final int CODE_COUPON_REFUSED = 15101;
    /** 礼品卡不可用 */
    public static final int CODE_GIFTCARD_REFUSED = 15102;
    /** 券号不存在 */
    public static final int CODE_NO_SUCH_CODE = 17001;
    /** 券号已被激活 */
    public static final int CODE_CODE_USED = 17050;

    /** A coupon or gift card named by a call that fails. */
    public static final class Refused extends Exception {
        public final int code;

        Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** What a call names: couponType, favourableId (gift card fid), brandCoupon (coupon sns). */
    public static final class Selection {
        public final String couponType;
        public final String favourableId;
        public final String brandCoupon;

        Selection(String couponType, String favourableId, String brandCoupon) {
            this.couponType = couponType;
            this.favourableId = favourableId;
            this.brandCoupon = brandCoupon;
        }

        public static Selection of(Req req) {
            return new Selection(req.p("couponType", ""), req.p("favourableId", ""), req.p("brandCoupon", ""));
        }

        List<String> sns() {
            List<String> out = new ArrayList<>();
            for (String sn : brandCoupon.split(",")) {
                if (!sn.trim().isEmpty()) {
                    out.add(sn.trim());
                }
            }
            return out;
        }
    }

    public static void register(StandIn s) {
        s.route("GET", "/neptune/coupon/get_coupon_list/v1", Coupons::list);
        s.route("GET", "/neptune/coupon/get_usable_coupon_list/v1", Coupons::usable);
        s.route("GET", "/neptune/coupon/get_usable_coupon_list/v2", Coupons::usableV2);
        s.route("GET", "/neptune/coupon/get_haitao_coupon_list/v1", Coupons::haitao);
        s.route("POST", "/neptune/coupon/activate_coupon/v1", Coupons::activate);
        s.route("GET", "/neptune/coupon/get_gift_card/v1", Coupons::giftCard);
    }

    // ---- state ----

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    static String str(JsonObject o, String member) {
        return Catalog.str(o, member);
    }

    /** The coupons of a user, as kept in the state. */
    static List<JsonObject> of(StandIn s, JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.section("coupons").getAsJsonArray("list")) {
            if (str(e.getAsJsonObject(), "userId").equals(str(user, "userId"))) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** Not used and within its dates. */
    static boolean valid(JsonObject coupon) {
        String now = now();
        return "1".equals(str(coupon, "status")) && str(coupon, "beginTime").compareTo(now) <= 0
                && str(coupon, "endTime").compareTo(now) >= 0;
    }

    /** CouponItem of a coupon of the state, with its usable flag (status "4" once out of date). */
    static JsonObject item(JsonObject coupon, boolean usable) {
        JsonObject o = coupon.deepCopy();
        o.remove("userId");
        if ("1".equals(str(coupon, "status")) && str(coupon, "endTime").compareTo(now()) < 0) {
            o.addProperty("status", "4");
            o.addProperty("statusDesc", "已过期");
        }
        o.addProperty("usable", usable);
        return o;
    }

    /**
     * The goods total a coupon counts: goods of the shop itself (any supplier's for a cross-border
     * buy), of its brand when it names one.
     */
    static double eligible(StandIn s, List<JsonObject> lines, JsonObject coupon, boolean crossBorder) {
        String brandId = str(coupon, "brandId");
        double total = 0;
        for (JsonObject line : lines) {
            JsonObject goods = Cart.size(s, str(line, "sizeId"))[0];
            String goodsBrand = str(goods, "brand_id");
            if ((crossBorder || str(Cart.supplier(s, goodsBrand), "supplierId").equals(Cart.SELF))
                    && (brandId.isEmpty() || brandId.equals("0") || brandId.equals(goodsBrand))) {
                total += Cart.price(goods) * line.get("num").getAsInt();
            }
        }
        return total;
    }

    static boolean usableOn(StandIn s, List<JsonObject> lines, JsonObject coupon, boolean crossBorder) {
        return valid(coupon) && eligible(s, lines, coupon, crossBorder) >= Double.parseDouble(str(coupon, "useLimit"));
    }

    /** The gift card of a user, or null. */
    static JsonObject card(StandIn s, JsonObject user) {
        return StandIn.find(s.section("coupons").getAsJsonArray("gift_cards"), "userId", str(user, "userId"));
    }

    static boolean cardValid(JsonObject card) {
        return Double.parseDouble(str(card, "availableMoney")) > 0
                && str(card, "stopTime").compareTo(now().substring(0, 10)) >= 0;
    }

    /** The amount the selection takes off a cart's lines, or its refusal. */
    static double discount(StandIn s, JsonObject user, Cart.UserCart c, Selection sel) throws Refused {
        return discount(s, user, c.lines, false, sel);
    }

    /**
     * The amount the selection takes off the given lines {sizeId, num} (a cart's, or the goods of a
     * cross-border buy), or its refusal.
     */
    public static double discount(StandIn s, JsonObject user, List<JsonObject> lines, boolean crossBorder,
            Selection sel) throws Refused {
        JsonObject self = new JsonObject();
        self.addProperty("brandId", "");
        double selfGoods = eligible(s, lines, self, crossBorder);
        if (!sel.favourableId.isEmpty()) {
            JsonObject card = card(s, user);
            if (card == null || !str(card, "fid").equals(sel.favourableId) || !cardValid(card)) {
                throw new Refused(CODE_GIFTCARD_REFUSED, "礼品卡不可用");
            }
            return selfGoods > Double.parseDouble(str(card, "smallMoney"))
                    ? Math.min(Double.parseDouble(str(card, "availableMoney")), selfGoods) : 0;
        }
        double off = 0;
        for (String sn : sel.sns()) {
            JsonObject coupon = null;
            for (JsonObject cp : of(s, user)) {
                if (str(cp, "couponSn").equals(sn)) {
                    coupon = cp;
                }
            }
            if (coupon == null || !valid(coupon)) {
                throw new Refused(CODE_COUPON_REFUSED, "优惠券不可用");
            }
            if (usableOn(s, lines, coupon, crossBorder)) {
                off += Double.parseDouble(str(coupon, "couponFav"));
            }
        }
        return Math.min(off, selfGoods);
    }

    /**
     * Marks the coupons of a selection used and takes the amount off the gift card it names
     * (an order was paid with them).
     */
    public static void spend(StandIn s, JsonObject user, Selection sel, double giftCardAmount) {
        for (String sn : sel.sns()) {
            for (JsonObject cp : of(s, user)) {
                if (str(cp, "couponSn").equals(sn)) {
                    cp.addProperty("status", "2");
                    cp.addProperty("statusDesc", "已使用");
                }
            }
        }
        JsonObject card = card(s, user);
        if (!sel.favourableId.isEmpty() && card != null) {
            card.addProperty("availableMoney", Cart.money(Double.parseDouble(str(card, "availableMoney")) - giftCardAmount));
        }
    }

    // ---- routes ----

    static Object list(Req req) {
        JsonObject user = Users.user(req);
        if (user == null) {
            return Users.tokenError();
        }
        JsonArray out = new JsonArray();
        for (JsonObject cp : of(req.server, user)) {
            out.add(item(cp, valid(cp)));
        }
        return StandIn.ok(out);
    }

    /** [usable, unusable] of the user's valid coupons for the cart's goods of the supplier. */
    static JsonArray[] forCart(Req req, JsonObject user) {
        StandIn s = req.server;
        String supplierId = req.p("supplierId", "");
        List<JsonObject> lines = supplierId.isEmpty() || supplierId.equals(Cart.SELF) ? Cart.items(s, user)
                : new ArrayList<>();
        JsonArray usable = new JsonArray(), unusable = new JsonArray();
        for (JsonObject cp : of(s, user)) {
            if (valid(cp)) {
                boolean ok = usableOn(s, lines, cp, false);
                (ok ? usable : unusable).add(item(cp, ok));
            }
        }
        return new JsonArray[] {usable, unusable};
    }

    static Object usable(Req req) {
        JsonObject user = Users.user(req);
        if (user == null) {
            return Users.tokenError();
        }
        return StandIn.ok(forCart(req, user)[0]);
    }

    static Object usableV2(Req req) {
        JsonObject user = Users.user(req);
        if (user == null) {
            return Users.tokenError();
        }
        JsonArray[] both = forCart(req, user);
        JsonObject o = new JsonObject();
        o.add("usable", both[0]);
        o.add("unUsable", both[1]);
        return StandIn.ok(o);
    }

    static Object haitao(Req req) {
        JsonObject user = Users.user(req);
        if (user == null) {
            return Users.tokenError();
        }
        StandIn s = req.server;
        if (Cart.size(s, req.p("sizeId", "")) == null) {
            return StandIn.fail(Cart.CODE_NO_SIZE, "商品不存在");
        }
        JsonObject line = new JsonObject();
        line.addProperty("sizeId", req.p("sizeId", ""));
        line.addProperty("num", Math.max(1, req.i("goodsNum", 1)));
        List<JsonObject> lines = List.of(line);
        JsonArray usable = new JsonArray(), unusable = new JsonArray();
        for (JsonObject cp : of(s, user)) {
            if (valid(cp)) {
                boolean ok = usableOn(s, lines, cp, true);
                (ok ? usable : unusable).add(item(cp, ok));
            }
        }
        JsonObject o = new JsonObject();
        o.add("usableCouponList", usable);
        o.add("unusableCouponList", unusable);
        return StandIn.ok(o);
    }

    static Object activate(Req req) {
        JsonObject user = Users.user(req);
        if (user == null) {
            return Users.tokenError();
        }
        StandIn s = req.server;
        String sn = req.p("couponSn", "").trim();
        JsonObject code = null;
        for (JsonElement e : s.section("coupons").getAsJsonArray("codes")) {
            if (str(e.getAsJsonObject(), "code").equalsIgnoreCase(sn)) {
                code = e.getAsJsonObject();
            }
        }
        if (code == null) {
            return StandIn.fail(CODE_NO_SUCH_CODE, "券号不存在");
        }
        JsonArray list = s.section("coupons").getAsJsonArray("list");
        if (StandIn.find(list, "couponSn", str(code, "code")) != null) {
            return StandIn.fail(CODE_CODE_USED, "该券号已被激活");
        }
        JsonObject coupon = code.getAsJsonObject("coupon").deepCopy();
        coupon.addProperty("userId", str(user, "userId"));
        coupon.addProperty("couponSn", str(code, "code"));
        coupon.addProperty("status", "1");
        coupon.addProperty("statusDesc", "未使用");
        list.add(coupon);
        return StandIn.ok(null);
    }

    static Object giftCard(Req req) {
        JsonObject user = Users.user(req);
        if (user == null) {
            return Users.tokenError();
        }
        JsonObject card = card(req.server, user);
        if (card == null) {
            return StandIn.ok(null);
        }
        JsonObject o = card.deepCopy();
        o.remove("userId");
        return StandIn.ok(o);
    }
}
