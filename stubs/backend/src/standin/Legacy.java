/*
 * Stand-in backend, what the older REST API's shop modules share (LegacyBag, LegacyFitting,
 * LegacyOrders, LegacyAddresses; section "legacy_shop" of the state): the user of a request, the
 * envelopes, the goods of a sku and money.
 *
 * The user: the session (module Users) whose userToken the request's AccessToken header names. No
 * token, or one of no open session: code 403 (the app asks to log in again).
 *
 * A sku is a size of the catalog (catalog.goods[].colors[].sizes[].size_id); its stock is that
 * size's stock, which the orders of the legacy API take from.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

final class Legacy {
    /** 请重新登录 */
    static final int CODE_RELOGIN = 403;

    private Legacy() {
    }

    /** The user of a legacy request, or null. */
    static JsonObject user(Req req) {
        JsonObject session = Users.SESSIONS.get(req.header("AccessToken"));
        return session == null ? null
                : StandIn.find(req.server.sectionList("users"), "userId", session.get("userId").getAsString());
    }

    static String uid(JsonObject user) {
        return user.get("userId").getAsString();
    }

    static JsonObject relogin() {
        return fail(CODE_RELOGIN, "登录已失效，请重新登录");
    }

    /** Success: code 1 with data. */
    static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 1);
        o.addProperty("msg", "");
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    static JsonObject fail(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    static JsonObject section(StandIn s) {
        return s.section("legacy_shop");
    }

    /** The array of a user under a member of the section ({uid: [...]}), created empty. */
    static JsonArray perUser(StandIn s, String member, JsonObject user) {
        JsonObject map = section(s).getAsJsonObject(member);
        if (map == null) {
            map = new JsonObject();
            section(s).add(member, map);
        }
        if (!map.has(uid(user))) {
            map.add(uid(user), new JsonArray());
        }
        return map.getAsJsonArray(uid(user));
    }

    /** The next number of a counter of the section (item ids, order ids...). */
    static int next(StandIn s, String counter) {
        JsonObject counters = section(s).getAsJsonObject("next");
        int n = counters.get(counter).getAsInt();
        counters.addProperty(counter, n + 1);
        return n;
    }

    /** {goods, color, size} of a sku, or null. */
    static JsonObject[] sku(StandIn s, String sku) {
        for (JsonElement g : Catalog.all(s, "goods")) {
            for (JsonElement c : g.getAsJsonObject().getAsJsonArray("colors")) {
                for (JsonElement size : c.getAsJsonObject().getAsJsonArray("sizes")) {
                    if (Catalog.str(size.getAsJsonObject(), "size_id").equals(sku)) {
                        return new JsonObject[] {g.getAsJsonObject(), c.getAsJsonObject(), size.getAsJsonObject()};
                    }
                }
            }
        }
        return null;
    }

    static int stock(JsonObject[] sku) {
        return sku[2].get("stock").getAsInt();
    }

    static double price(JsonObject[] sku) {
        return Double.parseDouble(Catalog.str(sku[0], "price"));
    }

    static String brandName(StandIn s, JsonObject goods) {
        JsonObject b = Catalog.brand(s, Catalog.str(goods, "brand_id"));
        return b == null ? "" : Catalog.str(b, "name");
    }

    static String image(StandIn s, JsonObject[] sku) {
        return s.image(sku[1].getAsJsonArray("images").get(0).getAsString());
    }

    /**
     * Colour and size of a sku as the cart's cfg_opts (CfgOpts): the options, the first also
     * carrying both values (colorValue, sizeValue).
     */
    static JsonArray cfgOpts(JsonObject[] sku) {
        JsonArray a = options(sku);
        a.get(0).getAsJsonObject().addProperty("colorValue", Catalog.str(sku[1], "color"));
        a.get(0).getAsJsonObject().addProperty("sizeValue", Catalog.str(sku[2], "name"));
        return a;
    }

    /** [{label, value}] of colour and size, as orders list them. */
    static JsonArray options(JsonObject[] sku) {
        JsonArray a = new JsonArray();
        for (String[] kv : new String[][] {{"颜色", Catalog.str(sku[1], "color")}, {"尺码", Catalog.str(sku[2], "name")}}) {
            JsonObject o = new JsonObject();
            o.addProperty("label", kv[0]);
            o.addProperty("value", kv[1]);
            a.add(o);
        }
        return a;
    }

    static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    static String str(JsonObject o, String member) {
        return Catalog.str(o, member);
    }
}
