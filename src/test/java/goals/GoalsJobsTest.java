/*
 * Runs end-to-end goal flows on the app, each test seeding the shared backend store, signing in
 * through AppTest's helpers and moving through screens with driver. Seeds go into backend.store
 * through GoalsSeed, GoalsHandler.join and UsersHandler.addItem before any screen opens, and later
 * assertions read the same store back through goal, schedule and day to check what the app wrote.
 * openGoalsList and signInToHome are called only after seeding, because the screens they open load
 * the seeded data. Screenshots are taken at visible steps and assert nothing themselves.
 */
package goals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import backend.Backend;
import backend.GoalsHandler;
import backend.UsersHandler;

import com.google.gson.JsonObject;

import org.junit.Test;

import start.AppTest;

import java.time.Duration;
import java.time.LocalDate;

/** The goals jobs, each from home as a user reaches it. */
public class GoalsJobsTest extends AppTest {

    /**
     * Activity class names passed to driver.followUntil; because they are strings, renaming those
     * screens breaks these tests at run time rather than at compile time.
     */
    static final String GOALS_LIST = "com.norvolio.goalsList.ui.GoalsListActivity";
    static final String GOAL_DETAILS = "com.norvolio.goalDetails.ui.GoalDetailsActivity";
    static final String COMPLETED_GOALS = "com.norvolio.completedGoalsList.ui.CompletedGoalsListActivity";

    /** Home's goals section opens the goals list: the joined goal, then the available ones; a category chip narrows them. */
    @Test
    public void browseAndFilterGoals() throws Exception {
        // The catalogue is seeded and walk_more joined at level 1 straight in the store, so the
        // list opens with one joined goal and the rest as available.
        GoalsSeed.goals(backend.store);
        GoalsHandler.join(backend.store, Backend.APP_BASE, user, "walk_more", 1);
        Activity list = openGoalsList();
        assertNotNull(Ui.find(driver, list, "Walk every day", Duration.ofSeconds(60)));
        assertNotNull(Ui.find(driver, list, "Go to bed early", Duration.ofSeconds(5)));
        RecyclerView available = Ui.view(list, "goals_section_horizontal_rv");
        // Two goals remain available once walk_more is joined; the Nutrition chip must narrow them
        // to one, Eat your greens.
        assertEquals(2, available.getAdapter().getItemCount());
        driver.screenshot(list);

        Ui.tap(driver, list, "Nutrition");
        driver.settle(Duration.ofSeconds(1));
        // The view is fetched again after the tap has settled, so the count is read from the
        // adapter present after filtering.
        available = Ui.view(list, "goals_section_horizontal_rv");
        assertEquals(1, available.getAdapter().getItemCount());
        assertNotNull(Ui.find(driver, list, "Eat your greens", Duration.ofSeconds(5)));
        // Go to bed early is not a nutrition goal, so once filtered it must be absent.
        assertNull(Ui.find(driver, list, "Go to bed early", Duration.ZERO));
        driver.screenshot(list);
    }

    /** From the goals list: join a goal at a level, check in today, set a reminder, quit. */
    @Test
    public void joinCheckInRemindAndQuitAGoal() throws Exception {
        GoalsSeed.goals(backend.store);
        GoalsHandler.join(backend.store, Backend.APP_BASE, user, "walk_more", 1);
        Activity list = openGoalsList();
        Ui.tap(driver, list, "Go to bed early");
        // The level chooser shows because this goal is not joined yet.
        Activity details = driver.followUntil(GOAL_DETAILS, Duration.ofSeconds(10));
        assertNotNull(Ui.find(driver, details, "Choose your level", Duration.ofSeconds(60)));
        driver.screenshot(details);

        Ui.tap(driver, details, "Join goal");
        assertNotNull(Ui.find(driver, details, "Quit goal", Duration.ofSeconds(10)));
        // No level is tapped, so the stored level 2 is the one the screen had selected when Join
        // goal was tapped.
        assertEquals(2, goal("sleep_early").get("level").getAsInt());
        // Joining opens the goal's reminder sheet: save it at the time it offers.
        assertNotNull(Ui.find(driver, details, "Reminder", Duration.ofSeconds(5)));
        driver.screenshot(details);
        Ui.tap(driver, details, "Save");
        driver.settle(Duration.ofSeconds(2));
        // Saving must write a valid schedule whose outputEvent is sleep_early_reminder; schedule()
        // fails the test if none exists.
        assertTrue(schedule("sleep_early_reminder").get("valid").getAsBoolean());
        assertNotNull(Ui.find(driver, details, "Daily at", Duration.ofSeconds(5)));

        Ui.tap(driver, details, "Edit");
        // The calendar's days take their clicks when it rebinds in its edit mode: wait for today's.
        android.view.View cell = today(details);
        // Polls for up to 60 s, finding today's cell afresh each round, because a cell found
        // before the rebind has no click listener and a tap on it would do nothing.
        for (long end = System.currentTimeMillis() + 60_000; (cell == null || !cell.hasOnClickListeners())
                && System.currentTimeMillis() < end; cell = today(details)) {
            driver.settle(Duration.ofMillis(300));
        }
        // If the 60 s ran out the cell may still lack a listener; the tap goes ahead and the
        // assertions after it fail instead.
        Ui.tap(cell);
        Ui.tap(driver, details, "Save");
        assertNotNull(Ui.find(driver, details, "3 more days to complete", Duration.ofSeconds(60)));
        // LocalDate.toString gives the yyyy-MM-dd form that day() compares with each calendar
        // entry's date, and today's entry must read complete.
        assertEquals("complete", day(goal("sleep_early"), LocalDate.now().toString()));
        driver.screenshot(details);

        // Quit goal opens a confirmation and Quit confirms it; afterwards the screen offers Join
        // goal again and the stored status becomes abandoned.
        Ui.tap(driver, details, "Quit goal");
        driver.screenshot(details);
        Ui.tap(driver, details, "Quit");
        assertNotNull(Ui.find(driver, details, "Join goal", Duration.ofSeconds(10)));
        assertEquals("abandoned", goal("sleep_early").get("status").getAsString());
        driver.screenshot(details);
    }

    /**
     * The goals list's completed goals row opens the goals the user completed; one opens its details
     * with the completed banner and its icon, and its own completion message (the other goal's,
     * an earlier round's, is newer).
     */
    @Test
    public void completedGoals() throws Exception {
        GoalsSeed.goals(backend.store);
        // walk_more stays active while eat_greens is marked completed; each gets a completion
        // message, and walk_more's has the later time, so a screen that picked the newest message
        // would show the wrong text.
        JsonObject walk = GoalsHandler.join(backend.store, Backend.APP_BASE, user, "walk_more", 1);
        JsonObject done = GoalsHandler.join(backend.store, Backend.APP_BASE, user, "eat_greens", 1);
        done.addProperty("status", "completed");
        done.addProperty("completionTime", "2026-01-10T08:00:00Z");
        completionMessage(done, "You completed Eat your greens.", "2026-01-10T08:00:00Z");
        completionMessage(walk, "You completed Walk every day.", "2026-01-12T08:00:00Z");
        Activity list = openGoalsList();
        Ui.tap(driver, list, "Completed goals");
        Activity completed = driver.followUntil(COMPLETED_GOALS, Duration.ofSeconds(10));
        assertNotNull(Ui.find(driver, completed, "Eat your greens", Duration.ofSeconds(10)));
        // Only completed goals are listed, so the still-active walk goal must be absent.
        assertNull(Ui.find(driver, completed, "Walk every day", Duration.ZERO));
        driver.screenshot(completed);
        Ui.tap(driver, completed, "Eat your greens");
        Activity details = driver.followUntil(GOAL_DETAILS, Duration.ofSeconds(10));
        assertNotNull(Ui.find(driver, details, "Goal details completed status", Duration.ofSeconds(60)));
        // The banner must have a drawable set, not merely be present in the layout.
        assertNotNull(Ui.<ImageView>view(details, "banner_iv").getDrawable());
        android.widget.TextView message = Ui.find(driver, details, "You completed", Duration.ofSeconds(30));
        assertNotNull("no completion message", message);
        // The full text must be eat_greens' message, the one whose causeId is this goal's record
        // id, though the other message is newer.
        assertEquals("You completed Eat your greens.", message.getText().toString());
        Ui.screenshot(message.getRootView(), driver.screenshot(details));
    }

    /** Home's goals section opens a joined goal's details: the hint button opens the hint dialog with the goal's hint; Close shuts it. */
    @Test
    public void goalHintDialog() throws Exception {
        GoalsSeed.goals(backend.store);
        GoalsHandler.join(backend.store, Backend.APP_BASE, user, "walk_more", 1);
        Activity home = signInToHome();
        // Home's goals section shows the joined goal with its progress; it opens the goal's details.
        assertNotNull(Ui.find(driver, home, "Walk every day", Duration.ofSeconds(60)));
        // 0 of 2 is the joined goal's progress; requestRectangleOnScreen with immediate true
        // scrolls home so the row is on screen for the screenshot and the tap.
        android.widget.TextView progress = Ui.find(driver, home, "0 of 2", Duration.ofSeconds(5));
        assertNotNull(progress);
        progress.requestRectangleOnScreen(new android.graphics.Rect(0, 0, progress.getWidth(), progress.getHeight()), true);
        driver.settle(Duration.ofSeconds(1));
        driver.screenshot(home);
        Ui.tap(driver, home, "Walk every day");
        Activity details = driver.followUntil(GOAL_DETAILS, Duration.ofSeconds(30));
        // The joined goal's details bind the hint button.
        assertNotNull(Ui.find(driver, details, "Quit goal", Duration.ofSeconds(30)));
        // The hint button is looked up by resource id and clicked directly with performClick.
        Ui.view(details, "hint_info_button").performClick();
        driver.settle(Duration.ofSeconds(1));
        // Robolectric's ShadowDialog records the most recently shown dialog, which is read here
        // instead of searching the view tree.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull("no hint dialog", dialog);
        assertTrue(dialog.isShowing());
        android.view.View root = dialog.getWindow().getDecorView();
        // Ids are resolved by name at run time with getIdentifier against the app's package, so
        // the test needs no compile-time reference to the app's R class.
        android.widget.TextView hint = root.findViewById(details.getResources().getIdentifier("goal_hint_dialog_tv_hint", "id", details.getPackageName()));
        assertEquals("Start small", hint.getText().toString().trim());
        Ui.screenshot(root, driver.screenshot(details));
        // Turning the screen recreates the dialog with its hint.
        details = driver.recreate(details);
        driver.settle(Duration.ofSeconds(1));
        dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        root = dialog.getWindow().getDecorView();
        hint = root.findViewById(details.getResources().getIdentifier("goal_hint_dialog_tv_hint", "id", details.getPackageName()));
        assertEquals("Start small", hint.getText().toString().trim());
        Ui.tap(root.findViewById(details.getResources().getIdentifier("goal_hint_dialog_close", "id", details.getPackageName())));
        driver.settle(Duration.ofSeconds(1));
        // The check is made on the recreated dialog object, the one the Close button belongs to.
        assertTrue("the dialog closed", !dialog.isShowing());
    }

    /** A completed goal's unseen completion message shows on home as the completion dialog, which Close dismisses. */
    @Test
    public void goalCompletionDialogOnHome() throws Exception {
        GoalsSeed.goals(backend.store);
        JsonObject done = GoalsHandler.join(backend.store, Backend.APP_BASE, user, "eat_greens", 1);
        done.addProperty("status", "completed");
        // The goal is completed and its message unseen, the state in which home must raise the
        // completion dialog right after sign-in.
        completionMessage(done, "You completed Eat your greens.", "2026-01-10T08:00:00Z");
        Activity home = signInToHome();
        android.widget.TextView title = Ui.find(driver, home, "Well done", Duration.ofSeconds(60));
        assertNotNull("no completion dialog", title);
        android.view.View root = title.getRootView();
        assertNotNull(Ui.find(driver, home, "You completed Eat your greens.", Duration.ofSeconds(5)));
        Ui.screenshot(root, driver.screenshot(home));
        Ui.tap(root.findViewById(home.getResources().getIdentifier("goal_completion_dialog_button_close", "id", home.getPackageName())));
        driver.settle(Duration.ofSeconds(1));
        // Once the dialog's window is gone its root view no longer reports isShown, so the root
        // stands for the dialog's state.
        assertTrue("the dialog closed", !root.isShown());
    }

    /** The user's unseen completion message of the goal (its cause). */
    private void completionMessage(JsonObject goal, String body, String time) {
        // causeId takes the joined record's id, not the catalogue key, which ties the message to
        // that one joined goal; seen false keeps it unread.
        JsonObject message = new JsonObject();
        message.addProperty("message", "goal_done");
        message.addProperty("category", "goal_completion");
        message.addProperty("causeId", goal.get("id").getAsString());
        message.addProperty("time", time);
        message.addProperty("title", "Well done");
        message.addProperty("body", body);
        message.addProperty("seen", false);
        message.addProperty("completed", false);
        // Empty objectives, inputs and rewards arrays are added so none of these lists is missing
        // from the stored message.
        for (String list : new String[]{"objectives", "inputs", "rewards"}) {
            message.add(list, new com.google.gson.JsonArray());
        }
        // The message is added to this user's messages collection in the store.
        UsersHandler.addItem(backend.store, Backend.APP_BASE, user, "messages", message);
    }

    /** Joining a goal that a tracker counts, with no tracker connected, shows the tracker popup; Close offers Join again. */
    @Test
    public void goalTrackerPopupOnJoin() throws Exception {
        GoalsSeed.catalogGoal(backend.store, "walk_more", "activity", "Walk every day");
        // walk_steps gets targetType steps, which marks it as a tracker-counted goal; walk_more is
        // joined only so the list has a joined goal.
        GoalsSeed.catalogGoal(backend.store, "walk_steps", "activity", "Walk 8000 steps").addProperty("targetType", "steps");
        GoalsHandler.join(backend.store, Backend.APP_BASE, user, "walk_more", 1);
        Activity list = openGoalsList();
        Ui.tap(driver, list, "Walk 8000 steps");
        Activity details = driver.followUntil(GOAL_DETAILS, Duration.ofSeconds(10));
        assertNotNull(Ui.find(driver, details, "Choose your level", Duration.ofSeconds(30)));
        Ui.tap(driver, details, "Join goal");
        // With no connection seeded, joining walk_steps must raise the tracker popup, whose body
        // starts with the goal's title.
        android.widget.TextView body = Ui.find(driver, details, "is tracked by a step or activity tracker", Duration.ofSeconds(30));
        assertNotNull("no tracker popup", body);
        assertTrue(body.getText().toString(), body.getText().toString().startsWith("Walk 8000 steps is tracked"));
        android.view.View root = body.getRootView();
        Ui.screenshot(root, driver.screenshot(details));
        Ui.tap(root.findViewById(details.getResources().getIdentifier("close_button", "id", details.getPackageName())));
        driver.settle(Duration.ofSeconds(1));
        assertTrue("the popup closed", !root.isShown());
        // After Close the primary button must be enabled again, and the loop below checks that no
        // joined walk_steps record reached the store.
        assertTrue("join offered again", Ui.view(details, "primary_button").isEnabled());
        for (JsonObject goal : backend.store.collection("users/" + user.id + "/goals")) {
            assertTrue("joined without a tracker", !"walk_steps".equals(goal.get("goal").getAsString()));
        }
    }

    /**
     * A joined goal that trackers count tells on its details when the user's trackers last synced;
     * with four trackers its link opens the trackers popup: the three latest trackers a row each
     * (a row opens its service), the button to all connections (the connections settings) and
     * Dismiss (it closes), each tapped where it shows.
     */
    @Test
    public void trackersPopupFromAJoinedGoal() throws Exception {
        GoalsSeed.catalogGoal(backend.store, "walk_steps", "activity", "Walk 8000 steps").addProperty("targetType", "steps");
        GoalsHandler.join(backend.store, Backend.APP_BASE, user, "walk_steps", 1);
        String[] trackers = {"fitbit", "garmin", "polar", "strava"};
        // Each tracker gets a catalogue service and a connected, valid connection whose last
        // transmission is i days before today: fitbit is the latest and strava, three days back,
        // the oldest, so the popup's three latest rows are fitbit, garmin and polar.
        for (int i = 0; i < trackers.length; i++) {
            JsonObject service = new JsonObject();
            service.addProperty("key", trackers[i]);
            service.addProperty("name", "Tracker " + trackers[i]);
            service.addProperty("category", "tracker");
            backend.store.collection("catalog/services").add(service);
            JsonObject connection = new JsonObject();
            connection.addProperty("service", trackers[i]);
            connection.addProperty("status", "connected");
            connection.addProperty("valid", true);
            // LocalDate.toString plus a fixed time of day forms an ISO UTC instant.
            connection.addProperty("transmissionTime", LocalDate.now().minusDays(i) + "T08:00:00Z");
            UsersHandler.addItem(backend.store, Backend.APP_BASE, user, "connections", connection);
        }
        Activity list = openGoalsList();
        Ui.tap(driver, list, "Walk 8000 steps");
        Activity details = driver.followUntil(GOAL_DETAILS, Duration.ofSeconds(10));
        android.widget.TextView sync = Ui.find(driver, details, "last synced", Duration.ofSeconds(30));
        assertNotNull("no last sync", sync);
        sync.requestRectangleOnScreen(new android.graphics.Rect(0, 0, sync.getWidth(), sync.getHeight()), true);
        driver.settle(Duration.ofMillis(500));
        driver.screenshot(details);
        // Parallel arrays: each index names the control to tap and the activity class it must
        // start, with null for Dismiss, which only has to close the popup.
        String[] wanted = {"Tracker fitbit", "btn_trackers_list", "btn_dismiss"};
        String[] opens = {"com.ralnoto.tracker.legacy.activities.ActivityWithArrowBack", "com.ralnoto.tracker.legacy.activities.SettingsConnectionsActivity", null};
        org.robolectric.shadows.ShadowApplication app = org.robolectric.Shadows.shadowOf(driver.app());
        // Each round opens the popup again, since every tapped control closes it.
        for (int i = 0; i < wanted.length; i++) {
            while (app.getNextStartedActivity() != null) {
                // Screens started before this tap are not its doing.
            }
            tapLink(sync);
            android.widget.PopupWindow popup = app.getLatestPopupWindow();
            assertTrue("no trackers popup", popup != null && popup.isShowing());
            android.view.View content = popup.getContentView();
            if (i == 0) {
                Ui.screenshot(content.getRootView(), driver.screenshot(details));
                assertNotNull(Ui.text(content, "Tracker garmin"));
                assertNotNull(Ui.text(content, "Tracker polar"));
            }
            // Index 0 finds the row by its text; the other entries are resource ids resolved in
            // the app's package.
            android.view.View control = i == 0 ? Ui.text(content, wanted[i])
                    : content.findViewById(details.getResources().getIdentifier(wanted[i], "id", details.getPackageName()));
            body.Screens.tapAt(driver, control);
            assertTrue(wanted[i] + " leaves the popup open", !popup.isShowing());
            java.util.List<String> opened = new java.util.ArrayList<>();
            // Every activity started by the tap is collected so a failed check names them all.
            for (android.content.Intent next; (next = app.getNextStartedActivity()) != null; ) {
                opened.add(next.getComponent().getClassName());
            }
            // A null entry passes whatever was started, since Dismiss only has to close the popup.
            assertTrue(wanted[i] + " opens " + opened, opens[i] == null || opened.contains(opens[i]));
        }
    }

    /** Taps the text's link where it shows. */
    private void tapLink(android.widget.TextView text) {
        android.text.Spanned spanned = (android.text.Spanned) text.getText();
        // Targets the first ClickableSpan and a character one past its start, so the touch falls
        // inside the link's text rather than on its edge.
        Object link = spanned.getSpans(0, spanned.length(), android.text.style.ClickableSpan.class)[0];
        int offset = spanned.getSpanStart(link) + 1;
        android.text.Layout layout = text.getLayout();
        int line = layout.getLineForOffset(offset);
        int[] at = new int[2];
        text.getLocationInWindow(at);
        // x adds the window position, the left padding, that character's horizontal offset and 2
        // px into the glyph; y takes the middle of the character's line, so the touch hits the
        // link even when the text wraps.
        float x = at[0] + text.getTotalPaddingLeft() + layout.getPrimaryHorizontal(offset) + 2;
        float y = at[1] + text.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
        body.Screens.touchWindow(text, x, y);
        driver.settle(Duration.ofSeconds(1));
    }

    /** Signs in and opens the goals list from home's goals section. */
    private Activity openGoalsList() throws Exception {
        Activity home = signInToHome();
        // Home's sections load after it shows (slower on two cores).
        assertNotNull(Ui.find(driver, home, "Goals category", Duration.ofSeconds(60)));
        Ui.tap(driver, home, "Goals category");
        // Returns the goals list activity once followUntil sees it started.
        return driver.followUntil(GOALS_LIST, Duration.ofSeconds(10));
    }

    /**
     * Returns the first schedule whose outputEvent equals key; with no match the test fails with
     * an AssertionError instead of getting null.
     */
    private JsonObject schedule(String key) {
        for (JsonObject schedule : backend.store.collection("users/" + user.id + "/schedules")) {
            if (key.equals(schedule.get("outputEvent").getAsString())) {
                return schedule;
            }
        }
        throw new AssertionError("no schedule " + key);
    }

    /**
     * The first joined record whose goal field equals key wins, and a missing key fails the test
     * with an AssertionError.
     */
    private JsonObject goal(String key) {
        for (JsonObject goal : backend.store.collection("users/" + user.id + "/goals")) {
            if (key.equals(goal.get("goal").getAsString())) {
                return goal;
            }
        }
        throw new AssertionError("no joined goal " + key);
    }

    /**
     * Unlike the two lookups above it returns null for a date with no calendar entry, so a missing
     * day fails the caller's assertEquals instead of throwing here.
     */
    private static String day(JsonObject goal, String date) {
        for (com.google.gson.JsonElement day : goal.getAsJsonArray("calendar")) {
            if (date.equals(day.getAsJsonObject().get("date").getAsString())) {
                return day.getAsJsonObject().get("status").getAsString();
            }
        }
        return null;
    }

    /** Today's cell of the goal's calendar. */
    private static android.view.View today(Activity details) {
        android.view.ViewGroup calendar = Ui.view(details, "goal_calendar_view");
        // getDayOfMonth gives an unpadded number, for example 7 rather than 07, so a cell must
        // read the bare number to match.
        String day = String.valueOf(LocalDate.now().getDayOfMonth());
        java.util.ArrayDeque<android.view.View> views = new java.util.ArrayDeque<>();
        views.add(calendar);
        android.view.View found = null;
        // Breadth-first over the calendar's views; the search does not stop at a match, so the
        // last shown CalendarDayView with today's number in that order is the one returned.
        while (!views.isEmpty()) {
            android.view.View view = views.poll();
            if (view instanceof com.norvolio.calendar.CalendarDayView && view.isShown()
                    && day.equals(((android.widget.TextView) view).getText().toString())) {
                found = view;
            }
            if (view instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                    views.add(((android.view.ViewGroup) view).getChildAt(i));
                }
            }
        }
        // Fails the test when no shown cell matches, so callers never receive null.
        assertNotNull("no cell of today", found);
        return found;
    }
}
