/*
 * Stand-in backend, the older REST API's category tree (section "legacy_catalog" of the state, over
 * the categories of section "catalog"), as GetCategoriesRequest asks for it:
 * GET /shop/api/rest/categories/code/categories[?id_filter=<brandId>] answers, in the legacy
 * envelope (code "1"), data.categories = a flat list of CategoryEntity: the store root (level 2,
 * parent "0"), each first-level category of the catalog at level 3 under the root, its children at
 * level 4 under it (path = the ids from the root, joined by '/'),
 * positions counting from 1 among siblings. id_filter keeps the categories holding goods of that
 * brand (and the first levels above them); an empty id_filter keeps all; an unknown brand: code
 * "404".
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

public final class LegacyCatalog {

    public static void register(StandIn s) {
        s.route("GET", "/shop/api/rest/categories/code/categories", LegacyCatalog::categories);
    }

    static Object categories(Req req) {
        StandIn s = req.server;
        String brandId = req.p("id_filter", "");
        Set<String> keep = null;
        if (!brandId.isEmpty()) {
            if (Catalog.brand(s, brandId) == null) {
                return StandIn.legacyFail(404, "品牌不存在");
            }
            keep = new HashSet<>();
            for (JsonElement e : Catalog.all(s, "goods")) {
                if (Catalog.str(e.getAsJsonObject(), "brand_id").equals(brandId)) {
                    keep.add(Catalog.str(e.getAsJsonObject(), "category_id"));
                }
            }
        }
        JsonObject root = s.section("legacy_catalog").getAsJsonObject("root");
        String rootId = Catalog.str(root, "category_id");
        JsonArray out = new JsonArray();
        out.add(item(s, root, "0", 2, "1", rootId));
        int position = 0;
        for (JsonElement e : Catalog.all(s, "categories")) {
            JsonObject first = e.getAsJsonObject();
            String firstId = Catalog.str(first, "category_id");
            JsonArray children = new JsonArray();
            int childPosition = 0;
            for (JsonElement c : first.getAsJsonArray("children")) {
                JsonObject child = c.getAsJsonObject();
                childPosition++;
                if (keep == null || keep.contains(Catalog.str(child, "category_id"))) {
                    children.add(item(s, child, firstId, 4, String.valueOf(childPosition),
                            rootId + "/" + firstId + "/" + Catalog.str(child, "category_id")));
                }
            }
            if (keep == null || children.size() > 0) {
                position++;
                out.add(item(s, first, rootId, 3, String.valueOf(position), rootId + "/" + firstId));
                out.addAll(children);
            }
        }
        JsonObject data = new JsonObject();
        data.add("categories", out);
        return StandIn.legacyOk(data);
    }

    private static JsonObject item(StandIn s, JsonObject c, String parentId, int level, String position, String path) {
        JsonObject o = new JsonObject();
        o.addProperty("category_id", Catalog.str(c, "category_id"));
        o.addProperty("category_name", Catalog.str(c, "category_name"));
        o.addProperty("parent_id", parentId);
        o.addProperty("level", level);
        o.addProperty("position", position);
        o.addProperty("path", path);
        o.addProperty("code", Catalog.str(c, "code"));
        o.addProperty("img_url", c.has("image") ? s.image(Catalog.str(c, "image")) : "");
        o.addProperty("is_active", "1");
        return o;
    }
}
