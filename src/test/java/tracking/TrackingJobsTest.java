/*
 * Robolectric tests of the workout flows reached from the Track tab. They cover starting a GPS
 * workout, the cockpit's values with pause, resume and stop, and the splits map. They also cover
 * saving with a feeling, comment, photo and share scope, discarding, restoring after the services
 * are destroyed, locking the start on a leftover workout, and entering steps and workouts by hand.
 * Most tests start with startWorkout, feed positions with runNorth and stop to reach the save
 * dialog, then check the users/<id>/moves and media collections of the backend store. Results are
 * awaited by polling with driver.settle for a bounded number of 200 ms steps before asserting, and
 * the class Config fixes a 400 by 900 dp screen.
 */
package tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.activeandroid.query.Select;
import com.google.gson.JsonObject;
import com.ralnoto.tracker.legacy.activities.SplitsMapActivity;
import com.ralnoto.tracker.legacy.activities.StepsManualEntryActivity;
import com.ralnoto.tracker.legacy.activities.WorkoutCockpitActivity;
import com.ralnoto.tracker.legacy.activities.WorkoutManualEntryActivity;
import com.ralnoto.tracker.legacy.common.Foreground;
import com.ralnoto.tracker.legacy.model.db.Workout;
import com.ralnoto.tracker.legacy.sensor.STHeartRateMeasurement;
import com.ralnoto.tracker.legacy.track.TrackService;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;

import app.ids.WidgetIds;
import app.resources.StringIds;
import app.resources.ViewIds;
import com.zaldatix.mobile.mywellbeing.R;
import app.workout.WorkoutManager;
import backend.Backend;
import backend.UsersHandler;

/** The tracking jobs (Track tab, cockpit, splits map, save, restore, manual entry, live map). */
@Config(qualifiers = "w400dp-h900dp")
public class TrackingJobsTest extends TrackingTest {

    /**
     * Starting the picked activity must start TrackService and leave a current workout whose
     * activity is running.
     */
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
        runNorth(30);
        String distance = text(cockpit, ViewIds.bottom_right_value);
        // The distance slot shows whole metres as digits then m, and after runNorth(30) must
        // exceed 20; the speed slot below ends in km/h with a positive number.
        assertTrue(distance, distance.matches("\\d+ m") && Integer.parseInt(distance.split(" ")[0]) > 20);
        String speed = text(cockpit, ViewIds.top_right_value);
        assertTrue(speed, speed.endsWith(" km/h") && Double.parseDouble(speed.split(" ")[0]) > 0);

        // The ascent slot shows the heart rate instead; the sensor's reading appears there.
        cockpit.findViewById(ViewIds.bottom_left_value).performClick();
        driver.settle(Duration.ofSeconds(1));
        // The slot's chooser is the latest dialog; heartrateOption and then button1, the positive
        // button, switch the slot to heart rate.
        ShadowDialog.getLatestDialog().findViewById(ViewIds.heartrateOption).performClick();
        tapDialogButton(android.R.id.button1);
        // The reading reaches the cockpit as a local broadcast with action NEW_MEASUREMENT and the
        // measurement in extra MEASUREMENT; its 142 is what the slot then shows as 142 bpm.
        Intent measurement = new Intent("NEW_MEASUREMENT");
        measurement.putExtra("MEASUREMENT", new STHeartRateMeasurement(0, 142, 0, 420));
        LocalBroadcastManager.getInstance(driver.app()).sendBroadcast(measurement);
        driver.settle(Duration.ofSeconds(1));
        assertEquals("Heart rate", text(cockpit, ViewIds.secondary_mid));
        assertEquals("142 bpm", text(cockpit, ViewIds.bottom_left_value));
        driver.screenshot(cockpit);

        // The toggle is clicked twice, with runServices after each click so TrackService has
        // handled the click before isPaused is read.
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
        // The save dialog is found by its tag SaveWorkoutDialog in the child fragment manager of
        // the cockpit's initial fragment, not in the activity's own manager.
        assertNotNull("no save dialog", ((WorkoutCockpitActivity) cockpit).getInitialFragment()
                .getChildFragmentManager().findFragmentByTag("SaveWorkoutDialog"));
    }

    @Test
    public void splitsMapShowsTheTrackWhileTracking() throws Exception {
        Activity cockpit = startWorkout("Running");
        runNorth(10);
        // The cockpit's map action (the top bar's second button).
        cockpit.findViewById(WidgetIds.tbButton2Iv).performClick();
        // followNext takes the next activity started, which must be a SplitsMapActivity with a
        // fragment in map_container.
        Activity map = driver.followNext(Duration.ofSeconds(5));
        assertTrue("no splits map", map instanceof SplitsMapActivity);
        assertNotNull("no map", ((FragmentActivity) map).getSupportFragmentManager().findFragmentById(ViewIds.map_container));
        // The map is ready once its map-type choice opens.
        shadowOf(map).clickMenuItem(ViewIds.action_map_type);
        driver.settle(Duration.ofMillis(300));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        driver.screenshot(map);
    }

    @Test
    public void saveTheFinishedWorkoutWithFeelingAndComment() throws Exception {
        Activity cockpit = startWorkout("Running");
        runNorth(30);
        Dialog save = stop(cockpit);
        // The awesome feeling is expected back in the move as custom.facebookFeeling with the
        // value awesome.
        save.findViewById(R.id.feeling_awesome_button).performClick();
        ((EditText) save.findViewById(ViewIds.save_workout_comment_input)).setText("Easy run");
        save.findViewById(ViewIds.save_done_button).performClick();
        runServices();

        JsonObject move = awaitMove();
        assertEquals("awesome", move.getAsJsonObject("custom").get("facebookFeeling").getAsString());
        assertEquals("running", move.get("activity").getAsString());
        // At least three samples and more than 20 m of distance show that the positions fed by
        // runNorth(30) went into the move.
        assertTrue("no trackpoints", move.getAsJsonArray("samples").size() >= 3);
        assertTrue(move.get("distance").getAsDouble() > 20);
        // Waits up to 50 settles of 200 ms, 10 s, for the cockpit to finish after the save.
        for (int i = 0; i < 50 && !cockpit.isFinishing(); i++) {
            driver.settle(Duration.ofMillis(200));
        }
        assertTrue("the cockpit stays open", cockpit.isFinishing());
    }

    /**
     * A photo picked from the gallery and the share scope chosen go with the saved
     * move; the share makes it public and starts the chooser.
     */
    @Test
    public void saveWithAPhotoAndTheShareScope() throws Exception {
        // Set up before the workout starts, so it is already in place when the cockpit later
        // starts the chooser that started fetches at the end.
        home.HomeJobsTest.acceptChooser(driver);
        Activity cockpit = startWorkout("Running");
        runNorth(30);
        Dialog save = stop(cockpit);
        RecyclerView photos = save.findViewById(R.id.gallery_recycler_view);
        pickPhoto(cockpit, photos);
        // After one picked photo the gallery adapter holds 2 items, so the pick adds exactly one.
        assertEquals("the photo is not shown", 2, photos.getAdapter().getItemCount());
        ((android.widget.CheckBox) save.findViewById(ViewIds.share_checkbox)).setChecked(true);
        // Clicking the share text with the box ticked sets the share type label, which must read
        // MORE.
        save.findViewById(ViewIds.share_text_view).performClick();
        driver.settle(Duration.ofSeconds(1));
        assertEquals("MORE", ((TextView) save.findViewById(ViewIds.workout_prefs_share_type)).getText().toString());
        // The dialog has its own window, so its decor view is shot onto the cockpit's screenshot.
        goals.Ui.screenshot(save.getWindow().getDecorView(), driver.screenshot(cockpit));
        save.findViewById(ViewIds.save_done_button).performClick();
        runServices();

        JsonObject move = awaitMove();
        List<JsonObject> media = backend.store.collection("users/" + user.id + "/media");
        // Waits up to 300 × 200 ms, 60 s, until a media item exists with at least one format; the
        // first format must be image/jpeg.
        for (int i = 0; i < 300 && (media.isEmpty() || media.get(0).getAsJsonArray("formats").size() == 0); i++) {
            driver.settle(Duration.ofMillis(200));
        }
        assertEquals("the photo was not uploaded", "image/jpeg", media.get(0).getAsJsonArray("formats").get(0).getAsJsonObject().get("contentType").getAsString());
        // The synced move is shared (MORE): the share dialog makes it public and closes the cockpit.
        for (int i = 0; i < 300 && !(cockpit.isFinishing() && isPublic(awaitMove())); i++) {
            driver.settle(Duration.ofMillis(200));
        }
        assertTrue("the move is not public", isPublic(awaitMove()));
        assertTrue("the cockpit stays open", cockpit.isFinishing());
        // As it closes, the cockpit hands the share with the move's link to the chooser.
        Intent shared = home.HomeJobsTest.started(driver, Intent.ACTION_CHOOSER, Duration.ofSeconds(30));
        assertNotNull("no chooser", shared);
        // The chooser wraps the share intent in EXTRA_INTENT; its EXTRA_TEXT must hold the move's
        // link, with /activities/ followed by the move id.
        String text = ((Intent) shared.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("/activities/" + awaitMove().get("id").getAsString()));
    }

    private static boolean isPublic(JsonObject move) {
        // Each level is checked before it is read, so a move without sharing or without public
        // counts as not public instead of throwing.
        return move.has("sharing") && move.getAsJsonObject("sharing").has("public") && move.getAsJsonObject("sharing").get("public").getAsBoolean();
    }

    /**
     * The process dies while a workout runs; when the app comes back to the foreground the
     * tracking service restores it, and its notification opens the cockpit, which goes on counting.
     */
    @Test
    public void aRunningWorkoutIsRestoredAfterProcessDeath() throws Exception {
        startWorkout("Running");
        runNorth(10);
        // The workout's database id is kept to prove that the restored workout is the same one.
        Long id = WorkoutManager.getCurrentWorkoutOrNull().getId();
        // destroyServices ends the services as process death would, after which TrackService must
        // report that it has not started.
        destroyServices();
        assertFalse(TrackService.isStarted());

        // Going to the background and back to the foreground is the step that brings the workout
        // back; runServices then lets TrackService start.
        Foreground.getInstance().becameBackground();
        Foreground.getInstance().becameForeground();
        runServices();
        assertTrue("not restored", TrackService.isStarted());
        assertEquals(id, WorkoutManager.getCurrentWorkoutOrNull().getId());
        android.app.NotificationManager notifications = (android.app.NotificationManager) driver.app().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // Sending the content intent of notification 101 must lead to the cockpit within 60 s.
        shadowOf(notifications).getNotification(101).contentIntent.send();
        Activity cockpit = driver.followUntil(WorkoutCockpitActivity.class.getName(), Duration.ofSeconds(60));
        assertTrue("no cockpit", cockpit instanceof WorkoutCockpitActivity);
        runNorth(20);
        String distance = "";
        // The regex needs at least two digits with no leading zero, so the distance must reach 10
        // m; the slot is read again on each of up to 300 settles of 200 ms.
        for (int i = 0; i < 300 && !distance.matches("[1-9]\\d+ m"); i++) {
            driver.settle(Duration.ofMillis(200));
            distance = text(cockpit, ViewIds.bottom_right_value);
        }
        driver.screenshot(cockpit);
        assertTrue(distance, distance.matches("[1-9]\\d+ m"));
    }

    /**
     * A workout left over but not started (as after the process ended) locks the Track tab's start;
     * once that workout ends, the start works again when the user comes back to the tab.
     */
    @Test
    public void startIsEnabledAgainOnceTheLeftWorkoutEnds() throws Exception {
        seedCatalog();
        Activity track = openTrackTab();
        View start = track.findViewById(ViewIds.startButton);
        // Id 7 marks an active workout in the settings while none runs, so picking an activity
        // afterwards must leave start disabled.
        app.resources.MainApplication.getInstance().getSettings().setActiveWorkoutDatabaseId(7L);
        pickActivity(track, "Running");
        assertFalse("the start is not locked", start.isEnabled());
        // -1 clears the active workout id; picking another activity checks again and must enable
        // start.
        app.resources.MainApplication.getInstance().getSettings().setActiveWorkoutDatabaseId(-1L);
        pickActivity(track, "Yoga");
        assertTrue("the start stays locked", start.isEnabled());
    }

    /**
     * The manual steps entry, reached from the Track tab's menu, posts the day's steps
     * beside the walk the phone counted that day; entered again, they change the day's manual
     * move (the app looks it up by acquisition), and the walk stays as it was.
     */
    @Test
    public void enterStepsFromTheMenu() throws Exception {
        seedCatalog();
        JsonObject walk = new JsonObject();
        walk.addProperty("type", "background");
        walk.addProperty("acquisition", "automatic");
        walk.addProperty("steps", 3000);
        // The walk is at 15:00 today local time, so it falls on the day the steps are entered.
        walk.addProperty("time", LocalDate.now().atTime(15, 0).atZone(ZoneId.systemDefault()).toInstant().toString());
        // addItem returns the stored walk, and deepCopy keeps a snapshot so the last assertion can
        // tell whether the stored walk changed.
        walk = UsersHandler.addItem(backend.store, Backend.APP_BASE, user, "moves", walk).deepCopy();
        Activity track = openTrackTab();
        enterSteps(track, "8000");
        List<JsonObject> moves = backend.store.collection("users/" + user.id + "/moves");
        // Waits up to 150 × 200 ms, 30 s, for the manual move to join the walk.
        for (int i = 0; i < 150 && moves.size() < 2; i++) {
            driver.settle(Duration.ofMillis(200));
        }
        assertEquals("the steps were not posted", 2, moves.size());
        // The manual move is the second entry, after the walk that was added first.
        JsonObject move = moves.get(1);
        assertEquals(move.toString(), 8000, move.get("steps").getAsInt());
        assertEquals("manual", move.get("acquisition").getAsString());

        driver.returnTo(track);
        enterSteps(track, "9000");
        // Polls the move object read before; the size check after it shows the 9000 steps updated
        // the day's manual move instead of adding a third one.
        for (int i = 0; i < 150 && move.get("steps").getAsInt() != 9000; i++) {
            driver.settle(Duration.ofMillis(200));
        }
        assertEquals("the steps were posted again", 2, moves.size());
        assertEquals(9000, move.get("steps").getAsInt());
        assertEquals("the walk changed", walk, moves.get(0));
    }

    /** Opens the steps entry from the Track tab's menu and saves the steps; the entry closes. */
    private void enterSteps(Activity track, String steps) throws Exception {
        // The row is clicked through its ListView's performItemClick with its position, so the
        // list's item click handler runs rather than the row's own click.
        View row = track.findViewById(StringIds.manual_entry_steps);
        ListView menu = (ListView) row.getParent();
        menu.performItemClick(row, menu.getPositionForView(row), row.getId());
        Activity entry = driver.followUntil(StepsManualEntryActivity.class.getName(), Duration.ofSeconds(60));
        assertTrue("no steps entry", entry instanceof StepsManualEntryActivity);
        driver.settle(Duration.ofSeconds(1));
        ((EditText) entry.findViewById(ViewIds.steps_edit_text)).setText(steps);
        driver.screenshot(entry);
        entry.findViewById(ViewIds.save_button).performClick();
        // The entry must close once the steps are saved; waits up to 150 × 200 ms, 30 s.
        for (int i = 0; i < 150 && !entry.isFinishing(); i++) {
            driver.settle(Duration.ofMillis(200));
        }
        assertTrue("the entry stays open", entry.isFinishing());
    }

    @Test
    public void discardTheFinishedWorkout() throws Exception {
        Activity cockpit = startWorkout("Running");
        runNorth(10);
        Dialog save = stop(cockpit);
        // The options button and then the positive button discard the workout instead of saving
        // it.
        save.findViewById(ViewIds.workout_options).performClick();
        driver.settle(Duration.ofMillis(500));
        tapDialogButton(android.R.id.button1);
        runServices();
        driver.settle(Duration.ofSeconds(3));
        assertTrue("the cockpit stays open", cockpit.isFinishing());
        assertTrue("a move was posted", backend.store.collection("users/" + user.id + "/moves").isEmpty());
        // executeSingle reads the first stored Workout, which must still exist after the discard
        // but with its valid flag false.
        Workout workout = new Select().from(Workout.class).executeSingle();
        assertFalse("the workout is kept", workout.getValid());
    }

    /** Two workouts entered by hand from the Track tab's menu are both posted, the second with its picked start. */
    @Test
    public void enterTwoWorkoutsByHand() throws Exception {
        seedCatalog();
        Activity track = openTrackTab();
        Activity entry = openManualEntry(track);

        // Without a duration the entry is refused.
        entry.findViewById(ViewIds.save_button).performClick();
        driver.settle(Duration.ofSeconds(1));
        // The refusal is a dialog whose view tree must hold the durationMissing string; its
        // positive button then closes it.
        assertTrue("no refusal", containsText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                entry.getString(StringIds.durationMissing)));
        tapDialogButton(android.R.id.button1);
        // The share mode's info and the share box take a tap where they show: the info answers the
        // share mode (MORE), the ticked box shares the saved workout.
        body.Screens.tapAt(driver, entry.findViewById(ViewIds.share_mode_info_button));
        assertEquals("MORE", ((TextView) entry.findViewById(ViewIds.current_share_mode)).getText().toString());
        body.Screens.tapAt(driver, entry.findViewById(ViewIds.shareCheckBox));
        assertTrue("the share box is not ticked", ((android.widget.CheckBox) entry.findViewById(ViewIds.shareCheckBox)).isChecked());
        // The first workout is saved with a duration of 0 h 45 min, expected as 45 × 60 = 2700
        // seconds.
        saveWithDuration(entry, 0, 45);
        driver.returnTo(track);
        // The second starts yesterday at 07:30, picked in the date and time pickers.
        Activity second = openManualEntry(track);
        LocalDate yesterday = LocalDate.now().minusDays(1);
        second.findViewById(ViewIds.date_view).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The date picker takes a month counted from 0, hence getMonthValue() - 1 for yesterday.
        date.updateDate(yesterday.getYear(), yesterday.getMonthValue() - 1, yesterday.getDayOfMonth());
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.settle(Duration.ofMillis(300));
        // Confirming the date opens the time picker, now the latest dialog, where the start is set
        // to 07:30.
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(7, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A duration of 1 h 10 min is expected as 70 × 60 = 4200 seconds.
        saveWithDuration(second, 1, 10);

        List<JsonObject> moves = backend.store.collection("users/" + user.id + "/moves");
        for (int i = 0; i < 150 && moves.size() < 2; i++) {
            driver.settle(Duration.ofMillis(200));
        }
        assertEquals(moves.toString(), 2, moves.size());
        assertEquals(45 * 60, moves.get(0).get("duration").getAsInt());
        assertEquals(70 * 60, moves.get(1).get("duration").getAsInt());
        assertEquals("manual", moves.get(1).get("acquisition").getAsString());
        // The posted time, parsed as an Instant, must equal yesterday at 07:30 in the system
        // default zone.
        assertEquals(yesterday.atTime(7, 30).atZone(ZoneId.systemDefault()).toInstant(),
                Instant.parse(moves.get(1).get("time").getAsString()));
    }

    /**
     * Opens the workout entry from the Track tab's menu the same way enterSteps opens the steps
     * entry, waiting up to 5 s for it.
     */
    private Activity openManualEntry(Activity track) throws Exception {
        View row = track.findViewById(StringIds.manual_entry_workout);
        ListView menu = (ListView) row.getParent();
        menu.performItemClick(row, menu.getPositionForView(row), row.getId());
        Activity entry = driver.followUntil(WorkoutManualEntryActivity.class.getName(), Duration.ofSeconds(5));
        driver.settle(Duration.ofSeconds(1));
        return entry;
    }

    /** Picks the duration in the entry's time picker and saves; the entry closes once posted. */
    private void saveWithDuration(Activity entry, int hours, int minutes) throws Exception {
        entry.findViewById(ViewIds.duration_view).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The duration is picked in a TimePickerDialog, with hours in the hour field and minutes
        // in the minute field.
        picker.updateTime(hours, minutes);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.settle(Duration.ofMillis(500));
        driver.screenshot(entry);
        entry.findViewById(ViewIds.save_button).performClick();
        // The share box is read after save is clicked, to know whether a share dialog must appear
        // before the entry closes.
        boolean share = ((android.widget.CheckBox) entry.findViewById(ViewIds.shareCheckBox)).isChecked();
        // The wait ends on whichever comes first, the entry finishing or the share dialog
        // appearing, after at most 150 × 200 ms.
        for (int i = 0; i < 150 && !entry.isFinishing() && sharing(entry) == null; i++) {
            driver.settle(Duration.ofMillis(200));
        }
        // With the box ticked, the share dialog must appear and is dismissed, and only then must
        // the entry be finishing.
        if (share) {
            assertNotNull("the ticked share box shares nothing", sharing(entry));
            sharing(entry).dismiss();
            driver.settle(Duration.ofSeconds(1));
        }
        assertTrue("the entry stays open", entry.isFinishing());
    }

    /** The share dialog the entry shows once the workout is saved (with the share box ticked), or null. */
    private static androidx.fragment.app.DialogFragment sharing(Activity entry) {
        // findFragmentByTag gives null while no fragment carries the tag ShareDialogFragment,
        // which callers read as no share dialog yet.
        return (androidx.fragment.app.DialogFragment) ((FragmentActivity) entry).getSupportFragmentManager().findFragmentByTag("ShareDialogFragment");
    }

    /** The user's move once the app has uploaded it. */
    private JsonObject awaitMove() {
        // Polls up to 150 × 200 ms, 30 s, for a move, then requires exactly one, so a second
        // upload fails here.
        List<JsonObject> moves = backend.store.collection("users/" + user.id + "/moves");
        for (int i = 0; i < 150 && moves.isEmpty(); i++) {
            driver.settle(Duration.ofMillis(200));
        }
        assertEquals("the move was not posted", 1, moves.size());
        return moves.get(0);
    }

    private static String text(Activity activity, int id) {
        // Casts the view to TextView, so an id whose view is of another type fails with a
        // ClassCastException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
