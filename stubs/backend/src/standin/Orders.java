/*
 * Stand-in backend, checkout amounts, orders, logistics and returns (section "orders" of the
 * state): the user's orders ("list", kept in the state until reset; new orders are added there,
 * so the cart's re-buy finds them too), the pay time, the freight by province, the status names,
 * the return rules and the address goods are sent back to. Pay types are module Pay's.
 *
 * Routes (userToken required, code 403 without a valid one):
 *   POST /neptune/checkout/calc_amount/v1         areaId and the coupon in use (couponType,
 *                                                 favourableId, brandCoupon) -> CheckoutInfo of
 *                                                 the user's cart {amount: AmountTotalInfo}
 *   POST /neptune/checkout/haitao_calc_amount/v1  goods (sizeId), goodsNum, areaId, coupon ->
 *                                                 CheckoutInfo of buying that goods alone
 *   POST /neptune/order/create_order/v1           addressId, payType, payId, paymentWay,
 *                                                 invoiceType, invoice, usePurse, coupon -> [Order],
 *                                                 one order per supplier of the cart; the cart is
 *                                                 emptied, the coupons are used, the stock is taken
 *   POST /neptune/order/create_haitao_order/v1    addressId, payType, payId, goods, goodsNum,
 *                                                 usePurse, coupon -> [Order]
 *   POST /neptune/order/edit_order_payment/v1     orderSn, payType, payId
 *   GET  /neptune/order/get_orders/v1             [Order], the newest first
 *   GET  /neptune/order/get_order_detail/v1       ordersn -> [Order]
 *   POST /neptune/order/cancel_order/v1           ordersn, reasonChoice
 *   GET  /neptune/order/get_logistics/v1          ordersn -> Logistics
 *   POST /neptune/return/apply_return/v1          ordersn, sizeIds, nums, reasonIds (comma lists
 *                                                 of the same length)
 *   GET  /neptune/return/get_return_detail/v1     ordersn -> ReturnDetail
 *
 * Rules:
 * - Amounts per supplier (module Cart's suppliers): goodsTotal = price x count, couponTotal = the
 *   coupon or gift card (module Coupons; on the shop's own goods, on a cross-border buy on its
 *   goods), shippingFee = the freight of the address's province (freight, else the cart's
 *   shipping rule) below its free_from, counted on goodsTotal; payTotal = goodsTotal - couponTotal
 *   + shippingFee; savingGoodsTotal = market prices - goodsTotal. The checkout's amount is the sum,
 *   with amountList one entry a supplier; canInvoice is false with cross-border goods.
 * - An order is unpaid (status "0", payStatus "0") until paid (module Pay) or until pay_minutes
 *   after it was made; then it is cancelled by itself (status "97"). hourglass = the seconds left
 *   to pay ("0" for any other order). Cash on delivery (payType "8") is offered only in
 *   Pay's cod_provinces and not for cross-border goods; its orders wait for review (status "1") unpaid.
 *   A free order (payTotal 0, payType "0") is paid when made. A paid order waits for review.
 * - With usePurse "1" and the pay password's MD5 in password, each new order takes what it can of
 *   the wallet's usable money (module Wallets, its refusals and codes): amounts.surplus, payTotal
 *   the rest to pay (0: paid when made).
 * - An order can be cancelled before it is picked (status "0", "1", "10", "11"); cancelling gives
 *   the coupons, the gift card amount, the wallet part and the stock back.
 * - A signed order (status "25") can be returned within return_days of signing, once; the
 *   refund is the price of the goods sent back less their share of the coupon.
 * - Re-buy (module Cart) reads orderSn, haitao and goods [{sizeId, num}] of the orders.
 * Codes: 15001 no such order of the user, 15002 cart empty, 15004 coupon or gift card refused,
 * 15005 no such address of the user, 15006 pay type not offered, 15007 out of stock, 15009 the
 * order cannot be cancelled, 15011 the order is not waiting for
 * payment, 15013 area unknown, 15014 a cross-border order needs the consignee's id number,
 * 16001 no shipment yet, 16002 the order cannot be returned, 16003 goods, counts or reasons of a
 * return wrong, 16004 no return of the order.
 *
 * Other modules read the orders through find(), due() and paid().
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class Orders {
    public static final int CODE_NO_ORDER = 15001;
    public static final int CODE_CART_EMPTY = 15002;
    public static final int CODE_COUPON = 15004;
    public static final int CODE_NO_ADDRESS = 15005;
    public static final int CODE_PAY_TYPE = 15006;
    public static final int CODE_NO_STOCK = 15007;
    public static final int CODE_NOT_CANCELABLE = 15009;
    public static final int CODE_NOT_UNPAID = 15011;
    public static final int CODE_BAD_AREA = 15013;
    public static final int CODE_NEED_IDCARD = 15014;
    public static final int CODE_NO_LOGISTICS = 16001;
    public static final int CODE_NOT_RETURNABLE = 16002;
    public static final int CODE_BAD_RETURN = 16003;
    public static final int CODE_NO_RETURN = 16004;

    /** payType codes (PayTypeSelectModel.getPayTypeForNetwork) */
    static final String COD = "8";
    static final String FREE = "0";

    private static int sSeq;

    public static void register(StandIn s) {
        s.route("POST", "/neptune/checkout/calc_amount/v1", Orders::calc);
        s.route("POST", "/neptune/checkout/haitao_calc_amount/v1", Orders::calcHaitao);
        s.route("POST", "/neptune/order/create_order/v1", Orders::create);
        s.route("POST", "/neptune/order/create_haitao_order/v1", Orders::createHaitao);
        s.route("POST", "/neptune/order/edit_order_payment/v1", Orders::editPayment);
        s.route("GET", "/neptune/order/get_orders/v1", Orders::list);
        s.route("GET", "/neptune/order/get_order_detail/v1", Orders::detail);
        s.route("POST", "/neptune/order/cancel_order/v1", Orders::cancel);
        s.route("GET", "/neptune/order/get_logistics/v1", Orders::logistics);
        s.route("POST", "/neptune/return/apply_return/v1", Orders::applyReturn);
        s.route("GET", "/neptune/return/get_return_detail/v1", Orders::returnDetail);
        s.onReset(() -> {
            sSeq = 0;
            seed(s);
        });
    }

    // ---- time ----

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(millis));
    }

    static long millis(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).parse(time).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException(time, e);
        }
    }

    static long ago(JsonObject o, String member, long unit) {
        return System.currentTimeMillis() - o.get(member).getAsLong() * unit;
    }

    // ---- what tests read ----

    /** The status of an order as the stand-in keeps it ("0" unpaid ... "97" cancelled), or null. */
    public static String status(String orderSn) {
        synchronized (StandIn.get()) {
            JsonObject o = StandIn.find(StandIn.get().sectionList("orders"), "orderSn", orderSn);
            return o == null ? null : str(expire(StandIn.get(), o), "status");
        }
    }

    // ---- state ----

    static String str(JsonObject o, String member) {
        return Catalog.str(o, member);
    }

    static double num(JsonObject o, String member) {
        String v = str(o, member);
        return v.isEmpty() ? 0 : Double.parseDouble(v);
    }

    /**
     * Gives the seeded orders the fields the state leaves out: times from their *_ago members,
     * the address from addressId, the amounts from their goods.
     */
    static void seed(StandIn s) {
        for (JsonElement e : s.sectionList("orders")) {
            JsonObject o = e.getAsJsonObject();
            o.addProperty("addTime", time(ago(o, "days_ago", 86400000L) - (o.has("minutes_ago")
                    ? o.get("minutes_ago").getAsLong() * 60000 : 0)));
            if (str(o, "status").equals("0") && !COD.equals(str(o, "payType"))) {
                o.addProperty("payBefore", time(millis(str(o, "addTime")) + payMillis(s)));
            }
            if (o.has("signed_days_ago")) {
                o.addProperty("signTime", time(ago(o, "signed_days_ago", 86400000L)));
            }
            JsonObject user = StandIn.find(s.sectionList("users"), "userId", str(o, "userId"));
            o.add("address", Addresses.info(Addresses.find(s, user, str(o, "addressId"))));
            if (!o.has("orderId")) {
                o.addProperty("orderId", str(o, "orderSn").substring(str(o, "orderSn").length() - 6));
            }
            double coupon = num(o, "couponTotal");
            o.add("amounts", amounts(s, o.getAsJsonArray("goods"), coupon, str(o.getAsJsonObject("address"), "areaId")));
            if (o.has("return")) {
                refund(s, o, o.getAsJsonObject("return"));
            }
            if (o.has("logistics") && o.getAsJsonObject("logistics").has("expect_days")) {
                o.getAsJsonObject("logistics").addProperty("expectArriveDate", time(System.currentTimeMillis()
                        + o.getAsJsonObject("logistics").get("expect_days").getAsLong() * 86400000L).substring(0, 10));
            }
            if (o.has("logistics")) {
                for (JsonElement t : o.getAsJsonObject("logistics").getAsJsonArray("timeline")) {
                    JsonObject step = t.getAsJsonObject();
                    step.addProperty("time", time(ago(step, "hours_ago", 3600000L)));
                }
            }
        }
    }

    static long payMillis(StandIn s) {
        return s.section("orders").get("pay_minutes").getAsLong() * 60000;
    }

    /** An order of a user by sn, its pay time checked, or null. */
    public static JsonObject find(StandIn s, JsonObject user, String orderSn) {
        for (JsonElement e : s.sectionList("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "userId").equals(str(user, "userId")) && str(o, "orderSn").equals(orderSn)) {
                return expire(s, o);
            }
        }
        return null;
    }

    /** The orders of a user, the newest first, their pay time checked. */
    static List<JsonObject> of(StandIn s, JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.sectionList("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "userId").equals(str(user, "userId"))) {
                out.add(expire(s, o));
            }
        }
        out.sort((a, b) -> str(b, "addTime").compareTo(str(a, "addTime")));
        return out;
    }

    /** Whether the order waits for its payment (and its pay time has not run out). */
    public static boolean unpaid(JsonObject o) {
        return str(o, "status").equals("0") && str(o, "payStatus").equals("0") && !COD.equals(str(o, "payType"));
    }

    /** What is left to pay of an order. */
    public static double due(JsonObject o) {
        return num(o.getAsJsonObject("amounts"), "payTotal");
    }

    /** An unpaid order whose pay time has run out is cancelled. */
    static JsonObject expire(StandIn s, JsonObject o) {
        if (unpaid(o) && System.currentTimeMillis() >= millis(str(o, "payBefore"))) {
            cancelled(s, o);
        }
        return o;
    }

    /** The order is paid now with the pay type: it waits for review. */
    public static void paid(JsonObject o, String payType) {
        o.addProperty("payStatus", "1");
        o.addProperty("status", "1");
        o.addProperty("payType", payType);
        o.remove("payBefore");
    }

    /** Cancels an order: status 97, the coupons, the gift card amount and the stock given back. */
    static void cancelled(StandIn s, JsonObject o) {
        o.addProperty("status", "97");
        o.remove("payBefore");
        JsonObject user = StandIn.find(s.sectionList("users"), "userId", str(o, "userId"));
        for (String sn : str(o, "brandCoupon").split(",")) {
            for (JsonObject cp : Coupons.of(s, user)) {
                if (!sn.isEmpty() && str(cp, "couponSn").equals(sn)) {
                    cp.addProperty("status", "1");
                    cp.addProperty("statusDesc", "未使用");
                }
            }
        }
        JsonObject card = Coupons.card(s, user);
        if (card != null && !str(o, "favourableId").isEmpty()) {
            card.addProperty("availableMoney", Cart.money(num(card, "availableMoney") + num(o.getAsJsonObject("amounts"), "couponTotal")));
        }
        Wallets.refund(s, user, o);
        for (JsonElement e : o.getAsJsonArray("goods")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject size = Cart.size(s, str(line, "sizeId"))[2];
            size.addProperty("stock", size.get("stock").getAsInt() + line.get("num").getAsInt());
        }
    }

    // ---- amounts ----

    /** The freight rule {fee, free_from} of an area's province, or null for an unknown area. */
    static JsonObject freight(StandIn s, String areaId) {
        List<JsonObject> path = Addresses.path(s, areaId);
        if (path == null) {
            return null;
        }
        JsonObject byProvince = s.section("orders").getAsJsonObject("freight");
        String province = str(path.get(0), "id");
        return byProvince.has(province) ? byProvince.getAsJsonObject(province)
                : s.section("cart").getAsJsonObject("shipping");
    }

    /** The amounts of some lines {sizeId, num} of one supplier, with the coupon taken off. */
    static JsonObject amounts(StandIn s, JsonArray lines, double coupon, String areaId) {
        double goods = 0, market = 0;
        for (JsonElement e : lines) {
            JsonObject line = e.getAsJsonObject();
            JsonObject g = Cart.size(s, str(line, "sizeId"))[0];
            goods += Cart.price(g) * line.get("num").getAsInt();
            market += num(g, "market_price") * line.get("num").getAsInt();
        }
        JsonObject rule = freight(s, areaId);
        double shipping = rule == null || goods >= rule.get("free_from").getAsDouble() ? 0 : rule.get("fee").getAsDouble();
        JsonObject a = new JsonObject();
        a.addProperty("goodsTotal", Cart.money(goods));
        a.addProperty("activeFavTotal", Cart.money(0));
        a.addProperty("savingGoodsTotal", Cart.money(market - goods));
        a.addProperty("couponTotal", Cart.money(coupon));
        a.addProperty("shippingFee", Cart.money(shipping));
        a.addProperty("payTotal", Cart.money(Math.max(0, goods - coupon) + shipping));
        a.addProperty("surplus", Cart.money(0));
        return a;
    }

    /** The lines of a user's cart by supplier, in the order of the cart's suppliers. */
    static Map<String, JsonArray> bySupplier(StandIn s, List<JsonObject> lines) {
        Map<String, JsonArray> out = new LinkedHashMap<>();
        for (JsonElement e : s.section("cart").getAsJsonArray("suppliers")) {
            out.put(str(e.getAsJsonObject(), "supplierId"), new JsonArray());
        }
        for (JsonObject line : lines) {
            String brandId = str(Cart.size(s, str(line, "sizeId"))[0], "brand_id");
            out.get(str(Cart.supplier(s, brandId), "supplierId")).add(line);
        }
        out.values().removeIf(a -> a.size() == 0);
        return out;
    }

    static String supplierName(StandIn s, String supplierId) {
        return str(StandIn.find(s.section("cart").getAsJsonArray("suppliers"), "supplierId", supplierId), "supplierName");
    }

    static boolean haitao(StandIn s, JsonArray lines) {
        for (JsonElement e : lines) {
            if (Cart.size(s, str(e.getAsJsonObject(), "sizeId"))[0].get("haitao").getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The amounts of some lines, one AmountTotalInfo a supplier ({supplierId, supplierName,
     * lines, amounts}), the coupon or gift card on the goods it applies to.
     */
    static List<JsonObject> split(StandIn s, JsonObject user, List<JsonObject> lines, boolean crossBorder,
            Coupons.Selection sel, String areaId) throws Coupons.Refused {
        double discount = Coupons.discount(s, user, lines, crossBorder, sel);
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<String, JsonArray> e : bySupplier(s, lines).entrySet()) {
            double goods = 0;
            for (JsonElement l : e.getValue()) {
                JsonObject line = l.getAsJsonObject();
                goods += Cart.price(Cart.size(s, str(line, "sizeId"))[0]) * line.get("num").getAsInt();
            }
            double coupon = crossBorder || e.getKey().equals(Cart.SELF) ? Math.min(discount, goods) : 0;
            discount -= coupon;
            JsonObject part = new JsonObject();
            part.addProperty("supplierId", e.getKey());
            part.addProperty("supplierName", supplierName(s, e.getKey()));
            part.add("lines", e.getValue());
            part.add("amounts", amounts(s, e.getValue(), coupon, areaId));
            out.add(part);
        }
        return out;
    }

    /** CheckoutInfo {amount} of the parts split() made. */
    static JsonObject checkoutInfo(StandIn s, List<JsonObject> parts, boolean haitao) {
        String[] keys = {"goodsTotal", "activeFavTotal", "savingGoodsTotal", "couponTotal", "shippingFee", "payTotal", "surplus"};
        double[] sums = new double[keys.length];
        JsonArray list = new JsonArray();
        List<String> ids = new ArrayList<>();
        for (JsonObject part : parts) {
            JsonObject a = part.getAsJsonObject("amounts").deepCopy();
            for (int i = 0; i < keys.length; i++) {
                sums[i] += num(a, keys[i]);
            }
            a.addProperty("supplierId", str(part, "supplierId"));
            a.addProperty("supplierName", str(part, "supplierName"));
            list.add(a);
            ids.add(str(part, "supplierId"));
        }
        JsonObject amount = new JsonObject();
        amount.addProperty("supplierId", String.join(",", ids));
        for (int i = 0; i < keys.length; i++) {
            amount.addProperty(keys[i], Cart.money(sums[i]));
        }
        amount.addProperty("canInvoice", !haitao);
        amount.addProperty("hasHaitaoGoods", haitao);
        amount.add("amountList", list);
        JsonObject info = new JsonObject();
        info.add("amount", amount);
        return info;
    }

    /** The one line {sizeId, num} of a cross-border buy, or null when the goods are unknown. */
    static List<JsonObject> haitaoLine(StandIn s, Req req) {
        if (Cart.size(s, req.p("goods", "")) == null) {
            return null;
        }
        JsonObject line = new JsonObject();
        line.addProperty("sizeId", req.p("goods", ""));
        line.addProperty("num", Math.max(1, req.i("goodsNum", 1)));
        return List.of(line);
    }

    // ---- routes: checkout ----

    static Object calc(Req req) {
        JsonObject user = Users.user(req);
        if (user == null) {
            return Users.tokenError();
        }
        StandIn s = req.server;
        List<JsonObject> lines = Cart.items(s, user);
        if (lines.isEmpty()) {
            return StandIn.fail(CODE_CART_EMPTY, "购物车为空");
        }
        if (freight(s, req.p("areaId", "")) == null) {
            return StandIn.fail(CODE_BAD_AREA, "收货地区不正确");
        }
        try {
            List<JsonObject> parts = split(s, user, lines, false, Coupons.Selection.of(req), req.p("areaId", ""));
            JsonArray all = new JsonArray();
            lines.forEach(all::add);
            return StandIn.ok(checkoutInfo(s, parts, haitao(s, all)));
        } catch (Coupons.Refused r) {
            return StandIn.fail(r.code, r.getMessage());
        }
    }

    static Object calcHaitao(Req req) {
        JsonObject user = Users.user(req);
        if (user == null) {
            return Users.tokenError();
        }
        StandIn s = req.server;
        List<JsonObject> lines = haitaoLine(s, req);
        if (lines == null) {
            return StandIn.fail(Cart.CODE_NO_SIZE, "商品不存在");
        }
        if (freight(s, req.p("areaId", "")) == null) {
            return StandIn.fail(CODE_BAD_AREA, "收货地区不正确");
        }
        try {
            return StandIn.ok(checkoutInfo(s, split(s, user, lines, true, Coupons.Selection.of(req), req.p("areaId", "")), true));
        } catch (Coupons.Refused r) {
            return StandIn.fail(r.code, r.getMessage());
        }
    }

    // ---- routes: orders ----

    /** Whether the pay type may pay orders of these lines sent to that area (Pay's types). */
    static boolean payTypeOffered(StandIn s, String payType, String areaId, boolean haitao, double payTotal) {
        if (payTotal <= 0) {
            return FREE.equals(payType);
        }
        if (COD.equals(payType)) {
            return Pay.codOffered(s, areaId, haitao);
        }
        return Pay.offered(s, payType);
    }

    /** The failure of lines whose counts the stock cannot give, or null. */
    static JsonObject checkStock(StandIn s, List<JsonObject> lines) {
        for (JsonObject line : lines) {
            JsonObject[] z = Cart.size(s, str(line, "sizeId"));
            if (z[2].get("stock").getAsInt() < line.get("num").getAsInt()) {
                return StandIn.fail(CODE_NO_STOCK, "库存不足，" + str(z[0], "name") + " " + str(z[2], "name") + "已售罄");
            }
        }
        return null;
    }

    /** Makes the orders of the parts, takes their stock and uses the coupons; answers [Order]. */
    static JsonObject make(Req req, JsonObject user, JsonObject address, List<JsonObject> parts, boolean haitao) {
        StandIn s = req.server;
        Coupons.Selection sel = Coupons.Selection.of(req);
        String payType = req.p("payType", "");
        long now = System.currentTimeMillis();
        JsonArray made = new JsonArray();
        double giftCard = 0, taken = 0;
        for (JsonObject part : parts) {
            JsonObject a = part.getAsJsonObject("amounts");
            sSeq++;
            JsonObject o = new JsonObject();
            o.addProperty("userId", str(user, "userId"));
            o.addProperty("orderSn", new SimpleDateFormat("yyMMdd", Locale.ROOT).format(new Date(now))
                    + String.format(Locale.ROOT, "%05d", sSeq));
            o.addProperty("orderId", String.valueOf(880000 + sSeq));
            Wallets.pay(req, user, a, str(o, "orderSn"));
            o.addProperty("haitao", haitao);
            o.add("goods", part.getAsJsonArray("lines"));
            o.addProperty("supplierId", str(part, "supplierId"));
            o.addProperty("addTime", time(now));
            o.addProperty("payType", due(part) <= 0 ? FREE : payType);
            o.addProperty("payId", req.p("payId", ""));
            o.addProperty("invoiceType", req.p("invoiceType", ""));
            o.addProperty("invoiceTitle", req.p("invoice", ""));
            o.addProperty("couponType", sel.couponType);
            o.addProperty("favourableId", sel.favourableId);
            o.addProperty("brandCoupon", num(a, "couponTotal") > 0 ? sel.brandCoupon : "");
            o.add("address", Addresses.info(address));
            o.add("amounts", a);
            if (due(part) <= 0) {
                o.addProperty("payStatus", "1");
                o.addProperty("status", "1");
            } else {
                o.addProperty("payStatus", "0");
                o.addProperty("status", COD.equals(payType) ? "1" : "0");
                if (!COD.equals(payType)) {
                    o.addProperty("payBefore", time(now + payMillis(s)));
                }
            }
            for (JsonElement e : part.getAsJsonArray("lines")) {
                JsonObject line = e.getAsJsonObject();
                JsonObject size = Cart.size(s, str(line, "sizeId"))[2];
                size.addProperty("stock", size.get("stock").getAsInt() - line.get("num").getAsInt());
            }
            taken += num(a, "couponTotal");
            if (!sel.favourableId.isEmpty()) {
                giftCard += num(a, "couponTotal");
            }
            s.sectionList("orders").add(o);
            made.add(order(s, o));
        }
        // a coupon the goods did not reach stays unused
        if (taken > 0) {
            Coupons.spend(s, user, sel, giftCard);
        }
        return StandIn.ok(made);
    }

    /**
     * The failure of a create call's address (with cross-border goods, its id number), pay type and
     * wallet use, or null.
     */
    static JsonObject checkCreate(Req req, JsonObject address, double payTotal, boolean haitao) {
        if (address == null) {
            return StandIn.fail(CODE_NO_ADDRESS, "请选择收货地址");
        }
        JsonObject wallet = Wallets.refusal(req);
        if (wallet != null) {
            return wallet;
        }
        if (!payTypeOffered(req.server, req.p("payType", ""), str(address, "areaId"), haitao, payTotal - Wallets.part(req, payTotal))) {
            return StandIn.fail(CODE_PAY_TYPE, "该订单不支持所选的支付方式");
        }
        if (haitao && str(address, "idcard").isEmpty()) {
            return StandIn.fail(CODE_NEED_IDCARD, "海淘商品需要填写收货人的身份证号");
        }
        return null;
    }

    static double payTotal(List<JsonObject> parts) {
        double total = 0;
        for (JsonObject part : parts) {
            total += due(part);
        }
        return total;
    }

    static Object create(Req req) {
        JsonObject user = Users.user(req);
        if (user == null) {
            return Users.tokenError();
        }
        StandIn s = req.server;
        List<JsonObject> lines = Cart.items(s, user);
        if (lines.isEmpty()) {
            return StandIn.fail(CODE_CART_EMPTY, "购物车为空");
        }
        JsonObject address = Addresses.find(s, user, req.p("addressId", ""));
        List<JsonObject> parts;
        try {
            parts = split(s, user, lines, false, Coupons.Selection.of(req), address == null ? "" : str(address, "areaId"));
        } catch (Coupons.Refused r) {
            return StandIn.fail(CODE_COUPON, r.getMessage());
        }
        JsonArray all = new JsonArray();
        lines.forEach(all::add);
        JsonObject refused = checkCreate(req, address, payTotal(parts), haitao(s, all));
        if (refused == null) {
            refused = checkStock(s, lines);
        }
        if (refused != null) {
            return refused;
        }
        JsonObject out = make(req, user, address, parts, false);
        Cart.clear(s, user);
        return out;
    }

    static Object createHaitao(Req req) {
        JsonObject user = Users.user(req);
        if (user == null) {
            return Users.tokenError();
        }
        StandIn s = req.server;
        List<JsonObject> lines = haitaoLine(s, req);
        if (lines == null) {
            return StandIn.fail(Cart.CODE_NO_SIZE, "商品不存在");
        }
        JsonObject address = Addresses.find(s, user, req.p("addressId", ""));
        List<JsonObject> parts;
        try {
            parts = split(s, user, lines, true, Coupons.Selection.of(req), address == null ? "" : str(address, "areaId"));
        } catch (Coupons.Refused r) {
            return StandIn.fail(CODE_COUPON, r.getMessage());
        }
        JsonObject refused = checkCreate(req, address, payTotal(parts), true);
        if (refused == null) {
            refused = checkStock(s, lines);
        }
        return refused != null ? refused : make(req, user, address, parts, true);
    }

    static Object editPayment(Req req) {
        JsonObject user = Users.user(req);
        if (user == null) {
            return Users.tokenError();
        }
        StandIn s = req.server;
        JsonObject o = find(s, user, req.p("orderSn", ""));
        if (o == null) {
            return StandIn.fail(CODE_NO_ORDER, "没有找到该订单");
        }
        if (!unpaid(o)) {
            return StandIn.fail(CODE_NOT_UNPAID, "该订单不是待支付订单");
        }
        String payType = req.p("payType", "");
        if (!payTypeOffered(s, payType, str(o.getAsJsonObject("address"), "areaId"), o.get("haitao").getAsBoolean(), due(o))) {
            return StandIn.fail(CODE_PAY_TYPE, "该订单不支持所选的支付方式");
        }
        o.addProperty("payType", payType);
        o.addProperty("payId", req.p("payId", ""));
        if (COD.equals(payType)) {
            o.addProperty("status", "1");
            o.remove("payBefore");
        }
        return StandIn.ok(null);
    }

    /** Order as the app reads it, of an order of the state. */
    static JsonObject order(StandIn s, JsonObject o) {
        JsonObject names = s.section("orders").getAsJsonObject("status_names");
        String status = str(o, "status");
        boolean unpaid = unpaid(o);
        boolean returned = o.has("return");
        JsonObject out = new JsonObject();
        for (String k : new String[] {"orderId", "orderSn", "userId", "addTime", "payType", "payId", "payStatus", "status",
                "supplierId", "invoiceType", "invoiceTitle", "couponType"}) {
            out.addProperty(k, str(o, k));
        }
        out.addProperty("addTime", String.valueOf(millis(str(o, "addTime")) / 1000));
        out.addProperty("userName", str(StandIn.find(s.sectionList("users"), "userId", str(o, "userId")), "userName"));
        out.addProperty("favourabledId", str(o, "favourableId"));
        out.addProperty("warehouse", "VIP_SH");
        out.addProperty("isHaitaoOrder", o.get("haitao").getAsBoolean() ? "1" : "0");
        out.addProperty("usePurse", num(o.getAsJsonObject("amounts"), "surplus") > 0 ? "1" : "0");
        out.addProperty("hourglass", String.valueOf(unpaid
                ? Math.max(0, (millis(str(o, "payBefore")) - System.currentTimeMillis()) / 1000) : 0));
        out.addProperty("expireTime", str(o, "payBefore"));
        out.addProperty("payTypeName", Pay.name(s, str(o, "payType")));
        out.addProperty("payStatusName", str(s.section("orders").getAsJsonObject("pay_status_names"), str(o, "payStatus")));
        out.addProperty("statusName", returned ? str(names, str(o.getAsJsonObject("return"), "status"))
                : str(names, status));
        if (returned) {
            out.addProperty("status", str(o.getAsJsonObject("return"), "status"));
        }
        out.addProperty("canceledOrderFlag", status.equals("97"));
        out.addProperty("eligibleToCancelFlag", cancelable(o));
        out.addProperty("canBackOrder", returnable(s, o));
        out.addProperty("hasBackOrder", returned);
        out.addProperty("rebuySwitch", status.equals("25") || status.equals("97"));
        JsonArray products = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("goods")) {
            JsonObject line = e.getAsJsonObject();
            products.add(Cart.sizeInfo(s, Cart.size(s, str(line, "sizeId")), line.get("num").getAsInt(), null));
        }
        out.add("productList", products);
        JsonObject a = o.getAsJsonObject("amounts").deepCopy();
        a.addProperty("supplierId", str(o, "supplierId"));
        a.addProperty("supplierName", supplierName(s, str(o, "supplierId")));
        out.add("amounts", a);
        out.add("userAddress", o.get("address"));
        return out;
    }

    static boolean cancelable(JsonObject o) {
        return List.of("0", "1", "10", "11").contains(str(o, "status"));
    }

    static boolean returnable(StandIn s, JsonObject o) {
        return str(o, "status").equals("25") && !o.has("return") && System.currentTimeMillis()
                < millis(str(o, "signTime")) + s.section("orders").get("return_days").getAsLong() * 86400000L;
    }

    static Object list(Req req) {
        JsonObject user = Users.user(req);
        if (user == null) {
            return Users.tokenError();
        }
        JsonArray out = new JsonArray();
        for (JsonObject o : of(req.server, user)) {
            out.add(order(req.server, o));
        }
        return StandIn.ok(out);
    }

    static Object detail(Req req) {
        JsonObject user = Users.user(req);
        if (user == null) {
            return Users.tokenError();
        }
        JsonObject o = find(req.server, user, req.p("ordersn", ""));
        if (o == null) {
            return StandIn.fail(CODE_NO_ORDER, "没有找到该订单");
        }
        JsonArray out = new JsonArray();
        out.add(order(req.server, o));
        return StandIn.ok(out);
    }

    static Object cancel(Req req) {
        JsonObject user = Users.user(req);
        if (user == null) {
            return Users.tokenError();
        }
        JsonObject o = find(req.server, user, req.p("ordersn", ""));
        if (o == null) {
            return StandIn.fail(CODE_NO_ORDER, "没有找到该订单");
        }
        if (!cancelable(o)) {
            return StandIn.fail(CODE_NOT_CANCELABLE, str(o, "status").equals("97") ? "该订单已取消" : "订单已进入配送流程，不能取消");
        }
        cancelled(req.server, o);
        o.addProperty("cancelReason", req.p("reasonChoice", ""));
        return StandIn.ok(null);
    }

    // ---- routes: logistics and returns ----

    static Object logistics(Req req) {
        JsonObject user = Users.user(req);
        if (user == null) {
            return Users.tokenError();
        }
        JsonObject o = find(req.server, user, req.p("ordersn", ""));
        if (o == null) {
            return StandIn.fail(CODE_NO_ORDER, "没有找到该订单");
        }
        if (!o.has("logistics")) {
            return StandIn.fail(CODE_NO_LOGISTICS, "该订单尚未发货，暂无物流信息");
        }
        JsonObject l = o.getAsJsonObject("logistics");
        JsonObject out = new JsonObject();
        out.addProperty("orderSn", str(o, "orderSn"));
        // shipped when the first step of the timeline was recorded
        out.addProperty("addTime", str(l.getAsJsonArray("timeline").get(0).getAsJsonObject(), "time"));
        out.addProperty("trackId", str(l, "trackId"));
        out.addProperty("transport", str(l, "transport"));
        out.addProperty("transportTel", str(l, "transportTel"));
        out.addProperty("expectArriveDate", str(o, "status").equals("25") ? "" : str(l, "expectArriveDate"));
        out.addProperty("isCod", COD.equals(str(o, "payType")) ? 1 : 0);
        JsonArray timeline = new JsonArray();
        for (JsonElement t : l.getAsJsonArray("timeline")) {
            JsonObject step = new JsonObject();
            step.addProperty("time", str(t.getAsJsonObject(), "time"));
            step.addProperty("remark", str(t.getAsJsonObject(), "remark"));
            step.addProperty("user", str(t.getAsJsonObject(), "user"));
            timeline.add(step);
        }
        out.add("timeline", timeline);
        return StandIn.ok(out);
    }

    static Object applyReturn(Req req) {
        JsonObject user = Users.user(req);
        if (user == null) {
            return Users.tokenError();
        }
        StandIn s = req.server;
        JsonObject o = find(s, user, req.p("ordersn", ""));
        if (o == null) {
            return StandIn.fail(CODE_NO_ORDER, "没有找到该订单");
        }
        if (!returnable(s, o)) {
            return StandIn.fail(CODE_NOT_RETURNABLE, o.has("return") ? "该订单已申请过退货" : "该订单不能申请退货");
        }
        String[] sizeIds = req.p("sizeIds", "").split(",");
        String[] nums = req.p("nums", "").split(",");
        String[] reasons = req.p("reasonIds", "").split(",");
        int reasonCount = s.section("orders").get("return_reasons").getAsInt();
        if (sizeIds.length != nums.length || sizeIds.length != reasons.length || sizeIds[0].isEmpty()) {
            return StandIn.fail(CODE_BAD_RETURN, "请选择退货商品和原因");
        }
        JsonArray goods = new JsonArray();
        for (int i = 0; i < sizeIds.length; i++) {
            JsonObject line = StandIn.find(o.getAsJsonArray("goods"), "sizeId", sizeIds[i].trim());
            int n, reason;
            try {
                n = Integer.parseInt(nums[i].trim());
                reason = Integer.parseInt(reasons[i].trim());
            } catch (NumberFormatException e) {
                return StandIn.fail(CODE_BAD_RETURN, "退货数量或原因不正确");
            }
            if (line == null || n < 1 || n > line.get("num").getAsInt() || reason < 1 || reason > reasonCount) {
                return StandIn.fail(CODE_BAD_RETURN, "退货商品、数量或原因不正确");
            }
            JsonObject g = new JsonObject();
            g.addProperty("sizeId", sizeIds[i].trim());
            g.addProperty("num", n);
            g.addProperty("reasonId", reason);
            goods.add(g);
        }
        JsonObject r = new JsonObject();
        r.addProperty("status", "40");
        r.add("goods", goods);
        o.add("return", refund(s, o, r));
        return StandIn.ok(null);
    }

    /** A return with its refund: the goods sent back less their share of the order's coupon. */
    static JsonObject refund(StandIn s, JsonObject o, JsonObject r) {
        double back = 0;
        for (JsonElement e : r.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            back += Cart.price(Cart.size(s, str(g, "sizeId"))[0]) * g.get("num").getAsInt();
        }
        JsonObject a = o.getAsJsonObject("amounts");
        double goodsTotal = num(a, "goodsTotal");
        double couponShare = goodsTotal <= 0 ? 0 : Math.round(num(a, "couponTotal") * back / goodsTotal * 100) / 100.0;
        r.addProperty("returnTotal", Cart.money(back - couponShare));
        r.addProperty("returnWallet", Cart.money(0));
        r.addProperty("returnCoupon", Cart.money(0));
        return r;
    }

    static Object returnDetail(Req req) {
        JsonObject user = Users.user(req);
        if (user == null) {
            return Users.tokenError();
        }
        JsonObject o = find(req.server, user, req.p("ordersn", ""));
        if (o == null) {
            return StandIn.fail(CODE_NO_ORDER, "没有找到该订单");
        }
        if (!o.has("return")) {
            return StandIn.fail(CODE_NO_RETURN, "该订单没有退货申请");
        }
        JsonObject r = o.getAsJsonObject("return");
        JsonObject to = req.server.section("orders").getAsJsonObject("return_address");
        JsonObject out = new JsonObject();
        out.addProperty("orderSn", str(o, "orderSn"));
        for (String k : new String[] {"status", "returnTotal", "returnWallet", "returnCoupon"}) {
            out.addProperty(k, str(r, k));
        }
        for (String k : new String[] {"consignee", "area", "address", "postcode", "mobile"}) {
            out.addProperty(k, str(to, k));
        }
        return StandIn.ok(out);
    }
}
