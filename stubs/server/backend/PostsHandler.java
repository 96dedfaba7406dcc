/*
 * Part of the backend stand-in (see Backend): a user's posts ("users/<id>/posts", the profile's
 * rels#posts), made as the server makes them from what the users posted: each move or medium
 * whose sharing reaches the user's friends ({"sharing": {"user": true}}) is a post with the item
 * as its object and its owner as subject, and so is each challenge a user created or joined
 * (ChallengesHandler). Posts and their objects link their comments (CommentsHandler): a challenge
 * post's comments are the post's own. "shares=user" asks for the feed (the user's posts and
 * those of the users they follow), otherwise the user's own posts; newest first, "before" and
 * "limit" page them, with a "next" link while more are left. "posts/<post id>" answers one.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class PostsHandler extends JsonHandler implements UsersHandler.UserResource {

    /** The user collections whose shared items are posts. */
    private static final String[] SOURCES = {"moves", "media"};

    public PostsHandler(Store store) {
        super(store);
    }

    @Override
    public void handle(HttpExchange exchange, Store.Token token, Store.User user, String[] parts) throws IOException {
        if (!"GET".equals(method(exchange))) {
            error(exchange, 405, "method not allowed");
            return;
        }
        String base = base(exchange);
        Map<String, String> query = query(exchange);
        List<String> authors = new ArrayList<>();
        authors.add(user.id);
        if ("user".equals(query.get("shares"))) {
            authors.addAll(RelationsHandler.leaderIds(store, user.id));
        }
        List<JsonObject> posts = new ArrayList<>();
        synchronized (store) {
            for (String author : authors) {
                for (String source : SOURCES) {
                    for (JsonObject item : store.collection("users/" + author + "/" + source)) {
                        if (shared(item)) {
                            posts.add(post(base, user.id, author, item.deepCopy()));
                        }
                    }
                }
                for (JsonObject challenge : store.collection(ChallengesHandler.CHALLENGES)) {
                    if (author.equals(RelationsHandler.str(challenge, "creatorId")) && !ChallengesHandler.isDeleted(challenge)) {
                        posts.add(post(base, user.id, author,
                                ChallengesHandler.document(store, base, ChallengesHandler.CHALLENGES, challenge)));
                    }
                }
                for (JsonObject participant : store.collection(ChallengesHandler.PARTICIPANTS)) {
                    if (author.equals(RelationsHandler.str(participant, "subjectId")) && !ChallengesHandler.isDeleted(participant)) {
                        JsonObject object = ChallengesHandler.document(store, base, ChallengesHandler.PARTICIPANTS, participant);
                        object.addProperty("time", participant.get("joinTime").getAsString());
                        posts.add(post(base, user.id, author, object));
                    }
                }
            }
        }
        posts.sort(Comparator.comparing((JsonObject post) -> post.get("time").getAsString()).reversed());
        if (parts.length > 3) {
            for (JsonObject post : posts) {
                if (parts[3].equals(post.get("id").getAsString())) {
                    send(exchange, 200, post);
                    return;
                }
            }
            error(exchange, 404, "no post " + parts[3]);
            return;
        }
        String before = query.get("before");
        int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : 250;
        JsonArray data = new JsonArray();
        String last = null;
        boolean more = false;
        for (JsonObject post : posts) {
            String time = post.get("time").getAsString();
            if (before != null && time.compareTo(before) >= 0) {
                continue;
            }
            if (data.size() == limit) {
                more = true;
                break;
            }
            data.add(post);
            last = time;
        }
        String self = "users/" + user.id + "/posts";
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        JsonArray links = links(base, "self", self);
        if (more) {
            StringBuilder next = new StringBuilder(base + "/" + self + "?limit=" + limit + "&before=")
                    .append(URLEncoder.encode(last, StandardCharsets.UTF_8));
            if (query.containsKey("shares")) {
                next.append("&shares=").append(URLEncoder.encode(query.get("shares"), StandardCharsets.UTF_8));
            }
            links.add(link("next", next.toString()));
        }
        answer.add("links", links);
        answer.addProperty("count", data.size());
        send(exchange, 200, answer);
    }

    private static boolean shared(JsonObject item) {
        return item.has("sharing") && item.get("sharing").isJsonObject()
                && item.getAsJsonObject("sharing").has("user")
                && item.getAsJsonObject("sharing").get("user").getAsBoolean();
    }

    private JsonObject post(String base, String userId, String author, JsonObject item) {
        JsonObject object = item;
        int likes = TagsHandler.likeCount(store, item.get("id").getAsString(), RelationsHandler.str(item, "kind"));
        if (likes > 0) {
            JsonObject likeTags = new JsonObject();
            likeTags.addProperty("value", "like");
            likeTags.addProperty("count", likes);
            JsonArray tags = new JsonArray();
            tags.add(likeTags);
            object.add("tags", tags);
        }
        JsonObject subject = RelationsHandler.userRef(base, author);
        object.add("subject", subject);
        String time = item.has("time") ? item.get("time").getAsString() : item.get("modificationTime").getAsString();
        JsonObject post = new JsonObject();
        String id = "post" + item.get("id").getAsString();
        post.addProperty("id", id);
        post.addProperty("kind", "post");
        post.addProperty("time", time);
        post.addProperty("modificationTime", item.has("modificationTime") ? item.get("modificationTime").getAsString() : time);
        post.add("subject", subject);
        post.add("object", object);
        if (item.has("sharing")) {
            post.add("sharing", item.get("sharing"));
        }
        post.addProperty("valid", true);
        post.add("links", links(base, "self", "users/" + userId + "/posts/" + id,
                REL + "comments", CommentsHandler.COMMENTS + "/post/" + id));
        String kind = RelationsHandler.str(object, "kind");
        if (!object.has("links")) {
            object.add("links", new JsonArray());
        }
        if ("move".equals(kind) || "medium".equals(kind)) {
            object.getAsJsonArray("links").add(link(REL + "comments",
                    base + "/" + CommentsHandler.COMMENTS + "/" + kind + "/" + item.get("id").getAsString()));
        }
        return post;
    }
}
