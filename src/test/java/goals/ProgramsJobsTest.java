package goals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.ralnoto.tracker.shared.features.programs.programsList.ui.ProgramsListActivity;

import org.junit.Test;

import start.AppTest;

import java.time.Duration;
import java.time.Instant;
import java.time.temporal.ChronoUnit;

/** The programs, sessions and articles jobs (issue 18, area 09), each from home as a user reaches it. */
public class ProgramsJobsTest extends AppTest {

    static final String PROGRAMS_LIST = "com.ralnoto.tracker.shared.features.programs.programsList.ui.ProgramsListActivity";

    /**
     * The programs list (home's programs rows open it: BrowseProgramsUiModel.launch) shows the
     * upcoming events on its first tab and the past ones on the second.
     */
    @Test
    public void programsUpcomingAndPast() throws Exception {
        JsonObject upcoming = GoalsSeed.program(backend.store, "event", "Spring run", 10);
        GoalsSeed.program(backend.store, "event", "Winter swim", -3);
        GoalsSeed.program(backend.store, "article", "Sleep well", 10);
        GoalsSeed.session(backend.store, upcoming, "Warm-up run", Instant.now().truncatedTo(ChronoUnit.SECONDS).plus(3, ChronoUnit.DAYS));
        Activity home = signInToHome();
        ProgramsListActivity.Companion.startActivity(home, programs4.ProgramStatusSelectorUiModel.ProgramStatus.UPCOMING);
        Activity list = driver.followUntil(PROGRAMS_LIST, Duration.ofSeconds(10));
        assertNotNull(Ui.find(driver, list, "Spring run", Duration.ofSeconds(10)));
        assertNull(Ui.find(driver, list, "Winter swim", Duration.ZERO));
        assertNull(Ui.find(driver, list, "Sleep well", Duration.ZERO));
        driver.screenshot(list);

        Ui.tap(driver, list, "Past");
        assertNotNull(Ui.find(driver, list, "Winter swim", Duration.ofSeconds(10)));
        driver.screenshot(list);

    }
}
