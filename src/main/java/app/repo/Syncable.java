/*
 * Contract for a keyed task that ModelRepository syncs, refreshes by key and cancels.
 */
package app.repo;

import androidx.annotation.NonNull;

import com.activeandroid.Model;

public interface Syncable<T extends Model> {

    @NonNull String getKey();

    void sync();

    void cancel();
}
