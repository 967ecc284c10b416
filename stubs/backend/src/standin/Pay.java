/*
 * Stand-in backend, payment (section "pay" of the state): the pay types offered, the bank cards of
 * the web cashier, and the payment requests of the pay SDKs. No payment service can be had here:
 * Alipay and WeChat get their pay parameters, and the payment itself is the client SDK's
 * (stubs/libs: Alipay answers cancelled, WeChat is never installed); the bank card web cashier is
 * a page of this stand-in that ends unpaid, since no bank answers it.
 *
 * Routes (userToken required, code 403 without a valid one):
 *   GET  /neptune/pay/get_payment_type/v2     areaId, filterCashOnDelivery, orderSn (paying an
 *                                             order again) -> {payAd, payTypes:[{payType, payName,
 *                                             isPos, payId}]}; cash on delivery ("8", cash isPos
 *                                             "0" and card isPos "1") only in cod_provinces, not
 *                                             filtered out and not for a cross-border order
 *   GET  /neptune/pay/get_bank_list/v1        {credit:[Bank], debit:[Bank]}
 *   GET  /neptune/pay/redirect_to_payment/v1  payType, operate, orders (sns joined by ","), bankId;
 *                                             the body itself, not the envelope:
 *                                             operate "app", payType "108"/"33": AlipayResponse
 *                                             {status, sign, content} of a new trade
 *                                             (out_trade_no) for the orders' total;
 *                                             operate "app", payType "137": WeixinPayResponse;
 *                                             {status "-1", msg} when an order is not the user's
 *                                             or not waiting for payment;
 *                                             operate "wap" (bank card, header usersecret): the
 *                                             cashier page; it ends on
 *                                             http://<cashier_host>/pay/result?pay_result=0
 *   POST /neptune/pay/alipay_notify/v1        the payment service's notice of a trade (the
 *                                             notify_url of the Alipay parameters):
 *                                             out_trade_no, total_fee, trade_status
 *                                             "TRADE_SUCCESS" -> the trade's orders are paid;
 *                                             text "success" / "fail"
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class Pay {
    /** out_trade_no -> {userId, orders, total} of the Alipay trades handed out */
    private static final Map<String, JsonObject> TRADES = new HashMap<>();
    private static int sTradeSeq;

    public static void register(StandIn s) {
        s.route("GET", "/neptune/pay/get_payment_type/v2", Pay::payTypes);
        s.route("GET", "/neptune/pay/get_bank_list/v1", Pay::banks);
        s.route("GET", "/neptune/pay/redirect_to_payment/v1", Pay::redirect);
        s.route("POST", "/neptune/pay/alipay_notify/v1", Pay::alipayNotify);
        s.onReset(() -> {
            TRADES.clear();
            sTradeSeq = 0;
        });
    }

    static String str(JsonObject o, String member) {
        return Catalog.str(o, member);
    }

    // ---- what module Orders reads ----

    /** Whether a pay type other than cash on delivery is one of the types offered. */
    static boolean offered(StandIn s, String payType) {
        return !payType.equals(Orders.COD)
                && StandIn.find(s.section("pay").getAsJsonArray("pay_types"), "payType", payType) != null;
    }

    /** Whether cash on delivery is offered for an area. */
    static boolean codOffered(StandIn s, String areaId, boolean haitao) {
        List<JsonObject> path = Addresses.path(s, areaId);
        return !haitao && path != null
                && s.section("pay").getAsJsonArray("cod_provinces").contains(path.get(0).get("id"));
    }

    /** The name of a pay type. */
    static String name(StandIn s, String payType) {
        JsonObject names = s.section("pay").getAsJsonObject("names");
        return names.has(payType) ? names.get(payType).getAsString() : "";
    }

    // ---- routes ----

    static Object payTypes(Req req) {
        JsonObject user = Users.user(req);
        if (user == null) {
            return Users.tokenError();
        }
        StandIn s = req.server;
        String areaId = req.p("areaId", "");
        boolean haitao = false;
        if (!req.p("orderSn", "").isEmpty()) {
            for (String sn : req.p("orderSn", "").split(",")) {
                JsonObject o = Orders.find(s, user, sn);
                if (o == null) {
                    return StandIn.fail(Orders.CODE_NO_ORDER, "没有找到该订单");
                }
                haitao |= o.get("haitao").getAsBoolean();
                if (areaId.isEmpty()) {
                    areaId = str(o.getAsJsonObject("address"), "areaId");
                }
            }
        }
        boolean cod = !"true".equals(req.p("filterCashOnDelivery", "false")) && codOffered(s, areaId, haitao);
        JsonArray types = new JsonArray();
        for (JsonElement e : s.section("pay").getAsJsonArray("pay_types")) {
            if (cod || !str(e.getAsJsonObject(), "payType").equals(Orders.COD)) {
                types.add(e.deepCopy());
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("payAd", str(s.section("pay"), "pay_ad"));
        o.add("payTypes", types);
        return StandIn.ok(o);
    }

    static Object banks(Req req) {
        JsonObject user = Users.user(req);
        if (user == null) {
            return Users.tokenError();
        }
        return StandIn.ok(req.server.section("pay").getAsJsonObject("banks"));
    }

    /** The user's orders of the sns, all waiting for payment, or null. */
    static List<JsonObject> payable(StandIn s, JsonObject user, String sns) {
        List<JsonObject> out = new ArrayList<>();
        for (String sn : sns.split(",")) {
            JsonObject o = sn.isEmpty() ? null : Orders.find(s, user, sn.trim());
            if (o == null || !Orders.unpaid(o)) {
                return null;
            }
            out.add(o);
        }
        return out;
    }

    static double total(List<JsonObject> orders) {
        double total = 0;
        for (JsonObject o : orders) {
            total += Orders.due(o);
        }
        return total;
    }

    static JsonObject refused(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "-1");
        o.addProperty("msg", msg);
        return o;
    }

    static Object redirect(Req req) {
        JsonObject user = Users.user(req);
        if (user == null) {
            return "wap".equals(req.p("operate", "")) ? cashier(req, null, "登录已失效，请重新登录") : Users.tokenError();
        }
        StandIn s = req.server;
        JsonObject pay = s.section("pay");
        List<JsonObject> orders = payable(s, user, req.p("orders", ""));
        if ("wap".equals(req.p("operate", ""))) {
            return cashier(req, orders, orders == null ? "订单不存在或已不能支付" : null);
        }
        if (orders == null) {
            return refused("订单不存在或已不能支付");
        }
        String payType = req.p("payType", "");
        String total = Cart.money(total(orders));
        if (payType.equals("108") || payType.equals("33")) {
            JsonObject alipay = pay.getAsJsonObject("alipay");
            String tradeNo = String.format("T%08d", ++sTradeSeq);
            JsonObject trade = new JsonObject();
            trade.addProperty("userId", str(user, "userId"));
            trade.addProperty("orders", req.p("orders", ""));
            trade.addProperty("total", total);
            TRADES.put(tradeNo, trade);
            JsonObject c = new JsonObject();
            c.addProperty("partner", str(alipay, "partner"));
            c.addProperty("seller", str(alipay, "seller_id"));
            c.addProperty("seller_id", str(alipay, "seller_id"));
            c.addProperty("out_trade_no", tradeNo);
            c.addProperty("subject", "订单" + req.p("orders", ""));
            c.addProperty("body", orders.size() + "个订单");
            c.addProperty("total_fee", total);
            c.addProperty("notify_url", s.url("/neptune/pay/alipay_notify/v1"));
            c.addProperty("service", "mobile.securitypay.pay");
            c.addProperty("_input_charset", "utf-8");
            c.addProperty("payment_type", "1");
            c.addProperty("rn_check", "T");
            c.addProperty("it_b_pay", str(alipay, "it_b_pay"));
            c.addProperty("show_url", "m.alipay.com");
            c.addProperty("sign_type", "RSA");
            JsonObject o = new JsonObject();
            o.addProperty("status", "1");
            o.addProperty("sign", UUID.nameUUIDFromBytes((tradeNo + total).getBytes()).toString().replace("-", ""));
            o.add("content", c);
            return o;
        }
        if (payType.equals("137")) {
            JsonObject weixin = pay.getAsJsonObject("weixin");
            JsonObject c = new JsonObject();
            c.addProperty("appid", str(weixin, "appid"));
            c.addProperty("partnerid", str(weixin, "partnerid"));
            c.addProperty("prepayid", "wx" + UUID.randomUUID().toString().replace("-", ""));
            c.addProperty("noncestr", UUID.randomUUID().toString().replace("-", "").substring(0, 16));
            c.addProperty("packageValue", "Sign=WXPay");
            c.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            c.addProperty("sign", UUID.nameUUIDFromBytes((req.p("orders", "") + total).getBytes()).toString().replace("-", ""));
            JsonObject o = new JsonObject();
            o.addProperty("status", "1");
            o.add("content", c);
            return o;
        }
        return refused("不支持的支付方式");
    }

    /** The bank card cashier page: no bank answers it, so it always goes back unpaid. */
    static Reply cashier(Req req, List<JsonObject> orders, String problem) {
        StandIn s = req.server;
        JsonObject pay = s.section("pay");
        JsonObject bank = null;
        for (String kind : new String[] {"credit", "debit"}) {
            for (JsonElement e : pay.getAsJsonObject("banks").getAsJsonArray(kind)) {
                if (str(e.getAsJsonObject(), "bankId").equals(req.p("bankId", ""))) {
                    bank = e.getAsJsonObject();
                }
            }
        }
        JsonObject user = Users.user(req);
        if (problem == null && bank == null && !req.p("payType", "").startsWith("14")) {
            problem = "请选择支付银行";
        }
        if (problem == null && (user == null || !Users.SESSIONS.get(req.p("userToken", "")).get("userSecret")
                .getAsString().equals(req.header("usersecret")))) {
            problem = "登录已失效，请重新登录";
        }
        String back = "http://" + str(pay, "cashier_host") + "/pay/result?orders=" + req.p("orders", "") + "&pay_result=0";
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>银行卡支付</title></head><body>");
        html.append("<h3>银行卡支付</h3>");
        if (problem != null) {
            html.append("<p id=\"state\">").append(problem).append("</p>");
        } else {
            html.append("<p>订单：").append(req.p("orders", "")).append("</p>");
            html.append("<p>应付金额：¥").append(Cart.money(total(orders))).append("</p>");
            html.append("<p>支付银行：").append(bank == null ? name(s, req.p("payType", "")) : str(bank, "bankName")).append("</p>");
            html.append("<p id=\"state\">银行支付服务暂时无法连接，本次未扣款。</p>");
        }
        html.append("<a id=\"back\" href=\"").append(back).append("\">返回商户</a>");
        html.append("<script>setTimeout(function(){location.href=document.getElementById('back').href;},3000);</script>");
        html.append("</body></html>");
        return Reply.html(html.toString());
    }

    static Object alipayNotify(Req req) {
        StandIn s = req.server;
        JsonObject trade = TRADES.get(req.p("out_trade_no", ""));
        if (trade == null || !"TRADE_SUCCESS".equals(req.p("trade_status", ""))
                || !str(trade, "total").equals(req.p("total_fee", ""))) {
            return Reply.html("fail");
        }
        JsonObject user = StandIn.find(s.sectionList("users"), "userId", str(trade, "userId"));
        List<JsonObject> orders = payable(s, user, str(trade, "orders"));
        if (orders == null) {
            return Reply.html("fail");
        }
        for (JsonObject o : orders) {
            Orders.paid(o, "108");
        }
        TRADES.remove(req.p("out_trade_no", ""));
        return Reply.html("success");
    }
}
