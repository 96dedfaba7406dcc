package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import backend.Backend;
import backend.UsersHandler;

import app.extradata.SessionManager;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.fenveria.model.ChallengeTeam;
import com.fenveria.model.ExtraData;
import com.fenveria.model.User;
import com.google.gson.JsonObject;
import com.ralnoto.tracker.legacy.model.beans.UserProfileResult;
import com.ralnoto.tracker.legacy.model.db.DBBloodPressure;
import com.ralnoto.tracker.legacy.model.db.DBBloodwork;
import com.ralnoto.tracker.legacy.model.db.DBHeartrate;
import com.ralnoto.tracker.legacy.model.db.Workout;
import com.ralnoto.tracker.legacy.network.service.ApiService;
import com.ralnoto.tracker.legacy.utils.ApiErrors;

import org.junit.Test;

import java.time.Instant;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Sync through the app's own code with the known user signed in the way the login screen signs in
 * (TokenRepository.loginAndRemember, then the device account): a blood pressure goes up through
 * the scheduled WorkManager task and comes back by the download task; an expired token is renewed
 * with the refresh token; a 403 takes the subscription-expired path.
 */
public class SyncTest extends SignedInTest {

    @Test
    public void bloodPressureIsUploadedAndDownloadedBack() throws Exception {
        DBBloodPressure entry = new DBBloodPressure();
        entry.setTime("2026-12-01T08:00:00Z");
        entry.setSystolic(121);
        entry.setDiastolic(79);
        entry.setValid(true);
        entry.setSynced(false);
        entry.save();

        run("UPLOAD_BLOOD_PRESSURE_TASK");
        String collection = "users/" + user.id + "/bloodpressures";
        assertTrue("nothing reached the backend", waitFor(() -> backend.store.collection(collection).size() == 1));
        assertEquals(121, backend.store.collection(collection).get(0).get("systolic").getAsInt());
        assertTrue("the entry was not marked synced", waitFor(() -> stored().get(0).isSynced()));

        new Delete().from(DBBloodPressure.class).execute();
        run("SYNC_BLOOD_PRESSURES_TASK");
        assertTrue("the entry did not come back", waitFor(() -> stored().size() == 1));
        assertEquals(Integer.valueOf(79), stored().get(0).getDiastolic());
    }

    /** A heart rate, blood pressure or bloodwork deleted on the device before it went up does not keep the others from going up. */
    @Test
    public void valueDeletedBeforeItsUploadLetsTheOthersGoUp() throws Exception {
        new DBHeartrate.DatumBuilder().time("2026-12-01T08:00:00Z").resting(60).valid(false).synced(false).build().save();
        new DBHeartrate.DatumBuilder().time("2026-12-02T08:00:00Z").resting(61).valid(true).synced(false).build().save();
        DBBloodPressure deleted = new DBBloodPressure();
        deleted.setTime("2026-12-01T08:00:00Z");
        deleted.save();
        new DBBloodwork.DatumBuilder().time("2026-12-01T08:00:00Z").valid(false).build().save();

        assertEquals(WorkInfo.State.SUCCEEDED, run("UPLOAD_HEART_RATES_TASK"));
        assertEquals(1, backend.store.collection("users/" + user.id + "/heartrates").size());
        assertEquals(WorkInfo.State.SUCCEEDED, run("UPLOAD_BLOOD_PRESSURE_TASK"));
        assertEquals(WorkInfo.State.SUCCEEDED, run("UPLOAD_BLOOD_WORKS_TASK"));
    }

    /** A bloodwork deleted on the device whose delete did not reach the backend is deleted there by the upload. */
    @Test
    public void bloodworkDeletedOnTheDeviceIsDeletedByTheUpload() throws Exception {
        JsonObject item = UsersHandler.addItem(backend.store, Backend.APP_BASE, user, "bloodworks", new JsonObject());
        String self = item.getAsJsonArray("links").get(0).getAsJsonObject().get("href").getAsString();
        new DBBloodwork.DatumBuilder().time("2026-12-01T08:00:00Z").valid(false).selfLink(self).build().save();

        assertEquals(WorkInfo.State.SUCCEEDED, run("UPLOAD_BLOOD_WORKS_TASK"));
        assertEquals(0, backend.store.collection("users/" + user.id + "/bloodworks").size());
    }

    /** More blood pressures than the download's page of 250 all come down, in one worker run. */
    @Test
    public void bloodPressuresOfTwoPagesAllComeDown() throws Exception {
        for (int i = 0; i < 260; i++) {
            JsonObject item = new JsonObject();
            item.addProperty("time", Instant.parse("2026-01-01T08:00:00Z").plusSeconds(3600L * i).toString());
            item.addProperty("systolic", 120);
            item.addProperty("diastolic", 80);
            UsersHandler.addItem(backend.store, Backend.APP_BASE, user, "bloodpressures", item);
        }

        assertEquals(WorkInfo.State.SUCCEEDED, run("SYNC_BLOOD_PRESSURES_TASK"));
        assertEquals(260, stored().size());
    }

    /** More workouts than the download's page of 250 all come down, in one worker run. */
    @Test
    public void workoutsOfTwoPagesAllComeDown() throws Exception {
        for (int i = 0; i < 260; i++) {
            JsonObject item = new JsonObject();
            item.addProperty("type", "workout");
            item.addProperty("activity", "running");
            item.addProperty("time", Instant.parse("2026-01-02T08:00:00Z").plusSeconds(3600L * i).toString());
            item.addProperty("duration", 1800);
            item.addProperty("distance", 5000);
            UsersHandler.addItem(backend.store, Backend.APP_BASE, user, "moves", item);
        }

        assertEquals(WorkInfo.State.SUCCEEDED, run("SYNC_WORKOUTS_TASK"));
        assertEquals(260, new Select().from(Workout.class).count());
    }

    /** The user still loads when the profile has no link for one of the extras asked with it. */
    @Test
    @SuppressWarnings("unchecked")
    public void userLoadsWithoutAnExtraTheProfileDoesNotLink() {
        ExtraData teams = new ExtraData("http://fenveria.com/rels#challengeteams", (Class) ChallengeTeam.class, true, Collections.emptyList());

        User loaded = SessionManager.INSTANCE.fetchUser(Collections.singletonList(teams)).blockingFirst(null);

        assertNotNull("the user was lost", loaded);
        assertEquals(user.id, loaded.getId());
    }

    @Test
    public void expiredAccessTokenIsRenewedWithTheRefreshToken() {
        backend.store.expireAccessTokens();

        UserProfileResult profile = ApiService.getInstance().getUserProfile().blockingFirst();

        assertEquals(user.id, profile.getId());
        assertEquals(1, backend.store.countGrant("refresh_token"));
    }

    @Test
    public void forbiddenAnswerStartsTheSubscriptionCheck() throws Exception {
        backend.store.subscriptionExpired = true;
        Throwable error = ApiService.getInstance().getUserProfile().ignoreElements().blockingGet();
        assertNotNull("a 403 did not fail the call", error);

        ApiErrors.handleSubscriptionExpired(error);

        assertNotNull("no subscription check", shadowOf(app).getNextStartedService());
        List<WorkInfo> periodic = WorkManager.getInstance(app).getWorkInfosByTag("PERIODIC").get();
        assertTrue("the periodic sync was not scheduled", periodic.size() > 1);
    }

    private static List<DBBloodPressure> stored() {
        return new Select().from(DBBloodPressure.class).execute();
    }

    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }
}
