// Stand-in for ActiveAndroid 3.1 (com.activeandroid.DatabaseHelper; the library is not served).
// Part of the working replacement of the app's database layer, see com.activeandroid.ActiveAndroid.
package com.activeandroid;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.activeandroid.annotation.Column;
import com.activeandroid.serializer.TypeSerializer;
import com.activeandroid.util.Log;
import com.activeandroid.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Opens the database and creates a table (CREATE TABLE IF NOT EXISTS) and its indexes for each
 * configured model, on creation and on each version upgrade; foreign keys are switched on.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Configuration configuration) {
        // Unlike ActiveAndroid's helper, this one does not first copy a prepackaged database file
        // of the same name from the app's assets.
        super(configuration.getContext(), configuration.getDatabaseName(), null, configuration.getDatabaseVersion());
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        if (!db.isReadOnly()) {
            db.execSQL("PRAGMA foreign_keys=ON;");
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // This only adds tables and indexes that are missing. ActiveAndroid, on create and on
        // upgrade, also runs the SQL scripts in assets/migrations whose version is above the old
        // version and up to the new one.
        createTables(db);
    }

    private static void createTables(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            for (TableInfo tableInfo : Cache.getTableInfos()) {
                String sql = createTableDefinition(tableInfo);
                Log.v(sql);
                db.execSQL(sql);
                for (String index : createIndexDefinitions(tableInfo)) {
                    db.execSQL(index);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The SQLite type of a Java field type (after its serializer, if any); null when unmapped. */
    static String sqlType(Class<?> type) {
        TypeSerializer serializer = Cache.getParserForType(type);
        if (serializer != null) {
            type = serializer.getSerializedType();
        }
        if (type == byte.class || type == Byte.class || type == short.class || type == Short.class
                || type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class || ReflectionUtils.isModel(type)) {
            return "INTEGER";
        } else if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        } else if (type == char.class || type == Character.class || type == String.class || type.isEnum()) {
            return "TEXT";
        } else if (type == byte[].class || type == Byte[].class) {
            return "BLOB";
        }
        return null;
    }

    static String createTableDefinition(TableInfo tableInfo) {
        List<String> definitions = new ArrayList<>();
        Map<String, List<String>> uniqueGroups = new LinkedHashMap<>();
        Map<String, Column.ConflictAction> uniqueConflicts = new LinkedHashMap<>();
        for (Field field : tableInfo.getFields()) {
            String name = tableInfo.getColumnName(field);
            String type = sqlType(field.getType());
            if (type == null) {
                Log.e("No type mapping for: " + field.getType());
                continue;
            }
            StringBuilder definition = new StringBuilder(name).append(' ').append(type);
            // Here @Column adds no length and no NOT NULL clause. ActiveAndroid appends "(length)"
            // when a length is set, and "NOT NULL ON CONFLICT" with the onNullConflict action when
            // notNull is set.
            Column column = field.getAnnotation(Column.class);
            if (name.equals(tableInfo.getIdName())) {
                definition.append(" PRIMARY KEY AUTOINCREMENT");
            } else if (column != null) {
                if (column.unique()) {
                    definition.append(" UNIQUE ON CONFLICT ").append(column.onUniqueConflict());
                }
                String[] groups = column.uniqueGroups();
                Column.ConflictAction[] actions = column.onUniqueConflicts();
                if (groups.length == actions.length) {
                    for (int i = 0; i < groups.length; i++) {
                        if (TextUtils.isEmpty(groups[i])) {
                            continue;
                        }
                        List<String> columns = uniqueGroups.get(groups[i]);
                        if (columns == null) {
                            columns = new ArrayList<>();
                            uniqueGroups.put(groups[i], columns);
                        }
                        columns.add(name);
                        uniqueConflicts.put(groups[i], actions[i]);
                    }
                }
                if (ReflectionUtils.isModel(field.getType())) {
                    @SuppressWarnings("unchecked")
                    TableInfo referenced = Cache.getTableInfo((Class<? extends Model>) field.getType());
                    definition.append(" REFERENCES ").append(referenced.getTableName())
                            .append('(').append(referenced.getIdName()).append(')')
                            .append(" ON DELETE ").append(column.onDelete().toString().replace('_', ' '))
                            .append(" ON UPDATE ").append(column.onUpdate().toString().replace('_', ' '));
                }
            }
            definitions.add(definition.toString());
        }
        for (Map.Entry<String, List<String>> group : uniqueGroups.entrySet()) {
            definitions.add("UNIQUE (" + TextUtils.join(", ", group.getValue()) + ") ON CONFLICT "
                    + uniqueConflicts.get(group.getKey()));
        }
        return "CREATE TABLE IF NOT EXISTS " + tableInfo.getTableName()
                + " (" + TextUtils.join(", ", definitions) + ");";
    }

    static List<String> createIndexDefinitions(TableInfo tableInfo) {
        List<String> indexes = new ArrayList<>();
        for (Field field : tableInfo.getFields()) {
            Column column = field.getAnnotation(Column.class);
            if (column != null && column.index()) {
                String name = tableInfo.getColumnName(field);
                indexes.add("CREATE INDEX IF NOT EXISTS index_" + tableInfo.getTableName() + "_" + name
                        + " ON " + tableInfo.getTableName() + "(" + name + ");");
            }
        }
        return indexes;
    }
}
