/*
 * Part of the backend stand-in (see Backend): comments on the things users share (posts, moves,
 * challenges, participants, media). Each commented thing links rels#comments to
 * "comments/<kind>/<id>": GET answers its comments, POST {text, time} adds one by the signed-in
 * user. The root's "comments" (rels#comments) answers comments filtered by ids, objectIds and
 * objectKinds; "comments/<id>" is one comment: POST {text} changes it, DELETE removes it (both its
 * author only). A comment without text is refused (400).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class CommentsHandler extends JsonHandler {

    public static final String COMMENTS = "comments";

    public CommentsHandler(Store store) {
        super(store);
    }

    /** The number of comments on a thing. */
    public static int count(Store store, String objectId) {
        int count = 0;
        synchronized (store) {
            for (JsonObject comment : store.collection(COMMENTS)) {
                if (objectId.equals(RelationsHandler.str(comment, "objectId"))) {
                    count++;
                }
            }
        }
        return count;
    }

    @Override
    protected void handle(HttpExchange exchange, Store.Token token, String path) throws IOException {
        String[] parts = path.split("/");
        String base = base(exchange);
        if (parts.length == 3) {
            if ("POST".equals(method(exchange))) {
                create(exchange, base, token.userId, parts[1], parts[2], jsonBody(exchange));
            } else {
                list(exchange, base, null, java.util.Collections.singletonList(parts[2]), null);
            }
            return;
        }
        if (parts.length == 1) {
            Map<String, String> query = query(exchange);
            list(exchange, base, RelationsHandler.split(query.get("ids")), RelationsHandler.split(query.get("objectIds")),
                    RelationsHandler.split(query.get("objectKinds")));
            return;
        }
        JsonObject comment = ChallengesHandler.find(store, COMMENTS, parts[1]);
        String method = method(exchange);
        if (comment == null) {
            error(exchange, 404, "no comment " + parts[1]);
        } else if ("GET".equals(method)) {
            send(exchange, 200, document(base, comment));
        } else if (!token.userId.equals(RelationsHandler.str(comment, "subjectId"))) {
            error(exchange, 403, "not the user's comment");
        } else if ("DELETE".equals(method)) {
            synchronized (store) {
                store.collection(COMMENTS).remove(comment);
            }
            noContent(exchange);
        } else {
            String text = RelationsHandler.str(jsonBody(exchange), "text");
            if (text == null || text.trim().isEmpty()) {
                error(exchange, 400, "bad 'text' value");
                return;
            }
            synchronized (store) {
                comment.addProperty("text", text);
                comment.addProperty("modificationTime", now());
            }
            send(exchange, 200, document(base, comment));
        }
    }

    private void list(HttpExchange exchange, String base, List<String> ids, List<String> objectIds, List<String> kinds)
            throws IOException {
        JsonArray data = new JsonArray();
        synchronized (store) {
            for (JsonObject comment : store.collection(COMMENTS)) {
                if ((ids == null || ids.contains(RelationsHandler.str(comment, "id")))
                        && (objectIds == null || objectIds.contains(RelationsHandler.str(comment, "objectId")))
                        && (kinds == null || kinds.contains(RelationsHandler.str(comment, "objectKind")))) {
                    data.add(document(base, comment));
                }
            }
        }
        RelationsHandler.sendCollection(exchange, base, COMMENTS, data);
    }

    private void create(HttpExchange exchange, String base, String userId, String kind, String objectId, JsonObject request)
            throws IOException {
        String text = RelationsHandler.str(request, "text");
        if (text == null || text.trim().isEmpty()) {
            error(exchange, 400, "bad 'text' value");
            return;
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("kind", "comment");
        comment.addProperty("text", text);
        String time = RelationsHandler.str(request, "time");
        comment.addProperty("time", time == null ? now() : time);
        comment.addProperty("modificationTime", now());
        comment.addProperty("objectId", objectId);
        comment.addProperty("objectKind", kind);
        comment.addProperty("subjectId", userId);
        synchronized (store) {
            comment.addProperty("id", store.newId());
            store.collection(COMMENTS).add(comment);
        }
        send(exchange, 201, document(base, comment));
    }

    private static JsonObject document(String base, JsonObject comment) {
        JsonObject answer = new JsonObject();
        for (String field : new String[] {"id", "kind", "text", "time", "modificationTime"}) {
            answer.add(field, comment.get(field));
        }
        JsonObject object = new JsonObject();
        object.addProperty("id", RelationsHandler.str(comment, "objectId"));
        object.addProperty("kind", RelationsHandler.str(comment, "objectKind"));
        answer.add("object", object);
        answer.add("subject", RelationsHandler.userRef(base, RelationsHandler.str(comment, "subjectId")));
        answer.addProperty("valid", true);
        answer.add("links", links(base, "self", COMMENTS + "/" + RelationsHandler.str(comment, "id")));
        return answer;
    }
}
