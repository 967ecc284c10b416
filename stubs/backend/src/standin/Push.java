/*
 * Stand-in backend, push (section "push" of the state): the push gateway, the push record URL and the
 * older REST API's push calls, with a real MQTT broker behind them.
 *
 * The broker is Debian's mosquitto, started on first need as a child process (through sh, which ends
 * it when this JVM's end closes its stdin) with a config written to a temp dir: it listens on
 * 127.0.0.1 at the port after the stand-in's HTTP port, where BaseConfig.backend("tcp://...") points
 * the program. A device's topic is "push/<device_token>".
 *
 * Routes:
 *   GET /apns/device_reg        app_name, device_token (required: HTTP 400 {"result":"fail"}),
 *                               app_version, user_id, vipruid, status, warehouse (the Authorization
 *                               signature is not checked: the stand-in has no key). Records the device
 *                               and, the first time the broker sees it, opens the device's persistent
 *                               session (client id = device_token, cleanSession=false) and subscribes
 *                               it to the device's topic at QoS 1, so that the broker keeps and
 *                               delivers messages to the program, which never subscribes. Then
 *                               {"result":"ok"}; HTTP 503 {"result":"fail"} when the broker is out.
 *   GET /apns/message_open      push_id (required: HTTP 400), app_name, device_token: the open of a
 *                               push, recorded per push_id -> {"result":"ok"}
 *   GET /oi/pushcontent/detail/sign=..&entity_id=ID   legacy envelope: data = the content ID opens
 *                               (MessageEntity: page url and share title, desc, image_url); 404 when
 *                               unknown
 *   GET /oi/pushmsg/getlist/sign=..[&last_seen=t]     legacy envelope: data {t, l} = the oldest
 *                               message of the poll list sent after last_seen, data null when none
 * For tests: send(deviceToken, pushId) publishes a message of the section to a registered device as
 * the JSON array the program parses (PushModel; type and value in custom_property); opens(pushId)
 * (the device tokens) and device(deviceToken) (its parameters) read what was recorded.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Push {
    /** device_token -> the parameters of its last registration */
    private static final Map<String, JsonObject> DEVICES = new HashMap<>();
    /** push_id -> its opens */
    private static final Map<String, List<JsonObject>> OPENS = new HashMap<>();
    /** Devices whose session the broker holds; it lives as long as the broker, past resets. */
    private static final Set<String> SESSIONS = new HashSet<>();
    private static final String[] REGISTRATION = {"app_name", "app_version", "user_id", "vipruid", "status", "warehouse"};

    private static StandIn sServer;
    private static Process sBroker;
    private static String sBrokerUrl;

    public static void register(StandIn s) {
        sServer = s;
        s.route("GET", "/apns/device_reg", Push::deviceReg);
        s.route("GET", "/apns/message_open", Push::messageOpen);
        s.route("GET", "/oi/pushcontent/detail/", Push::content);
        s.route("GET", "/oi/pushmsg/getlist/", Push::poll);
        s.onReset(() -> {
            DEVICES.clear();
            OPENS.clear();
        });
    }

    private static Reply result(int status, String result, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("result", result);
        if (msg != null) {
            o.addProperty("msg", msg);
        }
        return new Reply(status, "application/json; charset=utf-8", StandIn.GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    static Object deviceReg(Req req) {
        String token = req.p("device_token", "");
        if (token.isEmpty() || req.p("app_name", "").isEmpty()) {
            return result(400, "fail", "缺少参数device_token或app_name");
        }
        try {
            if (!SESSIONS.contains(token)) {
                MqttClient session = new MqttClient(broker(req.server), token, new MemoryPersistence());
                MqttConnectOptions options = new MqttConnectOptions();
                options.setCleanSession(false);
                session.connect(options);
                session.subscribe(topic(token), 1);
                session.disconnect();
                session.close();
                SESSIONS.add(token);
            }
        } catch (Exception e) {
            req.server.log("push: no broker session for " + token + ": " + e);
            return result(503, "fail", "推送服务不可用");
        }
        JsonObject device = new JsonObject();
        for (String field : REGISTRATION) {
            device.addProperty(field, req.p(field, ""));
        }
        DEVICES.put(token, device);
        return result(200, "ok", null);
    }

    static Object messageOpen(Req req) {
        String pushId = req.p("push_id", "");
        if (pushId.isEmpty()) {
            return result(400, "fail", "缺少参数push_id");
        }
        JsonObject open = new JsonObject();
        open.addProperty("app_name", req.p("app_name", ""));
        open.addProperty("device_token", req.p("device_token", ""));
        OPENS.computeIfAbsent(pushId, k -> new ArrayList<>()).add(open);
        return result(200, "ok", null);
    }

    static Object content(Req req) {
        JsonObject content = StandIn.find(req.server.section("push").getAsJsonArray("contents"), "id",
                req.pathParams().p("entity_id", ""));
        if (content == null) {
            return StandIn.legacyFail(404, "推送内容不存在");
        }
        JsonObject data = content.deepCopy();
        data.addProperty("url", req.server.url(data.get("url").getAsString()));
        data.addProperty("image_url", req.server.image(data.get("image_url").getAsString()));
        return StandIn.legacyOk(data);
    }

    static Object poll(Req req) {
        long lastSeen = Long.parseLong(req.pathParams().p("last_seen", "0"));
        for (JsonElement e : req.server.section("push").getAsJsonArray("poll")) {
            JsonObject message = e.getAsJsonObject().deepCopy();
            long t = message.remove("t").getAsLong();
            if (t > lastSeen) {
                message.addProperty("url", req.server.url(message.get("url").getAsString()));
                JsonObject data = new JsonObject();
                data.addProperty("t", String.valueOf(t));
                data.add("l", message);
                return StandIn.legacyOk(data);
            }
        }
        return StandIn.legacyOk(null);
    }

    // ---- for tests ----

    /** Publishes the section's message pushId to a registered device, through the broker. */
    public static void send(String deviceToken, String pushId) throws Exception {
        JsonObject message;
        synchronized (sServer) {
            if (!DEVICES.containsKey(deviceToken)) {
                throw new IllegalStateException("device not registered: " + deviceToken);
            }
            message = StandIn.find(sServer.section("push").getAsJsonArray("messages"), "push_id", pushId);
            if (message == null) {
                throw new IllegalArgumentException("no such message: " + pushId);
            }
            message = message.deepCopy();
        }
        JsonObject custom = new JsonObject();
        int type = message.remove("type").getAsInt();
        String value = message.remove("value").getAsString();
        custom.addProperty("type", type);
        custom.addProperty("value", type == 1 ? sServer.url(value) : value);
        message.addProperty("custom_property", StandIn.GSON.toJson(custom));
        JsonArray payload = new JsonArray();
        payload.add(message);

        MqttClient gateway = new MqttClient(broker(sServer), "standin-gateway", new MemoryPersistence());
        gateway.connect();
        gateway.publish(topic(deviceToken), StandIn.GSON.toJson(payload).getBytes(StandardCharsets.UTF_8), 1, false);
        gateway.disconnect();
        gateway.close();
        sServer.log("push: sent " + pushId + " to " + deviceToken);
    }

    /** The devices that opened a push (their device_token), oldest first. */
    public static List<String> opens(String pushId) {
        List<String> tokens = new ArrayList<>();
        synchronized (sServer) {
            for (JsonObject open : OPENS.getOrDefault(pushId, new ArrayList<>())) {
                tokens.add(open.get("device_token").getAsString());
            }
        }
        return tokens;
    }

    /** The parameters of a device's last registration, or null when it is not registered. */
    public static Map<String, String> device(String deviceToken) {
        synchronized (sServer) {
            JsonObject device = DEVICES.get(deviceToken);
            if (device == null) {
                return null;
            }
            Map<String, String> params = new HashMap<>();
            for (String field : device.keySet()) {
                params.put(field, device.get(field).getAsString());
            }
            return params;
        }
    }

    // ---- the broker ----

    private static String topic(String deviceToken) {
        return "push/" + deviceToken;
    }

    /** The broker's URL; starts mosquitto the first time. */
    private static synchronized String broker(StandIn s) throws Exception {
        if (sBroker != null) {
            return sBrokerUrl;
        }
        String host = s.host();
        int port = Integer.parseInt(host.substring(host.lastIndexOf(':') + 1)) + 1;
        File dir = Files.createTempDirectory("standin-mqtt").toFile();
        File conf = new File(dir, "mosquitto.conf");
        File log = new File(dir, "mosquitto.log");
        Files.writeString(conf.toPath(), "listener " + port + " 127.0.0.1\nallow_anonymous true\npersistence false\n");
        Process broker = new ProcessBuilder("sh", "-c", "PATH=$PATH:/usr/sbin; mosquitto -c \"$0\" & read x; kill $!; wait", conf.getPath())
                .redirectErrorStream(true).redirectOutput(log).start();
        for (int i = 0; ; i++) {
            String out = Files.readString(log.toPath());
            if (out.contains(" running")) {
                break;
            }
            if (i == 50 || out.contains("rror") || out.contains("not found")) {
                broker.destroy();
                throw new IllegalStateException("mosquitto did not start on port " + port + ": " + out.trim());
            }
            Thread.sleep(100);
        }
        sBroker = broker;
        sBrokerUrl = "tcp://127.0.0.1:" + port;
        s.log("push: mosquitto on " + sBrokerUrl);
        return sBrokerUrl;
    }
}
