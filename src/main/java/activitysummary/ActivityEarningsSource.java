/*
 * Hands back two earnings lists that are set from outside, reading a list that was never set, or
 * set to null, as an empty one so callers can loop without null checks.
 */
package activitysummary;

import androidx.annotation.NonNull;

import com.ralnoto.tracker.legacy.model.beans.Earnings;

import java.util.Collections;
import java.util.List;

/**
 * This week's activity and sleep earnings, as EarningsManager collects them for the week details.
 */
public class ActivityEarningsSource {
    private List<Earnings> activityEarnings;
    private List<Earnings> sleepEarnings;

    @NonNull
    public List<Earnings> getActivityEarnings() {
        // Collections.emptyList() is immutable, so a caller cannot add to the list it gets when
        // none was set.
        return activityEarnings == null ? Collections.emptyList() : activityEarnings;
    }

    public void setActivityEarnings(List<Earnings> activityEarnings) {
        this.activityEarnings = activityEarnings;
    }

    @NonNull
    public List<Earnings> getSleepEarnings() {
        return sleepEarnings == null ? Collections.emptyList() : sleepEarnings;
    }

    public void setSleepEarnings(List<Earnings> sleepEarnings) {
        this.sleepEarnings = sleepEarnings;
    }
}
