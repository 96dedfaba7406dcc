/*
 * Part of the backend stand-in (see Backend): a user's connections to outside services
 * ("users/<id>/connections", the profile's rels#connections), in the steps the app takes them. A
 * POST to the collection creates one ("created"); a form POST of "redirectUri" to its self link
 * starts it ("initiated"): the answer links the page where the user authorizes the service
 * (vendor rels#authorize), which the connection also links (rels#authorize); a request to that
 * page ("<self>/authorize") completes it ("connected"). Reads, a JSON update and a DELETE (a
 * disconnect) answer as stored.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

public class ConnectionsHandler extends UsersHandler.ResourceHandler {

    public static final String CONNECTIONS = "connections";

    public ConnectionsHandler(Store store, UsersHandler users) {
        super(store, users);
    }

    @Override
    public void handle(HttpExchange exchange, Store.Token token, Store.User user, String[] parts) throws IOException {
        String base = base(exchange);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        boolean post = "POST".equals(method(exchange));
        JsonObject connection = parts.length > 3 ? ChallengesHandler.find(store, "users/" + user.id + "/" + CONNECTIONS, parts[3]) : null;
        if (parts.length == 3 && post) {
            JsonObject created = jsonBody(exchange);
            created.addProperty("status", "created");
            send(exchange, 201, withBase(UsersHandler.addItem(store, base, user, CONNECTIONS, created), base));
        } else if (connection != null && parts.length == 4 && post && type != null && type.startsWith("application/x-www-form-urlencoded")) {
            String redirect = parseForm(body(exchange)).getOrDefault("redirectUri", "");
            String authorize = base + "/users/" + user.id + "/" + CONNECTIONS + "/" + parts[3] + "/authorize";
            synchronized (store) {
                connection.addProperty("status", "initiated");
                connection.addProperty("redirectUri", redirect);
                connection.getAsJsonArray("links").add(link(REL + "authorize", authorize));
            }
            JsonArray links = new JsonArray();
            links.add(link("http://vendor.example/rels#authorize", authorize));
            JsonObject answer = new JsonObject();
            answer.add("links", links);
            send(exchange, 200, answer);
        } else if (connection != null && parts.length == 5 && "authorize".equals(parts[4])) {
            synchronized (store) {
                connection.addProperty("status", "connected");
            }
            send(exchange, 200, withBase(connection, base));
        } else {
            users.answerStored(exchange, user, parts);
        }
    }
}
