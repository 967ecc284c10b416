/*
 * Stand-in backend, brand pages and stores (section "brand_pages" of the state), all in the legacy
 * envelope (code "1" = success; paths under /oi/ carry "k=v&k=v" in their last segment):
 *
 * GET /oi/content/getlist/brand_id=B&start=N[&ver=..][&modified=M][&last_seen=L]
 *     The brand's news, newest first, page_size a page. last_seen (the id of the last item the app
 *     holds) continues right after that item; without it (or when that item is gone) start (0-based
 *     page index) picks the page. data{contents:[MessageEntity], count (items in this page; a full
 *     page means there may be more), last_seen (id of this page's last item, or the one sent when
 *     the page is empty), modified (the newest publish time of the list in epoch seconds, or the
 *     one sent)}.
 *     Unknown brand: 404.
 * GET /oi/offline/shoplist/brand_id=B[&city_id=C][&longitude=X&latitude=Y]
 *     The brand's shops: in city C; or all, nearest to (X,Y) first; or all in data order.
 *     data{shops:[{shop_id, shop_name, address, telephone, opened_time, close_time, city_id,
 *     city_name, longitude, latitude}]}. Unknown brand: 404.
 * GET /oi/offline/checksku/sku=S[&city_id=C][&longitude=X&latitude=Y]
 *     The shops holding goods S (a goods id) in stock (their stock > 0), filtered and ordered as
 *     above; each shop also carries sku and stock. Unknown goods: 404.
 * GET /oi/offline/citylist/brand_id=B&sku=S
 *     The cities with a shop of brand B (and, when S is given, holding S in stock; the app sends
 *     "null" when it has no sku, taken as none), grouped by the city's letter:
 *     data{titles:[letter, A-Z], cities:{letter:[{city_name, city_id, flag (1 = hot city),
 *     city_index}]}}. Unknown brand: 404.
 * GET /shop/api/rest/brands?page=N
 *     All brands, page_size a page (page from 1): data{total, brands:[BrandsEntity]}, isFollowed
 *     for the user of the request (below; false without one).
 * POST /shop/api/rest/customers/UID/brands, body {"brandId":B}
 *     The user follows brand B (kept in the user's followBrands, which the brand lists of both APIs
 *     read for isFollowed). DELETE /shop/api/rest/customers/UID/brands/B: the user no longer
 *     follows B. No such user: 403 (log in again); unknown brand: 404.
 *     The user: UID when the path names one, else the user of the request's token (module Legacy).
 * GET /shop/api/rest/products?brand_id=B&category_id=C&page=N
 *     The legacy goods list of brand B (category C of either level when given), page_size a page:
 *     data{total, products:[legacy ProductEntity, sku = goods id], bulletin:[{content, url,
 *     can_close}] (the brand's bulletin of the home section), o2o_bulletin{content, url} (only for
 *     a brand with shops)}.
 * GET /geocode/regeo?lat=..&lon=..&radius=..
 *     The geocoder's reverse lookup (stubs/libs GeocodeSearch): {"status":"1","address":A} with the
 *     address of the nearest shop within radius metres, else {"status":"0"}; bad numbers: 400.
 * GET /video/player.html?uu=..&vu=V
 *     The page of the video of news item V (the app turns the news item's .swf address into this
 *     page); unknown V: 404.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public final class BrandPages {
    /** 请重新登录 */
    public static final int CODE_RELOGIN = 403;
    /** 品牌、商品或内容不存在 */
    public static final int CODE_NOT_FOUND = 404;

    private static final DateTimeFormatter PUBLISHED = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    public static void register(StandIn s) {
        s.route("GET", "/oi/content/getlist/", BrandPages::news);
        s.route("GET", "/oi/offline/shoplist/", BrandPages::shopList);
        s.route("GET", "/oi/offline/checksku/", BrandPages::checkSku);
        s.route("GET", "/oi/offline/citylist/", BrandPages::cityList);
        s.route("GET", "/shop/api/rest/brands", BrandPages::brands);
        s.route("POST", "/shop/api/rest/customers/", BrandPages::follow);
        s.route("DELETE", "/shop/api/rest/customers/", BrandPages::unfollow);
        s.route("GET", "/shop/api/rest/products", BrandPages::products);
        s.route("GET", "/geocode/regeo", BrandPages::regeo);
        s.route("GET", "/video/", BrandPages::video);
    }

    // ---- state ----

    private static JsonObject section(StandIn s) {
        return s.section("brand_pages");
    }

    private static JsonArray all(StandIn s, String key) {
        return section(s).getAsJsonArray(key);
    }

    private static int pageSize(StandIn s) {
        return section(s).get("page_size").getAsInt();
    }

    private static JsonObject city(StandIn s, String cityId) {
        return StandIn.find(all(s, "cities"), "city_id", cityId);
    }

    private static boolean sells(JsonObject shop, String brandId) {
        return shop.getAsJsonArray("brand_ids").contains(new com.google.gson.JsonPrimitive(brandId));
    }

    private static int stock(JsonObject shop, String goodsId) {
        JsonElement n = shop.getAsJsonObject("stock").get(goodsId);
        return n == null ? 0 : n.getAsInt();
    }

    /** Metres between two points on the earth. */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static double number(JsonObject o, String member) {
        return o.get(member).getAsDouble();
    }

    /** A value of the request that may be missing or sent as "null". */
    private static String given(Req req, String name) {
        String v = req.p(name, "");
        return v.equals("null") ? "" : v;
    }

    // ---- items ----

    private static JsonObject shopItem(StandIn s, JsonObject shop) {
        JsonObject o = new JsonObject();
        for (String member : new String[] {"shop_id", "shop_name", "address", "telephone", "opened_time", "close_time",
                "city_id"}) {
            o.addProperty(member, Catalog.str(shop, member));
        }
        o.addProperty("city_name", Catalog.str(city(s, Catalog.str(shop, "city_id")), "city_name"));
        o.addProperty("longitude", number(shop, "longitude"));
        o.addProperty("latitude", number(shop, "latitude"));
        return o;
    }

    /** MessageEntity. */
    private static JsonObject newsItem(StandIn s, JsonObject n) {
        JsonObject b = Catalog.brand(s, Catalog.str(n, "brand_id"));
        JsonObject brand = new JsonObject();
        brand.addProperty("brand_id", Catalog.str(b, "brand_id"));
        brand.addProperty("name", Catalog.str(b, "name"));
        brand.addProperty("image_url", s.image(Catalog.str(b, "logo")));
        JsonObject o = new JsonObject();
        o.addProperty("id", Catalog.str(n, "id"));
        o.addProperty("title", Catalog.str(n, "title"));
        o.addProperty("desc", Catalog.str(n, "desc"));
        o.addProperty("type", n.get("type").getAsInt());
        o.addProperty("url", s.url(Catalog.str(n, "url")));
        o.addProperty("image_url", s.image(Catalog.str(n, "image")));
        o.addProperty("sku", Catalog.str(n, "sku"));
        o.add("brand", brand);
        o.addProperty("flagLogo", "");
        o.addProperty("video_url", n.get("type").getAsInt() == 3
                ? s.url("/video/player.swf?uu=" + Catalog.str(section(s), "video_uu") + "&vu=" + Catalog.str(n, "id") + "&width=640")
                : "");
        o.addProperty("isFooder", "0");
        return o;
    }

    /** Legacy ProductEntity of a goods of the catalog. */
    private static JsonObject productItem(StandIn s, JsonObject g) {
        JsonObject b = Catalog.brand(s, Catalog.str(g, "brand_id"));
        int stock = Catalog.stock(g);
        double market = Double.parseDouble(Catalog.str(g, "market_price"));
        double price = Double.parseDouble(Catalog.str(g, "price"));
        JsonObject o = new JsonObject();
        o.addProperty("id", Catalog.str(g, "goods_id"));
        o.addProperty("sku", Catalog.str(g, "goods_id"));
        o.addProperty("type_id", Catalog.str(g, "category_id"));
        o.addProperty("name", Catalog.str(g, "name"));
        o.addProperty("brand_name", Catalog.str(b, "name"));
        o.addProperty("image", Catalog.goodsImage(s, g));
        o.addProperty("regular_price", Catalog.str(g, "market_price"));
        o.addProperty("final_price", Catalog.str(g, "price"));
        o.addProperty("discount", String.format(Locale.ROOT, "%.1f", price * 10 / market));
        o.addProperty("is_salable", stock > 0);
        o.addProperty("is_in_stock", stock > 0);
        o.addProperty("stock", stock);
        o.addProperty("price_hint", Catalog.str(g, "price_hint"));
        o.addProperty("updated_at", Catalog.str(g, "show_from"));
        o.add("tags", g.getAsJsonArray("tags").deepCopy());
        return o;
    }

    // ---- routes ----

    static Object news(Req req) {
        StandIn s = req.server;
        req.pathParams();
        String brandId = req.p("brand_id", "");
        if (Catalog.brand(s, brandId) == null) {
            return StandIn.legacyFail(CODE_NOT_FOUND, "品牌不存在");
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : all(s, "news")) {
            if (Catalog.str(e.getAsJsonObject(), "brand_id").equals(brandId)) {
                list.add(e.getAsJsonObject());
            }
        }
        list.sort(Comparator.comparing((JsonObject n) -> Catalog.str(n, "published")).reversed());
        int size = pageSize(s);
        int from = Math.max(0, req.i("start", 0)) * size;
        String lastSeen = req.p("last_seen", "");
        for (int i = 0; i < list.size(); i++) {
            if (!lastSeen.isEmpty() && Catalog.str(list.get(i), "id").equals(lastSeen)) {
                from = i + 1;
            }
        }
        JsonArray contents = new JsonArray();
        for (int i = from; i < list.size() && i < from + size; i++) {
            contents.add(newsItem(s, list.get(i)));
        }
        JsonObject data = new JsonObject();
        data.add("contents", contents);
        data.addProperty("count", contents.size());
        data.addProperty("last_seen", contents.size() == 0 ? lastSeen
                : contents.get(contents.size() - 1).getAsJsonObject().get("id").getAsString());
        data.addProperty("modified", list.isEmpty() ? req.p("modified", "")
                : String.valueOf(LocalDateTime.parse(Catalog.str(list.get(0), "published"), PUBLISHED)
                        .toEpochSecond(ZoneOffset.ofHours(8))));
        return StandIn.legacyOk(data);
    }

    /** The shops a filter keeps, ordered: by city_id, or nearest to longitude/latitude first. */
    private static JsonObject shops(Req req, List<JsonObject> candidates, boolean withStock, String goodsId) {
        String cityId = req.p("city_id", "");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject shop : candidates) {
            if (cityId.isEmpty() || Catalog.str(shop, "city_id").equals(cityId)) {
                found.add(shop);
            }
        }
        if (cityId.isEmpty() && !req.p("longitude", "").isEmpty() && !req.p("latitude", "").isEmpty()) {
            double lon = Double.parseDouble(req.p("longitude"));
            double lat = Double.parseDouble(req.p("latitude"));
            found.sort(Comparator.comparingDouble(shop -> distance(lat, lon, number(shop, "latitude"), number(shop, "longitude"))));
        }
        JsonArray out = new JsonArray();
        for (JsonObject shop : found) {
            JsonObject item = shopItem(req.server, shop);
            if (withStock) {
                item.addProperty("sku", goodsId);
                item.addProperty("stock", stock(shop, goodsId));
            }
            out.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("shops", out);
        return StandIn.legacyOk(data);
    }

    static Object shopList(Req req) {
        StandIn s = req.server;
        req.pathParams();
        String brandId = req.p("brand_id", "");
        if (Catalog.brand(s, brandId) == null) {
            return StandIn.legacyFail(CODE_NOT_FOUND, "品牌不存在");
        }
        List<JsonObject> candidates = new ArrayList<>();
        for (JsonElement e : all(s, "shops")) {
            if (sells(e.getAsJsonObject(), brandId)) {
                candidates.add(e.getAsJsonObject());
            }
        }
        return shops(req, candidates, false, null);
    }

    static Object checkSku(Req req) {
        StandIn s = req.server;
        req.pathParams();
        String goodsId = req.p("sku", "");
        if (Catalog.goods(s, goodsId) == null) {
            return StandIn.legacyFail(CODE_NOT_FOUND, "商品不存在");
        }
        List<JsonObject> candidates = new ArrayList<>();
        for (JsonElement e : all(s, "shops")) {
            if (stock(e.getAsJsonObject(), goodsId) > 0) {
                candidates.add(e.getAsJsonObject());
            }
        }
        return shops(req, candidates, true, goodsId);
    }

    static Object cityList(Req req) {
        StandIn s = req.server;
        req.pathParams();
        String brandId = given(req, "brand_id");
        String goodsId = given(req, "sku");
        if (Catalog.brand(s, brandId) == null) {
            return StandIn.legacyFail(CODE_NOT_FOUND, "品牌不存在");
        }
        Map<String, List<JsonObject>> byLetter = new TreeMap<>();
        for (JsonElement c : all(s, "cities")) {
            JsonObject city = c.getAsJsonObject();
            boolean has = false;
            for (JsonElement e : all(s, "shops")) {
                JsonObject shop = e.getAsJsonObject();
                has |= Catalog.str(shop, "city_id").equals(Catalog.str(city, "city_id")) && sells(shop, brandId)
                        && (goodsId.isEmpty() || stock(shop, goodsId) > 0);
            }
            if (has) {
                byLetter.computeIfAbsent(Catalog.str(city, "letter"), k -> new ArrayList<>()).add(city);
            }
        }
        JsonArray titles = new JsonArray();
        JsonObject cities = new JsonObject();
        for (Map.Entry<String, List<JsonObject>> e : byLetter.entrySet()) {
            titles.add(e.getKey());
            JsonArray group = new JsonArray();
            for (JsonObject city : e.getValue()) {
                JsonObject o = new JsonObject();
                o.addProperty("city_name", Catalog.str(city, "city_name"));
                o.addProperty("city_id", Catalog.str(city, "city_id"));
                o.addProperty("flag", Catalog.str(city, "flag"));
                o.addProperty("city_index", Catalog.str(city, "city_index"));
                group.add(o);
            }
            cities.add(e.getKey(), group);
        }
        JsonObject data = new JsonObject();
        data.add("titles", titles);
        data.add("cities", cities);
        return StandIn.legacyOk(data);
    }

    static Object brands(Req req) {
        if (!req.path.equals("/shop/api/rest/brands")) {
            return null;
        }
        JsonObject user = Legacy.user(req);
        JsonArray all = new JsonArray();
        for (JsonElement e : Catalog.all(req.server, "brands")) {
            JsonObject item = Catalog.brandItem(req, e.getAsJsonObject());
            item.addProperty("isFollowed", user != null && user.getAsJsonArray("followBrands").contains(item.get("brand_id")));
            all.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", all.size());
        data.add("brands", StandIn.page(all, Math.max(1, req.i("page", 1)), pageSize(req.server)));
        return StandIn.legacyOk(data);
    }

    /** The user of /shop/api/rest/customers/UID/brands[/B], or null. */
    private static JsonObject customer(Req req) {
        String uid = req.tail("/shop/api/rest/customers/");
        return uid.isEmpty() ? Legacy.user(req) : StandIn.find(req.server.sectionList("users"), "userId", uid);
    }

    /** The path after /customers/UID/, or null when it is not a brands path. */
    private static String brandsPath(Req req) {
        String rest = req.path.substring("/shop/api/rest/customers/".length());
        int slash = rest.indexOf('/');
        rest = slash < 0 ? "" : rest.substring(slash + 1);
        return rest.equals("brands") || rest.startsWith("brands/") ? rest : null;
    }

    static Object follow(Req req) {
        if (!"brands".equals(brandsPath(req))) {
            return null;
        }
        JsonObject user = customer(req);
        if (user == null) {
            return StandIn.legacyFail(CODE_RELOGIN, "请重新登录");
        }
        String brandId = Catalog.str(req.json(), "brandId");
        if (Catalog.brand(req.server, brandId) == null) {
            return StandIn.legacyFail(CODE_NOT_FOUND, "品牌不存在");
        }
        JsonArray follows = user.getAsJsonArray("followBrands");
        if (!follows.contains(new com.google.gson.JsonPrimitive(brandId))) {
            follows.add(brandId);
        }
        return StandIn.legacyOk(null);
    }

    static Object unfollow(Req req) {
        String path = brandsPath(req);
        if (path == null || !path.startsWith("brands/")) {
            return null;
        }
        JsonObject user = customer(req);
        if (user == null) {
            return StandIn.legacyFail(CODE_RELOGIN, "请重新登录");
        }
        String brandId = path.substring("brands/".length());
        if (Catalog.brand(req.server, brandId) == null) {
            return StandIn.legacyFail(CODE_NOT_FOUND, "品牌不存在");
        }
        user.getAsJsonArray("followBrands").remove(new com.google.gson.JsonPrimitive(brandId));
        return StandIn.legacyOk(null);
    }

    static Object products(Req req) {
        StandIn s = req.server;
        if (!req.path.equals("/shop/api/rest/products")) {
            return null;
        }
        String brandId = given(req, "brand_id");
        String categoryId = given(req, "category_id");
        JsonArray items = new JsonArray();
        for (JsonElement e : Catalog.all(s, "goods")) {
            JsonObject g = e.getAsJsonObject();
            if (Catalog.str(g, "brand_id").equals(brandId)
                    && (categoryId.isEmpty() || Catalog.inCategory(s, g, categoryId))) {
                items.add(productItem(s, g));
            }
        }
        JsonArray bulletins = new JsonArray();
        JsonObject home = Catalog.bulletin(s, java.util.Set.of(brandId));
        if (home != null) {
            JsonObject b = new JsonObject();
            b.addProperty("content", Catalog.str(home, "title"));
            b.addProperty("url", Catalog.str(home, "url"));
            b.addProperty("can_close", Integer.parseInt(Catalog.str(home, "can_close")));
            bulletins.add(b);
        }
        int shops = 0;
        for (JsonElement e : all(s, "shops")) {
            shops += sells(e.getAsJsonObject(), brandId) ? 1 : 0;
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", items.size());
        data.add("products", StandIn.page(items, Math.max(1, req.i("page", 1)), pageSize(s)));
        data.add("bulletin", bulletins);
        if (shops > 0) {
            JsonObject o2o = new JsonObject();
            o2o.addProperty("content", String.format(Locale.ROOT, "全国%d家门店可到店试穿", shops));
            o2o.addProperty("url", "");
            data.add("o2o_bulletin", o2o);
        }
        return StandIn.legacyOk(data);
    }

    static Object regeo(Req req) {
        double lat;
        double lon;
        double radius;
        try {
            lat = Double.parseDouble(req.p("lat", ""));
            lon = Double.parseDouble(req.p("lon", ""));
            radius = Double.parseDouble(req.p("radius", ""));
        } catch (NumberFormatException e) {
            return Reply.status(400, "lat, lon and radius must be numbers");
        }
        JsonObject nearest = null;
        double best = radius;
        for (JsonElement e : all(req.server, "shops")) {
            JsonObject shop = e.getAsJsonObject();
            double d = distance(lat, lon, number(shop, "latitude"), number(shop, "longitude"));
            if (d <= best) {
                best = d;
                nearest = shop;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", nearest == null ? "0" : "1");
        if (nearest != null) {
            o.addProperty("address", Catalog.str(city(req.server, Catalog.str(nearest, "city_id")), "city_name")
                    + Catalog.str(nearest, "address"));
        }
        return o;
    }

    static Object video(Req req) {
        JsonObject n = StandIn.find(all(req.server, "news"), "id", req.p("vu", ""));
        if (!req.path.equals("/video/player.html") || n == null || n.get("type").getAsInt() != 3) {
            return Reply.status(404, "no such video");
        }
        String title = Catalog.str(n, "title");
        return Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h1>" + title + "</h1><video controls width=\"" + req.p("width", "640")
                + "\" height=\"" + req.p("height", "360") + "\" poster=\"" + req.server.image(Catalog.str(n, "image"))
                + "\"></video><p>" + Catalog.str(n, "desc") + "</p></body></html>");
    }
}
