/*
 * Sets three dependencies directly on a PelroLixDetailsActivity's fields. The parameter names do
 * not match the fields they fill; for example, injectSchedulerProvider fills imageDownloadService.
 * Each setter is independent, so the call order does not matter.
 */
package injectors;

import com.ralnoto.tracker.legacy.features.analytics.AnalyticsTracker;
import com.ralnoto.tracker.shared.features.programs.sessionDetails.ui.PelroLixDetailsActivity;
import photo.ImageDownloadService;
import theme.ThemeHelper;

public final class PelroLixInjector {
    public static void injectSchedulerProvider(PelroLixDetailsActivity instance, ImageDownloadService schedulerProvider) {
        instance.imageDownloadService = schedulerProvider;
    }

    public static void injectAnalyticsTracker(PelroLixDetailsActivity instance, AnalyticsTracker analyticsTracker) {
        instance.analytics = analyticsTracker;
    }

    public static void injectThemeHelper(PelroLixDetailsActivity instance, ThemeHelper themeHelper) {
        instance.brandManager = themeHelper;
    }

}
