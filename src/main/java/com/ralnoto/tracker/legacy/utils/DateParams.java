/*
 * Adds a modified-since window to request parameters and returns the same map it was given,
 * changed in place.
 */
package com.ralnoto.tracker.legacy.utils;

import androidx.annotation.NonNull;

import java.util.Calendar;
import java.util.Map;

public class DateParams {

    public static Map<String, String> addDateParams(Long lastUpdatedTimestamp, @NonNull Map<String, String> params)
    {
        // A zero timestamp leaves the map untouched; a null Long would throw NullPointerException
        // here, because comparing it to 0L unboxes it.
        if (lastUpdatedTimestamp != 0L) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(lastUpdatedTimestamp);
            params.put("modifiedFrom", DateUtils2.formatIsoCalendar(calendar));
            params.put("before", DateUtils2.getTomorrowIso());
        }
        return params;
    }
}
