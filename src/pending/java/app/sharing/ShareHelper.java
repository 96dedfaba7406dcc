package app.sharing;

import android.content.Context;

import com.ralnoto.tracker.legacy.activities.TrackOverviewActivity;
import com.ralnoto.tracker.legacy.utils.WorkoutPreferences;

/**
 * Knows the screen of the "Track" tab. Written from its caller (the base deep-link resolver opens
 * getTargetClass() for the steps link when manual step entry is turned off); the tab itself is
 * TrackOverviewActivity (ui3.BottomNavController).
 */
public final class ShareHelper {

    private static final ShareHelper INSTANCE = new ShareHelper();

    private ShareHelper() {
    }

    public static ShareHelper getInstance() {
        return INSTANCE;
    }

    public Class<?> getTargetClass() {
        return TrackOverviewActivity.class;
    }

    /**
     * Called when the workout screen finishes (ActiveWorkoutFragment): the share choices kept for
     * that workout (temporary comment, feeling, share mode) are dropped so the next one starts
     * clean.
     */
    public void onWorkoutFinished(Context context) {
        new WorkoutPreferences(context).clearTempValues();
    }
}
