/*
 * Builds SyncTask instances from a type name, always passing 0 as the second argument;
 * createDefault passes true as the hasNetwork flag.
 */
package app.util;

import androidx.annotation.NonNull;

import sync.SyncTask;

public class TaskNames {
    @NonNull
    public static SyncTask createDefault(String typeName) {
        return createWithFlag(typeName, true);
    }

    @NonNull
    public static SyncTask createWithFlag(String typeName, boolean hasNetwork) {
        return new SyncTask(typeName, 0, hasNetwork);
    }
}
