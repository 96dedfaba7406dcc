/*
 * Part of the backend stand-in (see Backend): the signed-in user's profile ("users/me",
 * "users/<id>") and the user's resource collections ("users/<id>/<collection>[/<item>]": weights,
 * bmis, bodies, blood pressures, heart rates, sleeps, ...). Items are stored as sent, with the
 * fields the server adds (id, kind, valid, deletable, modificationTime, self link). While
 * Store.subscriptionExpired is set, every user resource answers 403. A collection read answers
 * as JsonHandler.answerItems does (newest first, the query's filters and pages); "summaries" are
 * computed from the user's moves and sleeps (Summaries). A POST to "users" registers a
 * user (start helper), with no token, and stores the user's first health score
 * (HealthScoresHandler.firstScore). A PUT, PATCH or POST to an item changes its fields (a
 * message marked seen); a DELETE of the profile deletes the account; a profile update with "password"
 * changes it when its "oldPassword" is the current one (else 403).
 * "users/me/legalcheck" (the root's legalcheck link) answers 200 when the user's legal fields are
 * complete (an "agree" agreement for each mandatory stipulation of the catalog), else 409 with the
 * missing keys.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UsersHandler extends JsonHandler {

    /** The collections a profile links to, each under its "http://fenveria.com/rels#" name. */
    public static final String[] COLLECTIONS = {
            "weights", "bmis", "bodies", "bloodpressures", "heartrates", "bloodworks", "sleeps",
            "lifestyles", "moves", "summaries", "samples", "followers", "leaders", "groups", "tags",
            "media", "messages", "goals", "subscriptions", "healthscores", "connections", "permissions",
            "agreements", "achievements", "earnings", "anamneses", "challengeparticipants", "feelings", "posts",
            "challenges", "complaints", "loyalty_status", "loyalty_wallets", "loyalty_history", "loyalty_campaigns", "schedules",
            "programparticipants", "circles", "devices"
    };

    /** The ones the code asks for under their "http://tracker.example/rels#" name. */
    public static final String[] TRACKER_COLLECTIONS = {"orgemployees", "achievements"};

    /** A user resource that another handler answers (parts: the request path split at "/"). */
    public interface UserResource {
        void handle(HttpExchange exchange, Store.Token token, Store.User user, String[] parts) throws IOException;
    }

    /** A handler of user resources; users answers the stored items it leaves to the user collections. */
    public abstract static class ResourceHandler extends JsonHandler implements UserResource {

        protected final UsersHandler users;

        protected ResourceHandler(Store store, UsersHandler users) {
            super(store);
            this.users = users;
        }
    }

    /** The user resources other handlers answer, by collection name (Backend registers them). */
    private final Map<String, UserResource> resources = new HashMap<>();

    public UsersHandler(Store store) {
        super(store);
    }

    public UsersHandler serve(String name, UserResource resource) {
        resources.put(name, resource);
        return this;
    }

    @Override
    protected void handle(HttpExchange exchange, String path) throws IOException {
        if (path.equals("users") && "POST".equals(method(exchange))) {
            register(exchange);
            return;
        }
        Store.Token token = authorize(exchange);
        if (token == null) {
            return;
        }
        if (store.subscriptionExpired) {
            error(exchange, 403, "subscription_expired");
            return;
        }
        String[] parts = path.split("/");
        if (parts.length < 2) {
            users(exchange);
            return;
        }
        String userId = "me".equals(parts[1]) ? token.userId : parts[1];
        Store.User user = userId == null ? null : store.userById(userId);
        if (user == null) {
            error(exchange, 404, "no user " + parts[1]);
            return;
        }
        if (parts.length > 2 && resources.containsKey(parts[2])) {
            resources.get(parts[2]).handle(exchange, token, user, parts);
        } else if (parts.length == 2) {
            profile(exchange, user);
        } else if (parts.length == 3 && "legalcheck".equals(parts[2])) {
            legalCheck(exchange, user);
        } else if (parts.length == 3) {
            collection(exchange, user, parts[2]);
        } else {
            item(exchange, user, parts[2], parts[3]);
        }
    }

    private void legalCheck(HttpExchange exchange, Store.User user) throws IOException {
        JsonArray missing = new JsonArray();
        for (JsonObject stipulation : store.collection("catalog/stipulations")) {
            String key = stipulation.get("key").getAsString();
            boolean agreed = false;
            for (JsonObject agreement : store.collection("users/" + user.id + "/agreements")) {
                agreed |= agreement.has("key") && key.equals(agreement.get("key").getAsString()) && agreement.has("agreement")
                        && "agree".equals(agreement.get("agreement").getAsString());
            }
            if ("mandatory".equals(stipulation.get("necessity").getAsString()) && !agreed) {
                missing.add(key);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("missing", missing);
        send(exchange, missing.size() == 0 ? 200 : 409, answer);
    }

    /**
     * Registration (the root's "users" link; the app reads the root with a client-credentials
     * token, then posts here without one): creates the user from the e-mail and password of the
     * request and keeps the other fields as the profile, with a first health score; an e-mail that
     * is taken answers 409.
     */
    private void register(HttpExchange exchange) throws IOException {
        JsonObject request = jsonBody(exchange);
        String email = request.has("email") && !request.get("email").isJsonNull() ? request.get("email").getAsString() : "";
        String password = request.has("password") && !request.get("password").isJsonNull() ? request.get("password").getAsString() : "";
        if (email.isEmpty() || password.isEmpty()) {
            error(exchange, 400, "invalid_request");
            return;
        }
        Store.User user;
        synchronized (store) {
            if (store.userByEmail(email) != null) {
                error(exchange, 409, "email_taken");
                return;
            }
            user = store.addUser(email, password);
            for (Map.Entry<String, JsonElement> entry : request.entrySet()) {
                if (!"password".equals(entry.getKey()) && !"links".equals(entry.getKey()) && !"id".equals(entry.getKey())) {
                    user.profile.add(entry.getKey(), entry.getValue());
                }
            }
            HealthScoresHandler.firstScore(store, base(exchange), user);
        }
        send(exchange, 201, profileDocument(base(exchange), user));
    }

    private void profile(HttpExchange exchange, Store.User user) throws IOException {
        String method = method(exchange);
        if ("DELETE".equals(method)) {
            store.removeUser(user.id);
            noContent(exchange);
            return;
        }
        if ("PUT".equals(method) || "PATCH".equals(method) || "POST".equals(method)) {
            JsonObject changes = jsonBody(exchange);
            JsonElement password = changes.remove("password");
            JsonElement oldPassword = changes.remove("oldPassword");
            if (password != null && !password.isJsonNull()) {
                if (oldPassword == null || oldPassword.isJsonNull() || !user.password.equals(oldPassword.getAsString())) {
                    error(exchange, 403, "wrong_password");
                    return;
                }
                user.password = password.getAsString();
            }
            synchronized (store) {
                for (Map.Entry<String, JsonElement> entry : changes.entrySet()) {
                    if (!"links".equals(entry.getKey()) && !"id".equals(entry.getKey())) {
                        user.profile.add(entry.getKey(), entry.getValue());
                    }
                }
            }
        }
        send(exchange, 200, profileDocument(base(exchange), user));
    }

    /**
     * "users?ids=1,2": the profiles of the users asked for; the directory's search
     * (email=, name= or q=): the public users whose e-mail is the one given or whose name holds
     * the text.
     */
    private void users(HttpExchange exchange) throws IOException {
        String base = base(exchange);
        JsonArray data = new JsonArray();
        Map<String, String> query = query(exchange);
        String ids = query.get("ids");
        if (ids != null) {
            for (String id : ids.split(",")) {
                Store.User user = store.userById(id.trim());
                if (user != null) {
                    data.add(profileDocument(base, user));
                }
            }
        }
        String text = query.containsKey("q") ? query.get("q") : query.get("name");
        for (Store.User user : store.users()) {
            JsonObject profile = profileDocument(base, user);
            String name = profile.has("name") && profile.get("name").isJsonObject() ? profile.getAsJsonObject("name").get("displayName").getAsString() : "";
            if (ids == null && profile.get("public").getAsBoolean() && (user.email.equalsIgnoreCase(query.get("email"))
                    || text != null && name.toLowerCase().contains(text.trim().toLowerCase()))) {
                data.add(profile);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        answer.add("links", links(base, "self", "users"));
        send(exchange, 200, answer);
    }

    /** The profile as answered: the stored fields, the id, e-mail and links. */
    public static JsonObject profileDocument(String base, Store.User user) {
        JsonObject profile = user.profile.deepCopy();
        profile.addProperty("id", user.id);
        profile.addProperty("kind", "user");
        if (!profile.has("email")) {
            profile.addProperty("email", user.email);
        }
        if (!profile.has("public")) {
            profile.addProperty("public", false);
        }
        profile.addProperty("valid", true);
        if (profile.has("name") && profile.get("name").isJsonObject()
                && !profile.getAsJsonObject("name").has("displayName")) {
            JsonObject name = profile.getAsJsonObject("name");
            String first = name.has("firstName") ? name.get("firstName").getAsString() : "";
            String last = name.has("lastName") ? name.get("lastName").getAsString() : "";
            name.addProperty("displayName", (first + " " + last).trim());
        }
        // The rest of what the newer clients' UserNetwork reads as non-null.
        if (!profile.has("relation")) {
            profile.addProperty("relation", "self");
        }
        profile.addProperty("expirationTime", "2100-01-01T00:00:00Z");
        profile.addProperty("modificationTime", "2026-01-01T08:00:00Z");
        if (!profile.has("joinTime")) {
            profile.addProperty("joinTime", "2026-01-01T08:00:00Z");
        }
        profile.add("client", entity(base, "client", "app"));
        profile.add("creator", entity(base, "user", user.id));
        JsonArray links = new JsonArray();
        String self = base + "/users/" + user.id;
        links.add(link("self", self));
        for (String name : COLLECTIONS) {
            links.add(link(REL + name, self + "/" + name));
        }
        for (String name : TRACKER_COLLECTIONS) {
            links.add(link(TRACKER_REL + name, self + "/" + name));
        }
        profile.add("links", links);
        return profile;
    }

    /** A reference to another entity: kind, id and its self link. */
    private static JsonObject entity(String base, String kind, String id) {
        JsonObject entity = new JsonObject();
        entity.addProperty("kind", kind);
        entity.addProperty("id", id);
        JsonArray links = new JsonArray();
        links.add(link("self", base + "/" + kind + "s/" + id));
        entity.add("links", links);
        return entity;
    }

    /** Answers a read (or delete) of a user resource as stored; for handlers that write one. */
    void answerStored(HttpExchange exchange, Store.User user, String[] parts) throws IOException {
        if (parts.length == 3) {
            collection(exchange, user, parts[2]);
        } else {
            item(exchange, user, parts[2], parts[3]);
        }
    }

    private void collection(HttpExchange exchange, Store.User user, String name) throws IOException {
        String base = base(exchange);
        String path = "users/" + user.id + "/" + name;
        List<JsonObject> items = store.collection(path);
        String method = method(exchange);
        if ("POST".equals(method)) {
            send(exchange, 201, withBase(addItem(store, base, user, name, jsonBody(exchange)), base));
            return;
        }
        if (!"GET".equals(method)) {
            error(exchange, 405, "method not allowed");
            return;
        }
        answerItems(exchange, path, "summaries".equals(name) ? Summaries.of(store, user) : items);
    }

    private void item(HttpExchange exchange, Store.User user, String name, String id) throws IOException {
        String base = base(exchange);
        List<JsonObject> items = store.collection("users/" + user.id + "/" + name);
        JsonObject found = null;
        synchronized (store) {
            for (JsonObject item : items) {
                if (id.equals(item.get("id").getAsString())) {
                    found = item;
                }
            }
        }
        if (found == null) {
            error(exchange, 404, "no " + name + " " + id);
            return;
        }
        String method = method(exchange);
        if ("DELETE".equals(method)) {
            synchronized (store) {
                items.remove(found);
            }
            noContent(exchange);
            return;
        }
        if ("PUT".equals(method) || "PATCH".equals(method) || "POST".equals(method)) {
            JsonObject changes = jsonBody(exchange);
            synchronized (store) {
                for (Map.Entry<String, JsonElement> entry : changes.entrySet()) {
                    if (!"links".equals(entry.getKey()) && !"id".equals(entry.getKey())) {
                        found.add(entry.getKey(), entry.getValue());
                    }
                }
                found.addProperty("modificationTime", now());
            }
        }
        send(exchange, 200, withBase(found, base));
    }

    /**
     * Stores an item in one of the user's collections with the fields the server adds (id, kind,
     * valid, deletable, modificationTime, self link); a POST and a test's seed data go through it.
     */
    public static JsonObject addItem(Store store, String base, Store.User user, String name, JsonObject item) {
        String path = "users/" + user.id + "/" + name;
        String id = store.newId();
        item.addProperty("id", id);
        if (!item.has("kind")) {
            item.addProperty("kind", name.endsWith("s") ? name.substring(0, name.length() - 1) : name);
        }
        item.addProperty("valid", true);
        item.addProperty("deletable", true);
        item.addProperty("modificationTime", now());
        JsonArray links = new JsonArray();
        links.add(link("self", base + "/" + path + "/" + id));
        item.add("links", links);
        if (MovesHandler.MOVES.equals(name)) {
            item.add("subject", RelationsHandler.userRef(base, user.id));
            links.add(link(REL + "comments", base + "/" + CommentsHandler.COMMENTS + "/move/" + id));
        }
        synchronized (store) {
            store.collection(path).add(item);
        }
        return item;
    }
}
