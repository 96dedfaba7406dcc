package goals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import backend.Backend;
import backend.GoalsHandler;

import org.junit.Test;

import start.AppTest;

import java.time.Duration;

/** The goals jobs (issue 18, area 08), each from home as a user reaches it. */
public class GoalsJobsTest extends AppTest {

    static final String GOALS_LIST = "com.norvolio.goalsList.ui.GoalsListActivity";

    /** Home's goals section opens the goals list: the joined goal, then the available ones; a category chip narrows them. */
    @Test
    public void browseAndFilterGoals() throws Exception {
        GoalsSeed.goals(backend.store);
        GoalsHandler.join(backend.store, Backend.APP_BASE, user, "walk_more", 1);
        Activity home = signInToHome();
        Ui.tap(driver, home, "Goals category");
        Activity list = driver.followUntil(GOALS_LIST, Duration.ofSeconds(10));
        assertNotNull(Ui.find(driver, list, "Walk every day", Duration.ofSeconds(10)));
        assertNotNull(Ui.find(driver, list, "Go to bed early", Duration.ofSeconds(5)));
        RecyclerView available = Ui.view(list, "goals_section_horizontal_rv");
        assertEquals(2, available.getAdapter().getItemCount());
        driver.screenshot(list);

        Ui.tap(driver, list, "Nutrition");
        driver.settle(Duration.ofSeconds(1));
        available = Ui.view(list, "goals_section_horizontal_rv");
        assertEquals(1, available.getAdapter().getItemCount());
        assertNotNull(Ui.find(driver, list, "Eat your greens", Duration.ofSeconds(5)));
        assertNull(Ui.find(driver, list, "Go to bed early", Duration.ZERO));
        driver.screenshot(list);
    }
}
