/*
 * Part of the backend stand-in (see Backend): who follows whom. One relation per follower and
 * leader ({status, follower, leader}), seen three ways: the root's "relations" (rels#relation,
 * filtered by followerIds, leaderIds, statuses), a user's "followers" (the relations that lead to
 * the user, each with the follower as subject) and "leaders" (those the user follows, the leader
 * as subject), both filtered by statuses (or status) and the other side's ids. Rules: a user asks
 * to follow another (POST leaders {subject}: pending; not oneself, not twice, not across a block),
 * only the leader accepts or rejects (POST {status}); an accepted request is a friendship, so the
 * reverse relation is accepted too; deleting a leader (by relation or user id) ends the friendship
 * both ways, deleting a relation ends that one.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class RelationsHandler extends JsonHandler implements UsersHandler.UserResource {

    public static final String RELATIONS = "relations";

    public RelationsHandler(Store store) {
        super(store);
    }

    /** Stores a relation (the app's request or a test's seed) and answers it as stored. */
    public static JsonObject relate(Store store, String followerId, String leaderId, String status) {
        return relate(store, followerId, leaderId, status, "user");
    }

    /** The same with the leader's kind: a user, or a group the user follows. */
    public static JsonObject relate(Store store, String followerId, String leaderId, String status, String leaderKind) {
        JsonObject relation = new JsonObject();
        relation.addProperty("id", store.newId());
        relation.addProperty("kind", "relation");
        relation.addProperty("status", status);
        relation.addProperty("followerId", followerId);
        relation.addProperty("leaderId", leaderId);
        relation.addProperty("leaderKind", leaderKind);
        relation.addProperty("validFrom", now());
        relation.addProperty("modificationTime", now());
        synchronized (store) {
            store.collection(RELATIONS).add(relation);
        }
        return relation;
    }

    /** The relation from follower to leader, or null. */
    public static JsonObject find(Store store, String followerId, String leaderId) {
        synchronized (store) {
            for (JsonObject relation : store.collection(RELATIONS)) {
                if (followerId.equals(str(relation, "followerId")) && leaderId.equals(str(relation, "leaderId"))) {
                    return relation;
                }
            }
        }
        return null;
    }

    /** The ids of the users the user follows with an accepted relation. */
    public static List<String> leaderIds(Store store, String userId) {
        List<String> ids = new ArrayList<>();
        synchronized (store) {
            for (JsonObject relation : store.collection(RELATIONS)) {
                if (userId.equals(str(relation, "followerId")) && "accepted".equals(str(relation, "status"))) {
                    ids.add(str(relation, "leaderId"));
                }
            }
        }
        return ids;
    }

    /** Whether either user has blocked the other (the profile's "blocked" list). */
    public static boolean blocked(Store store, String userId, String otherId) {
        return blocks(store, userId, otherId) || blocks(store, otherId, userId);
    }

    private static boolean blocks(Store store, String userId, String otherId) {
        Store.User user = store.userById(userId);
        if (user == null || !user.profile.has("blocked") || !user.profile.get("blocked").isJsonArray()) {
            return false;
        }
        for (JsonElement entry : user.profile.getAsJsonArray("blocked")) {
            if (entry.isJsonObject() && otherId.equals(str(entry.getAsJsonObject(), "id"))) {
                return true;
            }
        }
        return false;
    }

    static String str(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : null;
    }

    static JsonObject userRef(String base, String id) {
        return ref(base, "user", id);
    }

    private static JsonObject ref(String base, String kind, String id) {
        JsonObject ref = new JsonObject();
        ref.addProperty("kind", kind);
        ref.addProperty("id", id);
        JsonArray links = new JsonArray();
        links.add(link("self", base + "/" + kind + "s/" + id));
        ref.add("links", links);
        return ref;
    }

    /** A relation as the root's relations answer it. */
    private static JsonObject relationDocument(String base, JsonObject relation) {
        JsonObject answer = relation.deepCopy();
        answer.remove("followerId");
        answer.remove("leaderId");
        answer.remove("leaderKind");
        answer.add("follower", userRef(base, str(relation, "followerId")));
        String leaderKind = str(relation, "leaderKind");
        answer.add("leader", ref(base, leaderKind == null ? "user" : leaderKind, str(relation, "leaderId")));
        answer.addProperty("invalidFrom", "2100-01-01T00:00:00Z");
        answer.add("links", links(base, "self", RELATIONS + "/" + str(relation, "id")));
        return answer;
    }

    /** A relation as a user's followers or leaders answer it: the other user is the subject. */
    private static JsonObject sideDocument(String base, String userId, String side, JsonObject relation) {
        JsonObject answer = relationDocument(base, relation);
        answer.add("subject", "followers".equals(side) ? answer.get("follower") : answer.get("leader"));
        JsonArray links = new JsonArray();
        links.add(link("self", base + "/users/" + userId + "/" + side + "/" + str(relation, "id")));
        links.add(link(REL + "relation", base + "/" + RELATIONS + "/" + str(relation, "id")));
        answer.add("links", links);
        return answer;
    }

    /** Those who follow the leader (a group's members), each with the follower as subject. */
    static JsonArray followersOf(Store store, String base, String leaderId) {
        JsonArray data = new JsonArray();
        synchronized (store) {
            for (JsonObject relation : store.collection(RELATIONS)) {
                if (leaderId.equals(str(relation, "leaderId")) && "accepted".equals(str(relation, "status"))) {
                    JsonObject member = relationDocument(base, relation);
                    member.add("subject", member.get("follower"));
                    data.add(member);
                }
            }
        }
        return data;
    }

    /** The root's "relations[/<id>]". */
    @Override
    protected void handle(HttpExchange exchange, Store.Token token, String path) throws IOException {
        String[] parts = path.split("/");
        String base = base(exchange);
        if (parts.length == 1) {
            Map<String, String> query = query(exchange);
            List<String> followers = split(query.get("followerIds"));
            List<String> leaders = split(query.get("leaderIds"));
            List<String> statuses = split(query.get("statuses"));
            JsonArray data = new JsonArray();
            synchronized (store) {
                for (JsonObject relation : store.collection(RELATIONS)) {
                    if ((followers == null || followers.contains(str(relation, "followerId")))
                            && (leaders == null || leaders.contains(str(relation, "leaderId")))
                            && (statuses == null || statuses.contains(str(relation, "status")))) {
                        data.add(relationDocument(base, relation));
                    }
                }
            }
            sendCollection(exchange, base, RELATIONS, data);
            return;
        }
        JsonObject relation = byId(parts[1]);
        if (relation == null) {
            error(exchange, 404, "no relation " + parts[1]);
            return;
        }
        answerItem(exchange, token, relation, relationDocument(base, relation), base);
    }

    /** "users/<id>/followers[/<id>]" and "users/<id>/leaders[/<id>]". */
    @Override
    public void handle(HttpExchange exchange, Store.Token token, Store.User user, String[] parts) throws IOException {
        String base = base(exchange);
        String side = parts[2];
        boolean followers = "followers".equals(side);
        String method = method(exchange);
        if (parts.length == 3) {
            if ("POST".equals(method) && !followers) {
                follow(exchange, base, user, jsonBody(exchange));
                return;
            }
            Map<String, String> query = query(exchange);
            List<String> statuses = split(query.get(query.containsKey("status") ? "status" : "statuses"));
            List<String> others = split(query.get(followers ? "followerIds" : "leaderIds"));
            JsonArray data = new JsonArray();
            synchronized (store) {
                for (JsonObject relation : store.collection(RELATIONS)) {
                    String mine = str(relation, followers ? "leaderId" : "followerId");
                    String other = str(relation, followers ? "followerId" : "leaderId");
                    if (user.id.equals(mine) && (statuses == null || statuses.contains(str(relation, "status")))
                            && (others == null || others.contains(other))) {
                        data.add(sideDocument(base, user.id, side, relation));
                    }
                }
            }
            sendCollection(exchange, base, "users/" + user.id + "/" + side, data);
            return;
        }
        JsonObject relation = byId(parts[3]);
        if (relation == null && !followers) {
            // A leader addressed by the user id (unfriending from a profile).
            relation = find(store, user.id, parts[3]);
        }
        if (relation == null || !user.id.equals(str(relation, followers ? "leaderId" : "followerId"))) {
            error(exchange, 404, "no " + side + " " + parts[3]);
            return;
        }
        if ("DELETE".equals(method) && !followers) {
            unfriend(relation);
            noContent(exchange);
            return;
        }
        answerItem(exchange, token, relation, sideDocument(base, user.id, side, relation), base);
    }

    /** GET answers the item; POST changes its status (the leader only); DELETE removes it. */
    private void answerItem(HttpExchange exchange, Store.Token token, JsonObject relation, JsonObject document,
            String base) throws IOException {
        String method = method(exchange);
        if ("DELETE".equals(method)) {
            if (!token.userId.equals(str(relation, "followerId")) && !token.userId.equals(str(relation, "leaderId"))) {
                error(exchange, 403, "not a party of the relation");
                return;
            }
            synchronized (store) {
                store.collection(RELATIONS).remove(relation);
            }
            noContent(exchange);
            return;
        }
        if ("POST".equals(method) || "PUT".equals(method) || "PATCH".equals(method)) {
            String status = str(jsonBody(exchange), "status");
            if (!"accepted".equals(status) && !"rejected".equals(status) && !"pending".equals(status)) {
                error(exchange, 400, "bad 'status' value");
                return;
            }
            if (!token.userId.equals(str(relation, "leaderId"))) {
                error(exchange, 403, "only the leader answers a request");
                return;
            }
            synchronized (store) {
                relation.addProperty("status", status);
                relation.addProperty("modificationTime", now());
                if ("accepted".equals(status)) {
                    JsonObject reverse = find(store, str(relation, "leaderId"), str(relation, "followerId"));
                    if (reverse == null) {
                        relate(store, str(relation, "leaderId"), str(relation, "followerId"), "accepted");
                    } else {
                        reverse.addProperty("status", "accepted");
                    }
                }
            }
            send(exchange, 200, relationDocument(base, relation));
            return;
        }
        send(exchange, 200, document);
    }

    /** A request to follow the subject: pending until the subject answers. */
    private void follow(HttpExchange exchange, String base, Store.User user, JsonObject request) throws IOException {
        JsonObject subject = request.has("subject") && request.get("subject").isJsonObject()
                ? request.getAsJsonObject("subject") : new JsonObject();
        String leaderId = str(subject, "id");
        if (leaderId == null || store.userById(leaderId) == null || leaderId.equals(user.id)) {
            error(exchange, 400, "bad 'subject' value");
            return;
        }
        if (blocked(store, user.id, leaderId)) {
            JsonObject error = new JsonObject();
            error.addProperty("error", "invalid_request");
            error.addProperty("error_description", "bad 'blocked' value");
            send(exchange, 400, error);
            return;
        }
        JsonObject relation;
        synchronized (store) {
            relation = find(store, user.id, leaderId);
            if (relation == null) {
                relation = relate(store, user.id, leaderId, "pending");
            } else if ("rejected".equals(str(relation, "status"))) {
                relation.addProperty("status", "pending");
            }
        }
        send(exchange, 201, sideDocument(base, user.id, "leaders", relation));
    }

    /** Ends a friendship: the relation and its reverse. */
    private void unfriend(JsonObject relation) {
        synchronized (store) {
            store.collection(RELATIONS).remove(relation);
            JsonObject reverse = find(store, str(relation, "leaderId"), str(relation, "followerId"));
            if (reverse != null) {
                store.collection(RELATIONS).remove(reverse);
            }
        }
    }

    private JsonObject byId(String id) {
        return ChallengesHandler.find(store, RELATIONS, id);
    }

    static List<String> split(String value) {
        return value == null || value.isEmpty() ? null : Arrays.asList(value.split(","));
    }

    static void sendCollection(HttpExchange exchange, String base, String path, JsonArray data) throws IOException {
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        answer.add("links", links(base, "self", path));
        answer.addProperty("count", data.size());
        send(exchange, 200, answer);
    }
}
