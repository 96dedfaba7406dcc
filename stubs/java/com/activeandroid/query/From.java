// Stand-in for ActiveAndroid 3.1 (com.activeandroid.query.From; the library is not served).
// Part of the working replacement of the app's database layer, see com.activeandroid.ActiveAndroid.
package com.activeandroid.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.Cache;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;
import com.activeandroid.content.ContentProvider;
import com.activeandroid.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The FROM part of a Select or Delete, with its clauses. where/and chain with AND, or with OR;
 * the values for the '?' of a clause are bound as arguments (a Boolean as 1/0, anything else as
 * its text), never written into the SQL.
 */
public final class From implements Sqlable {
    private final Sqlable mQueryBase;
    private final Class<? extends Model> mType;
    private final StringBuilder mWhere = new StringBuilder();
    private String mGroupBy;
    private String mOrderBy;
    private String mLimit;
    private String mOffset;
    private final List<Object> mArguments = new ArrayList<>();

    public From(Class<? extends Model> table, Sqlable queryBase) {
        mType = table;
        mQueryBase = queryBase;
    }

    public From where(String clause) {
        if (mWhere.length() > 0) {
            mWhere.append(" AND ");
        }
        mWhere.append(clause);
        return this;
    }

    public From where(String clause, Object... args) {
        where(clause);
        addArguments(args);
        return this;
    }

    public From and(String clause) {
        return where(clause);
    }

    public From and(String clause, Object... args) {
        return where(clause, args);
    }

    public From or(String clause) {
        if (mWhere.length() > 0) {
            mWhere.append(" OR ");
        }
        mWhere.append(clause);
        return this;
    }

    public From or(String clause, Object... args) {
        or(clause);
        addArguments(args);
        return this;
    }

    public From groupBy(String groupBy) {
        mGroupBy = groupBy;
        return this;
    }

    public From orderBy(String orderBy) {
        mOrderBy = orderBy;
        return this;
    }

    public From limit(int limit) {
        return limit(String.valueOf(limit));
    }

    public From limit(String limit) {
        mLimit = limit;
        return this;
    }

    public From offset(int offset) {
        return offset(String.valueOf(offset));
    }

    public From offset(String offset) {
        mOffset = offset;
        return this;
    }

    private void addArguments(Object[] args) {
        if (args == null) {
            return;
        }
        for (Object arg : args) {
            if (arg instanceof Boolean) {
                arg = ((Boolean) arg) ? 1 : 0;
            }
            mArguments.add(arg);
        }
    }

    public String[] getArguments() {
        String[] args = new String[mArguments.size()];
        for (int i = 0; i < args.length; i++) {
            args[i] = String.valueOf(mArguments.get(i));
        }
        return args;
    }

    private String tableName() {
        return Cache.getTableName(mType);
    }

    private String clauses(boolean withOrderAndLimit) {
        StringBuilder sql = new StringBuilder();
        if (mWhere.length() > 0) {
            sql.append(" WHERE ").append(mWhere);
        }
        if (mGroupBy != null) {
            sql.append(" GROUP BY ").append(mGroupBy);
        }
        if (withOrderAndLimit) {
            if (mOrderBy != null) {
                sql.append(" ORDER BY ").append(mOrderBy);
            }
            if (mLimit != null) {
                sql.append(" LIMIT ").append(mLimit);
            }
            if (mOffset != null) {
                sql.append(" OFFSET ").append(mOffset);
            }
        }
        return sql.toString();
    }

    @Override
    public String toSql() {
        return mQueryBase.toSql() + "FROM " + tableName() + clauses(!(mQueryBase instanceof Delete));
    }

    /** A Select: the matching rows as models (an empty list when none). A Delete: deletes them, returns null. */
    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        final SQLiteDatabase db = Cache.openDatabase();
        final String sql = toSql();
        Log.v(sql);
        if (mQueryBase instanceof Select) {
            List<T> entities = new ArrayList<>();
            try (Cursor cursor = db.rawQuery(sql, getArguments())) {
                TableInfo tableInfo = Cache.getTableInfo(mType);
                int idIndex = cursor.getColumnIndex(tableInfo.getIdName());
                while (cursor.moveToNext()) {
                    Model entity = idIndex >= 0 && !cursor.isNull(idIndex)
                            ? Cache.getEntity(mType, cursor.getLong(idIndex)) : null;
                    if (entity == null) {
                        entity = mType.getConstructor().newInstance();
                    }
                    entity.loadFromCursor(cursor);
                    entities.add((T) entity);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create " + mType.getName(), e);
            }
            return entities;
        }
        db.execSQL(sql, mArguments.isEmpty() ? new Object[0] : getArguments());
        Cache.getContext().getContentResolver().notifyChange(ContentProvider.createUri(mType, null), null);
        return null;
    }

    /** The first matching row, or null. */
    public <T extends Model> T executeSingle() {
        if (mQueryBase instanceof Select) {
            limit(1);
            List<T> entities = execute();
            return entities.isEmpty() ? null : entities.get(0);
        }
        execute();
        return null;
    }

    public int count() {
        try (Cursor cursor = Cache.openDatabase().rawQuery(
                "SELECT COUNT(*) FROM " + tableName() + clauses(false), getArguments())) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    public boolean exists() {
        try (Cursor cursor = Cache.openDatabase().rawQuery(
                "SELECT EXISTS(SELECT 1 FROM " + tableName() + clauses(false) + ")", getArguments())) {
            return cursor.moveToFirst() && cursor.getInt(0) != 0;
        }
    }
}
