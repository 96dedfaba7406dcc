/*
 * Exercises the report and block commands against the test backend. Complaints are read from
 * Anna's complaints collection in the store, and the block list from her profile JSON. The feed's
 * report button and a challenge's report entries each open a dialog whose menu layout holds three
 * command rows. menuCommand and reportCommand wait for those rows and hand back one for the test
 * to click. Blocking is then undone from the blocked users list reached through the Friends
 * screen.
 */
package social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.adapters.PostFeedAdapter;

import backend.CommentsHandler;
import backend.RelationsHandler;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Report and block from a post's menu; the blocked list (Friends, "Invite friends") unblocks. */
public class ModerationTest extends SocialTest {

    /**
     * Reports Ben's move, blocks Ben and then unblocks him from the blocked users list. The
     * friendship's removal at the backend is checked after the block, and each step is checked in
     * the store, not only on screen.
     */
    @Test
    public void reportAMoveBlockItsAuthorAndUnblockFromTheList() throws Exception {
        Activity social = openSocial();
        PostFeedAdapter feed = (PostFeedAdapter) adapter(social, "recycler_view");
        // The await expects exactly two posts once the feed has loaded.
        await("no posts", () -> feed.getItems().size() == 2);
        String move = seed.benMove.get("id").getAsString();

        // The menu's first command reports the move.
        menuCommand(social, 0).performClick();
        // This list is polled by the awaits below and expected to grow by one entry per report.
        List<JsonObject> complaints = backend.store.collection("users/" + seed.anna.id + "/complaints");
        await("the move was not reported", () -> complaints.size() == 1);
        // The complaint's entity must carry the move's id and the kind move.
        assertEquals(move, complaints.get(0).getAsJsonObject("entity").get("id").getAsString());
        assertEquals("move", complaints.get(0).getAsJsonObject("entity").get("kind").getAsString());

        // The second blocks Ben once the explanation is confirmed; the friendship ends.
        menuCommand(social, 1).performClick();
        driver.settle(Duration.ofMillis(500));
        Dialog confirm = ShadowDialog.getLatestDialog();
        driver.screenshot(social);
        confirm.findViewById(id(social, "bottom_confirmation_dialog_btn")).performClick();
        // blocked reads Anna's profile block list; the next await expects the Anna→Ben relation
        // removed as well.
        await("Ben is not blocked", () -> blocked(seed.ben.id));
        await("Ben is still a friend", () -> RelationsHandler.find(backend.store, seed.anna.id, seed.ben.id) == null);

        tapText(social.getWindow().getDecorView(), "Friends");
        Activity friends = driver.followUntil(FriendsTest.ARROW, Duration.ofSeconds(5));
        assertNotNull(friends);
        RecyclerView rows = friends.findViewById(id(friends, "recycler_view"));
        // The Invite friends row sits at the end of the friends list, so the list is scrolled
        // there before the text is looked for.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        await("no row Invite friends", () -> findText(rows, "Invite friends") != null);
        tapText(rows, "Invite friends");
        // That row opens the blocked users list, which is waited for by its class name.
        Activity list = driver.followUntil(
                "com.ralnoto.tracker.shared.features.complaint.ui.blockedUsersList.BlockedUsersListActivity", Duration.ofSeconds(5));
        assertNotNull("the blocked list does not open", list);
        await("Ben is not listed", () -> findText(list.getWindow().getDecorView(), "Ben Baker") != null);
        driver.screenshot(list);
        // The name's parent is taken as the row holding that user's unblock button.
        View row = (View) findText(list.getWindow().getDecorView(), "Ben Baker").getParent();
        row.findViewById(id(list, "action_button")).performClick();
        // Unblocking takes Ben out of the profile's block list, so blocked must turn false.
        await("Ben is still blocked", () -> !blocked(seed.ben.id));
        driver.screenshot(list);
    }

    /**
     * Reports a challenge from its options menu and a comment from its discussion tab; the two
     * complaints land in order at indexes 0 and 1 of the same list.
     */
    @Test
    public void reportAChallengeAndADiscussionComment() throws Exception {
        // Ben's challenge started a day ago and ends in five days; Anna joins it without a team.
        JsonObject challenge = SocialSeed.challenge(backend, seed.ben, "Step up", -1, 5, false);
        SocialSeed.join(backend, seed.anna, challenge, null);
        JsonObject comment = new JsonObject();
        // The comment is built from key-value pairs. It is attached to the challenge (objectId,
        // objectKind) and written by Ben (subjectId), with a fresh store id so its complaint can
        // be matched.
        for (String[] kv : new String[][] {{"kind", "comment"}, {"text", "Catch me"}, {"time", java.time.Instant.now().toString()},
                {"objectId", challenge.get("id").getAsString()}, {"objectKind", "challenge"}, {"subjectId", seed.ben.id}, {"id", backend.store.newId()}}) {
            comment.addProperty(kv[0], kv[1]);
        }
        // Put straight into the store's comments collection rather than posted through the app.
        backend.store.collection(CommentsHandler.COMMENTS).add(comment);
        Activity details = openDetails("Step up", 0);
        List<JsonObject> complaints = backend.store.collection("users/" + seed.anna.id + "/complaints");

        // The options menu's report item, then the report menu's first command.
        details.onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, new org.robolectric.fakes.RoboMenuItem(id(details, "menu_report_challenge")));
        reportCommand(details).performClick();
        await("the challenge was not reported", () -> complaints.size() == 1);
        assertEquals("challenge", complaints.get(0).getAsJsonObject("entity").get("kind").getAsString());
        assertEquals(challenge.get("id").getAsString(), complaints.get(0).getAsJsonObject("entity").get("id").getAsString());

        // The discussion tab: Ben's comment's report button.
        ((androidx.viewpager.widget.ViewPager) details.findViewById(id(details, "view_pager"))).setCurrentItem(3, false);
        await("Ben's comment is not listed", () -> findText(details.getWindow().getDecorView(), "Catch me") != null);
        // The comment text's grandparent is taken as the row that holds its action button.
        View row = (View) findText(details.getWindow().getDecorView(), "Catch me").getParent().getParent();
        row.findViewById(id(details, "comment_action_button")).performClick();
        reportCommand(details).performClick();
        await("the comment was not reported", () -> complaints.size() == 2);
        // The second complaint, at index 1, carries the kind comment and the comment's own id.
        assertEquals("comment", complaints.get(1).getAsJsonObject("entity").get("kind").getAsString());
        assertEquals(comment.get("id").getAsString(), complaints.get(1).getAsJsonObject("entity").get("id").getAsString());
        driver.screenshot(details);
    }

    /**
     * Waits for the dialog to show, then expects its menu layout to hold three rows and returns
     * the first, which reports in both the challenge and comment menus.
     */
    private View reportCommand(Activity activity) {
        driver.settle(Duration.ofMillis(500));
        ViewGroup menu = ShadowDialog.getLatestDialog().findViewById(id(activity, "bottom_dialog_menu_layout"));
        await("the report menu is empty", () -> menu.getChildCount() == 3);
        return menu.getChildAt(0);
    }

    /** Opens the report menu of Ben's move (feed position 4) and answers its command row. */
    private View menuCommand(Activity social, int index) {
        RecyclerView list = social.findViewById(id(social, "recycler_view"));
        list.scrollToPosition(4);
        // findViewHolderForAdapterPosition gives null until position 4 has a laid-out view, hence
        // the scroll and then the await before it is used.
        await("the feed shows no row 4", () -> list.findViewHolderForAdapterPosition(4) != null);
        list.findViewHolderForAdapterPosition(4).itemView.findViewById(id(social, "report_button")).performClick();
        driver.settle(Duration.ofMillis(500));
        // The same three-row menu as in reportCommand: index 0 reports and index 1 blocks in the
        // test above.
        ViewGroup menu = ShadowDialog.getLatestDialog().findViewById(id(social, "bottom_dialog_menu_layout"));
        await("the report menu is empty", () -> menu.getChildCount() == 3);
        return menu.getChildAt(index);
    }

    private boolean blocked(String userId) {
        // Always reads Anna's profile, whatever user the id names; a missing or non-array blocked
        // field means nobody is blocked.
        JsonElement list = seed.anna.profile.get("blocked");
        if (list == null || !list.isJsonArray()) {
            return false;
        }
        // Each entry is an object whose id is compared; Ben's id in any entry gives true.
        for (JsonElement entry : list.getAsJsonArray()) {
            if (userId.equals(entry.getAsJsonObject().get("id").getAsString())) {
                return true;
            }
        }
        return false;
    }
}
