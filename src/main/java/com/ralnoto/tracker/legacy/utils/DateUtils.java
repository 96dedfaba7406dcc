package com.ralnoto.tracker.legacy.utils;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaldatix.mobile.mywellbeing.R;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers for the API's ISO 8601 times ("2020-05-31T22:00:00Z", UTC; read and written by
 * DateUtils2) and for showing times and durations to the user.
 */
public final class DateUtils {

    private DateUtils() {
    }

    @NonNull
    public static String formatIsoUtc(@NonNull Date date) {
        return DateUtils2.formatIsoUtc(date);
    }

    @NonNull
    public static String getNowIsoString() {
        return DateUtils2.getNowIsoString();
    }

    /**
     * The start of tomorrow in local time, as ISO UTC.
     */
    @NonNull
    public static String getTomorrowIso() {
        return DateUtils2.getTomorrowIso();
    }

    /**
     * Midnight of the calendar's day; the calendar itself is left as it is.
     */
    @NonNull
    public static Date truncateToDay(@NonNull Calendar calendar) {
        return DateUtils2.truncateToDay(calendar);
    }

    public static boolean isFuture(@Nullable Date date) {
        return date != null && date.after(new Date());
    }

    /**
     * Parses an ISO time; null when it is missing or unreadable.
     */
    @Nullable
    public static Date parseDateOrNull(@Nullable String isoTime) {
        return DateUtils2.parseDateOrNull(isoTime);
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
    public static String formatDateTime(@Nullable String isoTime) {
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
