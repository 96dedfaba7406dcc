/*
 * Part of the backend stand-in (see Backend): challenges, their participants and teams, stored as
 * the app sends them with the fields the server adds.
 *   challenges[/<id>]                       the root's rels#challenges: GET (filtered by ids,
 *                                           deleted, startFrom/startBefore, endFrom/endBefore,
 *                                           showFrom/showBefore, sharingSubjectIds; counts), POST
 *                                           creates one (the user is its creator), POST to one
 *                                           changes it (its creator), DELETE removes it (its creator)
 *   challenges/<id>/challengeparticipants   GET its participants (teamIds; rankFrom, rankBefore: the
 *                                           leaderboard, each with its rank and value), POST joins
 *   challenges/<id>/challengeteams          GET its teams, POST adds one ({name})
 *   challenges/<id>/media                   GET its media (types, deleted), POST adds the user's
 *                                           photo ({time, type}); its picture is then POSTed to
 *                                           challengemedia/<id> (the medium's self link), which
 *                                           keeps it with a thumbnail scaled from it
 *   challengeparticipants[/<id>]            the root's rels#challengeparticipants (ids); POST to one
 *                                           changes it (custom) or joins again, DELETE leaves
 *   challengeteams[/<id>]                   GET, POST (rename), DELETE a team (no members left)
 *   users/<id>/challengeparticipants        the user's participations (the profile's link), with
 *                                           objectIds (their challenges) and the challenge times
 *                                           as filters
 *   users/<id>/challenges                   the challenges the user created or joined; POST creates
 *                                           one (as the root's challenges do)
 * A challenge carries its media (those not deleted).
 * Rules: a challenge has a name and ends after it starts, and a new one ends in the future; one
 * joins before its end, once (a second join answers 409; a participant who left is deleted and
 * joins again through its own link); a challenge with teams is joined through one of its teams,
 * and a member of one team cannot join another (400); team names are unique in a challenge (409);
 * only a challenge with teams has teams.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Routes each request by splitting its path: the first segment picks the challenge, media,
 * participant or team family, and the second an item found by a linear search of the Store's
 * collections. Reads go through list, which filters under the store lock and renders each item
 * with document; document derives counts, ranks, values and references from the other collections
 * at answer time instead of storing them. Writes check their rules first and then change or add
 * stored objects while holding the store lock. Uploaded picture bytes live in a map of this
 * handler instance rather than in the Store, so a new Backend, which registers a new handler,
 * starts without them.
 */
public class ChallengesHandler extends JsonHandler implements UsersHandler.UserResource {

    /**
     * Used as the Store collection name, the URL path segment and the link relation suffix alike.
     */
    public static final String CHALLENGES = "challenges";
    public static final String PARTICIPANTS = "challengeparticipants";
    public static final String TEAMS = "challengeteams";
    /** A challenge's photos and header ("challenges/<id>/media", read by the details). */
    public static final String MEDIA = "challengemedia";

    /** The uploaded pictures by medium id: content type and bytes. */
    private final Map<String, Object[]> pictures = new java.util.concurrent.ConcurrentHashMap<>();

    public ChallengesHandler(Store store) {
        super(store);
    }

    @Override
    protected void handle(HttpExchange exchange, Store.Token token, String path) throws IOException {
        // parts[0] is the family and parts[1], when present, an item id;
        // "challenges/12/challengeparticipants" gives three parts, and "challengemedia/7/content"
        // gives three with the sub-path last.
        String[] parts = path.split("/");
        String base = base(exchange);
        String method = method(exchange);
        // Only the challenges family has sub-collections; the media, participant and team families
        // are handled after this branch.
        if (parts[0].equals(CHALLENGES)) {
            if (parts.length == 1) {
                if ("POST".equals(method)) {
                    create(exchange, base, token.userId, jsonBody(exchange));
                } else {
                    list(exchange, base, CHALLENGES, null);
                }
                return;
            }
            // find ignores the deleted flag, so a deleted challenge is still answered (with valid
            // false) rather than 404.
            JsonObject challenge = find(store, CHALLENGES, parts[1]);
            if (challenge == null) {
                error(exchange, 404, "no challenge " + parts[1]);
            } else if (parts.length == 2) {
                challenge(exchange, base, token, challenge);
            } else if (parts[2].equals(PARTICIPANTS)) {
                if ("POST".equals(method)) {
                    join(exchange, base, token.userId, challenge, jsonBody(exchange));
                } else {
                    // Scoped by the id from the path; deleted participants are hidden only by
                    // list's deleted filter.
                    list(exchange, base, PARTICIPANTS, p -> parts[1].equals(str(p, "challengeId")));
                }
            } else if (parts[2].equals(TEAMS)) {
                if ("POST".equals(method)) {
                    addTeam(exchange, base, token.userId, challenge, jsonBody(exchange));
                } else {
                    list(exchange, base, TEAMS, t -> parts[1].equals(str(t, "challengeId")));
                }
            } else if (parts[2].equals("media") && "POST".equals(method)) {
                addMedium(exchange, base, token.userId, challenge, jsonBody(exchange));
            } else if (parts[2].equals("media")) {
                list(exchange, base, MEDIA, m -> parts[1].equals(str(m, "challengeId")));
            } else {
                error(exchange, 404, "not found: " + path);
            }
            return;
        }
        // Reached for the families routed straight to this handler: challengeparticipants,
        // challengeteams and challengemedia.
        if (parts.length == 1) {
            list(exchange, base, parts[0], null);
            return;
        }
        JsonObject item = find(store, parts[0], parts[1]);
        if (item == null) {
            error(exchange, 404, "no " + parts[0] + " " + parts[1]);
        } else if (parts[0].equals(MEDIA)) {
            medium(exchange, base, token, item, parts.length > 2);
        } else if (parts[0].equals(PARTICIPANTS)) {
            participant(exchange, base, token, item);
        } else {
            // Only challengeteams remains among the contexts Backend registers this handler on.
            team(exchange, base, token, item);
        }
    }

    /** A photo of the user in the challenge: its fields (time, type) first, its picture then. */
    private void addMedium(HttpExchange exchange, String base, String userId, JsonObject challenge, JsonObject request)
            throws IOException {
        // The request object itself becomes the stored medium, so fields the client sent are kept,
        // while id, kind, challengeId and creatorId overwrite any client values.
        JsonObject medium = request;
        synchronized (store) {
            medium.addProperty("id", store.newId());
            medium.addProperty("kind", "medium");
            medium.addProperty("challengeId", str(challenge, "id"));
            medium.addProperty("creatorId", userId);
            // formats starts empty and is filled only when the picture bytes are POSTed to the
            // medium's own link.
            medium.add("formats", new JsonArray());
            medium.addProperty("modificationTime", now());
            store.collection(MEDIA).add(medium);
        }
        send(exchange, 201, document(store, base, MEDIA, medium));
    }

    /**
     * "challengemedia/<id>": POST of the picture's bytes (its uploader) stores them as the medium's
     * image format, whose href "challengemedia/<id>/content" answers them, and a thumbnail scaled
     * from them ("challengemedia/<id>/thumbnail"); DELETE (its uploader) marks the
     * medium deleted; GET answers it.
     */
    private void medium(HttpExchange exchange, String base, Store.Token token, JsonObject medium, boolean content)
            throws IOException {
        String method = method(exchange);
        String id = str(medium, "id");
        if (content) {
            // The key is the medium id, plus "/thumbnail" when the path ends so;
            // "challengemedia/7/content" reads key "7" and "challengemedia/7/thumbnail" reads
            // "7/thumbnail", and any other sub-path also reads "7".
            Object[] picture = pictures.get(id + (exchange.getRequestURI().getPath().endsWith("/thumbnail") ? "/thumbnail" : ""));
            if (picture == null) {
                error(exchange, 404, "no picture " + id);
                return;
            }
            byte[] bytes = (byte[]) picture[1];
            exchange.getResponseHeaders().set("Content-Type", (String) picture[0]);
            // For HttpServer a length of 0 means a chunked body of unknown size and -1 means no
            // body, so an empty picture is sent as -1.
            exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
        } else if ("GET".equals(method)) {
            send(exchange, 200, document(store, base, MEDIA, medium));
        } else if (!token.userId.equals(str(medium, "creatorId"))) {
            error(exchange, 403, "not the user's medium");
        } else if ("DELETE".equals(method)) {
            synchronized (store) {
                medium.addProperty("deleted", true);
            }
            noContent(exchange);
        } else {
            // Any method other than GET and DELETE is taken as the upload, with the request's
            // Content-Type stored as the picture's type.
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] bytes = exchange.getRequestBody().readAllBytes();
            // The bytes are kept before scaling, so a body no image reader recognises still
            // becomes the image format, only without a thumbnail.
            pictures.put(id, new Object[] {type, bytes});
            byte[] thumbnail = thumbnail(bytes);
            synchronized (store) {
                // Formats are added under the store lock because other requests render this medium
                // from the shared collection.
                medium.getAsJsonArray("formats").add(format("image", type, base + "/" + MEDIA + "/" + id + "/content"));
                if (thumbnail != null) {
                    pictures.put(id + "/thumbnail", new Object[] {"image/png", thumbnail});
                    medium.getAsJsonArray("formats").add(format("thumbnail", "image/png", base + "/" + MEDIA + "/" + id + "/thumbnail"));
                }
            }
            send(exchange, 200, document(store, base, MEDIA, medium));
        }
    }

    /**
     * One entry of a medium's formats array: its kind (image or thumbnail), content type and the
     * href that serves the bytes.
     */
    private static JsonObject format(String type, String contentType, String href) {
        JsonObject format = new JsonObject();
        format.addProperty("type", type);
        format.addProperty("contentType", contentType);
        format.addProperty("href", href);
        return format;
    }

    /** The picture scaled to at most 200 pixels a side, as PNG; null when it is no picture. */
    private static byte[] thumbnail(byte[] picture) throws IOException {
        // ImageIO.read gives null when no installed reader recognises the bytes, which is the
        // no-picture case.
        java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(picture));
        if (image == null) {
            return null;
        }
        // The longer side is capped at 200 and pictures are never enlarged: 800x600 gives scale
        // 0.25 and 200x150, while 100x50 keeps scale 1.
        double scale = Math.min(1, 200.0 / Math.max(image.getWidth(), image.getHeight()));
        // The floor of 1 keeps a thin picture from scaling a side to 0, which BufferedImage
        // rejects: 1000x2 scales to 200x0.4, truncated to 0, then raised to 1.
        int width = Math.max(1, (int) (image.getWidth() * scale));
        int height = Math.max(1, (int) (image.getHeight() * scale));
        // An RGB image has no alpha channel, so transparent parts of the source come out black in
        // the PNG.
        java.awt.image.BufferedImage small = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D graphics = small.createGraphics();
        graphics.drawImage(image, 0, 0, width, height, null);
        graphics.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(small, "png", out);
        return out.toByteArray();
    }

    /** "users/<id>/challengeparticipants" and "users/<id>/challenges". */
    @Override
    public void handle(HttpExchange exchange, Store.Token token, Store.User user, String[] parts) throws IOException {
        String base = base(exchange);
        // parts[0] is "users" and parts[1] the user id, so parts[2] names the resource;
        // UsersHandler routes only challengeparticipants and challenges here.
        if (parts[2].equals(PARTICIPANTS)) {
            if (parts.length > 3) {
                JsonObject item = find(store, PARTICIPANTS, parts[3]);
                if (item == null) {
                    error(exchange, 404, "no participant " + parts[3]);
                } else {
                    participant(exchange, base, token, item);
                }
                return;
            }
            // Scoped to the user in the path; the token's user is not compared here.
            list(exchange, base, PARTICIPANTS, p -> user.id.equals(str(p, "subjectId")));
            return;
        }
        if ("POST".equals(method(exchange))) {
            // The created challenge's creator is the path's user, not the token's.
            create(exchange, base, user.id, jsonBody(exchange));
            return;
        }
        // Ids of challenges the user still takes part in; a participation marked deleted does not
        // count, so a challenge the user left is listed only if the user created it.
        List<String> joined = new ArrayList<>();
        synchronized (store) {
            for (JsonObject participant : store.collection(PARTICIPANTS)) {
                if (user.id.equals(str(participant, "subjectId")) && !isDeleted(participant)) {
                    joined.add(str(participant, "challengeId"));
                }
            }
        }
        list(exchange, base, CHALLENGES, c -> user.id.equals(str(c, "creatorId")) || joined.contains(str(c, "id")));
    }

    // ---- reading ---------------------------------------------------------------------------

    private void list(HttpExchange exchange, String base, String name, java.util.function.Predicate<JsonObject> scope)
            throws IOException {
        Map<String, String> query = query(exchange);
        // A null filter list passes every item in the test below.
        List<String> ids = RelationsHandler.split(query.get("ids"));
        List<String> sharing = RelationsHandler.split(query.get("sharingSubjectIds"));
        List<String> teams = RelationsHandler.split(query.get("teamIds"));
        List<String> objects = RelationsHandler.split(query.get("objectIds"));
        boolean withDeleted = "true".equals(query.get("deleted"));
        // Without a limit parameter at most 250 items are answered.
        int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : 250;
        JsonArray data = new JsonArray();
        synchronized (store) {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject item : store.collection(name)) {
                // Time filters read the owning challenge's times; for participants, teams and
                // media it is looked up, and if it is not found times is null and the item passes
                // the time filters.
                JsonObject times = name.equals(CHALLENGES) ? item : find(store, CHALLENGES, str(item, "challengeId"));
                // deleted=true adds deleted items to the live ones rather than answering only
                // deleted ones.
                if ((scope == null || scope.test(item))
                        && (ids == null || ids.contains(str(item, "id")))
                        && (withDeleted || !isDeleted(item))
                        && (sharing == null || sharedWith(item, sharing))
                        && (teams == null || teams.contains(str(item, "teamId")))
                        && (objects == null || objects.contains(str(item, "challengeId")))
                        && (times == null || inRange(times, query))
                        && inRanks(store, name, item, query)) {
                    found.add(item);
                }
            }
            if (query.containsKey("rankFrom") || query.containsKey("rankBefore")) {
                // rankFrom: downward from the rank; rankBefore: the nearest above it first.
                int order = query.containsKey("rankFrom") ? 1 : -1;
                // With ranks 1 to 5, rankFrom=2 keeps 2, 3, 4, 5 in that order, and rankBefore=4
                // keeps 1, 2, 3 ordered 3, 2, 1; each comparison recomputes both ranks.
                found.sort((a, b) -> order * Integer.compare(rank(store, a), rank(store, b)));
            }
            // The limit is applied after sorting, so rankBefore=4 with limit=2 answers ranks 3 and
            // 2.
            for (JsonObject item : found.subList(0, Math.min(limit, found.size()))) {
                data.add(document(store, base, name, item));
            }
        }
        if (query.containsKey("counts")) {
            // The count is the size of data, taken after the limit was applied.
            JsonObject entry = countsEntry(data.size());
            data = new JsonArray();
            data.add(entry);
        }
        RelationsHandler.sendCollection(exchange, base, name, data);
    }

    /** The leaderboard's filters: a participant's rank from rankFrom on, or before rankBefore. */
    private static boolean inRanks(Store store, String name, JsonObject item, Map<String, String> query) {
        // Only participant lists use rank bounds; other collections, and queries without either
        // bound, pass every item.
        if (!name.equals(PARTICIPANTS) || !(query.containsKey("rankFrom") || query.containsKey("rankBefore"))) {
            return true;
        }
        int rank = rank(store, item);
        // rankFrom is inclusive and rankBefore exclusive: rankFrom=3 with rankBefore=6 keeps ranks
        // 3, 4 and 5.
        return (!query.containsKey("rankFrom") || rank >= Integer.parseInt(query.get("rankFrom")))
                && (!query.containsKey("rankBefore") || rank < Integer.parseInt(query.get("rankBefore")));
    }

    /**
     * A participant's value: the sum of the challenge's type field (steps, distance, ...) over the
     * participant's items of the challenge's collection (moves, ...) that start within its dates.
     */
    static double value(Store store, JsonObject participant) {
        // The challenge's type names the numeric field to sum and its collection names the user's
        // sub-collection, so type steps with collection moves sums steps over
        // users/<subjectId>/moves.
        JsonObject challenge = find(store, CHALLENGES, str(participant, "challengeId"));
        String field = str(challenge, "type");
        double sum = 0;
        // A challenge that is not found also gives null here; with value 0 for everyone, all
        // participants tie and rank falls back to stored order.
        if (field == null || str(challenge, "collection") == null) {
            return sum;
        }
        for (JsonObject item : store.collection("users/" + str(participant, "subjectId") + "/" + str(challenge, "collection"))) {
            String time = str(item, "time");
            // Items that are deleted, have no time or whose field is not a primitive are skipped;
            // the start bound is inclusive and the end exclusive, so an item timed exactly at
            // endTime is left out.
            if (item.has(field) && item.get(field).isJsonPrimitive() && time != null && !isDeleted(item)
                    && !Instant.parse(time).isBefore(Instant.parse(str(challenge, "startTime")))
                    && Instant.parse(time).isBefore(Instant.parse(str(challenge, "endTime")))) {
                sum += item.get(field).getAsDouble();
            }
        }
        return sum;
    }

    /** 1 plus the challenge's other participants ahead: a higher value, or the same and joined earlier. */
    static int rank(Store store, JsonObject participant) {
        // Each call computes the values of every live participant of the challenge, a pass over
        // all their items.
        double value = value(store, participant);
        int rank = 1;
        List<JsonObject> all = store.collection(PARTICIPANTS);
        for (JsonObject other : all) {
            // other != participant compares identity, which holds because callers pass the stored
            // object from the collection.
            if (other != participant && !isDeleted(other) && str(participant, "challengeId").equals(str(other, "challengeId"))) {
                double otherValue = value(store, other);
                // Ties go to the participant stored earlier, which is join order since join
                // appends and a rejoin reuses the stored object; values 10, 20, 20 in that order
                // give ranks 3, 1, 2.
                if (otherValue > value || (otherValue == value && all.indexOf(other) < all.indexOf(participant))) {
                    rank++;
                }
            }
        }
        return rank;
    }

    /** The time filters: the challenge's start, end and show times against the query's bounds. */
    private static boolean inRange(JsonObject challenge, Map<String, String> query) {
        // The From bounds are inclusive lower bounds and the Before bounds exclusive upper bounds;
        // a challenge lacking the field passes that bound.
        return after(challenge, "startTime", query.get("startFrom")) && before(challenge, "startTime", query.get("startBefore"))
                && after(challenge, "endTime", query.get("endFrom")) && before(challenge, "endTime", query.get("endBefore"))
                && after(challenge, "showTime", query.get("showFrom")) && before(challenge, "showTime", query.get("showBefore"));
    }

    private static boolean after(JsonObject item, String field, String bound) {
        return bound == null || str(item, field) == null || !Instant.parse(str(item, field)).isBefore(Instant.parse(bound));
    }

    private static boolean before(JsonObject item, String field, String bound) {
        return bound == null || str(item, field) == null || Instant.parse(str(item, field)).isBefore(Instant.parse(bound));
    }

    private static boolean sharedWith(JsonObject challenge, List<String> subjectIds) {
        // A challenge without a sharing object or subjects array never matches, so a
        // sharingSubjectIds filter hides it.
        JsonElement sharing = challenge.get("sharing");
        if (sharing == null || !sharing.isJsonObject() || !sharing.getAsJsonObject().has("subjects")) {
            return false;
        }
        for (JsonElement subject : sharing.getAsJsonObject().getAsJsonArray("subjects")) {
            if (subject.isJsonObject() && subjectIds.contains(str(subject.getAsJsonObject(), "id"))) {
                return true;
            }
        }
        return false;
    }

    static boolean isDeleted(JsonObject item) {
        // A missing deleted field means the item is live.
        return item.has("deleted") && item.get("deleted").getAsBoolean();
    }

    static String str(JsonObject object, String name) {
        // A null object, such as a challenge that was not found, gives null instead of throwing.
        return object == null ? null : RelationsHandler.str(object, name);
    }

    static JsonObject find(Store store, String name, String id) {
        // Java monitors are reentrant, so callers that already hold the store lock (list,
        // document) can call this; a null id gives null.
        synchronized (store) {
            for (JsonObject item : store.collection(name)) {
                if (id != null && id.equals(str(item, "id"))) {
                    return item;
                }
            }
        }
        return null;
    }

    /** An item as answered: the stored fields, the references and links the server adds. */
    static JsonObject document(Store store, String base, String name, JsonObject item) {
        return document(store, base, name, item, true);
    }

    /** An item as answered; a challenge referred to by one of its media carries no media. */
    private static JsonObject document(Store store, String base, String name, JsonObject item, boolean withMedia) {
        // Works on a deep copy, so the fields removed and added for the answer never reach the
        // stored item.
        JsonObject answer = item.deepCopy();
        String id = str(item, "id");
        answer.addProperty("valid", !isDeleted(item));
        JsonArray links = links(base, "self", name + "/" + id);
        if (name.equals(CHALLENGES)) {
            // creatorId is replaced by a user reference, answered both as creator and as subject.
            answer.remove("creatorId");
            JsonObject creator = RelationsHandler.userRef(base, str(item, "creatorId"));
            answer.add("creator", creator);
            answer.add("subject", creator);
            int participants = 0;
            int teams = 0;
            JsonArray media = new JsonArray();
            synchronized (store) {
                for (JsonObject medium : store.collection(MEDIA)) {
                    // Only live media of this challenge are listed, each rendered as its own
                    // document.
                    if (withMedia && id.equals(str(medium, "challengeId")) && !isDeleted(medium)) {
                        media.add(document(store, base, MEDIA, medium));
                    }
                }
                for (JsonObject participant : store.collection(PARTICIPANTS)) {
                    if (id.equals(str(participant, "challengeId")) && !isDeleted(participant)) {
                        participants++;
                    }
                }
                // Teams are counted whatever their fields say, since a deleted team is taken out
                // of the collection rather than marked.
                for (JsonObject team : store.collection(TEAMS)) {
                    if (id.equals(str(team, "challengeId"))) {
                        teams++;
                    }
                }
            }
            answer.addProperty("participantCount", participants);
            answer.addProperty("teamCount", teams);
            answer.add("media", media);
            links.add(link(REL + PARTICIPANTS, base + "/" + CHALLENGES + "/" + id + "/" + PARTICIPANTS));
            links.add(link(REL + TEAMS, base + "/" + CHALLENGES + "/" + id + "/" + TEAMS));
            links.add(link(REL + "media", base + "/" + CHALLENGES + "/" + id + "/media"));
            links.add(link(REL + "comments", base + "/" + CommentsHandler.COMMENTS + "/challenge/" + id));
        } else {
            answer.remove("challengeId");
            // Participants and teams embed the full challenge with its media, while media embed it
            // without, which ends the recursion challenge to medium to challenge.
            answer.add("object", challengeRef(store, base, str(item, "challengeId"), !name.equals(MEDIA)));
            if (name.equals(PARTICIPANTS)) {
                answer.remove("subjectId");
                answer.remove("teamId");
                answer.add("subject", RelationsHandler.userRef(base, str(item, "subjectId")));
                if (!isDeleted(item)) {
                    // rank and values are computed fresh for live participants only; a participant
                    // who left answers with the stored empty values array and no rank.
                    answer.addProperty("rank", rank(store, item));
                    JsonArray values = new JsonArray();
                    values.add(value(store, item));
                    answer.add("values", values);
                }
                // The team is a bare reference with kind, id and a self link, not the stored
                // team's fields.
                if (str(item, "teamId") != null) {
                    JsonObject team = new JsonObject();
                    team.addProperty("kind", "challengeteam");
                    team.addProperty("id", str(item, "teamId"));
                    team.add("links", links(base, "self", TEAMS + "/" + str(item, "teamId")));
                    answer.add("team", team);
                }
                links.add(link(REL + "comments", base + "/" + CommentsHandler.COMMENTS + "/challengeparticipant/" + id));
            } else {
                answer.remove("creatorId");
                answer.add("subject", RelationsHandler.userRef(base, str(item, "creatorId")));
                if (name.equals(TEAMS)) {
                    // A team's participant link reuses the challenge's participant list filtered
                    // by teamIds=<team id>.
                    links.add(link(REL + PARTICIPANTS, base + "/" + CHALLENGES + "/" + str(item, "challengeId") + "/"
                            + PARTICIPANTS + "?teamIds=" + id));
                }
            }
        }
        answer.add("links", links);
        return answer;
    }

    private static JsonObject challengeRef(Store store, String base, String challengeId, boolean withMedia) {
        JsonObject challenge = find(store, CHALLENGES, challengeId);
        if (challenge != null) {
            return document(store, base, CHALLENGES, challenge, withMedia);
        }
        // A challenge that is not found is answered as a bare reference with kind and id only.
        JsonObject ref = new JsonObject();
        ref.addProperty("kind", "challenge");
        ref.addProperty("id", challengeId);
        return ref;
    }

    // ---- writing ---------------------------------------------------------------------------

    private void create(HttpExchange exchange, String base, String userId, JsonObject request) throws IOException {
        String problem = checkTimes(request, true);
        // A missing or blank name replaces any time problem, so only one message is answered, with
        // the name taking precedence.
        if (str(request, "name") == null || str(request, "name").trim().isEmpty()) {
            problem = "bad 'name' value";
        }
        if (problem != null) {
            error(exchange, 400, problem);
            return;
        }
        JsonObject challenge = new JsonObject();
        // Every client field except links and id is copied, so the server alone assigns the id,
        // and kind and creatorId are overwritten next.
        for (Map.Entry<String, JsonElement> field : request.entrySet()) {
            if (!"links".equals(field.getKey()) && !"id".equals(field.getKey())) {
                challenge.add(field.getKey(), field.getValue());
            }
        }
        challenge.addProperty("kind", "challenge");
        challenge.addProperty("creatorId", userId);
        // checkTeam and addTeam read hasTeams to decide whether teams are allowed, so it is always
        // stored.
        if (!challenge.has("hasTeams")) {
            challenge.addProperty("hasTeams", false);
        }
        stamp(challenge);
        synchronized (store) {
            // The id is assigned in the same lock as the add, so no other request sees the
            // challenge without one.
            challenge.addProperty("id", store.newId());
            store.collection(CHALLENGES).add(challenge);
        }
        send(exchange, 201, document(store, base, CHALLENGES, challenge));
    }

    /** Null when the request's times are fine: an end after the start, and for a new one in the future. */
    private static String checkTimes(JsonObject challenge, boolean isNew) {
        String start = str(challenge, "startTime");
        String end = str(challenge, "endTime");
        // A new challenge needs both times, reported as an endTime problem; a change lacking one
        // is not checked.
        if (start == null || end == null) {
            return isNew ? "bad 'endTime' value" : null;
        }
        Instant endTime = Instant.parse(end);
        // && binds tighter than ||: the check fails when the end is not after the start, or when
        // the challenge is new and ends at or before now, so equal start and end always fail.
        if (!endTime.isAfter(Instant.parse(start)) || isNew && !endTime.isAfter(Instant.now())) {
            return "bad 'endTime' value";
        }
        return null;
    }

    private void challenge(HttpExchange exchange, String base, Store.Token token, JsonObject challenge) throws IOException {
        String method = method(exchange);
        if ("GET".equals(method)) {
            send(exchange, 200, document(store, base, CHALLENGES, challenge));
            return;
        }
        // Every method other than GET is for the creator only.
        if (!token.userId.equals(str(challenge, "creatorId"))) {
            error(exchange, 403, "only the creator changes a challenge");
            return;
        }
        // Deletion only marks the challenge; it stays findable and its participants and teams stay
        // stored.
        if ("DELETE".equals(method)) {
            synchronized (store) {
                challenge.addProperty("deleted", true);
                stamp(challenge);
            }
            noContent(exchange);
            return;
        }
        // Changes are merged into a copy first, so a rejected time range leaves the stored
        // challenge untouched; null values, links and id are ignored, so sending null does not
        // clear a field.
        JsonObject changes = jsonBody(exchange);
        JsonObject changed = challenge.deepCopy();
        for (Map.Entry<String, JsonElement> field : changes.entrySet()) {
            if (!"links".equals(field.getKey()) && !"id".equals(field.getKey()) && !field.getValue().isJsonNull()) {
                changed.add(field.getKey(), field.getValue());
            }
        }
        String problem = checkTimes(changed, false);
        if (problem != null) {
            error(exchange, 400, problem);
            return;
        }
        synchronized (store) {
            // Fields are written back onto the stored object rather than replacing it, since the
            // collection and the rank order rely on that same object.
            for (Map.Entry<String, JsonElement> field : changed.entrySet()) {
                challenge.add(field.getKey(), field.getValue());
            }
            stamp(challenge);
        }
        send(exchange, 200, document(store, base, CHALLENGES, challenge));
    }

    private void join(HttpExchange exchange, String base, String userId, JsonObject challenge, JsonObject request)
            throws IOException {
        String end = str(challenge, "endTime");
        // A challenge without endTime stays open to joining.
        if (isDeleted(challenge) || end != null && !Instant.parse(end).isAfter(Instant.now())) {
            error(exchange, 400, "bad 'object' value: the challenge is over");
            return;
        }
        // team must be an object carrying an id; any other shape counts as no team.
        JsonObject requested = request.has("team") && request.get("team").isJsonObject() ? request.getAsJsonObject("team") : null;
        String teamId = str(requested, "id");
        String problem = checkTeam(challenge, teamId, userId);
        if (problem != null) {
            error(exchange, 400, problem);
            return;
        }
        JsonObject participant = new JsonObject();
        synchronized (store) {
            // This duplicate check ignores the deleted flag and runs in the same lock as the add,
            // so two concurrent joins by one user cannot both succeed.
            for (JsonObject other : store.collection(PARTICIPANTS)) {
                if (userId.equals(str(other, "subjectId")) && str(challenge, "id").equals(str(other, "challengeId"))) {
                    error(exchange, 409, "conflict");
                    return;
                }
            }
            participant.addProperty("id", store.newId());
            participant.addProperty("kind", "challengeparticipant");
            participant.addProperty("challengeId", str(challenge, "id"));
            participant.addProperty("subjectId", userId);
            if (teamId != null) {
                participant.addProperty("teamId", teamId);
            }
            if (request.has("custom")) {
                participant.add("custom", request.get("custom"));
            }
            participant.addProperty("joinTime", now());
            // values is stored empty; answers compute the participant's values in document.
            participant.add("values", new JsonArray());
            participant.addProperty("deleted", false);
            stamp(participant);
            store.collection(PARTICIPANTS).add(participant);
        }
        send(exchange, 201, document(store, base, PARTICIPANTS, participant));
    }

    /** Null when the team fits: one of the challenge's own when it has teams, none otherwise, and no other team. */
    private String checkTeam(JsonObject challenge, String teamId, String userId) {
        // A missing hasTeams counts as false.
        boolean hasTeams = challenge.has("hasTeams") && challenge.get("hasTeams").getAsBoolean();
        if (!hasTeams) {
            return teamId == null ? null : "bad 'team' value: the challenge has no teams";
        }
        // On a team challenge a null teamId finds no team and gives the bad team message.
        JsonObject team = find(store, TEAMS, teamId);
        if (team == null || !str(challenge, "id").equals(str(team, "challengeId"))) {
            return "bad 'team' value";
        }
        synchronized (store) {
            for (JsonObject other : store.collection(PARTICIPANTS)) {
                // Only a live participation of this user in this challenge on a different team
                // blocks; one on the same team passes here and join then answers it as a
                // duplicate.
                if (userId.equals(str(other, "subjectId")) && str(challenge, "id").equals(str(other, "challengeId"))
                        && !isDeleted(other) && !teamId.equals(str(other, "teamId"))) {
                    return "bad 'team' value: a member of another team";
                }
            }
        }
        return null;
    }

    private void participant(HttpExchange exchange, String base, Store.Token token, JsonObject participant)
            throws IOException {
        String method = method(exchange);
        if ("GET".equals(method)) {
            send(exchange, 200, document(store, base, PARTICIPANTS, participant));
            return;
        }
        // Changing or leaving needs the participant's own user; GET is open to any token.
        if (!token.userId.equals(str(participant, "subjectId"))) {
            error(exchange, 403, "not the user's participation");
            return;
        }
        // Leaving keeps the stored object, so its id and its place in the collection, which
        // decides ties in rank, survive a rejoin.
        if ("DELETE".equals(method)) {
            synchronized (store) {
                participant.addProperty("deleted", true);
                stamp(participant);
            }
            noContent(exchange);
            return;
        }
        JsonObject changes = jsonBody(exchange);
        JsonObject challenge = find(store, CHALLENGES, str(participant, "challengeId"));
        // Any change sent to a participant who left rejoins it: the team is checked again and
        // joinTime reset.
        if (isDeleted(participant)) {
            // Joining again after leaving.
            JsonObject requested = changes.has("team") && changes.get("team").isJsonObject() ? changes.getAsJsonObject("team") : null;
            String problem = checkTeam(challenge, str(requested, "id"), token.userId);
            if (problem != null) {
                error(exchange, 400, problem);
                return;
            }
            synchronized (store) {
                participant.addProperty("deleted", false);
                participant.addProperty("joinTime", now());
                // The old team is dropped before the requested one is set, so a rejoin without a
                // team leaves none.
                participant.remove("teamId");
                if (requested != null) {
                    participant.addProperty("teamId", str(requested, "id"));
                }
            }
        }
        synchronized (store) {
            // custom is replaced whole when present; the body's other fields are ignored.
            if (changes.has("custom")) {
                participant.add("custom", changes.get("custom"));
            }
            stamp(participant);
        }
        send(exchange, 200, document(store, base, PARTICIPANTS, participant));
    }

    private void addTeam(HttpExchange exchange, String base, String userId, JsonObject challenge, JsonObject request)
            throws IOException {
        String name = str(request, "name");
        // Checked before the name, so a team sent to a challenge without teams reports the object
        // even with a blank name.
        if (!(challenge.has("hasTeams") && challenge.get("hasTeams").getAsBoolean())) {
            error(exchange, 400, "bad 'object' value: the challenge has no teams");
            return;
        }
        if (name == null || name.trim().isEmpty()) {
            error(exchange, 400, "bad 'name' value");
            return;
        }
        JsonObject team = new JsonObject();
        synchronized (store) {
            // The clash check runs in the same lock as the add and compares trimmed names ignoring
            // case, so "Red " clashes with "red".
            if (teamNamed(str(challenge, "id"), name) != null) {
                error(exchange, 409, "conflict");
                return;
            }
            team.addProperty("id", store.newId());
            team.addProperty("kind", "challengeteam");
            team.addProperty("name", name.trim());
            team.addProperty("challengeId", str(challenge, "id"));
            team.addProperty("creatorId", userId);
            stamp(team);
            store.collection(TEAMS).add(team);
        }
        send(exchange, 201, document(store, base, TEAMS, team));
    }

    /**
     * Callers hold the store lock; this walks the team list without taking it.
     */
    private JsonObject teamNamed(String challengeId, String name) {
        for (JsonObject team : store.collection(TEAMS)) {
            // Stored names are already trimmed, so trimming the asked name is enough; a team with
            // no name never matches, as equalsIgnoreCase gives false for null.
            if (challengeId.equals(str(team, "challengeId")) && name.trim().equalsIgnoreCase(str(team, "name"))) {
                return team;
            }
        }
        return null;
    }

    private void team(HttpExchange exchange, String base, Store.Token token, JsonObject team) throws IOException {
        String method = method(exchange);
        if ("GET".equals(method)) {
            send(exchange, 200, document(store, base, TEAMS, team));
            return;
        }
        JsonObject challenge = find(store, CHALLENGES, str(team, "challengeId"));
        // The challenge's creator or the team's own creator may change or delete it; if the
        // challenge is not found, only the team's creator passes.
        if (!token.userId.equals(str(challenge, "creatorId")) && !token.userId.equals(str(team, "creatorId"))) {
            error(exchange, 403, "only the challenge's creator changes its teams");
            return;
        }
        if ("DELETE".equals(method)) {
            synchronized (store) {
                for (JsonObject participant : store.collection(PARTICIPANTS)) {
                    // Any live member blocks removal; participants who left keep their teamId but
                    // do not block.
                    if (str(team, "id").equals(str(participant, "teamId")) && !isDeleted(participant)) {
                        error(exchange, 400, "bad 'team' value: the team has members");
                        return;
                    }
                }
                // Teams are removed outright, unlike the other families, which are only marked
                // deleted.
                store.collection(TEAMS).remove(team);
            }
            noContent(exchange);
            return;
        }
        String name = str(jsonBody(exchange), "name");
        synchronized (store) {
            // A missing or blank name leaves the name as is, and the request then only restamps
            // the team.
            if (name != null && !name.trim().isEmpty()) {
                JsonObject other = teamNamed(str(team, "challengeId"), name);
                // Finding the team itself is no clash, so renaming a team to its own name in
                // another case works.
                if (other != null && other != team) {
                    error(exchange, 409, "conflict");
                    return;
                }
                team.addProperty("name", name.trim());
            }
            stamp(team);
        }
        send(exchange, 200, document(store, base, TEAMS, team));
    }

    private static void stamp(JsonObject item) {
        // One now() serves both fields, so a new item gets equal time and modificationTime; time
        // is set only at the first stamp and modificationTime on every write.
        String now = now();
        if (!item.has("time")) {
            item.addProperty("time", now);
        }
        item.addProperty("modificationTime", now);
    }
}
