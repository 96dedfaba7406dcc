/*
 * Represents a reporting range and turns it into request parameters. Each preset constant holds a
 * day count, and its range ends now. CUSTOM holds start and end times in epoch milliseconds, set
 * through its setters. Enum constants are single shared objects, so values set on CUSTOM are seen
 * by every user of TimePeriod.CUSTOM until overwritten.
 */
package app.resources;

import androidx.annotation.NonNull;

import com.ralnoto.tracker.legacy.model.CustomTimePeriod;
import com.ralnoto.tracker.legacy.utils.DateUtils2;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public enum TimePeriod {

    TODAY(0),
    WEEK(7),
    MONTH(30),
    YEAR(365),
    CUSTOM( 0, 0);

    private int periodDays;
    private long startMillis;
    private long endMillis;

    /**
     * Used by the presets, whose start and end millis stay 0.
     */
    TimePeriod(int periodDays) {
        this.periodDays = periodDays;
    }

    /**
     * Used only by CUSTOM, whose periodDays stays 0.
     */
    TimePeriod(long startMillis, long endMillis) {
        this.startMillis = startMillis;
        this.endMillis = endMillis;
    }

    public long getEndMillis() {
        return endMillis;
    }

    public long getStartMillis() {
        return startMillis;
    }

    public int getPeriodDays() {
        return periodDays;
    }

    /**
     * Mutates the shared constant itself. For a preset the value is stored, but putParams ignores
     * it.
     */
    public void setEndMillis(long endMillis) {
        this.endMillis = endMillis;
    }

    public void setStartMillis(long startMillis) {
        this.startMillis = startMillis;
    }

    @NonNull
    public CustomTimePeriod toCustomTimePeriod() {
        // Subtracts periodDays calendar days from now; for WEEK the start is seven days before the
        // current instant. CUSTOM has zero days, so it gives a zero-length range at now rather
        // than its stored millis.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, -this.periodDays);

        Calendar end = Calendar.getInstance();
        return new CustomTimePeriod(start.getTimeInMillis(), end.getTimeInMillis());
    }

    @NonNull
    public Map<String, String> toParams() {
        return this.putParams(new HashMap<>());
    }

    @NonNull
    public Map<String, String> putParams(@NonNull Map<String, String> params) {
        switch (this) {
            case TODAY:
            case WEEK:
            case MONTH:
            case YEAR: {
                // For WEEK, "from" is the date seven days back. "before" uses a days-ago count of
                // -1 for every preset.
                params.put("from", DateUtils2.formatDateOnly(new Date(DateUtils2.getDaysAgoMillis(this.getPeriodDays()))));
                params.put("before", DateUtils2.formatDateOnly(new Date(DateUtils2.getDaysAgoMillis(-1))));
                break;
            }

            case CUSTOM: {
                Calendar endCal = Calendar.getInstance();
                endCal.setTime(new Date(this.getEndMillis()));
                // Add 1 day to get data included the end date
                endCal.add(Calendar.DAY_OF_MONTH, 1);

                // Example: a start on the 1st and an end on the 10th send from = the 1st and
                // before = the 11th.
                params.put("from", DateUtils2.formatDateOnly(new Date(this.getStartMillis())));
                params.put("before", DateUtils2.formatDateOnly(new Date(endCal.getTimeInMillis())));
                break;
            }

            // Any other period adds no date params.
            default: {
            }
        }

        return params;
    }
}
