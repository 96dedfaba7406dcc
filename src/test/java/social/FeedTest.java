package social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.TagsHandler;

import com.google.gson.JsonObject;

import app.adapters.PostFeedAdapter;

import com.ralnoto.tracker.legacy.model.beans.UserPost;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The Social tab's feed: its rows, the posts, likes and comments. */
public class FeedTest extends SocialTest {

    @Test
    public void feedShowsTheRowsThenOwnAndFriendsPostsNewestFirst() throws Exception {
        Activity social = openSocial();
        PostFeedAdapter feed = (PostFeedAdapter) adapter(social, "recycler_view");
        await("no posts", () -> feed.getItems().size() == 2);
        driver.screenshot(social);

        for (String row : new String[] {"Social notifications", "Friends", "Challenges"}) {
            assertNotNull("no row " + row, findText(social.getWindow().getDecorView(), row));
        }
        List<String> shown = new ArrayList<>();
        for (UserPost post : feed.getItems()) {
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
        View post = feedRow(social, 4);
        String move = seed.benMove.get("id").getAsString();

        post.findViewById(id(social, "rating_container")).performClick();
        await("no like stored", () -> !backend.store.collection(TagsHandler.TAGS).isEmpty());
        JsonObject like = backend.store.collection(TagsHandler.TAGS).get(0);
        assertEquals(move, like.getAsJsonObject("entity").get("id").getAsString());
        assertEquals("like", like.get("value").getAsString());
        await("the like is not counted", () -> "1".contentEquals(
                ((TextView) feedRow(social, 4).findViewById(id(social, "like_count_text"))).getText()));
        driver.screenshot(social);
        post = feedRow(social, 4);

        post.findViewById(id(social, "score")).performClick();
        Activity likes = driver.followUntil("com.ralnoto.tracker.legacy.features.likes.LikesActivity", Duration.ofSeconds(5));
        await("the liker is not listed", () -> findText(likes.findViewById(id(likes, "recycler_view")), "Anna Example") != null);
        driver.screenshot(likes);

        feedRow(social, 4).findViewById(id(social, "rating_container")).performClick();
        await("the like was not taken back", () -> backend.store.collection(TagsHandler.TAGS).isEmpty());
    }

    /** The feed row at the adapter position (three header rows, then the posts), laid out. */
    private View feedRow(Activity social, int position) {
        RecyclerView list = social.findViewById(id(social, "recycler_view"));
        list.scrollToPosition(position);
        driver.settle(Duration.ofMillis(500));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
