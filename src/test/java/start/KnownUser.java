package start;

import backend.Backend;
import backend.Store;
import backend.UsersHandler;

import com.google.gson.JsonObject;

/**
 * The user the start command and the tests seed into the backend replacement: an account with a
 * complete profile (name, e-mail, unit system, language, location, the terms in force accepted), a body (height, sex, birth
 * date), a weight, so the login chain finds nothing missing and goes home, and a health score with
 * its components and subscores (the home screen's health score section shows once both are there).
 */
public final class KnownUser {

    public static final String EMAIL = "anna@example.com";
    public static final String PASSWORD = "secret-123";

    private KnownUser() {
    }

    public static Store.User seed(Backend backend) {
        Store.User user = backend.store.addUser(EMAIL, PASSWORD);
        JsonObject name = new JsonObject();
        name.addProperty("firstName", "Anna");
        name.addProperty("lastName", "Example");
        name.addProperty("displayName", "Anna Example");
        user.profile.add("name", name);
        user.profile.addProperty("email", EMAIL);
        user.profile.addProperty("emailConfirmed", true);
        user.profile.addProperty("phoneNumberConfirmed", true);
        user.profile.addProperty("language", "en");
        user.profile.addProperty("unitSystem", "metric");
        user.profile.addProperty("relation", "moderated");
        user.profile.addProperty("termsOfUse", backend.store.termsOfUse);
        JsonObject custom = new JsonObject();
        custom.addProperty("country", "CH");
        custom.addProperty("city", "Zurich");
        user.profile.add("custom", custom);

        JsonObject body = new JsonObject();
        body.addProperty("time", "2026-01-01T08:00:00Z");
        body.addProperty("height", 1.7);
        body.addProperty("sex", "female");
        body.addProperty("dateOfBirth", "1990-05-01");
        UsersHandler.addItem(backend.store, Backend.APP_BASE, user, "bodies", body);
        JsonObject weight = new JsonObject();
        weight.addProperty("time", "2026-01-01T08:00:00Z");
        weight.addProperty("mass", 62.0);
        UsersHandler.addItem(backend.store, Backend.APP_BASE, user, "weights", weight);
        JsonObject healthScore = new JsonObject();
        healthScore.addProperty("date", "2026-01-01T00:00:00Z");
        healthScore.addProperty("score", 720.0);
        JsonObject components = new JsonObject();
        components.addProperty("body", 700.0);
        components.addProperty("feelings", 750.0);
        components.addProperty("lifestyle", 680.0);
        healthScore.add("components", components);
        // The subscores the legacy screens (nutrition, stress, ...) and the newer subcategory
        // screens read.
        JsonObject subscores = new JsonObject();
        String[] names = {"movement", "nutrition", "obesity", "sleep", "depression", "peldenia", "mindfulness",
                "wellness", "stress", "smoking"};
        for (int i = 0; i < names.length; i++) {
            subscores.addProperty(names[i], 600.0 + 20 * i);
        }
        healthScore.add("subscores", subscores);
        UsersHandler.addItem(backend.store, Backend.APP_BASE, user, "healthscores", healthScore);
        return user;
    }
}
