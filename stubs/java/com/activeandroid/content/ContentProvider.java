// Stand-in for ActiveAndroid 3.1 (com.activeandroid.content.ContentProvider; the library is not served).
// Part of the working replacement of the app's database layer, see com.activeandroid.ActiveAndroid.
package com.activeandroid.content;

import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.util.SparseArray;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Cache;
import com.activeandroid.Configuration;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves the model tables as content://&lt;package name&gt;/&lt;table name, lower case&gt;[/&lt;id&gt;]
 * (declared in the manifest with the package name as authority); the models' saves and deletes
 * notify these URIs, which is what the app's CursorLoaders watch.
 */
public class ContentProvider extends android.content.ContentProvider {
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    private static final SparseArray<Class<? extends Model>> TYPE_CODES = new SparseArray<>();
    private static String sAuthority;

    @Override
    public boolean onCreate() {
        ActiveAndroid.initialize(getConfiguration());
        sAuthority = getAuthority();
        final List<TableInfo> tableInfos = new ArrayList<>(Cache.getTableInfos());
        for (int i = 0; i < tableInfos.size(); i++) {
            final TableInfo tableInfo = tableInfos.get(i);
            final int tableKey = (i * 2) + 1;
            final int itemKey = (i * 2) + 2;
            URI_MATCHER.addURI(sAuthority, tableInfo.getTableName().toLowerCase(), tableKey);
            TYPE_CODES.put(tableKey, tableInfo.getType());
            URI_MATCHER.addURI(sAuthority, tableInfo.getTableName().toLowerCase() + "/#", itemKey);
            TYPE_CODES.put(itemKey, tableInfo.getType());
        }
        return true;
    }

    protected String getAuthority() {
        return getContext().getPackageName();
    }

    protected Configuration getConfiguration() {
        return new Configuration.Builder(getContext()).create();
    }

    @Override
    public String getType(Uri uri) {
        final int match = URI_MATCHER.match(uri);
        if (match < 0) {
            return null;
        }
        final Class<? extends Model> type = TYPE_CODES.get(match);
        return (match % 2 == 0 ? "vnd.android.cursor.item" : "vnd.android.cursor.dir")
                + "/vnd." + sAuthority + "." + Cache.getTableName(type);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        final Class<? extends Model> type = getModelType(uri);
        final Long id = Cache.openDatabase().insert(Cache.getTableName(type), null, values);
        if (id > 0) {
            Uri retUri = createUri(type, id);
            notifyChange(retUri);
            return retUri;
        }
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        final Class<? extends Model> type = getModelType(uri);
        final int count = Cache.openDatabase().update(Cache.getTableName(type), values, selection, selectionArgs);
        notifyChange(uri);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        final Class<? extends Model> type = getModelType(uri);
        final int count = Cache.openDatabase().delete(Cache.getTableName(type), selection, selectionArgs);
        notifyChange(uri);
        return count;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        final Class<? extends Model> type = getModelType(uri);
        final Cursor cursor = Cache.openDatabase().query(Cache.getTableName(type), projection, selection,
                selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    /** content://&lt;authority&gt;/&lt;table&gt;[/id]; before the provider has started, the app's package name is the authority. */
    public static Uri createUri(Class<? extends Model> type, Long id) {
        final StringBuilder uri = new StringBuilder("content://");
        uri.append(sAuthority != null ? sAuthority : Cache.getContext().getPackageName());
        uri.append('/').append(Cache.getTableName(type).toLowerCase());
        if (id != null) {
            uri.append('/').append(id);
        }
        return Uri.parse(uri.toString());
    }

    private Class<? extends Model> getModelType(Uri uri) {
        final int code = URI_MATCHER.match(uri);
        if (code != UriMatcher.NO_MATCH) {
            return TYPE_CODES.get(code);
        }
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }
}
