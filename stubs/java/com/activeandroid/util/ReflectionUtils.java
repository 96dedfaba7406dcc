// Stand-in for ActiveAndroid 3.1 (com.activeandroid.util.ReflectionUtils; the library is not served).
// Part of the working replacement of the app's database layer, see com.activeandroid.ActiveAndroid.
package com.activeandroid.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class ReflectionUtils {
    private ReflectionUtils() {
    }

    public static boolean isModel(Class<?> type) {
        return isSubclassOf(type, Model.class) && !java.lang.reflect.Modifier.isAbstract(type.getModifiers());
    }

    public static boolean isSubclassOf(Class<?> type, Class<?> superClass) {
        for (Class<?> c = type.getSuperclass(); c != null; c = c.getSuperclass()) {
            if (c.equals(superClass)) {
                return true;
            }
        }
        return false;
    }

    /** The @Column fields of type and of its superclasses up to Model, superclass fields first. */
    public static List<Field> getDeclaredColumnFields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && !c.equals(Model.class); c = c.getSuperclass()) {
            List<Field> own = new ArrayList<>();
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Column.class)) {
                    own.add(field);
                }
            }
            fields.addAll(0, own);
        }
        return fields;
    }

    /** A meta-data value of the application's manifest entry, as text; null when absent. */
    public static String getMetaData(Context context, String name) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData != null ? metaData.get(name) : null;
            return value != null ? value.toString() : null;
        } catch (Exception e) {
            Log.e("Failed to read meta-data " + name, e);
            return null;
        }
    }
}
