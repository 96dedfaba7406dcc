/*
 * Leads the user to the points screen through a confirmation step. showPointsDialog shows an
 * OK/cancel dialog with the points title and message. The callback passed to that dialog starts
 * the configured activity class with FLAG_ACTIVITY_CLEAR_TOP.
 */
package app.points.viewmodel

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.ids.ResourceIdsTwo
import com.ralnoto.tracker.legacy.utils.DialogHelper
import earnings.ActivityRouter

class PointsDialogLauncher(private val pointsActivityClass: Class<*>) : ActivityRouter {
    override fun showPointsDialog(activity: Activity) {
        // For activities that are not a FragmentActivity, no dialog is shown and nothing happens.
        if (activity is FragmentActivity) {
            DialogHelper.getInstance().showOkCancelDialog(
                activity,
                activity.getString(ResourceIdsTwo.pointsDialogTitle),
                activity.getString(ResourceIdsTwo.pointsDialogMessage)
            ) { _, _ ->
                openPointsActivity(activity, this)
            }
        }
    }

    private fun openPointsActivity(activity: Activity, launcher: PointsDialogLauncher) {
        val intent = Intent(activity, launcher.pointsActivityClass)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        activity.startActivity(intent)
    }
}
