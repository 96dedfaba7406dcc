/*
 * Formats an x value as a calendar day counted from startMillis. It shows the localized "today"
 * string when that day matches the current day, and otherwise the day_offset_date_format pattern.
 */
package app.chart3;

import android.content.res.Resources;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.ralnoto.tracker.legacy.utils.DateUtils2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import app.resources.StringIds;

public class DayOffsetFormatter extends ValueFormatter
{
    private final String todayLabel;
    /**
     * Captured once at construction, so a formatter kept past midnight still labels the earlier
     * day as today.
     */
    private final Calendar today;
    private final SimpleDateFormat dateFormat;
    private long startMillis;

    public DayOffsetFormatter(long startMillis, Resources res)
    {
        this.startMillis = startMillis;
        this.today = Calendar.getInstance();
        this.todayLabel = res.getString(StringIds.today);
        this.dateFormat = DateUtils2.newFormat(res.getString(StringIds.day_offset_date_format));
    }

    @Override
    public String getFormattedValue(float value)
    {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(startMillis));
        // The float is truncated toward zero, so 2.9 adds two days and -0.5 adds none.
        calendar.add(Calendar.DATE, (int) value);
        if (DateUtils2.isSameDayAs(today, calendar.getTime()))
        {
            return todayLabel;
        }
        else
        {
            return dateFormat.format(calendar.getTime());
        }
    }
}
