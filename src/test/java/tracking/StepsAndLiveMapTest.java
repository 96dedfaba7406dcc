/*
 * Robolectric tests that drive the app through its screens for background step counting, the live
 * map and the map provider setting, checking results in the test backend's store and through
 * shadows of system services. countSteps is the setup shared by the step tests. It registers a
 * step counter sensor, turns step tracking on from the settings and feeds two cumulative readings,
 * so 1200 steps are counted. The export is then triggered by switching tracking off or by firing
 * the end-of-day alarm, or the hourly alarm is checked after onTaskRemoved. The live map test
 * seeds two accepted friends, one with a move in progress and one with a finished move, and reads
 * the fragment's data by reflection.
 */
package tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import com.google.gson.JsonObject;
import com.zaldatix.mobile.mywellbeing.R;

import org.junit.Test;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonArray;
import com.ralnoto.tracker.legacy.activities.SocialLiveMapActivity;
import com.ralnoto.tracker.legacy.fragments.LiveMapFragment;
import com.ralnoto.tracker.legacy.model.LiveMapData;

import java.lang.reflect.Field;
import java.time.Instant;
import java.time.temporal.ChronoUnit;

import backend.Backend;
import backend.RelationsHandler;
import backend.Store;
import backend.UsersHandler;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.time.Duration;
import java.util.List;

import app.ids.WidgetIds;
import settings.Screens;

/** Tracking jobs: background step counting and its export, the live map and the map provider. */
public class StepsAndLiveMapTest extends TrackingTest {

    /** The device's step counter reports its count since boot, as the sensor does. */
    private void stepCounterReads(SensorManager sensors, int count) {
        // Builds an event for the default step counter sensor with the cumulative count as its
        // single value, so readings of 5000 and 6200 mean 1200 new steps, not 11200.
        SensorEvent event = SensorEventBuilder.newBuilder(sensors.getDefaultSensor(Sensor.TYPE_STEP_COUNTER),
                new float[] {count}).setTimestamp(System.nanoTime()).build();
        // The shadow hands the event to the registered listeners, which is why countSteps asserts
        // that a listener exists before the readings are sent.
        shadowOf(sensors).sendSensorEventToListeners(event);
        driver.settle(Duration.ofMillis(500));
    }

    /**
     * Step tracking turned on in the settings counts the sensor's steps in the background
     * (StepTrackerService): 1200 steps from the counter's two readings.
     */
    private Activity countSteps(SensorManager sensors) throws Exception {
        // The sensor is added before sign-in so getDefaultSensor finds it both when the app
        // registers its listener and when stepCounterReads builds events.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
        Activity home = signInToHome();
        home.findViewById(WidgetIds.tbButton1Iv).performClick();
        Activity settings = driver.followUntil("com.ralnoto.tracker.legacy.activities.SettingsActivity", Duration.ofSeconds(20));
        ((androidx.viewpager.widget.ViewPager) settings.findViewById(R.id.view_pager)).setCurrentItem(2);
        // Page index 2 of the settings pager is the one holding step_tracking_switch; the settle
        // sits between the page change and the click.
        driver.settle(Duration.ofSeconds(1));
        settings.findViewById(R.id.step_tracking_switch).performClick();
        runServices();
        assertTrue("the step counter is not listened to", !shadowOf(sensors).getListeners().isEmpty());
        // The first reading sets the baseline and the second adds 6200 - 5000 = 1200, the count
        // the export tests expect.
        stepCounterReads(sensors, 5000);
        stepCounterReads(sensors, 6200);
        driver.screenshot(settings);
        return settings;
    }

    /** Turned off, step tracking exports the counted steps (a background walk, uploaded as a step sample). */
    @Test
    public void stepsCountedAndExported() throws Exception {
        Activity settings = countSteps((SensorManager) driver.app().getSystemService(Context.SENSOR_SERVICE));
        // Clicking the same switch a second time turns tracking off, which triggers this export;
        // runServices follows so the service acts on it.
        settings.findViewById(R.id.step_tracking_switch).performClick();
        runServices();
        List<JsonObject> samples = backend.store.collection("users/" + user.id + "/samples");
        // Screens.until polls the same list object taken above, so the collection is not fetched
        // again while waiting for the upload.
        assertTrue("the steps were not exported", Screens.until(driver, () -> !samples.isEmpty()));
        assertEquals(1200, samples.get(0).get("steps").getAsInt());
    }

    /**
     * With exact alarms allowed (a device offers that only to an app whose manifest asks),
     * the alarm set for the day's end exports the day's steps (EXPORT_STEPS_TASK).
     */
    @Test
    public void stepsExportedAtTheEndOfTheDay() throws Exception {
        // Fails first unless the manifest requests SCHEDULE_EXACT_ALARM, because the rest of the
        // test depends on exact alarms being allowed.
        assertTrue("exact alarms are not asked for", java.util.Arrays.asList(driver.app().getPackageManager().getPackageInfo(
                driver.app().getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions)
                .contains(android.Manifest.permission.SCHEDULE_EXACT_ALARM));
        // Exact alarms are allowed before countSteps, so the permission is already in place when
        // step tracking schedules its alarms.
        org.robolectric.shadows.ShadowAlarmManager.setCanScheduleExactAlarms(true);
        countSteps((SensorManager) driver.app().getSystemService(Context.SENSOR_SERVICE));
        android.app.AlarmManager alarms = (android.app.AlarmManager) driver.app().getSystemService(Context.ALARM_SERVICE);
        // The end-of-day alarm is taken as the first scheduled alarm with no repeat interval; the
        // hourly export has a non-zero interval and is skipped.
        org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm endOfDay = shadowOf(alarms).getScheduledAlarms().stream()
                .filter(alarm -> alarm.getIntervalMs() == 0).findFirst().orElseThrow(() -> new AssertionError("no end of day alarm"));
        // Expected trigger: today at 23:58:59.999 local time, turned into epoch milliseconds
        // through the system default zone.
        assertEquals(java.time.LocalDate.now().atTime(23, 58, 59, 999_000_000).atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli(),
                endOfDay.getTriggerAtMs());
        shadowOf(alarms).fireAlarm(endOfDay);
        runServices();
        List<JsonObject> samples = backend.store.collection("users/" + user.id + "/samples");
        assertTrue("the day's steps were not exported", Screens.until(driver, () -> !samples.isEmpty()));
        assertEquals(1200, samples.get(0).get("steps").getAsInt());
    }

    /** Swiping the app away from the recent tasks keeps step tracking's hourly export alarm. */
    @Test
    public void theHourlyExportSurvivesSwipingTheAppAway() throws Exception {
        countSteps((SensorManager) driver.app().getSystemService(Context.SENSOR_SERVICE));
        // Calls onTaskRemoved directly on the running StepTrackerService with an empty intent, as
        // happens when the task is swiped out of recents.
        services.get("com.ralnoto.tracker.legacy.track.StepTrackerService").get().onTaskRemoved(new android.content.Intent());
        android.app.AlarmManager alarms = (android.app.AlarmManager) driver.app().getSystemService(Context.ALARM_SERVICE);
        // The hourly export alarm is recognised by its repeat interval of 3600000 ms, one hour.
        assertTrue("the hourly export alarm is gone", shadowOf(alarms).getScheduledAlarms().stream()
                .anyMatch(alarm -> alarm.getIntervalMs() == 3600000L));
    }

    /**
     * The Track tab's top bar action opens the live map, which holds its map (the map
     * stand-in) and a friend's move in progress (no end time yet) with the friend, from the feed at
     * the backend; a finished move of another friend is not on it.
     */
    @Test
    public void liveMapFromTheTrackTab() throws Exception {
        // The friend whose move is live: a named user, related to the signed-in user in both
        // directions with status accepted.
        Store.User ben = backend.store.addUser("ben@example.com", "secret-123");
        JsonObject name = new JsonObject();
        name.addProperty("firstName", "Ben");
        name.addProperty("lastName", "Baker");
        ben.profile.add("name", name);
        RelationsHandler.relate(backend.store, user.id, ben.id, "accepted");
        RelationsHandler.relate(backend.store, ben.id, user.id, "accepted");
        // The move starts 20 minutes ago, truncated to whole seconds; it gets no endTime, so it is
        // still in progress.
        Instant start = Instant.now().minus(20, ChronoUnit.MINUTES).truncatedTo(ChronoUnit.SECONDS);
        JsonObject move = new JsonObject();
        move.addProperty("time", start.toString());
        move.addProperty("activity", "running");
        move.addProperty("distance", 3000.0);
        move.addProperty("duration", 1200.0);
        JsonObject sharing = new JsonObject();
        sharing.addProperty("user", true);
        move.add("sharing", sharing);
        JsonObject sample = new JsonObject();
        sample.addProperty("time", start.plus(19, ChronoUnit.MINUTES).toString());
        sample.addProperty("lat", 47.37);
        sample.addProperty("lng", 8.54);
        JsonArray samples = new JsonArray();
        samples.add(sample);
        move.add("samples", samples);
        UsersHandler.addItem(backend.store, Backend.APP_BASE, ben, "moves", move);
        // A second accepted friend, whose finished move must stay off the live map.
        Store.User carla = backend.store.addUser("carla@example.com", "secret-123");
        RelationsHandler.relate(backend.store, user.id, carla.id, "accepted");
        RelationsHandler.relate(backend.store, carla.id, user.id, "accepted");
        // deepCopy leaves the first friend's move intact while samples are removed here; the copy
        // ends at start plus 10 minutes, already past.
        JsonObject finished = move.deepCopy();
        finished.remove("samples");
        finished.addProperty("endTime", start.plus(10, ChronoUnit.MINUTES).toString());
        UsersHandler.addItem(backend.store, Backend.APP_BASE, carla, "moves", finished);
        seedCatalog();

        Activity track = openTrackTab();
        View action = track.findViewById(WidgetIds.tbButton1Iv);
        assertTrue("no live map action", action.isShown());
        driver.screenshot(track);
        action.performClick();
        Activity live = driver.followUntil(SocialLiveMapActivity.class.getName(), Duration.ofSeconds(10));
        // Takes the first fragment of the activity as the LiveMapFragment; the cast fails if
        // another fragment comes first.
        LiveMapFragment map = (LiveMapFragment) ((FragmentActivity) live).getSupportFragmentManager().getFragments().get(0);
        assertNotNull("no map on the live map", map.getChildFragmentManager().findFragmentById(com.ralnoto.tracker.ViewIds.map));
        // getDeclaredField finds liveMapData whatever its access, and setAccessible lets Field.get
        // read it.
        Field data = LiveMapFragment.class.getDeclaredField("liveMapData");
        data.setAccessible(true);
        // The data arrives from the backend feed after the map opens, so the test waits until the
        // field is set before reading it.
        assertTrue("no live map data", Screens.until(driver, () -> readField(data, map) != null));
        driver.screenshot(live);
        LiveMapData shown = (LiveMapData) readField(data, map);
        // Exactly one move is shown, the running one with its single sample, and the first user
        // listed is the friend who posted it.
        assertEquals(1, shown.getUserMoveList().size());
        assertEquals("running", shown.getUserMoveList().get(0).getActivity());
        assertEquals(1, shown.getUserMoveList().get(0).getSamples().size());
        assertEquals(ben.id, shown.getUserList().get(0).getId());
        // With no location known, the map centres on the app's default point (near Zurich).
        assertEquals(47.33, app.resources.AppConfig.getGeoPoint().getLatitude(), 0.01);
        assertEquals(8.49, app.resources.AppConfig.getGeoPoint().getLongitude(), 0.01);
    }

    /** A device with Google Play services. */
    @org.robolectric.annotation.Implements(com.google.android.gms.common.GoogleApiAvailability.class)
    public static class PlayServices {
        /**
         * Robolectric runs this body in place of GoogleApiAvailability's for tests that name
         * PlayServices in their Config shadows, so there Play services report SUCCESS.
         */
        @org.robolectric.annotation.Implementation
        public int isGooglePlayServicesAvailable(Context context) {
            return com.google.android.gms.common.ConnectionResult.SUCCESS;
        }
    }

    /**
     * On a device with Play services and an app with a maps key (the build has none), the
     * provider picked in the settings gives the maps their views and fragments (MapProviderFactory).
     */
    @Test
    @org.robolectric.annotation.Config(shadows = PlayServices.class)
    public void theMapsUseThePickedProvider() throws Exception {
        Activity home = signInToHome();
        // Writes a maps API key into the app's metadata held by the shadow package manager, after
        // sign-in and before the provider is picked.
        shadowOf(driver.app().getPackageManager()).getInternalMutablePackageInfo(driver.app().getPackageName())
                .applicationInfo.metaData.putString("com.google.android.geo.API_KEY", "key");
        assertTrue(app.maps.MapProviderFactory.getMapProvider() instanceof mapprovider.StubMapFactory);
        home.findViewById(WidgetIds.tbButton1Iv).performClick();
        Activity settings = driver.followUntil("com.ralnoto.tracker.legacy.activities.SettingsActivity", Duration.ofSeconds(20));
        ((androidx.viewpager.widget.ViewPager) settings.findViewById(R.id.view_pager)).setCurrentItem(1);
        driver.settle(Duration.ofSeconds(1));
        settings.findViewById(R.id.map_service_row).performClick();
        android.app.Dialog picker = Screens.dialog(driver);
        // Scrolls the picker to the position of GOOGLE_MAPS among the selectable providers, so the
        // test follows that list's order; button1 is the positive button that confirms.
        Screens.scroll(picker.findViewById(R.id.map_service_picker), java.util.Arrays.asList(mapprovider.MapProvider.getSelectableProviders()).indexOf(mapprovider.MapProvider.GOOGLE_MAPS));
        Screens.tap(driver, picker, android.R.id.button1);
        driver.screenshot(settings);
        assertEquals(mapprovider.MapProvider.GOOGLE_MAPS, app.resources.MainApplication.getInstance().getSettings().getMapService());
        // The factory's result follows the saved setting, now giving GoogleMapFactory instead of
        // StubMapFactory.
        assertTrue("the maps do not use the pick", app.maps.MapProviderFactory.getMapProvider() instanceof mapprovider.GoogleMapFactory);
    }

    /**
     * Turns Field.get's checked IllegalAccessException into an AssertionError that fails the test,
     * so callers such as the lambda given to Screens.until need no try block.
     */
    private static Object readField(Field field, Object owner) {
        try {
            return field.get(owner);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }
}
