package home;

import org.junit.Test;

import body.Screens;
import start.AppTest;

/** Issue 14, home and navigation (area 02): what a signed-in user reaches from home and links. */
public class HomeJobsTest extends AppTest {

    /**
     * The app's own healthapp:// links (as a notification or a web page hands them on) reach their
     * screens: the app settings, manual sleep entry, the goals list.
     */
    @Test
    public void deepLinksReachTheirScreens() throws Exception {
        signInToHome();
        driver.screenshot(Screens.openLink(driver, "functions/settings/appsettings",
                com.ralnoto.tracker.legacy.activities.SettingsActivity.class));
        driver.screenshot(Screens.openLink(driver, "functions/track/sleep",
                com.ralnoto.tracker.legacy.activities.SleepManualEntryActivity.class));
        driver.screenshot(Screens.openLink(driver, "functions/coach/goals",
                com.norvolio.goalsList.ui.GoalsListActivity.class));
    }
}
