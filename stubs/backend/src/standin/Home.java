/*
 * Stand-in backend, home page (section "home" of the state): GET /entrance/v1 (ads, home brands and
 * the category tree), GET /activity/list/v1 (paged by offset; 24001 when nothing is left) and
 * GET /entrance/bulletin/v1.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class Home {
    /** 活动已全部加载 */
    public static final int CODE_NO_MORE_ACTIVITY = 24001;

    public static void register(StandIn s) {
        s.route("GET", "/entrance/v1", Home::entrance);
        s.route("GET", "/activity/list/v1", Home::activities);
        s.route("GET", "/entrance/bulletin/v1", Home::bulletins);
    }

    private static JsonArray home(StandIn s, String key) {
        return s.section("home").getAsJsonArray(key);
    }

    /** BulletinEntity. */
    static JsonObject bulletin(StandIn s, JsonObject b) {
        JsonObject o = new JsonObject();
        o.addProperty("bulletin_id", Catalog.str(b, "bulletin_id"));
        o.addProperty("title", Catalog.str(b, "title"));
        o.addProperty("url", s.url(Catalog.str(b, "url")));
        o.addProperty("can_close", Catalog.str(b, "can_close"));
        return o;
    }

    static Object entrance(Req req) {
        StandIn s = req.server;
        JsonArray advs = new JsonArray();
        for (JsonElement e : home(s, "ads")) {
            JsonObject a = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("title", Catalog.str(a, "title"));
            o.addProperty("url", s.url(Catalog.str(a, "url")));
            o.addProperty("type", Catalog.str(a, "type"));
            o.addProperty("imgUrl", s.image(Catalog.str(a, "image")));
            o.addProperty("bannerId", Catalog.str(a, "banner_id"));
            o.addProperty("skuId", Catalog.str(a, "sku_id"));
            o.addProperty("brandId", Catalog.str(a, "brand_id"));
            o.addProperty("showTime", Catalog.str(a, "show_time"));
            advs.add(o);
        }
        JsonArray brands = new JsonArray();
        for (JsonElement e : Catalog.all(s, "brands")) {
            if (e.getAsJsonObject().get("home").getAsBoolean()) {
                brands.add(Catalog.brandItem(req, e.getAsJsonObject()));
            }
        }
        JsonObject data = new JsonObject();
        data.add("advs", advs);
        data.add("brands", brands);
        data.add("categories", Catalog.categoryTree(s, null));
        return StandIn.ok(data);
    }

    /**
     * page is the number of activities the client already shows (an offset), page_size how many it
     * wants; brand_id (optional) keeps that brand's. count is the number in this answer.
     */
    static Object activities(Req req) {
        StandIn s = req.server;
        String brandId = req.p("brand_id", "");
        int offset = Math.max(0, req.i("page", 0));
        int size = req.i("page_size", 20);
        if (size <= 0) {
            size = 20;
        }
        JsonArray matching = new JsonArray();
        for (JsonElement e : home(s, "activities")) {
            if (brandId.isEmpty() || Catalog.str(e.getAsJsonObject(), "brand_id").equals(brandId)) {
                matching.add(e);
            }
        }
        if (offset >= matching.size()) {
            return StandIn.fail(CODE_NO_MORE_ACTIVITY, "没有更多活动了");
        }
        JsonArray list = new JsonArray();
        for (int i = offset; i < matching.size() && i < offset + size; i++) {
            JsonObject a = matching.get(i).getAsJsonObject();
            JsonObject b = Catalog.brand(s, Catalog.str(a, "brand_id"));
            JsonObject brand = new JsonObject();
            brand.addProperty("brand_id", b == null ? "0" : Catalog.str(b, "brand_id"));
            brand.addProperty("name", b == null ? "" : Catalog.str(b, "en_name"));
            brand.addProperty("thumbnail", b == null ? "" : s.image(Catalog.str(b, "logo")));
            JsonObject o = new JsonObject();
            o.add("brand", brand);
            o.addProperty("desc", Catalog.str(a, "desc"));
            o.addProperty("goods_id", Catalog.str(a, "goods_id"));
            o.addProperty("image", s.image(Catalog.str(a, "image")));
            o.addProperty("title", Catalog.str(a, "title"));
            o.addProperty("url", s.url(Catalog.str(a, "url")));
            o.addProperty("list_id", Catalog.str(a, "list_id"));
            o.addProperty("type", a.get("type").getAsInt());
            o.addProperty("flagLogo", Catalog.str(a, "flag_logo"));
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", list.size());
        data.add("list", list);
        return StandIn.ok(data);
    }

    /** The home bulletins (those of no brand). */
    static Object bulletins(Req req) {
        JsonArray list = new JsonArray();
        for (JsonElement e : home(req.server, "bulletins")) {
            if (Catalog.str(e.getAsJsonObject(), "brand_id").isEmpty()) {
                list.add(bulletin(req.server, e.getAsJsonObject()));
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", String.valueOf(list.size()));
        data.add("list", list);
        return StandIn.ok(data);
    }
}
