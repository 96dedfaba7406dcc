package shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import backend.Backend;
import backend.UsersHandler;

import org.junit.Test;

import java.time.Duration;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

import start.AppTest;

/**
 * Jobs that rest on the shared parts: a healthapp:// link (the deep-link resolver) and a screen that
 * shows the latest value of a collection (the backend replacement answers newest first, within the
 * range and limit the app asks for).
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

    @Test
    public void homeShowsTheLatestHealthScoreOfThePast() throws Exception {
        // Stored after the known user's score of 2026-01-01: an older one, the latest one of the
        // past, and one dated ahead (outside the "before" range the app asks for).
        healthScore("2025-06-01T00:00:00Z", 500);
        healthScore(Instant.now().minus(1, ChronoUnit.DAYS).truncatedTo(ChronoUnit.DAYS).toString(), 810);
        healthScore("2100-01-01T00:00:00Z", 990);

        Activity home = signInToHome();
        List<String> texts = texts(home.getWindow().getDecorView(), new ArrayList<>());
        for (int i = 0; i < 20 && !texts.contains("810"); i++) {
            driver.settle(Duration.ofMillis(500));
            texts = texts(home.getWindow().getDecorView(), new ArrayList<>());
        }
        driver.screenshot(home);
        assertTrue("the latest score is not shown: " + texts, texts.contains("810"));
        assertFalse(texts.contains("990"));
        assertFalse(texts.contains("720"));
    }

    private void healthScore(String date, double score) {
        JsonObject healthScore = new JsonObject();
        healthScore.addProperty("date", date);
        healthScore.addProperty("score", score);
        JsonObject components = new JsonObject();
        components.addProperty("body", score);
        components.addProperty("feelings", score);
        components.addProperty("lifestyle", score);
        healthScore.add("components", components);
        UsersHandler.addItem(backend.store, Backend.APP_BASE, user, "healthscores", healthScore);
    }

    private static List<String> texts(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
        return texts;
    }
}
