package social;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.activeandroid.query.Select;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralnoto.tracker.legacy.model.db.DBGroup;

import java.time.Duration;

import org.junit.Test;

/** A group the user belongs to: the Groups row opens it, its members and challenges read from the backend. */
public class GroupsTest extends SocialTest {

    @Test
    public void theGroupsRowOpensTheGroupWithItsMembers() throws Exception {
        SocialSeed.group(backend, "g1", "Runners", user, seed.dan);
        // A challenge shared with the group, for its second tab.
        JsonObject shared = SocialSeed.challenge(backend, seed.dan, "Group walk", -1, 6, false);
        JsonObject subject = new JsonObject();
        subject.addProperty("id", "g1");
        subject.addProperty("kind", "group");
        JsonObject sharing = new JsonObject();
        sharing.add("subjects", new JsonArray());
        sharing.getAsJsonArray("subjects").add(subject);
        shared.add("sharing", sharing);
        Activity social = openSocial();
        // Opening Social syncs the friends and then the groups into the local store.
        await("the group is not synced", () -> new Select().from(DBGroup.class).exists());
        await("no Groups row", () -> findText(social.getWindow().getDecorView(), "Groups") != null);
        driver.screenshot(social);
        tapText(social.getWindow().getDecorView(), "Groups");
        Activity groups = driver.followUntil("com.ralnoto.tracker.legacy.activities.GroupActivity", Duration.ofSeconds(30));
        assertNotNull("the Groups row opens nothing", groups);
        await("the group is not shown", () -> findText(groups.getWindow().getDecorView(), "Runners") != null);
        driver.screenshot(groups);
        // The members, under the group's header: Anna first, then Dan.
        RecyclerView members = groups.findViewById(id(groups, "recycler_view"));
        await("the group's members are not listed", () -> {
            members.scrollToPosition(members.getAdapter().getItemCount() - 1);
            return findText(members, "Dan Dorn") != null && findText(members, "Anna Example") != null;
        });
        driver.screenshot(groups);
        // The second tab: the challenges shared with the group.
        ((ViewPager) groups.findViewById(id(groups, "view_pager"))).setCurrentItem(1, false);

        await("the group's challenges are not shown", () -> findText(groups.getWindow().getDecorView(), "Group walk") != null);
        driver.screenshot(groups);
    }
}
