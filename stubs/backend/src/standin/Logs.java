/*
 * Stand-in backend, log collector (SdkConfig.getApiVipLogUrlPrefix(), path /log): one record per
 * request, its fields as parameters — GET /log?service=...&repeat=0|1&<fields>, or POST /log with the
 * fields of mobile.error.logger in a form body.
 * - service one of data.json log.services: the record is stored and answered {"result":"1"}.
 * - service missing or unknown: {"result":"0"}, nothing stored.
 * - while the collector is closed (log.open false; a test switches it with Logs.open): HTTP 503,
 *   nothing stored.
 * Stored records (every parameter as sent) are read with Logs.records() and cleared on reset.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Logs {
    private static final List<Map<String, String>> RECORDS = new ArrayList<>();

    public static void register(StandIn s) {
        s.route("*", "/log", Logs::log);
        s.onReset(Logs::clear);
    }

    private static synchronized void clear() {
        RECORDS.clear();
    }

    /** Opens or closes the collector until the next reset. */
    public static void open(StandIn s, boolean open) {
        synchronized (s) {
            s.section("log").addProperty("open", open);
        }
    }

    /** The records stored since the last reset, oldest first. */
    public static synchronized List<Map<String, String>> records() {
        return new ArrayList<>(RECORDS);
    }

    /** The stored records of one service. */
    public static List<Map<String, String>> records(String service) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : records()) {
            if (service.equals(r.get("service"))) {
                out.add(r);
            }
        }
        return out;
    }

    static Object log(Req req) {
        if (!req.path.equals("/log")) {
            return Reply.status(404, "no such path: " + req.path);
        }
        JsonObject log = req.server.section("log");
        if (!log.get("open").getAsBoolean()) {
            return Reply.status(503, "log collector closed");
        }
        String service = req.p("service", "");
        boolean known = false;
        for (JsonElement e : log.getAsJsonArray("services")) {
            known |= e.getAsString().equals(service);
        }
        JsonObject result = new JsonObject();
        if (!known) {
            result.addProperty("result", "0");
            return result;
        }
        synchronized (Logs.class) {
            RECORDS.add(new LinkedHashMap<>(req.params));
        }
        result.addProperty("result", "1");
        return result;
    }
}
