/*
 * Robolectric UI tests of the Social tab's feed, run against an in-memory backend whose store
 * collections the tests both seed and inspect. Each test opens the Social activity, waits on the
 * feed adapter's items, taps views found by resource name, and then checks what reached the store
 * or what a followed activity shows. The seeded users and moves in seed, the backend and the
 * driver are shared through the superclass. feedRow scrolls to an adapter position and returns the
 * row once it is laid out. tagAndComment writes a like and a comment straight into the store, so
 * links and notifications have something to point at.
 */
package social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.CommentsHandler;
import backend.TagsHandler;

import com.google.gson.JsonObject;

import app.adapters.PostFeedAdapter;
import app.tags.TagHelper;

import com.activeandroid.query.Select;
import com.ralnoto.tracker.legacy.activities.WorkoutDetailsActivity;
import com.ralnoto.tracker.legacy.model.beans.UserPost;
import com.ralnoto.tracker.legacy.model.db.Workout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The Social tab's feed: its rows, the posts, likes and comments. */
public class FeedTest extends SocialTest {

    @Test
    public void feedShowsTheRowsThenOwnAndFriendsPostsNewestFirst() throws Exception {
        Activity social = openSocial();
        PostFeedAdapter feed = (PostFeedAdapter) adapter(social, "recycler_view");
        // Two posts are expected: Anna's own move and her friend Ben's.
        await("no posts", () -> feed.getItems().size() == 2);
        driver.screenshot(social);

        for (String row : new String[] {"Social notifications", "Friends", "Challenges"}) {
            assertNotNull("no row " + row, findText(social.getWindow().getDecorView(), row));
        }
        List<String> shown = new ArrayList<>();
        for (UserPost post : feed.getItems()) {
            // The id compared is the posted object's (the move's), not the post's, so it can be
            // matched against the seeded moves.
            shown.add(post.getObject().getId());
        }
        // Carla's request is pending and Dan is a stranger: only Anna's and her friend Ben's.
        assertEquals(Arrays.asList(seed.annaMove.get("id").getAsString(), seed.benMove.get("id").getAsString()), shown);
        assertNotNull(findText(social.getWindow().getDecorView(), "Anna Example"));
    }

    @Test
    public void likeAFriendsPostSeeWhoLikedItAndUnlike() throws Exception {
        Activity social = openSocial();
        PostFeedAdapter feed = (PostFeedAdapter) adapter(social, "recycler_view");
        await("no posts", () -> feed.getItems().size() == 2);
        // Position 4 is the fifth adapter row: three header rows, then Anna's newest post at 3,
        // then Ben's.
        View post = feedRow(social, 4);
        String move = seed.benMove.get("id").getAsString();

        post.findViewById(id(social, "rating_container")).performClick();
        // The store records the like as a tag; the wait holds until the first one arrives.
        await("no like stored", () -> !backend.store.collection(TagsHandler.TAGS).isEmpty());
        JsonObject like = backend.store.collection(TagsHandler.TAGS).get(0);
        assertEquals(move, like.getAsJsonObject("entity").get("id").getAsString());
        assertEquals("like", like.get("value").getAsString());
        RecyclerView list = social.findViewById(id(social, "recycler_view"));
        // getText returns a CharSequence, hence contentEquals; the row is looked up afresh on each
        // poll because the holder can be rebound.
        await("the like is not counted", () -> "1".contentEquals(((TextView) list.findViewHolderForAdapterPosition(4)
                .itemView.findViewById(id(social, "like_count_text"))).getText()));
        driver.screenshot(social);
        // The row is read again rather than reusing post, since the holder at position 4 may have
        // been rebound after the count changed.
        post = list.findViewHolderForAdapterPosition(4).itemView;

        // Tapping the score opens the list of who liked the post.
        post.findViewById(id(social, "score")).performClick();
        Activity likes = driver.followUntil("com.ralnoto.tracker.legacy.features.likes.LikesActivity", Duration.ofSeconds(5));
        await("the liker is not listed", () -> findText(likes.findViewById(id(likes, "recycler_view")), "Anna Example") != null);
        driver.screenshot(likes);

        // Back on the feed, the top bar's refresh reads the likes again (the app's scheduled tag
        // upload and the feed's own one may leave a cached read from before the like); once the
        // feed knows the like, a tap takes it back.
        likes.finish();
        driver.returnTo(social);
        // Only once the like has no unsynced local reaction does the refresh read a state that
        // includes it.
        await("the like is not synced", () -> TagHelper.findUnsyncedReaction(move, "move") == null);
        social.findViewById(id(social, "tb_button1_iv")).performClick();
        await("the feed does not know the like", () -> TagHelper.findUnsyncedReaction(move, "move") == null
                && TagHelper.lookup(feed.getLikeStates(), move, "move") != null
                && TagHelper.lookup(feed.getLikeStates(), move, "move").liked);
        await("the posts are not shown again", () -> feed.getItems().size() == 2);
        // With the like known as liked, this second tap on the same control removes it, which
        // empties the tags collection.
        feedRow(social, 4).findViewById(id(social, "rating_container")).performClick();
        await("the like was not taken back", () -> backend.store.collection(TagsHandler.TAGS).isEmpty());

        // The post's comments open the move's details (read from the server) with its comments.
        feedRow(social, 4).findViewById(id(social, "comments_layout")).performClick();
        Activity details = driver.followUntil(WorkoutDetailsActivity.class.getName(), Duration.ofSeconds(5));
        awaitMove(details, "cycling");
        await("no comment input", () -> details.findViewById(id(details, "comment_input")) != null);
        EditText input = details.findViewById(id(details, "comment_input"));
        input.setText("Nice ride");
        details.findViewById(id(details, "send_button")).performClick();
        List<JsonObject> stored = backend.store.collection(CommentsHandler.COMMENTS);
        // stored is the store's own list, and the wait relies on that: it grows when the comment
        // arrives.
        await("the comment was not posted", () -> stored.size() == 1);
        assertEquals(move, stored.get(0).get("objectId").getAsString());
        RecyclerView comments = details.findViewById(id(details, "comments_list"));
        await("the comment is not listed", () -> comments.getAdapter().getItemCount() == 1);
        driver.screenshot(details);
    }

    /**
     * A like's and a comment's link (as a notification hands them on) open the move they are on:
     * Ben's like and comment on Anna's run, stored after Anna's on his ride, which they and his feed
     * row open while Anna keeps 16 workouts here (local ids as high as the moves' ids). Her run,
     * from its own feed row, shows Ben's comment from the server, and hers reaches the backend.
     */
    @Test
    public void aLikesAndACommentsLinkOpenTheirMove() throws Exception {
        String run = seed.annaMove.get("id").getAsString();
        String ride = seed.benMove.get("id").getAsString();
        // 15 walks, from 48 to 62 hours ago, plus Anna's seeded run make the 16 workouts awaited
        // below.
        for (int hoursAgo = 48; hoursAgo < 63; hoursAgo++) {
            SocialSeed.move(backend, seed.anna, "walking", 1000.0, hoursAgo);
        }
        // Anna's like and comment on Ben's ride go in first, so they receive lower store ids than
        // Ben's on her run.
        String[] onRide = tagAndComment(backend, seed.anna, ride);
        String[] ids = tagAndComment(backend, seed.ben, run);
        Activity social = openSocial();
        await("the workouts are not stored", () -> new Select().from(Workout.class).count() == 16);
        // Each entry holds the link path after "resources/", the move id it must open and the
        // activity type the details screen must show.
        String[][] links = {{"tag/" + ids[0], run, "running"}, {"comment/" + ids[1], run, "running"},
                {"tag/" + onRide[0], ride, "cycling"}, {"comment/" + onRide[1], ride, "cycling"}};
        for (String[] link : links) {
            Activity details = body.Screens.openLink(driver, "resources/" + link[0], WorkoutDetailsActivity.class);
            awaitMove(details, link[2]);
            // The move id in the intent's extra shows which move the link resolved to, independent
            // of what the screen renders.
            assertEquals(link[1], details.getIntent().getStringExtra("MOVE_ID_EXTRA"));
            driver.screenshot(details);
            details.finish();
        }
        feedRow(social, 4).findViewById(id(social, "comments_layout")).performClick();
        Activity details = driver.followUntil(WorkoutDetailsActivity.class.getName(), Duration.ofSeconds(5));
        awaitMove(details, "cycling");
        driver.screenshot(details);
        details.finish();

        // Position 3 is Anna's own run, the first post after the three header rows.
        feedRow(social, 3).findViewById(id(social, "comments_layout")).performClick();
        Activity own = driver.followUntil(WorkoutDetailsActivity.class.getName(), Duration.ofSeconds(5));
        awaitMove(own, "running");
        // The one comment is Ben's, which is read from the server.
        awaitComments(own, 1);
        View comments = own.findViewById(id(own, "workout_details_comments"));
        ((EditText) comments.findViewById(id(own, "comment_input"))).setText("Thanks Ben");
        comments.findViewById(id(own, "send_button")).performClick();
        List<JsonObject> stored = backend.store.collection(CommentsHandler.COMMENTS);
        // Three comments: Anna's on the ride, Ben's on the run, then this new one at index 2.
        await("the comment was not posted", () -> stored.size() == 3);
        assertEquals(run, stored.get(2).get("objectId").getAsString());
        awaitComments(own, 2);
        driver.screenshot(own);
    }

    /** The user's like and comment on the move, as the backend stores them: their ids. */
    static String[] tagAndComment(backend.Backend backend, backend.Store.User user, String move) {
        // The like targets the move through an id-and-kind entity, whereas the comment names it
        // with objectId and objectKind.
        JsonObject entity = new JsonObject();
        entity.addProperty("id", move);
        entity.addProperty("kind", "move");
        JsonObject tag = new JsonObject();
        tag.addProperty("id", backend.store.newId());
        tag.addProperty("kind", "tag");
        tag.addProperty("value", "like");
        tag.add("entity", entity);
        tag.addProperty("subjectId", user.id);
        JsonObject comment = new JsonObject();
        comment.addProperty("id", backend.store.newId());
        comment.addProperty("kind", "comment");
        comment.addProperty("text", "Well done");
        comment.addProperty("objectId", move);
        comment.addProperty("objectKind", "move");
        comment.addProperty("subjectId", user.id);
        // Both items get the same fixed creation and modification time.
        for (JsonObject item : new JsonObject[] {tag, comment}) {
            item.addProperty("time", "2026-01-01T08:00:00Z");
            item.addProperty("modificationTime", "2026-01-01T08:00:00Z");
        }
        // Added directly to the collections, bypassing any handler, as if another client had
        // posted them.
        backend.store.collection(TagsHandler.TAGS).add(tag);
        backend.store.collection(CommentsHandler.COMMENTS).add(comment);
        // Tag id first, comment id second; the callers build the "tag/" and "comment/" links from
        // these.
        return new String[] {tag.get("id").getAsString(), comment.get("id").getAsString()};
    }

    @Test
    public void commentOnAFriendsChallengePostEditAndDelete() throws Exception {
        JsonObject challenge = SocialSeed.challenge(backend, seed.ben, "Step up", -1, 5, false);
        SocialSeed.join(backend, seed.ben, challenge, null);
        Activity social = openSocial();
        PostFeedAdapter feed = (PostFeedAdapter) adapter(social, "recycler_view");
        // Ben's challenge adds posts, bringing the feed to four items.
        await("no challenge post", () -> feed.getItems().size() == 4);
        // The search starts at 3, the first post row, because getItem and feedRow take the same
        // adapter position.
        int position = 3;
        while (!"challenge".equals(feed.getItem(position).getObject().getKind())) {
            position++;
        }
        // This is the post's own id, not the challenge's; comments on the post store it as
        // objectId.
        String postId = feed.getItem(position).getId();
        feedRow(social, position).findViewById(id(social, "comments_layout")).performClick();
        View comments = social.findViewById(id(social, "comments_view"));
        await("the comments do not open", () -> comments.isShown() && comments.findViewById(id(social, "comment_input")) != null);

        EditText input = comments.findViewById(id(social, "comment_input"));
        // The blank third text must not be posted, so two comments are expected, not three.
        for (String text : new String[] {"First!", "Go Ben", "   "}) {
            input.setText(text);
            comments.findViewById(id(social, "send_button")).performClick();
            // The pause lets each send finish before the input is overwritten.
            driver.settle(Duration.ofSeconds(1));
        }
        List<JsonObject> stored = backend.store.collection(CommentsHandler.COMMENTS);
        await("the comments were not posted", () -> stored.size() == 2);
        assertEquals(postId, stored.get(0).get("objectId").getAsString());
        RecyclerView list = comments.findViewById(id(social, "comments_list"));
        await("the comments are not listed", () -> list.getAdapter().getItemCount() == 2);

        // One's own comment opens the edit and delete choice; "Go Ben" is listed first.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(id(social, "comment_container")).performClick();
        driver.settle(Duration.ofMillis(500));
        ShadowDialog.getLatestDialog().findViewById(id(social, "edit_button")).performClick();
        // Choosing edit puts the comment's text back into the input.
        assertEquals("First!", input.getText().toString());
        input.setText("First, edited");
        comments.findViewById(id(social, "send_button")).performClick();
        // The stored comment is changed in place rather than added, so index 0 is still the first
        // one posted.
        await("the comment was not changed", () -> "First, edited".equals(stored.get(0).get("text").getAsString()));

        // Position 0 is "Go Ben", which is deleted.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(id(social, "comment_container")).performClick();
        driver.settle(Duration.ofMillis(500));
        ShadowDialog.getLatestDialog().findViewById(id(social, "delete_button")).performClick();
        driver.settle(Duration.ofMillis(500));
        // button1 is the positive button of the confirmation dialog that the delete choice opens.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        await("the comment was not deleted", () -> stored.size() == 1);
        await("the deleted comment is still listed", () -> list.getAdapter().getItemCount() == 1);
        driver.screenshot(social);
        assertEquals("First, edited", stored.get(0).get("text").getAsString());

        // A listed word is censored whole after an emoji, underscores or a dotted capital I.
        app.text.ProfanityFilter filter = app.text.ProfanityFilter.getInstance();
        // The word list is replaced by reflection, leaving "darn" as the only listed word.
        java.lang.reflect.Field words = app.text.ProfanityFilter.class.getDeclaredField("words");
        words.setAccessible(true);
        words.set(filter, new java.util.TreeSet<>(Arrays.asList("darn")));
        // One censor character for each of the four letters.
        String censored = String.valueOf(app.text.ProfanityFilter.censorChar).repeat(4);
        assertEquals("\u0130lker \uD83D\uDE42 " + censored + " __" + censored, filter.censor("\u0130lker \uD83D\uDE42 darn __darn"));
    }

    /** The feed row at the adapter position (three header rows, then the posts), laid out. */
    private View feedRow(Activity social, int position) {
        RecyclerView list = social.findViewById(id(social, "recycler_view"));
        // Scrolling makes the list bind a holder for a row that may be off screen.
        list.scrollToPosition(position);
        await("the feed shows no row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        // Read again after the wait, because the poll's result is not kept.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
