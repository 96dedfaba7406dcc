@file:JvmName("SnackbarCalls")

package app.snackbar

import android.view.View
import android.view.ViewGroup
import app.errors2.ErrorQueue
import app.ui.snackbar.SnackbarErrorMessage
import com.google.android.material.snackbar.BaseTransientBottomBar

/**
 * The same as snackbar.showSnackbar(root, message, errorMapper, onAction), for callers that pass
 * the current snackbar as the first argument.
 */
fun <T : SnackbarErrorMessage?> showSnackbar(
    snackbar: BaseTransientBottomBar<*>?,
    root: ViewGroup,
    message: T,
    errorMapper: ErrorQueue? = null,
    onAction: ((View) -> Unit)? = null
): BaseTransientBottomBar<*>? = snackbar.showSnackbar(root, message, errorMapper, onAction)
