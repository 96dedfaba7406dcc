// Stand-in for ActiveAndroid 3.1 (com.activeandroid.serializer.UtilDateSerializer; the library is not served).
// Part of the working replacement of the app's database layer, see com.activeandroid.ActiveAndroid.
package com.activeandroid.serializer;

import java.util.Date;

/** java.util.Date columns are stored as epoch milliseconds (INTEGER). */
public final class UtilDateSerializer extends TypeSerializer {
    public Class<?> getDeserializedType() {
        return Date.class;
    }

    public Class<?> getSerializedType() {
        return Long.class;
    }

    public Long serialize(Object data) {
        return data == null ? null : ((Date) data).getTime();
    }

    public Date deserialize(Object data) {
        return data == null ? null : new Date((Long) data);
    }
}
