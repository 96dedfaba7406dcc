/*
 * Part of the backend stand-in (see Backend): the catalog ("catalog", the root's
 * "http://fenveria.com/rels#catalog" link) and its collections ("catalog/<name>": activities,
 * achievements, challengetemplates, ...), each linked as "http://fenveria.com/rels#cat<name>".
 * The catalog is the server's content: the app only reads it; a test fills a collection through
 * Store.collection("catalog/<name>").
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CatalogHandler extends JsonHandler {

    /** The collections the catalog document links to. */
    public static final String[] COLLECTIONS = {
            "activities", "achievements", "challengetemplates", "assets", "brandings", "messages",
            "blogs", "blogcategories", "blogthemes", "uris", "services", "codes", "goals",
            "programs"
    };

    public CatalogHandler(Store store) {
        super(store);
    }

    @Override
    protected void handle(HttpExchange exchange, String path) throws IOException {
        if (authorize(exchange) == null) {
            return;
        }
        if (!"GET".equals(method(exchange))) {
            error(exchange, 405, "method not allowed");
            return;
        }
        String base = base(exchange);
        String[] parts = path.split("/");
        if (parts.length == 1) {
            JsonObject catalog = new JsonObject();
            catalog.addProperty("kind", "catalog");
            JsonArray links = new JsonArray();
            links.add(link("self", base + "/catalog"));
            for (String name : COLLECTIONS) {
                links.add(link(REL + "cat" + name, base + "/catalog/" + name));
            }
            catalog.add("links", links);
            send(exchange, 200, catalog);
            return;
        }
        List<JsonObject> items = store.collection("catalog/" + parts[1]);
        JsonArray data = new JsonArray();
        synchronized (store) {
            for (JsonObject item : new ArrayList<>(items)) {
                if (parts.length == 2 || item.has("id") && parts[2].equals(item.get("id").getAsString())) {
                    data.add(item.deepCopy());
                }
            }
        }
        if (parts.length > 2) {
            if (data.size() == 0) {
                error(exchange, 404, "no " + parts[1] + " " + parts[2]);
            } else {
                send(exchange, 200, data.get(0));
            }
            return;
        }
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        answer.add("links", links(base, "self", "catalog/" + parts[1]));
        answer.addProperty("count", data.size());
        send(exchange, 200, answer);
    }
}
