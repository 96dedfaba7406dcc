/*
 * Part of the backend stand-in (see Backend): the goals a user joins from the catalog.
 * - "users/<id>/goals" (the profile's rels#goals): GET answers the user's goals, narrowed by the
 *   "statuses" the app asks for (a "counts" query answers their number); POST {goal, level} joins
 *   a catalog goal: the server makes the user's goal from the catalog goal and the chosen level
 *   (status ongoing, from today for the goal's duration, an empty calendar).
 * - "goals/<id>" (the root's rels#goals, the token's user): POST {calendar: [...]} checks in, the
 *   days sent replace the stored days of the same date, and the goal is completed (with its
 *   completion time) once it holds as many complete days as its level asks (periodCount); POST
 *   {status} changes the status (the app quits with "abandoned").
 * - "catalog/goals": the catalog's goals as the token's user sees them: a goal the user follows
 *   (ongoing or in grace) is "active", the others keep their catalog availability.
 * - "users/<id>/schedules" (the profile's rels#schedules): a goal whose catalog entry names a
 *   schedule gets the user's open schedule of that key when joined (reminder off). GET narrows by
 *   "outputEvent" and "status" and leaves out deleted schedules unless "deleted" is asked for; a
 *   POST {time} to a schedule turns its reminder on at that time, a DELETE turns it off (the
 *   schedule stays, deleted).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GoalsHandler extends JsonHandler implements UsersHandler.UserResource {

    public GoalsHandler(Store store) {
        super(store);
    }

    /** The root's goals link ("goals/<id>") and the catalog's goals ("catalog/goals"). */
    @Override
    protected void handle(HttpExchange exchange, Store.Token token, String path) throws IOException {
        Store.User user = store.userById(token.userId);
        String[] parts = path.split("/");
        if (parts[0].equals("catalog")) {
            if (parts.length > 2) {
                answerCollection(exchange, "catalog/goals", parts[2]);
            } else {
                catalog(exchange, user);
            }
        } else if (parts.length == 2 && user != null) {
            handle(exchange, user, "goals", parts[1]);
        } else {
            error(exchange, 404, "not found: " + path);
        }
    }

    @Override
    public void handle(HttpExchange exchange, Store.Token token, Store.User user, String[] parts) throws IOException {
        handle(exchange, user, parts[2], parts.length > 3 ? parts[3] : null);
    }

    /** Answers "users/<user>/<name>" (id null) or "users/<user>/<name>/<id>". */
    private void handle(HttpExchange exchange, Store.User user, String name, String id) throws IOException {
        if (name.equals("schedules")) {
            schedules(exchange, user, id);
            return;
        }
        String base = base(exchange);
        String method = method(exchange);
        if (id == null && "POST".equals(method)) {
            JsonObject request = jsonBody(exchange);
            JsonObject goal = join(store, base, user, request.get("goal").getAsString(), request.get("level").getAsInt());
            if (goal == null) {
                error(exchange, 404, "no catalog goal " + request.get("goal"));
            } else {
                send(exchange, 201, goal);
            }
            return;
        }
        if (id == null) {
            List<String> statuses = query(exchange).containsKey("statuses")
                    ? Arrays.asList(query(exchange).get("statuses").split(",")) : null;
            JsonArray data = new JsonArray();
            synchronized (store) {
                for (JsonObject goal : store.collection(path(user))) {
                    if (statuses == null || statuses.contains(goal.get("status").getAsString())) {
                        data.add(goal.deepCopy());
                    }
                }
            }
            answer(exchange, data, path(user));
            return;
        }
        JsonObject goal = find(user, id);
        if (goal == null) {
            error(exchange, 404, "no goal " + id);
            return;
        }
        if ("POST".equals(method) || "PUT".equals(method)) {
            JsonObject request = jsonBody(exchange);
            synchronized (store) {
                if (request.has("calendar")) {
                    checkIn(goal, request.getAsJsonArray("calendar"));
                }
                if (request.has("status")) {
                    goal.add("status", request.get("status"));
                }
                goal.addProperty("modificationTime", now());
            }
        }
        send(exchange, 200, goal.deepCopy());
    }

    private void schedules(HttpExchange exchange, Store.User user, String id) throws IOException {
        String path = "users/" + user.id + "/schedules";
        if (id == null) {
            java.util.Map<String, String> query = query(exchange);
            JsonArray data = new JsonArray();
            synchronized (store) {
                for (JsonObject schedule : store.collection(path)) {
                    if (matches(schedule, "outputEvent", query.get("outputEvent"))
                            && matches(schedule, "status", query.get("status"))
                            && (schedule.get("valid").getAsBoolean() || "true".equals(query.get("deleted")))) {
                        data.add(schedule.deepCopy());
                    }
                }
            }
            answer(exchange, data, path);
            return;
        }
        JsonObject schedule = null;
        synchronized (store) {
            for (JsonObject item : store.collection(path)) {
                if (id.equals(item.get("id").getAsString())) {
                    schedule = item;
                }
            }
        }
        if (schedule == null) {
            error(exchange, 404, "no schedule " + id);
            return;
        }
        String method = method(exchange);
        synchronized (store) {
            if ("POST".equals(method) || "PUT".equals(method)) {
                schedule.add("time", jsonBody(exchange).get("time"));
                schedule.addProperty("valid", true);
            } else if ("DELETE".equals(method)) {
                schedule.addProperty("valid", false);
            }
            schedule.addProperty("modificationTime", now());
        }
        if ("DELETE".equals(method)) {
            noContent(exchange);
        } else {
            send(exchange, 200, schedule.deepCopy());
        }
    }

    private static boolean matches(JsonObject item, String field, String wanted) {
        return wanted == null || item.has(field) && wanted.equals(item.get(field).getAsString());
    }

    /** The catalog's goals with the availability the user has for each. */
    private void catalog(HttpExchange exchange, Store.User user) throws IOException {
        JsonArray data = new JsonArray();
        synchronized (store) {
            for (JsonObject goal : store.collection("catalog/goals")) {
                JsonObject copy = goal.deepCopy();
                if (user != null && follows(user, goal.get("key").getAsString())) {
                    copy.addProperty("availability", "active");
                }
                data.add(copy);
            }
        }
        answer(exchange, data, "catalog/goals");
    }

    private void answer(HttpExchange exchange, JsonArray data, String path) throws IOException {
        JsonObject answer = new JsonObject();
        if (query(exchange).containsKey("counts")) {
            JsonArray countData = new JsonArray();
            countData.add(countsEntry(data.size()));
            answer.add("data", countData);
        } else {
            answer.add("data", data);
        }
        answer.add("links", links(base(exchange), "self", path));
        answer.addProperty("count", data.size());
        send(exchange, 200, answer);
    }

    private boolean follows(Store.User user, String key) {
        for (JsonObject goal : store.collection(path(user))) {
            String status = goal.get("status").getAsString();
            if (key.equals(goal.get("goal").getAsString()) && (status.equals("ongoing") || status.equals("grace"))) {
                return true;
            }
        }
        return false;
    }

    private JsonObject find(Store.User user, String id) {
        synchronized (store) {
            for (JsonObject goal : store.collection(path(user))) {
                if (id.equals(goal.get("id").getAsString())) {
                    return goal;
                }
            }
        }
        return null;
    }

    private static String path(Store.User user) {
        return "users/" + user.id + "/goals";
    }

    /** The days sent replace the stored days of their dates; enough complete days complete the goal. */
    private static void checkIn(JsonObject goal, JsonArray days) {
        JsonArray calendar = goal.getAsJsonArray("calendar");
        for (JsonElement day : days) {
            String date = day.getAsJsonObject().get("date").getAsString();
            for (int i = calendar.size() - 1; i >= 0; i--) {
                if (date.equals(calendar.get(i).getAsJsonObject().get("date").getAsString())) {
                    calendar.remove(i);
                }
            }
            calendar.add(day.deepCopy());
        }
        int complete = 0;
        for (JsonElement day : calendar) {
            JsonElement status = day.getAsJsonObject().get("status");
            if (status != null && !status.isJsonNull() && "complete".equals(status.getAsString())) {
                complete++;
            }
        }
        if (complete >= Integer.parseInt(goal.get("periodCount").getAsString())
                && !"completed".equals(goal.get("status").getAsString())) {
            goal.addProperty("status", "completed");
            goal.addProperty("completionTime", now());
        }
    }

    private static boolean hasSchedule(Store store, Store.User user, String key) {
        synchronized (store) {
            for (JsonObject schedule : store.collection("users/" + user.id + "/schedules")) {
                if (key.equals(schedule.get("outputEvent").getAsString())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Joins a catalog goal at one of its levels: the user's goal as the server makes it (also the
     * seed of a test's joined goal); null when the catalog has no goal of that key.
     */
    public static JsonObject join(Store store, String base, Store.User user, String key, int level) {
        JsonObject catalogGoal = null;
        synchronized (store) {
            for (JsonObject goal : new ArrayList<>(store.collection("catalog/goals"))) {
                if (key.equals(goal.get("key").getAsString())) {
                    catalogGoal = goal;
                }
            }
        }
        if (catalogGoal == null) {
            return null;
        }
        JsonObject chosen = new JsonObject();
        for (JsonElement l : catalogGoal.getAsJsonArray("levels")) {
            if (l.getAsJsonObject().get("level").getAsInt() == level) {
                chosen = l.getAsJsonObject();
            }
        }
        JsonObject goal = new JsonObject();
        goal.addProperty("goal", key);
        goal.addProperty("level", level);
        goal.addProperty("status", "ongoing");
        goal.addProperty("availability", "active");
        for (String field : new String[]{"category", "duration", "grace", "periodLength", "title", "assetHeader",
                "kind", "shortDescription", "target", "targetValue", "sharing"}) {
            if (catalogGoal.has(field)) {
                goal.add(field, catalogGoal.get(field));
            }
        }
        if (catalogGoal.has("hints")) {
            goal.add("hints", catalogGoal.get("hints"));
        }
        for (String field : new String[]{"levelDescription", "levelInfo", "levelFrequency", "targetValue"}) {
            if (chosen.has(field)) {
                goal.add(field, chosen.get(field));
            }
        }
        goal.addProperty("importance", chosen.has("importance") ? chosen.get("importance").getAsString() : "0");
        goal.addProperty("periodCount", chosen.has("periodCount") ? chosen.get("periodCount").getAsString()
                : catalogGoal.get("periodCount").getAsString());
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        goal.addProperty("date", today.toString());
        goal.addProperty("endDate", today.plusDays(catalogGoal.get("duration").getAsLong()).toString());
        goal.add("calendar", new JsonArray());
        if (catalogGoal.has("schedule") && !hasSchedule(store, user, catalogGoal.get("schedule").getAsString())) {
            JsonObject schedule = new JsonObject();
            schedule.add("key", catalogGoal.get("schedule"));
            schedule.add("outputEvent", catalogGoal.get("schedule"));
            schedule.addProperty("status", "open");
            schedule.addProperty("time", now());
            UsersHandler.addItem(store, base, user, "schedules", schedule).addProperty("valid", false);
        }
        return UsersHandler.addItem(store, base, user, "goals", goal);
    }
}
