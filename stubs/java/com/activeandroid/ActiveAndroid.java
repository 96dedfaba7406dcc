// Stand-in for ActiveAndroid 3.1 (com.activeandroid.ActiveAndroid; the library, com.michaelpardo:activeandroid,
// is not served). This package is a small working replacement of the app's database layer: the app's
// @Table models are really saved, loaded, queried and deleted in Android's SQLite. Model classes come
// from the manifest meta-data AA_MODELS (comma-separated class names), database name and version from
// AA_DB_NAME / AA_DB_VERSION; there is no APK scan, no migration scripts and no join DSL.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.util.Log;

public final class ActiveAndroid {
    private ActiveAndroid() {
    }

    public static void initialize(Context context) {
        initialize(new Configuration.Builder(context).create());
    }

    public static void initialize(Configuration configuration) {
        Cache.initialize(configuration);
    }

    public static void clearCache() {
        Cache.clear();
    }

    public static void dispose() {
        Cache.dispose();
    }

    public static void setLoggingEnabled(boolean enabled) {
        Log.setEnabled(enabled);
    }

    public static SQLiteDatabase getDatabase() {
        return Cache.openDatabase();
    }

    public static void beginTransaction() {
        Cache.openDatabase().beginTransaction();
    }

    public static void endTransaction() {
        Cache.openDatabase().endTransaction();
    }

    public static void setTransactionSuccessful() {
        Cache.openDatabase().setTransactionSuccessful();
    }
}
