/*
 * Part of the backend stand-in (see Backend): the root document (RestToken.fetchRoot asks for
 * "/2/"; the newer clients ask for their full URL "<base>/<apiVersion>/"): api and platform
 * information and the links from which the app finds every other resource.
 */
package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

public class RootHandler extends JsonHandler {

    public RootHandler(Store store) {
        super(store);
    }

    @Override
    protected void handle(HttpExchange exchange, String path) throws IOException {
        if (!path.isEmpty() && !path.matches("\\d+")) {
            error(exchange, 404, "not found: " + path);
            return;
        }
        String base = base(exchange);
        JsonObject root = new JsonObject();
        JsonObject api = new JsonObject();
        api.addProperty("version", path.isEmpty() ? "2" : path);
        root.add("api", api);
        JsonObject platform = new JsonObject();
        platform.addProperty("name", "backend-stand-in");
        root.add("platform", platform);
        root.add("links", links(base,
                "self", path.isEmpty() ? "" : path + "/",
                "oauth2-token", "oauth/token",
                "oauth2-revoke", "oauth/revoke",
                REL + "user", "users/me",
                REL + "users", "users",
                REL + "catalog", "catalog",
                REL + "legalcheck", "users/me/legalcheck"));
        send(exchange, 200, root);
    }
}
