/*
 * Turns a recorded move's per-unit split intervals into display rows, and loads per-activity split
 * distances for the current unit system. buildSplits reads the imperial setting and picks the
 * MoveSplit whose unit matches it. It hands each timed interval to buildSplit, which formats a
 * time-and-distance label through formatSplitLabel and derives a speed from the split length and
 * duration. loadSplitMap separately reads every CatalogActivity row and maps its key to a split
 * distance. Either public loader logs any failure and returns whatever it built before the error.
 */
package com.ralnoto.tracker.legacy.utils;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.activeandroid.query.Select;
import com.ralnoto.tracker.legacy.model.beans.MoveSplit;
import com.ralnoto.tracker.legacy.model.beans.Split;
import com.ralnoto.tracker.legacy.model.beans.UserMove;
import com.ralnoto.tracker.legacy.model.db.CatalogActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.resources.MainApplication;
import app.resources.StringIds;

public class SplitCalculator
{

    /**
     * Compared against MoveSplit.getUnit(); label and length code treat any unit other than
     * "kilometer" as miles, but matchesUnit needs an exact match.
     */
    private static final String KILOMETER = "kilometer";
    private static final String MILE = "mile";
    /**
     * Miles per kilometer, used by loadSplitMap to scale one split field when the other is
     * missing.
     */
    private static final double MILES = 0.621371;
    /**
     * Meters per mile, used for the length of a mile split.
     */
    private static final double MILE_IN_METERS = 1609.34;

    public static double unitFactor = 1d;

    @NonNull
    public static String formatSplitLabel(Context context, long duration, BigDecimal value, String unit) {
        String time = DateUtils2.formatTimeDefault(duration);
        int pluralLabel = KILOMETER.equals(unit) ? StringIds.split_kilometers : StringIds.split_miles;
        int singularLabel = KILOMETER.equals(unit) ? StringIds.split_kilometer : StringIds.split_mile;

        // BigDecimal.equals also compares scale, so only a value equal to ONE at scale 0 takes the
        // singular label; 1.0 at scale 1 takes the plural form.
        return time + " " + (value.equals(BigDecimal.ONE)
                ? SafeValues.getStringOrEmpty(context, singularLabel)
                : SafeValues.getStringOrEmpty(context, pluralLabel, value));
    }

    @NonNull
    public static List<Split> buildSplits(@NonNull Context context,
                                          @NonNull UserMove userMove) {
        List<Split> preparedSplits = new ArrayList<>();
        try {
            List<MoveSplit> splits = userMove.getSplits();
            // Null or empty splits give an empty list without reading settings.
            if (SafeValues.isCollectionEmpty(splits)) {
                return preparedSplits;
            }

            boolean isImperial = MainApplication.getInstance().getSettings().isImperial();
            // The setting decides which split is shown: "mile" when imperial, "kilometer"
            // otherwise; a split in any other unit is never matched.
            MoveSplit split = CollectionUtils.findMatch(splits, v -> matchesUnit(isImperial, v));
            if (split != null) {
                List<MoveSplit.SplitInterval> splitIntervals = split.getIntervals();
                if (splitIntervals != null) {
                    // The index advances only for intervals that have a duration, so rows stay
                    // numbered 1, 2, 3 even when an interval without one sits between them.
                    int index = 1;

                    for (MoveSplit.SplitInterval splitInterval : splitIntervals) {
                        Long splitDuration = splitInterval.getDuration();
                        if (splitDuration != null) {
                            preparedSplits.add(buildSplit(context,
                                split,
                                index,
                                splitDuration,
                                splitInterval.getLat(),
                                splitInterval.getLng()));
                            index++;
                        }
                    }
                }
            } else {
                AppLog.logInfo("SplitsV4: Split for " + (isImperial ? "imperial" : "metric") + " unit system is not found");
            }
        } catch (Exception e) {
            // The exception is logged and the rows built so far are returned, so the result may be
            // partial.
            AppLog.logException(e);
        }

        return preparedSplits;
    }

    @NonNull
    private static Split buildSplit(@NonNull Context context,
                                    MoveSplit moveSplit,
                                    int index,
                                    long duration,
                                    @Nullable Double lat,
                                    @Nullable Double lng) {
        BigDecimal val = new BigDecimal(moveSplit.getValue());
        String splitLabel = formatSplitLabel(context, duration, val, moveSplit.getUnit());
        // Split length in meters
        double meters = val.doubleValue() * (KILOMETER.equals(moveSplit.getUnit()) ? 1000d : MILE_IN_METERS);
        // Speed is meters per unit of duration, which toKilometersPerHour treats as meters per
        // second: a 1 km split in 300 gives about 3.33 m/s, then 12 km/h. A duration of 0 gives an
        // infinite or NaN speed, since this is double division.
        double metersPerSecond = meters / duration;
        Split.Builder builder = new Split.Builder()
                .index(index)
                .time(splitLabel)
                .speed(MeasureFormat.formatSpeed(UnitConverter.toKilometersPerHour(metersPerSecond)));
        // Coordinates are set only when both are present; otherwise the builder's defaults stay.
        if (lat != null && lng != null) {
            builder.lat(lat).lng(lng);
        }
        return builder.build();
    }

    @NonNull
    public static HashMap<String, Double> loadSplitMap() {
        HashMap<String, Double> splits = new HashMap<>();
        try {
            boolean isImperial = MainApplication.getInstance().getSettings().isImperial();
            // Reads every CatalogActivity row through ActiveAndroid on the calling thread.
            List<CatalogActivity> catalogActivities = new Select().from(CatalogActivity.class).execute();
            if (catalogActivities != null) {
                for (CatalogActivity activity : catalogActivities) {
                    // Prefers the field for the active unit system; when it is null, the other
                    // field is scaled by MILES, dividing splitMiles or multiplying splitMeters.
                    Double distance = isImperial ? activity.getSplitMiles() : activity.getSplitMeters();
                    if (distance == null) {
                        if (activity.getSplitMiles() != null) {
                            distance = activity.getSplitMiles() / MILES;
                        } else if (activity.getSplitMeters() != null) {
                            distance = activity.getSplitMeters() * MILES;
                        }
                    }
                    // Rows lacking a key or any distance are skipped; when a key repeats, the last
                    // row's distance wins.
                    if (distance != null && activity.getKey() != null) {
                        splits.put(activity.getKey(), distance);
                    }
                }
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
        return splits;
    }

    private static boolean matchesUnit(boolean isImperial, MoveSplit moveSplit) {
        return isImperial ? MILE.equals(moveSplit.getUnit()) : KILOMETER.equals(moveSplit.getUnit());
    }


}
