/*
 * Contract for a store that accepts two non-null strings, reports a token directly or through a
 * Task, and lets callers register listeners.
 */
package app.auth2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.tasks.Task;

import java.io.IOException;

@KeepForSdk
public interface TokenStore {

    @KeepForSdk
    interface Listener {
    }
    @KeepForSdk
    void addListener(Listener listener);

    @KeepForSdk
    void store(@NonNull String first, @NonNull String second) throws IOException;

    /**
     * Declared nullable, so callers must handle a missing token.
     */
    @Nullable
    @KeepForSdk
    String getToken();

    @NonNull
    @KeepForSdk
    Task<String> getTokenTask();
}
