package social;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import backend.Backend;
import backend.UsersHandler;

import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.Instant;
import java.time.temporal.ChronoUnit;

import org.junit.Test;

/** The social notifications: the messages the backend holds for the user. */
public class NotificationsTest extends SocialTest {

    @Test
    public void notificationsShowTheMessagesText() throws Exception {
        message("Ben Baker liked your run.", 2);
        message("Carla Cruz wants to be your friend.", 1);
        Activity social = openSocial();
        tapText(social.getWindow().getDecorView(), "Social notifications");
        Activity notifications = driver.followUntil("com.ralnoto.tracker.legacy.activities.NotificationsActivity", Duration.ofSeconds(5));
        assertNotNull(notifications);
        await("the messages' text is not shown", () -> findText(notifications.findViewById(id(notifications, "list")), "Carla Cruz wants to be your friend.") != null
                && findText(notifications.findViewById(id(notifications, "list")), "Ben Baker liked your run.") != null);
        driver.screenshot(notifications);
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
