/*
 * Immutable event carrying a check's outcome. Each constructor sets success and accepted plus at
 * most one of shown or error. Fields left unset keep Java defaults, so shown is false and error is
 * null unless the matching constructor is used.
 */
package dialogs;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TermsResult {
    private boolean success;
    private boolean shown;
    private boolean accepted;
    private Throwable error;

    public TermsResult(boolean success, boolean accepted) {
        this.success = success;
        this.accepted = accepted;
    }

    public TermsResult(boolean success, boolean accepted, boolean shown) {
        this.success = success;
        this.accepted = accepted;
        this.shown = shown;
    }

    public TermsResult(boolean success, boolean accepted, @NonNull Throwable error) {
        this.success = success;
        this.accepted = accepted;
        this.error = error;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isAccepted() {
        return accepted;
    }

    public boolean isShown() {
        return shown;
    }

    @Nullable
    public Throwable getError() {
        return error;
    }
}
