package summaries;

import androidx.annotation.NonNull;

import com.ralnoto.tracker.legacy.model.beans.Earnings;

import java.util.Collections;
import java.util.List;

/**
 * The goal earnings of the current period, as EarningsManager collects them for the goals rewards
 * details.
 */
public class GoalSummary {
    private List<Earnings> goals;

    public void setGoals(List<Earnings> goals) {
        this.goals = goals;
    }

    @NonNull
    public List<Earnings> getEarnings() {
        return goals == null ? Collections.emptyList() : goals;
    }
}
