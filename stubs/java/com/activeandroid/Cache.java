// Stand-in for ActiveAndroid 3.1 (com.activeandroid.Cache; the library is not served).
// Part of the working replacement of the app's database layer, see com.activeandroid.ActiveAndroid.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.LruCache;

import com.activeandroid.serializer.CalendarSerializer;
import com.activeandroid.serializer.StringArraySerializer;
import com.activeandroid.serializer.TypeSerializer;
import com.activeandroid.serializer.UtilDateSerializer;
import com.activeandroid.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/** The open database, the table of each model class, the type serializers and the loaded entities. */
public final class Cache {
    public static final int DEFAULT_CACHE_SIZE = 1024;

    private static Context sContext;
    private static DatabaseHelper sDatabaseHelper;
    private static LruCache<String, Model> sEntities;
    private static final Map<Class<? extends Model>, TableInfo> sTableInfos = new HashMap<>();
    private static Collection<TableInfo> sModelTables = new ArrayList<>();
    private static final Map<Class<?>, TypeSerializer> sTypeSerializers = new HashMap<>();
    private static boolean sIsInitialized = false;

    static {
        // Only these three serializers are known here; ActiveAndroid also registers serializers
        // for java.sql.Date and java.io.File, plus any listed in the AA_SERIALIZERS meta-data.
        for (TypeSerializer serializer : new TypeSerializer[]{
                new UtilDateSerializer(), new CalendarSerializer(), new StringArraySerializer()}) {
            sTypeSerializers.put(serializer.getDeserializedType(), serializer);
        }
    }

    private Cache() {
    }

    public static synchronized void initialize(Configuration configuration) {
        // This stub returns early only when it is already initialized with the same context, while
        // ActiveAndroid returns whenever it is already initialized, whatever the context.
        if (sIsInitialized && sContext == configuration.getContext()) {
            Log.v("ActiveAndroid already initialized.");
            return;
        }
        if (sIsInitialized) {
            // another Application instance (each Robolectric test has its own): start over on its database
            dispose();
        }
        sContext = configuration.getContext();
        sModelTables = new ArrayList<>();
        if (configuration.getModelClasses() != null) {
            for (Class<? extends Model> type : configuration.getModelClasses()) {
                sModelTables.add(getTableInfo(type));
            }
        }
        // The entity cache here always holds DEFAULT_CACHE_SIZE entries; ActiveAndroid takes the
        // size from the configuration.
        sEntities = new LruCache<>(DEFAULT_CACHE_SIZE);
        sDatabaseHelper = new DatabaseHelper(configuration);
        openDatabase();
        sIsInitialized = true;
        Log.v("ActiveAndroid initialized successfully.");
    }

    public static synchronized void clear() {
        if (sEntities != null) {
            sEntities.evictAll();
        }
    }

    public static synchronized void dispose() {
        closeDatabase();
        sEntities = null;
        sDatabaseHelper = null;
        sIsInitialized = false;
    }

    public static boolean isInitialized() {
        return sIsInitialized;
    }

    public static synchronized SQLiteDatabase openDatabase() {
        return sDatabaseHelper.getWritableDatabase();
    }

    public static synchronized void closeDatabase() {
        if (sDatabaseHelper != null) {
            sDatabaseHelper.close();
        }
    }

    public static Context getContext() {
        return sContext;
    }

    public static String getIdentifier(Class<? extends Model> type, Long id) {
        return getTableName(type) + "@" + id;
    }

    public static synchronized void addEntity(Model entity) {
        if (sEntities != null && entity.getId() != null) {
            sEntities.put(getIdentifier(entity.getClass(), entity.getId()), entity);
        }
    }

    public static synchronized Model getEntity(Class<? extends Model> type, long id) {
        return sEntities == null ? null : sEntities.get(getIdentifier(type, id));
    }

    public static synchronized void removeEntity(Model entity) {
        if (sEntities != null && entity.getId() != null) {
            sEntities.remove(getIdentifier(entity.getClass(), entity.getId()));
        }
    }

    /** The tables of the configured model classes (the ones the database creates). */
    public static synchronized Collection<TableInfo> getTableInfos() {
        return sModelTables;
    }

    public static synchronized TableInfo getTableInfo(Class<? extends Model> type) {
        TableInfo tableInfo = sTableInfos.get(type);
        // This stub builds and keeps a TableInfo for any model class, registered or not, and keeps
        // it after dispose; ActiveAndroid's lookup gives null for a class it did not register at
        // initialization.
        if (tableInfo == null) {
            tableInfo = new TableInfo(type);
            sTableInfos.put(type, tableInfo);
        }
        return tableInfo;
    }

    public static synchronized TypeSerializer getParserForType(Class<?> type) {
        return sTypeSerializers.get(type);
    }

    public static synchronized String getTableName(Class<? extends Model> type) {
        return getTableInfo(type).getTableName();
    }
}
