/*
 * Part of the backend stand-in (see Backend): programs (events, articles, partner content) and
 * their sessions. A test fills "catalog/programs" and "programsessions" (each session names its
 * program's id under "program") through Store.collection.
 * - "catalog/programs" (the catalog's rels#catprograms): the programs, narrowed by what the app
 *   asks for: types, categories, statuses, keys, deleted, showTimeBefore (shown from then on),
 *   endBefore / endFrom (ended before, ending from), limit; "catalog/programs/<id>" one of them.
 * - "programs" (the root's rels#programs): the catalog's programs and those a test puts in
 *   "programs", narrowed as above; "programs/<id>" one program, "programs?key=" those of that key, "programs/<id>/programsessions" (a program's rels#programsessions) its sessions,
 *   narrowed by deleted, endBefore / endFrom.
 * - "programsessions" (the root's rels#programsessions): "programsessions/<id>" one session,
 *   "programsessions?ids=" those asked for.
 * - "users/<id>/programparticipants" (the profile's rels#programparticipants): the sessions the
 *   user registered for. GET narrows by "pelroLixIds" and leaves out left ones unless "deleted" is
 *   asked for; POST {object, pelroLix} registers; a POST to a participant registers again
 *   (valid), a DELETE (also through the root's "programparticipants/<id>") leaves: the
 *   participant stays, deleted and not valid.
 * Each program answered links its sessions; each session links its program.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ProgramsHandler extends JsonHandler implements UsersHandler.UserResource {

    /** The other form of time the app sends: an offset without a colon ("+0100"). */
    private static final DateTimeFormatter OFFSET = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss[.SSS]XX");

    public ProgramsHandler(Store store) {
        super(store);
    }

    @Override
    protected void handle(HttpExchange exchange, String path) throws IOException {
        String[] parts = path.split("/");
        if (parts[0].equals("programparticipants")) {
            Store.Token token = authorize(exchange);
            Store.User user = token == null ? null : store.userById(token.userId);
            if (user != null) {
                handle(exchange, token, user, new String[]{"users", user.id, parts[0], parts.length > 1 ? parts[1] : ""});
            }
            return;
        }
        if (!authorizeRead(exchange)) {
            return;
        }
        String base = base(exchange);
        boolean root = parts[0].equals("programs");
        if (parts[0].equals("catalog")) {
            parts = Arrays.copyOfRange(parts, 1, parts.length);
        }
        Map<String, String> query = query(exchange);
        if (parts[0].equals("programsessions") && parts.length == 1) {
            List<JsonObject> sessions = new ArrayList<>();
            for (JsonObject session : items("programsessions")) {
                if (matches(session, query)) {
                    sessions.add(session(base, session));
                }
            }
            send(exchange, 200, collection(base, path, sessions, query));
        } else if (parts[0].equals("programsessions")) {
            JsonObject session = find("programsessions", parts[1]);
            if (session == null) {
                error(exchange, 404, "not found: " + path);
            } else {
                send(exchange, 200, session(base, session));
            }
        } else if (parts.length == 1) {
            List<JsonObject> programs = new ArrayList<>();
            for (JsonObject program : programs(root)) {
                if (matches(program, query)) {
                    programs.add(program(base, program));
                }
            }
            send(exchange, 200, collection(base, path, programs, query));
        } else if (find(programs(root), parts[1]) == null) {
            error(exchange, 404, "not found: " + path);
        } else if (parts.length == 2) {
            send(exchange, 200, program(base, find(programs(root), parts[1])));
        } else {
            List<JsonObject> sessions = new ArrayList<>();
            for (JsonObject session : items("programsessions")) {
                if (parts[1].equals(text(session, "program")) && matches(session, query)) {
                    sessions.add(session(base, session));
                }
            }
            send(exchange, 200, collection(base, path, sessions, query));
        }
    }

    /** Whether an item passes each filter of the query that the stand-in knows. */
    private static boolean matches(JsonObject item, Map<String, String> query) {
        for (Map.Entry<String, String> filter : query.entrySet()) {
            String value = filter.getValue();
            boolean pass;
            switch (filter.getKey()) {
                case "types": pass = listed(value, text(item, "type")); break;
                case "categories": pass = listed(value, text(item, "category")); break;
                case "statuses": pass = listed(value, text(item, "status")); break;
                case "ids": pass = listed(value, text(item, "id")); break;
                case "pelroLixIds": pass = item.has("pelroLix") && listed(value, text(item.getAsJsonObject("pelroLix"), "id")); break;
                case "keys":
                case "key": pass = listed(value, text(item, "key")); break;
                case "deleted": pass = value.equals(String.valueOf(item.has("deleted") && item.get("deleted").getAsBoolean())); break;
                case "showTimeBefore": pass = text(item, "showTime") == null || !time(text(item, "showTime")).isAfter(time(value)); break;
                case "endBefore": pass = text(item, "endTime") != null && time(text(item, "endTime")).isBefore(time(value)); break;
                case "endFrom": pass = text(item, "endTime") == null || !time(text(item, "endTime")).isBefore(time(value)); break;
                default: pass = true;
            }
            if (!pass) {
                return false;
            }
        }
        return true;
    }

    /** The user's participants ("users/<id>/programparticipants[/<participant>]"). */
    @Override
    public void handle(HttpExchange exchange, Store.Token token, Store.User user, String[] parts) throws IOException {
        String base = base(exchange);
        String path = "users/" + user.id + "/programparticipants";
        String method = method(exchange);
        if (parts.length < 4 || parts[3].isEmpty()) {
            if ("POST".equals(method)) {
                JsonObject participant = jsonBody(exchange);
                participant.addProperty("kind", "programparticipant");
                participant.addProperty("joinTime", now());
                participant.addProperty("deleted", false);
                send(exchange, 201, UsersHandler.addItem(store, base, user, "programparticipants", participant));
                return;
            }
            Map<String, String> query = query(exchange);
            if (!query.containsKey("deleted")) {
                query.put("deleted", "false");
            } else if ("true".equals(query.get("deleted"))) {
                query.remove("deleted");
            }
            List<JsonObject> participants = new ArrayList<>();
            for (JsonObject participant : items(path)) {
                if (matches(participant, query)) {
                    participants.add(participant);
                }
            }
            send(exchange, 200, collection(base, path, participants, query));
            return;
        }
        JsonObject participant = find(path, parts[3]);
        if (participant == null) {
            error(exchange, 404, "no programparticipant " + parts[3]);
            return;
        }
        synchronized (store) {
            boolean leave = "DELETE".equals(method);
            participant.addProperty("valid", !leave);
            participant.addProperty("deleted", leave);
            participant.addProperty("modificationTime", now());
        }
        if ("DELETE".equals(method)) {
            noContent(exchange);
        } else {
            send(exchange, 200, participant);
        }
    }

    private static boolean listed(String list, String value) {
        return value != null && Arrays.asList(list.split(",")).contains(value);
    }

    private static Instant time(String text) {
        try {
            return OffsetDateTime.parse(text).toInstant();
        } catch (DateTimeParseException e) {
            return OffsetDateTime.parse(text, OFFSET).toInstant();
        }
    }

    private static String text(JsonObject item, String name) {
        return item.has(name) && !item.get(name).isJsonNull() ? item.get(name).getAsString() : null;
    }

    /** The catalog's programs, and under the root's "programs" also those stored there. */
    private List<JsonObject> programs(boolean root) {
        List<JsonObject> programs = items("catalog/programs");
        if (root) {
            programs.addAll(items("programs"));
        }
        return programs;
    }

    private JsonObject find(String collection, String id) {
        return find(items(collection), id);
    }

    private static JsonObject find(List<JsonObject> items, String id) {
        for (JsonObject item : items) {
            if (id.equals(text(item, "id"))) {
                return item;
            }
        }
        return null;
    }

    private List<JsonObject> items(String collection) {
        synchronized (store) {
            return new ArrayList<>(store.collection(collection));
        }
    }

    private static JsonObject collection(String base, String path, List<JsonObject> items, Map<String, String> query) {
        int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : items.size();
        JsonArray data = new JsonArray();
        items.stream().limit(limit).forEach(data::add);
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        answer.add("links", links(base, "self", path));
        answer.addProperty("count", data.size());
        return answer;
    }

    private static JsonObject program(String base, JsonObject stored) {
        JsonObject program = stored.deepCopy();
        String id = text(program, "id");
        program.add("links", links(base, "self", "programs/" + id, REL + "programsessions", "programs/" + id + "/programsessions"));
        return program;
    }

    private static JsonObject session(String base, JsonObject stored) {
        JsonObject session = stored.deepCopy();
        JsonObject object = new JsonObject();
        object.addProperty("kind", "program");
        object.addProperty("id", text(stored, "program"));
        session.add("object", object);
        session.add("links", links(base, "self", "programsessions/" + text(stored, "id"), REL + "program", "programs/" + text(stored, "program")));
        return session;
    }
}
