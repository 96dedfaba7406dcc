package onboarding

import android.app.Activity

/**
 * Shows the home screen's onboarding when the build enables it (string
 * me_sections_onboarding_enabled). This build ships no onboarding pages, so there is nothing to
 * open and the home screen stays as it is.
 */
class OnboardingLauncher {

    fun show(activity: Activity) {
    }
}
