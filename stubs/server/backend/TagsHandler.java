/*
 * Part of the backend stand-in (see Backend): tags, i.e. likes and reactions. A user tags an
 * entity by posting {value, radioset, entity: {id, kind}} to "users/<id>/tags" (the profile's
 * rels#tags); the tag is stored with the user as subject, and the same entity, radioset and value
 * may be tagged once per user (else 409). The root's "tags" (rels#tags) answers every user's tags,
 * "users/<id>/tags" the user's own, both filtered by ids, entityIds, entityKinds, radiosets and value
 * (a "counts" query answers their number); "tags/<id>" is one tag: POST answers it, DELETE (its
 * owner) removes it. Posts carry the like count of their object (PostsHandler, likeCount).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class TagsHandler extends JsonHandler implements UsersHandler.UserResource {

    public static final String TAGS = "tags";

    public TagsHandler(Store store) {
        super(store);
    }

    /** The number of like tags on an entity. */
    public static int likeCount(Store store, String id, String kind) {
        int count = 0;
        synchronized (store) {
            for (JsonObject tag : store.collection(TAGS)) {
                JsonObject entity = tag.getAsJsonObject("entity");
                if ("like".equals(RelationsHandler.str(tag, "value")) && id.equals(RelationsHandler.str(entity, "id"))
                        && (kind == null || kind.equals(RelationsHandler.str(entity, "kind")))) {
                    count++;
                }
            }
        }
        return count;
    }

    /** The root's "tags[/<id>]". */
    @Override
    protected void handle(HttpExchange exchange, String path) throws IOException {
        Store.Token token = authorize(exchange);
        if (token != null) {
            String[] parts = path.split("/");
            answer(exchange, token, null, parts.length > 1 ? parts[1] : null);
        }
    }

    /** "users/<id>/tags[/<id>]". */
    @Override
    public void handle(HttpExchange exchange, Store.Token token, Store.User user, String[] parts) throws IOException {
        if (parts.length == 3 && "POST".equals(method(exchange))) {
            create(exchange, user, jsonBody(exchange));
            return;
        }
        answer(exchange, token, user.id, parts.length > 3 ? parts[3] : null);
    }

    private void answer(HttpExchange exchange, Store.Token token, String subjectId, String id) throws IOException {
        String base = base(exchange);
        if (id != null) {
            JsonObject tag = null;
            synchronized (store) {
                for (JsonObject stored : store.collection(TAGS)) {
                    if (id.equals(RelationsHandler.str(stored, "id"))) {
                        tag = stored;
                    }
                }
            }
            if (tag == null) {
                error(exchange, 404, "no tag " + id);
            } else if ("DELETE".equals(method(exchange))) {
                if (!token.userId.equals(RelationsHandler.str(tag, "subjectId"))) {
                    error(exchange, 403, "not the user's tag");
                    return;
                }
                synchronized (store) {
                    store.collection(TAGS).remove(tag);
                }
                noContent(exchange);
            } else {
                send(exchange, 200, document(base, tag));
            }
            return;
        }
        Map<String, String> query = query(exchange);
        List<String> tagIds = RelationsHandler.split(query.get("ids"));
        List<String> ids = RelationsHandler.split(query.get("entityIds"));
        List<String> kinds = RelationsHandler.split(query.get("entityKinds"));
        List<String> radiosets = RelationsHandler.split(query.get("radiosets"));
        String value = query.get("value");
        JsonArray data = new JsonArray();
        synchronized (store) {
            for (JsonObject tag : store.collection(TAGS)) {
                JsonObject entity = tag.getAsJsonObject("entity");
                if ((subjectId == null || subjectId.equals(RelationsHandler.str(tag, "subjectId")))
                        && (tagIds == null || tagIds.contains(RelationsHandler.str(tag, "id")))
                        && (ids == null || ids.contains(RelationsHandler.str(entity, "id")))
                        && (kinds == null || kinds.contains(RelationsHandler.str(entity, "kind")))
                        && (radiosets == null || radiosets.contains(RelationsHandler.str(tag, "radioset")))
                        && (value == null || value.equals(RelationsHandler.str(tag, "value")))) {
                    data.add(document(base, tag));
                }
            }
        }
        if (query.containsKey("counts")) {
            JsonObject entry = countsEntry(data.size());
            data = new JsonArray();
            data.add(entry);
        }
        RelationsHandler.sendCollection(exchange, base, subjectId == null ? TAGS : "users/" + subjectId + "/" + TAGS, data);
    }

    private void create(HttpExchange exchange, Store.User user, JsonObject request) throws IOException {
        JsonObject entity = request.has("entity") && request.get("entity").isJsonObject() ? request.getAsJsonObject("entity") : null;
        if (entity == null || RelationsHandler.str(entity, "id") == null || RelationsHandler.str(request, "value") == null) {
            error(exchange, 400, "bad 'entity' value");
            return;
        }
        JsonObject tag = new JsonObject();
        tag.addProperty("value", RelationsHandler.str(request, "value"));
        tag.addProperty("radioset", RelationsHandler.str(request, "radioset"));
        tag.add("entity", entity);
        if (request.has("sharing")) {
            tag.add("sharing", request.get("sharing"));
        }
        synchronized (store) {
            for (JsonObject stored : store.collection(TAGS)) {
                if (user.id.equals(RelationsHandler.str(stored, "subjectId"))
                        && entity.get("id").equals(stored.getAsJsonObject("entity").get("id"))
                        && String.valueOf(tag.get("radioset")).equals(String.valueOf(stored.get("radioset")))
                        && tag.get("value").equals(stored.get("value"))) {
                    error(exchange, 409, "conflict");
                    return;
                }
            }
            tag.addProperty("id", store.newId());
            tag.addProperty("kind", "tag");
            tag.addProperty("subjectId", user.id);
            tag.addProperty("time", now());
            tag.addProperty("modificationTime", now());
            store.collection(TAGS).add(tag);
        }
        send(exchange, 201, document(base(exchange), tag));
    }

    private static JsonObject document(String base, JsonObject tag) {
        JsonObject answer = tag.deepCopy();
        answer.remove("subjectId");
        answer.add("subject", RelationsHandler.userRef(base, RelationsHandler.str(tag, "subjectId")));
        answer.addProperty("valid", true);
        answer.add("links", links(base, "self", TAGS + "/" + RelationsHandler.str(tag, "id")));
        return answer;
    }
}
