// Stand-in for ActiveAndroid 3.1 (com.activeandroid.query.Delete; the library is not served).
// Part of the working replacement of the app's database layer, see com.activeandroid.ActiveAndroid.
package com.activeandroid.query;

import com.activeandroid.Model;

/** new Delete().from(Model.class)[.where(..)].execute() : deletes the matching rows. */
public final class Delete implements Sqlable {
    public From from(Class<? extends Model> table) {
        return new From(table, this);
    }

    @Override
    public String toSql() {
        return "DELETE ";
    }
}
