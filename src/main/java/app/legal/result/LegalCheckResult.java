/*
 * Immutable outcome of a legal check: whether a check is needed, whether it was accepted, and an
 * optional error.
 */
package app.legal.result;

public class LegalCheckResult {

    private final Throwable error;
    private final boolean needsCheck;
    private final boolean accepted;

    /**
     * Leaves error null; the three-argument form attaches one.
     */
    public LegalCheckResult(boolean needCheck, boolean isAccepted) {
        this.needsCheck = needCheck;
        this.accepted = isAccepted;
        error = null;
    }

    public LegalCheckResult(boolean needCheck, boolean isAccepted, Throwable error) {
        this.error = error;
        this.accepted = isAccepted;
        needsCheck = needCheck;
    }

    public Throwable getError() {
        return error;
    }

    public boolean isAccepted() {
        return accepted;
    }

    public boolean isNeedsCheck() {
        return needsCheck;
    }
}
