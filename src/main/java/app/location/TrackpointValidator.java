/*
 * Holds state for judging track points: an activity-specific speed limit read from the
 * CatalogActivity table, and counters for a run of invalid points. recordValidity counts invalid
 * results and clears the counters on a valid one. hasInvalidRun and isLastInvalidStale compare
 * those counters with the wall clock over a 10 s span. The active flag is only stored and read.
 */
package app.location;

import com.activeandroid.query.Select;
import com.ralnoto.tracker.legacy.model.db.CatalogActivity;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.SafeValues;

public class TrackpointValidator {
    private boolean active;
    /**
     * -1 means no limit loaded, and isBelowSpeedLimit then accepts any speed.
     */
    private double speedLimit = -1.0D;
    private String activityKey = "";
    private int invalidCount;
    private long firstInvalidTime;
    private long lastInvalidTime;

    public boolean isActive() {
        return active;
    }

    /**
     * True when nothing was recorded or the last invalid time is more than 10 s old;
     * recordValidity sets that time only at the start of a run.
     */
    public boolean isLastInvalidStale() {
        return lastInvalidTime == 0L || System.currentTimeMillis() - lastInvalidTime > 10000L;
    }

    /**
     * Example: three invalid points with the first 12 s ago gives true, while the first 8 s ago
     * gives false however many points there are.
     */
    public boolean hasInvalidRun() {
        return firstInvalidTime > 0L && System.currentTimeMillis() - firstInvalidTime > 10000L && invalidCount >= 3;
    }

    public boolean isBelowSpeedLimit(double speed) {
        return speedLimit == -1.0D || speed < speedLimit;
    }

    public void resetCounters() {
        invalidCount = 0;
        firstInvalidTime = 0L;
        lastInvalidTime = 0L;
        AppLog.logTrace("Reset counters");
    }

    /**
     * Queries only when the key changes. The stored key is updated even when no row is found, so a
     * missing activity keeps the previous limit and is not queried again. Double.MAX_VALUE is
     * passed as the fallback for the activity's speed limit.
     */
    public void loadSpeedLimit(String activityKey) {
        if (!activityKey.equals(this.activityKey)) {
            this.activityKey = activityKey;
            CatalogActivity activity = new Select().from(CatalogActivity.class).where("Key = ?", activityKey).executeSingle();
            if (activity != null) {
                speedLimit = SafeValues.doubleOrDefault(activity.getSpeedLimit(), Double.MAX_VALUE);
                AppLog.logTrace("Retrieve speedlimit for " + this.activityKey + " mps: " + speedLimit);
            }
        }

    }

    public void setLastInvalidTime(long lastInvalidTime) {
        this.lastInvalidTime = lastInvalidTime;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void recordValidity(boolean valid) {
        if (!valid) {
            // Timestamps are taken only for the first invalid point of a run; later ones only
            // raise the count.
            if (invalidCount == 0) {
                firstInvalidTime = System.currentTimeMillis();
                lastInvalidTime = System.currentTimeMillis();
                AppLog.logTrace("First invalid location: " + firstInvalidTime);
            }

            ++invalidCount;
            AppLog.logTrace("Invalid trackpoint counter: " + invalidCount);
        } else {
            resetCounters();
        }

    }
}
