package shared;

import static body.Screens.openLink;
import static body.Screens.view;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CompoundButton;

import backend.Backend;
import backend.UsersHandler;

import com.fenveria.points.ui.PointsActivity;
import com.google.gson.JsonObject;
import com.ralnoto.tracker.legacy.activities.MeLifestyleQuestionsActivity;

import org.junit.Test;

import java.time.Duration;
import java.time.Instant;

import start.AppTest;

/**
 * Jobs that rest on the shared parts: a healthapp:// link opens its screen (the deep-link resolver);
 * a screen that shows the latest value gets it from the backend's order and filters.
 */
public class SharedJobsTest extends AppTest {

    @Test
    public void healthappLinkOpensTheScreenItNames() throws Exception {
        signInToHome();
        driver.screenshot(openLink(driver, "functions/points", PointsActivity.class));
        // Tracking parameters after a list's path open the list, not the details of an id.
        driver.screenshot(openLink(driver, "functions/social/challenges?utm_source=mail",
                com.ralnoto.tracker.legacy.activities.social_challenge.SocialChallengesActivity.class));
    }

    /**
     * The lifestyle questions fill in the latest answers, asked as one item before tomorrow: the
     * backend answers newest first and leaves out a later (future) one, whatever order they were
     * stored in.
     */
    @Test
    public void latestAnswersComeFromTheBackendsOrderAndFilter() throws Exception {
        Instant now = Instant.now();
        lifestyle(now.minus(Duration.ofDays(300)), 0, true);
        lifestyle(now.minus(Duration.ofDays(2)), 3, false);
        lifestyle(now.plus(Duration.ofDays(30)), 4, true);
        signInToHome();
        Activity questions = openLink(driver, "functions/me/lifestyle/questions", MeLifestyleQuestionsActivity.class);
        CompoundButton often = view(questions, "scale_option_four");
        for (long end = System.nanoTime() + Duration.ofSeconds(60).toNanos(); !often.isChecked() && System.nanoTime() < end; ) {
            driver.settle(Duration.ofMillis(500));
        }
        driver.screenshot(questions);
        assertTrue("the newest answers before tomorrow were not filled in", often.isChecked());
        assertTrue(((CompoundButton) view(questions, "first_choice_option_two")).isChecked());
        assertFalse(((CompoundButton) view(questions, "scale_option_five")).isChecked());
    }

    private void lifestyle(Instant time, int exerciseLevel, boolean smokingEver) {
        JsonObject answers = new JsonObject();
        answers.addProperty("time", time.toString());
        answers.addProperty("exerciseLevel", exerciseLevel);
        answers.addProperty("smokingEver", smokingEver);
        UsersHandler.addItem(backend.store, Backend.APP_BASE, user, "lifestyles", answers);
    }
}
