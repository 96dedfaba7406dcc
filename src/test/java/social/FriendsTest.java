/*
 * Drives the friends screens through the inherited driver and checks each step twice, on screen
 * and in the test backend's store. The seed gives Ben accepted both ways, Carla pending toward
 * Anna, and Dan with no relation. The status helper reads a relation by its follower and leader
 * ids, so each transition can be confirmed in the data. openProfile waits until a profile's action
 * button shows an expected label, and tapAction waits until that label changes. Each relation
 * change on a profile is detected through that label.
 */
package social;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.RelationsHandler;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The friends: the list with its pending requests and the directory. */
public class FriendsTest extends SocialTest {

    /**
     * Class name of the back-arrow screens that the Friends, Suggestions and Friend requests rows
     * open; followUntil is given it to reach the next such screen, and ModerationTest reuses it
     * for the Friends row.
     */
    static final String ARROW = "com.ralnoto.tracker.legacy.activities.ActivityWithArrowBack";

    /**
     * Walks from the friends list to the pending requests and accepts Carla's seeded request,
     * checking that the backend relation becomes accepted. It then taps on the friends screen kept
     * from above to open the directory and find Dan by search.
     */
    @Test
    public void friendsListAcceptAPendingRequestAndSearchTheDirectory() throws Exception {
        Activity friends = openFriends();
        driver.screenshot(friends);

        // The suggestions' row counts the pending requests and opens them.
        tapText(friends.getWindow().getDecorView(), "Suggestions");
        Activity pending = driver.followUntil(ARROW, Duration.ofSeconds(5));
        await("Carla's request is not listed", () -> findText(pending.getWindow().getDecorView(), "Carla Cruz") != null);
        driver.screenshot(pending);
        pending.findViewById(id(pending, "accept_request_button")).performClick();
        // Carla is the follower and Anna the leader here, matching how the seed stored the pending
        // request; the check reads the backend, not the screen.
        await("the request was not accepted", () -> "accepted".equals(status(seed.carla.id, seed.anna.id)));

        tapText(friends.getWindow().getDecorView(), "Friend requests");
        Activity directory = driver.followUntil(ARROW, Duration.ofSeconds(5));
        assertNotNull(directory);
        search(directory, "dan");
        await("Dan is not found", () -> findText(directory.findViewById(id(directory, "recycler_view")), "Dan Dorn") != null);
        driver.screenshot(directory);
    }

    /** The Social item's badge counts the follow requests waiting for the user (Carla's; Ben's is accepted). */
    @Test
    public void socialBadgeCountsPendingRequests() throws Exception {
        Activity home = signInToHome();
        com.google.android.material.bottomnavigation.BottomNavigationView navigation = home.findViewById(id(home, "bottom_navigation_view"));
        int item = id(home, "social_item");
        await("no Social badge", () -> navigation.getBadge(item) != null && navigation.getBadge(item).isVisible());
        driver.screenshot(home);
        // Exactly one: of the seeded relations only Carla→Anna is pending, while Anna→Ben and
        // Ben→Anna are accepted, so a count of 2 would mean an accepted one was counted.
        org.junit.Assert.assertEquals(1, navigation.getBadge(item).getNumber());
    }

    /** A decline without a follow link (its row has left the list) sends nothing and does not throw. */
    @Test
    public void declineWithoutAFollowLinkSendsNothing() {
        // Called straight on the manager with the application and nulls for the rest, as when the
        // row is gone; the test passes only if this returns without throwing.
        com.ralnoto.tracker.legacy.utils.FollowManager.getInstance().rejectFollow(
                org.robolectric.RuntimeEnvironment.getApplication(), null, null);
        // The seeded pending relation is unchanged, so no decline reached the backend.
        org.junit.Assert.assertEquals("pending", status(seed.carla.id, seed.anna.id));
    }

    /**
     * Covers both sides of a profile's action button. A stranger goes from Add friend to Cancel
     * friend request and, once confirmed, back to Add friend. An incoming request goes from Accept
     * friend request to Unfriend and, once confirmed, to Add friend. The backend relations are
     * checked at each step.
     */
    @Test
    public void aProfileFollowsCancelsAcceptsAndUnfriends() throws Exception {
        Activity friends = openFriends();
        tapText(friends.getWindow().getDecorView(), "Friend requests");
        Activity directory = driver.followUntil(ARROW, Duration.ofSeconds(5));
        assertNotNull(directory);

        // Dan, a stranger: add him, then cancel the request.
        Activity dan = openProfile(directory, "dan", "Dan Dorn", "Add friend");
        driver.screenshot(dan);
        tapAction(dan, "Cancel friend request");
        // Now Anna is the follower and Dan the leader: the outgoing request is stored as pending.
        await("no request to Dan", () -> "pending".equals(status(seed.anna.id, seed.dan.id)));
        // Tapping while a request is pending asks for confirmation; the settle lets the dialog
        // appear before it is fetched, and button1 is its positive button.
        dan.findViewById(id(dan, "action_button")).performClick();
        driver.settle(Duration.ofMillis(500));
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        // Both must hold: the relation is deleted at the backend and the button has gone back to
        // its first label.
        await("the request to Dan stays", () -> status(seed.anna.id, seed.dan.id) == null && "Add friend".equals(action(dan)));
        dan.finish();

        // Carla asked Anna: accept, then unfriend.
        Activity carla = openProfile(directory, "carla", "Carla Cruz", "Accept friend request");
        // Accepting also makes Anna follow Carla back: the await expects accepted in both
        // directions, not only the seeded one.
        tapAction(carla, "Unfriend");
        await("Carla's request was not accepted", () -> "accepted".equals(status(seed.carla.id, seed.anna.id))
                && "accepted".equals(status(seed.anna.id, seed.carla.id)));
        // The profile's result still gives the request it opened with as the initial relation.
        com.ralnoto.tracker.legacy.model.beans.FollowerBodyMappingWrapper initial = org.parceler.Parcels.unwrap(org.robolectric.Shadows.shadowOf(carla)
                .getResultIntent().getParcelableExtra(com.ralnoto.tracker.legacy.activities.FriendActivity.RESULT_EXTRA_INITIAL_RELATION_INSTANCE));
        org.junit.Assert.assertEquals("pending", initial.getInnerObject().getStatus());
        driver.screenshot(carla);
        // Unfriending asks for confirmation through the same kind of dialog as cancelling a
        // request.
        carla.findViewById(id(carla, "action_button")).performClick();
        driver.settle(Duration.ofMillis(500));
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        // Only Carla→Anna is checked as deleted, together with the button reading Add friend
        // again.
        await("Carla is still a friend", () -> status(seed.carla.id, seed.anna.id) == null && "Add friend".equals(action(carla)));
        driver.screenshot(carla);
    }

    /** Searches the directory for the name, opens the user's profile and waits for its button. */
    private Activity openProfile(Activity directory, String search, String name, String action) throws Exception {
        // The name is awaited before it is tapped, since tapText needs the row to be present
        // already.
        search(directory, search);
        await(name + " is not found", () -> findText(directory.findViewById(id(directory, "recycler_view")), name) != null);
        tapText(directory.findViewById(id(directory, "recycler_view")), name);
        // Five seconds for the profile screen; assertNotNull turns a missing screen into a named
        // failure.
        Activity profile = driver.followUntil("com.ralnoto.tracker.legacy.activities.FriendActivity", Duration.ofSeconds(5));
        assertNotNull(name + "'s profile does not open", profile);
        // Waiting for the label as well as the name means the caller's first tap acts on the
        // expected state; e.g. Carla's profile must read Accept friend request before anything is
        // tapped.
        await(name + "'s profile shows no " + action, () -> findText(profile.getWindow().getDecorView(), name) != null
                && action.equals(action(profile)));
        return profile;
    }

    /** Taps the profile's action button and waits until it shows the next action. */
    private void tapAction(Activity profile, String next) {
        // The label is re-read until it equals next, so callers can chain taps without waiting
        // themselves.
        profile.findViewById(id(profile, "action_button")).performClick();
        await("the button does not turn to " + next, () -> next.equals(action(profile)));
    }

    private static String action(Activity profile) {
        // String.valueOf turns the label's CharSequence into a plain String so it can be compared
        // with equals.
        return String.valueOf(((TextView) profile.findViewById(id(profile, "action_button"))).getText());
    }

    /** Social tab, Friends row: the friends' screen with Ben listed. */
    private Activity openFriends() throws Exception {
        // Starts from the Social tab opened by the inherited openSocial.
        Activity social = openSocial();
        tapText(social.getWindow().getDecorView(), "Friends");
        Activity friends = driver.followUntil(ARROW, Duration.ofSeconds(5));
        assertNotNull("the Friends row opens nothing", friends);
        await("Ben is not listed", () -> listed(friends, "Ben Baker") != null);
        ((RecyclerView) friends.findViewById(id(friends, "recycler_view"))).scrollToPosition(0);
        // listed scrolled to the end to find Ben, so the list is put back at its top and given
        // time to lay out before the screen is handed back.
        driver.settle(Duration.ofMillis(200));
        return friends;
    }

    /** The row of the friends' list (scrolled to its end) that shows the name, or null. */
    private View listed(Activity friends, String name) {
        RecyclerView list = friends.findViewById(id(friends, "recycler_view"));
        // Scrolling to the last adapter position binds the rows near the end, which may not be on
        // screen at first; the settle lets that layout happen before the name is looked for.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        driver.settle(Duration.ofMillis(200));
        return findText(list, name);
    }

    private void search(Activity directory, String text) {
        EditText input = directory.findViewById(id(directory, "search_input"));
        // Setting the text alone does not search: the editor action with IME_ACTION_SEARCH plays
        // the keyboard's search key, which runs the query.
        input.setText(text);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private String status(String follower, String leader) {
        // Looks up the relation where follower follows leader; a missing relation gives null,
        // otherwise its status string such as pending or accepted.
        com.google.gson.JsonObject relation = RelationsHandler.find(backend.store, follower, leader);
        return relation == null ? null : relation.get("status").getAsString();
    }
}
