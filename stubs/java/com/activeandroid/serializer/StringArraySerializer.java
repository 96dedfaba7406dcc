// Part of the ActiveAndroid stand-in (com.activeandroid; the library is not served). Not an ActiveAndroid
// class: the app's models declare String[] columns (CatalogActivity.WorkoutValues, DBSleep.Sources) and the
// serializer the app registered for them is not in the tree, so the replacement registers this one.
package com.activeandroid.serializer;

import org.json.JSONArray;
import org.json.JSONException;

/** String[] columns are stored as a JSON array text (TEXT). */
public final class StringArraySerializer extends TypeSerializer {
    public Class<?> getDeserializedType() {
        return String[].class;
    }

    public Class<?> getSerializedType() {
        return String.class;
    }

    public String serialize(Object data) {
        if (data == null) {
            return null;
        }
        JSONArray array = new JSONArray();
        for (String s : (String[]) data) {
            array.put(s);
        }
        return array.toString();
    }

    public String[] deserialize(Object data) {
        if (data == null) {
            return null;
        }
        try {
            JSONArray array = new JSONArray((String) data);
            String[] values = new String[array.length()];
            for (int i = 0; i < values.length; i++) {
                values[i] = array.isNull(i) ? null : array.getString(i);
            }
            return values;
        } catch (JSONException e) {
            throw new IllegalArgumentException("Not a stored string array: " + data, e);
        }
    }
}
