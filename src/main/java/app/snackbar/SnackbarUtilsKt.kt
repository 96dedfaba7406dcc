/*
 * Kotlin helpers that show only live CustomSnackbars and turn a SnackbarErrorMessage into a
 * snackbar request.
 */
package app.snackbar

import android.view.View
import android.view.ViewGroup
import app.errors2.ErrorQueue
import app.ui.snackbar.SnackbarErrorMessage
import app.ui.snackbar.toSnackbarLength
import com.google.android.material.snackbar.BaseTransientBottomBar

/**
 * Any other bar type, or one already dismissed or shown, is left as it is.
 */
fun BaseTransientBottomBar<*>.showIfNeeded(){
    if (this is CustomSnackbar && !this.isDismissed() && !this.isShown){
        show()
    }
}

fun BaseTransientBottomBar<*>?.showSnackbar(parent: ViewGroup, uiModel: SnackbarErrorMessage?, errorQueue: ErrorQueue? = null, onAction: ((View) -> Unit)? = null): BaseTransientBottomBar<*>? {
    if (uiModel == null)
        return null
    val message = parent.context.getString(uiModel.stringId)
    val actionMessage = uiModel.actionStringId?.let { parent.context.getString(it) }
    // The receiver is passed through to SnackbarHelper. Each dismissal asks errorQueue, if given,
    // to load the error event after uiModel.
    return SnackbarFactory().showSnackbar(this, parent, message, uiModel.duration.toSnackbarLength(), { errorQueue?.loadNextErrorEvent(uiModel) }, actionMessage, onAction)
}
