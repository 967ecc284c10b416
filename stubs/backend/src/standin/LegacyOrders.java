/*
 * Stand-in backend, the older REST API's checkout, orders, pay and returns (section "legacy_shop":
 * pay_methods, orders, return_reasons, banners). The user of a request: see Legacy (403 without
 * one). An order is kept as {entity_id, increment_id, status, created_at, payment_method,
 * coupon_code, discount_amount, shipping_amount, invoice, address, track, items:[{item_id, sku, qty,
 * price, returned}], returns:[...]}; its answers are computed from it and the catalog.
 *
 * Routes:
 *   GET  /shop/viporder/order/activemethods/?ver=2.0   data.list: the pay methods [{key, title,
 *        type, content, parent}] (key alipay, unionpay, wxpay or vpal_<bank>)
 *   POST /shop/api/rest/checkout/order/from/b2c (fastorder/from/b2c for the fast cart)
 *        {"order":{products:[item ids of the cart], address_id, payment_method (a key, or "free"
 *        when nothing is to pay), invoice:{type,title,content}, coupon_code, ...}} -> data
 *        {order_id (increment_id), entity_id, points_balance, combine_tag (1 with overseas goods),
 *        gifts, products}: the lines leave the cart, their stock is taken, the coupon is used; the
 *        order is "pending" (to pay) or, with nothing to pay, "processing"
 *   GET  /shop/api/rest/orders                          data {orders (newest first), total_page, page}
 *   GET  /shop/api/rest/orders/<entity_id>             data = the order (B2cOrderItemEntity keys;
 *        source_type 1 when goods of it are overseas goods of the catalog, else 0)
 *   POST /shop/api/rest/returns   {order_id (entity_id), products:[{item_id, qty, reason_type,
 *        reason_id, reason_memo}]} -> the return is recorded; the order's items keep what is left
 *        to return
 *   GET  /shop/api/rest/checkout/order/alipay/<increment_id>?order_type=b2c    data.payString (its
 *        notify_url is the route below)
 *   POST /shop/api/rest/checkout/order/alipay/notify   Alipay's notice of a paid trade (form
 *        out_trade_no, total_fee, trade_status=TRADE_SUCCESS): the order to pay with that number and
 *        total becomes "processing"; the text answer is "success", else "fail"
 *   GET  /shop/api/rest/checkout/order/unionpay/<increment_id>?order_type=..   data.tn
 *   GET  /shop/api/rest/checkout/order/wxpay/<increment_id>?order_type=..      data {prepay_id,
 *        appid, partnerid, timestamp, sign, noncestr, order_id, entity_id, points_balance}
 *   GET  /shop/api/rest/checkout/order/vpal/<increment_id>?order_type=..[&bank_code=..]   data.payurl
 *        = the stand-in's VPal cashier page for the order
 *   GET  /vpal/cashier?order_id=..&bank_code=..      the cashier page: it takes no payment (the pay
 *        services are billing, not served) and links to the failure page
 *   GET  /vpal/payment/payfailure/                   the failure page
 *   GET  /contentposition/getcontentbytop?page=..&size=..   data.list: banners (MessageEntity)
 * The pay answers only prepare a payment the pay services would take; an order becomes paid only by
 * the pay service's notice.
 *
 * Statuses: pending 待付款, processing 待发货, complete_shipped 已发货, complete 已完成, canceled
 * 已取消. An item can be returned (can_return "1", reason_opts) once the order is shipped or complete
 * and while pieces are left to return.
 * Codes: 12102 coupon expired, 12103 coupon used, 12104 coupon wrong (not the user's or its minimum
 * not reached); 20002 no such cart line, address, pay method or order, or the order not to pay;
 * 30001 out of stock: data.products = the item ids of the lines short of stock, nothing is ordered;
 * 60001 an item that cannot be returned, 60002 more pieces than are left to return, 60003 no
 * reason (reason "0" = other needs a memo).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;

public final class LegacyOrders {
    /** 优惠券已过期 */
    public static final int CODE_COUPON_EXPIRED = 12102;
    /** 优惠券已被使用 */
    public static final int CODE_COUPON_USED = 12103;
    /** 优惠券错误 */
    public static final int CODE_COUPON_ERROR = 12104;
    /** 请求参数有误 */
    public static final int CODE_ARGUMENTS = 20002;
    /** 库存不足 */
    public static final int CODE_OUT_OF_STOCK = 30001;
    /** 该商品不可退货 */
    public static final int CODE_NOT_RETURNABLE = 60001;
    /** 退货数量超过可退数量 */
    public static final int CODE_RETURN_QTY = 60002;
    /** 请选择退货原因 */
    public static final int CODE_NO_REASON = 60003;

    static final String PAY = "/shop/api/rest/checkout/order/";

    public static void register(StandIn s) {
        s.route("GET", "/shop/viporder/order/activemethods/", LegacyOrders::payMethods);
        s.route("POST", "/shop/api/rest/checkout/order/from/b2c", req -> create(req, "carts"));
        s.route("POST", "/shop/api/rest/checkout/fastorder/from/b2c", req -> create(req, "fastcarts"));
        s.route("GET", "/shop/api/rest/orders", LegacyOrders::orders);
        s.route("POST", "/shop/api/rest/returns", LegacyOrders::returns);
        s.route("GET", PAY + "alipay/", req -> pay(req, "alipay"));
        s.route("POST", PAY + "alipay/notify", LegacyOrders::alipayNotify);
        s.route("GET", PAY + "unionpay/", req -> pay(req, "unionpay"));
        s.route("GET", PAY + "wxpay/", req -> pay(req, "wxpay"));
        s.route("GET", PAY + "vpal/", req -> pay(req, "vpal"));
        s.route("GET", "/vpal/cashier", LegacyOrders::cashier);
        s.route("GET", "/vpal/payment/payfailure/", req -> Reply.html("<html><body><h3>支付未完成</h3></body></html>"));
        s.route("GET", "/contentposition/getcontentbytop", LegacyOrders::banners);
    }

    // ---- state ----

    public static JsonArray orders(StandIn s, JsonObject user) {
        return Legacy.perUser(s, "orders", user);
    }

    static JsonObject order(StandIn s, JsonObject user, String member, String id) {
        return StandIn.find(orders(s, user), member, id);
    }

    static String label(String status) {
        switch (status) {
            case "pending":
                return "待付款";
            case "processing":
                return "待发货";
            case "complete_shipped":
                return "已发货";
            case "complete":
                return "已完成";
            default:
                return "已取消";
        }
    }

    static double subtotal(JsonObject order) {
        double sum = 0;
        for (JsonElement e : order.getAsJsonArray("items")) {
            sum += e.getAsJsonObject().get("price").getAsDouble() * e.getAsJsonObject().get("qty").getAsInt();
        }
        return sum;
    }

    static double grandTotal(JsonObject order) {
        return subtotal(order) - order.get("discount_amount").getAsDouble() + order.get("shipping_amount").getAsDouble();
    }

    /** The order as the app reads it (B2cOrderItemEntity.parse). */
    static JsonObject view(StandIn s, JsonObject order) {
        String status = Legacy.str(order, "status");
        boolean returnable = status.equals("complete_shipped") || status.equals("complete");
        JsonObject coupon = LegacyBag.coupon(s, Legacy.str(order, "coupon_code"));
        JsonObject o = new JsonObject();
        for (String f : new String[] {"entity_id", "increment_id", "created_at", "payment_method", "coupon_code"}) {
            o.addProperty(f, Legacy.str(order, f));
        }
        o.addProperty("status", status);
        o.addProperty("state", status);
        o.addProperty("status_label", label(status));
        o.addProperty("subtotal", Legacy.money(subtotal(order)));
        o.addProperty("discount_amount", Legacy.money(order.get("discount_amount").getAsDouble()));
        o.addProperty("subtotal_with_discount", Legacy.money(subtotal(order) - order.get("discount_amount").getAsDouble()));
        o.addProperty("shipping_amount", Legacy.money(order.get("shipping_amount").getAsDouble()));
        o.addProperty("grand_total", Legacy.money(grandTotal(order)));
        o.addProperty("coupon_name", coupon == null ? "" : Legacy.str(coupon, "scope_label"));
        o.addProperty("coupon_description", coupon == null ? "" : Legacy.str(coupon, "description"));
        JsonObject method = StandIn.find(Legacy.section(s).getAsJsonArray("pay_methods"), "key", Legacy.str(order, "payment_method"));
        o.addProperty("payment_method_name", method == null ? "无需支付" : Legacy.str(method, "title"));
        o.addProperty("has_logistics_info", order.has("track"));
        o.add("invoice", order.get("invoice").deepCopy());
        o.add("address", order.get("address").deepCopy());
        if (order.has("track")) {
            o.add("track", order.get("track").deepCopy());
        }
        JsonArray items = new JsonArray();
        boolean overseas = false;
        for (JsonElement e : order.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject[] sku = Legacy.sku(s, Legacy.str(item, "sku"));
            overseas |= sku != null && sku[0].get("haitao").getAsBoolean();
            int qty = item.get("qty").getAsInt();
            int left = qty - item.get("returned").getAsInt();
            JsonObject v = new JsonObject();
            v.addProperty("item_id", Legacy.str(item, "item_id"));
            v.addProperty("parent_item_id", "");
            v.addProperty("sku", Legacy.str(item, "sku"));
            v.addProperty("name", sku == null ? "" : Legacy.brandName(s, sku[0]));
            v.addProperty("title", sku == null ? "" : Legacy.str(sku[0], "name"));
            v.addProperty("image", sku == null ? "" : Legacy.image(s, sku));
            v.add("cfg_opts", sku == null ? new JsonArray() : Legacy.options(sku));
            v.addProperty("qty_ordered", qty + ".0000");
            v.addProperty("price", Legacy.money(item.get("price").getAsDouble()));
            v.addProperty("row_price", Legacy.money(item.get("price").getAsDouble() * qty));
            v.addProperty("can_return", returnable && left > 0 ? "1" : "0");
            v.add("reason_opts", returnable && left > 0 ? Legacy.section(s).getAsJsonArray("return_reasons").deepCopy() : new JsonArray());
            items.add(v);
        }
        o.add("order_items", items);
        o.addProperty("source_type", overseas ? 1 : 0);
        o.add("gifts", new JsonArray());
        return o;
    }

    // ---- routes ----

    static Object payMethods(Req req) {
        JsonObject data = new JsonObject();
        data.add("list", Legacy.section(req.server).getAsJsonArray("pay_methods").deepCopy());
        return Legacy.ok(data);
    }

    static Object create(Req req, String kind) {
        JsonObject user = Legacy.user(req);
        if (user == null) {
            return Legacy.relogin();
        }
        StandIn s = req.server;
        JsonObject o = req.json().has("order") ? req.json().getAsJsonObject("order") : new JsonObject();
        JsonArray cart = LegacyBag.lines(s, kind, user);
        JsonArray lines = new JsonArray();
        for (JsonElement e : o.has("products") ? o.getAsJsonArray("products") : new JsonArray()) {
            JsonObject l = LegacyBag.line(cart, e.getAsString());
            if (l == null) {
                return Legacy.fail(CODE_ARGUMENTS, "请求参数有误：不存在的购物车id");
            }
            lines.add(l);
        }
        JsonObject address = LegacyAddresses.address(s, user, LegacyAddresses.text(o, "address_id"));
        if (lines.size() == 0 || address == null) {
            return Legacy.fail(CODE_ARGUMENTS, "请求参数有误");
        }
        JsonArray lost = new JsonArray();
        double subtotal = 0;
        boolean overseas = false;
        for (JsonElement e : lines) {
            JsonObject l = e.getAsJsonObject();
            JsonObject[] sku = Legacy.sku(s, Legacy.str(l, "sku"));
            if (!LegacyBag.available(sku, l.get("qty").getAsInt())) {
                lost.add(Legacy.str(l, "item_id"));
            } else {
                subtotal += Legacy.price(sku) * l.get("qty").getAsInt();
                overseas |= sku[0].get("haitao").getAsBoolean();
            }
        }
        if (lost.size() > 0) {
            JsonObject fail = Legacy.fail(CODE_OUT_OF_STOCK, "部分商品库存不足，请返回购物袋修改");
            JsonObject data = new JsonObject();
            data.add("products", lost);
            data.add("gifts", new JsonArray());
            fail.add("data", data);
            return fail;
        }
        String code = LegacyAddresses.text(o, "coupon_code");
        JsonObject coupon = code.isEmpty() ? null : LegacyBag.coupon(s, code);
        if (!code.isEmpty()) {
            if (coupon == null || !Legacy.uid(user).equals(Legacy.str(coupon, "owner")) || subtotal < coupon.get("min").getAsDouble()) {
                return Legacy.fail(CODE_COUPON_ERROR, "优惠券不可用");
            }
            if (coupon.get("used").getAsBoolean()) {
                return Legacy.fail(CODE_COUPON_USED, "优惠券已被使用");
            }
            if (LegacyBag.expired(coupon)) {
                return Legacy.fail(CODE_COUPON_EXPIRED, "优惠券已过期");
            }
        }
        double discount = coupon == null ? 0 : Math.min(coupon.get("amount").getAsDouble(), subtotal);
        String method = LegacyAddresses.text(o, "payment_method");
        boolean free = subtotal - discount <= 0;
        if (free ? !method.equals("free")
                : StandIn.find(Legacy.section(s).getAsJsonArray("pay_methods"), "key", method) == null) {
            return Legacy.fail(CODE_ARGUMENTS, "请求参数有误：支付方式");
        }
        JsonObject order = new JsonObject();
        int entityId = Legacy.next(s, "order");
        order.addProperty("entity_id", String.valueOf(entityId));
        order.addProperty("increment_id", String.valueOf(100000000 + entityId));
        order.addProperty("status", free ? "processing" : "pending");
        order.addProperty("created_at", LocalDateTime.now().format(LegacyFitting.TIME));
        order.addProperty("payment_method", method);
        order.addProperty("coupon_code", code);
        order.addProperty("discount_amount", discount);
        order.addProperty("shipping_amount", 0);
        JsonObject invoice = o.has("invoice") ? o.getAsJsonObject("invoice").deepCopy() : new JsonObject();
        order.add("invoice", invoice);
        JsonObject a = new JsonObject();
        a.addProperty("name", Legacy.str(address, "lastname"));
        a.addProperty("telephone", Legacy.str(address, "telephone"));
        a.addProperty("city", Legacy.str(address, "city"));
        a.addProperty("street", address.getAsJsonArray("street").get(0).getAsString());
        a.addProperty("delivery_time_type", Legacy.str(address, "delivery_time_type"));
        order.add("address", a);
        JsonArray items = new JsonArray();
        JsonArray ids = new JsonArray();
        for (JsonElement e : lines) {
            JsonObject l = e.getAsJsonObject();
            JsonObject[] sku = Legacy.sku(s, Legacy.str(l, "sku"));
            int qty = l.get("qty").getAsInt();
            sku[2].addProperty("stock", Legacy.stock(sku) - qty);
            JsonObject item = new JsonObject();
            item.addProperty("item_id", Legacy.str(l, "item_id"));
            item.addProperty("sku", Legacy.str(l, "sku"));
            item.addProperty("qty", qty);
            item.addProperty("price", Legacy.price(sku));
            item.addProperty("returned", 0);
            items.add(item);
            ids.add(Legacy.str(l, "item_id"));
            LegacyBag.remove(cart, l);
        }
        order.add("items", items);
        order.add("returns", new JsonArray());
        orders(s, user).add(order);
        if (coupon != null) {
            coupon.addProperty("used", true);
            LegacyBag.setApplied(s, kind, user, "");
        }
        JsonObject data = new JsonObject();
        data.addProperty("order_id", Legacy.str(order, "increment_id"));
        data.addProperty("entity_id", Legacy.str(order, "entity_id"));
        data.addProperty("points_balance", String.valueOf((int) (subtotal - discount)));
        data.addProperty("combine_tag", overseas ? 1 : 0);
        data.add("gifts", new JsonArray());
        data.add("products", ids);
        return Legacy.ok(data);
    }

    static Object orders(Req req) {
        JsonObject user = Legacy.user(req);
        if (user == null) {
            return Legacy.relogin();
        }
        StandIn s = req.server;
        String id = req.tail("/shop/api/rest/orders/");
        if (req.path.startsWith("/shop/api/rest/orders/") && !id.isEmpty()) {
            JsonObject order = order(s, user, "entity_id", id);
            return order == null ? Legacy.fail(CODE_ARGUMENTS, "订单不存在") : Legacy.ok(view(s, order));
        }
        JsonArray all = orders(s, user);
        JsonArray list = new JsonArray();
        for (int i = all.size() - 1; i >= 0; i--) {
            list.add(view(s, all.get(i).getAsJsonObject()));
        }
        JsonObject data = new JsonObject();
        data.add("orders", list);
        data.addProperty("total_page", 1);
        data.addProperty("page", 1);
        return Legacy.ok(data);
    }

    static Object returns(Req req) {
        JsonObject user = Legacy.user(req);
        if (user == null) {
            return Legacy.relogin();
        }
        StandIn s = req.server;
        JsonObject body = req.json();
        JsonObject order = order(s, user, "entity_id", LegacyAddresses.text(body, "order_id"));
        JsonArray wanted = body.has("products") ? body.getAsJsonArray("products") : new JsonArray();
        if (order == null || wanted.size() == 0) {
            return Legacy.fail(CODE_ARGUMENTS, "请求参数有误");
        }
        JsonObject view = view(s, order);
        for (JsonElement e : wanted) {
            JsonObject w = e.getAsJsonObject();
            String itemId = LegacyAddresses.text(w, "item_id");
            JsonObject item = StandIn.find(order.getAsJsonArray("items"), "item_id", itemId);
            JsonObject shown = StandIn.find(view.getAsJsonArray("order_items"), "item_id", itemId);
            if (item == null || !"1".equals(Legacy.str(shown, "can_return"))) {
                return Legacy.fail(CODE_NOT_RETURNABLE, "该商品不可退货");
            }
            int qty = Integer.parseInt(LegacyAddresses.text(w, "qty"));
            if (qty <= 0 || qty > item.get("qty").getAsInt() - item.get("returned").getAsInt()) {
                return Legacy.fail(CODE_RETURN_QTY, "退货数量超过可退数量");
            }
            String reason = LegacyAddresses.text(w, "reason_id");
            if (StandIn.find(Legacy.section(s).getAsJsonArray("return_reasons"), "value", reason) == null
                    || reason.equals("0") && LegacyAddresses.text(w, "reason_memo").isEmpty()) {
                return Legacy.fail(CODE_NO_REASON, "请选择退货原因");
            }
        }
        for (JsonElement e : wanted) {
            JsonObject w = e.getAsJsonObject();
            JsonObject item = StandIn.find(order.getAsJsonArray("items"), "item_id", LegacyAddresses.text(w, "item_id"));
            item.addProperty("returned", item.get("returned").getAsInt() + Integer.parseInt(LegacyAddresses.text(w, "qty")));
            order.getAsJsonArray("returns").add(w.deepCopy());
        }
        return Legacy.ok(null);
    }

    static Object pay(Req req, String service) {
        JsonObject user = Legacy.user(req);
        if (user == null) {
            return Legacy.relogin();
        }
        StandIn s = req.server;
        JsonObject order = order(s, user, "increment_id", req.tail(PAY + service + "/"));
        if (order == null || !Legacy.str(order, "status").equals("pending")) {
            return Legacy.fail(CODE_ARGUMENTS, "订单不存在或无需支付");
        }
        String no = Legacy.str(order, "increment_id");
        String total = Legacy.money(grandTotal(order));
        String stamp = String.valueOf(System.currentTimeMillis() / 1000);
        JsonObject data = new JsonObject();
        switch (service) {
            case "alipay":
                data.addProperty("payString", "partner=\"stand-in\"&seller_id=\"stand-in\"&out_trade_no=\"" + no
                        + "\"&subject=\"订单" + no + "\"&total_fee=\"" + total + "\"&notify_url=\""
                        + s.url(PAY + "alipay/notify") + "\"&sign_type=\"RSA\"&sign=\"\"");
                break;
            case "unionpay":
                data.addProperty("tn", no + stamp);
                break;
            case "wxpay":
                data.addProperty("prepay_id", "wx" + no + stamp);
                data.addProperty("appid", "wx-stand-in");
                data.addProperty("partnerid", "stand-in");
                data.addProperty("timestamp", stamp);
                data.addProperty("noncestr", Integer.toHexString((no + stamp).hashCode()));
                data.addProperty("sign", "");
                data.addProperty("order_id", no);
                data.addProperty("entity_id", Legacy.str(order, "entity_id"));
                data.addProperty("points_balance", String.valueOf((int) grandTotal(order)));
                break;
            default:
                data.addProperty("payurl", s.url("/vpal/cashier?order_id=" + no + "&bank_code="
                        + URLEncoder.encode(req.p("bank_code", ""), StandardCharsets.UTF_8)));
                break;
        }
        return Legacy.ok(data);
    }

    /**
     * Alipay's notice of a paid trade (form out_trade_no, total_fee, trade_status): the order to
     * pay with that number and total becomes "processing"; answers "success" when taken, else
     * "fail".
     */
    static Object alipayNotify(Req req) {
        StandIn s = req.server;
        JsonObject map = Legacy.section(s).getAsJsonObject("orders");
        for (String uid : map.keySet()) {
            for (JsonElement e : map.getAsJsonArray(uid)) {
                JsonObject order = e.getAsJsonObject();
                if (Legacy.str(order, "increment_id").equals(req.p("out_trade_no", "")) && Legacy.str(order, "status").equals("pending")
                        && "TRADE_SUCCESS".equals(req.p("trade_status")) && Legacy.money(grandTotal(order)).equals(req.p("total_fee"))) {
                    order.addProperty("status", "processing");
                    return Reply.status(200, "success");
                }
            }
        }
        return Reply.status(200, "fail");
    }

    static Object cashier(Req req) {
        return Reply.html("<html><body><h3>VPal 收银台</h3><p>订单 " + req.p("order_id", "").replaceAll("[^0-9A-Za-z]", "")
                + "</p><p>此处不能付款。</p><a href=\"/vpal/payment/payfailure/\">返回</a></body></html>");
    }

    static Object banners(Req req) {
        StandIn s = req.server;
        JsonArray list = new JsonArray();
        for (JsonElement e : StandIn.page(Legacy.section(s).getAsJsonArray("banners"), req.i("page", 1), req.i("size", 1))) {
            JsonObject b = e.getAsJsonObject().deepCopy();
            b.addProperty("image_url", s.image(Legacy.str(b, "image_url")));
            b.addProperty("url", s.url(Legacy.str(b, "url")));
            list.add(b);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Legacy.ok(data);
    }
}
