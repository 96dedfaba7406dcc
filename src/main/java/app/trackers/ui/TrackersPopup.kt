/*
 * Builds the content view for a trackers popup. It inflates a layout, adds one bound tracker row
 * per model to the list container, and wires the dismiss and trackers-list buttons to the caller's
 * callbacks. The caller shows and closes the popup; this object only reports clicks through
 * onDismiss and onTrackersList. A row click navigates first and then calls onDismiss.
 */
package app.trackers.ui

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ids.R
import app.ui.models.TrackerConnectionUiModel

object TrackersPopup {

    fun createView(
        activity: Activity,
        analyticsTitle: String,
        trackers: List<TrackerConnectionUiModel>,
        showTrackersButton: Boolean,
        onDismiss: () -> Unit,
        onTrackersList: () -> Unit
    ): View {
        val inflater = LayoutInflater.from(activity)
        // The layout is inflated with no parent, so its root layout attributes are not turned into
        // layout params; whoever hosts the returned view supplies them.
        val contentView: ViewGroup = inflater.inflate(R.layout.w_trackers_popup, null, false) as ViewGroup
        val popupContentLayout = contentView.findViewById<ViewGroup>(R.id.ll_trackers_list)
        val btnDismiss = contentView.findViewById<View>(R.id.btn_dismiss)
        val btnTrackersList = contentView.findViewById<View>(R.id.btn_trackers_list)
        // GONE rather than INVISIBLE, so the hidden button takes up no space.
        btnTrackersList.visibility = if (showTrackersButton) View.VISIBLE else View.GONE

        btnDismiss.setOnClickListener { onDismiss() }
        btnTrackersList.setOnClickListener { onTrackersList() }

        // An empty list leaves the container empty, while both buttons still work.
        trackers.forEach { tracker ->
            run {
                val trackerView = TrackerConnectionViewHolder.create(popupContentLayout)

                trackerView.bind(tracker, true, activity, analyticsTitle)
                popupContentLayout.addView(trackerView.itemView)

                // Opens the tracker's target, if it has one, and closes the popup
                trackerView.itemView.setOnClickListener {
                    tracker.listener?.let { TrackersNavigator.navigate(activity, analyticsTitle, it) }
                    onDismiss()
                }
            }
        }

        return contentView
    }
}
