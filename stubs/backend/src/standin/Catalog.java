/*
 * Stand-in backend, categories, brands and goods (section "catalog" of the state):
 * GET /categories/list/v1, /brands/simple/list/v1, /brands/list/v1, /goods/list/v1 and
 * /goods/details/v1. Also builds the category, brand and goods items other modules answer with.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class Catalog {
    /** 商品不存在 */
    public static final int CODE_NO_GOODS = 14001;

    public static void register(StandIn s) {
        s.route("GET", "/categories/list/v1", Catalog::categories);
        s.route("GET", "/brands/simple/list/v1", Catalog::brandsSimple);
        s.route("GET", "/brands/list/v1", Catalog::brands);
        s.route("GET", "/goods/list/v1", Catalog::goodsList);
        s.route("GET", "/goods/details/v1", Catalog::details);
    }

    // ---- state ----

    static JsonArray all(StandIn s, String key) {
        return s.section("catalog").getAsJsonArray(key);
    }

    /** A goods of the state by id, or null. */
    public static JsonObject goods(StandIn s, String goodsId) {
        return StandIn.find(all(s, "goods"), "goods_id", goodsId);
    }

    /** A brand of the state by id, or null. */
    public static JsonObject brand(StandIn s, String brandId) {
        return StandIn.find(all(s, "brands"), "brand_id", brandId);
    }

    /** The first-level category and the category itself (the same for a first level), or null. */
    static JsonObject[] categoryPath(StandIn s, String categoryId) {
        for (JsonElement e : all(s, "categories")) {
            JsonObject first = e.getAsJsonObject();
            if (str(first, "category_id").equals(categoryId)) {
                return new JsonObject[] {first, first};
            }
            JsonObject second = StandIn.find(first.getAsJsonArray("children"), "category_id", categoryId);
            if (second != null) {
                return new JsonObject[] {first, second};
            }
        }
        return null;
    }

    /** Whether a goods lies in the category (its own second level, or that one's first level). */
    static boolean inCategory(StandIn s, JsonObject goods, String categoryId) {
        JsonObject[] path = categoryPath(s, str(goods, "category_id"));
        return path != null && (str(path[0], "category_id").equals(categoryId)
                || str(path[1], "category_id").equals(categoryId));
    }

    static String str(JsonObject o, String member) {
        JsonElement e = o.get(member);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The ids in a comma list parameter; empty when it is missing. */
    static Set<String> ids(Req req, String name) {
        Set<String> out = new LinkedHashSet<>();
        for (String id : req.p(name, "").split(",")) {
            if (!id.trim().isEmpty()) {
                out.add(id.trim());
            }
        }
        return out;
    }

    static int stock(JsonObject goods) {
        int n = 0;
        for (JsonElement c : goods.getAsJsonArray("colors")) {
            for (JsonElement size : c.getAsJsonObject().getAsJsonArray("sizes")) {
                n += size.getAsJsonObject().get("stock").getAsInt();
            }
        }
        return n;
    }

    /** The home or brand bulletin: the first whose brand_id is one of the given ("" = home). */
    static JsonObject bulletin(StandIn s, Set<String> brandIds) {
        for (JsonElement e : s.section("home").getAsJsonArray("bulletins")) {
            if (brandIds.contains(str(e.getAsJsonObject(), "brand_id"))) {
                return Home.bulletin(s, e.getAsJsonObject());
            }
        }
        return null;
    }

    // ---- items ----

    /** CategoryEntity; a first level carries its children (those the filter keeps). */
    static JsonArray categoryTree(StandIn s, Set<String> keepSecond) {
        JsonArray out = new JsonArray();
        int position = 0;
        for (JsonElement e : all(s, "categories")) {
            JsonObject first = e.getAsJsonObject();
            position++;
            JsonArray children = new JsonArray();
            int childPosition = 0;
            for (JsonElement c : first.getAsJsonArray("children")) {
                childPosition++;
                if (keepSecond == null || keepSecond.contains(str(c.getAsJsonObject(), "category_id"))) {
                    children.add(category(s, c.getAsJsonObject(), first, childPosition, new JsonArray()));
                }
            }
            if (keepSecond == null || children.size() > 0) {
                out.add(category(s, first, null, position, children));
            }
        }
        return out;
    }

    private static JsonObject category(StandIn s, JsonObject c, JsonObject parent, int position, JsonArray children) {
        JsonObject o = new JsonObject();
        o.addProperty("category_id", str(c, "category_id"));
        o.addProperty("category_name", str(c, "category_name"));
        o.addProperty("parent_id", parent == null ? "0" : str(parent, "category_id"));
        o.addProperty("level", parent == null ? 1 : 2);
        o.addProperty("img_url", s.image(str(c, "image")));
        o.addProperty("code", str(c, "code"));
        o.addProperty("position", String.valueOf(position));
        o.addProperty("path", parent == null ? str(c, "category_id") : str(parent, "category_id") + "/" + str(c, "category_id"));
        o.addProperty("is_active", "1");
        o.add("children", children);
        return o;
    }

    /**
     * BrandsEntity; isFollowed for the user of the request's token (false without one), isNew when
     * the brand's newest goods shows from catalog.new_from on, products = its goods' images.
     */
    static JsonObject brandItem(Req req, JsonObject b) {
        StandIn s = req.server;
        JsonObject user = Users.user(req);
        JsonArray products = new JsonArray();
        String newestShowFrom = "";
        for (JsonElement g : all(s, "goods")) {
            if (str(g.getAsJsonObject(), "brand_id").equals(str(b, "brand_id"))) {
                products.add(goodsImage(s, g.getAsJsonObject()));
                String showFrom = str(g.getAsJsonObject(), "show_from");
                newestShowFrom = showFrom.compareTo(newestShowFrom) > 0 ? showFrom : newestShowFrom;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("brand_id", str(b, "brand_id"));
        o.addProperty("name", str(b, "name"));
        o.addProperty("brand_store_en_name", str(b, "en_name"));
        o.addProperty("thumbnail", s.image(str(b, "logo")));
        o.addProperty("isFollowed", user != null && user.getAsJsonArray("followBrands").contains(b.get("brand_id")));
        o.addProperty("isNew", newestShowFrom.compareTo(str(s.section("catalog"), "new_from")) >= 0);
        o.addProperty("isDiscount", b.get("discount").getAsBoolean());
        o.addProperty("is_haitao", b.get("haitao").getAsBoolean());
        o.add("tags", b.getAsJsonArray("tags").deepCopy());
        o.add("products", products);
        return o;
    }

    static String goodsImage(StandIn s, JsonObject g) {
        return s.image(g.getAsJsonArray("colors").get(0).getAsJsonObject().getAsJsonArray("images").get(0).getAsString());
    }

    /** ProductListEntity. */
    static JsonObject productItem(StandIn s, JsonObject g) {
        JsonObject b = brand(s, str(g, "brand_id"));
        JsonArray images = new JsonArray();
        for (JsonElement c : g.getAsJsonArray("colors")) {
            for (JsonElement i : c.getAsJsonObject().getAsJsonArray("images")) {
                images.add(s.image(i.getAsString()));
            }
        }
        JsonObject bulletin = bulletin(s, Set.of(str(g, "brand_id")));
        int stock = stock(g);
        JsonObject o = new JsonObject();
        o.addProperty("id", str(g, "goods_id"));
        o.addProperty("goods_id", str(g, "goods_id"));
        o.addProperty("type_id", str(g, "category_id"));
        o.addProperty("goods_name", str(g, "name"));
        o.addProperty("brand_store_name", str(b, "name"));
        o.addProperty("brand_store_sn", str(b, "sn"));
        o.addProperty("brand_store_en_name", str(b, "en_name"));
        o.addProperty("market_price", str(g, "market_price"));
        o.addProperty("jalsalia_price", str(g, "price"));
        o.addProperty("list_price", str(g, "market_price"));
        o.addProperty("image", goodsImage(s, g));
        o.add("image_urls", images);
        o.addProperty("is_salable", stock > 0);
        o.addProperty("is_in_stock", stock > 0);
        o.addProperty("stock", stock);
        o.addProperty("max_sale_qty", g.get("max_sale_qty").getAsInt());
        o.addProperty("price_hint", str(g, "price_hint"));
        o.addProperty("product_bulletin", bulletin == null ? "" : str(bulletin, "title"));
        o.addProperty("sales_type", g.get("haitao").getAsBoolean() ? "1" : "0");
        o.add("tags", g.getAsJsonArray("tags").deepCopy());
        return o;
    }

    // ---- routes ----

    /** brand_id (optional, comma list): only categories holding goods of those brands. */
    static Object categories(Req req) {
        Set<String> brandIds = ids(req, "brand_id");
        Set<String> keep = null;
        if (!brandIds.isEmpty()) {
            keep = new LinkedHashSet<>();
            for (JsonElement e : all(req.server, "goods")) {
                if (brandIds.contains(str(e.getAsJsonObject(), "brand_id"))) {
                    keep.add(str(e.getAsJsonObject(), "category_id"));
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("categories", categoryTree(req.server, keep));
        return StandIn.ok(data);
    }

    /** Brands by English name; category_id filters to brands with goods there; page from 1 when page_size > 0. */
    static Object brandsSimple(Req req) {
        String categoryId = req.p("category_id", "");
        List<JsonObject> brands = new ArrayList<>();
        for (JsonElement e : all(req.server, "brands")) {
            JsonObject b = e.getAsJsonObject();
            if (categoryId.isEmpty() || hasGoods(req.server, str(b, "brand_id"), categoryId)) {
                brands.add(b);
            }
        }
        brands.sort(Comparator.comparing(b -> str(b, "en_name").toUpperCase(Locale.ROOT)));
        int size = req.i("page_size", 0);
        if (size > 0) {
            int from = Math.max(1, req.i("page", 1)) * size - size;
            brands = brands.subList(Math.min(from, brands.size()), Math.min(from + size, brands.size()));
        }
        JsonArray special = new JsonArray();
        Map<String, JsonArray> letters = new LinkedHashMap<>();
        for (JsonObject b : brands) {
            JsonObject item = brandItem(req, b);
            if (b.get("special").getAsBoolean()) {
                special.add(item);
            }
            char first = str(b, "en_name").isEmpty() ? '#' : Character.toUpperCase(str(b, "en_name").charAt(0));
            letters.computeIfAbsent(first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#", k -> new JsonArray()).add(item);
        }
        JsonArray specialGroups = new JsonArray();
        if (special.size() > 0) {
            specialGroups.add(group("推荐品牌", "special", special));
        }
        JsonArray common = new JsonArray();
        for (Map.Entry<String, JsonArray> e : letters.entrySet()) {
            common.add(group(e.getKey(), e.getKey(), e.getValue()));
        }
        JsonObject data = new JsonObject();
        data.add("special", specialGroups);
        data.add("common", common);
        return StandIn.ok(data);
    }

    private static JsonObject group(String title, String name, JsonArray brands) {
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        o.addProperty("name", name);
        o.add("brands", brands);
        return o;
    }

    private static boolean hasGoods(StandIn s, String brandId, String categoryId) {
        for (JsonElement e : all(s, "goods")) {
            JsonObject g = e.getAsJsonObject();
            if (str(g, "brand_id").equals(brandId) && inCategory(s, g, categoryId)) {
                return true;
            }
        }
        return false;
    }

    /** All brands, page from 1. */
    static Object brands(Req req) {
        JsonArray all = new JsonArray();
        for (JsonElement e : all(req.server, "brands")) {
            all.add(brandItem(req, e.getAsJsonObject()));
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", all.size());
        data.add("brands", StandIn.page(all, Math.max(1, req.i("page", 1)), pageSize(req)));
        return StandIn.ok(data);
    }

    private static int pageSize(Req req) {
        int size = req.i("page_size", 20);
        return size > 0 ? size : 20;
    }

    /** brand_id (comma list), category_id (first or second level), sort, page from 1; total counts all matches. */
    static Object goodsList(Req req) {
        Set<String> brandIds = ids(req, "brand_id");
        String categoryId = req.p("category_id", "");
        String sort = req.p("sort", "");
        Comparator<JsonObject> order;
        switch (sort) {
            case "":
                order = null;
                break;
            case "merchandise_jalsalia_price asc":
                order = Comparator.comparingDouble(g -> Double.parseDouble(str(g, "price")));
                break;
            case "merchandise_jalsalia_price desc":
                order = Comparator.comparingDouble((JsonObject g) -> Double.parseDouble(str(g, "price"))).reversed();
                break;
            case "apps_mobile_show_from desc":
                order = Comparator.comparing((JsonObject g) -> str(g, "show_from")).reversed();
                break;
            default:
                return StandIn.fail(400, "不支持的排序方式: " + sort);
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : all(req.server, "goods")) {
            JsonObject g = e.getAsJsonObject();
            if ((brandIds.isEmpty() || brandIds.contains(str(g, "brand_id")))
                    && (categoryId.isEmpty() || inCategory(req.server, g, categoryId))) {
                found.add(g);
            }
        }
        if (order != null) {
            found.sort(order);
        }
        JsonArray items = new JsonArray();
        for (JsonObject g : found) {
            items.add(productItem(req.server, g));
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", items.size());
        data.add("products", StandIn.page(items, Math.max(1, req.i("page", 1)), pageSize(req)));
        data.add("bulletin", brandIds.isEmpty() ? null : bulletin(req.server, brandIds));
        return StandIn.ok(data);
    }

    /** ProductDetailEntity of goods_id; unknown id: 14001. */
    static Object details(Req req) {
        StandIn s = req.server;
        String goodsId = req.p("goods_id", "");
        if (goodsId.isEmpty()) {
            return StandIn.fail(400, "缺少参数goods_id");
        }
        JsonObject g = goods(s, goodsId);
        if (g == null) {
            return StandIn.fail(CODE_NO_GOODS, "商品不存在");
        }
        JsonObject b = brand(s, str(g, "brand_id"));
        JsonObject[] path = categoryPath(s, str(g, "category_id"));
        JsonObject user = Users.user(req);
        JsonObject config = s.section("config");
        JsonObject userConfig = config.getAsJsonObject("user_config");
        JsonArray colors = g.getAsJsonArray("colors");
        int stock = stock(g);

        JsonObject o = new JsonObject();
        o.addProperty("id", goodsId);
        o.addProperty("sku", str(colors.get(0).getAsJsonObject(), "sn"));
        o.addProperty("v_spu_id", goodsId);
        o.addProperty("type_id", str(g, "category_id"));
        o.addProperty("product_name", str(g, "name"));
        o.addProperty("product_sales_type", g.get("haitao").getAsBoolean() ? "1" : "0");
        o.addProperty("brand_name", str(b, "name"));
        o.addProperty("brand_id", str(b, "brand_id"));
        o.addProperty("brand_store_en_name", str(b, "en_name"));
        o.addProperty("brand_store_name", str(b, "name"));
        o.addProperty("brand_store_sn", str(b, "sn"));
        o.addProperty("brand_page_url", "drarotor://brand?id=" + str(b, "brand_id") + "&name=" + str(b, "en_name"));
        o.addProperty("url", s.url("/page/goods/" + goodsId));
        o.addProperty("is_fav", user != null && user.getAsJsonArray("favorites").contains(g.get("goods_id")));
        o.addProperty("is_sold_out", stock == 0);
        o.addProperty("sell_time_from", str(g, "show_from"));
        o.addProperty("sell_time_to", str(g, "sell_to"));
        o.addProperty("cat_first_id", str(path[0], "category_id"));
        o.addProperty("cat_first_name", str(path[0], "category_name"));
        o.addProperty("cat_sec_id", str(path[1], "category_id"));
        o.addProperty("cat_sec_name", str(path[1], "category_name"));

        double market = Double.parseDouble(str(g, "market_price"));
        double price = Double.parseDouble(str(g, "price"));
        JsonArray saleProps = new JsonArray();
        for (JsonElement e : colors) {
            JsonObject c = e.getAsJsonObject();
            JsonArray preview = new JsonArray();
            for (JsonElement i : c.getAsJsonArray("images")) {
                preview.add(s.image(i.getAsString()));
            }
            JsonArray sizes = new JsonArray();
            for (JsonElement z : c.getAsJsonArray("sizes")) {
                JsonObject size = z.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.addProperty("size_id", str(size, "size_id"));
                item.addProperty("v_sku_id", str(size, "size_id"));
                item.addProperty("size_name", str(size, "name"));
                item.addProperty("size_table_id", str(c, "size_table"));
                item.addProperty("stock", String.valueOf(size.get("stock").getAsInt()));
                item.addProperty("m_status", size.get("stock").getAsInt() > 0 ? "1" : "0");
                item.addProperty("market_price", str(g, "market_price"));
                item.addProperty("jalsalia_price", str(g, "price"));
                sizes.add(item);
            }
            JsonObject prop = new JsonObject();
            prop.addProperty("mid", str(c, "mid"));
            prop.addProperty("sn", str(c, "sn"));
            prop.addProperty("goods_name", str(g, "name") + " " + str(c, "color"));
            prop.addProperty("color", str(c, "color"));
            prop.addProperty("color_image", s.image(str(c, "swatch")));
            prop.addProperty("agio", String.format(Locale.ROOT, "%.1f折", price * 10 / market));
            prop.addProperty("jalsalia_price", str(g, "price"));
            prop.addProperty("market_price", str(g, "market_price"));
            prop.add("preview_images", preview);
            prop.add("size", sizes);
            saleProps.add(prop);
        }
        o.add("sale_props", saleProps);

        JsonArray properties = new JsonArray();
        for (JsonElement e : g.getAsJsonArray("props")) {
            JsonObject p = new JsonObject();
            p.addProperty("name", e.getAsJsonArray().get(0).getAsString());
            p.addProperty("value", e.getAsJsonArray().get(1).getAsString());
            p.addProperty("prop_index", String.valueOf(properties.size() + 1));
            properties.add(p);
        }
        o.add("item_properties", properties);
        o.add("bulletin", bulletin(s, Set.of(str(b, "brand_id"))));
        o.addProperty("is_haitao", g.get("haitao").getAsBoolean());
        o.addProperty("delivery_area", str(g, "delivery_area"));
        o.addProperty("haitao_price_hint", str(g, "haitao_price_hint"));
        o.addProperty("promise_info", s.url(str(userConfig, "promise_info")));
        JsonArray detailImages = new JsonArray();
        for (JsonElement i : g.getAsJsonArray("detail_images")) {
            detailImages.add(s.image(i.getAsString()));
        }
        o.add("detail_images", detailImages);
        o.addProperty("size_table_html", sizeTable(s, str(colors.get(0).getAsJsonObject(), "size_table")));
        o.addProperty("sell_service_info", str(config, "service_info"));
        o.addProperty("wash_use_info", str(g, "wash"));
        o.addProperty("purch_help_url", s.url(str(userConfig, "purch_help_url")));
        o.addProperty("is_supply_return", g.get("supply_return").getAsBoolean());
        return StandIn.ok(o);
    }

    /** The size table as an HTML table, its first row the header. */
    static String sizeTable(StandIn s, String tableId) {
        StringBuilder html = new StringBuilder("<table border=\"1\">");
        String cell = "th";
        for (JsonElement row : s.section("catalog").getAsJsonObject("size_tables").getAsJsonArray(tableId)) {
            html.append("<tr>");
            for (JsonElement c : row.getAsJsonArray()) {
                html.append('<').append(cell).append('>').append(c.getAsString()).append("</").append(cell).append('>');
            }
            html.append("</tr>");
            cell = "td";
        }
        return html.append("</table>").toString();
    }
}
