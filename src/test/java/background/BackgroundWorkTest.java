package background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.work.WorkInfo;

import backend.Backend;
import backend.RelationsHandler;
import backend.Store;
import backend.UsersHandler;
import social.SocialSeed;
import start.SignedInTest;

import com.activeandroid.query.Select;
import com.fenveria.billing.core.model.BillingPurchase;
import com.fenveria.billing.core.model.BillingSkuType;
import com.ralnoto.tracker.legacy.inapp.InAppService;
import com.ralnoto.tracker.legacy.utils.LocalDataStore;
import com.google.gson.JsonObject;
import com.ralnoto.tracker.legacy.model.db.DBFollow;
import com.ralnoto.tracker.legacy.model.db.DBGroup;
import com.ralnoto.tracker.legacy.model.db.Workout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Base64;
import java.util.List;

/**
 * Background work with the known user signed in as the login screen
 * signs in (start.SignedInTest): each task is scheduled as the app schedules it and run by
 * WorkManager; its result is checked at the backend and in the app's database.
 */
public class BackgroundWorkTest extends SignedInTest {

    /**
     * The workout, friends, summary, group and earning model syncs succeed with nothing to fetch (no
     * workout, no group followed), then bring the server's data home.
     */
    @Test
    public void scheduledSyncsBringTheServersDataHome() throws Exception {
        String[] tasks = {"SYNC_WORKOUTS_TASK", "SYNC_FRIENDS_FULL_TASK", "SYNC_SUMMARIES", "SYNC_GROUPS_TASK",
                "CHECK_EARNING_MODEL_TASK"};
        for (String task : tasks) {
            assertEquals(task + " with nothing to fetch", WorkInfo.State.SUCCEEDED, run(task));
        }
        JsonObject workout = new JsonObject();
        workout.addProperty("type", "workout");
        workout.addProperty("activity", "running");
        workout.addProperty("time", "2026-01-02T08:00:00Z");
        workout.addProperty("duration", 1800);
        workout.addProperty("distance", 5000);
        UsersHandler.addItem(backend.store, Backend.APP_BASE, user, "moves", workout);
        Store.User friend = backend.store.addUser("ben@example.com", "pw");
        RelationsHandler.relate(backend.store, friend.id, user.id, "accepted");
        SocialSeed.group(backend, "g1", "Runners", user);

        for (String task : tasks) {
            assertEquals(task, WorkInfo.State.SUCCEEDED, run(task));
        }
        Workout stored = new Select().from(Workout.class).executeSingle();
        assertEquals("running", stored.getActivity());
        List<DBFollow> follows = new Select().from(DBFollow.class).execute();
        assertEquals(2, follows.size());
        assertEquals("Runners", new Select().from(DBGroup.class).<DBGroup>executeSingle().getDisplayName());
    }

    /**
     * Purchases: a store purchase kept on the device (the test's own call stands for the
     * paid billing flow; the app's billing answers unpaid) is submitted by the purchases sync
     * through InAppService to the user's subscriptions at the backend.
     */
    @Test
    public void storedPurchaseIsSubmittedToTheBackend() throws Exception {
        BillingPurchase purchase = new BillingPurchase("order-1", app.getPackageName(), "membership_year",
                System.currentTimeMillis(), "token-1", BillingPurchase.BillingPurchaseState.PURCHASED, user.id,
                true, true, "{}", "signature", null, null);
        LocalDataStore.savePurchase(purchase, BillingSkuType.INAPP.getType());

        assertEquals(WorkInfo.State.SUCCEEDED, run("SUBMIT_PURCHASES_TASK"));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(InAppService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(InAppService.class, started).create().startCommand(0, 1);
        List<JsonObject> subscriptions = backend.store.collection("users/" + user.id + "/subscriptions");
        for (int i = 0; i < 200 && subscriptions.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(1, subscriptions.size());
        assertEquals("googleplay", subscriptions.get(0).get("type").getAsString());
        assertEquals(Base64.getEncoder().encodeToString("membership_year/token-1".getBytes("UTF-8")),
                subscriptions.get(0).get("authorization").getAsString());
    }
}
