package tracking;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import app.ids.WidgetIds;
import com.ralnoto.tracker.legacy.activities.WorkoutCockpitActivity;
import com.ralnoto.tracker.legacy.common.Foreground;
import app.sync2.TaskFactory;
import start.AppTest;

/**
 * Base of the tracking and workout history tests: the catalog's activities on the backend, the
 * Track tab reached from home, the device's part (location permission granted, positions through
 * Robolectric's location shadow, the services the app starts run as the system would run them).
 */
public abstract class TrackingTest extends AppTest {

    protected final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();

    /**
     * The process lifecycle reports the app in the foreground while the test drives its screens
     * (on a device androidx.startup's provider starts ProcessLifecycleOwner, which Robolectric
     * does not install; its counters would also outlive each test's App).
     */
    @Before
    public void appInForeground() throws ReflectiveOperationException {
        Foreground.getInstance().becameForeground();
        // A new process: the background walks' upload, at most once a minute, has not run yet.
        java.lang.reflect.Field refreshed = app.workout.WorkoutSync.class.getDeclaredField("lastRefreshTime");
        refreshed.setAccessible(true);
        refreshed.setLong(null, 0);
    }

    /** The app's process ends with the test: its activities and the services it runs are destroyed. */
    @After
    public void destroyServices() {
        driver.endActivities();
        for (ServiceController<? extends Service> controller : services.values()) {
            controller.destroy();
        }
        services.clear();
    }

    /** A catalog activity as the server lists it; values name what the activity records. */
    protected void catalogActivity(String key, String name, String... values) {
        JsonObject activity = new JsonObject();
        activity.addProperty("id", key);
        activity.addProperty("key", key);
        activity.addProperty("kind", "activity");
        activity.addProperty("name", name);
        activity.addProperty("phrase", name);
        activity.addProperty("icon", key);
        activity.addProperty("valid", true);
        activity.addProperty("modificationTime", "2026-01-01T08:00:00Z");
        JsonArray list = new JsonArray();
        for (String value : values) {
            list.add(value);
        }
        activity.add("values", list);
        backend.store.collection("catalog/activities").add(activity);
    }

    /** Running (a route activity) and yoga (no route), as the catalog has them. */
    protected void seedCatalog() {
        catalogActivity("running", "Running", "route", "trackpoints", "distance", "duration", "energy", "ascent", "descent");
        catalogActivity("yoga", "Yoga", "duration", "energy");
    }

    /** Opens the cockpit from the Track tab with the activity picked and starts the workout. */
    protected Activity startWorkout(String activityName) throws Exception {
        seedCatalog();
        allowLocation();
        Activity track = openTrackTab();
        pickActivity(track, activityName);
        org.junit.Assert.assertEquals(activityName, ((android.widget.TextView) track.findViewById(app.resources.ViewIds.activity_title)).getText().toString());
        track.findViewById(app.resources.ViewIds.startButton).performClick();
        // No accurate fix yet: the app asks whether to start anyway.
        driver.settle(Duration.ofSeconds(2));
        tapDialogButton(android.R.id.button1);
        Activity cockpit = driver.followNext(Duration.ofSeconds(5));
        org.junit.Assert.assertTrue("no cockpit", cockpit instanceof WorkoutCockpitActivity);
        cockpit.findViewById(app.resources.ViewIds.track_button).performClick();
        runServices();
        return cockpit;
    }

    /** Stops the workout with the cockpit's button; the save dialog opens. */
    protected Dialog stop(Activity cockpit) throws Exception {
        cockpit.findViewById(app.resources.ViewIds.track_button).performClick();
        runServices();
        org.junit.Assert.assertNotNull("no save dialog", ((WorkoutCockpitActivity) cockpit).getInitialFragment()
                .getChildFragmentManager().findFragmentByTag("SaveWorkoutDialog"));
        return ShadowDialog.getLatestDialog();
    }

    /** Runs one of the app's sync tasks (as the scheduled WorkManager work would). */
    protected void runTask(String task) {
        TaskFactory.createTask(task, true, driver.app()).toObservable().blockingSubscribe(x -> { }, Throwable::printStackTrace);
    }

    /** The user allows location when the app asks. */
    protected void allowLocation() {
        shadowOf(driver.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Signs in, lets the catalog sync and opens the Track tab of the bottom navigation. */
    protected Activity openTrackTab() throws Exception {
        Activity home = signInToHome();
        runTask("SYNC_CATALOG_ACTIVITIES_TASK");
        return openTab(home, WidgetIds.trackOverviewItem);
    }

    protected Activity openTab(Activity from, int item) throws Exception {
        BottomNavigationView navigation = from.findViewById(WidgetIds.bottomNavigationView);
        navigation.setSelectedItemId(item);
        Activity tab = driver.followNext(Duration.ofSeconds(5));
        driver.settle(Duration.ofSeconds(1));
        return tab;
    }

    /**
     * Taps the activity icon of the Track tab's header and picks the named activity in the
     * picker (ChangeActivityTrackActivity), which closes.
     */
    protected void pickActivity(Activity track, String name) throws Exception {
        track.findViewById(app.resources.ViewIds.activity_icon).performClick();
        Activity picker = driver.followNext(Duration.ofSeconds(5));
        driver.settle(Duration.ofSeconds(1));
        driver.screenshot(picker);
        RecyclerView list = picker.findViewById(com.zaldatix.mobile.mywellbeing.R.id.activity_type_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (containsText(row, name)) {
                row.performClick();
                driver.settle(Duration.ofSeconds(1));
                org.junit.Assert.assertTrue("the picker stays open", picker.isFinishing());
                driver.returnTo(track);
                return;
            }
        }
        org.junit.Assert.fail("no " + name + " in the activity picker");
    }

    protected static boolean containsText(View view, String text) {
        if (view instanceof android.widget.TextView) {
            return text.contentEquals(((android.widget.TextView) view).getText());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (containsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps a button (android.R.id.button1..3) of the dialog on screen. */
    protected void tapDialogButton(int buttonId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        org.junit.Assert.assertNotNull("no dialog on screen", dialog);
        View button = dialog.findViewById(buttonId);
        org.junit.Assert.assertNotNull("the dialog has no button " + buttonId, button);
        button.performClick();
        driver.settle(Duration.ofMillis(500));
    }

    /** Runs the services the app started (each one instance, as the system keeps it). */
    @SuppressWarnings("unchecked")
    protected void runServices() throws Exception {
        Intent intent;
        while ((intent = shadowOf(driver.app()).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> controller = services.get(name);
            if (controller == null) {
                controller = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                services.put(name, controller);
            }
            controller.withIntent(intent).startCommand(0, 1);
            driver.settle(Duration.ofMillis(300));
        }
    }

    /**
     * Adds a photo through a gallery's add tile (the last): the user picks "gallery" and the
     * device's gallery app answers a new picture; waits until the gallery shows it.
     */
    protected void pickPhoto(Activity host, RecyclerView photos) throws Exception {
        int count = photos.getAdapter().getItemCount();
        shadowOf(driver.app()).grantPermissions("android.permission.CAMERA", "android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        android.content.ComponentName gallery = new android.content.ComponentName("com.android.gallery3d", "com.android.gallery3d.app.GalleryActivity");
        shadowOf(driver.app().getPackageManager()).addActivityIfNotPresent(gallery);
        android.content.IntentFilter pick = new android.content.IntentFilter(Intent.ACTION_PICK, "image/*");
        pick.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(driver.app().getPackageManager()).addIntentFilterForActivity(gallery, pick);
        java.io.File picture = new java.io.File(driver.app().getCacheDir(), "run.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(64, 64, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        photos.getChildAt(photos.getChildCount() - 1).findViewById(app.resources.ViewIds.thumbnail).performClick();
        driver.settle(Duration.ofMillis(500));
        // The last chooser shown (the list's reload may show its progress dialog after it).
        android.widget.ListView sources = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof androidx.appcompat.app.AlertDialog)
                .reduce((first, last) -> last).map(d -> ((androidx.appcompat.app.AlertDialog) d).getListView()).get();
        sources.performItemClick(sources.getChildAt(1), 1, 1);
        Intent picked = home.HomeJobsTest.started(driver, Intent.ACTION_PICK, Duration.ofSeconds(30));
        org.junit.Assert.assertNotNull("no gallery", picked);
        shadowOf(host).receiveResult(picked, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picture)));
        for (int i = 0; i < 300 && photos.getAdapter().getItemCount() <= count; i++) {
            driver.settle(Duration.ofMillis(200));
        }
    }

    /** How many fixes the user has run north from the start (Zurich), 3 m apart. */
    private int fixes;

    /** The user runs on northwards, one fix every 3 m. */
    protected void runNorth(int count) {
        for (int i = 0; i < count; i++, fixes++) {
            moveTo(47.37 + fixes * 3 / 111195.0, 8.54);
        }
    }

    /**
     * A GPS fix at the given place, now, delivered as the device's location service delivers it
     * (the app's times are the JVM's wall clock, which Robolectric does not drive).
     */
    protected void moveTo(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(5f);
        location.setAltitude(400);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager manager = (LocationManager) driver.app().getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(location);
        driver.settle(Duration.ofMillis(300));
    }
}
