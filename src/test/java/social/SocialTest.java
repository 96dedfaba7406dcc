package social;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.time.Duration;

import org.junit.Before;

import start.AppTest;

/**
 * Base of the social tests: the other users (SocialSeed) beside the known user, and the way a user
 * reaches the Social tab (home, then the bottom navigation's Social item).
 */
abstract class SocialTest extends AppTest {

    static final String SOCIAL = "com.ralnoto.tracker.legacy.activities.SocialActivity";
    static final String CHALLENGES = "com.ralnoto.tracker.legacy.activities.social_challenge.SocialChallengesActivity";
    static final String DETAILS = "com.ralnoto.tracker.legacy.activities.social_challenge.SocialChallengesDetailsActivity";

    protected SocialSeed seed;

    @Before
    public void seedSocial() throws Exception {
        seed = new SocialSeed(backend, user);
    }

    /** Signs in and opens the Social tab; its feed has loaded. */
    protected Activity openSocial() throws Exception {
        Activity home = signInToHome();
        home.findViewById(id(home, "social_item")).performClick();
        Activity social = driver.followUntil(SOCIAL, Duration.ofSeconds(10));
        assertNotNull("no Social tab", social);
        await("the Social tab shows no rows", () -> findText(social.getWindow().getDecorView(), "Challenges") != null);
        return social;
    }

    /** Opens the Challenges row's tab and there the challenge's details. */
    protected Activity openDetails(String name, int tab) throws Exception {
        return openDetails(openChallenges(tab, name), name);
    }

    /** Opens the Challenges row at the tab, which lists the challenge. */
    protected Activity openChallenges(int tab, String name) throws Exception {
        Activity social = openSocial();
        tapText(social.getWindow().getDecorView(), "Challenges");
        Activity challenges = driver.followUntil(CHALLENGES, Duration.ofSeconds(10));
        assertNotNull("the Challenges row opens nothing", challenges);
        ((ViewPager) challenges.findViewById(id(challenges, "view_pager"))).setCurrentItem(tab, false);
        await("the tab does not list " + name, () -> findText(challenges.getWindow().getDecorView(), name) != null);
        driver.screenshot(challenges);
        return challenges;
    }

    /** Opens the listed challenge's details. */
    protected Activity openDetails(Activity challenges, String name) throws Exception {
        tapText(challenges.getWindow().getDecorView(), name);
        Activity details = driver.followUntil(DETAILS, Duration.ofSeconds(10));
        assertNotNull(details);
        await("the details do not show " + name, () -> findText(details.getWindow().getDecorView(), name) != null);
        return details;
    }

    /** Runs the app until the condition holds (at most 90 s); fails with the message otherwise. */
    protected void await(String message, java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 90000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError(message);
            }
            driver.settle(Duration.ofMillis(300));
        }
    }

    /** Runs the app until the workout's details show the move of this activity (its title). */
    protected void awaitMove(Activity details, String activity) {
        await("the " + activity + " move is not shown", () -> activity.contentEquals(((TextView) details.findViewById(id(details, "workout_details_title"))).getText()));
    }

    /** Runs the app until the workout's details list this number of comments. */
    protected void awaitComments(Activity details, int count) {
        await(count + " comments are not listed", () -> {
            RecyclerView comments = details.findViewById(id(details, "comments_list"));
            return comments != null && comments.getAdapter().getItemCount() == count;
        });
    }

    /** Taps the first visible view under root whose text is the given one. */
    protected static void tapText(View root, String text) {
        View view = findText(root, text);
        assertNotNull("nothing shows " + text, view);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    protected static View findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static RecyclerView.Adapter<?> adapter(Activity activity, String idName) {
        RecyclerView list = activity.findViewById(id(activity, idName));
        assertNotNull("no list " + idName, list);
        return list.getAdapter();
    }

    static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }
}
