/*
 * Creates the extra users, relations and moves the social tests expect, writing them straight into
 * the test backend's store rather than through the app. The constructor keeps the users and two of
 * the moves in fields the tests read. The static helpers each build a single record: a user, a
 * group with member relations, a challenge, a participation or a move. Tests can call them to add
 * data before opening a screen. Times come from the current clock truncated to whole seconds, so
 * every record is relative to when the test runs.
 */
package social;

import backend.Backend;
import backend.ChallengesHandler;
import backend.RelationsHandler;
import backend.Store;
import backend.UsersHandler;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.temporal.ChronoUnit;

/**
 * The other users of the social tests, seeded beside the known user (Anna): Ben, her friend
 * (accepted both ways), Carla, who asked to follow her (pending), and Dan, whom she does not know.
 * Each has a move shared with their friends, an hour apart (Anna's newest).
 */
public final class SocialSeed {

    /**
     * Anna is the user passed in; the other three are created by the constructor.
     */
    final Store.User anna;
    final Store.User ben;
    final Store.User carla;
    final Store.User dan;
    /**
     * Only Anna's and Ben's moves are kept; Carla's and Dan's are stored but not referenced.
     */
    final JsonObject annaMove;
    final JsonObject benMove;

    SocialSeed(Backend backend, Store.User anna) {
        this.anna = anna;
        ben = user(backend, "ben@example.com", "Ben", "Baker");
        carla = user(backend, "carla@example.com", "Carla", "Cruz");
        dan = user(backend, "dan@example.com", "Dan", "Dorn");
        // relate takes follower then leader: Anna and Ben follow each other, only Carla→Anna
        // exists and is pending, and Dan has no relation.
        RelationsHandler.relate(backend.store, anna.id, ben.id, "accepted");
        RelationsHandler.relate(backend.store, ben.id, anna.id, "accepted");
        RelationsHandler.relate(backend.store, carla.id, anna.id, "pending");
        // Ages run from one to four hours, Anna's newest and Dan's oldest.
        annaMove = move(backend, anna, "running", 5200.0, 1);
        benMove = move(backend, ben, "cycling", 21000.0, 2);
        move(backend, carla, "walking", 3100.0, 3);
        move(backend, dan, "swimming", 1500.0, 4);
    }

    static Store.User user(Backend backend, String email, String first, String last) {
        // Adds a user to the store with a fixed password, then fills the profile with a first and
        // last name, public visibility and English.
        Store.User user = backend.store.addUser(email, "secret-123");
        JsonObject name = new JsonObject();
        name.addProperty("firstName", first);
        name.addProperty("lastName", last);
        user.profile.add("name", name);
        user.profile.addProperty("public", true);
        user.profile.addProperty("language", "en");
        return user;
    }

    /** A group (its followers linked) whose members follow it. */
    public static JsonObject group(Backend backend, String id, String displayName, Store.User... members) {
        // The group record has the kind group and its display name nested under name.
        JsonObject group = new JsonObject();
        group.addProperty("id", id);
        group.addProperty("kind", "group");
        JsonObject name = new JsonObject();
        name.addProperty("displayName", displayName);
        group.add("name", name);
        // Two links, self and followers, each with an href under APP_BASE.
        JsonArray links = new JsonArray();
        links.add(link("self", "/groups/" + id));
        links.add(link("http://fenveria.com/rels#followers", "/groups/" + id + "/followers"));
        group.add("links", links);
        backend.store.collection("groups").add(group);
        for (Store.User member : members) {
            // Each member follows the group with an accepted relation of kind group; with no
            // members, no relation is added.
            RelationsHandler.relate(backend.store, member.id, id, "accepted", "group");
        }
        return group;
    }

    private static JsonObject link(String rel, String path) {
        // A link record whose href joins APP_BASE and the given path.
        JsonObject link = new JsonObject();
        link.addProperty("rel", rel);
        link.addProperty("href", Backend.APP_BASE + path);
        return link;
    }

    /** A challenge the user created, from start to end days from now (negative: past). */
    static JsonObject challenge(Backend backend, Store.User creator, String name, int startDays, int endDays, boolean teams) {
        JsonObject challenge = new JsonObject();
        // One clock reading is used for every time field, so start, end, time and modificationTime
        // are exact offsets of it; e.g. startDays -1 and endDays 6 start a day ago and end six
        // days ahead.
        Instant now = Instant.now().truncatedTo(ChronoUnit.SECONDS);
        challenge.addProperty("name", name);
        challenge.addProperty("description", "Walk more than your friends");
        challenge.addProperty("type", "steps");
        challenge.addProperty("collection", "moves");
        challenge.addProperty("startTime", now.plus(startDays, ChronoUnit.DAYS).toString());
        challenge.addProperty("endTime", now.plus(endDays, ChronoUnit.DAYS).toString());
        challenge.addProperty("hasTeams", teams);
        challenge.addProperty("kind", "challenge");
        challenge.addProperty("creatorId", creator.id);
        challenge.addProperty("id", backend.store.newId());
        // Created 30 minutes before now and modified now.
        challenge.addProperty("time", now.minus(30, ChronoUnit.MINUTES).toString());
        challenge.addProperty("modificationTime", now.toString());
        backend.store.collection(ChallengesHandler.CHALLENGES).add(challenge);
        return challenge;
    }

    /** The user's participation in the challenge (in a team when given). */
    static JsonObject join(Backend backend, Store.User user, JsonObject challenge, JsonObject team) {
        JsonObject participant = new JsonObject();
        participant.addProperty("id", backend.store.newId());
        participant.addProperty("kind", "challengeparticipant");
        participant.addProperty("challengeId", challenge.get("id").getAsString());
        participant.addProperty("subjectId", user.id);
        // teamId is set only when a team is given.
        if (team != null) {
            participant.addProperty("teamId", team.get("id").getAsString());
        }
        // Joined 20 minutes back, which falls after the 30-minute-old creation time that challenge
        // sets.
        participant.addProperty("joinTime", Instant.now().minus(20, ChronoUnit.MINUTES).truncatedTo(ChronoUnit.SECONDS).toString());
        participant.addProperty("deleted", false);
        backend.store.collection(ChallengesHandler.PARTICIPANTS).add(participant);
        return participant;
    }

    /** A move shared with the user's friends, the given number of hours ago. */
    static JsonObject move(Backend backend, Store.User user, String activity, double distance, int hoursAgo) {
        JsonObject move = new JsonObject();
        // Starts hoursAgo hours back and ends 40 minutes later, matching the 2400-second duration;
        // e.g. hoursAgo 2 gives a start two hours before now.
        Instant start = Instant.now().minus(hoursAgo, ChronoUnit.HOURS).truncatedTo(ChronoUnit.SECONDS);
        move.addProperty("time", start.toString());
        move.addProperty("endTime", start.plus(40, ChronoUnit.MINUTES).toString());
        move.addProperty("activity", activity);
        move.addProperty("distance", distance);
        move.addProperty("duration", 2400.0);
        move.addProperty("energy", 1.2e6);
        JsonObject sharing = new JsonObject();
        sharing.addProperty("user", true);
        move.add("sharing", sharing);
        // Stored under the user's moves; what addItem returns is handed back to the caller.
        return UsersHandler.addItem(backend.store, Backend.APP_BASE, user, "moves", move);
    }
}
