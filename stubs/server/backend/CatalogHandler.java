/*
 * Part of the backend stand-in (see Backend): the catalog ("catalog", the root's
 * "http://fenveria.com/rels#catalog" link) and its collections ("catalog/<name>": activities,
 * achievements, challengetemplates, stipulations (the terms a user agrees to), ...), each linked as "http://fenveria.com/rels#cat<name>".
 * The catalog is the server's content: the app only reads it; a test fills a collection through
 * Store.collection("catalog/<name>"), and the pictures its items' media link to through Store.files.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

public class CatalogHandler extends JsonHandler {

    /** The collections the catalog document links to. */
    public static final String[] COLLECTIONS = {
            "activities", "achievements", "challengetemplates", "assets", "brandings", "messages",
            "blogs", "blogcategories", "blogthemes", "uris", "services", "codes", "goals",
            "programs", "stipulations", "earningmodels"
    };

    public CatalogHandler(Store store) {
        super(store);
    }

    @Override
    protected void handle(HttpExchange exchange, String path) throws IOException {
        if (!authorizeRead(exchange)) {
            return;
        }
        byte[] file = store.files.get(path);
        if (file != null) {
            exchange.getResponseHeaders().set("Content-Type", java.net.URLConnection.guessContentTypeFromName(path));
            exchange.sendResponseHeaders(200, file.length);
            exchange.getResponseBody().write(file);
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
        answerCollection(exchange, "catalog/" + parts[1], parts.length > 2 ? parts[2] : null);
    }
}
