/*
 * Value key made of two optional snapshots, an optional progress and an active flag, with equality
 * and hashing that accept nulls.
 */
package app.state;

import androidx.annotation.Nullable;

import snapshot.Progress;
import snapshot.Snapshot;

final class StateKey {

    @Nullable
    private final Snapshot firstSnapshot;

    @Nullable
    private final Snapshot secondSnapshot;

    @Nullable
    private final Progress progress;

    final private boolean active;

    StateKey(@Nullable Snapshot firstSnapshot,
                @Nullable Snapshot secondSnapshot,
                @Nullable Progress progress,
                boolean active) {
        this.firstSnapshot = firstSnapshot;
        this.secondSnapshot = secondSnapshot;
        this.progress = progress;
        this.active = active;
    }

    private static boolean equalOrNull(@Nullable Object a, @Nullable Object b) {
        return a == null ? b == null : a.equals(b);
    }

    private static int hashOrZero(@Nullable Object o) {
        return o == null ? 0 : o.hashCode();
    }

    @Nullable
    Progress getProgress() {
        return progress;
    }

    @Nullable
    Snapshot getFirstSnapshot() {
        return firstSnapshot;
    }

    @Nullable
    Snapshot getSecondSnapshot() {
        return secondSnapshot;
    }

    /**
     * The active flag takes no part in equals or hashCode, so keys that differ only in active
     * compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof StateKey))
            return false;

        StateKey a = this;
        StateKey b = (StateKey) o;
        return equalOrNull(a.firstSnapshot, b.firstSnapshot) && equalOrNull(a.secondSnapshot, b.secondSnapshot) && equalOrNull(a.progress, b.progress);
    }

    public boolean hasNoSecondSnapshot() {
        return secondSnapshot == null;
    }

    @Override
    public int hashCode() {
        // XORs the three hashes, counting null as 0, and stays consistent with equals because it
        // covers the same three fields.
        return hashOrZero(firstSnapshot) ^ hashOrZero(secondSnapshot) ^ hashOrZero(progress);
    }

    @Override
    public String toString() {
        // Prints progress through getValue, and the text "null" when there is no progress.
        return "[ " + firstSnapshot + " , " + secondSnapshot + " : " + (progress == null ? "null" : progress.getValue()) + " ]";
    }
}
