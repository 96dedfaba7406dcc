/*
 * Lets a Cursor be walked with a for-each loop; the iterator moves the cursor itself and returns
 * the same Cursor object for every row.
 */
package com.ralnoto.tracker.legacy.holders;

import android.database.Cursor;

import java.util.Iterator;

public class CursorIterable implements Iterable<Cursor> {

  private Cursor cursor;

  public CursorIterable(Cursor cursor) {
    this.cursor = cursor;
  }

  public static CursorIterable wrap(Cursor cursor) {
    return new CursorIterable(cursor);
  }

  @Override
  public Iterator<Cursor> iterator() {
    return CursorIterator.of(cursor);
  }

  static class CursorIterator implements Iterator<Cursor> {

    private final Cursor cursor;

    public CursorIterator(Cursor cursor) {
      this.cursor = cursor;
    }

    public static Iterator<Cursor> of(Cursor cursor) {
      return new CursorIterator(cursor);
    }

    @Override
    public Cursor next() {
      return cursor;
    }

    /**
     * Each hasNext call moves the cursor one row, so calls must alternate with next. A closed
     * cursor ends the iteration.
     */
    @Override
    public boolean hasNext() {
      return !cursor.isClosed() && cursor.moveToNext();
    }

  }
}
