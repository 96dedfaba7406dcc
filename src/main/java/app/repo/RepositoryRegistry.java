/*
 * Process-wide registry, built eagerly, that maps six model classes to their own ModelRepository.
 * getRepository looks up by the exact class object, so a subclass of a registered model is not
 * found.
 */
package app.repo;

import androidx.annotation.NonNull;

import com.activeandroid.Model;
import com.ralnoto.tracker.legacy.model.db.DBBloodPressure;
import com.ralnoto.tracker.legacy.model.db.DBBloodwork;
import com.ralnoto.tracker.legacy.model.db.DBHeartrate;
import com.ralnoto.tracker.legacy.model.db.DBSleep;
import com.ralnoto.tracker.legacy.model.db.DBWeight;
import com.ralnoto.tracker.legacy.model.db.Workout;
import com.ralnoto.tracker.legacy.utils.AppLog;

import java.util.HashMap;
import java.util.Map;

public class RepositoryRegistry {
    private static final RepositoryRegistry instance = new RepositoryRegistry();

    /**
     * Raw types let one map hold repositories of different model types; getRepository reads them
     * through an unchecked conversion.
     */
    private Map<Class, ModelRepository> repositories = new HashMap<Class, ModelRepository>();

    public static RepositoryRegistry getInstance() {
        return instance;
    }

    RepositoryRegistry() {
        repositories.put(Workout.class, new ModelRepository<Workout>());
        repositories.put(DBSleep.class, new ModelRepository<DBSleep>());
        repositories.put(DBHeartrate.class, new ModelRepository<DBHeartrate>());
        repositories.put(DBWeight.class, new ModelRepository<DBWeight>());

        repositories.put(DBBloodwork.class, new ModelRepository<DBBloodwork>());
        repositories.put(DBBloodPressure.class, new ModelRepository<DBBloodPressure>());
    }

    @NonNull
    public <T extends Model> ModelRepository<T> getRepository(@NonNull Class<T> clazz) {
        ModelRepository<T> repository = repositories.get(clazz);
        // An unknown class is logged and gets a fresh empty repository that is not stored, so each
        // such call returns a new instance with no tasks.
        if (repository == null) {
            AppLog.logInfo("Repository for " + clazz.getSimpleName() + " not found!");
            return new ModelRepository<T>();
        }
        return repository;
    }
}
