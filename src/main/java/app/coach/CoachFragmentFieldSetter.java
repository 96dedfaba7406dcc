/*
 * Static setters that write the three package-visible dependency fields of CoachMessagesFragment
 * (the navigation intent, the feedback callback and the assessment intent) from outside the
 * fragment class.
 */
package app.coach;

import android.content.Intent;

import app.context.ContextCallback;

public final class CoachFragmentFieldSetter {
    public static void setNavigationIntent(final CoachMessagesFragment fragment,
            final Intent object) {
        fragment.navigationIntent = object;
    }

    public static void setFeedbackHelper(final CoachMessagesFragment fragment,
            final ContextCallback object) {
        fragment.feedbackHelper = object;
    }

    public static void setAssessmentIntent(final CoachMessagesFragment fragment,
            final Intent object) {
        fragment.assessmentIntent = object;
    }
}
