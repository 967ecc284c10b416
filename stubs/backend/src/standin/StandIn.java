/*
 * Stand-in backend: a small working replacement for the servers the program talks to, which cannot
 * be had here: the "neptune" shop API (BaseConfig.DOMAIN, envelope {code,msg,data}, 200 = success),
 * the older REST API of the app's business/*Request classes (code 1 or "1" = success), the login
 * host (served over TLS with this folder's own certificate), the push gateway and push record URL,
 * the log collector and the geocoder. It runs on the JDK's HTTP server on 127.0.0.1, keeps its
 * state in memory, seeds it from data.json beside it and computes every answer from the request
 * and that state. The program reaches it through the `backend` setting (host:port).
 *
 * Areas register their routes in the modules listed in MODULES; each module is one class with a
 * static register(StandIn) method.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandIn {

    /** The modules whose routes make up the server. */
    private static final String[] MODULES = {"standin.Images", "standin.Config", "standin.Home", "standin.Catalog",
            "standin.Users", "standin.Sessions", "standin.Cart",
            "standin.Coupons", "standin.Addresses",
            "standin.Orders", "standin.Pay",
            "standin.Wallets",
            "standin.LegacyCatalog",
            "standin.Push",
            "standin.Logs",
            "standin.LegacyBag", "standin.LegacyFitting", "standin.LegacyOrders", "standin.LegacyAddresses",
            "standin.Account",
            "standin.BrandPages"};

    public interface Handler {
        /** Returns a Reply, or any other object, which is sent as JSON. */
        Object handle(Req req) throws Exception;
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();
    public static final File HOME = new File(System.getProperty("standin.home", "stubs/backend"));

    private static StandIn sInstance;

    private final TreeMap<String, Handler> mRoutes = new TreeMap<>();
    private final List<Runnable> mResets = new ArrayList<>();
    private final PrintStream mLog;
    private JsonObject mData;
    private HttpServer mHttp;
    private HttpsServer mHttps;

    private StandIn(PrintStream log) {
        mLog = log;
    }

    /** Starts the stand-in once per JVM and points the `backend` setting at it. */
    public static synchronized StandIn start() {
        if (sInstance == null) {
            StandIn s = new StandIn(System.err);
            try {
                s.listen(Integer.getInteger("standin.port", 0));
            } catch (Exception e) {
                throw new IllegalStateException("stand-in backend did not start", e);
            }
            sInstance = s;
            System.setProperty("backend", s.host());
            System.setProperty("backend.tls", s.tlsHost());
        }
        return sInstance;
    }

    public static StandIn get() {
        return start();
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("standin.port", args.length > 0 ? args[0] : "18080");
        System.out.println("stand-in backend on " + start().host() + ", TLS on " + get().tlsHost());
    }

    private void listen(int port) throws Exception {
        for (String module : MODULES) {
            Class.forName(module).getMethod("register", StandIn.class).invoke(null, this);
        }
        reset();
        mHttp = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mHttp.createContext("/", this::serve);
        mHttp.setExecutor(Executors.newFixedThreadPool(4));
        mHttp.start();

        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(HOME, "standin.p12"))) {
            keys.load(in, "standin".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "standin".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        // The JDK's TLS classes set themselves up now, before Robolectric puts Conscrypt first among
        // the security providers (their later set-up fails under it).
        tls.createSSLEngine();
        mHttps = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mHttps.setHttpsConfigurator(new HttpsConfigurator(tls));
        mHttps.createContext("/", this::serve);
        mHttps.setExecutor(Executors.newFixedThreadPool(2));
        mHttps.start();
    }

    public String host() {
        return "127.0.0.1:" + mHttp.getAddress().getPort();
    }

    public String tlsHost() {
        return "127.0.0.1:" + mHttps.getAddress().getPort();
    }

    /**
     * Registers a handler for a method ("GET", "POST", ... or "*") and a path prefix. Several modules
     * may share a prefix (e.g. /shop/api/rest/customers/): a handler that answers null leaves the
     * request to the one registered before it under the same key.
     */
    public void route(String method, String pathPrefix, Handler handler) {
        mRoutes.merge(method + " " + pathPrefix, handler, (before, next) -> req -> {
            Object out = next.handle(req);
            return out != null ? out : before.handle(req);
        });
    }

    /** Registers work to redo when the state is seeded again (module maps to clear). */
    public void onReset(Runnable reset) {
        mResets.add(reset);
    }

    /** The state, seeded from data.json. */
    public synchronized JsonObject data() {
        return mData;
    }

    /** Seeds the state again from data.json; tests call it to start from a known state. */
    public synchronized void reset() {
        try {
            mData = JsonParser.parseString(new String(Files.readAllBytes(new File(HOME, "data.json").toPath()),
                    StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (Runnable r : mResets) {
            r.run();
        }
    }

    public void log(String line) {
        mLog.println("[stand-in] " + line);
    }

    private Handler find(String method, String path) {
        for (String m : new String[] {method, "*"}) {
            String key = m + " " + path;
            Map.Entry<String, Handler> e = mRoutes.floorEntry(key);
            while (e != null && e.getKey().startsWith(m + " ")) {
                if (key.startsWith(e.getKey())) {
                    return e.getValue();
                }
                e = mRoutes.lowerEntry(e.getKey());
            }
        }
        return null;
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        Req req = null;
        try {
            req = new Req(this, ex);
            Handler handler = find(req.method, req.path);
            if (handler == null) {
                reply = Reply.status(404, "no such path: " + req.path);
            } else {
                Object out;
                synchronized (this) {
                    out = handler.handle(req);
                }
                reply = out == null ? Reply.status(404, "no such path: " + req.path)
                        : out instanceof Reply ? (Reply) out : Reply.json(out);
            }
        } catch (Exception e) {
            e.printStackTrace(mLog);
            reply = Reply.status(500, String.valueOf(e));
        }
        log(ex.getRequestMethod() + " " + ex.getRequestURI() + (req != null && !req.params.isEmpty() ? " " + req.params : "")
                + " -> " + reply.status + " " + reply.preview());
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    // ---- helpers the modules share ----

    /** The neptune envelope of a success. */
    public static JsonObject ok(Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.addProperty("msg", "success");
        o.add("data", GSON.toJsonTree(data));
        return o;
    }

    /** The neptune envelope of a failure. */
    public static JsonObject fail(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", null);
        return o;
    }

    /** The legacy envelope of a success: code "1". */
    public static JsonObject legacyOk(JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "1");
        o.addProperty("msg", "");
        o.add("data", data);
        return o;
    }

    /** The legacy envelope of a failure. */
    public static JsonObject legacyFail(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", String.valueOf(code));
        o.addProperty("msg", msg);
        return o;
    }

    /** The array under a top-level key of the state. */
    public JsonArray list(String key) {
        JsonElement e = data().get(key);
        return e == null ? new JsonArray() : e.getAsJsonArray();
    }

    /** A section of the state by area (e.g. "catalog"), or an empty object. */
    public JsonObject section(String name) {
        JsonElement e = data().get(name);
        return e == null ? new JsonObject() : e.getAsJsonObject();
    }

    /** The "list" array of a section (users, coupons, addresses, wallets). */
    public JsonArray sectionList(String name) {
        JsonElement e = section(name).get("list");
        return e == null ? new JsonArray() : e.getAsJsonArray();
    }

    /** The first element of an array whose member has the given value, or null. */
    public static JsonObject find(JsonArray array, String member, String value) {
        for (JsonElement e : array) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(member) && !o.get(member).isJsonNull() && o.get(member).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    /** A page of a list: page counts from 1. */
    public static JsonArray page(JsonArray all, int page, int size) {
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < all.size() && i < page * size; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    /** A link from the state: one starting with '/' is a page of the stand-in, others stay as they are. */
    public String url(String link) {
        return link != null && link.startsWith("/") ? "http://" + host() + link : link;
    }

    /** The URL of a placeholder image the stand-in serves. */
    public String image(String name) {
        return "http://" + host() + "/img/" + name + ".png";
    }
}
