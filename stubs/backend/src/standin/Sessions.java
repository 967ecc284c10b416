/*
 * Stand-in backend, the SDK session's checks and codes (over the users of section "users"; the
 * login itself, register and revoke_token are in Users):
 *   GET  /neptune/session/secure_check/v1        {checkType "login" | "register", userName}
 *        data {sessionId, captcha}: captcha is a Base64 PNG of four digits, "" when none is needed.
 *        A login needs one after MAX_WRONG_PASSWORDS wrong passwords in a row for that user name;
 *        a register never does.
 *   POST /neptune/session/get_pw_reset_verify_code/v1   {userName}: sends an SMS code to the user's
 *        mobile; data {resetPasswordToken}
 *   POST /neptune/session/reset_password/v1      {verify, resetPasswordToken, newPassword (MD5)}
 *   POST /neptune/session/mobile_reg_verification/v1    {mobile}: sends an SMS code; data {ssid}
 *   POST /neptune/session/mobile_register/v1     {mobile, password (MD5), verifyCode, ssid}: a new
 *        user named by the mobile, logged in at once (UserEntity, as login)
 * Codes: 10001 missing field, 10003 mobile already registered, 10004 captcha missing or wrong,
 * 10005 no such user, 10006 the user has no mobile, 10007 unknown or used token/ssid, 10008 wrong
 * SMS code, 400 bad mobile number.
 *
 * A captcha is used once (right or wrong); tests read it through captcha(userName). An SMS code is
 * six random digits, used once; it is printed in the log ("SMS to <mobile>: <code>") and read by
 * tests through sms(mobile).
 */
package standin;

import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;

import javax.imageio.ImageIO;

public final class Sessions {
    public static final int MAX_WRONG_PASSWORDS = 3;
    /** 请输入正确的验证码 */
    public static final int CODE_CAPTCHA = 10004;
    /** 该用户不存在 */
    public static final int CODE_NO_USER = 10005;
    /** 该账号未绑定手机 */
    public static final int CODE_NO_MOBILE = 10006;
    /** 验证码已失效 */
    public static final int CODE_EXPIRED = 10007;
    /** 短信验证码错误 */
    public static final int CODE_WRONG_SMS = 10008;

    /** user name -> wrong passwords in a row */
    private static final Map<String, Integer> WRONG = new HashMap<>();
    /** captcha sessionId -> its digits */
    private static final Map<String, String> CAPTCHAS = new HashMap<>();
    /** user name -> sessionId of the last captcha handed out for it */
    private static final Map<String, String> CAPTCHA_OF = new HashMap<>();
    /** mobile -> the last SMS code sent to it */
    private static final Map<String, String> SMS = new HashMap<>();
    /** resetPasswordToken -> userId */
    private static final Map<String, String> RESETS = new HashMap<>();
    /** ssid -> mobile */
    private static final Map<String, String> REGISTERS = new HashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    public static void register(StandIn s) {
        s.route("GET", "/neptune/session/secure_check/v1", Sessions::secureCheck);
        s.route("POST", "/neptune/session/get_pw_reset_verify_code/v1", Sessions::resetCode);
        s.route("POST", "/neptune/session/reset_password/v1", Sessions::resetPassword);
        s.route("POST", "/neptune/session/mobile_reg_verification/v1", Sessions::registerCode);
        s.route("POST", "/neptune/session/mobile_register/v1", Sessions::mobileRegister);
        s.onReset(() -> {
            WRONG.clear();
            CAPTCHAS.clear();
            CAPTCHA_OF.clear();
            SMS.clear();
            RESETS.clear();
            REGISTERS.clear();
        });
    }

    /** The digits of the last captcha handed out for a user name, or null when it is used. */
    public static String captcha(String userName) {
        return CAPTCHAS.get(CAPTCHA_OF.get(userName));
    }

    /** The last SMS code sent to a mobile, or null. */
    public static String sms(String mobile) {
        return SMS.get(mobile);
    }

    /**
     * The failure answer of a login of userName that needs a captcha and lacks the right one, else
     * null. The captcha sent is used up either way.
     */
    static JsonObject checkLoginCaptcha(Req req, String userName) {
        if (WRONG.getOrDefault(userName, 0) < MAX_WRONG_PASSWORDS) {
            return null;
        }
        String code = CAPTCHAS.remove(req.p("sessionId", ""));
        if (code == null || !code.equals(req.p("captchaCode", "").trim())) {
            return StandIn.fail(CODE_CAPTCHA, "请输入正确的验证码");
        }
        return null;
    }

    /** Counts a wrong password of userName, or clears the count after a login. */
    static void loginResult(String userName, boolean ok) {
        if (ok) {
            WRONG.remove(userName);
        } else {
            WRONG.merge(userName, 1, Integer::sum);
        }
    }

    static Object secureCheck(Req req) {
        String type = req.p("checkType", "");
        if (!type.equals("login") && !type.equals("register")) {
            return StandIn.fail(400, "参数checkType不正确: " + type);
        }
        JsonObject data = new JsonObject();
        boolean needed = type.equals("login") && WRONG.getOrDefault(req.p("userName", ""), 0) >= MAX_WRONG_PASSWORDS;
        if (needed) {
            String sessionId = HexFormat.of().formatHex(bytes(8));
            String code = digits(4);
            CAPTCHAS.put(sessionId, code);
            CAPTCHA_OF.put(req.p("userName", ""), sessionId);
            data.addProperty("sessionId", sessionId);
            data.addProperty("captcha", Base64.getEncoder().encodeToString(picture(code)));
        } else {
            data.addProperty("sessionId", "");
            data.addProperty("captcha", "");
        }
        return StandIn.ok(data);
    }

    static Object resetCode(Req req) {
        String name = req.p("userName", "");
        if (name.isEmpty()) {
            return StandIn.fail(Users.CODE_MISSING_LOGIN, "请输入用户名");
        }
        JsonObject user = StandIn.find(req.server.sectionList("users"), "userName", name);
        if (user == null) {
            user = StandIn.find(req.server.sectionList("users"), "mobile", name);
        }
        if (user == null) {
            return StandIn.fail(CODE_NO_USER, "该用户不存在");
        }
        String mobile = Catalog.str(user, "mobile");
        if (mobile.isEmpty()) {
            return StandIn.fail(CODE_NO_MOBILE, "该账号未绑定手机，无法找回密码");
        }
        String token = HexFormat.of().formatHex(bytes(16));
        RESETS.put(token, user.get("userId").getAsString());
        send(req.server, mobile);
        JsonObject data = new JsonObject();
        data.addProperty("resetPasswordToken", token);
        return StandIn.ok(data);
    }

    static Object resetPassword(Req req) {
        String token = req.p("resetPasswordToken", "");
        String password = req.p("newPassword", "");
        if (password.isEmpty()) {
            return StandIn.fail(Users.CODE_MISSING_LOGIN, "请输入新密码");
        }
        String userId = RESETS.get(token);
        JsonObject user = userId == null ? null : StandIn.find(req.server.sectionList("users"), "userId", userId);
        if (user == null) {
            return StandIn.fail(CODE_EXPIRED, "验证码已失效，请重新获取");
        }
        if (!useSms(Catalog.str(user, "mobile"), req.p("verify", ""))) {
            return StandIn.fail(CODE_WRONG_SMS, "短信验证码错误");
        }
        RESETS.remove(token);
        user.addProperty("password", password.toLowerCase());
        WRONG.remove(user.get("userName").getAsString());
        return StandIn.ok(null);
    }

    static Object registerCode(Req req) {
        String mobile = req.p("mobile", "");
        if (!mobile.matches("1\\d{10}")) {
            return StandIn.fail(400, "手机号格式不正确");
        }
        if (taken(req.server, mobile)) {
            return StandIn.fail(Users.CODE_NAME_TAKEN, "该手机号已注册");
        }
        String ssid = HexFormat.of().formatHex(bytes(16));
        REGISTERS.put(ssid, mobile);
        send(req.server, mobile);
        JsonObject data = new JsonObject();
        data.addProperty("ssid", ssid);
        return StandIn.ok(data);
    }

    static Object mobileRegister(Req req) {
        String mobile = req.p("mobile", "");
        String password = req.p("password", "");
        if (mobile.isEmpty() || password.isEmpty()) {
            return StandIn.fail(Users.CODE_MISSING_LOGIN, "请输入手机号和密码");
        }
        if (!mobile.equals(REGISTERS.get(req.p("ssid", "")))) {
            return StandIn.fail(CODE_EXPIRED, "验证码已失效，请重新获取");
        }
        if (!useSms(mobile, req.p("verifyCode", ""))) {
            return StandIn.fail(CODE_WRONG_SMS, "短信验证码错误");
        }
        if (taken(req.server, mobile)) {
            return StandIn.fail(Users.CODE_NAME_TAKEN, "该手机号已注册");
        }
        REGISTERS.remove(req.p("ssid", ""));
        JsonObject user = Users.addUser(req.server, mobile, password, "");
        user.addProperty("mobile", mobile);
        return StandIn.ok(Users.startSession(user));
    }

    private static boolean taken(StandIn s, String mobile) {
        return StandIn.find(s.sectionList("users"), "userName", mobile) != null
                || StandIn.find(s.sectionList("users"), "mobile", mobile) != null;
    }

    private static void send(StandIn s, String mobile) {
        String code = digits(6);
        SMS.put(mobile, code);
        s.log("SMS to " + mobile + ": " + code);
    }

    /** Whether code is the SMS code last sent to mobile; a right code is used up. */
    private static boolean useSms(String mobile, String code) {
        String sent = SMS.get(mobile);
        if (sent == null || !sent.equals(code.trim())) {
            return false;
        }
        SMS.remove(mobile);
        return true;
    }

    private static byte[] bytes(int n) {
        byte[] b = new byte[n];
        RANDOM.nextBytes(b);
        return b;
    }

    private static String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    /** Segments a-g (top, top right, bottom right, bottom, bottom left, top left, middle) of each digit. */
    private static final String[] SEGMENTS = {"abcdef", "bc", "abdeg", "abcdg", "bcfg", "acdfg", "acdefg", "abc",
            "abcdefg", "abcdfg"};

    /** A PNG of the digits drawn as seven-segment figures (no fonts needed). */
    private static byte[] picture(String code) {
        int w = 20;
        int h = 36;
        int t = 4;
        BufferedImage img = new BufferedImage(code.length() * (w + 8) + 8, h + 12, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xEEE8DC));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(new Color(0x333366));
        for (int i = 0; i < code.length(); i++) {
            int x = 8 + i * (w + 8);
            int y = 6;
            for (char seg : SEGMENTS[code.charAt(i) - '0'].toCharArray()) {
                switch (seg) {
                    case 'a': g.fillRect(x, y, w, t); break;
                    case 'b': g.fillRect(x + w - t, y, t, h / 2); break;
                    case 'c': g.fillRect(x + w - t, y + h / 2, t, h / 2); break;
                    case 'd': g.fillRect(x, y + h - t, w, t); break;
                    case 'e': g.fillRect(x, y + h / 2, t, h / 2); break;
                    case 'f': g.fillRect(x, y, t, h / 2); break;
                    default: g.fillRect(x, y + (h - t) / 2, w, t); break;
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
