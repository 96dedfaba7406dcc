package tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.ralnoto.tracker.legacy.activities.WorkoutCockpitActivity;
import com.ralnoto.tracker.legacy.model.db.Workout;
import com.ralnoto.tracker.legacy.track.TrackService;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.Duration;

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
}
