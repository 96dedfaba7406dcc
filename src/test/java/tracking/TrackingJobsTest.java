package tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ralnoto.tracker.legacy.activities.SplitsMapActivity;
import com.ralnoto.tracker.legacy.activities.WorkoutCockpitActivity;
import com.ralnoto.tracker.legacy.model.db.Workout;
import com.ralnoto.tracker.legacy.sensor.STHeartRateMeasurement;
import com.ralnoto.tracker.legacy.track.TrackService;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.ids.WidgetIds;
import app.resources.ViewIds;
import app.workout.WorkoutManager;

/** The tracking jobs (Track tab, cockpit, splits map, save, restore, manual entry, live map). */
@Config(qualifiers = "w400dp-h900dp")
public class TrackingJobsTest extends TrackingTest {

    /** Opens the cockpit from the Track tab with the activity picked and starts the workout. */
    private Activity startWorkout(String activityName) throws Exception {
        seedCatalog();
        allowLocation();
        Activity track = openTrackTab();
        pickActivity(track, activityName);
        assertEquals(activityName, ((TextView) track.findViewById(ViewIds.activity_title)).getText().toString());
        track.findViewById(ViewIds.startButton).performClick();
        // No accurate fix yet: the app asks whether to start anyway.
        driver.settle(Duration.ofSeconds(2));
        tapDialogButton(android.R.id.button1);
        Activity cockpit = driver.followNext(Duration.ofSeconds(5));
        assertTrue("no cockpit", cockpit instanceof WorkoutCockpitActivity);
        cockpit.findViewById(ViewIds.track_button).performClick();
        runServices();
        return cockpit;
    }

    @Test
    public void pickAnActivityAndStartAGpsWorkout() throws Exception {
        Activity cockpit = startWorkout("Running");

        assertTrue("the tracking service did not start", TrackService.isStarted());
        Workout workout = WorkoutManager.getCurrentWorkoutOrNull();
        assertNotNull("no workout recorded", workout);
        assertEquals("running", workout.getActivity());
        assertTrue(TrackService.canTrack());
        driver.screenshot(cockpit);
    }

    @Test
    public void cockpitShowsValuesPausesResumesAndStops() throws Exception {
        Activity cockpit = startWorkout("Running");
        // About 11 m every 4 s northwards (10 km/h).
        for (int i = 0; i <= 10; i++) {
            moveTo(47.37 + i * 0.0001, 8.54);
        }
        String distance = text(cockpit, ViewIds.bottom_right_value);
        assertTrue(distance, distance.matches("\\d+ m") && Integer.parseInt(distance.split(" ")[0]) > 50);
        String speed = text(cockpit, ViewIds.top_right_value);
        assertTrue(speed, speed.endsWith(" km/h") && Math.abs(Double.parseDouble(speed.split(" ")[0]) - 9) < 3);

        // The ascent slot shows the heart rate instead; the sensor's reading appears there.
        cockpit.findViewById(ViewIds.bottom_left_value).performClick();
        driver.settle(Duration.ofSeconds(1));
        ShadowDialog.getLatestDialog().findViewById(ViewIds.heartrateOption).performClick();
        tapDialogButton(android.R.id.button1);
        Intent measurement = new Intent("NEW_MEASUREMENT");
        measurement.putExtra("MEASUREMENT", new STHeartRateMeasurement(0, 142, 0, 420));
        LocalBroadcastManager.getInstance(driver.app()).sendBroadcast(measurement);
        driver.settle(Duration.ofSeconds(1));
        assertEquals("Heart rate", text(cockpit, ViewIds.secondary_mid));
        assertEquals("142 bpm", text(cockpit, ViewIds.bottom_left_value));
        driver.screenshot(cockpit);

        cockpit.findViewById(ViewIds.pause_toggle).performClick();
        runServices();
        assertTrue("not paused", TrackService.isPaused());
        cockpit.findViewById(ViewIds.pause_toggle).performClick();
        runServices();
        assertFalse("not resumed", TrackService.isPaused());

        // Stop pauses and asks to save.
        cockpit.findViewById(ViewIds.track_button).performClick();
        runServices();
        assertTrue(TrackService.isPaused());
        assertNotNull("no save dialog", ((WorkoutCockpitActivity) cockpit).getInitialFragment()
                .getChildFragmentManager().findFragmentByTag("SaveWorkoutDialog"));
    }

    @Test
    public void splitsMapShowsTheTrackWhileTracking() throws Exception {
        Activity cockpit = startWorkout("Running");
        for (int i = 0; i <= 4; i++) {
            moveTo(47.37 + i * 0.0001, 8.54);
        }
        // The cockpit's map action (the top bar's second button).
        cockpit.findViewById(WidgetIds.tbButton2Iv).performClick();
        Activity map = driver.followNext(Duration.ofSeconds(5));
        assertTrue("no splits map", map instanceof SplitsMapActivity);
        assertNotNull("no map", ((FragmentActivity) map).getSupportFragmentManager().findFragmentById(ViewIds.map_container));
        // The map is ready once its map-type choice opens.
        shadowOf(map).clickMenuItem(ViewIds.action_map_type);
        driver.settle(Duration.ofMillis(300));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        driver.screenshot(map);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
