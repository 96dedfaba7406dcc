package trackers2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralnoto.tracker.legacy.utils.DateUtils2;

import java.util.Calendar;

import org.junit.Test;

/**
 * The "sync overdue" rule of the trackers' last-sync view: a tracker is overdue when its last
 * sync lies more than 48 whole hours back; no or an unreadable timestamp is not overdue.
 */
public class TrackerConnectionDomainModelTest {

    private static String hoursAgo(int hours) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.HOUR_OF_DAY, -hours);
        return DateUtils2.formatIsoCalendar(calendar);
    }

    private static TrackerConnectionDomainModel lastSynced(String time) {
        return new TrackerConnectionDomainModel("garmin", "Garmin", time);
    }

    @Test
    public void overdueAfterMoreThan48Hours() {
        assertTrue(lastSynced(hoursAgo(49)).isSyncOverdue());
        assertTrue(lastSynced(hoursAgo(24 * 30)).isSyncOverdue());
    }

    @Test
    public void notOverdueWithin48Hours() {
        assertFalse(lastSynced(hoursAgo(0)).isSyncOverdue());
        assertFalse(lastSynced(hoursAgo(47)).isSyncOverdue());
    }

    @Test
    public void notOverdueWithoutUsableTimestamp() {
        assertFalse(lastSynced("").isSyncOverdue());
        assertFalse(lastSynced("yesterday").isSyncOverdue());
    }
}
