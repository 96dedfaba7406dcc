/*
 * Room-style data access for workout_table using RxJava: each method returns a Single or
 * Completable that runs its SQL only when subscribed. insertWorkout and updateWorkout both turn a
 * WorkoutEntity into bound parameters, writing a null type or activity as NULL and shouldUpload as
 * 1 or 0. findWorkoutById reverses that mapping. Writes run inside a transaction on the database
 * given to the constructor, and the pooled SharedSQLiteStatements are acquired and released on
 * each call.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenveria.storage.model.WorkoutEntity;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.concurrent.Callable;

public final class WorkoutDaoImpl implements WorkoutDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter insertionAdapter;
    private final EntityDeletionOrUpdateAdapter updateAdapter;
    private final SharedSQLiteStatement deleteAllStatement;
    private final SharedSQLiteStatement deleteByIdStatement;

    public WorkoutDaoImpl(RoomDatabase database) {
        this.__db = database;
        this.insertionAdapter = new EntityInsertionAdapter<WorkoutEntity>(database) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so an entity with id 0 is inserted
                // without a literal 0 key; OR REPLACE overwrites any row that conflicts on a
                // unique key.
                return "INSERT OR REPLACE INTO `workout_table`(`id`,`startTime`,`endTime`,`type`,`activity`,`shouldUpload`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void bind(
                    SupportSQLiteStatement statement,
                    WorkoutEntity entity) {
                statement.bindLong(1, entity.getId());
                statement.bindLong(2, entity.getStartTime());
                statement.bindLong(3, entity.getEndTime());
                String type = entity.getType();
                if (type == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getType());
                }

                String activity = entity.getActivity();
                if (activity == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getActivity());
                }

                // Booleans are stored as integers: true binds 1 and false binds 0, and
                // findWorkoutById maps any nonzero value back to true.
                int _tmp = entity.getShouldUpload() ? 1 : 0;
                statement.bindLong(6, (long) _tmp);
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<WorkoutEntity>(database) {
            @Override
            public String createQuery() {
                // OR ABORT means a constraint failure aborts the statement and throws, so
                // updateWorkout never marks its transaction successful and it rolls back; an id
                // with no row updates nothing.
                return "UPDATE OR ABORT `workout_table` SET `id` = ?,`startTime` = ?,`endTime` = ?,`type` = ?,`activity` = ?,`shouldUpload` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(
                    SupportSQLiteStatement statement,
                    WorkoutEntity entity) {
                statement.bindLong(1, entity.getId());
                statement.bindLong(2, entity.getStartTime());
                statement.bindLong(3, entity.getEndTime());
                String type = entity.getType();
                if (type == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getType());
                }

                String activity = entity.getActivity();
                if (activity == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getActivity());
                }

                int _tmp = entity.getShouldUpload() ? 1 : 0;
                statement.bindLong(6, (long) _tmp);
                // The seventh placeholder is the WHERE id; binding the same id as the first keeps
                // the key unchanged, so the row is found only by the entity's current id.
                statement.bindLong(7, entity.getId());
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM workout_table";
            }
        };
        this.deleteByIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM workout_table WHERE id= ?";
            }
        };
    }

    @Override
    public Completable updateWorkout( WorkoutEntity workout) {
        return Completable.fromCallable(new Callable<Void>() {
            public Void call() {
                __db.beginTransaction();

                try {
                    updateAdapter.handle(workout);
                    __db.setTransactionSuccessful();
                } finally {
                    __db.endTransaction();
                }

                return null;
            }
        });
    }

    @Override
    public Completable deleteWorkout(final long id) {
        return Completable.fromCallable(new Callable<Void>() {
            public Void call() {
                // The shared statement is rebound with this id on each subscription, so one pooled
                // statement serves every deleteWorkout call.
                SupportSQLiteStatement _stmt = deleteByIdStatement.acquire();
                _stmt.bindLong(1, id);
                __db.beginTransaction();

                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                } finally {
                    __db.endTransaction();
                    // Released in finally after endTransaction, so the statement returns to the
                    // pool even if the delete throws.
                    deleteByIdStatement.release(_stmt);
                }

                return null;
            }
        });
    }

    @Override
    public Single<Long> insertWorkout( WorkoutEntity workout) {
        return Single.fromCallable(new Callable<Long>() {
            public Long call() {
                __db.beginTransaction();

                try {
                    // insertAndReturnId gives the row id of the written row, and the Single emits
                    // that value.
                    long _result = insertionAdapter.insertAndReturnId(workout);
                    __db.setTransactionSuccessful();
                    // Returning inside the try still runs the finally block, and endTransaction
                    // commits because success was marked just before.
                    return _result;
                } finally {
                    __db.endTransaction();
                }

            }
        });
    }

    @Override
    public Single<WorkoutEntity> findWorkoutById(long id) {
        final androidx.room.RoomSQLiteQuery query;
        query = RoomSQLiteQuery.acquire("SELECT * FROM workout_table WHERE id = ?", 1);
        // Bound at call time, so each subscription looks up this same id.
        query.bindLong(1, id);
        return Single.fromCallable(new Callable<WorkoutEntity>() {
            public WorkoutEntity call() {
                WorkoutEntity _result = null;
                Cursor _cursor = DBUtil.query(__db, query, false);
                try {
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
                    int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
                    int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    int _cursorIndexOfActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "activity");
                    int _cursorIndexOfShouldUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "shouldUpload");
                    WorkoutEntity _item = null;
                    // Only the first row is read; any further rows are ignored.
                    if (_cursor.moveToFirst()) {
                        WorkoutEntity _tmpResult;
                        long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        long _tmpStartTime;
                        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
                        long _tmpEndTime;
                        _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
                        String _tmpType;
                        _tmpType = _cursor.getString(_cursorIndexOfType);
                        String _tmpActivity;
                        _tmpActivity = _cursor.getString(_cursorIndexOfActivity);
                        boolean _tmpShouldUpload;
                        int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfShouldUpload);
                        // Any nonzero stored value counts as true.
                        _tmpShouldUpload = _tmp != 0;
                        _tmpResult = new WorkoutEntity(_tmpId, _tmpStartTime, _tmpEndTime, _tmpType, _tmpActivity, _tmpShouldUpload);
                        _item = _tmpResult;
                    }

                    _result = _item;
                    // When no row is found, an EmptyResultSetException carrying the SQL is thrown,
                    // so the Single signals an error instead of returning null, which a Single may
                    // not emit.
                    if (_result == null) {
                        throw new EmptyResultSetException("Query returned empty result set: " + query.getSql());
                    }
                } finally {
                    _cursor.close();
                }

                return _result;
            }

            // The pooled query is released only on finalization, so it stays reusable across
            // subscriptions until then.
            @Override
            protected void finalize() {
                query.release();
            }
        });
    }
}
