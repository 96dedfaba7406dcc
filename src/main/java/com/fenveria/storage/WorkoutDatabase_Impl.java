/*
 * Supplies Room with the SQLite schema, open-time setup and DAO instances for the workout
 * database. createOpenHelper wires a RoomOpenHelper delegate that creates or drops the three
 * tables and records the identity hash. On each open the delegate turns on foreign keys and starts
 * the invalidation tracker over the same tables. The DAO getters hand out one lazily built
 * instance each, and clearAllTables empties the tables in a transaction.
 */
package com.fenveria.storage;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.dao.LocationDao;
import app.dao.LocationDaoImpl;
import app.dao.SegmentDao;
import app.dao.SegmentDaoImpl;
import app.dao.WorkoutDao;
import app.dao.WorkoutDaoImpl;

import java.util.HashMap;

/**
 * The implementation Room's annotation processor would generate for WorkoutDatabase (written by
 * hand like the app.dao.*DaoImpl classes; Room.databaseBuilder finds it by this name). Tables
 * follow the @Entity classes: workout_table, location_table and segment_table, the latter two
 * deleted with their workout.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class WorkoutDatabase_Impl extends WorkoutDatabase {

    // Stored in room_master_table when the tables are created and given to RoomOpenHelper as both
    // the identity hash and the legacy hash, so Room can compare it with the stored value on open.
    private static final String IDENTITY_HASH = "f3b1c0a6d8e24c5b9a7e6d1c2b3a4f50";

    // Volatile so that a DAO published by one thread under the lock is seen fully built by other
    // threads that read it without the lock.
    private volatile LocationDao _locationDao;
    private volatile WorkoutDao _workoutDao;
    private volatile SegmentDao _segmentDao;

    @NonNull
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
        // The 2 is the schema version the delegate reports to RoomOpenHelper.
        final SupportSQLiteOpenHelper.Callback callback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(@NonNull SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `workout_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `type` TEXT NOT NULL, `activity` TEXT NOT NULL, `shouldUpload` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `location_table` (`time` INTEGER NOT NULL, `lat` REAL NOT NULL, `lng` REAL NOT NULL, `altitude` REAL NOT NULL, `accuracy` REAL NOT NULL, `workoutId` INTEGER NOT NULL, PRIMARY KEY(`time`), FOREIGN KEY(`workoutId`) REFERENCES `workout_table`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                db.execSQL("CREATE TABLE IF NOT EXISTS `segment_table` (`time` INTEGER NOT NULL, `end_time` INTEGER, `workoutId` INTEGER NOT NULL, PRIMARY KEY(`time`), FOREIGN KEY(`workoutId`) REFERENCES `workout_table`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Room reads its hash from row id 42; INSERT OR REPLACE keeps a single row even
                // when the tables are created again.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
            }

            @Override
            public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
                // Child tables go first, before the workout table they reference.
                db.execSQL("DROP TABLE IF EXISTS `location_table`");
                db.execSQL("DROP TABLE IF EXISTS `segment_table`");
                db.execSQL("DROP TABLE IF EXISTS `workout_table`");
            }

            @Override
            public void onCreate(@NonNull SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(@NonNull SupportSQLiteDatabase db) {
                mDatabase = db;
                // SQLite leaves foreign keys off on each connection unless they are enabled, so
                // without this deleting a workout would leave its locations and segments behind.
                db.execSQL("PRAGMA foreign_keys = ON");
                internalInitInvalidationTracker(db);
            }

            @NonNull
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase db) {
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        final SupportSQLiteOpenHelper.Configuration configuration = SupportSQLiteOpenHelper.Configuration
                .builder(config.context).name(config.name).callback(callback).build();
        return config.sqliteOpenHelperFactory.create(configuration);
    }

    @NonNull
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // No shadow or view tables; the listed tables are the ones observers can watch.
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0),
                "location_table", "workout_table", "segment_table");
    }

    @Override
    public void clearAllTables() {
        assertNotMainThread();
        final SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            db.beginTransaction();
            // Locations and segments are deleted before workouts, so no row references a missing
            // workout while foreign keys are on.
            db.execSQL("DELETE FROM `location_table`");
            db.execSQL("DELETE FROM `segment_table`");
            db.execSQL("DELETE FROM `workout_table`");
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            // After the transaction, a full checkpoint writes the WAL into the main file, and
            // VACUUM runs only outside a transaction because SQLite refuses it inside one.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @NonNull
    @Override
    public LocationDao getLocationDao() {
        // Double-checked locking: the unlocked check avoids synchronizing once the DAO exists, and
        // the locked check keeps two threads from building two instances.
        if (_locationDao == null) {
            synchronized (this) {
                if (_locationDao == null) {
                    _locationDao = new LocationDaoImpl(this);
                }
            }
        }
        return _locationDao;
    }

    @NonNull
    @Override
    public WorkoutDao getWorkoutDao() {
        if (_workoutDao == null) {
            synchronized (this) {
                if (_workoutDao == null) {
                    _workoutDao = new WorkoutDaoImpl(this);
                }
            }
        }
        return _workoutDao;
    }

    @NonNull
    @Override
    public SegmentDao getSegmentDao() {
        if (_segmentDao == null) {
            synchronized (this) {
                if (_segmentDao == null) {
                    _segmentDao = new SegmentDaoImpl(this);
                }
            }
        }
        return _segmentDao;
    }
}
