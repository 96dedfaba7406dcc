package earnings

import android.app.Activity

/**
 * Shows the points dialog from a screen (bound in PointsUseCaseModule to PointsDialogLauncher;
 * injected into the legacy BaseActivity).
 */
interface ActivityRouter {
    fun showPointsDialog(activity: Activity)
}
