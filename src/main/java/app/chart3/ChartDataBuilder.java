package app.chart3;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.ralnoto.tracker.legacy.model.ChartDataPoint;
import com.ralnoto.tracker.legacy.model.beans.DatumHealthScores;
import com.ralnoto.tracker.legacy.model.beans.SummariesResult;
import com.ralnoto.tracker.legacy.utils.DateTimeUtils;
import com.ralnoto.tracker.legacy.utils.DateUtils2;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.SafeValues;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Days;

import app.resources.StringIds;
import ui.binding.ChartEntry;

/**
 * Provides methods which build chart related data objects
 */
public class ChartDataBuilder {

    /** Creates chart data object, separated in stacks when stack labels are given */
    public static BarData createBarData(Context context, ArrayList<BarEntry> entries,
                                  boolean showBottomLine, @Nullable String [] stackBarColorsRes) {
        final BarDataSet barDataSet = new BarDataSet(entries, "");
        barDataSet.setValueFormatter(new EntryValueFormatter());

        final BarData data = new BarData(barDataSet);
        data.setValueTextSize(20);

        // The presence of stack labels picks the stacked style over the bottom-line setting. The
        // array serves only as labels here and is never resolved as colors.
        if (stackBarColorsRes != null) {
            barDataSet.setStackLabels(stackBarColorsRes);
            ChartStyles.applyBarStackTheme(context, barDataSet);
        } else if (showBottomLine){
            ChartStyles.applyBarBorderTheme(context, barDataSet);
        } else {
            ChartStyles.applyBarHighlightTheme(context, barDataSet);
        }
        return data;
    }

    /**
     * Fills a list of points with the days between rangeStart and rangeEnd that have no data
     *
     * @param points points to prepare
     * @return list of points covering every day from rangeStart to rangeEnd, newest first. Missing days
     *     have zero values; empty if no point falls into the range
     * @throws IllegalArgumentException if rangeStart is after rangeEnd
     */
    public static List<ChartEntry> fillMissingDays(@NonNull List<ChartEntry> points, Date rangeStart, Date rangeEnd,
                                                   @Nullable String[] datumColorsRes, String labelFormat) {
        if (rangeStart == null || rangeEnd == null || SafeValues.isCollectionEmpty(points)) {
            return points;
        }

        if(rangeStart.compareTo(rangeEnd) > 0){
            throw new IllegalArgumentException("startDate should be less than endDate");
        }

        // The +1 counts both ends of the range. For example, a start of the 1st and an end of the
        // 3rd give 3 days.
        final int days = Days.daysBetween(new DateTime(rangeStart), new DateTime(rangeEnd)).getDays() + 1;
        // Each filled-in day gets one zero per stack color, so empty days match the width of
        // stacked points.
        final int valuesCount = datumColorsRes == null
                ? 1
                : datumColorsRes.length;

        boolean hasData = false;

        final Calendar calendar = Calendar.getInstance();
        // Prepare all days for a chart
        List<ChartEntry> result = new ArrayList<>(days);
        for (int day = 0; day < days; day++) {
            // Days are stepped by calendar days from rangeStart, so a DST change keeps each
            // label on its own day.
            calendar.setTime(rangeStart);
            calendar.add(Calendar.DAY_OF_MONTH, day);
            result.add(day,
                    new ChartEntry(
                            new float[valuesCount],
                            DateUtils2.formatDateWithPattern(labelFormat, calendar.getTime()),
                            DateUtils2.formatIsoCalendar(calendar)
                    ));
        }

        // Copy each point within the range into its day
        for (final ChartEntry value : points) {
            try {
                // Date used to calculate the index of the point's day
                Date date = DateUtils2.parseCalendarIso(DateUtils2.formatDateFromString(
                            "yyyy-MM-dd'T'HH:mm:ss'Z'", value.getLabel())).getTime();
                // Points outside the range are dropped. A point whose time cannot be parsed is
                // logged and skipped, and the rest still get processed.
                if (date.before(rangeStart) || date.after(rangeEnd)) {
                    continue;
                }
                // The index counts whole days from rangeStart. Since the date lies inside the
                // range, the index stays within 0 to days-1.
                final int dayIndex = Days.daysBetween(
                        new DateTime(rangeStart),
                        new DateTime(date)
                ).getDays();

                // A later point on the same day overwrites an earlier one.
                result.get(dayIndex).setPoints(value.getPoints());
                result.get(dayIndex).setText(value.getText());
                result.get(dayIndex).setLabel(value.getLabel());

                hasData = true;
            } catch (ParseException e) {
                AppLog.logException(e);
            }
        }

        // Days are built oldest first and then reversed, so the result is newest first.
        Collections.reverse(result);

        // When no point falls inside the range, an empty list is returned instead of a range of
        // zero days.
        return hasData ? result : new ArrayList<>();
    }

    /**
     * Reads chart data from cursor, by column name
     * Important: close the cursor after usage
     * @param columnName any numeric column representing the Y-axis, "Date" for the X-axis, an
     *                   Exception will be thrown if the cursor does not have a String "Date" column
     */
    public static List<ChartEntry> readEntriesFromCursor(Cursor cursor, String columnName) {
        List<ChartEntry> entryList = new ArrayList<>();
        // Rounding makes every Y value whole. The cursor is left after its last row and is not
        // closed here.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            entryList.add(
                new ChartEntry(
                    new float[]{Math.round(cursor.getDouble(cursor.getColumnIndex(columnName)))},
                    cursor.getString(cursor.getColumnIndex("Date")),
                    DateUtils2.formatDateUtc(cursor.getString(cursor.getColumnIndex("Date")))
                )
            );
            cursor.moveToNext();
        }
        return entryList;
    }

    /**
     * Creates a bar data object from the first 20 integers, followed by an empty bar
     */
    public static BarData createBarDataFromIntegers(Context context, List<Integer> integers) {
        final ArrayList<BarEntry> barEntries = new ArrayList<>();
        // The list must hold at least 20 integers, or get throws IndexOutOfBoundsException. Any
        // values past 20 are ignored.
        for (int i = 0; i < 20; i++) {
            barEntries.add(new BarEntry(i, integers.get(i)));
        }
        // The trailing zero bar at x=20 adds an empty slot after the real bars.
        barEntries.add(new BarEntry(20, 0));

        final BarDataSet barDataSet = new BarDataSet(barEntries, context.getString(StringIds.statistic_last_20rhr));
        ChartStyles.applyBarThemeStyle(context, barDataSet);
        return new BarData(barDataSet);
    }

    /** Returns the first entry of the first data set, null if there is none */
    @Nullable
    private static Entry getFirstEntry(LineData firstLineChartData) {
        // At least one data set is added
        if (firstLineChartData.getDataSetCount() > 0) {
            // The cast assumes that the first data set of a LineData is always a LineDataSet.
            final LineDataSet dataSet = (LineDataSet) firstLineChartData.getDataSetByIndex(0);
            if (dataSet.getEntryCount() > 0) {
                return dataSet.getEntryForIndex(0);
            }
        }
        return null;
    }

    /**
     * Creates a data object with results ordered from oldest to newest
     * @param backgroundEntriesLimit backgroundEntriesLimit, will add 0s before the oldest result if list
     *                               is not big enough
     */
    public static BarData createPaddedBarData(@NonNull Context context,
                                @NonNull List<ChartEntry> points, int backgroundEntriesLimit,
                                boolean showBottomLine) {

        final ArrayList<BarEntry> mostRecentResults = new ArrayList<>();
        int size = points.size();
        // Zeros pad the front so the real points end at the right edge. For example, a limit of 7
        // with 3 points gives zeros at x 0 to 2 and the points at x 3 to 5, oldest first. A
        // negative diff is left negative, which shifts x below 0.
        int diff = backgroundEntriesLimit - size;
        if (diff > 0) {
            for (int i = 0; i < diff; i++) {
                mostRecentResults.add(new BarEntry(i, 0));
            }
        }

        for (int i = 0; i < size; i++) {
            // Points arrive newest first, so reading them backwards places the oldest at x=0.
            final ChartEntry datum = points.get(size - i - 1);
            final float[] datumValue = datum.getPoints();
            // Only the first value of each point is charted, and any stacked values are dropped.
            mostRecentResults.add(new BarEntry(i + diff, datumValue[0]));
        }
        final BarDataSet barDataSet = new BarDataSet(mostRecentResults, "");

        if (showBottomLine){
            ChartStyles.applyBarBorderTheme(context, barDataSet);
        } else {
            ChartStyles.applyBarHighlightTheme(context, barDataSet);
        }

        final BarData data = new BarData(barDataSet);
        data.setValueTextSize(20);

        return data;
    }

    public static ArrayList<BarEntry> toBarEntries(List<ChartEntry> points, boolean convertToHours) {
        final ArrayList<BarEntry> barEntries = new ArrayList<>();

        int size = points.size();
        for (int i = 0; i < size; i++) {
            // The list is read backwards, so the output runs from oldest to newest.
            final ChartEntry datum = points.get(size - i - 1);
            final float[] datumValue = datum.getPoints();

            // Values are copied, so converting them never changes the caller's entries.
            final float[] value = Arrays.copyOf(datumValue, datumValue.length);
            if (convertToHours) {
                for (int j = 0; j < value.length; j++) {
                    // Seconds become hours. For example, 5400 becomes 1.5.
                    value[j] = value[j] / 3600.0f;
                }
                // Reverse the values
                for (int j = 0, k = value.length - 1; j < k; j++, k--) {
                    float data = value[j];
                    value[j] = value[k];
                    value[k] = data;
                }
            }

            barEntries.add(new BarEntry(i, value));
        }
        return barEntries;
    }

    public static List<ChartEntry> toHealthScorePoints(@NonNull List<DatumHealthScores> healthScores,
                                                                DatumHealthScores.Type type) {
        final List<ChartEntry> points = new ArrayList<>();
        for (final DatumHealthScores score : healthScores) {
            points.add(new ChartEntry(
                new float[]{Math.round(score.getDataByType(type))},
                score.getDate(),
                score.getTime()));
        }
        return points;
    }

    public static List<ChartEntry> buildHealthScoreTimeline(@NonNull List<DatumHealthScores> healthScores,
                                    long currentTimeMs, int daysCount) {
        List<ChartEntry> healthScorePoints = new ArrayList<>();
        final long[] previousDays = DateUtils2.getPreviousDayTimes(currentTimeMs, daysCount);

        boolean isHsFound;

        // Each day takes the first score in list order dated on or before that day, which assumes
        // healthScores is sorted newest first. A day with no such score gets 0.
        for (long day : previousDays) {
            final String date = DateUtils2.formatDateOnly(new Date(day));

            isHsFound = false;
            for (final DatumHealthScores datum : healthScores) {
                if (DateUtils2.parseDateOnly(datum.getDate()) == null) {
                    continue;
                }

                if (DateUtils2.parseDateOnly(datum.getDate()).getTime() <= day) {
                    healthScorePoints.add(new ChartEntry(new float[]{Math.round(datum.getDataByType(
                        DatumHealthScores.Type.HS))}, date, date));
                    isHsFound = true;
                    break;
                }
            }

            if (!isHsFound) {
                healthScorePoints.add(new ChartEntry(new float[]{0}, date, date));
            }
        }
        return healthScorePoints;
    }

    /**
     * Adds data points to the first data set of a line data object
     *
     * It also fine tunes the circle and line sizes based on how many items have been inserted
     *
     * @param points can be passed for one point, or for multiple points
     * @return the given {@link LineData}
     */
    public static LineData updateLineData(Context context, LineData data, List<ChartDataPoint> points) {
        LineDataSet set = null;
        // When data has no data sets, getDataSetByIndex may return null. instanceof then fails and
        // a new set is created.
        if (data.getDataSetByIndex(0) instanceof LineDataSet) {
            set = (LineDataSet) data.getDataSetByIndex(0);
        }

        // Create and style a new data set if there is none
        if (set == null) {
            set = new LineDataSet(null, "");
            set.setDrawValues(false);
            set.setCubicIntensity(.09f);

            ChartStyles.applyLineTheme(context, set);

            // This removes whatever sits at index 0, which may not be a line set, before the
            // styled set is added.
            data.removeDataSet(0);
            data.addDataSet(set);
        }

        set.setDrawHighlightIndicators(false);
        set.setDrawCircles(false);
        set.setMode(LineDataSet.Mode.CUBIC_BEZIER);

        // Make sure the circles and lines don't take up too much space, as the number of entries increases
        float expectedEntrySize = data.getEntryCount() + points.size() * 1.0f;
        // Between 3 and 2
        set.setLineWidth((2.0f - (expectedEntrySize / (expectedEntrySize + 100.0f))) + 1.0f);
        // Between 10 and 2
        set.setCircleRadius((9.0f - (8.0f * expectedEntrySize / (expectedEntrySize + 20.0f))) + 1.0f);

        if (!SafeValues.isCollectionEmpty(points)) {
            // X values are seconds relative to a base time, which keeps them small enough for
            // float precision.
            final long startTime = getBaseTimeSeconds(data, points);

            for (int i = 0; i < points.size(); i++) {
                final ChartDataPoint point = points.get(i);
                // Adding each point to set 0 assumes data.addEntry appends to the set created or
                // found above.
                final long timeInSeconds = Math.round(points.get(i).getTimeMs() / 1000.0) - startTime;
                data.addEntry(new Entry(timeInSeconds, point.getValue()), 0);
            }

            final Entry entry = getFirstEntry(data);
            // The base time is stored only once, so the first batch fixes the offset for every
            // later update.
            if (entry != null && entry.getData() == null) {
                // Store the base time in the first entry so later points use the same offset
                entry.setData(startTime);
            }
        }
        return data;
    }

    /**
     * @return a list of <code>ChartEntry</code>, one per summary item with a parseable date, holding
     *     awake and asleep time
     */
    public static List<ChartEntry> toSleepPoints(List<SummariesResult.SummaryItem> data,
                                                        @NonNull String dateFormat) {
        final List<ChartEntry> chartEntries = new ArrayList<>();
        final Calendar defaultCalendar = Calendar.getInstance();
        defaultCalendar.setTime(new Date(0)); // returned for dates that cannot be parsed
        Calendar calendar;
        for (final SummariesResult.SummaryItem datum : data) {
            calendar = DateTimeUtils.parseCalendarOrDefault(datum.getDate(), defaultCalendar);
            // An unparseable date returns the exact default instance. The identity check relies on
            // that and skips the item.
            if (calendar == defaultCalendar) {
                continue;
            }

            final String formattedTime =
                DateUtils2.formatDateWithPattern(dateFormat, calendar.getTime());

            final int bedTime = datum.getBed();
            final int asleepTime = datum.getAsleep();
            // When asleep is at least bed time there is no awake part, and -1 marks its absence
            // instead of 0.
            if (asleepTime >= bedTime) {
                // No awake time: the first value is marked with -1
                chartEntries.add(new ChartEntry(new float[]{-1f, asleepTime},
                    formattedTime, DateUtils2.formatIsoCalendar(calendar)));
            } else {
                // For example, bed 480 with asleep 420 gives 60 awake.
                final int awakeTime = bedTime - asleepTime;
                chartEntries.add(new ChartEntry(new float[]{awakeTime, asleepTime},
                    formattedTime, DateUtils2.formatIsoCalendar(calendar)));
            }
        }
        return chartEntries;
    }

    private static long getBaseTimeSeconds(LineData data, List<ChartDataPoint> points) {
        final Entry entry = getFirstEntry(data);
        // Only a Long stored by updateLineData counts as the base time. Any other payload falls
        // back to the first new point.
        if (entry != null && entry.getData() instanceof Long) {
            final Object d = entry.getData();
            return (long) d;
        }
        // Start time, rounded to the nearest second
        return Math.round(points.get(0).getTimeMs() / 1000.0);
    }

    public static BarData createBarDataWithTextSize(Context context, ArrayList<BarEntry> entries, float size) {
        BarDataSet barDataSet = new BarDataSet(entries, "");
        barDataSet.setDrawValues(true);
        BarData data = new BarData(barDataSet);
        data.setValueTextSize(size);
        // The style is applied after drawValues is set, and applyBarStyle turns value drawing off
        // again.
        ChartStyles.applyBarHighlightTheme(context, barDataSet);
        return data;
    }
}
