// Stand-in for ActiveAndroid 3.1 (com.activeandroid.query.Select; the library is not served).
// Part of the working replacement of the app's database layer, see com.activeandroid.ActiveAndroid.
package com.activeandroid.query;

import android.text.TextUtils;

import com.activeandroid.Model;

/** new Select([columns]).[distinct()].from(Model.class)... : a SELECT query. */
public final class Select implements Sqlable {
    private String[] mColumns;
    private boolean mDistinct = false;

    public Select() {
    }

    public Select(String... columns) {
        mColumns = columns;
    }

    public Select distinct() {
        mDistinct = true;
        return this;
    }

    public From from(Class<? extends Model> table) {
        return new From(table, this);
    }

    @Override
    public String toSql() {
        return "SELECT " + (mDistinct ? "DISTINCT " : "")
                + (mColumns != null && mColumns.length > 0 ? TextUtils.join(", ", mColumns) : "*") + " ";
    }
}
