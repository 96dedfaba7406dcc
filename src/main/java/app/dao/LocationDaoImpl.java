/*
 * Room-style data access for location_table using RxJava: each method builds a Single or
 * Completable whose SQL runs only when subscribed. findByWorkoutId binds its query up front and
 * maps each matching row to a LocationEntity. insertLocation writes one row through the insertion
 * adapter inside a transaction, and deleteAll empties the table through a pooled statement. All
 * work goes through the one RoomDatabase passed to the constructor, and each write is bracketed by
 * its transaction calls.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenveria.storage.model.LocationEntity;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class LocationDaoImpl implements LocationDao {
    private final RoomDatabase database;
    /**
     * Binds one LocationEntity into the six placeholders of the insert, and is reused for every
     * insertLocation call.
     */
    private final EntityInsertionAdapter insertionAdapter;
    private final SharedSQLiteStatement statement;

    public LocationDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<LocationEntity>(database) {
            @Override
            public String createQuery() {
                // OR IGNORE means a row that breaks a uniqueness or primary-key constraint is
                // silently skipped, so insertLocation still completes normally.
                return "INSERT OR IGNORE INTO `location_table`(`time`,`lat`,`lng`,`altitude`,`accuracy`,`workoutId`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(
                    SupportSQLiteStatement statement,
                    LocationEntity entity) {
                // Bind indexes are 1-based and must follow the column list in createQuery; the
                // float fields are widened to double, which is exact, and findByWorkoutId narrows
                // them back with getFloat.
                statement.bindLong(1, entity.getTime());
                statement.bindDouble(2, (double) entity.getLat());
                statement.bindDouble(3, (double) entity.getLng());
                statement.bindDouble(4, (double) entity.getAltitude());
                statement.bindDouble(5, (double) entity.getAccuracy());
                statement.bindLong(6, entity.getWorkoutId());
            }
        };
        this.statement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM location_table";
            }
        };
    }

    @Override
    public Single<List<LocationEntity>> findByWorkoutId(long workoutId) {
        final androidx.room.RoomSQLiteQuery query;
        // The workoutId is bound here, when the method is called, so every later subscription runs
        // the query for that same id.
        query = RoomSQLiteQuery.acquire("SELECT * FROM location_table WHERE workoutId = ?", 1);
        query.bindLong(1, workoutId);
        return Single.fromCallable(new Callable<List<LocationEntity>>() {
            public List<LocationEntity> call() {
                List<LocationEntity> returnValue = null;
                Cursor _cursor = DBUtil.query(database, query, false);
                try {
                    // Columns are found by name, so the column order of SELECT * does not matter;
                    // a missing column throws, and the finally block still closes the cursor.
                    int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
                    int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
                    int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
                    int _cursorIndexOfAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "altitude");
                    int _cursorIndexOfAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "accuracy");
                    int _cursorIndexOfWorkoutId = CursorUtil.getColumnIndexOrThrow(_cursor, "workoutId");
                    // When no rows match, the result is an empty list, never null.
                    List<LocationEntity> _result = new ArrayList<>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        LocationEntity _item;
                        long _tmpTime;
                        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                        float _tmpLat;
                        _tmpLat = _cursor.getFloat(_cursorIndexOfLat);
                        float _tmpLng;
                        _tmpLng = _cursor.getFloat(_cursorIndexOfLng);
                        float _tmpAltitude;
                        _tmpAltitude = _cursor.getFloat(_cursorIndexOfAltitude);
                        float _tmpAccuracy;
                        _tmpAccuracy = _cursor.getFloat(_cursorIndexOfAccuracy);
                        long _tmpWorkoutId;
                        _tmpWorkoutId = _cursor.getLong(_cursorIndexOfWorkoutId);
                        _item = new LocationEntity(_tmpTime, _tmpLat, _tmpLng, _tmpAltitude, _tmpAccuracy, _tmpWorkoutId);
                        _result.add(_item);
                    }
                    returnValue = _result;
                } finally {
                    _cursor.close();
                }

                return returnValue;
            }

            // The pooled query goes back to the pool only when this callable is finalized, so it
            // stays bound and usable for repeated subscriptions until then.
            @Override
            protected void finalize() {
                query.release();
            }
        });
    }

    @Override
    public Completable insertLocation( LocationEntity location) {
        return Completable.fromCallable(new Callable<Void>() {
            public Void call() {
                // The write commits only if setTransactionSuccessful runs before endTransaction;
                // if the insert throws, the mark is skipped and endTransaction rolls back.
                database.beginTransaction();

                try {
                    insertionAdapter.insert(location);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }

                return null;
            }
        });
    }

    @Override
    public Completable deleteAll() {
        return Completable.fromCallable(new Callable<Void>() {
            public Void call() {
                // The shared statement is acquired outside the transaction and released in finally
                // after endTransaction, so it returns to the pool even if the delete fails.
                SupportSQLiteStatement _stmt = statement.acquire();
                database.beginTransaction();

                try {
                    _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                    statement.release(_stmt);
                }

                return null;
            }
        });
    }
}
