/*
 * Stores a workout and two locations linked to its id in the Room database, reads both back, then
 * deletes the workout and checks that its locations went too. Each DAO call returns an Rx Single
 * or Completable. subscribeOn moves the work to the io scheduler, and blockingGet or blockingAwait
 * makes the test wait for each step in order.
 */
package com.fenveria.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenveria.storage.model.LocationEntity;
import com.fenveria.storage.model.WorkoutEntity;

import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** (Room refuses the main thread, so each call runs on the io scheduler.) The Room workout database stores a workout and its locations; deleting the workout deletes them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WorkoutDatabaseTest {

    @Test
    public void storesWorkoutsWithTheirLocations() {
        WorkoutDatabase db = WorkoutDatabase.Companion.getDatabase(RuntimeEnvironment.getApplication());
        // The value returned is the new row's id, which the rest of the test uses as the
        // locations' link and as the lookup key.
        long id = db.getWorkoutDao().insertWorkout(
                new WorkoutEntity(0, 1_000L, 0, "gps", "running", true)).subscribeOn(Schedulers.io()).blockingGet();
        assertTrue(id > 0);
        // The last argument of each location is the workout id, the value findByWorkoutId matches,
        // so the count of two below depends on it.
        db.getLocationDao().insertLocation(new LocationEntity(1_500L, 52.1f, 4.3f, 2f, 5f, id)).subscribeOn(Schedulers.io()).blockingAwait();
        db.getLocationDao().insertLocation(new LocationEntity(1_600L, 52.2f, 4.4f, 2f, 5f, id)).subscribeOn(Schedulers.io()).blockingAwait();

        WorkoutEntity stored = db.getWorkoutDao().findWorkoutById(id).subscribeOn(Schedulers.io()).blockingGet();
        assertEquals("running", stored.getActivity());
        List<LocationEntity> locations = db.getLocationDao().findByWorkoutId(id).subscribeOn(Schedulers.io()).blockingGet();
        assertEquals(2, locations.size());

        db.getWorkoutDao().deleteWorkout(id).subscribeOn(Schedulers.io()).blockingAwait();
        // After the delete, the lookup yields an empty list instead of failing.
        assertTrue(db.getLocationDao().findByWorkoutId(id).subscribeOn(Schedulers.io()).blockingGet().isEmpty());
    }
}
