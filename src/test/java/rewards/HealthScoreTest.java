package rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.ralnoto.tracker.legacy.view.coach.UserFeedbackView;
import com.ralnoto.tracker.shared.common.charts.mpChart.lineChart.HsTimelineChart;
import com.ralnoto.tracker.shared.features.assessment.AssessmentActivity;
import com.ralnoto.tracker.shared.features.galdeVik.ui.GaldeVikActivity;
import com.ralnoto.tracker.shared.features.revelation.ui.TalnoFenActivity;
import com.ralnoto.tracker.shared.features.sections.wheel.ui.WheelView;
import com.ralnoto.tracker.shared.features.sections.hsComparison.ui.subscoreComparison.SubscoreComparisonActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.List;

import body.Screens;
import goals.GoalsSeed;
import settings.CoachTest;
import start.AppTest;

/** The health-score jobs, each from home as a user reaches it. */
@Config(qualifiers = "w360dp-h1000dp")
public class HealthScoreTest extends AppTest {

    /**
     * A subscore's explanation link shows the user's newest sleep subscore beside the
     * average of all users' (the root's data link and its aggregates); with the score's details
     * left open, the sleep link and then the nutrition link each load, their legend in columns.
     */
    @Test
    public void subscoreComparisonShowsScoreAgainstAverage() throws Exception {
        RewardsSeed.healthScores(backend, user);
        Activity home = signInToHome();
        assertTrue("no score on home", settings.Screens.until(driver, () -> home.findViewById(Screens.id(home, "healthscore_layout")) != null));
        Screens.tapAt(driver, Screens.view(home, "healthscore_layout"));
        Screens.follow(driver, GaldeVikActivity.class);
        View view = loadedComparison("sleep");
        assertEquals("670", ((TextView) view.findViewById(Screens.id(home, "subscoreValueText"))).getText().toString());
        assertTrue(RewardsTest.texts(view).contains("Subscore title sleep: higher than average"));
        view = loadedComparison("nutrition");
        assertTrue(RewardsTest.texts(view).toString(), RewardsTest.texts(view).contains("Score text very good"));
    }

    /** Opens the subscore's explanation link and returns its dialog's view once loaded (drawn). */
    private View loadedComparison(String subscore) throws Exception {
        Activity comparison = Screens.openLink(driver, "resources/subscore_explanation/" + subscore, SubscoreComparisonActivity.class);
        DialogFragment dialog = null;
        for (int i = 0; i < 150 && dialog == null; i++) {
            driver.settle(Duration.ofMillis(200));
            dialog = (DialogFragment) ((FragmentActivity) comparison).getSupportFragmentManager().findFragmentByTag("MessagesView");
        }
        assertNotNull("no comparison dialog", dialog);
        View view = dialog.requireView();
        TextView score = view.findViewById(Screens.id(comparison, "subscoreValueText"));
        for (int i = 0; i < 300 && score.getText().length() == 0; i++) {
            driver.settle(Duration.ofMillis(200));
        }
        screenshot(dialog, "subscore-comparison-" + subscore + ".png");
        assertTrue("no " + subscore + " score", score.getText().length() > 0);
        return view;
    }

    /** The texts the activity shows once the text is among them (or after a minute). */
    private List<String> textsOnceShown(Activity activity, String text) {
        List<String> shown = RewardsTest.texts(activity.getWindow().getDecorView());
        for (int i = 0; i < 300 && !shown.contains(text); i++) {
            driver.settle(Duration.ofMillis(200));
            shown = RewardsTest.texts(activity.getWindow().getDecorView());
        }
        return shown;
    }

    /**
     * Good to know opens from the coach chat (the Coach tab) once the answered message's
     * last input is the assessment's final message, and lists the wheel, the health score against
     * the average of all users' and the guide.
     */
    @Test
    public void goodToKnowListsWheelComparisonAndGuide() throws Exception {
        RewardsSeed.healthScores(backend, user);
        JsonObject question = RewardsSeed.assessmentQuestion(backend, user, "activity", "Ready for your results?", "Yes", "Later");
        question.getAsJsonArray("inputs").get(0).getAsJsonObject().addProperty("key", "hs_assessment_final_message");
        Activity home = signInToHome();
        ((BottomNavigationView) Screens.view(home, "bottom_navigation_view")).setSelectedItemId(Screens.id(home, "coach_chat_item"));
        Activity chat = driver.followUntil(CoachTest.CHAT, Duration.ofSeconds(20));
        assertNotNull("no coach chat", chat);
        View root = chat.getWindow().getDecorView();
        assertTrue("no question", settings.Screens.until(driver, () -> CoachTest.openInput(root) != null));
        driver.screenshot(chat);
        UserFeedbackView input = CoachTest.openInput(root);
        input.getRadioGroup().getChildAt(0).performClick();
        input.getDoneButton().performClick();
        Activity goodToKnow = Screens.follow(driver, TalnoFenActivity.class);
        List<String> shown = textsOnceShown(goodToKnow, "Wheel revelation");
        driver.screenshot(goodToKnow);
        assertTrue(question.get("completed").getAsBoolean());
        assertTrue(shown.toString(), shown.contains("Wheel revelation") && shown.contains("735") && shown.contains("Status higher"));
    }

    /**
     * The health score on home (tapped where it shows) opens its details: the comparison
     * with the average, the summary of the change against the earlier score, shown on opening,
     * whose previous and next step through the days, each with its own date and text, and the timeline of six weeks of daily scores: its newest month,
     * its previous button loads the older ones and its next returns (the
     * chart stand-in draws nothing, its data is read).
     */
    @Test
    public void homeScoreOpensDetailsWithComparisonAndSummary() throws Exception {
        RewardsSeed.healthScores(backend, user);
        for (int day = 1; day <= 40; day++) {
            JsonObject score = new JsonObject();
            score.addProperty("date", LocalDate.now(ZoneOffset.UTC).minusDays(day) + "T00:00:00Z");
            score.addProperty("score", day <= 6 ? 720.0 - (day - 1) * day / 2 : day <= 30 ? 720.0 : 650.0);
            RewardsSeed.add(backend, user, "healthscores", score);
        }
        Activity home = signInToHome();
        assertTrue("no score on home", settings.Screens.until(driver, () -> home.findViewById(Screens.id(home, "healthscore_layout")) != null));
        driver.screenshot(home);
        Screens.tapAt(driver, Screens.view(home, "healthscore_layout"));
        Activity details = Screens.follow(driver, GaldeVikActivity.class);
        List<String> shown = textsOnceShown(details, "Your score went up 15 points.");
        driver.screenshot(details);
        assertTrue(shown.toString(), shown.contains("Your score went up 15 points.") && shown.contains("Status higher"));

        View summary = (View) Screens.view(details, "previous_button").getParent().getParent();
        TextView day = summary.findViewById(Screens.id(details, "title_text"));
        RecyclerView list = Screens.all(details.getWindow().getDecorView(), RecyclerView.class).get(0);
        list.scrollToPosition(list.getChildAdapterPosition(list.findContainingItemView(summary)));
        assertTrue("no day summary on opening", settings.Screens.until(driver, () -> "Your score went up 15 points.".equals(dayText(details))));
        driver.screenshot(details);
        for (int back = 1; back <= 7; back++) {
            // The pager scrolls as its frames are drawn (the screenshot draws them).
            Screens.tapAt(driver, Screens.view(details, back < 7 ? "previous_button" : "next_button"));
            driver.settle(Duration.ofSeconds(1));
            driver.screenshot(details);
            int ago = back < 7 ? back : 5;
            assertEquals(ago == 1 ? "Hs summary yesterday" : LocalDate.now(ZoneOffset.UTC).minusDays(ago).format(DateTimeFormatter.ofPattern("MM/dd")), day.getText().toString());
            assertEquals("Your score went " + (ago < 6 ? "up " + ago : "down 15") + " points.", dayText(details));
        }

        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue("no scores on the timeline", settings.Screens.until(driver, () -> timeline(details).contains(735f)));
        driver.screenshot(details);
        assertTrue(timeline(details).toString(), timeline(details).contains(720f) && !timeline(details).contains(650f));
        Screens.tapAt(driver, Screens.view(details, "btnPrev"));
        assertTrue("no older scores: " + timeline(details), settings.Screens.until(driver, () -> timeline(details).contains(650f)));
        driver.screenshot(details);
        Screens.tapAt(driver, Screens.view(details, "btnNext"));
        assertTrue("next shows no newest: " + timeline(details), settings.Screens.until(driver, () -> timeline(details).contains(735f)));
        driver.screenshot(details);
    }

    /**
     * The details' "learn more" opens its section; with the list scrolled to its end and back (the
     * comparison row bound anew, its section closed again) the next tap opens it again.
     */
    @Test
    public void learnMoreOpensAgainOnARecycledComparisonRow() throws Exception {
        RewardsSeed.healthScores(backend, user);
        Activity home = signInToHome();
        assertTrue("no score on home", settings.Screens.until(driver, () -> home.findViewById(Screens.id(home, "healthscore_layout")) != null));
        Screens.tapAt(driver, Screens.view(home, "healthscore_layout"));
        Activity details = Screens.follow(driver, GaldeVikActivity.class);
        textsOnceShown(details, "Status higher");
        RecyclerView list = Screens.all(details.getWindow().getDecorView(), RecyclerView.class).get(0);
        Screens.view(details, "learn_more_tv").performClick();
        driver.settle(Duration.ofSeconds(2));
        assertEquals("opened", 1f, Screens.view(details, "learn_more_container_cl").getAlpha(), 0f);
        // Rows scrolled away go to the recycled pool at once, as on a list longer than its cache.
        list.setItemViewCacheSize(0);
        for (int position : new int[]{list.getAdapter().getItemCount() - 1, 0}) {
            list.scrollToPosition(position);
            driver.settle(Duration.ofSeconds(1));
            driver.screenshot(details);
        }
        View container = Screens.view(details, "learn_more_container_cl");
        Screens.view(details, "learn_more_tv").performClick();
        driver.settle(Duration.ofSeconds(2));
        driver.screenshot(details);
        assertEquals("opened again", 1f, container.getAlpha(), 0f);
    }

    /**
     * With scores today, yesterday and three days ago the details open with
     * their greeting at the top, and previous steps through the seven pages' days (three real,
     * padded between), newest first, each once.
     */
    @Test
    public void fewerThanSevenDaysOfScoresStepNewestFirst() throws Exception {
        RewardsSeed.healthScores(backend, user);
        JsonObject score = backend.store.collection("users/" + user.id + "/healthscores").get(0);
        score.addProperty("date", LocalDate.now(ZoneOffset.UTC).minusDays(3) + "T00:00:00Z");
        score = score.deepCopy();
        score.remove("id");
        score.remove("links");
        score.addProperty("date", LocalDate.now(ZoneOffset.UTC).minusDays(1) + "T00:00:00Z");
        score.addProperty("score", 725.0);
        RewardsSeed.add(backend, user, "healthscores", score);
        Activity home = signInToHome();
        assertTrue("no score on home", settings.Screens.until(driver, () -> home.findViewById(Screens.id(home, "healthscore_layout")) != null));
        Screens.tapAt(driver, Screens.view(home, "healthscore_layout"));
        Activity details = Screens.follow(driver, GaldeVikActivity.class);
        assertTrue(textsOnceShown(details, "Your score went up 10 points.").contains("Your score went up 10 points."));
        driver.screenshot(details);
        RecyclerView list = Screens.all(details.getWindow().getDecorView(), RecyclerView.class).get(0);
        assertTrue("the greeting is above the top", !list.canScrollVertically(-1));
        View summary = (View) Screens.view(details, "previous_button").getParent().getParent();
        TextView day = summary.findViewById(Screens.id(details, "title_text"));
        list.scrollToPosition(list.getChildAdapterPosition(list.findContainingItemView(summary)));
        for (int ago = 1; ago <= 6; ago++) {
            Screens.tapAt(driver, Screens.view(details, "previous_button"));
            driver.settle(Duration.ofSeconds(1));
            driver.screenshot(details);
            assertEquals(ago == 1 ? "Hs summary yesterday" : LocalDate.now(ZoneOffset.UTC).minusDays(ago).format(DateTimeFormatter.ofPattern("MM/dd")), day.getText().toString());
        }
    }

    /** With no score since two days ago the day summary opens on that day, titled with its date, not as today. */
    @Test
    public void newestScoreOfTwoDaysAgoIsNotTitledToday() throws Exception {
        RewardsSeed.healthScores(backend, user);
        List<JsonObject> scores = backend.store.collection("users/" + user.id + "/healthscores");
        scores.get(0).addProperty("date", LocalDate.now(ZoneOffset.UTC).minusDays(3) + "T00:00:00Z");
        scores.get(1).addProperty("date", LocalDate.now(ZoneOffset.UTC).minusDays(2) + "T00:00:00Z");
        String twoDaysAgo = LocalDate.now(ZoneOffset.UTC).minusDays(2).format(DateTimeFormatter.ofPattern("MM/dd"));
        Activity home = signInToHome();
        assertTrue("no score on home", settings.Screens.until(driver, () -> home.findViewById(Screens.id(home, "healthscore_layout")) != null));
        Screens.tapAt(driver, Screens.view(home, "healthscore_layout"));
        Activity details = Screens.follow(driver, GaldeVikActivity.class);
        textsOnceShown(details, twoDaysAgo);
        driver.screenshot(details);
        View summary = (View) Screens.view(details, "previous_button").getParent().getParent();
        assertEquals(twoDaysAgo, ((TextView) summary.findViewById(Screens.id(details, "title_text"))).getText().toString());
    }

    /** The text of the day summary's page in view (none while the pager has no height). */
    private static String dayText(Activity details) {
        for (TextView text : Screens.all(Screens.view(details, "summary_pager"), TextView.class)) {
            if (text.getId() == Screens.id(details, "result_delta_text") && text.getGlobalVisibleRect(new android.graphics.Rect())) {
                return text.getText().toString();
            }
        }
        return null;
    }

    /** The values the timeline's shown chart holds. */
    private static List<Float> timeline(Activity details) {
        List<Float> values = new java.util.ArrayList<>();
        for (HsTimelineChart chart : Screens.all(details.getWindow().getDecorView(), HsTimelineChart.class)) {
            if (chart.isShown() && chart.getChart().getData() != null && chart.getGlobalVisibleRect(new android.graphics.Rect())) {
                for (com.github.mikephil.charting.interfaces.datasets.ILineDataSet set : chart.getChart().getData().getDataSets()) {
                    for (int i = 0; i < set.getEntryCount(); i++) {
                        values.add(set.getEntryForIndex(i).getY());
                    }
                }
            }
        }
        return values;
    }

    /**
     * Home's wheel (the last section) shows the newest health score, and a tap on one of
     * its sectors opens that sector's subcategory screen.
     */
    @Test
    public void homeWheelShowsNewestScoreAndOpensASector() throws Exception {
        RewardsSeed.healthScores(backend, user);
        Activity home = signInToHome();
        RecyclerView list = Screens.all(home.getWindow().getDecorView(), RecyclerView.class).get(0);
        List<WheelView> wheels = Screens.all(list, WheelView.class);
        for (int i = 0; i < 300 && wheels.isEmpty(); i++) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            driver.settle(Duration.ofMillis(200));
            wheels = Screens.all(list, WheelView.class);
        }
        assertTrue("no wheel on home", !wheels.isEmpty());
        driver.screenshot(home);
        View row = list.findContainingItemView(wheels.get(0));
        assertTrue(RewardsTest.texts(row).toString(), RewardsTest.texts(row).contains("735"));
        Screens.touch(wheels.get(0), 0.9f);
        Activity sector = driver.followNext(Duration.ofSeconds(30));
        assertNotNull("the sector opens nothing", sector);
        driver.settle(Duration.ofSeconds(2));
        driver.screenshot(sector);
        assertTrue(sector.getClass().getName(), sector.getClass().getName().startsWith("com.fenveria.subcategories."));
    }

    /**
     * The seven subcategory links open their screens with their subscore's headline
     * (the activity screen also lists its delta rows, mindfulness and mental wellbeing their
     * catalog articles).
     */
    @Test
    public void subcategoryScreensShowTheirScores() throws Exception {
        RewardsSeed.healthScores(backend, user);
        GoalsSeed.program(backend.store, "article", "Calm mind", 10).addProperty("category", "mindfulness");
        GoalsSeed.program(backend.store, "article", "Feel well", 10).addProperty("category", "mentalwellbeing");
        Activity home = signInToHome();
        for (String subscore : new String[] {"nutrition", "activity", "self_control", "sleep", "physical_health", "mental_wellbeing", "mindfulness"}) {
            Activity screen = openSubcategory(subscore);
            List<String> shown = RewardsTest.texts(screen.getWindow().getDecorView());
            for (int i = 0; i < 300 && shown.stream().noneMatch(text -> text.contains("Score description")); i++) {
                driver.settle(Duration.ofMillis(200));
                shown = RewardsTest.texts(screen.getWindow().getDecorView());
            }
            driver.screenshot(screen);
            assertTrue(subscore + " " + shown, screen.getClass().getName().startsWith("com.fenveria.subcategories.")
                    && shown.stream().anyMatch(text -> text.contains("Score description"))
                    && (!subscore.equals("activity") || shown.contains("Long delta two"))
                    && (!subscore.equals("mindfulness") || shown.contains("Calm mind"))
                    && (!subscore.equals("mental_wellbeing") || shown.contains("Feel well")));
            driver.returnTo(home);
        }
    }

    /**
     * The nutrition screen's headline links to the nutrition assessment while the coach
     * holds its questions; the assessment asks the open question and posts the answer.
     */
    @Test
    public void subcategoryLinkOpensAssessmentAndPostsTheAnswer() throws Exception {
        RewardsSeed.healthScores(backend, user);
        JsonObject question = RewardsSeed.assessmentQuestion(backend, user, "assessment_nutrition", "How many fruits a day?", "None", "Two or more");
        signInToHome();
        Activity nutrition = openSubcategory("nutrition");
        View root = nutrition.getWindow().getDecorView();
        TextView link = null;
        for (int i = 0; i < 300 && link == null; i++) {
            driver.settle(Duration.ofMillis(200));
            link = Screens.all(root, TextView.class).stream().filter(view -> view.isShown() && view.getText().toString().startsWith("Link see")).findFirst().orElse(null);
        }
        driver.screenshot(nutrition);
        assertNotNull("no assessment link " + RewardsTest.texts(root), link);
        link.performClick();
        Activity assessment = Screens.follow(driver, AssessmentActivity.class);
        View page = assessment.getWindow().getDecorView();
        List<UserFeedbackView> inputs = Screens.all(page, UserFeedbackView.class);
        for (int i = 0; i < 300 && (inputs.isEmpty() || !inputs.get(0).isShown()); i++) {
            driver.settle(Duration.ofMillis(200));
            inputs = Screens.all(page, UserFeedbackView.class);
        }
        driver.screenshot(assessment);
        assertTrue(RewardsTest.texts(page).toString(), RewardsTest.texts(page).contains("How many fruits a day?") && !inputs.isEmpty());
        inputs.get(0).getRadioGroup().getChildAt(1).performClick();
        inputs.get(0).getDoneButton().performClick();
        for (int i = 0; i < 300 && !question.get("completed").getAsBoolean(); i++) {
            driver.settle(Duration.ofMillis(200));
        }
        driver.screenshot(assessment);
        assertEquals("two or more", question.getAsJsonArray("inputs").get(0).getAsJsonObject().get("response").getAsString());
    }

    /**
     * While the profile locks the health score, good to know (started with the intent the
     * coach chat starts in goodToKnowListsWheelComparisonAndGuide) draws the wheel as the initial assessment's card
     * (home's page waits for a score to show), and a tap where the card shows opens the initial
     * assessment's question.
     */
    @Test
    public void lockedWheelOpensTheInitialAssessment() throws Exception {
        user.profile.getAsJsonObject("custom").addProperty("lockedHealthscore", true);
        RewardsSeed.healthScores(backend, user);
        RewardsSeed.assessmentQuestion(backend, user, "assessment_initial", "How do you sleep?", "Well", "Badly");
        signInToHome();
        Activity goodToKnow = driver.launch(TalnoFenActivity.class.getName(), new Intent(driver.app(), TalnoFenActivity.class));
        View card = null;
        for (int i = 0; i < 300 && (card == null || !card.isShown()); i++) {
            driver.settle(Duration.ofMillis(200));
            card = goodToKnow.findViewById(Screens.id(goodToKnow, "hsAssessmentCard"));
        }
        driver.screenshot(goodToKnow);
        assertTrue("no assessment card", card != null && card.isShown());
        assertTrue(RewardsTest.texts(card.getRootView()).toString(), RewardsTest.texts(card.getRootView()).contains("Assessment: 3 minutes"));
        Screens.tapAt(driver, card);
        Activity assessment = Screens.follow(driver, AssessmentActivity.class);
        List<String> shown = textsOnceShown(assessment, "How do you sleep?");
        driver.screenshot(assessment);
        assertTrue(shown.toString(), shown.contains("How do you sleep?"));
    }

    /** Opens a subscore's link (resources/subscore/&lt;name&gt;) and follows it to its subcategory screen. */
    private Activity openSubcategory(String subscore) throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("healthapp://resources/subscore/" + subscore));
        link.setClassName(driver.app(), "com.ralnoto.tracker.shared.deeplinking.DefaultDeeplinkingActivity");
        driver.launch("com.ralnoto.tracker.shared.deeplinking.DefaultDeeplinkingActivity", link);
        Activity screen = driver.followNext(Duration.ofSeconds(60));
        assertNotNull("no screen for " + subscore, screen);
        return screen;
    }

    /** Draws the dialog's window (AppDriver draws the activity's). */
    private void screenshot(DialogFragment dialog, String name) throws Exception {
        View decor = dialog.requireDialog().getWindow().getDecorView();
        int width = dialog.getResources().getDisplayMetrics().widthPixels;
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        decor.layout(0, 0, width, decor.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, decor.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screens/HealthScoreTest/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
