/*
 * Stand-in backend, the older REST API's accounts (section "account" of the state, over the users of
 * section "users"): SMS captchas, register, login, the customer's info, logout, feedback and
 * favourites, and the special-rights page. Legacy envelope: code "1" = success, else code and msg.
 *
 * Routes:
 *   GET    /shop/api/rest/customer/login/captcha/{phone}   SMS code for login and register
 *   GET    /shop/api/rest/customers/captcha/{phone}        SMS code for binding a phone (caller needed)
 *   POST   /api/rest/customer/register   (login host)     {username (phone), captcha, type "local", ts, ...}
 *   POST   /api/rest/customer/login      (login host)     {username, password (MD5), type "vip"} or
 *                                                          {username (phone), captcha, type "local"}
 *   DELETE /shop/api/rest/customer/logout                 ends the session of the request
 *   GET    /shop/api/rest/customers/{uid}                 data {lastname, mobile, gender (1 male, 2 female), points_balance}
 *   PUT    /shop/api/rest/customers/{uid}                 {gender} | {mobile, mobile_verifying_code} |
 *                                                          {lastname, gender, phone}; data = the new info
 *   GET    /shop/api/rest/customers/{uid}/favorites       data.products = ProductEntity of the user's favourites
 *   DELETE /shop/api/rest/customers/{uid}/favorites/{sku,sku}
 *   POST   /shop/api/rest/customers/{uid}/feedback        {content, contact, token}
 *   GET    /user/index?uid=&token=&src=/o2o/list|/o2o/reservelist   the special-rights pages (HTML)
 *   GET    /help/aboutus/                                 the about page (HTML) of the old settings, from
 *                                                          the permission's about_title and about_content
 *
 * Codes: 40001 missing or bad field, 40002 bad phone number, 40003 wrong user name or password,
 * 40004 phone not registered, 40005 phone already registered, 40006 mobile already bound to another
 * account, 40007 wrong or expired SMS code (or bad mobile), 40016 too many wrong passwords (a user
 * name is locked for lock_minutes after max_wrong_passwords in a row), 403 no logged-in user.
 *
 * An SMS code is six random digits, valid captcha_minutes, used once; it is printed in the log
 * ("SMS to <phone>: <code>") and read by tests through sms(phone). A login or register opens a
 * session of the user (module Users) and answers the user's id and its token pair beside data
 * (user_id, access_token = userToken, access_token_secret = userSecret, token_type, expires_in,
 * openid ""); data is {customer_id (a string: the app maps it onto a boolean), gender}. A customer
 * call concerns the user of a legacy request (see Legacy: the session its AccessToken names); a
 * {uid} in the path must be theirs.
 * The apisign header is not checked (the register tab of the other version signs no field). Type
 * "wechat" is refused: the stand-in has no WeChat to check an openid with. Codes, lock counts and
 * feedback live in memory and are cleared on reset.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class Account {
    static final int CODE_BAD_FIELD = 40001;
    static final int CODE_BAD_PHONE = 40002;
    static final int CODE_WRONG_PASSWORD = 40003;
    static final int CODE_NOT_REGISTERED = 40004;
    static final int CODE_REGISTERED = 40005;
    static final int CODE_MOBILE_BOUND = 40006;
    static final int CODE_WRONG_CAPTCHA = 40007;
    static final int CODE_LOCKED = 40016;
    static final int CODE_NO_LOGIN = 403;

    private static final String CUSTOMERS = "/shop/api/rest/customers/";

    /** purpose + ":" + phone -> {code, expires} */
    private static final Map<String, long[]> CAPTCHAS = new HashMap<>();
    /** phone -> the last code sent to it */
    private static final Map<String, String> SMS = new HashMap<>();
    /** user name as sent -> {wrong passwords in a row, locked until} */
    private static final Map<String, long[]> WRONG = new HashMap<>();
    private static final List<JsonObject> FEEDBACK = new ArrayList<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    public static void register(StandIn s) {
        s.route("GET", "/shop/api/rest/customer/login/captcha/", req -> sendCaptcha(req, "login",
                req.tail("/shop/api/rest/customer/login/captcha/"), false));
        s.route("GET", CUSTOMERS + "captcha/", req -> sendCaptcha(req, "bind", req.tail(CUSTOMERS + "captcha/"), true));
        s.route("POST", "/api/rest/customer/register", Account::registerCustomer);
        s.route("POST", "/api/rest/customer/login", Account::login);
        s.route("DELETE", "/shop/api/rest/customer/logout", Account::logout);
        s.route("GET", CUSTOMERS, Account::customerGet);
        s.route("PUT", CUSTOMERS, Account::customerPut);
        s.route("POST", CUSTOMERS, Account::customerPost);
        s.route("DELETE", CUSTOMERS, Account::customerDelete);
        s.route("GET", "/user/index", Account::specialRights);
        s.route("GET", "/help/aboutus/", Account::aboutUs);
        s.onReset(() -> {
            CAPTCHAS.clear();
            SMS.clear();
            WRONG.clear();
            FEEDBACK.clear();
        });
    }

    // ---- what tests read ----

    /** The last SMS code sent to the phone, or null. */
    public static String sms(String phone) {
        synchronized (StandIn.get()) {
            return SMS.get(phone);
        }
    }

    /** The feedback received, oldest first, each as the JSON text of {userId, content, contact}. */
    public static List<String> feedback() {
        synchronized (StandIn.get()) {
            List<String> out = new ArrayList<>();
            for (JsonObject o : FEEDBACK) {
                out.add(o.toString());
            }
            return out;
        }
    }

    /** The JSON text of the first user whose member has the value, or null. */
    public static String user(String member, String value) {
        synchronized (StandIn.get()) {
            JsonObject user = StandIn.find(users(StandIn.get()), member, value);
            return user == null ? null : user.toString();
        }
    }

    // ---- state ----

    private static JsonObject config(StandIn s) {
        return s.section("account");
    }

    private static long minutes(StandIn s, String key) {
        return config(s).get(key).getAsLong() * 60_000L;
    }

    private static JsonArray users(StandIn s) {
        return s.sectionList("users");
    }

    private static JsonObject userById(StandIn s, String id) {
        return id == null ? null : StandIn.find(users(s), "userId", id);
    }

    private static JsonObject userByMobile(StandIn s, String phone) {
        return StandIn.find(users(s), "mobile", phone);
    }

    private static boolean isPhone(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    private static String str(JsonObject o, String member) {
        JsonElement e = o.get(member);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String random(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    /** The user of the request (see Legacy), or null. */
    private static JsonObject caller(Req req) {
        return Legacy.user(req);
    }

    private static JsonObject noLogin() {
        return StandIn.legacyFail(CODE_NO_LOGIN, "登录已失效，请重新登录");
    }

    // ---- SMS codes ----

    static Object sendCaptcha(Req req, String purpose, String phone, boolean needsLogin) {
        if (needsLogin && caller(req) == null) {
            return noLogin();
        }
        if (!isPhone(phone)) {
            return StandIn.legacyFail(CODE_BAD_PHONE, "手机号格式不正确");
        }
        String code = String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1_000_000));
        CAPTCHAS.put(purpose + ":" + phone,
                new long[] {Long.parseLong(code), System.currentTimeMillis() + minutes(req.server, "captcha_minutes")});
        SMS.put(phone, code);
        req.server.log("SMS to " + phone + ": " + code);
        return StandIn.legacyOk(null);
    }

    /** Whether code is the valid code last sent to the phone for the purpose; a match uses it up. */
    private static boolean useCaptcha(String purpose, String phone, String code) {
        long[] sent = CAPTCHAS.get(purpose + ":" + phone);
        if (sent == null || code == null || !code.matches("\\d{6}") || Long.parseLong(code) != sent[0]
                || System.currentTimeMillis() > sent[1]) {
            return false;
        }
        CAPTCHAS.remove(purpose + ":" + phone);
        return true;
    }

    // ---- register, login, logout ----

    /** The answer of a login or register: data and the token pair of a new session of the user. */
    private static JsonObject startSession(Req req, JsonObject user) {
        String id = str(user, "userId");
        String token = random(16);
        JsonObject session = new JsonObject();
        session.addProperty("userId", id);
        session.addProperty("userSecret", random(16));
        Users.SESSIONS.put(token, session);
        JsonObject data = new JsonObject();
        data.addProperty("customer_id", id);
        data.addProperty("gender", str(user, "gender"));
        JsonObject o = StandIn.legacyOk(data);
        o.addProperty("user_id", id);
        o.addProperty("access_token", token);
        o.addProperty("access_token_secret", session.get("userSecret").getAsString());
        o.addProperty("token_type", "bearer");
        o.addProperty("expires_in", config(req.server).get("token_days").getAsLong() * 86_400L);
        o.addProperty("openid", "");
        return o;
    }

    static Object registerCustomer(Req req) {
        JsonObject body = req.json();
        String phone = str(body, "username");
        if (!"local".equals(str(body, "type"))) {
            return StandIn.legacyFail(CODE_BAD_FIELD, "注册方式不正确");
        }
        if (!isPhone(phone)) {
            return StandIn.legacyFail(CODE_BAD_PHONE, "手机号格式不正确");
        }
        if (userByMobile(req.server, phone) != null) {
            return StandIn.legacyFail(CODE_REGISTERED, "该手机号已注册，请直接登录");
        }
        if (!useCaptcha("login", phone, str(body, "captcha"))) {
            return StandIn.legacyFail(CODE_WRONG_CAPTCHA, "验证码错误或已过期");
        }
        JsonArray users = users(req.server);
        int id = 0;
        for (JsonElement e : users) {
            id = Math.max(id, Integer.parseInt(str(e.getAsJsonObject(), "userId")));
        }
        JsonObject user = new JsonObject();
        user.addProperty("userId", String.valueOf(id + 1));
        user.addProperty("userName", phone);
        user.addProperty("password", "");
        user.addProperty("nickName", phone);
        user.addProperty("avatar", "");
        user.addProperty("mobile", phone);
        for (String field : new String[] {"gender", "birthday", "email", "telephone", "provinceId", "cityId",
                "countryId", "address", "postCode", "areaCode"}) {
            user.addProperty(field, "");
        }
        user.add("followBrands", new JsonArray());
        user.add("favorites", new JsonArray());
        users.add(user);
        return startSession(req, user);
    }

    static Object login(Req req) {
        JsonObject body = req.json();
        String type = str(body, "type");
        String name = str(body, "username");
        if (name.isEmpty()) {
            return StandIn.legacyFail(CODE_BAD_FIELD, "请输入用户名");
        }
        if (type.equals("local")) {
            if (!isPhone(name)) {
                return StandIn.legacyFail(CODE_BAD_PHONE, "手机号格式不正确");
            }
            JsonObject user = userByMobile(req.server, name);
            if (user == null) {
                return StandIn.legacyFail(CODE_NOT_REGISTERED, "该手机号尚未注册");
            }
            if (!useCaptcha("login", name, str(body, "captcha"))) {
                return StandIn.legacyFail(CODE_WRONG_CAPTCHA, "验证码错误或已过期");
            }
            return startSession(req, user);
        }
        if (!type.equals("vip")) {
            return StandIn.legacyFail(CODE_BAD_FIELD, "不支持的登录方式");
        }
        long now = System.currentTimeMillis();
        long[] wrong = WRONG.computeIfAbsent(name, k -> new long[2]);
        if (now < wrong[1]) {
            return locked(req);
        }
        JsonObject user = null;
        for (String member : new String[] {"userName", "mobile", "email"}) {
            user = user != null ? user : StandIn.find(users(req.server), member, name);
        }
        String password = str(body, "password");
        if (user == null || password.isEmpty() || !str(user, "password").equalsIgnoreCase(password)) {
            wrong[0]++;
            if (wrong[0] >= config(req.server).get("max_wrong_passwords").getAsLong()) {
                wrong[0] = 0;
                wrong[1] = now + minutes(req.server, "lock_minutes");
                return locked(req);
            }
            return StandIn.legacyFail(CODE_WRONG_PASSWORD, "用户名或密码错误");
        }
        WRONG.remove(name);
        return startSession(req, user);
    }

    private static JsonObject locked(Req req) {
        return StandIn.legacyFail(CODE_LOCKED,
                "密码错误次数过多，请" + config(req.server).get("lock_minutes").getAsLong() + "分钟后再试");
    }

    static Object logout(Req req) {
        JsonObject user = caller(req);
        if (user == null) {
            return noLogin();
        }
        Users.SESSIONS.remove(req.header("AccessToken"));
        return StandIn.legacyOk(null);
    }

    // ---- the customer ----

    /** The path after /customers/ split at '/': {uid} or {uid, sub, ...}. */
    private static String[] parts(Req req) {
        return req.path.substring(CUSTOMERS.length()).split("/", -1);
    }

    /** The caller, when the path's uid (if any) is theirs; else null. */
    private static JsonObject owner(Req req, String uid) {
        JsonObject user = caller(req);
        return user == null || (!uid.isEmpty() && !uid.equals(str(user, "userId"))) ? null : user;
    }

    private static JsonObject info(StandIn s, JsonObject user) {
        JsonObject data = new JsonObject();
        data.addProperty("lastname", str(user, "nickName"));
        data.addProperty("mobile", str(user, "mobile"));
        String gender = str(user, "gender");
        if (!gender.isEmpty()) {
            data.addProperty("gender", gender.equals("MALE") ? 1 : 2);
        }
        JsonElement points = config(s).getAsJsonObject("points").get(str(user, "userId"));
        data.addProperty("points_balance", points == null ? "0" : points.getAsString());
        return data;
    }

    static Object customerGet(Req req) {
        String[] p = parts(req);
        if (p.length > 2 || (p.length == 2 && !p[1].equals("favorites"))) {
            return null;
        }
        JsonObject user = owner(req, p[0]);
        if (user == null) {
            return noLogin();
        }
        if (p.length == 1) {
            return StandIn.legacyOk(info(req.server, user));
        }
        JsonArray products = new JsonArray();
        for (JsonElement id : user.getAsJsonArray("favorites")) {
            JsonObject goods = Catalog.goods(req.server, id.getAsString());
            if (goods != null) {
                products.add(product(req.server, goods));
            }
        }
        JsonObject data = new JsonObject();
        data.add("products", products);
        return StandIn.legacyOk(data);
    }

    /** ProductEntity of a favourite goods (sku = goods id). */
    private static JsonObject product(StandIn s, JsonObject g) {
        JsonObject brand = Catalog.brand(s, str(g, "brand_id"));
        int market = Integer.parseInt(str(g, "market_price"));
        int price = Integer.parseInt(str(g, "price"));
        boolean inStock = Catalog.stock(g) > 0;
        JsonObject o = new JsonObject();
        o.addProperty("id", str(g, "goods_id"));
        o.addProperty("type_id", "configurable");
        o.addProperty("sku", str(g, "goods_id"));
        o.addProperty("name", str(g, "name"));
        o.addProperty("brand_name", brand == null ? "" : str(brand, "name"));
        o.addProperty("regular_price", str(g, "market_price"));
        o.addProperty("final_price", str(g, "price"));
        o.addProperty("discount", String.format(Locale.ROOT, "%.1f", price * 10.0 / market));
        o.addProperty("image", Catalog.goodsImage(s, g));
        o.addProperty("is_salable", inStock);
        o.addProperty("is_in_stock", inStock);
        o.addProperty("hide_discount", false);
        o.addProperty("price_hint", str(g, "price_hint"));
        o.add("tags", g.has("tags") ? g.getAsJsonArray("tags").deepCopy() : new JsonArray());
        return o;
    }

    static Object customerPut(Req req) {
        String[] p = parts(req);
        if (p.length != 1) {
            return null;
        }
        JsonObject user = owner(req, p[0]);
        if (user == null) {
            return noLogin();
        }
        JsonObject body = req.json();
        String gender = str(body, "gender");
        if (!gender.isEmpty() && !gender.matches("MALE|FEMALE|1|2")) {
            return StandIn.legacyFail(CODE_BAD_FIELD, "性别不正确");
        }
        if (body.has("lastname") && str(body, "lastname").trim().isEmpty()) {
            return StandIn.legacyFail(CODE_BAD_FIELD, "姓名不能为空");
        }
        if (body.has("mobile")) {
            String mobile = str(body, "mobile");
            JsonObject holder = userByMobile(req.server, mobile);
            if (holder != null && holder != user) {
                return StandIn.legacyFail(CODE_MOBILE_BOUND, "该手机号已被其它账号绑定");
            }
            if (!isPhone(mobile) || !useCaptcha("bind", mobile, str(body, "mobile_verifying_code"))) {
                return StandIn.legacyFail(CODE_WRONG_CAPTCHA, "手机或验证码错误");
            }
            user.addProperty("mobile", mobile);
        }
        if (!gender.isEmpty()) {
            user.addProperty("gender", gender.equals("MALE") || gender.equals("1") ? "MALE" : "FEMALE");
        }
        if (body.has("lastname")) {
            user.addProperty("nickName", str(body, "lastname").trim());
        }
        if (body.has("phone")) {
            user.addProperty("telephone", str(body, "phone"));
        }
        return StandIn.legacyOk(info(req.server, user));
    }

    static Object customerPost(Req req) {
        String[] p = parts(req);
        if (p.length != 2 || !p[1].equals("feedback")) {
            return null;
        }
        JsonObject user = owner(req, p[0]);
        if (user == null) {
            return noLogin();
        }
        JsonObject body = req.json();
        if (str(body, "content").trim().isEmpty()) {
            return StandIn.legacyFail(CODE_BAD_FIELD, "请填写反馈内容");
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("userId", str(user, "userId"));
        entry.addProperty("content", str(body, "content"));
        entry.addProperty("contact", str(body, "contact"));
        FEEDBACK.add(entry);
        return StandIn.legacyOk(null);
    }

    static Object customerDelete(Req req) {
        String[] p = parts(req);
        if (p.length != 3 || !p[1].equals("favorites")) {
            return null;
        }
        JsonObject user = owner(req, p[0]);
        if (user == null) {
            return noLogin();
        }
        JsonArray favorites = user.getAsJsonArray("favorites");
        JsonArray kept = new JsonArray();
        int removed = 0;
        List<String> skus = List.of(java.net.URLDecoder.decode(p[2], StandardCharsets.UTF_8).split(","));
        for (JsonElement e : favorites) {
            if (skus.contains(e.getAsString())) {
                removed++;
            } else {
                kept.add(e);
            }
        }
        if (removed == 0) {
            return StandIn.legacyFail(CODE_BAD_FIELD, "收藏中没有这些商品");
        }
        user.add("favorites", kept);
        return StandIn.legacyOk(null);
    }

    // ---- pages ----

    static Object aboutUs(Req req) {
        JsonObject permission = req.server.section("config").getAsJsonObject("permission");
        return page(str(permission, "about_title"), str(permission, "about_content"));
    }

    private static Reply page(String title, String text) {
        return Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h1>" + title + "</h1><p>" + text + "</p></body></html>");
    }

    static Object specialRights(Req req) {
        String src = req.p("src", "");
        String title = src.equals("/o2o/list") ? "付费特权" : src.equals("/o2o/reservelist") ? "预约记录" : null;
        if (title == null) {
            return Reply.status(404, "no such page: " + src);
        }
        JsonObject session = Users.SESSIONS.get(req.p("token", ""));
        JsonObject user = session == null ? null : userById(req.server, session.get("userId").getAsString());
        String body = user != null && str(user, "userId").equals(req.p("uid", ""))
                ? str(user, "nickName") + "，这里是您的" + title + "。"
                : "请登录后查看" + title + "。";
        return page(title, body);
    }
}
