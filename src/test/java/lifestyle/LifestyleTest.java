/*
 * Tests that drive the app from home through the feelings, lifestyle and nutrition questionnaires,
 * then check the documents the app posted to the user's collections in `backend.store`. Each test
 * signs in with `signInToHome`, then reaches a screen by tapping a view and following it, or by
 * `openLink`. It answers through real widgets and calls `driver.settle` so posts can arrive before
 * the collection is read. The `shown` and `check` helpers find views by resource name in the live
 * window.
 */
package lifestyle;

import static body.Screens.all;
import static body.Screens.follow;
import static body.Screens.menuItem;
import static body.Screens.openLink;
import static body.Screens.touch;
import static body.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralnoto.tracker.legacy.activities.ActivityWithArrowBack;
import com.ralnoto.tracker.legacy.activities.FeelingsActivity;
import com.ralnoto.tracker.legacy.activities.MeLifestyleQuestionsActivity;
import com.ralnoto.tracker.legacy.activities.NutritionActivity;
import com.ralnoto.tracker.legacy.activities.StressActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import backend.Backend;
import backend.UsersHandler;
import body.Screens;
import start.AppTest;

/**
 * The lifestyle jobs from home: the questionnaires (feelings and quality of life, stress, lifestyle
 * questions), with the rules their answers follow.
 */
public class LifestyleTest extends AppTest {

    /**
     * Reads the collection afresh on each call, so a check made after an action sees what the app
     * posted meanwhile.
     */
    private List<JsonObject> stored(String collection) {
        return backend.store.collection("users/" + user.id + "/" + collection);
    }

    @Test
    public void qualityOfLifeAnswersArePostedAndShownOnTheStressScreen() throws Exception {
        Activity home = signInToHome();
        view(home, "hs_subscore_feeling_layout").performClick();
        Activity feelings = follow(driver, FeelingsActivity.class);
        driver.screenshot(feelings);
        view(feelings, "chat_entry").performClick();
        Activity questions = follow(driver, ActivityWithArrowBack.class);

        List<SeekBar> sliders = all(questions.getWindow().getDecorView(), SeekBar.class);
        assertFalse("no questions", sliders.isEmpty());
        // Save is checked before each touch, including before the last slider, so the test proves
        // saving appears only once the final question has an answer.
        for (SeekBar slider : sliders) {
            assertFalse("saving offered before every question is answered", menuItem(questions, "save_button").isVisible());
            // The slider is touched at 80 % of its width; the assertion on q01 expects that
            // fraction to be stored as 0.8.
            touch(slider, 0.8f);
            driver.settle(Duration.ofMillis(200));
        }
        driver.screenshot(questions);
        MenuItem saveItem = menuItem(questions, "save_button");
        assertTrue("saving not offered once all are answered", saveItem.isVisible());
        // Selects the save item through the options-panel callback, the same path a toolbar tap
        // takes.
        questions.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, saveItem);
        driver.settle(Duration.ofSeconds(2));

        assertEquals(1, stored("feelings").size());
        JsonObject posted = stored("feelings").get(0);
        assertEquals(0.8, posted.get("q01").getAsDouble(), 0.001);
        // `isFinishing` is true once saving has closed the questionnaire.
        assertTrue("the screen stayed open", questions.isFinishing());
        driver.returnTo(feelings);
        driver.settle(Duration.ofSeconds(2));
        driver.screenshot(feelings);
        // The label must equal the posted `modificationTime` formatted with the app's own
        // `last_updated_format` pattern, so it shows the check-in's time, not the time the screen
        // was opened.
        Date checkIn = Date.from(Instant.parse(posted.get("modificationTime").getAsString()));
        assertEquals("the check-in's own time", new SimpleDateFormat(feelings.getString(com.zaldatix.mobile.mywellbeing.R.string.last_updated_format)).format(checkIn),
                ((TextView) view(feelings, "last_updated")).getText().toString());

        // The stress screen is reached by link and is expected to show the check-in just made.
        Activity stress = openLink(driver, "functions/me/lifestyle/stress", StressActivity.class);
        driver.screenshot(stress);
        assertEquals(View.VISIBLE, view(stress, "last_check_in_container").getVisibility());
        assertTrue(((TextView) view(stress, "last_check_in_text")).getText().toString().startsWith("Last check-in:"));
    }

    /**
     * Each option the test picks is expected to map to a stored field: the fourth scale option to
     * `exerciseLevel` 3, the first-choice option one to `smokingNow` true, the second-choice
     * option one to "cigar", and the fourth-choice option two to `custom.diet` "vegan".
     */
    @Test
    public void lifestyleAnswersArePosted() throws Exception {
        signInToHome();
        Activity questions = openLink(driver, "functions/me/lifestyle/questions", MeLifestyleQuestionsActivity.class);
        check(questions, "scale_option_four");
        check(questions, "first_choice_option_one");
        check(questions, "second_choice_option_one");
        check(questions, "third_choice_option_two");
        check(questions, "fourth_choice_option_two");
        // Lets the form react to the last choice before the screenshot and the submit.
        driver.settle(Duration.ofMillis(500));
        driver.screenshot(questions);
        view(questions, "submit_button").performClick();
        driver.settle(Duration.ofSeconds(2));

        // Exactly one document is expected, so a double submit would also fail here.
        assertEquals(1, stored("lifestyles").size());
        JsonObject posted = stored("lifestyles").get(0);
        assertEquals(3, posted.get("exerciseLevel").getAsInt());
        assertTrue(posted.get("smokingNow").getAsBoolean());
        assertEquals("cigar", posted.get("smokingProduct").getAsString());
        assertEquals("vegan", posted.getAsJsonObject("custom").get("diet").getAsString());
    }

    /**
     * The lifestyle questions' required answers: nothing is posted while one is missing, a "no"
     * to smoking asks nothing more, and the latest answers fill the form in again.
     */
    @Test
    public void lifestyleQuestionsRequireTheirAnswers() throws Exception {
        signInToHome();
        Activity questions = openLink(driver, "functions/me/lifestyle/questions", MeLifestyleQuestionsActivity.class);
        // Only the scale, first and fourth choices are answered; the second and third are left
        // empty.
        check(questions, "scale_option_one");
        check(questions, "first_choice_option_one");
        check(questions, "fourth_choice_option_four");
        view(questions, "submit_button").performClick();
        driver.settle(Duration.ofSeconds(1));
        assertEquals("posted without knowing whether the user smokes now", 0, stored("lifestyles").size());
        // The expected toast text is looked up by resource name at runtime, then compared with the
        // latest toast.
        assertEquals(questions.getString(questions.getResources().getIdentifier("lifestyle_questions_required", "string",
                questions.getPackageName())), ShadowToast.getTextOfLatestToast());

        // Switching to first-choice option two must hide the second-choice card; the same submit
        // then succeeds with `smokingEver` false and no `smokingProduct`.
        check(questions, "first_choice_option_two");
        assertEquals(View.GONE, view(questions, "second_choice_card").getVisibility());
        view(questions, "submit_button").performClick();
        driver.settle(Duration.ofSeconds(2));
        assertEquals(1, stored("lifestyles").size());
        assertFalse(stored("lifestyles").get(0).get("smokingEver").getAsBoolean());
        assertFalse("a non-smoker got a product", stored("lifestyles").get(0).has("smokingProduct"));

        // Opening the form again must pre-check the answer that was just posted.
        Activity again = openLink(driver, "functions/me/lifestyle/questions", MeLifestyleQuestionsActivity.class);
        assertTrue("the latest answers were not filled in",
                ((CompoundButton) view(again, "first_choice_option_two")).isChecked());
    }

    /**
     * The nutrition questionnaire shows the latest answers (a sample answered yesterday);
     * an answer changed (saving needs a value) is posted to its sample at the backend.
     */
    @Test
    public void nutritionAnswersArePosted() throws Exception {
        // Seeds a nutrition sample dated a day ago, truncated to whole seconds, with two answers:
        // q01 true and q02 3.0.
        JsonObject sample = new JsonObject();
        sample.addProperty("kind", "nutrition");
        sample.addProperty("time", Instant.now().minus(Duration.ofDays(1)).truncatedTo(ChronoUnit.SECONDS).toString());
        sample.addProperty("q01", true);
        sample.addProperty("q02", 3.0);
        UsersHandler.addItem(backend.store, Backend.APP_BASE, user, "samples", sample);
        signInToHome();
        Activity nutrition = openLink(driver, "functions/me/lifestyle/nutrition", NutritionActivity.class);
        // Two visible edit buttons are expected, one for each answered question in the seeded
        // sample.
        List<View> edits = shown(nutrition, "answer_edit_button");
        assertEquals("the two answered questions are not listed", 2, edits.size());
        // The second edit button is expected to belong to q02, the answer the later assertions
        // check.
        edits.get(1).performClick();
        driver.settle(Duration.ofMillis(500));
        // The submit button stays disabled until the input holds a value.
        assertFalse("saving offered without a value", shown(nutrition, "answer_submit_button").get(0).isEnabled());
        ((EditText) shown(nutrition, "answer_input").get(0)).setText("4");
        shown(nutrition, "answer_submit_button").get(0).performClick();
        JsonObject posted = sample; // as the backend stores it
        // Polls up to 100 times at 200 ms, about 20 s, for q02 to become 4.0; the assertion after
        // the loop reports a timeout.
        for (int i = 0; i < 100 && posted.get("q02").getAsDouble() != 4.0; i++) {
            driver.settle(Duration.ofMillis(200));
        }
        driver.screenshot(nutrition);
        assertEquals(4.0, posted.get("q02").getAsDouble(), 0.001);
        // q01 must still be true, so the change updates the one answer without replacing the whole
        // sample.
        assertTrue("the other answer was lost", posted.get("q01").getAsBoolean());
    }

    /**
     * Walks every view under the window and keeps those with the resource's id that are currently
     * shown. Rows can repeat an id, and hidden copies are left out.
     */
    private static List<View> shown(Activity activity, String id) {
        List<View> found = new ArrayList<>();
        for (View view : all(activity.getWindow().getDecorView(), View.class)) {
            if (view.getId() == Screens.id(activity, id) && view.isShown()) {
                found.add(view);
            }
        }
        return found;
    }

    /**
     * `performClick` selects the radio or check button and runs its listeners, as a tap would.
     */
    private static void check(Activity activity, String option) {
        ((CompoundButton) view(activity, option)).performClick();
    }
}
