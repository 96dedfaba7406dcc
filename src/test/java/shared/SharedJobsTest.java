package shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;

import java.time.Duration;

import start.AppTest;

/**
 * Jobs that rest on the shared parts: a healthapp:// link opens its screen (the deep-link resolver).
 */
public class SharedJobsTest extends AppTest {

    private static final String POINTS = "com.fenveria.points.ui.PointsActivity";

    @Test
    public void healthappLinkOpensTheScreenItNames() throws Exception {
        signInToHome();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("healthapp://functions/points"));
        link.setClassName(driver.app(), "com.ralnoto.tracker.shared.deeplinking.DefaultDeeplinkingActivity");
        driver.launch("com.ralnoto.tracker.shared.deeplinking.DefaultDeeplinkingActivity", link);

        Activity points = driver.followUntil(POINTS, Duration.ofSeconds(15));
        assertNotNull("the link did not open the points screen", points);
        assertEquals(POINTS, points.getClass().getName());
        driver.settle(Duration.ofSeconds(1));
        driver.screenshot(points);
    }
}
