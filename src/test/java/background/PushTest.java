/*
 * Feeds push messages to the app the way Firebase delivers them. Each test stores a message item
 * for the user at the backend, signs in to home and marks the process as backgrounded. It then
 * calls FcmMessagingService.onMessageReceived with data whose objectId names the stored item.
 * After that it polls the shadow NotificationManager for up to 60 seconds and checks either where
 * a tapped notification leads or the intents each notification holds.
 */
package background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import backend.Backend;
import backend.UsersHandler;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.ralnoto.tracker.legacy.common.Foreground;
import com.ralnoto.tracker.legacy.notifications.fcm.FcmMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.time.Instant;

import start.AppTest;

/** Background: a push message as Firebase hands it to the app. */
public class PushTest extends AppTest {

    /**
     * With the app in the background, a message posted to FcmMessagingService shows its
     * notification (its text), and tapping it opens its target: the coach chat, for a coach
     * category message.
     */
    @Test
    public void pushShowsItsNotificationWhichOpensTheApp() throws Exception {
        // The category and subcategory of the stored item decide what the notification opens; the
        // lead matches the push body, so the content text can be compared below.
        JsonObject message = new JsonObject();
        message.addProperty("kind", "message");
        message.addProperty("category", "activity");
        message.addProperty("subcategory", "message");
        message.addProperty("lead", "Time for a walk.");
        message.addProperty("time", Instant.now().toString());
        // addItem returns the created item; the id the server assigned goes into the push data as
        // objectId.
        String id = UsersHandler.addItem(backend.store, Backend.APP_BASE, user, "messages", message).get("id").getAsString();
        // Sign-in comes first and the move to the background second, so the push arrives at a
        // backgrounded app with a session.
        signInToHome();
        // ProcessLifecycleOwner does not run under Robolectric: the process goes to the background
        // as its observer hears it.
        Foreground.getInstance().becameBackground();

        // The Bundle becomes the RemoteMessage's data; this test sets a title, while the second
        // test sends only a body.
        Bundle data = new Bundle();
        data.putString("objectId", id);
        data.putString("title", "Coach");
        data.putString("body", "Time for a walk.");
        // get() returns the service without running create, and onMessageReceived is called
        // directly on that instance.
        Robolectric.buildService(FcmMessagingService.class).get().onMessageReceived(new RemoteMessage(data));
        NotificationManager notifications = (NotificationManager) driver.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification may be posted only after work off this call, so the loop settles in 300
        // ms steps until one appears or 60 seconds pass; the assert below reports a timeout.
        long end = System.currentTimeMillis() + 60000;
        while (shadowOf(notifications).size() == 0 && System.currentTimeMillis() < end) {
            driver.settle(Duration.ofMillis(300));
        }
        assertTrue("no notification", shadowOf(notifications).size() > 0);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Time for a walk.", shadowOf(notification).getContentText().toString());

        // Sending the content intent acts like a tap; followUntil then waits up to 30 seconds for
        // the coach chat activity.
        notification.contentIntent.send();
        Activity chat = driver.followUntil("com.ralnoto.tracker.legacy.activities.coach.CoachChatActivity", Duration.ofSeconds(30));
        assertNotNull("tapping the notification did not open the coach (the message's category)", chat);
        driver.settle(Duration.ofSeconds(2));
        driver.screenshot(chat);
    }

    /** Two pushes whose messages link two challenges: each notification opens its own challenge. */
    @Test
    public void twoPushesOpenTheirOwnChallenges() throws Exception {
        signInToHome();
        Foreground.getInstance().becameBackground();
        for (String challenge : new String[]{"c1", "c2"}) {
            JsonObject message = new JsonObject();
            message.addProperty("kind", "message");
            message.addProperty("category", "social");
            // Each message's lead holds a markdown-style link to a different challenge URI.
            message.addProperty("lead", "Join [the challenge](healthapp://resources/challenges/" + challenge + ")");
            message.addProperty("time", Instant.now().toString());
            Bundle data = new Bundle();
            data.putString("objectId", UsersHandler.addItem(backend.store, Backend.APP_BASE, user, "messages", message).get("id").getAsString());
            data.putString("body", "Join the challenge " + challenge);
            Robolectric.buildService(FcmMessagingService.class).get().onMessageReceived(new RemoteMessage(data));
        }
        NotificationManager notifications = (NotificationManager) driver.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The loop waits for two notifications, not one; if it times out, the set comparison below
        // fails.
        for (long end = System.currentTimeMillis() + 60000; shadowOf(notifications).size() < 2 && System.currentTimeMillis() < end; ) {
            driver.settle(Duration.ofMillis(300));
        }
        java.util.Set<String> opened = new java.util.HashSet<>();
        for (Notification notification : shadowOf(notifications).getAllNotifications()) {
            // The pending intent can hold several saved intents; only the last one's challenge id
            // extra is read.
            android.content.Intent[] intents = shadowOf(notification.contentIntent).getSavedIntents();
            opened.add(intents[intents.length - 1].getStringExtra("ChallengeUtils:KEY_CHALLENGE_ID"));
        }
        // Set equality needs both ids and nothing else, so two notifications that open the same
        // challenge fail.
        assertEquals(java.util.Set.of("c1", "c2"), opened);
    }
}
