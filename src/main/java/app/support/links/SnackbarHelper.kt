/*
 * Subclasses build the bar, and this class decides whether to show a new one. The method returns
 * the bar the caller should keep as the current one.
 */
package app.support.links

import android.view.View
import android.view.ViewGroup
import com.google.android.material.snackbar.BaseTransientBottomBar

/**
 * Shows a new bar unless the given one is still showing
 */
abstract class SnackbarHelper {

    fun showSnackbar(
        bar: BaseTransientBottomBar<*>?,
        parent: ViewGroup,
        message: String,
        duration: Int,
        action: (() -> Unit)?,
        actionText: String?,
        onView: ((view: View) -> Unit)?
    ): BaseTransientBottomBar<*>? {
        // A null or hidden bar leads to creating a new one. If creation returns null, the old bar
        // is returned, so a hidden bar can come back unchanged.
        return if (bar == null || !bar.isShown) {
            createSnackbar(parent, message, duration, action, actionText, onView)?.apply { show() } ?: bar
        } else {
            bar
        }
    }

    /**
     * Returning null means nothing new is shown.
     */
    protected abstract fun createSnackbar(
        parent: ViewGroup,
        message: String,
        duration: Int,
        action: (() -> Unit)?,
        actionText: String?,
        onView: ((view: View) -> Unit)?
    ): BaseTransientBottomBar<*>?
}
