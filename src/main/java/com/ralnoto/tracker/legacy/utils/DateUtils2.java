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
        // A date of birth comes as a plain date ("yyyy-MM-dd").
        Date date = isoTime != null && isoTime.length() == DATE_ONLY.length() ? parseDateOnly(isoTime) : parseDateOrNull(isoTime);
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

    // ---- picker values, display and entry forms -------------------------------------------

    /** The Unix epoch (1 Jan 1970), where the birth-date picker opens when no date is set. */
    @NonNull
    public static Date getEpochDate() {
        return new Date(0L);
    }

    @NonNull
    public static Date fromMillis(long millis) {
        return new Date(millis);
    }

    /** A local date from picker values (month is 0-based, as in Calendar), at midnight. */
    @NonNull
    public static Date createDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.getTime();
    }

    /** A local date and time from picker values (month is 0-based, as in Calendar). */
    @NonNull
    public static Date createDateTime(int year, int month, int day, int hourOfDay, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day, hourOfDay, minute);
        return calendar.getTime();
    }

    /** A picked date (month 0-based) shown in the app's date_format pattern. */
    @NonNull
    public static String formatCalendarDate(@NonNull android.content.Context context, int year, int month, int day) {
        return formatDateWithPattern(context.getString(app.resources.StringIds.date_format), createDate(year, month, day));
    }

    /** A picked date (month 0-based) as "yyyy-MM-dd", the form parseDateOnly and the validators read. */
    @NonNull
    public static String formatCalendarDefault(int year, int month, int day) {
        return String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
    }

    /** Whether the text is a "yyyy-MM-dd" date. */
    public static boolean isValidDateString(@Nullable String date) {
        if (date == null) {
            return false;
        }
        SimpleDateFormat format = newFormat(DATE_ONLY);
        format.setLenient(false);
        try {
            format.parse(date);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    /** Text the user entered or sees, in the given local-time pattern. */
    @NonNull
    public static Date parseDate(@NonNull String pattern, @Nullable String text) throws ParseException {
        if (text == null) {
            throw new ParseException("null date", 0);
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
    }

    /** A stored date (ISO time or "yyyy-MM-dd") as a Joda date-time. */
    @NonNull
    public static org.joda.time.DateTime parseDateTime(@NonNull String date) {
        return org.joda.time.DateTime.parse(date);
    }

    /** The same date in the Thai Buddhist era (543 years on), for the Thai pickers and labels. */
    @NonNull
    public static Date toBuddhistYear(@NonNull Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.YEAR, 543);
        return calendar.getTime();
    }

    // ---- comparisons with now --------------------------------------------------------------

    /**
     * Whether the picked day (month 0-based) is after today: the manual workout entry refuses it
     * (its pickers offer the past 29 days up to now).
     */
    public static boolean isAfterToday(int year, int month, int day) {
        return createDate(year, month, day).after(getEndOfToday());
    }

    /** Whether the picked date and time (month 0-based) is after now: the manual workout entry refuses it. */
    public static boolean isAfterNow(int year, int month, int day, int hourOfDay, int minute) {
        return DateUtils.isFuture(createDateTime(year, month, day, hourOfDay, minute));
    }

    public static long getFutureDaysMillis(int days) {
        return System.currentTimeMillis() + TimeUnit.DAYS.toMillis(days);
    }

    /** The current time cut down to the whole hour. */
    @NonNull
    public static Date truncateToHour() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    @NonNull
    public static Date minusHours(@NonNull Date date, int hours) {
        return new Date(date.getTime() - TimeUnit.HOURS.toMillis(hours));
    }

    /** Hours and minutes as seconds. */
    public static int toSeconds(int hours, int minutes) {
        return (int) (TimeUnit.HOURS.toSeconds(hours) + TimeUnit.MINUTES.toSeconds(minutes));
    }

    // ---- day bounds ------------------------------------------------------------------------

    /** Local midnight of the day of the given instant. */
    public static long getStartOfDayMillis(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return truncateToDay(calendar).getTime();
    }

    /** The given day at the given local time of day, as an ISO UTC time. */
    @NonNull
    public static String formatIsoAtTime(@NonNull Date date, int hourOfDay, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        calendar.set(Calendar.MILLISECOND, 0);
        return formatIsoUtc(calendar.getTime());
    }

    /** The start of the date's day, as an ISO UTC time ("from" bound). */
    @NonNull
    public static String startOfDayIso(@NonNull Date date) {
        return formatIsoUtc(new Date(getStartOfDayMillis(date.getTime())));
    }

    /** The end of the date's day, as an ISO UTC time ("before" bound). */
    @NonNull
    public static String formatEndOfDay(@NonNull Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return formatIsoUtc(toEndOfDay(calendar));
    }

    /** The start of the day after the calendar's day, as an ISO UTC time ("before" bound). */
    @NonNull
    public static String getTomorrowDateString(@NonNull Calendar calendar) {
        Calendar c = (Calendar) calendar.clone();
        c.add(Calendar.DAY_OF_YEAR, 1);
        return formatIsoUtc(truncateToDay(c));
    }

    /** The start of yesterday, as an ISO UTC time ("from" bound). */
    @NonNull
    public static String getYesterdayDate() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, -1);
        return formatIsoUtc(truncateToDay(c));
    }

    /**
     * The instants of the given number of days up to the given one, a day apart, oldest first
     * (the last is the given instant itself).
     */
    @NonNull
    public static long[] getPreviousDayTimes(long millis, int days) {
        long[] times = new long[Math.max(days, 0)];
        for (int i = 0; i < times.length; i++) {
            times[i] = millis - TimeUnit.DAYS.toMillis(times.length - 1 - i);
        }
        return times;
    }

    // ---- request values --------------------------------------------------------------------

    /**
     * A calendar date (the local day and time) in the server's ISO form, so the day the user
     * picked is the day sent whatever the time zone.
     */
    @NonNull
    public static String toApiDateTime(@NonNull Date date) {
        return new SimpleDateFormat(ISO_UTC, Locale.US).format(date);
    }

    /** An instant in the server's ISO UTC form. */
    @NonNull
    public static String toApiTimestamp(@NonNull Date date) {
        return formatIsoUtc(date);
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
