/*
 * Shows goal popups on a goal detail screen when the view model reports an allowance event or a
 * connection error, and re-enables the join button when a popup is dismissed without an action.
 * Both observers share one allowDismiss flag. Each primary or secondary action clears it before
 * the dismiss callback runs, so the button stays disabled, and each dismiss resets it. The
 * secondary action opens the connections settings screen with tracking state built from the goal
 * key in the launching intent.
 */
package app.tracking2

import android.content.Intent
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import app.goals.deeplink.StringIds
import app.goals.deeplink.ViewIds
import com.ralnoto.tracker.legacy.activities.SettingsConnectionsActivity
import com.ralnoto.tracker.legacy.features.analytics.TrackingState
import com.ralnoto.tracker.legacy.track.StepTrackerService
import features.goals.dialog.GoalPopupDialogFragment
import org.parceler.Parcels
import ui3.TemplateFormatter

class GoalTrackingPrompt(
    private val activity: AppCompatActivity,
    private val getSelectedLevel: () -> Int?,
) {
    /**
     * The join button is looked up once here, so this must be called after the activity's content
     * view is set.
     */
    fun bind(viewModel: GoalDetailViewModel) {
        val joinButton = activity.findViewById<Button>(ViewIds.joinButton)

        // Cleared when a dialog action runs, so the dismiss that follows leaves the button disabled
        var allowDismiss: Boolean = true

        viewModel.allowanceLiveData.observe(activity, Observer {
            val dialog = GoalPopupDialogFragment.newInstance(
                activity.intent.getStringExtra("goalTitle"),
                StepTrackerService.hasStepSensor()
            )
            val primary = activity.getString(StringIds.enableStepCounterLink)
            dialog.setPrimaryAction(primary) {
                allowDismiss = false
                // getSelectedLevel is read at click time, so the level chosen when the action runs
                // is the one used.
                viewModel.resumeJoinedGoal(activity, getSelectedLevel())
            }.setSecondaryAction {
                allowDismiss = false
                openSettings()
            }.setDismissAction {
                if (allowDismiss) {
                    joinButton.isEnabled = true
                }
                allowDismiss = true
            }.show(activity.supportFragmentManager, GoalPopupDialogFragment::class.java.simpleName)
        })

        viewModel.connectionErrorLiveData.observe(activity, Observer {
            val dialog = GoalPopupDialogFragment.newInstance(
                activity.intent.getStringExtra("goalTitle")
            )
            val primary = activity.getString(StringIds.trackWithAppLink)
            dialog.setPrimaryAction(primary) {
                allowDismiss = false
                viewModel.joinGoal(getSelectedLevel())
            }.setSecondaryAction {
                allowDismiss = false
                openSettings()
            }.setDismissAction {
                if (allowDismiss) {
                    joinButton.isEnabled = true
                }
                allowDismiss = true
            }.show(activity.supportFragmentManager, GoalPopupDialogFragment::class.java.simpleName)
        })

    }
    private fun openSettings() {
        val extraText = activity.getString(StringIds.pageAnalyticsTitle)
        // Falls back to an empty key when either the intent or its goalKey extra is missing.
        val key = activity.intent?.getStringExtra("goalKey") ?: ""
        val title = TemplateFormatter.format(extraText, "key" to key)
        val trackingState = TrackingState()
        trackingState.setRootActivity(TrackingState::class.java)
        trackingState.setScreenTitle(title)
        val intent = Intent(activity, SettingsConnectionsActivity::class.java)
        intent.putExtra("OPEN_DEVICES_TABS", false)
        intent.putExtra("tracking state", Parcels.wrap(trackingState))
        intent.putExtra("HIDE_BOTTOM_NAVIGATION_KEY", true)
        activity.startActivityForResult(intent, 257)
    }
}
