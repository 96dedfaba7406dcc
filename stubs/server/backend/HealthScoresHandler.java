/*
 * Part of the backend stand-in (see Backend): what the server computes from the users' health
 * scores. "data" (the root's rels#data) links its "aggregates"; "data/aggregates" (the app asks
 * collections=healthscores, selectors=none, before, limit) answers one aggregate per day that has
 * a score, newest first: the distribution (mean, count, std, percentiles 1..99) of each user's
 * newest score up to that day, of its components and of its subscores. A POST to one of a user's
 * health scores ("users/<id>/healthscores/<id>", body {"deltaDays": -n}) answers that score with
 * its delta to the user's newest score n days earlier ("delta": score, scoreFrom, scoreTo;
 * "subdeltas" per component and subscore); without an earlier score there is no delta.
 * Scoring itself is not rebuilt: a registered user gets a first score (firstScore), today, at one
 * plain starting value for the score, its components and its subscores.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class HealthScoresHandler extends UsersHandler.ResourceHandler {

    public static final String DATA = "data";
    public static final String HEALTHSCORES = "healthscores";

    /** The first score's one value, for the score, its components and its subscores. */
    public static final double STARTING_VALUE = 500.0;

    /**
     * Stores a newly registered user's first score, as the server gives every user one: today, the
     * components home's rows read and the subscores the score screens read, all at STARTING_VALUE.
     */
    public static void firstScore(Store store, String base, Store.User user) {
        JsonObject score = new JsonObject();
        score.addProperty("date", java.time.LocalDate.now(ZoneOffset.UTC) + "T00:00:00Z");
        score.addProperty("score", STARTING_VALUE);
        JsonObject components = new JsonObject();
        for (String name : new String[] {"body", "feelings", "lifestyle"}) {
            components.addProperty(name, STARTING_VALUE);
        }
        score.add("components", components);
        JsonObject subscores = new JsonObject();
        for (String name : new String[] {"movement", "nutrition", "obesity", "sleep", "depression", "peldenia", "mindfulness",
                "wellness", "stress", "smoking"}) {
            subscores.addProperty(name, STARTING_VALUE);
        }
        score.add("subscores", subscores);
        UsersHandler.addItem(store, base, user, HEALTHSCORES, score);
    }

    public HealthScoresHandler(Store store, UsersHandler users) {
        super(store, users);
    }

    @Override
    protected void handle(HttpExchange exchange, String path) throws IOException {
        if (!authorizeRead(exchange)) {
            return;
        }
        if (path.equals(DATA)) {
            JsonObject data = new JsonObject();
            data.add("data", new JsonArray());
            data.add("links", links(base(exchange), "self", DATA, REL + "aggregates", DATA + "/aggregates"));
            send(exchange, 200, data);
        } else if (path.equals(DATA + "/aggregates")) {
            aggregates(exchange);
        } else {
            error(exchange, 404, "not found: " + path);
        }
    }

    private void aggregates(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        Instant before = query.containsKey("before") ? Query.instant(query.get("before")) : null;
        List<JsonObject> aggregates = new ArrayList<>();
        synchronized (store) {
            TreeSet<Instant> days = new TreeSet<>();
            for (Store.User user : store.users()) {
                for (JsonObject score : store.collection("users/" + user.id + "/" + HEALTHSCORES)) {
                    Instant time = Query.time(score);
                    if (time != null && (before == null || time.isBefore(before))) {
                        days.add(time.truncatedTo(ChronoUnit.DAYS));
                    }
                }
            }
            for (Instant day : days) {
                List<JsonObject> scores = new ArrayList<>();
                for (Store.User user : store.users()) {
                    JsonObject newest = newest(user, day.plus(1, ChronoUnit.DAYS));
                    if (newest != null) {
                        scores.add(newest);
                    }
                }
                aggregates.add(aggregate(day, scores));
            }
        }
        answerItems(exchange, DATA + "/aggregates", aggregates);
    }

    private static JsonObject aggregate(Instant day, List<JsonObject> scores) {
        JsonObject aggregate = new JsonObject();
        aggregate.addProperty("id", day.atZone(ZoneOffset.UTC).toLocalDate().toString());
        aggregate.addProperty("kind", "aggregate");
        aggregate.addProperty("collection", HEALTHSCORES);
        aggregate.addProperty("selector", "none");
        aggregate.addProperty("date", day.toString());
        aggregate.addProperty("valid", true);
        aggregate.add("score", distribution(scores, null, "score"));
        for (String part : new String[] {"components", "subscores"}) {
            JsonObject parts = new JsonObject();
            for (JsonObject score : scores) {
                if (score.has(part) && score.get(part).isJsonObject()) {
                    for (String name : score.getAsJsonObject(part).keySet()) {
                        parts.add(name, distribution(scores, part, name));
                    }
                }
            }
            aggregate.add(part, parts);
        }
        aggregate.add("links", new JsonArray());
        return aggregate;
    }

    /** Mean, count, standard deviation and percentiles 1..99 of one value of the scores. */
    private static JsonObject distribution(List<JsonObject> scores, String part, String name) {
        List<Double> values = new ArrayList<>();
        for (JsonObject score : scores) {
            Double value = value(score, part, name);
            if (value != null) {
                values.add(value);
            }
        }
        values.sort(null);
        double mean = values.stream().mapToDouble(Double::doubleValue).average().orElse(0);
        double variance = values.stream().mapToDouble(v -> (v - mean) * (v - mean)).average().orElse(0);
        JsonArray percentiles = new JsonArray();
        for (int p = 1; p < 100 && !values.isEmpty(); p++) {
            percentiles.add(Math.round(values.get((int) Math.min(values.size() - 1, Math.floor(p / 100.0 * values.size())))));
        }
        JsonObject distribution = new JsonObject();
        distribution.addProperty("mean", mean);
        distribution.addProperty("count", values.size());
        distribution.addProperty("std", Math.sqrt(variance));
        distribution.add("percentiles", percentiles);
        return distribution;
    }

    private static Double value(JsonObject score, String part, String name) {
        JsonObject holder = part == null ? score : score.has(part) && score.get(part).isJsonObject() ? score.getAsJsonObject(part) : null;
        JsonElement value = holder == null ? null : holder.get(name);
        return value != null && value.isJsonPrimitive() && value.getAsJsonPrimitive().isNumber() ? value.getAsDouble() : null;
    }

    /** The user's newest score before the time (call holding store). */
    private JsonObject newest(Store.User user, Instant before) {
        JsonObject newest = null;
        for (JsonObject score : store.collection("users/" + user.id + "/" + HEALTHSCORES)) {
            Instant time = Query.time(score);
            if (time != null && time.isBefore(before) && (newest == null || time.isAfter(Query.time(newest)))) {
                newest = score;
            }
        }
        return newest;
    }

    @Override
    public void handle(HttpExchange exchange, Store.Token token, Store.User user, String[] parts) throws IOException {
        if (parts.length != 4 || !"POST".equals(method(exchange))) {
            users.answerStored(exchange, user, parts);
            return;
        }
        JsonObject body = jsonBody(exchange);
        int deltaDays = body.has("deltaDays") ? body.get("deltaDays").getAsInt() : 0;
        JsonObject answer = null;
        synchronized (store) {
            for (JsonObject score : store.collection("users/" + user.id + "/" + HEALTHSCORES)) {
                if (parts[3].equals(score.get("id").getAsString())) {
                    answer = withBase(score, base(exchange));
                    Instant time = Query.time(score);
                    JsonObject earlier = time == null ? null : newest(user, time.plus(deltaDays + 1, ChronoUnit.DAYS).truncatedTo(ChronoUnit.DAYS));
                    if (earlier != null && earlier != score) {
                        JsonObject delta = new JsonObject();
                        delta.addProperty("score", Math.round(value(score, null, "score") - value(earlier, null, "score")));
                        delta.addProperty("scoreFrom", Math.round(value(earlier, null, "score")));
                        delta.addProperty("scoreTo", Math.round(value(score, null, "score")));
                        answer.add("delta", delta);
                        JsonObject subdeltas = new JsonObject();
                        for (String part : new String[] {"components", "subscores"}) {
                            for (String name : score.has(part) ? score.getAsJsonObject(part).keySet() : List.<String>of()) {
                                Double to = value(score, part, name);
                                Double from = value(earlier, part, name);
                                if (to != null && from != null) {
                                    subdeltas.addProperty(name, Math.round(to - from));
                                }
                            }
                        }
                        answer.add("subdeltas", subdeltas);
                    }
                }
            }
        }
        if (answer == null) {
            error(exchange, 404, "no " + HEALTHSCORES + " " + parts[3]);
        } else {
            send(exchange, 200, answer);
        }
    }
}
