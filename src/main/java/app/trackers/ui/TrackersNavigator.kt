/*
 * Routes a tracker destination to the matching screen: the connections settings activity, a
 * per-service screen hosted by a back-arrow activity, or a centred popup listing connections.
 * Destinations form a sealed hierarchy, so navigate covers each kind exhaustively. The popup's
 * settings action calls back into navigate.
 */
package app.trackers.ui

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import app.analytics.events.ScreenEventType
import app.ids.R
import app.score.dimBackground
import app.score.dpToPxInt
import app.trackers.ui.TrackersNavigator.TrackersDestination.ConnectionsListDestination
import app.trackers.ui.TrackersNavigator.TrackersDestination.ServiceDestination
import app.trackers.ui.TrackersNavigator.TrackersDestination.SettingsDestination
import app.ui.models.TrackerConnectionUiModel
import com.ralnoto.tracker.legacy.activities.ActivityWithArrowBack
import com.ralnoto.tracker.legacy.activities.SettingsConnectionsActivity
import com.ralnoto.tracker.legacy.features.analytics.TrackingState
import com.ralnoto.tracker.legacy.utils.ViewUtils
import app.resources.MainApplication

object TrackersNavigator {
    sealed class TrackersDestination {
        /**
         * Carries the rows to show in the popup and whether the popup displays a warning.
         */
        class ConnectionsListDestination(
            val uiModels: List<TrackerConnectionUiModel>,
            val showWarning: Boolean
        ) : TrackersDestination()

        object SettingsDestination : TrackersDestination()

        /**
         * connectedCount comes from TrackerConnectionMapper as the number of connection models in
         * the section. It is passed on to the service screen.
         */
        class ServiceDestination(val id: String, val name: String, val connectedCount: Int) :
            TrackersDestination()
    }

    private fun showPopup(
        activity: Activity,
        connectionsListDestination: ConnectionsListDestination,
        hostActivityTrackingTitle: String
    ) {
        // Declared before the view so the dismiss callbacks can capture it. It is assigned only
        // after the view exists, so a callback that runs earlier finds null and does nothing.
        var popupWindow: PopupWindow? = null
        val view =
            TrackersPopup.createView(
                activity,
                hostActivityTrackingTitle,
                connectionsListDestination.uiModels,
                connectionsListDestination.showWarning,
                { popupWindow?.dismiss() }) {
                // The settings action navigates first and then dismisses the popup.
                navigate(
                    activity,
                    hostActivityTrackingTitle,
                    SettingsDestination
                )
                popupWindow?.dismiss()
            }
        val size = ViewUtils.getRealScreenSize(activity)
        popupWindow =
            PopupWindow(view, size.x - 70.dpToPxInt(), ViewGroup.LayoutParams.WRAP_CONTENT, true).also {
                it.elevation = view.elevation
                it.animationStyle = R.style.TrackersPopupAnimation
            }.also { popupWindow ->
                val root = activity.findViewById<View>(android.R.id.content) as ViewGroup
                popupWindow.showAtLocation(root, Gravity.CENTER, 0, 0)
                popupWindow.dimBackground()
            }
        // Records an analytics event every time the popup is created.
        MainApplication.getInstance().analyticsTracker.trackEvent(
            ScreenEventType.WOL_TRACKERS_POPUP_CREATED,
            TrackingState.ofRootActivityName(activity.getString(R.string.string_analytics_label_interaction))
        )
    }

    fun navigate(hostActivity: Activity, hostActivityTrackingTitle: String, trackersDestination: TrackersDestination) {
        when (trackersDestination) {
            // The tracking state carries the host activity's class and title into the settings
            // screen.
            SettingsDestination -> {
                val trackingState = TrackingState()
                trackingState.rootActivity = hostActivity.javaClass
                trackingState.screenTitle = hostActivityTrackingTitle
                SettingsConnectionsActivity.start(hostActivity, false, trackingState)
            }
            is ServiceDestination -> {
                // The two localized special ids each get their own request code, and every other
                // id shares one. Matching uses strings from the host activity, so it depends on
                // the same locale as the mapper's keys.
                val requestCode = when (trackersDestination.id) {
                    hostActivity.getString(R.string.string_everything) -> 43977
                    hostActivity.getString(R.string.string_health_apps_apple) -> 43981
                    else -> 43980
                }
                // The service id, its display name and the connected count reach the service
                // screen through these bundle keys.
                val params = Bundle()
                params.putString("bundle_key_service_id", trackersDestination.id)
                params.putString("bundle_key_service_name", trackersDestination.name)
                params.putInt("bundle_key_services_connected", trackersDestination.connectedCount)
                hostActivity.startActivity(
                    ActivityWithArrowBack.createIntent(hostActivity, requestCode, params).also {
                        it.putExtra("HIDE_BOTTOM_NAVIGATION_KEY", true)
                    }
                )
            }
            is ConnectionsListDestination ->
                showPopup(hostActivity, trackersDestination, hostActivityTrackingTitle)
        }
    }
}
