package social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import androidx.recyclerview.widget.RecyclerView;

import backend.Backend;
import backend.UsersHandler;

import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The social notifications: the messages the backend holds for the user, deleting one, marking them seen. */
public class NotificationsTest extends SocialTest {

    @Test
    public void notificationsShowTheirTextOneIsDeletedTheRestMarkedSeen() throws Exception {
        message("Ben Baker liked your run.", 2);
        message("Carla Cruz wants to be your friend.", 1);
        List<JsonObject> messages = backend.store.collection("users/" + user.id + "/messages");
        Activity social = openSocial();
        tapText(social.getWindow().getDecorView(), "Social notifications");
        Activity notifications = driver.followUntil("com.ralnoto.tracker.legacy.activities.NotificationsActivity", Duration.ofSeconds(5));
        assertNotNull(notifications);
        await("the messages' text is not shown", () -> findText(notifications.findViewById(id(notifications, "list")), "Carla Cruz wants to be your friend.") != null
                && findText(notifications.findViewById(id(notifications, "list")), "Ben Baker liked your run.") != null);
        driver.screenshot(notifications);

        RecyclerView list = notifications.findViewById(id(notifications, "list"));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findText(list.getChildAt(i), "Ben Baker liked your run.") != null) {
                list.getChildAt(i).performClick();
            }
        }
        driver.settle(Duration.ofMillis(500));
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no delete choice", choice);
        shadowOf(choice).clickOnItem(0);
        await("the message was not deleted", () -> messages.size() == 1);
        await("the deleted message is still listed", () -> findText(notifications.findViewById(id(notifications, "list")), "Ben Baker liked your run.") == null);
        driver.screenshot(notifications);
        assertEquals("Carla Cruz wants to be your friend.", messages.get(0).get("lead").getAsString());
        // Closing the screen marks the messages seen at the backend (MARK_MESSAGE_AS_SEEN_TASK).
        notifications.finish();
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(notifications);
        await("the message was not marked seen", () -> messages.get(0).get("seen").getAsBoolean());
    }

    private void message(String lead, int hoursAgo) {
        JsonObject message = new JsonObject();
        message.addProperty("kind", "message");
        message.addProperty("category", "social");
        message.addProperty("lead", lead);
        message.addProperty("seen", false);
        message.addProperty("time", Instant.now().minus(hoursAgo, ChronoUnit.HOURS).truncatedTo(ChronoUnit.SECONDS).toString());
        UsersHandler.addItem(backend.store, Backend.APP_BASE, user, "messages", message);
    }
}
