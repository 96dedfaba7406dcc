/*
 * Part of the backend stand-in (see Backend): a user's points history ("users/<id>/loyalty_history",
 * the profile's rels#loyalty_history). The entries are the loyalty service's (a test seeds them
 * through UsersHandler.addItem); a GET answers those created in [fromDate, beforeDate), oldest
 * first (the app asks for its first earning with fromDate 1970 and limit 1), at most "limit".
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class LoyaltyHistoryHandler extends JsonHandler implements UsersHandler.UserResource {

    public static final String HISTORY = "loyalty_history";

    public LoyaltyHistoryHandler(Store store) {
        super(store);
    }

    @Override
    public void handle(HttpExchange exchange, Store.Token token, Store.User user, String[] parts) throws IOException {
        if (parts.length != 3 || !"GET".equals(method(exchange))) {
            error(exchange, 405, "method not allowed");
            return;
        }
        Map<String, String> query = query(exchange);
        Instant from = query.containsKey("fromDate") ? Instant.parse(query.get("fromDate")) : Instant.MIN;
        Instant before = query.containsKey("beforeDate") ? Instant.parse(query.get("beforeDate")) : Instant.MAX;
        int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : 250;
        String path = "users/" + user.id + "/" + HISTORY;
        List<JsonObject> entries = new ArrayList<>();
        synchronized (store) {
            for (JsonObject entry : store.collection(path)) {
                Instant created = Instant.parse(entry.get("createdAt").getAsString());
                if (!created.isBefore(from) && created.isBefore(before)) {
                    entries.add(entry.deepCopy());
                }
            }
        }
        entries.sort(Comparator.comparing(entry -> Instant.parse(entry.get("createdAt").getAsString())));
        JsonArray data = new JsonArray();
        entries.stream().limit(limit).forEach(data::add);
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        answer.add("links", links(base(exchange), "self", path));
        answer.addProperty("count", data.size());
        send(exchange, 200, answer);
    }
}
