/*
 * Part of the backend stand-in (see Backend): the organisation tree the company information screen
 * picks from (served at "orgtree", the root's "http://tracker.example/rels#orgentities" link): regions,
 * their countries and the countries' departments, each entity with its level, parent and children.
 * The tree is the server's content: a test fills it through Store.collection("orgentities"). A
 * "level" query answers the entities of that level, an "ids" query (comma-separated) those ids.
 * The user's own place in it, the employee records, are a user collection ("orgemployees").
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class OrgEntitiesHandler extends JsonHandler {

    /** The store collection of the tree (a test fills it). */
    public static final String ORGENTITIES = "orgentities";
    /** Where it is served. */
    public static final String PATH = "orgtree";
    public static final String REL_TRACKER = "http://tracker.example/rels#";

    public OrgEntitiesHandler(Store store) {
        super(store);
    }

    @Override
    protected void handle(HttpExchange exchange, String path) throws IOException {
        if (!authorizeRead(exchange)) {
            return;
        }
        Map<String, String> query = query(exchange);
        String level = query.get("level");
        List<String> ids = query.containsKey("ids") ? Arrays.asList(query.get("ids").split(",")) : null;
        JsonArray data = new JsonArray();
        synchronized (store) {
            for (JsonObject entity : new ArrayList<>(store.collection(ORGENTITIES))) {
                if ((level == null || entity.has("level") && level.equals(entity.get("level").getAsString()))
                        && (ids == null || entity.has("id") && ids.contains(entity.get("id").getAsString()))) {
                    data.add(entity.deepCopy());
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        answer.add("links", links(base(exchange), "self", PATH));
        answer.addProperty("count", data.size());
        send(exchange, 200, answer);
    }
}
