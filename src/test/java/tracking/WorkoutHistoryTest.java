package tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ralnoto.tracker.legacy.activities.LifestyleActivitiesActivity;
import com.ralnoto.tracker.legacy.activities.SelectCustomPeriodActivity;
import com.ralnoto.tracker.legacy.activities.SplitsMapActivity;
import com.ralnoto.tracker.legacy.activities.WorkoutDetailsActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneOffset;

import app.adapters.LifestyleAdapter;
import app.resources.ViewIds;
import backend.Backend;
import backend.UsersHandler;
import body.Screens;
import com.zaldatix.mobile.mywellbeing.R;

/** The workout history jobs: workouts by period, details, photos, share, charts. */
@Config(qualifiers = "w400dp-h900dp")
public class WorkoutHistoryTest extends TrackingTest {

    /** The day of the first move: four days ago (the second is two days ago). */
    private final LocalDate firstDay = LocalDate.now(ZoneOffset.UTC).minusDays(4);

    /** A finished move of the user's as the server keeps it, at noon (UTC) of the day. */
    private JsonObject move(String activity, LocalDate day, int duration, int distance) {
        JsonObject move = new JsonObject();
        move.addProperty("type", "workout");
        move.addProperty("activity", activity);
        move.addProperty("time", day + "T12:00:00Z");
        move.addProperty("endTime", java.time.Instant.parse(day + "T12:00:00Z").plusSeconds(duration).toString());
        move.addProperty("duration", duration);
        move.addProperty("distance", distance);
        move.addProperty("energy", 1255200); // joules (300 kcal)
        move = UsersHandler.addItem(backend.store, Backend.APP_BASE, user, "moves", move);
        // As the server links a move: its photos go to the user's media.
        JsonObject media = new JsonObject();
        media.addProperty("rel", "http://fenveria.com/rels#media");
        media.addProperty("href", Backend.APP_BASE + "/users/" + user.id + "/media");
        move.getAsJsonArray("links").add(media);
        return move;
    }

    /** Signs in with two moves on the server and opens the activities list from its link. */
    private Activity openWorkouts() throws Exception {
        return openWorkouts(new JsonObject());
    }

    /** As openWorkouts, the run with the given values as the server keeps them (route, photo). */
    private Activity openWorkouts(JsonObject run) throws Exception {
        seedCatalog();
        JsonObject stored = move("running", firstDay, 1800, 5000);
        run.entrySet().forEach(value -> stored.add(value.getKey(), value.getValue()));
        move("yoga", firstDay.plusDays(2), 3600, 0);
        signInToHome();
        runTask("SYNC_WORKOUTS_TASK");
        return Screens.openLink(driver, "functions/me/lifestyle/activities", LifestyleActivitiesActivity.class);
    }

    /** The list's adapter once it holds the given number of moves. */
    private LifestyleAdapter awaitMoves(Activity list, int count) {
        RecyclerView rows = list.findViewById(R.id.item_list);
        LifestyleAdapter adapter = (LifestyleAdapter) rows.getAdapter();
        for (int i = 0; i < 300 && adapter.getItems().size() < count; i++) {
            driver.settle(Duration.ofMillis(200));
        }
        assertEquals(count, adapter.getItems().size());
        return adapter;
    }

    /** Waits until the screen's view (a list's header, the details' title) shows the text. */
    private void awaitHeader(Activity list, int id, String text) {
        for (int i = 0; i < 300 && !text.equals(headerText(list, id)); i++) {
            driver.settle(Duration.ofMillis(200));
        }
        assertEquals(text, headerText(list, id));
    }

    /** The list's row of the run (its description ends "in 30 min"), once it is drawn. */
    private android.view.View runRow(Activity list) {
        return runRow(list, "in 30 min");
    }

    /** The list's row whose text holds the given part, once it is drawn. */
    private android.view.View runRow(Activity list, String part) {
        RecyclerView rows = list.findViewById(R.id.item_list);
        for (int t = 0; t < 300; t++) {
            for (int i = 0; i < rows.getChildCount(); i++) {
                if (showsText(rows.getChildAt(i), part)) {
                    return rows.getChildAt(i);
                }
            }
            driver.settle(Duration.ofMillis(200));
        }
        throw new AssertionError("no row with " + part);
    }

    private static boolean showsText(android.view.View root, String part) {
        for (TextView view : Screens.all(root, TextView.class)) {
            if (view.getText().toString().contains(part)) {
                return true;
            }
        }
        return false;
    }

    /** Picks a period from the toolbar's period item, which the shown tab shows. */
    private static void pick(Activity list, String periods, String period) {
        assertTrue("no period item", Screens.menuItem(list, periods).isVisible());
        list.onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, Screens.menuItem(list, period));
    }

    private static String headerText(Activity list, int id) {
        TextView view = list.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /**
     * The moves are listed, the older ones as the list is scrolled to its end (the
     * second page after the first, all 12 newest first); a custom period (the first day) sums
     * its one workout.
     */
    @Test
    public void workoutsListedByPeriod() throws Exception {
        for (int day = 1; day <= 10; day++) {
            move("running", firstDay.minusDays(day), 600 * day, 1000 * day);
        }
        Activity list = openWorkouts();
        LifestyleAdapter adapter = awaitMoves(list, 10);
        driver.screenshot(list);
        RecyclerView rows = list.findViewById(R.id.item_list);
        for (int i = 0; i < 50 && adapter.getItems().size() < 12; i++) {
            rows.scrollBy(0, rows.getHeight());
            driver.settle(Duration.ofMillis(200));
        }
        awaitMoves(list, 12);
        rows.scrollToPosition(12);
        driver.settle(Duration.ofMillis(300));
        driver.screenshot(list);
        for (int i = 1; i < 12; i++) {
            String newer = adapter.getItems().get(i - 1).getMove().getTime();
            String older = adapter.getItems().get(i).getMove().getTime();
            assertTrue(newer + " before " + older, newer.compareTo(older) > 0);
        }
        rows.scrollToPosition(0);

        pick(list, "menu_period", "menu_custom");
        Activity picker = driver.followUntil(SelectCustomPeriodActivity.class.getName(), Duration.ofSeconds(5));
        int month = firstDay.getMonthValue() - 1;
        ((DatePicker) picker.findViewById(R.id.custom_period_from)).updateDate(firstDay.getYear(), month, firstDay.getDayOfMonth());
        ((DatePicker) picker.findViewById(R.id.custom_period_to)).updateDate(firstDay.getYear(), month, firstDay.getDayOfMonth());
        driver.screenshot(picker);
        picker.findViewById(R.id.custom_period_apply).performClick();
        driver.returnTo(list);
        awaitHeader(list, ViewIds.lifestyle_workouts, "1");
        assertTrue(headerText(list, ViewIds.lifestyle_distance), headerText(list, ViewIds.lifestyle_distance).startsWith("5"));
        assertEquals("0:30", headerText(list, ViewIds.lifestyle_duration));
        driver.screenshot(list);
    }

    /**
     * Each row shows the points the user earned with its workout (the earnings asked
     * for by the listed moves' ids; the newest earning is of a move not listed).
     */
    @Test
    public void eachWorkoutShowsItsPoints() throws Exception {
        seedCatalog();
        earning(move("running", firstDay, 1800, 5000).get("id").getAsString(), 12, firstDay);
        earning(move("running", firstDay.plusDays(2), 2700, 8000).get("id").getAsString(), 30, firstDay.plusDays(2));
        earning("deleted-move", 7, firstDay.plusDays(3));
        signInToHome();
        runTask("SYNC_WORKOUTS_TASK");
        Activity list = Screens.openLink(driver, "functions/me/lifestyle/activities", LifestyleActivitiesActivity.class);
        awaitMoves(list, 2);
        TextView run = runRow(list).findViewById(ViewIds.points);
        TextView second = runRow(list, "in 45 min").findViewById(ViewIds.points);
        for (int i = 0; i < 300 && !(run.isShown() && second.isShown()); i++) {
            driver.settle(Duration.ofMillis(200));
        }
        driver.screenshot(list);
        assertTrue("no points shown", run.isShown() && second.isShown());
        assertEquals("12", run.getText().toString());
        assertEquals("30", second.getText().toString());
    }

    /** An earning of the user's: the points earned with the move, on the day. */
    private void earning(String moveId, int points, LocalDate day) {
        JsonObject object = new JsonObject();
        object.addProperty("kind", "move");
        object.addProperty("id", moveId);
        JsonObject earning = new JsonObject();
        earning.add("object", object);
        earning.addProperty("earned", points);
        earning.addProperty("time", day + "T13:00:00Z");
        UsersHandler.addItem(backend.store, Backend.APP_BASE, user, "earnings", earning);
    }

    /** A list row opens the workout's details with its title and numbers. */
    @Test
    public void workoutDetailsFromTheList() throws Exception {
        Activity list = openWorkouts();
        awaitMoves(list, 2);
        android.view.View row = runRow(list);
        row.performClick();
        Activity details = driver.followUntil(WorkoutDetailsActivity.class.getName(), Duration.ofSeconds(60));
        assertTrue("no details", details instanceof WorkoutDetailsActivity);
        String description = "";
        for (int i = 0; i < 300 && description.isEmpty(); i++) {
            driver.settle(Duration.ofMillis(200));
            description = headerText(details, R.id.workout_details_description);
        }
        driver.screenshot(details);
        assertTrue(description, description.contains("Running: 5 km in 30 min"));
    }

    /**
     * A run with its route (samples every 100 m northwards, 30 s apart, and the server's
     * kilometre splits): the details draw the route; a touch of the map opens it with the splits.
     */
    @Test
    public void routeAndSplitsOfAWorkout() throws Exception {
        Activity splitsMap = openRouteMap();
        java.util.ArrayList<?> shown = splitsMap.getIntent().getParcelableArrayListExtra("split_data");
        assertEquals("the route's kilometre splits", 3, shown.size());
    }

    /** The screen turns on the run's map: the new one still has the run's route (its 31 points). */
    @Test
    public void theRouteMapKeepsTheRunWhenTheScreenTurns() throws Exception {
        Activity splitsMap = driver.recreate(openRouteMap());
        driver.settle(Duration.ofSeconds(1));
        java.lang.reflect.Field trackpoints = SplitsMapActivity.class.getDeclaredField("trackpoints");
        trackpoints.setAccessible(true);
        assertEquals(31, ((java.util.List<?>) trackpoints.get(splitsMap)).size());
    }

    /** The run with its route, opened from its list row, and its map opened from the details. */
    private Activity openRouteMap() throws Exception {
        JsonObject run = new JsonObject();
        com.google.gson.JsonArray samples = new com.google.gson.JsonArray();
        com.google.gson.JsonArray intervals = new com.google.gson.JsonArray();
        java.time.Instant start = java.time.Instant.parse(firstDay + "T12:00:00Z");
        for (int i = 0; i <= 30; i++) {
            JsonObject sample = new JsonObject();
            sample.addProperty("time", start.plusSeconds(30L * i).toString());
            sample.addProperty("lat", 47.37 + i * 100 / 111195.0);
            sample.addProperty("lng", 8.54);
            sample.addProperty("elevation", 400);
            sample.addProperty("distance", i * 100);
            sample.addProperty("segment", 0);
            samples.add(sample);
            if (i > 0 && i % 10 == 0) {
                JsonObject interval = new JsonObject();
                interval.addProperty("duration", 300);
                interval.add("lat", sample.get("lat"));
                interval.add("lng", sample.get("lng"));
                intervals.add(interval);
            }
        }
        JsonObject split = new JsonObject();
        split.addProperty("unit", "kilometer");
        split.addProperty("value", "1");
        split.add("intervals", intervals);
        com.google.gson.JsonArray splits = new com.google.gson.JsonArray();
        splits.add(split);
        run.add("samples", samples);
        run.add("splits", splits);
        Activity list = openWorkouts(run);
        awaitMoves(list, 2);
        runRow(list).performClick();
        Activity details = driver.followUntil(WorkoutDetailsActivity.class.getName(), Duration.ofSeconds(60));
        androidx.fragment.app.FragmentManager fragments = ((androidx.fragment.app.FragmentActivity) details).getSupportFragmentManager();
        android.view.View map = null;
        for (int i = 0; i < 300 && map == null; i++) {
            driver.settle(Duration.ofMillis(200));
            androidx.fragment.app.Fragment fragment = fragments.findFragmentById(R.id.workout_details_map);
            map = fragment == null ? null : fragment.getView();
        }
        driver.screenshot(details);
        long now = android.os.SystemClock.uptimeMillis();
        map.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        Activity splitsMap = driver.followUntil(SplitsMapActivity.class.getName(), Duration.ofSeconds(5));
        driver.settle(Duration.ofSeconds(1));
        driver.screenshot(splitsMap);
        return splitsMap;
    }

    /** The run's details, opened from its list row, once their gallery is drawn. */
    private Activity openRun(Activity list) throws Exception {
        return openRun(list, "in 30 min");
    }

    private Activity openRun(Activity list, String part) throws Exception {
        runRow(list, part).performClick();
        Activity details = driver.followUntil(WorkoutDetailsActivity.class.getName(), Duration.ofSeconds(60));
        for (int i = 0; i < 300 && (photos(details) == null || photos(details).getChildCount() == 0); i++) {
            driver.settle(Duration.ofMillis(200));
        }
        return details;
    }

    private static RecyclerView photos(Activity details) {
        return details.findViewById(R.id.gallery_recycler_view);
    }

    /** Deletes the gallery's first photo (options, "Delete image", confirm yes). */
    private void deleteFirstPhoto(Activity details) throws Exception {
        photos(details).getChildAt(0).findViewById(ViewIds.thumbnail).performClick();
        goals.Ui.tap(driver, details, "Delete image");
        goals.Ui.tap(driver, details, "Delete confirm yes");
        driver.screenshot(details);
    }

    /**
     * Two photos added on the run's details show in its gallery and reach the backend's
     * media; the first is deleted in the same visit, the second (stored before the details were
     * opened again) on the next, at the backend and here, and does not come back.
     */
    @Test
    public void photoAddedOnTheDetails() throws Exception {
        Activity list = openWorkouts();
        awaitMoves(list, 2);
        Activity details = openRun(list);
        java.util.List<JsonObject> media = backend.store.collection("users/" + user.id + "/media");
        for (int photo = 1; photo <= 2; photo++) {
            driver.screenshot(details); // lays the gallery out: its last tile adds a photo
            pickPhoto(details, photos(details));
            for (int i = 0; i < 300 && (media.size() < photo || media.get(photo - 1).getAsJsonArray("formats").size() == 0); i++) {
                driver.settle(Duration.ofMillis(200));
            }
        }
        assertEquals("the photos are not shown", 3, photos(details).getAdapter().getItemCount());
        driver.screenshot(details);
        assertEquals("the photo was not uploaded", "image/jpeg", media.get(1).getAsJsonArray("formats").get(0).getAsJsonObject().get("contentType").getAsString());

        deleteFirstPhoto(details);
        assertEquals("the photo is still shown", 2, photos(details).getAdapter().getItemCount());
        for (int i = 0; i < 100 && media.size() > 1; i++) {
            driver.settle(Duration.ofMillis(200));
        }
        assertEquals("the first photo is still at the backend", 1, media.size());

        driver.close(details);
        driver.returnTo(list);
        details = openRun(list);
        assertEquals("the second photo is not shown", 2, photos(details).getAdapter().getItemCount());
        deleteFirstPhoto(details);
        assertEquals("the second photo is still shown", 1, photos(details).getAdapter().getItemCount());
        for (int i = 0; i < 100 && !media.isEmpty(); i++) {
            driver.settle(Duration.ofMillis(200));
        }
        assertTrue("the second photo is still at the backend", media.isEmpty());
        driver.close(details);
        driver.returnTo(list);
        assertEquals("the photo came back", 1, photos(openRun(list)).getAdapter().getItemCount());
    }

    /**
     * With two earlier workouts, a tracked run saved with two photos added on the
     * save dialog is posted as a new workout (the app looks its server copy up by origin id),
     * the earlier ones stay as they were; one of its photos is deleted later from its details.
     */
    @Test
    public void trackedRunWithPhotosFromTheSaveDialog() throws Exception {
        java.util.List<JsonObject> earlier = java.util.Arrays.asList(move("running", firstDay, 1800, 5000).deepCopy(),
                move("yoga", firstDay.plusDays(2), 3600, 0).deepCopy());
        Activity cockpit = startWorkout("Running");
        runNorth(30);
        android.app.Dialog save = stop(cockpit);
        RecyclerView gallery = save.findViewById(R.id.gallery_recycler_view);
        pickPhoto(cockpit, gallery);
        pickPhoto(cockpit, gallery);
        goals.Ui.screenshot(save.getWindow().getDecorView(), driver.screenshot(cockpit));
        save.findViewById(ViewIds.save_done_button).performClick();
        runServices();
        java.util.List<JsonObject> moves = backend.store.collection("users/" + user.id + "/moves");
        java.util.List<JsonObject> media = backend.store.collection("users/" + user.id + "/media");
        for (int i = 0; i < 300 && (moves.size() < 3 || media.size() < 2 || !cockpit.isFinishing()); i++) {
            driver.settle(Duration.ofMillis(200));
        }
        assertEquals("the run is not a new workout", 3, moves.size());
        assertEquals("the earlier workouts changed", earlier, moves.subList(0, 2));
        assertEquals("running", moves.get(2).get("activity").getAsString());
        assertEquals("the photos were not uploaded", 2, media.size());

        runTask("SYNC_WORKOUTS_TASK");
        Activity list = Screens.openLink(driver, "functions/me/lifestyle/activities", LifestyleActivitiesActivity.class);
        awaitMoves(list, 3);
        Activity details = openRun(list, "in 0 min");
        assertEquals("the photos are not shown", 3, photos(details).getAdapter().getItemCount());
        deleteFirstPhoto(details);
        for (int i = 0; i < 100 && media.size() > 1; i++) {
            driver.settle(Duration.ofMillis(200));
        }
        assertEquals("the photo is still at the backend", 1, media.size());
    }

    /**
     * With four yoga workouts stored (local ids 1-4, server ids 5-8), a tracked run (local
     * 5): the save dialog's "Workout details" show the run; the details its row opens while it is
     * unsynced (LifestyleAdapter's startLocalFocus) show it too, and a comment there is stored with it.
     */
    @Test
    public void savedRunsDetailsFromTheSaveDialogAndItsUnsyncedComment() throws Exception {
        for (int day = 0; day < 4; day++) {
            move("yoga", firstDay.plusDays(day), 3600, 0);
        }
        Activity cockpit = startWorkout("Running");
        runNorth(30);
        android.app.Dialog save = stop(cockpit);
        String run = String.valueOf(app.workout.WorkoutManager.getCurrentWorkoutOrNull().getId());
        assertTrue("no stored workout has the run's id", app.workout.WorkoutManager.findByRemoteId(run) != null);
        save.findViewById(ViewIds.extra_details_view).performClick();
        Activity details = driver.followUntil(WorkoutDetailsActivity.class.getName(), Duration.ofSeconds(10));
        awaitHeader(details, R.id.workout_details_title, "running");
        driver.screenshot(details);
        driver.close(details);

        WorkoutDetailsActivity.startLocalFocus(false, cockpit, run, false, true);
        Activity local = driver.followUntil(WorkoutDetailsActivity.class.getName(), Duration.ofSeconds(10));
        awaitHeader(local, R.id.workout_details_title, "running");
        android.view.View comments = local.findViewById(R.id.workout_details_comments);
        for (int i = 0; i < 100 && comments.findViewById(R.id.comment_input) == null; i++) {
            driver.settle(Duration.ofMillis(200));
        }
        ((android.widget.EditText) comments.findViewById(R.id.comment_input)).setText("Felt strong");
        comments.findViewById(R.id.send_button).performClick();
        com.activeandroid.query.From stored = new com.activeandroid.query.Select()
                .from(com.ralnoto.tracker.legacy.model.db.DbComment.class).where("Workout = ?", run);
        for (int i = 0; i < 100 && stored.count() == 0; i++) {
            driver.settle(Duration.ofMillis(200));
        }
        assertEquals("the comment is not stored with the run", 1, stored.count());
        driver.screenshot(local);
    }

    /**
     * The run's share button in the list (the feed's own moves have the same button) shares
     * the private run with everyone and the user's friends, so the feed shows it, and hands the
     * share text with its link to the system's chooser (the text only: the code adds no picture).
     */
    @Test
    public void shareAWorkoutFromTheList() throws Exception {
        Activity list = openWorkouts();
        awaitMoves(list, 2);
        home.HomeJobsTest.acceptChooser(driver);
        android.view.View share = runRow(list).findViewById(R.id.share_button);
        assertTrue("no share button", share.isShown());
        share.performClick();
        android.content.Intent shared = home.HomeJobsTest.started(driver, android.content.Intent.ACTION_CHOOSER, Duration.ofSeconds(60));
        driver.screenshot(list);
        assertTrue("no chooser", shared != null);
        android.content.Intent send = shared.getParcelableExtra(android.content.Intent.EXTRA_INTENT);
        assertEquals(android.content.Intent.ACTION_SEND, send.getAction());
        JsonObject run = backend.store.collection("users/" + user.id + "/moves").stream()
                .filter(move -> "running".equals(move.get("activity").getAsString())).findFirst().get();
        String text = send.getStringExtra(android.content.Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("/activities/" + run.get("id").getAsString()));
        // Shared with the user's friends, the run is a post of their feeds (PostsHandler).
        assertTrue("the run is not public", run.getAsJsonObject("sharing").get("public").getAsBoolean());
        assertTrue("the run is not in the feed", run.getAsJsonObject("sharing").get("user").getAsBoolean());
    }

    /** The period tab's distance chart shows the week's summaries (the run's 5 km). */
    @Test
    public void movementChartShowsTheSummaries() throws Exception {
        Activity list = openWorkouts();
        awaitMoves(list, 2);
        ((androidx.viewpager.widget.ViewPager) list.findViewById(R.id.view_pager)).setCurrentItem(1);
        driver.settle(Duration.ofSeconds(1));
        Screens.all(list.getWindow().getDecorView(), android.widget.Spinner.class).get(0).setSelection(1);
        driver.settle(Duration.ofSeconds(1));
        pick(list, "action_period", "action_week");
        RecyclerView chart = null;
        for (int i = 0; i < 300 && (chart == null || chart.getAdapter().getItemCount() < 2); i++) {
            driver.settle(Duration.ofMillis(200));
            for (RecyclerView view : Screens.all(list.getWindow().getDecorView(), RecyclerView.class)) {
                if (view.getAdapter() instanceof app.activitydetails.ui.ActivityDetailsAdapter) {
                    chart = view;
                }
            }
        }
        driver.settle(Duration.ofSeconds(1));
        driver.screenshot(list);
        assertEquals("the chart and one day with distance", 2, chart.getAdapter().getItemCount());
    }
}
