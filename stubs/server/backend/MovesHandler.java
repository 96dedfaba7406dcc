/*
 * Part of the backend stand-in (see Backend): a user's samples and moves as the server keeps them.
 * "users/<id>/samples" takes a list of samples (location, heart, step...) and answers one status
 * per sample (an "upsert" replaces the stored sample of its type, originId and state, keeping its
 * id); a sample written to its own link ("users/<id>/samples/<sample>", the nutrition
 * answers) is changed as stored. A move posted to "users/<id>/moves", or changed through "users/<id>/moves/<move>" or
 * the root's "moves/<move>" (rels#moves), gets what the server works out from the user's location
 * and heart samples that fall in its segments (or between its time and end time), unless the move
 * brings the value itself (a manual entry): its samples (with the distance so far and the segment
 * index), distance, duration (the segments' time, so pauses do not count), speed, ascent,
 * descent and heart rate. A move names its owner as subject and links its comments (the root's "comments/move/<move>") and, for
 * its photos, the user's media ("users/<id>/media", MediaHandler). Reads answer what is stored.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class MovesHandler extends UsersHandler.ResourceHandler {

    public static final String MOVES = "moves";
    public static final String SAMPLES = "samples";

    public MovesHandler(Store store, UsersHandler users) {
        super(store, users);
    }

    /** The root's "moves/<move>": a move of any user, by its id; "moves": the caller's moves (or the asked move's owner's). */
    @Override
    protected void handle(HttpExchange exchange, Store.Token token, String path) throws IOException {
        String[] parts = path.split("/");
        if (parts.length == 1 && "GET".equals(method(exchange))) {
            // The root's collection: the caller's moves, read as the user's own (ids, types...); a
            // move of another user asked for by its id (a friend's move opened from the feed), as his.
            String ids = query(exchange).get("ids");
            Store.User owner = ids == null || ownerOf(ids) == null ? store.userById(token.userId) : ownerOf(ids);
            users.answerStored(exchange, owner, new String[]{"users", owner.id, MOVES});
            return;
        }
        Store.User owner = parts.length > 1 ? ownerOf(parts[1]) : null;
        if (owner == null) {
            error(exchange, 404, "no move " + path);
            return;
        }
        handle(exchange, token, owner, new String[]{"users", owner.id, MOVES, parts[1]});
    }

    @Override
    public void handle(HttpExchange exchange, Store.Token token, Store.User user, String[] parts) throws IOException {
        String method = method(exchange);
        if (parts.length > 4) {
            error(exchange, 404, "not found");
        } else if ("GET".equals(method) || "DELETE".equals(method) || SAMPLES.equals(parts[2]) && parts.length == 4) {
            users.answerStored(exchange, user, parts);
        } else if (SAMPLES.equals(parts[2]) && parts.length == 3) {
            postSamples(exchange, user);
        } else if (parts.length == 3) {
            JsonObject move = jsonBody(exchange);
            derive(user, move);
            UsersHandler.addItem(store, base(exchange), user, MOVES, move);
            move.getAsJsonArray("links").add(link(REL + "media", base(exchange) + "/users/" + user.id + "/" + MediaHandler.MEDIA));
            send(exchange, 201, UsersHandler.withBase(move, base(exchange)));
        } else {
            updateMove(exchange, user, parts[3]);
        }
    }

    private void postSamples(HttpExchange exchange, Store.User user) throws IOException {
        JsonElement body = JsonParser.parseString(body(exchange));
        JsonArray statuses = new JsonArray();
        for (JsonElement sample : body.isJsonArray() ? body.getAsJsonArray() : new JsonArray()) {
            // Type and state count too: a sleep stage is sent as "asleep" and as "bed", and an
            // exercise's heart and location points share their originIds.
            JsonObject posted = sample.getAsJsonObject();
            JsonObject stored = posted.get("originId") == null || !"upsert".equals(ChallengesHandler.str(posted, "operation")) ? null
                    : store.collection("users/" + user.id + "/" + SAMPLES).stream().filter(item -> java.util.stream.Stream.of("type", "originId", "state")
                    .allMatch(key -> java.util.Objects.equals(posted.get(key), item.get(key)))).findFirst().orElse(null);
            if (stored == null) {
                UsersHandler.addItem(store, base(exchange), user, SAMPLES, posted);
            } else {
                synchronized (store) {
                    posted.entrySet().forEach(entry -> stored.add(entry.getKey(), entry.getValue()));
                }
            }
            statuses.add("ok");
        }
        send(exchange, 200, statuses);
    }

    private void updateMove(HttpExchange exchange, Store.User user, String id) throws IOException {
        JsonObject move = find(user, id);
        if (move == null) {
            error(exchange, 404, "no move " + id);
            return;
        }
        JsonObject changes = jsonBody(exchange);
        synchronized (store) {
            for (Map.Entry<String, JsonElement> entry : changes.entrySet()) {
                if (!"links".equals(entry.getKey()) && !"id".equals(entry.getKey())) {
                    move.add(entry.getKey(), entry.getValue());
                }
            }
            move.addProperty("modificationTime", now());
            derive(user, move);
        }
        send(exchange, 200, UsersHandler.withBase(move, base(exchange)));
    }

    private JsonObject find(Store.User user, String id) {
        return ChallengesHandler.find(store, "users/" + user.id + "/" + MOVES, id);
    }

    private Store.User ownerOf(String moveId) {
        for (Store.User user : store.users()) {
            if (find(user, moveId) != null) {
                return user;
            }
        }
        return null;
    }

    /** What the server works out for a move from the user's samples in its segments. */
    void derive(Store.User user, JsonObject move) {
        List<long[]> segments = new ArrayList<>();
        if (move.has("segments") && move.get("segments").isJsonArray()) {
            for (JsonElement segment : move.getAsJsonArray("segments")) {
                addSegment(segments, segment.getAsJsonObject());
            }
        } else {
            addSegment(segments, move);
        }
        if (segments.isEmpty()) {
            return;
        }
        List<JsonObject> located = new ArrayList<>();
        double heartRates = 0;
        int heartCount = 0;
        synchronized (store) {
            for (JsonObject sample : store.collection("users/" + user.id + "/" + SAMPLES)) {
                int segment = segmentOf(segments, millis(sample.get("time")));
                if (segment < 0) {
                    continue;
                }
                String type = string(sample.get("type"));
                if ("location".equals(type)) {
                    JsonObject copy = sample.deepCopy();
                    copy.addProperty("segment", segment);
                    located.add(copy);
                } else if ("heart".equals(type) && sample.has("heartRate")) {
                    heartRates += sample.get("heartRate").getAsDouble();
                    heartCount++;
                }
            }
        }
        located.sort(Comparator.comparingLong(s -> millis(s.get("time"))));
        double distance = 0;
        double ascent = 0;
        double descent = 0;
        JsonObject previous = null;
        JsonArray samples = new JsonArray();
        for (JsonObject sample : located) {
            if (previous != null && previous.get("segment").getAsInt() == sample.get("segment").getAsInt()) {
                distance += meters(previous, sample);
                double climb = number(sample, "elevation") - number(previous, "elevation");
                ascent += Math.max(0, climb);
                descent += Math.max(0, -climb);
            }
            JsonObject point = new JsonObject();
            for (String field : new String[]{"time", "lat", "lng", "elevation", "speed", "segment"}) {
                if (sample.has(field)) {
                    point.add(field, sample.get(field));
                }
            }
            point.addProperty("distance", distance);
            samples.add(point);
            previous = sample;
        }
        long duration = 0;
        for (long[] segment : segments) {
            duration += (segment[1] - segment[0]) / 1000;
        }
        if (samples.size() > 0) {
            move.add("samples", samples);
            putIfAbsent(move, "distance", distance);
            putIfAbsent(move, "ascent", ascent);
            putIfAbsent(move, "descent", descent);
        }
        putIfAbsent(move, "duration", duration);
        if (move.has("distance") && duration > 0) {
            putIfAbsent(move, "speed", move.get("distance").getAsDouble() / duration);
        }
        if (heartCount > 0) {
            putIfAbsent(move, "heartRate", Math.round(heartRates / heartCount));
        }
    }

    private static void addSegment(List<long[]> segments, JsonObject span) {
        long start = millis(span.get("time"));
        long end = millis(span.get("endTime"));
        if (start > 0 && end >= start) {
            segments.add(new long[]{start, end});
        }
    }

    private static int segmentOf(List<long[]> segments, long time) {
        for (int i = 0; i < segments.size(); i++) {
            if (time >= segments.get(i)[0] && time <= segments.get(i)[1]) {
                return i;
            }
        }
        return -1;
    }

    private static void putIfAbsent(JsonObject move, String field, double value) {
        if (!move.has(field) || move.get(field).isJsonNull()) {
            move.addProperty(field, value);
        }
    }

    /** The great-circle distance between two located samples, in metres. */
    private static double meters(JsonObject from, JsonObject to) {
        double lat1 = Math.toRadians(number(from, "lat"));
        double lat2 = Math.toRadians(number(to, "lat"));
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(number(to, "lng") - number(from, "lng"));
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static double number(JsonObject object, String field) {
        return object.has(field) && !object.get(field).isJsonNull() ? object.get(field).getAsDouble() : 0;
    }

    private static String string(JsonElement element) {
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private static long millis(JsonElement time) {
        String text = string(time);
        if (text == null) {
            return -1;
        }
        try {
            return Instant.parse(text).toEpochMilli();
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
