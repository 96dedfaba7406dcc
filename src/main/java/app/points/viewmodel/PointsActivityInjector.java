/*
 * Static helpers that write dependencies straight into PointsActivity fields, one argument type
 * per method. The method names match neither the argument nor the field: for example,
 * injectSession stores a ThemeHelper in brandManager, and injectTracker stores Preferences in
 * sharedPreferencesManager.
 */
package app.points.viewmodel;

import photo.ImageDownloadService;

import com.fenveria.points.ui.PointsActivity;
import com.ralnoto.tracker.legacy.features.analytics.AnalyticsTracker;
import com.ralnoto.tracker.legacy.utils.Preferences;

import theme.ThemeHelper;

/**
 * PointsActivity is in another package, so every field assigned here must be public, or these
 * assignments do not compile.
 */
public final class PointsActivityInjector {

    public static void injectAnalytics(PointsActivity pointsActivity, AnalyticsTracker analyticsTracker) {
        pointsActivity.analytics = analyticsTracker;
    }

    public static void injectSession(PointsActivity pointsActivity, ThemeHelper themeHelper) {
        pointsActivity.brandManager = themeHelper;
    }

    public static void injectTimer(PointsActivity pointsActivity, ImageDownloadService imageDownloadService) {
        pointsActivity.imageDownloadService = imageDownloadService;
    }

    public static void injectPointsStore(PointsActivity pointsActivity, PointsAdapter pointsAdapter) {
        pointsActivity.pointsPageAdapter = pointsAdapter;
    }

    public static void injectTracker(PointsActivity pointsActivity, Preferences preferences) {
        pointsActivity.sharedPreferencesManager = preferences;
    }
}
