/*
 * Stand-in backend, the SDK's wallet (section "wallets" of the state): one wallet a user ("list",
 * an empty one is opened on the user's first wallet call), the withdrawal banks, the provinces and
 * cities they serve and the branches of each bank in each city. Every route needs a valid
 * userToken (403 without one).
 *
 * Routes (under /neptune/wallet/):
 *   GET  get_wallet_base_info/v1       -> {freezeMoney, normalMoney, totalMoney, payPasswdSet ("1" |
 *                                      "0"), mobile, bankCard (masked), bankName, isTrdLogin}
 *   GET  get_wallet_detail/v1          pageNo, pageSize, walletType ("1" points, "2" balance, "" all)
 *                                      -> that page of the statement, newest first
 *                                      [{type, money, target, time}]
 *   POST get_set_password_verify_code/v1, get_change_password_verify_code/v1   mode=1: an SMS code to
 *                                      the wallet's phone
 *   POST set_password/v1               mode=2, password (MD5), verifyCode: sets or resets the pay
 *                                      password
 *   POST change_password/v1            mode=2, oldPassword, newPassword (MD5), verifyCode
 *   GET  get_bind_phone_verify_code/v1 mobile -> {bindMobileToken}; code to that mobile
 *   POST bind_phone/v1                 bindMobileToken, verify
 *   GET  get_check_rebind_phone_verify_code/v1   -> {checkMobileToken}; code to the bound phone
 *   POST check_rebind_phone/v1         checkMobileToken, verify: the bound phone is verified, a new
 *                                      one may be asked for
 *   GET  get_rebind_phone_verify_code/v1         mobile -> {rebindMobileToken}; code to the new one
 *   POST rebind_phone/v1               rebindMobileToken, verify
 *   POST check_login_password/v1       password (MD5 of the login password)
 *   GET  get_mobile_list_by_user_id/v1 -> [mobile]: the wallet's phone and the account's
 *   GET  get_candidate_user_name/v1    -> [name]: the names the wallet is verified for
 *   GET  get_bank_list/v1              -> [{bankCode, bankName, search}]
 *   GET  get_area_list/v1              -> [{areaCode, areaName}] (provinces)
 *   GET  get_city_list/v1              areaCode -> [{cityCode, cityName}]
 *   GET  get_branch_bank_list/v1       cityCode, bankCode (areaCode) -> [{branchCode, branchName}]
 *   GET  get_branch_bank_list/v2       the same with {pinyin[], pinyinLetters[]} for the search
 *   GET  send_bind_card_verify_code/v1 -> {checkMobileToken}; code to the bound phone
 *   POST bind_bank_card/v1             userName, provinceCode, cityCode, bankCode, bankSn (branch
 *                                      code), cardNum, bankName (branch name), verifyToken,
 *                                      verifyCode: binds (or replaces) the withdrawal card; the
 *                                      holder's name joins the wallet's names
 *   GET  get_bank_card_info/v1         -> {userName, bankCode, bankName, bankCard}
 *   POST withdraw_apply/v1             money, password (MD5): the money leaves the usable part and
 *                                      is frozen until paid out; the statement notes it
 *   GET  get_wallet_payment/v1         goodsId -> {userId, normalMoney, totalMoney, freezeMoney,
 *                                      available (usable money > 0), isSetPayPass, binMobile,
 *                                      isTrdLogin}
 * Wallet part-payment: the order creation (module Orders) calls refusal(), part() and pay(): with
 * usePurse "1" and the pay password's MD5 in password, each new order takes what it can of the
 * usable money (amounts.surplus; payTotal is what is left to pay) and the statement notes it;
 * cancelling the order gives it back (refund()).
 *
 * SMS codes are six random digits, used once, printed in the log ("wallet SMS to <mobile>: <code>")
 * and read by tests through sms(mobile); tests read the wallets through field() and may change
 * them through set(). A code is checked with the token (or, for the password codes, the user and
 * purpose) it was issued for. isTrdLogin is true for an account without a password (signed in
 * through another platform).
 * Codes: 18001 unknown or used token, 18002 wrong SMS code, 18003 no phone bound, 18004 wrong pay
 * password, 18005 a phone is already bound, 18006 the bound phone is not verified, 18007 the same
 * phone, 18008 no pay password set, 18009 wrong login password, 18010 no withdrawal card, 18011 bad
 * amount, 18012 more than the usable money, 18013 bank, area or branch unknown or not matching,
 * 18014 no usable money, 400 missing or bad field.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class Wallets {
    public static final int CODE_TOKEN = 18001;
    public static final int CODE_WRONG_SMS = 18002;
    public static final int CODE_NO_PHONE = 18003;
    public static final int CODE_WRONG_PAY_PASSWORD = 18004;
    public static final int CODE_PHONE_BOUND = 18005;
    public static final int CODE_NOT_VERIFIED = 18006;
    public static final int CODE_SAME_PHONE = 18007;
    public static final int CODE_NO_PAY_PASSWORD = 18008;
    public static final int CODE_WRONG_LOGIN_PASSWORD = 18009;
    public static final int CODE_NO_CARD = 18010;
    public static final int CODE_BAD_AMOUNT = 18011;
    public static final int CODE_OVER_USABLE = 18012;
    public static final int CODE_BAD_BANK = 18013;
    public static final int CODE_NO_MONEY = 18014;

    private static final String ROOT = "/neptune/wallet/";

    /** An SMS code issued: for whom, what for, to which phone. */
    private static final class Sms {
        final String userId;
        final String purpose;
        final String mobile;
        final String code;

        Sms(String userId, String purpose, String mobile, String code) {
            this.userId = userId;
            this.purpose = purpose;
            this.mobile = mobile;
            this.code = code;
        }
    }

    /** token (or userId/purpose for the password codes) -> the code issued */
    private static final Map<String, Sms> CODES = new HashMap<>();
    /** mobile -> the last code sent to it */
    private static final Map<String, String> SENT = new HashMap<>();
    /** users whose bound phone was verified for a re-bind */
    private static final Set<String> REBIND_VERIFIED = new HashSet<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    public static void register(StandIn s) {
        s.route("GET", ROOT + "get_wallet_base_info/v1", Wallets::baseInfo);
        s.route("GET", ROOT + "get_wallet_detail/v1", Wallets::detail);
        s.route("POST", ROOT + "get_set_password_verify_code/v1", req -> passwordCode(req, "set_password"));
        s.route("POST", ROOT + "get_change_password_verify_code/v1", req -> passwordCode(req, "change_password"));
        s.route("POST", ROOT + "set_password/v1", Wallets::setPassword);
        s.route("POST", ROOT + "change_password/v1", Wallets::changePassword);
        s.route("GET", ROOT + "get_bind_phone_verify_code/v1", Wallets::bindPhoneCode);
        s.route("POST", ROOT + "bind_phone/v1", Wallets::bindPhone);
        s.route("GET", ROOT + "get_check_rebind_phone_verify_code/v1", Wallets::checkPhoneCode);
        s.route("POST", ROOT + "check_rebind_phone/v1", Wallets::checkPhone);
        s.route("GET", ROOT + "get_rebind_phone_verify_code/v1", Wallets::rebindPhoneCode);
        s.route("POST", ROOT + "rebind_phone/v1", Wallets::rebindPhone);
        s.route("POST", ROOT + "check_login_password/v1", Wallets::checkLoginPassword);
        s.route("GET", ROOT + "get_mobile_list_by_user_id/v1", Wallets::mobiles);
        s.route("GET", ROOT + "get_candidate_user_name/v1", Wallets::names);
        s.route("GET", ROOT + "get_bank_list/v1", req -> lookup(req, "banks"));
        s.route("GET", ROOT + "get_area_list/v1", req -> lookup(req, "provinces"));
        s.route("GET", ROOT + "get_city_list/v1", Wallets::cities);
        s.route("GET", ROOT + "get_branch_bank_list/v1", req -> branches(req, false));
        s.route("GET", ROOT + "get_branch_bank_list/v2", req -> branches(req, true));
        s.route("GET", ROOT + "send_bind_card_verify_code/v1", Wallets::bindCardCode);
        s.route("POST", ROOT + "bind_bank_card/v1", Wallets::bindCard);
        s.route("GET", ROOT + "get_bank_card_info/v1", Wallets::cardInfo);
        s.route("POST", ROOT + "withdraw_apply/v1", Wallets::withdraw);
        s.route("GET", ROOT + "get_wallet_payment/v1", Wallets::payment);
        s.onReset(() -> {
            CODES.clear();
            SENT.clear();
            REBIND_VERIFIED.clear();
        });
    }

    /** The last SMS code the wallet sent to a mobile, or null. */
    public static String sms(String mobile) {
        synchronized (StandIn.get()) {
            return SENT.get(mobile);
        }
    }

    /**
     * A field of the wallet of a user as text, for tests: "normalMoney", "card.cardNum", ... or
     * "statement" (its newest line, "type money target"); "" when there is none.
     */
    public static String field(String userId, String path) {
        StandIn s = StandIn.get();
        synchronized (s) {
            JsonObject w = StandIn.find(s.sectionList("wallets"), "userId", userId);
            if (w == null) {
                return "";
            }
            if (path.equals("statement")) {
                JsonArray lines = w.getAsJsonArray("statement");
                JsonObject line = lines.size() == 0 ? new JsonObject() : lines.get(0).getAsJsonObject();
                return (str(line, "type") + " " + str(line, "money") + " " + str(line, "target")).trim();
            }
            if (path.startsWith("card.")) {
                return w.has("card") && w.get("card").isJsonObject() ? str(w.getAsJsonObject("card"), path.substring(5)) : "";
            }
            return str(w, path);
        }
    }

    /** Sets a field of the wallet of a user, for tests (e.g. mobile "" for a wallet without a phone). */
    public static void set(String userId, String field, String value) {
        StandIn s = StandIn.get();
        synchronized (s) {
            StandIn.find(s.sectionList("wallets"), "userId", userId).addProperty(field, value);
        }
    }

    /** The wallet of a user; an empty one is opened on first use. */
    static JsonObject wallet(StandIn s, JsonObject user) {
        String userId = str(user, "userId");
        JsonObject w = StandIn.find(s.sectionList("wallets"), "userId", userId);
        if (w == null) {
            w = new JsonObject();
            w.addProperty("userId", userId);
            w.addProperty("normalMoney", Cart.money(0));
            w.addProperty("freezeMoney", Cart.money(0));
            w.addProperty("payPasswd", "");
            w.addProperty("mobile", "");
            w.add("names", new JsonArray());
            w.add("statement", new JsonArray());
            s.section("wallets").getAsJsonArray("list").add(w);
        }
        return w;
    }

    // ---- the order creation's wallet part (module Orders) ----

    /**
     * The failure of an order creation's wallet use (usePurse "1"), or null: the pay password
     * must be set and match password, and the wallet must hold usable money.
     */
    static JsonObject refusal(Req req) {
        if (!"1".equals(req.p("usePurse", "0"))) {
            return null;
        }
        JsonObject w = wallet(req.server, Users.user(req));
        if (str(w, "payPasswd").isEmpty()) {
            return StandIn.fail(CODE_NO_PAY_PASSWORD, "请先设置支付密码");
        }
        if (!str(w, "payPasswd").equalsIgnoreCase(req.p("password", ""))) {
            return StandIn.fail(CODE_WRONG_PAY_PASSWORD, "支付密码错误");
        }
        if (num(w, "normalMoney") <= 0) {
            return StandIn.fail(CODE_NO_MONEY, "钱包没有可用余额");
        }
        return null;
    }

    /** What the wallet would pay of an amount due by the request (0 without usePurse "1"). */
    static double part(Req req, double due) {
        if (!"1".equals(req.p("usePurse", "0"))) {
            return 0;
        }
        return Math.min(due, num(wallet(req.server, Users.user(req)), "normalMoney"));
    }

    /**
     * Pays what the usable money can of one new order's amounts (usePurse "1"): surplus = the
     * wallet's part, payTotal = what is left; the statement notes it against the order.
     */
    static void pay(Req req, JsonObject user, JsonObject amounts, String orderSn) {
        double paid = part(req, num(amounts, "payTotal"));
        if (paid <= 0) {
            return;
        }
        JsonObject w = wallet(req.server, user);
        w.addProperty("normalMoney", Cart.money(num(w, "normalMoney") - paid));
        amounts.addProperty("surplus", Cart.money(paid));
        amounts.addProperty("payTotal", Cart.money(num(amounts, "payTotal") - paid));
        note(w, "订单支付", -paid, "订单 " + orderSn);
    }

    /** Gives a cancelled order's wallet part back to the usable money. */
    static void refund(StandIn s, JsonObject user, JsonObject order) {
        double paid = num(order.getAsJsonObject("amounts"), "surplus");
        if (paid <= 0) {
            return;
        }
        JsonObject w = wallet(s, user);
        w.addProperty("normalMoney", Cart.money(num(w, "normalMoney") + paid));
        note(w, "订单退款", paid, "订单 " + str(order, "orderSn"));
    }

    // ---- routes ----

    static Object baseInfo(Req req) {
        JsonObject user = Users.user(req);
        if (user == null) {
            return Users.tokenError();
        }
        JsonObject w = wallet(req.server, user);
        JsonObject card = w.has("card") && w.get("card").isJsonObject() ? w.getAsJsonObject("card") : null;
        JsonObject o = new JsonObject();
        o.addProperty("freezeMoney", str(w, "freezeMoney"));
        o.addProperty("normalMoney", str(w, "normalMoney"));
        o.addProperty("totalMoney", Cart.money(num(w, "normalMoney") + num(w, "freezeMoney")));
        o.addProperty("payPasswdSet", str(w, "payPasswd").isEmpty() ? "0" : "1");
        o.addProperty("mobile", str(w, "mobile"));
        o.addProperty("bankCard", card == null ? "" : masked(str(card, "cardNum")));
        o.addProperty("bankName", card == null ? "" : str(card, "bankName"));
        o.addProperty("isTrdLogin", trdLogin(user));
        return StandIn.ok(o);
    }

    static Object detail(Req req) {
        JsonObject user = Users.user(req);
        if (user == null) {
            return Users.tokenError();
        }
        int pageNo = req.i("pageNo", 1);
        int pageSize = req.i("pageSize", 20);
        if (pageNo < 1 || pageSize < 1) {
            return StandIn.fail(400, "参数pageNo或pageSize不正确");
        }
        String type = req.p("walletType", "");
        JsonArray all = new JsonArray();
        for (JsonElement e : wallet(req.server, user).getAsJsonArray("statement")) {
            JsonObject line = e.getAsJsonObject();
            if (type.isEmpty() || type.equals(str(line, "walletType"))) {
                JsonObject out = new JsonObject();
                for (String k : new String[] {"type", "money", "target", "time"}) {
                    out.addProperty(k, str(line, k));
                }
                all.add(out);
            }
        }
        return StandIn.ok(StandIn.page(all, pageNo, pageSize));
    }

    /** mode=1: a code for the pay password to the wallet's phone. */
    static Object passwordCode(Req req, String purpose) {
        JsonObject user = Users.user(req);
        if (user == null) {
            return Users.tokenError();
        }
        if (req.i("mode", 0) != 1) {
            return StandIn.fail(400, "参数mode不正确");
        }
        JsonObject w = wallet(req.server, user);
        if (str(w, "mobile").isEmpty()) {
            return StandIn.fail(CODE_NO_PHONE, "请先绑定手机");
        }
        send(req.server, purpose + "/" + str(user, "userId"), user, purpose, str(w, "mobile"));
        return StandIn.ok(null);
    }

    static Object setPassword(Req req) {
        JsonObject user = Users.user(req);
        if (user == null) {
            return Users.tokenError();
        }
        String password = req.p("password", "");
        if (req.i("mode", 0) != 2 || password.isEmpty()) {
            return StandIn.fail(400, "参数mode或password不正确");
        }
        JsonObject refused = use("set_password/" + str(user, "userId"), user, "set_password", req.p("verifyCode", ""));
        if (refused != null) {
            return refused;
        }
        wallet(req.server, user).addProperty("payPasswd", password.toLowerCase());
        return StandIn.ok(null);
    }

    static Object changePassword(Req req) {
        JsonObject user = Users.user(req);
        if (user == null) {
            return Users.tokenError();
        }
        String password = req.p("newPassword", "");
        if (req.i("mode", 0) != 2 || password.isEmpty()) {
            return StandIn.fail(400, "参数mode或newPassword不正确");
        }
        JsonObject w = wallet(req.server, user);
        if (str(w, "payPasswd").isEmpty()) {
            return StandIn.fail(CODE_NO_PAY_PASSWORD, "请先设置支付密码");
        }
        if (!str(w, "payPasswd").equalsIgnoreCase(req.p("oldPassword", ""))) {
            return StandIn.fail(CODE_WRONG_PAY_PASSWORD, "原支付密码错误");
        }
        JsonObject refused = use("change_password/" + str(user, "userId"), user, "change_password", req.p("verifyCode", ""));
        if (refused != null) {
            return refused;
        }
        w.addProperty("payPasswd", password.toLowerCase());
        return StandIn.ok(null);
    }

    static Object bindPhoneCode(Req req) {
        JsonObject user = Users.user(req);
        if (user == null) {
            return Users.tokenError();
        }
        String mobile = req.p("mobile", "");
        if (!mobile.matches("1\\d{10}")) {
            return StandIn.fail(400, "手机号码格式不正确");
        }
        if (!str(wallet(req.server, user), "mobile").isEmpty()) {
            return StandIn.fail(CODE_PHONE_BOUND, "钱包已绑定手机，请更换绑定手机");
        }
        return StandIn.ok(token("bindMobileToken", send(req.server, null, user, "bind", mobile)));
    }

    static Object bindPhone(Req req) {
        JsonObject user = Users.user(req);
        if (user == null) {
            return Users.tokenError();
        }
        Sms sms = CODES.get(req.p("bindMobileToken", ""));
        JsonObject refused = use(req.p("bindMobileToken", ""), user, "bind", req.p("verify", ""));
        if (refused != null) {
            return refused;
        }
        JsonObject w = wallet(req.server, user);
        if (!str(w, "mobile").isEmpty()) {
            return StandIn.fail(CODE_PHONE_BOUND, "钱包已绑定手机，请更换绑定手机");
        }
        w.addProperty("mobile", sms.mobile);
        return StandIn.ok(null);
    }

    static Object checkPhoneCode(Req req) {
        JsonObject user = Users.user(req);
        if (user == null) {
            return Users.tokenError();
        }
        String mobile = str(wallet(req.server, user), "mobile");
        if (mobile.isEmpty()) {
            return StandIn.fail(CODE_NO_PHONE, "钱包尚未绑定手机");
        }
        return StandIn.ok(token("checkMobileToken", send(req.server, null, user, "check_phone", mobile)));
    }

    static Object checkPhone(Req req) {
        JsonObject user = Users.user(req);
        if (user == null) {
            return Users.tokenError();
        }
        JsonObject refused = use(req.p("checkMobileToken", ""), user, "check_phone", req.p("verify", ""));
        if (refused != null) {
            return refused;
        }
        REBIND_VERIFIED.add(str(user, "userId"));
        return StandIn.ok(null);
    }

    static Object rebindPhoneCode(Req req) {
        JsonObject user = Users.user(req);
        if (user == null) {
            return Users.tokenError();
        }
        String mobile = req.p("mobile", "");
        if (!mobile.matches("1\\d{10}")) {
            return StandIn.fail(400, "手机号码格式不正确");
        }
        if (!REBIND_VERIFIED.contains(str(user, "userId"))) {
            return StandIn.fail(CODE_NOT_VERIFIED, "请先验证原绑定手机");
        }
        if (mobile.equals(str(wallet(req.server, user), "mobile"))) {
            return StandIn.fail(CODE_SAME_PHONE, "新手机号与原绑定手机号相同");
        }
        return StandIn.ok(token("rebindMobileToken", send(req.server, null, user, "rebind", mobile)));
    }

    static Object rebindPhone(Req req) {
        JsonObject user = Users.user(req);
        if (user == null) {
            return Users.tokenError();
        }
        if (!REBIND_VERIFIED.contains(str(user, "userId"))) {
            return StandIn.fail(CODE_NOT_VERIFIED, "请先验证原绑定手机");
        }
        Sms sms = CODES.get(req.p("rebindMobileToken", ""));
        JsonObject refused = use(req.p("rebindMobileToken", ""), user, "rebind", req.p("verify", ""));
        if (refused != null) {
            return refused;
        }
        REBIND_VERIFIED.remove(str(user, "userId"));
        wallet(req.server, user).addProperty("mobile", sms.mobile);
        return StandIn.ok(null);
    }

    static Object checkLoginPassword(Req req) {
        JsonObject user = Users.user(req);
        if (user == null) {
            return Users.tokenError();
        }
        String password = req.p("password", "");
        if (password.isEmpty() || !password.equalsIgnoreCase(str(user, "password"))) {
            return StandIn.fail(CODE_WRONG_LOGIN_PASSWORD, "登录密码错误");
        }
        return StandIn.ok(null);
    }

    static Object mobiles(Req req) {
        JsonObject user = Users.user(req);
        if (user == null) {
            return Users.tokenError();
        }
        List<String> out = new ArrayList<>();
        for (String m : new String[] {str(wallet(req.server, user), "mobile"), str(user, "mobile")}) {
            if (!m.isEmpty() && !out.contains(m)) {
                out.add(m);
            }
        }
        return StandIn.ok(out);
    }

    static Object names(Req req) {
        JsonObject user = Users.user(req);
        if (user == null) {
            return Users.tokenError();
        }
        JsonObject w = wallet(req.server, user);
        List<String> out = new ArrayList<>();
        for (JsonElement e : w.getAsJsonArray("names")) {
            out.add(e.getAsString());
        }
        return StandIn.ok(out);
    }

    /** A list of the section as it stands (banks, provinces). */
    static Object lookup(Req req, String key) {
        if (Users.user(req) == null) {
            return Users.tokenError();
        }
        return StandIn.ok(req.server.section("wallets").getAsJsonArray(key));
    }

    static Object cities(Req req) {
        if (Users.user(req) == null) {
            return Users.tokenError();
        }
        String areaCode = req.p("areaCode", "");
        if (areaCode.isEmpty()) {
            return StandIn.fail(400, "缺少参数areaCode");
        }
        JsonObject all = req.server.section("wallets").getAsJsonObject("cities");
        return StandIn.ok(all.has(areaCode) ? all.getAsJsonArray(areaCode) : new JsonArray());
    }

    /** The branches of a bank in a city (in the province areaCode when given); v2 with pinyin. */
    static Object branches(Req req, boolean pinyin) {
        if (Users.user(req) == null) {
            return Users.tokenError();
        }
        String city = req.p("cityCode", "");
        String bank = req.p("bankCode", "");
        if (city.isEmpty() || bank.isEmpty()) {
            return StandIn.fail(400, "缺少参数cityCode或bankCode");
        }
        String area = req.p("areaCode", "");
        if (!area.isEmpty() && !inProvince(req.server, area, city)) {
            return StandIn.fail(CODE_BAD_BANK, "城市不属于所选省份");
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : req.server.section("wallets").getAsJsonArray("branches")) {
            JsonObject b = e.getAsJsonObject();
            if (str(b, "cityCode").equals(city) && str(b, "bankCode").equals(bank)) {
                JsonObject o = new JsonObject();
                o.addProperty("branchCode", str(b, "branchCode"));
                o.addProperty("branchName", str(b, "branchName"));
                if (pinyin) {
                    o.add("pinyin", b.get("pinyin"));
                    o.add("pinyinLetters", b.get("pinyinLetters"));
                }
                out.add(o);
            }
        }
        return StandIn.ok(out);
    }

    static Object bindCardCode(Req req) {
        JsonObject user = Users.user(req);
        if (user == null) {
            return Users.tokenError();
        }
        String mobile = str(wallet(req.server, user), "mobile");
        if (mobile.isEmpty()) {
            return StandIn.fail(CODE_NO_PHONE, "请先绑定手机");
        }
        return StandIn.ok(token("checkMobileToken", send(req.server, null, user, "bind_card", mobile)));
    }

    static Object bindCard(Req req) {
        JsonObject user = Users.user(req);
        if (user == null) {
            return Users.tokenError();
        }
        StandIn s = req.server;
        String name = req.p("userName", "").trim();
        String number = req.p("cardNum", "");
        if (name.isEmpty() || !number.matches("\\d{12,19}")) {
            return StandIn.fail(400, "持卡人姓名或银行卡号不正确");
        }
        JsonObject wallets = s.section("wallets");
        JsonObject bank = StandIn.find(wallets.getAsJsonArray("banks"), "bankCode", req.p("bankCode", ""));
        JsonObject branch = StandIn.find(wallets.getAsJsonArray("branches"), "branchCode", req.p("bankSn", ""));
        if (bank == null || branch == null || !str(branch, "bankCode").equals(str(bank, "bankCode"))
                || !str(branch, "cityCode").equals(req.p("cityCode", ""))
                || !inProvince(s, req.p("provinceCode", ""), req.p("cityCode", ""))) {
            return StandIn.fail(CODE_BAD_BANK, "开户银行、地区或支行不正确");
        }
        JsonObject refused = use(req.p("verifyToken", ""), user, "bind_card", req.p("verifyCode", ""));
        if (refused != null) {
            return refused;
        }
        JsonObject card = new JsonObject();
        card.addProperty("userName", name);
        card.addProperty("bankCode", str(bank, "bankCode"));
        card.addProperty("bankName", str(branch, "branchName"));
        card.addProperty("bankSn", str(branch, "branchCode"));
        card.addProperty("cardNum", number);
        card.addProperty("provinceCode", req.p("provinceCode", ""));
        card.addProperty("cityCode", req.p("cityCode", ""));
        JsonObject w = wallet(s, user);
        w.add("card", card);
        JsonArray names = w.getAsJsonArray("names");
        if (!names.contains(new JsonPrimitive(name))) {
            names.add(name);
        }
        return StandIn.ok(null);
    }

    static Object cardInfo(Req req) {
        JsonObject user = Users.user(req);
        if (user == null) {
            return Users.tokenError();
        }
        JsonObject w = wallet(req.server, user);
        if (!w.has("card") || !w.get("card").isJsonObject()) {
            return StandIn.fail(CODE_NO_CARD, "尚未绑定提现银行卡");
        }
        JsonObject card = w.getAsJsonObject("card");
        JsonObject o = new JsonObject();
        o.addProperty("userName", str(card, "userName"));
        o.addProperty("bankCode", str(card, "bankCode"));
        o.addProperty("bankName", str(card, "bankName"));
        o.addProperty("bankCard", masked(str(card, "cardNum")));
        return StandIn.ok(o);
    }

    static Object withdraw(Req req) {
        JsonObject user = Users.user(req);
        if (user == null) {
            return Users.tokenError();
        }
        JsonObject w = wallet(req.server, user);
        BigDecimal amount;
        try {
            amount = new BigDecimal(req.p("money", "").trim());
        } catch (NumberFormatException e) {
            amount = BigDecimal.ZERO;
        }
        double money = amount.doubleValue();
        if (amount.signum() <= 0 || amount.stripTrailingZeros().scale() > 2) {
            return StandIn.fail(CODE_BAD_AMOUNT, "提现金额不正确");
        }
        if (!w.has("card") || !w.get("card").isJsonObject()) {
            return StandIn.fail(CODE_NO_CARD, "尚未绑定提现银行卡");
        }
        if (str(w, "payPasswd").isEmpty()) {
            return StandIn.fail(CODE_NO_PAY_PASSWORD, "请先设置支付密码");
        }
        if (!str(w, "payPasswd").equalsIgnoreCase(req.p("password", ""))) {
            return StandIn.fail(CODE_WRONG_PAY_PASSWORD, "支付密码错误");
        }
        if (money > num(w, "normalMoney") + 1e-9) {
            return StandIn.fail(CODE_OVER_USABLE, "提现金额超过可用余额" + str(w, "normalMoney") + "元");
        }
        JsonObject card = w.getAsJsonObject("card");
        w.addProperty("normalMoney", Cart.money(num(w, "normalMoney") - money));
        w.addProperty("freezeMoney", Cart.money(num(w, "freezeMoney") + money));
        String number = str(card, "cardNum");
        note(w, "提现", -money, str(card, "bankName") + " 尾号" + number.substring(number.length() - 4));
        return StandIn.ok(null);
    }

    static Object payment(Req req) {
        JsonObject user = Users.user(req);
        if (user == null) {
            return Users.tokenError();
        }
        JsonObject w = wallet(req.server, user);
        JsonObject o = new JsonObject();
        o.addProperty("userId", str(user, "userId"));
        o.addProperty("normalMoney", str(w, "normalMoney"));
        o.addProperty("totalMoney", Cart.money(num(w, "normalMoney") + num(w, "freezeMoney")));
        o.addProperty("freezeMoney", str(w, "freezeMoney"));
        o.addProperty("available", num(w, "normalMoney") > 0);
        o.addProperty("isSetPayPass", !str(w, "payPasswd").isEmpty());
        o.addProperty("binMobile", !str(w, "mobile").isEmpty());
        o.addProperty("isTrdLogin", trdLogin(user));
        return StandIn.ok(o);
    }

    // ---- helpers ----

    static String str(JsonObject o, String member) {
        return Catalog.str(o, member);
    }

    static double num(JsonObject o, String member) {
        String v = str(o, member);
        return v.isEmpty() ? 0 : Double.parseDouble(v);
    }

    static boolean trdLogin(JsonObject user) {
        return str(user, "password").isEmpty();
    }

    static boolean inProvince(StandIn s, String areaCode, String cityCode) {
        JsonObject all = s.section("wallets").getAsJsonObject("cities");
        return all.has(areaCode) && StandIn.find(all.getAsJsonArray(areaCode), "cityCode", cityCode) != null;
    }

    static String masked(String cardNum) {
        return cardNum.length() < 4 ? cardNum : "**** **** **** " + cardNum.substring(cardNum.length() - 4);
    }

    static JsonObject token(String name, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(name, value);
        return o;
    }

    /** Adds a line to the top of the statement (balance account). */
    static void note(JsonObject w, String type, double money, String target) {
        JsonObject line = new JsonObject();
        line.addProperty("walletType", "2");
        line.addProperty("type", type);
        line.addProperty("money", (money > 0 ? "+" : "-") + Cart.money(Math.abs(money)));
        line.addProperty("target", target);
        line.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
        JsonArray statement = w.getAsJsonArray("statement");
        JsonArray out = new JsonArray();
        out.add(line);
        out.addAll(statement);
        w.add("statement", out);
    }

    /**
     * Sends a new code to a mobile for a user's purpose; answers the key it is kept under (key,
     * or a new random token when key is null).
     */
    static String send(StandIn s, String key, JsonObject user, String purpose, String mobile) {
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        String token = key != null ? key : HexFormat.of().formatHex(b);
        String code = String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1000000));
        CODES.put(token, new Sms(str(user, "userId"), purpose, mobile, code));
        SENT.put(mobile, code);
        s.log("wallet SMS to " + mobile + ": " + code);
        return token;
    }

    /** The failure of a code given for a token, or null; a right code is used up. */
    static JsonObject use(String token, JsonObject user, String purpose, String code) {
        Sms sms = CODES.get(token);
        if (sms == null || !sms.userId.equals(str(user, "userId")) || !sms.purpose.equals(purpose)) {
            return StandIn.fail(CODE_TOKEN, "验证码已失效，请重新获取");
        }
        if (!sms.code.equals(code.trim())) {
            return StandIn.fail(CODE_WRONG_SMS, "短信验证码错误");
        }
        CODES.remove(token);
        return null;
    }
}
