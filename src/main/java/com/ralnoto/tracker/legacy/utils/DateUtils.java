package com.ralnoto.tracker.legacy.utils;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaldatix.mobile.mywellbeing.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date helpers for the API's ISO 8601 times ("2020-05-31T22:00:00Z", UTC) and for showing times
 * and durations to the user.
 */
public final class DateUtils {

    public static final String ISO_UTC = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    /**
     * Accepted on parsing, tried in order: with an offset or Z, with or without milliseconds, and
     * a bare date.
     */
    private static final String[] ISO_PATTERNS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
            "yyyy-MM-dd'T'HH:mm:ssXXX",
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
            ISO_UTC,
            "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd"
    };

    private DateUtils() {
    }

    @NonNull
    private static SimpleDateFormat utcFormat(@NonNull String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        format.setLenient(false);
        return format;
    }

    @NonNull
    public static String formatIsoUtc(@NonNull Date date) {
        return utcFormat(ISO_UTC).format(date);
    }

    @NonNull
    public static String getNowIsoString() {
        return formatIsoUtc(new Date());
    }

    /**
     * The start of tomorrow in local time, as ISO UTC.
     */
    @NonNull
    public static String getTomorrowIso() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 1);
        return formatIsoUtc(truncateToDay(calendar));
    }

    /**
     * Midnight of the calendar's day; the calendar itself is left as it is.
     */
    @NonNull
    public static Date truncateToDay(@NonNull Calendar calendar) {
        Calendar day = (Calendar) calendar.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTime();
    }

    public static boolean isFuture(@Nullable Date date) {
        return date != null && date.after(new Date());
    }

    /**
     * Parses an ISO time; null when it is missing or has no known form.
     */
    @Nullable
    public static Date parseDateOrNull(@Nullable String isoTime) {
        if (isoTime == null || isoTime.isEmpty()) {
            return null;
        }
        for (String pattern : ISO_PATTERNS) {
            try {
                return utcFormat(pattern).parse(isoTime);
            } catch (ParseException | IllegalArgumentException ignored) {
                // next form
            }
        }
        return null;
    }

    /**
     * Like parseDateOrNull, but an unreadable time counts as the epoch, so it sorts first.
     */
    @NonNull
    public static Date parseDate(@Nullable String isoTime) {
        Date date = parseDateOrNull(isoTime);
        return date != null ? date : new Date(0);
    }

    /**
     * An ISO time as local date and time ("12 Mar 2021, 14:05"); an unreadable time is returned as
     * it came.
     */
    @NonNull
    public static String formatDateRange(@Nullable String isoTime) {
        Date date = parseDateOrNull(isoTime);
        if (date == null) {
            return isoTime == null ? "" : isoTime;
        }
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, Locale.getDefault()).format(date);
    }

    /**
     * A duration in seconds as hours and minutes ("1 h 05 min") or minutes alone ("45 min").
     */
    @NonNull
    public static String formatDurationLocalized(@NonNull Context context, long seconds) {
        return formatDuration(context.getResources(), seconds);
    }

    @NonNull
    static String formatDuration(@NonNull Resources resources, long seconds) {
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        if (hours > 0) {
            return resources.getString(R.string.coreutil_duration_hours_minutes, hours, minutes);
        }
        return resources.getString(R.string.coreutil_duration_minutes, minutes);
    }
}
