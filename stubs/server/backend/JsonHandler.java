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
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class JsonHandler implements HttpHandler {

    public static final String REL = "http://fenveria.com/rels#";
    /** The relations some of the code asks for in the tracker's own namespace. */
    public static final String TRACKER_REL = "http://tracker.example/rels#";
    protected static final Gson GSON = new Gson();

    protected final Store store;

    protected JsonHandler(Store store) {
        this.store = store;
    }

    /**
     * Answers one request; path is the request path without its leading and trailing slashes. By
     * default the caller must be signed in: authorize answers the others.
     */
    protected void handle(HttpExchange exchange, String path) throws IOException {
        Store.Token token = authorize(exchange);
        if (token != null) {
            handle(exchange, token, path);
        }
    }

    /** Answers one request of the signed-in caller (the token's); none by default. */
    protected void handle(HttpExchange exchange, Store.Token token, String path) throws IOException {
        error(exchange, 404, "not found: " + path);
    }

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

    /**
     * The time now as the server writes it and the app reads it (DateUtils2.parseUtcIso): ISO UTC
     * to the millisecond (nanoseconds read as milliseconds put the time hours off).
     */
    protected static String now() {
        return Instant.now().truncatedTo(ChronoUnit.MILLIS).toString();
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

    /** The query's parameters, and those the app's paginator sends as request headers ("params travel as headers"). */
    protected static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
        for (String name : new String[]{"from", "before", "originId", "modifiedFrom", "modifiedBefore"}) {
            String value = exchange.getRequestHeaders().getFirst(name);
            if (value != null) {
                query.putIfAbsent(name, value);
            }
        }
        return query;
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
     * given id, or (id null) its items as answerItems does.
     */
    protected void answerCollection(HttpExchange exchange, String path, String id) throws IOException {
        List<JsonObject> items;
        synchronized (store) {
            items = new ArrayList<>(store.collection(path));
        }
        if (id == null) {
            answerItems(exchange, path, items);
            return;
        }
        for (JsonObject item : items) {
            if (item.has("id") && id.equals(item.get("id").getAsString())) {
                synchronized (store) {
                    send(exchange, 200, withBase(item, base(exchange)));
                }
                return;
            }
        }
        error(exchange, 404, "no " + path + " " + id);
    }

    /** The one entry a "counts" query is answered with: {"counts": {"*": number}}. */
    protected static JsonObject countsEntry(int number) {
        JsonObject counts = new JsonObject();
        counts.addProperty("*", number);
        JsonObject entry = new JsonObject();
        entry.add("counts", counts);
        return entry;
    }

    /**
     * Answers a collection read (path below the base) from its items as the server does: newest
     * first, filtered and paged by the request's query (Query), with a "next" link while items
     * are left; a "counts" query answers the number of matching items as one counts entry
     * ({"counts": {"*": n}}).
     */
    protected void answerItems(HttpExchange exchange, String path, List<JsonObject> items) throws IOException {
        String base = base(exchange);
        Map<String, String> query = query(exchange);
        JsonObject answer = new JsonObject();
        JsonArray data = new JsonArray();
        JsonArray links = links(base, "self", path);
        synchronized (store) {
            Query.Page page = Query.select(items, query);
            if (query.containsKey("counts")) {
                Map<String, String> all = new LinkedHashMap<>(query);
                all.remove("limit");
                all.remove("offset");
                data.add(countsEntry(Query.select(items, all).items.size()));
            } else {
                for (JsonObject item : page.items) {
                    data.add(withBase(item, base));
                }
            }
            if (page.next) {
                Map<String, String> next = new LinkedHashMap<>(query);
                next.put("offset", String.valueOf(Integer.parseInt(query.getOrDefault("offset", "0")) + page.items.size()));
                links.add(link("next", base + "/" + path + "?" + form(next)));
            }
            answer.addProperty("count", page.items.size());
        }
        answer.add("data", data);
        answer.add("links", links);
        send(exchange, 200, answer);
    }

    private static String form(Map<String, String> fields) {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(field.getKey(), StandardCharsets.UTF_8))
                    .append('=').append(URLEncoder.encode(field.getValue(), StandardCharsets.UTF_8));
        }
        return form.toString();
    }

    /** Stored links carry the base they were made with; answer them in the caller's base. */
    protected static JsonObject withBase(JsonObject item, String base) {
        JsonObject copy = item.deepCopy();
        if (copy.has("links") && copy.get("links").isJsonArray()) {
            for (JsonElement link : copy.getAsJsonArray("links")) {
                JsonObject l = link.getAsJsonObject();
                if (l.has("href") && l.get("href").isJsonPrimitive()) {
                    l.addProperty("href", l.get("href").getAsString().replaceFirst("^https?://[^/]+", base));
                }
            }
        }
        return copy;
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
