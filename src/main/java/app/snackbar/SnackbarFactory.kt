/*
 * Builds a CustomSnackbar from a custom layout without showing it. It first walks up from the
 * given view to a suitable parent, then inflates the layout, fills the message, and wires an
 * optional action, an optional dismiss callback and the close button. When a bottom navigation
 * view exists under that parent, the snackbar is anchored above it. Any failure yields null.
 */
package app.snackbar

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.ids.LayoutIds
import app.ids.WidgetIds
import app.support.links.SnackbarHelper
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.ralnoto.tracker.legacy.utils.AppLog

class SnackbarFactory : SnackbarHelper() {

    /**
     * Walks toward the root and returns the first CoordinatorLayout, or the FrameLayout whose id
     * is android.R.id.content. Other FrameLayouts overwrite backupParent on the way up, so the
     * outermost one is the fallback. A null start returns null.
     */
    private fun findSnackbarParent(startView: View?): ViewGroup? {
        var root = startView
        var backupParent: ViewGroup? = null
        do {
            if (root is CoordinatorLayout) {
                return root
            }
            if (root is FrameLayout) {
                if (root.id == android.R.id.content) {
                    return root
                } else {
                    backupParent = root
                }
            }
            // Stops when a parent is not a View, such as the view root.
            root = if (root != null) root.parent as? View else null
        } while (root != null)

        return backupParent
    }

    override fun createSnackbar(parent: ViewGroup, message: String, duration: Int, onDismiss: (() -> Unit)?, actionMessage: String?, onAction: ((View) -> Unit)?): BaseTransientBottomBar<*>? {
        try {
            val root = findSnackbarParent(parent)
            if (root != null) {
                val inflater = LayoutInflater.from(root.context)
                // Passing root with attachToRoot false lets root's layout params apply, while the
                // snackbar itself adds the view.
                val snackView = inflater.inflate(LayoutIds.customSnackbar, root, false)

                //set message
                val txtMessage: TextView = snackView.findViewById(WidgetIds.snackbarMessageTv)
                txtMessage.text = message

                //create snackbar
                val customSnack = CustomSnackbar(root, snackView)
                        .setDuration(duration)

                //setup action if needed
                customSnack.setAnimationMode(BaseTransientBottomBar.ANIMATION_MODE_FADE)
                customSnack.view.elevation = 0f
                customSnack.view.setPadding(0,0,0,0)
                // An action needs both a label and a handler; if either is null, no clickable text
                // is added.
                if (onAction != null && actionMessage != null){
                    customSnack.withAction(actionMessage) {
                        // The handler receives the whole snackbar view, not the tapped text view,
                        // and the snackbar then dismisses itself.
                        onAction.invoke(snackView)
                        customSnack.dismiss()
                    }
                }
                if (onDismiss != null) {
                    val callback = object : BaseTransientBottomBar.BaseCallback<CustomSnackbar>() {
                        override fun onDismissed(transientBottomBar: CustomSnackbar?, event: Int) {
                            super.onDismissed(transientBottomBar, event)
                            // Runs for every dismissal event, whether timeout, swipe, close button
                            // or action.
                            onDismiss.invoke()
                        }
                    }
                    customSnack.addCallback(callback)
                }
                val btnClose: ImageView = snackView.findViewById(WidgetIds.snackbarCloseIv)
                btnClose.setOnClickListener { customSnack.dismiss() }

                //anchor snackbar to the bottom view if present
                val bnv = root.findViewById<View>(WidgetIds.bottomNavigationView)
                if (bnv != null) {
                    customSnack.setAnchorView(bnv)
                }
                return customSnack
            }
            AppLog.logInfo("No suitable parent found for CustomSnackbar, please provide valid parent view")
        } catch (e: Throwable){
            AppLog.logException(e)
        }
        // Reached when no parent was found or any step threw.
        return null
    }
}
