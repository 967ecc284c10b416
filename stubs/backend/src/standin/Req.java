/* Stand-in backend: one request, with its parameters from the query, a form body or a JSON body. */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Req {
    public final StandIn server;
    public final String method;
    public final String path;
    public final Map<String, String> params = new LinkedHashMap<>();
    public final String body;
    private final HttpExchange mExchange;

    Req(StandIn server, HttpExchange ex) throws IOException {
        this.server = server;
        mExchange = ex;
        method = ex.getRequestMethod();
        path = ex.getRequestURI().getRawPath();
        parse(ex.getRequestURI().getRawQuery());
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            body = out.toString(StandardCharsets.UTF_8);
        }
        String type = header("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(body);
        }
    }

    private void parse(String query) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    public String header(String name) {
        return mExchange.getRequestHeaders().getFirst(name);
    }

    /** A parameter, or null. */
    public String p(String name) {
        return params.get(name);
    }

    /** A parameter, or the default when missing or empty. */
    public String p(String name, String def) {
        String v = params.get(name);
        return v == null || v.isEmpty() ? def : v;
    }

    public int i(String name, int def) {
        String v = params.get(name);
        try {
            return v == null || v.isEmpty() ? def : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The body as a JSON object (legacy requests send JSON), or an empty object. */
    public JsonObject json() {
        try {
            JsonElement e = JsonParser.parseString(body);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    /** The path segment after the given prefix, e.g. the id in /customers/{id}. */
    public String tail(String prefix) {
        String rest = path.length() > prefix.length() ? path.substring(prefix.length()) : "";
        int slash = rest.indexOf('/');
        return URLDecoder.decode(slash < 0 ? rest : rest.substring(0, slash), StandardCharsets.UTF_8);
    }

    /**
     * Legacy paths that carry "k=v&k=v" in their last segment (no '?'): those pairs are added to the
     * parameters.
     */
    public Req pathParams() {
        String last = path.substring(path.lastIndexOf('/') + 1);
        if (last.contains("=")) {
            parse(last);
        }
        return this;
    }
}
