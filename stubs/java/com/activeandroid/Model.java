// Stand-in for ActiveAndroid 3.1 (com.activeandroid.Model; the library is not served).
// Part of the working replacement of the app's database layer, see com.activeandroid.ActiveAndroid.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.content.ContentProvider;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.serializer.TypeSerializer;
import com.activeandroid.util.Log;
import com.activeandroid.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.util.List;

/**
 * A row of the model's table. The private fields mId and mTableInfo keep ActiveAndroid's names:
 * the app reads and writes them by reflection.
 */
@SuppressWarnings("unchecked")
public abstract class Model {
    private static final int HASH_PRIME = 739;

    private Long mId = null;
    private final TableInfo mTableInfo;
    private final String idName;

    public Model() {
        mTableInfo = Cache.getTableInfo(getClass());
        idName = mTableInfo.getIdName();
    }

    public final Long getId() {
        return mId;
    }

    public final void delete() {
        Cache.openDatabase().delete(mTableInfo.getTableName(), idName + "=?", new String[]{getId().toString()});
        Cache.removeEntity(this);
        Cache.getContext().getContentResolver()
                .notifyChange(ContentProvider.createUri(mTableInfo.getType(), mId), null);
    }

    /** Inserts the row (the new id is kept) or, once it has an id, updates it; returns the id (-1 on a failed insert). */
    public final Long save() {
        final SQLiteDatabase db = Cache.openDatabase();
        final ContentValues values = new ContentValues();
        for (Field field : mTableInfo.getFields()) {
            final String fieldName = mTableInfo.getColumnName(field);
            Class<?> fieldType = field.getType();
            field.setAccessible(true);
            try {
                Object value = field.get(this);
                if (value != null) {
                    final TypeSerializer typeSerializer = Cache.getParserForType(fieldType);
                    if (typeSerializer != null) {
                        value = typeSerializer.serialize(value);
                        if (value != null) {
                            fieldType = value.getClass();
                        }
                    }
                }
                if (DatabaseHelper.sqlType(field.getType()) == null) {
                    continue;
                }
                putValue(values, fieldName, fieldType, value);
            } catch (IllegalAccessException e) {
                Log.e(e.getClass().getName(), e);
            }
        }
        if (mId == null) {
            mId = db.insert(mTableInfo.getTableName(), null, values);
        } else {
            db.update(mTableInfo.getTableName(), values, idName + "=?", new String[]{mId.toString()});
        }
        Cache.getContext().getContentResolver()
                .notifyChange(ContentProvider.createUri(mTableInfo.getType(), mId), null);
        return mId;
    }

    private static void putValue(ContentValues values, String name, Class<?> type, Object value) {
        if (value == null) {
            values.putNull(name);
        } else if (type == Byte.class || type == byte.class) {
            values.put(name, (Byte) value);
        } else if (type == Short.class || type == short.class) {
            values.put(name, (Short) value);
        } else if (type == Integer.class || type == int.class) {
            values.put(name, (Integer) value);
        } else if (type == Long.class || type == long.class) {
            values.put(name, (Long) value);
        } else if (type == Float.class || type == float.class) {
            values.put(name, (Float) value);
        } else if (type == Double.class || type == double.class) {
            values.put(name, (Double) value);
        } else if (type == Boolean.class || type == boolean.class) {
            values.put(name, (Boolean) value);
        } else if (type == Character.class || type == char.class || type == String.class) {
            values.put(name, value.toString());
        } else if (type == byte[].class) {
            values.put(name, (byte[]) value);
        } else if (ReflectionUtils.isModel(type)) {
            values.put(name, ((Model) value).getId());
        } else if (type.isEnum()) {
            values.put(name, ((Enum<?>) value).name());
        }
    }

    public static void delete(Class<? extends Model> type, long id) {
        TableInfo tableInfo = Cache.getTableInfo(type);
        new Delete().from(type).where(tableInfo.getIdName() + "=?", id).execute();
    }

    public static <T extends Model> T load(Class<T> type, long id) {
        TableInfo tableInfo = Cache.getTableInfo(type);
        return new Select().from(type).where(tableInfo.getIdName() + "=?", id).executeSingle();
    }

    /** Fills the fields from the cursor's current row (columns matched by name). */
    public final void loadFromCursor(Cursor cursor) {
        for (Field field : mTableInfo.getFields()) {
            final String fieldName = mTableInfo.getColumnName(field);
            Class<?> fieldType = field.getType();
            final int columnIndex = cursor.getColumnIndex(fieldName);
            if (columnIndex < 0) {
                continue;
            }
            field.setAccessible(true);
            try {
                boolean columnIsNull = cursor.isNull(columnIndex);
                TypeSerializer typeSerializer = Cache.getParserForType(fieldType);
                Object value = null;
                if (typeSerializer != null) {
                    fieldType = typeSerializer.getSerializedType();
                }
                if (columnIsNull) {
                    value = null;
                } else if (fieldType == Byte.class || fieldType == byte.class) {
                    value = (byte) cursor.getInt(columnIndex);
                } else if (fieldType == Short.class || fieldType == short.class) {
                    value = cursor.getShort(columnIndex);
                } else if (fieldType == Integer.class || fieldType == int.class) {
                    value = cursor.getInt(columnIndex);
                } else if (fieldType == Long.class || fieldType == long.class) {
                    value = cursor.getLong(columnIndex);
                } else if (fieldType == Float.class || fieldType == float.class) {
                    value = cursor.getFloat(columnIndex);
                } else if (fieldType == Double.class || fieldType == double.class) {
                    value = cursor.getDouble(columnIndex);
                } else if (fieldType == Boolean.class || fieldType == boolean.class) {
                    value = cursor.getInt(columnIndex) != 0;
                } else if (fieldType == Character.class || fieldType == char.class) {
                    value = cursor.getString(columnIndex).charAt(0);
                } else if (fieldType == String.class) {
                    value = cursor.getString(columnIndex);
                } else if (fieldType == byte[].class) {
                    value = cursor.getBlob(columnIndex);
                } else if (ReflectionUtils.isModel(fieldType)) {
                    final long entityId = cursor.getLong(columnIndex);
                    final Class<? extends Model> entityType = (Class<? extends Model>) fieldType;
                    Model entity = Cache.getEntity(entityType, entityId);
                    value = entity != null ? entity : load(entityType, entityId);
                } else if (fieldType.isEnum()) {
                    value = Enum.valueOf((Class<Enum>) fieldType, cursor.getString(columnIndex));
                }
                if (typeSerializer != null && !columnIsNull) {
                    value = typeSerializer.deserialize(value);
                }
                // This stub writes null into an object field whose column is NULL. ActiveAndroid
                // sets a field only when the value read is not null, so there such a field keeps
                // its earlier value.
                if (value != null || !field.getType().isPrimitive()) {
                    field.set(this, value);
                }
            } catch (IllegalAccessException | IllegalArgumentException e) {
                Log.e(e.getClass().getName(), e);
            }
        }
        if (mId != null) {
            Cache.addEntity(this);
        }
    }

    /** The rows of type whose column foreignKey refers to this row. */
    protected final <T extends Model> List<T> getMany(Class<T> type, String foreignKey) {
        return new Select().from(type).where(Cache.getTableName(type) + "." + foreignKey + "=?", getId()).execute();
    }

    @Override
    public String toString() {
        return mTableInfo.getTableName() + "@" + getId();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Model && this.mId != null) {
            final Model other = (Model) obj;
            return this.mId.equals(other.mId)
                    && this.mTableInfo.getTableName().equals(other.mTableInfo.getTableName());
        }
        return this == obj;
    }

    @Override
    public int hashCode() {
        int hash = HASH_PRIME;
        hash += HASH_PRIME * (mId == null ? super.hashCode() : mId.hashCode());
        hash += HASH_PRIME * mTableInfo.getTableName().hashCode();
        return hash;
    }
}
