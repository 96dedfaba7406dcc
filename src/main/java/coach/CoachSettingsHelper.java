/*
 * Lazily created single instance whose only method passes the given Context on to
 * CoachSettings.start.
 */
package coach;

import android.content.Context;

import com.ralnoto.tracker.legacy.activities.coach.CoachSettings;

/**
 * Singleton that opens the coach settings screen.
 */
public class CoachSettingsHelper {

    /**
     * The unique instance
     */
    private static CoachSettingsHelper instance;

    /**
     * Constructor
     */
    private CoachSettingsHelper() {
    }

    /**
     * @return The single instance
     */
    public static CoachSettingsHelper getInstance() {
        // Double-checked locking: the outer test skips the lock once the instance exists, and the
        // inner test stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (CoachSettingsHelper.class) {
                if (instance == null) {
                    instance = new CoachSettingsHelper();
                }
            }
        }
        return instance;
    }

    public void openCoachSettings(Context context) {
        CoachSettings.start(context);
    }
}
