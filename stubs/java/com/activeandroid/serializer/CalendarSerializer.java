// Stand-in for ActiveAndroid 3.1 (com.activeandroid.serializer.CalendarSerializer; the library is not served).
// Part of the working replacement of the app's database layer, see com.activeandroid.ActiveAndroid.
package com.activeandroid.serializer;

import java.util.Calendar;

/** java.util.Calendar columns are stored as epoch milliseconds (INTEGER). */
public final class CalendarSerializer extends TypeSerializer {
    public Class<?> getDeserializedType() {
        return Calendar.class;
    }

    public Class<?> getSerializedType() {
        return Long.class;
    }

    public Long serialize(Object data) {
        return data == null ? null : ((Calendar) data).getTimeInMillis();
    }

    public Calendar deserialize(Object data) {
        if (data == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis((Long) data);
        return calendar;
    }
}
