package app.sharing;

import com.ralnoto.tracker.legacy.activities.TrackOverviewActivity;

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
}
