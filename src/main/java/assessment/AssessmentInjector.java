/*
 * Static helpers that give an AssessmentActivity its analytics tracker and theme helper by plain
 * field assignment. There is no null check, so a null argument leaves that field null.
 */
package assessment;

import com.ralnoto.tracker.legacy.features.analytics.AnalyticsTracker;
import com.ralnoto.tracker.shared.features.assessment.AssessmentActivity;

import theme.ThemeHelper;

/**
 * Assigns AssessmentActivity fields directly, so they must stay visible here.
 */
public final class AssessmentInjector {

    public static void injectAnalytics(AssessmentActivity assessmentActivity, AnalyticsTracker analyticsTracker) {
        assessmentActivity.analyticsTracker = analyticsTracker;
    }

    public static void injectThemeHelper(AssessmentActivity assessmentActivity, ThemeHelper themeHelper) {
        assessmentActivity.themeHelper = themeHelper;
    }
}
