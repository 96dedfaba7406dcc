/*
 * Turns the rows of a cursor that has "BPM" and "Time" columns into one list of optional chart
 * points, which the Observable emits once. Each row yields one entry, and a row whose time fails
 * to parse yields an empty entry instead of being dropped.
 */
package com.ralnoto.tracker.legacy.utils;

import android.database.Cursor;

import com.ralnoto.tracker.legacy.holders.CursorIterable;
import com.ralnoto.tracker.legacy.model.ChartDataPoint;

import io.reactivex.Observable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HeartRateLoader {
    public static Observable<List<OptionalValue<ChartDataPoint>>> getChartPoints(final Cursor cursor) {
        int bpmIndex = cursor.getColumnIndex("BPM");
        int dateIndex = cursor.getColumnIndex("Time");

        // If either column is missing, nothing is emitted, not even an empty list.
        if(bpmIndex == -1 || dateIndex == -1){
            return Observable.empty();
        }
        final SimpleDateFormat format = DateUtils2.newFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        return Observable.fromIterable(CursorIterable.wrap(cursor))
                .map(row -> {
                    Date date;
                    try {
                        // The mapped row value is unused, and both fields are read from the shared
                        // cursor at its current position.
                        date = format.parse(cursor.getString(dateIndex));
                    } catch (ParseException e) {
                        AppLog.logException(e);
                        date = null;
                    }
                    if (date != null) {
                        return new OptionalValue<>(new ChartDataPoint(cursor.getInt(bpmIndex), date.getTime()));
                    }
                    else {
                        return new OptionalValue<ChartDataPoint>();
                    }
                })
                .toList()
                .toObservable();
    }

}
