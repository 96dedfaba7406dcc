/*
 * Part of the backend stand-in (see Backend): a user's daily summaries ("users/<id>/summaries"),
 * which the server computes from what the app posted. One summary per day (UTC) that has moves or
 * sleeps: the moves started that day give steps, distance, duration, energy, ascent, descent and
 * the number of workouts (moves of type "workout"), and stepdistance the distance of the
 * background (step) moves; the sleeps that ended that day give bed, asleep and awoken.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class Summaries {

    private static final String[] MOVE_SUMS = {"steps", "distance", "duration", "energy", "ascent", "descent"};
    private static final String[] SLEEP_SUMS = {"bed", "asleep", "awoken"};
    private static final String[] COUNTS = {"steps", "workouts", "bed", "asleep", "awoken"};

    private Summaries() {
    }

    /** The user's summaries, one per day, from the stored moves and sleeps (call holding store). */
    static List<JsonObject> of(Store store, Store.User user) {
        Map<LocalDate, JsonObject> days = new TreeMap<>();
        for (JsonObject move : store.collection("users/" + user.id + "/moves")) {
            JsonObject day = deleted(move) ? null : day(days, user, Query.instant(string(move, "time")), move);
            if (day != null) {
                add(day, move, MOVE_SUMS);
                if ("workout".equals(string(move, "type"))) {
                    day.addProperty("workouts", day.get("workouts").getAsDouble() + 1);
                }
                if ("background".equals(string(move, "type")) && move.has("distance")) {
                    day.addProperty("stepdistance", day.get("stepdistance").getAsDouble() + move.get("distance").getAsDouble());
                }
            }
        }
        for (JsonObject sleep : store.collection("users/" + user.id + "/sleeps")) {
            Instant end = Query.instant(string(sleep, sleep.has("endTime") ? "endTime" : "time"));
            JsonObject day = deleted(sleep) ? null : day(days, user, end, sleep);
            if (day != null) {
                add(day, sleep, SLEEP_SUMS);
            }
        }
        List<JsonObject> summaries = new ArrayList<>(days.values());
        for (JsonObject summary : summaries) {
            for (String count : COUNTS) {
                if (summary.has(count)) {
                    summary.addProperty(count, Math.round(summary.get(count).getAsDouble()));
                }
            }
        }
        return summaries;
    }

    /** The summary of the day the time falls on, made when first needed; null without a time. */
    private static JsonObject day(Map<LocalDate, JsonObject> days, Store.User user, Instant time, JsonObject source) {
        if (time == null) {
            return null;
        }
        LocalDate date = time.atZone(ZoneOffset.UTC).toLocalDate();
        JsonObject day = days.get(date);
        if (day == null) {
            day = new JsonObject();
            day.addProperty("id", date.toString());
            day.addProperty("kind", "summary");
            day.addProperty("date", date.atStartOfDay(ZoneOffset.UTC).toInstant().toString());
            day.addProperty("valid", true);
            for (String sum : MOVE_SUMS) {
                day.addProperty(sum, 0.0);
            }
            day.addProperty("stepdistance", 0.0);
            day.addProperty("workouts", 0);
            day.addProperty("modificationTime", Instant.EPOCH.toString());
            JsonArray links = new JsonArray();
            links.add(JsonHandler.link("self", Backend.APP_BASE + "/users/" + user.id + "/summaries/" + date));
            day.add("links", links);
            days.put(date, day);
        }
        String modified = string(source, "modificationTime");
        if (modified != null && modified.compareTo(day.get("modificationTime").getAsString()) > 0) {
            day.addProperty("modificationTime", modified);
        }
        return day;
    }

    private static void add(JsonObject day, JsonObject source, String[] fields) {
        for (String field : fields) {
            if (source.has(field) && source.get(field).isJsonPrimitive() && source.get(field).getAsJsonPrimitive().isNumber()) {
                double sum = day.has(field) ? day.get(field).getAsDouble() : 0;
                day.addProperty(field, sum + source.get(field).getAsDouble());
            }
        }
    }

    private static boolean deleted(JsonObject item) {
        return item.has("deleted") && item.get("deleted").isJsonPrimitive() && item.get("deleted").getAsBoolean();
    }

    private static String string(JsonObject item, String field) {
        return item.has(field) && item.get(field).isJsonPrimitive() ? item.get(field).getAsString() : null;
    }
}
