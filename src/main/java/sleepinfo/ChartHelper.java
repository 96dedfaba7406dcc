package sleepinfo;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.NonNull;

import com.ralnoto.tracker.legacy.model.beans.SummariesResult;
import com.ralnoto.tracker.legacy.utils.DateTimeUtils;

import java.util.List;

import app.resources.StringIds;

/**
 * The figures above the sleep chart and the sleep table (SummaryChartFragment, SleepTableFragment)
 * for the summaries of the shown period. Written from those callers.
 *
 * <p>The callback first gets onLoading (details hidden, title shown); onLoaded follows only when
 * there are summaries. Sleep is the average time asleep and the score the average efficiency of
 * the summaries that have one. The summaries carry no sleep stages, so REM and deep sleep are
 * "not available". The "auto" captions are used when the summaries' sleep came from a connected
 * source, and the score gets its marker (and footnote) when some summaries had no efficiency, so
 * it stands for fewer nights than are shown.
 */
public final class ChartHelper {

    private ChartHelper() {
    }

    public interface ChartCallback {
        void onLoading();

        void onLoaded(String sleep, String rem, String deep, boolean showAutoLabels, String score, boolean showScoreMarker);
    }

    public static void load(@NonNull Context context, @NonNull List<SummariesResult.SummaryItem> items,
                            @NonNull ChartCallback callback) {
        callback.onLoading();
        if (items.isEmpty()) {
            return;
        }

        final Resources res = context.getResources();
        final String notAvailable = context.getString(StringIds.notAvailable);

        long asleepSum = 0;
        int asleepCount = 0;
        double efficiencySum = 0;
        int efficiencyCount = 0;
        boolean fromSource = false;
        for (SummariesResult.SummaryItem item : items) {
            if (item.getAsleep() != SummariesResult.SummaryItem.NOT_INITIALIZED) {
                asleepSum += item.getAsleep();
                asleepCount++;
            }
            if (item.getEfficiency() != null) {
                efficiencySum += item.getEfficiency();
                efficiencyCount++;
            }
            if (item.getSources() != null && item.getSources().getSleep() != null
                    && !item.getSources().getSleep().isEmpty()) {
                fromSource = true;
            }
        }

        final String sleep = asleepCount > 0
                ? DateTimeUtils.formatDurationResources(res, asleepSum / asleepCount)
                : notAvailable;
        final String score = efficiencyCount > 0
                ? Math.round(efficiencySum / efficiencyCount * 100) + "%"
                : notAvailable;
        final boolean showScoreMarker = efficiencyCount > 0 && efficiencyCount < items.size();

        callback.onLoaded(sleep, notAvailable, notAvailable, fromSource, score, showScoreMarker);
    }
}
