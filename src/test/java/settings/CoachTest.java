package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import backend.Backend;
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

/** Issue 20, coach (area 12): the coach chat from home's Coach tab, with seeded messages. */
public class CoachTest extends AppTest {

    public static final String CHAT = "com.ralnoto.tracker.legacy.activities.coach.CoachChatActivity";

    /** A coach message of the activity category; an input makes it a question. */
    private JsonObject message(int order, String lead, boolean completed, JsonObject input) {
        JsonObject message = new JsonObject();
        message.addProperty("kind", "message");
        message.addProperty("category", "activity");
        message.addProperty("subcategory", "message");
        message.addProperty("lead", lead);
        message.addProperty("order", order);
        message.addProperty("completed", completed);
        message.addProperty("seen", completed);
        message.addProperty("time", Instant.now().minus(10 - order, ChronoUnit.HOURS).truncatedTo(ChronoUnit.SECONDS).toString());
        if (input != null) {
            JsonArray inputs = new JsonArray();
            inputs.add(input);
            message.add("inputs", inputs);
        }
        return UsersHandler.addItem(backend.store, Backend.APP_BASE, user, "messages", message);
    }

    private static JsonObject input(String key, String type, String text, String... options) {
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

    private Activity openCoach() throws Exception {
        Activity home = signInToHome();
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.coach_chat_item);
        Activity chat = driver.followUntil(CHAT, Duration.ofSeconds(20));
        assertNotNull("no coach chat", chat);
        return chat;
    }

    /** The feedback view of the unanswered row (its done button enabled), or null. */
    public static com.ralnoto.tracker.legacy.view.coach.UserFeedbackView openInput(View root) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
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
     * Jobs 1 and 2: the chat shows the answered message and the newest unanswered one; a number
     * that does not parse is refused with the app's message and not sent; a number is posted, then
     * the next question, marked seen at the backend once shown, and its option posted.
     */
    @Test
    public void coachChat() throws Exception {
        message(1, "Welcome to your coach.", true, null);
        JsonObject question = message(2, "How active were you today?", false, input("active", "select", "Pick one", "Very", "Little"));
        JsonObject count = message(3, "How many glasses of water?", false, input("glasses", "count", "Glasses"));
        Activity chat = openCoach();
        View root = chat.getWindow().getDecorView();
        boolean shown = Screens.until(driver, () -> Screens.texts(root).contains("Welcome to your coach.")
                && Screens.texts(root).contains("How many glasses of water?") && openInput(root) != null);
        driver.screenshot(chat);
        assertTrue("the messages are not shown", shown);
        BottomNavigationView bar = chat.findViewById(R.id.bottom_navigation_view);
        assertTrue("no Coach badge for the unseen messages", Screens.until(driver, () -> bar.getBadge(R.id.coach_chat_item) != null
                && bar.getBadge(R.id.coach_chat_item).isVisible()));

        com.ralnoto.tracker.legacy.view.coach.UserFeedbackView input = openInput(root);
        assertEquals(com.ralnoto.tracker.legacy.model.beans.MessageInput.Type.COUNT, input.getInputType());
        input.getUserInput().setText(".");
        assertTrue(input.getDoneButton().isEnabled());
        input.getDoneButton().performClick();
        android.app.Dialog refused = Screens.dialog(driver);
        assertTrue("a number that does not parse was taken", Screens.texts(refused.getWindow().getDecorView()).contains(chat.getString(R.string.please_enter_number)));
        Screens.shot(getClass().getSimpleName() + "/coachChat", "refused", refused);
        refused.dismiss();
        driver.settle(Duration.ofSeconds(1));
        assertTrue("a refused number was sent", !count.get("completed").getAsBoolean());

        input.getUserInput().setText("6");
        input.getDoneButton().performClick();
        assertTrue("the number was not posted", Screens.until(driver, () -> count.get("completed").getAsBoolean()));
        assertEquals(6.0, count.getAsJsonArray("inputs").get(0).getAsJsonObject().get("response").getAsDouble(), 0.0);
        assertTrue("the next question is not asked", Screens.until(driver, () -> openInput(root) != null
                && openInput(root).getInputType() == com.ralnoto.tracker.legacy.model.beans.MessageInput.Type.SELECT));
        driver.screenshot(chat);
        // Job 2: the question the chat animated in is marked seen at the backend (its one-time work).
        assertTrue("the question shown was not marked seen", Screens.until(driver, () -> question.get("seen").getAsBoolean()));
        com.ralnoto.tracker.legacy.view.coach.UserFeedbackView select = openInput(root);
        select.getRadioGroup().getChildAt(0).performClick();
        select.getDoneButton().performClick();
        assertTrue("the answer was not posted", Screens.until(driver, () -> question.get("completed").getAsBoolean()));
        assertEquals("very", question.getAsJsonArray("inputs").get(0).getAsJsonObject().get("response").getAsString());
        driver.screenshot(chat);
        // Job 4: the answer's coach count sync (SYNC_DRAWER_COACH_VALUES_TASK) clears the Coach badge.
        BottomNavigationView navigation = chat.findViewById(R.id.bottom_navigation_view);
        assertTrue("the Coach badge stays", Screens.until(driver, () -> navigation.getBadge(R.id.coach_chat_item) != null
                && !navigation.getBadge(R.id.coach_chat_item).isVisible()));
    }
}
