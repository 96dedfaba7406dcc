/*
 * Part of the backend stand-in (see Backend): the server's shared collections below the root
 * ("challenges" and "groups", the root's "http://fenveria.com/rels#..." links, and the
 * organisation's "orgentities", its "http://tracker.example/rels#..." link), read like the catalog's:
 * "<name>" answers the stored items, "<name>/<id>" one of them, a "counts" query their number
 * (JsonHandler.answerCollection). A test fills a collection through Store.collection("<name>").
 */
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

public class CollectionsHandler extends JsonHandler {

    /** The collections the root document links to, each under its "http://fenveria.com/rels#" name. */
    public static final String[] COLLECTIONS = {"challenges", "groups"};
    /** The ones the root links to under their "http://tracker.example/rels#" name. */
    public static final String[] TRACKER_COLLECTIONS = {"orgentities"};

    public CollectionsHandler(Store store) {
        super(store);
    }

    @Override
    protected void handle(HttpExchange exchange, String path) throws IOException {
        if (!authorizeRead(exchange)) {
            return;
        }
        String[] parts = path.split("/");
        answerCollection(exchange, parts[0], parts.length > 1 ? parts[1] : null);
    }
}
