package rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.android.material.tabs.TabLayout;
import com.zaldatix.mobile.mywellbeing.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.resources.MainApplication;
import body.Screens;
import points.PointsAdapter;
import com.ralnoto.tracker.legacy.activities.rewards.RewardsHistoryActivity;
import com.ralnoto.tracker.legacy.features.achievements.CoachAchievementsActivity;
import com.ralnoto.tracker.legacy.model.rewards.PointsHolder;
import com.ralnoto.tracker.legacy.features.achievements.EarnedAchievementsActivity;
import com.ralnoto.tracker.legacy.features.achievements.UpcomingAchievementsActivity;
import com.ralnoto.tracker.legacy.features.rewards.points.ExtendedRewardsActivity;
import com.ralnoto.tracker.legacy.features.rewards.details.body.BodyDetailsActivity;
import com.ralnoto.tracker.legacy.model.beans.Earnings;
import earnings2.EarningsManager;
import com.ralnoto.tracker.legacy.features.rewards.details.bodynav.ExtendedBodyActivity;
import com.ralnoto.tracker.legacy.features.rewards.view.ProgressView;
import com.ralnoto.tracker.legacy.utils.LocalDataStore;
import start.AppTest;

/** The rewards jobs, each from home as a user reaches it. */
@Config(qualifiers = "w360dp-h1000dp")
public class RewardsTest extends AppTest {

    static final String POINTS = "com.fenveria.points.ui.PointsActivity";
    static final String PROMOTION = "com.fenveria.points.ui.promotion.PromotionActivity";

    /** With campaigns on the server the login chain still goes home, and Rewards shows. */
    @Test
    public void earningModelCheckKeepsKnownUserGoingHome() throws Exception {
        RewardsSeed.campaigns(backend, user);
        Activity home = signInToHome();
        assertTrue(MainApplication.getInstance().getSettings().getEarningModelsExist());
        BottomNavigationView navigation = home.findViewById(R.id.bottom_navigation_view);
        assertNotNull("no Rewards item", navigation.getMenu().findItem(R.id.rewards_item));
    }

    /** Rewards shows the balance of the default wallet, its expiry and the campaigns. */
    @Test
    public void rewardsShowsBalanceExpiryAndCampaigns() throws Exception {
        RewardsSeed.campaigns(backend, user);
        RewardsSeed.points(backend, user);
        Activity points = openRewards(signInToHome());
        driver.screenshot(points);
        List<String> shown = texts(points.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("1,250"));
        String expiry = RewardsSeed.EXPIRY.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        assertTrue(shown.toString(), shown.contains("300 points expire on " + expiry));
        assertTrue(shown.toString(), shown.contains("Spring special") && shown.contains("Walk more"));
    }

    /** The HISTORY tab lists this month's entries, and the previous month's after its button. */
    @Test
    public void historyTabShowsEntriesByMonth() throws Exception {
        RewardsSeed.campaigns(backend, user);
        RewardsSeed.points(backend, user);
        Activity points = openRewards(signInToHome());
        TabLayout tabs = points.findViewById(R.id.pointsTabLayout);
        tabs.getTabAt(1).select();
        driver.settle(Duration.ofSeconds(2));
        driver.screenshot(points);
        View page = points.getWindow().getDecorView();
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        List<String> shown = texts(page);
        assertTrue(shown.toString(), shown.contains(month(today)) && shown.contains("Walk more"));
        assertFalse(shown.toString(), shown.contains("Spring special"));

        page.findViewById(R.id.previous_month_button).performClick();
        driver.settle(Duration.ofSeconds(2));
        driver.screenshot(points);
        shown = texts(page);
        assertTrue(shown.toString(), shown.contains(month(today.minusMonths(1))) && shown.contains("Spring special"));
        assertFalse(shown.toString(), shown.contains("Walk more"));
    }

    /** A campaign's link opens its promotion, which shows the promotion's program. */
    @Test
    public void campaignOpensItsPromotion() throws Exception {
        RewardsSeed.promotion(backend, user);
        Activity points = openRewards(signInToHome());
        clickText(points.getWindow().getDecorView(), "Spring walks");
        Activity promotion = driver.followUntil(PROMOTION, Duration.ofSeconds(10));
        assertNotNull("the campaign opens no promotion", promotion);
        driver.settle(Duration.ofSeconds(2));
        driver.screenshot(promotion);
        List<String> shown = texts(promotion.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Spring walking weeks")
                && shown.contains("Walk 10,000 steps a day for double points.") && shown.contains("Join the promotion"));
    }

    /** The redeem button opens the catalog's reward shop in the browser. */
    @Test
    public void redeemOpensTheShop() throws Exception {
        RewardsSeed.campaigns(backend, user);
        RewardsSeed.points(backend, user);
        RewardsSeed.shop(backend);
        registerBrowser();
        Activity points = openRewards(signInToHome());
        points.findViewById(R.id.redeem_points_button).performClick();
        driver.settle(Duration.ofSeconds(2));
        Intent shop = shadowOf(driver.app()).getNextStartedActivity();
        assertNotNull("redeem opens nothing", shop);
        assertEquals(Intent.ACTION_VIEW, shop.getAction());
        assertEquals(RewardsSeed.SHOP, shop.getDataString());
    }

    /**
     * The points history (the extended rewards' history link) filtered to the last month lists
     * the earning of ten days ago and not that of two months ago.
     */
    @Test
    public void pointsHistoryMonthFilterLeavesOlderPointsOut() throws Exception {
        for (int[] earning : new int[][]{{37, 10}, {83, 60}}) {
            JsonObject point = new JsonObject();
            point.addProperty("earned", earning[0]);
            point.addProperty("time", LocalDate.now(ZoneOffset.UTC).minusDays(earning[1]) + "T09:00:00Z");
            RewardsSeed.add(backend, user, "earnings", point);
        }
        signInToHome();
        Activity history = driver.launch(RewardsHistoryActivity.class.getName(), null);
        driver.settle(Duration.ofSeconds(2));
        history.onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, Screens.menuItem(history, "filter_period_month"));
        driver.settle(Duration.ofSeconds(3));
        driver.screenshot(history);
        // The list's rows (its stand-in row layouts draw no text): the earned points of each.
        List<Double> listed = new ArrayList<>();
        for (Object row : ((PointsAdapter) Screens.all(history.getWindow().getDecorView(), RecyclerView.class).get(0).getAdapter()).getItems()) {
            if (row instanceof PointsHolder) {
                listed.add(((PointsHolder) row).getPoint().getEarned());
            }
        }
        assertEquals(List.of(37.0), listed);
    }

    /**
     * The achievements overview counts the earned ones and previews the upcoming (each
     * once); See all lists each.
     */
    @Test
    public void achievementsShowEarnedAndUpcoming() throws Exception {
        RewardsSeed.achievements(backend, user);
        // An upcoming achievement whose catalog icon resolves to a picture keeps its title.
        backend.store.collection("catalog/achievements").get(1).addProperty("icon", "trophy");
        JsonObject format = new JsonObject();
        format.addProperty("type", "image");
        format.addProperty("href", "https://example.com/trophy.png");
        JsonObject medium = new JsonObject();
        medium.addProperty("modificationTime", "2026-01-01T00:00:00Z");
        medium.add("formats", new JsonArray());
        medium.getAsJsonArray("formats").add(format);
        JsonObject asset = new JsonObject();
        asset.addProperty("id", "trophy");
        asset.addProperty("key", "trophy");
        asset.add("media", new JsonArray());
        asset.getAsJsonArray("media").add(medium);
        backend.store.collection("catalog/assets").add(asset);
        signInToHome();
        Activity overview = Screens.openLink(driver, "functions/coach/achievements", CoachAchievementsActivity.class);
        // The screen syncs the achievement catalog as it opens; its refresh action counts again.
        for (int i = 0; i < 50 && !LocalDataStore.hasAchievements(); i++) {
            driver.settle(Duration.ofMillis(200));
        }
        overview.onOptionsItemSelected(Screens.menuItem(overview, "action_refresh"));
        driver.settle(Duration.ofSeconds(2));
        driver.screenshot(overview);
        assertEquals("1", Screens.<TextView>view(overview, "current_value_tv").getText().toString());
        assertEquals("3", Screens.<TextView>view(overview, "total_value_tv").getText().toString());
        List<String> preview = texts(Screens.view(overview, "upcoming_achievements_rv"));
        assertEquals(preview.toString(), 2, preview.size());
        assertTrue(preview.toString(), preview.contains("More steps") && preview.contains("Active week"));

        Screens.view(overview, "see_all_earned_action_tv").performClick();
        Activity earned = Screens.follow(driver, EarnedAchievementsActivity.class);
        driver.screenshot(earned);
        List<String> shown = texts(earned.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("First steps") && shown.contains("Walk 1,000 steps in a day"));
        assertFalse(shown.toString(), shown.contains("More steps"));

        driver.returnTo(overview);
        assertTrue(texts(overview.getWindow().getDecorView()).contains("More steps"));
        Screens.view(overview, "see_all_upcoming_action_tv").performClick();
        Activity upcoming = Screens.follow(driver, UpcomingAchievementsActivity.class);
        driver.screenshot(upcoming);
        shown = texts(upcoming.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("More steps") && shown.contains("2,500 steps") && shown.contains("5,000 steps"));
        assertFalse(shown.toString(), shown.contains("First steps"));
    }

    /**
     * The extended rewards screen (nothing routes to it: started with its own intent, as
     * its callers would) draws its cards with the backend's values (RewardsSeed.earnings: the
     * lifestyle card at 25%), and its Body card's body details open each row's page with the
     * backend's body values; back from each page (back, the back key, the up arrow) returns to the
     * body details.
     */
    @Test
    @Config(shadows = UpNavigatingActivity.class)
    public void extendedRewardsDrawsItsCards() throws Exception {
        RewardsSeed.earnings(backend, user);
        RewardsSeed.bodyValues(backend, user);
        Activity rewards = openExtendedRewards();
        List<String> shown = texts(Screens.view(rewards, "reward_content"));
        assertTrue(shown.toString(), shown.contains("Lifestyle: 25%") && shown.contains("Body: 0%"));

        // The Body card opens the body details; each of its rows (untracked: no body earnings) opens
        // its body tab, whose chart at the list position draws today's value from the backend
        // (RewardsSeed.bodyValues; blood values in mg/dL, the default blood unit).
        clickText(rewards.getWindow().getDecorView(), "Body: 0%");
        Activity body = Screens.follow(driver, BodyDetailsActivity.class);
        Object[][] rows = {{"waist_circumference_item", 2, 86f}, {"blood_pressure_item", 2, 128f}, {"cholesterol_item", 1, 240f}, {"glucose_item", 5, 133f}};
        for (int r = 0; r < rows.length; r++) {
            Object[] row = rows[r];
            Screens.view(body, (String) row[0]).performClick();
            Activity page = Screens.follow(driver, ExtendedBodyActivity.class);
            for (int i = 0; i < 30 && !Screens.chartValues(driver, page, (int) row[1]).contains(row[2]); i++) {
                driver.settle(Duration.ofMillis(500));
            }
            driver.screenshot(page);
            assertTrue(row[0] + " " + Screens.chartValues(driver, page, (int) row[1]), Screens.chartValues(driver, page, (int) row[1]).contains(row[2]));
            // Back (in turn: back, the back key, the toolbar's up arrow) returns to the body details.
            back(page, r % 3);
            driver.settle(Duration.ofMillis(500));
            assertTrue(row[0] + ": the page stays open", page.isFinishing());
            Intent up = shadowOf(driver.app()).getNextStartedActivity();
            assertEquals(row[0] + ": back opens " + up, BodyDetailsActivity.class.getName(), up.getComponent().getClassName());
            driver.returnTo(body);
        }
        driver.screenshot(body);
    }

    /** A one-quarter business period the current month is past (its fourth month): the cards still load. */
    @Test
    public void extendedRewardsLoadPastAShortBusinessPeriod() throws Exception {
        RewardsSeed.earnings(backend, user);
        JsonObject period = backend.store.collection("catalog/earningmodels").get(0).getAsJsonObject("businessPeriod");
        period.addProperty("noQuarters", 1);
        period.addProperty("startMonth", (LocalDate.now().getMonthValue() + 8) % 12 + 1);
        Activity rewards = openExtendedRewards();
        assertTrue(texts(Screens.view(rewards, "reward_content")).contains("Lifestyle: 25%"));
    }

    /** Of two goal earnings of this month, the month's goal (of the goals details) is the newer one. */
    @Test
    public void monthGoalIsTheNewerEarning() throws Exception {
        RewardsSeed.earnings(backend, user);
        RewardsSeed.goalEarning(backend, user, 10, LocalDate.now(ZoneOffset.UTC) + "T08:00:00Z");
        RewardsSeed.goalEarning(backend, user, 20, LocalDate.now(ZoneOffset.UTC) + "T08:30:00Z");
        openExtendedRewards();
        List<Earnings> goals = EarningsManager.getInstance().getGoalSummary().getEarnings();
        assertEquals(Integer.valueOf(20), goals.get(LocalDate.now().getMonthValue() - 1).getEarned());
    }

    /** A goal earned this month fills the month's Goals ring. */
    @Test
    public void monthGoalFillsItsRing() throws Exception {
        RewardsSeed.earnings(backend, user);
        RewardsSeed.goalEarning(backend, user, 20, LocalDate.now(ZoneOffset.UTC) + "T08:30:00Z");
        ProgressView ring = Screens.view(openExtendedRewards(), "goals_month_progress");
        assertEquals(100, ring.getProgress());
    }

    /** Signs in and opens the extended rewards (with its own intent), once its values are loaded. */
    private Activity openExtendedRewards() throws Exception {
        signInToHome();
        Activity rewards = driver.launch(ExtendedRewardsActivity.class.getName(), ExtendedRewardsActivity.createIntent(driver.app()));
        View loading = Screens.view(rewards, "reward_progress_bar");
        for (int i = 0; i < 150 && loading.isShown(); i++) {
            driver.settle(Duration.ofMillis(200));
        }
        driver.screenshot(rewards);
        return rewards;
    }

    /**
     * Robolectric leaves Activity.navigateUpTo to a task manager it does not have (the screen
     * stays); the system finishes the screen and brings the up intent's activity (the parent) to
     * the front.
     */
    @org.robolectric.annotation.Implements(Activity.class)
    public static class UpNavigatingActivity extends org.robolectric.shadows.ShadowActivity {
        @org.robolectric.annotation.RealObject
        private Activity activity;

        @org.robolectric.annotation.Implementation
        protected boolean navigateUpTo(Intent upIntent) {
            activity.startActivity(upIntent);
            activity.finish();
            return true;
        }
    }

    /** Leaves the screen as a user does: 0 back, 1 the back key, 2 a tap on the toolbar's up arrow. */
    private void back(Activity screen, int way) {
        if (way == 0) {
            screen.onBackPressed();
        } else if (way == 1) {
            for (int action : new int[]{android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.ACTION_UP}) {
                screen.getWindow().getDecorView().dispatchKeyEvent(new android.view.KeyEvent(action, android.view.KeyEvent.KEYCODE_BACK));
            }
        } else {
            androidx.appcompat.widget.Toolbar toolbar = Screens.all(screen.getWindow().getDecorView(), androidx.appcompat.widget.Toolbar.class).get(0);
            Screens.tapAt(driver, Screens.all(toolbar, android.widget.ImageButton.class).get(0));
        }
    }

    /** A browser, as a device has one, for the links the app opens outside. */
    private void registerBrowser() {
        ComponentName browser = new ComponentName("com.android.browser", "com.android.browser.BrowserActivity");
        ShadowPackageManager packages = shadowOf(driver.app().getPackageManager());
        packages.addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        packages.addIntentFilterForActivity(browser, filter);
    }

    /** Clicks the nearest clickable view around the text. */
    static void clickText(View root, String text) {
        View view = find(root, text);
        assertNotNull("no " + text + " on screen", view);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String month(LocalDate day) {
        return day.format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.getDefault()));
    }

    Activity openRewards(Activity home) throws Exception {
        BottomNavigationView navigation = home.findViewById(R.id.bottom_navigation_view);
        navigation.setSelectedItemId(R.id.rewards_item);
        Activity points = driver.followUntil(POINTS, Duration.ofSeconds(10));
        assertNotNull("Rewards opens no points screen", points);
        driver.settle(Duration.ofSeconds(2));
        return points;
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
