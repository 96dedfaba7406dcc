/*
 * Runs an account flow against a local backend, reached at the app's fixed https base through a
 * proxy setting. A plain OkHttpClient reads the root, gets a token with the password grant, reads
 * the current user, then posts and reads weights. It also looks up an imported weight by its
 * origin id and checks the 401 and 403 refusals. setUp and tearDown start and stop the backend
 * around each test, so every test begins with an empty store.
 */
package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The backend stand-in answers the app's fixed https base through the proxy setting. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BackendTest {

    /**
     * Replaced in setUp and stopped in tearDown, so store contents never carry from one test to
     * the next.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // The chained result is what is kept, so useAsHttpsProxy must hand back the backend
        // itself.
        backend = Backend.start().useAsHttpsProxy();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Reading the body as a string also closes it, so calls passed here need no close; a root that
     * is not a JSON object throws.
     */
    private static JsonObject json(Response response) throws Exception {
        return JsonParser.parseString(response.body().string()).getAsJsonObject();
    }

    @Test
    public void storesAndAnswersThroughTheAppBase() throws Exception {
        // The user must exist before the password grant below, which sends the same address and
        // password as form fields.
        backend.store.addUser("anna@example.com", "secret");
        OkHttpClient client = new OkHttpClient();
        String base = Backend.APP_BASE;

        // The root is checked only for the text oauth2-token somewhere in its JSON.
        JsonObject root = json(client.newCall(new Request.Builder().url(base + "/2/").build()).execute());
        assertTrue(root.toString().contains("oauth2-token"));

        Response tokenResponse = client.newCall(new Request.Builder().url(base + "/oauth/token")
                .post(new FormBody.Builder().add("grant_type", "password").add("username", "anna@example.com")
                        .add("password", "secret").build()).build()).execute();
        // This access token goes out as a Bearer header on every later call.
        String token = json(tokenResponse).get("access_token").getAsString();

        JsonObject me = json(client.newCall(new Request.Builder().url(base + "/users/me")
                .header("Authorization", "Bearer " + token).build()).execute());
        assertEquals("anna@example.com", me.get("email").getAsString());

        // Posts by the id that /users/me returned, not the "me" alias; the response is closed
        // because its body is never read.
        Response posted = client.newCall(new Request.Builder().url(base + "/users/" + me.get("id").getAsString() + "/weights")
                .header("Authorization", "Bearer " + token)
                .post(RequestBody.create(MediaType.get("application/json"), "{\"mass\":71.5,\"time\":\"2026-01-01T08:00:00Z\"}"))
                .build()).execute();
        assertEquals(201, posted.code());
        posted.close();

        JsonObject weights = json(client.newCall(new Request.Builder().url(base + "/users/me/weights")
                .header("Authorization", "Bearer " + token).build()).execute());
        assertEquals(71.5, weights.getAsJsonArray("data").get(0).getAsJsonObject().get("mass").getAsDouble(), 0.001);

        // An imported reading, looked up again by its origin id (DataSyncer): only that one answers.
        client.newCall(new Request.Builder().url(base + "/users/me/weights").header("Authorization", "Bearer " + token)
                .post(RequestBody.create(MediaType.get("application/json"), "{\"mass\":70,\"time\":\"2025-12-31T08:00:00Z\",\"originId\":\"samsunghealth-7\"}"))
                .build()).execute().close();
        // Two weights are stored by now, and the originId query must return only the one that
        // carries it: one entry, with mass 70.
        JsonObject imported = json(client.newCall(new Request.Builder().url(base + "/users/me/weights?originId=samsunghealth-7")
                .header("Authorization", "Bearer " + token).build()).execute());
        assertEquals(1, imported.getAsJsonArray("data").size());
        assertEquals(70, imported.getAsJsonArray("data").get(0).getAsJsonObject().get("mass").getAsDouble(), 0.001);

        Response unauthorized = client.newCall(new Request.Builder().url(base + "/users/me")
                .header("Authorization", "Bearer nope").build()).execute();
        assertEquals(401, unauthorized.code());
        unauthorized.close();

        // The flag is set after sign-in, so the same valid token now gets 403, not the 401 that an
        // unknown token got.
        backend.store.subscriptionExpired = true;
        Response forbidden = client.newCall(new Request.Builder().url(base + "/users/me")
                .header("Authorization", "Bearer " + token).build()).execute();
        assertEquals(403, forbidden.code());
        forbidden.close();
    }
}
