package social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import app.adapters.PostFeedAdapter;

import com.ralnoto.tracker.legacy.model.beans.UserPost;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The Social tab's feed: its rows, the posts, likes and comments. */
public class FeedTest extends SocialTest {

    @Test
    public void feedShowsTheRowsThenOwnAndFriendsPostsNewestFirst() throws Exception {
        Activity social = openSocial();
        driver.screenshot(social);

        for (String row : new String[] {"Social notifications", "Friends", "Challenges"}) {
            assertNotNull("no row " + row, findText(social.getWindow().getDecorView(), row));
        }
        PostFeedAdapter feed = (PostFeedAdapter) adapter(social, "recycler_view");
        List<String> shown = new ArrayList<>();
        for (UserPost post : feed.getItems()) {
            shown.add(post.getObject().getId());
        }
        // Carla's request is pending and Dan is a stranger: only Anna's and her friend Ben's.
        assertEquals(Arrays.asList(seed.annaMove.get("id").getAsString(), seed.benMove.get("id").getAsString()), shown);
        assertNotNull(findText(social.getWindow().getDecorView(), "Anna Example"));
    }
}
