// Stand-in for ActiveAndroid 3.1 (com.activeandroid.TableInfo; the library is not served).
// Part of the working replacement of the app's database layer, see com.activeandroid.ActiveAndroid.
package com.activeandroid;

import android.text.TextUtils;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What a Model class maps to: its table (from @Table, else the simple class name), its id column
 * (Model's own mId field, named by @Table.id) and its @Column fields with their column names.
 */
public final class TableInfo {
    private final Class<? extends Model> mType;
    private final String mTableName;
    private final String mIdName;
    private final Map<Field, String> mColumnNames = new LinkedHashMap<>();

    public TableInfo(Class<? extends Model> type) {
        mType = type;
        final Table tableAnnotation = type.getAnnotation(Table.class);
        if (tableAnnotation != null) {
            mTableName = tableAnnotation.name();
            mIdName = tableAnnotation.id();
        } else {
            mTableName = type.getSimpleName();
            mIdName = Table.DEFAULT_ID_NAME;
        }
        try {
            mColumnNames.put(Model.class.getDeclaredField("mId"), mIdName);
        } catch (NoSuchFieldException e) {
            throw new IllegalStateException(e);
        }
        for (Field field : ReflectionUtils.getDeclaredColumnFields(type)) {
            String columnName = field.getAnnotation(Column.class).name();
            mColumnNames.put(field, TextUtils.isEmpty(columnName) ? field.getName() : columnName);
        }
    }

    public Class<? extends Model> getType() {
        return mType;
    }

    public String getTableName() {
        return mTableName;
    }

    public String getIdName() {
        return mIdName;
    }

    /** The id field first, then the @Column fields. */
    public Collection<Field> getFields() {
        return mColumnNames.keySet();
    }

    public String getColumnName(Field field) {
        return mColumnNames.get(field);
    }
}
