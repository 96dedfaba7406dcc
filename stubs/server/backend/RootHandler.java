/*
 * Part of the backend stand-in (see Backend): the root document (RestToken.fetchRoot asks for
 * "/2/"; the newer clients ask for their full URL "<base>/<apiVersion>/"): api and platform
 * information, the terms of use in force (Store.termsOfUse; a user's acceptance is the profile's
 * termsOfUse, set by the registration or a profile update) and the links from which the app finds
 * every other resource.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

public class RootHandler extends JsonHandler {

    public RootHandler(Store store) {
        super(store);
    }

    @Override
    protected void handle(HttpExchange exchange, String path) throws IOException {
        if (!path.isEmpty() && !path.matches("\\d+")) {
            error(exchange, 404, "not found: " + path);
            return;
        }
        String base = base(exchange);
        JsonObject root = new JsonObject();
        JsonObject api = new JsonObject();
        api.addProperty("version", path.isEmpty() ? "2" : path);
        root.add("api", api);
        JsonObject platform = new JsonObject();
        platform.addProperty("name", "backend-stand-in");
        platform.addProperty("version", "1.0");
        root.add("platform", platform);
        // The newer clients' RootNetwork: the lowest app versions the backend still serves, and the
        // configuration lists.
        JsonObject required = new JsonObject();
        required.addProperty("iPhone", "1.0");
        required.addProperty("android", "1.0");
        JsonObject custom = new JsonObject();
        custom.add("required", required);
        root.add("custom", custom);
        JsonObject configuration = new JsonObject();
        configuration.add("sharingCategories", new JsonArray());
        JsonArray languages = new JsonArray();
        languages.add("en");
        configuration.add("languages", languages);
        configuration.add("messageCategories", new JsonArray());
        root.add("configuration", configuration);
        JsonObject terms = new JsonObject();
        terms.addProperty("version", store.termsOfUse);
        root.add("termsOfUse", terms);
        JsonArray links = links(base,
                "self", path.isEmpty() ? "" : path + "/",
                "oauth2-token", "oauth/token",
                "oauth2-revoke", "oauth/revoke",
                REL + "user", "users/me",
                REL + "users", "users",
                REL + "catalog", "catalog",
                REL + "legalcheck", "users/me/legalcheck",
                REL + "profile-me", "profile/me",
                REL + "profile-me-verify", "profile/me/verify",
                REL + "relation", RelationsHandler.RELATIONS,
                REL + "tags", TagsHandler.TAGS,
                REL + MovesHandler.MOVES, MovesHandler.MOVES,
                REL + "comments", CommentsHandler.COMMENTS,
                REL + ChallengesHandler.CHALLENGES, ChallengesHandler.CHALLENGES,
                REL + ChallengesHandler.PARTICIPANTS, ChallengesHandler.PARTICIPANTS,
                REL + ChallengesHandler.TEAMS, ChallengesHandler.TEAMS,
                REL + "goals", "goals",
                REL + "programs", "programs",
                REL + "programsessions", "programsessions",
                REL + "programparticipants", "programparticipants",
                REL + HealthScoresHandler.DATA, HealthScoresHandler.DATA,
                REL + "agreements", "users/me/agreements",
                REL + "messages", "users/me/messages");
        for (String name : CollectionsHandler.COLLECTIONS) {
            links.add(link(REL + name, base + "/" + name));
        }
        links.add(link(OrgEntitiesHandler.REL_TRACKER + OrgEntitiesHandler.ORGENTITIES, base + "/" + OrgEntitiesHandler.PATH));
        root.add("links", links);
        send(exchange, 200, root);
    }
}
