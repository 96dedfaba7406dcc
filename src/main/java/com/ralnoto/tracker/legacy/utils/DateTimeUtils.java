package com.ralnoto.tracker.legacy.utils;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Calendar;
import java.util.Date;

/**
 * Day arithmetic and display formats for the activity details and last-sync screens; ISO times
 * are read and written as DateUtils does.
 */
public final class DateTimeUtils {

    private static final long DAY_MILLIS = 24L * 60L * 60L * 1000L;

    private DateTimeUtils() {
    }

    @NonNull
    public static String getNowIsoString() {
        return DateUtils.getNowIsoString();
    }

    @Nullable
    public static Date parseDateOrNull(@Nullable String isoTime) {
        return DateUtils.parseDateOrNull(isoTime);
    }

    /**
     * The ISO time as local calendar, or the given default when it cannot be read.
     */
    @NonNull
    public static Calendar parseCalendarOrDefault(@Nullable String isoTime, @NonNull Calendar defaultValue) {
        Date date = DateUtils.parseDateOrNull(isoTime);
        if (date == null) {
            return defaultValue;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    public static boolean isSameDayOfMonth(@NonNull Calendar first, @NonNull Calendar second) {
        return first.get(Calendar.DAY_OF_MONTH) == second.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Whole days from start to end (milliseconds).
     */
    public static int daysBetween(long startMillis, long endMillis) {
        return (int) ((endMillis - startMillis) / DAY_MILLIS);
    }

    /**
     * Local midnight the given number of days ago (0 is today).
     */
    public static long getStartOfDayMillisAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -days);
        return DateUtils.truncateToDay(calendar).getTime();
    }

    /**
     * An ISO time as the device's medium date; an unreadable time is returned as it came.
     */
    @NonNull
    public static String formatDateString(@NonNull Context context, @Nullable String isoTime) {
        Date date = DateUtils.parseDateOrNull(isoTime);
        if (date == null) {
            return isoTime == null ? "" : isoTime;
        }
        return android.text.format.DateFormat.getMediumDateFormat(context).format(date);
    }

    /**
     * A duration in seconds, as DateUtils.formatDurationLocalized.
     */
    @NonNull
    public static String formatDurationResources(@NonNull Resources resources, long seconds) {
        return DateUtils.formatDuration(resources, seconds);
    }
}
