/*
 * Part of the backend stand-in (see Backend): the server's shared collections below the root
 * ("challenges", the root's "http://fenveria.com/rels#challenges" link), read like the catalog's:
 * "<name>" answers the stored items, "<name>/<id>" one of them. A "counts" query answers the
 * number of items as one counts entry ({"counts": {"*": n}}). A test fills a collection through Store.collection("<name>").
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CollectionsHandler extends JsonHandler {

    /** The collections the root document links to, each under its "http://fenveria.com/rels#" name. */
    public static final String[] COLLECTIONS = {"challenges"};

    public CollectionsHandler(Store store) {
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
        List<JsonObject> items = store.collection(parts[0]);
        JsonArray data = new JsonArray();
        synchronized (store) {
            for (JsonObject item : new ArrayList<>(items)) {
                if (parts.length == 1 || item.has("id") && parts[1].equals(item.get("id").getAsString())) {
                    data.add(item.deepCopy());
                }
            }
        }
        if (parts.length > 1) {
            if (data.size() == 0) {
                error(exchange, 404, "no " + parts[0] + " " + parts[1]);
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
        answer.add("links", links(base, "self", parts[0]));
        answer.addProperty("count", data.size());
        send(exchange, 200, answer);
    }
}
