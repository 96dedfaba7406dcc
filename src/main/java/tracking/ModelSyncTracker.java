package tracking;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracks which model tables a sync task is working on: a task calls begin() before it reads the
 * unsynced rows of its table and end() when it is done.
 */
public final class ModelSyncTracker {

    private static final ModelSyncTracker INSTANCE = new ModelSyncTracker();

    private final Map<Class<?>, Table> tables = new HashMap<>();

    private ModelSyncTracker() {
    }

    public static ModelSyncTracker getInstance() {
        return INSTANCE;
    }

    @NonNull
    public synchronized Table forModel(@NonNull Class<?> modelClass) {
        Table table = tables.get(modelClass);
        if (table == null) {
            table = new Table();
            tables.put(modelClass, table);
        }
        return table;
    }

    /** The sync state of one table: how many syncs of it are running. */
    public static final class Table {
        private int running;

        public synchronized void begin() {
            running++;
        }

        public synchronized void end() {
            if (running > 0) {
                running--;
            }
        }
    }
}
