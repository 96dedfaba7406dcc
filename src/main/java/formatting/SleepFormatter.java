package formatting;

import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralnoto.tracker.legacy.model.beans.SleepsDatum;
import com.ralnoto.tracker.legacy.model.beans.SummariesResult;
import com.ralnoto.tracker.legacy.utils.DateTimeUtils;

import app.resources.MainApplication;
import app.resources.StringIds;

/**
 * The line under a sleep's points in the points feed (PointsFragment): the time asleep, as the
 * sleep list shows it, or "not available" when the sleep has none (-1 or missing).
 */
public final class SleepFormatter {

    private SleepFormatter() {
    }

    public static String formatSleep(@NonNull SleepsDatum sleep) {
        return formatAsleep(sleep.getAsleep());
    }

    public static String formatSummary(@NonNull SummariesResult.SummaryItem summary) {
        return formatAsleep(summary.getAsleep());
    }

    private static String formatAsleep(@Nullable Integer asleep) {
        final Resources resources = MainApplication.getInstance().getResources();
        if (asleep == null || asleep == -1) {
            return resources.getString(StringIds.notAvailable);
        }
        return DateTimeUtils.formatDurationResources(resources, asleep);
    }
}
