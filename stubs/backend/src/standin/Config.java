/*
 * Stand-in backend, start and settings: GET /version/check (whole-result envelope: data null when the
 * client is up to date), GET /user/config/v1, the legacy GET /oi/system/config (code "1", data = the
 * permission) and the plain pages GET /page/NAME and GET /page/goods/ID that links in the state point
 * to.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class Config {
    public static void register(StandIn s) {
        s.route("GET", "/version/check", Config::checkVersion);
        s.route("GET", "/user/config/v1", Config::userConfig);
        s.route("GET", "/oi/system/config", Config::systemConfig);
        s.route("GET", "/page/", Config::page);
    }

    private static JsonObject config(StandIn s) {
        return s.section("config");
    }

    /** device and version are required; a client older than the newest version gets it. */
    static Object checkVersion(Req req) {
        String device = req.p("device", "");
        String version = req.p("version", "");
        if (device.isEmpty() || version.isEmpty()) {
            return StandIn.fail(400, "缺少参数device或version");
        }
        JsonElement entry = config(req.server).getAsJsonObject("version").get(device);
        if (entry == null) {
            return StandIn.fail(400, "不支持的设备: " + device);
        }
        JsonObject newest = entry.getAsJsonObject();
        String name = newest.get("name").getAsString();
        if (compare(version, name) >= 0) {
            return StandIn.ok(null);
        }
        JsonObject data = new JsonObject();
        data.addProperty("device", device);
        data.addProperty("version", name);
        data.addProperty("upgrade", newest.get("forced").getAsBoolean() ? "1" : "0");
        data.addProperty("download", req.server.url(newest.get("download").getAsString()));
        return StandIn.ok(data);
    }

    /** Compares dotted version names part by part as numbers ("2.10" > "2.9"). */
    static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(number(x, i), number(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int number(String[] parts, int i) {
        if (i >= parts.length) {
            return 0;
        }
        String digits = parts[i].replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    static Object userConfig(Req req) {
        JsonObject data = config(req.server).getAsJsonObject("user_config").deepCopy();
        data.addProperty("purch_help_url", req.server.url(data.get("purch_help_url").getAsString()));
        data.addProperty("promise_info", req.server.url(data.get("promise_info").getAsString()));
        return StandIn.ok(data);
    }

    /** The permission; the login host is the stand-in's TLS server, the version that of android. */
    static Object systemConfig(Req req) {
        JsonObject data = config(req.server).getAsJsonObject("permission").deepCopy();
        JsonObject newest = config(req.server).getAsJsonObject("version").getAsJsonObject("android");
        data.addProperty("version", newest.get("name").getAsString());
        data.addProperty("app_update_url", req.server.url(newest.get("download").getAsString()));
        data.addProperty("tracker_url", req.server.url(data.get("tracker_url").getAsString()));
        data.addProperty("login_req_domain", req.server.tlsHost());
        return StandIn.legacyOk(data);
    }

    static Object page(Req req) {
        String name = req.tail("/page/");
        String title;
        String body;
        if (name.equals("goods")) {
            JsonObject goods = Catalog.goods(req.server, req.tail("/page/goods/"));
            if (goods == null) {
                return Reply.status(404, "no such goods");
            }
            JsonObject brand = Catalog.brand(req.server, goods.get("brand_id").getAsString());
            title = goods.get("name").getAsString();
            body = brand.get("en_name").getAsString() + " " + title + " ¥" + goods.get("price").getAsString();
        } else {
            JsonElement page = config(req.server).getAsJsonObject("pages").get(name);
            if (page == null) {
                return Reply.status(404, "no such page: " + name);
            }
            title = page.getAsJsonObject().get("title").getAsString();
            body = page.getAsJsonObject().get("body").getAsString();
        }
        return Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h1>" + title + "</h1><p>" + body + "</p></body></html>");
    }
}
