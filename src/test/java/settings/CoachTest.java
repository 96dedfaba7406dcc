/*
 * Drives the coach chat screen end to end against a seeded in-process backend. The static builders
 * store coach messages for the signed-in user, and input specs make a message a question.
 * openCoach signs in and switches home to the Coach tab. coachChat answers the seeded questions
 * through the chat's feedback views, checks what reaches the stored objects and watches the tab
 * badge. coachInterestsSaved opens coach settings, drags three sliders to fixed positions and
 * checks the saved profile values.
 */
package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import backend.Backend;
import backend.Store;
import backend.UsersHandler;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zaldatix.mobile.mywellbeing.R;

import org.junit.Test;

import java.time.Duration;
import java.time.Instant;
import java.time.temporal.ChronoUnit;

import start.AppTest;

/** Coach: the coach chat from home's Coach tab, with seeded messages. */
public class CoachTest extends AppTest {

    /**
     * Activity class names that driver.followUntil waits for after a navigation step.
     */
    public static final String CHAT = "com.ralnoto.tracker.legacy.activities.coach.CoachChatActivity";
    public static final String SETTINGS = "com.ralnoto.tracker.legacy.activities.coach.CoachSettings";

    /** A coach message of the category for the user; an input makes it a question. */
    public static JsonObject message(Backend backend, Store.User user, String category, int order, String lead, boolean completed, JsonObject input) {
        JsonObject message = new JsonObject();
        message.addProperty("kind", "message");
        message.addProperty("category", category);
        message.addProperty("subcategory", "message");
        message.addProperty("lead", lead);
        message.addProperty("order", order);
        message.addProperty("completed", completed);
        message.addProperty("seen", completed);
        // Higher orders get later times, so order 3 is the newest: order 1 is stamped 9 hours ago
        // and order 3 is stamped 7 hours ago. An order above 10 would land in the future.
        message.addProperty("time", Instant.now().minus(10 - order, ChronoUnit.HOURS).truncatedTo(ChronoUnit.SECONDS).toString());
        if (input != null) {
            JsonArray inputs = new JsonArray();
            inputs.add(input);
            message.add("inputs", inputs);
        }
        // The test later polls this returned object for completed, seen and response, so the
        // checks watch whatever object addItem hands back.
        return UsersHandler.addItem(backend.store, Backend.APP_BASE, user, "messages", message);
    }

    /**
     * Each option keeps its given text and is stored with a lower-cased value, so "Very" is sent
     * back as "very". A count input has no options, and then the options key is left out entirely.
     */
    public static JsonObject input(String key, String type, String text, String... options) {
        JsonObject input = new JsonObject();
        input.addProperty("key", key);
        input.addProperty("type", type);
        input.addProperty("text", text);
        JsonArray values = new JsonArray();
        for (String option : options) {
            JsonObject value = new JsonObject();
            value.addProperty("value", option.toLowerCase());
            value.addProperty("text", option);
            values.add(value);
        }
        if (options.length > 0) {
            input.add("options", values);
        }
        return input;
    }

    /**
     * Waits up to 20 seconds for the chat activity and fails the test if it never comes.
     */
    private Activity openCoach() throws Exception {
        Activity home = signInToHome();
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.coach_chat_item);
        Activity chat = driver.followUntil(CHAT, Duration.ofSeconds(20));
        assertNotNull("no coach chat", chat);
        return chat;
    }

    /** The feedback view of the unanswered row (its done button enabled), or null. */
    public static com.ralnoto.tracker.legacy.view.coach.UserFeedbackView openInput(View root) {
        // An invisible view hides its whole subtree, so that branch is pruned without visiting
        // children.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // A match must be laid out (height above zero) and have its skip button enabled. The
        // search is depth-first and returns the first match in child order.
        if (root instanceof com.ralnoto.tracker.legacy.view.coach.UserFeedbackView
                && root.getHeight() > 0 && ((com.ralnoto.tracker.legacy.view.coach.UserFeedbackView) root).getSkipButton().isEnabled()) {
            return (com.ralnoto.tracker.legacy.view.coach.UserFeedbackView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                com.ralnoto.tracker.legacy.view.coach.UserFeedbackView found = openInput(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The chat shows the answered message and the newest unanswered one; a number
     * that does not parse is refused with the app's message and not sent; a number is posted, then
     * the next question, marked seen at the backend once shown, and its option posted.
     */
    @Test
    public void coachChat() throws Exception {
        // Seeds one answered message and two open questions. Order 3 is the newest, so the count
        // question is the one the chat offers first.
        message(backend, user, "activity", 1, "Welcome to your coach.", true, null);
        JsonObject question = message(backend, user, "activity", 2, "How active were you today?", false, input("active", "select", "Pick one", "Very", "Little"));
        JsonObject count = message(backend, user, "activity", 3, "How many glasses of water?", false, input("glasses", "count", "Glasses"));
        Activity chat = openCoach();
        View root = chat.getWindow().getDecorView();
        // Until polls every 200 ms, up to 300 times, and returns whether the condition finally
        // held.
        boolean shown = Screens.until(driver, () -> Screens.texts(root).contains("Welcome to your coach.")
                && Screens.texts(root).contains("How many glasses of water?") && openInput(root) != null);
        driver.screenshot(chat);
        assertTrue("the messages are not shown", shown);
        BottomNavigationView bar = chat.findViewById(R.id.bottom_navigation_view);
        // The two unanswered messages are stored with seen false, which should raise the Coach tab
        // badge.
        assertTrue("no Coach badge for the unseen messages", Screens.until(driver, () -> bar.getBadge(R.id.coach_chat_item) != null
                && bar.getBadge(R.id.coach_chat_item).isVisible()));

        com.ralnoto.tracker.legacy.view.coach.UserFeedbackView input = openInput(root);
        assertEquals(com.ralnoto.tracker.legacy.model.beans.MessageInput.Type.COUNT, input.getInputType());
        // A lone "." cannot be read as a number. The done button stays enabled, so the refusal has
        // to come from the dialog, not from a disabled button.
        input.getUserInput().setText(".");
        assertTrue(input.getDoneButton().isEnabled());
        input.getDoneButton().performClick();
        android.app.Dialog refused = Screens.dialog(driver);
        assertTrue("a number that does not parse was taken", Screens.texts(refused.getWindow().getDecorView()).contains(chat.getString(R.string.please_enter_number)));
        Screens.shot(getClass().getSimpleName() + "/coachChat", "refused", refused);
        refused.dismiss();
        // Gives any stray post a second to land before checking that the stored question is still
        // open.
        driver.settle(Duration.ofSeconds(1));
        assertTrue("a refused number was sent", !count.get("completed").getAsBoolean());

        input.getUserInput().setText("6");
        input.getDoneButton().performClick();
        assertTrue("the number was not posted", Screens.until(driver, () -> count.get("completed").getAsBoolean()));
        // The count answer is stored as a number, so "6" reads back as 6.0.
        assertEquals(6.0, count.getAsJsonArray("inputs").get(0).getAsJsonObject().get("response").getAsDouble(), 0.0);
        // Once the newest question is answered, the remaining open one is the select question from
        // order 2.
        assertTrue("the next question is not asked", Screens.until(driver, () -> openInput(root) != null
                && openInput(root).getInputType() == com.ralnoto.tracker.legacy.model.beans.MessageInput.Type.SELECT));
        driver.screenshot(chat);
        // The question the chat animated in is marked seen at the backend (its one-time work).
        assertTrue("the question shown was not marked seen", Screens.until(driver, () -> question.get("seen").getAsBoolean()));
        com.ralnoto.tracker.legacy.view.coach.UserFeedbackView select = openInput(root);
        // The first radio child is the "Very" option, whose stored value is "very".
        select.getRadioGroup().getChildAt(0).performClick();
        select.getDoneButton().performClick();
        assertTrue("the answer was not posted", Screens.until(driver, () -> question.get("completed").getAsBoolean()));
        assertEquals("very", question.getAsJsonArray("inputs").get(0).getAsJsonObject().get("response").getAsString());
        driver.screenshot(chat);
        // The answer's coach count sync (SYNC_DRAWER_COACH_VALUES_TASK) clears the Coach badge.
        BottomNavigationView navigation = chat.findViewById(R.id.bottom_navigation_view);
        // The badge object must still exist but be hidden. A null badge does not count as cleared.
        assertTrue("the Coach badge stays", Screens.until(driver, () -> navigation.getBadge(R.id.coach_chat_item) != null
                && !navigation.getBadge(R.id.coach_chat_item).isVisible()));
    }

    /**
     * Coach settings from the chat's settings button: the interest sliders save within
     * -1..1 (the first at its left end -1, the second at its right end 1, the third in the middle 0).
     */
    @Test
    public void coachInterestsSaved() throws Exception {
        Activity chat = openCoach();
        // The toolbar's first button opens coach settings.
        chat.findViewById(app.ids.WidgetIds.tbButton1Iv).performClick();
        Activity settings = driver.followUntil(SETTINGS, Duration.ofSeconds(20));
        assertNotNull("no coach settings", settings);
        driver.settle(Duration.ofSeconds(2));
        android.widget.ListView list = settings.findViewById(R.id.list);
        // Preparing the menu again, as its overflow opening does, keeps one set of rows.
        int rows = list.getCount();
        settings.invalidateOptionsMenu();
        driver.settle(Duration.ofSeconds(2));
        assertEquals("the rows were added again", rows, list.getCount());
        // Scrolling to the last row makes the slider rows attached. The scan below only sees rows
        // currently laid out as list children.
        list.setSelection(list.getCount() - 1);
        driver.settle(Duration.ofSeconds(1));
        java.util.List<android.widget.SeekBar> bars = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            android.widget.SeekBar bar = list.getChildAt(i).findViewById(R.id.setting_seek_bar);
            if (bar != null) {
                bars.add(bar);
            }
        }
        assertEquals(3, bars.size());
        // Touch x positions: 0 is the left end, the full width is past the right end, and the
        // third is the track's centre. For example, with width 200 and padding 16 on each side, 16
        // + (200 - 16 - 16) / 2 = 100.
        int[] ends = {0, bars.get(1).getWidth(), bars.get(2).getPaddingLeft()
                + (bars.get(2).getWidth() - bars.get(2).getPaddingLeft() - bars.get(2).getPaddingRight()) / 2};
        for (int i = 0; i < 3; i++) {
            for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
                // A down then an up at the slider's vertical middle, both with event times 0, acts
                // as a tap at that x.
                android.view.MotionEvent touch = android.view.MotionEvent.obtain(0, 0, action, ends[i], bars.get(i).getHeight() / 2f, 0);
                bars.get(i).dispatchTouchEvent(touch);
                touch.recycle();
            }
        }
        driver.screenshot(settings);
        // Calls the save menu action directly instead of opening the menu.
        settings.onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, new org.robolectric.fakes.RoboMenuItem(R.id.save_button));
        assertTrue("the interests were not saved", Screens.until(driver, () -> user.profile.has("messageInterests")));
        JsonObject interests = user.profile.getAsJsonObject("messageInterests");
        // Left end, right end and middle map to -1, 1 and 0 for nutrition, sleep and social.
        assertEquals(-1.0, interests.get("nutrition").getAsDouble(), 0.0);
        assertEquals(1.0, interests.get("sleep").getAsDouble(), 0.0);
        assertEquals(0.0, interests.get("social").getAsDouble(), 0.0);
    }
}
