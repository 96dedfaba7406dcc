/*
 * Shared base for ActiveAndroid models, holding the column-name constants its subclasses use and
 * two helpers that reach private fields of ActiveAndroid's Model through reflection. getTableName
 * reads the model's table info to return its table name. saveWithoutNotifyingContentResolver reads
 * the row id and table info, turns each mapped field into a ContentValues entry, then inserts when
 * there is no id yet or updates the row with that id, writing a new id back into Model. If reading
 * those private fields fails, it falls back to save().
 */
package com.ralnoto.tracker.legacy.model.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.Nullable;

import com.activeandroid.Cache;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;
import com.activeandroid.serializer.TypeSerializer;
import com.activeandroid.util.Log;
import com.activeandroid.util.ReflectionUtils;
import com.ralnoto.tracker.legacy.utils.AppLog;

import java.lang.reflect.Field;

public abstract class BaseFenveriaModel extends Model {

    public static final String COL_ID = "_id";
    public static final String COL_KEY = "KEY";
    public static final String COL_NAME = "Name";
    public static final String COL_KIND = "Kind";
    public static final String COL_SELF_HREF = "SelfHref";
    public static final String COL_RELATION = "Relation";
    public static final String COL_MEDIA_HREF = "MediaHref";
    public static final String COL_TIME = "Time";
    public static final String COL_END_TIME = "EndTime";
    public static final String COL_MODIFICATION_TIME = "ModificationTime";
    public static final String COL_EXPIRATION_TIME = "ExpirationTime";
    public static final String COL_VALID = "Valid";
    public static final String COL_SYNCED = "Synced";
    public static final String COL_FENVERIA_ID = "FenveriaId";
    public static final String COL_DELETED = "Deleted";

    public static final int COLUMN_NOT_EXIST = -1;

    /**
     * Returns the associated table name in database for Model.
     *
     * @param entity Entity to get database table for.
     * @return the associated table name for Model or null if not found
     */
    @Nullable
    public static String getTableName(Model entity) {
        try {
            // mTableInfo is private in Model, so it is read by name through reflection; any
            // failure, including a null table info, is caught below and gives null.
            Field field = Model.class.getDeclaredField("mTableInfo");
            field.setAccessible(true);

            TableInfo mTableInfo = (TableInfo) field.get(entity);

            return mTableInfo.getTableName();
        } catch (Exception e) {
            AppLog.logException(e);
        }
        return null;
    }

    /**
     * This is adaptation (clone) of {@link Model#save()}, with the only difference -
     * it will not call 'notifyChanged()' for database.
     *
     * @return - the same as {@link Model#save()}
     */
    public Long saveWithoutNotifyingContentResolver()
    {
        Field fm1, fm2;
        Long mId;
        TableInfo mTableInfo;

        try {
            // Both fields must be read before anything is written: mId decides between insert and
            // update, and mTableInfo supplies the fields, column names and table.
            fm1 = Model.class.getDeclaredField("mId");
            fm2 = Model.class.getDeclaredField("mTableInfo");
            fm1.setAccessible(true);
            fm2.setAccessible(true);

            mId = (Long) fm1.get(this);
            mTableInfo = (TableInfo) fm2.get(this);
        } catch (Exception e) {
            AppLog.logException(e);
            // In case of anything, we still return super-method
            return save();
        }

        try {
            final SQLiteDatabase db = Cache.openDatabase();
            final ContentValues values = new ContentValues();

            // One ContentValues entry is built per mapped field; a field whose type matches none
            // of the branches below gets no entry, so an insert leaves that column at its default
            // and an update leaves it unchanged.
            for (Field field : mTableInfo.getFields()) {
                final String fieldName = mTableInfo.getColumnName(field);
                Class<?> fieldType = field.getType();

                field.setAccessible(true);

                try {
                    Object value = field.get(this);

                    if (value != null) {
                        // A registered serializer replaces both the value and its type: a
                        // serializer whose serialized type is Long, for example, makes the Long
                        // branch below store the result. A null result is stored as SQL NULL.
                        final TypeSerializer typeSerializer = Cache.getParserForType(fieldType);
                        if (typeSerializer != null) {
                            // serialize data
                            value = typeSerializer.serialize(value);
                            // set new object type
                            if (value != null) {
                                fieldType = value.getClass();
                                // A mismatch is only logged; the value's own class still picks the
                                // branch below.
                                if (!fieldType.equals(typeSerializer.getSerializedType())) {
                                    Log.w(String.format("TypeSerializer returned wrong type: expected a %s but got a %s",
                                            typeSerializer.getSerializedType(), fieldType));
                                }
                            }
                        }
                    }

                    // Load up appropriate data type
                    if (value == null) {
                        values.putNull(fieldName);
                    } else if (fieldType.equals(Byte.class) || fieldType.equals(byte.class)) {
                        values.put(fieldName, (Byte) value);
                    } else if (fieldType.equals(Short.class) || fieldType.equals(short.class)) {
                        values.put(fieldName, (Short) value);
                    } else if (fieldType.equals(Integer.class) || fieldType.equals(int.class)) {
                        values.put(fieldName, (Integer) value);
                    } else if (fieldType.equals(Long.class) || fieldType.equals(long.class)) {
                        values.put(fieldName, (Long) value);
                    } else if (fieldType.equals(Float.class) || fieldType.equals(float.class)) {
                        values.put(fieldName, (Float) value);
                    } else if (fieldType.equals(Double.class) || fieldType.equals(double.class)) {
                        values.put(fieldName, (Double) value);
                    } else if (fieldType.equals(Boolean.class) || fieldType.equals(boolean.class)) {
                        values.put(fieldName, (Boolean) value);
                    } else if (fieldType.equals(Character.class) || fieldType.equals(char.class)) {
                        values.put(fieldName, value.toString());
                    } else if (fieldType.equals(String.class)) {
                        values.put(fieldName, value.toString());
                    } else if (fieldType.equals(Byte[].class) || fieldType.equals(byte[].class)) {
                        values.put(fieldName, (byte[]) value);
                    } else if (ReflectionUtils.isModel(fieldType)) {
                        // A related model is stored as its row id, which is null if that model has
                        // not been saved yet.
                        values.put(fieldName, ((Model) value).getId());
                    } else if (ReflectionUtils.isSubclassOf(fieldType, Enum.class)) {
                        // Enums are stored by constant name, so renaming a constant changes what
                        // is written, and the new name no longer matches rows already stored.
                        values.put(fieldName, ((Enum<?>) value).name());
                    }
                } catch (IllegalArgumentException e) {
                    // A field that cannot be read is logged and skipped, and the loop goes on with
                    // the next field.
                    Log.e(e.getClass().getName(), e);
                } catch (IllegalAccessException e) {
                    Log.e(e.getClass().getName(), e);
                }
            }

            if (mId == null) {
                // SQLiteDatabase.insert returns the new row id, or -1 if the row could not be
                // inserted; either way that value becomes this model's id.
                mId = db.insert(mTableInfo.getTableName(), null, values);
                try {
                    // Writing the id back into Model means the next save of this object takes the
                    // update branch instead of inserting again.
                    fm1.set(this, mId);
                } catch (IllegalAccessException e) {
                    AppLog.logException(e);
                }
            }
            else
            {
                // The where clause matches the id column to this model's id, for example "_id=42"
                // when the table's id column is _id, so only that row is rewritten.
                db.update(mTableInfo.getTableName(), values, mTableInfo.getIdName() + "=" + mId, null);
            }
        } catch (Exception e) {
            // Database errors are logged and passed on to the caller, as Model.save() does.
            AppLog.logException(e);
            throw new RuntimeException(e);
        }

        return mId;
    }
}
