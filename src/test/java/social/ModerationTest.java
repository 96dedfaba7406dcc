package social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.adapters.PostFeedAdapter;

import backend.RelationsHandler;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Report and block from a post's menu; the blocked list (Friends, "Invite friends") unblocks. */
public class ModerationTest extends SocialTest {

    @Test
    public void reportAMoveBlockItsAuthorAndUnblockFromTheList() throws Exception {
        Activity social = openSocial();
        PostFeedAdapter feed = (PostFeedAdapter) adapter(social, "recycler_view");
        await("no posts", () -> feed.getItems().size() == 2);
        String move = seed.benMove.get("id").getAsString();

        // The menu's first command reports the move.
        menuCommand(social, 0).performClick();
        List<JsonObject> complaints = backend.store.collection("users/" + seed.anna.id + "/complaints");
        await("the move was not reported", () -> complaints.size() == 1);
        assertEquals(move, complaints.get(0).getAsJsonObject("entity").get("id").getAsString());
        assertEquals("move", complaints.get(0).getAsJsonObject("entity").get("kind").getAsString());

        // The second blocks Ben once the explanation is confirmed; the friendship ends.
        menuCommand(social, 1).performClick();
        driver.settle(Duration.ofMillis(500));
        Dialog confirm = ShadowDialog.getLatestDialog();
        driver.screenshot(social);
        confirm.findViewById(id(social, "bottom_confirmation_dialog_btn")).performClick();
        await("Ben is not blocked", () -> blocked(seed.ben.id));
        await("Ben is still a friend", () -> RelationsHandler.find(backend.store, seed.anna.id, seed.ben.id) == null);

        tapText(social.getWindow().getDecorView(), "Friends");
        Activity friends = driver.followUntil(FriendsTest.ARROW, Duration.ofSeconds(5));
        assertNotNull(friends);
        RecyclerView rows = friends.findViewById(id(friends, "recycler_view"));
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        await("no row Invite friends", () -> findText(rows, "Invite friends") != null);
        tapText(rows, "Invite friends");
        Activity list = driver.followUntil(
                "com.ralnoto.tracker.shared.features.complaint.ui.blockedUsersList.BlockedUsersListActivity", Duration.ofSeconds(5));
        assertNotNull("the blocked list does not open", list);
        await("Ben is not listed", () -> findText(list.getWindow().getDecorView(), "Ben Baker") != null);
        driver.screenshot(list);
        View row = (View) findText(list.getWindow().getDecorView(), "Ben Baker").getParent();
        row.findViewById(id(list, "action_button")).performClick();
        await("Ben is still blocked", () -> !blocked(seed.ben.id));
        driver.screenshot(list);
    }

    /** Opens the report menu of Ben's move (feed position 4) and answers its command row. */
    private View menuCommand(Activity social, int index) {
        RecyclerView list = social.findViewById(id(social, "recycler_view"));
        list.scrollToPosition(4);
        await("the feed shows no row 4", () -> list.findViewHolderForAdapterPosition(4) != null);
        list.findViewHolderForAdapterPosition(4).itemView.findViewById(id(social, "report_button")).performClick();
        driver.settle(Duration.ofMillis(500));
        ViewGroup menu = ShadowDialog.getLatestDialog().findViewById(id(social, "bottom_dialog_menu_layout"));
        await("the report menu is empty", () -> menu.getChildCount() == 3);
        return menu.getChildAt(index);
    }

    private boolean blocked(String userId) {
        JsonElement list = seed.anna.profile.get("blocked");
        if (list == null || !list.isJsonArray()) {
            return false;
        }
        for (JsonElement entry : list.getAsJsonArray()) {
            if (userId.equals(entry.getAsJsonObject().get("id").getAsString())) {
                return true;
            }
        }
        return false;
    }
}
