/*
 * Maps each sleep screen destination to the activity launch it needs, started from the caller's
 * activity. Manual entry and connected devices go through those activities' own start helpers. The
 * sleep detail screen is opened with a plain explicit intent.
 */
package app.sleep.ui

import android.app.Activity
import android.content.Intent
import com.ralnoto.tracker.legacy.activities.MeSleepActivity
import com.ralnoto.tracker.legacy.activities.SettingsConnectionsActivity
import com.ralnoto.tracker.legacy.activities.SleepManualEntryActivity
import com.ralnoto.tracker.legacy.features.analytics.TrackingState

/**
 * Centralized navigator to handle navigation in one place.
 */
object SleepNavigator {
    fun openDestination(hostActivity: Activity, analyticsTitle: String, destination: Destination) {
        when (destination) {
            Destination.ManualEntry ->
                SleepManualEntryActivity.start(hostActivity)

            Destination.MeSleep ->
                hostActivity.startActivity(Intent(hostActivity, MeSleepActivity::class.java))

            Destination.ConnectedDevices ->
                hostActivity.run {
                    SettingsConnectionsActivity.start(
                        this,
                        false,
                        TrackingState().apply {
                            // Fills the tracking state with the host activity's class and the
                            // caller's analyticsTitle before handing it to the connections screen.
                            rootActivity = hostActivity.javaClass
                            screenTitle = analyticsTitle
                        }
                    )
                }
        }
    }

    /**
     * The destinations are stateless objects, so they compare by identity and one instance of each
     * is reused everywhere.
     */
    sealed class Destination {
        object MeSleep : Destination()
        object ConnectedDevices : Destination()
        object ManualEntry : Destination()
    }

}
