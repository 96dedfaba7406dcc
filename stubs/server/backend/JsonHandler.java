/*
 * Part of the backend stand-in (see Backend): what every resource handler shares: JSON in and
 * out, form bodies, bearer-token checks and HAL-like links.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class JsonHandler implements HttpHandler {

    public static final String REL = "http://fenveria.com/rels#";
    protected static final Gson GSON = new Gson();

    protected final Store store;

    protected JsonHandler(Store store) {
        this.store = store;
    }

    /** Answers one request; path is the request path without its leading and trailing slashes. */
    protected abstract void handle(HttpExchange exchange, String path) throws IOException;

    @Override
    public final void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            if (System.getenv("BACKEND_LOG") != null) {
                System.out.println("backend: " + exchange.getRequestMethod() + " " + exchange.getRequestURI()
                        + " auth=" + exchange.getRequestHeaders().getFirst("Authorization"));
            }
            handle(exchange, path);
            if (System.getenv("BACKEND_LOG") != null && exchange.getResponseCode() >= 400) {
                System.out.println("backend: " + exchange.getResponseCode() + " for " + exchange.getRequestURI());
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            error(exchange, 500, e.toString());
        } finally {
            exchange.close();
        }
    }

    /** The base of the links in an answer: the one the request came in through. */
    protected static String base(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null || host.startsWith("api.service.example")) {
            return Backend.APP_BASE;
        }
        return "http://" + host;
    }

    protected static JsonObject link(String rel, String href) {
        JsonObject link = new JsonObject();
        link.addProperty("rel", rel);
        link.addProperty("href", href);
        return link;
    }

    protected static JsonArray links(String base, String... relAndPath) {
        JsonArray links = new JsonArray();
        for (int i = 0; i + 1 < relAndPath.length; i += 2) {
            links.add(link(relAndPath[i], base + "/" + relAndPath[i + 1]));
        }
        return links;
    }

    protected static String body(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8.name());
    }

    protected static JsonObject jsonBody(HttpExchange exchange) throws IOException {
        String body = body(exchange);
        if (body.trim().isEmpty()) {
            return new JsonObject();
        }
        JsonElement element = JsonParser.parseString(body);
        return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    protected static Map<String, String> parseForm(String form) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (form == null || form.isEmpty()) {
            return fields;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                fields.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (IOException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return fields;
    }

    protected static Map<String, String> query(HttpExchange exchange) {
        return parseForm(exchange.getRequestURI().getRawQuery());
    }

    /** The token of the request's bearer header, or null after answering 401. */
    protected Store.Token authorize(HttpExchange exchange) throws IOException {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        String value = header == null ? "" : header.replaceFirst("(?i)^bearer\\s+", "").trim();
        Store.Token token = store.tokenByAccess(value);
        if (token == null) {
            exchange.getResponseHeaders().set("WWW-Authenticate", "Bearer error=\"invalid_token\"");
            error(exchange, 401, "invalid_token");
            return null;
        }
        return token;
    }

    /** Whether a read may go on: a known token (else 401) and a GET (else 405). */
    protected boolean authorizeRead(HttpExchange exchange) throws IOException {
        if (authorize(exchange) == null) {
            return false;
        }
        if (!"GET".equals(method(exchange))) {
            error(exchange, 405, "method not allowed");
            return false;
        }
        return true;
    }

    /**
     * Answers a read-only collection of the store (path as in Store.collection): the item with the
     * given id, or (id null) all its items; a "counts" query answers their number as one counts
     * entry ({"counts": {"*": n}}).
     */
    protected void answerCollection(HttpExchange exchange, String path, String id) throws IOException {
        List<JsonObject> items = store.collection(path);
        JsonArray data = new JsonArray();
        synchronized (store) {
            for (JsonObject item : new ArrayList<>(items)) {
                if (id == null || item.has("id") && id.equals(item.get("id").getAsString())) {
                    data.add(item.deepCopy());
                }
            }
        }
        if (id != null) {
            if (data.size() == 0) {
                error(exchange, 404, "no " + path + " " + id);
            } else {
                send(exchange, 200, data.get(0));
            }
            return;
        }
        JsonObject answer = new JsonObject();
        if (query(exchange).containsKey("counts")) {
            JsonObject counts = new JsonObject();
            counts.addProperty("*", data.size());
            JsonObject entry = new JsonObject();
            entry.add("counts", counts);
            JsonArray countData = new JsonArray();
            countData.add(entry);
            answer.add("data", countData);
        } else {
            answer.add("data", data);
        }
        answer.add("links", links(base(exchange), "self", path));
        answer.addProperty("count", data.size());
        send(exchange, 200, answer);
    }

    protected static void send(HttpExchange exchange, int code, JsonElement json) throws IOException {
        byte[] bytes = GSON.toJson(json).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    protected static void noContent(HttpExchange exchange) throws IOException {
        exchange.sendResponseHeaders(204, -1);
    }

    protected static void error(HttpExchange exchange, int code, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("error", message);
        error.addProperty("message", message);
        send(exchange, code, error);
    }

    protected static String method(HttpExchange exchange) {
        return exchange.getRequestMethod().toUpperCase();
    }
}
