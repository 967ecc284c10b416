/*
 * Stand-in backend, shipping addresses (section "addresses" of the state): each user's addresses
 * ("list", fields as AddressInfo) and the area tree the address form picks from ("areas": province,
 * city, district, street). Changes live in the state until reset.
 *
 * Routes (userToken required, code 403 without a valid one):
 *   GET  /neptune/address/get_address_list/v1  the user's addresses, the default first
 *   POST /neptune/address/add_address/v1       consignee, mobile, areaId, address, transportDay,
 *                                              isDefault ("1"), idcard -> the saved AddressInfo
 *   POST /neptune/address/update_address/v1    addressId and the same fields -> the saved address
 *   POST /neptune/address/delete_address/v1    addressId
 *   GET  /neptune/address/get_area_list/v1     areaId (none = the provinces) -> [{id, name}] of the
 *                                              next level, [] below the last
 *   POST /neptune/address/verify_idcard/v1     consignee, idcard: an 18-character id number whose
 *                                              check character is right
 *   GET  /neptune/address/get_idcard/v1        name -> the id number the user gave that consignee
 *                                              before, or data null
 *
 * Rules: areaName is made from the names of the area's path; an area that has a next level is not
 * complete (12003). A user keeps at most max_count addresses (12005). The first address is the
 * default; a saved address with isDefault "1" becomes the default and the others are not; when the
 * default is deleted the first remaining one becomes the default.
 * Codes: 12001 no such address of the user, 12002 consignee, mobile (11 digits from 1), detail
 * address or transportDay ("1".."3") missing or wrong, 12003 area unknown or not complete, 12004 no
 * such area, 12005 too many addresses, 12006 id number wrong.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public final class Addresses {
    public static final int CODE_NO_ADDRESS = 12001;
    public static final int CODE_BAD_FIELD = 12002;
    public static final int CODE_BAD_AREA = 12003;
    public static final int CODE_NO_AREA = 12004;
    public static final int CODE_TOO_MANY = 12005;
    public static final int CODE_BAD_IDCARD = 12006;

    public static void register(StandIn s) {
        s.route("GET", "/neptune/address/get_address_list/v1", Addresses::list);
        s.route("POST", "/neptune/address/add_address/v1", Addresses::add);
        s.route("POST", "/neptune/address/update_address/v1", Addresses::update);
        s.route("POST", "/neptune/address/delete_address/v1", Addresses::delete);
        s.route("GET", "/neptune/address/get_area_list/v1", Addresses::areas);
        s.route("POST", "/neptune/address/verify_idcard/v1", Addresses::verifyIdCard);
        s.route("GET", "/neptune/address/get_idcard/v1", Addresses::idCard);
    }

    static String str(JsonObject o, String member) {
        return Catalog.str(o, member);
    }

    /** The addresses of a user as kept in the state, the default first. */
    public static List<JsonObject> of(StandIn s, JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.sectionList("addresses")) {
            JsonObject a = e.getAsJsonObject();
            if (str(a, "userId").equals(str(user, "userId"))) {
                out.add(a.get("isDefault").getAsBoolean() ? 0 : out.size(), a);
            }
        }
        return out;
    }

    /** An address of a user by id, or null. */
    public static JsonObject find(StandIn s, JsonObject user, String addressId) {
        for (JsonObject a : of(s, user)) {
            if (str(a, "addressId").equals(addressId)) {
                return a;
            }
        }
        return null;
    }

    /** AddressInfo of an address of the state. */
    static JsonObject info(JsonObject a) {
        JsonObject o = a.deepCopy();
        o.remove("userId");
        return o;
    }

    /** The path of areas from a province down to the area, or null. */
    static List<JsonObject> path(StandIn s, String areaId) {
        return path(s.section("addresses").getAsJsonArray("areas"), areaId, new ArrayList<>());
    }

    private static List<JsonObject> path(JsonArray level, String areaId, List<JsonObject> above) {
        if (level == null) {
            return null;
        }
        for (JsonElement e : level) {
            JsonObject area = e.getAsJsonObject();
            List<JsonObject> here = new ArrayList<>(above);
            here.add(area);
            if (str(area, "id").equals(areaId)) {
                return here;
            }
            List<JsonObject> below = path(area.getAsJsonArray("children"), areaId, here);
            if (below != null) {
                return below;
            }
        }
        return null;
    }

    // ---- routes ----

    static Object list(Req req) {
        JsonObject user = Users.user(req);
        if (user == null) {
            return Users.tokenError();
        }
        JsonArray out = new JsonArray();
        for (JsonObject a : of(req.server, user)) {
            out.add(info(a));
        }
        return StandIn.ok(out);
    }

    /** Fills an address from the request's fields; the failure of a wrong field, or null. */
    private static JsonObject fill(Req req, JsonObject a) {
        String consignee = req.p("consignee", "").trim();
        String mobile = req.p("mobile", "").trim();
        String detail = req.p("address", "").trim();
        String transportDay = req.p("transportDay", "");
        if (consignee.isEmpty()) {
            return StandIn.fail(CODE_BAD_FIELD, "请填写收货人姓名");
        }
        if (!mobile.matches("1\\d{10}")) {
            return StandIn.fail(CODE_BAD_FIELD, "请填写正确的手机号码");
        }
        if (detail.isEmpty()) {
            return StandIn.fail(CODE_BAD_FIELD, "请填写详细地址");
        }
        if (!transportDay.matches("[123]")) {
            return StandIn.fail(CODE_BAD_FIELD, "请选择送货时间");
        }
        List<JsonObject> path = path(req.server, req.p("areaId", ""));
        if (path == null || path.get(path.size() - 1).has("children")) {
            return StandIn.fail(CODE_BAD_AREA, "请选择完整的所在地区");
        }
        StringBuilder name = new StringBuilder();
        for (JsonObject area : path) {
            name.append(str(area, "name"));
        }
        a.addProperty("consignee", consignee);
        a.addProperty("mobile", mobile);
        a.addProperty("areaId", req.p("areaId", ""));
        a.addProperty("countryId", str(path.get(Math.min(2, path.size() - 1)), "id"));
        a.addProperty("areaName", name.toString());
        a.addProperty("address", detail);
        a.addProperty("transportDay", transportDay);
        a.addProperty("idcard", req.p("idcard", ""));
        return null;
    }

    /** Makes an address the default (the others of the user are not). */
    private static void makeDefault(StandIn s, JsonObject user, JsonObject a) {
        for (JsonObject other : of(s, user)) {
            other.addProperty("isDefault", other == a);
        }
    }

    static Object add(Req req) {
        JsonObject user = Users.user(req);
        if (user == null) {
            return Users.tokenError();
        }
        StandIn s = req.server;
        List<JsonObject> mine = of(s, user);
        if (mine.size() >= s.section("addresses").get("max_count").getAsInt()) {
            return StandIn.fail(CODE_TOO_MANY, "最多只能保存" + s.section("addresses").get("max_count").getAsInt() + "个收货地址");
        }
        JsonObject a = new JsonObject();
        JsonObject refused = fill(req, a);
        if (refused != null) {
            return refused;
        }
        int id = 6000;
        for (JsonElement e : s.sectionList("addresses")) {
            id = Math.max(id, Integer.parseInt(str(e.getAsJsonObject(), "addressId")));
        }
        a.addProperty("userId", str(user, "userId"));
        a.addProperty("addressId", String.valueOf(id + 1));
        a.addProperty("telephone", "");
        a.addProperty("isDefault", false);
        a.addProperty("postCode", "");
        a.addProperty("remark", "");
        a.addProperty("isCurrent", false);
        a.addProperty("status", 0);
        s.sectionList("addresses").add(a);
        if (mine.isEmpty() || "1".equals(req.p("isDefault"))) {
            makeDefault(s, user, a);
        }
        return StandIn.ok(info(a));
    }

    static Object update(Req req) {
        JsonObject user = Users.user(req);
        if (user == null) {
            return Users.tokenError();
        }
        StandIn s = req.server;
        JsonObject a = find(s, user, req.p("addressId", ""));
        if (a == null) {
            return StandIn.fail(CODE_NO_ADDRESS, "收货地址不存在");
        }
        JsonObject changed = a.deepCopy();
        JsonObject refused = fill(req, changed);
        if (refused != null) {
            return refused;
        }
        for (String k : changed.keySet()) {
            a.add(k, changed.get(k));
        }
        a.addProperty("status", 0);
        if ("1".equals(req.p("isDefault"))) {
            makeDefault(s, user, a);
        } else {
            a.addProperty("isDefault", false);
        }
        return StandIn.ok(info(a));
    }

    static Object delete(Req req) {
        JsonObject user = Users.user(req);
        if (user == null) {
            return Users.tokenError();
        }
        StandIn s = req.server;
        JsonObject a = find(s, user, req.p("addressId", ""));
        if (a == null) {
            return StandIn.fail(CODE_NO_ADDRESS, "收货地址不存在");
        }
        s.sectionList("addresses").remove(a);
        List<JsonObject> left = of(s, user);
        if (a.get("isDefault").getAsBoolean() && !left.isEmpty()) {
            makeDefault(s, user, left.get(0));
        }
        return StandIn.ok(null);
    }

    static Object areas(Req req) {
        if (Users.user(req) == null) {
            return Users.tokenError();
        }
        JsonArray level;
        String areaId = req.p("areaId", "");
        if (areaId.isEmpty()) {
            level = req.server.section("addresses").getAsJsonArray("areas");
        } else {
            List<JsonObject> path = path(req.server, areaId);
            if (path == null) {
                return StandIn.fail(CODE_NO_AREA, "地区不存在");
            }
            level = path.get(path.size() - 1).getAsJsonArray("children");
        }
        JsonArray out = new JsonArray();
        if (level != null) {
            for (JsonElement e : level) {
                JsonObject area = new JsonObject();
                area.addProperty("id", str(e.getAsJsonObject(), "id"));
                area.addProperty("name", str(e.getAsJsonObject(), "name"));
                out.add(area);
            }
        }
        return StandIn.ok(out);
    }

    /** An 18-character id number (GB 11643) whose last character is its check character. */
    static boolean idCardValid(String id) {
        if (!id.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        int[] weight = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weight[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    static Object verifyIdCard(Req req) {
        if (Users.user(req) == null) {
            return Users.tokenError();
        }
        if (req.p("consignee", "").trim().isEmpty() || !idCardValid(req.p("idcard", "").trim())) {
            return StandIn.fail(CODE_BAD_IDCARD, "收货人身份证号码有误");
        }
        return StandIn.ok(null);
    }

    static Object idCard(Req req) {
        JsonObject user = Users.user(req);
        if (user == null) {
            return Users.tokenError();
        }
        for (JsonObject a : of(req.server, user)) {
            if (str(a, "consignee").equals(req.p("name", "")) && !str(a, "idcard").isEmpty()) {
                return StandIn.ok(str(a, "idcard"));
            }
        }
        return StandIn.ok(null);
    }
}
