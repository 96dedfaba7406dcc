package rewards;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zaldatix.mobile.mywellbeing.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.resources.MainApplication;
import start.AppTest;

/** The rewards jobs, each from home as a user reaches it. */
@Config(qualifiers = "w360dp-h1000dp")
public class RewardsTest extends AppTest {

    static final String POINTS = "com.fenveria.points.ui.PointsActivity";

    /** Job 5: with campaigns on the server the login chain still goes home, and Rewards shows. */
    @Test
    public void earningModelCheckKeepsKnownUserGoingHome() throws Exception {
        RewardsSeed.campaigns(backend, user);
        Activity home = signInToHome();
        assertTrue(MainApplication.getInstance2().getSettings().getEarningModelsExist());
        BottomNavigationView navigation = home.findViewById(R.id.bottom_navigation_view);
        assertNotNull("no Rewards item", navigation.getMenu().findItem(R.id.rewards_item));
    }

    /** Job 1: Rewards shows the balance of the default wallet, its expiry and the campaigns. */
    @Test
    public void rewardsShowsBalanceExpiryAndCampaigns() throws Exception {
        RewardsSeed.campaigns(backend, user);
        RewardsSeed.points(backend, user);
        Activity points = openRewards(signInToHome());
        driver.screenshot(points);
        List<String> shown = texts(points.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("1,250"));
        String expiry = RewardsSeed.EXPIRY.format(java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        assertTrue(shown.toString(), shown.contains("300 points expire on " + expiry));
        assertTrue(shown.toString(), shown.contains("Spring special") && shown.contains("Walk more"));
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
