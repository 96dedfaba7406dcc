/*
 * Runs one weight through the full cycle from local storage to the server and back, against an
 * in-process Backend that the HTTP client reaches as a proxy. Setup starts the backend, builds the
 * client, registers a user and opens an ActiveAndroid database that holds only DBWeight; teardown
 * closes both. The test signs in by following links from the root document, stores an unsynced
 * row, uploads it and marks it synced. It then empties the local table and rebuilds it from the
 * server's list.
 */
package app.net.links;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Configuration;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.ralnoto.tracker.legacy.model.beans.Link;
import com.ralnoto.tracker.legacy.model.beans.Weight;
import com.ralnoto.tracker.legacy.model.beans.WeightsResult;
import com.ralnoto.tracker.legacy.model.db.DBWeight;
import com.ralnoto.tracker.legacy.model.request.WeightRequest;

import java.util.List;

import backend.Backend;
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

/**
 * A weight recorded locally (ActiveAndroid DBWeight, unsynced) goes to the backend replacement
 * and comes back, the way WeightSyncTask and WeightsSync do it: the weights link is found with
 * the app's LinkParser from the root and profile documents, the upload body is the app's
 * WeightRequest, the answers are read into the app's Weight/WeightsResult beans. The app's base
 * URL https://api.service.example reaches the backend through the JVM proxy setting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WeightRoundTripTest {

    private static final String REL = "http://fenveria.com/rels#";
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private Backend backend;
    /** Made after the proxy setting, which a client reads when it is built. */
    private OkHttpClient client;
    private final Gson gson = new Gson();
    private String token;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start().useAsHttpsProxy();
        client = new OkHttpClient();
        // Registers the credentials that the sign-in step posts later.
        backend.store.addUser("anna@example.com", "secret");
        // Registers only DBWeight under its own database name, so the Select and Delete queries
        // below touch just the weight table.
        ActiveAndroid.initialize(new Configuration.Builder(RuntimeEnvironment.getApplication())
                .setDatabaseName("net-test.db").addModelClass(DBWeight.class).create());
    }

    @After
    public void tearDown() {
        ActiveAndroid.dispose();
        backend.stop();
    }

    /**
     * Resolves the path against the app's base URL and sends the bearer token only once sign-in
     * has set it. It fails the test on any status other than 200 and returns the body as a JSON
     * object; try-with-resources closes the response.
     */
    private JsonObject get(String path) throws Exception {
        Request.Builder request = new Request.Builder().url(LinkParser.withBaseUrl(path));
        if (token != null) {
            request.header("Authorization", "Bearer " + token);
        }
        try (Response response = client.newCall(request.build()).execute()) {
            assertEquals(200, response.code());
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /**
     * Reads the document's links array into the app's Link beans for LinkParser to search.
     */
    private List<Link> links(JsonObject document) {
        return gson.fromJson(document.get("links"), new TypeToken<List<Link>>() {}.getType());
    }

    @Test
    public void localWeightIsUploadedAndDownloadedBack() throws Exception {
        // sign in through the root's oauth2-token link
        List<Link> rootLinks = links(get("2/"));
        // The root's oauth2-token relation must decode to the relative path oauth/token.
        String tokenPath = LinkParser.findDecodedPath(rootLinks, "oauth2-token");
        assertEquals("oauth/token", tokenPath);
        // Posts a password grant as a form; the returned access token goes into the field so that
        // later get calls are authenticated.
        try (Response response = client.newCall(new Request.Builder().url(LinkParser.withBaseUrl(tokenPath))
                .post(new FormBody.Builder().add("grant_type", "password").add("username", "anna@example.com")
                        .add("password", "secret").add("scope", "all").build()).build()).execute()) {
            token = JsonParser.parseString(response.body().string()).getAsJsonObject().get("access_token").getAsString();
        }

        // the user's weights link, from the profile the root links to
        String userPath = LinkParser.findDecodedPath(rootLinks, REL + "user");
        // Takes two hops: the root's user relation gives the profile path, and the profile's
        // weights relation gives the collection path.
        String weightsPath = LinkParser.findDecodedPath(links(get(userPath)), REL + "weights");
        assertNotNull(weightsPath);

        // a weight recorded on the device, not yet synced
        DBWeight local = new DBWeight.DatumBuilder().time("2026-01-05T07:30:00Z").mass(72.4).source("manual").build();
        // Marked unsynced so that the Synced = false query below finds it, as a sync task would.
        local.setSynced(false);
        local.save();
        List<DBWeight> unsynced = new Select().from(DBWeight.class).where("Synced = ?", false).execute();
        assertEquals(1, unsynced.size());

        // upload it (WeightSyncTask.uploadWeight)
        DBWeight toUpload = unsynced.get(0);
        // The upload body carries only time, mass and source from the stored row.
        WeightRequest request = new WeightRequest.WeightRequestBuilder().time(toUpload.getTime()).mass(toUpload.getMass())
                .source(toUpload.getSource()).build();
        Weight uploaded;
        try (Response response = client.newCall(new Request.Builder().url(LinkParser.withBaseUrl(weightsPath))
                .header("Authorization", "Bearer " + token)
                .post(RequestBody.create(JSON, gson.toJson(request))).build()).execute()) {
            assertTrue(response.isSuccessful());
            uploaded = gson.fromJson(response.body().string(), Weight.class);
        }
        assertTrue(uploaded.getValid());
        toUpload.setSynced(true);
        // Stores the server's self link on the row, tying it to the created resource.
        toUpload.setSelfLink(LinksKt.getSelfLink(uploaded.getLinks()));
        toUpload.save();
        // The created resource must sit under the weights collection path.
        assertTrue(toUpload.getSelfLink().startsWith(weightsPath + "/"));
        assertTrue(new Select().from(DBWeight.class).where("Synced = ?", false).execute().isEmpty());

        // the device forgets it; the download (WeightsSync) brings it back from the server
        new Delete().from(DBWeight.class).execute();
        WeightsResult result = gson.fromJson(get(weightsPath), WeightsResult.class);
        assertEquals(1, result.getData().size());
        for (Weight datum : result.getData()) {
            // Rebuilds a row from each downloaded datum, including its self link, and saves it as
            // already synced.
            DBWeight weight = new DBWeight.DatumBuilder().modificationTime(datum.getModificationTime())
                    .mass(datum.getMass()).time(datum.getTime()).valid(datum.getValid())
                    .self(LinksKt.getSelfLink(datum.getLinks())).source(datum.getSource())
                    .deletable(datum.getDeletable()).build();
            weight.setSynced(true);
            weight.save();
        }
        // Matches on the stored time string, which must come back from the server unchanged for
        // the row to be found.
        DBWeight back = new Select().from(DBWeight.class).where("Time = ?", "2026-01-05T07:30:00Z").executeSingle();
        assertNotNull(back);
        assertEquals(72.4, back.getMass(), 0.001);
        // The same self link as after the upload shows that the downloaded row is the uploaded
        // resource.
        assertEquals(toUpload.getSelfLink(), back.getSelfLink());
        // The result's links offer no next page with a query, so the single page holds the whole
        // list.
        assertFalse(new LinkParser(result.getLinks(), "next").getQuery() != null);
    }
}
