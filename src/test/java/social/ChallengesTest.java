package social;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import androidx.viewpager.widget.ViewPager;

import backend.ChallengesHandler;

import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The challenges: the open, upcoming and joined tabs, a challenge's details, join and leave. */
public class ChallengesTest extends SocialTest {

    static final String CHALLENGES = "com.ralnoto.tracker.legacy.activities.social_challenge.SocialChallengesActivity";

    @Test
    public void challengesListedThenDetailsJoinAndLeave() throws Exception {
        JsonObject open = SocialSeed.challenge(backend, seed.ben, "Step up", -1, 5, false);
        SocialSeed.join(backend, seed.ben, open, null);
        SocialSeed.challenge(backend, seed.ben, "Next week", 3, 10, false);
        Activity social = openSocial();
        tapText(social.getWindow().getDecorView(), "Challenges");
        Activity challenges = driver.followUntil(CHALLENGES, Duration.ofSeconds(10));
        assertNotNull("the Challenges row opens nothing", challenges);
        // The upcoming tab lists what one may join (Anna has joined nothing, her open tab is empty).
        ((ViewPager) challenges.findViewById(id(challenges, "view_pager"))).setCurrentItem(1, false);
        await("the upcoming tab does not list both", () -> findText(challenges.getWindow().getDecorView(), "Step up") != null
                && findText(challenges.getWindow().getDecorView(), "Next week") != null);
        driver.screenshot(challenges);
        tapText(challenges.getWindow().getDecorView(), "Step up");
        Activity details = driver.followUntil("com.ralnoto.tracker.legacy.activities.social_challenge.SocialChallengesDetailsActivity", Duration.ofSeconds(10));
        assertNotNull(details);
        await("the details do not show Step up", () -> findText(details.getWindow().getDecorView(), "Step up") != null);
        android.view.View join = details.findViewById(id(details, "join_button"));
        assertNotNull("no join button", join);
        android.widget.TextView end = details.findViewById(id(details, "end_date_text_view"));
        await("the details are not loaded", () -> join.isShown() && end.getText().length() > 0);
        driver.screenshot(details);
        join.performClick();
        await("Anna did not join", () -> joined(open));
        android.view.View leave = details.findViewById(id(details, "leave_button"));
        await("no leave button", () -> leave.isShown());
        // The general tab: the challenge's view, then its details with the buttons.
        details.findViewById(id(details, "challenge_root_view"))
                .scrollTo(0, details.findViewById(id(details, "challenges_details_fragment")).getTop());
        driver.screenshot(details);
        leave.performClick();
        driver.settle(Duration.ofMillis(500));
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        await("Anna did not leave", () -> !joined(open));
    }

    private boolean joined(JsonObject challenge) {
        for (JsonObject p : backend.store.collection(ChallengesHandler.PARTICIPANTS)) {
            if (seed.anna.id.equals(p.get("subjectId").getAsString()) && challenge.get("id").equals(p.get("challengeId"))
                    && !(p.has("deleted") && p.get("deleted").getAsBoolean())) {
                return true;
            }
        }
        return false;
    }
}
