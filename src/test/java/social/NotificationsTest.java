/*
 * Seeds social messages for the signed-in user through the message helper, then checks how the
 * notifications screen and the Social tab show, delete and mark them. Each test keeps the store's
 * message list and re-reads it in awaits. Deletions and seen flags are therefore checked in the
 * backend data, not only on screen. Messages are given ages in hours so their order is fixed. The
 * last test adds a comment and a like message that link to Anna's run, plus an uploaded avatar for
 * Ben.
 */
package social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import backend.Backend;
import backend.UsersHandler;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.ralnoto.tracker.legacy.activities.WorkoutDetailsActivity;
import com.ralnoto.tracker.legacy.view.NotificationListItem;

import home.HomeJobsTest;

import java.time.Duration;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The social notifications: the messages the backend holds for the user, deleting one, marking them seen. */
public class NotificationsTest extends SocialTest {

    /**
     * Opens the notifications screen from the Social tab and deletes Ben's message through the
     * row's choice dialog. It then checks that closing the screen marks the remaining message
     * seen.
     */
    @Test
    public void notificationsShowTheirTextOneIsDeletedTheRestMarkedSeen() throws Exception {
        // Ben's is added first and is two hours old; Carla's is one hour old.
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
        // Only the attached rows are walked; both are there, since the await above found both
        // texts.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findText(list.getChildAt(i), "Ben Baker liked your run.") != null) {
                list.getChildAt(i).performClick();
            }
        }
        driver.settle(Duration.ofMillis(500));
        // Tapping a row opens an AlertDialog of choices whose first item deletes the message.
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no delete choice", choice);
        shadowOf(choice).clickOnItem(0);
        // The backend list must shrink to one before the row is expected to leave the screen.
        await("the message was not deleted", () -> messages.size() == 1);
        await("the deleted message is still listed", () -> findText(notifications.findViewById(id(notifications, "list")), "Ben Baker liked your run.") == null);
        driver.screenshot(notifications);
        // The message left is Carla's, so the tapped row was the one deleted, not simply the
        // first.
        assertEquals("Carla Cruz wants to be your friend.", messages.get(0).get("lead").getAsString());
        // Closing the screen marks the messages seen at the backend (MARK_MESSAGE_AS_SEEN_TASK).
        notifications.finish();
        // finish alone does not run the pause callback here, so it is invoked through the
        // instrumentation to trigger the marking.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(notifications);
        await("the message was not marked seen", () -> messages.get(0).get("seen").getAsBoolean());
    }

    /**
     * On the Social tab, closing a notification and at once the one below it marks those two seen
     * at the backend; the third stays unseen.
     */
    @Test
    public void twoNotificationsClosedInARowAreTheOnesMarkedSeen() throws Exception {
        // Ben's is the newest (one hour), Carla's two and Dan's three hours old; added in that
        // order, messages holds them at indexes 0, 1 and 2.
        message("Ben Baker liked your run.", 1);
        message("Carla Cruz wants to be your friend.", 2);
        message("Dan Dorn liked your run.", 3);
        List<JsonObject> messages = backend.store.collection("users/" + user.id + "/messages");
        Activity social = openSocial();
        // Every lead must be on screen before any row is closed.
        for (JsonObject message : messages) {
            String lead = message.get("lead").getAsString();
            await("the notification is not shown", () -> findText(social.getWindow().getDecorView(), lead) != null);
        }
        driver.screenshot(social);
        for (String lead : new String[] {"Ben Baker liked your run.", "Carla Cruz wants to be your friend."}) {
            View row = findText(social.getWindow().getDecorView(), lead);
            // Climbs from the text view through its parents to the enclosing NotificationListItem,
            // whose close button is then clicked.
            while (!(row instanceof NotificationListItem)) {
                row = (View) row.getParent();
            }
            row.findViewById(id(social, "close_button")).performClick();
        }
        await("the closed notifications were not marked seen", () -> messages.get(0).get("seen").getAsBoolean()
                && messages.get(1).get("seen").getAsBoolean());
        // The extra second leaves room for a late update before Dan's message, index 2, is checked
        // to be still unseen.
        driver.settle(Duration.ofSeconds(1));
        driver.screenshot(social);
        assertFalse("a notification left open was marked seen", messages.get(2).get("seen").getAsBoolean());
    }

    /**
     * On the Social tab, Ben's comment and like on Anna's run, as notifications: each shows Ben's
     * avatar and opens the run (stored here) with no error and with Ben's comment from the server.
     */
    @Test
    public void aCommentsAndALikesNotificationOpenTheRun() throws Exception {
        // Tags and comments Anna's move as Ben; ids[1] is the comment's id and ids[0] the tag's,
        // and both go into the links below.
        String[] ids = FeedTest.tagAndComment(backend, seed.ben, seed.annaMove.get("id").getAsString());
        // The type and link are added after the call, on the object that message returned.
        JsonObject comment = message("Ben Baker commented on your run.", 2);
        comment.addProperty("type", "COMMENT");
        comment.addProperty("commentId", ids[1]);
        comment.addProperty("link", "[Open](healthapp://resources/comments/" + ids[1] + ")");
        JsonObject like = message("Ben Baker likes your run.", 1);
        like.addProperty("type", "RELATION");
        like.addProperty("link", "[Open](healthapp://resources/tag/" + ids[0] + ")");
        for (JsonObject message : new JsonObject[] {comment, like}) {
            // Both messages name Ben as their user, the same user whose avatar the rows are
            // checked to show.
            message.addProperty("userId", seed.ben.id);
        }
        // Ben's avatar: a red picture uploaded to his "profile" medium, which his profile lists.
        JsonObject avatar = new JsonObject();
        // An item of type profile is added to Ben's media collection, and its id then addresses
        // the upload.
        avatar.addProperty("type", "profile");
        UsersHandler.addItem(backend.store, Backend.APP_BASE, seed.ben, "media", avatar);
        // Uploads the picture bytes as image/jpeg to the test backend as Ben, with a token issued
        // for him; the response is closed at once, since only the stored upload matters.
        new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(backend.baseUrl() + "/users/" + seed.ben.id + "/media/" + avatar.get("id").getAsString())
                .header("Host", "api.service.example").header("Authorization", "Bearer " + backend.store.issueToken(seed.ben.id).accessToken)
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.get("image/jpeg"), HomeJobsTest.pickablePicture(driver))).build()).execute().close();
        // Ben's profile lists the avatar item under media.
        seed.ben.profile.add("media", new JsonArray());
        seed.ben.profile.getAsJsonArray("media").add(avatar);
        Activity social = openSocial();
        // Waits until Anna's move is stored locally under its remote id, so each notification
        // opens a run that is already stored.
        await("the run is not stored", () -> app.workout.WorkoutManager.findByRemoteId(seed.annaMove.get("id").getAsString()) != null);
        for (JsonObject message : new JsonObject[] {comment, like}) {
            String lead = message.get("lead").getAsString();
            await("the notification is not shown", () -> findText(social.getWindow().getDecorView(), lead) != null);
            // The avatar view is polled until isRed holds for it.
            await(lead + " does not show Ben's avatar", () -> {
                View row = findText(social.getWindow().getDecorView(), lead);
                while (!(row instanceof NotificationListItem)) {
                    row = (View) row.getParent();
                }
                return HomeJobsTest.isRed(((NotificationListItem) row).getAvatarView());
            });
            driver.screenshot(social);
            tapText(social.getWindow().getDecorView(), lead);
            // Ten seconds for the run's details, which must show a running move and exactly one
            // comment.
            Activity details = driver.followUntil(WorkoutDetailsActivity.class.getName(), Duration.ofSeconds(10));
            assertNotNull(lead + " opens nothing", details);
            awaitMove(details, "running");
            awaitComments(details, 1);
            driver.screenshot(details);
            assertNull(lead + " shows an error", ShadowToast.getTextOfLatestToast());
            // The details are closed and the Social tab brought back, so the next message is
            // tapped from the same place.
            driver.close(details);
            driver.returnTo(social);
        }
    }

    /**
     * Builds an unseen social message whose time lies hoursAgo hours back, truncated to whole
     * seconds; e.g. 2 gives two hours before now. It is stored under the user's messages, and the
     * stored object is returned.
     */
    private JsonObject message(String lead, int hoursAgo) {
        JsonObject message = new JsonObject();
        message.addProperty("kind", "message");
        message.addProperty("category", "social");
        message.addProperty("lead", lead);
        message.addProperty("seen", false);
        message.addProperty("time", Instant.now().minus(hoursAgo, ChronoUnit.HOURS).truncatedTo(ChronoUnit.SECONDS).toString());
        return UsersHandler.addItem(backend.store, Backend.APP_BASE, user, "messages", message);
    }
}
