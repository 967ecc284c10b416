/*
 * Stand-in backend, the older REST API's shipping addresses and verified consignees (section
 * "legacy_shop": addresses, consignees). The user of a request: see Legacy (403 without one); the
 * uid in the address paths is the app's, the user comes from the token as for every legacy request.
 *
 * Routes:
 *   GET    /shop/api/rest/customers/<uid>/addresses   data.addresses: the user's addresses, [{entity_id,
 *          parent_id, customer_id, lastname, firstname, telephone, city, street:[detail], company
 *          ("province,city,district" ids), region, postcode, country_id, delivery_time_type ("1" any
 *          day, "2" weekdays, "3" weekends), is_default_shipping ("1"/"0"), is_default_billing,
 *          is_active, created_at, updated_at}]
 *   POST   /shop/api/rest/customers/<uid>/addresses   {name, is_default_shipping, telephone, city,
 *          street:[detail], company, delivery_time_type} -> data.entity_id of the new address
 *   PUT    /shop/api/rest/customers/<uid>/addresses/<id>   the same fields -> the address changed
 *   DELETE /shop/api/rest/customers/<uid>/addresses/<id>
 *   GET    /shop/api/rest/customers/consignees/verified   data.consignees: [{id, name, id_number}]
 *   POST   /shop/api/rest/customers/consignees/verified   {name, id_number} -> data {status "1",
 *          id_number}: the consignee is verified and kept
 *
 * Rules: the first address is the default; one saved with is_default_shipping "1" becomes the
 * default and the others are not; when the default is deleted the first remaining one is.
 * Codes: 20001 no such address of the user; 20002 name, telephone (11 digits from 1), city, street or
 * company missing or wrong; 20003 name missing or id number wrong (18 characters, its check
 * character right).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.Iterator;

public final class LegacyAddresses {
    /** 地址不存在 */
    public static final int CODE_NO_ADDRESS = 20001;
    /** 地址信息不完整 */
    public static final int CODE_BAD_ADDRESS = 20002;
    /** 身份证号码有误 */
    public static final int CODE_BAD_ID = 20003;

    static final String CUSTOMERS = "/shop/api/rest/customers/";
    static final String CONSIGNEES = "/shop/api/rest/customers/consignees/verified";

    public static void register(StandIn s) {
        s.route("GET", CUSTOMERS, req -> "".equals(addressId(req)) ? list(req) : null);
        s.route("POST", CUSTOMERS, req -> "".equals(addressId(req)) ? add(req) : null);
        s.route("PUT", CUSTOMERS, req -> addressId(req) != null ? update(req) : null);
        s.route("DELETE", CUSTOMERS, req -> addressId(req) != null ? delete(req) : null);
        s.route("GET", CONSIGNEES, LegacyAddresses::consignees);
        s.route("POST", CONSIGNEES, LegacyAddresses::verify);
    }

    /** The <id> of /customers/<uid>/addresses[/<id>] ("" without one), or null for another path. */
    static String addressId(Req req) {
        String[] p = req.path.substring(CUSTOMERS.length()).split("/", -1);
        return p.length < 2 || p.length > 3 || !p[1].equals("addresses") ? null : p.length == 3 ? p[2] : "";
    }

    public static JsonArray addresses(StandIn s, JsonObject user) {
        return Legacy.perUser(s, "addresses", user);
    }

    static JsonObject address(StandIn s, JsonObject user, String id) {
        return StandIn.find(addresses(s, user), "entity_id", id);
    }

    static Object list(Req req) {
        JsonObject user = Legacy.user(req);
        if (user == null) {
            return Legacy.relogin();
        }
        JsonObject data = new JsonObject();
        data.add("addresses", addresses(req.server, user).deepCopy());
        return Legacy.ok(data);
    }

    /** The refusal of the fields of a body, or null; copies them into the address when fine. */
    static JsonObject fill(JsonObject body, JsonObject a) {
        String name = text(body, "name");
        String phone = text(body, "telephone");
        String city = text(body, "city");
        String company = text(body, "company");
        JsonArray street = body.has("street") && body.get("street").isJsonArray() ? body.getAsJsonArray("street") : new JsonArray();
        String detail = street.size() > 0 ? street.get(0).getAsString().trim() : "";
        if (name.isEmpty() || !phone.matches("1\\d{10}") || city.isEmpty() || detail.isEmpty()
                || company.split(",").length != 3) {
            return Legacy.fail(CODE_BAD_ADDRESS, "请填写完整的收货信息");
        }
        String time = text(body, "delivery_time_type");
        a.addProperty("lastname", name);
        a.addProperty("firstname", "");
        a.addProperty("telephone", phone);
        a.addProperty("city", city);
        JsonArray s = new JsonArray();
        s.add(detail);
        a.add("street", s);
        a.addProperty("company", company);
        a.addProperty("region", city);
        a.addProperty("delivery_time_type", time.matches("[123]") ? time : "1");
        a.addProperty("updated_at", now());
        return null;
    }

    static String text(JsonObject body, String member) {
        return body.has(member) && !body.get(member).isJsonNull() ? body.get(member).getAsString().trim() : "";
    }

    static String now() {
        return LocalDateTime.now().format(LegacyFitting.TIME);
    }

    /** Makes the address the default when asked to or when it is the only one. */
    static void setDefault(JsonArray all, JsonObject a, boolean asked) {
        if (asked || all.size() == 1) {
            for (JsonElement e : all) {
                e.getAsJsonObject().addProperty("is_default_shipping", "0");
                e.getAsJsonObject().addProperty("is_default_billing", "0");
            }
            a.addProperty("is_default_shipping", "1");
            a.addProperty("is_default_billing", "1");
        }
    }

    static Object add(Req req) {
        JsonObject user = Legacy.user(req);
        if (user == null) {
            return Legacy.relogin();
        }
        JsonObject a = new JsonObject();
        JsonObject refusal = fill(req.json(), a);
        if (refusal != null) {
            return refusal;
        }
        String id = String.valueOf(Legacy.next(req.server, "address"));
        a.addProperty("entity_id", id);
        a.addProperty("parent_id", Legacy.uid(user));
        a.addProperty("customer_id", Legacy.uid(user));
        a.addProperty("country_id", "CN");
        a.addProperty("postcode", "");
        a.addProperty("is_active", "1");
        a.addProperty("is_default_shipping", "0");
        a.addProperty("is_default_billing", "0");
        a.addProperty("created_at", now());
        JsonArray all = addresses(req.server, user);
        all.add(a);
        setDefault(all, a, "1".equals(text(req.json(), "is_default_shipping")));
        JsonObject data = new JsonObject();
        data.addProperty("entity_id", id);
        return Legacy.ok(data);
    }

    static Object update(Req req) {
        JsonObject user = Legacy.user(req);
        if (user == null) {
            return Legacy.relogin();
        }
        JsonObject a = address(req.server, user, addressId(req));
        if (a == null) {
            return Legacy.fail(CODE_NO_ADDRESS, "地址不存在");
        }
        JsonObject changed = a.deepCopy();
        JsonObject refusal = fill(req.json(), changed);
        if (refusal != null) {
            return refusal;
        }
        for (String member : changed.keySet()) {
            a.add(member, changed.get(member));
        }
        setDefault(addresses(req.server, user), a, "1".equals(text(req.json(), "is_default_shipping")));
        return Legacy.ok(null);
    }

    static Object delete(Req req) {
        JsonObject user = Legacy.user(req);
        if (user == null) {
            return Legacy.relogin();
        }
        JsonArray all = addresses(req.server, user);
        JsonObject a = address(req.server, user, addressId(req));
        if (a == null) {
            return Legacy.fail(CODE_NO_ADDRESS, "地址不存在");
        }
        for (Iterator<JsonElement> it = all.iterator(); it.hasNext(); ) {
            if (it.next() == a) {
                it.remove();
            }
        }
        if ("1".equals(Legacy.str(a, "is_default_shipping")) && all.size() > 0) {
            setDefault(all, all.get(0).getAsJsonObject(), true);
        }
        return Legacy.ok(null);
    }

    static Object consignees(Req req) {
        JsonObject user = Legacy.user(req);
        if (user == null) {
            return Legacy.relogin();
        }
        JsonObject data = new JsonObject();
        data.add("consignees", Legacy.perUser(req.server, "consignees", user).deepCopy());
        return Legacy.ok(data);
    }

    /** Whether an 18-character id number has the right check character (ISO 7064 mod 11-2). */
    static boolean idNumber(String id) {
        if (!id.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    static Object verify(Req req) {
        JsonObject user = Legacy.user(req);
        if (user == null) {
            return Legacy.relogin();
        }
        String name = text(req.json(), "name");
        String id = text(req.json(), "id_number").toUpperCase();
        if (name.isEmpty() || !idNumber(id)) {
            return Legacy.fail(CODE_BAD_ID, "身份证号码有误");
        }
        JsonArray all = Legacy.perUser(req.server, "consignees", user);
        JsonObject c = StandIn.find(all, "name", name);
        if (c == null) {
            c = new JsonObject();
            c.addProperty("id", String.valueOf(Legacy.next(req.server, "consignee")));
            c.addProperty("name", name);
            all.add(c);
        }
        c.addProperty("id_number", id);
        JsonObject data = new JsonObject();
        data.addProperty("status", "1");
        data.addProperty("id_number", id);
        return Legacy.ok(data);
    }
}
