/*
 * Room-style data access for segment_table using RxJava, where each returned Single or Completable
 * runs its SQL only on subscription. A segment row holds a start time, an end time that may be
 * NULL, and a workout id. The insertion adapter and findByWorkoutId map that NULL to and from a
 * null Long. Inserts replace conflicting rows, deletion matches on time alone, and all statements
 * share the RoomDatabase given to the constructor.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenveria.storage.model.SegmentEntity;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class SegmentDaoImpl implements SegmentDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter insertionAdapter;
    private final EntityDeletionOrUpdateAdapter deletionAdapter;
    private final SharedSQLiteStatement deleteAllStatement;

    public SegmentDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<SegmentEntity>(database) {
            @Override
            public String createQuery() {
                // OR REPLACE means a row that conflicts on a unique or primary key is deleted and
                // this one is written in its place, so reinserting a segment overwrites the stored
                // one.
                return "INSERT OR REPLACE INTO `segment_table`(`time`,`end_time`,`workoutId`) VALUES (?,?,?)";
            }

            @Override
            public void bind(
                    SupportSQLiteStatement statement,
                    SegmentEntity entity) {
                statement.bindLong(1, entity.getTime());
                // A null end time is written as SQL NULL; for example, a segment with time 1000,
                // end null and workout 7 binds (1000, NULL, 7).
                Long endTime = entity.getEndTime();
                if (endTime == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, entity.getEndTime());
                }

                statement.bindLong(3, entity.getWorkoutId());
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<SegmentEntity>(database) {
            @Override
            public String createQuery() {
                // Only time is bound, so a row is deleted whenever its time matches, even if the
                // entity's end time or workout id differ.
                return "DELETE FROM `segment_table` WHERE `time` = ?";
            }

            @Override
            public void bind(
                    SupportSQLiteStatement statement,
                    SegmentEntity entity) {
                statement.bindLong(1, entity.getTime());
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM segment_table";
            }
        };
    }

    @Override
    public Single<List<SegmentEntity>> findByWorkoutId(long workoutId) {
        final androidx.room.RoomSQLiteQuery query;
        query = RoomSQLiteQuery.acquire("SELECT * FROM segment_table WHERE workoutId = ?", 1);
        // Bound at call time, so every subscription queries the same workout id.
        query.bindLong(1, workoutId);
        return Single.fromCallable(new Callable<List<SegmentEntity>>() {
            public List<SegmentEntity> call() {
                List<SegmentEntity> returnValue = null;
                Cursor _cursor = DBUtil.query(database, query, false);
                try {
                    int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
                    int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
                    int _cursorIndexOfWorkoutId = CursorUtil.getColumnIndexOrThrow(_cursor, "workoutId");
                    // When no rows match, the result is an empty list.
                    List<SegmentEntity> _result = new ArrayList<>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        SegmentEntity _item;
                        long _tmpTime;
                        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                        Long _tmpEndTime;
                        // isNull is checked first because getLong cannot report NULL; this keeps
                        // an unfinished segment's end time null instead of turning it into a
                        // number.
                        if (_cursor.isNull(_cursorIndexOfEndTime)) {
                            _tmpEndTime = null;
                        } else {
                            _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
                        }

                        long _tmpWorkoutId;
                        _tmpWorkoutId = _cursor.getLong(_cursorIndexOfWorkoutId);
                        _item = new SegmentEntity(_tmpTime, _tmpEndTime, _tmpWorkoutId);
                        _result.add(_item);
                    }
                    returnValue = _result;
                } finally {
                    _cursor.close();
                }

                return returnValue;
            }

            // Releases the pooled query only when the callable is finalized, which keeps it
            // reusable across subscriptions until then.
            @Override
            protected void finalize() {
                query.release();
            }
        });
    }

    @Override
    public Completable insertSegment( SegmentEntity segment) {
        return Completable.fromCallable(new Callable<Void>() {
            public Void call() {
                // The write commits only if setTransactionSuccessful is reached; a failing insert
                // leaves the transaction unmarked, and endTransaction rolls it back.
                database.beginTransaction();

                try {
                    insertionAdapter.insert(segment);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }

                return null;
            }
        });
    }

    @Override
    public Completable deleteSegment( SegmentEntity segment) {
        return Completable.fromCallable(new Callable<Void>() {
            public Void call() {
                database.beginTransaction();

                try {
                    // handle runs the DELETE for this entity's time; if no row matches, nothing
                    // changes and the Completable still completes.
                    deletionAdapter.handle(segment);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }

                return null;
            }
        });
    }
}
