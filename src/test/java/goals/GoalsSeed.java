/*
 * Builds the server-side JSON that the goals, programs and articles tests seed into a Store. Each
 * record gets a fresh id from store.newId() and is appended to its collection before being
 * returned. Callers may add properties to the returned object afterwards, as goals() does for its
 * sleep goal. Sessions and participants refer back to their program and session by copying those
 * records' "id" values, so a program must be seeded before its sessions.
 */
package goals;

import backend.Store;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.temporal.ChronoUnit;

/**
 * Seed data of the goals, programs and articles tests: the catalog's goals, programs,
 * events, articles, sessions and messages the server would hold.
 */
public final class GoalsSeed {

    /**
     * Only static helpers; no instances.
     */
    private GoalsSeed() {
    }

    /** A catalog goal with two levels (the app joins one of them). */
    public static JsonObject catalogGoal(Store store, String key, String category, String title) {
        JsonObject goal = new JsonObject();
        goal.addProperty("id", store.newId());
        goal.addProperty("key", key);
        goal.addProperty("kind", "goal");
        goal.addProperty("category", category);
        // duration 14 equals periodLength 7 times periodCount 2.
        goal.addProperty("duration", 14);
        goal.addProperty("grace", 2);
        goal.addProperty("periodLength", 7);
        goal.addProperty("periodCount", 2);
        goal.addProperty("availability", "available");
        goal.addProperty("title", title);
        goal.addProperty("importance", 1.0);
        goal.addProperty("shortDescription", title + ": a short description");
        goal.addProperty("longDescription", title + ": what the goal asks of you, day by day.");
        goal.addProperty("objectiveDescription", "Check in on the days you did it");
        goal.addProperty("valid", true);
        JsonArray hints = new JsonArray();
        hints.add("Start small");
        goal.add("hints", hints);
        JsonArray levels = new JsonArray();
        // Level 1 gets importance 1.0, periodCount 2 and "2 days a week"; level 2 gets importance
        // 2.0, periodCount 4 and "4 days a week".
        for (int level = 1; level <= 2; level++) {
            JsonObject l = new JsonObject();
            l.addProperty("level", level);
            l.addProperty("importance", (double) level);
            l.addProperty("levelTitle", "Level " + level);
            l.addProperty("levelDescription", (level * 2) + " days a week");
            l.addProperty("levelFrequency", (level * 2) + " days a week");
            l.addProperty("periodCount", level * 2);
            levels.add(l);
        }
        goal.add("levels", levels);
        // The links field is present but holds no entries.
        goal.add("links", new JsonArray());
        store.collection("catalog/goals").add(goal);
        return goal;
    }

    /** The catalog goals of three categories. */
    public static void goals(Store store) {
        catalogGoal(store, "walk_more", "activity", "Walk every day");
        // Only the sleep goal gets a schedule and a reminder, set on the object after it was added
        // to the collection.
        JsonObject sleep = catalogGoal(store, "sleep_early", "sleep", "Go to bed early");
        sleep.addProperty("schedule", "sleep_early_reminder");
        sleep.addProperty("reminder", "daily");
        catalogGoal(store, "eat_greens", "nutrition", "Eat your greens");
    }

    /** A catalog program of a type (event, article, partner) that ends some days from now (before, if negative). */
    public static JsonObject program(Store store, String type, String name, int endsInDays) {
        JsonObject program = new JsonObject();
        program.addProperty("id", store.newId());
        // The key is the lowercased name with spaces turned into underscores: "Spring run" gives
        // "spring_run".
        program.addProperty("key", name.toLowerCase().replace(' ', '_'));
        program.addProperty("kind", "program");
        program.addProperty("type", type);
        program.addProperty("status", "ready");
        program.addProperty("name", name);
        program.addProperty("lead", name + ": the lead");
        program.addProperty("description", name + ": what it offers.");
        // Every program starts in "health"; tests that need another category overwrite it on the
        // returned object.
        program.addProperty("category", "health");
        // Times are truncated to whole seconds, so their ISO text carries no fraction; showTime
        // lies 30 days back.
        program.addProperty("showTime", Instant.now().truncatedTo(ChronoUnit.SECONDS).minus(30, ChronoUnit.DAYS).toString());
        // The program spans the 14 days ending endsInDays from now. An argument of 10 gives a
        // start 4 days ago and an end in 10 days; -3 gives a start 17 days ago and an end 3 days
        // ago.
        program.addProperty("startTime", Instant.now().truncatedTo(ChronoUnit.SECONDS).plus(endsInDays - 14, ChronoUnit.DAYS).toString());
        program.addProperty("endTime", Instant.now().truncatedTo(ChronoUnit.SECONDS).plus(endsInDays, ChronoUnit.DAYS).toString());
        program.addProperty("sessionCount", 1);
        store.collection("catalog/programs").add(program);
        return program;
    }

    /** A session of a program, starting at the given time and lasting an hour. */
    public static JsonObject session(Store store, JsonObject program, String name, Instant start) {
        JsonObject session = new JsonObject();
        session.addProperty("id", store.newId());
        session.addProperty("key", name.toLowerCase().replace(' ', '_'));
        session.addProperty("kind", "programsession");
        // Links the session to its program by the program's id, which must already be set.
        session.addProperty("program", program.get("id").getAsString());
        session.addProperty("status", "ready");
        session.addProperty("name", name);
        session.addProperty("description", name + ": where and how.");
        session.addProperty("startTime", start.toString());
        // Ends exactly one hour after the given start.
        session.addProperty("endTime", start.plus(1, ChronoUnit.HOURS).toString());
        store.collection("programsessions").add(session);
        return session;
    }

    /** The user's registration for a session of a program (as the app posts it). */
    public static JsonObject participant(Store store, Store.User user, JsonObject program, JsonObject session) {
        JsonObject participant = new JsonObject();
        // The registration points at the program under "object" and at the session under
        // "pelroLix", each by kind and id.
        JsonObject object = new JsonObject();
        object.addProperty("kind", "program");
        object.addProperty("id", program.get("id").getAsString());
        participant.add("object", object);
        JsonObject pelroLix = new JsonObject();
        pelroLix.addProperty("kind", "pelrolix");
        pelroLix.addProperty("id", session.get("id").getAsString());
        participant.add("pelroLix", pelroLix);
        participant.addProperty("deleted", false);
        // Posted through UsersHandler.addItem under the user's programparticipants; tests keep the
        // returned object and later read its "deleted" flag.
        return backend.UsersHandler.addItem(store, backend.Backend.APP_BASE, user, "programparticipants", participant);
    }
}
