/*
 * Drives the app's challenge screens against the in-process backend store and checks both what the
 * screens show and what lands in the store. Each test seeds a challenge through SocialSeed, opens
 * its details through the SocialTest helpers, then acts on views by id or text and waits with
 * await until the UI or the store catches up. Results that Android would route between activities,
 * such as a finished details screen, are handed on by hand through Robolectric shadows. inviteTags
 * reads the stored tags to tell which users a challenge invite named.
 */
package social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import androidx.viewpager.widget.ViewPager;

import backend.Backend;
import backend.ChallengesHandler;
import backend.CirclesHandler;
import backend.CommentsHandler;
import backend.Store;
import backend.TagsHandler;

import com.google.gson.JsonObject;
import com.ralnoto.tracker.legacy.fragments.social_challenges.OpenSocialChallengesFragment;

import java.time.Duration;
import java.util.List;

import home.HomeJobsTest;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** A challenge's invites to friends and the open tab after a join. */
public class ChallengeInvitesTest extends SocialTest {

    /**
     * The invite screen's full class name, compared by driver.followUntil as a string.
     */
    static final String INVITE = "com.ralnoto.tracker.legacy.activities.social_challenge.InviteFriendToChallengeActivity";

    @Test
    public void aParticipantInvitesAFriend() throws Exception {
        JsonObject open = SocialSeed.challenge(backend, seed.dan, "Step up", -1, 5, false);
        // The seeded user joins, with no team, so the details show the invite button the test
        // waits for.
        SocialSeed.join(backend, seed.anna, open, null);
        Activity details = openDetails("Step up", 0);
        android.view.View invite = details.findViewById(id(details, "invite_button"));
        // await polls the condition until it holds or fails with the message; isShown needs the
        // view and all its ancestors visible, so this also waits for the details to load.
        await("no invite button", () -> invite.isShown());
        // Share link: the dialog's share button, tapped where it shows, hands the challenge's link to the chooser.
        details.onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, new org.robolectric.fakes.RoboMenuItem(id(details, "menu_share_link")));
        HomeJobsTest.acceptChooser(driver);
        // The share dialog is fetched only after the menu action and the chooser step.
        android.app.Dialog share = settings.Screens.dialog(driver);
        settings.Screens.shot("ChallengeInvitesTest/aParticipantInvitesAFriend", "share", share);
        // android.R.id.button2 is the dialog's negative button; a height above zero shows the
        // dialog was laid out, not just created.
        assertTrue("the dialog's own button has no height", share.findViewById(android.R.id.button2).getHeight() > 0);
        // tapAt taps at the view's place on screen, so it only reaches the share button if that
        // button is drawn where a user could tap it, unlike performClick.
        body.Screens.tapAt(driver, share.findViewById(id(details, "share_button")));
        // Waits up to five seconds for a started ACTION_CHOOSER intent and yields null if none
        // comes, which the next assertion reports.
        Intent chooser = HomeJobsTest.started(driver, Intent.ACTION_CHOOSER, Duration.ofSeconds(5));
        assertNotNull("the share button shares nothing", chooser);
        // The chooser wraps the real share intent in EXTRA_INTENT; its EXTRA_TEXT must carry the
        // challenge's name.
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("Step up"));
        invite.performClick();
        // Waits up to ten seconds for the invite screen to start; null on timeout.
        Activity friends = driver.followUntil(INVITE, Duration.ofSeconds(10));
        assertNotNull("the invite button opens nothing", friends);
        await("Ben is not listed", () -> findText(friends.getWindow().getDecorView(), "Ben Baker") != null);
        driver.screenshot(friends);
        // The name's text view sits directly in Ben's row, so its parent is the row, and the
        // invite button is searched only inside it to avoid clicking another friend's button.
        android.view.View ben = (android.view.View) findText(friends.getWindow().getDecorView(), "Ben Baker").getParent();
        ben.findViewById(id(friends, "invite_button")).performClick();
        // The circle holds Ben with a message linking the challenge; the invite tag names him.
        await("no invite tag for Ben", () -> inviteTags(open).contains(seed.ben.id));
        // Circles are stored per owner under users/<id>/circles; the invite must have created
        // exactly one for the inviting user.
        List<JsonObject> circles = backend.store.collection("users/" + seed.anna.id + "/" + CirclesHandler.CIRCLES);
        assertEquals(1, circles.size());
        String circle = circles.get(0).get("id").getAsString();
        // The first permission links that circle to Ben as recipient, which is how the circle
        // holds him.
        JsonObject permission = backend.store.collection(CirclesHandler.PERMISSIONS).get(0);
        assertEquals(circle, permission.get("circleId").getAsString());
        assertEquals(seed.ben.id, permission.getAsJsonObject("recipient").get("id").getAsString());
        // The first stored comment is the invite message: posted on the circle and naming the
        // challenge.
        JsonObject message = backend.store.collection(CommentsHandler.COMMENTS).get(0);
        assertEquals(circle, message.get("objectId").getAsString());
        assertTrue(message.get("text").getAsString().contains("Step up"));
        // Ben's row switches to the checked icon once the invite is done.
        await("Ben's row does not show him invited", () -> ben.findViewById(id(friends, "checked_icon")).isShown());
        driver.screenshot(friends);
    }

    @Test
    public void aPhotoIsUploadedToAPhotoChallenge() throws Exception {
        JsonObject photos = SocialSeed.challenge(backend, seed.ben, "Best view", -1, 5, false);
        // Marks the seeded challenge as a photo challenge before it is joined and opened, so the
        // details offer the upload button and uploads go to the media collection checked below.
        photos.addProperty("collection", "media");
        SocialSeed.join(backend, seed.anna, photos, null);
        Activity details = openDetails("Best view", 0);
        // A picture file the gallery result below points at.
        java.io.File picture = HomeJobsTest.pickablePicture(driver);
        android.view.View upload = details.findViewById(id(details, "upload_button"));
        await("no upload button", () -> upload.isShown());
        upload.performClick();
        // The upload first shows an info dialog; its positive button, android.R.id.button1, leads
        // on to the picture source choice.
        await("no gallery info", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        android.app.Dialog info = ShadowDialog.getLatestDialog();
        info.findViewById(android.R.id.button1).performClick();
        FragmentManager fragments = ((FragmentActivity) details).getSupportFragmentManager();
        await("no picture source dialog", () -> settings.Screens.picker(fragments) != null);
        // The picture source dialog's second option is the one that starts the gallery chooser
        // awaited next.
        settings.Screens.picker(fragments).requireView().findViewById(id(details, "second_option")).performClick();
        Intent pick = HomeJobsTest.started(driver, Intent.ACTION_CHOOSER, Duration.ofSeconds(10));
        assertNotNull("no gallery", pick);
        // Hands the chooser's result to the details screen as if the gallery had returned the
        // picture's file URI.
        Shadows.shadowOf(details).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The upload question is a new dialog, so the wait requires the latest dialog to differ
        // from the info dialog and be showing.
        await("no upload question", () -> ShadowDialog.getLatestDialog() != info && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        // The photo is the challenge's medium, Anna's, with the picked picture as its format.
        List<JsonObject> media = backend.store.collection(ChallengesHandler.MEDIA);
        // A medium only counts as uploaded once it has at least one format, so the wait covers
        // both the record and its picture.
        await("no photo uploaded", () -> media.size() == 1 && media.get(0).getAsJsonArray("formats").size() > 0);
        assertEquals(seed.anna.id, media.get(0).get("creatorId").getAsString());
        // JsonElement equality compares the values, so the stored challengeId must match the
        // seeded id exactly.
        assertEquals(photos.get("id"), media.get(0).get("challengeId"));
        // The general view shows its thumbnail; its action opens the photo posts.
        String seeOne = details.getString(details.getResources().getIdentifier("photo_challenge_see_one", "string", details.getPackageName()));
        await("the photo is not shown", () -> findText(details.getWindow().getDecorView(), seeOne) != null);
        // The extra second lets the thumbnail draw before the screenshot.
        driver.settle(Duration.ofSeconds(1));
        driver.screenshot(details);
        tapText(details.getWindow().getDecorView(), seeOne);
        Activity posts = driver.followUntil("com.ralnoto.tracker.legacy.features.challenges.photo.ChallengePhotoPostsActivity",
                Duration.ofSeconds(10));
        assertNotNull("the photo opens no posts", posts);
        await("the photo is not posted", () -> findText(posts.getWindow().getDecorView(), "Anna Example") != null);
        driver.screenshot(posts);
    }

    /** A photo challenge with a photo of each of six users (pages of five) lists all six, newest first. */
    @Test
    public void allPhotoPostsOfAPhotoChallengeAreListed() throws Exception {
        JsonObject photos = SocialSeed.challenge(backend, seed.ben, "Best view", -1, 5, false);
        photos.addProperty("collection", "media");
        SocialSeed.join(backend, seed.anna, photos, null);
        // Serves real PNG bytes at catalog/photo.png, so each medium's image and thumbnail hrefs
        // resolve to a loadable picture.
        backend.store.files.put("catalog/photo.png", java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/main/res/mipmap/large_icon.png")));
        // A format template whose %s takes the format type; each medium gets an image and a
        // thumbnail format.
        String photo = "{\"type\": \"%s\", \"href\": \"" + Backend.APP_BASE + "/catalog/photo.png\"}";
        Store.User[] users = {seed.anna, seed.ben, seed.carla, seed.dan,
                SocialSeed.user(backend, "eve@example.com", "Eve", "Ernst"), SocialSeed.user(backend, "finn@example.com", "Finn", "Frey")};
        for (int i = 0; i < users.length; i++) {
            JsonObject medium = com.google.gson.JsonParser.parseString("{\"kind\": \"medium\", \"type\": \"contest\", \"formats\": ["
                    + String.format(photo, "image") + "," + String.format(photo, "thumbnail") + "]}").getAsJsonObject();
            medium.addProperty("id", backend.store.newId());
            medium.addProperty("challengeId", photos.get("id").getAsString());
            medium.addProperty("creatorId", users[i].id);
            // Medium i is (i + 1) hours old: Anna's one hour, Finn's six, so newest first is
            // exactly the order of users; seconds are truncated to keep the timestamps whole.
            medium.addProperty("time", java.time.Instant.now().minusSeconds(3600L * (i + 1)).truncatedTo(java.time.temporal.ChronoUnit.SECONDS).toString());
            backend.store.collection(ChallengesHandler.MEDIA).add(medium);
        }
        Activity details = openDetails("Best view", 0);
        String seeAll = details.getString(details.getResources().getIdentifier("photo_challenge_see_all", "string", details.getPackageName()));
        await("the photos are not shown", () -> findText(details.getWindow().getDecorView(), seeAll) != null);
        tapText(details.getWindow().getDecorView(), seeAll);
        Activity posts = driver.followUntil("com.ralnoto.tracker.legacy.features.challenges.photo.ChallengePhotoPostsActivity",
                Duration.ofSeconds(10));
        assertNotNull("the photos open no posts", posts);
        androidx.recyclerview.widget.RecyclerView list = posts.findViewById(id(posts, "recycler_view"));
        // The first page holds five posts, so five items mean it has loaded.
        await("the first page is not listed", () -> list.getAdapter().getItemCount() >= 5);
        driver.screenshot(posts);
        // Each poll scrolls down by a screen height until Finn, the sixth and oldest post, shows,
        // which only happens after the second page is fetched.
        await("the posts are not all listed", () -> {
            list.scrollBy(0, list.getHeight());
            return findText(list, "Finn Frey") != null;
        });
        driver.screenshot(posts);
        // The adapter's items are the media in listed order, compared position by position with
        // users to check newest first.
        List<?> listed = ((app.adapters.BaseItemAdapter<?, ?>) list.getAdapter()).getItems();
        assertEquals(users.length, listed.size());
        for (int i = 0; i < users.length; i++) {
            assertEquals(users[i].id, ((com.ralnoto.tracker.legacy.model.beans.Medium) listed.get(i)).getSubject().getId());
        }
    }

    @Test
    public void aJoinedChallengeIsListedInTheOpenTab() throws Exception {
        // Ben creates the challenge; Anna has not joined it, so its details offer the join button.
        SocialSeed.challenge(backend, seed.ben, "Step up", -1, 5, false);
        Activity challenges = openChallenges(1, "Step up");
        Activity details = openDetails(challenges, "Step up");
        android.view.View join = details.findViewById(id(details, "join_button"));
        await("no join button", () -> join.isShown());
        join.performClick();
        android.view.View leave = details.findViewById(id(details, "leave_button"));
        await("Anna did not join", () -> leave.isShown());
        // Back to the list: the details hand their change on, and the open tab lists the challenge.
        details.onBackPressed();
        Shadows.shadowOf(challenges).receiveResult(details.getIntent(), Shadows.shadowOf(details).getResultCode(), null);
        driver.returnTo(challenges);
        ((ViewPager) challenges.findViewById(id(challenges, "view_pager"))).setCurrentItem(0, false);
        // The tabs are child fragments of the fragment in content_frame, so the open tab is found
        // among them by type.
        Fragment tabs = ((FragmentActivity) challenges).getSupportFragmentManager().findFragmentById(id(challenges, "content_frame"));
        await("the open tab does not list Step up", () -> tabs.getChildFragmentManager().getFragments().stream()
                .anyMatch(tab -> tab instanceof OpenSocialChallengesFragment && findText(tab.requireView(), "Step up") != null));
        driver.screenshot(challenges);
    }

    /**
     * Collects the value of each tag whose radioset is "invite" and whose entity is the given
     * challenge; values are user ids, kept in store order with any duplicates, and the list is
     * empty when none match. Each stored tag must have radioset and entity, as both are read
     * without checks.
     */
    private List<String> inviteTags(JsonObject challenge) {
        List<String> invited = new java.util.ArrayList<>();
        for (JsonObject tag : backend.store.collection(TagsHandler.TAGS)) {
            if ("invite".equals(tag.get("radioset").getAsString())
                    && challenge.get("id").equals(tag.getAsJsonObject("entity").get("id"))) {
                invited.add(tag.get("value").getAsString());
            }
        }
        return invited;
    }
}
