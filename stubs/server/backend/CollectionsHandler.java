/*
 * Part of the backend stand-in (see Backend): the server's shared collections below the root
 * ("groups", the root's "http://fenveria.com/rels#..." links), read like the catalog's:
 * "<name>" answers the stored items, "<name>/<id>" one of them, a "counts" query their number
 * (JsonHandler.answerCollection); "groups/<id>/followers" the group's members (RelationsHandler.followersOf). A test fills a collection through Store.collection("<name>").
 */
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

public class CollectionsHandler extends JsonHandler {

    /** The collections the root document links to, each under its "http://fenveria.com/rels#" name. */
    public static final String[] COLLECTIONS = {"groups"};

    public CollectionsHandler(Store store) {
        super(store);
    }

    @Override
    protected void handle(HttpExchange exchange, String path) throws IOException {
        if (!authorizeRead(exchange)) {
            return;
        }
        String[] parts = path.split("/");
        if (parts.length == 3 && "followers".equals(parts[2])) {
            RelationsHandler.sendCollection(exchange, base(exchange), path, RelationsHandler.followersOf(store, base(exchange), parts[1]));
            return;
        }
        answerCollection(exchange, parts[0], parts.length > 1 ? parts[1] : null);
    }
}
