// Stand-in for ActiveAndroid 3.1 (com.activeandroid.query.Sqlable; the library is not served).
// Part of the working replacement of the app's database layer, see com.activeandroid.ActiveAndroid.
package com.activeandroid.query;

public interface Sqlable {
    String toSql();
}
