package com.ralnoto.tracker.legacy.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Dates as the server writes them (ISO 8601 in UTC, "yyyy-MM-dd'T'HH:mm:ss'Z'") and the day
 * arithmetic the queries need ("from"/"before" bounds, start and end of a day).
 */
public final class DateUtils2 {

    public static final String ISO_UTC = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    private static final String ISO_UTC_MILLIS = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    private static final String DATE_ONLY = "yyyy-MM-dd";

    private DateUtils2() {
    }

    // ---- formats ---------------------------------------------------------------------------

    @NonNull
    public static SimpleDateFormat newFormat(@NonNull String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    @NonNull
    public static String formatIsoUtc(@NonNull Date date) {
        return newFormat(ISO_UTC).format(date);
    }

    @NonNull
    public static String formatIsoCalendar(@NonNull Calendar calendar) {
        return formatIsoUtc(calendar.getTime());
    }

    @NonNull
    public static String getISO8601StringForDate(@NonNull Calendar calendar) {
        return formatIsoCalendar(calendar);
    }

    @NonNull
    public static String getNowIsoString() {
        return formatIsoUtc(new Date());
    }

    /** Local-time pattern, e.g. for labels. */
    @NonNull
    public static String formatDateWithPattern(@NonNull String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** An ISO UTC time string shown with a local-time pattern. */
    @NonNull
    public static String formatDateFromString(@NonNull String pattern, @Nullable String isoTime) throws ParseException {
        return formatDateWithPattern(pattern, parseUtcIso(isoTime));
    }

    /** A duration in seconds as h:mm:ss, or m:ss when under an hour and hours are not forced. */
    @NonNull
    public static String formatTime(long seconds, boolean alwaysHours) {
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;
        if (hours > 0 || alwaysHours) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.getDefault(), "%d:%02d", minutes, secs);
    }

    @NonNull
    public static String formatTimeDefault(long seconds) {
        return formatTime(seconds, false);
    }

    /**
     * A duration in seconds as text: in words ("1 h 05 min", "45 min") when inWords is set, else as
     * the clock form of formatTime.
     */
    @NonNull
    public static String formatDurationText(@NonNull android.content.Context context, long seconds, boolean inWords) {
        return inWords ? DateUtils.formatDurationLocalized(context, seconds) : formatTime(seconds, false);
    }

    // ---- parsing ---------------------------------------------------------------------------

    @NonNull
    public static Date parseUtcIso(@Nullable String isoTime) throws ParseException {
        if (isoTime == null) {
            throw new ParseException("null date", 0);
        }
        try {
            return newFormat(ISO_UTC).parse(isoTime);
        } catch (ParseException e) {
            return newFormat(ISO_UTC_MILLIS).parse(isoTime);
        }
    }

    @NonNull
    public static Calendar parseCalendarIso(@Nullable String isoTime) throws ParseException {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parseUtcIso(isoTime));
        return calendar;
    }

    /** A date written in the given pattern (UTC), as a Calendar. */
    @NonNull
    public static Calendar parseCalendar(@Nullable String time, @NonNull String pattern) throws ParseException {
        if (time == null) {
            throw new ParseException("null date", 0);
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(newFormat(pattern).parse(time));
        return calendar;
    }

    /** Like parseCalendarIso, for callers that do not handle a bad date: that gives now. */
    @NonNull
    public static Calendar parseUtcCalendar(@Nullable String isoTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parseUtcOrNow(isoTime));
        return calendar;
    }

    @Nullable
    public static Date parseDateOrNull(@Nullable String isoTime) {
        try {
            return parseUtcIso(isoTime);
        } catch (ParseException e) {
            return null;
        }
    }

    /** Null when the text is not exactly the server's format. */
    @Nullable
    public static Date parseIsoDateStrict(@Nullable String isoTime) {
        if (isoTime == null) {
            return null;
        }
        try {
            return newFormat(ISO_UTC).parse(isoTime);
        } catch (ParseException e) {
            return null;
        }
    }

    @NonNull
    public static Date parseUtcOrNow(@Nullable String isoTime) {
        Date date = parseDateOrNull(isoTime);
        return date == null ? new Date() : date;
    }

    @NonNull
    public static Date parseUtcDate(@Nullable String isoTime) {
        return parseUtcOrNow(isoTime);
    }

    /** The date as "yyyy-MM-dd" (UTC), the form parseDateOnly reads. */
    @NonNull
    public static String formatDateOnly(@NonNull Date date) {
        return newFormat(DATE_ONLY).format(date);
    }

    /** A "yyyy-MM-dd" date (UTC); null when it does not parse. */
    @Nullable
    public static Date parseDateOnly(@Nullable String date) {
        if (date == null) {
            return null;
        }
        try {
            return newFormat(DATE_ONLY).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    // ---- day arithmetic --------------------------------------------------------------------

    @NonNull
    public static Date truncateToDay(@NonNull Calendar calendar) {
        Calendar c = (Calendar) calendar.clone();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    @NonNull
    public static Date toEndOfDay(@NonNull Calendar calendar) {
        Calendar c = (Calendar) calendar.clone();
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        c.set(Calendar.MILLISECOND, 999);
        return c.getTime();
    }

    /** Whether date falls on the same calendar day (year and day of year) as day. */
    public static boolean isSameDayAs(@NonNull Calendar day, @NonNull Date date) {
        Calendar other = Calendar.getInstance();
        other.setTime(date);
        return day.get(Calendar.YEAR) == other.get(Calendar.YEAR)
                && day.get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR);
    }

    @NonNull
    public static Date getStartOfToday() {
        return truncateToDay(Calendar.getInstance());
    }

    @NonNull
    public static String getStartOfTodayIso() {
        return formatIsoUtc(getStartOfToday());
    }

    @NonNull
    public static Date getEndOfToday() {
        return toEndOfDay(Calendar.getInstance());
    }

    @NonNull
    public static String getEndOfTodayIso() {
        return formatIsoUtc(getEndOfToday());
    }

    /** The start of tomorrow, as the exclusive "before" bound of a query up to today. */
    @NonNull
    public static String getTomorrowIso() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, 1);
        return formatIsoUtc(truncateToDay(c));
    }

    @NonNull
    public static String getTomorrowDate() {
        return getTomorrowIso();
    }

    @NonNull
    public static String getNextDayISO8601String() {
        return getTomorrowIso();
    }

    /** A "before" bound later than any stored item. */
    @NonNull
    public static String getFarFutureDate() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, 100);
        return formatIsoUtc(c.getTime());
    }

    public static long getDaysAgoMillis(int days) {
        return System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days);
    }

    /** The start (UTC) of the day the given number of days ago. */
    @NonNull
    public static String daysAgoUtcStart(int days) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.add(Calendar.DAY_OF_YEAR, -days);
        return formatIsoUtc(truncateToDay(c));
    }

    /** An ISO time moved by the given seconds; the text itself when it does not parse. */
    @NonNull
    public static String addSeconds(@NonNull String isoTime, int seconds) {
        Date date = parseDateOrNull(isoTime);
        if (date == null) {
            return isoTime;
        }
        return formatIsoUtc(new Date(date.getTime() + TimeUnit.SECONDS.toMillis(seconds)));
    }

    /** Noon (local time) of the day of the given instant. */
    public static long getNoonMillis(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 12);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** Whether the ISO time falls at noon (local time). */
    public static boolean isNoonTime(@Nullable String isoTime) {
        Date date = parseDateOrNull(isoTime);
        return date != null && getNoonMillis(date.getTime()) == date.getTime();
    }

    public static boolean isPast(@NonNull Date date) {
        return date.before(new Date());
    }

    /** The date in the device's medium date style. */
    @NonNull
    public static String formatDate(@NonNull Date date) {
        return java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM, Locale.getDefault()).format(date);
    }

    /**
     * A server date (ISO UTC, or a "yyyy-MM-dd" date) in the device's medium date style, read in
     * UTC so a birth date does not move by a day; empty when it does not parse.
     */
    @NonNull
    public static String formatIsoDate(@Nullable String isoTime) {
        Date date = parseDateOrNull(isoTime);
        if (date == null) {
            date = parseDateOnly(isoTime);
        }
        if (date == null) {
            return "";
        }
        java.text.DateFormat format = java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM, Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    /**
     * The earliest birth date the date pickers offer: today, max_age_years ago.
     */
    public static long getConditionalYearsMillis(@NonNull android.content.res.Resources resources) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -resources.getInteger(app.resources.IntegerRes2.max_age_years));
        return calendar.getTimeInMillis();
    }

    /**
     * The latest birth date the date pickers offer: today, min_age_years ago while the age check
     * is on (as BirthDateValidator checks it), else today.
     */
    public static long getYearsAgoMillis(@NonNull android.content.res.Resources resources) {
        Calendar calendar = Calendar.getInstance();
        if (resources.getBoolean(app.resources.ResourceIdsAlt.age_check_enabled)) {
            calendar.add(Calendar.YEAR, -resources.getInteger(app.resources.IntegerRes2.min_age_years));
        }
        return calendar.getTimeInMillis();
    }

    /** Day, month and year in the device's short date style. */
    @NonNull
    public static String formatDayMonthYear(@NonNull Date date) {
        return java.text.DateFormat.getDateInstance(java.text.DateFormat.SHORT, Locale.getDefault()).format(date);
    }

    /** Hours and minutes in the device's short time style. */
    @NonNull
    public static String formatTimeShort(@NonNull Date date) {
        return java.text.DateFormat.getTimeInstance(java.text.DateFormat.SHORT, Locale.getDefault()).format(date);
    }

    /**
     * "Today" for a date of today, otherwise the date in the given pattern; withTime appends the
     * time in the short style.
     */
    @NonNull
    public static String formatRelativeDay(@NonNull android.content.Context context, @NonNull String pattern,
                                           @NonNull Date date, boolean withTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        String day = isDateToday(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH))
                ? context.getString(app.resources.StringIds.today) : formatDateWithPattern(pattern, date);
        return withTime ? day + " " + formatTimeShort(date) : day;
    }

    /**
     * A time of today shows only the time in the short style; an earlier one its date in the given
     * pattern. A missing date gives an empty text.
     */
    @NonNull
    public static String formatRelativeDayTime(@NonNull android.content.Context context, @NonNull String pattern,
                                               @Nullable Date date) {
        if (date == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return isDateToday(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)) ? formatTimeShort(date) : formatDateWithPattern(pattern, date);
    }

    /** Month is 0-based, as in Calendar. */
    public static boolean isDateToday(int year, int month, int day) {
        Calendar now = Calendar.getInstance();
        return now.get(Calendar.YEAR) == year && now.get(Calendar.MONTH) == month
                && now.get(Calendar.DAY_OF_MONTH) == day;
    }

    /** Milliseconds of an ISO time; 0 when it is missing or does not parse. */
    public static long toTimeMillis(@Nullable String isoTime) {
        Date date = parseDateOrNull(isoTime);
        return date == null ? 0L : date.getTime();
    }

    /**
     * Whether a date ("yyyy-MM-dd" or ISO time) lies from today up to the given number of months
     * ahead; false when it does not parse.
     */
    public static boolean isWithinMonths(int months, @Nullable String date) {
        Date parsed = parseDateOnly(date);
        if (parsed == null) {
            parsed = parseDateOrNull(date);
        }
        if (parsed == null) {
            return false;
        }
        Calendar limit = Calendar.getInstance();
        limit.add(Calendar.MONTH, months);
        return !parsed.before(getStartOfToday()) && !parsed.after(limit.getTime());
    }

    /** Whole hours in a duration of seconds (rounded down). Used by TrackerConnectionDomainModel. */
    public static long toHours(long seconds) {
        return seconds / 3600;
    }

    /** An ISO time (UTC) as its "yyyy-MM-dd" day in UTC; the text itself when it does not parse. */
    @Nullable
    public static String formatDateUtc(@Nullable String isoTime) {
        Date date = parseDateOrNull(isoTime);
        return date == null ? isoTime : formatDateOnly(date);
    }

    /** The date moved to the Buddhist calendar era (the Gregorian year plus 543), as the Thai UI shows it. */
    @NonNull
    public static Date toBuddhistYear(@NonNull Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.YEAR, 543);
        return c.getTime();
    }

    /**
     * The given instant and the same time on each of the days before it, daysCount values in all,
     * oldest first.
     */
    @NonNull
    public static long[] getPreviousDayTimes(long currentTimeMs, int daysCount) {
        long[] days = new long[Math.max(daysCount, 0)];
        Calendar c = Calendar.getInstance();
        for (int i = days.length - 1; i >= 0; i--) {
            c.setTimeInMillis(currentTimeMs);
            c.add(Calendar.DAY_OF_YEAR, i - (days.length - 1));
            days[i] = c.getTimeInMillis();
        }
        return days;
    }

    /**
     * A whole number of minutes written with a time pattern (for example "H:mm" gives "1:05" for
     * 65): the minutes are read as a time of day in UTC and formatted with the pattern. The pattern
     * is a resource (duration_format), so it must be a SimpleDateFormat pattern.
     */
    @NonNull
    public static String formatHoursMinutes(long minutes, @NonNull String pattern) {
        try {
            Date time = newFormat("m").parse(String.valueOf(minutes));
            return newFormat(pattern).format(time);
        } catch (ParseException e) {
            // Only a negative count fails to read; it is shown as the plain number.
            return String.valueOf(minutes);
        }
    }
}
