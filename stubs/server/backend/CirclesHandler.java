/*
 * Part of the backend stand-in (see Backend): a user's circles ("users/<id>/circles", the profile's
 * rels#circles), the people the user shares with by hand, such as a challenge's invited friends.
 * POST (the owner) stores a circle as sent with the fields the server adds, linking its
 * permissions ("users/<id>/circles/<circle>/permissions": POST gives a recipient a role in the
 * circle, GET lists them) and its comments ("comments/circle/<circle>", CommentsHandler: the
 * messages to its members). GET answers the stored circles as other user collections.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CirclesHandler extends UsersHandler.ResourceHandler {

    public static final String CIRCLES = "circles";
    /** The permissions of all circles, each with its circleId. */
    public static final String PERMISSIONS = "circlepermissions";

    public CirclesHandler(Store store, UsersHandler users) {
        super(store, users);
    }

    @Override
    public void handle(HttpExchange exchange, Store.Token token, Store.User user, String[] parts) throws IOException {
        String base = base(exchange);
        boolean post = "POST".equals(method(exchange));
        if (post && !user.id.equals(token.userId)) {
            error(exchange, 403, "not the user's circles");
        } else if (parts.length == 3 && post) {
            JsonObject circle = UsersHandler.addItem(store, base, user, CIRCLES, jsonBody(exchange));
            String path = "users/" + user.id + "/" + CIRCLES + "/" + circle.get("id").getAsString();
            synchronized (store) {
                JsonArray links = circle.getAsJsonArray("links");
                links.add(link(REL + "permissions", base + "/" + path + "/permissions"));
                links.add(link(REL + "comments", base + "/" + CommentsHandler.COMMENTS + "/circle/" + circle.get("id").getAsString()));
            }
            send(exchange, 201, withBase(circle, base));
        } else if (parts.length == 5 && "permissions".equals(parts[4])) {
            if (ChallengesHandler.find(store, "users/" + user.id + "/" + CIRCLES, parts[3]) == null) {
                error(exchange, 404, "no circle " + parts[3]);
            } else if (post) {
                JsonObject permission = jsonBody(exchange);
                synchronized (store) {
                    permission.addProperty("id", store.newId());
                    permission.addProperty("kind", "permission");
                    permission.addProperty("circleId", parts[3]);
                    permission.addProperty("modificationTime", now());
                    store.collection(PERMISSIONS).add(permission);
                }
                send(exchange, 201, permission);
            } else {
                List<JsonObject> permissions = new ArrayList<>();
                synchronized (store) {
                    for (JsonObject permission : store.collection(PERMISSIONS)) {
                        if (parts[3].equals(RelationsHandler.str(permission, "circleId"))) {
                            permissions.add(permission);
                        }
                    }
                }
                answerItems(exchange, String.join("/", parts), permissions);
            }
        } else {
            users.answerStored(exchange, user, parts);
        }
    }
}
