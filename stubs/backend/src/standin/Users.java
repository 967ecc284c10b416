/*
 * Stand-in backend, users and sessions (section "users" of the state): the SDK session
 * POST /neptune/session/login/v1, /register/v1 and /revoke_token/v1, and the neptune user calls
 * GET /neptune/user/get_user_baseinfo/v1 and POST /neptune/user/update_user_baseinfo/v1.
 * A login hands out a random userToken and userSecret; calls find their user by the userToken
 * parameter (code 403 when it is missing or unknown). After Sessions.MAX_WRONG_PASSWORDS wrong
 * passwords in a row a login of that name needs the captcha of Sessions' secure_check (10004 when
 * it is missing or wrong); module Sessions has the session's other routes.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;

public final class Users {
    /** 用户token无效 */
    public static final int CODE_TOKEN_ERROR = 403;
    /** 请输入用户名和密码 */
    public static final int CODE_MISSING_LOGIN = 10001;
    /** 用户名或密码错误 */
    public static final int CODE_WRONG_PASSWORD = 10002;
    /** 用户名已被注册 */
    public static final int CODE_NAME_TAKEN = 10003;

    /** The fields of UserInfoEntity, in its order. */
    private static final String[] BASE_INFO = {"userId", "avatar", "nickName", "mobile", "gender", "birthday", "email",
            "telephone", "provinceId", "cityId", "countryId", "address", "postCode", "areaCode"};
    /** The fields update_user_baseinfo may change (UpdateUserInfoParam). */
    private static final String[] EDITABLE = {"nickName", "gender", "birthday", "email", "telephone", "mobile",
            "provinceId", "cityId", "countryId", "address", "postCode", "areaCode"};

    /** userToken -> {userId, userSecret} */
    static final Map<String, JsonObject> SESSIONS = new java.util.LinkedHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    public static void register(StandIn s) {
        s.route("POST", "/neptune/session/login/v1", Users::login);
        s.route("POST", "/neptune/session/register/v1", Users::registerUser);
        s.route("POST", "/neptune/session/revoke_token/v1", Users::revokeToken);
        s.route("GET", "/neptune/user/get_user_baseinfo/v1", Users::baseInfo);
        s.route("POST", "/neptune/user/update_user_baseinfo/v1", Users::updateBaseInfo);
        s.onReset(SESSIONS::clear);
    }

    /** The user of the request's userToken, or null. */
    public static JsonObject user(Req req) {
        JsonObject session = SESSIONS.get(req.p("userToken", ""));
        return session == null ? null
                : StandIn.find(req.server.sectionList("users"), "userId", session.get("userId").getAsString());
    }

    /** The failure answer of a call without a valid userToken. */
    public static JsonObject tokenError() {
        return StandIn.fail(CODE_TOKEN_ERROR, "登录已失效，请重新登录");
    }

    /** UserEntity of a new session of the user. */
    static JsonObject startSession(JsonObject user) {
        String token = random();
        JsonObject session = new JsonObject();
        session.addProperty("userId", user.get("userId").getAsString());
        session.addProperty("userSecret", random());
        SESSIONS.put(token, session);
        JsonObject o = new JsonObject();
        o.addProperty("userToken", token);
        o.addProperty("userSecret", session.get("userSecret").getAsString());
        o.addProperty("userName", user.get("userName").getAsString());
        o.addProperty("userId", user.get("userId").getAsString());
        return o;
    }

    private static String random() {
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    /** userName and password (the MD5 the SDK sends) must match a user. */
    static Object login(Req req) {
        String name = req.p("userName", "");
        String password = req.p("password", "");
        if (name.isEmpty() || password.isEmpty()) {
            return StandIn.fail(CODE_MISSING_LOGIN, "请输入用户名和密码");
        }
        JsonObject captcha = Sessions.checkLoginCaptcha(req, name);
        if (captcha != null) {
            return captcha;
        }
        JsonObject user = StandIn.find(req.server.sectionList("users"), "userName", name);
        boolean ok = user != null && user.get("password").getAsString().equalsIgnoreCase(password);
        Sessions.loginResult(name, ok);
        if (!ok) {
            return StandIn.fail(CODE_WRONG_PASSWORD, "用户名或密码错误");
        }
        return StandIn.ok(startSession(user));
    }

    /** A new user (gender 1 = MALE, 2 = FEMALE), logged in at once. */
    static Object registerUser(Req req) {
        String name = req.p("userName", "");
        String password = req.p("password", "");
        if (name.isEmpty() || password.isEmpty()) {
            return StandIn.fail(CODE_MISSING_LOGIN, "请输入用户名和密码");
        }
        JsonArray users = req.server.sectionList("users");
        if (StandIn.find(users, "userName", name) != null) {
            return StandIn.fail(CODE_NAME_TAKEN, "该用户名已被注册");
        }
        String gender = req.i("gender", 0) == 1 ? "MALE" : req.i("gender", 0) == 2 ? "FEMALE" : "";
        return StandIn.ok(startSession(addUser(req.server, name, password, gender)));
    }

    /** Adds a user with the next id; the fields of the base info not given are empty. */
    static JsonObject addUser(StandIn s, String name, String password, String gender) {
        JsonArray users = s.sectionList("users");
        int id = 0;
        for (JsonElement e : users) {
            id = Math.max(id, Integer.parseInt(e.getAsJsonObject().get("userId").getAsString()));
        }
        JsonObject user = new JsonObject();
        user.addProperty("userId", String.valueOf(id + 1));
        user.addProperty("userName", name);
        user.addProperty("password", password.toLowerCase());
        user.addProperty("nickName", name);
        user.addProperty("avatar", "");
        user.addProperty("gender", gender);
        for (String field : EDITABLE) {
            if (!user.has(field)) {
                user.addProperty(field, "");
            }
        }
        user.add("followBrands", new JsonArray());
        user.add("favorites", new JsonArray());
        users.add(user);
        return user;
    }

    /** Ends the session of token (or of userToken when token is missing). */
    static Object revokeToken(Req req) {
        String token = req.p("token", req.p("userToken", ""));
        if (SESSIONS.remove(token) == null) {
            return tokenError();
        }
        return StandIn.ok(null);
    }

    static Object baseInfo(Req req) {
        JsonObject user = user(req);
        return user == null ? tokenError() : StandIn.ok(baseInfo(req.server, user));
    }

    private static JsonObject baseInfo(StandIn s, JsonObject user) {
        JsonObject o = new JsonObject();
        for (String field : BASE_INFO) {
            String v = user.has(field) ? user.get(field).getAsString() : "";
            o.addProperty(field, field.equals("avatar") && !v.isEmpty() ? s.image(v) : v);
        }
        return o;
    }

    /** Sets the fields sent; gender must be MALE or FEMALE. Answers the new base info. */
    static Object updateBaseInfo(Req req) {
        JsonObject user = user(req);
        if (user == null) {
            return tokenError();
        }
        String gender = req.p("gender");
        if (gender != null && !gender.equals("MALE") && !gender.equals("FEMALE")) {
            return StandIn.fail(400, "参数gender不正确: " + gender);
        }
        for (String field : EDITABLE) {
            if (req.p(field) != null) {
                user.addProperty(field, req.p(field));
            }
        }
        return StandIn.ok(baseInfo(req.server, user));
    }
}
