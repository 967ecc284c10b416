/*
 * Stand-in backend, shopping cart: one cart per user, kept in memory and emptied on reset.
 * GET /neptune/cart/get_sku_count/v1 answers {count} = the pieces in the user's cart.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public final class Cart {
    /** userId -> items {sizeId, goodsId, num} */
    private static final Map<String, JsonArray> CARTS = new HashMap<>();

    public static void register(StandIn s) {
        s.route("GET", "/neptune/cart/get_sku_count/v1", Cart::skuCount);
        s.onReset(CARTS::clear);
    }

    /** The cart of a user (created empty). */
    public static JsonArray of(JsonObject user) {
        return CARTS.computeIfAbsent(user.get("userId").getAsString(), k -> new JsonArray());
    }

    static Object skuCount(Req req) {
        JsonObject user = Users.user(req);
        if (user == null) {
            return Users.tokenError();
        }
        int count = 0;
        for (JsonElement e : of(user)) {
            count += e.getAsJsonObject().get("num").getAsInt();
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", count);
        return StandIn.ok(data);
    }
}
